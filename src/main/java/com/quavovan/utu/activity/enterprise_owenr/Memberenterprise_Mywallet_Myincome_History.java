/*
 * Shows the seller's withdrawal history as a list. onCreate posts a SellerMoneyOfDrawnList request
 * for the application's seller_id. Its callback sets the count label, switches between the
 * no-result text and the list, then walks each returned row. Rows with a non-zero payment_id
 * trigger a second OrderInfo request, whose callback supplies status and service_id; other rows go
 * on directly with a fixed withdrawn status. isCustomerInfo turns qualifying rows into MyBaen
 * entries in the shared list, and is_Sorting reorders that list and binds a fresh adapter.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Memberenterprise_Mywallet_Myincome_Today_adapter;
import com.quavovan.utu.bean.MyBaen;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描   述：会员企业主，钱包，历史收益
 */
public class Memberenterprise_Mywallet_Myincome_History extends Activity{
    private ImageView _return ; // 返回按钮
    private TextView _Quantity ;// 共Quantity笔
    private ListView _listview ; // 订单总容器
    private TextView _notxt ; // 无结果显示
    
    private String apis = null; // 连接接口语句
    /**
     * Filled by isCustomerInfo from possibly several async callbacks; entries are only appended,
     * never cleared.
     */
    private ArrayList<MyBaen> list ; // 下属订单
    private JSONObject data =null;
    /**
     * Both are overwritten for every row in isPaymentorPaycash and read as text, so a missing or
     * non-numeric id becomes "0".
     */
    private String List_Payment = null;  // 下属订单ID 支付订单ID
    private String List_Paycash = null;  // 下属订单ID 提现订单ID
    private String status = null ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberenterprise_mywallet_myincome_history);

        YtuApplictaion.addActivity(Memberenterprise_Mywallet_Myincome_History.this);
        inintview();
        // Must run after inintview, because the response callback writes to the views and to the
        // list created there.
        isSellerMoneyOfDrawnList();
    }
    /**
     * 初始化控件
     */
    private void inintview() {
        _return = (ImageView)findViewById(R.id.memberenterprise_mywallet_myincome_history_return);
        _Quantity = (TextView)findViewById(R.id.memberenterprise_mywallet_myincome_history_Quantity);
        _listview = (ListView)findViewById(R.id.memberenterprise_mywallet_myincome_history_listview);
        _notxt = (TextView)findViewById(R.id.memberenterprise_mywallet_myincome_history_notxt);
    
        _return.setOnClickListener(new setOnClickListener());
        list = new ArrayList<>();
    }
    /**
     * 单击事件控制
     */
    private class setOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.memberenterprise_mywallet_myincome_history_return:
                    finish();
                    break;
            }
        }
    }
    /*** 获取提现记录* */
    private void isSellerMoneyOfDrawnList(){
        apis="{'SellerMoneyOfDrawnList':{'seller_id':'" + YtuApplictaion.getInstance().seller_id + "'}}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"链接失败请检查你的网络！", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void requestSuccess(String result) {
                // Returns early when Ac_destroyedUtils reports this activity as destroyed, so a
                // late response never touches a closed screen's views.
                if(Ac_destroyedUtils.Destroyed(Memberenterprise_Mywallet_Myincome_History.this)) return;

                Return_judgment mReturn_judgment = new Return_judgment(getApplicationContext());
                // Proceeds only when Return_judgment accepts the response for this request name;
                // otherwise the parse-error toast below is shown.
                if(mReturn_judgment.judgment(result,"SellerMoneyOfDrawnList")){
                    JSONArray jsonarray ;
                    try {
                        jsonarray = new JSONObject(result).getJSONObject("SellerMoneyOfDrawnList").getJSONArray("LIST");
                        _Quantity.setText("历史收益 ."+jsonarray.length()+"单");

                        // With no rows, the no-result text is shown, the list is hidden and no
                        // adapter is set.
                        if(jsonarray.length()==0){
                            _notxt.setVisibility(View.VISIBLE);
                            _listview.setVisibility(View.GONE);
                        }
                        else{
                            _notxt.setVisibility(View.GONE);
                            _listview.setVisibility(View.VISIBLE);
                            isPaymentorPaycash (jsonarray);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(),"解析错误请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /*** 解析下属订单的支付ID 和提现ID* */
    private void isPaymentorPaycash(JSONArray sizeJsonarray) throws JSONException {
        for(int i =0 ;i<sizeJsonarray.length();i++){
            JSONObject mjsonList=(JSONObject)sizeJsonarray.get(i);
            // Example: payment_id 15 gives "15" and the row goes through isOrderInfo; a missing
            // payment_id gives optInt 0, then "0", and the row is added directly as withdrawn with
            // service code 0.
            List_Payment = String.valueOf(mjsonList.optInt("payment_id"));
            List_Paycash = String.valueOf(mjsonList.optInt("paycash_id"));
            if(!List_Payment.equals("0")){
                isOrderInfo (mjsonList,i,sizeJsonarray.length());
            }
            else{
                isCustomerInfo (("已提现"),0,mjsonList,(sizeJsonarray.length()),i);
            }
        }
    }
    /*** 解析参数 服务ID和 当前状态 其他参数用子过程处理* */
    private void isOrderInfo(final JSONObject mjsonList1, final int i, final int Quantity) throws JSONException {
        // Each call posts its own async request, so responses for different rows can finish in any
        // order; the list order follows arrival until is_Sorting runs.
        apis="{'OrderInfo':{'order_id':'" + mjsonList1.getInt("order_id") + "'}}";
        data = new JSONObject(apis);
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"链接失败请检查你的网络！", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void requestSuccess(String result) {
                // isDestroyed exists only from API 17; on older versions neither check runs and
                // the response is always processed.
                if(Build.VERSION.SDK_INT>=17){
                if(Memberenterprise_Mywallet_Myincome_History.this.isDestroyed() || Memberenterprise_Mywallet_Myincome_History.this.isFinishing()){
                    return;
                }}
                Return_judgment mReturn_judgment = new Return_judgment(getApplicationContext());
                if(mReturn_judgment.judgment(result,"OrderInfo")){
                    try {
                        JSONObject  mjsonList = new JSONObject(result).getJSONObject("OrderInfo");
                        // getString and getInt throw if OrderInfo lacks status or service_id; the
                        // exception is caught here and that row is never added.
                        isCustomerInfo(mjsonList.getString("status"),mjsonList.getInt("service_id"),mjsonList1,Quantity,i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /*解析参数集合*/
    private void isCustomerInfo(String status,int servicecod,JSONObject jsonList2,int Quantity,int i) throws JSONException {
        // Only rows whose customer_id is 0 or absent become list entries; all others are skipped.
        // pay_info holds a JSON object encoded as a string, which is parsed here to read
        // bank_user.
        if (jsonList2.optInt("customer_id") == 0) {
            JSONObject mToJSONObjects = new JSONObject(jsonList2.getString("pay_info"));
            list.add(new MyBaen(YtuApplictaion.getInstance().seller_name, mToJSONObjects.getString("bank_user"), jsonList2.getString("money"), status, YtuApplictaion.getInstance().seller_id_code, jsonList2.getString("datetime"), "已转入对应账户", "-"));

            // Quantity is the full array length and i is an index below it, so this condition
            // holds for every added row, and the list is re-sorted and rebound after each
            // addition.
            if (Quantity >= (i-1)) {
                is_Sorting ();
            }
        }
    }
    /*数据排序*/
    private void is_Sorting(){
        HashMap<String, Object> mHashMap = new HashMap<>();

        for (int i = 0; i < list.size(); i++) {
            // For each position i, every later entry is compared and swapped forward whenever
            // DataUtils.compare_date returns -1 for the pair, so the final order follows that
            // method's meaning of -1.
            for (int j = i; j < list.size(); j++) {
                //取出postion的时间做比较；
                if (DataUtils.compare_date(list.get(i).getYears(),list.get(j).getYears())==-1){
                    MyBaen mTemps = list.get(i);
                    list.set(i,list.get(j));
                    list.set(j,mTemps);
                }
                // True only on the last outer pass, where i equals size-1 and j only takes the
                // value i, so the adapter is built once per sort; an empty list never reaches this
                // point.
                if(i>=list.size()-1) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Memberenterprise_Mywallet_Myincome_Today_adapter mMemberenterprise_Mywallet_Myincome_AuftragCAdapter = new Memberenterprise_Mywallet_Myincome_Today_adapter(list,Memberenterprise_Mywallet_Myincome_History.this);
                    _listview.setAdapter(mMemberenterprise_Mywallet_Myincome_AuftragCAdapter);
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(Memberenterprise_Mywallet_Myincome_History.this);
    }
}
