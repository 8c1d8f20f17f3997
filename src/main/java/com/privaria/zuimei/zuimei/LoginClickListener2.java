/*
 * On click, opens the login screen from the main activity, passing the boolean extra isFromMain
 * set to true in the starting intent.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

final class LoginClickListener2 implements View.OnClickListener
{
	private BestGirlMain main;

	LoginClickListener2(final BestGirlMain main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(final View v)
	{
		final Intent intent = new Intent(this.main, LoginActivity.class);
		intent.putExtra("isFromMain", true);
		this.main.startActivity(intent);
	}
}
