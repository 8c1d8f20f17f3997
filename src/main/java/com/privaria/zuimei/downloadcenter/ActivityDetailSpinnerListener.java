/*
 * A selection listener tied to an ActivityDetail whose two callbacks have empty bodies, so
 * selection changes have no effect.
 */
package com.privaria.zuimei.downloadcenter;

import android.view.View;
import android.widget.AdapterView;

final class ActivityDetailSpinnerListener implements AdapterView.OnItemSelectedListener {
    private ActivityDetail detail;

    ActivityDetailSpinnerListener(ActivityDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {}

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
