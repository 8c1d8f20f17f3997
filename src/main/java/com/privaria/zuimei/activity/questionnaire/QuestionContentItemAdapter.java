/*
 * Turns each Question into a QuestionContentItemView, passing the preview and clear-options flags
 * given at construction plus the activity and rId set later. setQActivity2 and setId must be
 * called before the list renders, or rows get a null activity and rId 0.
 */
package com.privaria.zuimei.activity.questionnaire;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privaria.zuimei.activity.questionnaire.bo.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionContentItemAdapter extends BaseAdapter {

	private Context mContext = null;
	
	private List<Question> questionList = new ArrayList<Question>();
	
	private int pId;
	
	private int rId;
	
	private QuestionnaireContentActivity questionnaireContentActivity;
	
	private boolean isPreview;
	
	private boolean isClearOPtions;

	public QuestionContentItemAdapter(Context context, List<Question> list,boolean isPreview,boolean isClearOPtions) {
		mContext = context;
		questionList = list;
		this.isPreview = isPreview;
		this.isClearOPtions = isClearOPtions;
	}

	@Override
	public int getCount() {
		return questionList.size();
	}

	@Override
	public Object getItem(int position) {
		return questionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Question q = questionList.get(position);
		
		// 每次都新建条目视图，不复用convertView
		QuestionContentItemView questionContentItemView = new QuestionContentItemView(mContext,isPreview);
		View view = questionContentItemView.getView();
		view.setTag(questionContentItemView);
		// Null entries render the bare layout with no activity or ids attached.
		if (null != q) {
			questionContentItemView.setQActivity3(questionnaireContentActivity);
			// Each row gets its own question id together with the adapter-wide rId.
			questionContentItemView.setId(q.getQuestionId(),rId);
			questionContentItemView.setQuestionContentItemView(q,isClearOPtions);
		}
		return view;
	}
	
	public void setId(int pid, int rid){
		pId = pid;
		rId = rid;
	}
	
	public void setQActivity2(Context activity){
		// Throws ClassCastException unless the context is a QuestionnaireContentActivity.
		questionnaireContentActivity = (QuestionnaireContentActivity) activity;
	}
	
}
