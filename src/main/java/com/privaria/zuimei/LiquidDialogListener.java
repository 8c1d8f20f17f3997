/*
 * Click listener for the liquify screen's dialogs: the positive button runs the given confirm
 * action if one was supplied, and any other button is ignored.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class LiquidDialogListener implements DialogInterface.OnClickListener {
	private Liquid liquid;
	private Runnable onConfirm;

	LiquidDialogListener(Liquid liquid, Runnable onConfirm) {
		this.liquid = liquid;
		this.onConfirm = onConfirm;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			if (onConfirm != null) {
				onConfirm.run();
			}
			break;
		}
	}
}
