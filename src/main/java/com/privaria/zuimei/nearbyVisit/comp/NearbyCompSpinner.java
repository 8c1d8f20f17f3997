package com.privaria.zuimei.nearbyVisit.comp;

import android.content.Context;
import android.view.View;

import com.privaria.zuimei.bo.Dictionary;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.database.DictDB;
import com.privaria.zuimei.widget.DropDown;

import java.util.List;

/**
 * A single-choice search field over the dictionary of its style's control: its value is the
 * chosen did. Choosing tells the listener.
 */
public class NearbyCompSpinner extends AbsNearbyComp implements DropDown.OnResultListener {
	private DropDown spinner;
	private String value;
	private OnSearchListner searchListner;

	public interface OnSearchListner {
		void startToSearch();
	}

	public NearbyCompSpinner(Context context, OnSearchListner searchListner) {
		super(context);
		this.searchListner = searchListner;
	}

	@Override
	protected View contentView() {
		spinner = new DropDown(context, DropDown.SINGLE_CHOICE);
		spinner.setOnResultListener(this);
		Func func = getNearbyStyle() == null ? null : getNearbyStyle().getFunc();
		if (func != null) {
			spinner.setSrcDictList(new DictDB(context).findDictList(func.getDictTable(), func.getDictCols(),
					func.getDictDataId(), func.getDictOrderBy(), func.getDictIsAsc(), null, null, null));
		}
		return spinner;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void onResult(List<Dictionary> dictList) {
		if (dictList == null || dictList.isEmpty()) {
			return;
		}
		value = dictList.get(0).getDid();
		searchListner.startToSearch();
	}
}
