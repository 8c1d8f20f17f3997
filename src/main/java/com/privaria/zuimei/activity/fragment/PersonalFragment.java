package com.privaria.zuimei.activity.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.ApkVersionActivity;
import com.privaria.zuimei.activity.CompanyFilesActivity;
import com.privaria.zuimei.activity.SplashNewActivity;
import com.privaria.zuimei.activity.carSales.util.SharedPreferencesForCarSalesUtil;
import com.privaria.zuimei.activity.synchrodata.SyncInitData;
import com.privaria.zuimei.activity.todo.Todo;
import com.privaria.zuimei.activity.todo.TodoListActivity;
import com.privaria.zuimei.attendance.SharedPrefsAttendanceUtil;
import com.privaria.zuimei.attendance.util.SharedPreferencesForLeaveUtil;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.comp.menu.HomeMenuClockLayout;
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
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.Util.SharedPrefrencesForWechatUtil;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.List;

public class PersonalFragment extends Fragment {

	/**
	 * Cached across onCreateView calls so the layout is inflated and wired only once per fragment
	 * instance; it also anchors the help popup.
	 */
	private View rootView;
	/**
	 * Refreshed from getActivity on every onCreateView; every click handler and database helper
	 * below reads it.
	 */
	private Context context;
	
	private TextView companyPhone;
	private TextView tvClearData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// A cached view may still belong to the previous container, and a View can have only one
		// parent, so it is detached before being returned for the framework to attach again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// attachToRoot is false because the framework adds the returned view to the container
			// itself.
			rootView = inflater.inflate(R.layout.fragment_person_info,
					container, false);
			init(rootView);
			clock(rootView);
		}
		return rootView;
	}

	void init(View view) {
		companyPhone = (TextView) view.findViewById(R.id.person_info_company_phone);
		// Read once and captured by the dial handler, so a help number saved later is not picked
		// up until the view is inflated again.
		final String phoneNumber = SharedPreferencesUtil.getInstance(context).getHelpTel();
		// With an empty number the label keeps the text from the layout.
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (PublicUtils.ISDEMO) {
				companyPhone.setText(PublicUtils.getResourceString(context, R.string.company_number)+"010-11111111");
			}else {
				companyPhone.setText(PublicUtils.getResourceString(context, R.string.company_number)+phoneNumber);
			}
		}
		
		
		View web = view.findViewById(R.id.btn_web_backstage);
		// The web backstage row is shown only in demo mode; its listener is attached either way.
		if (PublicUtils.ISDEMO) {
			web.setVisibility(View.VISIBLE);
		}else {
			web.setVisibility(View.GONE);
		}
		web.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://demo-backend.example/manager-web/login.do?companyNameJc=巡检演示&userName=巡检员&userPassWord=PASSWORD_PLACEHOLDER&companyName=democompany");
				intent.setData(content_url);
				startActivity(intent);
			}
		});
		
		
		// The clear-data row's label text depends on the demo flag.
		tvClearData = (TextView) view.findViewById(R.id.tv_cleat_data);
		if (PublicUtils.ISDEMO) {
			tvClearData.setText(PublicUtils.getResourceString(context, R.string.change_version));
		}else if (!PublicUtils.ISDEMO) {
			tvClearData.setText(PublicUtils.getResourceString(context, R.string.change_version1));
		}
		view.findViewById(R.id.clear_all_data).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog dialog = new AlertDialog.Builder(context,
								R.style.NewAlertDialogStyle)
								.setTitle(
										PublicUtils.getResourceString(context,
												R.string.dialog_one))
								.setMessage(
										"此操作将会清除所有保存的数据,需要重新登录进行初始化,是否确定清除?")
								.setIcon(R.drawable.warning_icon)
								.setPositiveButton("确定",
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The steps run in order inside one try, so an
												// exception stops the remaining deletions, but the
												// restart and finish below still run.
												try {
													//清除mdn文件缓存
													getActivity().getSharedPreferences("MOBILE_MDN_PREF", Context.MODE_PRIVATE).edit().clear().commit();
													// 清除所有的配置文件
													
													SharedPreferencesUtil.getInstance(
															context)
															.clearAll();
													SharedPreferencesUtil2
															.getInstance(context)
															.clearAll();
													SharedPreferencesUtilForNearby
															.getInstance(context)
															.clearAll();
													SharedPreferencesUtilForTable
															.getInstance(context)
															.clearAll();
													SharedPreferencesUtilForXiaoYuan
															.getInstance(
																	context)
															.clearAll();
													SharedPreferencesForCarSalesUtil
															.getInstance(context)
															.clearAll();
													SharedPreferencesForLeaveUtil
															.getInstance(context)
															.clearAll();
													SharedPrefrencesForWechatUtil
															.getInstance(context)
															.clearAll();
													SharedPreferencesForOrder2Util
															.getInstance(context).clearAll();
													SharedPreferencesForOrder3Util
															.getInstance(context).clearAll();
													SharedPrefsAttendanceUtil.getInstance(context).clearAll();
													
													//清空所有数据库
													DatabaseHelper.getInstance(context).deteleAllTable();
													// 清空所有的缓存
													String cachePath = getActivity().getApplicationContext()
															.getCacheDir()
															.toString();
													// The cache directory's parent is the app data
													// directory, e.g. "/data/data/app/cache" becomes
													// "/data/data/app", and its cache and shared_prefs
													// subfolders are then deleted.
													String path=cachePath.substring(0,cachePath.lastIndexOf("/"));
													FileHelper.deleteAllFile(path+"/cache");
													FileHelper
															.deleteAllFile(path+"/shared_prefs");
													// Files under the external storage path used by the
													// app are deleted as well.
													FileHelper
															.deleteAllFile(Constants.SDCARD_PATH);
												} catch (Exception e) {
													e.printStackTrace();
												}
												// The splash screen is started and the host activity
												// finished, so the user goes through login and
												// initialisation again with empty stores.
												if (PublicUtils.ISDEMO) {
													startActivity(new Intent(context, SplashNewActivity.class));
												}else {
													startActivity(new Intent(context, SplashNewActivity.class));
												}
												getActivity().finish();
											}
										}).setNegativeButton("取消", null)
								.setCancelable(false).create();
						dialog.show();
					}

				});

		RelativeLayout btn_version = (RelativeLayout) view
				.findViewById(R.id.btn_version);
		btn_version.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),ApkVersionActivity.class));
			}
		});

		view.findViewById(R.id.btn_open_telephone).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// With an empty stored number the URI is just "tel:", which opens the
						// dialer with no number filled in.
						String phoneUri = "tel:" + phoneNumber;
						if (PublicUtils.ISDEMO) {
							phoneUri = "tel:01011111111";
						}
						// Failures to start the dialer, such as no app handling ACTION_DIAL, are
						// caught and ignored.
						try {
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse(phoneUri));
							startActivity(intent);
						} catch (Exception e) {

						}
					}
				});

		view.findViewById(R.id.btn_unupload).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								SubmitManagerActivity.class);
						context.startActivity(intent);
					}
				});

		view.findViewById(R.id.btn_com_files).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								CompanyFilesActivity.class);
						context.startActivity(intent);
					}
				});

		view.findViewById(R.id.btn_synchronization).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						syncAll();
					}
				});
		 // Shown only when the main menu table holds a menu of type 16; the badge count is
		 // computed once here and is not refreshed when the view is reused.
		 if (isHasMenu(16)) {
		 RelativeLayout toDO = (RelativeLayout) view.findViewById(R.id.btn_todo);
		 toDO.setVisibility(View.VISIBLE);
		 TextView toDoCount = (TextView) view.findViewById(R.id.todo_numbers);
		 int toDoNumbers = toDoNumbers();
		 // A zero total hides the badge and keeps its text at "0".
		 if (toDoNumbers > 0) {
		 toDoCount.setVisibility(View.VISIBLE);
		 toDoCount.setText(String.valueOf(toDoNumbers));
		 }else {
		 toDoCount.setVisibility(View.GONE);
		 toDoCount.setText("0");
		 }
		 toDO.setOnClickListener(new OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 Intent intent = new Intent(context, TodoListActivity.class);
		 context.startActivity(intent);
		 }
		 });
		 }
		 // Shown only when the main menu table holds a menu of type 12.
		 if (isHasMenu(12)) {
			 RelativeLayout help = (RelativeLayout) view.findViewById(R.id.btn_help);
			 help.setVisibility(View.VISIBLE);
			 help.setOnClickListener(new OnClickListener() {
				
				 @Override
				 public void onClick(View v) {
					 new HelpPopupWindow(context).show(rootView);
				 }
			 });
		 }
	}

	/**
	 * Opens a new MainMenuDB on each call and returns true only when the lookup by menu type
	 * returns a menu.
	 */
	private boolean isHasMenu(int type) {
		MainMenuDB mainMenuDB = new MainMenuDB(context);
		Menu menu = mainMenuDB.findMenuListByMenuType(type);
		if (menu != null) {
			return true;
		}
		return false;
	}

	private int toDoNumbers() {
		int number = 0;
		TodoDB todoDB = new TodoDB(context);
		List<Todo> list = todoDB.findAllTodo();
		for (int i = 0; i < list.size(); i++) {
			Todo todo = list.get(i);
			number += todo.getTodoNum();
		}
		return number;
	}

	/**
	 * Runs only on first inflation, so the header is added to ll_homeClock once rather than
	 * stacking up on each reuse.
	 */
	private void clock(View view) {
		LinearLayout homeView = (LinearLayout) view.findViewById(R.id.ll_homeClock);

		HomeMenuClockLayout homeMenuClockLayout = new HomeMenuClockLayout(
				context);
		String nameStr = SharedPreferencesUtil.getInstance(context)
				.getUserName();
		// The version text is appended directly to the user name with no separator.
		homeMenuClockLayout.setUserName(nameStr + UrlInfo.getVersionInfo(context));
		homeMenuClockLayout.setUserRoleName(SharedPreferencesUtil
				.getInstance(context).getUserRoleName());
		homeView.addView(homeMenuClockLayout.getView());
	}

	/**
	 * 同步所有、
	 */
	private void syncAll() {
		// 判断有没有未提交的数据
		TablePendingDB tpDb = new TablePendingDB(context);
		// Any positive count blocks the sync and asks the user to submit first; only a count of
		// zero lets the full sync start.
		int unSumitCount = tpDb.tablePendingCountNotErrorServer();
		if (unSumitCount > 0) {
			ToastOrder.makeText(context, "您有数据未提交,请先提交!", Toast.LENGTH_LONG)
					.show();
		} else {
			// The sync itself is delegated entirely to SyncInitData, created with the current
			// context.
			SyncInitData syncInitData = new SyncInitData(context);
			syncInitData.syncAll();
		}
	}

}
