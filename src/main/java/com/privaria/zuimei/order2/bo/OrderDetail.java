package com.privaria.zuimei.order2.bo;

import android.content.Context;

import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.order.bo.ProductConf;
import com.privaria.zuimei.order2.SharedPreferencesForOrder2Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One product of an order: the product, its packing unit, price, quantity, amount, status and note.
 */
public class OrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private Dictionary product;
	private Dictionary productUnit;
	private double price;
	private double quantity;
	private double amount;
	private Integer status;
	private String remark;

	public Dictionary getProduct() {
		return product;
	}

	public void setProduct(Dictionary product) {
		this.product = product;
	}

	public Dictionary getProductUnit() {
		return productUnit;
	}

	public void setProductUnit(Dictionary productUnit) {
		this.productUnit = productUnit;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** The packing units of the product productId, from the unit dictionary of the order settings. */
	public static List<Dictionary> getUnit(String productId, Context context) {
		ProductConf unit = SharedPreferencesForOrder2Util.getInstance(context).getUnitCtrl();
		List<Dictionary> units = null;
		if (unit != null) {
			units = new DictDB(context).findDictList(unit.getDictTable(), unit.getDictCols(), unit.getDictDataId(),
					unit.getDictOrderBy(), unit.getDictIsAsc(), productId, null, null);
		}
		return units != null ? units : new ArrayList<Dictionary>();
	}

	/**
	 * The entries of the product chooser's dictionaries that lead to the product productId, first
	 * dictionary first and the product last: each entry's parent is its last related column.
	 */
	public static List<Dictionary> getProductRelatedList(String productId, Context context) {
		LinkedList<Dictionary> list = new LinkedList<Dictionary>();
		List<ProductConf> confs = SharedPreferencesForOrder2Util.getInstance(context).getProductCtrl();
		DictDB db = new DictDB(context);
		String did = productId;
		for (int i = confs == null ? -1 : confs.size() - 1; i >= 0 && did != null; i--) {
			ProductConf conf = confs.get(i);
			Dictionary entry = db.findDictByDid(conf.getDictTable(), conf.getDictDataId(), did);
			if (entry == null) {
				break;
			}
			list.addFirst(entry);
			String[] related = db.findRelatedColumnDid(conf.getDictTable(), conf.getDictDataId(), conf.getDictCols(), did);
			did = related != null && related.length >= 2 ? related[related.length - 2] : null;
		}
		return list;
	}

	/** The name of the product (none: ""), from its entry in the product chooser's dictionaries; its id where they lack it. */
	public static String getProductName(Dictionary product, Context context) {
		if (product == null) {
			return "";
		}
		List<Dictionary> related = getProductRelatedList(product.getDid(), context);
		return related.isEmpty() ? product.getDid() : related.get(related.size() - 1).getCtrlCol();
	}
}
