/*
 * Dialog click listener that runs the stored confirm action only when the positive button is
 * pressed and an action was given; other buttons do nothing.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	private Cosmetic cosmetic;
	private Runnable onConfirm;

	ConfirmDialogListener(Cosmetic cosmetic, Runnable onConfirm) {
		this.cosmetic = cosmetic;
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
