package com.quavovan.utu.bean;

/**
 * Body of the SmsCode reply: the code sent and the mobile it was sent to.
 */
public class SmsCode {
	private String code;
	private String mobile;

	public String getCode() {
		return code;
	}

	public String getMobile() {
		return mobile;
	}
}
