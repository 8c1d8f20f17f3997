package com.privaria.zuimei.wechat.topic;

/** One option of a survey being created: its number and its text. */
public class AddSurveySub {

	private String number;
	private String content;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
