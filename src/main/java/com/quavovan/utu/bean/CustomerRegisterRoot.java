/*
 * Wraps one CustomerRegister in a field named after its type; reading it before setting returns
 * null.
 */
package com.quavovan.utu.bean;

public class CustomerRegisterRoot
{

	private CustomerRegister CustomerRegister;

	public void setCustomerRegister(CustomerRegister CustomerRegister)
	{
		this.CustomerRegister = CustomerRegister;
	}

	public CustomerRegister getCustomerRegister()
	{
		return CustomerRegister;
	}

}
