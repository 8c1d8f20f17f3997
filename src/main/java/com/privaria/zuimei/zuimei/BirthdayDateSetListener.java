/*
 * Copies the date chosen in the birthday picker into the activity's shared calendar, field by
 * field, and then calls the activity's step that shows the picked birthday.
 */
package com.privaria.zuimei.zuimei;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Calendar;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    private UserEditActivity activity;

    BirthdayDateSetListener(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Log.e("UserEditActivity", monthOfYear + "");
        Log.e("UserEditActivity", dayOfMonth + "");
        // The picker's month is zero-based, like Calendar.MONTH, so it is passed unchanged.
        this.activity.calendar.set(Calendar.YEAR, year);
        this.activity.calendar.set(Calendar.MONTH, monthOfYear);
        this.activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Called only after all three fields are set, so the display never sees a mix of old and
        // new date parts.
        UserEditActivity.showPickedBirthday(this.activity);
    }
}
