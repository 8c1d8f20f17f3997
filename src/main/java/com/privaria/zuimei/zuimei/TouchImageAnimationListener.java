/*
 * When a TouchImageView animation ends, fits the image to the screen and then recenters it. Start
 * and repeat events are ignored.
 */
package com.privaria.zuimei.zuimei;

import android.view.animation.Animation;

final class TouchImageAnimationListener implements Animation.AnimationListener{
	private TouchImageView view;
	
	TouchImageAnimationListener(TouchImageView view){
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation arg0) {
		view.fitToScreen();
		view.recenter();		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
