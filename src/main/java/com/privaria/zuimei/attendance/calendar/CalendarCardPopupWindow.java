/*
 * A single-date picker popup for SchedulingActivity. createView inflates a month grid and
 * registers this class as the grid's render and cell-click callback, as well as the handler for
 * the previous, next, close and confirm buttons. For each cell, onRender enables only the dates
 * allowed by setActTime, highlights the dates in selectedDateList and marks the dates in
 * notSelectDateList as taken. A tap replaces the selection and redraws the grid. Confirm sends the
 * comma-joined selection to the SchedulingActivity, but only after setSchedulingActivity has been
 * called; until then selection changes stay local.
 */
package com.privaria.zuimei.attendance.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.attendance.SchedulingActivity;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.widget.ToastOrder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CalendarCardPopupWindow extends BasePopupWindow implements
		OnItemRender, OnCellItemClick, View.OnClickListener {

	private CalendarCard mCalendarCard;
	/**
	 * This is a separate copy of the base class context, assigned only after createView has
	 * already run.
	 */
	private Context context;
	private Button btn_close, btn_previous, btn_next;
	private Button btn_confirm;// 确认

	/**
	 * Holds "yyyy/MM/dd" strings. setDate and cellSelect keep it at one entry, but setSelected can
	 * add several.
	 */
	private LinkedList<String> selectedDateList;
	/**
	 * Holds dates drawn as taken and disabled. setNotSelectDate only appends, and the list is
	 * emptied only by onDestroy.
	 */
	private LinkedList<String> notSelectDateList;

	private TextView cardTitle;
	private TextView tv_selecedDate;

	private TextView tv_actTime;
	/**
	 * Stays null until setActTime gets non-empty text; while it is null, onRender leaves each
	 * cell's enabled state unchanged.
	 */
	private String[] actTimeArr;

	private SchedulingActivity schedulingActivity;

	public CalendarCardPopupWindow(Context context) {
		super(context);
		this.context = context;
		selectedDateList = new LinkedList<String>();
		notSelectDateList = new LinkedList<String>();
		// This runs before setSchedulingActivity() can be called, so today's date is only kept in
		// the selection here.
		initTodayDate();
	}

	/**
	 * 获取系统当期时间
	 */
	private void initTodayDate() {
		String today = DateUtil.dateToDateString(new Date(), "yyyy/MM/dd");
		setDate(today);
	}

	/**
	 * Without this call, setDate, setUpdateDate and confirm change only this popup's selection.
	 */
	public void setSchedulingActivity(SchedulingActivity schedulingActivity) {
		this.schedulingActivity = schedulingActivity;
	}

	@Override
	public View createView() {
		View view = View.inflate(getContext(), R.layout.card_popupwindow, null);
		mCalendarCard = (CalendarCard) view.findViewById(R.id.calendarCard1);
		mCalendarCard.setOnCellItemClick(this);
		mCalendarCard.setOnItemRender(this);
		cardTitle = (TextView) view.findViewById(R.id.cardTitle);
		tv_actTime = (TextView) view.findViewById(R.id.tv_actTime);
		btn_previous = (Button) view.findViewById(R.id.btn_previous);
		btn_previous.setOnClickListener(this);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_close = (Button) view.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		tv_selecedDate = (TextView) view.findViewById(R.id.tv_selecedDate);

		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		return view;
	}

	/**
	 * 设置默认时间
	 * 
	 * @param date
	 */
	public void setDate(String date) {
		// Replaces the whole selection with this single date and forwards it to the activity when
		// one is set.
		selectedDateList.clear();
		selectedDateList.add(date);
		if (null != this.schedulingActivity) {
			this.schedulingActivity.setDate(date);
		}

	}

	/**
	 * 制定某一天时间
	 * 
	 * @param date
	 */
	public void setUpdateDate(String date) {
		// Has the same effect as setDate.
		selectedDateList.clear();
		selectedDateList.add(date);
		if (null != this.schedulingActivity) {
			this.schedulingActivity.setDate(date);
		}
	}

	@Override
	public void show() {
		// Resets the grid to the current month on every show, so a month chosen in an earlier
		// showing is not kept.
		setCalendarCardCurrentDate();
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			dismiss();
			break;
		case R.id.btn_previous:
			changeCalendarCardMonth(-1);
			break;
		case R.id.btn_next:
			changeCalendarCardMonth(1);
			break;
		case R.id.btn_confirm:
			String time = getSelectDate();
			// The result is empty only when the selection list is empty, for example after
			// setSelected with an empty list; the popup then stays open and shows a toast.
			if ("".equals(time)) {
				ToastOrder.makeText(getContext(), R.string.end_service3, Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (null != this.schedulingActivity) {
					this.schedulingActivity.setDate(time);
				}
				dismiss();
			}
			break;
		}
	}

	// 初始化日期
	private void setCalendarCardCurrentDate() {
		Calendar cal = Calendar.getInstance();
		mCalendarCard.setDateDisplay(cal);
		mCalendarCard.notifyChanges();
		// The title shows the year and month joined by a hyphen.
		String select = new SimpleDateFormat("yyyy-MM", Locale.getDefault())
				.format(mCalendarCard.getDateDisplay().getTime());
		cardTitle.setText(select);
	}

	private void changeCalendarCardMonth(int n) {
		// Calendar.add changes the shared display Calendar in place and rolls the year when
		// needed, so adding 1 to a December display gives January of the next year. The grid is
		// then reset and redrawn.
		mCalendarCard.getDateDisplay().add(Calendar.MONTH, n);
		mCalendarCard.setDateDisplay(mCalendarCard.getDateDisplay());
		mCalendarCard.notifyChanges();
		String select = new SimpleDateFormat("yyyy-MM", Locale.getDefault())
				.format(mCalendarCard.getDateDisplay().getTime());
		cardTitle.setText(select);
	}

	@Override
	public void onCellClick(View v, CardGridItem item) {
		// This assumes the tapped item has a date, whereas onRender checks for null.
		String clickDate = DateUtil.dateToDateString(item.getDate().getTime(),
				"yyyy/MM/dd");
		CheckableLayout c = (CheckableLayout) v;
		cellSelect(c, clickDate);
	}

	/***
	 * 单选数据，显示在TextView中
	 * 
	 * @param c
	 * @param clickDate
	 */
	private void cellSelect(CheckableLayout c, String clickDate) {
		// The card is drawn again with only this date selected, so the unavailable cells keep
		// their marker.
		selectedDateList.clear();
		selectedDateList.add(clickDate);
		mCalendarCard.notifyChanges();
		c.setChecked(true);

		// Shows the new single selection as text.
		tv_selecedDate.setText(getSelectDate());
	}

	@Override
	public void onRender(CheckableLayout v, CardGridItem item) {
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
		// Clears any marker before the checks below decide it again.
		imageView.setImageResource(0);
		TextView textView = (TextView) v.findViewById(R.id.textView);
		textView.setText(item.getDayOfMonth().toString());

		// The text colour follows the enabled state the cell has on entry, which the availability
		// check below may change afterwards.
		if (v.isEnabled()) {
			textView.setTextColor(getContext().getResources().getColor(
					R.color.black));
		} else {
			textView.setTextColor(getContext().getResources().getColor(
					R.color.gray_main));
		}

		if (item.getDate() != null) {
			// 只能选择可活动的时间
			if (actTimeArr != null) {
				// Each entry is either a "start-end" range or a single date. Ranges include both
				// ends, and splitting on "-" works only because the dates use slashes. The first
				// entry that matches enables the cell and ends the loop; a cell that no entry
				// matches is disabled.
				for (String per : actTimeArr) {
					if (per.indexOf("-") > 0) {
						if (item.getDate().getTime().before(DateUtil.getDate(per.split("-")[0], "yyyy/MM/dd"))
								|| item.getDate().getTime()
										.after(DateUtil.getDate(per.split("-")[1], "yyyy/MM/dd"))) {
							v.setEnabled(false);
						} else {
							v.setEnabled(true);
							break;
						}
					} else {
						if (DateUtil.dateToDateString(item.getDate().getTime(),
								"yyyy/MM/dd").equals(per)) {
							v.setEnabled(true);
							break;
						}
						v.setEnabled(false);
					}
				}
			}

			// Selected dates are painted first and taken dates after them, so a date in both lists
			// ends up shown as taken and disabled.
			if (selectedDateList.size() > 0) {
				for (String s : selectedDateList) {
					if (DateUtil.dateToDateString(item.getDate().getTime(),
							"yyyy/MM/dd").equals(s)) {
						setSelectedCell(textView, imageView, v, true);
					}
				}
			}
			if (notSelectDateList.size() > 0) {
				for (String s : notSelectDateList) {
					if (DateUtil.dateToDateString(item.getDate().getTime(),
							"yyyy/MM/dd").equals(s)) {
						setNotSelectCell(textView, imageView, v);
					}
				}
			}
		}
	}

	/**
	 * 设置选中的日期
	 * 
	 * @param v
	 * @param flag
	 */
	private void setSelectedCell(CheckableLayout v, boolean flag) {
		// Looks up the cell's image and text views, then delegates to the four-argument form.
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
		TextView textView = (TextView) v.findViewById(R.id.textView);
		setSelectedCell(textView, imageView, v, flag);
	}

	private void setSelectedCell(TextView textView, ImageView imageView,
			CheckableLayout v, boolean flag) {
		// True shows the chosen image with white text; false clears the image and restores black
		// text.
		if (flag) {
			imageView.setImageResource(R.drawable.calendar_cell_choosed);
			textView.setTextColor(getContext().getResources().getColor(
					R.color.white));
		} else {
			imageView.setImageResource(0);
			textView.setTextColor(getContext().getResources().getColor(
					R.color.black));
		}
		v.setSelected(flag);
	}

	/**
	 * The cell is marked selected but disabled, so it shows the taken image.
	 */
	private void setNotSelectCell(TextView textView, ImageView imageView,
			CheckableLayout v) {
		imageView.setImageResource(R.drawable.calendar_cell_unchoose);
		textView.setTextColor(getContext().getResources().getColor(
				R.color.black));
		v.setSelected(true);
		v.setEnabled(false);
	}

	public void setActTime(String actTime) {
		// Null or empty text leaves the previous ranges and the label unchanged; otherwise the
		// text is split on commas into entries.
		if (!TextUtils.isEmpty(actTime)) {
			actTimeArr = actTime.split(",");
			tv_actTime.setText(PublicUtils.getResourceString(context, R.string.date_comlpe1) + "： " + actTime);
		}

	}

	/**
	 * 选中的日期
	 * 
	 * @return
	 */
	public String getSelectDate() {
		StringBuilder sb = new StringBuilder();
		for (String per : selectedDateList) {
			sb.append(",").append(per);
		}
		// Each date is prefixed with a comma and the first character is dropped: [a, b] builds
		// ",a,b" and returns "a,b", and an empty list returns "".
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	/**
	 * 默认时间
	 * 
	 * @param selectedDateList
	 */
	public void setSelected(List<String> selectedDateList) {
		// Replaces the existing list, which held the constructor's date. A null list throws from
		// addAll.
		this.selectedDateList.clear();
		this.selectedDateList.addAll(selectedDateList);
	}

	public void setNotSelectDate(List<String> notSelectDateList) {
		// Appends without removing duplicates; a null list throws from addAll.
		this.notSelectDateList.addAll(notSelectDateList);
	}

	public void onDestroy() {
		// Empties both lists; the allowed ranges and the activity reference are kept.
		this.selectedDateList.clear();
		this.notSelectDateList.clear();
	}
}
