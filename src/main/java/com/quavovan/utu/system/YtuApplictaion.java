package com.quavovan.utu.system;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.SDKInitializer;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: holds the session (who is logged in, the customer or seller profile), the
 * location the screens share, the update state and a registry of open activities.
 * <p>
 * Session restore: the last login is saved in prefs "loginuser" as {username, userpassword, type}
 * (type "1" seller, "2" WeChat customer whose userpassword is the WeChat refresh token, anything
 * else a customer). onCreate logs in again from them, see {@link #login(int)}.
 */
public class YtuApplictaion extends Application {
	private static YtuApplictaion instance;
	public static Context mContext;

	/** 0 guest, 1 seller (企业会员), 2 car owner, 3 guest-like. */
	public static int userid = 0;
	/** Session token of the current login; "" while none. OkhttpUtils sends it as header "token". */
	public static String token = "";
	public static String UserAgent;
	/** Login name of the current user (the seller's login phone). */
	public static String username;
	public static String wxcode;
	public static String nickname;
	public static String avatar;

	// the device's location (HomeActivity, BaiduLocationHelper)
	public static String mylongitude;
	public static String mylatitude;
	public static String Province;
	public static String codingCity;
	public static String District;
	public static String codingaddress;
	public static String map_address;
	// a picked location for the seller's shop (BaiduLocationHelper, Register_perfectActivity)
	public static String map_lng = "";
	public static String map_lat = "";
	/** city */
	public static String map_range_max = "";
	/** district */
	public static String map_range_mid = "";

	// app update (downloadmanager)
	public static String DOWN_APK_URL;
	public static int Forcedupdate;
	public static boolean whetherUpdate;
	public static double apk_size;
	public static boolean Silent;

	public static boolean alipay_pay;

	// car owner
	public String customer_id;
	public String id_code;
	public String datetime;
	public String car_name;
	public String autocar_id;
	public String login_way;
	public int Backto;

	// seller
	public int seller_id;
	public String seller_id_code;
	public String seller_datetime;
	public String seller_name;
	public String seller_address;
	public String seller_map_lat;
	public String seller_map_lng;
	public String seller_phone;
	public String seller_grade;
	public String seller_license;
	public String seller_image;
	public String seller_qrcode;
	/** the seller's service ids joined with "," */
	public String seller_services;

	/** login name and password of the current login */
	public String name;
	public String pw;

	private static final List<Activity> activities = new LinkedList<Activity>();

	public static YtuApplictaion getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mContext = getApplicationContext();
		// The map SDK before any MapView is inflated; push so that jpush_receiver gets its broadcasts.
		SDKInitializer.initialize(mContext);
		JPushInterface.init(this);
		// The splash screen reads userid once, 3.3 s after start, so it is set from the saved login
		// at once; the reply fills the rest (or sets it back to 0 when the login is refused).
		SharedPreferences sp = getSharedPreferences("loginuser", MODE_PRIVATE);
		if (!sp.getString("username", "").equals("") && !sp.getString("userpassword", "").equals("")) {
			userid = "1".equals(sp.getString("type", "")) ? 1 : 2;
		}
		login(0);
	}

	/**
	 * Logs in again with the credentials saved in prefs "loginuser"; nothing happens without them.
	 * The saved type decides the path, the argument only tells where the call comes from (0 at
	 * start and after the seller sign-up, 1 from the home screen and isGetFalse).
	 * <ul>
	 * <li>type "1": SellerLogin{username,password}; the reply sets userid 1 and the seller_* fields.</li>
	 * <li>type "2": CustomerLoginByWechat{refresh_token}; the reply sets userid 2 and the customer
	 * fields.</li>
	 * <li>any other type: CustomerLogin{username,password}, likewise.</li>
	 * </ul>
	 * A successful reply sets {@link #token} (the reply's token, else the customer or seller id); a
	 * refused one sets userid back to 0. A failed request leaves userid as it is and token empty,
	 * so the next isGetFalse call tries again.
	 */
	public void login(int from) {
		SharedPreferences sp = getSharedPreferences("loginuser", MODE_PRIVATE);
		final String user = sp.getString("username", "");
		final String password = sp.getString("userpassword", "");
		String type = sp.getString("type", "");
		if (user.equals("") || password.equals("")) {
			return;
		}
		final String cmd;
		JSONObject fields = new JSONObject();
		try {
			if ("1".equals(type)) {
				cmd = "SellerLogin";
				fields.put("username", user);
				fields.put("password", password);
			} else if ("2".equals(type)) {
				cmd = "CustomerLoginByWechat";
				fields.put("refresh_token", password);
			} else {
				cmd = "CustomerLogin";
				fields.put("username", user);
				fields.put("password", password);
			}
			JSONObject body = new JSONObject();
			body.put(cmd, fields);
			OkhttpUtils.postAsync(body, new OkhttpUtils.DataCallBack() {
				@Override
				public void requestFailure(Request request, IOException e) {
				}

				@Override
				public void requestSuccess(String result) {
					if (!Return_judgment2.judgment(result, cmd)) {
						userid = 0;
						token = "";
						return;
					}
					try {
						JSONObject reply = new JSONObject(result).getJSONObject(cmd);
						if (cmd.equals("SellerLogin")) {
							fillSeller(reply);
						} else {
							fillCustomer(reply);
						}
						if (!cmd.equals("CustomerLoginByWechat")) {
							name = user;
							pw = password;
							username = user;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Fills the shop owner's session from a SellerLogin-like reply (RegisterActivity and login). */
	public void fillSeller(JSONObject jo) {
		userid = 1;
		seller_id = jo.optInt("seller_id");
		seller_id_code = jo.optString("id_code");
		seller_datetime = jo.optString("datetime");
		seller_name = jo.optString("name");
		seller_address = jo.optString("address");
		seller_map_lat = jo.optString("map_lat");
		seller_map_lng = jo.optString("map_lng");
		seller_phone = jo.optString("phone");
		seller_grade = jo.optString("grade");
		seller_license = jo.optString("license");
		seller_image = jo.optString("image");
		seller_qrcode = jo.optString("qrcode");
		JSONArray services = jo.optJSONArray("services");
		if (services != null) {
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < services.length(); i++) {
				ids.add(services.optString(i));
			}
			seller_services = join(ids);
		}
		String t = jo.optString("token");
		token = t.equals("") ? String.valueOf(seller_id) : t;
	}

	/** Fills the car owner's session from a CustomerLogin-like reply (RegisterActivity and login). */
	public void fillCustomer(JSONObject jo) {
		userid = 2;
		customer_id = "" + jo.optInt("customer_id");
		id_code = jo.optString("id_code");
		datetime = jo.optString("datetime");
		car_name = text(jo, "car_name");
		autocar_id = "" + jo.optInt("autocar_id");
		if (jo.has("login_way")) {
			login_way = text(jo, "login_way");
		}
		nickname = text(jo, "nickname");
		avatar = text(jo, "avatar");
		String t = jo.optString("token");
		token = t.equals("") ? customer_id : t;
	}

	/** The field as text, null when it is absent or JSON null (as the Gson beans give it). */
	private static String text(JSONObject jo, String key) {
		return jo.isNull(key) ? null : jo.optString(key);
	}

	private static String join(List<String> parts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(parts.get(i));
		}
		return sb.toString();
	}

	public static void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every registered activity except the one whose class name ends with classNameTail. */
	public static void current_finishAll(String classNameTail) {
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (!a.getClass().getName().endsWith(classNameTail)) {
				activities.remove(a);
				a.finish();
			}
		}
	}

	/** Finishes the registered activities whose class name ends with classNameTail. */
	public static void Specify_finish(String classNameTail) {
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (a.getClass().getName().endsWith(classNameTail)) {
				activities.remove(a);
				a.finish();
			}
		}
	}

	/** Finishes every registered activity. */
	public static void exitApplication() {
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
		activities.clear();
	}
}
