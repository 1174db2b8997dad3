/*
 * Lets a customer pay a seller an offered amount for a chosen service. The seller id arrives in
 * the intent, and the first onResume requests the seller's info; that reply sets up the service
 * choices, the wash and SUV prices and the ad banner. Each amount or service change starts a chain
 * of requests (deposit list, customer stats, then PaycashDeserveDebtInfo) whose replies fill the
 * price, deduction, discount label and submit text. Every request goes through
 * mvpPresenter.getData with a tag map, and showData branches on that map's keys. A pending id kept
 * in the "paycashidname" preferences lets onResume check the payment status after an external
 * payment app returns.
 */
package com.quavovan.utu.quick_payment;

import MVPactivity.Offer_PayBaseActivity;

import MVPpresenter.Offer_PayPresenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quavovan.utu.Help_Institutions.Certification;
import com.quavovan.utu.R;
import com.quavovan.utu.Vehicle_assessment.Vehicle_assessment;
import com.quavovan.utu.activity.RegisterActivity;
import com.quavovan.utu.activity.member_owner.Member_score;
import com.quavovan.utu.alipay.PayUitls;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.unionpay.UnionpayUitls;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.Judgment_Number;
import com.quavovan.utu.util.Judgment_keyboard;
import com.quavovan.utu.util.isQuick_payment;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报价支付
 */
public class Offer_Pay extends Offer_PayBaseActivity implements View.OnClickListener {

    /**
     * Created and attached in onCreate and detached in onDestroy, so it exists for every lifecycle
     * call in between; onResume's first request depends on that.
     */
    private Offer_PayPresenter mvpPresenter;

    /**
     * Set by initUtil in onCreate and used only by isFocus_Defocused, so initUtil must run before
     * any checkbox or service change calls that method.
     */
    private InputMethodManager mInputMethodManager;

    /**
     * Scratch copy of the last request JSON as text; isQuick_payment and the request builders
     * overwrite it, so it holds no value between calls.
     */
    private String apis = null;
    /**
     * Shared scratch object: request builders and showData replies all assign it, so no method can
     * rely on its content after another request.
     */
    private JSONObject data = null;
    /**
     * Seller name from the SellerInfo reply; null until that reply arrives, yet payment logs and
     * the Member_score intent read it.
     */
    private String Name = null;
    /**
     * Phone number, or the seller's username when the phone field is empty; the dial action runs
     * only once this is non-null.
     */
    private String sellerphone = null;

    private RelativeLayout _serviceview;
    private RelativeLayout _payview;
    private RelativeLayout _Contact_businessview;
    private Button _bgbtn;
    private Button _submit;
    private TextView _servicetxt;
    private TextView _Pay;
    private TextView _discount;
    private TextView _Sellername;
    private EditText _edt;
    private TextView _Originalprice;
    private TextView _Offer;
    private TextView _Contact_business;
    private TextView _WASHtxt;
    private TextView _SignUp;
    private CheckBox _serviceWASH;
    private CheckBox _serviceSUV;
    private XBanner _XBanner;

    /**
     * Seller id taken from the "paycash_id" extra and sent as "seller_id" in every seller-scoped
     * request; a missing extra leaves it null, which makes the first onResume close the screen.
     */
    private String paycash_id = null;
    /**
     * Service id as text: "0" or empty means none chosen and blocks the amount watcher, and "2"
     * switches on the wash/SUV price mode.
     */
    private String service_id = "0";
    private String pay_rate = null;
    /**
     * The quote's bid_price formatted to two decimals, e.g. 35 becomes "35.00"; payment requests
     * send this as bid_price, and it stays null until a quote reply arrives.
     */
    private String money = null;
    /**
     * True until the first onResume; the wash and SUV listeners ignore checks made before that
     * point.
     */
    private boolean isFirstLoc = true;
    /**
     * 0 before the first resume, 1 after a first resume with userid other than 2, 2 when userid
     * was already 2, and 3 once the single extra seller refresh has run.
     */
    private int isFirstLoc2 = 0;
    /**
     * Keeps the banner adapter, transformer and page duration from being set more than once.
     */
    private boolean isFirstLocXBanner = true;
    /**
     * Parallel lists: index i in arrimages, arritiele and arrilink describes the same ad, and the
     * click handler reads the title and link at the clicked position.
     */
    private ArrayList<String> arrimages = new ArrayList<>();
    private ArrayList<String> arritiele = new ArrayList<>();
    private ArrayList<String> arrilink = new ArrayList<>();
    /**
     * Service ids from the seller info reply, passed to the service picker; cleared and rebuilt on
     * each SellerInfo reply.
     */
    private ArrayList<Integer> intserver = new ArrayList<>();
    private ImageButton _down;

    /**
     * Wash and SUV prices from the seller info as text such as "0.00"; checking the matching box
     * copies the price into the amount field.
     */
    private String base_price_xc = null;
    private String full_price_xc = null;
    /**
     * Either "" or the literal marker ",'pay_way':'coffer'"; it is only compared, never parsed,
     * and isPaycashDeserveDebtInfo adds pay_way=coffer to the request when it equals the marker.
     */
    private String Pay_way = "";
    /**
     * Wallet balance from the CustomerStatisInfo reply; the quote reply compares it with pay_price
     * to decide whether the wallet can pay.
     */
    private Double coffer_stay = 0.00;
    /**
     * Today's date in yyyy/MM/dd form, shown after the seller name.
     */
    private String timedate;
    /**
     * Opened in onStart, which runs before onResume reads it for a pending payment id.
     */
    private SharedPreferences sharedPreferences;
    private String SellerInfo_img;
    private PayUitls payuitls = null;
    private UnionpayUitls mUnionpayUitls = null;

    /**
     * Used both for the WeChat quick payment and for the Water calls that record each payment
     * step.
     */
    private isQuick_payment quickPayment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window so the amount box stays visible above the keyboard instead of
        // resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.offer_pay);
        // Registered in the application's activity list; onDestroy removes it again.
        YtuApplictaion.addActivity(Offer_Pay.this);
        // Views must be bound before the intent handling below hides the contact row, and initUtil
        // supplies the input manager that the listeners set here rely on.
        inintview();
        initUtil();

        quickPayment = new isQuick_payment(getApplicationContext());

