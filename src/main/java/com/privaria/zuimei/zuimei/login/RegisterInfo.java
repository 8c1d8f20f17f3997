package com.privaria.zuimei.zuimei.login;

/** The account that a quick registration creates: generated name, default password, sex. */
final class RegisterInfo {

	final String name;
	final String password;
	final String sex;

	RegisterInfo(String name, String password, String sex) {
		this.name = name;
		this.password = password;
		this.sex = sex;
	}
}
