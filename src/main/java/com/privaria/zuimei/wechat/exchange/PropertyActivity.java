/*
 * Activity that shows one discussion topic's details, read from the local TopicDB, together with a
 * grid of up to twelve members of its group. onCreate binds the views, reads the topic and group
 * ids from the launching intent, fills the grid, then loads the topic and renders it through
 * setData. The fields topic, action and isHistory are shared state: setData and the follow
 * callback switch action between "c" and "d", and closing the topic sets isHistory to 1. isHistory
 * is handed back as the result code whenever the screen is left. close and guanzhu each send a GET
 * request and reuse the same progress dialog field.
 */
package com.privaria.zuimei.wechat.exchange;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.Util.WechatUtil;
import com.privaria.zuimei.wechat.bo.GroupUser;
import com.privaria.zuimei.wechat.bo.Topic;
import com.privaria.zuimei.wechat.db.GroupUserDB;
import com.privaria.zuimei.wechat.db.TopicDB;
import com.privaria.zuimei.wechat.survey.MyGridView;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PropertyActivity extends AbsBaseActivity{
	
	private Button btn_property_goback;
	private MyGridView property_gridview;
	
	private GroupUserDB groupUserDB;
	private int RESULT_CODE =101;
	
	private TextView activity_property_title;
	private TextView activity_property_explain;
	private Button activity_property_start_time;
	private Button activity_property_end_time;
	
	private RadioButton activity_property_exchange;
	private RadioButton activity_property_survey;
	private RadioButton activity_property_approval;
	private TextView activity_property_speakNum;
	private RadioButton activity_property_no_must;
	private RadioButton activity_property_must;
	private RadioButton activity_property_everybody;
	private RadioButton activity_property_owner;
	private RadioButton activity_property_to_everybody;
	private RadioButton activity_property_to_owner;
	
	private Button btn_exchange_close_topic;
	private TextView tv_exchange_title;
	
	private TopicDB topicDB;
	private int topicId;
	private int groupId;
	private Topic topic;
	/**
	 * Follow action sent to the server: "c" while the topic is not followed, "d" once it is;
	 * setData and a successful guanzhu keep it in step with the attention icon.
	 */
	private String action = "c";
	/**
	 * Comes from the intent and defaults to 0; a value of 1 hides the follow button, and it is
	 * returned as the result code on exit.
	 */
	private int isHistory=0;
	private TextView activity_property_name;
	private TextView activity_property_department;
	private TextView activity_property_date;
	private LinearLayout ll_show_all_groupusers;
	private Button btn_exchange_attention;
	/**
	 * Every member of the group as read from the database; groupUsers below receives at most the
	 * first twelve of them for the grid.
	 */
	private List<GroupUser> groupUserList =  new ArrayList<GroupUser>();
	private List<GroupUser> groupUsers = new ArrayList<GroupUser>();
	/**
	 * Replaced by each close or guanzhu call, and shown and dismissed from that request's onStart
	 * and onFinish.
	 */
	private Dialog dialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property);
		groupUserDB = new GroupUserDB(this);
		init();
	}

	private void init() {
		topicDB = new TopicDB(this);
		Intent intent = this.getIntent();
		// A missing extra becomes 0, which is then used for both the database lookup and the
		// requests.
		topicId = intent.getIntExtra("topicId", 0);
		groupId = intent.getIntExtra("groupId", 0);
		isHistory = intent.getIntExtra("isHistory", 0);
		btn_property_goback = (Button) findViewById(R.id.btn_property_goback);
		property_gridview = (MyGridView) findViewById(R.id.property_gridview);
		btn_exchange_close_topic = (Button) findViewById(R.id.btn_exchange_close_topic);
		btn_exchange_attention = (Button) findViewById(R.id.btn_exchange_attention);
		activity_property_title = (TextView) findViewById(R.id.activity_property_title);
		activity_property_explain = (TextView) findViewById(R.id.activity_property_explain);
		activity_property_start_time = (Button) findViewById(R.id.activity_property_start_time);
		activity_property_end_time = (Button) findViewById(R.id.activity_property_end_time);
		activity_property_exchange = (RadioButton) findViewById(R.id.activity_property_exchange);
		activity_property_survey = (RadioButton) findViewById(R.id.activity_property_survey);
		activity_property_approval = (RadioButton) findViewById(R.id.activity_property_approval);
		activity_property_speakNum = (TextView) findViewById(R.id.activity_property_speakNum);
		activity_property_no_must = (RadioButton) findViewById(R.id.activity_property_no_must);
		activity_property_must = (RadioButton) findViewById(R.id.activity_property_must);
		activity_property_everybody = (RadioButton)findViewById(R.id.activity_property_everybody);
		activity_property_owner = (RadioButton) findViewById(R.id.activity_property_owner);
		activity_property_to_everybody = (RadioButton) findViewById(R.id.activity_property_to_everybody);
		activity_property_to_owner = (RadioButton) findViewById(R.id.activity_property_to_owner);
		tv_exchange_title = (TextView) findViewById(R.id.tv_exchange_title);
		activity_property_name = (TextView) findViewById(R.id.activity_property_name);
		activity_property_department = (TextView) findViewById(R.id.activity_property_department);
		activity_property_date = (TextView) findViewById(R.id.activity_property_date);
		ll_show_all_groupusers = (LinearLayout) findViewById(R.id.ll_show_all_groupusers);
		// Must run after groupId is read and ll_show_all_groupusers is bound, because the grid is
		// filled by group and may reveal that row.
		setGridViewData();
		btn_property_goback.setOnClickListener(this);
		btn_exchange_close_topic.setOnClickListener(this);
		btn_exchange_attention.setOnClickListener(this);
		ll_show_all_groupusers.setOnClickListener(this);
		// Runs only after every view is bound, since setData writes into them.
		getData();
		// Focus is moved to the title so the screen opens at the top.
		activity_property_title.setFocusable(true);
		activity_property_title.setFocusableInTouchMode(true);
		activity_property_title.requestFocus();
	}
	
	
	
	private void setData() {
		// The close button appears only for the topic's creator, matched against the stored user
		// id, and only while isClose is 0.
		if (!TextUtils.isEmpty(String.valueOf(topic.getCreateUserId()))) {
			if (topic.getCreateUserId() == SharedPreferencesUtil.getInstance(this).getUserId()) {
				if (topic.getIsClose() == 0) {
					btn_exchange_close_topic.setVisibility(View.VISIBLE);
				}
			}
		}
		if (!TextUtils.isEmpty(topic.getCreateUserName())) {
			activity_property_name.setText(topic.getCreateUserName());
		}
		if (!TextUtils.isEmpty(topic.getCreateOrgName())) {
			activity_property_department.setText(topic.getCreateOrgName());
		}
		// History topics get no follow button; the flag comes from the intent or from a successful
		// close.
		if (1==isHistory) {
			btn_exchange_attention.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(topic.getCreateTime())) {
			// Shows at most the first ten characters, so a value shaped like "yyyy-MM-dd HH:mm:ss"
			// displays as "yyyy-MM-dd".
			activity_property_date.setText(topic.getCreateTime().length()>10?topic.getCreateTime().substring(0, 10):topic.getCreateTime());
		}
		// The title fills both the body field and the header; an empty title puts the placeholder
		// string in both.
		if (TextUtils.isEmpty(topic.getTitle())) {
			activity_property_title.setText(R.string.wechat_null);
			tv_exchange_title.setText(R.string.wechat_null);
		} else {
			activity_property_title.setText(topic.getTitle());
			tv_exchange_title.setText(topic.getTitle());
		}
		if (TextUtils.isEmpty(topic.getExplain())) {
			activity_property_explain.setText(R.string.wechat_null);
		} else {
			activity_property_explain.setText(topic.getExplain());
		}
		if (!TextUtils.isEmpty(topic.getFrom())) {
			activity_property_start_time.setText(topic.getFrom());
		}
		if (!TextUtils.isEmpty(topic.getTo())) {
			activity_property_end_time.setText(topic.getTo());
		}
		// isAttention 0 shows the follow icon and arms action "c"; any other value shows the
		// followed icon and arms "d".
		if (!TextUtils.isEmpty(String.valueOf(topic.getIsAttention()))) {
			if (topic.getIsAttention()==0) {
				btn_exchange_attention.setBackgroundResource(R.drawable.wechat_focus_m);
				action = "c";
			} else {
				btn_exchange_attention.setBackgroundResource(R.drawable.wechat_yishoucang);
				action = "d";
			}
		}
	}

	private void getData() {
		// setData reads topic straight away, so a topic with this id must already be stored
		// locally.
		topic = topicDB.findTopicById(topicId);
		setData();
	}

	private RequestParams params(){
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(this));
		params.put("topicId", topicId);
		params.put("groupId", groupId);

		JLog.d(TAG,"params:"+params.toString());
		return params;
	}
	
	private void search(){
		String url = UrlInfo.weChatTopicInfo(this);

		GcgHttpClient.getInstance(this).post(url, params(), new HttpResponseListener(){

			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				JLog.d(TAG, "content:" + content);
				try {
					JSONObject obj = new JSONObject(content);
					String resultcode = obj.getString("resultcode");
					String topicStr = obj.getString("topic");
					JLog.d("abby", resultcode);
					if("0000".equals(resultcode)){
						if (TextUtils.isEmpty(topicStr)) {
							ToastOrder.makeText(getApplicationContext(), R.string.wechat_content50, Toast.LENGTH_SHORT).show();
						} else {
							JSONObject topObj = obj.getJSONObject("topic");
							WechatUtil wechatUtil = new WechatUtil(getApplicationContext());
							topic = wechatUtil.parserSearchTopicListItem(topObj);
							setData();
						}
						ToastOrder.makeText(getApplicationContext(), R.string.wechat_content49, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}

			@Override
			public void onFinish() {
				
			}
		});
	}

	/**
	 * Copies at most twelve users into the adapter list. With 20 members the first 12 appear and
	 * the "show all" row becomes visible; with 5, all 5 appear and the row keeps its layout
	 * visibility. The list is appended to, not cleared, so a second call would add the users
	 * again.
	 */
	private void setGridViewData() {
		groupUserList = groupUserDB.findGroupUserByGroupId(groupId);
		if (groupUserList.size()>12) {
			for (int i = 0; i < 12; i++) {
				groupUsers.add(groupUserList.get(i));
			}
			ll_show_all_groupusers.setVisibility(View.VISIBLE);
		} else {
			for (int i = 0; i < groupUserList.size(); i++) {
				groupUsers.add(groupUserList.get(i));
			}
		}
		
		GroupUserAdapter wechatGrridViewAdapter = new GroupUserAdapter(this, groupUsers);
		property_gridview.setAdapter(wechatGrridViewAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_property_goback:
			// The result code is isHistory, so the caller learns whether the topic was closed here
			// (1) or not (0).
			setResult(isHistory);
			finish();
			break;
		case R.id.btn_exchange_attention:
			guanzhu();
			break;
		case R.id.btn_exchange_close_topic:
			close();
			break;
		case R.id.ll_show_all_groupusers:
			// The full member list screen needs only the group id.
			Intent intent = new Intent(this.getApplicationContext(),GroupUserActivity.class);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Closes the topic on the server by sending status 0 with the topic id, group id, title and
	 * classification as one JSON string in the "data" parameter. On result code "0000" it hides
	 * the close and follow buttons and sets isHistory to 1, so the caller sees the change when
	 * this screen exits.
	 */
	private void close(){
		dialog =  new MyProgressDialog(PropertyActivity.this, R.style.CustomProgressDialog, PublicUtils.getResourceString(this, R.string.wechat_content55));
		String url = UrlInfo.doWebChatTopicInfo(this);
		// Stays empty if building the JSON throws, and the request is sent with that empty value.
		String data = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("topicId", topicId);
			obj.put("status", 0);
			obj.put("groupId", groupId);
			obj.put("title", topic.getTitle());
			obj.put("classify", topic.getClassify());
			data = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("data", data);
		JLog.d("abby", params.toString());
		GcgHttpClient.getInstance(this).get(url, params, new HttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				JLog.d("abby", "content" + content);
				try {
					JSONObject resultDataJson = new JSONObject(content);
					String resultCode = resultDataJson.getString("resultcode");
					// Only "0000" changes the screen; any other code leaves it unchanged with no
					// message.
					if ("0000".equals(resultCode)) {
						ToastOrder.makeText(PropertyActivity.this, R.string.wechat_content54, Toast.LENGTH_SHORT).show();
						btn_exchange_close_topic.setVisibility(View.GONE);
						btn_exchange_attention.setVisibility(View.GONE);
						isHistory = 1;
					}
				} catch (Exception e) {
					// A reply that is not JSON or has no resultcode shows the failure toast.
					ToastOrder.makeText(PropertyActivity.this, R.string.wechat_content53, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onStart() {
				// The dialog is shown as the request starts and dismissed in onFinish.
				dialog.show();
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not a held-key repeat, leaves the screen, with the same
		// result code as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(isHistory);
			finish();
		}
		// Returning true reports every key as handled, back or not.
		return true;
	}
	
	
	/**
	 * Toggles following of this topic (type 1, followId = topicId) using the current action. On
	 * result code "0000" it flips isAttention, saves the topic to TopicDB, swaps the icon,
	 * switches action to the opposite value and sends a BROADCAST_WECHAT_FOCUS intent. Only
	 * unfollowing shows a confirmation toast.
	 */
	private void guanzhu() {
		dialog = new MyProgressDialog(PropertyActivity.this, R.style.CustomProgressDialog, PublicUtils.getResourceString(this, R.string.submint_loding));
		String url = UrlInfo.doWeChatFollowInfo(this);
		String data = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("followId", topicId);
			obj.put("type", 1);
			obj.put("action", action);
			data = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("data", data);
		GcgHttpClient.getInstance(this).get(url, params, new HttpResponseListener() {
			
			@Override
			public void onStart() {
				dialog.show();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject resultDataJson = new JSONObject(content);
					String resultCode = resultDataJson.getString("resultcode");
					if ("0000".equals(resultCode)) {
						if ("c".equals(action)) {
							// The local copy is updated only after the server confirms, so the
							// database and the icon change together.
							topic.setIsAttention(1);
							topicDB.updateTopic(topic);
							btn_exchange_attention.setBackgroundResource(R.drawable.wechat_yishoucang);
							action = "d";
						} else if ("d".equals(action)) {
							topic.setIsAttention(0);
							topicDB.updateTopic(topic);
							ToastOrder.makeText(PropertyActivity.this, R.string.wechat_content52, Toast.LENGTH_SHORT).show();
							btn_exchange_attention.setBackgroundResource(R.drawable.wechat_focus_m);
							action = "c";
						}
						// Sent after either direction succeeds, so receivers hear about follows
						// and unfollows alike.
						sendBroadcast(new Intent("BROADCAST_WECHAT_FOCUS"));
					}
				} catch (Exception e) {
					// A reply that cannot be parsed shows the error toast, and action and the icon
					// stay as they were.
					ToastOrder.makeText(PropertyActivity.this, R.string.wechat_content51, Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
			}
			
			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		});
	}
	
}
