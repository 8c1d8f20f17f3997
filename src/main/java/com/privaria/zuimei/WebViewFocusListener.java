/*
 * Gives the activity's web view input focus on every touch, without consuming the touch event.
 */
package com.privaria.zuimei;

import android.view.MotionEvent;
import android.view.View;

final class WebViewFocusListener implements View.OnTouchListener{
  private XinlangWebViewActivity activity ;

  WebViewFocusListener(XinlangWebViewActivity activity){
	this.activity = activity;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
	activity.webView.requestFocus();
    // Returning false lets the touch still reach the view's own handling.
    return false;
  }

}
