/*
 * Fetches the gift catalog through ApiService in the background, then, back on the UI thread,
 * appends each gift to the GiftSendActivity adapter and refreshes it. An ApiException is printed
 * and leaves the list null.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.util.Log;

import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.Gifts;

import java.util.List;

final class GiftListTask extends AsyncTask {
    private GiftSendActivity activity;

    GiftListTask(GiftSendActivity g) {
        activity = g;
    }

    /**
     * 获取礼物列表
     */
    private static List fetchGiftList() {
        List list = null;
        try {
            list = ApiService.getGiftCatalog();

            Log.d("GiftSendActivity", "GIFT LIST:" + list.size());
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchGiftList();
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<Gifts> list = (List<Gifts>) result;
        if (list != null) {
            for (Gifts gift : list) {
                activity.adapter.addGift(gift);
            }
        }

        // This runs even after a failed fetch, so the list redraws with whatever the adapter
        // already holds.
        activity.adapter.notifyDataSetChanged();
    }
}
