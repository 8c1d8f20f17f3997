/*
 * Holds one tag entry: a uid, a name, a counts value and an attached ImageDetail. Equality and
 * hashing use only uid, name and counts, so two items with different ImageDetail objects are equal
 * when those three match.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class UserTagItem {

	public final ImageDetail getImageDetail() {
		return imageDetail;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setUid(int uid) {
		this.uid = uid;
	}

	public final void setImageDetail(ImageDetail imageDetail) {
		this.imageDetail = imageDetail;
	}

	public final int getUid() {
		return uid;
	}

	public final void setCounts(int counts) {
		this.counts = counts;
	}

	public final String getName() {
		return name;
	}

	public final int getCounts() {
		return counts;
	}

	private int uid;
	private String name;
	private int counts;
	private ImageDetail imageDetail;
	

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		UserTagItem other = (UserTagItem) obj;
		if (uid != other.uid) {
			return false;
		}
		// A null name equals only another null name, so two items with no name still compare equal
		// on this field.
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (counts != other.counts) {
			return false;
		}
		return true;
	}

	/**
	 * Mixes the same three fields as equals, so equal items always get equal hashes. For example,
	 * uid 2, name null and counts 3 give 31*(31*(31*1+2)+0)+3 = 31716. Changing uid, name or
	 * counts, including through setImg, while an item is in a HashSet or is a HashMap key leaves
	 * it filed under a stale hash.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + uid;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + counts;
		return result;
	}

	/** The picture's address: the list parsers set it here, the screens read it as the name. */
	public final void setImg(String img) {
		this.name = img;
	}
}
