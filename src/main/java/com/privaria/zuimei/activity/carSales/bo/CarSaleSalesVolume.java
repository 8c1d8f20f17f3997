/*
 * Holds one list of product class strings through a plain getter and setter, without copying it.
 */
package com.privaria.zuimei.activity.carSales.bo;

import java.util.List;

public class CarSaleSalesVolume {
	
	private  List<String> productClass;

	
	/**   
	* @return productClass   
	*/
	public List<String> getProductClass() {
		return productClass;
	}

	
	/**   
	* @param productClass 要设置的 productClass   
	*/
	public void setProductClass(List<String> productClass) {
		this.productClass = productClass;
	}

}
