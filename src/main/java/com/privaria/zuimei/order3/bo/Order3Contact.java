package com.privaria.zuimei.order3.bo;

import com.privaria.zuimei.order2.bo.OrderContacts;

/**
 * A contact of a store for the orders of the order screens (ORDER3_CONTACTS); the same fields as
 * the contacts of the other order screens.
 */
public class Order3Contact extends OrderContacts {
	private static final long serialVersionUID = 1L;
}
