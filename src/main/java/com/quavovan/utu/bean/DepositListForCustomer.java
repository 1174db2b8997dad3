package com.quavovan.utu.bean;

import java.util.List;

/**
 * Body of the DepositListForCustomer reply (only DepositListForCustomerRoot names this class; the
 * screens read the reply with org.json).
 */
public class DepositListForCustomer {
	private int totalCount;
	private List<LIST> LIST;

	public int getTotalCount() {
		return totalCount;
	}

	public List<LIST> getLIST() {
		return LIST;
	}
}
