/*
 * A fragment that inflates the menu-usable tip layout and shows the tip text stored in the
 * fragment through setTipInfo.
 */
package com.privaria.zuimei.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;

public class MenuUsableTipFragment extends Fragment {
	private View menuView;
	private LinearLayout ll = null;
	private TextView tipTv;
	private String tipInfo;
	private boolean isLeft;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.menu_usable_tip_fragment,
				null);
		ll = (LinearLayout)view.findViewById(R.id.ll_menu_usable_tip);
		tipTv = (TextView)view.findViewById(R.id.tv_menu_usable_tip);
		// The text is applied only once, when the view is created.
		tipTv.setText(tipInfo);
		return view;
	}
	
	/**
	 * Call this before the view is created. Later calls only change the stored field and do not
	 * update a view that is already shown.
	 */
	public void setTipInfo(String info) {
		this.tipInfo = info;
	}

}
