package com.privaria.zuimei.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on the storage card: delete, copy and read images scaled down.
 */
public class FileHelper {

	/** Deletes a file or a folder with all it holds; true when nothing is left at path. */
	public static boolean deleteAllFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAllFile(child.getPath());
			}
		}
		return file.delete();
	}

	/** Deletes one file; true when it was there and is gone. */
	public boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/** Copies from to to, making to's folder; false when from can't be read. */
	public boolean copyFile(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File target = new File(to);
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			in = new FileInputStream(from);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
				// nothing more to do
			}
		}
	}

	/** Reads the image at path scaled down so that its width is at most maxWidth. */
	public Bitmap readImageFile(String path, int maxWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, Integer.MAX_VALUE);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Reads the image at path scaled down to fit width x height. */
	public static Bitmap compressImagePriview(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int sampleSize(int w, int h, int maxW, int maxH) {
		int size = 1;
		while (maxW > 0 && maxH > 0 && (w / size > maxW || h / size > maxH)) {
			size *= 2;
		}
		return size;
	}
}
