/*
 * Handles a tap on a price row. It marks the row as selected in the activity's money adapter,
 * copies that row's amount into the activity's price and shows the matching gold count. It then
 * records what to buy for whichever payment radio is checked. All results go straight into the
 * activity's fields and the static pay code, so later readers see the last tapped row.
 */
package com.privaria.zuimei.zuimei.pay;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.privaria.zuimei.R;

final class PayItemClickListener implements AdapterView.OnItemClickListener {

    private BestgirlSelectPayActivity activity;

    PayItemClickListener(BestgirlSelectPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        activity.moneyAdapter.setSelectedIndex(index);
        activity.price = activity.moneyAdapter.getSelectedAmount();

        // The gold count is the price times 100, so a price of 6 yields 600 between the two
        // labels.
        activity.canBuyAmountView.setText(activity.getResources().getString(R.string.can_buy_amount)
                + (activity.price * 100) + activity.getResources().getString(R.string.gold_label));

        // The wares id is derived from the item position, offset per payment channel
        if (activity.otherWayRadio.isChecked()) {
            // Row 2 gives wares id 6 here and 14 in the last branch. The mobile branch leaves
            // waresId unchanged and indexes payCodes instead, so payCodes needs an entry for every
            // row.
            activity.waresId = index + 4;
        } else if (activity.mobileRadio.isChecked()) {
            BestgirlSelectPayActivity.payCode = activity.payCodes[index];
            Log.e("BestgirlSelectPayActivity", "mMMPayCode:" + BestgirlSelectPayActivity.payCode);
        } else {
            activity.waresId = index + 12;
        }
    }
}
