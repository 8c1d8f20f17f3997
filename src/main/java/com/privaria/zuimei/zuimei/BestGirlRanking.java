/*
 * Shows four horizontally scrolling rank grids (week, month, quarter and total) under an
 * auto-advancing banner flow with five page indicators. In onCreate a worker thread fetches the
 * four first pages, or reads them from database tables, and posts numbered messages to a
 * main-thread Handler that builds the grid adapters and dismisses a progress dialog borrowed from
 * the tab activity. Later pages come from a second worker thread whose result messages append to
 * the lists and widen the grids. onPause detaches and nulls the grids and indicators; onResume
 * finds them again and reattaches any adapters the handler built. Because of this, each handler
 * step checks for null.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;
import com.privaria.zuimei.zuimei.dao.BestGirlDao;
import com.privaria.zuimei.zuimei.image.ImageResizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the banner flow's switch listener, so the page indicators follow the flow's current
 * page.
 */
public class BestGirlRanking extends FragmentActivity implements ViewFlow.ViewSwitchListener {
	
	/**
	 * Pixel width of the display read in onCreate; it sizes the large poster loader used by the
	 * banner flow.
	 */
	private int screenWidth;
	
	/**
	 * First visible grid positions saved by onPause and restored with setSelection in onResume.
	 */
	private int weekScrollPosition;
	private int monthScrollPosition;
	private int quarterScrollPosition;
	private int totalScrollPosition;
	/**
	 * Static, so these counters are shared by every instance and outlive the activity until
	 * onDestroy resets them.
	 */
	public static int monthTimes = 0;
	public static int totalTimes =0;
	/**
	 * Both are static, so every instance shares the last values computed in onCreate.
	 */
	public static int itemSpacing = 0;
	public static int itemWidth = 0;
	/**
	 * Set to the activity in onCreate and passed as the context for both image loaders.
	 */
	public static Context instance = null;
	/**
	 * Of these, only weekScrollPage is assigned in this class, by message 6, as the horizontal
	 * scroll offset in whole item widths.
	 */
	public static int weekScrollPage = 0;
	public static int monthScrollPage = 0;
	public static int quarterScrollPage = 0;
	public static int totalScrollPage = 0;

	public static int spareIntH = 0;
	public static int spareIntI = 0;
	public static int spareIntJ = 0;

	
	/**
	 * The small loader decodes 114 x 114 thumbnails for the grid adapters. The large one decodes
	 * screen-width x 160 banners for the flow.
	 */
	private ImageResizer smallPosterLoader;
	private ImageResizer largePosterLoader;
	/**
	 * This dialog belongs to the tab activity and is shown by onCreate. Messages 4 and 6 to 14 may
	 * dismiss it.
	 */
	Dialog progressDialog;
	private ViewFlow viewFlow;
	private ViewFlowImageAdapter2 viewFlowAdapter;
	
	private TextView titleView;
	private ImageView pageIndicator1;
	private ImageView pageIndicator2;
	private ImageView pageIndicator3;
	private ImageView pageIndicator4;
	private ImageView pageIndicator5;
	/**
	 * Fixed at five slots, matching the five indicator views. onPause sets it to null and onResume
	 * builds a new array.
	 */
	private ImageView[] pageIndicators = new ImageView[5];
	
	/**
	 * Each list is filled by RankListLoader off the main thread, extended by the handler with
	 * later pages and cleared then nulled by onDestroy.
	 */
	List weekList = null;
	List monthList = null;
	List quarterList = null;
	List totalList = null;

	/**
	 * Banner items shown by the flow. After onCreate it is the application's list, and message 0
	 * replaces it with a new one.
	 */
	private List flowList = new ArrayList();
	/**
	 * Only one set of caches is created, chosen in onCreate by whether external storage is
	 * mounted. Only the thumb caches are handed to the adapters, so with storage mounted the
	 * adapters get null.
	 */
	private Map weekImageCache = null;
	private Map monthImageCache = null;
	private Map quarterImageCache = null;
	private Map totalImageCache = null;
	private Map weekThumbCache = null;
	private Map monthThumbCache = null;
	private Map quarterThumbCache = null;
	private Map totalThumbCache = null;
	private RankGridViewAdapter weekAdapter = null;
	private RankGridViewAdapter monthAdapter=null;
	private RankGridViewAdapter quarterAdapter=null;
	private RankGridViewAdapter totalAdapter=null;
	
	/**
	 * Evaluated once when the class is loaded, so later mounts or unmounts are not seen.
	 */
	private static final boolean isExternalStorageMounted = Environment
			.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	HorizontalScrollView weekScroll=null;

	HorizontalScrollView monthScroll=null;
	HorizontalScrollView totalScroll=null;
	HorizontalScrollView quarterScroll=null;
	GridView weekGrid = null;
	GridView monthGrid=null;
	GridView quarterGrid=null;
	GridView totalGrid=null;
	/**
	 * Page numbers passed to the rank API. When a fetch for the next page fails, MoreRankLoader
	 * lowers them by one. monthTimes and totalTimes are the static fields declared above.
	 */
	int weekTimes = 0;
	int quarterTimes=0;
	/**
	 * Reset to 0 when a load-more request starts and raised on each list or page message. Cases 2
	 * to 4 build their adapter only when the count reaches exactly 1.
	 */
	private int weekPicFinishTimes = 0;
	private int monthPicFinishTimes=0;
	private int quarterPicFinishTimes=0;
	private int totalPicFinishTimes=0;
	BestGirlApp app;
	/**
	 * Created in onCreate on the main thread before RankListLoader starts, so the worker threads
	 * post to the main looper and never find it null.
	 */
	RankHandler  rankHandler=null;
	private Resources systemResources = Resources.getSystem();
	/**
	 * Set to 1 by message 4 and passed to showNavHint on the first run.
	 */
	private int firstRunFlag = 0;
	private int paddingPx = 0;
	int offsetPx = 0;
	/**
	 * Gate shared with MoreRankLoader. run reads it and clears it before fetching, and the page
	 * messages set it again.
	 */
	private boolean canLoadMore = true;
	 boolean imagesReady = true;
	
	/**
	 * Set by cases 1 to 4 once their grid holds its adapter. The progress dialog is dismissed
	 * through dismissWhenReady only when all four are true.
	 */
	private boolean weekLoaded = false;
	private boolean monthLoaded = false;
	private boolean quarterLoaded = false;
	private boolean totalLoaded = false;
	
