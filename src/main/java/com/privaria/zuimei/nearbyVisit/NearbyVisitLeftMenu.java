/*
 * Builds the nearby-visit side menu: a scroll view of filter components plus a distance spinner,
 * with the filter layout read from a JSON style string stored per menu id. The constructor
 * inflates the layout, wires the search button, builds one component per usable style entry, then
 * adds the distance spinner. Pressing search either requests a location fix first, when a distance
 * is chosen but no coordinates are held, or turns every component's value into a JSON object
 * string for the activity's search. The location callback stores the coordinates on the distance
 * spinner and runs search again, so that second pass goes straight to building parameters.
 */
package com.privaria.zuimei.nearbyVisit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.location.ReceiveLocationListener;
import com.privaria.zuimei.location2.LocationFactoy;
import com.privaria.zuimei.nearbyVisit.bo.NearbyStyle;
import com.privaria.zuimei.nearbyVisit.comp.AbsNearbyComp;
import com.privaria.zuimei.nearbyVisit.comp.NearbyCompDate;
import com.privaria.zuimei.nearbyVisit.comp.NearbyCompDistanceSpinner;
import com.privaria.zuimei.nearbyVisit.comp.NearbyCompDistanceSpinner.OnLocation;
import com.privaria.zuimei.nearbyVisit.comp.NearbyCompEdit;
import com.privaria.zuimei.nearbyVisit.comp.NearbyCompEditRange;
import com.privaria.zuimei.nearbyVisit.comp.NearbyCompMultipleSpinner;
import com.privaria.zuimei.nearbyVisit.comp.NearbyCompMultipleSpinner.OnMultiListner;
import com.privaria.zuimei.nearbyVisit.comp.NearbyCompSpinner;
import com.privaria.zuimei.nearbyVisit.comp.NearbyCompSpinner.OnSearchListner;
import com.privaria.zuimei.utility.SharedPreferencesUtilForNearby;
import com.privaria.zuimei.widget.GCGScrollView;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 就近拜访左导航
 *
 */
