/*
 * Grid adapter that shows one center-cropped image per item, taking each image's address from the
 * item's name. The constructor computes a scaled cell size and builds an image loader of that
 * size. getView builds a frame holding one image view on first use, keeps it in a holder tag for
 * reuse, and asks the loader to fill it. The item list is the caller's own list, changed in place
 * by addItem and clearItems. release drops the list and context, after which the adapter must not
 * be used.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;
import com.privaria.zuimei.zuimei.image.ImageResizer;

import java.util.List;

public final class GridImagesAdapter extends BaseAdapter 
{
	private Context context = null;
	/**
	 * Holds the caller's list itself, so additions here show up in the caller's list and the other
	 * way round.
	 */
	private List items = null;

	private ImageResizer bitmapLoader;
	private LayoutInflater inflater;
	private float density;

	@SuppressWarnings("unused") 
	private AvatarLoader imageLoader;
	@SuppressWarnings("unused") 
	private int position;
	private Resources systemResources = Resources.getSystem();
	/**
	 * Cell height in pixels, scaled from a base of 114 by CommonUtils.getScaledWidth. It is also
	 * the size the loader is built for.
	 */
	private int imageSize = 0;

	public GridImagesAdapter(Context context, List list) 
	{
		this.context = context;
		this.items = list;
		this.position = 0;
		imageSize = CommonUtils.getScaledWidth(context, 114);
		bitmapLoader = BestGirlApp.createImageLoader(context, imageSize, imageSize);
		
		Log.d("GridImagesAdapter", "constructor invoked:" + getCount());
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Log.d("GridImagesAdapter", "px:" + density);
	}

	private UserTagItem getItemAt(int position) 
	{
		return (UserTagItem) items.get(position);
	}

	public final List getItems() 
	{
		return items;
	}

	public final void addItem(UserTagItem image) 
	{
		items.add(image);
	}

	public final void clearItems() 
	{
		items.clear();
	}

	// BestGirlPlazza calls this in onPause and disableBitmapLoading in onResume.
	public final void enableBitmapLoading() 
	{
		bitmapLoader.setExitTasksEarly(true);
	}

	public final void disableBitmapLoading() 
	{
		bitmapLoader.setExitTasksEarly(false);
	}

	/**
	 * Clears the list before nulling it, which also empties the caller's list. After this call
	 * getCount and getView cannot be used because items is null.
	 */
	public final void release() 
	{
		items.clear();
		if (imageLoader != null) 
		{
			imageLoader = null;
		}
		context = null;
		items = null;
	}

	@Override
	public final int getCount() 
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position) 
	{
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) 
	{
		// The position doubles as the id, so ids change when items are added or removed ahead of
		// an entry.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		Log.d("GridImagesAdapter", "getView invoked, position:" + position);
		GridViewHolder holder;
		Log.d("GridImagesAdapter", "convertView aa:" + convertView);
		if (convertView == null) 
		{
			FrameLayout frameLayout = new FrameLayout(context);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// The frame is wrapped in AbsListView.LayoutParams because it becomes a direct child
			// of the grid.
			frameLayout.setLayoutParams(new AbsListView.LayoutParams(layoutParams));

			ImageView imageView = new ImageView(context);

			FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, imageSize);

			imageView.setLayoutParams(imageViewLayoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundColor(context.getResources().getColor(R.color.white));
			frameLayout.addView(imageView);
			holder = new GridViewHolder();
			holder.imageView = imageView;
			frameLayout.setTag(holder);
			convertView = frameLayout;
		}
		else
		{
			convertView = (FrameLayout) convertView;
		}
		
		holder = (GridViewHolder) convertView.getTag();
		String imageurl = getItemAt(position).getName();
		Log.d("GridImagesAdapter", "SSS imageurl:" + imageurl);
		Log.d("GridImagesAdapter", "SSS imageurl after process:" + imageurl);
		// Tagging the image view with its address means a recycled view carries the address of the
		// item it currently shows.
		holder.imageView.setTag(imageurl);
		bitmapLoader.loadImage(imageurl, holder.imageView, null, false);
		convertView.setTag(holder);
		
		return convertView;
	}

	private static final class GridViewHolder 
	{
		ImageView imageView;
	}
}
