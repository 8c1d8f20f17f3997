/*
 * Keeps the add-card text input within 24 characters and updates the remaining-count label and the
 * create button as the user types. beforeTextChanged stores the text as it was before each edit in
 * the activity's hintText. afterTextChanged then uses that stored text, not the new text, for both
 * the count and the limit test.
 */
package com.privaria.zuimei;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

final class AddCardTextWatcher implements TextWatcher {

    private AddCardText activity;

    AddCardTextWatcher(AddCardText pActivity) {
        activity = pActivity;
    }

    @Override
    public final void afterTextChanged(Editable edit) {
        activity.selectionStart = activity.cardInput.getSelectionStart();
        activity.selectionEnd = activity.cardInput.getSelectionEnd();
        Log.i("gongbiao1", activity.selectionStart + "");
        // Counts from the text as it was before the edit, so with 20 characters before a keystroke
        // the label shows 4.
        activity.remainingCount = 24 - activity.hintText.length();
        activity.remainCounterView.setText(Integer.toString(activity.remainingCount));
        if (activity.hintText.length() > 24) {
            Toast.makeText(activity, R.string.edit_content_limit, Toast.LENGTH_SHORT).show();
            // Removes the character just before the cursor. setText runs this watcher again on the
            // shorter text, and the cursor then goes back to the start index saved before the
            // delete.
            edit.delete(activity.selectionStart - 1, activity.selectionEnd);
            int tempSelection = activity.selectionStart;
            activity.cardInput.setText(edit);
            activity.cardInput.setSelection(tempSelection);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence,
                                        int start, int count, int after) {
        activity.hintText = sequence;
    }

    @Override
    public final void onTextChanged(CharSequence sequence,
                                    int start, int before, int count) {
        AddCardText.enableCreateButton(activity);
    }
}
