/*
 * Shows and edits up to three family member ids that a VIP customer authorizes. On creation the
 * activity registers with YtuApplictaion. inintstatus then fetches CustomerVipInfo and, when
 * friends holds one to three entries, fills the input fields through setvipinfo_Edt, which
 * prefixes each id. Submitting joins the non-empty fields with commas, sends them as the id_code
 * of CustomerVipSave, and closes the screen once the server accepts them. onDestroy removes the
 * activity from the application's list.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Member_soldierExclusive_Authorization extends Activity {
    private ImageView _return;
    private EditText _id1;
    private EditText _id2;
    private EditText _id3;
    private Button _submit;
    private String apis = null;
    private JSONObject data = null;
    /**
     * Checks replies for the named key; it is created in onCreate before inintstatus sends its
     * request.
     */
    private Return_judgment r = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_soldierexclusive_authorization);
        // Paired with removeActivity in onDestroy.
        YtuApplictaion.addActivity(this);
        inintview();
        r = new Return_judgment(getApplicationContext());
        inintstatus();

    }

    private void inintview() {
        _return = (ImageView) findViewById(R.id.member_soldierexclusive_authorization_return);

        _id1 = (EditText) findViewById(R.id.member_soldierexclusive_authorization_id1);
        _id2 = (EditText) findViewById(R.id.member_soldierexclusive_authorization_id2);
        _id3 = (EditText) findViewById(R.id.member_soldierexclusive_authorization_id3);
        _submit = (Button) findViewById(R.id.member_soldierexclusive_authorization_submit);
        _submit.setOnClickListener(new setOnClickListener());
        _return.setOnClickListener(new setOnClickListener());
    }


    /**
     * 判断他 是不是VIP 是的话就显示 审核状态
     * 显示审核状态
     */
    private void inintstatus() {
        apis = "{'CustomerVipInfo':{'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "请检查网络,稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed(Member_soldierExclusive_Authorization.this))
                    return;
                if (r.judgment(result, "CustomerVipInfo")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result).getJSONObject("CustomerVipInfo");
                        if (jsonObject.getBoolean("is_vip")) {
                            //判断是不是有friend
                            if (jsonObject.getJSONArray("friends").length() != 0) {
                                if (jsonObject.getJSONArray("friends").length() == 1) {
                                    // Missing positions are passed as null, so setvipinfo_Edt
                                    // leaves those fields unchanged.
                                    setvipinfo_Edt(jsonObject.getJSONArray("friends").get(0).toString(), null, null);
                                } else if (jsonObject.getJSONArray("friends").length() == 2) {
                                    setvipinfo_Edt(jsonObject.getJSONArray("friends").get(0).toString(), jsonObject.getJSONArray("friends").get(1).toString(), null);
                                } else if (jsonObject.getJSONArray("friends").length() == 3) {
                                    setvipinfo_Edt(jsonObject.getJSONArray("friends").get(0).toString(), jsonObject.getJSONArray("friends").get(1).toString(), jsonObject.getJSONArray("friends").get(2).toString());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 把家属的ID加上前缀后填入输入框
     */
    private void setvipinfo_Edt(String id1, Object id2, Object id3) {
        // Each id must be a decimal integer string, because Integer.valueOf throws
        // NumberFormatException otherwise. Ids of 100 or more get the prefix 00808 and smaller
        // ones get 008080. For example, 123 becomes 00808123 and 57 becomes 00808057, so two-digit
        // and three-digit ids both end up eight characters long.
        if (id1 != null) {
            if (Integer.valueOf(id1) >= 100) {
                _id1.setText("00808" + id1);
            } else {
                _id1.setText("008080" + id1);
            }
        }
        if (id2 != null) {
            // id2 and id3 arrive as Object and are cast to String; the JSON array entries were
            // already converted by toString.
            if (Integer.valueOf((String) id2) >= 100) {
                _id2.setText("00808" + id2.toString());
            } else {
                _id2.setText("008080" + id2.toString());
            }
        }
        if (id3 != null) {
            if (Integer.valueOf((String) id3) >= 100) {
                _id3.setText("00808" + id3.toString());
            } else {
                _id3.setText("008080" + id3.toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
    }

    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.member_soldierexclusive_authorization_return:
                    finish();
                    break;
                case R.id.member_soldierexclusive_authorization_submit:
                    // Blank means zero characters, so a field that holds only spaces counts as
                    // filled.
                    if (_id1.getText().length() == 0 && _id2.getText().length() == 0 && _id3.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "请至少填写一个ID", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Ac_destroyedUtils.Destroyed(Member_soldierExclusive_Authorization.this))
                            return;
                        // Only non-empty fields are joined, and each later field adds its own
                        // leading comma. Fields 11, empty, 33 give 11,33, while empty, 22, 33 give
                        // ,22,33. The text sent includes any prefix that setvipinfo_Edt put into
                        // the fields.
                        String idCode = (_id1.getText().length() == 0 ? "" : _id1.getText().toString())
                                + (_id2.getText().length() == 0 ? "" : "," + _id2.getText())
                                + (_id3.getText().length() == 0 ? "" : "," + _id3.getText());
                        // quote escapes the joined ids into a JSON string literal before the
                        // single-quoted wrapper is parsed.
                        apis = "{'CustomerVipSave':{'id_code':"
                                + JSONObject.quote(idCode)
                                + "}}";
                        try {
                            data = new JSONObject(apis);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("eee", "onClick: " + data.toString());
                        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                            @Override
                            public void requestFailure(Request request, IOException e) {
                                Toast.makeText(getApplicationContext(), "请检查网络,稍后再试!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void requestSuccess(String result) {
                                // Only an accepted reply shows the success toast and closes the
                                // screen; otherwise the screen stays open with the fields as they
                                // were.
                                if (r.judgment(result, "CustomerVipSave")) {
                                    Toast.makeText(getApplicationContext(), "授权成功!", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }
}
