/*
 * Fetches data from a URL and stores it through SyncParse. A progress dialog shows during the
 * request, and a toast reports the result. The flow matches SyncDataItem, but there is no sync
 * item, so every successful response goes to SyncParse. syncData starts the request, and its
 * success callback starts a background task that checks the result code before parsing.
 */
package com.privaria.zuimei.activity.synchrodata;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import org.json.JSONObject;

public class SyncDataVisit {
	private Context context;
	private Dialog syncDialog;
	
	public SyncDataVisit(Context mContext) {
		context = mContext;
	}
	
	public void syncData(String url) {
		// Each call replaces the dialog field, so callbacks from any request act on the newest
		// dialog.
		syncDialog = new MyProgressDialog(context,
				R.style.CustomProgressDialog, PublicUtils.getResourceString(
						context, R.string.visit_data2)
						+ "...");
		GcgHttpClient.getInstance(context).get(url, null, new HttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				JLog.d("jishen", "更新数据："+url+"\n"+content);
				// A new task is made for each response because an AsyncTask instance can run only
				// once.
				new SyncParseTask().execute(content);
			}

			@Override
			public void onStart() {
				if (syncDialog != null && syncDialog.isShowing() == false) {
					syncDialog.show();
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Reached only when the request fails; a response body that cannot be used is
				// reported later with ERROR_DATA.
				if (syncDialog != null && syncDialog.isShowing()) {
					syncDialog.dismiss();
				}
				ToastOrder.makeText(context, R.string.visit_data3,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private class SyncParseTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String content = params[0];
			boolean isOK = false;
			try {
				JSONObject jsonObj = new JSONObject(content);
				// A missing "resultcode" throws and counts as failure; only "0000", in any letter
				// case, means success.
				String resultCode = jsonObj.getString("resultcode");
				if (resultCode.equalsIgnoreCase("0000"))
				{
					// There is no item type here to switch on, so SyncParse handles every
					// successful response.
					new SyncParse(context).paserJson(content);
					isContinue(true);
					isOK = true;
				}else {
					isContinue(false);
					isOK = false;
				}
			} catch (Exception e) {
				isContinue(false);
				isOK = false;
			}
			return isOK;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (syncDialog != null && syncDialog.isShowing()) {
				syncDialog.dismiss();
			}
			if(result){
				ToastOrder.makeText(context, R.string.visit_data4,
						Toast.LENGTH_SHORT).show();
			}else {
				ToastOrder.makeText(context, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * Created along with the task, so it uses the looper of the thread that builds the task,
		 * which is the thread running onSuccess.
		 */
		private Handler mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				boolean isOk = (boolean)msg.obj;
				if (syncDialog != null && syncDialog.isShowing()) {
					syncDialog.dismiss();
				}
				if (isOk) {
					ToastOrder.makeText(context, R.string.visit_data4,
							Toast.LENGTH_SHORT).show();
				} else {
					ToastOrder.makeText(context, R.string.ERROR_DATA,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		private void isContinue(Boolean isOK)
		{
			// Only below API 16 is the outcome also sent to mHandler; newer versions rely on
			// onPostExecute alone.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
			{
				Message msg = mHandler.obtainMessage();
				msg.obj = isOK;
				msg.sendToTarget();
			}
		}
	}	
		
}
