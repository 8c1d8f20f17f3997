/*
 * Lets the user type or scan a product code, then either keeps it locally or posts it to the
 * code-info service and acts on the reply. getObject builds the entry view. Outside table mode it
 * prefills that view from a saved submit item, and for table cells productCodeInTable wraps it in
 * a confirm/cancel dialog. Confirming goes through isNeedNet, which picks between setting the
 * value directly and calling getProductCodeInfo. A successful reply reaches showCodeInfo, which
 * saves at once for code type "4" and otherwise opens a popup whose confirm button saves, notifies
 * the listener and records compare results through setCompareResult. In table mode results go to
 * the ProductCodeInTableComp; otherwise they go to the CompDialog, shared preferences and the
 * hosting AbsFuncActivity.
 */
package com.privaria.zuimei.comp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.SubmitItemTempDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.func.AbsFuncActivity;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.listener.ProductCodeListener;
import com.privaria.zuimei.utility.PhoneModelManager;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCode extends Component {
	
	public Context myContext;
	public Func currentFunc;
	private View view = null;
	/**
	 * Kept as a field so the popup's confirm and back-key handlers can dismiss it.
	 */
	private PopupWindow popupWindow;
	/**
	 * Created in productCodeDialog; setProductCode and init write into it, so getObject must run
	 * before either is used.
	 */
	private EditText pCodeET = null;
	/**
	 * Only productCodeInTable creates this dialog; showProductCodeDialog and productScan check it
	 * for null.
	 */
	private Dialog dialog = null;
	/**
	 * Progress dialog shown when a code request starts and dismissed when it finishes.
	 */
	private Dialog loadDialog = null;
	private CompDialog compDialog;
	private ProductCodeInTableComp productCodeInTableComp;
	/**
	 * Receives field "4" of the reply and tableRow once a code is accepted.
	 */
	private ProductCodeListener productCodeListener;
	private int tableRow;
	
	/**
	 * Holds one of the TABLE_TYPE_* values; it is also sent to the server as the table_type
	 * parameter.
	 */
	public int table_type;	
	public  final static int TABLE_TYPE_MODULE   = 0x01;//模板
	public  final static int TABLE_TYPE_VISIT    = 0x02;//巡店
	public  final static int TABLE_TYPE_TABLE    = 0x03;//表格内
	
	private final String TAG = "ProductCode";
		
	/**
	 * Compared with value by isCodeUpdate; set from productCodeInTable's argument or, outside
	 * table mode, from the saved submit item in init.
	 */
	private String sCode;//用来记录点击按钮的时候的串码值
 
	/**
	 * Only stores collaborators; no view exists until getObject is called.
	 */
	public ProductCode(Context c, Func func, CompDialog compDialog) {
		this.myContext = c;
		this.currentFunc = func;
		this.compDialog = compDialog;
	}
	
	public void setProductTableType(int type){
		this.table_type = type;
	}
	/**
	 * Inflates the entry view, prefills it with the current value and hooks the scan button to
	 * productScan.
	 */
	private void productCodeDialog(final Func func) {
		view = View.inflate(myContext, R.layout.comp_product_code_dialog, null);
		pCodeET = (EditText) view.findViewById(R.id.et_pCode);
		pCodeET.setText(value);
		ImageButton scanBtn = (ImageButton) view.findViewById(R.id.btn_pCode_scanf);
		scanBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				productScan(func);
			}
		});

		// Mirrors every edit into value, so the confirm handlers read value rather than the
		// EditText.
		pCodeET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				value = s.toString();
				JLog.d(TAG, "value:"+value);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	/**
	 * Records the code held before editing in sCode, then shows a dialog hosting the entry view
	 * from getObject.
	 */
	public void productCodeInTable(final ProductCodeInTableComp productCodeInTableComp, String sCode){
		this.productCodeInTableComp = productCodeInTableComp;
		this.sCode = sCode;
		
		View tableCodeview = View.inflate(myContext, R.layout.comp_dialog, null);
		LinearLayout linearLayout = (LinearLayout) tableCodeview.findViewById(R.id.ll_compDialog);
		Button confirmBtn = (Button) tableCodeview.findViewById(R.id.comp_dialog_confirmBtn);
		Button cancelBtn = (Button) tableCodeview.findViewById(R.id.comp_dialog_cancelBtn);
		dialog = new Dialog(myContext, R.style.transparentDialog);
		
		// getObject rebuilds the entry view on each call; in table mode init does not load a saved
		// item.
		linearLayout.addView(getObject());

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes before validation, so an empty code leaves only the toast on
				// screen.
				dialog.dismiss();
				
				if(TextUtils.isEmpty(value)){
					ToastOrder.makeText(myContext, myContext.getResources().getString(R.string.please_imput_chuancode), Toast.LENGTH_SHORT).show();
				} else {
					if(isNeedNet()){
						getProductCodeInfo(currentFunc, value);
					} else {
						// On the local path only the in-table component is updated; other table
						// types change nothing here.
						if(table_type == TABLE_TYPE_TABLE){
							if(productCodeInTableComp != null){
								productCodeInTableComp.setValue(value);
								// Example: sCode "A1" and value "A2" make isCodeUpdate true, so
								// with code control "1" the stored compare content is cleared.
								if(isCodeUpdate() && "1".equals(currentFunc.getCodeControl())){
									productCodeInTableComp.setCompareContent("");//如果是本地，同时串码有更新，则将之前的content置空。
								}
							}
						}
					}
					
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Must run after getObject so pCodeET exists; it prefills the field with the cell's
		// current code.
		if(!TextUtils.isEmpty(sCode)){
			setProductCode(sCode);
		}
		
		dialog.setContentView(tableCodeview);
		dialog.show();
		// With cancelable off, the back key does not close the dialog; only the two buttons do.
		dialog.setCancelable(false);
	}
	
	/**
	 * Shows or hides the existing table dialog again, for example around a scan; does nothing if
	 * productCodeInTable never ran.
	 */
	public void showProductCodeDialog(boolean isShow){
		if(isShow){
			if(dialog != null && !dialog.isShowing()){
				dialog.show();
			}
		} else {
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * Only code type "3" together with code control "1" skips the server; any other pair,
	 * including nulls, returns true.
	 */
	public boolean isNeedNet(){
		boolean isNet = true;
		String code_type = currentFunc.getCodeType();
		String code_control = currentFunc.getCodeControl();
		if("3".equals(code_type) && "1".equals(code_control)){
			isNet = false;
		}
		return isNet;
	}
	

	/**
	 * Closes whichever dialog hosts the entry view, then starts the scan intent under
	 * requestCode(); if no intent is returned, the dialog stays closed and nothing launches.
	 */
	public void productScan(Func func) {
		if(table_type == TABLE_TYPE_TABLE && productCodeInTableComp != null){
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
		} else {
			if(compDialog != null){
				compDialog.dialog.dismiss();
			}
		}
		Intent i = PhoneModelManager.getIntent(myContext, true);
		if (i != null) {
			((Activity) myContext).startActivityForResult(i, requestCode());
		}
	}
	
	public int requestCode(){
		return 102;
	}
	

	/**
	 * Null or empty results are ignored, leaving the field and value unchanged.
	 */
	public void setProductCode(String result) {
		if (!TextUtils.isEmpty(result)) {
			pCodeET.setText(result);
			value = result;
		}
	}

	/**
	 * 验证串码信息
	 */
	public void getProductCodeInfo(final Func func, final String p_code) {
		
		// An empty code type stops here with a configuration toast, before any request is made.
		String code_type = func.getCodeType();
		
		if(TextUtils.isEmpty(code_type)){
			ToastOrder.makeText(myContext, myContext.getResources().getString(R.string.configure_false), Toast.LENGTH_SHORT).show();
			return;
		}
		// This query-string form is only logged; the request below sends the same six fields as
		// POST parameters.
		String urlString = UrlInfo.getUrlCodeInfo(myContext) + "?code="+p_code+"&code_type="+func.getCodeType()+"&table_id=" + func.getTargetid() + "&table_type="+table_type+
										"&is_code_update="+ func.getCodeUpdate()+"&compare_result="+func.getCodeControl();
		JLog.d(TAG, "获取串码信息URL：" + urlString);
		
		RequestParams params = new RequestParams();
		params.put("code", p_code);
		params.put("code_type", func.getCodeType());
		params.put("table_id", String.valueOf(func.getTargetid()));
		params.put("table_type", String.valueOf(table_type));
		params.put("is_code_update", func.getCodeUpdate());
		params.put("compare_result", func.getCodeControl());
		
		// onStart shows the progress dialog and onFinish hides it; a failure, a resultcode other
		// than "0000" or a parse exception all show the same network toast.
		GcgHttpClient.getInstance(myContext).post(UrlInfo.getUrlCodeInfo(myContext), params, new HttpResponseListener() {
			@Override
			public void onStart() {
				showloadDialog();
			}
			@Override
			public void onFailure(Throwable error, String content) {
				JLog.d(TAG, "result:" + content);
				ToastOrder.makeText(myContext, myContext.getResources().getString(R.string.network_isfalse_and_loading_fail), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinish() {
				if(loadDialog != null && loadDialog.isShowing()){
					loadDialog.dismiss();
				}
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				JLog.d(TAG, "result:" + content);
				try{
					JSONObject jsObj = new JSONObject(content);
					String resultcode = jsObj.getString("resultcode");
					// The match ignores case; a missing resultcode throws JSONException and lands
					// in the catch.
					if(resultcode.equalsIgnoreCase("0000")){
						showCodeInfo(func, content);
					} else {
						ToastOrder.makeText(myContext, myContext.getResources().getString(R.string.network_isfalse_and_loading_fail), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					JLog.d(TAG, "异常：" + e.getMessage());
					ToastOrder.makeText(myContext, myContext.getResources().getString(R.string.network_isfalse_and_loading_fail), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	

	/**
	 * Reparses the reply and reads keys "1" to "4" as strings only when isValid passes, leaving
	 * them null otherwise. Code type "4" accepts at once with no popup and without
	 * setCompareResult; every other type goes to the popup overload.
	 */
	private void showCodeInfo(Func func, String codeInfo) throws JSONException {
		JLog.d(TAG, "codeInfo:" + codeInfo);
		String one = null;
		String two = null;
		String three =null;
		String four = null;
		
		JSONObject jsObj = new JSONObject(codeInfo);
		
		if(isValid(jsObj, "1")){
			one = jsObj.getString("1");
			JLog.d(TAG, "1:"+one);
		}
		
		if(isValid(jsObj, "2")){
			two = jsObj.getString("2");
			JLog.d(TAG, "2:"+two);
		}
		
		if(isValid(jsObj, "3")){
			three = jsObj.getString("3");
			JLog.d(TAG, "3:"+three);
		}
		
		if(isValid(jsObj, "4")){
			four = jsObj.getString("4");
			JLog.d(TAG, "4:"+four);
		}
		
		if("4".equals(func.getCodeType())){
			if(table_type == TABLE_TYPE_TABLE && productCodeInTableComp != null){
				productCodeInTableComp.setValue(value);
			} else { 
				if(compDialog != null){
					compDialog.save();
				}
			}
			
			if(productCodeListener != null){
				productCodeListener.productCodeInfo(four,tableRow);
			}
			
		} else {
			showCodeInfo(jsObj, one, two, three, four, func);
		}
	}
	
	/**
	 * Shows a full-screen popup with the code, then fills it with a tip or detail sections chosen
	 * from the reply fields and from substrings of the code type.
	 */
	private void showCodeInfo(final JSONObject jsObj, final String one, final String two, String three,final String four, final Func func) throws JSONException{
		View view = View.inflate(myContext, R.layout.product_code_show_info_dialog, null);
		TextView code = (TextView) view.findViewById(R.id.tv_p_code);
		TextView tip  = (TextView) view.findViewById(R.id.pcode_tip);
		code.setText(value);
			
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		View parentView = ((Activity)(myContext)).findViewById(R.id.ll_btn_layout);
		popupWindow.showAtLocation(parentView, -2, 0, 0);
		
		Button confirmBtn = (Button) view.findViewById(R.id.pCode_info_confirmBtn);
		
		LinearLayout ll_info_1 = (LinearLayout) view.findViewById(R.id.ll_pCode_info_1);
		LinearLayout ll_info_2 = (LinearLayout) view.findViewById(R.id.ll_pCode_info_2);
		LinearLayout ll_info_3 = (LinearLayout) view.findViewById(R.id.ll_pCode_info_3);
		
		// When field "1" is "0", only that tip is shown and every detail section is skipped.
		if( !TextUtils.isEmpty(one) && one.equals("0")){
			tip.setVisibility(View.VISIBLE);
			tip.setText(myContext.getResources().getString(R.string.onhas_this_chuancode));
		} else {
			String code_type = func.getCodeType();
			
			// contains() is used, so a code type such as "12" enables both the "1" and "2"
			// sections.
			if(code_type.contains("1")){
				if(one != null && one.equals("1")){
					tip.setVisibility(View.VISIBLE);
					tip.setText(myContext.getResources().getString(R.string.has_this_chuancode));
				}
			}
			
			if(code_type.contains("2")){
				ll_info_2.setVisibility(View.VISIBLE);
				
				// Field "2" must be an array of objects; an empty array reveals ll_info_1 instead
				// of rows.
				JSONArray array = jsObj.getJSONArray("2");
				if(array.length() == 0){
					ll_info_1.setVisibility(View.VISIBLE);
				} else {
					for(int i=0; i< array.length(); i++){
						JSONObject obj = (JSONObject) array.get(i);
						if(obj != null){
							InfoDetailItem item = new InfoDetailItem(myContext);
							Iterator iterator = obj.keys();
							// Only the first key of each object becomes a row, and its value is
							// prefixed with five spaces.
							if(iterator.hasNext()){
								String key = (String) iterator.next();
								// This local value shadows the field, so the entered code is
								// untouched.
								String value = obj.getString(key);
								item.setName(key);
								item.setValue("     "+value);
								ll_info_2.addView(item.getView());
							}
						}
					}
				}
			}
			
			if(code_type.contains("3") && !TextUtils.isEmpty(three)){
				JSONObject obj = jsObj.getJSONObject("3");
				String code_control = currentFunc.getCodeControl();
				String compareContent="";
				if(obj.has("compare_content")){
					compareContent = obj.getString("compare_content");
				}
				
				// Compare content is shown only for code control "2" or "3" and only when it is
				// non-empty.
				if("2".equals(code_control) || "3".equals(code_control)){
					if(!TextUtils.isEmpty(compareContent)){
						ll_info_3.setVisibility(View.VISIBLE);
						TextView tv_pCode_match = (TextView) view.findViewById(R.id.tv_pCode_match);
						tv_pCode_match.setText(compareContent);
					}
				}
			}
		}
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		
		// Confirm dismisses, saves the same way as type "4", notifies the listener and then
		// records compare results.
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupWindow.dismiss();
				if(table_type == TABLE_TYPE_TABLE && productCodeInTableComp != null){
					productCodeInTableComp.setValue(value);
				} else {
					if(compDialog != null){
						compDialog.save();
					}
				}
				if(productCodeListener != null){
					productCodeListener.productCodeInfo(four,tableRow);
				}
			
				setCompareResult(jsObj, func);
			}
		});
		
		// Back dismisses the popup without saving, notifying the listener or recording compare
		// results.
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if(keyCode == KeyEvent.KEYCODE_BACK){
					popupWindow.dismiss();
					result = true;
				}
				return result;
			}
		});
	}
	
	/**
	 * Wraps one inflated name/value row added to the field "2" section.
	 */
	private class InfoDetailItem{
		
		private LinearLayout ll_info_detail_item;
			
		public InfoDetailItem(Context context){
			ll_info_detail_item = (LinearLayout) View.inflate(context, R.layout.pcode_info_item, null);
		}
				
		public void setName(String name){
			TextView pcode_item_name = (TextView) ll_info_detail_item.findViewById(R.id.pcode_item_name);
			pcode_item_name.setText(name);
		}
		
		public void setValue(String value){
			TextView pcode_item_value = (TextView) ll_info_detail_item.findViewById(R.id.pcode_item_value);
			pcode_item_value.setText(value);
		}
		
		public View getView(){
			return ll_info_detail_item;
		}
	}


	/**
	 * 根据串码对比结果记录提交控制及对比信息
	 * @param jsObj
	 * @param func 
	 */
	private void setCompareResult(JSONObject jsObj, Func func) {

		// Acts only when the reply has key "3". If field "1" is "0" and code control is "3" or
		// "4", it sets submit control to false and stores nothing else; otherwise it stores
		// result, content and rule ids, and any JSON error is caught and printed.
		try {
			
			if(jsObj.has("3")){
				if(jsObj.getString("1").equals("0")){
					if("3".equals(func.getCodeControl()) || "4".equals(func.getCodeControl())){
						//如果目前状态是已使用，且对比控制为不可继续提交，则提交控制记为false
						if(table_type != TABLE_TYPE_TABLE){
							((AbsFuncActivity)myContext).codeSubmitControl = false;
							
						} else {
							// In table mode the cell's flag is set; otherwise the hosting
							// activity's flag is set.
							productCodeInTableComp.codeSubmitControl = false;
						}
						return;
					}
				}
				
				JSONObject obj = jsObj.getJSONObject("3");
				compareResult(obj);
				compareContent(obj);
				compareRuleIds(obj);
				
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 *  将对比规则ids记录下来
	 * @param obj
	 * @throws JSONException 
	 */
	private void compareRuleIds(JSONObject obj) throws JSONException {

		// Outside table mode the ids are stored per target, e.g. target id 7 gives the key
		// "ids_7".
		if(obj != null && obj.has("compare_rule_ids")){
			String compare_rule_ids = obj.getString("compare_rule_ids");
			if(table_type == TABLE_TYPE_TABLE && productCodeInTableComp != null){
				productCodeInTableComp.setCompareRuleIds(compare_rule_ids);
			} else {
				SharedPreferencesUtil.getInstance(myContext).setCompareRuleIds("ids_"+currentFunc.getTargetid(), compare_rule_ids);
			}
		}
	}

	/**
	 * 记录compare_content
	 * @param obj
	 * @throws JSONException 
	 */
	private void compareContent(JSONObject obj) throws JSONException {
		
		// Outside table mode the content is stored per target, e.g. target id 7 gives the key
		// "content_7".
		if(obj != null && obj.has("compare_content")){
			String compare_content = obj.getString("compare_content");
			
			if(table_type == TABLE_TYPE_TABLE && productCodeInTableComp != null){
				productCodeInTableComp.setCompareContent(compare_content);
				
			} else {
				SharedPreferencesUtil.getInstance(myContext).setCompareContent("content_"+currentFunc.getTargetid(), compare_content);
			}
		}
		
	}

	/**
	 * 记录compare_result
	 * @param obj
	 * @throws JSONException 
	 */
	private void compareResult(JSONObject obj) throws JSONException {
		// Runs only for code control "3" or "4"; if is_success is absent, the submit flag keeps
		// its previous value.
		String code_control = currentFunc.getCodeControl();
		if("3".equals(code_control) || "4".equals(code_control)){
			if(obj != null && obj.has("is_success")){
				boolean is_success = obj.getBoolean("is_success");
				
				if(table_type != TABLE_TYPE_TABLE){
					((AbsFuncActivity)myContext).codeSubmitControl = is_success;
				} else {
					productCodeInTableComp.codeSubmitControl = is_success;
				}
			}
		}
	}
	/**
	 * 显示请求数据或者加载题目等待等
	 */
	private void showloadDialog() {
		// Replaces any showing progress dialog so only one is tracked and later dismissed by
		// onFinish.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
			loadDialog = null;
		}
		loadDialog = new MyProgressDialog(myContext,R.style.CustomProgressDialog,myContext.getResources().getString(R.string.initTable));
		loadDialog.show();
	}
	
	/**
	 * True only when the key exists, is not JSON null and its string form is non-empty; e.g.
	 * {"1":""} gives false and {"1":0} gives true.
	 */
	public boolean isValid(JSONObject jsObj, String key) throws  JSONException{
		boolean result = false;
		if(jsObj.has(key) && !jsObj.isNull(key)){
			String result_ = jsObj.getString(key);
			if(!"".equals(result_)){
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Builds a fresh entry view, then runs init to prefill it; productCodeDialog must come first
	 * because init writes to pCodeET.
	 */
	@Override
	public View getObject() {
		productCodeDialog(currentFunc);
		init();
		return view;
	}

	public String scanBtnName() {
		return myContext.getString(R.string.product_code_scan);
	}
	
	@Override
	public void setIsEnable(boolean enable) {
	}
	
	/**
	 * Outside table mode, loads the saved submit item from the temp DB when isLink is set and from
	 * the main DB otherwise. The lookup is keyed by plan, way, store, target, target type and func
	 * id.
	 */
	private void init() {
		
		
		if (table_type != TABLE_TYPE_TABLE){
			SubmitItem subItem = null;
			if(isLink){
				subItem = new SubmitItemTempDB(myContext).findSubmitItem(null,0, 
						planId, wayId, storeId, targetid, targetType, String.valueOf(currentFunc.getFuncId()));
			}else{
				subItem = new SubmitItemDB(myContext).findSubmitItem(null,0, 
						planId, wayId, storeId, targetid, targetType, String.valueOf(currentFunc.getFuncId()));
			}
			
			if (subItem != null) {
				String itemValue = subItem.getParamValue();
				pCodeET.setText(itemValue);
				// Setting sCode to the same value makes isCodeUpdate start out false.
				value = itemValue;
				sCode = value;
				JLog.d(TAG, "itemValue==>" + itemValue);
			} 
		}
		
	}
	
	public void setProductCodeListener(ProductCodeListener listener){
		this.productCodeListener = listener;
	}

	/**
	 * Row index handed back to the listener along with field "4".
	 */
	public void setTableRow(int tableRow) {
		this.tableRow = tableRow;
	}
	
	/**
	 * @return true 表示sCode与value不同，已经更新过串码的值，否则false
	 */
	public boolean isCodeUpdate(){
		//以防值为空时报错
		sCode = TextUtils.isEmpty(sCode)?"":sCode;
		// Null and empty both become "", so they compare equal; note that both fields are
		// rewritten as a side effect.
		value = TextUtils.isEmpty(value)?"":value;
		// Example: sCode null and value "" gives false; sCode "A1" and value "A2" gives true.
		return !sCode.equals(value);
	}
}
