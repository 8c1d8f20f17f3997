/*
 * Cancels the liquify screen: empties the shared EnlargeEyes undo and redo lists, returns
 * RESULT_CANCELED with an empty intent and finishes the activity.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;

final class LiquidExitRunnable implements Runnable {
	private Liquid liquid;

	LiquidExitRunnable(Liquid liquid) {
		this.liquid = liquid;
	}

	@Override
	public void run() {
		EnlargeEyes.undoList.clear();
		EnlargeEyes.redoList.clear();
		Intent i = new Intent();
		liquid.setResult(Activity.RESULT_CANCELED, i);
		liquid.finish();
	}
}
