/*
 * Holds one WxpayCreate reference, named after its type, with one getter and setter.
 */
package com.quavovan.utu.bean;

public class WxpayCreateRoot {

	private WxpayCreate WxpayCreate;

	public void setWxpayCreate(WxpayCreate WxpayCreate) {
		this.WxpayCreate = WxpayCreate;
	}

	public WxpayCreate getWxpayCreate() {
		return WxpayCreate;
	}

}
