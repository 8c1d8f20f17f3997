/*
 * Builds one small forum menu item from layout_small_bbs, stretched across its row with weight 1,
 * and binds the icon and name views that Menu holds.
 */
package com.privaria.zuimei.module.bbs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.comp.menu.Menu;

/**
 * 最美BBS首页列表
 */
public class BBSSmallLayout extends Menu {

	private Context mContext;

	private View view;

	private LinearLayout ll_small;

	public BBSSmallLayout(Context context) {
		mContext = context;
		view = View.inflate(mContext, R.layout.layout_small_bbs, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		// iv_icon and tv_cnName are inherited from Menu and filled here from the inflated layout.
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		tv_cnName = (TextView) view.findViewById(R.id.tv_cnName);
		ll_small = (LinearLayout) view.findViewById(R.id.ll_small);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setBackgroundResource(int resid) {
		ll_small.setBackgroundResource(resid);
	}

	public LinearLayout getLayout() {
		return ll_small;
	}
}
