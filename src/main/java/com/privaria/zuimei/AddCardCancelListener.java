/*
 * Closes the add-card text screen when its cancel button is clicked, without setting a result, so
 * the caller gets the platform's default canceled result.
 */
package com.privaria.zuimei;

import android.view.View;

final class AddCardCancelListener implements View.OnClickListener {

    private AddCardText activity;

    AddCardCancelListener(AddCardText pActivity) {
        activity = pActivity;
    }

    @Override
    public void onClick(View source) {
        activity.finish();
    }
}
