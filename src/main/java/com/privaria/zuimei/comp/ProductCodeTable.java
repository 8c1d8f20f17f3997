/*
 * Collects a product code for a form field, from typing or from a scanner, and checks it with the
 * server when the function's settings require it. getObject builds the input view and prefills it.
 * productCodeInTable wraps that view in a confirm/cancel dialog. Confirming either posts the code
 * and shows the reply in a full-screen popup, or writes the code straight into the table cell
 * component. Confirming the popup commits the code, notifies the listener and records whether the
 * form may be submitted, on the table component or on the activity and SharedPreferences. The
 * field value, sCode, table_type and productCodeInTableComp are shared by all these steps, so
 * setProductTableType must run before getObject.
 */
package com.privaria.zuimei.comp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.SubmitItemTempDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.func.AbsFuncActivity;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.listener.ProductCodeListener;
import com.privaria.zuimei.utility.PhoneModelManager;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCodeTable extends Component {

    private final String TAG = "ProductCode";

    /**
     * Only TABLE_TYPE_TABLE is ever tested here; it routes results to productCodeInTableComp, and
     * any other type routes them to compDialog or the hosting activity. The type is also sent to
     * the server as table_type.
     */
    public static final int TABLE_TYPE_MODULE = 1;
    public static final int TABLE_TYPE_VISIT = 2;
    public static final int TABLE_TYPE_TABLE = 3;

    private View view = null;
    private EditText pCodeET = null;
    public Context myContext;

    /**
     * Defaults to 0 until setProductTableType is called, and 0 behaves like any non-table type in
     * every branch.
     */
    public int table_type;

    public Func currentFunc;
    private ProductCodeInTableComp productCodeInTableComp;
    private CompDialog compDialog;

    /**
     * Only productCodeInTable creates this dialog; showProductCodeDialog and productScan check for
     * null because it may never have been built.
     */
    private Dialog dialog = null;
    /*** 加载圆圈对话框 ****/
    private Dialog loadDialog = null;
    /**
     * A new popup is created for each server reply; the confirm button and the back key are the
     * only handlers that dismiss it.
     */
    private PopupWindow popupWindow;

    public ProductCodeTable(Context cxt, Func func, CompDialog cDialog) {
        myContext = cxt;
        currentFunc = func;
        compDialog = cDialog;
    }

    /**
     * Must be called before getObject, because init reads table_type to decide whether to prefill
     * from the saved submit records.
     */
    public void setProductTableType(int type) {
        table_type = type;
    }

    /**
     * Inflates the input layout and prefills it from value; the text watcher keeps value equal to
     * the field, so later steps read value instead of the EditText.
     */
    private void productCodeDialog(final Func func) {
        view = View.inflate(myContext, R.layout.comp_product_code_dialog, null);
        pCodeET = (EditText) view.findViewById(R.id.et_pCode);
        pCodeET.setText(value);

        ImageButton scanBtn = (ImageButton) view.findViewById(R.id.btn_pCode_scanf);
        scanBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                productScan(func);
            }
        });

        pCodeET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every setText on pCodeET also passes through here, so programmatic changes
                // update value too.
                value = s.toString();
                JLog.d(TAG, "value:" + value);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * The code present when the entry started, either the caller's code or the saved one loaded by
     * init; isCodeUpdate compares value against it to detect an edit.
     */
    private String sCode;
    /**
     * Passed back unchanged to the listener so the caller can tell which row the code belongs to.
     */
    private int tableRow;

    /**
     * Entry point for a table cell: builds a dialog around the input view, and its confirm button
     * decides between a server lookup and writing the code straight into pCodeInComp.
     */
    public void productCodeInTable(final ProductCodeInTableComp pCodeInComp, String s) {
        this.productCodeInTableComp = pCodeInComp;
        this.sCode = s;
        View view = View.inflate(myContext, R.layout.comp_dialog, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_compDialog);
        Button confirmBtn = (Button) view.findViewById(R.id.comp_dialog_confirmBtn);
        Button cancelBtn = (Button) view.findViewById(R.id.comp_dialog_cancelBtn);

        // Each call replaces the dialog field, so showProductCodeDialog and productScan only act
        // on the latest dialog.
        dialog = new Dialog(myContext, R.style.transparentDialog);

        // getObject must run before setProductCode below, because it creates pCodeET, which
        // setProductCode writes to.
        linearLayout.addView(getObject());

        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before validation, so an empty code closes it and only
                // shows a toast.
                dialog.dismiss();
                //获取串码信息
                if (TextUtils.isEmpty(value)) {
                    ToastOrder.makeText(myContext, myContext.getResources().getString(R.string.please_imput_chuancode), Toast.LENGTH_SHORT).show();
                } else {
                    //判断是否需要联网
                    if (isNeedNet()) {
                        //需要联网
                        getProductCodeInfo(currentFunc, value);
                    } else {
                        //不需要联网，直接返回串码给调用者
                        if (table_type == TABLE_TYPE_TABLE) {
                            if (pCodeInComp != null) {
                                pCodeInComp.setValue(value);
                                // This branch runs only when isNeedNet returned false, which
                                // requires codeType "3" and codeControl "1". Example: sCode "A1"
                                // and the user types "B2", so isCodeUpdate is true and the cell's
                                // compare content is cleared.
                                if (isCodeUpdate()) {
                                    if ("1".equals(currentFunc.getCodeControl())) {
                                        //不做任何控制
                                        pCodeInComp.setCompareContent("");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Applied after init, so a caller-supplied code replaces any saved value in the field. For
        // non-table types init may already have replaced sCode with the saved value.
        if (!TextUtils.isEmpty(s)) {
            setProductCode(s);
        }
        dialog.setContentView(view);
        dialog.show();
        // With cancelable off, the back key and outside touches do not close the dialog; only the
        // two buttons do.
        dialog.setCancelable(false);
    }

    /**
     * Shows or hides the existing dialog without rebuilding it; does nothing if productCodeInTable
     * was never called.
     */
    public void showProductCodeDialog(boolean isShow) {
        if (isShow) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    /**
     * 是否需要联网处理
     *
     * @return true：需要联网      false：不需要
     */
    public boolean isNeedNet() {
        // Defaults to true: only the pair codeType "3" and codeControl "1" skips the server.
        // Example: codeType "3" with codeControl "2" still returns true.
        boolean isNeedNet = true;
        String codeType = currentFunc.getCodeType();
        String codeControl = currentFunc.getCodeControl();
        if ("3".equals(codeType)) {//校验串码
            if ("1".equals(codeControl)) {//不做任何控制
                isNeedNet = false;
            }
        }
        return isNeedNet;
    }


    /**
     * 串码扫描
     *
     * @param func
     */
    public void productScan(final Func func) {


        // The dialog hosting the input is closed before the scanner starts: the table dialog for a
        // table cell, otherwise compDialog's dialog.
        if (table_type == TABLE_TYPE_TABLE && productCodeInTableComp != null) {
            //表格中串码
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            //非表格中串码
            if (compDialog != null) {
                compDialog.dialog.dismiss();
            }

        }

        // If no scan intent is available, nothing is launched, although the input dialog has
        // already been closed above.
        Intent i = PhoneModelManager.getIntent(myContext, true);
        if (i != null) {
            ((Activity) myContext).startActivityForResult(i, requestCode());
        }


    }

    /**
     * 串码扫描的请求码
     */
    public int requestCode() {
        // The hosting activity must match this fixed request code when it handles the scan result.
        return 113;
    }

    /**
     * 将串码扫描后返回的code设置到输入框中
     *
     * @param code
     */
    public void setProductCode(String code) {
        // Null or empty codes are ignored, so the current text and value stay as they are. pCodeET
        // must already exist, meaning getObject ran first.
        if (!TextUtils.isEmpty(code)){
            pCodeET.setText(code);
            value = code;
        }

    }

    /**
     * 查询串码信息
     *
     * @param code
     */
    public void getProductCodeInfo(final Func func, final String code) {

        // Without a configured code type no request is sent, and a configuration error toast is
        // shown instead.
        if (!TextUtils.isEmpty(func.getCodeType())) {
            String url = "";
            // This query-string form goes to the debug log; the POST below sends the same six
            // fields as form parameters to the base URL.
            url = UrlInfo.getUrlCodeInfo(myContext) + "?code=" + code
                    + "&code_type=" + func.getCodeType()
                    + "&table_id=" + func.getTargetid()
                    + "&table_type=" + table_type
                    + "&is_code_update=" + func.getCodeUpdate()
                    + "&compare_result=" + func.getCodeControl();

            JLog.d(TAG, "获取串码信息URL：" + url);

            RequestParams params = new RequestParams();
            params.put("code", code);
            params.put("code_type", func.getCodeType());
            params.put("table_id", String.valueOf(func.getTargetid()));
            params.put("table_type", String.valueOf(table_type));
            params.put("is_code_update", func.getCodeUpdate());
            params.put("compare_result", func.getCodeControl());

            // The client calls onStart first and onFinish last, so the loading dialog shown in
            // onStart is always closed in onFinish.
            GcgHttpClient.getInstance(myContext).post(UrlInfo.getUrlCodeInfo(myContext), params, new HttpResponseListener() {

                @Override
                public void onStart() {
                    showloadDialog();
                }

                @Override
                public void onFailure(Throwable error, String result) {
                    JLog.d(TAG, "result:" + result);
                    ToastOrder.makeText(myContext, myContext.getResources().getString(R.string.network_isfalse_and_loading_fail), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    // 不论返回成功或失败，finish的时候关闭加载对话框
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(int statusCode, String result) {
                    JLog.d(TAG, "result:" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // A missing resultcode throws a JSONException. That exception, and any
                        // parse error raised inside showCodeInfo, lands in the catch below and
                        // shows the same toast as a network failure.
                        if (object.getString("resultcode").equalsIgnoreCase(
                                "0000")) {
                            // The raw reply string is passed on and parsed again there.
                            showCodeInfo(func, result);
                        } else {
                            ToastOrder.makeText(myContext, myContext.getResources().getString(R.string.network_isfalse_and_loading_fail), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        JLog.d(TAG, "异常：" + e.getMessage());
                        ToastOrder.makeText(myContext, myContext.getResources().getString(R.string.network_isfalse_and_loading_fail), Toast.LENGTH_SHORT).show();

                    }
                }
            });
        } else {
            ToastOrder.makeText(myContext, myContext.getResources().getString(R.string.configure_false), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示串码信息
     *
     * @param func
     * @param info
     */
    private void showCodeInfo(final Func func, String info) throws JSONException {
        JLog.d(TAG, "codeInfo:" + info);
        // Each of keys "1" to "4" is read as its string form only when isValid passes; otherwise
        // it stays null. An array or object value gives its JSON text, so "2":[] yields "[]".
        String obj_1 = null, obj_2 = null, obj_3 = null, obj_4 = null;

        JSONObject object = new JSONObject(info);
        if (isValid(object, "1")) {
            obj_1 = object.getString("1");
            JLog.d(TAG, "1:" + obj_1);
        }
        if (isValid(object, "2")) {
            obj_2 = object.getString("2");
            JLog.d(TAG, "2:" + obj_2);
        }
        if (isValid(object, "3")) {
            obj_3 = object.getString("3");
            JLog.d(TAG, "3:" + obj_3);
        }
        if (isValid(object, "4")) {
            obj_4 = object.getString("4");
            JLog.d(TAG, "4:" + obj_4);
        }

        // Code type "4" shows no popup: the code is committed at once and the listener receives
        // obj_4, which may be null.
        if ("4".equals(func.getCodeType())) {
            if (table_type == TABLE_TYPE_TABLE && productCodeInTableComp != null) {
                //表格中串码
                productCodeInTableComp.setValue(value);
            } else {
                //非表格中串码
                if (compDialog != null) {
                    compDialog.save();
                }

            }

            if (productCodeListener != null) {
                productCodeListener.productCodeInfo(obj_4, tableRow);
            }

        } else {
            //设置串码信息
            showCodeInfo(object, obj_1, obj_2, obj_3, obj_4, func);
        }
    }

    /**
     * 显示自定义的串码信息
     *
     * @param object
     * @param obj_1
     * @param obj_2
     * @param obj_3
     * @param obj_4
     * @param func
     * @throws JSONException
     */
    private void showCodeInfo(final JSONObject object, String obj_1, String obj_2, String obj_3, final String obj_4, final Func func) throws JSONException {
        // Builds the reply popup. Each section appears only when codeType contains its digit, and
        // a code reported as missing ("1" equal to "0") shows only the tip.
        View view = View.inflate(myContext, R.layout.product_code_show_info_dialog,
                null);

        TextView code = (TextView) view.findViewById(R.id.tv_p_code);
        TextView tip = (TextView) view.findViewById(R.id.pcode_tip);
        code.setText(value);

        // The popup covers the window; true makes it focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The popup is anchored to the ll_btn_layout view of the hosting activity, so myContext
        // must be an Activity whose layout has that view.
        popupWindow.showAtLocation((View) ((Activity) myContext).findViewById(R.id.ll_btn_layout), -2, 0, 0);

        Button confirmBtn = (Button) view.findViewById(R.id.pCode_info_confirmBtn);
        LinearLayout ll_info_1 = (LinearLayout) view.findViewById(R.id.ll_pCode_info_1);
        LinearLayout ll_info_2 = (LinearLayout) view.findViewById(R.id.ll_pCode_info_2);
        LinearLayout ll_info_3 = (LinearLayout) view.findViewById(R.id.ll_pCode_info_3);

        // A "1" value of "0" shows the not-found tip and skips every other section; any other
        // value, including null, goes to the else branch.
        if (!TextUtils.isEmpty(obj_1) && obj_1.equals("0")) {
            //串码不存在
            tip.setVisibility(View.VISIBLE);
            tip.setText(myContext.getResources().getString(R.string.onhas_this_chuancode));
        } else {
            String codeType = func.getCodeType();
            // The checks use contains and are independent. Example: codeType "23" shows sections 2
            // and 3 but not the found tip.
            if (codeType.contains("1")) {
                //串码存在，并且1为串码存在
                if (obj_1 != null && obj_1.equals("1")) {
                    tip.setVisibility(View.VISIBLE);
                    tip.setText(myContext.getResources().getString(R.string.has_this_chuancode));
                }
            }

            if (codeType.contains("2")) {
                //消息2不为空时，可能存在多条
                ll_info_2.setVisibility(View.VISIBLE);
                // Throws if "2" is missing or is not an array; the exception reaches the catch in
                // onSuccess after the popup is already on screen.
                JSONArray array = object.getJSONArray("2");
                // An empty list shows the section-1 container instead of detail rows.
                if (array.length() == 0) {
                    //为空时，显示1
                    ll_info_1.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        // A non-object element throws ClassCastException, which the catch in
                        // onSuccess also handles.
                        JSONObject obj = (JSONObject) array.get(i);

                        if (obj != null) {
                            InfoDetailItem detailItem = new InfoDetailItem(myContext);
                            Iterator<String> iterator = obj.keys();
                            // Only the first key the iterator yields from each element becomes a
                            // row. Example: {"color":"red","size":"L"} adds one row, not two.
                            if (iterator.hasNext()) {
                                String key2 = iterator.next();

                                // This local value shadows the field, so the entered code is not
                                // changed here.
                                String value = obj.getString(key2);
                                detailItem.setName(key2);
                                detailItem.setValue("     " + value);
                                ll_info_2.addView(detailItem.getView());
                            }
                        }
                    }
                }
            }

            if (codeType.contains("3")) {
                //消息3
                if (!TextUtils.isEmpty(obj_3)) {
                    // Throws if "3" holds a plain string rather than an object; obj_3 alone only
                    // proves the value is non-empty.
                    JSONObject obj = object.getJSONObject("3");
                    String codeControl = currentFunc.getCodeControl();
                    String resultContent = "";

                    if (obj.has("compare_content")) {
                        resultContent = obj.getString("compare_content");
                    }

                    // Compare text is shown only for code control "2" or "3", and only when the
                    // reply has non-empty compare_content.
                    if ("2".equals(codeControl) || "3".equals(codeControl)) {

                        if (!TextUtils.isEmpty(resultContent)) {
                            ll_info_3.setVisibility(View.VISIBLE);

                            TextView tv_pCode_match = (TextView) view.findViewById(R.id.tv_pCode_match);
                            tv_pCode_match.setText(resultContent);

                        }
                    }
                }
            }

        }

        // Focus on both the view and the popup lets the view's key listener receive the back key.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());

        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming commits the code in the same way as the code type "4" path, then
                // records the submit flags.
                popupWindow.dismiss();

                if (table_type == TABLE_TYPE_TABLE && productCodeInTableComp != null) {
                    //表格中串码
                    productCodeInTableComp.setValue(value);
                } else {
                    //非表格中串码
                    if (compDialog != null) {
                        compDialog.save();
                    }

                }

                if (productCodeListener != null) {
                    productCodeListener.productCodeInfo(obj_4, tableRow);
                }

                //判断是否可以提交该表格
                setCompareResult(object, func);

            }
        });

        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ok = false;
                // Back closes the popup and returns true so the event is consumed; other keys are
                // left to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    ok = true;
                }
                return ok;
            }
        });
    }

    /**
     * 判断是否可以提交该表
     *
     * @param object
     * @param func
     */
    private void setCompareResult(JSONObject object, Func func) {

        // Does nothing unless the reply has key "3". A missing "1" throws, and the catch leaves
        // every flag as it was.
        if (object.has("3")) {
            try {
                String codeCtrl = object.getString("1");
                // A not-found code ("1" equal to "0") under code control "3" or "4" blocks
                // submission. Otherwise result, content and rule ids are applied in that order.
                // Example: "1":"1", "3":{"is_success":false} with control "4" sets
                // codeSubmitControl to false.
                if (codeCtrl.equals("0") && ("3".equals(func.getCodeControl()) || "4".equals(func.getCodeControl()))) {
                    //无效串码
                    if (table_type != TABLE_TYPE_TABLE) {
                        ((AbsFuncActivity) myContext).codeSubmitControl = false;
                    } else {
                        // For a table type this relies on productCodeInTableComp having been set
                        // by productCodeInTable.
                        productCodeInTableComp.codeSubmitControl = false;
                    }
                } else {
                    JSONObject obj3 = object.getJSONObject("3");

                    // 是否可以提交
                    compareResult(obj3);
                    // 对比内容
                    compareContent(obj3);
                    // 对比规则ids
                    compareRuleIds(obj3);
                }
            } catch (Exception e) {
                // Errors are only printed, so a malformed "3" object leaves any earlier flags in
                // place.
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存对比规则ids
     *
     * @param obj
     * @throws JSONException
     */
    private void compareRuleIds(JSONObject obj) throws JSONException {
        // Rule ids go to the cell for a table type, otherwise to SharedPreferences under "ids_"
        // plus the target id. Example: target id 42 uses key "ids_42".
        if (obj != null && obj.has("compare_rule_ids")) {
            String compare_rule_ids = obj.getString("compare_rule_ids");

            if (table_type == TABLE_TYPE_TABLE && productCodeInTableComp != null) {
                productCodeInTableComp.setCompareRuleIds(compare_rule_ids);
            } else {
                SharedPreferencesUtil.getInstance(myContext).setCompareRuleIds("ids_" + currentFunc.getTargetid(),
                        compare_rule_ids);
            }
        }
    }

    /**
     * 保存对比内容
     *
     * @param obj
     * @throws JSONException
     */
    private void compareContent(JSONObject obj) throws JSONException {
        // Stored like the rule ids, with the key prefix "content_". Example: target id 42 uses
        // "content_42".
        if (obj != null && obj.has("compare_content")) {
            String compareContent = obj.getString("compare_content");

            if (table_type == TABLE_TYPE_TABLE && productCodeInTableComp != null) {
                productCodeInTableComp.setCompareContent(compareContent);
            } else {
                SharedPreferencesUtil.getInstance(myContext).setCompareContent("content_" + currentFunc.getTargetid(),
                        compareContent);
            }
        }
    }

    /**
     * 对应的"是否可以继续"
     *
     * @param obj
     * @throws JSONException
     */
    private void compareResult(JSONObject obj) throws JSONException {

        // Only code control "3" or "4" changes the submit flag, and only when the reply has
        // is_success; in every other case the flag keeps its earlier value.
        String codeCtrl = currentFunc.getCodeControl();

        if ("3".equals(codeCtrl) || "4".equals(codeCtrl)) {
            if (obj != null && obj.has("is_success")) {
                boolean compare_result = obj.getBoolean("is_success");
                if (table_type != TABLE_TYPE_TABLE) {
                    ((AbsFuncActivity) myContext).codeSubmitControl = compare_result;
                } else {
                    productCodeInTableComp.codeSubmitControl = compare_result;
                }
            }
        }

    }

    /**
     * 显示加载对话框
     */
    private void showloadDialog() {

        // Any loading dialog still showing is closed first, so at most one is open at a time.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
            loadDialog = null;
        }

        loadDialog = new MyProgressDialog(myContext,
                R.style.CustomProgressDialog,
                myContext.getResources().getString(R.string.initTable));
        loadDialog.show();
    }

    /**
     * 验证指定key的内容是否不为空
     *
     * @param key
     * @param jsonObject
     */
    public boolean isValid(JSONObject jsonObject, String key) throws JSONException {
        // True only when the key exists, is not JSON null and its string form is not empty.
        // Example: {"1":""} gives false, {"1":0} gives true because its string form is "0".
        Boolean valueIsNull = false;
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            if (!"".equals(jsonObject.getString(key))) {
                valueIsNull = true;
            } else {
                valueIsNull = false;
            }
        }
        return valueIsNull;
    }

    @Override
    public View getObject() {
        // Each call inflates a fresh view and replaces view and pCodeET, then init may prefill it
        // from the saved record.
        productCodeDialog(currentFunc);
        init();
        return view;
    }

    public String scanBtnName() {
        return myContext.getString(R.string.product_code_scan);
    }

    /**
     * Prefills non-table fields from the saved submit record: the temp database when isLink is
     * set, otherwise the main one. Both are looked up by plan, way, store, target and function id.
     */
    private void init() {
        if (table_type != TABLE_TYPE_TABLE) {
            SubmitItem item;
            if (isLink) {
                item = new SubmitItemTempDB(myContext)
                        .findSubmitItem(null, 0, planId, wayId, storeId,
                                targetid, targetType, String.valueOf(currentFunc.getFuncId()));
            } else {
                item = new SubmitItemDB(myContext)
                        .findSubmitItem(null, 0, planId, wayId, storeId,
                                targetid, targetType, String.valueOf(currentFunc.getFuncId()));
            }
            if (item != null) {
                String itemValue = item.getParamValue();

                // setText already updates value through the watcher. Setting sCode to the same
                // value makes isCodeUpdate false until the user edits.
                pCodeET.setText(itemValue);
                value = itemValue;
                sCode = value;
                JLog.d(TAG, "itemValue==>" + itemValue);
            }
        }
    }

    @Override
    public void setIsEnable(boolean enable) {

    }

    /**
     * Optional; while it is null, the committed code is not reported to anyone.
     */
    private ProductCodeListener productCodeListener;

    public void setProductCodeListener(ProductCodeListener productCodeListener) {
        this.productCodeListener = productCodeListener;
    }

    public void setTableRow(int row) {
        this.tableRow = row;
    }

    /**
     * Null or empty codes are normalised to "" and written back to both fields before the
     * comparison. Example: sCode null and value "" gives false.
     */
    public boolean isCodeUpdate() {
        sCode = TextUtils.isEmpty(sCode) ? "" : sCode;
        value = TextUtils.isEmpty(value) ? "" : value;
        return !sCode.equals(value);
    }

    /**
     * Wraps one inflated name/value row used in section 2 of the reply popup.
     */
    private class InfoDetailItem {
        private LinearLayout ll_info_detail_item;

        public InfoDetailItem(Context cxt) {
            ll_info_detail_item = (LinearLayout) View.inflate(cxt, R.layout.pcode_info_item, null);
        }

        public void setName(String name) {
            TextView name_view = (TextView) ll_info_detail_item.findViewById(R.id.pcode_item_name);
            name_view.setText(name);
        }

        public void setValue(String value) {
            TextView value_view = (TextView) ll_info_detail_item.findViewById(R.id.pcode_item_value);
            value_view.setText(value);
        }

        public View getView() {
            return ll_info_detail_item;
        }
    }
}
