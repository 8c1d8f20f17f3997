/*
 * Adapts the tree list so every visible node is drawn as an Order3ProductItem that reports cart
 * actions to one shared listener passed in at construction.
 */
package com.privaria.zuimei.order3.zhy.tree_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privaria.zuimei.order3.view.Order3ProductItem;
import com.privaria.zuimei.order3.zhy.tree.bean.Node;
import com.privaria.zuimei.order3.zhy.tree.bean.TreeListViewAdapter;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

	private Order3ProductItem.OnShoppingCarListner listner;

	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel, Order3ProductItem.OnShoppingCarListner listner)
			throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
		this.listner = listner;
	}

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent) {

		// convertView is ignored, so each call inflates a new row and no row views are reused.
		Order3ProductItem view = new Order3ProductItem(mContext, node, listner);
		view.initData(node.getProduct());
		return view.getView();
	}

}
