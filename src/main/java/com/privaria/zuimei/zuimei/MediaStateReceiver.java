/*
 * Broadcast receiver for ImageLists that reloads its storage view when external media is mounted,
 * unmounted or ejected, or when the media scanner starts or finishes.
 */
package com.privaria.zuimei.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class MediaStateReceiver extends BroadcastReceiver {
	private ImageLists lists;

	MediaStateReceiver(ImageLists lists) {
		this.lists = lists;
	}

	public final void onReceive(Context context, Intent intent) {
		Log.d("ImageLists", "broadcast received:" + intent.getAction());
		String action = intent.getAction();
		// Each of the five checks is independent, so a matching action triggers exactly one
		// refreshStorage call; other actions are only logged.
		if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
			this.lists.refreshStorage();
		}
		if (action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
			this.lists.refreshStorage();
		}
		if (action.equals("android.intent.action.MEDIA_SCANNER_STARTED")) {
			this.lists.refreshStorage();
		}
		if (action.equals("android.intent.action.MEDIA_SCANNER_FINISHED")) {
			this.lists.refreshStorage();
		}
		if (action.equals("android.intent.action.MEDIA_EJECT")) {
			this.lists.refreshStorage();
		}
	}
}
