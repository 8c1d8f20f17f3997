/*
 * Converts order objects to and from the JSON text exchanged with the server, and parses product
 * configuration JSON into ProductConf lists. Nested parts travel as strings. The detail list and
 * spec become JSON text stored as string values of the order object, and the two contacts become
 * string values inside the spec. The parsers read those values back with getString and parse them
 * again. Serializers return null for null input, while the order, spec and detail-list parsers
 * return empty objects for empty text. The key constants are the single place where field names
 * are shared by both directions.
 */
package com.privaria.zuimei.order2;

import android.text.TextUtils;

import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.order.bo.ProductConf;
import com.privaria.zuimei.order2.bo.Order2;
import com.privaria.zuimei.order2.bo.OrderContacts;
import com.privaria.zuimei.order2.bo.OrderDetail;
import com.privaria.zuimei.order2.bo.OrderSpec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order2Data {

	// detail server name
	private static final String DETAIL_PRODUCT_ID = "order_product_id";
	/**
	 * The unit is written as both an id and a display name, and the parser rebuilds one Dictionary
	 * from either key.
	 */
	private static final String DETAIL_PRODUCT_UNIT_ID = "product_standard_id";
	private static final String DETAIL_PRODUCT_UNIT = "product_standard";
	private static final String DETAIL_ORDER_PRICE = "order_price";
	private static final String DETAIL_ORDER_AMOUNT = "order_amount";
	private static final String DETAIL_ORDER_COUNT = "order_count";
	private static final String DETAIL_ORDER_REMARK = "order_remark";
	private static final String DETAIL_ORDER_STATUS = "order_status";

	// spec data field
	private static final String SPEC_PAY_AMOUNT = "pay_amount";
	private static final String SPEC_ORDER_DISCOUNT = "order_discount";
	private static final String SPEC_PLACE_USER = "place_user";
	private static final String SPEC_RECEIVE_USER = "receive_user";
	/**
	 * Same key text as the detail remark, which causes no clash because spec and detail are
	 * separate JSON objects.
	 */
	private static final String SPEC_ORDER_REMARK = "order_remark";
	private static final String SPEC_ORDER_UN_PAY = "unpaid_amount";

	// contacts server fields
	private static final String CONTACTS_ID = "id";
	private static final String CONTACTS_USER_NAME = "user_name";
	private static final String CONTACTS_USER_ADDRESS = "user_address";
	private static final String CONTACTS_USER_PHONE_1 = "user_phone_1";
	private static final String CONTACTS_USER_PHONE_2 = "user_phone_2";
	private static final String CONTACTS_USER_PHONE_3 = "user_phone_3";

	// order server field
	private static final String ORDER_DETAIL = "detail";
	private static final String ORDER_SPEC = "spec";
	private static final String ORDER_NO = "order_num";
	private static final String ORDER_DATE = "order_time";
	private static final String ORDER_AMOUNT = "order_amount";
	private static final String ORDER_STORE_NAME = "store_name";
	private static final String ORDER_STOREID = "order_store_id";

	// list order server fields
	private static final String LIST_ORDER_NO = "order_num";
	private static final String LIST_ORDER_TIME = "order_time";
	private static final String LIST_ACTUAL_AMOUNT = "actual_amount";
	private static final String LIST_STORE_NAME = "store_name";
	private static final String LIST_AUDIT_STATUS = "audit_status";
	/**
	 * Order status is written and read under this key by order2Json and json2Order.
	 */
	private static final String AUDIT_STATUS = "audit_status";

	/**
	 * Returns null when the order is null or when both its detail list and spec serialize to null.
	 * Otherwise the header fields are added after the nested strings. A header getter returning
	 * null leaves its key out, since JSONObject.put with a null value removes the name.
	 */
	public static String order2Json(Order2 order) throws JSONException {
		if (order != null) {
			String orderDetail = orderDetailList2Json(order
					.getOrderDetailList());
			String orderSpec = orderSpec2Json(order.getOrderSpec());

			// An empty detail list still counts here, because it serializes to "[]" rather than
			// null.
			if (orderDetail != null || orderSpec != null) {
				JSONObject JSONObj = new JSONObject();
				// order detail
				if (orderDetail != null) {
					JSONObj.put(ORDER_DETAIL, orderDetail);
				}
				// order spec
				if (orderSpec != null) {
					JSONObj.put(ORDER_SPEC, orderSpec);
				}

				String orderNo = order.getOrderNo();
				JSONObj.put(ORDER_NO, orderNo);

				String orderDate = order.getOrderDate();
				JSONObj.put(ORDER_DATE, orderDate);

				String orderAmount = order.getAmount();
				JSONObj.put(ORDER_AMOUNT, orderAmount);

				String storeId = order.getStoreId();
				JSONObj.put(ORDER_STOREID, storeId);

				String storeName = order.getStoreName();
				JSONObj.put(ORDER_STORE_NAME, storeName);

				String status = order.getStatus();
				JSONObj.put(AUDIT_STATUS, status);

				return JSONObj.toString();
			}
		}
		return null;
	}

	/**
	 * Each detail is serialized to text and then parsed back into a JSONObject, so the array holds
	 * objects rather than quoted strings. A null list gives null, and an empty list gives "[]".
	 */
	public static String orderDetailList2Json(List<OrderDetail> orderDetails)
			throws JSONException {
		if (orderDetails == null) {
			return null;
		}

		JSONArray jsonArray = new JSONArray();
		for (OrderDetail detail : orderDetails) {
			JSONObject JSONObj;

			JSONObj = new JSONObject(orderDetail2Json(detail));
			jsonArray.put(JSONObj);
		}

		return jsonArray.toString();
	}

	/**
	 * Product id and unit are written only when present, while price, amount and count are written
	 * every time. Status and remark are skipped when null.
	 */
	public static String orderDetail2Json(OrderDetail detailOfOrder)
			throws JSONException {

		if (detailOfOrder == null) {
			return null;
		}

		JSONObject JSONObj = new JSONObject();

		Dictionary product = detailOfOrder.getProduct();
		if (product != null) {
			JSONObj.put(DETAIL_PRODUCT_ID, product.getDid());
		}
		// 规格ID
		if (detailOfOrder.getProductUnit() != null) {
			// The unit Dictionary supplies both its id and its display column, which
			// json2OrderDetail reads back as the unit id and unit name.
			JSONObj.put(DETAIL_PRODUCT_UNIT_ID, detailOfOrder.getProductUnit()
					.getDid());
			JSONObj.put(DETAIL_PRODUCT_UNIT, detailOfOrder.getProductUnit()
					.getCtrlCol());
		}
		// 单价
		JSONObj.put(DETAIL_ORDER_PRICE, detailOfOrder.getPrice());

		// 状态
		if (detailOfOrder.getStatus() != null) {
			JSONObj.put(DETAIL_ORDER_STATUS, detailOfOrder.getStatus());
		}

		JSONObj.put(DETAIL_ORDER_AMOUNT, detailOfOrder.getAmount());
		JSONObj.put(DETAIL_ORDER_COUNT, detailOfOrder.getQuantity());
		if (detailOfOrder.getRemark() != null) {
			JSONObj.put(DETAIL_ORDER_REMARK, detailOfOrder.getRemark());
		}

		return JSONObj.toString();
	}

	/**
	 * Pay, discount and unpaid amount are always written. Each contact is embedded as its own JSON
	 * string, and a null contact drops its key through put with null.
	 */
	public static String orderSpec2Json(OrderSpec spec) throws JSONException {

		if (spec == null) {
			return null;
		} else {
			JSONObject jsonObj = new JSONObject();
			// 还款金额
			jsonObj.put(SPEC_PAY_AMOUNT, spec.getPay());

			// 优惠比例
			jsonObj.put(SPEC_ORDER_DISCOUNT, spec.getDiscount());

			// 出货联系人,contacts josn string
			jsonObj.put(SPEC_PLACE_USER, contacts2Json(spec.getPlaceUser()));

			// 收货联系人,contacts josn string
			jsonObj.put(SPEC_RECEIVE_USER, contacts2Json(spec.getReceiveUser()));

			// 备注
			jsonObj.put(SPEC_ORDER_REMARK, spec.getSpec());

			// 欠款
			jsonObj.put(SPEC_ORDER_UN_PAY, spec.getUnPay());
			return jsonObj.toString();
		}
	}

	/**
	 * Null or empty text gives an empty list, never null. Each array element goes through the
	 * JSONObject overload below.
	 */
	public static List<OrderDetail> json2OrderDetail(String jsonString)
			throws JSONException {

		List<OrderDetail> details = new ArrayList<OrderDetail>();

		if (!TextUtils.isEmpty(jsonString)) {
			JSONArray detailArr = new JSONArray(jsonString);

			for (int i = 0; i < detailArr.length(); i++) {
				details.add(json2OrderDetail(detailArr.getJSONObject(i)));
			}
		}

		return details;
	}

	/**
	 * Only keys present in the text are applied, so absent ones keep whatever a new OrderSpec
	 * holds.
	 */
	public static OrderSpec json2OrderSpace(String orderSpesString)
			throws JSONException {
		OrderSpec orderSpect = new OrderSpec();

		if (!TextUtils.isEmpty(orderSpesString)) {
			JSONObject obj = new JSONObject(orderSpesString);
			// 还款金额
			if (obj.has(SPEC_PAY_AMOUNT)) {
				orderSpect.setPay(obj.getDouble(SPEC_PAY_AMOUNT));
			}

			// 优惠比例
			if (obj.has(SPEC_ORDER_DISCOUNT)) {
				orderSpect.setDiscount(obj.getDouble(SPEC_ORDER_DISCOUNT));
			}

			// 出货联系人
			if (obj.has(SPEC_PLACE_USER)) {
				// The contact value is fetched as a string and parsed a second time, which matches
				// how orderSpec2Json embeds it.
				orderSpect.setPlaceUser(json2Contacts(obj
						.getString(SPEC_PLACE_USER)));
			}

			// 收货联系人
			if (obj.has(SPEC_RECEIVE_USER)) {
				orderSpect.setReceiveUser(json2Contacts(obj
						.getString(SPEC_RECEIVE_USER)));
			}

			// 备注
			if (obj.has(SPEC_ORDER_REMARK)) {
				orderSpect.setSpec(obj.getString(SPEC_ORDER_REMARK));
			}

			// 欠款
			if (obj.has(SPEC_ORDER_UN_PAY)) {
				orderSpect.setUnPay(obj.getDouble(SPEC_ORDER_UN_PAY));
			}
		}

		return orderSpect;
	}

	/**
	 * Keys missing from the text leave the matching fields of the new Order2 untouched. Empty text
	 * returns a bare Order2 rather than null.
	 */
	public static Order2 json2Order(String orderString) throws JSONException {
		Order2 order = new Order2();

		if (!TextUtils.isEmpty(orderString)) {
			JSONObject obj = new JSONObject(orderString);
			if (obj.has(ORDER_DETAIL)) {
				// Details arrive as a string value holding array text, matching order2Json, and
				// are parsed again here.
				String orderDetailsString = obj.getString(ORDER_DETAIL);
				List<OrderDetail> orderDetails = json2OrderDetail(orderDetailsString);
				order.setOrderDetailList(orderDetails);
			}

			if (obj.has(ORDER_SPEC)) {
				String spec = obj.getString(ORDER_SPEC);
				OrderSpec orderSpec = json2OrderSpace(spec);
				order.setOrderSpec(orderSpec);
			}

			if (obj.has(ORDER_NO)) {
				String orderNo = obj.getString(ORDER_NO);
				order.setOrderNo(orderNo);
			}
			if (obj.has(ORDER_DATE)) {
				String orderDate = obj.getString(ORDER_DATE);
				order.setOrderDate(orderDate);
			}
			if (obj.has(ORDER_AMOUNT)) {
				String amount = obj.getString(ORDER_AMOUNT);
				order.setAmount(amount);
			}
			if (obj.has(ORDER_STOREID)) {
				String sid = obj.getString(ORDER_STOREID);
				order.setStoreId(sid);
			}
			if (obj.has(ORDER_STORE_NAME)) {
				String sname = obj.getString(ORDER_STORE_NAME);
				order.setStoreName(sname);
			}
			if (obj.has(AUDIT_STATUS)) {
				String status = obj.getString(AUDIT_STATUS);
				order.setStatus(status);
			}

		}
		return order;
	}

	/**
	 * Returns null for a null object. Numeric fields are read as doubles, except status, which is
	 * read as an int.
	 */
	public static OrderDetail json2OrderDetail(JSONObject jsonObj)
			throws JSONException {
		OrderDetail detailOfOrder = null;
		if (jsonObj != null) {
			detailOfOrder = new OrderDetail();
			// 总金额
			if (jsonObj.has(DETAIL_ORDER_AMOUNT)) {
				detailOfOrder
						.setAmount(jsonObj.getDouble(DETAIL_ORDER_AMOUNT));
			}
			// 单价
			if (jsonObj.has(DETAIL_ORDER_PRICE)) {
				detailOfOrder.setPrice(jsonObj.getDouble(DETAIL_ORDER_PRICE));
			}
			// 总数量
			if (jsonObj.has(DETAIL_ORDER_COUNT)) {
				detailOfOrder
						.setQuantity(jsonObj.getDouble(DETAIL_ORDER_COUNT));
			}
			// 备注
			if (jsonObj.has(DETAIL_ORDER_REMARK)) {
				detailOfOrder.setRemark(jsonObj.getString(DETAIL_ORDER_REMARK));
			}

			// 状态
			if (jsonObj.has(DETAIL_ORDER_STATUS)) {
				detailOfOrder.setStatus(jsonObj.getInt(DETAIL_ORDER_STATUS));
			}

			// 规格
			if (jsonObj.has(DETAIL_PRODUCT_UNIT_ID)
					|| jsonObj.has(DETAIL_PRODUCT_UNIT)) {
				String standdardId = "";
				if (jsonObj.has(DETAIL_PRODUCT_UNIT_ID)) {
					standdardId = jsonObj.getString(DETAIL_PRODUCT_UNIT_ID);
				}

				String unitName = "";
				if (jsonObj.has(DETAIL_PRODUCT_UNIT)) {
					unitName = jsonObj.getString(DETAIL_PRODUCT_UNIT);
				}
				Dictionary dictionary = new Dictionary();
				dictionary.setDid(standdardId);
				dictionary.setCtrlCol(unitName);
				detailOfOrder.setProductUnit(dictionary);
			}

			// 产品
			if (jsonObj.has(DETAIL_PRODUCT_ID)) {
				String productId = jsonObj.getString(DETAIL_PRODUCT_ID);
				Dictionary product = new Dictionary();
				product.setDid(productId);
				detailOfOrder.setProduct(product);
			}
		}

		return detailOfOrder;
	}

	/**
	 * The contact id is written every time, while the name, address and three phone fields are
	 * written only when non-null.
	 */
	public static String contacts2Json(OrderContacts contacts)
			throws JSONException {
		if (contacts == null) {
			return null;
		} else {
			JSONObject obj = new JSONObject();
			obj.put(CONTACTS_ID, contacts.getOrderContactsId());
			if (contacts.getUserName() != null) {
				obj.put(CONTACTS_USER_NAME, contacts.getUserName());
			}

			if (contacts.getUserAddress() != null) {
				obj.put(CONTACTS_USER_ADDRESS, contacts.getUserAddress());
			}

			if (contacts.getUserPhone1() != null) {
				obj.put(CONTACTS_USER_PHONE_1, contacts.getUserPhone1());
			}

			if (contacts.getUserPhone2() != null) {
				obj.put(CONTACTS_USER_PHONE_2, contacts.getUserPhone2());
			}

			if (contacts.getUserPhone3() != null) {
				obj.put(CONTACTS_USER_PHONE_3, contacts.getUserPhone3());
			}

			return obj.toString();
		}
	}

	/**
	 * Only null text is mapped to null. Any other text goes straight to the JSONObject parser, and
	 * absent keys leave the new OrderContacts at its defaults.
	 */
	public static OrderContacts json2Contacts(String jsonString)
			throws JSONException {
		if (jsonString == null) {
			return null;
		} else {
			OrderContacts contacts = new OrderContacts();
			JSONObject obj = new JSONObject(jsonString);
			if (obj.has(CONTACTS_ID)) {
				contacts.setOrderContactsId(obj.getInt(CONTACTS_ID));
			}

			if (obj.has(CONTACTS_USER_NAME)) {
				contacts.setUserName(obj.getString(CONTACTS_USER_NAME));
			}
			if (obj.has(CONTACTS_USER_ADDRESS)) {
				contacts.setUserAddress(obj.getString(CONTACTS_USER_ADDRESS));
			}

			if (obj.has(CONTACTS_USER_PHONE_1)) {
				contacts.setUserPhone1(obj.getString(CONTACTS_USER_PHONE_1));
			}

			if (obj.has(CONTACTS_USER_PHONE_2)) {
				contacts.setUserPhone2(obj.getString(CONTACTS_USER_PHONE_2));
			}

			if (obj.has(CONTACTS_USER_PHONE_3)) {
				contacts.setUserPhone3(obj.getString(CONTACTS_USER_PHONE_3));
			}

			return contacts;
		}
	}

	/**
	 * Parses an array of configuration objects in order. An empty array returns null rather than
	 * an empty list.
	 */
	public static List<ProductConf> productCtrlJson2Obj(String jsonString)
			throws JSONException {

		List<ProductConf> proList = null;
		JSONArray jsonArr = new JSONArray(jsonString);
		int len = jsonArr.length();
		if (len > 0) {
			proList = new ArrayList<ProductConf>(len);
			for (int i = 0; i < len; i++) {
				ProductConf productConf = dictJson2Obj(jsonArr.getJSONObject(i));
				proList.add(productConf);
				// Links each configuration to the table of the one after it. For tables [a, b, c],
				// a's next becomes b and b's next becomes c, while c's next is left unchanged.
				if (i > 0) {
					proList.get(i - 1).setNext(productConf.getDictTable());
				}
			}
		}
		return proList;
	}

	/**
	 * Parses a single configuration object for a unit with the same key mapping used for products.
	 */
	public static ProductConf unitCtrlJson2Obj(String jsonString)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		return dictJson2Obj(jsonObject);
	}

	/**
	 * Maps the short keys tab, ctrl, name, cols, orderby and asc onto the configuration. Every
	 * value is kept as a string, including asc, and absent keys are skipped.
	 */
	private static ProductConf dictJson2Obj(JSONObject jsonObj)
			throws JSONException {
		ProductConf productConf = new ProductConf();

		if (jsonObj.has("tab")) {
			productConf.setDictTable(jsonObj.getString("tab"));
		}

		if (jsonObj.has("ctrl")) {
			productConf.setDictDataId(jsonObj.getString("ctrl"));
		}

		if (jsonObj.has("name")) {
			productConf.setName(jsonObj.getString("name"));
		}

		if (jsonObj.has("cols")) {
			productConf.setDictCols(jsonObj.getString("cols"));
		}

		if (jsonObj.has("orderby")) {
			productConf.setDictOrderBy(jsonObj.getString("orderby"));
		}

		if (jsonObj.has("asc")) {
			productConf.setDictIsAsc(jsonObj.getString("asc"));
		}
		return productConf;
	}
}
