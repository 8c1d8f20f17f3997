/*
 * Shows one day, week or month work plan, with its plan items and assessments, loaded from local
 * database tables and refreshed from the server. onCreate reads dateType, planId and userId from
 * the intent and marks dated plans on the date selector. It then builds either an editable screen
 * for the plan's owner (initDataSelf) or a read-only screen with an assessment form for other
 * users (initDataOther). Choosing a date derives createDate, startDate and endDate, and search()
 * wipes the local tables and views, posts a query, stores the response through WorkPlanUtils and
 * rebuilds the screen. Saved edits collect in subMitPlans, and subMitAllDataToService posts them
 * as one JSON document and then searches again to reload.
 */
package com.privaria.zuimei.workplan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.application.SoftApplication;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;
import com.privaria.zuimei.workplan.bo.Assess;
import com.privaria.zuimei.workplan.bo.PlanData;
import com.privaria.zuimei.workplan.bo.WorkPlanModle;
import com.privaria.zuimei.workplan.db.AssessDB;
import com.privaria.zuimei.workplan.db.PlanDataDB;
import com.privaria.zuimei.workplan.db.WorkPlanModleDB;

import gcg.org.debug.JLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import view.DateSelectorView;
import view.NumberTextView;

/**
 * Every screen rebuild goes through initDataSelf or initDataOther, which append views to the two
 * containers, so the containers must be emptied first, as clearDatabaseData does inside search().
 */
public class WorkPlanDetailActivity extends Activity {

	private DateSelectorView dateView;

	private ListView mListView;
	private ImageView back;
	private TextView title;

	/**
	 * createDate, startDate and endDate are yyyy-MM-dd strings, set either from the stored plan in
	 * initDataSelf or from a date selection; userId names whose plans are shown and is compared
	 * with the logged-in user's id.
	 */
	private String dateType, createDate, startDate, endDate, userId;

	private LinearLayout workplan_detail_container, workplan_Assess_container;

	private Button workplan_detail_submit, workplan_detail_addplan;

	private WorkPlanDetailAdapter detailAdapter;

	/**
	 * Plans that will be sent as the detail array on submit, keyed by the item id given to each
	 * CreateNewPlanItem; search() clears it before reloading.
	 */
	private Map<Long, WorkPlanModle> subMitPlans;

	/**
	 * Starts as the intent's planId and is replaced after each search by the id of the stored plan
	 * whose start date is startDate.
	 */
	private int planId;
	/**
	 * Static, so planType and isCanSubmit are shared by every instance of this activity; onCreate
	 * resets isCanSubmit, while planType keeps its value after the activity finishes, and a dateType
	 * outside day, week and month leaves the previous planType in place.
	 */
	private static int planType = 0;
	private static boolean isCanSubmit = false;

	private MyProgressDialog searchDialog;

	/**
	 * Taken from startDate; mMonth is 1-based because one is added to Calendar.MONTH, and
	 * searchParams builds the query period from mYear and mMonth.
	 */
	private int mYear, mMonth, mDay;

