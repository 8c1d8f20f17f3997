/*
 * Plain holder of a share's name, url, text and icon strings, with a public count field that
 * callers can change.
 */
package com.privaria.zuimei.zuimei;

final class ShareParams {
	
	private int version = 1;
	public int count;
	private String name;
	public final String url;
	public final String text;
	public final String icon;

	public ShareParams(String n, String u, String t, String i) {
		name = n;
		url = u;
		text = t;
		icon = i;
	}
}
