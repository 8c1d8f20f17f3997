/*
 * Receives JPush broadcasts and, for custom messages, parses the JSON extras to keep local tables
 * of groups, group members, topics, replies, comments, likes, notices and private messages in step
 * with the server. onReceive stores the Context and builds the DB helpers in fields, then
 * dispatches by intent action; processCustomMessage routes on the extras' "action" value to one
 * push handler. Some handlers write straight from the payload, while others fetch full records
 * over HTTP and write inside the asynchronous callback, which reads the same context field and the
 * repliesId/topicId fields. Most handlers then post a system notification through notificationText
 * and send in-app broadcasts so open screens can refresh.
 */
package com.privaria.zuimei.activity.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.Util.SharedPrefrencesForWechatUtil;
import com.privaria.zuimei.wechat.Util.WechatUtil;
import com.privaria.zuimei.wechat.WechatActivity;
import com.privaria.zuimei.wechat.bo.Comment;
import com.privaria.zuimei.wechat.bo.Group;
import com.privaria.zuimei.wechat.bo.GroupUser;
import com.privaria.zuimei.wechat.bo.PersonalWechat;
import com.privaria.zuimei.wechat.bo.Reply;
import com.privaria.zuimei.wechat.bo.Survey;
import com.privaria.zuimei.wechat.bo.Topic;
import com.privaria.zuimei.wechat.bo.Zan;
import com.privaria.zuimei.wechat.db.CommentDB;
import com.privaria.zuimei.wechat.db.GroupDB;
import com.privaria.zuimei.wechat.db.GroupUserDB;
import com.privaria.zuimei.wechat.db.NotificationDB;
import com.privaria.zuimei.wechat.db.PersonalWechatDB;
import com.privaria.zuimei.wechat.db.ReplyDB;
import com.privaria.zuimei.wechat.db.SurveyDB;
import com.privaria.zuimei.wechat.db.TopicDB;
import com.privaria.zuimei.wechat.db.ZanDB;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is assigned in onReceive, so each other method here relies on onReceive having run
 * first on the same instance.
 */
