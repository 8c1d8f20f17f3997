package com.privaria.zuimei.wechat.pic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.FileHelper;
import com.privaria.zuimei.wechat.Util.ImageViewUtils;

/**
 * Picks a photo from the album and returns as "path" its copy in Constants.WECHAT_PATH, where the
 * exchange sends a reply's photos from.
 */
public class PhotoAlbumActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			String copy = Constants.WECHAT_PATH + System.currentTimeMillis() + ".jpg";
			if (new FileHelper().copyFile(ImageViewUtils.getPathLow(this, data), copy)) {
				setResult(RESULT_OK, new Intent().putExtra("path", copy));
			}
		}
		finish();
	}
}
