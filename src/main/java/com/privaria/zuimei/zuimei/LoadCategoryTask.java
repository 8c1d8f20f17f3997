/*
 * Loads the first page of a plaza category on a background thread and shows it in the grid. The
 * category name picks the call: the hot label loads the hot square, the new label loads the news
 * square, and any other name loads by category id. Fetched items are appended to
 * plazza.persistItemCates under that name. onPostExecute then rebuilds the grid adapter from that
 * whole cached list, hides the loading view and resets the scroll.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.util.Log;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserIdentity;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类加载任务
 *
 */
final class LoadCategoryTask extends AsyncTask<Void, Void, Void> {
	
	/**
	 * 主页
	 */
	private BestGirlPlazza plazza;

	/**
	 * 当前页信息
	 */
	private UserIdentity category;

	/**
	 * 当前页名称
	 */
	private String categoryName;

	/**
	 * 返回的结果
	 */
	private List<UserTagItem> items = new ArrayList<UserTagItem>();

	/**
	 * 构造方法
	 * @param plazza 主页
	 * @param category 当前页信息
	 * @param categoryName 当前页名称
	 */
	LoadCategoryTask(BestGirlPlazza plazza, UserIdentity category, String categoryName) {
		this.plazza = plazza;
		this.category = category;
		this.categoryName = categoryName;
	}

	private Void loadItems() {
		Log.d("BestGirlPlazza", "item id:" + category.getName());
		try {
			// Names are matched against the localized label strings, so a tab must carry exactly
			// that resource text to get the hot or new source.
			if (plazza.getResources().getString(R.string.bestgirl_label_hot).equals(categoryName)) {
				items = ApiService.getHotSquare("0", 0);
			} else if (plazza.getResources().getString(R.string.bestgirl_label_new).equals(categoryName)) {
				items = ApiService.getSquareNews("0", 0);
			} else {
				items = ApiService.getSquareLabel("0", 0, category.getId());
			}
			Log.d("BestGirlPlazza", "plazzza loadImageList.size() in itemselected" + items.size());
			Log.d("BestGirlPlazza", "plazzza persistItemCates.get(itemName).size before item selected:"
					+ plazza.persistItemCates.get(categoryName).size());
			if (items != null) {
				for (UserTagItem item : items) {
					plazza.persistItemCates.get(categoryName).add(item);
				}
			}
			Log.d("BestGirlPlazza", "plazzza persistItemCates.get(itemName).size after item selected:"
					+ plazza.persistItemCates.get(categoryName).size());
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (ApiError e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Void doInBackground(Void... nothing) {
		return loadItems();
	}

	@Override
	protected final void onPostExecute(Void nothing) {
		// After an API failure nothing was appended, so the grid shows only what was cached for
		// this category before.
		plazza.gridAdapter.clearItems();
		for (UserTagItem item : plazza.persistItemCates.get(categoryName)) {
			plazza.gridAdapter.addItem(item);
		}
		// 通知列表数据已更新
		plazza.gridAdapter.notifyDataSetChanged();
		// 通知加载结束
		plazza.dismissLoading();
		// 重置滑动位置
		BestGirlPlazza.resetScroll(plazza);
	}
	
}
