package com.quavovan.utu.bean;

/**
 * A service label: its service code (i) and whether it is selected (f).
 */
public class Loadprojectbean {
	private String i;
	private boolean f;

	public Loadprojectbean(String i, boolean f) {
		this.i = i;
		this.f = f;
	}

	public String getI() {
		return i;
	}

	public boolean isF() {
		return f;
	}

	public void setF(boolean f) {
		this.f = f;
	}
}
