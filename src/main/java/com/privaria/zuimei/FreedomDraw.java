/*
 * Shows a stack of framed photo thumbnails over a background image and lets the user drag,
 * pinch-scale and twist the top one with their fingers. At construction each path in
 * BeautyFilter.imagePaths is decoded, shrunk to a thumbnail width, framed in white, saved through
 * BitmapStore and wrapped in a PicItem whose order field decides its layer. All painting goes into
 * one offscreen bitmap through the canvas field. During drag and pinch moves, onTouchEvent
 * repaints the background and layers into it, and onDraw only copies it to the screen at the
 * padding offset. The touch code relies on PicItem.getByOrder and on each item's matrix, posX and
 * posY describing the same centre.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

/**
 * The 2-argument constructor runs the 3-argument one first, so its density scaling applies to the
 * defaults set there. Touch coordinates have paddingX/paddingY subtracted because onDraw places
 * the offscreen bitmap at that offset.
 */
public class FreedomDraw extends View {

	/**
	 * The first entry supplies the default background loaded by both constructors.
	 */
	private Integer[] imageIds = { R.drawable.freedom1, R.drawable.freedom2,
			R.drawable.freedom3, R.drawable.freedom4 };
	private Bitmap backgroundBitmap;
	private int borderWidth;
	private ViewGroup.LayoutParams lp;
	/**
	 * Read once when the view is built, so pictures, lastIndex and every loop below take their
	 * size from the path list at that moment.
	 */
	private int picCount = BeautyFilter.imagePaths.size();
	private float paddingX, paddingY;
	private float thumbWidth;
	private float offsetStepX;
	private float offsetStepY;
	private float mDensity;
	/**
	 * Offscreen target that every layer is painted into through the canvas field; onDraw just
	 * copies it to the screen.
	 */
	Bitmap canvasBitmap;
	private Canvas canvas;
	private PicItem currentPicture;
	/**
	 * 0 means idle, 1 a one-finger drag of the top picture, 2 a two-finger scale and rotate; MOVE
	 * events act only in modes 1 and 2.
	 */
	private int touchMode = 0;

	/**
	 * The index is the load position i, while layering goes by each item's order, looked up with
	 * PicItem.getByOrder.
	 */
	private PicItem[] pictures = new PicItem[picCount];

