package com.privaria.zuimei.comp;

import android.view.View;

import com.privaria.zuimei.bo.Func;

/**
 * One control of a form: the func it shows (compFunc, its funcId as param and its type), the
 * value the user gave it, and the form it belongs to (plan, way, store, target and target type;
 * isLink when the form is a linked one, whose values are kept in the temp tables).
 */
public abstract class Component {
	public Integer type;
	public Integer param;
	public Func compFunc;
	public String value;
	public boolean isLink;
	public Integer planId;
	public Integer wayId;
	public Integer storeId;
	public Integer targetid;
	public Integer targetType;

	/** The view of the control, null for one that shows nothing. */
	public abstract View getObject();

	public abstract void setIsEnable(boolean isEnable);

	/** Sets the form this control belongs to. */
	public void putData(Integer type, Integer wayId, Integer planId, Integer storeId, Integer targetid, Integer targetType) {
		this.type = type;
		this.wayId = wayId;
		this.planId = planId;
		this.storeId = storeId;
		this.targetid = targetid;
		this.targetType = targetType;
	}
}
