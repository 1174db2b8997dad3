/*
 * Runs the registration screen, where the user enters a phone number, an SMS code and a password
 * twice. Tapping the verification button posts an SmsCode request, starts a 60-second countdown on
 * that button and keeps the returned SmsCode. Tapping the register button checks the fields and
 * compares the typed code with the stored one on the device, and only then posts a SellerRegister
 * request. The judgment field records which of the two requests is in use and is read again when
 * the reply arrives. On a successful registration the credentials are saved to preferences and the
 * app moves on to Register_perfectActivity.
 */
package com.quavovan.utu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.bean.SmsCode;
import com.quavovan.utu.bean.SmsCodeRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.Analyzing_Network;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Phone_verification;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Register_enregActivity extends ActivityBase {
	private ImageView _return;
	private EditText phone;
	private Button verification;
	private EditText key;
	private EditText password;
	private EditText password2;
	private Button login;
	/**
	 * Enables the register button; it is recomputed only when the repeat-password field changes,
	 * so edits made to other fields afterwards do not update it.
	 */
	private boolean loginboo=false;//登录狀況
	Analyzing_Network anet=new Analyzing_Network();//联网判断
	int netType =0;//联网状态
	private String mobile;
	private String check;
	private TextView _protocol;
	/**
	 * Holds the code and mobile returned by the SmsCode request; the register tap compares against
	 * it instead of asking the server.
	 */
	private SmsCode smsCode=null;//验证手机后返回数据 
	private SmsCodeRoot smsCodeRoot=null;//验证手机后返回数据
	/**
	 * 0 means an SMS code request and 1 means a registration request; it must be set before
	 * isjudgmentPost, because both the request body and the reply handling read it.
	 */
	int judgment=0;//判断是否为下一步
	private void inint(){
		_return = (ImageView) findViewById(R.id.register_enreg_return);
        phone=(EditText) findViewById(R.id.register_enreg_phone);
        verification=(Button) findViewById(R.id.register_enreg_verification);
        key=(EditText) findViewById(R.id.register_enreg_key);
        password=(EditText) findViewById(R.id.register_enreg_password);
        password2=(EditText) findViewById(R.id.register_enreg_password2);
        login=(Button) findViewById(R.id.register_enreg_login);
        _protocol=(TextView) findViewById(R.id.register_enreg_protocol);
        _return.setOnClickListener(new ClickListener());
        _protocol.setOnClickListener(new ClickListener());
	}
	//设置倒计时
	private TimeCount time;
	//手机验证
	private Phone_verification phone_v;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_enreg);
		YtuApplictaion.addActivity(this);
		inint();
		EditTexthLength();
		dialog=new CustomDialog(this);
		// Counts down 60000 ms in 1000 ms steps, so the button shows the remaining whole seconds
		// and is re-enabled in onFinish.
		time = new TimeCount(60000, 1000);
		phone_v=new Phone_verification();//初始化手机验证
		re=new Return_judgment(getApplicationContext());
		login.setOnClickListener(new ClickListener());
		verification.setOnClickListener(new ClickListener());
		password2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {	
			}		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {			
			}	
			@Override
			public void afterTextChanged(Editable s) {
				// The button turns active only with a non-empty repeat password, an 11-character
				// phone, a 4-character code and a non-empty password; any failing check greys it
				// and clears loginboo.
				if(password2.length()>0){
					if(phone.length()==11){
						if(key.length()==4){
							if(password.length()>0){
								loginboo=true;
								login.setBackgroundColor(Color.parseColor("#FB8819"));
							}else {
								loginboo=false;
								login.setBackgroundColor(Color.parseColor("#7f7f7f"));
							}
						}else {
							loginboo=false;
							login.setBackgroundColor(Color.parseColor("#7f7f7f"));
						}
					}else {
						loginboo=false;
						login.setBackgroundColor(Color.parseColor("#7f7f7f"));
					}
				}else{
					loginboo=false;
					login.setBackgroundColor(Color.parseColor("#7f7f7f"));
				}
			}
		});
	}
	//EditText长度控制
	private void EditTexthLength(){
		phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {	
			}		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {			
			}		
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the enabled background at exactly 11 characters and the disabled one at
				// 10; other lengths leave the current background.
				if(phone.getText().length()==11){
					verification.setBackgroundResource(R.drawable.bgboderhuang5);  //按键颜色
					
				}else if(phone.getText().length()<11&phone.getText().length()==10){
					verification.setBackgroundResource(R.drawable.bgboderhuang3hui);  //按键颜色
				}
			}
		});
	}
	/**
	 *  判断是不是短信发送
	 */
	public void isjudgmentPost(String phone,String psw){
		
		String cmdstring=null;
		if(judgment==0){
			// JSONObject.quote adds the surrounding quotes and escapes, so the value cannot break
			// the single-quoted command that JSONObject then parses.
			cmdstring="{'SmsCode':{'mobile':"+JSONObject.quote(phone)+"}}";
		}else if(judgment==1){
			cmdstring="{'SellerRegister':{'username':"+JSONObject.quote(phone)+",'password':"+JSONObject.quote(psw)+"}}";
		}

		try {
			data=new JSONObject(cmdstring);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The reply arrives in requestFailure or requestSuccess; the dialog and timer are shared
		// with the click and lifecycle handlers.
		OkhttpUtils.postAsync(data,new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(getApplicationContext(), "链接失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
				if(dialog!=null&&dialog.isValidContext()&&dialog.isShowing()){
					dialog.dismiss();
				}
				if(time!=null){
					time.cancel();
					// Calling onFinish after cancel resets the button to the retry text and makes
					// it clickable at once, instead of waiting out the countdown.
					time.onFinish();
				}
			}
			@Override
			public void requestSuccess(String result) {
				// Replies that arrive after the screen is destroyed are dropped, so no toast,
				// preference write or navigation happens for a closed screen.
				if(Ac_destroyedUtils.Destroyed(Register_enregActivity.this)){
					return;
				}
					//下一步执行
					if(judgment==1){
						if(re.judgment(result, "SellerRegister"))
						{
							if(time!=null){
								time.cancel();	
							}
							//保存信息
							SharedPreferences sp = getSharedPreferences("loginuser", MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("username", phone);
							editor.putString("userpassword",psw);
							// judgment is 1 in this branch, so type is stored as "1".
							editor.putString("type", ""+judgment);
						    editor.commit();
							//注册成功 设置状态为登录
							YtuApplictaion.getInstance().login(0);
							//跳转下一页
							startActivity(new Intent().setClass(Register_enregActivity.this, Register_perfectActivity.class));
							overridePendingTransition(R.anim.fade, R.anim.hold);
							// Finishing removes the registration screen, so Back from the next
							// page does not return to it.
							finish();
						
						}else{
							// isValidContext is only consulted on API 17 and above; older versions
							// check only isShowing.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
								if(dialog!=null&&dialog.isValidContext()&&dialog.isShowing()){
									dialog.dismiss();
								}
							}else{
								if(dialog!=null&&dialog.isShowing()){
									dialog.dismiss();
								}
							}
							//注册失败
							try {
								JSONObject data3=new JSONObject(result);
								// Only this exact server message gets its own toast; any other
								// SellerRegister message shows the generic failure, and a reply
								// without that object is only logged.
								if(data3.getJSONObject("SellerRegister").optString("message").equals("登录名称已经存在.")){
									Toast.makeText(getApplicationContext(), "登录名称已经存在.", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(getApplicationContext(), "注册失败！", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
				}else if(judgment==0)
				{
					if(re.judgment(result, "SmsCode")){
									Gson gson = new Gson();
									// The parsed SmsCode is what the register tap later validates
									// against; if re.judgment rejects the reply, smsCode keeps its
									// earlier value.
									smsCodeRoot= gson.fromJson(result, SmsCodeRoot.class);
									smsCode=smsCodeRoot.getSmsCode();
							
					}
			}
		}
	});
	}	
	/*
	 * 倒计时类
	 */
	 private class TimeCount extends CountDownTimer {
	     public TimeCount(long millisInFuture, long countDownInterval) {
	         super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔 
	     }
	     @Override
	     public void onFinish() {//计时完毕时触发 
	         // Once the screen is destroyed, the timer is only cancelled and the button is not
	         // touched.
	         if(Ac_destroyedUtils.Destroyed(Register_enregActivity.this)){
	        	 if(time!=null){
						time.cancel();
				}
	        	 
					 }else if(verification!=null&time!=null){
						verification.setText("重新验证");
				    	verification.setClickable(true);
				    	verification.setBackgroundResource(R.drawable.bgboderhuang5);
					 }
	     }
	     @Override
	     public void onTick(long millisUntilFinished){ 
	    	 if(Ac_destroyedUtils.Destroyed(Register_enregActivity.this)){
	        	 if(time!=null){
						time.cancel();
					}
					 }else if(verification!=null&(time!=null)){
						 verification.setClickable(false);
				    	// For example, 45000 ms remaining shows "45秒"; the button stays
				    	// unclickable with the disabled background on every tick.
				    	verification.setText(millisUntilFinished /1000 + "秒");
				    	//设置不可点击的颜色
				    	verification.setBackgroundResource(R.drawable.bgboderhuang3hui);
					 }
	     }
	 }
	 @Override
 	protected void onPause() {
 		super.onPause();
 		// The timer is cancelled here only when the activity is already destroyed; an ordinary
 		// pause lets the countdown continue.
 		if(Ac_destroyedUtils.Destroyed(Register_enregActivity.this)){
    		 if(time!=null){
 					time.cancel();
 			}
 		 } 
 	}
	 @Override
		protected void onStop() {
	    	super.onStop();
	    	// The progress dialog is dismissed whenever the screen stops, so it does not outlive a
	    	// registration request left in flight.
	    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if(dialog!=null&&dialog.isValidContext()&&dialog.isShowing()){
					dialog.dismiss();
				}
    		}else{
   		  		if(dialog!=null&&dialog.isShowing()){
   		  			dialog.dismiss();
   		  		}
    		}
	    	if(Ac_destroyedUtils.Destroyed(this)){
	           if(time!=null){
	        	   time.cancel();
	           }
	        }
		}
	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.register_enreg_login:
				// Taps are ignored while loginboo is false; otherwise the checks run in order and
				// stop at the first failure, e.g. matching 5-character passwords stop at the
				// length check.
				if(loginboo){
					if(phone.getText().length()!=11){
						Toast.makeText(Register_enregActivity.this, "请输入完整手机号", Toast.LENGTH_SHORT).show();
					}else if(!(key.getText().length()==4)){
						Toast.makeText(Register_enregActivity.this, "请输入完整验证码", Toast.LENGTH_SHORT).show();
					}else if(password.getText().length()==0){
						Toast.makeText(Register_enregActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
					}else if(password2.getText().length()==0){
						Toast.makeText(Register_enregActivity.this, "请输入重复密码", Toast.LENGTH_SHORT).show();
					}else  if(!(password2.getText().length()>=6)){
						Toast.makeText(Register_enregActivity.this, "密码应大于5位", Toast.LENGTH_SHORT).show();		
					}else if(!password.getText().toString().equals(password2.getText().toString())){
						Toast.makeText(Register_enregActivity.this, "两次密码不匹配", Toast.LENGTH_SHORT).show();		
					}else if(!(smsCode!=null&&smsCode.getCode()!=null&&!(smsCode.getCode().equals("null"))&&!(smsCode.getCode().equals("")))){
						Toast.makeText(Register_enregActivity.this, "请发送验证码", Toast.LENGTH_SHORT).show();
					}else if(!phone.getText().toString().equals(smsCode.getMobile())){
						Toast.makeText(getApplicationContext(), "请填写验证手机号", Toast.LENGTH_SHORT).show();							
					}else if(smsCode.getCode().equals(key.getText().toString())){
						judgment=1;
						isjudgmentPost(phone.getText().toString().trim(), password2.getText().toString());
						if(dialog!=null){
							dialog.show();	
						}
					}else{
						Toast.makeText(Register_enregActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();	
					}
				}
				break;
			case R.id.register_enreg_protocol:
				startActivity(new Intent(getApplicationContext(),Register_Enreg_protocol.class).putExtra("Variety", String.valueOf(1)));
				break;
			case R.id.register_enreg_verification:
				// Requires 11 characters, an available network (GetNetype not -1) and isMobileNO
				// before the button is disabled, the countdown started and the request posted.
				if(phone.length()==11){
					netType=anet.GetNetype(getApplicationContext());
					if(netType!=-1){
						boolean boo=phone_v.isMobileNO(phone.getText().toString());//验证手机
						if(boo){
							verification.setClickable(false);
					    	verification.setBackgroundResource(R.mipmap.reg_btnhui);
							if(time!=null){
								time.start(); 
							}
							Toast.makeText(Register_enregActivity.this, "验证码已经发送请注意查收", Toast.LENGTH_SHORT).show();	
							judgment=0;
							isjudgmentPost(phone.getText().toString().trim(), null);
						}else{
							Toast.makeText(getApplicationContext(), "手机号不合法!", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(Register_enregActivity.this, "没有网络请打开网络连接", Toast.LENGTH_SHORT).show();	
					}
				}else{
					Toast.makeText(getApplicationContext(), "请填写完整手机号!", Toast.LENGTH_SHORT).show();
				}					
				break;
			case R.id.register_enreg_return:
				finish();		
				break;
			}
		}	
	}
    //系统关闭
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	YtuApplictaion.removeActivity(this);
        // Cancelling stops pending ticks from calling back into a destroyed activity.
        if(time!=null){
        	time.cancel();
        }
    }
}
