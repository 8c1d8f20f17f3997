package view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Picks a year, or a year and a month (yearOnly false), and hands them to the listener as
 * DatePickerDialog would, with the day it was given.
 */
public class DatePickerYMDialog extends AlertDialog {
	private final NumberPicker yearPicker;
	private final NumberPicker monthPicker;

	public DatePickerYMDialog(Context context, final DatePickerDialog.OnDateSetListener listener, int year, int monthOfYear,
			final int dayOfMonth, boolean showYear, boolean yearOnly) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		yearPicker = new NumberPicker(context);
		yearPicker.setMinValue(1970);
		yearPicker.setMaxValue(2100);
		yearPicker.setValue(year);
		yearPicker.setVisibility(showYear ? View.VISIBLE : View.GONE);
		monthPicker = new NumberPicker(context);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setValue(monthOfYear + 1);
		monthPicker.setVisibility(yearOnly ? View.GONE : View.VISIBLE);
		layout.addView(yearPicker);
		layout.addView(monthPicker);
		setView(layout);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue() - 1, dayOfMonth);
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}

}
