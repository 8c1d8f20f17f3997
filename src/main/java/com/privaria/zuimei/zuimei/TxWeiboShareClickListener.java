/*
 * Builds and shows a confirmation dialog for the Tencent Weibo share option, stored in the
 * activity's dialog field. Its OK and cancel buttons get listeners that are handed this listener,
 * and through it the activity and the share button. The message depends on whether a Tencent Weibo
 * token exists.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;

final class TxWeiboShareClickListener implements View.OnClickListener {
    TxWeiboShareClickListener(BestGirlUploadActivity activity, ImageView share_txweibo) {
        this.activity = activity;
        this.shareButton = share_txweibo;
    }
    public final void onClick(View view) {
        activity.dialog = new Dialog(activity, R.style.bestgirl_dialog);
        View dialogView = activity.getLayoutInflater().inflate(
                R.layout.bestgirl_dialog, null);
        // One message shows when a Tencent Weibo token exists and another when it does not. Each
        // click inflates a new view and replaces the stored dialog.
        if (activity.hasTxWeiboToken()) {
            ((TextView) dialogView.findViewById(R.id.message)).setText(
                    activity.getResources().getString(R.string.excu_budding));
        } else if (!activity.hasTxWeiboToken()) {
            ((TextView) dialogView.findViewById(R.id.message)).setText(
                    activity.getResources().getString(R.string.xz_budding));
        }
        dialogView.findViewById(R.id.bt_ok).setOnClickListener(
                new WeiboBindClickListener(this));
        dialogView.findViewById(R.id.bt_cancel).setOnClickListener(
                new DismissClickListener3(this));
        // The minimum width is 80% of the screen width, so a 720-pixel screen gives 576.
        dialogView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
        activity.dialog.setCancelable(true);
        activity.dialog.setContentView(dialogView);
        activity.dialog.show();
    }

    final BestGirlUploadActivity activity;
    final ImageView shareButton;
}
