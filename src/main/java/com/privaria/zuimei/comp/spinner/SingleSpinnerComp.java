/*
 * Wraps a SingleSpinner as a form component backed by dictionary rows held in dataSrcList. init
 * restores a saved choice from SubmitItemTempDB when isLink is set, or from SubmitItemDB
 * otherwise. notifyDataSetChanged and setInitData then reload the rows and map the saved did onto
 * them. A choice arrives in onSingleChoice, which sets value, selectedValue and selected, passes a
 * filter to nextComp, updates saved items and finally notifies lisner.
 */
package com.privaria.zuimei.comp.spinner;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.comp.CompDialog;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.SubmitItemTempDB;

import gcg.org.debug.JLog;

import java.util.List;

/**
 * 下拉框: 单选列表选择框 SingleSpinner -> MultiAdapter -> ViewHold
 */
public class SingleSpinnerComp extends AbsSelectComp implements OnSingleSpinnerSeclectLisner {
    private String TAG = "SpinnerComp";
    public SingleSpinner spinner;
    /**
     * The ctrlCol text of the chosen row, copied into dataName at the end of onSingleChoice.
     */
    public String selected;
    /**
     * The six-argument constructor reads its CompDialog argument but leaves this field to be set
     * through setCompDialog.
     */
    private CompDialog compDialog;
    private Bundle replenishBundle = null;
    private OnMuktiChiceSelecteLister lisner;

    public SingleSpinnerComp(Context context, Func func, String queryWhere, Bundle orgBundle) {
        super(context, func, queryWhere, orgBundle);
        this.context = context;
        this.func = func;
        compFunc = func;
        init();
    }

    /**
     * @param compDialog 提供类型、计划、门店等参数以及补录 Bundle
     * @param lisner     选择后的通知
     */
    public SingleSpinnerComp(Context context, Func func, String queryWhere, Bundle orgBundle, CompDialog compDialog, OnMuktiChiceSelecteLister lisner) {
        super(context, func, queryWhere, orgBundle);
        this.compFunc = func;
        this.context = context;
        this.lisner = lisner;
        this.func = func;
        // These values are later passed to findSubmitItem in setInitData, so they must be copied
        // before that runs.
        putData(compDialog.type, compDialog.wayId, compDialog.planId, compDialog.storeId, compDialog.targetid, compDialog.targetType);
        setReplenishBundle(compDialog.replenish);
        setOrgLevelMap(compDialog.getOrgMap());
        init();
    }

    public Bundle getReplenishBundle() {
        return replenishBundle;
    }

    public void setReplenishBundle(Bundle replenishBundle) {
        this.replenishBundle = replenishBundle;
    }

    private void init() {
        view = View.inflate(context, R.layout.select_comp_single, null);
        spinner = (SingleSpinner) view.findViewById(R.id.selectComp);
        spinner.setOnMultiChoiceConfirmListener(this);
        SubmitItem submitItem = null;

        //记录选定的数据
        if (isLink) {
            // The temporary table is looked up by param name, which is the funcId as a string; the
            // main table is looked up by funcId. The saved did is put on the spinner here and is
            // swapped for display text once rows are loaded.
            submitItem = new SubmitItemTempDB(context).findSubmitItemByParamName("" + func.getFuncId());
        } else {
            submitItem = new SubmitItemDB(context).findSubmitItemByFuncId(func.getFuncId());
        }
        if (submitItem != null) {
            spinner.setSelected(submitItem.getParamValue());
        }
    }

    @Override
    public void notifyDataSetChanged() {

        JLog.d(TAG, "queryWhere" + queryWhere);
        // Rows are filtered by queryWhereForDid; if dataSrcList is still null afterwards, the
        // spinner keeps its previous data.
        getDataSrcList(null, queryWhereForDid);
        if (dataSrcList != null) {
            setDataForSelectComp(dataSrcList);
        }
    }

    public void setDataForSelectComp(List<Dictionary> srcDictList) {
        String[] dataSrc = getDateSrc();
        spinner.setDataSrc(dataSrc);

        if (srcDictList != null && !srcDictList.isEmpty()) {
            // The spinner still holds the saved did from init, so it is replaced with the matching
            // row's ctrlCol so the dialog's text comparison marks that row. For example, a saved
            // "12" with a row whose did is "12" and ctrlCol is "Red" sets "Red".
            String selectStr = spinner.getSelected();
            if (!TextUtils.isEmpty(selectStr)) {
                for (Dictionary dict: dataSrcList) {
                    if (selectStr.equals(dict.getDid())) {
                        spinner.setSelected(dict.getCtrlCol());
                        break;
                    }
                }
            }
        } else {
            //避免关联表中页面没有数据
            onSingleChoice(null, null, -1, -100);
        }
    }

