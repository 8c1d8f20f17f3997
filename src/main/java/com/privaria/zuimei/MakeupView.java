/*
 * Shows a photo scaled by a matrix and lets the user drag and pinch-zoom it, with ImageSticker
 * overlays that can be added, selected, moved, scaled and rotated, then flattened into one bitmap.
 * setViewSize must come before setImage. setImage scales the photo to cover the view and loads the
 * rotation handle image, whose size addSticker passes to each new sticker. onTouchEvent decides
 * per gesture whether the photo or the selected sticker moves, and keeps the selected sticker at
 * the end of the list so it draws on top. While fingers move it passes false to the sticker update
 * calls, and when they lift it passes true. onDraw draws the photo, every sticker, and a frame and
 * handle around the selected one; exportBitmap draws the same stickers onto a new bitmap at the
 * photo's own size.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

public class MakeupView extends View {

	/**
	 * Gesture state: DRAG after one finger goes down, ZOOM once a second finger lands more than
	 * PIXEL_THRESHOLD from the first, NONE after any finger lifts.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int touchMode = NONE;
	/**
	 * Minimum pointer spacing in pixels for a pinch to start or update, so a pinch ratio never
	 * divides by a start spacing of 10 or less.
	 */
	private static final float PIXEL_THRESHOLD = 10.0f;

	private Bitmap sourceBitmap = null;
	private Bitmap resultBitmap;
	private Bitmap pendantBitmap = null;

	private Context context = null;
	private MakeupListener listener;

	private int viewWidth;
	private int viewHeight;
	private int bitmapWidth;
	private int bitmapHeight;

	/**
	 * Subtracted from touch coordinates before hit tests and distance checks, and added to the
	 * bitmap bounds in centerImage.
	 */
	private float offsetX = 5;
	private float offsetY = 5;

	private float centerX = 0;
	private float centerY = 0;
	private float savedCenterX = 0;
	private float savedCenterY = 0;

	/**
	 * Matrix used to draw the source image, and its copy taken at the start of a drag or pinch.
	 */
	private Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF lastTouch = new PointF();
	private PointF midPoint = new PointF();

	private float startDistance = 1;
	private float distance = 1;
	private float scale = 1;
	private float savedScale = 1;

	private float moveDx = 0;
	private float moveDy = 0;
	private float[] mappedPoint = new float[2];

	/**
	 * True while gestures move the photo and every sticker with it; false while they act only on
	 * the selected sticker.
	 */
	private boolean imageMode = true;
	/**
	 * Set when ACTION_DOWN lands on the selected sticker's handle, so one-finger moves scale and
	 * rotate that sticker instead of moving it; distance and angle are measured from the sticker
	 * center.
	 */
	private boolean stickerPressed = false;
	/**
	 * False during any gesture; set again only when a sticker gesture ends or a sticker is added.
	 */
	private boolean showHandle = false;

	/**
	 * Matches stickers.size() after every add and remove; when a sticker is selected it is at
	 * index stickerCount - 1.
	 */
	private int stickerCount = 0;
	private int selectedIndex = -1;

	private float transX = 0;
	private float transY = 0;
	/**
	 * Image translation at the start of a pinch, the origin from which sticker offsets are scaled.
	 */
	private float savedTransX = 0;
	private float savedTransY = 0;

	private float prevLeft = 0;
	private float prevTop = 0;
	/**
	 * Size of the handle image, used as the handle's hit area and given to each new sticker; zero
	 * until setImage has run.
	 */
	private float pendantWidth = 0;
	private float pendantHeight = 0;
	/**
	 * Angles in degrees from pointerAngle or stickerAngle; only the change between successive
	 * events is applied as rotation.
	 */
	private float prevAngle = 0;
	private float angle = 0;

	private Canvas resultCanvas;
	/**
	 * ImageSticker objects in draw order; later entries are drawn over earlier ones and hit-tested
	 * first.
	 */
	private ArrayList stickers;

	public MakeupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public MakeupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		stickers = new ArrayList();
	}

	/**
	 * Needs at least two pointers in the event.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Multiplies by the inverse of the matrix's 2x2 part, about the given center. For a pure
	 * rotation by t this rotates by -t, so a touch point can be checked against the sticker's
	 * unrotated half-width and half-height. Translation in the matrix is ignored.
	 */
	private static float[] rotatePoint(float[] point, float centerX,
			float centerY, Matrix matrix) {
		float[] mappedPoint = new float[2];
		float[] matrixArray = new float[9];
		matrix.getValues(matrixArray);
		Log.d("matrix", "matrix in rotalPoint:" + matrix);
		Log.d("matrixArray", "matrixArray in rotalPoint:" + matrixArray);
		float pointX = point[0] - centerX;
		float pointY = point[1] - centerY;
		// Determinant of the 2x2 part [[a,b],[c,d]]; the lines below apply the inverse
		// [[d,-b],[-c,a]]/det. For a 90 degree rotation (a=0, b=-1, c=1, d=0, det=1) the offset
		// (1,0) maps to (0,-1). A zero-scale matrix gives det 0 and non-finite results, which fail
		// every hit test.
		float det = matrixArray[Matrix.MSCALE_X] * matrixArray[Matrix.MSCALE_Y]
				- matrixArray[Matrix.MSKEW_X] * matrixArray[Matrix.MSKEW_Y];
		mappedPoint[0] = (matrixArray[Matrix.MSCALE_Y] * pointX
				- matrixArray[Matrix.MSKEW_X] * pointY) / det + centerX;
		mappedPoint[1] = (-pointX * matrixArray[Matrix.MSKEW_Y]
				+ matrixArray[Matrix.MSCALE_X] * pointY) / det + centerY;
		return mappedPoint;
	}

	/**
	 * Uses the last sticker, the selected one. The handle gesture divides the current value by the
	 * one saved at ACTION_DOWN to get a scale ratio.
	 */
	private float stickerDistance(MotionEvent event) {
		ImageSticker sticker = (ImageSticker) stickers.get(stickerCount - 1);
		float mappedX = event.getX();
		float mappedY = event.getY();
		float pointX = mappedX - offsetX;
		float pointY = mappedY - offsetY;
		float distX = pointX - sticker.centerX;
		float distY = pointY - sticker.centerY;
		return FloatMath.sqrt((distX) * (distX) + (distY) * (distY));
	}

	/**
	 * Angle from 0 to 180 degrees of the line through the first two pointers. It is acos(|dx|/d)
	 * when dx and dy share a sign and acos(-|dx|/d) when they differ. Pointers at (0,0) and
	 * (10,10) give 45; at (0,0) and (10,-10) give 135. The line has no direction, so turning past
	 * horizontal jumps between values near 0 and near 180.
	 */
	private static float pointerAngle(MotionEvent event) {
		float angle = 0;
		if ((event.getX(0) - event.getX(1)) * (event.getY(0) - event.getY(1)) > 0) {
			angle = (float) ((float) Math.acos(Math.abs(event.getX(0)
					- event.getX(1))
					/ spacing(event)) / Math.PI * 180);
		} else if ((event.getX(0) - event.getX(1))
				* (event.getY(0) - event.getY(1)) < 0) {
			angle = (float) ((float) Math.acos(-Math.abs(event.getX(0)
					- event.getX(1))
					/ spacing(event)) / Math.PI * 180);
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
	 * Same 0 to 180 angle as pointerAngle, but for the line from the selected sticker's center to
	 * the single touch point.
	 */
	private float stickerAngle(MotionEvent event) {
		float mappedX = event.getX();
		float mappedY = event.getY();
		float pointX = mappedX - offsetX;
		float pointY = mappedY - offsetY;
		float angle = 0;
		ImageSticker sticker = (ImageSticker) stickers.get(stickerCount - 1);
		if ((sticker.centerX - pointX) * (sticker.centerY - pointY) > 0) {
			angle = (float) ((float) Math.acos(Math.abs(sticker.centerX
					- pointX)
					/ stickerDistance(event)) / Math.PI * 180);
		} else if ((sticker.centerX - pointX) * (sticker.centerY - pointY) < 0) {
			angle = (float) ((float) Math.acos(-Math.abs(sticker.centerX
					- pointX)
					/ stickerDistance(event)) / Math.PI * 180);
		} else if (sticker.centerX - pointX == 0) {
			angle = 90;
		} else if (sticker.centerY - pointY == 0) {
			angle = 0;
		} else {
			angle = 45;
		}

		return angle;
	}

	/**
	 * Maps the offset bitmap bounds through a copy of imageMatrix, then post-translates
	 * imageMatrix so that rectangle is centered in the view. With a 1000x800 view and a 500x400
	 * rectangle at (5,5), transX = 250 - 5 = 245 and transY = 200 - 5 = 195.
	 */
	private void centerImage() {
		Matrix matrix = new Matrix();
		Log.d("MakeupView", "matrix" + imageMatrix);
		Log.d("MakeupView", "bmHeight" + bitmapHeight);
		Log.d("MakeupView", "bmWidth" + bitmapWidth);
		matrix.set(imageMatrix);
		RectF rect = new RectF(offsetX, offsetY, bitmapWidth + offsetX,
				bitmapHeight + offsetY);

		Log.d("MakeupView", "rect:" + rect);
		matrix.mapRect(rect);
		Log.d("MakeupView", "rect after:" + rect);
		float height = rect.height();
		float width = rect.width();
		transY = (viewHeight - height) / 2 - rect.top;
		transX = (viewWidth - width) / 2 - rect.left;
		Log.v("MakeupView", " deltaX=" + transX + " deltaY=" + transY);
		imageMatrix.postTranslate(transX, transY);
	}

	/**
	 * Works on the last sticker, which is the selected one because selecting always moves a
	 * sticker to the end; does nothing when nothing is selected.
	 */
	public final void deleteSelected() {
		if (selectedIndex != -1) {
			ImageSticker sticker = ((ImageSticker) stickers.get(stickerCount - 1));
			sticker.recycleBitmaps();
			stickers.remove(sticker);
			stickerCount = stickers.size();
			selectedIndex = -1;
			invalidate();
		}
	}

	/**
	 * The new sticker gets the current list size as its priority, the image scale and the handle
	 * size, so setImage must have run first. It becomes the selected sticker and switches gestures
	 * to sticker mode.
	 */
	public final void addSticker(int resourceId) {
		int max_priority = stickers.size();
		ImageSticker sticker = new ImageSticker(context, max_priority, scale,
				viewWidth, viewHeight, resourceId);
		sticker.setBoundingSize(pendantWidth, pendantHeight);
		stickers.add(sticker);
		stickerCount = stickers.size();
		Log.v("MakeupView", "max_priorty =" + stickerCount);
		imageMode = false;
		showHandle = true;
		selectedIndex = stickerCount - 1;
		invalidate();
	}

	/**
	 * Read by setImage for centering and scaling.
	 */
	public final void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	public final void setImage(Bitmap bm) {
		bitmapWidth = bm.getWidth();
		bitmapHeight = bm.getHeight();
		sourceBitmap = bm;

		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		Log.v("MakeupView", "centerX=" + centerX + " centerY=" + centerY);
		centerImage();
		savedTransX = transX;
		savedTransY = transY;

		Log.v("MakeupView", "minZoom in");
		// Cover scale: the larger ratio makes the bitmap fill both view dimensions, overflowing
		// one. A 1080x1920 view and a 540x720 bitmap give max(2, 2.67) = 2.67, so the image
		// becomes 1440x1920.
		scale = Math.max((float) viewWidth / bitmapWidth, (float) viewHeight
				/ bitmapHeight);

		savedScale = scale;
		Log.v("MakeupView", "mCurScale=" + scale);

		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		Log.v("MakeupView", "centerX=" + centerX + " centerY=" + centerY);
		centerImage();
		savedTransX = transX;
		savedTransY = transY;

		// setScale replaces the whole matrix, including any translation set above.
		imageMatrix.setScale(scale, scale);

		// Grows the view from 1/scale of its size to full size over 500 ms, pivoting at half the
		// parent's width and height.
		ScaleAnimation animation = new ScaleAnimation(1.0f / scale, 1, 1.0f
				/ scale, 1, Animation.RELATIVE_TO_PARENT, (float) 0.5,
				Animation.RELATIVE_TO_PARENT, (float) 0.5);
		animation.setDuration(500);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new MakeupAnimationListener(this));
		startAnimation(animation);

		// Its size becomes the handle hit area in onTouchEvent.
		pendantBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.pendant_rotation);
		pendantWidth = pendantBitmap.getWidth();
		pendantHeight = pendantBitmap.getHeight();
	}

	public interface MakeupListener {

	}

	public final void setListener(MakeupListener listener) {
		this.listener = listener;
	}

	/**
	 * Does not invalidate; the caller must trigger a redraw.
	 */
	public final void clearStickers() {
		if (stickers.size() > 0) {
			for (int i = 0; i < stickerCount; i++) {
				((ImageSticker) stickers.get(i)).recycleBitmaps();
			}
			stickers.clear();
			stickerCount = 0;
			selectedIndex = -1;
		}
	}

	/**
	 * Draws the source at its own origin, then each sticker with its matrix after rescaleAndShift
	 * receives the image translation p[2], p[5]. release recycles the latest result, so callers
	 * must be done with it before then.
	 */
	public final Bitmap exportBitmap() {
		float[] p = new float[9];
		imageMatrix.getValues(p);
		Log.v("MakeupView", "p[2]=" + p[2] + " p[5]=" + p[5]);
		resultBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		resultCanvas = new Canvas(resultBitmap);
		resultCanvas.drawBitmap(sourceBitmap, 0, 0, null);
		for (int i = 0; i < stickers.size(); i++) {
			ImageSticker sticker = (ImageSticker) stickers.get(i);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			sticker.rescaleAndShift(p[2], p[5]);
			resultCanvas.drawBitmap(sticker.bitmap, sticker.matrix, paint);
		}
		return resultBitmap;
	}

	public final int getStickerCount() {
		return stickerCount;
	}

	public final void release() {
		if (resultBitmap != null) {
			if (!resultBitmap.isRecycled()) {
				resultBitmap.recycle();
				resultBitmap = null;
			}
		}
		if (pendantBitmap != null) {
			if (!pendantBitmap.isRecycled()) {
				pendantBitmap.recycle();
				pendantBitmap = null;
			}
		}
		clearStickers();
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		// Adds anti-aliasing, bitmap filtering and dithering to every draw until the filter is
		// cleared.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
						| Paint.DITHER_FLAG));

		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		paint.setFlags(Paint.DITHER_FLAG);
		if (sourceBitmap != null) {
			canvas.drawBitmap(sourceBitmap, imageMatrix, paint);
		}
		// The draw filter applies only to the source image; stickers rely on stickerPaint instead.
		canvas.setDrawFilter(null);
		Paint stickerPaint = new Paint();
		stickerPaint.setAntiAlias(true);
		stickerPaint.setFilterBitmap(true);

		// Drawn in list order, so the last sticker, the selected one, ends up on top.
		for (int i = 0; i < stickers.size(); i++) {

			ImageSticker sticker = (ImageSticker) stickers.get(i);

			if (sticker.bitmap != null) {
				canvas.drawBitmap(sticker.bitmap, sticker.matrix, stickerPaint);
			}

			if (selectedIndex != -1 && selectedIndex == i) {

				// Bitmap corners in clockwise order, mapped through the sticker matrix so the
				// frame follows its scale and rotation; entries 4 and 5 are the transformed
				// bottom-right corner.
				float[] srcPoint = { 0, 0, sticker.width, 0, sticker.width,
						sticker.height, 0, sticker.height };
				float[] mappedPoint = new float[8];

				sticker.matrix.mapPoints(mappedPoint, srcPoint);

				Paint framePaint = new Paint();
				framePaint.setColor(0xa0ffffff);
				framePaint.setStrokeCap(Paint.Cap.SQUARE);
				framePaint.setStrokeJoin(Paint.Join.MITER);
				framePaint.setStrokeWidth(2);
				framePaint.setAntiAlias(true);
				canvas.drawLine(mappedPoint[0], mappedPoint[1], mappedPoint[2],
						mappedPoint[3], framePaint);
				canvas.drawLine(mappedPoint[2], mappedPoint[3], mappedPoint[4],
						mappedPoint[5], framePaint);
				canvas.drawLine(mappedPoint[4], mappedPoint[5], mappedPoint[6],
						mappedPoint[7], framePaint);
				canvas.drawLine(mappedPoint[6], mappedPoint[7], mappedPoint[0],
						mappedPoint[1], framePaint);
				// Passes the bottom-right corner to the sticker. The handle is then drawn
				// translated to boundRight and boundBottom, and only while no gesture is in
				// progress.
				sticker.moveCenterTo(mappedPoint[4], mappedPoint[5]);
				if (showHandle && pendantBitmap != null) {
					sticker.boundsMatrix.reset();
					sticker.boundsMatrix.preTranslate(sticker.boundRight,
							sticker.boundBottom);
					canvas.drawBitmap(pendantBitmap, sticker.boundsMatrix, null);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Labeled block: a hit on the selected sticker's handle exits it early and keeps
			// sticker mode. Otherwise the selection is cleared and stickers are searched from the
			// topmost down.
			hitTest: {
				if (!imageMode && stickerCount > 0) {
					ImageSticker sticker = (ImageSticker) stickers
							.get(stickerCount - 1);
					// Turns the touch into the handle's unrotated frame around its center, then
					// compares it with half the handle size.
					mappedPoint = rotatePoint(new float[] {
							event.getX() - offsetX, event.getY() - offsetY },
							sticker.boundCenterX, sticker.boundCenterY,
							sticker.boundsMatrix);
					if (Math.abs(sticker.boundCenterX - mappedPoint[0]) < pendantWidth / 2
							&& Math.abs(sticker.boundCenterY - mappedPoint[1]) < pendantHeight / 2) {
						stickerPressed = true;
						break hitTest;
					}
				}
				selectedIndex = -1;
				// falls back to moving the image unless a sticker is hit
				imageMode = true;
				stickerPressed = false;
				// Topmost first, so where stickers overlap the one drawn on top wins.
				for (int i = stickerCount - 1; i >= 0; i--) {
					ImageSticker sticker = (ImageSticker) stickers.get(i);
					mappedPoint = rotatePoint(new float[] {
							event.getX() - offsetX, event.getY() - offsetY },
							sticker.centerX, sticker.centerY, sticker.matrix);
					if (Math.abs(sticker.centerX - mappedPoint[0]) < sticker.width / 2
							&& Math.abs(sticker.centerY - mappedPoint[1]) < sticker.height / 2) {
						// Moves the hit sticker to the end so it draws on top. Stickers with a
						// larger index shift down by one: with indexes 0, 1, 2 and a hit on 0, the
						// others become 0 and 1 and it becomes 2. After removal the list holds
						// stickerCount - 1 items, so the insert appends.
						stickers.remove(i);
						for (ImageSticker item : (ArrayList<ImageSticker>) stickers) {
							if (item.getIndex() > sticker.getIndex()) {
								item.index--;
							}
						}
						sticker.setIndex(stickerCount - 1);
						stickers.add(stickerCount - 1, sticker);
						imageMode = false;
						selectedIndex = stickerCount - 1;
						stickerPressed = false;
						// Leaves only the loop; the code after the labeled block still runs.
						break;
					}
				}
			}

			// Saves the starting state, since each move recomputes from it rather than adding onto
			// the previous move.
			if (imageMode) {
				savedMatrix.set(imageMatrix);
				savedCenterX = centerX;
				savedCenterY = centerY;
			} else if (stickerPressed) {
				// Base distance and angle from the sticker center to the finger, used for the
				// handle's scale ratio and rotation.
				startDistance = stickerDistance(event);
				prevAngle = stickerAngle(event);
			}

			showHandle = false;
			lastTouch.set(event.getX(), event.getY());
			touchMode = DRAG;
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) {
				if (imageMode) {
					// Applies the total offset from the down point to the saved matrix. Moving
					// from x=100 to 130 and then to 150 gives dx 30, then 50, for a net shift of
					// 50, not 80.
					imageMatrix.set(savedMatrix);
					moveDx = event.getX() - lastTouch.x;
					moveDy = event.getY() - lastTouch.y;
					centerX = savedCenterX + moveDx;
					centerY = savedCenterY + moveDy;
					Log.v("MakeupView", "centerX=" + centerX + centerX
							+ " centerY=" + centerY);
					for (int i = 0; i < stickers.size(); i++) {
						ImageSticker sticker = (ImageSticker) stickers.get(i);
						// Stickers get the same total offset, with false while the finger is down
						// and true on ACTION_UP.
						sticker.offsetFromSaved(moveDx, moveDy, false);
						sticker.updateMatrix();
					}
					imageMatrix.postTranslate(moveDx, moveDy);
				} else {
					if (stickerPressed) {
						distance = stickerDistance(event);
						// Dragging the handle out to twice its starting distance from the center
						// gives 2.
						float tScale = distance / startDistance;
						Log.v("MakeupView", "tScale=" + tScale);
						ImageSticker sticker = (ImageSticker) stickers
								.get(stickerCount - 1);
						sticker.zoomBy(tScale, false);
						angle = stickerAngle(event);
						// Rotation applies only to angles strictly between 0 and 180 and to steps
						// under 90 degrees, which drops the jump when the line crosses horizontal.
						if (Math.abs(angle) > 0 && Math.abs(angle) < 180 && Math.abs(angle - prevAngle) < 90) {
							sticker.rotateBy(angle - prevAngle);
						}
						prevAngle = angle;
						sticker.updateMatrix();
					}else{
						moveDx = event.getX() - lastTouch.x;
						moveDy = event.getY() - lastTouch.y;
						ImageSticker sticker = (ImageSticker) stickers
								.get(stickerCount - 1);
						sticker.offsetFromSaved(moveDx, moveDy, false);
						sticker.updateMatrix();
					}
				}
			} else if (touchMode == ZOOM) {
				distance = spacing(event);
				if (distance > PIXEL_THRESHOLD) {
					float tScale = distance / startDistance;
					if (imageMode) {
						imageMatrix.set(savedMatrix);
						// Image zoom is capped at 4 with no lower bound. rScale is the change from
						// the scale at pinch start, applied about the fingers' midpoint.
						scale = savedScale * tScale;
						if (scale > 4) {
							scale = 4;
						}
						float rScale = scale / savedScale;
						imageMatrix.postScale(rScale, rScale, midPoint.x,
								midPoint.y);
						float[] p = new float[9];
						imageMatrix.getValues(p);
						transX = p[2];
						transY = p[5];
						Log.v("MakeupView", "mPreLeft=" + prevLeft
								+ " mPreTop=" + prevTop);
						for (int i = 0; i < stickers.size(); i++) {
							ImageSticker sticker = (ImageSticker) stickers
									.get(i);
							// Each sticker keeps its offset from the image origin, scaled by
							// rScale. With savedTransX 0, savedLeft 100, rScale 1.5 and a new
							// transX of -50, its left becomes -50 + 150 = 100.
							sticker.applyScale(rScale, transX
									+ (sticker.savedLeft - savedTransX) * rScale, transY
									+ (sticker.savedTop - savedTransY) * rScale, false);
							sticker.updateMatrix();
						}
					} else {
						Log.v("MakeupView", "tScale=" + tScale);
						ImageSticker sticker = (ImageSticker) stickers
								.get(stickerCount - 1);
						sticker.zoomBy(tScale, false);
						angle = pointerAngle(event);
						// Tighter limits than the handle drag: angles within 3 degrees of
						// horizontal and steps of 15 degrees or more are not applied.
						if (Math.abs(angle) > 3 && Math.abs(angle) < 177 && Math.abs(angle - prevAngle) < 15) {
							sticker.rotateBy(angle - prevAngle);
						}
						prevAngle = angle;
						sticker.updateMatrix();
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// Commits the drag offsets with true, and shows the handle again after a sticker
			// gesture.
			if (touchMode == DRAG) {
				if (imageMode) {
					for (int i = 0; i < stickers.size(); i++) {
						ImageSticker sticker = (ImageSticker) stickers.get(i);
						sticker.offsetFromSaved(moveDx, moveDy, true);
						sticker.updateMatrix();
					}
					showHandle = false;
				} else {
					if (stickerPressed) {
						distance = stickerDistance(event);
						// The handle scale is committed only when the finger ends more than
						// PIXEL_THRESHOLD from the sticker center.
						if (distance > PIXEL_THRESHOLD) {
							float tScale = distance / startDistance;
							ImageSticker sticker = (ImageSticker) stickers
									.get(stickerCount - 1);
							sticker.zoomBy(tScale, true);
							sticker.updateMatrix();
						}
					}else{
						ImageSticker sticker = (ImageSticker) stickers
								.get(stickerCount - 1);
						sticker.offsetFromSaved(moveDx, moveDy, true);
						sticker.updateMatrix();
					}
					showHandle = true;
				}
			}
			moveDx = 0;
			moveDy = 0;
			// falls through to finish a pending zoom and reset the gesture state
		case MotionEvent.ACTION_POINTER_UP:
			// Commits a pinch: the capped scale becomes the new base and each sticker is placed
			// once more with true.
			if (touchMode == ZOOM) {
				if (imageMode) {
					float rScale = scale / savedScale;
					savedScale = scale;
					float[] p = new float[9];
					imageMatrix.getValues(p);
					transX = p[2];
					transY = p[5];
					Log.v("MakeupView", "mPreLeft=" + prevLeft + " mPreTop="
							+ prevTop);
					for (int i = 0; i < stickers.size(); i++) {
						ImageSticker sticker = (ImageSticker) stickers.get(i);
						sticker.applyScale(rScale, transX
								+ (sticker.savedLeft - savedTransX) * rScale, transY
								+ (sticker.savedTop - savedTransY) * rScale, true);
						sticker.updateMatrix();
					}
					showHandle = false;
				} else {
					distance = spacing(event);
					if (distance > PIXEL_THRESHOLD) {
						float tScale = distance / startDistance;
						ImageSticker sticker = (ImageSticker) stickers
								.get(stickerCount - 1);
						sticker.zoomBy(tScale, true);
						sticker.updateMatrix();
					}
					showHandle = true;
				}
			}
			// After one of two fingers lifts, touchMode is NONE, so the remaining finger moves
			// nothing until a new ACTION_DOWN.
			angle = 0;
			prevAngle = 0;
			startDistance = 0;
			distance = 0;
			stickerPressed = false;
			touchMode = NONE;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger during a handle drag cancels it, deselects the sticker and turns the
			// gesture into an image zoom.
			if (stickerPressed) {
				imageMode = true;
				stickerPressed = false;
				showHandle = false;
				selectedIndex = -1;
			}
			startDistance = spacing(event);
			// Fingers this close leave touchMode unchanged, so no pinch starts.
			if (startDistance > PIXEL_THRESHOLD) {

				if (imageMode) {
					savedMatrix.set(imageMatrix);
					// Pivot for image zoom: the larger coordinate minus half the gap, so x values
					// of 100 and 300 give 300 - 100 = 200.
					PointF pointF = midPoint;
					float x = event.getX(0);
					float y = event.getY(0);
					float tx = event.getX(1);
					float ty = event.getY(1);
					float[] xy = new float[2];
					xy[0] = (tx - x);
					xy[1] = (ty - y);
					xy[0] = Math.abs(xy[0] / 2);
					xy[1] = Math.abs(xy[1] / 2);
					xy[0] = Math.max(x, tx) - xy[0];
					xy[1] = Math.max(y, ty) - xy[1];
					pointF.set(xy[0], xy[1]);
					float[] p = new float[9];
					imageMatrix.getValues(p);
					savedTransX = p[2];
					savedTransY = p[5];
					for (int i = 0; i < stickers.size(); i++) {
						ImageSticker sticker = (ImageSticker) stickers.get(i);
						// Commits any drag made before the second finger landed and clears the
						// offsets, so later commits do not add it again.
						sticker.offsetFromSaved(moveDx, moveDy, true);
						sticker.updateMatrix();
					}
					moveDx = 0;
					moveDy = 0;
					
				} else {					
					if(touchMode == DRAG){
						ImageSticker sticker = (ImageSticker) stickers
								.get(stickerCount - 1);
						sticker.offsetFromSaved(moveDx, moveDy, true);
						sticker.updateMatrix();
						moveDx = 0;
						moveDy = 0;							
					}
					// Base angle for the sticker's pinch rotation.
					prevAngle = pointerAngle(event);
				}

				touchMode = ZOOM;
			}
			break;
		default:
			break;
		}
		// Redraws after every event and returns true, so this view receives the rest of each
		// gesture.
		invalidate();
		return true;
	}
}
