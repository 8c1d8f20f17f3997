package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsgOne;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The private conversation with one user (extra "uid"; "senderName", "senderIcon", "birthday",
 * "sex" describe that user, "touid" the logged-in one). Loads the messages exchanged, sends a text
 * message, plays a voice message, and offers the other user's page, the blacklist and the two
 * verify checks in its "more" popup.
 */
public class BestGirlPersonalMsg extends Activity {

	Context context;
	BestGirlApp app;
	/** The other user of the conversation. */
	int otherUserId;
	int targetId;
	int userId;
	/** The logged-in user. */
	int toUid;
	String userImage;
	String birthday;
	ListView msgListView;
	MessageAdapter msgAdapter;
	PopupWindow morePopup;
	Dialog popupDialog;
	ProgressDialog progressDialog;
	View previewLayout;
	ImageView previewImage;
	ImageView currentRecordView;
	ImageView playingRecordView;
	boolean playStopped;
	boolean playbackDone;
	boolean playing;
	/** True while no voice message plays (a tap starts one), isPause when one is paused. */
	boolean isStart = true;
	boolean isPause;
	MediaPlayer mediaPlayer;
	MediaPlayer recorder;
	/** The address of the voice message being played. */
	String currentSource;
	/** The position a paused message resumes at. */
	int retryCount;
	final PlayerFactory playerFactory = new PlayerFactory();
	final Handler handler = new PersonalMsgHandler(this);
	final Handler refreshHandler = new Handler();
	final PersonalMsgHost host = new PersonalMsgHost();
	final RequestSender requestSender = new RequestSender();
	private final Object playLock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_private_msg);
		context = this;
		app = (BestGirlApp) getApplication();
		otherUserId = targetId = userId = getIntent().getIntExtra("uid", 0);
		toUid = getIntent().getIntExtra("touid", app.getApiClient() == null ? 0 : app.getApiClient().getUid());
		userImage = getIntent().getStringExtra("senderIcon");
		birthday = getIntent().getStringExtra("birthday");
		((TextView) findViewById(R.id.title_user_name)).setText(getIntent().getStringExtra("senderName"));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.bestgirl_wait));
		previewLayout = findViewById(R.id.framelayout);
		previewImage = (ImageView) findViewById(R.id.sk_image);
		msgListView = (ListView) findViewById(R.id.list_photo);
		msgAdapter = new MessageAdapter();
		msgAdapter.registerDataSetObserver(new ScrollToBottomObserver(this));
		msgListView.setAdapter(msgAdapter);
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.button_send).setOnClickListener(new PersonalMsgClickListener3(this));
		View pop = LayoutInflater.from(this).inflate(R.layout.bestgirl_private_msg_pop_layout, null);
		pop.findViewById(R.id.textView1).setOnClickListener(new UserBrowseClickListener2(this));
		pop.findViewById(R.id.textView2).setOnClickListener(new PersonalMsgClickListener(this));
		pop.findViewById(R.id.textView3).setOnClickListener(new PrivateMsgCheckClickListener(this));
		pop.findViewById(R.id.textView4).setOnClickListener(new PrivateMsgVerifyClickListener(this));
		morePopup = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		findViewById(R.id.button_more).setOnClickListener(new MoreButtonClickListener(this));
		loadMessages();
	}

	/** Loads the conversation off the main thread, shows it and keeps it in the local data. */
	private void loadMessages() {
		new Thread() {
			@Override
			public void run() {
				try {
					final List msgs = ApiService.getPrivateMessage(app.getLocation(), otherUserId);
					refreshHandler.post(new Runnable() {
						@Override
						public void run() {
							msgAdapter.setMessages(msgs);
						}
					});
					new LatestMsgSaveThread(BestGirlPersonalMsg.this, msgs).start();
					new PrivateMsgSaveThread(BestGirlPersonalMsg.this, msgs).start();
				} catch (ApiException e) {
					handler.sendMessage(handler.obtainMessage(12, getString(R.string.bestgirl_get_data_fail)));
				} catch (ApiError e) {
					handler.sendMessage(handler.obtainMessage(12, getString(R.string.bestgirl_get_data_fail)));
				}
			}
		}.start();
	}

	/** The send button: sends the text typed to the other user. */
	static void sendTypedMessage(BestGirlPersonalMsg activity, Context context) {
		EditText input = (EditText) activity.findViewById(R.id.message);
		String text = input.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(context, R.string.bestgirl_private_msg_not_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		input.setText("");
		UserPrivateMsgOne msg = new UserPrivateMsgOne();
		msg.setUid(activity.toUid);
		msg.setTouid(activity.otherUserId);
		msg.setCommentText(text);
		msg.setCommentWav("");
		msg.setAddTime(System.currentTimeMillis() / 1000);
		new PersonalMsgThread(activity.host, msg).start();
	}

	/** Playback of a voice message has stopped: its view no longer runs. */
	static void clearPlayingRecordView(BestGirlPersonalMsg activity) {
		activity.playingRecordView = null;
	}

	static void resetPreview(BestGirlPersonalMsg activity) {
		activity.previewLayout.setVisibility(View.GONE);
		activity.previewImage.setVisibility(View.GONE);
	}

	static void showPreviewLoading(BestGirlPersonalMsg activity) {
		activity.refreshHandler.post(new ShowViewsRunnable(activity.msgAdapter));
	}

	/** Forgets the saved position of a paused message. */
	static void releasePlayer(BestGirlPersonalMsg activity) {
		activity.retryCount = 0;
	}

	void resetPlayState() {
		isStart = true;
		isPause = false;
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/** Makes the player of a voice message's address. */
	final class PlayerFactory {
		MediaPlayer createPlayer(String url) {
			MediaPlayer player = new MediaPlayer();
			try {
				player.setDataSource(url);
			} catch (IOException e) {
				player.release();
				return null;
			}
			currentSource = url;
			recorder = player;
			return player;
		}
	}

	/** What the send thread reports to. */
	final class PersonalMsgHost {
		final BestGirlPersonalMsg outer = BestGirlPersonalMsg.this;
	}

	/** Posts a message to the other user off the main thread; shows it in the conversation once the server takes it. */
	final class RequestSender {
		void send(final UserPrivateMsgOne msg) {
			new Thread() {
				@Override
				public void run() {
					ConnectionSettings result = null;
					try {
						result = ApiService.sendPrivateMessage(app.getLocation(), msg.getTouid(), msg.getCommentText(), "", 0);
					} catch (ApiException e) {
						e.printStackTrace();
					} catch (ApiError e) {
						e.printStackTrace();
					}
					if (result == null || result.getCount() < 0) {
						handler.sendMessage(handler.obtainMessage(12, getString(R.string.bestgirl_private_msg_send_failed)));
					} else {
						handler.sendMessage(handler.obtainMessage(13, msg));
					}
				}
			}.start();
		}
	}

	/** Opens the picture that a "$$$$ <id>" message links to. */
	final class LinkLoadThread extends Thread {
		private final int pid;

		LinkLoadThread(int pid) {
			this.pid = pid;
		}

		@Override
		public void run() {
			final List items = new ArrayList();
			UserTagItem item = new UserTagItem();
			item.setUid(pid);
			items.add(item);
			refreshHandler.post(new Runnable() {
				@Override
				public void run() {
					BestGirlDetails.launch(context, items, 0);
				}
			});
		}
	}

	/** The messages, oldest first: the text, and a play button for a voice message. */
	final class MessageAdapter extends BaseAdapter {
		final BestGirlPersonalMsg activity = BestGirlPersonalMsg.this;
		final BestGirlPersonalMsg personalMsg = BestGirlPersonalMsg.this;
		final BestGirlPersonalMsg owner = BestGirlPersonalMsg.this;
		private final List<UserPrivateMsgOne> messages = new ArrayList<UserPrivateMsgOne>();

		void setMessages(List msgs) {
			messages.clear();
			messages.addAll(msgs);
			notifyDataSetChanged();
		}

		void addMessage(UserPrivateMsgOne msg) {
			messages.add(msg);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = LayoutInflater.from(context).inflate(R.layout.bestgirl_private_msg_item, parent, false);
			UserPrivateMsgOne msg = messages.get(position);
			TextView text = (TextView) row.findViewById(R.id.tx_message);
			text.setText(msg.getCommentText());
			text.setGravity(msg.getUid() == otherUserId ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT);
			if (msg.getCommentText() != null && msg.getCommentText().startsWith("$$$$")) {
				text.setOnClickListener(new MessageLinkClickListener(this, msg));
			}
			ImageView play = (ImageView) row.findViewById(R.id.v_img);
			String wav = msg.getCommentWav();
			if (wav != null && msg.getWavDuration() > 0 && !wav.endsWith("null")) {
				play.setVisibility(View.VISIBLE);
				play.setOnClickListener(new PersonalMsgImageClickListener(this, playLock, wav, play));
			}
			return row;
		}
	}
}
