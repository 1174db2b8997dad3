/*
 * Holds one customer's login record as plain fields, each with a getter and setter, and no logic,
 * validation or defaults beyond Java's own: int fields start at 0 and String fields at null until
 * set. Callers fill it through the setters and read it back through the getters. Nothing links one
 * field to another, so the order of calls does not matter. CustomerLoginRoot wraps a single
 * instance of it.
 */
package com.quavovan.utu.bean;

public class CustomerLogin
{

	/**
	 * customer_id : 用户id username : 用户姓名 login_way : tel，注册方式 id_code : device_id
	 */

	private int customer_id;
	private String username;
	private String login_way;
	private String id_code;
	private String datetime;
	private String nickname;
	private String avatar;
	private int autocar_id;
	private String car_name;
	/**
	 * user_id is kept apart from customer_id, and the class never copies one into the other, so
	 * each must be set on its own.
	 */
	private int user_id;
	/**
	 * The token is stored and returned exactly as given, with no check on its content or length.
	 */
	private String token;
	private String platform;
	private String version;
	private String login_type;
	/**
	 * Like the other int fields, login_id reads as 0 when never set, and a caller cannot tell that
	 * apart from a real 0.
	 */
	private int login_id;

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

	public String getCar_name()
	{
		return car_name;
	}

	public void setCar_name(String car_name)
	{
		this.car_name = car_name;
	}

	public void setUser_id(int user_id)
	{
		this.user_id = user_id;
	}

	public int getUser_id()
	{
		return user_id;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getToken()
	{
		return token;
	}

	public void setPlatform(String platform)
	{
		this.platform = platform;
	}

	public String getPlatform()
	{
		return platform;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getVersion()
	{
		return version;
	}

	public void setLogin_type(String login_type)
	{
		this.login_type = login_type;
	}

	public String getLogin_type()
	{
		return login_type;
	}

	public void setLogin_id(int login_id)
	{
		this.login_id = login_id;
	}

	public int getLogin_id()
	{
		return login_id;
	}

}
