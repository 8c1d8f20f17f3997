/*
 * Plain mutable holder for count, limit, priority and label values with accessors; the numbers
 * start at zero and the label at null until set.
 */
package com.privaria.zuimei.zuimei.api;

public final class ConnectionSettings { 
	private int count;
	private int limit;
	private int priority;
	private String label;
	
	public final int getCount() {
		return count;
	}
	public final void setPriority(int priority) {
		this.priority = priority;
	}
	public final void setLabel(String label){
		this.label = label;
	}
	public final String getLabel(){
		return this.label;
	}
	public final void setCount(int count) {
		this.count = count;
	}
	public final int getLimit() {
		return limit;
	}
	public final void setLimit(int limit) {
		this.limit = limit;
	}

}
