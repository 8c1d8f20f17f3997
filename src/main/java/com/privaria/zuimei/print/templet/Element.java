package com.privaria.zuimei.print.templet;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of a print template: a text (type 0), a line break (1), a divider (2) or a bar code
 * (3). A row element holds its columns as children; loop marks a row printed once per data item,
 * and pType tells Templet.printOrder3 which part of the data source prints it.
 */
public class Element {
	private final int type;
	/** Which value of the data source fills a text (its number in the template). */
	private int variable;
	String content;
	private int x;
	private int size;
	private boolean bold;
	boolean loop;
	int pType;
	final List<Element> children = new ArrayList<Element>();

	public Element(int type, int variable) {
		this.type = type;
		this.variable = variable;
	}

	public int getType() {
		return type;
	}

	public int getVariable() {
		return variable;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	void setLayout(int x, int size, boolean bold) {
		this.x = x;
		this.size = size;
		this.bold = bold;
	}

	public int getX() {
		return x;
	}

	public int getSize() {
		return size;
	}

	public boolean isBold() {
		return bold;
	}
}
