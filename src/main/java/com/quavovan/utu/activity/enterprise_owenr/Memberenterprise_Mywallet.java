/*
 * Shows a seller's wallet screen with a balance entry and an income entry. Their labels are
 * refreshed from the server and their red dots are read from a local SQLite table. Each onResume
 * sends two asynchronous POSTs keyed by the application's seller_id and reads the red-dot table
 * straight away. On API 17 and later, responses that arrive after the activity is finishing or
 * destroyed are dropped. Tapping the balance entry clears its stored flag before opening the
 * balance screen, and the activity registers with YtuApplictaion in onCreate and unregisters in
 * onDestroy.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Memberenterprise_Mywallet extends Activity {
    private ImageView _return;//返回键
    private RelativeLayout _walletbalance;//钱包余额
    private ImageView _walletbalance_red;//钱包余额红点
    private TextView _walletbalancetxt;//钱包余额文本标识
    private RelativeLayout _Myincome;//我的收益
    private TextView _Myincometxt;//我的收益文本
    private ImageView _Myincome_red;//我的收益红点
    private SqlistOpen mySQLite;//数据库

    /**
     * Scratch request text and JSON shared by isSellerInfo and isSellerStatisInfo; each call
     * overwrites both before posting.
     */
    private String apis = null;
    private JSONObject data=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberenterprise_mywallet);
        // Paired with removeActivity in onDestroy so the application-wide activity list does not
        // keep this screen.
        YtuApplictaion.addActivity(this);
        // Created once here; Reddot_Inquire opens a database from it and closes that database on
        // every call.
        mySQLite=new SqlistOpen(this);
        inintview();
    }
    private void inintview() {
        _return= (ImageView) findViewById(R.id.memberenterprise_mywallet_return);
        _walletbalance= (RelativeLayout) findViewById(R.id.memberenterprise_mywallet_walletbalance);
        _walletbalance_red= (ImageView) findViewById(R.id.memberenterprise_mywallet_walletbalance_red);
        _walletbalancetxt= (TextView) findViewById(R.id.memberenterprise_mywallet_walletbalancetxt);
        _Myincome= (RelativeLayout) findViewById(R.id.memberenterprise_mywallet_Myincome);
        _Myincometxt= (TextView) findViewById(R.id.memberenterprise_mywallet_Myincometxt);
        _Myincome_red= (ImageView) findViewById(R.id.memberenterprise_mywallet_Myincome_red);

        // One listener class serves all three views and tells them apart by view id in onClick.
        _return.setOnClickListener(new setOnClickListener());
        _walletbalance.setOnClickListener(new setOnClickListener());
        _Myincome.setOnClickListener(new setOnClickListener());
    }
    private void isSellerInfo(){
        // Builds the body by concatenation with single quotes, which the org.json parser accepts.
        // seller_id is read from the application singleton at call time; on a JSONException, data
        // keeps whatever it held before.
        apis="{'SellerInfo':{'seller_id':'"+YtuApplictaion.getInstance().seller_id+"'}}";
        try {
            data=new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // The failure toast is shown without checking whether the activity is still alive.
                Toast.makeText(getApplicationContext(), "链接失败请检查你的网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String response) {
                // isDestroyed exists only from API 17, so below that the short-circuit skips the
                // check. From API 17 on, a late response never touches the views of a closing
                // screen.
                if(Build.VERSION.SDK_INT <17 || !(Memberenterprise_Mywallet.this.isDestroyed()||Memberenterprise_Mywallet.this.isFinishing())) {
                    // Return_judgment decides whether the response is usable for the "SellerInfo"
                    // key; otherwise a timeout toast is shown.
                    if (new Return_judgment(getApplicationContext()).judgment(response, "SellerInfo")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response).getJSONObject("SellerInfo");
                            // The balance label shows the bank_user string of the SellerInfo
                            // object, without the 元 suffix used for income.
                            _walletbalancetxt.setText(jsonObject.getString("bank_user"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "链接超时请稍后再试!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    private void isSellerStatisInfo(){
        apis="{'SellerStatisInfo':{'seller_id':'"+YtuApplictaion.getInstance().seller_id+"'}}";
        try {
            data=new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "链接失败请检查你的网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String response) {
                if(Build.VERSION.SDK_INT <17 || !(Memberenterprise_Mywallet.this.isDestroyed()||Memberenterprise_Mywallet.this.isFinishing())) {
                    if (new Return_judgment(getApplicationContext()).judgment(response, "SellerStatisInfo")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response).getJSONObject("SellerStatisInfo");
                            // The value is shown as the server sent it, plus a currency suffix,
                            // e.g. "120.5" becomes "120.5元".
                            _Myincometxt.setText(jsonObject.getString("sold_amount") + "元");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "链接超时请稍后再试!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Running in onResume, not onCreate, refreshes figures and dots each time the user returns
        // from a sub-screen. Both requests are asynchronous, so the dots below are usually set
        // before either label.
        isSellerInfo();
        isSellerStatisInfo();
        Reddot_Inquire(0);
    }
    private class setOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.memberenterprise_mywallet_return:
                        finish();
                    break;
                case R.id.memberenterprise_mywallet_walletbalance:
                    // Writes to the database only when the dot is showing.
                    if(_walletbalance_red.getVisibility()==View.VISIBLE){
                        Reddot_Inquire(1);
                    }
                    startActivity(new Intent(getApplication(),Memberenterprise_Mywallet_Walletbalance.class));
                    break;
                case R.id.memberenterprise_mywallet_Myincome:
                        startActivity(new Intent(getApplicationContext(),Memberenterprise_Mywallet_Myincome.class));
                    break;
            }
        }
    }
    /**
     * 获取是否有红点提示事件
     */
    private void Reddot_Inquire(int index){
        // A writable connection is needed because index 1 updates a row; both branches share it
        // and it is closed at the end.
        SQLiteDatabase db = mySQLite.getWritableDatabase();//获取数据库连接对象
        if(0==index){
            // Reads every row of vip_businessmenreddot. Rows are applied in order, so a later row
            // holding "1" or "0" overrides an earlier one. Any other value leaves that dot as it
            // was.
            Cursor cursor = db.query("vip_businessmenreddot",null,null,null,null,null,null);
            if (cursor.getCount()!=0) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndex("SellerBankUpdatedEvent")).equals("1")) {
                        _walletbalance_red.setVisibility(View.VISIBLE);
                    } else if(cursor.getString(cursor.getColumnIndex("SellerBankUpdatedEvent")).equals("0")) {
                        _walletbalance_red.setVisibility(View.GONE);
                    }
                    if (cursor.getString(cursor.getColumnIndex("paycashpaydoneevent")).equals("1")) {
                        _Myincome_red.setVisibility(View.VISIBLE);
                    }else if(cursor.getString(cursor.getColumnIndex("paycashpaydoneevent")).equals("0")){
                        _Myincome_red.setVisibility(View.GONE);
                    }
                    // The income dot is shown if either paycashpaydoneevent or PayWaitEvent is
                    // "1". PayWaitEvent "0" never hides a dot already made visible, e.g.
                    // paycashpaydoneevent "1" with PayWaitEvent "0" leaves it visible.
                    if (cursor.getString(cursor.getColumnIndex("PayWaitEvent")).equals("1")) {
                        _Myincome_red.setVisibility(View.VISIBLE);
                    }else if(cursor.getString(cursor.getColumnIndex("PayWaitEvent")).equals("0")){
                        if (_Myincome_red.getVisibility()!=View.VISIBLE){
                            _Myincome_red.setVisibility(View.GONE);
                        }
                    }
                }
            }
          cursor.close();
        }else if(1==index){
            // Clears the balance flag only on the row whose _id is "1", then hides the dot
            // directly instead of re-querying.
            ContentValues values=new ContentValues();
            values.put("SellerBankUpdatedEvent","0");
            db.update("vip_businessmenreddot",values,"_id=?",new String[]{"1"});
            _walletbalance_red.setVisibility(View.GONE);
        }
        // Any index other than 0 or 1 only opens and closes the database.
        db.close();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
    }
}
