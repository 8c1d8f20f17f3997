/*
 * Serializable bag of thirteen int counters, each starting at 0 and changed only through its
 * setter, so an object that was never filled reports zero everywhere. No counter is computed from
 * another here: total holds whatever was last passed to setTotal and is not kept in step with the
 * rest.
 */
package com.privaria.zuimei.zuimei.api.model;

/**
 * 
 * @ClassName: MsgCounts 
 * @Description: 消息数目统计
 */
public final class MsgCounts implements java.io.Serializable{
	
	/**
	 * The counters are plain ints with no bounds check, so a negative or wrapped value passed to a
	 * setter is stored as is.
	 */
	private int fans=0,visitor=0,comments=0,likes=0,gifts=0,follows=0,primsg=0,suns=0, sysmsg=0,fUploads=0,fFollows=0,fGifts=0,total=0;

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getVisitor() {
		return visitor;
	}

	public void setVisitor(int visitor) {
		this.visitor = visitor;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getGifts() {
		return gifts;
	}

	public void setGifts(int gifts) {
		this.gifts = gifts;
	}

	public int getPrimsg() {
		return primsg;
	}
	
	

	public void setFollows(int follows) {
		this.follows = follows;
	}

	public void setPrimsg(int primsg) {
		this.primsg = primsg;
	}

	public int getSuns() {
		return suns;
	}

	public void setSuns(int suns) {
		this.suns = suns;
	}

	public int getSysmsg() {
		return sysmsg;
	}

	public void setSysmsg(int sysmsg) {
		this.sysmsg = sysmsg;
	}

	public int getFUploads() {
		return fUploads;
	}

	public void setFUploads(int fUploads) {
		this.fUploads = fUploads;
	}

	public int getFFollows() {
		return fFollows;
	}

	public void setFFollows(int fFollows) {
		this.fFollows = fFollows;
	}

	public int getFGifts() {
		return fGifts;
	}

	public void setFGifts(int fGifts) {
		this.fGifts = fGifts;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// Prints every counter, follows included, in declaration order, so one log line shows the
		// whole snapshot.
		return "MsgCounts [fans=" + fans + ", visitor=" + visitor
				+ ", comments=" + comments + ", likes=" + likes + ", gifts="
				+ gifts + ", follows=" + follows + ", primsg=" + primsg
				+ ", suns=" + suns + ", sysmsg=" + sysmsg + ", fUploads="
				+ fUploads + ", fFollows=" + fFollows + ", fGifts=" + fGifts
				+ ", total=" + total + "]";
	}
	
	
	
}
