package com.privaria.zuimei.order.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.database.PSSProductConfDB;
import com.privaria.zuimei.order.bo.ProductConf;
import com.privaria.zuimei.order.listener.OnProductChoosedListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chooses a product through the chain of the product configuration: one row (ProItemLayout) per
 * dictionary, the first showing all its entries, each next one those of the entry chosen above
 * it. The choice in the last row is the product, handed to the listener.
 */
public class ProductLayout extends LinearLayout {
	private final List<ProductConf> productConfList;
	/** The rows by their dictionary table. */
	private final Map<String, ProItemLayout> itemLayoutMap = new LinkedHashMap<String, ProItemLayout>();
	private OnProductChoosedListener onProductChoosedListener;

	public ProductLayout(Context context) {
		this(context, Color.BLACK);
	}

	public ProductLayout(Context context, int lableColor) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		List<ProductConf> confs = getAllSpinnerDataConfInfo();
		productConfList = confs != null ? confs : new ArrayList<ProductConf>();
		for (ProductConf conf : productConfList) {
			ProItemLayout item = new ProItemLayout(context, this, conf, lableColor);
			itemLayoutMap.put(conf.getDictTable(), item);
			addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		for (ProItemLayout item : itemLayoutMap.values()) {
			item.refresh();
		}
	}

	/** The dictionaries of the chain, first to last (the product). */
	public List<ProductConf> getAllSpinnerDataConfInfo() {
		return new PSSProductConfDB(getContext()).findList();
	}

	public List<ProductConf> getProductConfList() {
		return productConfList;
	}

	public Map<String, ProItemLayout> getItemLayoutMap() {
		return itemLayoutMap;
	}

	public void setOnProductChoosedListener(OnProductChoosedListener listener) {
		this.onProductChoosedListener = listener;
	}

	/** Shows the product valProductId as chosen in the last row. */
	public void setProductId(String valProductId) {
		if (productConfList.isEmpty()) {
			return;
		}
		Dictionary product = new Dictionary();
		product.setDid(valProductId);
		ProItemLayout last = itemLayoutMap.get(productConfList.get(productConfList.size() - 1).getDictTable());
		last.setSelected(product);
		last.setSelected();
	}

	/**
	 * A row's choice (null for none): the next row shows the entries of the chosen one, the rows
	 * after it none; the last row's choice goes to the listener.
	 */
	public void onItemSelected(Dictionary dictionary, ProductConf conf, String queryWhere) {
		int index = productConfList.indexOf(conf);
		if (index == productConfList.size() - 1) {
			if (onProductChoosedListener != null) {
				onProductChoosedListener.onOptionsItemChoosed(dictionary);
			}
			return;
		}
		for (int i = index + 1; i < productConfList.size(); i++) {
			ProItemLayout item = itemLayoutMap.get(productConfList.get(i).getDictTable());
			String where = i == index + 1 && dictionary != null ? dictionary.getDid() : "-1";
			if (!where.equals(item.queryWhere)) {
				item.queryWhere = where;
				item.refresh();
			}
		}
	}
}
