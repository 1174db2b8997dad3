/*
 * Shows one order to the current seller and lets them submit a price quote for it, or view an
 * existing offer read-only. onCreate reads the order id, a mode string `hide` and a status from
 * the Intent and adjusts which views are visible or editable. It then calls ispostOrderbyseller,
 * which fetches the order with its offer list and chains the isOrderWxInfo and isAutocarInfo
 * requests to fill the remaining views. Duration and warranty are picked through
 * Oil_TypesDialogFragment, and a Remind_release confirmation comes before onRemindeComplete posts
 * the OfferCreate request. While quoting is still open, timecomparative runs a one-second
 * background loop that messages `handler` on the main thread, and onDestroy stops it through the
 * volatile boobreak flag.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.fragment.Oil_TypesDialogFragment;
import com.quavovan.utu.activity.fragment.Remind_release;
import com.quavovan.utu.system.YtuApplictaion;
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
 * Implements both dialog interfaces: onTypesComplete is where picked duration or warranty values
 * are applied, and onRemindeComplete is where the confirmation answer leads to submitting the
 * offer.
 */
public class Enterprise_SynthesisActivity extends Activity implements View.OnClickListener, Oil_TypesDialogFragment.Oil_Types, Remind_release.Remind_Types {

    private ImageView _return;//返回
    //地址 address
    private TextView address;
    //需要发票 invoice
    private TextView _invoice;
    //其他需求 otherrequirements
    private TextView _otherrequirements;
    //车型 car;    时间倒数 datacount; 发布时间 datayears;
    private TextView car;
    private TextView datacount;
    private TextView datayears;

    //   工期：RequiredDuration
    private EditText RequiredDuration;
    //   报价金额：[编辑框] Quotedamount
    private RegionNumberEditText Quotedamount;
    //    保质：[编辑框] Hedgingtime
    private EditText _Hedgingtime;
    //   备注：[编辑框] note
    private EditText _note;
    /**
     * Picker labels beside duration and warranty; they are hidden whenever the form is locked, at
     * the same time as the fields lose their key listeners.
     */
    private TextView _RequiredDurationSwitch, _HedgingtimeSwitch;//转变成Tv<时间><保质期>

    //提交：confirmOrders
    private Button confirmOrders;
    //    订单详情页面以隐藏 Ordersico 不能修改价格
    private TextView _Ordersico;
    //    判断 是否隐藏虚拟订单 or 获取到订单隐藏
    private LinearLayout _Ordersicoview, _hide;

    /**
     * Created in onCreate before the first request goes out; success callbacks call
     * judgment(result, key) to decide whether the response under that key is usable.
     */
    private Return_judgment r;

