/*
 * Stand-in for the game-centre vendor's bean of one advertisement, which promotes one
 * application; the vendor's client library cannot be had.
 */
package com.privaria.easyplay.bean.rom;

public class Advertisement {
	private Application application;

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}
}
