/*
 * Wraps a list view of delivery rows, where each row is one sub-list of Order3SendData drawn by an
 * Order3SendDataView. The caller sets the data with setSrcData, places getView in its layout, and
 * calls sendType to fill or clear the quantity to deliver for every item. Both actions change the
 * item objects themselves, so whoever holds the same lists sees the new quantities.
 */
package com.privaria.zuimei.order3.send;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class Order3SendDataList {
	private Context context = null;
	private View view = null;
	private ListView lv_order3_send_detail;

	private List<List<Order3SendData>> srcList = new ArrayList<List<Order3SendData>>();
	private SendAdapter adapter = null;
	
	public final int SETND_TYPE_ALL = 1;
	public final int SETND_TYPE_RESET = 2;

	public Order3SendDataList(Context context) {
		this.context = context;

		view = View.inflate(context, R.layout.order3_send_detail_list, null);
		lv_order3_send_detail = (ListView) view.findViewById(R.id.lv_order3_send_detail);
		adapter = new SendAdapter();
		lv_order3_send_detail.setAdapter(adapter);
	}

	public void setSrcData(List<List<Order3SendData>> list) {
		// The field is swapped before the height helper and the notify run, so anything that
		// queries the adapter from here on gets the new rows.
		this.srcList = list;
		PublicUtils.setListViewHeightBasedOnChildren(lv_order3_send_detail);
		adapter.notifyDataSetChanged();
	}

	public View getView() {
		return view;
	}

	private class SendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return srcList.size();
		}

		@Override
		public Object getItem(int position) {
			return srcList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			List<Order3SendData> data = srcList.get(position);

			Order3SendDataView sendView = null;
			if (convertView == null) {
				sendView = new Order3SendDataView(context);
				convertView = sendView.getView();
				convertView.setTag(sendView);
			} else {
				sendView = (Order3SendDataView) convertView.getTag();
			}
			sendView.setData(data);
			return convertView;
		}

	}

	/**
	 * Accepts SETND_TYPE_ALL (1) or SETND_TYPE_RESET (2); any other value does nothing.
	 */
	public void sendType(int typeName) {
		switch (typeName) {
		case SETND_TYPE_ALL:
			sendAll();
			break;
		case SETND_TYPE_RESET:
			sendReset();
			break;
		default:
			break;
		}
	}

	/**
	 * 全配
	 */
	private void sendAll() {
		// Sets each item's send quantity to its undelivered quantity, so an item with 8
		// undelivered gets 8, then redraws the rows.
		for (int i = 0; i < srcList.size(); i++) {
			List<Order3SendData> dList = srcList.get(i);
			for (int j = 0; j < dList.size(); j++) {
				Order3SendData sData = dList.get(j);
				sData.setSendNumber(sData.getUnSendNumber());
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 重配
	 */
	private void sendReset() {
		// Clears the send quantity of every item in every row back to zero, then redraws the rows.
		for (int i = 0; i < srcList.size(); i++) {
			List<Order3SendData> dList = srcList.get(i);
			for (int j = 0; j < dList.size(); j++) {
				Order3SendData sData = dList.get(j);
				sData.setSendNumber(0);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
