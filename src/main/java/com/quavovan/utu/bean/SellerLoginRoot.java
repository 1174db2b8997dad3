/*
 * Wraps one SellerLogin in a field named after its own type, with one getter and setter.
 */
package com.quavovan.utu.bean;

public class SellerLoginRoot {

	private SellerLogin SellerLogin;

	public void setSellerLogin(SellerLogin SellerLogin) {
		this.SellerLogin = SellerLogin;
	}

	public SellerLogin getSellerLogin() {
		return SellerLogin;
	}

}
