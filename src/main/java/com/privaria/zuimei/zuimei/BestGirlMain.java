/*
 * Runs the start screen, which turns a stored login into a ready session and the category data the
 * tab screen needs, then opens that screen. onStart either opens BestGirlTabActivity at once, when
 * the application object already holds a session location, or starts LoginThread, ListLoadThread
 * and, if enabled, LocationUploadThread. Those threads fill shared state in BestGirlApp (data
 * items, list items, ready flag, location, profile) and report mostly by posting to MessageHandler
 * on the UI thread. MessageHandler updates the start button and the sample row. After login
 * success or a finished list it checks whether all three conditions (enough data items, app ready,
 * listFinished) hold, and only then broadcasts the session and opens the tabs. onCreate must run
 * first, because it sets appContext, messageHandler, imageLoader and the screen size that the
 * threads and handler read.
 */
package com.privaria.zuimei.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.R;
import com.privaria.zuimei.TecfaceManagerActivity;
import com.privaria.zuimei.TokenChecker;
import com.privaria.zuimei.UpdateChecker;
import com.privaria.zuimei.net.DeviceUtil;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.Ads;
import com.privaria.zuimei.zuimei.api.model.UserDetail;
import com.privaria.zuimei.zuimei.api.model.UserIdentity;
import com.privaria.zuimei.zuimei.dao.BestGirlDao;
import com.privaria.zuimei.zuimei.image.ImageResizer;
import com.privaria.zuimei.zuimei.pay.PayPriceSyncer;
import com.privaria.zuimei.zuimei.service.BestgirlLocalBroadcastReceiver;
import com.privaria.zuimei.zuimei.service.BestgirlService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for clicks itself only for imageView1; the start button and register text get their own
 * listener objects in onCreate.
 */
public class BestGirlMain extends FragmentActivity implements View.OnClickListener {
	
	BestGirlApp app;
	private RelativeLayout loadingLayout;
	private BestGirlDao dataStore;
	
    /**
     * Static, so it outlives this activity; MessageHandler sets it once at least three data items
     * exist, and after that MSG_LOGINSUCCESS leaves the button text alone.
     */
    public static boolean loggedIn = false;
    /**
     * Static guard so the location client is configured and started at most once per process, even
     * if onStart runs again or a new instance is created.
     */
    static boolean locationUploadStarted = false;
	/**
	 * When true, buildDisplayItems builds the fixed label grid even if the server returned
	 * categories.
	 */
	public static boolean useDefaultList = false;
	private static final boolean isSdCardMounted = Environment.getExternalStorageState().endsWith("mounted");
	private int counter = 0;
	private MessageHandler messageHandler = null;
	private Toast toast = null;
	
	private RelativeLayout samplesLayout = null;
	private ArrayList samplesList = null;

	private LoginThread loginThread = null;
	public static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * One of the three conditions MessageHandler needs before opening the tabs; only the
	 * server-category path of buildDisplayItems sets it.
	 */
	public static boolean listFinished = false;

	/**
	 * Index-aligned source for the fallback grid; buildDisplayItems copies only indices 0 to 11,
	 * and the empty strings stand for blank cells.
	 */
	private String[] categoryLabels = {"", "清新", "活力", "性感", "", "纯情", "优雅",
			"可爱", "狂野", "", "甜美", "自拍", "治愈", "靓丽",
			"森女"};
	
	/**
	 * Grid entries as maps keyed "ItemLable" and "ItemImageUrl" (server path also "ItemResId");
	 * onStart starts a list load only while this is empty.
	 */
	private List displayItems = new ArrayList();

	private Button startButton = null;
	private ToastHandler errorHandler = null;
	
	//注册入口
	private TextView registerText = null;
	
	Context appContext;
	/**
	 * loginTried is set at the end of LoginThread, once the profile step has run.
	 */
	private boolean started = false, loginTried = false;
	public static String cachedValue = ""; 
	public static boolean locationUploadRequested = false;
	/**
	 * Both notification ids come from the launching intent in onCreate and are passed on unchanged
	 * to every BestGirlTabActivity start.
	 */
	private int notificationMsgId = 0;
	private int notificationBrowseId = 0;
	
