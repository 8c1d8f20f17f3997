/*
 * Builds one tree row for entering a replenishment quantity and reports each edit to a
 * ReturnGoodsView.OnList callback. The constructor inflates the shared return-goods item layout,
 * looks up its children and sets the field's hint. initData then shows either the product name or
 * the node label, prefills the stored replenishment count and attaches the watcher. getView
 * returns the row for placement, and every later edit goes to onListNum with this row's node.
 */
package com.privaria.zuimei.activity.carSales.management;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProduct;
import com.privaria.zuimei.activity.carSales.bo.CarSalesProductCtrl;
import com.privaria.zuimei.activity.carSales.scene.view.ReturnGoodsView;
import com.privaria.zuimei.activity.carSales.util.CarSalesUtil;
import com.privaria.zuimei.order3.zhy.tree.bean.Node;
import com.privaria.zuimei.utility.PublicUtils;

/**
 * 补货登记
 */
public class ReplenishmentView {
	private View view;
	private TextView tv_return_goods_name;
	private Button add_to_shopping_car;
	private ImageView id_treenode_icon;
	private TextView id_treenode_label;
	private LinearLayout return_goods_item;
	private LinearLayout ll_return_goods;
	private EditText et_return_goods_num;
	private Context context;
	private Node node;
	private CarSalesUtil util;
	private ReturnGoodsView.OnList onList;
	
	/**
	 * The layout is inflated with no parent, so the caller must attach the row itself. The node
	 * and callback are stored because the watcher needs both on every edit.
	 */
	public ReplenishmentView(Context context, Node node, ReturnGoodsView.OnList onList) {
		super();
		this.context = context;
		this.node = node;
		this.onList = onList;
		util = new CarSalesUtil(context);
		view = View.inflate(context, R.layout.car_sales_return_goods_item,
				null);
		tv_return_goods_name = (TextView) view
				.findViewById(R.id.tv_return_goods_name);
		add_to_shopping_car = (Button) view
				.findViewById(R.id.add_to_shopping_car);
		id_treenode_icon = (ImageView) view
				.findViewById(R.id.id_treenode_icon);
		id_treenode_label = (TextView) view
				.findViewById(R.id.id_treenode_label);
		return_goods_item = (LinearLayout) view
				.findViewById(R.id.return_goods_item);
		ll_return_goods = (LinearLayout) view
				.findViewById(R.id.ll_return_goods);
		et_return_goods_num = (EditText) view
				.findViewById(R.id.et_return_goods_num);
		et_return_goods_num.setHint("补货数量");
	}
	
	/**
	 * A -1 icon id hides the image view. Leaf nodes try util.product with data's product and unit
	 * ids: a match shows the product-name section with its name, and no match falls back to the
	 * label section, which non-leaf nodes always use.
	 */
	public void initData(CarSalesProductCtrl data) {
		if (node.getIcon() == -1) {
			id_treenode_icon.setVisibility(View.GONE);
		} else {
			id_treenode_icon.setVisibility(View.VISIBLE);
			id_treenode_icon.setImageResource(node.getIcon());
		}
		if (node.isLeaf()) {
			CarSalesProduct product = util.product(data.getProductId(), data.getUnitId());
			if (product != null) {
				ll_return_goods.setVisibility(View.GONE);
				return_goods_item.setVisibility(View.VISIBLE);
				tv_return_goods_name.setText(product.getName());
			} else {
				return_goods_item.setVisibility(View.GONE);
				ll_return_goods.setVisibility(View.VISIBLE);
				id_treenode_label.setText(data.getLabel());
			}
		} else {
			return_goods_item.setVisibility(View.GONE);
			ll_return_goods.setVisibility(View.VISIBLE);
			id_treenode_label.setText(data.getLabel());
		}
		// The replenishment count is shown only when it is non-empty and not "0" or "0.0", so a
		// zero leaves the hint visible. Other text goes through Double.parseDouble, which throws
		// on a non-numeric string; "12.0" would be formatted by formatDouble before display.
		if (!TextUtils.isEmpty(data.getReplenishmentCount()) && !data.getReplenishmentCount().equals("0") && !data.getReplenishmentCount().equals("0.0"))
			et_return_goods_num.setText(PublicUtils.formatDouble(Double
					.parseDouble(data.getReplenishmentCount())));
		// Registering after setText means the prefilled value never triggers onListNum; only the
		// user's later edits do.
		et_return_goods_num.addTextChangedListener(watcher);
	}
	
	public View getView() {
		return view;
	}
	
	/**
	 * The before and during callbacks are empty. After each change, the whole text, the node and
	 * the EditText go to the callback for parsing and storage.
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			onList.onListNum(s, node, et_return_goods_num);
		}
	};
}
