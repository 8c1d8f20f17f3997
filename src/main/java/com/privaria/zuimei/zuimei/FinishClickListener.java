/*
 * Discards the recorded voice clip and resets the upload activity's recording state. It hides the
 * voice layout, rewinds playPosition to 0, sets canPlay, clears canSingleClick and restores the
 * record prompt on the finish button.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

import com.privaria.zuimei.R;

final class FinishClickListener implements View.OnClickListener {
    FinishClickListener(BestGirlUploadActivity bestGirlUploadActivity) {
        this.activity = bestGirlUploadActivity;
    }

    public final void onClick(View view) {
        activity.voiceRecorder.deleteRecord();
        activity.voiceLayout.setVisibility(View.GONE);
        activity.playPosition = 0;
        activity.canPlay = true;
        activity.canSingleClick = false;
        activity.finishButton.setText(activity.getString(R.string.bestgirl_upload_pressrecoding));
    }

    private BestGirlUploadActivity activity;
}
