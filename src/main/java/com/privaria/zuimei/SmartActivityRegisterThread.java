/*
 * Signup worker that runs off the main thread. It marks the activity as uploading and registers
 * the user name with a random UUID. If registration replies "8", it submits the mobile number to
 * the draw. It then sends exactly one result code to the activity's handler.
 */
package com.privaria.zuimei;

import android.util.Log;

import java.util.UUID;

final class SmartActivityRegisterThread extends Thread {

    private SmartActivity activity;
    private String mobile;

    SmartActivityRegisterThread(SmartActivity pActivity, String pMobile) {
        activity = pActivity;
        mobile = pMobile;
    }

    public final void run() {
        activity.uploading = true;

        String userName = SmartActivity.getUserName();

        Log.w("SmartActivity", "userName :" + userName);

        String registerParse = NetworkHelper.register(userName, UUID.randomUUID().toString());

        Log.w("SmartActivity", "registerParse :" + registerParse);

        // Only the register reply "8" goes on to the draw. A draw reply of "1" sends 1, "8" sends
        // 2, and anything else, including null, sends 0. A failed registration also sends 0.
        if ((registerParse != null) && (registerParse.equals("8"))) {
            String drawAddParse = NetworkHelper.addDraw(userName, this.mobile, "美美相机");

            Log.w("SmartActivity", "drawAddParse :" + drawAddParse);

            if ((drawAddParse != null) && (drawAddParse.equals("1"))) {
                activity.handler.sendEmptyMessage(1);
            } else if ((drawAddParse != null) && (drawAddParse.equals("8"))) {
                activity.handler.sendEmptyMessage(2);
            } else {
                activity.handler.sendEmptyMessage(0);
            }
        } else {
            activity.handler.sendEmptyMessage(0);
        }

        // Cleared only after the result message has been sent, on every path.
        activity.uploading = false;
    }

}
