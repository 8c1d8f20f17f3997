/*
 * Toggles voice playback for the clicked view on a background thread. It uses the activity's
 * shared flags (isStopped, isPaused, pausePosition, hasStarted) and a tag of 1 on the playing
 * view. There are three paths: start a new player, pause the one playing, or resume a paused one.
 * UI changes go through handler messages 5, 6, 7 and 8, each carrying the clicked view.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

final class PlayerStartThread extends Thread {
	
	final BlackMessageClickListener owner;

	PlayerStartThread(BlackMessageClickListener bs) {
		this.owner = bs;
	}
	
	@Override
	public void run() {
		int i = 0;
		owner.activity.playingView = owner.activity.clickedView;
		// The outer else (resume) runs only when the view's tag is 1 and both isStopped and
		// isPaused are true. Every other state goes through this branch.
		if (!(owner.activity.playingView.getTag() != null && ((Integer) owner.activity.playingView.getTag())
				.intValue() == 1)
				|| !owner.activity.isStopped || !owner.activity.isPaused) {
			// Starts when playback is stopped or the view was never tagged. Otherwise, if still
			// playing, it falls to the pause branch.
			if (owner.activity.isStopped || owner.activity.playingView.getTag() == null) {
				owner.activity.hasStarted = true;
				owner.activity.playingView = owner.activity.clickedView;
				owner.activity.playingView.setTag(Integer.valueOf(1));
				owner.activity.handler.sendMessage(owner.activity.handler.obtainMessage(5, owner.activity.clickedView));
				owner.activity.isStopped = false;
				owner.activity.mediaPlayer = owner.activity.playerHelper.createPlayer(owner.activity.voicePath);
				// If createPlayer returns null, it is called once more and message 5 is posted
				// again. The listener setup below needs a non-null player.
				if (owner.activity.mediaPlayer == null) {
					owner.activity.mediaPlayer = owner.activity.playerHelper.createPlayer(owner.activity.voicePath);
					owner.activity.handler.sendMessage(owner.activity.handler.obtainMessage(5, owner.activity.clickedView));
				}
				owner.activity.mediaPlayer.setOnCompletionListener(new BlackMessageCompletionListener(this));
				owner.activity.mediaPlayer.setOnErrorListener(new BlackMessageErrorListener(this));
				owner.activity.mediaPlayer.setOnPreparedListener(new BlackMessagePreparedListener(this));
				try {
					// A fresh player is prepared synchronously before it starts. When isPaused is
					// set, it starts directly and posts message 6.
					if (!owner.activity.isPaused) {
						owner.activity.mediaPlayer.prepare();
						owner.activity.mediaPlayer.start();
					} else {
						owner.activity.mediaPlayer.start();
						owner.activity.handler.sendMessage(owner.activity.handler
								.obtainMessage(6, owner.activity.clickedView));
					}
				} catch (IllegalStateException e1) {
					// Both catch blocks reset to a stopped state: the player is released and
					// cleared, pausePosition is set to 0 and message 8 is posted.
					if (owner.activity.mediaPlayer != null)
						owner.activity.mediaPlayer.release();
					owner.activity.mediaPlayer=null;
					owner.activity.isStopped = true;
			      	owner.activity.pausePosition=0;
			      	owner.activity.handler.sendMessage(owner.activity.handler.obtainMessage(8, owner.activity.clickedView));
				} catch(Exception ex){
					if (owner.activity.mediaPlayer != null)
						owner.activity.mediaPlayer.release();
					owner.activity.mediaPlayer=null;
					owner.activity.isStopped = true;
					owner.activity.pausePosition=0;
					owner.activity.handler.sendMessage(owner.activity.handler.obtainMessage(8, owner.activity.clickedView));
				}
				
				// i never changes from 0, so this block always ends with pausePosition at 0 after
				// clearing isPaused.
				if (owner.activity.pausePosition > 0 || owner.activity.isPaused) {
					owner.activity.isPaused = false;
					if (owner.activity.mediaPlayer != null) {
						owner.activity.mediaPlayer.start();
					} else {
						// If the player was lost in the catch blocks, a new one is created but not
						// started, and message 7 is posted.
						owner.activity.mediaPlayer = owner.activity.playerHelper.createPlayer(owner.activity.voicePath);
						owner.activity.isPaused = false;
						owner.activity.handler.sendMessage(owner.activity.handler
								.obtainMessage(7, owner.activity.clickedView));
					}
					owner.activity.pausePosition = i;
				}
			} else if (!owner.activity.isStopped) {
				// Pause branch: saves the playback position for a later resume, marks the state
				// stopped and paused, then posts message 8.
				owner.activity.isStopped = true;
				if (owner.activity.mediaPlayer != null) {
					try {
						owner.activity.mediaPlayer.pause();
						owner.activity.isStopped = true;
						owner.activity.isPaused = true;
						owner.activity.pausePosition = owner.activity.mediaPlayer.getCurrentPosition();
						owner.activity.handler.sendMessage(owner.activity.handler
								.obtainMessage(8, owner.activity.clickedView));
						 return;
					} catch ( Exception e ) {
						Log.e("hjtest", "exception 2");
						owner.activity.isStopped = true;
						owner.activity.isPaused = true;
						// The position is read before the player reference is cleared, so it still
						// points at the old player here.
						owner.activity.pausePosition = owner.activity.mediaPlayer.getCurrentPosition();
						owner.activity.mediaPlayer=null;
						owner.activity.handler.sendMessage(owner.activity.handler
								.obtainMessage(8, owner.activity.clickedView));
					}
				}
				return;
			}
		} else {
			// Resume branch: posts 6, clears both flags, and then, if a player exists, starts it,
			// seeks to the saved position and resets pausePosition to 0.
			owner.activity.handler.sendMessage(owner.activity.handler.obtainMessage(6, owner.activity.clickedView));
			owner.activity.isStopped = false;
			owner.activity.isPaused = false;
			if (owner.activity.mediaPlayer != null) {
				owner.activity.mediaPlayer.start();
				owner.activity.mediaPlayer.seekTo(owner.activity.pausePosition);
				owner.activity.pausePosition = 0;
				return;
			}
		}
	}
}
