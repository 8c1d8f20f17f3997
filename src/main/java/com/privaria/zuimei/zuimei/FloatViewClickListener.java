/*
 * Opens YunHuWebViewActivity on a fixed page, passed as the "url" extra, whenever the floating
 * view is tapped, and logs the tap first.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.privaria.zuimei.YunHuWebViewActivity;

/**
 * 广告按钮监听
 *
 */
final class FloatViewClickListener implements View.OnClickListener {
	
	/**
	 * 主页
	 */
	private BestGirlPlazza plazza;

	/**
	 * 构造方法
	 * @param plazza 主页
	 */
	FloatViewClickListener(BestGirlPlazza plazza) {
		this.plazza = plazza;
	}

	@Override
	public final void onClick(View view) {
		Log.d("BestGirlPlazza", "floatView clicked");
		Intent intent = new Intent(plazza, YunHuWebViewActivity.class);
		intent.putExtra("url", "http://www.partner.example/release/mobile/special/index.html?tn=mmxj");
		plazza.startActivity(intent);
	}

}
