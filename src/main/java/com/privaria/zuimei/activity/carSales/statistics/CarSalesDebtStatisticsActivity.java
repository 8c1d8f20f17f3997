package com.privaria.zuimei.activity.carSales.statistics;

import android.os.Bundle;
import android.text.Editable;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.bo.Arrears;
import com.privaria.zuimei.activity.carSales.bo.CarSales;
import com.privaria.zuimei.activity.carSales.scene.view.ChargeArrearsItemView;
import com.privaria.zuimei.activity.carSales.scene.view.ChargeArrearsView;
import com.privaria.zuimei.activity.carSales.util.CarSalesUtil;
import com.privaria.zuimei.widget.ToastOrder;

/**
 * 欠款统计: the unpaid bills of the car's records (the first page of its loading records), one
 * ChargeArrearsView a record that has any.
 */
public class CarSalesDebtStatisticsActivity extends AbsBaseActivity implements ChargeArrearsItemView.OnCheckedIdOver, CarSalesUtil.Records {
	private LinearLayout content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(content);
		setContentView(scroll);
		new CarSalesUtil(this).queryRecords(this);
	}

	public void show(java.util.List<CarSales> sales) {
		for (CarSales record : sales) {
			if (!record.getArrears().isEmpty()) {
				ChargeArrearsView view = new ChargeArrearsView(this, this);
				view.initData(record);
				content.addView(view.getView());
			}
		}
		if (content.getChildCount() == 0) {
			ToastOrder.makeText(this, "没有欠款信息！", Toast.LENGTH_SHORT).show();
		}
	}

	/** The statistics only show the bills: choosing or paying one is done where payments are taken. */
	@Override
	public void onChecked(boolean isCheck, Arrears limitTimeOut) {
	}

	@Override
	public void onSingleChanged(boolean isSingle, CharSequence text) {
	}

	@Override
	public void onSkChanged(Editable et, Arrears checkLimitTimeOut) {
	}
}
