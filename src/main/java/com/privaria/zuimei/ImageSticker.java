/*
 * Models a resource image placed on a view as a sticker: a scaled bitmap, its position, size,
 * scale and rotation, and a drawing matrix built from them. Gesture methods take a confimed flag;
 * while it is false, changes are measured from the saved base values, and when it is true the
 * current values become the base for the next gesture. Each resize decodes the resource again at
 * the new size. offsetFromSaved, zoomBy and applyScale leave the matrix alone, so updateMatrix
 * must follow them.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

public final class ImageSticker {
	private int resourceId;
	private float left = 0;
	private float top = 0;
	float savedLeft = 0; // saved position, makes relative movements possible
	float savedTop = 0; // saved position, makes relative movements possible

	float centerX = 0; // image center
	float centerY = 0;
	private float savedCenterX = 0; // saved position
	private float savedCenterY = 0;

	float width = 0;
	float height = 0;

	/**
	 * Size at the last confirmed scale; zoomBy and applyScale multiply these, not the current
	 * size.
	 */
	private float baseWidth = 0;
	private float baseHeight = 0;

	private Bitmap sourceBitmap = null;

	Bitmap bitmap = null;
	int index = 0;

	Matrix matrix = new Matrix();

	private float savedScale = 1;
	private float baseScale = 1;
	private float rotation = 0;
	private float savedRotation = 0;
	private float scale = 1;
	private float savedScaleBase = 1;
	/**
	 * zoomBy caps baseScale times the factor at maxZoom and keeps width and height at least
	 * minSize.
	 */
	private float maxZoom = 5;
	private float minSize = 5;

	private Context context = null;
	private static final String logTag = null;

	// bounds
	Matrix boundsMatrix = new Matrix();

	float boundRight = 0;
	float boundBottom = 0;
	float boundCenterX = 0; // image center
	float boundCenterY = 0;
	private float boundWidth = 0;
	private float boundHeight = 0;
	private float boundRadius = 0;

	private ImageSticker(int index, int resourceId) {
		this.resourceId = resourceId;
		this.index = index;
	}

	public ImageSticker(Context context, int index, float scale, float viewWidth, float viewHeight, int resourceId) {
		this(index, resourceId);
		this.context = context;
		sourceBitmap = decodeBitmap();
		// Height follows the resource's aspect ratio, so a 400 by 300 image gives 100 by 75; the
		// sticker starts centered, so a 500-wide view gives left 200.
		width = 100.0f;
		height = width * sourceBitmap.getHeight() / sourceBitmap.getWidth();
		baseWidth = width;
		baseHeight = height;

		left = (viewWidth - width) / 2;
		top = (viewHeight - height) / 2;
		savedLeft = left;
		savedTop = top;

		centerX = left + width / 2.0f;
		centerY = top + height / 2.0f;
		savedCenterX = centerX;
		savedCenterY = centerY;

		this.scale = scale;
		savedScaleBase = this.scale;

		if (sourceBitmap != null) {
			bitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) width, (int) height, true);
			if (!sourceBitmap.isRecycled()) {
				sourceBitmap.recycle();
				sourceBitmap = null;
			}
		}

		updateMatrix();
	}

	/**
	 * Full-resolution ARGB_8888 decode, so every resize scales from the original image rather than
	 * from an already shrunk copy.
	 */
	private Bitmap decodeBitmap() {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bitmapOptions.inJustDecodeBounds = false;
		bitmapOptions.inSampleSize = 1;
		return BitmapFactory.decodeResource(context.getResources(), resourceId, bitmapOptions);
	}

	public int getIndex() {
		return this.index;
	}

	public void rotateBy(float angle) {
		// Java's % keeps the sign, so rotation stays strictly between -360 and 360: 350 plus 20
		// gives 10, and -350 minus 20 gives -10.
		this.rotation = (rotation + angle) % 360;
	}

	/**
	 * Divides size and shifted position by the current scale; with this.scale 2, left 300 and
	 * scale 100, left becomes 100. Unlike the other resize methods, it rebuilds the matrix itself.
	 */
	public void rescaleAndShift(float scale, float scalei) {
		this.width = this.width / this.scale;
		this.height = this.height / this.scale;
		this.left = (this.left - scale) / this.scale;
		this.top = (this.top - scalei) / this.scale;
		this.centerX = this.left + this.width / 2.0f;
		this.centerY = this.top + this.height / 2.0f;
		sourceBitmap = decodeBitmap();
		if (sourceBitmap != null) {
			bitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) width, (int) height, true);
			if (!sourceBitmap.isRecycled()) {
				sourceBitmap.recycle();
				sourceBitmap = null;
			}
		}
		this.matrix.reset();
		this.matrix.preRotate(this.rotation, this.centerX, this.centerY);
		this.matrix.preTranslate(this.left, this.top);
	}

	/**
	 * The factor applies to the confirmed base values, so repeated calls in one gesture do not
	 * compound; left and top come directly from scalei and scale.
	 */
	public void applyScale(float newscale, float scalei, float scale, boolean confimed) {
		this.scale = (this.savedScaleBase * newscale);
		this.savedScale = (this.baseScale * newscale);
		this.width = this.baseWidth * newscale;
		this.height = this.baseHeight * newscale;
		sourceBitmap = decodeBitmap();
		if (sourceBitmap != null) {
			bitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) width, (int) height, true);
			if (!sourceBitmap.isRecycled()) {
				sourceBitmap.recycle();
				sourceBitmap = null;
			}
		}
		this.left = scalei;
		this.top = scale;
		this.centerX = (this.left + this.width / 2.0F);
		this.centerY = (this.top + this.height / 2.0F);
		if (confimed) {
			this.savedLeft = this.left;
			this.savedTop = this.top;
			this.savedCenterX = this.centerX;
			this.savedCenterY = this.centerY;
			this.savedScaleBase = this.scale;
			this.baseWidth = this.width;
			this.baseHeight = this.height;
			this.baseScale = this.savedScale;
		}
	}

	/**
	 * Offsets are added to the saved position, so a drag passes its total movement since the
	 * start; confirming makes the result the new saved position.
	 */
	public void offsetFromSaved(float scale, float scalei, boolean confimed) {
		this.left = (this.savedLeft + scale);
		this.top = (this.savedTop + scalei);
		this.centerX = (this.savedCenterX + scale);
		this.centerY = (this.savedCenterY + scalei);
		if (confimed) {
			this.savedCenterX = this.centerX;
			this.savedCenterY = this.centerY;
			this.savedLeft = this.left;
			this.savedTop = this.top;
		}
	}

	public void zoomBy(float newZoom, boolean confimed) {
		float zoom = newZoom;
		if (zoom == 1) {
			return;
		}

		// For example, baseScale 2 and zoom 3 would give 6, so zoom is cut to 2.5.
		if (this.baseScale * zoom > this.maxZoom) { // больше мах зума
			zoom = this.maxZoom / this.baseScale;
		}

		float newWidth = this.baseWidth * zoom;
		float newHeight = this.baseHeight * zoom;
		// Height is checked only when width passes; baseWidth 100 with zoom 0.02 gives 2, so zoom
		// becomes 0.05.
		if (newWidth < this.minSize) {
			zoom = this.minSize / this.baseWidth;
		} else {
			if (newHeight < this.minSize) {
				zoom = this.minSize / this.baseHeight;
			}
		}

		this.savedScale = (this.baseScale * zoom);
		this.width = (this.baseWidth * zoom);
		this.height = (this.baseHeight * zoom);
		// Recomputed from the unchanged center, so the sticker grows or shrinks around its center.
		this.left = (this.centerX - this.width / 2.0F);
		this.top = (this.centerY - this.height / 2.0F);
		sourceBitmap = decodeBitmap();
		if (sourceBitmap != null) {
			bitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) width, (int) height, true);
			if (!sourceBitmap.isRecycled()) {
				sourceBitmap.recycle();
				sourceBitmap = null;
			}
		}
		if (confimed) {
			this.savedLeft = this.left;
			this.savedTop = this.top;
			this.baseWidth = this.width;
			this.baseHeight = this.height;
			this.baseScale = this.savedScale;
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void updateMatrix() {
		// Reset, then preRotate, then preTranslate: bitmap pixels move to left and top first, then
		// turn by rotation degrees about the center.
		matrix.reset();
		matrix.preRotate(rotation, centerX, centerY);
		matrix.preTranslate(left, top);
		Log.v(logTag, "matrix is " + matrix);
	}

	public void setBoundingSize(float boundWidth, float boundHeight) {
		this.boundWidth = boundWidth;
		this.boundHeight = boundHeight;

		// size & center
		boundRight = left + width;
		// boundRight and boundBottom hold the sticker's bottom-right corner, which becomes the
		// box's upper-left corner; boundRadius is half the box diagonal, 25 for a 30 by 40 box.
		boundBottom = top + height;
		boundCenterX = boundRight + this.boundWidth / 2.0f;
		boundCenterY = boundBottom + this.boundHeight / 2.0f;
		boundRadius = (float) Math.sqrt(Math.pow(boundWidth / 2.0f, 2) + Math.pow(boundHeight / 2.0f, 2));
	}

	public void recycleBitmaps() {
		if ((this.sourceBitmap != null) && (!this.sourceBitmap.isRecycled())) {
			this.sourceBitmap.recycle();
			this.sourceBitmap = null;
		}

		if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}

	public void moveCenterTo(float newCenterX, float newCenterY) {
		// Places the box center boundRadius away at rotation plus 45 degrees, adding 360 below
		// -45; rotation 0 and radius 25 give about 17.7 per axis. boundRight and boundBottom again
		// become the box's upper-left corner.
		float angle = this.rotation + 45;
		if (this.rotation < -45) {
			angle += 360;
		}
		float angleInRadians = (float) (angle * Math.PI / 180);
		float dx = (float) (this.boundRadius * Math.cos(angleInRadians));
		float dy = (float) (this.boundRadius * Math.sin(angleInRadians));
		this.boundCenterX = (dx + newCenterX);
		this.boundCenterY = (dy + newCenterY);
		this.boundRight = (this.boundCenterX - this.boundWidth / 2.0F);
		this.boundBottom = (this.boundCenterY - this.boundHeight / 2.0F);
	}
}
