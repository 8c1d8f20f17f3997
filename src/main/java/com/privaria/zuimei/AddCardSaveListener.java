/*
 * Copies the text typed in the add-card input into the activity, returns it to the calling screen
 * under the "cardtext" extra with an OK result, and then closes the screen.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class AddCardSaveListener implements View.OnClickListener {

    private AddCardText activity;

    AddCardSaveListener(AddCardText pActivity) {
        activity = pActivity;
    }

    @Override
    public void onClick(View source) {
        activity.cardText = activity.cardInput.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("cardtext", activity.cardText);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
