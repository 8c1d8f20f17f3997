/*
 * Runs a paged search screen with a user tab and a picture tab. onCreate builds the views, result
 * lists and dedupe sets, shows a wait dialog and starts a SearchThread; searchMethod decides which
 * ApiService call that thread makes. The thread posts its page to ResultHandler, which skips
 * entries already held and then either attaches a new adapter (first page) or refreshes the
 * current one. Page counters, caches and flags live in package-visible fields, and the separate
 * listener classes and static reset helpers change them. DetailThread fetches one picture's detail
 * and opens the details screen with it.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.ImageDetail;
import com.privaria.zuimei.zuimei.api.model.UserRecord;
import com.privaria.zuimei.zuimei.api.model.UserSearch;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BestGirlSearch extends Activity {
	
	BestGirlApp app;
	
	int basicTimes = 0, searchFlag = 0;
	
	// 记录调用哪一个搜索服务
	int searchMethod = 0, imgTimes = 0, userTimes = 0;
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there.
	 */
	private ResultHandler handler = null;
	/**
	 * The adapters hold these same list objects, so a later page shows up by adding to the list
	 * and calling notifyDataSetChanged, with no new adapter.
	 */
	List basicResults = null, picResults = null;
	/**
	 * basicIds drops repeated user results by getId(); picSet holds whole UserRecord objects, so
	 * whether a picture counts as repeated depends on UserRecord's equals and hashCode.
	 */
	Set basicIds = null, picSet = null;
	
	/**
	 * picCache is created only when sdCardMounted is false, so every use of it checks for null.
	 */
	private Map basicCache = null, picCache;
	
	/**
	 * Read once when the class loads, not on each opening of the screen.
	 */
	private static final boolean sdCardMounted = Environment.getExternalStorageState().endsWith("mounted");
	
	// 搜索框
	EditText searchEdit = null;
	
	// 记录当前搜索的类型
	RadioButton userRadio = null, picRadio = null;
	
	// 整个搜索的类型的框体
	private RadioGroup checkGroup = null;
	
	// “叉叉”按钮
	private Button backButton = null;
	
	// 显示搜索结果的list
	ListView listView = null;
	
	// 所有的搜索结果
	private PullToRefreshListView refreshList = null;
	
	// 设置结果的适配器
	private SearchResultAdapter basicAdapter = null, picAdapter = null;
	
	/**
	 * The values SearchThread compares searchMethod against.
	 */
	private final int searchBasic = 0, searchName = 1, searchPic = 2;
	ToastHandler config = null;
	
	// 等待对话框
	private Dialog progressDialog = null;
	
	/**
	 * Builds the dialog on the first call and reuses it after that; its view is 80% of
	 * BestGirlMain.screenWidth wide, so 720 px gives 576. It is not shown again while it is
	 * already up, or once the activity is finishing.
	 */
	final void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new Dialog(this, R.style.bestgirl_dialog);
			View view = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
			((TextView) view.findViewById(R.id.message)).setText(R.string.bestgirl_wait);
			view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
			progressDialog.setContentView(view);
		}
		if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}
	
	/** The user and name searches start again at their first page. */
	final void resetUserTimes() {
		userTimes = 0;
	}

	/** The picture search starts again at its first page. */
	final void resetImgTimes() {
		imgTimes = 0;
	}

	/** A tab change starts both searches at their first page and forgets the typed length. */
	static void resetSearchFlags(BestGirlSearch search) {
		search.resetUserTimes();
		search.resetImgTimes();
		search.searchFlag = 0;
	}

	/** A tab change drops the results cached for the other tab. */
	static void resetSearchCaches(BestGirlSearch search) {
		// basicCache exists from onCreate on, while picCache may be null.
		search.basicCache.clear();
		if (search.picCache != null) {
			search.picCache.clear();
		}
	}

	/** The list shows what the checked tab holds now. */
	final void updateSuggestionAdapter() {
		// An adapter stays null until the first page for its tab has arrived, hence the null
		// check.
		SearchResultAdapter adapter = userRadio.isChecked() ? basicAdapter : picAdapter;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_search);
		
		// The dialog stays up until ResultHandler handles a page or onPause dismisses it.
		showProgressDialog();
		
		// 初始化按钮和控件
		userRadio = (RadioButton) findViewById(R.id.bestgirl_search_user_radio);
		picRadio = (RadioButton) findViewById(R.id.bestgirl_search_pic_radio);
		checkGroup = (RadioGroup) findViewById(R.id.bestgirl_search_checkbox);
		
		// 搜索框
		searchEdit = (EditText) findViewById(R.id.bestgirl_search_search_edittext);
		refreshList = (PullToRefreshListView) findViewById(R.id.bestgirl_search_listview);
		backButton = (Button) this.findViewById(R.id.bt_back);
		backButton.setOnClickListener(new BackClickListener(this));
		listView = (ListView) refreshList.getRefreshableView();
		
		// 初始化结果容器
		handler = new ResultHandler();
		basicResults = new ArrayList();
		picResults = new ArrayList();
		basicIds = new HashSet();
		picSet = new HashSet();
		basicCache = new HashMap();
		if (!sdCardMounted) {
			picCache = new HashMap();
		}
		
		// 设置默认查询类型
		searchMethod = 2;
		
		// Runs off the UI thread; it fetches a page, then posts it so ResultHandler can add it to
		// the result lists and refresh the list on the UI thread.
		new SearchThread().start();
		
		// 设置监听器
		searchEdit.addTextChangedListener(searchWatcher);
		
		// 记录本网页被打开了
		app = (BestGirlApp) getApplication();
		// Registered with the application here and removed again in onDestroy.
		app.addActivity(BestGirlSearch.this);
		
		config = app.getHelper();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		Log.d(BestGirlSearch.class.getSimpleName(), "shmily onDestroy invoked");
		app.removeActivity(BestGirlSearch.this);
		if (basicResults != null) {
			basicResults.clear();
		}
		if (picResults != null) {
			picResults.clear();
		}
		if (basicCache != null) {
			basicCache.clear();
		}
		if (picCache != null) {
			picCache.clear();
		}
		// Detaching the adapter stops the list from reading the lists just cleared.
		listView.setAdapter(null);
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The running search is not cancelled; if its page arrives later, ResultHandler dismisses
		// the dialog only when it is still showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	protected void onStart() {
		super.onStart();
		Log.d(BestGirlSearch.class.getSimpleName(), "shmily onStart invoked");
		// 设置监听器
		listView.setOnItemClickListener(itemClickListener);
		// The listener objects are built when the instance is constructed, but attached here, so
		// they are set again each time the activity starts.
		checkGroup.setOnCheckedChangeListener(checkedListener);
		refreshList.setOnRefreshListener(new SearchRefreshListener(BestGirlSearch.this));
	}
	
	/**
	 * Takes messages with what == 1 whose obj is a page list. The "SearchByPic" flag in the bundle
	 * says which list, set and adapter that page belongs to.
	 */
	final class ResultHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// The thread's page is added here, on the main thread, where the adapters read
					// the result lists.
					if (msg.getData().getBoolean("SearchByPic")) {
						for (UserRecord userImage : (List<UserRecord>) msg.obj) {
							if (picSet.add(userImage)) {
								picResults.add(userImage);
							}
						}
						// userTimes is the page number the picture search asks for, so 0 means a
						// first page: a new adapter over picResults replaces whatever the list
						// showed.
						if (userTimes == 0) {
							Log.d(BestGirlSearch.class.getSimpleName(), "handleMessage mUserTimes == 0");
							picAdapter = new SearchResultAdapter(BestGirlSearch.this, null, (ArrayList) picResults);
							listView.setAdapter(picAdapter);
							refreshList.onRefreshComplete();
						} else {
							picAdapter.notifyDataSetChanged();
							refreshList.onRefreshComplete();
						}
					} else {
						for (UserSearch result : (List<UserSearch>) msg.obj) {
							if (basicIds.add(result.getId())) {
								basicResults.add(result);
							}
						}
						// imgTimes is the page number the id and name searches ask for, so 0 again
						// means a fresh adapter over basicResults.
						if (imgTimes == 0) {
							Log.d(BestGirlSearch.class.getSimpleName(), "handleMessage mImgTimes == 0");
							basicAdapter = new SearchResultAdapter(BestGirlSearch.this, (ArrayList) basicResults,
									null);
							listView.setAdapter(basicAdapter);
							refreshList.onRefreshComplete();
						} else {
							basicAdapter.notifyDataSetChanged();
							refreshList.onRefreshComplete();
						}
					}
					// Runs after every page, including an empty one from a failed call.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				
				default:
					break;
			}
		}
		
	}
	
	final class SearchThread extends Thread {
		
		/**
		 * Only the searchPic branch sets this, and it decides the flag that ResultHandler branches
		 * on.
		 */
		private boolean searchByPic = false;
		
		public final void run() {
			// If the call throws ApiException, found stays this empty list and is still posted, so
			// the refresh indicator and dialog are cleared anyway.
			List found = new ArrayList();
			if (searchMethod == searchBasic) {
				Log.d(BestGirlSearch.class.getSimpleName(), "mSearchMethod == (SEARCH_BASIC)");
				List<UserSearch> temp;
				try {
					temp = new ArrayList();
					// Page index comes from imgTimes.
					temp = (List<UserSearch>) ApiService.searchUsersById(imgTimes);
					found = temp;
					Log.d(BestGirlSearch.class.getSimpleName(), "data finish");
				} catch (ApiException e) {
					e.printStackTrace();
				}
			} else if (searchMethod == searchName) {
				Log.d(BestGirlSearch.class.getSimpleName(), "mSearchMethod == (SEARCH_NAME)");
				String nameInput;
				List<UserSearch> temp;
				try {
					temp = new ArrayList();
					nameInput = searchEdit.getText().toString();
					temp = (List<UserSearch>) ApiService.searchUsersByName(imgTimes, searchEdit.getText().toString());
					found = temp;
					Log.d(BestGirlSearch.class.getSimpleName(), "data finish");
					
				} catch (ApiException e) {
					e.printStackTrace();
				}
			} else if (searchMethod == searchPic) {
				Log.d(BestGirlSearch.class.getSimpleName(), "mSearchMethod == (SEARCH_PIC)");
				List<UserRecord> temp;
				try {
					temp = new ArrayList();
					// Page index comes from userTimes, unlike the two user searches.
					temp = (List<UserRecord>) ApiService.searchPicturesByName(userTimes, searchEdit.getText().toString());
					found = temp;
					Log.d(BestGirlSearch.class.getSimpleName(), "data finish");
				} catch (ApiException e) {
					e.printStackTrace();
				}
				searchByPic = true;
			}
			
			if (searchByPic) {
				Log.d(BestGirlSearch.class.getSimpleName(), "send msg");
				Message msg = Message.obtain(handler, 1, found);
				Bundle data = new Bundle();
				data.putBoolean("SearchByPic", true);
				msg.setData(data);
				msg.sendToTarget(); // 发送消息
			} else {
				Log.d(BestGirlSearch.class.getSimpleName(), "send msg");
				Message msg = Message.obtain(handler, 1, found);
				Bundle data = new Bundle();
				data.putBoolean("SearchByPic", false);
				msg.setData(data);
				msg.sendToTarget(); // 发送消息
			}
			
		}
	}// SearchThread结束
	
	/**
	 * Loads the detail for one picture result and opens BestGirlDetails with it as the only item.
	 */
	final class DetailThread extends Thread {
		
		private int userId = 0, position = 0;
		
		public DetailThread(int userId, int position) {
			this.userId = userId;
			this.position = position;
		}
		
		public final void run() {
			try {
				// Looks up userId together with the location held by the application object.
				ImageDetail imageDetail = ApiService.getPictureDetail(app.getLocation(), userId);
				List tagList = new ArrayList();
				UserTagItem item = new UserTagItem();
				// position indexes picResults, so it must be a position in the picture list as
				// held now.
				item.setUid(((UserRecord) picResults.get(position)).getId());
				item.setName(((UserRecord) picResults.get(position)).getName());
				item.setImg(((UserRecord) picResults.get(position)).getImg());
				item.setImageDetail(imageDetail);
				tagList.add(item);
				
				if (tagList.size() > 0) {
					// The list holds the single item, so the details screen opens at index 0.
					BestGirlDetails.launch(BestGirlSearch.this, tagList, 0);
				}
			} catch (ApiException e) {
				e.printStackTrace();
			} catch (ApiError e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Built when the instance is constructed, each given this activity so it can reach the shared
	 * fields.
	 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new SearchCheckChangeListener(BestGirlSearch.this);
	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(BestGirlSearch.this);
	private TextWatcher searchWatcher = new SearchTextWatcher(BestGirlSearch.this);
	
}
