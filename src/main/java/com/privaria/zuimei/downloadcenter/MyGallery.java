/*
 * Gallery that replaces any horizontal fling faster than a density-scaled threshold with a fixed
 * speed of 800 in the same direction. Slower flings pass through unchanged.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	
	private float density = getResources().getDisplayMetrics().density;
	/**
	 * 30 dp in pixels, rounded: at density 2.0 it is 60, so a velocityX of 1500 becomes 800, -100
	 * becomes -800, and 40 is kept.
	 */
	private int flingThreshold = (int)(30.0F*density + 0.5F);
	private int maxFlingVelocity = 800;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.d("OnePageGallery:onFling:", String.format("VX:%f, VY:%f",velocityX,velocityY));

		if (velocityX > flingThreshold) {
			return super.onFling(e1, e2, maxFlingVelocity, velocityY);
		} else if (velocityX < -flingThreshold) {
			return super.onFling(e1, e2, -maxFlingVelocity, velocityY);
		} else {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
}
