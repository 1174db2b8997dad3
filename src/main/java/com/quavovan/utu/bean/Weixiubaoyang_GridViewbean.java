/*
 * Holds an image source, a title, a check flag and a device id for one item. All four are set by
 * the constructor, and each can be replaced later by its setter.
 */
package com.quavovan.utu.bean;

public class Weixiubaoyang_GridViewbean {

	private String imagesrc;
	private String title;
	private boolean Checkbtn;
	private int Device_id;

	/**
	 * Arguments are taken in field order. The unqualified assignments reach the capitalised fields
	 * because the parameter names differ from them only in case.
	 */
	public Weixiubaoyang_GridViewbean(String imagesrc, String title, boolean checkbtn, int device_id) {
		super();
		this.imagesrc = imagesrc;
		this.title = title;
		Checkbtn = checkbtn;
		Device_id = device_id;
	}

	public String getImagesrc() {
		return imagesrc;
	}

	public void setImagesrc(String imagesrc) {
		this.imagesrc = imagesrc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The boolean getter is named getCheckbtn, not isCheckbtn.
	 */
	public boolean getCheckbtn() {
		return Checkbtn;
	}

	public void setCheckbtn(boolean checkbtn) {
		Checkbtn = checkbtn;
	}

	public int getDevice_id() {
		return Device_id;
	}

	public void setDevice_id(int device_id) {
		Device_id = device_id;
	}

}
