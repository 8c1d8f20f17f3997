/*
 * Toggles audio playback for a clicked item off the main thread, working through state on the
 * BestGirlPersonalMsg reached via playerHolder.holder.personalMsg: isStart, isPause, retryCount,
 * mediaPlayer, playerFactory and handler. When isStart is true it creates or resumes a player for
 * imageUrl, attaches error, completion and prepared listeners, and starts it; otherwise it pauses.
 * Button changes are posted to the shared handler as what codes 6 to 9 carrying the image view, so
 * this thread never touches views itself. Each catch block sets isStart back to true and calls
 * releasePlayer.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

final class PlayerControlThread extends Thread {

    final PersonalMsgImageClickListener playerHolder;

    PlayerControlThread(PersonalMsgImageClickListener playerHolder){
        this.playerHolder = playerHolder;
    }

    @Override
    public void run() {
        // isStart true means this click should start playback. It is cleared at once, so the next
        // click takes the pause branch.
        if (playerHolder.holder.personalMsg.isStart) {
            Log.d("BestGirlPersonalMsg", "if (isStart)");
            playerHolder.holder.personalMsg.handler.sendMessage(playerHolder.holder.personalMsg.handler.obtainMessage(6, playerHolder.imageView));
            playerHolder.holder.personalMsg.isStart = false;
            // A new player is built only when not resuming, so a paused player is reused.
            if (!playerHolder.holder.personalMsg.isPause) {
                Log.d("BestGirlPersonalMsg", "if (!isPause)");
                playerHolder.holder.personalMsg.mediaPlayer = playerHolder.holder.personalMsg.playerFactory.createPlayer(playerHolder.imageUrl);
            }
            // This covers a resume with no surviving player: a new one is built and message 6 is
            // posted again.
            if (playerHolder.holder.personalMsg.mediaPlayer == null) {
                Log.d("BestGirlPersonalMsg", "if (mPlayer == null)");
                playerHolder.holder.personalMsg.mediaPlayer = playerHolder.holder.personalMsg.playerFactory.createPlayer(playerHolder.imageUrl);
                playerHolder.holder.personalMsg.handler.sendMessage(playerHolder.holder.personalMsg.handler.obtainMessage(6, playerHolder.imageView));
            }
            playerHolder.holder.personalMsg.mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
            playerHolder.holder.personalMsg.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            playerHolder.holder.personalMsg.mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
            try {
                //改变按钮状态，开始播放
                if (!playerHolder.holder.personalMsg.isPause) {
                    Log.d("BestGirlPersonalMsg", "not isPause");
                    // prepare() blocks until the source is ready, which is one reason this work
                    // runs on its own thread.
                    playerHolder.holder.personalMsg.mediaPlayer.prepare();
                    playerHolder.holder.personalMsg.mediaPlayer.start();
                } else {
                    Log.d("BestGirlPersonalMsg", "isPause");
                    playerHolder.holder.personalMsg.mediaPlayer.start();
                    playerHolder.holder.personalMsg.handler.sendMessage(playerHolder.holder.personalMsg.handler.obtainMessage(7, playerHolder.imageView));
                }

            } catch (IllegalStateException e) {
                // Both catch blocks do the same cleanup. They release the native player if one
                // exists, drop the reference and reset isStart so the next click starts over, then
                // post message 9.
                if (playerHolder.holder.personalMsg.mediaPlayer != null)
                    playerHolder.holder.personalMsg.mediaPlayer.release();
                playerHolder.holder.personalMsg.mediaPlayer = null;
                playerHolder.holder.personalMsg.isStart = true;
                BestGirlPersonalMsg.releasePlayer(playerHolder.holder.personalMsg);
                playerHolder.holder.personalMsg.handler.sendMessage(playerHolder.holder.personalMsg.handler.obtainMessage(9, playerHolder.imageView));
            }catch (Exception e){
                if (playerHolder.holder.personalMsg.mediaPlayer != null)
                    playerHolder.holder.personalMsg.mediaPlayer.release();
                playerHolder.holder.personalMsg.mediaPlayer = null;
                playerHolder.holder.personalMsg.isStart = true;
                BestGirlPersonalMsg.releasePlayer(playerHolder.holder.personalMsg);
                playerHolder.holder.personalMsg.handler.sendMessage(playerHolder.holder.personalMsg.handler.obtainMessage(9, playerHolder.imageView));
            }

            // After a retry or a resume, isPause is cleared. An existing player is started again;
            // if none survives, a new one is built and message 8 is posted. releasePlayer is then
            // called in either case.
            if (playerHolder.holder.personalMsg.retryCount > 0 || playerHolder.holder.personalMsg.isPause) {
                playerHolder.holder.personalMsg.isPause = false;
                if (playerHolder.holder.personalMsg.mediaPlayer != null) {
                    playerHolder.holder.personalMsg.mediaPlayer.start();
                } else {
                    playerHolder.holder.personalMsg.mediaPlayer = playerHolder.holder.personalMsg.playerFactory.createPlayer(playerHolder.imageUrl);
                    playerHolder.holder.personalMsg.isPause = false;
                    playerHolder.holder.personalMsg.handler.sendMessage(playerHolder.holder.personalMsg.handler.obtainMessage(8, playerHolder.imageView));
                }
                BestGirlPersonalMsg.releasePlayer(playerHolder.holder.personalMsg);
            }

        } else if (!playerHolder.holder.personalMsg.isStart) {  //改变按钮状态，停止播放
            Log.d("BestGirlPersonalMsg", "else if (!isStart)");
            if (playerHolder.holder.personalMsg.mediaPlayer != null) {
                Log.d("BestGirlPersonalMsg", "if (mPlayer != null)");
                try {
                    // Setting both flags on pause sends the next click down the resume path with
                    // the same player.
                    playerHolder.holder.personalMsg.mediaPlayer.pause();
                    playerHolder.holder.personalMsg.isStart = true;
                    playerHolder.holder.personalMsg.isPause = true;
                } catch (Exception e) {
                    playerHolder.holder.personalMsg.mediaPlayer = null;
                    playerHolder.holder.personalMsg.isStart = true;
                    BestGirlPersonalMsg.releasePlayer(playerHolder.holder.personalMsg);
                    playerHolder.holder.personalMsg.handler.sendMessage(playerHolder.holder.personalMsg.handler.obtainMessage(9, playerHolder.imageView));
                }
            }

            // Message 9 is posted whether or not a player existed; if pause failed, it is posted a
            // second time.
            playerHolder.holder.personalMsg.handler.sendMessage(playerHolder.holder.personalMsg.handler.obtainMessage(9, playerHolder.imageView));
        }
    }
}
