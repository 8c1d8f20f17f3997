package com.privaria.zuimei.comp.spinner;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.comp.Component;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.database.DictDB;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A choice control over the rows of func's dictionary table. queryWhere holds the values chosen
 * in the parent controls ("5@7"), queryWhereForDid limits the rows to some dids; a choice is
 * passed on to nextComp, the child control.
 */
public abstract class AbsSelectComp extends Component {
	protected Context context;
	protected Func func;
	protected View view;
	public List<Dictionary> dataSrcList;
	public String queryWhere;
	public String queryWhereForDid;
	public AbsSelectComp nextComp;
	public boolean isInTable;
	public String selectedValue;
	public String dataName;
	protected Bundle orgBundle;
	protected Map<String, String> orgLevelMap = new HashMap<String, String>();

	public AbsSelectComp(Context context, Func func, String queryWhere, Bundle orgBundle) {
		this.context = context;
		this.func = func;
		this.compFunc = func;
		this.type = func.getType();
		this.param = func.getFuncId();
		this.queryWhere = queryWhere;
		this.orgBundle = orgBundle;
	}

	public void setOrgLevelMap(Map<String, String> orgLevelMap) {
		if (orgLevelMap != null) {
			this.orgLevelMap = orgLevelMap;
		}
	}

	/** Reads the rows of the dictionary that match queryWhere, fuzzy and the given dids. */
	public List<Dictionary> getDataSrcList(String fuzzy, String queryWhereForDid) {
		dataSrcList = new DictDB(context).findDictList(func.getDictTable(), func.getDictCols(), func.getDictDataId(),
				func.getDictOrderBy(), func.getDictIsAsc(), queryWhere, fuzzy, queryWhereForDid);
		return dataSrcList;
	}

	/** The shown text of each row of dataSrcList. */
	public String[] getDateSrc() {
		if (dataSrcList == null) {
			return new String[0];
		}
		String[] src = new String[dataSrcList.size()];
		for (int i = 0; i < src.length; i++) {
			src[i] = dataSrcList.get(i).getCtrlCol();
		}
		return src;
	}

	/** The dids a default-type-11 control is limited to: its default value. */
	public String getDefaultSql() {
		return TextUtils.isEmpty(func.getDefaultValue()) ? null : func.getDefaultValue();
	}

	/** Reloads the child control with the filter this control gave it. */
	public void oneToMany() {
		if (nextComp != null) {
			nextComp.notifyDataSetChanged();
		}
	}

	public abstract void notifyDataSetChanged();

	public abstract void setSelected(String selecteDid);

	@Override
	public View getObject() {
		return view;
	}
}
