package com.privaria.zuimei.activity.addressBook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.wechat.view.sortListView.SortModel;

import java.util.List;

/** The address book's rows, sorted by letter; the first row of each letter shows the letter. */
public class ContractAdapter extends BaseAdapter {
	private List<SortModel> list;
	private Context mContext;

	public ContractAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
			view = LayoutInflater.from(mContext).inflate(R.layout.address_book_item, null);
		}
		SortModel model = list.get(position);
		TextView letter = (TextView) view.findViewById(R.id.tv_catalog);
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(model.getSortLetters());
		} else {
			letter.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.tv_name)).setText(model.getName());
		return view;
	}

	/** The position of the first row under the letter, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
