/*
 * Toggles voice-comment playback for one list row on a worker thread, using state shared on
 * holder.adapter: currentView, the paused and resumable flags, mediaPlayer and playbackPosition. A
 * tap resumes a paused player of the current row, pauses a running one, or otherwise creates a new
 * player from the comment's getCommentWav value and starts it. UI changes go through the adapter's
 * handler as messages 5 to 8 carrying the row's image view. Running on this thread keeps the
 * blocking MediaPlayer.prepare call off the UI thread.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

import com.privaria.zuimei.zuimei.api.model.UserMeComments;

final class PlaybackThread2 extends Thread
{
    final ItemClickListener holder;

    PlaybackThread2(ItemClickListener itemclicklistener)
    {
        holder = itemclicklistener;
    }

    @Override
    public final void run()
    {
        // Example for one row: the first tap finds the tag null, takes the last branch, sets the
        // tag to 1 and plays. The second tap pauses at, say, 4200 ms and sets resumable. The third
        // tap matches the first branch and seeks back to 4200.
        holder.adapter.currentView = holder.imageView;
        // Resume a paused playback of this item
        if(holder.adapter.currentView.getTag() != null && ((Integer)holder.adapter.currentView.getTag()).intValue() == 1 && holder.adapter.paused && holder.adapter.resumable)
		{
			holder.adapter.handler.sendMessage(holder.adapter.handler.obtainMessage(6, holder.imageView));
			holder.adapter.paused = false;
			holder.adapter.resumable = false;
			if(holder.adapter.mediaPlayer != null)
			{
				holder.adapter.mediaPlayer.start();
				// The saved position is used once here and reset to 0, so the restart check at the
				// end of the last branch does not act on it later.
				holder.adapter.mediaPlayer.seekTo(holder.adapter.playbackPosition);
				holder.adapter.playbackPosition = 0;
			}
		} else
		// Pause the running playback
		if(!holder.adapter.paused && holder.adapter.currentView.getTag() != null)
		{
			
			if(!holder.adapter.paused)
			{
			    holder.adapter.paused = true;
				try
				{
					if(holder.adapter.mediaPlayer != null)
					{
						holder.adapter.mediaPlayer.pause();
						holder.adapter.paused = true;
						holder.adapter.resumable = true;
					    // getCurrentPosition gives milliseconds, and the resume branch seeks to
					    // this value.
					    holder.adapter.playbackPosition = holder.adapter.mediaPlayer.getCurrentPosition();
						holder.adapter.handler.sendMessage(holder.adapter.handler.obtainMessage(8, holder.imageView));
					}
				}
				catch(Exception e)
				{	
				    Log.e("hjtest", "exception 2");
					holder.adapter.mediaPlayer = null;
					holder.adapter.paused = true;
					holder.adapter.resumable = true;
					holder.adapter.playbackPosition = 0;
					holder.adapter.handler.sendMessage(holder.adapter.handler.obtainMessage(8, holder.imageView));
				}
			}
		} else
		// Start a new playback
		{
			holder.adapter.prepared = true;
		    holder.adapter.currentView = holder.imageView;
		    holder.adapter.currentView.setTag(Integer.valueOf(1));
			holder.adapter.handler.sendMessage(holder.adapter.handler.obtainMessage(5, holder.imageView));
			holder.adapter.paused = false;
			holder.adapter.mediaPlayer = holder.adapter.createPlayer(((UserMeComments)holder.adapter.comments.get(holder.position)).getCommentWav().toString());
			if(holder.adapter.mediaPlayer == null)
			{
				holder.adapter.mediaPlayer = holder.adapter.createPlayer(((UserMeComments)holder.adapter.comments.get(holder.position)).getCommentWav().toString());
				holder.adapter.handler.sendMessage(holder.adapter.handler.obtainMessage(5, holder.imageView));
			}
			holder.adapter.mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
			holder.adapter.mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
			holder.adapter.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
			try
			{
				// prepare is synchronous, so the player is ready when start is called; the
				// resumable path skips it.
				if(!holder.adapter.resumable)
				{
					holder.adapter.mediaPlayer.prepare();
					holder.adapter.mediaPlayer.start();
				} else
				{
					holder.adapter.mediaPlayer.start();
					holder.adapter.handler.sendMessage(holder.adapter.handler.obtainMessage(6, holder.imageView));
				}
			}
			catch(IllegalStateException illegalstateexception)
			{
				// Both catch blocks leave the same state: player released and cleared, paused set,
				// position 0 and message 8 posted.
				if(holder.adapter.mediaPlayer != null)
					holder.adapter.mediaPlayer.release();
				holder.adapter.mediaPlayer = null;
				holder.adapter.paused = true;
				holder.adapter.playbackPosition = 0;
				holder.adapter.handler.sendMessage(holder.adapter.handler.obtainMessage(8, holder.imageView));
			}
			catch(Exception e)
			{   
				if(holder.adapter.mediaPlayer != null)
					holder.adapter.mediaPlayer.release();
				holder.adapter.mediaPlayer = null;
				holder.adapter.paused = true;
				holder.adapter.playbackPosition = 0;
				holder.adapter.handler.sendMessage(holder.adapter.handler.obtainMessage(8, holder.imageView));
			}
			// A leftover saved position or resumable flag starts the player again, or recreates it
			// and posts 7 if it was cleared above; both values are then reset.
			if(holder.adapter.playbackPosition > 0 || holder.adapter.resumable)
			{
				holder.adapter.resumable = false;
				if(holder.adapter.mediaPlayer != null)
				{
					holder.adapter.mediaPlayer.start();
				} else
				{
					holder.adapter.mediaPlayer = holder.adapter.createPlayer(((UserMeComments)holder.adapter.comments.get(holder.position)).getCommentWav().toString());
					holder.adapter.resumable = false;
					holder.adapter.handler.sendMessage(holder.adapter.handler.obtainMessage(7, holder.imageView));
				}
				holder.adapter.playbackPosition = 0;
			}
		}
    }
}
