/*
 * Resets the shared playback state when a PlaybackThread's player finishes. The flags are set on
 * the holder before message 7 is posted, so the handler sees playback already marked as complete.
 */
package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Marks playback as finished and not paused, then sends message 7 with the play icon.
 */
final class PlayerCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    private PlaybackThread holder;

    PlayerCompletionListener(PlaybackThread playbackthread) {
        holder = playbackthread;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        holder.source.holder.playing = false;
        holder.source.holder.preparing = false;
        holder.source.holder.completed = true;
        holder.source.holder.pending = false;
        Log.e("hjtest", "onCompletion");
        holder.source.holder.handler.sendMessage(holder.source.holder.handler.obtainMessage(7, holder.source.imageView));
    }
}
