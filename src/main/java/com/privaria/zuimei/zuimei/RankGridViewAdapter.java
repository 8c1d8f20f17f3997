/*
 * Supplies ImageView cells for a ranking grid of one of four ranking types. It either loads images
 * by URL from a list of UserTagItem through the given ImageResizer or shows Bitmaps already held
 * in a map. For types 1 and 3 the first cell, and for types 2 and 4 the last cell, shows a period
 * banner drawable, and types 2 and 4 read their data in reverse order. Only cells in a window
 * around the matching static scroll page in BestGirlRanking get a real image; the rest get a
 * shared default bitmap. Cell width comes from BestGirlRanking.itemWidth and cell height from the
 * parent.
 */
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

public final class RankGridViewAdapter extends BaseAdapter {
	private boolean showList = false;
	private Context context = null;
	private List items = null;
	/**
	 * Keys are Integer positions computed in getView and getItem; values are read back as Bitmaps.
	 */
	private Map itemMap = null;
	/**
	 * Selects the ranking period: types 1 and 3 put the banner first, types 2 and 4 put it last.
	 */
	private int rankType = 0;
	private final String logTag = "RankGridViewAdapter";
	private AvatarLoader bitmapCache = null;
	private ImageResizer loader = null;
	private Resources resources = null;
	private Bitmap defaultBitmap = null;

	/**
	 * Only one source is kept: the list when useList is true, otherwise the map. The other
	 * stays null, so every later read must follow showList.
	 */
	public RankGridViewAdapter(Context ctx, List list,
			Map map, int type, boolean useList,
			ImageResizer loader) {
		this.resources = Resources.getSystem();
		this.showList = useList;
		this.context = ctx;
		if (this.showList)
			this.items = list;
		else
			this.itemMap = map;
		this.rankType = type;
		this.bitmapCache = AvatarLoader.getInstance();
		// Decoded once and set on every cell that falls outside the load window.
		this.defaultBitmap = AvatarLoader
				.decodeResource(R.drawable.bestgirl_default_picture);

		this.loader = loader;
		// Both sides use the same scaled value, so the loader is asked for square images derived
		// from 150 through CommonUtils.getScaledWidth.
		int side = CommonUtils.getScaledWidth(ctx, 150);
		this.loader.setImageSize(side, side);
	}

	/**
	 * Drops the context, the loader instance and the map; items and defaultBitmap are kept, so a
	 * map-backed adapter cannot count cells afterwards.
	 */
	public final void release() {
		this.context = null;
		if (this.bitmapCache != null)
			this.bitmapCache = null;
		this.itemMap = null;
	}

	/**
	 * Counts whichever source the constructor kept, and every position up to that count minus one,
	 * banner included, becomes one cell.
	 */
	public final int getCount() {
		if (this.showList)
			return this.items.size();
		return this.itemMap.size();

	}

	public final Object getItem(int position) {
		if (this.showList)
			return this.items.get(position);
		// Positions are boxed to Integer to match the map's keys.
		return this.itemMap.get(Integer.valueOf(position));
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ImageView imageView = null;
		// Recycled views are always ImageViews created below, so the cast holds.
		if (convertView != null) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(this.context);
		}

		// the first or last cell shows the banner of the ranking period
		if (position == 0 && this.rankType == 1) {
			// Banner cells stretch a drawable over the whole cell with FIT_XY and skip the window
			// check.
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					BestGirlRanking.itemWidth, parent.getHeight()));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(AvatarLoader
					.decodeResource(R.drawable.bestgirl_rank_week));
		} else if (position == getCount() - 1
				&& this.rankType == 2) {
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					BestGirlRanking.itemWidth, parent.getHeight()));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(AvatarLoader
					.decodeResource(R.drawable.bestgirl_rank_month));
		} else if (position == 0 && this.rankType == 3) {
			Log.d(this.logTag, "quarter icon position:" + position);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					BestGirlRanking.itemWidth, parent.getHeight()));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(AvatarLoader
					.decodeResource(R.drawable.bestgirl_rank_quarter));
		} else if (position == getCount() - 1
				&& this.rankType == 4) {
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					BestGirlRanking.itemWidth, parent.getHeight()));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(AvatarLoader
					.decodeResource(R.drawable.bestgirl_rank_total));
		} else if ((this.rankType != 1) && (this.rankType != 3)) {
			// only cells near the current scroll page load their real image
			if (this.rankType == 2) {
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						BestGirlRanking.itemWidth, parent.getHeight()));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The window spans scrollPage - 6 through scrollPage + 5, e.g. page 20 covers
				// positions 14 to 25; position 0 always loads because for this type the banner is
				// the last cell.
				if (((BestGirlRanking.monthScrollPage - 6 <= position) && (BestGirlRanking.monthScrollPage + 5 >= position))
						|| (position == 0)) {

					if (this.showList) {
						// Reading is reversed: with a list of 10, position 3 reads index 10 - 1 -
						// 3 = 6; with the map and monthTimes 2, position 3 reads key 10 * 2 - 1 -
						// 3 = 16.
						int i = this.items.size() - 1 - position;
						this.loader.loadImage(((UserTagItem) this.items.get(i))
								.getName(), imageView, null, false);
					} else {
						imageView.setImageBitmap((Bitmap) this.itemMap
								.get(10 * BestGirlRanking.monthTimes - 1
										- position));
					}
				} else {
					imageView.setImageBitmap(defaultBitmap);
				}
			} else if (this.rankType == 4) {
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						BestGirlRanking.itemWidth, parent.getHeight()));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Same window rule as type 2 but on totalScrollPage; the map key adds one to
				// totalTimes, so totalTimes 1 and position 3 give 10 * 2 - 1 - 3 = 16.
				if (((BestGirlRanking.totalScrollPage - 6 <= position) && (BestGirlRanking.totalScrollPage + 5 >= position))
						|| (position == 0)) {

					if (this.showList) {
						this.loader.loadImage(((UserTagItem) this.items.get(this.items
								.size() - 1 - position)).getName(), imageView,
								null, false);
					} else {
						imageView.setImageBitmap((Bitmap) this.itemMap
								.get(10 * (BestGirlRanking.totalTimes + 1) - 1
										- position));
					}
				} else {
					imageView.setImageBitmap(defaultBitmap);
				}
			}
		} else {
			// Types 1 and 3 read items and map keys by plain position, with no exception for
			// position 0, since that cell is the banner here.
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					BestGirlRanking.itemWidth, parent.getHeight()));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			if (this.rankType == 1) {
				if (((BestGirlRanking.weekScrollPage - 6 <= position) && (BestGirlRanking.weekScrollPage + 5 >= position))) {

					if (this.showList) {

						Log.d("RankGridViewAdapter",
								"url"
										+ ((UserTagItem) this.items
												.get(position)).getName());
						this.loader.loadImage(((UserTagItem) this.items
								.get(position)).getName(), imageView, null,
								false);
					} else {
						imageView.setImageBitmap((Bitmap) this.itemMap
								.get(position));
					}
				} else {
					imageView.setImageBitmap(defaultBitmap);
				}
			} else if (this.rankType == 3) {
				if (((BestGirlRanking.quarterScrollPage - 6 <= position) && (BestGirlRanking.quarterScrollPage + 5 >= position))) {

					if (this.showList) {
						this.loader.loadImage(((UserTagItem) this.items
								.get(position)).getName(), imageView, null,
								false);
					} else {
						imageView.setImageBitmap((Bitmap) this.itemMap
								.get(position));
					}
				} else {
					imageView.setImageBitmap(defaultBitmap);
				}
			}
		}
		return imageView;
	}
}
