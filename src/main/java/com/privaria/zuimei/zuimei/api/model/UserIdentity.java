/*
 * Holds a bare user reference made of an int id, a name and an image. It has no toString override,
 * so printing one shows Object's class@hash form.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class UserIdentity {
	private int id;
	private String name;
	
	private String img;

	public final int getId() {
		return id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setImg(String img) {
		this.img = img;
	}

	public final String getImg() {
		return img;
	}

}
