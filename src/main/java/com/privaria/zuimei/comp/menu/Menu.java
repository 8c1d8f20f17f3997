package com.privaria.zuimei.comp.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** An entry of a menu screen: its view, its background, and the icon and name it shows. */
public abstract class Menu {
	protected ImageView iv_icon;
	protected TextView tv_cnName;

	public abstract View getView();

	public abstract void setBackgroundResource(int resid);

	public void setIcon(int resid) {
		iv_icon.setImageResource(resid);
	}

	public void setCnName(String name) {
		tv_cnName.setText(name);
	}
}
