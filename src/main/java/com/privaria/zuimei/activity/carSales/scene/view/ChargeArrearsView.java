/*
 * Builds the arrears list for one CarSales record: one ChargeArrearsItemView per Arrears, stacked
 * in ll_item, plus a label showing the total unpaid amount. A payment amount given through
 * setSubInput is spread over the rows in order. Each row receives the current remainder, then
 * carTotal subtracts that row's debt before the next row is built. The OnCheckedIdOver methods
 * pass calls on to the listener given in the constructor, and the item views are also built with
 * that same listener.
 */
package com.privaria.zuimei.activity.carSales.scene.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.carSales.bo.Arrears;
import com.privaria.zuimei.activity.carSales.bo.CarSales;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 销售收款欠款详情View
 */
public class ChargeArrearsView implements ChargeArrearsItemView.OnCheckedIdOver{
	private View view;
	private Context context;
	private LinearLayout ll_item;
	private TextView tv_qiankuan;
	private ChargeArrearsItemView.OnCheckedIdOver onCheck;
	private List<ChargeArrearsItemView> list = new ArrayList<ChargeArrearsItemView>();
	/**
	 * Consumed by initData as it walks the rows. Calling initData again without setSubInput starts
	 * from whatever is left.
	 */
	private double subInput; // 累加应该付的钱
	/**
	 * Maps a row position to the remainder string recorded for it. The map is emptied at the start
	 * of every initData.
	 */
	Map<Integer, String> map = new HashMap<Integer, String>();

	public double getSubInput() {
		return subInput;
	}

	public void setSubInput(double subInput,boolean isLast) {
		this.subInput = subInput;
		this.isLast = isLast;
	}

	private boolean isLast;

	public ChargeArrearsView(Context context, ChargeArrearsItemView.OnCheckedIdOver onCheck) {
		this.context = context;
		this.onCheck = onCheck;
		view = View.inflate(context, R.layout.car_sales_charge_arrears_list,
				null);
		tv_qiankuan = (TextView) view.findViewById(R.id.tv_qiankuan);
		ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
	}

	public View getView() {
		// Stores this object in the view's tag, so code holding only the view can get back to it.
		view.setTag(this);
		return view;
	}

	public void initData(CarSales data) {
		map.clear();
		List<Arrears> arrears = data.getArrears();
		// With no arrears, the previously added rows stay in place and only the total label is
		// refreshed.
		if (!arrears.isEmpty()) {
			ll_item.removeAllViews();
			list=new ArrayList<ChargeArrearsItemView>();
			for (int i = 0; i < arrears.size(); i++) {
				ChargeArrearsItemView itemView = new ChargeArrearsItemView(context,
						onCheck);
				if (!TextUtils.isEmpty(map.get(i))
						&& !map.get(i).equalsIgnoreCase("0")
						&& !map.get(i).equalsIgnoreCase("0.0")) {
					double sub = Double.parseDouble(map.get(i));
					if (isLast) {
						if (i==arrears.size()-1) {
							itemView.setSubInput(sub,true);
						}else {
							itemView.setSubInput(sub,false);
						}
					}else {
						itemView.setSubInput(sub,false);
					}
				} else {
					// Only the final row is flagged as last, and only when this view's isLast is
					// set.
					if (isLast) {
						if (i==arrears.size()-1) {
							itemView.setSubInput(subInput,true);
						}else {
							itemView.setSubInput(subInput,false);
						}
					}else {
						itemView.setSubInput(subInput,false);
					}
					// Runs after setSubInput, so the row sees the remainder before its own debt is
					// deducted.
					carTotal(i,arrears);
				}
				itemView.initData(arrears.get(i),data.getStoreName());
				list.add(itemView);
				ll_item.addView(itemView.getView());
			}
		}
		// The total comes from getUnPayAmount, not from adding up the rows.
		tv_qiankuan.setText("总金额:"
				+ PublicUtils.formatDouble(data.getUnPayAmount()));
	}
	
	/**
	 * 记录当前项的输入值，并从剩余金额中扣除当前项的欠款金额
	 */
	private void carTotal(int position,List<Arrears> arrears){
		// Example with subInput 150 and debts of 100 and 80. Row 0 records 150, and the remainder
		// becomes 50. Row 1 records 50, and the remainder becomes 0 because -30 is clamped.
		if (TextUtils.isEmpty(map.get(position)) ||map.get(position).equalsIgnoreCase("0")||map.get(position).equalsIgnoreCase("0.0")) {
			//添加初始输入框的值
			map.put(position, String.valueOf(subInput));
			Arrears car=arrears.get(position);
			double carTotal=car.getArrearsAmount();
			double tempInput=subInput-carTotal;
			//若是减下来小于等于0，剩余金额置为0
			if (tempInput<=0) {
				tempInput=0; 
			}
			subInput=tempInput;
		}
	}
	
	/**
	 * 是否选中某个收款项
	 */
	@Override
	public void onChecked(boolean isCheck, Arrears checkLimitTimeOut) {
		// These three callbacks only relay to onCheck with the same arguments.
		onCheck.onChecked(isCheck, checkLimitTimeOut);
	}

	@Override
	public void onSkChanged(Editable et, Arrears checkLimitTimeOut) {
		onCheck.onSkChanged(et, checkLimitTimeOut);
	}

	@Override
	public void onSingleChanged(boolean isSingle, CharSequence text) {
		onCheck.onSingleChanged(isSingle, text);
	}

}
