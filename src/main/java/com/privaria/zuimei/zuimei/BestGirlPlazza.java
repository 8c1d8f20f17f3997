/*
 * Shows a plaza screen with three parts: an endless horizontal gallery of category titles, an
 * auto-scrolling ad carousel with five page indicators, and a pull-to-refresh image grid for the
 * chosen category. loadItemList builds the category list from the app's data items plus two
 * appended entries, and it seeds three maps keyed by category name: the gallery index, a
 * LinkedHashSet cache of fetched items, and the page to fetch next. PlazzaHandler, on
 * PLAZZA_MSG_ONSELECTED, fills the grid from that cache or starts a LoadCategoryTask when the
 * cache is empty. ItemLoadTask fetches a page in the background, merges it into the cache and
 * rebuilds the grid from it. onPause detaches the grid, carousel, indicators and float view, and
 * onResume attaches them again and restores the grid's first visible row.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.FileDownloader;
import com.privaria.zuimei.downloadcenter.MyGallery;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.Ads;
import com.privaria.zuimei.zuimei.api.model.UserIdentity;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;
import com.privaria.zuimei.zuimei.view.FloatView;
import com.privaria.zuimei.zuimei.view.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * onCancel closes the shared loading dialog when it is cancelled, and onSwitched follows the
 * carousel so the indicators and title match the ad on screen.
 */
public class BestGirlPlazza extends FragmentActivity implements DialogInterface.OnCancelListener, ViewFlow.ViewSwitchListener {

	ViewFlow viewFlow;
	private ViewFlowImageAdapter viewFlowAdapter;
	FileDownloader fileDownloader;

	/**
	 * The message carries only this what value; PlazzaHandler reads the gallery position from
	 * handlerPosition, so that field must be set before the message is sent.
	 */
	private static final int PLAZZA_MSG_ONSELECTED = 0;
	private MyGallery titleGallery;
	private PullToRefreshGridView pullRefreshGrid;
	private GridView gridView;
	private TextView titleView;
	BestGirlApp app;

	/**
	 * Fetches one page of a category off the main thread. Routing uses the name captured in the
	 * constructor, but the label request uses the id of the first argument to execute, so both
	 * should be the same UserIdentity.
	 */
	final class ItemLoadTask extends AsyncTask<UserIdentity, Object, List> {

		/**
		 * Page number sent to the API in mode 2; in mode 2 it is also written back to categoryPage
		 * when a full page arrives.
		 */
		private int offset = 0;
		private int loadMode;
		/**
		 * Starts as an empty list, so a fetch that throws leaves zero new items and the grid is
		 * redrawn from the cache alone.
		 */
		private List results;
		private String categoryName;
		private BestGirlPlazza outerActivity;
		/** Set when the pull-down's reload fails, so that the pictures shown stay. */
		private boolean reloadFailed;

		public ItemLoadTask(UserIdentity item, int mode) {
			outerActivity = BestGirlPlazza.this;
			categoryName = item.getName();
			loadMode = mode;
			results = new ArrayList();
			// Read here, on the main thread, which writes the map and drops it in onDestroy.
			offset = (Integer) outerActivity.categoryPage.get(categoryName);
		}

