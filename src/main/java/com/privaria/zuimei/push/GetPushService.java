package com.privaria.zuimei.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.privaria.zuimei.bo.Push;
import com.privaria.zuimei.bo.PushItem;
import com.privaria.zuimei.database.PushDB;
import com.privaria.zuimei.database.PushItemDB;
import com.privaria.zuimei.dialog.CloseAppDialogActivity;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

import encoding.Base64;

import gcg.org.debug.JLog;

import org.json.JSONArray;

public class GetPushService extends Service {
	
	private final String TAG = "GetPushService";
	
	private Context context;

	private boolean isRunning = false;
	private AlarmManager am = null;
	private PendingIntent pi = null;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		context = this;
		
		startAlarm();
		
		if (!isRunning && !Constants.PUSH_IS_RUNNING) {
			isRunning = true;
			JLog.d(TAG, "执行一次push请求");
			
			final String url = "http://push.pushserver.example/mget.php?test=200&mdn="
					+ PublicUtils.receivePhoneNO(this);
			request(url);
		} else {
			JLog.d(TAG, "be running");
		}
		
		return Service.START_STICKY;
	}
	
	public void request(final String url) {
		JLog.d(TAG, url);
		GcgHttpClient.getInstance(this).get(url, null, new HttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				String r = PublicUtils.verifyReturnValue(content);
				if (!TextUtils.isEmpty(r)) {
					result(r);
				} else {
					bak(url);
				}
			}
			
			@Override
			public void onStart() {}
			
			@Override
			public void onFinish() {}
			
			@Override
			public void onFailure(Throwable error, String content) {
				JLog.d(TAG + " => " + error.getMessage());
				bak(url);
			}
		});
	}
	
	// Falls back to the mirror server once; gives up if the mirror also failed
	private void bak(final String url) {
		if (url.contains("http://mirror.push.pushserver.example/mget.php?test=200")) {
			finish();
		} else {
			request("http://mirror.push.pushserver.example/mget.php?test=200&mdn="
					+ PublicUtils.receivePhoneNO(this));
		}
	}
	
	private void result(String content) {
		if (!TextUtils.isEmpty(content)) {
			JLog.d(TAG, content);
			int index = content.indexOf("@");
			if (index != -1) {
				String qid = content.substring(0, index);
				save(qid, content.substring(index + 1)).start();
			} else {
				if (!TextUtils.isEmpty(content) &&
						String.valueOf(900).equals(content)) {// 服务器要求关闭应用
					SharedPreferencesUtil.getInstance(this).setIsInit(false);
					Intent intent = new Intent(this, CloseAppDialogActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
					finish();
				} else {
					finish();
				}
			}
		}
	}
	
	private void finish() {
		Intent i = new Intent("com.gcg.grirms.PNARRIVE");
		i.putExtra("NOTIFICATION", true);
		sendBroadcast(i);
		stopSelf();
	}
	
	private Thread save(final String qid, final String result) {
		return new Thread() {
			public void run() {
				try {
					JSONArray resArr = new JSONArray(result);
					final int len = resArr.length();
					if (len == 0) {
						handler.sendEmptyMessage(0);
						return;
					}
					for (int i = 0; i < len; i++) {
						String msg = resArr.getString(i);
						if (!TextUtils.isEmpty(msg)) {
							String[] contentArr = msg.split("@");
							savePush(qid, contentArr[0], contentArr[1]);
						}
					}
					JLog.d(TAG, "接收" + len + "条");
				} catch (Exception e) {
					JLog.e(e);
				}
				
				handler.sendEmptyMessage(0);
			};
		};
	}
	
	private void savePush(String qid, String msgId, String msgContent) {
		
		String content = "";
		try {
			content = new String(Base64.decode(msgContent)).trim();
		} catch (Exception e) {
			// ignore
		}
		
		StringBuffer log = new StringBuffer();
		log.append("save=")
			.append("(Thread:" + Thread.currentThread().getName()).append(") ")
			.append("qid:" + qid)
			.append(" msgId:" + msgId);
		JLog.d(TAG, log.toString());
		
		Push push = new PushDB(this).findPushByMsgId(msgId);
		if (push == null) {
			push = new Push();
			push.setQueueId(qid);
			push.setMsgId(msgId);
			push.setCreateDate(DateUtil.getCurDateTime());
			push.setIsFinish(0);
			new PushDB(this).insertPush(push);
			if (!TextUtils.isEmpty(content) && content.indexOf("$&") != -1) {
				String[] contentArr = content.split("\\$&");
				for (String str : contentArr) {
					savePushItem(str, msgId);
				}
			} else {
				savePushItem(content, msgId);
			}
		} else {
			JLog.d(TAG, "已存在msgId=" + msgId);
		}
	}

	/**
	 * 保存推送记录并处理推送
	 * 
	 * @param content
	 *            消息内容
	 * @param msgId
	 *            消息id
	 */
	private void savePushItem(String content, String msgId) {
		JLog.d(TAG, "push:" + content);
		
		String status = "";
		int type = 0;
		if (!TextUtils.isEmpty(content)) {
			int first = content.indexOf("|");
			status = content.substring(0, first);
			content = content.substring(first + 1);
			if (status.equals("a")) {
				type = -1;
			} else {
				int second = content.indexOf("|");
				type = Integer.valueOf(content.substring(0, second));
				content = content.substring(second + 1);
			}
		}
		
		PushItem pushItem = new PushItem();
		pushItem.setContent(content);
		pushItem.setMsgId(msgId);
		pushItem.setStatus(status);
		pushItem.setType(type);
		new PushItemDB(this).insert(pushItem);
		
		// 处理推送
		if (pushItem.getType() == 1
				|| pushItem.getType() == 2
				|| pushItem.getType() == 28
				|| pushItem.getType() == 13
				|| pushItem.getType() == 4) {
			Intent intent = new Intent("new_message");
			context.sendStickyBroadcast(intent);
			
			Intent wxIntent = new Intent("new_wechat_message");
			context.sendBroadcast(wxIntent);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) { return null; }
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			finish();
		};
	};
	
	private void startAlarm() {
		final int time = 2 * 60 * 1000;
		
		if (am == null) {
			am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			pi = PendingIntent.getService(this, 0, new Intent(this, getClass()), PendingIntent.FLAG_UPDATE_CURRENT);
		}
		am.cancel(pi);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, time, pi);
	}
	
	@Override
	public void onDestroy() {
		JLog.d(TAG, "stopSelf");
		
		startAlarm();
		
		super.onDestroy();
	}
}
