/*
 * Runs a three-page first-run guide: each tap on the root layout fades out the current image and
 * slides the next one in, and the tap after the third page finishes the activity with a custom
 * transition. step records which page is showing and animating blocks taps until the shared
 * animations report their end, so a quick double tap cannot skip a page. The two animations are
 * built once in onCreate and reused for each transition. Long-press repeats of the menu key are
 * swallowed.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class StartViewActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {
	
    private FrameLayout rootLayout = null;
    private ImageView guideImage1, guideImage2, guideImage3;
    
    /**
     * Page index 0 to 2; it becomes 3 on the final tap.
     */
    private int step;
    /**
     * Set when a transition starts and cleared in onAnimationEnd; both animations share this
     * listener, so the first one to end clears it.
     */
    private boolean animating;
    
    private TranslateAnimation slideIn;
    private AlphaAnimation fadeOut;

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.firstrun_layout);
		this.step = 0;
		this.animating = false;
		
		this.rootLayout = (FrameLayout) findViewById(R.id.frameLayout1);
		this.rootLayout.setOnClickListener(this);
		
		this.guideImage1 = (ImageView) findViewById(R.id.imageView1);
		this.guideImage2 = (ImageView) findViewById(R.id.imageView2);
		this.guideImage3 = (ImageView) findViewById(R.id.imageView3);
		
		this.guideImage1.setVisibility(View.VISIBLE);
		this.guideImage2.setVisibility(View.GONE);
		this.guideImage3.setVisibility(View.GONE);
		
		// Animations
		this.slideIn = new TranslateAnimation(480.0f, 0.0f, 0.0f, 0.0f);
		this.slideIn.setDuration(500);
		this.slideIn.setAnimationListener(this);
		
		this.fadeOut = new AlphaAnimation(1.0f, 0.0f);
		this.fadeOut.setDuration(500);
		this.fadeOut.setAnimationListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.guideImage1 = null;
		this.guideImage2 = null;
		this.guideImage3 = null;
	}

	@Override
	public void onClick(final View v) {
		if(!this.animating){
			switch(this.step){
			case 0:
				this.step++;
				this.guideImage1.startAnimation(this.fadeOut);
				this.guideImage1.setVisibility(View.GONE);
				this.guideImage2.startAnimation(this.slideIn);
				this.guideImage2.setVisibility(View.VISIBLE);
				this.animating =true;
				break;
			case 1:
				this.step++;
				this.guideImage2.startAnimation(this.fadeOut);
				this.guideImage2.setVisibility(View.GONE);
				this.guideImage3.startAnimation(this.slideIn);
				this.guideImage3.setVisibility(View.VISIBLE);
				this.animating = true;
				break;
			// The third tap starts no animation; it finishes directly with the enter and leave
			// animations from resources.
			case 2:
				this.step++;
				this.finish();
				this.overridePendingTransition(R.anim.bestgirl_guide_enter, R.anim.bestgirl_guide_leave);
				break;
			// Taps after the guide has finished do nothing.
			default:
				break;
			}
		}
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		this.animating = false;
		if(this.step > 2){
			this.guideImage3.setVisibility(View.GONE);
			this.finish();
		}
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {}

	@Override
	public void onAnimationStart(final Animation animation) {}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// Menu key repeats from a held key are consumed; the first press still goes through.
		if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) return true;
		return super.dispatchKeyEvent(event);
	}
}
