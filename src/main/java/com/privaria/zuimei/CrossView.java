/*
 * A plain view whose only added behaviour is replacing its background with a drawable resource
 * chosen by id.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class CrossView extends View {
    
    public CrossView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setBackgroundImage(int resId) {
        Resources resources = getResources();
        // Resources.getDrawable throws NotFoundException for an unknown id.
        Drawable blackPlacemat=resources.getDrawable(resId);
        setBackgroundDrawable(blackPlacemat);
    }

}
