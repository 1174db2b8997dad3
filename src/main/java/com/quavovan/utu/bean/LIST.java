/*
 * Holds one order record as plain mutable state: the order's ids, place, times and status, the
 * seller's offer and payment flags, a nested Seller, twelve icon paths and several item ids. Every
 * setter stores its argument unchanged and every getter returns the stored value, so no rule ties
 * one field to another. LIST and Seller both implement Serializable, so an order can be serialized
 * with its seller attached.
 */
package com.quavovan.utu.bean;

import java.io.Serializable;

/**
 * 订单实体
 */
public class LIST implements Serializable {

	private int order_id;//订单ID
	private int service_id;//服务项目
	private int customer_id;//用户ID
	private String location;//地理位置
	/**
	 * Coordinates are held as String, so nothing checks that they are numeric; any arithmetic on
	 * them needs parsing first.
	 */
	private String map_lng;//经度 E
	private String map_lat;//纬度 N
	private int autocar_id;//分类ID
	private String receipt;//用户发票信息
	/**
	 * datetime and end_time are not parsed here, so their format is whatever text the setter
	 * received.
	 */
	private String datetime;//订单创建时间
	private String end_time;//订单完成时间
	/**
	 * The radius is text and is never compared with Seller's range_mid or range_max in this class.
	 */
	private String range;//工单半径
	private String status;//订单状态

	/**
	 * Starts false, so a newly built order is unselected until setChecked(true) is called.
	 */
	private boolean isChecked;//该订单是否被选中 分享时使用
	/**
	 * Defaults to 0, and nothing here derives it from isChecked values, so whoever counts the
	 * selected orders must set it.
	 */
	private int   sum;//分享订单数

	/**
	 * film_id, like the other item ids further down, is 0 until it is set.
	 */
	private int  film_id;
	private String name;
	/**
	 * The quote is a String, so a value such as 120.50 keeps its text form, with no rounding or
	 * validation here.
	 */
	private String price;//报价
	private int offer_id;
	private int seller_id;
	private int is_ok;//利于判断该订单是否已经被用户处理
	/**
	 * Unset int flags read 0, so a freshly built LIST counts as unpaid and with no refund in
	 * progress, matching the 0 meanings noted on these fields.
	 */
	private int is_payment;//是否支付 0未支付 1已支付
	private int is_pay_refund;//是否退款申请中 0未退款 1退款中
	
	/**
	 * A whole int; no unit or conversion appears in this class.
	 */
	private int sellerDistance;//用户与商家的距离

	/**
	 * The field shares its type's name; in an expression the simple name resolves to the field,
	 * which lets setSeller assign it without this.
	 */
	private Seller Seller;
	
	/**
	 * Twelve icon paths cover two platforms, colour and gray states, and 1x, 2x and 3x scales;
	 * each is set and read on its own, with no fallback between scales.
	 */
	private String icon_ios_color_1x;
	private String icon_ios_color_2x;
	private String icon_ios_color_3x;
	private String icon_ios_gray_1x;
	private String icon_ios_gray_2x;
	private String icon_ios_gray_3x;
	private String icon_android_color_1x;
	private String icon_android_color_2x;
	private String icon_android_color_3x;
	private String icon_android_gray_1x;
	private String icon_android_gray_2x;
	private String icon_android_gray_3x;
	/**
	 * These ids default to 0 when not set, and nothing here tells 0 apart from a missing value.
	 */
	private int insur_id;
	private int tire_brand_id;
	private int device_id;
	private int lube_brand_id;
	private String tab;

	private String duration;
	private String warranty;
	private String note;
	private int is_pay_refund_done;//已退款 0 未退 1已退
	private int is_pay_refund_dead;//0 未过期 1已过期

	private int sellerScore;//商家评分
	
