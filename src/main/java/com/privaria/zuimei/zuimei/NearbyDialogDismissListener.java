/*
 * Dialog button handler that dismisses the dialog, whichever button was pressed, and has no other
 * effect.
 */
package com.privaria.zuimei.zuimei;

import android.content.DialogInterface;

final class NearbyDialogDismissListener implements DialogInterface.OnClickListener {
    
    private NearbyActivity.LocationHandler holder;
    
    NearbyDialogDismissListener(NearbyActivity.LocationHandler holder) {
        this.holder = holder;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    
}
