/*
 * When playback finishes, marks the owning adapter as done and not playing. It then posts message
 * code 8, with the player holder's target view, to the owner's handler.
 */
package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;
import android.util.Log;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener{
	private PlayerControlThread playerThread;
	
	PlaybackCompletionListener(PlayerControlThread thread){
		playerThread = thread;
	}
	
	@Override
	public final void onCompletion(MediaPlayer arg0) 
	{
		// The flags are set before the message is sent, so the handler already sees them updated.
		playerThread.playerHolder.controller.owner.playbackDone = true;
		playerThread.playerHolder.controller.owner.playing = false;
		Log.e("hjtest", "onCompletion");
		playerThread.playerHolder.controller.owner.handler.sendMessage(playerThread.playerHolder.controller.owner.handler.obtainMessage(8, playerThread.playerHolder.target));
	}
}
