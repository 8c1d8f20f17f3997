/*
 * Callbacks for the three location dialog buttons, each given the dialog.
 */
package com.privaria.zuimei.dialog;

import android.app.Dialog;

public interface LocationDialogListener {
	public void confirm(Dialog dialog);
	public void cancel(Dialog dialog);
	public void newLocation(Dialog dialog);
}
