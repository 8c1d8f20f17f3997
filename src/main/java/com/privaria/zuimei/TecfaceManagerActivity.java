/*
 * Acts as the home screen, opening the camera, the album list, the web world page and the BestGirl
 * section from four image buttons through one onClick dispatcher. onCreate registers a time
 * receiver, decides whether the world button shows (from a config flag or a 24-hour gate kept in
 * preferences), starts token checks, and on first run sends a launcher shortcut broadcast and
 * opens the guide pages before checking for updates. Each onResume reports to the analytics agent,
 * resets BeautyFilter and starts BestgirlService; each onStart copies saved access tokens into
 * static fields. Back asks for confirmation, and onDestroy kills the whole process.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.net.DeviceUtil;
import com.privaria.zuimei.zuimei.BestGirlMain;
import com.privaria.zuimei.zuimei.service.BestgirlService;

public class TecfaceManagerActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Static; set to this activity in onCreate and used for analytics calls and the service
	 * intent.
	 */
	private static Context appContext;
	private boolean gameWorldOn = false;
	int startCount;
	private BroadcastReceiver timeReceiver;
	private ImageView cameraButton, selectButton, smartButton, zuimeiButton;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(this.timeReceiver == null){
        	// Receives minute ticks and clock or time-zone changes; it is unregistered in
        	// onDestroy.
        	this.timeReceiver = new TimeTickReceiver(this);
    		final IntentFilter filter = new IntentFilter();
    		filter.addAction(Intent.ACTION_TIME_TICK);
    		filter.addAction(Intent.ACTION_TIME_CHANGED);
    		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    		this.registerReceiver(this.timeReceiver, filter);
        }
        // A config value of 1 turns the button on and skips the preference gate entirely.
        this.gameWorldOn = (this.getResources().getInteger(R.integer.config_gameworld_on) == 1);
        if(!this.gameWorldOn){
        	// the gameworld button is enabled once 24 hours have passed since the first run
			final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        	// The stored value has three meanings: 0 means no record yet, 1 means the gate has
        	// already passed, and any other value is the first-run time in milliseconds.
        	final long saveTime = settings.getLong("PRE_GAMEWORLD_FIRSTTIME", 0);
			Log.e("TecfaceManagerActivity", "## saveTime = " + saveTime);
        	if(saveTime == 1){
        		this.gameWorldOn = true;
        	}else if(saveTime == 0){
    			final SharedPreferences.Editor editor = settings.edit();
    	    	// First run: record the time; the button stays hidden for this launch.
    	    	final long nowTime = System.currentTimeMillis();
				editor.putLong("PRE_GAMEWORLD_FIRSTTIME", nowTime);
    			editor.commit();
        		Log.e("TecfaceManagerActivity", "## nowTime1 = " + nowTime);
        	}else{
	        	final long nowTime = System.currentTimeMillis();
				Log.e("TecfaceManagerActivity", "## nowTime2 = " + nowTime);
				// 1000*60*60*24 is 86,400,000 ms and fits in an int; a launch more than that after
				// the saved time turns the button on and stores 1, so later launches skip the time
				// check.
				if(nowTime > saveTime + 1000*60*60*24){
					this.gameWorldOn = true;
	    			final SharedPreferences.Editor editor = settings.edit();
					editor.putLong("PRE_GAMEWORLD_FIRSTTIME", 1);
	    			editor.commit();
				}
        	}
        }
		this.setContentView(R.layout.main);
		// Set before onResume, which passes it to the analytics agent and the service intent.
		appContext = this;
        new TokenChecker(this).startChecks();
		// Get ID
		this.cameraButton = (ImageView) findViewById(R.id.main_camera);
		this.selectButton = (ImageView) findViewById(R.id.main_select);
        this.smartButton = (ImageView) findViewById(R.id.smartImageView);
        this.zuimeiButton = (ImageView) findViewById(R.id.zuimeiImageView);
        // INVISIBLE hides the button but keeps its space, so the other buttons do not shift.
        this.smartButton.setVisibility(this.gameWorldOn ? View.VISIBLE : View.INVISIBLE);
        // Set Listener
		this.cameraButton.setOnClickListener(this);
		this.selectButton.setOnClickListener(this);
		this.smartButton.setOnClickListener(this);
		this.zuimeiButton.setOnClickListener(this);
        // 首次运行时创建桌面快捷方式
        if(DeviceUtil.isFirstRun(this)){
        	// create shortcut
        	Log.i("coder", "------createShortCut--------");
        	final Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        	// 不允许重复创建
        	shortcut.putExtra("duplicate", false);
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.app_name));
        	// 快捷方式的图标
        	final Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(this.getApplicationContext(), R.drawable.ic_launcher_cameramanager);
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        	// 快捷方式的动作
        	final Intent shortcutIntent = new Intent(this.getApplicationContext(), TecfaceManagerActivity.class);
        	// MAIN with LAUNCHER makes the shortcut start this activity the same way the launcher
        	// icon does.
        	shortcutIntent.setAction(Intent.ACTION_MAIN);
        	shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        	shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        	this.sendBroadcast(shortcut);
        	// show the guide pages
        	Intent intent = new Intent(Intent.ACTION_MAIN);
            // The guide is opened by explicit class name with request code 0.
            intent.setClassName("com.privaria.zuimei", "com.privaria.zuimei.StartViewActivity");
            startActivityForResult(intent, 0);
        }
		Log.v("TecfaceManagerActivity", "UpdateApp in");
		final UpdateChecker updateChecker = new UpdateChecker(this);
		// Any exception from the update check is logged and swallowed so startup continues.
		try {
			Log.v("TecfaceManagerActivity", "UpdateAppBackground begin");
			updateChecker.checkUpdate(true);
			Log.v("TecfaceManagerActivity", "UpdateAppBackground end");
		} catch (final Exception e) {
			e.printStackTrace();
			Log.v("TecfaceManagerActivity", "UpdateAppBackground err");
		}
		DeviceUtil.initGameId(this, this.getString(R.string.config_game_id));
	}

	@Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        SettingsMenuBuilder.addSettingsMenu(this, menu);
        return true;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng
		MobclickAgent.onResume(appContext);
		BeautyFilter.reset();
		// Started again on every resume with an empty session id and is_admin false.
		final Intent intent = new Intent(appContext, BestgirlService.class);
        intent.putExtra("session_id", "");
        intent.putExtra("is_admin", false);
        this.startService(intent);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng
		MobclickAgent.onPause(appContext);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Missing keys give empty strings, so the static token fields are never left holding
		// tokens from an older read.
		final SharedPreferences tokensShared = this.getSharedPreferences(TecfaceConstants.TOKENS_SHARED_TABLE, Context.MODE_PRIVATE);
		TecfaceConstants.WEIBO_ACCESS_TOKEN = tokensShared.getString(TecfaceConstants.WEIBO_ACCESS_TOKEN_KEY, "");
		TecfaceConstants.QQ_ACCESS_TOKEN = tokensShared.getString(TecfaceConstants.QQ_ACCESS_TOKEN_KEY, "");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clicks are dispatched by view id rather than through these fields, so clearing them does
		// not stop the buttons working after a restart.
		this.cameraButton = null;
		this.smartButton = null;
		this.zuimeiButton = null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.timeReceiver);
		// After unregistering the receiver, the whole process is killed, ending anything else
		// running in it along with this activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onClick(final View v) {
		Intent appIntent;
		// Every launch except the world page is wrapped so a missing activity is logged instead of
		// crashing.
		switch(v.getId()){
		case R.id.main_camera:
			Log.v("TecfaceManagerActivity", "gotoCameraApp");
	        final Intent intent = new Intent(this, CameraApp.class);
			try {
				startActivity(intent);
			} catch (final ActivityNotFoundException e) {
				Log.e("TecfaceManagerActivity", "Could not start CameraApp activity", e);
			}
			break;
		case R.id.main_select:
			final Intent albumsIntent = new Intent(this, AlbumsLists.class);
			try {
				startActivity(albumsIntent);
			} catch (final ActivityNotFoundException e) {
				Log.e("TecfaceManagerActivity", "Could not start AlbumsLists activity", e);
			}
			break;
		case R.id.zuimeiImageView:
	    	Log.v("TecfaceManagerActivity", "gotozuimeiApp");
			appIntent = new Intent(this, BestGirlMain.class);
		    try {
		    	startActivity(appIntent);
		    } catch (final ActivityNotFoundException e) {
		        Log.e("TecfaceManagerActivity", "Could not start TecfaceCameraManagerActivity activity", e);
		    }
		    break;
		case R.id.smartImageView:
	        MobclickAgent.onEvent(appContext, "meimeiworld");
	        appIntent = new Intent(this, YunHuWebViewActivity.class);
	        this.startActivity(appIntent);
			break;
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The same listener serves both dialog buttons and is handed the finish runnable;
                // returning true consumes Back so the activity only closes through the dialog.
                FinishActivityRunnable finishAction = new FinishActivityRunnable(this);
                String title = getString(R.string.confirm_exit_title);
                String message = getString(R.string.confirm_exit);
                TecfacePositiveClickListener dialogAction = new TecfacePositiveClickListener(this, finishAction);
                new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
                        .setMessage(message).setPositiveButton(android.R.string.ok, dialogAction)
                        .setNegativeButton(android.R.string.cancel, dialogAction).create().show();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// Long-press repeats of the menu key are consumed; the first press still opens the menu.
		if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) return true;
		return super.dispatchKeyEvent(event);
	}
	
}
