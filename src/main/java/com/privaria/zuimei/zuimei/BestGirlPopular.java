/*
 * Shows popularity rankings as image grids, with a female/male tab above three rank pages in a
 * ViewPager, each page holding its own pull-to-refresh grid. Page selection, sex-tab clicks and
 * resume all go through loadRanking, which binds a new adapter to the chosen page's grid and
 * starts a PopularLoadTask. The task either reuses the list cached for that sex and page or
 * fetches the next server page and appends it to the cache. On the UI thread it then copies the
 * whole cached list into the adapter. The cache maps are shared between the UI thread and task
 * threads, and each list is locked while it is read or appended.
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
import android.view.Gravity;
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
import android.widget.LinearLayout;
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
import java.util.List;
import java.util.Map;

/**
 * Two sex tabs sit above three rank pages. tabIndex and sex are always changed together, with
 * tabIndex 0 paired with sex 2 and tabIndex 1 paired with sex 1.
 */
public class BestGirlPopular extends Activity {
    private TextView beautyTitle;
    private TextView boyTitle;

    private LinearLayout tabContent; //标签集合
    private View subListView;
    private ViewPager viewPager; //声明一个ViewPager对象
    private TextView charmingTitle;
    private TextView risingStarTitle;
    private TextView richTitle;
    private View firstPage;
    private View secondPage;
    private View thirdPage;
    private ImageView activeIndicator;
    private ImageView indicatorImage;
    private List pageViews;
    /**
     * Running x offset of the sex-tab indicator animation. Each real sex-tab switch adds or
     * subtracts half the screen width, and it starts at 0 whichever indicator image is in use.
     */
    private int cursorOffset = 0;// 性别标签指示图移动的距离
    /**
     * cursorWidth is the decoded width of the focus drawable, and cursorStart is the margin that
     * centres it inside one third of the screen. Both are set in onCreate.
     */
    private int cursorWidth; // 滑动条的大小
    private int cursorStart=0;;//滑动条初始位置
    /**
     * Page the page-tab indicator was last moved to. onPageSelected animates from currentPage
     * times the slot width, so this must hold the previous page until the animation is built.
     */
    private int currentPage = 0; // 当前选择的标签
    private int tabIndex = 0; // 当前性别标签 0:美女 1:帅哥
    private Context context;

    /**
     * Passed by value into each adapter and task, so changing it later does not affect work
     * already started.
     */
    int sex = 2;// 性别 1:男 2:女

    private List cachedItems = new ArrayList();

    private int browseFlag = 57;

    /**
     * Per-sex caches keyed by rank page 0 to 2. The lists hold every rank fetched so far for that
     * page. The counts hold how many pages were fetched successfully, which serves both as the
     * next server page index and, when nonzero, as the sign that cached data can be reused. Every
     * key must be filled before use, because get on a missing key returns null and unboxing that
     * into an int throws.
     */
    private Map<Integer, List<UserRank>> beautyLists = new HashMap<Integer, List<UserRank>>();
    private Map<Integer, List<UserRank>> boyLists = new HashMap<Integer, List<UserRank>>();
    private Map<Integer, Integer> beautyPageCounts = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> boyPageCounts = new HashMap<Integer, Integer>();

    private ImageResizer imageLoader;
    /**
     * First visible grid position, saved in onPause and restored by a non-refresh load.
     * onPageSelected resets it to 0 so that a newly chosen page starts at the top.
     */
    private int savedScrollPosition = 0;

    private BestGirlApp app;

    ProgressDialog progressDialog;

    // 以下是grideview 的变量
    private PullToRefreshGridView pullRefreshGridView;
    private GridView gridView;
    private PopularGridAdapter adapter;
    private Dialog loadingDialog;

    private View.OnClickListener clickListener = new PopularClickListener(this);

    /**
     * Seeds an empty list and a zero count for each of the three pages of both sexes. It runs at
     * the end of onCreate, so the maps are ready before onResume makes the first load.
     */
    private void initMaps() {
        for (int i = 0; i < 3; i++) {
            beautyLists.put(i, new ArrayList());
            boyLists.put(i, new ArrayList());
            beautyPageCounts.put(i, 0);
            boyPageCounts.put(i, 0);
        }
    }

