package com.privaria.zuimei.activity.carSales.bo;

import com.privaria.zuimei.order3.zhy.tree.bean.TreeNodeId;
import com.privaria.zuimei.order3.zhy.tree.bean.TreeNodeLabel;
import com.privaria.zuimei.order3.zhy.tree.bean.TreeNodePid;

import java.io.Serializable;

/**
 * A node of the car-sales product tree (CAR_SALES_PRODUCT_CTRL): a category (cId, pId) or, when
 * productId and unitId are set, a product in one unit, with the quantities entered for it.
 */
public class CarSalesProductCtrl implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	@TreeNodeId
	private String cId;
	@TreeNodePid
	private String pId;
	@TreeNodeLabel
	private String label;
	private String levelLable;
	private int productId;
	private int unitId;
	private int count;
	private String returnCount;
	private String loadingCount;
	private String unLoadingCount;
	private String replenishmentCount;
	private String outCount;
	private String inverty;
	private boolean productLevel;
	private int dataId;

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

	public String getLevelLable() {
		return levelLable;
	}

	public void setLevelLable(String levelLable) {
		this.levelLable = levelLable;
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

	public String getReturnCount() {
		return returnCount;
	}

	public void setReturnCount(String returnCount) {
		this.returnCount = returnCount;
	}

	public String getLoadingCount() {
		return loadingCount;
	}

	public void setLoadingCount(String loadingCount) {
		this.loadingCount = loadingCount;
	}

	public String getUnLoadingCount() {
		return unLoadingCount;
	}

	public void setUnLoadingCount(String unLoadingCount) {
		this.unLoadingCount = unLoadingCount;
	}

	public String getReplenishmentCount() {
		return replenishmentCount;
	}

	public void setReplenishmentCount(String replenishmentCount) {
		this.replenishmentCount = replenishmentCount;
	}

	public String getOutCount() {
		return outCount;
	}

	public void setOutCount(String outCount) {
		this.outCount = outCount;
	}

	public String getInverty() {
		return inverty;
	}

	public void setInverty(String inverty) {
		this.inverty = inverty;
	}

	public boolean isProductLevel() {
		return productLevel;
	}

	public void setProductLevel(boolean productLevel) {
		this.productLevel = productLevel;
	}

	public int getDataId() {
		return dataId;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

	/** Two nodes are the same when they are the same row. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CarSalesProductCtrl)) return false;
		String other = ((CarSalesProductCtrl) o).id;
		return id == null ? other == null : id.equals(other);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

}
