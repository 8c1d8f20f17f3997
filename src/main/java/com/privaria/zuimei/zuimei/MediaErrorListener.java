package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
	
	private PlaybackThread2 holder;
	
	MediaErrorListener(PlaybackThread2 pt2) {
		this.holder = pt2;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		// State flags are set and the player released before 12 is posted. Returning true marks
		// the error handled, so MediaPlayer does not call the completion listener.
		holder.holder.proxy.playing = false;
		holder.holder.proxy.stopped = true;
		holder.holder.proxy.releasePlayer();
		holder.holder.proxy.statusUpdater.stop();
		holder.holder.proxy.handler.sendMessage(holder.holder.proxy.handler.obtainMessage(12, holder.holder.payload));
		return true;
	}
}
