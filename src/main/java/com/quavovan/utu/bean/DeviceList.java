package com.quavovan.utu.bean;

import java.util.List;

/**
 * Body of the DeviceList reply.
 */
public class DeviceList {
	private List<LIST> LIST;

	public List<LIST> getLIST() {
		return LIST;
	}
}