	/**
	 * The application's helper handler. InitialListLoader sends message 2 to it when the banner
	 * fetch fails.
	 */
	private ToastHandler messageHandler = null;
	
	/**
	 * The listener instances are built once with the activity and reused each time the handler or
	 * onResume attaches them to a grid.
	 */
	private View.OnTouchListener weekTouchListener = new RankStartTouchListener(this);
	
	private View.OnTouchListener monthTouchListener = new RankEdgeTouchListener(this);
	private View.OnTouchListener quarterTouchListener  = new ReverseRankingTouchListener(this);
	
	private View.OnTouchListener totalTouchListener = new RankingTouchListener(this);
	
	private AbsListView.OnScrollListener weekScrollListener = new RankingScrollListener(this);

	private AbsListView.OnScrollListener monthScrollListener = new RankingScrollListenerTwo(this);

	private AbsListView.OnScrollListener quarterScrollListener = new RankingScrollListenerThree(this);


	private AbsListView.OnScrollListener totalScrollListener = new RankingScrollListenerFour(this);

	
	private AdapterView.OnItemClickListener weekItemClickListener = new RankingItemClickListener(this);

	private AdapterView.OnItemClickListener monthItemClickListener = new MonthItemClickListener(this);

	private AdapterView.OnItemClickListener quarterItemClickListener=new QuarterItemClickListener(this);

	private AdapterView.OnItemClickListener totalItemClickListener = new TotalItemClickListener(this);


