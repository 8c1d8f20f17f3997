package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	
	private PlaybackThread2 holder;
	
	MediaCompletionListener(PlaybackThread2 pt2) {
		this.holder = pt2;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		// Marks playback finished and posts 7 with the play icon. Unlike the error path, the player
		// is not stopped here.
		holder.holder.adapter.playing = false;
		holder.holder.adapter.stopped = true;
		holder.holder.adapter.completed = true;
		holder.holder.adapter.preparing = false;
		holder.holder.adapter.handler.sendMessage(holder.holder.adapter.handler.obtainMessage(7, holder.holder.imageView));
	}
}
