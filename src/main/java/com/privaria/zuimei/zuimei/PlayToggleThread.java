/*
 * Background toggle for audio playback of one list row, run when the row's play view is tapped. It
 * reads and writes shared playback state on holder.holder.details (currentPlayImage, paused,
 * pending, started, playPosition, mediaPlayer) and posts handler messages 5 to 8 carrying the
 * row's playView. There are three cases. A paused view tagged 1 resumes from playPosition, a
 * playing view pauses and saves its position, and anything else creates, prepares and starts a new
 * player for the row's URL text.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

final class PlayToggleThread extends Thread {
    final BestGirlPlayClickListener holder;

    PlayToggleThread(BestGirlPlayClickListener bestgirlplayclicklistener) {
        holder = bestgirlplayclicklistener;
    }

    @Override
    public final void run() {
        // Records this row as current before any branch, so the tag checks below read this row's
        // view.
        holder.holder.details.currentPlayImage = holder.viewHolder.playView;
        // Tag 1 marks a started view. Resuming needs both paused and pending, and pending is only
        // set true in the pause branch below.
        if (holder.holder.details.currentPlayImage.getTag() != null
                && ((Integer) holder.holder.details.currentPlayImage.getTag()).intValue() == 1
                && holder.holder.details.paused && holder.holder.details.pending) {
            holder.holder.details.handler.sendMessage(holder.holder.details.handler
                    .obtainMessage(6, holder.viewHolder.playView));
            holder.holder.details.paused = false;
            holder.holder.details.pending = false;
            if (holder.holder.details.mediaPlayer != null) {
                holder.holder.details.mediaPlayer.start();
                holder.holder.details.mediaPlayer.seekTo(holder.holder.details.playPosition);
                // Cleared after the seek so the final position check in the start branch does not
                // reuse it.
                holder.holder.details.playPosition = 0;
            }
        } else if (!holder.holder.details.paused
                && holder.holder.details.currentPlayImage.getTag() != null) {
            if (!holder.holder.details.paused) {
                // paused is set before the player check, so with a null player the row stays
                // paused. pending then stays false, and the resume branch cannot match.
                holder.holder.details.paused = true;
                Log.e("BestGirlDetailListViewAdapter", "click pause");
                if (holder.holder.details.mediaPlayer != null) {
                    try {
                        holder.holder.details.mediaPlayer.pause();
                        holder.holder.details.paused = true;
                        holder.holder.details.pending = true;
                        // Saved so the resume branch can seek back to it.
                        holder.holder.details.playPosition = holder.holder.details.mediaPlayer
                                .getCurrentPosition();
                        holder.holder.details.handler.sendMessage(holder.holder.details.handler
                                .obtainMessage(8, holder.viewHolder.playView));
                    } catch (Exception e) {
                        Log.e("hjtest", "exception 2");
                        // A failed pause drops the player and zeroes the position but still sets
                        // pending. A later tap then takes the resume branch, which skips the
                        // player calls because mediaPlayer is null.
                        holder.holder.details.mediaPlayer = null;
                        holder.holder.details.paused = true;
                        holder.holder.details.pending = true;
                        holder.holder.details.playPosition = 0;
                        holder.holder.details.handler.sendMessage(holder.holder.details.handler
                                .obtainMessage(8, holder.viewHolder.playView));
                    }
                }
            }
        } else {
            // Start branch: tagging the view with 1 lets a later tap be treated as pause or
            // resume, and message 5 reports the starting state.
            holder.holder.details.started = true;
            holder.holder.details.currentPlayImage = holder.viewHolder.playView;
            holder.holder.details.currentPlayImage.setTag(Integer.valueOf(1));
            holder.holder.details.handler.sendMessage(holder.holder.details.handler
                    .obtainMessage(5, holder.viewHolder.playView));
            holder.holder.details.paused = false;
            Log.e("hjtest:record",
                    holder.viewHolder.urlView.getText()
                            .toString());
            holder.holder.details.mediaPlayer = holder.holder.details
                    .createPlayer(holder.viewHolder.urlView.getText()
                            .toString());
            if (holder.holder.details.mediaPlayer == null) {
                holder.holder.details.mediaPlayer = holder.holder.details
                        .createPlayer(holder.viewHolder.urlView.getText()
                                .toString());
                holder.holder.details.handler.sendMessage(holder.holder.details.handler
                        .obtainMessage(5, holder.viewHolder.playView));
            }
            holder.holder.details.mediaPlayer
                    .setOnCompletionListener(new DetailCompletionListener(this));
            holder.holder.details.mediaPlayer
                    .setOnErrorListener(new DetailErrorListener(this));
            holder.holder.details.mediaPlayer
                    .setOnPreparedListener(new DetailPreparedListener(this));
            try {
                // A fresh player is prepared synchronously before start. A pending one is also
                // prepared before start and gets message 6.
                if (!holder.holder.details.pending) {
                    holder.holder.details.mediaPlayer.prepare();
                    holder.holder.details.mediaPlayer.start();
                } else {
                    holder.holder.details.mediaPlayer.prepare();
                    holder.holder.details.mediaPlayer.start();
                    holder.holder.details.handler.sendMessage(holder.holder.details.handler
                            .obtainMessage(6, holder.viewHolder.playView));
                }
            } catch (IllegalStateException e1) {
                // Both catch blocks release the player, return to paused with position 0 and send
                // message 8, the same message the pause branch uses.
                Log.e("hjtest", "illegal");
                if (holder.holder.details.mediaPlayer != null)
                    holder.holder.details.mediaPlayer.release();
                holder.holder.details.mediaPlayer = null;
                holder.holder.details.paused = true;
                holder.holder.details.playPosition = 0;
                holder.holder.details.handler.sendMessage(holder.holder.details.handler
                        .obtainMessage(8, holder.viewHolder.playView));
            } catch (Exception e2) {
                Log.e("hjtest", "ioexception");
                if (holder.holder.details.mediaPlayer != null)
                    holder.holder.details.mediaPlayer.release();
                holder.holder.details.mediaPlayer = null;
                holder.holder.details.paused = true;
                holder.holder.details.playPosition = 0;
                holder.holder.details.handler.sendMessage(holder.holder.details.handler
                        .obtainMessage(8, holder.viewHolder.playView));
            }
            // Also runs after a failed prepare. With mediaPlayer null it creates a new player and
            // sends message 7 instead of calling start; either way the position resets to 0.
            if (holder.holder.details.playPosition > 0 || holder.holder.details.pending) {
                holder.holder.details.pending = false;
                if (holder.holder.details.mediaPlayer != null)
                    holder.holder.details.mediaPlayer.start();
                else {
                    holder.holder.details.mediaPlayer = holder.holder.details
                            .createPlayer(holder.viewHolder.urlView
                                    .getText().toString());
                    holder.holder.details.pending = false;
                    holder.holder.details.handler.sendMessage(holder.holder.details.handler
                            .obtainMessage(7, holder.viewHolder.playView));
                }
                holder.holder.details.playPosition = 0;
            }
        }
    }
}
