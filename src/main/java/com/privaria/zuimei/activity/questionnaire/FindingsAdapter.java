/*
 * Lists Questionnaire items in an adapter view, building a new FindingsView for every row and
 * filling it from the item at that position.
 */
package com.privaria.zuimei.activity.questionnaire;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privaria.zuimei.activity.questionnaire.bo.Questionnaire;

import java.util.ArrayList;
import java.util.List;

public class FindingsAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<Questionnaire> findings = new ArrayList<Questionnaire>();

	public FindingsAdapter(Context context, List<Questionnaire> mlist) {
		mContext = context;
		findings = mlist;
	}

	@Override
	public int getCount() {
		return findings.size();
	}

	@Override
	public Object getItem(int position) {
		return findings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call inflates a fresh layout; a null element yields
		// the layout with its default texts.
		Questionnaire f = findings.get(position);
		FindingsView questionUnfinishView = new FindingsView(mContext);
		View view = questionUnfinishView.getView();
		view.setTag(questionUnfinishView);
		if (f != null) {

			questionUnfinishView.setFindingsNew(f);
		}
		return view;
	}

	public void refresh(List<Questionnaire> mfindings) {

		// Keeps the caller's list reference instead of copying it, so later changes to that list
		// show on the next redraw.
		findings = mfindings;
		notifyDataSetChanged();
	}
}
