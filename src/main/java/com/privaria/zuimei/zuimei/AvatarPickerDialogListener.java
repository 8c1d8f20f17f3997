/*
 * Handles the avatar source dialog: item 0 opens the camera, item 1 opens a picker for any image
 * type, item 2 closes the dialog, and other indexes do nothing. Results come back to the
 * activity's onActivityResult under request code 1 for the camera and 0 for the picker.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

final class AvatarPickerDialogListener implements DialogInterface.OnClickListener {
    private UserEditActivity activity;

    AvatarPickerDialogListener(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera gets a target file only when external storage is available; without
                // it the output extra is not set.
                if (CommonUtils.isSdcardAvailable()) {
                    intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg")));
                }
                this.activity.startActivityForResult(intent, 1);
                return;
            case 1:
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction("android.intent.action.GET_CONTENT");
                this.activity.startActivityForResult(galleryIntent, 0);
                return;
            case 2:
                dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
