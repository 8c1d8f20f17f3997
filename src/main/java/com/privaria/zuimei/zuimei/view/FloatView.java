/*
 * Draws a draggable floating icon in a system window. Dragging moves the window. Lifting after a
 * drag snaps it to the left or right edge, and lifting without a drag passes the tap to the
 * listener given to setOnClickListener. The window parameters come from the application object. A
 * timer task runs every 500 ms from construction until stopTimer is called. Window coordinates are
 * the finger's raw position minus the touch offset inside the view.
 */
package com.privaria.zuimei.zuimei.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.BestGirlApp;

import java.util.Timer;

public class FloatView extends ImageView {

    private float downX;
    private float downY;
    private float rawX;
    private float rawY;
    private View.OnClickListener clickListener;
    private int iconResId = R.drawable.bestgirl_yunhu_float_view_1;
    Integer[] iconResIds = {
            R.drawable.bestgirl_yunhu_float_view_1,
            R.drawable.bestgirl_yunhu_float_view_2,
            R.drawable.bestgirl_yunhu_float_view_3,
            R.drawable.bestgirl_yunhu_float_view_4
    };
    private WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService("window");
    private WindowManager.LayoutParams layoutParams = ((BestGirlApp) getContext().getApplicationContext()).getLayoutParams();
    int frameIndex = 0;
    private Timer timer = new Timer();
    private PointF lastPoint = new PointF();
    private boolean moved = false;
    private boolean docked = false;

    public FloatView(Context context) {
        super(context);
        moved = false;
        docked = false;
        setImageResource(iconResId);
        layoutParams.type = 2002;
        layoutParams.format = 1;
        layoutParams.flags = 40;
        layoutParams.gravity = 51;
        layoutParams.width = -2;
        layoutParams.height = -2;
        // Starts immediately and repeats every 500 ms on the Timer's own thread, not the UI
        // thread.
        timer.scheduleAtFixedRate(new FloatViewTimerTask(this),
                0, 500);
    }

    /**
     * Keeps the finger at the same offset inside the view as at touch-down. A raw x of 300 with a
     * down x of 40 puts the window at x 260.
     */
    private void updateWindowPosition() {
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * A cancelled Timer cannot take new tasks, so this view's timer cannot be restarted.
     */
    public final void stopTimer() {
        timer.cancel();
    }

    /**
     * Field initializers run before the constructor body, so this handler exists before the timer
     * task is scheduled.
     */
    Handler handler = new FloatViewHandler(this);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is subtracted from raw y, so y is measured from below the
        // status bar.
        int statusBarHeight = frame.top;
        Log.d("statusBarHeight", "statusBarHeight:" + statusBarHeight);
        this.rawX = event.getRawX();
        this.rawY = (event.getRawY() - statusBarHeight);
        Log.i("tag", "XXXX currX" + this.rawX + "====currY" + this.rawY);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The finger's offset inside the view, kept until ACTION_UP so that every move
                // preserves it.
                downX = event.getX();
                downY = event.getY();
                // The start point for the drag thresholds. It is not updated while moving, so the
                // distances are measured from touch-down.
                lastPoint.set(event.getRawX(), event.getRawY() - statusBarHeight);
                moved = false;
                Log.i("tag", "XXXX startX" + downX + "====startY" + downY);
                if (docked) {
                    setImageResource(iconResId);
                } else {
                    setImageResource(iconResId);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                Log.d("FloatView", "XXXX prev.x" + lastPoint.x);
                Log.d("FloatView", "XXXX prev.y" + lastPoint.y);
                Log.d("FloatView", "XXXX space X:" + Math.abs(event.getRawX() - lastPoint.x));
                Log.d("FloatView", "XXXX space Y:" + Math.abs(event.getRawY() - lastPoint.y));
                // Only treat the gesture as a drag once it passes the touch thresholds
                if ((Math.abs(event.getRawX() - lastPoint.x) > 10.0F)
                        || (Math.abs(event.getRawY() - lastPoint.y) > 48.0F)) {
                    moved = true;
                    setImageResource(iconResId);
                    updateWindowPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.d("FloatView", "XXXX isMove:" + moved);
                if (moved) {
                    moved = false;
                    // Snap to the nearest screen edge
                    if (rawX > screenWidth / 2) {
                        setImageResource(iconResId);
                        rawX = screenWidth;
                        docked = true;
                    } else {
                        setImageResource(iconResId);
                        rawX = 0;
                        docked = false;
                    }
                    updateWindowPosition();
                } else {
                    // A release that never crossed the thresholds counts as a click. With no
                    // listener set, it is consumed silently.
                    setImageResource(iconResId);
                    if (clickListener != null) {
                        Log.d("FloatView", "count value onclicked");
                        clickListener.onClick(this);
                    }
                }
                this.downY = 0;
                this.downX = 0;
        }
        // Returning true for every action keeps the whole gesture in this view, so the framework's
        // own click handling never runs. setOnClickListener is overridden to store the listener
        // for ACTION_UP instead.
        return true;
    }


    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }
}
