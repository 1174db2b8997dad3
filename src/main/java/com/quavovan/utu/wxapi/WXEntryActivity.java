/*
 * Receives WeChat's reply to a login authorization and turns it into an app session. onCreate and
 * onNewIntent hand the incoming intent to the WeChat API, which calls onResp. On success, onResp
 * stores the authorization code in YtuApplictaion.wxcode, and a worker thread exchanges it for an
 * access token, then posts the openid and token to the app server. A successful server reply fills
 * the session fields of YtuApplictaion, saves the refresh token to the loginuser preferences and
 * opens MemberActivity unless Backto is 3. Cancel, denial and a network failure reset Backto to 0
 * and close the activity.
 */
package com.quavovan.utu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.quavovan.utu.activity.member_owner.MemberActivity;
import com.quavovan.utu.bean.Access_tokenRoot;
import com.quavovan.utu.bean.CustomerLoginByWechat;
import com.quavovan.utu.bean.CustomerLoginByWechatRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.OkhttpUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * The same id registers the API handle and is sent as appid in the token URL, so both uses
	 * must match.
	 */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	private BaseResp resp =null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object must exist before handleIntent, and onNewIntent reuses it.
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(getIntent(), this);
		// close this entry activity shortly after the intent has been handled
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The wait runs off the main thread so onCreate returns at once; the token
					// exchange started in onResp keeps running on its own thread after this
					// finish.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				finish();
			}
		}).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest reply before it is dispatched.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		req.getType();
	}

	@Override
	public void onResp(BaseResp resp) {
		if(this.resp != null){
			this.resp=resp;
		}
		// Only ERR_OK carries a code, and the cast there assumes the reply is a SendAuth.Resp,
		// that is, a login reply.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			YtuApplictaion.wxcode = ((SendAuth.Resp) resp).code;

			// getString2 returns the body directly rather than through a callback, so the exchange
			// runs on its own thread instead of the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ispostaccess_token();
				}
			}).start();

			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			YtuApplictaion.getInstance().Backto = 0;
			Toast.makeText(this, "用户取消", Toast.LENGTH_LONG)
					.show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			YtuApplictaion.getInstance().Backto = 0;
			Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_LONG)
					.show();
			finish();
			break;
		// Other codes only show a toast, and the delayed finish from onCreate closes the screen.
		default:
			Toast.makeText(this, "发送返回", Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * Reads YtuApplictaion.wxcode, so onResp must store the code before this runs.
	 */
	public void ispostaccess_token() {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ APP_ID+"&secret="+ "YOUR_APP_SECRET"+ "&code="
				+ YtuApplictaion.wxcode+"&grant_type=authorization_code";
		Gson gson = null;
		try {
			String s = OkhttpUtils.getInstance2().getString2(url);
			gson = new Gson();
			JSONObject ject = new JSONObject(s);
			// optString yields an empty string when errcode is absent, so any error reply, e.g.
			// one carrying errcode 40029, ends here without a message or finish.
			if (!ject.optString("errcode").isEmpty())
				return;
			
			// The whole parsed object is passed on because its refresh token is saved after a
			// successful server login.
			Access_tokenRoot access = gson.fromJson(s, Access_tokenRoot.class);
			isCustomerLoginByWechat(access .getOpenid(), access.getAccess_token(),access);
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends {"CustomerLoginByWechat":{openid, access_token}}; String.valueOf turns a null value
	 * into the text "null" rather than failing.
	 */
	private void isCustomerLoginByWechat(String openid,String accesstoken,final Access_tokenRoot access) {
		JSONObject json = null;
		try {
			JSONObject login = new JSONObject();
			login.put("openid", String.valueOf(openid));
			login.put("access_token", String.valueOf(accesstoken));
			JSONObject body = new JSONObject();
			body.put("CustomerLoginByWechat", login);
			json = body;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(json,new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				YtuApplictaion.getInstance().Backto = 0;
				Toast.makeText(getApplicationContext(), "没有网络,登录失败!", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void requestSuccess(String result) {
				Gson gson = new Gson();
				CustomerLoginByWechatRoot custom = gson.fromJson(result,CustomerLoginByWechatRoot.class);
				CustomerLoginByWechat wechat = custom.getCustomerLoginByWechat();

				// userid 2 is the customer side, the value the scanner checks before attaching a
				// sponsor.
				YtuApplictaion.userid = 2;
				YtuApplictaion.getInstance().customer_id = ""+ wechat.getCustomer_id();
				YtuApplictaion.getInstance().id_code = wechat.getId_code();
				YtuApplictaion.getInstance().datetime = wechat.getDatetime();
				YtuApplictaion.nickname = wechat.getNickname();
				YtuApplictaion.avatar = wechat.getAvatar();
				YtuApplictaion.getInstance().car_name = wechat.getCar_name();

				SharedPreferences sp = getSharedPreferences("loginuser", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Stores a fixed marker as username, the refresh token as password and type 2;
				// commit writes synchronously before navigation.
				editor.putString("username", "wxRefresh_token_8181_REFRESH_TOKEN8181");
				editor.putString("userpassword", access.getRefresh_token());
				editor.putString("type", "2");
				editor.commit();

				// Backto 3 suppresses opening MemberActivity, and the value is cleared to 0
				// afterwards in either case.
				if (YtuApplictaion.getInstance().Backto != 3)
					startActivity(new Intent(getApplicationContext(),MemberActivity.class));
				YtuApplictaion.getInstance().Backto = 0;
				finish();
			}
			});
	}
}
