/*
 * Shows one arrears row with store name, time, owed amount, a payment EditText and a checkbox. The
 * parent hands the row a remaining payment amount through setSubInput before initData, and
 * initData uses it to prefill the payment. setDatas later spreads a new amount across the rows and
 * returns whatever is left over for the next row. Text edits and checkbox changes are passed to
 * OnCheckedIdOver together with this row's Arrears.
 */
package com.privaria.zuimei.activity.carSales.scene.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.carSales.bo.Arrears;
import com.privaria.zuimei.utility.PublicUtils;

public class ChargeArrearsItemView {
	private TextView tv_qiankuan;
	private TextView tv_store_name; 
	private TextView tv_time_charge;
	/**
	 * The part of the total payment still available when this row is reached, supplied by the
	 * parent.
	 */
	private double subInput; // 累加应该付的钱
	private EditText et_bencishoukuan;
	private CheckBox cb_charge_arrears;
	private View view;
	private Context context;
	private OnCheckedIdOver onChecked;
	private Arrears data;
	/**
	 * A last row takes the whole remainder instead of being capped at its own debt.
	 */
	private boolean isLast; // 是否为最后一项

	public double getSubInput() {
		return subInput;
	}

	/**
	 * Must be called before initData, because initData reads both values to prefill the input.
	 */
	public void setSubInput(double subInput,boolean isLast) {
		this.subInput = subInput;
		this.isLast=isLast;
	}

	public ChargeArrearsItemView(Context context, OnCheckedIdOver onChecked) {
		this.context = context;
		this.onChecked = onChecked;
		view = View.inflate(context, R.layout.car_sales_charge_arrears_item,
				null);
		tv_time_charge = (TextView) view.findViewById(R.id.tv_time_charge);
		tv_qiankuan = (TextView) view.findViewById(R.id.tv_qiankuan);
		tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
		et_bencishoukuan = (EditText) view.findViewById(R.id.et_bencishoukuan);
		cb_charge_arrears = (CheckBox) view
				.findViewById(R.id.cb_charge_arrears);
		et_bencishoukuan.addTextChangedListener(watcher);
		cb_charge_arrears.setOnCheckedChangeListener(changeListner);
	}

	public View getView() {
		return view;
	}

	/**
	 * Prefill example with 100 owed: subInput 150 gives 100, or 150 if this is the last row, and
	 * subInput 60 gives 60. With subInput 0 the input is left as it is. The setText calls fire the
	 * TextWatcher, and this.data is already assigned at that point.
	 */
	public void initData(Arrears data, String name) {
		if (data != null) {
			this.data = data;
			tv_store_name.setText(name);
			if (!TextUtils.isEmpty(data.getTime())) {
				tv_time_charge.setText(data.getTime());
			}
			tv_qiankuan.setText(PublicUtils.formatDouble(data
					.getArrearsAmount()));
			if (subInput >= data.getArrearsAmount()) {
				if (isLast) {
					et_bencishoukuan.setText(PublicUtils.formatDouble(subInput));
				} else {
					et_bencishoukuan.setText(PublicUtils.formatDouble(data
							.getArrearsAmount()));
				}
			} else {
				if (subInput != 0) {
					et_bencishoukuan
							.setText(PublicUtils.formatDouble(subInput));
				}
			}
		}
	}

	/**
	 * 页面重新值改变的时候，刷新数据
	 * 
	 * @param inputs
	 * @param last
	 * @return 超出本项欠款的剩余金额
	 */
	public double setDatas(double inputs,boolean last) {
		double textin;
		double nextItem = 0;
		// 获得欠款金额
		textin = Double
				.valueOf((!TextUtils
						.isEmpty(tv_qiankuan.getText().toString())) ? tv_qiankuan
						.getText().toString() : "0");
		// The last row absorbs the whole input and always returns 0.
		if (last) {
			//当更改下面的键盘值为0的时候
			if (inputs==0) {
				et_bencishoukuan.setText("");
			}else {
				et_bencishoukuan.setText(PublicUtils.formatDouble(inputs));
			}
		} else {
			// 当输入键盘为0的时候返回空
			if (inputs == 0) {
				et_bencishoukuan.setText("");
			} else {
				// 当输入金额不大于欠款金额的时候
				if (inputs <= textin) {
					et_bencishoukuan.setText(PublicUtils.formatDouble(inputs));
				} else {
					// 当输入金额大于欠款金额的时候
					nextItem = inputs - textin;
					et_bencishoukuan.setText(PublicUtils.formatDouble(textin));
				}
			}
		}
		return nextItem;
	}

	/**
	 * beforeTextChanged reports the old text with false. afterTextChanged reports the new text
	 * with true, then the amount with this row's Arrears. Programmatic setText in initData and
	 * setDatas also triggers these callbacks.
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			onChecked.onSingleChanged(false, s);
		}

		@Override
		public void afterTextChanged(Editable s) {
			onChecked.onSingleChanged(true, s);
			onChecked.onSkChanged(s, data);
		}
	};
	/**
	 * Forwards the checked state together with this row's Arrears, which is null until initData
	 * has received data.
	 */
	private CompoundButton.OnCheckedChangeListener changeListner = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			onChecked.onChecked(isChecked, data);
		}
	};

	/**
	 * 
	 * @Description: 选择后，另外一个监听事件来设置收款金额
	 */
	public interface OnCheckedIdOver {
		/**
		 * @Description: isCheck 是否选中(点击某个复选框的时候) ，limitTimeOut 状态的一条数据
		 * @param isCheck
		 * @param limitTimeOut
		 */
		public abstract void onChecked(boolean isCheck, Arrears limitTimeOut);

		/**
		 * 
		 * isSingle 单页面是否显示
		 */
		public abstract void onSingleChanged(boolean isSingle, CharSequence text);

		/**
		 * 
		 * @Description: Editable checkLimitTimeOut 此账单一条数据
		 * @param checkLimitTimeOut
		 */
		public abstract void onSkChanged(Editable et,
				Arrears checkLimitTimeOut);
	}

}
