/*
 * Shows the quote screen for one maintenance order, where the shop side enters its price, work
 * duration, warranty, oil and filter choices, and submits a quote; the same screen also shows an
 * existing quote read-only. onCreate reads the order_id, hide and cstatus extras. It then starts a
 * chain of requests: OfferListByOrder fills the order header and any matching offer, then
 * OrderByInfo sets the maintenance type and calls isparts and isLubeList, and AutocarInfo fills
 * the car name. Picker choices come back through onTypesComplete. Submitting runs validation, a
 * confirm dialog, then OfferCreate followed by OfferByCreate, and finally opens
 * Enterprise_workorderActivity. The fields apis and data are scratch space that every request
 * overwrites, _Maintenancetype_String must be loaded before a quote can be sent, and boobreak
 * controls the countdown thread.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.Slide_selectionActivity;
import com.quavovan.utu.activity.fragment.Oil_TypesDialogFragment;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.APPUtils;
import com.quavovan.utu.util.ButtonUtils;
import com.quavovan.utu.util.Control_display;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.RegionNumberEditText;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构端报价界面
 */
public class Enterprise_releaseorderActivity extends FragmentActivity implements Oil_TypesDialogFragment.Oil_Types {
    /**
     * Price input; its text is sent unchanged as the quoted "price" string in OfferCreate.
     */
    private RegionNumberEditText Quotedamount;
    private EditText RequiredDuration, _note;
    private EditText _Hedgingtime;
    private ImageView _return;
    private TextView car, address, datacount, datayears;
    private TextView _invoice;//发票
    private TextView _Maintenancetype;//维修保养类型
    /**
     * Raw "parts" value from the OrderByInfo response, stored without the display relabelling. It
     * stays null until that request succeeds, and the submit handler refuses to continue while it
     * is null. It also picks which filter keys go into OfferByCreate.
     */
    private String _Maintenancetype_String;//维修保养类型String
    private TextView _otherrequirements; //赋值
    private EditText _otherrequirementsEdt;
    private LinearLayout _Ordersicoview, _hide;
    /**
     * hide is the screen mode taken from the intent extra. null means a fresh quote can be
     * entered; "hide" and "---" mean read-only viewing; "--" only hides two sections. Every picker
     * touch listener checks it for null. cstatus is read only when hide is non-null, to label the
     * consumption status.
     */
    private String hide, cstatus = null;
    private TextView _Ordersico;
    /**
     * Holds the views of the most recent confirm dialog, so enableOfferButtons can re-enable that
     * dialog's confirm button after a failed submission.
     */
    private ViewHolder holder = null;
    private TextView _HedgingtimeSwitch;//保质天数显示
    private TextView _RequiredDurationSwitch;//期望工时
    /**
     * Loop flag for the countdown thread. The lifecycle methods clear it to stop the loop after
     * its current one-second sleep, and onResume sets it again.
     */
    boolean boobreak = true;
    /**
     * Kept so onResume can check isAlive and avoid starting a second countdown thread while one is
     * still running.
     */
    private Thread countdownThread;
    /**
     * End time of the quoting window, saved by timecomparative so that onResume can restart the
     * countdown and the handler can compute the remaining time.
     */
    private String end_time = null;
    /**
     * Request body text. Every request method writes it just before building data, so its value
     * only matters between those two steps.
     */
    private String apis = null;
    /**
     * Parsed request object passed to OkhttpUtils. Like apis, it is overwritten by each request,
     * so nothing reads it after posting.
     */
    private JSONObject data = null;
    private String hash = "";
    private Button confirmOrders;//报价按钮
    private TextView _Oilbrand, _Oilrequirements;
    /**
     * Order id from the intent extra "order_id". Both ispostOrderbyseller and isOfferCreate stop
     * with a "数据获取失败" toast when it is null.
     */
    private String Order_id;
    private EditText _Oilspecificationsliter;//机油用量 Specification
    private EditText _Oilspecifications;//机油规格
    private EditText _OilMachinefilter, _OilAirfiltration, _Oilairfilter;
    private LinearLayout _Oilairfilterview, _OilAirfiltrationview;
    public final int REQUESTCODE = 6;//工时类类型的requestCode的值为6
    public final int REQUESTCODE_2 = 7;//其它（质保）类型的值为7
    /**
     * Response checker built in onCreate. The request callbacks call judgment(result, key) before
     * parsing the named block.
     */
    private Return_judgment r;
    //声明界面控件递增数字
    private int Dosage_L = 0, intspecifications = 0, intMachinefilter = 0, intAirfiltration = 0, intairfilter = 0;
    /**
     * mlube_brand_id and mlube_data_id come from the oil picker and are sent in OfferByCreate;
     * they stay 0 when no oil entry was picked. mlocal_lube_brand_id is the order's requested
     * brand from OrderByInfo and is used as the oil picker filter.
     */
    private int mlube_brand_id=0, mlube_data_id=0,mlocal_lube_brand_id=0;
    //声明对话框接口
    private Oil_TypesDialogFragment dialogFragment;
    /**
     * Binds every view, routes the return button, the two switch labels, the confirm button and
     * the four picker icons to the shared OnClickListener, and attaches touch listeners that open
     * the matching picker dialog.
     */
    private void inint() {
        _return = (ImageView) findViewById(R.id.enterprise_releaseorder_selectsop_return);
        car = (TextView) findViewById(R.id.enterprise_releaseorder_selectsop_car);
        address = (TextView) findViewById(R.id.enterprise_releaseorder_selectsop_address);
        datacount = (TextView) findViewById(R.id.enterprise_releaseorder_selectsop_datacount);
        datayears = (TextView) findViewById(R.id.enterprise_releaseorder_selectsop_datayears);
        _invoice = (TextView) findViewById(R.id.enterprise_releaseorder_selectsop_invoice);
        _Maintenancetype = (TextView) findViewById(R.id.enterprise_releaseorder_selectsop_Maintenancetype);
        _Oilbrand = (TextView) findViewById(R.id.enterprise_releaseorder_selectsop_Oilbrand);
        _Oilrequirements = (TextView) findViewById(R.id.enterprise_releaseorder_selectsop_Oilrequirements);
        _otherrequirements = (TextView) findViewById(R.id.enterprise_releaseorder_selectsop_otherrequirements);
        _otherrequirementsEdt = (EditText) findViewById(R.id.enterprise_releaseorder_selectsop_otherrequirementsEdt);
        // Removing the key listener makes this field display-only; isOrderByInfo writes the
        // order's requirement into the TextView next to it.
        _otherrequirementsEdt.setKeyListener(null);  // 设置输入型控件不可编辑
        _Ordersicoview = (LinearLayout) findViewById(R.id.enterprise_releaseorder_selectsop_Ordersicoview);
        _Ordersico = (TextView) findViewById(R.id.enterprise_releaseorder_selectsop_Ordersico);
        _hide = (LinearLayout) findViewById(R.id.enterprise_releaseorder_selectsop_hide);
        _Oilspecificationsliter = (EditText) findViewById(R.id.enterprise_releaseorder_selectsop_Oilspecificationsliter);
        _Oilspecifications = (EditText) findViewById(R.id.enterprise_releaseorder_selectsop_Oilspecifications);
        _Oilspecificationsimg = (ImageView) findViewById(R.id.enterprise_releaseorder_selectsop_Oilspecificationsimg);
        _OilMachinefilter = (EditText) findViewById(R.id.enterprise_releaseorder_selectsop_OilMachinefilter);
        _OilMachinefilterimg = (ImageView) findViewById(R.id.enterprise_releaseorder_selectsop_OilMachinefilterimg);
        _OilAirfiltrationview = (LinearLayout) findViewById(R.id.enterprise_releaseorder_selectsop_OilAirfiltrationview);
        _OilAirfiltration = (EditText) findViewById(R.id.enterprise_releaseorder_selectsop_OilAirfiltration);
        _OilAirfiltrationimg = (ImageView) findViewById(R.id.enterprise_releaseorder_selectsop_OilAirfiltrationimg);
        _Oilairfilterview = (LinearLayout) findViewById(R.id.enterprise_releaseorder_selectsop_Oilairfilterview);
        _Oilairfilter = (EditText) findViewById(R.id.enterprise_releaseorder_selectsop_Oilairfilter);
        _Oilairfilterimg = (ImageView) findViewById(R.id.enterprise_releaseorder_selectsop_Oilairfilterimg);
        _RequiredDurationSwitch = (TextView) findViewById(R.id.enterprise_releaseorder_selectsop_RequiredDurationSwitch);
        RequiredDuration = (EditText) findViewById(R.id.enterprise_releaseorder_selectsop_RequiredDuration);
        Quotedamount = (RegionNumberEditText) findViewById(R.id.enterprise_releaseorder_selectsop_Quotedamount);
        _HedgingtimeSwitch = (TextView) findViewById(R.id.enterprise_releaseorder_selectsop_HedgingtimeSwitch);
        _Hedgingtime = (EditText) findViewById(R.id.enterprise_releaseorder_selectsop_Hedgingtime);
        _note = (EditText) findViewById(R.id.enterprise_releaseorder_selectsop_note);
        confirmOrders = (Button) findViewById(R.id.enterprise_releaseorder_selectsop_confirmOrders);
        _return.setOnClickListener(new OnClickListener());
        _RequiredDurationSwitch.setOnClickListener(new OnClickListener());
        _HedgingtimeSwitch.setOnClickListener(new OnClickListener());
        confirmOrders.setOnClickListener(new OnClickListener());
        _Oilspecificationsimg.setOnClickListener(new OnClickListener());
        _OilMachinefilterimg.setOnClickListener(new OnClickListener());
        _OilAirfiltrationimg.setOnClickListener(new OnClickListener());
        _Oilairfilterimg.setOnClickListener(new OnClickListener());
        //机油用量控件
        _Oilspecificationsliter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps at most one digit after the decimal point. For "4.55", posDot is 1 and two
                // characters follow it, so delete(3, 4) removes the last 5 and leaves "4.5".
                // Deleting inside afterTextChanged fires this watcher again, so a pasted "4.555"
                // is cut one character per pass until only "4.5" is left.
                String temp = editable.toString();
                int posDot = temp.indexOf(".");
                // When there is no dot (-1) or the text starts with a dot (0), nothing is changed,
                // so ".55" is left as typed.
                if (posDot <= 0)
                    return;
                if (temp.length() - posDot - 1 > 1) { //小数点后两个字符截断;
                    editable.delete(posDot + 1 + 1, posDot + 1 + 2);
                }
            }
        });
        //监听触摸键盘弹出方法
        _Oilspecifications.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens only on the first ACTION_UP, and only while the keyboard is not
                // shown and the screen is in entry mode. The counter goes up on every ACTION_UP,
                // so later taps just edit the text, and the icon next to the field is the way to
                // reopen the picker.
                if (event.getAction() == MotionEvent.ACTION_UP) {//如果键盘打开或空间则功能屏蔽
                    if (!APPUtils.isSHowKeyboard(getApplicationContext(), _Oilspecifications) && intspecifications == 0 && hide == null) {
                        dialogFragment_show(1,0);
                    }
                    intspecifications++;

                }
                // Returning false lets the EditText handle the touch as usual, so it still takes
                // focus and places the cursor.
                return false;
            }
        });
        // Same one-time picker as the oil field, with type 2 for the oil filter. The keyboard
        // check is made against _Oilspecifications.
        _OilMachinefilter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//如果键盘打开或空间则功能屏蔽
                    if (!APPUtils.isSHowKeyboard(getApplicationContext(), _Oilspecifications) && intMachinefilter == 0 && hide == null) {
                        dialogFragment_show(2,0);
                    }
                    intMachinefilter++;

                }
                return false;
            }
        });
        // One-time picker for type 3, the field holding the parts value "汽滤", which the toasts
        // call 空调滤.
        _OilAirfiltration.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//如果键盘打开或空间则功能屏蔽
                    if (!APPUtils.isSHowKeyboard(getApplicationContext(), _Oilspecifications) && intAirfiltration == 0 && hide == null) {
                        dialogFragment_show(3,0);
                    }
                    intAirfiltration++;

                }
                return false;
            }
        });
        // One-time picker for type 4, the field holding the parts value "空滤", which the toasts
        // call 空气滤.
        _Oilairfilter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//如果键盘打开或空间则功能屏蔽
                    if (!APPUtils.isSHowKeyboard(getApplicationContext(), _Oilspecifications) && intairfilter == 0 && hide == null) {
                        dialogFragment_show(4,0);
                    }
                    intairfilter++;

                }
                return false;
            }
        });
        // One-time picker for type 5, oil quantity. It fills the text with the chosen entry's
        // "price4l_id" value, and the decimal watcher above still applies to it.
        _Oilspecificationsliter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//如果键盘打开或空间则功能屏蔽
                    if (hide == null && !APPUtils.isSHowKeyboard(getApplicationContext(), _Oilspecifications) && Dosage_L == 0) {
                        dialogFragment_show(5,0);
                    }
                    Dosage_L++;

                }
                return false;
            }
        });
        // Unlike the fields above, the duration picker has no counter and no keyboard check, so
        // every ACTION_UP in entry mode opens it again (type 6).
        RequiredDuration.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && hide == null) {//如果键盘打开方法
                    dialogFragment_show(6,0);
                }
                return false;
            }
        });
        // Every ACTION_UP in entry mode opens the warranty picker (type 7).
        _Hedgingtime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && hide == null) {//如果键盘打开方法
                    dialogFragment_show(7,0);
                }
                return false;
            }
        });
    }

    // 设置页面初始化时显示
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_releaseorder);
        // Registered in the application's activity list here and removed again in onDestroy.
        YtuApplictaion.addActivity(this);
        inint();
        Intent intent = getIntent();
        Order_id = intent.getStringExtra("order_id");//得到订单order_id
        // The mode extras must be read before the branch below, which locks the screen, and before
        // any callback that checks hide.
        hide = intent.getStringExtra("hide");
        cstatus = intent.getStringExtra("cstatus");
        //报价隐藏 ——》 判断隐藏时是否为订单界面的已报价 当查看已报价详情时不可以点击任何控件
        if ((hide != null && hide.equals("hide")) || (hide != null && hide.equals("---"))) {
            _hide.setVisibility(View.GONE);
            _Ordersico.setVisibility(View.GONE);
            _note.setKeyListener(null);
            Quotedamount.setKeyListener(null);
            RequiredDuration.setKeyListener(null);
            _Hedgingtime.setKeyListener(null);
            _RequiredDurationSwitch.setVisibility(View.GONE);
            _HedgingtimeSwitch.setVisibility(View.GONE);
            _Oilspecificationsliter.setKeyListener(null);
            _Oilspecifications.setKeyListener(null);
            _OilMachinefilter.setKeyListener(null);
            _OilAirfiltration.setKeyListener(null);
            _Oilairfilter.setKeyListener(null);
            _Oilspecificationsimg.setVisibility(View.INVISIBLE);
            _OilMachinefilterimg.setVisibility(View.INVISIBLE);
            _OilAirfiltrationimg.setVisibility(View.INVISIBLE);
            _Oilairfilterimg.setVisibility(View.INVISIBLE);
        } else if (hide != null && hide.equals("--")) {
            _hide.setVisibility(View.GONE);
            _Ordersicoview.setVisibility(View.GONE);
        }
        // r has to exist before the first response arrives, because the OrderByInfo and offer
        // callbacks call r.judgment.
        r = new Return_judgment(this.getApplicationContext());
        ispostOrderbyseller();
        // Created after the first request has been posted. Only user actions and onPause/onStop
        // use it, and those come after onCreate returns.
        dialogFragment = new Oil_TypesDialogFragment();
    }

    /**
     * Receives a row chosen in the picker. types picks which field gets which map value, and a
     * types value that matches none of the branches changes nothing.
     */
    @Override
    public void onTypesComplete(Map<String, String> map, String types) {
         if(types.equals("机油")){
            _Oilspecifications.setText(map.get("full_title"));
            // For an oil row the map must hold numeric "lube_brand_id" and "lube_data_id" values,
            // because Integer.valueOf parses them. These ids are later sent in OfferByCreate.
            mlube_brand_id=Integer.valueOf(map.get("lube_brand_id")); //   LubeDatalist lube_brand_id
            mlube_data_id=Integer.valueOf(map.get("lube_data_id")); //   LubeDatalist lube_data_id
        }else if(types.equals("机滤")){
            _OilMachinefilter.setText(map.get("name"));
        }else if(types.equals("汽滤")){
            _OilAirfiltration.setText(map.get("name"));
        }else if(types.equals("空滤")){
            _Oilairfilter.setText(map.get("name"));
        }else if(types.equals("机油用量")){
            _Oilspecificationsliter.setText(map.get("price4l_id"));
        }else if(types.equals("工时")){
             RequiredDuration.setText(map.get("jobshours_size"));
        }else if(types.equals("质保")){
            _Hedgingtime.setText(map.get("warranty_size"));
        }
    };

    /**
     * Picker icons next to the oil and filter fields. They are bound in inint and hidden in the
     * read-only modes.
     */
    private ImageView _Oilspecificationsimg, _OilMachinefilterimg, _OilAirfiltrationimg, _Oilairfilterimg;

    //弹出相对应的list列表
    private void dialogFragment_show(int types,int power){
        // Each type first checks whether the shared dialog is already attached. If it is, the tap
        // dismisses it; otherwise it shows it under a type tag. In both cases newInstance is then
        // called on the same instance with the type name.
        if(types==1){
            if(dialogFragment.isAdded()){
                dialogFragment.dismiss();
            }else{
                dialogFragment.show(getFragmentManager(), "机油");
            }
            // With power 0 (field touch), an order that asks for a synthetic, semi-synthetic or
            // mineral oil passes the order's brand id and that oil class to the picker. With power
            // 1 (icon tap), or any other oil requirement text, it uses brand 0 and no class.
            if (_Oilrequirements.getText().equals("全合成机油") && power == 0) {
                dialogFragment.newInstance("机油",mlocal_lube_brand_id,"全合成");
            } else if (_Oilrequirements.getText().equals("半合成机油") && power == 0) {
                dialogFragment.newInstance("机油",mlocal_lube_brand_id,"半合成");
            } else if (_Oilrequirements.getText().equals("矿物质机油") && power == 0) {
                dialogFragment.newInstance("机油",mlocal_lube_brand_id,"矿物质");
            } else {
                dialogFragment.newInstance("机油",0,null);
            }
        }else if(types==2){
            if(dialogFragment.isAdded()){
                dialogFragment.dismiss();
            }else{
                dialogFragment.show(getFragmentManager(), "机滤");
            }
            dialogFragment.newInstance("机滤",0,null);
        }else if(types==3){
            if(dialogFragment.isAdded()){
                dialogFragment.dismiss();
            }else{
                dialogFragment.show(getFragmentManager(), "气滤");
            }
            dialogFragment.newInstance("汽滤",0,null);
        }else if(types==4){
            if(dialogFragment.isAdded()){
                dialogFragment.dismiss();
            }else{
                dialogFragment.show(getFragmentManager(), "空滤");
            }
            dialogFragment.newInstance("空滤",0,null);
        }else if(types==5){
            if(dialogFragment.isAdded()){
                dialogFragment.dismiss();
            }else{
                dialogFragment.show(getFragmentManager(), "机油用量");
            }
            dialogFragment.newInstance("机油用量",0,null);
        }else if(types==6){
            if(dialogFragment.isAdded()){
                dialogFragment.dismiss();
            }else{
                dialogFragment.show(getFragmentManager(), "工时");
            }
            dialogFragment.newInstance("工时",0,null);
        }else if(types==7){
            if(dialogFragment.isAdded()){
                dialogFragment.dismiss();
            }else{
                dialogFragment.show(getFragmentManager(), "质保");
            }
            dialogFragment.newInstance("质保",0,null);
        }

    }

    /**
     * A single listener for every clickable view in inint, dispatched on the view id.
     */
    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.enterprise_releaseorder_selectsop_return:
                    finish();
                    break;
                // Opens Slide_selectionActivity with the mode "时天" for duration units. The choice
                // comes back in onActivityResult under resultCode 9.
                case R.id.enterprise_releaseorder_selectsop_RequiredDurationSwitch:
                    Intent intentconfirmRequiredDuration = new Intent(getApplicationContext(), Slide_selectionActivity.class);
                    intentconfirmRequiredDuration.putExtra("Hourly_month", "时天");
                    intentconfirmRequiredDuration.putExtra("activity", "Enterprise_releaseorderActivity");
                    startActivityForResult(intentconfirmRequiredDuration, REQUESTCODE);
                    break;
                // Opens the same selector with mode "月天" for warranty units. The choice comes back
                // under resultCode 10.
                case R.id.enterprise_releaseorder_selectsop_HedgingtimeSwitch:
                    Intent intentconfirmHedgingtime = new Intent(getApplicationContext(), Slide_selectionActivity.class);
                    intentconfirmHedgingtime.putExtra("Hourly_month", "月天");
                    intentconfirmHedgingtime.putExtra("activity", "Enterprise_releaseorderActivity");
                    startActivityForResult(intentconfirmHedgingtime, REQUESTCODE_2);
                    break;
                case R.id.enterprise_releaseorder_selectsop_confirmOrders:
                    // Checks run in a fixed order and stop at the first empty field, each with its
                    // own toast: price, duration, warranty, oil quantity, oil spec, then oil
                    // filter.
                    if (Quotedamount.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "报价金额不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (RequiredDuration.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "工期不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (_Hedgingtime.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "保质期不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (_Oilspecificationsliter.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "机油用量不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                   if (_Oilspecifications.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "机油规格不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (_OilMachinefilter.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "机滤规格不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // null means OrderByInfo has not returned successfully yet, so the required
                    // filters are unknown. Stopping here also protects is_OfferByCreate, which
                    // calls equals on this value.
                    if (_Maintenancetype_String == null) {
                        Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The parts value decides which extra filter fields are required. For example,
                    // "换机油·机滤·汽滤·空滤" requires both _OilAirfiltration and _Oilairfilter, and the
                    // first empty one is reported.
                    if (_Maintenancetype_String.equals("换机油·机滤·汽滤")) {
                        if(_OilAirfiltration.getText().length()==0){
                            Toast.makeText(getApplicationContext(), "空调滤规格不能为空!", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            Remind_release();//弹出确认框
                        }
                    } else if (_Maintenancetype_String.equals("换机油·机滤·空滤")) {
                        if(_Oilairfilter.getText().length()==0){
                            Toast.makeText(getApplicationContext(), "空气滤规格不能为空!", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            Remind_release();//弹出确认框
                        }
                    } else if (_Maintenancetype_String.equals("换机油·机滤·汽滤·空滤")) {
                        if(_OilAirfiltration.getText().length()==0){
                            Toast.makeText(getApplicationContext(), "空调滤规格不能为空!", Toast.LENGTH_SHORT).show();
                            return;
                        }else if(_Oilairfilter.getText().length()==0){
                            Toast.makeText(getApplicationContext(), "空气滤规格不能为空!", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            Remind_release();//弹出确认框
                        }
                    }else{
                      // Any other parts value, such as "换机油·机滤", needs no extra filter field.
                      Remind_release();//弹出确认框
                  }

                    break;
                case R.id.enterprise_releaseorder_selectsop_Oilspecificationsimg:
                    // The oil icon passes power 1, so the picker opens without the order's brand
                    // filter. The other icons pass 0, which only matters for type 1.
                    dialogFragment_show(1,1);
                    break;
                case R.id.enterprise_releaseorder_selectsop_OilMachinefilterimg:
                    dialogFragment_show(2,0);
                    break;
                case R.id.enterprise_releaseorder_selectsop_OilAirfiltrationimg:
                    dialogFragment_show(3,0);
                    break;
                case R.id.enterprise_releaseorder_selectsop_Oilairfilterimg:
                    dialogFragment_show(4,0);
                    break;
            }
        }
    }

    /**
     * 显示 是否确认报价窗口
     */
    private void Remind_release() {
        // Each call builds a new dialog and a new holder, replacing the reference used by
        // enableOfferButtons.
        holder = new ViewHolder();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.item_public_window, null);
        holder.cancel = (Button) view.findViewById(R.id.item_public_window_cancel);
        holder.determine = (Button) view.findViewById(R.id.item_public_window_determine);
        holder.title = (TextView) view.findViewById(R.id.item_public_window_title);
        holder.content = (TextView) view.findViewById(R.id.item_public_window_content);
        holder.title.setText("是否确认报价");
        holder.content.setText("我已清楚客户需求，确认报价真实有效！");
        final AlertDialog myDialog = builder.create();
        myDialog.setView(view);
        // A dialog that has just been created is not yet showing, so this check always passes
        // here.
        if (!myDialog.isShowing()) {
            myDialog.show();
        }

        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });
        holder.determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast double-click guard and the disabled buttons together keep one
                // confirmation from sending OfferCreate twice. The buttons are re-enabled only
                // through enableOfferButtons when OfferCreate fails.
                if (!ButtonUtils.isFastDoubleClick()) {
                    confirmOrders.setEnabled(false);
                    confirmOrders.setBackgroundColor(Color.parseColor("#999999"));
                    holder.determine.setEnabled(false);
                    try {
                        // An empty note is replaced by the note field's hint text. This dialog is
                        // not dismissed here; on success the activity finishes.
                        isOfferCreate(Order_id, RequiredDuration.getText().toString(), _Hedgingtime.getText().toString()
                                , _note.getText().length() == 0 ? _note.getHint().toString() : _note.getText() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 报价信息
     * @param order_id
     * @param _RequiredDurationSwitch
     * @param _Hedgingtime
     * @param note
     */
    private void isOfferCreate(String order_id, String _RequiredDurationSwitch, String _Hedgingtime, String note) {
        // The check is made on the Order_id field rather than the order_id parameter;
        // Remind_release passes the same value for both.
        if (Order_id == null) {
            Toast.makeText(getApplicationContext(),"数据获取失败！",Toast.LENGTH_SHORT).show();
            return;
        }
        // 用户输入的文本需转义后再拼入 JSON
        apis = "{'OfferCreate':{'order_id':" + JSONObject.quote(order_id) + "," +
                "'price':" + JSONObject.quote(Quotedamount.getText().toString()) + "," +
                "'duration':" + JSONObject.quote(_RequiredDurationSwitch) + "," +
                "'warranty':" + JSONObject.quote(_Hedgingtime) + "," +
                "'note':" + JSONObject.quote(note) + "}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first of two submission steps. A failed request or a response that fails judgment
        // re-enables the buttons so the user can retry. A success reads OfferCreate.offer_id and
        // starts OfferByCreate.
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "提交失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
                enableOfferButtons();
            }

            @Override
            public void requestSuccess(String result) {
                if (!r.judgment(result, "OfferCreate")) {
                    enableOfferButtons();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject json_OfferCreate = jsonObject.getJSONObject("OfferCreate");
                        // If offer_id cannot be read, the catch below still goes on to the work
                        // order list, so the quote is not retried from this screen.
                        is_OfferByCreate(json_OfferCreate.getInt("offer_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        startActivity(new Intent(getApplicationContext(),Enterprise_workorderActivity.class)
                                 .putExtra("message","CreatedEvent"));
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 提交报价成功后报价的信息添加
     * @param offer_id
     */
    private void is_OfferByCreate(int offer_id) throws JSONException{
        // Builds the parts record for the new offer. The four branches differ only in the filter
        // keys: "汽滤" adds wind_filter from _OilAirfiltration, "空滤" adds air_filter from
        // _Oilairfilter, the combined type adds both, and any other value sends just oil and oil
        // filter.
        if(_Maintenancetype_String.equals("换机油·机滤·汽滤")){
            apis = "{'OfferByCreate':{'offer_id':"+offer_id+"," +
                    "'lube_brand_id':" + mlube_brand_id + "," +
                    "'lube_data_id':" + mlube_data_id + "," +
                    "'lube_info':" + JSONObject.quote(_Oilspecifications.getText().toString()) + "," +
                    "'lube_liter':" + jsonNumberOrString(_Oilspecificationsliter.getText()) + "," +
                    "'lube_filter':" + JSONObject.quote(_OilMachinefilter.getText().toString()) + "," +
                    "'wind_filter':" + JSONObject.quote(_OilAirfiltration.getText().toString()) + "}}";
        }else if(_Maintenancetype_String.equals("换机油·机滤·空滤")){
            apis = "{'OfferByCreate':{'offer_id':"+offer_id+"," +
                    "'lube_brand_id':" + mlube_brand_id + "," +
                    "'lube_data_id':" + mlube_data_id + "," +
                    "'lube_info':" + JSONObject.quote(_Oilspecifications.getText().toString()) + "," +
                    "'lube_liter':" + jsonNumberOrString(_Oilspecificationsliter.getText()) + "," +
                    "'lube_filter':" + JSONObject.quote(_OilMachinefilter.getText().toString()) + "," +
                    "'air_filter':" + JSONObject.quote(_Oilairfilter.getText().toString()) + "}}";
        }else if(_Maintenancetype_String.equals("换机油·机滤·汽滤·空滤")){
            apis = "{'OfferByCreate':{'offer_id':"+offer_id+"," +
                    "'lube_brand_id':" + mlube_brand_id + "," +
                    "'lube_data_id':" + mlube_data_id + "," +
                    "'lube_info':" + JSONObject.quote(_Oilspecifications.getText().toString()) + "," +
                    "'lube_liter':" + jsonNumberOrString(_Oilspecificationsliter.getText()) + "," +
                    "'lube_filter':" + JSONObject.quote(_OilMachinefilter.getText().toString()) + "," +
                    "'wind_filter':" + JSONObject.quote(_OilAirfiltration.getText().toString()) + "," +
                    "'air_filter':" + JSONObject.quote(_Oilairfilter.getText().toString()) + "}}";
        }else{
            apis = "{'OfferByCreate':{'offer_id':"+offer_id+"," +
                    "'lube_brand_id':" + mlube_brand_id + "," +
                    "'lube_data_id':" + mlube_data_id + "," +
                    "'lube_info':" + JSONObject.quote(_Oilspecifications.getText().toString()) + "," +
                    "'lube_liter':" + jsonNumberOrString(_Oilspecificationsliter.getText()) + "," +
                    "'lube_filter':" + JSONObject.quote(_OilMachinefilter.getText().toString()) + "}}";
        }

        // The text fields are escaped with JSONObject.quote, and the ids and offer_id are numbers,
        // so the single-quoted template parses with the lenient org.json parser.
        data = new JSONObject(apis);
        // Every outcome, whether network failure, a judgment failure or success, opens
        // Enterprise_workorderActivity with message "CreatedEvent" and finishes this screen. Only
        // success shows the "报价成功" toast.
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                startActivity(new Intent(getApplicationContext(),Enterprise_workorderActivity.class)
                        .putExtra("message","CreatedEvent"));
                finish();
            }

            @Override
            public void requestSuccess(String result) {
                if (r.judgment(result, "OfferByCreate")) {
                                Toast.makeText(getApplicationContext(),"报价成功！",Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(getApplicationContext(),Enterprise_workorderActivity.class)
                                        .putExtra("message","CreatedEvent"));
                                finish();
                }else{
                    startActivity(new Intent(getApplicationContext(),Enterprise_workorderActivity.class)
                            .putExtra("message","CreatedEvent"));
                    finish();
                }
            }
        });

    }

    /**
     * Reverses what the confirm click did: it re-enables the main button, restores its orange
     * colour and re-enables the latest dialog's confirm button, if a dialog was built.
     */
    private void enableOfferButtons() {
        confirmOrders.setEnabled(true);
        confirmOrders.setBackgroundColor(Color.parseColor("#FB8819"));
        if (holder != null) {
            holder.determine.setEnabled(true);
        }
    }

    /**
     * 数字按数值写入 JSON，其它文本按字符串写入
     */
    private static String jsonNumberOrString(CharSequence text) {
        // Text that BigDecimal can parse is written as a bare JSON number, for example "4.5"
        // becomes 4.5. Anything else, including an empty string, is quoted, so "abc" becomes
        // "\"abc\"".
        String s = text.toString();
        try {
            new BigDecimal(s);
            return s;
        } catch (NumberFormatException e) {
            return JSONObject.quote(s);
        }
    }

    /**
     * 判断之前是否对这个订单进行报价
     */
    public void ispostOrderbyseller() {
        // Without an order id no request is sent, so the header, maintenance type and
        // _Maintenancetype_String stay unset and submission stops at its null check.
        if (Order_id == null) {
            Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        apis = "{'OfferListByOrder':{'order_id':" + JSONObject.quote(Order_id) + ",'pageSize':'1','pageSize':'9999'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Response handling: fill the order header, find the offer to show for the current mode,
        // load the order details through isOrderByInfo, then set the status or countdown text and
        // the publish date.
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Enterprise_releaseorderActivity.this, "数据加载失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject json_OrderListByOrder = jsonobject.getJSONObject("OfferListByOrder");
                    JSONObject json_Order = json_OrderListByOrder.getJSONObject("Order");
                    JSONArray json_LIST = json_OrderListByOrder.optJSONArray("LIST");
                    //已选该订单就隐藏该界面并显示已报价信息
                    int local_offer_id = 0;

                    // In viewing mode the list is scanned in order and stops at the first entry
                    // with is_ok == 1. In "---" mode, an entry with the current seller's top-level
                    // seller_id also matches, but only when an accepted entry has not come first.
                    if(hide!=null){
                        for (int i = 0; i < json_LIST.length(); i++) {
                            JSONObject json_geted = (JSONObject) json_LIST.get(i);
                            if (json_geted.optInt("is_ok") == 1) {
                                Quotedamount.setText(json_geted.getString("price"));
                                RequiredDuration.setText(json_geted.getString("duration"));
                                _Hedgingtime.setText(json_geted.getString("warranty"));
                                _note.setText(json_geted.getString("note"));
                                isOrderByInfo(Order_id,json_geted.optInt("offer_id"));
                                local_offer_id = json_geted.optInt("offer_id");
                                break;
                            }else if(hide.equals("---")){
                                if(json_geted.getInt("seller_id")== YtuApplictaion.getInstance().seller_id){
                                    Quotedamount.setText(json_geted.getString("price"));
                                    RequiredDuration.setText(json_geted.getString("duration"));
                                    _Hedgingtime.setText(json_geted.getString("warranty"));
                                    _note.setText(json_geted.getString("note"));
                                    isOrderByInfo(Order_id,json_geted.optInt("offer_id"));
                                    local_offer_id = json_geted.optInt("offer_id");
                                    break;
                                }
                            }
                        }
                    }else{
                        // In entry mode the seller id is read from the nested Seller object as a
                        // string and parsed. If this seller already quoted, the screen is locked
                        // like the read-only mode, but the picker icons stay visible.
                        for (int i = 0; i < json_LIST.length(); i++) {
                            JSONObject json_geted = (JSONObject) json_LIST.get(i);
                            JSONObject json_Seller = json_geted.optJSONObject("Seller");
                            int get_suger_id = Integer.valueOf(json_Seller.getString("seller_id"));
                            if (get_suger_id == YtuApplictaion.getInstance().seller_id ) {
                                _hide.setVisibility(View.GONE);
                                _Ordersico.setVisibility(View.GONE);
                                _note.setKeyListener(null);
                                Quotedamount.setKeyListener(null);
                                RequiredDuration.setKeyListener(null);
                                _Hedgingtime.setKeyListener(null);
                                _RequiredDurationSwitch.setVisibility(View.GONE);
                                _HedgingtimeSwitch.setVisibility(View.GONE);
                                _Oilspecificationsliter.setKeyListener(null);
                                _Oilspecifications.setKeyListener(null);
                                _OilMachinefilter.setKeyListener(null);
                                _OilAirfiltration.setKeyListener(null);
                                _Oilairfilter.setKeyListener(null);
                                isOrderByInfo(Order_id,json_geted.optInt("offer_id"));
                                local_offer_id = json_geted.optInt("offer_id");
                                break;
                            }
                        }
                    }
                    // When no entry matched, or the matched entry has no offer_id, the order
                    // details are loaded with offer 0, so isparts sets the visibility but fills no
                    // stored values.
                    if(local_offer_id ==0){
                        isOrderByInfo(Order_id,0);
                    }

                    //获取车辆信息
                    isAutocarInfo(car, json_Order.getInt("autocar_id"));
                    // "receipt" equal to "Y" shows 有; any other value shows 否.
                    address.setText(json_Order.getString("location"));
                    _invoice.setText(json_Order.getString("receipt").equals("Y") ? "有" : "否");

                    //用于判断订单进行状态
                    if (hide != null) {
                        // In viewing mode the status comes from the cstatus extra, so it must be
                        // non-null whenever hide is. Only "done" counts as consumed.
                        if (cstatus.equals("done")) {
                            datacount.setText(String.valueOf("  已确认消费 "));
                        } else {
                            datacount.setText(String.valueOf("  未消费或确认 "));
                        }
                    } else {
                        // Datecomparative result 2 and any unlisted value start the countdown; 1
                        // and 3 show that quoting has ended. timecomparative checks again and only
                        // loops while the result is 2.
                        switch (DataUtils.Datecomparative(json_Order.getString("end_time"))) {
                            case 2:
                                timecomparative(json_Order.getString("end_time"));
                                break;
                            case 1:
                            case 3:
                                datacount.setText("  报价时间结束 ");
                                break;
                            default:
                                timecomparative(json_Order.getString("end_time"));
                                break;
                        }
                    }
                    // The order's "datetime" is parsed by DataUtils.toDate and shown as
                    // year/month/day separated by slashes, followed by 发布.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    String date = simpleDateFormat.format(DataUtils.toDate(json_Order.getString("datetime")));
                    datayears.setText(date + "  发布");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * 判断selectsop订单维修保养类型
     *
     * @param order_id
     */
    private void isOrderByInfo(String order_id,final int offer_id) {
        // Fetches the order's requested parts, oil brand, oil type and extra requirements, and
        // passes offer_id on to isparts so a shown offer's stored values can be loaded.
        apis = "{'OrderByInfo':{'order_id':" + JSONObject.quote(order_id) + "}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "数据加载失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                if (r.judgment(result, "OrderByInfo")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject OrderByInfo = jsonObject.getJSONObject("OrderByInfo");
                        // The raw value is stored first so validation and OfferByCreate use the
                        // server's wording; only the label below is relabelled (汽滤 becomes 空调滤, 空滤
                        // becomes 空气滤). An unknown value leaves the label as it was.
                        _Maintenancetype_String = OrderByInfo.getString("parts");
                        if(_Maintenancetype_String.equals("换机油·机滤")){
                            _Maintenancetype.setText("换机油·机滤");
                        }else if(_Maintenancetype_String.equals("换机油·机滤·汽滤")){
                            _Maintenancetype.setText("换机油·机滤·空调滤");
                        }else if(_Maintenancetype_String.equals("换机油·机滤·空滤")){
                            _Maintenancetype.setText("换机油·机滤·空气滤");
                        }else if(_Maintenancetype_String.equals("换机油·机滤·汽滤·空滤")){
                            _Maintenancetype.setText("换机油·机滤·空调滤·空气滤");
                        }
                        isparts(OrderByInfo.getString("parts"),offer_id);//判断Maintenance type的值
                        isLubeList(OrderByInfo.getInt("lube_brand_id"));
                        // Saved after isLubeList is started; the value is only used later, as the
                        // oil picker's brand filter.
                        mlocal_lube_brand_id=OrderByInfo.getInt("lube_brand_id");
                        // This text is compared in dialogFragment_show to choose the oil class
                        // filter, so it must match one of the three oil names exactly for the
                        // filter to apply.
                        _Oilrequirements.setText(OrderByInfo.getString("lube_type"));

                        if(OrderByInfo.getString("require").equals("无")){
                            _otherrequirements.setText("无");
                        }else{
                            _otherrequirements.setText(OrderByInfo.getString("require"));
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 判断维修保养类型 显示控件
     */
    private void isparts(String parts,int offer_id) throws JSONException {
        // When an existing offer is being viewed, its oil spec with quantity and its oil filter
        // are loaded into the fields before the parts value is checked.
        if(offer_id != 0 && hide != null){
            Control_display.is_OfferXXInfo("OfferByInfo",offer_id,1,_Oilspecifications,1,_Oilspecificationsliter);
            Control_display.is_OfferXXInfo("OfferByInfo",offer_id,1,_OilMachinefilter,2,null);
        }
        // A null parts value stops here, so neither optional filter row changes its layout
        // visibility.
        if(parts == null){
            return;
        }
            // Shows only the filter rows that this parts value needs. For a shown offer, the
            // stored value of each visible optional filter is also loaded.
            if (parts.equals("换机油·机滤")) {
                _OilAirfiltrationview.setVisibility(View.GONE);
                _Oilairfilterview.setVisibility(View.GONE);
            } else if (parts.equals("换机油·机滤·汽滤")) {
                _OilAirfiltrationview.setVisibility(View.VISIBLE);
                _Oilairfilterview.setVisibility(View.GONE);
                if(offer_id != 0 && hide != null){
                    Control_display.is_OfferXXInfo("OfferByInfo",offer_id,1,_OilAirfiltration,3,null);
                }
            } else if (parts.equals("换机油·机滤·空滤")) {
                _OilAirfiltrationview.setVisibility(View.GONE);
                _Oilairfilterview.setVisibility(View.VISIBLE);
                if(offer_id != 0 && hide != null){
                    Control_display.is_OfferXXInfo("OfferByInfo",offer_id,1,_Oilairfilter,4,null);
                }
            } else if (parts.equals("换机油·机滤·汽滤·空滤")) {
                _Oilairfilterview.setVisibility(View.VISIBLE);
                _OilAirfiltrationview.setVisibility(View.VISIBLE);
                if(offer_id != 0 && hide != null){
                    Control_display.is_OfferXXInfo("OfferByInfo",offer_id,1,_OilAirfiltration,3,null);
                    Control_display.is_OfferXXInfo("OfferByInfo",offer_id,1,_Oilairfilter,4,null);
                }
            }

    }
    /**
     * 获取机油类表
     * @param lube_id
     */
    private void isLubeList(final int lube_id) throws JSONException {
        // Fetches every lube brand and shows the name of the one whose id matches the order's
        // brand.
        apis = "{'LubeBrandList':''}}";
        data = new JSONObject(apis);
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Enterprise_releaseorderActivity.this, "数据加载失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                // A new Return_judgment is built here instead of the shared r; the check is the
                // same.
                if (new Return_judgment(getApplicationContext()).judgment(result, "LubeBrandList")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject json_LubeBrandList = jsonObject.getJSONObject("LubeBrandList");
                        JSONArray jsonArray = json_LubeBrandList.getJSONArray("LIST");
                        // The loop does not break, so if several entries share the id the last
                        // one's name is shown. With no match the brand label keeps its layout
                        // text.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (lube_id == ((JSONObject) jsonArray.get(i)).getInt("lube_brand_id")) {
                                _Oilbrand.setText(((JSONObject) jsonArray.get(i)).getString("name"));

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
     * 报价时间控制
     *
     * @param end_time
     */
    private void timecomparative(String end_time) {
        // end_time is stored even when quoting has ended, so onResume can call this again after a
        // pause.
        this.end_time = end_time;
        if (DataUtils.Datecomparative(end_time) != 2) {
            datacount.setText("  报价时结束 ");
        } else {
            // Background ticker. Once a second it re-evaluates the end time: while the result is
            // still 2 it asks the handler to refresh the remaining time, otherwise it shows the
            // ended text on the UI thread and stops.
            countdownThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (boobreak) {
                        try {
                            // An interrupt only prints the trace; the loop goes on to the time
                            // check.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (DataUtils.Datecomparative(end_time) != 2) {
                            // 控件只能在主线程中更新
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    datacount.setText("  报价时间结束 ");
                                }
                            });
                            // Clearing the flag here as well as breaking means onResume can still
                            // restart a countdown through timecomparative, which then shows the
                            // ended text at once.
                            boobreak = false;
                            break;
                        } else {
                            // message.what 1 is the only code the handler below acts on.
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            });
            countdownThread.start();
        }
    }

    /**
     * 返回页面信息holder
     **/
    private class ViewHolder {
        private Button cancel, determine;
        private TextView title, content;
    }

    /**
     * Timer Task 控制
     */
    Handler handler = new Handler() {
        // Created in a field initializer, so it is bound to the looper of the thread that
        // constructs the activity, the main thread. That is what makes the setText below work.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    // Shows the remaining time that DataUtils.Timedifference computes from
                    // end_time; a parse failure leaves the previous text.
                    datacount.setText(String.valueOf("  报价结束还有： " + DataUtils.Timedifference(end_time)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 当选择时返回的数据值设置
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the resultCode is checked, not the requestCode: 9 labels the duration switch and 10
        // labels the warranty switch with the selector's "date" extra and a trailing space. Any
        // other result, such as a cancel, changes nothing.
        if (resultCode == 9) {
            _RequiredDurationSwitch.setText(data.getStringExtra("date") + " ");
        } else if (resultCode == 10) {
            _HedgingtimeSwitch.setText(data.getStringExtra("date") + " ");
        }
    }

    /**
     * 判断是否存在此车, 存在则显示车型名称
     */
    private void isAutocarInfo(final TextView car, int autocar_id) {
        // The autocar id is sent as a quoted string. The car parameter hides the field of the same
        // name, but ispostOrderbyseller passes that same field.
        apis = "{'AutocarInfo':{'autocar_id':'" + autocar_id + "'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (r.judgment(result, "AutocarInfo")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject _AutocarInfo = jsonObject.getJSONObject("AutocarInfo");
                        car.setText(_AutocarInfo.getString("car_name"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // A failed car lookup shows nothing; the car label keeps its layout text.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the flag back to true keeps a still-running countdown going; a stopped one is
        // started again through timecomparative.
        boobreak = true;
        // During the first onResume the order request has not returned yet and end_time is null,
        // so the countdown is started from the response callback instead.
        if (end_time != null && (countdownThread == null || !countdownThread.isAlive())) {
            timecomparative(end_time);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown stops while the screen is not in the foreground. The dialog is dismissed
        // so it is not left attached across the pause.
        boobreak = false;
        if(dialogFragment.isAdded()){
            dialogFragment.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        boobreak = false;
        if(dialogFragment.isAdded()){
            dialogFragment.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any countdown that is still running and removes this screen from the list it
        // joined in onCreate.
        boobreak = false;
        YtuApplictaion.removeActivity(this);
    }
}
