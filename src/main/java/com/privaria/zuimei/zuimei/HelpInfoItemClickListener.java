package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a help question shows or hides its answer. */
final class HelpInfoItemClickListener implements AdapterView.OnItemClickListener {
	private BestGirlHelpInfo activity;

	HelpInfoItemClickListener(BestGirlHelpInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.adapter.toggleExpanded(position);
	}
}
