package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.ImageDetail;
import com.privaria.zuimei.zuimei.api.model.UserMeComments;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments made on the user's pictures (UserMeComments): the author, who opens the author's
 * page (OpenUserBrowseListener), the text, which opens the commented picture
 * (CommentClickListener, CommentTask), and a voice comment's play icon (ItemClickListener).
 */
public final class CommentAdapter extends BaseAdapter {

	final Context context;
	final List comments;
	final List items;

	public CommentAdapter(Context context, List comments) {
		this.context = context;
		this.comments = comments;
		this.items = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.bestgirl_my_comment_item, parent, false);
		UserMeComments comment = (UserMeComments) comments.get(position);
		TextView name = (TextView) row.findViewById(R.id.title_user_name);
		name.setText(comment.getUname());
		name.setOnClickListener(new OpenUserBrowseListener(this, position));
		TextView text = (TextView) row.findViewById(R.id.tx_message);
		text.setText(comment.getCommentText());
		text.setOnClickListener(new CommentClickListener(this, position));
		row.findViewById(R.id.comment_record).setVisibility(comment.getWavDuration() > 0 ? View.VISIBLE : View.GONE);
		((TextView) row.findViewById(R.id.comment_durations)).setText(comment.getWavDuration() > 0 ? "" + comment.getWavDuration() : "");
		ImageView play = (ImageView) row.findViewById(R.id.comment_begin);
		play.setOnClickListener(new ItemClickListener(this, playLock, position, play));
		return row;
	}

	/** Loads the commented picture's detail and opens it in the details screen. */
	final class CommentTask extends AsyncTask<Integer, Void, ImageDetail> {
		private final int pid;

		CommentTask(int pid) {
			this.pid = pid;
		}

		@Override
		protected ImageDetail doInBackground(Integer... params) {
			try {
				return ApiService.getPictureDetail(BestGirlApp.getInstance().getLocation(), pid);
			} catch (ApiException e) {
				return null;
			} catch (ApiError e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ImageDetail detail) {
			if (detail == null) {
				return;
			}
			UserTagItem item = new UserTagItem();
			item.setUid(pid);
			item.setName(detail.getPimg());
			item.setImageDetail(detail);
			List<UserTagItem> list = new ArrayList<UserTagItem>();
			list.add(item);
			BestGirlDetails.launch(context, list, 0);
		}
	}

	// Voice: a comment's voice (ItemClickListener, PlaybackThread2, Media*Listener), one player at a
	// time; DetailMessageHandler shows its icon (5 loading, 6 running, 7, 8 and 12 stopped).
	final Handler handler = new DetailMessageHandler(this);
	private final Object playLock = new Object();
	MediaPlayer mediaPlayer;
	/** The play icon last tapped; tag 1 once its voice started. */
	ImageView currentView;
	ImageView currentRecordView;
	ImageView runningView;
	/** paused: from a tap until its voice starts (taps are ignored while set; a failed voice leaves it); resumable: paused at playbackPosition. */
	boolean paused;
	boolean resumable;
	int playbackPosition;
	boolean prepared;
	boolean playing;
	boolean preparing;
	boolean completed;
	boolean stopped;
	boolean playbackDone;
	int selectedPosition = -1;
	boolean pendingPlay;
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

	/** Ends the voice playing; the next start begins it anew. */
	void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		paused = false;
	}

	/** A voice starts anew: nothing paused to resume. */
	void preparePlaying() {
		paused = true;
		resumable = false;
	}

	void resetPlayingState() {
		playing = false;
	}

	/** After a player's error: its position is forgotten. */
	void releasePlayer() {
		playbackPosition = 0;
	}

	void clearCurrentPlayingFlag() {
		runningView = null;
	}

	// DetailMessageHandler's 1 to 3 and 14 (a picture's like mark and counts, a comment player of a
	// details page): nothing posts them to the comment list.
	List adapters;
	int selectedIndex;
	BestGirlDetails.CommentState commentState;

	/** A like was taken: the picture's mark shows it. */
	void updateLikeImage(Object holder) {
		((BestGirlDetails.CountViewHolder) holder).likeImage.setImageResource(R.drawable.like2);
	}
}
