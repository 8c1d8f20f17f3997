package com.privaria.zuimei.zuimei;

final class PlaybackThread extends Thread {

	final PlayClickListener source;

	PlaybackThread(PlayClickListener playClickListener) {
		this.source = playClickListener;
	}

	@Override
	public final void run() {
		this.source.holder.outer.currentPlayImage = this.source.imageView;
		if (this.source.holder.outer.currentPlayImage.getTag() != null
				&& ((Integer) this.source.holder.outer.currentPlayImage.getTag())
						.intValue() == 1
				&& this.source.holder.outer.isStart
				&& this.source.holder.outer.isPause) {
			// paused on this item: resume from the saved position
			this.source.holder.outer.currentPlayImage = this.source.imageView;
			this.source.holder.outer.mHandler
					.sendMessage(this.source.holder.outer.mHandler
							.obtainMessage(6, this.source.imageView));
			this.source.holder.outer.isPause = false;
			this.source.holder.outer.isStart = false;
			if (this.source.holder.outer.mPlayer != null) {
				this.source.holder.outer.mHandler
						.sendMessage(this.source.holder.outer.mHandler
								.obtainMessage(6, this.source.imageView));
				this.source.holder.outer.mPlayer.start();
				this.source.holder.outer.mPlayer
						.seekTo(this.source.holder.playPosition);
				this.source.holder.playPosition = 0;
			}
		} else if (!this.source.holder.outer.isStart
				&& this.source.holder.outer.currentPlayImage.getTag() != null) {
			// playing: pause and remember the position
			if (!this.source.holder.outer.isStart) {
				android.util.Log.d("BestGirlDetails",
						"else if (!isStart)");
				this.source.holder.outer.isStart = true;
				if (this.source.holder.outer.mPlayer != null) {
					try {
						this.source.holder.outer.mPlayer.pause();
						this.source.holder.outer.isStart = true;
						this.source.holder.outer.isPause = true;
						this.source.holder.playPosition = this.source.holder.outer.mPlayer
								.getCurrentPosition();
						this.source.holder.outer.mHandler
								.sendMessage(this.source.holder.outer.mHandler
										.obtainMessage(8,
												this.source.imageView));
					} catch (Exception e2) {
						this.source.holder.outer.mPlayer = null;
						this.source.holder.outer.isStart = true;
						this.source.holder.outer.isPause = true;
						this.source.holder.playPosition = 0;
						this.source.holder.outer.mHandler
								.sendMessage(this.source.holder.outer.mHandler
										.obtainMessage(8,
												this.source.imageView));
					}
				}
			}
		} else {
			// start playing this item
			this.source.holder.outer.hasPlayed = true;
			this.source.holder.outer.currentPlayImage = this.source.imageView;
			this.source.holder.outer.currentPlayImage.setTag(Integer.valueOf(1));
			this.source.holder.outer.mHandler
					.sendMessage(this.source.holder.outer.mHandler
							.obtainMessage(5, this.source.imageView));
			this.source.holder.outer.isStart = false;
			if (!this.source.holder.outer.isPause) {
				android.util.Log.d("BestGirlDetails", "if (!isPause)");
				this.source.holder.outer.mPlayer = this.source.holder.outer.playerLoader
						.getPlayer(this.source.url);
			}
			if (this.source.holder.outer.mPlayer == null) {
				android.util.Log.d("BestGirlDetails",
						"if (mPlayer == null)");
				this.source.holder.outer.mPlayer = this.source.holder.outer.playerLoader
						.getPlayer(this.source.url);
				this.source.holder.outer.mHandler
						.sendMessage(this.source.holder.outer.mHandler
								.obtainMessage(5, this.source.imageView));
			}
			this.source.holder.outer.mPlayer
					.setOnErrorListener(new PlayerErrorListener(this));
			this.source.holder.outer.mPlayer
					.setOnCompletionListener(new PlayerCompletionListener(
							this));
			this.source.holder.outer.mPlayer
					.setOnPreparedListener(new PlayerPreparedListener(this));
			try {
				if (!this.source.holder.outer.isPause) {
					android.util.Log.d("BestGirlDetails", "not isPause");
					this.source.holder.outer.mPlayer.prepare();
					this.source.holder.outer.mPlayer.start();
				} else {
					android.util.Log.d("BestGirlDetails", "isPause");
					this.source.holder.outer.mPlayer.start();
					this.source.holder.outer.mHandler
							.sendMessage(this.source.holder.outer.mHandler
									.obtainMessage(6, this.source.imageView));
				}
			} catch (IllegalStateException e1) {
				this.source.holder.outer.mPlayer = null;
				this.source.holder.outer.isStart = true;
				this.source.holder.playPosition = 0;
				this.source.holder.outer.mHandler
						.sendMessage(this.source.holder.outer.mHandler
								.obtainMessage(8, this.source.imageView));
			} catch (Exception e) {
				this.source.holder.outer.mPlayer = null;
				this.source.holder.outer.isStart = true;
				this.source.holder.playPosition = 0;
				this.source.holder.outer.mHandler
						.sendMessage(this.source.holder.outer.mHandler
								.obtainMessage(8, this.source.imageView));
			}
			if (this.source.holder.playPosition <= 0
					&& !this.source.holder.outer.isPause) {
				new BestGirlLikeThread(this).start();
			} else {
				this.source.holder.outer.isPause = false;
				if (this.source.holder.outer.mPlayer != null) {
					this.source.holder.outer.mPlayer.start();
				} else {
					this.source.holder.outer.mPlayer = this.source.holder.outer.playerLoader
							.getPlayer(this.source.url);
					this.source.holder.outer.isPause = false;
					this.source.holder.outer.mHandler
							.sendMessage(this.source.holder.outer.mHandler
									.obtainMessage(7, this.source.imageView));
				}
				this.source.holder.playPosition = 0;
			}

		}
	}
}