    /**
     * Loads ranking data and updates the adapter
     */
    final class PopularLoadTask extends AsyncTask {

        /**
         * Server page index used by fetchRanks. doInBackground reads it from the page-count map,
         * and it is incremented only after a successful fetch.
         */
        private int times = 0;
        private int position; //当前所加载数据对应的viewpager的页码
        /**
         * True for pull-to-refresh loads. These always fetch a new page instead of reusing the
         * cache, and afterwards they scroll to the first newly added item.
         */
        private boolean refresh = false;
        /**
         * Shadows the activity field with the value fixed at creation. A sex-tab switch while the
         * task runs therefore does not change which cache it reads or writes.
         */
        private int sex = 2;// 性别 1:男 2:女

        /** The adapter bound when this task was created. */
        private PopularGridAdapter boundAdapter = adapter;

        public PopularLoadTask(int position, boolean refresh, int sex) {
            this.position = position;
            this.refresh = refresh;
            this.sex = sex;
            Log.d("BestGirlPopular", "sex:" + sex);
        }

        @Override
        protected final Object doInBackground(Object[] parmas) {
            // Runs off the UI thread. A page that has been fetched at least once and is not being
            // refreshed returns its cached list without a network call. Every other case goes to
            // fetchRanks, including a sex other than 1 or 2, where times stays 0.
            switch (sex) {
            case 1:
                times = boyPageCounts.get(position);
                if (times != 0 && !refresh) {
                    return boyLists.get(position);
                }
                break;
            case 2:
                times = beautyPageCounts.get(position);
                if (times != 0 && !refresh) {
                    return beautyLists.get(position);
                }
                break;
            }
            return fetchRanks();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // The result is either the shared cached list or just the newly fetched page. Below,
            // only its size is used for scrolling, and the adapter is filled from the cache.
            List<UserRank> userRanks = (List<UserRank>)result;
            Log.d("BestGirlPopular", "userRanks:" + userRanks);
            // On a null result the grid is left as it is, and only the loading dialog and the
            // pull-refresh indicator are finished.
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            if (userRanks != null) {

                // onPause nulls gridView, so a task finishing after the activity is paused stops
                // here and leaves the views alone. A task whose adapter has since been replaced
                // also stops here.
                if (adapter == null || gridView == null || adapter != boundAdapter) {
                    return;
                }
                // The adapter is rebuilt from the full cached list, not only the new page, so a
                // refresh keeps earlier pages and shows the new ones after them. The loop holds
                // the list's lock because fetchRanks on another task's thread may be appending to
                // it.
                adapter.clearItems();
                if (sex == 2) {
                    synchronized (beautyLists.get(position)) {
                        for (UserRank rank : beautyLists.get(position)) {
                            adapter.addItem(rank);
                        }
                    }
                    if (refresh) {
                        // Selects the first newly appended rank. For example, with 20 cached ranks
                        // after a fetch of 10, setSelection(20 - 10) selects index 10.
                        gridView.setSelection(beautyLists.get(position).size()-userRanks.size());
                    } else {
                        // A non-refresh load returns to the position saved in onPause, or to 0
                        // after a page change.
                        gridView.setSelection(savedScrollPosition);
                    }
                } else {
                    synchronized (boyLists.get(position)) {
                        for (UserRank rank : boyLists.get(position)) {
                            adapter.addItem(rank);
                        }
                    }
                    if (gridView != null) {
                        if (refresh) {
                            if (sex == 2) {
                                gridView.setSelection(beautyLists.get(position).size()-userRanks.size());
                            } else {
                                gridView.setSelection(boyLists.get(position).size()-userRanks.size());
                            }
                        } else {
                            gridView.setSelection(savedScrollPosition);
                        }
                    }
                }
                // Required because items were changed directly through clearItems and addItem,
                // which do not notify the grid themselves.
                adapter.notifyDataSetChanged();
            }
            // Call onRefreshComplete when the list has been refreshed.
            if (pullRefreshGridView != null) {
                pullRefreshGridView.onRefreshComplete();
            }
            super.onPostExecute(result);
        }

