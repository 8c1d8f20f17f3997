/*
 * Ends the activity as cancelled after emptying both of EnlargeEyes' static undo and redo lists,
 * so that no edit history outlives the screen that built it.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;

final class FinishActivityRunnable2 implements Runnable {

    FinishActivityRunnable2(Props _activity) {
        activity = _activity;
    }

    @Override
    public final void run() {
        // 清理恢复列表
        EnlargeEyes.undoList.clear();
        EnlargeEyes.redoList.clear();
        Intent intent = new Intent();
        // The caller's onActivityResult receives RESULT_CANCELED together with an empty Intent
        // that carries no extras.
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

    private Props activity = null;

}