	public FreedomDraw(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		Context viewContext = getContext();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mDensity = viewContext.getApplicationContext().getResources()
				.getDisplayMetrics().density;
		Log.v("Draw", "mDensity=" + mDensity);
		this.lp = new ViewGroup.LayoutParams(240, 300);
		Log.v("Draw", "lp.width=" + this.lp.width);
		// The 240x300 layout size is multiplied by density and truncated to int: at density 2 both
		// the view and canvasBitmap become 480x600 px.
		this.lp.width *= mDensity;
		this.lp.height *= mDensity;
		setLayoutParams(this.lp);
		// The defaults from the 3-argument constructor are density-independent; multiplying here
		// turns them into pixels, e.g. thumbWidth 120 becomes 240 at density 2.
		this.paddingX *= mDensity;
		this.paddingY *= mDensity;
		this.thumbWidth *= mDensity;
		this.borderWidth *= mDensity;
		this.offsetStepX *= mDensity;
		this.offsetStepY *= mDensity;
		Log.v("Draw", "mPaddingX =" + this.paddingX + " mPaddingY ="
				+ this.paddingY);
		this.canvasBitmap = Bitmap.createBitmap(this.lp.width, this.lp.height,
				Bitmap.Config.ARGB_8888);
		Paint borderPaint = new Paint();
		borderPaint.setColor(Color.GREEN);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(10.0F);

		for (int i = 0; i < this.picCount; i++) {

			Bitmap sourceBitmap = BitmapStore.decodeSampled(
					BeautyFilter.imagePaths.get(i), 480, 640);
			// Brings every thumbnail to thumbWidth wide while keeping its aspect: a 480-px-wide
			// decode with thumbWidth 240 gives a scale of 0.5.
			float scale = this.thumbWidth / sourceBitmap.getWidth();
			Bitmap scaledBitmap = BeautyFilter.scaleBitmap(sourceBitmap, scale);
			// The framed bitmap is borderWidth larger in each direction, and the thumbnail is
			// drawn at borderWidth/2, leaving a white margin of half the border on every side:
			// with borderWidth 20, a 240x320 thumbnail becomes 260x340.
			Bitmap borderedBitmap = Bitmap.createBitmap(scaledBitmap.getWidth()
					+ this.borderWidth,
					scaledBitmap.getHeight() + this.borderWidth,
					Bitmap.Config.ARGB_8888);
			Canvas borderCanvas = new Canvas(borderedBitmap);
			borderCanvas.drawColor(Color.WHITE);
			borderCanvas.drawBitmap(scaledBitmap, this.borderWidth / 2,
					this.borderWidth / 2, borderPaint);
			String fileName = "tmp_with_border" + i;
			getContext();
			// The framed image is written out so its URI can go into BeautyFilter.borderedUris and
			// be decoded again whenever a pinch resizes this picture.
			String savedUri = BitmapStore.saveBitmap(borderedBitmap, fileName).toString();

			BeautyFilter.borderedUris.add(Uri.parse(savedUri));
			// Item i starts i steps from the origin, cascading the stack: at density 1 the picture
			// with i=3 gets 45, 60.
			this.pictures[i] = new PicItem(borderedBitmap, i,
					(float) i * this.offsetStepX, (float) i * this.offsetStepY,
					savedUri);
			// width and height track the current drawn size; pinch scaling later changes them and
			// rebuilds the bitmap to match.
			this.pictures[i].width = pictures[i].bitmap.getWidth();
			this.pictures[i].height = pictures[i].bitmap.getHeight();

			// Both intermediates are recycled once the framed copy exists; only borderedBitmap is
			// kept by the item.
			if (sourceBitmap != null)
				sourceBitmap.recycle();
			if (!scaledBitmap.isRecycled())
				scaledBitmap.recycle();
		}

		// Replaces the background loaded in the 3-argument constructor with a mutable ARGB_8888
		// copy of the same resource, then recycles the decoded original.
		InputStream backgroundStream = getResources().openRawResource(
				this.imageIds[0].intValue());
		Bitmap decodedBackground;
		try {
			decodedBackground = BitmapFactory.decodeStream(backgroundStream);
		} finally {
			closeQuietly(backgroundStream);
		}
		this.backgroundBitmap = decodedBackground.copy(Bitmap.Config.ARGB_8888, true);
		decodedBackground.recycle();
		this.canvas = new Canvas(this.canvasBitmap);
		this.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		// From here pictureList and pictures are the same array, so the touch code sees the items
		// built above.
		pictureList = pictures;
		this.canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		// Layers are painted from order 0 upward, so a higher order ends up on top.
		for (int i = 0; i < this.picCount; i++) {
			currentPicture = PicItem.getByOrder(this.pictureList, i);
			Log.d("tempBitmap.matrix", currentPicture.matrix + "");
			// Shifts the matrix by getCoordinate(1) and getCoordinate(2) less half the bitmap's
			// size, which centres the bitmap on that point.
			currentPicture.matrix.preTranslate(currentPicture.getCoordinate(1) - currentPicture.width / 2,
					currentPicture.getCoordinate(2) - currentPicture.height / 2);
			Log.d("tempBitmap.matrix translate", currentPicture.matrix + "");
			this.canvas.drawBitmap(currentPicture.bitmap, currentPicture.matrix, null);
		}

	}

	private float[] centerPoint;
	/**
	 * Order of the topmost layer; the drag and pinch code always act on the item holding this
	 * order.
	 */
	private int lastIndex = picCount - 1;
	private float downX = 0;
	private float downY = 0;

