/*
 * Shows a settings list with three entries: clear cache, an auto-locate toggle whose label and
 * icon depend on a stored flag, and logout. buildItems fills the shared items list, SettingAdapter
 * renders it row by row, and SettingItemClickListener handles taps. logout clears stored Tencent
 * and Sina credentials, the app session, the default and the ApiConstants preference files, and
 * the static login values in ApiConstants.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;

import java.util.ArrayList;

public class SettingActivity extends Activity implements OnClickListener {
	private ListView listView;

	BestGirlApp app;
	/**
	 * Backing list shared with the adapter by reference, so refilling it through buildItems
	 * changes what the adapter shows once it is notified.
	 */
	ArrayList items = new ArrayList();

	/**
	 * Locate preferences, opened by buildItems; null until it first runs.
	 */
	SharedPreferences prefs = null;

	SettingAdapter adapter = null;

	Dialog dialog;

	final void buildItems(ArrayList items) {

		// Clearing first lets buildItems run again without duplicating entries; the order added
		// fixes the positions: 0 clear cache, 1 auto-locate, 2 logout.
		items.clear();

		items.add(new LabeledIndex(this.getResources().getString(
				R.string.bestgirl_delcache),
				R.drawable.bestgirl_setting_delcache));

		prefs = this.getSharedPreferences(
				PrefKeys.locateKey, Context.MODE_PRIVATE);

		// A stored true makes the entry offer to close auto-locate; false or a missing key makes
		// it offer to open it.
		if (prefs.getBoolean(PrefKeys.autoValue, false)) {

			items.add(new LabeledIndex(this.getResources().getString(
					R.string.bestgirl_autolocate_close),
					R.drawable.bestgirl_autolocate_close));
		} else {
			items.add(new LabeledIndex(this.getResources().getString(
					R.string.bestgirl_autolocate_open),
					R.drawable.bestgirl_autolocate_open));
		}

		items.add(new LabeledIndex(this.getResources().getString(
				R.string.bestgirl_logout),
				R.drawable.bestgirl_setting_logout));

	}

	// Clears all stored accounts, preferences and session values.
	void logout() {
		// Tencent tokens and user info are cleared first, then the Sina store is opened, cleared
		// and closed.
		TencentAccountCleaner accountKeeper = new TencentAccountCleaner(this);
		accountKeeper.clearTokens();
		accountKeeper.clearUserInfo();
		AccessInfoDao sinaKeeper = new AccessInfoDao(this).open();
		sinaKeeper.clearAll();
		sinaKeeper.close();
		app.resetSession();
		// commit writes each cleared preference file synchronously, so the values are gone before
		// logout returns.
		PreferenceManager.getDefaultSharedPreferences(this).edit().clear().commit();
		this.getSharedPreferences(ApiConstants.prefsName, Context.MODE_PRIVATE).edit().clear().commit();
		// Static login values are reset to empty strings, not to null.
		ApiConstants.accessToken = "";
		ApiConstants.loginUser = "";
		ApiConstants.userId = "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.bestgirl_setting);
		app = (BestGirlApp) this.getApplication();
		this.findViewById(R.id.bt_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_options);
		buildItems(items);
		adapter = new SettingAdapter(this, items);
		listView.setAdapter(adapter);
		listView
				.setOnItemClickListener(new SettingItemClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Renders each LabeledIndex as a row with a text label and an icon, reading the list object
	 * passed to its constructor.
	 */
	public final class SettingAdapter extends BaseAdapter {
		private ArrayList items;

		private Context context;

		private SettingActivity owner = SettingActivity.this;

		public SettingAdapter(Context context, ArrayList items) {

			super();

			this.items = items;

			this.context = context;

		}

		@Override
		public final int getCount() {

			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// The position doubles as the row id, so ids change if entries are reordered.
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {

			LayoutInflater mInflater = LayoutInflater.from(context);
			ViewHolder holder;

			// New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse that holder instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.bestgirl_setting_item,
						parent, false);

				holder.label = (TextView) convertView
						.findViewById(R.id.tx_item);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.image_icon);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			// The item's index is used as a drawable resource id for the icon.
			if (!items.isEmpty()) {
				LabeledIndex item = (LabeledIndex) items.get(position);

				holder.label.setText(item.getLabel());
				holder.icon.setImageResource(item.getIndex());
			}

			return convertView;

		}

		protected final class ViewHolder {
			public TextView label;

			public ImageView icon;
		}

	}

}
