/*
 * Builds one editable row of an attendance schedule around an AttendanceScheduling model, letting
 * the user choose normal duty, leave or rest with a spinner. setAttendanceScheduling installs the
 * model, the spinner adapter and every click listener, and then runs initData when an existing
 * record is being edited. All click handlers act only while ifChoose is true; setSpinnerEnable,
 * setView and setViewVisibility set it from the stored paiFlg value or from whether the row's date
 * is after today. Time buttons open a wheel dialog through timeDialog, and the half-day button
 * opens the leave form in askForLeave, which checks each start/end pair with comPareDate before
 * writing the model.
 */
package com.privaria.zuimei.attendance;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.attendance.calendar.CalendarCardPopupWindow;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.widget.wheeltime.TimeView;

import java.util.Date;

public class AttendanceSchedulingView {
	private Context context;
	private View view;
	private RadioGroup rg_aaaa;
	private TextView tv_weekday;
	private Spinner sp_attendance;
	private LinearLayout attendance_item_worktime;
	private LinearLayout attendance_item_leave;
	private Button btn_worktime;
	private Button btn_offtime;
	private RadioButton btn_half_day;
	private RadioButton btn_all_day;
	private Button btn_start_time;
	private Button btn_end_time;
	private Button btn_work_start_time;
	private Button btn_work_end_time;
	private EditText edit_reason;
	/**
	 * Hour and minute parsed from the tapped button's "HH:mm" text, used to preset the wheel in
	 * timeDialog.
	 */
	private int hour;
	private int minutes;
	/**
	 * Replaced by setAttendanceScheduling; the listeners read this field at click time, so they
	 * always act on the current model rather than the one present when they were created.
	 */
	private AttendanceScheduling attendanceSchedulingA = new AttendanceScheduling();
	/**
	 * Last value reported by any wheel dialog; it is shared by every timeDialog call and starts as
	 * the empty string.
	 */
	private String time = "";
	/**
	 * Filled by initData in HH:mm form for an existing half-day leave.
	 */
	private String LeaveStartTime = "";
	private String LeaveEndTime = "";
	private String LeaveWorkStartTime = "";
	private String LeaveWorkEndTime = "";
	private int selectType;
	private String reason = "";
	/**
	 * "1" goes with the all-day drawable and "2" with the half-day drawable, matching how
	 * isHalfDay is shown.
	 */
	private String updateIsHalf = "1";
	/**
	 * Captured once, at construction; its slashes are removed so it compares as a yyyyMMdd
	 * integer, where numeric order matches calendar order.
	 */
	private String today = DateUtil.dateToDateString(new Date(),"yyyy/MM/dd");
	/**
	 * Gate checked by every click handler; while false, taps on the time buttons and radio buttons
	 * do nothing.
	 */
	private Boolean ifChoose = true;
	private String selectTime;

	private int month, year, day;
	private CalendarCardPopupWindow pw;

	/**
	 * @Title:AttendanceSchedulingView
	 * @param context
	 */

	public AttendanceSchedulingView(Context context) {
		super();
		this.context = context;
		initWidget();
	}

	/**
	 * @Title: initWidget
	 * @Description:初始化
	 * @return void
	 */
	private void initWidget() {
		view = View.inflate(context, R.layout.activity_attendtance_scheduling_item, null);
		rg_aaaa = (RadioGroup) view.findViewById(R.id.rg_aaaa);
		tv_weekday = (TextView) view.findViewById(R.id.tv_weekday);
		sp_attendance = (Spinner) view.findViewById(R.id.sp_attendance);
		attendance_item_worktime = (LinearLayout) view.findViewById(R.id.attendance_item_worktime);
		attendance_item_leave = (LinearLayout) view.findViewById(R.id.attendance_item_leave);
		btn_worktime = (Button) view.findViewById(R.id.tv_worktime);
		btn_offtime = (Button) view.findViewById(R.id.btn_offtime);

		btn_half_day = (RadioButton) view.findViewById(R.id.btn_half_day);
		btn_all_day = (RadioButton) view.findViewById(R.id.btn_all_day);

	}

