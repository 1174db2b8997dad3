/*
 * Read-only: with no setters or constructor, its fields stay null unless a JSON mapper fills them
 * by name.
 */
package com.quavovan.utu.bean;

/**
 * WeChat's OAuth access_token reply.
 */
public class Access_tokenRoot {
	private String access_token;
	private String refresh_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getOpenid() {
		return openid;
	}
}
