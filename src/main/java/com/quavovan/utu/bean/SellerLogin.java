/*
 * Mutable holder for one seller's record, exposed only through plain get/set pairs with no
 * validation or defaults. Every field except seller_id and services is a String, including the
 * coordinates and range values, so callers must parse any numbers themselves. Unset fields stay
 * null, and seller_id stays 0.
 */
package com.quavovan.utu.bean;

import java.util.List;

public class SellerLogin {

	private int seller_id;
	private String username;
	private String id_code;
	private String datetime;
	private String name;
	private String address;
	/**
	 * Longitude and latitude are kept as text, so their format is whatever the setter was given.
	 */
	private String map_lng;
	private String map_lat;
	/**
	 * The two range values are strings too; nothing checks that mid is not larger than max.
	 */
	private String range_mid;
	private String range_max;
	private String phone;
	private String grade;
	private String license;
	private String image;
	/**
	 * Stays null until setServices is called.
	 */
	private List<Services> services;

	public void setSeller_id(int seller_id) {
		this.seller_id = seller_id;
	}

	public int getSeller_id() {
		return seller_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setId_code(String id_code) {
		this.id_code = id_code;
	}

	public String getId_code() {
		return id_code;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setMap_lng(String map_lng) {
		this.map_lng = map_lng;
	}

	public String getMap_lng() {
		return map_lng;
	}

	public void setMap_lat(String map_lat) {
		this.map_lat = map_lat;
	}

	public String getMap_lat() {
		return map_lat;
	}

	public void setRange_mid(String range_mid) {
		this.range_mid = range_mid;
	}

	public String getRange_mid() {
		return range_mid;
	}

	public void setRange_max(String range_max) {
		this.range_max = range_max;
	}

	public String getRange_max() {
		return range_max;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGrade() {
		return grade;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getLicense() {
		return license;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setServices(List<Services> services) {
		// Stores the caller's list reference as given, so later changes to that list show through
		// getServices.
		this.services = services;
	}

	public List<Services> getServices() {
		return services;
	}

}
