/*
 * Routes download status codes to the update checker on the handler's thread. Codes 1 and 2 show a
 * network or a server error and close the progress dialog, but only outside a forced update. Code
 * 3 finishes the update. Code 4 skips the update when it is forced and otherwise closes the
 * progress dialog and installs the APK.
 */
package com.privaria.zuimei;

import android.os.Handler;
import android.os.Message;

final class DownloadStatusHandler extends Handler {
    private UpdateChecker checker;

    DownloadStatusHandler(UpdateChecker checker) {
        this.checker = checker;
    }

    public final void handleMessage(Message msg) {
        // Checked first so that no dialog or install work runs for a checker that has stopped or
        // on an interrupted thread.
        if (checker.stopped || Thread.currentThread().isInterrupted()) {
            return;
        }

        switch (msg.what) {
            case 1:
                if (!checker.forceUpdate) {
                    checker.showMessage(1, checker.context
                            .getString(R.string.error_cannot_access_net));
                    checker.dismissProgress();
                }

                break;
            case 2:
                if (!checker.forceUpdate) {
                    checker.showMessage(1, checker.context
                            .getString(R.string.acess_server_error));
                    checker.dismissProgress();
                }
                break;
            case 3:
                checker.finishUpdate();
                break;
            case 4:
                // Exceptions from skipping or installing are printed and swallowed, so one failed
                // message does not stop later ones being handled.
                try
                {
                    if (checker.forceUpdate)
                        checker.skipUpdate();
                    else
                    {
                        checker.dismissProgress();
                        checker.installApk();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
