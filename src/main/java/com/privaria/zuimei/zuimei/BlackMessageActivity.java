/*
 * Shows one comment, either as text or as a voice clip with its duration, and lets the user reply
 * by typing or by holding a button to record. The toggle button switches between the two input
 * modes. The send button, or releasing the record button after a long press, shows a progress
 * dialog and starts a ReplyThread. That thread posts the reply off the main thread and reports
 * back to ReplyHandler with what 1 (success) or 2 (failure), which dismisses the dialog and shows
 * a toast. Playback state (mediaPlayer, isStopped, isPaused, pausePosition) is always reset
 * together through resetPlayback.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

/** 回复评论页面 **/
public class BlackMessageActivity extends Activity implements View.OnClickListener {

	
	private LinearLayout commentTextLayout;
	private EditText commentEdit;
	private Button sendButton;
	private Dialog voiceDialog;
	private Button toggleButton;
	private Button pressButton;
	private View recordButton;
	
	private Dialog progressDialog;
	Context appContext;

	boolean recordingActive = false;

	boolean recordingStarted;

	ImageView voiceImage;

	boolean pendingFlag;
	int pendingCount;
	ImageView beginIcon;
	ImageView playIcon = null;
	ImageView imageC;
	boolean optionU = false;
	boolean optionV = false;

	boolean uploadDone = false;
	int unusedCounter;
	
	/**
	 * Taken from the extras "pid" and "uid" and sent with every reply to postComment.
	 */
	private int postId;
	private int userId;
	private String userName;
	boolean optionX = false;
	/**
	 * Voice path of the shown comment; showWaitingDialog copies it into both voicePath and
	 * playFile.
	 */
	String wavMessage;
	private String blackMessage;
	private TextView durationText;
	/**
	 * A value above 0 makes onCreate show the voice controls instead of the comment text.
	 */
	private int wavDuration;
	private BestGirlApp app;
	VoiceRecorder recorder;
	
	private LinearLayout voiceLayout;
	/**
	 * False shows the hold-to-record button and true shows the text input; it is set in onCreate
	 * before any listener can read it.
	 */
	private  Boolean textMode;
	
	/** 播放语音用 **/
	MediaPlayer mediaPlayer = null;

	/** 处理回复请求结果的 Handler **/
	ReplyHandler replyPlayer = new ReplyHandler();
	Handler messageHandler = new BlackMessageHandler(this);
	private TextView titleText;
	private TextView messageText;

	/** Playback of the comment's voice: PlayerStartThread plays voicePath and animates clickedView. */
	Handler handler = messageHandler;
	final BlackMessageActivity playerHelper = this;
	View clickedView;
	View playingView;
	ImageView runningImage;
	String voicePath;
	String playFile;
	boolean hasStarted;
	/**
	 * Starts true to match the state resetPlayback restores, since no player exists yet.
	 */
	boolean isStopped = true;
	boolean isPaused;
	int pausePosition;

