package com.quavovan.utu.bean;

import java.util.List;

/**
 * Body of the OrderListByCustomer reply: one page of the customer's orders.
 */
public class OrderListByCustomer {
	private List<LIST> LIST;

	public List<LIST> getLIST() {
		return LIST;
	}
}
