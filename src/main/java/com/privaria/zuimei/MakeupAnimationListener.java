/*
 * Animation listener bound to a MakeupView whose three callbacks have empty bodies, so attaching
 * it changes nothing about an animation's start, repeat or end.
 */
package com.privaria.zuimei;

import android.view.animation.Animation;

final class MakeupAnimationListener implements Animation.AnimationListener {

  private MakeupView view = null;

  MakeupAnimationListener(MakeupView makeView) {
    view = makeView;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {

  }

  @Override
  public final void onAnimationRepeat(Animation animation) {

  }

  @Override
  public final void onAnimationStart(Animation animation) {

  }

}
