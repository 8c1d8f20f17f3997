/*
 * On a playback error, marks the details screen as stopped and not playing, resets its player
 * state, stops its media player and posts message 12 with the row's play view to its handler.
 */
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
		this.holder.holder.holder.details.playing = false;
		Log.e("hjtest", "onError");
		this.holder.holder.holder.details.stopped = true;
		BestGirlDetails.resetPlayer(this.holder.holder.holder.details);
		this.holder.holder.holder.details.mediaPlayer.stop();
		this.holder.holder.holder.details.handler.sendMessage(this.holder.holder.holder.details.handler.obtainMessage(12,
			this.holder.holder.viewHolder.playView));
		// True tells MediaPlayer the error is handled, so the completion listener is not called
		// afterwards.
		return true;
	}
}
