package view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a period of a plan. Type "day": the days of a month, tapped as "yyyy-MM-dd"; "week": the
 * weeks (Monday to Sunday) that start in a month, shown "start~end" and tapped as
 * "yyyy-MM-dd/yyyy-MM-dd"; "month": the months of a year, tapped as "yyyy-MM". The arrows move a
 * month (a year for "month"). With date compare on, periods that end before today can't be tapped.
 */
public class DateSelectorView extends LinearLayout {
	private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private final LinearLayout container;
	private final TextView title;
	private final Calendar shown = Calendar.getInstance();
	private String dateType = "day";
	private boolean dateCompare = true;
	private OnDateClickListener listener;

	public interface OnDateClickListener {
		void onDateSelected(String date);
	}

	public DateSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		Button previous = new Button(context);
		previous.setText("<");
		title = new TextView(context);
		title.setGravity(android.view.Gravity.CENTER);
		Button next = new Button(context);
		next.setText(">");
		bar.addView(previous);
		bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		bar.addView(next);
		addView(bar);
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		container = new LinearLayout(context);
		scroll.addView(container);
		addView(scroll);
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move(-1);
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				move(1);
			}
		});
		fill();
	}

	/** Shows the period of date ("yyyy-MM-dd"; null or unreadable: today) in type dateType. */
	public void setSpecifiedDate(String date, String dateType) {
		try {
			shown.setTime(day.parse(date));
		} catch (Exception e) {
			shown.setTime(new Date());
		}
		setDateType(dateType);
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
		fill();
	}

	public void setDateCompare(boolean dateCompare) {
		this.dateCompare = dateCompare;
		fill();
	}

	public void setOnDateClickListener(OnDateClickListener listener) {
		this.listener = listener;
	}

	/** The cells, each a NumberTextView. */
	public LinearLayout getContainer() {
		return container;
	}

	private void move(int n) {
		shown.add("month".equals(dateType) ? Calendar.YEAR : Calendar.MONTH, n);
		fill();
	}

	private void fill() {
		container.removeAllViews();
		Calendar today = Calendar.getInstance();
		String now = day.format(today.getTime());
		Calendar c = (Calendar) shown.clone();
		if ("month".equals(dateType)) {
			title.setText(String.valueOf(c.get(Calendar.YEAR)));
			for (int m = 0; m < 12; m++) {
				c.set(c.get(Calendar.YEAR), m, 1);
				Calendar end = (Calendar) c.clone();
				end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
				add(String.valueOf(m + 1), new SimpleDateFormat("yyyy-MM", Locale.US).format(c.getTime()), day.format(end.getTime()), now);
			}
			return;
		}
		title.setText(new SimpleDateFormat("yyyy-MM", Locale.US).format(c.getTime()));
		int month = c.get(Calendar.MONTH);
		c.set(Calendar.DAY_OF_MONTH, 1);
		if ("week".equals(dateType)) {
			while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			while (c.get(Calendar.MONTH) == month) {
				Calendar end = (Calendar) c.clone();
				end.add(Calendar.DAY_OF_MONTH, 6);
				add(c.get(Calendar.DAY_OF_MONTH) + "~" + end.get(Calendar.DAY_OF_MONTH),
						day.format(c.getTime()) + "/" + day.format(end.getTime()), day.format(end.getTime()), now);
				c.add(Calendar.DAY_OF_MONTH, 7);
			}
		} else {
			while (c.get(Calendar.MONTH) == month) {
				add(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), day.format(c.getTime()), day.format(c.getTime()), now);
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	private void add(String text, final String date, String last, String now) {
		NumberTextView cell = new NumberTextView(getContext());
		cell.setText(text);
		boolean open = !dateCompare || last.compareTo(now) >= 0;
		cell.setEnabled(open);
		cell.setTextColor(open ? Color.BLACK : Color.GRAY);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < container.getChildCount(); i++) {
					container.getChildAt(i).setSelected(container.getChildAt(i) == v);
					container.getChildAt(i).setBackgroundColor(container.getChildAt(i) == v ? 0xff3a8ee6 : Color.TRANSPARENT);
				}
				if (listener != null) {
					listener.onDateSelected(date);
				}
			}
		});
		container.addView(cell);
	}
}
