package com.privaria.zuimei.wechat.view.sortListView;

import com.privaria.zuimei.activity.addressBook.bo.AdressBookUser;

/** A row of the address book: the name, its first pinyin letter and the user. */
public class SortModel {

	private String name;
	private String sortLetters;
	private AdressBookUser adressBookUser;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public AdressBookUser getAdressBookUser() {
		return adressBookUser;
	}

	public void setAdressBookUser(AdressBookUser adressBookUser) {
		this.adressBookUser = adressBookUser;
	}
}
