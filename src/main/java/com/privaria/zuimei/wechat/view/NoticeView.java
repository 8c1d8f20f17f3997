package com.privaria.zuimei.wechat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.wechat.bo.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** A notice's row: title, sender, day and a mark while it is unread. */
public class NoticeView {
	private View view;
	private TextView tvTitle;
	private TextView tvFrom;
	private TextView tvDate;
	private View unread;

	public NoticeView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.wechat_notice_list_item, null);
		tvTitle = (TextView) view.findViewById(R.id.tv_notice_title);
		tvFrom = (TextView) view.findViewById(R.id.tv_notice_from);
		tvDate = (TextView) view.findViewById(R.id.tv_notice_date);
		unread = view.findViewById(R.id.iv_notice_unread);
	}

	public View getView() {
		return view;
	}

	/** createDate is "yyyy-MM-dd HH:mm:ss"; the row shows its day. */
	public void initData(Notification notification) throws ParseException {
		tvTitle.setText(notification.getTitle());
		tvFrom.setText(notification.getCreater());
		String date = notification.getCreateDate();
		if (TextUtils.isEmpty(date)) {
			tvDate.setText("");
		} else {
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			tvDate.setText(day.format(day.parse(date)));
		}
		unread.setVisibility("1".equals(notification.getIsRead()) ? View.INVISIBLE : View.VISIBLE);
	}
}
