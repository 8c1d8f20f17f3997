/*
 * Builds one tree row for entering an unloading quantity and sends edits to a
 * ReturnGoodsView.OnList callback. The constructor inflates the shared item layout, caches its
 * children including the extra container ll, and attaches the text watcher at once. initData(data,
 * isEnable) then may whiten the background, picks the product-name or label section and prefills
 * the stored unloading count. getView returns the row.
 */
package com.privaria.zuimei.activity.carSales.management;

import android.annotation.SuppressLint;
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

public class UnLoadingView {
	private View view;
	private TextView tv_return_goods_name;
	private Button add_to_shopping_car;
	private ImageView id_treenode_icon;
	private TextView id_treenode_label;
	private LinearLayout return_goods_item;
	private LinearLayout ll_return_goods;
	private LinearLayout ll;
	private EditText et_return_goods_num;
	private Context context;
	private Node node;
	private CarSalesUtil util;
	private ReturnGoodsView.OnList onList;

	/**
	 * Field initializers run before the constructor body, so watcher is already set when it is
	 * registered below, even though it is declared later in the class.
	 */
	public UnLoadingView(Context context, Node node, ReturnGoodsView.OnList onList) {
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
		ll = (LinearLayout) view
				.findViewById(R.id.ll);
		et_return_goods_num = (EditText) view
				.findViewById(R.id.et_return_goods_num);
		et_return_goods_num.setHint("卸车数量");
		// Because the watcher is registered here rather than in initData, the prefill setText in
		// initData also fires onListNum with the stored count.
		et_return_goods_num.addTextChangedListener(watcher);
	}

	/**
	 * When isEnable is false, container ll gets a white background; when true, the background is
	 * left as it is.
	 */
	@SuppressLint("NewApi")
	public void initData(CarSalesProductCtrl data, boolean isEnable) {
		if(!isEnable){
			ll.setBackgroundColor(context.getResources().getColor(
					android.R.color.white));
		}
		// Icon -1 hides the image. A leaf node is matched to a product by product id and unit id:
		// a match shows the product name, while no match or a non-leaf node shows the label
		// section with data's label.
		if (node.getIcon() == -1) {
			id_treenode_icon.setVisibility(View.GONE);
		} else {
			id_treenode_icon.setVisibility(View.VISIBLE);
			id_treenode_icon.setImageResource(node.getIcon());
		}
		if (node.isLeaf()) {
			CarSalesProduct product = util
					.product(data.getProductId(), data.getUnitId());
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
		// Empty, "0" and "0.0" are skipped, leaving the hint. Any other value must parse as a
		// double; for example "4" is parsed to 4.0, formatted by formatDouble and set into the
		// field, which passes through the watcher to onListNum.
		if (!TextUtils.isEmpty(data.getUnLoadingCount()) && !data.getUnLoadingCount().equals("0") && !data.getUnLoadingCount().equals("0.0"))
			et_return_goods_num.setText(PublicUtils.formatDouble(Double
					.parseDouble(data.getUnLoadingCount())));
	}

	public View getView() {
		return view;
	}

	/**
	 * Only afterTextChanged does anything: it gives the callback the current text, this row's node
	 * and the field, for both user edits and the prefill.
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
