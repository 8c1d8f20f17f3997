/*
 * Closes the preview's popup if it is showing, then posts empty message 1 to the preview's handler
 * even when the popup was already closed.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class PopupDismissClickListener implements android.view.View.OnClickListener {
    private CapturePreview preview;

    PopupDismissClickListener(CapturePreview capturepreview) {
        preview = capturepreview;
    }

    @Override
    public final void onClick(View view) {
        if (preview.popupDialog.isShowing())
            preview.popupDialog.dismiss();
        preview.handler.sendEmptyMessage(1);
    }
}
