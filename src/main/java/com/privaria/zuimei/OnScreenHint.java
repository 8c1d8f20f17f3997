/*
 * A toast-like hint drawn in its own panel window that never takes focus or touches. makeText
 * inflates the message layout into a new instance, and show and cancel post runnables to a
 * Handler. addToWindow and removeFromWindow attach or detach the view through the WindowManager.
 * mAttachedView records what is currently in the window, so adding is skipped while the hint is
 * attached and removing is skipped when nothing is.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public final class OnScreenHint {

  private final WindowManager mWM;

  /**
   * The view inflated by makeText; mAttachedView points at it only while it is added to the
   * window.
   */
  private View mHintView;
  private View mAttachedView;

  private int yOffset;
  private int xOffset;
  private float horizontalMargin;
  private float verticalMargin;

  /**
   * Default placement is bottom-centre, raised by yOffset; xOffset and both margins stay 0, as
   * nothing here sets them.
   */
  private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
  private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

  /**
   * Bound to the constructing thread's looper, so makeText must run on a thread that has a Looper,
   * and posted runnables run there.
   */
  private final Handler handler = new Handler();
  private final Runnable showRunnable = new SecondStepRunnable(this);
  private final Runnable hideRunnable = new FirstStepRunnable(this);

  /**
   * Private, so instances come only from makeText, which always sets mHintView.
   */
  private OnScreenHint(Context context) {
    mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    yOffset = context.getResources().getDimensionPixelSize(R.dimen.hint_y_offset);

    mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    // Neither focusable nor touchable, so keys and touches pass to the window beneath the hint.
    mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    mParams.format = PixelFormat.TRANSLUCENT;
    mParams.windowAnimations = R.style.Animation_OnScreenHint;
    mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
    mParams.setTitle("OnScreenHint");
  }

  public static OnScreenHint makeText(Context context, CharSequence text) {
    OnScreenHint result = new OnScreenHint(context);

    LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    View v = inflate.inflate(R.layout.on_screen_hint, null);
    TextView textView = (TextView) v.findViewById(R.id.message);
    textView.setText(text);

    result.mHintView = v;
    return result;

  }

  /*
   * 和 Toast 有差别的是，保存了几个内部变量就到这里呼叫wm 来显示
   */
  final synchronized void addToWindow() {

    // A second add while the hint view is already attached does nothing.
    if (mAttachedView != mHintView) {
      removeFromWindow();
      mAttachedView = mHintView;
      int gravity = this.gravity;
      mParams.gravity = gravity;
      // Fill gravities get a weight of 1 so the window stretches along that axis; other gravities
      // keep the default weight.
      if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
        mParams.horizontalWeight = 1.0f;
      }
      if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
        mParams.verticalWeight = 1.0f;
      }
      mParams.x = xOffset;
      mParams.y = yOffset;
      mParams.verticalMargin = verticalMargin;
      mParams.horizontalMargin = horizontalMargin;
      // A view can be in only one window at a time, so it leaves any earlier parent before
      // addView.
      if (mAttachedView.getParent() != null) {
        mWM.removeView(mAttachedView);
      }
      mWM.addView(mAttachedView, mParams);
    }
  }

  final synchronized void removeFromWindow() {
    if (mAttachedView != null) {
      if (mAttachedView.getParent() != null) {
        mWM.removeView(mAttachedView);
      }
      // Resetting lets the next addToWindow see a difference and add the view again.
      mAttachedView = null;
    }
  }

  public final void show() {
    if (mHintView == null) {
      throw new RuntimeException("setView must have been called");
    }
    // Posting instead of adding directly lets show be called from any thread; the window work runs
    // on the handler's thread.
    handler.post(showRunnable);
  }

  public final void setText(CharSequence text) {
    if (mHintView == null) {
      throw new RuntimeException("This OnScreenHint was not created with OnScreenHint.makeText()");
    }
    TextView tv = (TextView) mHintView.findViewById(R.id.message);
    if (tv == null) {
      throw new RuntimeException("This OnScreenHint was not created with OnScreenHint.makeText()");
    }
    tv.setText(text);
  }

  /**
   * Goes through the same handler queue as show, so a cancel issued after show runs after it.
   */
  public final void cancel() {
    handler.post(hideRunnable);
  }
}
