/*
 * Holds one TireBrandList reference, named after its type, behind one getter and setter pair.
 */
package com.quavovan.utu.bean;

public class TireBrandListRoot {

	private TireBrandList TireBrandList;

	public void setTireBrandList(TireBrandList TireBrandList) {
		this.TireBrandList = TireBrandList;
	}

	public TireBrandList getTireBrandList() {
		return TireBrandList;
	}

}
