/*
 * Dialog click listener that runs the stored Runnable only for the positive button; other buttons
 * do nothing, and a null Runnable is skipped.
 */
package com.privaria.zuimei;

import android.content.DialogInterface;

final class RecommendPositiveClickListener implements
		DialogInterface.OnClickListener {
	private YunHuWebViewActivity activity;
	private Runnable listener;

	RecommendPositiveClickListener(YunHuWebViewActivity activity,
			Runnable listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			if (this.listener != null) {
				this.listener.run();
			}
			break;
		}
	}
}
