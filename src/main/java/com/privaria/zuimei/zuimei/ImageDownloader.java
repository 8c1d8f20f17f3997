/*
 * Singleton that turns image URLs into bitmaps for ImageViews. Each download is cached as a file
 * and decoded with a power-of-two sample size bounded by the static maxWidth and maxHeight.
 * display() attaches a BitmapWorkerTask to the view through an AsyncDrawable, so the view records
 * which load it is waiting for. The task runs downloadBitmap() off the main thread, and
 * onPostExecute sets the bitmap only if the view still carries that task.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.privaria.zuimei.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载工具类<br>
 * 本单例类能够将url对应的各种图片资源下载转化为位图，并适时地对位图资源进行缩放并存储在磁盘上<br>
 * 使用时请先赋予加载容器大小，否则图片缩放将无效<br>
 */
public final class ImageDownloader {

	/**
	 * 单例
	 */
	private static ImageDownloader instance = null;
	/**
	 * 默认宽度
	 */
	private static int maxWidth = 480;
	/**
	 * 默认高度
	 */
	private static int maxHeight = 640;

	/**
	 * 占位符模式
	 * 
	 */
	private int placeholderMode = 0;

	/**
	 * 本地文件缓存
	 */
	private FileCache fileCache;

	ImageDownloader(Context context) {
		fileCache = new FileCache(context);
	}

	/**
	 * 获取单例
	 * 
	 * @return 单例
	 */
	public static ImageDownloader getInstance() {
		// Created lazily with the application context on the first call; every later call returns
		// the same object, so setPlaceholderMode on it affects all users.
		if (instance == null) {
			instance = new ImageDownloader(BestGirlApp.getAppContext());
		}
		return instance;
	}

	/**
	 * 设置加载容器大小
	 * 
	 * @param width
	 *            加载容器宽度
	 * @param height
	 *            加载容器高度
	 */
	public static void setMaxSize(int width, int height) {
		// Static, so the new bounds apply to every later decode by any caller, including tasks
		// already queued.
		maxWidth = width;
		maxHeight = height;
	}

	/**
	 * 根据资源文件ID将资源转化为位图资源
	 * 
	 * @param resource
	 *            资源文件ID
	 * @return 位图资源
	 */
	public static Bitmap decodeResource(int resource) {
		InputStream bitmapStream = BestGirlRanking.instance.getResources()
				.openRawResource(resource);
		try {
			return BitmapFactory.decodeStream(bitmapStream);
		} finally {
			try {
				bitmapStream.close();
			} catch (IOException e) {
				// 关闭失败时忽略
			}
		}

	}