	/**
	 * Static, so fetch-and-store runs in buildDisplayItems are serialised across all
	 * ListLoadThreads, including those of other instances of this activity.
	 */
	private static Object lock = new Object();
	@Override
    public void onClick(View v) {
		// Both fetches run on the UI thread; if either throws, the lists that were not fetched
		// stay empty and still replace the app's items below.
		int id = v.getId();
		List anArrayList = new ArrayList();
		List lists = new ArrayList();
		switch (id) {
		case R.id.imageView1:
			try {
				anArrayList = ApiService.getCategoryList();
				lists = ApiService.getSquareAds();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			// Clearing before setting empties the old list contents as well, in case another
			// holder still references that list.
			app.getDataItems().clear();
			app.setDataItems(anArrayList);
			app.getListItems().clear();
			app.setListItems(lists);
			
			Intent intent = new Intent(appContext,
					BestGirlTabActivity.class);
			intent.putExtra("itemId", 1);
				appContext.startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		displayItems.clear();
		Log.e(getClass().getSimpleName(), "ondestory");
	}

	static boolean exitRequested = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Marks the exit so a late MSG_LOGINSUCCESS does not start the tab screen; the key is
	    // still passed to the superclass afterwards.
	    if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
	    	exitRequested = true;
	    	finish();
		}
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Log.d("main", "onPause main finish");
		// Cancelling hides a toast still on screen so it does not linger over the next activity.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		com.b.b.a.a(this);
	}

