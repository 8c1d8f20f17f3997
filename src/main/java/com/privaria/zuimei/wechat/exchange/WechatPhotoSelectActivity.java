package com.privaria.zuimei.wechat.exchange;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.privaria.zuimei.utility.Constants;

import java.io.File;

/** Takes a photo into Constants.WECHAT_PATH and returns its path as "path". */
public class WechatPhotoSelectActivity extends Activity {
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new File(Constants.WECHAT_PATH).mkdirs();
		String saved = savedInstanceState == null ? null : savedInstanceState.getString("file");
		file = saved != null ? new File(saved) : new File(Constants.WECHAT_PATH + System.currentTimeMillis() + ".jpg");
		if (savedInstanceState == null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("file", file.getAbsolutePath());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && file.exists()) {
			setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
		}
		finish();
	}
}
