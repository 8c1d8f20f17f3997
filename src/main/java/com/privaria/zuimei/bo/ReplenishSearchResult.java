package com.privaria.zuimei.bo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ReplenishSearchResult implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cacherows;
	private List<Map<String, String>> resultList;
	private String total;

	public String getCacherows() {
		return cacherows;
	}

	public void setCacherows(String cacherows) {
		this.cacherows = cacherows;
	}

	public List<Map<String, String>> getResultList() {
		return resultList;
	}

	public void setResultList(List<Map<String, String>> resultList) {
		this.resultList = resultList;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
