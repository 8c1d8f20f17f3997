/*
 * Wraps one inflated row, made of a number label and an edit field, used to enter a single survey
 * option inside an AddSurveyDialog. setData copies an AddSurveySub's number and content into the
 * views. getAddSurveySub writes the current view text back into that same object, or into a new
 * one, and returns it. isError reports whether the edit field currently shows an error.
 */
package com.privaria.zuimei.wechat.topic;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privaria.zuimei.R;

import java.util.ArrayList;
import java.util.List;

public class AddSurveySubView {
	
	private View view;
	private TextView tv_survey_bh;
	private EditText et_survey_content;
	private Context context;
	private List<AddSurveySub> surveySubList = new ArrayList<AddSurveySub>();
	private AddSurveySub surveySub;
	private AddSurveyDialog addSurveyDialog;
	/**
	 * The dialog is dereferenced here to take its surveySubList, so it must not be null.
	 */
	public AddSurveySubView(Context mContext,AddSurveyDialog dialog) {
		this.addSurveyDialog = dialog;
		view = View.inflate(mContext, R.layout.add_survey_sub_view, null);
		tv_survey_bh = (TextView) view.findViewById(R.id.tv_survey_bh);
		et_survey_content = (EditText) view.findViewById(R.id.et_survey_content);
		surveySubList = addSurveyDialog.surveySubList;
		et_survey_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	public Boolean isError() {
		// Only an error set on the edit field counts; an empty field with no error set returns
		// false.
		if (this.et_survey_content.getError() != null) {
			return true;
		}

		return false;
	}
	
	public void setList(List<AddSurveySub> surveySubList) {
		this.surveySubList = surveySubList;
	}
	public void setData(AddSurveySub data) {
		// A null argument leaves both the views and surveySub as they were.
		if(data!=null){
			surveySub = data;
			String number = surveySub.getNumber();
			String content = surveySub.getContent();
			// Empty number or content values are skipped, so whatever the views already show is
			// kept rather than blanked.
			if(!TextUtils.isEmpty(number)){
				tv_survey_bh.setText(number);	
			}
			if(!TextUtils.isEmpty(content)){
				et_survey_content.setText(content);	
			}
		}
	}

	public AddSurveySub getAddSurveySub(){
		// Creates the object on first call, so a row that was never given data still returns a
		// usable object.
		if(surveySub==null){
			surveySub=new AddSurveySub();
		}
		// The fields are overwritten from the views, so edits made since setData are captured. The
		// instance passed to setData is changed in place and returned.
		surveySub.setNumber(tv_survey_bh.getText().toString());
		surveySub.setContent(et_survey_content.getText().toString());
		return surveySub;
	}

	public View getView(){
		return view;
	}
}
