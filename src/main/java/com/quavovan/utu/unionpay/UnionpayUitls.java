/*
 * Holds a context plus several string, JSON and helper fields; the constructor stores only the
 * context, so every other field stays null.
 */
package com.quavovan.utu.unionpay;

import android.content.Context;

import com.quavovan.utu.util.Return_judgment;

import org.json.JSONObject;

public class UnionpayUitls {
	
	public Context mContext;
	private String apis=null;
	private JSONObject data=null;
	private String summary=null;
	private String seller_id=null;
	private String bid_price=null;
	private String deal_price=null;
	private String Prepaid=null;
	private Return_judgment returnJudgment;
	public UnionpayUitls(Context mContext) {
		super();
		this.mContext=mContext;
	}
}
