package com.quavovan.utu.bean;

import java.util.List;

/**
 * Body of the LubeBrandList reply.
 */
public class LubeBrandList {
	private List<LIST> LIST;

	public List<LIST> getLIST() {
		return LIST;
	}
}
