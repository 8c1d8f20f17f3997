package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Clears the preparing flag and picks the handler message based on currentUri.
 */
final class PlayerPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    private PlaybackThread holder;

    PlayerPreparedListener(PlaybackThread playbackthread) {
        holder = playbackthread;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        // This is cleared before messaging, so the handler sees that preparation has ended.
        holder.source.controller.outer.isPreparing = false;
        Log.e("hjtest", "onPrepared");
        // A null currentUri sends message 8; otherwise message 6 is sent, and both carry playItem.
        if (holder.source.controller.outer.currentUri == null) {
            holder.source.controller.outer.handler.sendMessage(holder.source.controller.outer.handler.obtainMessage(8, holder.source.playItem));
        } else {
            holder.source.controller.outer.handler.sendMessage(holder.source.controller.outer.handler.obtainMessage(6, holder.source.playItem));
        }
    }
}
