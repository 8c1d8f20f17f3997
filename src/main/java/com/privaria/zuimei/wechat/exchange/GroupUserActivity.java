/*
 * Shows the members of one group, read from the local GroupUserDB, and acts on the tapped member
 * in one of four ways picked by the integer "getUser" intent extra. init reads that extra and the
 * "groupId" extra once, sets the matching flag, drops the signed-in user from the list and binds a
 * GroupUserAdapter. onItemClick then tests each flag in turn. Three modes hand the chosen user's
 * id and name back to the caller through setResult and finish. The mode reached from
 * ExchangeAdapter instead builds a Comment on a stored Reply and posts it to the server before
 * closing.
 */
package com.privaria.zuimei.wechat.exchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import com.privaria.zuimei.wechat.Util.WechatUtil;
import com.privaria.zuimei.wechat.bo.Comment;
import com.privaria.zuimei.wechat.bo.GroupUser;
import com.privaria.zuimei.wechat.bo.Reply;
import com.privaria.zuimei.wechat.db.GroupUserDB;
import com.privaria.zuimei.wechat.db.ReplyDB;

import gcg.org.debug.JLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupUserActivity extends AbsBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private int groupId;
	private Button btn_group_user_back;
	private List<GroupUser> groupUsers;
	private ListView lv_group_user;
	private GroupUserDB groupUserDB;
	private GroupUserAdapter groupUserAdapter;
	/**
	 * init sets at most one of these flags from the "getUser" extra, and onItemClick checks all
	 * four one after another.
	 */
	boolean isGetUser=false;
	boolean isFromApprovalDialog=false;
	boolean isFromExchangeAdapter=false;
	boolean isFromContentFragments=false;
	/**
	 * Set only in the approval dialog mode; while it stays 0, onItemClick rejects every choice in
	 * that mode.
	 */
	private int replyId=0;
	/**
	 * Loaded from ReplyDB only in the ExchangeAdapter mode; while it is null, onItemClick skips
	 * that mode.
	 */
	private Reply reply;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_user);
		lv_group_user=(ListView)this.findViewById(R.id.lv_group_user);
		this.btn_group_user_back=(Button)this.findViewById(R.id.btn_group_user_back);
		this.btn_group_user_back.setOnClickListener(this);
		// init must run after lv_group_user is found, because it sets the adapter and click
		// listener on it.
		init();
	}
	private void init(){
		Intent comIntent=getIntent();
		// If the value matches none of the four checks, no flag is set and taps on the list do
		// nothing.
		if(comIntent.getIntExtra("getUser", 0)==ExchangeActivity.GETUSER_FLAG){
			isGetUser=true;
		}else if(comIntent.getIntExtra("getUser", 0)==110){
			isFromApprovalDialog=true;
			replyId=comIntent.getIntExtra("replyId", 0);
		}else if(comIntent.getIntExtra("getUser", 0)==ExchangeAdapter.EXCHANGEADAPTER_FLAG){
			isFromExchangeAdapter=true;
			ReplyDB replyDB=new ReplyDB(this);
			reply=replyDB.findReplyByReplyId(comIntent.getIntExtra("replyId", 0));
		}else if(comIntent.getIntExtra("getUser", 0)==1100){
			isFromContentFragments=true;
		}
		groupUserDB=new GroupUserDB(this);
		Intent intent=getIntent();
		// The groupId field still holds its default 0 here, so a missing extra looks up group 0.
		groupId=intent.getIntExtra("groupId", groupId);
		groupUsers=groupUserDB.findGroupUserByGroupId(groupId);
		// Takes the signed-in user's own entry out of the list before it is shown.
		for(int i=0;i<groupUsers.size();i++){
			if(groupUsers.get(i).getUserId()==SharedPreferencesUtil.getInstance(GroupUserActivity.this).getUserId()){
				groupUsers.remove(i);
			}
		}
		// The adapter keeps this same list object, so list positions match indexes in groupUsers.
		groupUserAdapter=new GroupUserAdapter(getApplicationContext(), groupUsers);
		lv_group_user.setAdapter(groupUserAdapter);
		lv_group_user.setOnItemClickListener(this);
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_group_user_back:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupUser selectUser=groupUserAdapter.getItem(position);
		if(isGetUser==true){
			// A user id of 0 is refused with a toast, and the screen stays open.
			if(selectUser.getUserId()!=0){
				Intent intent=new Intent();
				intent.putExtra("userId", selectUser.getUserId());
				intent.putExtra("userName", selectUser.getUserName());
				setResult(ExchangeActivity.GROUPUSER_CODE, intent);
				finish();
			}else{
				Toast.makeText(this, R.string.wechat_content60, Toast.LENGTH_SHORT).show();
			}
		}
		if(isFromApprovalDialog==true){
			// A choice is accepted only when a non-zero replyId was passed and the chosen user's
			// id differs from it; otherwise a toast is shown and the screen stays open.
			if(replyId!=0&&selectUser.getUserId()!=replyId){
				Intent intent=new Intent();
				intent.putExtra("userId", selectUser.getUserId());
				intent.putExtra("userName", selectUser.getUserName());
				setResult(110, intent);
				finish();
			}else{
				Toast.makeText(this,R.string.wechat_content59, Toast.LENGTH_SHORT).show();
			}
		}
		if(isFromExchangeAdapter==true&&reply!=null){
			String url = UrlInfo.doWebRepliesInfo(GroupUserActivity.this);
			Comment comment=new Comment();
			comment.setcUserId(SharedPreferencesUtil.getInstance(GroupUserActivity.this).getUserId());
			comment.setcUserName(SharedPreferencesUtil.getInstance(GroupUserActivity.this).getUserName());
			// Choosing the author of the reply is refused before any request is built.
			if(reply.getUserId()==selectUser.getUserId()){
				Toast.makeText(this,R.string.wechat_content59, Toast.LENGTH_SHORT).show();
				return;
			}
			comment.setAuthUserId(selectUser.getUserId());
			comment.setAuthUserName(selectUser.getUserName());
			comment.setMsgKey(PublicUtils.chatMsgKey(GroupUserActivity.this));
			comment.setDate(DateUtil.getCurDateTime());
			comment.setReplyId(reply.getReplyId());
			// The comment text is the wechat_content58 string followed by the chosen user's name.
			comment.setComment(PublicUtils.getResourceString(GroupUserActivity.this, R.string.wechat_content58)+selectUser.getUserName());
			// The post is not awaited: finish runs right after it starts, and the callbacks show
			// their toasts with this closing activity as context.
			GcgHttpClient.getInstance(GroupUserActivity.this).post(url, paramsComment(comment), new HttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					Toast.makeText(GroupUserActivity.this, R.string.wechat_content57, Toast.LENGTH_SHORT).show();
				}
				@Override
				public  void onStart() {
				}
				@Override
				public void onFinish() {
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					Toast.makeText(GroupUserActivity.this, R.string.toast_one7, Toast.LENGTH_SHORT).show();
				}
			});
			finish();
		}
		if(isFromContentFragments==true){
			Intent intent=new Intent();
			intent.putExtra("userId", selectUser.getUserId());
			intent.putExtra("userName", selectUser.getUserName());
			setResult(1100, intent);
			finish();
		}
	}
	/**
	 * Sends phoneno plus a "data" JSON from WechatUtil.submitCommentJson, which gets the stored
	 * reply, the new comment's key as msgKey and the reply's key as upMsgKey. On JSONException the
	 * trace is printed and the params go out without "data".
	 */
	private RequestParams paramsComment(Comment comment) {
		RequestParams params = new RequestParams();
		try {
			params.put("phoneno", PublicUtils.receivePhoneNO(GroupUserActivity.this));
			WechatUtil wechatUtil=new WechatUtil(this);
			params.put("data",wechatUtil.submitCommentJson(reply,comment.getMsgKey() , reply.getMsgKey(), comment));
    	} catch (JSONException e) {
			e.printStackTrace();
		}
		JLog.d(TAG, "params:" + params.toString());
		return params;
	}
	/**
	 * 提交回复json
	 */
	public String submitCommentJson(Reply data, String msgKey, String upKeyMsg,  Comment comment) throws JSONException{
		// Returns "" when data is null. Otherwise it returns one JSON object holding the reply's
		// topic, level, author and date, the comment text and auth user, and empty location,
		// params, annex and photo1 to photo9 fields.
		String json="";
		if(data!=null){
			JSONObject dObj = new JSONObject();//数据json
			dObj.put("topicId", data.getTopicId());
			dObj.put("msgKey", msgKey);
			dObj.put("upMsgKey", upKeyMsg);
			dObj.put("pathLevel", data.getLevel());
			dObj.put("repliesUserId", data.getUserId());
			// The comment text gets a leading comma, so "abc" becomes ",abc".
			dObj.put("repliesOptions", ","+comment.getComment());
			dObj.put("repliesContent", comment.getComment());
			// The time sent is the original reply's date, not the comment's date.
			dObj.put("repliesTime", data.getDate());
			dObj.put("repliesLon", "");
			dObj.put("repliesLat", "");
			dObj.put("repliesAddress", "");
			dObj.put("repliesGisType", "");
			dObj.put("repliesParams", "");
			// 附件
			dObj.put("annexFile", "");
			// 图片
			dObj.put("photo1", "");
			dObj.put("photo2", "");
			dObj.put("photo3", "");
			dObj.put("photo4", "");
			dObj.put("photo5", "");
			dObj.put("photo6", "");
			dObj.put("photo7", "");
			dObj.put("photo8", "");
			dObj.put("photo9", "");
			dObj.put("authUserId", comment.getAuthUserId());
			dObj.put("authUserName", comment.getAuthUserName());
			json=dObj.toString();
		}
		return json;
	}
}
