/*
 * Store detail screen built on InfoDetailActivity. It reads an int "storeInfo" and a string
 * "storeName" from the intent's "bundle" extra to choose the store type, title and name, and falls
 * back to the parent for other values. Both values are saved when the activity is recreated.
 */
package com.privaria.zuimei.nearbyVisit;

import android.os.Bundle;
import android.text.TextUtils;

import com.privaria.zuimei.R;
import com.privaria.zuimei.visit.InfoDetailActivity;

/**
 * Comment: 门店详细信息Activity
 */

public class NearbyVisitStoreInfoActivity extends InfoDetailActivity {
    private String storeInfo;
    private String storeName;

    @Override
    public int setStoreType() {
        // The int is turned into a string, so a missing key reads as "0" and falls through to the
        // parent type. storeInfo is assigned only here and in restoreConstants, so titleName sees
        // null unless one of them ran first.
        storeInfo = String.valueOf(getIntent().getBundleExtra("bundle").getInt("storeInfo"));
        if ("1".equals(storeInfo)) {
            return 1;
        } else if ("2".equals(storeInfo)) {
            return 2;
        } else{
            return super.setStoreType();
        }
    }

    @Override
    public String titleName() {
        if ("1".equals(storeInfo)) {
            return getResources().getString(R.string.nearby_visit_19);
        } else if ("2".equals(storeInfo)) {
            return getResources().getString(R.string.nearby_visit_20);
        } else {
            return super.titleName();
        }
    }

    @Override
    public String storeName() {
        // An empty or missing name falls back to the parent's storeName.
        storeName = getIntent().getBundleExtra("bundle").getString("storeName");
        if (!TextUtils.isEmpty(storeName)) {
            return storeName;
        } else {
            return super.storeName();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("storeInfo", storeInfo);
        outState.putString("storeName",storeName);
    }

    @Override
    protected void restoreConstants(Bundle savedInstanceState) {
        super.restoreConstants(savedInstanceState);
        // This restores the values from onSaveInstanceState, so titleName keeps its choice after
        // the activity is recreated.
        storeInfo = savedInstanceState.getString("storeInfo");
        storeName = savedInstanceState.getString("storeName");
    }
}
