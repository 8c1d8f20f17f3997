package com.privaria.zuimei.activity.addressBook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.addressBook.bo.AdressBookUser;

import java.util.List;

/** The rows of one organisation's card: its people by name, its sub-organisations by name. */
public class ContentAdapter extends BaseAdapter {
	private Context context;
	private List<AdressBookUser> list;

	public ContentAdapter(Context context, List<AdressBookUser> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.address_book_item, null);
		}
		AdressBookUser user = list.get(position);
		view.findViewById(R.id.tv_catalog).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.tv_name)).setText(user.isOrg() ? user.getOn() : user.getUn());
		return view;
	}
}
