package com.quavovan.utu.bean;

import java.util.List;

/**
 * Body of the OfferListByOrder reply: the order, the number of quotes and the quotes.
 */
public class OfferListByOrder {
	private int totalCount;
	private Order Order;
	private List<LIST> LIST;

	public int getTotalCount() {
		return totalCount;
	}

	public Order getOrder() {
		return Order;
	}

	public List<LIST> getLIST() {
		return LIST;
	}
}
