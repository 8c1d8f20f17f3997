/*
 * Opens the profile screen of the visitor at the position captured at construction. The uid is
 * read from the adapter's visitors list at click time, so it takes whatever entry sits at that
 * index then.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserBlackList;

final class AvatarClickListener implements View.OnClickListener {
    AvatarClickListener(VisitorListAdapter visitorListAdapter, int position) {
        this.adapter = visitorListAdapter;
        this.position = position;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, BestGirlUserBrowse.class);
        // The entry is cast to UserBlackList, and its uid is passed to BestGirlUserBrowse under
        // the extra key "ID".
        intent.putExtra("ID", ((UserBlackList) adapter.visitors.get(position)).getUid());
        adapter.context.startActivity(intent);
    }

    private VisitorListAdapter adapter;
    private int position;
}
