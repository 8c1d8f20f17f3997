/*
 * Wraps one inflated search-result row: the constructor finds its three text views, and setData
 * fills them from a Scheduling, putting a localized label before each start and end time.
 */
package com.privaria.zuimei.attendance;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.PublicUtils;

public class SchedulingSearchResultItem {
	
	private Context context;
	private View view;
	private TextView tv_scheduling_name;
	private TextView tv_scheduling_starttime;
	private TextView tv_scheduling_endtime;
	private Scheduling item;
	
	public SchedulingSearchResultItem(Context mContext){
		this.context = mContext;
		view = View.inflate(mContext,R.layout.scheduling_search_result,null);
         tv_scheduling_name = (TextView) view.findViewById(R.id.tv_scheduling_name);
         tv_scheduling_starttime = (TextView) view.findViewById(R.id.tv_scheduling_starttime);
         tv_scheduling_endtime = (TextView) view.findViewById(R.id.tv_scheduling_endtime);
	}
	
	public void setData(Scheduling item) {
		this.item = item;
		tv_scheduling_name.setText(item.getName());
		// The label and the time are joined with no separator, so any spacing must come from the
		// string resource.
		tv_scheduling_starttime.setText(PublicUtils.getResourceString(context, R.string.start_time)+item.getStartTime());
		tv_scheduling_endtime.setText(PublicUtils.getResourceString(context, R.string.end_time)+item.getEndTimel());
		
	}

	public View getView() {
		return view;
	}

}
