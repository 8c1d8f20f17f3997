/*
 * Shows the work plans of one person for a chosen plan type (month, week or day) and period. The
 * type button, date picker and person drop-down each update the shared fields currentType, mYear,
 * mMonth and userId, then call search. search empties the list, posts the query built by
 * searchParams, and passes the response's planData, detail and assess arrays to WorkPlanUtils.
 * When the request finishes, findAllDataFromDb rebuilds the list from PlanDataDB. The person
 * choices come from OrgUserDB, filtered by a "level|orgId" permission string from preferences and
 * by the text typed into the drop-down.
 */
package com.privaria.zuimei.workplan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.bo.OrgUser;
import com.privaria.zuimei.database.OrgUserDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.DropDown;
import com.privaria.zuimei.widget.ToastOrder;
import com.privaria.zuimei.workplan.bo.PlanData;
import com.privaria.zuimei.workplan.db.AssessDB;
import com.privaria.zuimei.workplan.db.PlanDataDB;
import com.privaria.zuimei.workplan.db.WorkPlanModleDB;

import gcg.org.debug.JLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import view.DatePickerYMDialog;

/**
 * 计划首页
 *
 */
public class WorkPlanActivity extends Activity implements View.OnClickListener,DropDown.OnFuzzyQueryListener{

    /**
     * Static, but reset to "month" in initData for each new activity instance. Only "month",
     * "week" and "day" are set, and searchParams, initDateDialog and findAllDataFromDb compare
     * against exactly these strings.
     */
    private static String currentType = "month";
    //返回
    private ImageView workplan_back;
    //新建
    private TextView workplan_add;
    //工作计划类型
    private Button workplan_type;
    //日期选择
    private Button workplan_date;
    //查询
    private DropDown workplan_searchplan;
    //年.月.日
    private int mYear;
    /**
     * Zero-based like Calendar.MONTH; searchParams adds 1 before sending it.
     */
    private int mMonth;
    /**
     * Only passed to the date dialogs as their starting day; no picker callback updates it.
     */
    private int mDay;
    //计划列表
    private ListView lvPlanItem;

