package com.quavovan.utu.bean;

/**
 * A province (or city) row of the bank-account form, with its selected mark.
 */
public class provincelist {
	private String provinceName;
	private boolean bol;

	public provincelist(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public boolean isBol() {
		return bol;
	}

	public void setBol(boolean bol) {
		this.bol = bol;
	}
}
