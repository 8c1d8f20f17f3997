/*
 * Once the player is prepared, clears the activity's recording-started flag and posts one message
 * with the begin icon to its handler: message 8 when no play file is set, otherwise message 6.
 */
package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;

final class BlackMessagePreparedListener implements MediaPlayer.OnPreparedListener
{
	private PlayerStartThread holder;

	BlackMessagePreparedListener(final PlayerStartThread holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onPrepared(final MediaPlayer mediaPlayer)
	{
		this.holder.owner.activity.recordingStarted = false;
		// The play file is read at the moment of preparation, so its state then picks the message.
		if (this.holder.owner.activity.playFile == null)
		{
			this.holder.owner.activity.messageHandler.sendMessage(this.holder.owner.activity.messageHandler.obtainMessage(8,
				this.holder.owner.activity.beginIcon));
			return;
		}
		this.holder.owner.activity.messageHandler.sendMessage(this.holder.owner.activity.messageHandler.obtainMessage(6,
			this.holder.owner.activity.beginIcon));
	}
}
