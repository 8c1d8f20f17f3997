package com.privaria.zuimei.order3.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.order3.bo.Order3ProductCtrl;
import com.privaria.zuimei.order3.zhy.tree.bean.Node;

/**
 * One row of the product tree: a class of products with its expand icon, or a product with a
 * button that puts it into the shopping cart.
 */
public class Order3ProductItem {

	/** A product is to go into the cart. */
	public interface OnShoppingCarListner {
		void addShoppingCar(Order3ProductCtrl product);
	}

	private final View view;
	private final Node node;
	private final OnShoppingCarListner listner;

	public Order3ProductItem(Context context, Node node, OnShoppingCarListner listner) {
		this.node = node;
		this.listner = listner;
		view = View.inflate(context, R.layout.order3_product_item, null);
	}

	public void initData(Object data) {
		final Order3ProductCtrl product = (Order3ProductCtrl) data;
		ImageView icon = (ImageView) view.findViewById(R.id.id_treenode_icon);
		if (node.getIcon() == -1) {
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(node.getIcon());
		}
		((TextView) view.findViewById(R.id.id_treenode_label)).setText(node.getName());
		Button add = (Button) view.findViewById(R.id.add_to_shopping_car);
		if (product.isProductLevel()) {
			add.setVisibility(View.VISIBLE);
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listner.addShoppingCar(product);
				}
			});
		} else {
			add.setVisibility(View.GONE);
		}
	}

	public View getView() {
		return view;
	}
}
