package com.privaria.zuimei.zuimei.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageResizer for the server's images: a URL is downloaded once into the disk cache, then decoded
 * from there at the requested size; a local path is decoded directly.
 */
public final class ImageDownloaderImpl extends ImageResizer {

	public ImageDownloaderImpl(Context context, int width, int height) {
		super(context, width, height);
	}

	@Override
	protected Bitmap processBitmap(String data, boolean isLocal) {
		if (isLocal) {
			return decodeSampledBitmapFromFile(data, reqWidth, reqHeight);
		}
		File file = imageCache == null ? null : imageCache.getDiskFile(data);
		if (file == null) {
			return null;
		}
		if (!file.exists() && !download(data, file)) {
			return null;
		}
		return decodeSampledBitmapFromFile(file.getPath(), reqWidth, reqHeight);
	}

	private static boolean download(String url, File file) {
		File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != 200) {
				conn.disconnect();
				return false;
			}
			try {
				InputStream in = conn.getInputStream();
				try {
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0; ) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			return part.renameTo(file);
		} catch (Exception e) {
			Log.d("ImageWorker", "download failed: " + url);
			part.delete();
			return false;
		}
	}
}
