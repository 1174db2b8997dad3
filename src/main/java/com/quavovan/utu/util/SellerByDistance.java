/*
 * Builds a seller-by-range query and posts it asynchronously. On success, the parsed reply and its
 * SellerListByRange object go into static fields that every call shares, so each reply overwrites
 * the last.
 */
package com.quavovan.utu.util;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按距离获取卖家列表
 */
public class SellerByDistance {
	private static JSONObject data;
	private static JSONObject mJsonObject;

	private static JSONObject mSellerListByDistance;

	public static void isSellerListByRange(String jingdu,String weidu,int service,String distance ,int page
			,String order){
		// 查询附近商家
		try {
			// Every parameter is sent as a string, including the numeric service and page.
			JSONObject request = new JSONObject();
			request.put("map_lng", String.valueOf(jingdu));
			request.put("map_lat", String.valueOf(weidu));
			request.put("range", String.valueOf(distance));
			request.put("order_by", String.valueOf(order));
			request.put("services", String.valueOf(service));
			request.put("page", String.valueOf(page));
			// Each page holds a fixed eight sellers.
			request.put("pageSize", "8");
			data = new JSONObject();
			data.put("SellerListByRange", request);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		OkhttpUtils.postAsync(data,new OkhttpUtils.DataCallBack() {

				@Override
				public void requestSuccess(String response) {
					// Cleared first so that a failed parse leaves nulls instead of the previous
					// reply.
					mJsonObject = null;
					mSellerListByDistance = null;
					try {
						mJsonObject = new JSONObject(response);
						mSellerListByDistance = mJsonObject.getJSONObject("SellerListByRange");
						// 校验总数是否为整数
						Integer.valueOf(mSellerListByDistance.getString("totalCount"));
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
						// A non-numeric totalCount discards the whole reply.
						mJsonObject = null;
						mSellerListByDistance = null;
					}

				}
				@Override
				public void requestFailure(Request request, IOException e) {

				}
			});
	}
}
