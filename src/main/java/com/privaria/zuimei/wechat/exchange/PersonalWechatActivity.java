/*
 * Runs a one-to-one chat on top of the ExchangeActivity chat screen with the user named by the
 * "userId" and "userName" extras. onCreate loads the stored conversation from PersonalWechatDB
 * into the inherited replyListAll as private Reply items and then starts a server search. Sending
 * builds a PersonalWechat, which is shown as soon as the post starts and stored only when the
 * server answers "0000"; every successful response then broadcasts "BROADCAST_WECHAT_PERSON". A
 * receiver for "BROADCAST_WECHAT_PRIVATE" reloads the whole conversation from the database, and
 * pull-to-refresh in either direction calls search with loadType set.
 */
package com.privaria.zuimei.wechat.exchange;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.android.pulltorefresh.library.PullToRefreshBase;
import com.privaria.zuimei.R;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.Util.SharedPrefrencesForWechatUtil;
import com.privaria.zuimei.wechat.bo.PersonalWechat;
import com.privaria.zuimei.wechat.bo.Reply;
import com.privaria.zuimei.wechat.db.PersonalWechatDB;
import com.privaria.zuimei.wechat.db.ReplyDB;
import com.privaria.zuimei.wechat.db.TopicDB;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalWechatActivity extends ExchangeActivity {
	private int userId;
	private String userName;
	private List<PersonalWechat> personalWechatList;
	private PersonalWechatDB personalWechatDB;
	private PersonalWechat submitPW;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so if the inherited setup calls an overridden
		// method such as initData, userId and userName are already set.
		intentData();
		super.onCreate(savedInstanceState);
		this.isPersonalWechat=true;
		btn_exchange_property.setVisibility(View.INVISIBLE);
		personalWechatList = new ArrayList<PersonalWechat>();
		personalWechatDB = new PersonalWechatDB(this);
		// Registered here and unregistered in onDestroy.
		registSubmitSuccessReceiver();
		getData();
		// Takes the peer id first and the signed-in user's id second, the same order getData
		// passes to findPersonalWechatList.
		this.personalWechatDB.updateAllPersonalWechatToIsRead(userId, SharedPreferencesUtil.getInstance(this).getUserId());
	}

	@Override
	public void registSubmitSuccessReceiver() {
		// This override listens for "BROADCAST_WECHAT_PRIVATE", while a completed send here
		// broadcasts "BROADCAST_WECHAT_PERSON".
		IntentFilter filter = new IntentFilter(
				"BROADCAST_WECHAT_PRIVATE");
		registerReceiver(wechat_broadcast_receiver, filter);
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topic_back:
			finish();
			break;
		case R.id.btn_exchange_add:
			add();
			break;
		case R.id.btn_exchange_submit:
			submitReply();
			break;
		}
	}

	public void submitReply() {
		String content = this.ed_exchange_comment.getText().toString();
		// A send needs at least one of text, photo or attachment; if all three are empty, a toast
		// is shown and nothing is sent.
		if (TextUtils.isEmpty(content) && TextUtils.isEmpty(replyPhoto)
				&& TextUtils.isEmpty(this.atachmentPath)) {
			Toast.makeText(this, R.string.wechat_content56, Toast.LENGTH_LONG)
					.show();
		} else {
			this.submitPW = new PersonalWechat();
			submitPW.setAttachment(this.atachmentPath);
			submitPW.setPhoto(this.replyPhoto);
			submitPW.setContent(content);
			submitPW.setdUserId(this.userId);
			submitPW.setsUserId(SharedPreferencesUtil.getInstance(this)
					.getUserId());
			submitPW.setDate(DateUtil.getCurDateTime());
			// msgKey is the current time in milliseconds followed by the phone number, so time
			// 1234 and number "555" give "1234555".
			submitPW.setMsgKey(String.valueOf(System.currentTimeMillis())
					+ PublicUtils.receivePhoneNO(this));
			// groupKey joins the sender and receiver ids as digits, so ids 12 and 34 give "1234".
			String groupKey = String.valueOf(submitPW.getsUserId())
					+ String.valueOf(submitPW.getdUserId());
			submitPW.setGroupKey(groupKey);
			// The user's own outgoing message is stored already marked read.
			submitPW.setIsRead(1);
			submitPW.setsUserName(SharedPreferencesUtil.getInstance(this)
					.getUserName());
			submitPW.setdUserName(this.userName);
			Reply r = personalWechatToReply(submitPW);
			submitAtachment(r);
			submitReplyPhoto(r);
			String url = UrlInfo.doWeChatPrivateInfo(this);
			// submitParams reads this.submitPW while the post is being built, and the callbacks
			// use sentPW.
			final PersonalWechat sentPW = this.submitPW;
			// The request is not awaited. The attachment and media lists below are cleared
			// straight after, while sentPW is kept for the callbacks.
			GcgHttpClient.getInstance(this).post(url, submitParams(),
					new HttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							JLog.d(TAG, "content:" + content);
							try {
								JSONObject cObj = new JSONObject(content);
								String resultcode = cObj
										.getString("resultcode");
								// Only resultcode "0000" stores the message locally. Any other
								// code or a parse error skips the insert and shows a toast, but
								// the broadcast below is still sent.
								if (!"0000".equals(resultcode)) {
									throw new Exception();
								}
								PersonalWechatDB pwdb = new PersonalWechatDB(PersonalWechatActivity.this);
								pwdb.insert(sentPW);
							} catch (Exception e) {
								Toast.makeText(PersonalWechatActivity.this,
										R.string.wechat_content73, Toast.LENGTH_SHORT)
										.show();
							}
							sendBroadcast(new Intent("BROADCAST_WECHAT_PERSON"));
						}

						@Override
						public void onStart() {
							// onStart clears the input and hides the keyboard, then appends the
							// message to the chat before the server answers; a later failure only
							// shows a toast, and the entry stays in the list.
							if (ed_exchange_comment != null) {
								ed_exchange_comment.setText("");
								ed_exchange_comment.setHint("");
								PublicUtils.hideKeyboard(PersonalWechatActivity.this);
							}
							replyListAll.add(personalWechatToReply(sentPW));
							exchangeAdapter.setReplyList(replyListAll);
							exchangeAdapter.refresh(replyListAll);
							scrollToBottom();
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Toast.makeText(PersonalWechatActivity.this,
									R.string.wechat_content73, Toast.LENGTH_SHORT)
									.show();
						}
					});
			this.atachmentPath = "";
			this.videoPathList.clear();
			this.videoViewList.clear();
			this.voicePathList.clear();
			this.voiceViewList.clear();
			this.photoPathList.clear();
			this.photoViewList.clear();
			this.filePathList.clear();
			this.fileViewList.clear();
			// Also clears the text held by contentFragments when that fragment exists.
			if(contentFragments!=null){
				contentFragments.setWechatMsg("");
			}
		}
	}

	/**
	 * Builds the "data" JSON from the ids, text, time and msgKey, empty location and params
	 * fields, an annexFile array when an attachment is set, and numbered photo fields. json is
	 * assigned only at the end, so any exception gets printed and "" is returned.
	 */
	private String msgJson(PersonalWechat pw) {
		String json = "";
		try {
			JSONObject dObj = new JSONObject();
			dObj.put("toId", pw.getdUserId());
			dObj.put("fromId", pw.getsUserId());
			dObj.put("content", pw.getContent());
			dObj.put("time", pw.getDate());

			dObj.put("lon", "");
			dObj.put("lat", "");
			dObj.put("address", "");
			dObj.put("gisType", "");
			dObj.put("params", "");
			
			// The key already set on the message is sent, so it matches the stored one.
			dObj.put("msgKey", pw.getMsgKey());

			if (!TextUtils.isEmpty(pw.getAttachment())) {
				// The attachment string is itself a JSON object of key to URL, and each entry
				// becomes one item with name and showName.
				JSONObject attObj = new JSONObject(pw.getAttachment());
				JSONArray attArr = new JSONArray();
				Iterator<String> iterator = attObj.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String url = attObj.getString(key);
					JSONObject aObj = new JSONObject();
					// For a URL ending in ".3gp", both names are the part after the last "/", so
					// ".../a/v1.3gp" gives "v1.3gp". Other entries use the key as name and the
					// show name stored under that key.
					if(url.endsWith(".3gp")){
						int index = url.lastIndexOf("/");
						String fileName = url.substring(index+1);
						aObj.put("name", fileName);
						aObj.put("showName", fileName);
					}else{
						aObj.put("name", key);
						String showName = SharedPrefrencesForWechatUtil.getInstance(this).getGetFileName(key);
						aObj.put("showName", showName);
					}
					attArr.put(aObj);
				}
				dObj.put("annexFile", attArr);
			}
			if (!TextUtils.isEmpty(pw.getPhoto())) {
				// The photo string is split on commas, so "a.jpg,b.jpg" writes photo1 "a.jpg" and
				// photo2 "b.jpg".
				String[] img = pw.getPhoto().split(",");
				for (int i = 0; i < img.length; i++) {
					dObj.put("photo" + (i + 1), img[i]);
				}
			}
			json = dObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		JLog.d(TAG, "json:" + json);
		return json;
	}

	private void intentData() {
		Intent intent = getIntent();
		// A missing userId reads as 0; userName may be null, and initData checks for that before
		// setting the title.
		this.userId = intent.getIntExtra("userId", 0);
		this.userName = intent.getStringExtra("userName");
	}

	public void initData() {
		replyDB = new ReplyDB(this);
		topicDB = new TopicDB(this);
		if (!TextUtils.isEmpty(this.userName)) {
			this.tv_topic_name.setText(this.userName);
		}
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		lv_exchange_chat.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Both pull directions are enabled: a pull from the end sets loadType "on", a pull from
		// the start sets "off", and then search runs.
		this.lv_exchange_chat.setMode(PullToRefreshBase.Mode.BOTH);
		this.lv_exchange_chat
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							loadType = "on";
						}
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							loadType = "off";
						}
						search();
					}
				});
	}

	/**
	 * replyListAll is filled from the database before the adapter is created, so the stored
	 * messages show as soon as the list is bound; search then asks the server.
	 */
	private void getData() {
		personalWechatList=this.personalWechatDB.findPersonalWechatList(userId, SharedPreferencesUtil.getInstance(this).getUserId());
		pListToRlist(personalWechatList);
		exchangeAdapter = new ExchangeAdapter(this, replyListAll);
		exchangeAdapter.setListener(this);
		this.lv_exchange_chat.setAdapter(exchangeAdapter);
		this.scrollToBottom();
		search();
	}

	/**
	 * Only resultcode is read from the reply, and a code other than "0000" or a parse error is
	 * just printed. onFinish stops the pull-to-refresh animation.
	 */
	private void search() {
		String url = UrlInfo.weChatPrivateInfo(this);
		GcgHttpClient.getInstance(this).post(url, paramsSearch(),new HttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						JLog.d(TAG, "content:" + content);
						try {
							JSONObject cObj = new JSONObject(content);
							String resultcode = cObj.getString("resultcode");
							if (!"0000".equals(resultcode)) {
								throw new Exception();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
						lv_exchange_chat.onRefreshComplete();
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}
				});

	}

	private RequestParams paramsSearch() {
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(this));
		// loadType holds the value set by the last pull, or the inherited value when getData makes
		// the first call.
		params.put("loadType", loadType);
		return params;
	}

	private RequestParams submitParams() {
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(this));
		// Reads this.submitPW, so submitReply has to set it before calling this.
		params.put("data", msgJson(this.submitPW));
		return params;
	}

	/**
	 * Copies only attachment, content, date, sender id and photo, and flags the Reply as private.
	 */
	private Reply personalWechatToReply(PersonalWechat pw) {
		Reply reply = new Reply();
		reply.setPrivate(true);
		reply.setAttachment(pw.getAttachment());
		reply.setContent(pw.getContent());
		reply.setDate(pw.getDate());
		reply.setUserId(pw.getsUserId());
		reply.setPhoto(pw.getPhoto());
		return reply;
	}

	/**
	 * Adds to replyListAll instead of replacing it and returns that same list; an empty input
	 * leaves it unchanged.
	 */
	private List<Reply> pListToRlist(List<PersonalWechat> pList) {
		if (!pList.isEmpty()) {
			for (int i = 0; i < pList.size(); i++) {
				PersonalWechat pw = pList.get(i);
				Reply r = personalWechatToReply(pw);
				replyListAll.add(r);
			}
		}
		return replyListAll;
	}

	private BroadcastReceiver wechat_broadcast_receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("BROADCAST_WECHAT_PRIVATE"
						.equals(intent.getAction())) {
					// Rebuilds replyListAll from the database, which replaces any entries added
					// locally, such as ones appended in the send's onStart, with what the database
					// holds.
					List<PersonalWechat> pList = personalWechatDB.findPersonalWechatList(userId, SharedPreferencesUtil.getInstance(PersonalWechatActivity.this).getUserId());
					replyListAll.clear();
					for (int i = 0; i < pList.size(); i++) {
						PersonalWechat pw = pList.get(i);
						Reply reply = personalWechatToReply(pw);
						replyListAll.add(reply);
						JLog.d(TAG, "PW:" + pw.getContent());
					}
					exchangeAdapter.setReplyList(replyListAll);
					exchangeAdapter.refresh(replyListAll);
					scrollToBottom();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, and that exception is
		// swallowed here.
		try {
			unregisterReceiver(this.wechat_broadcast_receiver);
		} catch (Exception e) {
		}
	}

}
