/*
 * Adds one settings item to an options menu, in group 0 with id 0 and order 1. Clicking the item
 * runs an OpenSettingsRunnable built for the given context.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.view.Menu;

public final class SettingsMenuBuilder
{
    public static void addSettingsMenu(Context context, Menu menu)
    {
        OpenSettingsRunnable settingsOpen = new OpenSettingsRunnable(context);
        menu.add(0, 0, 1, R.string.menu_setting).setOnMenuItemClickListener(new MenuItemRunnableClickListener(settingsOpen)).setIcon(R.drawable.ic_menu_settings);
    }
}
