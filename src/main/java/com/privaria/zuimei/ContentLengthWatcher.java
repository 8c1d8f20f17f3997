/*
 * Caps the ShareToXinlangWeibo message box at 140 characters through the activity's fields:
 * beforeTextChanged saves the sequence in currentText, and afterTextChanged stores the cursor
 * range and, when that sequence is longer than 140, warns with a toast and trims.
 */
package com.privaria.zuimei;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

/**
 * \class ContentLengthWatcher
 * \brief 监控文本字数
 *
 */
final class ContentLengthWatcher implements TextWatcher {
	// 载体
	private ShareToXinlangWeibo activity;
	
	ContentLengthWatcher(ShareToXinlangWeibo activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable editable) {
		activity.selectionStart = activity.messageEdit.getSelectionStart();
		activity.selectionEnd = activity.messageEdit.getSelectionEnd();
		Log.i("devuser1", activity.selectionStart + "");

		// 最多140字
		if (activity.currentText.length() > 140) {
			Toast.makeText(activity, R.string.edit_content_limit,
					Toast.LENGTH_SHORT).show();
			// Cuts from one before the cursor to the selection end; e.g. cursor at 141 with no
			// selection removes the character at index 140.
			editable.delete(activity.selectionStart - 1, activity.selectionEnd);
			// Saved first because setText notifies this watcher again, which overwrites
			// activity.selectionStart.
			final int temp = activity.selectionStart;
			activity.messageEdit.setText(editable);
			activity.messageEdit.setSelection(temp);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start,
			int count, int after) {
		activity.currentText = sequence;
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start,
			int before, int count) {
		return;
	}
}
