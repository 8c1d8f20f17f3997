package com.privaria.zuimei.zuimei.view;

import android.os.Handler;
import android.os.Message;

/** Shows the floating icon's next animation frame, on the UI thread. */
final class FloatViewHandler extends Handler {

	private final FloatView view;

	FloatViewHandler(FloatView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.frameIndex = (view.frameIndex + 1) % view.iconResIds.length;
		view.setImageResource(view.iconResIds[view.frameIndex]);
	}
}
