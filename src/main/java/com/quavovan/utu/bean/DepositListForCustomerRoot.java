/*
 * Wraps one DepositListForCustomer. It only stores and returns the reference, so the getter yields
 * null until the setter has been called.
 */
package com.quavovan.utu.bean;

public class DepositListForCustomerRoot
{

	private DepositListForCustomer DepositListForCustomer;

	public void setDepositListForCustomer(DepositListForCustomer DepositListForCustomer)
	{
		this.DepositListForCustomer = DepositListForCustomer;
	}

	public DepositListForCustomer getDepositListForCustomer()
	{
		return DepositListForCustomer;
	}

}
