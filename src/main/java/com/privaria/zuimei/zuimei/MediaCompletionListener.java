package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	
	private PlaybackThread2 holder;
	
	MediaCompletionListener(PlaybackThread2 pt2) {
		this.holder = pt2;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		// Marks playback finished and posts 7 with the payload. Unlike the error path, the player
		// is not released here.
		holder.holder.proxy.playing = false;
		holder.holder.proxy.stopped = true;
		holder.holder.proxy.completed = true;
		holder.holder.proxy.preparing = false;
		holder.holder.proxy.handler.sendMessage(holder.holder.proxy.handler.obtainMessage(7, holder.holder.payload));
	}
}
