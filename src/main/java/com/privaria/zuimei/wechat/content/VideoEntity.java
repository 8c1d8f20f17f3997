/*
 * Plain mutable holder for one video's id, title, path, duration and size.
 */
package com.privaria.zuimei.wechat.content;

public class VideoEntity {
	public int ID;
	public String title;
	public String filePath;
	public int duration;
	public int size;
}
