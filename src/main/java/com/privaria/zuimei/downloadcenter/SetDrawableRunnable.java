package com.privaria.zuimei.downloadcenter;

import android.graphics.drawable.Drawable;

final class SetDrawableRunnable implements Runnable
{
	private ImageLoadTask target;
	private Drawable drawable;

	SetDrawableRunnable(ImageLoadTask imageloadtask, Drawable drawable1)
	{
		target = imageloadtask;
		drawable = drawable1;
	}

	/**
	 * Passes target.imageView and the drawable to target.cache.onImageLoaded.
	 */
	@Override
	public final void run()
	{
		target.cache.onImageLoaded(target.imageView, drawable);
	}
}
