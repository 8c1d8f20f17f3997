package com.privaria.zuimei.submitManager.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.submitManager.bo.TablePending;

/**
 * One row of the submit manager: a queued request's title, text, time and state.
 */
public class TablePendingItem {
	private View view;
	private TextView title;
	private TextView content;
	private TextView status;

	public TablePendingItem(Context context) {
		view = View.inflate(context, R.layout.submit_manager_item, null);
		title = (TextView) view.findViewById(R.id.tv_submit_manager_item_title);
		content = (TextView) view.findViewById(R.id.tv_submit_manager_item_content);
		status = (TextView) view.findViewById(R.id.tv_submit_manager_item_status);
	}

	public View getView() {
		return view;
	}

	public void setData(TablePending tablePending) {
		title.setText(tablePending.getTitle());
		content.setText(tablePending.getContent() + "  " + tablePending.getCreateDate());
		String[] states = view.getResources().getStringArray(R.array.submit_manager_status);
		int s = tablePending.getStatus();
		status.setText(s >= 0 && s < states.length ? states[s] : "");
	}
}
