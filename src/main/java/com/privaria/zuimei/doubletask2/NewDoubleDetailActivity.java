/*
 * Shows one task's detail screen from a Bundle: a header with a progress bar built from the "cut"
 * and "total" counts, one read-only row per stored field value, and a bar of action buttons.
 * bindData reads the Bundle first, then fills the rows from DoubleDB and FuncDB, and finally calls
 * buttonControl, which turns the module's "key:value" lists into buttons. The buttons come back
 * through onClick. Accept, report and the dynamic button open ModuleFuncActivity and close this
 * screen, and update opens ChildrenListActivity. Cancel and complete open a reason dialog whose
 * confirm button posts to the server through submit. The Bundle and isNoWait are saved in
 * onSaveInstanceState and read back in restoreConstants under the same keys.
 */
package com.privaria.zuimei.doubletask2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.ModuleFuncActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Module;
import com.privaria.zuimei.comp.DoubleDetailItem;
import com.privaria.zuimei.database.DoubleDB;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 执行详情Activity
 */
public class NewDoubleDetailActivity extends AbsBaseActivity {
    /**
     * Extra key that tells the next screen which button was pressed ("1", "2", "3" or "-99"), and
     * the same codes are sent to the server as doubleBtnType ("4" or "5").
     */
    public static final String DOUBLE_BTN_TYPE = "double_Btn_Type";
    public static final String DOUBLE_MASTER_TASK_NO = "double_Master_Task_No";
    private String TAG = "NewDoubleDetailActivity";
    private Bundle bundle;
    private TextView firstContent;
    private Module module;
    private Dialog submitLoadDialog;
    private EditText etContent;
    private int taskId;
    private int targetId;
    private boolean isNoWait;
    private TextView createDate;
    private LinearLayout ll_new_double_detail_btn;
    private LinearLayout doubleDetailLayout;
    private ProgressBar progressBar;
    private TextView tv_bar;
    private TextView tv_complete;
    /**
     * Raw count strings from the Bundle, used both for the progress display and for the check in
     * report(); they are parsed only when both are non-empty.
     */
    private String total;
    private String cut;
    private String dataStatus;
    /**
     * Read from the Bundle in bindData and forwarded unchanged to every next screen and to the
     * server request.
     */
    private String doubleMasterTaskNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_double_detail);
        initBase();
        progressBar = (ProgressBar) findViewById(R.id.new_double_detail_bar);
        tv_bar = (TextView) findViewById(R.id.new_double_detail_bar_tv);
        tv_complete = (TextView) findViewById(R.id.new_double_detail_complete_tv);
        doubleDetailLayout = (LinearLayout) findViewById(R.id.ll_double_detail_content);
        createDate = (TextView) findViewById(R.id.tv_doubleDetail_Time);
        firstContent = (TextView) findViewById(R.id.excute_detail_first_item);
        // Must run after the findViewById calls, because bindData writes straight into those
        // views.
        bindData();
    }

    private void bindData() {
        // When isNormal is false, the Intent is not read, and the values below come from the
        // bundle field as already set, for example by restoreConstants.
        if (isNormal) {
            bundle = getIntent().getBundleExtra("currentDoubleTask");
            isNoWait = getIntent().getBooleanExtra("isNoWait", true);
        }
        module = (Module) bundle.getSerializable("module");
        taskId = bundle.getInt("taskId");
        targetId = bundle.getInt("targetId");
        createDate.setText(bundle.getString("createTime"));
        firstContent.setText(getResources().getString(R.string.time));

        total = bundle.getString("total");
        cut = bundle.getString("cut");
        dataStatus = bundle.getString("dataStatus");
        doubleMasterTaskNo = bundle.getString("doubleMasterTaskNo");
        // Worked example: cut "3" and total "4" show "3/4" and "75%", with bar max 4 and progress
        // 3. A total of "0" shows "100%" without calling percent, so no division by zero happens
        // there.
        if (!TextUtils.isEmpty(cut) && !TextUtils.isEmpty(total)) {
            tv_complete.setText(cut + "/" + total);
            if ("0".equals(total)) {
                tv_bar.setText("100%");
            } else {
                tv_bar.setText(percent(Integer.parseInt(cut), Integer.parseInt(total)));
            }
            progressBar.setMax(Integer.parseInt(total));
            progressBar.setProgress(Integer.parseInt(cut));
        }

        // Saved field values keyed "data_" + funcId; each row below looks up its own value here.
        Map<String, String> map = new DoubleDB(this).findDoubleTask(String.valueOf(taskId), targetId);

        List<Func> doubleFuncList = new FuncDB(this).findFuncListByDoubleReadOnly(targetId);

        for (int i = 0; i < doubleFuncList.size(); i++) {
            Func funcItem = doubleFuncList.get(i);
            // Funcs with any of these seven type codes get no row; every other func becomes a
            // DoubleDetailItem titled with its name.
            if (funcItem.getType() != 16 && funcItem.getType() != 14 && funcItem.getType() != 1 && funcItem.getType() != 13 && funcItem.getType() != 36
                    && funcItem.getType() != 40 && funcItem.getType() != 37) {
                DoubleDetailItem item = new DoubleDetailItem(this);
                item.setTitle(funcItem.getName());
                item.setContent(map.get("data_" + funcItem.getFuncId()), funcItem);
                doubleDetailLayout.addView(item.getView());
            }
        }
        // Buttons are built last, so they are laid out below the header and rows and use the
        // dataStatus read above.
        buttonControl();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each view id is the same code that its handler sends as DOUBLE_BTN_TYPE, so 1 is accept,
        // 2 report, 3 update, 4 cancel, 5 complete and -99 the dynamic button; any other id does
        // nothing here.
        switch (v.getId()) {
            case 1:
                accept();
                break;
            case 2:
                report();
                break;
            case 3:
                update();
                break;
            case 4:
                cancel();
                break;
            case -99:
                dynamicBtn();
                break;
            case 5:
                complete();
                break;
            default:
                break;
        }
    }

    /**
     * Passes this task's ids, module and status to ModuleFuncActivity with menuType 5 and code
     * "1", then closes this screen so going back does not return to stale details.
     */
    private void accept() {
        Intent intent = new Intent(this, ModuleFuncActivity.class);
        Bundle bundle_ = new Bundle();
        bundle_.putInt("targetId", targetId);
        bundle_.putInt("taskId", taskId);
        bundle_.putSerializable("module", module);
        bundle_.putInt("menuType", 5);
        bundle_.putString("status", dataStatus);
        bundle_.putString(DOUBLE_BTN_TYPE, "1");
        bundle_.putString(DOUBLE_MASTER_TASK_NO, doubleMasterTaskNo);
        intent.putExtra("bundle", bundle_);
        intent.putExtra("isNoWait", isNoWait);
        startActivity(intent);
        finish();
    }

    private void report() {
        String isReportTask = module.getIsReportTask();
        // When both counts are present they must be numeric. A task already at or past its target
        // may be reported again only when the module's report flag is "1".
        if (!TextUtils.isEmpty(cut) && !TextUtils.isEmpty(total)
                && Integer.parseInt(cut) >= Integer.parseInt(total) && !"1".equals(isReportTask)) {
            ToastOrder.makeText(this, getResources().getString(R.string.not_reporting_data_continue), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ModuleFuncActivity.class);
            Bundle bundle_ = new Bundle();
            bundle_.putInt("targetId", targetId);
            bundle_.putInt("taskId", taskId);
            bundle_.putSerializable("module", module);
            bundle_.putInt("menuType", 5);
            bundle_.putString("status", dataStatus);
            bundle_.putString(DOUBLE_BTN_TYPE, "2");
            bundle_.putString(DOUBLE_MASTER_TASK_NO, doubleMasterTaskNo);
            intent.putExtra("bundle", bundle_);
            intent.putExtra("isNoWait", isNoWait);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Unlike the other navigating buttons, this sends the module's menu id as targetId, sends no
     * taskId or status, and keeps this screen open.
     */
    private void update() {
        Intent intent = new Intent(this, ChildrenListActivity.class);
        Bundle replenishBundle = new Bundle();
        replenishBundle.putInt("targetId", module.getMenuId());
        replenishBundle.putSerializable("module", module);
        replenishBundle.putInt("menuType", 5);
        replenishBundle.putString(DOUBLE_BTN_TYPE, "3");
        replenishBundle.putString(DOUBLE_MASTER_TASK_NO, doubleMasterTaskNo);
        intent.putExtra("bundle", replenishBundle);
        intent.putExtra("isNoWait", isNoWait);
        startActivity(intent);
    }

    private void cancel() {
        // Cancel uses code "4", so its dialog refuses to submit without a reason.
        deleteTempStore("4").show();
    }

    /**
     * Builds the same extras as accept() except for the code "-99", then closes this screen.
     */
    private void dynamicBtn() {
        Intent intent = new Intent(this, ModuleFuncActivity.class);
        Bundle bundle_ = new Bundle();
        bundle_.putInt("targetId", targetId);
        bundle_.putInt("taskId", taskId);
        bundle_.putSerializable("module", module);
        bundle_.putInt("menuType", 5);
        bundle_.putString("status", dataStatus);
        bundle_.putString(DOUBLE_BTN_TYPE, "-99");
        bundle_.putString(DOUBLE_MASTER_TASK_NO, doubleMasterTaskNo);
        intent.putExtra("bundle", bundle_);
        intent.putExtra("isNoWait", isNoWait);
        startActivity(intent);
        finish();
    }

    private void complete() {
        // Complete uses code "5", so its dialog accepts an empty reason.
        deleteTempStore("5").show();
    }

    /**
     * 取消和完成按钮的弹出框
     */
    private Dialog deleteTempStore(final String type) {
        // Because the dialog is not cancelable, only its two buttons can close it.
        final Dialog dialog = new Dialog(this, R.style.transparentDialog);
        View view = View.inflate(this, R.layout.dialog_delte_tempstore, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_back_content);
        tvContent.setVisibility(View.GONE);
        // Kept in a field so the confirm listener reads the text box of the latest dialog; each
        // new dialog replaces it.
        etContent = (EditText) view.findViewById(R.id.et_delete_reason);
        etContent.setHint(getResources().getString(R.string.please_input_reasons));
        etContent.setVisibility(View.VISIBLE);
        Button confirm = (Button) view.findViewById(R.id.btn_delete_tempstore_confirm);
        Button cancel = (Button) view.findViewById(R.id.btn_delete_tempstore_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deleteReason = etContent.getText().toString();
                // A reason is required only for cancel ("4"). For complete ("5") an empty text is
                // still sent as the "cancel" parameter.
                if (TextUtils.isEmpty(deleteReason) && "4".equals(type)) {
                    ToastOrder.makeText(NewDoubleDetailActivity.this, getResources().getString(R.string.please_input_reasons), Toast.LENGTH_LONG).show();
                } else {
                    RequestParams params = new RequestParams();
                    params.put("cancel", deleteReason);
                    params.put("tableId", String.valueOf(targetId));
                    params.put("dataId", String.valueOf(taskId));
                    params.put("doubleBtnType", type);
                    params.put("doubleMasterTaskNo", doubleMasterTaskNo);
                    params.put("phoneno", PublicUtils.receivePhoneNO(NewDoubleDetailActivity.this));
                    JLog.d(TAG, "phoneno==>" + PublicUtils.receivePhoneNO(NewDoubleDetailActivity.this) + "\ncancel==>" + deleteReason + "\ntableId==>" + targetId +
                            "\ndataId==>" + taskId + "\ndoubleBtnType==>" + type + "\ndoubleMasterTaskNo==>" + doubleMasterTaskNo);
                    // The dialog is dismissed right after the request is queued, so the outcome is
                    // reported by the progress dialog, a toast or finish() in submit.
                    submit(params, type);
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 取消和完成的提交
     *
     * @param params
     * @param btnType
     */
    private void submit(RequestParams params, final String btnType) {
        // A new progress dialog is created on each submit; onStart shows it and onFinish hides it.
        submitLoadDialog = new MyProgressDialog(NewDoubleDetailActivity.this, R.style.CustomProgressDialog, "正在提交...");
        String url = UrlInfo.getUrlDeleteExecute(this);
        GcgHttpClient.getInstance(this).post(url, params, new HttpResponseListener() {
            @Override
            public void onStart() {
                if (null != submitLoadDialog && !submitLoadDialog.isShowing())
                    submitLoadDialog.show();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                JLog.d(TAG, "取消/中止：" + content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // Success means a "resultcode" of "0000". Only cancel also deletes the local
                    // task row; both cancel and complete then close the screen.
                    if (obj.has("resultcode") && "0000".equals(obj.get("resultcode"))) {
                        if ("4".equals(btnType)) {
                            new DoubleDB(NewDoubleDetailActivity.this).removeDoubleTask(String.valueOf(taskId), String.valueOf(targetId));
                        }
                        finish();
                    } else {
                        // Any other result code leaves the screen open with a failure toast so the
                        // user can try again.
                        ToastOrder.makeText(NewDoubleDetailActivity.this, getResources().getString(R.string.submit_fali), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                JLog.d(TAG, "提交失败:" + content + "  : " + error.getMessage());
                ToastOrder.makeText(NewDoubleDetailActivity.this, getResources().getString(R.string.submit_fali), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                if (null != submitLoadDialog && submitLoadDialog.isShowing())
                    submitLoadDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen signals success by returning R.id.submit_succeeded as its result code,
        // and this screen then closes too.
        if (resultCode == R.id.submit_succeeded) {
            finish();
        }
    }

    private void buttonControl() {
        ll_new_double_detail_btn = (LinearLayout) findViewById(R.id.ll_new_double_detail_btn);
        NewDoubleButtonView btnView = new NewDoubleButtonView(this, this);
        // Example: "1:Accept,2:Report" becomes {"1": "Accept", "2": "Report"}. If a key repeats,
        // the later pair wins, and an empty or null string gives an empty map.
        String phoneTaskFuns = module.getPhoneTaskFuns();
        Map<String, String> mainBtnMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(phoneTaskFuns)) {
            String[] taskFuns = phoneTaskFuns.split(",");
            for (int i = 0; i < taskFuns.length; i++) {
                String[] signalBtn = taskFuns[i].split(":");
                mainBtnMap.put(signalBtn[0], signalBtn[1]);
            }
        }
        btnView.setMainBtnMap(mainBtnMap);
        // Parsed the same way as phoneTaskFuns, and used for the buttons that send code -99.
        String dynamicStatus = module.getDynamicStatus();
        Map<String, String> duynamicBtnMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(dynamicStatus)) {
            String[] taskFuns = dynamicStatus.split(",");
            for (int i = 0; i < taskFuns.length; i++) {
                String[] signalBtn = taskFuns[i].split(":");
                duynamicBtnMap.put(signalBtn[0], signalBtn[1]);
            }
        }
        btnView.setDynamicBtnMap(duynamicBtnMap);
        // The button view picks which buttons to show from the current dataStatus; if it shows
        // none, the container stays empty.
        btnView.initButtonData(dataStatus);
        if (btnView.isShowBtn()) {
            ll_new_double_detail_btn.addView(btnView.getView());
        }
    }

    /**
     * 获取百分比
     */
    public String percent(int y, int z) {
        // Converts to double so the division is not truncated. Example: y 1 and z 3 give 0.333,
        // which "##%" formats as "33%", with no decimals and the % sign added.
        double baiy = y * 1.0;
        double baiz = z * 1.0;
        double fen = baiy / baiz;
        DecimalFormat df1 = new DecimalFormat("##%");
        return df1.format(fen);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the whole incoming Bundle, so on restore bindData can rebuild the screen from it
        // without the Intent.
        outState.putBundle("bundle", bundle);
        outState.putBoolean("isNoWait", isNoWait);
    }

    @Override
    protected void restoreConstants(Bundle savedInstanceState) {
        super.restoreConstants(savedInstanceState);
        // Reads back the keys written in onSaveInstanceState; a missing "isNoWait" becomes false,
        // not the true used as the Intent default.
        bundle = savedInstanceState.getBundle("bundle");
        isNoWait = savedInstanceState.getBoolean("isNoWait");
    }
}
