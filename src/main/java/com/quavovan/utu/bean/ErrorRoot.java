package com.quavovan.utu.bean;

/**
 * The server's refusal: a top-level {"message":"..."}. getMessage() is null when the reply carries
 * no message, which the callers take as success.
 */
public class ErrorRoot {
	private String message;

	public String getMessage() {
		return message;
	}
}
