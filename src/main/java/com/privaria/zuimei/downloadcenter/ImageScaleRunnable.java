/*
 * Sizes a flow item's view to the loaded bitmap and reports back through the view's message
 * handler. With a bitmap, the view gets the icon width from holder.info and a height that keeps
 * the bitmap's aspect ratio. The bitmap is scaled to match and set on the view, and message 1
 * carries the width and height. Without a bitmap, message 0 is sent.
 */
package com.privaria.zuimei.downloadcenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

final class ImageScaleRunnable implements Runnable {

    private AsyncImageLoader.FlowLoadTask holder;

    ImageScaleRunnable(AsyncImageLoader.FlowLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (holder.bitmap != null) {
            int orignalWidth = holder.bitmap.getWidth();
            int orignalHeight = holder.bitmap.getHeight();

            // scale the view to the requested width, keeping the aspect ratio
            ViewGroup.LayoutParams layoutParams = holder.view.getLayoutParams();
            layoutParams.width = holder.info.getIconSize();
            // Example: icon size 100 with a 200x300 bitmap gives height 100 * 300 / 200 = 150. A
            // width of 72 is forced square.
            layoutParams.height = holder.info.getIconSize() * orignalHeight / orignalWidth;

            if (layoutParams.width == 72) {
                layoutParams.height = 72;
            }

            holder.view.setLayoutParams(layoutParams);

            holder.bitmap = Bitmap.createScaledBitmap(holder.bitmap, layoutParams.width, orignalHeight
                    * layoutParams.width / orignalWidth, false);
            holder.view.setBitmap(holder.bitmap);

            holder.view.setAdjustViewBounds(true);
            Handler handler = holder.view.getMessageHandler();
            Message msg = handler.obtainMessage(1, layoutParams.width, layoutParams.height, holder.view);
            handler.sendMessage(msg);
        } else {
            Handler handler = holder.view.getMessageHandler();
            Message msg = handler.obtainMessage(0, 0, 0, holder.view);
            handler.sendMessage(msg);
        }
    }
}
