/*
 * Renders one node of a product tree on the return-goods screen. A leaf node whose product id and
 * unit resolve through CarSalesUtil shows the product name and a quantity EditText. Every other
 * node shows only its label. That EditText is handed to the caller through OnList.onPutView, and
 * each later edit is reported through onListNum with its node, so the caller keeps the quantities.
 * Construct the view, call initData once, then take getView.
 */
package com.privaria.zuimei.activity.carSales.scene.view;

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
import com.privaria.zuimei.activity.carSales.util.CarSalesUtil;
import com.privaria.zuimei.order3.zhy.tree.bean.Node;
import com.privaria.zuimei.utility.PublicUtils;

/**
 * 
 * @Description: 退货详情
 */
public class ReturnGoodsView {
	private Context context;
	private View view;
	private Button add_to_shopping_car;
	private ImageView id_treenode_icon;
	private TextView id_treenode_label, tv_return_goods_name;
	private LinearLayout return_goods_item, ll_return_goods;
	private EditText et_return_goods_num;
	private CarSalesUtil util;
	private Node node;
	private OnList onList;

	public ReturnGoodsView(Context context, Node node, OnList onList) {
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

	}

	/**
	 * Call this only once per instance, because each call registers mTextWatcher again and every
	 * edit would then be reported once per registration.
	 */
	public void initData(CarSalesProductCtrl data) {
		// An icon value of -1 means the node has no icon, so the image is hidden.
		if (node.getIcon() == -1) {
			id_treenode_icon.setVisibility(View.GONE);
		} else {
			id_treenode_icon.setVisibility(View.VISIBLE);
			id_treenode_icon.setImageResource(node.getIcon());
		}
		// 叶子节点
		if (node.isLeaf()) {
			// 查找此条商品数据
			CarSalesProduct product = util.product(data.getProductId(),
					data.getUnitId());
			// A leaf whose product is not found is drawn like a branch, with only its label.
			if (product != null) {
				// 把此节点对应的EditText交给外部
				onList.onPutView(node, et_return_goods_num);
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
		// Prefills the quantity only when returnCount is non-empty and is neither "0" nor "0.0".
		// For example, "2" is parsed to 2.0 and then formatted. A non-numeric value makes
		// Double.parseDouble throw NumberFormatException.
		if (!TextUtils.isEmpty(data.getReturnCount())&&!data.getReturnCount().equals("0")&&!data.getReturnCount().equals("0.0")) {
			et_return_goods_num.setText(PublicUtils.formatDouble(Double.parseDouble((data
					.getReturnCount()))));
		}
		// The watcher is added after the prefill, so the prefilled value does not trigger
		// onListNum.
		et_return_goods_num.addTextChangedListener(mTextWatcher);
	}

	public View getView() {
		return view;
	}

	/**
	 * Only afterTextChanged acts. It hands the changed text, this node and the EditText to
	 * onListNum.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			onList.onListNum(s, node, et_return_goods_num);
		}
	};

	/**
	 * 
	 * @Description: 列表输入回调
	 */
	public interface OnList {

		/**
		 * 
		 * @Description: 告诉外边此节点对应的输入框
		 * @param data
		 * @param et
		 */
		public abstract void onPutView(Node data, EditText et);

		/**
		 * 
		 * @Description: 告诉外边输入框改变了
		 * @param s
		 */
		public abstract void onListNum(Editable s, Node data, EditText et);
	}
}
