package com.quavovan.utu.bean;

import java.util.List;

/**
 * Body of the TireBrandList reply.
 */
public class TireBrandList {
	private List<LIST> LIST;

	public List<LIST> getLIST() {
		return LIST;
	}
}
