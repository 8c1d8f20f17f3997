package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthCallback;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthException;
import com.privaria.zuimei.weibo.sina.oauth2.WeiboException;

/**
 * Invite friends (from the "more" page): from the phone's contacts, over Sina weibo or over
 * Tencent weibo. A weibo not signed in yet is offered for sign-in first (confirmDialog); the
 * Tencent verifier comes back as a broadcast (InviteBroadcastReceiver).
 */
public class Invite extends Activity {

	Context context;
	String imagePath;
	AccessInfo accessInfo;
	Dialog dialog;
	TencentAccountCleaner userInfoLoader;
	TencentAccountCleaner store;
	final WeiboApi tencentApi = new WeiboApi();
	final WeiboApi weiboApi = tencentApi;
	private InviteBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_invite);
		context = this;
		imagePath = getIntent().getStringExtra("image_path");
		userInfoLoader = store = new TencentAccountCleaner(this);
		ListView list = (ListView) findViewById(R.id.list_photo);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] {
				getString(R.string.bestgirl_invite_from_contact), getString(R.string.bestgirl_invite_from_sina),
				getString(R.string.bestgirl_invite_from_tencent) }));
		list.setOnItemClickListener(new InviteItemClickListener(this));
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		receiver = new InviteBroadcastReceiver(this);
		registerReceiver(receiver, new IntentFilter("com.weibo.techface.getTencent_verifier"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** Asks to sign in to the weibo of option (1 Sina, 2 Tencent) before inviting over it. */
	void confirmDialog(String message, int option) {
		dialog = new Dialog(this, R.style.bestgirl_dialog);
		View view = getLayoutInflater().inflate(R.layout.bestgirl_dialog, null);
		((TextView) view.findViewById(R.id.message)).setText(message);
		view.findViewById(R.id.bt_ok).setOnClickListener(new InviteOptionClickListener(this, option));
		view.findViewById(R.id.bt_cancel).setOnClickListener(new InviteDismissListener(this));
		dialog.setContentView(view);
		dialog.show();
	}

	/** The Sina sign-in: keeps the token it gives, then opens the Sina invite list. */
	final class AuthListener implements OAuthCallback {
		@Override
		public void onComplete(Bundle values) {
			accessInfo = new AccessInfo();
			accessInfo.setUserId(values.getString("uid"));
			accessInfo.setAccessToken(values.getString("access_token"));
			accessInfo.setAccessSecret(values.getString("expires_in"));
			AccessInfoDao dao = new AccessInfoDao(context).open();
			dao.insert(accessInfo);
			dao.close();
			Intent intent = new Intent(Invite.this, InviteSina.class);
			intent.putExtra("image_path", imagePath);
			startActivity(intent);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			e.printStackTrace();
		}

		@Override
		public void onOAuthException(OAuthException e) {
			e.printStackTrace();
		}

		@Override
		public void onCancel() {
		}
	}
}
