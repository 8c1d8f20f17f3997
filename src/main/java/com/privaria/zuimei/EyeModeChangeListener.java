package com.privaria.zuimei;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Switches EnlargeEyes between range, strength and magnify; magnify lets the picture be zoomed and
 * moved instead of enlarging eyes. Only the chosen mode's panel is shown.
 */
final class EyeModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    private EnlargeEyes activity;

    EyeModeChangeListener(EnlargeEyes activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int mode;
        if (checkedId == R.id.button_range) {
            mode = 0;
        } else if (checkedId == R.id.button_strength) {
            mode = 1;
        } else if (checkedId == R.id.button_magnify) {
            mode = 2;
        } else {
            return;
        }
        activity.fisheyeView.setMagnifyState(mode == 2);
        activity.rangeLayout.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        activity.strengthLayout.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        activity.magnifyLayout.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }
}
