/*
 * Background thread that sends a like for one image id through ApiService, using the session held
 * by the app, then posts the outcome to the details screen's handler as Messages.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

/**
 * 喜欢异步线程
 */
final class LikeThread extends Thread {

	/**
	 * 喜欢条目点击事件监听器
	 */
	private LikeClickListener listener;

	/**
	 * 当前所喜欢的条目ID
	 */
	private int position;

	LikeThread(LikeClickListener listener, int id) {
		this.listener = listener;
		this.position = id;
	}

	@Override
	public final void run() {
		Log.d("BestGirlDetails",
				"mBestGirlApp.getSessionId()IN like img:"
						+ (listener.holder.outer.app.getLocation() != null));

		ConnectionSettings message = null;
		try {
			message = ApiService.likeImage(listener.holder.outer.app.getLocation(), position);
			// A count of -1 posts the server's label with message code 15 and returns, which skips
			// the count update.
			if (message.getCount() == -1) {
				Message.obtain(listener.holder.outer.handler,
						15, message.getLabel())
				.sendToTarget();
				return;
			}
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (ApiError e) {
			// An ApiError opens the login screen. Like an ApiException, it then falls through to
			// the count update below.
			Intent intent = new Intent(listener.context, LoginActivity.class);
			listener.context.startActivity(intent);
			e.printStackTrace();
		}

		// The holder's views and counts are bundled so the handler can update them on the main
		// thread.
		BestGirlDetails.CountViewHolder countHolder = listener.holder.outer.new CountViewHolder(
				listener.holder.countView, listener.holder.countIcon, listener.holder.likeCount,
				listener.holder.imageId);
		Message.obtain(listener.holder.outer.handler, 1,
				countHolder).sendToTarget();
	}
}
