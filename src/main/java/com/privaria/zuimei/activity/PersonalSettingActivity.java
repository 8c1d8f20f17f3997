package com.privaria.zuimei.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.carSales.util.SharedPreferencesForCarSalesUtil;
import com.privaria.zuimei.activity.synchrodata.SyncInitData;
import com.privaria.zuimei.activity.todo.Todo;
import com.privaria.zuimei.activity.todo.TodoListActivity;
import com.privaria.zuimei.attendance.SharedPrefsAttendanceUtil;
import com.privaria.zuimei.attendance.util.SharedPreferencesForLeaveUtil;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.customMade.xiaoyuan.SharedPreferencesUtilForXiaoYuan;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.MainMenuDB;
import com.privaria.zuimei.database.TablePendingDB;
import com.privaria.zuimei.database.TodoDB;
import com.privaria.zuimei.help.HelpPopupWindow;
import com.privaria.zuimei.order2.SharedPreferencesForOrder2Util;
import com.privaria.zuimei.order3.util.SharedPreferencesForOrder3Util;
import com.privaria.zuimei.submitManager.SubmitManagerActivity;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.FileHelper;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.SharedPreferencesUtil2;
import com.privaria.zuimei.utility.SharedPreferencesUtilForNearby;
import com.privaria.zuimei.utility.SharedPreferencesUtilForTable;
import com.privaria.zuimei.wechat.Util.SharedPrefrencesForWechatUtil;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.List;
import java.util.Locale;

/**
 * 个人设置页面
 * 
 */