public class NearbyVisitLeftMenu implements ReceiveLocationListener,
		OnLocation, OnSearchListner, OnMultiListner {

	private Context context;
	private View view;
	private GCGScrollView gcgScrollView;
	private LinearLayout ll_nearby_left_menu;
	private NearbyVisitActivity nearbyVisitActivity;
	public NearbyCompDistanceSpinner distanceSpinner;
	private Dialog locationLoadingDialog;
	private Button nearby_left_menu_search;
	private List<AbsNearbyComp> nearbyCompList;

	public NearbyVisitLeftMenu(Context mContext) {
		this.context = mContext;
		nearbyCompList = new ArrayList<AbsNearbyComp>();
		// The context must be a NearbyVisitActivity; any other context makes this cast throw
		// ClassCastException.
		nearbyVisitActivity = (NearbyVisitActivity) mContext;
		view = View.inflate(context, R.layout.nearby_visit_left_menu, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		gcgScrollView = (GCGScrollView) view
				.findViewById(R.id.sv_nearby_left_menu);
		ll_nearby_left_menu = (LinearLayout) view
				.findViewById(R.id.ll_nearby_left_menu);
		nearby_left_menu_search = (Button) view
				.findViewById(R.id.nearby_left_menu_search);
		nearby_left_menu_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		// initLeftMenu reads nearbyVisitActivity.menuId through parderNearbyStyle, so the activity
		// field has to be assigned before this call.
		initLeftMenu();
		initNearbyDistance();
	}

	/**
	 * 就近拜访距离
	 */
	private void initNearbyDistance() {
		LinearLayout ll = (LinearLayout) view
				.findViewById(R.id.ll_nearby_comp_distance);
		distanceSpinner = new NearbyCompDistanceSpinner(context, this);
		View distanceView = distanceSpinner.getView();
		distanceView.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ll.addView(distanceView);
	}

	/**
	 * 初始化左侧导航栏
	 */
	public void initLeftMenu() {
		// Each style type maps to one component: 1 edit, 2 spinner, 3 date, 4 edit range, 5
		// multiple spinner, and any other type is skipped. Old views are removed only when the
		// parsed list is non-empty, so an empty or unparsable style leaves the container as it
		// was.
		List<NearbyStyle> styleList = parderNearbyStyle();
		if (!styleList.isEmpty()) {
			ll_nearby_left_menu.removeAllViews();
			for (int i = 0; i < styleList.size(); i++) {
				AbsNearbyComp nearbyComp = null;
				NearbyStyle style = styleList.get(i);
				switch (style.getType()) {
				case 1:
					nearbyComp = new NearbyCompEdit(context);
					break;
				case 2:
					nearbyComp = new NearbyCompSpinner(context, this);
					break;
				case 3:
					nearbyComp = new NearbyCompDate(context);
					break;
				case 4:
					nearbyComp = new NearbyCompEditRange(context);
					break;
				case 5:
					nearbyComp = new NearbyCompMultipleSpinner(context, this);
					break;
				}
				if (nearbyComp != null) {
					nearbyComp.setNearbyStyle(style, true);
					ll_nearby_left_menu.addView(nearbyComp.getView());
					nearbyCompList.add(nearbyComp);
				}
			}
		}
		// Runs whether or not any component was built.
		gcgScrollView.setViewTouchMode(true);
	}

	/**
	 * 解析就近拜访风格
	 */
	private List<NearbyStyle> parderNearbyStyle() {
		// The stored style is a JSON array of [mark, name] pairs. Marks prop1 to prop4 become
		// plain edit fields. Any other mark is split on "_" and its second part is parsed as the
		// func id, so a mark "x_12" looks up func 12. Entries whose func is missing or has an
		// unsupported type are dropped with continue. Any exception stops parsing, and the styles
		// gathered so far are returned.
		List<NearbyStyle> list = new ArrayList<NearbyStyle>();
		try {
			String style = SharedPreferencesUtilForNearby.getInstance(context)
					.getNearbyStyle(nearbyVisitActivity.menuId);
			if (!TextUtils.isEmpty(style)) {
				JSONArray array = new JSONArray(style);
				for (int i = 0; i < array.length(); i++) {
					NearbyStyle nearbyStyle = new NearbyStyle();
					JSONArray arr = array.getJSONArray(i);
					String mark = arr.getString(0);
					String name = arr.getString(1);
					nearbyStyle.setMark(mark);
					nearbyStyle.setName(name);
					if ("prop1".equals(mark)) {
						nearbyStyle.setType(1);
					} else if ("prop2".equals(mark)) {
						nearbyStyle.setType(1);
					} else if ("prop3".equals(mark)) {
						nearbyStyle.setType(1);
					} else if ("prop4".equals(mark)) {
						nearbyStyle.setType(1);
					} else {
						// A mark with no "_" or a non-numeric second part throws here, and the
						// catch below discards every remaining entry.
						Func func = new FuncDB(context).findFuncByFuncId(Integer.parseInt(mark.split("_")[1]));
						if (func == null) {
							continue;
						}
						// Type 3 becomes an edit range when check type is 1 or data type is 1, 2
						// or 3, and a plain edit otherwise. Types 6, 15 and 29 become a spinner
						// unless an org option is set, which drops the field. Types 19 and 28
						// become a multiple spinner, and type 11 becomes a date.
						if (func.getType() == 3) {
							if ((func.getCheckType() != null && func.getCheckType() == 1)
									|| (func.getDataType() != null && (func.getDataType() == 2
											|| func.getDataType() == 1 || func
											.getDataType() == 3))) {
								nearbyStyle.setType(4);
							} else {
								nearbyStyle.setType(1);
							}
						} else if (func.getType() == 6 || func.getType() == 15
								|| func.getType() == 29) {
							if(func.getOrgOption() != null){
								continue;
							}
							nearbyStyle.setType(2);
						} else if (func.getType() == 19 || func.getType() == 28) {
							nearbyStyle.setType(5);
						} else if (func.getType() == 11) {
							nearbyStyle.setType(3);
						} else {
							// 其他字段不在就近拜访出现
							continue;
						}
						nearbyStyle.setFunc(func);
					}
					list.add(nearbyStyle);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public View getView() {
		return view;
	}

	public void search() {
		// A location fix is requested only when a distance is picked but no coordinates are stored
		// yet. onReceiveResult then calls search again with the coordinates filled in.
		if(distanceSpinner != null &&!TextUtils.isEmpty(distanceSpinner.getValue())&&TextUtils.isEmpty(distanceSpinner.getLonLat())){
			location();
		}else {
			String searchParam = searchParam();
			// "$$" is the value searchParam returns after it shows a range error toast, and in
			// that case nothing is searched.
			if (!"$$".equals(searchParam)) {
				if(nearbyVisitActivity != null){
					nearbyVisitActivity.search(searchParam());
				}
			}
		}
	}

	/**
	 * 获取查询参数 {'prop1':'#','prop11':'#','prop12':'#'}
	 */
	public String searchParam() {
		StringBuffer buf = new StringBuffer();
		// Components with empty values add no key. Date values arrive as "start~@@end" and are
		// compared as strings. Equal ends give a single mark key, start before end gives mark_from
		// and mark_to, and start after end shows a toast and returns "$$".
		Map<String, String> param = new HashMap<String, String>();
		if (!nearbyCompList.isEmpty()) {
			for (int i = 0; i < nearbyCompList.size(); i++) {
				AbsNearbyComp comp = nearbyCompList.get(i);
				NearbyStyle style = comp.getNearbyStyle();
				String value = comp.getValue();
				if (!TextUtils.isEmpty(value)) {
					if (comp instanceof NearbyCompDate) {
						String[] date = value.split("~@@");
						String start = date[0];
						// A date value without "~@@" leaves only one element, so date[1] throws
						// ArrayIndexOutOfBoundsException.
						String end = date[1];
						if (start.compareTo(end) == 0) {
							param.put(style.getMark(), start);
							buf.append(",").append(style.getMark());
						} else if (start.compareTo(end) < 0) {
							param.put(style.getMark()+"_from", start);
							param.put(style.getMark()+"_to", end);
						} else if (start.compareTo(end) > 0) {
							Toast.makeText(context, style.getName() + setString(R.string.nearby_visit_07), Toast.LENGTH_SHORT).show();
							return "$$";
						}
					} else if (comp instanceof NearbyCompEditRange) {
						NearbyCompEditRange editComp = (NearbyCompEditRange) comp;
						String startValue = editComp.startValue();
						String endValue = editComp.endValue();
						if (!TextUtils.isEmpty(startValue) && !TextUtils.isEmpty(endValue)) {
							// Both bounds must parse as ints. For example, 5 and 10 yield
							// mark_from=5 and mark_to=10, 7 and 7 yield mark=7, and 10 and 5 show
							// a toast and abort.
							int start = Integer.parseInt(startValue);
							int end = Integer.parseInt(endValue);
							if (start > end) {
								Toast.makeText(context, style.getName() + setString(R.string.nearby_visit_07), Toast.LENGTH_SHORT).show();
								return "$$";
							} else if (start == end) {
								param.put(style.getMark(), startValue);
							} else {
								param.put(style.getMark()+"_from", startValue);
								param.put(style.getMark()+"_to", endValue);
							}
						} else {
							// With only one bound filled, an open range is sent that holds just
							// that key.
							if(!TextUtils.isEmpty(startValue)) {
								param.put(style.getMark()+"_from", startValue);
							}
							if(!TextUtils.isEmpty(endValue)){
								param.put(style.getMark()+"_to", endValue);
							}
						}
					} else {
						param.put(style.getMark(), value);
					}
				}
			}
		}
        // Because the map is a HashMap, the key order in the JSON output is not fixed.
        return new JSONObject(param).toString();
	}

	@Override
	public void startToLocation() {
	}

	/**
	 * 距离组件定位
	 */
	private void location() {
		// The dialog stays visible until onReceiveResult dismisses it.
		locationLoadingDialog = new MyProgressDialog(context, R.style.CustomProgressDialog, setString(R.string.nearby_visit_05));
		locationLoadingDialog.show();
		// The result comes back through onReceiveResult, because this object is passed in as the
		// listener.
		new LocationFactoy(context, this).startLocationHH();
	}

	@Override
	public void onReceiveResult(LocationResult result) {
		// The loading dialog is dismissed on every outcome. On success, the coordinates are stored
		// as "lon,lat", so longitude 116.4 and latitude 39.9 give "116.4,39.9". A null result, a
		// failed status or any exception shows a toast instead, and no search is run.
		if (locationLoadingDialog != null && locationLoadingDialog.isShowing()) {
			locationLoadingDialog.dismiss();
		}
		try {
			if (result != null && result.isStatus()) {
				String lon = String.valueOf(result.getLongitude());
				String lat = String.valueOf(result.getLatitude());
				distanceSpinner.setLonLat(lon + "," + lat);
				JLog.d("就近拜访经纬度" + lon + "," + lat);
				// lonLat is now set, so this search skips locating and builds the parameters.
				search();
			}else {
				Toast.makeText(context, setString(R.string.nearby_visit_06), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			JLog.e(e);
			Toast.makeText(context, setString(R.string.nearby_visit_06), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void startToSearch() {
	}

	@Override
	public void onMultiSearch() {
	}

	private String setString(int stringId) {
		return context.getResources().getString(stringId);
	}

}
