/*
 * Handles a player error for a PlaybackThread. It clears playing, sets completed, resets
 * playPosition to 0, stops the player and posts message 12 with the image view. Returning true
 * tells MediaPlayer the error was handled, so the completion listener is not called as well.
 */
package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;

final class PlayerErrorListener implements android.media.MediaPlayer.OnErrorListener {
    private PlaybackThread holder;

    PlayerErrorListener(PlaybackThread playbackthread) {
        holder = playbackthread;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
        holder.source.holder.playing = false;
        holder.source.holder.completed = true;
        holder.source.holder.playPosition = 0;
        holder.source.holder.mediaPlayer.stop();
        holder.source.holder.handler.sendMessage(holder.source.holder.handler.obtainMessage(12, holder.source.imageView));
        return true;
    }
}
