/*
 * Worker thread that calls ApiService.playWav with the app's getLocation() value and the current
 * item's pid, then posts message code 11, carrying pageIndex, to the holder's handler.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;

final class BestGirlLikeThread extends Thread {
    
    private PlaybackThread task;

    BestGirlLikeThread(PlaybackThread task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        try {
            ApiService.playWav(task.source.holder.app.getLocation(), task.source.item.getPid());
            // The message is sent only when the call returns normally; on ApiException nothing is
            // posted and the exception is only printed.
            task.source.holder.handler.sendMessage(task.source.holder.handler.obtainMessage(11, task.source.holder.pageIndex));
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
    
}
