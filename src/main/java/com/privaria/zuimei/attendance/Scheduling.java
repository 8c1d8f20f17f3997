package com.privaria.zuimei.attendance;

/**
 * A shift of the schedule search: its name and its start and end times.
 */
public class Scheduling {
	private String name;
	private String startTime;
	private String endTimel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTimel() {
		return endTimel;
	}

	public void setEndTimel(String endTimel) {
		this.endTimel = endTimel;
	}
}
