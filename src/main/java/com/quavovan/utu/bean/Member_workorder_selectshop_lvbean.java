/*
 * Holds one seller row of a shop list as four Strings: bid, rating, distance and review-link text.
 */
package com.quavovan.utu.bean;

public class Member_workorder_selectshop_lvbean {

    private String money;//商家出价
    private String scale;//商家评分
    private String distance;//商家与用户的距离换算
    private String look;//其他用户对商家评价查看详情
    /**
     * Values are stored with no parsing, so money such as 88.00 keeps the caller's exact text;
     * since all four are String, argument order is not checked.
     */
    public Member_workorder_selectshop_lvbean(String money, String scale, String distance, String look) {
        this.money = money;
        this.scale = scale;
        this.distance = distance;
        this.look = look;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLook() {
        return look;
    }

    public void setLook(String look) {
        this.look = look;
    }



}
