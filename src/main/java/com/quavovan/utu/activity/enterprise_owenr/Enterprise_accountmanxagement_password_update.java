/*
 * Changes the seller's login password. The modify button first checks the three fields locally and
 * then shows a progress dialog. isSellerUpdate compares the original entry with the password held
 * in the application. If they match, it posts SellerUpdate with the new password through
 * OkhttpUtils. On success, isSellerLogout saves the new password to preferences and memory and
 * closes the screen. The shared dialog is dismissed on every failure path and in onPause, with an
 * extra isValidContext check on API 17 and later.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Enterprise_accountmanxagement_password_update extends Activity {

    private ImageView _return;
    private EditText _originalkey,_newkey, _repeatkey;
    private Button  _modify;
    private TextView _forgetpassword;
    private JSONObject data;
    /**
     * Created in onCreate; its judgment method decides whether a server reply counts as a
     * successful SellerUpdate.
     */
    private Return_judgment r ;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YtuApplictaion.addActivity(this);
        setContentView(R.layout.enterprise_accountmanxagement_password_update);
        inintview();
        r = new Return_judgment(getApplicationContext());
        dialog = new CustomDialog(this);
    }

    private void inintview() {
        _return = (ImageView) findViewById(R.id.enterprise_accountmanxagement_password_update_return);
        _originalkey = (EditText) findViewById(R.id.enterprise_accountmanxagement_password_update_originalkey);
        _newkey = (EditText) findViewById(R.id.enterprise_accountmanxagement_password_update_newkey);
        _repeatkey = (EditText) findViewById(R.id.enterprise_accountmanxagement_password_update_repeatkey);
        _modify = (Button) findViewById(R.id.enterprise_accountmanxagement_password_update_modify);
        _forgetpassword = (TextView) findViewById(R.id.enterprise_accountmanxagement_password_update_forgetpassword);
        _return.setOnClickListener(new setOnClickListener());
        _modify.setOnClickListener(new setOnClickListener());
        _forgetpassword.setOnClickListener(new setOnClickListener());
    }

    /**
     * A single listener type is used for all three views: each gets its own instance, and the
     * click is routed by view id.
     */
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.enterprise_accountmanxagement_password_update_return:
                    finish();

                    break;
                case R.id.enterprise_accountmanxagement_password_update_forgetpassword:

                    startActivity(new Intent(getApplicationContext(),Enterprise_accountmanxagement_password_update_forgetpassword.class));
                    break;
                case R.id.enterprise_accountmanxagement_password_update_modify:
                    // Any dialog still open is closed before validation, so a rejected form never
                    // leaves a dialog showing.
                    if (Build.VERSION.SDK_INT >= 17) {
                    //4.2
                        if (dialog != null && dialog.isValidContext() && dialog.isShowing()){
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }



                    // The checks run in order and only the first failure is shown. For example,
                    // new "abc123" with repeat "abc12" stops at the length check before the
                    // mismatch check. The length rule is applied to the repeat field, which must
                    // equal the new field to pass.
                    if (_originalkey.getText().length() == 0){
                        Toast.makeText(getApplicationContext(),"请填写原密码",Toast.LENGTH_SHORT).show();
                    } else if (_newkey.getText().length() == 0){
                        Toast.makeText(getApplicationContext(),"请填写新密码",Toast.LENGTH_SHORT).show();
                    } else if (_repeatkey.getText().length() == 0){
                        Toast.makeText(getApplicationContext(),"请填写重复密码",Toast.LENGTH_SHORT).show();
                    }else if (_repeatkey.getText().length() < 6) {
                        Toast.makeText(getApplicationContext(),"新密码应大于5位",Toast.LENGTH_SHORT).show();
                    } else if (!_newkey.getText().toString().equals(_repeatkey.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "两次密码不相同", Toast.LENGTH_SHORT).show();

                    } else {
                        if (dialog != null){
                            dialog.show();
                        }
                        isSellerUpdate();
                    }
                    break;
            }

        }
    }

    /**
     * Created in onCreate after the views are bound, and shown only once all checks pass.
     */
    private CustomDialog dialog;


    private void isSellerUpdate() {
        // The original password is checked on the device against the in-memory value, so a
        // mismatch never sends a request.
        if (YtuApplictaion.getInstance().pw.equals(_originalkey.getText().toString())) {
            Log.e("eee","_repeatkey");
            try {
                // Builds {"SellerUpdate":{"password":"<repeat text>"}}; the repeat field is sent
                // because it equals the new field at this point.
                data = new JSONObject().put("SellerUpdate", new JSONObject().put("password", _repeatkey.getText().toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    // Network failure: the dialog is closed and "无网络" is shown.
                    if (Build.VERSION.SDK_INT >= 17) {
                        //4.2
                        if (dialog != null && dialog.isValidContext() && dialog.isShowing()){
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                    Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void requestSuccess(String result) {
                    // On success, the dialog is not dismissed here; the activity finishes and
                    // onPause dismisses it.
                    if (r.judgment(result, "SellerUpdate")) {
                        Toast.makeText(getApplicationContext()," 修改密码成功！",Toast.LENGTH_SHORT).show();

                        //填写原密码 _originalkey 重复密码 _repeatkey
                        //更改sharereferences
                        isSellerLogout();

                        finish();
                    } else {
                        if (dialog != null && dialog.isValidContext() && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(),"修改密码失败",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            //4.2
            if (Build.VERSION.SDK_INT >= 17) {
                if (dialog != null && dialog.isValidContext() && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
            Toast.makeText(getApplicationContext()," 原密码不正确",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Saves the username from the application, the new password and type "1" under "loginuser"
     * with mode 0 (private). It then updates the in-memory password so that a later check in
     * isSellerUpdate uses the new value. commit writes synchronously before the screen closes.
     */
    private void isSellerLogout( ) {
        SharedPreferences share = getSharedPreferences("loginuser", 0);
        SharedPreferences.Editor sharedata = share.edit();
        sharedata.putString("username", YtuApplictaion.getInstance().name);
        sharedata.putString("userpassword", _repeatkey.getText().toString());
        sharedata.putString("type", "1");
        sharedata.commit();
        YtuApplictaion.getInstance().pw = _repeatkey.getText().toString();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= 17) {
            //4.2
            if (dialog != null && dialog.isValidContext() && dialog.isShowing()){
                dialog.dismiss();
            }
        } else {
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with addActivity in onCreate.
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
    }
}
