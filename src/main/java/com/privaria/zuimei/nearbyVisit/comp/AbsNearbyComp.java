package com.privaria.zuimei.nearbyVisit.comp;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.nearbyVisit.bo.NearbyStyle;

/**
 * A search field of the nearby-visit menu: its style's name over the input that contentView
 * makes. getValue is what the search sends under the style's mark; empty sends nothing.
 */
public abstract class AbsNearbyComp {
	protected Context context;
	private NearbyStyle nearbyStyle;
	private boolean isShowName;
	private View view;

	public AbsNearbyComp(Context context) {
		this.context = context;
	}

	/** The field's style; with isShowName its name is shown over the input. */
	public void setNearbyStyle(NearbyStyle nearbyStyle, boolean isShowName) {
		this.nearbyStyle = nearbyStyle;
		this.isShowName = isShowName;
	}

	public NearbyStyle getNearbyStyle() {
		return nearbyStyle;
	}

	public View getView() {
		if (view == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			if (isShowName && nearbyStyle != null) {
				TextView name = new TextView(context);
				name.setText(nearbyStyle.getName());
				layout.addView(name);
			}
			layout.addView(contentView());
			view = layout;
		}
		return view;
	}

	/** The input of the field. */
	protected abstract View contentView();

	public abstract String getValue();
}
