package com.quavovan.utu.bean;

import java.util.List;

/**
 * A shop's discount (only SellerDiscountInfoRoot names this class; the screens read the reply
 * with org.json).
 */
public class SellerDiscountInfo {
	private int seller_id;
	private String start_date;
	private String end_date;
	private List<Integer> services;
	private String rate;
	private String note;

	public int getSeller_id() {
		return seller_id;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public List<Integer> getServices() {
		return services;
	}

	public String getRate() {
		return rate;
	}

	public String getNote() {
		return note;
	}
}
