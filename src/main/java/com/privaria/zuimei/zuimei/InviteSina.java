/*
 * Shows the user's Sina Weibo friends, each row with an avatar and an invite button, and reports
 * an analytics event when an invite screen returns success. onCreate builds SinaAdapter over the
 * friends list, then starts FetchFriendsTask with the uid saved in the auth preferences to fill
 * that list. Typing in the search box goes to SearchTextWatcher2, which is given this activity.
 * Each row's button gets a ShareWeiboListener, and a result for request code 0 is checked in
 * onActivityResult.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.sina.UserInfo;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;
import com.privaria.zuimei.zuimei.image.ImageResizer;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请新浪微博好友列表页
 *
 */
public class InviteSina extends Activity implements View.OnClickListener {

	private Context context = null;
	private BestGirlApp app;
	private ListView listView; // 列表
	SinaAdapter adapter;
    private ImageResizer imageLoader;

    //搜索
  	private EditText searchEditText; // 输入框
  	/**
  	 * Holds the search matches, while friends holds the full fetched list. The adapter is pointed
  	 * at one or the other through setItems.
  	 */
  	ArrayList<UserInfo> filteredFriends = new ArrayList<UserInfo>();
	ArrayList<UserInfo> friends = new ArrayList<UserInfo>();
	private TextWatcher searchWatcher = new SearchTextWatcher2(this);
	private Button searchButton;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back: // 返回按钮
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_invite_detail);

		context = this;
		this.app = (BestGirlApp)getApplication();
		// Avatars are loaded and scaled to 114 by 114 pixels.
		this.imageLoader = BestGirlApp.createImageLoader(context,114, 114);
		listView = (ListView) findViewById(R.id.list_invite_detail); // 列表获取

		// 搜索框初始化
		searchEditText = (EditText) findViewById(R.id.bestgirl_invite_search_edittext);
		searchEditText.addTextChangedListener(searchWatcher);
		searchButton = (Button) findViewById(R.id.bt_search);
		searchButton.setOnClickListener(this);

		// The adapter keeps a reference to friends, so clearing the list next keeps the same
		// object the adapter reads. Whatever the fetch task adds to it can then appear in the
		// list.
		adapter = new SinaAdapter(context, friends);
		friends.clear();
		final SinaOAuth sinaOAuth = SinaOAuth.getInstance();
		final SharedPreferences prefs = context.getSharedPreferences("AuthoSharePreference",
				Context.MODE_PRIVATE);
		// If no uid was saved, the fetch task receives an empty string.
		String uid = prefs.getString("uid", "");
		new FetchFriendsTask(this, sinaOAuth, uid).execute();
		listView.setAdapter(adapter);
		// 绑定监听器
		findViewById(R.id.bt_back).setOnClickListener(this);
	}
	static final class SinaViewHolder {
		Button inviteButton;
		ImageView icon;
		TextView nameView;
		TextView contentView;
	}
	final class SinaAdapter extends BaseAdapter {
		final InviteSina activity = InviteSina.this;
		private List items;
		private Context context;

		public SinaAdapter(Context ctx, List arr) {
			this.context = ctx;
			this.items = arr;
		}
		public final void setItems(List items) {
			this.items = items;
			notifyDataSetChanged();
		}
		public final boolean areAllItemsEnabled() {
			return false;
		}

		public final int getCount() {
			return items.size();
		}

		public final Object getItem(int position) {
			return ((UserInfo) items.get(position));
		}

		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Row binding reuses the holder cached on the view's tag. The icon is loaded from the
		 * value of getAccessSecret, the first line shows getAccessToken and the second line shows
		 * getNickName.
		 */
		public final View getView(int position, View convertView, ViewGroup parent) {
			SinaViewHolder holder = null;
			UserInfo friendsInfo = (UserInfo) items.get(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.bestgirl_invite_detail_item, null);
				holder = new SinaViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.tx_name);
				holder.contentView = (TextView) convertView.findViewById(R.id.tx_content);
				holder.inviteButton = (Button) convertView.findViewById(R.id.bt_invite);

				convertView.setTag(holder);
			}else {
				holder = (SinaViewHolder) convertView.getTag();
			}
			Log.d("InviteSina","friendsInfo.getIconUrl():"+friendsInfo.getAccessSecret());

			imageLoader.loadImage(friendsInfo.getAccessSecret(), holder.icon, null, true);
			holder.nameView.setText(friendsInfo.getAccessToken());
			holder.contentView.setText(friendsInfo.getNickName());

			// Set on every bind, so a recycled row's button acts on the friend now shown.
			holder.inviteButton.setOnClickListener(new ShareWeiboListener(this, friendsInfo));
			convertView.setTag(holder);
			return convertView;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("InviteSina", "onActivityResult INVOKED");
		Log.d("InviteSina", "requestCode: "+requestCode);
		Log.d("InviteSina", "resultCode: "+resultCode);
		
		switch (requestCode) {
			case 0:
				// The event counts only a result for request 0 that is RESULT_OK and carries
				// status success. Any other result is only logged.
				if (resultCode == RESULT_OK) {
					String res = data.getStringExtra("status");
					if ("success".equals(res)) {
						Log.d("InviteSina", "MobclickAgent.ONeVENT");
						Log.d("InviteSina", "status:"+data.getStringExtra("status"));
						MobclickAgent.onEvent(InviteSina.this.context, "invitefriend", "xlwbfriend");
					}
				}
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.context);
	}

}
