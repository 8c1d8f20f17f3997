/*
 * Copies a tapped label into the first empty slot among the upload activity's selected-label
 * buttons. It gives the slot the label text, a 10-point size, the label's background and
 * visibility, then increments the activity's counter. A label that is already selected is ignored.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;
import android.view.View;
import android.widget.Button;

final class LabelClickListener implements View.OnClickListener {
    LabelClickListener(BestGirlUploadActivity bestGirlUploadActivity) {
        this.activity = bestGirlUploadActivity;
    }

    public final void onClick(View view) {
        Log.d("upload", "lable button pressed");
        String text = ((Button) view).getText().toString();
        Log.d("upload", "is lable exist:" + !(BestGirlUploadActivity.isLabelSelected(activity, text)));
        if (!BestGirlUploadActivity.isLabelSelected(activity, text)) {
            int labelBackground = BestGirlUploadActivity.getLabelDrawable(activity, text);
            for (int i = 0; i < activity.selectedLabelButtons.size(); i++) {
                // Slots are scanned in list order and only the first empty one is filled. Once
                // counter is 6 or more, no slot qualifies and the click does nothing. Nothing
                // happens either when no slot is empty.
                if (((Button) activity.selectedLabelButtons.get(i)).getText().toString().equals("")
                        && activity.counter < 6) {
                    ((Button) activity.selectedLabelButtons.get(i)).setText(text);
                    ((Button) activity.selectedLabelButtons.get(i)).setTextSize(10.0f);
                    ((Button) activity.selectedLabelButtons.get(i)).setBackgroundResource(labelBackground);
                    ((Button) activity.selectedLabelButtons.get(i)).setVisibility(View.VISIBLE);
                    activity.counter++;
                    break;
                }
            }
        }
    }

    private BestGirlUploadActivity activity;
}
