package com.privaria.zuimei.zuimei.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps off the main thread into ImageViews: from the memory cache when there, else
 * through processBitmap (decoding or downloading, by subclass), keeping the result in the cache.
 * While a load runs the view shows the loading image; the view's tag remembers which data it
 * waits for, so a recycled view never shows an older result.
 */
public abstract class BaseImageWorker {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	protected Context context;
	protected ImageCacheLoader imageCache;
	private Bitmap loadingBitmap;
	private boolean pauseWork = false;
	private volatile boolean exitTasksEarly = false;
	private final Object pauseLock = new Object();
	/** Loads that came to run while paused; setPauseWork(false) hands them back to the pool. */
	private final List<Runnable> pausedLoads = new ArrayList<Runnable>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	protected BaseImageWorker(Context context) {
		this.context = context;
	}

	public final void setImageCache(ImageCacheLoader cache) {
		this.imageCache = cache;
	}

	public final void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * While paused (a list is flinging, the screen is left) no new bitmap is decoded: loads that come
	 * to run are kept aside, holding no shared thread, until resuming hands them back to the pool.
	 */
	public final void setPauseWork(boolean pause) {
		synchronized (pauseLock) {
			pauseWork = pause;
			if (!pause) {
				for (Runnable load : pausedLoads) {
					EXECUTOR.execute(load);
				}
				pausedLoads.clear();
			}
		}
	}

	/** While set (the screen is left), loads not yet begun end at once, holding no worker thread. */
	public final void setExitTasksEarly(boolean exit) {
		exitTasksEarly = exit;
	}

	/**
	 * Shows data (a URL, a file path when isLocal, a resource id for ImageResizer) in imageView;
	 * loadingView, when given, is hidden once the image is there.
	 */
	public final void loadImage(final String data, final ImageView imageView, final View loadingView,
			final boolean isLocal) {
		if (data == null || imageView == null) {
			return;
		}
		Bitmap cached = imageCache == null ? null : imageCache.getBitmapFromMemCache(data);
		if (cached != null) {
			imageView.setTag(data);
			imageView.setImageBitmap(cached);
			if (loadingView != null) loadingView.setVisibility(View.GONE);
			return;
		}
		imageView.setTag(data);
		if (loadingBitmap != null) {
			imageView.setImageBitmap(loadingBitmap);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				if (exitTasksEarly) {
					return;
				}
				synchronized (pauseLock) {
					if (pauseWork) {
						pausedLoads.add(this);
						return;
					}
				}
				final Bitmap bitmap = processBitmap(data, isLocal);
				if (bitmap != null && imageCache != null) {
					imageCache.addBitmapToCache(data, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && data.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
							if (loadingView != null) loadingView.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}

	/** The bitmap for data, or null; runs on a worker thread. */
	protected abstract Bitmap processBitmap(String data, boolean isLocal);
}
