/*
 * Handler that responds to any message, whatever its contents, by setting an OK result with an
 * empty intent on the Renren share screen and closing that screen.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class RenrenShareFinishHandler extends Handler {

    private ShareToRenren shareActivity;

    RenrenShareFinishHandler(ShareToRenren shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent intent = new Intent();
        shareActivity.setResult(Activity.RESULT_OK, intent);
        shareActivity.finish();
    }
}
