package com.privaria.zuimei.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.privaria.zuimei.activity.HomePageActivity;

/**
 * Application of the field-work screens. It keeps the application context for code that has no
 * other Context at hand, and the open home page, which background syncs refresh; it sets up the
 * shared ImageLoader that the exchange, forum and group screens show their pictures with.
 */
public class SoftApplication extends Application {
	public static Context context;
	/** Set while a screen hands off to the camera for a form. */
	public boolean isSubmitActive;

	private HomePageActivity homePageActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public HomePageActivity getHomePageActivity() {
		return homePageActivity;
	}

	public void setHomePageActivity(HomePageActivity homePageActivity) {
		this.homePageActivity = homePageActivity;
	}
}
