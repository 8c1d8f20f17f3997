/*
 * Caps the Tencent Weibo message at 140 characters. beforeTextChanged saves the text before each
 * edit, and afterTextChanged checks the length of that saved text.
 */
package com.privaria.zuimei;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

final class WordLimitWatcher implements TextWatcher {
	private ShareToTencentWeibo weibo;
	WordLimitWatcher(ShareToTencentWeibo weibo) {
		this.weibo = weibo;
	}

	@Override
	public void afterTextChanged(Editable s) {
		weibo.selectionStart = weibo.messageEdit.getSelectionStart();
		weibo.selectionEnd = weibo.messageEdit.getSelectionEnd();
		Log.i("tester1", weibo.selectionStart + "");
		// When the saved text is over 140, a toast is shown and the range from one character
		// before the selection start to the selection end is deleted. The text is then set again
		// and the cursor is restored to the earlier selection start.
		if (weibo.previousText.length() > 140) {
			Toast.makeText(weibo, R.string.edit_content_limit, Toast.LENGTH_SHORT).show();
			s.delete(weibo.selectionStart - 1, weibo.selectionEnd);
			int tempSelection = weibo.selectionStart;
			weibo.messageEdit.setText(s);
			weibo.messageEdit.setSelection(tempSelection);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		weibo.previousText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
