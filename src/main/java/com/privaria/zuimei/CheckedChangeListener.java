package com.privaria.zuimei;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Switches BeautifyImage between its slider pages (skin, whitening, details, hue): the checked
 * button's position in the group is the page, and only that page's slider is shown.
 */
final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private BeautifyImage activity;

    CheckedChangeListener(BeautifyImage activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int page = group.indexOfChild(group.findViewById(checkedId));
        if (page < 0 || page > 3) {
            return;
        }
        BeautifyImage.currentPage = page;
        View[] pages = { activity.betterSkinLayout, activity.whiteningLayout, activity.detailsLayout,
                activity.hueLayout };
        for (int i = 0; i < pages.length; i++) {
            pages[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
    }
}
