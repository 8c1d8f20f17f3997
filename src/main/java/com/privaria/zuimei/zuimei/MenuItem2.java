package com.privaria.zuimei.zuimei;

/**
 * One row of an option list (my page, get gold): title, detail line, icon, the row's id and the
 * badge count shown beside it.
 */
public class MenuItem2 {
	public String title;
	public String subtitle;
	public int iconResId;
	public long id;
	public int badgeCount;

	public MenuItem2(String title, String subtitle, int iconResId, long id, int badgeCount) {
		this.title = title;
		this.subtitle = subtitle;
		this.iconResId = iconResId;
		this.id = id;
		this.badgeCount = badgeCount;
	}

	public void setCount(int count) {
		badgeCount = count;
	}
}
