package com.privaria.zuimei.activity.carSales.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.carSales.bo.Arrears;
import com.privaria.zuimei.activity.carSales.bo.CarSales;
import com.privaria.zuimei.activity.carSales.util.CarSalesUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.widget.ToastOrder;

/**
 * 欠款统计: the unpaid bills of the car's records (the first page of its loading records), a record
 * that has any with its total and its bills (store, time, amount). The statistics only list them:
 * no screen takes old bills' payments (ChargeArrearsView, which would, is opened
 * nowhere).
 */
public class CarSalesDebtStatisticsActivity extends AbsBaseActivity implements CarSalesUtil.Records {
	private LinearLayout content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("欠款统计");
		content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(content);
		CarSalesUtil.setContentView(this, scroll);
		new CarSalesUtil(this).queryRecords(this);
	}

	public void show(java.util.List<CarSales> sales) {
		for (CarSales record : sales) {
			if (!record.getArrears().isEmpty()) {
				View view = View.inflate(this, R.layout.car_sales_charge_arrears_list, null);
				((TextView) view.findViewById(R.id.tv_qiankuan)).setText("总金额:" + PublicUtils.formatDouble(record.getUnPayAmount()));
				for (Arrears bill : record.getArrears()) {
					View item = View.inflate(this, R.layout.car_sales_debt_item, null);
					((TextView) item.findViewById(R.id.tv_store_name)).setText(record.getStoreName());
					((TextView) item.findViewById(R.id.tv_time_charge)).setText(bill.getTime());
					((TextView) item.findViewById(R.id.tv_qiankuan)).setText(PublicUtils.formatDouble(bill.getArrearsAmount()));
					((LinearLayout) view.findViewById(R.id.ll_item)).addView(item);
				}
				content.addView(view);
			}
		}
		if (content.getChildCount() == 0) {
			ToastOrder.makeText(this, "没有欠款信息！", Toast.LENGTH_SHORT).show();
		}
	}
}
