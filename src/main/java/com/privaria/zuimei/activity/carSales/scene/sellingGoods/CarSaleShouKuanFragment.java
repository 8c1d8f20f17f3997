/*
 * Edits the car sales checkout inputs and the order contact for CarSaleShoppingCartActivity,
 * keeping each value in SharedPreferencesForCarSalesUtil rather than in fields. Text watchers
 * write every edit straight to preferences, and getMessage reads them back on view creation and on
 * each resume. The contact dropdown is filled from the local contact table for the activity's
 * storeId, and a saved contact id reselects an entry. The sync button fetches contacts from the
 * server, replaces the local table and rebuilds the dropdown. A chosen contact is stored on this
 * fragment, copied to the activity and saved by id.
 */
package com.privaria.zuimei.activity.carSales.scene.sellingGoods;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.carSales.bo.CarSalesContact;
import com.privaria.zuimei.activity.carSales.db.CarSalesContactsDB;
import com.privaria.zuimei.activity.carSales.util.SharedPreferencesForCarSalesUtil;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.parser.CarSalesParse;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.DropDown;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarSaleShouKuanFragment extends Fragment implements DropDown.OnResultListener {

	private final String TAG = "CarSaleShouKuanFragment";

	private EditText et_shoukuan, et_sub, et_leave_message;
	private DropDown dropdown_order3_contracts;
	private Button btn_syn_user;
	private LinearLayout ll_order3_contact;
	private CheckBox car_scale_clear;
	/**
	 * Set only in onResult, so it stays null until the user picks a contact in this fragment.
	 */
	private CarSalesContact order3Contact;
	private CarSalesContactsDB contactsDB = null;
	private List<CarSalesContact> carSalesContactsList = null;
	private CarSaleShoppingCartActivity carActivity = null;

	/**
	 * The cast means the host must be CarSaleShoppingCartActivity. contactsDB must exist before
	 * initContracts, and initView must run first because it assigns the dropdown that
	 * initContracts fills.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.car_scale_gethering_message, container, false);
		carActivity = (CarSaleShoppingCartActivity) getActivity();
		contactsDB = new CarSalesContactsDB(carActivity);
		initView(view);
		initContracts();
		return view;
	}

	private void initView(View view) {
		car_scale_clear = (CheckBox) view.findViewById(R.id.car_scale_clear);
		et_shoukuan = (EditText) view.findViewById(R.id.et_shoukuan);
		et_shoukuan.addTextChangedListener(skWatcher);
		et_sub = (EditText) view.findViewById(R.id.et_sub);
		et_sub.addTextChangedListener(jmWatcher);
		et_leave_message = (EditText) view.findViewById(R.id.et_leave_message);
		et_leave_message.addTextChangedListener(msgWatcher);
		dropdown_order3_contracts = (DropDown) view.findViewById(R.id.dropdown_order3_contracts);
		dropdown_order3_contracts.setOnResultListener(this);
		btn_syn_user = (Button) view.findViewById(R.id.btn_syn_user);
		btn_syn_user.setOnClickListener(listener);
		ll_order3_contact = (LinearLayout) view.findViewById(R.id.ll_order3_contact);
		// When getIsCarSalesUser returns 1 the contact row is hidden; any other value shows it.
		if(SharedPreferencesForCarSalesUtil.getInstance(carActivity).getIsCarSalesUser()==1){
			ll_order3_contact.setVisibility(View.GONE);
		}else{
			ll_order3_contact.setVisibility(View.VISIBLE);
		}
		// Called after the watchers are attached, so each setText fires them and writes the value
		// back. For example, a stored "0" is shown blank, and the watcher then stores "0" again.
		getMessage();
		car_scale_clear.setOnCheckedChangeListener(changeListner);
	}
	/**
	 * Checking the box stores status "1" and unchecking it stores "0".
	 */
	private CompoundButton.OnCheckedChangeListener changeListner = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				SharedPreferencesForCarSalesUtil.getInstance(carActivity).setIsStatus("1");
			}else{
				SharedPreferencesForCarSalesUtil.getInstance(carActivity).setIsStatus("0");
			}
		}

	};
	/**
	 * Reloads the saved inputs so values changed elsewhere show again when the screen returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getMessage();
	}

	/**
	 * "0" is what the watchers store for an empty amount, so it is shown as a blank field rather
	 * than as a zero.
	 */
	private void getMessage() {
		String sk = SharedPreferencesForCarSalesUtil.getInstance(carActivity).getShouKuan();
		et_shoukuan.setText("0".equals(sk)?"":sk);
		et_leave_message.setText(SharedPreferencesForCarSalesUtil.getInstance(carActivity).getLeaveMessage());
		String jm = SharedPreferencesForCarSalesUtil.getInstance(carActivity).getJianMian();
		et_sub.setText("0".equals(jm)?"":jm);
	}

	/**
	 * Each contact becomes a Dictionary whose did is the contactsId as text and whose ctrlCol is
	 * the user name. Also called after a sync to rebuild the list.
	 */
	private void initContracts() {
		carSalesContactsList = contactsDB.findAllCarSalesContactsByStoreId(carActivity.storeId);
		List<Dictionary> contactsList = new ArrayList<Dictionary>();
		for (int i = 0; i < carSalesContactsList.size(); i++) {
			CarSalesContact orderContacts = carSalesContactsList.get(i);
			Dictionary dic = new Dictionary();
			dic.setDid(String.valueOf(orderContacts.getContactsId()));
			dic.setCtrlCol(orderContacts.getUserName());
			contactsList.add(dic);
		}
		dropdown_order3_contracts.setSrcDictList(contactsList);
		initContractSelect(contactsList);
	}

	/**
	 * A saved id of 0 counts as no saved contact. Otherwise each did is parsed back to an int and
	 * the first entry that matches is selected.
	 */
	private void initContractSelect(List<Dictionary> srcList) {
		int contactId = SharedPreferencesForCarSalesUtil.getInstance(carActivity).getCarSalesContactId();
		if(contactId == 0 || srcList.size() <= 0){
			return;
		}
		for(int i=0;i<srcList.size();i++){
			Dictionary dic = srcList.get(i);
			if(contactId == Integer.parseInt(dic.getDid())){
				dropdown_order3_contracts.setSelected(dic);
				break;
			}
		}
	}

	/**
	 * Only the first entry of the result is used. The full contact is looked up by id and the
	 * activity's storeId, shared with the activity, and its id saved so initContractSelect can
	 * reselect it later.
	 */
	@Override
	public void onResult(List<Dictionary> result) {
		
		Dictionary dic = result.get(0);
		if(dic != null){
			order3Contact = contactsDB.findCarSalesContactByContactsIdAndStoreId(
					Integer.parseInt(dic.getDid()),carActivity.storeId);
			carActivity.carSalesContact = order3Contact;
			SharedPreferencesForCarSalesUtil.getInstance(carActivity).setCarSalesContactId(order3Contact.getContactsId());
		}
	}
	public CarSalesContact getCarSalesContact(){
		return order3Contact;
	}
	/**
	 * Only btn_syn_user is handled; any other view id does nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_syn_user:
				sycLXR();
				break;
			default:
				break;
			}
		}
	};
	TextWatcher skWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// Only the stored copy is completed, not the text in the field. For example "." is stored
		// as "0", ".5" as "0.5", "3." as "3.0", and an empty field as "0".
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
				SharedPreferencesForCarSalesUtil.getInstance(carActivity).setShouKuan(sk);
			} else {
				SharedPreferencesForCarSalesUtil.getInstance(carActivity).setShouKuan("0");
			}
		}
	};
	TextWatcher jmWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// Same rules as the amount watcher above, stored through setJianMian. For example "2." is
		// stored as "2.0".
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
				SharedPreferencesForCarSalesUtil.getInstance(carActivity).setJianMian(jm);
			} else {
				SharedPreferencesForCarSalesUtil.getInstance(carActivity).setJianMian("0");
			}
		}
	};
	TextWatcher msgWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// An empty field is stored as an empty string rather than "0".
		@Override
		public void afterTextChanged(Editable s) {
			String msg = s.toString();
			if (!TextUtils.isEmpty(msg)) {
				SharedPreferencesForCarSalesUtil.getInstance(carActivity).setLeaveMessage(msg);
			} else {
				SharedPreferencesForCarSalesUtil.getInstance(carActivity).setLeaveMessage("");
			}
		}
	};
	
	/**
	 * 同步联系人
	 */
	private Dialog synDialog = null;
	/**
	 * The store id comes from preferences, not from carActivity.storeId as in initContracts. With
	 * no store id the user is asked to choose a customer and nothing is sent.
	 */
	private void sycLXR() {
		
		synDialog = new MyProgressDialog(carActivity, R.style.CustomProgressDialog, "正在同步联系人...");
		String storeId = SharedPreferencesForCarSalesUtil.getInstance(carActivity).getStoreId();
		if(TextUtils.isEmpty(storeId)){
			Toast.makeText(carActivity, "请先选择客户", Toast.LENGTH_SHORT).show();
			return ;
		}
		String url = UrlInfo.queryOrderNewUserInfo(carActivity,storeId);
		// Posts with no parameters. The progress dialog is shown in onStart and dismissed in
		// onFinish.
		GcgHttpClient.getInstance(carActivity).post(url, null, new HttpResponseListener() {

			@Override
			public void onStart() {
				synDialog.show();
			}

			@Override
			public void onFailure(Throwable error, String content) {

				Toast.makeText(carActivity, "联系人同步失败", Toast.LENGTH_SHORT).show();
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
					// Only result code "0000" leads on; any other code shows the sync-failed
					// toast.
					if ("0000".equals(resultcode)) {
						// If orderUser is missing or has empty text, a no-contacts toast is shown
						// and the local table is left as it was.
						if(obj.has("orderUser") && !TextUtils.isEmpty(obj.getString("orderUser"))){
							JSONArray arr = obj.getJSONArray("orderUser");
							// The local table is cleared before the inserts, so the server list
							// replaces the stored contacts rather than merging with them.
							contactsDB.clearCarSalesContacts();
							CarSalesParse parser = new CarSalesParse(carActivity);
							for(int i=0;i<arr.length();i++){
								JSONObject userObj = arr.getJSONObject(i);
								CarSalesContact orderContacts = parser.parserContact(userObj);
								contactsDB.insertCarSalesContact(orderContacts);
							}
							// Rebuilds the dropdown from the new rows and reselects the saved
							// contact id if it is still present.
							initContracts();
						} else {
							Toast.makeText(carActivity, "没有联系人信息", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(carActivity, "联系人同步失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(carActivity, "联系人同步失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
