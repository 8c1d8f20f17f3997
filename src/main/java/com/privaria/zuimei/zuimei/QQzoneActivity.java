/*
 * Holds QQ authorization settings (app id, redirect URI and a comma-separated permission list) as
 * fields; onCreate does only the base Activity setup, with no layout.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.os.Bundle;

public class QQzoneActivity extends Activity{
	private String appId = "YOUR_QQ_APP_ID";
	private String redirectUri = "auth://tauth.qq.com/";
	private String scope = "get_user_info,add_share,check_page_fans,add_topic,add_one_blog,upload_pic";
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
}
