/*
 * Keeps the registration screen's defaultSex string in step with its gender radio group: "man"
 * when the male button is checked, "woman" otherwise.
 */
package com.privaria.zuimei.zuimei.login;

import android.widget.RadioGroup;

final class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private BestGirlSimpleRegist loginactivity = null;

	GenderCheckedListener(
			BestGirlSimpleRegist regist) {
		this.loginactivity = regist;
	}

	public final void onCheckedChanged(RadioGroup group,
			int checkedId) {
		// The male button is read instead of checkedId, so a cleared group also maps to "woman".
		if (loginactivity.maleButton.isChecked()) {
			loginactivity.defaultSex = "man";
		} else {
			loginactivity.defaultSex = "woman";
		}
	}
}
