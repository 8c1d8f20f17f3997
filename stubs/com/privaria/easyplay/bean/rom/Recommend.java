/*
 * Stand-in for the game-centre vendor's bean of one page of a recommendation list; the vendor's
 * client library cannot be had.
 */
package com.privaria.easyplay.bean.rom;

import java.util.List;

public class Recommend {
	private List<Application> apps;

	public List<Application> getApps() {
		return apps;
	}

	public void setApps(List<Application> apps) {
		this.apps = apps;
	}
}
