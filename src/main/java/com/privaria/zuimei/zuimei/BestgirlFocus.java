/*
 * Shows a three-tab feed (friends' uploads, friends' gifts, follow messages) in a ViewPager, with
 * a cursor image that slides under the selected tab title. Selecting a tab, by swipe or title tap,
 * recolours the titles, hides that tab's badge, resets paging and calls loadPage. loadPage binds a
 * fresh adapter and starts that tab's load thread. The thread calls ApiService off the main thread
 * and posts the page to a Handler. The Handler merges it into the shared seenItems/items pair and
 * the tab's adapter, then dismisses the loading dialog. All three tabs share pageNumber,
 * firstLoad, seenItems, items, refreshList and the loading dialog.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserFollowMsg;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BestgirlFocus extends Activity implements View.OnClickListener { 
	/**
	 * Counts of new uploads, gifts and follows read from the level info; each is shown as a badge
	 * on its button only when nonzero.
	 */
	private int uploadCount;
	private int giftCount;
	private int focusCount;
	private ViewPager pager;
	private List pages;
	private View charmingView;
	private View risingStarView;
	private View richView;
	private ImageView cursorImage;
	/**
	 * Pixel width of the cursor bitmap, read from a bounds-only decode in onCreate.
	 */
	private int cursorWidth;
	private TextView charmingTitle;
	private TextView risingStarTitle;
	private TextView richTitle;
	/**
	 * Left margin that centres the cursor within one third of the screen width.
	 */
	private int cursorOffset = 0;
	/**
	 * Tab the cursor currently sits under; the next cursor animation starts from here.
	 */
	private int currentPage = 0;
	private Button uploadButton;
	private Button giftButton;
	private Button focusButton;
	private BestGirlApp app;
	private ListView listView;
	private PullToRefreshListView refreshList = null;
	private ListView contentList = null; 
	private UploadListAdapter charmingAdapter = null;
	private GiftListAdapter risingStarAdapter = null;
	private FollowAdapter followAdapter = null;
	private Dialog dialog = null;
	private Dialog loadingDialog;
	/**
	 * seenItems filters repeated UserFollowMsg objects within the current tab, and items keeps
	 * each first-seen one in arrival order; loadPage and every first-page message empty both.
	 */
	private HashSet seenItems = null;
	private ArrayList items = null;
	// Made with the screen, as the load onCreate starts can answer before onResume makes them again.
	private RisingStarHandler risingStarHandler = new RisingStarHandler();
	private CharmingHandler charmingHandler = new CharmingHandler();
	private FollowHandler followHandler = new FollowHandler();
	/**
	 * Last page number requested by a non-first load; one counter serves all three loaders.
	 */
	int pageNumber = 0;
	/**
	 * When true, the next load thread requests page 0 and marks its message as a first page.
	 */
	boolean firstLoad = true;
	int userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_focus);
		findViewById(R.id.bt_back).setOnClickListener(this);
		uploadButton = (Button) findViewById(R.id.uploadText);
		giftButton = (Button) findViewById(R.id.giftText);
		focusButton = (Button) findViewById(R.id.foucsText);
		app = (BestGirlApp) getApplication();
		// With no level info, the counts stay 0, no badge is made visible here and userId stays 0.
		if(BestGirlApp.getInstance().getApiClient().getLevelInfo() != null){
			// The "uid" extra defaults to 0 and is passed to each load thread's constructor.
			userId = getIntent().getExtras().getInt("uid", 0);
			uploadCount = BestGirlApp.getInstance().getApiClient().getLevelInfo().getFUploads();
			giftCount = BestGirlApp.getInstance().getApiClient().getLevelInfo().getFGifts();
			focusCount = BestGirlApp.getInstance().getApiClient().getLevelInfo().getFFollows();
			 Log.e("focusText:", uploadCount+":"+giftCount+":"+focusCount);
			 if(uploadCount != 0)
			 {
				 uploadButton.setVisibility(View.VISIBLE);
				 uploadButton.setText(uploadCount + "");
			 }
			 if(giftCount != 0)
			 {
				 giftButton.setVisibility(View.VISIBLE);
				 giftButton.setText(giftCount + "");
			 }
			 if(focusCount != 0)
			 {
				 focusButton.setVisibility(View.VISIBLE);
				 focusButton.setText(focusCount + "");
			 }
		}
			 

		// One progress dialog serves every tab: loadPage shows it, and each handler dismisses it
		// when a page arrives.
		loadingDialog = new Dialog(BestgirlFocus.this, R.style.bestgirl_dialog);
		LayoutInflater mInflater=getLayoutInflater();
        View view=mInflater.inflate(R.layout.bestgirl_progressdialog,null);
		final TextView textView=(TextView) view.findViewById(R.id.message);
		textView.setText(R.string.loading);
		// The dialog content is at least 80% of BestGirlMain.screenWidth wide.
		view.setMinimumWidth((int)(BestGirlMain.screenWidth * 0.8));
		loadingDialog.setContentView(view);
		loadingDialog.setCancelable(true);
		
		pager = (ViewPager) findViewById(R.id.vPager);
		pages = new ArrayList();
		LayoutInflater inflater = getLayoutInflater();
		charmingView = inflater.inflate(R.layout.bestgirl_focus_list, null);
		risingStarView = inflater.inflate(R.layout.bestgirl_focus_list, null);
		richView = inflater.inflate(R.layout.bestgirl_focus_list, null);
		cursorImage = (ImageView) findViewById(R.id.sk_image);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the dimensions are decoded, so no pixel memory is allocated and outWidth holds the
		// bitmap width.
		options.inJustDecodeBounds = true; 
		CommonUtils.decodeRaw(this, R.drawable.bestgirl_popular_title_focus, options); // 获取cursor宽度
		cursorWidth = options.outWidth;
		DisplayMetrics dm = new DisplayMetrics();//获取当前分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//计算ImageView需要移动的距离
		cursorOffset = (dm.widthPixels / 3 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		// The cursor starts under tab 0; later moves are done by TranslateAnimation.
		cursorImage.setImageMatrix(matrix);
		
		pages.add(charmingView);
		pages.add(risingStarView);
		pages.add(richView);
		
		
		// The three pages are separate inflations of one layout, so each has its own
		// pull-to-refresh list with the same id.
		pager.setAdapter(new FocusPagerAdapter(pages));
		
		//ViewPager改变监听
		pager.setOnPageChangeListener(new PageChangeListener());
		pager.setCurrentItem(0);
		charmingTitle = (TextView) findViewById(R.id.title_charming);
		risingStarTitle = (TextView) findViewById(R.id.title_risingStar);
		richTitle = (TextView) findViewById(R.id.title_rich);
		// Title taps only change the pager item, so they take the same onPageSelected path as a
		// swipe.
		charmingTitle.setOnClickListener(new TabClickListener(0));
		risingStarTitle.setOnClickListener(new TabClickListener(1));
		richTitle.setOnClickListener(new TabClickListener(2));
		
		// The handlers add into these, so they must exist before loadPage starts a load thread.
		seenItems = new HashSet();
		items = new ArrayList();
		// The current item is 0 here, so the first screen loads the charming feed with firstLoad
		// still true.
		this.loadPage(pager.getCurrentItem());
	}
	/**
	 * Maps a tab title to the fixed page index given at construction.
	 */
	public final class TabClickListener implements View.OnClickListener {
		private int index = 0;
		private BestgirlFocus focus = BestgirlFocus.this;
		
		public TabClickListener(int i) {
			super();
			this.index = i;
		}
		@Override
		public final void onClick(View v) {
			focus.pager.setCurrentItem(this.index);
		}
	}
	/**
	 * Serves the three prebuilt page views; instantiateItem returns the view itself, so
	 * isViewFromObject is an identity check.
	 */
	public final class FocusPagerAdapter extends PagerAdapter {
		private List pages;
		private BestgirlFocus focus;
		@Override
		public final int getCount() {
			return pages.size();
		}
		@Override
		public final boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}
		
		/**
		 * A page leaving the pager's kept range is only detached; instantiateItem later re-adds
		 * the same view instance.
		 */
		public final void destroyItem(View container, int position, Object obj) {
			((ViewPager) container).removeView((View) pages.get(position));
		}
		public final Object instantiateItem(View container, int position) {
			// getCount is 3, so positions run from 0 to 2, and both the guard and the modulo leave
			// them unchanged.
			if (position < 3) {
				((ViewPager) container).addView((View) pages.get(position % 3),
						0);
			}
			return pages.get(position % 3);
		}
		public FocusPagerAdapter(List list) {
			super();
			focus = BestgirlFocus.this;
			pages = list;
		}
		@Override
		public final void finishUpdate(View arg0) {
		}
		@Override
		public final void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public final Parcelable saveState() {
			// No adapter state is saved, so nothing comes back through restoreState.
			return null;
		}
		@Override
		public final void startUpdate(View arg0) {
		}
	}
	/**
	 * On each selection, updates the title colours and hides the tab's badge, restarts paging and
	 * loading for that tab, and slides the cursor.
	 */
	public final class PageChangeListener implements ViewPager.OnPageChangeListener {
		private BestgirlFocus focus = BestgirlFocus.this;
		@Override
		public final void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public final void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public final void onPageSelected(int position) {
			// One step is one third of the screen width, up to integer rounding. Example: 2 * 60 +
			// 120 = 240 for a 720 px screen.
			final int one = 2 * focus.cursorOffset + focus.cursorWidth; // 移动单位
			// Built before currentPage is updated, so it runs from the old tab to the new one.
			// Example: tab 0 to tab 2 moves from 0 to 480 px.
			TranslateAnimation animation = new TranslateAnimation(focus.currentPage * one, position * one, 0, 0);
			if (position == 0) {
				Log.e("dage ni lai le ma?", "wo lai le !!!");
				focus.charmingTitle.setTextColor(focus.getResources().getColor(
						R.color.bestgirl_popular_title_selected));
				focus.risingStarTitle.setTextColor(focus.getResources().getColor(
						R.color.bestgirl_popular_title_normal));
				focus.richTitle.setTextColor(focus.getResources().getColor(
						R.color.bestgirl_popular_title_normal));
				// The badge hides as soon as its tab is viewed; the load thread then zeroes the
				// same count in the level info.
				focus.uploadButton.setVisibility(View.INVISIBLE);
			} else if (position == 1) {
				focus.charmingTitle.setTextColor(focus.getResources().getColor(
						R.color.bestgirl_popular_title_normal));
				focus.risingStarTitle.setTextColor(focus.getResources().getColor(
						R.color.bestgirl_popular_title_selected));
				focus.richTitle.setTextColor(focus.getResources().getColor(
						R.color.bestgirl_popular_title_normal));
				focus.giftButton.setVisibility(View.INVISIBLE);
			} else if (position == 2) {
				focus.charmingTitle.setTextColor(focus.getResources().getColor(
						R.color.bestgirl_popular_title_normal));
				focus.risingStarTitle.setTextColor(focus.getResources().getColor(
						R.color.bestgirl_popular_title_normal));
				focus.richTitle.setTextColor(focus.getResources().getColor(
						R.color.bestgirl_popular_title_selected));
				focus.focusButton.setVisibility(View.INVISIBLE);
			}
			// Switching tabs restarts paging. firstLoad makes the load thread request page 0 and
			// its handler clear the shared lists, and with pageNumber at 0 the next non-first load asks for
			// page 1.
			focus.pageNumber = 0;
			focus.firstLoad = true;
			focus.currentPage = position;
			focus.loadPage(focus.currentPage);
			// The animation does not move the view itself, so fill-after keeps the cursor drawn
			// where the next animation, starting at currentPage * one, will begin.
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(300);
			focus.cursorImage.startAnimation(animation);
	}
}
	
	/**
	 * Resets the shared dedup state and the charming adapter, binds a new adapter for the chosen
	 * tab's list, starts that tab's load thread, swaps the pull-to-refresh listener and shows the
	 * loading dialog; page values outside 0 to 2 only clear and show the dialog.
	 */
	private void loadPage(int page) {
        if (seenItems != null) {
	       seenItems.clear();
        }
        
        if (items != null) {
	       items.clear();
        }
         
        // Only the charming adapter is emptied here; the other tabs get a new adapter instance in
        // their case.
        if (charmingAdapter != null) {
	      charmingAdapter.clear();
        }
        switch (page) {
        case 0:
           refreshList = (PullToRefreshListView) charmingView.findViewById(R.id.gifts_pull_refresh_list);
           listView = (ListView) refreshList.getRefreshableView();
           listView.setVisibility(View.VISIBLE);
           // The adapter is set before the thread starts, since the handler adds the arriving page
           // to this field.
           charmingAdapter = new UploadListAdapter(BestgirlFocus.this);
           listView.setAdapter(charmingAdapter);
           new CharmingLoadThread(this.userId).start();
           refreshList.setOnRefreshListener(new BestgirlFocusPullListener(BestgirlFocus.this));
           break;
        case 1:
           refreshList = (PullToRefreshListView) risingStarView.findViewById(R.id.gifts_pull_refresh_list);
           listView = (ListView) refreshList.getRefreshableView();
           listView.setVisibility(View.VISIBLE);
           risingStarAdapter = new GiftListAdapter(BestgirlFocus.this);
           listView.setAdapter(risingStarAdapter);
           new RisingStarLoadThread(this.userId).start();
           refreshList.setOnRefreshListener(new BestgirlFocusRefreshListener(BestgirlFocus.this));
           break;
        case 2:
           refreshList = (PullToRefreshListView) richView.findViewById(R.id.gifts_pull_refresh_list);
           listView = (ListView) refreshList.getRefreshableView();
           listView.setVisibility(View.VISIBLE);
           followAdapter = new FollowAdapter(BestgirlFocus.this);
           listView.setAdapter(followAdapter);
           new FollowLoadThread(this.userId).start();
           refreshList.setOnRefreshListener(new FocusRefreshListener(BestgirlFocus.this));
           break;

        default:
      	break;
        }
        // The isShowing check keeps a tab switch during a load from showing the dialog twice.
        if (loadingDialog != null  && !loadingDialog.isShowing()) {
	        loadingDialog.show();
        }
        
}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_back:
			this.finish();
            break;
		}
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
		// New handlers replace the ones made with the screen; a load thread reads the field when
		// it sends, so a load still in flight posts to the current handler.
		charmingHandler = new CharmingHandler();
		risingStarHandler = new RisingStarHandler();
		followHandler = new FollowHandler();
		// items is already set by onCreate, which runs before the first onResume.
		Log.e("GiftsMyActivity", "list:" + items.size());
	}
	/** A reload from the first page: paging starts again at 0. */
	static void prepareRefresh(BestgirlFocus focus) {
		focus.pageNumber = 0;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Applies a follow-feed page on the main thread: what 1 is a page, arg1 1 marks a first page,
	 * obj is an ArrayList of UserFollowMsg.
	 */
	final class FollowHandler extends Handler
	{
		private BestgirlFocus focus;

		FollowHandler() {
			super();
			focus = BestgirlFocus.this;
		}
		public final void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 1:
				// The load thread's page is added here, on the main thread, where the adapter reads
				// it; a first page first empties the list.
				if (msg.arg1 == 1) {
					focus.seenItems.clear();
					focus.items.clear();
					focus.followAdapter.clear();
				}
				for (Iterator iterator = ((ArrayList) msg.obj).iterator(); iterator
						.hasNext();) {
					UserFollowMsg item = (UserFollowMsg) iterator
							.next();
					// As in the rising-star handler, only items is deduplicated and the adapter
					// receives every item.
					if(focus.seenItems.add(item)){
						focus.items.add(item);	
					}
					focus.followAdapter.addItem(item);
				}
				// loadPage creates this adapter before starting the thread, so the usual path is
				// notifyDataSetChanged.
				if (focus.followAdapter == null) {
					focus.followAdapter = new FollowAdapter(
							focus);
					focus.contentList
							.setAdapter(focus.followAdapter);
				} else {
					focus.followAdapter.notifyDataSetChanged();
				}
				if (focus.loadingDialog
						.isShowing()) {
					focus.loadingDialog.dismiss();
				}
				// refreshList points at the list of the most recently loaded tab.
				focus.refreshList.onRefreshComplete();
				break;
			}		
		}		
	}	
	/**
	 * Applies a gift-feed page with the same message format and steps as the follow handler,
	 * emptying its adapter with clearItems.
	 */
	final class RisingStarHandler extends Handler
	{
		private BestgirlFocus focus;
		RisingStarHandler() {
			super();
			focus = BestgirlFocus.this;
		}
		public final void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 1) {
					focus.seenItems.clear();
					focus.items.clear();
					focus.risingStarAdapter.clearItems();
				}
				for (Iterator iterator = ((ArrayList) msg.obj).iterator(); iterator
						.hasNext();) {
					UserFollowMsg item = (UserFollowMsg) iterator
							.next();
					if(focus.seenItems.add(item)){
						focus.items.add(item);	
					}
					focus.risingStarAdapter.addItem(item);
				}
				if (focus.risingStarAdapter == null) {
					focus.risingStarAdapter = new GiftListAdapter(
							focus);
					focus.contentList
							.setAdapter(focus.risingStarAdapter);
				} else {
					focus.risingStarAdapter.notifyDataSetChanged();
				}
				if (focus.loadingDialog
						.isShowing()) {
					focus.loadingDialog.dismiss();
				}
				focus.refreshList.onRefreshComplete();
				break;
			}	
		}		
	}
	/**
	 * Applies an upload-feed page; unlike the other two handlers, it adds an item to the adapter
	 * only when it is new to seenItems, so the adapter matches items.
	 */
	final class CharmingHandler extends Handler
	{
		private BestgirlFocus focus;
		CharmingHandler() {
			super();
			focus = BestgirlFocus.this;
		}
		public final void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 1) {
					focus.seenItems.clear();
					focus.items.clear();
					focus.charmingAdapter.clear();
				}
				for (Iterator iterator = ((ArrayList) msg.obj).iterator(); iterator
						.hasNext();) {
					UserFollowMsg item = (UserFollowMsg) iterator
							.next();
					Log.d("GiftsMyActivity", "UserFollowMsg:" + item);
					if(focus.seenItems.add(item)){
						focus.items.add(item);		
						focus.charmingAdapter.addItem(item);
					}
				}
				Log.e("GiftsMyActivity", "mlist.size"
						+ focus.items.size());
				if (focus.charmingAdapter == null) {
					focus.charmingAdapter = new UploadListAdapter(
							focus);
					focus.contentList
							.setAdapter(focus.charmingAdapter);
				} else {
					focus.charmingAdapter.notifyDataSetChanged();
				}
				if (focus.loadingDialog
						.isShowing()) {
					// The upload badge is hidden only when the dialog was still showing on
					// arrival.
					focus.uploadButton.setVisibility(View.INVISIBLE);
					focus.loadingDialog.dismiss();
				}
				focus.refreshList.onRefreshComplete();
				break;
			}		
		}		
	}
	/**
	 * Fetches one page of friend uploads for the device location off the main thread and hands it
	 * to charmingHandler.
	 */
	final class CharmingLoadThread extends Thread {
		private BestgirlFocus focus;
		private int page = 0;
		
		public CharmingLoadThread(int index) {
			super();
			focus = BestgirlFocus.this;
			this.page = index;
		}

		@Override
		public final void run() {
			// The list starts empty, so after an ApiException or ApiError an empty page is still
			// posted, which dismisses the dialog and ends the refresh.
			ArrayList list = new ArrayList();
			int first = 0;
			try {
				// The first load asks for page 0, and its handler resets the set, the list and the
				// adapter. Later loads pre-increment pageNumber, so they request 1, 2, 3
				// and so on. The current user's charming count is zeroed after either request.
				if (focus.firstLoad) {
						list = (ArrayList) ApiService
								.getFriendUploads(focus.app.getLocation(),
										0);
						if(BestGirlApp.getInstance().getApiClient()
								.getLevelInfo() != null){
							BestGirlApp.getInstance().getApiClient()
								.getLevelInfo().setFUploads(0);
						}
						focus.firstLoad = false;
						// first stays 0 if the request throws; then firstLoad also stays true and
						// the next load retries page 0.
						first = 1;
				} else {
						list = (ArrayList) ApiService
								.getFriendUploads(focus.app.getLocation(),
										++focus.pageNumber);
						if(BestGirlApp.getInstance().getApiClient()
								.getLevelInfo() != null){
							BestGirlApp.getInstance().getApiClient()
								.getLevelInfo().setFUploads(0);
						}
						Log.e("GiftsMyActivity", "list.size"
								+ list.size());
						Log.e("GiftsMyActivity", "mlist.size"
								+ focus.items.size());
				}

			} catch (ApiException e) {
				e.printStackTrace();
			} catch (ApiError e) {
				e.printStackTrace();
			}

			// If the API returns null, no message is sent, so the dialog and the refresh indicator
			// stay as they are.
			if (null != list) {
				// The handler empties the list for a first page and adds this one on the main thread.
				Message.obtain(focus.charmingHandler, 1, first, 0, list).sendToTarget();
			}
		}
	}
	/**
	 * Fetches one page of friends' gifts and hands it to risingStarHandler, with the same
	 * empty-on-error and null rules as the charming loader.
	 */
	final class RisingStarLoadThread extends Thread {
		private BestgirlFocus focus;
		private int page = 0;

		public RisingStarLoadThread(int index) {
			super();
			focus = BestgirlFocus.this;
			this.page = index;
		}

		@Override
		public final void run() {
			ArrayList list = new ArrayList();
			int first = 0;
			try {
				// Same paging as the charming loader, using getFriendGifts and zeroing the
				// rising-star count.
				if (focus.firstLoad) {
						list = (ArrayList) ApiService
								.getFriendGifts(focus.app.getLocation(),
										0);
						if(BestGirlApp.getInstance().getApiClient()
								.getLevelInfo() != null){
							BestGirlApp.getInstance().getApiClient()
								.getLevelInfo().setFGifts(0);
						}
						focus.firstLoad = false;
						first = 1;
				} else {
						list = (ArrayList) ApiService
								.getFriendGifts(focus.app.getLocation(),
										++focus.pageNumber);
						if(BestGirlApp.getInstance().getApiClient()
								.getLevelInfo() != null){
							BestGirlApp.getInstance().getApiClient()
								.getLevelInfo().setFGifts(0);
						}
				}

			} catch (ApiException e) {
				e.printStackTrace();
			} catch (ApiError e) {
				e.printStackTrace();
			}

			if (null != list) {
				Message.obtain(focus.risingStarHandler, 1, first, 0, list).sendToTarget();
			}
		}
	}
    /**
     * Fetches one page of the follow feed and hands it to followHandler, with the same
     * empty-on-error and null rules as the charming loader.
     */
    final class FollowLoadThread extends Thread {
		private BestgirlFocus focus;
		private int page = 0;

		public FollowLoadThread(int index) {
			super();
			focus = BestgirlFocus.this;
			this.page = index;
		}

		@Override
		public final void run() {
			ArrayList list = new ArrayList();
			int first = 0;
			try {
				// Same paging as the charming loader, using getFollowFeed and zeroing the follow
				// count.
				if (focus.firstLoad) {
						list = (ArrayList) ApiService
								.getFollowFeed(focus.app.getLocation(),
										0);
						if(BestGirlApp.getInstance().getApiClient()
								.getLevelInfo() != null){
							BestGirlApp.getInstance().getApiClient()
								.getLevelInfo().setFFollows(0);
						}
						focus.firstLoad = false;
						first = 1;
				} else {
						list = (ArrayList) ApiService
								.getFollowFeed(focus.app.getLocation(),
										++focus.pageNumber);
						if(BestGirlApp.getInstance().getApiClient()
								.getLevelInfo() != null){
							BestGirlApp.getInstance().getApiClient()
								.getLevelInfo().setFFollows(0);
						}
				}

			} catch (ApiException e) {
				e.printStackTrace();
			} catch (ApiError e) {
				e.printStackTrace();
			}

			if (null != list) {
				Message.obtain(focus.followHandler, 1, first, 0, list).sendToTarget();
			}
		}
	}
}
