/*
 * Shows one merchant's detail screen built from the Intent extras. It fills in the grade badge,
 * prices, rating, order count and today's offer from separate asynchronous JSON posts sent through
 * OkhttpUtils, and each success callback first returns early if the activity is already destroyed.
 * The Insurance extra picks one of three layouts and decides which of those lookups run. A
 * discount-recharge checkbox loads the merchant's budget list; tapping a row opens Offer_Pay_Pay,
 * and its result starts a WeChat or Alipay pre-payment whose deposit_id is checked with the server
 * on each later resume. Shared fields such as data, rate, deposit_id and the chosen row's money,
 * do_what and seller_id carry state between the callbacks and the lifecycle methods.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Home_public_businessdetailed_adapter;
import com.quavovan.utu.alipay.PayUitls;
import com.quavovan.utu.quick_payment.Offer_Pay;
import com.quavovan.utu.quick_payment.Offer_Pay_Pay;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.unionpay.UnionpayUitls;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.BaiduinitNavi;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.Judgment_RunningApp;
import com.quavovan.utu.util.MyListView;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.util.WxpayReqUtils;
import com.quavovan.utu.util.isQuick_payment;
import com.quavovan.utu.view.CustomDialog;
import com.quavovan.utu.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single data field is the scratch JSON for every request builder and for several response
 * handlers, so its value only means something right after it is assigned. State that must last
 * between calls lives in its own fields: rate, deposit_id, coffer_stay, the bind info and the
 * chosen budget row.
 */
public class Home_public_businessdetailedActiviyt extends Activity {
    // 控件
    private ImageView _return, img, _Enterprise, _offerpay; // 导航,图片,级别标识
    private TextView tielename, mname, _Distance, // 标题名,商户名称,距离
                _Minute, // 评分
            _People, // 成交单数
            _Address, // 地址
            _carprice, _suvprice, _transfertxt;  // 车，suv价格
    private TextView _Types; // 充值类型
    private RatingBar _RatingBar; // 评分
    private Button _navigation, _phone, // 导航,电话
            _friendshare, _wxshare, _qqshare; // 分享:朋友,微信,QQ
    private TextView _todayOffer; // 今日优惠
    private LinearLayout _lineview, // 背景
            _Recharge1, // 提示
            _priceview, // 价格
            _transfer;
    private MyListView _Recharge2; // 信息
    /**
     * Works as a two-state toggle. Checking it loads the budget list and expands it; unchecking it
     * restores the label and opens the description page. The budget, bind-info and wallet
     * responses can also hide it outright.
     */
    private CheckBox Recharge; // 充值

    // Intent
    private Intent intent, mIntent; // 接收上级传来的数据

    // String
    private String Seller_id = null,
            Name = null,
            Image = null,
            Enterprise = null,
            Distance = null,
            Ratingbar = "0",
            People = null,
            longitude = null,
            latitude = null,
            phone = null,
            Address = null;
    /**
     * Layout mode taken from the Insurance extra. 6 hides the distance, order, price, grade, offer
     * and recharge views and relabels the two buttons. 10 shows the offer button and the transfer
     * row instead of recharge. Any other value, including the default 0, runs the full merchant
     * flow with recharge.
     */
    private int Insurance = 0;

    // List
    private ArrayList<Map<String, Object>> mdata = null;

    // String
    private String apis = null, deposit_bind_level, deposit_bind_type, deposit_seller_id;

    // JSONObject
    private JSONObject data = null;

    // 返回结果判断
    private Return_judgment returnJudgment = null;

    // int
    private int returnvalue = 0;

    // Dailog
    private CustomDialog daialog;

    // String
    private String Prepaid = null;

    // int
    private int deposit_id = 0, rate = 0;

    // Bundle
    private Bundle params;

    // QQ分享
    private BaseUiListener IUiListener;
    /**
     * A new instance is created for each QQ share, and the main-thread runnable that performs the
     * share reads it from this field.
     */
    private Tencent mTencent;

    // 微信分享
    private IWXAPI api, msgApi;

    /**
     * isFirstLoc2 stays false until the first SellerBudgetInfo response is handled. While it is
     * false, a checked click loads data without showing the dialog or expanding the list, so the
     * programmatic click in inintview can run before daialog exists.
     */
    private boolean isFirstLoc = false, isFirstLoc2 = false;
    /**
     * ispay.Water is called at each step of a deposit: pre-pay requested, app launched, launch
     * failed, pre-pay rejected and payment confirmed. Each call passes a category, a text naming
     * the merchant and seller id, and the amount twice.
     */
    private isQuick_payment ispay = null;
    private PayUitls payuitls = null;
    private UnionpayUitls mUnionpayUitls = null;
    /**
     * Wallet balance parsed from CustomerStatisInfo.coffer_stay. It is only fetched after the bind
     * lookup finds the customer bound to another seller (rate 3). A balance of 20 or less keeps
     * the recharge box visible, e.g. 18.5 shows it and 20.01 hides it.
     */
    private Double coffer_stay;

    // 回调方法
    private class BaseUiListener implements IUiListener {

        /**
         * All three QQ share callbacks do nothing. shareToQQ and onActivityResult both pass the
         * IUiListener field rather than a new listener.
         */
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    // 注册微信
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
        // api is the instance used later for isWXAppInstalled, for the payment sendReq and for the
        // share sendReq, so it has to be created in onCreate before any of those clicks or results
        // arrive.
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_public_businessdetailed);
        // Adds this screen to the application's activity list; onDestroy removes it again.
        YtuApplictaion.addActivity(this);
        // Views must be bound before inintview writes into them and before its performClick fires
        // the recharge listener.
        inint();

        msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);

        regToWx();

        mIntent = this.getIntent();
        // If there is no Intent, only a toast is shown and every merchant field stays null.
        if (mIntent != null) {
            inintview();

            // 返回值
            returnvalue = mIntent.getIntExtra("returnvalue", 0);
        } else {
            Toast.makeText(getApplicationContext(), "获取数据失败,返回重新获取!", Toast.LENGTH_SHORT).show();
        }

        // These are created after inintview has already queued its requests. The success callbacks
        // read daialog, returnJudgment and mdata, so these assignments have to be done before any
        // response is handled. The first programmatic recharge click does not touch daialog
        // because isFirstLoc2 is still false.
        daialog = new CustomDialog(this);

        returnJudgment = new Return_judgment(getApplicationContext());

        mdata = new ArrayList<Map<String, Object>>();

        // 调用支付函数
        ispay = new isQuick_payment(getApplicationContext());
        payuitls = new PayUitls(this);
        mUnionpayUitls = new UnionpayUitls(this);
    }

    /**
     * Binds every view by id and attaches the listeners. It uses no Intent data and is called once
     * from onCreate, before inintview.
     */
    private void inint() {
        // 导航
        _return = (ImageView) findViewById(R.id.home_public_businessdetailed_return);
        tielename = (TextView) findViewById(R.id.home_public_businessdetailed_titlename);
        /*
         * list
         */
        // 商户名称,图片
        mname = (TextView) findViewById(R.id.home_public_businessdetailed_name);
        img = (ImageView) findViewById(R.id.home_public_businessdetailed_img);
        _Enterprise = (ImageView) findViewById(R.id.home_public_businessdetailed_Enterprise);
        _offerpay = (ImageView) findViewById(R.id.home_public_businessdetailed_offerpay);
        // 评分
        _RatingBar = (RatingBar) findViewById(R.id.home_public_businessdetailed_RatingBar);
        // 距离
        _Distance = (TextView) findViewById(R.id.home_public_businessdetailed_Distance);
        // 满意度
        _Minute = (TextView) findViewById(R.id.home_public_businessdetailed_Minute);
        // 成交单数
        _People = (TextView) findViewById(R.id.home_public_businessdetailed_People);
        // 导航/电话
        _navigation = (Button) findViewById(R.id.home_public_businessdetailed_navigation);
        _phone = (Button) findViewById(R.id.home_public_businessdetailed_phone);
        // 地址
        _Address = (TextView) findViewById(R.id.home_public_businessdetailed_Address);
        /*
         * 充值
         */
        _Types = (TextView) findViewById(R.id.home_public_businessdetailed_Recharge_item_Types);
        /*
         * 分享
         */
        _friendshare = (Button) findViewById(R.id.home_public_businessdetailed_friendshare);
        _wxshare = (Button) findViewById(R.id.home_public_businessdetailed_wxshare);
        _qqshare = (Button) findViewById(R.id.home_public_businessdetailed_qqshare);
        _transfer = (LinearLayout) findViewById(R.id.home_public_businessdetailed_transfer);
        _transfertxt = (TextView) findViewById(R.id.home_public_businessdetailed_transfertxt);

        /*
         * 价格提示
         */
        // 价格布局
        _priceview = (LinearLayout) findViewById(R.id.home_public_businessdetailed_priceview);
        // 小车价格
        _carprice = (TextView) findViewById(R.id.home_public_businessdetailed_carprice);
        // suv价格
        _suvprice = (TextView) findViewById(R.id.home_public_businessdetailed_suvprice);

        /*
         * 优惠充值
         */
        // 优惠充值布局
        _lineview = (LinearLayout) findViewById(R.id.home_public_businessdetailed_lineview);
        Recharge = (CheckBox) findViewById(R.id.home_public_businessdetailed_Recharge);
        _Recharge1 = (LinearLayout) findViewById(R.id.home_public_businessdetailed_Recharge1);
        _Recharge2 = (MyListView) findViewById(R.id.home_public_businessdetailed_Recharge2);
        // 今日优惠
        _todayOffer = (TextView) findViewById(R.id.home_public_businessdetailed_todayOffer);

        /*
         * 监听
         */
        // 优惠充值
        Recharge.setOnClickListener(new setOnClickListener());
        // Each control gets its own setOnClickListener instance, but all of them go through the
        // same switch on view id, so adding a control needs a line here and a case there.
        _return.setOnClickListener(new setOnClickListener());
        _navigation.setOnClickListener(new setOnClickListener());
        _phone.setOnClickListener(new setOnClickListener());
        _offerpay.setOnClickListener(new setOnClickListener());
        _friendshare.setOnClickListener(new setOnClickListener());
        _wxshare.setOnClickListener(new setOnClickListener());
        _qqshare.setOnClickListener(new setOnClickListener());

        // A tap on a budget row starts a payment. The row's amount, order type and seller id are
        // copied into fields, because the choice comes back later through onActivityResult, which
        // needs them to build the deposit request.
        _Recharge2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mdata directly because the adapter is built from this same
                // list, which each budget response clears and refills.
                Map<String, Object> getData = mdata.get(position);
                money = getData.get("money").toString();// 缴费额
                do_what = getData.get("do_what").toString();
                // seller_id is taken from the row, stored as an Integer by the budget parser and
                // read back here as text. It is not the screen's Seller_id, and both deposit
                // request bodies use this value.
                seller_id = getData.get("seller_id").toString();

                // 跳转支付也页面
                Intent intent = new Intent(getApplicationContext(), Offer_Pay_Pay.class);
                // Request code 1 is not checked when the result returns; onActivityResult reacts
                // to result code 10 and the Pay extra.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 填充值
     */
    private void inintview() {
        // 取值
        Seller_id = mIntent.getStringExtra("Seller_id");
        // Every extra is copied into a field first; the other methods and the click handlers read
        // these fields rather than the Intent.
        Name = mIntent.getStringExtra("Name");
        Image = mIntent.getStringExtra("Image");
        Enterprise = mIntent.getStringExtra("Enterprise");
        Distance = mIntent.getStringExtra("Distance");
        Ratingbar = mIntent.getStringExtra("Ratingbar");
        // An empty Ratingbar extra becomes "0". The caller has to supply the extra, because equals
        // is called on its value.
        Ratingbar = Ratingbar.equals("") ? "0" : mIntent.getStringExtra("Ratingbar");
        People = mIntent.getStringExtra("People");
        longitude = mIntent.getStringExtra("Coordinate_lng");
        latitude = mIntent.getStringExtra("Coordinate_lat");
        phone = mIntent.getStringExtra("Phone");
        Address = mIntent.getStringExtra("Address");
        returnvalue = mIntent.getIntExtra("returnvalue", 0);
        // Insurance is read as an int with a default of 0, so a caller that leaves it out gets the
        // full merchant layout.
        Insurance = mIntent.getIntExtra("Insurance", 0);

        // 名称
        tielename.setText(Name);
        mname.setText(Name);
        // 图片
        if (Image != null) {
            // A null or empty image URL falls back to the large default picture; only a non-empty
            // URL is loaded through Glide.
            if (Image.equals("")) {
                img.setBackgroundResource(R.mipmap.shop_default_big);
            } else {
                // Glide shows shop_loading while fetching and shop_loading_error on failure.
                // skipMemoryCache stops the picture from being served from the memory cache on a
                // later visit.
                Glide.with(getApplicationContext()).load(Image).placeholder(R.mipmap.shop_loading).error(R.mipmap.shop_loading_error).skipMemoryCache(true).into(img);
            }
        } else {
            img.setBackgroundResource(R.mipmap.shop_default_big);
        }
        // Mode 6 keeps only the name, picture, rating, address and offer text. The two buttons are
        // relabelled, and the click handler then turns both of them into dial actions.
        if (Insurance == 6) {
            _Distance.setVisibility(View.GONE);
            _People.setVisibility(View.GONE);
            _priceview.setVisibility(View.GONE);
            _Enterprise.setVisibility(View.GONE);

            _offerpay.setVisibility(View.GONE);
            Recharge.setVisibility(View.GONE);
            _navigation.setText("报案");
            _phone.setText("咨询");
        } else if (Insurance == 10) {
            // 距离
            _Distance.setText(String.format("%.2f", (Integer.valueOf(Distance) / 1000f)) + "km");

            // 优惠
            _offerpay.setVisibility(View.VISIBLE);
            Recharge.setVisibility(View.GONE);

            _transfer.setVisibility(View.VISIBLE);

            _Enterprise.setVisibility(View.GONE);
            // Mode 10 only requests SellerInfo, whose handler also fills the transfer price from
            // base_price_gh. Neither the order count nor the recharge list is requested.
            isSellerInfo(Seller_id);
        } else {
            // 距离
            _Distance.setText(String.format("%.2f", (Integer.valueOf(Distance) / 1000f)) + "km");

            // 获取价格
            isSellerInfo(Seller_id);
            // 成交单数
            isOrderListBySeller(Seller_id);

            // 优惠充值
            Recharge.performClick();
        }
        // 评分
        try {
            // The rating, address and offer lookups run in every mode. setRatingbar only throws
            // when its hand-built JSON cannot be parsed, and that is caught here.
            setRatingbar();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 地址
        _Address.setText(Address);

        // 今日优惠
        isSellerDiscountInfo(Seller_id);
    }

    /**
     * 评分
     *
     * @throws JSONException
     */
    private void setRatingbar()
            throws JSONException {
        // 生成JSON数据
        data = new JSONObject("{" +
                "'SellerStatisInfo'" +
                ":" +
                "{" +
                "'seller_id':" + Seller_id +
                "}" +
                "}");
        // The JSONObject constructor either returns an object or throws, so once parsing succeeds
        // this check passes. The views are filled in the asynchronous callback.
        if (data != null) {
            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

                @Override
                public void requestSuccess(String result) {
                    if (Ac_destroyedUtils.Destroyed(Home_public_businessdetailedActiviyt.this)) {
                        return;
                    }
                    // judgment gets the whole response and the expected key. Only when it accepts
                    // the response is SellerStatisInfo parsed; otherwise the score views keep
                    // their layout defaults.
                    if (returnJudgment.judgment(result, "SellerStatisInfo")) {
                        try {
                            data = new JSONObject(result);
                            JSONObject SellerStatisInfo = data.getJSONObject("SellerStatisInfo");

                            // 评分
                            _Minute.setText(String.format("%.1f", (float) SellerStatisInfo.getInt("total_score") / 20));
                            // The maximum and the star count are set before the progress, so the
                            // same 86 fills 86 / 100 × 5 = 4.3 stars; the 0.1 step size lets that
                            // fraction show.
                            _RatingBar.setMax(100);
                            _RatingBar.setNumStars(5);
                            _RatingBar.setProgress(SellerStatisInfo.getInt("total_score"));
                            _RatingBar.setStepSize(0.1f);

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
    }

    /**
     * 今日优惠
     *
     * @param seller_id
     */
    private void isSellerDiscountInfo(String seller_id) {
        // Builds {SellerDiscountInfo:{seller_id:'…'}} and posts it; the response decides whether
        // _todayOffer stays visible.
        try {
            // 生成JSON数据
            data = new JSONObject("{" +
                    "'SellerDiscountInfo'" +
                    ":" +
                    "{" +
                    "'seller_id':'" + seller_id + "'" +
                    "}" +
                    "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
                // This lookup and the payment requests show a toast on network failure. The
                // rating, order, seller-info, bind and wallet lookups fail silently and leave
                // their views unchanged.
                Toast.makeText(getApplicationContext(), "无网络,请检查网络!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                // onDestroy nulls the view fields, so every success handler checks whether the
                // activity is gone before touching any of them.
                if (Ac_destroyedUtils.Destroyed(Home_public_businessdetailedActiviyt.this)) {
                    return;
                }
                if (returnJudgment.judgment(result, "SellerDiscountInfo")) {
                    try {
                        JSONObject data = new JSONObject(result);

                        JSONObject SellerDiscountInfo = data.getJSONObject("SellerDiscountInfo");

                        // DataUtils.Datecomparative receives the offer's end_date. A result of 1
                        // hides the view; any other result keeps it and shows the offer's note
                        // text.
                        if (DataUtils.Datecomparative(SellerDiscountInfo.getString("end_date")) != 1) {
                            //设置显示内容
                            String string = "";
                            for (int j = 0; j < SellerDiscountInfo.getJSONArray("services").length(); j++) {

                                int length = (int) SellerDiscountInfo.getJSONArray("services").get(j);

                                switch (length) {
                                    case 1:
                                        string += "保养";
                                        break;
                                    case 2:
                                        string += "、洗车";
                                        break;
                                    case 3:
                                        string += "、喷漆";
                                        break;
                                    case 4:
                                        string += "、轮胎";
                                        break;
                                    case 5:
                                        string += "、贴膜";
                                        break;

                                    case 10:
                                        string += "、过户";
                                        break;
                                }
                            }

                            // 今日优惠信息
                            _todayOffer.setText(SellerDiscountInfo.getString("note"));
						/* 否则隐藏该控件 */
                        } else {
                            _todayOffer.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {// 无优惠
                    // A response that judgment rejects is treated as no offer and also hides the
                    // view.
                    _todayOffer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 成交单数
     *
     * @param seller_id
     */
    private void isOrderListBySeller(String seller_id) {
        // Sends the same SellerStatisInfo request as setRatingbar, but this handler reads the sold
        // and returned counts instead of the score.
        try {
            data = new JSONObject("{" +
                    "'SellerStatisInfo'" +
                    ":" +
                    "{" +
                    "'seller_id':'" + seller_id + "'" +
                    "}" +
                    "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed(Home_public_businessdetailedActiviyt.this)) {
                    return;
                }

                if (returnJudgment.judgment(result, "SellerStatisInfo")) {

                    try {
                        JSONObject data = new JSONObject(result);

                        JSONObject SellerStatisInfo = data.getJSONObject("SellerStatisInfo");

                        // The integer subtraction runs before the string concatenation: sold_count
                        // 120 and back_count 5 display as "115单".
                        _People.setText(String.valueOf(SellerStatisInfo.getInt("sold_count") - SellerStatisInfo.getInt("back_count") + "单"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 设置默认
                    _People.setText(String.valueOf("0单"));
                }
            }
        });
    }

    /**
     * 价格
     *
     * @param seller_id
     */
    private void isSellerInfo(String seller_id) {
        // SellerInfo fills the price row, the grade badge, a fallback phone number and, in mode
        // 10, the transfer price.
        try {
            data = new JSONObject("{" +
                    "'SellerInfo'" +
                    ":" +
                    "{" +
                    "'seller_id':'" + seller_id + "'" +
                    "}" +
                    "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed(Home_public_businessdetailedActiviyt.this)) {
                    return;
                }

                if (returnJudgment.judgment(result, "SellerInfo")) {
                    try {
                        JSONObject data = new JSONObject(result);

                        JSONObject SellerInfo = data.getJSONObject("SellerInfo");

                        // 价格
                        if (SellerInfo.getString("base_price_xc").equals("null") && SellerInfo.getString("full_price_xc").equals("null")) {
                            _priceview.setVisibility(View.GONE);
                        } else {

                            _priceview.setVisibility(View.VISIBLE);
                            _carprice.setText(SellerInfo.getString("base_price_xc").equals("null") ? "-" : SellerInfo.getString("base_price_xc"));
                            _suvprice.setText(SellerInfo.getString("full_price_xc").equals("null") ? "-" : SellerInfo.getString("full_price_xc"));
                        }
                        // 级别标识
                        if (SellerInfo.getString("grade") != null || !SellerInfo.getString("grade").equals("")) {
                            // Grades "1", "2", "3" and "N" each pick a badge; any other grade
                            // leaves the badge background unchanged.
                            switch (SellerInfo.getString("grade")) {
                                case "1": // 一类
                                    _Enterprise.setBackgroundResource(R.mipmap.service_yilei);
                                    break;
                                case "2": // 二类
                                    _Enterprise.setBackgroundResource(R.mipmap.service_erlei);
                                    break;
                                case "3": // 三类
                                    _Enterprise.setBackgroundResource(R.mipmap.service_sanlei);
                                    break;
                                case "N":
                                    _Enterprise.setBackgroundResource(R.mipmap.service_flei);
                                    break;
                            }
                        }
                        // 电话
                        if (SellerInfo.getString("phone").equals("")) {// 电话为空
                            // An empty phone field falls back to the account's username, which the
                            // phone button and the mode-6 navigation button then dial.
                            phone = SellerInfo.getString("username");
                        }

                        // Insurance is read inside the callback, so it reflects the mode set in
                        // inintview; only mode 10 made the transfer row visible.
                        if (Insurance == 10) {
                            _transfertxt.setText(SellerInfo.getString("base_price_gh"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 设置默认
                    _priceview.setVisibility(View.GONE);
                }
            }
        });
    }

    // QQ分享
    private void shareToQQ() {

        // Each share creates a new Tencent instance and a new Bundle holding req_type 1, a title,
        // a summary and a target link.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "天天优惠，单单惊喜，5000万现金补贴等你分享！");
        params.putString("summary", "我一直使用示例应用，既省钱省心又便捷实用，邀你一起来体验，新用户还有补贴哦！");
        params.putString("targetUrl", "http://app.share.example/share/customer?from=singlemessage&isappinstalled=1");
        // The share call is posted to the SDK's main-thread handler and runs there later, reading
        // mTencent and params from fields.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(Home_public_businessdetailedActiviyt.this, params, IUiListener);
            }
        });
    }

    // 充值金额
    private String money = null;

    // 订单类型
    private String do_what = null;

    // 商户ID
    private String seller_id = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Share results with request code 11101 go to the Tencent SDK together with IUiListener.
        // This check is separate from the payment branch below.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, IUiListener);
        }
        // Result code 10 from Offer_Pay_Pay carries the chosen payment channel. onResume, which
        // runs after this method when the activity comes back to the front, closes any dialog
        // still showing.
        if (resultCode == 10) {
            // 弹出对话框
            daialog.show();
            // money, do_what and seller_id come from the tapped budget row and Name from the
            // Intent. If any of them is null, no request is built and the dialog is closed.
            if (money == null || do_what == null || seller_id == null || Name == null) {
                // On API 17 and later the dialog is only dismissed when isValidContext reports its
                // context usable; older versions skip that check. The same pattern is repeated
                // everywhere the dialog is closed.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (daialog != null && daialog.isValidContext()) {
                        if (daialog.isShowing()) {
                            daialog.dismiss();
                        }
                    }
                } else {
                    if (daialog != null) {
                        if (daialog.isShowing()) {
                            daialog.dismiss();
                        }
                    }
                }
                Toast.makeText(getApplicationContext(), "获取数据失败!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The Pay extra picks the channel by its label. The WeChat and Alipay labels each post
            // a pre-payment request, and a label none of the branches knows only closes the
            // dialog.
            String aa = intent.getStringExtra("Pay");
            Log.e("eee", "onActivityResult: "+aa );
            // 微信
            if (aa.equals("微信")) {
                // The WeChat deposit body carries the chosen row's amount, order type and seller
                // id as single-quoted strings.
                apis = "{'DepositToSellerByWxpay':" +
                        "{'money':'" + money + "'," +
                        "'do_what':'" + do_what + "'," +
                        "'seller_id':'" + seller_id + "'" +
                        "}}";


                // 支付流水
                ispay.Water("优惠充值", "向" + Name + " ID=" + seller_id + "-发起微信预支付", money, money);
                try {
                    data = new JSONObject(apis);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        Toast.makeText(getApplicationContext(), "无网络!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void requestSuccess(String result) {
                        if (Ac_destroyedUtils.Destroyed(Home_public_businessdetailedActiviyt.this)) {
                            return;
                        }

                        // When judgment rejects the reply, nothing is sent to WeChat and only a
                        // payment-flow entry is written.
                        if (returnJudgment.judgment(result, "DepositToSellerByWxpay")) {

                            //判断手机是否安装了微信
                            if (!api.isWXAppInstalled()) {
                                Toast.makeText(getApplicationContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();


                            } else {


                                PayReq req = new PayReq();
                                String appid = null, partnerid = null, prepayid = null;
                                try {
                                    JSONObject AliPay = new JSONObject(result).getJSONObject("DepositToSellerByWxpay");
                                    // deposit_id is kept so that onResume can ask the server
                                    // whether this deposit has been paid.
                                    deposit_id = AliPay.getInt("deposit_id");
                                    appid = AliPay.getString("appid");
                                    partnerid = AliPay.getString("partnerid");
                                    prepayid = AliPay.getString("prepayid");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // 应用ID
                                req.appId = appid;

                                // 商户号
                                req.partnerId = partnerid;

                                // 预支付交易会话ID
                                req.prepayId = prepayid;

                                // 扩展字段
                                req.packageValue = WxpayReqUtils.packageValue;

                                // 随机字符串
                                req.nonceStr = WxpayReqUtils.getRandomStringByLength(32);

                                // 时间戳
                                req.timeStamp = WxpayReqUtils.timeStamp;

                                // The signature covers exactly these six fields. TreeMap orders
                                // the keys alphabetically (appid, noncestr, package, partnerid,
                                // prepayid, timestamp), so createSign always sees them in the same
                                // order. Changing any of these req fields after signing would no
                                // longer match req.sign.
                                SortedMap<Object, Object> parameterMap = new TreeMap<Object, Object>();
                                parameterMap.put("appid", req.appId);
                                parameterMap.put("noncestr", req.nonceStr);
                                parameterMap.put("package", req.packageValue);
                                parameterMap.put("partnerid", req.partnerId);
                                parameterMap.put("prepayid", req.prepayId);
                                parameterMap.put("timestamp", req.timeStamp);
                                String sign = WxpayReqUtils.createSign("UTF-8", parameterMap);
                                req.sign = sign;
                                // If the WeChat process is not running, its launcher activity is
                                // started in a new task before the pay request is sent.
                                if (!Judgment_RunningApp.isRunningApp(getApplication(), "com.tencent.mm")) {
                                    Intent intent = new Intent();
                                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(cmp);
                                    startActivity(intent);
                                }

                                boolean isPay = false;
                                // A true result only means the request was handed to WeChat;
                                // whether the payment went through is checked later with
                                // DepositInfo in onResume.
                                isPay = api.sendReq(req);
                                if (isPay == true) {
                                    // 支付流水
                                    ispay.Water("优惠充值", "拉起微信支付-目标商家:" + Name + " ID=" + seller_id, money, money);

                                    // 传给支付回调页面所需的数据
                                    WXPayEntryActivity.success = result;
                                    // The static fields of WXPayEntryActivity are filled with the
                                    // raw reply, the merchant name, the row's seller id and the
                                    // amount, which goes into both money and omoney.
                                    WXPayEntryActivity.summary = Name;
                                    WXPayEntryActivity.seller_id = seller_id;

                                    WXPayEntryActivity.money = money;
                                    WXPayEntryActivity.omoney = money;
                                    WXPayEntryActivity.Prepaid = result;
                                } else {// 支付流水
                                    ispay.Water("定点充值", "拉起微信支付失败-目标商家:" + Name + " ID=" + seller_id, money, money);
                                }
                            }
                        } else {// 支付流水
                            ispay.Water("优惠充值", "向" + Name + " ID=" + Seller_id + "-获取微信预支付信息失败", money, money);
                        }
                    }
                });
            } else
            // 支付宝
            if (aa.equals("支付宝")) {
                // 支付流水
                ispay.Water("优惠充值", "向" + Name + " ID=" + Seller_id + "-发起支付宝预支付", money, money);
                // 生成JSON
                try {
                    // The Alipay body has the same three values as the WeChat one, under the
                    // DepositToSellerByAlipay key.
                    data = new JSONObject("{" +
                            "'DepositToSellerByAlipay':" +
                            "{" +
                            "'money':'" + money + "'," +
                            "'do_what':'" + do_what + "'," +
                            "'seller_id':'" + seller_id + "'" +
                            "}" +
                            "}");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        Toast.makeText(getApplicationContext(), "无网络!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void requestSuccess(String result) {
                        if (Ac_destroyedUtils.Destroyed(Home_public_businessdetailedActiviyt.this)) {
                            return;
                        }

                        if (returnJudgment.judgment(result, "DepositToSellerByAlipay")) {
                            // 设置可以弹出支付宝
                            Prepaid = result;
                            try {
                                // Prepaid keeps the raw reply for the success log written in
                                // onResume, and deposit_id is stored for the same status check as
                                // the WeChat path.
                                isFirstLoc = true;
                                JSONObject data = new JSONObject(result);
                                JSONObject AliPay = data.getJSONObject("DepositToSellerByAlipay");
                                deposit_id = AliPay.getInt("deposit_id");
                                // payV2 receives the server's sdk_query string, the name, the
                                // screen's Seller_id (not the row's seller_id), the amount twice,
                                // the raw reply and the category label.
                                payuitls.payV2(AliPay.getString("sdk_query"), Name, Seller_id, money, money, result, "优惠充值");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {// 支付流水
                            ispay.Water("优惠充值", "向" + Name + " ID=" + Seller_id + "-获取支付宝预支付信息失败", money, money);
                        }
                    }
                });
            } else
            // 银联支付
            if (aa.equals("银联")) {
            } else {
                // Any other Pay label only closes the dialog opened above.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (daialog != null && daialog.isValidContext()) {
                        if (daialog.isShowing()) {
                            daialog.dismiss();
                        }
                    }
                } else {
                    if (daialog != null) {
                        if (daialog.isShowing()) {
                            daialog.dismiss();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // deposit_id stays 0 until a pre-pay reply sets it, so the status check only runs after a
        // payment was started. When pay_done is 1 the wallet balance screen opens and this
        // activity finishes; otherwise the next resume asks again.
        if (deposit_id != 0) {
            // 生成JSON数据
            apis = "{" +
                    "'DepositInfo':" +
                    "{" +
                    "'deposit_id':'" + deposit_id + "'" +
                    "}" +
                    "}";

            try {
                data = new JSONObject(apis);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Toast.makeText(Home_public_businessdetailedActiviyt.this, "网络链接失败,请稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void requestSuccess(String result) {
                    if (Ac_destroyedUtils.Destroyed(Home_public_businessdetailedActiviyt.this)) {
                        return;
                    }
                    if (returnJudgment.judgment(result, "DepositInfo")) {
                        try {

                            // 接收数据data
                            data = new JSONObject(result);
                            JSONObject DepositInfo = data.getJSONObject("DepositInfo");
                            // 判断是否支付完成
                            if (DepositInfo.getInt("pay_done") == 1) {

                                Toast.makeText(Home_public_businessdetailedActiviyt.this, "优惠充值支付成功！", Toast.LENGTH_SHORT).show();

                                // 支付方式
                                String pay_way = DepositInfo.getString("pay_way");
                                // The pay_way codes wechat, alipay, unipay and coffer become
                                // display labels for the log; any other code is logged as
                                // received.
                                if (pay_way.equals("wechat")) {
                                    pay_way = "微信";
                                } else if (pay_way.equals("alipay")) {
                                    pay_way = "支付宝";
                                } else if (pay_way.equals("unipay")) {
                                    pay_way = "银联";
                                } else if (pay_way.equals("coffer")) {
                                    pay_way = "钱包";
                                }
                                ispay.Water("支付成功", pay_way + "支付成功-目标:" + Name + " ID=" + Seller_id + " 预支付信息:" + Prepaid, money, money);
                                startActivity(new Intent(getApplication(), Member_wallet_walletbalanceActivity.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // The bind lookup runs on every resume, so rate and the recharge box follow the customer's
        // current bound seller each time the screen comes back.
        isCustomerDepositBindInfo();

        // Closes any dialog still showing, such as the one opened in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (daialog != null && daialog.isValidContext()) {
                if (daialog.isShowing()) {
                    daialog.dismiss();
                }
            }
        } else {
            if (daialog != null) {
                if (daialog.isShowing()) {
                    daialog.dismiss();
                }
            }
        }
    }

    /**
     * 绑定商家
     */
    private void isCustomerDepositBindInfo() {
        // Asks which seller the current customer, identified by the application's customer_id, is
        // bound to for deposits.
        try {
            data = new JSONObject("{" +
                    "'CustomerDepositBindInfo'" +
                    ":" +
                    "{" +
                    "'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'" +
                    "}" +
                    "}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed(Home_public_businessdetailedActiviyt.this)) {
                    return;
                }

                if (returnJudgment.judgment(result, "CustomerDepositBindInfo")) {
                    try {
                        JSONObject data = new JSONObject(result);

                        JSONObject SellerInfo = data.getJSONObject("CustomerDepositBindInfo");

                        // 返回标识
                        deposit_bind_level = SellerInfo.getString("deposit_bind_level");

                        // 返回类型
                        deposit_bind_type = SellerInfo.getString("deposit_bind_type");

                        // 绑定ID
                        deposit_seller_id = SellerInfo.getString("deposit_seller_id");
                        // Only a bind level of "seller" changes anything; other levels leave rate
                        // and the recharge box as they were.
                        if (deposit_bind_level != null && deposit_bind_level.equals("seller")
                                && (!deposit_bind_type.equals("") || deposit_bind_type != null)) {
                            // Bound to this same seller gives rate 2 and shows recharge, and the
                            // budget list is later filtered by the bind type. Bound elsewhere
                            // gives rate 3 and hides recharge, and the wallet balance then decides
                            // whether it comes back. E.g. bound to 12 while viewing 12 gives rate
                            // 2; viewing 15 gives rate 3.
                            if (deposit_seller_id.equals(Seller_id)) {
                                rate = 2;
                                Recharge.setVisibility(View.VISIBLE);
                            } else {
                                Recharge.setVisibility(View.GONE);
                                rate = 3;
                                isCustomerStatisInfo();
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
     * 判断用钱包缴费额度
     */
    private void isCustomerStatisInfo() {
        // The balance is only requested when YtuApplictaion.userid is 2 and a customer_id exists;
        // otherwise the box stays hidden from the bind step.
        if (YtuApplictaion.userid == 2) {
            // 生成JSON数据
            if (YtuApplictaion.getInstance().customer_id != null) {
                try {
                    data = new JSONObject("{" +
                            "'CustomerStatisInfo'" +
                            ":" +
                            "{" +
                            "'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'" +
                            "}" +
                            "}");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        if (Ac_destroyedUtils.Destroyed(Home_public_businessdetailedActiviyt.this)) {
                            return;
                        }
                        if (returnJudgment.judgment(result, "CustomerStatisInfo")) {
                            try {
                                // 接收数据data
                                JSONObject data = new JSONObject(result);
                                JSONObject CustomerStatisInfo = data.getJSONObject("CustomerStatisInfo");

                                coffer_stay = Double.valueOf(CustomerStatisInfo.getString("coffer_stay"));
                                // Balances up to and including 20 show recharge: 20 shows it and
                                // 20.5 hides it. The click handler repeats this test when rate is
                                // 3.
                                if (coffer_stay <= 20) {
                                    Recharge.setVisibility(View.VISIBLE);
                                } else {
                                    Recharge.setVisibility(View.GONE);
                                }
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
        }
    }

    /**
     * 微信分享
     *
     * @param flag 0 表示微信平台 1 表示微信朋友圈
     */
    private void wxshare(int flag) {
        // 1.初始化WXWebpageObject对象，传入urlPath
        WXWebpageObject webpage = new WXWebpageObject();
        // Builds a webpage message with a fixed link, title and description and the logo2 bitmap
        // as its thumbnail.
        webpage.webpageUrl = "http://app.share.example/share/customer?from=singlemessage&isappinstalled=1";

        // 2.初始化WXMediaMessage对象，将WXWebpageObject对象传入
        WXMediaMessage msg = new WXMediaMessage(webpage);

        // 3.tite、description是WXMediaMessage中的字段
        // 标题
        msg.title = "天天优惠，单单惊喜，5000万现金补贴等你分享！";
        // 描述内容
        msg.description = "我一直使用示例应用，既省钱省心又便捷实用，邀你一起来体验，新用户还有补贴哦！";
        // 设置缩略图
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo2);
        msg.setThumbImage(thumb);

        // 4.构造Req用于请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is the transaction id, so each share request gets its
        // own value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        // 5.分享的目标场景：0表示分享到好友 1表示分享到朋友圈
        req.scene = flag;

        // The dialog opened by the share click is closed before sendReq, so it is gone whether
        // WeChat opens or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (daialog != null && daialog.isValidContext()) {
                if (daialog.isShowing()) {
                    daialog.dismiss();
                }
            }
        } else {
            if (daialog != null) {
                if (daialog.isShowing()) {
                    daialog.dismiss();
                }
            }
        }

        // 6.调用api接口，发送数据到微信注册时候获得的api
        if (!api.sendReq(req)) {
            Toast.makeText(getApplicationContext(), "拉起微信失败", Toast.LENGTH_SHORT).show();
        }
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Back runs the same exit as the return button, but decides on returnvalue > 0 instead of
        // Insurance > 0. It returns false without calling super, so the default back handling in
        // super.onKeyDown is skipped.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (returnvalue > 0) {
                // 调用方法
                Insurance();
            } else {
                finish();
            }
            return false;
        } else if (keycode == KeyEvent.KEYCODE_MENU) {
            // Returning true consumes the menu key, so it has no effect on this screen.
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * 保险返回接口
     */
    private void Insurance() {
        // 保养
        if (returnvalue == 1) {
            // returnvalue 1 to 5 reopens Home_publicActivity with the matching homename and
            // Service_id plus the Insurance marker extra, e.g. 2 sends "洗车" with Service_id 2. Any
            // other value only finishes.
            mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
            mIntent.putExtra("homename", "保养");
            mIntent.putExtra("Service_id", 1);
            mIntent.putExtra("Insurance", "Insurance");
            startActivity(mIntent);
        } else
            // 洗车
            if (returnvalue == 2) {
                mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                mIntent.putExtra("homename", "洗车");
                mIntent.putExtra("Service_id", 2);
                mIntent.putExtra("Insurance", "Insurance");
                startActivity(mIntent);
            } else
                // 喷漆
                if (returnvalue == 3) {
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "喷漆");
                    mIntent.putExtra("Service_id", 3);
                    mIntent.putExtra("Insurance", "Insurance");
                    startActivity(mIntent);
                } else
                    // 轮胎
                    if (returnvalue == 4) {
                        mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                        mIntent.putExtra("homename", "轮胎服务");
                        mIntent.putExtra("Service_id", 4);
                        mIntent.putExtra("Insurance", "Insurance");
                        startActivity(mIntent);
                    } else
                        // 贴膜
                        if (returnvalue == 5) {
                            mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                            mIntent.putExtra("homename", "贴膜服务");
                            mIntent.putExtra("Service_id", 5);
                            mIntent.putExtra("Insurance", "Insurance");
                            startActivity(mIntent);
                        }
        // finish runs for every returnvalue, after any new activity has been started.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are cleared after the screen is removed from the application list. Pending
        // network callbacks stay away from these nulled fields through the Ac_destroyedUtils check
        // at the top of each success handler.
        YtuApplictaion.removeActivity(this);
        tielename = null;
        mname = null;
        _RatingBar = null;
        _Distance = null;
        _Minute = null;
        _People = null;
        _navigation = null;
        _phone = null;
        _Address = null;
        _lineview = null;
        _Recharge1 = null;
        _Recharge2 = null;
        _Types = null;
        mIntent = null;
        Seller_id = null;
        Name = null;
        Image = null;
        Enterprise = null;
        Distance = null;
        Ratingbar = null;
        People = null;
        longitude = null;
        latitude = null;
        phone = null;
        Address = null;
        intent = null;
        daialog = null;
        mdata = null;
        apis = null;
        data = null;
        money = null;
        do_what = null;
        seller_id = null;
    }

    private class setOnClickListener
            implements View.OnClickListener {
        @Override
        public void onClick(View p) {
            switch (p.getId()) {
                case R.id.home_public_businessdetailed_return:
                    // Any Insurance mode above 0, such as 6 or 10, goes through Insurance(), whose
                    // target then depends on returnvalue.
                    if (Insurance > 0) {
                        // 调用方法
                        Insurance();
                    } else {
                        finish();
                    }
                    break;
                case R.id.home_public_businessdetailed_offerpay:
                    // Opens Offer_Pay with the screen's Seller_id as paycash_id. inintview makes
                    // this button visible in mode 10 and hides it in mode 6.
                    intent = new Intent(Home_public_businessdetailedActiviyt.this, Offer_Pay.class);
                    intent.putExtra("paycash_id", Seller_id);
                    startActivity(intent);
                    break;
                case R.id.home_public_businessdetailed_navigation:

                    // In mode 6 this button dials the merchant's phone. In other modes it starts
                    // BaiduinitNavi from the device position stored in YtuApplictaion to the
                    // merchant's coordinates.
                    if (Insurance == 6) {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // Only longitude is checked for null. latitude and both stored device
                        // coordinates are parsed with Double.valueOf and must be numeric strings.
                        if (longitude != null) {
                            Intent intent = new Intent(getApplicationContext(), BaiduinitNavi.class);

                            // 经纬度
                            intent.putExtra("slongitude", Double.valueOf(YtuApplictaion.mylongitude));
                            intent.putExtra("slatitude", Double.valueOf(YtuApplictaion.mylatitude));
                            intent.putExtra("elongitude", Double.valueOf(longitude));
                            intent.putExtra("elatitude", Double.valueOf(latitude));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "获取商家坐标失败,请重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.home_public_businessdetailed_phone:
                    if (Insurance == 6) {
                        // Mode 6 dials a fixed number. Other modes dial the merchant phone, which
                        // SellerInfo may have replaced with the username; an empty phone only
                        // shows a toast.
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        if (phone != null && !phone.equals("")) {
                            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "商家没留电话!" + phone, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.home_public_businessdetailed_friendshare:


                    // The dialog is shown before the install check and closed on both paths: here
                    // when WeChat is absent, or inside wxshare. Scene 1 goes to the WeChat
                    // timeline, and the chat button below uses 0.
                    daialog.show();


                    //判断手机是否安装了微信
                    if (!api.isWXAppInstalled()) {


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (daialog != null && daialog.isValidContext()) {
                                if (daialog.isShowing()) {
                                    daialog.dismiss();
                                }
                            }
                        } else {
                            if (daialog != null) {
                                if (daialog.isShowing()) {
                                    daialog.dismiss();
                                }
                            }
                        }

                        Toast.makeText(getApplicationContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        wxshare(1);
                    }
                    break;
                case R.id.home_public_businessdetailed_wxshare:
                    daialog.show();


                    //判断手机是否安装了微信
                    if (!api.isWXAppInstalled()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (daialog != null && daialog.isValidContext()) {
                                if (daialog.isShowing()) {
                                    daialog.dismiss();
                                }
                            }
                        } else {
                            if (daialog != null) {
                                if (daialog.isShowing()) {
                                    daialog.dismiss();
                                }
                            }
                        }

                        Toast.makeText(getApplicationContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        wxshare(0);
                    }
                    break;
                case R.id.home_public_businessdetailed_qqshare:
                    shareToQQ();
                    break;
                case R.id.home_public_businessdetailed_Recharge:
			/* 判断缴费额度 */
                    if (rate == 3) {
                        /* 钱包余额大于20元时隐藏充值 */
                        if (coffer_stay > 20) {
                            // 隐藏控件
                            Recharge.setVisibility(View.GONE);
                            // With rate 3 and a balance above 20, the click only hides the box and
                            // returns, so no list is loaded.
                            return;
                        }
                    }
                    // 选中
                    if (Recharge.isChecked()) {
                        // The first checked click, from inintview, skips this block. Later checked
                        // clicks show the dialog, relabel the box and expand the list views before
                        // reloading.
                        if (isFirstLoc2) {
                            // 弹出对话框
                            daialog.show();
                            Recharge.setText("说明");
                            Recharge.setTextColor(Color.parseColor("#999999"));
                            _lineview.setVisibility(View.GONE);
                            _Recharge1.setVisibility(View.VISIBLE);
                            _Recharge2.setVisibility(View.VISIBLE);
                        }
                        // Without mIntent the merchant fields were never filled, so the request is
                        // dropped and the dialog closed.
                        if (mIntent == null) {
                            Toast.makeText(getApplicationContext(), "取值失败,请稍后再试！", Toast.LENGTH_SHORT).show();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if (daialog != null && daialog.isValidContext()) {
                                    if (daialog.isShowing()) {
                                        daialog.dismiss();
                                    }
                                }
                            } else {
                                if (daialog != null) {
                                    if (daialog.isShowing()) {
                                        daialog.dismiss();
                                    }
                                }
                            }
                            return;
                        }
                        // 生成JSON数据
                        apis = "{'SellerBudgetInfo':{'seller_id':'" + Seller_id + "'}}";
                        try {
                            // Budget request for the screen's seller:
                            // {SellerBudgetInfo:{seller_id:'…'}}.
                            data = new JSONObject(apis);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (daialog != null && daialog.isValidContext()) {
                                        if (daialog.isShowing()) {
                                            daialog.dismiss();
                                        }
                                    }
                                } else {
                                    if (daialog != null) {
                                        if (daialog.isShowing()) {
                                            daialog.dismiss();
                                        }
                                    }
                                }
                                Toast.makeText(getApplicationContext(), "获取数据失败!", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void requestSuccess(String result) {
                                if (Ac_destroyedUtils.Destroyed(Home_public_businessdetailedActiviyt.this)) {
                                    return;
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (daialog != null && daialog.isValidContext()) {
                                        if (daialog.isShowing()) {
                                            daialog.dismiss();
                                        }
                                    }
                                } else {
                                    if (daialog != null) {
                                        if (daialog.isShowing()) {
                                            daialog.dismiss();
                                        }
                                    }
                                }
                                // A rejected response hides the recharge box and marks loading as
                                // done; an accepted one rebuilds mdata and sets a new adapter.
                                if (returnJudgment.judgment(result, "SellerBudgetInfo")) {
                                    // 判断是否是第二次进入
                                    if (!isFirstLoc2) {
                                        // After the first successful load the box is unchecked
                                        // again. The initial programmatic click therefore leaves
                                        // it unchecked, and the user's next tap checks it and
                                        // expands the list.
                                        isFirstLoc2 = true;
                                        // 取消选中
                                        Recharge.setChecked(false);
                                    }
                                    // Clearing first drops the rows of an earlier load, so row
                                    // positions match the new adapter.
                                    mdata.clear();
                                    try {
                                        JSONObject data = new JSONObject(result);

                                        JSONObject SellerBudgetInfo = data.getJSONObject("SellerBudgetInfo");

                                        JSONArray JSONARRY = SellerBudgetInfo.getJSONArray("LIST");

                                        for (int k = 0; k < JSONARRY.length(); k++) {
                                            JSONObject obj = (JSONObject) JSONARRY.get(k);
                                            // 用Map装载的数据并且添加到ArrayList
                                            Map<String, Object> map = new HashMap<String, Object>();


                                            // With rate 2 and a seller bind, type keep keeps only
                                            // rows whose do_what is keep, type wash keeps every
                                            // row, and any other type keeps none. Without that
                                            // bind every row is kept. E.g. rows keep and wash with
                                            // type keep leave one row.
                                            if (rate == 2 && deposit_bind_level != null && deposit_bind_level.equals("seller")) {
                                                if (deposit_bind_type.equals("keep")) {
                                                    if (obj.getString("do_what").equals("keep")) {
                                                        map.put("seller_id", obj.getInt("seller_id"));
                                                        map.put("do_what", obj.getString("do_what"));
                                                        map.put("level", obj.getString("level"));
                                                        map.put("money", obj.getString("money"));
                                                        map.put("rate", obj.getString("rate"));
                                                        mdata.add(map);
                                                    }
                                                } else if (deposit_bind_type.equals("wash")) {
                                                    map.put("seller_id", obj.getInt("seller_id"));
                                                    map.put("do_what", obj.getString("do_what"));
                                                    map.put("level", obj.getString("level"));
                                                    map.put("money", obj.getString("money"));
                                                    map.put("rate", obj.getString("rate"));
                                                    mdata.add(map);
                                                }
                                            } else {
                                                map.put("seller_id", obj.getInt("seller_id"));
                                                map.put("do_what", obj.getString("do_what"));
                                                map.put("level", obj.getString("level"));
                                                map.put("money", obj.getString("money"));
                                                map.put("rate", obj.getString("rate"));
                                                mdata.add(map);
                                            }
                                        }
                                        // 创建一个适配器
                                        Home_public_businessdetailed_adapter adapter = new Home_public_businessdetailed_adapter(mdata, Home_public_businessdetailedActiviyt.this);
                                        // 设置适配器
                                        _Recharge2.setAdapter(adapter);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // 隐藏
                                    isFirstLoc2 = true;
                                    // isFirstLoc2 is set here too, so a later checked click shows
                                    // the dialog path even though no list was loaded.
                                    Recharge.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {// 取消选中
				/* 设置说明 */
                        Recharge.setText("优惠充值");
                        // Unchecking restores the label and colour and opens the description page;
                        // the expanded list views are left as they are.
                        Recharge.setTextColor(Color.parseColor("#ff8903"));
			/* 跳转到说明页 */
                        startActivity(new Intent(getApplicationContext(), Home_public_businessdetailed_Description.class));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
