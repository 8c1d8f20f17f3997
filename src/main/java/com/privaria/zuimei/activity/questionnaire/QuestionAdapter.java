package com.privaria.zuimei.activity.questionnaire;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.questionnaire.bo.Questionnaire;

import java.util.List;

/**
 * The rows of "my questionnaires": title, period, explanation and the copies sent of those
 * allowed.
 */
public class QuestionAdapter extends BaseAdapter {

	private Context mContext;
	private List<Questionnaire> questionnaires;

	public QuestionAdapter(Context context, List<Questionnaire> list) {
		mContext = context;
		questionnaires = list;
	}

	@Override
	public int getCount() {
		return questionnaires.size();
	}

	@Override
	public Object getItem(int position) {
		return questionnaires.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(mContext, R.layout.actiity_question_item, null);
		Questionnaire q = questionnaires.get(position);
		((TextView) view.findViewById(R.id.tv_question_item_title)).setText(q.getName());
		((TextView) view.findViewById(R.id.tv_question_item_time)).setText(
				TextUtils.isEmpty(q.getStartDate()) ? "" : q.getStartDate() + " ~ " + q.getEndDate());
		((TextView) view.findViewById(R.id.tv_question_item_explain)).setText(q.getExplain());
		((TextView) view.findViewById(R.id.tv_question_item_nums)).setText(
				q.getNumbers() == 0 ? "" + q.getUpCopies() : q.getUpCopies() + "/" + q.getNumbers());
		return view;
	}

	public void refresh(List<Questionnaire> list) {
		questionnaires = list;
		notifyDataSetChanged();
	}
}
