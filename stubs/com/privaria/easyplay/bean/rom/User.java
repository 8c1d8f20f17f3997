/*
 * Stand-in for the game-centre vendor's bean of one player, known by the account (or device id)
 * the client names him by; the vendor's client library cannot be had.
 */
package com.privaria.easyplay.bean.rom;

public class User {
	private String imei;
	private String tel;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
