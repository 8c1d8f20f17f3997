/*
 * Shows an image handed over by the previous screen, with one button for each sharing service.
 * onCreate reads the file path, URL and message from the intent extras into the inherited
 * shareUrl, imagePath and shareMessage fields, then decodes the file for display. onClick
 * dispatches to the inherited shareTo methods, ignoring clicks that come too close together.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;

public class BestGirlShareImage extends WeiboBaseActivity implements View.OnClickListener {
	
	private ImageView shareImage;
	private long lastClickTime;
	private Context context;
	
	@Override
	public void onClick(View v) {
		
		// Ignores a click that comes within 1000 ms of the last accepted one: after a click at
		// 5000, a click at 5600 is dropped (5000 > 4600), and one at 6100 goes through.
		// lastClickTime starts at 0, so the first click always counts.
		long currentTime = System.currentTimeMillis();
		if (lastClickTime > currentTime - 1000) {
			return;
		}
		lastClickTime = currentTime;
		switch (v.getId()) {
			case R.id.backButton:
				this.finish();
				break;
			case R.id.huaban_share_button:
				shareToHuaban(); // 花瓣网
				break;
			case R.id.shareto_tenxun_button:
				shareToTencent(); // 腾讯微博
				break;
			case R.id.shareto_xinlang_button:
				shareToSina(); // 新浪微博
				break;
			case R.id.shareto_renren_button:
				shareToRenren(); // 人人网
				break;
			case R.id.shareto_baidu_button:
				shareToBaidu(); // 百度贴吧
				break;
			case R.id.qq_zone_button:
				shareToQzone(); // qq空间
				break;
			default:
				break;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bestgirl_share_image);
		this.context = this;
		
		shareImage = (ImageView) this.findViewById(R.id.share_image);
		
		// 设置 按钮 OnClickListener
		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.shareto_tenxun_button).setOnClickListener(this);
		findViewById(R.id.shareto_xinlang_button).setOnClickListener(this);
		findViewById(R.id.shareto_renren_button).setOnClickListener(this);
		findViewById(R.id.shareto_baidu_button).setOnClickListener(this);
		findViewById(R.id.qq_zone_button).setOnClickListener(this);
		findViewById(R.id.huaban_share_button).setOnClickListener(this);
		
		Intent intent = getIntent();
		// Each value stays an empty string when there are no extras or its key is absent.
		String thisLarge = "";
		String url = "";
		String userName = "";// 记下是谁的图片
		String message = "";// share的时候的文字统一写
		// 首先取得前一个Activity返回的参数
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			
			// 设置显示大图
			if (bundle.containsKey("filePath")) {
				thisLarge = bundle.getString("filePath");
			}
			if (bundle.containsKey("userName")) {
				userName = bundle.getString("userName");
			}
			if (bundle.containsKey("url")) {
				url = bundle.getString("url");
			}
			if (bundle.containsKey("message")) {
				message = bundle.getString("message");
			}
		}
		shareUrl = url;
		imagePath = thisLarge;
		Log.d(BestGirlShareImage.class.getSimpleName(), "thisLarge:" + imagePath);
		shareMessage = message;
		// If decoding fails, imagePath is set to null and the default picture is shown in its
		// place.
		Bitmap bitmap = CommonUtils.decodeFileScaled(thisLarge);
		
		if (bitmap == null) {
			Log.d(BestGirlShareImage.class.getSimpleName(), "bitmap:" + (bitmap == null));
			imagePath = null;// 由于没有图片这里得到了一个空对象
			shareImage.setImageResource(R.drawable.bestgirl_default_picture);
		} else {
			shareImage.setImageBitmap(bitmap);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(WeiboBaseActivity.class.getSimpleName(), "onDestroy invoked");
		if (shareImage != null) {
			// Drops the bitmap reference held by the view.
			shareImage.setImageBitmap(null);
			shareImage = null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// context is this activity, set in onCreate.
		MobclickAgent.onPause(context);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
	
}
