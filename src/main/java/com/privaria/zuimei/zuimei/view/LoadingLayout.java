/*
 * Header view for pull-to-refresh lists. It inflates the header layout into itself, then switches
 * an arrow, a status text and a progress bar between idle, pull, release and refreshing states.
 * Two 150 ms rotations turn the arrow 180 degrees about its centre and hold the final angle. The
 * labels are stored at construction and can be replaced by setters; a new label appears at the
 * next state change.
 */
package com.privaria.zuimei.zuimei.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privaria.android.pulltorefresh.library.ILoadingLayout;
import com.privaria.zuimei.R;

public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final Animation rotateDownAnimation;
	private final Animation rotateUpAnimation;
	private String pullText;
	private String loadingText;
	private final ImageView arrowImage;
	private final ProgressBar progressBar;
	private final TextView statusText;

	public LoadingLayout(Context context, int mode,
			String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		// Inflating with this view as root attaches the layout and returns this view, so the
		// lookups below search the whole header.
		ViewGroup header = ((ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_header, this));
		this.statusText = ((TextView) header
				.findViewById(R.id.pull_to_refresh_text));
		this.arrowImage = ((ImageView) header
				.findViewById(R.id.pull_to_refresh_image));
		this.progressBar = ((ProgressBar) header
				.findViewById(R.id.pull_to_refresh_progress));

		LinearInterpolator interpolator = new LinearInterpolator();
		// Turns the arrow from 0 to -180 degrees about its centre. setFillAfter keeps it turned
		// after the run ends.
		this.rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		this.rotateUpAnimation.setInterpolator(interpolator);
		this.rotateUpAnimation.setDuration(150L);
		this.rotateUpAnimation.setFillAfter(true);

		// Turns the arrow from -180 back to 0, so the two rotations alternate without a jump.
		this.rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateDownAnimation.setInterpolator(interpolator);
		this.rotateDownAnimation.setDuration(150L);
		this.rotateDownAnimation.setFillAfter(true);
		// releaseText is an ordinary instance field declared further down and assigned here like
		// the others.
		this.releaseText = releaseLabel;
		this.pullText = pullLabel;
		this.loadingText = refreshingLabel;
		// Only MODE_PULL_UP_TO_REFRESH gets the up arrow. Every other mode, including unknown
		// values, reaches default and shows the down arrow.
		switch (mode) {
		default:
			this.arrowImage
					.setImageResource(R.drawable.pulltorefresh_down_arrow);
			return;
		case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH:
			this.arrowImage
					.setImageResource(R.drawable.pulltorefresh_up_arrow);
			return;

		}

	}

	public final void setTextColorBlack() {
		this.statusText.setTextColor(Color.BLACK);
	}

	/**
	 * Returns to idle: pull label, arrow visible, spinner gone. Any rotation the arrow holds is
	 * not cleared here.
	 */
	public final void resetState() {
		this.statusText.setText(this.pullText);
		this.arrowImage.setVisibility(View.VISIBLE);
		this.progressBar.setVisibility(View.GONE);
	}

	private String releaseText;

	/**
	 * Shows releaseText and turns the arrow to -180. clearAnimation first drops the held rotation,
	 * so the new rotation starts from its own beginning.
	 */
	public final void setPullState() {
		this.statusText.setText(this.releaseText);
		this.arrowImage.clearAnimation();
		this.arrowImage.startAnimation(this.rotateUpAnimation);
	}

	/**
	 * INVISIBLE hides the arrow but keeps its space beside the now-visible spinner. resetState
	 * undoes both.
	 */
	public final void setRefreshingState() {
		this.statusText.setText(this.loadingText);
		this.arrowImage.clearAnimation();
		this.arrowImage.setVisibility(View.INVISIBLE);
		this.progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows pullText and turns the arrow from -180 back to 0.
	 */
	public final void setReleaseState() {
		this.statusText.setText(this.pullText);
		this.arrowImage.clearAnimation();
		this.arrowImage.startAnimation(this.rotateDownAnimation);
	}

	// pullText is the label shown while pulling, releaseText the one shown once a release refreshes.
	public final void setPullLabel(CharSequence label) {
		// String.valueOf turns a null label into the text "null"; the same holds for the two
		// setters below.
		this.pullText = String.valueOf(label);
	}

	public final void setReleaseLabel(CharSequence label) {
		this.releaseText = String.valueOf(label);
	}

	public final void setRefreshingLabel(CharSequence label) {
		this.loadingText = String.valueOf(label);
	}

	public final void setLastUpdatedLabel(CharSequence label) {
		// The view is looked up on each call rather than cached. An empty or null label sets it to
		// GONE, so it takes no room.
		TextView updated = (TextView) findViewById(R.id.pull_to_refresh_updated_at);
		updated.setText(label);
		updated.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Replaces the arrow image only; both rotations still apply to the new drawable.
	 */
	public final void setLoadingDrawable(Drawable imageDrawable) {
		this.arrowImage.setImageDrawable(imageDrawable);
	}

	public final void setTextTypeface(Typeface tf) {
		this.statusText.setTypeface(tf);
	}

}
