/*
 * Binds a list of BbsUserInfo to rows of the bbs_group_item layout. Each row shows a fixed default
 * avatar, a level icon chosen from the user's score through PublicUtils, and the user's name.
 * Inflated rows keep their child views in a holder stored as the view tag, so recycled rows skip
 * the lookups.
 */
package com.privaria.zuimei.module.bbs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.BbsUserInfo;
import com.privaria.zuimei.utility.PublicUtils;

import gcg.org.debug.JLog;

import java.util.List;

public class BBSGroupAdapter extends BaseAdapter {
	private Context context;
	private List<BbsUserInfo> list;

	public BBSGroupAdapter(Context context, List<BbsUserInfo> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// A null list gives zero rows, so the list view shows nothing.
		return (list != null ? list.size() : 0);
	}

	public Object getItem(int position) {
		// Reads the list directly; position must lie within getCount.
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated only when no recycled view is supplied; the holder is created
		// once and attached with setTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.bbs_group_item, null);
			GroupItemViews itemViews = new GroupItemViews();
			itemViews.iv = ((ImageView) convertView
					.findViewById(R.id.iv_usr_head));
			itemViews.iv_leve = ((ImageView) convertView
					.findViewById(R.id.iv_usr_leve));
			itemViews.tv = ((TextView) convertView
					.findViewById(R.id.tv_usr_content));
			convertView.setTag(itemViews);
		}
		GroupItemViews itemViews = (GroupItemViews) convertView.getTag();
		// The avatar is reset on every bind, so a recycled row never keeps an earlier image.
		itemViews.iv.setImageResource(R.drawable.bbs_user);
		// Visibility is set on every path because recycled rows keep their last state. An empty
		// score or a level of -1 hides the icon; any other level shows its icon.
		if (!TextUtils.isEmpty(list.get(position).getScore())) {
			JLog.d("BBSGroupAdapter",
					"用户积分 ==>" + list.get(position).getScore());
			if (PublicUtils
					.getBBSLeve(list.get(position).getScore()) == -1) {
				itemViews.iv_leve.setVisibility(View.GONE);
			} else {
				itemViews.iv_leve.setVisibility(View.VISIBLE);
				itemViews.iv_leve
						.setImageResource(PublicUtils.getBBSLeveIcon(list.get(
								position).getScore()));

			}
		} else {
			itemViews.iv_leve.setVisibility(View.GONE);
		}
		itemViews.tv.setText(list.get(position).getName());
		return convertView;
	}

	public List<BbsUserInfo> getList() {
		return list;
	}

	/**
	 * Only swaps the reference and does not notify the list view.
	 */
	public void setList(List<BbsUserInfo> list) {
		this.list = list;
	}

	private class GroupItemViews {
		ImageView iv;
		ImageView iv_leve;
		TextView tv;

		private GroupItemViews() {

		}
	}
}