        /**
         * Returns null without calling the server when no network is available, or when the API
         * throws. In both cases the caches and counters stay unchanged, so the same page index is
         * requested again on the next attempt.
         */
        private List fetchRanks() {
            List<UserRank> userRanks = null;
            if (CommonUtils.isNetworkAvailable(context)) {
                try {
                    // Each rank page passes a fixed first argument to getCharmRank, and page 0
                    // uses a different one for each sex. times is sent as the page index. A
                    // position outside 0 to 2 leaves userRanks null.
                    switch (position) {
                    case 0:
                        Log.d("BestGirlPopular", "sex:" + sex);
                        if (sex == 2) {
                            userRanks = ApiService.getCharmRank(7, times, sex);
                        } else {
                            userRanks = ApiService.getCharmRank(6, times, sex);
                        }
                        break;
                    case 1:
                        userRanks = ApiService.getCharmRank(3, times, sex);
                        break;
                    case 2:
                        userRanks = ApiService.getCharmRank(5, times, sex);
                        break;
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    userRanks = null;
                }
                if (userRanks != null) {
                    Log.d("BestGirlPopular", "times:" + times);
                    // Only a successful fetch advances the counter. The first load asks for page 0
                    // and stores a count of 1, so the next refresh asks for page 1 and stores 2.
                    // Any sex other than 2 is written to the boy caches.
                    times++;
                    if (sex == 2) {
                        beautyPageCounts.put(position, times);
                        // Appends while holding the same lock that onPostExecute takes, so the
                        // adapter is not filled from a list that is growing at the same time.
                        synchronized (beautyLists.get(position)) {
                            for (UserRank rank : userRanks) {
                                beautyLists.get(position).add(rank);
                            }
                        }
                    } else {
                        boyPageCounts.put(position, times);
                        synchronized (boyLists.get(position)) {
                            for (UserRank rank : userRanks) {
                                boyLists.get(position).add(rank);
                            }
                        }
                    }
                }
            }
            return userRanks;

        }
    }

    /**
     * OnPageChangeListener 标签的监听事件，滑动的时候，显示出被选中的页面的颜色
     */
    public final class PageChangeListener implements ViewPager.OnPageChangeListener {
        private BestGirlPopular owner = BestGirlPopular.this;

        @Override
        public final void onPageScrollStateChanged(final int state) {
        }

        @Override
        public final void onPageScrolled(final int position, final float positionOffset,
                final int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(final int position) {
            // all is the width of one page-tab slot, since two centring margins plus the cursor
            // width make one third of the screen. On a 720 px screen with a 100 px cursor,
            // cursorStart is 70 and all is 240, so moving from page 0 to page 2 animates the
            // indicator from 0 to 480.
            int all = cursorStart * 2 + cursorWidth;
            Log.i("BestGirlPopular", "MyOnPageChangeListener onPageSelected " + position);
            Animation animation = new TranslateAnimation(
                    currentPage * all, all * position, 0, 0);

            switch (position) {
            case 0:
                charmingTitle.setTextColor(getResources().getColor(
                        R.color.bestgirl_popular_title_selected));
                risingStarTitle.setTextColor(getResources().getColor(
                        R.color.bestgirl_popular_title_normal));
                richTitle.setTextColor(getResources().getColor(
                        R.color.bestgirl_popular_title_normal));
                break;
            case 1:
                charmingTitle.setTextColor(getResources().getColor(
                        R.color.bestgirl_popular_title_normal));
                risingStarTitle.setTextColor(getResources().getColor(
                        R.color.bestgirl_popular_title_selected));
                richTitle.setTextColor(getResources().getColor(
                        R.color.bestgirl_popular_title_normal));
                break;
            case 2:
                charmingTitle.setTextColor(getResources().getColor(
                        R.color.bestgirl_popular_title_normal));
                risingStarTitle.setTextColor(getResources().getColor(
                        R.color.bestgirl_popular_title_normal));
                richTitle.setTextColor(getResources().getColor(
                        R.color.bestgirl_popular_title_selected));
                break;

            default:
                break;
            }

            // Updated only after the animation is built, because the animation's start x depends
            // on the previous page.
            currentPage = position;
            animation.setFillAfter(true);
            animation.setDuration(300);
            indicatorImage.startAnimation(animation);
            // Every page selection reloads through loadRanking, which also gives that page's grid
            // a new adapter.
            savedScrollPosition = 0;
            loadRanking(currentPage, sex);

        }

    }

