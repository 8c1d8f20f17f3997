package com.privaria.zuimei.workSummary.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A photo of a work summary, by its address.
 */
public class SummaryPhotoView extends TextView {

	public SummaryPhotoView(Context context, String url) {
		super(context);
		setText(url.substring(url.lastIndexOf('/') + 1));
		setTag(url);
	}
}
