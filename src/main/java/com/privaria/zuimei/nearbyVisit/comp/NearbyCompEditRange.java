package com.privaria.zuimei.nearbyVisit.comp;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privaria.zuimei.R;

/**
 * A number range search field: a from and a to number. Its value is "from~@@to", empty while
 * both are empty; startValue and endValue give the two bounds.
 */
public class NearbyCompEditRange extends AbsNearbyComp {
	private EditText start;
	private EditText end;

	public NearbyCompEditRange(Context context) {
		super(context);
	}

	@Override
	protected View contentView() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		start = numberField(R.string.nearby_visit_from);
		end = numberField(R.string.nearby_visit_to);
		layout.addView(start, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(end, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return layout;
	}

	private EditText numberField(int hint) {
		EditText field = new EditText(context);
		field.setSingleLine(true);
		field.setHint(hint);
		field.setInputType(InputType.TYPE_CLASS_NUMBER);
		return field;
	}

	public String startValue() {
		return start == null ? "" : start.getText().toString().trim();
	}

	public String endValue() {
		return end == null ? "" : end.getText().toString().trim();
	}

	@Override
	public String getValue() {
		if (startValue().length() == 0 && endValue().length() == 0) {
			return "";
		}
		return startValue() + "~@@" + endValue();
	}
}
