package com.privaria.zuimei.order3.zhy.tree.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privaria.zuimei.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the data objects as a tree in mTree: the nodes whose ancestors are all expanded. A tap on
 * a node with children expands or collapses it. The tree is read from the fields of each object
 * that carry @TreeNodeId, @TreeNodePid and @TreeNodeLabel.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ListView mTree;
	/** Every node, parents before their children. */
	protected List<Node> mAllNodes = new ArrayList<Node>();
	/** The nodes shown. */
	protected List<Node> mNodes = new ArrayList<Node>();

	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		this.mContext = context;
		this.mTree = mTree;
		Map<String, Node> byId = new LinkedHashMap<String, Node>();
		for (T data : datas) {
			String id = null, pId = null, label = null;
			for (Field field : data.getClass().getDeclaredFields()) {
				if (field.getAnnotation(TreeNodeId.class) != null) {
					field.setAccessible(true);
					id = String.valueOf(field.get(data));
				} else if (field.getAnnotation(TreeNodePid.class) != null) {
					field.setAccessible(true);
					pId = String.valueOf(field.get(data));
				} else if (field.getAnnotation(TreeNodeLabel.class) != null) {
					field.setAccessible(true);
					label = String.valueOf(field.get(data));
				}
			}
			byId.put(id, new Node(id, pId, label, data));
		}
		List<Node> roots = new ArrayList<Node>();
		for (Node node : byId.values()) {
			Node parent = byId.get(node.getpId());
			if (parent != null && parent != node) {
				parent.addChild(node);
			} else {
				roots.add(node);
			}
		}
		for (Node root : roots) {
			add(root, defaultExpandLevel);
		}
		refresh();
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				expandOrCollapse(position);
			}
		});
	}

	private void add(Node node, int defaultExpandLevel) {
		mAllNodes.add(node);
		if (node.getLevel() < defaultExpandLevel) {
			node.setExpand(true);
		}
		if (!node.isLeaf()) {
			node.setIcon(node.isExpand() ? R.drawable.order_icon_shrink : R.drawable.order_icon_expand);
		}
		for (Node child : node.getChildren()) {
			add(child, defaultExpandLevel);
		}
	}

	private void refresh() {
		mNodes.clear();
		for (Node node : mAllNodes) {
			if (node.isParentExpand()) {
				mNodes.add(node);
			}
		}
	}

	/** Expands the node shown at position, or collapses it. */
	public void expandOrCollapse(int position) {
		Node node = mNodes.get(position);
		if (!node.isLeaf()) {
			node.setExpand(!node.isExpand());
			for (Node n : mAllNodes) {
				if (!n.isLeaf()) {
					n.setIcon(n.isExpand() ? R.drawable.order_icon_shrink : R.drawable.order_icon_expand);
				}
			}
			refresh();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		View view = getConvertView(node, position, convertView, parent);
		view.setPadding(node.getLevel() * 30, 3, 3, 3);
		return view;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
