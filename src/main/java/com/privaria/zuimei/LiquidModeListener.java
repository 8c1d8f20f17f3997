/*
 * Switches the liquify tool between range, strength and magnify modes when a mode radio button is
 * checked, showing the matching settings panel and hiding the other two.
 */
package com.privaria.zuimei;

import android.view.View;
import android.widget.RadioGroup;

final class LiquidModeListener implements RadioGroup.OnCheckedChangeListener {
	private Liquid liquid;

	LiquidModeListener(Liquid liquid) {
		this.liquid = liquid;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int i = -1;
		// Runs on every mode change, before the id is checked, so even an unknown id makes the
		// destination bitmap the source.
		liquid.mBitmapSrc = liquid.mBitmapDst;
		if (checkedId == R.id.button_range) {
			i = 0;
			liquid.pending = false;
		} else if (checkedId == R.id.button_strength) {
			i = 1;
			liquid.pending = false;
		} else if (checkedId == R.id.button_magnify) {
			i = 2;
			liquid.pending = true;
		}
		// Only magnify sets pending to true, and the view's zoom mode follows it; an unknown id
		// leaves pending and all three panels unchanged.
		liquid.liquidView.setZoomMode(liquid.pending);

		switch (i) {
		case 0:
			liquid.rangeLayout.setVisibility(View.VISIBLE);
			liquid.rangeSettingsLayout.setVisibility(View.GONE);
			liquid.magnifierSettingsLayout.setVisibility(View.GONE);
			break;
		case 1:
			liquid.rangeLayout.setVisibility(View.GONE);
			liquid.rangeSettingsLayout.setVisibility(View.VISIBLE);
			liquid.magnifierSettingsLayout.setVisibility(View.GONE);
			break;
		case 2:
			liquid.rangeLayout.setVisibility(View.GONE);
			liquid.rangeSettingsLayout.setVisibility(View.GONE);
			liquid.magnifierSettingsLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}
