package com.privaria.zuimei.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privaria.zuimei.order.bo.Inventory;
import com.privaria.zuimei.order.view.OrderStockControlItem;

import java.util.List;

/**
 * The store's stock, one OrderStockControlItem a product; a tap on one opens its stock taking.
 */
public class OrderStockListAdapter extends BaseAdapter {
	private final Context context;
	private final List<Inventory> inventoryList;
	private String storeId;
	private String storeName;

	public OrderStockListAdapter(Context context, List<Inventory> inventoryList) {
		this.context = context;
		this.inventoryList = inventoryList;
	}

	public void setStoreInfo(String storeId, String storeName) {
		this.storeId = storeId;
		this.storeName = storeName;
	}

	@Override
	public int getCount() {
		return inventoryList == null ? 0 : inventoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return inventoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderStockControlItem item;
		if (convertView == null) {
			item = new OrderStockControlItem(context);
			convertView = item.getView();
			convertView.setTag(item);
		} else {
			item = (OrderStockControlItem) convertView.getTag();
		}
		item.setStoreInfo(storeId, storeName);
		item.setDate(inventoryList.get(position));
		return convertView;
	}
}
