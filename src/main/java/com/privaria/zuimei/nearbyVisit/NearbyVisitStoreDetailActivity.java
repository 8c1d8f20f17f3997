/*
 * Shows one store picked from a nearby-visit list and sends the user on to visiting, history or
 * store-info screens. onCreate reads the menu id and a JSON store record from the intent, loads
 * the menu's modules from the local database, binds the views, then fills the title, address,
 * contacts and extra rows from the record. Module types decide which bottom buttons and history
 * choices appear. The locate icon and the address row start a location fix; its result comes back
 * through onReceiveResult and, depending on locationType, either opens a map or offers to upload
 * the new store position. The store coordinates are shared by the map launch, the address row and
 * the upload.
 */
package com.privaria.zuimei.nearbyVisit;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.bo.Module;
import com.privaria.zuimei.database.ModuleDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.location.ReceiveLocationListener;
import com.privaria.zuimei.location2.LocationFactoy;
import com.privaria.zuimei.nearbyVisit.view.NearbyVisitStoreDetailItem;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.SharedPreferencesUtilForNearby;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyVisitStoreDetailActivity extends AbsBaseActivity implements ReceiveLocationListener {

	private TextView tv_nearby_store_title;
	private ImageView iv_nearby_visit_location;// 定位 获取门店地址信息
	private LinearLayout ll_nearby_store_info_location;// 门店地址
	private LinearLayout ll_nearby_store_info_contacts;// 门店联系方式
	private LinearLayout ll_nearby_store_info;// 门店信息
	private LinearLayout ll_nearby_store_info_contacts_line;// 门店联系方式
	private TextView tv_nearby_visit_detail_btn_data;// 数据模板
	private TextView tv_nearby_visit_detail_btn_history;// 历史
	private TextView tv_nearby_visit_detail_btn_store_info;// 门店信息
	private TextView tv_nearby_visit_detail_btn_visit;// 开始拜访
	private LinearLayout ll_nearby_visit_detail_btn_data;// 数据模板
	private LinearLayout ll_nearby_visit_detail_btn_history;// 历史
	private LinearLayout ll_nearby_visit_detail_btn_store_info;// 门店信息
	private LinearLayout ll_nearby_visit_detail_btn_visit;// 开始拜访
	private String patchId;
	private String storeName;
	private int storeId;
	private String menuId;// 目标大类id
	private String storeInfoData;
	private double storeLon; // 门店经度
	private double storeLat; // 门店纬度
	private TextView tv_nearby_store_info_location;// 门店地址 没有获取地址的时候需要显示
	private TextView tv_nearby_store_info_contacts;// 门店联系方式
	// 定位loader
	private Dialog locationLoadingDialog;
	// 地图
	public static final String KEY = "YOUR_MAP_KEY";
	/**
	 * Filled by initKey in every onCreate; being static, the values are shared by all instances of
	 * this activity.
	 */
	private static String mAppName = null;
	private static int mDensityDpi = 0;
	private static String mAppPath = null;
	// 类型：是地图 还是门店信息
	private int locationType;
	private final int LOCATION_TYPE_MAP=1;
	private final int LOCATION_TYPE_STORE=2;
	private final int LOCATION_TYPE_LOCATION=3;
	/**
	 * Loaded from the database before initWidget runs; the button checks and the history popup
	 * read it, so it must not be reassigned while the screen is up.
	 */
	private List<Module> moduleList=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_visit_store_detail_activity);
		// The order matters: initModuleList parses menuId, which getIntentData sets first.
		// initWidget reads moduleList, and initStoreInfo writes into views that only initWidget
		// looks up.
		getIntentData();
		initModuleList();
		initWidget();
		initStoreInfo(storeInfoData);
		// 注册receive
		this.registerReceiver(receive, new IntentFilter("BROADCAST_ACTION_NEARBY_COPY"));
		// 初始化地图参数
		initKey();
	}

	/**
	 * 初始化地图参数
	 * 
	 */
	private void initKey() {
		// Stores the map folder under the SD card path, an app name and the screen density in the
		// static fields; nothing else in this class reads them.
		mAppPath = Constants.SDCARD_PATH + "/mapbar/app";
		mAppName = "GRIRMS4.0";
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		mDensityDpi = dm.densityDpi;
	}

	private void getIntentData() {
		this.storeInfoData = this.getIntent().getStringExtra("storeInfoData");
		this.menuId = this.getIntent().getStringExtra("menuId");
	}
   /**
    * 初始化门店定位 没有经纬度 没有地址
    * @param address
    */
	private void initStoreLocation(String address) {
		// Only positive latitude and longitude count as a known position. Zero, the default before
		// any record or upload, and negative values show the locate icon and the no-position text.
		if (storeLat>0 && storeLon>0) {
			if (TextUtils.isEmpty(address)) {
				this.tv_nearby_store_info_location.setText(setString(R.string.nearby_visit_13));
			}else{
				this.tv_nearby_store_info_location.setText(address);
			}
			this.iv_nearby_visit_location.setVisibility(View.GONE);
		} else {
			this.iv_nearby_visit_location.setVisibility(View.VISIBLE);
			this.tv_nearby_store_info_location.setText(setString(R.string.nearby_visit_14));
		}
		// The listener is replaced on every call. Tapping the row asks for a fix whose result
		// opens the map with both the device and the store position.
		this.ll_nearby_store_info_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				location(LOCATION_TYPE_MAP);
			}
		});
	}

	/**
	 * 初始化联系方式
	 * 
	 * @param contracats
	 */
	private void initContacts(String contracats) {
		// An empty value hides both the contact row and its divider row.
		if (TextUtils.isEmpty(contracats)) {
			this.ll_nearby_store_info_contacts.setVisibility(View.GONE);
			this.ll_nearby_store_info_contacts_line.setVisibility(View.GONE);
		} else {
			this.ll_nearby_store_info_contacts.setVisibility(View.VISIBLE);
			this.ll_nearby_store_info_contacts_line.setVisibility(View.VISIBLE);
			this.tv_nearby_store_info_contacts.setText(contracats);
		}
	}

	/**
	 * 初始化门店信息
	 * 
	 * @param data
	 */
	private void initStoreInfo(String data) {

		JLog.d(TAG, data);
		try {
			// Expects an outer array whose first element is itself an array. Index 0 of that inner
			// array holds the patch id, index 1 the store id, index 2 the header string, and every
			// later index one label/value row.
			JSONArray array = new JSONArray(data);
			
			if (array != null && array.length() > 0) {
				JSONArray storeInfoArr = array.getJSONArray(0);
				for (int i = 0; i < storeInfoArr.length(); i++) {
					if (i == 0) {
						Object ojb = storeInfoArr.get(i);
						// The patch id is taken only when the value is an Integer or a Long;
						// otherwise patchId stays null and is passed on as null.
						if(ojb!=null && (ojb instanceof Long || ojb instanceof Integer)){
						   Long patchIdTmp= storeInfoArr.getLong(i);
						    if (patchIdTmp != null) {
							// 门店编码
							this.patchId = String.valueOf(storeInfoArr.getLong(i));
							}
						}
						
					} else if (i == 1) {
						// 门店ID
						this.storeId = storeInfoArr.getInt(i);
					} else if (i == 2) {
						// Header fields, split on the literal "~$$": [unused, name, longitude,
						// latitude, address, contacts]. split drops trailing empty strings, so
						// "7~$$Shop~$$121.5~$$31.2~$$~$$" gives length 4: the name is Shop,
						// latitude 31.2 and longitude 121.5, and the address and contacts fall
						// back to empty. Lengths other than 2, 4, 5 and 6 leave the title and both
						// rows untouched.
						String[] storeDataArr = storeInfoArr.getString(i).split("\\~\\$\\$");
						if (storeDataArr != null) {
							if (storeDataArr.length == 2) {
								this.storeName = storeDataArr[1];
								this.setTitle(this.storeName);
								initStoreLocation("");
								initContacts("");
							} else if (storeDataArr.length == 4) {
								// 门店名字
								this.storeName = storeDataArr[1];
								this.setTitle(this.storeName);
								// 门店经纬度
								if (!TextUtils.isEmpty(storeDataArr[3]) && !TextUtils.isEmpty(storeDataArr[2])) {
									// Index 3 goes in as latitude and index 2 as longitude. A
									// non-numeric value throws NumberFormatException, which the
									// catch below reports as a data error.
									this.setStroeLatLon(Double.parseDouble(storeDataArr[3]), Double.parseDouble(storeDataArr[2]));
								}
								initStoreLocation("");
								// 门店联系方式
								initContacts("");
							} else if (storeDataArr.length == 5) {
								// 门店名字
								this.storeName = storeDataArr[1];
								this.setTitle(this.storeName);
								// 门店经纬度
								if (!TextUtils.isEmpty(storeDataArr[3]) && !TextUtils.isEmpty(storeDataArr[2])) {
									this.setStroeLatLon(Double.parseDouble(storeDataArr[3]), Double.parseDouble(storeDataArr[2]));
								}
								// 门店地址
								if (!TextUtils.isEmpty(storeDataArr[4])) {
									// A length-5 header never calls initContacts, so the contact
									// rows keep their layout visibility.
									initStoreLocation(storeDataArr[4]);
								} else {
									initStoreLocation("");
								}
								
							}else if (storeDataArr.length == 6) {
								// 门店名字
								this.storeName = storeDataArr[1];
								this.setTitle(this.storeName);
								// 门店经纬度
								if (!TextUtils.isEmpty(storeDataArr[3]) && !TextUtils.isEmpty(storeDataArr[2])) {
									this.setStroeLatLon(Double.parseDouble(storeDataArr[3]), Double.parseDouble(storeDataArr[2]));
								}
								// 门店地址
								if (!TextUtils.isEmpty(storeDataArr[4])) {
									initStoreLocation(storeDataArr[4]);
								} else {
									initStoreLocation("");
								}
								// 门店联系方式
								if (!TextUtils.isEmpty(storeDataArr[5])) {
									initContacts(storeDataArr[5]);
								} else {
									initContacts("");
								}
							}
						} else {
							this.setTitle("");
						}
					} else {
						// 其余项：名称~$$值
						String[] leafArr = storeInfoArr.getString(i).split("\\~\\$\\$");
						NearbyVisitStoreDetailItem detailItem = new NearbyVisitStoreDetailItem(this);
						// "Size~$$200" gives the label Size and the value 200. "Size~$$" splits to
						// just ["Size"] because of the trailing-empty rule, so its value is empty.
						if (leafArr != null && leafArr.length == 2) {
							detailItem.setData(leafArr[0], leafArr[1]);
						} else {
							detailItem.setData(leafArr[0], "");
						}
						this.ll_nearby_store_info.addView(detailItem.getView());
					}
				}
			}
		} catch (Exception e) {
			// Any JSON, index, type or number failure lands here. Views already filled before the
			// failure stay as they are.
			e.printStackTrace();
			ToastOrder.makeText(this, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置门店经纬度
	 * 
	 * @param lat
	 * @param lon
	 */
	private void setStroeLatLon(double lat, double lon) {
		this.storeLat = lat;
		this.storeLon = lon;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	private void setTitle(String title) {
		// This overload takes a String, so string calls here set the in-layout title view and not
		// the window title.
		this.tv_nearby_store_title.setText(title);
	}

	/**
	 * 初始化组件
	 */
	private void initWidget() {
		this.tv_nearby_store_title = (TextView) this.findViewById(R.id.tv_nearby_store_title);
		this.iv_nearby_visit_location = (ImageView) this.findViewById(R.id.iv_nearby_visit_location);
		this.iv_nearby_visit_location.setOnClickListener(listener);
		this.ll_nearby_store_info = (LinearLayout) this.findViewById(R.id.ll_nearby_store_info);
		
		this.ll_nearby_visit_detail_btn_data = (LinearLayout) this.findViewById(R.id.ll_nearby_visit_detail_btn_data);
		this.ll_nearby_visit_detail_btn_data.setOnClickListener(listener);
		
		this.ll_nearby_visit_detail_btn_history = (LinearLayout) this.findViewById(R.id.ll_nearby_visit_detail_btn_history);
		this.ll_nearby_visit_detail_btn_history.setOnClickListener(listener);
		this.ll_nearby_visit_detail_btn_store_info = (LinearLayout) this.findViewById(R.id.ll_nearby_visit_detail_btn_store_info);
		this.ll_nearby_visit_detail_btn_store_info.setOnClickListener(listener);
		this.ll_nearby_visit_detail_btn_visit = (LinearLayout) this.findViewById(R.id.ll_nearby_visit_detail_btn_visit);
		this.ll_nearby_visit_detail_btn_visit.setOnClickListener(listener);

		this.tv_nearby_visit_detail_btn_data = (TextView) this.findViewById(R.id.tv_nearby_visit_detail_btn_data);
		this.tv_nearby_visit_detail_btn_history = (TextView) this.findViewById(R.id.tv_nearby_visit_detail_btn_history);
		this.tv_nearby_visit_detail_btn_store_info = (TextView) this.findViewById(R.id.tv_nearby_visit_detail_btn_store_info);
		this.tv_nearby_visit_detail_btn_visit = (TextView) this.findViewById(R.id.tv_nearby_visit_detail_btn_visit);
		// The four button labels come from preferences stored for this menu id.
		this.tv_nearby_visit_detail_btn_data.setText(SharedPreferencesUtilForNearby.getInstance(this).getNearbyBtnMdl(this.menuId));
		this.tv_nearby_visit_detail_btn_history.setText(SharedPreferencesUtilForNearby.getInstance(this).getNearbyBtnHistry(menuId));
		this.tv_nearby_visit_detail_btn_store_info.setText(SharedPreferencesUtilForNearby.getInstance(this).getNearbyBtnStore(this.menuId));
		this.tv_nearby_visit_detail_btn_visit.setText(SharedPreferencesUtilForNearby.getInstance(this).getNearbyBtnVisit(this.menuId));
		this.ll_nearby_store_info_location = (LinearLayout) this.findViewById(R.id.ll_nearby_store_info_location);
		this.ll_nearby_store_info_contacts = (LinearLayout) this.findViewById(R.id.ll_nearby_store_info_contacts);
		this.ll_nearby_store_info_contacts_line = (LinearLayout) this.findViewById(R.id.ll_nearby_store_info_contacts_line);
		this.tv_nearby_store_info_location = (TextView) this.findViewById(R.id.tv_nearby_store_info_location);
		this.tv_nearby_store_info_contacts = (TextView) this.findViewById(R.id.tv_nearby_store_info_contacts);
	
			//拜访按钮
			if (visitBtnShowControl()) {
				// Buttons are only ever made visible here. When their condition fails they keep
				// the visibility set in the layout.
				ll_nearby_visit_detail_btn_visit.setVisibility(View.VISIBLE);
			}
			//数据模板 目前暂不显示
			ll_nearby_visit_detail_btn_data.setVisibility(View.GONE);
			
			//历史按钮
			if (histryBtnShowControl()) {
				ll_nearby_visit_detail_btn_history.setVisibility(View.VISIBLE);
			}
			
			//门店信息
			if (!TextUtils.isEmpty(SharedPreferencesUtilForNearby.getInstance(this).getNearbyStoreInfo(this.menuId))) {
				ll_nearby_visit_detail_btn_store_info.setVisibility(View.VISIBLE);
			}
	}
    /**
     * 拜访按钮展示控制
     * @return
     */
	private boolean visitBtnShowControl(){
		boolean flag=false;
		// Returns on the first module of type 1; an empty list gives false.
		if (!moduleList.isEmpty()) {
			for (int i = 0; i < moduleList.size(); i++) {
				Module mdl=moduleList.get(i);
				if (mdl.getType()==1) {
					flag=true;
					return flag ;
				}
			}
		}
		return flag ;
	}
	/**
	 * 历史按钮展示控制
	 * @return
	 */
	private boolean histryBtnShowControl(){
		boolean flag=false;
		if (!moduleList.isEmpty()) {
			for (int i = 0; i < moduleList.size(); i++) {
				Module mdl=moduleList.get(i);
				int type=mdl.getType();
				// Types 3, 4 and 7 are the three history kinds that showHistoryPopup maps to its
				// query, verify and update buttons.
				if (type==3 || type==4 || type==7) {
					flag=true;
					return flag ;
				}
			}
		}
		return flag ;
	}
	/**
	 * 初始化功能列表
	 * @return
	 */
	private List<Module> initModuleList() {
		ModuleDB moduledb = new ModuleDB(this);
		// menuId must be a decimal integer string. A null or non-numeric value throws
		// NumberFormatException here and stops onCreate.
		moduleList = moduledb.findModuleByMenuId(Integer.parseInt(this.menuId));
		return moduleList;
	}
	/**
	 * 定位
	 */
	private void location(int type) { 
		//设置类型
			this.locationType=type;
			// locationType is set before the fix starts because onReceiveResult dispatches on it.
			// The dialog opened here is dismissed there.
			locationLoadingDialog = new MyProgressDialog(this, R.style.CustomProgressDialog, setString(R.string.nearby_visit_05));
			locationLoadingDialog.show();
		// This activity is passed as the listener, so the fix is delivered to onReceiveResult.
		new LocationFactoy(this, this).startLocationHH();
	}
    /**
     * 数据模板
     */
	private void dataStencil() {
		
	}
	/**
	 * 历史模板
	 * @param type 历史类型 
	 */
	private void historyStencil(int type) {
		// The history screen receives store id, patch id (possibly null), the menu id as targetId,
		// the store name, menuType 7 and the history kind: 3 for query, 4 for verify, 7 for
		// update.
		Bundle bundle = new Bundle();
		bundle.putInt("storeId", this.storeId);
		bundle.putString("patchId", this.patchId);
		// 历史查询具体类型id 为功能大类id
		bundle.putInt("targetId", Integer.parseInt(this.menuId));
		bundle.putString("storeName", this.storeName);
		//菜单类型固定为7
		bundle.putInt("menuType",7);
		//历史类型 查询 核实 和更新
		bundle.putInt("type", type);
		Intent replenishIntent = new Intent(this, NearbyVisitHistoryActivity.class);
		replenishIntent.putExtra("bundle", bundle);
		this.startActivity(replenishIntent);
	}
	/**
	 * 门店信息控制
	 */
	private void storeInfoControl() {
		 // The stored value "1" opens the query screen directly, "2" the update screen, and any
		 // other non-empty value shows a popup offering both. An empty value does nothing.
		 String info=SharedPreferencesUtilForNearby.getInstance(this).getNearbyStoreInfo(menuId);
		 
		 if (!TextUtils.isEmpty(info)) {
			if ("1".equals(info)) {
				storeInfo(1);
			}else if ("2".equals(info)) {
				storeInfo(2);
			}else{
				showStoreInfo();
			}
		}
	}

	/**
	 * 跳转门店信息界面
	 * 
	 * @param type 门店信息类型(查询，更新)
	 */
	private void storeInfo(int type) {
		// type is 1 for query and 2 for update, as passed by storeInfoControl and showStoreInfo.
		Intent intent = new Intent(this, NearbyVisitStoreInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("storeId", this.storeId);
		bundle.putInt("targetId", Integer.parseInt(this.menuId));
		bundle.putString("storeName", this.storeName);
		// 门店信息类型 更新和查询
		bundle.putInt("storeInfo", type);
		intent.putExtra("bundle", bundle);
		this.startActivity(intent);
	}

	/**
	 * 跳转第二个访功能列表
	 */
	private void visit() {
		Intent intent = new Intent(this, NearbyVisitFuncActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("targetId", Integer.parseInt(this.menuId));
		bundle.putInt("storeId", this.storeId);
		bundle.putString("storeName", this.storeName);
		bundle.putString("patchId", this.patchId);
		//陈列菜单id
		bundle.putInt("menuType", 7);
		intent.putExtra("bundle", bundle);
		this.startActivity(intent);
		// Finishing here means Back from the function list does not return to this screen.
		this.finish();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the tapped view id. The locate icon asks for a fix meant for upload,
			// while the address row, wired in initStoreLocation, asks for one meant for the map.
			switch (v.getId()) {
			case R.id.iv_nearby_visit_location:
				location(LOCATION_TYPE_STORE);
				break;
			case R.id.ll_nearby_visit_detail_btn_data:
				//数据模板
				dataStencil();
				break;
			case R.id.ll_nearby_visit_detail_btn_history:
				showHistoryPopup();
				break;
			case R.id.ll_nearby_visit_detail_btn_store_info:
				storeInfoControl();
				break;
			case R.id.ll_nearby_visit_detail_btn_visit:
				visit();
				break;
			default:
				break;
			}
		};
	};
	
	// 收到广播后关闭界面
	private BroadcastReceiver receive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	/**
	 * Each history button is made visible once a module of its type exists. Buttons without a
	 * matching module keep their layout visibility.
	 */
	public void showHistoryPopup(){
		//初始化历史权限
		View contentView=View.inflate(this, R.layout.nearby_visit_history_popupwindow2, null);
		Button quertBtn=(Button) contentView.findViewById(R.id.btn_nearby_visit_history_pup_search);//查询
		Button updateBtn=(Button) contentView.findViewById(R.id.btn_nearby_visit_history_pup_update);//更新
		Button verifyBtn=(Button) contentView.findViewById(R.id.btn_nearby_visit_history_pup_verify);//核实
		for (int j = 0; j < moduleList.size(); j++) {
			Module mdl=moduleList.get(j);
			int type=mdl.getType();
		    if (type==3) {
		    	//查询历史权限
		    	quertBtn.setVisibility(View.VISIBLE);
			}else if (type==4) {
				//核实历史权限
				verifyBtn.setVisibility(View.VISIBLE);
			}else if (type==7) {
				//更新历史权限
				updateBtn.setVisibility(View.VISIBLE);
			}
		}
		
		//生成一个popwindow
		final PopupWindow  popupWindow = new PopupWindow (contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		// The popup fills the screen, is anchored at the bottom bar and is focusable. The
		// background drawable is set so touches outside and Back can dismiss it.
		popupWindow.setAnimationStyle(R.style.popupwindow);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();  
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) findViewById(R.id.ll_nearby_bottom), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		//查询历史
		quertBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				historyStencil(3);
				popupWindow.dismiss();
			}
		});
		//更新历史
		updateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				historyStencil(7);
			    popupWindow.dismiss();
			}
		});
		//核实历史
		verifyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				historyStencil(4);
			popupWindow.dismiss();
			}
		});
		
	}
	
	//门店信息
	public void showStoreInfo(){
		// Same full-screen popup setup as the history popup, with two choices that both lead to
		// storeInfo.
		View contentView=View.inflate(this, R.layout.nearby_visit_storeinfo, null);
		Button quertBtn=(Button) contentView.findViewById(R.id.btn_nearby_visit_store_info_check);//查询
		Button updateBtn=(Button) contentView.findViewById(R.id.btn_nearby_visit_store_info_update);//更新
		
		//生成一个popwindow
		final PopupWindow  popupWindow = new PopupWindow (contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		popupWindow.setAnimationStyle(R.style.popupwindow);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();  
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) findViewById(R.id.ll_nearby_bottom), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		//查询信息
		quertBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 storeInfo(1);
				popupWindow.dismiss();
			}
		});
		//更新信息
		updateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  storeInfo(2);
			    popupWindow.dismiss();
			}
		});
	}
	
	/*
	 * 
	 * 定位结果
	 * 
	 */

	@Override
	public void onReceiveResult(LocationResult locationResult) { 
		// The loader from location() is closed first whatever the outcome.
		if (this.locationLoadingDialog != null && this.locationLoadingDialog.isShowing()) {
			this.locationLoadingDialog.dismiss();
		}
		if (locationResult != null && locationResult.isStatus()) {
			// 跳转地图（查看门店位置）
			if (locationType==LOCATION_TYPE_MAP) {
				//跳转百度地图
				double lat = locationResult.getLatitude();
				double lon = locationResult.getLongitude();
				String adress=locationResult.getAddress();
				Intent intent = new Intent(this, NearbyVisitStoreMapForBDActivity.class);
				intent.putExtra("lat", lat);
				intent.putExtra("lon", lon);
				intent.putExtra("adress", adress);
				intent.putExtra("storeName", storeName);
				//门店位置经纬度
				intent.putExtra("storeLat", this.storeLat);
				intent.putExtra("storeLon", this.storeLon);
				startActivity(intent);
			}else if (locationType==LOCATION_TYPE_STORE) {
				
				// Errors while building the upload dialog are logged and shown as a long toast
				// instead of leaving the screen.
				try {
					// 上传当前dialog 显示是否上传位置信息
					storeLocationDialog(locationResult);
				} catch (Exception e) {
					JLog.e(e);
					ToastOrder.makeText(this, setString(R.string.nearby_visit_16), Toast.LENGTH_LONG).show();
				}
			}
		} else {
			ToastOrder.makeText(this, setString(R.string.nearby_visit_15), Toast.LENGTH_SHORT).show();
		}
		// Reset so a later or repeated callback without a new request opens nothing.
		locationType=0;
	}
	
	/**
	 * 显示是否上传门店位置的对话框
	 * @param locationResult
	 */
	public void storeLocationDialog(final LocationResult locationResult) {
		final Dialog dialog = new Dialog(this, R.style.transparentDialog);
		View view = View.inflate(this, R.layout.init_nearby_store_location_dialog, null);
		LinearLayout ll_dialog_location_confirm = (LinearLayout) view.findViewById(R.id.ll_location_dialog_confirm);
		LinearLayout ll_dialog_location_newlocatioin = (LinearLayout) view.findViewById(R.id.ll_location_dialog_newlocation);
		LinearLayout ll_dialog_location_cancle = (LinearLayout) view.findViewById(R.id.iv_location_dialog_cancle);
		TextView tv_location_dialog_content = (TextView) view.findViewById(R.id.tv_location_dialog_content);
		StringBuffer stringBuffer = new StringBuffer();
		if (locationResult != null) {
			// The location type code is appended on a new line after the address, or after a
			// fallback text when the fix has no address.
			stringBuffer.append("\n").append(setString(R.string.nearby_visit_17)).append(locationResult.getLocType());
		}
		String address = locationResult.getAddress();
		if (TextUtils.isEmpty(address)) {
			tv_location_dialog_content.setText(this.getResources().getString(R.string.location_success_no_addr) + stringBuffer.toString());
		} else {
			tv_location_dialog_content.setText(address + stringBuffer.toString());
		}
		// 取消事件
		ll_dialog_location_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 确定上传
		ll_dialog_location_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 上传位置
				submitStoreLocation(locationResult);
			}
		});
		// 重新定位
		ll_dialog_location_newlocatioin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				location(LOCATION_TYPE_STORE);
			}
		});
		dialog.setContentView(view);
		// Not cancelable, so only the three buttons close it. Relocate starts a new store-mode
		// fix, which shows this dialog again when it succeeds.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 提交门店位置到服务器
	 * 
	 * @param result
	 */
	private void submitStoreLocation(final LocationResult result) {
		final Dialog dialog = new MyProgressDialog(this, R.style.CustomProgressDialog, setString(R.string.nearby_visit_18));
		RequestParams params = new RequestParams();
		// The fields sent are store id, longitude, latitude, address, a fixed action and version,
		// the position type as status, and the accuracy radius.
		params.put("storeid", String.valueOf(this.storeId));
		params.put("lon", result.getLongitude());
		params.put("lat", result.getLatitude());
		params.put("address", result.getAddress());
		params.put("action", "getaddr");
		//版本好默认为3
		params.put("version", "3");
		//上传定位状态
		params.put("status",result.getPosType());
		//定位精度
		params.put("acc", Float.valueOf(result.getRadius()));
		GcgHttpClient.getInstance(this).post(UrlInfo.doStoreAddressInfo(this), params, new HttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject resultObj = new JSONObject(content);
					String resultcode = resultObj.getString("resultcode");
					// The store position and the address row change only after the server answers
					// "0000", so the screen shows only a position the server accepted. Any other
					// code shows a toast and keeps the old values.
					if ("0000".equals(resultcode)) {
						NearbyVisitStoreDetailActivity.this.setStroeLatLon(result.getLatitude(), result.getLongitude());
						initStoreLocation(result.getAddress());
					} else {
						ToastOrder.makeText(NearbyVisitStoreDetailActivity.this, R.string.toast_one7, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					ToastOrder.makeText(NearbyVisitStoreDetailActivity.this, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
				// The progress dialog follows the request: it is shown in onStart and dismissed in
				// onFinish.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}

			@Override
			public void onFinish() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A transport failure offers a retry with the same fix instead of discarding it.
				submitStoreLocationFail(result);
			}
		});

	}

	public void submitStoreLocationFail(final LocationResult result) {
		final Dialog dialog = new Dialog(this, R.style.transparentDialog);
		View view = View.inflate(this, R.layout.submit_store_loc_fail, null);
		Button btnconfirm = (Button) view.findViewById(R.id.btn_back_confirm);
		Button btncancel = (Button) view.findViewById(R.id.btn_back_cancel);
		btnconfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Retry resends the same result, so the user can loop through failures until the
				// upload succeeds or they cancel.
				submitStoreLocation(result);
			}

		});
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in restoreConstants. moduleList and the views
		// are not saved.
		outState.putString("patchId", patchId);
		outState.putString("storeName", storeName);
		outState.putString("menuId", menuId);
		outState.putString("storeInfoData", storeInfoData);
		outState.putInt("storeId", storeId);
		outState.putDouble("storeLat", storeLat);
		outState.putDouble("storeLon", storeLon);
		outState.putInt("locationType", locationType);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate. Skipping this would leave the receiver
		// registered after the screen is gone.
		this.unregisterReceiver(receive);
		super.onDestroy();
	}
	@Override
	protected void restoreConstants(Bundle savedInstanceState) {
		super.restoreConstants(savedInstanceState);
		// Reads back the values stored by onSaveInstanceState under the same keys. A missing int
		// or double key comes back as 0, which initStoreLocation treats as no known position.
		patchId = savedInstanceState.getString("patchId");
		storeName = savedInstanceState.getString("storeName");
		menuId = savedInstanceState.getString("menuId");
		storeInfoData = savedInstanceState.getString("storeInfoData");
		storeId = savedInstanceState.getInt("storeId");
		storeLat=savedInstanceState.getDouble("storeLat");
		storeLon=savedInstanceState.getDouble("storeLon");
		locationType=savedInstanceState.getInt("locationType");
	}
	private String setString(int id){
		// Looks up a string resource by id; despite its name it changes nothing.
		return this.getResources().getString(id);
	}
}
