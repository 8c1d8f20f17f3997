/*
 * Runs a full data refresh from the server as two chained HTTP requests: syncAll fetches all info,
 * SyncTask checks the result code, wipes preferences and the database and parses the reply, and on
 * success syncOperation fetches operations that SyncOrgAnsyncTask parses. SyncOrgAnsyncTask then
 * refreshes the home UI and sends the push-clear request. One progress dialog is shown when the
 * first request starts, stays open across both requests and is dismissed on the first failure or
 * at the end. A separate chain, entered through receiveOrgReq, walks org, user and store requests
 * in order through getOrg, shares the current step in orgType and ends in initFinsh.
 */
package com.privaria.zuimei.activity.synchrodata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.application.SoftApplication;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.parser.GetOrg;
import com.privaria.zuimei.parser.OrgParser;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil2;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化下载数据
 * 
 */
public class SyncInitData {

	private final String TAG = "SyncInitData";

	private Context context;
	/**
	 * Resolved once in the constructor and may be null, so every use checks it first.
	 */
	private HomePageActivity homeMenuActivity;

	/**
	 * Created in syncAll and shared by every callback; the null checks let the org chain run when
	 * syncAll never created a dialog.
	 */
	private Dialog syncDialog = null;
	/**
	 * Counts push-clear retries across all clearPush calls of this instance; it is never reset, so
	 * at most three retries happen in the object's life.
	 */
	private int clearPushNum = 0;

	private GetOrg getOrg = null;
	/**
	 * Current step of the org chain (1 org, 2 user, 3 store); set from GetOrg callbacks and read
	 * by initORGAnsyncTask to choose the parser type.
	 */
	private int orgType = 1;

	/**
	 * When the context is not the home page itself, the activity is taken from the application,
	 * which may hand back null.
	 */
	public SyncInitData(Context mContext) {
		context = mContext;
		if (context instanceof HomePageActivity) {
			homeMenuActivity = (HomePageActivity) context;
		} else {
			SoftApplication app = (SoftApplication) context.getApplicationContext();
			homeMenuActivity = app.getHomePageActivity();
		}
	}

	/**
	 * The dialog is only built here; onStart shows it once the request actually begins.
	 */
	public void syncAll() {
		syncDialog = new MyProgressDialog(context, R.style.CustomProgressDialog, PublicUtils.getResourceString(context, R.string.visit_data2) + "...");
		SyncDataUrl mUrl = new SyncDataUrl(context);
		String url = mUrl.allInfo();
		GcgHttpClient.getInstance(context).get(url, null, new HttpResponseListener() {				
				@Override
				public void onSuccess(int statusCode, String content) {
					// Parsing and database writes run off the main thread in SyncTask.
					new SyncTask().execute(content);
				}

				@Override
				public void onStart() {
					if (syncDialog != null && !syncDialog.isShowing()) {
						syncDialog.show();
					}
				}

				@Override
				public void onFinish() {
					
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					// A failed request ends the whole chain, so the dialog is closed before the
					// error toast.
					if (syncDialog != null && syncDialog.isShowing())
						syncDialog.dismiss();
					ToastOrder.makeText(context, R.string.visit_data3, Toast.LENGTH_SHORT).show();
				}

			});
	}

