/*
 * Runs a screen that resets the seller account password using an SMS code. The phone field is
 * filled with the logged-in username and locked. Tapping the code button starts a 60-second
 * countdown on the button and posts an SmsCode request; its response fills the shared fields
 * mobile, check and check2. The confirm handler checks the typed values against those fields,
 * posts a SellerResetPassword request, and on success stores the new credentials and closes. A
 * code must therefore be requested before confirm can submit anything.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.quavovan.utu.system.isGetFalse;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Phone_verification;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Enterprise_accountmanxagement_password_update_forgetpassword extends Activity {
    private ImageView _return;
    private EditText _phone,_Verification,_newpassword,_confirmpassword;
    private Button _Verificationbtn,_confirm;
    /**
     * Countdown that locks the code button after a request; it is cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Progress dialog shown only while the reset request is in flight.
     */
    private CustomDialog dialog;
    private Phone_verification phone_v;
    /**
     * Request body shared by both requests; each click handler reassigns it just before posting.
     */
    private JSONObject data;
    /**
     * mobile holds the SMS code from the server, check the phone number the server echoed, and
     * check2 its check value. All three stay null until an SmsCode response succeeds, and
     * mobile==null blocks the confirm path.
     */
    private String mobile,check,check2;
    /**
     * Judges both responses, each by its own top-level key.
     */
    private Return_judgment r;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_accountmanxagement_password_update_forgetpassword);
        // Registers with the application's activity list; onDestroy removes it again.
        YtuApplictaion.addActivity(this);
        inintview();
        dialog=new CustomDialog(this);
        phone_v=new Phone_verification();
        // 60000 ms total with 1000 ms ticks, so the button counts down from about 59 seconds to 0
        // and then re-enables.
        time=new TimeCount(60000,1000);
        r=new Return_judgment(getApplicationContext());
    }
    private void inintview() {
        _return= (ImageView) findViewById(R.id.enterprise_accountmanxagement_password_update_forgetpassword_return);
        _phone= (EditText) findViewById(R.id.enterprise_accountmanxagement_password_update_forgetpassword_phone);
        _Verificationbtn= (Button) findViewById(R.id.enterprise_accountmanxagement_password_update_forgetpassword_Verificationbtn);
        _Verification=(EditText)findViewById(R.id.enterprise_accountmanxagement_password_update_forgetpassword_Verification);
        _newpassword=(EditText)findViewById(R.id.enterprise_accountmanxagement_password_update_forgetpassword_newpassword);
        _confirmpassword=(EditText)findViewById(R.id.enterprise_accountmanxagement_password_update_forgetpassword_confirmpassword);
        _confirm=(Button)findViewById(R.id.enterprise_accountmanxagement_password_update_forgetpassword_confirm);
        _return.setOnClickListener(new setOnClickListener());
        // The number sent for a code is always the account's own username, because a null key
        // listener stops keyboard editing.
        _phone.setText(YtuApplictaion.username);
        _phone.setKeyListener(null);
        // All three views share one listener class, which dispatches by view id.
        _confirm.setOnClickListener(new setOnClickListener());
        _Verificationbtn.setOnClickListener(new setOnClickListener());
    }

    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick( View v ) {
            switch (v.getId()){
                case R.id.enterprise_accountmanxagement_password_update_forgetpassword_return:
                    finish();
                    break;
                case R.id.enterprise_accountmanxagement_password_update_forgetpassword_confirm:
                    // Rejects the submit if any of the four fields is empty.
                    if (_phone.getText().length()==0||_Verification.getText().length()==0||_newpassword.getText().length()==0||_confirmpassword.getText().length()==0){
                        Toast.makeText(getApplicationContext(),"请填写完整手机号和密码!",Toast.LENGTH_SHORT).show();
                    }else{
                        // Only the confirm field's length is checked. The new password field must
                        // equal it later, so both end up needing 6 or more characters: "12345" is
                        // rejected here and "123456" passes.
                        if(_confirmpassword.getText().length()<6){
                            Toast.makeText(getApplicationContext(),"新密码请大于5位",Toast.LENGTH_SHORT).show();
                        }else{
                            if(mobile==null){
                                Toast.makeText(getApplicationContext(),"请获取验证码!",Toast.LENGTH_SHORT).show();
                            }else{
                                // The number echoed by the server must still match the phone
                                // field.
                                if(check.equals(_phone.getText().toString()) ){
                                    // The typed code is compared with the code stored from the
                                    // SmsCode response.
                                    if(mobile.equals(_Verification.getText().toString())){
                                        if(_newpassword.getText().toString().equals(_confirmpassword.getText().toString())){
                                            // The dialog opens before the post. Failure paths
                                            // dismiss it here; on success the activity finishes
                                            // and onStop dismisses it.
                                            dialog.show();
                                            try {
                                                JSONObject reset=new JSONObject();
                                                // The username comes from the application object,
                                                // not from the phone field.
                                                reset.put("username",String.valueOf(YtuApplictaion.getInstance().name));
                                                reset.put("password",_confirmpassword.getText().toString());
                                                reset.put("code",mobile);
                                                reset.put("check",String.valueOf(check2));
                                                // The wrapper key matches the key that r.judgment
                                                // checks in the response.
                                                data=new JSONObject().put("SellerResetPassword",reset);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                                                @Override
                                                public void requestFailure( Request request, IOException e ) {
                                                    // Dismisses only on API 17+ when the dialog's
                                                    // context is still valid and it is showing, so a
                                                    // dead window is never touched.
                                                    if (Build.VERSION.SDK_INT >= 17 && dialog!=null && dialog.isValidContext() && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    Toast.makeText(getApplicationContext(),"无网络!",Toast.LENGTH_SHORT).show();
                                                }
                                                @Override
                                                public void requestSuccess( String result )  {
                                                    // Returns early if the activity is already gone, so
                                                    // no toast or finish runs on a dead screen.
                                                    if (Ac_destroyedUtils.Destroyed(Enterprise_accountmanxagement_password_update_forgetpassword.this)){return;}
                                                    if (r.judgment(result,"SellerResetPassword")){
                                                        Toast.makeText(getApplicationContext(),"修改成功!",Toast.LENGTH_SHORT).show();
                                                        // Persists the new credentials and closes the
                                                        // screen; the dialog is left for onStop to dismiss.
                                                        isSellerLogout();
                                                    } else {
                                                        if (Build.VERSION.SDK_INT >= 17 && dialog!=null && dialog.isValidContext() && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                        Toast.makeText(getApplicationContext(),"修改密码失败!",Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        }else{
                                            Toast.makeText(getApplicationContext(),"两次密码不一样!",Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        Toast.makeText(getApplicationContext(),"验证码错误!",Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(getApplicationContext(),"请填写验证手机号!",Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }
                    break;
                case R.id.enterprise_accountmanxagement_password_update_forgetpassword_Verificationbtn:
                    if(_phone.getText().length()==0){
                        Toast.makeText(getApplicationContext(),"请填写手机号!",Toast.LENGTH_SHORT).show();
                    }else {
                        // The Editable is turned into a String by concatenation before the format
                        // check.
                        if (phone_v.isMobileNO(_phone.getText()+"")){
                            // The countdown starts before the request is sent. The button stays
                            // locked for 60 s even if the request later fails.
                            time.start();
                            try {
                                // org.json accepts the single-quoted keys and values in this
                                // literal.
                                data=new JSONObject("{'SmsCode':{'mobile':'"+_phone.getText().toString()+"'}}");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                                @Override
                                public void requestFailure( Request request, IOException e ) {
                                    // Only a toast appears here; the countdown keeps running and
                                    // the stored code is left as it was.
                                    Toast.makeText(getApplicationContext(),"无网络!",Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void requestSuccess( String result )  {
                                    if (Ac_destroyedUtils.Destroyed(Enterprise_accountmanxagement_password_update_forgetpassword.this)){return;}
                                    if (r.judgment(result,"SmsCode")){
                                        // Clears the previous code first, so a new response that
                                        // fails to parse leaves nothing stale to compare against.
                                        mobile=null;
                                        check=null;
                                        check2=null;
                                        try {
                                            // Reads the code, the echoed mobile and the check
                                            // value from the SmsCode object in the response.
                                            JSONObject jsonObject=new JSONObject(result).getJSONObject("SmsCode");
                                            mobile=jsonObject.getString("code");
                                            check=jsonObject.getString("mobile");
                                            check2=jsonObject.getString("check");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }else{
                            Toast.makeText(getApplicationContext(),"手机号不合法!",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Drives the code button's text, clickability and background from the countdown.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the button once the 60 s are over so a new code can be requested.
            _Verificationbtn.setText("重新验证");
            _Verificationbtn.setClickable(true);
            _Verificationbtn.setBackgroundResource(R.drawable.bgboderhuang5);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Integer division turns milliseconds into whole seconds, e.g. 42500 ms shows as
            // "42秒".
            _Verificationbtn.setText(millisUntilFinished /1000+"秒");
            // Re-disabled on every tick, keeping the button locked for the whole countdown.
            _Verificationbtn.setClickable(false);
            _Verificationbtn.setBackgroundResource(R.drawable.bgboderhuang3hui);
        }
    }

    /**
     * Saves the account name, the new password and type "1" to the private "loginuser"
     * preferences. It then updates the in-memory password and closes the screen. commit writes the
     * values synchronously before finish runs.
     */
    private void isSellerLogout(){
        SharedPreferences sharedPreferences = getSharedPreferences("loginuser", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", YtuApplictaion.getInstance().name);
        editor.putString("userpassword", _confirmpassword.getText().toString());
        editor.putString("type","1");
        editor.commit();
        // Keeps the application's cached password in step with what was just saved.
        YtuApplictaion.getInstance().pw=_confirmpassword.getText().toString();
        // Called with 1 and the application context just before the screen closes.
        new isGetFalse().isfalse(1,getApplicationContext());
        finish();
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= 17) {
            if( dialog != null && dialog.isValidContext()) {
                if( dialog != null && dialog.isShowing() ) {
                    dialog.dismiss();
                }
            }
        }else{
            if( dialog != null && dialog.isShowing() ) {
                dialog.dismiss();
            }
        }
        // Asks the runtime for a garbage collection; the VM may ignore the request.
        System.gc();
    }
    @Override
    protected void onDestroy() {
        // Cancels the countdown so onTick and onFinish no longer touch the button after
        // destruction, then unregisters from the application's list.
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
        YtuApplictaion.removeActivity(this);
    }
}