	/**
	 * 对于指定路径的图片进行缩放，并转成位图资源
	 * <P>
	 * 缩放前须调用{@link #setMaxSize}，否则缩放会无效
	 * 
	 * @param fn
	 *            文件路径
	 * @return 位图资源
	 */
	private static Bitmap decodeSampledFile(String fn) {

		int scale = 1;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight, so the size
		// is known before any pixels are decoded.
		BitmapFactory.decodeFile(fn, o);

		if (o.outWidth > maxWidth || o.outHeight > maxHeight) {
			// The scale is 2 raised to round(log2(longest side / maxWidth)). For a 1920x1080 file
			// and maxWidth 480, 480/1920 = 0.25 and log(0.25)/log(0.5) = 2, so scale = 4 and the
			// result is 480x270. Only maxWidth enters the ratio, though either side can trigger
			// it.
			scale = (int) Math.pow(2, (int) Math.round(Math.log(maxWidth
					/ (double) Math.max(o.outHeight, o.outWidth))
					/ Math.log(0.5)));
		}

		Log.d("ImageDownloader", scale + " scale");

		o.inJustDecodeBounds = false;
		o.inSampleSize = scale;
		o.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bm = null;
		InputStream inStream = null;
		File file = new File(fn);
		try {
			inStream = new FileInputStream(file);
			bm = BitmapFactory.decodeStream(inStream, null, o);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					// 关闭失败时忽略
				}
			}
		}
		return bm;
	}

	/**
	 * 获取本图片下载的进程
	 * 
	 * @param imageView
	 *            位图容器
	 * @return ..如果进程存在 如果进程不存在，则返回null
	 */
	private static BitmapWorkerTask getBitmapTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable downloadedDrawable = (AsyncDrawable) drawable;
				return downloadedDrawable.getTask();
			}
		}
		return null;
	}

	/**
	 * 根据URL在线加载位图资源
	 * 
	 * @param url
	 *            位图资源URL
	 * @return 位图资源
	 */
	public final Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;

		Log.d("ImageDownloader", "fileCache:" + fileCache);

		if (fileCache == null) {
			return null;
		}

		File bitmapFile = fileCache.getFile(url);

		// Only a non-empty regular file counts as cached. If it fails to decode, the code falls
		// through and downloads the URL again into the same file.
		if (bitmapFile.exists() && !bitmapFile.isDirectory()
				&& bitmapFile.length() > 0) {
			Log.d("ImageDownloader", "file.exists()?" + bitmapFile.exists());
			bitmap = decodeSampledFile(bitmapFile.getPath());
		}

		if (bitmap != null) {
			Log.d("ImageDownloader", "download log:load image from local sdcard cache");
			return bitmap;
		}

		try {
			URL uri = new URL(url);
			urlConnection = (HttpURLConnection) uri.openConnection();

			InputStream in = new BufferedInputStream(
					urlConnection.getInputStream(), 8192);
			// The response is written into the cache file first and then decoded from disk, so
			// cached and fresh images take the same sampled decode path.
			out = new BufferedOutputStream(new FileOutputStream(bitmapFile),
					8192);

			int next;
			while ((next = in.read()) != -1) {
				out.write(next);
			}
			in.close();
			out.flush();
			Log.d("ImageDownloader", "download log:load image from net");
			Log.v("ImageDownloader", "file is " + bitmapFile.getPath());
			bitmap = decodeSampledFile(bitmapFile.getPath());

		} catch (final IOException e) {
			// Any I/O failure leaves the result null and removes the partial cache file.
			Log.e("ImageDownloader", "Error in downloadBitmap - " + e); // $NON-NLS1$
			bitmapFile.delete();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("ImageDownloader", "Error in downloadBitmap - " + e); // $NON-NLS1$
				}
			}
		}
		return bitmap;
	}

	/**
	 * 设置占位符的模式
	 * 
	 * @param mode
	 *                占位符的模式
	 */
	public final void setPlaceholderMode(int mode) {
		placeholderMode = mode;
	}

	/**
	 * 加载图片
	 * 
	 * @param url
	 *            位图资源URL
	 * @param imageView
	 *            位图资源要被加载装入的容器
	 */
	public final void display(String url, ImageView imageView) {

		if (url == null) {
			Log.d("ImageDownloader", "url is null");
			// With no URL, no task is started: mode 0 sets the default picture as the background,
			// mode 2 sets it as the image, and other modes leave the view as it is.
			if (placeholderMode == 0) {
				imageView
						.setBackgroundResource(R.drawable.bestgirl_default_picture);
			}
			else if (placeholderMode == 2) {
				imageView.setImageResource(R.drawable.bestgirl_default_picture);
			}
			return;
		}

		boolean canceled = true;
		BitmapWorkerTask task = getBitmapTask(imageView);
		if (task != null) {
			String oldUrl = task.url;
			// url is assigned only inside doInBackground, so a task that has not started yet has a
			// null url and is cancelled and replaced even when it was queued for the same address.
			if ((oldUrl == null) || (!oldUrl.equals(url))) {
				task.cancel(true);
			} else {
				canceled = false;
			}
		}

		Log.d("ImageDownloader", "download log:task canceled:" + canceled);

		if (canceled) {
			task = new BitmapWorkerTask(imageView);

			AsyncDrawable asyncDrawable = new AsyncDrawable(task);

			imageView.setImageDrawable(asyncDrawable);

			// Mode 0 and mode 2 both put the default picture in the background behind the loading
			// drawable; any other mode shows no placeholder.
			if (placeholderMode == 0) {
				imageView
						.setBackgroundResource(R.drawable.bestgirl_default_picture);
			}
			else if (placeholderMode == 2) {
				imageView.setBackgroundResource(R.drawable.bestgirl_default_picture);
			}

			task.execute(url);
		}
	}

	/**
	 * Loads one URL for one view. The view is held weakly, so a pending load does not keep a
	 * discarded view alive.
	 */
	final class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * 下载的图片地址，除非在线加载，否则为空
		 */
		private String url;
		/**
		 * 加载容器指引
		 */
		private WeakReference imageRef;
		/**
		 * 进度条类（未使用）
		 */
		private ProgressBar progressBar;

		public BitmapWorkerTask(ImageView imageView) {
			imageRef = new WeakReference(imageView);
			progressBar = null;
		}

		@Override
		protected final Bitmap doInBackground(String... params) {
			url = params[0];
			Bitmap bitmap = downloadBitmap(url);
			return bitmap;
		}

		@Override
		protected final void onPostExecute(Bitmap bitmap) {
			// A cancelled task's bitmap is recycled and nulled, so it is never shown.
			if (isCancelled()) {
				Log.d("ImageDownloader", "download log:task is cancelled");
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			}
			if (imageRef != null) {

				ImageView imageView = (ImageView) imageRef.get();

				// If the view was collected, imageView is null and getBitmapTask returns null, so
				// the comparison fails and nothing is touched.
				BitmapWorkerTask bitmapWorkerTask = getBitmapTask(imageView);
				// A reused view may since have been given a newer task by display(); only the task
				// the view still carries may set its image.
				if (this == bitmapWorkerTask) {
					if (bitmap != null) {
						imageView.setImageBitmap(null);
						imageView.setBackgroundDrawable(null);
						imageView.setImageBitmap(bitmap);
					}

					if (progressBar != null) {
						progressBar.setVisibility(View.INVISIBLE);
						progressBar = null;
					}
				}
			}
		}
	}

	/**
	 * Placeholder drawable that links a view to its task; the task is held weakly, so the view
	 * does not keep it alive.
	 */
	static final class AsyncDrawable extends ColorDrawable {

		private final WeakReference taskRef;

		public AsyncDrawable(BitmapWorkerTask task) {
			taskRef = new WeakReference(task);
		}

		public final BitmapWorkerTask getTask() {
			return (BitmapWorkerTask) taskRef.get();
		}
	}
}
