/*
 * Handles a tap on one carousel ad by reading the ad at the stored position from the adapter's
 * items and branching on its status code. Status 1 starts a BeautyStatusThread, 2 opens
 * BestGirlUserBrowse with the ad's user id as the ID extra, and 3 stops the carousel and asks for
 * download confirmation of the ad's URL; any other status does nothing.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.Ads;

/***
 * 广告轮播图按钮点击事件的监听器实现类。
 * <p>点击某一项广告后，会根据其类型执行相应的动作。
 *
 */
final class AdClickListener implements View.OnClickListener {
	final ViewFlowImageAdapter adapter;
	/**
	 * The item is looked up again on every click, so this index must still be in range of
	 * adapter.items when the tap arrives.
	 */
	private int position;

	/***
	 * 构造函数。
	 * @param a 表示广告轮播图适配器。
	 * @param i 对应某广告在原始数据中的序号。
	 */
	AdClickListener(ViewFlowImageAdapter a, int i) {
		this.adapter = a;
		this.position = i;
	}


	/***
	 * 点击广告条目后，依据广告类型启动相应的动作。
	 */
	public void onClick(View v) {
		Log.d("ViewFlowImageAdapter", "ADS STATUS:"
				+ ((Ads) adapter.items.get(this.position)).getStatus());
		switch (((Ads) adapter.items.get(this.position)).getStatus()) {
		case 1:
			new BeautyStatusThread(this).start();
			break;
		case 2:// 跳转到别的用户图集
			int ads_uid = ((Ads) adapter.items.get(this.position)).getUid();
			Intent adsIntent = new Intent(adapter.context,
					BestGirlUserBrowse.class);
			adsIntent.putExtra("ID", ads_uid);
			adapter.context.startActivity(adsIntent);
			break;
		case 3:
			Log.d("ViewFlowImageAdapter", "ads url:"
					+ ((Ads) adapter.items.get(this.position)).getUrl());
			// Auto-scrolling stops before the confirmation dialog appears, so the carousel does
			// not move on while the user decides.
			adapter.viewFlow.stop();
			ViewFlowImageAdapter.showDownloadConfirmDialog(adapter, ((Ads) adapter.items.get(this.position)).getUrl());
			break;
		default:
			break;
		}
		
	}
}
