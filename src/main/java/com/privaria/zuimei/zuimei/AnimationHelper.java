/*
 * Slides a view sideways with a 200 ms translate animation, and the view stays at the end position
 * after the animation finishes.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.view.animation.TranslateAnimation;

public final class AnimationHelper {
	
	public static void slideHorizontal(View v, int from, int to) {
		TranslateAnimation anim = new TranslateAnimation(from, to, 0, 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
}
