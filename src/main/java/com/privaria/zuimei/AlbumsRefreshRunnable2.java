/*
 * Queued task that closes the album list's progress dialog, if one exists, and reports that back
 * to the list, then tells the adapter its data changed so added folders are shown.
 */
package com.privaria.zuimei;

final class AlbumsRefreshRunnable2 implements Runnable {
    private AlbumScanner holder;
    
    AlbumsRefreshRunnable2(AlbumScanner pHolder) {
        holder = pHolder;
    }
    
    @Override
    public final void run() {
        if (holder.lists.progressDialog != null) {
            holder.lists.progressDialog.dismiss();
            holder.lists.onProgressDismissed();
        }
        holder.lists.selfRef.adapter.notifyDataSetChanged();
    }
}
