package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.ImageView;

import com.privaria.zuimei.zuimei.api.model.ImageDetail;

/**
 * The play control of a picture's voice note on the details screen: each tap starts, pauses or
 * resumes the voice at url off the main thread (PlaybackThread), which animates imageView.
 */
final class PlayClickListener implements View.OnClickListener {

	final BestGirlDetails holder;

	final ImageView imageView;

	final String url;

	/** The picture whose voice it is; a fresh start is logged as its play. */
	final ImageDetail item;

	PlayClickListener(BestGirlDetails holder, ImageView imageView, String url, ImageDetail item) {
		this.holder = holder;
		this.imageView = imageView;
		this.url = url;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		new PlaybackThread(this).start();
	}
}
