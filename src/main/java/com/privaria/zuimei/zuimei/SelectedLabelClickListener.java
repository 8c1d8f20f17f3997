/*
 * Empties a tapped selected-label slot. It clears the text, sets a white background and hides the
 * button, which lets LabelClickListener fill it again. It also decrements the activity's counter
 * without letting it go below 0.
 */
package com.privaria.zuimei.zuimei;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

final class SelectedLabelClickListener implements View.OnClickListener {
    SelectedLabelClickListener(BestGirlUploadActivity bestGirlUploadActivity) {
        this.activity = bestGirlUploadActivity;
    }

    public final void onClick(View view) {
        ((Button) view).setText("");
        ((Button) view).setBackgroundColor(Color.WHITE);
        ((Button) view).setVisibility(View.INVISIBLE);
        if (activity.counter > 0)
            activity.counter--;
    }

    private BestGirlUploadActivity activity;
}
