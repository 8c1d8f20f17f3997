package com.privaria.zuimei.workSummary.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A recording of a work summary, by its address.
 */
public class SummaryVoiceView extends TextView {

	public SummaryVoiceView(Context context, String url) {
		super(context);
		setText(url.substring(url.lastIndexOf('/') + 1));
		setTag(url);
	}
}