	private float spareX = 0, spareY = 0;

	/**
	 * The field initializers for picCount, pictures and lastIndex have already run when this body
	 * starts, after the super call.
	 */
	public FreedomDraw(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		backgroundBitmap = loadBitmap(getContext(), imageIds[0]);
		mDensity = 1.0f;
		paddingX = 0;
		paddingY = 8;
		thumbWidth = 120;
		borderWidth = 10;
		offsetStepX = 15;
		offsetStepY = 20;
		lp = null;
		canvasBitmap = null;
		currentPicture = null;
		pictureList = new PicItem[picCount];
		centerPoint = new float[2];
		rotatedPoint = new float[2];
		rotatedPoint2 = new float[2];
		zoomState = 0;
	}

	private float[] rotatedPoint;
	private float[] rotatedPoint2;
	private PicItem[] pictureList;
	private float dragOffsetX = 0;
	private float dragOffsetY = 0;
	private boolean selected = true;
	private int zoomState;

	/**
	 * Distance in pixels between the first two pointers; the event must carry at least two
	 * pointers.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Decodes a raw resource at full size (inSampleSize 1) as RGB_565, closing the stream even
	 * when decoding throws.
	 */
	private static Bitmap loadBitmap(Context context, int resourceId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 1;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;

		InputStream stream = context.getResources().openRawResource(resourceId);
		try {
			return BitmapFactory.decodeStream(stream, null, opt);
		} finally {
			closeQuietly(stream);
		}

	}

	/**
	 * A close failure is only logged, so callers carry on with whatever they decoded.
	 */
	private static void closeQuietly(InputStream stream) {
		try {
			stream.close();
		} catch (IOException e) {
			Log.w("Draw", "stream close failed", e);
		}
	}

	/**
	 * Turns p around (rotalCX, rotalCY) by the inverse of the matrix's rotation, reading only the
	 * scale and skew entries and ignoring translation, so a screen point lands in the picture's
	 * unrotated frame. Example: a 90° matrix (entries 0, -1, 1, 0) turns offset (10, 0) into (0,
	 * -10). Any scale in the matrix scales the offset too.
	 */
	private static float[] rotatePoint(float[] p, float rotalCX,
			float rotalCY, Matrix matrix) {
		float[] matrixArray = new float[9];
		float[] rotalP = new float[2];
		matrix.getValues(matrixArray);
		Log.d("matrix", "matrix in rotalPoint:" + matrix);
		Log.d("matrixArray", "matrixArray in rotalPoint:" + matrixArray);
		float cosX = (p[0] - rotalCX);
		float sinY = (p[1] - rotalCY);
		rotalP[0] = rotalCX + cosX * matrixArray[0] - sinY * matrixArray[1];
		rotalP[1] = rotalCY - cosX * matrixArray[3] + sinY * matrixArray[4];

		return rotalP;

	}

	/**
	 * Span and angle of the previous pinch step; the starting values are replaced on the first
	 * MOVE of each pinch, because firstZoom is true then.
	 */
	private float currentSpan = 480;
	private float startSpan = 480;
	private float currentAngle = 0;
	private float startAngle = 0;
	private boolean firstZoom = true;

	/**
	 * Gives the direction of the line through the first two pointers as 0 to 180 degrees: dx and
	 * dy of the same sign map into 0..90, opposite signs into 90..180. Example: dx 3, dy 4 gives
	 * acos(0.6) ≈ 53.13; dx 3, dy -4 gives ≈ 126.87.
	 */
	private static float angle(MotionEvent event) {
		float angle = 0;
		if ((event.getX(0) - event.getX(1)) * (event.getY(0) - event.getY(1)) > 0) {
			angle = (float) ((float) Math
					.acos(Math.abs(event.getX(0) - event.getX(1))
							/ spacing(event))/ Math.PI * 180);
		} else {
			if ((event.getX(0) - event.getX(1))
					* (event.getY(0) - event.getY(1)) < 0) {
				angle = (float) ((float) Math.acos( -Math.abs(event.getX(0) - event.getX(1))
								/ spacing(event)) / Math.PI * 180);
			} else {// event.getX(0)-event.getX(1)==0或者event.getY(0)-event.getY(1)==0，都有可能
				if ((event.getX(0) - event.getX(1)) == 0) {
					angle = 90;//PI/2
				} else if ((event.getY(0) - event.getY(1)) == 0) {
					angle = 0;
				} else {
					angle = 45;//PI/4
				}
			}
		}
		return angle;
	}

