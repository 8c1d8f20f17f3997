/*
 * A click listener tied to a TabGamesActivity whose onClick is empty, so clicks on its view do
 * nothing.
 */
package com.privaria.zuimei.downloadcenter;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    private TabGamesActivity activity;
    
    NoOpClickListener(TabGamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {}
}
