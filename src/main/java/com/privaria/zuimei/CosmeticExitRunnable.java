/*
 * Leaves the cosmetic editor without a result: clears the shared EnlargeEyes undo and redo lists,
 * sets RESULT_CANCELED with an empty intent, then finishes.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;

final class CosmeticExitRunnable implements Runnable {
	private Cosmetic cosmetic;

	CosmeticExitRunnable(Cosmetic cosmetic) {
		this.cosmetic = cosmetic;
	}

	@Override
	public void run() {
		EnlargeEyes.undoList.clear();
		EnlargeEyes.redoList.clear();
		Intent i = new Intent();
		cosmetic.setResult(Activity.RESULT_CANCELED, i);
		cosmetic.finish();
	}
}
