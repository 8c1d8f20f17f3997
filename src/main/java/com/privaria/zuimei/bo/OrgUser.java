package com.privaria.zuimei.bo;

import java.io.Serializable;

public class OrgUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String authOrgId;
	private Integer authSearch;
	private Integer id;
	private String orgCode;
	private Integer orgId;
	private Integer pid;
	private String purview;
	private int roleId;
	private String roleName;
	private Integer userId;
	private String userName;

	public String getAuthOrgId() {
		return authOrgId;
	}

	public void setAuthOrgId(String authOrgId) {
		this.authOrgId = authOrgId;
	}

	public Integer getAuthSearch() {
		return authSearch;
	}

	public void setAuthSearch(Integer authSearch) {
		this.authSearch = authSearch;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public String getPurview() {
		return purview;
	}

	public void setPurview(String purview) {
		this.purview = purview;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
