package com.quavovan.utu.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session repair and reset.
 * <ul>
 * <li>isfalse(2, ctx) is called after a confirmed logout: the saved credentials, the token and
 * the session fields are cleared and the user becomes a guest (userid 0).</li>
 * <li>any other code (1: the token is empty, the shop search found nothing, the password was
 * changed) logs in again with the saved credentials, when there are any.</li>
 * </ul>
 */
public class isGetFalse {

	public void isfalse(int code, Context context) {
		if (code == 2) {
			SharedPreferences sp = context.getSharedPreferences("loginuser", Context.MODE_PRIVATE);
			sp.edit().remove("username").remove("userpassword").remove("type").commit();
			YtuApplictaion.userid = 0;
			YtuApplictaion.token = "";
			YtuApplictaion.username = null;
			YtuApplictaion.nickname = null;
			YtuApplictaion.avatar = null;
			YtuApplictaion app = YtuApplictaion.getInstance();
			app.customer_id = null;
			app.id_code = null;
			app.datetime = null;
			app.car_name = null;
			app.autocar_id = null;
			app.login_way = null;
			app.seller_id = 0;
			app.seller_id_code = null;
			app.seller_datetime = null;
			app.seller_name = null;
			app.seller_address = null;
			app.seller_map_lat = null;
			app.seller_map_lng = null;
			app.seller_phone = null;
			app.seller_grade = null;
			app.seller_license = null;
			app.seller_image = null;
			app.seller_qrcode = null;
			app.seller_services = null;
			app.name = null;
			app.pw = null;
			return;
		}
		// login() does nothing when no credentials are saved (a guest)
		YtuApplictaion.getInstance().login(code);
	}
}
