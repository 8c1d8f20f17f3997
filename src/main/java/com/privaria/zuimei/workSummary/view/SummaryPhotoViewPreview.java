package com.privaria.zuimei.workSummary.view;

import android.content.Context;

/**
 * A photo of a work summary shown for viewing only.
 */
public class SummaryPhotoViewPreview extends SummaryPhotoView {

	public SummaryPhotoViewPreview(Context context, String url) {
		super(context, url);
	}
}
