package com.quavovan.utu.bean;

import java.util.List;

/**
 * Body of the ServiceList reply; HomeActivity also fills one from its saved services.
 */
public class ServiceList {
	private int totalCount;
	private List<LIST> LIST;

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<LIST> getLIST() {
		return LIST;
	}

	public void setLIST(List<LIST> LIST) {
		this.LIST = LIST;
	}
}
