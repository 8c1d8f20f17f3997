/*
 * Backs a list of the user's photos. Each row shows a thumbnail, title, like count and upload
 * time, plus either a delete button or a checkbox, depending on editMode. Selection is kept in two
 * places: the checked array indexed by position, and each PhotoDetail's own checked flag. The
 * select helpers and CheckClickListener update both, while syncSelection rebuilds the array from
 * the items. The array is sized from the item count when it is created, so clearSelection or
 * syncSelection must recreate it after the list changes size. Deleting goes through a confirm
 * dialog stored in deleteDialog.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

// 用户的照片展示列表
public final class PhotoAdapter extends BaseAdapter {
	/**
	 * Confirm dialog for the most recent delete click; each click replaces it.
	 */
	Dialog deleteDialog;
	BestGirlApp app;

	public Dialog dialog;
	/**
	 * True shows the delete button and hides the checkbox in every row; false does the reverse.
	 */
	public boolean editMode = true;
	/**
	 * Per-position selection flags; the length equals the item count at the last clearSelection or
	 * syncSelection call.
	 */
	public boolean[] checked;
	public Context context;
	/**
	 * Raw list whose elements getItem casts to PhotoDetail.
	 */
	public ArrayList items;
	private ImageDownloader imageLoader;

	public PhotoAdapter(Context context, ArrayList items, BestGirlApp app) {
		this.context = context;
		this.app = app;
		imageLoader = ImageDownloader.getInstance();
		// Thumbnail in photo user list has fixed size
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
		Log.v("PhotoAdapter", "size =" + w);
		// Both bounds use the same pixel width, so thumbnails are limited to a w by w square.
		ImageDownloader.setMaxSize(w, w);
		imageLoader.setPlaceholderMode(0);
		this.items = items;
		items.toString();
		Log.e("PhotoAdapter", items.toString());
		// Starts with nothing selected, and also clears each PhotoDetail's own flag.
		clearSelection();
	}

	final class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView likeTimes;
		public TextView addTime;
		public Button deleteButton;
		public CheckBox checkBox;
	}

	@Override
	public final PhotoDetail getItem(int position) {
		return (PhotoDetail) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Makes a fresh all-false array sized to the current item count, and resets the flag stored on
	 * each item to match.
	 */
	public final void clearSelection() {
		checked = new boolean[getCount()];
		for (int i = 0; i < checked.length; i++) {
			checked[i] = false;
			getItem(i).setChecked(false);
		}
	}

	/**
	 * Rebuilds the array from the flags stored on the items, which picks up any change in list
	 * size.
	 */
	public final void syncSelection() {
		checked = new boolean[getCount()];
		for (int i = 0; i < checked.length; i++) {
			checked[i] = getItem(i).isChecked();
		}
	}

	/**
	 * Loops over the array's length, not the list's, and sets both the array entry and the item
	 * flag.
	 */
	public final void selectAll() {
		for (int i = 0; i < checked.length; i++) {
			checked[i] = true;
			getItem(i).setChecked(true);
		}
	}

	public final void deselectAll() {
		for (int i = 0; i < checked.length; i++) {
			checked[i] = false;
			getItem(i).setChecked(false);
		}
	}

	/**
	 * Counts true entries in the array only; the items' own flags are not consulted.
	 */
	public final int getSelectedCount() {
		int count = 0;
		for (int i = 0; i < checked.length; i++)
			if (checked[i])
				count++;
		return count;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Rows are recycled: a new view is inflated and its children are looked up once, then
		// later binds reuse the holder through the view tag.
		if (view == null) {
			holder = new ViewHolder();

			view = mInflater.inflate(R.layout.bestgirl_photo_list_item, parent, false);
			holder.icon = (ImageView) view.findViewById(R.id.image_icon);
			holder.title = (TextView) view.findViewById(R.id.tx_title);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			holder.checkBox.setButtonDrawable(R.drawable.bestgirl_checkbox_status);
			holder.likeTimes = (TextView) view.findViewById(R.id.tx_liketimes);
			holder.addTime = (TextView) view.findViewById(R.id.tx_addtime);
			holder.deleteButton = (Button) view.findViewById(R.id.bt_del);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		PhotoDetail photo = getItem(position);
		
		// Like count placed between two string resources.
		String likesText = context.getResources().getString(R.string.bestgirl_detail_xihuan)+photo.getLikes()+context.getResources().getString(R.string.bestgirl_detail_ci);
		holder.likeTimes.setText(likesText);

		// addTime is treated as seconds, and multiplying by 1000 gives milliseconds; for example,
		// 1000 s becomes 1,000,000 ms. The long literal keeps the product in long arithmetic.
		Date d2 = new Date(photo.getAddTime() * 1000l);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String addTimeText = df.format(d2);
		holder.addTime.setText(addTimeText);

		Log.e("PhotoAdapter", photo.getUrl());
		// Takes the file name between the last slash and the last dot; for example, a URL ending
		// in /img/abc.jpg gives abc. The URL needs a dot after its last slash, or substring
		// throws.
		String name1 = photo.getUrl().substring(photo.getUrl().lastIndexOf("/") + 1, photo.getUrl().lastIndexOf("."));

		Log.e("PhotoAdapter", photo.getPid() + "");
		holder.title.setText(photo.getTitle());

		if (editMode) {
			holder.checkBox.setVisibility(View.INVISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}

		// The checkbox state comes from the array, not from the item's own flag.
		holder.checkBox.setChecked(checked[position]);
		// New listeners are attached on every bind, so a recycled row acts on its current position
		// and photo.
		holder.checkBox.setOnClickListener(new CheckClickListener(checked, position));
		holder.deleteButton.setOnClickListener(new DeleteClickListener(position, photo,context));
		Log.e("PhotoAdapter", "ok");
		// Sets a placeholder portrait first, then a local file named name1 (without its extension)
		// under the external download folder, then hands the URL to the downloader.
		holder.icon.setImageResource(R.drawable.bestgirl_user_edit_portrait);
		holder.icon.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/zuimei/.download/" + name1)));
		imageLoader.display(photo.getUrl(), holder.icon);

		view.setTag(holder);
		return view;
	}

	/**
	 * Opens a confirm dialog for one photo; the OK and Cancel handlers receive this listener,
	 * which carries the position, photo and adapter.
	 */
	public final class DeleteClickListener implements View.OnClickListener {
		int position;
		PhotoDetail photo;
		final PhotoAdapter adapter = PhotoAdapter.this;
		private Context context;

		public DeleteClickListener(int position, PhotoDetail photo, Context context) {
			this.context = context;
			this.position = position;
			this.photo = photo;
		}
		

		@Override
		public final void onClick(View v) {
			deleteDialog = new Dialog(context, R.style.bestgirl_dialog);
			// The context is cast to Activity here, so the adapter must be built with an Activity.
			LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
			View deleteConfirmView = layoutInflater.inflate(R.layout.bestgirl_dialog, null);

			TextView tx_title = (TextView) deleteConfirmView.findViewById(R.id.message);
			tx_title.setText(R.string.bestgirl_delete_current);
			deleteConfirmView.findViewById(R.id.bt_ok).setOnClickListener(new DeleteConfirmListener(this));
			deleteConfirmView.findViewById(R.id.bt_cancel).setOnClickListener(new DeleteCancelListener(this));

			// The dialog content is at least 80% of the screen width, for example 576 px on a 720
			// px screen.
			deleteConfirmView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
			deleteDialog.setCancelable(true);
			deleteDialog.setContentView(deleteConfirmView);
			deleteDialog.show();

		}

	}

	/**
	 * Writes the tapped checkbox state into the array and onto the item, keeping both selection
	 * records in step.
	 */
	public final class CheckClickListener implements View.OnClickListener {
		private PhotoAdapter adapter;
		private int position;
		/**
		 * The same array object that checked held at bind time; clearSelection and syncSelection
		 * later assign a new array to checked.
		 */
		private boolean[] checks;

		public CheckClickListener(boolean[] checks, int position) {
			adapter = PhotoAdapter.this;
			this.position = position;
			this.checks = checks;
		}

		@Override
		public final void onClick(View v) {
			CheckBox cb = (CheckBox) v;
			Log.e("PhotoAdapter", "postion" + position);
			Log.e("PhotoAdapter", cb.isChecked() + "");
			checks[position] = cb.isChecked();
			((PhotoDetail) adapter.items.get(position)).setChecked(cb.isChecked());
		}
	}
}
