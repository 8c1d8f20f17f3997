/*
 * Every what value falls to the default branch, which does nothing.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.Handler;
import android.os.Message;

/**
 * 忽略所有消息的Handler。
 * 
 */

final class TabGamesHandler extends Handler
{
	private TabGamesActivity activity;

	TabGamesHandler(TabGamesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			break;
		}
	}
}
