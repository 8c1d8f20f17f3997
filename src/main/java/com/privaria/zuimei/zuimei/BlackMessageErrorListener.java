/*
 * On a playback error, clears the activity's optionV flag, sets its pending flag, resets playback
 * through the activity, stops its recorder and posts message 12 with the begin icon to the
 * activity's handler.
 */
package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;

final class BlackMessageErrorListener implements MediaPlayer.OnErrorListener
{
	private PlayerStartThread holder;

	BlackMessageErrorListener(final PlayerStartThread holder)
	{
		this.holder = holder;
	}

	@Override
	public final boolean onError(final MediaPlayer mp, final int what, final int extra)
	{
		this.holder.owner.activity.optionV = false;
		this.holder.owner.activity.pendingFlag = true;
		BlackMessageActivity.resetPlayback(this.holder.owner.activity);
		this.holder.owner.activity.recorder.stopRecording();
		this.holder.owner.activity.messageHandler.sendMessage(this.holder.owner.activity.messageHandler.obtainMessage(12,
			this.holder.owner.activity.beginIcon));
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
