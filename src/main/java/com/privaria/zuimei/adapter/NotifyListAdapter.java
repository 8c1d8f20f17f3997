package com.privaria.zuimei.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Notice;
import com.privaria.zuimei.notify.NotifyListActivity;

import java.util.List;

/**
 * The stored notices: title, sender and time; a tap shows or hides the text, a long press asks
 * whether to delete the notice.
 */
public class NotifyListAdapter extends BaseAdapter {
	private NotifyListActivity activity;
	private List<Notice> noticeList;

	public NotifyListAdapter(NotifyListActivity activity, List<Notice> noticeList) {
		this.activity = activity;
		this.noticeList = noticeList;
	}

	public List<Notice> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<Notice> noticeList) {
		this.noticeList = noticeList;
	}

	@Override
	public int getCount() {
		return noticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.notify_list_item, null);
		}
		final Notice notice = noticeList.get(position);
		((TextView) convertView.findViewById(R.id.tv_notify_title)).setText(notice.getNoticeTitle());
		((TextView) convertView.findViewById(R.id.tv_notify_from)).setText(notice.getCreateOrg() + " " + notice.getCreateUser());
		((TextView) convertView.findViewById(R.id.tv_notify_time)).setText(notice.getCreateTime());
		final TextView detail = (TextView) convertView.findViewById(R.id.tv_notify_detail);
		detail.setText(notice.getDetailNotice());
		detail.setVisibility(View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				detail.setVisibility(detail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				activity.showDeleteDialog(position, notice);
				return true;
			}
		});
		return convertView;
	}
}
