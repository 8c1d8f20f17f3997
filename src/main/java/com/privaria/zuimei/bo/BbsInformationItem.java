/*
 * Serializable bundle holding one BbsUserInfo, one BbsInformationDetail and a list of
 * BbsCommentItem objects, so they can be passed or stored as a single value.
 */
package com.privaria.zuimei.bo;

import java.io.Serializable;
import java.util.List;

public class BbsInformationItem implements Serializable {

	private static final long serialVersionUID = 4926035362288625849L;

	private BbsUserInfo userInfo;
    private BbsInformationDetail bbsInfoDetail;
    /**
     * The setter keeps the caller's list reference, so later edits to that list show through
     * getBbsCommentItemList.
     */
    private List<BbsCommentItem> bbsCommentItemList;

	public BbsUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(BbsUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public BbsInformationDetail getBbsInfoDetail() {
		return bbsInfoDetail;
	}

	public void setBbsInfoDetail(BbsInformationDetail bbsInfoDetail) {
		this.bbsInfoDetail = bbsInfoDetail;
	}

	public List<BbsCommentItem> getBbsCommentItemList() {
		return bbsCommentItemList;
	}

	public void setBbsCommentItemList(List<BbsCommentItem> bbsCommentItemList) {
		this.bbsCommentItemList = bbsCommentItemList;
	}


}
