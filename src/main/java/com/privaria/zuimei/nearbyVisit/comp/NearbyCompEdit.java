package com.privaria.zuimei.nearbyVisit.comp;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/** A text search field: its value is the typed text. */
public class NearbyCompEdit extends AbsNearbyComp {
	private EditText editText;

	public NearbyCompEdit(Context context) {
		super(context);
	}

	@Override
	protected View contentView() {
		editText = new EditText(context);
		editText.setSingleLine(true);
		return editText;
	}

	@Override
	public String getValue() {
		return editText == null ? "" : editText.getText().toString().trim();
	}
}
