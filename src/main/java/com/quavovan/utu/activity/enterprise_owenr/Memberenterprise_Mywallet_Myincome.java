/*
 * Shows a seller's income breakdown: today's takings, the withdrawable amount, the withdrawn
 * amount and the users' prepaid total, plus two red dots read from the local SQLite table. Each
 * onResume sends one SellerStatisInfo request and reads the dots. The success callback stores the
 * parsed amounts in fields and fills the labels. The click handlers pass those cached amounts as a
 * "money" extra, with a "Middleware" tag, to one shared detail activity, so a click sends the
 * figures from the last successful response, or 0 before any. The today entry opens its own screen
 * instead.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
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

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Memberenterprise_Mywallet_Myincome extends Activity {
    private RelativeLayout _today;//今天
    private TextView _todaytxt;//今天金额
    private ImageView _today_red;//今天红点
    private RelativeLayout _raise;//可提现
    private TextView _raisetxt;//可提现文本
    private ImageView _raise_red;//可提现红点
    private RelativeLayout _history;//已提现
    private TextView _historytxt;//已提现
    private RelativeLayout _user;//用户存钱
    private TextView _usertxt;//用户存钱
    private ImageView _finish;//退出
    private SqlistOpen mySQLite;//数据库
    /**
     * The amounts start at 0 and are replaced only by a parsed response; before that a click sends
     * "0.0".
     */
    private double today_money=0;//获取今天金额
    private double usable_money=0;//获取可提现金额
    private double drawn_money=0;//获取已提现金额
    private double userRecharge=0;//获取用户充值金额
    private String apis=null;
    private JSONObject data=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberenterprise_mywallet_myincome);
        YtuApplictaion.addActivity(this);
        inintview();
        // Assigned after inintview but still within onCreate, which always runs before onResume
        // calls Reddot_Inquire.
        mySQLite=new SqlistOpen(this);
    }
    private void inintview() {
        _today= (RelativeLayout) findViewById(R.id.memberenterprise_mywallet_myincome_today);
        _todaytxt = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_todaytxt);
        _today_red = (ImageView) findViewById(R.id.memberenterprise_mywallet_myincome_today_red);
        _raise = (RelativeLayout) findViewById(R.id.memberenterprise_mywallet_myincome_raise);
        _raisetxt = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_raisetxt);
        _raise_red = (ImageView) findViewById(R.id.memberenterprise_mywallet_myincome_raise_red);
        _history = (RelativeLayout) findViewById(R.id.memberenterprise_mywallet_myincome_history);
        _historytxt = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_historytxt);
        _user = (RelativeLayout) findViewById(R.id.memberenterprise_mywallet_myincome_user);
        _usertxt = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_usertxt);
        _finish = (ImageView) findViewById(R.id.memberenterprise_mywallet_myincome_finish);

        _today.setOnClickListener(new setOnClickListener());
        _raise.setOnClickListener(new setOnClickListener());
        _history.setOnClickListener(new setOnClickListener());
        _user.setOnClickListener(new setOnClickListener());
        _finish.setOnClickListener(new setOnClickListener());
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
              // Uses the same API 17 guard as the wallet screen. Unlike that screen, there is no
              // Return_judgment check: a missing key or a non-object value raises a JSONException
              // and shows the income-failure toast.
              if(Build.VERSION.SDK_INT <17 || !(Memberenterprise_Mywallet_Myincome.this.isDestroyed()||Memberenterprise_Mywallet_Myincome.this.isFinishing())) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response).getJSONObject("SellerStatisInfo");
                                    // The amounts arrive as strings and are parsed to doubles here
                                    // so they can be summed and passed on later.
                                    today_money = Double.valueOf(jsonObject.getString("today_money"));
                                    usable_money = Double.valueOf(jsonObject.getString("usable_money"));
                                    drawn_money = Double.valueOf(jsonObject.getString("drawn_money"));
                                    // Double concatenation uses Java's double-to-text form, so
                                    // "12" is shown as "12.0元".
                                    _todaytxt.setText(today_money + "元");
                                    _raisetxt.setText(usable_money + "元");
                                    _historytxt.setText(drawn_money + "元");

                                    // The user total is prep_wash plus prep_keep, e.g. "30" and
                                    // "20.5" give 50.5, shown as "50.5元".
                                    userRecharge = Double.valueOf(jsonObject.getString("prep_wash")) + Double.valueOf(jsonObject.getString("prep_keep"));
                                    _usertxt.setText(userRecharge + "元");
                                    } catch(JSONException e){
                                                e.printStackTrace();
                                                Toast.makeText(getApplicationContext(), "获取收入数据失败！", Toast.LENGTH_SHORT).show();
                                             }

                     }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        isSellerStatisInfo();
        Reddot_Inquire();
    }
    private class setOnClickListener implements View.OnClickListener{
        /**
         * Each view gets its own listener, so this Intent is reused across clicks on the same
         * view; setClass and putExtra overwrite the same keys each time.
         */
        Intent mIntent=new Intent();
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.memberenterprise_mywallet_myincome_today:
                    startActivity(new Intent(Memberenterprise_Mywallet_Myincome.this,Memberenterprise_Mywallet_Myincome_Today.class));
                    break;
                case R.id.memberenterprise_mywallet_myincome_raise:
                    // "Middleware" tells the shared target which list to show ("raise", "history"
                    // or "user"), and money carries String.valueOf of the matching cached double.
                    mIntent.setClass(Memberenterprise_Mywallet_Myincome.this,Memberenterprise_Mywallet_Myincome_Middleware.class);
                    mIntent.putExtra("money",String.valueOf(usable_money));
                    mIntent.putExtra("Middleware","raise");
                    startActivity(mIntent);
                    break;
                case R.id.memberenterprise_mywallet_myincome_history:
                    mIntent.setClass(Memberenterprise_Mywallet_Myincome.this,Memberenterprise_Mywallet_Myincome_Middleware.class);
                    mIntent.putExtra("money",String.valueOf(drawn_money));
                    mIntent.putExtra("Middleware","history");
                    startActivity(mIntent);
                    break;
                case R.id.memberenterprise_mywallet_myincome_user:
                    mIntent.setClass(Memberenterprise_Mywallet_Myincome.this,Memberenterprise_Mywallet_Myincome_Middleware.class);
                    mIntent.putExtra("money",String.valueOf(userRecharge));
                    mIntent.putExtra("Middleware","user");
                    startActivity(mIntent);
                    break;
                case R.id.memberenterprise_mywallet_myincome_finish:
                    finish();
                    break;
            }
        }
    }
    /**
     * 获取是否有红点提示事件
     */
    private void Reddot_Inquire(){
        SQLiteDatabase db = mySQLite.getWritableDatabase();//获取数据库连接对象
        // Reads every row. The today dot follows paycashpaydoneevent and the raise dot follows
        // PayWaitEvent, whereas the wallet screen merges both flags into one income dot. This
        // screen never clears either flag.
        Cursor cursor = db.query("vip_businessmenreddot",null,null,null,null,null,null);
        if (cursor.getCount()!=0) {
            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndex("paycashpaydoneevent")).equals("1")) {
                    _today_red.setVisibility(View.VISIBLE);
                }else if(cursor.getString(cursor.getColumnIndex("paycashpaydoneevent")).equals("0")){
                    _today_red.setVisibility(View.GONE);
                }
                if (cursor.getString(cursor.getColumnIndex("PayWaitEvent")).equals("1")) {
                    _raise_red.setVisibility(View.VISIBLE);
                }else if(cursor.getString(cursor.getColumnIndex("PayWaitEvent")).equals("0")){
                    _raise_red.setVisibility(View.GONE);
                }
            }
        }
        cursor.close();
        // The connection is opened and closed on every call, so nothing is held between resumes.
        db.close();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the application-wide list it joined in onCreate.
        YtuApplictaion.removeActivity(this);
    }
}
