/*
 * Hosts a five-tab screen (plazza, popular, ranking, more and me) and moves a sliding indicator
 * image to match the chosen tab. onCreate builds the tabs, wires every tab button and its
 * surrounding layout to onClick, and registers itself with the application object so other screens
 * can reach it. onClick and onStart route through the show methods, which share the imageWidth
 * offset so each slide starts where the last one ended. Lifecycle methods pair a connectivity
 * receiver between onResume and onPause, reset application state in onDestroy, and open a tab
 * picked by a notification id once per activity instance.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.CameraApp;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.service.BestgirlLocalBroadcastReceiver;

/**
 * Acts as its own click listener, so one onClick switch handles both each tab's text view and its
 * wrapping layout.
 */
public class BestGirlTabActivity extends TabActivity implements
		View.OnClickListener {
	private TabHost tabHost;

	private ImageView skImage;
	/**
	 * Current horizontal offset of the indicator image in pixels; each show method slides from
	 * this value and then stores the new target.
	 */
	private int imageWidth;

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no tab activity is alive.
	 */
	private static BestGirlTabActivity instance = null;

	private BroadcastReceiver connectivityReceiver;

	private TextView plazzaTab;
	private TextView rankingTab;
	private TextView popularTab;
	private TextView moreTab;
	private TextView meTab;

	boolean hasPending = false;

	/**
	 * When it equals "ranking", onWindowFocusChanged realigns the indicator and then clears it.
	 */
	private String currentPage = null;

	Context context;

	Dialog exitDialog;
	public Dialog progressDialog;

	/**
	 * Set by other screens; onStart consumes it by opening the me tab and resetting it to false.
	 */
	public static boolean afterLogin = false;
	/**
	 * Kept across onStart calls; the intent value is read only until notificationHandled becomes
	 * true.
	 */
	public static int notificationMsgId = 0;
	public static int notificationUserBrowseId = 0;
	private BestGirlApp app = null;

	/**
	 * Swaps the more and me buttons so exactly one is visible: me once the app reports it is
	 * ready, more otherwise.
	 */
	public final void updateLoginViews(){
		if(app.isReady()){
			moreLayout.setVisibility(View.GONE);
			meLayout.setVisibility(View.VISIBLE);
		}
		else{
			moreLayout.setVisibility(View.VISIBLE);
			meLayout.setVisibility(View.GONE);
		}
	}

	private TextView meMsgCount = null;
	private View moreLayout;
	private View meLayout;
	/**
	 * Both hint flags start true and are overwritten in onCreate from the TAB_NAV preferences, so
	 * a dismissed hint stays hidden on later launches.
	 */
	private boolean moreMeNaviShown = true;
	private RelativeLayout moreMeNavi = null;
	private boolean plazzaNaviShown = true;
	private RelativeLayout plazzaHint = null;
	/**
	 * Guards against reapplying the same notification tab each time onStart runs for this
	 * instance.
	 */
	private boolean notificationHandled = false;

	private LinearLayout classifiesLayout;

	private RelativeLayout firstNavHint;
	private RelativeLayout secondNavHint;

	/**
	 * Only page indexes 0 and 1 have hints; any other index, or a hint view that is still null,
	 * does nothing.
	 */
	public final void showNavHint(int pageIndex){
		if(pageIndex == 0 && firstNavHint != null){
			firstNavHint.setVisibility(View.VISIBLE);
		}else if(pageIndex == 1 && secondNavHint != null){
			secondNavHint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides at most one hint per call, the first one taking priority, and returns false only when
	 * neither was visible.
	 */
	public final boolean dismissNavHint(){
		if(firstNavHint != null && firstNavHint.getVisibility() == View.VISIBLE){
			firstNavHint.setVisibility(View.GONE);
		}else if(secondNavHint != null && secondNavHint.getVisibility() == View.VISIBLE){
			secondNavHint.setVisibility(View.GONE);
		}else{
			return false;
		}
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A key event that closes a hint is swallowed whole, so the back key first clears hints
		// before any exit prompt appears.
		boolean consumed = true;
		if(app.getTabActivity().dismissNavHint()){
			return consumed;
		}
		Log.v("BestGirlTabActivity", "onBackPressed");
		// Only the back key's down event opens the exit dialog; its up event and every other key
		// go to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			String exit = getString(R.string.confirm_exit_title);
			confirmToExitApplication(this, exit);
			consumed = false;
		} else {
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}

	private void confirmToExitApplication(Context context, String title) {
		String message = getString(R.string.confirm_to_return_to_main);
		// A new dialog is built on each back press and stored in exitDialog, so its buttons'
		// listeners can reach the current one.
		exitDialog = new Dialog(context, R.style.bestgirl_dialog);
		View dialogView = getLayoutInflater().inflate(R.layout.bestgirl_dialog, null);
		TextView messageStr = (TextView) dialogView.findViewById(R.id.message);
		messageStr.setText(message);
		dialogView.findViewById(R.id.bt_ok).setOnClickListener(
				new ClearCacheClickListener(BestGirlTabActivity.this));
		dialogView.findViewById(R.id.bt_cancel).setOnClickListener(
				new TabDismissClickListener(BestGirlTabActivity.this));
		// Width is 80% of the screen, e.g. 864 px on a 1080 px wide screen.
		dialogView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		exitDialog.setCancelable(true);
		exitDialog.setContentView(dialogView);
		exitDialog.show();
	}

	private void showPopular(){
		// Falls back to a fifth of the screen when the image has not been laid out yet and reports
		// width 0, e.g. 1080 / 5 = 216 px.
		int popularWidth = skImage.getWidth() == 0 ? (BestGirlMain.screenWidth / 5)
				: skImage.getWidth();
		imageWidth = popularWidth;
		AnimationHelper.slideHorizontal(skImage, imageWidth,
				popularWidth);
		Log.d("BestGirlTabActivity", "go to Ranking");
		Log.d("BestGirlTabActivity", "img.getWidth():" + imageWidth);
		tabHost.setCurrentTabByTag("popular");
	}

	private void showRanking(){
		// Ranking sits at three slot widths: with the 216 px fallback the indicator moves to 648
		// px.
		int rankingWidth = skImage.getWidth() == 0 ? (BestGirlMain.screenWidth / 5)
				: skImage.getWidth();
				AnimationHelper.slideHorizontal(skImage, imageWidth,
						rankingWidth * 3);
						imageWidth = rankingWidth * 3;
						tabHost.setCurrentTabByTag("ranking");
	}

	/**
	 * Plazza is the leftmost slot, so the indicator returns to offset 0 regardless of the image
	 * width.
	 */
	public final void showPlazza(){
		AnimationHelper.slideHorizontal(skImage, imageWidth,
				0);
		imageWidth = 0;
		tabHost.setCurrentTabByTag("plazza");
	}

	/**
	 * The me tab uses the same four-slot offset as the more tab because only one of those buttons
	 * is visible at a time.
	 */
	private void showMe(){
		int meWidth = skImage.getWidth() == 0 ? (BestGirlMain.screenWidth / 5)
				: skImage.getWidth();
		AnimationHelper.slideHorizontal(skImage, imageWidth,
				meWidth * 4);
		imageWidth = meWidth * 4;
		tabHost.setCurrentTabByTag("me");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_popular_layout:
		case R.id.radio_popular:
			showPopular();
			break;
		case R.id.radio_ranking_layout:
		case R.id.radio_ranking:
			showRanking();
			break;
		case R.id.radio_plazza_layout:
		case R.id.radio_plazza:
			showPlazza();
			break;
		case R.id.radio_more_layout:
		case R.id.radio_more:
			int moreWidth = skImage.getWidth() == 0 ? (BestGirlMain.screenWidth / 5)
					: skImage.getWidth();
			AnimationHelper.slideHorizontal(skImage, imageWidth, moreWidth * 4);
			imageWidth = moreWidth * 4;
			tabHost.setCurrentTabByTag("more");
			break;
		case R.id.radio_me_layout:
		case R.id.radio_me:
			// The me hint is shown on every visit until the user taps it, which clears the flag in
			// memory and in preferences.
			if(moreMeNaviShown){
				moreMeNavi = (RelativeLayout) findViewById(R.id.bestgirl_more_me_navi);
				moreMeNavi.setOnClickListener(this);
				moreMeNavi.setVisibility(View.VISIBLE);
			}
			showMe();
			break;
		case R.id.radio_camera_layout:
		case R.id.radio_camera:
			Log.d("BestGirlTabActivity", "go to camera");
			// Only shows a tip for users whose sex is "man"; the camera screen opens in every
			// case.
			if (app.getApiClient() != null && "man".equals(app.getApiClient().getSex())) {
				Toast.makeText(context, this.getResources()
						.getString(R.string.bestgirl_upload_tips),
						Toast.LENGTH_LONG).show();
			}
			startActivity(new Intent(this, CameraApp.class));
			break;
		case R.id.plazza_hint:
			plazzaNaviShown = false;
			if (plazzaHint != null) {
				plazzaHint.setVisibility(View.GONE);
				// After hiding, the hint's children are removed and the reference dropped, so a
				// second tap finds it null and skips the write.
				plazzaHint.removeAllViewsInLayout();
				plazzaHint = null;
				getSharedPreferences("TAB_NAV", MODE_PRIVATE).edit().putBoolean("plazza_navi", false)
						.commit();
			}
			break;
		case R.id.bestgirl_more_me_navi:
			moreMeNaviShown = false;
			if (moreMeNavi != null) {
				moreMeNavi.setVisibility(View.GONE);
				moreMeNavi.removeAllViewsInLayout();
				moreMeNavi = null;
				getSharedPreferences("TAB_NAV", MODE_PRIVATE).edit().putBoolean("more_me_navi", false)
						.commit();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bestgirl_tab_layout);
		// Hint flags are read before any views are looked up, so the plazza hint can be shown
		// right after the layout is set.
		SharedPreferences sp = getSharedPreferences("TAB_NAV", MODE_PRIVATE);
		moreMeNaviShown = sp.getBoolean("more_me_navi", true);
		plazzaNaviShown = sp.getBoolean("plazza_navi", true);

		if(plazzaNaviShown){
			plazzaHint = (RelativeLayout) findViewById(R.id.plazza_hint);
			plazzaHint.setVisibility(View.VISIBLE);
			plazzaHint.setOnClickListener(this);
		}

		classifiesLayout = (LinearLayout) findViewById(R.id.classifies_layout);

		context = this;

		instance = this;

		app = (BestGirlApp)getApplication();
		// Must run before dispatchKeyEvent or updateLoginViews are used, since both read from app.
		app.setTabActivity(instance);

		// Built once here but not shown; the public field lets tab content screens show and
		// dismiss it.
		progressDialog = new Dialog(context, R.style.bestgirl_dialog);
		View dialogView = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
		TextView messageStr = (TextView) dialogView.findViewById(R.id.message);
		messageStr.setText(R.string.loading);
		dialogView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		progressDialog.setContentView(dialogView);
		progressDialog.setCancelable(true);

		tabHost = getTabHost();

		// The extras are passed unchanged to the plazza tab, the first tab added and so the one
		// shown at start.
		Bundle extras = getIntent().getExtras();
		Log.d("tabActivity goto rank 1", "extra: " + extras.getString("ranking"));

		tabHost.addTab(tabHost
				.newTabSpec("plazza")
				.setIndicator("plazza")
				.setContent(
						new Intent(BestGirlTabActivity.this, BestGirlPlazza.class).putExtras(extras)));

		tabHost.addTab(tabHost
				.newTabSpec("popular")
				.setIndicator("popular")
				.setContent(
						new Intent(BestGirlTabActivity.this, BestGirlPopular.class)));

		tabHost.addTab(tabHost
				.newTabSpec("ranking")
				.setIndicator("ranking")
				.setContent(
						new Intent(BestGirlTabActivity.this, BestGirlMainBoard.class)));

		// The more and me tabs load the same activity class under different tags.
		tabHost.addTab(tabHost
				.newTabSpec("more")
				.setIndicator("more")
				.setContent(
						new Intent(BestGirlTabActivity.this, MoreOrMeAcitivity.class)));

		tabHost.addTab(tabHost.newTabSpec("me").setIndicator("me")
				.setContent(
						new Intent(BestGirlTabActivity.this, MoreOrMeAcitivity.class)));

		Log.d("tabActivity goto rank 2", "extra: " + extras.getString("ranking"));

		// Both the inner view and its layout are registered so a tap anywhere on a tab button
		// reaches onClick.
		findViewById(R.id.radio_plazza).setOnClickListener(this);
		findViewById(R.id.radio_plazza_layout).setOnClickListener(this);
		findViewById(R.id.radio_ranking).setOnClickListener(this);
		findViewById(R.id.radio_ranking_layout).setOnClickListener(this);
		findViewById(R.id.radio_popular).setOnClickListener(this);
		findViewById(R.id.radio_popular_layout).setOnClickListener(this);
		findViewById(R.id.radio_camera).setOnClickListener(this);
		findViewById(R.id.radio_camera_layout).setOnClickListener(this);
		findViewById(R.id.radio_more).setOnClickListener(this);
		findViewById(R.id.radio_more_layout).setOnClickListener(this);
		findViewById(R.id.radio_me).setOnClickListener(this);
		findViewById(R.id.radio_me_layout).setOnClickListener(this);

		moreLayout = findViewById(R.id.radio_more_layout);
		meLayout = findViewById(R.id.radio_me_layout);

		skImage = (ImageView) findViewById(R.id.sk_image);

		plazzaTab = (TextView) findViewById(R.id.bestgirl_plazza);
		rankingTab = (TextView) findViewById(R.id.bestgirl_ranking);
		popularTab = (TextView) findViewById(R.id.bestgirl_popular);
		moreTab = (TextView) findViewById(R.id.bestgirl_more);
		meTab = (TextView) findViewById(R.id.bestgirl_me);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("Tabactivity", "ondestory");
		// Clears the ready flag and location and releases cached data through the application
		// before dropping references.
		app.setReady(false);
		app.setLocation("");
		tabHost.removeAllViews();
		tabHost = null;
		app.recycleAll();
		app = null;
		instance = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("BestGirlTabActivity", "onpause invoked");
		// Paired with the registration in onResume; each resume creates a new receiver, which this
		// pause then releases.
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats updateLoginViews so the buttons reflect a login or logout that happened while
		// paused.
		if(app.isReady()){
			moreLayout.setVisibility(View.GONE);
			meLayout.setVisibility(View.VISIBLE);
		}
		else{
			moreLayout.setVisibility(View.VISIBLE);
			meLayout.setVisibility(View.GONE);
		}
		
		IntentFilter filter = new IntentFilter();

		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		connectivityReceiver = new NetworkStateReceiver(this);
		this.registerReceiver(connectivityReceiver, filter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("BestGirlTabActivity", "shmily onStart invoked");
		Log.d("BestGirlTabActivity", "BestGirlTabActivity.mAfterLogin:"
				+ afterLogin);
		Log.d("BestGirlTabActivity", "MoreOrMeAcitivity.mAfterLogin:"
				+ MoreOrMeAcitivity.afterLogin);
		// Waits until the login screen is no longer running, so the me tab opens only after
		// returning from login.
		if (afterLogin && !LoginActivity.isRunning) {
			showMe(); 
			afterLogin = false;
		}

		meMsgCount = (TextView) findViewById(R.id.radio_me_msg_count);
		// Hands the me tab's count view to the shared broadcast receiver, refreshed on each start.
		BestgirlLocalBroadcastReceiver.getInstance().setBadgeView(meMsgCount);

		if(!notificationHandled)
			notificationMsgId = getIntent().getIntExtra("notification_msg_id", 0);

		// Open the tab that matches the notification this activity was started from
		if (notificationMsgId != 0 && !notificationHandled) {
			notificationHandled = true;
			Log.e("BestGirlTabActivity", "NOTIFICATION_MSG_ID:"
					+ notificationMsgId);
			// Ids 1 to 3 open me, 8 to 13 popular and 14 to 17 ranking; any other nonzero id still
			// marks the notification handled but changes no tab.
			switch (notificationMsgId) {
			case 1:
			case 2:
				showMe();
				break;
			case 3:
				// Id 3 also stores a browse id from the intent in a static field, defaulting to 0
				// when absent.
				notificationUserBrowseId = getIntent().getIntExtra(
						"notification_userbrowse_id", 0);
				showMe();
				break;
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				showPopular();
				break;
			case 14:
			case 15:
			case 16:
			case 17:
				showRanking();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs when the window regains focus, after layout gives the image a real width to align
		// with.
		if (hasFocus && currentPage != null && currentPage.equals("ranking")) {
			Log.d("tabActivity",
					"window focus changed curPage: "
							+ currentPage);
			Log.d("tabActivity",
					"window focus changed img width: " + skImage.getWidth());
			// Slides from and to the same width, placing the indicator at one slot width without
			// visible motion, then stores that offset.
			AnimationHelper.slideHorizontal(skImage,
					skImage.getWidth(), skImage.getWidth());
			imageWidth = skImage.getWidth();
			currentPage = null;
		}
	}
}
