/*
 * Shows one product attribute as a name and value pair in a two-text row. If the value starts with
 * "http" and ends with ".jpg", the value cell does not show the text. It shows a blue "查看" label
 * instead, and tapping it opens ShowImageActivity with the URL and the name as extras.
 */
package com.privaria.zuimei.activity.carSales.scene.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.list.activity.ShowImageActivity;

public class CarSalesProductInfoView {
	private TextView tv1, tv2;
	private View view;
	private Context context;

	public CarSalesProductInfoView(Context context) {
		this.context = context;
		view = View.inflate(context, R.layout.order3_chanpinxinxi, null);
		tv1 = (TextView) view.findViewById(R.id.tv_product_detail_info);
		tv2 = (TextView) view.findViewById(R.id.tv_product_detail_info1);
	}

	public View getView() {
		return view;
	}

	/**
	 * The check is case-sensitive, so a value ending in ".JPG" or ".png" is shown as plain text.
	 * When info is null or empty, tv2 is left untouched and only the name is set.
	 */
	public void ininData(final String name, final String info) {
		if (!TextUtils.isEmpty(info)) {
			if (info.startsWith("http") && info.endsWith(".jpg")) {
				tv2.setText("查看");
				tv2.setTextColor(context.getResources().getColor(
						R.color.blue));
				tv2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ShowImageActivity.class);
						intent.putExtra("imageUrl", info);
						intent.putExtra("imageName", name);
						context.startActivity(intent);
					}
				});
			} else {
				tv2.setText(info);
			}
		}
		tv1.setText(name);
	}
}
