package com.quavovan.utu.bean;

/**
 * One row of the shop's income lists: car, service, amount, payment kind (service2), customer code
 * (id), date (years), state (refund), order id and, for cash payments, the debt type.
 */
public class MyBaen {
	private String car;
	private String service;
	private String price;
	private String service2;
	private String id;
	private String years;
	private String refund;
	private String order_id;
	private String debt_type;

	public MyBaen(String car, String service, String price, String service2, String id, String years,
			String refund, String order_id) {
		this.car = car;
		this.service = service;
		this.price = price;
		this.service2 = service2;
		this.id = id;
		this.years = years;
		this.refund = refund;
		this.order_id = order_id;
	}

	public MyBaen(String car, String service, String price, String service2, String id, String years,
			String refund, String order_id, String debt_type) {
		this(car, service, price, service2, id, years, refund, order_id);
		this.debt_type = debt_type;
	}

	public String getCar() {
		return car;
	}

	public String getService() {
		return service;
	}

	public String getPrice() {
		return price;
	}

	public String getService2() {
		return service2;
	}

	public String getId() {
		return id;
	}

	public String getYears() {
		return years;
	}

	public String getRefund() {
		return refund;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getDebt_type() {
		return debt_type;
	}
}
