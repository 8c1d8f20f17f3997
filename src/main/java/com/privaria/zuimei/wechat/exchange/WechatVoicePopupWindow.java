package com.privaria.zuimei.wechat.exchange;

import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.Constants;

import java.io.File;

/**
 * Records a voice message into Constants.RECORD_PATH: "record" starts, "stop" hands the record to
 * the exchange (saveVoice), "cancel" drops it and goes back to the message (backVoice).
 */
public class WechatVoicePopupWindow extends PopupWindow implements View.OnClickListener {
	private ExchangeActivity activity;
	private MediaRecorder recorder;
	private String fileName;
	private TextView tvState;

	public WechatVoicePopupWindow(ExchangeActivity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.wechat_voice_popup, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.activity = activity;
		View v = getContentView();
		tvState = (TextView) v.findViewById(R.id.tv_voice_state);
		v.findViewById(R.id.btn_voice_record).setOnClickListener(this);
		v.findViewById(R.id.btn_voice_stop).setOnClickListener(this);
		v.findViewById(R.id.btn_voice_cancel).setOnClickListener(this);
		setFocusable(true);
		// back or a touch outside dismisses the popup as well: the recorder is stopped and released
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				stop();
			}
		});
	}

	/** The record's file name; one made of the time is used when none is set. */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void show(View anchor) {
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_voice_record:
			start();
			break;
		case R.id.btn_voice_stop:
			if (stop()) {
				dismiss();
				activity.saveVoice(fileName);
			}
			break;
		case R.id.btn_voice_cancel:
			stop();
			new File(Constants.RECORD_PATH + fileName).delete();
			dismiss();
			activity.backVoice();
			break;
		}
	}

	private void start() {
		if (recorder != null) {
			return;
		}
		if (fileName == null) {
			fileName = System.currentTimeMillis() + ".3gp";
		}
		new File(Constants.RECORD_PATH).mkdirs();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(Constants.RECORD_PATH + fileName);
			recorder.prepare();
			recorder.start();
			tvState.setText(R.string.wechat_recording);
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
	}

	/** Stops recording; false when nothing was recorded. */
	private boolean stop() {
		if (recorder == null) {
			return false;
		}
		boolean recorded = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop throws when no sound was taken yet: the file holds nothing and is dropped
			e.printStackTrace();
			recorded = false;
			new File(Constants.RECORD_PATH + fileName).delete();
			tvState.setText(R.string.wechat_voice);
		}
		recorder.release();
		recorder = null;
		return recorded;
	}
}
