/*
 * Loads one preview picture. preview.index picks the application and index picks one of its
 * picture URLs. The bitmap is stored in thumbnailAdapter in the background, and the adapter is
 * refreshed on the UI thread.
 */
package com.privaria.zuimei.downloadcenter;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class PreviewImageTask extends AsyncTask
{
	private GamePreview preview;
	private int index;

	PreviewImageTask(GamePreview gamePreview, int index)
	{
		preview = gamePreview;
		this.index = index;
	}
	@Override
	protected final Object doInBackground(Object params[])
	{
	        String url = (String)preview.pageData.getPictureUrls(preview.index).get(index);
		Bitmap bitmap = ImageDownloader.loadScaledBitmap(url, preview);
		// A failed load leaves the slot empty, but the adapter is still refreshed afterwards.
		if (bitmap != null) { 
			preview.thumbnailAdapter.putBitmap(index, bitmap);
		}
		return null;
	}
	@Override
	protected final void onPostExecute(Object obj)
	{
		if (!isCancelled())
			preview.thumbnailAdapter.notifyDataSetChanged();
	}
}
