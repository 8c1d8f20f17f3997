package com.privaria.zuimei.doubletask;

/** A row of DOUBLE_TASK_MANAGER: a double-way task (dataId) already pushed for a menu. */
public class DoubleTaskManager {
	private Integer id;
	private int menuId;
	private int dataId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public int getDataId() {
		return dataId;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}
}
