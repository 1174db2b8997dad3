/*
 * Holds one ServiceList reference, named after its type, behind one getter and setter.
 */
package com.quavovan.utu.bean;

public class ServiceListRoot {

	private ServiceList ServiceList;

	public void setServiceList(ServiceList ServiceList) {
		this.ServiceList = ServiceList;
	}

	public ServiceList getServiceList() {
		return ServiceList;
	}

}
