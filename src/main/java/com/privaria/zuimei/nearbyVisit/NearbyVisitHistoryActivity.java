/*
 * Shows the history of nearby-visit records for one task as a table, with a fixed status column
 * and one column per configured field, and gives each row buttons to alter or audit the record or
 * to copy it. initIntentData reads storeId, patchId, targetId and type from the launching intent,
 * and these values drive the title, the search parameters and which buttons are visible. A row
 * button click passes the row's BtnBo to update or copy. Each writes the row's item data into the
 * local Submit and SubmitItem tables through saveData, starts the next edit activity, sends the
 * BROADCAST_ACTION_NEARBY_COPY broadcast and finishes. copy sets the isCopy field before saving,
 * and that field changes how saveData builds the records.
 */
package com.privaria.zuimei.nearbyVisit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.ChangeModuleFuncActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.list.activity.TableListActivity;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.SharedPreferencesUtilForNearby;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Overrides TableListActivity hooks to supply the query parameters, the header row, the per-row
 * buttons and how a chosen row is written to the database.
 */
public class NearbyVisitHistoryActivity extends TableListActivity {

    /**
     * Sent as the storeid filter when the nearby data status is "0", and stamped on every Submit
     * this class writes; it is kept across recreation by onSaveInstanceState.
     */
    private int storeId;
    /**
     * 7 selects the alter title and button and 4 selects audit; any other value falls back to the
     * parent title, shows the report label and hides the action button.
     */
    private int type;
    /**
     * Set to true only by copy, just before it calls saveData, and never reset; while true,
     * saveData uses the current time as the timestamp, loads fields with findNearbyFuncList and
     * also skips type 2 fields.
     */
    boolean isCopy = false;
    /**
     * Sent as the patchid filter when the nearby data status is not "0"; unlike storeId and type
     * it is not written to the saved instance state.
     */
    private String patchId;

    @Override
    protected void init() {
        super.init();
        queryIconContainer.setVisibility(View.GONE);
    }

    @Override
    public void initIntentData() {
        // The inherited bundle field keeps this object; update and copy later add keys to the same
        // bundle and forward it, so the next activity also receives the original storeId, patchId
        // and type.
        bundle = getIntent().getBundleExtra("bundle");
        storeId = bundle.getInt("storeId");
        patchId = bundle.getString("patchId");
        targetId = bundle.getInt("targetId");
        type = bundle.getInt("type");
    }

    @Override
    protected String titleName() {
        // For example, type 7 gives the alter string, 4 gives audit, and 0 or any other value uses
        // the parent's title.
        return type == 7 ? setString(R.string.nearby_visit_alter) : type == 4 ? setString(R.string.nearby_visit_audit) : super.titleName();
    }

    @Override
    protected HashMap<String, String> getSearchParams() {
        HashMap<String, String> searchParams = new HashMap<String, String>();
        searchParams.put("taskid", String.valueOf(targetId));
        // The per-task data status comes from SharedPreferencesUtilForNearby; only the exact
        // string "0" filters by store, and any other value, including null, filters by patch
        // instead.
        if ("0".equals(SharedPreferencesUtilForNearby.getInstance(this).getNearbyDataStatus(String.valueOf(targetId)))) {
            searchParams.put("storeid", String.valueOf(storeId));
        } else {
            searchParams.put("patchid", patchId);
        }
        searchParams.put("type", String.valueOf(type));
        searchParams.put("nearby", "1");
        JLog.d(TAG, "searchParams:" + searchParams.toString());
        return searchParams;
    }

