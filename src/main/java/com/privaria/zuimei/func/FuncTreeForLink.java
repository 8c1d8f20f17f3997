/*
 * A FuncTree whose leaf values for linked items come from the temporary submit-item table for the
 * given submitId, while hidden leaves take the activity's default value. Child nodes are built as
 * FuncTreeForLink with the same submitId, so the whole tree reads from the same source.
 */
package com.privaria.zuimei.func;

import android.content.Context;
import android.text.TextUtils;

import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.SubmitItemTempDB;
import com.privaria.zuimei.exception.DataComputeException;

/**
 * 此类用于处理联动时的FuncTree,
 * 联动初始化的时候叶子节点的默认值需要去数据库查找
 */
public class FuncTreeForLink extends FuncTree {

	public FuncTreeForLink(Context context, Func func, int submitId) throws DataComputeException {
		super(context, func, submitId);
	}

	@Override
	protected void setValueForNoChlidNote() {
		if(func.getType()==Func.TYPE_HIDDEN){
			// Hidden leaves need the context to be an AbsFuncActivity; any other context fails the
			// cast.
			result=((AbsFuncActivity)context).getDefaultVaiueByType(func);
		}else{
			submitItem = new SubmitItemTempDB(context).findSubmitItem(submitId, func.getFuncId() + "");
			// With no temporary item, or an empty stored value, result keeps whatever value it
			// already had.
			if (null != submitItem) {
				if (!TextUtils.isEmpty(submitItem.getParamValue())) {
					result = submitItem.getParamValue();
				}
			}
		}
	}

	@Override
	protected FuncTree insert(String funcId) throws DataComputeException {
		// Children are looked up by funcId within the parent's target.
		Func func = new FuncDB(context).findFuncListByFuncIdAndTargetId(funcId, this.func.getTargetid());
		return new FuncTreeForLink(context, func, submitId);
	}
}
