package com.privaria.zuimei.order3.zhy.tree.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the product tree: a class of products or a product, built from a data object whose
 * fields carry @TreeNodeId, @TreeNodePid and @TreeNodeLabel.
 */
public class Node {
	private final String id;
	private final String pId;
	private final String name;
	/** The data object the node was built from. */
	private final Object product;
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();
	private boolean expand;
	private int icon = -1;

	public Node(String id, String pId, String name, Object product) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.product = product;
	}

	public String getId() {
		return id;
	}

	public String getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public Object getProduct() {
		return product;
	}

	public Node getParent() {
		return parent;
	}

	void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	/** Adds child below this node. */
	public void addChild(Node child) {
		children.add(child);
		child.setParent(this);
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/** 0 for a root, one more for each step down. */
	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isExpand() {
		return expand;
	}

	/** Collapsing a node collapses its descendants too. */
	public void setExpand(boolean expand) {
		this.expand = expand;
		if (!expand) {
			for (Node child : children) {
				child.setExpand(false);
			}
		}
	}

	/** Whether every ancestor is expanded. */
	public boolean isParentExpand() {
		return parent == null || (parent.isExpand() && parent.isParentExpand());
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
