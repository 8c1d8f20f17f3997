/*
 * Filters the InviteTencent friend list from the search box, acting only after each edit is
 * complete; the other two TextWatcher callbacks do nothing.
 */
package com.privaria.zuimei.zuimei;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 实现文本框的onTextWatcher事件，当文本框内容变化触发对好友列表list的查询
 */
final class InviteTencentSearchWatcher implements TextWatcher {

    final InviteTencent activity;

    InviteTencentSearchWatcher(InviteTencent activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The text is trimmed, so a box holding only spaces counts as empty and restores the full
        // friends list along with the footer text.
        String target = s.toString().trim();
        if (target.length() <= 0) {
            activity.adapter.setItems(activity.friends);
            activity.loadingView.setVisibility(View.GONE);
            activity.footerText.setVisibility(View.VISIBLE);
        } else {
            // For a non-empty query, the old filter results are cleared first, and then an
            // InviteLoadTask starts with this watcher and the trimmed text.
            activity.filteredFriends.clear();
            new InviteLoadTask(this, target).execute(new Void[0]);
        }
    }

}