	/**
	 * Returning true for every action keeps the view receiving the rest of each gesture after
	 * ACTION_DOWN. Each call ends with invalidate, so onDraw shows the updated offscreen bitmap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// on touched
		case MotionEvent.ACTION_DOWN:
			Log.d("Draw", "ACTION_DOWN");
			// 从最上层的图片开始查找点中的图片
			for (int i = lastIndex; i >= 0; i--) {
				// Searching from the top order down means the first hit is the visible picture
				// under the finger.
				rotatedPoint = rotatePoint(new float[] { event.getX() - paddingX, event.getY() - paddingY },
						PicItem.getByOrder(this.pictureList, i).posX,
						PicItem.getByOrder(this.pictureList, i).posY,
						PicItem.getByOrder(this.pictureList, i).matrix
				);
				Log.d("Draw", "rotalP in order:" + rotatedPoint[0] + " "
						+ rotatedPoint[1]);

				Log.d("Draw", "prex:" + PicItem.getByOrder(this.pictureList, i).getCoordinate(1));
				Log.d("Draw", "pic width/2:" + PicItem.getByOrder(this.pictureList, i).width);
				// matrix and rectf for touch detect
				Matrix matrix = new Matrix();
				matrix.set(PicItem.getByOrder(this.pictureList, i).matrix);
				RectF rect = new RectF(0, 0, PicItem.getByOrder(this.pictureList, i).width,
						PicItem.getByOrder(this.pictureList, i).height);
				matrix.mapRect(rect);
				Log.d("Draw", "rect" + rect);

				// A hit needs the rotated point within half the width and height of the item's
				// getCoordinate(1)/(2) point, and the touch inside the axis-aligned bounds of the
				// transformed bitmap.
				if ((Math.abs((PicItem.getByOrder(this.pictureList, i).getCoordinate(1))
						- rotatedPoint[0]) < (PicItem.getByOrder(this.pictureList, i).width / 2))
						&& (Math.abs((PicItem.getByOrder(this.pictureList, i).getCoordinate(2))
								- rotatedPoint[1]) < (PicItem.getByOrder(this.pictureList, i).height / 2))
						&& (rect.contains(event.getX() - paddingX, event.getY() - paddingY))) {
					// 保存目标图片
					PicItem finger = PicItem.getByOrder(this.pictureList, i);
					// 把目录后的图层改为原来的叠加次序-1
					for (PicItem k : this.pictureList) {
						// Items above the hit one drop by one and the hit item takes lastIndex, so
						// the rest keep their relative order: with orders 0..3 and a hit on 1,
						// orders 2 and 3 become 1 and 2 and the hit becomes 3.
						if (k.order > PicItem.getByOrder(this.pictureList, i).order)
							k.order--;
					}
					// 把目标图片改为最上层（索引值最大）
					finger.order = this.lastIndex;
					selected = true;
					Log.d("Draw", "found the target picture");
					break;
				}
			}

			// 记录触屏的位置
			downX = event.getX() - paddingX;
			downY = event.getY() - paddingY;
			Log.d("this.X", downX + "");
			Log.d("this.Y", downY + "");
			Log.d("Draw", "event.getX():" + event.getX());
			Log.d("Draw", "event.getX():" + event.getY());
			// Offset from the finger to the top item's point. MOVE adds it back to the finger, so
			// the picture keeps the grab point instead of snapping its centre under the finger.
			// Example: point (100,150) and touch (110,140) give (-10,10); a move to (130,160) puts
			// the centre at (120,170).
			dragOffsetX = PicItem.getByOrder(this.pictureList, lastIndex).getCoordinate(1)
					- (event.getX() - paddingX);
			dragOffsetY = PicItem.getByOrder(this.pictureList, lastIndex).getCoordinate(2)
					- (event.getY() - paddingY);
			Log.d("CX", dragOffsetX + "");
			Log.d("CY", dragOffsetY + "");
			selected = true;

			touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The second finger only starts a pinch when it is more than 10 px from the first.
			if(spacing(event)>10f){
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// firstZoom lets the next pinch read its starting span and angle again; mode 0 also
			// stops any drag until a new ACTION_DOWN.
			firstZoom = true;
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// 拖动图片
			if (touchMode == 1) {
				Log.d("Draw", "ACTION_MOVE");
				Log.d("Draw", "ACTION_DRAG");

				// 计算触屏的位置
				downX = event.getX() - paddingX;
				downY = event.getY() - paddingY;
				Log.d("this.X", downX + "");
				Log.d("this.Y", downY + "");
				// 重绘背景和当前图片以下的图层
				canvas.drawBitmap(backgroundBitmap, 0, 0, null);
				for (int i = 0; i < this.lastIndex; i++) {
					currentPicture = PicItem.getByOrder(this.pictureList, i);
					canvas.drawBitmap(currentPicture.bitmap, currentPicture.matrix, null);
				}
				currentPicture = PicItem.getByOrder(this.pictureList, lastIndex);

				Log.d("Draw", "tempBitmap.matrix:" + currentPicture.matrix);
				rotatedPoint = rotatePoint(new float[] { downX, downY },
						currentPicture.posX, currentPicture.posY,
						currentPicture.matrix);
				Log.d("Draw", "rotalP after order:" + rotatedPoint[0] + " "
						+ rotatedPoint[1]);
				Log.d("preX and preY",
						String.valueOf(PicItem.getByOrder(this.pictureList, lastIndex)
								.getCoordinate(1))
								+ " : "
								+ String.valueOf(PicItem.getByOrder(this.pictureList,
										lastIndex).getCoordinate(2)));

				Log.d("Draw", "X:" + downX + "Y: " + downY);
				Matrix matrix = new Matrix();
				matrix.set(PicItem.getByOrder(this.pictureList, lastIndex).matrix);
				RectF rect = new RectF(0, 0,
						PicItem.getByOrder(this.pictureList, lastIndex).width,
						PicItem.getByOrder(this.pictureList, lastIndex).height);
				matrix.mapRect(rect);
				Log.d("Draw", "rect" + rect);
				Log.d("Draw",
						"rect"
								+ Math.abs(downX
										- PicItem.getByOrder(this.pictureList, lastIndex)
												.getCoordinate(1)));
				Log.d("Draw",
						"1>"
								+ (PicItem.getByOrder(this.pictureList, lastIndex).width / 2));
				Log.d("Draw",
						"2>"
								+ Math.abs(downY
										- (PicItem.getByOrder(this.pictureList, lastIndex)
												.getCoordinate(2))));
				Log.d("Draw",
						"3>"
								+ (PicItem.getByOrder(this.pictureList, lastIndex).height / 2));
				Log.d("Draw",
						"4>"
								+ (rect.contains(event.getX() - paddingX,
										event.getY() - paddingY)));

				// The move is accepted if the finger is inside the transformed bounds, or within
				// half a width and height of the item's point without rotation; otherwise the
				// picture is redrawn where it was.
				if (rect.contains(event.getX() - paddingX, event.getY()
						- paddingY)
						|| ((Math.abs((PicItem.getByOrder(this.pictureList, lastIndex)
								.getCoordinate(1)) - downX) < (PicItem.getByOrder(this.pictureList,
								lastIndex).width / 2))
								&& (Math.abs((PicItem.getByOrder(this.pictureList,
										lastIndex).getCoordinate(2))
										- downY) < (PicItem.getByOrder(this.pictureList,
										lastIndex).height / 2)))) {
					Log.i("the reeal width", String.valueOf(currentPicture.width));
					Log.d("Draw","tempBitmap.matrix before rotalC:" + currentPicture.matrix);
					float halfBitmapW = currentPicture.width / 2;// halfbitmap width
																// and height
					float halfBitmapH = currentPicture.height / 2;
					float carCenterX = downX + dragOffsetX;
					float carCenterY = downY + dragOffsetY;
					Matrix matrix1 = currentPicture.matrix;//减法开始
					float[] p = new float[2];
					float[] matrixArray = new float[9];
					matrix1.getValues(matrixArray);
					// Only the translation entries change. They are set so the matrix maps the
					// bitmap's centre (halfW, halfH) onto the new centre, keeping rotation and
					// scale. Example: unrotated at scale 1, a 140x180 bitmap centred on (120,170)
					// gets translation (50,80).
					float centerX = carCenterX - (halfBitmapW * matrixArray[0])
							- (halfBitmapH * matrixArray[1]);
					float centerY = carCenterY - (halfBitmapW * matrixArray[3])
							- (halfBitmapH * matrixArray[4]);
					matrixArray[2] = centerX;
					matrixArray[5] = centerY;
					matrix1.setValues(matrixArray);
					p[0] = centerX;
					p[1] = centerY;//减法结束
					centerPoint = p;
					Log.d("Draw", "rotalC:" + centerPoint[0] + " " + centerPoint[1]);
					Log.d("Draw", "tempBitmap.matrix when shooted:"
							+ currentPicture.matrix);
					canvas.drawBitmap(currentPicture.bitmap, currentPicture.matrix, null);

					// posX/posY hold the centre that later rotations and rescales pivot on.
					currentPicture.posX = downX + dragOffsetX;
					currentPicture.posY = downY + dragOffsetY;

				} else {
					// 如果图片越过边界，保留上次的矩阵
					Log.d("Draw","tempBitmap.matrix not shooted:" + currentPicture.matrix);
					canvas.drawBitmap(currentPicture.bitmap, currentPicture.matrix, null);
				}

			}// 缩放图片
			else if (touchMode == 2) {
				Log.d("Draw", "ACTION_ZOOM");
				Log.d("set the background", "aa double point");
				zoomState = 2;
				// Same repaint of background and lower layers as in a drag.
				canvas.drawBitmap(backgroundBitmap, 0, 0, null);
				invalidate();

				for (int i = 0; i < lastIndex; i++) {
					currentPicture = PicItem.getByOrder(this.pictureList, i);
					canvas.drawBitmap(currentPicture.bitmap, currentPicture.matrix, null);
				}
				currentPicture = PicItem.getByOrder(this.pictureList, lastIndex);

				rotatedPoint = rotatePoint(new float[] {
						event.getX(0) - paddingX, event.getY(0) - paddingY },
						currentPicture.posX, currentPicture.posY,
						currentPicture.matrix);
				rotatedPoint2 = rotatePoint(new float[] {
						event.getX(1) - paddingX, event.getY(1) - paddingY },
						currentPicture.posX, currentPicture.posY,
						currentPicture.matrix);
				Log.d("Draw", "rotalP in double point:" + rotatedPoint[0] + " "
						+ rotatedPoint[1]);
				Log.d("Draw", "rotalP_2 in double point:" + rotatedPoint[0]
						+ " " + rotatedPoint[1]);
				// when double tap in current Picture
				if ((Math.abs((rotatedPoint[0])
						- (PicItem.getByOrder(this.pictureList, lastIndex).getCoordinate(1))) < (PicItem
						.getByOrder(this.pictureList, lastIndex).width / 2))
						&& (Math.abs((rotatedPoint[1])
								- (PicItem.getByOrder(this.pictureList, lastIndex)
										.getCoordinate(2))) < (PicItem
								.getByOrder(this.pictureList, lastIndex).height / 2))
						&& (Math.abs((rotatedPoint2[0])
								- (PicItem.getByOrder(this.pictureList, lastIndex)
										.getCoordinate(1))) < (PicItem
								.getByOrder(this.pictureList, lastIndex).width / 2))) {
					Math.abs((rotatedPoint2[1])
							- (PicItem.getByOrder(this.pictureList, lastIndex)
									.getCoordinate(2)));
				}
				// Captured once per pinch so the first step has a baseline.
				if (firstZoom) {
					startSpan = spacing(event);
					startAngle = angle(event);
					Log.d("Draw", "preCos:" + startAngle);
					firstZoom = false;
				}
				currentSpan = spacing(event);
				currentAngle = angle(event);
				if ((currentSpan - startSpan) != 0) {
					currentPicture.lastHeight = currentPicture.height;
					currentPicture.lastWidth = currentPicture.width;

					// Growth is the span change divided by the new span, applied to width and
					// height alike: a span going from 200 to 220 gives 20/220 ≈ 0.091, so a width
					// of 140 becomes about 152.7.
					float scalePercent = (currentSpan - startSpan)
							/ currentSpan;
					Log.d("Draw", "scale:" + scalePercent);
					currentPicture.width *= (1 + scalePercent);
					currentPicture.height *= (1 + scalePercent);
					// A size of 1.5 times the view or more, or 50 px or less on either side, is
					// undone by restoring the size saved before this step.
					if (currentPicture.width >= (1.5 * lp.width)
							|| currentPicture.height >= (1.5 * lp.height)
							|| currentPicture.width <= (50)
							|| currentPicture.height <= (50)) {
						currentPicture.width = currentPicture.lastWidth;
						currentPicture.height = currentPicture.lastHeight;
					}

					Log.d("tempBitmap.pic", currentPicture.bitmap + "");
					// Each resize rescales the framed image saved at construction, not the current
					// bitmap, so repeated steps never resample an already resampled copy.
					Bitmap originalBitmap = BitmapStore
							.decodeUri(currentPicture.uri);
					currentPicture.bitmap = Bitmap.createScaledBitmap(
							originalBitmap, (int) currentPicture.width,
							(int) currentPicture.height, true);
					if (!originalBitmap.isRecycled())
						originalBitmap.recycle();
					Log.i("new Width",String.valueOf(PicItem.getByOrder(this.pictureList, lastIndex).width));
					float halfBitmapW = currentPicture.width / 2;// halfbitmap
																// width and
																// height
					float halfBitmapH = currentPicture.height / 2;
					float oriX = currentPicture.posX;
					float oriY = currentPicture.posY;
					Matrix matrix1 = currentPicture.matrix;
					float[] matrixArray = new float[9];
					matrix1.getValues(matrixArray);
					// Translation is recomputed with the new half-size so the resized bitmap stays
					// centred on posX, posY.
					float centerX = oriX - (halfBitmapW * matrixArray[0])
							- (halfBitmapH * matrixArray[1]);
					float centerY = oriY - (halfBitmapW * matrixArray[3])
							- (halfBitmapH * matrixArray[4]);
					matrixArray[2] = centerX;
					matrixArray[5] = centerY;
					matrix1.setValues(matrixArray);
				}
				// 图片顺着手指旋转方向调整
				// 1.当旋转角度的绝对值小于177度且大于3度；2.当变化角度的绝对值小于15度时；
				// 旋转中心用图片的中心
				if (Math.abs(currentAngle) > 3
						&& Math.abs(currentAngle) < 177
						&& Math.abs(currentAngle - startAngle) < 15) {
					Log.d("Draw","tempbitmap.width before rotate:"+ currentPicture.width);
					Log.d("Draw","tempbitmap.height before rotate:"+ currentPicture.height);
					// Rotation applies only when the finger line is more than 3° from horizontal
					// and the step is under 15°. Because angle() folds directions into 0..180, a
					// near-horizontal line can jump from about 2° to about 178°, and these limits
					// skip such steps.
					currentPicture.matrix.postRotate(currentAngle - startAngle,
							currentPicture.posX,
							currentPicture.posY);
					Log.d("Draw","tempbitmap.width after rotate:"+ currentPicture.width);
					Log.d("Draw","tempbitmap.height after rotate:"+ currentPicture.height);
					// modify bitmap ref location after rotate
					float halfBitmapW = currentPicture.width / 2;// halfbitmap
																// width and
																// height
					float halfBitmapH = currentPicture.height / 2;
					float oriX = currentPicture.posX;
					float oriY = currentPicture.posY;
					Matrix matrix1 = currentPicture.matrix;
					Log.d("Draw","tempBitmap.matrix before getT:"+ currentPicture.matrix);
					float[] p = new float[2];
					float[] matrixArray = new float[9];
					matrix1.getValues(matrixArray);
					// After the rotation the translation is set again from the new matrix entries,
					// pinning the bitmap centre on posX, posY.
					float centerX = oriX - (halfBitmapW * matrixArray[0])
							- (halfBitmapH * matrixArray[1]);
					float centerY = oriY - (halfBitmapW * matrixArray[3])
							- (halfBitmapH * matrixArray[4]);
					matrixArray[2] = centerX;
					matrixArray[5] = centerY;
					matrix1.setValues(matrixArray);
					p[0] = centerX;
					p[1] = centerY;//减法结束
					Log.d("Draw","tempBitmap.matrix after getT:"+ currentPicture.matrix);
					Log.d("Draw","tempbitmap.width after translate:"+ currentPicture.width);
					Log.d("Draw","tempbitmap.height after translate:"+ currentPicture.height);
				}

				// Storing this step's span and angle makes each later step scale and rotate by the
				// change since the previous MOVE, not since the pinch began.
				startAngle = currentAngle;
				startSpan = currentSpan;
				Log.d("draw the scaled bitmap", "aa");
				canvas.drawBitmap(currentPicture.bitmap, currentPicture.matrix, null);
				Log.i("preX and preY",String.valueOf(currentPicture.posX) + " : "+ String.valueOf(currentPicture.posY));
			}
			break;
		// off drag
		case MotionEvent.ACTION_UP:
			// Lifting the last finger clears the drag offset and returns to idle.
			dragOffsetX = 0;
			dragOffsetY = 0;
			selected = false;
			touchMode = 0;
			break;
		}
		
		invalidate();
		Log.i("preX and preY",String
				.valueOf(currentPicture.posX)
				+ " : "
				+ String
						.valueOf(currentPicture.posY));
		return true;
	}

	@Override
	public void onDraw(Canvas drawCanvas) {
		super.onDraw(drawCanvas);
		// The offscreen bitmap is drawn at the padding offset, matching the padding subtracted
		// from touch points; the filter turns on antialiasing and bitmap filtering for this draw.
		drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		drawCanvas.drawBitmap(canvasBitmap, paddingX, paddingY, null);
	}

	/**
	 * Needs the canvas created by the constructor. Replaces the background with an RGB_565 decode
	 * of resId and repaints every layer from order 0 up before requesting a redraw.
	 */
	public final void setBackgroundRes(int resId) {
		this.backgroundBitmap = loadBitmap(this.getContext(), resId);
		canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		for (int i = 0; i < this.picCount; i++) {
			currentPicture = PicItem.getByOrder(this.pictureList, i);
			canvas.drawBitmap(currentPicture.bitmap, currentPicture.matrix, null);
		}
		invalidate();
	}
}
