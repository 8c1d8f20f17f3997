/*
 * Consumes every touch on the view it is set on by returning true, so the view's own touch
 * handling never runs.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.CameraApp;
import android.view.MotionEvent;
import android.view.View;

final class CameraTouchBlocker implements View.OnTouchListener {

	private CameraApp camera;

	CameraTouchBlocker(CameraApp app) {
		this.camera = app;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
