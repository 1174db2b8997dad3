/*
 * Carries every field of CustomerLogin under the same names and types, plus five bank fields, all
 * as plain getters and setters with no logic. Int fields default to 0 and String fields to null
 * until set. The fields are declared in a different order from their accessors, so the field list
 * at the top is the quickest place to see the full set. CustomerLoginByWechatRoot wraps a single
 * instance of it.
 */
package com.quavovan.utu.bean;

public class CustomerLoginByWechat
{
	private String avatar;
	/**
	 * The five bank_ fields have no counterpart in CustomerLogin, so code that copies values
	 * between the two beans must handle them on their own or drop them. They are stored as plain
	 * strings, with no masking or formatting.
	 */
	private String bank_card;
	private String bank_city;
	private String bank_name;
	private String bank_prov;
	private String bank_user;
	private String car_name;
	/**
	 * autocar_id is an int here, as in CustomerLogin, while CustomerRegister keeps it as a String,
	 * so a value moving between those beans needs a conversion.
	 */
	private int autocar_id;
	private int customer_id;
	private String datetime;
	private String id_code;
	private int login_id;
	private String login_type;
	private String login_way;
	private String nickname;
	private String platform;
	private String token;
	private int user_id;
	private String username;
	private String version;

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

	public String getCar_name()
	{
		return car_name;
	}

	public void setCar_name(String car_name)
	{
		this.car_name = car_name;
	}

	public String getBank_name()
	{
		return bank_name;
	}

	public void setBank_name(String bank_name)
	{
		this.bank_name = bank_name;
	}

	public String getBank_user()
	{
		return bank_user;
	}

	public void setBank_user(String bank_user)
	{
		this.bank_user = bank_user;
	}

	public String getBank_card()
	{
		return bank_card;
	}

	public void setBank_card(String bank_card)
	{
		this.bank_card = bank_card;
	}

	public String getBank_prov()
	{
		return bank_prov;
	}

	public void setBank_prov(String bank_prov)
	{
		this.bank_prov = bank_prov;
	}

	public String getBank_city()
	{
		return bank_city;
	}

	public void setBank_city(String bank_city)
	{
		this.bank_city = bank_city;
	}
}
