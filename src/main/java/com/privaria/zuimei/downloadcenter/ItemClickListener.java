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
	/**
	 * Only forwards the adapter position; all handling lives in processClick.
	 */
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		Log.v("", (new StringBuilder("position= ")).append(i).toString());
		TabGamesActivity.showConfirmDownloadDialog(activity, i);
	}
}
