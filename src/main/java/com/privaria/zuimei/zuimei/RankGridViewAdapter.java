package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;
import com.privaria.zuimei.zuimei.image.ImageResizer;

import java.util.List;
import java.util.Map;

/**
 * Grid of ranking avatars plus one banner cell per ranking period. rankType 1 and 3 fill from
 * position 0 with the banner first; 2 and 4 fill reversed with the banner last.
 */
public final class RankGridViewAdapter extends BaseAdapter {
	private boolean showList = false;
	private Context context = null;
	private List items = null;
	private Map itemMap = null;
	private int rankType = 0;
	private final String logTag = "RankGridViewAdapter";
	private AvatarLoader bitmapCache = null;
	private ImageResizer loader = null;
	private Resources resources = null;
	private Bitmap defaultBitmap = null;

	/**
	 * Only one source is kept: the list when paramBoolean is true, otherwise the map. The other
	 * stays null, so every later read must follow showList.
	 */
	public RankGridViewAdapter(Context paramContext, List paramList,
			Map paramMap, int paramInt, boolean paramBoolean,
			ImageResizer loader) {
		this.resources = Resources.getSystem();
		this.showList = paramBoolean;
		this.context = paramContext;
		if (this.showList)
			this.items = paramList;
		else
			this.itemMap = paramMap;
		this.rankType = paramInt;
		this.bitmapCache = AvatarLoader.getInstance();
		this.defaultBitmap = AvatarLoader
				.decodeResource(R.drawable.bestgirl_default_picture);

		this.loader = loader;
		// Square load size; 150 is scaled to the device width first.
		int side = CommonUtils.getScaledWidth(paramContext, 150);
		this.loader.setImageSize(side, side);
	}

	public final void release() {
		this.context = null;
		if (this.bitmapCache != null)
			this.bitmapCache = null;
		this.itemMap = null;
	}

	public final int getCount() {
		if (this.showList)
			return this.items.size();
		return this.itemMap.size();

	}