	/**
	 * Returns true only when the server answers with count 0 or 1; no network, an empty type or
	 * name, a missing stored open_id, any other count, or an ApiException all give false.
	 */
	private boolean loginWithWeibo(String weiboType,String weiboName,Context appContext) {
		boolean returnValue = false;
		if (!CommonUtils.isNetworkAvailable(appContext)
				|| weiboType.equals("") | weiboName.equals("")) {
		} else {
			try {

				SharedPreferences userLoginInfo = getSharedPreferences(
						"user_login_info", MODE_PRIVATE);
			
				String openid = userLoginInfo.getString("open_id", "");
				Log.e(getClass().getSimpleName(), "weiboType:" + weiboType);
				Log.e(getClass().getSimpleName(), "weiboName:" + weiboName);
				Log.e(getClass().getSimpleName(), "openid:" + openid);
				ConnectionSettings loginFlag = null;
				// Without a stored open_id no request is made and all stored login data is wiped,
				// so LoginThread finds no account on the next start.
				if (weiboType!=null && weiboName!=null && openid!=null && !"".equals(weiboType) && !"".equals(weiboName) && !"".equals(openid)) {
					loginFlag = ApiService.loginWithWeiboNew(weiboType,
							weiboName, openid);
					//同步支付配置
					PayPriceSyncer.syncPrice(this.appContext);
				} else {
					userLoginInfo.edit().clear().commit();
				}
				if (loginFlag != null) {
					// Count 1 sets the app-wide flag that MessageHandler later broadcasts as
					// "is_admin"; count 0 clears it.
					if (loginFlag.getCount() == 0 || loginFlag.getCount() == 1) {
						String location = null;
						if (loginFlag.getCount() == 1)
							BestGirlApp.initialized = true;
						else
							BestGirlApp.initialized = false;
						Log.e(getClass().getSimpleName(), "loginsuccess");
						// The first seven characters of the label are dropped to get the session
						// location; a label shorter than seven characters throws
						// StringIndexOutOfBoundsException, which the ApiException handler does not
						// catch.
						location = loginFlag.getLabel().substring(7);
						Log.e(getClass().getSimpleName(), "session_id received");
						// The ready flag and location set here are two of the values
						// MessageHandler checks before opening the tabs.
						app.setReady(true);
						app.setLocation(location);
						
						returnValue = true;
					} else {
						Log.e(getClass().getSimpleName(), loginFlag.getLabel());
						// This runs on LoginThread, which has no Looper, so the toast is shown on the UI thread.
						final String label = loginFlag.getLabel();
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(appContext, label, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			} catch (ApiException e1) {
				e1.printStackTrace();
			}
		}
		return returnValue;
	}

	/**
	 * Fallback data: asks the DAO to load ads, empties the list items and installs twelve fixed
	 * category names with no images, which is enough to pass MessageHandler's three-item check.
	 */
	private void loadDefaultTags() 
	{
		dataStore.loadAds();
		
		ArrayList anArrayList = new ArrayList();
		app.getListItems().clear();
		app.setListItems(anArrayList);

		List flagLists = new ArrayList();
		UserIdentity flags = new UserIdentity();
		flags.setName("清新");
		flagLists.add(flags);
		flags = new UserIdentity();
		flags.setName("性感");
		flagLists.add(flags);
		flags = new UserIdentity();
		flags.setName("纯情");
		flagLists.add(flags);
		flags = new UserIdentity();
		flags.setName("优雅");
		flagLists.add(flags);
		flags = new UserIdentity();
		flags.setName("靓丽");
		flagLists.add(flags);
		flags = new UserIdentity();
		flags.setName("可爱");
		flagLists.add(flags);
		flags = new UserIdentity();
		flags.setName("狂野");
		flagLists.add(flags);
		flags = new UserIdentity();
		flags.setName("甜美");
		flagLists.add(flags);
		flags = new UserIdentity();
		flags.setName("自拍");
		flagLists.add(flags);
		flags = new UserIdentity();
		flags.setName("治愈");
		flagLists.add(flags);
		flags = new UserIdentity();
		flags.setName("活力");
		flagLists.add(flags);
		flags = new UserIdentity();
		flags.setName("森女");
		flagLists.add(flags);
		app.getDataItems().clear();
		app.setDataItems(flagLists);
	}
	
	/**
	 * Returns the host address of the first non-loopback address met when walking interfaces in
	 * enumeration order, so it may be IPv4 or IPv6; gives null if none exists or enumeration
	 * fails.
	 */
	private static String getLocalIpAddress() {
	    try {
	        for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = (NetworkInterface) en.nextElement(); 
	            for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement(); 
	                if (!inetAddress.isLoopbackAddress()) {
	                    return inetAddress.getHostAddress().toString(); 
	                }
	            }
	         }
	     } catch (SocketException ex) {
	        Log.e("WifiPreference IpAddress", ex.toString());
	     }
	    return null;
	 }

	  /**
	   * Fills the app's categories and square ads and rebuilds displayItems; runs on
	   * ListLoadThread, not on the UI thread.
	   */
	  private List buildDisplayItems()
	  {
	      int limitCount = 12;
	      List lists = null;
          int i = 0;

	      try {
				synchronized (lock) {
					
					lists = ApiService.getCategoryList();
				
					// An empty category list is handled like a failed fetch, except that no error
					// message is posted.
					if (lists.size() == 0) {
						loadDefaultTags();
					} else {
					
						app.getDataItems().clear();
				      app.setDataItems(lists);
				      List listItems = ApiService.getSquareAds();
				      app.getListItems().clear();
				      app.setListItems(listItems);
				      
				      // Upserts each ad into the local store: new ones are saved and known ones
				      // are updated, so repeated loads do not duplicate rows.
				      if(listItems.size() != 0)
				      {
				    	  Ads adItem = null;
				    	  for(int j=0; j<listItems.size(); j++)
				    	  {
				    		  adItem = (Ads)listItems.get(j);
				    		  if(!dataStore.adExists(adItem))
				    		  {
				    			  dataStore.saveAd(adItem);
				    		  }
				    		  else
				    		  {
				    			  dataStore.updateAd(adItem);
				    		  }
				    	  }
				      }
					}
				}
			} catch (ApiException e) {
				// On failure the fixed tags are installed and the error message goes to
				// messageHandler, not to errorHandler.
				loadDefaultTags();
	         	Message msg = Message.obtain(messageHandler, MessageHandler.MSG_SHOW_ERROR);
				msg.sendToTarget();
			} 

      	  displayItems.clear();

	      // Server path: at most twelve categories become grid items; for example 20 categories
	      // give 12 items and 5 give 5.
	      if (!useDefaultList && lists != null && lists.size() != 0) {
	    	  Log.v("BestGirlMain", "lists.size()=" + lists.size());
	          if (lists.size() <= 12) {
	        	  limitCount = lists.size();
	          }
	          for (i = 0; i < limitCount; ++i) {
	              HashMap item = new HashMap();
	              item.put("ItemLable", ((UserIdentity)lists.get(i)).getName());
	              item.put("ItemImageUrl", ((UserIdentity)lists.get(i)).getImg());
	              item.put("ItemResId",null);
	              this.displayItems.add(item);
	          }
	          // listFinished plus GOTO_PLAZZA lets MessageHandler run its navigation check; the
	          // fallback path below does neither.
	          listFinished = true;
	          Log.d("BestGirlMain", "Message.obtain(handler, GOTO_PLAZZA)");
	          Message msg = Message.obtain(messageHandler, MessageHandler.GOTO_PLAZZA);
	          msg.sendToTarget();
	      }
	      else
	      {
				// Fallback: twelve labels, then blanks inserted at positions 0, 4 and 9 of the
				// growing list; the first insert is the "hot" label, the other two are empty, so
				// the result has 15 entries and every original label moves right.
				displayItems.clear();
				for (i = 0; i < 12; i++) {
					HashMap item = new HashMap();
					item.put("ItemLable", categoryLabels[i]);
					item.put("ItemImageUrl", "");
					this.displayItems.add(item);
				}

				HashMap item = new HashMap();
				item.put("ItemLable",
						getString(R.string.bestgirl_label_hot));
				item.put("ItemImageUrl", "");
				this.displayItems.add(0, item);
				item = new HashMap();
				item.put("ItemLable", "");
				item.put("ItemImageUrl", "");
				this.displayItems.add(4, item);
				item = new HashMap();
				item.put("ItemLable", "");
				item.put("ItemImageUrl", "");
				this.displayItems.add(9, item);

	      }
	      
	      return displayItems;
	  }
		  
	/**
	 * Fetches the navigation entries shown as sample pictures and leaves them in samplesList for
	 * MessageHandler to read on the UI thread.
	 */
	final class SamplesLoadThread extends Thread {
		private BestGirlMain owner;

		SamplesLoadThread() {
			super();
			owner = BestGirlMain.this;
		}
		
		@Override
		public final void run() {
			Log.d("BestGirlMain", "getSamplesThread run");
			
			// Starting from an empty list keeps the size check below valid when getNavigation
			// throws.
			samplesList = new ArrayList();
			try {
				samplesList = (ArrayList)ApiService.getNavigation();
				for(int i=0; i < samplesList.size(); i++)
				{
					Log.e("BestGirlMain", ((UserIdentity)samplesList.get(i)).getImg());
				}
			} catch (ApiException e1) {
				e1.printStackTrace();
			}
			// MSG_ADD_SAMPLES loads the first entries, at most five, into its five squares.
			if(samplesList.size()>0)
			{
				Log.d("BestGirlMain", "mSamplesList.size():" + samplesList.size());

				Message msg = Message.obtain(messageHandler, MessageHandler.MSG_ADD_SAMPLES);
				msg.sendToTarget();
			}
	}
	}
	
	final class ListLoadThread extends Thread {
		private BestGirlMain owner;

		ListLoadThread() {
			super();
			owner = BestGirlMain.this;
		}

		@Override
		public final void run() {
			// buildDisplayItems returns the same displayItems list it filled, so this assignment
			// keeps the field pointing at it.
			owner.displayItems = owner.buildDisplayItems();
		}
	}

	final class LoginThread extends Thread {
		private BestGirlMain owner;
		
		LoginThread(){
			super();
			this.owner = BestGirlMain.this;
		}
		
		@Override
		public final void run() {
	        // Does nothing unless an account is stored; then the start button keeps the listener
	        // set in onCreate.
	        SharedPreferences shared = owner.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
	        
	        if(!"".equals(shared.getString("account", ""))){
				if(!"".equals(shared.getString("account", ""))){
					// Stops the register link from reacting while the stored login runs;
					// MSG_SHOW_LOGIN_WINDOW then shows the loading text and removes the button's
					// listener.
					owner.registerText.setOnClickListener(null);
					Message msg = Message.obtain(messageHandler, MessageHandler.MSG_SHOW_LOGIN_WINDOW);
					msg.sendToTarget();
	        	}
				String weiboType = shared.getString("weibotype", "");
				
				// An empty "weibotype" means an account/password login; any other value is passed
				// to loginWithWeibo with the stored account as its name.
				if (weiboType.equals("")) {
					ConnectionSettings result=null;
					try {
						 result = ApiService.login(shared
									.getString("account", ""), shared.getString(
									"pwd", ""));
					} catch (ApiException e1) {
						e1.printStackTrace();
						// Network failure is reported through the app's helper handler with what 2
						// and kept in BestGirlApp.pendingMessage; result stays null, so the
						// failure branch below also runs.
						BestGirlApp.pendingMessage = Message.obtain(errorHandler, 2);
						BestGirlApp.pendingMessage.sendToTarget();
					}
					
					// Price sync runs even when the login just failed.
					PayPriceSyncer.syncPrice(appContext);
					// MSG_SHOW_LOGIN_FAIL wipes the stored login and restores the start button;
					// returning here leaves loginTried false.
					if (result == null
							|| result.getCount() == -1){// user name and password error
					Message	msg = Message.obtain(messageHandler,
								MessageHandler.MSG_SHOW_LOGIN_FAIL);
						msg.sendToTarget();
						return;
					}
					else 
					{   // login successfully
						String location = null;

						// Unlike loginWithWeibo, any count other than -1 is a success here; for
						// example count 2 clears the flag and still logs in.
						if(result.getCount()==1){
						BestGirlApp.initialized= true;
					
						}else{
						BestGirlApp.initialized= false;
						}

						Log.e("BestGirlMain", "loginsuccess");
						location = result.getLabel().substring(7);
						Log.e("BestGirlMain", "session_id received");
						app.setReady(true);
						app.setLocation(location);
					}
				} else {
					if (!loginWithWeibo(weiboType,
							shared.getString("account", ""),owner)) {

						Message	msg = Message.obtain(messageHandler,
								MessageHandler.MSG_SHOW_LOGIN_FAIL);
						msg.sendToTarget();
						// A refused login returns early; a failed profile load below still falls
						// through to the MSG_LOGINSUCCESS post after its failure message.
						return;
					}
				}
				try {
					// The profile is fetched with the session location; the object stored by
					// setApiClient must be non-null for MessageHandler to open the tabs.
					UserDetail userDetail = ApiService.getRefreshRank(app.getLocation());
					if(userDetail != null)
					{
						app.setApiClient(userDetail);
					}
					else
					{
						Message	msg = Message.obtain(messageHandler,
								MessageHandler.MSG_SHOW_LOGIN_FAIL);
						msg.sendToTarget();
					}
				} catch (ApiException e) {
					e.printStackTrace();
					Log.e("BestGirlMain", "ApiNetException");
					BestGirlApp.pendingMessage = Message.obtain(errorHandler, 2);
					BestGirlApp.pendingMessage.sendToTarget();
					Message	msg = Message.obtain(messageHandler,
							MessageHandler.MSG_SHOW_LOGIN_FAIL);
					msg.sendToTarget();
				} catch (ApiError e) {
					e.printStackTrace();
				}
				loginTried = true;
	        	Log.e("BestGirlMain", "hastried");
				
				// MSG_LOGINSUCCESS shows the success toast and then runs the handler's navigation
				// check.
				Message msg = Message.obtain(messageHandler,
						MessageHandler.MSG_LOGINSUCCESS);
				Bundle bundle = new Bundle();
				bundle.putBoolean("bylogin", true);
				msg.setData(bundle);
				msg.sendToTarget();
	        }
	    					
		}
	}
	
	/**
	 * Created in onCreate on the UI thread, so it runs on the main looper; cases that return end
	 * handling, while GOTO_PLAZZA and MSG_LOGINSUCCESS break into the shared navigation check
	 * after the switch.
	 */
	final class MessageHandler extends Handler {
	   
	    public static final int MSG_SHOW_ERROR = 4;
	    public static final int GOTO_PLAZZA = 5;
	    public static final int MSG_ADD_SAMPLES = 6;
	    public static final int MSG_SHOW_LOGIN_WINDOW = 7;
	    public static final int MSG_LOGINSUCCESS = 8;
	    public static final int MSG_SHOW_LOGIN_FAIL = 10;

	    final BestGirlMain activity = BestGirlMain.this;
	    
	    MessageHandler(){
	    }
	    
		@Override
		public final void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case GOTO_PLAZZA:
					break;
	        	case MSG_ADD_SAMPLES:
					Log.d("BestGirlMain", "addImgs");
	        		samplesLayout = (RelativeLayout) findViewById(R.id.bestgirl_main_samples_layout);
	        		// Ten 3dp gaps share the width with five squares; for a 1080px screen at
	        		// density 3 the margin is 9px and width (1080-90)/5 = 198px.
	        		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  3, getResources().getDisplayMetrics());
	        		int width = (screenWidth - margin*10)/5;
	        		
	        		for(int i=0; i<5; i++)
	        		{
	    				Log.d("BestGirlMain", "addImgs:" + i);

	        			ImageView sampleImg = new ImageView(appContext);
	        			ViewGroup.MarginLayoutParams lParams = new ViewGroup.MarginLayoutParams(width, width);
	        			// Left margin is (2i+1)*margin + i*width: with the numbers above the
	        			// squares start at 9, 225, 441, 657 and 873px, and the last ends at
	        			// 1071px.
	        			lParams.setMargins((2*i+1)*margin+i*width, 0, 0, 0);
	        			Log.d("BestGirlMain", "leftMargin:" + lParams.leftMargin);

	        			sampleImg.setLayoutParams(new RelativeLayout.LayoutParams(lParams));
	        			sampleImg.setImageResource(R.drawable.bestgirl_search_pic_shape);
	        			sampleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        			samplesLayout.addView(sampleImg);
	        		}
	        		// getChildAt(i) assumes the samples layout's first five children are the
	        		// placeholders just added; imageLoader is already set because onCreate creates
	        		// it before starting SamplesLoadThread.
	        		for(int i=0; i < 5 && i < samplesList.size(); i++)
	        		{
	        			ImageView sampleImg = (ImageView)samplesLayout.getChildAt(i);
	        			imageLoader.loadImage(
	        					((UserIdentity)samplesList
	        							.get(i))
	        							.getImg(),
	        							sampleImg,
	        							null,
	        							false);
	        		}
	        		return;
	        	case MSG_SHOW_LOGIN_WINDOW:
					startButton.setText(getResources().getString(R.string.bestgirl_main_start_btn_loading));
		    		startButton.setOnClickListener(null);
			        startButton.setBackgroundResource(R.drawable.bestgirl_button_selector);
					return;
	        	case MSG_LOGINSUCCESS:
	        		Toast.makeText(appContext, appContext.getResources().getString(R.string.bestgirl_toast_login_succes), Toast.LENGTH_SHORT).show();
	        		// The "loading data" text is shown only until loggedIn becomes true.
	        		if(!loggedIn)
	        			startButton.setText(getResources().getString(R.string.bestgirl_main_start_btn_loading_data));
	        		break;
	        	case MSG_SHOW_LOGIN_FAIL:
	        		//清除数据
	        		SharedPreferences userLoginInfo = getSharedPreferences("user_login_info", MODE_PRIVATE);
	        		userLoginInfo.edit().clear().commit();

	        		Toast.makeText(appContext, getResources().getString(R.string.bestgirl_auto_login_fail), Toast.LENGTH_SHORT).show();
					startButton.setText(getResources().getString(R.string.bestgirl_main_start_btn));
					startButton.setOnClickListener(new LoginClickListener(this));
			        startButton.setBackgroundResource(R.drawable.bestgirl_button_selector);
					return;
				default:
					return;
	        	}
	        	// Fewer than three data items starts another list load, whose GOTO_PLAZZA brings
	        	// control back here; whichever of login and list finishes last triggers
	        	// navigation.
	        	if(app.getDataItems().size()>=3){
	        		loggedIn = true;
	        		Log.e("BestGirlMain", "LoginActivity.mTabActivityHasStart:"+LoginActivity.tabActivityStarted);
	        		Log.e("BestGirlMain", "mBestGirlApp.isLogin():"+app.isReady());
	        		Log.e("BestGirlMain", "getListIsFinish:"+listFinished);
	        		// tabActivityStarted is a static flag on LoginActivity, so the tabs open at
	        		// most once while it stays true.
	        		if(!LoginActivity.tabActivityStarted && app.isReady() && listFinished){
	        			if(app.getLocation() != null && !"".equals(app.getLocation()) && app.getApiClient() != null){
	        				// The session broadcast is limited to this package; the shared local
	        				// receiver then gets clock ticks, time changes and the two in-app
	        				// actions.
	        				sendBroadcast(new Intent().setAction("com.privaria.zuimei.zuimei.getSession").setPackage(getPackageName()).putExtra("session_id", app.getLocation()).putExtra("is_admin", BestGirlApp.initialized));
	        				IntentFilter intentFilter = new IntentFilter();
	        				intentFilter.addAction(Intent.ACTION_TIME_TICK);
	        				intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
	        				intentFilter.addAction("com.privaria.zuimei.zuimei.getMessageBox");
	        				intentFilter.addAction("com.privaria.zuimei.zuimei.updateTabMsg");
	        				LocalBroadcastManager.getInstance(appContext).registerReceiver(BestgirlLocalBroadcastReceiver.getInstance(), intentFilter);
	        				
	        				// The flag is set before starting, so later messages skip this block
	        				// even when exitRequested suppresses the start.
	        				LoginActivity.tabActivityStarted = true;
	    	           		Intent intent = new Intent(BestGirlMain.this,	BestGirlTabActivity.class);
	    	           		intent.putExtra("itemName", getResources().getString(R.string.bestgirl_label_new));
	    	           		intent.putExtra("notification_msg_id", notificationMsgId);
	           				intent.putExtra("notification_userbrowse_id", notificationBrowseId);
	    	           		if(!exitRequested)
	    	           			startActivity(intent);
	        			}else{
	        				// Ready but missing location or profile is treated as a failed login,
	        				// which clears the stored credentials through MSG_SHOW_LOGIN_FAIL.
	        				app.setReady(false);
	        				Message	msg1 = Message.obtain(messageHandler,
	    							MessageHandler.MSG_SHOW_LOGIN_FAIL);
	    					msg1.sendToTarget();
	        			}
	        		}
	        	}
	        	else
	        	{
					new ListLoadThread().start();
	        	}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("BestGirlMain", "onResume");

