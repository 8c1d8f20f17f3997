/*
 * Dialog button listener that ignores which button was pressed and posts empty message 1 to the
 * preview's handler, the same message PopupDismissClickListener sends.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;

final class DialogSendMessageListener implements android.content.DialogInterface.OnClickListener {
    private CapturePreview preview;

    DialogSendMessageListener(CapturePreview capturepreview) {
        preview = capturepreview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        preview.handler.sendEmptyMessage(1);
    }
}
