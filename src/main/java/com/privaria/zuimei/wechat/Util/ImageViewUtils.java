package com.privaria.zuimei.wechat.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.privaria.zuimei.utility.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picking the user's head image: from the album (request 11), from the camera (request 10), then
 * cropped into Constants.WECHAT_PATH (request 12). imageUri is where the camera or the crop writes.
 */
public class ImageViewUtils {
	public static final String TEMP_IMAGE_DIR = Environment.getExternalStorageDirectory() + "/wechat/temp/";
	public static Uri imageUri;

	public enum FileType {
		DIRECTORY, FILE
	}

	public static File createFile(String path, FileType type) {
		File file = new File(path);
		try {
			if (type == FileType.DIRECTORY) {
				file.mkdirs();
			} else if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static void GoAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 11);
	}

	public static void GoCaptureAndSavePicture(Activity activity, String name) {
		imageUri = Uri.fromFile(createFile(TEMP_IMAGE_DIR + name, FileType.FILE));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(intent, 10);
	}

	/** Crops source square into Constants.WECHAT_PATH + fileName. */
	public static void GoCropAndSave(Activity activity, File source, String fileName) {
		imageUri = Uri.fromFile(createFile(Constants.WECHAT_PATH + fileName, FileType.FILE));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(source), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(intent, 12);
	}

	/** The file of the picked image (Android 4.4 and later). */
	public static String getPathHigh(Context context, Intent data) {
		return getPathLow(context, data);
	}

	/** The file of the picked image. */
	public static String getPathLow(Context context, Intent data) {
		Uri uri = data.getData();
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String path = uri.getPath();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	public static Bitmap getBitmapFromUri(Uri uri, Context context) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
