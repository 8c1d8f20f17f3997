package com.privaria.zuimei.list.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.widget.ToastOrder;

/**
 * Plays the recording at the "url" extra (a file when "isLoc"); the button plays and pauses.
 */
public class RecordAuditionActivity extends AbsBaseActivity {
	private MediaPlayer player;
	private Button play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		play = new Button(this);
		play.setText(R.string.play1);
		play.setOnClickListener(this);
		setContentView(play);
	}

	@Override
	public void onClick(View v) {
		try {
			if (player == null) {
				player = new MediaPlayer();
				player.setDataSource(getIntent().getStringExtra("url"));
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						play.setEnabled(true);
						mp.start();
						play.setText(R.string.suspend);
					}
				});
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						mp.release();
						if (player == mp) {
							player = null;
						}
						play.setEnabled(true);
						play.setText(R.string.play1);
						ToastOrder.makeText(RecordAuditionActivity.this, R.string.play_fail, Toast.LENGTH_SHORT).show();
						return true;
					}
				});
				play.setEnabled(false);
				player.prepareAsync();
				return;
			}
			if (player.isPlaying()) {
				player.pause();
				play.setText(R.string.play1);
			} else {
				player.start();
				play.setText(R.string.suspend);
			}
		} catch (Exception e) {
			if (player != null) {
				player.release();
				player = null;
			}
			play.setEnabled(true);
			play.setText(R.string.play1);
			ToastOrder.makeText(this, R.string.play_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}
}
