/*
 * Handles taps in the gold list. Position 0 shows a cancelable progress dialog and starts
 * GoldFetchThread to claim the free gold. Position 1 opens the payment selection screen and
 * finishes this one. Other positions are ignored.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.pay.BestgirlSelectPayActivity;

final class GoldItemClickListener implements AdapterView.OnItemClickListener {

	private BestGirlGetGold gold;
	
	GoldItemClickListener(BestGirlGetGold g) {
		gold = g;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		switch (position) {
		case 0:
			// The dialog is stored on the activity, which replaces any earlier one, so
			// BestGirlGetGold's own code can reach it.
			gold.dialog = new Dialog(gold,R.style.bestgirl_dialog);
			LayoutInflater inflater = gold.getLayoutInflater();
			View dialogLayout = inflater.inflate(R.layout.bestgirl_progressdialog, null);
			TextView textView = (TextView) dialogLayout.findViewById(R.id.message);
			textView.setText(R.string.bestgirl_free_receiving);
			dialogLayout.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
			gold.dialog.setContentView(dialogLayout);
			gold.dialog.setCancelable(true);
			// The dialog is shown before GoldFetchThread starts, so it covers the whole request.
			gold.dialog.show();
			gold.new GoldFetchThread().start();
			break;
		case 1:
			Intent buyIntent = new Intent(gold, BestgirlSelectPayActivity.class);
			gold.startActivity(buyIntent);
			// Finishing removes the gold screen from the back stack, so leaving the payment screen
			// does not return here.
			gold.finish();
			break;
		default:
			break;
		}
	}
}
