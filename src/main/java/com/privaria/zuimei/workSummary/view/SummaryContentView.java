package com.privaria.zuimei.workSummary.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.workSummary.bo.WorkSummaryModle;

/**
 * The work summary of a day: its text and time, then its photos and recordings; empty without a
 * summary.
 */
public class SummaryContentView {
	private Context context;
	private LinearLayout view;
	private TextView marks;
	private String date;
	private int planId;

	public SummaryContentView(Context context) {
		this.context = context;
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		marks = new TextView(context);
		view.addView(marks);
	}

	public void setSummaryModle(WorkSummaryModle modle) {
		if (modle == null) {
			return;
		}
		marks.setText(modle.getSumMarks() == null ? "" : modle.getSumMarks());
		if (modle.getPicUrl() != null) {
			for (String url : modle.getPicUrl()) {
				view.addView(new SummaryPhotoViewPreview(context, url));
			}
		}
		if (modle.getRecordUrl() != null) {
			for (String url : modle.getRecordUrl()) {
				view.addView(new SummaryVoiceView(context, url));
			}
		}
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public View getView() {
		return view;
	}
}