	/**
	 * @Title: setSpinnerEnable
	 * @Description:当日期大于当前天数设置spinner
	 * @return void
	 */
	private void setSpinnerEnable() {
		// Flag values "3" and "4" unlock the row whatever its date.
		if ("3".equals(SharedPrefsAttendanceUtil.getInstance(context).getPaiFlg()) || "4".equals(SharedPrefsAttendanceUtil.getInstance(context).getPaiFlg())) {
			sp_attendance.setEnabled(true);
			sp_attendance.setBackgroundResource(R.drawable.pic_attend_select);
			ifChoose = true;
		} else {
			// With no date on the model, the spinner and ifChoose keep their previous state, which
			// is enabled and true for a new instance.
			if (!TextUtils.isEmpty(attendanceSchedulingA.getDate())) {
				// The model date (yyyy-MM-dd) and today are both reduced to yyyyMMdd integers;
				// only a strictly later date unlocks the row, so today itself is locked. Any other
				// character left in either string makes parseInt throw NumberFormatException.
				if (Integer.parseInt(attendanceSchedulingA.getDate().replaceAll("-", "")) > Integer.parseInt(today.replaceAll("/", ""))) {
					sp_attendance.setEnabled(true);
					sp_attendance.setBackgroundResource(R.drawable.pic_attend_select);
					ifChoose = true;
				} else {
					sp_attendance.setEnabled(false);
					sp_attendance.setBackgroundResource(R.drawable.btn_attendance_select);
					ifChoose = false;
				}
			}

		}

	}
	/**
	 * 
	   *设置radiobutton的状态变化
	   *@Title: setRadioButtonState
	   *@Description: 设置radiobutton的状态变化
	   */
	private void setRadioButtonState(boolean ischange){
		// Only swaps the button drawables to show which option looks selected; true marks half day
		// and false marks all day. The radio group's checked state is not touched.
		if(ischange){
			btn_all_day.setButtonDrawable(R.drawable.rb_attendance);
			btn_half_day.setButtonDrawable(R.drawable.rb_attendance_select);
		}else{
			btn_all_day.setButtonDrawable(R.drawable.rb_attendance_select);
			btn_half_day.setButtonDrawable(R.drawable.rb_attendance);
		}
	}

	/**
	 * Same flag test as setSpinnerEnable, but with no date check, so the row is locked whenever
	 * the flag is neither "3" nor "4".
	 */
	public void setViewVisibility() {
		if ("3".equals(SharedPrefsAttendanceUtil.getInstance(context).getPaiFlg()) || "4".equals(SharedPrefsAttendanceUtil.getInstance(context).getPaiFlg())) {
			sp_attendance.setEnabled(true);
			sp_attendance.setBackgroundResource(R.drawable.pic_attend_select);
			ifChoose = true;
		} else {
			sp_attendance.setEnabled(false);
			sp_attendance.setBackgroundResource(R.drawable.btn_attendance_select);
			ifChoose = false;
		}

	}

	/**
	 * @Title: setView
	 * @Description: 传进参数判断是否设置spinner
	 * @param weekTime
	 * @param nowTime
	 * @return void
	 */
	public void setView(String weekTime,String nowTime) {
		// Same rule as setSpinnerEnable, with the caller supplying both dates: weekTime must use
		// dashes and nowTime slashes, because only those characters are removed before parseInt.
		if ("3".equals(SharedPrefsAttendanceUtil.getInstance(context).getPaiFlg()) || "4".equals(SharedPrefsAttendanceUtil.getInstance(context).getPaiFlg())) {
			sp_attendance.setEnabled(true);
			sp_attendance.setBackgroundResource(R.drawable.pic_attend_select);
			ifChoose = true;
		} else {
			if (Integer.parseInt(weekTime.replace("-", "")) > Integer.parseInt(nowTime.replace("/", ""))) {
				sp_attendance.setEnabled(true);
				sp_attendance.setBackgroundResource(R.drawable.pic_attend_select);
				ifChoose = true;
			} else {
				sp_attendance.setEnabled(false);
				sp_attendance.setBackgroundResource(R.drawable.btn_attendance_select);
				ifChoose = false;
			}

		}

	}

