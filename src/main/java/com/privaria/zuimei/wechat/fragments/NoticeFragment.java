/*
 * Lists every stored notification, opens WechatNoticeActivity with the notice id when a row is
 * tapped, and offers an add label that starts CreateNoticeActivity. The list is read in initView
 * and again in onResume, so a notice created on the other screen appears on return. The
 * notifications field and the adapter's list are replaced together, so tap positions match the
 * rows shown.
 */
package com.privaria.zuimei.wechat.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.wechat.Util.SharedPrefrencesForWechatUtil;
import com.privaria.zuimei.wechat.bo.Notification;
import com.privaria.zuimei.wechat.db.NotificationDB;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends Fragment {

	private TextView tv_notice_tianjia;
	private ListView lv_notice;
	private NoticeAdapter adapter;
	private NotificationDB notificationDB;
	/**
	 * The list that the row-click handler indexes by position. It is always replaced together with
	 * the adapter's list.
	 */
	private List<Notification> notifications = new ArrayList<Notification>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wechat_notice, null);
		notificationDB = new NotificationDB(getActivity());
		initView(v);
		return v;
	}

	private void initView(View v) {
		tv_notice_tianjia = (TextView) v.findViewById(R.id.tv_notice_tianjia);
		tv_notice_tianjia.setOnClickListener(listener);
		// When the stored getIsNotice flag equals "0", the add label is hidden but keeps its
		// space. Any other value shows it.
		if (SharedPrefrencesForWechatUtil.getInstance(getActivity())
				.getIsNotice().equals("0")) {
			tv_notice_tianjia.setVisibility(View.INVISIBLE);
		}else {
			tv_notice_tianjia.setVisibility(View.VISIBLE);
		}
		lv_notice = (ListView) v.findViewById(R.id.lv_notice);
		lv_notice.setOnItemClickListener(itemClickListener);
		notifications = notificationDB.findNotificationList();
		adapter = new NoticeAdapter(getActivity(), notifications);
		lv_notice.setAdapter(adapter);
		lv_notice.setOnItemClickListener(itemClickListener);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes notifications, the same list the adapter draws.
			Notification no = notifications.get(position);
			if (no != null) {
				Intent intent = new Intent(getActivity(), WechatNoticeActivity.class);
				intent.putExtra("noticeId", no.getNoticeId());
				startActivity(intent);
			}
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			createNotice();
		}
	};
	/**
	 * 创建公告
	 */
	private void createNotice() {
		Intent intent = new Intent(getActivity(), CreateNoticeActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Replaces both the fragment's list and the adapter's list, then redraws.
	 */
	public void refresh(List<Notification> notification) {
		this.notifications = notification;
		adapter.refresh(notifications);
	}
	
	/**
	 * Reads the list again each time the fragment resumes, so notices created or changed elsewhere
	 * appear.
	 */
	@Override
	public void onResume() {
		super.onResume();
		notifications = notificationDB.findNotificationList();
		adapter.refresh(notifications);
	}
}