    /**
     * 标签适配器
     */
    public final class TabPagerAdapter extends PagerAdapter {
        private List pages;// 标签页
        private BestGirlPopular owner = BestGirlPopular.this;

        /**
         * Only detaches the view. The same three views stay in pages, and instantiateItem adds
         * them back when needed.
         */
        @Override
        public final void destroyItem(final View container, final int position,
                final Object object) {
            ((ViewPager)container).removeView((View)pages.get(position));

        }

        @Override
        public final void finishUpdate(final View container) {
        }

        public TabPagerAdapter(List list) {
            this.pages = list;
        }

        @Override
        public final int getCount() {
            return pages.size();
        }

        /**
         * Each page view is its own key, which isViewFromObject compares by identity. The modulo
         * maps any position onto the three stored views.
         */
        @Override
        public final Object instantiateItem(final View container, final int position) {
            if (position < 3) {
                ((ViewPager)container).addView((View)pages.get(position % 3), 0);
            }

            return pages.get(position % 3);

        }

        @Override
        public final boolean isViewFromObject(final View view,
                final Object object) {
            return view == object;
        }

        @Override
        public final void restoreState(final Parcelable state,
                final ClassLoader loader) {
        }

        /**
         * Returning null means the adapter keeps no state of its own across a save and restore.
         */
        @Override
        public final Parcelable saveState() {
            return null;
        }

        @Override
        public final void startUpdate(final View container) {
        }

    }

    /**
     * Binds the given page's grid to a new adapter and starts a non-refresh load for it. adapter
     * is replaced before the task is created, so the new task captures it, and any older task
     * still running finds a different adapter and drops its result. Positions other than 1 and 2
     * use the first page's grid.
     */
    private void loadRanking(int position, int sex) {

            switch (position) {
            case 0:
                pullRefreshGridView = (PullToRefreshGridView)firstPage
                        .findViewById(R.id.pull_refresh_grid);
                break;
            case 1:
                pullRefreshGridView = (PullToRefreshGridView)secondPage
                        .findViewById(R.id.pull_refresh_grid);
                break;
            case 2:
                pullRefreshGridView = (PullToRefreshGridView)thirdPage
                        .findViewById(R.id.pull_refresh_grid);
                break;
            default:
                pullRefreshGridView = (PullToRefreshGridView)firstPage
                        .findViewById(R.id.pull_refresh_grid);
                break;
            }

            Log.d("BestGirlPopular", "currentPagerItem:" + position);

            gridView = (GridView)pullRefreshGridView.getRefreshableView();
            gridView.setVisibility(View.VISIBLE);
            adapter = new PopularGridAdapter(context, imageLoader, position, sex);
            gridView.setAdapter(adapter);

            // The refresh listener receives the page and sex fixed at this call. A later sex
            // switch calls loadRanking again, which installs a new listener.
            pullRefreshGridView
                    .setOnRefreshListener(new PopularRefreshListener(this, position, sex));

            // 执行加载任务
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                // doInBackground does not read the execute argument.
                new PopularLoadTask(position, false, sex)
                        .execute("0");
    }

