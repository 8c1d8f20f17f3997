package com.privaria.zuimei.workplan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privaria.zuimei.workplan.bo.PlanData;

import java.util.List;

/**
 * The plan list: one title row a plan, its period label then its title.
 */
public class MonthListAdapter extends BaseAdapter {
	private Context context;
	private List<PlanData> plans;

	public MonthListAdapter(Context context, List<PlanData> plans) {
		this.context = context;
		this.plans = plans;
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public PlanData getItem(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemPlanTitleView item = new ItemPlanTitleView(context);
		PlanData plan = plans.get(position);
		item.setTitle((plan.getPlanTime() == null ? "" : plan.getPlanTime() + "  ") + plan.getPlanTitle());
		return item.getView();
	}
}
