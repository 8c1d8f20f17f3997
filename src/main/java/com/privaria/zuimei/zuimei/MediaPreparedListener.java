package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;

final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
	
	private PlaybackThread2 holder;
	
	MediaPreparedListener(PlaybackThread2 pt2) {
		this.holder = pt2;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
		// preparing is cleared before posting. With no callback, 8 is sent; otherwise 6. Both
		// carry the payload.
		holder.holder.proxy.preparing = false;
        if (holder.holder.proxy.callback == null) {
            holder.holder.proxy.handler.sendMessage(holder.holder.proxy.handler.obtainMessage(8, holder.holder.payload));
        } else {
       	    holder.holder.proxy.handler.sendMessage(holder.holder.proxy.handler.obtainMessage(6, holder.holder.payload));
        }
	}
}
