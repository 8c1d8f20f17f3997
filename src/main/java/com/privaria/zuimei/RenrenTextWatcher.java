/*
 * Limits the Renren share message to 140 characters. beforeTextChanged saves the text as it was
 * before each edit. afterTextChanged tests that saved text, not the new text, against the limit
 * and trims the input when the limit is exceeded.
 */
package com.privaria.zuimei;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

final class RenrenTextWatcher implements TextWatcher {

    private ShareToRenren shareActivity;

    RenrenTextWatcher(ShareToRenren shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public final void afterTextChanged(Editable edit) {
        shareActivity.selectionStart = shareActivity.messageEdit.getSelectionStart();
        shareActivity.selectionEnd = shareActivity.messageEdit.getSelectionEnd();
        Log.i("guangbiao1", shareActivity.selectionStart + "");
        // The test uses the length before the edit, so 141 characters before a keystroke exceeds
        // the limit and one character is removed.
        if (shareActivity.lastText.length() > 140) {
            Toast.makeText(shareActivity, R.string.edit_content_limit, Toast.LENGTH_SHORT).show();
            // Deletes the character before the cursor. setText runs this watcher again, and
            // afterwards the cursor goes back to the start index saved before the delete.
            edit.delete(shareActivity.selectionStart - 1, shareActivity.selectionEnd);
            int tempSelection = shareActivity.selectionStart;
            shareActivity.messageEdit.setText(edit);
            shareActivity.messageEdit.setSelection(tempSelection);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start,
                                        int count, int after) {
        shareActivity.lastText = charSequence;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start,
                                    int before, int count) {
    }
}
