/*
 * Shows attendance search results as an expandable list, with one group per Attendance record and
 * up to two child rows for its clock-in and clock-out details. It builds the search URL and its
 * parameters from a stored "replenish" string, parses each response into Attendance records, and
 * either replaces dataList or appends to it before signalling mHandler. Paging uses a footer
 * button that repeats the request with "page" set to the last record's in time. The footer is
 * removed when fewer than 20 records are loaded.
 */
package com.privaria.zuimei.attendance;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Attendance;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.list.activity.AbsSearchListActivity;
import com.privaria.zuimei.list.activity.ShowImageActivity;
import com.privaria.zuimei.parser.AttendanceParse;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;

import gcg.org.debug.JLog;

import java.util.HashMap;
import java.util.List;

public class AttendanceListActivity extends AbsSearchListActivity {
	/**
	 * Footer added by addPaging and removed in afterSuccessParse when the list holds fewer than 20
	 * records.
	 */
	private View loadMoreView = null;
	private TextView loadMoreButton = null;

    @Override
    protected int getLayoutId() {
        return R.layout.attendance_list;
    }

	@Override
	protected void init() {
		super.init();
		// Runs after the base initialisation because addPaging attaches its footer to elv_search.
		addPaging();
	}

	/**
	 * 解析数据
	 * 
	 * @param jsonData
	 * @return 返回的模型结果
	 */
	protected List getDataListOnThread(String jsonData) throws Exception{
		List<Attendance> attendanceList = new AttendanceParse().parseAttendance(jsonData);
		// The parser's result may be null or empty; it is logged only when it holds records and is
		// returned either way.
		if (attendanceList != null && attendanceList.size() > 0) {
			JLog.d(TAG, "数据返回成功,刷新列表,共返回==>" + attendanceList.size()
					+ "<==条数据");
		}
		return attendanceList;
	}
	
	/**
	 * 获取url
	 * 
	 * @return 考勤搜索的url
	 */
	protected String getSearchUrl() {
		return UrlInfo.getUrlSearcheAttendance(this);
	}
	
	@Override
	protected void initTitle(List<Func> viewCoum, LinearLayout ll_title) {
		
	}

	/**
	 * 发起网络请求的参数
	 * 
	 * @return 参数列表
	 */
	protected HashMap<String, String> getSearchParams() {
		HashMap<String, String> searchParams = new HashMap<String, String>();
		// The stored string holds entries separated by "$@@". TextUtils.split treats its pattern
		// as a regex, so the "$" is escaped. Each entry has the form "code,value", and a limit of
		// 2 keeps any later commas in the value. For example, "-5,42$@@-4,7" gives userId=42 and
		// roleId=7.
		String searchReplenishStr = SharedPreferencesUtil.getInstance(this).getReplenish();
		if (!TextUtils.isEmpty(searchReplenishStr)) {
			//解析补充搜索条件
			String[] searchReplenishList = TextUtils.split(searchReplenishStr,"\\$@@");
			for (String searchParamsStr : searchReplenishList) {
				// Entries without a comma are skipped and unknown codes are ignored. A code that
				// is not numeric makes Integer.valueOf throw.
				if(searchParamsStr.contains(",")){
					String [] searchParamsStrSplit = searchParamsStr.split(",",2);
					switch (Integer.valueOf(searchParamsStrSplit[0])) {
					case -6:// 日期
						// The date value has the form "start~@@end". Each half is passed through
						// DateUtil.dateZeroize before it is sent as startTime or endTime.
						searchParams.put("startTime", DateUtil.dateZeroize(searchParamsStrSplit[1].split("~@@")[0]));
						searchParams.put("endTime", DateUtil.dateZeroize(searchParamsStrSplit[1].split("~@@")[1]));
						break;
					case -5:// 用户
						searchParams.put("userId", searchParamsStrSplit[1]);
						break;
					case -4:// 角色
						searchParams.put("roleId", searchParamsStrSplit[1]);
						break;
					}
				}
			}
		}
		return searchParams;
	}
	/**
	 * A record with no in time has 0 children, one with only an in time has 1, and one with both
	 * times has 2. A record with an out time but no in time therefore has no children.
	 */
	protected int getCurChildrenCount(int groupPosition) {
		Attendance attendance = (Attendance) dataList.get(groupPosition);
		if (attendance != null && !TextUtils.isEmpty(attendance.getInTime())) {
			return !TextUtils.isEmpty(attendance.getOutTime())?2:1;
		}
		return 0;
	}

