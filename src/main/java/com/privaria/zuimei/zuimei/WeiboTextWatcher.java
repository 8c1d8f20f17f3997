/*
 * Limits the share text to 140 characters. beforeTextChanged stores the text it receives in
 * activity.caption. When caption is longer than 140, afterTextChanged removes the character before
 * the cursor, puts the text back in the field and restores the cursor position.
 */
package com.privaria.zuimei.zuimei;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

import com.privaria.zuimei.R;

/**
 * 限制输入字符
 *
 */
final class WeiboTextWatcher implements TextWatcher {
    private  ShareToTencentWeibo activity;

    WeiboTextWatcher(ShareToTencentWeibo activity){
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.selectionStart = activity.messageEdit.getSelectionStart();
        activity.selectionEnd = activity.messageEdit.getSelectionEnd();
        Log.i("inputlog1", ""+ activity.selectionStart);
        if(activity.caption.length() > 140){
            Toast.makeText(activity, R.string.edit_content_limit,Toast.LENGTH_SHORT).show();
            // This removes from selectionStart - 1 to selectionEnd; e.g. with the cursor at 141
            // and no selection, the single character at index 140 goes. selectionStart must be at
            // least 1.
            s.delete(activity.selectionStart - 1, activity.selectionEnd);//删除该插入字符
            int tempSelection = activity.selectionStart;
            // setText moves the cursor, so the start saved beforehand is applied again afterwards.
            activity.messageEdit.setText(s);
            activity.messageEdit.setSelection(tempSelection);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.caption = s;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
