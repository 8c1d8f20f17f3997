/*
 * Shows and edits the payment and contact part of an order that OrderCreateActivity is building.
 * initData pulls the activity's order and its OrderSpec into read-only labels, and the edit button
 * switches the fragment between those labels and input widgets; the second press saves the inputs
 * back into the OrderSpec and the stored NewOrder. While the user types, two text watchers
 * recompute the unpaid amount as order amount minus paid minus discount. The contact dropdowns are
 * filled from OrderContactsDB for the current storeId, and the sync button can replace those
 * contacts with a server copy. Stored preference flags decide whether the payment, order-placer
 * and receiver rows appear at all; the value 1 hides them.
 */
package com.privaria.zuimei.order2;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.database.NewOrderDB;
import com.privaria.zuimei.database.OrderContactsDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.order2.bo.NewOrder;
import com.privaria.zuimei.order2.bo.OrderContacts;
import com.privaria.zuimei.order2.bo.OrderSpec;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.DropDown;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderExplainFragment extends Fragment {
	private final String TAG = "OrderExplainFragment";
	private LinearLayout ll_order2_edit;
	private LinearLayout ll_order2_syn;

	private TextView tv_order_edit_title;
	private TextView tv_order_explain_already_pay_title;//已支付 or 支付金额
	
	private TextView tv_order_explain_already_pay;//已支付
	private EditText et_order_explain_already_pay;//支付金额
	private TextView tv_order_explain_discount;//已支付折扣
	private EditText et_order_explain_discount;//折扣
	private TextView tv_order_explain_order_pepople;//下单人
	private DropDown sp_order_explain_order_pepople;//下单人
	private TextView tv_order_explain_consignee;//收货人
	private DropDown sp_order_explain_consignee;//收货人
	private TextView tv_order_explain_order_supplement;//下单备注
	private EditText et_order_explain_order_supplement;//下单备注
	private TextView tv_order_explain_unpay;//未支付
	private LinearLayout ll_order_explain_already_pay;
	private LinearLayout ll_order_explain_discount;
	private LinearLayout ll_order_explain_order_supplement;
	private LinearLayout ll_order_explain_already_pay_main;
	private LinearLayout ll_order_explain_unpay_main;
	private LinearLayout ll_place_user;
	private LinearLayout ll_receive_user;

	/**
	 * False means the labels are shown; true means the inputs are shown. edit() flips it and
	 * setEditState applies it.
	 */
	private boolean isEdit  = false;
	
	private  OrderContactsDB orderContactsDB = null;
	private List<OrderContacts> orderContactsList = null;
	
	/**
	 * Copied from orderCreateActivity.storeId only in edit() and synContact(), so the contact
	 * lookups below use whatever store was current at the last of those calls.
	 */
	private String storeId;
	private OrderCreateActivity orderCreateActivity;
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.ll_order2_syn:
					synContact();
					break;
				case R.id.ll_order2_edit:
					edit();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * A new progress dialog is created on each sync. The HTTP callbacks show it on start and
	 * dismiss it on finish, whether the request succeeds or fails.
	 */
	private Dialog synDialog = null;
	
	/**
	 * These two selections start null and are changed only by the dropdown listeners below. save()
	 * writes them into the OrderSpec as they stand, including null.
	 */
	private OrderContacts placeUser;// 下订单人
	private OrderContacts receiveUser;// 收货人
	/**
	 * Takes the first selected entry. Its did holds the contact id as a string, written by
	 * initOrderContacts, so it is parsed back to an int. The full contact is then loaded for that
	 * id and storeId. An empty or null selection clears placeUser.
	 */
	private DropDown.OnResultListener placeUserListener = new DropDown.OnResultListener() {
		
		@Override
		public void onResult(List<Dictionary> result) {
			if(result == null || result.isEmpty() || result.get(0) == null){
				placeUser = null;
				return;
			}
			Dictionary dic = result.get(0);
			OrderContactsDB orderContactsDB = new OrderContactsDB(
					getActivity());
			placeUser = orderContactsDB
					.findOrderContactsByContactsIdAndStoreId(
							Integer.parseInt(dic.getDid()), storeId);
		}
	};
	/**
	 * Same lookup as placeUserListener, but for the receiver. An empty selection sets receiveUser
	 * to null.
	 */
	private DropDown.OnResultListener receiveUserListener = 
		new DropDown.OnResultListener() {
		
		@Override
		public void onResult(List<Dictionary> result) {
			if(result == null || result.isEmpty() || result.get(0) == null){
				receiveUser = null;
				return;
			}
			Dictionary dic = result.get(0);
			OrderContactsDB orderContactsDB = new OrderContactsDB(
					getActivity());
			receiveUser = orderContactsDB
					.findOrderContactsByContactsIdAndStoreId(
							Integer.parseInt(dic.getDid()), storeId);
		}
	};

	/**
	 * The watcher sees the new text before it is committed to the field, so it uses s for this
	 * field and reads the discount field directly. Example: amount "100", paid "30", discount "5"
	 * gives 100 - 30 - 5 = 65 in the unpaid label. An empty field counts as 0.
	 */
	private TextWatcher alreadyPayTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
			double alreadPay = Double.parseDouble(TextUtils.isEmpty(s.toString())?"0.0":s.toString());
			double discount = Double.parseDouble(TextUtils.isEmpty(et_order_explain_discount.getText().toString())?"0.0":et_order_explain_discount.getText().toString());
			double unPay = Double.parseDouble(TextUtils.isEmpty(orderCreateActivity.order.getAmount())?"0.0":orderCreateActivity.order.getAmount()) - alreadPay - discount;
			tv_order_explain_unpay.setText(PublicUtils.formatDouble(unPay));
			} catch (NumberFormatException e) {
				// Incomplete number while typing; the unpaid label keeps its last value.
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Keeps at most two digits after the first dot by deleting the character right after the
		// second decimal. Example: "12.345" has its dot at index 2; 6 - 2 - 1 = 3 > 2, so index 5
		// is removed, giving "12.34". Each delete fires the watcher again, so a pasted "1.23456"
		// is trimmed one digit at a time down to "1.23". A dot at index 0 is not checked.
		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			int posDot = temp.indexOf(".");  
            if (posDot > 0)  
            {  
                if (temp.length() - posDot - 1 > 2)  
                {  
                    s.delete(posDot + 3, posDot + 4);  
                }  
            }
		}
	};
	/**
	 * Mirror of alreadyPayTextWatcher with the roles swapped: s is the discount, and the paid
	 * amount is read from its field.
	 */
	private TextWatcher discountTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
			double discount = Double.parseDouble(TextUtils.isEmpty(s.toString())?"0.0":s.toString());
			double alreadPay = Double.parseDouble(TextUtils.isEmpty(et_order_explain_already_pay.getText().toString())?"0.0":et_order_explain_already_pay.getText().toString());
			double unPay = Double.parseDouble(TextUtils.isEmpty(orderCreateActivity.order.getAmount())?"0.0":orderCreateActivity.order.getAmount()) - alreadPay - discount;
			tv_order_explain_unpay.setText(PublicUtils.formatDouble(unPay));
			} catch (NumberFormatException e) {
				// Incomplete number while typing; the unpaid label keeps its last value.
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Same two-decimal trimming as for the paid-amount field.
		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			int posDot = temp.indexOf(".");  
            if (posDot > 0)  
            {  
                if (temp.length() - posDot - 1 > 2)  
                {  
                    s.delete(posDot + 3, posDot + 4);  
                }  
            }
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		orderContactsDB = new OrderContactsDB(getActivity());
		
		// Inflated without a parent container. All view lookups and listener hookups happen before
		// initData, because initData writes into these views.
		View view = View.inflate(getActivity(), R.layout.order_explain_fragmen, null);
		tv_order_edit_title = (TextView) view.findViewById(R.id.tv_order_edit_title);
		tv_order_explain_already_pay_title = (TextView) view.findViewById(R.id.tv_order_explain_already_pay_title);
		ll_order2_syn = (LinearLayout) view.findViewById(R.id.ll_order2_syn);
		ll_order2_syn.setOnClickListener(listener);
		ll_order2_edit = (LinearLayout) view.findViewById(R.id.ll_order2_edit);
		ll_order2_edit.setOnClickListener(listener);
		
		et_order_explain_already_pay = (EditText) view.findViewById(R.id.et_order_explain_already_pay);
		et_order_explain_discount = (EditText) view.findViewById(R.id.et_order_explain_discount);
		sp_order_explain_order_pepople = (DropDown) view.findViewById(R.id.sp_order_explain_order_pepople);
		sp_order_explain_order_pepople.setOnResultListener(placeUserListener );
		sp_order_explain_consignee = (DropDown) view.findViewById(R.id.sp_order_explain_consignee);
		sp_order_explain_consignee.setOnResultListener(receiveUserListener );
		et_order_explain_order_supplement = (EditText) view.findViewById(R.id.et_order_explain_order_supplement);

		tv_order_explain_already_pay = (TextView) view.findViewById(R.id.tv_order_explain_already_pay);
		tv_order_explain_discount = (TextView) view.findViewById(R.id.tv_order_explain_discount);
		tv_order_explain_unpay = (TextView) view.findViewById(R.id.tv_order_explain_unpay);
		tv_order_explain_order_pepople = (TextView) view.findViewById(R.id.tv_order_explain_order_pepople);
		tv_order_explain_consignee = (TextView) view.findViewById(R.id.tv_order_explain_consignee);
		tv_order_explain_order_supplement = (TextView) view.findViewById(R.id.tv_order_explain_order_supplement);
		
		ll_order_explain_already_pay = (LinearLayout) view.findViewById(R.id.ll_order_explain_already_pay);
		ll_order_explain_discount = (LinearLayout) view.findViewById(R.id.ll_order_explain_discount);
		ll_order_explain_order_supplement = (LinearLayout) view.findViewById(R.id.ll_order_explain_order_supplement);
		ll_order_explain_already_pay_main = (LinearLayout) view.findViewById(R.id.ll_order_explain_already_pay_main);
		ll_order_explain_unpay_main = (LinearLayout) view.findViewById(R.id.ll_order_explain_unpay_main);
		ll_place_user = (LinearLayout) view.findViewById(R.id.ll_place_user);
		ll_receive_user = (LinearLayout) view.findViewById(R.id.ll_receive_user);
		// The watchers are attached before initData, so its setText calls on the two inputs
		// already run the unpaid calculation. This works because initData assigns
		// orderCreateActivity first.
		et_order_explain_already_pay.addTextChangedListener(alreadyPayTextWatcher);
		et_order_explain_discount.addTextChangedListener(discountTextWatcher);
		// A failure while loading order data is only printed. The view is still returned and put
		// into display mode.
		try {
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setEditState(isEdit);
		return view;
	}
	
	/**
	 * 是否显示付款情况
	 */
	private void payControl() {
		// A flag of 1 hides both the paid row and the unpaid row; any other value shows both.
		int is_pay = SharedPreferencesForOrder2Util.getInstance(
				getActivity()).getIsPay();
		switch (is_pay) {
		case 1:
			ll_order_explain_already_pay_main.setVisibility(View.GONE);
			ll_order_explain_unpay_main.setVisibility(View.GONE);
			break;
		default:
			ll_order_explain_already_pay_main.setVisibility(View.VISIBLE);
			ll_order_explain_unpay_main.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 是否显示下单人控件
	 */
	private void placeUserControl() {
		// A flag of 1 hides the whole order-placer row; any other value shows it.
		int place_user = SharedPreferencesForOrder2Util.getInstance(
				getActivity()).getIsPlaceUser();
		switch (place_user) {
		case 1:
			ll_place_user.setVisibility(View.GONE);
			break;
		default:
			ll_place_user.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 是否显示收货人控件
	 */
	private void receiveUserControl() {
		// A flag of 1 hides the whole receiver row; any other value shows it.
		int receive_user = SharedPreferencesForOrder2Util.getInstance(
				getActivity()).getIsReceiveUser();
		switch (receive_user) {
		case 1:
			ll_receive_user.setVisibility(View.GONE);
			break;
		default:
			ll_receive_user.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * The order and spec are held on the activity and shared with it, not copied. An order inside
	 * the saved NewOrder replaces the activity's order. A missing spec is replaced with a fresh
	 * OrderSpec, so the code after this point can always read orderCreateActivity.orderSpec.
	 */
	public void initData() throws JSONException{
		orderCreateActivity = ((OrderCreateActivity)getActivity());
		if (orderCreateActivity.newOrder != null
				&& orderCreateActivity.newOrder.getOrder() != null) {
			orderCreateActivity.order = orderCreateActivity.newOrder.getOrder();
		}
		if(orderCreateActivity.order != null && orderCreateActivity.order.getOrderSpec() != null){
			orderCreateActivity.orderSpec = orderCreateActivity.order.getOrderSpec();
		} else {
			orderCreateActivity.orderSpec = new OrderSpec();
		}
		
		if(orderCreateActivity.orderSpec != null){
			// Amounts are shown through PublicUtils.formatDouble. The note text is trimmed, and a
			// missing contact shows as an empty label.
			tv_order_explain_already_pay.setText(PublicUtils.formatDouble(orderCreateActivity.orderSpec.getPay()));
			tv_order_explain_discount.setText(PublicUtils.formatDouble(orderCreateActivity.orderSpec.getDiscount()));
			tv_order_explain_unpay.setText(PublicUtils.formatDouble(orderCreateActivity.orderSpec.getUnPay()));
			tv_order_explain_order_pepople
					.setText((orderCreateActivity.orderSpec.getPlaceUser() != null) ? orderCreateActivity.orderSpec
							.getPlaceUser().getUserName() : "");
			tv_order_explain_consignee
					.setText((orderCreateActivity.orderSpec.getReceiveUser() != null) ? orderCreateActivity.orderSpec
							.getReceiveUser().getUserName() : "");
			tv_order_explain_order_supplement
					.setText(TextUtils.isEmpty(orderCreateActivity.orderSpec.getSpec()) ? ""
							: orderCreateActivity.orderSpec.getSpec().trim());
			et_order_explain_already_pay.setText(PublicUtils.formatDouble(orderCreateActivity.orderSpec.getPay()));
			et_order_explain_discount.setText(PublicUtils.formatDouble(orderCreateActivity.orderSpec.getDiscount()));
			et_order_explain_order_supplement
					.setText(TextUtils.isEmpty(orderCreateActivity.orderSpec.getSpec()) ? ""
							: orderCreateActivity.orderSpec.getSpec().trim());
		}
		
		payControl();
		placeUserControl();
		receiveUserControl();
	}
	
	private void synBtnControl(){
		// isShown() is true only when the row and all its ancestors are visible. The sync button
		// therefore appears when either contact row survived the preference flags.
		if(ll_place_user.isShown() || ll_receive_user.isShown()){
			ll_order2_syn.setVisibility(View.VISIBLE);
		} else{
			ll_order2_syn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Rebuilds both dropdowns from the stored contacts of storeId. Each entry carries the contact
	 * id as did and the user name as ctrlCol, and both dropdowns share the same list.
	 */
	private void initOrderContacts() {
		orderContactsList = orderContactsDB
				.findAllOrderContactsByStoreId(storeId);

		List<Dictionary> contactsList = new ArrayList<Dictionary>();
		for (int i = 0; i < orderContactsList.size(); i++) {
			OrderContacts orderContacts = orderContactsList.get(i);
			Dictionary dic = new Dictionary();
			dic.setDid(String.valueOf(orderContacts.getOrderContactsId()));
			dic.setCtrlCol(orderContacts.getUserName());
			contactsList.add(dic);
		}

		sp_order_explain_order_pepople.setSrcDictList(contactsList);
		sp_order_explain_consignee.setSrcDictList(contactsList);

		// 重置选中
		OrderContacts placeUser = orderCreateActivity.orderSpec
				.getPlaceUser();//下订单人
		OrderContacts recceiveUser = orderCreateActivity.orderSpec
				.getReceiveUser();//收货人
		if (placeUser != null) {
			for (int i = 0; i < contactsList.size(); i++) {
				Dictionary dic = contactsList.get(i);
				if (placeUser.getOrderContactsId() == Integer.parseInt(dic
						.getDid())) {
					sp_order_explain_order_pepople.setSelected(dic);
					break;
				}
			}
		}
		if (recceiveUser != null) {
			for (int i = 0; i < contactsList.size(); i++) {
				Dictionary dic = contactsList.get(i);
				if (recceiveUser.getOrderContactsId() == Integer.parseInt(dic
						.getDid())) {
					sp_order_explain_consignee.setSelected(dic);
					break;
				}
			}
		}
	}
	
	/**
	 * 编辑
	 */
	private void edit(){
		// The guard checks the order's own store id, but the fields below use
		// orderCreateActivity.storeId.
		if (orderCreateActivity.order == null
				|| TextUtils.isEmpty(orderCreateActivity.order.getStoreId())) {
			Toast.makeText(getActivity(), "请选择客户",
					Toast.LENGTH_SHORT).show();
			return;
		}
		storeId = orderCreateActivity.storeId;
		// When already editing, this press saves and returns to display mode. Otherwise it loads
		// the contacts and opens the inputs. setEditState runs last and then reapplies the
		// preference flags on top of these visibility changes.
		if(isEdit){
			tv_order_edit_title.setText("编辑");
			//开始保存
			save();
			isEdit = false;
			ll_order2_syn.setVisibility(View.GONE);
			tv_order_explain_already_pay_title.setText("已支付");
			ll_order_explain_unpay_main.setVisibility(View.VISIBLE);
		} else {
			// Must run before editing starts, because the dropdown listeners and synContact use
			// storeId and orderContactsList, which this path fills.
			initOrderContacts();
			isEdit = true;
			tv_order_edit_title.setText("保存");
			synBtnControl();
			tv_order_explain_already_pay_title.setText("支付金额");
			ll_order_explain_unpay_main.setVisibility(View.GONE);
		}
		setEditState(isEdit);
	}
	
	/**
	 * 联系人同步
	 */
	private void synContact(){
		// The only place that makes the sync button visible is synBtnControl. edit() calls it
		// after initOrderContacts has filled orderContactsList, which onSuccess then clears.
		storeId = orderCreateActivity.storeId;

		if (TextUtils.isEmpty(storeId)) {
			Toast.makeText(getActivity(), "请选择客户",
					Toast.LENGTH_SHORT).show();
			return;
		}

		synDialog = new MyProgressDialog(getActivity(),
				R.style.CustomProgressDialog, "正在同步...");
		String url = UrlInfo.queryOrderNewUserInfo(getActivity(), storeId);
		GcgHttpClient.getInstance(getActivity()).post(url, null,
				new HttpResponseListener() {
					
					@Override
					public void onStart() {
						synDialog.show();
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(getActivity(), "联系人同步失败", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFinish() {
						synDialog.dismiss();
					}
					
					@Override
					public void onSuccess(int statusCode, String content) {
						JLog.d(TAG, content);
						try {
							JSONObject obj = new JSONObject(content);
							String resultcode = obj.getString("resultcode");
							// "0000" is the only result code treated as success. A missing or
							// empty orderUser value ends with a "no contacts" toast and leaves the
							// stored contacts untouched.
							if ("0000".equals(resultcode)) {
								if(obj.has("orderUser")){
									if(TextUtils.isEmpty(obj.getString("orderUser"))){
										Toast.makeText(getActivity(), "没有联系人信息", Toast.LENGTH_SHORT).show();
										return;
									}
									JSONArray arr = obj.getJSONArray("orderUser");
									orderContactsList.clear();
									// The local contacts are removed only after a non-empty array
									// has been found, so a failed or empty reply keeps the old
									// contacts.
									orderContactsDB.clearOrderContacts();// 之前老数据全部删除
									  
									for (int i = 0; i < arr.length(); i++) {
										JSONObject userObj = arr.getJSONObject(i);
										OrderContacts orderContacts = new OrderContacts();
										// Each missing key is simply skipped, leaving that
										// OrderContacts field unset. Every entry is tagged with
										// the current storeId before it is inserted.
										if(userObj.has("id")){
											orderContacts.setOrderContactsId(userObj.getInt("id"));
										}
										if (userObj.has("user_address")) {
											orderContacts
													.setUserAddress(userObj.getString("user_address"));
										}
										if (userObj.has("user_name")) {
											orderContacts.setUserName(userObj
													.getString("user_name"));
										}
										if (userObj.has("user_phone1")) {
											orderContacts
													.setUserPhone1(userObj.getString("user_phone1"));
										}
										if (userObj.has("user_phone2")) {
											orderContacts
													.setUserPhone2(userObj.getString("user_phone2"));
										}
										if (userObj.has("user_phone3")) {
											orderContacts
													.setUserPhone3(userObj.getString("user_phone3"));
										}
										orderContacts.setStoreId(storeId);
										orderContactsDB.insertOrderContants(orderContacts);
										orderContactsList.add(orderContacts);
									}
									
									// Reloads the dropdowns from the database rather than from the
									// list just built. It also reselects the spec's saved contacts
									// if their ids still exist.
									initOrderContacts();
								} else{
									Toast.makeText(getActivity(), "没有联系人信息", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getActivity(), "联系人同步失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "联系人同步失败", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
	}

	/**
	 * Empty inputs count as 0. Values are written into orderSpec one at a time, so a parse failure
	 * on the discount (for example "1.2.3") leaves the new pay in orderSpec, writes nothing to the
	 * database, and shows the ERROR_DATA toast.
	 */
	private void save(){
		try{
			String payStr = et_order_explain_already_pay.getText().toString().trim();
			if(TextUtils.isEmpty(payStr)){
				payStr = "0.0";
			}
			double pay = Double.parseDouble(payStr);//已经支付
			orderCreateActivity.orderSpec.setPay(pay);
			String discountStr = et_order_explain_discount.getText().toString().trim();
			if(TextUtils.isEmpty(discountStr)){
				discountStr = "0.0";
			}
			double discount = Double.parseDouble(discountStr);//折扣
			orderCreateActivity.orderSpec.setDiscount(discount);
			orderCreateActivity.orderSpec.setPlaceUser(placeUser);
			orderCreateActivity.orderSpec.setReceiveUser(receiveUser);
			String spec = et_order_explain_order_supplement.getText().toString().trim();
			orderCreateActivity.orderSpec.setSpec(spec);
			// Unpaid is worked out the same way as in the watchers. Example: amount "200", pay 50,
			// discount 20 gives 130.
			double unPay = Double.parseDouble(
					TextUtils.isEmpty(orderCreateActivity.order.getAmount()) ? "0.0"
							: orderCreateActivity.order.getAmount())
					- orderCreateActivity.orderSpec.getPay()
					- orderCreateActivity.orderSpec.getDiscount();// 欠款
			orderCreateActivity.orderSpec.setUnPay(unPay);

			orderCreateActivity.order.setOrderSpec(orderCreateActivity.orderSpec);
			// The stored NewOrder for this store is loaded again and given the updated order, then
			// written back, so the saved record carries the new OrderSpec.
			NewOrderDB newOrderDB = new NewOrderDB(getActivity());
			NewOrder newOrder = newOrderDB.findNewOrderByStoreId(orderCreateActivity.storeId);
			newOrder.setOrder(orderCreateActivity.order);
			newOrderDB.updateNewOrder(newOrder);

			// Paid and discount use String.valueOf here, so 50 shows as "50.0", while unpaid goes
			// through formatDouble. Writing the inputs again fires the watchers a second time.
			tv_order_explain_already_pay.setText(String
					.valueOf(orderCreateActivity.orderSpec.getPay()));
			tv_order_explain_discount.setText(String
					.valueOf(orderCreateActivity.orderSpec.getDiscount()));
			tv_order_explain_unpay
					.setText(PublicUtils.formatDouble(orderCreateActivity.orderSpec.getUnPay()));
			tv_order_explain_order_pepople
					.setText((orderCreateActivity.orderSpec.getPlaceUser() != null) ? orderCreateActivity.orderSpec
							.getPlaceUser().getUserName() : "");//下订单人
			tv_order_explain_consignee
					.setText((orderCreateActivity.orderSpec.getReceiveUser() != null) ? orderCreateActivity.orderSpec
							.getReceiveUser().getUserName() : "");//收货人
			tv_order_explain_order_supplement
					.setText(TextUtils.isEmpty(orderCreateActivity.orderSpec.getSpec()) ? ""
							: orderCreateActivity.orderSpec.getSpec().trim());

			et_order_explain_already_pay.setText(String
					.valueOf(orderCreateActivity.orderSpec.getPay()));
			et_order_explain_discount.setText(String
					.valueOf(orderCreateActivity.orderSpec.getDiscount()));
			et_order_explain_order_supplement
					.setText(TextUtils.isEmpty(orderCreateActivity.orderSpec.getSpec()) ? ""
							: orderCreateActivity.orderSpec.getSpec().trim());
		} catch(Exception e){
			e.printStackTrace();
			Toast.makeText(getActivity(), R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Inputs and labels are always opposite. Editing shows the input rows and dropdowns and hides
	 * the matching labels, and display mode does the reverse. The three preference checks run
	 * last, so the stored flags win for the rows they control.
	 */
	private void setEditState(boolean editing) {
		int visibility = (editing == true) ? View.VISIBLE : View.GONE;

		// 已经支付
		ll_order_explain_already_pay.setVisibility(visibility);
		// 折扣
		ll_order_explain_discount.setVisibility(visibility);
		// 下单人
		sp_order_explain_order_pepople.setVisibility(visibility);
		// 收货人
		sp_order_explain_consignee.setVisibility(visibility);
		// 下单备注
		ll_order_explain_order_supplement.setVisibility(visibility);

		visibility = (editing == true) ? View.GONE : View.VISIBLE;

		tv_order_explain_already_pay.setVisibility(visibility);
		tv_order_explain_discount.setVisibility(visibility);
		tv_order_explain_order_pepople.setVisibility(visibility);
		tv_order_explain_consignee.setVisibility(visibility);
		tv_order_explain_order_supplement.setVisibility(visibility);
		
		payControl();
		placeUserControl();
		receiveUserControl();
	}
}
