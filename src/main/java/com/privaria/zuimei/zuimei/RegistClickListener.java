/*
 * On click, starts the simple registration screen from the main activity, using a plain intent
 * that carries no extras.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.login.BestGirlSimpleRegist;

final class RegistClickListener implements View.OnClickListener
{
	private BestGirlMain main;

	RegistClickListener(final BestGirlMain main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(final View v)
	{
		final Intent intent = new Intent(this.main, BestGirlSimpleRegist.class);
		this.main.startActivity(intent);
	}
}