	/** A player of the voice at path (a file or an address), prepared by the caller; null if unreadable. */
	MediaPlayer createPlayer(String path) {
		// The caller must still prepare and start the player; setDataSource accepts both a local
		// path and a network address.
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
		} catch (Exception e) {
			e.printStackTrace();
			// The failed player is released before returning null so its native resources are not
			// held.
			player.release();
			return null;
		}
		return player;
	}

	static void stopRecording(BlackMessageActivity activity) {
		activity.recorder.stopRecording();
		// The flag is cleared only after the recorder has stopped.
		activity.recordingActive = false;
	}

	/** Ends any playback; the next click starts from the beginning. */
	static void stopPlaying(BlackMessageActivity activity) {
		if (activity.mediaPlayer != null) {
			try {
				// stop throws IllegalStateException in states where stopping is not allowed;
				// catching it lets release still run.
				activity.mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			activity.mediaPlayer.release();
		}
		// Runs even when no player exists, so the flags always end in the stopped state.
		resetPlayback(activity);
	}

	static void resetPlayback(BlackMessageActivity activity) {
		activity.mediaPlayer = null;
		activity.isStopped = true;
		activity.isPaused = false;
		activity.pausePosition = 0;
	}

	/** Points the player at the comment's voice and its icon, which shows the waiting animation. */
	static void showWaitingDialog(BlackMessageActivity activity) {
		activity.clickedView = activity.beginIcon;
		activity.voicePath = activity.wavMessage;
		activity.playFile = activity.wavMessage;
	}

	public void onClick(View v) {
		// Only the back button is handled here; the text button's listener is replaced by a
		// ButtonListener in onCreate.
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		recorder = new VoiceRecorder();
		setContentView(R.layout.bestgirl_black_message);
		// The starting intent must carry extras, because every field below is read from them
		// without a null check.
		Bundle data = getIntent().getExtras();
		blackMessage = data.getString("blackMessage");
		wavMessage = data.getString("wavMessage");
		userName = data.getString("uName");
		wavDuration = data.getInt("wavDuration");
		postId = data.getInt("pid");
		userId = data.getInt("uid");
		app = (BestGirlApp)getApplication();
		// The screen opens in voice mode, with the record button visible.
		textMode = false;
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getString(R.string.bestgirl_back_comment));
		findViewById(R.id.button_back).setOnClickListener(this);
		findViewById(R.id.sk2_text_btn).setOnClickListener(this);
		
		beginIcon = (ImageView) findViewById(R.id.comment_begin);
		
		voiceLayout = (LinearLayout)findViewById(R.id.layoutVoice);
		
		messageText = (TextView) findViewById(R.id.messageText);
		
		durationText = (TextView) findViewById(R.id.comment_durations);
		pressButton = (Button) findViewById(R.id.sk2_press_btn);
		// Long press starts recording, and the touch listener catches the release to stop it and
		// upload.
		pressButton.setOnLongClickListener(new ButtonListener());
		pressButton.setOnTouchListener(new ButtonListener());
		
		toggleButton = (Button) findViewById(R.id.sk2_text_btn);
		// A view keeps only one click listener, so this replaces the one set on the same button a
		// few lines above.
		toggleButton.setOnClickListener(new ButtonListener());
		
		commentTextLayout = (LinearLayout)findViewById(R.id.upcomment_text);
		sendButton = (Button) findViewById(R.id.upcomment_send);
		sendButton.setOnClickListener(new ButtonListener());
		commentEdit = (EditText)findViewById(R.id.upcomment_edittext);
		recordButton = findViewById(R.id.comment_record);
		View.OnClickListener listener = new BlackMessageClickListener(this,new Object());
		recordButton.setOnClickListener(listener);
		
		// For example, wavDuration 12 shows the play control with "12", while 0 hides it and shows
		// the name followed by the comment text.
		if(wavDuration > 0){
			recordButton.setVisibility(View.VISIBLE);
			messageText.setText(userName+"    评论：");
			durationText.setText((""+wavDuration));
		}else{
			recordButton.setVisibility(View.INVISIBLE);
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(userName+"    评论："+blackMessage);
		}
	}

	/** 回复请求结果Handler **/
	final class ReplyHandler extends Handler {
		private BlackMessageActivity activity;

		ReplyHandler() {
			activity = BlackMessageActivity.this;
		}

		/**
		 * Runs on the main thread because the handler is created during field initialisation of
		 * the activity. Codes other than 1 and 2 are ignored.
		 */
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			// 操作成功
			case 1:
				if (activity.progressDialog != null)
					activity.progressDialog.dismiss();
				// The application context is used because the reply thread finishes the activity
				// right after posting this message.
				Toast.makeText(activity.appContext, "回复成功", Toast.LENGTH_SHORT).show();
				break;
			// 操作失败
			case 2:
				if (activity.progressDialog != null)
					activity.progressDialog.dismiss();
				Toast.makeText(activity.appContext, "回复失败", Toast.LENGTH_SHORT).show();
				
				break;
			}
		}
	}
	
	/**
	 * Does the network call for one reply; text replies pass an empty wavPath and duration 0, and
	 * voice replies pass an empty text.
	 */
	final class ReplyThread extends Thread {
		private BlackMessageActivity activity;
		private String wavPath;
		private String text;

		public ReplyThread(String wavPath, String text, int dur) {
			activity = BlackMessageActivity.this;
			this.wavPath = wavPath;
			this.text = text;
			this.duration = dur;

		}

		private int duration;

		public final void run() {
			ConnectionSettings settings = new ConnectionSettings();
			try {
				// A null or empty location sends no message and opens LoginActivity instead, so
				// the progress dialog stays open.
				if (!"".equals(activity.app.getLocation())
						&& activity.app.getLocation() != null) {
					// A count of 0 in the response is treated as success, and any other count as
					// failure; the activity finishes in both cases.
					if (ApiService.postComment(activity.app.getLocation(), activity.postId,
							text, wavPath, duration, activity.userId).getCount() == 0) {
						Message.obtain(replyPlayer, 1)
								.sendToTarget();
						activity.finish();

					} else {
						Message.obtain(replyPlayer, 2)
								.sendToTarget();
						activity.finish();
					}
				} else {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				}

			} catch (ApiException e) {
				e.printStackTrace();
				Message.obtain(replyPlayer, 2).sendToTarget();
			} catch (ApiError e) {
				e.printStackTrace();
				Message.obtain(replyPlayer, 2).sendToTarget();
			}
		}
	}
	
	
	final class ButtonListener implements View.OnClickListener,
			View.OnLongClickListener, View.OnTouchListener {
		private BlackMessageActivity activity = BlackMessageActivity.this;

		public final void onClick(View view) {
			if (view == this.activity.toggleButton) {
				if (!this.activity.textMode) {
					this.activity.textMode = true;
					this.activity.pressButton.setVisibility(View.GONE);
					this.activity.commentTextLayout.setVisibility(View.VISIBLE);
					// In text mode the button shows the voice icon for switching back, and the
					// text icon in voice mode.
					this.activity.toggleButton
							.setBackgroundResource(R.drawable.sk2voice);
				} else {
					this.activity.textMode = false;
					this.activity.pressButton.setVisibility(View.VISIBLE);
					this.activity.commentTextLayout.setVisibility(View.GONE);
					this.activity.toggleButton
							.setBackgroundResource(R.drawable.sk2text);
				}
			}
			if (view == this.activity.sendButton) {
				// Whitespace-only input such as "   " trims to length 0 and is rejected with a
				// toast.
				if (this.activity.commentEdit.getText().toString().trim()
						.length() == 0) {
					Toast.makeText(this.activity,
							this.activity.getString(R.string.bestgirl_comment_empty),
							Toast.LENGTH_SHORT).show();
				} else {
					this.activity.progressDialog = new Dialog(this.activity,
							R.style.bestgirl_dialog);

					View dialogView = activity.getLayoutInflater().inflate(
							R.layout.bestgirl_progressdialog, null);
					TextView progressText = (TextView) dialogView
							.findViewById(R.id.message);
					progressText.setText(R.string.uploading);
					// The dialog is at least 80% of the screen width, for example 864 pixels on a
					// 1080-pixel screen.
					dialogView.setMinimumWidth((int) (0.8D * BestGirlMain.screenWidth));
					this.activity.progressDialog.setContentView(dialogView);
					this.activity.progressDialog.setCancelable(true);
					this.activity.progressDialog.show();

					// The text is read here, before the field is cleared on the next line, so the
					// thread still gets what was typed.
					ReplyThread replyThread = this.activity.new ReplyThread("",
							this.activity.commentEdit.getText().toString(), 0);
					this.activity.commentEdit.setText("");
					replyThread.start();
				}
			}
		}

		public final boolean onLongClick(View view) {
			if (view == this.activity.pressButton) {
				// The voiceDialog is created but never shown; onTouch only uploads when it is
				// non-null, so a short tap without a long press does not send anything.
				this.activity.recorder.startRecording(".mp3", activity);
				this.activity.voiceDialog = new Dialog(this.activity,
						R.style.share_dialog2);
				this.activity.voiceLayout.setVisibility(View.VISIBLE);
			}
			// Returning true consumes the long click.
			return true;
		}

		public final boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (view == this.activity.pressButton) {
					// Called on every release of the button, even when no recording was started.
					this.activity.recorder.stopRecording();
					if (this.activity.voiceDialog != null) {
						this.activity.voiceDialog.dismiss();
						this.activity.voiceDialog = null;
						this.activity.voiceLayout.setVisibility(View.GONE);
						// An empty recording shows the failure toast, and the break leaves the
						// switch without uploading.
						if (VoiceRecorder.recordedLength() <= 0) {
							Toast.makeText(
									this.activity,
									this.activity.getResources().getString(
											R.string.bestgirl_record_fail),
									Toast.LENGTH_SHORT).show();
							break;
						}
						this.activity.progressDialog = new Dialog(
								this.activity, R.style.bestgirl_dialog);
						View dialogView = this.activity.getLayoutInflater()
								.inflate(R.layout.bestgirl_progressdialog, null);
						TextView progressText = (TextView) dialogView
								.findViewById(R.id.message);
						progressText.setText(R.string.uploading);
						dialogView.setMinimumWidth((int) (0.8D * BestGirlMain.screenWidth));
						this.activity.progressDialog.setContentView(dialogView);
						this.activity.progressDialog.setCancelable(true);
						this.activity.progressDialog.show();
						// The upload path is the recorder's file name under "/sdcard/Recording/",
						// and its recorded time is used as the duration.
						this.activity.new ReplyThread(
								"/sdcard/Recording/"
										+ VoiceRecorder.recordFile
												.getName(), "",
								VoiceRecorder.recordTime).start();

					}

				}
				break;

			}
			// Returning false lets the button run its own touch handling, which is what detects
			// the long press.
			return false;
		}
	}
	
}