    /**
     * 初始化控件的方法
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bestgirl_popular);
        Log.d("BestGirlPopular", "onCreate");

        app = (BestGirlApp)this.getApplication();
        context = this;      

       
        Log.d("browse", "" + browseFlag);

        // Create the image loader.
        imageLoader = BestGirlApp.createImageLoader(context, 154, 154);

        // Placeholder shown while an image loads. SexTabClickListener swaps it for the male
        // placeholder when the boy tab is chosen.
        imageLoader.setLoadingImage(R.drawable.bestgirl_user_edit_portrait);

         // 初始化加载动画
         loadingDialog = new Dialog(context,
         R.style.bestgirl_dialog);
         LayoutInflater inflater =
         getLayoutInflater();
         View progressDialogView = inflater.inflate(R.layout.bestgirl_progressdialog,null);
        //按照规则显示progressdialog
         TextView loadingTextView = (TextView) progressDialogView.findViewById(R.id.message);
         loadingTextView.setText(R.string.loading);
         // The dialog content is at least 80% of the screen width stored by BestGirlMain.
         progressDialogView.setMinimumWidth((int)(BestGirlMain.screenWidth*0.8));
         loadingDialog.setContentView(progressDialogView);
         // Back can hide the dialog while the task keeps running, which is why onPostExecute
         // dismisses it only if it is still showing.
         loadingDialog.setCancelable(true);


        beautyTitle = (TextView)this.findViewById(R.id.title_beauty);
        boyTitle = (TextView)this.findViewById(R.id.title_boy);
        // Sex tab 0 selects beauty (sex 2), and sex tab 1 selects boy (sex 1).
        beautyTitle.setOnClickListener(new SexTabClickListener(0));
        boyTitle.setOnClickListener(new SexTabClickListener(1));

        LayoutInflater mInflater = this.getLayoutInflater();
        tabContent = (LinearLayout)this.findViewById(R.id.tab_content);
        subListView = mInflater.inflate(R.layout.bestgirl_popular_sublist,
                null);
        tabContent.addView(subListView);
        // All three pages inflate the same grid layout. loadRanking tells their grids apart only
        // by which page view it searches.
        firstPage = mInflater.inflate(R.layout.bestgirl_popular_gridview,
                null);
        secondPage = mInflater.inflate(
                R.layout.bestgirl_popular_gridview, null);
        thirdPage = mInflater.inflate(R.layout.bestgirl_popular_gridview,
                null);

        // Notification ids 0 and 8–10 open the beauty tab, and 11–13 open the boy tab with its own
        // indicator image. Other ids keep the field defaults with the beauty indicator.
        switch (BestGirlTabActivity.notificationMsgId) {
            case 0:
            case 8:
            case 9:
            case 10:
                cursorOffset = 0;
                activeIndicator = (ImageView)this.findViewById(R.id.sk_image);
                sex = 2;
                tabIndex = 0;
                break;

            case 11:
            case 12:
            case 13:
                cursorOffset = 0;
                beautyTitle.setTextColor(getResources().getColor(
                        R.color.bestgirl_popular_title_normal));
                boyTitle.setTextColor(getResources().getColor(
                        R.color.bestgirl_popular_title_selected));
                activeIndicator = (ImageView)this.findViewById(R.id.sk_image2);
                activeIndicator.setVisibility(View.VISIBLE);
                this.findViewById(R.id.sk_image).setVisibility(
                        View.GONE);
                tabIndex = 1;
                sex = 1;
                break;
            default:
                activeIndicator = (ImageView)this.findViewById(R.id.sk_image);
                break;
        }

        // indicatorImage, found inside tabContent, is the page-tab cursor that onPageSelected
        // moves. activeIndicator is the image that sex-tab clicks animate.
        indicatorImage = (ImageView)tabContent.findViewById(R.id.sk_image);

        BitmapFactory.Options option = new BitmapFactory.Options();

        // Decoding bounds only fills outWidth without allocating the bitmap, and the width is all
        // the cursor needs.
        option.inJustDecodeBounds = true;

        CommonUtils.decodeRaw(this, R.drawable.bestgirl_title_focus, option);

        cursorWidth = option.outWidth;

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Centres the cursor in the first third of the screen. For example, a 1080 px screen with
        // a 120 px cursor gives (360 - 120) / 2 = 120.
        cursorStart = (metrics.widthPixels / 3 - cursorWidth) / 2;


        Matrix matrix = new Matrix();

        matrix.postTranslate(cursorStart, 0);

        // The matrix places the cursor in the first slot once. Later moves use TranslateAnimation
        // with fill-after and leave this matrix unchanged.
        indicatorImage.setImageMatrix(matrix);

        pageViews = new ArrayList();

        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);

        viewPager = (ViewPager)tabContent.findViewById(R.id.vPager);
        charmingTitle = (TextView)tabContent.findViewById(R.id.title_charming);
        risingStarTitle = (TextView)tabContent
                .findViewById(R.id.title_risingStar);
        richTitle = (TextView)tabContent.findViewById(R.id.title_rich);
        charmingTitle.setOnClickListener(new PageTabClickListener(0));
        risingStarTitle.setOnClickListener(new PageTabClickListener(1));
        richTitle.setOnClickListener(new PageTabClickListener(2));

        viewPager.setAdapter(new TabPagerAdapter(pageViews));

        viewPager.setOnPageChangeListener(new PageChangeListener());

        initMaps();
    }

    @Override
    protected void onDestroy() {
        Log.i("BestGirlPopular", "onDestroy");
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        Log.i("BestGirlPopular", "onPause");
        super.onPause();

        // Stops the image loader's background work while the activity is hidden. onResume restarts
        // it through the same adapter.
        if (adapter != null) {
            adapter.pauseLoading();
        }

        // Umeng analytics session tracking, paired with the onResume call.
        MobclickAgent.onPause(context);

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getResources().getString(
                    R.string.loading));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new PopularCancelListener(this));
        }

        progressDialog.dismiss();

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (gridView != null) {
            // Read before the grid reference is dropped below, so the next non-refresh load can
            // scroll back to it.
            savedScrollPosition = gridView.getFirstVisiblePosition();
        }

        if (pullRefreshGridView != null) {
            pullRefreshGridView = null;
        }

        if (gridView != null) {
            // With the adapter detached and the field nulled, the grid stays empty until the next
            // loadRanking binds it again.
            gridView.setAdapter(null);
            gridView= null;
        }

        cachedItems.clear();
    }

    @Override
    protected void onResume() {

        super.onResume();
        Log.e("BestGirlPopular", "onResume");

        // adapter still refers to the last adapter loadRanking created, even though onPause
        // released its grid.
        if (adapter != null) {
            adapter.resumeLoading();
        }

        MobclickAgent.onResume(context);

        // Ids 8–13 pick a rank page. A page change loads that page through onPageSelected.
        int pageBefore = viewPager.getCurrentItem();
        switch (BestGirlTabActivity.notificationMsgId) {
            case 8:
            case 11:
                viewPager.setCurrentItem(0);
                break;
            case 9:
            case 12:
                viewPager.setCurrentItem(1);
                break;
            case 10:
            case 13:
                viewPager.setCurrentItem(2);
                break;
        }
        Log.e("BestGirlPopular", "BestGirlTabActivity.NOTIFICATION_MSG_ID:" + BestGirlTabActivity.notificationMsgId);
        // When the page did not change, the current page is reloaded directly, because the grid
        // and adapter were released in onPause.
        if (viewPager.getCurrentItem() == pageBefore) {
            Log.e("BestGirlPopular", "mPager_sub.getCurrentItem():" + viewPager.getCurrentItem() + " sex:" + sex);
            loadRanking(viewPager.getCurrentItem(), sex);
        }
        // Cleared after use so that later resumes without a new notification do not jump pages
        // again.
        BestGirlTabActivity.notificationMsgId = 0;
    }

    public final class PageTabClickListener implements View.OnClickListener {
        private int index = 0;// 页卡标志
        private BestGirlPopular owner = BestGirlPopular.this;

        public PageTabClickListener(final int i) {
            index = i;
        }

        @Override
        public final void onClick(final View v) {
            // Changing the item makes the pager call onPageSelected, which moves the cursor and
            // loads the page.
            viewPager.setCurrentItem(index);
        }

    }

    public final class SexTabClickListener implements View.OnClickListener {
        private BestGirlPopular owner = BestGirlPopular.this;
        private int index = 0;// 页卡标志

        public SexTabClickListener(final int i) {
            index = i;
        }

        @Override
        public final void onClick(final View v) {
            // Clicking the sex tab that is already selected is ignored, so cursorOffset only moves
            // on a real switch.
            if (index != tabIndex) {
                if (index == 0) {
                    tabIndex = 0;
                    sex = 2;
                    imageLoader.setLoadingImage(R.drawable.bestgirl_user_edit_portrait);
                    // Only the first two page titles depend on sex; the third keeps its title.
                    charmingTitle.setText("魅力榜");
                    risingStarTitle.setText("新秀榜");
                } else {
                    tabIndex = 1;
                    sex = 1;
                    imageLoader.setLoadingImage(R.drawable.bestgirl_user_edit_portrait_male);
                    charmingTitle.setText("亲和榜");
                    risingStarTitle.setText("新人榜");
                }

                Animation animation;

                if (index == 0) {
                    // The sex indicator moves half a screen per switch. With a 720 px screen,
                    // switching to boy animates from 0 to 360, and switching back animates from
                    // 360 to 0.
                    animation = new TranslateAnimation(cursorOffset,
                            cursorOffset - BestGirlMain.screenWidth / 2, 0, 0);
                    cursorOffset = cursorOffset - BestGirlMain.screenWidth / 2;
                } else {
                    animation = new TranslateAnimation(cursorOffset,
                            cursorOffset + BestGirlMain.screenWidth / 2, 0, 0);
                    cursorOffset = cursorOffset + BestGirlMain.screenWidth / 2;
                }
                switch (index) {
                case 0:
                    beautyTitle.setTextColor(getResources().getColor(
                            R.color.bestgirl_popular_title_selected));
                    boyTitle.setTextColor(getResources().getColor(
                            R.color.bestgirl_popular_title_normal));
                    break;
                case 1:
                    beautyTitle.setTextColor(getResources().getColor(
                            R.color.bestgirl_popular_title_normal));
                    boyTitle.setTextColor(getResources().getColor(
                            R.color.bestgirl_popular_title_selected));
                    break;

                default:
                    break;
                }

                animation.setFillAfter(true);
                animation.setDuration(300);
                activeIndicator.startAnimation(animation);

                // Reloads the current page for the new sex. savedScrollPosition is not reset here,
                // so the new list opens at whatever position it last held.
                loadRanking(viewPager.getCurrentItem(), sex);


            }

        }

    }

    /**
     * Grid adapter for one rank page and sex, created anew by each loadRanking call.
     * PopularLoadTask fills its items from the shared cache.
     */
    final class PopularGridAdapter extends BaseAdapter {

