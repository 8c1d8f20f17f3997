package com.privaria.zuimei.wechat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.wechat.bo.Topic;
import com.privaria.zuimei.wechat.db.ReplyDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** A topic's row: group logo, title, newest message, its time and the number of unread replies. */
public class TopictView {
	private View view;
	private ImageView ivLogo;
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvTime;
	private TextView tvNumber;

	public TopictView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.wechat_topic_item, null);
		ivLogo = (ImageView) view.findViewById(R.id.iv_topic_logo);
		tvTitle = (TextView) view.findViewById(R.id.tv_topic_title);
		tvContent = (TextView) view.findViewById(R.id.tv_topic_content);
		tvTime = (TextView) view.findViewById(R.id.tv_topic_time);
		tvNumber = (TextView) view.findViewById(R.id.tv_topic_number);
	}

	public View getView() {
		return view;
	}

	public ImageView getImageView() {
		return ivLogo;
	}

	/** recentTime is "yyyy-MM-dd HH:mm:ss"; the row shows its hour and minute. */
	public void initData(Topic topic, ReplyDB replyDB) throws ParseException {
		tvTitle.setText(topic.getTitle());
		tvContent.setText(topic.getRecentContent());
		String time = topic.getRecentTime();
		if (TextUtils.isEmpty(time)) {
			tvTime.setText("");
		} else {
			tvTime.setText(new SimpleDateFormat("MM-dd HH:mm").format(
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)));
		}
		int num = replyDB.findTopicReplyNum(topic.getTopicId());
		tvNumber.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
		tvNumber.setText(String.valueOf(num));
	}
}
