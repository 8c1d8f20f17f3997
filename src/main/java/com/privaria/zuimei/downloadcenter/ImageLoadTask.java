/*
 * Loads one image for an ImageView on a worker thread. It downloads through the loader and stores
 * the result in the loader's memory cache. It then removes the URL from the loader's pending
 * requests and posts a SetDrawableRunnable to the loader's handler, which applies the image to the
 * view.
 */
package com.privaria.zuimei.downloadcenter;

import android.graphics.drawable.Drawable;
import android.os.Process;
import android.widget.ImageView;

final class ImageLoadTask implements Runnable {
	final ImageLoader.ImageCallback cache;
	final ImageView imageView;
	private ImageLoader imageLoader;
	private String url;

	ImageLoadTask(ImageLoader imageLoader, String url, ImageLoader.ImageCallback cache, ImageView imageView) {
		this.imageLoader = imageLoader;
		this.url = url;
		this.cache = cache;
		this.imageView = imageView;
	}

	@Override
	public final void run() {
		// Background priority keeps the network and decode work from competing with the UI thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Drawable drawable = this.imageLoader.downloadImage(this.url);
		synchronized (this.imageLoader.memCache) {
			this.imageLoader.memCache.put(this.url, drawable);
		}
		synchronized (this.imageLoader.pendingRequests) {
			this.imageLoader.pendingRequests.remove(this.url);
		}
		this.imageLoader.handler.post(new SetDrawableRunnable(this, drawable));
	}
}
