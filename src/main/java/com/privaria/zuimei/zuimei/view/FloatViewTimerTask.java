package com.privaria.zuimei.zuimei.view;

import java.util.TimerTask;

/** Ticks the floating icon's animation: each run asks the view's handler for the next frame. */
final class FloatViewTimerTask extends TimerTask {

	private final FloatView view;

	FloatViewTimerTask(FloatView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.handler.sendEmptyMessage(0);
	}
}
