/*
 * Builds the server endpoints for data sync by appending a fixed path, sometimes with a query, to
 * a base URL read once from UrlInfo at construction.
 */
package com.privaria.zuimei.activity.synchrodata;

import android.content.Context;

import com.privaria.zuimei.utility.UrlInfo;

public class SyncDataUrl {

	private String baseUrl = null;
	
	public SyncDataUrl(Context context) {
		// The base is captured here, so a changed base URL needs a new instance.
		baseUrl = UrlInfo.baseUrl(context);
	}
	
	/**组织.人员基础数据同步接口*/
	public String allInfo() {
		return baseUrl + "allInfo.do";
	}
	
	/**拜访数据同步接口*/
	public String visitInfo() {
		return baseUrl + "visitSync.do";
	}
	
	/**业务数据同步接口*/
	public String moduleInfo() {
		return baseUrl + "moduleSync.do";
	}
	
	
	public String moduleInfo(int moduleId) {
		// Example: moduleId 12 gives the base followed by "moduelParamInfo.do?ids=12".
		return baseUrl + "moduelParamInfo.do?ids=" + moduleId;
	}
	
	public String orderInfo() {
		return baseUrl + "orderParamInfo.do";
	}
	
	
	public String orgInfo(){
		// The three operationOrStoreInfo endpoints differ only in the operation value: 1 here, 2
		// in orgUserInfo and 3 in orgStoreInfo.
		return baseUrl+"operationOrStoreInfo.do?operation=1";
	}
	
	public String orgUserInfo(){
		return baseUrl+"operationOrStoreInfo.do?operation=2";
	}
	
	public String orgStoreInfo(){
		return baseUrl+"operationOrStoreInfo.do?operation=3";
	}
	
	public String dictInfo(int type){
		return baseUrl+"dictInfo.do?ids="+type;
	}

    public String allData(){
        // Asks for all three operation sets in one call as a comma-separated list.
        return baseUrl+"operationOrStoreInfo.do?operation=1,2,3";
    }

    public String allOperation(){
        return baseUrl+"operationOrStoreInfo.do?operation=1,2,3";
    }

	public String overWorkAttendConf()
	{
		return baseUrl+"overWorkAttendConf.do";
	}
	
	 //业务消息查询(业务待办、消息及公告同步)
	public String notifyInfo() {
		return baseUrl + "notifyInfo.do";
	}
	
	 //附近联系人增量信息同步
	public String nearbySync() {
		return baseUrl + "nearbySync.do";
	}
	
}
