/*
 * Reads a price saved in the private mmiap_sp preferences. When one is stored, it hands the price
 * to a background PriceSyncTask; a missing or zero price does nothing.
 */
package com.privaria.zuimei.zuimei.pay;

import android.content.Context;
import android.content.SharedPreferences;

public final class PayPriceSyncer {

    public static void syncPrice(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mmiap_sp", Context.MODE_PRIVATE);
        int price = prefs.getInt("mmiap_price", 0);
        if (price != 0) {
            new PriceSyncTask(prefs, price).execute(new Integer[0]);
        }
    }

}
