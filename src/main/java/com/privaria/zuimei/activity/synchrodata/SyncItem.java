/*
 * Plain holder for one sync entry: an id, a name, the URL to sync from and a type code.
 */
package com.privaria.zuimei.activity.synchrodata;

public class SyncItem {

	private int dataId;

	private String name;

	private String syncUrl;
	
	private int type;
	
	/**
	 * Codes 1 to 3 match the org, user and store steps in SyncInitData.getOrg; they are final but
	 * not static, so they are read through an instance.
	 */
	public final int TYPE_ORG = 1;
	public final int TYPE_USER = 2;
	public final int TYPE_STORE = 3;
	public final int TYPE_SPINNER = 4;
	

	public int getDataId() {
		return dataId;
	}

	public void setDataId(int id) {
		this.dataId = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSyncUrl() {
		return syncUrl;
	}

	public void setSyncUrl(String syncurl) {
		this.syncUrl = syncurl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
}
