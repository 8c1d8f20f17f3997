/*
 * Menu entry bean together with the numeric codes its fields are compared against. It holds ids,
 * an int type, a name, timing strings and int flags, and every setter stores what it is given
 * unchanged. moduleType alone is a boxed Integer, so it can stay null; the field's own note reads
 * null as not yet fetched, apart from 0 and 1.
 */
package com.privaria.zuimei.bo;

public class Menu {

	public static final int COMPANY_TYPE1 = 10031;
	/**
	 * MENU_MODULE_TYPE_ values 2 to 4 equal TYPE_VISIT, TYPE_MODULE and TYPE_TARGET numerically,
	 * so a bare number does not show which of these sets it came from.
	 */
	public static final int MENU_MODULE_TYPE_2 = 2;
	public static final int MENU_MODULE_TYPE_3 = 3;
	public static final int MENU_MODULE_TYPE_4 = 4;

	public static final int MAIN_LIST = 23;

	public static final int IS_STORE_ADD_MOD = 21;

	/**
	 * The TYPE_ codes run from 1 to 20, then WEI_CHAT 22, QUESTIONNAIRE 24, WORK_PLAN 25 and
	 * WORK_SUM 26. The gaps 21 and 23 hold IS_STORE_ADD_MOD and MAIN_LIST, so a new code in this
	 * series needs an unused value to stay distinct.
	 */
	public static final int TYPE_NOTICE = 1;
	public static final int TYPE_VISIT = 2;
	public static final int TYPE_MODULE = 3;
	public static final int TYPE_TARGET = 4;// 线路签到/品类签到
	public static final int TYPE_NEW_TARGET = 5;// 操作申请/子目标申请
	public static final int TYPE_ATTENDANCE = 6;
	public static final int TYPE_NEARBY = 7;
	public static final int TYPE_BBS = 8;
	public static final int TYPE_PASSIVE_LOCATION = 9;
	public static final int TYPE_REPORT = 10;
	public static final int TYPE_REPORT_NEW = 11;

	public static final int TYPE_HELP = 12;
	public static final int TYPE_NEW_ATTENDANCE = 13; // 新考勤计划

	public static final int TYPE_ORDER2 = 14; // 调查问卷

	public static final int TYPE_MANAGER = 15; // 导航

	public static final int TYPE_TODO = 16; // 代办

	public static final int TYPE_WEB_REPORT = 17; // web报表

	public static final int TYPE_ORDER3 = 18; // 下单

	public static final int TYPE_ORDER3_SEND = 19; // 下单 发送

	public static final int TYPE_CAR_SALES = 20; // 销车

	public static final int WEI_CHAT = 22; // 微信

	public static final int QUESTIONNAIRE = 24; // 问卷调查
	
	public static final int WORK_PLAN = 25; // 周-月工作计划
	
	public static final int WORK_SUM = 26; // 周-月工作汇总

	private int id;

	private int menuId;

	private int type;

	/** 毫秒传递给服务器 时间戳 */
	private String baseTime;

	private String name;

	private int phoneSerialNo;

	private String submitTime;

	/**
	 * isNoWait and isEmptyModel are ints, not booleans, and are 0 until a setter runs.
	 */
	private int isNoWait;

	private int isEmptyModel;

	private String phoneUsableTime;

	/** null 未获取,0:列表,1:独立接口 */
	private Integer moduleType;

	public int getIsEmptyModel() {
		return isEmptyModel;
	}

	public void setIsEmptyModel(int isEmptyModel) {
		this.isEmptyModel = isEmptyModel;
	}

	public String getPhoneUsableTime() {
		return phoneUsableTime;
	}

	public void setPhoneUsableTime(String phoneUsableTime) {
		this.phoneUsableTime = phoneUsableTime;
	}

	public int getIsNoWait() {
		return isNoWait;
	}

	public void setIsNoWait(int isNoWait) {
		this.isNoWait = isNoWait;
	}

	public int getPhoneSerialNo() {
		return phoneSerialNo;
	}

	public void setPhoneSerialNo(int phoneSerialNo) {
		this.phoneSerialNo = phoneSerialNo;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null while moduleType is unset, so unboxing the result into an int without a null
	 * check throws NullPointerException.
	 */
	public Integer getModuleType() {
		return moduleType;
	}

	public void setModuleType(Integer moduleType) {
		this.moduleType = moduleType;
	}

	public String getBaseTime() {
		return baseTime;
	}

	public void setBaseTime(String baseTime) {
		this.baseTime = baseTime;
	}

}