	public int getOffer_id() {
		return offer_id;
	}
	public void setOffer_id(int offer_id) {
		this.offer_id = offer_id;
	}
	public int getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(int seller_id) {
		this.seller_id = seller_id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getIs_ok() {
		return is_ok;
	}
	public void setIs_ok(int is_ok) {
		this.is_ok = is_ok;
	}
	
	public int getIs_payment() {
		return is_payment;
	}
	public void setIs_payment(int is_payment) {
		this.is_payment = is_payment;
	}
	public int getIs_pay_refund() {
		return is_pay_refund;
	}
	public void setIs_pay_refund(int is_pay_refund) {
		this.is_pay_refund = is_pay_refund;
	}
	
	public int getSellerDistance() {
		return sellerDistance;
	}
	public void setSellerDistance(int sellerDistance) {
		this.sellerDistance = sellerDistance;
	}
	/**
	 * Returns the stored reference itself, so changes made through it show up in this order.
	 */
	public Seller getSeller() {
		return Seller;
	}
	public void setSeller(Seller seller) {
		Seller = seller;
	}
	
	public int getOrder_id() {
		return order_id;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public int getService_id() {
		return service_id;
	}
	public void setService_id(int service_id) {
		this.service_id = service_id;
	}
	public int getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getMap_lng() {
		return map_lng;
	}
	public void setMap_lng(String map_lng) {
		this.map_lng = map_lng;
	}
	public String getMap_lat() {
		return map_lat;
	}
	public void setMap_lat(String map_lat) {
		this.map_lat = map_lat;
	}
	public int getAutocar_id() {
		return autocar_id;
	}
	public void setAutocar_id(int autocar_id) {
		this.autocar_id = autocar_id;
	}
	public String getReceipt() {
		return receipt;
	}
	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public int getSum() {
		return sum;
	}
	public void setSum(int sum) {
		this.sum = sum;
	}
	public int getFilm_id() {
		return film_id;
	}
	public void setFilm_id(int film_id) {
		this.film_id = film_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getIcon_ios_color_1x() {
		return icon_ios_color_1x;
	}
	public void setIcon_ios_color_1x(String icon_ios_color_1x) {
		this.icon_ios_color_1x = icon_ios_color_1x;
	}
	public String getIcon_ios_color_2x() {
		return icon_ios_color_2x;
	}
	public void setIcon_ios_color_2x(String icon_ios_color_2x) {
		this.icon_ios_color_2x = icon_ios_color_2x;
	}
	public String getIcon_ios_color_3x() {
		return icon_ios_color_3x;
	}
	public void setIcon_ios_color_3x(String icon_ios_color_3x) {
		this.icon_ios_color_3x = icon_ios_color_3x;
	}
	public String getIcon_ios_gray_1x() {
		return icon_ios_gray_1x;
	}
	public void setIcon_ios_gray_1x(String icon_ios_gray_1x) {
		this.icon_ios_gray_1x = icon_ios_gray_1x;
	}
	public String getIcon_ios_gray_2x() {
		return icon_ios_gray_2x;
	}
	public void setIcon_ios_gray_2x(String icon_ios_gray_2x) {
		this.icon_ios_gray_2x = icon_ios_gray_2x;
	}
	public String getIcon_ios_gray_3x() {
		return icon_ios_gray_3x;
	}
	public void setIcon_ios_gray_3x(String icon_ios_gray_3x) {
		this.icon_ios_gray_3x = icon_ios_gray_3x;
	}
	public String getIcon_android_color_1x() {
		return icon_android_color_1x;
	}
	public void setIcon_android_color_1x(String icon_android_color_1x) {
		this.icon_android_color_1x = icon_android_color_1x;
	}
	public String getIcon_android_color_2x() {
		return icon_android_color_2x;
	}
	public void setIcon_android_color_2x(String icon_android_color_2x) {
		this.icon_android_color_2x = icon_android_color_2x;
	}
	public String getIcon_android_color_3x() {
		return icon_android_color_3x;
	}
	public void setIcon_android_color_3x(String icon_android_color_3x) {
		this.icon_android_color_3x = icon_android_color_3x;
	}
	public String getIcon_android_gray_1x() {
		return icon_android_gray_1x;
	}
	public void setIcon_android_gray_1x(String icon_android_gray_1x) {
		this.icon_android_gray_1x = icon_android_gray_1x;
	}
	public String getIcon_android_gray_2x() {
		return icon_android_gray_2x;
	}
	public void setIcon_android_gray_2x(String icon_android_gray_2x) {
		this.icon_android_gray_2x = icon_android_gray_2x;
	}
	public String getIcon_android_gray_3x() {
		return icon_android_gray_3x;
	}
	public void setIcon_android_gray_3x(String icon_android_gray_3x) {
		this.icon_android_gray_3x = icon_android_gray_3x;
	}
	public int getInsur_id() {
		return insur_id;
	}
	public void setInsur_id(int insur_id) {
		this.insur_id = insur_id;
	}
	/**
	 * This pair reads and writes tire_brand_id under the name tire_id; no accessor uses the
	 * field's own name.
	 */
	public int getTire_id() {
		return tire_brand_id;
	}
	public void setTire_id(int tire_id) {
		this.tire_brand_id = tire_id;
	}
	public int getDevice_id() {
		return device_id;
	}
	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}
	public int getLube_brand_id() {
		return lube_brand_id;
	}
	public void setLube_brand_id(int lube_brand_id) {
		this.lube_brand_id = lube_brand_id;
	}
	public String getTab() {
		return tab;
	}
	public void setTab(String tab) {
		this.tab = tab;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getWarranty() {
		return warranty;
	}
	public void setWarranty(String warranty) {
		this.warranty = warranty;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * is_pay_refund, is_pay_refund_done and is_pay_refund_dead are set independently, so this
	 * class accepts any mix of them; all three start at 0.
	 */
	public int getIs_pay_refund_done() {
		return is_pay_refund_done;
	}
	public void setIs_pay_refund_done(int is_pay_refund_done) {
		this.is_pay_refund_done = is_pay_refund_done;
	}
	public int getIs_pay_refund_dead() {
		return is_pay_refund_dead;
	}

	public void setIs_pay_refund_dead(int is_pay_refund_dead) {
		this.is_pay_refund_dead = is_pay_refund_dead;
	}

	/**
	 * sellerScore is an int here, while Seller keeps its rating as the String grade; the two are
	 * separate values and neither updates the other.
	 */
	public int getSellerScore() {
		return sellerScore;
	}

	public void setSellerScore(int sellerScore) {
		this.sellerScore = sellerScore;
	}
}
