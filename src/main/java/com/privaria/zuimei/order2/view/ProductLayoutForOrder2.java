/*
 * Reuses ProductLayout for the order2 screens. It reads its spinner configuration from the order2
 * shared preferences and sets its selections from the product's related dictionary list.
 */
package com.privaria.zuimei.order2.view;

import android.content.Context;

import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.order.bo.ProductConf;
import com.privaria.zuimei.order.view.ProItemLayout;
import com.privaria.zuimei.order.view.ProductLayout;
import com.privaria.zuimei.order2.SharedPreferencesForOrder2Util;
import com.privaria.zuimei.order2.bo.OrderDetail;

import java.util.List;

public class ProductLayoutForOrder2 extends ProductLayout {

	public ProductLayoutForOrder2(Context context, int lableColor) {
		super(context, lableColor);
	}

	public ProductLayoutForOrder2(Context context) {
		super(context);
	}

	@Override
	public List<ProductConf> getAllSpinnerDataConfInfo() {
		return SharedPreferencesForOrder2Util.getInstance(this.getContext()).getProductCtrl();
	}
	
	@Override
	public void setProductId(String valProductId) {
		// The related list is walked in step with getProductConfList by index. The conf list must
		// be at least as long as the related list, and the item map must hold a layout for each
		// conf's dict table.
		int index = 0;

		List<Dictionary> list = OrderDetail.getProductRelatedList(valProductId, this.getContext());
		ProItemLayout piw;
		Dictionary selectedTemp;
		boolean isFlag = false;
		for (Dictionary bo : list) {
			piw = this.getItemLayoutMap().get(this.getProductConfList().get(index).getDictTable());
			selectedTemp = piw.getSeleced();
			piw.setSelected(bo);
			// Only the first item whose new value differs from its old selection gets the extra
			// no-argument setSelected call. For example, old selections [A, C] and new ones [A, B]
			// trigger it on the second item only.
			if (!isFlag && !bo.equals(selectedTemp)) {
				piw.setSelected();
				isFlag = true;
			}
			index++;
		}

	}

}
