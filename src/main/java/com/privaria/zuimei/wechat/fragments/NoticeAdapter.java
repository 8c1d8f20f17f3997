/*
 * Binds notifications to plain NoticeView rows for a list, with no slide wrapper. Each row's
 * NoticeView is recycled through the view tag, and refresh swaps in a new list and redraws.
 */
package com.privaria.zuimei.wechat.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privaria.zuimei.wechat.bo.Notification;
import com.privaria.zuimei.wechat.view.NoticeView;

import java.text.ParseException;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	
	private List<Notification> noticList;
	private Context context;
	
	public NoticeAdapter(Context context, List<Notification> noticList) {
		this.context = context;
		this.noticList = noticList;
	}

	@Override
	public int getCount() {
		return noticList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeView view = null;
		// A NoticeView is created only when no recycled row is given. Otherwise the holder is
		// taken back from the tag.
		if (convertView == null) {
			view = new NoticeView(context);
			convertView = view.getView();
			convertView.setTag(view);
		} else {
			view = (NoticeView) convertView.getTag();
		}
		// If initData throws a ParseException, it is printed and the row is returned without the
		// new data.
		try {
			view.initData(noticList.get(position));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	public void refresh(List<Notification> noticList) {
		this.noticList = noticList;
		notifyDataSetChanged();
	}

}
