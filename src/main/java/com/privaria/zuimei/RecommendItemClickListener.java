/*
 * Forwards a list item click to Recommend.handleItemClick with the clicked position, after logging
 * the position at verbose level under an empty tag.
 */
package com.privaria.zuimei;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    private Recommend activity;

    RecommendItemClickListener(Recommend activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.v("", "position= " + position);
        Recommend.handleItemClick(activity, position);
    }
}
