/*
 * Lets the user move and resize the view itself by touch: a one-finger drag shifts its layout
 * frame, and a two-finger pinch grows or shrinks the frame in small steps weighted toward the
 * pinch point held in center. On release, fitBitmap trims the frame to the bitmap's aspect ratio,
 * reScale clamps its size using startWidth, screenHeight, minScale and maxScale, and rebound
 * slides it to center in or cover bounds. bounds, screenWidth and screenHeight are package fields
 * not assigned here; the first onLayout copies bounds into originalRect. setImageBitmap should run
 * before layout so the bitmap size is known.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropView extends ImageView {
    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        Log.d("CropView","bitmap got");
        Log.d("CropView","canvas got");
        Log.d("CropView","CropView inited");

    }
    

    public CropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    }

   
    /**
     * Euclidean distance between the first two pointers, e.g. (0,0) and (30,40) give 50; getX(1)
     * throws if the event has fewer than two pointers, so callers only use it in two-finger cases.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Returns false before any pinch, since center is still null, and the caller then only
     * rebounds. width and height are captured before clamping so the later ratios compare old size
     * with new.
     */
    private boolean reScale() {
    	Log.d(TAG, "rEsCALE in ");
        int width;
        int height;
        width = getWidth();
        height = getHeight();
        Log.d(TAG, "getWidth() in ReScale():"+getWidth());
        Log.d(TAG, "getHeight() in ReScale():"+getHeight());
        Log.d(TAG, "this.getWidth() in ReScale():"+this.getWidth());
        Log.d(TAG, "this.getHeight() in ReScale():"+this.getHeight());
        if (null==center) {
			return false;
		}
        float scaleX = 1, scaleY = 1;

        // Above maxScale times startWidth, each pass trims the sides by center fractions of the
        // current size; with center[0] 0.03 and margin 0.06, a 1000-pixel width under an 800 limit
        // steps 1000, 940, 884, 832, 784 and stops.
        if (this.getWidth() > startWidth * maxScale) {

        	Log.d(IMAGEVIEW,">maxScale:"+getWidth());
        
            while (this.getWidth() > startWidth * maxScale){
            	final int l=this.getLeft()+ (int) (center[0] * getWidth()),
                t= this.getTop()+(int) (center[1] * getHeight()),
                r= this.getRight()- (int) ((margin-center[0]) * getWidth()),
                b= this.getBottom()-(int) ((margin-center[1]) * getHeight());
            	 
            	Log.d(IMAGEVIEW,"this.getLeft():"+this.getLeft());
            	Log.d(IMAGEVIEW,"center[0]:"+center[0]);
            	Log.d(IMAGEVIEW,"this.getWidth():"+this.getWidth());
            	Log.d(IMAGEVIEW,"l:"+l);
            	
                this.setFrame(l, t,r ,b );
            }
            scaleX = width / (float)(this.getWidth());
            Log.d(TAG, "scaleX in ReScale():"+this.getWidth());
            Log.d(TAG, "scaleX in ReScale() with this.getWidth:"+this.getWidth());
            scaleY = height / (float)(this.getHeight());

        }

        // Height is limited against screenHeight rather than a start height.
        if (this.getHeight() > screenHeight * maxScale) {

        	Log.d(IMAGEVIEW,">maxScale:"+getWidth());
        
            while (this.getHeight() > screenHeight * maxScale) {
            	final int l=this.getLeft()+ (int) (center[0] * getWidth()),
                t= this.getTop()+(int) (center[1] * getHeight()),
                r= this.getRight()- (int) ((margin-center[0]) * getWidth()),
                b= this.getBottom()-(int) ((margin-center[1]) * getHeight());
            	 
            	Log.d(IMAGEVIEW,"this.getLeft():"+this.getLeft());
            	Log.d(IMAGEVIEW,"center[0]:"+center[0]);
            	Log.d(IMAGEVIEW,"this.getWidth():"+this.getWidth());
            	Log.d(IMAGEVIEW,"l:"+l);
            	
                this.setFrame(l, t,r ,b );
            }
            scaleX = width / (float)(this.getWidth());
            Log.d(TAG, "scaleX in ReScale():"+this.getWidth());
            Log.d(TAG, "scaleX in ReScale() with this.getWidth:"+this.getWidth());
            scaleY = height / (float)(this.getHeight());

        }

        Log.d(TAG, "startWidth:" + startWidth);
        Log.d(TAG, "startWidth * minScale:" + startWidth * minScale);
        // Too small a frame is not grown step by step but reset at once to originalRect, the
        // bounds captured on first layout.
        if (this.getWidth() < startWidth * minScale) {

        	Log.d(IMAGEVIEW,"<minScale:"+getWidth());
        	while (this.getWidth() < startWidth * minScale){
        		  this.setFrame(originalRect.left, originalRect.top,originalRect.right, originalRect.bottom);
              } 

            scaleX = width / (float)(this.getWidth());
            scaleY = height / (float)(this.getHeight());
           
        } 
        
        if (this.getHeight() < screenHeight * minScale) {

        	Log.d(IMAGEVIEW,"<minScale:"+getWidth());
        	while (this.getHeight() < screenHeight * minScale){
        		  this.setFrame(originalRect.left, originalRect.top,originalRect.right, originalRect.bottom);
              } 

            scaleX = width / (float)(this.getWidth());
            scaleY = height / (float)(this.getHeight());
           
        } 
        
        Log.d(TAG, "scaleX:" + scaleX);
        Log.d(TAG, "scaleY:" + scaleY);
        // Both ratios stay exactly 1 only when no clamp branch ran, so true means the frame was
        // resized and has already been fitted and rebounded.
        if (scaleX ==1&&scaleY==1) {
			return false;
		}
        else {
	        Log.d(TAG, "AnimSwitch:" + (animSwitch & SCALE));

	        fitBitmap();

		    rebound();

        return true;
        }
            
        
    }

    /**
     * Computes one shift per axis and moves the frame with layout, keeping its size.
     */
    private void rebound()
    {
        int disX = 0, disY = 0;
    
        Log.d(TAG, "this.getHeight()"+this.getHeight());
        Log.d(TAG, "screenH"+screenHeight);
        
        Log.d(TAG, "getWidth() in onRebound:"+getWidth());
        Log.d(TAG, "this.getWidth())"+this.getWidth());
        Log.d(TAG, "screenW"+screenWidth);
        // A dimension smaller than the screen is centered, measured from bounds' origin:
        // screenHeight 800, height 600 and top 50 below bounds.top give disY = 100 - 50 = 50.
        if (this.getHeight() < screenHeight) {

            disY = (screenHeight - this.getHeight()) / 2 - (this.getTop() - bounds.top);

        }

        if (this.getWidth() < screenWidth) {

            disX = (screenWidth - this.getWidth()) / 2 - (this.getLeft() - bounds.left);

        }

        // A dimension at least screen-sized is pulled so no gap shows at an edge; when both edges
        // gap, the bottom or right check runs last and wins.
        if (this.getHeight() >= screenHeight) {

            if (this.getTop() > bounds.top) {

                disY = -(this.getTop() - bounds.top);

            }

            if (this.getBottom() < bounds.bottom) {

                disY = bounds.bottom - this.getBottom();

           }

        }

        if (this.getWidth() >= screenWidth) {

            if (this.getLeft() > bounds.left) {

                disX = -(this.getLeft() - bounds.left);

            }

            if (this.getRight() < bounds.right) {

                disX = bounds.right - this.getRight();

           }

        }
        Log.d(TAG, "disX"+disX);
        Log.d(TAG, "disY"+disY);
        this.layout(this.getLeft() + disX, this.getTop() + disY, this.getLeft()
        		+ disX + this.getWidth(),
        		this.getTop() + disY + this.getHeight());

    }

    
    /**
     * CLOSING pushes each edge outward and ZOOMIN pulls it inward by center fractions of the
     * current size; at width 500 with center[0] 0.03, left and right each move 15 pixels.
     * onTouchEvent passes only these two values.
     */
    private void layoutForZoom(int offSet){
        
        int left = 0, top = 0, right = 0, bottom = 0;
        if (offSet == CLOSING) {
			left=this.getLeft()-(int)(center[0]*this.getWidth());
			top=this.getTop()-(int)(center[1]*this.getHeight());
			right=this.getRight()+(int)((margin-center[0])*this.getWidth());
			bottom=this.getBottom()+(int)((margin-center[1])*this.getHeight());
			
		}

        else if (offSet == ZOOMIN)
        {
			left=this.getLeft()+(int)(center[0]*this.getWidth());
			top=this.getTop()+(int)(center[1]*this.getHeight());
			right=this.getRight()-(int)((margin-center[0])*this.getWidth());
			bottom=this.getBottom()-(int)((margin-center[1])*this.getHeight());
		}
        
        Log.d(TAG, "l="+left+"t="+top+"r="+right+"b="+bottom);
		this.layout(left, top, right, bottom);
        Log.d(TAG, "setFrame");
        
    }

    /**
     * Keeps the top-left corner and shrinks the frame to the largest bitmap-shaped box inside it:
     * a 600x600 frame and a 1200x800 bitmap give scale min(0.5, 0.75) = 0.5, so 600x400.
     */
    private void fitBitmap() {

        Log.d(TAG,"getWidth()"+getWidth());
        Log.d(TAG,"bmWidth"+bitmapWidth);
        Log.d(TAG," getHeight()"+getHeight());
        Log.d(TAG," bmHeight"+bitmapHeight);

        final float scale = Math.min(((float) getWidth() / (float) bitmapWidth), 
        		((float) getHeight() / (float) bitmapHeight));
        Log.d(TAG," scale"+scale);
        int w = (int) (bitmapWidth * scale);
        int h = (int) (bitmapHeight * scale);
        int t= this.getTop();
        int l= this.getLeft();

        this.layout(l, t, l+w, t+h);

    }
    

    /**
     * startWidth is the base for reScale's limits and is reset to 0 by setImageBitmap, so call
     * this after setting the bitmap.
     */
    public final void setStartWidth(int mStartWidth) {
        
        this.startWidth = mStartWidth;
        Log.d(TAG, "startWidth:" + startWidth);
    }

   
    
	@Override
	public void onDraw(Canvas canvas) {
		Log.d(TAG, "onDraw invoked");
		// Adds anti-aliasing, bitmap filtering and dithering to every draw, smoothing the bitmap
		// as the frame is resized.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
		super.onDraw(canvas);
	}
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	Log.d(TAG, "onLayout in cropView invoked");
    	Log.d(TAG, "onLayout in cropView invoked:"+left+"and"+right);
        super.onLayout(changed, left, top, right, bottom);
        Log.d(TAG, "originalRect.left"+originalRect.left);
        Log.d(TAG, "originalRect.top"+originalRect.top);
        Log.d(TAG, "originalRect.right"+originalRect.right);
        Log.d(TAG, "originalRect.bottom"+originalRect.bottom);

		// Runs once: records the starting rectangle for reScale and fits and places the view
		// before any touch.
		if (firstLayout)
			{
				Log.d(TAG, "onLayout in cropView invoked after super:"+left+"and"+right);
				this.firstLayout = false;
				originalRect.set(bounds);
		        Log.d(TAG, "originalRect.left"+originalRect.left);
		        Log.d(TAG, "originalRect.top"+originalRect.top);
		        Log.d(TAG, "originalRect.right"+originalRect.right);
		        Log.d(TAG, "originalRect.bottom"+originalRect.bottom);
				fitBitmap();	
		        animSwitch = 0;
		        rebound();
		        animSwitch = TRANSLATION + SCALE;
		    }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	Log.d(TAG, "onMeasure invoked");
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
	public boolean onTouchEvent(MotionEvent event) {
    	Log.d(TAG, "onTouch invoked");

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN:

            // Raising the view above its siblings keeps it drawn and touchable over them while it
            // is moved.
            bringToFront();

            savedMatrix.set(matrix);
            startPoint.set(event.getX(), event.getY());
            touchMode = DRAG;

            break;

        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
    		Log.d(TAG, "ACTION_POINTER_UP in ");

            // Resetting to NONE means a finger left after a pinch does not drag until a new
            // ACTION_DOWN.
            touchMode = NONE;

            fitBitmap();

            if (!reScale())
                rebound();

            break;

        case MotionEvent.ACTION_POINTER_DOWN:

            float[] location = new float[2];

            float x0 = event.getX(0);
            float y0 = event.getY(0);

            float x1 = event.getX(1);
            float y1 = event.getY(1);

            // max minus half the absolute difference is the midpoint of the two fingers in view
            // coordinates.
            location[0] = Math.abs((x1 - x0) / 2);
            location[1] = Math.abs((y1 - y0) / 2);

            location[0] = Math.max(x0, x1) - location[0];
            location[1] = Math.max(y0, y1) - location[1];
            center=location;


            Log.d(TAG, "event.getX():" + event.getX());
            Log.d(TAG, "event.getY():" + event.getY());

            Log.d(TAG, "center[0]:" + center[0]);
            Log.d(TAG, "center[1]:" + center[1]);
            Log.d(TAG, "getWidth() in ACTION_POINTER_DOWN:"+getWidth());
            Log.d(TAG, "getHeight() in ACTION_POINTER_DOWN:"+getHeight());
            Log.d(TAG, "this.getWidth() in ACTION_POINTER_DOWN:"+this.getWidth());
            Log.d(TAG, "this.getHeight() in ACTION_POINTER_DOWN:"+this.getHeight());
            
            centerRatioX=center[0]/this.getWidth();
            centerRatioY=center[1]/this.getHeight();
            
            // center becomes a share of margin: a midpoint at x 100 in a 400-wide view gives 0.25
            // * 0.06 = 0.015, so the left edge moves 1.5% and the right 4.5% of the width per zoom
            // step.
            center[0]=center[0]/this.getWidth()*margin;
            center[1]=center[1]/this.getHeight()*margin;
            
            Log.d(TAG, "center[0]:" + center[0]);
            Log.d(TAG, "center[1]:" + center[1]);

            oldDistance = spacing(event);

            // Zoom starts only if the fingers are more than 10 pixels apart; otherwise the mode
            // stays as it was.
            if (spacing(event) > 10) {

                savedMatrix.set(matrix);

                midPoint.set((event.getX(0) + event.getX(1)) / 2,
                        (event.getY(0) + event.getY(1)) / 2);

                touchMode = ZOOM;

            }
            break;

        case MotionEvent.ACTION_MOVE:

            if (touchMode == DRAG && event.getPointerCount()==1) {

            	Log.d(TAG, "ACTION_MOVE ");
                int dst_left = getLeft(), dst_right = 0, dst_top = 0, dst_bottom = 0, dst_height = 0, dst_width = 0;
                dst_height = getHeight();
                dst_width = getWidth();
                // Event coordinates are relative to this view, so after the frame moves by the
                // finger's delta the finger lands back at startPoint in local terms, and each move
                // applies only the new motion.
                dst_left=getLeft() + (int) (event.getX() - startPoint.x);

                dst_top = getTop() + (int) (event.getY() - startPoint.y);

                dst_right=getLeft() + (int) (event.getX() - startPoint.x + dst_width);

                dst_bottom = getTop() + (int) (event.getY() - startPoint.y + dst_height);
            	Log.d(TAG, "dst_left:"+dst_left);
            	Log.d(TAG, "dst_left:"+dst_left);
                layout(dst_left,dst_top,dst_right,dst_bottom);
            }
            else if (touchMode == ZOOM ) {
            	Log.d(TAG, "ACTION_ZOOM ");
                float newDistance = spacing(event);
                float scaled=0.0f;
   
                if (newDistance > 10) {
                	scaled=newDistance/oldDistance;
                    matrix.postScale(scaled,scaled, midPoint.x, midPoint.y);

                	Log.d(TAG, "matrix"+matrix);
                	Log.d(TAG, "scaled"+scaled);
                    // A step is taken only once the spread has changed by more than 5 pixels;
                    // oldDistance is updated only then, so small motions add up until they cross
                    // the threshold.
                    if (newDistance-oldDistance!=0&&Math.abs(newDistance-oldDistance)>5.0f)
                    {
                    	if (newDistance-oldDistance>0) {
                        	Log.d(TAG, "ACTION_ZOOM out ");

                            layoutForZoom(CLOSING);
						}
                    	else  {
                        	Log.d(TAG, "ACTION_ZOOM in ");

                            layoutForZoom(ZOOMIN);
						}
	                	oldDistance = newDistance;
                    }
                
                   
                }

            }

            break;

        }

        return true;
    }

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A null bitmap is still passed to the superclass but leaves the stored size and
		// startWidth as they were.
		if (bm!=null) {
			startWidth=0;
			bitmapWidth = bm.getWidth();
	        bitmapHeight = bm.getHeight();
	        Log.d(TAG, "bmWidth:" + bitmapWidth);
	        Log.d(TAG, "bmHeight:" + bitmapHeight);
	        this.bitmap=bm;
		}

		
	}
    
	Bitmap bitmap;	
	// 通过这个库定义一个矩阵
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    int screenHeight;
    int screenWidth;
    String name = null;
    private boolean isDraggable = true;

    private boolean isPanning = false;
    private boolean isLocked = false;
    private static final int CLOSING = 3;
    private static final int ZOOMIN = 4;
    private float maxScale = 2.0f;
    private float minScale = 1.0f;
    /**
     * Area rebound keeps the frame within or centered in; copied to originalRect on first layout.
     */
    Rect bounds = new Rect(); 
    private int bitmapWidth;
    private int bitmapHeight;
    private int startWidth = 0;
    private int touchMode = NONE;
    final static int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private final static int TRANSLATION = 2;
    private final static int SCALE = 1;
    private static final String IMAGEVIEW = "IMAGEVIEW";
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    
    private float oldDistance = 1;
    
    private float minWidth = 300;
    private float minHeight = 400;
    /**
     * Per-side step fractions from the last pinch, each between 0 and margin; null until a second
     * finger touches.
     */
    private float[] center;
    private final String TAG = "CropView";
    private String androidNamespace="http://schemas.android.com/apk/res/android";
    /**
     * Total fraction of the current size that one zoom or shrink step adds or removes across both
     * sides.
     */
    private float margin=0.06f;
    private float offsetX=0.0f;
    private float offsetY=0.0f;
    private float centerRatioX = 0.5f;
    private float centerRatioY = 0.5f;
    private int animSwitch = 3;
    private boolean firstLayout = true;
    Rect originalRect=new Rect();

    Rect cropRect=new Rect();
    Rect clipRect=new Rect();
    private Rect tempRect=new Rect();
    Point touchPoint=new Point();
	Boolean isCropped=false;
	Boolean isScaled=false;
    
}
