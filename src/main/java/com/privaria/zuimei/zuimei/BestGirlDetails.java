package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.ImageDetail;
import com.privaria.zuimei.zuimei.api.model.LikeCounts;
import com.privaria.zuimei.zuimei.api.model.UserComment;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;
import com.privaria.zuimei.zuimei.image.ImageResizer;
import com.privaria.zuimei.zuimei.view.PullToRefreshBase;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo details: the photos of the list the user came from (plaza grid, rankings, search, an
 * album, the focus feed), one page each, opened at the tapped one. For the page shown it loads
 * the picture's detail (owner, title, likes) and its comments; a tap on a comment marks its author
 * as the one the next comment answers (CommentTargetClickListener).
 */
public class BestGirlDetails extends Activity {

	/** The place chosen in the recommend dialog: 0 none, 1 to 5 the start screen's sample pictures. */
	static int recommendChoice = 0;

	/** The list handed over by launch; photo lists are not parcelable. */
	private static List launchList;

	Context context;
	List tagItems = new ArrayList();
	int pageIndex;
	ViewPager pager;
	Dialog deleteDialog;
	PopupWindow popup;
	int commentTargetId;
	RelativeLayout commentTipLayout;
	boolean commentTipVisible;
	final View.OnClickListener commentTipCloseListener = new HideCommentTipClickListener(this);
	private PhotoPageAdapter commentAdapter;
	private ImageResizer imageLoader;

	/**
	 * 20: the detail of the page in arg1 is loaded; 21: its comments; 4: the server failed. Other
	 * classes post their own numbers here: LikeThread 1 and 15, FollowPersonTask 1
	 * and 2, DetailsRefreshThread 3 and 4, the voice player's listeners 5 to 8 and 12.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing() && infoRowMessage(msg)) {
				return;
			}
			if (!isFinishing() && voiceMessage(msg)) {
				return;
			}
			if (isFinishing() || msg.what >= 20 && msg.arg1 != pageIndex) {
				return;
			}
			switch (msg.what) {
			case 20:
				showDetail(((UserTagItem) tagItems.get(pageIndex)).getImageDetail());
				break;
			case 21:
				showFirstComments((List<UserComment>) msg.obj);
				break;
			case 3:
				((RefreshResult) msg.obj).show();
				break;
			case 4:
				Toast.makeText(context, R.string.bestgirl_comment_neterror, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/** What a comment row carries for CommentTargetClickListener: the author's id and name. */
	static final class CommentTag {
		final int id;
		final String name;

