package com.quavovan.utu.bean;

/**
 * The image upload's reply {"url":"..."}.
 */
public class UrlRoot {
	private String url;

	public String getUrl() {
		return url;
	}
}
