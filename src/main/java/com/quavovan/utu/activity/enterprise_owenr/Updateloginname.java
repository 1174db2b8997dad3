/*
 * Changes a seller's login name from the current phone number to a new one once each number has
 * passed an SMS code check. Each send button checks its number, starts its own 60-second countdown
 * and posts an SmsCode request. A successful reply stores the returned code and the echoed number
 * in activity fields. The submit button checks those fields against what was typed, then posts
 * SellerUpdate. On success it rewrites the saved login preferences and the application-wide name
 * fields, then closes.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Phone_verification;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Updateloginname extends Activity implements View.OnClickListener {

	private ImageView _return;
	private EditText _phone, _phone2, _key, _key2;
	private Button _verification, _verification2, btn;

	private Phone_verification phone_v;
	private TimeCount time;
	private TimeCount2 time2;
	/**
	 * All four stay null until a successful SmsCode reply. mobile and mobile2 hold the reply's
	 * "code" values, which are checked against the typed keys. code and code2 hold the reply's
	 * echoed "mobile" values, which are checked against the phone fields on submit.
	 */
	private String mobile = null, mobile2 = null, code = null, code2 = null;
	private Return_judgment r;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateloginname);

		YtuApplictaion.addActivity(this);
		inintview();

		// 60000 ms in total with 1000 ms ticks. onTick uses integer division, so 42300 ms left
		// shows as "42秒".
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		time2 = new TimeCount2(60000, 1000);// 构造CountDownTimer对象
		phone_v = new Phone_verification();
		r = new Return_judgment(getApplicationContext());
	}

	private void inintview() {

		_return = (ImageView) findViewById(R.id.updateloginname_return);
		_phone = (EditText) findViewById(R.id.updateloginname_phone);
		_verification = (Button) findViewById(R.id.updateloginname_verification);
		_phone2 = (EditText) findViewById(R.id.updateloginname_phone2);
		_verification2 = (Button) findViewById(R.id.updateloginname_verification2);
		_key = (EditText) findViewById(R.id.updateloginname_key);
		_key2 = (EditText) findViewById(R.id.updateloginname_key2);
		btn = (Button) findViewById(R.id.updateloginname_button);

		// The old number is filled in from the application's current name. Removing the key
		// listener makes the field read-only, so the old number cannot be edited.
		_phone.setText(YtuApplictaion.getInstance().name);
		_phone.setKeyListener(null);

		_return.setOnClickListener(this);
		_verification.setOnClickListener(this);
		_verification2.setOnClickListener(this);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updateloginname_return:
			finish();
			break;
		case R.id.updateloginname_verification:
			// Only a text of exactly 11 characters gets past this check. An empty field or 10
			// digits shows the prompt.
			if (_phone.getText().length() == 0
					|| _phone.getText().length() != 11) {
				Toast.makeText(getApplicationContext(), "请填写原手机号!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// An empty new-number field never equals an 11-character old number, so the code can
			// be requested before the new number is entered.
			if (_phone.getText().toString().equals(_phone2.getText().toString())) {
				Toast.makeText(getApplicationContext(), "新手机号和原手机号相同!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			boolean isMobile = phone_v.isMobileNO(_phone.getText().toString());
			
			if (isMobile == true) {
				// The countdown starts before the request is sent, so the button stays locked for
				// 60 seconds even if the request fails.
				time.start();// 开始计时

				JSONObject json = null;
				try {
					// JSONObject's parser accepts the single quotes, so an 11-digit number N
					// becomes {"SmsCode":{"mobile":"N"}}.
					json = new JSONObject(
							"{'SmsCode':{'mobile':'"
									+ _phone.getText()
											.toString()
									+ "'}}");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				OkhttpUtils.postAsync(json, new OkhttpUtils.DataCallBack() {

					@Override
					public void requestFailure(Request request, IOException e) {
						Toast.makeText(getApplicationContext(), "无网络!",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void requestSuccess(String result) {
						// The reply can arrive after the screen is closed. In that case this
						// returns early and no field is written.
						if (Ac_destroyedUtils.Destroyed(Updateloginname.this)) {
							return;
						}
						// If the reply is not judged a success under the "SmsCode" key, the fields
						// keep their earlier values. On a first attempt that means null.
						if (r.judgment(result, "SmsCode")) {
							JSONObject json = null;
							try {
								json = new JSONObject(result);
								JSONObject _json = json.getJSONObject("SmsCode");
								// The reply's "code" goes into mobile and its "mobile" goes into
								// code. The submit checks depend on this pairing.
								mobile = _json.getString("code");
								code = _json.getString("mobile");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			} else {
				Toast.makeText(getApplicationContext(), "手机号不合法!",
						Toast.LENGTH_SHORT).show();
			}

			break;
		// Same flow for the new number. It uses time2 and fills mobile2 and code2.
		case R.id.updateloginname_verification2:
			if (_phone2.getText().length() == 0
					|| _phone2.getText().length() != 11) {
				Toast.makeText(getApplicationContext(), "请新填写手机号!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (_phone.getText().toString().equals(_phone2.getText().toString())) {
				Toast.makeText(getApplicationContext(), "新手机号和原手机号相同!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			boolean isMobile2 = phone_v.isMobileNO(_phone2.getText().toString());
			if (isMobile2 == true) {
				time2.start();// 开始计时

				JSONObject json = null;
				try {
					json = new JSONObject(
							"{'SmsCode':{'mobile':'"
									+ _phone2.getText()
											.toString()
									+ "'}}");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				OkhttpUtils.postAsync(json, new OkhttpUtils.DataCallBack() {

					@Override
					public void requestFailure(Request request, IOException e) {
						Toast.makeText(getApplicationContext(), "无网络!",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void requestSuccess(String result) {
						if (Ac_destroyedUtils.Destroyed(Updateloginname.this)) {
							return;
						}
						if (r.judgment(result, "SmsCode")) {
							JSONObject json = null;
							try {
								json = new JSONObject(result);
								JSONObject _json = json.getJSONObject("SmsCode");
								mobile2 = _json.getString("code");
								code2 = _json.getString("mobile");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			} else {
				Toast.makeText(getApplicationContext(), "手机号不合法!",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.updateloginname_button:
			// The checks run in order, and only the first failing one shows its toast. For
			// example, if both codes were received but the typed first key differs, "原手机验证码不正确!"
			// is shown and nothing is sent. isSellerUpdate runs only when every check passes.
			if (_phone.getText().toString().length() != 11) {
				Toast.makeText(getApplicationContext(), "请填写原手机号!",
						Toast.LENGTH_SHORT).show();
			} else if (_phone2.getText().toString().length() != 11) {
				Toast.makeText(getApplicationContext(), "请填写新手机号!",
						Toast.LENGTH_SHORT).show();
			} else if (mobile == null) {
				Toast.makeText(getApplicationContext(), "请填写原手机验证码!",
						Toast.LENGTH_SHORT).show();
			} else if (mobile2 == null) {
				Toast.makeText(getApplicationContext(), "请填写新手机验证码!",
						Toast.LENGTH_SHORT).show();
			} else if (!mobile.equals(_key.getText().toString())) {
				Toast.makeText(getApplicationContext(), "原手机验证码不正确!",
						Toast.LENGTH_SHORT).show();
			} else if (!mobile2.equals(_key2.getText().toString())) {
				Toast.makeText(getApplicationContext(), "新手机验证码不正确!",
						Toast.LENGTH_SHORT).show();
			} else if (_phone.getText().toString().equals(_phone2.getText().toString())) {
				Toast.makeText(getApplicationContext(), "新手机号和原手机号相同!",
						Toast.LENGTH_SHORT).show();
			} else if (!_phone.getText().toString().equals(code)) {
				Toast.makeText(getApplicationContext(), "原手机号相同和验证手机号不同",
						Toast.LENGTH_SHORT).show();
			} else if (!_phone2.getText().toString().equals(code2)) {
				Toast.makeText(getApplicationContext(), "新手机号相同和验证手机号不同",
						Toast.LENGTH_SHORT).show();
			}
			else {
				isSellerUpdate();
			}
			break;
		}
	}

	/**
	 * Sends only the new number as the username. The reply is judged under the "SellerUpdate" key.
	 */
	private void isSellerUpdate() {

		JSONObject json = null;
		try {
			json = new JSONObject(
					"{'SellerUpdate':{'username':'"
							+ _phone2.getText().toString()
							+ "'}}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(json, new OkhttpUtils.DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(getApplicationContext(), "请链接网络",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(Updateloginname.this)) {
					return;
				}
				if (r.judgment(result, "SellerUpdate")) {
					Toast.makeText(getApplicationContext(), "修改成功!",
							Toast.LENGTH_SHORT).show();
					// 存储登录信息
					SharedPreferences sp = getSharedPreferences("loginuser", 0); // 键值对中存储公共属性
					SharedPreferences.Editor ed = sp.edit();
					ed.putString("username", _phone2.getText().toString());
					ed.putString("userpassword", YtuApplictaion.getInstance().pw);
					ed.putString("type", "1");
					// commit writes synchronously, so the preferences are stored before finish()
					// closes the screen.
					ed.commit();

					// Both the instance field and the static username are updated, so other
					// screens reading either one see the new name.
					YtuApplictaion.getInstance().name = _phone2.getText()
							.toString();
					YtuApplictaion.username = _phone2.getText().toString();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "修改失败!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Drives the first send button. Each tick disables it and shows the seconds left; when the
	 * count ends it is re-enabled with "重新验证" and its normal background.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if (_verification != null) {
				_verification.setText("重新验证");
				_verification.setClickable(true);
				_verification.setBackgroundResource(R.drawable.bgboderhuang5);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (_verification != null) {
				_verification.setClickable(false);
				_verification.setText(millisUntilFinished / 1000 + "秒");
				_verification.setBackgroundResource(R.drawable.bgboderhuang3hui);
			}
		}
	}

	/**
	 * Same as TimeCount, but for the second send button.
	 */
	private class TimeCount2 extends CountDownTimer {
		public TimeCount2(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if (_verification2 != null) {
				_verification2.setText("重新验证");
				_verification2.setClickable(true);
				_verification2.setBackgroundResource(R.drawable.bgboderhuang5);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (_verification2 != null) {
				_verification2.setClickable(false);
				_verification2.setText(millisUntilFinished / 1000 + "秒");
				_verification2
						.setBackgroundResource(R.drawable.bgboderhuang3hui);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling both timers stops any further ticks from updating views after the screen is
		// gone.
		time.cancel();
		time2.cancel();

		// Unregisters the activity that onCreate registered with YtuApplictaion.
		YtuApplictaion.removeActivity(this);
	}

}
