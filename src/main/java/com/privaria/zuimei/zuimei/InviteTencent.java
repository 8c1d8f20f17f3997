/*
 * Lists the user's Tencent Weibo friends, each row with an avatar and an invite button, under a
 * footer that shows the loading state and offers a retry on error. onCreate reads userName from
 * the intent, takes the shared WeiboApi, sets up the footer and search box, and calls loadFriends,
 * which starts InviteTencentLoadTask over this activity. The task runs off the main thread and
 * reports failure through showLoadError. Search goes to InviteTencentSearchWatcher and row buttons
 * go to InviteTencentClickListener. A success result for request code 0 logs an analytics event.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.UserInfo;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.weibo.auth.WeiboApiHolder;
import com.privaria.zuimei.zuimei.image.ImageResizer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 邀请腾讯微博好友列表页
 *
 */
public class InviteTencent extends Activity implements View.OnClickListener {
	private Context context = null;
	private BestGirlApp app;
	
	private  ListView listView; // 列表
	TencentAdapter adapter;
	LinearLayout footerView;
	TextView footerText;
	LinearLayout loadingView;
	 private ImageResizer imageLoader;
    int offset = 0;
    int count = 0;
    static int PAGE_SIZE = 20;
    
    //搜索
 	private EditText searchEditText; // 输入框
 	String userName = null;
 	ArrayList<UserInfo> filteredFriends = new ArrayList<UserInfo>();
 	ArrayList<UserInfo> friends = new ArrayList<UserInfo>();
 	boolean loaded = false;
 	
 	private TextWatcher searchWatcher = new InviteTencentSearchWatcher(this);
 	private Button searchButton;
 	
 	/** Told from the loading thread that the answer was unreadable: the footer offers a retry. */
 	void showLoadError() {
 		// runOnUiThread is needed because the caller is the loading thread, and views may only be
 		// changed on the main thread.
 		runOnUiThread(new Runnable() {
 			public void run() {
 				footerText.setText(R.string.load_failed);
 			}
 		});
 	}

 	/**
 	 * Each call starts a new task. The footer's retry listener is given this activity and can call
 	 * this again.
 	 */
 	void loadFriends() {
 		new InviteTencentLoadTask(this).execute();
    }

    //加载腾讯微博好友
    
 	JSONArray friendsJson;
 	WeiboApi weiboApi;
 	
 	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_back: // 返回按钮
				this.finish();
				break;
			case R.id.bt_search: // 搜索按钮
				// Setting the same text back makes the text watcher run again, which repeats the
				// current search. setText moves the cursor to the start, so the next line puts it
				// back at the end.
				searchEditText.setText(searchEditText.getText().toString());
				searchEditText.setSelection(searchEditText.length());
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_invite_detail);
		context = this;
		app = (BestGirlApp)getApplication();
		this.imageLoader=BestGirlApp.createImageLoader(context,114, 114);
		userName= this.getIntent().getStringExtra("userName");
		Log.d("InviteTencent", "userName:"+userName);
		this.weiboApi = WeiboApiHolder.getInstance();
		listView = (ListView) findViewById(R.id.list_invite_detail); // 列表获取
		//footer
    	footerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.list_footer, null);
    	footerText = (TextView)footerView.findViewById(R.id.tv_msg);
    	loadingView = (LinearLayout)footerView.findViewById(R.id.loading);
    	listView.addFooterView(footerView);
    	footerView.setVisibility(View.GONE);
    	footerText.setOnClickListener(new InviteTencentRetryListener(this));
    	
    	// 搜索框初始化
  		searchEditText = (EditText) findViewById(R.id.bestgirl_invite_search_edittext);
  		searchEditText.addTextChangedListener(searchWatcher);
  		searchButton = (Button) findViewById(R.id.bt_search);
  		searchButton.setOnClickListener(this);

		// The adapter wraps friends itself, so rows added to that list appear once the adapter is
		// notified.
		adapter = new TencentAdapter(context, friends);
		loadFriends();
		listView.setAdapter(adapter);
		// 绑定监听器
		findViewById(R.id.bt_back).setOnClickListener(this);
	}
	static final class TencentViewHolder {
		Button inviteButton;
		ImageView icon;
		TextView nameView;
		TextView contentView;
	}
	final class TencentAdapter extends BaseAdapter {
		final InviteTencent inviteTencent = InviteTencent.this;
		private List items;
		private Context context;
		public TencentAdapter(Context ctx, List arr) {
			context = ctx;
			items = arr;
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
		 * Reuses the cached holder when the row is recycled. The icon comes from getUserUrl at the
		 * 114 pixel size set in onCreate, and the button gets a new listener on each bind so it
		 * acts on the friend now shown.
		 */
		public final View getView(int position, View convertView, ViewGroup parent) {
			TencentViewHolder holder = null;
			UserInfo friendsInfo = (UserInfo) items.get(position);

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.bestgirl_invite_detail_item, null);
				holder = new TencentViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
				holder.nameView = (TextView) convertView.findViewById(R.id.tx_name);
				holder.contentView = (TextView) convertView.findViewById(R.id.tx_content);
				holder.inviteButton  = (Button) convertView.findViewById(R.id.bt_invite);

				convertView.setTag(holder);
			}else {
				holder = (TencentViewHolder) convertView.getTag();
			}

			holder.nameView.setText(friendsInfo.getScreenName());
			Log.d("InviteTencent","friendsInfo.getUserIconUrl():"+friendsInfo.getUserUrl());
			
			imageLoader.loadImage(friendsInfo.getUserUrl(), holder.icon, null, true);
			holder.contentView.setText(friendsInfo.getUserNick());
			holder.inviteButton.setOnClickListener(new InviteTencentClickListener(this, friendsInfo));
			convertView.setTag(holder);
			return convertView;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("InviteTencent", "onActivityResult INVOKED");
		Log.d("InviteTencent", "requestCode: "+requestCode);
		Log.d("InviteTencent", "resultCode: "+resultCode);
		
		switch (requestCode) {
			case 0:
				// Only request 0 with RESULT_OK and status success counts as an invite sent.
				if (resultCode == RESULT_OK) {
					String res = data.getStringExtra("status");
					if ("success".equals(res)) {
						Log.d("InviteTencent", "MobclickAgent.ONeVENT");
						Log.d("InviteTencent", "status:"+data.getStringExtra("status"));
						MobclickAgent.onEvent(InviteTencent.this.context, "invitefriend", "txwbfriend");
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
