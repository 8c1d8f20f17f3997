/*
 * Lays out a single required child, the camera_frame FrameLayout, to fill this view's own bounds.
 * onFinishInflate looks up that child after inflation and throws if it is absent. onLayout then
 * measures the child exactly to this view's size and positions it.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privaria.zuimei.R;

public class PreviewFrameLayout extends ViewGroup
{
	private final DisplayMetrics displayMetrics;
	private double aspectRatio;
	private boolean layoutEnabled = true;
	private FrameLayout cameraFrame;
	private int frameWidth;
	private int frameHeight;

	/**
	 * The context must be an Activity, since it is cast to read the default display's metrics; the
	 * aspect ratio starts at 0.75.
	 */
	public PreviewFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		aspectRatio = 0.75D;
		displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}

	public final void setAspectRatio(double ratio)
	{
		// Zero or negative ratios throw, and setting the current ratio again skips requestLayout.
		if (ratio <= 0.0D)
		{
			throw new IllegalArgumentException();
		} else
		{
			if (aspectRatio != ratio)
			{
				aspectRatio = ratio;
				requestLayout();
			}
			return;
		}
	}

	@Override
	protected void onFinishInflate()
	{
		cameraFrame = ((FrameLayout) findViewById(R.id.camera_frame));
		if (cameraFrame == null)
			throw new IllegalStateException("must provide child with id as \"frame\"");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int previewWidth = getWidth();
		int previewHeight = getHeight();
		Log.v("layout", "frameWidth="+previewWidth+" frameHeight="+previewHeight);

		// padding values are read but not applied to the frame size
		cameraFrame.getPaddingLeft();
		cameraFrame.getPaddingRight();
		cameraFrame.getPaddingBottom();
		cameraFrame.getPaddingTop();

		Log.v("layout", "frameWidth="+previewWidth+" frameHeight="+previewHeight);
		frameWidth = previewWidth;
		frameHeight = previewHeight;
		// getWidth() equals right - left during layout, so both offsets come to 0; a 720 by 960
		// view places the frame at 0,0 to 720,960.
		int right2 = (right - left - previewWidth) / 2;
		int top2 = (bottom - top - previewHeight) / 2;
		cameraFrame.measure(View.MeasureSpec.makeMeasureSpec(previewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(previewHeight, View.MeasureSpec.EXACTLY));
		cameraFrame.layout(right2, top2, right2 + previewWidth, top2 + previewHeight);
	}
}