		MobclickAgent.onResume(this);
		// A new MainInitTask is executed on every resume, not only the first.
		new MainInitTask(this).execute();
		
		Log.d("BestGirlMain", "UmsAgent.onResume");
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		exitRequested = false;
		Log.d("BestGirlMain", "onStart");

	    // The DAO is built here with appContext, which onCreate sets first; the network receiver
	    // registered below is removed in onStop, keeping the calls paired.
	    app = (BestGirlApp) getApplication();
		dataStore = new BestGirlDao(appContext);

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	    networkReceiver = new NetworkStateReceiver(this);
		registerReceiver(networkReceiver, iFilter);
		Log.d("BestGirlMain", "mNetworkStateIntentReceiver");

	   	// An existing session location skips login, list loading and location upload entirely.
	   	if (app.getLocation()!=null && !"".equals(app.getLocation())) {
			Intent intent = new Intent(this,	BestGirlTabActivity.class);
			intent.putExtra("itemName", getResources().getString(R.string.bestgirl_label_new));
			intent.putExtra("notification_msg_id", notificationMsgId);
			intent.putExtra("notification_userbrowse_id", notificationBrowseId);
			startActivity(intent);
		} else {
			Log.d("BestGirlMain", "load data");

			Log.d("BestGirlMain", "setDefaultReportPolicy");

			getLocalIpAddress();

			Log.d("BestGirlMain", "getLocalIpAddress");
			
			loginThread = new LoginThread();
			loginThread.start();
			Log.d("BestGirlMain", "user login");
				SharedPreferences locationInfo = getSharedPreferences(PrefKeys.locateKey, Context.MODE_PRIVATE);
				// Location upload runs only when the stored auto flag is true; coordinates use
				// type "gcj02" and the update span is 10 * 1000 ms = 10 seconds.
				if (locationInfo.getBoolean(PrefKeys.autoValue,false)) {
					Log.d("BestGirlMain", "uploadLocatiton");
					locationUploadRequested = true;
					if (!locationUploadStarted) {
						locationUploadStarted = true;
						Log.d("BestGirlMain", "uploadLocatiton");
						LocationClient lc = ((BestGirlApp) getApplication()).locationClient;
						lc.setCoorType("gcj02");
						lc.setTimeSpan(10 * 1000);
						lc.addLocationChangedlistener(((BestGirlApp) getApplication()).new LocationChangeHandler());
						lc.addRecerveListener(((BestGirlApp) getApplication()).new LocationReceiver());
						lc.start();
						new LocationUploadThread(lc).start();
					}
				}
			
			// A list load starts only while the grid is empty, so returning to this screen reuses
			// the built items.
			if(displayItems.size() == 0)
			{
				new ListLoadThread().start();
			}
		}
		Log.d("BestGirlMain", "onStart finish");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_start_loading);

		// Reset here and in onStart so an earlier back press does not block navigation for a new
		// launch.
		exitRequested = false;
		notificationMsgId = getIntent().getIntExtra("notification_msg_id", 0);
		notificationBrowseId = getIntent().getIntExtra("notification_userbrowse_id", 0);
		
		MobclickAgent.updateOnlineConfig(this);

		// appContext and messageHandler must exist before any thread started later in onCreate or
		// onStart posts to them.
		appContext = this;
		messageHandler = new MessageHandler();
		Log.d("BestGirlMain", "progressBar VISIBLE");
		app = (BestGirlApp) getApplication();
		errorHandler = app.getHelper();

		// The service start, shortcut, update check, SDK init, token checks and ApiConstants setup
		// run only when this resource flag is 1.
		if(getResources().getInteger(R.integer.config_enter_bestgirl)==1)
		{
			 Intent intent = new Intent(appContext, BestgirlService.class);
			 intent.putExtra("session_id", "");
			 intent.putExtra("is_admin",false);
			 startService(intent);

			 //创建快捷方式
			 if(DeviceUtil.shouldCreateShortcut(BestGirlMain.this)){
			    Log.i("coder","------createShortCut--------");
				Intent intentSh = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				intentSh.putExtra("duplicate", false);
				intentSh.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.bestgirl_name));
				intentSh.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.sys_message_title)); 
				Intent initIntent = new Intent(getApplicationContext(),TecfaceManagerActivity.class);
				initIntent.setAction(Intent.ACTION_MAIN);
				initIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				intentSh.putExtra(Intent.EXTRA_SHORTCUT_INTENT, initIntent);
				sendBroadcast(intentSh);
			}			 

			Log.v("BestGirlMain","UpdateApp in");
			UpdateChecker test = new UpdateChecker(BestGirlMain.this);
			// Any exception from the update check is caught so it cannot stop onCreate before the
			// views are set up.
			try {
				Log.v("BestGirlMain","UpdateAppBackground begin");
				test.checkUpdate(true);
				Log.v("BestGirlMain","UpdateAppBackground end");
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("BestGirlMain","UpdateAppBackground err");
			}
			DeviceUtil.initGameSdk(this, getString(R.string.config_game_id));
			
			new TokenChecker(BestGirlMain.this).startChecks();
			
			//初始化ApiConstants
			SharedPreferences sp = getSharedPreferences(ApiConstants.PREF_NAME, MODE_PRIVATE);
			ApiConstants.account=sp.getString(ApiConstants.KEY_ACCOUNT, "");
			ApiConstants.openId=sp.getString(ApiConstants.KEY_OPEN_ID, "");
		}
		app.setMainActivity(this);

		loadingLayout = (RelativeLayout) findViewById(R.id.loadingStatus);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size goes into static fields, which MessageHandler later reads to size the sample
		// squares.
		this.screenHeight = dm.heightPixels;
		this.screenWidth = dm.widthPixels;
		
		registerText = (TextView) findViewById(R.id.bestgirl_main_simple_regist);
		registerText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.bestgirl_simple_regist)+"</u>"));
		registerText.setOnClickListener(new RegistClickListener(this));
		
		// The main image is a square as wide as the screen.
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);

		ImageView mainImage = (ImageView)findViewById(R.id.bestgirl_main_img);
		mainImage.setLayoutParams(lParams);
		mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
		mainImage.setImageResource(R.drawable.bestgirl_main_start_img);

		Log.d("BestGirlMain", "addSamples");
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  3, getResources().getDisplayMetrics());
		int width = (screenWidth - margin*10)/5;
		
		// Decoding at twice the square size, for example 396px for a 198px square; this must
		// happen before SamplesLoadThread starts, since its message uses imageLoader.
		imageLoader = BestGirlApp.createImageLoader(appContext, width*2, width*2);

		new SamplesLoadThread().start();		//样本图

		startButton = (Button) findViewById(R.id.bestgirl_main_start_btn);
		// This listener is the initial one; MessageHandler replaces it with LoginClickListener
		// after a failed automatic login.
		startButton.setOnClickListener(new LoginClickListener2(this));
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("main", "onStop");
		// Pairs with the registration in onStart.
		unregisterReceiver(networkReceiver);
	}

	private BroadcastReceiver networkReceiver;
	
	/**
	 * Waits up to 60 seconds for the location listeners to fill PrefKeys.city or
	 * PrefKeys.district, then uploads them with the session location.
	 */
	final class LocationUploadThread extends Thread{
		/**
		 * The 60-second limit counts from construction, which is just before start in onStart.
		 */
		private long startTime = System.currentTimeMillis();
		private BestGirlMain owner;
		private LocationClient locationClient = null;
		public LocationUploadThread(LocationClient lc) {
			super();
			this.owner = BestGirlMain.this;
			locationClient = lc;
		}

		@Override
		public final void run() {
			// The loop ends when the city or the district is non-empty; for example city "" with a
			// district set breaks out and uploads, while both empty spins with Thread.yield.
			while (PrefKeys.city.equals("") || PrefKeys.city == null) {
				if( PrefKeys.district.equals("") || PrefKeys.city == null){
					if (System.currentTimeMillis() - startTime < 60000){
						Thread.yield();
					} else{
						// On timeout the listeners are removed and the client is stopped, with no
						// upload.
						locationClient.removeLocationChangedLiteners();
						locationClient.removeReceiveListeners();
						locationClient.stop();
						return;
	
					}
				}else{
					break;
				}
			}
			try {
				Log.d("BestGirlMain", PrefKeys.city);
				Log.d("BestGirlMain", PrefKeys.district);
				 // Upload failures of either kind are only printed; nothing is retried.
				 ApiService.uploadLocation(owner.app.getLocation(),
						PrefKeys.city, PrefKeys.district);
			} catch (ApiException e) {
				e.printStackTrace();
			} catch (ApiError e) {
				e.printStackTrace();
			}
			
		}
		
	}

	/**
	 * Created in onCreate sized to the sample squares and used by MSG_ADD_SAMPLES to fill them.
	 */
	private ImageResizer imageLoader;
}
