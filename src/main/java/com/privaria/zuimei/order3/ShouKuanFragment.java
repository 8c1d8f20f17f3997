/*
 * Collects payment details for the cart: a received amount, a reduction amount, a message and a
 * contact. Each edit field writes its text to SharedPreferencesForOrder3Util on every change, and
 * getMessage copies the stored values back into the fields at creation and on every resume, so the
 * preferences hold the state rather than the views. The contact dropdown is filled from
 * Order3ContactsDB for the activity's storeId and preselects the stored contact id; choosing a
 * contact stores its id and sets it on ShoppingCarActivity. The sync button posts to the server,
 * replaces the stored contacts with the parsed reply and refills the dropdown.
 */
package com.privaria.zuimei.order3;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.order3.bo.Order3Contact;
import com.privaria.zuimei.order3.db.Order3ContactsDB;
import com.privaria.zuimei.order3.util.SharedPreferencesForOrder3Util;
import com.privaria.zuimei.parser.Order3Parse;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.DropDown;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShouKuanFragment extends Fragment implements
		DropDown.OnResultListener {
	private EditText et_shoukuan;
	private EditText et_leave_message;
	private EditText et_sub;
	private DropDown dropdown_order3_contracts;
	private Button btn_syn_user;
	private final String TAG = "ShouKuanFragment";
	private Order3ContactsDB orderContactsDB = null;
	private List<Order3Contact> orderContactsList = null;
	private LinearLayout ll_order3_contact;
	private Order3Contact order3Contact;
	/**
	 * The host activity is cast in onCreateView, so hosting this fragment in any other activity
	 * throws ClassCastException.
	 */
	private ShoppingCarActivity carActivity = null;
	private Dialog synDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.order3_gathering_message, null);
		carActivity = (ShoppingCarActivity) getActivity();
		orderContactsDB = new Order3ContactsDB(carActivity);
		// initView must run before initContracts, because it finds the dropdown that initContracts
		// fills.
		initView(v);
		initContracts();
		return v;
	}

	/**
	 * Normalizes dot forms before storing: "." becomes "0", ".5" becomes "0.5" and "5." becomes
	 * "5.0". Other text is stored as typed, and an emptied field stores "0".
	 */
	private TextWatcher skWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String sk = s.toString();
			if (!TextUtils.isEmpty(sk)) {
				if (sk.equals(".")) {
					sk = "0";
				} else if (sk.startsWith(".")) {
					sk = "0" + sk;
				} else if (sk.endsWith(".")) {
					sk = sk + "0";
				}
				SharedPreferencesForOrder3Util.getInstance(carActivity)
						.setShouKuan(sk);
			} else {
				SharedPreferencesForOrder3Util.getInstance(carActivity)
						.setShouKuan("0");
			}
		}
	};
	
	/**
	 * Applies the same normalization as skWatcher and stores the result through setJianMian.
	 */
	private TextWatcher jmWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String jm = s.toString();
			if (!TextUtils.isEmpty(jm)) {
				if (jm.equals(".")) {
					jm = "0";
				} else if (jm.startsWith(".")) {
					jm = "0" + jm;
				} else if (jm.endsWith(".")) {
					jm = jm + "0";
				}
				SharedPreferencesForOrder3Util.getInstance(carActivity)
						.setJianMian(jm);
			} else {
				SharedPreferencesForOrder3Util.getInstance(carActivity).setJianMian(
						"0");
			}
		}
	};
	
	/**
	 * Stores the message as typed; an empty field stores an empty string.
	 */
	private TextWatcher msgWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String msg = s.toString();
			if (!TextUtils.isEmpty(msg)) {
				SharedPreferencesForOrder3Util.getInstance(carActivity).setLeaveMessage(msg);
			} else {
				SharedPreferencesForOrder3Util.getInstance(carActivity).setLeaveMessage("");
			}
		}
	};

	private void initView(View view) {
		et_shoukuan = (EditText) view.findViewById(R.id.et_shoukuan);
		et_shoukuan.addTextChangedListener(skWatcher);
		et_sub = (EditText) view.findViewById(R.id.et_sub);
		et_sub.addTextChangedListener(jmWatcher);
		et_leave_message = (EditText) view.findViewById(R.id.et_leave_message);
		et_leave_message.addTextChangedListener(msgWatcher);
		dropdown_order3_contracts = (DropDown) view
				.findViewById(R.id.dropdown_order3_contracts);
		dropdown_order3_contracts.setOnResultListener(this);
		btn_syn_user = (Button) view.findViewById(R.id.btn_syn_user);
		btn_syn_user.setOnClickListener(listener);
		ll_order3_contact = (LinearLayout) view
				.findViewById(R.id.ll_order3_contact);
		// The contact row is hidden when the stored getIsOrderUser value is 1.
		if (SharedPreferencesForOrder3Util.getInstance(carActivity)
				.getIsOrderUser() == 1) {
			ll_order3_contact.setVisibility(View.GONE);
		} else {
			ll_order3_contact.setVisibility(View.VISIBLE);
		}
		// Runs after the watchers are attached, so each setText fires a watcher, which stores the
		// same normalized value again.
		getMessage();
	}

	@Override
	public void onResume() {
		super.onResume();
		getMessage();
	}

	private void getMessage() {
		String sk = SharedPreferencesForOrder3Util.getInstance(carActivity)
				.getShouKuan();
		// A stored "0" shows as an empty field, which matches the watcher storing "0" when the
		// field is emptied.
		et_shoukuan.setText("0".equals(sk) ? "" : sk);
		et_leave_message.setText(SharedPreferencesForOrder3Util.getInstance(
				carActivity).getLeaveMessage());
		String jm = SharedPreferencesForOrder3Util.getInstance(
				carActivity).getJianMian();
		et_sub.setText("0".equals(jm) ? "" : jm);
	}

	/**
	 * Each contact becomes a Dictionary with its id as did and its userName as ctrlCol. The
	 * dropdown's source list is replaced each time, so resyncing does not duplicate entries.
	 */
	private void initContracts() {
		orderContactsList = orderContactsDB
				.findAllOrderContactsByStoreId(carActivity.storeId);
		List<Dictionary> contactsList = new ArrayList<Dictionary>();
		for (int i = 0; i < orderContactsList.size(); i++) {
			Order3Contact orderContacts = orderContactsList.get(i);
			Dictionary dic = new Dictionary();
			dic.setDid(String.valueOf(orderContacts.getOrderContactsId()));
			dic.setCtrlCol(orderContacts.getUserName());
			contactsList.add(dic);
		}
		dropdown_order3_contracts.setSrcDictList(contactsList);
		initContractSelect(contactsList);
	}

	private void initContractSelect(List<Dictionary> srcList) {
		int contactId = SharedPreferencesForOrder3Util.getInstance(carActivity)
				.getOrder3ContactId();
		// A stored id of 0 or an empty list leaves the dropdown unselected. Otherwise the first
		// entry whose did matches is selected, and no match changes nothing.
		if (0 == contactId || srcList.size() <= 0) {
			return;
		} else {
			for (int i = 0; i < srcList.size(); i++) {
				Dictionary dic = srcList.get(i);
				if (contactId == Integer.parseInt(dic.getDid())) {
					dropdown_order3_contracts.setSelected(dic);
					break;
				}
			}
		}
	}

	@Override
	public void onResult(List<Dictionary> result) {
		// Only the first selected entry is used. The contact is looked up by both its id and the
		// activity's storeId.
		Dictionary dic = result.get(0);
		if (dic != null) {
			order3Contact = orderContactsDB
					.findOrderContactsByContactsIdAndStoreId(
							Integer.parseInt(dic.getDid()), carActivity.storeId);
			// The same contact goes to the activity field and to the preferences, so the choice
			// survives reopening this screen.
			carActivity.order3Contact = order3Contact;
			SharedPreferencesForOrder3Util.getInstance(carActivity)
					.setOrder3ContactId(order3Contact.getOrderContactsId());
		}
	}

	public Order3Contact getOrder3Contact() {
		return order3Contact;
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches by view id; only the sync button is wired to this listener.
			switch (v.getId()) {
			case R.id.btn_syn_user:
				sycLXR();
				break;
			default:
				break;
			}
		}
	};

	private void sycLXR() {
		// A new progress dialog is built on every sync. It shows in onStart and is dismissed in
		// onFinish, whatever the outcome.
		synDialog = new MyProgressDialog(carActivity,
				R.style.CustomProgressDialog, "正在同步联系人...");
		// The request uses the storeId stored in the preferences, while initContracts filters by
		// carActivity.storeId.
		String storeId = SharedPreferencesForOrder3Util.getInstance(carActivity)
				.getStoreId();
		// An empty storeId shows a prompt toast and sends no request.
		if (!TextUtils.isEmpty(storeId)) {
			String url = UrlInfo.queryOrderNewUserInfo(carActivity, storeId);
			GcgHttpClient.getInstance(carActivity).post(url, null,
					new HttpResponseListener() {
						@Override
						public void onStart() {
							synDialog.show();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Toast.makeText(carActivity, "联系人同步失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
							synDialog.dismiss();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject obj = new JSONObject(content);
								String resultcode = obj.getString("resultcode");
								// The local contacts are cleared only when resultcode equals
								// "0000" and orderUser is present and non-empty. Clearing happens
								// before parsing, so an exception partway through leaves only the
								// rows inserted before it.
								if ("0000".equals(resultcode)) {
									if (obj.has("orderUser")
											&& !TextUtils.isEmpty(obj
													.getString("orderUser"))) {
										JSONArray arr = obj
												.getJSONArray("orderUser");
										orderContactsDB.clearOrderContacts();
										Order3Parse parser = new Order3Parse(
												carActivity);
										for (int i = 0; i < arr.length(); i++) {
											JSONObject userObj = arr
													.getJSONObject(i);
											Order3Contact orderContacts = parser
													.parserContact(userObj);
											orderContactsDB
													.insertOrderContants(orderContacts);
										}
										// Rebuilds the dropdown from the new rows and reapplies
										// the stored selection.
										initContracts();
									} else {
										Toast.makeText(carActivity, "没有联系人信息",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(carActivity, "联系人同步失败",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(carActivity, "联系人同步失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else {
			Toast.makeText(carActivity, "请先选择客户", Toast.LENGTH_SHORT).show();
		}
	}

}