        final BestGirlPopular outer = BestGirlPopular.this;

        /**
         * Cell image height, computed by CommonUtils.getScaledWidth from 154, the same base size
         * passed to createImageLoader.
         */
        private float itemHeight;
        private Context context;

        private ImageResizer imageLoader;
        private List items = new ArrayList();

        private Resources resources = Resources.getSystem();

        /**
         * Used only to pick the icon drawn beside the rank number. Page 0 picks a different icon
         * when sex is not 2.
         */
        private int rankType = 0; // 排行 0 魅力 1 新秀 2 富豪
        private int sex = 0;

        public PopularGridAdapter(final Context context,
                final ImageResizer imageLoader, int rankType, int sex) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.rankType = rankType;
            this.sex = sex;
            itemHeight = CommonUtils.getScaledWidth(BestGirlPopular.this.context, 154);
        }

        public final void clearItems() {
            this.items.clear();
        }

        public final void addItem(UserRank rank) {
            items.add(rank);
        }

        private UserRank getRankItem(final int position) {
            return (UserRank)items.get(position);
        }

        public final void pauseLoading() {
            imageLoader.setPauseWork(true);
        }

        public final void resumeLoading() {
            imageLoader.setPauseWork(false);
        }

        @Override
        public final int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(final int position) {
            return getRankItem(position);
        }

