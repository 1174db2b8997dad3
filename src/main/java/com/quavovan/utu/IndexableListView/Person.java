package com.quavovan.utu.IndexableListView;

/**
 * One row of the indexed list: a city name, or a one-letter header.
 */
public class Person {
	private String name;
	private String pinYinName;

	public Person(String name, String pinYinName) {
		this.name = name;
		this.pinYinName = pinYinName;
	}

	public String getName() {
		return name;
	}

	public String getPinYinName() {
		return pinYinName;
	}
}
