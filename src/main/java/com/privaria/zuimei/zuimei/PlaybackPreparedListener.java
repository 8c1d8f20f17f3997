/*
 * Once the MediaPlayer is prepared, posts a message to the owner's handler with the target view as
 * obj. The message is 9 when owner.currentSource is null and 7 otherwise.
 */
package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;
import android.util.Log;

final class PlaybackPreparedListener implements
		MediaPlayer.OnPreparedListener {
	private PlayerControlThread playerThread;

	PlaybackPreparedListener(PlayerControlThread thread) {
		playerThread = thread;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		Log.e("hjtest", "onPrepared");
		if (playerThread.playerHolder.controller.owner.currentSource == null) {
			playerThread.playerHolder.controller.owner.handler.sendMessage(playerThread.playerHolder.controller.owner.handler
					.obtainMessage(9, playerThread.playerHolder.target));
		} else {
			playerThread.playerHolder.controller.owner.handler.sendMessage(playerThread.playerHolder.controller.owner.handler
					.obtainMessage(7, playerThread.playerHolder.target));
		}
	}
}
