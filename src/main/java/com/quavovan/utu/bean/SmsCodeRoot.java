/*
 * Holds one SmsCode reference, named after its type, with one getter and setter.
 */
package com.quavovan.utu.bean;

public class SmsCodeRoot {

	private SmsCode SmsCode;

	public void setSmsCode(SmsCode SmsCode) {
		this.SmsCode = SmsCode;
	}

	public SmsCode getSmsCode() {
		return SmsCode;
	}

}
