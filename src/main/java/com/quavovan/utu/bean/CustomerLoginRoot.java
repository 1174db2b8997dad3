/*
 * Wraps one CustomerLogin in a field named like its type; the getter yields null until it is set.
 */
package com.quavovan.utu.bean;

public class CustomerLoginRoot
{

	private CustomerLogin CustomerLogin;

	public void setCustomerLogin(CustomerLogin CustomerLogin)
	{
		this.CustomerLogin = CustomerLogin;
	}

	public CustomerLogin getCustomerLogin()
	{
		return CustomerLogin;
	}

}
