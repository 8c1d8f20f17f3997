package com.privaria.zuimei.order3.bo;

import com.privaria.zuimei.order3.zhy.tree.bean.TreeNodeId;
import com.privaria.zuimei.order3.zhy.tree.bean.TreeNodeLabel;
import com.privaria.zuimei.order3.zhy.tree.bean.TreeNodePid;

import java.io.Serializable;

/**
 * A class of products or a product (productId and unitId set) of the product tree; count is how
 * often it was ordered.
 */
public class Order3ProductCtrl implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	@TreeNodeId
	private String cId;
	@TreeNodePid
	private String pId;
	@TreeNodeLabel
	private String label;
	private int productId;
	private int unitId;
	private int count;
	private boolean productLevel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isProductLevel() {
		return productLevel;
	}

	public void setProductLevel(boolean productLevel) {
		this.productLevel = productLevel;
	}
}
