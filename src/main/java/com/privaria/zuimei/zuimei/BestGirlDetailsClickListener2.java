/*
 * Click listener tied to a BestGirlDetails instance whose onClick returns without doing anything.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class BestGirlDetailsClickListener2 implements View.OnClickListener {
	private BestGirlDetails details;

	BestGirlDetailsClickListener2(BestGirlDetails details) {
		this.details = details;
	}

	public final void onClick(View v) {
		// Clicking does nothing.
	}

}
