package com.privaria.zuimei.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the field-work screens.
 */
public class PublicUtils {
	/** Demo build: fixed contact numbers, the web back office and no login screen on back. */
	public static boolean ISDEMO = false;

	/** Where the login screen keeps the phone number that the server knows the user by. */
	public static final String MDN_PREF = "MOBILE_MDN_PREF";
	public static final String MDN_KEY = "MOBILE_MDN_NO_PREF";

	public static String getResourceString(Context context, int id) {
		return context.getResources().getString(id);
	}

	/** The user's phone number as the login screen stored it, "" before login. */
	public static String receivePhoneNO(Context context) {
		return context.getApplicationContext().getSharedPreferences(MDN_PREF, Context.MODE_PRIVATE).getString(MDN_KEY, "");
	}

	/** True when the key is present, not JSON null and not empty. */
	public static boolean isValid(JSONObject object, String key) throws JSONException {
		return object.has(key) && !object.isNull(key) && !TextUtils.isEmpty(object.getString(key));
	}

	/** A server reply without surrounding blanks; "" for none. */
	public static String verifyReturnValue(String content) {
		return content == null ? "" : content.trim();
	}

	/** Two decimals at most, without trailing zeros. */
	public static String formatDouble(double value) {
		return new DecimalFormat("0.##").format(value);
	}

	/** True for digits and commas only, e.g. "1,2,3", so that the text can go into an IN (...) list. */
	public static boolean isIntegerArray(String text) {
		return !TextUtils.isEmpty(text) && Pattern.matches("\\d+(,\\d+)*", text);
	}

	public static boolean isNumeric(String text) {
		return !TextUtils.isEmpty(text) && Pattern.matches("-?\\d+(\\.\\d+)?", text);
	}

	/** A name without the digits that the server appends to tell users apart. */
	public static String clearNumber(String name) {
		return name == null ? "" : name.replaceAll("\\d", "");
	}

	/**
	 * How long ago "yyyy-MM-dd HH:mm:ss" was: minutes, hours or days, or the date itself after a
	 * week.
	 */
	public static String compareDate(String dateTime) throws ParseException {
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime);
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 60) {
			return Math.max(minutes, 1) + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 7 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return dateTime.substring(0, 10);
	}

	/** The forum level of a score: one level a hundred points, at most 5; -1 for no number. */
	public static int getBBSLeve(String score) {
		if (!isNumeric(score)) {
			return -1;
		}
		return (int) Math.min(5, Math.max(0, Double.parseDouble(score)) / 100);
	}

	public static int getBBSLeveIcon(String score) {
		return R.drawable.bbs_level;
	}

	public static int getBBSLeveIconSmall(String score) {
		return R.drawable.bbs_level_small;
	}

	/** A new unique key for a chat message. */
	public static String chatMsgKey(Context context) {
		return receivePhoneNO(context) + "_" + UUID.randomUUID().toString().replace("-", "");
	}

	public static int convertDIP2PX(Context context, int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	public static int convertPX2DIP(Context context, int px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Makes view call phone when tapped. */
	public static void intentPhone(final Context context, final String phone, TextView view) {
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
		});
	}

	/** The name of a location type code. */
	public static String receiveLocationTypeByType(String type) {
		if ("1".equals(type)) {
			return "GPS";
		} else if ("2".equals(type)) {
			return "WIFI";
		} else if ("3".equals(type)) {
			return "BASE";
		}
		return type == null ? "" : type;
	}

	/** Sizes list to show all its rows, for a list inside a scroll view. */
	public static void setListViewHeightBasedOnChildren(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, list);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = height + list.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		list.setLayoutParams(params);
	}

	/** Writes a note to the error log under tag. */
	public static void uploadLog(Context context, String tag) {
		gcg.org.debug.JLog.writeErrorLog(receivePhoneNO(context) + " " + DateUtil.getCurDateTime(), tag);
	}
}
