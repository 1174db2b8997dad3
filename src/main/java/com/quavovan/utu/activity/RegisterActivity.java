/*
 * Handles sign-in for both account kinds on one screen, switched by mode. A car owner first asks
 * for an SMS code: isSmsCode stores the returned SmsCode while the 60-second button countdown
 * runs. isCustomerLogin then sends the mobile with that code as the password, and a not-registered
 * refusal chains once into isCustomerRegister and back into isCustomerLogin. A shop owner goes
 * straight through isSellerLogin. Every successful login passes through saveLogin and isLoginOK,
 * which picks the next screen from the account kind, Backto and whether a caller is waiting for a
 * result.
 */
package com.quavovan.utu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quavovan.utu.R;
import com.quavovan.utu.activity.enterprise_owenr.MemberenterpriseActivity;
import com.quavovan.utu.bean.SmsCode;
import com.quavovan.utu.bean.SmsCodeRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Phone_verification;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: the login screen of both sides.
 * <ul>
 * <li>车主 (car owner): mobile + SMS code. SmsCode{mobile} hands the code back and it is checked
 * here, as the other SMS screens do; then CustomerLogin{username, password} with the mobile and the
 * code. A mobile that is not registered yet (the refusal says 未注册 / 不存在) is registered with
 * CustomerRegister{username, password} and logged in again.</li>
 * <li>商家 (shop owner): SellerLogin{username, password}; links to the shop sign-up and the
 * password reset.</li>
 * <li>微信: the WeChat sign-in; WXEntryActivity finishes it.</li>
 * </ul>
 * A login fills the session of YtuApplictaion and saves prefs "loginuser" {username, userpassword,
 * type} ("1" shop owner, "0" car owner), which the application logs in with at the next start.
 * Extra "Backto" 3 (the publish screens): a car owner comes back to the caller. Started for a
 * result (Certification): RESULT_OK. Otherwise the car owner goes to the home screen; a shop owner
 * always goes to the shop owner's home.
 */
public class RegisterActivity extends Activity {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private ImageView _return;
	private TextView _tab_owner, _tab_seller;
	private LinearLayout _ownerview, _sellerview;
	private EditText _phone, _code, _username, _password;
	private Button _codebtn, _login, _wechat;
	private TextView _enreg, _forget, _protocol;