	/**
	 * @Title: getView
	 * @return View
	 */
	public View getView() {
		return view;
	}

	public AttendanceScheduling getAttendanceScheduling() {
		return attendanceSchedulingA;
	}

	/**
	 * @Title: setDateSelect
	 * @Description: 设置当前选中的日期
	 * @param time 当前时间
	 * @return void
	 */
	public void setDateSelect(String time) {
		// Writes into the current model, so a later setAttendanceScheduling call, which replaces
		// the model, discards this date.
		selectTime = time;
		attendanceSchedulingA.setDate(selectTime);
	}

	/**
	 * Maps the model type to a spinner position: type 0 to 0 (normal duty), 1 to 2 (rest) and 2 to
	 * 1 (leave), following the order of the names array in setAttendanceScheduling.
	 */
	private void initData(AttendanceScheduling data) {
		int pType = data.getpType();
		if (pType == 0) {
			// 正常勤务
			sp_attendance.setSelection(0);
		} else if (1 == pType) {
			// 休息
			sp_attendance.setSelection(2);
		} else if (2 == pType) {
			sp_attendance.setSelection(1);
		}
		switch (pType) {

		case 0:
			// 正常上班时间
			String timeWorkStart = data.getWorkStartTime();
			if(!TextUtils.isEmpty(timeWorkStart)){
				// substring(11, 16) takes HH:mm from a "yyyy-MM-dd HH:mm..." timestamp; for
				// example "yyyy-MM-dd 08:30:00" gives "08:30". A non-empty value shorter than 16
				// characters throws.
				timeWorkStart = timeWorkStart.substring(11, 16);	
				btn_worktime.setText(timeWorkStart);
			}
			String timeWorkEnd = data.getWorkEndTime();
			if(!TextUtils.isEmpty(timeWorkEnd)){
				timeWorkEnd = timeWorkEnd.substring(11, 16);
				btn_offtime.setText(timeWorkEnd);
			}
			
			break;
		case 1:
			// 当天休息

			break;
		case 2:
			// 请假
			isUpdate = true;
			// For a full-day leave, break leaves the switch at once, so the reason and the four
			// Leave* times are copied only for a half-day leave.
			if ("1".equals(data.getIsHalfDay())) {
				updateIsHalf = "1";
				setRadioButtonState(false);
				break;
			} else {
				updateIsHalf = "2";
				setRadioButtonState(true);
			}

			reason = data.getLeaveReason();
			// These calls assume every leave and work timestamp is non-null and at least 16
			// characters long.
			LeaveStartTime = data.getLeaveStartTime().substring(11, 16);
			LeaveEndTime = data.getLeaveEndTime().substring(11, 16);
			LeaveWorkStartTime = data.getWorkStartTime().substring(11, 16);
			LeaveWorkEndTime = data.getWorkEndTime().substring(11, 16);
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: setAttendanceScheduling
	 * @Description: 设置数据
	 * @param data
	 * @param isUpadate
	 * @return void
	 */
	public void setAttendanceScheduling(AttendanceScheduling data,final Boolean isUpadate) {
		// The model must be set before setSpinnerEnable, which reads its date to decide whether
		// the row is editable.
		attendanceSchedulingA = data;
		setSpinnerEnable();
		tv_weekday.setText(data.getWeekDay());
		// The array order fixes the spinner positions (0 normal duty, 1 leave, 2 rest) that
		// initData and onItemSelected rely on.
		final String[] names = new String[] { PublicUtils.getResourceString(context, R.string.work_infos2), PublicUtils.getResourceString(context, R.string.attendance_leave), PublicUtils.getResourceString(context, R.string.take_rest) };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.attendance_spinner, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_attendance.setAdapter(adapter);
		// Normal duty cuts HH:mm out of the full timestamps; other types show the separate
		// WorkTimeStart and LeaveTimeEnd strings unchanged.
		if(data.getpType() == 0){
			btn_worktime.setText(data.getWorkStartTime().substring(11, 16));
			btn_offtime.setText(data.getWorkEndTime().substring(11, 16));
		}else{
			btn_worktime.setText(data.getWorkTimeStart());
			btn_offtime.setText(data.getLeaveTimeEnd());
		}
		
		
		btn_worktime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(ifChoose){
					// Type 0 tells timeDialog to store the picked time as WorkTimeStart, and type
					// 1 as LeaveTimeEnd.
					timeDialog(btn_worktime, 0);
				}
			
			}
		});
		btn_offtime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(ifChoose){
					timeDialog(btn_offtime, 1);
				}

			}
		});
		btn_all_day.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All day is applied at once with no dialog, while half day becomes "2" only when
				// the leave dialog is confirmed.
				if(ifChoose){
					setRadioButtonState(false);					
					attendanceSchedulingA.setIsHalfDay("1");
				}
				

			}
		});
		btn_half_day.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(ifChoose){
					// Opens the leave form; the half-day look is applied only if that form's
					// confirm passes validation.
					askForLeave();
				}
				

			}

		});
		sp_attendance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each position writes its type code back into the model, so the spinner selection
				// decides what is saved, not the pType the record came with.
				switch (position) {
				case 0:
					// 正常勤务
					attendance_item_worktime.setVisibility(View.VISIBLE);
					attendance_item_leave.setVisibility(View.GONE);
					attendanceSchedulingA.setpType(0);
					// Switching back to normal duty shows the model's separate start/end strings,
					// not the values cut from the full timestamps.
					btn_worktime.setText(attendanceSchedulingA.getWorkTimeStart());
					btn_offtime.setText(attendanceSchedulingA.getLeaveTimeEnd());
					break;
				case 1:
					// 请假
					attendance_item_worktime.setVisibility(View.GONE);
					attendance_item_leave.setVisibility(View.VISIBLE);
					attendanceSchedulingA.setpType(2);	
					if ("1".equals(attendanceSchedulingA.getIsHalfDay())) {
						setRadioButtonState(false);
					} else {
						setRadioButtonState(true);
					}
					break;
				case 2:
					// 休息
					attendance_item_worktime.setVisibility(View.INVISIBLE);
					attendance_item_leave.setVisibility(View.GONE);
					attendanceSchedulingA.setpType(1);
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Runs last, so the adapter is already attached when initData calls setSelection.
		if (isUpadate) {
			initData(data);
		}

	}

	/******************************************** 请假信息填写部分 ****************************************/
	private Boolean isUpdate = false;

	/**
	 * Builds a dialog by placing the leave form inside the generic container of
	 * report_time_dialog, the same shell timeDialog uses.
	 */
	private void askForLeave() {
		final Dialog dialog = new Dialog(context, R.style.transparentDialog);
		View view = View.inflate(context, R.layout.report_time_dialog, null);
		Button confirmBtn = (Button) view.findViewById(R.id.report_dialog_confirmBtn);
		Button cancelBtn = (Button) view.findViewById(R.id.report_dialog_cancelBtn);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_compDialog);

		// 请假信息填写部分
		View convertView = View.inflate(context, R.layout.ask_for_off_dialog, null);
		// These widgets are stored in fields, so each time the dialog opens the fields point at
		// the newest dialog's views.
		btn_start_time = (Button) convertView.findViewById(R.id.btn_start_time);
		btn_end_time = (Button) convertView.findViewById(R.id.btn_end_time);
		btn_work_start_time = (Button) convertView.findViewById(R.id.btn_work_start_time);
		btn_work_end_time = (Button) convertView.findViewById(R.id.btn_work_end_time);
		edit_reason = (EditText) convertView.findViewById(R.id.edit_reason);

		// More than 5 characters is taken as a full timestamp and cut to HH:mm, an empty value
		// gets a default time, and anything else is assumed to be HH:mm already; the same
		// three-way rule repeats for the other three times.
		if (!TextUtils.isEmpty(attendanceSchedulingA.getLeaveStartTime()) && attendanceSchedulingA.getLeaveStartTime().length() > 5) {
			btn_start_time.setText(attendanceSchedulingA.getLeaveStartTime().substring(11, 16));
		} else if (TextUtils.isEmpty(attendanceSchedulingA.getLeaveStartTime())) {
			btn_start_time.setText("09:00");
		} else {
			btn_start_time.setText(attendanceSchedulingA.getLeaveStartTime());
		}
		if (!TextUtils.isEmpty(attendanceSchedulingA.getLeaveEndTime()) && attendanceSchedulingA.getLeaveEndTime().length() > 5) {
			btn_end_time.setText(attendanceSchedulingA.getLeaveEndTime().substring(11, 16));
		} else if (TextUtils.isEmpty(attendanceSchedulingA.getLeaveEndTime())) {
			btn_end_time.setText("18:00");
		} else {
			btn_end_time.setText(attendanceSchedulingA.getLeaveEndTime());
		}
		if (!TextUtils.isEmpty(attendanceSchedulingA.getWorkStartTime()) && attendanceSchedulingA.getWorkStartTime().length() > 5) {
			btn_work_start_time.setText(attendanceSchedulingA.getWorkStartTime().substring(11, 16));
		} else if (TextUtils.isEmpty(attendanceSchedulingA.getWorkStartTime())) {
			btn_work_start_time.setText("09:00");
		} else {
			btn_work_start_time.setText(attendanceSchedulingA.getWorkStartTime());
		}
		if (!TextUtils.isEmpty(attendanceSchedulingA.getWorkEndTime()) && attendanceSchedulingA.getWorkEndTime().length() > 5) {
			btn_work_end_time.setText(attendanceSchedulingA.getWorkEndTime().substring(11, 16));
		} else if (TextUtils.isEmpty(attendanceSchedulingA.getWorkEndTime())) {
			btn_work_end_time.setText("18:00");
		} else {
			btn_work_end_time.setText(attendanceSchedulingA.getWorkEndTime());
		}
		if (!TextUtils.isEmpty(attendanceSchedulingA.getLeaveReason())) {
			edit_reason.setText(attendanceSchedulingA.getLeaveReason());
		}

		btn_work_start_time.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {
				// Types 2 to 5 fall into the default case of timeDialog, so these pickers change
				// only the button text; the model is written on confirm.
				timeDialog(btn_work_start_time, 2);

			}
		});
		btn_work_end_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDialog(btn_work_end_time, 3);

			}
		});
		btn_end_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDialog(btn_end_time, 4);

			}
		});
		btn_start_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDialog(btn_start_time, 5);

			}
		});

		ll.addView(convertView);

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isUpdate = false;
				// The model is written only after validation passes.
				String timeWorkStartTime = btn_work_start_time.getText().toString();
				String timeWorkEndTime = btn_work_end_time.getText().toString();
				// The dialog stays open while either check fails.
				if (!TextUtils.isEmpty(timeWorkStartTime) && !TextUtils.isEmpty(timeWorkEndTime) && comPareDate(timeWorkStartTime, timeWorkEndTime) > 0) {
					Toast.makeText(context, R.string.work_infos, Toast.LENGTH_SHORT).show();
				} else {
					String startTime = btn_start_time.getText().toString();
					String endTime = btn_end_time.getText().toString();
					if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && comPareDate(startTime, endTime) > 0) {
						Toast.makeText(context, R.string.work_infos1, Toast.LENGTH_LONG).show();
					} else {
						// The model now receives plain HH:mm strings in place of full timestamps,
						// so the next opening of this dialog takes the third, unchanged branch.
						dialog.dismiss();	
						attendanceSchedulingA.setLeaveStartTime(startTime);
						attendanceSchedulingA.setLeaveEndTime(endTime);
						attendanceSchedulingA.setWorkStartTime(timeWorkStartTime);
						attendanceSchedulingA.setWorkEndTime(timeWorkEndTime);

						if (TextUtils.isEmpty(edit_reason.getText().toString())) {
							attendanceSchedulingA.setLeaveReason("");
						} else {
							attendanceSchedulingA.setLeaveReason(edit_reason.getText().toString());
						}
						// Any confirmed leave from this form is recorded as half day.
						attendanceSchedulingA.setIsHalfDay("2");
						setRadioButtonState(true);
					}
				}

			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		// The dialog cannot be cancelled with back or an outside tap; only its two buttons close
		// it.
		dialog.setCancelable(false);
		dialog.show();

	}

	private void timeDialog(final Button btn_time, final int type) {
		final Dialog dialog = new Dialog(context, R.style.transparentDialog);
		// The button text must start with two-digit hours and minutes; "09:30" gives hour 9 and
		// minutes 30, and any other shape throws.
		hour = Integer.parseInt(btn_time.getText().toString().substring(0, 2));
		minutes = Integer.parseInt(btn_time.getText().toString().substring(3, 5));
		View view = View.inflate(context, R.layout.report_time_dialog, null);
		Button confirmBtn = (Button) view.findViewById(R.id.report_dialog_confirmBtn);
		Button cancelBtn = (Button) view.findViewById(R.id.report_dialog_cancelBtn);

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only types 0 and 1 update the model here; other types change just the button
				// text.
				switch (type) {
				case 0:
					attendanceSchedulingA.setWorkTimeStart(time);
					break;
				case 1:
					attendanceSchedulingA.setLeaveTimeEnd(time);
					break;
				default:
					break;
				}
				// Uses the shared time field, which holds whatever value a wheel last reported.
				btn_time.setText(time);
				String timeWorkStartTime = attendanceSchedulingA.getWorkTimeStart();
				String timeWorkEndTime = attendanceSchedulingA.getLeaveTimeEnd();
				// The start/end check after each pick only warns: the new value is kept and the
				// dialog still closes.
				if (!TextUtils.isEmpty(timeWorkStartTime) && !TextUtils.isEmpty(timeWorkEndTime)) {
					if (comPareDate(timeWorkStartTime, timeWorkEndTime) > 0) {
						Toast.makeText(context, R.string.work_infos, Toast.LENGTH_SHORT).show();
					}
				}
				dialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_compDialog);
		TimeView timeView = new TimeView(context, TimeView.TYPE_TIME, new TimeView.WheelTimeListener() {

			@Override
			public void onResult(String wheelTime) {
				// The result goes to the field rather than a local so that the confirm listener
				// can read it.
				time = wheelTime;

			}

		});
		// The wheel opens at the time already shown on the button.
		timeView.setOriTime(hour, minutes);
		ll.addView(timeView);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Returns the hour difference of the last space-separated token, ignoring the date. When the
	 * hours are equal, the minute difference is returned instead. "yyyy-MM-dd 18:30" against
	 * "09:00" gives 9, and "09:40" against "09:10" gives 30. A token without a numeric hour throws
	 * NumberFormatException.
	 */
	public static int comPareDate(String date1, String date2) {
		String[] dd1 = date1.split(" ");
		String[] dd2 = date2.split(" ");
		String[] d1 = dd1[dd1.length - 1].split(":");
		String[] d2 = dd2[dd2.length - 1].split(":");

		int re = Integer.parseInt(d1[0]) - Integer.parseInt(d2[0]);
		// If either side lacks a colon, equal hours give 0 and the minutes are never compared.
		if (re == 0 && d1.length > 1 && d2.length > 1) {
			re = Integer.parseInt(d1[1]) - Integer.parseInt(d2[1]);
		}
		return re;

	}

}