        @Override
        public final long getItemId(final int position) {
            return position;
        }

        /**
         * New cells are built in code: a full-width image of itemHeight, a top-left row with the
         * rank-type icon and the rank number, and a hidden top-right badge. The holder keeps the
         * image, label and badge, so reused cells only rebind those three. The rank-type icon is
         * fixed when a cell is built.
         */
        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            FrameLayout frameLayout = null;
            Log.d("BestGirlPopular", "position:" + position);
            final UserRank item = getRankItem(position);
            if (convertView == null) {
                frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(new AbsListView.LayoutParams(
                        new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)));

                ImageView image = new ImageView(context);
                image.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, (int) itemHeight));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout textLayout = new LinearLayout(context);
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams textContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textContentParams.gravity = Gravity.CENTER_VERTICAL;
                textLayout.setLayoutParams(new AbsListView.LayoutParams(textLayoutParams));
                textLayout.setGravity(Gravity.TOP | Gravity.LEFT);

                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(textContentParams);
                switch (rankType) {
                    case 0:
                        if (sex == 2)
                            imageView.setBackgroundResource(R.drawable.bestgirl_popular_charming_icon);
                        else
                            imageView.setBackgroundResource(R.drawable.bestgirl_popular_kind_icon);
                        break;
                    case 1:
                        imageView.setBackgroundResource(R.drawable.bestgirl_popular_risingstar_icon);
                        break;
                    case 2:
                        imageView.setBackgroundResource(R.drawable.bestgirl_popular_rich_icon);
                        break;
                    default:
                        imageView.setBackgroundResource(R.drawable.bestgirl_popular_charming_icon);
                        break;
                }

