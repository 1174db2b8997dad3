/*
 * Holds the record for a newly registered customer: six fields with plain accessors and no logic.
 * Ints default to 0 and Strings to null.
 */
package com.quavovan.utu.bean;

public class CustomerRegister
{

	/**
	 * customer_id : 用户id username : 用户姓名 login_way : tel，注册方式 id_code : device_id
	 */

	private int customer_id;
	private String username;
	private String login_way;
	private String id_code;
	private String datetime;
	/**
	 * Unlike CustomerLogin and CustomerUpdate, autocar_id is a String here. No parsing happens in
	 * this class, and any value, including an empty one, is kept as given.
	 */
	private String autocar_id;

	public void setCustomer_id(int customer_id)
	{
		this.customer_id = customer_id;
	}

	public int getCustomer_id()
	{
		return customer_id;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getUsername()
	{
		return username;
	}

	public void setLogin_way(String login_way)
	{
		this.login_way = login_way;
	}

	public String getLogin_way()
	{
		return login_way;
	}

	public void setId_code(String id_code)
	{
		this.id_code = id_code;
	}

	public String getId_code()
	{
		return id_code;
	}

	public void setDatetime(String datetime)
	{
		this.datetime = datetime;
	}

	public String getDatetime()
	{
		return datetime;
	}

	public void setAutocar_id(String autocar_id)
	{
		this.autocar_id = autocar_id;
	}

	public String getAutocar_id()
	{
		return autocar_id;
	}

}
