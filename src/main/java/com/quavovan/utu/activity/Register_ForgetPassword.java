/*
 * A password-reset screen that works in two steps. First the user asks for an SMS code for a phone
 * number, which starts a sixty-second button countdown and an async SmsCode request. That
 * request's success callback stores the returned code, number and check value in fields. Then the
 * confirm button checks those fields against the form: a code must have arrived, the number must
 * match and both passwords must be equal. Only then does it post SellerResetPassword and close the
 * screen on success, so the code request must succeed before confirming can go anywhere.
 */
package com.quavovan.utu.activity;

import android.app.Activity;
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

/**
 * Name：找回密码
 */

public class Register_ForgetPassword extends Activity{
    private ImageView _return;
    private Button _Verificationbtn,_confirm;
    private EditText _phone,_Verification,_newpassword,_confirmpassword;

    private Return_judgment r;
    private Phone_verification phone_v;

    /**
     * The request text and the parsed object are reused by both the code request and the reset
     * request.
     */
    private String apis;
    private JSONObject data;
    /**
     * check holds the mobile value from the SmsCode reply, and check2 holds its check value, which
     * is sent back in the reset request.
     */
    private String check,check2;
    /**
     * Holds the code from the SmsCode reply. It stays null until a successful reply, and the
     * confirm step relies on that to tell whether a code has arrived.
     */
    private String mobile;//验证码
    private TimeCount time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_forgetpassword);
        YtuApplictaion.addActivity(this);//栈管理

        inintview();
        // 60000 ms in total with a tick every 1000 ms, so the button counts down for about a
        // minute before it can be pressed again.
        time = new TimeCount(60000, 1000);
        phone_v = new Phone_verification();
        // Built with the application context, so it holds no reference to this activity.
        r = new Return_judgment(getApplicationContext());
    }

    private void inintview() {
        _return = (ImageView) findViewById(R.id.register_forgetpassword_return);
        _Verificationbtn = (Button) findViewById(R.id.register_forgetpassword_Verificationbtn);
        _phone = (EditText) findViewById(R.id.register_forgetpassword_phone);
        _Verification = (EditText) findViewById(R.id.register_forgetpassword_Verification);
        _newpassword = (EditText) findViewById(R.id.register_forgetpassword_newpassword);
        _confirmpassword = (EditText) findViewById(R.id.register_forgetpassword_confirmpassword);

        _confirm = (Button) findViewById(R.id.register_forgetpassword_confirm);

        _return.setOnClickListener(new setOnClickListener());
        _Verificationbtn.setOnClickListener(new setOnClickListener());
        _confirm.setOnClickListener(new setOnClickListener());

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Calling onFinish directly restores the button's label, background and clickability right
        // away. The timer itself is only cancelled in onDestroy.
        time.onFinish();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button once the activity is gone.
        time.cancel();
        YtuApplictaion.removeActivity(this);//栈管理
    }

    /**
     * Each of the three views gets its own instance of this listener, which dispatches on the
     * clicked view's id.
     */
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.register_forgetpassword_return://返回
                    finish();
                    break;
                case R.id.register_forgetpassword_Verificationbtn://验证码
                    // An empty number is caught before the format check, so it gets its own
                    // message.
                    if (_phone.getText().length()==0) {
                        Toast.makeText(getApplicationContext(), "请填写手机号!", Toast.LENGTH_SHORT).show();
                    }else{
                        if (phone_v.isMobileNO(_phone.getText().toString())){
                            // The countdown starts before the request is sent, and its first tick
                            // makes the button unclickable, which stops repeat requests during the
                            // minute.
                            time.start();

                            //获取验证码
                            apis = "{'SmsCode':{'mobile':'" + _phone.getText().toString() + "'}}";
                            try {
                                data = new JSONObject(apis);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                                @Override
                                public void requestFailure(Request request, IOException e) {
                                    Toast.makeText(getApplicationContext(), "无网络!", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void requestSuccess(String result) {

                                    // Skips the rest of the reply once the activity is destroyed,
                                    // so no fields or UI of a closed screen are touched.
                                    if (Ac_destroyedUtils.Destroyed(Register_ForgetPassword.this)) {return;}


                                    // The reply's fields are read only when the judgment accepts
                                    // it under the SmsCode key. If a getString throws, any fields
                                    // assigned before it keep their new values.
                                    if (r.judgment(result, "SmsCode")) {
                                        try {
                                            JSONObject jsonObjectSmsCode = new JSONObject(result).getJSONObject("SmsCode");
                                            mobile = jsonObjectSmsCode.getString("code");
                                            check = jsonObjectSmsCode.getString("mobile");
                                            check2 = jsonObjectSmsCode.getString("check");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                        }else{
                            Toast.makeText(getApplicationContext(), "手机号不合法!", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                case R.id.register_forgetpassword_confirm://确认修改
                    if (_phone.getText().length()==0 ||_Verification.getText().length()==0
                            ||_newpassword.getText().length()==0 ||_confirmpassword.getText().length()==0) {
                        Toast.makeText(getApplicationContext(), "请填写完整手机号和密码!", Toast.LENGTH_SHORT).show();
                    }else{

                        // A null code means no SmsCode reply has been accepted yet.
                        if (mobile==null) {
                            Toast.makeText(getApplicationContext(), "请获取验证码!", Toast.LENGTH_SHORT).show();
                        }else{
                            // Requires the phone field to equal the number the code was sent to.
                            // For example, a code requested for one number and then a different
                            // number typed in is refused here.
                            if (!check.equals(_phone.getText().toString())) {
                                Toast.makeText(getApplicationContext(), "请填写验证手机号", Toast.LENGTH_SHORT).show();
                            }else{
                                // The typed code is compared locally with the stored one before
                                // anything is sent.
                                if (mobile.equals(_Verification.getText().toString())) {
                                    if (_newpassword.getText().toString().equals(_confirmpassword.getText().toString())) {

                                        //验证修改密码，密码经转义后拼入
                                        apis = "{'SellerResetPassword':{'username':'" + _phone.getText().toString() + "'" +
                                                ",'password':" + JSONObject.quote(_confirmpassword.getText().toString()) +
                                                ",'code':'" + mobile +    "'" +
                                                ",'check':'" + check2 +    "'}}";

                                        try {
                                            data = new JSONObject(apis);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                                            @Override
                                            public void requestFailure(Request request, IOException e) {
                                                Toast.makeText(getApplicationContext(), "无网络!", Toast.LENGTH_SHORT).show();
                                            }
                                            @Override
                                            public void requestSuccess(String result) {

                                                if (Ac_destroyedUtils.Destroyed(Register_ForgetPassword.this)) {return;}


                                                // On success a toast is shown and the screen is
                                                // finished. Any rejected reply shows the failure
                                                // message and leaves the form as it is.
                                                if (r.judgment(result, "SellerResetPassword")) {
                                                    Toast.makeText(getApplicationContext(), "修改成功!", Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }else{
                                                    Toast.makeText(getApplicationContext(), "修改密码失败!", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                    }else{
                                        Toast.makeText(getApplicationContext(), "两次密码不一样!", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(getApplicationContext(), "验证码错误!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }



                    }

                    break;
            }
        }
    }

    /**
     * Drives the code button's look: greyed out with seconds left while counting, and back to a
     * clickable re-verify state when done.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Guards against the button not having been looked up yet.
            if (_Verificationbtn != null) {
                _Verificationbtn.setText("重新验证");
                _Verificationbtn.setClickable(true);
                _Verificationbtn.setBackgroundResource(R.drawable.bgboderhuang5);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (_Verificationbtn != null) {
                _Verificationbtn.setClickable(false);
                // Integer seconds remaining, for example 45300 ms left gives 45 followed by the
                // seconds suffix.
                _Verificationbtn.setText(millisUntilFinished / 1000 + "秒");
                _Verificationbtn.setBackgroundResource(R.drawable.bgboderhuang3hui);
            }
        }
    }
}