		/**
		 * Mode 1 reloads page 0 and mode 2 fetches the page kept in categoryPage. Routing is by
		 * the category name: names equal to the hot or new string resources use those lists, and
		 * any other name uses getSquareLabel with the category id. The return value is always
		 * null; the fetched list travels to onPostExecute in the results field.
		 */
		protected List doInBackground(UserIdentity... categories) {
			switch (loadMode) {
			case 1: {
				try {
					Log.d("BestGirlPlazza", "pull down to refresh");
					if (outerActivity.getResources().getString(R.string.bestgirl_label_hot).equals(categoryName)) {
						results = ApiService.getHotSquare("0", 0);
					} else if (outerActivity.getResources().getString(R.string.bestgirl_label_new).equals(categoryName)) {
						results = ApiService.getSquareNews("0", 0);
					} else {
						results = ApiService.getSquareLabel("0", 0, categories[0].getId());
					}
				} catch (ApiException e) {
					e.printStackTrace();
					// Without this flag, onPostExecute would clear the cached set and reset the
					// page to 0, which would empty the grid after a failed reload.
					reloadFailed = true;
				} catch (ApiError e) {
					e.printStackTrace();
					reloadFailed = true;
				}
				break;
			}
			case 2: {
				Log.d("BestGirlPlazza", "pull up to refresh");
				// The page number was read from categoryPage when the task was made. A stored 0 is
				// bumped to 1, because page 0 is what the pull-down branch loads.
				if (offset == 0)
					offset += 1;
				Log.d("BestGirlPlazza", "plazzza tiems:" + offset);
				try {
					if (outerActivity.getResources().getString(R.string.bestgirl_label_hot).equals(categoryName)) {
						results = ApiService.getHotSquare("0", offset);
					} else if (outerActivity.getResources().getString(R.string.bestgirl_label_new).equals(categoryName)) {
						results = ApiService.getSquareNews("0", offset);
					} else {
						results = ApiService.getSquareLabel("0", offset, categories[0].getId());
					}
				} catch (ApiException e) {
					// A failed page fetch sets no flag: results stays empty, so the cache and
					// stored page stay as they are.
					e.printStackTrace();
				} catch (ApiError e) {
					e.printStackTrace();
				}
				break;
			}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List result) {
			// persistItemCates is set to null in onDestroy, so this check ends the task when the
			// activity is gone.
			if (outerActivity.persistItemCates == null || results == null)
				return;
			Log.d("BestGirlPlazza", "plazzza loadImageList.size() in refresh" + results.size());
			Log.d("BestGirlPlazza", "plazzza persistItemCates.get(itemName).size before refresh:"
					+ ((Set) outerActivity.persistItemCates.get(categoryName)).size());

			// The old adapter is cleared, and a new one is built over the same gridImages list; it
			// is refilled from the category's cached set further down.
			outerActivity.gridAdapter.clearItems();
			outerActivity.gridAdapter = null;
			outerActivity.gridAdapter = new GridImagesAdapter(outerActivity.context, outerActivity.gridImages);
			// gridView is null between onPause and onResume; onResume then attaches whatever
			// gridAdapter holds at that point.
			if (outerActivity.gridView != null)
				outerActivity.gridView.setAdapter(outerActivity.gridAdapter);
			switch (loadMode) {
			case 1: {
				if (reloadFailed)
					break;
				((Set) outerActivity.persistItemCates.get(categoryName)).clear();
				// Page 0 is stored after a reload, so the next pull-up bumps it to 1 in
				// doInBackground and fetches page 1.
				outerActivity.categoryPage.put(categoryName, 0);
				if (results != null) {
					for (UserTagItem item : (List<UserTagItem>) results) {
						// Only items whose name contains "m_" are cached and shown. Because the
						// cache is a LinkedHashSet, items equal to one already held are not added
						// twice, and insertion order is kept.
						if (item.getName().contains("m_")) {
							((Set) outerActivity.persistItemCates.get(categoryName)).add(item);
						}
					}
				}
				break;
			}
			case 2: {
				if (results != null) {
					// The page moves on only when 32 or more items came back. Example: with 0
					// stored, the task fetches page 1; with 32 results it stores 2; with 10
					// results nothing is stored, so the next pull-up fetches page 1 again.
					if (results.size() >= 32) {
						Log.d("BestGirlPlazza", "times before++:" + offset);
						offset += 1;
						outerActivity.categoryPage.put(categoryName, offset);
						Log.d("BestGirlPlazza", "times after++:" + offset);
					}
					for (UserTagItem item : (List<UserTagItem>) results) {
						if (item.getName().contains("m_")) {
							((Set) outerActivity.persistItemCates.get(categoryName)).add(item);
						}
					}
				}
				break;
			}
			}
			// Estimates where the new items start as the cache size minus the fetched count.
			// Example: 8 cached plus 32 new gives 40 − 32 = 8. Filtered or duplicate items can
			// make this negative: with 0 cached and 10 fetched of which 4 are kept, 4 − 10 = −6,
			// which the clamp turns into 0.
			int index = ((Set) outerActivity.persistItemCates.get(categoryName)).size() - results.size();
			if (index < 0)
				index = 0;
			Log.d("BestGirlPlazza", "plazzza persistItemCates.get(itemName).size after refresh:"
					+ ((Set) outerActivity.persistItemCates.get(categoryName)).size());

			for (UserTagItem item : (Set<UserTagItem>) outerActivity.persistItemCates.get(categoryName)) {
				outerActivity.gridAdapter.addItem(item);
			}
			Log.d("BestGirlPlazza", "plazzza currentPosition" + index);
			Log.d("BestGirlPlazza", "plazzza gridImageAdapter.getCount():" + outerActivity.gridAdapter.getCount());
			// Moves one row past the estimate only while that stays within the adapter count; in
			// the example above, 8 becomes 9 when the grid holds 40 items.
			if (index + 1 <= outerActivity.gridAdapter.getCount())
				index = index + 1;
			Log.d("BestGirlPlazza", "plazzza gridIndex AFTER:" + index);
			if (outerActivity.gridView != null) {
				outerActivity.gridView.requestFocusFromTouch();
				// A reload jumps to the top, while a pull-up selects the computed index so the
				// newly added items come into view.
				switch (loadMode) {
				case 1:
					outerActivity.gridView.setSelection(0);
					break;
				case 2:
					outerActivity.gridView.setSelection(index);
					break;
				}
				outerActivity.gridAdapter.notifyDataSetChanged();
			}
			// Ends the pull-to-refresh animation; the widget reference is null while the activity
			// is paused.
			if (outerActivity.pullRefreshGrid != null)
				outerActivity.pullRefreshGrid.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	String apkPath = Environment.getExternalStorageDirectory() + "/zuimei/tmp.apk";
	private Handler uiHandler = new DownloadProgressHandler(this);
	/**
	 * Index passed to the tab activity's navigation hint; showFirstRunHint sets it to 0.
	 */
	int selectedIndex = 0;
	TitleAdapter titleAdapter;
	private ImageView pageIndicator1;
	private ImageView pageIndicator2;
	private ImageView pageIndicator3;
	private ImageView pageIndicator4;
	private ImageView pageIndicator5;
	/**
	 * Slot i lights when the carousel shows ad i. onPause drops this array and onResume rebuilds
	 * it with findViewById.
	 */
	private ImageView[] pageIndicators = new ImageView[5];
	GridImagesAdapter gridAdapter;
	ProgressDialog progressDialog;

	/**
	 * Maps each category name to its index in items; onCreate turns the intent's itemName into a
	 * gallery position with it.
	 */
	private Map orderedItemCates = new HashMap();

	/**
	 * Per-category item cache. loadItemList gives every name an empty LinkedHashSet, so lookups by
	 * a known name never return null until onDestroy sets the map to null.
	 */
	Map<String, Set<UserTagItem>> persistItemCates = new HashMap<String, Set<UserTagItem>>();

	/**
	 * Page number to fetch next per category, boxed as Integer; 0 means only the first page is
	 * held.
	 */
	private Map categoryPage = new HashMap();

	/**
	 * Gallery position of item 0 near the middle of the endless range, computed in onCreate.
	 */
	private int galleryStart;
	private int screenWidth;

	/**
	 * Same list object that TitleAdapter reads, so clearing it here also empties the gallery.
	 */
	private List items = new ArrayList();// 标签

	private List gridImages = new ArrayList();// 每个标签的图片

	/**
	 * Ad titles kept in step with adsList: index i in one matches index i in the other, and
	 * onSwitched shows them in titleView.
	 */
	private List imageNames = new ArrayList();

	private List adsList = new ArrayList();// 轮播图片

	private Dialog loadingDialog;
	/**
	 * Built at field init, so PlazzaHandler's constructor captures this activity and the handler
	 * runs on the thread that creates the activity.
	 */
	Handler handler = new PlazzaHandler();

	Context context;
	/**
	 * Raw gallery position, which can lie far beyond items.size() in the endless gallery;
	 * TitleAdapter.getItem wraps it.
	 */
	int handlerPosition = 0;

	/**
	 * Answers title selection: an empty cache starts a LoadCategoryTask, and a filled cache
	 * repaints the grid with no network call.
	 */
	private final class PlazzaHandler extends Handler {

		private BestGirlPlazza activity;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAZZA_MSG_ONSELECTED:
				int position = activity.handlerPosition;
				Log.d("BestGirlPlazza", "onItemSelected invoked, position:" + position);
				activity.titleAdapter.setCurrentPosition(position);
				// getItem wraps the position with a modulo, so a position in the middle of the
				// range still maps to a real category.
				UserIdentity userIdentity = ((UserIdentity) activity.titleAdapter.getItem(position));
				String itemName = userIdentity.getName();
				Log.d(
						"BestGirlPlazza",
						"plazzza persistItemCates.get(itemName).size =0?:"
								+ (((Set) activity.persistItemCates.get(itemName)).size() == 0) + ":"
								+ ((Set) activity.persistItemCates.get(itemName)).size());
				if (((Set) activity.persistItemCates.get(itemName)).size() == 0) {
					LoadCategoryTask loadCategoryTask = new LoadCategoryTask(activity, userIdentity, itemName);
					loadCategoryTask.execute();
				} else {
					activity.gridAdapter.clearItems();
					for (UserTagItem item : (Set<UserTagItem>) activity.persistItemCates.get(itemName)) {
						activity.gridAdapter.addItem(item);
					}
					activity.gridAdapter.notifyDataSetChanged();
				}
				break;
			}
		}

		private PlazzaHandler() {
			activity = BestGirlPlazza.this;
		}

	}

