package com.quavovan.utu.bean;

/**
 * A WeChat Pay order as the server returns it (only WxpayCreateRoot names this class).
 */
public class WxpayCreate {
	private String appid;
	private String partnerid;
	private String prepayid;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}
}
