/*
 * The button's tag holds the item index, and the listener resolves it against activity.gameList.
 * An installed game is launched through its package's launch intent. Otherwise the download URL
 * and a question naming the app go to UpdateDownloader.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.privaria.zuimei.IpAddressUtil;
import com.privaria.zuimei.R;

/**
 * 已安装则启动游戏，否则根据按钮对应的position取出下载链接，生成下载确认对话框。
 * 
 */
final class DownloadButtonListener implements View.OnClickListener
{
	private TabGamesActivity activity;

	DownloadButtonListener(TabGamesActivity tabGamesActivity)
	{
		activity = tabGamesActivity;
	}

	@Override
	public final void onClick(View view)
	{
		if (view instanceof Button)
		{
			// The tag must be an Integer, or the cast throws.
			int index = ((Integer) view.getTag()).intValue();

			// Cached games shown without a network are not in the live list, which may be empty.
			String downLoadPackageName = index < activity.gameList.getCount() ? activity.gameList
					.getPackageName(index) : null;

			// isGameInstalled is consulted only when a package name was found.
			if (downLoadPackageName != null && TabGamesActivity.isGameInstalled(activity, index))
			{
				Intent intent = activity.getPackageManager()
						.getLaunchIntentForPackage(downLoadPackageName);
				activity.startActivity(intent);
			}
			else
			{
				// A download needs a local IP address and a non-empty list; otherwise a
				// network-error toast is shown.
				if ((IpAddressUtil.getLocalIpAddress() != null)
						&& (activity.gameList.getCount() > 0))
				{
					final String fmtUrl = activity.gameList
							.getDownloadUrl(index);
					String dialogQuestion = "是否下载游戏 "
							+ activity.gameList.getAppName(index) + "?";

					UpdateDownloader updateDownloader = new UpdateDownloader(
							fmtUrl, dialogQuestion);
					updateDownloader.startDownload(activity,
							downLoadPackageName);

					Log.i("Game", "downButtononClickListener  index = " + index);
				}
				else
				{
					Toast.makeText(activity, R.string.error_cannot_access_net,
							5).show();
				}
			}

		}
	}
}