	protected View getCurGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		Attendance attendance = (Attendance) dataList.get(groupPosition);
		ExpendGroupViewHolder groupHolder;
		// Holder pattern: views are looked up once per inflated row and taken from the tag when
		// the row is recycled.
		if (convertView == null) {
			convertView = View.inflate(this, R.layout.attendance_list_item,
					null);
			groupHolder = new ExpendGroupViewHolder();
			groupHolder.iv_isExpend = (ImageView) convertView
					.findViewById(R.id.iv_attendance_item_isExpanded);
			groupHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_attendance_item_user);
			groupHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_attendance_item_date);
			groupHolder.ll_color = (LinearLayout) convertView
					.findViewById(R.id.ll_attendance_item_color);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ExpendGroupViewHolder) convertView.getTag();
		}

		groupHolder.tv_name.setText(attendance.getUserName());
		groupHolder.tv_date.setText(attendance.getCreateTime());
		
		// Expanded groups are blue with white text. Collapsed groups have black text on a
		// background chosen from the times: normal when both are set, yellow when only the in time
		// is set, red when there is no in time.
		if (isExpanded){
			groupHolder.iv_isExpend
					.setImageResource(R.drawable.att_cut);
			groupHolder.tv_name.setTextColor(Color.WHITE);
			groupHolder.tv_date.setTextColor(Color.WHITE);
			groupHolder.ll_color.setBackgroundResource(R.color.att_bg_color_blue);
		}else {
			groupHolder.iv_isExpend
					.setImageResource(R.drawable.att_puls);
			groupHolder.tv_name.setTextColor(Color.BLACK);
			groupHolder.tv_date.setTextColor(Color.BLACK);
			if (!TextUtils.isEmpty(attendance.getInTime())) {
				if (!TextUtils.isEmpty(attendance.getOutTime())) {
					groupHolder.ll_color.setBackgroundResource(R.color.att_bg_color_normal);
				}else {
					groupHolder.ll_color.setBackgroundResource(R.color.att_bg_color_yellow);
				}
			}else {
				groupHolder.ll_color.setBackgroundResource(R.color.att_bg_color_red);
			}
		}

		return convertView;
	}

	private final class ExpendGroupViewHolder {
		ImageView iv_isExpend;
		TextView tv_name;
		TextView tv_date;
		LinearLayout ll_color;
	}

	protected View getCurChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Inflated on every call without reuse. Each detail row is made visible only when its
		// matching value is non-empty.
		View view = View.inflate(this,
				R.layout.attendance_list_item_children, null);
		TextView tv_state = (TextView) view
				.findViewById(R.id.tv_attendance_item_children_state);
		TextView tv_time = (TextView) view
				.findViewById(R.id.tv_attendance_item_children_time);
		TextView tv_des = (TextView) view
				.findViewById(R.id.tv_attendance_item_children_des);
		LinearLayout ll_des = (LinearLayout) view
				.findViewById(R.id.ll_attendance_item_children_des);
		TextView tv_image = (TextView) view
				.findViewById(R.id.tv_attendance_item_children_image);
		LinearLayout ll_image = (LinearLayout) view
				.findViewById(R.id.ll_attendance_item_children_image);
		TextView tv_loc = (TextView) view
				.findViewById(R.id.tv_attendance_item_children_location);
		LinearLayout ll_loc = (LinearLayout) view
				.findViewById(R.id.ll_attendance_item_children_location);
		TextView tv_lon = (TextView) view
				.findViewById(R.id.tv_attendance_item_children_lon);
		LinearLayout ll_lon = (LinearLayout) view
				.findViewById(R.id.ll_attendance_item_children_lon);
		TextView tv_lat = (TextView) view
				.findViewById(R.id.tv_attendance_item_children_lat);
		LinearLayout ll_lat = (LinearLayout) view
				.findViewById(R.id.ll_attendance_item_children_lat);
		TextView tv_type = (TextView) view
				.findViewById(R.id.tv_attendance_item_children_gisType);
		LinearLayout ll_type = (LinearLayout) view
				.findViewById(R.id.ll_attendance_item_children_gisType);

		Attendance attendance = (Attendance) dataList.get(groupPosition);

		String att_state = null;
		String att_time = null;
		String att_des = null;
		String att_loc = null;
		String att_lon = null;
		String att_lat = null;
		String att_type = null;
		String att_image_url = null;

		// Child 0 reads the in fields and child 1 the out fields, which matches the count of at
		// most 2 from getCurChildrenCount.
		if (childPosition == 0) {
			att_state = PublicUtils.getResourceString(this,R.string.s_work) + "  :  ";
			att_time = attendance.getInTime();
			if (!TextUtils.isEmpty(attendance.getInComment())) {
				att_des = attendance.getInComment();
				ll_des.setVisibility(ll_des.VISIBLE);
			}
			if (!TextUtils.isEmpty(attendance.getInAddress())) {
				att_loc = attendance.getInAddress();
				ll_loc.setVisibility(ll_loc.VISIBLE);
			}
			if (!TextUtils.isEmpty(attendance.getInLon())) {
				att_lon = attendance.getInLon();
				ll_lon.setVisibility(ll_lon.VISIBLE);
			}
			if (!TextUtils.isEmpty(attendance.getInLat())) {
				att_lat = attendance.getInLat();
				ll_lat.setVisibility(ll_lat.VISIBLE);
			}
			if (!TextUtils.isEmpty(attendance.getInGisType())) {
				att_type = attendance.getInGisType();
				ll_type.setVisibility(ll_type.VISIBLE);
			}
			if (!TextUtils.isEmpty(attendance.getInImage())) {
				att_image_url = attendance.getInImage();
				ll_image.setVisibility(ll_image.VISIBLE);
			}

		} else if (childPosition == 1) {
			att_state = PublicUtils.getResourceString(this,R.string.e_work) + "  :  ";
			att_time = attendance.getOutTime();
			if (!TextUtils.isEmpty(attendance.getOutComment())) {
				att_des = attendance.getOutComment();
				ll_des.setVisibility(ll_des.VISIBLE);
			}
			if (!TextUtils.isEmpty(attendance.getOutAddress())) {
				att_loc = attendance.getOutAddress();
				ll_loc.setVisibility(ll_loc.VISIBLE);
			}
			if (!TextUtils.isEmpty(attendance.getOutLon())) {
				att_lon = attendance.getOutLon();
				ll_lon.setVisibility(ll_lon.VISIBLE);
			}
			if (!TextUtils.isEmpty(attendance.getOutLat())) {
				att_lat = attendance.getOutLat();
				ll_lat.setVisibility(ll_lat.VISIBLE);
			}
			if (!TextUtils.isEmpty(attendance.getOutGisType())) {
				att_type = attendance.getOutGisType();
				ll_type.setVisibility(ll_type.VISIBLE);
			}
			if (!TextUtils.isEmpty(attendance.getOutImage())) {
				att_image_url = attendance.getOutImage();
				ll_image.setVisibility(ll_image.VISIBLE);
			}
		}
		tv_state.setText(att_state);
		tv_time.setText(att_time);
		tv_des.setText(att_des);
		tv_loc.setText(att_loc);
		tv_lon.setText(att_lon);
		tv_lat.setText(att_lat);
		// Converts the GIS type code to a localized label before display.
		tv_type.setText(getTypeValue(att_type));
		tv_image.getPaint().setUnderlineText(true);
		// The image URL is stored as the view's tag, and the click listener reads it back from the
		// clicked view.
		tv_image.setTag(att_image_url);
		
		// att_state ends in "  :  " (five characters), and dropping the last four leaves the label
		// plus one space. For example, "Sign in  :  " (12 characters) becomes "Sign in " (8), so
		// the name is createTime + " - " + "Sign in ".
		final String imageName = attendance.getCreateTime() + " - " + att_state.substring(0, att_state.length()-4);
		tv_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AttendanceListActivity.this,
						ShowImageActivity.class);
				intent.putExtra("imageUrl", (String) v.getTag());
				intent.putExtra("imageName", imageName);
				startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * 用本地化key替换web传递过来的type
	 * @param att_type
	 * @return 本地化后的定位类型
	 */
	private String getTypeValue(String att_type) {
		// Only the exact string "1" selects loation_type. Any other value, including null, selects
		// loation_type1.
		if ("1".equals(att_type)){
			return PublicUtils.getResourceString(this,R.string.loation_type);
		}else {
			return PublicUtils.getResourceString(this,R.string.loation_type1);
		}
	}

	/**
	 * Uses the last loaded record's in time as the paging key. With no data yet, no "page" entry
	 * is added, so the first request is unpaged.
	 */
	protected void setPageParams(HashMap<String, String> params) {
		if (dataList == null || dataList.isEmpty()) {
			return;
		}
		Attendance attendance = (Attendance) dataList.get(dataList.size()-1);
		params.put("page",attendance.getInTime() );
		JLog.d(TAG, "page=" + attendance.getInTime() );
	}

	public void addPaging() {

		//添加点击加载更多按钮
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreButton = (TextView) loadMoreView
				.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled and relabelled while the request runs, which prevents a second request
				// from a repeated tap. dismissLoadDialog re-enables it.
				loadMoreButton.setClickable(false);
				loadMoreButton.setText(PublicUtils.getResourceString(AttendanceListActivity.this, R.string.init));
				netWorkInThread();
			}
		});
		elv_search.addFooterView(loadMoreView);

	}
	
	public void dismissLoadDialog(){
		super.dismissLoadDialog();
		// loadMoreButton is null until addPaging has run.
		if (null != loadMoreButton) {
			loadMoreButton.setClickable(true);
			loadMoreButton.setText(PublicUtils.getResourceString(this, R.string.check_more));
		}
	}
	
	/**
	 * The first response replaces dataList, even when it is null or empty. Later responses are
	 * appended, and an empty later response sends MSG_NO_MORE instead of refreshing.
	 */
	protected void doInbackGroundInThread(String result) throws Exception{
		List list = getDataListOnThread(result);
		if(dataList == null || dataList.isEmpty()){
			this.dataList = list;
			mHandler.sendEmptyMessage(MSG_REFRESH);
		}else{
			if(list == null || list.isEmpty()){
				mHandler.sendEmptyMessage(MSG_NO_MORE);
			}else{
				dataList.addAll(list);
				mHandler.sendEmptyMessage(MSG_REFRESH);
			}
		}
	}

	
	//如果总数不到20条数据，隐藏加载更多按钮
	protected void afterSuccessParse() {
		// The size is the running total across pages. A first page of 15 records removes the
		// footer, while a first page of 20 keeps it for another load.
		if(dataList == null || dataList.isEmpty() || dataList.size() < 20){
			elv_search.removeFooterView(loadMoreView);
		}
		super.afterSuccessParse();
	}
	
}
