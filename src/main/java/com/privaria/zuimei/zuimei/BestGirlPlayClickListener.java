/*
 * Click handler for the play control on one photo page. It first settles the shared playback flags
 * on holder.details. Then, inside synchronized(lock), it checks the page's text view, resets play
 * state, selects this page and starts a PlayToggleThread, passing this listener so the thread can
 * reach the public holder and viewHolder fields.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class BestGirlPlayClickListener implements View.OnClickListener {
    
    final BestGirlDetails.PhotoPageAdapter holder;
    
    private Object lock;
    
    final BestGirlDetails.PhotoPageAdapter.PhotoViewHolder viewHolder;
    
    private int position;
    
    BestGirlPlayClickListener(BestGirlDetails.PhotoPageAdapter holder2, Object lock2, 
            BestGirlDetails.PhotoPageAdapter.PhotoViewHolder viewHolder2, int position2) {
        this.holder = holder2;
        this.lock = lock2;
        this.viewHolder = viewHolder2;
        this.position = position2;
    }

    @Override
    public final void onClick(View v) {
        
        // While clickLocked is set, the click is ignored and no flag changes.
        if (holder.details.clickLocked) {
            return;
        }       
        // While audio is playing, clearing the current image's tag and switching playing to paused
        // marks the old playback as interrupted; the player itself is not stopped on this path.
        if (holder.details.playing) {
            if (holder.details.currentPlayImage != null) {
                holder.details.currentPlayImage.setTag(null);
            }
            holder.details.playing = false;
            holder.details.paused = true;
        } else {
            if (holder.details.started) {
                // Started but not paused means the player is live, so it is stopped here; an
                // IllegalStateException from a player in the wrong state is printed and otherwise
                // ignored.
                if (!holder.details.paused && holder.details.mediaPlayer != null) {
                    try {
                        holder.details.mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        synchronized (lock) {
            String text_string = viewHolder.textView.getText().toString(); 
            // Text that is empty or ends in "null" starts no playback and leaves the state set
            // above as it is.
            if (!"".equals(text_string) && text_string != null
                    && !viewHolder.textView.getText().toString().endsWith("null")) {
                holder.details.paused = true;
                holder.details.resetPlayState();
                // Moving to a different page marks the change and restarts from position 0;
                // clicking the page that is already current keeps playPosition.
                if (position != holder.details.currentIndex) {
                    holder.details.changed = true;
                    holder.details.playPosition = 0;
                    holder.details.currentIndex = position;
                }
                
                PlayToggleThread playToggler = new PlayToggleThread(this);
                playToggler.start();
            }
        }
    }
    
}
