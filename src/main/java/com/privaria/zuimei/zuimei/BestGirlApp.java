/*
 * Application subclass holding process-wide state for the app. Its onCreate stores the instance
 * and application context, creates the location client, configures the OAuth client, and restores
 * the token and user from default shared preferences, using empty strings when a key is absent.
 * The screens register themselves through setters and addActivity, and recycleAll finishes every
 * registered screen and releases the shared lists and the cached bitmap. setAccessToken,
 * saveAccessToken and resetSession keep the in-memory token, the client's token and the stored
 * token in line. The inner LocationReceiver shuts the location client down after the first
 * non-null result, while LocationChangeHandler asks the client for a fresh location.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import com.privaria.zuimei.application.SoftApplication;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.location.LocationChangedListener;
import com.baidu.location.LocationClient;
import com.baidu.location.ReceiveListener;
import com.huaban.api.HuabanClient;
import com.huaban.api.model.OAuthToken;
import com.huaban.api.model.User2;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.UserDetail;
import com.privaria.zuimei.zuimei.dao.BestGirlDao;
import com.privaria.zuimei.zuimei.image.ImageCacheLoader;
import com.privaria.zuimei.zuimei.image.ImageDownloaderImpl;
import com.privaria.zuimei.zuimei.image.ImageResizer;
import com.privaria.zuimei.zuimei.image.StorageUtils;
import com.privaria.zuimei.zuimei.pay.BestgirlSelectPayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BestGirlApp extends SoftApplication {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static BestGirlApp instance = null;
    /**
     * Set in onCreate; getDataManager and the auto-locate toast both read it.
     */
    private static Context appContext = null;
    /**
     * Built on the first getDataManager call, and the same DAO is returned afterwards.
     */
    private static BestGirlDao dataManager = null;
    public static boolean initialized = false;
    public static Message pendingMessage = null;

    /**
     * Screen references stored by the screens themselves through the setters below; this class
     * only keeps them and hands them back.
     */
    private BestGirlMain mainActivity = null;
    private LoginActivity loginActivity = null;
    private MoreOrMeAcitivity moreActivity = null;
    private BestgirlSelectPayActivity selectPayActivity = null;
    private List dataItems = new ArrayList();
    private List listItems = new ArrayList();
    /**
     * Screens registered by addActivity, without duplicates, and finished by recycleAll.
     */
    private List<Activity> activityStack = new ArrayList<Activity>();
    /**
     * Created in onCreate; LocationReceiver closes and stops it once a result arrives.
     */
    public LocationClient locationClient = null;
    private User2 userInfo;
    /**
     * Restored in onCreate and replaced by setAccessToken and resetSession; hasAccessToken reads
     * its accessToken string.
     */
    private OAuthToken accessToken;
    private HuabanClient oauthClient;
    private boolean ready = false;
    private Bitmap cachedBitmap;
    private Bitmap thumbnailBitmap;
    /**
     * Starts as a fresh object, but after clearApiClient getApiClient returns null.
     */
    private UserDetail apiClient = new UserDetail();
    private String location;
    private BestGirlDetails currentDetails = null;
    private BestGirlTabActivity tabActivity;
    private ToastHandler helper = null;
    /**
     * Shared window parameters; onCreate sets their x to 0 and y to 162.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /**
     * These are the same 480 by 640 values that createImageLoader falls back to.
     */
    private int screenWidth = 480;
    private int screenHeight = 640;

    private int sentinelX = 13016;
    private int sentinelY = 36718;

    // Uses the SD card when it has at least 20 MB free, otherwise the app's cache directory.
    public static ImageResizer createImageLoader(Context c, int width, int height) {
        // Both sizes are replaced together, so width 720 with height 0 gives 480 by 640, not 720
        // by 640.
        if (width <= 0 || height <= 0) {
            width = 480;
            height = 640;
        }
        File file = null;
        boolean sdCardAvailable = CommonUtils.isSdcardAvailable();
        // The storage root is looked up only when a card is present; otherwise file stays null and
        // the else branch below picks the cache directory.
        if (sdCardAvailable) {
            file = new File(StorageUtils.getStorageRoot(c).getPath());
            Log.d("LocationInfoManager", "hasSDCard:" + sdCardAvailable);
        }
        // cachePath is a static field, so each call resets the base path for the whole app.
        if (sdCardAvailable && (file != null) && (StorageUtils.getFreeSpace(file) >= 20971520L)) {
            CommonUtils.cachePath = StorageUtils.getStorageRoot(c).getPath();
        } else {
            CommonUtils.cachePath = c.getCacheDir().getPath();
        }
        // Both folders hang off the chosen base, e.g. base "/x" gives "/x/.download/" and
        // "/x/.recycle/".
        CommonUtils.downloadPath = CommonUtils.cachePath + "/.download/";
        CommonUtils.recyclePath = CommonUtils.cachePath + "/.recycle/";
        Log.d("LocationInfoManager", "BestGirlUtilities.DOWNLOAD_BASE_PATH:" + CommonUtils.cachePath);
        ImageResizer imageloader = new ImageDownloaderImpl(c, width, height);
        // The disk cache is rooted at the download folder, so images the loader fetches are kept
        // under that path.
        ImageCacheLoader.DiskImageCache cache = new ImageCacheLoader.DiskImageCache(CommonUtils.downloadPath);
        imageloader.setImageCache(new ImageCacheLoader(c, cache));
        return imageloader;
    }

    public static BestGirlDao getDataManager() {
        if (dataManager == null) {
            dataManager = new BestGirlDao(appContext);
        }
        return dataManager;
    }

    public static BestGirlApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Receives the location string from the location client, parses it, tells the user, and shuts
     * the client down.
     */
    public final class LocationReceiver implements ReceiveListener {

        private BestGirlApp app;

        public LocationReceiver() {
            app = BestGirlApp.this;
        }

        @Override
        public final void onReceive(String points) {
            // A null result is ignored, and the client keeps running, so a later result can still
            // arrive.
            if (points != null) {
                Log.d("LocationInfoManager", points);
                PointParser parser = new PointParser(points);
                parser.parsePoint();
                // When main screen requested an upload, the flag is consumed and the toast
                // skipped. Otherwise the user sees the auto-locate success toast.
                if (BestGirlMain.locationUploadRequested) {
                    BestGirlMain.locationUploadRequested = false;
                } else {
                    Toast.makeText(appContext, app.getString(R.string.bestgirl_autolocate_success), Toast.LENGTH_SHORT).show();
                }
                // Closing GPS, dropping both listener kinds and stopping the client makes each
                // lookup one-shot; a new lookup needs its listeners registered again.
                app.locationClient.closeGPS();
                app.locationClient.removeLocationChangedLiteners();
                app.locationClient.removeReceiveListeners();
                app.locationClient.stop();
            }
        }
    }

    public final WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public final void addActivity(Activity activity) {
        // An empty list takes the screen directly; otherwise the contains check keeps one entry
        // even when the same screen registers twice.
        if ((this.activityStack == null) || (this.activityStack.size() <= 0)) {
            this.activityStack.add(activity);
        } else if (!this.activityStack.contains(activity)) {
            this.activityStack.add(activity);
        }
    }

    /**
     * Drops a screen that registered itself, at its destroy, so the application keeps no
     * destroyed screen until recycleAll.
     */
    public final void removeActivity(Activity activity) {
        this.activityStack.remove(activity);
    }

    public final void setCachedBitmap(Bitmap bitmap) {
        this.cachedBitmap = bitmap;
    }
    public final void setUserInfo(User2 user) {
        this.userInfo = user;
    }
    public final void setCurrentDetails(BestGirlDetails details) {
        this.currentDetails = details;
    }
    public final void setMainActivity(BestGirlMain main) {
        this.mainActivity = main;
    }
    public final void setTabActivity(BestGirlTabActivity act) {
        this.tabActivity = act;
    }
    public final void setLoginActivity(LoginActivity act) {
        this.loginActivity = act;
    }
    public final void setMoreActivity(MoreOrMeAcitivity act) {
        this.moreActivity = act;
    }
    public final void setApiClient(UserDetail api) {
        this.apiClient = api;
    }
    public final void setSelectPayActivity(BestgirlSelectPayActivity act) {
        this.selectPayActivity = act;
    }
    public final void setLocation(String loc) {
        this.location = loc;
    }
    public final void setListItems(List list) {
        this.listItems = list;
    }
    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final void setThumbnailBitmap(Bitmap bm) {
        this.thumbnailBitmap = bm;
    }

    public final void setDataItems(List items) {
        this.dataItems = items;
    }

    /**
     * Updates both the field and the OAuth client but writes nothing to storage; saveAccessToken
     * does that, and oauthClient exists only once onCreate has run.
     */
    public final void setAccessToken(OAuthToken token) {
        this.accessToken = token;
        oauthClient.setAccessToken(token);
    }

    /**
     * Writes under the same two keys that onCreate reads back; commit writes synchronously and
     * returns whether the write succeeded.
     */
    public final boolean saveUserInfo(User2 user) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_id", user.userId);
        editor.putString("username", user.username);
        return editor.commit();
    }

    public final BestgirlSelectPayActivity getSelectPayActivity() {
        return selectPayActivity;
    }

    public final BestGirlDetails getCurrentDetails() {
        return currentDetails;
    }

    public final ToastHandler getHelper() {
        // Created on first request and reused on every later call.
        if (helper == null) {
            helper = new ToastHandler();
        }
        return helper;
    }

    public final void clearApiClient() {
        this.apiClient = null;
    }

    public final UserDetail getApiClient() {
        return apiClient;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static context and instance are set before anything else in onCreate.
        appContext = getApplicationContext();
        instance = this;
        locationClient = new LocationClient(this);
        Log.i("", "init");
        oauthClient = new HuabanClient();
        oauthClient.setClientCredentials("YOUR_HUABAN_CLIENT_ID", "YOUR_HUABAN_CLIENT_SECRET");
        oauthClient.setRedirectUri("huaban://android/callback");
        oauthClient.setState("android_huaban_api_demo");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        OAuthToken token = new OAuthToken();
        // Missing keys read as empty strings, so on first run hasAccessToken returns false.
        token.accessToken = prefs.getString("access_token", "");
        token.expiresAt = prefs.getString("expires_in", "");
        token.refreshToken = prefs.getString("refresh_token", "");
        token.tokenType = prefs.getString("token_type", "");
        this.accessToken = token;
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        User2 u = new User2();
        u.userId = prefs2.getString("user_id", "");
        u.username = prefs2.getString("username", "");
        this.userInfo = u;
        // The restored token, possibly all empty strings, becomes the client's token.
        oauthClient.setAccessToken(this.accessToken);
        this.layoutParams.x = 0;
        this.layoutParams.y = 162;
    }

    public final LoginActivity getLoginActivity() {
        return loginActivity;
    }

    public final BestGirlMain getMainActivity() {
        return mainActivity;
    }

    public final String getLocation() {
        return location;
    }

    public final boolean isReady() {
        return ready;
    }

    public final List getListItems() {
        return listItems;
    }

    public final List getDataItems() {
        return dataItems;
    }

    public final BestGirlTabActivity getTabActivity() {
        return tabActivity;
    }

    public final Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    public final Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public final void recycleAll() {
        // Each registered screen is asked to finish before the list is cleared, then the shared
        // item lists are emptied.
        if ((this.activityStack != null) && (this.activityStack.size() > 0)) {
            for (Activity activity : activityStack) {
                activity.finish();
            }
        }
        if (this.activityStack != null)
            this.activityStack.clear();
        if (this.listItems != null)
            this.listItems.clear();
        if (this.dataItems != null)
            this.dataItems.clear();
        // Only cachedBitmap is recycled and cleared; thumbnailBitmap is left as it is.
        if ((this.cachedBitmap != null) && (!this.cachedBitmap.isRecycled())) {
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
    }

    public final User2 getUserInfo() {
        return this.userInfo;
    }

    public final HuabanClient getOauthClient() {
        return oauthClient;
    }

    public final boolean hasAccessToken() {
        // Treats a null or empty token string as signed out.
        return (accessToken.accessToken != null) && (!accessToken.accessToken.equals(""));
    }

    /**
     * Replaces the token with an empty one, gives it to the client and stores it, then stores a
     * blank user; only the user write's result is returned.
     */
    public final boolean resetSession() {
        accessToken = new OAuthToken();
        setAccessToken(accessToken);
        saveAccessToken(accessToken);
        userInfo = new User2();
        return saveUserInfo(userInfo);
    }

    /**
     * Uses the same four keys onCreate reads; the expiry value is kept under "expires_in".
     */
    public final boolean saveAccessToken(OAuthToken token) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("access_token", token.accessToken);
        editor.putString("expires_in", token.expiresAt);
        editor.putString("token_type", token.tokenType);
        editor.putString("refresh_token", token.refreshToken);
        return editor.commit();
    }

    /**
     * On a location change, asks the client to look up the current location.
     */
    public final class LocationChangeHandler implements LocationChangedListener {

        private BestGirlApp app;

        public LocationChangeHandler() {
            app = BestGirlApp.this;
        }

        @Override
        public final void onLocationChanged() {
            app.locationClient.getLocation();
        }
    }
}
