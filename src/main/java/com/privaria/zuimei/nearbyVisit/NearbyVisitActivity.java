package com.privaria.zuimei.nearbyVisit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.nearbyVisit.bo.NearbyListItem;
import com.privaria.zuimei.nearbyVisit.view.NearbyVisitSearchResultItem;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Nearby visits of a menu (the "menuId", "menuName" extras of the home menu): the search menu
 * (NearbyVisitLeftMenu) over the stores found. A found store opens its store screen.
 */
public class NearbyVisitActivity extends AbsBaseActivity {
	/** The menu of the screen; its search fields and buttons are kept under it. */
	public String menuId;
	private NearbyVisitLeftMenu leftMenu;
	private View menuView;
	private ListView list;
	private TextView empty;
	private Dialog loadDialog;
	private final List<NearbyListItem> items = new ArrayList<NearbyListItem>();

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NearbyVisitSearchResultItem row;
			if (convertView == null) {
				row = new NearbyVisitSearchResultItem(NearbyVisitActivity.this);
				convertView = row.getView();
				convertView.setTag(row);
			} else {
				row = (NearbyVisitSearchResultItem) convertView.getTag();
			}
			row.setData(items.get(position));
			return convertView;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_visit);
		initBase();
		menuId = String.valueOf(getIntent().getIntExtra("menuId", 0));
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("menuName"));
		list = (ListView) findViewById(R.id.list);
		empty = (TextView) findViewById(R.id.txtEmpty);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NearbyVisitActivity.this, NearbyVisitStoreDetailActivity.class);
				intent.putExtra("storeInfoData", items.get(position).getStoreInfoData());
				intent.putExtra("menuId", menuId);
				startActivity(intent);
			}
		});
		leftMenu = new NearbyVisitLeftMenu(this);
		menuView = leftMenu.getView();
		((ViewGroup) findViewById(R.id.fl_nearby_menu)).addView(menuView);
		findViewById(R.id.btn_nearby_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuView.setVisibility(menuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * Searches the stores of the menu that match searchParam (the menu's fields as JSON), within
	 * the chosen distance of the located position when a distance is chosen.
	 */
	public void search(String searchParam) {
		menuView.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("menuId", menuId);
		params.put("searchParam", searchParam);
		params.put("distance", leftMenu.distanceSpinner.getValue());
		params.put("lonlat", leftMenu.distanceSpinner.getLonLat());
		params.put("phoneno", PublicUtils.receivePhoneNO(this));
		loadDialog = new MyProgressDialog(this, R.style.CustomProgressDialog, getString(R.string.nearby_visit_search));
		GcgHttpClient.getInstance(this).post(UrlInfo.getUrlNearbyStore(this), params, new HttpResponseListener() {
			@Override
			public void onStart() {
				loadDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					showStores(new JSONObject(content).getJSONArray("data"));
				} catch (Exception e) {
					ToastOrder.makeText(NearbyVisitActivity.this, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastOrder.makeText(NearbyVisitActivity.this, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Each store is its record as the store screen reads it: [patch id, store id,
	 * "code~$$name~$$lon~$$lat~$$address~$$contacts", "label~$$value", ...]. Its row shows the
	 * name, the address and its first two labelled values.
	 */
	private void showStores(JSONArray stores) throws Exception {
		items.clear();
		for (int i = 0; i < stores.length(); i++) {
			JSONArray store = stores.getJSONArray(i);
			String[] record = store.getString(2).split("\\~\\$\\$");
			NearbyListItem item = new NearbyListItem();
			item.setTag_1(record.length > 1 ? record[1] : "");
			item.setTag_2(record.length > 4 ? record[4] : "");
			item.setTag_3(store.length() > 3 ? store.getString(3).replace("~$$", ": ") : "");
			item.setTag_4(store.length() > 4 ? store.getString(4).replace("~$$", ": ") : "");
			item.setStoreInfoData(new JSONArray().put(store).toString());
			items.add(item);
		}
		empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}
}
