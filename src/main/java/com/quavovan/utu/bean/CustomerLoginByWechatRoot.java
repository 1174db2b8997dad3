/*
 * Wraps one CustomerLoginByWechat in a field that shares its type's name; the getter returns null
 * until the setter has been called.
 */
package com.quavovan.utu.bean;

public class CustomerLoginByWechatRoot
{

	private CustomerLoginByWechat CustomerLoginByWechat;

	public void setCustomerLoginByWechat(CustomerLoginByWechat CustomerLoginByWechat)
	{
		this.CustomerLoginByWechat = CustomerLoginByWechat;
	}

	public CustomerLoginByWechat getCustomerLoginByWechat()
	{
		return CustomerLoginByWechat;
	}
}