                TextView text = new TextView(context);
                text.setLayoutParams(textContentParams);
                textLayout.addView(imageView);
                imageView.setPadding(3, 0, 0, 0);
                text.setPadding(10, 0, 0, 0);
                text.setTextSize(12);
                text.setTextColor(getResources().getColor(R.color.bestgirl_popular_text));
                textLayout.addView(text);

                frameLayout.addView(image);
                frameLayout.addView(textLayout);
                LinearLayout newImageLayout = new LinearLayout(context);
                newImageLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                newImageLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
                ImageView newImageView = new ImageView(context);
                newImageView.setPadding(0, 0, 3, 0);
                newImageLayout.addView(newImageView);
                newImageLayout.setVisibility(View.GONE);

                frameLayout.addView(newImageLayout);
                // A score of 1 shows the corner badge. It is set again on every bind below.
                if (item.getScore() == 1) {
                    newImageLayout.setVisibility(View.VISIBLE);
                } else {
                    newImageLayout.setVisibility(View.GONE);
                }

                ViewHolder holder = new ViewHolder();
                holder.image = image;
                holder.label = text;
                holder.badge = newImageLayout;

                frameLayout.setTag(holder);
            } else {
                frameLayout = (FrameLayout) convertView;
            }

            ViewHolder holder = (ViewHolder) frameLayout.getTag();
            // The label shows the rank number from the server, not the list position.
            holder.label.setText(Integer.toString(item.getRankNumber()));
            holder.badge.setVisibility(item.getScore() == 1 ? View.VISIBLE : View.GONE);

            final String imageUrl = item.getImg();
            // Load the image into the ImageView
            holder.image.setTag(imageUrl);
            // A new click listener on every bind ties the cell to the rank it shows now, which
            // matters for reused cells.
            holder.image.setOnClickListener(new PopularItemClickListener(this, item));
            imageLoader.loadImage(imageUrl, holder.image, null, false);

            frameLayout.setTag(holder);

            return frameLayout;
        }
    }

    /**
     * The Class ViewHolder is used to store the child views in the list items.
     */
    private static final class ViewHolder {

        /** The image. */
        ImageView image;

        /** The text. */
        TextView label;

        /** The corner badge. */
        LinearLayout badge;


    }

}
