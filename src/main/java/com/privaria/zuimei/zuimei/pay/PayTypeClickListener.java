/*
 * Click handler shared by the four payment-type radios, which it makes behave as one exclusive
 * group. It unchecks them all, checks the clicked one and switches the amount grid to the mode
 * stored in that radio's tag. It then resets the selection to index 1, with a matching price and
 * either a waresId or a payCode.
 */
package com.privaria.zuimei.zuimei.pay;

import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.privaria.zuimei.R;

import java.util.Iterator;

final class PayTypeClickListener implements View.OnClickListener {

	private BestgirlSelectPayActivity activity = null;

	PayTypeClickListener(BestgirlSelectPayActivity paramBestgirlSelectPayActivity) {
		this.activity = paramBestgirlSelectPayActivity;
	}

	public final void onClick(View paramView) {
		// The loop unchecks every radio. When the iterator runs out, the clicked button is checked
		// and the remaining work runs.
		Iterator localIterator = this.activity.radioButtons.iterator();
		while (true) {
			if (!localIterator.hasNext()) {
				((RadioButton) paramView).setChecked(true);
				this.activity.moneyAdapter.setMode(((Integer) paramView
						.getTag()).intValue());
				this.activity.moneyAdapter.notifyDataSetChanged();
				// The break skips the other-way reset and leads to the mobile and carrier cases
				// below.
				if (!this.activity.otherWayRadio.isChecked())
					break;
				// Other-way resets to price 10 and waresId 5, matching otherAmounts[1] in mode 3.
				this.activity.moneyAdapter.setSelectedIndex(1);
				this.activity.price = 10;
				this.activity.waresId = 5;
				this.activity.canBuyAmountView
						.setText(this.activity
								.getResources()
								.getString(
										R.string.can_buy_amount_other_default));
				return;
			}
			RadioButton radioButton = (RadioButton) localIterator.next();
			if (radioButton.isChecked()) {
				radioButton.setChecked(false);
			}
		}
		// Mobile leaves waresId unchanged and sets the static payCode to payCodes[1], which
		// PayHandler later maps to price 2.
		if (this.activity.mobileRadio.isChecked()) {
			this.activity.moneyAdapter.setSelectedIndex(1);
			this.activity.price = 2;
			this.activity.canBuyAmountView
					.setText(this.activity
							.getResources()
							.getString(R.string.can_buy_amount_tele_default));
			BestgirlSelectPayActivity.payCode = this.activity.payCodes[1];
			Log.e("BestgirlSelectPayActivity",
					"mMMPayCode:" + BestgirlSelectPayActivity.payCode);
			return;
		}
		// Unicom and telecom share price 2 and waresId 13.
		this.activity.moneyAdapter.setSelectedIndex(1);
		this.activity.price = 2;
		this.activity.waresId = 13;
		this.activity.canBuyAmountView.setText(this.activity.getResources()
				.getString(R.string.can_buy_amount_tele_default));
	}
}
