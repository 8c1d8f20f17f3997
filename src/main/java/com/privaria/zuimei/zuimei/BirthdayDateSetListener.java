package com.privaria.zuimei.zuimei;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    private UserEditActivity activity;

    BirthdayDateSetListener(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Log.e("UserEditActivity", monthOfYear + "");
        Log.e("UserEditActivity", dayOfMonth + "");
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The picker's month is
        // zero-based, like Calendar.MONTH, so it is passed unchanged.
        this.activity.calendar.set(1, year);
        this.activity.calendar.set(2, monthOfYear);
        this.activity.calendar.set(5, dayOfMonth);
        UserEditActivity.access$2000(this.activity);
    }
}