public class PersonalSettingActivity extends AbsBaseActivity{
	/**
	 * Set to this activity in init and used by the listeners, dialogs and database helpers created
	 * there.
	 */
	private Context context;
	private LinearLayout linearLayout;
	/**
	 * Same view as linearLayout; the help popup is shown against it.
	 */
	private View rootView;
	private TextView tvClearData;
	private TextView companyPhone;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init, because init looks up every row with findViewById, which finds
		// nothing until the content view is set.
		setContentView(R.layout.activity_personal_setting);
		init();
	}
	
	
	/**后台管理网站地址**/
	String getAddress() {
		// The branch conditions below compare two string literals, so their outcome is fixed: only
		// "sh".equals("sh") holds, and the method returns R.string.web_login_sh.
		String addr = getResources().getString(R.string.web_login_xj);
		if ("sh".equals("xj")) {
			if (!Locale.getDefault().getLanguage().equals("en")) {
				addr = getResources().getString(R.string.web_login_xj);
			} else {
				addr = getResources().getString(R.string.web_login_xj_en);
			}
		} else if ("sh".equals("sh")) {
			addr = getResources().getString(R.string.web_login_sh);
		} else if ("sh".equals("pg")) {
			addr = getResources().getString(R.string.web_login_pg);
		} else if ("sh".equals("xc")) {
			addr = getResources().getString(R.string.web_login_xc);
		} else if ("sh".equals("xs")) {
			addr = getResources().getString(R.string.web_login_xs);
		}
		return addr;
	}
	
	private void init(){
		linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
		rootView = linearLayout;
		context = this;
		companyPhone = (TextView) findViewById(R.id.person_info_company_phone);

		// Read once here and captured by the dial listener below. When empty, the label keeps its
		// layout text.
		final String phoneNumber = SharedPreferencesUtil.getInstance(context)
				.getHelpTel();
		if (!TextUtils.isEmpty(phoneNumber)) {
			if(PublicUtils.ISDEMO){
				companyPhone.setText(PublicUtils.getResourceString(this, R.string.company_number) + "010-11111111");
			}else{
				companyPhone.setText(PublicUtils.getResourceString(this, R.string.company_number) + phoneNumber);
			}

		}
		
		final View web = findViewById(R.id.btn_web_backstage);
		
		// The backstage row is shown only in demo mode; a click hands the getAddress() URL to
		// whatever app handles ACTION_VIEW.
		if(PublicUtils.ISDEMO){
			web.setVisibility(View.VISIBLE);
		}else{
			web.setVisibility(View.GONE);
		}
		web.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(getAddress());
				intent.setData(content_url);
				startActivity(intent);

			}

		});
		tvClearData = (TextView) findViewById(R.id.tv_cleat_data);
		
		// The else-if condition is the exact complement of the first, so exactly one of the two
		// labels is applied.
		if(PublicUtils.ISDEMO){
			
			tvClearData.setText(PublicUtils.getResourceString(this, R.string.change_version));
		}else if(!PublicUtils.ISDEMO){
			tvClearData.setText(PublicUtils.getResourceString(this, R.string.change_version1));
		}
		findViewById(R.id.clear_all_data).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Nothing is wiped unless the positive button is pressed; Cancel has a
						// null listener and only closes the dialog, and setCancelable(false)
						// blocks the back key.
						AlertDialog dialog = new AlertDialog.Builder(context,R.style.NewAlertDialogStyle)
						.setTitle(PublicUtils.getResourceString(context, R.string.dialog_one))
						.setMessage(PublicUtils.getResourceString(context, R.string.change_version2))
						.setIcon(R.drawable.warning_icon)
						.setPositiveButton(PublicUtils.getResourceString(context, R.string.Confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										try {
											
											// Clears the "MOBILE_MDN_PREF" file first, then each
											// helper's preference store, then the database tables;
											// commit writes synchronously before the next step
											// runs.
											SharedPreferences.Editor edit = getSharedPreferences("MOBILE_MDN_PREF", Context.MODE_PRIVATE).edit();
											edit.clear();
											edit.commit();
											SharedPreferencesUtil.getInstance(context).clearAll();
											SharedPreferencesUtil2.getInstance(context).clearAll();
											SharedPreferencesUtilForNearby.getInstance(context).clearAll();
											SharedPreferencesUtilForTable.getInstance(context).clearAll();
											SharedPreferencesUtilForXiaoYuan.getInstance(context).clearAll();
											SharedPreferencesForCarSalesUtil.getInstance(context).clearAll();
											SharedPreferencesForLeaveUtil.getInstance(context).clearAll();
											SharedPrefrencesForWechatUtil.getInstance(context).clearAll();
											SharedPreferencesForOrder2Util.getInstance(context).clearAll();
											SharedPreferencesForOrder3Util.getInstance(context).clearAll();
											SharedPrefsAttendanceUtil.getInstance(context).clearAll();
											DatabaseHelper.getInstance(context).deteleAllTable();

											//删除cache、shared_prefs、sdcard里面的所有数据
											String strCacheClrPath = getApplicationContext().getCacheDir().toString();
											// Cuts the cache path at its last "/" to get the app
											// data directory, e.g. "<dir>/cache" gives "<dir>",
											// from which the cache and shared_prefs folders are
											// rebuilt.
											String strClrUpper = strCacheClrPath.substring(0,strCacheClrPath.lastIndexOf("/"));
											FileHelper.deleteAllFile(strClrUpper+"/cache");
											FileHelper.deleteAllFile(strClrUpper+"/shared_prefs");
											FileHelper.deleteAllFile(Constants.SDCARD_PATH);
										} catch (Exception e) {
											// An exception skips the remaining wipe steps, but the
											// restart below still runs.
											e.printStackTrace();
										}
										// Both branches start SplashNewActivity; finish() then
										// removes this screen from the back stack.
										if(PublicUtils.ISDEMO){
											startActivity(new Intent(context,SplashNewActivity.class));
										}else{
											startActivity(new Intent(context,SplashNewActivity.class));
										}
										finish();

									}
								})
						.setNegativeButton(PublicUtils.getResourceString(context, R.string.Cancle), null)
						// 设置为false之后，dialog不能通过back键来消失，必须有一个明确的选择。
						.setCancelable(false)
						.create();
						dialog.show();
					
					}
				});
		
		//版本更新
		RelativeLayout btn_version = (RelativeLayout)findViewById(R.id.btn_version);
		btn_version.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalSettingActivity.this,ApkVersionActivity.class));
			}
		});
		
		findViewById(R.id.btn_open_telephone).setOnClickListener(new View.OnClickListener() {//一键拨号
			@Override
			public void onClick(View v) {
				// With an empty stored number the URI is just "tel:". ACTION_DIAL only opens the
				// dialer without placing a call, and any failure to start it is swallowed.
				String phoneUri = "tel:" + phoneNumber;
				if(PublicUtils.ISDEMO){
					phoneUri = "tel:01011111111";
				}
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneUri));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		
		findViewById(R.id.person_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.btn_unupload).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,SubmitManagerActivity.class);
				context.startActivity(intent);
			}
		});
		
		findViewById(R.id.btn_com_files).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CompanyFilesActivity.class);
				context.startActivity(intent);
			}
		});
		
		findViewById(R.id.btn_synchronization).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				syncAll();
			}

		});
		if(isHasMenu(16)){
			/**todo 待办**/
			RelativeLayout toDO = (RelativeLayout) findViewById(R.id.btn_todo);
			toDO.setVisibility(View.VISIBLE);
			TextView toDoCount = (TextView) findViewById(R.id.todo_numbers);
			int toDoNumbers = toDoNumbers();
			if(toDoNumbers > 0){
				toDoCount.setVisibility(View.VISIBLE);
				toDoCount.setText(String.valueOf(toDoNumbers));
			}else{
				toDoCount.setVisibility(View.GONE);
				toDoCount.setText("0");
			}
			toDO.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,TodoListActivity.class);
					context.startActivity(intent);
				}
			});
		}
		
		// The help row appears only when menu type 12 exists; it opens a HelpPopupWindow shown
		// against rootView.
		if(isHasMenu(12)){//帮助
			/**帮助**/
			final RelativeLayout help = (RelativeLayout) findViewById(R.id.btn_help);
			help.setVisibility(View.VISIBLE);
			help.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HelpPopupWindow helpPopupWindow = new HelpPopupWindow(context);
					helpPopupWindow.show(rootView);
				}
			});
		}
	}
	
	
	/**
	 * Counts pending rows with tablePendingCountNotErrorServer. Any count above zero shows a toast
	 * and skips the sync; otherwise SyncInitData.syncAll starts.
	 */
	private void syncAll(){
		TablePendingDB tablePendingDB = new TablePendingDB(context);
		int unSumitCount = tablePendingDB.tablePendingCountNotErrorServer(); 
		if(unSumitCount>0){
			ToastOrder.makeText(context, R.string.un_submit_data, Toast.LENGTH_LONG).show();
		}else{
			new SyncInitData(context).syncAll();
		}
	}
	
	/**
	 * True when findMenuListByMenuType returns a menu for this type, false when it returns null.
	 */
	private boolean isHasMenu(int type){
		Menu menu = new MainMenuDB(context).findMenuListByMenuType(type);
		return menu != null;
	}
	
	private int toDoNumbers(){
		int number = 0;
		List<Todo> list = new TodoDB(context).findAllTodo();
		for ( int i = 0; i < list.size(); i++) {
			Todo todo = list.get(i); 
			number +=todo.getTodoNum();
		}
		return number;
	}
}
