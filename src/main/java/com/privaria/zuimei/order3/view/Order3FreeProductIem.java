/*
 * Builds one promotion row that shows either a free gift product or a discount amount. The
 * isDiscount flag is fixed at construction and decides which init method has any effect:
 * initFreeProductData acts only when it is true, and initDiscountData and initDiscountData2 act
 * only when it is false. Each init method looks up the promotion by id through Order3PromotionDB
 * and writes name, label, amount and unit into the four text views.
 */
package com.privaria.zuimei.order3.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.order3.bo.Order3Product;
import com.privaria.zuimei.order3.bo.Order3ProductData;
import com.privaria.zuimei.order3.bo.Order3Promotion;
import com.privaria.zuimei.order3.db.Order3PromotionDB;
import com.privaria.zuimei.order3.util.Order3Util;
import com.privaria.zuimei.utility.PublicUtils;

public class Order3FreeProductIem {

	private View view;
	private Context context;

	private TextView tv_onsale_name, tv_product_name, tv_product_num,
			tv_product_unit;

	private boolean isDiscount;

	Order3PromotionDB db;

	Order3Util order3Util;

	public Order3FreeProductIem(Context context, boolean isDiscount) {
		this.context = context;
		this.isDiscount = isDiscount;

		view = View.inflate(context, R.layout.order3_zengpin_item, null);

		tv_onsale_name = (TextView) view.findViewById(R.id.tv_onsale_name);
		tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
		tv_product_num = (TextView) view.findViewById(R.id.tv_product_num);
		tv_product_unit = (TextView) view.findViewById(R.id.tv_product_unit);

		tv_onsale_name.getPaint().setFakeBoldText(true);

		db = new Order3PromotionDB(context);

		order3Util = new Order3Util(context);
	}

	public View getView() {
		return view;
	}

	// 赠品
	public void initFreeProductData(Order3ProductData productData) {

		// A null productData, or a flag of false, leaves the inflated layout's texts unchanged.
		if (isDiscount && productData != null) {

			Order3Promotion promotion = db
					.findPromotionByPromotionId(productData.getPromotionId());

			// The product is resolved from both product id and unit id, so a missing unit match
			// also yields null.
			Order3Product product = order3Util.product(
					productData.getProductId(), productData.getUnitId());

			// Missing promotion or product falls back to an empty string, so the row still shows
			// the count and unit.
			tv_onsale_name.setText(promotion != null ? promotion.getName()
					: "");
			tv_product_name.setText(product != null ? product.getName() : "");
			tv_product_num.setText(PublicUtils.formatDouble(productData
					.getOrderCount()));
			tv_product_unit.setText(productData.getProductUnit());
		}
	}

	public void initDiscountData(Order3ProductData productData) {
		// Only applies when the row was built with isDiscount false; otherwise the call does
		// nothing.
		if (!isDiscount && productData != null) {
			Order3Promotion promotion = db
					.findPromotionByPromotionId(productData.getPromotionId());
			// Unlike the free gift path, an unknown promotion id writes nothing at all, not even
			// the amount.
			if (promotion != null) {
				tv_onsale_name.setText(promotion.getName());
				tv_product_name.setText("减免金额");
				tv_product_num.setText(PublicUtils.formatDouble(productData
						.getActualAmount()));
				tv_product_unit.setText("元");
			}
		}
	}

	// 货品的订单参与的的折扣金额
	public void initDiscountData2(Order3ProductData productData) {
		// Sets the same views to the same values as initDiscountData under the same conditions.
		if (!isDiscount && productData != null) {
			Order3Promotion promotion = db
					.findPromotionByPromotionId(productData.getPromotionId());
			if (promotion != null) {
				tv_onsale_name.setText(promotion.getName());
				tv_product_name.setText("减免金额");
				tv_product_num.setText(PublicUtils.formatDouble(productData
						.getActualAmount()));
				tv_product_unit.setText("元");
			}
		}
	}
}
