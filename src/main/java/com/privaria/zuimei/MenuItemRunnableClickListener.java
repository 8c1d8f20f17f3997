/*
 * Adapts a Runnable to a menu item click: it runs the action and returns true, so the click counts
 * as handled here.
 */
package com.privaria.zuimei;

import android.view.MenuItem;

final class MenuItemRunnableClickListener implements
        MenuItem.OnMenuItemClickListener {
    private Runnable action;

    MenuItemRunnableClickListener(Runnable action) {
        this.action = action;
    }

    public final boolean onMenuItemClick(MenuItem item) {
        this.action.run();
        return true;
    }
}
