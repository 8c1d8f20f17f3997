/*
 * Keeps ShareActivity's remaining-character counter and send button in step with the text as the
 * user types, against a 140-character limit.
 */
package com.privaria.zuimei.weibo.sina.oauth2;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.privaria.zuimei.R;

final class CharCountWatcher
    implements TextWatcher {
    private ShareActivity activity = null;

    CharCountWatcher(ShareActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start,
                                  int count, int after) {
    }

    /**
     * Measures the whole contentInput text rather than the changed range, so the result is the
     * same whichever edit triggered it.
     */
    public void onTextChanged(CharSequence charSequence, int start,
                              int before, int count) {
        int wordnums = activity.contentInput.getText()
                .toString().length();
        // At or under the limit, the counter shows the characters left in gray and sending is
        // allowed: 100 characters shows 40. Over the limit, it shows the excess in red and sending
        // is blocked: 150 characters shows 10.
        if (wordnums <= 140) {
            int wordnumsReverse = 140 - wordnums;
            activity.charCountView.setTextColor(activity.getResources().getColor(R.color.text_num_gray));
            if (!activity.sendButton.isEnabled()) {
                activity.sendButton.setEnabled(true);
            }
            activity.charCountView.setText(String.valueOf(wordnumsReverse));
        } else {
            int wordnumsReverse = wordnums - 140;
            activity.charCountView.setTextColor(Color.RED);
            if (activity.sendButton.isEnabled()) {
                activity.sendButton.setEnabled(false);
            }
            activity.charCountView.setText(String.valueOf(wordnumsReverse));
        }
    }
}
