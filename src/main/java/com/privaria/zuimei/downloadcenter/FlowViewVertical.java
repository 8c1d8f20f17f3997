/*
 * Shows one image tile in a lazily loaded vertical list. A DownloadConfig set through
 * setCacheSource describes the image; load() hands the view to a new AsyncImageLoader, and
 * setBitmap shows the bitmap it gets and writes it as a JPEG to the config's file path when that
 * file does not exist yet. A click reports the config's position to a LazyScrollViewVertical
 * ancestor, and long presses are consumed.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FlowViewVertical extends ImageView implements View.OnClickListener, View.OnLongClickListener{
	private int position = 0;
	private View.OnTouchListener touchListener = new FlowTouchListener(this);

	public FlowViewVertical(Context context) {
		super(context);
		this.context = context;
		initListeners();
	}

	public FlowViewVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initListeners();
	}

	public FlowViewVertical(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initListeners();
	}

	/**
	 * Shared by all three constructors, so the view behaves the same whether it is built in code
	 * or inflated.
	 */
	private void initListeners() {
		setOnTouchListener(touchListener);
		setOnClickListener(this);
		setOnLongClickListener(this);
		setAdjustViewBounds(true);
	}
	
	private Bitmap bitmap;
	private Context context;
	private DownloadConfig cacheSource;
	private int imageWidth;
	private int imageHeight;
	private Handler handler;
	
	private static Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.JPEG;
	private final long maxBytes = 3500000;
	
	public final FlowViewVertical withHandler(Handler handler) {
		this.handler = handler;
		return this;
	}
	
	/**
	 * Does nothing until a cache source is set.
	 */
	public final void load() {
		if (cacheSource != null) {
			AsyncImageLoader loader = new AsyncImageLoader();
			loader.loadImage(this);
		}
	}

	public final DownloadConfig getCacheSource() {
		return cacheSource;
	}

	public final void setCacheSource(DownloadConfig source) {
		this.cacheSource = source;
	}

	/**
	 * The previous bitmap is recycled before the new one replaces it. The bitmap is written to the
	 * cache only when the file is missing, as a JPEG at quality 75, and file errors are ignored.
	 */
	public final void setBitmap(Bitmap bm) {
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
			this.bitmap = null;
			System.gc();
		}
		this.bitmap = bm;
		setImageBitmap(bm);
		OutputStream os = null;
		try {
			File cacheDir = new File(DownloadConfig.getTempDir());
            if (!cacheDir.exists()) {
            	cacheDir.mkdirs();
            }
			File cacheFile = new File(cacheSource.getFilePath());
			if (!cacheFile.exists()) {
				os = new FileOutputStream(cacheFile);
				if (this.bitmap != null) {
					bitmap.compress(imageFormat, 75, os);
				}
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				os.close();
			} catch (Exception ex) {}
		}
	}

	public final void setImageWidth(int width) {
		this.imageWidth = width;
	}
	
	public final void setImageHeight(int height) {
		this.imageHeight = height;
	}
	
	public final Handler getMessageHandler() {
		return handler;
	}
	
	/**
	 * Keeps the aspect ratio while setting the width to the config's icon size. For example,
	 * 200x300 params with an icon size of 100 become 100x150 (300*100/200). It needs non-null
	 * layout params with a non-zero width, and the integer division truncates.
	 */
	public final void scaleToScreenWidth() {
		ViewGroup.LayoutParams p = getLayoutParams();
		p.height = (p.height * cacheSource.getIconSize()) / p.width;
		p.width = cacheSource.getIconSize();
		this.setLayoutParams(p);
	}

	@Override
	public void onClick(View view) {
		Log.d("FlowView", "Click");
		((LazyScrollViewVertical)(view.getParent().getParent().getParent().getParent().getParent().getParent().getParent())).
			notifyPosition(cacheSource.getPosition());
	}

	/**
	 * Returning true consumes the long press, so no click follows it.
	 */
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
