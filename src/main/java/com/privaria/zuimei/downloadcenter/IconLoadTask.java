/*
 * doInBackground stores the icon bitmap in preview.cachedBitmap off the UI thread. onPostExecute
 * then sets it on iconImage only if the task was not cancelled and the bitmap is not null.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.AsyncTask;

final class IconLoadTask extends AsyncTask
{

	private GamePreview preview;

	IconLoadTask(GamePreview gamePreview)
	{
		preview = gamePreview;
	}


	@Override
	protected final Object doInBackground(Object params[])
	{
		preview.cachedBitmap = ImageDownloader.loadScaledBitmap(
				preview.pageData.getIconUrl(preview.index), preview);
		return null;
	}
	@Override
	protected final void onPostExecute(Object obj)
	{
		if (!isCancelled() && preview.cachedBitmap != null)
			preview.iconImage.setImageBitmap(preview.cachedBitmap);
	}
}
