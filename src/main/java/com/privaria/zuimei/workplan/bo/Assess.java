package com.privaria.zuimei.workplan.bo;

/**
 * An assessment of a plan (PLAN_ASSESS): who wrote it and what.
 */
public class Assess {
	private int plan_id;
	private String user_id;
	private String user_name;
	private String marks;

	public int getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(int plan_id) {
		this.plan_id = plan_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getMarks() {
		return marks;
	}

	public void setMarks(String marks) {
		this.marks = marks;
	}
}