    @Override
    public void setSelected(String selecteDid) {

        //先清空select
        if (TextUtils.isEmpty(selecteDid)) {
            // An empty did reloads the rows and then clears through the -100 value.
            notifyDataSetChanged();
            this.onSingleChoice(null, null, -1, -100);
        } else {
            this.value = selecteDid;
            if (dataSrcList == null || dataSrcList.isEmpty() || TextUtils.isEmpty(selecteDid)) {
                // With no rows the did cannot be matched, so value is reset.
                this.value = "";
                return;
            } else {
                JLog.d(TAG, "did==>" + selecteDid);
                for (int i = 0; i < dataSrcList.size(); i++) {
                    JLog.d(TAG, "" + dataSrcList.get(i).getCtrlCol());
                    // Rows match by did. If no row matches, value keeps the did and selectedValue
                    // stays as it was.
                    if (dataSrcList.get(i).getDid().equals(selecteDid)) {
                        selectedValue = dataSrcList.get(i).getNote();
                        JLog.d(TAG, func.getName() + "=>seleced:" + i);
                        spinner.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    public void setInitData() {

        // Without an SQL default, the rows are loaded and then a saved value is restored. A
        // non-null replenishBundle blocks the database record even when the bundle lacks this
        // funcId key.
        if (func.getDefaultType() == null || func.getDefaultType() != Func.DEFAULT_TYPE_SQL) {
            notifyDataSetChanged();
            //初始化子父级联
            SubmitItem submitItem = null;
            if (isLink) {
                submitItem = new SubmitItemTempDB(context).findSubmitItem(null, 0, planId, wayId, storeId, targetid, targetType, String.valueOf(func.getFuncId()));
            } else {
                submitItem = new SubmitItemDB(context).findSubmitItem(null, 0, planId, wayId, storeId, targetid, targetType, String.valueOf(func.getFuncId()));
            }
            if (submitItem != null && replenishBundle == null) {
                String paramValue = submitItem.getParamValue();
                setSelected(paramValue);
                // Assigned again after setSelected because setSelected resets value to "" when
                // there are no rows.
                value = paramValue;
                JLog.d(TAG, "itemValue==>" + value);
            } else if (replenishBundle != null && replenishBundle.containsKey(func.getFuncId() + "")) {
                setSelected(replenishBundle.getString(func.getFuncId() + ""));
                value = replenishBundle.getString(func.getFuncId() + "");
                JLog.d(TAG, "itemValue==>" + value);
            }
        } else if (func.getDefaultType() != null && func.getDefaultType() == Func.DEFAULT_TYPE_SQL) {
            // With an SQL default, its result becomes the did filter before reloading; an empty
            // result uses "-99" instead.
            String itemValue = getDefaultSql();
            if (!TextUtils.isEmpty(itemValue)) {
                queryWhereForDid = itemValue;
            } else {
                queryWhereForDid = "-99";
            }
            notifyDataSetChanged();
            JLog.d(TAG, "itemValue==>" + itemValue);
        }
    }

    @Override
    public void setIsEnable(boolean isEnable) {
        spinner.setEnabled(isEnable);
    }

    @Override
    public void onSingleChoice(AdapterView<?> parent, View view, int position, long id) {
        // There are three cases: no rows, a real choice (id other than -100), and the -100 clear.
        // Both clearing cases send "-2" downstream.
        if (dataSrcList == null || dataSrcList.isEmpty()) {
            value = "";
            selectedValue = "";
            selected = "";
            if (nextComp != null) {
                if (isInTable) {
                    if (queryWhere == null) {
                        // Filters are chained with "@": a queryWhere of "5" becomes "5@-2", and a
                        // null queryWhere gives just "-2".
                        nextComp.queryWhere = "-2";
                    } else {
                        nextComp.queryWhere = queryWhere + "@" + "-2";
                    }
                    oneToMany();
                } else {
                    nextComp.notifyDataSetChanged();
                }
            }
        } else if (id != -100) {
            // The dialog position is used directly as an index into dataSrcList. Only components
            // inside a table cascade a real choice; a nextComp outside a table is not refreshed
            // here.
            selected = dataSrcList.get(position).getCtrlCol();
            value = dataSrcList.get(position).getDid();
            selectedValue = dataSrcList.get(position).getCtrlCol();
            if (nextComp != null && isInTable) {
                if (queryWhere == null) {
                    nextComp.queryWhere = value;
                } else {
                    // For example, a queryWhere of "5" and a chosen did of "7" give nextComp the
                    // filter "5@7".
                    nextComp.queryWhere = queryWhere + "@" + value;
                }
                oneToMany();
            }
        } else {
            value = "";
            selectedValue = "";
            selected = "";
            if (nextComp != null) {
                if (isInTable) {
                    if (queryWhere == null) {
                        nextComp.queryWhere = "-2";
                    } else {
                        nextComp.queryWhere = queryWhere + "@" + "-2";
                    }
                    oneToMany();
                } else {
                    nextComp.notifyDataSetChanged();
                }
            }
        }

        if(isInTable && "1".equals(func.getShowColor())){
            // When showColor is "1" inside a table, the chosen row's select count is incremented
            // in DictDB. This is skipped when value is empty or position is 0.
            if(!TextUtils.isEmpty(value)&&(position != 0)){
                int selectCount = dataSrcList.get(position).getSelectCount();
                new DictDB(context).updateDictSelectCount(func.getDictTable(),value,++selectCount);
            }
        }
        //record submit data
        dataName = selected;

        if (!isLink) {
            SubmitItemDB itemDB = new SubmitItemDB(context);
            SubmitItem item = itemDB.findSubmitItemByFuncId(func.getFuncId());
            // When the saved param value equals the new value, the saved value is set to "" and
            // compDialog, if set, is marked as having no value.
            if (item != null && !TextUtils.isEmpty(item.getParamValue()) && value.equals(item.getParamValue())) {
                item.setParamValue("");
                itemDB.updateSubmitItem(item, false);
                if (compDialog != null) {
                    compDialog.isHaveValue = false;
                }
            }
        } else {
            SubmitItemTempDB tempDB = new SubmitItemTempDB(context);
            SubmitItem item = tempDB.findSubmitItemByParamName("" + func.getFuncId());
            if (item != null && !TextUtils.isEmpty(item.getParamValue()) && value.equals(item.getParamValue())) {
                item.setParamValue("");
                tempDB.updateSubmitItem(item);
                if (compDialog != null) {
                    compDialog.isHaveValue = false;
                }
            }
        }
        // lisner is told only after all state and database updates are done.
        if(lisner != null){
            lisner.onMuktiConfirm();
        }
    }

    public void setCompDialog(CompDialog compDialog) {
        this.compDialog = compDialog;
    }
}
