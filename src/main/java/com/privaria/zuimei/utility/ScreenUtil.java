/*
 * Reads the display size in pixels once, at construction, and scales a given width or height by a
 * ratio. The constructor casts the Context to Activity, so any other Context throws
 * ClassCastException.
 */
package com.privaria.zuimei.utility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenUtil
{
	private int screenWidth;// 屏幕宽度
	private int screenHeight;// 屏幕高度
	private DisplayMetrics dm;

	/**
	 * 构造函数
	 */
	public ScreenUtil(Context context)
	{
		dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Stored once and never refreshed, so a later rotation is not reflected in these values.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		Log.d("宽==》", String.valueOf(screenWidth));
		Log.d("高==》", String.valueOf(screenHeight));
	}

	/**
	 * 返回屏幕宽度
	 */
	public int getScreenWidth()
	{
		return screenWidth;
	}

	/**
	 * 返回屏幕高度
	 */
	public int getScreenHeight()
	{
		return screenHeight;
	}

	/**
	 * 根据比例返回宽度
	 */
	public int getWidth(float ratio,
			int screenWidth)
	{
		int width = 0;
		// Scales the size passed in, not the stored field, and the cast truncates toward zero:
		// 0.5f of 1080 gives 540, and 0.333f of 1080 gives 359, from 359.64.
		width = (int) (((float) screenWidth) * ratio);

		Log.d("比率==》", String.valueOf(ratio));
		Log.d("转换后的宽==》", String.valueOf(width));
		return width;
	}

	/**
	 * 根据比例返回高度
	 */
	public int getHeight(float ratio, int screenHeight)
	{
		int heigh = 0;
		// Same truncating scaling as getWidth, so 0.25f of 1920 gives 480.
		heigh = (int) (((float) screenHeight) * ratio);

		Log.d("比率==》", String.valueOf(ratio));
		Log.d("转换后的高==》", String.valueOf(heigh));
		return heigh;
	}
}
