/*
 * Enforces the share message limit. beforeTextChanged stores the CharSequence it receives in
 * weibo.caption, and afterTextChanged checks that length, removes the latest input when it is over
 * 140, and shows a toast.
 */
package com.privaria.zuimei.zuimei;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;

final class WeiboTextWatcher2 implements TextWatcher {
    private ShareToXinlangWeibo weibo;

    WeiboTextWatcher2(ShareToXinlangWeibo shareToXinlangWeibo) {
        weibo = shareToXinlangWeibo;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        weibo.selectionStart = weibo.messageEdit.getSelectionStart();
        weibo.selectionEnd = weibo.messageEdit.getSelectionEnd();
        Log.i("gongbiao1", (new StringBuilder()).append("").append(weibo.selectionStart).toString());
        // Limit the message to 140 characters
        if (weibo.caption.length() > 140) {
            Toast.makeText(weibo,
                    R.string.edit_content_limit, Toast.LENGTH_SHORT).show();
            // Deletes from one before the cursor to the selection end; e.g. with the cursor at 141
            // after typing one character, only index 140 is removed.
            editable.delete(weibo.selectionStart - 1, weibo.selectionEnd);
            int selection = weibo.selectionStart;
            // setText resets the cursor, so it is put back at the position saved before the
            // delete.
            weibo.messageEdit.setText(editable);
            weibo.messageEdit.setSelection(selection);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        weibo.caption = s;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
