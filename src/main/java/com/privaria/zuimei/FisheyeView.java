/*
 * Shows a bitmap through a Matrix and switches between two touch behaviours on magnifyState. When
 * magnifyState is true, one finger drags the image and two fingers pinch-zoom it about the view
 * centre, with scale capped at 3, and fixBorder or centerBitmap shift the mapped bitmap rectangle
 * against the view edges. When it is false, a touch inside the mapped bitmap draws a green circle
 * that follows the finger; on release the bitmap is replaced by BulgeFilter.applyBulge at that
 * point in bitmap pixels, and the listener is told. Centring reads viewWidth, viewHeight and the
 * bitmap size, so setViewSize and setBitmap must run before zoom or centring calls.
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
import com.privaria.zuimei.filter.BulgeFilter;

public class FisheyeView extends View
{
  /**
   * Called after a single-touch release has replaced bitmap with a bulged copy.
   */
  public static interface OnChangeListener
  {
    public abstract void onChanged();
  }

	final static String TAG = "FisheyeView";
	
	/**
	 * The transform onDraw uses for the bitmap; every zoom, drag and centring step changes it in
	 * place.
	 */
	private Matrix 					matrix;
	/**
	 * Snapshot taken at gesture start; each move rebuilds matrix from it, so displacement and
	 * scale are measured from the first touch rather than piling up per event.
	 */
	private Matrix 					savedMatrix;
	private Paint 					paint;
	private BulgeFilter 			imageProcessor;
	private OnChangeListener 		listener;
	
	public Bitmap 					bitmap;

	/**
	 * Fixed 5-pixel shift, subtracted from touch coordinates and added to the bitmap rectangle's
	 * origin before mapping.
	 */
	private float 					offsetX;
	private float 					offsetY;
	/**
	 * Centre of the green circle; onDraw only draws it while both values are above zero, so
	 * resetting them to zero hides it.
	 */
	private float 					touchX;
	private float 					touchY;
	private int 					viewWidth;
	private int 					viewHeight;
	private FloatPoint 				vector;
	/**
	 * 0 means idle, 1 means drag (magnify) or a pending bulge touch, 2 means pinch zoom.
	 */
	private int 					mode;
	private PointF 					downPoint;
	private PointF 					midPoint;
	private float 					startDistance;
	private float 					minScale;
	private int 					bitmapWidth;
	private int 					bitmapHeight;
	/**
	 * Written by isPointInBitmap as the touch position relative to the bitmap's on-screen origin,
	 * still in screen scale.
	 */
	private float 					curX;
	private float 					curY;
	private float 					curScale;
	/**
	 * Scale committed at the end of the last zoom; pinch and scaleBy compute the new curScale
	 * relative to it.
	 */
	private float 					lastScale;
	private boolean 				magnifyState;

	public FisheyeView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	public FisheyeView(Context context, AttributeSet attrs,	int defStyle)
	{
		super(context, attrs, defStyle);
		this.mode = 0;		// NONE
		this.vector = new FloatPoint(0.0F, 0.0F);
		this.offsetX = 5.0F;
		this.offsetY = 5.0F;
		this.touchX = 0.0F;
		this.touchY = 0.0F;
		this.imageProcessor = new BulgeFilter();
		this.paint = new Paint();
		this.matrix = new Matrix();
		this.savedMatrix = new Matrix();
		this.downPoint = new PointF();
		this.midPoint = new PointF();
		this.startDistance = 1.0F;
		this.minScale = 1.0F;
		this.curX = 0.0F;
		this.curY = 0.0F;
		this.curScale = 1.0F;
		this.lastScale = 1.0F;
		this.magnifyState = false;
	}

	// get distance of two touch point
	private static float spacing(MotionEvent event) 
	{
		// Distance between the first two pointers, e.g. (0,0) and (30,40) give 50.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Maps the offset bitmap rectangle through matrix to get its on-screen size and reads the
	 * translation from the matrix values. It also sets curX and curY, which the bulge step in
	 * onTouchEvent depends on.
	 */
	private boolean isPointInBitmap(float x, float y) 
	{
		float[] mImageMatrixValues = new float[9];	/* 儲存 Matrix 目前的值用 */
		this.matrix.getValues(mImageMatrixValues);
		
		Matrix imageMatrix = new Matrix();	/* 用來記錄目前Bitmap的Matrix，不會變更 this.matrix 的值 */
		imageMatrix.set(this.matrix);
		
		RectF rect = new RectF(this.offsetX, this.offsetY,	bitmapWidth + this.offsetX, bitmapHeight + this.offsetY);

		Log.d(TAG, "matrix IN checkBorder:" + this.matrix);
		Log.d(TAG, "rect IN checkBorder:" + rect);
		
		imageMatrix.mapRect(rect);
		
		Log.d(TAG, "rect IN checkBorder:" + rect);
		
		imageMatrix.getValues(mImageMatrixValues);
		int newWidth = (int) rect.width();
		int newHeight = (int) rect.height();
		
		// Indices 2 and 5 of the 3x3 value array hold the x and y translation.
		int startx = (int) mImageMatrixValues[2];
		int starty = (int) mImageMatrixValues[5];
		
		Log.v(TAG, "startx=" + startx + " starty=" + starty);			
		// Example: translation 20, touch x 50, offset 5 gives curX 35.
		this.curX = this.offsetX + x - startx;
		this.curY = this.offsetY + y - starty;
		Log.v(TAG, "mCurX=" + this.curX + " mCurY=" + this.curY);
		
		/* 判斷點選位置是否為Bitmap */
		boolean matchX = (startx >= 0 && x >= startx && x < startx + newWidth) || (startx < 0 && x >= 0 && x < startx + newWidth);
		boolean matchY = (y >= 0 && y >= starty && y < starty + newHeight) || (y < 0 && y >= starty && y < starty + newHeight);
				
		return matchX && matchY;
	}

	/**
	 * Shifts the mapped bitmap so its centre sits on the view centre on both axes, whatever its
	 * size. Example: view height 800, mapped height 600, top 50 gives deltaY (800-600)/2-50 = 50,
	 * moving the top to 100.
	 */
	private void centerBitmap()   
	{
		float deltaX = 0;  
        float deltaY = 0; 
        
        Matrix imageMatrix = new Matrix();
        
        Log.d(TAG, "matrix" + this.matrix);
        Log.d(TAG, "bmHeight" + this.bitmapHeight);
        Log.d(TAG, "bmWidth" + this.bitmapWidth);
        imageMatrix.set(matrix);
        RectF rect = new RectF(this.offsetX, this.offsetY, this.bitmapWidth + this.offsetX, this.bitmapHeight + this.offsetY);
        Log.d(TAG, "rect:" + rect);
		imageMatrix.mapRect(rect);
        Log.d(TAG, "rect after:" + rect);
		float newHeight = rect.height();
		float newWidth = rect.width();
        
  
        { 
            float viewH = viewHeight;  
            //將圖片在View中垂直居中  
            deltaY = (viewH - newHeight)/2 - rect.top;  
        }  
        
        { 
            float viewW = this.viewWidth; 
            //將圖片在View中水平居中  
            deltaX = (viewW - newWidth)/2 - rect.left;  
    	}  
        
        // postTranslate applies after any scale already in matrix, so the shift is in screen
        // pixels.
        matrix.postTranslate(deltaX, deltaY);
		        
	}
	
	/**
	 * Per axis, a mapped image smaller than the view is centred. A larger one has any gap at an
	 * edge closed by pulling that edge flush. Example: view width 480, mapped width 960: left 30
	 * gives deltaX -30; left -560 with right 400 gives deltaX 80.
	 */
	private void fixBorder()   
	{  
	       
		float deltaX = 0;  
		float deltaY = 0;   
		
		Matrix imageMatrix = new Matrix();
		imageMatrix.set(matrix);
		RectF rect = new RectF(this.offsetX, this.offsetY, this.bitmapWidth + this.offsetX, this.bitmapHeight + this.offsetY);
		
		Log.d(TAG, "rect IN checkBorder:" + rect);
		
		imageMatrix.mapRect(rect);
		float newHeight = rect.height();
		float newWidth = rect.width();
		
		
		{                                          /* 高度 fix 部分 */
			float viewH = this.viewHeight;  
		   
		                  /* 如果圖片的高小於View的高 那麼就話图片居中 */ 
			if(newHeight < viewH){     
				deltaY = (viewH - newHeight)/2 - rect.top;          
			}else if(rect.top > 0){    /* 如果圖片的頂部在View內，將其往上移動到頂部對齊 */       
				deltaY = -rect.top;    
			}else if(rect.bottom < viewH){ /* 如果圖片的底部在View內，將其往下移動到底部對齊 */
				deltaY = viewHeight - rect.bottom;
			}                         
		} 
		
		{
			float viewW = this.viewWidth; 
		    /* 如果圖片的寬小於View的寬 那麼就話图片居中 */   
			if(newWidth < viewW){  
				deltaX = (viewW - newWidth)/2 - rect.left;      
			}else if(rect.left > 0){       
				deltaX = -rect.left;   
			}else if(rect.right < viewW){  
				deltaX = viewW - rect.right;  
			}                                      
		} 
		matrix.postTranslate(deltaX , deltaY);   
	}

	public final void resetZoom()
	{
		float scale = 1;
		this.curScale = scale;
		// setScale replaces the whole matrix, dropping any pan, so centerBitmap is needed
		// afterwards.
		this.matrix.setScale(scale, scale, this.viewWidth / 2, this.viewHeight / 2);
		this.lastScale = scale;
		centerBitmap();
	}

	/**
	 * Scales relative to lastScale and keeps the result between minScale and 3. Example: lastScale
	 * 2 and scale 2 give 4, cut to 3, which becomes the new lastScale.
	 */
	public final void scaleBy(float scale) 
	{
		this.curScale = this.lastScale * scale;
		if (this.curScale > 3.0F) 
		{
			this.curScale = 3.0F;
		}
		if (this.curScale <= this.minScale) 
		{
			this.curScale = this.minScale;
		}
		if (this.curScale > 3.0F) 
		{
			this.curScale = 3.0F;
		}
		this.matrix.setScale(this.curScale, this.curScale, this.viewWidth / 2, this.viewHeight / 2);
		this.lastScale = this.curScale;
		centerBitmap();
	}

	public final void setViewSize(int width, int height) 
	{
		this.viewWidth = width;
		this.viewHeight = height;
	}

	/**
	 * With isChanged true the current placement is kept, which the bulge path relies on so the
	 * edited image does not jump.
	 */
	public final void setBitmap(Bitmap bm, boolean isChanged)
	{
		this.bitmapWidth = bm.getWidth();
		this.bitmapHeight = bm.getHeight();
		this.bitmap = bm;
		if (!isChanged)
		{
			centerBitmap();
		}
	}

	public final void setListener(OnChangeListener listener) 
	{
		this.listener = listener;
	}

	public final void setMagnifyState(boolean state) 
	{
		this.magnifyState = state;
	}

	@Override
	public void onDraw(Canvas canvas)	
	{
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 7));
		super.onDraw(canvas);
		
		Log.d(TAG, "mCurScale:" + this.curScale);
		Log.d(TAG, "bmWidth:" + this.bitmapWidth);
		Log.d(TAG, "bmHeight:" + this.bitmapHeight);
		Log.d(TAG, "mIsMagnifyState" + this.magnifyState);
		Log.d(TAG, "matrix:" + this.matrix);
		
		Paint paint = new Paint();
		
		paint.setFlags(Paint.ANTI_ALIAS_FLAG );
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		paint.setFlags(Paint.DITHER_FLAG );
				
		if (bitmap != null) 
		{
			canvas.drawBitmap(bitmap, this.matrix, paint);
			Log.d(TAG, "bitmap.getWidth()after draw:" + bitmap.getWidth());	
			Log.d(TAG, "bitmap.getHeight():" + bitmap.getHeight());
		}
				
		// The circle radius is EyeParams.range times curScale, so it shows on screen the area the
		// bulge covers in bitmap pixels.
		if (!this.magnifyState) 
		{
			this.paint.setColor(Color.GREEN);
			this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			
			if ((this.touchX > 0.0F) && (this.touchY > 0.0F)) 
			{
				this.paint.setStrokeWidth(2.0F);
				this.paint.setStyle(Paint.Style.STROKE);
				float radius = EyeParams.range  * this.curScale;
				canvas.drawCircle(this.touchX, this.touchY, radius, this.paint);
			}
		}
		
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{	
		// Masking removes the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
		// extra finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) 
		{
		  case MotionEvent.ACTION_POINTER_DOWN:
		  {
			Log.d(TAG, "ACTION_POINTER_DOWN");
			if (!this.magnifyState)
				break;
			this.startDistance = spacing(event);
			// Pinch only starts once the fingers are more than 10 pixels apart; closer than that,
			// mode is left unchanged.
			if (this.startDistance > 10.0F)
			{
				this.savedMatrix.set(this.matrix);
				this.midPoint.set((event.getX(0) + event.getX(1)) / 2.0F,
						(event.getY(0) + event.getY(1)) / 2.0F);
				this.mode = 2;
				Log.d(TAG, "SET mode to ZOOM");
			}
			break;
		  }
		  case MotionEvent.ACTION_DOWN:
		  {
			Log.d(TAG, "ACTION_DOWN");
			if (this.magnifyState)
			{
				this.savedMatrix.set(this.matrix);
				this.downPoint.set(event.getX(), event.getY());
				this.mode = 1;
			}
			else 
			{
				this.vector.x = event.getX() - this.offsetX;
				this.vector.y = event.getY() - this.offsetY;
				// The circle and mode 1 are only set when the touch lands on the mapped bitmap;
				// otherwise the release will not bulge.
				if (isPointInBitmap(this.vector.x, this.vector.y)) 
				{
					this.touchX = event.getX() - this.offsetX;
					this.touchY = event.getY() - this.offsetY;
					this.mode = 1;
				}
			}
			break;
		  }
		  case MotionEvent.ACTION_UP:
		  case MotionEvent.ACTION_POINTER_UP:
			
			if (this.magnifyState)
			{
				if (this.mode == 2) {
					if (this.mode == 2) 
					{			
						// Below minScale the matrix is rebuilt about the view centre and
						// recentred. Above 3 it is only rescaled.
						if (this.curScale < this.minScale)
						{
							this.curScale = this.minScale;
							this.matrix.setScale(this.curScale, this.curScale, this.viewWidth / 2, this.viewHeight / 2);
							centerBitmap();
						}
						if (this.curScale > 3.0F) 
						{
							this.curScale = 3.0F;
							this.matrix.setScale(this.curScale, this.curScale, this.viewWidth / 2, this.viewHeight / 2);
						}
					}
					// Committing the scale here makes the next pinch start from it.
					this.lastScale = this.curScale;
				}
				else if (this.mode == 1)
				{   
					// Ends a drag by closing any gap the last move left at an edge.
					fixBorder();
				}
				this.mode = 0;
				break;
			}
			
			if (this.mode == 1) 
			{			
				this.vector.x = event.getX() - this.offsetX;
				this.vector.y = event.getY() - this.offsetY;
				
				// Called only to refresh curX and curY for the release point; the boolean result
				// is not used.
				isPointInBitmap(this.vector.x, this.vector.y);
				
				Log.v(TAG, "VectorM.x=" + this.vector.x + " VectorM.y=" + this.vector.y);
				// Dividing by curScale turns screen distance into bitmap pixels, e.g. curX 300 at
				// scale 2 gives column 150.
				this.bitmap = BulgeFilter.applyBulge(bitmap, (int)(this.curX/this.curScale),(int)(this.curY/this.curScale),
						EyeParams.range, EyeParams.strength);
				
				setBitmap(this.bitmap, true);
								
				// listener must be set before a bulge release, since it is called without a check.
				this.listener.onChanged();
			}
			this.vector.x = 0.0F;
			this.vector.y = 0.0F;
			this.touchX = 0.0F;
			this.touchY = 0.0F;
			this.mode = 0;
			break;
		  case MotionEvent.ACTION_MOVE:
		  {
			  if (this.magnifyState) 
			  {
		        if (this.mode == 1)
		        {
		        	Log.d(TAG, "ACTION_MOVE_DRAG");
		        	// New matrix = snapshot plus total finger displacement since ACTION_DOWN, then
		        	// edges are fixed.
		        	this.matrix.set(this.savedMatrix);
		        	this.matrix.postTranslate(event.getX() - this.downPoint.x, event.getY()	- this.downPoint.y);
		        	fixBorder();
		        }
		        else if (this.mode == 2) 
		        {

		      		float distance = spacing(event);
		      		
		      		if (distance > 10.0F)
		      		{
		      			{
		      				this.matrix.set(this.savedMatrix);
		      				// Example: start distance 100, now 150, lastScale 1 give curScale 1.5.
		      				this.curScale = (distance / this.startDistance * this.lastScale);
		      				Log.d(TAG, "mCurScale in ACTION_MOVE" + this.curScale);
		      				if (this.curScale > 3.0F)
		      					this.curScale = 3.0F;
		      				// savedMatrix already carries lastScale, so only the ratio is applied
		      				// on top of it.
		      				float tempScale = this.curScale / this.lastScale; 
		      				Log.d(TAG, "ACTION_MOVE_ZOOM");
		      				Log.d(TAG, "(screenH)/2" + this.viewHeight/2);
		      				Log.d(TAG, "(screenW)/2" + this.viewWidth/2);
		      				this.matrix.postScale(tempScale, tempScale, viewWidth/2, this.viewHeight/2);
		      			}
		      		}
		        }
			  }
			  else if (this.mode == 1) 
				{
					this.touchX = (event.getX() - this.offsetX);
					this.touchY = (event.getY() - this.offsetY);
				}
			}
		}
		
		// Every event redraws, and returning true keeps the later events of the gesture coming to
		// this view.
		invalidate();
		return true;
	}

}
