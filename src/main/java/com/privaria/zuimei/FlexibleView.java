/*
 * Renders a bitmap into a private off-screen buffer through a Matrix and copies that buffer to the
 * screen in onDraw. The two-argument constructor reads layout_width and layout_height from the
 * attributes, scales them by display density, and creates the buffer and its Canvas. setBitmap,
 * touch moves and touch releases then clear that Canvas to gray and draw the bitmap through the
 * matrix. setBitmap scales the image to cover the view and aligns it with centerImage. One finger
 * drags and two fingers pinch about their midpoint. On release, zoom below fitScale resets to
 * fitScale, zoom above 4 reverts to the gesture start, and the image is aligned again.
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
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class FlexibleView extends ImageView {

    /**
     * The buffer the view displays; every redraw writes into it, never straight to the screen.
     */
    private Bitmap baseBitmap;	//底圖

	/**
	 * Draws into baseBitmap. The three-argument constructor leaves it null, so setBitmap and touch
	 * handling need the two-argument one.
	 */
	private Canvas canvas;		//canvas 變動的資料在canvas紀錄
    private Bitmap bitmap; 		//圖片
    private float viewWidth; 	//View Width 
    private float viewHeight; 	//View Height 
    /**
     * Also the lowest x scale a pinch may end at.
     */
    private float fitScale; 	//圖片符合的最初比例縮放
    
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    
    private static final int NONE = 0;          //No operation
    private static final int DRAG = 1;          //Move
    private static final int ZOOM = 2;          //Zoom
    private String namespace = "http://schemas.android.com/apk/res/android";
    
    private int touchMode = NONE;
    private PointF startPoint = new PointF();	//第一手指觸摸螢幕時，記錄下來的座標
    private PointF midPoint = new PointF();		//記錄兩隻手指觸摸螢幕的中點
    /**
     * Finger spacing when the pinch began; the current spacing divided by it is the zoom factor.
     */
    private float oldDistance = 1f;				//用來記錄手指間的距離
    private float density = 1f;					//此像素點密度(為MDPI之倍率)
    
	/**
	 * Distance between the first two pointers, e.g. 30 and 40 apart on the axes give 50.
	 */
	private static float spacing(MotionEvent event) {
		//取得 x axis length;
		float x = event.getX(0) - event.getX(1);
		//取得 y axis length;
		float y = event.getY(0) - event.getY(1);		
		return FloatMath.sqrt(x * x + y * y);
	}

    //圖片符合螢幕bestfit 
    private void fitImage()
	{
    	//計算圖片bitmap 大小與螢幕大小的比例
		float scaleX = viewWidth / (float) bitmap.getWidth();
		float scaleY = viewHeight / (float) bitmap.getHeight();
		// max makes the image cover the view on both axes, cropping the longer side. For example,
		// a 300x400 view and a 600x600 bitmap give 0.5 and 0.667, so 0.667 is used. Below 1 the
		// scale replaces the current matrix, whatever its value.
		fitScale =  Math.max(scaleX, scaleY);
		
		//BestFit 比例縮放
		if (fitScale <= 1) 
		{
			matrix.setScale(fitScale, fitScale);
		}
		if (fitScale > 1) 
		{
			matrix.setScale(fitScale, fitScale);
		} 
	}

		//將圖片置中
	private void centerImage() {
		// The rectangle uses the raw bitmap bounds from (0,0) through matrix. Example: 300x400
		// view, 600x600 bitmap at 0.667 gives a 400x400 rect at the origin. Width 400 is not below
		// 300, left is not positive and right is not below 300, so the crop stays left-aligned.
		// Height equals 400, so deltaY stays 0.
		float tempEditHeight = viewHeight;
		float tempEditWidth = viewWidth;

		float deltaX = 0;  
        float deltaY = 0; 
		//取出原圖片的Matrix
		Matrix m1 = new Matrix();
		m1.set(matrix);
		
		RectF rect = new RectF(0,0,bitmap.getWidth(),bitmap.getHeight());
		m1.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
   
        {                                          /* 高度 fix 部分 */
	            /* 如果圖片的高小於View的高 那麼就話图片居中 */ 
        	if(height < tempEditHeight){     
	            deltaY = (tempEditHeight - height)/2 - rect.top;          
	        }else if(rect.top > 0){    /* 如果圖片的頂部在View內，將其往上移動到頂部對齊 */       
	            deltaY = -rect.top;    
	        }else if(rect.bottom < tempEditHeight){ /* 如果圖片的底部在View內，將其往下移動到底部對齊 */
	        	deltaY = viewHeight - rect.bottom;
	        }                         
        }     
        
        {                                          /* 寬度 fix 部分 */
	            /* 如果圖片的寬小於View的寬 那麼就話图片居中 */   
	        if(width < tempEditWidth){  
	        	deltaX = (tempEditWidth - width)/2 - rect.left;          
	        }else if(rect.left > 0){       
	        	deltaX = -rect.left;   
	        }else if(rect.right < tempEditWidth){  
	        	deltaX = viewWidth - rect.right;  
	        }                                      
        }  
	        
		matrix.postTranslate(deltaX, deltaY);
	}

    /**
     * Refits and recentres for the new bitmap. The fit scale replaces the current matrix.
     */
    public void setBitmap(Bitmap bitmap)
    {
    	// The fit scale overwrites any zoom or pan on the previous bitmap.
    	this.bitmap = bitmap;
    	fitImage();
    	centerImage();
    	
    	// Gray clears what the earlier frame left in the buffer before the bitmap is drawn again.
    	canvas.drawColor(Color.GRAY);
    	canvas.drawBitmap(bitmap, matrix, null);
    	invalidate();
    }

	public FlexibleView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
		
		Context mContext = getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        
        // Multiplies the dp layout sizes into pixels, e.g. 1.5 on a 240-dpi screen.
        density = mContext.getApplicationContext().getResources().getDisplayMetrics().density;
        Log.v("FlexibleView",  "mDensity=" + density);
        
        //取得 layout 寬高屬性
        String yieldedWidth_str = attrs.getAttributeValue(namespace,"layout_width");
        String yieldedHeight_str= attrs.getAttributeValue(namespace,"layout_height");
        
        //將字串數字取出並轉換成float 數字;
        Log.d("FlexibleView", yieldedWidth_str);
        Log.d("FlexibleView", yieldedHeight_str);
        
        // Values that do not parse as numbers after the replace, such as match_parent or
        // wrap_content, make Float.parseFloat throw, so the layout must give numeric sizes.
        viewWidth = Float.parseFloat(yieldedWidth_str.replace("dip", "0")) * density;
        viewHeight = Float.parseFloat(yieldedHeight_str.replace("dip", "0")) * density;
        
        Log.d("FlexibleView", "childScreenWidth:"+viewWidth);
        Log.d("FlexibleView", "childScreenHeight:" + viewHeight);
        
        Log.d("FlexibleView", ""+(int)viewWidth);
        Log.d("FlexibleView", ""+(int)viewHeight);
        // The buffer size is the truncated pixel size; a zero width or height makes createBitmap
        // throw.
        baseBitmap = Bitmap.createBitmap((int)viewWidth,(int)viewHeight, Bitmap.Config.ARGB_8888);
        
        // Until setBitmap runs, the source is the buffer itself.
        bitmap = baseBitmap;
        Log.d("FlexibleView" ,"bitmap got");
        
        canvas = new Canvas(baseBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG|Paint.FILTER_BITMAP_FLAG));
        Log.d("FlexibleView" ,"canvas got");
        fitImage();
        centerImage();
        
        Log.d("FlexibleView", "" + matrix);
        canvas.drawColor(Color.GRAY);
        canvas.drawBitmap(bitmap, matrix, null);
        invalidate();
        Log.d("FlexibleView","flexibleView inited");
    }

    public FlexibleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG|Paint.FILTER_BITMAP_FLAG));
        // Copies the buffer unscaled at the origin; the matrix has already been applied when the
        // buffer was drawn.
        canvas.drawBitmap(this.baseBitmap,0, 0,null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("FlexibleView", "onTouch invoked");
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // 單指
        case MotionEvent.ACTION_DOWN:
            //記錄手指按下時的參數;
            savedMatrix.set(matrix);
            // Start point and savedMatrix together let each move use the total displacement since
            // touch down.
            startPoint.set(event.getX(), event.getY());
            touchMode = DRAG;
            break;

        // 多指觸摸
        case MotionEvent.ACTION_POINTER_DOWN:
            oldDistance = spacing(event);
            // A pinch only starts above 10 pixels of spacing; otherwise touchMode stays DRAG from
            // the first finger.
            if (spacing(event) > 10f) {
            	savedMatrix.set(matrix);
            	
                float x = (event.getX(0) + event.getX(1))/2;
                float y = (event.getY(0) + event.getY(1))/2;
            	
                //計算多指觸摸的中點座標
            	midPoint.set(x, y);
            	touchMode = ZOOM;
            }
            break;
            
        case MotionEvent.ACTION_MOVE:
        	  if (touchMode == DRAG) 
            {
                // Rebuilding from the snapshot keeps the pan equal to the finger's total movement.
                matrix.set(savedMatrix);
                matrix.postTranslate(event.getX() - startPoint.x, event.getY()
                        - startPoint.y);
                //重置畫布資料
                canvas.drawColor(Color.GRAY);
                canvas.drawBitmap(bitmap,matrix,null);
                invalidate();
            } 
            else if (touchMode == ZOOM)
            
            {  
          		float newDistance = spacing(event);
          		if (newDistance > 10f)
          		{
          			matrix.set(savedMatrix);
          			// Example: spacing 100 at start, 150 now gives 1.5, multiplied onto the
          			// snapshot's scale about the midpoint.
          			float tempScale = newDistance / oldDistance; 
             
                  //相對縮放,取DownEvent與MoveEvent值合理比例來縮放
                  	matrix.postScale(tempScale, tempScale, midPoint.x, midPoint.y);	

                  	//重置畫布資料
                  	canvas.drawColor(Color.GRAY);
                  	canvas.drawBitmap(bitmap,matrix,null);
                  	invalidate();
               }
            }
            break;
            
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            float[] M = new float[9];
            // M[0] is the x scale factor, which equals the zoom while the matrix has only scale
            // and translation.
            matrix.getValues(M);

            if (touchMode == ZOOM) 
            {
               // setScale drops the pan as well; centerImage below aligns the result again.
               if (M[0] < fitScale)
                {
            	   /* 縮小BESTFIT PARA */
                   matrix.setScale(fitScale, fitScale);
                }

                // Above 4 the whole gesture is undone by going back to the matrix from the second
                // finger's touch.
                if (M[0] > 4.0f) 
               {
              	 matrix.set(savedMatrix);
               }
            }
            // 圖片需要置中
         	centerImage();
            //重置畫布資料
         	canvas.drawColor(Color.GRAY);
         	canvas.drawBitmap(bitmap,matrix,null);
         	invalidate();
            touchMode = NONE;
                    
            break;
        }       
        return true;
    }
}
