package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;
import android.util.Log;

final class DetailErrorListener implements MediaPlayer.OnErrorListener
{
	private PlayToggleThread holder;

	DetailErrorListener(final PlayToggleThread holder)
	{
		this.holder = holder;
	}

	@Override
	public final boolean onError(final MediaPlayer mp, final int what, final int extra)
	{
		// Flags are updated and the player reset and stopped before message 12 reaches the
		// handler.
		this.holder.holder.wrapper.details.playing = false;
		Log.e("hjtest", "onError");
		this.holder.holder.wrapper.details.stopped = true;
		BestGirlDetails.resetPlayer(this.holder.holder.wrapper.details);
		this.holder.holder.wrapper.player.stop();
		this.holder.holder.wrapper.details.handler.sendMessage(this.holder.holder.wrapper.details.handler.obtainMessage(12,
			this.holder.holder.owner.mediaUrl));
		// Returning true marks the error handled, so MediaPlayer does not also call the completion
		// listener.
		return true;
	}
}
