package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Marks playback as finished and not paused, then sends message 7 with playItem.
 */
final class PlayerCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    private PlaybackThread holder;

    PlayerCompletionListener(PlaybackThread playbackthread) {
        holder = playbackthread;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        // All four flags are reset before the message, so the handler sees the stopped state.
        holder.source.controller.outer.isPlaying = false;
        holder.source.controller.outer.isPreparing = false;
        holder.source.controller.outer.playFinished = true;
        holder.source.controller.outer.isPaused = false;
        Log.e("hjtest", "onCompletion");
        holder.source.controller.outer.handler.sendMessage(holder.source.controller.outer.handler.obtainMessage(7, holder.source.playItem));
    }
}
