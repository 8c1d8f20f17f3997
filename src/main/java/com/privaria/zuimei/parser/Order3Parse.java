package com.privaria.zuimei.parser;

import android.content.Context;

import com.privaria.zuimei.order3.bo.Order3Contact;
import com.privaria.zuimei.order3.util.SharedPreferencesForOrder3Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answers for the order screens (order3).
 */
public class Order3Parse {
	private final Context context;

	public Order3Parse(Context context) {
		this.context = context;
	}

	/**
	 * A contact of the store the order is for ({id, user_name, user_address, user_phone1..3}, as
	 * queryOrderNewUserInfo sends them); a key that is missing leaves its field empty.
	 */
	public Order3Contact parserContact(JSONObject obj) throws JSONException {
		Order3Contact contact = new Order3Contact();
		contact.setOrderContactsId(obj.optInt("id"));
		contact.setUserName(obj.optString("user_name", null));
		contact.setUserAddress(obj.optString("user_address", null));
		contact.setUserPhone1(obj.optString("user_phone1", null));
		contact.setUserPhone2(obj.optString("user_phone2", null));
		contact.setUserPhone3(obj.optString("user_phone3", null));
		contact.setStoreId(SharedPreferencesForOrder3Util.getInstance(context).getStoreId());
		return contact;
	}
}