	/** 0 car owner, 1 shop owner */
	private int mode = 0;
	/**
	 * The "Backto" extra; 3 makes a car-owner login simply close this screen.
	 */
	private int Backto = 0;
	/** the last SmsCode reply: the code and the mobile it was sent to */
	private SmsCode smsCode = null;
	/** set once CustomerRegister succeeded, so a second refusal is not answered by registering again */
	private boolean registered = false;
	private TimeCount time;
	private CustomDialog dialog;
	private IWXAPI api;
	private Phone_verification phone_v;
	private Return_judgment re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registeractivity);
		YtuApplictaion.addActivity(this);
		inintview();
		Backto = getIntent().getIntExtra("Backto", 0);
		// WXEntryActivity reads it after a WeChat sign-in.
		YtuApplictaion.getInstance().Backto = Backto;
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
		dialog = new CustomDialog(this);
		// 60000 ms in 1000 ms steps: the code button counts down about sixty seconds before it can
		// be pressed again.
		time = new TimeCount(60000, 1000);
		phone_v = new Phone_verification();
		re = new Return_judgment(getApplicationContext());
		// The screen opens on the car-owner tab.
		switchMode(0);
	}

	private void inintview() {
		_return = (ImageView) findViewById(R.id.registeractivity_return);
		_tab_owner = (TextView) findViewById(R.id.registeractivity_tab_owner);
		_tab_seller = (TextView) findViewById(R.id.registeractivity_tab_seller);
		_ownerview = (LinearLayout) findViewById(R.id.registeractivity_ownerview);
		_sellerview = (LinearLayout) findViewById(R.id.registeractivity_sellerview);
		_phone = (EditText) findViewById(R.id.registeractivity_phone);
		_code = (EditText) findViewById(R.id.registeractivity_code);
		_codebtn = (Button) findViewById(R.id.registeractivity_codebtn);
		_username = (EditText) findViewById(R.id.registeractivity_username);
		_password = (EditText) findViewById(R.id.registeractivity_password);
		_login = (Button) findViewById(R.id.registeractivity_login);
		_wechat = (Button) findViewById(R.id.registeractivity_wechat);
		_enreg = (TextView) findViewById(R.id.registeractivity_enreg);
		_forget = (TextView) findViewById(R.id.registeractivity_forget);
		_protocol = (TextView) findViewById(R.id.registeractivity_protocol);
		ClickListener l = new ClickListener();
		_return.setOnClickListener(l);
		_tab_owner.setOnClickListener(l);
		_tab_seller.setOnClickListener(l);
		_codebtn.setOnClickListener(l);
		_login.setOnClickListener(l);
		_wechat.setOnClickListener(l);
		_enreg.setOnClickListener(l);
		_forget.setOnClickListener(l);
		_protocol.setOnClickListener(l);
	}

	/** 车主 / 商家 tab */
	private void switchMode(int m) {
		mode = m;
		_ownerview.setVisibility(m == 0 ? View.VISIBLE : View.GONE);
		_sellerview.setVisibility(m == 1 ? View.VISIBLE : View.GONE);
		// The chosen tab is drawn in orange, the other in dark grey.
		_tab_owner.setTextColor(Color.parseColor(m == 0 ? "#FB8819" : "#333333"));
		_tab_seller.setTextColor(Color.parseColor(m == 1 ? "#FB8819" : "#333333"));
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.registeractivity_return:
					finish();
					break;
				case R.id.registeractivity_tab_owner:
					switchMode(0);
					break;
				case R.id.registeractivity_tab_seller:
					switchMode(1);
					break;
				case R.id.registeractivity_codebtn:
					// The length check comes first so a short number gets its own message before
					// the format check in Phone_verification.
					if (_phone.getText().length() != 11) {
						Toast.makeText(getApplicationContext(), "请填写完整手机号!", Toast.LENGTH_SHORT).show();
					} else if (!phone_v.isMobileNO(_phone.getText().toString())) {
						Toast.makeText(getApplicationContext(), "手机号不合法!", Toast.LENGTH_SHORT).show();
					} else {
						// The countdown starts before any reply arrives, which locks the button at
						// once; isSmsCode undoes it if the request fails or is refused.
						time.start();
						isSmsCode(_phone.getText().toString().trim());
					}
					break;
				case R.id.registeractivity_login:
					if (mode == 0) {
						String phone = _phone.getText().toString().trim();
						String code = _code.getText().toString().trim();
						if (phone.length() != 11) {
							Toast.makeText(getApplicationContext(), "请输入完整手机号", Toast.LENGTH_SHORT).show();
						} else if (code.length() == 0) {
							Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
						} else if (smsCode == null || smsCode.getCode() == null || smsCode.getCode().equals("")) {
							Toast.makeText(getApplicationContext(), "请发送验证码", Toast.LENGTH_SHORT).show();
						} else if (!phone.equals(smsCode.getMobile())) {
							Toast.makeText(getApplicationContext(), "请填写验证手机号", Toast.LENGTH_SHORT).show();
						} else if (!code.equals(smsCode.getCode())) {
							Toast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
						} else {
							showDialog();
							// The SMS code doubles as the password in the login body.
							isCustomerLogin(phone, code);
						}
					} else {
						String username = _username.getText().toString().trim();
						String password = _password.getText().toString();
						if (username.length() == 0) {
							Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
						} else if (password.length() == 0) {
							Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
						} else {
							showDialog();
							// The shop password is sent as typed, without trimming, while the user
							// name is trimmed.
							isSellerLogin(username, password);
						}
					}
					break;
				case R.id.registeractivity_wechat:
					if (!api.isWXAppInstalled()) {
						Toast.makeText(getApplicationContext(), "未安装微信", Toast.LENGTH_SHORT).show();
					} else {
						SendAuth.Req req = new SendAuth.Req();
						// Asks WeChat for the user-info scope; the answer does not come back to
						// this screen.
						req.scope = "snsapi_userinfo";
						req.state = "wechat_login";
						api.sendReq(req);
					}
					break;
				case R.id.registeractivity_enreg:
					startActivity(new Intent(getApplicationContext(), Register_enregActivity.class));
					break;
				case R.id.registeractivity_forget:
					startActivity(new Intent(getApplicationContext(), Register_ForgetPassword.class));
					break;
				case R.id.registeractivity_protocol:
					startActivity(new Intent(getApplicationContext(), Register_Enreg_protocol.class).putExtra("Variety", "2"));
					break;
			}
		}
	}

	/** 获取验证码: the reply hands back the code and the mobile. */
	private void isSmsCode(String mobile) {
		JSONObject data = null;
		try {
			// Body {"SmsCode":{"mobile":...}}.
			data = new JSONObject().put("SmsCode", new JSONObject().put("mobile", mobile));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(getApplicationContext(), "链接失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
				// Cancelling and then calling onFinish by hand resets the button to 重新获取 at once
				// instead of waiting out the countdown.
				time.cancel();
				time.onFinish();
			}

			@Override
			public void requestSuccess(String result) {
				// A reply that arrives after Ac_destroyedUtils reports this screen destroyed is
				// dropped, so no toast or state change follows.
				if (Ac_destroyedUtils.Destroyed(RegisterActivity.this)) {
					return;
				}
				if (re.judgment(result, "SmsCode")) {
					SmsCodeRoot root = new Gson().fromJson(result, SmsCodeRoot.class);
					// Keeps both the code and the mobile it went to; the login button compares
					// against both.
					smsCode = root.getSmsCode();
					Toast.makeText(getApplicationContext(), "验证码已经发送请注意查收", Toast.LENGTH_SHORT).show();
				} else {
					time.cancel();
					time.onFinish();
					showRefusal(result, "SmsCode", "获取验证码失败!");
				}
			}
		});
	}

	/** 车主登录 */
	private void isCustomerLogin(final String mobile, final String code) {
		OkhttpUtils.postAsync(credentials("CustomerLogin", mobile, code), new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				hideDialog();
				Toast.makeText(getApplicationContext(), "没有网络,登录失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(RegisterActivity.this)) {
					return;
				}
				if (re.judgment(result, "CustomerLogin")) {
					YtuApplictaion app = YtuApplictaion.getInstance();
					try {
						app.fillCustomer(new JSONObject(result).getJSONObject("CustomerLogin"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// name, pw and username hold the session credentials on the application; for a
					// car owner the password is the SMS code.
					app.name = mobile;
					app.pw = code;
					YtuApplictaion.username = mobile;
					// Type "0" marks a car owner in the saved login.
					saveLogin(mobile, code, "0");
					isLoginOK(2);
				} else {
					String message = Return_judgment.refusal(result, "CustomerLogin");
					// Only a not-registered refusal before any successful registration leads to
					// registering; after that a repeat refusal is shown as a toast, so the login
					// and register calls cannot loop.
					if (!registered && message != null && (message.contains("未注册") || message.contains("不存在"))) {
						// a new mobile: register it, then log in
						isCustomerRegister(mobile, code);
					} else {
						hideDialog();
						Toast.makeText(getApplicationContext(), message == null ? "登录失败!" : message, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/** 车主注册: a mobile the server does not know yet. */
	private void isCustomerRegister(final String mobile, final String code) {
		OkhttpUtils.postAsync(credentials("CustomerRegister", mobile, code), new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				hideDialog();
				Toast.makeText(getApplicationContext(), "没有网络,注册失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(RegisterActivity.this)) {
					return;
				}
				if (re.judgment(result, "CustomerRegister")) {
					// Set before the second login so that a refusal there is reported rather than
					// answered by another registration.
					registered = true;
					isCustomerLogin(mobile, code);
				} else {
					hideDialog();
					showRefusal(result, "CustomerRegister", "注册失败！");
				}
			}
		});
	}

	/** 商家登录 */
	private void isSellerLogin(final String username, final String password) {
		OkhttpUtils.postAsync(credentials("SellerLogin", username, password), new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				hideDialog();
				Toast.makeText(getApplicationContext(), "没有网络,登录失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(RegisterActivity.this)) {
					return;
				}
				if (re.judgment(result, "SellerLogin")) {
					try {
						YtuApplictaion app = YtuApplictaion.getInstance();
						// fillSeller runs inside the try: if the reply lacks a SellerLogin object,
						// the session fields below are skipped but the login is still saved and
						// completed.
						app.fillSeller(new JSONObject(result).getJSONObject("SellerLogin"));
						app.name = username;
						app.pw = password;
						YtuApplictaion.username = username;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					saveLogin(username, password, "1");
					isLoginOK(1);
				} else {
					hideDialog();
					showRefusal(result, "SellerLogin", "登录失败!");
				}
			}
		});
	}

	/** {cmd:{username, password}}: the body of the logins and the registration */
	private static JSONObject credentials(String cmd, String username, String password) {
		try {
			// Example: credentials("SellerLogin", "shop1", "abc") gives
			// {"SellerLogin":{"username":"shop1","password":"abc"}}.
			return new JSONObject().put(cmd, new JSONObject().put("username", username).put("password", password));
		} catch (JSONException e) {
			// The checked exception is turned into an unchecked one so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	/** prefs "loginuser": what the application logs in with at the next start */
	private void saveLogin(String username, String password, String type) {
		SharedPreferences sp = getSharedPreferences("loginuser", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", username);
		editor.putString("userpassword", password);
		editor.putString("type", type);
		// commit writes the prefs before returning, so they are in place before the next screen
		// starts.
		editor.commit();
	}

	/** where a login leads: 1 shop owner, 2 car owner */
	private void isLoginOK(int who) {
		hideDialog();
		time.cancel();
		Toast.makeText(getApplicationContext(), "登录成功!", Toast.LENGTH_SHORT).show();
		// Clears the shared Backto so a later WeChat sign-in does not reuse this screen's value.
		YtuApplictaion.getInstance().Backto = 0;
		// A shop owner always goes to MemberenterpriseActivity, whatever Backto or caller.
		if (who == 1) {
			startActivity(new Intent(getApplicationContext(), MemberenterpriseActivity.class));
		} else if (Backto == 3) {
			// back to the publish screen that asked for the login
		} else if (getCallingActivity() != null) {
			setResult(RESULT_OK);
		} else {
			Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
			// CLEAR_TOP removes the screens above an existing HomeActivity in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// HomeActivity.onNewIntent (when it is reused) copies these into the location
			// fields, so they go along unchanged.
			intent.putExtra("latitude", YtuApplictaion.mylatitude);
			intent.putExtra("longitude", YtuApplictaion.mylongitude);
			intent.putExtra("city", YtuApplictaion.codingCity);
			intent.putExtra("district", YtuApplictaion.District);
			startActivity(intent);
		}
		// Every branch ends by closing the login screen, including Backto 3, which starts nothing.
		finish();
	}

	private void showRefusal(String result, String cmd, String fallback) {
		// Uses the server's refusal text when Return_judgment.refusal finds one, else the given
		// fallback.
		String message = Return_judgment.refusal(result, cmd);
		Toast.makeText(getApplicationContext(), message == null ? fallback : message, Toast.LENGTH_SHORT).show();
	}

	private void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	private void hideDialog() {
		// From API 17 (JELLY_BEAN_MR1) the dialog's isValidContext must also hold before it is
		// dismissed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
				dialog.dismiss();
			}
		} else if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/* 倒计时 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button: clickable, labelled 重新获取 and orange again.
			_codebtn.setText("重新获取");
			_codebtn.setClickable(true);
			_codebtn.setBackgroundColor(Color.parseColor("#FB8819"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			_codebtn.setClickable(false);
			// Whole seconds left, rounded down: 45300 ms left shows 45秒.
			_codebtn.setText(millisUntilFinished / 1000 + "秒");
			_codebtn.setBackgroundColor(Color.parseColor("#999999"));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any open loading dialog is closed when the screen leaves view, e.g. when WeChat opens
		// for its sign-in.
		hideDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
		if (time != null) {
			// Stops the countdown so its ticks do not reach the button after the screen is gone.
			time.cancel();
		}
	}
}
