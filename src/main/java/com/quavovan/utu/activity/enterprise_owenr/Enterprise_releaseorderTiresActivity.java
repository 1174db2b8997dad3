/*
 * Shows a tire order to a seller and lets them submit a price quote for it. On create it reads
 * order_id, hide and cstatus from the intent, may lock the inputs, then loads the order's offer
 * list; that response starts follow-up requests for the order's tire details, the brand name and
 * the car, and either starts a countdown thread or sets a status label. Submitting checks four
 * fields, asks for confirmation, then posts OfferCreate and, with the offer_id it returns,
 * OfferLtCreate, before opening the work order screen. Each request writes its JSON body into the
 * shared data field before posting it through OkhttpUtils. An Oil_TypesDialogFragment serves the
 * tire, work-hours and warranty picks and reports back through onTypesComplete.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Oil_Types so the picker dialog can hand its selection back through onTypesComplete.
 */
public class Enterprise_releaseorderTiresActivity extends FragmentActivity implements Oil_TypesDialogFragment.Oil_Types {

    private ImageView _return;
    private TextView _car;
    private TextView _address;
    private TextView _datacount;//倒计时
    private TextView _datayears;//年月日
    private TextView _number;
    private TextView _Brand;
    private TextView _other;//其他
    private TextView _specification;
    private TextView _invoice;
    private EditText _otheredt;
    private EditText _Tirespecifications;
    private ImageView _Tireimg;
    private LinearLayout _Ordersicoview;
    private TextView _Ordersico;
    private RegionNumberEditText _Quotedamount;//价格
    private EditText _RequiredDuration;//工期
    private TextView _RequiredDurationSwitch;//工期切换
    private EditText _Hedgingtime;//质保期
    private TextView _HedgingtimeSwitch;//质保期切换
    private EditText _note;
    private Button _confirmOrders;//确认报价
    private LinearLayout _hide;
    /**
     * Counts finger releases on the tire spec field. The picker opens from that field only while
     * this is still 0, so only the first tap can open it.
     */
    private int intTire;
    /**
     * Read only when hide is non-null, where it is compared with "done" to pick the status label.
     */
    private String cstatus;
    private Return_judgment r;
    /**
     * Loop flag for the countdown thread. It is cleared by onPause, onDestroy and the thread
     * itself once the end time has passed, and set again in onResume.
     */
    boolean boobreak = true;
    /**
     * Kept so the handler can format the remaining time and onResume can restart the countdown.
     */
    private String end_time = null;
    private Thread countdownThread;
    /**
     * Request text for the string-built calls; it is parsed into data just before each post.
     */
    private String apis = null;
    /**
     * Shared request body. Every request method overwrites it before posting, so it only ever
     * holds the most recent body.
     */
    private JSONObject data = null;
    /**
     * Brand and data ids of the tire chosen in the picker, sent with OfferLtCreate; they stay 0 if
     * no tire was picked.
     */
    private int mtire_brand_id = 0;
    private int mtire_data_id = 0;
    /**
     * Brand id loaded from OrderLtInfo and passed to the picker when it is opened from the tire
     * spec field.
     */
    private int mlocaltire_brand_id = 0;
    private Oil_TypesDialogFragment dialogFragment;
    /**
     * Null means quote-entry mode; "hide" or "---" makes the screen read-only and shows an
     * existing quote; "--" hides the action areas but keeps the inputs editable.
     */
    private String hide;

