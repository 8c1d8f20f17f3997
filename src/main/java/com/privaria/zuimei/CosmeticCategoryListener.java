/*
 * Switches the cosmetic editor between six option strips when a category radio button is checked.
 * The checked id is first mapped to a position from 0 to 5 (pupil, eyelash, blush, brow,
 * eyeshadow, tattoo). That position then makes exactly one of the six scroll views visible and
 * sets the other five to GONE, so only one strip takes layout space at a time.
 */
package com.privaria.zuimei;

import android.view.View;
import android.widget.RadioGroup;

final class CosmeticCategoryListener implements RadioGroup.OnCheckedChangeListener {
	private Cosmetic cosmetic;

	CosmeticCategoryListener(Cosmetic cosmetic) {
		this.cosmetic = cosmetic;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Stays -1 for any id not listed below, in which case the switch matches no case and every
		// strip keeps its current visibility.
		int position = -1;
		if (checkedId == R.id.button_pupil) {
			position = 0;
		} else if (checkedId == R.id.button_eyelash) {
			position = 1;
		} else if (checkedId == R.id.button_blush) {
			position = 2;
		} else if (checkedId == R.id.button_brow) {
			position = 3;
		} else if (checkedId == R.id.button_eyeshadow) {
			position = 4;
		} else if (checkedId == R.id.button_tattoo) {
			position = 5;
		}
		// Each case sets all six views, not just the newly visible one, so the result does not
		// depend on which strip was shown before; for example, checking brow gives position 3,
		// which shows browScroll and hides the other five.
		switch (position) {
		case 0:
			cosmetic.pupilScroll.setVisibility(View.VISIBLE);
			cosmetic.eyelashScroll.setVisibility(View.GONE);
			cosmetic.blushScroll.setVisibility(View.GONE);
			cosmetic.browScroll.setVisibility(View.GONE);
			cosmetic.eyeshadowScroll.setVisibility(View.GONE);
			cosmetic.tattooScroll.setVisibility(View.GONE);
			break;
		case 1:
			cosmetic.pupilScroll.setVisibility(View.GONE);
			cosmetic.eyelashScroll.setVisibility(View.VISIBLE);
			cosmetic.blushScroll.setVisibility(View.GONE);
			cosmetic.browScroll.setVisibility(View.GONE);
			cosmetic.eyeshadowScroll.setVisibility(View.GONE);
			cosmetic.tattooScroll.setVisibility(View.GONE);
			break;
		case 2:
			cosmetic.pupilScroll.setVisibility(View.GONE);
			cosmetic.eyelashScroll.setVisibility(View.GONE);
			cosmetic.blushScroll.setVisibility(View.VISIBLE);
			cosmetic.browScroll.setVisibility(View.GONE);
			cosmetic.eyeshadowScroll.setVisibility(View.GONE);
			cosmetic.tattooScroll.setVisibility(View.GONE);
			break;
		case 3:
			cosmetic.pupilScroll.setVisibility(View.GONE);
			cosmetic.eyelashScroll.setVisibility(View.GONE);
			cosmetic.blushScroll.setVisibility(View.GONE);
			cosmetic.browScroll.setVisibility(View.VISIBLE);
			cosmetic.eyeshadowScroll.setVisibility(View.GONE);
			cosmetic.tattooScroll.setVisibility(View.GONE);
			break;
		case 4:
			cosmetic.pupilScroll.setVisibility(View.GONE);
			cosmetic.eyelashScroll.setVisibility(View.GONE);
			cosmetic.blushScroll.setVisibility(View.GONE);
			cosmetic.browScroll.setVisibility(View.GONE);
			cosmetic.eyeshadowScroll.setVisibility(View.VISIBLE);
			cosmetic.tattooScroll.setVisibility(View.GONE);
			break;
		case 5:
			cosmetic.pupilScroll.setVisibility(View.GONE);
			cosmetic.eyelashScroll.setVisibility(View.GONE);
			cosmetic.blushScroll.setVisibility(View.GONE);
			cosmetic.browScroll.setVisibility(View.GONE);
			cosmetic.eyeshadowScroll.setVisibility(View.GONE);
			cosmetic.tattooScroll.setVisibility(View.VISIBLE);
			break;
		}
	}
}
