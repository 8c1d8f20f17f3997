/*
 * Builds one row of a product tree where a quantity is entered against the out count of a
 * CarSalesProductCtrl, and sends each edit to a ReturnGoodsView.OnList callback. The constructor
 * inflates the shared item layout and caches its child views. initData must be called next: it
 * picks which half of the row is shown, prefills the quantity and only then attaches the text
 * watcher. getView hands the row to the caller, and later edits reach onListNum together with this
 * row's node.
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

public class RegistrationView {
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
	 * Inflates with a null parent, so the row has no layout params until the caller adds it to a
	 * container. The node and callback are kept for the watcher, and each row gets its own
	 * CarSalesUtil for product lookups.
	 */
	public RegistrationView(Context context, Node node, ReturnGoodsView.OnList onList) {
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
		et_return_goods_num.setHint("缺货数量");
	}

	/**
	 * An icon id of -1 means no icon, so the image is removed with GONE. A leaf node is looked up
	 * through util.product by product id and unit id. If a product is found, only the product-name
	 * section is shown. Otherwise the label section shows data's label, the same as for a non-leaf
	 * node.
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
		// Empty, "0" and "0.0" leave the field blank, so the hint shows instead of a zero. Any
		// other string must parse as a double or parseDouble throws NumberFormatException; for
		// example "3" is parsed to 3.0 and formatted through formatDouble.
		if (!TextUtils.isEmpty(data.getOutCount()) && !data.getOutCount().equals("0") && !data.getOutCount().equals("0.0"))
			et_return_goods_num.setText(PublicUtils.formatDouble(Double
					.parseDouble(data.getOutCount())));
		// Attaching the watcher after the prefill keeps the stored count from echoing back through
		// onListNum.
		et_return_goods_num.addTextChangedListener(watcher);
	}
	
	public View getView() {
		return view;
	}

	/**
	 * Only afterTextChanged acts: it passes the edited text, this row's node and the field itself
	 * to the callback, which decides how the quantity is kept.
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