	/**
	 * 同步 活动
	 * */
	private void syncOperation() {
		// Second request, issued only after SyncTask has stored the full data; its reply goes to
		// SyncOrgAnsyncTask.
		SyncDataUrl mUrl = new SyncDataUrl(context);
		String url = mUrl.allOperation();
		GcgHttpClient.getInstance(context).get(url, null, new HttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				new SyncOrgAnsyncTask().execute(content);
			}
			
			@Override
			public void onStart() {

			}
			
			@Override
			public void onFinish() {

			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				if (syncDialog != null && syncDialog.isShowing())
					syncDialog.dismiss();
				ToastOrder.makeText(context, R.string.visit_data3, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private class SyncTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean flag = false;
			// Any JSON error, including a missing resultcode, falls to the catch and yields false.
			String param = params[0];
			try {
				JSONObject jsonObj = new JSONObject(param);
				String resultnode = jsonObj.getString("resultcode");
				if (resultnode.equalsIgnoreCase("0000")) {
					// Preferences and the whole database are wiped only once the response is
					// known good; a failed result code or malformed JSON keeps local data.
					clearCache("全部更新数据");
					SyncParse parse = new SyncParse(context);
					parse.paserJson(param);
					flag = true;
					// From Jelly Bean on isContinue does nothing; below it the flag is also posted
					// to mHandler, whose branches mirror onPostExecute.
					isContinue(flag);
				} else {
					flag = false;
					isContinue(flag);
				}
			} catch (Exception e) {
				flag = false;
				isContinue(flag);
			}
			return flag;
		}	

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// The dialog stays open through the second request.
				syncOperation();
			} else {
				if (syncDialog != null && syncDialog.isShowing())
					syncDialog.dismiss();
				ToastOrder.makeText(context, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
			}
		}
		
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				boolean flag = (Boolean) msg.obj;
				if(flag){
					syncOperation();
				}else{
					if (syncDialog != null && syncDialog.isShowing())
						syncDialog.dismiss();
					ToastOrder.makeText(context, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		/**
		 * Posts the result to mHandler only on API levels below Jelly Bean.
		 */
		private void isContinue(Boolean result) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				Message message = mHandler.obtainMessage();
				message.obj = result;
				message.sendToTarget();
			}
		}
		
	}

	private class SyncOrgAnsyncTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			boolean flag = false;
			
			try {
				String json = params[0];
				JSONObject jsonObj = new JSONObject(json);
				String resultnode = jsonObj.getString("resultcode");
				if (resultnode.equalsIgnoreCase("0000")) {
					OrgParser parse = new OrgParser(context);
					parse.syncParseAll(json);
					flag = true;
					isContinue(flag);
				} else {
					flag = false;
					isContinue(flag);
				}
			} catch (Exception e) {
				flag = false;
				isContinue(flag);
			}
			
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// This is the last step of the syncAll chain, so the dialog is dismissed before either
			// outcome.
			if (syncDialog != null && syncDialog.isShowing())
				syncDialog.dismiss();
			
			if (result) {
				ToastOrder.makeText(context, R.string.visit_data4, Toast.LENGTH_SHORT).show();
				// Sends the phone number to the push service; clearPush handles any retries.
				clearPush("http://push.vendor.example/mcln.php?test=200");
				
				if (homeMenuActivity != null) {
					homeMenuActivity.refreshUI();
					if (homeMenuActivity.homeFragment != null)
						homeMenuActivity.homeFragment.refreshUI();
				}
				
			} else {
				ToastOrder.makeText(context, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
			}

		}
		
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				boolean flag = (Boolean) msg.obj;
				if (syncDialog != null && syncDialog.isShowing())
					syncDialog.dismiss();
				
