/*
 * Click handler for a comment row's voice clip. It halts whatever the shared CommentAdapter is
 * playing. Then, if the comment at this position has a usable audio address, it prepares the
 * adapter and starts a PlaybackThread2 that receives this listener. Playback state lives in the
 * adapter's fields, which this class reads and writes directly.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.ImageView;

import com.privaria.zuimei.zuimei.api.model.UserMeComments;

final class ItemClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final int position;
    final ImageView imageView;
    private Object lock;

    ItemClickListener(CommentAdapter a, Object lock, int i, ImageView imageview) {
        adapter = a;
        this.lock = lock;
        position = i;
        imageView = imageview;
    }

    @Override
    public final void onClick(View view) {
        // While the adapter is paused, clicks are ignored entirely.
        if (adapter.paused)
            return;
        if (adapter.playing) {
            if (adapter.currentView != null)
                adapter.currentView.setTag(null);
            adapter.resetPlayingState();
            adapter.stop();

        } else if (adapter.prepared && !adapter.stopped) {
            if (adapter.mediaPlayer != null) {
                try {
                    adapter.mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        synchronized (lock) {
            // Playback starts only if the comment's audio address text is non-empty and does not
            // end in "null".
            if (!"".equals((String) (((UserMeComments) adapter.comments.get(position)).getCommentWav().toString().toString()))
                    && ((UserMeComments) adapter.comments.get(position)).getCommentWav().toString().toString() != null
                    && !((UserMeComments) adapter.comments.get(position)).getCommentWav().toString().toString().endsWith("null")) {
                adapter.stop();
                adapter.preparePlaying();
                // Choosing a different row marks it to play from position 0. Clicking the same row
                // again keeps the stored playback position.
                if (position != adapter.selectedPosition) {
                    adapter.pendingPlay = true;
                    adapter.playbackPosition = 0;
                    adapter.selectedPosition = position;
                }
                new PlaybackThread2(this).start();
            }
        }
    }
}
