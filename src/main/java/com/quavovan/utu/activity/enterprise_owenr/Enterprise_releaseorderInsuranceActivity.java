/*
 * Shows an insurance order to a seller and lets the seller submit one price quote for it. onCreate
 * reads order_id, hide and cstatus from the intent, sets which views are visible and editable,
 * then calls isOfferListByOrder; that method posts a request and also starts isOrderBxInfo, and
 * its response starts isAutocarInfo. Every request builder writes the shared apis and data fields
 * before posting through OkhttpUtils, and every success callback returns early once the activity
 * is destroyed or finishing. Quoting runs from the confirm button through a non-empty amount
 * check, then a dialog, then isOfferCreate. The remaining quote time comes from a background
 * thread that posts to handler once a second; the boobreak flag stops it, and onPause, onDestroy,
 * onResume and the thread itself all write that flag.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.activity.ImageShower;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.ButtonUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.RegionNumberEditText;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*
* 保险包
* */
public class Enterprise_releaseorderInsuranceActivity extends Activity {
    /**
     * Replaced each time Remind_release builds a dialog, and the dialog's confirm listener reads
     * holder.determine through this field, so it always refers to the newest dialog.
     */
    private ViewHolder holder;
    private TextView _car, _address, _datacount, _datayears, _Oncard, _contactphone, _othetxt, _Ordersico, _IDcardtiele, _InsuranceBxEdtext;
    private ImageView _return, _driverslicense, _driverslicense2, _IDcardpositive, _IDcardanti;
    private EditText _note;
    /**
     * hide selects the screen mode: null, "hide", "---" or "--". cstatus is only read when hide is
     * not null, where it is compared with "done".
     */
    private String hide, cstatus;
    private Button _confirmOrders;
    private RelativeLayout _contactphoneview;
    private LinearLayout _hide, _Ordersicoview, _IDcardview;
    private RegionNumberEditText _Quotedamount;
    private Return_judgment judgment;
    /**
     * Loop condition of the countdown thread. It is cleared by onPause, onDestroy and by the
     * thread itself once time is up, and set again in onResume.
     */
    boolean boobreak = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_releaseorderinsurance);
        // Registered with the application here and removed again in onDestroy.
        YtuApplictaion.addActivity(this);
        // Must run after setContentView, because it looks up views in the inflated layout; every
        // later step uses those view fields.
        inintview();
        Intent mIntent = getIntent();
        // May be null. isOfferListByOrder and isOfferCreate both check for this, show a toast and
        // return before any request.
        Order_id = mIntent.getStringExtra("order_id");
        hide = mIntent.getStringExtra("hide");
        cstatus = mIntent.getStringExtra("cstatus");
        /*
        * hide == null 投标进入
        * hide == hide 订单进入（取消订单）
        * */
        if (hide != null && hide.equals("hide")) {//已接单
            _hide.setVisibility(View.GONE);
            _Ordersico.setVisibility(View.GONE);
            _note.setKeyListener(null);
            _Quotedamount.setKeyListener(null);
            _IDcardview.setVisibility(View.VISIBLE);
            _IDcardtiele.setVisibility(View.VISIBLE);
            _contactphoneview.setVisibility(View.VISIBLE);
        } else if (hide != null && hide.equals("---")) {//已接单
            _hide.setVisibility(View.GONE);
            _Ordersico.setVisibility(View.GONE);
            _note.setKeyListener(null);
            _Quotedamount.setKeyListener(null);
            _IDcardview.setVisibility(View.VISIBLE);
            _IDcardtiele.setVisibility(View.VISIBLE);
            _contactphoneview.setVisibility(View.VISIBLE);
        } else if (hide != null && hide.equals("--")) {//未接单
            _hide.setVisibility(View.GONE);
            _Ordersicoview.setVisibility(View.GONE);
        }
        // Assigned before the first request is posted, so it is already set when the chained
        // callbacks (offer create, insurance info, car info) call judgment().
        judgment = new Return_judgment(getApplicationContext());
        // Starts loading the order; the order and insurance details fill the views later from
        // network callbacks, not here.
        isOfferListByOrder();
    }

    private void inintview() {
        _return = (ImageView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_return);
        _car = (TextView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_car);
        _address = (TextView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_address);
        _datacount = (TextView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_datacount);
        _datayears = (TextView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_datayears);
        _Oncard = (TextView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_Oncard);
        _driverslicense = (ImageView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_driverslicense);
        _driverslicense2 = (ImageView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_driverslicense2);
        _hide = (LinearLayout) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_hide);
        _Ordersicoview = (LinearLayout) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_Ordersicoview);
        _Ordersico = (TextView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_Ordersico);
        _InsuranceBxEdtext = (TextView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_InsuranceBxEdtext);
        _IDcardtiele = (TextView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_IDcardtiele);
        _IDcardview = (LinearLayout) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_IDcardview);
        _IDcardpositive = (ImageView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_IDcardpositive);
        _IDcardanti = (ImageView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_IDcardanti);
        _contactphoneview = (RelativeLayout) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_contactphoneview);
        _contactphone = (TextView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_contactphone);
        _Quotedamount = (RegionNumberEditText) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_Quotedamount);
        _othetxt = (TextView) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_othetxt);
        _note = (EditText) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_note);
        _confirmOrders = (Button) findViewById(R.id.enterprise_releaseorderinsurance_selectsop_confirmOrders);
        // Both clickable views share one listener class, which dispatches on the view id.
        _return.setOnClickListener(new Enterprise_releaseorderInsuranceActivity.setOnClickListener());
        _confirmOrders.setOnClickListener(new Enterprise_releaseorderInsuranceActivity.setOnClickListener());
    }

    /*
    * 确认报价
    * */
    private void Remind_release() {
        // Inflates the shared item_public_window layout into an AlertDialog and wires its cancel
        // and confirm buttons.
        holder = new ViewHolder();
        AlertDialog.Builder builder = new AlertDialog.Builder(Enterprise_releaseorderInsuranceActivity.this);
        View view = this.getLayoutInflater().inflate(R.layout.item_public_window, null);
        holder.cancel = (Button) view.findViewById(R.id.item_public_window_cancel);
        holder.determine = (Button) view.findViewById(R.id.item_public_window_determine);
        holder.title = (TextView) view.findViewById(R.id.item_public_window_title);
        holder.content = (TextView) view.findViewById(R.id.item_public_window_content);
        holder.title.setText("是否确认接单");
        holder.content.setText("清楚客户需求，报价真实有效！");
        final AlertDialog myDialog = builder.create();
        // The custom view is attached after create(), before show().
        myDialog.setView(view);
        myDialog.show();
        holder.cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }

        });

        holder.determine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters repeated taps. The main button is disabled and greyed,
                // and the dialog button disabled, before the request goes out, so a second quote
                // cannot be sent while the first is in flight; isOfferCreate's callbacks turn the
                // main button back on when the request fails.
                if (!ButtonUtils.isFastDoubleClick()) {
                    _confirmOrders.setEnabled(false);
                    _confirmOrders.setBackgroundColor(Color.parseColor("#999999"));
                    holder.determine.setEnabled(false);
                    myDialog.dismiss();
                    // Duration and warranty are always sent as "无". An empty note is also sent as
                    // "无", which isOfferListByOrder later reads back as "no note" and hides the
                    // note field.
                    isOfferCreate(Order_id, "无", "无", _note.getText().length() == 0 ? "无" : _note.getText() + "");
                }
            }

        });
    }

    /*
    * 提交报价请求
    * */
    private void isOfferCreate(String orderId, String duration, String warranty, String note) {
        // Returns before building or posting anything when no order id came in the intent.
        if (Order_id == null) {
            Toast.makeText(this.getApplicationContext(), "数据获取失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // built field by field so that user text cannot alter the request structure
            JSONObject offerCreate = new JSONObject();
            offerCreate.put("order_id", orderId);
            // The price is the raw text of the amount field, sent as a string; the click handler
            // has already rejected an empty amount.
            offerCreate.put("price", "" + _Quotedamount.getText());
            offerCreate.put("duration", duration);
            offerCreate.put("warranty", warranty);
            offerCreate.put("note", note);
            data = new JSONObject().put("OfferCreate", offerCreate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback either navigates away on success or restores the orange, enabled button, so
        // the user can retry after a network or server failure.
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Enterprise_releaseorderInsuranceActivity.this.getApplicationContext(), "数据获取失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
                _confirmOrders.setEnabled(true);
                _confirmOrders.setBackgroundColor(Color.parseColor("#FB8819"));
            }

            @Override
            public void requestSuccess(String result) {
                // isDestroyed exists only from API 17. On older devices only the callback body
                // runs, without this lifecycle check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (Enterprise_releaseorderInsuranceActivity.this.isDestroyed() || Enterprise_releaseorderInsuranceActivity.this.isFinishing()) {
                        return;
                    }
                }
                // Return_judgment decides success from the response for the "OfferCreate" key. On
                // success the work order screen opens with message "CreatedEvent" and this screen
                // closes.
                if (judgment.judgment(result, "OfferCreate")) {
                    Toast.makeText(Enterprise_releaseorderInsuranceActivity.this.getApplicationContext(), "报价成功！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), Enterprise_workorderActivity.class).putExtra("message", "CreatedEvent"));
                    finish();
                } else {
                    _confirmOrders.setEnabled(true);
                _confirmOrders.setBackgroundColor(Color.parseColor("#FB8819"));
                }
            }
        });
    }

    /*
    *获取订单详情信息
    * */
    private void isOfferListByOrder() {
        if (Order_id == null) {
            Toast.makeText(this.getApplicationContext(), "数据获取失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is written with single quotes, which org.json's parser accepts, and the
        // order id is inserted directly into the text.
        apis = "{'OfferListByOrder':{'order_id':'" + Order_id + "','pageSize':'1','pageSize':'8'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Enterprise_releaseorderInsuranceActivity.this.getApplicationContext(), "数据加载失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (Enterprise_releaseorderInsuranceActivity.this.isDestroyed() || Enterprise_releaseorderInsuranceActivity.this.isFinishing()) {
                        return;
                    }
                }
                try {
                    // The response holds an OfferListByOrder object containing the order ("Order")
                    // and its offers ("LIST"). A missing key throws JSONException, which skips the
                    // rest of this block.
                    JSONObject OfferListByOrder = new JSONObject(result).getJSONObject("OfferListByOrder");
                    JSONObject Order = OfferListByOrder.getJSONObject("Order");
                    JSONArray LIST = OfferListByOrder.getJSONArray("LIST");
                    // In bidding mode, an offer whose nested Seller.seller_id (a string parsed to
                    // an integer) equals the logged-in seller means this seller already quoted.
                    // The form is then locked the same way as the accepted modes, and the search
                    // stops at the first match.
                    if (hide == null) {// 未接单
                        for (int i = 0; i < LIST.length(); i++) {
                            if (Integer.valueOf(((JSONObject) LIST.get(i)).optJSONObject("Seller").getString("seller_id")) == YtuApplictaion.getInstance().seller_id) {//判断商家是否报价过
                                _hide.setVisibility(View.GONE);
                                _Ordersico.setVisibility(View.GONE);
                                _note.setKeyListener(null);
                                _Quotedamount.setKeyListener(null);
                                break;
                            }
                        }
                    } else {
                        // In the other modes, any offer with is_ok equal to 1 fills the amount and
                        // note. optInt gives 0 when the key is missing. This branch does not
                        // break, so a later is_ok offer overwrites an earlier one.
                        for (int i = 0; i < LIST.length(); i++) {  //判断是否选择商家
                            JSONObject mOfferListByOrder = (JSONObject) LIST.get(i);
                            if (mOfferListByOrder.optInt("is_ok") == 1) {
                                _Quotedamount.setText(mOfferListByOrder.getString("price"));
                                if (mOfferListByOrder.getString("note").equals("无")) {
                                    _note.setVisibility(View.GONE);
                                } else {
                                    _note.setText(mOfferListByOrder.getString("note"));
                                }
                            }else if (hide.equals("---")) {
                                if (mOfferListByOrder.getInt("seller_id")==YtuApplictaion.getInstance().seller_id){
                                    _Quotedamount.setText(mOfferListByOrder.getString("price"));
                                    if (mOfferListByOrder.getString("note").equals("无")) {
                                        _note.setVisibility(View.GONE);
                                    } else {
                                        _note.setText(mOfferListByOrder.getString("note"));
                                    }
                                    _note.setText(mOfferListByOrder.getString("note"));
                                    break;
                                }
                            }
                        }
                    }
                    // The car name arrives from a separate request and is written into _car when
                    // that response comes back.
                    isAutocarInfo(_car, Order.getInt("autocar_id"));
                    _address.setText(Order.getString("location"));
                    // Opened from an order: the status text comes from cstatus, where "done" means
                    // consumption was confirmed. In bidding mode the order's end_time drives the
                    // text instead.
                    if (hide != null) {
                        if (cstatus.equals("done")) {
                            _datacount.setText(String.valueOf("  已确认消费 "));
                        } else {
                            _datacount.setText(String.valueOf("  未消费或确认 "));
                        }
                    } else {
                        // A Datecomparative result of 3 or 1 shows the quote time as over; any
                        // other result starts the per-second countdown.
                        if (DataUtils.Datecomparative(Order.getString("end_time")) == 3 || DataUtils.Datecomparative(Order.getString("end_time")) == 1) {//判断报价状态
                            _datacount.setText("  报价时间结束 ");
                        } else {
                            timecomparative(Order.getString("end_time"));
                        }
                    }
                    // The order's datetime is parsed by DataUtils.toDate and shown in the
                    // yyyy/MM/dd pattern.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    _datayears.setText(simpleDateFormat.format(DataUtils.toDate(Order.getString("datetime"))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Called right after the offer request is queued, without waiting for its callback, so the
        // two responses may arrive in either order.
        isOrderBxInfo(Order_id);
    }

    /*
    * 获取保险需求信息
    * */
    private void isOrderBxInfo(String order_id) {
        // No null check here; the only caller, isOfferListByOrder, has already returned if
        // Order_id was null.
        apis = "{'OrderBxInfo':{'order_id':'" + order_id + "'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Enterprise_releaseorderInsuranceActivity.this.getApplicationContext(), "数据加载失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (Enterprise_releaseorderInsuranceActivity.this.isDestroyed() || Enterprise_releaseorderInsuranceActivity.this.isFinishing()) {
                        return;
                    }
                }
                // Only a response accepted for "OrderBxInfo" fills the contact, documents and
                // coverage; otherwise a toast reports the failure.
                if (judgment.judgment(result, "OrderBxInfo")) {
                    try {
                        final JSONObject mOrderBxInfo = new JSONObject(result).getJSONObject("OrderBxInfo");
                        _contactphone.setText(mOrderBxInfo.getString("mobile"));
                        if (mOrderBxInfo.getString("require").equals("无")) {
                            _othetxt.setText("无");
                        } else {
                            _othetxt.setText(mOrderBxInfo.getString("require"));
                        }
                        // For a new, unregistered car, papers holds two comma-separated image
                        // URLs, shown in two image views. Otherwise papers is treated as a single
                        // URL for one view. An empty string leaves the views hidden.
                        if (mOrderBxInfo.getInt("is_new") == 1) {
                            _Oncard.setText("新车未上牌");
                            if (!mOrderBxInfo.getString("papers").equals("")) {
                                // Final so the click listeners can capture it. Each tap opens
                                // ImageShower with the tapped URL under the "dizhi" extra.
                                final String papers[] = mOrderBxInfo.getString("papers").split(",");
                                _driverslicense.setVisibility(View.VISIBLE);
                                _driverslicense2.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext()).load(papers[0]).placeholder(R.mipmap.empty_photo).error(R.mipmap.empty_error).into(_driverslicense);
                                Glide.with(getApplicationContext()).load(papers[1]).placeholder(R.mipmap.empty_photo).error(R.mipmap.empty_error).into(_driverslicense2);
                                _driverslicense.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getApplicationContext(), ImageShower.class);
                                        intent.putExtra("dizhi", papers[0]);
                                        startActivity(intent);
                                    }
                                });
                                _driverslicense2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getApplicationContext(), ImageShower.class);
                                        intent.putExtra("dizhi", papers[1]);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            if (!mOrderBxInfo.getString("papers").equals("")) {
                                _driverslicense.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext()).load(mOrderBxInfo.getString("papers")).placeholder(R.mipmap.empty_photo).error(R.mipmap.empty_error).into(_driverslicense);
                                _driverslicense.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getApplicationContext(), ImageShower.class);
                                        try {
                                            // The URL is read again from the JSON object at click
                                            // time, so this listener needs its own JSONException
                                            // handling.
                                            intent.putExtra("dizhi", mOrderBxInfo.getString("papers"));
                                            startActivity(intent);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                        // pictures is split on commas into two URLs for the front and back ID card
                        // images, with the same tap-to-enlarge behaviour as the documents.
                        if (!mOrderBxInfo.getString("pictures").equals("")) {
                            _IDcardpositive.setVisibility(View.VISIBLE);
                            _IDcardanti.setVisibility(View.VISIBLE);
                            final String[] pictures = mOrderBxInfo.getString("pictures").split(",");
                            Glide.with(getApplicationContext()).load(pictures[0]).placeholder(R.mipmap.empty_photo).error(R.mipmap.empty_error).into(_IDcardpositive);
                            Glide.with(getApplicationContext()).load(pictures[1]).placeholder(R.mipmap.empty_photo).error(R.mipmap.empty_error).into(_IDcardanti);
                            _IDcardpositive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), ImageShower.class);
                                    intent.putExtra("dizhi", pictures[0]);
                                    startActivity(intent);
                                }
                            });
                            _IDcardanti.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), ImageShower.class);
                                    intent.putExtra("dizhi", pictures[1]);
                                    startActivity(intent);
                                }
                            });
                        }

                        mOrderBxInfo.getJSONArray("insurs");
                        // Each flag equal to 1 appends one coverage name to Bxproject, in this
                        // fixed order. Third-party, driver and passenger cover also append their
                        // quota in 万.
                        if (mOrderBxInfo.getInt("is_force") == 1) {
                            isBxproject(1, "-", "交强险", 0);
                        }
                        if (mOrderBxInfo.getInt("is_tax") == 1) {
                            isBxproject(1, "-", "车船税", 0);
                        }
                        if (mOrderBxInfo.getInt("is_third") == 1) {
                            isBxproject(1, "万", "三者险", mOrderBxInfo.getInt("quota_third"));
                        }
                        if (mOrderBxInfo.getInt("is_driver") == 1) {
                            isBxproject(1, "万", "司机险", mOrderBxInfo.getInt("quota_driver"));
                        }
                        if (mOrderBxInfo.getInt("is_passenger") == 1) {
                            isBxproject(1, "万", "乘客险", mOrderBxInfo.getInt("quota_passenger"));
                        }
                        if (mOrderBxInfo.getInt("is_damage") == 1) {
                            isBxproject(1, "-", "车损险", 0);
                        }
                        if (mOrderBxInfo.getInt("is_steal") == 1) {
                            isBxproject(1, "-", "盗抢险", 0);
                        }
                        if (mOrderBxInfo.getInt("is_dispute") == 1) {
                            isBxproject(1, "-", "不计免赔", 0);
                        }
                        if (mOrderBxInfo.getInt("is_scratch") == 1) {
                            isBxproject(1, "-", "划痕险", 0);
                        }
                        if (mOrderBxInfo.getInt("is_glass") == 1) {
                            isBxproject(1, "-", "玻璃险", 0);
                        }
                        if (mOrderBxInfo.getInt("is_ignite") == 1) {
                            isBxproject(1, "-", "自燃险", 0);
                        }
                        if (mOrderBxInfo.getInt("is_paddle") == 1) {
                            isBxproject(1, "-", "涉水险", 0);
                        }
                        // Shows the comma-joined coverage list built by the isBxproject calls
                        // above.
                        _InsuranceBxEdtext.setText(Bxproject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Enterprise_releaseorderInsuranceActivity.this.getApplicationContext(), "获取保险扩展信息失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
    *获取选项字段
    * */
    private String Bxproject = null;

    /**
     * Appends one coverage name to the Bxproject field, with a comma before it unless the field is
     * still null, and only when i is 1. Example: is_force=1, then is_third=1 with quota_third=50
     * gives "交强险" first, then "交强险,三者险(50万)".
     */
    private void isBxproject(int i, String u_t, String project, int ammount) {
        if (i == 1) {
            if (u_t.equals("万")) {
                if (Bxproject == null) {
                    Bxproject = project + "(" + ammount + "万)";
                } else {
                    Bxproject = Bxproject + "," + project + "(" + ammount + "万)";
                }
            } else if (u_t.equals("-")) {
                if (Bxproject == null) {
                    Bxproject = project;
                } else {
                    Bxproject = Bxproject + "," + project;
                }
            } else {
                if (Bxproject.equals("")) {
                    Bxproject = project;
                } else {
                    Bxproject = "," + project;
                }
            }
        }
    }

    /*
    * 报价时间倒计时
    * */
    private void timecomparative(final String s) {
        // Stored so the handler can compute the remaining time and onResume can restart the
        // countdown.
        end_time = s;
        // A result of 1 means the deadline has passed, so only the ended text is shown and no
        // thread starts.
        if (DataUtils.Datecomparative(s) == 1) {
            _datacount.setText("  报价时结束 ");
        } else {
            // The thread sleeps one second before each check. It then posts what=1 to refresh the
            // remaining time, or posts what=2, clears boobreak and exits once Datecomparative
            // returns 1. When onPause or onDestroy clears the flag, the loop stops after its
            // current sleep.
            countdownThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (boobreak) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (DataUtils.Datecomparative(s) != 1) {
                            // Views cannot be touched from this thread, so each tick goes to the
                            // UI thread through handler as a message code.
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                            boobreak = false;
                            break;
                        }
                    }
                }
            });
            countdownThread.start();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread. Code 1 shows the time left from DataUtils.Timedifference(end_time); code 2 shows
     * the ended text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        _datacount.setText("  报价时间还有： " + DataUtils.Timedifference(end_time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    _datacount.setText("  报价时间结束 ");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shared listener for the back arrow and the confirm button, selected by view id.
     */
    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.enterprise_releaseorderinsurance_selectsop_return:
                    finish();
                    break;
                case R.id.enterprise_releaseorderinsurance_selectsop_confirmOrders:
                    // An empty amount is rejected with a toast. Otherwise the quote is only sent
                    // after the user confirms in the dialog.
                    if (_Quotedamount.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "报价金额不能为空!", Toast.LENGTH_SHORT).show();
                    } else {
                        Remind_release();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the car record for autocar_id and writes its car_name into the given view. A failed
     * request is ignored without any message.
     */
    private void isAutocarInfo(final TextView car, int autocar_id) {
        apis = "{'AutocarInfo':{'autocar_id':'" + autocar_id + "'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (Enterprise_releaseorderInsuranceActivity.this.isDestroyed() || Enterprise_releaseorderInsuranceActivity.this.isFinishing()) {
                        return;
                    }
                }
                if (judgment.judgment(result, "AutocarInfo")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result).getJSONObject("AutocarInfo");
                        car.setText(jsonObject.getString("car_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /*
     * holder
     * */
    private class ViewHolder {
        private Button cancel;
        private Button determine;
        private TextView title;
        private TextView content;
    }

    /**
     * Stays null until timecomparative runs, which onResume uses to decide whether a countdown can
     * be restarted.
     */
    private String end_time = null;
    /**
     * The most recently started countdown thread, checked in onResume so a second thread is not
     * started while one is alive.
     */
    private Thread countdownThread;
    /**
     * apis and data are scratch fields shared by all four request builders. Each builder
     * overwrites them before posting.
     */
    private String apis = null;
    private JSONObject data = null;
    private String Order_id;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set again on resume, and a stopped countdown is started again once the end
        // time is known.
        boobreak = true;
        // A thread that is still sleeping out its last second after onPause stays alive and keeps
        // running, because the flag was just set again. Only a thread that has ended is replaced.
        if (end_time != null && (countdownThread == null || !countdownThread.isAlive())) {
            timecomparative(end_time);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the screen is not in the foreground, which avoids posting UI
        // updates in the background.
        boobreak = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also stops the countdown thread after its current sleep, and removes the registration
        // made in onCreate.
        boobreak = false;
        YtuApplictaion.removeActivity(this);
    }
}
