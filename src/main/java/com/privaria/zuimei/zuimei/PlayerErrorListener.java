package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;

/**
 * Resets playback state after a MediaPlayer error and tells the handler with message 12.
 */
final class PlayerErrorListener implements android.media.MediaPlayer.OnErrorListener {
    private PlaybackThread holder;

    PlayerErrorListener(PlaybackThread playbackthread) {
        holder = playbackthread;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
        holder.source.controller.outer.isPlaying = false;
        holder.source.controller.outer.playFinished = true;
        // The position goes back to 0, so the next play starts from the beginning.
        holder.source.controller.playPosition = 0;
        holder.source.controller.outer.playIndicator.stop();
        holder.source.controller.outer.handler.sendMessage(holder.source.controller.outer.handler.obtainMessage(12, holder.source.playItem));
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