    /**
     * Request codes for Slide_selectionActivity; onActivityResult branches on the result code
     * instead.
     */
    public final int REQUESTCODE = 6;
    public final int REQUESTCODE_2 = 7;
    /**
     * Order id from the intent; when null, the loading and submit methods stop with a toast.
     */
    private String Order_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_releaseordertires);
        // Registers the activity with the application object; onDestroy removes it again.
        YtuApplictaion.addActivity(this);

        // Views must be bound before the hide branch below touches them.
        inintview();

        Intent intent = getIntent();
        Order_id = intent.getStringExtra("order_id");
        hide = intent.getStringExtra("hide");
        cstatus = intent.getStringExtra("cstatus");

        // && binds tighter than ||, so this is true for "hide" or "---". Setting the key listener
        // to null stops keyboard input, which makes these fields read-only.
        if (hide != null && hide.equals("hide") || hide != null && hide.equals("---")) {
            _hide.setVisibility(View.GONE);
            _Ordersico.setVisibility(View.GONE);
            _note.setKeyListener(null);
            _Quotedamount.setKeyListener(null);
            _RequiredDuration.setKeyListener(null);
            _Hedgingtime.setKeyListener(null);
            _RequiredDurationSwitch.setVisibility(View.GONE);
            _HedgingtimeSwitch.setVisibility(View.GONE);
            _Tirespecifications.setKeyListener(null);
            _Tireimg.setVisibility(View.INVISIBLE);
        } else if (hide != null && hide.equals("--")) {
            _hide.setVisibility(View.GONE);
            _Ordersicoview.setVisibility(View.GONE);
        }

        r = new Return_judgment(getApplicationContext());
        // Created after inintview; the listeners only read dialogFragment when a touch arrives,
        // which is after onCreate has returned.
        dialogFragment = new Oil_TypesDialogFragment();

        // Starts the chain of requests that fills the screen.
        isOfferListByOrder();
    }

    private void inintview() {
        _return = (ImageView) findViewById(R.id.enterprise_releaseordertires_selectsop_return);
        _car = (TextView) findViewById(R.id.enterprise_releaseordertires_selectsop_car);
        _address = (TextView) findViewById(R.id.enterprise_releaseordertires_selectsop_address);
        _datacount = (TextView) findViewById(R.id.enterprise_releaseordertires_selectsop_datacount);
        _datayears = (TextView) findViewById(R.id.enterprise_releaseordertires_selectsop_datayears);
        _number = (TextView) findViewById(R.id.enterprise_releaseordertires_selectsop_number);
        _Brand = (TextView) findViewById(R.id.enterprise_releaseordertires_selectsop_Brand);
        _specification = (TextView) findViewById(R.id.enterprise_releaseordertires_selectsop_specification);
        _invoice = (TextView) findViewById(R.id.enterprise_releaseordertires_selectsop_invoice);
        _other = (TextView) findViewById(R.id.enterprise_releaseordertires_selectsop_other);
        _otheredt = (EditText) findViewById(R.id.enterprise_releaseordertires_selectsop_otheredt);
        // The "other" requirement field is always read-only and is filled from OrderLtInfo.
        _otheredt.setKeyListener(null);
        _Tirespecifications = (EditText) findViewById(R.id.enterprise_releaseordertires_selectsop_Tirespecifications);
        _Tireimg = (ImageView) findViewById(R.id.enterprise_releaseordertires_selectsop_Tireimg);
        _Ordersicoview = (LinearLayout) findViewById(R.id.enterprise_releaseordertires_selectsop_Ordersicoview);
        _Ordersico = (TextView) findViewById(R.id.enterprise_releaseordertires_selectsop_Ordersico);
        _hide = (LinearLayout) findViewById(R.id.enterprise_releaseordertires_selectsop_hide);
        _Quotedamount = (RegionNumberEditText) findViewById(R.id.enterprise_releaseordertires_selectsop_Quotedamount);
        _RequiredDuration = (EditText) findViewById(R.id.enterprise_releaseordertires_selectsop_RequiredDuration);
        _RequiredDurationSwitch = (TextView) findViewById(R.id.enterprise_releaseordertires_selectsop_RequiredDurationSwitch);
        _Hedgingtime = (EditText) findViewById(R.id.enterprise_releaseordertires_selectsop_Hedgingtime);
        _HedgingtimeSwitch = (TextView) findViewById(R.id.enterprise_releaseordertires_selectsop_HedgingtimeSwitch);
        _note = (EditText) findViewById(R.id.enterprise_releaseordertires_selectsop_note);
        _confirmOrders = (Button) findViewById(R.id.enterprise_releaseordertires_selectsop_confirmOrders);

        //设置监听
        _return.setOnClickListener(new setOnClickListener());
        _confirmOrders.setOnClickListener(new setOnClickListener());
        _RequiredDurationSwitch.setOnClickListener(new setOnClickListener());
        _HedgingtimeSwitch.setOnClickListener(new setOnClickListener());
        _Tireimg.setOnClickListener(new setOnClickListener());
        // Returning false lets the EditText still handle the touch as usual (focus, cursor).
        _Tirespecifications.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//抬起
                    // The picker opens only when the soft keyboard is not showing for this field.
                    if (!APPUtils.isSHowKeyboard(getApplicationContext(), _Tirespecifications)) {
                        // Example: first release with intTire 0 and hide null opens the picker and
                        // intTire becomes 1; the next release finds 1 and does nothing. The tire
                        // image button is the way to reopen it.
                        if (intTire == 0 && hide == null) {
                            dialogFragment_show(1);
                        }

                    }
                    // Counts every release, even when the keyboard was up and no dialog opened.
                    intTire++;
                }
                return false;
            }
        });

        // Every release opens the work-hours picker, but only in quote-entry mode.
        _RequiredDuration.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//抬起
                    if (hide == null) {
                        dialogFragment_show(6);
                    }

                }
                return false;
            }
        });

        // Same as the duration field, but opens the warranty picker.
        _Hedgingtime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {//抬起
                    if (hide == null) {
                        dialogFragment_show(7);
                    }

                }
                return false;
            }
        });
    }

    /**
     * Maps 1, 6 and 7 to the tire, work-hours and warranty tags; other values do nothing. When the
     * fragment is already added, the call dismisses it instead of showing, so a repeat tap toggles
     * it.
     */
    private void dialogFragment_show(int ig) {
        if (ig == 1) {
            if (dialogFragment.isAdded()) {
                dialogFragment.dismiss();
            } else {
                dialogFragment.show(getFragmentManager(), "轮胎");
            }
            // newInstance runs after show or dismiss in both cases, passing the tag and, for
            // tires, the order's brand id.
            dialogFragment.newInstance("轮胎", mlocaltire_brand_id, null);
        } else if (ig == 6) {
            if (dialogFragment.isAdded()) {
                dialogFragment.dismiss();
            } else {
                dialogFragment.show(getFragmentManager(), "工时");
            }
            dialogFragment.newInstance("工时", 0, null);

        } else if (ig == 7) {
            if (dialogFragment.isAdded()) {
                dialogFragment.dismiss();
            } else {
                dialogFragment.show(getFragmentManager(), "质保");
            }
            dialogFragment.newInstance("质保", 0, null);
        }
    }

    @Override
    public void onTypesComplete(Map<String, String> map, String Toperate) {//轮胎
        if (Toperate.equals("工时")) {
            _RequiredDuration.setText(map.get("jobshours_size"));
        } else if (Toperate.equals("质保")) {
            _Hedgingtime.setText(map.get("warranty_size"));
        } else {
            _Tirespecifications.setText(map.get("full_title"));
            // Integer.valueOf throws if either id is missing or not numeric, so a tire pick must
            // carry both ids.
            mtire_brand_id = Integer.valueOf(map.get("tire_brand_id"));
            mtire_data_id = Integer.valueOf(map.get("tire_data_id"));
        }
    }

    //提醒报价
    private ViewHolder holder;

    /**
     * Holds the views of the confirmation dialog layout.
     */
    private class ViewHolder {
        private TextView title, content;
        private Button cancel, determine;
    }

    /**
     * Shows a confirmation dialog built from item_public_window; only its confirm button sends the
     * quote.
     */
    private void Remind_release() {
        holder = new ViewHolder();
        //利用AlertDialog.Builder的内部类,手动设置一个模板
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //使用布局填充器
        View v = getLayoutInflater().inflate(R.layout.item_public_window, null);
        //找到模板的内部控件
        holder.cancel = (Button) v.findViewById(R.id.item_public_window_cancel);
        holder.determine = (Button) v.findViewById(R.id.item_public_window_determine);
        holder.title = (TextView) v.findViewById(R.id.item_public_window_title);
        holder.content = (TextView) v.findViewById(R.id.item_public_window_content);
        holder.title.setText("是否确认报价");
        holder.content.setText("我已清楚客户需求，确认报价真实有效！");

        // The custom view is attached after create() and before show(), so the dialog shows the
        // inflated layout.
        final AlertDialog myDialog = builder.create();
        myDialog.setView(v);
        myDialog.show();

        // Cancel only closes the dialog; the order button stays enabled.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        holder.determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard and disabling both buttons stop a second OfferCreate from
                // going out. They are enabled again when the request fails or is not accepted.
                if (!ButtonUtils.isFastDoubleClick()) {
                    _confirmOrders.setEnabled(false);
                    _confirmOrders.setBackgroundColor(Color.parseColor("#999999"));
                    holder.determine.setEnabled(false);
                    // An empty note is replaced by the field's hint text, so the note sent is
                    // never an empty string.
                    isOfferCreate(Order_id, _RequiredDuration.getText().toString(), _Hedgingtime.getText().toString()
                            , _note.getText().length() == 0 ? _note.getHint().toString() : _note.getText() + "");
                }
            }
        });
    }

    //接单商 报价单新增
    private void isOfferCreate(String order_id, String duration, String warranty, String note) {
        // Checks the Order_id field, which is the same value the dialog passes in as order_id.
        if (Order_id == null) {
            Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject offer = new JSONObject();
            offer.put("order_id", order_id);
            offer.put("price", _Quotedamount.getText().toString());
            offer.put("duration", duration);
            offer.put("warranty", warranty);
            offer.put("note", note);
            // Body shape is {"OfferCreate": {...}}; the price is read straight from the amount
            // field, and the other values come in as arguments.
            data = new JSONObject().put("OfferCreate", offer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs asynchronously; the callbacks update views, so the activity must still be alive
        // when they arrive.
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // On network failure the button goes back to its orange color and both buttons are
                // enabled again, so the user can retry.
                Toast.makeText(getApplicationContext(), "数据获取失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
                _confirmOrders.setEnabled(true);
                _confirmOrders.setBackgroundColor(Color.parseColor("#FB8819"));
                holder.determine.setEnabled(true);
            }

            @Override
            public void requestSuccess(String result) {
                // When judgment accepts the reply, the new offer_id is passed on so the tire line
                // is attached to this quote.
                if (r.judgment(result, "OfferCreate")) {
                    JSONObject jobject;
                    try {
                        jobject = new JSONObject(result).getJSONObject("OfferCreate");
                        is_OfferLtCreate(jobject.getInt("offer_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply without a readable offer_id closes the screen, although the
                        // quote header may already exist.
                        finish();//退出本界面
                    }
                } else {
                    // Not accepted: restores the buttons so the quote can be sent again.
                    _confirmOrders.setEnabled(true);
                    _confirmOrders.setBackgroundColor(Color.parseColor("#FB8819"));
                    holder.determine.setEnabled(true);
                }
            }
        });
    }

    //接单商 报价 轮胎新增
    private void is_OfferLtCreate(int offer_id) {
        // Cleared first, so the tire body does not reuse the previous OfferCreate body.
        data = null;
        try {
            JSONObject tire = new JSONObject();
            tire.put("offer_id", offer_id);
            // Ids come from the picker and are 0 if the user typed the spec by hand.
            tire.put("tire_brand_id", mtire_brand_id);
            tire.put("tire_data_id", mtire_data_id);
            tire.put("tire_info", _Tirespecifications.getText().toString());
            data = new JSONObject().put("OfferLtCreate", tire);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Either outcome opens the work order screen with "CreatedEvent" and closes this one; the
        // success toast appears only when the reply is accepted.
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                startActivity(new Intent(getApplicationContext(), Enterprise_workorderActivity.class).putExtra("message", "CreatedEvent"));
                finish();//退出本界面
            }

            @Override
            public void requestSuccess(String result) {
                if (r.judgment(result, "OfferLtCreate")) {
                    Toast.makeText(getApplicationContext(), "报价成功！", Toast.LENGTH_SHORT).show();
                }
                startActivity(new Intent(getApplicationContext(), Enterprise_workorderActivity.class).putExtra("message", "CreatedEvent"));
                finish();//退出本界面
            }
        });
    }

    //接单商 指定订单报价单列表
    private void isOfferListByOrder() {
        // With no order id nothing is loaded and the screen stays empty.
        if (Order_id == null) {
            Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The body is built by string joining with single-quoted JSON, which org.json's parser
        // accepts.
        apis = "{'OfferListByOrder':{'order_id':'" + Order_id + "','pageSize':'1','pageSize':'8'}}";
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
                JSONObject jobject = null;
                JSONObject Order = null;
                JSONObject data1 = null;
                JSONArray array = null;
                // Stays 0 unless a matching offer is found; 0 triggers the plain details load
                // further down.
                int offer_id = 0;//已经报价的订单
                try {
                    jobject = new JSONObject(result).getJSONObject("OfferListByOrder");
                    Order = jobject.getJSONObject("Order");
                    array = jobject.getJSONArray("LIST");
                    // Read-only mode: scans offers in list order and stops at the first one with
                    // is_ok 1, or, for "---", at the first one from the current seller. Its values
                    // fill the form.
                    if (hide != null) {
                        for (int i = 0; i < array.length(); i++) {
                            data1 = (JSONObject) array.get(i);
                            // optInt gives 0 when is_ok is absent, so such entries are not taken
                            // as accepted.
                            if (data1.optInt("is_ok") == 1) {
                                _Quotedamount.setText(data1.getString("price"));//设置报价单价格
                                _RequiredDuration.setText(data1.getString("duration"));//设置工时
                                _Hedgingtime.setText(data1.getString("warranty"));//设置质保
                                _note.setText(data1.getString("note"));//设置备注
                                offer_id = data1.optInt("offer_id");
                                //查询订单详情
                                isOrderLtInfo(Order_id, data1.optInt("offer_id"));
                                // 跳出循环
                                break;
                            }
                            // Checked after is_ok on each entry, so an accepted offer earlier in
                            // the list wins over the seller's own.
                            if (hide.equals("---") && data1.getInt("seller_id") == YtuApplictaion.getInstance().seller_id) {
                                _Quotedamount.setText(data1.getString("price"));//设置报价单价格
                                _RequiredDuration.setText(data1.getString("duration"));//设置工时
                                _Hedgingtime.setText(data1.getString("warranty"));//设置质保
                                _note.setText(data1.getString("note"));//设置备注
                                offer_id = data1.optInt("offer_id");
                                //查询订单详情
                                isOrderLtInfo(Order_id, data1.optInt("offer_id"));
                                // 跳出循环
                                break;
                            }
                        }

                    } else {
                        // Entry mode: if the current seller already quoted this order, the form is
                        // locked like read-only mode so a second quote cannot be typed in.
                        for (int i = 0; i < array.length(); i++) {
                            data1 = (JSONObject) array.get(i);
                            // data1 is replaced by the nested Seller object here, which is why the
                            // entry is read again from the array below.
                            data1 = data1.optJSONObject("Seller");
                            // The seller id arrives as a string and is converted before it is
                            // compared with the app's seller_id.
                            if (Integer.valueOf(data1.getString("seller_id")) == YtuApplictaion.getInstance().seller_id) {
                                _hide.setVisibility(View.GONE);
                                _Ordersico.setVisibility(View.GONE);
                                _note.setKeyListener(null);
                                _Quotedamount.setKeyListener(null);
                                _RequiredDuration.setKeyListener(null);
                                _Hedgingtime.setKeyListener(null);
                                _RequiredDurationSwitch.setVisibility(View.GONE);
                                _HedgingtimeSwitch.setVisibility(View.GONE);
                                data1 = (JSONObject) array.get(i);
                                offer_id = data1.optInt("offer_id");
                                //查询订单详情
                                isOrderLtInfo(Order_id, data1.optInt("offer_id"));
                                // 跳出循环
                                break;
                            }
                        }
                    }
                    // No matching offer: loads the order details only.
                    if (offer_id == 0) {
                        //查询订单详情
                        isOrderLtInfo(Order_id, 0);
                    }

                    //查询车辆信息
                    isAutocarInfo(_car, Order.getInt("autocar_id"));
                    //地址
                    _address.setText(Order.getString("location"));
                    //发票
                    _invoice.setText(Order.getString("receipt").equals("Y") ? "有" : "否");
                    //时间
                    if (hide != null) {
                        if (cstatus.equals("done")) {
                            _datacount.setText(String.valueOf(" 已确认消费 "));
                        } else {
                            _datacount.setText(String.valueOf("  未消费或确认 "));
                        }
                    } else if (DataUtils.Datecomparative(Order.getString("end_time")) == 3 || DataUtils.Datecomparative(Order.getString("end_time")) == 1) {
                        _datacount.setText("  报价时间结束 ");
                    } else {
                        timecomparative(Order.getString("end_time"));
                    }
                    //年月日
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    _datayears.setText(sdf.format(DataUtils.toDate(Order.getString("datetime"))));


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //订单详情
    private void isOrderLtInfo(String order_id, int offer_id) throws JSONException {
        //已报价时显示报价的轮胎信息
        if (offer_id != 0 && hide != null) {
            Control_display.is_OfferXXInfo("OfferLtInfo", offer_id, 4, _Tirespecifications, 0, null);
        }

        apis = "{'OrderLtInfo':{'order_id':'" + order_id + "'}}";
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
                JSONObject jobject = null;
                if (r.judgment(result, "OrderLtInfo")) {
                    try {
                        jobject = new JSONObject(result).getJSONObject("OrderLtInfo");
                        // The count is shown with a unit suffix.
                        _number.setText(jobject.getInt("number") + "个");
                        _specification.setText(jobject.getString("tire_type"));
                        // Starts the brand lookup; the brand id is also saved for the next tire
                        // picker.
                        isTireList(jobject.getInt("tire_brand_id"));
                        mlocaltire_brand_id = jobject.getInt("tire_brand_id");
                        if (jobject.getString("require").equals("无")) {
                            _other.setText("无");
                        } else {
                            _other.setText(jobject.getString("require"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    //轮胎信息列表
    private void isTireList(final int tire_id) throws JSONException {
        apis = "{'TireBrandList':''}";
        data = new JSONObject(apis);
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "数据加载失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                JSONObject jobject = null;
                JSONArray jsonArray = null;
                if (r.judgment(result, "TireBrandList")) {
                    try {
                        jobject = new JSONObject(result).getJSONObject("TireBrandList");

                        jsonArray = jobject.getJSONArray("LIST");
                        // Every matching entry sets the label, so the last match wins; if none
                        // matches, the brand label is left as it was.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jobject = (JSONObject) jsonArray.get(i);
                            if (tire_id == jobject.getInt("tire_brand_id")) {
                                _Brand.setText(jobject.getString("name") + "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //创建新的线程 进行时间倒计时
    private void timecomparative(final String end_time) {
        // Stored before the check so onResume can call this again later.
        this.end_time = end_time;
        // Any result other than 2 shows the ended label and starts no thread.
        if (DataUtils.Datecomparative(end_time) != 2) {
            _datacount.setText("  报价时结束 ");
        } else {
            countdownThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread. It ticks about once a second and posts what == 1
                    // so the handler can update the label on the main thread. onResume sets the
                    // flag again and calls timecomparative to start a new thread once this one ended.
                    while (boobreak) {
                        try {
                            // The loop checks boobreak only after this sleep, so after the flag is
                            // cleared the thread can still run about one more tick.
                            Thread.sleep(1008);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (DataUtils.Datecomparative(end_time) == 1 || DataUtils.Datecomparative(end_time) == 3) {
                            // 视图只能在主线程更新
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    _datacount.setText("  报价时间结束 ");
                                }
                            });
                            // Clearing the flag here also makes onResume see a dead thread; it
                            // calls this method again, which then shows the ended label.
                            boobreak = false;
                            return;
                        }
                        // Each tick sends a new message; the handler computes the text itself from
                        // end_time.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            });
            countdownThread.start();
        }
    }

    //执行handler方法
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    // A ParseException only skips this tick's update.
                    _datacount.setText("  报价时间还有： " + DataUtils.Timedifference(end_time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 9) {
            _RequiredDurationSwitch.setText(data.getStringExtra("date") + " ");
        } else if (resultCode == 10) {
            _HedgingtimeSwitch.setText(data.getStringExtra("date") + " ");
        }
    }

    //车辆信息
    private void isAutocarInfo(final TextView car, int autocar_id) {
        apis = "{'AutocarInfo':{'autocar_id':'" + autocar_id + "'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                JSONObject Order = null;
                if (r.judgment(result, "AutocarInfo")) {
                    try {
                        Order = new JSONObject(result).getJSONObject("AutocarInfo");
                        car.setText(Order.getString("car_name"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A new instance is attached to each clickable view, and onClick branches on the view id.
     */
    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.enterprise_releaseordertires_selectsop_return:
                    finish();//退出本界面
                    break;
                case R.id.enterprise_releaseordertires_selectsop_RequiredDurationSwitch:
                    //时 天
                    intent = new Intent(getApplicationContext(), Slide_selectionActivity.class);
                    intent.putExtra("Hourly_month", "时天");
                    intent.putExtra("activity", "Enterprise_releaseorderTiresActivity");
                    startActivityForResult(intent, REQUESTCODE);
                    break;
                case R.id.enterprise_releaseordertires_selectsop_HedgingtimeSwitch:
                    //月 天
                    intent = new Intent(getApplicationContext(), Slide_selectionActivity.class);
                    intent.putExtra("Hourly_month", "月天");
                    intent.putExtra("activity", "Enterprise_releaseorderTiresActivity");
                    startActivityForResult(intent, REQUESTCODE_2);
                    break;
                case R.id.enterprise_releaseordertires_selectsop_Tireimg:
                    // Replaces the shared picker with a new instance and opens it with brand id 0;
                    // later toggles and onResume/onPause work with this new instance.
                    dialogFragment = new Oil_TypesDialogFragment();
                    dialogFragment.show(getFragmentManager(), "轮胎");
                    dialogFragment.newInstance("轮胎", 0, null);
                    break;
                case R.id.enterprise_releaseordertires_selectsop_confirmOrders:
                    // Checks price, duration, warranty and tire spec in that order; the first
                    // empty one shows a toast and stops. Only emptiness is checked.
                    if (_Quotedamount.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "报价金额不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (_RequiredDuration.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "工期不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (_Hedgingtime.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "保质期不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (_Tirespecifications.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "轮胎规格不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The requests start from the confirmation dialog, not from here.
                    Remind_release();

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the check, so a thread started here does not exit on its first
        // pass.
        boobreak = true;
        // Starts a new countdown only when an end time is known and no thread is still running, so
        // two threads never tick at once.
        if (end_time != null && (countdownThread == null || !countdownThread.isAlive())) {
            timecomparative(end_time);
        }
        // Closes any open picker when the screen returns.
        if (dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the countdown thread leave its loop after its current sleep.
        boobreak = false;
        if (dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and removes the activity from the application object's register
        // added in onCreate.
        boobreak = false;//销毁时
        YtuApplictaion.removeActivity(this);
    }
}
