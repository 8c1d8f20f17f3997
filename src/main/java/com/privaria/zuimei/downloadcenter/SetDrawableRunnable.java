/*
 * When run, passes the held drawable and the task's imageView to the task's cache callback.
 */
package com.privaria.zuimei.downloadcenter;

import android.graphics.drawable.Drawable;

final class SetDrawableRunnable implements Runnable
{
	private ImageLoadTask target;
	private Drawable drawable;

	SetDrawableRunnable(ImageLoadTask task, Drawable drawable)
	{
		target = task;
		this.drawable = drawable;
	}

	@Override
	public final void run()
	{
		target.cache.onImageLoaded(target.imageView, drawable);
	}
}
