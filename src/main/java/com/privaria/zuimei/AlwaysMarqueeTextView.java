/*
 * A TextView that always reports itself as focused, so marquee scrolling keeps running even though
 * the view never holds real input focus.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {   
    
    public AlwaysMarqueeTextView(Context context) {   
        super(context);   
    }   
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {   
        super(context, attrs);   
    }   
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {   
        super(context, attrs, defStyle);   
    }   
  
    //getfocus then the text will motion
    @Override   
    public boolean isFocused() {   
        return true;   
    }   
}
