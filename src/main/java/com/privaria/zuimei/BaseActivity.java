package com.privaria.zuimei;

import android.app.Activity;
import android.content.Context;

/**
 * Base activity. The card path prefixes are private, so subclasses cannot read them.
 */
public class BaseActivity extends Activity {
    /*
     * SD card path prefixes.
     */
    private String sdcardRoot = "/sdcard";
    private String sdcardPath = "/mnt/sdcard";
    
    /**
	 * The current context
	 */
	protected Context appContext;
	
	protected Activity activity;
}
