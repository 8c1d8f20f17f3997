/*
 * Renders one row of the order search result table, either as the column header or as one order.
 * isTitle, set at construction, picks the mode for initData: header mode sets a background colour
 * and fixed column names and ignores its argument, while data mode copies store name, time,
 * number, state and amount from an Order3.
 */
package com.privaria.zuimei.order3.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.order3.bo.Order3;
import com.privaria.zuimei.utility.PublicUtils;

public class Order3SearchDetailItem {

	private View view;
	private Context context;

	private boolean isTitle;

	private TextView tv_search_ordetail_item_name, tv_search_ordetail_item_time,
			tv_search_ordetail_item_bianhao, tv_search_ordetail_item_status,
			tv_search_ordetail_item_money;

	public Order3SearchDetailItem(Context context, boolean isTitle) {
		this.context = context;
		this.isTitle = isTitle;

		view = View.inflate(context, R.layout.order3_search_ordetail_item, null);

		tv_search_ordetail_item_name = (TextView) view
				.findViewById(R.id.tv_search_ordetail_item_name);
		tv_search_ordetail_item_time = (TextView) view
				.findViewById(R.id.tv_search_ordetail_item_time);
		tv_search_ordetail_item_bianhao = (TextView) view
				.findViewById(R.id.tv_search_ordetail_item_bianhao);
		tv_search_ordetail_item_status = (TextView) view
				.findViewById(R.id.tv_search_ordetail_item_status);
		tv_search_ordetail_item_money = (TextView) view
				.findViewById(R.id.tv_search_ordetail_item_money);

	}

	public View getView() {
		return view;
	}

	public void initData(Order3 order3) {
		// In header mode the order argument is never read, so callers may pass null.
		if (isTitle) {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.order3_search_yulan_bg));
			tv_search_ordetail_item_name.setText("客户名称");
			tv_search_ordetail_item_time.setText("订单日期");
			tv_search_ordetail_item_bianhao.setText("订单编号");
			tv_search_ordetail_item_status.setText("订单状态");
			tv_search_ordetail_item_money.setText("订单金额");
		} else {
			// A null order in data mode leaves the row as inflated, with no red amount colour.
			if (order3 != null) {
				tv_search_ordetail_item_money.setTextColor(context.getResources().getColor(R.color.red));
				tv_search_ordetail_item_name.setText(order3.getStoreName());
				tv_search_ordetail_item_time.setText(order3.getOrderTime());
				tv_search_ordetail_item_bianhao.setText(order3.getOrderNo());
				tv_search_ordetail_item_status.setText(order3.getOrderState());
				// The amount is formatted by PublicUtils.formatDouble and suffixed with the
				// currency unit after a space.
				tv_search_ordetail_item_money.setText(PublicUtils.formatDouble(order3.getActualAmount()) + " 元");
			}
		}
	}
}
