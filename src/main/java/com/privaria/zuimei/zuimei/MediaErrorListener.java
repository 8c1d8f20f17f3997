package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
	
	private PlaybackThread2 holder;
	
	MediaErrorListener(PlaybackThread2 pt2) {
		this.holder = pt2;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		// State flags are set and the player stopped before 12 is posted. Returning true marks
		// the error handled, so MediaPlayer does not call the completion listener.
		holder.holder.adapter.playing = false;
		holder.holder.adapter.stopped = true;
		holder.holder.adapter.releasePlayer();
		holder.holder.adapter.mediaPlayer.stop();
		holder.holder.adapter.handler.sendMessage(holder.holder.adapter.handler.obtainMessage(12, holder.holder.imageView));
		return true;
	}
}