				if (flag) {
					ToastOrder.makeText(context, R.string.visit_data4, Toast.LENGTH_SHORT).show();
					clearPush("http://push.vendor.example/mcln.php?test=200");
					
					// This path refreshes only the home fragment, not the activity.
					if (homeMenuActivity != null && homeMenuActivity.homeFragment != null)
						homeMenuActivity.homeFragment.refreshUI();
					
				} else {
					ToastOrder.makeText(context, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
				}
			}

		};
		
		private void isContinue(Boolean result) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				Message message = mHandler.obtainMessage();
				message.obj = result;
				message.sendToTarget();
			}
		}
	}

	/**
	 * 清除缓存
	 * **/
	private void clearCache(String reason) {
		// Logged at error level so every full wipe leaves a trace with the thread name and reason.
		JLog.writeErrorLog(Thread.currentThread().getName() + "(" + reason + ")=>删除全部缓存", "SyncAllData");
		SharedPreferencesUtil2.getInstance(context.getApplicationContext()).clearAll();
		DatabaseHelper.getInstance(context).removeAllData();
	}

	/**
	 * 清除推送
	 * */
	private void clearPush(final String url) {
		// The phone number is appended as the mdn parameter with an ampersand, so the url argument
		// must already carry a query string.
		GcgHttpClient.getInstance(context).get(url + "&mdn=" + PublicUtils.receivePhoneNO(context), null, new HttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				String returnResult = PublicUtils.verifyReturnValue(content);

				// An empty verified result counts as not done and the same url is requested again;
				// after three empty replies clearPushNum is 3 and the retries stop. Network
				// failures are not retried.
				if (TextUtils.isEmpty(returnResult) && clearPushNum < 3) {
					clearPush(url);
					clearPushNum++;
				}
			}
			
			@Override
			public void onStart() {

			}
			
			@Override
			public void onFinish() {

			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				
			}
		});
	}

	/**
	 * 请求组织数据
	 * 分三次请求: 组织数据 -> 用户数据 -> 门店数据
	 * */
	private void getOrg(int order) {
		// A new GetOrg is built for each step; its callbacks record the step in orgType and then
		// move to the next one, so a failed step is skipped rather than repeated.
		getOrg = new GetOrg(context, new GetOrg.ResponseListener() {

			@Override
			public void onSuccess(int order, String json) {
				orgType = order;
				try {
					receiveOrgReq(json);
				} catch (JSONException e) {
					e.printStackTrace();
					getOrg(orgType + 1);
				}
			}

			@Override
			public void onFailure(int result) {
				orgType = result;
				getOrg(orgType + 1);
			}
		});
		// Steps run 1 org, 2 user, 3 store, and anything above 3 finishes; a value below 1 climbs
		// one at a time, so 0 goes on to 1.
		if (order == 1) {
			getOrg.getOrg();
		} else if (order == 2) {
			getOrg.getUser();
		} else if (order == 3) {
			getOrg.getStore();
		} else if (order > 3) {
			initFinsh();
		} else {
			orgType = order;
			getOrg(orgType + 1);
		}

	}

	/**
	 * 同步数据完成
	 */
	private void initFinsh() {
		
		if (syncDialog != null && syncDialog.isShowing()) {
			syncDialog.dismiss();
		}
		ToastOrder.makeText(context, R.string.visit_data4, Toast.LENGTH_SHORT).show();
		clearPush("http://push.vendor.example/mcln.php?test=200");
		
		Intent intent = new Intent();
		// Receivers registered for this action learn that the org data is in place.
		intent.setAction("BROADCAST_ACTION_STYLE");
		context.sendBroadcast(intent);
	}

	private class initORGAnsyncTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// Starts true so that a parse without exceptions counts as success.
			boolean flag = true;
			String json = params[0];
			try {
				OrgParser parser = new OrgParser(context);
				parser.batchParseByType(json, orgType);
			} catch (Exception e) {
				flag = false;
				e.printStackTrace();
			}
			
			isContinue(flag);
			
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The chain advances whether parsing succeeded or not.
			getOrg(orgType + 1);
		}
		
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				@SuppressWarnings("unused")
				boolean flag = (Boolean) msg.obj;
				getOrg(orgType + 1);
			}

		};
		
		private void isContinue(Boolean result) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				Message message = mHandler.obtainMessage();
				message.obj = result;
				message.sendToTarget();
			}
		}
	}

	/**
	 * 解析组织数据
	 * 
	 * @throws JSONException
	 * 
	 * */
	public void receiveOrgReq(String data) throws JSONException {
		// A JSONException here propagates; the GetOrg callback catches it and moves on to the next
		// step.
		JSONObject json = new JSONObject(data);
		
		String code = json.getString("resultcode");
		if (code.equalsIgnoreCase("0000")) {

			JLog.d(TAG, data);
			// Only a 0000 code is parsed; any other code skips straight to the next step.
			new initORGAnsyncTask().execute(data);

		} else {
			getOrg(orgType + 1);
		}

	}

}
