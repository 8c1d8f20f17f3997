/*
 * Stand-in for the game-centre vendor's bean of one screenshot of an application; the vendor's
 * client library cannot be had.
 */
package com.privaria.easyplay.bean.rom;

public class OnlinePicture {
	private String address;

	/** The picture's full URL. */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
