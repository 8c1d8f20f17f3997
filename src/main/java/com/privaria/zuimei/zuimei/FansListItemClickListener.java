/*
 * Opens BestGirlUserBrowse for the tapped row. It reads the entry from activity.list as a
 * UserSearch and passes the entry's id as the ID extra.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privaria.zuimei.zuimei.api.model.UserSearch;

final class FansListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private FansListActivity activity;

    FansListItemClickListener(FansListActivity fanslistactivity) {
        activity = fanslistactivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes activity.list directly, so the list must line up with the adapter
        // rows.
        Intent intent = new Intent(activity, BestGirlUserBrowse.class);
        intent.putExtra("ID", ((UserSearch) activity.list.get(position)).getId());
        activity.startActivity(intent);
    }
}
