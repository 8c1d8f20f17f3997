package com.privaria.zuimei.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.privaria.zuimei.style.Style;
import com.privaria.zuimei.style.StyleUtil;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.HttpHelper;

import java.util.List;

public class StyleDownLoadService extends IntentService {
	
	private List<Style> urlList;
	
	public StyleDownLoadService() {
		super("styleservice");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		urlList = StyleUtil.findImageUrlForStyle(this);
		if (urlList != null && !urlList.isEmpty()) {
			for (int i = 0; i < urlList.size(); i++) {
				String currentUrl = urlList.get(i).getImgUrl();
				try {
					new HttpHelper(this).downloadStyleFile(currentUrl,Constants.COMPANY_STYLE_PATH, urlList.get(i).getImgName());
				} catch (Exception e) { }
			}
		}
		
		Intent intentCast = new Intent();
		intentCast.setAction("BROADCAST_ACTION_STYLE");
		this.sendBroadcast(intentCast);
	}
}
