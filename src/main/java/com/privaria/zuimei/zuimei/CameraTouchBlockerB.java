/*
 * Returns true for every touch, consuming the event so the view it is attached to does no touch
 * handling of its own.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.CameraApp;
import android.view.MotionEvent;
import android.view.View;

final class CameraTouchBlockerB implements View.OnTouchListener {

	private CameraApp camera;

	CameraTouchBlockerB(CameraApp app) {
		this.camera = app;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
