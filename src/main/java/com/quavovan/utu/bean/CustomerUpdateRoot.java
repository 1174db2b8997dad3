/*
 * Wraps one CustomerUpdate in a field named like its type; the getter returns null before any set.
 */
package com.quavovan.utu.bean;

public class CustomerUpdateRoot
{

	private CustomerUpdate CustomerUpdate;

	public void setCustomerUpdate(CustomerUpdate CustomerUpdate)
	{
		this.CustomerUpdate = CustomerUpdate;
	}

	public CustomerUpdate getCustomerUpdate()
	{
		return CustomerUpdate;
	}

}
