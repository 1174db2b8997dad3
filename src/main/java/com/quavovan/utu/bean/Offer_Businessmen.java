/*
 * Groups one quoting seller with its id, name, distance, score and a raw org.json JSONArray. The
 * constructor fills all six fields in one call, and each field also has a setter for later
 * changes.
 */
package com.quavovan.utu.bean;

import org.json.JSONArray;

public class Offer_Businessmen {

    /**
     * seller_id and seller_name are stored apart from seller, and nothing here checks that they
     * match the Seller passed in.
     */
    public Offer_Businessmen(Seller seller, int seller_id, String seller_name,
                             int distance, int sellerScore, JSONArray Businessmen) {
        super();
        this.seller = seller;
        this.seller_id = seller_id;
        this.seller_name = seller_name;
        this.distance = distance;
        this.sellerScore = sellerScore;
        this.Businessmen = Businessmen;
    }

    private Seller seller;

    private int seller_id;

    private String seller_name;

    private int distance;//距离

    private int sellerScore;//商家评分

    /**
     * The JSONArray is kept as the same reference passed in, so later changes to that array show
     * through getBusinessmen.
     */
    private JSONArray Businessmen;

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    public Seller getSeller() {
        return seller;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public void setBusinessmen(JSONArray Businessmen) {
        this.Businessmen = Businessmen;
    }

    public JSONArray getBusinessmen() {
        return Businessmen;
    }

	public int getSellerScore() {
		return sellerScore;
	}

	public void setSellerScore(int sellerScore) {
		this.sellerScore = sellerScore;
	}

}
