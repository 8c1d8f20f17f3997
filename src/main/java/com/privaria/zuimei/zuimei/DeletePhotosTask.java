package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the photos selected on the photo edit screen on the server, then takes them off the
 * list; the progress dialog in activity.dialog closes either way.
 */
final class DeletePhotosTask extends AsyncTask<Void, Void, ConnectionSettings> {
	private final PhotoEditActivity activity;
	private final List<PhotoDetail> selected = new ArrayList<PhotoDetail>();

	DeletePhotosTask(DeleteClickListener listener) {
		this.activity = listener.activity;
		for (Object item : activity.photoAdapter.items) {
			if (((PhotoDetail) item).isChecked()) {
				selected.add((PhotoDetail) item);
			}
		}
	}

	@Override
	protected ConnectionSettings doInBackground(Void... params) {
		List ids = new ArrayList();
		for (PhotoDetail photo : selected) {
			ids.add(Integer.valueOf(photo.getPid()));
		}
		try {
			return ApiService.deleteImages(activity.app.getLocation(), ids);
		} catch (ApiException e) {
			return null;
		} catch (ApiError e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(ConnectionSettings result) {
		activity.dialog.dismiss();
		if (result == null || result.getCount() != 0) {
			Toast.makeText(activity, R.string.bestgirl_delete_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, R.string.bestgirl_delete_successed, Toast.LENGTH_SHORT).show();
		activity.photoAdapter.items.removeAll(selected);
		activity.photoAdapter.clearSelection();
		activity.photoAdapter.notifyDataSetChanged();
	}
}
