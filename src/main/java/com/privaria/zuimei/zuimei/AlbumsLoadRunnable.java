/*
 * Runnable that calls the static AlbumsLists.loadAlbums on the activity given at construction, so
 * the call can be posted to a handler or thread.
 */
package com.privaria.zuimei.zuimei;

final class AlbumsLoadRunnable implements Runnable {
    
    private AlbumsLists activity;

    AlbumsLoadRunnable(AlbumsLists activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AlbumsLists.loadAlbums(this.activity);
    }
    
}