        payuitls = new PayUitls(Offer_Pay.this);
        mUnionpayUitls = new UnionpayUitls(Offer_Pay.this);
        Intent intent = getIntent();
        if (intent != null) {
            paycash_id = intent.getStringExtra("paycash_id");
            // A camera_id of -1 hides the contact-seller row; a missing extra defaults to 0 and
            // keeps it.
            int camera_id = intent.getIntExtra("camera_id", 0);
            if (camera_id == -1) {
                _Contact_businessview.setVisibility(View.GONE);
            }
        }
        // Formatted once per creation, so the shown date does not change while the screen stays
        // open.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        timedate = sdf.format(new Date());
        mvpPresenter = new Offer_PayPresenter();
        // Attached last, after all views and helpers exist, so that replies reaching showData find
        // the screen fully set up.
        mvpPresenter.attachView(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onStart() {
        super.onStart();
        // The lint suppression on this method covers the mode constant passed here; showData
        // reopens the same "paycashidname" file with MODE_PRIVATE to remove the stored id.
        sharedPreferences =
                getSharedPreferences("paycashidname", Context.MODE_APPEND);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume because userid can change while this screen is paused, e.g.
        // after the registration screen opened from here.
        if (YtuApplictaion.userid == 2) {
            _SignUp.setVisibility(View.GONE);
        }else {
            _SignUp.setVisibility(View.VISIBLE);
        }
        // First resume only: record which user state the seller info was loaded under, then
        // request it, tagged "SellerInfo" so showData recognises the reply.
        if (isFirstLoc) {
            isFirstLoc = false;
            isFirstLoc2 = 1;
            if (YtuApplictaion.userid == 2) {
                isFirstLoc2 = 2;
            }
            if (paycash_id!=null) {
                try {
                    Map<String, String> SellerInfo = new HashMap<>();
                    SellerInfo.put("SellerInfo", "SellerInfo");
                    mvpPresenter.getData(Offer_Pay.this, request("SellerInfo", "seller_id", paycash_id), false, SellerInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // Without a seller id nothing on this screen can be requested, so it closes.
                finish();
            }
        } else if (isFirstLoc2 == 1 && (YtuApplictaion.userid == 2 & isFirstLoc2 != 3)) {
            isFirstLoc2 = 3;
            //再次刷新
            try {
                Map<String, String> SellerInfo = new HashMap<>();
                SellerInfo.put("SellerInfo", "SellerInfo");
                mvpPresenter.getData(Offer_Pay.this, request("SellerInfo", "seller_id", paycash_id), "SellerInfo", false, SellerInfo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A non-empty stored id means an Alipay prepay was started; its status is queried on each
        // resume until showData removes the id.
        if (!sharedPreferences.getString("paycash_id", "").equals("")) {
            //查询支付情况
            try {
                Map<String, String> SellerInfo = new HashMap<>();
                SellerInfo.put("PaycashInfo", "PaycashInfo");
                mvpPresenter.getData(Offer_Pay.this, request("PaycashInfo", "paycash_id", sharedPreferences.getString("paycash_id", "")), "PaycashInfo", false, SellerInfo);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Restarted on every resume because onStop halts it.
        _XBanner.startAutoPlay();
    }

    /**
     * Shows the ad banner in place of the background button; called before each banner request.
     */
    private void _XBannerisVisibility() {
        _bgbtn.setVisibility(View.GONE);
        _XBanner.setVisibility(View.VISIBLE);
    }

    private void inintview() {
        _bgbtn = (Button) findViewById(R.id.offer_pay_bgbtn);
        _XBanner = (XBanner) findViewById(R.id.offer_pay_XBanner);

        _down = (ImageButton) findViewById(R.id.offer_pay_down);
        _SignUp = (TextView) findViewById(R.id.offer_pay_SignUp);
        _Sellername = (TextView) findViewById(R.id.offer_pay_Sellername);
        _discount = (TextView) findViewById(R.id.offer_pay_discount);
        _serviceview = (RelativeLayout) findViewById(R.id.offer_pay_serviceview);
        _WASHtxt = (TextView) findViewById(R.id.offer_pay_WASHtxt);
        _serviceWASH = (CheckBox) findViewById(R.id.offer_pay_serviceWASH);
        _serviceSUV = (CheckBox) findViewById(R.id.offer_pay_serviceSUV);
        _servicetxt = (TextView) findViewById(R.id.offer_pay_servicetxt);
        _payview = (RelativeLayout) findViewById(R.id.offer_pay_payview);
        _Pay = (TextView) findViewById(R.id.offer_pay_Pay);
        _edt = (EditText) findViewById(R.id.offer_pay_edt);
        _Originalprice = (TextView) findViewById(R.id.offer_pay_Originalprice);
        _Offer = (TextView) findViewById(R.id.offer_pay_Offer);
        _Contact_businessview = (RelativeLayout) findViewById(R.id.offer_pay_Contact_businessview);
        _Contact_business = (TextView) findViewById(R.id.offer_pay_Contact_business);
        _submit = (Button) findViewById(R.id.offer_pay_submit);

        _down.setOnClickListener(this);
        _SignUp.setOnClickListener(this);
        _bgbtn.setOnClickListener(this);
        _serviceview.setOnClickListener(this);
        _payview.setOnClickListener(this);
        _Contact_business.setOnClickListener(this);
        _submit.setOnClickListener(this);

        // Ads whose title equals the bank-card title open Certification; any other ad opens
        // Vehicle_assessment with that ad's link as the "url" extra.
        _XBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                if (arritiele.get(position).equals("中国农业银行信用卡")){
                    startActivity(new Intent(getApplicationContext(), Certification.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }else {
                    startActivity(new Intent(getApplicationContext(), Vehicle_assessment.class).putExtra("url", arrilink.get(position)));

                }
            }
        });

        //洗车
        _serviceWASH.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A seller wash price of "0.00" means no preset price: the box gets that text,
                // isFocus_Defocused(-1) opens the keyboard, the quote labels are cleared and
                // submit asks for an amount. Otherwise the price fills the box and the keyboard
                // closes; setText also fires the amount watcher, which starts a quote.
                if (isChecked && !isFirstLoc) {
                    if (base_price_xc == null | base_price_xc.equals("0.00")) {
                        _edt.setText(base_price_xc);
                        isFocus_Defocused(-1);
                        _Originalprice.setText("");
                        _Offer.setText("");
                        _discount.setText("");
                        _submit.setText("请输入金额");
                    } else {
                        _edt.setText(base_price_xc);
                        isFocus_Defocused(1);
                    }
                    // Unchecking the other box makes wash and SUV act as a single choice; the SUV
                    // listener then sees isChecked false and does nothing.
                    _serviceSUV.setChecked(false);
                }
            }
        });
        //SUV
        _serviceSUV.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same flow as the wash box, using the seller's full price.
                if (isChecked && !isFirstLoc) {
                    if (full_price_xc == null | full_price_xc.equals("0.00")) {
                        _edt.setText(full_price_xc);
                        isFocus_Defocused(-1);
                        _Originalprice.setText("");
                        _Offer.setText("");
                        _discount.setText("");
                        _submit.setText("请输入金额");
                    } else {
                        _edt.setText(full_price_xc);
                        isFocus_Defocused(1);

                    }
                    // Keeps only one of the two boxes checked; the wash listener ignores this
                    // uncheck.
                    _serviceWASH.setChecked(false);
                }
            }
        });


        // The hint gets its own 12sp size so it can differ from the typed text size.
        SpannableString ss = new SpannableString("请输入");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        _edt.setHint(ss);

        _edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //第一个参数s:变化前的内容
                //第二个参数start:内容开始变化的索引位置
                //第三个参数count:要替换的旧内容长度
                //第四个参数after:替换后的新内容长度
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //第一个参数s:变化后的内容
                //第二个参数start:内容开始变化的索引位置
                //第三个参数before:要替换的旧内容长度
                //第四个参数count：替换后的新内容长度
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Runs only for numeric, non-empty text with a service chosen, and only for at
                // least 0.01. Submit is set to "-", which onClick treats as a quote in progress.
                // Within each userid branch both arms call the same method: userid 2 starts with
                // the deposit list using judgment 3, other users request the quote directly with
                // the current Pay_way.
                if (Judgment_Number.isNumber(_edt.getText().toString()) && (service_id != null && !service_id.equals("") && !service_id.equals("0")) && _edt.getText().length() > 0) {
                    if (Double.valueOf(_edt.getText().toString()) >= 0.01) {
                        _submit.setText("-");
                        if (YtuApplictaion.userid == 2) {
                            if (service_id.equals("2")) {
                                isDepositListForCustomer(paycash_id, 3);
                            } else {

                                isDepositListForCustomer(paycash_id, 3);
                            }
                        } else {
                            if (service_id.equals("2")) {
                                isPaycashDeserveDebtInfo(Integer.valueOf(service_id), Pay_way);
                            } else {
                                isPaycashDeserveDebtInfo(Integer.valueOf(service_id), Pay_way);
                            }
                        }
                    }
                }
            }
        });

        // A tap on the box is handled in onClick to restore focus when the keyboard is hidden.
        _edt.setOnClickListener(Offer_Pay.this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The background button and the down arrow both just close this screen.
            case R.id.offer_pay_bgbtn:
                finish();
                break;
            case R.id.offer_pay_down:
                finish();
                break;
            case R.id.offer_pay_serviceview:
                // The picker receives the seller's service ids; its result code 9 is handled in
                // onActivityResult.
                Intent intent = new Intent(Offer_Pay.this, Offer_Pay_service.class);
                intent.putIntegerArrayListExtra("intserver", intserver);
                startActivityForResult(intent, 1);
                break;
            case R.id.offer_pay_payview:
                // A balance label ("余额") means the quote chose the wallet, so the method picker is
                // not offered; the picker otherwise returns result code 10.
                if (_Pay.getText().toString().contains("余额")) {
                    return;
                }
                startActivityForResult(new Intent(Offer_Pay.this, Offer_Pay_Pay.class), 1);
                break;
            case R.id.offer_pay_Contact_business:
                //点击拨打电话
                if (sellerphone != null) {
                    Intent intent1 = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + sellerphone));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
                break;
            case R.id.offer_pay_submit:
                // Checks run in order: service chosen, amount entered, quote not pending ("-").
                // Then the method is chosen by the exact label text, including its three trailing
                // spaces. A label that matches none of the four cases does nothing.
                if (_servicetxt.getText().length() == 0) {
                    showToast("请选择服务");
                    return;
                }
                if (_edt.getText().length() == 0) {
                    showToast("请输入支付金额");
                    return;
                }
                if (_submit.getText().toString().equals("-")) {
                    showToast("正在查询支付金额");
                    return;
                }
                // Exact equality works only because every place that sets this label appends three
                // spaces.
                if (_Pay.getText().equals("微信   ")) {
                    isQuick_payment(1);
                    return;
                }
                if (_Pay.getText().equals("支付宝   ")) {
                    isQuick_payment(2);

                    return;
                }
                if (_Pay.getText().equals("银联   ")) {
                    isQuick_payment(3);
                    return;
                }
                if (_Pay.getText().toString().contains("余额")) {
                    isQuick_payment(4);
                    return;
                }
                break;
            case R.id.offer_pay_SignUp:

                // Backto 3 is passed to the registration screen and this screen closes; reopening
                // it starts a fresh first onResume.
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class).putExtra("Backto",3));
                finish();

                break;
            case R.id.offer_pay_edt:

