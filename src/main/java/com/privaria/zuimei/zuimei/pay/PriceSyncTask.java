/*
 * Queries the server for a stored price off the main thread. Back on the main thread, it clears
 * the whole preference file when the reply reports a count of zero. A failed query yields null,
 * which leaves the stored price for a later sync.
 */
package com.privaria.zuimei.zuimei.pay;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.privaria.zuimei.zuimei.BestGirlApp;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

/**
 * Declared with raw types, so the result travels as Object and is cast back in onPostExecute.
 */
final class PriceSyncTask extends AsyncTask {

    private SharedPreferences prefs;
    private int price;

    PriceSyncTask(SharedPreferences prefs, int price) {
        this.prefs = prefs;
        this.price = price;
    }

    /**
     * Both API exception types are printed and swallowed, so a null return means the call failed.
     */
    private ConnectionSettings queryPrice() {
        ConnectionSettings settings = null;
        try {
            settings = ApiService.getFlagInfoByPage(BestGirlApp.getInstance().getLocation(), price);
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (ApiError apiError) {
            apiError.printStackTrace();
        }
        return settings;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return queryPrice();
    }

    @Override
    protected final void onPostExecute(final Object o) {
        ConnectionSettings settings = (ConnectionSettings) o;
        // Clear the stored price once the server reports success
        if (settings != null) {
            if (settings.getCount() == 0) {
                // clear() drops every key in the file, not just mmiap_price. commit() writes
                // synchronously on the main thread.
                prefs.edit().clear().commit();
            }
        }
    }
}
