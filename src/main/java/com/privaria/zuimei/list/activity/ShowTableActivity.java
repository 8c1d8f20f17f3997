/*
 * Shows a read-only table for one table field. onCreate reads the menu type, table id, title and
 * table JSON from the intent and sets the title. getTableView loads the table's column
 * definitions, hidden ones included, and parses the JSON into rows. getTableContent then turns
 * each stored cell value into display text according to the column type, and the resulting flat
 * list, with the row count, feeds a PreviewTable whose view is added to the layout.
 */
package com.privaria.zuimei.list.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Org;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.bo.OrgUser;
import com.privaria.zuimei.comp.PreviewTable;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.OrgDB;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.database.OrgUserDB;
import com.privaria.zuimei.parser.TableParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 表格字段查看
 */
public class ShowTableActivity extends AbsBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_table);
		this.initBase();
		
		//传来数据
		Integer menuType = getIntent().getIntExtra("menuType", 0);
		// Missing int extras default to 0, and a tableId of 0 is still passed on to the column
		// lookup.
		Integer tableId = getIntent().getIntExtra("tableId", 0);
		String funcName = getIntent().getStringExtra("funcName");
		String tableJson = getIntent().getStringExtra("tableJson");
		
		//整体布局
		LinearLayout ll_table_view = (LinearLayout) findViewById(R.id.ll_show_table);
		TextView tv_name=(TextView)findViewById(R.id.tv_show_table_name);
		tv_name.setText(funcName);
		
		//获得表格
		getTableView(ll_table_view, funcName, tableId, menuType, tableJson);
		
	}
	
	
		
	protected void getTableView(LinearLayout ll_table_view, String funcName, Integer tableId, Integer menuType, String jsonValue) {
		List<Func> funcTableList = new FuncDB(this).findFuncListContainHiddenByTargetid(tableId);
		List<HashMap<String, String>> tableList = getTableList(jsonValue);
		List<String> contentList = getTableContent(tableList, funcTableList);
		// The row count comes from the parsed rows and the cell list is built row by row in column
		// order, so both must come from the same tableList and funcTableList.
		View tableView = new PreviewTable(this, tableList.size(), contentList, funcTableList).getObject();
		ll_table_view.addView(tableView);
	}
	
	private List<String> getTableContent(List<HashMap<String, String>> tablelist, List<Func> funcTableList) {
		List<String> sList = new ArrayList<String>();
		// Rows form the outer loop and columns the inner one, so with 2 rows and 3 columns cells
		// are appended as row 0 columns 0 to 2, then row 1 columns 0 to 2.
		for(int i = 0; i < tablelist.size(); i ++) {
			HashMap<String, String> table = tablelist.get(i);
			for (int j = 0; j < funcTableList.size(); j++) {
				Func func = funcTableList.get(j);
				// Each row map is keyed by the column's funcId as a string.
				String did = table.get(func.getFuncId() + "");//某个控件id的值
				// A missing or empty value gives an empty cell.
				if (TextUtils.isEmpty(did)) {
	                sList.add("");
	            } else {
	            	// 这些控件类型直接显示原值
	            	if (func.getType() == Func.TYPE_PRODUCT_CODE || func.getType() == Func.TYPE_SCAN || func.getType() == Func.TYPE_SCAN_INPUT
	                        || func.getType() == Func.TYPE_CAMERA || func.getType() == Func.TYPE_CAMERA_HEIGHT || func.getType() == Func.TYPE_CAMERA_MIDDLE
	                        || func.getType() == Func.TYPE_CAMERA_CUSTOM || func.getType() == Func.TYPE_EDITCOMP || func.getType() == Func.TYPE_DATEPICKERCOMP || func.getType() == Func.TYPE_TIMEPICKERCOMP
	                        || (func.getType() == Func.TYPE_HIDDEN&&(func.getDefaultType() != null&&func.getDefaultType() != Func.DEFAULT_TYPE_SELECT))) {
	                    // Text, scan, camera, date and time columns, and hidden columns with a
	                    // default type that isn't a select, show the stored value unchanged.
	                    sList.add(did);
	                } else if (func.getType() == Func.TYPE_SELECT_OTHER || func.getType() == Func.TYPE_SINGLE_CHOICE_FUZZY_OTHER_QUERY_COMP) {
	                	// 单选字典，-1 表示填写了“其他”
	                	if (table.get(func.getFuncId() + "").equals("-1")) {
	                		// A stored value of -1 means the "other" option was picked, so the
	                		// cell shows the free text saved under the funcId plus "_other" key.
	                		sList.add(table.get(func.getFuncId() + "_other"));
	                	} else if (TextUtils.isEmpty(did)) {
	                		sList.add("");
	                	} else {
	                		String dictName = func.getDictTable();
	                		String tableName = func.getDictDataId();
	                		// Finds the single dictionary entry for this value in the column's
	                		// dictionary table and shows its getCtrlCol text.
	                		Dictionary dic = new DictDB(this).findDictListByTable(dictName, tableName, did);
	                		sList.add(dic.getCtrlCol());
	                	}
	                } else if (func.getOrgOption() != null && func.getOrgOption()!= Func.OPTION_LOCATION) {
	                    if (func.getOrgOption() == Func.ORG_STORE) {
	                    	//用工作组名
	                    	List<OrgStore> orgStoreList = new OrgStoreDB(this).findOrgListByStoreId(did);
	                    	// Names are joined with commas: matches "A" and "B" build ",A,B", and
	                    	// substring(1) drops the leading comma to give "A,B"; with no match
	                    	// the raw stored value is shown.
	                    	StringBuffer sb = new StringBuffer();
	                    	for (int k = 0; k < orgStoreList.size(); k ++) {
	                    		sb.append("," + orgStoreList.get(k).getStoreName());
	                    	}
	                    	if (sb.length() > 0) {
	                    		did = sb.substring(1).toString();
	                    	}
	                    	sList.add(did);
	                    } else if (func.getOrgOption() == Func.ORG_USER) {
	                    	// Same comma join as the store branch, using user names.
	                    	List<OrgUser> orgUserList = new OrgUserDB(this).findOrgUserByUserId(did);
	                    	StringBuffer sb = new StringBuffer();
	                    	for (int k = 0; k < orgUserList.size(); k ++) {
	                    		sb.append("," + orgUserList.get(k).getUserName());
	                    	}
	                    	if (sb.length() > 0) {
	                    		did = sb.substring(1).toString();
	                    	}
	                    	sList.add(did);
	                    } else if (func.getOrgOption() == Func.ORG_OPTION) {
	                    	// Same comma join, using org names.
	                    	List<Org> orgList = new OrgDB(this).findOrgByOrgId(did);
	                    	StringBuffer sb = new StringBuffer();
	                    	for (int k = 0; k < orgList.size(); k ++) {
	                    		sb.append("," + orgList.get(k).getOrgName());
	                    	}
	                    	if (sb.length() > 0) {
	                    		did = sb.substring(1).toString();
	                    	}
	                    	sList.add(did);
	                    }
	                } else {
	                    // 字典控件
	                    String dictName = func.getDictTable();
	                    String tableName = func.getDictDataId();
	                    if (!TextUtils.isEmpty(did)) {
	                    	//多选
	                        String rc = new DictDB(this).findDictMultiChoiceValueStr(did, tableName, dictName);
	                        sList.add(rc);
	                    } else {
	                    	sList.add("");
	                    }
	                }
	            }
			}
		}
		return sList;
	}
	
	/**
	 * Each map in the parsed list is one row, keyed by funcId.
	 */
	private List<HashMap<String, String>> getTableList(String json) {
		TableParse tableParse = new TableParse();
		return tableParse.parseJason(json);
	}

}
