/*
 * Loads the user's face image from originalFace off the main thread and shows it on the edit
 * screen. When nothing loads, it falls back to a default picture chosen by sex.
 */
package com.privaria.zuimei.zuimei;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.privaria.zuimei.R;

/**
 * 加载用户图像的异步类
 */
final class LoadAvatarTask extends AsyncTask {

	/**
	 * 用户编辑界面的改头像功能的持有者
	 */
	private UserEditActivity activity;

	LoadAvatarTask(UserEditActivity userEditActivity) {
		activity = userEditActivity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Log.e("UserEditActivity", "doInBackground");
		String address = activity.originalFace;

		// The cache name is the text between the last '/' and the last '.', so .../face/u42.jpg
		// gives u42. originalFace must be non-null and contain such a dot, or substring throws.
		return CommonUtils.loadCachedBitmap(address,
				address.substring(address.lastIndexOf("/") + 1,
						address.lastIndexOf(".")));
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		if (bitmap != null) {
			activity.faceImageView.setImageBitmap(bitmap);
		} else {
			Log.e("UserEditActivity", "bitmap=null");
			if ("woman".equals(activity.originalSex)) {
				activity.faceImageView
				.setImageResource(R.drawable.bestgirl_user_edit_portrait);
			} else if ("man".equals(activity.originalSex)) {
				activity.faceImageView
				.setImageResource(R.drawable.bestgirl_user_edit_portrait_male);
			}
		}
	}

}
