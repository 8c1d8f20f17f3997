/*
 * On click, an empty reason field shows a short notice toast and cancels any earlier one first.
 * Otherwise it runs the activity's SendReportTask.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.Toast;

import com.privaria.zuimei.R;

final class ValidateAlertClickListener implements View.OnClickListener {

	ValidateAlertClickListener(BestGirlAlertActivity bestGirlAlertActivity) {
		this.activity = bestGirlAlertActivity;
	}

	private BestGirlAlertActivity activity;

	@Override
	public final void onClick(View v) {
		if (this.activity.reasonEdit.getText().length() == 0) {
			// The static LOCK guards the cancel-and-replace of the shared toast field, so a new
			// notice always replaces the previous one instead of stacking behind it.
			synchronized (BestGirlAlertActivity.LOCK) {
				if(this.activity.toast!=null){
					this.activity.toast.cancel();
				}
				this.activity.toast = Toast
						.makeText(
								this.activity.context,
								this.activity.getResources()
										.getString(
												R.string.bestgirl_alert_notice),
								Toast.LENGTH_SHORT);
				this.activity.toast.show();			
			}
		} else {
			this.activity.new SendReportTask().execute(new Integer[0]);
		}
	}

}
