package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;

final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
	
	private PlaybackThread2 holder;
	
	MediaPreparedListener(PlaybackThread2 pt2) {
		this.holder = pt2;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
		// preparing is cleared before posting. With no current address, 8 is sent; otherwise 6.
		// Both carry the play icon.
		holder.holder.adapter.preparing = false;
        if (holder.holder.adapter.currentUri == null) {
            holder.holder.adapter.handler.sendMessage(holder.holder.adapter.handler.obtainMessage(8, holder.holder.imageView));
        } else {
       	    holder.holder.adapter.handler.sendMessage(holder.holder.adapter.handler.obtainMessage(6, holder.holder.imageView));
        }
	}
}
