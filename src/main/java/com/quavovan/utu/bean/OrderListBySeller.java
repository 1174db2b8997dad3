package com.quavovan.utu.bean;

import java.util.List;

/**
 * Body of the OrderListBySeller reply: count is the number of rows in this page, totalCount the
 * number of orders in all pages.
 */
public class OrderListBySeller {
	private int count;
	private int totalCount;
	private List<LIST> LIST;

	public int getCount() {
		return count;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<LIST> getLIST() {
		return LIST;
	}
}
