/*
 * Runs when a PlaybackThread's MediaPlayer has finished preparing. It clears the preparing flag on
 * the shared holder before it messages the handler, so the handler sees preparation as done. It
 * does not start the player itself; what happens next is left to the handler message.
 */
package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;
import android.util.Log;

final class PlayerPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    private PlaybackThread holder;

    PlayerPreparedListener(PlaybackThread playbackthread) {
        holder = playbackthread;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        holder.source.holder.preparing = false;
        Log.e("hjtest", "onPrepared");
        // A null currentUri sends message 8; otherwise message 6 is sent, and both carry the play icon.
        if (holder.source.holder.currentUri == null) {
            holder.source.holder.handler.sendMessage(holder.source.holder.handler.obtainMessage(8, holder.source.imageView));
        } else {
            holder.source.holder.handler.sendMessage(holder.source.holder.handler.obtainMessage(6, holder.source.imageView));
        }
    }
}
