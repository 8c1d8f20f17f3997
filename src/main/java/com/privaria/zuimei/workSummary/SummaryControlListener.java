/*
 * Callback contract for work-summary views: one overloaded contentControl for the two photo view
 * types, plus contentVoiceControl for voice views.
 */
package com.privaria.zuimei.workSummary;

import com.privaria.zuimei.workSummary.view.SummaryPhotoView;
import com.privaria.zuimei.workSummary.view.SummaryPhotoViewPreview;
import com.privaria.zuimei.workSummary.view.SummaryVoiceView;

/**
 * 工作总结回调接口
 */
public interface SummaryControlListener{

	/**
	 * Overload chosen at compile time by the argument's declared type, so a caller holding a
	 * SummaryPhotoView reference reaches the next method instead.
	 */
	void contentControl(SummaryPhotoViewPreview view);
	void contentControl(SummaryPhotoView view);
	void contentVoiceControl(SummaryVoiceView view);
}
