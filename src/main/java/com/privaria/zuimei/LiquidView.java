/*
 * A bitmap view with two touch behaviours, switched by setZoomMode. In zoom mode, one finger pans
 * and two fingers pinch-scale the image through imageMatrix, and centerImage and checkBorder keep
 * it fitted to the view. Otherwise a one-finger drag that starts on the image shows a green circle
 * under the finger. On release it warps the bitmap from the start point to the end point with
 * BitmapWarper, swaps the result in with setBitmap and calls the listener. The mode field carries
 * each gesture from DOWN through MOVE to UP, and scale and baseScale carry the zoom level across
 * gestures.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.privaria.zuimei.filter.BitmapWarper;

public class LiquidView extends View {
	public Bitmap bitmap;

	/**
	 * 当前操作，拖动（touch and move）或者缩放（2 finger）
	 */
	private int mode = 0; // 0-NONE，1-DRAG，2-ZOOM

	/**
	 * touch and move 时，记录开始的点，然后跟后面的点计算拖动距离
	 */
	private FloatPoint startPoint = new FloatPoint(0, 0);
	private FloatPoint curPoint = new FloatPoint(0, 0);

	/**
	 * Fixed offset added to the bitmap rectangle before it is mapped, and subtracted from touch
	 * coordinates when the circle is placed.
	 */
	private float marginX = 5, marginY = 5;

	/**
	 * Centre of the green circle in view coordinates; onDraw draws it only when both values are
	 * above zero, so resetting them to 0 hides it.
	 */
	private float touchX = 0, touchY = 0;

	private Paint circlePaint = new Paint();
	int viewWidth, viewHeight;
	private int bitmapWidth, bitmapHeight;
	private boolean zoomMode = false;

	private BitmapWarper warper = new BitmapWarper();
	private OnLiquidChangeListener listener;

	private Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	Canvas canvas;

	/*
	 * 用来存储拖拉图像时的中点位置
	 */
	private PointF startTouch = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger distance when a pinch starts; the ratio of later distances to it gives the new scale.
	 */
	private float startSpacing = 1f;
	/**
	 * Lower bound for scale, applied by zoom and when a pinch ends.
	 */
	private float minScale = 1f;

	/**
	 * baseScale is the scale committed at the end of the last zoom or pinch, and a running pinch
	 * multiplies it. curX and curY are only computed and logged.
	 */
	private float curX = 0, curY = 0, scale = 1, baseScale = 1;

	public LiquidView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 计算两个手指间的距离
	 * 
	 * @param event
	 * @return
	 */

	private static float spacing(MotionEvent event) {
		// Needs at least two pointers in the event.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 把显示在屏幕上的点转换为位图上的点
	 */
	private FloatPoint toBitmapPoint(float x, float y) {
		FloatPoint result = new FloatPoint(0, 0);
		float[] values = new float[9];
		imageMatrix.getValues(values);

		// Entries 2 and 5 of the matrix are its translation. Dividing by scale assumes a uniform
		// scale with no rotation: translation 100, scale 2 and touch x 300 give bitmap x
		// (300-100)/2 = 100.
		int startx = (int) values[2];
		int starty = (int) values[5];
		result.x = (x - startx) / scale;
		result.y = (y - starty) / scale;

		Log.v("Liquid", "result.x=" + result.x + " result.y=" + result.y);

		return result;
	}

	private void centerImage() {
		Matrix curMatrix = new Matrix();
		curMatrix.set(imageMatrix);

		// Maps the margin-offset bitmap rectangle to the screen and shifts it so its centre meets
		// the view centre. With view width 1080, mapped width 800 and left 50, deltaX =
		// (1080-800)/2 - 50 = 90.
		RectF rect = new RectF(marginX, marginY, bitmapWidth + marginX, bitmapHeight + marginY);
		curMatrix.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		float deltaY = 0, deltaX = 0;

		deltaY = (viewHeight - height) / 2 - rect.top;

		deltaX = (viewWidth - width) / 2 - rect.left;

		imageMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 检测拖拽后图像是否在边界
	 */
	private void checkBorder() {
		float deltaX = 0, deltaY = 0;
		Matrix curMatrix = new Matrix();
		curMatrix.set(imageMatrix);

		RectF rect = new RectF(marginX, marginY, bitmapWidth + marginX, bitmapHeight + marginY);
		Log.d("Liquid", "rect IN checkBorder:" + rect);
		curMatrix.mapRect(rect);
		float height = rect.height();
		float width = rect.width();

		// An image smaller than the view on an axis is centred. A larger one has only the gap at
		// one edge closed: height 2000 in a 1000 view with top at 30 gives deltaY = -30.
		if (height < viewHeight) {
			deltaY = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		if (width < viewWidth) {
			deltaX = (viewWidth - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
		}

		imageMatrix.postTranslate(deltaX, deltaY);
	}

	public final void resetZoom() {
		scale = 1.0f;
		imageMatrix.setScale(scale, scale, viewWidth / 2, viewHeight / 2);
		baseScale = scale;
		centerImage();
	}

	public final void zoom(float rate) {
		// The rate is relative to the committed baseScale, and the result is clamped to [minScale,
		// 3]. With baseScale 1.5 and rate 4, scale becomes 6 and is cut to 3. The result is stored
		// as the new baseScale, so repeated calls compound.
		scale = baseScale * rate;

		if (scale > 3f)
			scale = 3f;

		if (scale <= minScale)
			scale = minScale;

		if (scale > 3f)
			scale = 3f;

		imageMatrix.setScale(scale, scale, viewWidth / 2, viewHeight / 2);
		baseScale = scale;

		centerImage();
	}

	/**
	 * keepMatrix true keeps the current pan and zoom, which is how a warped bitmap replaces the
	 * old one without the view jumping.
	 */
	public final void setBitmap(Bitmap photo, boolean keepMatrix) {
		bitmapWidth = photo.getWidth();
		bitmapHeight = photo.getHeight();
		bitmap = photo;

		if (!keepMatrix)
			centerImage();

	}

	public final void setListener(OnLiquidChangeListener listener) {
		this.listener = listener;
	}

	public final void setZoomMode(boolean zoomMode) {
		this.zoomMode = zoomMode;
	}

	public interface OnLiquidChangeListener {
		public void onChanged();
	}

	public LiquidView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// Turns on anti-aliasing, bitmap filtering and dithering for everything drawn on this
		// canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));

		super.onDraw(canvas);
		Paint linePaint = new Paint();
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setFlags(Paint.FILTER_BITMAP_FLAG);
		linePaint.setFlags(Paint.DITHER_FLAG);

		if (bitmap != null) {

			canvas.drawBitmap(bitmap, imageMatrix, linePaint);
			Log.d("Liquid", "bitmap.getWidth()after draw:" + bitmap.getWidth());
			Log.d("Liquid", "bitmap.getHeight():" + bitmap.getHeight());
		}

		if (!zoomMode) {
			circlePaint.setColor(Color.GREEN);
			circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

			if (touchX > 0 && touchY > 0) {
				circlePaint.setStrokeWidth(2);
				circlePaint.setStyle(Paint.Style.STROKE);
				// The circle's screen radius is the warp radius in bitmap pixels times the zoom,
				// so it shows the area the warp will affect.
				float r = BeautyFilter.radius * scale;
				canvas.drawCircle(touchX, touchY, r, circlePaint);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (zoomMode) {
					// Each pan move rebuilds the matrix from this saved copy and the offset from
					// this start point.
					savedMatrix.set(imageMatrix);
					startTouch.set(event.getX(), event.getY());

					mode = 1;
				} else {
					// Hit test: a drag starts (mode 1) only when the touch lies inside the mapped
					// bitmap. Touches outside leave mode at 0, so the following moves are ignored
					// and release only clears state.
					float areaX = event.getX() - marginX;
					float areaY = event.getY() - marginY;

					float[] values = new float[9];
					imageMatrix.getValues(values);

					Matrix curMatrix = new Matrix();
					curMatrix.set(imageMatrix);
					Log.d("Liquid", "matrix IN checkBorder:" + imageMatrix);

					RectF rect = new RectF(marginX, marginY, bitmapWidth + marginX, bitmapHeight + marginY);
					Log.d("Liquid", "rect IN checkBorder:" + rect);
					curMatrix.mapRect(rect);
					Log.d("Liquid", "rect IN checkBorder:" + rect);
					curMatrix.getValues(values);

					int bitmapRealWidth = (int) rect.width();
					int bitmapRealHeight = (int) rect.height();

					int startx = (int) values[2];
					int starty = (int) values[5];

					Log.v("Liquid", "startx=" + startx + " starty=" + starty);

					curX = marginX + areaX - startx;
					curY = marginY + areaY - starty;

					Log.v("Liquid", "mCurX=" + curX + " mCurY=" + curY);

					boolean insideX = (startx >= 0 && areaX >= startx && areaX < (startx + bitmapRealWidth)) || (startx < 0 && areaX >= 0 && areaX < (startx + bitmapRealWidth));
					boolean insideY = (areaY >= 0 && areaY >= starty && areaY < starty + bitmapRealHeight) || (areaY < 0 && areaY >= starty && areaY < starty + bitmapRealHeight);

					if (insideX && insideY) {
						touchX = event.getX() - marginX;
						touchY = event.getY() - marginY;

						startPoint = toBitmapPoint(event.getX(), event.getY());
						mode = 1;
					}
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				if (zoomMode) {
					startSpacing = spacing(event);
					// Pinches with fingers 10 px apart or closer are ignored, which keeps the
					// spacing ratio from swinging wildly. The midpoint is stored, but scaling is
					// done around the view centre.
					if (startSpacing > 10f) {
						savedMatrix.set(imageMatrix);

						// 两个手指的中点
						float[] mid = new float[2];
						float x0 = event.getX(0);
						float y0 = event.getY(0);
						float x1 = event.getX(1);
						float y1 = event.getY(1);
						mid[0] = Math.abs((x1 - x0) / 2);
						mid[1] = Math.abs((y1 - y0) / 2);
						mid[0] = Math.max(x0, x1) - mid[0];
						mid[1] = Math.max(y0, y1) - mid[1];
						midPoint.set(mid[0], mid[1]);

						mode = 2;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if (zoomMode) {
					// When a pinch ends, scale is clamped, the image is recentred and the result
					// is committed to baseScale. When a pan ends, checkBorder pulls the image back
					// inside the view.
					if (mode == 2) {
						if (mode == 2) {
							if (scale < minScale) {
								scale = minScale;
								imageMatrix.setScale(scale, scale, viewWidth / 2, viewHeight / 2);
								centerImage();
							}

							if (scale > 3f) {
								scale = 3f;
								imageMatrix.setScale(scale, scale, viewWidth / 2, viewHeight / 2);
							}
						}

						centerImage();
						baseScale = scale;

					} else if (mode == 1) {
						checkBorder();
					}
					mode = 0;
				}

				else {
					if (mode == 1) {
						curPoint = toBitmapPoint(event.getX(), event.getY());
						// The drag must exceed 6 bitmap pixels (squared distance over 36) to warp.
						// From (10,10) to (14,14) the squared distance is 32, so nothing changes.
						if (Math.pow(curPoint.x - startPoint.x, 2) + Math.pow(curPoint.y - startPoint.y, 2) > 6 * 6) {
							bitmap = BitmapWarper.warp(bitmap, startPoint, curPoint, BeautyFilter.radius, BeautyFilter.strength);
							setBitmap(bitmap, true);

							listener.onChanged();
						}
					}

					// Clearing the points and the circle makes the next drag start fresh.
					startPoint.x = 0;
					startPoint.y = 0;
					curPoint.x = 0;
					curPoint.y = 0;
					touchX = 0;
					touchY = 0;

					mode = 0;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (zoomMode) {
					if (mode == 1 && event.getPointerCount() == 1) {
						// Starting again from savedMatrix on every move keeps offsets from piling
						// up between events.
						imageMatrix.set(savedMatrix);
						imageMatrix.postTranslate(event.getX() - startTouch.x, event.getY() - startTouch.y);
						checkBorder();

					} else if (mode == 2) {
						float endSpacing = spacing(event);
						if (endSpacing > 10f) {
							imageMatrix.set(savedMatrix);

							// With startSpacing 200, current spacing 300 and baseScale 1, scale is
							// 1.5. The matrix is then scaled by 1.5 around the view centre. The
							// lower bound is applied only on release.
							scale = (endSpacing / startSpacing) * baseScale;

							if (scale > 3f)
								scale = 3f;

							float rate = scale / baseScale;
							imageMatrix.postScale(rate, rate, viewWidth / 2, viewHeight / 2);
						}
					}

				} else {
					if (mode == 1) {
						curPoint = toBitmapPoint(event.getX(), event.getY());
						touchX = event.getX() - marginX;
						touchY = event.getY() - marginY;
					}
				}
				break;
		}

		// Redraws after every event; returning true claims the whole gesture for this view.
		invalidate();
		return true;
	}
}
