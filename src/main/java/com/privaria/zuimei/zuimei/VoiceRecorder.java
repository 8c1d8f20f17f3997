package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice note from the microphone into Recording/ on the external storage, and plays
 * it back. The note, its length in whole seconds and whether it plays are kept statically, where
 * the upload and the progress threads read them; recordTime and recordedLength() are the same
 * length under the names the message screen reads.
 */
final class VoiceRecorder {
	static File recordFile;
	static int recordSeconds;
	static int recordTime;
	static volatile boolean isPlaying;

	private MediaRecorder recorder;
	private long startedAt;

	/** Starts a new note in a file ending in suffix; the note before it is dropped. */
	void startRecord(String suffix, Context context) {
		deleteRecord();
		File folder = new File(Environment.getExternalStorageDirectory(), "Recording");
		folder.mkdirs();
		recordFile = new File(folder, System.currentTimeMillis() + suffix);
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(recordFile.getAbsolutePath());
		try {
			recorder.prepare();
			recorder.start();
			startedAt = SystemClock.elapsedRealtime();
		} catch (IOException e) {
			Log.e("VoiceRecorder", "can't record", e);
			recorder.release();
			recorder = null;
			recordFile = null;
		}
	}

	void startRecording(String suffix, Context context) {
		startRecord(suffix, context);
	}

	/** Ends the note being recorded and keeps its length; does nothing when none is. */
	void stopRecord() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stopped before any sound was taken: the note is empty
		}
		recorder.release();
		recorder = null;
		recordSeconds = (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000);
		recordTime = recordSeconds;
	}

	void stopRecording() {
		stopRecord();
	}

	/** Stops what the recorder does after a player's error: the recording, and the playing. */
	void stop() {
		stopRecord();
		isPlaying = false;
	}

	/** Drops the note: its file and its length. */
	void deleteRecord() {
		stopRecord();
		if (recordFile != null) {
			recordFile.delete();
		}
		recordFile = null;
		recordSeconds = 0;
		recordTime = 0;
	}

	/** The length of the note in whole seconds; 0 without one. */
	static int getRecordTime() {
		return recordFile == null ? 0 : recordSeconds;
	}

	static int recordedLength() {
		return getRecordTime();
	}

	/** A player that plays the note from its start; isPlaying holds until it ends. */
	MediaPlayer createPlayer() {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(recordFile.getAbsolutePath());
			player.prepare();
		} catch (IOException e) {
			Log.e("VoiceRecorder", "can't play", e);
			isPlaying = false;
			return player;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				isPlaying = false;
			}
		});
		player.start();
		isPlaying = true;
		return player;
	}
}
