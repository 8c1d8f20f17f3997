/*
 * Stand-in for the game-centre vendor's bean of one activity (a contest with prizes that players
 * attend); the vendor's client library cannot be had.
 */
package com.privaria.easyplay.bean.rom;

import java.util.Date;
import java.util.List;

public class Activity {
	private Integer id;
	private String title;
	private String content;
	private Date startTime;
	private Date endTime;
	private int attendPersonNum;
	private String appIcon;
	private int activityType;
	private List<String> pics;
	private List<Prize> prizes;
	private Application app;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getAttendPersonNum() {
		return attendPersonNum;
	}

	public void setAttendPersonNum(int attendPersonNum) {
		this.attendPersonNum = attendPersonNum;
	}

	/** The icon's file name on the picture server. */
	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	/** 1: the activity's application must be installed first; 3: a phone number is needed. */
	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	/** The pictures' file names on the picture server. */
	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public List<Prize> getPrizes() {
		return prizes;
	}

	public void setPrizes(List<Prize> prizes) {
		this.prizes = prizes;
	}

	/** The application the activity is about. */
	public Application getApp() {
		return app;
	}

	public void setApp(Application app) {
		this.app = app;
	}
}
