package com.privaria.zuimei.zuimei.login;

import android.widget.RadioGroup;

final class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private BestGirlSimpleRegist loginactivity = null;

	GenderCheckedListener(
			BestGirlSimpleRegist paramBestGirlSimpleRegist) {
		this.loginactivity = paramBestGirlSimpleRegist;
	}

	public final void onCheckedChanged(RadioGroup paramRadioGroup,
			int paramInt) {
		if (loginactivity.maleButton.isChecked()) {
			loginactivity.defaultSex = "man";
		} else {
			loginactivity.defaultSex = "woman";
		}
	}
}
