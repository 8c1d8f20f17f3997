/*
 * Click listener that holds a BestGirlPopular screen. Its onClick body is empty, so a click
 * changes nothing.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class PopularClickListener implements View.OnClickListener{

	private BestGirlPopular popular;
	
	PopularClickListener(BestGirlPopular popular){
		this.popular = popular;
	}
	
	@Override
	public final void onClick(View v) {
	}
}
