/*
 * Builds the row view for one node of the loading product tree by inflating the return-goods item
 * layout and changing the quantity hint to a loading quantity. The constructor inflates the layout
 * and wires a text watcher that sends every edit of the quantity field to onList.onListNum
 * together with its node. initData then fills the row: a leaf node whose product and unit are
 * found by CarSalesUtil shows the product name and quantity field, while every other node shows
 * its label. A nonzero saved loading count is written into the field.
 */
package com.privaria.zuimei.activity.carSales.management;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.privaria.zuimei.activity.carSales.scene.view.ReturnGoodsView.OnList;
import com.privaria.zuimei.activity.carSales.util.CarSalesUtil;
import com.privaria.zuimei.order3.zhy.tree.bean.Node;
import com.privaria.zuimei.utility.PublicUtils;

/**
 * @Description: 装车商品树中每一个节点的视图
 */
public class LoadingView {
	private Context context;
	private Node node;
	public LoadingView(Context context, Node node, OnList onList) {
		this.context = context;
		this.node = node;
		this.onList = onList;
		util = new CarSalesUtil(context);
		view = View.inflate(context, R.layout.car_sales_return_goods_item, null);
		tv_return_goods_name = (TextView) view.findViewById(R.id.tv_return_goods_name);
		add_to_shopping_car = (Button) view.findViewById(R.id.add_to_shopping_car);
		id_treenode_icon = (ImageView) view.findViewById(R.id.id_treenode_icon);
		id_treenode_label = (TextView) view.findViewById(R.id.id_treenode_label);
		return_goods_item = (LinearLayout) view.findViewById(R.id.return_goods_item);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		ll_return_goods = (LinearLayout) view.findViewById(R.id.ll_return_goods);
		et_return_goods_num = (EditText) view.findViewById(R.id.et_return_goods_num);
		et_return_goods_num.setHint("装车数量");
		// The watcher field is declared below the constructor but is set by its initializer before
		// the constructor body runs, so it is non-null here.
		et_return_goods_num.addTextChangedListener(watcher);
	}
	
	private EditText et_return_goods_num;
	private TextView tv_return_goods_name,id_treenode_label;
	private Button add_to_shopping_car;
	private LinearLayout return_goods_item;
	private LinearLayout ll_return_goods,ll;
	private ImageView id_treenode_icon;
	private View view;
	private CarSalesUtil util;
	private OnList onList;
	
	TextWatcher watcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s) {
			// Runs for programmatic changes as well, so the setText in initData also reaches
			// onListNum.
			onList.onListNum(s,node,et_return_goods_num);
		}
	};
	
	@SuppressLint("NewApi")
	public void initData(CarSalesProductCtrl data,boolean isEnable){
		if(!isEnable){
			// Only the disabled case changes the background. Otherwise the layout's own background
			// stays.
			ll.setBackgroundColor(Color.WHITE);
		}
		// An icon value of -1 means the node has no icon, and the image view is removed from the
		// layout.
		if (node.getIcon() == -1) {
			id_treenode_icon.setVisibility(View.GONE);
        } else {
        	id_treenode_icon.setVisibility(View.VISIBLE);
        	id_treenode_icon.setImageResource(node.getIcon());
		}
		if (node.isLeaf()) {
			// A leaf shows the quantity input only if CarSalesUtil finds a product for its
			// productId and unitId. Otherwise it falls back to showing the label, like a parent
			// node.
			CarSalesProduct product = util.product(data.getProductId(), data.getUnitId());
			if (product != null) {
				// onPutView receives the node and field before any saved count is written, and the
				// watcher fires after that.
				onList.onPutView(node,et_return_goods_num);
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
		// Skips null or empty counts and counts stored as "0" or "0.0", so zero leaves the field
		// empty with the hint showing. Any other value must be numeric text, or parseDouble
		// throws.
		if (!TextUtils.isEmpty(data.getLoadingCount()) && !data.getLoadingCount().equals("0") && !data.getLoadingCount().equals("0.0")) {		
			et_return_goods_num.setText(PublicUtils.formatDouble(Double.parseDouble(data.getLoadingCount())));
		}
	}
	
	public View getView(){
		return view;
	}
	
}
