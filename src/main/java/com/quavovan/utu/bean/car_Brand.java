package com.quavovan.utu.bean;

/**
 * A car brand of the BrandList reply; a row whose name is one letter is an index header.
 */
public class car_Brand {
	private int brand_id;
	private String name;
	private String index;
	private String icon;
	private int is_hot;

	public car_Brand(int brand_id, String name, String index, String icon, int is_hot) {
		this.brand_id = brand_id;
		this.name = name;
		this.index = index;
		this.icon = icon;
		this.is_hot = is_hot;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
