package com.quavovan.utu.bean;

import java.util.List;

/**
 * Body of the SellerListByRange reply: the number of shops found and one page of them.
 */
public class SellerListByRange {
	private int totalCount;
	private List<LIST> LIST;

	public int getTotalCount() {
		return totalCount;
	}

	public List<LIST> getLIST() {
		return LIST;
	}
}
