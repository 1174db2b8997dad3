package com.quavovan.utu.bean;

import java.util.ArrayList;

/**
 * Body of the SellerListByDistance reply.
 */
public class SellerListByDistance {
	private ArrayList<LIST> LIST;

	public ArrayList<LIST> getLIST() {
		return LIST;
	}
}
