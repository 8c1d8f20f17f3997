package com.privaria.zuimei.zuimei;

import android.util.Log;

/**
 * Runs one play/pause tap for a list row off the UI thread. View changes go to the outer handler
 * as messages 5, 6, 7 and 8 and are not made here.
 */
final class PlayToggleThread extends Thread {
    final BestGirlPlayClickListener holder;

    PlayToggleThread(BestGirlPlayClickListener bestgirlplayclicklistener) {
        holder = bestgirlplayclicklistener;
    }

    @Override
    public final void run() {
        // The tapped row's play view becomes the current view before any branch reads its tag.
        holder.holder.outer.currentView = holder.viewHolder.playView;
        // Resume case: tag 1 marks a row already started, and paused plus pending mean a saved
        // position is waiting.
        if (holder.holder.outer.currentView.getTag() != null
                && ((Integer) holder.holder.outer.currentView.getTag()).intValue() == 1
                && holder.holder.outer.paused && holder.holder.outer.pending) {
            // Message 6 is the resume signal; the start branch posts it too when it starts a
            // pending player.
            holder.holder.outer.handler.sendMessage(holder.holder.outer.handler
                    .obtainMessage(6, holder.viewHolder.playView));
            holder.holder.outer.paused = false;
            holder.holder.outer.pending = false;
            if (holder.holder.outer.player != null) {
                holder.holder.outer.player.start();
                // seekTo follows start. The saved position is then zeroed so a later start does
                // not jump back to it.
                holder.holder.outer.player.seekTo(holder.holder.outer.position);
                holder.holder.outer.position = 0;
            }
        } else if (!holder.holder.outer.paused
                && holder.holder.outer.currentView.getTag() != null) {
            if (!holder.holder.outer.paused) {
                // paused is set before the player is touched, so the row counts as paused even
                // when player is null.
                holder.holder.outer.paused = true;
                Log.e("BestGirlDetailListViewAdapter", "click pause");
                if (holder.holder.outer.player != null) {
                    try {
                        holder.holder.outer.player.pause();
                        holder.holder.outer.paused = true;
                        holder.holder.outer.pending = true;
                        // This position is what the resume branch seeks to on the next tap.
                        holder.holder.outer.position = holder.holder.outer.player
                                .getCurrentPosition();
                        holder.holder.outer.handler.sendMessage(holder.holder.outer.handler
                                .obtainMessage(8, holder.viewHolder.playView));
                    } catch (Exception e) {
                        // If pause throws, the player is dropped and the position zeroed, but the
                        // row keeps paused and pending and still gets message 8.
                        Log.e("hjtest", "exception 2");
                        holder.holder.outer.player = null;
                        holder.holder.outer.paused = true;
                        holder.holder.outer.pending = true;
                        holder.holder.outer.position = 0;
                        holder.holder.outer.handler.sendMessage(holder.holder.outer.handler
                                .obtainMessage(8, holder.viewHolder.playView));
                    }
                }
            }
        } else {
            // Start case: tag 1 lets the resume check above match this row on a later tap.
            holder.holder.outer.started = true;
            holder.holder.outer.currentView = holder.viewHolder.playView;
            holder.holder.outer.currentView.setTag(Integer.valueOf(1));
            holder.holder.outer.handler.sendMessage(holder.holder.outer.handler
                    .obtainMessage(5, holder.viewHolder.playView));
            holder.holder.outer.paused = false;
            Log.e("hjtest:record",
                    holder.viewHolder.urlView.getText()
                            .toString());
            holder.holder.outer.player = holder.holder.mediaHelper
                    .createPlayer(holder.viewHolder.urlView.getText()
                            .toString());
            if (!holder.holder.outer.pending)
                holder.holder.outer.player = holder.holder.mediaHelper
                        .createPlayer(holder.viewHolder.urlView.getText()
                                .toString());
            if (holder.holder.outer.player == null) {
                holder.holder.outer.player = holder.holder.mediaHelper
                        .createPlayer(holder.viewHolder.urlView.getText()
                                .toString());
                holder.holder.outer.handler.sendMessage(holder.holder.outer.handler
                        .obtainMessage(5, holder.viewHolder.playView));
            }
            // The listener calls have no null check, so createPlayer must have returned a player
            // by this point.
            holder.holder.outer.player
                    .setOnCompletionListener(new DetailCompletionListener(this));
            holder.holder.outer.player
                    .setOnErrorListener(new DetailErrorListener(this));
            holder.holder.outer.player
                    .setOnPreparedListener(new DetailPreparedListener(this));
            try {
                // A fresh player is prepared synchronously before start. A pending one is started
                // directly and gets message 6.
                if (!holder.holder.outer.pending) {
                    holder.holder.outer.player.prepare();
                    holder.holder.outer.player.start();
                } else {
                    holder.holder.outer.player.start();
                    holder.holder.outer.handler.sendMessage(holder.holder.outer.handler
                            .obtainMessage(6, holder.viewHolder.playView));
                }
            } catch (IllegalStateException e1) {
                // Both failure paths drop the player, mark the row paused, zero the position and
                // post message 8.
                Log.e("hjtest", "illegal");
                holder.holder.outer.player = null;
                holder.holder.outer.paused = true;
                holder.holder.outer.position = 0;
                holder.holder.outer.handler.sendMessage(holder.holder.outer.handler
                        .obtainMessage(8, holder.viewHolder.playView));
            } catch (Exception e2) {
                Log.e("hjtest", "ioexception");
                holder.holder.outer.player = null;
                holder.holder.outer.paused = true;
                holder.holder.outer.position = 0;
                holder.holder.outer.handler.sendMessage(holder.holder.outer.handler
                        .obtainMessage(8, holder.viewHolder.playView));
            }
            // A leftover position or pending state is handled after the start, and pending ends
            // false in both arms.
            if (holder.holder.outer.position > 0 || holder.holder.outer.pending) {
                holder.holder.outer.pending = false;
                if (holder.holder.outer.player != null)
                    holder.holder.outer.player.start();
                else {
                    // With no player left, a new one is created but not started here; message 7 is
                    // posted instead.
                    holder.holder.outer.player = holder.holder.mediaHelper
                            .createPlayer(holder.viewHolder.urlView
                                    .getText().toString());
                    holder.holder.outer.pending = false;
                    holder.holder.outer.handler.sendMessage(holder.holder.outer.handler
                            .obtainMessage(7, holder.viewHolder.playView));
                }
                holder.holder.outer.position = 0;
            }
        }
    }
}
