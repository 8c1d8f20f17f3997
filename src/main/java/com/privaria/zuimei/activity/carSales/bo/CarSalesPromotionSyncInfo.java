/*
 * Car-sales type that adds nothing to Order3PromotionSyncInfo and inherits all its state.
 */
package com.privaria.zuimei.activity.carSales.bo;

import com.privaria.zuimei.order3.bo.Order3PromotionSyncInfo;

public class CarSalesPromotionSyncInfo extends Order3PromotionSyncInfo {

}
