/*
 * Lets a seller view and change which service categories they offer. On creation the screen wires
 * six toggle buttons, attaches a presenter and requests SellerInfo for the seller id held by the
 * application. showData then turns on each returned service code and, for code 2, shows the car
 * and SUV wash prices. Each toggle's int flag is 1 for off and 2 for on, and buttonselect and
 * buttoncancel change a flag together with its icon and text colour. Confirming turns the flags
 * that are on into a services list and sends SellerUpdate, and a successful reply closes the
 * screen.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import MVPactivity.Offer_PayBaseActivity;

import MVPpresenter.Offer_PayPresenter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.Car_Pricing;
import com.quavovan.utu.system.YtuApplictaion;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @des 查看并修改经营范围
*/

public class Enterprise_accountmanagement_businessActivity extends Offer_PayBaseActivity implements View.OnClickListener {

    private ImageView _return;
    private Button confirmmodify;   //确认修改
    private Button qcby,xc,bjpq,ltfw,ycgh,tmfw;
    private Drawable button_off,button_on,button_on2,button_on3,button_on4,button_on5,button_on6;

    /**
     * Toggle flags, one per service button: 1 means not offered and 2 means offered. onClick reads
     * them to choose between select and cancel, and the confirm branch reads them to build the
     * services list.
     */
    private int intqcby,intxc,intbjpq,intltfw,intycgh,inttmfw;
    private CheckBox selectall;
    private Offer_PayPresenter mPresenter;
    /**
     * Request text and parsed JSON for the SellerInfo query, kept as fields and filled in
     * isSellerInfo.
     */
    private String apis = null;
    private JSONObject data = null;

    //经营范围为2（洗车）时的轿车、suv洗车价格
    private float car = 0, suv = 0;

    /**
     * Set to 0 when the code 12 button is turned off.
     */
    private float gh = 0;

    /**
     * Sets every flag to off before the server reply arrives, binds the views and creates the
     * presenter. It must run before isSellerInfo, which calls mPresenter.getData.
     */
    private void inint() {
        intqcby = 1;
        intxc = 1;
        intbjpq = 1;
        intltfw = 1;
        intycgh = 1;
        inttmfw = 1;
        _return = (ImageView) findViewById(R.id.enterprise_accountmanagement_business_return);
        confirmmodify = (Button) findViewById(R.id.enterprise_accountmanagement_business_confirmmodify);
        qcby = (Button) findViewById(R.id.enterprise_accountmanagement_business_qcby);
        xc = (Button) findViewById(R.id.enterprise_accountmanagement_business_xc);
        bjpq = (Button) findViewById(R.id.enterprise_accountmanagement_business_bjpq);
        ltfw = (Button) findViewById(R.id.enterprise_accountmanagement_business_ltfw);
        ycgh = (Button) findViewById(R.id.enterprise_accountmanagement_business_ycgh);
        tmfw = (Button) findViewById(R.id.enterprise_accountmanagement_business_tmfw);
        _return.setOnClickListener(this);
        qcby.setOnClickListener(this);
        xc.setOnClickListener(this);
        bjpq.setOnClickListener(this);
        ltfw.setOnClickListener(this);
        ycgh.setOnClickListener(this);
        tmfw.setOnClickListener(this);
        confirmmodify.setOnClickListener(this);

        // Attached here and detached in onDestroy, so results reach showData only while the
        // activity is alive.
        mPresenter = new Offer_PayPresenter();
        mPresenter.attachView(this);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_accountmanagement_business);
        YtuApplictaion.addActivity(this);

        inint();

