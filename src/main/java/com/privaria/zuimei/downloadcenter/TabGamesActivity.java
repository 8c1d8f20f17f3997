/*
 * Hosts a swipeable set of pages: a two-column games grid, an activities list and, when the
 * config_recommend_on integer is 1, a recommendation list, with a cursor image that slides under
 * the selected tab. onCreate() picks the layout and tab count and builds the pages and tab
 * listeners. It then calls initViews(), which creates the page columns, and loadGames(), which
 * starts the fetch. Fetched games in gameList are appended to the grid by addItemsToLayout() and
 * copied to a local database by saveGamesToDb(); when no local IP address is found,
 * addItemsToLayout(true) reads that copy back instead. Selecting the activities page for the first
 * time starts a separate fetch, and onResume() resets each game button's open or download label
 * from the installed packages.
 */
package com.privaria.zuimei.downloadcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.easyplay.bean.rom.Application;
import com.privaria.zuimei.FileDownloader;
import com.privaria.zuimei.IpAddressUtil;
import com.privaria.zuimei.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

 public class TabGamesActivity extends Activity {
   private ViewPager pager;
   private List<View> pageViews;
   private TextView newGamesTab;
   private TextView activitiesTab;
   private TextView recommendTab;
   private ImageView cursorImage;
   private View gamesPage;
   private View activitiesPage;
   private View recommendPage;
   LinearLayout gamesContainer;
   LinearLayout activitiesContainer;
   LazyScrollViewVertical gamesScrollView;
   private LazyScrollViewVertical activitiesScrollView;
   /**
    * Number of tab slots the screen width is split into for the cursor, and the modulus
    * TabPagerAdapter uses; onCreate raises it to 3 when the recommend page is on.
    */
   private static int columnCount = 2;
   static int selectedPosition;
   /**
    * Left margin that centres the cursor image inside one tab slot; computed in onCreate.
    */
   private int cursorOffset = 0;
   private int cursorWidth;
   /**
    * Index of the last selected page; onPageSelected reads it as the cursor's starting slot, and
    * onLoadFinished shows its failure toast only while this is 0.
    */
   int currentPage = 0;
   private AppListPager pendingList;
   private DownloadDatabase gameDb;
   private int startPage = 1;
   /**
    * Footer of the games page; addItemsToLayout sets it GONE once gameList reports finished and
    * INVISIBLE otherwise.
    */
   View refreshLayout = null;
   private RecommendAdapter recommendAdapter = null;
   private boolean recommendEnabled = false;
   FileDownloader fileDownloader;
   String currentUrl;
   ProgressDialog progressDialog;
   // messages for the download confirmation dialog
   final int[] confirmMessageIds = new int[] { R.string.confirm_download };
   final String[] apiUrls = new String[] {
     "https://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box"
   };

   private LazyScrollViewVertical.OnScrollListener scrollListener =
     new ScrollListener(this);
 
   private Handler refreshHandler = new TabGamesHandler(this);
 
   private View.OnClickListener itemClickListener =
     new FlowClickListener(this);
   
   private View.OnClickListener downloadButtonListener = 
     new DownloadButtonListener(this);

   View.OnTouchListener itemTouchListener = new NoOpTouchListener(this);
   
   ProgressDialog loadingDialog;
   
   Handler messageHandler = new TabGamesMessageHandler(this);

   /**
    * Set to true just before the activities thread starts, so repeated selections of page 1 do not
    * start a second one.
    */
   boolean activitiesLoading = false;
   
   /**
    * Stays null until activities arrive; onPageSelected treats null as "not loaded yet" and
    * showActivities() builds the page from it.
    */
   List activityList;
   
   private Handler dataHandler = new TabGamesHandler2(this);
   
   /**
    * Static, so it outlives any single instance; onDestroy sets it back to null.
    */
   static AppListPager activeList;
   
   View.OnClickListener activityItemClickListener =
    new ActivityItemClickListener(this);

   @Override
   protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);

     // A value of 1 adds the third page and sets columnCount to 3, so the cursor spacing and the
     // pager's modulus cover three tabs.
     int recommendConfig = getResources().getInteger(R.integer.config_recommend_on);
     if (recommendConfig == 1) {
       recommendEnabled = true;
       columnCount = 3;
     }
     
     if (recommendEnabled) {
       setContentView(R.layout.games_main_view_withrecommend);
     } else {
       setContentView(R.layout.games_main_view);       
     }

     // Created before any view work, because loadGames(), addItemsToLayout() and onResume() all
     // read gameList.
     gameList = new AppListPager(startPage, 20);
     pendingList = new AppListPager();
     gameDb = new DownloadDatabase(this, "gamelist0.db");
     
     pager = (ViewPager) findViewById(R.id.vPager);
     pageViews = new ArrayList<View>();
     LayoutInflater mli = getLayoutInflater();
     gamesPage = mli.inflate(R.layout.game_recommend_list, null);
     activitiesPage = mli.inflate(R.layout.game_recommend_list, null);
     if (recommendEnabled) {
       recommendPage = mli.inflate(R.layout.recommend, null);
     }
     cursorImage = (ImageView) findViewById(R.id.cursor);
     BitmapFactory.Options opts = new BitmapFactory.Options();
     // Decodes only the bounds, which yields the cursor drawable's pixel width without allocating
     // a bitmap; the stream is closed in finally and a close error is ignored.
     opts.inJustDecodeBounds = true;
     InputStream cursorStream = getResources().openRawResource(R.drawable.downloadcenter_title_focus);
     try {
       BitmapFactory.decodeStream(cursorStream, null, opts);
     } finally {
       try {
         cursorStream.close();
       } catch (IOException e) {
       }
     }
     cursorWidth = opts.outWidth;
     
     DisplayMetrics dm = new DisplayMetrics();
     getWindowManager().getDefaultDisplay().getMetrics(dm);
     int screenW = dm.widthPixels;
     // Example: a 720-pixel screen with 2 slots and a 120-pixel cursor gives (360 - 120) / 2 =
     // 120; with 3 slots it gives (240 - 120) / 2 = 60.
     cursorOffset = (screenW / columnCount - cursorWidth) / 2;
     Matrix cursorMatrix = new Matrix();
     cursorMatrix.postTranslate(cursorOffset, 0);
     cursorImage.setImageMatrix(cursorMatrix);
     // The order of the pages fixes their indices (0 games, 1 activities, 2 recommend), and
     // TabClickListener and onPageSelected depend on these indices.
     pageViews.add(gamesPage);
     pageViews.add(activitiesPage);
     if (recommendEnabled) {
       pageViews.add(recommendPage);
     }

     pager.setAdapter(new TabPagerAdapter(pageViews));
     pager.setCurrentItem(0);
     pager.setOnPageChangeListener(new TabPageChangeListener());
     
     newGamesTab = (TextView) findViewById(R.id.game_new);
     activitiesTab = (TextView) findViewById(R.id.game_activities);
     if (recommendEnabled) {
       recommendTab = (TextView) findViewById(R.id.recommend);
     }
     newGamesTab.setOnClickListener(new TabClickListener(0));
     activitiesTab.setOnClickListener(new TabClickListener(1));
     if (recommendEnabled) {
       recommendTab.setOnClickListener(new TabClickListener(2));
     }
     
     // Must run before loadGames(), which uses refreshLayout and may call addItemsToLayout(), and
     // both need the views and columns set up here.
     initViews();
     
     loadGames();
   }

   // This list holds Application elements; addItemsToLayout() shows them on the screen.
   AppListPager gameList = null;
   
   /**
    * A null button is skipped; onResume passes null for games whose tile has not been added yet.
    */
   private void updateButton(Button button, int index) {
     if (button != null) {
       if (isInstalled(index)) {
         button.setText(R.string.download_manager_button_open);
       } else {
         button.setText(R.string.download_manager_button_download);
       }
     }
   }
   
   /**
    * Builds the spinner dialog once and reuses it afterwards; true shows it and false dismisses
    * it.
    */
   private void showLoading(boolean plz) {
     if (loadingDialog == null) {
       loadingDialog = new ProgressDialog(this);
       loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
       loadingDialog.setMessage(getResources().getString(R.string.loading));
       loadingDialog.setIndeterminate(false);
       loadingDialog.setCancelable(true);
       loadingDialog.setOnCancelListener(
         new DismissOnCancelListener(this));
     }
     if (plz) {
       loadingDialog.show();
     } else {
       loadingDialog.dismiss();
     }
   }
   
   private boolean isInstalled(int index) {
     return isPackageInstalled(gameList.getPackageName(index));
   }

   /**
    * The lookup throws NameNotFoundException for a package that is absent; any package the lookup
    * finds counts as installed.
    */
   private boolean isPackageInstalled(String packageName) {
     PackageManager pkmgr = getPackageManager();
     boolean installed = true;
     try {
       pkmgr.getPackageInfo(packageName,
           PackageManager.GET_ACTIVITIES);
     } catch (PackageManager.NameNotFoundException e) {
       installed = false;
     }
     return installed;
   }
   
   private void initViews() {
     
     int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
     // Each game column takes half the window width.
     int columnWidth = windowWidth / 2;
     
     gamesScrollView = (LazyScrollViewVertical) ((LinearLayout) gamesPage).findViewById(
       R.id.game_scroll_view);
     refreshLayout = ((LinearLayout) gamesPage).findViewById(
       R.id.localrefreshlayout);
     gamesContainer = (LinearLayout) ((LinearLayout) gamesPage).findViewById(
       R.id.game_container_layout);
     gamesScrollView.initChild();
     gamesScrollView.setListener(scrollListener);
     // Fills the container as column, divider, column, so the columns are children 0 and 2;
     // addItemsToLayout and onResume reach them through getChildAt(column * 2).
     for (int i = 0; i < 2; i++) {
       if (i > 0) {
         LinearLayout divider = new LinearLayout(this);
         LinearLayout.LayoutParams dp = new LinearLayout.LayoutParams(
               1, LinearLayout.LayoutParams.FILL_PARENT);
         divider.setBackgroundColor(-4079167);
         divider.setLayoutParams(dp);
         gamesContainer.addView(divider);
       }
       LinearLayout column = new LinearLayout(this);
       LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
         columnWidth,
         LinearLayout.LayoutParams.WRAP_CONTENT);
       column.setOrientation(LinearLayout.VERTICAL);
       column.setLayoutParams(par);
       gamesContainer.addView(column);
     }
     
     ((LinearLayout) gamesPage).findViewById(R.id.
       game_page_layout);
     
     activitiesScrollView = (LazyScrollViewVertical) ((LinearLayout) activitiesPage).findViewById(
        R.id.game_scroll_view);
     activitiesContainer = (LinearLayout) ((LinearLayout) activitiesPage).findViewById(
         R.id.game_container_layout);
     activitiesScrollView.initChild();
     activitiesScrollView.setListener(scrollListener);
     // The activities page gets one full-width column as child 0, which showActivities() clears
     // and refills.
     for (int i = 0; i <= 0; i++) {
       LinearLayout column = new LinearLayout(this);
       LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
         windowWidth,
         LinearLayout.LayoutParams.WRAP_CONTENT);
       column.setOrientation(LinearLayout.VERTICAL);
       column.setLayoutParams(par);
       activitiesContainer.addView(column);
     }
     if (recommendEnabled) {
       recommendListView = (ListView) recommendPage.findViewById(R.id.list);
       recommendAdapter = new RecommendAdapter(this, getLayoutInflater());
       recommendListView.setAdapter(recommendAdapter);
       // When the recommend page is on, this also sets apkSavePath, a fixed tmp.apk path under the
       // external storage directory.
       apkSavePath = Environment.getExternalStorageDirectory() + "/zuimei/tmp.apk";
       recommendListView.setOnItemClickListener(new ItemClickListener(this));
     }

   }
   
   /**
    * Appends tiles only for the entries past those already shown, so a later call with a longer
    * list adds just the new ones. Entry i goes to column i % 2. Example: with 3 tiles on the left,
    * 2 on the right and 9 entries, entries 5 and 7 go right and 6 and 8 go left.
    */
   final void addItemsToLayout(boolean forLocal) {
     LinearLayout layout = gamesContainer;
     refreshLayout.setVisibility(gameList.isFinished() ? View.GONE : View.INVISIBLE);
     LinearLayout[] columns = new LinearLayout[2];
     int total = 0;
     for (int i = 0; i < 2; i++) {
       columns[i] = (LinearLayout)layout.getChildAt(i * 2);
       total += columns[i].getChildCount();
     }
     View v;
     AppListPager pager;
     if (!forLocal) {
       pager = gameList;
     } else {
       // Offline path: builds a temporary pager from every database row. Cursor columns 1 to 5
       // follow the argument order of insertRecord in saveGamesToDb.
       Cursor c = gameDb.queryAll();
       pager = new AppListPager(startPage, -1);
       if (c.moveToFirst()) {
         do {
           Application a = new Application();
           a.setAppName(c.getString(2));
           a.setDownloadUrl(c.getString(3));
           a.setPackageName(c.getString(1));
           a.setSize(c.getString(5));
           a.setIcon(c.getString(4));
           pager.apps.add(a);
           c.getString(2);
         } while (c.moveToNext());
       }
       c.close();
     }
     Log.e("", "AddItemsToLayout :" + pager.getCount());
     for (int i = total; i < pager.getCount(); i++) {
       int column = i % 2;
       v = getLayoutInflater().inflate(R.layout.game_grid_item,
         null);
       GameItemHolder holder = new GameItemHolder(v);
       v.setTag(holder);
       holder.getTitleView().setText(pager.getAppName(i));
       holder.getSizeView().setText("大小：" + pager.getAppSize(i) + "M");
       Button button = holder.getButton();
       button.setBackgroundResource(R.drawable.download_btn);
       button.setText(isPackageInstalled(pager.getPackageName(i))
         ? R.string.download_manager_button_open : R.string.download_manager_button_download);
       // Stores the entry index on the button, so the one shared listener can tell which entry was
       // tapped.
       button.setTag(i);
       button.setOnClickListener(downloadButtonListener);
       FlowViewVertical img = holder.getImageView();
       img.setOnTouchListener(itemTouchListener);
       img.setOnClickListener(itemClickListener);
       // Receives the column index and the 1-based row this tile will take in that column.
       img.setImageWidth(column);
       img.setImageHeight(columns[column].getChildCount() + 1);
       img.setId(i);
       img.withHandler(refreshHandler);
       // The icon cache entry is named after the package, which keeps one cached icon per game.
       DownloadConfig config = new DownloadConfig();
       config.setPosition(i);
       config.setUrl(pager.getIconUrl(i));
       config.resetIconSize();
       config.setLabel("online");
       config.setFileName(pager.getPackageName(i));
       img.setCacheSource(config);
       img.scaleToScreenWidth();
       img.load();
       columns[column].addView(v);
       v.measure(0, 0);
       v.getMeasuredHeight();
     }
   }
   
   /**
    * Writes a copy only while the list holds 20 games or fewer. The table is reset first, so
    * afterwards it matches gameList instead of collecting rows.
    */
   final void saveGamesToDb() {
     if (gameList.getCount() <= 20) {
       gameDb.reset();
       
       for (int i = 0; i < gameList.getCount(); i++) {
         String packageName = gameList.getPackageName(i);
         String appName = gameList.getAppName(i);
         String downloadUrl = gameList.getDownloadUrl(i);
         String icon = ((Application)gameList.apps.get(i)).getIcon();
         String size = gameList.getAppSize(i);
         gameDb.insertRecord(packageName, appName, downloadUrl, icon, size);
       }
     }
   }
   
   final void loadGames() {
     // A null local address counts as offline.
     String ipaddr = IpAddressUtil.getLocalIpAddress();
     if (ipaddr == null) {
       // Offline: shows the games saved in the database only if nothing has been loaded, then
       // posts message 2 after 200 ms, the same code onLoadFinished posts.
       if (gameList.getCount() == 0) {
         addItemsToLayout(true);
       }
       Toast.makeText(this, R.string.error_cannot_access_net,
         5).show();
       refreshLayout.setVisibility(View.INVISIBLE);
       Message msg = messageHandler.obtainMessage(
         2, 
         0, 0);
       messageHandler.sendMessageDelayed(msg, 200);
     } else {
       // The spinner is shown only for the first load; later loads rely on the footer.
       if (gameList.getCount() == 0) {
         showLoading(true);
       }
       (new LoadDataThread(this)).start();
     }
   }

   // Asks for confirmation; both dialog buttons go to the same listener.
   static void showConfirmDownloadDialog(TabGamesActivity activity, int index) {
     DownloadStarter action = new DownloadStarter(activity, index);
     String title = activity.getString(R.string.confirm_download_title);
     String message = activity.getString(activity.confirmMessageIds[index]);
     ConfirmClickListener listener = new ConfirmClickListener(activity, action);
     new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
       .setMessage(message).setPositiveButton(android.R.string.ok, listener)
       .setNegativeButton(android.R.string.cancel, listener).create().show();
   }

   // Called when loading the game list ends; result 1 means success.
   static void onLoadFinished(TabGamesActivity activity, int type, int result) {
     // Does nothing once the activity is finishing. On success it appends the new games and saves
     // a copy; on failure it toasts only on the games page. Either way it posts message 2 with the
     // type and result after 200 ms.
     if (!activity.isFinishing()) {
       activity.showLoading(false);
       if (result == 1) {
         Log.i(TAG, "Load success loadall? = " + activity.gameList.isFinished()
           + " type = " + type + " size=" + activity.gameList.getCount());
         activity.addItemsToLayout(false);
         activity.saveGamesToDb();
       } else {
         Log.i(TAG, "Load failed type = " + type + "  size=" + activity.gameList.getCount());
         if (activity.currentPage == 0) {
           Toast.makeText(activity, R.string.load_failed, 5).show();
         }
         activity.refreshLayout.setVisibility(View.INVISIBLE);
       }
       Message msg = activity.messageHandler.obtainMessage(2, type, result);
       activity.messageHandler.sendMessageDelayed(msg, 200);
     }
   }

   static void setLoadingVisible(TabGamesActivity activity, boolean show) {
     activity.showLoading(show);
   }

   static void showToast(TabGamesActivity activity, String text) {
     Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
   }

   static boolean isGameInstalled(TabGamesActivity activity, int index) {
     return activity.isInstalled(index);
   }

   // Rebuilds the activities page from activityList.
   static void showActivities(TabGamesActivity activity) {
     // Clears column 0 first, so calling this again rebuilds the list instead of adding
     // duplicates.
     LinearLayout column = (LinearLayout) activity.activitiesContainer.getChildAt(0);
     column.removeAllViews();
     if (activity.activityList != null && activity.activityList.size() > 0) {
       for (int i = 0; i < activity.activityList.size(); i++) {
         com.privaria.easyplay.bean.rom.Activity item =
           (com.privaria.easyplay.bean.rom.Activity) activity.activityList.get(i);
         View view = activity.getLayoutInflater()
           .inflate(R.layout.game_activities_list_item, null);
         ((TextView) view.findViewById(R.id.ItemText)).setText(item.getTitle());
         Date startTime = item.getStartTime();
         Date endTime = item.getEndTime();
         // Shows the activity's date range as start and end dates joined by " - ".
         SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
         String period = format.format(startTime) + " - " + format.format(endTime);
         ((TextView) view.findViewById(R.id.ItemSize)).setText(period);
         ((TextView) view.findViewById(R.id.AttendNum))
           .setText("" + item.getAttendPersonNum());
         Button button = (Button) view.findViewById(R.id.ItemButton);
         button.setBackgroundResource(R.drawable.download_btn);
         button.setEnabled(true);
         // The tag is the index into activityList, read back by the shared activity button
         // listener.
         button.setTag(i);
         button.setOnClickListener(activity.activityItemClickListener);
         FlowViewVertical img = (FlowViewVertical) view.findViewById(R.id.ItemImage);
         img.setOnTouchListener(activity.itemTouchListener);
         img.setOnClickListener(new NoOpClickListener(activity));
         img.withHandler(new EmptyTabGamesHandler(activity));
         String iconUrl = "http://media.example/app/pic1.5/" + item.getAppIcon();
         DownloadConfig config = new DownloadConfig();
         config.setPosition(i);
         config.setUrl(iconUrl);
         config.resetIconSize();
         config.setLabel("online");
         // Unlike the games, the icon cache file name here is derived from the full icon URL.
         config.setFileName(ImageLoader.toCacheFileName(iconUrl));
         img.setCacheSource(config);
         img.scaleToScreenWidth();
         img.load();
         column.addView(view);
       }
     }
   }
   
   Handler listHandler = new ListHandler(this);

   private static final String TAG = "Game";

   /**
    * Serves the page views themselves as the page objects, so isViewFromObject only needs an
    * identity check.
    */
   public final class TabPagerAdapter extends PagerAdapter {
     private List<View> pageViews;
     private TabGamesActivity activity = TabGamesActivity.this;

     public TabPagerAdapter(List<View> v) {
       super();
       pageViews = v;
     }

     @Override
     public final void destroyItem(View container, int position, Object object) {
       ((ViewPager) container).removeView(pageViews.get(position));
     }

     @Override
     public final void finishUpdate(View container) {
     }

     @Override
     public final int getCount() {
       return pageViews.size();
     }

     @Override
     public final Object instantiateItem(View container, int position) {
       // Adds the view only for positions below columnCount. The returned object is the same view,
       // for example position 2 with 3 tabs returns pageViews.get(2).
       if(position < columnCount) {
         ((ViewPager) container).addView(pageViews.get(position % columnCount), 0);
       }
       return pageViews.get(position % columnCount);
     }

     @Override
     public final boolean isViewFromObject(View view, Object object) {
       return view == (object);
     }

     @Override
     public final void restoreState(Parcelable state, ClassLoader loader) {
     }

     @Override
     public final Parcelable saveState() {
       // Returns null, so no adapter state is saved.
       return null;
     }

     @Override
     public final void startUpdate(View container) {
     }
   }

   public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
     private TabGamesActivity activity = TabGamesActivity.this;

     @Override
     public final void onPageScrollStateChanged(int state) {
     }

     @Override
     public final void onPageScrolled(int position, float offset, int offsetPixels) {
     }

     /**
      * Slides the cursor from the previous slot to the new one and highlights the selected tab
      * text. Slot width is one = 2 * offset + cursorWidth. Example: offset 120 and width 120 give
      * one = 360 and two = 720. Fill-after keeps the cursor at the end of the animation.
      */
     @Override
     public final void onPageSelected(int page) {
       Animation animation = null;
       int one = activity.cursorOffset * 2 + activity.cursorWidth;
       int two = one * 2;
       Log.i(TAG, "MyOnPageChangeListener onPageSelected " + page);
       switch (page) {
       case 0:
         if (activity.currentPage == 1) {
           animation = new TranslateAnimation(one, 0, 0, 0);
         } else if (activity.currentPage == 2) {
           animation = new TranslateAnimation(two, 0, 0, 0);
         }
         activity.newGamesTab.setTextColor(0xFFFF5C7F);
         activity.activitiesTab.setTextColor(Color.WHITE);
         if (activity.recommendEnabled) {
           activity.recommendTab.setTextColor(Color.WHITE);
         }
         break;
       case 1:
         if (activity.currentPage == 0) {
           animation = new TranslateAnimation(activity.cursorOffset, one, 0, 0);
         } else if (activity.currentPage == 2) {
           animation = new TranslateAnimation(two, one, 0, 0);
         }
         // The first time the activities page is shown with no data, the spinner is shown and,
         // unless a fetch is already running, one OpenActivitiesThread is started.
         if (activity.activityList == null) {
           activity.showLoading(true);
           if (!activity.activitiesLoading) {
             activity.activitiesLoading = true;
             new OpenActivitiesThread(activity.pendingList, activity.dataHandler).start();
           }
         }
         activity.newGamesTab.setTextColor(Color.WHITE);
         activity.activitiesTab.setTextColor(0xFFFF5C7F);
         if (activity.recommendEnabled) {
           activity.recommendTab.setTextColor(Color.WHITE);
         }
         break;
       case 2:
         if (activity.currentPage == 0) {
           animation = new TranslateAnimation(activity.cursorOffset, two, 0, 0);
         } else if (activity.currentPage == 1) {
           animation = new TranslateAnimation(one, two, 0, 0);
         }
         activity.newGamesTab.setTextColor(Color.WHITE);
         activity.activitiesTab.setTextColor(Color.WHITE);
         if (activity.recommendEnabled) {
           activity.recommendTab.setTextColor(0xFFFF5C7F);
         }
         break;
       }
       // Updated after the switch, because each case reads the old value as the starting slot.
       activity.currentPage = page;
       animation.setFillAfter(true);
       animation.setDuration(300);
       activity.cursorImage.startAnimation(animation);
     }
   }

   public final class TabClickListener implements View.OnClickListener {
     private TabGamesActivity activity = TabGamesActivity.this;
      private int pageIndex = 0;
     
      public TabClickListener(int page) {
        pageIndex = page;
      }
     
      @Override
      public final void onClick(View v) {
        // Changing the pager's item triggers onPageSelected, which moves the cursor and colours
        // the tab.
        activity.pager.setCurrentItem(pageIndex);
      }
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
     super.onCreateOptionsMenu(menu);
     menu.add(Menu.NONE, 1, Menu.NONE, R.string.game_edit_center)
       .setIcon(R.drawable.menu_personal_center);
     return true;
   }

   @Override
   protected void onDestroy() {
     // Clears the static list and closes the database, which the activity opened in onCreate.
     activeList = null;
     gamesContainer.removeAllViews();
     gameDb.close();
     super.onDestroy();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
     switch (item.getItemId()) {
     case 1:
       SharedPreferences sharedpre = getSharedPreferences("user_login_info",
         Context.MODE_PRIVATE);
       // An empty saved account name opens the login screen with the personcenter extra set to 1;
       // otherwise the profile editor opens.
       String accountname = sharedpre.getString("account", "");
       if (accountname.equals("")) {
           Intent i = new Intent(this, GameLogin.class);
           i.putExtra("personcenter", 1);
           startActivity(i);
       } else {
         startActivity(new Intent(this, GameUserEdit.class));
       }
         
       break;
     default:
       return super.onOptionsItemSelected(item);
     }
     return true;

   }

   @Override
   protected void onPause() {
     // Dismisses the spinner so the dialog does not stay up once the activity is paused.
     showLoading(false);
     super.onPause();
   }

   @Override
   protected void onResume() {
     super.onResume();
     int game;
     // Game i sits in column i % 2 (container child (i % 2) * 2) at row i / 2, which matches how
     // addItemsToLayout fills the columns; for example, game 5 is row 2 of the right column. Rows
     // not built yet give a null button, which updateButton skips.
     for (game = 0; game < gameList.getCount(); game++) {
       int column = game % 2;
       LinearLayout ll = ((LinearLayout)gamesContainer.getChildAt(column * 2));
       int row = game / 2;
       Button b = (row >= ll.getChildCount() ? null :
         ((GameItemHolder)ll.getChildAt(row).getTag()).getButton());
       updateButton(b, game);
     }
   }

   private ListView recommendListView;
   String apkSavePath;
   
   /**
    * Looks up each child view on first access and keeps it. addItemsToLayout stores this holder as
    * the tile's tag, which lets onResume reach the button from the tile.
    */
   public final class GameItemHolder {
     private TabGamesActivity activity = TabGamesActivity.this;
     private View itemView;
     private TextView titleView;
     private FlowViewVertical imageView;
     private TextView sizeView;
     private Button button;
     
     public GameItemHolder(View v) {
       itemView = v;
     }

     public final TextView getTitleView() {
       if (titleView == null) {
         titleView = (TextView)itemView.
           findViewById(R.id.ItemText);
       }
       return titleView;
     }
     
     public final TextView getSizeView() {
       if (sizeView == null) {
         sizeView = (TextView)itemView.
           findViewById(R.id.ItemSize);
       }
       return sizeView;
     }
     
     public final FlowViewVertical getImageView() {
       if (imageView == null) {
         imageView = (FlowViewVertical)itemView.
           findViewById(R.id.ItemImage);
       }
       return imageView;
     }
     
     public final Button getButton() {
       if (button == null) {
         button = (Button)itemView.
           findViewById(R.id.ItemButton);
       }
       return button;
     }
   }
   
   
 }
