/*
 * On a MediaPlayer error, marks playback done, resets play state and stops the recorder. It then
 * posts message code 10, with the target view, to the owner's handler.
 */
package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener{
	private PlayerControlThread playerThread;
	
	PlaybackErrorListener(PlayerControlThread thread){
		playerThread = thread;
	}
	
	@Override
	public final boolean onError(MediaPlayer arg0, int arg1, int arg2) {

		playerThread.playerHolder.controller.owner.playbackDone = true;
		playerThread.playerHolder.controller.owner.resetPlayState();
		playerThread.playerHolder.controller.owner.recorder.stop();
		playerThread.playerHolder.controller.owner.handler.sendMessage(playerThread.playerHolder.controller.owner.handler.obtainMessage(10, playerThread.playerHolder.target));
		// Returning true tells MediaPlayer the error was handled, so the completion listener is
		// not called.
		return true;  
	}
    
}
