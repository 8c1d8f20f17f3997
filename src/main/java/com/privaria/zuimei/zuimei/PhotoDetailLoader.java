/*
 * Loads the user's pictures page by page on a background thread and turns each API entry into a
 * photo detail appended to the activity's photos list. It then dismisses the progress dialog and
 * binds a new photo adapter over that list. Paging uses the activity's index field, which this
 * task advances. Fetching stops at the first page holding fewer than 32 entries. An API exception
 * or error is printed, ends loading early and keeps any photos already added.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.util.Log;

import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.ImageDetail;

import java.util.List;

final class PhotoDetailLoader extends AsyncTask
{
	private PhotoEditActivity activity;

	PhotoDetailLoader(final PhotoEditActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Returns null in every case; the results reach the UI only through activity.photos, not
	 * through the task result.
	 */
	private Void loadDetails()
	{
		List detailList;
		try
		{
			detailList = ApiService.getUserPictures(this.activity.app.getLocation(), this.activity.index);
			Log.e("PhotoEditActivity", new StringBuilder().append("detailList.size()").append(detailList.size()).toString());
			int detailsCount = detailList.size();
			for (int i = 0; i < detailsCount; ++i)
			{
				Log.e("PhotoEditActivity", "$$$$$$$$$$$");
				ImageDetail detail = (ImageDetail) detailList.get(i);
				PhotoDetail photoDetail = new PhotoDetail();
				photoDetail.setPid(detail.getPid());
				photoDetail.setTitle(detail.getPtitle());
				// The thumbnail URL is built from the image path with size argument 2; later pages
				// below repeat the same conversion.
				photoDetail.setUrl(ApiService.getThumbUrl(detail.getPimg(), 2));
				photoDetail.setLikes(detail.getLikes());
				photoDetail.setAddTime(detail.getAddTime());
				photoDetail.setChecked(false);
				this.activity.photos.add(photoDetail);
			}
			// A full page of 32 entries means further pages may follow
			while (detailList.size() == 32)
			{
				// The index is advanced before each further request; for example pages of 32, 32
				// and 6 entries take three requests and raise the index by two.
				this.activity.index++;
				detailList = ApiService.getUserPictures(this.activity.app.getLocation(), this.activity.index);
				Log.e("PhotoEditActivity", new StringBuilder().append("detailList.size()").append(detailList.size()).toString());
				detailsCount = detailList.size();
				for (int i = 0; i < detailsCount; ++i)
				{
					Log.e("PhotoEditActivity", "$$$$$$$$$$$");
					ImageDetail detail = (ImageDetail) detailList.get(i);
					PhotoDetail photoDetail = new PhotoDetail();
					photoDetail.setPid(detail.getPid());
					photoDetail.setTitle(detail.getPtitle());
					photoDetail.setUrl(ApiService.getThumbUrl(detail.getPimg(), 2));
					photoDetail.setLikes(detail.getLikes());
					photoDetail.setAddTime(detail.getAddTime());
					photoDetail.setChecked(false);
					this.activity.photos.add(photoDetail);
				}
			}
		}
		catch (ApiException e1)
		{
			e1.printStackTrace();
		}
		catch (ApiError e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(final Object[] objects)
	{
		return loadDetails();
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		// AsyncTask runs this on the UI thread after loading, so the adapter is built over
		// whatever photos were collected, even when loading stopped on an exception.
		this.activity.progressDialog.dismiss();
		Log.e("PhotoEditActivity", new StringBuilder().append("").append(this.activity.photos.size()).toString());
		Log.e("PhotoEditActivity", this.activity.photos.toString());
		this.activity.photoAdapter = new PhotoAdapter(this.activity, this.activity.photos, this.activity.app);
		this.activity.photoList.setAdapter(this.activity.photoAdapter);
	}
}
