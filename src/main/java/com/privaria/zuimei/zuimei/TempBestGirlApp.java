/*
 * An Application subclass that adds nothing to the platform's default behaviour.
 */
package com.privaria.zuimei.zuimei;

import android.app.Application;

public class TempBestGirlApp extends Application
{
	public TempBestGirlApp()
	{
	}

}
