package com.privaria.zuimei.attendance;

/**
 * One day of the attendance schedule. pType: 0 work, 1 rest, 2 leave; isHalfDay: "1" all day,
 * "2" half a day. The work and leave times are "yyyy-MM-dd HH:mm:ss" as stored, or "HH:mm" once
 * edited; workTimeStart and leaveTimeEnd are the times picked on the row.
 */
public class AttendanceScheduling {
	private String date;
	private String weekDay;
	private int pType;
	private String isHalfDay;
	private String leaveReason;
	private String leaveStartTime;
	private String leaveEndTime;
	private String workStartTime;
	private String workEndTime;
	private String workTimeStart;
	private String leaveTimeEnd;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public int getpType() {
		return pType;
	}

	public void setpType(int pType) {
		this.pType = pType;
	}

	public String getIsHalfDay() {
		return isHalfDay;
	}

	public void setIsHalfDay(String isHalfDay) {
		this.isHalfDay = isHalfDay;
	}

	public String getLeaveReason() {
		return leaveReason;
	}

	public void setLeaveReason(String leaveReason) {
		this.leaveReason = leaveReason;
	}

	public String getLeaveStartTime() {
		return leaveStartTime;
	}

	public void setLeaveStartTime(String leaveStartTime) {
		this.leaveStartTime = leaveStartTime;
	}

	public String getLeaveEndTime() {
		return leaveEndTime;
	}

	public void setLeaveEndTime(String leaveEndTime) {
		this.leaveEndTime = leaveEndTime;
	}

	public String getWorkStartTime() {
		return workStartTime;
	}

	public void setWorkStartTime(String workStartTime) {
		this.workStartTime = workStartTime;
	}

	public String getWorkEndTime() {
		return workEndTime;
	}

	public void setWorkEndTime(String workEndTime) {
		this.workEndTime = workEndTime;
	}

	public String getWorkTimeStart() {
		return workTimeStart;
	}

	public void setWorkTimeStart(String workTimeStart) {
		this.workTimeStart = workTimeStart;
	}

	public String getLeaveTimeEnd() {
		return leaveTimeEnd;
	}

	public void setLeaveTimeEnd(String leaveTimeEnd) {
		this.leaveTimeEnd = leaveTimeEnd;
	}
}
