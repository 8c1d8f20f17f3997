/*
 * A FuncTree that evaluates a table component, reading leaf values from an in-memory list of
 * components instead of the database. The constructor stores the list, builds the tree, computes
 * the result at once and logs it. Children made by insert share the same list, so every node reads
 * the same components.
 */
package com.privaria.zuimei.func;

import android.content.Context;
import android.util.Log;

import com.privaria.zuimei.activity.TableCompActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.comp.Component;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.exception.DataComputeException;

import gcg.org.debug.JLog;

import java.util.List;

/**
 * 此类用于对表格控件的运算,此类初始化时不需要传submitid,叶子节点的值取自控件列表
 */
public class FuncTreeForTable extends FuncTree{
	/**
	 * Shared by every node of one tree, because insert hands the same list to each child.
	 */
	private List<Component> comList;

	public FuncTreeForTable(Context context,Func func,List<Component> comList) throws DataComputeException {
		super(context, func);
		this.comList = comList;
		// comList is assigned before setTree() and result() run, so any node work done in them can
		// read the list.
		setTree();
		result();
		String maxString = "(" + func.getName() + "/" + func.getFuncId() + "/" + func.getDefaultValue() + ")";
		JLog.d("FuncTree", maxString + "=" + result);
	}

	@Override
	protected void setValueForNoChlidNote() {
		// A null func, such as a child lookup that found no row, leaves result untouched.
		if(func==null){
			return;
		}else if(func.getType()==Func.TYPE_HIDDEN){
			result=((TableCompActivity)context).getHiddenValue(func);
		}else{
			for (Component com : comList) {
				Log.e("FuncTree", func.getFuncId() + "=>" + com.compFunc.getFuncId());
				// Comparing intValue() avoids Integer reference equality; the first matching
				// component wins, and with no match result stays unchanged.
				if (com.compFunc.getFuncId().intValue() == func.getFuncId().intValue()) {
					result = com != null ? com.value : null;
					break;
				}
			}
		}
	}
	
	@Override
	protected FuncTree insert(String funcId) throws DataComputeException {
		// Each child gets the parent's target and the same comList.
		Func func = new FuncDB(context).findFuncListByFuncIdAndTargetId(funcId, this.func.getTargetid());
		return new FuncTreeForTable(context, func,comList);
	}
}
