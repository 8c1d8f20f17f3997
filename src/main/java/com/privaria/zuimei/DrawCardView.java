/*
 * Composes an editable card image into an offscreen bitmap and shows it centred in the view.
 * initPicture must run first, after the public width and height are set, because it creates the
 * drawing canvas and the picture state that the other methods use. setBitmapWithFrame resizes that
 * canvas for a frame orientation, while setCardAndText and updateBitmap repaint it. Every repaint
 * draws in the same order: a white background, then the picture through its matrix, then the card
 * bitmap and the caption on top. onTouchEvent drags the picture with one finger and scales and
 * rotates it with two, redrawing the same layers; onDraw only copies the finished bitmap to the
 * screen.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DrawCardView extends View {

	/**
	 * Canvas of the previous output bitmap; setBitmapWithFrame compares its size with the new
	 * canvas to keep the picture in place.
	 */
	private Canvas lastCanvas;
	/**
	 * Offscreen result that every repaint draws into and that onDraw and getOutputBitmap hand out.
	 */
	private Bitmap outputBitmap;

	/**
	 * After initPicture, tempPicture, currentPicture and sourcePicture all refer to one state
	 * object, so a change through any of them is seen by all.
	 */
	private PictureState tempPicture = null;
	private PictureState currentPicture;
	private PictureState sourcePicture;
	private float touchX = 0;
	private float touchY = 0;
	/**
	 * 0 means idle, 1 means a one-finger drag and 2 means a two-finger scale and rotate.
	 */
	private int touchMode = 0;
	/**
	 * Offset from the finger to the picture coordinate at ACTION_DOWN, so a drag moves the picture
	 * by the finger's motion without snapping it to the finger.
	 */
	private float offsetX = 0;
	private float offsetY = 0;
	private boolean touchActive = true;
	private float[] centerPoint = new float[2];
	private float[] rotatedPoint = new float[2];
	private float[] rotatedPoint2 = new float[2];
	private int pointerCount = 0;
	/**
	 * Finger spacing and angle from the previous move event; each two-finger step applies only the
	 * change since then.
	 */
	private float prevDistance = 480;
	private float curDistance = 480;
	private float prevAngle = (float) 0.0;
	private float curAngle = (float) 0.0;
	/**
	 * True when the next two-finger move must record a fresh baseline instead of comparing with a
	 * stale gesture.
	 */
	private boolean zoomStart = true;

	private boolean initialized = false;

	private Bitmap sourceBitmap;
	private Bitmap cardBitmap;
	/**
	 * The area the output bitmap is centred in; callers set these, and initPicture and the frame
	 * sizes read them.
	 */
	public int width;
	public int height;

	private Canvas canvas;

	private boolean noFrame = false;

	public boolean drawEnabled = false;
	public boolean touchEnabled = false;
	private boolean firstTouch = true;
	private WrappedTextLayout cardText = null;
	private String cardCaption = null;


	private float scale = 1;
	/**
	 * Offset of the output bitmap inside the view, subtracted from touch positions to get bitmap
	 * coordinates.
	 */
	private float marginX = 0;
	private float marginY = 0;
	/**
	 * Read as "vertical", "card", "horizontal" or "none" by setBitmapWithFrame and
	 * getOutputBitmap.
	 */
	public String orientation = null;

	/**
	 * Callers use this only while at least two pointers are down, since it reads pointer index 1.
	 */
	private static float pointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// Rotates a point back around the given centre by the matrix's rotation.
	private static float[] mapPoint(float[] point, float rotC_x, float rotC_y,
			Matrix rotate_matrix) {
		// Only the matrix's linear part is used and its translation is ignored, so the point is
		// turned with the transpose. With a 90 degree rotation the entries are 0, -1, 1, 0, and
		// the point (cx+10, cy) maps to (cx, cy-10).
		float[] order = new float[2];
		float[] rotateM = new float[9];
		rotate_matrix.getValues(rotateM);
		float temp_x = point[0] - rotC_x;
		float temp_y = point[1] - rotC_y;
		order[0] = rotateM[0] * temp_x - rotateM[1] * temp_y + rotC_x;
		order[1] = -rotateM[3] * temp_x + rotateM[4] * temp_y + rotC_y;
		return order;
	}

	/**
	 * Gives the angle of the line through the two pointers in degrees, from 0 to 180. Swapping the
	 * pointers flips both differences, so the result does not depend on pointer order.
	 */
	private static float pointerAngle(MotionEvent event) {
		float angle = (float) 0.0;
		// With the differences 3 and 3 the distance is about 4.24, and acos(3/4.24) gives 45. With
		// 3 and -3 the negated ratio gives 135. Vertical and horizontal lines are caught by the
		// checks below.
		if ((event.getX(0) - event.getX(1)) * (event.getY(0) - event.getY(1)) > 0) {
			angle = (float) ((float) Math.acos((Math.abs(event.getX(0)
					- event.getX(1)))
					/ pointerDistance(event))
					/ Math.PI * 180);
		} else if ((event.getX(0) - event.getX(1))
				* (event.getY(0) - event.getY(1)) < 0) {
			angle = (float) ((float) Math.acos((-Math.abs(event.getX(0)
					- event.getX(1)))
					/ pointerDistance(event))
					/ Math.PI * 180);
		} else if (event.getX(0) - event.getX(1) == 0) {
			angle = 90;
		} else if (event.getY(0) - event.getY(1) == 0) {
			angle = 0;
		} else {
			angle = 45;
		}
		return angle;
	}

	/**
	 * Draws on top of whatever is already in the canvas, so callers draw the picture first and the
	 * card then covers it.
	 */
	private void drawCardAndText() {
		Log.d("DrawCardView", "drawCardAndText invoked");
		Log.d("DrawCardView", "mBitmapCard in drawCardAndText:" + cardBitmap);
		if (cardBitmap != null) {
			Rect target = new Rect();
			Log.d("DrawCardView", "this.getLeft():" + this.getLeft());
			Log.d("DrawCardView", "this.getTop():" + this.getTop());
			Log.d("DrawCardView", "this.getRight():" + this.getRight());
			Log.d("DrawCardView", "this.getBottom():" + this.getBottom());
			// The card is stretched over the whole output canvas, whatever its own size.
			target.set(0, 0, canvas.getWidth(), canvas.getHeight());
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
							| Paint.DITHER_FLAG));
			canvas.drawBitmap(cardBitmap, null, target, null);
		}
		if (cardCaption != null && cardCaption.length() > 0) {
			Log.d("DrawCardView", "draw text" + cardCaption);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColorFilter(null);
			paint.setTextSize(25);
			paint.setColor(Color.BLACK);
			// The caption box starts at six sevenths of the canvas height, with a twelfth of the
			// canvas width as side margin: a 480 wide canvas gives x = 40 and width 400. A null or
			// empty caption draws nothing.
			cardText = new WrappedTextLayout(cardCaption,
					canvas.getWidth() / 12, canvas.getHeight() * 6 / 7,
					canvas.getWidth() - (canvas.getWidth() * 2 / 12), canvas.getHeight() / 7);
			cardText.layoutText();
			cardText.draw(canvas);
		}
	}

	/**
	 * For "vertical" this returns a new 480 by 640 copy. Otherwise it returns the live bitmap,
	 * which later edits keep drawing into.
	 */
	public final Bitmap getOutputBitmap() {
		if ("vertical".equals(this.orientation)) {
			return Bitmap.createScaledBitmap(outputBitmap, 480, 640, true);
		} else {
			return outputBitmap;
		}
	}

	/**
	 * Must follow setting width and height and must come before any other drawing method or touch
	 * handling, because it creates the canvas and the picture state.
	 */
	public final void initPicture(Bitmap bitmap) {
		Log.d("DrawCardView", "this.tempBitmap:" + tempPicture);
		// On a repeat call, the stored source is scaled to the size the picture had been given.
		if (tempPicture != null) {
			sourceBitmap = Bitmap.createScaledBitmap(bitmap,
					(int) tempPicture.width, (int) tempPicture.height, true);
		} else {
			sourceBitmap = bitmap;
		}

		int src_width = bitmap.getWidth();
		int src_height = bitmap.getHeight();
		Log.d("DrawCardView", "mBitmapDst.getWidth()" + bitmap.getWidth());
		Log.d("DrawCardView", "mBitmapDst.getHeight()" + bitmap.getHeight());
		BitmapStore.recycle(outputBitmap);


		// A source wider than the view is fitted to the view width with its aspect kept: 960 by
		// 720 with width 480 gives 480 by 360.
		if (src_width > width) {
			outputBitmap = Bitmap.createBitmap(width, width * src_height
					/ src_width, Config.ARGB_8888);
		} else {
			outputBitmap = Bitmap.createBitmap(src_width, src_height,
					Config.ARGB_8888);
		}
		// The operands are ints, so odd differences round down: a 360 high bitmap in an 800 high
		// view gives marginY 220.
		marginX = (width - outputBitmap.getWidth()) / 2;
		marginY = (height - outputBitmap.getHeight()) / 2;

		canvas = new Canvas(outputBitmap);
		// Recorded so a later setBitmapWithFrame can measure how much the canvas grew or shrank.
		lastCanvas = canvas;

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));

		sourcePicture = new PictureState(bitmap, src_width / 2, src_height / 2);
		sourcePicture.width = sourcePicture.bitmap.getWidth();
		sourcePicture.height = sourcePicture.bitmap.getHeight();
		// currentPicture and, below, tempPicture share this one object.
		currentPicture = sourcePicture;

		canvas.drawColor(Color.WHITE);

		tempPicture = currentPicture;
		Log.d("DrawCardView", "tempBitmap.pic" + tempPicture.bitmap);
		canvas.drawBitmap(tempPicture.bitmap, tempPicture.matrix, null);
	}

	/**
	 * Repaints every layer so the new card and text replace the old ones rather than stacking on
	 * them.
	 */
	public final void setCardAndText(Bitmap bitmap, String text) {
		cardBitmap = bitmap;
		cardCaption = text;
		canvas.drawColor(Color.WHITE);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
		canvas.drawBitmap(tempPicture.bitmap, tempPicture.matrix, null);
		drawCardAndText();
	}

	/**
	 * Requires an earlier initPicture, since it reads tempPicture's size and matrix.
	 */
	public final void setBitmapWithFrame(Bitmap bitmap, boolean noframe,
			String orientatoin) {
		noFrame = noframe;
		sourceBitmap = bitmap;
		// The new source is scaled to the picture's current on-screen size, so a zoom already
		// applied is kept.
		tempPicture.bitmap = Bitmap.createScaledBitmap(sourceBitmap,
				(int) tempPicture.width, (int) tempPicture.height, true);
		this.orientation = orientatoin;

		Log.d("DrawCardView", "mNoFrame" + noFrame);
		Log.d("DrawCardView", "mBitmapSrc" + bitmap);
		Log.d("DrawCardView", "orientation" + orientation);

		int src_width = bitmap.getWidth();
		int src_height = bitmap.getHeight();
		Log.d("DrawCardView", "mBitmapSrc.getWidth()" + bitmap.getWidth());
		Log.d("DrawCardView", "mBitmapSrc.getHeight()" + bitmap.getHeight());
		BitmapStore.recycle(outputBitmap);

		// Without a frame, the output takes the full source size.
		if (noFrame) {
			Log.d("DrawCardView", "mNoFrame invoked:" + noFrame);
			outputBitmap = Bitmap.createBitmap(src_width, src_height,
					Config.RGB_565);

			marginX = (width - outputBitmap.getWidth()) / 2;
			marginY = (height - outputBitmap.getHeight()) / 2;

			canvas = new Canvas(outputBitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
							| Paint.DITHER_FLAG));
			canvas.drawColor(Color.WHITE);

			Log.d("DrawCardView", "tempBitmap.pic" + tempPicture.bitmap);

		}
		if (!noFrame) {
			Log.d("DrawCardView", "with Frame:");
			// Portrait 3:4 from the view height: a height of 800 gives 600 by 800. Landscape takes
			// the full width: 480 gives 480 by 360.
			if ("vertical".equals(this.orientation)
					|| "card".equals(this.orientation)) {
				outputBitmap = Bitmap.createBitmap((int) (height * 3 / 4),
						height, Config.RGB_565);
			}
			if ("horizontal".equals(this.orientation)) {
				outputBitmap = Bitmap.createBitmap(width,
						(int) (width * 3 / 4), Config.RGB_565);
			}
			// "none" gives a square on the shorter view side.
			if ("none".equals(this.orientation)) {
				if (width <= height) {
					outputBitmap = Bitmap.createBitmap(width, width,
							Config.RGB_565);
				} else {
					outputBitmap = Bitmap.createBitmap(height, height,
							Config.RGB_565);
				}
			}
			canvas = new Canvas(outputBitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
							| Paint.DITHER_FLAG));
			Log.d("DrawCardView", "getDensity" + outputBitmap.getDensity());
			Log.d("DrawCardView", "getHeight" + outputBitmap.getHeight());
			Log.d("DrawCardView",
					"getScaledWidth" + outputBitmap.getScaledWidth(canvas));
			Log.d("DrawCardView",
					"getScaledWidth" + outputBitmap.getScaledHeight(canvas));
			Log.d("DrawCardView", "getWidth" + outputBitmap.getWidth());

			canvas.drawColor(Color.WHITE);
		}
		// Recomputed here because the frame branch does not set the margins.
		marginX = (width - outputBitmap.getWidth()) / 2;
		marginY = (height - outputBitmap.getHeight()) / 2;
		// Shifts the picture by half the size change so it stays put relative to the canvas
		// centre. Going from 480 by 360 to 600 by 800 moves it by (60, 220). Integer division
		// rounds odd differences down.
		tempPicture.matrix.preTranslate(
				(canvas.getWidth() - lastCanvas.getWidth()) / 2,
				(canvas.getHeight() - lastCanvas.getHeight()) / 2);
		tempPicture.x += (canvas.getWidth() - lastCanvas.getWidth()) / 2;
		tempPicture.y += (canvas.getHeight() - lastCanvas.getHeight()) / 2;

		canvas.drawBitmap(tempPicture.bitmap, tempPicture.matrix, null);
		lastCanvas = canvas;
	}

	public DrawCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DrawCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.d("Draw class", "class initilized");
	}

	/**
	 * The null checks allow a call before initPicture.
	 */
	public final void recycleBitmaps() {
		BitmapStore.recycle(outputBitmap);
		if (tempPicture != null) {
			BitmapStore.recycle(tempPicture.bitmap);
		}
		if (currentPicture != null) {
			BitmapStore.recycle(currentPicture.bitmap);
		}
		BitmapStore.recycle(sourceBitmap);
		BitmapStore.recycle(cardBitmap);
	}

	/**
	 * Swaps in a new source image at the picture's current size, keeping its position and
	 * rotation, then repaints all layers and requests a redraw.
	 */
	public final void updateBitmap(Bitmap bitmap) {
		sourceBitmap = bitmap;

		tempPicture.bitmap = Bitmap.createScaledBitmap(sourceBitmap,
				(int) tempPicture.width, (int) tempPicture.height, true);
		canvas.drawColor(Color.WHITE);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
		canvas.drawBitmap(tempPicture.bitmap, tempPicture.matrix, null);
		drawCardAndText();
		invalidate();
	}

	/**
	 * Uses the same centring offsets as marginX and marginY, so a touch minus the margins lands on
	 * the matching output bitmap pixel.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		Log.d("DrawCardView", "onDraw invoked");

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
		super.onDraw(canvas);
		if (outputBitmap != null) {
			canvas.drawBitmap(outputBitmap, (width - outputBitmap.getWidth())
					/ 2, (height - outputBitmap.getHeight()) / 2, null);
		}
	}

	/**
	 * Returns false while touch is disabled, so the view takes no further events of that gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchEnabled) {
			firstTouch = false;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				Log.d("DrawCardView", "ACTION_DOWN");
				// Converts the view coordinate into output bitmap coordinates.
				touchX = event.getX() - marginX;
				touchY = event.getY() - marginY;
				Log.d("this.X", touchX + "");
				Log.d("this.Y", touchY + "");
				Log.d("DrawCardView", "event.getX():"+event.getX());
				Log.d("DrawCardView", "event.getY():"+event.getY());
				Log.d("DrawCardView", "tempBitmap.width:"+tempPicture.width);
				Log.d("DrawCardView", "tempBitmap.height:"+tempPicture.height);
				Log.d("preX and preY", String.valueOf(tempPicture.x) + " : "
						+ String.valueOf(tempPicture.y));
				// Stored as picture coordinate minus finger position; adding it back to the finger
				// during a drag gives the new centre.
				offsetX = currentPicture.getCoordinate(1) - (event.getX() - marginX);
				offsetY = currentPicture.getCoordinate(2) - (event.getY() - marginY);
				Log.d("CX", offsetX + "");
				Log.d("CY", offsetY + "");
				touchActive = true;
				touchMode = 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger closer than 10 pixels does not start scaling, which keeps the
				// distance divisor away from zero.
				if (pointerDistance(event) > 10.0f) {
					touchMode = 2;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// After a finger lifts, the mode is idle until the next ACTION_DOWN, so the
				// remaining finger does not drag. The next two-finger gesture takes a new
				// baseline.
				zoomStart = true;
				touchMode = 0;
				break;
			case MotionEvent.ACTION_UP:
				offsetX = 0;
				offsetY = 0;
				touchActive = false;
				touchMode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1) {

					Log.d("DrawCardView", "ACTION_MOVE");

					Log.d("DrawCardView", "ACTION_DRAG");
					touchX = event.getX() - marginX;
					touchY = event.getY() - marginY;
					Log.d("this.X", touchX + "");
					Log.d("this.Y", touchY + "");
					// The whole canvas is rebuilt from white on each move because earlier frames
					// stay in the bitmap.
					canvas.drawColor(Color.WHITE);
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
									| Paint.DITHER_FLAG));
					tempPicture = currentPicture;
					Log.d("DrawCardView", "tempBitmap.matrix:"+tempPicture.matrix);
					rotatedPoint = mapPoint(new float[] { touchX, touchY },
							tempPicture.x, tempPicture.y, tempPicture.matrix);
					Log.d("DrawCardView", "rotalP after order:"+rotatedPoint[0]+" "+rotatedPoint[1]);
					Log.d("DrawCardView", "X:"+touchX+"Y: "+ touchY);
					Matrix mCurrent = new Matrix();
					mCurrent.set(currentPicture.matrix);
					RectF rectCurrent = new RectF(0, 0, currentPicture.width, currentPicture.height);
					mCurrent.mapRect(rectCurrent);
					Log.d("DrawCardView", "rect"+rectCurrent);
					// The drag applies only when the finger is within half the width and height of
					// the picture coordinate, measured along the unrotated axes.
					if (Math.abs(touchX
							- currentPicture.getCoordinate(1)) < currentPicture.width / 2
							&& Math.abs(touchY
									- currentPicture.getCoordinate(2)) < currentPicture.height / 2) {
						Log.i("the reeal width", String
								.valueOf(tempPicture.width));
						Log.d("DrawCardView", "tempBitmap.matrix before rotalC:"+tempPicture.matrix);
						// Move the picture so its centre follows the finger.
						float newC_x = tempPicture.width / 2;
						float newC_y = tempPicture.height / 2;
						float targetX = touchX + offsetX;
						float targetY = touchY + offsetY;
						float[] transMatrix = new float[9];
						tempPicture.matrix.getValues(transMatrix);
						float[] translatedPoint = new float[2];
						// Sets the translation so the matrix maps the local centre (width/2,
						// height/2) onto the target. With no rotation, a 200 by 100 picture and a
						// target of (300, 250), the translation becomes (200, 200).
						translatedPoint[0] = targetX - transMatrix[0] * newC_x
								- transMatrix[1] * newC_y;
						translatedPoint[1] = targetY - transMatrix[3] * newC_x
								- transMatrix[4] * newC_y;
						transMatrix[2] = translatedPoint[0];
						transMatrix[5] = translatedPoint[1];
						tempPicture.matrix.setValues(transMatrix);
						centerPoint = translatedPoint;
						Log.d("DrawCardView", "rotalC:"+centerPoint[0]+" "+centerPoint[1]);
						Log.d("DrawCardView", "tempBitmap.matrix when shooted:"+tempPicture.matrix);
						canvas.drawBitmap(tempPicture.bitmap,
								tempPicture.matrix, null);
						// x and y then hold the point the centre was moved to. Rotation and
						// scaling use it as their pivot.
						tempPicture.x = this.touchX
								+ offsetX;
						tempPicture.y = this.touchY
								+ offsetY;
					} else {
						Log.d("DrawCardView", "tempBitmap.matrix not shooted:"+tempPicture.matrix);
						canvas.drawBitmap(tempPicture.bitmap,
								tempPicture.matrix, null);
					}
					Log.d("DrawCardView", "drawCardAndText invoked in ACTION_MOVE:");
					// Drawn after the picture so the frame and caption stay on top while dragging.
					drawCardAndText();
					Log.d("DrawCardView", "before invalidate invoked:");
					invalidate();

				} else if (touchMode == 2) {
					Log.d("DrawCardView", "ACTION_ZOOM");
					Log.d("set the background", "aa double point");

					pointerCount = 2;
					canvas.drawColor(Color.WHITE);
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
									| Paint.DITHER_FLAG));
					this.tempPicture = currentPicture;
					rotatedPoint = mapPoint(new float[] { event.getX(0) - marginX,
							event.getY(0)-marginY }, tempPicture.x, tempPicture.y,
							tempPicture.matrix);
					rotatedPoint2 = mapPoint(new float[] { event.getX(1) - marginX,
							event.getY(1) - marginY }, tempPicture.x, tempPicture.y,
							tempPicture.matrix);
					Log.d("DrawCardView", "rotalP in double point:"+rotatedPoint[0]+" "+rotatedPoint[1]);
					Log.d("DrawCardView", "rotalP_2 in double point:"+rotatedPoint[0]+" "+rotatedPoint[1]);

					if (Math.abs(rotatedPoint[0]
							- currentPicture.getCoordinate(1)) < (currentPicture.width) / 2
							&& Math.abs(rotatedPoint[1]
									- currentPicture.getCoordinate(2)) < (currentPicture.height) / 2
							&& Math.abs(rotatedPoint2[0]
									- currentPicture.getCoordinate(1)) < (currentPicture.width) / 2
							&& Math.abs(rotatedPoint2[1]
									- currentPicture.getCoordinate(2)) < (currentPicture.height) / 2) {

					}
					// The first move of a gesture only records distance and angle, so the change
					// it applies is zero.
					if (zoomStart) {
						prevDistance = pointerDistance(event);
						prevAngle = pointerAngle(event);
						Log.d("DrawCardView","preCos:"+prevAngle);
						zoomStart = false;
					}
					curDistance = pointerDistance(event);
					curAngle = pointerAngle(event);
					if (curDistance - prevDistance != 0) {

						tempPicture.lastHeight = tempPicture.height;
						tempPicture.lastWidth = tempPicture.width;
						// The size grows by (cur-prev)/cur. With prev 200 and cur 220 the factor
						// is about 1.0909, so a width of 300 becomes about 327.
						tempPicture.width *= (1 + (curDistance - prevDistance)
								/ curDistance);
						tempPicture.height *= (1 + (curDistance - prevDistance)
								/ curDistance);
						Log.d("tempBitmap.pic", tempPicture.bitmap + "");
						// A step that would reach 1.5 times the view size or drop to 50 pixels or
						// less is undone. With a view width of 480, the width stops before 720.
						if (tempPicture.width >= this.width * 1.5f
								|| tempPicture.height > this.height * 1.5f
								|| tempPicture.width <= 50.0f
								|| tempPicture.height <= 50.0f) {
							tempPicture.width = tempPicture.lastWidth;
							tempPicture.height = tempPicture.lastHeight;

						}

						// Rescaled from the stored source each time rather than from the last
						// scaled bitmap, so repeated steps do not build up resampling loss.
						tempPicture.bitmap = Bitmap.createScaledBitmap(
								this.sourceBitmap, (int) tempPicture.width,
								(int) tempPicture.height, true);
						Log.i("new Width",
								String.valueOf(currentPicture.width));

						float newC_x = tempPicture.width / 2;
						float newC_y = tempPicture.height / 2;

						float preX = tempPicture.x;
						float preY = tempPicture.y;
						float[] transMatrix = new float[9];
						tempPicture.matrix.getValues(transMatrix);

						// Places the unrotated bitmap's centre on (x, y). When the rotation step
						// below runs, it recomputes the translation with the rotation included.
						transMatrix[2] = preX - newC_x;
						transMatrix[5] = preY - newC_y;
						tempPicture.matrix.setValues(transMatrix);

					}

					// Near 0 and 180 degrees the measured angle wraps from about 177 to about 3.
					// Steps there, and jumps of 15 degrees or more, are skipped so the picture
					// does not spin. A move from 10 to 12 turns it by 2 degrees.
					if (Math.abs(curAngle) > 3 && Math.abs(curAngle) < 177
							&& Math.abs((curAngle - prevAngle)) < 15) {
						Log.d("DrawCardView","tempbitmap.width before rotate:"+tempPicture.width);
						Log.d("DrawCardView","tempbitmap.height before rotate:"+tempPicture.height);
						// Turns around the picture centre (x, y) by the change since the last
						// event.
						tempPicture.matrix.postRotate(curAngle - prevAngle,
								tempPicture.x, tempPicture.y);
						Log.d("DrawCardView","tempbitmap.width after rotate:"+tempPicture.width);
						Log.d("DrawCardView","tempbitmap.height after rotate:"+tempPicture.height);
						float newC_x = tempPicture.width / 2;
						float newC_y = tempPicture.height / 2;

						float preX = tempPicture.x;
						float preY = tempPicture.y;
						Log.d("DrawCardView","tempBitmap.matrix before getT:"+tempPicture.matrix);
						float[] transMatrix = new float[9];
						tempPicture.matrix.getValues(transMatrix);

						float[] translatedPoint = new float[2];
						// Uses the same centre-to-target formula as the drag, so the centre stays
						// at (x, y) after the turn.
						translatedPoint[0] = preX - transMatrix[0] * newC_x
								- transMatrix[1] * newC_y;
						translatedPoint[1] = preY - transMatrix[3] * newC_x
								- transMatrix[4] * newC_y;
						transMatrix[2] = translatedPoint[0];
						transMatrix[5] = translatedPoint[1];
						tempPicture.matrix.setValues(transMatrix);
						Log.d("DrawCardView","tempBitmap.matrix after getT:"+tempPicture.matrix);
						Log.d("DrawCardView","tempbitmap.width after translate:"+tempPicture.width);
						Log.d("DrawCardView","tempbitmap.height after translate:"+tempPicture.height);
					}

					// The baseline is updated on every move, even for skipped steps, so each step
					// applies only the change since the previous event.
					prevAngle = curAngle;
					prevDistance = curDistance;

					Log.d("draw the scaled bitmap", "aa");
					canvas.drawBitmap(tempPicture.bitmap,
							tempPicture.matrix, null);
					Log.i("preX and preY", String.valueOf(tempPicture.x)
							+ " : " + String.valueOf(tempPicture.y));

					drawCardAndText();
					invalidate();
				}
			}

			// Consumes every event while touch is enabled, so later move and up events keep
			// arriving.
			return true;
		}
		return false;
	}
}
