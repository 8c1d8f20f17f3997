package com.privaria.zuimei.bo;

import java.io.Serializable;

public class Submit implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer doubleId;
	private int menuId;
	private String menuName;
	private Integer menuType;
	private Integer modType;
	private int parentId;
	private Integer planId;
	private int state;
	private Integer storeId;
	private String storeName;
	private Integer targetType;
	private Integer targetid;
	private String timestamp;
	private Integer wayId;
	private String wayName;
	private String checkinGis;
	private int id;

	public Integer getDoubleId() {
		return doubleId;
	}

	public void setDoubleId(Integer doubleId) {
		this.doubleId = doubleId;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public Integer getMenuType() {
		return menuType;
	}

	public void setMenuType(Integer menuType) {
		this.menuType = menuType;
	}

	public Integer getModType() {
		return modType;
	}

	public void setModType(Integer modType) {
		this.modType = modType;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public Integer getPlanId() {
		return planId;
	}

	public void setPlanId(Integer planId) {
		this.planId = planId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Integer getStoreId() {
		return storeId;
	}

	public void setStoreId(Integer storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public Integer getTargetType() {
		return targetType;
	}

	public void setTargetType(Integer targetType) {
		this.targetType = targetType;
	}

	public Integer getTargetid() {
		return targetid;
	}

	public void setTargetid(Integer targetid) {
		this.targetid = targetid;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public Integer getWayId() {
		return wayId;
	}

	public void setWayId(Integer wayId) {
		this.wayId = wayId;
	}

	public String getWayName() {
		return wayName;
	}

	public void setWayName(String wayName) {
		this.wayName = wayName;
	}

	public String getCheckinGis() {
		return checkinGis;
	}

	public void setCheckinGis(String checkinGis) {
		this.checkinGis = checkinGis;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
