/*
 * Date picker callback that copies the chosen year, month and day into the owner's shared
 * calendar, then has the owner refresh its fields. The picker's month is zero-based like
 * Calendar.MONTH, so it is stored unchanged.
 */
package com.privaria.zuimei.downloadcenter;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Calendar;

final class GameUserEditDateListener implements DatePickerDialog.OnDateSetListener {
	private GameUserEdit owner;

	GameUserEditDateListener(GameUserEdit gameUserEditActivity) {
		this.owner = gameUserEditActivity;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
		Log.e("GameUserEdit", "" + month);
		Log.e("GameUserEdit", "" + day);
		this.owner.calendar.set(Calendar.YEAR, year);
		this.owner.calendar.set(Calendar.MONTH, month);
		this.owner.calendar.set(Calendar.DAY_OF_MONTH, day);
		this.owner.fillFields();
	}
}
