/*
 * Downloads the data for one sync item from a URL and stores it. A progress dialog shows while the
 * request runs, and a toast reports the outcome. syncData creates the dialog and issues a GET. The
 * listener shows the dialog on start. On success it hands the response body to a background task,
 * which checks the result code and picks a parser by the item's type. The syncItem set through
 * setSyncItem is read on that background thread, so set it before calling syncData.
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
import com.privaria.zuimei.parser.OrgParser;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import org.json.JSONObject;

public class SyncDataItem {

	private Context context;
	private Dialog syncDialog;
	private SyncItem syncItem;
	/**
	 * Built when this object is constructed, so it runs on that thread's looper; it receives the
	 * outcome that isContinue posts, then dismisses the dialog and shows the matching toast.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// msg.obj carries the Boolean set in isContinue.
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
	
	
	public SyncDataItem(Context mContext) {
		context = mContext;
	}

	public SyncItem getSyncItem() {
		return syncItem;
	}

	public void setSyncItem(SyncItem syncItem) {
		this.syncItem = syncItem;
	}

	public void syncData(String url) {
		// Each call builds a new dialog and replaces the field, so the callbacks act only on the
		// newest one.
		syncDialog = new MyProgressDialog(context,
				R.style.CustomProgressDialog, PublicUtils.getResourceString(
						context, R.string.visit_data2)
						+ "...");
		GcgHttpClient.getInstance(context).get(url, null, new HttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				JLog.d("jishen", "更新数据："+url+"\n"+content);
				// Parsing and database writes run off the main thread; the task's Boolean result
				// drives the final toast.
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
				// Only request failures reach here; a response body that cannot be used is
				// reported later with ERROR_DATA instead.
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
				// getString throws when "resultcode" is missing, and the catch below turns that
				// into failure; only "0000", in any letter case, counts as success.
				String resultCode = jsonObj.getString("resultcode");
				if (resultCode.equalsIgnoreCase("0000"))
				{
					// With no item set, a success code still reports success even though nothing
					// is parsed.
					if (syncItem != null)
					{
						// type 4: dictionary data
						if (syncItem.getType() == syncItem.TYPE_SPINNER) {
							new SyncParse(context).paserJson(content);
				    	}else {
				    		// Every type other than TYPE_SPINNER, including the org, store and
				    		// user items, goes to the organisation parser.
				    		new OrgParser(context).parseAll(content);
						}
					}
					isContinue(true);
					isOK = true;
				}else {
					isContinue(false);
					isOK = false;
				}
			} catch (Exception e) {
				// Any exception, including one thrown inside a parser, is reported as failure.
				isContinue(false);
				isOK = false;
			}
			return isOK;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the main thread once doInBackground returns.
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
		
		private void isContinue(Boolean isOK)
		{
			// Only below API 16 is the outcome also posted to mHandler; on newer versions
			// onPostExecute alone reports it.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
			{
				Message msg = mHandler.obtainMessage();
				msg.obj = isOK;
				msg.sendToTarget();
			}
		}
	}	
}
