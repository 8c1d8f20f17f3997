/*
 * Wraps the inflated module_item layout as a Menu: getView returns it, setModuleCompName sets its
 * label text and setBackgroundResource changes the root's background.
 */
package com.privaria.zuimei.comp.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;

public class ModuleComp extends Menu {
	private Context mContext;
	private View view;
	private LinearLayout linearLayout;
	private TextView textView;

	public ModuleComp(Context context) {
		this.mContext = context;
		this.view = View.inflate(mContext, R.layout.module_item, null);
		// The cast requires the layout's root view to be a LinearLayout, otherwise a
		// ClassCastException is thrown.
		this.linearLayout = (LinearLayout) view;
		this.textView = (TextView) view.findViewById(R.id.label);
	}

	@Override
	public View getView() {
		return view;
	}

	public void setModuleCompName(String moduleName){
		this.textView.setText(moduleName);
	}
	
	@Override
	public void setBackgroundResource(int id) {
		this.linearLayout.setBackgroundResource(id);
	}
}
