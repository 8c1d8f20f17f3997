/*
 * Runs the play and pause toggle for one tapped voice item off the UI thread. It works on state
 * shared through the click listener's holder: the media player, the paused and pending flags,
 * playPosition and currentPlayImage. Depending on the image tag and those flags, it resumes at the
 * saved position, pauses and saves the position, or builds, prepares and starts a player for the
 * listener's url. View updates are requested by posting codes 5 to 8 to holder.handler.
 */
package com.privaria.zuimei.zuimei;

final class PlaybackThread extends Thread {

	final PlayClickListener source;

	PlaybackThread(PlayClickListener playClickListener) {
		this.source = playClickListener;
	}

	@Override
	public final void run() {
		this.source.holder.currentPlayImage = this.source.imageView;
		// Tag 1 marks the active item; resuming also needs paused and pending, which the pause
		// branch sets together.
		if (this.source.holder.currentPlayImage.getTag() != null
				&& ((Integer) this.source.holder.currentPlayImage.getTag())
						.intValue() == 1
				&& this.source.holder.paused
				&& this.source.holder.pending) {
			// paused on this item: resume from the saved position
			this.source.holder.currentPlayImage = this.source.imageView;
			this.source.holder.handler
					.sendMessage(this.source.holder.handler
							.obtainMessage(6, this.source.imageView));
			this.source.holder.pending = false;
			this.source.holder.paused = false;
			if (this.source.holder.mediaPlayer != null) {
				this.source.holder.handler
						.sendMessage(this.source.holder.handler
								.obtainMessage(6, this.source.imageView));
				this.source.holder.mediaPlayer.start();
				this.source.holder.mediaPlayer
						.seekTo(this.source.holder.playPosition);
				this.source.holder.playPosition = 0;
			}
		} else if (!this.source.holder.paused
				&& this.source.holder.currentPlayImage.getTag() != null) {
			// playing: pause and remember the position
			if (!this.source.holder.paused) {
				android.util.Log.d("BestGirlDetails",
						"else if (!isStart)");
				// paused is set before the player is checked, so with no player the item is marked
				// paused while pending keeps its old value.
				this.source.holder.paused = true;
				if (this.source.holder.mediaPlayer != null) {
					try {
						this.source.holder.mediaPlayer.pause();
						this.source.holder.paused = true;
						this.source.holder.pending = true;
						// The position is read after pause so a later resume can seekTo it. If
						// pause or getCurrentPosition throws, the player is dropped and the
						// position reset to 0.
						this.source.holder.playPosition = this.source.holder.mediaPlayer
								.getCurrentPosition();
						this.source.holder.handler
								.sendMessage(this.source.holder.handler
										.obtainMessage(8,
												this.source.imageView));
					} catch (Exception e2) {
						this.source.holder.mediaPlayer = null;
						this.source.holder.paused = true;
						this.source.holder.pending = true;
						this.source.holder.playPosition = 0;
						this.source.holder.handler
								.sendMessage(this.source.holder.handler
										.obtainMessage(8,
												this.source.imageView));
					}
				}
			}
		} else {
			// start playing this item
			this.source.holder.started = true;
			this.source.holder.currentPlayImage = this.source.imageView;
			this.source.holder.currentPlayImage.setTag(Integer.valueOf(1));
			this.source.holder.handler
					.sendMessage(this.source.holder.handler
							.obtainMessage(5, this.source.imageView));
			this.source.holder.paused = false;
			// With pending set, the existing paused player is reused instead of being built from
			// the url.
			if (!this.source.holder.pending) {
				android.util.Log.d("BestGirlDetails", "if (!isPause)");
				this.source.holder.mediaPlayer = this.source.holder
						.createPlayer(this.source.url);
			}
			// A null player, from createPlayer or from a skipped build, triggers one more build,
			// and message 5 is posted again.
			if (this.source.holder.mediaPlayer == null) {
				android.util.Log.d("BestGirlDetails",
						"if (mPlayer == null)");
				this.source.holder.mediaPlayer = this.source.holder
						.createPlayer(this.source.url);
				this.source.holder.handler
						.sendMessage(this.source.holder.handler
								.obtainMessage(5, this.source.imageView));
			}
			this.source.holder.mediaPlayer
					.setOnErrorListener(new PlayerErrorListener(this));
			this.source.holder.mediaPlayer
					.setOnCompletionListener(new PlayerCompletionListener(
							this));
			this.source.holder.mediaPlayer
					.setOnPreparedListener(new PlayerPreparedListener(this));
			try {
				// A fresh player is prepared synchronously before start; a reused one is only
				// started, and message 6 is posted.
				if (!this.source.holder.pending) {
					android.util.Log.d("BestGirlDetails", "not isPause");
					this.source.holder.mediaPlayer.prepare();
					this.source.holder.mediaPlayer.start();
				} else {
					android.util.Log.d("BestGirlDetails", "isPause");
					this.source.holder.mediaPlayer.start();
					this.source.holder.handler
							.sendMessage(this.source.holder.handler
									.obtainMessage(6, this.source.imageView));
				}
			} catch (IllegalStateException e1) {
				// Both catch blocks recover the same way: release and drop the player, mark the
				// item paused at position 0, and post message 8.
				if (this.source.holder.mediaPlayer != null) {
					this.source.holder.mediaPlayer.release();
				}
				this.source.holder.mediaPlayer = null;
				this.source.holder.paused = true;
				this.source.holder.playPosition = 0;
				this.source.holder.handler
						.sendMessage(this.source.holder.handler
								.obtainMessage(8, this.source.imageView));
			} catch (Exception e) {
				if (this.source.holder.mediaPlayer != null) {
					this.source.holder.mediaPlayer.release();
				}
				this.source.holder.mediaPlayer = null;
				this.source.holder.paused = true;
				this.source.holder.playPosition = 0;
				this.source.holder.handler
						.sendMessage(this.source.holder.handler
								.obtainMessage(8, this.source.imageView));
			}
			// A position of 0 with no pending pause means a fresh play, which starts
			// BestGirlLikeThread. Otherwise pending is cleared and the player started; a null
			// player is rebuilt from the url and message 7 posted.
			if (this.source.holder.playPosition <= 0
					&& !this.source.holder.pending) {
				new BestGirlLikeThread(this).start();
			} else {
				this.source.holder.pending = false;
				if (this.source.holder.mediaPlayer != null) {
					this.source.holder.mediaPlayer.start();
				} else {
					this.source.holder.mediaPlayer = this.source.holder
							.createPlayer(this.source.url);
					this.source.holder.pending = false;
					this.source.holder.handler
							.sendMessage(this.source.holder.handler
									.obtainMessage(7, this.source.imageView));
				}
				this.source.holder.playPosition = 0;
			}

		}
	}
}
