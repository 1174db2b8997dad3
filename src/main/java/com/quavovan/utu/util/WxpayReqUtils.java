package com.quavovan.utu.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;

/** Fields and signature of a WeChat Pay PayReq, built on the client. */
public class WxpayReqUtils {
	/** The merchant API key is not part of this project. */
	private static final String KEY = "YOUR_WXPAY_KEY";

	public static String packageValue = "Sign=WXPay";
	/** Seconds since 1970, taken once when the class loads. */
	public static String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	public static String getRandomStringByLength(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * Upper-case MD5 of "k1=v1&k2=v2&...&key=KEY" over the sorted parameters; empty values and the
	 * keys "sign" and "key" are left out.
	 */
	public static String createSign(String characterEncoding, SortedMap<Object, Object> parameters) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
			String k = String.valueOf(entry.getKey());
			Object v = entry.getValue();
			if (v != null && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
				sb.append(k).append("=").append(v).append("&");
			}
		}
		sb.append("key=").append(KEY);
		return md5(sb.toString(), characterEncoding).toUpperCase();
	}

	private static String md5(String text, String charset) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = charset == null || charset.equals("") ? text.getBytes() : text.getBytes(charset);
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest(bytes)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
