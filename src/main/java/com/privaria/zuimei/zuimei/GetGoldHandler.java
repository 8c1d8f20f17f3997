/*
 * Shows the result of a gold claim held in activity.goldResult, and acts only on what 1, which
 * first closes the dialog.
 */
package com.privaria.zuimei.zuimei;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class GetGoldHandler extends Handler {
	
	private BestGirlGetGold activity = null;
	GetGoldHandler(BestGirlGetGold activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.dialog.dismiss();
			// Count 0 is success and the label holds the remaining chances as a number: label 3
			// shows three left, and 0 says none remain. Count -1 toasts the label itself.
			if (activity.goldResult.getCount() == 0) {
				int count = Integer.parseInt(activity.goldResult.getLabel());
				if (count > 0) {
					Toast.makeText(activity, "领取成功，您还有" + (activity.goldResult.getLabel()) + "次领取机会", Toast.LENGTH_SHORT).show();
				}
				if (count == 0) {
					Toast.makeText(activity, "领取成功，您的领取机会已经用完", Toast.LENGTH_SHORT).show();
				}
			}
			if (activity.goldResult.getCount() == -1) {
				Toast.makeText(activity, activity.goldResult.getLabel(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
