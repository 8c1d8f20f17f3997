/*
 * Feeds GroupUser rows to a ListView from the list passed to the constructor, which it keeps by
 * reference. getView builds a new GroupUserView for every row and ignores convertView, so row
 * views are never reused.
 */
package com.privaria.zuimei.wechat.exchange;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privaria.zuimei.wechat.bo.GroupUser;

import java.util.List;

public class GroupUserAdapter extends BaseAdapter{
	private Context mContext =null;
	private List<GroupUser> groupList;
	public GroupUserAdapter(Context mContext,List<GroupUser> groupList){
		this.mContext=mContext;
		this.groupList=groupList;
	}
	@Override
	public int getCount() {
		return groupList.size();
	}
	@Override
	public GroupUser getItem(int position) {
		return groupList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Item ids are simply the row positions.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupUser groupUser=groupList.get(position);
		GroupUserView groupUserView=new GroupUserView(mContext);
		groupUserView.setGroupUserView(groupUser);
		return groupUserView.getView();
	}

}
