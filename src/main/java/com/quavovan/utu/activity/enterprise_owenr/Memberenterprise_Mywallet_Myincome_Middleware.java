/*
 * Summary screen for one of three wallet income views, chosen by the Middleware intent extra. The
 * values user, history and raise set the titles, the link text and the mode field i to 1, 2 or 3.
 * The money extra is shown as the total, and tapping the summary row opens the detail activity for
 * the current mode. In raise mode the link text works as a withdraw button once the total reaches
 * 2.01. Each onResume clears the pending-payment red dot flag in the local SQLite table and
 * recolours the link according to the total.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.system.YtuApplictaion;

public class Memberenterprise_Mywallet_Myincome_Middleware extends Activity {

    private ImageView _return ; // 回传键
    private TextView _title ; // 标题
    private TextView _title2 ; // 小标题
    private TextView _price ; // 价钱
    private TextView _service ; // 价钱标题
    private TextView _service2 ;// 小标题2 可点击
    private LinearLayout _Toorderview ; // 中介

    /**
     * Created in onCreate before the first onResume, which needs it for Reddot_Inquire.
     */
    private SqlistOpen mySQLite;
    private String money;
    /**
     * Mode set in onCreate: 1 user, 2 history, 3 raise. It stays 0 for any other extra value, in
     * which case tapping the summary row does nothing.
     */
    private int i = 0 ;
    private Intent mIntent = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberenterprise_mywallet_myincome_middleware);
        YtuApplictaion.addActivity(Memberenterprise_Mywallet_Myincome_Middleware.this);
        inintview();
        mySQLite = new SqlistOpen(this);
        Intent mIntent = getIntent();
        if(mIntent.getStringExtra("Middleware").equals("user")){
            _title.setText("用户充值");
            _title2.setText("充值总额");
            _service2.setText("已充值");
            // This grey is overwritten in onResume, which runs after onCreate and recolours the
            // link from the total.
            _service2.setTextColor(Color.parseColor("#666666"));
            i = 1;
        }
        else if(mIntent.getStringExtra("Middleware").equals("history")){
            _title.setText("历史收益");
            _title2.setText("历史总额");
            _service2.setText("已提现");
            i = 2;
        }
        else if(mIntent.getStringExtra("Middleware").equals("raise")){
            _title.setText("可提收益");
            _title2.setText("提现手续费率3%，最低2元");
            _service2.setText("提取");
            i = 3;
        }
        // The money extra must be numeric text, because onResume and the withdraw click parse it
        // with Double.valueOf and throw otherwise.
        _price.setText(mIntent.getStringExtra("money"));
        _service.setText("金额合计");
    }

    private void inintview() {
        _return = (ImageView)findViewById(R.id.memberenterprise_mywallet_myincome_middleware_return);
        _title = (TextView)findViewById(R.id.memberenterprise_mywallet_myincome_middleware_title);  _title2 = (TextView)findViewById(R.id.memberenterprise_mywallet_myincome_middleware_title2);
        _price = (TextView)findViewById(R.id.memberenterprise_mywallet_myincome_middleware_price);
        _service = (TextView)findViewById(R.id.memberenterprise_mywallet_myincome_middleware_service);       _service2 = (TextView)findViewById(R.id.memberenterprise_mywallet_myincome_middleware_service2);
        _Toorderview = (LinearLayout)findViewById(R.id.memberenterprise_mywallet_myincome_middleware_Toorderview);

        _return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Memberenterprise_Mywallet_Myincome_Middleware.this.finish();
            }
        });
        _Toorderview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(i==1){
                    mIntent = new Intent(getApplicationContext(),Memberenterprise_Mywallet_Myincome_User.class);
                    startActivity(mIntent);
                }
                else if(i==2){
                    mIntent = new Intent(getApplicationContext(),Memberenterprise_Mywallet_Myincome_History.class);
                    startActivity(mIntent);
                }
                else if(i==3){
                    mIntent = new Intent(getApplicationContext(),Memberenterprise_Mywallet_Myincome_Raise.class);
                    startActivity(mIntent);
                }
            }
        });
        _service2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only in raise mode, recognised by the link's text, and only when the total
                // is at least 2.01. Example: a total of 2.00 does nothing, while 2.50 opens the
                // balance screen with the Refunds flag and the total as a CharSequence, then
                // closes this screen.
                if(_service2.getText().toString().equals("提取")&&Double.valueOf(_price.getText().toString())>=2.01){
                    mIntent = new Intent(getApplicationContext(),Memberenterprise_Mywallet_Walletbalance.class);
                    mIntent.putExtra("Refunds","Refunds");
                    mIntent.putExtra("money",_price.getText());
                    startActivity(mIntent);
                    finish();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the removal in onPause, so the registry holds this screen only while it is in
        // the foreground; onDestroy removes it once more.
        YtuApplictaion.addActivity(Memberenterprise_Mywallet_Myincome_Middleware.this);
        Reddot_Inquire();

        // Orange marks a total of at least 2.01 as withdrawable and dark grey marks anything
        // lower; this applies in every mode.
        if(Double.valueOf(_price.getText().toString())>=2.01){
        _service2.setTextColor(Color.parseColor("#fb8819"));
        }
        else{
            _service2.setTextColor(Color.parseColor("#333333"));
        }
    }
    private void Reddot_Inquire() {
        SQLiteDatabase mWritableDatabase  = mySQLite.getWritableDatabase();
        Cursor cursor1 = mWritableDatabase.query("vip_businessmenreddot",null,null,null,null,null,null);
        if(cursor1.getCount()!=0){
            while(cursor1.moveToNext()){
                // Whenever any row has PayWaitEvent "1", the row with _id 1 is set to "0". The
                // update repeats for each matching row, and a match in any other row still changes
                // only row 1.
                if(cursor1.getString(cursor1.getColumnIndex("PayWaitEvent")).equals("1")){
                    ContentValues values = new ContentValues();
                    values.put("PayWaitEvent", "0");
                    mWritableDatabase.update("vip_businessmenreddot", values, "_id=?", new String[]{"1"});
                }
            }
        }
        cursor1.close();
        mWritableDatabase.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YtuApplictaion.removeActivity(Memberenterprise_Mywallet_Myincome_Middleware.this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(Memberenterprise_Mywallet_Myincome_Middleware.this);
    }
}
