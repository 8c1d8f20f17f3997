/*
 * Queued task that adds the album scanner's folder at the stored position to the list adapter's
 * items; the adapter is notified separately by the refresh task.
 */
package com.privaria.zuimei;

final class AlbumsAddItemRunnable implements Runnable {
    private AlbumScanner holder;
    private int position;
    
    AlbumsAddItemRunnable(AlbumScanner pHolder, int pPosition) {
        holder = pHolder;
        position = pPosition;
    }
    
    @Override
    public final void run() {
        holder.lists.selfRef.adapter.items.add(holder.lists.folders.get(position));
    }
}