    private static final int DATE_TYPE_MONTH = 1;
    private static final int DATE_TYPE_WEEK = 2;
    private static final int DATE_TYPE_DAY = 3;
    private MonthListAdapter adapter;
    /**
     * Order is month, week, day; initData fills typeList from it in the same order.
     */
    private int[] typeArr = {R.string.month_plan,R.string.week_plan,R.string.day_plan};
    private SimpleAdapter typeAdapter;
    private List<String> typeList;
    /**
     * Replaced on every findAllDataFromDb call. The item click handler indexes it by list
     * position, so each adapter must be built from this same list.
     */
    private List<PlanData> planList = new ArrayList<>();
    /**
     * Id of the person whose plans are queried. It defaults to the logged-in user's id from
     * preferences and is changed by the drop-down result listener.
     */
    public String userId;
    /**
     * A new dialog is created on each search, shown in onStart and dismissed in onFinish.
     */
    private  Dialog searchDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workplan);
        // initView must run first because initData sets text on workplan_date and workplan_type,
        // which are only looked up there.
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        workplan_back = (ImageView) findViewById(R.id.workplan_back);
        workplan_add = (TextView) findViewById(R.id.workplan_add);
        workplan_type = (Button) findViewById(R.id.workplan_type);
        workplan_date = (Button) findViewById(R.id.workplan_date);
        workplan_date.setOnClickListener(this);
        workplan_searchplan = (DropDown) findViewById(R.id.workplan_searchplan);
        workplan_searchplan.setOnFuzzyQueryListener(this);
        // resultListener is a field initialised at construction, so it is already non-null when
        // onCreate registers it here.
        workplan_searchplan.setOnResultListener(resultListener);
        lvPlanItem = (ListView) findViewById(R.id.lvTrace);
        lvPlanItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WorkPlanActivity.this, WorkPlanDetailActivity.class);
                // The detail screen receives the type as one of the strings "month", "week" or
                // "day".
                intent.putExtra("dateType", currentType);
                // The position matches planList only because the adapter was built from that list.
                int planId = planList.get(position).getPlanId();
                intent.putExtra("userId", userId);
                intent.putExtra("planId", planId);
                startActivity(intent);
            }
        });


        workplan_back.setOnClickListener(this);
        workplan_add.setOnClickListener(this);

    }

    private void initData() {
        // Fills userId only when it is empty, converting the stored id with String.valueOf.
        if(TextUtils.isEmpty(userId)) {
            userId = String.valueOf(SharedPreferencesUtil.getInstance(this).getUserId());
        }
        typeList = new ArrayList<>();
        for (int i = 0; i <typeArr.length ; i++) {
            typeList.add(PublicUtils.getResourceString(this,typeArr[i]));
        }
        // Starts at today with a month plan. The date button shows only the year because month
        // plans are queried by year alone.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        currentType = "month";
        workplan_date.setText(mYear + PublicUtils.getResourceString(this,R.string.year));
        workplan_type.setText(R.string.month_plan);

        workplan_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //底部选择菜单
                View view = LayoutInflater.from(WorkPlanActivity.this).inflate(R.layout.spinner_item_defined,null);
                Button btn_ri = (Button) view.findViewById(R.id.btn_ri);
                Button btn_zhou = (Button) view.findViewById(R.id.btn_zhou);
                Button btn_yue = (Button) view.findViewById(R.id.btn_yue);
                // A new bottom menu is built on every click of the type button.
                final AlertDialog dia =  new AlertDialog.Builder(WorkPlanActivity.this,R.style.NewAlertDialogStyle).setView(view).create();
                dia.show();

                btn_ri.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each choice resets the period to today. Day and week plans show year and
                        // month because they are queried by year-month, while month plans show
                        // only the year. The menu is dismissed before the new search starts.
                        Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                        currentType = "day";
                        workplan_date.setText(mYear + PublicUtils.getResourceString(WorkPlanActivity.this,R.string.year) + (mMonth + 1) + PublicUtils.getResourceString(WorkPlanActivity.this,R.string.month));
                        workplan_type.setText(R.string.day_plan);
                        if (dia.isShowing()) {
                            dia.dismiss();
                        }

                        search();
                    }
                });
                btn_zhou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                        currentType = "week";
                        workplan_date.setText(mYear + PublicUtils.getResourceString(WorkPlanActivity.this,R.string.year) + (mMonth + 1) + PublicUtils.getResourceString(WorkPlanActivity.this,R.string.month));
                        workplan_type.setText(R.string.week_plan);
                        if (dia.isShowing()) {
                            dia.dismiss();
                        }

                        search();
                    }
                });
                btn_yue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                        currentType = "month";
                        workplan_date.setText(mYear + PublicUtils.getResourceString(WorkPlanActivity.this,R.string.year));
                        workplan_type.setText(R.string.month_plan);
                        if (dia.isShowing()) {
                            dia.dismiss();
                        }

                        search();
                    }
                });

            }
        });

        // Loads every permitted person with no text filter and selects the current user before the
        // first query.
        initUserData(null);
        search();
    }


    /**
     * 清空本地数据
     */
    private void clearDatabaseData() {
        // The three DB helpers are cleared, and then an adapter over the now empty planList is
        // set, which blanks the visible list while a request is pending.
        WorkPlanModleDB modleDb = new WorkPlanModleDB(this);
        modleDb.clearWorkPlan();
        PlanDataDB PlanDb = new PlanDataDB(this);
        PlanDb.clearPlanDataList();
        AssessDB aDb = new AssessDB(this);
        aDb.clearAssess();
        planList.clear();
        adapter = new MonthListAdapter(this, planList);
        lvPlanItem.setAdapter(adapter);
    }


    //存放查询条件所能成立的数据源dic
    List<Dictionary> srcList = new ArrayList<Dictionary>();

    /**
     * 初始化逐字联想人员数据
     * @param fuzzy 模糊查询条件
     */
    private void initUserData(String fuzzy)
    {
        //查询人员库，将结果map给到数据源dic
        srcList = workPlanUserData(this, fuzzy);
        //绑定数据源到dropdown
        workplan_searchplan.setSrcDictList(srcList);

        //选中当前查询的人员
        initStoreSelect(srcList);
    }

    /**
     * Selects the first drop-down entry whose did equals userId and stops there. Nothing is
     * selected when there is no match or the list is empty.
     */
    private void initStoreSelect(List<Dictionary> srcList ){
        //判断是否需要选中某人
        if(!TextUtils.isEmpty(userId)&&srcList.size()>0){
            for(int i=0;i<srcList.size();i++){
                Dictionary dic = srcList.get(i);
                if(userId.equals(dic.getDid())){
                    workplan_searchplan.setSelected(dic);
                    return;
                }
            }

        }

    }

    /**
     * 初始化日期
     * @param dateType
     *
     */
    private void initDateList(int dateType) {
        Calendar.getInstance();
        switch (dateType) {
            case DATE_TYPE_MONTH:
                break;
            case DATE_TYPE_WEEK:
                break;
            case DATE_TYPE_DAY:
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to one of three actions: back closes the screen, add picks a plan
        // type for a new plan, and date opens a picker matching currentType.
        switch (v.getId()) {
            case R.id.workplan_back:
                this.finish();
                break;
            case R.id.workplan_add:
                showDialogSelectType();
                break;
            case R.id.workplan_date:
                initDateDialog();
                break;

            default:
                break;
        }

    }

    private void showDialogSelectType() {
        // The array order fixes the meaning of which: 0 is month, 1 is week and 2 is day. These
        // map to the "currentType" extra of the new-plan screen.
        String[] types = { PublicUtils.getResourceString(this,R.string.month_plan),
                PublicUtils.getResourceString(this,R.string.week_plan),PublicUtils.getResourceString(this,R.string.day_plan)
        };
        // Created once per dialog, then filled in and started by whichever item is tapped.
        final Intent intent = new Intent(this, WorkPlanNewPlanActivity.class);
        AlertDialog dialog = new AlertDialog.Builder(this,R.style.AlertDialog_AppColor)
                .setTitle(R.string.work_plan_c25)
                .setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:   //月
                                intent.putExtra("currentType", "month");
                                startActivity(intent);
                                break;
                            case 1:  //周
                                intent.putExtra("currentType", "week");
                                startActivity(intent);
                                break;
                            case 2:  //日
                                intent.putExtra("currentType", "day");
                                startActivity(intent);
                                break;
                        }
                    }
                }).create();
        dialog.show();
    }

    private void initDateDialog() {
        // The month picker updates only mYear. The day and week pickers update mYear and mMonth,
        // so the next search sends a year-month. The day picked is ignored in every case.
        switch (currentType) {
            case "month":
                new DatePickerYMDialog(WorkPlanActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                workplan_date.setText(year + PublicUtils.getResourceString(WorkPlanActivity.this,R.string.year));
                                mYear = year;
                                search();
                            }

                        }, mYear, mMonth, mDay, true, true).show();
                break;
            case "day":
                new DatePickerYMDialog(WorkPlanActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                workplan_date.setText(year + PublicUtils.getResourceString(WorkPlanActivity.this,R.string.year) + (monthOfYear+1)  + PublicUtils.getResourceString(WorkPlanActivity.this,R.string.month));
                                mYear = year;
                                mMonth = monthOfYear;
                                search();
                            }
                        }, mYear, mMonth, mDay, true, false).show();
                break;
            case "week":
                new DatePickerYMDialog(WorkPlanActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                workplan_date.setText(year + PublicUtils.getResourceString(WorkPlanActivity.this,R.string.year) +(monthOfYear+1) + PublicUtils.getResourceString(WorkPlanActivity.this,R.string.month));
                                mYear = year;
                                mMonth = monthOfYear;
                                search();
                            }

                        }, mYear, mMonth, mDay, true, false).show();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s) {

        // Each edit reloads the person list with the typed text as the fuzzy filter and re-applies
        // the selection of userId.
        initUserData(s.toString());
    }



    private RequestParams searchParams() {
        // Maps the type string to the server's code: month becomes 3, week 2 and day 1. The value
        // stays 0 only if currentType were none of these.
        int type = 0;
        if (currentType.equalsIgnoreCase("month")) {
            type = 3;
        } else if (currentType.equalsIgnoreCase("week")) {
            type = 2;
        } else if (currentType.equalsIgnoreCase("day")) {
            type = 1;
        }
        // userId can be empty here if it was cleared after initData, so it is refilled from
        // preferences.
        if(TextUtils.isEmpty(userId)) {
            userId = String.valueOf(SharedPreferencesUtil.getInstance(this).getUserId());
        }
        RequestParams param = new RequestParams();
        param.put("phoneno", PublicUtils.receivePhoneNO(getApplicationContext()));
        param.put("userId", userId);
        param.put("type", type);
        //月计划只传年份，其余传年-月
        if (type == 3) {
            param.put("fromTime", mYear);
        } else {
            int month = mMonth + 1;
            if (month < 10) {
                param.put("fromTime", mYear + "-0" + (month));
            } else {
                param.put("fromTime", mYear + "-" + (month));
            }
        }
        return param;
    }
    private void search() {
        // Runs before the request, so the old list is gone while the progress dialog is up.
        clearDatabaseData();                              //清空本地数据
        searchDialog = new MyProgressDialog(WorkPlanActivity.this, R.style.CustomProgressDialog,
                PublicUtils.getResourceString(WorkPlanActivity.this,R.string.init));
        String url = UrlInfo.queryWorkPlan(this);
        RequestParams param = searchParams();             //查询参数

        GcgHttpClient.getInstance(getApplicationContext()).post(url, param, new HttpResponseListener() {

            @Override
            public void onStart() {
                searchDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject obj = new JSONObject(content);
                    String resultCode = obj.getString("resultcode");
                    // Only "0000" counts as success. Any other code throws into the catch, which
                    // shows the same data-error toast as a JSON parse failure.
                    if ("0000".equals(resultCode)) {
                        WorkPlanUtils util = new WorkPlanUtils(WorkPlanActivity.this);
                        // Each array is parsed only when PublicUtils.isValid accepts its key, so a
                        // missing section is skipped and does not stop the others.
                        if (PublicUtils.isValid(obj, "planData")) {//计划列表数据
                            JSONArray arrayPlan = obj.optJSONArray("planData");
                            util.parsePlanDataList(arrayPlan);
                        }
                        if (PublicUtils.isValid(obj, "detail")) {//计划具体内容数据
                            JSONArray arrayDetail = obj.optJSONArray("detail");
                            util.parsePlanModleList(arrayDetail);
                        }
                        if (PublicUtils.isValid(obj, "assess")) {//点评数据
                            JSONArray arrayAssess = obj.optJSONArray("assess");
                            util.parseAssessList(arrayAssess);
                        }
                    } else {
                        throw new Exception();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastOrder.makeText(getApplicationContext(), R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                JLog.d("dev", "onFailure:" + content);
                ToastOrder.makeText(getApplicationContext(), R.string.retry_net_exception, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // After the dialog closes, the list is rebuilt from the local store by
                // findAllDataFromDb.
                if(searchDialog!=null&&searchDialog.isShowing())
                    searchDialog.dismiss();
                //从数据库中拿数据
                findAllDataFromDb();
            }
        });
    }

    /**
     * Rebuilds the list from PlanDataDB and sets each plan's display label according to
     * currentType, parsing the stored dates as yyyy-MM-dd. A parse failure is printed and leaves
     * that plan's label unchanged, and the loop goes on.
     */
    private void findAllDataFromDb() {
        new WorkPlanModleDB(this);
        PlanDataDB PlanDb = new PlanDataDB(this);
        // Reassigning planList here keeps the item click handler in step with the new adapter.
        planList = PlanDb.findPlanDataListByDate();
        Map<Integer, PlanData> plans = new HashMap<Integer, PlanData>();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (planList.size()>0) {
            for (PlanData modle : planList) {
                String startStr = modle.getPlanData();
                String endStr = modle.getEndDate();
                // Month plans are labelled with the start month plus the month suffix; a start in
                // month 03 gives "3" and the suffix.
                if (currentType.equals("month")) {
                    try {
                        Date d = sdf.parse(startStr);
                        c.setTime(d);
                        modle.setPlanTime((c.get(Calendar.MONTH) + 1) + PublicUtils.getResourceString(WorkPlanActivity.this,R.string.month));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else if(currentType.equals("week")){
                    try {
                        Date ds = sdf.parse(startStr);
                        Date de = sdf.parse(endStr);
                        c.setTime(ds);

                        StringBuilder builder = new StringBuilder();
                        builder.append(DateUtil.getDateByMonthDate(ds)).append("\n").append("~").append("\n");
                        c.setTime(de);
                        builder.append(DateUtil.getDateByMonthDate(de));
                        modle.setPlanTime(builder.toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if(currentType.equals("day")){
                    try {
                        Date ds = sdf.parse(startStr);
                        c.setTime(ds);
                        modle.setPlanTime((c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DAY_OF_MONTH));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                plans.put(modle.getPlanId(), modle);
            }
            adapter = new MonthListAdapter(this, planList);
            lvPlanItem.setAdapter(adapter);
        } else {
            // When nothing is stored, only a toast is shown, and the empty adapter set by
            // clearDatabaseData stays in place.
            Toast.makeText(this, R.string.work_plan_c26, Toast.LENGTH_SHORT).show();
        }
    }

    //从其他页面返回时重新查询
    @Override
    protected void onResume() {
        super.onResume();
        // isFirst is true only after an onPause, so the screen queries again when the user comes
        // back from another screen, but not on the first resume after onCreate, whose initData
        // already searched.
        if (isFirst) {
            search();
            isFirst = false;
        }




    }

    private DropDown.OnResultListener resultListener = new DropDown.OnResultListener(){
        //选择员工之后更改查询对象ID
        @Override
        public void onResult(List<Dictionary> result) {
            // Only the first selected entry is used; a null or empty result leaves userId and the
            // list unchanged.
            if(result!=null&&!result.isEmpty()){
                Dictionary dic = result.get(0);
                // The did holds the user id as a string, set in setDataSrcListForOrgUser.
                userId = dic.getDid();
                search();
            }
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the next onResume must refresh the list.
        isFirst = true;
    }

    /**
     * Defaults to false, which suppresses a second search right after onCreate.
     */
    boolean isFirst;

    /**
     * 工作计划人员查询
     * @param context    上下文
     * @param fuzzy    模糊查询条件
     * @return List<Dictionary>
     */
    public List<Dictionary> workPlanUserData(Context context, String fuzzy)
    {
        //权限格式：等级|组织ID
        String attendAuth = SharedPreferencesUtil.getInstance(context.getApplicationContext()).getWorkPlanAuth();
        // attendAuth has the form "level|orgId". The pipe is escaped because split takes a regex.
        // An empty string leaves both values null, authOrgId is set only when there are exactly
        // two parts, and a non-numeric level makes Integer.valueOf throw.
        Integer auth =null;
        String authOrgId = null;
        if(!TextUtils.isEmpty(attendAuth)) {
            String arr[] = attendAuth.split("\\|");
            auth = Integer.valueOf(arr[0]);
            if(arr.length==2){
                authOrgId = arr[1];
            }
        }
        OrgUserDB orgUserDB  = new OrgUserDB(context);
        // The fuzzy text, which is null on the first load, is passed through as the name filter
        // together with the permission values.
        List<OrgUser> list = orgUserDB.findOrgUserListByAuth(auth,authOrgId,fuzzy,null);
        return setDataSrcListForOrgUser(list);
    }
    /**
     * 将人员列表转为Dictionary列表，自己置顶，其余保持原顺序
     * @param orgUserList
     * @return List<Dictionary>
     */
    private List<Dictionary> setDataSrcListForOrgUser(List<OrgUser> orgUserList){
        // A null or empty input gives an empty list. The current user gets the "my plan" label and
        // is inserted at index 0, and everyone else keeps their order; for users B, self and C the
        // result is self, B, C.
        List<Dictionary> dataSrcList = new ArrayList<Dictionary>();
        if(!(orgUserList==null || orgUserList.isEmpty())){
            for (int i = 0 ; i<orgUserList.size() ;i++) {
                OrgUser orgUser = orgUserList.get(i);
                Dictionary dic = new Dictionary();
                // The id is concatenated with "", which makes did a string compared by equals in
                // initStoreSelect and read back as userId in resultListener.
                dic.setDid(orgUser.getUserId()+"");
                if(orgUser.getUserId().equals(SharedPreferencesUtil.getInstance(this).getUserId())){
                    dic.setCtrlCol(PublicUtils.getResourceString(WorkPlanActivity.this,R.string.my_plan));
                    dataSrcList.add(0,dic);//自己置顶
                }else{
                    dic.setCtrlCol(orgUser.getUserName());
                    dataSrcList.add(dic);
                }
            }
        }

        return dataSrcList;
    }
}
