/*
 * Shows the first image of BeautyFilter.imageUris in an image view and lets the user move it with
 * one finger and zoom it with two. The two-argument constructor loads the bitmap, scales it to
 * cover a fixed 360x680 area and offsets it, then installs that matrix. onTouchEvent keeps a small
 * state machine (NONE, DRAG, ZOOM): at each gesture start it saves a copy of the matrix, and each
 * move rebuilds the matrix from that copy, so motion is measured from the gesture start rather
 * than added up event by event.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchView extends ImageView {

       /**
        * Fixed size set in the constructor, not taken from measurement.
        */
       private float viewWidth;
       private float viewHeight;
       private Bitmap bitmap;
       /**
        * The larger of the two fit ratios, so the image covers the whole area: a 1080x1020 bitmap
        * gives 360/1080 = 0.333 and 680/1020 = 0.667, so 0.667.
        */
       private float scale;

        // These matrices will be used to move and zoom image

       private Matrix savedMatrix = new Matrix();

        // states of flexibleView

            private static final int NONE = 0;
       private static final int DRAG = 1;
       private static final int ZOOM = 2;
       private int mode = NONE;

        // Remember some things for zooming

            private PointF startPoint = new PointF();
       private PointF midPoint = new PointF();
       /**
        * Finger distance when the pinch began; zoom ratios are measured against it.
        */
       private float oldDist = 1f;
       private Matrix imageMatrix = new Matrix();

       private String ANDROID_NS = "http://schemas.android.com/apk/res/android";

       public TouchView(Context context, AttributeSet attributeSet) {
              // The three-argument constructor only calls super, so all loading and fitting
              // happens here.
              this(context, attributeSet, 0);

              viewWidth = 360;
              viewHeight = 680;
                     Log.d("FlexibleView", "" + viewWidth);
              Log.d("FlexibleView", "" + viewHeight);
              Log.d("FlexibleView", "" + (int)viewWidth);
              Log.d("FlexibleView", "" + (int)viewHeight);

              // Uses the first URI in the list; an empty list throws here and the view cannot be
              // built.
              bitmap=Bitmap.createBitmap(BitmapStore.loadBitmap(BeautyFilter.imageUris.get(0).toString()));
              Log.d("FlexibleView", "bitmap.gtWidth()"+bitmap.getWidth());
              Log.d("FlexibleView", "bitmap.getHeight()"+bitmap.getHeight());
              Log.d("FlexibleView", "bitmap got");

                Log.d("FlexibleView", "canvas got");

                 float scaleX = viewWidth / bitmap.getWidth();
               float scaleY = viewHeight / bitmap.getHeight();
               scale = (scaleX > scaleY) ? scaleX : scaleY;

                // On an identity matrix postScale and setScale give the same result; a scale of
                // exactly 1 leaves the matrix unchanged.
                if (scale < 1) {
                     imageMatrix.postScale(scale, scale);
                  }

              if (scale > 1) {
                     imageMatrix.setScale(scale, scale);
                  }

             Matrix tempMatrix = new Matrix();
               tempMatrix.set(imageMatrix);

                // Maps the bitmap bounds through the matrix to get the scaled size and position
                // before offsetting.
                RectF temp = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
               tempMatrix.mapRect(temp);

                float height = temp.height();
               float width = temp.width();

                float tran_x = 0, tran_y = 0;

                // A side shorter than the view is centered, and a longer one is shifted so no gap
                // shows at its edge: the 1080x1020 example maps to 720x680 at the origin, so both
                // offsets stay 0 and the extra 360 px lie off the right side.
                if (height < viewHeight) {
                     tran_y = (viewHeight - height) / 2 - temp.top;
               } else if (temp.top > 0) {
                     tran_y = -temp.top;
               } else if (temp.bottom < viewHeight) {
                     tran_y = viewHeight - temp.bottom;
               }

                if (width < viewWidth) {
                     tran_x = (viewWidth - width) / 2 - temp.left;
               } else if (temp.left > 0) {
                     tran_x = -temp.left;
               } else if (temp.right < viewWidth) {
                     tran_x = viewWidth - temp.right;
               }

                imageMatrix.postTranslate(tran_x, tran_y);
                setImageMatrix(imageMatrix);
                Log.d("FlexibleView", ""+imageMatrix);

                invalidate();// 用来重新调用平面的方法
                       Log.d("FlexibleView", "flexibleView inited");

            }

       /**
        * Distance between the first two pointers, e.g. (0,0) and (30,40) give 50; it needs at
        * least two pointers in the event.
        */
       private static float spacing(MotionEvent event) {
              float x = event.getX(0) - event.getX(1);
              float y = event.getY(0) - event.getY(1);
              return FloatMath.sqrt(x * x + y * y);
       }

       @Override
       public boolean onTouchEvent(MotionEvent event) {

            Log.d("FlexibleView", "onTouch invoked");

                   // Masking removes the pointer index so second-finger events match
                   // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                   switch (event.getAction() & MotionEvent.ACTION_MASK) {
              case MotionEvent.ACTION_DOWN:

              // start to drag
                            savedMatrix.set(imageMatrix);
                     startPoint.set(event.getX(), event.getY());
                     mode = DRAG;
                     break;
              // Lifting any finger ends the gesture; movement is ignored until the next
              // first-finger down.
              case MotionEvent.ACTION_UP:
              case MotionEvent.ACTION_POINTER_UP:
              // leave drag
                            mode = NONE;
                     break;
              case MotionEvent.ACTION_POINTER_DOWN:
                            // start zoom
                                       oldDist = spacing(event);
                     if (spacing(event) > 10f) {
                            savedMatrix.set(imageMatrix);
                            midPoint.set((event.getX(0) + event.getX(1)) / 2, (event
                                          .getY(0) + event.getY(1)) / 2);
                            mode = ZOOM;
                            }
                     break;
              case MotionEvent.ACTION_MOVE:
              // E.g. down at (100,100) and a move to (130,90) sets the matrix to the saved copy
              // shifted by (30,-10).
              if (mode == DRAG) {// move the matrix
                            imageMatrix.set(savedMatrix);
                     imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY()
                                   - startPoint.y);
                     } else if (mode == ZOOM) {
              // zoom it
                     // 算出当前两点的距离
                            float newDist = spacing(event);
                     if (newDist > 10f) {
                     imageMatrix.set(savedMatrix);
                     // E.g. fingers going from 100 px to 150 px apart give 1.5, scaled about the
                     // midpoint fixed at pinch start; this local shadows the field of the same
                     // name.
                     float scale = newDist / oldDist;
                     imageMatrix.postScale(scale, scale, midPoint.x,
                                          midPoint.y);

                                         // zoom in and zoom out
                                                  }
                            }
                     break;
              }
              // Applied on every event, including down and up, where it just reapplies the current
              // matrix.
              setImageMatrix(imageMatrix);

                // Returning true keeps the view receiving the rest of the gesture's events.
                return true;

                }

       /**
        * Only calls super; the bitmap and starting matrix are set up only in the two-argument
        * constructor.
        */
       public TouchView(Context context, AttributeSet attributeSet,
                     int defStyle) {
              super(context, attributeSet, defStyle);
       }

       @Override
       protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
              super.onMeasure(widthMeasureSpec, heightMeasureSpec);
       }

       @Override
       public void onDraw(Canvas canvas) {

              super.onDraw(canvas);
       }

}
