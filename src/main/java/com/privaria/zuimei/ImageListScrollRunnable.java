/*
 * Scrolls the image list's horizontal scroll view to its right end.
 */
package com.privaria.zuimei;

import android.util.Log;

final class ImageListScrollRunnable implements Runnable
{
    private ImageLists lists;

    ImageListScrollRunnable(ImageLists app)
    {
        lists = app;
    }

    public final void run()
    { 
        // The offset is the wrapped content width minus the visible width, for example 900 - 480 =
        // 420; a zero or negative offset means the content fits, so no scroll happens.
        int off = lists.scrollWrap.getMeasuredWidth() - lists.scrollView.getWidth(); 
        if (off > 0) {
            Log.v("ImageLists", "mPicScroll off =" + off);  
            lists.scrollView.scrollTo( off , 0);                
        }
    }
}
