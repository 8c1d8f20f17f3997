/*
 * List adapter over a raw list of ShareParams, one per image folder, that inflates a row showing a
 * thumbnail, a title and an image count. Thumbnails go through an ImageFolderLoader, which the
 * constructor limits to 100x100. clearItems empties the list while logging native heap use.
 */
package com.privaria.zuimei.zuimei;

import android.os.Debug;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.image.ImageFolderLoader;

import java.util.ArrayList;

/**
 * 图集列表适配器
 * 
 */
final class AlbumAdapter extends BaseAdapter {

	/**
	 * 界面构造器
	 */
	private LayoutInflater inflater;

	/**
	 * 图集图片加载器
	 */
	private ImageFolderLoader imageLoader;

	/**
	 * 导入的图片目录的列表
	 */
	ArrayList items = new ArrayList();

	AlbumAdapter(LayoutInflater layoutInflater,
			ImageFolderLoader folderLoader) {
		inflater = layoutInflater;
		imageLoader = folderLoader;
		imageLoader.setMaxSize(100, 100);
	}

	/**
	 * Logs the allocated native heap before clearing, after clearing and after System.gc(), which
	 * only requests a collection, so the log shows what dropping the items released.
	 */
	public final void clearItems() {
		Log.e("AlbumLists",
				"before clear: allocNativeHeap="
						+ Debug.getNativeHeapAllocatedSize());
		items.clear();
		Log.e("AlbumLists",
				"after clear: allocNativeHeap="
						+ Debug.getNativeHeapAllocatedSize());

		System.gc();

		Log.e("AlbumLists",
				"after gc:allocNativeHeap="
				+ Debug.getNativeHeapAllocatedSize());
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 获得每个相册的封面，标题，以及图像个数
	 * 
	 * @param position
	 * @param convertView
	 * @return 每个相册的信息
	 */
	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {

		// Positions past the end of items get no view.
		if (position >= items.size()) {
			return null;
		}

		View view;
		TextView folderName;
		TextView totalNum;
		ImageView mThumbnail;
		ShareParams item;
		if (convertView == null) {
			view = inflater.inflate(
					R.layout.bestgirl_gallery_picker_item, null);
		}
		else {
			view = convertView;
		}

		folderName = (TextView) view.findViewById(R.id.title);
		totalNum = (TextView) view.findViewById(R.id.total);
		mThumbnail = (ImageView) view.findViewById(R.id.thumbnail);

		mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Each row is cast to ShareParams: text holds the thumbnail address, url the folder title
		// and count the image total.
		item = (ShareParams) items.get(position);

		Log.d("AAA", "position:" + position);
		Log.d("AAA", "item.mFirstImageUrl:" + item.text);
		imageLoader.display(item.text, mThumbnail);
		// A url equal to the marker MTZS shows a string resource title instead of the raw value.
		if (item.url.equals("MTZS")) {
			folderName.setText(R.string.meitu_gallery_title);
		} 
		else {
			folderName.setText(item.url);
		}


		totalNum.setText(Integer.toString(item.count));

		folderName.requestLayout();

		return view;
	}

}
