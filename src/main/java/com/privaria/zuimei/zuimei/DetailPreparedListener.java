package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * When the player is prepared, clears the preparing flag and notifies the details handler with the
 * media URL.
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
		this.holder.holder.wrapper.details.preparing = false;
		Log.e("hjtest", new StringBuilder("onPrepared：")
			.append(Boolean.toString(this.holder.holder.wrapper.details.pendingUrl == null)).toString());
		// Message 8 is sent when no URL is pending, otherwise message 6. Both carry the current
		// media URL.
		if (this.holder.holder.wrapper.details.pendingUrl == null)
		{
			this.holder.holder.wrapper.details.handler.sendMessage(this.holder.holder.wrapper.details.handler.obtainMessage(8,
				this.holder.holder.owner.mediaUrl));
			return;
		}
		this.holder.holder.wrapper.details.handler.sendMessage(this.holder.holder.wrapper.details.handler.obtainMessage(6,
			this.holder.holder.owner.mediaUrl));
	}
}
