/*
 * Handles a click on a voice message while no recording is marked as started. It first stops any
 * active recording and playback, or stops the media player if playback began and no upload
 * finished. Then, under the shared lock, it shows the waiting dialog and starts a
 * PlayerStartThread, but only when wavMessage is usable.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class BlackMessageClickListener implements View.OnClickListener {

	final BlackMessageActivity activity;

	private Object lock;

	BlackMessageClickListener(BlackMessageActivity blackMessageActivity,
			Object lock) {
		this.activity = blackMessageActivity;
		this.lock = lock;
	}

	@Override
	public final void onClick(View v) {
		if (!this.activity.recordingStarted) {
			if (this.activity.recordingActive) {
				if (activity.playIcon != null) {
					this.activity.playIcon.setTag(null);
				}
				BlackMessageActivity.stopRecording(this.activity);
				BlackMessageActivity.stopPlaying(this.activity);
			} else if (this.activity.hasStarted && !this.activity.uploadDone && this.activity.mediaPlayer != null) {
				try {
					this.activity.mediaPlayer.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			synchronized (this.lock) {
				// A wavMessage that is null, empty or ends in "null" counts as missing, so nothing
				// is played.
				if (!"".equals(this.activity.wavMessage) && this.activity.wavMessage != null && !this.activity.wavMessage.endsWith("null")) {
					BlackMessageActivity.stopPlaying(this.activity);
					BlackMessageActivity.showWaitingDialog(this.activity);
					new PlayerStartThread(this).start();
				}
			}
		}
	}

}
