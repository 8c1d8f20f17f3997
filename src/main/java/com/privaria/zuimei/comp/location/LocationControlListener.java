/*
 * Callback contract with two methods: one receives a confirmed LocationResult, the other a result
 * for area-search locating.
 */
package com.privaria.zuimei.comp.location;

import com.privaria.zuimei.bo.LocationResult;

public interface LocationControlListener {

	/**
	 * 确定定位
	 * 
	 * @param locationResult
	 */
	public void confirmLocation(LocationResult locationResult);

	/**
	 * 区域查询定位
	 * 
	 * @param locationResult
	 */
	public void areaSearchLocation(LocationResult locationResult);
}
