/*
 * Wraps one InsurList reference, stored and returned unchanged, and null until set.
 */
package com.quavovan.utu.bean;

public class InsurListRoot
{

	private InsurList InsurList;

	public void setInsurList(InsurList InsurList)
	{
		this.InsurList = InsurList;
	}

	public InsurList getInsurList()
	{
		return InsurList;
	}

}
