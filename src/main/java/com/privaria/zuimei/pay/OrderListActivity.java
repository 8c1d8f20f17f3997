/*
 * Lists orders fetched from the replenish URL as an expandable list and pays for the rows the user
 * selects. Each group row shows a status cell, one cell per viewCoum column and a toggle that adds
 * or removes the row's map in selectList; its single child lists the extra unViewCoum fields.
 * payOrder turns selectList into payInfo, posts it on a worker thread, pulls orderNo and amount
 * out of the XML reply and hands the raw reply to orderHandler, which opens a confirmation dialog.
 * Confirming starts the UPPayAssist pay activity; onActivityResult reads its pay_result and shows
 * a result dialog, and on success the activity restarts itself to reload the list.
 */
package com.privaria.zuimei.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.UPPayAssist.UPPayAssist;
import com.unionpay.uppay.PayActivity;
import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.ReplenishSearchResult;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.list.activity.AbsSearchListActivity;
import com.privaria.zuimei.list.activity.ShowImageActivity;
import com.privaria.zuimei.list.activity.ShowTableActivity;
import com.privaria.zuimei.list.activity.TableListActivity;
import com.privaria.zuimei.parser.ReplenishParse;
import com.privaria.zuimei.utility.AmountUtils;
import com.privaria.zuimei.utility.HttpHelper;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.ELog;
import gcg.org.debug.JLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class OrderListActivity extends AbsSearchListActivity {

	/**
	 * These are compared without regard to case against the "pay_result" extra in
	 * onActivityResult; any other value shows no dialog.
	 */
	public static final String R_SUCCESS = "success";
	public static final String R_FAIL = "fail";
	public static final String R_CANCEL = "cancel";
	
	private final String TAG = "OrderListActivity";
	
	/**
	 * Holds the same map objects that dataList holds. contains and remove use Map.equals, which
	 * compares entries, so two rows with identical entries count as one selection.
	 */
	private List<Map<String, String>> selectList = new ArrayList<Map<String, String>>();
	
	/**
	 * Both values are passed unchanged to UPPayAssist.startPayByJAR together with the server
	 * reply.
	 */
	String spId = "0001";
	String sysprovider = "00000001";
	/**
	 * Read from the launching intent in getLayoutId (default 0); the value 2 hides the header
	 * selection icon, the per-row toggle and the ll_func_show_data view.
	 */
	private int pay_type;
	/**
	 * orderNo and amount are written by parseOrderInfo on the worker thread and read by the
	 * confirm and result dialogs; the dialogs' buttons reset both to "". r_state keeps the last
	 * pay_result so the result dialog's OK button can tell whether to reload.
	 */
	private String orderNo, amount, r_state;
	/**
	 * viewCoum supplies the cells of each group row; unViewCoum supplies the name/value pairs of
	 * the child panel.
	 */
	private List<Func> viewCoum;
	private List<Func> unViewCoum;
	/**
	 * Pixel width of each data column, set once in initTitle and reused by every group row.
	 */
	private int unitViewWidth;
	private Dialog loadDialog, confirmOrderDialog, payBackDialog;
	
	
	@Override
	protected int getLayoutId() {
		// Captured here so pay_type is already set when initTitle and the row builders check it.
		pay_type = getIntent().getIntExtra("pay_type", 0);
		return R.layout.pay_order_list;
	}
	
	@Override
	protected void initTitle(List<Func> viewCoum, LinearLayout ll_title) {
		if(pay_type == 2){
			findViewById(R.id.ll_func_show_data).setVisibility(View.GONE);
			findViewById(R.id.iv_order_head_isSelected).setVisibility(View.GONE);
		}
		
		// finish() does not end this method: a null list returns at once, but an empty list falls
		// through and builds a header holding only the status title.
		if ((viewCoum == null) || (viewCoum.isEmpty())) {
			ToastOrder.makeText(OrderListActivity.this, setString(R.string.pay_order_02),
					Toast.LENGTH_LONG).show();
			OrderListActivity.this.finish();
			if (viewCoum == null) {
				return;
			}
		}
		this.viewCoum = viewCoum;
		FuncDB funcDB = new FuncDB(this);
		// Fields that are not columns come from the local FuncDB and are shown only in the
		// expanded child panel.
		unViewCoum = funcDB.findFuncListReplenish(targetId, 0, null, null);

		// Every data column gets the same width; the status column below is fixed at 62 dip.
		unitViewWidth = computeViewWidth(viewCoum.size());
		TextView tv_title_1 = (TextView) View.inflate(OrderListActivity.this,
				R.layout.table_list_item_unit, null);
		tv_title_1.setLayoutParams(new LayoutParams(PublicUtils.convertDIP2PX(
				OrderListActivity.this, 62), LayoutParams.WRAP_CONTENT));
		tv_title_1.setText(setString(R.string.pay_order_state));
		tv_title_1.setTextColor(Color.rgb(255, 255, 255));
		tv_title_1.setTextSize(18f);
		ll_title.addView(tv_title_1);
		for (Func func : viewCoum) {
			TextView tv_title = (TextView) View.inflate(OrderListActivity.this,
					R.layout.table_list_item_unit, null);
			tv_title.setLayoutParams(new LayoutParams(unitViewWidth,
					LayoutParams.WRAP_CONTENT));
			tv_title.setText(func.getName());
			tv_title.setTextColor(Color.rgb(255, 255, 255));
			tv_title.setTextSize(18f);
			ll_title.addView(tv_title);
		}
	}


	/**
	 * 计算列宽
	 */
	protected int computeViewWidth(int showCount) {
		// The screen width is converted to dip, 102 dip is taken off, and the rest is split evenly
		// by integer division, with 100 dip as the floor. Example: 360 dip with 2 columns gives
		// 258 / 2 = 129 dip; with 3 columns 86 is raised to 100. The result is converted back to
		// pixels, and 0 columns give 0.
		int viewWidth;
		if (showCount == 0) {
			viewWidth = 0;
		} else {
			int realPX = getWindowManager().getDefaultDisplay().getWidth();
			int realDIP = PublicUtils.convertPX2DIP(OrderListActivity.this,
					realPX) - 102;
			viewWidth = realDIP / showCount;
			viewWidth = viewWidth > 100 ? viewWidth : 100;
			viewWidth = PublicUtils.convertDIP2PX(OrderListActivity.this,
					viewWidth);
		}
		return viewWidth;
	}
	
	
	/**
	 * 子线程解析后台返回的数据
	 */
	@Override
	protected List getDataListOnThread(String json) throws Exception {
		// Each map in the returned list is one order row, keyed by func id strings plus the
		// "status_name" and "patchid" keys read elsewhere in this class.
		ReplenishSearchResult searchResult = new ReplenishParse()
				.parseSearchResult(json);
		List<Map<String, String>> resultList = searchResult.getResultList();
		return resultList;
	}
	
	/**
	 * 请求URL
	 */
	@Override
	protected String getSearchUrl() {
		return UrlInfo.getUrlReplenish(OrderListActivity.this);
	}
	
	/**
	 * 请求参数
	 */
	@Override
	protected HashMap<String, String> getSearchParams() {
		// targetId and modType are sent as decimal strings under "taskid" and "type".
		HashMap<String, String> searchParams = new HashMap<String, String>();
		searchParams.put("taskid", "" + targetId);
		searchParams.put("type", "" + modType);
		return searchParams;
	}

	@Override
	protected int getCurChildrenCount(int groupPosition) {
		// Each order has exactly one child, the detail panel built by getCurChildView.
		return 1;
	}


	@Override
	protected View getCurGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final Map<String, String> itemData = (Map<String, String>) dataList.get(groupPosition);
		LinearLayout view;
		GroupViewHodler hodler;
		if (convertView == null) {
			view = (LinearLayout) View.inflate(OrderListActivity.this,
					R.layout.pay_order_list_item, null);
			hodler = new GroupViewHodler();
			hodler.iv_isExpanded = (ImageView) view
					.findViewById(R.id.iv_pay_isExpanded);
			hodler.iv_isSelected = (ImageView) view
					.findViewById(R.id.iv_pay_isSelected);
			// Cells are created only when no recycled view is given, one more than viewCoum for
			// the status cell. Reuse relies on viewCoum keeping the size it had when the holder
			// was built.
			hodler.tvs = new TextView[viewCoum.size() + 1];

			hodler.tvs[0] = (TextView) View.inflate(OrderListActivity.this,
					R.layout.replenish_list_item_unit, null);
			hodler.tvs[0].setLayoutParams(new LayoutParams(PublicUtils
					.convertDIP2PX(OrderListActivity.this, 62),
					LayoutParams.WRAP_CONTENT));
			view.addView(hodler.tvs[0]);
			for (int i = 1; i < hodler.tvs.length; i++) {
				hodler.tvs[i] = (TextView) View.inflate(OrderListActivity.this,
						R.layout.replenish_list_item_unit, null);
				// Data cells are 2 dip wider than their header title, which uses unitViewWidth
				// alone.
				hodler.tvs[i].setLayoutParams(new LayoutParams(unitViewWidth + PublicUtils
						.convertDIP2PX(OrderListActivity.this, 2),
						LayoutParams.WRAP_CONTENT));
				view.addView(hodler.tvs[i]);
			}
			view.setTag(hodler);
		} else {
			view = (LinearLayout) convertView;
			hodler = (GroupViewHodler) view.getTag();
		}

		hodler.tvs[0].setText(itemData.get("status_name"));
		String tvText;
		// tvs[0] holds the status, so data cells start at 1. j advances for every column, and
		// type 16 columns keep an empty cell under their title.
		int j = 1;
		for (Func func : viewCoum) {
			if(func.getType() == 16) {
			  j++;
			  continue;
			}
	
			// A missing key shows as an empty string, not "null".
			tvText = (itemData.get(func.getFuncId().toString()) != null ? itemData
					.get(func.getFuncId().toString()) : "");

			tvText = getShowValue(itemData, func, tvText);
			
			// These types render as links: the id stores the group position and the tag stores the
			// Func, which onClick uses to find the row and the field.
			if (func.getType() == 1
					|| func.getType() == 37
					|| func.getType() == 40
					|| func.getType() == 36
					|| func.getType() == 5
					|| func.getType() == 13) {
				hodler.tvs[j].setClickable(true);
				hodler.tvs[j].setClickable(true);
				hodler.tvs[j].setTextSize(16f);
				hodler.tvs[j].setTextColor(Color.rgb(0, 0, 255));
				hodler.tvs[j].getPaint().setUnderlineText(true);
				hodler.tvs[j].setOnClickListener(this);
				hodler.tvs[j].setId(groupPosition);
				hodler.tvs[j].setTag(func);
			} else {
				// A recycled cell may have been a link for an earlier row, so the plain style is
				// set again here.
				hodler.tvs[j].setTextSize(14f);
				hodler.tvs[j].setTextColor(Color.rgb(0, 0, 0));
				hodler.tvs[j].setClickable(false);
				hodler.tvs[j].setClickable(false);
				hodler.tvs[j].getPaint().setUnderlineText(false);
			}
			
			hodler.tvs[j].setText(tvText);
			j++;
		}
		
		// The toggle is hidden whenever pay_type is 2, so no rows can be selected and payOrder
		// stops at its empty-selection toast.
		if(pay_type == 2){
			hodler.iv_isSelected.setVisibility(View.GONE);
		}else{
			hodler.iv_isSelected.setVisibility(View.VISIBLE);
			if (!selectList.isEmpty() && selectList.contains(itemData)) {
				hodler.iv_isSelected.setImageResource(R.drawable.pay_y);
			} else {
				hodler.iv_isSelected.setImageResource(R.drawable.pay_n);
			}
			// isSelected监听事件。。。。。。
			hodler.iv_isSelected.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!selectList.isEmpty() && selectList.contains(itemData)) {
						selectList.remove(itemData);
						((ImageView) v).setImageResource(R.drawable.pay_n);
					} else {
						selectList.add(itemData);
						((ImageView) v).setImageResource(R.drawable.pay_y);
					}
				}
			});
		}
		
		// Only the expand icon reflects isExpanded; expanding itself is handled by the list.
		if (isExpanded) {
			hodler.iv_isExpanded.setImageResource(R.drawable.icon_reduce);
		} else {
			hodler.iv_isExpanded.setImageResource(R.drawable.icon_plus);
		}
		return view;
	}

	/**
	 * 子Item的View
	 */
	@Override
	protected View getCurChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final Map<String, String> itemData = (Map<String, String>) dataList.get(groupPosition);
		ViewGroup layout;

		// A fresh layout is inflated on every call; convertView is not reused.
		layout = (RelativeLayout) View.inflate(OrderListActivity.this, R.layout.table_list_item_children, null);

		LinearLayout ll_child = (LinearLayout) layout
				.findViewById(R.id.ll_table_list_item_children);
		// The child's action button is never shown on this screen.
		layout.findViewById(R.id.bt_table_list_item_children_do).setVisibility(View.GONE);
		boolean isShowCount = false;
		for (Func func : unViewCoum) {
			
			String s = itemData.get(func.getFuncId().toString()) != null ? itemData.get(func.getFuncId().toString())
							: "";

			// Empty values and type 16 fields are left out of the panel, as type 16 is skipped in
			// the group row.
			if (TextUtils.isEmpty(s) || func.getType() == 16)
				 continue;
			
			String tvValue = getShowValue(itemData, func, s);
			
			// getShowValue can still return empty text, and such fields are dropped too.
			if (!TextUtils.isEmpty(tvValue)) {
				LinearLayout ll_unit = (LinearLayout) View.inflate(
						OrderListActivity.this,
						R.layout.table_list_item_children_unit, null);
				TextView tv_name = (TextView) ll_unit.findViewById(R.id.tv_table_item_children_unit_name);
				TextView tv_value = (TextView) ll_unit.findViewById(R.id.tv_table_item_children_unit_value);
				tv_name.setText(func.getName());
				tv_value.setText(tvValue);
				
				// The same link types as in the group row, with the same id and tag, so onClick
				// handles both places alike.
				if(func.getType() == 1 || 
						  func.getType() == 37 ||
						  func.getType() == 40 || 
						  func.getType() == 36 || 
						  func.getType() == 5 || 
						  func.getType() == 13){
						tv_value.setTextSize(16f);
						tv_value.setTextColor(Color.rgb(0, 0, 255));
						tv_value.getPaint().setUnderlineText(true);
						tv_value.setOnClickListener(this);
						tv_value.setId(groupPosition);
						tv_value.setTag(func);
				}
				
				ll_child.addView(ll_unit);
				isShowCount = true;
			}
		}

		if (isShowCount) {
			ll_child.setVisibility(View.VISIBLE);
		} else {
			ll_child.setVisibility(View.GONE);
			// When no field has a value, an empty LinearLayout is returned so the expanded row
			// takes no space.
			layout = new LinearLayout(this);
		}

		return layout;
	}
	
	@Override
	public void onClick(View v) {
		// The row lookup happens before the tag check, so every view routed here must have an id
		// that is a valid index into dataList.
		final Map<String, String> clickItem = (Map<String, String>) dataList.get(v.getId());
		if (v.getTag() != null) {
			// A link with an empty value only shows a toast and returns without calling
			// super.onClick.
			if(!TextUtils.isEmpty(clickItem.get(((Func)v.getTag()).getFuncId().toString())) ){
				Intent intent = null;
				int type = ((Func)v.getTag()).getType();
				// Image-type values are passed as the image URL, type 5 values as table JSON, and
				// type 13 values as link JSON in the bundle field inherited by this class.
				if(type == 1 || type == 37 || type == 36 || type == 40){
					intent = new Intent(this,ShowImageActivity.class);
					intent.putExtra("imageUrl", clickItem.get(((Func)v.getTag()).getFuncId().toString()));
					intent.putExtra("imageName", ((Func)v.getTag()).getName());
				}else if(type == 5){
					intent = new Intent(this, ShowTableActivity.class);
					intent.putExtra("menuType", menuType);
					intent.putExtra("tableId", ((Func)v.getTag()).getTableId());
					intent.putExtra("funcName", ((Func)v.getTag()).getName());
					intent.putExtra("tableJson", clickItem.get(((Func)v.getTag()).getFuncId().toString()));
				}else if(type == 13){
					ELog.d("Open TableListActivity");
					intent = new Intent(this, TableListActivity.class);
					bundle.putInt("targetId", ((Func)v.getTag()).getMenuId());
					bundle.putInt("menuType",menuType);
					bundle.putInt("modType", modType);
					intent.putExtra("bundle", bundle);
					intent.putExtra("linkJson", clickItem.get(((Func)v.getTag()).getFuncId().toString()));
				}
				startActivity(intent);
			}else{
				ToastOrder.makeText(this, setString(R.string.pay_order_06), Toast.LENGTH_LONG).show();
				return;
			}
		}
		// Reached for views without a tag and, after a link has opened its activity, for link
		// cells too.
		super.onClick(v);
	}
	
	
	private class GroupViewHodler {
		public ImageView iv_isExpanded;
		public ImageView iv_isSelected;
		public TextView[] tvs;
	}


	public void payOrder(View v){
		// At least one row must be selected; this check also keeps getOrderInfo from running on an
		// empty list.
		if(selectList.isEmpty()){
			ToastOrder.makeText(this, setString(R.string.pay_order_09), Toast.LENGTH_LONG).show();
			return;
		}
		loadDialog = new MyProgressDialog(this, R.style.CustomProgressDialog, setString(R.string.pay_order_10));
		// The progress dialog stays up until orderHandler receives the worker thread's message.
		loadDialog.show();
		getUrlData(orderHandler);
	}
	
	
	/**
	 * Reports only whether the Wi-Fi radio is switched on, not whether it is connected;
	 * isWifiConnect checks that.
	 */
	private boolean isWIFIOpen(){
		WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
		return wifi.isWifiEnabled();
	}
	
	/**
	 * The positive button opens the system wireless settings screen; the negative button only
	 * closes the dialog.
	 */
	private void openNetworkSettings(){
    	new AlertDialog.Builder(this).setTitle(setString(R.string.pay_order_07))
    	 					 .setMessage(setString(R.string.pay_order_08))
    	 					 .setPositiveButton(setString(R.string.pay_order_open), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
										startActivity(intent);
									}
								})
    	 			.setNegativeButton(setString(R.string.pay_order_cancel), null)
    	 			.show();
    }
	
	
	public boolean isWifiConnect(){
		ConnectivityManager connetivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); 
		NetworkInfo mWifi = connetivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi.isConnected();
	}

	
	
	/**
	 * The handler is created as a field of the activity, so it is bound to the main thread's
	 * looper and may touch dialogs. A null or empty reply shows the failure toast; otherwise the
	 * reply goes on to the confirmation dialog. msg.what is not read.
	 */
	public Handler orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (loadDialog != null && loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
			if(TextUtils.isEmpty((String)msg.obj)){
				ToastOrder.makeText(OrderListActivity.this,
						setString(R.string.pay_order_11),
						Toast.LENGTH_LONG).show();	
			}else{
				goToPayOrder((String) msg.obj);
			}
		}
	};
	
	
	public void getUrlData(final Handler handler) {
		new Thread() {
			// Runs off the main thread because connectPost blocks on the network.
			public void run() {
				String payData;
				String payInfo = getOrderInfo();
				Map<String, String> params = new HashMap<String, String>();
				params.put("phoneno", PublicUtils.receivePhoneNO(OrderListActivity.this.getApplicationContext()));
				params.put("payInfo", payInfo);
				payData = new HttpHelper(OrderListActivity.this).connectPost(UrlInfo.getUrlPayInfo(OrderListActivity.this), params);
				try {
					// If payData is null, getBytes throws, the exception is caught and printed,
					// and the null is still sent to the handler, which shows the failure toast.
					// Parse errors are handled the same way, and the raw reply is sent anyway.
					InputStream  is = new ByteArrayInputStream(payData.getBytes("UTF-8"));
					parseOrderInfo(is);
				} catch (Exception e) {
					e.printStackTrace();
				}
				JLog.d(TAG, "payData==>"+payData);
				Message msg = new Message();
                msg.what = 1;
                msg.obj = payData;
                handler.sendMessage(msg);
			}
		}.start();
	}
	
	
	
	/**
	 * Reads the "id" attribute of the first order element and the text of the first transAmount
	 * element, which is passed through AmountUtils.changeF2Y. A missing attribute yields null,
	 * which TextUtils.isEmpty treats as empty, so the loop keeps going to the end of the document.
	 */
	protected void parseOrderInfo(InputStream is) throws Exception{
		XmlPullParser xpParser = Xml.newPullParser();
		xpParser.setInput(is,"UTF-8"); 
		int event = xpParser.getEventType();
		// The loop stops as soon as both orderNo and amount are non-empty. Because of this, both
		// are reset to "" before parsing, so the next order's response fills them again.
		orderNo = "";
		amount = "";
		while ((TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(amount)) && event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				if("order".equals(xpParser.getName())){
					orderNo = xpParser.getAttributeValue(null, "id");
				}else if("transAmount".equals(xpParser.getName())){
					amount = AmountUtils.changeF2Y(xpParser.nextText());
				}
				break;

			default:
				break;
			}
			event = xpParser.next();
		}
	}
	
	private void convertAmount(){
		JLog.d(TAG, "amount 之前==>"+amount);
		if(amount.startsWith("0")){
			amount = amount.substring(1);
			convertAmount();
		}else{
			amount = (TextUtils.isEmpty(amount.substring(0, amount.length()-2))? "0": amount.substring(0, amount.length()-2))
					+"."+(
							amount.substring(amount.length()-2, amount.length()).length() == 1 ? 
									"0"+amount.substring(amount.length()-2, amount.length()) : amount.substring(amount.length()-2, amount.length())
					   );
		}
		JLog.d(TAG, "amount 之后==>"+amount);
	}
	
	
	protected String getOrderInfo(){
		// Example: targetId 12 and selected rows with patchid 7 and 9 give
		// "[{moduleId:12,patchId:7},{moduleId:12,patchId:9}]". Keys are not quoted.
		StringBuilder order = new StringBuilder("[");
		for (Map<String, String> map : selectList) {
			order.append("{").append("moduleId:").append(targetId).append(",")
						 .append("patchId:").append(map.get("patchid")).append("}").append(",");
		}
		// Removes the trailing comma; on an empty selection it would remove the opening bracket
		// instead, which payOrder prevents.
		order.deleteCharAt(order.length() - 1);
		return order.append("]").toString();
	}
	
	private boolean needSetProxy(Context m_contex){
		  boolean flag;
		  boolean result = true;
		  ConnectivityManager manager = (ConnectivityManager) m_contex.getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo mobNetInfo = manager.getActiveNetworkInfo();
		  if(mobNetInfo == null || "WIFI".equals(mobNetInfo.getTypeName())){
		      flag = false;
		  }else{
		      String str = mobNetInfo.getSubtypeName();
		      if(str.toLowerCase().contains("cdma")){
		           String host = Proxy.getDefaultHost();
		           int port = Proxy.getDefaultPort();
		           flag = result;
		           if(host == null)
		                 result = false;
		           else
		                 result = port != -1 ? flag : false;
		            flag = result;
		           return flag;
		      }else{
		           String s = mobNetInfo.getExtraInfo();
		           if(s != null && s.contains("wap")){
		                 return result;
		           }
		           return false;
		      }
		  }
		  return flag;
		}
	
	private void goToPayOrder(String orderInfo){
		// Shows the orderNo and amount that parseOrderInfo stored before the handler called this
		// method.
		LinearLayout ll_confirm = (LinearLayout) View.inflate(this, R.layout.confirm_order, null);
		((TextView)ll_confirm.findViewById(R.id.tv_confirm_order_no)).setText(orderNo);
		((TextView)ll_confirm.findViewById(R.id.tv_confirm_order_sum)).setText(amount+" "+setString(R.string.pay_order_yuan));
		// The whole server reply, not only the parsed fields, is passed to the payment library.
		final String order = orderInfo;
		ll_confirm.findViewById(R.id.bt_confirm_order_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Payment starts only over a connected Wi-Fi network: radio on but not connected
				// shows a toast, and radio off offers the settings dialog, whatever the mobile
				// data state.
				if(isWIFIOpen()){ 
					if(!isWifiConnect()){
						ToastOrder.makeText(OrderListActivity.this, setString(R.string.pay_order_01),Toast.LENGTH_LONG).show();
						return;
					}
					if(confirmOrderDialog != null && confirmOrderDialog.isShowing()){
						confirmOrderDialog.dismiss();
					}
					JLog.d(TAG, "start pay");
					UPPayAssist.startPayByJAR(OrderListActivity.this, PayActivity.class, spId, sysprovider, order, true);
				}else{
					openNetworkSettings();
				}
			}
		});
		ll_confirm.findViewById(R.id.bt_confirm_order_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// orderNo and amount are cleared only if the dialog was still showing, so a later
				// result dialog does not show stale values.
				if(confirmOrderDialog != null && confirmOrderDialog.isShowing()){
					confirmOrderDialog.dismiss();
					orderNo = "";
					amount = "";
				}
			}
		});
		confirmOrderDialog = new AlertDialog.Builder(this).setInverseBackgroundForced(true).setView(ll_confirm)
				.setCustomTitle(View.inflate(this, R.layout.confirm_order_head, null))
				.create();
		confirmOrderDialog.show();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry no data, or an empty pay_result, show no dialog; the superclass is
		// still called in every case.
		if (data != null) {
			r_state = data.getExtras().getString("pay_result");
			if (!TextUtils.isEmpty(r_state)) {
				JLog.d(TAG, "支付结果 ==== >>>>"+r_state);
				if (r_state.equalsIgnoreCase(R_SUCCESS)) {
					afterResult(R.drawable.pay_ok, setString(R.string.pay_order_03));
					// After a successful payment the paid rows are dropped from the selection.
					selectList.clear();
				} else if (r_state.equalsIgnoreCase(R_FAIL)) {
					afterResult(R.drawable.pay_fail, setString(R.string.pay_order_04));
				} else if (r_state.equalsIgnoreCase(R_CANCEL)) {
					afterResult(R.drawable.pay_fail, setString(R.string.pay_order_05));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private void afterResult(int resResultIcon, String result){
		// The dialog reads orderNo and amount as they are when it is shown.
		payBackDialog = new AlertDialog.Builder(this).setInverseBackgroundForced(true)
				.setCustomTitle(View.inflate(this, R.layout.confirm_order_back_head, null)).setView(getPayBackView(resResultIcon, result)).create();
		payBackDialog.show();
	}
	
	private LinearLayout getPayBackView(int icon_res, String showMsg){
		LinearLayout ll_confirm = (LinearLayout) View.inflate(this, R.layout.confirm_order_back, null);
		LinearLayout ll_realult = (LinearLayout) ll_confirm.findViewById(R.id.ll_pay_reasult);
		// The success icon picks the success background; both the fail and cancel results get the
		// other color.
		if(icon_res == R.drawable.pay_ok){
			ll_realult.setBackgroundResource(R.color.pay_success);
		}else{
			ll_realult.setBackgroundResource(R.color.pay_file);
		}
		((TextView)ll_confirm.findViewById(R.id.tv_order_pay_state)).setText(showMsg);
		((ImageView)ll_confirm.findViewById(R.id.iv_order_pay_state)).setImageResource(icon_res);
		((TextView)ll_confirm.findViewById(R.id.tv_confirm_order_no)).setText(orderNo);
		((TextView)ll_confirm.findViewById(R.id.tv_confirm_order_sum)).setText(amount+" "+setString(R.string.pay_order_yuan));
		LinearLayout layout = (LinearLayout) ll_confirm.findViewById(R.id.ll_order_content);
		((Button)ll_confirm.findViewById(R.id.bt_order_back_ok)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(payBackDialog != null && payBackDialog.isShowing()){
					payBackDialog.dismiss();
					orderNo = "";
					amount = "";
					// Only a successful payment reloads the list: a new instance of this activity
					// is started with the inherited module and menuType, and this one finishes.
					if(r_state.equalsIgnoreCase(R_SUCCESS)){
						//...关闭现在的页面开启一个新的（刷新此页面）
						Bundle payBundle = new Bundle();
						payBundle.putInt("targetId", module.getMenuId());
						payBundle.putSerializable("module", module);
						payBundle.putInt("menuType", menuType);
						Intent payIntent = new Intent(OrderListActivity.this,OrderListActivity.class);
						payIntent.putExtra("bundle", payBundle);
						startActivity(payIntent);
						finish();
					}
				}
			}
		});
		return ll_confirm;
	}
	
	
	@Override
	protected void onDestroy() {
		// All three dialogs are dismissed here so that none outlives the activity's window.
		if(loadDialog != null && loadDialog.isShowing()){
			loadDialog.dismiss();
		}
		if(payBackDialog != null && payBackDialog.isShowing()){
			payBackDialog.dismiss();
		}
		if(confirmOrderDialog != null && confirmOrderDialog.isShowing()){
			confirmOrderDialog.dismiss();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Despite its name this only reads a string resource and returns it.
	 */
	private String setString(int stringId) {
		return getResources().getString(stringId);
	}
}
