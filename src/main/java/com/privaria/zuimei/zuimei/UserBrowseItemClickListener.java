/*
 * Turns a grid tap into either the camera screen or the photo details screen, finishing any
 * details screen that is already open before launching a new one.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.CameraApp;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.privaria.zuimei.R;

/***
 * 用户图集条目的OnItemClickListener实现类。
 * <p>查看本人图集时第一项打开拍照界面，其余条目打开图片详情。
 * @see BestGirlUserBrowse
 */
final class UserBrowseItemClickListener implements AdapterView.OnItemClickListener {
	private BestGirlUserBrowse browse;
	
	/**
	 * 构造函数。
	 * @param b 指定调用者。
	 */
	UserBrowseItemClickListener(BestGirlUserBrowse b) {
		browse = b;
	}
	
	/***
     * 条目点击回调。
     * @param parent 被点击的GridView
     * @param view   被点击的View
     * @param position 被点击项在GridView的序号
     * @param id 被点击id
     */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.browse.isSelf && position == 0) {
			Toast.makeText(browse.context,
					browse.getResources().getString(R.string.bestgirl_upload_tips),
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(browse, CameraApp.class);
			browse.startActivity(intent);
		} else {
			// Finishing the current details screen first keeps only one BestGirlDetails open at a
			// time.
			if (browse.app.getCurrentDetails() != null) {
				browse.app.getCurrentDetails().finish();
			}
			// On one's own page the grid has an extra first cell before photoList, so the position
			// is shifted back by one. For example, tapping position 3 opens photoList index 2,
			// while on another user's page it opens index 3.
			BestGirlDetails.launch(browse.context, browse.photoList, browse.isSelf ? position - 1 : position);
		}
	}
}
