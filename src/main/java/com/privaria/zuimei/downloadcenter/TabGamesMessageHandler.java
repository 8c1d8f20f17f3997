/*
 * Message 1 passes arg1 and arg2 to onLoadFinished; message 2 clears gameList's loading flag so
 * ScrollListener may start another load. Other what values are ignored.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.Handler;
import android.os.Message;

/**
 * ListView的消息处理事件。 1 处理加载结果，2 结束加载状态。
 * 
 */
final class TabGamesMessageHandler  extends Handler
{
	private TabGamesActivity activity;

	TabGamesMessageHandler(TabGamesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
             TabGamesActivity.onLoadFinished(activity, message.arg1, message.arg2);
			break;
		case 2:
			activity.gameList.setLoading(false);
			break;
		}
	}
}
