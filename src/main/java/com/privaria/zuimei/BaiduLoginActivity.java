/*
 * Starts a BaiduOAuth login as soon as it is created, passing the incoming extras to
 * BaiduLoginListener. Any setup exception is printed, and the activity stays open.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.oauth.BaiduOAuth;

public class BaiduLoginActivity extends Activity{
	  @Override 
	    public void onCreate(Bundle savedInstanceState) { 
	        super.onCreate(savedInstanceState); 
	        try { 
	            BaiduOAuth api = new BaiduOAuth(); 
	            Bundle bundle=getIntent().getExtras();//得到传过来的bundle 
	            api.startOAuth(this, "YOUR_BAIDU_API_KEY", new BaiduLoginListener(this, bundle)); 
	        } catch (Exception e) { 
	            e.printStackTrace(); 
	        } 
	    }
}
