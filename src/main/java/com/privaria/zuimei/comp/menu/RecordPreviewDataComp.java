/*
 * Shows a recording row with a title, a play/pause button and an elapsed-time label for a file
 * under Constants.RECORD_PATH named by the constructor's params. onClick toggles between play and
 * pause using CURRENTSTATE. play creates and prepares a MediaPlayer only when none exists, so a
 * paused player is resumed, and starts a Timer that every 100 ms copies the position in seconds
 * into tv_time on the UI thread. Completion, an exception or a player error ends playback;
 * stopPlay releases the player so the next click prepares a new one.
 */
package com.privaria.zuimei.comp.menu;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.Constants;

import gcg.org.debug.JLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：录音显示
 */
public class RecordPreviewDataComp extends Menu implements View.OnClickListener {
	private final String TAG = "RecordPreviewDataComp";

	private Context mContext;
	private View view;

	private TextView showDataTitle;// 显示数据标题
	private Button playBtn;// 播放按钮
	private LinearLayout ll_bar;// 显示录音进度条
	private TextView tv_time; // 显示播放时间时间
	private final int STATE_PLAY = 1;// 播放状态
	private final int STATE_PAUSE = 0;// 暂停状态
	private final int STATE_OVER = 2;// 播放完成状态
	/**
	 * Starts at 0, equal to STATE_PAUSE, so the first click plays.
	 */
	private int CURRENTSTATE;// 当前状态
	private MediaPlayer mediaPlayer = null; // 播放音频
	private File audioFile;// 播放音频文件
	private Timer timer = null;// 计时器
	private int time;

	public RecordPreviewDataComp(Context context, String params) {
		this.mContext = context;
		view = View.inflate(context, R.layout.record_priview_data_comp, null);
		showDataTitle = (TextView) view.findViewById(R.id.tv_record_priview_title);
		tv_time = (TextView) view.findViewById(R.id.tv_record_priview_time);
		playBtn = (Button) view.findViewById(R.id.btn_record_play);
		playBtn.setOnClickListener(this);
		ll_bar = (LinearLayout) view.findViewById(R.id.ll__record_priview_bar);
		// With empty params audioFile stays null and play returns without changing state.
		if (!TextUtils.isEmpty(params)) {
			audioFile = new File(Constants.RECORD_PATH + params);
		}
	}

	public void setShowDataTitle(String title) {
		showDataTitle.setText(title);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setBackgroundResource(int id) {
		ll_bar.setBackgroundResource(id);
	}

	@Override
	public void onClick(View v) {
		try {
			// Paused or finished both lead to play, which resumes the existing player or builds a
			// new one.
			if (CURRENTSTATE == STATE_PLAY) {
				playBtn.setText(mContext.getResources().getString(R.string.play1));
				pause();
			} else {
				play();
				playBtn.setText(mContext.getResources().getString(R.string.suspend));
			}
		} catch (Exception e) {
			JLog.d("jishen", e.getMessage());
			stopPlay();
		}

	}

	/**
	 * 播放录音
	 * 
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws IllegalArgumentException
	 */
	private void play() throws IllegalArgumentException, IllegalStateException, IOException {
		if (audioFile != null) {
			CURRENTSTATE = STATE_PLAY;
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				// MediaPlayer lets the caller close the descriptor once setDataSource returns, so
				// the stream is closed in finally before prepare.
				FileInputStream fis = new FileInputStream(audioFile);
				try {
					mediaPlayer.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}
				mediaPlayer.prepare();
			}
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				// 设置监听器，当音频播放完后录音停止
				@Override
				public void onCompletion(MediaPlayer player) {
					// The player is kept after completion, so the next click calls start again
					// without preparing; the running timer task sees STATE_OVER and cancels
					// itself.
					CURRENTSTATE = STATE_OVER;
					time = 0;
					playBtn.setText(mContext.getResources().getString(R.string.play1));
					tv_time.setText("");
				}
			});
			mediaPlayer.start();
			startTimer(100);
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					JLog.d(TAG, "播放失败 setOnErrorListener");
					Toast.makeText(mContext, mContext.getResources().getString(R.string.play_fails), Toast.LENGTH_SHORT).show();
					stopPlay();
					return false;
				}
			});
		}
	}

	private void stopPlay() {
		// Releasing and nulling the player below makes the next play create and prepare a fresh
		// one.
		CURRENTSTATE = STATE_OVER;
		cancelTimer();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		playBtn.setText(mContext.getResources().getString(R.string.play1));
		tv_time.setText("");
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 暂停录音
	 */
	private void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			CURRENTSTATE = STATE_PAUSE;
			mediaPlayer.pause();
		}
	}

	/**
	 * 开始计时器
	 * 
	 * @param interval
	 */
	private void startTimer(long interval) {
		cancelTimer();
		timer = new java.util.Timer();
		// First run with no delay, then every interval milliseconds; the earlier timer is
		// cancelled first so only one task updates the label.
		timer.schedule(getTask(), 0, interval);
	}

	/**
	 * 关闭计时器
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 计时器进度处理
	 * 
	 * @return
	 */
	public TimerTask getTask() {
		return new TimerTask() {
			@Override
			public void run() {
				// 记录播放录音长度
				time = mediaPlayer.getCurrentPosition() / 1000;
				tv_time.post(new Runnable() {
					@Override
					public void run() {
						tv_time.setText(time + "  \uff02");
						// The task stops its own timer once paused or finished, and on finish also
						// clears the time and label.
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
