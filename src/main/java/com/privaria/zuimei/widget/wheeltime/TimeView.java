package com.privaria.zuimei.widget.wheeltime;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * Wheels for a date (year, month, day: "yyyy-MM-dd") or a time (hour, minute: "HH:mm"),
 * starting at now; the listener hears the value after each turn.
 */
public class TimeView extends LinearLayout {
	public static final int TYPE_DATE = 1;
	public static final int TYPE_TIME = 2;

	/** Hears the chosen value. */
	public interface WheelTimeListener {
		void onResult(String wheelTime);
	}

	private final int type;
	private final WheelTimeListener listener;
	private final WheelView[] wheels;

	public TimeView(Context context, int type, WheelTimeListener listener) {
		super(context);
		this.type = type;
		this.listener = listener;
		setOrientation(HORIZONTAL);
		Calendar now = Calendar.getInstance();
		if (type == TYPE_DATE) {
			wheels = new WheelView[]{wheel(1970, 2100, now.get(Calendar.YEAR)), wheel(1, 12, now.get(Calendar.MONTH) + 1),
					wheel(1, 31, now.get(Calendar.DAY_OF_MONTH))};
		} else {
			wheels = new WheelView[]{wheel(0, 23, now.get(Calendar.HOUR_OF_DAY)), wheel(0, 59, now.get(Calendar.MINUTE))};
		}
		for (WheelView wheel : wheels) {
			wheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView w, int oldValue, int newValue) {
					if (type == TYPE_DATE) {
						clampDay();
					}
					TimeView.this.listener.onResult(getTime());
				}
			});
			addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private WheelView wheel(final int min, final int max, int value) {
		WheelView wheel = new WheelView(getContext());
		wheel.setAdapter(new WheelAdapter() {
			@Override
			public String getItem(int index) {
				return String.format(Locale.CHINA, "%02d", min + index);
			}

			@Override
			public int getItemsCount() {
				return max - min + 1;
			}

			@Override
			public int getMaximumLength() {
				return String.valueOf(max).length();
			}
		});
		wheel.setCyclic(true);
		wheel.setCurrentItem(value - min);
		return wheel;
	}

	/** Keeps the day wheel within the chosen month's length. */
	private void clampDay() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(1970 + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (wheels[2].getCurrentItem() + 1 > max) {
			wheels[2].setCurrentItem(max - 1);
		}
	}

	/** Turns the time wheels to hour:minute. */
	public void setOriTime(int hour, int minute) {
		if (type == TYPE_TIME) {
			wheels[0].setCurrentItem(hour);
			wheels[1].setCurrentItem(minute);
		}
	}

	/** The wheels' value. */
	public String getTime() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < wheels.length; i++) {
			if (i > 0) {
				sb.append(type == TYPE_DATE ? "-" : ":");
			}
			sb.append(wheels[i].getAdapter().getItem(wheels[i].getCurrentItem()));
		}
		return sb.toString();
	}
}
