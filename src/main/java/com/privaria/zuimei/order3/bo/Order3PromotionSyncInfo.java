package com.privaria.zuimei.order3.bo;

/**
 * What the sync of the promotions tells: nothing yet but its type (car sales extends it).
 */
public class Order3PromotionSyncInfo {
}