	private int offset = 0;
	private int scrollViewWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workplan_monthdetail);
		dateView = (DateSelectorView) findViewById(R.id.workplan_detail_dateview);
		mListView = (ListView) findViewById(R.id.lv_by_detail);
		back = (ImageView) findViewById(R.id.workplan_detail_back);
		title = (TextView) findViewById(R.id.workplan_detail_title);
		workplan_detail_container = (LinearLayout) findViewById(R.id.workplan_detail_container);
		workplan_Assess_container = (LinearLayout) findViewById(R.id.workplan_Assess_container);
		workplan_detail_submit = (Button) findViewById(R.id.workplan_detail_submit);
		workplan_detail_addplan = (Button) findViewById(R.id.workplan_detail_addplan);

		Intent intent = getIntent();
		// dateType must be non-null, because equals is called on it here and in several methods;
		// only day, week and month change the title, planType and the query type.
		dateType = intent.getStringExtra("dateType");
		planId = intent.getIntExtra("planId", 0);
		PlanDataDB PlanDB = new PlanDataDB(this);
		String sD = PlanDB.getStartDate(planId);
		// Points the selector at the stored plan's start date before the user picks anything.
		dateView.setSpecifiedDate(sD, dateType);
		dateView.setDateCompare(false);
		userId = intent.getStringExtra("userId");

		subMitPlans = new HashMap<Long, WorkPlanModle>();
		// isCanSubmit is static, so it is reset here to stop a value left by an earlier instance
		// from enabling submit.
		isCanSubmit = false;
		dateView.setDateType(dateType);
		getArrayForCirclePoint();

		if (dateType.equals("month")) {
			title.setText(R.string.work_plan_c3);
			planType = 3;
		} else if (dateType.equals("week")) {
			title.setText(R.string.work_plan_c2);
			planType = 2;
		} else if (dateType.equals("day")) {
			title.setText(R.string.work_plan_c1);
			planType = 1;
		}

		// The userId extra must be a decimal integer string, or parseInt throws before any data is
		// loaded.
		if (Integer.parseInt(userId) == SharedPreferencesUtil.getInstance(this).getUserId()) {
			initDataSelf();
		} else {
			initDataOther();
		}

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		dateView.setOnDateClickListener(new DateSelectorView.OnDateClickListener() {

			@Override
			public void onDateSelected(String date) {
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				if (!TextUtils.isEmpty(date)) {
					if (dateType.equals("day")) {
						createDate = date;
						startDate = date;
						endDate = date;
					} else if (dateType.equals("week")) {
						// A week arrives as start/end, so a value split on the slash gives the
						// start date and the end date.
						String[] dates = date.split("/");
						createDate = dates[0];
						startDate = dates[0];
						endDate = dates[1];
					} else if (dateType.equals("month")) {
						// A month arrives as yyyy-MM, so the period runs from day 01 to the day
						// count DateUtil returns, which is 30 for a 30-day month.
						createDate = date + "-01";
						startDate = date + "-01";
						endDate = date + "-" + DateUtil.getMonthDays(date);
					}

				}
				Date d;
				// Year, month and day come from startDate, because searchParams builds the query
				// from them.
				try {
					d = sdf.parse(startDate);
					calendar.setTime(d);
					mYear = calendar.get(Calendar.YEAR);
					mMonth = calendar.get(Calendar.MONTH) + 1;
					mDay = calendar.get(Calendar.DAY_OF_MONTH);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				search();
			}
		});

	}

	/**
	 * Read-only view for a plan owned by another user: items show saved data only, and the current
	 * user may add one assessment.
	 */
	private void initDataOther() {
		WorkPlanModleDB woDb = new WorkPlanModleDB(this);
		List<WorkPlanModle> list = woDb.checkPlansByPlanId(planId);
		for (int i = 0; i < list.size(); i++) {
			final CreateNewPlanItem othreItem = new CreateNewPlanItem(this);
			// No edit, save or delete listeners are attached, so these items only display the
			// stored plan.
			othreItem.setSaveViewHidden(false);
			othreItem.getTextNumber().setVisibility(View.VISIBLE);
			othreItem.setAllSaveInfo(list.get(i));
			workplan_detail_container.addView(othreItem.getView());

		}

		// Becomes false once any stored assessment was written by the current user, so each user
		// gets at most one assessment form.
		boolean isCanAssess = true;
		final String useId = SharedPreferencesUtil.getInstance(this).getUserId() + "";
		final String userName = SharedPreferencesUtil.getInstance(this).getUserName();
		AssessDB asDb = new AssessDB(this);

		List<Assess> asList = asDb.checkAllAssessByPlanId(planId);
		for (int i = 0; i < asList.size(); i++) {

			Assess asItem = asList.get(i);
			AssessItemView asView = new AssessItemView(this);
			asView.setPlanId(planId);
			asView.initData(asItem);
			if (useId.equals(asItem.getUser_id())) {
				isCanAssess = false;
			}

			workplan_Assess_container.addView(asView.getView());
		}
		// 按当前的用户ID判断列表中是否有该用户的评论，没有则添加
		final PlanDataDB pDb = new PlanDataDB(this);
		String userCode = pDb.getUserCodeByPlanId(planId);
		String mCode = SharedPreferencesUtil.getInstance(this).getUserId() + "";
		// The stored user code is split on runs of non-digits, so a code such as 12,34 yields 12
		// and 34, and the current id must match one of them exactly.
		if (Arrays.asList(userCode.split("\\D+")).contains(mCode) && isCanAssess) {
			final AssessItemView etView = new AssessItemView(this);
			etView.setPlanId(planId);
			etView.setAssessSubmitListener(new AssessItemView.AssessSubmitSucessListener() {

				@Override
				public void onSubmitSucess() {
					// On a successful submit the editable form is swapped for a read-only view
					// built from the data just entered.
					Assess ass = etView.getAssessData(planId, useId,
							userName);
					AssessItemView newView = new AssessItemView(WorkPlanDetailActivity.this);
					newView.setPlanId(planId);
					newView.initData(ass);
					workplan_Assess_container.removeView(etView.getView());
					workplan_Assess_container.addView(newView.getView());

				}
			});
			workplan_Assess_container.addView(etView.getView());
		}

	}

	/**
	 * Owner's view: loads the plan header and its items from the local tables, and enables adding,
	 * editing and submitting only for plans dated after now.
	 */
	private void initDataSelf() {
		WorkPlanModleDB woDb = new WorkPlanModleDB(this);
		PlanDataDB plDb = new PlanDataDB(this);
		List<WorkPlanModle> list = woDb.checkPlansByPlanId(planId);
		PlanData plData = plDb.checkPlanDataById(planId);

		createDate = plData.getPlanData();
		startDate = plData.getStartDate();
		endDate = plData.getEndDate();

		// 创建的计划在当天之前则不可编辑
		String stDate = plData.getPlanData();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date startD;
		boolean isCanEdit = false;
		try {
			startD = sdf.parse(stDate);
			// The plan date parses to midnight, so a plan for today is already before now and
			// cannot be edited; a parse failure also leaves editing off.
			isCanEdit = startD.after(new Date(System.currentTimeMillis()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		if (isCanEdit) {
			workplan_detail_addplan.setVisibility(View.VISIBLE);
			workplan_detail_submit.setVisibility(View.VISIBLE);
			workplan_detail_addplan
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							addOneNewPlan();

						}
					});

			workplan_detail_submit
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// With no plans left to send, the user confirms before an empty detail
							// list is submitted.
							if (subMitPlans.size() <= 0) {
								AlertDialog dialog = new AlertDialog.Builder(
										WorkPlanDetailActivity.this,
										R.style.NewAlertDialogStyle).setTitle(R.string.tip).setMessage(
										R.string.work_plan_c19)
										.setPositiveButton(R.string.Confirm,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

														subMitAllDataToService();
													}
												})
										.setNegativeButton(R.string.Cancle, null)
										.create();
								dialog.show();
							}

							else {
								subMitAllDataToService();
							}

						}
					});
		} else {

			// INVISIBLE hides the buttons but keeps their layout space.
			workplan_detail_addplan.setVisibility(View.INVISIBLE);
			workplan_detail_submit.setVisibility(View.INVISIBLE);

		}

		for (int i = 0; i < list.size(); i++) {

			final WorkPlanModle modle = list.get(i);
			// Items are numbered from 1 in the order the database returns them.
			modle.setPlanSort(i + 1);
			final CreateNewPlanItem item = new CreateNewPlanItem(this);

			item.getTextNumber().setVisibility(View.VISIBLE);
			item.setSaveViewHidden(false);
			// 同一毫秒内创建的条目需要不同的ID
			item.setItemId(System.currentTimeMillis() + i);
			// Every loaded plan is registered at once, so a submit resends the unchanged plans
			// together with edited ones.
			subMitPlans.put(item.getItemId(), modle);

			if (isCanEdit) {
				item.setEditClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						item.setSaveViewHidden(true);
						item.setAllEditInfo(item.getAllSaveData());

					}
				});
			}

			item.setDeleteClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(
							WorkPlanDetailActivity.this,
							R.style.NewAlertDialogStyle)
							.setTitle(R.string.tip)
							.setMessage(R.string.work_plan_c11)
							.setPositiveButton(R.string.Confirm,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Removing the entry means the deleted plan is left
											// out of the next submit, and isCanSubmit lets that
											// change be sent.
											if (subMitPlans.containsKey(item
													.getItemId())) {
												subMitPlans.remove(item
														.getItemId());
												isCanSubmit = true;
											}
											// The item view is hidden, not removed, so it stays in
											// the container until the next search.
											item.hiddenAllView(true);

										}
									}).setNegativeButton(R.string.Cancle, null)
							.create();
					dialog.show();

				}
			});

			item.setSaveClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Saving replaces the map entry under the same item id, so the edited plan is
					// sent in place of the loaded one.
					isCanSubmit = true;
					WorkPlanModle modle = item.getAllEditData();
					subMitPlans.put(item.getItemId(), modle);
					item.setSaveViewHidden(false);
					item.setAllSaveInfo(modle);
				}
			});

			item.setAllSaveInfo(modle);
			workplan_detail_container.addView(item.getView());

		}
		// The owner sees every assessment read-only and gets no form to add one.
		AssessDB asDb = new AssessDB(this);
		List<Assess> asList = asDb.checkAllAssessByPlanId(planId);
		for (int i = 0; i < asList.size(); i++) {
			AssessItemView asView = new AssessItemView(this);
			asView.setPlanId(planId);
			asView.initData(asList.get(i));
			workplan_Assess_container.addView(asView.getView());
		}

	}

	/**
	 * Posts the whole period and every plan in subMitPlans as one JSON document under the work
	 * parameter; it refuses to send when isCanSubmit is false or any of the three dates is empty.
	 */
	private void subMitAllDataToService() {

		if (isCanSubmit == false) {
			Toast.makeText(WorkPlanDetailActivity.this, R.string.work_plan_c17,
					Toast.LENGTH_SHORT).show();
		} else {

			JSONObject jsObject = new JSONObject();
			if (TextUtils.isEmpty(createDate) || TextUtils.isEmpty(startDate)
					|| TextUtils.isEmpty(endDate)) {
				Toast.makeText(WorkPlanDetailActivity.this,
						R.string.work_plan_c8, Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// The message key joins the device phone number and the current time in
				// milliseconds.
				String msg_key = PublicUtils.receivePhoneNO(this)
						+ System.currentTimeMillis();
				jsObject.put("msg_key", msg_key);
				jsObject.put("plan_type", planType + "");
				jsObject.put("plan_date", createDate);
				jsObject.put("plan_id", planId);
				jsObject.put("start_date", startDate);
				jsObject.put("end_date", endDate);
				if (planType == 1) {
				} else if (planType == 2) {
				} else if (planType == 3) {
				}

				// For a month plan the title keeps only the year and month fields of createDate,
				// so yyyy-MM-01 becomes yyyy-MM plus the suffix; day and week titles use the full
				// createDate.
				if (planType == 3) {
					String[] strs = createDate.split("-");
					String result = strs[0] + "-" + strs[1];
					jsObject.put("plan_title", result + " 的计划");
				} else {
					jsObject.put("plan_title", createDate + " 的计划");
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			JSONArray arr = new JSONArray();

			// HashMap iteration order is unspecified, so the detail array is not ordered by
			// planSort.
			for (Map.Entry<Long, WorkPlanModle> entry : subMitPlans.entrySet()) {
				WorkPlanModle modle = entry.getValue();
				JSONObject job = new JSONObject();
				try {
					job.put("plan_title", modle.getPlanTitle());
					job.put("plan_detail", modle.getPlanContent());
					job.put("plan_marks", modle.getPlanMark());
					job.put("important_level", modle.getImportantLevel() + "");
					job.put("urgency_level", modle.getRushLevel() + "");
					arr.put(job);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			try {
				jsObject.put("detail", arr);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			Log.e("test2", jsObject.toString());
			String postUrl = UrlInfo.saveWorkPlan(this);
			RequestParams params = new RequestParams();
			// The JSON goes as a string form parameter, not as a request body.
			params.put("work", jsObject.toString());
			GcgHttpClient.getInstance(this).post(postUrl, params,
					new HttpResponseListener() {

						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(int statusCode, String content) {
							Log.e("test", content);
							JSONObject js;
							try {
								js = new JSONObject(content);
								// Only a resultcode of 0000 counts as success; any other code or
								// missing field shows the failure toast.
								if (js.has("resultcode")
										&& js.getString("resultcode").equals(
												"0000")) {
									// 服务器更新成功数据保存成功后，更新界面和数据库。
									Toast.makeText(
											WorkPlanDetailActivity.this,
											R.string.submit_ok,
											Toast.LENGTH_SHORT).show();

									// Clearing the flag means a second submit is refused until
									// something is changed again after the reload.
									isCanSubmit = false;
									// 刷新当前的界面
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd");

									Calendar calendar = Calendar
											.getInstance(Locale.CHINA);
									Date d;
									try {
										d = sdf.parse(startDate);
										calendar.setTime(d);
										mYear = calendar.get(Calendar.YEAR);
										mMonth = calendar.get(Calendar.MONTH) + 1;
										mDay = calendar
												.get(Calendar.DAY_OF_MONTH);
									} catch (ParseException e) {

										e.printStackTrace();
									}
									search();

								} else {
									Toast.makeText(
											WorkPlanDetailActivity.this,
											R.string.work_plan_c14,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onFailure(Throwable error, String content) {
							Toast.makeText(WorkPlanDetailActivity.this,
									R.string.work_plan_c13, Toast.LENGTH_SHORT)
									.show();
						}
					});
		}

	}

	/**
	 * Appends an empty item in edit mode; it joins subMitPlans only when saved with data.
	 */
	private void addOneNewPlan() {
		final CreateNewPlanItem item = new CreateNewPlanItem(this);
		item.setSaveViewHidden(true);
		item.setItemId(System.currentTimeMillis());
		item.setDeleteClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An item that was never saved is not in the map, so deleting it just removes its
				// view.
				if (subMitPlans.containsKey(item.getItemId())) {
					subMitPlans.remove(item.getItemId());
					isCanSubmit = true;
				}
				// Unlike items loaded from the database, a new item's view is removed from the
				// container outright.
				workplan_detail_container.removeView(item.getView());
			}
		});
		item.setSaveClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input is rejected, so blank plans never reach subMitPlans.
				if (item.isDataEmpty()) {
					Toast.makeText(WorkPlanDetailActivity.this,
							R.string.work_plan_c10, Toast.LENGTH_SHORT).show();
				} else {

					WorkPlanModle modle = item.getAllEditData();
					subMitPlans.put(item.getItemId(), modle);
					item.setSaveViewHidden(false);
					item.setAllSaveInfo(modle);
					isCanSubmit = true;
				}
			}
		});

		item.setEditClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkPlanModle modle = item.getAllSaveData();
				item.setSaveViewHidden(true);
				item.setAllEditInfo(modle);

			}
		});
		workplan_detail_container.addView(item.getView());

	}

	/**
	 * Reloads the current period: local tables, views and subMitPlans are emptied first, then the
	 * server response is stored and the screen rebuilt from the tables in onFinish.
	 */
	private void search() {
		// The wipe happens before the request, so a failed request leaves the screen and tables
		// empty.
		clearDatabaseData();
		subMitPlans.clear();
		searchDialog = new MyProgressDialog(this, R.style.CustomProgressDialog,
				PublicUtils.getResourceString(SoftApplication.context,
						R.string.init));

		String url = UrlInfo.queryWorkPlan(this);
		RequestParams param = searchParams();
		GcgHttpClient.getInstance(getApplicationContext()).post(url, param,
				new HttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						Log.e("view", "onSuccess:" + content);
						try {
							JSONObject obj = new JSONObject(content);
							String resultCode = obj.getString("resultcode");
							if (!"0000".equals(resultCode)) {
								// A non-success code is thrown so that it reaches the same catch
								// as parse errors and shows the data error toast.
								throw new Exception();
							}

							WorkPlanUtils util = new WorkPlanUtils(WorkPlanDetailActivity.this);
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

							// 解析数据,获取planId
							PlanDataDB planDataDB = new PlanDataDB(
									WorkPlanDetailActivity.this);
							// The parsed tables are searched by startDate to find the plan for the
							// selected period.
							planId = planDataDB.getWorkPlanIdByStartDate(startDate);

						} catch (Exception e1) {
							e1.printStackTrace();
							ToastOrder
									.makeText(getApplicationContext(),
											R.string.ERROR_DATA,
											Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
						if (searchDialog != null && searchDialog.isShowing()) {
							searchDialog.dismiss();

						}

						// The plan id is looked up again here, and the screen is rebuilt only when
						// a plan exists for startDate; otherwise the user gets a no-plan toast.
						int pl_id = new PlanDataDB(WorkPlanDetailActivity.this).getWorkPlanIdByStartDate(startDate);
						if (pl_id > 0) {
							planId = pl_id;
							if (Integer.parseInt(userId) == SharedPreferencesUtil.getInstance(WorkPlanDetailActivity.this).getUserId()) {
								initDataSelf();
							} else {
								initDataOther();
							}
							getArrayForCirclePoint();

						} else {
							Toast.makeText(WorkPlanDetailActivity.this,
									R.string.work_plan_c18, Toast.LENGTH_SHORT)
									.show();
						}

					}

					@Override
					public void onStart() {
						// The dialog is created in search() just before the request, so it exists
						// by the time onStart runs.
						searchDialog.show();

					}

					@Override
					public void onFailure(Throwable error, String content) {
						JLog.d("alin", "onFailure:" + content);
						ToastOrder.makeText(getApplicationContext(),
								R.string.retry_net_exception,
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Empties all three local tables along with both view containers.
	 */
	private void clearDatabaseData() {
		WorkPlanModleDB modleDb = new WorkPlanModleDB(this);
		modleDb.clearWorkPlan();

		PlanDataDB planDb = new PlanDataDB(this);
		planDb.clearPlanDataList();

		AssessDB aDb = new AssessDB(this);
		aDb.clearAssess();

		workplan_detail_container.removeAllViews();
		workplan_Assess_container.removeAllViews();
	}

	/**
	 * Builds the query: type 1, 2 or 3 for day, week or month (0 if dateType matches none,
	 * ignoring case), the user id, and the period in fromTime.
	 */
	private RequestParams searchParams() {

		int type = 0;
		String m = "";
		if (dateType.equalsIgnoreCase("month")) {
			type = 3;
		} else if (dateType.equalsIgnoreCase("week")) {
			type = 2;
		} else if (dateType.equalsIgnoreCase("day")) {
			type = 1;
		}
		if (TextUtils.isEmpty(userId)) {
			// An empty userId falls back to the logged-in user and is written back to the field.
			userId = SharedPreferencesUtil.getInstance(this).getUserId() + "";
		}
		RequestParams param = new RequestParams();
		param.put("phoneno", PublicUtils.receivePhoneNO(getApplicationContext()));
		param.put("userId", userId);
		param.put("type", type);
		// Month queries send the year alone; day and week queries send year and month.
		if (type == 3) {
			param.put("fromTime", mYear);
		} else {
			m = mMonth + "";
			// Months below 10 are zero-padded, so mMonth 7 gives fromTime ending in -07.
			if (mMonth < 10) {
				m = "0" + mMonth;
			}
			param.put("fromTime", mYear + "-" + m);
		}

		return param;
	}

	/**
	 * 设置有提示点的位置
	 */
	public void getArrayForCirclePoint() {
		// Builds the strings the selector shows for each dated plan and circles every selector
		// child whose text equals one of them.
		List<String> poins = new ArrayList<String>();
		PlanDataDB plDb = new PlanDataDB(this);
		List<PlanData> datas = plDb.findPlanDataListByDate();
		if (dateType.equals("day")) {
			for (int i = 0; i < datas.size(); i++) {
				// The day field is parsed as an int, so 05 becomes 5 and matches a label without a
				// leading zero.
				int day = Integer.parseInt(datas.get(i).getPlanData()
						.split("-")[2]);
				poins.add(day + "");
			}
		} else if (dateType.equals("week")) {
			for (int i = 0; i < datas.size(); i++) {
				String[] weekPlans = datas.get(i).getPlanData().split("-");
				String[] weekPlane = datas.get(i).getEndDate().split("-");
				int weekS = Integer.parseInt(weekPlans[2]);
				int weekE = Integer.parseInt(weekPlane[2]);
				// A week label joins start and end day numbers, so a plan from day 03 to day 09
				// becomes 3~9.
				poins.add(weekS + "~" + weekE);
			}
		} else if (dateType.equals("month")) {
			for (int i = 0; i < datas.size(); i++) {
				int month = Integer.parseInt(datas.get(i).getPlanData()
						.split("-")[1]);
				poins.add(month + "");
			}
		}

		LinearLayout container = dateView.getContainer();
		for (int i = 0; i < container.getChildCount(); i++) {
			// Every child of the selector container must be a NumberTextView, or this cast throws.
			NumberTextView nt = (NumberTextView) container.getChildAt(i);
			for (int j = 0; j < poins.size(); j++) {
				if (nt.getText().equals(poins.get(j))) {
					nt.showPointCircle(true);
				}
			}
		}

	}

	/**
	 * Turns a list of plans into CreateNewPlanItem rows, each registered in subMitPlans with the
	 * same save, edit and delete behaviour as initDataSelf.
	 */
	class WorkPlanDetailAdapter extends BaseAdapter {

		private Context mContext;

		private List<WorkPlanModle> dataList;
		private LayoutInflater inflater;
		private boolean isCanEdit = false;

		public WorkPlanDetailAdapter(Context context,
				List<WorkPlanModle> dataList, boolean flag) {
			this.mContext = context;
			this.dataList = dataList;
			this.isCanEdit = flag;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public WorkPlanModle getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A row is built only when convertView is null; a recycled view is returned unchanged.
			if (convertView == null) {
				final CreateNewPlanItem item = new CreateNewPlanItem(mContext);
				item.setSaveViewHidden(false);
				item.setItemId(System.currentTimeMillis());
				// Each new row registers its plan under a millisecond id, so its data is included
				// in the next submit.
				subMitPlans.put(item.getItemId(), dataList.get(position));

				if (isCanEdit) {
					item.setEditClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							item.setSaveViewHidden(true);
							item.setAllEditInfo(item.getAllSaveData());

						}
					});
				}

				item.setDeleteClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (subMitPlans.containsKey(item.getItemId())) {
							subMitPlans.remove(item.getItemId());
						}
						item.hiddenAllView(true);

					}
				});

				item.setSaveClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						isCanSubmit = true;
						WorkPlanModle modle = item.getAllEditData();
						subMitPlans.put(item.getItemId(), modle);
						item.setSaveViewHidden(false);
						item.setAllSaveInfo(modle);
					}
				});

				item.setAllSaveInfo(dataList.get(position));
				convertView = item.getView();
			}
			return convertView;
		}
	}
}
