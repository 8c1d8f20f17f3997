package com.privaria.zuimei.workplan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.workplan.bo.WorkPlanModle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import view.DateSelectorView;

/**
 * A new plan of the kind the extra currentType names ("month", "week" or "day"): its period,
 * picked from today on, and its items, sent as the plan screen sends a changed plan (saveWorkPlan,
 * "work"), with plan_id 0.
 */
public class WorkPlanNewPlanActivity extends AbsBaseActivity {
	private String currentType, createDate, startDate, endDate;
	private int planType;
	private LinearLayout container;
	private final Map<Long, WorkPlanModle> plans = new LinkedHashMap<Long, WorkPlanModle>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workplan_new);
		initBase();
		currentType = getIntent().getStringExtra("currentType");
		TextView title = (TextView) findViewById(R.id.workplan_new_title);
		if ("month".equals(currentType)) {
			planType = 3;
			title.setText(R.string.month_plan);
		} else if ("week".equals(currentType)) {
			planType = 2;
			title.setText(R.string.week_plan);
		} else {
			currentType = "day";
			planType = 1;
			title.setText(R.string.day_plan);
		}
		container = (LinearLayout) findViewById(R.id.workplan_new_container);
		DateSelectorView dateView = (DateSelectorView) findViewById(R.id.workplan_new_dateview);
		dateView.setDateType(currentType);
		dateView.setDateCompare(true);
		dateView.setOnDateClickListener(new DateSelectorView.OnDateClickListener() {
			@Override
			public void onDateSelected(String date) {
				if ("day".equals(currentType)) {
					createDate = startDate = endDate = date;
				} else if ("week".equals(currentType)) {
					String[] dates = date.split("/");
					createDate = startDate = dates[0];
					endDate = dates[1];
				} else {
					createDate = startDate = date + "-01";
					endDate = date + "-" + DateUtil.getMonthDays(date);
				}
			}
		});
		findViewById(R.id.workplan_new_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addItem();
			}
		});
		findViewById(R.id.workplan_new_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void addItem() {
		final CreateNewPlanItem item = new CreateNewPlanItem(this);
		item.setItemId(System.currentTimeMillis() + container.getChildCount());
		item.setSaveViewHidden(true);
		item.setSaveClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isDataEmpty()) {
					Toast.makeText(WorkPlanNewPlanActivity.this, R.string.work_plan_c10, Toast.LENGTH_SHORT).show();
					return;
				}
				WorkPlanModle modle = item.getAllEditData();
				plans.put(item.getItemId(), modle);
				item.setSaveViewHidden(false);
				item.setAllSaveInfo(modle);
			}
		});
		item.setEditClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setSaveViewHidden(true);
				item.setAllEditInfo(item.getAllSaveData());
			}
		});
		item.setDeleteClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				plans.remove(item.getItemId());
				container.removeView(item.getView());
			}
		});
		container.addView(item.getView());
	}

	private void submit() {
		if (TextUtils.isEmpty(startDate)) {
			Toast.makeText(this, R.string.work_plan_c8, Toast.LENGTH_SHORT).show();
			return;
		}
		if (plans.isEmpty()) {
			Toast.makeText(this, R.string.work_plan_c10, Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject work = new JSONObject();
		try {
			work.put("msg_key", PublicUtils.receivePhoneNO(this) + System.currentTimeMillis());
			work.put("plan_type", planType + "");
			work.put("plan_date", createDate);
			work.put("plan_id", 0);
			work.put("start_date", startDate);
			work.put("end_date", endDate);
			work.put("plan_title", (planType == 3 ? createDate.substring(0, 7) : createDate) + " 的计划");
			JSONArray detail = new JSONArray();
			for (WorkPlanModle modle : plans.values()) {
				detail.put(new JSONObject().put("plan_title", modle.getPlanTitle()).put("plan_detail", modle.getPlanContent())
						.put("plan_marks", modle.getPlanMark()).put("important_level", modle.getImportantLevel() + "")
						.put("urgency_level", modle.getRushLevel() + ""));
			}
			work.put("detail", detail);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("work", work.toString());
		GcgHttpClient.getInstance(this).post(UrlInfo.saveWorkPlan(this), params, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if ("0000".equals(new JSONObject(content).optString("resultcode"))) {
						Toast.makeText(WorkPlanNewPlanActivity.this, R.string.submit_ok, Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(WorkPlanNewPlanActivity.this, R.string.work_plan_c14, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(WorkPlanNewPlanActivity.this, R.string.work_plan_c13, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
			}
		});
	}
}
