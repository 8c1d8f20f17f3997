/*
 * Runs stored push messages in the background when a broadcast arrives whose NOTIFICATION extra is
 * true. onReceive starts a worker thread that loads each pending Push from PushDB and passes its
 * PushItems through exePushItem and getDataByType. Those update local tables, preferences or
 * cached data according to the item's type and status, and then the push is marked finished. Work
 * that needs a looper, such as the finish callback, the org refresh, WeChat setup and log upload,
 * is posted to handler2; reminders are posted to handler and built by noti. The static flag
 * Constants.PUSH_IS_RUNNING is set while a batch runs and cleared when the batch is empty or when
 * callbackStatus completes.
 */
package com.privaria.zuimei.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.RelayActivity;
import com.privaria.zuimei.activity.todo.Todo;
import com.privaria.zuimei.activity.todo.TodoListActivity;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.Push;
import com.privaria.zuimei.bo.PushItem;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.database.DoubleDB;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.MainMenuDB;
import com.privaria.zuimei.database.OrgDB;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.database.OrgUserDB;
import com.privaria.zuimei.database.PushDB;
import com.privaria.zuimei.database.PushItemDB;
import com.privaria.zuimei.database.TaskDB;
import com.privaria.zuimei.database.TodoDB;
import com.privaria.zuimei.database.VisitFuncDB;
import com.privaria.zuimei.database.VisitWayDB;
import com.privaria.zuimei.dialog.DialogNoticeActivity;
import com.privaria.zuimei.http.CoreHttpHelper;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.http.download.apk.DownApkBackstageService;
import com.privaria.zuimei.location.backstage.SharedPrefsBackstageLocation;
import com.privaria.zuimei.parser.CacheData;
import com.privaria.zuimei.parser.GetOrg;
import com.privaria.zuimei.parser.OrgParser;
import com.privaria.zuimei.submitManager.bo.PendingRequestVO;
import com.privaria.zuimei.submitManager.bo.TablePending;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.wechat.Util.WechatUtil;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Set by onReceive before the worker starts; every handler, helper and task below reads it, so
	 * none of them can run before a broadcast with extras has arrived.
	 */
	private Context mContext;
	private final String TAG = "PushBroadcastReceiver";

	/**
	 * Dispatches on msg.what. 100 submits the URL in obj as a pending data request, 200 reports
	 * finished pushes, 300 refetches all org data, 400 sets up WeChat for a message id and then
	 * reports, and 500 is ignored. Any other code uploads the log named by obj. It is built with
	 * the no-argument constructor, so it runs on the looper of the thread that created the
	 * receiver.
	 */
	public Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				String url = (String) msg.obj;
				// Title and content come from string resources; CoreHttpHelper then sends the
				// request, with the URL taken from msg.obj.
				PendingRequestVO vo = new PendingRequestVO();
				vo.setContent(PublicUtils.getResourceString(mContext,
						R.string.toast_string8));
				vo.setTitle(PublicUtils.getResourceString(mContext,
						R.string.toast_string9));
				vo.setMethodType(12001);
				vo.setType(TablePending.TYPE_DATA);
				vo.setUrl(url);
				CoreHttpHelper coreHttpHelper = new CoreHttpHelper();
				coreHttpHelper.performJustSubmit(mContext, vo);
			} else if (msg.what == 200) {
				try {
					callbackStatus();
				} catch (Exception e) {
					JLog.e(e);
					PublicUtils.uploadLog(mContext, "log");
				}
			} else if (msg.what == 300) {
				getOrg();
			} else if (msg.what == 400) {
				String msgId = (String) msg.obj;
				WechatUtil chatUtil = new WechatUtil(mContext);
				// WeChat setup runs before callbackStatus, so the finish report is only sent once
				// setup has returned.
				chatUtil.initWechat(msgId);
				try {
					callbackStatus();
				} catch (Exception e) {
					JLog.e(e);
					PublicUtils.uploadLog(mContext, "log");
				}
			}else if(msg.what == 500){
				// 不做处理
			}else {
				// Type 98 items reach this branch with what 0, and their content is used as the
				// log name.
				PublicUtils.uploadLog(mContext, (String) msg.obj);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Receives the reminders that getDataByType posts, with the push type as what and the raw JSON
	 * content as obj. Each case builds text from string resources and a counter, then calls noti.
	 * A JSON error, such as a missing awoketype, is logged and no notification is shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				String result = (String) msg.obj;
				JSONObject jsonObject = new JSONObject(result);
				switch (msg.what) {
				case 1:
					String title15 = PublicUtils.getResourceString(mContext,
							R.string.toast_string12);
					String title9 = PublicUtils.getResourceString(mContext,
							R.string.toast_string17);
					String title14 = PublicUtils.getResourceString(mContext,
							R.string.toast_string18);
					// NOTICENUMBER is incremented before use, so the first notice reads 1. Because
					// notification id 1 is fixed, each new notice replaces the one before it.
					noti(title9,
							title15 + (++Constants.NOTICENUMBER) + title14, 1,
							jsonObject.getInt("awoketype"), 0,
							1);
					// The full JSON is also handed to DialogNoticeActivity. FLAG_ACTIVITY_NEW_TASK
					// is required because mContext is not an activity.
					if (jsonObject.has("ismust")) {
						if (jsonObject.getInt("ismust") == 1) {
							Intent intent = new Intent(mContext,
									DialogNoticeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("push_notice", result);
							mContext.startActivity(intent);
						}
					}
					break;
				case 2:
					String title16 = PublicUtils.getResourceString(mContext,
							R.string.toast_string12);
					String title10 = PublicUtils.getResourceString(mContext,
							R.string.toast_string19);
					String title11 = PublicUtils.getResourceString(mContext,
							R.string.toast_string20);
					// Skipped when currentTask is null, because noti reads the module id from
					// currentTask for type 2.
					if (CacheData.currentTask != null) {
						noti(title10, title16 + (++Constants.TASKNUMBER)
								+ title11,
								2, 0, 0,
								2);
					}
					break;
				case 4:
					// 拜访计划提醒
					String title1 = PublicUtils.getResourceString(mContext,
							R.string.toast_string10);
					String title2 = PublicUtils.getResourceString(mContext,
							R.string.toast_string11);
					String title4 = PublicUtils.getResourceString(mContext,
							R.string.toast_string12);
					String title5 = PublicUtils.getResourceString(mContext,
							R.string.toast_string13);
					String showMsg;
					// A pending changed-visit notice is quoted and shown with id 4. Otherwise a
					// PLANNUMBER count is shown with id 3, so the two kinds of visit notice do not
					// replace each other.
					if (!TextUtils.isEmpty(Constants.changed_visit_task_notice)) {
						showMsg = "\"" + Constants.changed_visit_task_notice
								+ "\"" + title2;
						noti(title1, showMsg,
								4,
								jsonObject.getInt("awoketype"), 0,
								4);
					} else {
						noti(title1, title4 + (++Constants.PLANNUMBER) + title5,
								3,
								jsonObject.getInt("awoketype"), 0,
								4);
					}
					break;

				case 13:
					String title6 = PublicUtils.getResourceString(mContext,
							R.string.toast_string14);
					String title7 = PublicUtils.getResourceString(mContext,
							R.string.toast_string15);
					String title8 = PublicUtils.getResourceString(mContext,
							R.string.toast_string16);
					MainMenuDB mdb = new MainMenuDB(mContext);
					Menu menu = mdb
							.findMenuListByMenuId(CacheData.currentTargetId);
					if (menu!=null) {
						// The per-menu count is stored in preferences under the menu id as a
						// string. For example, a stored "2" becomes "3", and 3 appears in the
						// text. A missing or non-numeric value throws, and the catch below then
						// drops the notification. The menu id is also the notification id, so each
						// menu keeps one notification.
						int number = Integer.parseInt(SharedPreferencesUtil
								.getInstance(mContext).getKey(
										"" + menu.getMenuId()));
						SharedPreferencesUtil.getInstance(mContext).setKey(
								"" + menu.getMenuId(), "" + (++number));
						noti(title6, menu.getName() + title7 + number + title8,
								menu.getMenuId(), 0,
								CacheData.currentTargetId,
								13);
					}

					break;
				case 28:// 待办提醒
					String title17 = PublicUtils.getResourceString(mContext,
							R.string.toast_string12);
					String title12 = PublicUtils.getResourceString(mContext,
							R.string.toast_string21);
					String title13 = PublicUtils.getResourceString(mContext,
							R.string.toast_string22);
					List<Todo> list = new TodoDB(mContext).findAllTodo();
					int tNum = toDoNumbers(list);
					if (tNum > 0) {
						noti(title12, title17 + tNum + title13, 0, 0, 0, 28);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				JLog.e(e);
			}

		};
	};

	/**
	 * Collects the msgIds of finished pushes into a JSON array. For example, ids a1 and b2 become
	 * ["a1","b2"], which is sent as cl together with the phone number as mdn. The running flag is
	 * cleared whether or not anything was sent, and before the asynchronous post completes.
	 */
	private void callbackStatus() throws Exception {
		PushDB pushDB = new PushDB(mContext);
		List<Push> isFinishPush = pushDB.findAllPushIsFinish();
		if (!isFinishPush.isEmpty()) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < isFinishPush.size(); i++) {
				array.put(i, isFinishPush.get(i).getMsgId());
			}
			RequestParams params = new RequestParams();
			String msgidStr = array.toString();
			params.put("cl", msgidStr);
			params.put("mdn", PublicUtils.receivePhoneNO(mContext));
			params.put("test", "200");
			JLog.d(TAG, "callbackStatus msgidStr= " + msgidStr);
			submit("http://push.vendor.example/mcbk.php", params);
		}
		Constants.PUSH_IS_RUNNING = false;
	}

	/**
	 * Posts params to url. If verifyReturnValue yields empty text, or the request fails, the post
	 * is repeated once against the mirror host. The retry only happens when url contains the
	 * primary host string, which the mirror URL does not, so there are at most two attempts.
	 */
	private void submit(final String url, final RequestParams params) {
		JLog.d(TAG, "callbackStatus submit= " + url);
		GcgHttpClient.getInstance(mContext).post(url, params,
				new HttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						String res = PublicUtils.verifyReturnValue(content);
						if (!TextUtils.isEmpty(res)) {
							JLog.d(TAG, "callbackStatus delete= " + res);
						} else {
							if (url.contains("http://push.vendor.example")) {
								submit("http://mirror.push.vendor.example/mcbk.php",
										params);
							}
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
						JLog.d(TAG, "callbackStatus error= " + error.getMessage());
						if (url.contains("http://push.vendor.example")) {
							submit("http://mirror.push.vendor.example/mcbk.php",
									params);
						}
					}

				});
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle mBundle = intent.getExtras();
		if (mBundle != null) {
			mContext = context;

			boolean result = intent.getBooleanExtra("NOTIFICATION", false);
			if (result&&!Constants.PUSH_IS_RUNNING) {
				Constants.PUSH_IS_RUNNING = true;
				thread().start();
			} else {
				JLog.d(TAG, "be running");
			}
		}
	}

	/**
	 * Each push is marked finished and saved after its items run, even if some items failed,
	 * because exePush catches errors per item. Message 200 then reports the batch. With no pushes,
	 * the flag is cleared here because no callback will follow.
	 */
	private Thread thread() {
		return new Thread() {
			@Override
			public void run() {
				int i = 0;
				PushDB pushDB = new PushDB(mContext);
				List<Push> list = pushDB.findAllPush();
				String threadName = currentThread().getName();
				android.util.Log.d(TAG, "=====开始执行======" + threadName);
				if (!list.isEmpty()) {
					for (Push push : list) {
						JLog.d(TAG, i++ + threadName + "msgId="
								+ push.getMsgId());
						exePush(push);
						push.setIsFinish(1);
						pushDB.updatePush(push);
					}
					handler2.sendEmptyMessage(200);
				} else {
					Constants.PUSH_IS_RUNNING = false;
				}
				android.util.Log.d(TAG, "=====结果执行======" + threadName);
			}
		};
	}

	/**
	 * Loads the push's items by msgId and runs them in the order returned. An exception in one
	 * item is logged, and the remaining items still run; the later lines only log.
	 */
	private void exePush(Push currentPush) {
		PushItemDB db = new PushItemDB(mContext);
		ArrayList<PushItem> list = db.findPushItemByMsgId(currentPush
				.getMsgId());
		for (PushItem pushItem : list) {
			try {
				exePushItem(pushItem);
			} catch (Exception e) {
				JLog.e(e);
				JLog.d("push解析异常 msgid(" + currentPush.getMsgId() + ")"
						+ e.getMessage());
			}
			int type = pushItem.getType();
			String content = pushItem.getContent();
			if (type == 38 && "1".equals(content)) {
				JLog.d("PushBroadcastReceiver", "企业微信");
				
			}
			JLog.d("PushBroadcastReceiver", pushItem.getContent());
		}
	}

	/**
	 * An item with type 0, or with empty status or content, is rejected by throwing, and exePush
	 * logs it. Status "a" is handled here and every other status goes to getDataByType.
	 */
	private void exePushItem(PushItem pushItem) throws Exception {
		if (pushItem != null) {
			int type = pushItem.getType();
			String status = pushItem.getStatus();
			String content = pushItem.getContent();
			if (type == 0 || TextUtils.isEmpty(status)
					|| TextUtils.isEmpty(content)) {
				throw new Exception("push内容错误!");
			}

			if (status.equals("a")) {
				// The pipe is escaped because split takes a regex. For example, "v|m|u|s" yields
				// version, MD5, download URL and size in that order. Content with fewer than four
				// parts is ignored, and the download service is not started.
				String[] msgArr = content.split("\\|");
				if (msgArr.length >= 4) {
					SharedPreferencesUtil.getInstance(
							mContext.getApplicationContext()).saveNewVersion(
							msgArr[0]);
					SharedPreferencesUtil.getInstance(
							mContext.getApplicationContext()).saveMD5Code(
							msgArr[1]);
					SharedPreferencesUtil.getInstance(
							mContext.getApplicationContext()).saveDownUrl(
							msgArr[2]);
					SharedPreferencesUtil.getInstance(
							mContext.getApplicationContext()).saveApkSize(
							msgArr[3]);
					Intent downService = new Intent(mContext,
							DownApkBackstageService.class);
					mContext.startService(downService);
				}
			} else {
				getDataByType(type, content, status, pushItem.getMsgId());
			}
		}
	}

	/**
	 * Status "d" deletes using ids in content, and "dt" either passes true as parseAll's second
	 * argument or empties a table before parsing. "c" parses content, and "dall" clears all menus.
	 * Several types ignore status. After the switch, some types also post a reminder.
	 */
	private void getDataByType(int type, String content, String status,String msgId)
			throws Exception {

		switch (type) {
		case 1:
			new CacheData(mContext).parseAll(content);
			break;
		case 2:
				if ("d".equals(status)) {
				// 删除
				String[] arr = content.split("@");
				// Content "x@y" calls removeTask(y, x), so the parts are passed in reverse order.
				// Content without "@" throws, and exePush logs it.
				new TaskDB(mContext).removeTask(arr[1], arr[0]);
			} else {
				new CacheData(mContext).parseAll(content);
			}
			break;
		case 3:
			// 定位规则
			if ("d".equals(status)) {
				SharedPrefsBackstageLocation.getInstance(
						mContext.getApplicationContext())
						.setLocationIsAvailable(false);
				JLog.d("PushBroadcastReceiver", "PUSH_LOCATION_RULE==>无效");
			} else {
				new CacheData(mContext).parseAll(content);
			}
			break;
		case 4:
			// 拜访方式

			if ("d".equals(status)) {
				// Content must be a plain integer; otherwise valueOf throws, and the item is
				// logged as failed.
				new VisitWayDB(mContext).removeVisitWayByPlanId(Integer
						.valueOf(content));
			} else if ("dt".equals(status)) {
				new CacheData(mContext).parseAll(content, true);
			} else if ("c".equals(status)) {
				// Cleared before parsing, so handler case 4 falls back to the counted text unless
				// the value is set again before that reminder runs.
				Constants.changed_visit_task_notice = null;
				new CacheData(mContext).parseAll(content);
			}
			break;
		case 5:
			// 拜访执行
			if ("d".equals(status)) {
				new VisitFuncDB(mContext).removeFuncByTargetid(Integer
						.valueOf(content));
			} else if ("dt".equals(status)) {
				new CacheData(mContext).parseAll(content, true);
			} else if ("c".equals(status)) {
				new CacheData(mContext).parseAll(content);
			}
			break;
		case 6:
			// 数据字典

			if ("d".equals(status)) {
				String[] str = content.split("@");
				if (str.length == 2) {
					// For example, "7@12" deletes id string 12 from table t_m_7. Content with any
					// other number of "@" parts is ignored.
					new DictDB(mContext).deleteTableByidStr("t_m_" + str[0],
							str[1]);
				}

			} else if ("dt".equals(status)) {
				new CacheData(mContext).parseAll(content, true);
			} else if ("c".equals(status)) {
				new CacheData(mContext).parseAll(content);
			}
			break;
		case 7:
			// 菜单新增删除更新
			if ("dall".equals(status)) {
				// After removing every menu, data is marked as not initialized.
				new MainMenuDB(mContext).removeAllMenu();
				SharedPreferencesUtil.getInstance(mContext.getApplicationContext()).setIsInit(
						false);
			} else if ("d".equals(status)) {
				new MainMenuDB(mContext).removeMenu(content);
			} else if ("dt".equals(status)) {
				new CacheData(mContext).parseAll(content, true);
			} else if ("c".equals(status)) {
				new CacheData(mContext).parseAll(content);
			}
			break;
		case 8:
			// 功能新增更新删除
			if ("d".equals(status)) {
				new FuncDB(mContext).removeFuncByTargetid(Integer
						.valueOf(content));
			} else if ("dt".equals(status)) {
				new CacheData(mContext).parseAll(content, true);
			} else if ("c".equals(status)) {
				new CacheData(mContext).parseAll(content);
			}
			break;
		case 9:
			new CacheData(mContext).parseAll(content);
			break;
		case 10:
			// 数据初始化命令
			SharedPreferencesUtil.getInstance(mContext.getApplicationContext()).setIsInit(
					false);
			break;
		case 11:
			// 组织结构
			if ("d".equals(status)) {
				new OrgDB(mContext).removeByOrgId(content);
			} else if ("dt".equals(status)) {
				// "dt" replaces the org table: it is emptied first and then refilled from content.
				new OrgDB(mContext).removeAll();
				new OrgParser(mContext).parseAll(content);
			} else if ("c".equals(status)) {
				if (TextUtils.isEmpty(content)) {
					new OrgDB(mContext).removeAll();
				} else {
					new OrgParser(mContext).parseAll(content);
				}
			}
			break;
		case 12:
			// 组织结构关联的门店
			if ("d".equals(status)) {
				new OrgStoreDB(mContext).removeByStoreId(content);
			} else if ("dt".equals(status)) {
				new OrgStoreDB(mContext).removeAll();
				new OrgParser(mContext).parseAll(content);
			} else if ("c".equals(status)) {
				if (TextUtils.isEmpty(content)) {
					new OrgStoreDB(mContext).removeAll();
				} else {
					new OrgParser(mContext).parseAll(content);
				}
			}
			break;
		case 100:
			// 组织结构所有数据
			handler2.sendEmptyMessage(300);
			break;
		case 13:
			// 双重任务
			if ("d".equals(status)) {
				String[] arr = content.split("@");
				new DoubleDB(mContext).removeDoubleTask(arr[1], arr[0]);
			} else {
				// Only this parse is given handler2, so the parser can post messages back to it.
				new CacheData(mContext, handler2).parseAll(content);
			}
			break;
		case 14:
			// 组织结构关联的人员
			if ("d".equals(status)) {
				new OrgUserDB(mContext).removeByUserId(content);
			} else if ("dt".equals(status)) {
				new OrgUserDB(mContext).removeAll();
				new OrgParser(mContext).parseAll(content);
			} else if ("c".equals(status)) {
				if (TextUtils.isEmpty(content)) {
					new OrgUserDB(mContext).removeAll();
				} else {
					new OrgParser(mContext).parseAll(content);
				}
			}
			break;
		case 15:
			CacheData cacheDate=new CacheData(mContext);
			// Content must be a JSON object with a "double" string, and that string is parsed with
			// true as the second argument.
			JSONObject jsonObject = new JSONObject(content);
			String doubleJson = jsonObject.getString("double");
			cacheDate.parseDouble(doubleJson,true);
			break;
		case 16:
			new CacheData(mContext).parseAll(content);
			break;
		case 17:
			// 菜单更新

			if ("d".equals(status)) {
				new MainMenuDB(mContext).removeMenu(content);
			} else {
				new CacheData(mContext).parseAll(content);
			}
			break;
		case 18:
			// 权限有效期推送变化
			JLog.d("PushBroadcastReceiver", "有效期==》" + content);
			if (!TextUtils.isEmpty(content)) {
				SharedPreferencesUtil.getInstance(mContext.getApplicationContext()).setUsefulStartDate(
						content.split(";")[0]);
				SharedPreferencesUtil.getInstance(mContext.getApplicationContext()).setUsefulEndDate(
						content.split(";")[1]);
			}
			break;
		case 19:

			if ("d".equals(status)) {
				new MainMenuDB(mContext).removeMenu(content);
			} else {
				new CacheData(mContext).parseAll(content);
			}
			break;
		case 20:
			new CacheData(mContext).parseAll(content);
			// The same content is fed to both parsers, so it can carry general and org data
			// together.
			new OrgParser(mContext).parseAll(content);
			break;
		case 21:
			new CacheData(mContext).parseAll(content);
			break;
		case 22:
			new CacheData(mContext).parseAll(content);
			break;
		case 23:
			new CacheData(mContext).parseAll(content);
			break;
		case 26:
			new CacheData(mContext).parseAll(content);
			break;
		case 27:
			new CacheData(mContext).parseAll(content);
			break;
		case 31:
		case 32:
		case 33:
		case 34:
			new CacheData(mContext).parseAll(content);
			break;
		case 35:
		case 36:
			new CacheData(mContext).parseAll(content);
			// After parsing, a product-refresh broadcast is sent so listeners can reload.
			sendInitDataBroadcastReceiver();
			break;
		case 37:
			new CacheData(mContext).parseAll(content);
			break;
		case 38:
			//企业微信
			if("1".equals(content)){
				//开通
				Message msg = handler2.obtainMessage();
				msg.what = 400;
				msg.obj = msgId;
				handler2.sendMessage(msg);
			}else if("0".equals(content)){
				//关闭
				WechatUtil chatUtil = new WechatUtil(mContext);
				chatUtil.removeWechat();
			}
			break;
		case 39:
			if("1".equals(content)){
				Message msg = handler2.obtainMessage();
				// Message 500 is posted but handler2 takes no action for it.
				msg.what = 500;
				msg.obj = msgId;
				handler2.sendMessage(msg);
			}else if("0".equals(content)){
				
			}
			break;
			
		case 97:
			// "d" drops the failed submit jobs; any other status marks pending jobs as failed and
			// then commits.
			if ("d".equals(status)) {
				//删除提交失败的任务
				SubmitWorkManager.getInstance(mContext).removeByFail();
			} else {
				//提交任务失败
				SubmitWorkManager.getInstance(mContext).updatePendingInfoByFail();
				SubmitWorkManager.getInstance(mContext).commit();
			}
			break;
		case 98:
			//上传日志
			if(!TextUtils.isEmpty(content)){
			// Sent with what 0, so handler2's default branch uploads the log named by this
			// content.
			handler2.obtainMessage(0,content).sendToTarget();
			}
			break;
		case 28:
			// 待办任务
			pushToDo(content); 
			break;
		case 29:
			// web图标更新 Fr
			if ("d".equals(status)) {
				new MainMenuDB(mContext).removeMenu(content);
			} else {
				pushWebReport(content);
			}
			break;
		}
		// Reminders are only posted for status "c" with non-empty content, which must parse as
		// JSON. Types 28 and 13 always post; types 1, 2 and 4 post only if the JSON has awoketype.
		if ((type == 13
				|| type == 4
				|| type == 1
				|| type == 2 || type == 28)
				&& "c".equals(status) && !TextUtils.isEmpty(content)) {
			JSONObject jsonObject = new JSONObject(content);
			if (type == 28
					|| type == 13
					|| jsonObject.has("awoketype")) {
				handler.obtainMessage(type, content).sendToTarget();
			}
		}
	}

	/**
	 * Parses only the "repmenu" string. Errors are printed, not rethrown, so the item still counts
	 * as processed.
	 */
	private void pushWebReport(String content) {
		JSONObject jsonObject;
		JLog.d(TAG, "FR图表:" + content);
		try {
			jsonObject = new JSONObject(content);
			CacheData cacheDate = new CacheData(mContext);
			String jsonWebReport = jsonObject
					.getString("repmenu");

			cacheDate.parseWebReport(jsonWebReport);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pushToDo(String content) {
		// 待办事项
		JLog.d(TAG, "待办事项:" + content);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content);
			if (jsonObject != null && jsonObject.has("resultcode")
					&& "0000".equals(jsonObject.getString("resultcode"))
					&& jsonObject.has("todo")) {
				CacheData cacheDate = new CacheData(mContext);
				cacheDate.parserToDo(jsonObject.getString("todo"));
				List<Todo> list = new TodoDB(mContext).findAllTodo();
				int tNum = toDoNumbers(list);
				Intent intent = new Intent();
				intent.setAction("BROADCAST_ACTION_WAITING_PROCESS");
				if (tNum > 0) {
					String title1 = PublicUtils.getResourceString(mContext,
							R.string.toast_string12);
					String title2 = PublicUtils.getResourceString(mContext,
							R.string.toast_string22);
					intent.putExtra("BROADCAST_ACTION_WAITING_PROCESS",
							title1 + tNum + title2);
					mContext.sendBroadcast(intent);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	private int toDoNumbers(List<Todo> list) {
		int number = 0;
		for (int i = 0; i < list.size(); i++) {
			Todo todo = list.get(i);
			number += todo.getTodoNum();
		}
		return number;
	}

	/**
	 * Fetches all org data. On success, parsing moves to OrgParserTask so that clearing and
	 * refilling the tables does not run on the handler's thread.
	 */
	private void getOrg() {
		new GetOrg(mContext, new GetOrg.ResponseListener() {

			@Override
			public void onSuccess(final int type, String result) {
				new OrgParserTask().execute(result);
			}

			@Override
			public void onFailure(int type) {
				JLog.d(TAG, "PUSH_ORG_ALL=>联网失败...");
				JLog
						.d("PUSH_ORG_ALL=>联网失败...");
			}
		}).getAll();
	}

	/**
	 * Clears the org, org-user and org-store tables before parsing, so the parse result replaces
	 * them rather than merging. It returns true in every case, and exceptions are only logged.
	 */
	private class OrgParserTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			String json = params[0];
			try {
				new OrgDB(mContext).removeAll();
				new OrgUserDB(mContext).removeAll();
				new OrgStoreDB(mContext).removeAll();
				new OrgParser(mContext).parseAll(json);
			} catch (Exception e) {
				JLog.e(e);
			}
			return true;
		}
	}

	private void noti(String title, String content, int id, int awoketype,
			int targetId, int type) {
		android.app.NotificationManager nm = (android.app.NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(mContext);
		builder.setContentTitle(title);
		builder.setContentText(content);
		Intent intent = new Intent(mContext, RelayActivity.class);
		switch (type) {
		case 1:
			intent.putExtra("state", 1);
			break;
		case 2:
			intent.putExtra("moduleId",
					CacheData.currentTask.getModuleid());
			intent.putExtra("state", 2);
			break;
		case 4:
			intent.putExtra("state", 3);
			break;
		case 13:
			intent.putExtra("targetId", targetId);
			intent.putExtra("state", 4);
			break;
		case 28:
			intent = new Intent(mContext, TodoListActivity.class);
			break;
			
		}

		PendingIntent pi = PendingIntent.getActivity(mContext, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pi);
		builder.setSmallIcon(R.drawable.icon_main);
		Notification n = builder.getNotification();
		if (PublicUtils.ISDEMO) {
			n.icon = R.drawable.icon_main; // 测试版相关修改icon图
		} else {
			n.icon = R.drawable.icon_main;
		}
		n.tickerText = title;
		// 设置声音与震动
		if (awoketype == 2) {
			n.defaults |= Notification.DEFAULT_SOUND;// 设置默认声音提醒
		} else if (awoketype == 1) {
			n.defaults |= Notification.DEFAULT_VIBRATE;// 设置默认震动提醒
			// The pattern waits 0 ms, vibrates 100 ms, pauses 200 ms, then vibrates 300 ms.
			n.vibrate = new long[] { 0, 100, 200, 300 };
		} else {
			n.defaults |= Notification.DEFAULT_SOUND;
			n.defaults |= Notification.DEFAULT_VIBRATE;
			n.vibrate = new long[] { 0, 100, 200, 300 };
		}
		n.defaults |= Notification.DEFAULT_LIGHTS;// 设置默认灯光
		n.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后，处理完毕后自动删除
		n.flags |= Notification.FLAG_NO_CLEAR;// 不可被清除
		n.when = System.currentTimeMillis();
		// 显示
		nm.notify(id, n);
	}
	
	/**
	 * Called only for types 35 and 36, after their content has been parsed.
	 */
	private void sendInitDataBroadcastReceiver() {
		Intent intent2 = new Intent("BROADCAST_CAR_SALES_REFRASH_PRODUCT");
		mContext.sendBroadcast(intent2);
	}

}
