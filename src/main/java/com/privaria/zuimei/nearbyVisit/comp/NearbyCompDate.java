package com.privaria.zuimei.nearbyVisit.comp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date range search field: a from and a to date (yyyy-MM-dd), each chosen in a date picker.
 * Its value is "from~@@to" once both are chosen, empty before.
 */
public class NearbyCompDate extends AbsNearbyComp {
	private TextView start;
	private TextView end;

	public NearbyCompDate(Context context) {
		super(context);
	}

	@Override
	protected View contentView() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		start = dateField(R.string.nearby_visit_from);
		end = dateField(R.string.nearby_visit_to);
		layout.addView(start, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(end, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return layout;
	}

	private TextView dateField(int hint) {
		final TextView field = new TextView(context);
		field.setHint(hint);
		field.setPadding(8, 16, 8, 16);
		field.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						field.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		return field;
	}

	@Override
	public String getValue() {
		if (start == null || start.getText().length() == 0 || end.getText().length() == 0) {
			return "";
		}
		return start.getText() + "~@@" + end.getText();
	}
}
