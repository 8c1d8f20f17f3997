/*
 * Runs loadNextPage off the UI thread and posts message 1 with arg1 0 and arg2 set to the result
 * (1 success, 0 failure); TabGamesMessageHandler forwards both.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.Message;
import android.util.Log;

/**
 * 
 * 一个单一线程来下载新的应用/游戏列表。
 * 
 */
final class LoadDataThread extends Thread
{

	private TabGamesActivity activity;

	LoadDataThread(TabGamesActivity tabGamesActivity)
	{
		activity = tabGamesActivity;
	}

	@Override
	public final void run()
	{
		Log.i("Game", "Load begin  size=" + activity.gameList.getCount());
		int result = activity.gameList.loadNextPage();
		Message msg = activity.messageHandler.obtainMessage(1, 0, result);
		activity.messageHandler.sendMessage(msg);
	}
}
