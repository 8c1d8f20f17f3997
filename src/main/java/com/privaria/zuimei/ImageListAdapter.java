/*
 * Adapter that shows a list of image paths as thumbnails. Each row is a FrameLayout holding one
 * center-cropped ImageView whose height is the size computed from the context. The folder loader
 * receives that same size as its maximum width and height. Rows are reused through a ViewHolder
 * tag, and the loader fills each row's image for the path at its position.
 */
package com.privaria.zuimei;

import com.privaria.zuimei.zuimei.image.ImageFolderLoader;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

public final class ImageListAdapter extends BaseAdapter {
	/**
	 * Holds String paths; getItem and getView cast each element to String, so any other type fails
	 * with ClassCastException when that row is read.
	 */
	public ArrayList items = new ArrayList();

	private Context context;
	private LayoutInflater inflater;
	private ImageFolderLoader loader;
	private int imageSize;

	public ImageListAdapter(LayoutInflater inflater, Context context,
			ImageFolderLoader loader) {
		this.context = context;
		this.inflater = inflater;
		this.loader = loader;
		this.imageSize = ImageLoader.computeImageSize(this.context);
		this.loader.setMaxSize(this.imageSize, this.imageSize);
	}

	public String getItem(int position) {
		return (String) this.items.get(position);
	}

	public int getCount() {
		return items.size();
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout layout;
		// A new row is built only when the list has no recycled view to hand back; otherwise the
		// recycled row and its holder are reused.
		if (convertView == null) {
			layout = new FrameLayout(context);
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			layout.setLayoutParams(new AbsListView.LayoutParams(flp));

			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, this.imageSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.addView(imageView);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.image = imageView;
			layout.setTag(viewHolder);
		} else {
			layout = (FrameLayout) convertView;
		}
		ViewHolder viewHolder = (ViewHolder) layout.getTag();
		String imagepath = (String) items.get(position);
		Log.d("ImageListAdapter", "position:" + position);
		Log.d("TAG", "imagepath:" + imagepath);

		// Tagging the view with the path before display means a recycled view carries the path of
		// its latest position.
		viewHolder.image.setTag(imagepath);
		this.loader.display(imagepath, viewHolder.image);

		layout.setTag(viewHolder);

		return layout;
	}

	private static final class ViewHolder {
		ImageView image;
	}
}
