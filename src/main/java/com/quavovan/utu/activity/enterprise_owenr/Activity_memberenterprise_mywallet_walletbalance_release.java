/*
 * Checks the user's phone by SMS code before opening the wallet-balance release screen. Tapping
 * the code button validates the number and starts a 60-second countdown that locks the button. It
 * then posts {"SmsCode":{"mobile":…}} through OkhttpUtils.postAsync. If Return_judgment accepts
 * the reply, the returned code and number are kept in mobile and check. Confirm opens
 * Memberenterprise_mywallet_walletbalance_release only when the typed number equals check and the
 * typed code equals mobile. The activity registers with YtuApplictaion in onCreate and unregisters
 * in onDestroy.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Phone_verification;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包发布前的
 * 手机验证码校验
 */
public class Activity_memberenterprise_mywallet_walletbalance_release extends Activity {
	private ImageView _return;
	private EditText _phone;	//手机号码
	private Button _Verificationbtn;	//获取验证码
	private EditText _Verification;		//验证码
	private Button _confirm;	//确定发布
	/**
	 * The JSON text uses single quotes, which org.json's parser accepts.
	 */
	private String apis;
	private JSONObject data;
	/**
	 * Holds the server's "code". It stays null until a reply passes judgment, and confirm reads
	 * null as "no code requested yet".
	 */
	private String mobile;
	/**
	 * Holds the number the server echoed back, so a code is accepted only for the number it was
	 * sent to.
	 */
	private String check;
	/**
	 * Counts down 60000 ms in 1000 ms ticks.
	 */
	private TimeCount time;        //60.000秒  间隔1秒
	private Phone_verification phone_v;
	private Return_judgment returnJudgment;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberenterprise_mywallet_walletbalance_release_verificationcode);
		YtuApplictaion.addActivity(this);
		inintview();
		time = new TimeCount(60000, 1000);
		phone_v = new Phone_verification();
		returnJudgment=new Return_judgment(getApplicationContext());
	}

	private void inintview() {
		_return = (ImageView) findViewById(R.id.activity_memberenterprise_mywallet_walletbalance_release_verificationcode_return);
		_phone = (EditText) findViewById(R.id.activity_memberenterprise_mywallet_walletbalance_release_verificationcode_phone);
		_Verificationbtn = (Button) findViewById(R.id.activity_memberenterprise_mywallet_walletbalance_release_verificationcode_Verificationbtn);
		_Verification = (EditText) findViewById(R.id.activity_memberenterprise_mywallet_walletbalance_release_verificationcode_Verification);
		_confirm = (Button) findViewById(R.id.activity_memberenterprise_mywallet_walletbalance_release_verificationcode_confirm);
		//获取手机号码
		_phone.setText(YtuApplictaion.username);
		// Each view gets its own listener. Clicks on _phone and _Verification match no case and do
		// nothing.
		_return.setOnClickListener(new setOnClickListener());
		_phone.setOnClickListener(new setOnClickListener());
		_Verificationbtn.setOnClickListener(new setOnClickListener());
		_Verification.setOnClickListener(new setOnClickListener());
		_confirm.setOnClickListener(new setOnClickListener());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ticks from touching the button after the activity is gone.
		if (time!=null)
			time.cancel();
		YtuApplictaion.removeActivity(this);
	}

	private class setOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.activity_memberenterprise_mywallet_walletbalance_release_verificationcode_return:
					finish();
					break;		//返回
				case R.id.activity_memberenterprise_mywallet_walletbalance_release_verificationcode_Verificationbtn:
					//验证获取手机号码
					if (_phone.getText().length() == 0) {
						Toast.makeText(getApplicationContext(), "请填写手机号!", Toast.LENGTH_SHORT).show();
					} else {
						if (phone_v.isMobileNO(_phone.getText().toString())) {     //60.000秒
							// The countdown starts before the request is sent, so a network
							// failure still locks the button for 60 s.
							if(time!=null)
								time.start();
							apis = "{'SmsCode':{'mobile':'" + _phone.getText().toString() + "'}}";
							try {
								data = new JSONObject(apis);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
								@Override
								public void requestFailure(Request request, IOException e) {
									// The countdown keeps running after a failure.
									Toast.makeText(getApplicationContext(),"无网络!",Toast.LENGTH_SHORT).show();
								}

								@Override
								public void requestSuccess(String result) {
									// isDestroyed exists only from API 17, so older devices skip
									// this check. Replies that arrive while the activity is
									// finishing are dropped.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
										if (Activity_memberenterprise_mywallet_walletbalance_release.this.isDestroyed() || Activity_memberenterprise_mywallet_walletbalance_release.this.isFinishing()) {
											return;
										}
									}
									// Fields are parsed only when judgment returns true for key
									// "SmsCode".
									if (returnJudgment.judgment(result,"SmsCode")) {
										try {
											JSONObject js_result=new JSONObject(result);
											JSONObject idss=js_result.getJSONObject("SmsCode");
											// "code" goes into mobile and "mobile" into check; the
											// confirm branch relies on this pairing.
											mobile = idss.getString("code");
											check = idss.getString("mobile");
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
						} else {
							Toast.makeText(getApplicationContext(), "手机号不合法!", Toast.LENGTH_SHORT).show();
						}
					}
					break;              //验证码
				//确定(有账号,)跳转到明细页面
				case R.id.activity_memberenterprise_mywallet_walletbalance_release_verificationcode_confirm:
					if (_phone.getText().length() == 0 || _Verification.getText().length() == 0) {
						Toast.makeText(getApplicationContext(), "请填写完整手机号和验证码!", Toast.LENGTH_SHORT).show();
					} else {
						// No code has arrived yet. Calling onFinish directly after cancel resets
						// the button at once, so the user can ask again without waiting 60 s.
						if (mobile==null){
							if(time!=null) {
								time.cancel();
								time.onFinish();
							}
							Toast.makeText(getApplicationContext(), "请获取验证码!", Toast.LENGTH_SHORT).show();
						}else{
							// If the phone field was changed after the code was requested, this
							// fails and asks the user to re-enter the number.
							if (check.equals(_phone.getText().toString())){
								if (mobile.equals(_Verification.getText().toString())){//验证成功					跳转页面
									if(time!=null)
										time.cancel();
									Intent it=new Intent(getApplicationContext(),Memberenterprise_mywallet_walletbalance_release.class);
									// The next screen receives type "enterprise".
									it.putExtra("type","enterprise");
									startActivity(it);
									finish();
								}else{
									Toast.makeText(getApplicationContext(), "验证码不正确!", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(getApplicationContext(), "请获填写验证手机号!", Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
			}
		}
	}

	//计数器
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button's text, clickability and background. It runs when the count ends
			// or when confirm calls it directly.
			_Verificationbtn.setText("重新验证");
			_Verificationbtn.setClickable(true);
			_Verificationbtn.setBackgroundResource(R.drawable.bgboderhuang5);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// If the activity is finishing or destroyed, the timer cancels itself instead of
			// updating the button.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				if (Activity_memberenterprise_mywallet_walletbalance_release.this.isDestroyed() || Activity_memberenterprise_mywallet_walletbalance_release.this.isFinishing()) {
					if (time!=null)
						time.cancel();
					return;
				}
			}
			_Verificationbtn.setClickable(false);
			// Integer division drops the remainder; for example 45300 ms shows "45秒".
			_Verificationbtn.setText(millisUntilFinished / 1000+"秒");
			_Verificationbtn.setBackgroundResource(R.drawable.bgboderhuang3hui);
		}
	}
}
