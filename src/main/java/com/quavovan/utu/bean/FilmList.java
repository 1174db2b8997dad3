package com.quavovan.utu.bean;

import java.util.List;

/**
 * Body of the FilmList reply.
 */
public class FilmList {
	private List<LIST> LIST;

	public List<LIST> getLIST() {
		return LIST;
	}
}
