/*
 * Opens BestGirlUserBrowse for one row of the fans list, passing the uid of the UserBlackList item
 * at the stored position as ID. The position is fixed when the listener is built, so it must still
 * point at the same item when the row is clicked.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserBlackList;

final class OpenUserBrowseClickListener implements android.view.View.OnClickListener {
    private FansListAdapter holder;
    private int position;

    OpenUserBrowseClickListener(FansListAdapter fanslistadapter, int i) {
        holder = fanslistadapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(holder.context, com.privaria.zuimei.zuimei.BestGirlUserBrowse.class);
        intent.putExtra("ID", ((UserBlackList)holder.items.get(position)).getUid());
        holder.context.startActivity(intent);
    }
}
