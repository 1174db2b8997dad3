package com.quavovan.utu.bean;

import java.util.List;

/**
 * Body of the InsurList reply.
 */
public class InsurList {
	private List<LIST> LIST;

	public List<LIST> getLIST() {
		return LIST;
	}
}
