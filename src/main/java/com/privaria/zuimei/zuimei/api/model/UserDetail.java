/*
 * Gathers a user profile in one mutable, Serializable bean. It holds identity and avatar, an image
 * list, rank and like totals, fan, follow and gift counts, contact fields and follow status. It
 * also holds currency balances, charm, wealth and kind scores with their up values and rank
 * positions, a nickname, a MsgCounts levelInfo, a pending count and an owner flag. Setters store
 * values as given. The one coupling is that setAuthStatus writes pendingCount, so whichever of
 * setAuthStatus and setPendingCount runs later decides what getPendingCount returns.
 */
package com.privaria.zuimei.zuimei.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance needs levelInfo and every element of imgs to be serializable
 * too, or writeObject throws NotSerializableException. The runtime derives the serialVersionUID
 * from the class's shape, so adding or removing members changes it and stops older serialized
 * forms from reading back.
 */
public final class UserDetail implements Serializable {

	public final int getTotalRank() {
		return totalRank;
	}

	public final int getTotalLikes() {
		return totalLikes;
	}

	public final int getPendingCount() {
		return pendingCount;
	}

	public final void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	public final void setLevelInfo(MsgCounts levelInfo) {
		this.levelInfo = levelInfo;
	}

	/**
	 * Returns the stored MsgCounts reference itself, or null if it was never set, so changes made
	 * through the result alter this profile.
	 */
	public final MsgCounts getLevelInfo() {
		return levelInfo;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final void setCharms(int charms) {
		this.charms = charms;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}

	public final void setUpcharms(int upcharms) {
		this.upcharms = upcharms;
	}

	public final int getCharms() {
		return charms;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final void setWealths(int wealths) {
		this.wealths = wealths;
	}

	public final int getUpcharms() {
		return upcharms;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final void setUpwealths(int upwealths) {
		this.upwealths = upwealths;
	}

	public final int getWealths() {
		return wealths;
	}

	public final void setUname(String uname) {
		this.uname = uname;
	}

	public final void setKind(int kind) {
		this.kind = kind;
	}

	public final int getUpwealths() {
		return upwealths;
	}

	public final void setUimg(String uimg) {
		this.uimg = uimg;
	}

	public final void setUpkind(int upkind) {
		this.upkind = upkind;
	}

	public final int getKind() {
		return kind;
	}

	public final void setCharmsrank(int charmsrank) {
		this.charmsrank = charmsrank;
	}

	public final int getUpkind() {
		return upkind;
	}

	public final void setKindrank(int kindrank) {
		this.kindrank = kindrank;
	}

	public final int getCharmsrank() {
		return charmsrank;
	}

	public final void setWealthsrank(int wealthsrank) {
		this.wealthsrank = wealthsrank;
	}

	public final int getKindrank() {
		return kindrank;
	}

	public final void setCoins(int coins) {
		this.coins = coins;
	}

	public final int getWealthsrank() {
		return wealthsrank;
	}

	public final void setGolds(int golds) {
		this.golds = golds;
	}

	public final int getCoins() {
		return coins;
	}

	public final void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}

	public final int getGolds() {
		return golds;
	}

	public final void setFanCounts(int fanCounts) {
		this.fanCounts = fanCounts;
	}

	public final int getFollowStatus() {
		return followStatus;
	}

	public final void setFollowCounts(int followCounts) {
		this.followCounts = followCounts;
	}

	public final String getPhoneno() {
		return phoneno;
	}

	public final void setGiftCounts(int giftCounts) {
		this.giftCounts = giftCounts;
	}

	public final int getFanCounts() {
		return fanCounts;
	}

	public final void setUid(int uid) {
		this.uid = uid;
	}

	public final int getFollowCounts() {
		return followCounts;
	}

	public final void setCounts(int counts) {
		this.counts = counts;
	}

	public final int getGiftCounts() {
		return giftCounts;
	}

	public final void setTotalRank(int totalRank) {
		this.totalRank = totalRank;
	}

	public final String getSex() {
		return sex;
	}

	public final void setTotalLikes(int totalLikes) {
		this.totalLikes = totalLikes;
	}

	public final String getBirthday() {
		return birthday;
	}

	/**
	 * Every int field here defaults to 0, so an unset count or score reads as zero rather than as
	 * missing.
	 */
	private int uid;
	private String uname;
	private String uimg;
	/**
	 * Raw List holding the caller's own reference, because setImgs does not copy it.
	 */
	private List imgs;
	private int counts;
	private int totalRank;
	private int totalLikes;
	private String sex;
	private String birthday;
	private int fanCounts;
	private int followCounts;
	private int giftCounts;
	private String phoneno;

	private int followStatus;
	// 金币和铜板
	private int coins;
	private int golds;
	private int charms;
	private int upcharms;
	private int wealths;
	private int upwealths;
	private int kind;
	private int upkind;
	private int charmsrank;
	private int kindrank;
	private int wealthsrank;

	private String nickname;
	
	
	private MsgCounts levelInfo;
	/**
	 * Written both by setPendingCount and by setAuthStatus, and the later call replaces the
	 * earlier value.
	 */
	private int pendingCount;
	
	/**
	 * Set through setOwner and read only by toString, where it is printed under the label isOwner.
	 */
	private boolean owner;

	
	public final int getUid() {
		return uid;
	}

	public final String getUname() {
		return uname;
	}

	public final String getUimg() {
		return uimg;
	}

	public final List getImgs() {
		return imgs;
	}

	public final int getCounts() {
		return counts;
	}

	/**
	 * Leaves out nickname, levelInfo, pendingCount, remark, email and authPic, so those values
	 * never show in its output.
	 */
	public final String toString() {
		return "UserDetail [uid=" + uid + ", uname=" + uname + ", uimg="
				+ uimg + ", imgs=" + imgs + ", counts=" + counts
				+ ", totalRank=" + totalRank + ", totalLikes=" + totalLikes
				+ ", sex=" + sex + ", birthday=" + birthday + ", fanCounts="
				+ fanCounts + ", followCounts=" + followCounts
				+ ", giftCounts=" + giftCounts + ", phoneno=" + phoneno
				+ ", followStatus=" + followStatus + ", coins=" + coins
				+ ", golds=" + golds + ", charms=" + charms + ", upcharms="
				+ upcharms + ", wealths=" + wealths + ", upwealths="
				+ upwealths + ", kind=" + kind + ", upkind=" + upkind
				+ ", charmsrank=" + charmsrank + ", kindrank=" + kindrank
				+ ", wealthsrank=" + wealthsrank+ ", isOwner=" + owner +"]";
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	private String remark;

	public final void setImgs(List imgs) {
		this.imgs = imgs;
	}

	public final void setOwner(boolean owner) {
		this.owner = owner;
	}

	private String email;

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getEmail() {
		return email;
	}

	private String authPic;

	public final void setAuthPic(String authPic) {
		this.authPic = authPic;
	}

	public final String getAuthPic() {
		return authPic;
	}

	/** The profiles send the verified status (1 verified), which the screens read as the pending count. */
	public final void setAuthStatus(int authStatus) {
		// No separate authStatus field exists. For example, setPendingCount(3) followed by
		// setAuthStatus(1) leaves getPendingCount() at 1, and the reverse order leaves it at 3.
		this.pendingCount = authStatus;
	}
}