		CommentTag(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** The count views of a picture: its like mark, likes, plays and comments; the picture and its likes shown. */
	final class CountViewHolder {
		ImageView likeImage;
		TextView likeCountText;
		TextView playCountText;
		TextView commentText;
		int likes;
		int imageId;

		CountViewHolder(TextView likeCountText, ImageView likeImage, int likes, int imageId) {
			this.likeCountText = likeCountText;
			this.likeImage = likeImage;
			this.likes = likes;
			this.imageId = imageId;
		}
	}

	/** A comment's player, as DetailMessageHandler's 3 starts it. */
	static final class CommentState {
		private final MediaPlayer player;

		CommentState(MediaPlayer player) {
			this.player = player;
		}

		MediaPlayer getPlayer() {
			return player;
		}
	}

	/** Opens the details of items (UserTagItem) at position. */
	static void launch(Context context, List items, int position) {
		launchList = items;
		Intent intent = new Intent(context, BestGirlDetails.class);
		intent.putExtra("position", position);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_details);
		context = this;
		setUpInfoRow();
		if (launchList != null) {
			tagItems.addAll(launchList);
		}
		pageIndex = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), tagItems.size() - 1));
		imageLoader = BestGirlApp.createImageLoader(this, 480, 480);
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setUpComments();
		pager = (ViewPager) findViewById(R.id.vPager);
		pager.setAdapter(new PhotoPagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pageIndex = position;
				stopPlayback();
				loadPage(position);
			}
		});
		if (!tagItems.isEmpty()) {
			pager.setCurrentItem(pageIndex);
			loadPage(pageIndex);
		}
		setUpMorePopup();
	}

	// The "more" popup of the top bar (button_send): share, report, delete and recommend the picture shown.
	private void setUpMorePopup() {
		findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				} else if (((UserTagItem) tagItems.get(pageIndex)).getImageDetail() != null) {
					showMorePopup(v);
				}
			}
		});
	}

	/** Report is for others' pictures and not for admins, delete for one's own, recommend for admins; nothing downloads. */
	private void showMorePopup(View anchor) {
		final UserTagItem item = (UserTagItem) tagItems.get(pageIndex);
		boolean own = app.getApiClient() != null && app.getApiClient().getUid() == item.getImageDetail().getUid();
		View layout = getLayoutInflater().inflate(R.layout.bestgirl_details_pop_layout, null);
		popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.findViewById(R.id.bestgirl_detail_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareTask(item).execute(item.getName());
			}
		});
		layout.findViewById(R.id.bestgirl_detail_alert).setOnClickListener(new AlertClickListener2(this));
		layout.findViewById(R.id.bestgirl_detail_alert).setVisibility(BestGirlApp.initialized || own ? View.GONE : View.VISIBLE);
		layout.findViewById(R.id.bestgirl_detail_download).setVisibility(View.GONE);
		layout.findViewById(R.id.bestgirl_detail_delete).setOnClickListener(new DeleteDialogClickListener2(this));
		layout.findViewById(R.id.bestgirl_detail_delete).setVisibility(own ? View.VISIBLE : View.GONE);
		layout.findViewById(R.id.bestgirl_detail_recommend).setOnClickListener(new RecommendDialogClickListener(this));
		layout.findViewById(R.id.bestgirl_detail_recommend).setVisibility(BestGirlApp.initialized ? View.VISIBLE : View.GONE);
		popup.showAsDropDown(anchor);
	}

	/** Downloads the picture into the download folder, then hands it to the share screen. */
	private final class ShareTask extends AsyncTask<String, Void, String> {
		private final UserTagItem item;

		ShareTask(UserTagItem item) {
			this.item = item;
		}

		@Override
		protected String doInBackground(String... urls) {
			CommonUtils.loadCachedBitmap(urls[0], null);
			return urls[0];
		}

		@Override
		protected void onPostExecute(String url) {
			popup.dismiss();
			startActivity(new Intent(context, BestGirlShareImage.class).putExtra("filePath", CommonUtils.getDownloadPath(url))
					.putExtra("userName", item.getImageDetail().getUname()).putExtra("url", url)
					.putExtra("message", item.getImageDetail().getPtitle()));
		}
	}

	/** Deletes the picture shown on the server, then takes its page off (the screen closes with the last). */
	final class DeleteTask extends AsyncTask<Integer, Void, ConnectionSettings> {
		private final UserTagItem item = (UserTagItem) tagItems.get(pageIndex);

		@Override
		protected ConnectionSettings doInBackground(Integer... params) {
			List pids = new ArrayList();
			pids.add(Integer.valueOf(item.getUid()));
			try {
				return ApiService.deleteImages(app.getLocation(), pids);
			} catch (ApiException e) {
				return null;
			} catch (ApiError e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ConnectionSettings result) {
			popup.dismiss();
			if (result == null || result.getCount() != 0) {
				Toast.makeText(context, R.string.bestgirl_delete_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(context, R.string.bestgirl_delete_successed, Toast.LENGTH_SHORT).show();
			tagItems.remove(item);
			pager.getAdapter().notifyDataSetChanged();
			if (tagItems.isEmpty()) {
				finish();
				return;
			}
			pageIndex = Math.min(pageIndex, tagItems.size() - 1);
			// Set again, the adapter builds the pages anew.
			pager.setAdapter(pager.getAdapter());
			pager.setCurrentItem(pageIndex);
			loadPage(pageIndex);
		}
	}

	/** Loads the detail and the comments of the photo at position off the main thread. */
	private void loadPage(final int position) {
		showPageComments(position);
		final UserTagItem item = (UserTagItem) tagItems.get(position);
		if (item.getImageDetail() != null) {
			showDetail(item.getImageDetail());
		}
		new Thread() {
			@Override
			public void run() {
				try {
					item.setImageDetail(ApiService.getPictureDetail("", item.getUid()));
					Message.obtain(handler, 20, position, 0).sendToTarget();
					Message.obtain(handler, 21, position, 0, ApiService.getComments(item.getUid(), 0)).sendToTarget();
				} catch (ApiException e) {
					Message.obtain(handler, 4, position, 0).sendToTarget();
				} catch (ApiError e) {
					Message.obtain(handler, 4, position, 0).sendToTarget();
				}
			}
		}.start();
	}

	private void showDetail(ImageDetail detail) {
		((TextView) findViewById(R.id.title_view)).setText(detail.getPtitle());
		((TextView) findViewById(R.id.title_user_name)).setText(detail.getUname());
		((TextView) findViewById(R.id.text_markNums)).setText(String.valueOf(detail.getLikes()));
		imageLoader.loadImage(detail.getUimg(), (ImageView) findViewById(R.id.image_usericon), null, false);
		setUpLike(detail);

		showVoice(detail);
	}

	/** One page a photo; the picture's address is the item's name. */
	private final class PhotoPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return tagItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageResource(R.drawable.bestgirl_default_picture);
			imageLoader.loadImage(((UserTagItem) tagItems.get(position)).getName(), image, null, false);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	// The comment list: a page of comments a photo, loaded a batch at a time after lastId on a pull
	// (PullToRefreshListenerImpl, DetailsRefreshThread); a tap on a comment makes its author the
	// reply's target, a tap on the name opens the author's page, a long press offers to delete it.
	final List<CommentPage> pages = new ArrayList<CommentPage>();
	int lastId;
	boolean listFinished;
	Dialog dialog;
	Dialog progressDialog;

	/** The comments loaded for one photo. */
	static final class CommentPage {
		private final List items = new ArrayList();

		List getItems() {
			return items;
		}
	}

	/** A batch of comments is in (or failed): the list shows its page and the pull ends. */
	final class RefreshResult {
		private final PullToRefreshBase refreshView;
		private final BaseAdapter adapter;

		RefreshResult(PullToRefreshBase refreshView, BaseAdapter adapter) {
			this.refreshView = refreshView;
			this.adapter = adapter;
		}

		void show() {
			adapter.notifyDataSetChanged();
			refreshView.onRefreshComplete();
		}
	}

	private void setUpComments() {
		for (int i = 0; i < tagItems.size(); i++) {
			pages.add(new CommentPage());
		}
		commentAdapter = new PhotoPageAdapter(this);
		PullToRefreshListView refreshView = (PullToRefreshListView) findViewById(R.id.list_photo);
		((ListView) refreshView.getRefreshableView()).setAdapter(commentAdapter);
		refreshView.setOnRefreshListener(new PullToRefreshListenerImpl(commentAdapter, refreshView));
	}

	/** The list shows the comments of the photo at position, loaded again from the first. */
	private void showPageComments(int position) {
		commentAdapter.items = pages.get(position).getItems();
		commentAdapter.items.clear();
		commentAdapter.notifyDataSetChanged();
		lastId = 0;
		listFinished = false;
	}

	private void showFirstComments(List<UserComment> batch) {
		commentAdapter.items.addAll(batch);
		if (batch.isEmpty()) {
			listFinished = true;
		} else {
			lastId = batch.get(batch.size() - 1).getId();
		}
		commentAdapter.notifyDataSetChanged();
	}

	/** A comment row: its author's name and its text. */
	static final class PhotoPageAdapter extends BaseAdapter {
		final BestGirlDetails details;
		List items = new ArrayList();
		private final View.OnClickListener targetListener;

		PhotoPageAdapter(BestGirlDetails details) {
			this.details = details;
			targetListener = new CommentTargetClickListener(details);
		}

		/** A comment's voice: its play icon, address and length, as BestGirlPlayClickListener reads them. */
		static final class PhotoViewHolder {
			final ImageView playView;
			final TextView urlView;
			final TextView textView;

			PhotoViewHolder(View row) {
				playView = (ImageView) row.findViewById(R.id.comment_begin);
				urlView = (TextView) row.findViewById(R.id.comment_wav);
				textView = (TextView) row.findViewById(R.id.comment_durations);
			}
		}

		private final Object playLock = new Object();

		/** The play control of a voice comment (BestGirlPlayClickListener, PlayToggleThread). */
		private void showVoice(View row, UserComment comment, int position) {
			row.findViewById(R.id.comment_record).setVisibility(comment.getWavDuration() > 0 ? View.VISIBLE : View.GONE);
			PhotoViewHolder holder = new PhotoViewHolder(row);
			holder.urlView.setText(comment.getCommentWav());
			holder.textView.setText(comment.getWavDuration() > 0 ? "" + comment.getWavDuration() : "");
			holder.playView.setOnClickListener(new BestGirlPlayClickListener(this, playLock, holder, position));
		}

		/** A long press on the comment at position: the dialog that deletes it. */
		static final class ItemHolder implements View.OnLongClickListener {
			final PhotoPageAdapter adapter;
			final int position;

			ItemHolder(PhotoPageAdapter adapter, int position) {
				this.adapter = adapter;
				this.position = position;
			}

			@Override
			public boolean onLongClick(View v) {
				adapter.details.dialog = new Dialog(adapter.details, R.style.bestgirl_dialog);
				View view = adapter.details.getLayoutInflater().inflate(R.layout.bestgirl_dialog, null);
				((TextView) view.findViewById(R.id.message)).setText(R.string.bestgirl_delete_comment);
				view.findViewById(R.id.bt_ok).setOnClickListener(new ShareDismissClickListener(this));
				view.findViewById(R.id.bt_cancel).setOnClickListener(new DismissClickListener5(this));
				adapter.details.dialog.setContentView(view);
				adapter.details.dialog.show();
				return true;
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return ((UserComment) items.get(position)).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView == null ? details.getLayoutInflater().inflate(R.layout.bestgirl_my_comment_item, parent, false) : convertView;
			UserComment comment = (UserComment) items.get(position);
			TextView name = (TextView) row.findViewById(R.id.title_user_name);
			name.setText(comment.getUname());
			name.setOnClickListener(new BestGirlUserClickListener(this, position));
			((TextView) row.findViewById(R.id.tx_message)).setText(comment.getCommentText());
			row.setTag(new CommentTag(comment.getUid(), comment.getUname()));
			row.setOnClickListener(targetListener);
			row.setOnLongClickListener(new ItemHolder(this, position));
			showVoice(row, comment, position);
			return row;
		}
	}

	// Info row: like (LikeClickListener), follow (BestGirlDetailsTaskClickListener), gift.
	BestGirlApp app;
	Button followButton;

	/** The like mark of the picture shown, as LikeClickListener hands it to LikeThread. */
	final class LikeHolder {
		final BestGirlDetails outer = BestGirlDetails.this;
		final TextView countView = (TextView) findViewById(R.id.text_markNums);
		final ImageView countIcon = (ImageView) findViewById(R.id.v_img);
		final int likeCount;
		final int imageId;

		LikeHolder(ImageDetail detail) {
			likeCount = detail.getLikes();
			imageId = detail.getPid();
		}
	}

	private void setUpInfoRow() {
		app = (BestGirlApp) getApplication();
		app.setCurrentDetails(this);
		followButton = (Button) findViewById(R.id.image_mark);
		followButton.setOnClickListener(new BestGirlDetailsTaskClickListener(this));
		findViewById(R.id.image_gift).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isNetworkAvailable(context)) {
					Toast.makeText(context, R.string.bestgirl_comment_neterror, Toast.LENGTH_SHORT).show();
				} else if (((UserTagItem) tagItems.get(pageIndex)).getImageDetail() != null) {
					Intent intent = new Intent(context, GiftSendActivity.class);
					intent.putExtra("userId", ((UserTagItem) tagItems.get(pageIndex)).getImageDetail().getUid());
					startActivity(intent);
				}
			}
		});
	}

	private void setUpLike(ImageDetail detail) {
		View.OnClickListener like = new LikeClickListener(new LikeHolder(detail));
		findViewById(R.id.v_img).setOnClickListener(like);
		findViewById(R.id.text_markNums).setOnClickListener(like);
		updateLikes(new CountViewHolder((TextView) findViewById(R.id.text_markNums), (ImageView) findViewById(R.id.v_img), detail.getLikes(), detail.getPid()));
	}

	/** LikeThread's 1 (the counts to reload) and 15 (the server's refusal), FollowPersonTask's 1 (session out) and 2. */
	private boolean infoRowMessage(Message msg) {
		if (msg.what == 1 && msg.obj instanceof CountViewHolder) {
			MobclickAgent.onEvent(context, "likeimg");
			updateLikes((CountViewHolder) msg.obj);
		} else if (msg.what == 1 || msg.what == 2) {
			Toast.makeText(context, msg.what == 1 ? R.string.exception_session_out : R.string.acess_server_error,
					Toast.LENGTH_SHORT).show();
		} else if (msg.what == 15) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
		} else {
			return false;
		}
		return true;
	}

	/** Reloads whether the user likes the picture and its likes, and shows them. */
	private void updateLikes(final CountViewHolder holder) {
		new Thread() {
			@Override
			public void run() {
				final boolean liked = ApiService.getPictureStatus(app.getLocation(), holder.imageId);
				LikeCounts counts = new LikeCounts();
				counts.setLikes(holder.likes);
				try {
					counts = ApiService.getWaveStats(holder.imageId);
				} catch (ApiException e) {
					e.printStackTrace();
				}
				final int likes = counts.getLikes();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						holder.likeImage.setImageResource(liked ? R.drawable.like2 : R.drawable.likenot2);
						holder.likeCountText.setText(String.valueOf(likes));
					}
				});
			}
		}.start();
	}

	// Voice: the picture's voice note (PlayClickListener, PlaybackThread) and the comments' (PhotoPageAdapter's
	// BestGirlPlayClickListener, PlayToggleThread), one player at a time.
	MediaPlayer mediaPlayer;
	/** The play icon of the voice last tapped; tag 1 once it started. */
	ImageView currentPlayImage;
	/** The icon that shows the loading or running animation. */
	private ImageView animatedPlayImage;
	/** paused: nothing plays, a tap starts or resumes; pending: paused at playPosition. */
	boolean paused = true;
	boolean pending;
	int playPosition;
	boolean started;
	boolean playing;
	boolean preparing;
	boolean completed;
	boolean stopped;
	/** Taps on a comment's voice are ignored while set. */
	boolean clickLocked;
	/** The comment row whose voice was tapped last; changed once another row's is. */
	int currentIndex = -1;
	boolean changed;
	/** The address of the voice that the last player was made for. */
	String currentUri;

	/** A player of the voice at url, prepared by the caller (an unreadable source fails there); the one before is let go. */
	MediaPlayer createPlayer(String url) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentUri = url;
		return player;
	}

	/** Ends the voice playing or paused; the next tap starts it from the beginning. */
	void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (currentPlayImage != null) {
			currentPlayImage.setTag(null);
			currentPlayImage.setImageResource(R.drawable.record_play);
		}
		paused = true;
		pending = false;
		playing = false;
		playPosition = 0;
	}

	/** A comment's voice starts anew: nothing paused to resume. */
	void resetPlayState() {
		paused = true;
		pending = false;
	}

	/** After a player's error: its position is forgotten. */
	static void resetPlayer(BestGirlDetails details) {
		details.playPosition = 0;
	}

	@Override
	protected void onPause() {
		stopPlayback();
		super.onPause();
	}

	/** The picture's play control, its length and plays, shown when it has a voice note. */
	private void showVoice(final ImageDetail detail) {
		findViewById(R.id.detail_voice).setVisibility(detail.getWavDurations() > 0 ? View.VISIBLE : View.GONE);
		if (detail.getWavDurations() <= 0) {
			return;
		}
		ImageView play = (ImageView) findViewById(R.id.detail_play);
		play.setOnClickListener(new PlayClickListener(this, play, detail.getWav(), detail));
		((TextView) findViewById(R.id.detail_wav_durations)).setText("" + detail.getWavDurations());
		new Thread() {
			@Override
			public void run() {
				try {
					final int plays = ApiService.getWaveStats(detail.getPid()).getWavtimes();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((TextView) findViewById(R.id.detail_play_count)).setText(plays + getString(R.string.bestgirl_play_number));
						}
					});
				} catch (ApiException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** The player's 5 (loading), 6 (running), 7 (done), 8 (stopped), 12 (failed) with its icon; 11 one more play of the page in obj. */
	private boolean voiceMessage(Message msg) {
		if (msg.what == 11 && msg.obj instanceof Integer) {
			TextView count = (TextView) findViewById(R.id.detail_play_count);
			String text = count.getText().toString();
			if (((Integer) msg.obj).intValue() == pageIndex && text.length() > 0) {
				int plays = Integer.parseInt(text.split(getString(R.string.bestgirl_play_number))[0]);
				count.setText((plays + 1) + getString(R.string.bestgirl_play_number));
			}
			return true;
		}
		if (msg.what < 5 || msg.what > 12 || !(msg.obj instanceof ImageView)) {
			return false;
		}
		ImageView icon = (ImageView) msg.obj;
		switch (msg.what) {
		case 5:
		case 6:
			if (animatedPlayImage != null && animatedPlayImage != icon) {
				animatedPlayImage.setImageResource(R.drawable.record_play);
			}
			animatedPlayImage = icon;
			icon.setImageResource(msg.what == 5 ? R.anim.record_loading : R.anim.record_run);
			((AnimationDrawable) icon.getDrawable()).start();
			playing = true;
			return true;
		case 7:
		case 12:
			icon.setTag(null);
		case 8:
			icon.setImageResource(R.drawable.record_play);
			playing = false;
			return true;
		}
		return false;
	}
}
