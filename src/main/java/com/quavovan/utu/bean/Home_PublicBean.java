/*
 * Describes one seller entry, with location, rating, contact and price details and a selection
 * flag. It implements Serializable, so an instance can be written to an object stream. Both
 * constructors take every data field, so the class has no no-argument constructor, and code that
 * calls one will not compile. The first constructor leaves Checked false, while the second sets it
 * as well. Apart from construction, every member is a plain accessor with no checks.
 */
package com.quavovan.utu.bean;

import java.io.Serializable;

public class Home_PublicBean implements Serializable
{
	private int seller_id;
	private String name;
	private String address;
	private String image;
	private int distance;
	// 这个是评分内容
	private int ratingbar;
	/**
	 * minute is the only float field; every other numeric field is an int, so only minute can keep
	 * a fractional value.
	 */
	private float minute;
	private int people;
	private String enterprise;
	private String phone;
	/**
	 * Both coordinates are kept as strings, and nothing in this class parses or checks them, so
	 * any numeric use must convert them first.
	 */
	private String coordinate_lng;
	private String coordinate_lat;
	private int services_id;
	private String base_price_xc;
	/**
	 * Checked starts false unless the second constructor sets it; after construction, setChecked
	 * and isChecked change and read it.
	 */
	private boolean Checked;

	/**
	 * 构造
	 */
	public Home_PublicBean(int seller_id, String name, String address, String image, int distance, int ratingbar,
			float minute, int people, String enterprise, String phone, String coordinate_lng, String coordinate_lat,
			int services_id, String base_price_xc)
	{
		super();
		this.seller_id = seller_id;
		this.name = name;
		this.address = address;
		this.image = image;
		this.distance = distance;
		this.ratingbar = ratingbar;
		this.minute = minute;
		this.people = people;
		this.enterprise = enterprise;
		this.phone = phone;
		this.coordinate_lng = coordinate_lng;
		this.coordinate_lat = coordinate_lat;
		this.services_id = services_id;
		this.base_price_xc = base_price_xc;
	}

	/**
	 * Same as the first constructor, but Checked arrives as a boxed Boolean. It is unboxed on
	 * assignment to the primitive field, so passing null throws a NullPointerException.
	 */
	public Home_PublicBean(int seller_id, String name, String address, String image, int distance, int ratingbar,
			float minute, int people, String enterprise, String phone, String coordinate_lng, String coordinate_lat,
			int services_id, String base_price_xc, Boolean Checked)
	{
		super();
		this.seller_id = seller_id;
		this.name = name;
		this.address = address;
		this.image = image;
		this.distance = distance;
		this.ratingbar = ratingbar;
		this.minute = minute;
		this.people = people;
		this.enterprise = enterprise;
		this.phone = phone;
		this.coordinate_lng = coordinate_lng;
		this.coordinate_lat = coordinate_lat;
		this.services_id = services_id;
		this.base_price_xc = base_price_xc;
		this.Checked = Checked;
	}

	public int getSeller_id()
	{
		return seller_id;
	}

	public void setSeller_id(int seller_id)
	{
		this.seller_id = seller_id;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getDistance()
	{
		return distance;
	}

	public void setDistance(int distance)
	{
		this.distance = distance;
	}

	public int getRatingbar()
	{
		return ratingbar;
	}

	public void setRatingbar(int ratingbar)
	{
		this.ratingbar = ratingbar;
	}

	public float getMinute()
	{
		return minute;
	}

	public void setMinute(float minute)
	{
		this.minute = minute;
	}

	public int getPeople()
	{
		return people;
	}

	public void setPeople(int people)
	{
		this.people = people;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getEnterprise()
	{
		return enterprise;
	}

	public void setEnterprise(String enterprise)
	{
		this.enterprise = enterprise;
	}

	public String getCoordinate_lng()
	{
		return coordinate_lng;
	}

	public void setCoordinate_lng(String coordinate_lng)
	{
		this.coordinate_lng = coordinate_lng;
	}

	public String getCoordinate_lat()
	{
		return coordinate_lat;
	}

	public void setCoordinate_lat(String coordinate_lat)
	{
		this.coordinate_lat = coordinate_lat;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public int getServices_id()
	{
		return services_id;
	}

	public void setServices_id(int services_id)
	{
		this.services_id = services_id;
	}

	public String getBase_price_xc()
	{
		return base_price_xc;
	}

	public void setBase_price_xc(String base_price_xc)
	{
		this.base_price_xc = base_price_xc;
	}

	public boolean isChecked()
	{
		return Checked;
	}

	/**
	 * The parameter is lowercase while the field is capitalized, so the plain assignment reaches
	 * the field without needing this.
	 */
	public void setChecked(boolean checked)
	{
		Checked = checked;
	}

}
