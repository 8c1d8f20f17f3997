package com.privaria.zuimei.list.activity;

import android.content.Context;

/**
 * Opens a video of a record in a player of the phone.
 */
public class VideoReview extends AttachmentReview {

	public VideoReview(Context context) {
		super(context);
	}

	@Override
	protected String mimeType() {
		return "video/*";
	}
}
