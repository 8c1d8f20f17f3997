/*
 * Handles RegistActivity's avatar dialog. Choice 0 starts the camera with request code 1, choice 1
 * opens a picker for any image type with request code 0, and choice 2 dismisses the dialog; other
 * indexes do nothing.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

final class AvatarPickerListener implements DialogInterface.OnClickListener {
	
	private RegistActivity activity;

	AvatarPickerListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is only told to write faceImage.jpg in the storage root when external
			// storage is available.
			if (CommonUtils.isSdcardAvailable()) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg")));
			}
			activity.startActivityForResult(intent, 1);
			break;
		case 1:
			Intent pickIntent = new Intent();
			pickIntent.setType("image/*");
			pickIntent.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(pickIntent, 0);
			break;
		case 2:
			dialog.dismiss();
			break;
		}
	}
	
}
