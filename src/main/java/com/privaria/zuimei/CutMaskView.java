/*
 * A plain view that keeps its layout-defined background until applyCutMask replaces it with the
 * fixed cut-mask drawable resource.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class CutMaskView extends View {
    
    public CutMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void applyCutMask() {
        Resources resources = getResources();
        Drawable blackPlacemat=resources.getDrawable(R.drawable.lcamera_cut_mask);
        setBackgroundDrawable(blackPlacemat);
    }
}