	public final Object getItem(int paramInt) {
		if (this.showList)
			return this.items.get(paramInt);
		// Map entries are keyed by Integer position, not by list index.
		return this.itemMap.get(Integer.valueOf(paramInt));
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * A recycled view may come from a banner cell, so every branch resets layout params and scale
	 * type before setting the image.
	 */
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		ImageView localView = null;
		if (paramView != null) {
			localView = (ImageView) paramView;
		} else {
			localView = new ImageView(this.context);
		}

		// the first or last cell shows the banner of the ranking period
		if (paramInt == 0 && this.rankType == 1) {
			localView.setLayoutParams(new AbsListView.LayoutParams(
					BestGirlRanking.itemWidth, paramViewGroup.getHeight()));
			localView.setScaleType(ImageView.ScaleType.FIT_XY);
			localView.setImageBitmap(AvatarLoader
					.decodeResource(R.drawable.bestgirl_rank_week));
		} else if (paramInt == getCount() - 1
				&& this.rankType == 2) {
			localView.setLayoutParams(new AbsListView.LayoutParams(
					BestGirlRanking.itemWidth, paramViewGroup.getHeight()));
			localView.setScaleType(ImageView.ScaleType.FIT_XY);
			localView.setImageBitmap(AvatarLoader
					.decodeResource(R.drawable.bestgirl_rank_month));
		} else if (paramInt == 0 && this.rankType == 3) {
			Log.d(this.logTag, "quarter icon position:" + paramInt);
			localView.setLayoutParams(new AbsListView.LayoutParams(
					BestGirlRanking.itemWidth, paramViewGroup.getHeight()));
			localView.setScaleType(ImageView.ScaleType.FIT_XY);
			localView.setImageBitmap(AvatarLoader
					.decodeResource(R.drawable.bestgirl_rank_quarter));
		} else if (paramInt == getCount() - 1
				&& this.rankType == 4) {
			localView.setLayoutParams(new AbsListView.LayoutParams(
					BestGirlRanking.itemWidth, paramViewGroup.getHeight()));
			localView.setScaleType(ImageView.ScaleType.FIT_XY);
			localView.setImageBitmap(AvatarLoader
					.decodeResource(R.drawable.bestgirl_rank_total));
		} else if ((this.rankType != 1) && (this.rankType != 3)) {
			// only cells near the current scroll page load their real image
			if (this.rankType == 2) {
				localView.setLayoutParams(new AbsListView.LayoutParams(
						BestGirlRanking.itemWidth, paramViewGroup.getHeight()));
				localView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Only positions from page-6 to page+5 load a real image; page 10 gives 4..15.
				// Position 0 is always loaded because it is not the banner here.
				if (((BestGirlRanking.monthScrollPage - 6 <= paramInt) && (BestGirlRanking.monthScrollPage + 5 >= paramInt))
						|| (paramInt == 0)) {

					if (this.showList) {
						int i = this.items.size() - 1 - paramInt;
						this.loader.loadImage(((UserTagItem) this.items.get(i))
								.getName(), localView, null, false);
					} else {
						// Map key runs backwards from 10*monthTimes-1. With monthTimes 2, position
						// 3 reads key 16.
						localView.setImageBitmap((Bitmap) this.itemMap
								.get(10 * BestGirlRanking.monthTimes - 1
										- paramInt));
					}
				} else {
					// Cells outside the window show the shared placeholder instead of loading.
					localView.setImageBitmap(defaultBitmap);
				}
			} else if (this.rankType == 4) {
				localView.setLayoutParams(new AbsListView.LayoutParams(
						BestGirlRanking.itemWidth, paramViewGroup.getHeight()));
				localView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (((BestGirlRanking.totalScrollPage - 6 <= paramInt) && (BestGirlRanking.totalScrollPage + 5 >= paramInt))
						|| (paramInt == 0)) {

					if (this.showList) {
						this.loader.loadImage(((UserTagItem) this.items.get(this.items
								.size() - 1 - paramInt)).getName(), localView,
								null, false);
					} else {
						// Same reversal with totalTimes+1 pages. With totalTimes 1, position 0
						// reads key 19.
						localView.setImageBitmap((Bitmap) this.itemMap
								.get(10 * (BestGirlRanking.totalTimes + 1) - 1
										- paramInt));
					}
				} else {
					localView.setImageBitmap(defaultBitmap);
				}
			}
		} else {
			localView.setLayoutParams(new AbsListView.LayoutParams(
					BestGirlRanking.itemWidth, paramViewGroup.getHeight()));
			localView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			if (this.rankType == 1) {
				if (((BestGirlRanking.weekScrollPage - 6 <= paramInt) && (BestGirlRanking.weekScrollPage + 5 >= paramInt))) {

					if (this.showList) {

						Log.d("RankGridViewAdapter",
								"url"
										+ ((UserTagItem) this.items
												.get(paramInt)).getName());
						this.loader.loadImage(((UserTagItem) this.items
								.get(paramInt)).getName(), localView, null,
								false);
					} else {
						localView.setImageBitmap((Bitmap) this.itemMap
								.get(paramInt));
					}
				} else {
					localView.setImageBitmap(defaultBitmap);
				}
			} else if (this.rankType == 3) {
				if (((BestGirlRanking.quarterScrollPage - 6 <= paramInt) && (BestGirlRanking.quarterScrollPage + 5 >= paramInt))) {

					if (this.showList) {
						this.loader.loadImage(((UserTagItem) this.items
								.get(paramInt)).getName(), localView, null,
								false);
					} else {
						localView.setImageBitmap((Bitmap) this.itemMap
								.get(paramInt));
					}
				} else {
					localView.setImageBitmap(defaultBitmap);
				}
			}
		}
		return localView;
	}
}
