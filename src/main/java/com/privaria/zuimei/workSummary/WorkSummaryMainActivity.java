/*
 * Shows a monthly calendar of work plans and summaries, either for the signed-in user or for a
 * user picked from a searchable drop-down built from the local org-user table. Every change of day
 * or user, and every reload, goes through initWorkInfo. It wipes three local plan tables and the
 * views, then posts a plan query for the selected month. In that query's finish callback it looks
 * up the plan id for selectDate, and a non-zero id builds the plan rows and then requests the
 * summary for that day. The summary reply puts a red point on the calendar cells in viewsDay that
 * have entries and fills the summary and assessment areas; userId, selectDate, planId and
 * searchDialog are shared across these steps.
 */
package com.privaria.zuimei.workSummary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.application.SoftApplication;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.bo.OrgUser;
import com.privaria.zuimei.database.OrgUserDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.ToastUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.DropDown;
import com.privaria.zuimei.widget.ToastOrder;
import com.privaria.zuimei.workSummary.bo.SummaryAssess;
import com.privaria.zuimei.workSummary.bo.WorkSummaryModle;
import com.privaria.zuimei.workSummary.view.CaledarAdapter;
import com.privaria.zuimei.workSummary.view.CalendarBean;
import com.privaria.zuimei.workSummary.view.CalendarDateView;
import com.privaria.zuimei.workSummary.view.CalendarLayout;
import com.privaria.zuimei.workSummary.view.CalendarView;
import com.privaria.zuimei.workSummary.view.SummaryAssessItemView;
import com.privaria.zuimei.workSummary.view.SummaryContentView;
import com.privaria.zuimei.workplan.CreateNewPlanItem;
import com.privaria.zuimei.workplan.WorkPlanUtils;
import com.privaria.zuimei.workplan.bo.WorkPlanModle;
import com.privaria.zuimei.workplan.db.AssessDB;
import com.privaria.zuimei.workplan.db.PlanDataDB;
import com.privaria.zuimei.workplan.db.WorkPlanModleDB;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkSummaryMainActivity extends Activity implements
		View.OnClickListener, DropDown.OnFuzzyQueryListener {
	private ImageView workSummaryBack;
	private LinearLayout workPlanLayout;
	private LinearLayout workSummaryLayout;
	private DropDown workSummaryMine;
	private String userId; // 用户id
	/**
	 * Plan id for selectDate, read from PlanDataDB after the plan query; used for the plan row
	 * lookup and handed to the summary content view.
	 */
	private int planId;

	private Button workSummaryDate;
	/**
	 * Held as yyyy-MM-dd; the date button and the plan query use only the part before the last
	 * dash, while the summary query sends the full day.
	 */
	private String selectDate = "";// 日期String
	private CalendarDateView mCalendarDateView;
	private ScrollView sv;

	private LinearLayout summaryWeekTitle;// 周日一二三四五六布局
	private TextView tvToLeft;// 点击更改的左箭头
	private TextView tvToRight;// 点击更改的右箭头
	private LinearLayout workSummaryAccessLayout;// 考核总结父控件
	private TextView worksummaryAccessTitle;// 考核总结开始头部

	private CalendarLayout worksummaryCalendarlayout;
	private TextView worksummarytitle;
	private TextView workPlantitle;
	/**
	 * Calendar cell views bound so far by the adapter, each tagged with its yyyy-MM-dd day;
	 * parseDayList and clearViewPoint walk this list to show or hide the red points.
	 */
	List<View> viewsDay = new ArrayList<View>();

	/**
	 * One progress dialog spans the plan request and the summary request that follows it; a
	 * still-showing one is dismissed before a new one is created.
	 */
	private MyProgressDialog searchDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_summary_main);
		initView();
	}

	private void initView() {
		selectDate = DateUtil.getCurDate();// 初始化日期数据
		sv = (ScrollView) findViewById(R.id.list);
		// Asks the scroll view's parent not to intercept touch events, so gestures inside the
		// scroll area reach the scroll view.
		sv.getParent().requestDisallowInterceptTouchEvent(true);
		// Starts with the signed-in user's own id, so the first load shows the user's own plan and
		// summary.
		userId = String
				.valueOf(SharedPreferencesUtil.getInstance(this).getUserId());
		workSummaryDate = (Button) findViewById(R.id.work_summary_date);
		// Cuts the day off, so yyyy-MM-dd is shown as yyyy-MM.
		workSummaryDate.setText(selectDate.substring(0,
				selectDate.lastIndexOf("-")));
		workSummaryMine = (DropDown) findViewById(R.id.work_summary_mine);
		workSummaryBack = (ImageView) findViewById(R.id.worksummary_back);
		workPlanLayout = (LinearLayout) findViewById(R.id.work_plan_layout);
		workSummaryLayout = (LinearLayout) findViewById(R.id.work_summary_layout);
		mCalendarDateView = (CalendarDateView) findViewById(R.id.calendarDateView);
		summaryWeekTitle = (LinearLayout) findViewById(R.id.work_summary_weektitle);

		workSummaryAccessLayout = (LinearLayout) findViewById(R.id.work_summaryaccess_layout);
		worksummaryAccessTitle = (TextView) findViewById(R.id.worksummary_accesstitle);
		worksummaryCalendarlayout = (CalendarLayout) findViewById(R.id.worksummary_calendarlayout);
		worksummarytitle = (TextView) findViewById(R.id.worksummary_summarytitle);
		workPlantitle = (TextView) findViewById(R.id.worksummary_plantitle);

		tvToLeft = (TextView) findViewById(R.id.work_summary_left);
		tvToRight = (TextView) findViewById(R.id.work_summary_right);
		workSummaryMine.setOnFuzzyQueryListener(this);
		workSummaryMine.setOnResultListener(resultListener);
		tvToLeft.setOnClickListener(this);
		tvToRight.setOnClickListener(this);
		workSummaryBack.setOnClickListener(this);
		// The week-day header row is hidden at first and shown only while the calendar layout is
		// open; the listener below toggles it on open and fold.
		summaryWeekTitle.setVisibility(View.GONE);
		worksummaryCalendarlayout
				.setOpenChangeListener(new CalendarLayout.OnOpenChangeListener() {

					@Override
					public void onOpen() {
						summaryWeekTitle.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFlod() {
						summaryWeekTitle.setVisibility(View.GONE);
					}

				});
		mCalendarDateView.setAdapter(new CaledarAdapter() {

			@Override
			public View getView(View convertView, ViewGroup parentView,
					CalendarBean bean) {
				// Reuses a recycled cell when one is given, and inflates the day cell layout only
				// when none is.
				if (convertView == null) {
					convertView = LayoutInflater.from(
							parentView.getContext()).inflate(
							R.layout.item_xiaomi, null);
				}
				// Pads month and day to two digits so the tag matches the yyyy-MM-dd strings of
				// the summary reply, e.g. month 3 and day 7 give 03 and 07.
				String month1;
				if (bean.moth < 10) {
					month1 = "0" + bean.moth;
				} else {
					month1 = bean.moth + "";
				}
				String day1;
				if (bean.day < 10) {
					day1 = "0" + bean.day;
				} else {
					day1 = bean.day + "";
				}
				String tag1 = bean.year + "-" + month1 + "-" + day1;

				ImageView ivPoint = (ImageView) convertView
						.findViewById(R.id.data_red_point);
				// The point is hidden on every bind and only a later parseDayList call shows it
				// again, so a recycled cell never keeps the point of its previous day.
				ivPoint.setVisibility(View.INVISIBLE);

				convertView.setTag(tag1);

				// Removing before adding keeps each cell in viewsDay only once, moved to the end,
				// even when the adapter rebinds the same view.
				if (viewsDay.contains(convertView)) {
					viewsDay.remove(convertView);
				}

				viewsDay.add(convertView);
				TextView text = (TextView) convertView.findViewById(R.id.text);
				text.setText(bean.day + "");
				// Cells with a non-zero mothFlag get grey text; all others get white text.
				if (bean.mothFlag != 0) {
					text.setTextColor(0xff9299a1);
				} else {
					text.setTextColor(Color.WHITE);
				}
				return convertView;
			}
		});
		mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			// Builds the same padded yyyy-MM-dd form as the adapter tags, stores it as selectDate,
			// shows its month on the button and reloads everything for the tapped day.
			@Override
			public void onItemClick(View view, int postion, CalendarBean bean) {

				String rYear = bean.year + "";
				String rMonth = "";
				if (bean.moth < 10) {
					rMonth = "0" + bean.moth;
				} else {
					rMonth = bean.moth + "";
				}
				String rDay = "";
				if (bean.day < 10) {
					rDay = "0" + bean.day;
				} else {
					rDay = bean.day + "";
				}

				selectDate = rYear + "-" + rMonth + "-" + rDay;
				workSummaryDate.setText(rYear + "-" + rMonth);
				initWorkInfo();
			}
		}
				);
		// The user list is loaded before the first initWorkInfo so that the drop-down can select
		// the entry matching the own id.
		initUserData(null);
		initWorkInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.worksummary_back:// 返回
			finish();
			break;
		// The arrows move the calendar one page back or forward; changing the page does not by
		// itself reload any data.
		case R.id.work_summary_left:
			mCalendarDateView.setCurrentItem(mCalendarDateView
			.getCurrentItem() - 1);
			break;
		case R.id.work_summary_right:
			mCalendarDateView.setCurrentItem(mCalendarDateView
					.getCurrentItem() + 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Drop-down source entries, rebuilt on every fuzzy text change.
	 */
	private List<Dictionary> srcList = new ArrayList<Dictionary>();
	/**
	 * Handles a pick in the drop-down. Only the first result is used, and a null or empty result
	 * is ignored. The picked entry's id becomes userId, unless its label equals the my_summary
	 * string, in which case the stored own user id is used instead. The page then reloads for that
	 * user.
	 */
	private DropDown.OnResultListener resultListener = new DropDown.OnResultListener() {
		@Override
		public void onResult(List<Dictionary> result) {
			if (result == null || result.isEmpty())
				return;
			Dictionary dic = result.get(0);
			userId = dic.getDid().trim();
			String ctrlcol = dic.getCtrlCol();
			String myId = PublicUtils.getResourceString(
					WorkSummaryMainActivity.this, R.string.my_summary).trim();
			if (ctrlcol.equals(myId)) {
				userId = SharedPreferencesUtil.getInstance(
						WorkSummaryMainActivity.this).getUserId()
						+ "";
			}
			initWorkInfo();
		}
	};

	/**
	 * Rebuilds the drop-down list from the local user table, filtered by the fuzzy text when it is
	 * not null, and reselects the entry for the current userId.
	 */
	private void initUserData(String fuzzy) {
		srcList = workPlanUserData(this, fuzzy);
		workSummaryMine.setSrcDictList(srcList);
		initStoreSelect(srcList);
	}

	/**
	 * Selects the first entry whose id equals userId; with an empty userId, an empty list or no
	 * match, the selection is left as it was.
	 */
	private void initStoreSelect(List<Dictionary> srcList) {
		if (TextUtils.isEmpty(userId) || srcList.size() <= 0) {
			return;
		}
		for (int i = 0; i < srcList.size(); i++) {
			Dictionary dic = srcList.get(i);
			if (userId.equals(dic.getDid())) {
				workSummaryMine.setSelected(dic);
				break;
			}
		}
	}

	/**
	 * Reads the work plan permission, stored as a level optionally followed by a pipe and an org
	 * id. For example "2|15" gives auth 2 and authOrgId "15", while "2" gives auth 2 and no org
	 * id. An empty setting passes both as null, and a non-numeric level makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public List<Dictionary> workPlanUserData(Context context, String fuzzy) {
		SharedPreferencesUtil sputil = SharedPreferencesUtil
				.getInstance(context.getApplicationContext());
		String attendAuth = sputil.getWorkPlanAuth();
		Integer auth = null;
		String authOrgId = null;
		if (!TextUtils.isEmpty(attendAuth)) {
			String[] arr = attendAuth.split("\\|");
			auth = Integer.valueOf(arr[0]);
			if (arr.length == 2) {
				authOrgId = arr[1];
			}
		}

		OrgUserDB orgUserDB = new OrgUserDB(context);
		List<OrgUser> list = orgUserDB.findOrgUserListByAuth(auth, authOrgId,
				fuzzy, null);
		return setDataSrcListForOrgUser(list);
	}

	/**
	 * Turns users into drop-down entries whose id is the user id as text. The signed-in user is
	 * labelled with the my_summary string and inserted at index 0, so that entry heads the list.
	 * Every other user keeps the database order and is labelled with the user name. A null or
	 * empty list yields an empty list.
	 */
	private List<Dictionary> setDataSrcListForOrgUser(List<OrgUser> orgUserList) {
		List<Dictionary> dataSrcList = new ArrayList<Dictionary>();
		if (null == orgUserList || orgUserList.isEmpty()) {
			return dataSrcList;
		}
		for (int i = 0; i < orgUserList.size(); i++) {
			OrgUser orgUser = orgUserList.get(i);
			Dictionary dic = new Dictionary();
			dic.setDid(orgUser.getUserId() + "");
			if (orgUser.getUserId().equals(
					SharedPreferencesUtil.getInstance(WorkSummaryMainActivity.this).getUserId())) {// 我的总结
				dic.setCtrlCol(PublicUtils.getResourceString(
						SoftApplication.context, R.string.my_summary));
				dataSrcList.add(0, dic);
			}else{
				dic.setCtrlCol(orgUser.getUserName());	
				dataSrcList.add(dic);
			}			
		}
		return dataSrcList;
	}

	/**
	 * Resets the local tables, the red points and all three content areas before querying, so
	 * nothing from the previous user or day stays on screen.
	 */
	private void initWorkInfo() {
		clearDatabaseData();
		clearViewPoint();
		workPlanLayout.removeAllViews();
		workSummaryLayout.removeAllViews();
		workSummaryAccessLayout.removeAllViews();
		workPlantitle.setVisibility(View.GONE);
		worksummarytitle.setVisibility(View.GONE);
		worksummaryAccessTitle.setVisibility(View.GONE);

		// Dismisses a dialog still showing from an earlier, unfinished load before the reference
		// is replaced.
		if (searchDialog != null && searchDialog.isShowing()) {
			searchDialog.dismiss();
		}
		searchDialog = new MyProgressDialog(this, R.style.CustomProgressDialog,
				PublicUtils.getResourceString(SoftApplication.context,
						R.string.init));
		String url = UrlInfo.queryWorkPlan(this);
		RequestParams param = searchWorkPlanParams();
		GcgHttpClient.getInstance(getApplicationContext()).post(url, param,
				new HttpResponseListener() {
					@Override
					public void onStart() {
						// The dialog is created above but shown only when the request starts.
						searchDialog.show();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject obj = new JSONObject(content);
							// Any resultcode other than 0000 is turned into an exception, so it
							// ends in the same error toast as malformed JSON.
							String resultCode = obj.getString("resultcode");
							if (!("0000").equals(resultCode)) {
								throw new Exception();
							}
							WorkPlanUtils util = new WorkPlanUtils(
									WorkSummaryMainActivity.this);

							// Each of the three arrays is handed to its parser only when present
							// and valid; the plan id for selectDate is then read back from
							// PlanDataDB.
							if (PublicUtils.isValid(obj, "planData")) {
								JSONArray arrayPlan = obj
										.optJSONArray("planData");
								util.parsePlanDataList(arrayPlan);
							}
							if (PublicUtils.isValid(obj, "detail")) {
								JSONArray arrayDetail = obj
										.optJSONArray("detail");
								util.parsePlanModleList(arrayDetail);
							}
							if (PublicUtils.isValid(obj, "assess")) {
								JSONArray arrayAssess = obj
										.optJSONArray("assess");
								util.parseAssessList(arrayAssess);
							}
							PlanDataDB planDataDB = new PlanDataDB(
									WorkSummaryMainActivity.this);
							// 按所选日期取出计划id
							planId = planDataDB
									.getWorkPlanIdByStartDate(selectDate);
						} catch (Exception e) {
							e.printStackTrace();
							ToastOrder
									.makeText(
											getApplicationContext(),
											PublicUtils
													.getResourceString(
															SoftApplication.context,
															R.string.ERROR_DATA),
											Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						JLog.d("view", "onFailure:" + content);
						ToastOrder
								.makeText(
										getApplicationContext(),
										PublicUtils
												.getResourceString(
														SoftApplication.context,
														R.string.retry_net_exception),
										Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						// The plan id is looked up again here, and this value, not the one from
						// onSuccess, decides what happens next; it reflects whatever PlanDataDB
						// holds when the callback runs.
						PlanDataDB planDataDB = new PlanDataDB(
								WorkSummaryMainActivity.this);
						// 按所选日期取出计划id
						int pl_id = planDataDB
								.getWorkPlanIdByStartDate(selectDate);
						// The test holds only when pl_id is exactly 0: the dialog closes, a
						// no-data toast appears and no summary is requested. Any other value,
						// negative ones included, is stored as planId and the page is built.
						if (pl_id <= 0 && pl_id >= 0) {
							if (searchDialog != null && searchDialog.isShowing()) {
								searchDialog.dismiss();
							}
							Toast.makeText(WorkSummaryMainActivity.this,
									PublicUtils.getResourceString(
											SoftApplication.context,
											R.string.search_no_data),
									Toast.LENGTH_SHORT).show();
						} else {
							planId = pl_id;
							// Integer.parseInt needs userId to be numeric text; userId equals the
							// own id unless another user was picked in the drop-down.
							if (Integer.parseInt(userId) == SharedPreferencesUtil
									.getInstance(WorkSummaryMainActivity.this)
									.getUserId()) {
								initDataSelf();
							} else {
								initDataOther();
							}
						}
					}
				});
	}

	/**
	 * Adds one numbered plan row per plan of planId, numbered from 1 in list order. The plan title
	 * is shown only when there is at least one row. The summary for selectDate is then requested.
	 */
	private void initDataOther() {
		WorkPlanModleDB woDb = new WorkPlanModleDB(this);
		List<WorkPlanModle> list = woDb.checkPlansByPlanId(planId);
		if (list.size() > 0) {
			workPlantitle.setVisibility(View.VISIBLE);
		} else {
			workPlantitle.setVisibility(View.GONE);
		}
		for (int i = 0; i < list.size(); i++) {
			WorkPlanModle modle = list.get(i);
			modle.setPlanSort(i + 1);
			CreateNewPlanItem item = new CreateNewPlanItem(this);
			item.getTextNumber().setVisibility(View.VISIBLE);
			item.setSaveViewHidden(false);
			item.setItemId(System.currentTimeMillis());
			item.setAllSaveInfo(modle);
			workPlanLayout.addView(item.getView());
		}
		searChWorkSumInfo();
	}

	/**
	 * Used for the signed-in user's own page; builds the plan rows the same way as initDataOther
	 * and then requests the summary.
	 */
	private void initDataSelf() {
		WorkPlanModleDB woDb = new WorkPlanModleDB(this);
		List<WorkPlanModle> list = woDb.checkPlansByPlanId(planId);
		if (list.size() > 0) {
			workPlantitle.setVisibility(View.VISIBLE);
		} else {
			workPlantitle.setVisibility(View.GONE);
		}
		for (int i = 0; i < list.size(); i++) {
			WorkPlanModle modle = list.get(i);
			modle.setPlanSort(i + 1);
			CreateNewPlanItem item = new CreateNewPlanItem(this);
			item.getTextNumber().setVisibility(View.VISIBLE);
			item.setSaveViewHidden(false);
			item.setItemId(System.currentTimeMillis());
			item.setAllSaveInfo(modle);
			workPlanLayout.addView(item.getView());
		}
		searChWorkSumInfo();
	}

	/**
	 * Requests the summary of selectDate for userId with a GET. In a 0000 reply, the days in its
	 * list are marked on the calendar. A sumData object is copied into a WorkSummaryModle and a
	 * SummaryAssess and shown; a 0000 reply without it shows the no-data toast and the empty
	 * summary state.
	 */
	private void searChWorkSumInfo() {
		String url = UrlInfo.queryWorkSum(this);
		RequestParams para = searchWorkSumParams();
		GcgHttpClient.getInstance(this).get(url, para,
				new HttpResponseListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, String content) {

						try {
							JSONObject allObject = new JSONObject(content);
							String resultCode = allObject
									.getString("resultcode");
							if (resultCode.equals("0000")) {
								if (PublicUtils.isValid(allObject, "list")) {
									parseDayList(allObject);
								}

								if (PublicUtils.isValid(allObject, "sumData")) {
									JSONObject jsObject = allObject
											.getJSONObject("sumData");
									WorkSummaryModle summaryModle = new WorkSummaryModle();
									SummaryAssess sa = new SummaryAssess();
									// Only fields that are present and valid are copied. The audit
									// fields go to both objects, id goes only to the assessment,
									// and the plan, time, date, remarks and user fields go only to
									// the summary.
									if (PublicUtils.isValid(jsObject, "id")) {
										sa.setId(jsObject.getInt("id"));
									}
									if (PublicUtils.isValid(jsObject, "plan_id")) {
										summaryModle.setPlanId(jsObject
												.getString("plan_id"));
									}

									if (PublicUtils.isValid(jsObject, "sub_time")) {
										summaryModle.setSubTime(jsObject
												.getString("sub_time"));
									}

									if (PublicUtils.isValid(jsObject, "sum_date")) {
										summaryModle.setSumDate(jsObject
												.getString("sum_date"));
									}

									if (PublicUtils.isValid(jsObject, "sum_marks")) {
										summaryModle.setSumMarks(jsObject
												.getString("sum_marks"));
									}

									if (PublicUtils.isValid(jsObject, "user_code")) {
										summaryModle.setUserCode(jsObject
												.getString("user_code"));
									}

									if (PublicUtils.isValid(jsObject, "user_id")) {
										summaryModle.setUserId(jsObject
												.getString("user_id"));
									}

									if (PublicUtils.isValid(jsObject, "audit_user_name")) {
										summaryModle.setAuditUserName(jsObject
												.getString("audit_user_name"));
										sa.setAuditName(jsObject
												.getString("audit_user_name"));
									}

									if (PublicUtils.isValid(jsObject, "audit_type")) {
										summaryModle.setAuditType(jsObject
												.getString("audit_type"));
										sa.setAudit_type(jsObject
												.getString("audit_type"));
									}

									if (PublicUtils.isValid(jsObject, "audit_status")) {
										summaryModle.setAuditStatus(jsObject
												.getString("audit_status"));
										sa.setAudit_status(jsObject
												.getString("audit_status"));
									}

									if (PublicUtils.isValid(jsObject, "audit_marks")) {
										summaryModle.setAuditMarks(jsObject
												.getString("audit_marks"));
										sa.setAudit_marks(jsObject
												.getString("audit_marks"));
									}

									if (PublicUtils.isValid(jsObject, "isAduit")) {
										summaryModle.setIsAduit(jsObject
												.getString("isAduit"));
										sa.setIsAduit(jsObject
												.getString("isAduit"));
									}

									if (PublicUtils.isValid(jsObject,
											"attachment")) {// 附件
										JSONObject attachmentObj = jsObject
												.getJSONObject("attachment");
										Iterator iterator = attachmentObj
												.keys();
										// Every attachment key holds an object of file names
										// mapped to urls. The picture and recording lists collect
										// the files of all keys.
										List<String> picUrls = new ArrayList<String>();
										List<String> recUrls = new ArrayList<String>();
										while (iterator.hasNext()) {
											String key = iterator.next() + "";
											JSONObject obj = attachmentObj
													.optJSONObject(key);
											Iterator it = obj.keys();
											while (it.hasNext()) {
												String kt = it.next() + "";
												String url = (String) obj
														.get(kt);
												// Files are sorted by how their name ends: .jpg
												// names go to pictures, .3gp names to recordings,
												// and any other name is dropped.
												if (kt.endsWith(".jpg")) {
													picUrls.add(url);
												} else if (kt.endsWith(".3gp")) {
													recUrls.add(url);
												}
											}
										}
										summaryModle.setPicUrl(picUrls);
										summaryModle.setRecordUrl(recUrls);
									}

									loadSummaryUI(summaryModle, sa);
								} else {
									ToastUtil
											.showText(
													WorkSummaryMainActivity.this,
													PublicUtils
															.getResourceString(
																	SoftApplication.context,
																	R.string.search_no_data));
									loadSummaryUI(null, null);
								}
							} else {
								// A non-0000 reply only shows a toast; the plan rows built earlier
								// stay, and no summary view is added.
								ToastUtil
										.showText(
												WorkSummaryMainActivity.this,
												PublicUtils
														.getResourceString(
																SoftApplication.context,
																R.string.search_no_data));
							}
						} catch (JSONException e) {
							// A parse error is logged and toasted, and any views added before the
							// error stay.
							e.printStackTrace();
							JLog.writeErrorLog("工作总结数据解析异常",
									"WorkSummaryMainActivity");
							Toast.makeText(
									WorkSummaryMainActivity.this,
									PublicUtils
											.getResourceString(
													SoftApplication.context,
													R.string.data_parse_exception),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
						// The progress dialog is created and shown by the plan request in
						// initWorkInfo, and it is dismissed here when the summary request
						// ends, or earlier when no plan is found.
						if (searchDialog != null && searchDialog.isShowing()) {
							searchDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(
								WorkSummaryMainActivity.this,
								PublicUtils
										.getResourceString(
												SoftApplication.context,
												R.string.request_failure_checknet),
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Hides the red point on every known cell; cells without the point view are skipped.
	 */
	private void clearViewPoint() {
		for (View view : viewsDay) {
			ImageView ivPoint = (ImageView) view
					.findViewById(R.id.data_red_point);
			if (ivPoint != null) {
				ivPoint.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Each day string in list is compared with every cell tag, so the point shows on every bound
	 * cell carrying that tag, and a day with no bound cell is ignored. A JSON error ends the loop,
	 * and points already shown stay visible.
	 */
	private void parseDayList(JSONObject allObject) {
		JSONArray dayList;
		try {
			dayList = allObject.getJSONArray("list");
			for (int i = 0; i < dayList.length(); i++) {
				String aDay = dayList.getString(i);
				for (int j = 0; j < viewsDay.size(); j++) {
					View view = viewsDay.get(j);
					String tag = (String) view.getTag();
					if (aDay.equals(tag)) {
						ImageView ivPoint = (ImageView) view
								.findViewById(R.id.data_red_point);
						ivPoint.setVisibility(View.VISIBLE);
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a summary, the content view is always added, and the assessment area depends on who is
	 * viewing. The own user sees the assessment built from sa. For another user, isAduit 1 with
	 * audit status 0 gives an empty assessment form bound to the summary id, and a successful
	 * submit reloads the page. Other statuses, and isAduit 0, show sa, while any other isAduit
	 * value adds nothing. Without a summary, only the own user gets a content view, built with a
	 * null model.
	 */
	private void loadSummaryUI(WorkSummaryModle summaryModle,
			SummaryAssess sa) {
		if (summaryModle != null) {
			SummaryContentView suView = new SummaryContentView(this);
			suView.setSummaryModle(summaryModle);
			suView.setDate(selectDate);
			suView.setPlanId(planId);
			workSummaryLayout.addView(suView.getView());

			String localUserId = SharedPreferencesUtil
					.getInstance(WorkSummaryMainActivity.this).getUserId()
					+ "";
			if (userId.equals(localUserId)) {
				SummaryAssessItemView assess = new SummaryAssessItemView(this);
				assess.initData(sa);
				workSummaryAccessLayout.addView(assess.getView());
			} else if (summaryModle.getIsAduit().equals("1")) {
				if (summaryModle.getAuditStatus().equals("0")) {
					SummaryAssessItemView assess = new SummaryAssessItemView(
							this);
					assess.setWorkId(sa.getId());
					assess.initData(null);
					assess.setAssessSubmitListener(new SummaryAssessItemView.AssessSubmitSucessListener() {

						@Override
						public void onSubmitSucess() {
							initWorkInfo();
						}

					});
					workSummaryAccessLayout.addView(assess.getView());
				} else {
					SummaryAssessItemView assess = new SummaryAssessItemView(
							this);
					assess.initData(sa);
					workSummaryAccessLayout.addView(assess.getView());
				}
			} else if (summaryModle.getIsAduit().equals("0")) {
				SummaryAssessItemView assess = new SummaryAssessItemView(this);
				assess.initData(sa);
				workSummaryAccessLayout.addView(assess.getView());
			}
		} else {
			String localUserId = SharedPreferencesUtil
					.getInstance(WorkSummaryMainActivity.this).getUserId()
					+ "";
			if (userId.equals(localUserId)) {
				SummaryContentView suView = new SummaryContentView(this);
				suView.setSummaryModle(summaryModle);
				suView.setDate(selectDate);
				suView.setPlanId(planId);
				workSummaryLayout.addView(suView.getView());
			}

		}
	}

	/**
	 * Empties the local plan, plan data and assessment tables; this runs before each load and
	 * again when the activity is destroyed.
	 */
	private void clearDatabaseData() {
		WorkPlanModleDB modleDb = new WorkPlanModleDB(this);
		modleDb.clearWorkPlan();
		PlanDataDB planDb = new PlanDataDB(this);
		planDb.clearPlanDataList();
		AssessDB aDb = new AssessDB(this);
		aDb.clearAssess();
	}

	/**
	 * 请求数据的参数
	 */
	private RequestParams searchWorkPlanParams() {
		// Sends userId, type 1 and the yyyy-MM part of selectDate as fromTime, so the plan query
		// is keyed by month while the plan id is then picked by the full day.
		RequestParams param = new RequestParams();
		param.put("phoneno", PublicUtils.receivePhoneNO(getApplicationContext()));
		param.put("userId", userId);
		param.put("type", 1);
		param.put("fromTime", selectDate.substring(0,
				selectDate.lastIndexOf("-")));
		return param;
	}

	/**
	 * Falls back to the signed-in user's id when userId is empty and writes it back to the field;
	 * fromTime carries the full yyyy-MM-dd day.
	 */
	private RequestParams searchWorkSumParams() {
		if (TextUtils.isEmpty(userId)) {
			userId = SharedPreferencesUtil.getInstance(
					WorkSummaryMainActivity.this).getUserId()
					+ "";
		}
		RequestParams param = new RequestParams();
		param.put("phoneno", PublicUtils.receivePhoneNO(getApplicationContext()));
		param.put("userId", userId);
		param.put("fromTime", selectDate);
		param.put("test", "gcg");
		return param;
	}

	/**
	 * Each text change in the drop-down reruns the local user query with the typed text as the
	 * filter.
	 */
	@Override
	public void onTextChanged(CharSequence s) {
		initUserData(s.toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The local plan tables are emptied when the activity is destroyed.
		clearDatabaseData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from a started activity triggers a reload; all other results are
		// ignored.
		switch (resultCode) {
		case 1:
			initWorkInfo();
			break;

		default:
			break;
		}
	}
}
