/*
 * Broadcast receiver tied to one AlbumsLists instance; every intent it receives is passed
 * unchanged to the static AlbumsLists.handleMediaEvent, and the Context argument is not used.
 */
package com.privaria.zuimei.zuimei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlbumsReceiver extends BroadcastReceiver {
    
    private AlbumsLists lists;

    AlbumsReceiver(AlbumsLists lists) {
        this.lists = lists;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AlbumsLists.handleMediaEvent(lists, intent);
    }
    
}
