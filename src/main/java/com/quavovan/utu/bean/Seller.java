/*
 * Holds one seller's profile: identity, location, service radii, contact, rating, licence and
 * image, verification flag, bank details, a payment code image and price texts. The accessors come
 * first and the fields follow at the end, and each setter stores its value unchanged. Every field
 * is a String except seller_id and is_passed, which are int. It is Serializable, so it can travel
 * inside a serialized LIST.
 */
package com.quavovan.utu.bean;

import java.io.Serializable;

/**
 * 商家实体类
 */
public class Seller implements Serializable {

	/**
	 * seller_id is 0 until set; LIST and Offer_Businessmen keep their own seller_id, which this
	 * object does not update.
	 */
	public void setSeller_id(int seller_id){
		this.seller_id = seller_id;
	}
	public int getSeller_id(){
		return this.seller_id;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return this.name;
	}
	public void setAddress(String address){
		this.address = address;
	}
	public String getAddress(){
		return this.address;
	}
	/**
	 * Coordinates are text, so any numeric use needs parsing first; nothing here checks their
	 * format.
	 */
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
	/**
	 * Both radii are Strings with no ordering check, so a range_mid larger than range_max is
	 * accepted.
	 */
	public void setRange_mid(String range_mid){
		this.range_mid = range_mid;
	}
	public String getRange_mid(){
		return this.range_mid;
	}
	public void setRange_max(String range_max){
		this.range_max = range_max;
	}
	public String getRange_max(){
		return this.range_max;
	}
	public void setPhone(String phone){
		this.phone = phone;
	}
	public String getPhone(){
		return this.phone;
	}
	/**
	 * grade is a String, unlike the int sellerScore carried by LIST and Offer_Businessmen; nothing
	 * converts between the two.
	 */
	public void setGrade(String grade){
		this.grade = grade;
	}
	public String getGrade(){
		return this.grade;
	}
	public void setLicense(String license){
		this.license = license;
	}
	public String getLicense(){
		return this.license;
	}
	public void setImage(String image){
		this.image = image;
	}
	public String getImage(){
		return this.image;
	}

	/**
	 * 用户名
	 */
	private String username;

	/**
	 * 证件号
	 */
	private String id_code;

	/**
	 * 创建时间
	 */
	private String datetime;

	/**
	 * 是否通过认证 0否 1是
	 */
	private int is_passed;

	/**
	 * 开户行
	 */
	private String bank_name;

	/**
	 * 银行卡号
	 */
	private String bank_card;

	/**
	 * 收款二维码
	 */
	private String qrcode;

	/**
	 * 收费
	 */
	private String base_price_xc;

	/**
	 * 出场收费
	 */
	private String full_price_xc;

	/**
	 * 收费
	 */
	private String base_price_gh;

	/**
	 * 開户人
	 */
	private String bank_user;

	/**
	 * 開户省份
	 */
	private String bank_prov;

	/**
	 * 開户城市
	 */
	private String bank_city;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getId_code() {
		return id_code;
	}
	public void setId_code(String id_code) {
		this.id_code = id_code;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	/**
	 * is_passed is 0 when unset, so a new Seller counts as not verified under the 0/1 meaning
	 * noted on the field.
	 */
	public int getIs_passed() {
		return is_passed;
	}
	public void setIs_passed(int is_passed) {
		this.is_passed = is_passed;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getBank_card() {
		return bank_card;
	}
	/**
	 * Bank details are separate Strings, so bank_name, bank_card, bank_user, bank_prov and
	 * bank_city are each set on their own.
	 */
	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}
	public String getQrcode() {
		return qrcode;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
	public String getBase_price_xc() {
		return base_price_xc;
	}
	/**
	 * The price fields are text, so a value such as 50 or 50.00 is kept as written, and any sum
	 * needs parsing first.
	 */
	public void setBase_price_xc(String base_price_xc) {
		this.base_price_xc = base_price_xc;
	}
	public String getFull_price_xc() {
		return full_price_xc;
	}
	public void setFull_price_xc(String full_price_xc) {
		this.full_price_xc = full_price_xc;
	}
	public String getBase_price_gh() {
		return base_price_gh;
	}
	public void setBase_price_gh(String base_price_gh) {
		this.base_price_gh = base_price_gh;
	}
	public String getBank_user() {
		return bank_user;
	}
	public void setBank_user(String bank_user) {
		this.bank_user = bank_user;
	}
	public String getBank_prov() {
		return bank_prov;
	}
	public void setBank_prov(String bank_prov) {
		this.bank_prov = bank_prov;
	}
	public String getBank_city() {
		return bank_city;
	}
	public void setBank_city(String bank_city) {
		this.bank_city = bank_city;
	}

	/**
 	* 商家ID
 	*/

	private int seller_id;

	

	/**
 	* 商家名称
 	*/

	private String name;

	

	/**
 	* 地理位置
 	*/

	private String address;

	

	/**
 	* 经度 E
 	*/

	private String map_lng;

	

	/**
 	* 纬度 N
 	*/

	private String map_lat;

	

	/**
 	* 服务半径1
 	*/

	private String range_mid;

	

	/**
 	* 服务半径2
 	*/

	private String range_max;

	

	/**
 	* 联系电话
 	*/

	private String phone;

	

	/**
 	* 星级
 	*/

	private String grade;

	

	/**
 	* 营业执照
 	*/

	private String license;

	

	/**
 	* 商家图片
 	*/

	private String image;

}
