/*
 * A plain View that can also set its background from a drawable resource id.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineView
  extends View
{
  public LineView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  /**
   * An id missing from this view's resources makes getDrawable throw.
   */
  public final void applyBackground(int resId)
  {
    setBackgroundDrawable(getResources().getDrawable(resId));
  }
}
