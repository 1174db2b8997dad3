/*
 * Holds a customer's profile after an update. It has the CustomerLogin fields up to and including
 * autocar_id, but not token, platform, version or the login ids, each with a plain getter and
 * setter. No field is checked or derived; ints read 0 and Strings null until set.
 */
package com.quavovan.utu.bean;

public class CustomerUpdate
{

	/**
	 * 用户信息返回的是客户id，客户名，客户登录方式，登陆方式id码，登陆时间，客户昵称，头像
	 */

	private int customer_id;
	private String username;
	private String login_way;
	private String id_code;
	private String datetime;
	private String nickname;
	private String avatar;
	/**
	 * autocar_id is an int here, so a value taken from CustomerRegister, which stores it as a
	 * String, has to be parsed before it can be set.
	 */
	private int autocar_id;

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

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public void setAutocar_id(int autocar_id)
	{
		this.autocar_id = autocar_id;
	}

	public int getAutocar_id()
	{
		return autocar_id;
	}

}