    @Override
    protected void initTitle(List<Func> viewCoum, LinearLayout ll_title) {
        // unViewCoum is loaded from FuncDB before the null check, so it is set even when the
        // visible column list turns out to be empty.
        unViewCoum = new FuncDB(this).findFuncListReplenish(targetId, 0, null, null);

        // finish() does not end this method: a null list returns here, but an empty non-null list
        // goes on and builds a header that has only the status column.
        if (viewCoum == null || viewCoum.isEmpty()) {
            ToastOrder.makeText(this, setString(R.string.nearby_visit_04), Toast.LENGTH_SHORT).show();
            finish();
            if (viewCoum == null) {
                return;
            }
        }

        this.viewCoum = viewCoum;
        // The default width for field columns that have no colWidth of their own.
        unitViewWidth = super.computeViewWidth(viewCoum.size(), null);
        TextView tv_title_1 = (TextView) View.inflate(this, R.layout.table_list_item_unit, null);
        tv_title_1.setGravity(Gravity.CENTER);
        // The status column has a fixed width of 62dp, converted to pixels for the current screen
        // density.
        tv_title_1.setLayoutParams(new LayoutParams(PublicUtils.convertDIP2PX(this, 62), LayoutParams.WRAP_CONTENT));
        tv_title_1.setText(setString(R.string.nearby_visit_state));
        tv_title_1.setTextColor(Color.rgb(255, 255, 255));
        tv_title_1.setTextSize(18);
        ll_title.addView(tv_title_1);
        for (Func func : viewCoum) {
            TextView tv_title = (TextView) View.inflate(this, R.layout.table_list_item_unit, null);
            // A colWidth of null or 0 means "use the default"; for example, colWidth 120 gives a
            // 120-pixel column, and null gives unitViewWidth.
            int i = (func.getColWidth() != null && func.getColWidth() != 0) ? func.getColWidth()
                    : unitViewWidth;
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setLayoutParams(new LayoutParams(i, LayoutParams.WRAP_CONTENT));
            tv_title.setText(func.getName());
            tv_title.setTextColor(Color.rgb(255, 255, 255));
            tv_title.setTextSize(18);
            ll_title.addView(tv_title);
        }

        // Cached in the inherited btName so the parent uses the same type-dependent label as the
        // row buttons.
        btName = getButtonName();
    }

    @Override
    public String getButtonName() {
        return type == 7 ? setString(R.string.nearby_visit_alter) : type == 4 ? setString(R.string.nearby_visit_audit) : setString(R.string.nearby_visit_report);
    }

