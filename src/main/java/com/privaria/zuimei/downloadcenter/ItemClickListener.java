/*
 * Forwards each list item click, with its adapter position, to
 * TabGamesActivity.showConfirmDownloadDialog after logging the position under an empty tag.
 */
package com.privaria.zuimei.downloadcenter;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/** 列表项的点击事件 */
final class ItemClickListener implements AdapterView.OnItemClickListener 
{

	private TabGamesActivity activity;

	ItemClickListener(TabGamesActivity tabGamesActivity)
	{
		activity = tabGamesActivity;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Log.v("", (new StringBuilder("position= ")).append(position).toString());
		TabGamesActivity.showConfirmDownloadDialog(activity, position);
	}
}
