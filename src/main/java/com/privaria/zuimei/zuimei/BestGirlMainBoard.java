/*
 * Shows four ranking tabs in a ViewPager, each page a pull-to-refresh grid of ranked users whose
 * photos load through an ImageResizer. Selecting a page runs PageChangeHandler.onPageSelected,
 * which slides the cursor image, recolours the titles, sets the sex filter and calls loadPage.
 * onResume also calls loadPage for the current page. loadPage binds a new GirlGridAdapter to that
 * page's grid and starts a GirlLoadTask. The task fills the per-tab cache in itemsByType and
 * pageCounts, which initData must create before any load, and then copies that cache into the
 * adapter.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserRank;
import com.privaria.zuimei.zuimei.image.ImageResizer;
import com.privaria.zuimei.zuimei.view.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BestGirlMainBoard extends Activity {
	private Context context;
	private ImageResizer imageLoader;

	private int placeholderIndex = 0;

	private ImageView cursor;// 切换图
	private int cursorOffset = 0;// 偏移量
	private int cursorWidth;
	private int currentPage = 0;// 记录当前被选中的页卡

	/**
	 * Sex filter sent to the ranking API: 2 for tabs 0 and 1, 1 for tabs 2 and 3, set by both
	 * TabClickListener and onPageSelected before loading.
	 */
	int sex = 2;

	/**
	 * Custom loading dialog shown by loadPage and dismissed by GirlLoadTask.onPostExecute or
	 * onPause.
	 */
	private Dialog loadingDialog;

	private TextView titleCharmingGirl;
	private TextView titleRichGirl;
	private TextView titleKindBoy;
	private TextView titleRichBoy;

	private ViewPager viewPager;
	private List pageViews;

	private View pageCharmingGirl;
	private View pageRichGirl;
	private View pageKindBoy;
	private View pageRichBoy;

	private GirlGridAdapter gridAdapter;

	private int browseCode = 57;

	/**
	 * Tab index 0-3 mapped to the list of every UserRank fetched so far for that tab; pages are
	 * appended here, and the adapter is rebuilt from it.
	 */
	private Map itemsByType = new HashMap();
	/**
	 * Tab index mapped to how many pages the API has returned for that tab; zero means the tab has
	 * not been loaded yet.
	 */
	private Map pageCounts = new HashMap();
	private Map positionCache = new HashMap();

	/**
	 * Grid scroll position restored after a non-refresh load; saved in onPause and reset to 0 when
	 * the page changes.
	 */
	private int firstVisiblePosition = 0;

	private View.OnClickListener itemClickListener = new BoardClickListener(this);

	private PullToRefreshGridView refreshGridView;

	private GridView gridView;

	private BestGirlApp app;

	ProgressDialog progressDialog;

	/**
	 * Creates an empty list and a zero page count for each of the four tabs; GirlLoadTask unboxes
	 * pageCounts without a null check, so this must run before the first load.
	 */
	private void initData() {
		for (int i = 0; i < 4; i++) {
			itemsByType.put(i, new ArrayList());
			pageCounts.put(i, 0);
		}
	}

	/**
	 * Only pages 0 to 3 assign refreshGridView, so any other value leaves the grid from the
	 * previous call in place. A new adapter is made on every call and starts empty, so the grid
	 * stays blank until the task copies in the cached items.
	 */
	private void loadPage(int page, int sex) {
		switch (page) {
		case 0:
			refreshGridView = ((PullToRefreshGridView) pageCharmingGirl.findViewById(R.id.pull_refresh_grid));
			break;
		case 1:
			refreshGridView = ((PullToRefreshGridView) pageRichGirl.findViewById(R.id.pull_refresh_grid));
			break;
		case 2:
			refreshGridView = ((PullToRefreshGridView) pageKindBoy.findViewById(R.id.pull_refresh_grid));
			break;
		case 3:
			refreshGridView = ((PullToRefreshGridView) pageRichBoy.findViewById(R.id.pull_refresh_grid));
			break;
		default:
			break;
		}

		Log.d("BestGirlMainBoard", "currentPagerItem:" + page);

		gridView = (GridView) refreshGridView.getRefreshableView();
		gridView.setVisibility(View.VISIBLE);

		gridAdapter = new GirlGridAdapter(context, imageLoader, page, sex);

		gridView.setAdapter(gridAdapter);
		// The refresh listener carries the same page and sex, so a pull-to-refresh loads more for
		// the tab that is shown.
		refreshGridView.setOnRefreshListener(new BoardRefreshListener(this, page, sex));
		if (loadingDialog != null) {
			loadingDialog.show();
		}

		// Non-refresh load: it fetches only if this tab has no pages yet and otherwise reuses the
		// cached list. The string argument is not read by doInBackground.
		new GirlLoadTask(page, false, sex).execute(new String[] { "0" });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bestgirl_mainboard);

		Log.d("BestGirlMainBoard", "onCreate");

		app = (BestGirlApp) getApplication();

		context = this;
		Log.d("browse", "" + browseCode);
		imageLoader = BestGirlApp.createImageLoader(context, 154, 154);
		imageLoader.setLoadingImage(R.drawable.bestgirl_user_edit_portrait);

		loadingDialog = new Dialog(context, R.style.bestgirl_dialog);
		View view = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
		((TextView) view.findViewById(R.id.message)).setText(R.string.loading);

		view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));

		loadingDialog.setContentView(view);
		loadingDialog.setCancelable(true);

		viewPager = (ViewPager) findViewById(R.id.vPager);

		LayoutInflater inflater = getLayoutInflater();

		pageCharmingGirl = inflater.inflate(R.layout.bestgirl_popular_gridview, null);
		pageRichGirl = inflater.inflate(R.layout.bestgirl_popular_gridview, null);
		pageKindBoy = inflater.inflate(R.layout.bestgirl_popular_gridview, null);
		pageRichBoy = inflater.inflate(R.layout.bestgirl_popular_gridview, null);

		cursor = (ImageView) findViewById(R.id.sk_image);
		// Asking only for bounds fills outWidth with the focus image's width without keeping a
		// decoded bitmap.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		CommonUtils.decodeRaw(this, R.drawable.bestgirl_title_focus, options);

		cursorWidth = options.outWidth;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenW = displayMetrics.widthPixels;

		// Centres the cursor inside one quarter of the screen. Example: screen 720, cursor 100
		// gives (180 - 100) / 2 = 40.
		cursorOffset = (screenW / 4 - cursorWidth) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);

		cursor.setImageMatrix(matrix);

		pageViews = new ArrayList();
		pageViews.add(pageCharmingGirl);
		pageViews.add(pageRichGirl);
		pageViews.add(pageKindBoy);
		pageViews.add(pageRichBoy);

		titleCharmingGirl = (TextView) findViewById(R.id.title_charming_girl);
		titleRichGirl = (TextView) findViewById(R.id.title_rich_girl);
		titleKindBoy = (TextView) findViewById(R.id.title_kind_boy);
		titleRichBoy = (TextView) findViewById(R.id.title_rich_boy);
		titleCharmingGirl.setOnClickListener(new TabClickListener(0));

		titleRichGirl.setOnClickListener(new TabClickListener(1));

		titleKindBoy.setOnClickListener(new TabClickListener(2));

		titleRichBoy.setOnClickListener(new TabClickListener(3));

		// Must run before the adapter is set and the start page chosen, because choosing a page
		// can trigger a load that reads pageCounts.
		initData();

		viewPager.setAdapter(new PageAdapter(pageViews));
		viewPager.setOnPageChangeListener(new PageChangeHandler());
		// The start tab comes from a value held in BestGirlTabActivity; loadPage only handles
		// results from 0 to 3.
		viewPager.setCurrentItem(BestGirlTabActivity.notificationMsgId - 14);
	}

	@Override
	protected void onDestroy() {
		Log.i("BestGirlMainBoard", "onDestroy");

		super.onDestroy();
	}

	/**
	 * Stops image work and closes both dialogs, then saves the scroll position and detaches the
	 * grid. While gridView is null, a task that finishes during the pause skips setSelection, and
	 * onResume rebuilds everything through loadPage.
	 */
	protected void onPause() {
		Log.i("BestGirlMainBoard", "onPause");
		super.onPause();
		if (gridAdapter != null) {
			gridAdapter.pauseImages();
		}

		MobclickAgent.onPause(context);
		if (progressDialog == null) {
			// The spinner dialog is built once and reused; cancelling it is handled by
			// BoardCancelListener.
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getResources().getString(R.string.loading));
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new BoardCancelListener(this));
		}
		progressDialog.dismiss();

		if ((loadingDialog != null) && (loadingDialog.isShowing())) {
			loadingDialog.dismiss();
		}

		// Saved so the load started by onResume can scroll back with
		// setSelection(firstVisiblePosition).
		firstVisiblePosition = gridView.getFirstVisiblePosition();

		if (refreshGridView != null) {
			refreshGridView = null;
		}
		if (gridView != null) {
			gridView.setAdapter(null);
			gridView = null;
		}
		this.pendingItems.clear();
	}

	/**
	 * Images are resumed on the old adapter before loadPage replaces it. Every resume reloads the
	 * current page, and that load reads from the cache if the tab already has pages.
	 */
	protected void onResume() {
		Log.d("BestGirlMainBoard", "onResume");
		super.onResume();
		if (gridAdapter != null) {
			gridAdapter.resumeImages();
		}

		MobclickAgent.onResume(context);

		Log.d("BestGirlMainBoard", "sex:" + sex);
		loadPage(viewPager.getCurrentItem(), sex);
	}

	private Map cache = new HashMap();

	private int unusedCount = 0;
	private List pendingItems = new ArrayList();

	/**
	 * Serves the four inflated page views. Each page is its own view object, so isViewFromObject
	 * can compare identities.
	 */
	public final class PageAdapter extends PagerAdapter {
		private BestGirlMainBoard owner = BestGirlMainBoard.this;

		private List views;

		public PageAdapter(List views) {
			this.views = views;
		}

		public final void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) this.views.get(position));
		}

		public final void finishUpdate(View container) {
		}

		public final int getCount() {
			return this.views.size();
		}

		/**
		 * getCount equals the list size (four here), so the check always passes for valid
		 * positions, and % 4 keeps the index in range.
		 */
		public final Object instantiateItem(View container, int position) {
			if (position < 4) {
				((ViewPager) container).addView((View) this.views.get(position % 4), 0);
			}
			return this.views.get(position % 4);
		}

		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public final void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null means the pager keeps no adapter state across recreation.
		 */
		public final Parcelable saveState() {
			return null;
		}

		public final void startUpdate(View container) {
		}
	}

	/**
	 * Sets the sex filter for the tab, then asks the pager to switch; the page-change handler then
	 * repeats the sex rule and performs the load.
	 */
	public final class TabClickListener implements View.OnClickListener {
		private BestGirlMainBoard owner = BestGirlMainBoard.this;
		private int tabIndex = 0;

		public TabClickListener(int index) {
			this.tabIndex = index;
		}

		public final void onClick(View view) {
			if ((tabIndex == 0) || (tabIndex == 1)) {
				owner.sex = 2;
			} else {
				owner.sex = 1;
			}
			owner.viewPager.setCurrentItem(tabIndex);
		}
	}

	public final class PageChangeHandler implements ViewPager.OnPageChangeListener {
		private BestGirlMainBoard owner = BestGirlMainBoard.this;

		public final void onPageScrollStateChanged(int state) {
		}

		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * The cursor moves in steps of one quarter width: 2 * offset + width. With offset 40 and
		 * width 100 the step is 180, so a move from page 0 to page 2 slides from 0 to 360 pixels.
		 */
		public final void onPageSelected(int tabindex) {
			int i = 2 * owner.cursorOffset + owner.cursorWidth;

			Log.i("BestGirlMainBoard", "MyOnPageChangeListener onPageSelected " + tabindex);

			// Built from the old currentPage before it is overwritten below, so the slide starts
			// at the previous tab.
			Animation animation = new TranslateAnimation(i * owner.currentPage, i * tabindex, 0.0F, 0.0F);
			switch (tabindex) {
			case 0:
				owner.titleCharmingGirl.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_selected));
				owner.titleRichGirl.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_normal));
				owner.titleKindBoy.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_normal));
				owner.titleRichBoy.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_normal));
				break;
			case 1:
				owner.titleCharmingGirl.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_normal));
				owner.titleRichGirl.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_selected));
				owner.titleKindBoy.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_normal));
				owner.titleRichBoy.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_normal));
				break;
			case 2:
				owner.titleCharmingGirl.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_normal));
				owner.titleRichGirl.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_normal));
				owner.titleKindBoy.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_selected));
				owner.titleRichBoy.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_normal));
				break;
			case 3:
				owner.titleCharmingGirl.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_normal));
				owner.titleRichGirl.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_normal));
				owner.titleKindBoy.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_normal));
				owner.titleRichBoy.setTextColor(owner.getResources().getColor(R.color.bestgirl_popular_title_selected));
				break;
			default:
				break;
			}

			owner.currentPage = tabindex;
			// Fill-after keeps the cursor at its end position; without it the cursor would jump
			// back to the matrix offset when the animation ends.
			animation.setFillAfter(true);
			animation.setDuration(300L);
			owner.cursor.startAnimation(animation);
			// A newly selected tab opens at the top instead of keeping the scroll row of the
			// previous tab.
			owner.firstVisiblePosition = 0;

			// Female tabs use the female placeholder and sex 2, male tabs the male placeholder and
			// sex 1. This must be set before loadPage so the request and the placeholders match
			// the tab.
			if ((tabindex == 0) || (tabindex == 1)) {
				owner.imageLoader.setLoadingImage(R.drawable.bestgirl_user_edit_portrait);
				owner.sex = 2;
			} else {
				owner.imageLoader.setLoadingImage(R.drawable.bestgirl_user_edit_portrait_male);
				owner.sex = 1;
			}

			owner.loadPage(owner.currentPage, owner.sex);
		}
	}

	/**
	 * Grid adapter for one tab. type picks the rank icon and lets onPostExecute check that the
	 * adapter still belongs to the task's tab. rank receives the sex value from loadPage.
	 */
	final class GirlGridAdapter extends BaseAdapter {
		final BestGirlMainBoard mainBoard = BestGirlMainBoard.this;
		private Context context;

		private ImageResizer imageLoader;
		private List items = new ArrayList();
		private Resources resources;
		private int type;
		private int rank;
		private float imageSize;

		public GirlGridAdapter(Context context, ImageResizer imageLoader2, int type2, int rank2) {
			this.resources = Resources.getSystem();
			this.context = context;
			this.imageLoader = imageLoader2;
			this.type = type2;
			this.rank = rank2;

			// Photo height in pixels for the cells, scaled from 154 by CommonUtils.
			this.imageSize = CommonUtils.getScaledWidth(BestGirlMainBoard.this.context, 154);
		}

		private UserRank getItemAt(int position) {
			return (UserRank) this.items.get(position);
		}

		public final void clearItems() {
			this.items.clear();
		}

		public final int getCount() {
			return this.items == null ? 0 : this.items.size();
		}

		public final Object getItem(int position) {
			return getItemAt(position);
		}

		public final long getItemId(int position) {
			return position;
		}

		/**
		 * The view tree is built only when nothing can be recycled. Every field that depends on
		 * the item is set again further down, so a reused cell never shows the previous user's
		 * data.
		 */
		public final View getView(int position, View convertView, ViewGroup parent) {
			Log.d("BestGirlMainBoard", "position:" + position);

			UserRank item = getItemAt(position);
			FrameLayout frameLayout;
			ImageView photo;
			RelativeLayout statusLayout;
			ImageView verifiedBadge;
			TextView countText;
			if (convertView == null) {
				frameLayout = new FrameLayout(this.context);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				frameLayout.setLayoutParams(new AbsListView.LayoutParams(params));

				photo = new ImageView(this.context);
				photo.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.imageSize));
				photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
				statusLayout = new RelativeLayout(this.context);
				RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				RelativeLayout.LayoutParams p0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				p0.leftMargin = 3;
				ImageView rankIcon = new ImageView(this.context);
				// Any fixed id works here: it only has to let countText be laid out RIGHT_OF the
				// icon inside this one RelativeLayout.
				rankIcon.setId(123456789);

				// The icon is chosen only when the cell is built, so a recycled cell keeps the
				// icon of the type it was made for. Types 1 and 3 share the rich icon.
				switch (type) {
				case 0:
					rankIcon.setBackgroundResource(R.drawable.bestgirl_popular_charming_icon);
					break;

				case 1:
					rankIcon.setBackgroundResource(R.drawable.bestgirl_popular_rich_icon);
					break;
				case 2:
					rankIcon.setBackgroundResource(R.drawable.bestgirl_popular_kind_icon);
					break;
				case 3:
					rankIcon.setBackgroundResource(R.drawable.bestgirl_popular_rich_icon);
					break;
				}

				RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				countParams.addRule(RelativeLayout.RIGHT_OF, rankIcon.getId());
				countParams.addRule(RelativeLayout.CENTER_VERTICAL);
				countText = new TextView(this.context);
				countText.setTextSize(12.0F);
				countText.setPadding(5, 0, 0, 0);
				countText.setTextColor(BestGirlMainBoard.this.getResources().getColor(R.color.bestgirl_popular_text));

				RelativeLayout.LayoutParams badgeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// ALIGN_PARENT_RIGHT puts the badge at the row's right end.
				badgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				verifiedBadge = new ImageView(this.context);

				statusLayout.addView(rankIcon, p0);
				statusLayout.addView(countText, countParams);
				statusLayout.addView(verifiedBadge, badgeLayoutParams);
				frameLayout.addView(photo);
				frameLayout.addView(statusLayout, statusParams);

				// Holds the three children that change per item, so recycled cells are rebound
				// without walking the layout.
				ViewHolder holder = new ViewHolder();
				holder.photo = photo;
				holder.countText = countText;
				holder.verifiedBadge = verifiedBadge;
				frameLayout.setTag(holder);
			} else {
				frameLayout = (FrameLayout) convertView;
			}

			ViewHolder holder = (ViewHolder) frameLayout.getTag();

			// Both branches are needed: a recycled cell that once showed the badge must hide it
			// again when the score is not 1.
			if (item.getScore() == 1) {
				holder.verifiedBadge.setBackgroundResource(R.drawable.bestgirl_v);
				holder.verifiedBadge.setVisibility(View.VISIBLE);
			} else {
				holder.verifiedBadge.setVisibility(View.GONE);
			}
			holder.countText.setText(Integer.toString(item.getRankNumber()));

			String imgUrl = item.getImg();
			// The URL tag changes with each bind, so the photo always carries the URL of the item
			// it currently shows.
			holder.photo.setTag(imgUrl);
			// A new listener on every bind ties the click to the current item rather than to the
			// first item the cell showed.
			holder.photo.setOnClickListener(new BoardUserClickListener(this, item));
			imageLoader.loadImage(imgUrl, holder.photo, null, false);
			frameLayout.setTag(holder);
			return frameLayout;
		}

		/**
		 * Both pause and resume switch the shared ImageResizer passed in by the activity, which
		 * all adapters use.
		 */
		public final void pauseImages() {
			this.imageLoader.setPauseWork(true);
		}

		public final void resumeImages() {
			this.imageLoader.setPauseWork(false);
		}

		public final void addItem(UserRank user) {
			this.items.add(user);
		}
	}

	/**
	 * Private holder kept in each cell's tag; only getView creates and reads it.
	 */
	private static final class ViewHolder {
		ImageView photo;
		ImageView verifiedBadge;
		TextView countText;

		private ViewHolder() {
		}
	}

	/**
	 * Loads one tab's rankings off the UI thread. refresh (passed as append) forces a request for
	 * the next page; without it, the cached list is reused once the tab has any pages.
	 */
	final class GirlLoadTask extends AsyncTask {
		private BestGirlMainBoard owner;
		private int pageCount = 0;
		private boolean refresh = false;
		private int sex = 2;
		private int tabType;

		public GirlLoadTask(int page, boolean append, int sexFilter) {
			this.owner = BestGirlMainBoard.this;
			this.tabType = page;
			this.refresh = append;
			this.sex = sexFilter;
			Log.d("BestGirlMainBoard", "sex:" + sex);
		}

		/**
		 * Returns null with no network or on ApiException; in both cases pageCounts and the cache
		 * stay unchanged, so a later refresh retries the same page.
		 */
		private List fetchGirls() {
			List userRanks = null;
			if (CommonUtils.isNetworkAvailable(this.owner.context)) {
				try {
					// Each tab index selects an API rank category; tabs 1 and 3 send the same
					// category and differ only by the sex value.
					switch (tabType) {
					case 0:
						userRanks = ApiService.getCharmRank(4, this.pageCount, this.sex);
						break;
					case 1:
						userRanks = ApiService.getCharmRank(1, this.pageCount, this.sex);
						break;
					case 2:
						userRanks = ApiService.getCharmRank(2, this.pageCount, this.sex);
						break;
					case 3:
						userRanks = ApiService.getCharmRank(1, this.pageCount, this.sex);
						break;
					}

				} catch (ApiException e) {
					e.printStackTrace();
					userRanks = null;
				}
				if (userRanks != null) {
					Log.d("BestGirlMainBoard", "times:" + this.pageCount);

					// Counts pages: the first load requests page 0 and stores 1, so the next
					// refresh asks for page 1. The new users are appended to the tab's cache, not
					// put in place of it.
					int mCurrentTimes = this.pageCount;
					mCurrentTimes++;

					this.pageCount = mCurrentTimes;
					this.owner.pageCounts.put(this.tabType, Integer.valueOf(this.pageCount));
					for (Iterator iterator = userRanks.iterator(); iterator.hasNext();) {
						UserRank user = (UserRank) iterator.next();
						((List) this.owner.itemsByType.get(this.tabType)).add(user);
					}
				}
			}

			return userRanks;
		}

		protected final Object doInBackground(Object[] params) {
			// Reads the shared count for this tab so that separate tasks for the same tab continue
			// from the same page.
			this.pageCount = ((Integer) this.owner.pageCounts.get(this.tabType)).intValue();
			if ((this.pageCount == 0) || (this.refresh)) {
				return fetchGirls();
			}
			// The cached list is returned as is, so onPostExecute gets a non-null list and
			// rebuilds the grid without a network call.
			return this.owner.itemsByType.get(Integer.valueOf(this.tabType));
		}

		@Override
		protected final void onPostExecute(Object obj) {
			// A null result leaves the grid unchanged, but the refresh indicator is still finished
			// below.
			List userRanks = (List) obj;

			Log.d("BestGirlMainBoard", "userRanks:" + userRanks);

			if (owner.loadingDialog.isShowing()) {
				owner.loadingDialog.dismiss();
			}
			if (userRanks != null) {
				// If the user switched tabs while this task ran, the adapter now belongs to
				// another tab, so the result is ignored. The cache was already updated, and this
				// return also skips onRefreshComplete.
				if ((owner.gridAdapter == null) || (owner.gridAdapter.type != tabType))
					return;
				owner.gridAdapter.clearItems();

				for (Iterator iterator = ((List) owner.itemsByType.get(tabType)).iterator(); iterator.hasNext();) {

					UserRank user = (UserRank) iterator.next();
					owner.gridAdapter.addItem(user);
				}

				if (owner.gridView != null) {
					if (refresh) {
						// Scrolls to the first new item: 20 cached plus 10 fetched gives 30 - 10 =
						// 20.
						owner.gridView.setSelection(((List) owner.itemsByType.get(tabType)).size() - userRanks.size());
					} else {
						// Restores the row saved in onPause, or row 0 after a tab change.
						owner.gridView.setSelection(owner.firstVisiblePosition);
					}
				}
				owner.gridAdapter.notifyDataSetChanged();
			}
			// Ends the pull-to-refresh animation for both fetched and cached loads, and when no
			// data came back.
			if (owner.refreshGridView != null) {
				owner.refreshGridView.onRefreshComplete();
			}
			super.onPostExecute(userRanks);
		}
	}
}