public class JPushBaseReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * DB helpers built per broadcast from the received context; handlers use them directly, and
	 * the HTTP callbacks use them after onReceive has returned.
	 */
	private GroupDB groupDB;
	private TopicDB topicDB;
	private WechatUtil util;
	private NotificationDB notificationDB;
	/**
	 * Stays null until onReceive assigns it; pushTopic's "g" branch, pushReplies' "d" branch and
	 * the search callback all read it.
	 */
	private ReplyDB replyDB = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras bundle feeds printBundle, the registration id lookup and every branch below,
		// so it is dereferenced before any action check.
		Bundle bundle = intent.getExtras();
		// Stored first because the helpers below, notificationText and the HTTP callbacks all read
		// this field rather than the parameter.
		this.context = context;
		groupDB = new GroupDB(context);
		topicDB = new TopicDB(context);
		util = new WechatUtil(context);
		notificationDB = new NotificationDB(context);
		replyDB = new ReplyDB(context);
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));
		// Read and logged for every action, not only for registration broadcasts.
		String regIds = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		Log.d(TAG, " 接收Registration Id : " + regIds);

		// Of these branches, only custom messages and opened notifications do any work; the others
		// only log.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, " 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG,
					"推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// All database syncing starts here; plain notifications are left for JPush to display.
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "推送下来的通知");
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			// 打开自定义的Activity
			Intent i = new Intent(context, WechatActivity.class);
			// The whole push bundle is forwarded, so WechatActivity can read the same JPush extras
			// the notification carried.
			i.putExtras(bundle);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP brings
			// an existing WechatActivity in that task forward by closing activities above it.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG,
					"用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			// Falls back to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// shows a system notification that opens WechatActivity
	private void notificationText(CharSequence contentTitle,
			CharSequence contentText) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		int icon = R.drawable.icon_main;
		CharSequence tickerText = PublicUtils.getResourceString(
				context, R.string.new_notice6);
		long when = System.currentTimeMillis();
		builder.setSmallIcon(icon);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		// The Notification is built before the content intent exists, which is why the
		// PendingIntent is also assigned directly on the built object below; setting it on the
		// builder alone would not reach this instance.
		Notification notification = builder.getNotification();
		notification.tickerText = tickerText;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
		Intent notificationIntent = new Intent( context, WechatActivity.class);
		// Request code 0 and flags 0 make every call resolve to the same PendingIntent for
		// WechatActivity.
		PendingIntent contentIntent = PendingIntent.getActivity( context, 0, notificationIntent, 0 );
		builder.setContentIntent(contentIntent);
		notification.contentIntent = contentIntent;
		// Nothing is posted until SharedPreferencesUtil reports the init flag as set; the caller's
		// database writes still happen either way.
		if(SharedPreferencesUtil.getInstance( context).getIsInit())
		{
			mNotificationManager.notify(1, notification);
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:"
						+ bundle.getString(key));
			}
		}
		return sb.toString();
	}


	/**
	 * 处理自定义的推送的消息
	 * @param context
	 * @param bundle
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		JLog.d("alin", "消息内容:" + message +"extras:" + extras);
		// Only the extras JSON drives processing; the message text is just logged. Null or empty
		// extras do nothing.
		if (!TextUtils.isEmpty(extras)) {

			try {
				// A JSONException from parsing, or from a handler calling getString on a missing
				// key such as "operation", is caught below and printed, so the broadcast completes
				// without a crash.
				JSONObject obj = new JSONObject(extras);
				//通用验证
				if (PublicUtils.isValid(obj, "action")) {
					String action = obj.getString("action");
					// Actions are matched case-insensitively, so "Topic" and "topic" both reach
					// pushTopic; an unknown action is ignored.
					if (action.equalsIgnoreCase("group")) {
						pushGroup(obj);
					} else if (action.equalsIgnoreCase("topic")) {
						pushTopic(obj);
					} else if (action.equalsIgnoreCase("replies")) {
						pushReplies(obj);
					} else if(action.equalsIgnoreCase("notice")){
						pushNotice(obj);
					}else if(action.equalsIgnoreCase("point")){
						pushZan(obj);
					}else if(action.equalsIgnoreCase("private")){
						pushPrivate(obj);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Set at the top of onReceive and read by the handlers and by HTTP callbacks that can run
	 * after onReceive has returned.
	 */
	private Context context;

	/**
	 * Asks the server for the private message(s) named by privateId, stores each returned record
	 * in PersonalWechatDB, and shows a notification for the last one parsed.
	 */
	private void pushPrivate(JSONObject obj) throws JSONException {
		// getString throws when privateId is absent; processCustomMessage catches that
		// JSONException.
		String privateId = obj.getString("privateId");
		if(!TextUtils.isEmpty(privateId)){
			String url = UrlInfo.weChatPrivateInfo(context);
			RequestParams params = new RequestParams();
			params.put("privateId", privateId);
			GcgHttpClient.getInstance(context).get(url, params, new HttpResponseListener(){

				@Override
				public void onSuccess(int statusCode, String content) {
					PersonalWechat per = null;
					try{
						JSONObject obj = new JSONObject(content);
						String resultcode = obj.getString("resultcode");
						
						// Only result code "0000" counts as success; any other code skips parsing,
						// though the two broadcasts at the end still go out.
						if("0000".equals(resultcode)){
							JSONArray array = obj.getJSONArray("privateInfo");
							if(array != null && array.length() > 0){
								for(int i = 0; i < array.length(); i++) {
									JSONObject pObj = array.getJSONObject(i);
									PersonalWechat pw = new PersonalWechat();
									if(PublicUtils.isValid(pObj, "privateId")) {
										int value = pObj.getInt("privateId");
										pw.setDataId(value);
									}
									if(PublicUtils.isValid(pObj, "fromId")) {
										int value = pObj.getInt("fromId");
										pw.setsUserId(value);
										// Each sender's and receiver's head image URL is cached
										// under the user id, so the message list can show avatars
										// without another request.
										if(PublicUtils.isValid(pObj, "fromHeadImg")){
											String url = pObj.getString("fromHeadImg");
											SharedPrefrencesForWechatUtil.getInstance(context).setUserHedaImg(String.valueOf(value), url);
										}
									}
									if(PublicUtils.isValid(pObj, "toId")) {
										int value = pObj.getInt("toId");
										pw.setdUserId(value);
										if(PublicUtils.isValid(pObj, "toHeadImg")){
											String url = pObj.getString("toHeadImg");
											SharedPrefrencesForWechatUtil.getInstance(context).setUserHedaImg(String.valueOf(value), url);
										}
									}
									if(PublicUtils.isValid(pObj, "fromName")) {
										String value = pObj.getString("fromName");
										pw.setsUserName(value);
									}
									if(PublicUtils.isValid(pObj, "toName")) {
										String value = pObj.getString("toName");
										pw.setdUserName(value);
									}
									if(PublicUtils.isValid(pObj, "content")) {
										String value = pObj.getString("content");
										pw.setContent(value);
									}
									// Each present photo1 to photo9 is appended with a leading
									// comma, then the first character is dropped. Example:
									// photo1="a" and photo3="c" give ",a,c", stored as "a,c". With
									// no photos the buffer stays empty and the photo field is left
									// unset.
									StringBuffer sb = new StringBuffer();
									if(PublicUtils.isValid(pObj, "photo1")) {
										String p = pObj.getString("photo1");
										sb.append(",").append(p);
									}
									if(PublicUtils.isValid(pObj, "photo2")) {
										String p = pObj.getString("photo2");
										sb.append(",").append(p);
									}
									if(PublicUtils.isValid(pObj, "photo3")) {
										String p = pObj.getString("photo3");
										sb.append(",").append(p);
									}
									if(PublicUtils.isValid(pObj, "photo4")) {
										String p = pObj.getString("photo4");
										sb.append(",").append(p);
									}
									if(PublicUtils.isValid(pObj, "photo5")) {
										String p = pObj.getString("photo5");
										sb.append(",").append(p);
									}
									if(PublicUtils.isValid(pObj, "photo6")) {
										String p = pObj.getString("photo6");
										sb.append(",").append(p);
									}
									if(PublicUtils.isValid(pObj, "photo7")) {
										String p = pObj.getString("photo7");
										sb.append(",").append(p);
									}
									if(PublicUtils.isValid(pObj, "photo8")) {
										String p = pObj.getString("photo8");
										sb.append(",").append(p);
									}
									if(PublicUtils.isValid(pObj, "photo9")) {
										String p = pObj.getString("photo9");
										sb.append(",").append(p);
									}
									if(sb.length() > 0) {
										String photo = sb.substring(1);
										pw.setPhoto(photo);
									}
									if(PublicUtils.isValid(pObj, "attachment")) {
										String value = pObj.getString("attachment");
										pw.setAttachment(value);
									}
									if(PublicUtils.isValid(pObj, "tTime")) {
										String value = pObj.getString("tTime");
										pw.setDate(value);
									}
									// The conversation key always puts the current user's id
									// first, so both directions share one key. Example: current
									// user 7 sends to 12 gives "7"+"12"="712"; user 12 sending to
									// 7 gives d=7, s=12, again "712".
									String groupKey = null;
									if(SharedPreferencesUtil.getInstance(context).getUserId() == pw.getsUserId()) {
										groupKey = String.valueOf(pw.getsUserId())+String.valueOf(pw.getdUserId());
									} else {
										groupKey = String.valueOf(pw.getdUserId())+String.valueOf(pw.getsUserId());
									}
									pw.setGroupKey(groupKey);
									// Messages the current user sent are stored as already read.
									if(pw.getsUserId() == SharedPreferencesUtil.getInstance(context).getUserId()){
										pw.setIsRead(1);
									}
									new PersonalWechatDB(context).insert(pw);
									// Overwritten on each pass, so only the last record of the
									// array drives the notification.
									per = pw;
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					// A notification appears only when at least one record reached the database;
					// the body is "sender:" plus the content, or just "sender:" when content is
					// empty.
					if(per != null){
						CharSequence title = PublicUtils.getResourceString(context, R.string.new_notice6);
						CharSequence contenttext = "";
						if(TextUtils.isEmpty(per.getContent())){
							contenttext = per.getsUserName() + ":";
						}else{
							contenttext = per.getsUserName() + ":" + per.getContent();
						}
						notificationText(title,contenttext);
						// Sticky broadcasts stay available, so receivers registered later still
						// see the new-message signal.
						context.sendStickyBroadcast(new Intent(
								"new_wechat_message"));
						context.sendStickyBroadcast(new Intent(
								"new_message"));
				    }
					// These two plain broadcasts go out on every successful response, even when
					// nothing was parsed or stored.
					context.sendBroadcast(new Intent("BROADCAST_WECHAT_PRIVATE"));

					context.sendBroadcast(new Intent(
							"BROADCAST_WECHAT_PERSON"));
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
		
	}

	/**
	 * Operation "c" updates an existing group with the fields present in the push, or inserts a
	 * new one; "d" deletes a known group. Both insert and delete pass the set from
	 * util.wetCharTags to setTags, and an insert also fetches the group's members.
	 */
	private void pushGroup(JSONObject obj) throws JSONException {
		String operation = obj.getString("operation");
		if (PublicUtils.isValid(obj, "groupId")) {
			String groupId = obj.getString("groupId");
			// The lookup happens before the operation check so both "c" and "d" know whether the
			// group is already stored.
			Group  group = groupDB.findGroupByGroupId(Integer.parseInt(groupId));
			
			
			if (operation.equalsIgnoreCase("c")) {
				
				// For a stored group, only keys present in the push overwrite fields; absent keys
				// keep their stored values.
				if(group != null){
					if (PublicUtils.isValid(obj, "logo")) {
						String logoUrl = obj.getString("logo");
						group.setLogo(logoUrl);
					}
					
					if (PublicUtils.isValid(obj, "groupName")) {
						String groupName = obj.getString("groupName");
						group.setGroupName(groupName);
					}
					
					if (PublicUtils.isValid(obj, "userId")) {
						String userId = obj.getString("userId");
						group.setCreateUserId(Integer.parseInt(userId));
					}
					
					if (PublicUtils.isValid(obj, "type")) {
						String type = obj.getString("type");
						// An empty type string leaves the type untouched instead of failing in
						// parseInt.
						if (!TextUtils.isEmpty(type)) {
							group.setType(Integer.parseInt(type));
						}
					}
					
					groupDB.updateGroup(group);
					
					
				}else{
					group  = new Group();
					
					if (PublicUtils.isValid(obj, "logo")) {
						String logoUrl = obj.getString("logo");
						group.setLogo(logoUrl);
					}
					
					if (PublicUtils.isValid(obj, "groupName")) {
						String groupName = obj.getString("groupName");
						group.setGroupName(groupName);
					}
					
					if (PublicUtils.isValid(obj, "userId")) {
						String userId = obj.getString("userId");
						group.setCreateUserId(Integer.parseInt(userId));
					}
					
					if (PublicUtils.isValid(obj, "type")) {
						String type = obj.getString("type");
						if (!TextUtils.isEmpty(type)) {
							group.setType(Integer.parseInt(type));
						}
					}
						
					// The id is set only on the insert path, since a stored group already carries
					// it.
					group.setGroupId(Integer.parseInt(groupId));
					groupDB.insert(group);
					// The set built with true and this group id goes to JPush; the delete branch
					// uses false with the same id.
					Set<String> tags = util.wetCharTags(true,groupId);
					setTags(tags);
					
					//查询群组下用户
					searchGroup(group.getGroupId());
					
				}
			} else if (operation.equalsIgnoreCase("d")) {
				// A delete for a group not stored locally changes neither the database nor the
				// tags.
				if(group != null){
					groupDB.delete(Integer.parseInt(groupId));
					Set<String> tags = util.wetCharTags(false,groupId);
					setTags(tags);
				}
			}

		}
	}
	
	/**
	 * POSTs the phone number and group id and, for each group in the "groups" array, inserts every
	 * listed user into GroupUserDB. The Group object built here only carries the id onto the
	 * member rows and is not stored.
	 */
	private void searchGroup(int groupId){
		String url = UrlInfo.weChatGroupInfo(context);
		RequestParams params= new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(context));
		params.put("groupId", groupId);
		GcgHttpClient.getInstance(context).post(url, params, new HttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject obj = new JSONObject(content);
					if(PublicUtils.isValid(obj, "groups")){
						JSONArray gArray = obj.getJSONArray("groups");
						if(gArray != null && gArray.length() > 0){
							for(int i = 0; i < gArray.length(); i++){
								JSONObject gObj = gArray.getJSONObject(i);
								Group group = new Group();
								if(PublicUtils.isValid(gObj, "id")){
									int value = gObj.getInt("id");
									group.setGroupId(value);
								}
								if(PublicUtils.isValid(gObj,"logo")){
									String value = gObj.getString("logo");
									group.setLogo(value);
								}
								if(PublicUtils.isValid(gObj, "name")){
									String value = gObj.getString("name");
									group.setGroupName(value);
								}
								if(PublicUtils.isValid(gObj, "orgId")){
									int value = gObj.getInt("orgId");
									group.setOrgId(String.valueOf(value));
								}
								if(PublicUtils.isValid(gObj, "orgCode")){
									String value = gObj.getString("orgCode");
									group.setOrgCode(value);
								}
								if(PublicUtils.isValid(gObj, "subDesc")){
									String value = gObj.getString("subDesc");
								}
								if(PublicUtils.isValid(gObj, "userId")){
									int userId = gObj.getInt("userId");
									group.setCreateUserId(userId);
								}
								if(PublicUtils.isValid(gObj,"user")){
									GroupUserDB userDB = new GroupUserDB(context);
									JSONArray uArray = gObj.getJSONArray("user");
									if(uArray != null && uArray.length() > 0) {
										for(int j = 0; j < uArray.length(); j++){
											JSONObject uObj = uArray.getJSONObject(j);
											GroupUser user = new GroupUser();
											
											if(PublicUtils.isValid(uObj, "userId")){
												int value = uObj.getInt("userId");
												user.setUserId(value);
											}
											if(PublicUtils.isValid(uObj, "headImg")){
												String value = uObj.getString("headImg");
												user.setPhoto(value);
												// The head image is cached under the user id read
												// just above, so userId must be parsed before
												// headImg.
												SharedPrefrencesForWechatUtil.getInstance(context).setUserHedaImg(String.valueOf(user.getUserId()), user.getPhoto());
											}
											if(PublicUtils.isValid(uObj, "nickName")){
												String value = uObj.getString("nickName");
											}
											if(PublicUtils.isValid(uObj, "userName")){
												String value = uObj.getString("userName");
												user.setUserName(value);
											}
											// If the group entry lacked "id", members get the
											// Group's default id.
											user.setGroupId(group.getGroupId());
											userDB.insert(user);
										}
									}
								}
								
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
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
				JLog.d("abby", content);
			}
		});
	}
	
	/**
	 * Hands the tag set to JPush; the callback only logs the result code and alias.
	 */
	private void setTags(Set<String> tags) {
		JPushInterface.setTags(context, tags, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> resultTags) {
				Log.i(TAG, "setTags-----arg0:" + code);
				Log.i("jishen", "setTags-----arg1:" + alias);
			}
		});
	}

	/**
	 * Operation "c" updates or inserts a topic and, for types "2" and "3", fetches survey data;
	 * "d" deletes a stored topic; "g" marks the topic and its replies closed with state 1. The
	 * refresh broadcast is sent whenever topicId is present, whatever the operation.
	 */
	public void pushTopic(JSONObject obj) throws JSONException {
		String operation = obj.getString("operation");
		if (PublicUtils.isValid(obj, "topicId")) {
			String topicId = obj.getString("topicId");
			Topic topic = topicDB.findTopicById(Integer.parseInt(topicId));
			
			if (operation.equalsIgnoreCase("c")) {

				// Stays 0 when the push has no groupId, and that 0 is what searchSurvey sends.
				int groupId = 0;
				if(topic !=null){
					
					if (PublicUtils.isValid(obj, "groupId")) {
						groupId = obj.getInt("groupId");
						topic.setGroupId(groupId);
					}
					
					if (PublicUtils.isValid(obj, "msgKey")) {
						String msgKey = obj.getString("msgKey");
						topic.setMsgKey(msgKey);
					}
					
					if (PublicUtils.isValid(obj, "groupId")) {
						groupId = obj.getInt("groupId");
						topic.setGroupId(groupId);
					}
					
					if (PublicUtils.isValid(obj, "from")) {
						String from = obj.getString("from");
						topic.setFrom(from);
					}
					
					if (PublicUtils.isValid(obj, "to")) {
						String to = obj.getString("to");
						topic.setTo(to);
					}
					
					if (PublicUtils.isValid(obj, "type")) {
						String type = obj.getString("type");
						topic.setType(type);
					}
					
					if (PublicUtils.isValid(obj, "title")) {
						String title = obj.getString("title");
						topic.setTitle(title);
					}
					
					// The update path takes the explanation from "content", while the insert path
					// below reads "explain".
					if (PublicUtils.isValid(obj, "content")) {
						String explain = obj.getString("content");
						topic.setExplain(explain);
					}
					
					if (PublicUtils.isValid(obj, "num")) {
						String num = obj.getString("num");
						topic.setSpeakNum(Integer.parseInt(num));
					}
					
					if (PublicUtils.isValid(obj, "userId")) {
						String userId = obj.getString("userId");
						topic.setCreateUserId(Integer.parseInt(userId));
					}
					
					if (PublicUtils.isValid(obj, "time")) {
						String time = obj.getString("time");
						topic.setCreateTime(time);
					}
					
					if (PublicUtils.isValid(obj, "classify")) {
						String type = obj.getString("classify");
						// An empty classify string maps to 2; otherwise it is parsed, e.g. "1"
						// gives 1.
						topic.setClassify(TextUtils.isEmpty(type) ? 2 : Integer.parseInt(type));
					}
					
					if (PublicUtils.isValid(obj, "userName")) {
						String userName = obj.getString("userName");
						topic.setCreateUserName(userName);
					}
					
					if (PublicUtils.isValid(obj, "orgName")) {
						String orgName = obj.getString("orgName");
						topic.setCreateOrgName(orgName);
					}
					
					if(PublicUtils.isValid(obj, "isReplies")) {
						int value = obj.getInt("isReplies");
						topic.setIsReply(value);
					}
					
					if(PublicUtils.isValid(obj, "reviewAuth")) {
						String value = obj.getString("reviewAuth");
						topic.setComment(Integer.parseInt(value));
					}
					
					if(PublicUtils.isValid(obj, "repliesAuth")) {
						String value = obj.getString("repliesAuth");
						topic.setReplyReview(Integer.parseInt(value));
					}
					
					// The id is set explicitly so updateTopic targets the row looked up above.
					topic.setTopicId(Integer.parseInt(topicId));
					topicDB.updateTopic(topic);
				
				}else{
					
					topic = new Topic();
					if (PublicUtils.isValid(obj, "groupId")) {
						groupId = obj.getInt("groupId");
						topic.setGroupId(groupId);
					}
					
					if (PublicUtils.isValid(obj, "title")) {
						String title = obj.getString("title");
						topic.setTitle(title);
					}
					
					if (PublicUtils.isValid(obj, "from")) {
						String from = obj.getString("from");
						topic.setFrom(from);
					}
					
					if (PublicUtils.isValid(obj, "type")) {
						String type = obj.getString("type");
						topic.setType(type);
					}
					
					if (PublicUtils.isValid(obj, "to")) {
						String to = obj.getString("to");
						topic.setTo(to);
					}
					
					if (PublicUtils.isValid(obj, "explain")) {
						String explain = obj.getString("explain");
						topic.setExplain(explain);
					}
					
					if (PublicUtils.isValid(obj, "num")) {
						String num = obj.getString("num");
						topic.setSpeakNum(Integer.parseInt(num));
					}
					
					if (PublicUtils.isValid(obj, "userId")) {
						String userId = obj.getString("userId");
						topic.setCreateUserId(Integer.parseInt(userId));
					}
					
					if (PublicUtils.isValid(obj, "userName")) {
						String userName = obj.getString("userName");
						topic.setCreateUserName(userName);
					}
					
					if (PublicUtils.isValid(obj, "orgName")) {
						String orgName = obj.getString("orgName");
						topic.setCreateOrgName(orgName);
					}
					
					if (PublicUtils.isValid(obj, "time")) {
						String time = obj.getString("time");
						topic.setCreateTime(time);
					}
					
					if(PublicUtils.isValid(obj, "isReplies")) {
						int value = obj.getInt("isReplies");
						topic.setIsReply(value);
					}
					
					if(PublicUtils.isValid(obj, "reviewAuth")) {
						String value = obj.getString("reviewAuth");
						topic.setComment(Integer.parseInt(value));
					}
					
					if(PublicUtils.isValid(obj, "repliesAuth")) {
						String value = obj.getString("repliesAuth");
						topic.setReplyReview(Integer.parseInt(value));
					}
					
					if (PublicUtils.isValid(obj, "classify")) {
						String type = obj.getString("classify");
						topic.setClassify(TextUtils.isEmpty(type) ? 2 : Integer.parseInt(type));
					}
					
					topic.setTopicId(Integer.parseInt(topicId));
					// New topics start open (close state 0); operation "g" later sets 1.
					topic.setIsClose(0);
					topicDB.insert(topic);
					
				}
				
				// Both branches above leave topic non-null; the survey fetch is chosen only by the
				// stored type.
				if(topic != null){
					if ("2".equals(topic.getType()) || "3".equals(topic.getType())) {
						searchSurvey(topicId,groupId,topic.getType());
					}
				}
				
			}else if(operation.equalsIgnoreCase("d")){
				if(topic!=null){
					topicDB.deleteTopic(Integer.parseInt(topicId));
				}
			}else if(operation.equalsIgnoreCase("g")){
				// Runs without checking that the topic exists locally, closing it and its replies
				// by id.
				topicDB.updateTopicCloseState(Integer.parseInt(topicId), 1);
				replyDB.updateReplyCloseState(Integer.parseInt(topicId), 1);
			}
			
			context.sendBroadcast(new Intent(
					"BROADCAST_WECHAT_HUILIAO"));
		}
	}

	/**
	 * Builds the survey query from the phone number, group id and topic id.
	 */
	private RequestParams paramsSearchSurvey(String toicId,int groupId) {
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(context));
		params.put("groupId", groupId);
		params.put("topicId", toicId);
		JLog.d(TAG, "params:" + params.toString());
		return params;
	}

	/**
	 * Fetches the "audit" array for a topic, parses it with parserSurveyList using the topic type,
	 * and inserts each Survey into SurveyDB. A non-"0000" code or any parse error ends in the
	 * empty catch with nothing stored or logged.
	 */
	private void searchSurvey(String toicId,int groupId,final String surveryType) {
		final SurveyDB surveyDB = new SurveyDB(context);
		String url = UrlInfo.weChatAuditInfo(context);
		GcgHttpClient.getInstance(context).post(url, paramsSearchSurvey(toicId,groupId),
				new HttpResponseListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, String content) {

						JLog.d(TAG, "content:" + content);
						try {
							JSONObject obj = new JSONObject(content);
							String resultcode = obj.getString("resultcode");
							// getString on an array returns its JSON text, so an empty array "[]"
							// still passes the emptiness check and just yields an empty loop.
							String audit = obj.getString("audit");
							if ("0000".equals(resultcode)) {
								if (!TextUtils.isEmpty(audit)) {
									JSONArray array = obj.getJSONArray("audit");
									List<Survey> surveyList = new ArrayList<Survey>();
									WechatUtil wechatUtil = new WechatUtil(context);
									surveyList = wechatUtil.parserSurveyList(array,surveryType);
									
									for(int i = 0; i < surveyList.size(); i++)
									{
										Survey s = surveyList.get(i);									
										surveyDB.insert(s);
									}
								}
								
							}else {
								throw new Exception();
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
	 * Hold the ids of the push being handled; paramsSearch and paramsSearchComment read them while
	 * building the request, which happens synchronously inside pushReplies.
	 */
	private String repliesId;
	private String topicId;
	/**
	 * For operations other than "d", acts only if the topic is stored locally: pathLevel above 2
	 * fetches a comment, otherwise a reply, each via an HTTP call. For "d", a stored reply is
	 * marked deleted and a recall notification is shown.
	 */
	public void pushReplies(JSONObject obj) throws JSONException {
		String operation = obj.getString("operation");
		if (PublicUtils.isValid(obj, "repliesUserId")) {
			String userId = obj.getString("repliesUserId");
			if (PublicUtils.isValid(obj, "topicId")) {
				if (!operation.equalsIgnoreCase("d")) {
					topicId = obj.getString("topicId");
					Boolean ifHave = false;
					// Scans every stored topic for a matching id; the local TopicDB shadows the
					// field of the same name.
					TopicDB topicDB = new TopicDB(context);
					List<Topic> topicList = topicDB.findTopicList();
					for (int i=0;i<topicList.size();i++) {
						if(Integer.parseInt(topicId) == topicList.get(i).getTopicId()){
							ifHave = true;
							break;
						}
					}
						if(ifHave){
							if (PublicUtils.isValid(obj, "pathLevel")) {
								String pathLevel = obj.getString("pathLevel");
								// Example: pathLevel "3" is a comment on a reply and goes to
								// searchComment; "1" or "2" fetches the reply itself.
								if (Integer.parseInt(pathLevel) > 2) {
									if (PublicUtils.isValid(obj, "repliesId")) {
										repliesId = obj.getString("repliesId");
										searchComment();
									}
								} else {
									if (PublicUtils.isValid(obj, "repliesId")) {
										repliesId = obj.getString("repliesId");
										String content = "";
										if(PublicUtils.isValid(obj, "content")){
											content = obj.getString("content");
										}
										// The pushed sender id and content travel to the callback;
										// the content becomes the notification body instead of the
										// fetched reply text.
										search(userId,content);
									}
								}

							}
						}else{
							JLog.d("abby", "不存在topic！");
						}
				} else if (operation.equalsIgnoreCase("d")) {
					if (PublicUtils.isValid(obj, "repliesId")) {
						repliesId = obj.getString("repliesId");
						Reply rep = replyDB.findReplyByReplyId(Integer
								.parseInt(repliesId));
						if (rep != null) {
							// The reply row is kept and flagged with delStatus "1" rather than
							// removed.
							rep.setDelStatus("1");
							String repliesUserName = "";
							if(PublicUtils.isValid(obj, "repliesUserName")){
								repliesUserName= obj.getString("repliesUserName");
								rep.setAuthUserName(repliesUserName);
							}
							replyDB.updateReply(rep);
							// The title quotes the sender's name from the push, or an empty name
							// when repliesUserName is absent.
							CharSequence title = "\"" + repliesUserName + "\"" + "撤回了一条信息";
							CharSequence contenttext = "";
							notificationText(title,contenttext);
							context.sendBroadcast(new Intent(
									"BROADCAST_WECHAT_REPLY"));
							context.sendBroadcast(new Intent(
									"BROADCAST_WECHAT_HUILIAO"));
						}

					}
				}
			}
		}
		
	}
	
	/**
	 * Sends the phone number and the repliesId field set by pushReplies.
	 */
	private RequestParams paramsSearch(){
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(context));
		params.put("repliesId", repliesId);
		JLog.d(TAG, "params:" + params.toString());
		return params;
	}
	/**
	 * Fetches the reply named by repliesId; each returned reply updates its stored row, or is
	 * inserted when its topic is stored locally. After an insert the topic's recent time and
	 * preview text are updated and, unless the current user wrote it, a notification is shown.
	 */
	private void search(final String userID, final String contentTe){
		String url = UrlInfo.weChatRepliesInfo(context);
		GcgHttpClient.getInstance(context).post(url, paramsSearch(), new HttpResponseListener(){

			@Override
			public void onSuccess(int statusCode, String content) {
				JLog.d(TAG, "content:"+content);
				try {
					
					JSONObject obj = new JSONObject(content);
					String resultcode = obj.getString("resultcode");
					String replies =obj.getString("replies");
					JLog.d("abby", resultcode);
					if("0000".equals(resultcode)){
						if (!TextUtils.isEmpty(replies)){
							JSONArray array =obj.getJSONArray("replies");
							List<Reply> replyList = new ArrayList<Reply>();
							WechatUtil wechatUtil = new WechatUtil(context);
							JLog.d("alin", array.toString());
							replyList = wechatUtil.parserSearchListItem(array);
							JLog.d("abby", replyList.size()+"size");
							for(int i=0;i < replyList.size();i++){
								Reply reply = replyList.get(i);
								Topic topic = topicDB.findTopicById(reply.getTopicId());
								// Read state depends on the pushed sender id: a reply sent by the
								// current user is stored read (1), any other unread (0).
								if(SharedPreferencesUtil.getInstance(context).getUserId() == Integer.parseInt(userID)){
									reply.setIsRead(1);
								}else{
									reply.setIsRead(0);
								}
								Reply r = replyDB.findReplyByReplyId(reply.getReplyId());

								if(r!=null){

									replyDB.updateReply(reply);

								}else{
									if(topic!=null){
										String replyName = "";
										if(!TextUtils.isEmpty(reply.getReplyName())){
											replyName = reply.getReplyName();
										}
										int reviewAuth = topic.getReplyReview();
										// With replyReview 1, a new reply is stored only when the
										// current user wrote it or created the topic; other users'
										// replies are dropped silently.
										if(reviewAuth == 1) {
											if(reply.getUserId() == SharedPreferencesUtil.getInstance(context).getUserId()
													|| topic.getCreateUserId() == SharedPreferencesUtil.getInstance(context).getUserId()){
												replyDB.insert(reply);
												topic.setRecentTime(reply.getDate());
												// When the text is empty, the preview names a photo
												// or an attachment via string resources; with
												// neither, the topic keeps its previous preview.
												if(TextUtils.isEmpty(reply.getContent())){
													if(!TextUtils.isEmpty(reply.getPhoto())){
														topic.setRecentContent(reply.getReplyName()+":" + PublicUtils.getResourceString(context, R.string.new_notice10));
													}else if(!TextUtils.isEmpty(reply.getAttachment())){
														topic.setRecentContent(reply.getReplyName()+ ":"+  PublicUtils.getResourceString(context, R.string.new_notice111));
													}
												}else{
													topic.setRecentContent(reply.getReplyName()+":"+reply.getContent());
												}
												topicDB.updateTopic(topic);

												//推送
												if(SharedPreferencesUtil.getInstance(context).getUserId()!= reply.getUserId()){
													CharSequence title = PublicUtils.getResourceString(
															context, R.string.new_notice6);

													CharSequence contenttext = replyName+":"+contentTe;
													notificationText(title,contenttext);
												}
											}
										}else{
											replyDB.insert(reply);
											topic.setRecentTime(reply.getDate());
											topic.setRecentContent(reply.getReplyName()+":"+reply.getContent());
											topicDB.updateTopic(topic);

											//推送
											if(SharedPreferencesUtil.getInstance(context).getUserId()!= reply.getUserId()){
												CharSequence title = PublicUtils.getResourceString(
														context, R.string.new_notice6);
												// When the current user is the reply's auth user,
												// the title becomes "name@" plus the new_notice112
												// string instead of new_notice6.
												if(SharedPreferencesUtil.getInstance(context).getUserId() == reply.
														getAuthUserId()){
													title = replyName +"@"+
															PublicUtils
																	.getResourceString(
																			context,
																			R.string.new_notice112);
												}

												CharSequence contenttext = replyName+":"+contentTe;
												notificationText(title,contenttext);
											}
										}
									}
								}

								// These four broadcasts fire once per returned reply, including
								// replies that were only updated or were dropped.
								context.sendBroadcast(new Intent(
										"BROADCAST_WECHAT_REPLY"));
								context.sendBroadcast(new Intent(
										"BROADCAST_WECHAT_HUILIAO"));
								context.sendStickyBroadcast(new Intent(
										"new_wechat_message"));
								context.sendStickyBroadcast(new Intent(
										"new_message"));
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					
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
	 * Sends the phone number plus the repliesId and topicId fields set by pushReplies.
	 */
	private RequestParams paramsSearchComment(){
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(context));
		params.put("repliesId", repliesId);
		params.put("topicId", topicId);
		JLog.d(TAG, "params:" + params.toString());
		return params;
	}
	/**
	 * Fetches the "review" array for repliesId and topicId, stores each comment in CommentDB by
	 * comment id, and notifies the current user when they are the comment's target user or its
	 * auth user.
	 */
	private void searchComment(){
		String url = UrlInfo.weChatReviewInfo(context);
		GcgHttpClient.getInstance(context).post(url, paramsSearchComment(), new HttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				JLog.d(TAG, "content:"+content);
				try {
					JSONObject obj = new JSONObject(content);
					String resultcode = obj.getString("resultcode");
					String review = obj.getString("review");
					if ("0000".equals(resultcode)) {
						if(TextUtils.isEmpty(review)){
							JLog.d("abby", "评论查询未成功！");
						}else{
							JSONArray array = obj.getJSONArray("review");
							List<Comment> commentList= new ArrayList<Comment>();
							WechatUtil wechatUtil = new WechatUtil(context);
							JLog.d("abby", array.toString());
							commentList = wechatUtil.parserSearchCommentList(array);
							JLog.d("abby", "commentList"+commentList.size());
							CommentDB commentDB = new CommentDB(context);
							for(int i=0;i<commentList.size();i++){
								Comment comment = commentList.get(i);
								// The server puts the comment's own id in the reply-id field, so
								// it is moved to commentId first.
								comment.setCommentId(comment.getReplyId());
								String pathCode = comment.getPathCode();
								// The parent reply id is the second "-" segment of pathCode; e.g.
								// "5-42-77" gives 42. A pathCode with fewer than two segments
								// throws, and the catch stops the rest of the list.
								comment.setReplyId(Integer.parseInt((pathCode.split("-"))[1]));
								JLog.d("abby", comment.getComment());
								Comment c = commentDB.findCommentByCommentId(comment.getCommentId());
								if(c != null){
									commentDB.updateComment(comment);
								}else{
									commentDB.insert(comment);
								}
								//推送
								int dUserId = comment.getdUserId();
								int authorId = comment.getAuthUserId();
								// Both checks are independent, so a current user who is both
								// target and auth user gets two notifications, the second
								// replacing the first under id 1.
								if (SharedPreferencesUtil.getInstance(context).getUserId() == dUserId) {
									String contextStr = comment.getComment();
									String commentCName = comment.getcUserName();
									CharSequence cTitle = commentCName
											+ PublicUtils.getResourceString(context, R.string.new_notice113);
									CharSequence conText = contextStr;
									notificationText(cTitle, conText);
								}
								if (SharedPreferencesUtil.getInstance(context)
										.getUserId() == authorId) {
									String contextStr = comment.getComment();
									String commentCName = comment
											.getcUserName();
									CharSequence cTitle = commentCName
											+ "@"
											+ PublicUtils
													.getResourceString(
															context,
															R.string.ge1);
									CharSequence conText = contextStr;
									notificationText(cTitle, conText);
								}

								context.sendBroadcast(new Intent(
										"BROADCAST_WECHAT_REPLY"));
							}
							JLog.d("abby", "评论查询成功！"+array.toString());
						}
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
				
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				
			}
		});
	}


	/**
	 * Builds a like from whichever fields the push carries, leaving the others at their defaults,
	 * and inserts it unless a like with the same topic, reply and point ids is already stored.
	 */
	private void pushZan(JSONObject obj) throws JSONException {
		ZanDB db = new ZanDB(context); 
		Zan zan = new Zan();
		if (PublicUtils.isValid(obj, "repliesId")) {
			String repliesId =  obj.getString("repliesId");
			zan.setReplayId(Integer.parseInt(repliesId));
		}
		if(PublicUtils.isValid(obj, "userId")){
			String value = obj.getString("userId");
			zan.setUserId(Integer.parseInt(value));
		}
		if(PublicUtils.isValid(obj, "topicId")){
			String value = obj.getString("topicId");
			zan.setTopicId(Integer.parseInt(value));
		}
		if(PublicUtils.isValid(obj, "userName")){
			String value = obj.getString("userName");
			zan.setUserName(value);
		}
		if(PublicUtils.isValid(obj, "pointId")){
			String value = obj.getString("pointId");
			zan.setZanId(Integer.parseInt(value));
		}
		
		// The duplicate check uses all three ids, so a repeat push of the same point is not stored
		// twice.
		Zan z = db.findZan(zan.getTopicId(), zan.getReplayId(), zan.getZanId());
		if(z == null ){
			db.insert(zan);
		}
		
		  // The notification fires for anyone but the liker, even when the like was a duplicate
		  // and not inserted.
		  if(SharedPreferencesUtil.getInstance( context).getUserId()!= zan.getUserId()){
			  String zanName = zan.getUserName();
		       CharSequence cTitle = "你收到一条新消息";
		       CharSequence conText = zanName + "赞了我";
		       notificationText(cTitle, conText);
			}
		
		context.sendBroadcast(new Intent(
				"BROADCAST_WECHAT_REPLY"));
	}


	/**
	 * Operation "c" updates a stored notice with the fields present or inserts a new one, then
	 * notifies when the pushed userId is someone other than the current user; "d" deletes a stored
	 * notice.
	 */
	public void pushNotice(JSONObject obj) throws JSONException{
		String operation = obj.getString("operation");
		if (PublicUtils.isValid(obj, "noticeId")) {
			String noticeId = obj.getString("noticeId");
			com.privaria.zuimei.wechat.bo.Notification notification = notificationDB.findNotifacationById(Integer.parseInt(noticeId));
			
			
			if (operation.equalsIgnoreCase("c")) {
				
				if(notification != null){
					if (PublicUtils.isValid(obj, "title")) {
						String title = obj.getString("title");
						notification.setTitle(title);
					}
					
					if (PublicUtils.isValid(obj, "content")) {
						String content = obj.getString("content");
						notification.setContent(content);
					}
					if(PublicUtils.isValid(obj, "count")){
						String count = obj.getString("count");
						// count only sets the attachment flag: "3" gives "1" and "0" gives "0"; a
						// non-numeric count throws NumberFormatException.
						if(Integer.parseInt(count) > 0){
							notification.setIsAttach("1");
						}else{
							notification.setIsAttach("0");
						}
					}
					
					if (PublicUtils.isValid(obj, "time")) {
						String time = obj.getString("time");
						notification.setCreateDate(time);
					}
					
					if (PublicUtils.isValid(obj, "orgName")) {
						String name = obj.getString("orgName");
						notification.setCreateOrg(name);
					}
					
					if (PublicUtils.isValid(obj, "userName")) {
						String userName = obj.getString("userName");
						notification.setCreater(userName);
					}
					
					notification.setNoticeId(Integer.parseInt(noticeId));
					notificationDB.updateNotification(notification);
				}else{
					
					notification  = new com.privaria.zuimei.wechat.bo.Notification();
					if (PublicUtils.isValid(obj, "title")) {
						String title = obj.getString("title");
						notification.setTitle(title);
					}
					
					if (PublicUtils.isValid(obj, "content")) {
						String content = obj.getString("content");
						notification.setContent(content);
					}
					if(PublicUtils.isValid(obj, "count")){
						String count = obj.getString("count");
						if(Integer.parseInt(count) > 0){
							notification.setIsAttach("1");
						}else{
							notification.setIsAttach("0");
						}
					}
					
					if (PublicUtils.isValid(obj, "time")) {
						String time = obj.getString("time");
						notification.setCreateDate(time);
					}
					
					if (PublicUtils.isValid(obj, "orgName")) {
						String name = obj.getString("orgName");
						notification.setCreateOrg(name);
					}
					
					if (PublicUtils.isValid(obj, "userName")) {
						String userName = obj.getString("userName");
						notification.setCreater(userName);
					}
					
					// New notices start unread; an update keeps the stored read state.
					notification.setIsRead("0");
					notification.setNoticeId(Integer.parseInt(noticeId));
					notificationDB.insert(notification);
					
				}
				
				if(PublicUtils.isValid(obj, "userId")){
					String userId = obj.getString("userId");
					if(SharedPreferencesUtil.getInstance(context).getUserId()!= Integer.parseInt(userId)){
						// The title is the creator name plus new_notice7, using the stored creator
						// when the push had no userName.
						CharSequence cTitle = notification.getCreater()
								+ PublicUtils.getResourceString(context, R.string.new_notice7);
						CharSequence conText =  notification.getContent();
						notificationText(cTitle, conText);
					}
					
					
				}
				
			} else if (operation.equalsIgnoreCase("d")) {
				
				if (notification != null) {
					notificationDB.deleteNotification(Integer.parseInt(noticeId));
				}
				
			}
			
		}
		// These three broadcasts go out even when noticeId is missing or the operation was neither
		// "c" nor "d".
		context.sendBroadcast(new Intent("BROADCAST_WECHAT_NOTICE"));
		context.sendStickyBroadcast(new Intent(
				"new_wechat_message"));
		context.sendStickyBroadcast(new Intent(
				"new_message"));

	}
	

}