        // A malformed request string only logs the JSONException, leaving every button off.
        try {
            isSellerInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void isSellerInfo() throws JSONException {
        // The seller id is concatenated into single-quoted JSON text, which the lenient org.json
        // parser accepts.
        apis = "{'SellerInfo':{'seller_id':'"+ YtuApplictaion.getInstance().seller_id +"'}}";

        data = new JSONObject(apis);

        // The map tags the request; showData and showParameterErr receive a map back and use
        // typejudg to tell which request answered.
        Map<String, String> map = new HashMap<>();
        map.put("SellerInfo", "SellerInfo");

        mPresenter.getData(this, data, "SellerInfo", false, map);
    }

    /**
     * True only when the map holds str as both key and value, for example
     * {"SellerInfo":"SellerInfo"}; a missing key or any other value gives false.
     */
    private boolean typejudg(Map<String, String> map, String str) {
        return map.get(str) != null && map.get(str).equals(str);
    }

    @Override
    public void showData(String result, Map<String, String> map) {
        if (result != null && map != null) {
            if (typejudg(map, "SellerInfo")) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject sellerinfo = json.getJSONObject("SellerInfo");
                    // services is expected to be an array of plain integer codes, because each
                    // element is cast straight to Integer below.
                    JSONArray arr = sellerinfo.getJSONArray("services");

                    //判断是否被选择
                    for (int i=0;i<arr.length();i++){
                        if (((Integer)arr.get(i)).intValue() == 1){
                            // Codes 1, 2, 3, 4, 5 and 12 map to the qcby, xc, bjpq, ltfw, tmfw and
                            // ycgh buttons; any other code is ignored.
                            buttonselect(1);

                        } else if (((Integer)arr.get(i)).intValue() == 2){
                            buttonselect(2);
                            // The wash prices arrive as strings and are parsed as floats, so a
                            // non-numeric value throws NumberFormatException, which the
                            // JSONException catch does not handle.
                            car = Float.valueOf(sellerinfo.getString("base_price_xc"));
                            suv = Float.valueOf(sellerinfo.getString("full_price_xc"));
                            // Float concatenation prints decimals, e.g. car 25 and suv 35 give
                            // "轿车洗车25.0元\nsuv洗车35.0元". When both prices are 0, none of the
                            // branches match and the button keeps its layout text.
                            if (suv != 0 && car != 0){
                                xc.setText("轿车洗车"+car+"元\n"+"suv洗车"+suv+"元");
                            } else if (suv == 0 && car != 0) {
                                xc.setText("轿车洗车"+car+"元");
                            } else if (suv != 0 && car == 0) {
                                suv = 0;
                                xc.setText("轿车洗车"+car+"元");
                            }
                        } else if (((Integer)arr.get(i)).intValue() == 3){
                            buttonselect(3);

                        } else if (((Integer)arr.get(i)).intValue() == 4){
                            buttonselect(4);

                        } else if (((Integer)arr.get(i)).intValue() == 5){
                            buttonselect(5);

                        } else if (((Integer)arr.get(i)).intValue() == 12){
                            buttonselect(12);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Checked separately from SellerInfo, so one reply handles whichever tag came back.
            if (typejudg(map, "SellerUpdate")) {
                showToast("修改成功");
                finish();
            }

        } else {
            showToast("返回数据为空");
        }
    }

    @Override
    public void showParameterErr(String err, Map<String, String> map) {

        // Only SellerUpdate failures are reported; a failed SellerInfo load leaves the buttons
        // silently off.
        if (typejudg(map, "SellerUpdate")) {
            showToast("修改失败");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.enterprise_accountmanagement_business_return:
                finish();

                break;
            // Builds the comma-separated codes in the fixed order 1, 2, 3, 4, 12, 5, adding a
            // comma only when sb already holds something. For example, with qcby, xc and tmfw on,
            // the result is "1,2,5".
            case R.id.enterprise_accountmanagement_business_confirmmodify:
                StringBuffer sb = new StringBuffer();
                if (intqcby == 2){
                    sb.append("1");
                }
                if (intxc == 2){
                    if (sb.length() == 0){
                        sb.append("2");
                    } else {
                        sb.append(",2");
                    }
                }
                if (intbjpq == 2){
                    if (sb.length() == 0){
                        sb.append("3");
                    } else {
                        sb.append(",3");
                    }
                }
                if (intltfw == 2){
                    if (sb.length() == 0){
                        sb.append("4");
                    } else {
                        sb.append(",4");
                    }
                }
                if (intycgh == 2){
                    if (sb.length() == 0){
                        sb.append("12");
                    } else {
                        sb.append(",12");
                    }
                }
                if (inttmfw == 2){
                    if (sb.length() == 0){
                        sb.append("5");
                    } else {
                        sb.append(",5");
                    }
                }
                // If no service is on, the request is not sent.
                if (sb.toString().equals("")){
                    Toast.makeText(this, "请选择经营范围！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The codes go in unquoted, so services becomes a numeric JSON array. The prices
                // are sent as quoted float strings, e.g.
                // {'SellerUpdate':{'services':[1,2,5],'base_price_xc':'25.0','full_price_xc':'0.0'}}.
                String ser = "'services':["+ sb.toString() +"]";
                String str = "{'SellerUpdate':{"+ser+",'base_price_xc':'"+car+"','full_price_xc':'"+suv+"'}}";

                JSONObject data = null;
                try {
                    data = new JSONObject(str);

                    Map<String, String> map = new HashMap<>();
                    map.put("SellerUpdate", "SellerUpdate");

                    mPresenter.getData(this, data, "SellerUpdate", false, map);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
            case R.id.enterprise_accountmanagement_business_qcby:
                Resources qcbyr = getResources();
                if (intqcby == 1){
                    buttonselect(1);
                } else {
                    buttoncancel(1);
                }

                break;
            case R.id.enterprise_accountmanagement_business_xc:
                Resources xcr= getResources();
                // Turning wash on does not select it here. It opens Car_Pricing with types 0, and
                // the button becomes selected only when onActivityResult receives result code 19.
                if (intxc == 1){
                    Intent intent = new Intent(this, Car_Pricing.class).putExtra("types", 0);
                    startActivityForResult(intent, 1);

                } else {
                    // Turning wash off also clears both prices, so a later update sends '0.0' for
                    // each.
                    buttoncancel(2);
                    suv = 0;
                    car = 0;

                }

                break;
            case R.id.enterprise_accountmanagement_business_bjpq:
                Resources bjpqr= getResources();
                if (intbjpq == 1){
                    buttonselect(3);
                } else {
                    buttoncancel(3);
                }

                break;
            case R.id.enterprise_accountmanagement_business_ltfw:
                Resources ltfwr = getResources();
                if (intltfw == 1){
                    buttonselect(4);
                } else {
                    buttoncancel(4);
                }

                break;
            case R.id.enterprise_accountmanagement_business_ycgh:
                Resources ycghr = getResources();
                if (intycgh == 1){
                    buttonselect(12);
                } else {
                    gh = 0;
                    buttoncancel(12);
                }

                break;
            case R.id.enterprise_accountmanagement_business_tmfw:
                Resources tmfwr = getResources();
                if (inttmfw == 1){
                    buttonselect(5);
                } else {
                    buttoncancel(5);
                }

                break;

        }
    }

    /**
     * Applies the highlighted icon, colour #FBA552 and flag value 2 to the button for a service
     * code; a code outside 1–5 and 12 changes nothing. Bounds are set from the drawable's minimum
     * size because setCompoundDrawables draws nothing without bounds.
     */
    private void buttonselect(int tag){
        Resources qcbyh = getResources();
        Resources xch = getResources();
        Resources bjpqh = getResources();
        Resources ltfwh = getResources();
        Resources ycghh = getResources();
        Resources tmfwh = getResources();

        switch (tag){
            case 1:
                button_off = qcbyh.getDrawable(R.mipmap.qcbyh);
                button_off.setBounds(0, 0, button_off.getMinimumWidth(), button_off.getMinimumHeight());
                qcby.setCompoundDrawables(null, button_off, null, null);
                qcby.setTextColor(Color.parseColor("#FBA552"));
                intqcby = 2;
                break;
            case 2:
                intxc = 2;
                button_off = xch.getDrawable(R.mipmap.xch);
                button_off.setBounds(0, 0, button_off.getMinimumWidth(), button_off.getMinimumHeight());
                xc.setCompoundDrawables(null, button_off, null, null);
                xc.setTextColor(Color.parseColor("#FBA552"));
                break;
            case 3:
                button_off = bjpqh.getDrawable(R.mipmap.bjpqh);
                button_off.setBounds(0, 0, button_off.getMinimumWidth(), button_off.getMinimumHeight());
                bjpq.setCompoundDrawables(null, button_off, null, null);
                bjpq.setTextColor(Color.parseColor("#FBA552"));
                intbjpq = 2;
                break;
            case 4:
                button_off = ltfwh.getDrawable(R.mipmap.ltfwh);
                button_off.setBounds(0, 0, button_off.getMinimumWidth(), button_off.getMinimumHeight());
                ltfw.setCompoundDrawables(null, button_off, null, null);
                ltfw.setTextColor(Color.parseColor("#FBA552"));
                intltfw = 2;
                break;
            case 5:
                button_off = tmfwh.getDrawable(R.mipmap.tmfwh);
                button_off.setBounds(0, 0, button_off.getMinimumWidth(), button_off.getMinimumHeight());
                tmfw.setCompoundDrawables(null, button_off, null, null);
                tmfw.setTextColor(Color.parseColor("#FBA552"));
                inttmfw = 2;
                break;
            case 12:
                button_off = ycghh.getDrawable(R.mipmap.ycghh);
                button_off.setBounds(0, 0, button_off.getMinimumWidth(), button_off.getMinimumHeight());
                ycgh.setCompoundDrawables(null, button_off, null, null);
                ycgh.setTextColor(Color.parseColor("#FBA552"));
                intycgh = 2;
                break;
        }
    }

    /**
     * Reverses buttonselect: it sets the grey icon, colour #999999 and flag value 1. For code 2 it
     * also resets the text to "洗车", removing the price lines.
     */
    private void buttoncancel(int tag){
        Resources qcbyhui = getResources();
        Resources xchui = getResources();
        Resources bjpqhui = getResources();
        Resources ltfwhui = getResources();
        Resources ycghhui = getResources();
        Resources tmfwhui = getResources();

        switch (tag){
            case 1:
                button_on = qcbyhui.getDrawable(R.mipmap.qcbyhui);
                button_on.setBounds(0, 0, button_on.getMinimumWidth(), button_on.getMinimumHeight());
                qcby.setCompoundDrawables(null, button_on, null, null);
                qcby.setTextColor(Color.parseColor("#999999"));
                intqcby = 1;
                break;
            case 2:
                button_on2 = xchui.getDrawable(R.mipmap.xchui);
                button_on2.setBounds(0, 0, button_on2.getMinimumWidth(), button_on2.getMinimumHeight());
                xc.setCompoundDrawables(null, button_on2, null, null);
                xc.setTextColor(Color.parseColor("#999999"));
                xc.setText("洗车");
                intxc = 1;
                break;
            case 3:
                button_on3 = bjpqhui.getDrawable(R.mipmap.bjpqhui);
                button_on3.setBounds(0, 0, button_on3.getMinimumWidth(), button_on3.getMinimumHeight());
                bjpq.setCompoundDrawables(null, button_on3, null, null);
                bjpq.setTextColor(Color.parseColor("#999999"));
                intbjpq = 1;
                break;
            case 4:
                button_on4 = ltfwhui.getDrawable(R.mipmap.ltfwhui);
                button_on4.setBounds(0, 0, button_on4.getMinimumWidth(), button_on4.getMinimumHeight());
                ltfw.setCompoundDrawables(null, button_on4, null, null);
                ltfw.setTextColor(Color.parseColor("#999999"));
                intltfw = 1;
                break;
            case 5:
                button_on6 = tmfwhui.getDrawable(R.mipmap.tmfwhui);
                button_on6.setBounds(0, 0, button_on6.getMinimumWidth(), button_on6.getMinimumHeight());
                tmfw.setCompoundDrawables(null, button_on6, null, null);
                tmfw.setTextColor(Color.parseColor("#999999"));
                inttmfw = 1;
                break;
            case 12:
                button_on5 = ycghhui.getDrawable(R.mipmap.zhwxhui);
                button_on5.setBounds(0, 0, button_on5.getMinimumWidth(), button_on5.getMinimumHeight());
                ycgh.setCompoundDrawables(null, button_on5, null, null);
                ycgh.setTextColor(Color.parseColor("#999999"));
                intycgh = 1;
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 19 is handled; any other result, such as backing out of Car_Pricing,
        // leaves the wash state unchanged. The returned intent must then carry string extras car
        // and suv.
        if (resultCode == 19){
            Resources xch= getResources();
            car = Float.valueOf(data.getStringExtra("car"));
            buttonselect(2);
            // An empty suv extra means no SUV price, so suv becomes 0 and only the car price is
            // shown. The text is blank when car is also 0.
            if (!data.getStringExtra("suv").equals("")){
                suv = Float.valueOf(data.getStringExtra("suv"));
                xc.setText("轿车洗车"+car+"元\n"+"suv洗车"+suv+"元");
            } else {
                suv = 0;
                xc.setText(car == 0 ? "" : ("轿车洗车"+car+"元"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity and attachView in onCreate and inint.
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
        mPresenter.detachView();
    }
}