	/**
	 * Makes the title gallery look endless: getCount reports Integer.MAX_VALUE and every position
	 * wraps modulo items.size(). Example: with 10 items, position 1073741823 maps to item 3.
	 */
	final class TitleAdapter extends BaseAdapter {

		private List items;
		private Context context;

		private UserIdentity currentItem;
		private BestGirlPlazza outerActivity;

		/**
		 * Called from onDestroy; it clears the activity's context field and this adapter's list,
		 * so getItem or getView must not be called after it.
		 */
		public void release() {
			outerActivity.context = null;
			items = null;
		}

		public TitleAdapter(Context context, List items) {
			outerActivity = BestGirlPlazza.this;
			this.context = context;
			this.items = items;
		}

		public void setCurrentPosition(int position) {
			currentItem = getItem(position);
		}

		public UserIdentity getCurrentItem() {
			return currentItem;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public UserIdentity getItem(int position) {
			// loadItemList always appends two entries, so items is never empty here and the modulo
			// never divides by zero.
			return (UserIdentity) items.get(position % items.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int positon, View contentView, ViewGroup parent) {
			// A new view is built on every call and contentView is never reused.
			UserIdentity currentItem = (UserIdentity) items.get(positon % items.size());

			RelativeLayout relativeLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams _params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			Gallery.LayoutParams params = new Gallery.LayoutParams(_params);

			relativeLayout.setLayoutParams(params);

			TextView has_tag_or_not = new TextView(context);
			Gallery.LayoutParams params2 = new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			has_tag_or_not.setLayoutParams(params2);
			has_tag_or_not.setText(currentItem.getName());
			has_tag_or_not.setTextSize(16f);
			// A color state list lets the text color follow the view's state; it reads the
			// activity's context field, which release sets to null.
			has_tag_or_not.setTextColor(outerActivity.context.getResources().getColorStateList(R.drawable.gallery_item_color));
			has_tag_or_not.setGravity(Gravity.CENTER);

			relativeLayout.addView(has_tag_or_not);

			return relativeLayout;
		}
	}

	/**
	 * Clears each background drawable's callback and empties nested groups depth-first.
	 * AdapterView is skipped because its removeAllViews throws UnsupportedOperationException, so
	 * for the grid only its own background callback is cleared.
	 */
	private void recycleView(View view) {
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recycleView(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Walks every nested ViewGroup depth-first and logs child indices; any exception during the
	 * walk is printed and swallowed.
	 */
	private void recycleViewGroup(ViewGroup viewGroup) {
		if (viewGroup != null) {
			try {
				Log.d("BestGirlPlazza", "parent.getChildCount():" + viewGroup.getChildCount());
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					Log.d("BestGirlPlazza", "recycle " + i);
					View v = viewGroup.getChildAt(i);
					if (v instanceof ViewGroup)
						recycleViewGroup((ViewGroup) v);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** The grid goes back to its first row, and so does the row that onResume restores. */
	static void resetScroll(BestGirlPlazza plazza) {
		plazza.gridScrollPosition = 0;
		if (plazza.gridView != null) {
			plazza.gridView.setSelection(0);
		}
	}

	/**
	 * Uses the context field, which is null after onDestroy.
	 */
	static void showToast(BestGirlPlazza plazza, String message) {
		Toast.makeText(plazza.context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * With no ad list on the app, five copies of one placeholder Ads object are added so the five
	 * indicators have entries; otherwise every app ad is copied, and imageNames and adsList grow
	 * together.
	 */
	private void loadAdsList() {// 加载首页广告
		if (app.getListItems() == null) {
			Ads ads = new Ads();
			ads.setTitle("");
			for (int i = 0; i < 5; i++) {
				imageNames.add(ads.getTitle());
				adsList.add(ads);
			}
		} else {

			for (Ads ads : (List<Ads>) app.getListItems()) {
				imageNames.add(ads.getTitle());
				adsList.add(ads);
			}
		}
	}

	// on the first run only, shows the navigation hint of the tab activity
	static void showFirstRunHint(BestGirlPlazza plazza) {
		plazza.selectedIndex = 0;
		SharedPreferences preferences = plazza.getSharedPreferences("pref_plazza_isfirstrun", Context.MODE_PRIVATE);
		boolean isFirstRun = preferences.getBoolean("pref_plazza_Boolean_isfirstrun", true);
		SharedPreferences.Editor editor = preferences.edit();
		// The preference defaults to true when absent and is written false before the hint shows,
		// so the hint appears once until the preferences are cleared.
		if (isFirstRun) {
			editor.putBoolean("pref_plazza_Boolean_isfirstrun", false);
			editor.commit();
			plazza.app.getTabActivity().showNavHint(plazza.selectedIndex);
		}
	}

	private WindowManager windowManager = null;// 浮动面板
	private WindowManager.LayoutParams windowParams = null;

	private FloatView floatView = null;
	private FrameLayout frameLayout = null;

	/**
	 * Each call builds a new FloatView and adds it to the window manager with the app's shared
	 * layout params; onPause removes it, so every resume that reaches this adds it again.
	 */
	private void addFloatView() {// 浮动面板添加
		floatView = new FloatView(getApplicationContext());
		floatView.setOnClickListener(new FloatViewClickListener(BestGirlPlazza.this));

		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowParams = ((BestGirlApp) getApplication()).getLayoutParams();

		windowManager.addView(floatView, windowParams);
	}

	/**
	 * Rebuilds items from the app's data items and then appends two extra entries at the end of
	 * the gallery ring. A name that appears twice maps to its last index and ends up with a single
	 * fresh cache set.
	 */
	private void loadItemList() {// 加载所有标签列表

		items.clear();
		for (UserIdentity entity : (List<UserIdentity>) app.getDataItems()) {
			items.add(entity);
		}

		UserIdentity hot = new UserIdentity();
		hot.setId(1111111);
		hot.setName("最热");

		UserIdentity newest = new UserIdentity();
		newest.setId(1111112);
		newest.setName("最新");

		items.add(hot);
		items.add(newest);

		int size = items.size();

		for (int i = 0; i < size; i++) {
			Log.d("BestGirlPlazza", "ITEM NAME:" + ((UserIdentity) items.get(i)).getName());
			Log.d("BestGirlPlazza", "ITEM ID:" + ((UserIdentity) items.get(i)).getId());
			String itemName = ((UserIdentity) items.get(i)).getName();

			// Resets the cache and page for every category, so calling this again discards
			// anything already fetched.
			orderedItemCates.put(itemName, Integer.valueOf(i));
			persistItemCates.put(itemName, new LinkedHashSet());
			categoryPage.put(itemName, Integer.valueOf(0));
		}
	}

	/**
	 * loadingDialog belongs to the tab activity and is null after onDestroy.
	 */
	final void dismissLoading() {
		if (loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onSwitched(int position) {
		// The flow counts its ads round and round; the indicators and titles are the ads' own.
		position %= imageNames.size();
		// Indicator i lights only when it equals the wrapped position; with 5 ads and flow
		// position 5003, the position becomes 3 and the fourth indicator lights.
		for (int i = 0; i < this.pageIndicators.length; i++) {

			if (i == position) {
				this.pageIndicators[i].setImageResource(R.drawable.bestgirl_sort_page_focus);
			} else {
				this.pageIndicators[i].setImageResource(R.drawable.bestgirl_sort_page);
			}
			titleView.setText((CharSequence) imageNames.get(position));
		}

	}

	/**
	 * The loading dialog is shown only on the first onResume; onPause dismisses it.
	 */
	private boolean firstResume = true;
	/**
	 * Saved from getFirstVisiblePosition in onPause and restored in onResume; resetScroll sets it
	 * to 0.
	 */
	private int gridScrollPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_plazza);
		BestGirlMain.locationUploadStarted = false;
		context = this;

		this.app = ((BestGirlApp) getApplication());

		this.app.addActivity(this);

		Log.d("BestGirlPlazza", "bestGirlApp:" + this.app);
		Log.d("BestGirlPlazza", "bestGirlApp.getBestGirlTabActivity():" + this.app.getTabActivity());
		// Reuses the tab activity's progress dialog, not one owned by this screen.
		this.loadingDialog = this.app.getTabActivity().progressDialog;

		Log.d("BestGirlPlazza", "BestGirlPlazza initial");
		this.frameLayout = ((FrameLayout) findViewById(R.id.framelayout));

		titleGallery = (MyGallery) findViewById(R.id.title_gallery);
		this.titleView = ((TextView) findViewById(R.id.title_view));

		loadAdsList();
		loadItemList();
		// the title gallery is endless, so start near the middle at the first item
		galleryStart = (Integer.MAX_VALUE / 2 / items.size()) * items.size();

		this.titleAdapter = new TitleAdapter(context, items);

		titleGallery.setAdapter(this.titleAdapter);

		// Gallery then fires selection only when a fling settles, so the grid is not reloaded for
		// every title passed on the way.
		titleGallery.setCallbackDuringFling(false);

		titleGallery.setOnItemSelectedListener((new PlazzaSelectionListener(this)));

		this.titleGallery.setSelected(true);

		Bundle extra = getIntent().getExtras();
		MyGallery gallery = this.titleGallery;

		String itemName = extra.getString("itemName");

		Log.d("BestGirlPlazza", "position in extra:" + itemName);
		// Example with 12 items: galleryStart is 1073741820, which is a multiple of 12; item 3
		// becomes 1073741823, and that wraps back to item 3 in TitleAdapter.
		int positionByCalculate = (Integer) orderedItemCates.get(itemName);
		Log.d("BestGirlPlazza", "position in orderedItemCates" + positionByCalculate);
		positionByCalculate = positionByCalculate + galleryStart;
		Log.d("BestGirlPlazza", "position after caculate:" + positionByCalculate);
		gallery.setSelection(positionByCalculate);
		this.titleAdapter.notifyDataSetChanged();

		this.pullRefreshGrid = ((PullToRefreshGridView) findViewById(R.id.pull_refresh_grid));
		this.gridView = (GridView) pullRefreshGrid.getRefreshableView();
		this.pullRefreshGrid.setOnRefreshListener(new PlazzaRefreshListener(this));
		this.gridAdapter = new GridImagesAdapter(context, gridImages);
		this.gridView.setAdapter(this.gridAdapter);

		this.gridView.setOnItemClickListener(new PlazzaItemClickListener(this));

		this.pageIndicator1 = ((ImageView) findViewById(R.id.iamgepage1));
		this.pageIndicator2 = ((ImageView) findViewById(R.id.iamgepage2));
		this.pageIndicator3 = ((ImageView) findViewById(R.id.iamgepage3));
		this.pageIndicator4 = ((ImageView) findViewById(R.id.iamgepage4));
		this.pageIndicator5 = ((ImageView) findViewById(R.id.iamgepage5));

		this.pageIndicators[0] = this.pageIndicator1;
		this.pageIndicators[1] = this.pageIndicator2;
		this.pageIndicators[2] = this.pageIndicator3;
		this.pageIndicators[3] = this.pageIndicator4;
		this.pageIndicators[4] = this.pageIndicator5;
		this.viewFlow = ((ViewFlow) findViewById(R.id.viewflow));

		this.titleView = ((TextView) findViewById(R.id.title_view));

		Log.d("BestGirlPlazza", "adsList.size():" + adsList.size());
		Log.d("BestGirlPlazza", "adsList null?:" + (adsList != null));
	}

	@Override
	public void onBackPressed() {
		boolean isDismiss = this.app.getTabActivity().dismissNavHint();
		if (!isDismiss) {
			super.onBackPressed();
			System.exit(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("BestGirlPlazza", "shmily onDestroy invoked");
		this.app.removeActivity(this);
		if (this.items != null) {
			items.clear();
			items = null;
		}

		if (this.orderedItemCates != null) {
			orderedItemCates.clear();
			orderedItemCates = null;
		}

		if (this.persistItemCates != null) {
			persistItemCates.clear();
			persistItemCates = null;
		}

		if (this.categoryPage != null) {
			categoryPage.clear();
			categoryPage = null;
		}

		if (this.gridImages != null) {
			gridImages.clear();
			gridImages = null;
		}

		if (imageNames != null) {
			imageNames.clear();
			imageNames = null;
		}

		if (adsList != null) {
			adsList.clear();
			adsList = null;
		}
		if (titleGallery != null) {
			titleGallery.setAdapter(null);
			titleGallery = null;
		}
		if (gridView != null) {
			gridView.setAdapter(null);
			recycleView(gridView);
			gridView = null;
		}
		if (titleAdapter != null) {
			titleAdapter.release();
			titleAdapter = null;
		}
		if (gridAdapter != null) {
			gridAdapter.release();
			gridAdapter = null;
		}

		if (pageIndicators != null) {

			for (int i = 0; i < pageIndicators.length; i++) {
				if (pageIndicators[i] != null) {
					pageIndicators[i].setImageBitmap(null);
				}
			}
		}

		if (titleView != null) {
			titleView.setText(null);
			titleView = null;
		}

		pullRefreshGrid = null;
		context = null;
		app = null;
		loadingDialog = null;

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.context);
		Log.d("BestGirlPlazza", "shmily onPause invoked");
		dismissLoading();
		if (pullRefreshGrid != null) {
			pullRefreshGrid.onRefreshComplete();
		}

		if (gridAdapter != null) {
			gridAdapter.enableBitmapLoading();
		}

		if (gridView != null) {
			// The first visible row is kept so onResume can scroll back to it after the grid is
			// reattached.
			gridScrollPosition = gridView.getFirstVisiblePosition();
			gridView.setAdapter(null);
			gridView.setOnScrollListener(null);
			gridView = null;
		}

		if (pullRefreshGrid != null) {
			pullRefreshGrid = null;
		}

		if (this.titleView != null) {
			this.titleView = null;
		}

		// Indicator bitmaps are cleared and the array is dropped; onResume rebuilds it from the
		// layout.
		for (int i = 0; i < pageIndicators.length; i++) {
			pageIndicators[i].setImageBitmap(null);
			pageIndicators[i] = null;
		}

		if (this.pageIndicators != null) {
			pageIndicators = null;
		}

		// The carousel is stopped and emptied, and its adapter is dropped, so the next onResume
		// builds a fresh adapter with a new image loader.
		if (this.viewFlow != null) {
			this.viewFlow.setOnViewSwitchListener(null);
			this.viewFlow.stop();
			this.viewFlow.setAdapter(null);
			recycleViewGroup(viewFlow);
			this.viewFlow.removeAllViews();
		}

		if (viewFlowAdapter != null) {
			viewFlowAdapter = null;
		}

		// Undoes the addView made in onResume; the floatView field itself stays set.
		if (floatView != null && windowManager != null) {
			floatView.stopTimer();
			windowManager.removeView(floatView);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		Log.d("BestGirlPlazza", "shmily onResume invoked");
		if (firstResume) {
			firstResume = false;
			loadingDialog.show();
		}

		if (pullRefreshGrid != null) {
			pullRefreshGrid.onRefreshComplete();
		}

		if (gridAdapter != null) {
			gridAdapter.disableBitmapLoading();
		}

		if (LoginActivity.loginFinished) {
			LoginActivity.loginFinished = false;
		}

		// Rebuilds the indicator array that onPause dropped, in the same order onCreate used.
		if (pageIndicators == null) {
			pageIndicators = new ImageView[5];
			pageIndicator1 = ((ImageView) findViewById(R.id.iamgepage1));
			pageIndicator2 = ((ImageView) findViewById(R.id.iamgepage2));
			pageIndicator3 = ((ImageView) findViewById(R.id.iamgepage3));
			pageIndicator4 = ((ImageView) findViewById(R.id.iamgepage4));
			pageIndicator5 = ((ImageView) findViewById(R.id.iamgepage5));
			pageIndicators[0] = pageIndicator1;
			pageIndicators[1] = pageIndicator2;
			pageIndicators[2] = pageIndicator3;
			pageIndicators[3] = pageIndicator4;
			pageIndicators[4] = pageIndicator5;
		}

		if (titleView == null) {
			titleView = ((TextView) findViewById(R.id.title_view));
		}

		categoryPage.size();
		// The carousel is only set up when adsList has entries.
		if (adsList.size() != 0) {
			if (viewFlow == null) {
				viewFlow = (ViewFlow) findViewById(R.id.viewflow);
			}

			if (this.viewFlowAdapter == null) {
				this.viewFlowAdapter = new ViewFlowImageAdapter(this, adsList, this.app, viewFlow);
				Log.d("BestGirlPlazza", "viewFlow_height:" + viewFlow.getHeight());
				viewFlowAdapter.setImageLoader(BestGirlApp.createImageLoader(context, screenWidth, 171));
			}
			viewFlow.setAdapter(viewFlowAdapter);
			viewFlow.setOnViewSwitchListener(this);
			viewFlow.setTimeSpan(4500L);
			// Starting at adsList.size() × 1000 leaves room to scroll both ways and lands on ad 0:
			// with 5 ads, 5000 % 5 = 0.
			viewFlow.setSelection(adsList.size() * 1000);
			viewFlow.startAutoFlow();
		}

		if (pullRefreshGrid == null) {
			pullRefreshGrid = ((PullToRefreshGridView) findViewById(R.id.pull_refresh_grid));
		}
		// Reattaches the grid that onPause detached and scrolls back to the saved row.
		if (gridView == null) {
			gridView = (GridView) pullRefreshGrid.getRefreshableView();
			gridView.setAdapter(gridAdapter);
			gridView.setSelection(gridScrollPosition);
			gridAdapter.notifyDataSetChanged();
		}

		Log.d("BestGirlPlazza", "BestGirlTabActivity.mAfterLogin:" + BestGirlTabActivity.afterLogin);
		Log.d("BestGirlPlazza", "MoreOrMeAcitivity.mAfterLogin:" + MoreOrMeAcitivity.afterLogin);

		// With the config flag at 1 the float view always shows. Otherwise PRE_GAMEWORLD_FIRSTTIME
		// drives it: 0 (absent) stores the current time and shows nothing; a later resume more
		// than 86,400,000 ms after that stamp shows it and stores 1; and 1 shows it on every
		// resume. Example: stamp T, a resume at T+3h shows nothing, and one at T+25h shows it.
		int config = this.getResources().getInteger(R.integer.config_gameworld_on);
		if (config == 1) {
			addFloatView();
		} else {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			long saved1 = preferences.getLong("PRE_GAMEWORLD_FIRSTTIME", 0);
			Log.e("BestGirlPlazza", "## saveTime = " + saved1);
			if (saved1 == 1) {
				addFloatView();
			} else if (saved1 == 0) {
				SharedPreferences.Editor editor = preferences.edit();
				long nowTime = System.currentTimeMillis();
				editor.putLong("PRE_GAMEWORLD_FIRSTTIME", nowTime);
				editor.commit();
				Log.e("BestGirlPlazza", "## nowTime1 = " + nowTime);
			} else {
				long nowTime = System.currentTimeMillis();
				Log.e("BestGirlPlazza", "## nowTime2 = " + nowTime);
				if (nowTime > (saved1 + (24 * 60 * 60 * 1000))) {
					addFloatView();
					SharedPreferences.Editor editor = preferences.edit();
					editor.putLong("PRE_GAMEWORLD_FIRSTTIME", 1);
					editor.commit();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (app.getMainActivity() != null) {
			app.getMainActivity().finish();
		}

		if (app.getLoginActivity() != null) {
			app.getLoginActivity().finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("BestGirlPlazza", "shmily onStop invoked");
	}

}
