/*
 * Builds one editable delivery row for a single Order3SendData, showing order number, date,
 * amount, undelivered quantity with its unit, and a field for the quantity to deliver now. Every
 * change to that field is parsed and written straight to Order3ProductDataDB under the row's data
 * id. setData must run before the field changes, because the watcher reads the stored data. The
 * amount is shown or hidden once, from a saved setting, when the row is built.
 */
package com.privaria.zuimei.order3.send;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.order3.db.Order3ProductDataDB;
import com.privaria.zuimei.order3.util.SharedPreferencesForOrder3Util;
import com.privaria.zuimei.utility.PublicUtils;

public class Order3SendDataViewC {
	private Context context = null;
	private View view = null;
	private LinearLayout ll_order3_send_data_view_c = null;
	private TextView tv_order3_send_data_view_c_order_num = null;
	private TextView tv_order3_send_data_view_c_order_date = null;
	private TextView tv_order3_send_data_view_c_amount = null;
	private TextView tv_order3_send_data_view_c_unsend = null;
	private EditText et_order3_send_data_view_c_send = null;

	private Order3SendData data = null;

	public Order3SendDataViewC(Context context) {
		this.context = context;

		view = View.inflate(context, R.layout.order3_send_data_view_c, null);
		ll_order3_send_data_view_c = (LinearLayout) view
				.findViewById(R.id.ll_order3_send_data_view_c);
		tv_order3_send_data_view_c_order_num = (TextView) view
				.findViewById(R.id.tv_order3_send_data_view_c_order_num);
		tv_order3_send_data_view_c_order_date = (TextView) view
				.findViewById(R.id.tv_order3_send_data_view_c_order_date);
		tv_order3_send_data_view_c_amount = (TextView) view
				.findViewById(R.id.tv_order3_send_data_view_c_amount);
		tv_order3_send_data_view_c_unsend = (TextView) view
				.findViewById(R.id.tv_order3_send_data_view_c_unsend);
		et_order3_send_data_view_c_send = (EditText) view
				.findViewById(R.id.et_order3_send_data_view_c_send);

		et_order3_send_data_view_c_send.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field and any text that does not parse both count as zero, so "12.5"
				// stores 12.5 while "" or "." store 0.0.
				String value = s.toString();
				double sendCount = 0.0;
				if (!TextUtils.isEmpty(value)) {
					try {
						sendCount = Double.parseDouble(value);
					} catch (NumberFormatException e) {
						// incomplete input such as "." counts as zero
						sendCount = 0.0;
					}
				}
				// This also runs when setData puts text into the field, so showing a row writes
				// its shown value, or zero when the field is cleared, back to the database.
				new Order3ProductDataDB(context)
						.updateOrder3ProductDataUnSendCount(data.getDataId(),
								sendCount);
			}
		});

		controlAmount();
	}

	/**
	 * 控制金额
	 */
	private void controlAmount() {
		// The setting is read only here, in the constructor, so a row keeps its amount visibility
		// until it is rebuilt. A flag of 1 hides the amount, but INVISIBLE still keeps its space
		// in the layout.
		int controlAmount = SharedPreferencesForOrder3Util.getInstance(context).getIsAmount();
		if (controlAmount == 1) {
			tv_order3_send_data_view_c_amount.setVisibility(View.INVISIBLE);
		} else {
			tv_order3_send_data_view_c_amount.setVisibility(View.VISIBLE);
		}
	}

	public void setData(Order3SendData sendData) {
		if (sendData != null) {
			// The data is stored before any setText, because the field's watcher reads it to find
			// which record to update.
			this.data = sendData;

			tv_order3_send_data_view_c_order_num.setText(sendData.getOrderNmber());
			tv_order3_send_data_view_c_order_date.setText(sendData.getDate());
			tv_order3_send_data_view_c_amount.setText("金额:"
					+ PublicUtils.formatDouble(sendData.getAmount()) + "元");
			String unit = "";
			if (!TextUtils.isEmpty(sendData.getUnit())) {
				unit = sendData.getUnit();
			}
			tv_order3_send_data_view_c_unsend.setText(PublicUtils
					.formatDouble(sendData.getUnSendNumber()) + unit);

			// Only a positive quantity is shown; zero or below clears the field and shows the hint
			// instead.
			if (sendData.getSendNumber()>0) {
				et_order3_send_data_view_c_send.setText(PublicUtils.formatDouble(sendData.getSendNumber()));
			}else{
				et_order3_send_data_view_c_send.setText("");
				et_order3_send_data_view_c_send.setHint("本次配送");
			}
		}

	}

	public Order3SendData getData() {
		return data;
	}
	
	public void isShowNumber(boolean isShow) {
		if (isShow) {
			ll_order3_send_data_view_c.setVisibility(View.VISIBLE);
		}else{
			// GONE removes the block from the layout, unlike the INVISIBLE used for the amount.
			ll_order3_send_data_view_c.setVisibility(View.GONE);
		}
	}
	public View getView() {
		return view;
	}
}
