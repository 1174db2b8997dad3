/*
 * Holds the core fields of one order: ids, location text, coordinates, category, invoice text,
 * start and finish times, radius and status. These are the same twelve names and types that open
 * LIST, but the two classes share no code, so a change to one does not reach the other. It is
 * Serializable, and every field is a String or an int.
 */
package com.quavovan.utu.bean;

import java.io.Serializable;

public class Order implements Serializable {

	private int order_id;//订单ID

 

	private int service_id;//服务项目

 

	private int customer_id;//用户ID

 

	private String location;//地理位置

 

	/**
	 * Longitude and latitude are Strings, so no numeric check happens when they are set.
	 */
	private String map_lng;//经度 E

 

	private String map_lat;//纬度 N

 

	private int autocar_id;//分类ID

 

	private String receipt;//用户发票信息

 

	private String datetime;//订单创建时间

 

	private String end_time;//订单完成时间

 

	/**
	 * The radius and status are stored exactly as supplied, with no parsing.
	 */
	private String range;//工单半径

 

	private String status;//订单状态

 

	/**
	 * Setters assign without checks; ids left unset read as 0 and text fields as null.
	 */
	public void setOrder_id(int order_id){
		this.order_id = order_id;
	}
	public int getOrder_id(){
		return this.order_id;
	}
	public void setService_id(int service_id){
		this.service_id = service_id;
	}
	public int getService_id(){
		return this.service_id;
	}
	public void setCustomer_id(int customer_id){
		this.customer_id = customer_id;
	}
	public int getCustomer_id(){
		return this.customer_id;
	}
	public void setLocation(String location){
		this.location = location;
	}
	public String getLocation(){
		return this.location;
	}
	public void setMap_lng(String map_lng){
		this.map_lng = map_lng;
	}
	public String getMap_lng(){
		return this.map_lng;
	}
	public void setMap_lat(String map_lat){
		this.map_lat = map_lat;
	}
	public String getMap_lat(){
		return this.map_lat;
	}
	public void setAutocar_id(int autocar_id){
		this.autocar_id = autocar_id;
	}
	public int getAutocar_id(){
		return this.autocar_id;
	}
	public void setReceipt(String receipt){
		this.receipt = receipt;
	}
	public String getReceipt(){
		return this.receipt;
	}
	public void setDatetime(String datetime){
		this.datetime = datetime;
	}
	public String getDatetime(){
		return this.datetime;
	}
	public void setEnd_time(String end_time){
		this.end_time = end_time;
	}
	public String getEnd_time(){
		return this.end_time;
	}
	public void setRange(String range){
		this.range = range;
	}
	public String getRange(){
		return this.range;
	}
	public void setStatus(String status){
		this.status = status;
	}
	public String getStatus(){
		return this.status;
	}

}
