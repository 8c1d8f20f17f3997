/*
 * Swaps the edit screen's portrait placeholder when the gender radio choice changes: the male
 * button shows the male portrait, the female button the other one, and any other checked id,
 * including -1 when the group is cleared, leaves the image as it is.
 */
package com.privaria.zuimei.zuimei;

import android.widget.RadioGroup;

import com.privaria.zuimei.R;

final class GenderRadioListener implements RadioGroup.OnCheckedChangeListener {
    private UserEditActivity activity;

    GenderRadioListener(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioMale:
                this.activity.faceImageView.setImageResource(R.drawable.bestgirl_user_edit_portrait_male);
                return;
            case R.id.radioFemale:
                this.activity.faceImageView.setImageResource(R.drawable.bestgirl_user_edit_portrait);
                return;
            default:
                return;
        }
    }
}
