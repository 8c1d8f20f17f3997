/*
 * Records the user's attendance of detail.activity through AppListPager, using the activity id and
 * detail.shareText. It then hides the progress indicator and sends 3 to detail.loginHandler on
 * success or 4 on failure.
 */
package com.privaria.zuimei.downloadcenter;

final class ActivityAttendRunnable implements Runnable {
    private ActivityDetail detail;

    ActivityAttendRunnable(ActivityDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void run() {
        boolean recordResult = AppListPager
                .recordActivity(detail.activity.getId().intValue(),
                        detail.shareText);

        detail.showProgress(false, null);
        if (recordResult) {
            detail.loginHandler.sendEmptyMessage(3);
        } else {
            detail.loginHandler.sendEmptyMessage(4);
        }
    }
}
