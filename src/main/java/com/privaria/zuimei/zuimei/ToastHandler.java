/*
 * Shows a session-timeout toast for code 1 or a server-error toast for code 2. It uses the
 * application context, so no activity is referenced. Code 1 cancels the last toast it tracked
 * before showing a new one. Other codes are ignored.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privaria.zuimei.R;

public final class ToastHandler extends Handler {
    private Context mCtx = null;
    private Toast mToast = null;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
     * constructed on a thread that has one.
     */
    public ToastHandler() {
        mCtx = BestGirlApp.getAppContext();
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(mCtx, mCtx.getResources().getString(R.string.exception_session_out), Toast.LENGTH_SHORT);
                mToast.show();
                break;
            case 2:
                mToast = Toast.makeText(mCtx, mCtx.getResources().getString(R.string.acess_server_error), Toast.LENGTH_SHORT);
                mToast.show();
                break;
            default:
        }
    }
}
