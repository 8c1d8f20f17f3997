package com.privaria.zuimei.wechat.exchange;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privaria.zuimei.R;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.Util.WechatUtil;
import com.privaria.zuimei.wechat.bo.Comment;
import com.privaria.zuimei.wechat.bo.Reply;
import com.privaria.zuimei.wechat.bo.Topic;
import com.privaria.zuimei.wechat.bo.Zan;
import com.privaria.zuimei.wechat.db.CommentDB;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * A reply in the exchange: who wrote it and when, its text and photos, who liked it and its
 * comments. "Comment" opens the comment field for the reply; a click on a commenter's name opens
 * it for an answer to that comment (bComment). submitComment sends the comment and stores it.
 */
public class WechatView {
	public Comment bComment;
	public boolean isComment;
	public KeyboardControllListener keyboardControllListener;
	public CommentSelectListener commentSelectListener;
	private Context context;
	private View view;
	private Topic topic;
	private Reply reply;
	private ExchangeActivity exchangeActivity;
	private LinearLayout llComments;

	public WechatView(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.wechat_reply_item, null);
		llComments = (LinearLayout) view.findViewById(R.id.ll_reply_comments);
		view.findViewById(R.id.tv_reply_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bComment = null;
				isComment = true;
				keyboardControllListener.keyboardControll(false, WechatView.this);
				commentSelectListener.commentSelect(
						PublicUtils.getResourceString(WechatView.this.context, R.string.wechat_content46)
								+ reply.getReplyName(), WechatView.this);
			}
		});
	}

	public void setRepliesAuth(Topic topic) {
		this.topic = topic;
	}

	public void setExchangeView(ExchangeActivity exchangeActivity) {
		this.exchangeActivity = exchangeActivity;
	}

	public void setKeyboardControllListener(KeyboardControllListener listener) {
		this.keyboardControllListener = listener;
	}

	public void setCommentSelectListener(CommentSelectListener listener) {
		this.commentSelectListener = listener;
	}

	/** date is "yyyy-MM-dd HH:mm:ss"; the row shows month, day and time. */
	public void setExchangeWechat(Reply reply, List<Comment> comments, List<Zan> zans) throws ParseException {
		this.reply = reply;
		((TextView) view.findViewById(R.id.tv_reply_name)).setText(reply.getReplyName());
		((TextView) view.findViewById(R.id.tv_reply_content)).setText(reply.getContent());
		String date = reply.getDate();
		((TextView) view.findViewById(R.id.tv_reply_time)).setText(TextUtils.isEmpty(date) ? ""
				: new SimpleDateFormat("MM-dd HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date)));
		StringBuilder names = new StringBuilder();
		for (Zan zan : zans) {
			names.append(names.length() == 0 ? "" : ", ").append(zan.getUserName());
		}
		TextView tvZan = (TextView) view.findViewById(R.id.tv_reply_zan);
		tvZan.setText(names);
		tvZan.setVisibility(zans.isEmpty() ? View.GONE : View.VISIBLE);
		llComments.removeAllViews();
		for (Comment comment : comments) {
			addComment(comment);
		}
	}

	/**
	 * One image per photo of the reply: the phone's own copy while it waits to be sent (the submit
	 * manager deletes it once sent), else the file the server keeps under the photo's name.
	 */
	public void setImageGridView() {
		LinearLayout photos = (LinearLayout) view.findViewById(R.id.ll_reply_photos);
		photos.removeAllViews();
		if (reply == null || TextUtils.isEmpty(reply.getPhoto())) {
			return;
		}
		for (String name : reply.getPhoto().split(",")) {
			ImageView iv = new ImageView(context);
			photos.addView(iv, new LinearLayout.LayoutParams(120, 120));
			File own = new File(Constants.WECHAT_PATH + name);
			ImageLoader.getInstance().displayImage(own.exists() ? "file://" + own
					: UrlInfo.baseUrl(context) + "files/" + name, iv);
		}
	}

	public View getView() {
		return view;
	}

	private void addComment(Comment comment) {
		CommentViewItem item = new CommentViewItem(context);
		item.setWechatView(this);
		item.setExchangeActivity(exchangeActivity);
		llComments.addView(item.getCommentView(comment));
	}

	/** Sends a comment on the reply (or an answer to bComment) and shows it once it is stored. */
	public void submitComment(String text) {
		final Comment comment = new Comment();
		comment.setTopicId(reply.getTopicId());
		comment.setReplyId(reply.getReplyId());
		comment.setcUserId(SharedPreferencesUtil.getInstance(context).getUserId());
		comment.setcUserName(SharedPreferencesUtil.getInstance(context).getUserName());
		comment.setdUserId(bComment != null ? bComment.getcUserId() : reply.getUserId());
		comment.setdUserName(bComment != null ? bComment.getcUserName() : reply.getReplyName());
		comment.setComment(text);
		comment.setDate(DateUtil.getCurDateTime());
		comment.setMsgKey(PublicUtils.chatMsgKey(context));
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(context));
		try {
			params.put("data", new WechatUtil(context).submitCommentJson(reply, comment.getMsgKey(),
					bComment != null ? bComment.getMsgKey() : reply.getMsgKey(), comment));
		} catch (Exception e) {
			e.printStackTrace();
		}
		GcgHttpClient.getInstance(context).post(UrlInfo.doWebRepliesInfo(context), params, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject obj = new JSONObject(content);
					if (!"0000".equals(obj.getString("resultcode"))) {
						throw new Exception();
					}
					comment.setCommentId(obj.getInt("repliesId"));
					comment.setPathCode(obj.getString("pathCode"));
					new CommentDB(context).insert(comment);
					exchangeActivity.exchangeAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					Toast.makeText(context, R.string.wechat_content57, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(context, R.string.wechat_content57, Toast.LENGTH_SHORT).show();
			}
		});
		bComment = null;
		isComment = false;
	}
}