    /**
     * `hide` selects the screen mode. Null allows quoting. "hide" and "---" show an existing offer
     * locked. "--" hides _hide and _Ordersicoview but leaves the fields editable. `apis` is reused
     * as the request text by several calls.
     */
    private String hide = null, apis = null;
    private String Order_id;
    /**
     * Request body shared by every postAsync call here; each method rebuilds it immediately before
     * posting.
     */
    private JSONObject data = null;
    /**
     * Replaced by a new picker on every touch that opens one.
     */
    private Oil_TypesDialogFragment dialogFragment;
    //状态 cstatus
    private String cstatus;
    //对话框
    private Remind_release dialogRemind_release;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.synthesisactivity);
        //1.查询控件，添加监听事件
        inint();
        //2.拿到订单ID，显示隐藏 订单页面
        Intent intent = getIntent();
        // May be null when the extra is absent; ispostOrderbyseller then only shows an error
        // toast, and onRemindeComplete posts nothing.
        Order_id = intent.getStringExtra("order_id");
        //获取隐藏对象 判断 是否隐藏虚拟订单 or 获取到订单隐藏
        hide = intent.getStringExtra("hide");
        cstatus = intent.getStringExtra("cstatus");

        //界面修改 针对 (转/否)
        if (hide != null && hide.equals("hide") || hide != null && hide.equals("---")) {
            _hide.setVisibility(View.GONE);
            _Ordersico.setVisibility(View.GONE);
            _note.setKeyListener(null);
            Quotedamount.setKeyListener(null);
            RequiredDuration.setKeyListener(null);
            _Hedgingtime.setKeyListener(null);
            _RequiredDurationSwitch.setVisibility(View.GONE);
            _HedgingtimeSwitch.setVisibility(View.GONE);
        } else if (hide != null && hide.equals("--")) {
            _hide.setVisibility(View.GONE);
            _Ordersicoview.setVisibility(View.GONE);
        }
        //3.判断
        r = new Return_judgment(getApplicationContext());
        ispostOrderbyseller();
    }

    private void inint() {
        _return = (ImageView) findViewById(R.id.enterprise_synthesisactivity_return);
        address = (TextView) findViewById(R.id.enterprise_synthesisactivity_address);
        _invoice = (TextView) findViewById(R.id.enterprise_synthesisactivity_invoice);
        _otherrequirements = (TextView) findViewById(R.id.enterprise_synthesisactivity_otherrequirements);
        //_Ordersicoview, _hide
        _Ordersicoview = (LinearLayout) findViewById(R.id.enterprise_synthesisactivity_Ordersicoview);
        _Ordersico = (TextView) findViewById(R.id.enterprise_synthesisactivity_Ordersico);
        _hide = (LinearLayout) findViewById(R.id.enterprise_synthesisactivity_hide);
        //UI
        car = (TextView) findViewById(R.id.enterprise_synthesisactivity_car);
        datacount = (TextView) findViewById(R.id.enterprise_synthesisactivity_datacount);
        datayears = (TextView) findViewById(R.id.enterprise_synthesisactivity_datayears);
        _RequiredDurationSwitch = (TextView) findViewById(R.id.enterprise_synthesisactivity_RequiredDurationSwitch);
        RequiredDuration = (EditText) findViewById(R.id.enterprise_synthesisactivity_RequiredDuration);
        Quotedamount = (RegionNumberEditText) findViewById(R.id.enterprise_synthesisactivity_Quotedamount);
        _HedgingtimeSwitch = (TextView) findViewById(R.id.enterprise_synthesisactivity_HedgingtimeSwitch);
        _Hedgingtime = (EditText) findViewById(R.id.enterprise_synthesisactivity_Hedgingtime);
        _note = (EditText) findViewById(R.id.enterprise_synthesisactivity_note);

        confirmOrders = (Button) findViewById(R.id.enterprise_synthesisactivity_confirmOrders);
        _return.setOnClickListener(this);

        // ~ 时间  ~ _RequiredDurationSwitch _HedgingtimeSwitch
        _RequiredDurationSwitch.setOnClickListener(this);
        _HedgingtimeSwitch.setOnClickListener(this);
        confirmOrders.setOnClickListener(this);
        //EditText : 点击后加载对话框
        RequiredDuration.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event opens the picker, so one tap gives one dialog, and no
                // picker opens in any non-null `hide` mode. Returning false still lets the
                // EditText process the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (hide == null) {
                        dialogFragment_show(6, 0);
                    }
                }
                return false;
            }
        });
        _Hedgingtime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (hide == null) {
                        dialogFragment_show(7, 0);
                    }
                }
                return false;
            }
        });

    }

    //对话框加载
    private void dialogFragment_show(int n, int i) {
        // n selects the picker: 6 opens work duration titled "工时" and 7 opens warranty titled
        // "质保". Any other n creates the fragment but shows nothing. onTypesComplete branches on
        // these same two title strings.
        dialogFragment = new Oil_TypesDialogFragment();
        if (n == 6) {
            dialogFragment.show(getFragmentManager(), "工时");
            dialogFragment.newInstance("工时", i, null);
        } else if (n == 7) {
            dialogFragment.show(getFragmentManager(), "质保");
            dialogFragment.newInstance("质保", i, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enterprise_synthesisactivity_return: {
                finish();
                break;
            }
            case R.id.enterprise_synthesisactivity_confirmOrders: {
                //判断是否少填写
                if (Quotedamount.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "报价金额不能为空!", Toast.LENGTH_SHORT).show();

                } else if (RequiredDuration.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "工期不能为空!", Toast.LENGTH_SHORT).show();

                } else if (_Hedgingtime.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "保质期不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    //发布确认 Remind_release
                    //对话框
                    dialogRemind_release = new Remind_release();
                    dialogRemind_release.show(getFragmentManager(), "工时");
                    dialogRemind_release.newInstance("是否确认报价", "我已清楚客户需求，确认报价真实有效！");
                }
                break;
            }
        }
    }

    //2.判断该订单是否已提交报价
    private void ispostOrderbyseller() {
        // Without an order id nothing is requested and the form stays empty.
        if (Order_id == null) {
            Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_SHORT).show();
        } else {
            // The order id is pasted into single-quoted JSON text, which org.json's parser
            // accepts.
            apis = "{'OfferListByOrder':{'order_id':'" + Order_id + "','pageSize':'1','pageSize':'9999'}}";
            try {
                data = new JSONObject(apis);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Toast.makeText(getApplicationContext(), "数据加载失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void requestSuccess(String result)  {
                    // isDestroyed exists from API 17. On those versions, a response that arrives
                    // after the screen has closed is dropped so no views of a dead activity are
                    // touched; on older versions the check is skipped entirely.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (Enterprise_SynthesisActivity.this.isDestroyed() || Enterprise_SynthesisActivity.this.isFinishing()) {
                            return;
                        }
                    }
                    //隐藏判断录入
                    try {
                        // Expects OfferListByOrder with an Order object and a LIST array of
                        // offers. A missing required key throws JSONException, and the rest of
                        // this callback is skipped.
                        JSONObject obj = new JSONObject(result).getJSONObject("OfferListByOrder");
                        JSONObject obj_order = obj.getJSONObject("Order");
                        JSONArray jsonArray = obj.optJSONArray("LIST");


                        //判断判断是否报价-【界面消隐】
                        int isquoteor = 0;
                        // In the hide modes the list is scanned in order, and the first entry with
                        // is_ok 1 fills the read-only fields. In "---" mode, an entry whose
                        // seller_id equals YtuApplictaion's seller_id also qualifies if it comes
                        // earlier.
                        if (hide != null) {
                            //详情提前订单 /订单
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject info = (JSONObject) jsonArray.get(i);
                                if (info.optInt("is_ok") == 1) {
                                    Quotedamount.setText(info.getString("price"));
                                    RequiredDuration.setText(info.getString("duration"));
                                    _Hedgingtime.setText(info.getString("warranty"));
                                    _note.setText(info.getString("note"));
                                    isquoteor = info.optInt("offer_id");
                                    isOrderWxInfo(Order_id, isquoteor);
                                    break;
                                } else {
                                    if (hide.equals("---")) {
                                        if (info.getInt("seller_id") == YtuApplictaion.getInstance().seller_id) {
                                            Quotedamount.setText(info.getString("price"));
                                            RequiredDuration.setText(info.getString("duration"));
                                            _Hedgingtime.setText(info.getString("warranty"));
                                            _note.setText(info.getString("note"));
                                            isquoteor = info.optInt("offer_id");
                                            isOrderWxInfo(Order_id, isquoteor);
                                            break;
                                        }
                                    }


                                }
                            }
                        } else {
                            //半隐藏订单
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject info = (JSONObject) jsonArray.get(i);
                                JSONObject jsSeller = info.optJSONObject("Seller");

                                if (Integer.valueOf(jsSeller.getString("seller_id")) == YtuApplictaion.getInstance().seller_id) {
                                    //界面变动
                                    _hide.setVisibility(View.GONE);
                                    _Ordersico.setVisibility(View.GONE);
                                    _note.setKeyListener(null);
                                    Quotedamount.setKeyListener(null);
                                    RequiredDuration.setKeyListener(null);
                                    _Hedgingtime.setKeyListener(null);
                                    _RequiredDurationSwitch.setVisibility(View.GONE);
                                    _HedgingtimeSwitch.setVisibility(View.GONE);
                                    isquoteor = info.optInt("offer_id");
                                    isOrderWxInfo(Order_id, isquoteor);
                                    break;
                                }
                            }
                        }
                        if (isquoteor == 0) {
                            isOrderWxInfo(Order_id, isquoteor);
                        }

                        //3.获取车型信息
                        isAutocarInfo(car, obj_order.getInt("autocar_id"));

                        //地址信息 address  基本显示
                        address.setText(obj_order.getString("location"));

                        //获取是否有发票
                        _invoice.setText(obj_order.getString("receipt").equals("Y") ? "有" : "否");

                        //时间显示
                        //判断 是否隐藏虚拟订单 or 获取到订单隐藏
                        if (hide != null) {
                            // In the hide modes the label shows consumption status from cstatus
                            // instead of a countdown; only "done" counts as confirmed, and every
                            // other value gets the unconfirmed text.
                            switch (cstatus) {
                                case "done": {
                                    datacount.setText(String.valueOf("  已确认消费 "));
                                    break;
                                }
                                default:
                                    datacount.setText(String.valueOf("  未消费或确认 "));
                            }
                        } else if (DataUtils.Datecomparative(obj_order.getString("end_time")) == 3 || DataUtils.Datecomparative(obj_order.getString("end_time")) == 1) {
                            // Datecomparative results 1 and 3 on end_time both show quoting as
                            // ended. Any other result goes to timecomparative, which itself counts
                            // down only on 2.
                            datacount.setText("  报价时间结束 ");
                        } else {
                            //还剩下多少时间
                            timecomparative(obj_order.getString("end_time"));
                        }
                        // The publish date is shown as four-digit year, month and day separated by
                        // slashes, followed by the publish marker.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                        datayears.setText(format.format(DataUtils.toDate(obj_order.getString("datetime"))) + "  发布");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //获取订单的其他需求
    private void isOrderWxInfo(String order_id, final int i) {
        // Fetches the order's extra requirements by order id alone and writes them into
        // _otherrequirements.
        try {
            data = new JSONObject("{'OrderWxInfo':{'order_id':'" + order_id + "'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result)  {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (Enterprise_SynthesisActivity.this.isDestroyed() || Enterprise_SynthesisActivity.this.isFinishing()) {
                        return;
                    }
                }
                // Nothing is shown unless Return_judgment accepts the response under the
                // OrderWxInfo key. Network failures are ignored, leaving the label as it was.
                if (r.judgment(result, "OrderWxInfo")) {
                    try {
                        JSONObject obj = (new JSONObject(result)).getJSONObject("OrderWxInfo");
                        //其他需求:
                        if (obj.getString("require").equals("无")) {
                            _otherrequirements.setText("无");
                        } else {
                            _otherrequirements.setText(obj.getString("wishes"));
                        }
                        _otherrequirements.setText(obj.getString("wishes"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    //查询车型
    private void isAutocarInfo(final TextView car, int aId) {
        // Looks up the vehicle by the order's autocar_id and writes its car_name into the TextView
        // passed in.
        apis = "{'AutocarInfo':{'autocar_id':'" + aId + "'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result)  {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (Enterprise_SynthesisActivity.this.isDestroyed() || Enterprise_SynthesisActivity.this.isFinishing()) {
                        return;
                    }
                }

                if (r.judgment(result, "AutocarInfo")) {
                    //获取车型 AutocarInfo
                    JSONObject obj = null;
                    try {
                        obj = (new JSONObject(result)).getJSONObject("AutocarInfo");

                        car.setText(obj.getString("car_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    //该订单结束
    private String end_time = null;

    //报价倒计时
    private void timecomparative(final String end_time) {
        //判断
        this.end_time = end_time;
        // end_time has just been stored in the field so that `handler` can read it on the main
        // thread. Only result 2 starts the countdown; otherwise the ended text is shown at once.
        if (DataUtils.Datecomparative(end_time) == 2) {
            // Background ticker that re-checks end_time every second. While the result is still 2
            // it sends what=1 to `handler`, which recomputes the remaining time. Once the period
            // is over it writes the final text via runOnUiThread and clears boobreak, which ends
            // the loop.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // onDestroy also clears boobreak, which ends this loop after at most one more
                    // sleep.
                    while (boobreak) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (DataUtils.Datecomparative(end_time) == 2) {
                            Message m = new Message();
                            m.what = 1;
                            handler.sendMessage(m);
                        } else {
                            //结束计算，控件须在主线程修改
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    datacount.setText("  报价时间结束 ");
                                }
                            });
                            boobreak = false;
                            break;
                        }

                    }
                }
            }).start();
        } else {
            datacount.setText("  报价时结束 ");
        }
    }

    //  ??? 时间线程结束 需要改进的地方 首先跳转后循环停止，不修改控件
    Handler handler = new Handler() {
        // Created while the activity is constructed on the main thread, so this no-argument
        // Handler is bound to the main Looper and handleMessage may touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //修改数据
                //根据系统找到对应的时间与当前的时间算出剩余的时间
                try {
                    // The text comes from DataUtils.Timedifference on the stored end_time; a
                    // ParseException only leaves the previous text in place.
                    datacount.setText(String.valueOf("  报价结束还有： " + DataUtils.Timedifference(end_time)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Starts true, and is set false once the quote time has ended or the screen is destroyed.
     */
    volatile boolean boobreak = true;

    @Override
    protected void onDestroy() {
        // Clearing the flag stops the ticker, and removing queued messages drops ticks already
        // posted so they don't run against destroyed views.
        boobreak = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //获取对话框数据
    @Override
    public void onTypesComplete(Map<String, String> map, String xx) {
        // xx is the title the picker was opened with. jobshours_size goes into duration and
        // warranty_size into warranty; any other title is ignored.
        if (xx.equals("工时")) {
            RequiredDuration.setText(map.get("jobshours_size"));
        } else if (xx.equals("质保")) {
            _Hedgingtime.setText(map.get("warranty_size"));
        }
    }

    //确认对话框：提交报价
    @Override
    public void onRemindeComplete(boolean isop) throws JSONException {
        // Runs only on a positive answer and with an order id. All five values are sent as raw
        // field text; onClick has already checked price, duration and warranty as non-empty, but
        // the note may be empty.
        if (isop) {
            if (Order_id != null) {
                JSONObject offer = new JSONObject();
                offer.put("order_id", Order_id);
                offer.put("price", Quotedamount.getText().toString());
                offer.put("duration", RequiredDuration.getText().toString());
                offer.put("warranty", _Hedgingtime.getText().toString());
                offer.put("note", _note.getText().toString());
                data = new JSONObject().put("OfferCreate", offer);
                OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (Enterprise_SynthesisActivity.this.isDestroyed() || Enterprise_SynthesisActivity.this.isFinishing()) {
                                return;
                            }
                        }
                        Toast.makeText(getApplicationContext(), "提交失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void requestSuccess(String result)  {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (Enterprise_SynthesisActivity.this.isDestroyed() || Enterprise_SynthesisActivity.this.isFinishing()) {
                                return;
                            }
                        }
                        // On acceptance the seller is sent to Enterprise_workorderActivity with
                        // message "CreatedEvent" and this screen is finished; a rejected result
                        // only shows a failure toast and keeps the form open.
                        boolean isOk = r.judgment(result, "OfferCreate");
                        if (isOk) {
                            Toast.makeText(getApplicationContext(), "报价成功！", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), Enterprise_workorderActivity.class).putExtra("message", "CreatedEvent");
                            startActivity(intent);
                            //结束当前界面
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "报价失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }
}
