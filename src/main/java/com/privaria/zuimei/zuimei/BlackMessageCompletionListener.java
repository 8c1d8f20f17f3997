/*
 * When playback completes, clears the owning activity's playing and recording-started flags, sets
 * its pending and optionU flags, then posts message 7 with the begin icon to the activity's
 * handler.
 */
package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;

final class BlackMessageCompletionListener implements MediaPlayer.OnCompletionListener
{
	private PlayerStartThread holder;

	BlackMessageCompletionListener(final PlayerStartThread holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onCompletion(final MediaPlayer mediaPlayer)
	{
		this.holder.owner.activity.optionV = false;
		this.holder.owner.activity.pendingFlag = true;
		this.holder.owner.activity.optionU = true;
		this.holder.owner.activity.recordingStarted = false;
		this.holder.owner.activity.messageHandler.sendMessage(this.holder.owner.activity.messageHandler.obtainMessage(7,
			this.holder.owner.activity.beginIcon));
	}
}
