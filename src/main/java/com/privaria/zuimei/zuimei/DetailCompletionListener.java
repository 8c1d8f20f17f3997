/*
 * When playback ends, marks the details screen as stopped and completed, neither playing nor
 * preparing, and posts message 7 with the row's play view to the details handler.
 */
package com.privaria.zuimei.zuimei;

import android.media.MediaPlayer;
import android.util.Log;

final class DetailCompletionListener implements MediaPlayer.OnCompletionListener
{
	private PlayToggleThread holder;

	DetailCompletionListener(final PlayToggleThread holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onCompletion(final MediaPlayer mediaPlayer)
	{
		this.holder.holder.holder.details.playing = false;
		this.holder.holder.holder.details.stopped = true;
		this.holder.holder.holder.details.completed = true;
		this.holder.holder.holder.details.preparing = false;
		Log.e("hjtest", "onCompletion");
		this.holder.holder.holder.details.handler.sendMessage(this.holder.holder.holder.details.handler
			.obtainMessage(7, this.holder.holder.viewHolder.playView));
	}
}
