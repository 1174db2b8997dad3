/*
 * Shows one income record passed in as a JSON string, filling seven text views from the record and
 * its nested "Customer" object. The activity joins the application's activity list on create and
 * leaves it on destroy. inintview must run before the JSON is read, because the fill step writes
 * straight into the views it finds.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;

import org.json.JSONException;
import org.json.JSONObject;

public class Memberenterprise_Mywallet_Myincome_Middleware_detailed extends Activity {
    private TextView _car, _service, _service2, _price, _id, _years,_refund;
    private String data = null;
    private org.json.JSONObject jsondata = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceStates) {
        super.onCreate(savedInstanceStates);
        setContentView(R.layout.memberenterprise_mywallet_myincome_today_listview);
        //activity退出集合
        YtuApplictaion.addActivity(this);
        inintview();

        // The record arrives as a string under the extra key "JSONObject", so the launching intent
        // must carry extras.
        data = getIntent().getExtras().getString("JSONObject");
        try {
            jsondata = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing key stops the fill at that point: views set before it keep their text and the
        // rest stay as the layout left them.
        try {
            JSONObject CustomerInfo = jsondata.getJSONObject("Customer");
            _car.setText(CustomerInfo.getString("car_name"));
            // Only "keep" selects the first label, and any other value shows the wash label.
            _service.setText(jsondata.getString("do_what").equals("keep") ? "全项目类" : "洗车");
            // pay_done of 1 shows the first label and any other integer shows the second.
            _service2.setText(jsondata.getInt("pay_done") == 1 ? "已充值" : "未充值");
            _price.setText(jsondata.getString("money"));
            _id.setText(CustomerInfo.getString("id_code"));
            _years.setText(jsondata.getString("datetime"));
            // For example, do_what "keep" with buy_rate "8" gives "享全项目类8折".
            _refund.setText( jsondata.getString("do_what").equals("keep") ?
                    "享全项目类"+ jsondata.getString("buy_rate")+"折" : "享洗车"+ jsondata.getString("buy_rate")+"折");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void inintview() {
        //车主信息
        _car = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_car);
        //服务类型1
        _service = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_service);
        //服务类型2
        _service2 = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_service2);
        //服务价格
        _price = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_price);
        //卡编号
        _id = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_id);
        //购买时间
        _years = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_years);
        //返现
        _refund = (TextView) findViewById(R.id.memberenterprise_mywallet_myincome_today_listview_refund);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //activity退出集合
        YtuApplictaion.removeActivity(this);
    }
}
