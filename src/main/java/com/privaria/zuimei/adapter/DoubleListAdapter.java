/*
 * Turns a list of DoubleTask objects into rows for a list view. Each row is a newly built
 * DoubleListItem showing the task's first column, its creation time and its creator. The backing
 * list can be read or replaced through getDoubleTaskList and setDoubleTaskList.
 */
package com.privaria.zuimei.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privaria.zuimei.bo.DoubleTask;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.comp.DoubleListItem;

import java.util.List;

/**
 * 接收数据并显示列表内容
 */
public class DoubleListAdapter extends BaseAdapter{
	
	private Context context;
	private List<DoubleTask> doubleList;
	private Integer targetId;
	private Func func;
	private int currentPos;
	
	public DoubleListAdapter(Context context,Func f,List<DoubleTask> doubleList,Integer targetId){
		this.context=context;
		this.doubleList = doubleList;
		this.targetId  =  targetId;
		this.func = f;
	}
    
	@Override
	public int getCount() {
		return doubleList.size();
	}

	@Override
	public Object getItem(int pos) {
		return 0;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		DoubleTask currentDoubleTask = doubleList.get(pos);
		DoubleListItem item = new DoubleListItem(context);
		View currentView = item.getView();
		// Text longer than 20 characters is cut to its first 20 and followed by "...": a
		// 25-character value is shown as 23 characters. Text of 20 characters or fewer, and empty
		// or null text, is passed through unchanged.
		if(!TextUtils.isEmpty(currentDoubleTask.getFirstColumn()) && currentDoubleTask.getFirstColumn().length() > 20) {
			item.setContent(currentDoubleTask.getFirstColumn().substring(0, 20) + "...");
		} else {
			item.setContent(currentDoubleTask.getFirstColumn());
		}
		item.setDate(currentDoubleTask.getCreateTime());
		item.setCreater(currentDoubleTask.getCreateUser());
		return currentView;
	}
	
	public List<DoubleTask> getDoubleTaskList() {
		return doubleList;
	}

	public void setDoubleTaskList(List<DoubleTask> doubleList) {
		this.doubleList = doubleList;
	}
	
	public int getPos(){
		return currentPos;
	}
}
