/*
 * A test screen whose three buttons share one click listener: the first posts a form through
 * GcgHttpClient and locks itself while the request runs, the second opens OrderSearchListActivity,
 * and the third runs a two-table SQL join through DatabaseHelper and logs the rows. A
 * pull-to-refresh list is filled by an adapter with fixed content. Location results come in
 * through onReceiveResult, which writes to static counters and static text views that test02
 * binds. Page choices from the PageComp that addPage builds come back through pageSelect.
 */
package com.privaria.zuimei.activity.test;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.android.pulltorefresh.library.PullToRefreshListView;
import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.comp.page.PageComp;
import com.privaria.zuimei.comp.page.PageCompListener;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.location.ReceiveLocationListener;
import com.privaria.zuimei.order2.OrderSearchListActivity;
import com.privaria.zuimei.service.LocationService;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MainActivity extends Activity implements ReceiveLocationListener, PageCompListener {
	/**
	 * One listener serves all three buttons and switches on the clicked view's id, so any other id
	 * falls through to default and does nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button1:
				submit();
				break;
			case R.id.button2:
				Intent intent2 = new Intent(MainActivity.this, OrderSearchListActivity.class);
				startActivity(intent2);
				break;
			case R.id.button3:
				query();
				break;
			default:
				break;
			}
		}
	};
	private PullToRefreshListView lv;
	private LinearLayout ll_page;
	/**
	 * These fields are static, so the bound views and the success and failure counts belong to the
	 * class rather than to one activity instance, and the counts keep growing across instances.
	 */
	private static TextView resultView;
	private static TextView counterView;
	private static long testSucCount = 0;
	private static long testFalCount = 0;
	private static Button actionBtn;
	private static Button button3;
	private Button searchOrder;
	private Button createOrder;
	private DatabaseHelper openHelper;

	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as this window is showing.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.test);
		createOrder = (Button) findViewById(R.id.button1);
		searchOrder = (Button) findViewById(R.id.button2);
		createOrder.setOnClickListener(listener);
		searchOrder.setOnClickListener(listener);
		ll_page = (LinearLayout) findViewById(R.id.ll_page);
		button3 = (Button) findViewById(R.id.button3);
		button3.setOnClickListener(listener);
		/***
		 * 下拉刷新
		 */
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		/**
		 * listView 设置适配器
		 */
		lv.setAdapter(new MyAdapter());
	}

	/**
	 * Always reports 10 rows, and getItemId returns 0 for every one. getView ignores convertView
	 * and position and builds a new horizontal row of 15 TextViews each time, labelled with the
	 * product_type string plus "+0" through "+14", so all rows look the same.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout ll = new LinearLayout(getApplicationContext());
			for (int i = 0; i < 15; i++) {
				TextView tv = new TextView(getApplicationContext());
				tv.setText(PublicUtils.getResourceString(MainActivity.this, R.string.product_type) + "+" + i);
				ll.addView(tv);
			}
			return ll;
		}
	}

	/**
	 * The "cl" parameter carries a one-element JSON array serialized to a string. Anything thrown
	 * while building or sending the request is only printed, and the button is left as it was.
	 */
	private void submit() {

		try {
			JSONArray array = new JSONArray();
			array.put(0, "CLIENT_ID_PLACEHOLDER");
			RequestParams params = new RequestParams();
			params.put("cl", array.toString());
			params.put("mdn", "10000000000");
			params.put("test", "200");
			String url = "http://push.example/mcbk.php";
			GcgHttpClient.getInstance(this).post(url, params, new HttpResponseListener() {

				@Override
				public void onStart() {
					// The button is disabled while the request is in flight, so repeated taps
					// cannot start overlapping posts.
					createOrder.setText(PublicUtils.getResourceString(MainActivity.this, R.string.ask_for));
					createOrder.setEnabled(false);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// Both the failure and success toasts show the response body after it passes
					// through verifyReturnValue.
					String res = PublicUtils.verifyReturnValue(content);
					Toast.makeText(MainActivity.this, PublicUtils.getResourceString(MainActivity.this, R.string.toast_failed) + "：" + res, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					String res = PublicUtils.verifyReturnValue(content);
					Toast.makeText(MainActivity.this, PublicUtils.getResourceString(MainActivity.this, R.string.toast_success) + res, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					// Undoes what onStart set, restoring the label and re-enabling the button.
					// Because this sits in onFinish and not in onSuccess or onFailure, one place
					// handles both outcomes.
					createOrder.setText(PublicUtils.getResourceString(MainActivity.this, R.string.request));
					createOrder.setEnabled(true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	 private void query() {
		 // The helper must be stored in openHelper before queryDictionaries runs, because that
		 // method reads the field. Calling it first would leave openHelper null.
		 openHelper = DatabaseHelper.getInstance(this);
	 JLog.d("jishen",queryDictionaries().toString());
	 }
	
	 private List<Dictionary> queryDictionaries() {
	 List<Dictionary> list = new ArrayList<Dictionary>();
	 StringBuffer sql = new StringBuffer();
	 // Joins the two DICT tables on the first table's did equalling the second table's data_12503.
	 // The " where 1=1 and " prefix lets the join condition be appended after a fixed "and".
	 sql.append(" select DICT_t_m_21635.did,DICT_t_m_21635.data_12502,DICT_t_m_21636.did,DICT_t_m_21636.data_12503")
	 .append(" from ").append(" DICT_t_m_21635,").append("DICT_t_m_21636 ").append(" where  1=1 and ");
	 sql.append(" DICT_t_m_21635.did = ").append(" DICT_t_m_21636.data_12503");
	 Cursor cursor = openHelper.query(sql.toString(), null);
	 // A cursor with no rows skips the loop, so the method returns an empty list. The cursor is
	 // closed on both paths.
	 if (cursor.getCount() > 0) {
	 while (cursor.moveToNext()) {
	 // One Dictionary is added per joined row, so the list size equals the cursor's row count.
	 Dictionary dict = new Dictionary();
	 
	 list.add(dict);
	 }
	 }
	 cursor.close();
	 return list;
	 }
	public void test00() {
		this.setTitle("示例公司内部后台提交测试");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("intime", "2013-11-21 12:04:48");
		params.put("inposition", "北京市朝阳区京广桥北京市朝阳区人民政府呼家楼街道东大桥，京广桥南62米，三环西4米 [精确到500米]");
		params.put("ingisx", "116.46149");
		params.put("ingisy", "39.91868");
		params.put("ingistype", "混合定位");
		params.put("acc", "500.0");
		params.put("status", "502");
		params.put("action", "getaddr");
		params.put("version", "3");
		params.put("inimage", "1385006655648.jpg");
		params.put("incomment", "测试提交测试提交测试提交测试提交");
	}

	public void test01() {
		this.setTitle("示例公司内部后台提交测试");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("patchId", "1384943932128");
		params.put("type", "1");
		params.put("10305", "2013-11-20 18:38:45");
		params.put("tableId", "20348");
		params.put("10304", "0");
		params.put("10307", "0");
		params.put("10306", "2013-11-20 18:38:50");
		params.put("10301", "52");
		params.put("10302", "52");
		Log.d("test", "test01 exe");
	}

	public void test02() {
		this.setTitle("示例公司内部定位测试");
		// Binds the static views that onReceiveResult writes to and starts LocationService.
		// onReceiveResult depends on this binding having happened first.
		resultView = (TextView) findViewById(R.id.result);
		counterView = (TextView) findViewById(R.id.counter);
		actionBtn = (Button) findViewById(R.id.actionBtn);
		Intent intent = new Intent(this, LocationService.class);
		this.startService(intent);
		actionBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				int counter = 3;
				for (int i = 0; i < counter; i++) {
				}
			}
		});
	}

	@Override
	public void onReceiveResult(LocationResult result) {
		// A successful result increments the success count and shows the address, longitude,
		// latitude, radius and position type on separate lines. Any other result increments the
		// failure count and shows "Failed". The counter line is rewritten in both cases; for
		// example, two successes and one failure give "Success:2,Fail:1".
		if (result.isStatus()) {
			testSucCount++;
			StringBuffer sb = new StringBuffer();
			sb.append("addr:").append(result.getAddress());
			sb.append("\n Lon:").append(result.getLongitude());
			sb.append("\n Lat:").append(result.getLatitude());
			sb.append("\n acc:").append(result.getRadius());
			sb.append("\n type:").append(result.getPosType());
			resultView.setText(sb.toString());
		} else {
			testFalCount++;
			resultView.setText("Failed");
		}
		counterView.setText("Success:" + testSucCount + ",Fail:" + testFalCount);
	}

	private void addPage() {
		// The activity is passed both as context and as the PageCompListener, so selections reach
		// pageSelect. The component's view is appended to the ll_page container.
		PageComp pageComp = new PageComp(this, this);
		pageComp.settingPage(20, 100);
		View view = pageComp.getView();
		ll_page.addView(view);
	}

	@Override
	public void pageSelect(int page) {
		// Shows page plus one, so an index of 0 is displayed as "1".
		Toast.makeText(this, String.valueOf(page + 1), Toast.LENGTH_LONG).show();
	}

	/**
	 * Logs the current date-time 100 times, prefixed with the running thread's name, so lines from
	 * several threads running this at once can be told apart.
	 */
	class TestDateThread implements Runnable {

		@Override
		public void run() {
			for (int i = 0; i < 100; i++) {
				Log.d("888", Thread.currentThread().getName() + ":" + DateUtil.getCurDateTime());
			}
		}
	}
}
