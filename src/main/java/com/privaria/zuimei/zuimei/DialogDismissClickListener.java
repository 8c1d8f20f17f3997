/*
 * Closes the preview's popupDialog on click, with no isShowing check and no handler message,
 * unlike PopupDismissClickListener.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class DialogDismissClickListener implements android.view.View.OnClickListener {
    private CapturePreview preview;

    DialogDismissClickListener(CapturePreview capturepreview) {
        preview = capturepreview;
    }

    @Override
    public final void onClick(View view) {
        preview.popupDialog.dismiss();
    }
}