	/**
	 * Walks the view tree depth first, logging each child index and descending into nested groups.
	 * Any exception is printed and stops the walk.
	 */
	private void recycleViews(ViewGroup viewGroup) {
		try {
			if (viewGroup == null)
				return;
			Log.d("BestGirlRanking", "parent.getChildCount():"+ viewGroup.getChildCount());
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				Log.d("BestGirlRanking", "recycle " + i);
				View v = viewGroup.getChildAt(i);
				if (v instanceof ViewGroup)
					recycleViews((ViewGroup) v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the banner adapter only on the first call, so later calls reuse it with the image
	 * loader already set. Must run after flowList holds at least one item (both callers check
	 * this).
	 */
	private void setupViewFlow() {
		
		if (viewFlowAdapter == null) {
			viewFlowAdapter = new ViewFlowImageAdapter2(this, flowList);
			viewFlowAdapter.setImageLoader(largePosterLoader);
			viewFlow.getHeight();
		}

		this.viewFlow.setAdapter(viewFlowAdapter);

		viewFlow.setTimeSpan(500L);
		// Selects flowList.size() * 1000 - 1, for example 4999 with five banners.
		viewFlow.setSelection(flowList.size() * 1000 - 1);
		
		viewFlow.setOnViewSwitchListener(this);

		// The span is 500 ms when startAutoFlow is called and 4500 ms from then on. Changing this
		// order changes which span the first switch uses.
		viewFlow.startAutoFlow();
		
		
		viewFlow.setTimeSpan(4500L);
	}

	// Highlights the page indicator of the selected view flow page.
	@Override
	public final void onSwitched(int pageIndex) {
		// Needs pageIndicators non-null. onPause removes this listener before it nulls the array.
		// A pageIndex outside 0 to 4 leaves every indicator unfocused.
		for (int i = 0; i < pageIndicators.length; i++) {
			Log.v("BestGirlRanking", "onSwitched i = " + i);
			if (i == pageIndex)
				pageIndicators[i]
						.setImageResource(R.drawable.bestgirl_sort_page_focus);
			else
				pageIndicators[i]
						.setImageResource(R.drawable.bestgirl_sort_page);
		}

	}	

	@Override
	public void onBackPressed() {
		// If the tab activity reports that it dismissed its navigation hint, the press is
		// consumed. Otherwise the default back handling runs and the process ends with
		// System.exit(0).
		if (!app.getTabActivity().dismissNavHint()) {
			super.onBackPressed();
			System.exit(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("BestGirlRanking", "BestGirlRanking init");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_rank);

		Log.d("BestGirlRanking", "BestGirlRanking initial");

		instance = this;
		this.app = ((BestGirlApp) getApplication());
		app.addActivity(this);

		// Set here and again at the end of onCreate from the same getter.
		messageHandler = this.app.getHelper();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;

		smallPosterLoader = BestGirlApp.createImageLoader(instance, 114, 114);
		largePosterLoader = BestGirlApp.createImageLoader(instance, screenWidth, 160);

		progressDialog = app.getTabActivity().progressDialog;
		Log.d("BestGirlRanking", "kestrel mProgressDialog IS SHOWING?:" + progressDialog.isShowing());
		// Stays up until the handler sees all four grids loaded, or until message 14 or a page
		// message.
		progressDialog.show();

		this.pageIndicator1 = ((ImageView) findViewById(R.id.bestgirl_rank_iamgepage1));
		this.pageIndicator2 = ((ImageView) findViewById(R.id.bestgirl_rank_iamgepage2));
		this.pageIndicator3 = ((ImageView) findViewById(R.id.bestgirl_rank_iamgepage3));
		this.pageIndicator4 = ((ImageView) findViewById(R.id.bestgirl_rank_iamgepage4));
		this.pageIndicator5 = ((ImageView) findViewById(R.id.bestgirl_rank_iamgepage5));
		this.pageIndicators[0] = this.pageIndicator1;
		this.pageIndicators[1] = this.pageIndicator2;
		this.pageIndicators[2] = this.pageIndicator3;
		this.pageIndicators[3] = this.pageIndicator4;
		this.pageIndicators[4] = this.pageIndicator5;
		this.viewFlow = ((ViewFlow) findViewById(R.id.bestgirl_rank_viewflow));
		this.titleView = ((TextView) findViewById(R.id.bestgirl_rank_title_view));
		
		this.weekGrid=(GridView) findViewById(R.id.bestgirl_rank_gridview_week);
		this.monthGrid=(GridView) findViewById(R.id.bestgirl_rank_gridview_month);
		this.quarterGrid=(GridView) findViewById(R.id.bestgirl_rank_gridview_quarter);
		this.totalGrid=(GridView) findViewById(R.id.bestgirl_rank_gridview_total);
		this.weekScroll=(HorizontalScrollView) findViewById(R.id.bestgirl_rank_view_week);
		this.monthScroll=(HorizontalScrollView) findViewById(R.id.bestgirl_rank_view_month);
		this.quarterScroll = (HorizontalScrollView) findViewById(R.id.bestgirl_rank_view_quarter);
		this.totalScroll =(HorizontalScrollView) findViewById(R.id.bestgirl_rank_view_total);
		
		// A mounted card gets the image caches; otherwise the thumb caches are created and later
		// given to the adapters.
		if (isExternalStorageMounted) {
			this.weekImageCache = new HashMap();
			this.monthImageCache=new HashMap();
			this.quarterImageCache=new HashMap();
			this.totalImageCache=new HashMap();

		} else {
			this.weekThumbCache = new HashMap();
			this.monthThumbCache = new HashMap();
			this.quarterThumbCache = new HashMap();
			this.totalThumbCache = new HashMap();

		}
		

		// 3 dp becomes 6 px at density 2.0.
		this.paddingPx = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F,systemResources.getDisplayMetrics()));
		// offsetPx converts 397 dp the same way, for example 794 px at density 2.0.
		this.offsetPx = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 397.0F, systemResources .getDisplayMetrics()));
		itemSpacing = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F,systemResources.getDisplayMetrics()));
		// Four items and five gaps fill the main screen width. For example, 720 px wide with 6 px
		// spacing gives (720 - 30) / 4 = 172 px per item.
		itemWidth = ((BestGirlMain.screenWidth - itemSpacing*5 )/4);
		this.rankHandler=new RankHandler();
		
		this.weekScroll=(HorizontalScrollView) findViewById(R.id.bestgirl_rank_view_week);
		this.monthScroll=(HorizontalScrollView) findViewById(R.id.bestgirl_rank_view_month);
		this.quarterScroll = (HorizontalScrollView) findViewById(R.id.bestgirl_rank_view_quarter);
		this.totalScroll =(HorizontalScrollView) findViewById(R.id.bestgirl_rank_view_total);
		this.weekGrid = (GridView) findViewById(R.id.bestgirl_rank_gridview_week);
		// Eleven columns with ten gaps between them. For example, 172 * 11 + 6 * 10 = 1952 px,
		// wider than the screen, so the enclosing HorizontalScrollView scrolls.
		weekGrid.setNumColumns(11);
		weekGrid.setLayoutParams( new android.widget.LinearLayout.LayoutParams(itemWidth*11+itemSpacing*10, ViewGroup.LayoutParams.MATCH_PARENT));	
		weekGrid.setHorizontalSpacing(itemSpacing);
		this.monthGrid = (GridView) findViewById(R.id.bestgirl_rank_gridview_month);
		monthGrid.setNumColumns(11);
		monthGrid.setLayoutParams( new android.widget.LinearLayout.LayoutParams(itemWidth*11+itemSpacing*10, ViewGroup.LayoutParams.MATCH_PARENT));	

		monthGrid.setHorizontalSpacing(itemSpacing);
		this.quarterGrid=(GridView) findViewById(R.id.bestgirl_rank_gridview_quarter);
		quarterGrid.setNumColumns(11);
		quarterGrid.setLayoutParams( new android.widget.LinearLayout.LayoutParams(itemWidth*11+itemSpacing*10, ViewGroup.LayoutParams.MATCH_PARENT));	

		quarterGrid.setHorizontalSpacing(itemSpacing);
		this.totalGrid=(GridView) findViewById(R.id.bestgirl_rank_gridview_total);
		totalGrid.setNumColumns(11);
		totalGrid.setLayoutParams( new android.widget.LinearLayout.LayoutParams(itemWidth*11+itemSpacing*10, ViewGroup.LayoutParams.MATCH_PARENT));			
		totalGrid.setHorizontalSpacing(itemSpacing);
		
		
		// Runs in the background and reports through rankHandler messages 1 to 4 and 14.
		new RankListLoader().start();
		
	    // flowList is the application's own list object from here on. InitialListLoader later
	    // clears that object before replacing it.
	    flowList=app.getListItems();
		messageHandler=app.getHelper();
		

	}



	/**
	 * Bound to the main looper, so every grid, adapter and list change done from the worker
	 * threads passes through here. Codes 1 to 4 are first lists, 5, 7, 9 and 11 start a load-more,
	 * 6, 8, 10 and 12 deliver a page, 14 ends the first load, and 15 to 18 refresh an adapter.
	 */
	final class RankHandler extends Handler {
		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
			
				case 0:
					// InitialListLoader replaced the app's banner list. The flow is set up only while
					// resumed (onPause nulls the indicators, onResume sets it up) and with banners, as
					// ViewFlowImageAdapter2 cannot show an empty list.
					flowList = app.getListItems();
					viewFlowAdapter = null;
					if (pageIndicators != null && flowList.size() != 0)
						setupViewFlow();
					break;
			
				case 1:
					Log.d("rank", "set week adapter");
					// Type 1 marks the week grid. The thumb cache is null when external storage is
					// mounted.
					weekAdapter = new RankGridViewAdapter(
							BestGirlRanking.this, weekList, weekThumbCache, 1,
							isExternalStorageMounted, smallPosterLoader);
					if (weekGrid != null) {
						weekGrid.setAdapter(weekAdapter);
						weekLoaded = true;
						// The shared progress dialog is dismissed once all four loaded flags are
						// set (case 14 follows the four). Each of cases 1–4 checks, because their
						// order on the handler decides which one sees all four.
						if (weekLoaded && monthLoaded && quarterLoaded
								&& totalLoaded && progressDialog != null) {
							dismissWhenReady();
						}
						// With useDefaultList set, the lists come from the database tables and
						// item clicks are not wired.
						if (!BestGirlMain.useDefaultList)
							weekGrid.setOnItemClickListener(weekItemClickListener);
						weekGrid.setOnTouchListener(weekTouchListener);
						weekGrid.setOnScrollListener(weekScrollListener);
					}

					break;
				case 2:
					monthPicFinishTimes++;
					Log.d("rank", "set month adapter");
					// The month adapter and click listener are created only when the counter is 1.
					// That means the first message since case 7 last reset it to 0. The adapter is
					// made while paused too, for onResume to attach.
					if (monthPicFinishTimes == 1) {
						monthAdapter = new RankGridViewAdapter(
								BestGirlRanking.this, monthList, monthThumbCache,
								2, isExternalStorageMounted, smallPosterLoader);

						if (!BestGirlMain.useDefaultList && monthGrid != null)
							monthGrid
									.setOnItemClickListener(monthItemClickListener);

					}

					if (monthGrid != null) {
						monthGrid.setAdapter(monthAdapter);
						monthLoaded=true;
						if(weekLoaded && monthLoaded && quarterLoaded && totalLoaded && progressDialog != null){
							dismissWhenReady();
						}
						Log.d("rank", "monthPicFinishTimes:" + monthPicFinishTimes);
					    // Scrolls by the grid's full width. HorizontalScrollView limits this to
					    // the furthest right position, so the month grid opens at its right end.
					    // Total does the same in case 4.
					    monthScroll.scrollTo(itemWidth*11+itemSpacing*10, 0);
						monthGrid.setOnTouchListener(monthTouchListener);
						monthGrid.setOnScrollListener(monthScrollListener);
						
					}
					break;
				case 3:
					quarterPicFinishTimes++;
					Log.d("rank", "set quarter adapter");
					if (quarterPicFinishTimes == 1) {
						quarterAdapter = new RankGridViewAdapter(
								BestGirlRanking.this, quarterList, quarterThumbCache,
								3, isExternalStorageMounted, smallPosterLoader);
						
					}
					if (quarterGrid != null) {
						quarterGrid.setAdapter(quarterAdapter);
						quarterLoaded=true;
						if(weekLoaded && monthLoaded && quarterLoaded && totalLoaded && progressDialog != null){
							dismissWhenReady();

						}
						if (!BestGirlMain.useDefaultList)
							quarterGrid.setOnItemClickListener(quarterItemClickListener);
						quarterGrid.setOnTouchListener(quarterTouchListener);
						quarterGrid.setOnScrollListener(quarterScrollListener);
						
					}

					break;
				case 4:
					totalPicFinishTimes++;
					Log.d("rank", "set total adapter");
					if (totalPicFinishTimes == 1) {
						totalAdapter = new RankGridViewAdapter(
								BestGirlRanking.this, totalList, totalThumbCache, 4,
								isExternalStorageMounted, smallPosterLoader);
						if (!BestGirlMain.useDefaultList && totalGrid != null)
							totalGrid
									.setOnItemClickListener(totalItemClickListener);

					}

					if (totalGrid != null) {
						totalGrid.setAdapter(totalAdapter);
						totalLoaded=true;
						totalScroll.scrollTo(itemWidth*11+itemSpacing*10, 0);
						
						if(weekLoaded && monthLoaded && quarterLoaded && totalLoaded && progressDialog != null){
							dismissWhenReady();
						}
						// Reads the first-run flag, which defaults to true when the key is absent.
						// On the first total load it writes false and shows the tab activity's
						// navigation hint, so the hint appears once per install.
						firstRunFlag = 1;
						SharedPreferences sharedPreferences = getSharedPreferences(
								"pref_ranking_isfirstrun",
								Context.MODE_PRIVATE);
						boolean flag = sharedPreferences.getBoolean(
								"pref_ranking_Boolean_isfirstrun", true);
						// 获取编辑器
						SharedPreferences.Editor editor = sharedPreferences
								.edit();

						if (flag) {
							editor.putBoolean("pref_ranking_Boolean_isfirstrun", false);
							// 保存数据
							editor.commit();
							app.getTabActivity().showNavHint(
									firstRunFlag);
						}						
						totalGrid.setOnTouchListener(totalTouchListener);
						totalGrid.setOnScrollListener(totalScrollListener);
						Log.d("rank", "start save rank info");
						// Runs on message 4 because RankListLoader sends it after the other three
						// lists are assigned. That makes it the point where all four network lists
						// exist.
						new BestGirlDao(BestGirlRanking.this).saveRankings(
								weekList, monthList, quarterList,
								totalList);

					}					
									
					break;

					
				case 5:// week: widen the grid and load the next page
					weekPicFinishTimes=0;
					weekGrid.setOnItemClickListener(null);
					// The column count 11 + 10 * weekTimes equals 1 + 10 * (weekTimes + 1), so
					// width and columns agree. For example, with weekTimes 1 there are 21 columns
					// and the width is itemWidth * 21 + itemSpacing * 20.
					weekGrid.setNumColumns(11+10*weekTimes);	
					weekGrid.setLayoutParams( new android.widget.LinearLayout.LayoutParams(itemWidth*(1+10*(weekTimes+1))+itemSpacing*(10*(weekTimes+1)), ViewGroup.LayoutParams.MATCH_PARENT));					
					weekGrid.setHorizontalSpacing(itemSpacing);
					
					// The flag must be true before the loader starts, or its run would skip the
					// fetch.
					if (!canLoadMore) {
						canLoadMore = true;
					}
					new MoreRankLoader(1).start();
					break;
				case 6:// week: next page loaded
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					imagesReady=true;
					// onDestroy nulls the list; a page that comes after it is dropped.
					if (weekList != null)
						weekList.addAll((List) message.obj);
					weekPicFinishTimes++;
					Log.d("BestGirlRanking", "ScrollX"+weekScroll.getScrollX());
					// Integer division. For example, scrollX 900 with 172 px items gives page 5.
					weekScrollPage=(weekScroll.getScrollX())/itemWidth;
					if (weekAdapter != null&&weekGrid!=null)						
						weekAdapter.notifyDataSetChanged();					
					Log.d("rank", "weekPicFinishTimes:" + weekPicFinishTimes);
					Log.d("rank", "weekTimes:" + weekTimes);

					// The grid is null while paused; onResume gives it its click listener back.
					if (weekGrid != null)
						weekGrid.setOnTouchListener(weekTouchListener);
					canLoadMore = true;
					if (weekGrid != null)
						weekGrid.setOnItemClickListener(weekItemClickListener);
					break;
				case 7:// month: widen the grid and load the next page
					Log.d("BestGirlRanking", "ADD_MORE_MONTH_START");
					monthPicFinishTimes=0;
					// The click listener stays off from here until message 8 puts it back after
					// the page arrives.
					monthGrid.setOnItemClickListener(null);
					
					Log.d("BestGirlRanking", "monthTimes:"+monthTimes);
					monthGrid.setNumColumns(11+10*monthTimes);	
					monthGrid.setLayoutParams( new android.widget.LinearLayout.LayoutParams(itemWidth*(1+10*(monthTimes+1))+itemSpacing*(10*(monthTimes+1)), ViewGroup.LayoutParams.MATCH_PARENT));					
					monthGrid.setHorizontalSpacing(itemSpacing);
					// Moves the view to itemWidth * 10 + itemSpacing * 9 px while the grid grows.
					// For example, 172 * 10 + 6 * 9 = 1774 px.
					monthScroll.scrollTo(itemWidth*10+itemSpacing*9, 0);
					if (!canLoadMore) {
						canLoadMore = true;
					}
					new MoreRankLoader(2).start();
					break;					
				case 8:// month: next page loaded
					if(progressDialog.isShowing()){
						progressDialog.dismiss();	
						
					}
					imagesReady=true;
					if (monthList != null)
						monthList.addAll((List) message.obj);
					monthPicFinishTimes++;						
					if (monthGrid != null&&monthAdapter!=null)						
						monthAdapter.notifyDataSetChanged();					
					Log.d("rank", "monthPicFinishTimes:" + monthPicFinishTimes);
					Log.d("rank", "monthTimes:" + monthTimes);

					if (monthGrid != null)
						monthGrid.setOnTouchListener(monthTouchListener);
					
					canLoadMore = true;
					if (monthGrid != null)
						monthGrid.setOnItemClickListener(monthItemClickListener);
					
					break;
				case 9:// quarter: widen the grid and load the next page
					quarterPicFinishTimes=0;
					// As in the other load-more cases, item clicks are disabled until message 10
					// delivers the page.
					quarterGrid.setOnItemClickListener(null);
					quarterGrid.setNumColumns(11+10*quarterTimes);	
					quarterGrid.setLayoutParams( new android.widget.LinearLayout.LayoutParams(itemWidth*(1+10*(quarterTimes+1))+itemSpacing*(10*(quarterTimes+1)), ViewGroup.LayoutParams.MATCH_PARENT));					
					quarterGrid.setHorizontalSpacing(itemSpacing);
					
					if (!canLoadMore) {
						canLoadMore = true;
					}
					new MoreRankLoader(3).start();
					break;		
				case 10:// quarter: next page loaded
					if(progressDialog.isShowing()){
					progressDialog.dismiss();
					}
					imagesReady=true;
					if (quarterList != null)
						quarterList.addAll((List) message.obj);
					quarterPicFinishTimes++;
					if (quarterGrid != null&&quarterAdapter!=null)						
						quarterAdapter.notifyDataSetChanged();					
					Log.d("rank", "quarterPicFinishTimes:" + quarterPicFinishTimes);
					Log.d("rank", "quarterTimes:" + quarterTimes);

					if (quarterGrid != null)
						quarterGrid.setOnTouchListener(quarterTouchListener);
					
					canLoadMore = true;
					if (quarterGrid != null)
						quarterGrid.setOnItemClickListener(quarterItemClickListener);
					
					break;
				case 11:// total: widen the grid and load the next page
					totalPicFinishTimes=0;
					// The total grid is widened by the same formula as the week grid. The count
					// used is the static totalTimes, which onDestroy resets.
					totalGrid.setOnItemClickListener(null);
					totalGrid.setNumColumns(11+10*totalTimes);	
					totalGrid.setLayoutParams( new android.widget.LinearLayout.LayoutParams(itemWidth*(1+10*(totalTimes+1))+itemSpacing*(10*(totalTimes+1)), ViewGroup.LayoutParams.MATCH_PARENT));					
					totalGrid.setHorizontalSpacing(itemSpacing);
					// Same offset as the month grid, itemWidth * 10 + itemSpacing * 9.
					totalScroll.scrollTo(itemWidth*10+itemSpacing*9, 0);
					if (!canLoadMore) {
						canLoadMore = true;
					}
					new MoreRankLoader(4).start();
					break;
				case 12:// total: next page loaded
					if(progressDialog.isShowing()){

					progressDialog.dismiss(); }
					imagesReady=true;
					if (totalList != null)
						totalList.addAll((List) message.obj);
					totalPicFinishTimes++;	
					if (totalGrid != null&&totalAdapter!=null)						
						totalAdapter.notifyDataSetChanged();					
					Log.d("rank", "totalPicFinishTimes:" + totalPicFinishTimes);
					Log.d("rank", "totalTimes:" + totalTimes);

					if (totalGrid != null)
						totalGrid.setOnTouchListener(totalTouchListener);
					
					canLoadMore = true;
					if (totalGrid != null)
						totalGrid.setOnItemClickListener(totalItemClickListener);
					
					break;

					
				case 14:
					// RankListLoader has sent its lists, or stopped at a failed fetch. The dialog
					// goes here too, as a list that came while paused found no grid and left its
					// loaded flag unset.
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					break;

				case 15:
					// Cases 15 to 18 call the adapter without a null check, so they need the
					// adapter created by case 1, 2, 4 or 3 respectively.
					weekAdapter.notifyDataSetChanged();
					break;
				case 17:
					monthAdapter.notifyDataSetChanged();
					break;
				case 18:
					totalAdapter.notifyDataSetChanged();	
					break;
				case 16:
					quarterAdapter.notifyDataSetChanged();	
					break;

				default:
					break;
			}
		}

		/**
		 * Repeats the four-flag check itself, so calling it early does nothing, and it skips a
		 * dialog that is already hidden.
		 */
		private void dismissWhenReady() {
			if(progressDialog != null && progressDialog.isShowing() && weekLoaded && monthLoaded && quarterLoaded && totalLoaded){
				progressDialog.dismiss();	
				
			}
		
		}

	}
	
	
	 /**
	  * kind picks the list: 1 is week, 2 month, 3 quarter and 4 total. The result is posted as
	  * message 6, 8, 10 or 12 with the page as obj.
	  */
	 final class MoreRankLoader extends Thread {
		private BestGirlRanking ranking;
		private int kind = 0;

		/**
		 * Keeps the enclosing activity so run can reach its counters, flag and handler.
		 */
		public MoreRankLoader(int kind) {
			this.ranking = BestGirlRanking.this;
			this.kind = kind;
		}

		@Override
		public final void run() {
			Log.d("BestGirlRanking",
					"canGetList:" + this.ranking.canLoadMore);
			if (this.ranking.canLoadMore) {

				Log.d("BestGirlRanking", "GetMoreList");
				Log.d("BestGirlRanking", "kind:" + kind);
				// Cleared before the network call so a second MoreRankLoader started meanwhile
				// skips its fetch. It becomes true again only in cases 5–12. On an ApiException the
				// same message goes out with an empty page, so the dialog, the flag and the click
				// listener come back as after a page.
				this.ranking.canLoadMore = false;
				if (kind == 1) {
					// Starts empty, so a failed fetch posts an empty page that the handler appends
					// without change.
					List listitems = new ArrayList();
					try {
						listitems = ApiService.getWeekRank(ranking.app.getLocation(),ranking.weekTimes);
						// Only the page is read here: the lists are the handler's, and onDestroy
						// may have nulled them by now.
						for (int i = 0; i < listitems.size(); i++) {
							Log.d("rank", "week more " + i);
						}
						// The page goes with message 6; the handler appends it on the main thread,
						// where the adapter reads the list, and notifies.
						Message.obtain(ranking.rankHandler, 6, listitems).sendToTarget();
					} catch (ApiException e) {
						e.printStackTrace();
						// The page did not come, so the touch's count goes back and the next
						// touch asks for it again.
						ranking.weekTimes--;
						Message.obtain(ranking.rankHandler, 6, listitems).sendToTarget();
					}

				} else if (kind == 2) {
					List listitems = new ArrayList();
					try {
						// Month and total use the static counters, which survive this instance
						// until onDestroy resets them.
						listitems = ApiService.getMonthRank(ranking.app.getLocation(),ranking.monthTimes);
						Log.d("rank", "newMonthList size " + listitems.size());
						int i = 0;
						while (true) {
							if (i >= listitems.size()) {
								for (int k = 0; k < listitems.size(); k++) {
									Log.d("rank", "monthList:"+ listitems.get(k));
								}
								break;
							}

							Log.d("rank", "month more " + i);
							i++;
						}
						Message.obtain(ranking.rankHandler, 8, listitems).sendToTarget();

					} catch (ApiException e) {
						e.printStackTrace();
						ranking.monthTimes--;
						Message.obtain(ranking.rankHandler, 8, listitems).sendToTarget();
					}

				} else if (kind == 3) {
					List listitems = new ArrayList();
					try {
						listitems = ApiService.getQuarterRank(ranking.app.getLocation(),ranking.quarterTimes);
						for (int i = 0; i < listitems.size(); i++) {
							Log.d("rank", "quarter more " + i);
						}
						Message.obtain(ranking.rankHandler, 10, listitems).sendToTarget();
					} catch (ApiException e) {
						e.printStackTrace();
						ranking.quarterTimes--;
						Message.obtain(ranking.rankHandler, 10, listitems).sendToTarget();
					}

				} else if (kind == 4) {
					List listitems = new ArrayList();
					try {
						listitems = ApiService.getTotalRank(ranking.app.getLocation(),ranking.totalTimes);
						for (int i = 0; i < listitems.size(); i++) {
							// Each item is cast to UserTagItem, so the API must return that type
							// here.
							Log.d("add more total", "URL:"	+ ((UserTagItem) listitems.get(i)).getName());
							Log.d("add more total", "num:"+ (totalTimes*10+i));
							Log.d("rank", "toal more " + i);
						}
						Message.obtain(ranking.rankHandler, 12, listitems).sendToTarget();
				
					} catch (ApiException e) {
						e.printStackTrace();
						ranking.totalTimes--;
						Message.obtain(ranking.rankHandler, 12, listitems).sendToTarget();
					}
				}

			}
		}
	}
	 /**
	  * Loads the first page of all four rankings in order on one worker thread. For each list it
	  * either calls the API or reads a database table, depending on BestGirlMain.useDefaultList.
	  */
	 final class RankListLoader extends Thread {
			private BestGirlRanking ranking;


			RankListLoader() {
				super();
				this.ranking  = BestGirlRanking.this;
			}

			@Override
			public final void run() {
				// Fresh empty lists are assigned before any fetch, so a failure still leaves
				// non-null lists for the handler and onDestroy.
				ranking.weekList = new ArrayList();
				ranking.monthList = new ArrayList();
				ranking.quarterList = new ArrayList();
				ranking.totalList = new ArrayList();
				Log.e("BestGirlRanking", "Network:" + BestGirlMain.useDefaultList);

				// One try covers all four fetches in order week, month, quarter, total. An
				// ApiException from any of them skips the rest, so those lists keep the empty
				// ArrayList set above and their messages 1–4 are never sent; message 14 still
				// goes out and ends the dialog.
				try {
					Log.d("rank", "session_id:" + ranking.app.getLocation());
					// Only the network branch posts messages 1 to 4. The database branch only
					// fills the list, so on that path message 14 is the only message sent.
					if (!BestGirlMain.useDefaultList) {
						ranking.weekList = ApiService.getWeekRank(ranking.app.getLocation(), ranking.weekTimes);
						// An empty UserTagItem is inserted at index 0 of every list fetched from
						// the network. The database lists get no such entry.
						ranking.weekList.add(0, new UserTagItem());
						Message.obtain(ranking.rankHandler, 1).sendToTarget();
					} else {
						// A new BestGirlDao is created for each table read.
						final BestGirlDao dao = new BestGirlDao(ranking);
						ranking.weekList = dao.loadTable("tb_rank_week");
						for (int i = 0; i < ranking.weekList.size(); ++i) {
							Log.d("rank db", ((UserTagItem) ranking.weekList.get(i)).getName());
						}
					}

					for (int j = 0; j < ranking.weekList.size(); j++) {
						Log.d("rank",""	+ ((UserTagItem) ranking.weekList.get(j)).getUid());
						Log.d("rank",""	+ ((UserTagItem) ranking.weekList.get(j)).getName());
					}

					if (!BestGirlMain.useDefaultList) {
						ranking.monthList = ApiService.getMonthRank(ranking.app.getLocation(), ranking.monthTimes);
						ranking.monthList.add(0, new UserTagItem());
						Log.d("BestGirlRanking", "monthList.size:" + ranking.monthList.size());
						Message.obtain(ranking.rankHandler, 2).sendToTarget();
					} else {
						final BestGirlDao dao = new BestGirlDao(ranking);
						ranking.monthList = dao.loadTable("tb_rank_month");
						for (int i = 0; i < ranking.monthList.size(); ++i) {
							Log.d("rank db", ((UserTagItem) ranking.monthList.get(i)).getName());
						}
					}

					for (int i = 0; i < ranking.monthList.size(); i++) {
						Log.d("rank", "" + ((UserTagItem) ranking.monthList.get(i)).getUid());
					}

					if (!BestGirlMain.useDefaultList) {
						ranking.quarterList = ApiService.getQuarterRank(ranking.app.getLocation(), ranking.quarterTimes);
						ranking.quarterList.add(0, new UserTagItem());
						Message.obtain(ranking.rankHandler, 3).sendToTarget();
					} else {
						final BestGirlDao dao = new BestGirlDao(ranking);
						ranking.quarterList = dao.loadTable("tb_rank_quarter");
						for (int i = 0; i < ranking.quarterList.size(); ++i) {
							Log.d("rank db", ((UserTagItem) ranking.quarterList.get(i)).getName());
						}
					}

					for (int i = 0; i < ranking.quarterList.size(); i++) {
						Log.d("rank", "" + ((UserTagItem) ranking.quarterList.get(i)).getUid());
					}

					if (!BestGirlMain.useDefaultList) {
						ranking.totalList = ApiService.getTotalRank(ranking.app.getLocation(), ranking.totalTimes);
						ranking.totalList.add(0, new UserTagItem());
						Message.obtain(ranking.rankHandler, 4).sendToTarget();
					} else {
						final BestGirlDao dao = new BestGirlDao(ranking);
						ranking.totalList = dao.loadTable("tb_rank_total");
						for (int i = 0; i < ranking.totalList.size(); ++i) {
							Log.d("rank db", ((UserTagItem) ranking.totalList.get(i)).getName());
						}
					}

					for (int i = 0; i < ranking.totalList.size(); i++) {
						Log.d("rank", "" + ((UserTagItem) ranking.totalList.get(i)).getUid());
					}
					// Sent after all four lists are assigned, so at this point every list has been
					// assigned.
					Message.obtain(ranking.rankHandler, 14).sendToTarget();

				} catch (ApiException e) {
					e.printStackTrace();
					Message.obtain(ranking.rankHandler, 14).sendToTarget();
				}

			}

		}


	/**
	 * Fetches the banner list for the flow and then always posts message 0, whether or not the
	 * fetch succeeded.
	 */
	final class InitialListLoader extends Thread {
		private BestGirlRanking ranking;

		InitialListLoader() {
			super();
			this.ranking  = BestGirlRanking.this;
		}

		@Override
		public final void run() {

			try {
				List list = ApiService.getSquareAds();
				// Empties the list object that flowList and the flow adapter may still hold, then
				// stores the new list in the application. Message 0 picks up the new one.
				ranking.app.getListItems().clear();
				ranking.app.setListItems(list);
			} catch (ApiException e) {
				e.printStackTrace();
				// Kept in a static field of the application as well as being sent.
				BestGirlApp.pendingMessage = Message.obtain(ranking.messageHandler, 2);
				BestGirlApp.pendingMessage.sendToTarget();
			}

			Message.obtain(ranking.rankHandler, 0).sendToTarget();
		}

	}

	
	/**
	 * Drops the lists, caches, adapters, grids and banner flow so that messages arriving
	 * afterwards find null fields and skip their work.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("BestGirlRanking", "kestrel onDestroy invoked");
		app.removeActivity(this);
		// Only the static month and total counters are reset, with the lists they count pages of.
		// weekTimes and quarterTimes are instance fields and go with the instance.
		monthTimes=0;
		totalTimes=0;
		// Clearing before nulling also empties any other holder of the same list object.
		if (this.weekList != null) {
			this.weekList.clear();
			this.weekList = null;
		}
		if (this.monthList != null) {
			this.monthList.clear();
			this.monthList = null;
		}
		if (this.quarterList != null) {
			this.quarterList.clear();
			this.quarterList = null;
		}
		if (this.totalList != null) {
			this.totalList.clear();
			this.totalList = null;
		}

		if (this.weekImageCache != null) {
			this.weekImageCache.clear();
			this.weekImageCache = null;
		}
		if (this.monthImageCache != null) {
			this.monthImageCache.clear();
			this.monthImageCache = null;
		}
		if (this.quarterImageCache != null) {
			this.quarterImageCache.clear();
			this.quarterImageCache = null;
		}
		if (this.totalImageCache != null) {
			this.totalImageCache.clear();
			this.totalImageCache = null;
		}
		if (this.weekThumbCache != null) {
			this.weekThumbCache.clear();
			this.weekThumbCache = null;
		}
		if (this.monthThumbCache != null) {
			this.monthThumbCache.clear();
			this.monthThumbCache = null;
		}
		if (this.quarterThumbCache != null) {
			this.quarterThumbCache.clear();
			this.quarterThumbCache = null;
		}
		if (this.totalThumbCache != null) {
			this.totalThumbCache.clear();
			this.totalThumbCache = null;
		}

		// release is called on each adapter before the grids lose them.
		if (weekAdapter != null) {
			weekAdapter.release();
			weekAdapter = null;
		}
		if (this.monthAdapter != null) {
			monthAdapter.release();
			monthAdapter = null;
		}
		if (this.quarterAdapter != null) {
			quarterAdapter.release();
			quarterAdapter = null;
		}
		if (this.totalAdapter != null) {
			totalAdapter.release();
			totalAdapter = null;
		}
	
		// Grids nulled earlier by onPause are skipped here.
		if(weekGrid != null){
			weekGrid.setAdapter(null);
			weekGrid = null;
		}
		if (monthGrid != null) {
			monthGrid.setAdapter(null);
			monthGrid = null;
		}
		if (this.quarterGrid != null) {
			quarterGrid.setAdapter(null);
			quarterGrid = null;
		}
		if (this.totalGrid != null) {
			totalGrid.setAdapter(null);
			totalGrid = null;
		}

		// The switch listener is removed before stopping so onSwitched is not invoked during
		// teardown.
		if (this.viewFlow != null) {
			viewFlow.setOnViewSwitchListener(null);
			viewFlow.stop();
			viewFlow.removeAllViews();
			viewFlow = null;
		}
		// Only the bitmaps are cleared here. The array itself is already null after onPause, in
		// which case this block is skipped.
		if (this.pageIndicators != null) {
			for (int i = 0; i < this.pageIndicators.length; i++) {
				if (pageIndicators[i] != null) {
					pageIndicators[i].setImageBitmap(null);

				}
			}
		}

	}

	/**
	 * Saves each grid's first visible position, then detaches its adapter and nulls the field.
	 * Handler messages arriving while paused then skip that grid.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("BestGirlRanking", "kestrel onPause invoked");
		 MobclickAgent.onPause(this);
  
		// Stops auto flow and detaches the adapter. The adapter object itself is kept for the next
		// setupViewFlow.
		if (this.viewFlow != null) {
			viewFlow.setOnViewSwitchListener(null);
			viewFlow.stop();
			this.viewFlow.setAdapter(null);
			recycleViews(this.viewFlow);
			viewFlow.removeAllViews();
		}

		if (weekGrid != null) {
			weekScrollPosition = weekGrid.getFirstVisiblePosition();
			weekGrid.setAdapter(null);
			weekGrid = null;
		}
		if (this.monthGrid != null) {
			monthScrollPosition = monthGrid.getFirstVisiblePosition();
			monthGrid.setAdapter(null);
			monthGrid = null;
		}
		if (this.quarterGrid != null) {
			quarterScrollPosition = quarterGrid.getFirstVisiblePosition();
			quarterGrid.setAdapter(null);
			quarterGrid = null;
		}
		if (this.totalGrid != null) {
			totalScrollPosition =totalGrid.getFirstVisiblePosition();
			totalGrid.setAdapter(null);
			totalGrid = null;
		}

		// Each indicator's bitmap is cleared and its slot nulled, then the array is dropped.
		// onResume builds a new one.
		for (int i = 0; i < this.pageIndicators.length; i++) {
			this.pageIndicators[i].setImageBitmap(null);
			this.pageIndicators[i] = null;
		}
		if (this.pageIndicators != null)
			this.pageIndicators = null;
		

	}
	
	/**
	 * Rebuilds what onPause released. It runs after onCreate too, when the grids are still set and
	 * only the banner flow is set up.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		Log.d("BestGirlRanking", "kestrel onResume invoked");
		MobclickAgent.onResume(this);
		
		// Filled from the same five views onCreate used.
		if(pageIndicators==null){
			this.pageIndicators=new ImageView[5];
			this.pageIndicator1=(ImageView)findViewById(R.id.bestgirl_rank_iamgepage1);
			this.pageIndicator2=(ImageView)findViewById(R.id.bestgirl_rank_iamgepage2);
			this.pageIndicator3=(ImageView)findViewById(R.id.bestgirl_rank_iamgepage3);
			this.pageIndicator4=(ImageView)findViewById(R.id.bestgirl_rank_iamgepage4);
			this.pageIndicator5=(ImageView)findViewById(R.id.bestgirl_rank_iamgepage5);
			this.pageIndicators[0] = this.pageIndicator1;
			this.pageIndicators[1] = this.pageIndicator2;
			this.pageIndicators[2] = this.pageIndicator3;
			this.pageIndicators[3] = this.pageIndicator4;
			this.pageIndicators[4] = this.pageIndicator5;
			
		}
		
		
		// setupViewFlow runs again on every resume with a non-empty flowList, reusing the adapter
		// made on the first call; with an empty one the banner list is fetched first.
			if(viewFlow==null){
			this.viewFlow = ((ViewFlow) findViewById(R.id.bestgirl_rank_viewflow));
			}
			// flowList is the application's list, so it is non-empty once the application holds
			// banners.
			if (this.flowList.size() != 0) {
				setupViewFlow();
			} else {
				new InitialListLoader().start();
			}	
		

		// This re-finds the grids nulled in onPause. An adapter is reattached only if an earlier
		// handler message created it, with the listeners that a list or page that came while
		// paused could not set.
		if (weekGrid == null) {
			weekGrid = (GridView) findViewById(R.id.bestgirl_rank_gridview_week);
			if(weekAdapter!=null){
				
				Log.d("BestGirlRanking", "onResume:weekAdapter != null");
				weekGrid.setAdapter(weekAdapter);
				// Restores the first visible position saved in onPause. The value is 0 if this
				// grid was never paused with an adapter.
				weekGrid.setSelection(weekScrollPosition);
				weekGrid.setOnItemClickListener(weekItemClickListener);
				weekGrid.setOnTouchListener(weekTouchListener);
				weekGrid.setOnScrollListener(weekScrollListener);
			}else{
			
				 Log.d("BestGirlRanking", "onResume:weekAdapter != null");
			}
		}
		if (monthGrid == null) {
			monthGrid = (GridView) findViewById(R.id.bestgirl_rank_gridview_month);
			if(monthAdapter!=null){
				
				 Log.d("BestGirlRanking", "onResume:monthAdapter != null");
				 monthGrid.setAdapter(monthAdapter);
				 monthGrid.setSelection(monthScrollPosition);
				 monthGrid.setOnItemClickListener(monthItemClickListener);
				 monthGrid.setOnTouchListener(monthTouchListener);
				 monthGrid.setOnScrollListener(monthScrollListener);
			}else{
		
				Log.d("BestGirlRanking", "onResume:monthAdapter != null");
			}
		}
		if (quarterGrid == null) {
			quarterGrid = (GridView) findViewById(R.id.bestgirl_rank_gridview_quarter);
			if(quarterAdapter!=null){
			
				Log.d("BestGirlRanking", "onResume:quarterAdapter != null");
				quarterGrid.setAdapter(quarterAdapter);
				quarterGrid.setSelection(quarterScrollPosition);
				quarterGrid.setOnItemClickListener(quarterItemClickListener);
				quarterGrid.setOnTouchListener(quarterTouchListener);
				quarterGrid.setOnScrollListener(quarterScrollListener);
			}else{			
				Log.d("BestGirlRanking", "onResume:quarterAdapter != null");
			}
		}
		if (totalGrid == null) {
			totalGrid = (GridView) findViewById(R.id.bestgirl_rank_gridview_total);
			if(totalAdapter!=null){
				
				Log.d("BestGirlRanking", "onResume:totalAdapter != null");
				totalGrid.setAdapter(totalAdapter);
				totalGrid.setSelection(totalScrollPosition);
				totalGrid.setOnItemClickListener(totalItemClickListener);
				totalGrid.setOnTouchListener(totalTouchListener);
				totalGrid.setOnScrollListener(totalScrollListener);
			}else{			
				Log.d("BestGirlRanking", "onResume:totalAdapter != null");
			}
		}

	}
	
	/**
	 * Only logs. The lifecycle work is done in onCreate, onResume, onPause and onDestroy.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("BestGirlRanking", "kestrel onStart invoked");
	}	

	/**
	 * Only logs, using the same text as onPause.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("BestGirlRanking", "kestrel onPause invoked");
	}

}
