/*
 * Caps the share message at 140 characters. beforeTextChanged stores the pre-edit text on the
 * activity. afterTextChanged checks whether that stored text is already longer than 140; if so, it
 * shows a toast, removes the character just typed before the cursor, puts the trimmed text back
 * and restores the cursor.
 */
package com.privaria.zuimei.zuimei;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;

final class ContentLimitWatcher implements TextWatcher {

  private ShareToHuaban activity;
  
  ContentLimitWatcher(ShareToHuaban activity) {
    this.activity = activity;
  }
  
  @Override
  public final void afterTextChanged(Editable s) {
    activity.selectionStart = activity.messageEdit.getSelectionStart();
    activity.selectionEnd = activity.messageEdit.getSelectionEnd();
    Log.i("guangbiao1", "" + activity.selectionStart);
    if (activity.sharedText.length() > 140) {
      Toast.makeText(activity, R.string.edit_content_limit,
          Toast.LENGTH_SHORT).show();
      // Deletes from one before the cursor up to the selection end; for example, with the cursor
      // at 141 and no selection, the range 140 to 141 is removed.
      s.delete(activity.selectionStart - 1, activity.selectionEnd);
      // The cursor is saved first because setText resets the selection, so it is reapplied
      // afterwards.
      int i = activity.selectionStart;
      activity.messageEdit.setText(s);
      activity.messageEdit.setSelection(i);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
    activity.sharedText = s;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before,
      int count) {
  }

}
