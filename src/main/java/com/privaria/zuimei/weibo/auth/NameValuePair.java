/*
 * Serializable query parameter pair that is ordered by name and then by value, and is equal to
 * another pair when both its name and its value match.
 */
package com.privaria.zuimei.weibo.auth;

import java.io.Serializable;

public final class NameValuePair implements Serializable, Comparable {
	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	String name;
	String value;

	@Override
	public int compareTo(Object obj) {
		NameValuePair pair = (NameValuePair) obj;
		int keyCompare = name.compareTo(pair.name);
		// When the names tie, the values decide, compared as strings, so ("a","2") sorts after
		// ("a","10") because '2' is greater than '1'.
		if (keyCompare == 0) {
			return value.compareTo(pair.value);
		} else {
			return keyCompare;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (obj instanceof NameValuePair) {
			NameValuePair pair = (NameValuePair) obj;
			if (name.equals(pair.name) && value.equals(pair.value)) {
				return true;
			}
		}
		return false;
	}
}
