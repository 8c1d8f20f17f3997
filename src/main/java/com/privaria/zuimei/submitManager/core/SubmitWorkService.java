/*
 * Background service that sends queued HTTP submissions from SubmitWorkManager one at a time, each
 * reply starting the next send. onStartCommand checks connectivity and calls submitting. That
 * picks the next pending entry and hands it to performPendingRequest. The async callbacks record
 * the outcome through the manager and call submitting again, until ready2Submitting stops the
 * service. An alarm restarts the service every minute while it runs; once destroyed, it restarts
 * every three minutes and first moves network-error entries back to ready.
 */
package com.privaria.zuimei.submitManager.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.submitManager.bo.CoreHttpPendingRequest;
import com.privaria.zuimei.submitManager.bo.TablePending;
import com.privaria.zuimei.utility.NetSettingUtil;
import com.privaria.zuimei.utility.PublicUtils;

import gcg.org.debug.JLog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SubmitWorkService extends Service {
	
	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Set on the first start with network and cleared only in onCreate, so later starts of this
	 * instance only log.
	 */
	private boolean isRunning = false;
	
	private AlarmManager am = null;
	private PendingIntent pi = null;
	private int runningTime = 1000*60; //非空闲时间毫秒数
	private int intervalTime = 1000*60*3; //空闲时间毫秒数
	
	/**
	 * The PendingIntent always uses request code 0 and this class, so FLAG_UPDATE_CURRENT reuses
	 * it and setRepeating replaces any earlier alarm. For timing 180000, the first start is three
	 * minutes away, repeats every three minutes, and carries the reset flag; for 60000 it carries
	 * no flag.
	 */
	private void startAlarm(int timing) {
		if (am == null) {
			am = (AlarmManager) getSystemService(ALARM_SERVICE);
		}
		Intent intent = new Intent(this, this.getClass());
		if(timing == intervalTime)
			intent.putExtra("updateAllNetWorkErrorToReady", true);
		pi = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+timing, timing, pi);
		JLog.d(TAG, "设置定时："+timing);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		startAlarm(runningTime);
		isRunning = false;
		manager = SubmitWorkManager.getInstance(getApplicationContext());
	}
	
	/**
	 * Static, so every instance and callback shares one manager, set in onCreate before any start
	 * command runs.
	 */
	private static SubmitWorkManager manager = null;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With no mobile or wifi link, ready entries become network errors so the idle alarm can
		// retry them later.
		if(!NetSettingUtil.isConnectMobileNetwork(getApplicationContext()) && !NetSettingUtil.isConnectWifiNetwork(getApplicationContext())){
			try {
				manager.updateAllReadyToNetWorkError();
				printLog("网络已关闭...");
			} catch (Exception e) {
				JLog.e(e);
			}
			closeService();
		}else{
			if(!isRunning){
				isRunning = true;
				// The intent can be null because START_STICKY lets the system restart the service
				// without one.
				if(intent != null && intent.getBooleanExtra("updateAllNetWorkErrorToReady", false)){
					int num = manager.updateAllNetWorkErrorToReady();
					// When the idle alarm moves no entries back to ready, there is nothing to
					// send, so the service stops at once.
					if(num < 1){
						JLog.d(TAG, "没有提交数据！");
						closeService();
						return START_STICKY;
					}
				}
				printLog("-------start-------");
				submitting();
			}else{
				printLog("后台提交正在运行...");
			}
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void submitting(){
		TablePending tablePending = manager.getSubmitting();
		if(tablePending!=null){
			 // An entry that has reached TABLE_PENDING_MAX_NUMBER attempts is marked as a network
			 // error and is not sent.
			 if(tablePending.getNumberOfTimes() < TablePending.TABLE_PENDING_MAX_NUMBER){
				 try {
					performPendingRequest(tablePending);
					return;
				} catch (Exception e) {
					// A send that throws before any callback still counts as an attempt, and the
					// service then stops rather than looping.
					JLog.e(e);
					manager.updatePendingForNumberOfTimes(tablePending);//次数
					closeService();
					return;
				}
			 }else{
				 printLog("提交次数：（"+tablePending.getRequest().getRequestID()+"）"+TablePending.TABLE_PENDING_MAX_NUMBER);
				 manager.updatePendingForNetWorkError(tablePending); //网络错误
			 }
		}
		ready2Submitting();
	}
	
	private void performPendingRequest(TablePending pendingInfo) throws Exception {
		CoreHttpPendingRequest request = pendingInfo.getRequest();
		printLog("("+request.getRequestID()+")"+pendingInfo.getTitle()+"&"+pendingInfo.getContent());
		String url = request.getUrl();
		RequestParams reqParams = new RequestParams();
		
		
		if (!(request.getParams() == null || request.getParams().isEmpty())) {
			Iterator<Map.Entry<String, String>> iter = request.getParams().entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				reqParams.put(entry.getKey(), entry.getValue());
				JLog.d("submit", "(request:"+request.getRequestID()+")key="+entry.getKey() + "/value=" + entry.getValue());
			}
		}
		printLog("("+request.getRequestID()+")"+url);
		//GET请求
		if(request.getExecType() == 12001){
			GcgHttpClient.getInstance(this).get(url, reqParams, new HttpResponseListener(){

				TablePending pending = pendingInfo;
				@Override
				public void onStart() {}

				@Override
				public void onFailure(Throwable error, String content) {
					returnFailure(content,pending);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					returnSuccess(content,pending);
				}

				@Override
				public void onFinish() {}});
		}else{
			//POST请求
			final HashMap<String, String> files = request.getFiles();
			if (!(files == null || files.isEmpty())) {
				Iterator<Map.Entry<String, String>> iter = files.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					File f = new File(entry.getValue());
					// A missing file drops the whole entry without sending it, then moves on to
					// the next entry.
					if (!f.exists()) {
						removeLostImage(pendingInfo, entry.getValue());
						return;
					} else {
						reqParams.put(entry.getKey(), f);
					}
				}
			}
			GcgHttpClient.getInstance(this).post(url, reqParams, new HttpResponseListener(){ 
	
				TablePending pending = pendingInfo;  
				@Override
				public void onStart() {}

				@Override
				public void onFailure(Throwable error, String content) {
					returnFailure(content,pending);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					returnSuccess(content,pending);
				}

				@Override
				public void onFinish() {}
				
			});
		}
	}

	private void returnFailure(String json, TablePending pendingInfo){
		CoreHttpPendingRequest request = pendingInfo.getRequest();
		printLog(request.getRequestID()+"/onFailure:" + json);
		// Counts the failed attempt before going on, so a failing entry reaches the max-attempt
		// branch in submitting after enough tries.
		manager.updatePendingForNumberOfTimes(pendingInfo);//次数
		submitting();
	}
	
	private void returnSuccess(String json, TablePending pendingInfo){
		CoreHttpPendingRequest request = pendingInfo.getRequest();
		printLog(request.getRequestID()+"/onSuccess:" + json);
		String data = PublicUtils.verifyReturnValue(json);
		// An empty verified reply counts as a server error; "200" or resultcode "0000" removes the
		// entry. Any other resultcode leaves the entry as it is. Without a resultcode, the reply
		// is only logged.
		if (TextUtils.isEmpty(data)) {
			manager.updatePendingForServerError(pendingInfo);//服务器错误
		} else {
			try {
				if(data.equals("200")){
					manager.killPendingAndSendBroadcast(pendingInfo);
				}else{
					JSONObject jobj = new JSONObject(data);
					if (PublicUtils.isValid(jobj, "resultcode")) {
						String resultcode = jobj.getString("resultcode");
						if (resultcode.equals("0000")) {  
							manager.killPendingAndSendBroadcast(pendingInfo);
						} else if (resultcode.equals("0001")) { //服务器错误
							manager.updatePendingForServerError(pendingInfo);
						} else if (resultcode.equals("0002")){ //用户操作错误
							manager.updatePendingForUserError(pendingInfo);
						}
					} else {
						throw new Exception();
					}
				}
			} catch (Exception e) {
				JLog.e(e);
			} 
		}
		// After any success reply, network-error entries go back to ready, since the link has just
		// been shown to work.
		manager.updateAllNetWorkErrorToReady();
		submitting();
	}
	
	private void removeLostImage(TablePending pendingInfo, String photoPath) throws Exception {
		CoreHttpPendingRequest request = pendingInfo.getRequest();
		manager.killPendingAndSendBroadcast(pendingInfo);
		printLog(request.getRequestID()+": Photo has been lost："+photoPath);
		submitting();
	}
	
	private void ready2Submitting() {
		// When isEmptyReady returns true, the loop goes on; otherwise the run ends here.
		if(manager.isEmptyReady()){
			submitting();
		}else{
			closeService();
			printLog("------end-------");
		}
	}
	
	private void closeService(){
		stopSelf();
	}
	
	private void printLog(String msg){
		JLog.d("submit", msg);
	}
	
	@Override
	public void onDestroy() {
		// Switches the alarm to the idle interval, so the next start carries the reset flag.
		startAlarm(intervalTime);
		super.onDestroy();
	}
}
