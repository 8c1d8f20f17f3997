/*
 * Holds a system notice: content text and a long addTime through accessors, plus pic and name,
 * which appear only in toString and print as null while unset.
 */
package com.privaria.zuimei.zuimei.api.model;

public final class SysMsg {
	private String pic;
		
    private String name;
    private String content;
	private  long addTime;
		
			
		public final String getContent() {
			return content;
		}
		public final void setContent(String content) {
			this.content = content;
		}
		public final void setAddTime(long addTime) {
			this.addTime = addTime;
		}
		public final long getAddTime() {
			 return this.addTime;
		 }

		public final String toString() {
			return "SysMsg [pic=" + pic +  ", name=" + name + ", content=" + content +", addTime=" + addTime+ "]";
		}

}
