/*
 * Immutable pair of a text label and an integer index, both set once in the constructor.
 */
package com.privaria.zuimei.zuimei;

public final class LabeledIndex
{
	private String label;// 标签
	private int index;
	public LabeledIndex(String label, int index)
	{
		this.label = label;
		this.index = index;
	}
	public final String getLabel()
	{
		return label;
	}
	public final int getIndex()
	{
		return index;
	}
}
