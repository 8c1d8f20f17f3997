/*
 * In the background, calls ApiService.getActivities with the stored session id and the fixed
 * number 13016, and ignores its return value. Both API exception types are only printed. The
 * task's result is null in every case.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;

import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;

final class ReportRequestTask extends AsyncTask  {
    
    private MoreOrMeAcitivity activity;
    
    private String sessionId;
    
    ReportRequestTask(MoreOrMeAcitivity activity, String sessionId) {
        this.activity = activity;
        this.sessionId = sessionId;
    }
    
    private String submitRequest() {
        try {
            ApiService.getActivities(sessionId, 13016);
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (ApiError e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        return submitRequest();
    }
}
