/*
 * On a background thread, sends the selected recommendation choice and the current page's tag name
 * to the navigation-image replacement API. On the UI thread it then shows a failure toast when no
 * result came back. An ApiException is also reported by posting message 2 to the app's shared
 * helper handler.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;

final class RecommendTask extends AsyncTask
{
	private RecommendClickListener owner;

	RecommendTask(final RecommendClickListener owner)
	{
		this.owner = owner;
	}

	private ConnectionSettings fetchRecommend()
	{
		try
		{
			Log.e("BestGirlDetails", new StringBuilder().append("naviReplace:").append(BestGirlDetails.recommendChoice).toString());
			Log.e("BestGirlDetails", new StringBuilder().append("naviReplace:").append(((UserTagItem) owner.owner.details.tagItems
					.get(owner.owner.details.pageIndex)).getName()).toString());
			// Needs pageIndex to be within tagItems and recommendChoice set by the radio group. The
			// result is null when the API call fails.
			return ApiService.replaceNavigationImage(BestGirlDetails.recommendChoice, ((UserTagItem) owner.owner.details.tagItems
					.get(owner.owner.details.pageIndex)).getName());
		}
		catch (ApiException e)
		{
			e.printStackTrace();
			// The message is stored in the static BestGirlApp.pendingMessage before sending, so
			// the app keeps a reference to the latest error message.
			BestGirlApp.pendingMessage = Message.obtain(BestGirlApp.getInstance().getHelper(), 2);
			BestGirlApp.getInstance().getHelper().sendMessage(BestGirlApp.pendingMessage);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(final Object[] objects)
	{
		return fetchRecommend();
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		// Only a null result shows the toast; a non-null result shows nothing, so success gives no
		// feedback here.
		if (((ConnectionSettings) result) == null)
		{
			Toast.makeText(
				this.owner.owner.details.context,
				this.owner.owner.details.getResources().getString(R.string.detail_recommend_fail),
				Toast.LENGTH_SHORT).show();
		}
	}
}
