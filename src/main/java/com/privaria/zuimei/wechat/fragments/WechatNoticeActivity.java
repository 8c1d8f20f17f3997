/*
 * Shows one notice loaded from the local notification store by the "noticeId" intent extra,
 * refreshes it from the server and lets the user toggle a follow flag on it. onCreate reads the
 * record, reports it as read when its isRead flag is not "1", and posts a detail request whose
 * reply WechatUtil merges into the same Notification before initData draws it. Every callback
 * changes the shared notification field and writes it back through NotificationDB. The follow
 * button posts action "c" or "d" to one follow URL, chosen by isNoticed; on success it flips that
 * flag, saves it and sends the "BROADCAST_WECHAT_FOCUS" broadcast.
 */
package com.privaria.zuimei.wechat.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.Util.WechatUtil;
import com.privaria.zuimei.wechat.bo.Notification;
import com.privaria.zuimei.wechat.db.NotificationDB;
import com.privaria.zuimei.wechat.view.NoticeFujianView;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信版本 查看消息页面
 * 
 */
public class WechatNoticeActivity extends AbsBaseActivity {
	private TextView ib_return_notice;
	private TextView ib_shoucang;
	private TextView tv_item_name;
	private TextView tv_item_context;
	private TextView tv_name;
	private TextView tv_time;
	private LinearLayout ll_fujian;
	private NoticeFujianView view;
	private MyProgressDialog progressDialog;
	private NotificationDB notificationDB;
	/**
	 * The notice being shown; null when no stored record matches the id, in which case no request
	 * is sent and the click handler ignores the follow button.
	 */
	private Notification notification;
	private WechatUtil util;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wechat_notice_item);
		notificationDB = new NotificationDB(this);
		util = new WechatUtil(this);
		// A missing extra gives 0, which is passed to the lookup unchanged.
		int noticeId = this.getIntent().getIntExtra("noticeId", 0);
		notification = notificationDB.findNotifacationById(noticeId);
		// Views are bound before any request is posted, because the success callbacks write to
		// them.
		this.initWidget();
		if (notification != null) {
			// Any flag other than "1", null included, triggers the read report.
			if (!"1".equals(notification.getIsRead())) {
				readingInfo(noticeId);
			}
			// Saves the record once before either request replies; the read and follow callbacks
			// save it again after changing their flag.
			notificationDB.updateNotification(notification);
			initNotice(noticeId);
		}

	}

	// 阅读信息
	private void readingInfo(int noticeId) {
		// Tells the server the notice was opened. Only a "0000" resultcode marks the local copy
		// read and saves it; any other code, an unparsable body or a network failure leaves the
		// flag as it was and shows nothing, so the report is sent again the next time this notice
		// opens.
		String url = UrlInfo.doWeChatNoticePersonInfo(WechatNoticeActivity.this);
		GcgHttpClient.getInstance(WechatNoticeActivity.this).post(url, paramsInfo(noticeId), new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				JLog.d("alin", "content:" + content);
				try {
					JSONObject obj = new JSONObject(content);
					String resultcode = obj.getString("resultcode");
					if ("0000".equals(resultcode)) {
						notification.setIsRead("1");
						notificationDB.updateNotification(notification);
					} else {
						throw new Exception();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}
		});
	}

	/**
	 * Builds a form with the single field noticeId, the same shape as params(int).
	 */
	private RequestParams paramsInfo(int noticeId) {
		RequestParams params = new RequestParams();
		params.put("noticeId", noticeId);
		JLog.d("alin", "params:" + params.toString());
		return params;
	}

	// 请求数据
	private void initNotice(int noticeId) {
		// Fetches the full notice. On "0000" the parsed notification is drawn; any other code, a
		// reply without resultcode or a parse error shows the same reload failure toast as a
		// network failure.
		String url = UrlInfo.WeChatNoticeInfo(this);
		GcgHttpClient.getInstance(WechatNoticeActivity.this).post(url, params(noticeId), new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				JLog.d("alin", "content:" + content);
				try {
					JSONObject obj = new JSONObject(content);
					String resultcode = obj.getString("resultcode");
					if ("0000".equals(resultcode)) {
						// The returned object replaces the field, so later follow clicks and saves
						// act on the server-updated record.
						notification = util.parserSearchNotification(content, notification);
						initData(notification);
					} else {
						throw new Exception();
					}
				} catch (Exception e) {
					ToastOrder.makeText(WechatNoticeActivity.this, R.string.reload_failure, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				JLog.d("alin", "failure");
				ToastOrder.makeText(WechatNoticeActivity.this, R.string.reload_failure, Toast.LENGTH_LONG).show();
			}
		});
	}

	private RequestParams params(int noticeId) {
		RequestParams params = new RequestParams();
		params.put("noticeId", noticeId);
		JLog.d("alin", "params:" + params.toString());
		return params;
	}

	private void initWidget() {
		ib_return_notice = (TextView) findViewById(R.id.ib_return_notice);
		ib_shoucang = (TextView) findViewById(R.id.ib_shoucang);

		tv_item_name = (TextView) findViewById(R.id.tv_item_name);
		tv_item_context = (TextView) findViewById(R.id.tv_item_context);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_item_time);
		ll_fujian = (LinearLayout) findViewById(R.id.ll_fujian);

		// One listener serves both buttons and dispatches on the view id.
		ib_return_notice.setOnClickListener(listner);
		ib_shoucang.setOnClickListener(listner);

	}

	@SuppressLint("NewApi")
	private void initData(Notification notification) {
		if (notification != null) {
			tv_item_name.setText(notification.getTitle());
			if (!TextUtils.isEmpty(notification.getContent())) {
				// Two leading full-width spaces indent the first line of the body text.
				tv_item_context.setText("　　" + notification.getContent());
			} else {
				tv_item_context.setText("");
			}
			// For example, an organisation "A" and creator "B" show as "A(B)".
			tv_name.setText(notification.getCreateOrg() + "(" + notification.getCreater() + ")");
			String time = notification.getCreateDate();
			if (!TextUtils.isEmpty(time)) {
				// Only the text before the first space is shown, so a value of the form "<day>
				// <clock>" shows just the day; text with no space is shown whole.
				String[] ts = time.split(" ");
				tv_time.setText(ts[0]);
			} else {
				tv_time.setText("");
			}
			// 具体附件
			setFujian(notification);
			// The follow button background mirrors isNoticed: "1" gets the followed drawable, any
			// other value the unfollowed one.
			if (notification.getIsNoticed().equals("1")) {
				// setBackground exists only from API 16; older devices fall back to
				// setBackgroundDrawable.
				if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
					ib_shoucang.setBackground(this.getResources().getDrawable(R.drawable.wechat_yishoucang));
				} else {
					ib_shoucang.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.wechat_yishoucang));
				}
			} else {
				if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
					ib_shoucang.setBackground(this.getResources().getDrawable(R.drawable.wechat_focus_m));
				} else {
					ib_shoucang.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.wechat_focus_m));
				}
			}
		}
	}

	private void setFujian(Notification notification) {
		// Clearing first keeps a redraw of the same notice from duplicating attachment rows.
		ll_fujian.removeAllViews();
		if (notification != null) {
			try {
				String attachment = notification.getAttachment();
				if (!TextUtils.isEmpty(attachment)) {
					// The attachment string is a JSON object mapping each display name to a URL;
					// one NoticeFujianView row is added per entry, in key iteration order.
					JSONObject attObj = new JSONObject(attachment);
					Iterator<String> iterator = attObj.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						String url = attObj.getString(key);
						// Entries whose URL ends in ".zip" or ".rar" get no row.
						if (!url.endsWith(".zip") && !url.endsWith(".rar")) {
							NoticeFujianView attView = new NoticeFujianView(this);
							attView.setAttachmentData(key, url);
							ll_fujian.addView(attView.getView());
						}
					}
				}
			} catch (Exception e) {
				// A malformed attachment string stops further rows but keeps those already added.
				e.printStackTrace();
			}
		}

	}

	/** 点击事件监听器 */
	private OnClickListener listner = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_return_notice:
				finish();
				break;
			case R.id.ib_shoucang:
				if (notification == null) {
					break;
				}
				// The request is picked from the current local flag: "1" sends the cancel,
				// anything else the follow.
				if (notification.getIsNoticed().equals("1")) {
					canselSC();
				} else {
					shouCang();
				}
				break;
			default:
				break;
			}
		}
	};

	private void canselSC() {
		// Removes the follow. Only a "0000" reply changes state: the flag becomes "0", is saved,
		// the broadcast goes out and the icon switches. Other replies and network failures show
		// the cancel failure toast and change nothing.
		String url = UrlInfo.doWeChatFollowInfo(WechatNoticeActivity.this);
		GcgHttpClient.getInstance(WechatNoticeActivity.this).post(url, paramsCancel(), new HttpResponseListener() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, String content) {
				JLog.d("alin", "content:" + content);
				try {
					JSONObject obj = new JSONObject(content);
					String resultcode = obj.getString("resultcode");
					if ("0000".equals(resultcode)) {
						notification.setIsNoticed("0");
						notificationDB.updateNotification(notification);
						// Notifies any receiver registered for this action that a follow flag
						// changed.
						sendBroadcast(new Intent("BROADCAST_WECHAT_FOCUS"));
						if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
							ib_shoucang.setBackground(WechatNoticeActivity.this.getResources().getDrawable(R.drawable.wechat_focus_m));
						} else {
							ib_shoucang.setBackgroundDrawable(WechatNoticeActivity.this.getResources().getDrawable(R.drawable.wechat_focus_m));
						}
						ToastOrder.makeText(WechatNoticeActivity.this, R.string.wechat_content21, Toast.LENGTH_LONG).show();
					} else {
						throw new Exception();
					}
				} catch (Exception e) {
					ToastOrder.makeText(WechatNoticeActivity.this, R.string.wechat_content20, Toast.LENGTH_LONG).show();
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
				JLog.d("alin", "failure");
				ToastOrder.makeText(WechatNoticeActivity.this, R.string.wechat_content20, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Sends one "data" field holding a JSON string such as
	 * {"followId":<noticeId>,"type":"2","action":"d"}; it differs from params() only in action "d"
	 * against "c".
	 */
	private RequestParams paramsCancel() {
		RequestParams params = new RequestParams();
		JSONObject dObject = new JSONObject();
		try {
			dObject.put("followId", notification.getNoticeId());
			dObject.put("type", "2");
			dObject.put("action", "d");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = dObject.toString();
		params.put("data", json);
		JLog.d("alin", "params:" + params.toString());
		return params;
	}

	/**
	 * Adds the follow, mirroring canselSC: a "0000" reply sets the flag to "1", saves it,
	 * broadcasts and shows the followed icon; any failure shows the follow failure toast.
	 */
	private void shouCang() {
		String url = UrlInfo.doWeChatFollowInfo(WechatNoticeActivity.this);
		GcgHttpClient.getInstance(WechatNoticeActivity.this).post(url, params(), new HttpResponseListener() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, String content) {
				JLog.d("alin", "content:" + content);
				try {
					JSONObject obj = new JSONObject(content);
					String resultcode = obj.getString("resultcode");
					if ("0000".equals(resultcode)) {
						notification.setIsNoticed("1");
						notificationDB.updateNotification(notification);
						sendBroadcast(new Intent("BROADCAST_WECHAT_FOCUS"));
						if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
							ib_shoucang.setBackground(WechatNoticeActivity.this.getResources().getDrawable(R.drawable.wechat_yishoucang));
						} else {
							ib_shoucang.setBackgroundDrawable(WechatNoticeActivity.this.getResources().getDrawable(R.drawable.wechat_yishoucang));
						}
						ToastOrder.makeText(WechatNoticeActivity.this, R.string.wechat_content19, Toast.LENGTH_LONG).show();
					} else {
						throw new Exception();
					}
				} catch (Exception e) {
					ToastOrder.makeText(WechatNoticeActivity.this, R.string.wechat_content18, Toast.LENGTH_LONG).show();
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
				JLog.d("alin", "failure");
				ToastOrder.makeText(WechatNoticeActivity.this, R.string.wechat_content18, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Same JSON shape as paramsCancel with action "c"; the notice id is read from the field, so it
	 * must be non-null, which the click handler checks.
	 */
	private RequestParams params() {
		RequestParams params = new RequestParams();
		JSONObject dObject = new JSONObject();
		try {
			dObject.put("followId", notification.getNoticeId());
			dObject.put("type", "2");
			dObject.put("action", "c");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String json = dObject.toString();
		params.put("data", json);
		JLog.d("alin", "params:" + params.toString());
		return params;
	}
}
