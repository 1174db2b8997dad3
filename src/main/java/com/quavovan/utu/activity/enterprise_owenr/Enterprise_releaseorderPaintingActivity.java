/*
 * Shows one painting order to a shop owner and lets them quote on it. onCreate triggers
 * isOfferListByOrder, which first fires isOrderPqInfo for the paint details and then loads the
 * order with its offers. That reply locks the form if this seller has already quoted, fills the
 * car through isAutocarInfo and starts the countdown to end_time. The form fields, the two unit
 * pickers and the duration/warranty picker feed Remind_release and then isOfferCreate. The
 * countdown runs on a background thread governed by boobreak and the countdown field, which
 * onPause, onResume and onDestroy stop or restart.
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

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.activity.ImageShower;
import com.quavovan.utu.activity.Slide_selectionActivity;
import com.quavovan.utu.activity.fragment.Oil_TypesDialogFragment;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.ButtonUtils;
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
 * 喷漆 (service 3) order detail and quote screen, the paint sibling of the film, tyre, insurance
 * and maintenance forms. It loads the order (OfferListByOrder), the paint details (OrderPqInfo)
 * and the car (AutocarInfo), counts down to end_time and posts OfferCreate. With a hide extra
 * ("hide", "---" or "--") it only shows the order and the offer.
 */
public class Enterprise_releaseorderPaintingActivity extends FragmentActivity implements Oil_TypesDialogFragment.Oil_Types {

    private ImageView _return;
    private TextView _car, _address, _invoice, _datacount, _datayears, _color, _type, _parts, _other;
    private LinearLayout _imagesview, _hide;
    private EditText _RequiredDuration, _Hedgingtime, _note;
    private TextView _RequiredDurationSwitch, _HedgingtimeSwitch;
    private RegionNumberEditText _Quotedamount;
    private Button _confirmOrders;
    /**
     * Built anew each time the confirm dialog opens.
     */
    private ViewHolder holder;

    /**
     * cstatus "done" changes only the hide-mode status text; hide null means the editable quoting
     * mode.
     */
    private String cstatus, hide, Order_id;
    /** true once the form is read-only (a hide mode, or this seller has already quoted). */
    private boolean locked = false;

    /**
     * Cleared by onPause, onDestroy or the end of the quoting time to stop the countdown loop;
     * onResume sets it again.
     */
    volatile boolean boobreak = true;
    /** The running countdown thread; an older one stops once this no longer refers to it. */
    private volatile Thread countdown;
    /** 6 for the duration, 7 for the warranty (picker activity and dialogFragment_show). */
    public final int REQUESTCODE = 6, REQUESTCODE_2 = 7;
    /**
     * end_time keeps the order's closing time for the countdown and for onResume; apis holds the
     * last request text built.
     */
    private String end_time = null, apis = null;
    /**
     * Shared by every request builder; each one assigns a fresh object before posting, so
     * reassigning the field never alters a body already handed to postAsync2.
     */
    private JSONObject data = null;

    private Return_judgment r;
    private Oil_TypesDialogFragment dialogFragment;

    /** OrderPqInfo part keys and the names shown for them. */
    private static final String[] PARTS = {"front", "back", "engine", "trunk", "top",
            "left1", "left2", "left3", "left4", "right1", "right2", "right3", "right4"};
    /**
     * Same order as PARTS: PART_NAMES[i] labels PARTS[i], so the two arrays must change together.
     */
    private static final String[] PART_NAMES = {"前盖", "后盖", "发动机舱", "后备箱", "车顶",
            "左侧1", "左侧2", "左侧3", "左侧4", "右侧1", "右侧2", "右侧3", "右侧4"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_releaseorderpaintingactivity);
        YtuApplictaion.addActivity(this);
        inintview();

