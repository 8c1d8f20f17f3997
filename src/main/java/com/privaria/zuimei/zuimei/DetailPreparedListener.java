package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * When the player is prepared, clears the preparing flag and notifies the details handler with the
 * play icon.
 */
final class DetailPreparedListener implements MediaPlayer.OnPreparedListener
{
	private PlayToggleThread holder;

	DetailPreparedListener(final PlayToggleThread holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onPrepared(final MediaPlayer mediaPlayer)
	{
		this.holder.holder.holder.details.preparing = false;
		Log.e("hjtest", new StringBuilder("onPrepared：")
			.append(Boolean.toString(this.holder.holder.holder.details.currentUri == null)).toString());
		// Message 8 is sent when no URL is current, otherwise message 6. Both carry the play
		// icon.
		if (this.holder.holder.holder.details.currentUri == null)
		{
			this.holder.holder.holder.details.handler.sendMessage(this.holder.holder.holder.details.handler.obtainMessage(8,
				this.holder.holder.viewHolder.playView));
			return;
		}
		this.holder.holder.holder.details.handler.sendMessage(this.holder.holder.holder.details.handler.obtainMessage(6,
			this.holder.holder.viewHolder.playView));
	}
}
