package com.privaria.zuimei;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.zuimei.image.ImageFolderLoader;

import java.util.ArrayList;

/**
 * Rows of the album list: the cover, the folder's name and its number of images. items holds
 * AlbumFolder entries.
 */
final class AlbumListAdapter extends BaseAdapter {
	ArrayList items = new ArrayList();
	private LayoutInflater inflater;
	private ImageFolderLoader loader;

	AlbumListAdapter(LayoutInflater inflater, ImageFolderLoader loader) {
		this.inflater = inflater;
		this.loader = loader;
		loader.setMaxSize(100, 100);
	}

	final void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.albumslists_item, parent, false);
		AlbumFolder folder = (AlbumFolder) items.get(position);
		ImageView cover = (ImageView) view.findViewById(R.id.thumbnail);
		cover.setTag(folder.path);
		loader.display(folder.path, cover);
		((TextView) view.findViewById(R.id.title)).setText(folder.name);
		((TextView) view.findViewById(R.id.total)).setText(Integer.toString(folder.count));
		return view;
	}
}
