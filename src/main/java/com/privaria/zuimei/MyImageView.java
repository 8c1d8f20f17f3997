/*
 * Displays a bitmap that the user can drag with one finger and pinch to resize, by moving and
 * resizing the view's own frame inside its parent rather than by using a matrix. A touch down
 * records the finger position, and a second finger records the pinch midpoint and spacing. Each
 * move then either re-lays out the view at the dragged spot or grows or shrinks the frame by a
 * fixed step around that midpoint. On release the frame is refitted to the bitmap's aspect ratio,
 * pulled back into the allowed zoom range if needed, and centred in or snapped to the container,
 * with optional scale and slide animations. Setting a new bitmap clears the base width, so the
 * next layout fits and centres it again.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class MyImageView extends ImageView {

   /**
    * Actions for zoomImage, chosen by whether the pinch spacing grew or shrank.
    */
   private static final int ZOOM_IN = 3;
   private static final int ZOOM_OUT = 4;
   
   /**
    * Width recorded at the first layout after a bitmap is set; 0 means the next onLayout must fit
    * and centre the image.
    */
   private int baseWidth;
   /**
    * Pinch midpoint as a fraction of the view size times scaleRatio, so each zoom step splits its
    * size change between the two sides in proportion to where the fingers are; it stays null until
    * a second finger touches.
    */
   private float[] center;
   /**
    * Bit 1 enables the scale animation in zoomToBounds and bit 2 the slide animation in
    * centerImage; onLayout clears both for the first centring and then sets 3.
    */
   private int animFlags;
   private int imageHeight;
   private float minScale;
   private int lastRawY;
   /**
    * Fraction of the current width or height added or removed per zoom step.
    */
   private float scaleRatio = 0.06f;
   private int containerHeight;
   /**
    * Upper zoom limit as a multiple of baseWidth; on release, zoomToBounds shrinks the frame until
    * its width is within baseWidth times this value.
    */
   private float maxScale = 2.0f;
   /**
    * 0 when idle, 1 while dragging with one finger, 2 while pinching.
    */
   private int touchMode;
   /**
    * Pinch midpoint as a plain fraction of the view size, used as the ScaleAnimation pivot.
    */
   private float pivotY;
   private float lastSpacing;
   private int imageWidth;
   private int lastRawX;
   private float pivotX;
   private int containerWidth;
   private TranslateAnimation translateAnimation;
   private float currentSpacing;
   private Bitmap bitmap;
   /**
    * Finger offset into the view at touch down, kept so that dragging does not jump the view's
    * corner to the finger.
    */
   private int touchOffsetX;
   private int touchOffsetY;
   
   protected MyImageView() {
       super(null);
   }

   public MyImageView(Context context) {
       super(context);
   }

   public MyImageView(Context context, AttributeSet attrs) {
       super(context, attrs);
   }
   
  //计算双指之间的距离. 
   private static float getSpacing(MotionEvent event) {  
       // Reads pointers 0 and 1, so it must only be called while at least two pointers are down.
       float x = event.getX(0) -event.getX(1);  
       float y = event.getY(0) - event.getY(1);  
       return FloatMath.sqrt(x * x + y * y);  
   }  
 
   /**
    * Grows or shrinks the frame by scaleRatio of its size while keeping the pinch point in place.
    * E.g. width 1000 and a midpoint at x 250 give center[0] 0.015, so zooming in moves the left
    * edge out by 15 and the right edge by 45, making the width 1060; that screen point then still
    * sits at 25% of the new width.
    */
   private void zoomImage(int action) { 
       int l,r,t,b;
       if(action==ZOOM_IN)
       {
           l=getLeft()-(int)(center[0]*getWidth());
           t=getTop()-(int)(center[1]*getHeight());
           r=getRight()+(int)((scaleRatio-center[0])*getWidth());
           b=getBottom()+(int)((scaleRatio-center[1])*getHeight());
       }
       else if(action==ZOOM_OUT)
       {
           l=getLeft()+(int)(center[0]*getWidth());
           t=getTop()+(int)(center[1]*getHeight());
           r=getRight()-(int)((scaleRatio-center[0])*getWidth());
           b=getBottom()-(int)((scaleRatio-center[1])*getHeight());
       }else{
           l=0;
           r=0;
           t=0;
           b=0;
       }
       setFrame(l, t,r,b);
   } 
   
   /**
    * Called on release. It steps the frame in scaleRatio increments around the last pinch point
    * until its width is no more than baseWidth*maxScale and no less than baseWidth*minScale, and
    * returns true if the size changed. With no pinch yet (center null), it returns false and
    * changes nothing.
    */
   private boolean zoomToBounds() {
       boolean bzoom=false;
       float xScaleRatio,yScaleRatio;
       xScaleRatio=yScaleRatio=1;
       int w=getWidth();
       int h=getHeight();
       int  x,y;
       
       if(center==null||scaleRatio<=0)
           return bzoom;
       
       if(getWidth()>baseWidth*maxScale)
       {
           while(getWidth()>baseWidth*maxScale)
           {
               x=getLeft()+(int) (center[0]*getWidth());
               Log.d("IMAGEVIEW","this.getLeft():"+getLeft());
               Log.d("IMAGEVIEW","center[0]:"+center[0]);
               Log.d("IMAGEVIEW","this.getWidth():"+getWidth());
               Log.d("IMAGEVIEW","l:"+x);

				y = getTop() + (int) (center[1] * getHeight());
				setFrame(x, y,
						getRight() - (int) ((scaleRatio - center[0]) * getWidth()),
						getBottom() - (int) ((scaleRatio - center[1]) * getHeight()));
			}
            // Ratio of the size before clamping to the size after it; e.g. shrinking from 2400 to
            // 2000 gives 1.2, so the animation below starts drawing at the old size and settles at
            // the new one.
            xScaleRatio = (float) w / this.getWidth();
            yScaleRatio = (float) h / this.getHeight();
       }              
       if(getWidth()<baseWidth*minScale)
       {
           while(getWidth()<baseWidth*minScale)
           {              
               setFrame(getLeft() - (int) (center[0] * getWidth()),
                       getTop() - (int) (center[1] * getHeight()), 
                       getRight() + (int) ((scaleRatio - center[0]) * getWidth()),
                       getBottom() + (int) ((scaleRatio - center[1]) * getHeight()));
           }
           xScaleRatio = (float) w / this.getWidth();
           yScaleRatio = (float) h / this.getHeight();
       }
       if(xScaleRatio!=1||yScaleRatio!=1)
       {
           bzoom=true;
           // The frame was already set by the loops above, so the animation only shows the change;
           // without the animation flag, the frame is refitted and recentred at once.
           if((animFlags&1)!=0)
           {
               ScaleAnimation scaleAnimation = new ScaleAnimation(xScaleRatio, 1f, yScaleRatio, 1f,
                       Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
               scaleAnimation.setDuration(300); 
               scaleAnimation.setInterpolator(new AccelerateInterpolator());
               scaleAnimation.setAnimationListener(new ImageViewAnimationListener(this));
               this.startAnimation(scaleAnimation); 
           }
           else
           {
               fitToAspectRatio();
               centerImage();
           }
       }        
       return bzoom;
   }

  
   //居中显示
   final void centerImage()
   {
       // Each axis is handled on its own. A dimension smaller than the container is centred, and a
       // larger one is shifted so that no gap shows at either edge. E.g. container width 1080 and
       // view width 1000 at left 10 give deltaX 30, which puts left at 40.
       int deltaY=0;
       int deltaX=0;
       if(getHeight()<containerHeight)
       {
           deltaY=(containerHeight-getHeight())/2-getTop();           
       }
       if(getWidth()<containerWidth)
       {
           deltaX=(containerWidth-getWidth())/2-getLeft();         
       }
       if(getHeight()>=containerHeight)
       {
           //超出上边界
           if(getTop()>0)
           {
               deltaY=-getTop();
           }
           //超出下边界
           else if(getBottom()<containerHeight)
           {
               deltaY=containerHeight-getBottom();
           }
       }
       if(getWidth()>=containerWidth)
       {
           //超出左边界
           if(getLeft()>0)
           {
               deltaX=-getLeft();
           }
           //超出右边界
           else if(getRight()<containerWidth)
           {
               deltaX=containerWidth-getRight();
           }
       }  
       // The frame moves first; the slide then runs from the old spot (-delta) back to zero
       // offset, so the jump is seen as a slide.
       this.layout(getLeft()+deltaX, getTop()+deltaY,
               this.getLeft()+deltaX+getWidth(), this.getTop()+deltaY+getHeight());
       
       if((animFlags&2)!=0)
       {
           translateAnimation = new TranslateAnimation(-deltaX,0,-deltaY,0);
           translateAnimation.setInterpolator(new AccelerateInterpolator());
           translateAnimation.setDuration(300);   
           this.startAnimation(translateAnimation); 
       }
       
   }
   
   //图片占满控件
   public final void fitToAspectRatio()
   {
       // Resizes the frame to the largest size with the bitmap's aspect ratio that fits the
       // current frame, keeping its top-left corner; it relies on imageWidth and imageHeight from
       // setImageBitmap. E.g. a 1000x1000 frame and a 2000x1000 bitmap give scale 0.5 and a
       // 1001x501 frame, where the +1 makes up for truncation.
       float scale=0.0f;
       scale=Math.min((float)getWidth()/imageWidth,(float)getHeight()/imageHeight);
       int resultWidth=(int)(imageWidth*scale)+1;
       int resultHeight=(int)(imageHeight*scale)+1;
       int top=getTop();
       int left=getLeft();
       this.layout(left, top, left+resultWidth, top+resultHeight);
   }
   

   
   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
       super.onLayout(changed, l, t, r, b);
       // baseWidth is 0 only on the first layout after setImageBitmap; that centring runs without
       // animation, and both animations are enabled afterwards.
       if(baseWidth==0)
       {
           baseWidth=r-l;
           fitToAspectRatio();
           animFlags=0;
           centerImage();
           animFlags=3;
       }
   } 
   
 //触屏事件响应  
   @Override
   public boolean onTouchEvent(MotionEvent event) {  
       switch (event.getAction() & MotionEvent.ACTION_MASK) {  
           case MotionEvent.ACTION_UP: {
               // Release: refit to the bitmap, then clamp the zoom; centring is called here only
               // when zoomToBounds changed nothing, because otherwise it handles the result
               // itself.
               touchMode = 0;  
               fitToAspectRatio();
               if(zoomToBounds()==false)
               {
                   centerImage();
               }
               break;  
           }  
           case MotionEvent.ACTION_POINTER_UP: {  
               // Lifting one of two fingers ends both drag and pinch until the next ACTION_DOWN.
               touchMode = 0;  
               break; 
           }
           
           case MotionEvent.ACTION_MOVE: { 
               if (touchMode==1) {  
                   // Places the view using the raw position stored at the previous event and then
                   // stores the current one, so each move trails the finger by one event.
                   layout(lastRawX - touchOffsetX, lastRawY - touchOffsetY, 
                           lastRawX+this.getWidth() - touchOffsetX, lastRawY - touchOffsetY+this.getHeight());   
                   lastRawX=(int)event.getRawX();
                   lastRawY=(int)event.getRawY();
               } else if (touchMode==2&&getSpacing(event) > 10f){  
                   currentSpacing = getSpacing(event);  
                   float spacingDiffValue=currentSpacing-lastSpacing;
                   // Only changes over 5 px trigger a step, and lastSpacing is updated only then,
                   // so slow pinches build up until they pass the threshold.
                   if((spacingDiffValue!=0)&&Math.abs(spacingDiffValue)>5.0f){
                       int scaleAction=spacingDiffValue>0?ZOOM_IN:ZOOM_OUT;
                       zoomImage(scaleAction);                       
                       lastSpacing=currentSpacing;
                   }                               
               }  
               break;  
           } 
           case MotionEvent.ACTION_DOWN :{
              touchMode=1;
              lastRawX=(int)event.getRawX();
              lastRawY=(int)event.getRawY();
              touchOffsetX=(int)event.getX();
              // The vertical offset uses raw Y measured against the view's top, while the
              // horizontal one uses the view-local X.
              touchOffsetY=(int)event.getRawY()-this.getTop();
              if(event.getPointerCount()==2)
              {
                  lastSpacing = getSpacing(event);
              }
              break;
           }
           //控件指针个数从1变为2时   
           case MotionEvent.ACTION_POINTER_DOWN:{            
               float x0=event.getX(0);
               float y0=event.getY(0);
               float x1=event.getX(1);
               float y1=event.getY(1);
               center=new float[2];
               // Midpoint of the two fingers in view coordinates, found as the larger coordinate
               // minus half the gap; e.g. x 100 and 300 give 300 - 100 = 200.
               center[0]=Math.abs((x1-x0)/2);
               center[1]=Math.abs((y1-y0)/2);
               center[0]=Math.max(x0, x1)-center[0];
               center[1]=Math.max(y0, y1)-center[1];

				Log.d("MYIMAGEVIEW", "center[0]:" + center[0]);
				Log.d("MYIMAGEVIEW", "center[1]:" + center[1]);
				// pivotX and pivotY are plain fractions for ScaleAnimation, while center becomes
				// those fractions times scaleRatio for zoomImage.
				pivotX = (float) center[0] / (float) getWidth();
				pivotY = (float) center[1] / (float) getHeight();
				center[0] = (float) center[0] / (float) getWidth() * scaleRatio;
				center[1] = (float) center[1] / (float) getHeight() * scaleRatio;

				// Pinch mode starts only when the fingers are more than 10 px apart.
				if (getSpacing(event) > 10f) {
					touchMode = 2;
					lastSpacing = getSpacing(event);
				}
				break;
           }
       }  
       return true;  
   } 
   
   @Override
    public void setImageBitmap(Bitmap bm) {
       super.setImageBitmap(bm);
       // Clearing baseWidth makes the next onLayout fit and centre the new bitmap; bm must not be
       // null, since its size is read.
       baseWidth=0;
       imageWidth=bm.getWidth();
       imageHeight=bm.getHeight();     
       // The previous bitmap is recycled only when it differs from the new one and has not been
       // recycled already.
       if(bitmap!=null&&bitmap!=bm&&!bitmap.isRecycled())
       {
           bitmap.recycle();
       }
       bitmap=bm;
   }
}
