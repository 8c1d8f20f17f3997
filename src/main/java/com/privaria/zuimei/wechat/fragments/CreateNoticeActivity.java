package com.privaria.zuimei.wechat.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.bo.Notification;
import com.privaria.zuimei.wechat.db.NotificationDB;
import com.privaria.zuimei.widget.ToastOrder;

import org.json.JSONObject;

/** Publishes a notice (title and text); once the server keeps it, it is stored and listed. */
public class CreateNoticeActivity extends AbsBaseActivity {
	private EditText etTitle;
	private EditText etContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_create_notice);
		initBase();
		etTitle = (EditText) findViewById(R.id.et_notice_title);
		etContent = (EditText) findViewById(R.id.et_notice_content);
		findViewById(R.id.tv_notice_publish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
	}

	private void publish() {
		final Notification notification = new Notification();
		notification.setTitle(etTitle.getText().toString().trim());
		notification.setContent(etContent.getText().toString().trim());
		if (TextUtils.isEmpty(notification.getTitle())) {
			ToastOrder.makeText(this, R.string.wechat_content5, Toast.LENGTH_SHORT).show();
			return;
		}
		notification.setCreater(SharedPreferencesUtil.getInstance(this).getUserName());
		notification.setCreateDate(DateUtil.getCurDateTime());
		notification.setIsRead("1");
		notification.setIsNoticed("0");
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(this));
		params.put("title", notification.getTitle());
		params.put("content", notification.getContent());
		GcgHttpClient.getInstance(this).post(UrlInfo.doWeChatNoticeInfo(this), params, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject obj = new JSONObject(content);
					if (!"0000".equals(obj.getString("resultcode"))) {
						throw new Exception();
					}
					notification.setNoticeId(obj.getInt("noticeId"));
					new NotificationDB(CreateNoticeActivity.this).insert(notification);
					sendBroadcast(new Intent("BROADCAST_WECHAT_NOTICE"));
					finish();
				} catch (Exception e) {
					ToastOrder.makeText(CreateNoticeActivity.this, R.string.wechat_content57, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastOrder.makeText(CreateNoticeActivity.this, R.string.wechat_content57, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
