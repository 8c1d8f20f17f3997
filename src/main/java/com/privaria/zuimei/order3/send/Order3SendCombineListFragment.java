/*
 * Lets the user combine chosen orders into one delivery. The host activity supplies orders through
 * setSrcData, and the adapter draws each one with an Order3SendCombineView. Tapping the combine
 * bar loads the orders marked for combining from Order3DB and checks that they all share one
 * store. If they do, the host activity drops and rebuilds its combine fragment with them. The host
 * must be an Order3SendActivity, and onCreateView must run before a combine, since it stores that
 * activity.
 */
package com.privaria.zuimei.order3.send;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.order3.bo.Order3;
import com.privaria.zuimei.order3.db.Order3DB;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.ArrayList;
import java.util.List;

public class Order3SendCombineListFragment extends Fragment {
	private Order3SendActivity sendActivity = null;
	private View view = null;
	private LinearLayout tv_order3_combine = null;
	private ListView lv_order3_send_combine = null;
	private FrameLayout fl_send_combin = null;

	private List<Order3> orderList = new ArrayList<Order3>();
	private CombineAdapter adapter = null;

	public Order3SendCombineListFragment() {
		// The adapter is built here rather than in onCreateView, so setSrcData can notify it even
		// before the view exists.
		adapter = new CombineAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sendActivity = (Order3SendActivity) getActivity();
		view = View.inflate(sendActivity, R.layout.order3_send_combine_list, null);

		tv_order3_combine = (LinearLayout) view.findViewById(R.id.ll_order3_combine);
		tv_order3_combine.setOnClickListener(listener);

		lv_order3_send_combine = (ListView) view.findViewById(R.id.lv_order3_send_combine);
		lv_order3_send_combine.setAdapter(adapter);

		fl_send_combin = (FrameLayout) view.findViewById(R.id.fl_send_combin);
		fl_send_combin.setOnClickListener(listener);

		return view;
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_order3_combine:// 合并
				combine();
				break;
			}

		}
	};

	public void setSrcData(List<Order3> list) {
		// The reference is kept, not copied; the adapter reads orderList on every call, so changes
		// the caller makes to this list show after the next notify.
		this.orderList = list;
		adapter.notifyDataSetChanged();
	}

	private class CombineAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Order3 order = orderList.get(position);

			Order3SendCombineView combineView = null;
			// A new row view is made only when there is none to recycle; a recycled row carries
			// its Order3SendCombineView in its tag, so the lookup is not repeated.
			if (convertView == null) {
				combineView = new Order3SendCombineView(sendActivity);
				convertView = combineView.getView();
				convertView.setTag(combineView);
			} else {
				combineView = (Order3SendCombineView) convertView.getTag();
			}
			combineView.setData(order);
			return convertView;
		}

	}

	private void combine() {
		List<Order3> list = new Order3DB(sendActivity).findCombineOrder();

		if (list.isEmpty()) {
			ToastOrder.makeText(sendActivity, "请选择订单", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean result = true;

		// 判断是否是同一个客户
		Order3 order = list.get(0);
		String storeId = order.getStoreId();

		// Every later order is compared with the first one's store id. For ids A, A, B the check
		// fails at index 2, shows a warning and stops, leaving the fragment as it is. A single
		// order skips the loop and passes.
		for (int i = 1; i < list.size(); i++) {
			Order3 tpOrder = list.get(i);
			if (!storeId.equals(tpOrder.getStoreId())) {
				result = false;
				ToastOrder.makeText(sendActivity, "请选择同一家客户的订单", Toast.LENGTH_SHORT).show();
				break;
			}
		}

		if (result) {
			sendActivity.removeCombineFragment();
			sendActivity.initCombineFragment(list);
		}

	}
}