    @Override
    public void btnControl(View parentView, int groupPosition, BtnBo bo) {
        Button bt_do = (Button) parentView.findViewById(R.id.bt_table_list_item_children_do);
        Button bt_copy = (Button) parentView.findViewById(R.id.bt_table_list_item_children_copy);

        bt_do.setText(getButtonName());
        bt_copy.setText(setString(R.string.nearby_visit_copy));

        // Both buttons carry the row's BtnBo as their tag, so onClick can pass the right row to
        // update or copy without a position lookup.
        bt_do.setTag(bo);
        bt_copy.setTag(bo);
        bt_do.setOnClickListener(this);
        bt_copy.setOnClickListener(this);

        // Only the action button depends on type (visible for 7 and 4, hidden otherwise); the copy
        // button follows isShowCopyBtn in every branch.
        if (type == 7) {
            bt_do.setVisibility(View.VISIBLE);
            if (isShowCopyBtn()) {
                bt_copy.setVisibility(View.VISIBLE);
            } else {
                bt_copy.setVisibility(View.GONE);
            }

        } else if (type == 4) {
            bt_do.setVisibility(View.VISIBLE);
            if (isShowCopyBtn()) {
                bt_copy.setVisibility(View.VISIBLE);
            } else {
                bt_copy.setVisibility(View.GONE);
            }

        } else {
            bt_do.setVisibility(View.GONE);
            if (isShowCopyBtn()) {
                bt_copy.setVisibility(View.VISIBLE);
            } else {
                bt_copy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copy is offered only when the task's stored copy flag is "1" and its data status is "0"; the
     * local isCopy here is that preference string, not the field of the same name.
     */
    private boolean isShowCopyBtn() {
        String isCopy = SharedPreferencesUtilForNearby.getInstance(this).getNearbyIsDataCpy(String.valueOf(targetId));
        String datastus = SharedPreferencesUtilForNearby.getInstance(this).getNearbyDataStatus(String.valueOf(targetId));

        boolean flag = false;
        flag = "1".equals(isCopy) && "0".equals(datastus) ? true : false;
        return flag;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the button id; clicks on any other view go to the parent's handler.
        if (v.getId() == R.id.bt_table_list_item_children_do) {
            update((BtnBo) v.getTag());
        } else if (v.getId() == R.id.bt_table_list_item_children_copy) {
            copy((BtnBo) v.getTag());
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onLocalVoiceInteractionStarted() {
        super.onLocalVoiceInteractionStarted();
    }

    /**
     * Opens ChangeModuleFuncActivity on a fresh local draft of the selected record, then closes
     * this list.
     */
    private void update(BtnBo bo) {
        Intent intent = new Intent(this, ChangeModuleFuncActivity.class);
        intent.putExtra("isNoWait", this.isNoWait);
        // menuType is always 7 here, whatever type was; Integer.parseInt throws if the row's
        // taskid is null or not numeric.
        bundle.putInt("menuType", 7);
        bundle.putInt("targetId", targetId);
        bundle.putInt("taskId", Integer.parseInt(bo.getTaskid()));
        bundle.putString("status", bo.getStatus());
        bundle.putString("buttonName", getButtonName());

        SubmitDB submitDB = new SubmitDB(this);
        SubmitItemDB submitItemDB = new SubmitItemDB(this);
        ArrayList<String> orgString = new ArrayList<String>();
        // A top-level save: isLink false, parent 0 and no link function. orgString collects the
        // org-level strings that saveData builds.
        saveData(targetId, 7, bo.getItemData(), submitDB, submitItemDB, orgString, false, 0, null);

        // The "map" key is added only when at least one org-level string was collected.
        if (orgString != null && !orgString.isEmpty()) {
            bundle.putStringArrayList("map", orgString);
        }
        intent.putExtra("bundle", bundle);
        startActivity(intent);

        // The broadcast is sent after the next activity starts, and finish removes this list from
        // the back stack.
        Intent broad = new Intent("BROADCAST_ACTION_NEARBY_COPY");
        sendBroadcast(broad);
        finish();
    }

    /**
     * isCopy must be set before saveData runs, because saveData reads it to choose the timestamp
     * and the field list.
     */
    private void copy(BtnBo bo) {
        isCopy = true;
        Intent intent = new Intent(this, NearbyVisitFuncActivity.class);
        intent.putExtra("isNoWait", this.isNoWait);
        bundle.putInt("menuType", 7);
        bundle.putInt("targetId", targetId);
        bundle.putInt("taskId", Integer.parseInt(bo.getTaskid()));
        // Unlike update, the copy always starts with status "0", sets targetType 7 and opens
        // NearbyVisitFuncActivity.
        bundle.putString("status", "0");
        bundle.putString("buttonName", getButtonName());
        bundle.putInt("targetType", 7);

        SubmitDB submitDB = new SubmitDB(this);
        SubmitItemDB submitItemDB = new SubmitItemDB(this);
        ArrayList<String> orgString = new ArrayList<String>();
        saveData(targetId, 7, bo.getItemData(), submitDB, submitItemDB, orgString, false, 0, null);

        if (orgString != null && !orgString.isEmpty()) {
            bundle.putStringArrayList("map", orgString);
        }
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        Intent broad = new Intent("BROADCAST_ACTION_NEARBY_COPY");
        sendBroadcast(broad);
        finish();
    }

    /**
     * Writes one Submit for targetId and one SubmitItem per saved field value, then recurses for
     * each linked sub-form. Org-level strings are appended to orgString.
     */
    @Override
    public void saveData(int targetId, int menuType, Map<String, String> saveItem, SubmitDB submitDB, SubmitItemDB submitItemDB, ArrayList<String> orgString, boolean isLink, int submitParentId, Func linkItemFunc) {
        // Runs before the empty check, so it happens on every call, including each recursive call
        // for a linked target.
        cleanCurrentNoSubmit(targetId);

        if (saveItem == null || saveItem.isEmpty()) {
            // do nothing
        } else {
            Submit submit = new Submit();
            submit.setTargetid(targetId);
            submit.setTargetType(menuType);
            // With a patchid, the timestamp is the current time in milliseconds when copying and
            // the patchid otherwise; with no patchid, the timestamp is left unset.
            String patchId = saveItem.get("patchid");
            if (!TextUtils.isEmpty(patchId)) {
                if (isCopy) {
                    submit.setTimestamp(String.valueOf(System.currentTimeMillis()));
                } else {
                    submit.setTimestamp(patchId);
                }
            }
            String taskId = saveItem.get("taskid");
            if (!TextUtils.isEmpty(taskId)) {
                // Integer.valueOf throws NumberFormatException for a non-numeric taskid.
                submit.setDoubleId(Integer.valueOf(taskId));
            }
            submit.setStoreId(storeId);
            submit.setState(0);
            // A linked child also adds a type 13 item to its parent submit. That item is named
            // after the link function's id, and its value is this child's timestamp, which ties
            // the parent to the child.
            if (isLink) {
                submit.setParentId(submitParentId);
                Submit parentSubmit = submitDB.findSubmitById(submitParentId);
                SubmitItem submitItem = new SubmitItem();
                submitItem.setSubmitId(parentSubmit.getId());
                submitItem.setType(13);
                submitItem.setParamName(linkItemFunc.getFuncId().toString());
                submitItem.setParamValue(submit.getTimestamp());
                submitItem.setIsCacheFun(linkItemFunc.getIsCacheFun());
                submitItem.setTargetId(linkItemFunc.getTargetid() + "");
                submitItemDB.insertSubmitItem(submitItem, false);
            }
            submit.setMenuId(menuId);
            submit.setMenuType(menuType);
            submit.setMenuName(menuName);
            submitDB.insertSubmit(submit);
            // The new id is read back by a query on targetId, menuType and state 0 rather than
            // taken from the insert.
            int submitId = submitDB.selectSubmitIdNotCheckOut(null, null, null, targetId, menuType, 0);

            List<Func> funcs = null;
            // A copy loads the nearby field list with status "0"; otherwise fields are loaded by
            // the row's own status and the inherited isSqlLink flag.
            if (isCopy) {
                funcs = new FuncDB(this).findNearbyFuncList(targetId, "0");
            } else {
                funcs = new FuncDB(this).findFuncListByTargetidReplash(targetId, saveItem.get("status"), isSqlLink);
            }
            StringBuilder sb = new StringBuilder();
            for (Func func : funcs) {
                // Fields of types 1, 37, 40, 36 and 16 are never stored, type 2 is skipped only
                // while copying, and fields with an empty value in saveItem are skipped as well.
                if (func.getType() == 1 || func.getType() == 37 || func.getType() == 40 || func.getType() == 36 || func.getType() == 16 || (isCopy ? func.getType() == 2 : false)) {
                    // these types are not saved
                } else if (!TextUtils.isEmpty(saveItem.get(func.getFuncId().toString()))) {
                    if (func.getType() == 13) {
                        // A type 13 value holds JSON that parseLinkJson turns into a map; the
                        // recursion saves it under the function's menuId, with this submitId as
                        // the parent.
                        saveData(func.getMenuId(), menuType, parseLinkJson(saveItem.get(func.getFuncId().toString())), submitDB, submitItemDB, orgString, true, submitId, func);
                    } else {
                        SubmitItem submitItem = new SubmitItem();
                        submitItem.setSubmitId(submitId);
                        submitItem.setType(func.getType());
                        submitItem.setIsCacheFun(func.getIsCacheFun());
                        submitItem.setTargetId(func.getTargetid() + "");
                        // orgOption 3 marks the item with the note "store"; a later orgOption 4
                        // field copies that store item's param name into its own note, so the
                        // store field has to come earlier in funcs.
                        if (func.getOrgOption() != null && func.getOrgOption() == 3) {
                            submitItem.setNote("store");
                        }
                        if (func.getOrgOption() != null && func.getOrgOption() == 4) {
                            SubmitItemDB itemDB = new SubmitItemDB(this);
                            SubmitItem storeItem = itemDB.findSubmitItemByNote(submitId, "store");
                            if (storeItem != null && !TextUtils.isEmpty(storeItem.getParamValue())) {
                                submitItem.setNote(storeItem.getParamName());
                            }
                        }
                        submitItem.setParamName(func.getFuncId().toString());
                        // The value is a JSON array: element 0 is the value and element 1 the
                        // note. For example, ["12","A"] gives value "12" and note "A". After a
                        // parse error the item is still inserted, with no value set.
                        if (func.getType() == 35) {
                            String json = saveItem.get(func.getFuncId().toString());
                            try {
                                JSONArray array = new JSONArray(json);
                                submitItem.setParamValue(array.getString(0));
                                submitItem.setNote(array.getString(1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            submitItem.setParamValue(saveItem.get(func.getFuncId().toString()));
                        }
                        submitItemDB.insertSubmitItem(submitItem, false);

                        // For types 15 and 29, the value "-1" adds a second item. With funcId 88,
                        // that means rows "88" = "-1" and "88_other" = the text stored under
                        // saveItem key "88_other".
                        if (func.getType() == 15 || func.getType() == 29) {
                            if (saveItem.get(func.getFuncId().toString()).equals("-1")) {
                                SubmitItem submitItem_other = new SubmitItem();
                                submitItem_other.setSubmitId(submitId);
                                submitItem_other.setType(func.getType());
                                submitItem_other.setTargetId(func.getTargetid() + "");
                                submitItem_other.setParamName(func.getFuncId().toString() + "_other");
                                submitItem_other.setParamValue(saveItem.get(func.getFuncId().toString() + "_other"));
                                submitItemDB.insertSubmitItem(submitItem_other, false);
                            }
                        }

                        // Builds ";level:value" pairs; for example, levels 2 and 3 with values 501
                        // and 77 give ";2:501;3:77".
                        if (func.getOrgOption() != null && func.getOrgOption() == 1) {
                            sb.append(";").append(func.getOrgLevel()).append(":")
                                    .append(saveItem.get(func.getFuncId().toString()));
                        }

                        // A type 34 field stores any compare_content from the row in
                        // SharedPreferencesUtil under "content_" plus the field's target id.
                        if (func.getType() == 34) {
                            if (!TextUtils.isEmpty(saveItem.get("compare_content"))) {
                                SharedPreferencesUtil.getInstance(this).setCompareContent("content_" + func.getTargetid(), saveItem.get("compare_content"));
                            }
                        }
                    }
                }
            }
            // After its items are written, a linked child's target type is changed to 3, replacing
            // the menuType set on insert.
            if (isLink) {
                submitDB.updateTargetType(3, submitId);
            }
            // A length over 1 means at least one pair was appended; the result is prefixed with
            // targetId, for example "35;2:501;3:77".
            if (sb != null && sb.length() > 1) {
                orgString.add(targetId + sb.toString());
            }

        }
    }

    /**
     * Repeats saveData step for step, but its type 13 recursion calls saveDataCopy itself, so a
     * change to one method's rules has to be matched in the other to keep both behaving the same.
     */
    public void saveDataCopy(int targetId, int menuType, Map<String, String> saveItem, SubmitDB submitDB, SubmitItemDB submitItemDB, ArrayList<String> orgString, boolean isLink, int submitParentId, Func linkItemFunc) {
        cleanCurrentNoSubmit(targetId);

        if (saveItem == null || saveItem.isEmpty()) {
            // do nothing
        } else {
            Submit submit = new Submit();
            submit.setTargetid(targetId);
            submit.setTargetType(menuType);
            String patchId = saveItem.get("patchid");
            if (!TextUtils.isEmpty(patchId)) {
                // Reads the same isCopy field, so whichever of copy or update ran last decides the
                // timestamp source here too.
                if (isCopy) {
                    submit.setTimestamp(String.valueOf(System.currentTimeMillis()));
                } else {
                    submit.setTimestamp(patchId);
                }
            }
            String taskId = saveItem.get("taskid");
            if (!TextUtils.isEmpty(taskId)) {
                submit.setDoubleId(Integer.valueOf(taskId));
            }
            submit.setStoreId(storeId);
            submit.setState(0);
            if (isLink) {
                submit.setParentId(submitParentId);
                Submit parentSubmit = submitDB.findSubmitById(submitParentId);
                SubmitItem submitItem = new SubmitItem();
                submitItem.setSubmitId(parentSubmit.getId());
                submitItem.setType(13);
                submitItem.setParamName(linkItemFunc.getFuncId().toString());
                submitItem.setParamValue(submit.getTimestamp());
                submitItem.setIsCacheFun(linkItemFunc.getIsCacheFun());
                submitItem.setTargetId(linkItemFunc.getTargetid() + "");
                submitItemDB.insertSubmitItem(submitItem, false);
            }
            submit.setMenuId(menuId);
            submit.setMenuType(menuType);
            submit.setMenuName(menuName);
            submitDB.insertSubmit(submit);
            int submitId = submitDB.selectSubmitIdNotCheckOut(null, null, null, targetId, menuType, 0);

            List<Func> funcs = null;
            if (isCopy) {
                funcs = new FuncDB(this).findNearbyFuncList(targetId, "0");
            } else {
                funcs = new FuncDB(this).findFuncListByTargetidReplash(targetId, saveItem.get("status"), isSqlLink);
            }
            StringBuilder sb = new StringBuilder();
            for (Func func : funcs) {
                if (func.getType() == 1 || func.getType() == 37 || func.getType() == 40 || func.getType() == 36 || func.getType() == 16 || (isCopy ? func.getType() == 2 : false)) {
                    // these types are not saved
                } else if (!TextUtils.isEmpty(saveItem.get(func.getFuncId().toString()))) {
                    if (func.getType() == 13) {
                        // Recursion stays within saveDataCopy, passing this submitId as the parent
                        // of the linked sub-form.
                        saveDataCopy(func.getMenuId(), menuType, parseLinkJson(saveItem.get(func.getFuncId().toString())), submitDB, submitItemDB, orgString, true, submitId, func);
                    } else {
                        SubmitItem submitItem = new SubmitItem();
                        submitItem.setSubmitId(submitId);
                        submitItem.setType(func.getType());
                        submitItem.setIsCacheFun(func.getIsCacheFun());
                        submitItem.setTargetId(func.getTargetid() + "");
                        if (func.getOrgOption() != null && func.getOrgOption() == 3) {
                            submitItem.setNote("store");
                        }
                        if (func.getOrgOption() != null && func.getOrgOption() == 4) {
                            SubmitItemDB itemDB = new SubmitItemDB(this);
                            SubmitItem storeItem = itemDB.findSubmitItemByNote(submitId, "store");
                            if (storeItem != null && !TextUtils.isEmpty(storeItem.getParamValue())) {
                                submitItem.setNote(storeItem.getParamName());
                            }
                        }
                        submitItem.setParamName(func.getFuncId().toString());
                        if (func.getType() == 35) {
                            String json = saveItem.get(func.getFuncId().toString());
                            try {
                                JSONArray array = new JSONArray(json);
                                submitItem.setParamValue(array.getString(0));
                                submitItem.setNote(array.getString(1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            submitItem.setParamValue(saveItem.get(func.getFuncId().toString()));
                        }
                        submitItemDB.insertSubmitItem(submitItem, false);

                        if (func.getType() == 15 || func.getType() == 29) {
                            if (saveItem.get(func.getFuncId().toString()).equals("-1")) {
                                SubmitItem submitItem_other = new SubmitItem();
                                submitItem_other.setSubmitId(submitId);
                                submitItem_other.setType(func.getType());
                                submitItem_other.setTargetId(func.getTargetid() + "");
                                submitItem_other.setParamName(func.getFuncId().toString() + "_other");
                                submitItem_other.setParamValue(saveItem.get(func.getFuncId().toString() + "_other"));
                                submitItemDB.insertSubmitItem(submitItem_other, false);
                            }
                        }

                        if (func.getOrgOption() != null && func.getOrgOption() == 1) {
                            sb.append(";").append(func.getOrgLevel()).append(":")
                                    .append(saveItem.get(func.getFuncId().toString()));
                        }

                        if (func.getType() == 34) {
                            if (!TextUtils.isEmpty(saveItem.get("compare_content"))) {
                                SharedPreferencesUtil.getInstance(this).setCompareContent("content_" + func.getTargetid(), saveItem.get("compare_content"));
                            }
                        }
                    }
                }
            }
            // The same org string format as in saveData, prefixed with this call's targetId.
            if (sb != null && sb.length() > 1) {
                orgString.add(targetId + sb.toString());
            }

        }
    }

    @Override
    public void onClickPage(View v) {
        super.onClickPage(v);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only storeId and type are saved; patchId and targetId are not written here and are left
        // to the parent's state handling.
        outState.putInt("storeId", storeId);
        outState.putInt("type", type);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These keys mirror the ones written in onSaveInstanceState; an absent key reads as 0.
        storeId = savedInstanceState.getInt("storeId");
        type = savedInstanceState.getInt("type");
    }


    /**
     * Looks up a string resource for the titles, button labels and toast text.
     */
    private String setString(int stringId) {
        return this.getResources().getString(stringId);

    }
}
