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
            ApiService.logEvent(task.source.holder.details.app.getLocation(), task.source.item.getPhotoId());
            task.source.holder.details.messageHandler.sendMessage(task.source.holder.details.messageHandler.obtainMessage(11, task.source.holder.position));
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
    
}
