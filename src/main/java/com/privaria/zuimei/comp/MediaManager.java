/*
 * Plays a recorded audio file from a single button that toggles between play and pause, and shows
 * the elapsed seconds beside it. CURRENTSTATE is shared by the click handler, the player's
 * completion and error listeners, and the timer task. The MediaPlayer is built on the first play,
 * reused across pause and resume, and released only by stopPlay. A Timer polls the position every
 * 100 ms, posts text updates to the view's thread, and cancels itself once the state is paused or
 * over.
 */
package com.privaria.zuimei.comp;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.comp.menu.Menu;
import com.privaria.zuimei.utility.Constants;

import gcg.org.debug.JLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MediaManager extends Menu implements View.OnClickListener {
	private final String TAG = "RecordPreviewDataComp";
	private Context mContext;
	private View view;
	private File audioFile;
	private final int STATE_PLAY = 1;
	private final int STATE_PAUSE = 0;
	private final int STATE_OVER = 2;
	/**
	 * Starts at 0, which equals STATE_PAUSE, so the first click plays.
	 */
	private int CURRENTSTATE;
	private int time;
	private MediaPlayer mediaPlayer = null;
	private Timer timer = null;

	private TextView tv_time;
	private ImageView playBtn;
	private LinearLayout ll_bar;

	public MediaManager(Context context, String value) {
		super();
		this.mContext = context;
		view = View.inflate(context, R.layout.record_button_view, null);
		tv_time = (TextView) view.findViewById(R.id.tv_record_priview_time);
		playBtn = (ImageView) view.findViewById(R.id.iv_record_play);
		playBtn.setOnClickListener(this);
		if(!TextUtils.isEmpty(value)){
			// An empty value leaves audioFile null, and play then returns without changing the
			// state.
			audioFile = new File(Constants.RECORD_PATH + value);
		}
		
	}

	public void setShowDataTitle(String str) {
		
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setBackgroundResource(int id) {
		
	}
	@Override
	public void onClick(View v) {
		try {

			if (CURRENTSTATE == STATE_PLAY) {
				playBtn.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.func_pause));
				pause();
			} else {
				play();
				playBtn.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.func_player));
			}
		} catch (Exception e) {
			JLog.d("jishen", e.getMessage());
			// Any failure from play, such as an unreadable file, resets the icon, the timer and
			// the player through stopPlay.
			stopPlay();

		}
	}

	private void play() throws IllegalArgumentException, IllegalStateException,
			IOException {

		if (audioFile == null) {
			return;
		}
		CURRENTSTATE = STATE_PLAY;

		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			// The stream is only needed to hand its descriptor to the player, and it is closed
			// once prepare has returned.
			FileInputStream fis = new FileInputStream(audioFile);
			try {
				mediaPlayer.setDataSource(fis.getFD());
				mediaPlayer.prepare();
			} finally {
				fis.close();
			}
		}
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						CURRENTSTATE = STATE_OVER;
						time = 0;
						playBtn.setImageDrawable(mContext.getResources()
								.getDrawable(R.drawable.func_pause));
						tv_time.setText("");
					}
				});
		// On resume after a pause, the existing player continues from where it stopped.
		mediaPlayer.start();
		startTimer(100);

		mediaPlayer
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						JLog.d(TAG, "播放失败 setOnErrorListener");
						Toast.makeText(mContext, mContext.getResources().getString(R.string.play_fail),
								Toast.LENGTH_SHORT).show();
						stopPlay();
						return false;
					}
				});
	}

	private void stopPlay() {
		CURRENTSTATE = STATE_OVER;
		cancelTimer();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		playBtn.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.func_pause));
		tv_time.setText("");
		if (mediaPlayer != null) {
			// Releasing and clearing the player makes the next play build and prepare a fresh one.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			CURRENTSTATE = STATE_PAUSE;
			mediaPlayer.pause();
		}
	}

	private void startTimer(long intervalTime) {
		// A cancelled Timer cannot be reused, so a new one is made each time; cancelling first
		// keeps only one polling task alive.
		cancelTimer();
		timer = new Timer();
		timer.schedule(getTask(), 0, intervalTime);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	public TimerTask getTask() {
		return new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread; the local copy guards against stopPlay clearing the
				// field during the run.
				MediaPlayer mp = mediaPlayer;
				if (mp == null) {
					return;
				}
				// The position in milliseconds becomes whole seconds, so 2500 gives 2.
				time = mp.getCurrentPosition() / 1000;
				tv_time.post(new Runnable() {
					@Override
					public void run() {
						tv_time.setText(time + "  ＂");
						if (CURRENTSTATE == STATE_OVER || CURRENTSTATE == STATE_PAUSE) {
							cancelTimer();
							if (CURRENTSTATE == STATE_OVER) {
								time = 0;
								tv_time.setText("");
							}
						}
					}
				});
			}
		};
	}
}