        Intent intent = getIntent();
        Order_id = intent.getStringExtra("order_id");
        hide = intent.getStringExtra("hide");//不是自己报价的工单传hide, ---为已报价, --为车主端查看
        cstatus = intent.getStringExtra("cstatus");
        // Any hide value locks the form before loading; without it, the offers reply locks it when
        // this seller has already quoted.
        if (null != hide) {
            isReadonly();
        }
        r = new Return_judgment(getApplicationContext());
        // Created before any pause can happen: onPause and onStop ask whether it is added.
        dialogFragment = new Oil_TypesDialogFragment();
        // All loading starts here; the car name and the countdown follow from this reply.
        isOfferListByOrder();
    }

    /*初始化控件*/
    private void inintview() {
        _return = (ImageView) findViewById(R.id.enterprise_releaseorderpainting_return);
        _car = (TextView) findViewById(R.id.enterprise_releaseorderpainting_car);
        _address = (TextView) findViewById(R.id.enterprise_releaseorderpainting_address);
        _invoice = (TextView) findViewById(R.id.enterprise_releaseorderpainting_invoice);
        _datacount = (TextView) findViewById(R.id.enterprise_releaseorderpainting_datacount);
        _datayears = (TextView) findViewById(R.id.enterprise_releaseorderpainting_datayears);
        _color = (TextView) findViewById(R.id.enterprise_releaseorderpainting_color);
        _type = (TextView) findViewById(R.id.enterprise_releaseorderpainting_type);
        _parts = (TextView) findViewById(R.id.enterprise_releaseorderpainting_parts);
        _other = (TextView) findViewById(R.id.enterprise_releaseorderpainting_other);
        _imagesview = (LinearLayout) findViewById(R.id.enterprise_releaseorderpainting_imagesview);
        _hide = (LinearLayout) findViewById(R.id.enterprise_releaseorderpainting_hide);
        _Quotedamount = (RegionNumberEditText) findViewById(R.id.enterprise_releaseorderpainting_Quotedamount);
        _RequiredDuration = (EditText) findViewById(R.id.enterprise_releaseorderpainting_RequiredDuration);
        _RequiredDurationSwitch = (TextView) findViewById(R.id.enterprise_releaseorderpainting_RequiredDurationSwitch);
        _Hedgingtime = (EditText) findViewById(R.id.enterprise_releaseorderpainting_Hedgingtime);
        _HedgingtimeSwitch = (TextView) findViewById(R.id.enterprise_releaseorderpainting_HedgingtimeSwitch);
        _note = (EditText) findViewById(R.id.enterprise_releaseorderpainting_note);
        _confirmOrders = (Button) findViewById(R.id.enterprise_releaseorderpainting_confirmOrders);

        _return.setOnClickListener(new setOnClickListener());
        _confirmOrders.setOnClickListener(new setOnClickListener());
        _RequiredDurationSwitch.setOnClickListener(new setOnClickListener());
        _HedgingtimeSwitch.setOnClickListener(new setOnClickListener());

        _RequiredDuration.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts and only while the form is unlocked; returning
                // false lets the field handle the touch as well.
                if (event.getAction() == MotionEvent.ACTION_UP && !locked) {
                    dialogFragment_show(REQUESTCODE);
                }
                return false;
            }
        });
        _Hedgingtime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !locked) {
                    dialogFragment_show(REQUESTCODE_2);
                }
                return false;
            }
        });
    }

    /** 不可编辑状态: the confirm bar goes and the four fields become read-only. */
    private void isReadonly() {
        locked = true;
        _hide.setVisibility(View.GONE);
        _note.setKeyListener(null);
        _Quotedamount.setKeyListener(null);
        _RequiredDuration.setKeyListener(null);
        _Hedgingtime.setKeyListener(null);
        _RequiredDurationSwitch.setVisibility(View.GONE);
        _HedgingtimeSwitch.setVisibility(View.GONE);
    }

    @Override
    public void onTypesComplete(Map<String, String> map, String tag) {
        if (tag.equals("工时")) {
            // jobshours_size and warranty_size are the keys the picker fills for the two tags.
            _RequiredDuration.setText(map.get("jobshours_size"));
        } else if (tag.equals("质保")) {
            _Hedgingtime.setText(map.get("warranty_size"));
        }
    }

    /** One picker instance serves both fields; a tap while it is showing closes it. */
    private void dialogFragment_show(int requestcode) {
        String tag = requestcode == REQUESTCODE ? "工时" : "质保";
        // A second tap while the picker is added dismisses it instead of adding it twice.
        if (dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        } else {
            // Called on the existing instance with the tag of the field being edited.
            dialogFragment.newInstance(tag, 0, null);
            dialogFragment.show(getFragmentManager(), tag);
        }
    }

    /*订单与报价*/
    private void isOfferListByOrder() {
        // Without an order id nothing is requested, not even the paint details.
        if (Order_id == null) {
            Toast.makeText(getApplicationContext(), "数据获取失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fired first and on its own; its reply fills the paint section whenever it arrives.
        isOrderPqInfo(Order_id);
        // JSONObject.quote wraps the id in double quotes and escapes it, and the single-quoted
        // rest is accepted by the org.json parser; pageSize 9999 asks for all offers at once.
        apis = "{'OfferListByOrder':{'order_id':" + JSONObject.quote(Order_id) + ",'pageSize':'9999'}}";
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
                try {
                    JSONObject offerlist = new JSONObject(result).getJSONObject("OfferListByOrder");
                    JSONObject Order = offerlist.getJSONObject("Order");
                    JSONArray s = offerlist.optJSONArray("LIST");
                    // A missing LIST is treated as no offers.
                    if (s == null) {
                        s = new JSONArray();
                    }
                    if (hide == null) {
                        // 已报价则锁定: this seller's offer in LIST makes the form read-only.
                        for (int i = 0; i < s.length(); i++) {
                            JSONObject seller = ((JSONObject) s.get(i)).optJSONObject("Seller");
                            // seller_id comes as a string and is compared numerically with the
                            // logged-in seller's id.
                            if (seller != null && Integer.valueOf(seller.getString("seller_id")) == YtuApplictaion.getInstance().seller_id) {
                                isReadonly();
                                break;
                            }
                        }
                    } else {
                        // The accepted offer, or in "---" mode this seller's own offer, fills the fields.
                        for (int i = 0; i < s.length(); i++) {
                            JSONObject message = (JSONObject) s.get(i);
                            // is_ok 1 marks the accepted offer; in "---" mode the seller's own
                            // offer also qualifies, and the first match in list order wins.
                            if (message.optInt("is_ok") == 1
                                    || (hide.equals("---") && message.getInt("seller_id") == YtuApplictaion.getInstance().seller_id)) {
                                _Quotedamount.setText(message.getString("price"));
                                _RequiredDuration.setText(message.getString("duration"));
                                _Hedgingtime.setText(message.getString("warranty"));
                                _note.setText(message.getString("note"));
                                break;
                            }
                        }
                    }

                    isAutocarInfo(_car, Order.getInt("autocar_id"));
                    _address.setText(Order.getString("location"));
                    // receipt "Y" shows 是; any other value shows 否.
                    _invoice.setText(Order.getString("receipt").equals("Y") ? "是" : "否");

                    if (null != hide) {
                        if (cstatus != null && cstatus.equals("done")) {
                            _datacount.setText("  已确认消费 ");
                        } else {
                            _datacount.setText("  未消费或确认 ");
                        }
                    } else {
                        // In the editable mode, Datecomparative results 1 and 3 mean the quoting
                        // time is over; other results go to timecomparative, which counts down
                        // only on 2.
                        if (DataUtils.Datecomparative(Order.getString("end_time")) == 3 || DataUtils.Datecomparative(Order.getString("end_time")) == 1) {
                            _datacount.setText("  报价时间结束 ");
                        } else {
                            timecomparative(Order.getString("end_time"));
                        }
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    _datayears.setText(sdf.format(DataUtils.toDate(Order.getString("datetime"))));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported with the server's refusal text
                    // when Return_judgment finds one for OfferListByOrder.
                    String message = Return_judgment.refusal(result, "OfferListByOrder");
                    Toast.makeText(getApplicationContext(), message == null ? "数据获取失败！" : message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*喷漆详情*/
    private void isOrderPqInfo(String order_id) {
        apis = "{'OrderPqInfo':{'order_id':" + JSONObject.quote(order_id) + "}}";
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
                // A refused or malformed reply leaves the paint section empty without a message.
                if (r.judgment(result, "OrderPqInfo")) {
                    try {
                        isPqAnalysis(new JSONObject(result).getJSONObject("OrderPqInfo"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void isPqAnalysis(JSONObject info) {
        _color.setText(info.optString("color"));
        _type.setText(info.optString("type"));
        String require = info.optString("require");
        _other.setText(require.equals("") ? "无" : require);
        // is_all 1 means the whole car; otherwise each part holds 仅需喷漆 / 需钣金喷漆 /
        // 需更换外观件, or a single space for an untouched part.
        if (info.optInt("is_all") == 1) {
            _parts.setText("全车喷漆");
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < PARTS.length; i++) {
                // Trimmed first so the single-space value of an untouched part is skipped, as is
                // the text "null".
                String part = info.optString(PARTS[i]).trim();
                if (!part.equals("") && !part.equals("null")) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    // Example: front 仅需喷漆 and left2 需钣金喷漆 with every other part blank give two
                    // lines, 前盖：仅需喷漆 and 左侧2：需钣金喷漆.
                    sb.append(PART_NAMES[i]).append("：").append(part);
                }
            }
            _parts.setText(sb.length() == 0 ? "无" : sb.toString());
        }
        // images: the car owner's photos, comma separated.
        _imagesview.removeAllViews();
        String images = info.optString("images");
        if (!images.equals("") && !images.equals("null")) {
            // 80 dp in pixels: at density 2.0 each thumbnail is 160 px square with a 20 px right
            // margin.
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            for (final String url : images.split(",")) {
                ImageView image = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = size / 8;
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide loads with the application context; the placeholder and error images cover
                // slow or broken URLs.
                Glide.with(getApplicationContext()).load(url).placeholder(R.mipmap.empty_photo).error(R.mipmap.empty_error).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped URL goes to ImageShower in the "dizhi" extra.
                        startActivity(new Intent(getApplicationContext(), ImageShower.class).putExtra("dizhi", url));
                    }
                });
                _imagesview.addView(image);
            }
        }
    }

    //定时器（时差）
    Handler handler = new Handler() {
        // Runs on the main thread, where the countdown thread cannot touch views itself; message 1
        // redraws the remaining time from end_time.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    _datacount.setText("  报价时间还有： " + DataUtils.Timedifference(end_time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /*倒计时*/
    private void timecomparative(final String endtime) {
        end_time = endtime;
        // Only result 2 starts the countdown; any other result shows the closed text at once.
        if (DataUtils.Datecomparative(endtime) != 2) {
            _datacount.setText("  报价时间结束 ");
        } else {
            // Replacing countdown makes any older thread fail the identity check and exit, so
            // after onResume only one thread ticks.
            countdown = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (boobreak && countdown == Thread.currentThread()) {
                        try {
                            // About one second per tick; the end check runs after each sleep.
                            Thread.sleep(1008);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // On 1 or 3 the closed text is set on the UI thread and boobreak is
                        // cleared, which stops the loop until onResume.
                        if (DataUtils.Datecomparative(endtime) == 1 || DataUtils.Datecomparative(endtime) == 3) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    _datacount.setText("  报价时间结束 ");
                                }
                            });
                            boobreak = false;
                            break;
                        }
                        // Otherwise the handler redraws the remaining time.
                        handler.sendEmptyMessage(1);
                    }
                }
            });
            countdown.start();
        }
    }

    private class ViewHolder {
        private Button cancel;
        private Button determine;
        private TextView title;
        private TextView content;
    }

    /*确认报价弹框*/
    private void Remind_release() {
        holder = new ViewHolder();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.item_public_window, null);
        holder.cancel = (Button) v.findViewById(R.id.item_public_window_cancel);
        holder.determine = (Button) v.findViewById(R.id.item_public_window_determine);
        holder.title = (TextView) v.findViewById(R.id.item_public_window_title);
        holder.content = (TextView) v.findViewById(R.id.item_public_window_content);
        holder.title.setText("是否确认报价");
        holder.content.setText("我已清楚客户需求，确认报价真实有效！");
        final AlertDialog myDialog = builder.create();
        myDialog.setView(v);
        myDialog.show();
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        holder.determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops a second tap in quick succession.
                if (!ButtonUtils.isFastDoubleClick()) {
                    // Both buttons are disabled before posting so the offer is not sent twice;
                    // requestFailure and a refusal re-enable the confirm button.
                    _confirmOrders.setEnabled(false);
                    _confirmOrders.setBackgroundColor(Color.parseColor("#999999"));
                    holder.determine.setEnabled(false);
                    myDialog.dismiss();
                    // An empty note sends the field's hint text instead.
                    isOfferCreate(Order_id, _RequiredDuration.getText().toString(), _Hedgingtime.getText().toString(),
                            _note.getText().length() == 0 ? _note.getHint().toString() : "" + _note.getText());
                }
            }
        });
    }

    /*提交报价*/
    private void isOfferCreate(String order_id, String duration, String warranty, String note) {
        try {
            JSONObject offer = new JSONObject();
            offer.put("order_id", order_id);
            // price is the amount as typed in _Quotedamount.
            offer.put("price", "" + _Quotedamount.getText());
            offer.put("duration", duration);
            offer.put("warranty", warranty);
            offer.put("note", note);
            data = new JSONObject().put("OfferCreate", offer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                _confirmOrders.setEnabled(true);
                _confirmOrders.setBackgroundColor(Color.parseColor("#FB8819"));
                Toast.makeText(getApplicationContext(), "数据获取失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                if (r.judgment(result, "OfferCreate")) {
                    Toast.makeText(getApplicationContext(), "报价成功！", Toast.LENGTH_SHORT).show();
                    // On success the work-order list opens with message CreatedEvent and this
                    // screen closes.
                    startActivity(new Intent(getApplicationContext(), Enterprise_workorderActivity.class).putExtra("message", "CreatedEvent"));
                    finish();
                } else {
                    _confirmOrders.setEnabled(true);
                    _confirmOrders.setBackgroundColor(Color.parseColor("#FB8819"));
                    String message = Return_judgment.refusal(result, "OfferCreate");
                    Toast.makeText(getApplicationContext(), message == null ? "报价失败！" : message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Slide_selectionActivity answers 9 for the duration unit and 10 for the warranty unit.
        if (resultCode == 9) {
            // A space follows the chosen unit in the label.
            _RequiredDurationSwitch.setText(data.getStringExtra("date") + " ");
        } else if (resultCode == 10) {
            _HedgingtimeSwitch.setText(data.getStringExtra("date") + " ");
        }
    }

    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.enterprise_releaseorderpainting_return:
                    finish();
                    break;
                case R.id.enterprise_releaseorderpainting_confirmOrders:
                    // Amount, duration and warranty are checked in that order; only when all three
                    // are filled does the confirm dialog open.
                    if (_Quotedamount.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "请填写报价金额！", Toast.LENGTH_SHORT).show();
                    } else if (_RequiredDuration.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "工期不能为空!", Toast.LENGTH_SHORT).show();
                    } else if (_Hedgingtime.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "保质期不能为空!", Toast.LENGTH_SHORT).show();
                    } else {
                        Remind_release();
                    }
                    break;
                case R.id.enterprise_releaseorderpainting_RequiredDurationSwitch:
                    intent = new Intent(getApplicationContext(), Slide_selectionActivity.class);
                    // The Hourly_month extra chooses the unit set offered: 时天 for the duration, 月天
                    // for the warranty.
                    intent.putExtra("Hourly_month", "时天");
                    startActivityForResult(intent, REQUESTCODE);
                    break;
                case R.id.enterprise_releaseorderpainting_HedgingtimeSwitch:
                    intent = new Intent(getApplicationContext(), Slide_selectionActivity.class);
                    intent.putExtra("Hourly_month", "月天");
                    startActivityForResult(intent, REQUESTCODE_2);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the loop flag before restarting; end_time is still null on the first resume,
        // before the order reply.
        boobreak = true;
        if (end_time != null) {
            timecomparative(end_time);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while hidden and closes an open picker so it is not left showing
        // across the pause.
        boobreak = false;
        if (dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown loop at its next check.
        boobreak = false;
        YtuApplictaion.removeActivity(this);
    }

    /*车辆信息*/
    private void isAutocarInfo(final TextView car, int autocar_id) {
        // Unlike the order id, the numeric autocar_id is placed between single quotes directly.
        apis = "{'AutocarInfo':{'autocar_id':'" + autocar_id + "'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            // A failed car request leaves the car name blank without a message.
            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) {
                if (r.judgment(result, "AutocarInfo")) {
                    try {
                        car.setText(new JSONObject(result).getJSONObject("AutocarInfo").getString("car_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