//使触屏的EditText重新获取焦点，否则隐藏键盘后点击EditText其他区域会弹出键盘，
//但是没有光标，没法输入
               if ( Judgment_keyboard.isSHowKeyboard(getApplicationContext(), _edt)){
                   return;
               }else{
                   _edt.clearFocus();     //清除焦点
                   _edt.requestFocus();
               }
                break;
        }
    }

    /**
     * 快捷支付
     * @param type
     */
    private void isQuick_payment(int type) {
        // Type 1 is WeChat via quickPayment, 2 Alipay, 3 UnionPay, 4 wallet. For userid 2 each
        // request carries customer_id. For other users customer_id is empty or omitted and type 4
        // has no branch. The request's bid_price is money from the last quote, while Offer_payment
        // also gets the typed amount.
        try {
            if (YtuApplictaion.userid == 2) {
                switch (type){
                    case 1:
                        quickPayment.Offer_payment(1, Name, _edt.getText().toString(), money, "Offer_Pay", paycash_id, service_id, YtuApplictaion.getInstance().customer_id);
                        break;
                    case 2:
                        // Example: request("PaycashByAlipay", "seller_id", "7", "service_id", "2",
                        // "customer_id", "9", "bid_price", "30.00") gives
                        // {"PaycashByAlipay":{"seller_id":"7","service_id":"2","customer_id":"9","bid_price":"30.00"}},
                        // which isPaycashByAlipay parses back from text.
                        apis = request("PaycashByAlipay", "seller_id", paycash_id, "service_id", service_id,
                                "customer_id", "" + YtuApplictaion.getInstance().customer_id, "bid_price", money).toString();
                        isPaycashByAlipay(apis);
                        break;
                    case 3:
                        apis = request("PaycashByUnipay", "seller_id", paycash_id, "service_id", service_id,
                                "customer_id", "" + YtuApplictaion.getInstance().customer_id, "bid_price", money).toString();
                        isPaycashByUnipay(apis);
                        break;
                    case 4:
                        apis = request("PaycashByCoffer", "seller_id", paycash_id, "service_id", service_id, "bid_price", money).toString();
                        isPaycashByCoffer(apis);
                        break;
                }
            }else{
                switch (type){
                    case 1:
                        quickPayment.Offer_payment(1, Name, _edt.getText().toString(), money, "Offer_Pay", paycash_id, service_id,"");
                        break;
                    case 2:
                        apis = request("PaycashByAlipay", "seller_id", paycash_id, "service_id", service_id,
                                "bid_price", money).toString();
                        isPaycashByAlipay(apis);
                        break;
                    case 3:
                        apis = request("PaycashByUnipay", "seller_id", paycash_id, "service_id", service_id,
                                "bid_price", money).toString();
                        isPaycashByUnipay(apis);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {name:{key:value,...}} from alternating key/value arguments. The i+1 < length test
     * drops a trailing key that has no value. String.valueOf turns a null value into the text
     * "null". Example: request("PaycashInfo", "paycash_id", "15") gives
     * {"PaycashInfo":{"paycash_id":"15"}}.
     */
    private static JSONObject request(String name, String... fields) throws JSONException {
        JSONObject params = new JSONObject();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            params.put(fields[i], String.valueOf(fields[i + 1]));
        }
        return new JSONObject().put(name, params);
    }

    private void isPaycashByCoffer(String apis) {
        //钱包支付
        if (YtuApplictaion.userid == 2) {
            // Records the wallet attempt through Water for userid 2 before the request is sent;
            // replies and errors are recorded in showData and showParameterErr.
            quickPayment.Water("现场支付", "向" + Name + " ID=" + paycash_id + "-"
                    + "发起钱包支付", _edt.getText().toString(), money);
        }

        try {
            Map<String, String> PaycashByCoffer = new HashMap<>();
            PaycashByCoffer.put("PaycashByCoffer", "PaycashByCoffer");
            // Tagged "PaycashByCoffer" so that showData or showParameterErr handle the outcome.
            mvpPresenter.getData(this, new JSONObject(apis), "PaycashByCoffer", false, PaycashByCoffer);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void isPaycashByUnipay(String apis) {
    //银联
    }

    private void isPaycashByAlipay(String apis) {
        //支付宝
        if (YtuApplictaion.userid == 2) {
            // Records the Alipay prepay attempt for userid 2; the reply handler stores the payment
            // id and launches the SDK.
            quickPayment.Water("现场支付", "向" + Name + " ID=" + paycash_id + "-" + "发起支付宝预支付", _edt.getText().toString(), money);
        }
        try {
            Map<String, String> PaycashByAlipay = new HashMap<>();
            PaycashByAlipay.put("PaycashByAlipay", "PaycashByAlipay");
            mvpPresenter.getData(this, new JSONObject(apis), "PaycashByAlipay", false, PaycashByAlipay);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 9 comes from the service picker: "date" holds the service id and "service" its
        // display name. Quote labels and Pay_way are reset so that no earlier wallet choice
        // carries over to the new service.
        if (resultCode == 9) {
            service_id = data.getStringExtra("date");
            String service_id1 = data.getStringExtra("service");
            _servicetxt.setText(service_id1 + "   ");

            _Originalprice.setText("");
            _Offer.setText("");
            _discount.setText("");
            _submit.setText("查询中");
            Pay_way = "";
            // Integer.valueOf throws NumberFormatException if the picker returns a non-numeric id.
            if (Integer.valueOf(service_id) != 2) {
                // Non-wash services: boxes hidden, amount cleared with the keyboard open and
                // WeChat preselected. The cleared text fires the watcher, but its empty-text check
                // sends no request.
                _serviceWASH.setChecked(false);
                _serviceSUV.setChecked(false);
                _serviceWASH.setVisibility(View.GONE);
                _serviceSUV.setVisibility(View.GONE);
                isFocus_Defocused(-1);
                _edt.setText("");
                _Pay.setText("微信   ");
                _servicetxt.setVisibility(View.VISIBLE);
                _submit.setText("确认支付");
                _WASHtxt.setVisibility(View.GONE);
            } else {
                // Wash service: checking the wash box fires its listener, which fills the base
                // price and so starts a quote through the amount watcher.
                _serviceWASH.setChecked(true);
                _serviceSUV.setChecked(false);
                _serviceWASH.setVisibility(View.VISIBLE);
                _serviceSUV.setVisibility(View.VISIBLE);
                _servicetxt.setVisibility(View.INVISIBLE);
                _WASHtxt.setVisibility(View.VISIBLE);
            }


        } else if (resultCode == 10) {
            // Code 10 comes from the pay-method picker; the three spaces match onClick's label
            // comparisons.
            String Pay = data.getStringExtra("Pay");
            _Pay.setText(Pay + "   ");


        }

    }

    @Override
    public void showData(String s,Map<String,String> map) throws JSONException {
        // Every request sends a tag map; a missing map or body cannot be routed, so only a toast
        // is shown.
        if (map == null || s == null) {
            showToast("返回参数有误");
            return;
        }
        // The blocks below are independent ifs keyed on map entries. The banner request map also
        // carries CustomerSponserList and debt_type_ext, but only the SponserList block acts on
        // it.
        if (map.get("SellerInfo") !=null && map.get("SellerInfo").equals("SellerInfo")) {//查询商家信息
                JSONObject seller_info = new JSONObject(s).getJSONObject("SellerInfo");
                Name = seller_info.getString("name");
                SellerInfo_img = seller_info.getString("image");
                _Sellername.setText(Name + " " + timedate);
                // Falls back to the seller's username when the phone field is an empty string.
                sellerphone = seller_info.getString(seller_info.getString("phone").equals("") ? "username" : "phone");
                base_price_xc = seller_info.getString("base_price_xc");
                full_price_xc = seller_info.getString("full_price_xc");
                JSONArray services = seller_info.getJSONArray("services");
                intserver.clear();
                // Each id goes into intserver; an id of 2 switches to wash mode. At the last
                // element, a seller without service 2 shows the banner and requests ads. Example:
                // [1,3] gives intserver [1,3] with service_id still "0" and a banner request. [2]
                // gives wash mode, and the banner comes later from the quote reply.
                if (services.length() > 0) {
                    for (int i = 0; i < services.length(); i++) {
                        if ((int) services.get(i) == 2) {
                            service_id = "2";
                            _serviceWASH.setVisibility(View.VISIBLE);
                            _serviceSUV.setVisibility(View.VISIBLE);
                            // This check runs after the first onResume, so the wash listener fires
                            // and fills the base price.
                            _serviceWASH.setChecked(true);
                            _servicetxt.setText("洗车   ");
                            _servicetxt.setVisibility(View.INVISIBLE);
                            _WASHtxt.setVisibility(View.VISIBLE);

                        }
                        intserver.add((int) services.get(i));
                        if (i >= services.length() - 1) {
                            if (!service_id.equals("2")) {
                                _XBannerisVisibility();
                                //调用广告BANER
                                Map<String, String> SellerInfo = new HashMap<>();
                                SellerInfo.put("debt_type_ext", "null");
                                SellerInfo.put("SponserList", "SponserList");
                                SellerInfo.put("CustomerSponserList", "CustomerSponserList");
                                // org.json accepts the single-quoted strings used here;
                                // debt_type_ext "null" in the map tells the banner code that no
                                // VIP ad has to go first.
                                mvpPresenter.getData(this, new JSONObject("{'SponserList':'','CustomerSponserList':{'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'}}"), false, SellerInfo);
                            }
                        }
                    }
                }
            }
            if (map.get("PaycashInfo") !=null && map.get("PaycashInfo").equals("PaycashInfo")) {//查询支付情况
                JSONObject paycash_info = new JSONObject(s).getJSONObject("PaycashInfo");
                // pay_done 1 means success: the pay_way code is mapped to a label for the log,
                // userid 2 goes on to Member_score, and the stored id is removed so later resumes
                // stop querying.
                int pay_done = paycash_info.getInt("pay_done");
                if (pay_done == 1) {
                    //支付成功
                    String pay_way = paycash_info.getString("pay_way");
                    // Codes other than wechat, alipay, unipay and coffer are logged as quick
                    // payment.
                    String quick_payment = pay_way.equals("wechat") ? "微信" : pay_way.equals("alipay") ? "支付宝" : pay_way.equals("unipay") ? "银联" : pay_way.equals("coffer") ? "钱包" : "快捷支付";
                    quickPayment.Water("支付成功", quick_payment + "支付成功-目标:"+paycash_info.getJSONObject("Seller").getString("name")+" ID="+ paycash_info.getInt("seller_id") +" 支付信息:" + s + "", String.valueOf(paycash_info.getDouble("bid_price")), String.valueOf(paycash_info.getDouble("pay_price")));
                    if (YtuApplictaion.userid == 2) {
                        startActivity(new Intent(Offer_Pay.this, Member_score.class).putExtra("score", 2)
                                .putExtra("deal_type","paycash")
                                .putExtra("deal_id",Integer.valueOf(sharedPreferences.getString("paycash_id", "0")))
                                .putExtra("SellerInfo_Name",Name)
                                .putExtra("SellerInfo_img",SellerInfo_img)
                        );
                    }
                    SharedPreferences sharedPref = getSharedPreferences("paycashidname", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.remove("paycash_id");
                    // commit writes synchronously, so the removal is done before finish and no
                    // later onResume queries the same id.
                    editor.commit();
                    finish();
                    Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    //未支付
                    if (paycash_info.getString("pay_way").equals("alipay")) {
                        YtuApplictaion.alipay_pay = true;
                        finish();

                    }else{
                        SharedPreferences sharedPref = getSharedPreferences("paycashidname", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.remove("paycash_id");
                        editor.commit();
                    }

                }
            }
            if (map.get("PaycashByCoffer") !=null && map.get("PaycashByCoffer").equals("PaycashByCoffer")) {//钱包支付
                data = new JSONObject(s);
                JSONObject paycash_info = data.getJSONObject("PaycashByCoffer");
                // Success and failure both close the screen. Success also logs, toasts and opens
                // Member_score with the paycash_id from the reply.
                boolean pay_is_ok = paycash_info.getBoolean("pay_is_ok");
                if (pay_is_ok == true) {
                    //支付成功
                    quickPayment.Water("支付成功", "钱包支付成功-目标:" + Name + " ID=" + paycash_id + " 支付信息:" + s, _edt.getText().toString(), money);
                    Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), Member_score.class).putExtra("score", 2)
                            .putExtra("deal_type","paycash")
                            .putExtra("deal_id",paycash_info.getInt("paycash_id"))
                    );
                    finish();

                } else {
                    //支付失败
                    quickPayment.Water("现场支付", "向" + Name + " ID=" + paycash_id + "-" + " 钱包支付 失败", _edt.getText().toString(), money);
                    Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    finish();


                }
            }
            if (map.get("CustomerVipInfo") !=null && map.get("CustomerVipInfo").equals("CustomerVipInfo")) {//查询顾客VIP信息

                JSONObject CustomerVipInfo = new JSONObject(s).getJSONObject("CustomerVipInfo");
                // Both is_vip and is_vip_ok give the special label; every other combination gets
                // the first-order label.
                if (CustomerVipInfo.getBoolean("is_vip")) {
                    if (CustomerVipInfo.getBoolean("is_vip_ok")) {
                        _discount.setText("军人专享");
                    } else {
                        _discount.setText("首单优惠");
                    }
                } else {
                    _discount.setText("首单优惠");
                }
            }
            if (map.get("PaycashByAlipay") !=null && map.get("PaycashByAlipay").equals("PaycashByAlipay")) {//支付宝
                data = new JSONObject(s);
                JSONObject paycash_info = data.getJSONObject("PaycashByAlipay");

                // The returned id is stored before payV2 runs, so the onResume after the Alipay
                // app returns can query PaycashInfo for it.
                SharedPreferences.Editor sharedPreferencsEditor = sharedPreferences.edit();
                sharedPreferencsEditor.putString("paycash_id",String.valueOf(paycash_info.getInt("paycash_id")));
                sharedPreferencsEditor.commit();

                payuitls.payV2(paycash_info.getString("sdk_query"),Name,paycash_id,_edt.getText().toString(),money,s,"工单支付");
            }
            if (map.get("DepositListForCustomer") !=null && map.get("DepositListForCustomer").equals("DepositListForCustomer")) {
                // Only the first deposit is examined. A deposit from this seller to "seller" leads
                // to the wallet check, except a wash deposit with a non-wash service, which goes
                // straight to the quote. Other do_what values send no request. A deposit from
                // another seller, or an empty list, goes straight to the quote.
                JSONArray jsonArray = new JSONObject(s).getJSONObject("DepositListForCustomer").getJSONArray("LIST");
                if (jsonArray.length() > 0) {//集合>0
                    JSONObject Deposit = (JSONObject) jsonArray.get(0);
                    if (Deposit.getString("seller_id").equals(map.get("paycash_id")) && Deposit.getString("to_whom").equals("seller")) {//订金来自相同的商户
                        if (Deposit.getString("do_what").equals("wash")) {
                            if (Integer.valueOf(service_id) == 2) {//结单是洗车
                                // judgment travels in the tag map from isDepositListForCustomer,
                                // not in the request body.
                                isCustomerStatisInfo(Integer.valueOf(map.get("judgment")));
                            } else {
                                isPaycashDeserveDebtInfo(Integer.valueOf(service_id), Pay_way);
                            }
                        } else if (Deposit.getString("do_what").equals("keep")) {
                            isCustomerStatisInfo(Integer.valueOf(map.get("judgment")));
                        }
                    }else{
                        isPaycashDeserveDebtInfo(Integer.valueOf(service_id), Pay_way);
                    }
                }else {
                    //更新状态
                    isPaycashDeserveDebtInfo(Integer.valueOf(service_id), Pay_way);
                }
            }
            if (map.get("CustomerStatisInfo") !=null && map.get("CustomerStatisInfo").equals("CustomerStatisInfo")) {
                JSONObject CustomerStatisInfo = new JSONObject(s).getJSONObject("CustomerStatisInfo");//钱包余额
                // Parsed from a string field; a non-numeric value throws NumberFormatException
                // here.
                coffer_stay = Double.valueOf(CustomerStatisInfo.getString("coffer_stay"));
                if (_edt.getText().toString().length() > 0) {
                    // The wallet marker is set only for a positive balance with judgment 3, the
                    // value the amount watcher uses. Example: balance 50.00 and judgment 3 set the
                    // marker; the judgment 0 retry from the quote reply clears it.
                    if (coffer_stay > 0.00 && (Integer.valueOf(map.get("judgment")) == 3)) {
                        Pay_way = ",'pay_way':'coffer'";
                    } else {
                        Pay_way = "";
                    }
                    isPaycashDeserveDebtInfo(Integer.valueOf(service_id), Pay_way);
                }
            }
            if (map.get("PaycashDeserveDebtInfo") !=null && map.get("PaycashDeserveDebtInfo").equals("PaycashDeserveDebtInfo")) {//查询商家报价
                JSONObject paycash_info = new JSONObject(s).getJSONObject("PaycashDeserveDebtInfo");
                // With the wallet marker, a balance below pay_price switches the label to WeChat
                // and restarts the deposit chain with judgment 0. Example: balance 20 and
                // pay_price 35 restart it; balance 40 accepts the quote.
                if (Pay_way.equals(",'pay_way':'coffer'")) {
                    Double pay_price = paycash_info.getDouble("pay_price");
                    if (coffer_stay >= pay_price) {
                        money = String.format("%.2f", paycash_info.getDouble("bid_price"));
                    } else {
                        _Pay.setText("微信   ");
                        isDepositListForCustomer(paycash_id, 0);
                        return;
                    }
                } else {

                    money = String.format("%.2f", paycash_info.getDouble("bid_price"));
                }
                _Originalprice.setText(paycash_info.getDouble("bid_price") + "元");
                // The server's "null" deduction is shown as 0 yuan.
                _Offer.setText((paycash_info.getString("debt_money").equals("null") ? "0" : paycash_info.getString("debt_money")) + "元");
                // debt_type picks the label. vip gives the orange special label. first shows the
                // first-order label for userid 0 or 3, otherwise the VIP info query decides.
                // "平台赠送" shows a subsidy label. "资助买单" shows debt_type_ext plus "VIP客户" in orange
                // and passes debt_type_ext to the banner request. Other values show as they are. A
                // "null" debt_type shows the pay_rate discount or "无".
                String pay_rate = paycash_info.getString("debt_type");
                _discount.setTextColor(Color.parseColor("#999999"));
                Map<String, String> SellerInfo = new HashMap<>();
                SellerInfo.put("debt_type_ext", "null");

                _XBannerisVisibility();
                if (pay_rate != null && !pay_rate.equals("null")) {
                    if (paycash_info.getString("debt_type_ext") != null && paycash_info.getString("debt_type_ext").equals("vip")) {
                        _discount.setText("军人专享");
                        _discount.setTextColor(Color.parseColor("#fb8819"));
                    } else if (paycash_info.getString("debt_type_ext") != null && paycash_info.getString("debt_type_ext").equals("first")) {
                        if (YtuApplictaion.userid == 0 || YtuApplictaion.userid == 3 ) {
                            _discount.setText("首单优惠");
                        } else {
                            isCustomerVipInfo();
                        }
                    } else if (pay_rate.equals("平台赠送")) {
                        _discount.setText("抵扣补贴");
                    } else {
                        _discount.setText(pay_rate);
                        if (pay_rate.equals("资助买单")) {
                            _discount.setTextColor(Color.parseColor("#fb8819"));
                            _discount.setText(paycash_info.getString("debt_type_ext") + "VIP客户");
                            SellerInfo.put("debt_type_ext", paycash_info.getString("debt_type_ext"));
                        } else {
                            _discount.setTextColor(Color.parseColor("#999999"));
                        }
                    }

                } else {
                    _discount.setText(paycash_info.getString("pay_rate").equals("null") ? "无" : paycash_info.getString("pay_rate") + "折");
                }
                // Ads are requested again after every quote, so the banner is refreshed each time
                // the amount changes.
                SellerInfo.put("SponserList", "SponserList");
                SellerInfo.put("CustomerSponserList", "CustomerSponserList");
                //调用广告BANER
                mvpPresenter.getData(Offer_Pay.this, new JSONObject("{'SponserList':'','CustomerSponserList':{'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'}}"), false, SellerInfo);

                // Label text with "余额" locks the method picker and makes submit use the wallet.
                if (paycash_info.getString("pay_way").equals("coffer")) {
                    _Pay.setText("余额" + coffer_stay + "元   ");
                }
                // Replacing the "-" marker here is what lets submit proceed.
                _submit.setText("确认支付  " + String.format("%.2f", paycash_info.getDouble("pay_price")) + "元");

            }
            if (map.get("SponserList") !=null && map.get("SponserList").equals("SponserList")) {
                JSONObject jsonobj = new JSONObject(s);//广告
                JSONObject SponserList = jsonobj.getJSONObject("SponserList");
                // The lists are cleared only when ads exist; with a zero totalCount the banner
                // keeps its previous content.
                if (SponserList.getInt("totalCount") > 0) {
                    //广告数组有数据
                    if (arrimages != null && arritiele != null && arrilink != null) {
                        arrimages.clear();
                        arritiele.clear();
                        arrilink.clear();
                    }
                    JSONArray jsonArray = SponserList.getJSONArray("LIST");
                    // Other users see up to five ads (index 0 to 4) from the general list, each
                    // kept only when DataUtils.Datecomparative of its offline_date returns more
                    // than 1.
                    if (YtuApplictaion.userid != 2) {//非VIP
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            if (DataUtils.Datecomparative(jsonObject.getString("offline_date")) > 1) {//1代表Date的第一个参数大
                                arrimages.add(jsonObject.getString("ad_image"));
                                arritiele.add(jsonObject.getString("title"));
                                arrilink.add(jsonObject.getString("ad_link"));
                            }
                            if (i >= 4) {
                                break;
                            }
                        }

                    } else {//VIP
                        JSONObject CustomerSponserList = new JSONObject(s).getJSONObject("CustomerSponserList");
                        if (CustomerSponserList.getInt("totalCount") > 0) {
                            JSONArray CustomerSponserList_jsonArray = CustomerSponserList.getJSONArray("LIST");
                            // Exactly one customer ad: it goes first if still valid, then valid
                            // general ads with a different title are appended until there are five
                            // images.
                            if (CustomerSponserList.getInt("totalCount")==1){
                                JSONObject jsonObject = (JSONObject) CustomerSponserList_jsonArray.get(0);
                                if (DataUtils.Datecomparative(jsonObject.getString("offline_date")) > 1) {
                                    arrimages.add(jsonObject.getString("ad_image"));
                                    arritiele.add(jsonObject.getString("title"));
                                    arrilink.add(jsonObject.getString("ad_link"));
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject_2 = (JSONObject) jsonArray.get(i);
                                    if (DataUtils.Datecomparative(jsonObject_2.getString("offline_date")) > 1) {
                                        if (arritiele.size()==0) {
                                                arrimages.add(jsonObject_2.getString("ad_image"));
                                                arritiele.add(jsonObject_2.getString("title"));
                                                arrilink.add(jsonObject_2.getString("ad_link"));
                                        }else{
                                            if (!arritiele.get(0).equals(jsonObject_2.getString("title"))) {
                                                arrimages.add(jsonObject_2.getString("ad_image"));
                                                arritiele.add(jsonObject_2.getString("title"));
                                                arrilink.add(jsonObject_2.getString("ad_link"));
                                            }
                                        }

                                    }
                                    if (arrimages.size()>=5) {
                                        break;
                                    }
                                }
                            }else{
                                // Several customer ads: all valid ones are taken, then the ad
                                // titled with debt_type_ext is swapped into position 0 and its
                                // former first ad moves to its slot.
                                for (int i = 0; i < CustomerSponserList_jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) CustomerSponserList_jsonArray.get(i);
                                    if (DataUtils.Datecomparative(jsonObject.getString("offline_date")) > 1) {
                                        arrimages.add(jsonObject.getString("ad_image"));
                                        arritiele.add(jsonObject.getString("title"));
                                        arrilink.add(jsonObject.getString("ad_link"));
                                    }
                                }

                                if (arritiele.size() > 0) {
                                    if (!map.get("debt_type_ext").equals("null")) {
                                        if (!arritiele.get(0).equals(map.get("debt_type_ext"))) {
                                            String arrimages_center = arrimages.get(0);
                                            String arritiele_center = arritiele.get(0);
                                            String arrilink_center = arrilink.get(0);
                                            for (int i = 0; i < arrimages.size(); i++) {
                                                if (arritiele.get(i).equals(map.get("debt_type_ext"))) {
                                                    String arrimages_one = arrimages.get(i);
                                                    String arritiele_one = arritiele.get(i);
                                                    String arrilink_one = arrilink.get(i);
                                                    //把第一个放到他原来的位置
                                                    arrimages.set(i, arrimages_center);
                                                    arritiele.set(i, arritiele_center);
                                                    arrilink.set(i, arrilink_center);
                                                    //把他放到第一个
                                                    arrimages.set(0, arrimages_one);
                                                    arritiele.set(0, arritiele_one);
                                                    arrilink.set(0, arrilink_one);
                                                }
                                            }
                                        }
                                    }
                                }


                                // Top-up to five. With no customer ads, the first five general
                                // entries are scanned. Otherwise each pass adds one unseen general
                                // ad. Example: 2 customer ads and 6 new general ads give passes 0,
                                // 1 and 2 adding one each, then stop at 5.
                                if (arrimages.size() < 5) {
                                    if (arritiele.size() == 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                            if (DataUtils.Datecomparative(jsonObject.getString("offline_date")) > 1) {
                                                if (!arritiele.contains(jsonObject.getString("title"))) {
                                                    arrimages.add(jsonObject.getString("ad_image"));
                                                    arritiele.add(jsonObject.getString("title"));
                                                    arrilink.add(jsonObject.getString("ad_link"));
                                                }
                                            }
                                            if (i >= 4) {
                                                break;
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < arritiele.size(); i++) {
                                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                                JSONObject jsonObject = (JSONObject) jsonArray.get(i1);
                                                if (!arritiele.contains(jsonObject.getString("title")) && DataUtils.Datecomparative(jsonObject.getString("offline_date")) > 1) {
                                                    arrimages.add(jsonObject.getString("ad_image"));
                                                    arritiele.add(jsonObject.getString("title"));
                                                    arrilink.add(jsonObject.getString("ad_link"));
                                                    break;
                                                }
                                            }
                                            if (arritiele.size() >= 5) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }


                        } else {
                            // No customer ads: same selection as for other users.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                if (DataUtils.Datecomparative(jsonObject.getString("offline_date")) > 1) {//1代表Date的第一个参数大
                                    arrimages.add(jsonObject.getString("ad_image"));
                                    arritiele.add(jsonObject.getString("title"));
                                    arrilink.add(jsonObject.getString("ad_link"));
                                }
                                if (i >= 4) {
                                    break;
                                }
                            }
                        }

                    }

                    // Titles are passed along with images. The adapter reads arrimages at bind
                    // time, so later setData calls reuse it.
                    _XBanner.setData(arrimages, arritiele);
                    if (isFirstLocXBanner) {
                        isFirstLocXBanner = false;
                        _XBanner.setmAdapter(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, View view, int position) {
                                Glide.with(getContext())
                                        .load(arrimages.get(position))
                                        .thumbnail(0.4f)
                                        .into((ImageView) view);
                            }
                        });
                        _XBanner.setPageTransformer(Transformer.Default);//普通状态
                        _XBanner.setPageChangeDuration(800);
                    }
                }
            }


    }

    @Override
    public void showParameterErr(String s, Map<String, String> map) {
        // Error replies: wallet and Alipay failures are logged for userid 2. A deposit-list error
        // means no usable deposit, so the quote is requested with the current Pay_way.
        if (map == null) {
            return;
        }
        if (map.get("PaycashByCoffer") !=null && map.get("PaycashByCoffer").equals("PaycashByCoffer")) {//钱包支付
            if (YtuApplictaion.userid == 2) {
                quickPayment.Water("现场支付", "向" + Name + " ID=" + paycash_id + "-" + "获取钱包支付信息失败", _edt.getText().toString(), money);
            }
        } else if (map.get("PaycashByAlipay") !=null && map.get("PaycashByAlipay").equals("PaycashByAlipay")) {//支付宝
            if (YtuApplictaion.userid == 2) {
                quickPayment.Water("现场支付", "向" + Name + " ID=" + paycash_id + "-" + "获取支付宝预支付信息失败", _edt.getText().toString(), money);
            }
        } else if (map.get("DepositListForCustomer") !=null && map.get("DepositListForCustomer").equals("DepositListForCustomer")) {
            //代表无符合条件的订金列表
            isPaycashDeserveDebtInfo(Integer.valueOf(service_id), Pay_way);
        }

    }

    private void isDepositListForCustomer(String paycash_id,int judgment) {
        try {
            Map<String, String> DepositListForCustomer = new HashMap<>();
            // paycash_id and judgment ride only in the tag map for the reply handler; the request
            // body asks just for paid deposits.
            DepositListForCustomer.put("DepositListForCustomer", "DepositListForCustomer");
            DepositListForCustomer.put("paycash_id", paycash_id);
            DepositListForCustomer.put("judgment", judgment+"");
            data = new JSONObject("{'DepositListForCustomer':{'pay_done':1}}");
            mvpPresenter.getData(Offer_Pay.this, data, "DepositListForCustomer", false, DepositListForCustomer);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void isCustomerStatisInfo(int judgment) {
        // Sends a request only for userid 2 with a customer id and a seller id; in every other
        // case the quote chain stops here without a request.
        if (YtuApplictaion.userid == 2) {
            if (YtuApplictaion.getInstance().customer_id != null) {
                if (paycash_id == null || paycash_id.equals("")) {
                    showToast("商家id获取失败");
                    return;
                }
                apis = "{'CustomerStatisInfo':{'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'}}";
                try {
                    data = new JSONObject(apis);
                    Map<String, String> CustomerStatisInfo = new HashMap<>();
                    CustomerStatisInfo.put("CustomerStatisInfo", "CustomerStatisInfo");
                    CustomerStatisInfo.put("judgment", judgment+"");
                    mvpPresenter.getData(Offer_Pay.this, data, "CustomerStatisInfo", false, CustomerStatisInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The parameters shadow the fields of the same names. bid_price is the raw typed text.
     * Example: userid 2 with the wallet marker, seller "7", service 2 and amount "30" give
     * {"PaycashDeserveDebtInfo":{"seller_id":"7","service_id":"2","customer_id":"…","pay_way":"coffer","bid_price":"30"}}.
     * Userid 0 or 3 omits customer_id, and any other userid gets a login toast.
     */
    private void isPaycashDeserveDebtInfo(int service_id, String Pay_way) {
        if (_edt.getText().length() == 0) {
            showToast("请填写价格!");
            return;
        }
        if (paycash_id == null || paycash_id.equals("")) {
            showToast("商家id获取失败!");
            return;
        }
        String[] fields;
        if (YtuApplictaion.userid == 0 || YtuApplictaion.userid == 3 ) {
            fields = new String[]{"seller_id", paycash_id, "service_id", String.valueOf(service_id), "bid_price", _edt.getText().toString()};
        } else if (YtuApplictaion.userid == 2) {//VIP
            if (",'pay_way':'coffer'".equals(Pay_way)) {
                fields = new String[]{"seller_id", paycash_id, "service_id", String.valueOf(service_id),
                        "customer_id", "" + YtuApplictaion.getInstance().customer_id, "pay_way", "coffer", "bid_price", _edt.getText().toString()};
            } else {
                fields = new String[]{"seller_id", paycash_id, "service_id", String.valueOf(service_id),
                        "customer_id", "" + YtuApplictaion.getInstance().customer_id, "bid_price", _edt.getText().toString()};
            }
        } else {
            showToast("请登陆!");
            return;
        }
        try {
            data = request("PaycashDeserveDebtInfo", fields);
            apis = data.toString();
            Map<String, String> PaycashDeserveDebtInfo = new HashMap<>();
            PaycashDeserveDebtInfo.put("PaycashDeserveDebtInfo", "PaycashDeserveDebtInfo");
            mvpPresenter.getData(Offer_Pay.this, data, "PaycashDeserveDebtInfo", false, PaycashDeserveDebtInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void isCustomerVipInfo() {

        //顾客VIP信息
        try {
            Map<String, String> CustomerVipInfo = new HashMap<>();
            CustomerVipInfo.put("CustomerVipInfo", "CustomerVipInfo");
            mvpPresenter.getData(Offer_Pay.this, new JSONObject("{'CustomerVipInfo':{'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'}}"), "CustomerVipInfo", false, CustomerVipInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化工具
     */
    private void initUtil() {
        // Needed by isFocus_Defocused to show and hide the keyboard for the amount box.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 获取焦点,弹出键盘
     */
    private void isFocus_Defocused(int int_isFocus) {
        // -1 makes the box focusable, focuses it and forces the keyboard open. 1 makes it
        // unfocusable and hides the keyboard, and it stays unfocusable until a later -1 call.
        // Other values do nothing.
        if (int_isFocus == -1) {
            _edt.setFocusable(true);
            _edt.setFocusableInTouchMode(true);
            _edt.requestFocus();
            _edt.findFocus();
            mInputMethodManager.showSoftInput(_edt, InputMethodManager.SHOW_FORCED);
        } else if (int_isFocus == 1) {
            _edt.setFocusable(false);
            if (mInputMethodManager.isActive()) {
                mInputMethodManager.hideSoftInputFromWindow(_edt.getWindowToken(), 0);
            }
        }

    }

    @Override
    protected void onStop() {
        // Pairs with startAutoPlay in onResume.
        super.onStop();
        //停止自动轮播
        _XBanner.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detachView the presenter's replies no longer reach this screen; it is also removed
        // from the application's activity list that onCreate added it to.
        mvpPresenter.detachView();
        YtuApplictaion.removeActivity(Offer_Pay.this);
    }
}
