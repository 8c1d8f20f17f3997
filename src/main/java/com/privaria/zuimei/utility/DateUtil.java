package com.privaria.zuimei.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them: "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {
	public static final String DATE = "yyyy-MM-dd";
	public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	public static String dateToDateString(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Today, "yyyy-MM-dd". */
	public static String getCurDate() {
		return dateToDateString(new Date(), DATE);
	}

	/** Now, "yyyy-MM-dd HH:mm:ss". */
	public static String getCurDateTime() {
		return dateToDateString(new Date(), DATE_TIME);
	}

	/** Today, "yyyy-MM-dd". */
	public static String getDate() {
		return getCurDate();
	}

	/** Now to the minute, "yyyy-MM-dd HH:mm". */
	public static String getDateTime() {
		return dateToDateString(new Date(), "yyyy-MM-dd HH:mm");
	}

	/** Parses text with pattern; null when it doesn't match. */
	public static Date getDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null for other text. */
	public static Date getDate(String text) {
		Date date = getDate(text, DATE_TIME);
		return date != null ? date : getDate(text, DATE);
	}

	/** "yyyy-M-d" becomes "yyyy-MM-dd"; a time after it is kept. */
	public static String dateZeroize(String text) {
		if (text == null) {
			return null;
		}
		String[] parts = text.trim().split(" ", 2);
		String[] ymd = parts[0].split("-");
		if (ymd.length != 3) {
			return text;
		}
		String date = ymd[0] + "-" + (ymd[1].length() == 1 ? "0" : "") + ymd[1] + "-" + (ymd[2].length() == 1 ? "0" : "") + ymd[2];
		return parts.length > 1 ? date + " " + parts[1] : date;
	}

	/** Whole days from start to end ("yyyy-MM-dd"). */
	public static int daysBetween(String start, String end) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.CHINA);
		long diff = format.parse(end).getTime() - format.parse(start).getTime();
		return (int) Math.round(diff / (24d * 3600 * 1000));
	}

	/** Whole months from start to end ("yyyy-MM-dd"). */
	public static int getMonthSpace(String start, String end) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.CHINA);
		Calendar a = Calendar.getInstance();
		a.setTime(format.parse(start));
		Calendar b = Calendar.getInstance();
		b.setTime(format.parse(end));
		return (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
	}

	/** The number of days of the month "yyyy-MM". */
	public static int getMonthDays(String yearMonth) {
		Calendar c = Calendar.getInstance();
		c.setTime(getDate(yearMonth, "yyyy-MM"));
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** "MM-dd" of date. */
	public static String getDateByMonthDate(Date date) {
		return dateToDateString(date, "MM-dd");
	}

	public static int getDay(Date date) {
		return field(date, Calendar.DAY_OF_MONTH);
	}

	public static int getHour(Date date) {
		return field(date, Calendar.HOUR_OF_DAY);
	}

	public static int getMin(Date date) {
		return field(date, Calendar.MINUTE);
	}

	private static int field(Date date, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}

	/** Monday to Friday. */
	public static boolean todayIsWorkDay() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return day != Calendar.SATURDAY && day != Calendar.SUNDAY;
	}

	/** date moved by amount of field, as "yyyy-MM-dd HH:mm:ss". */
	public static String addDate(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(field, amount);
		return dateToDateString(c.getTime(), DATE_TIME);
	}

	/** The Monday of date's week, "yyyy-MM-dd". */
	public static String getFirstDateByWeek(Date date) {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(date);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return dateToDateString(c.getTime(), DATE);
	}
}
