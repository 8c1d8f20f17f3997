/*
 * A single-date picker popup for CreateTopicActivity, which must be the context passed in.
 * createView inflates a month grid and wires its render and click callbacks and the buttons.
 * onRender enables only the dates allowed by setActTime, highlights the selected date and marks
 * taken dates. A tap replaces the selection. Confirm passes the selected date, together with the
 * time string from setButtonTime, to the activity's setUpdateDate.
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
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.wechat.topic.CreateTopicActivity;
import com.privaria.zuimei.widget.ToastOrder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CalendarCardPopupWindowCreateTopic extends BasePopupWindow
		implements OnItemRender, OnCellItemClick, View.OnClickListener {

	private CalendarCard mCalendarCard;
	/**
	 * This is a separate copy of the base class context, assigned after createView has run.
	 */
	private Context context;
	private Button btn_close, btn_previous, btn_next;
	private Button btn_confirm;// 确认

	private LinkedList<String> selectedDateList;
	private LinkedList<String> notSelectDateList;

	private TextView cardTitle;
	private TextView tv_selecedDate;

	private TextView tv_actTime;
	private String[] actTimeArr;

	private CreateTopicActivity createTopicActivity;

	/**
	 * Set by setButtonTime and sent with every setUpdateDate call; it is null until set.
	 */
	private String timeStr;

	public CalendarCardPopupWindowCreateTopic(Context context) {
		super(context);
		this.context = context;
		// Must be assigned before initTodayDate, because setDate calls this activity without a
		// null check; a context of another type throws ClassCastException here.
		createTopicActivity = (CreateTopicActivity) context;
		selectedDateList = new LinkedList<String>();
		notSelectDateList = new LinkedList<String>();
		// Today's date reaches the activity's setDate while the popup is being constructed.
		initTodayDate();
	}

	/**
	 * 获取系统当期时间
	 */
	private void initTodayDate() {
		String today = DateUtil.dateToDateString(new Date(), "yyyy/MM/dd");
		setDate(today);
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

	public void setButtonTime(String timeStr) {
		// Call this before confirm or setUpdateDate so that the activity receives the time with
		// the date.
		this.timeStr = timeStr;
	}

	/**
	 * 设置默认时间
	 * 
	 * @param date
	 */
	public void setDate(String date) {
		selectedDateList.clear();
		selectedDateList.add(date);
		// Replaces the selection and informs the activity at once.
		createTopicActivity.setDate(date);
	}

	/**
	 * 制定某一天时间
	 * 
	 * @param date
	 */
	public void setUpdateDate(String date) {
		selectedDateList.clear();
		selectedDateList.add(date);
		// Unlike setDate, this sends the date to the activity's setUpdateDate together with
		// timeStr.
		createTopicActivity.setUpdateDate(date, timeStr);
	}

	@Override
	public void show() {
		// Every showing starts at the current month.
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
			// Empty only when the selection list is empty; the popup then stays open and shows a
			// toast.
			if ("".equals(time)) {
				ToastOrder.makeText(getContext(), R.string.end_service3, Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Confirm uses setUpdateDate, not setDate, so the stored time string goes with the
				// date.
				createTopicActivity.setUpdateDate(time, timeStr);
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
		String select = new SimpleDateFormat("yyyy-MM", Locale.getDefault())
				.format(mCalendarCard.getDateDisplay().getTime());
		cardTitle.setText(select);
	}

	private void changeCalendarCardMonth(int n) {
		// Moves the shared display Calendar in place; adding 1 to December gives January of the
		// next year.
		mCalendarCard.getDateDisplay().add(Calendar.MONTH, n);
		mCalendarCard.setDateDisplay(mCalendarCard.getDateDisplay());
		mCalendarCard.notifyChanges();
		String select = new SimpleDateFormat("yyyy-MM", Locale.getDefault())
				.format(mCalendarCard.getDateDisplay().getTime());
		cardTitle.setText(select);
	}

	@Override
	public void onCellClick(View v, CardGridItem item) {
		// This assumes the item has a date, whereas onRender checks for null.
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
		// Single selection: the card is drawn again with only the tapped date marked, so the
		// unavailable cells keep their marker.
		selectedDateList.clear();
		selectedDateList.add(clickDate);
		mCalendarCard.notifyChanges();
		c.setChecked(true);

		tv_selecedDate.setText(getSelectDate());
	}

	@Override
	public void onRender(CheckableLayout v, CardGridItem item) {
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
		// Clears any earlier marker before the checks below set it again.
		imageView.setImageResource(0);
		TextView textView = (TextView) v.findViewById(R.id.textView);
		textView.setText(item.getDayOfMonth().toString());

		// The colour reflects the enabled state on entry, before the availability check below.
		if (v.isEnabled()) {
			textView.setTextColor(getContext().getResources().getColor(
					R.color.black));
		} else {
			textView.setTextColor(getContext().getResources().getColor(
					R.color.gray_main));
		}

		if (item.getDate() != null) {
			// 只能选择可活动的时间
			if (null != actTimeArr) {
				// The cell is enabled if a "start-end" entry holds it (both ends included) or a
				// single date entry names it, and disabled otherwise.
				boolean matched = false;
				// Every entry is checked with no early exit, so the result does not depend on the
				// order of entries. For a "start-end" entry, a cell on the start date is neither
				// before start nor after end, so it matches.
				for (String per : actTimeArr) {
					if (per.indexOf("-") > 0) {
						if (item.getDate().getTime()
								.before(DateUtil.getDate(per.split("-")[0], "yyyy/MM/dd"))
								|| item.getDate().getTime().after(
										DateUtil.getDate(per.split("-")[1], "yyyy/MM/dd"))) {
						} else {
							matched = true;
						}
					} else {
						if (DateUtil.dateToDateString(item.getDate().getTime(),
								"yyyy/MM/dd").equals(per)) {
							matched = true;
						}
					}
				}
				if (matched) {
					v.setEnabled(true);
				} else {
					v.setEnabled(false);
				}
			}

			// Taken dates are painted after selected ones, so a date in both lists ends up taken
			// and disabled.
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
		// Looks up the cell's views and delegates to the four-argument form.
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
		TextView textView = (TextView) v.findViewById(R.id.textView);
		setSelectedCell(textView, imageView, v, flag);
	}

	private void setSelectedCell(TextView textView, ImageView imageView,
			CheckableLayout v, boolean flag) {
		// True shows the chosen image with white text; false clears it and restores black.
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

	private void setNotSelectCell(TextView textView, ImageView imageView,
			CheckableLayout v) {
		// The cell is marked selected but disabled, showing the taken image.
		imageView.setImageResource(R.drawable.calendar_cell_unchoose);
		textView.setTextColor(getContext().getResources().getColor(
				R.color.black));
		v.setSelected(true);
		v.setEnabled(false);
	}

	public void setActTime(String actTime) {
		// Null or empty text keeps the earlier entries and label; otherwise the text is split on
		// commas.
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
		// Joins the dates with commas by dropping the leading comma; an empty list gives "".
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	/**
	 * 默认时间
	 * 
	 * @param selectedDateList
	 */
	public void setSelected(List<String> selectedDateList) {
		// Replaces the existing list, which held the constructor's date.
		this.selectedDateList.clear();
		this.selectedDateList.addAll(selectedDateList);
	}

	public void setNotSelectDate(List<String> notSelectDateList) {
		// Only appends, duplicates included; the list is emptied only by onDestroy.
		this.notSelectDateList.addAll(notSelectDateList);
	}

	public void onDestroy() {
		// Empties both lists but keeps the allowed dates and the time string.
		this.selectedDateList.clear();
		this.notSelectDateList.clear();
	}
}
