/*
 * Confirm-button handler that wipes all private messages from both tables and the in-memory list,
 * refreshes the list view and closes the dialog.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

final class PrivateMessageClearListener implements View.OnClickListener {
	private PrivateMessageMyActivity activity;

	PrivateMessageClearListener(PrivateMessageMyActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		BestGirlApp.getDataManager().deleteTable("tb_privatemessageAll");
		BestGirlApp.getDataManager().deleteTable("tb_private_msg");
		this.activity.messages.clear();
		// A pull-down refresh sets the adapter to null, so it is notified only when present.
		if(this.activity.adapter != null){
			this.activity.adapter.notifyDataSetChanged();
		}
		this.activity.confirmDialog.dismiss();
	}
}
