/*
 * Shows a seller's insurance quote, collects front and back ID photos and an 11-character contact
 * phone, then starts a WeChat or Alipay prepayment for the offer and, once the server reports it
 * paid, submits the order extension. A chosen photo flows from takeSuccess through
 * Lubancompression and isUploadImage, and the returned URL is stored in avatar or avatar2
 * according to the shared Discrimination flag. MyHandler then swaps the matching upload button for
 * a thumbnail. Every resume queries OfferPayInfo; when pay_done is 1 it fires OfferSetIsok and
 * OrderBxCreateExt and, on success, opens the expense record screen. The shared apis and data
 * fields are overwritten by each request builder, so each request must be built just before it is
 * posted.
 */
package com.quavovan.utu.activity.member_owner;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.activity.ImageShower;
import com.quavovan.utu.alipay.PayUitls;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.Order;
import com.quavovan.utu.bean.UrlRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.unionpay.UnionpayUitls;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.AnotherActivity;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.util.isQuick_payment;
import com.quavovan.utu.view.CustomDialog;
import com.google.gson.Gson;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class Insurance_confirm_Quotes extends AnotherActivity {
    private ImageView _return;
    private Button _positive;
    private ImageView _positiveimg;
    private Button _back;
    private ImageView _backimg;
    private EditText _edt;
    private ImageView _ioon;
    private TextView _price;
    private ImageView _img;
    private TextView _note;
    private Button _Hosting;
    private Return_judgment returnJudgment;
    private InputMethodManager mInputMethodManager;
    private LIST mList;
    private Order mOrder;
    private CustomDialog dialog;
    /**
     * Photo slot the next upload fills: 1 for the front (positive) pair of views, 2 for the back
     * pair, 0 until a picker button has been pressed.
     */
    private int Discrimination = 0;
    /**
     * Scratch request text and parsed body shared by every request builder; each builder
     * overwrites them right before posting, and the Alipay and OfferPayInfo responses are also
     * parsed into data.
     */
    private String apis = null;
    private JSONObject data = null;
    private boolean isClickCamera;
    private MyHandler handler;
    /**
     * Uploaded URL of the front photo; null until an upload succeeds and reset to null when
     * ImageShower reports deletion 1. Paying needs both this and avatar2.
     */
    private String avatar;
    /**
     * Uploaded URL of the back photo, cleared by deletion result 2.
     */
    private String avatar2;
    private JSONObject mOfferPayByAlipay;
    private isQuick_payment ispay = null;
    private PayUitls payuitls = null;
    /**
     * Raw text of the last successful prepay response, later copied into the payment-success
     * record written in onResume.
     */
    private String Prepaid = null;
    private UnionpayUitls mUnionpayUitls = null;
    /**
     * Taken from the WeChat prepay response's payment_id.
     */
    private int payment_id = 0;

    public Insurance_confirm_Quotes() {
        // The handler is made at construction, on the thread that creates the activity, so its
        // messages run there and can touch views.
        handler = new MyHandler(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must be bound by inintview before anything below reads them, and mList must be
        // read from the intent before isInsuranceshow dereferences it; a missing "LIST" extra
        // makes that call throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_confirm_quotes);
        inintview();
        dialog = new CustomDialog(this);
        returnJudgment = new Return_judgment(getApplicationContext());
        ispay = new isQuick_payment(getApplicationContext());
        payuitls = new PayUitls(Insurance_confirm_Quotes.this);
        mUnionpayUitls = new UnionpayUitls(Insurance_confirm_Quotes.this);
        Intent intent = getIntent();
        mList = (LIST) intent.getSerializableExtra("LIST");
        mOrder = (Order) intent.getSerializableExtra("mOrder");
        //显示大图
        isInsuranceshow();
        //隐藏软键盘
        getApplicationContext();
        // Must be set before isFocus_Defocused(1), which calls it to hide the keyboard and leaves
        // the phone field unfocusable until the icon is tapped.
        mInputMethodManager = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        isFocus_Defocused(1);
        //初始化数据
        //联系电话
        _edt.setText(YtuApplictaion.getInstance().name);
        //保险费
        _price.setText((mList.getPrice()));
        // The price is shown both in the price label and in the pay button text, so a price of 35
        // reads "确认支付35元".
        _note.setText(mList.getNote());
        //确认支付价格
        _Hosting.setText("确认支付" + (mList.getPrice()) + "元");
    }

    /**
     * Binds the views and gives each clickable one its own instance of the id-switching listener
     * below; the thumbnails _positiveimg and _backimg stay hidden until an upload succeeds.
     */
    private void inintview() {
        _return = findViewById(R.id.Insurance_confirm_Quotes_return);
        _positive = findViewById(R.id.Insurance_confirm_Quotes_positive);
        _positiveimg = findViewById(R.id.Insurance_confirm_Quotes_positiveimg);
        _back = findViewById(R.id.Insurance_confirm_Quotes_back);
        _backimg = findViewById(R.id.Insurance_confirm_Quotes_backimg);
        _edt = findViewById(R.id.Insurance_confirm_Quotes_edt);
        _ioon = findViewById(R.id.Insurance_confirm_Quotes_ioon);
        _price = findViewById(R.id.Insurance_confirm_Quotes_price);
        _note = findViewById(R.id.Insurance_confirm_Quotes_note);
        _Hosting = findViewById(R.id.Insurance_confirm_Quotes_Hosting);
        _img = findViewById(R.id.Insurance_confirm_Quotes_img);

        _return.setOnClickListener(new setOnClickListener());
        _positive.setOnClickListener(new setOnClickListener());
        _positiveimg.setOnClickListener(new setOnClickListener());
        _back.setOnClickListener(new setOnClickListener());
        _backimg.setOnClickListener(new setOnClickListener());
        _ioon.setOnClickListener(new setOnClickListener());
        _Hosting.setOnClickListener(new setOnClickListener());
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the original image path is used; compression and upload follow from here.
        String originalPath = result.getImage().getOriginalPath();
        Lubancompression(originalPath);
    }

    //显示门面大图
    public void isInsuranceshow() {
        // An empty image string only shows a toast; otherwise Glide loads the picture sized to the
        // full display width and the w340px dimension's height, with the error drawable on
        // failure.
        if (mList.getSeller().getImage().equals("")) {
            Toast.makeText(getApplicationContext(), "没有门面图片", Toast.LENGTH_SHORT).show();
        } else {
            WindowManager wm = this.getWindowManager();
            Glide.with(Insurance_confirm_Quotes.this)
                    .load(mList.getSeller().getImage())
                    .error(R.mipmap.empty_error)
                    .override(wm.getDefaultDisplay().getWidth(), getResources().getDimensionPixelSize(R.dimen.w340px))
                    .into(_img);
        }
    }

    //弹出支付方式选择
    public void isOrderBxCreateExt() {
        // Only opens the payment-method sheet; the photo and phone checks are done by the pay
        // button's click case before this is reached.
        isHostinghow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is used by both thumbnail clicks when opening ImageShower; result code 9
        // with a "delete" extra of 1 or 2 clears that slot's URL and shows its upload button
        // again. Any other delete value, including the default 0, changes nothing. The data intent
        // is read without a null check, so it must be present whenever the result code is 9.
        if (requestCode == 5 && resultCode == 9) {
            if (data.getIntExtra("delete", 0) == 1) {
                avatar = null;
                _positive.setVisibility(View.VISIBLE);
                _positiveimg.setVisibility(View.GONE);
            } else if (data.getIntExtra("delete", 0) == 2) {
                avatar2 = null;
                _back.setVisibility(View.VISIBLE);
                _backimg.setVisibility(View.GONE);
            }
        }
    }


    //Luban工具类压缩图片
    private void Lubancompression(String image_path) {
        // Compresses the chosen file and hands the compressed file to isUploadImage; on error only
        // a toast appears and no slot changes.
        Luban.with(Insurance_confirm_Quotes.this)
                .load(new File(image_path))                     //传人要压缩的图片路径
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        file.length();
                        try {
                            //上传图片
                            isUploadImage(file.getParent(), file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), "图片压缩失败！", Toast.LENGTH_SHORT).show();
                    }
                }).launch();    //启动压缩
    }

    /**
     * Does nothing when imagePath is null or empty. On success the server's "url" value lands in
     * the slot named by Discrimination as read when the response arrives, not when the upload
     * started, then message 3 refreshes that slot's views.
     */
    private void isUploadImage(String imagePath, File mFile) throws IOException {
        if (imagePath != null && !imagePath.equals("")) {
            OkhttpUtils.imgAsync(mFile, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    // isValidContext is only consulted from API 17 up; older devices only test
                    // isShowing. A failed upload changes no slot.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
                            dialog.dismiss();
                            return;
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            return;
                        }
                    }
                }

                @Override
                public void requestSuccess(String result) {
                    // Responses arriving after the activity is destroyed are dropped before any
                    // view or field is touched.
                    if (Ac_destroyedUtils.Destroyed(Insurance_confirm_Quotes.this))
                        return;
                    Gson gson = new Gson();
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    JSONObject jsonObject = null;
                    // Unparseable response text ends the upload silently, leaving the slot as it
                    // was.
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // isNull is true both for a missing "url" key and an explicit null, so either
                    // case stores nothing.
                    if (!jsonObject.isNull("url")) {
                        UrlRoot mRoot = gson.fromJson(result, UrlRoot.class);
                        if (Discrimination == 1) {
                            avatar = mRoot.getUrl();
                            // The 2 ms delay only pushes the view update onto the handler's
                            // thread; message 3 is the only one MyHandler handles.
                            handler.sendEmptyMessageDelayed(3, 2);
                        }else if (Discrimination==2){
                            avatar2=mRoot.getUrl();
                            handler.sendEmptyMessageDelayed(3, 2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a full-width sheet pinned to the bottom with WeChat, Alipay and UnionPay buttons. The
     * view is set after create(), and the gravity only after show(), when the window's layout is
     * in place.
     */
    public void isHostinghow() {
        final ViewHolder viewHolder = new ViewHolder();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.item_rechargeoffers_recommend, null);
        viewHolder.tielename = view.findViewById(R.id.item_rechargeoffers_recommend_tielename);
        viewHolder.Wx = view.findViewById(R.id.item_rechargeoffers_recommend_wx);
        viewHolder.Zfb = view.findViewById(R.id.item_rechargeoffers_recommend_zfb);
        viewHolder.Yl = view.findViewById(R.id.item_rechargeoffers_recommend_yl);
        AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        alertDialog.setView(view);
        alertDialog.show();
        window.setGravity(Gravity.BOTTOM);
        viewHolder.tielename.setText("选择支付方式");
        viewHolder.Wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request text uses single quotes, which the org.json parser accepts; for offer_id
                // 12 this gives {'OfferPayByWxpay':{'offer_id':'12'}}. A parse failure leaves data
                // at its previous value, which is then posted.
                apis = "{'OfferPayByWxpay':{'offer_id':'" + mList.getOffer_id() + "'}}";
                try {
                    data = new JSONObject(apis);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A record of the attempt is written before the request goes out, with the price
                // passed as both amounts.
                ispay.Water("工单支付", "向" + mList.getSeller().getName() + " ID=" + mList.getSeller().getSeller_id() + "-发起微信预支付", mList.getPrice(), mList.getPrice());
                OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        Toast.makeText(Insurance_confirm_Quotes.this, "连接超时,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void requestSuccess(String result) {
                        if (Ac_destroyedUtils.Destroyed(Insurance_confirm_Quotes.this))
                            return;
                        // judgment decides whether the response holds a valid OfferPayByWxpay
                        // section; if not, only a failure record is written.
                        if (returnJudgment.judgment(result, "OfferPayByWxpay")) {
                            Prepaid = result;
                            try {
                                JSONObject json = new JSONObject(result).getJSONObject("OfferPayByWxpay");
                                payment_id = json.getInt("payment_id");
                                // appid, partnerid and prepayid from the response go to ispay
                                // together with the raw response and the price; a missing key
                                // throws JSONException, which is only logged, so the dialog below
                                // is then still shown.
                                ispay.Offer_Order_Order(mList.getSeller().getName(), "OfferPayByWxpay", "Public_paymentofferActivity"
                                        , result, mList.getSeller().getSeller_id(), json.getString("appid"), json.getString("partnerid"), json.getString("prepayid"),mList.getPrice());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This waiting dialog stays up until onResume dismisses it after
                            // returning from payment.
                            dialog.show();
                        } else {
                            ispay.Water("工单支付", "向" + mList.getSeller().getName() + " ID=" + mList.getSeller().getSeller_id() + "-获取微信预支付信息失败", mList.getPrice(), mList.getPrice());

                        }

                    }
                });
            }
        });
        viewHolder.Zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the WeChat branch, the attempt record is written before the request is
                // built.
                ispay.Water("工单支付", "向" + mList.getSeller().getName() + " ID=" + mList.getSeller().getSeller_id() + "-发起支付宝预支付", mList.getPrice(), mList.getPrice());
                apis="{'OfferPayByAlipay':{'offer_id':'"+mList.getOffer_id()+"'}}";
                try {
                    data = new JSONObject(apis);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        Toast.makeText(Insurance_confirm_Quotes.this, "连接超时,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void requestSuccess(String result) {
                        if (Ac_destroyedUtils.Destroyed(Insurance_confirm_Quotes.this))
                            return;
                        if (returnJudgment.judgment(result, "OfferPayByAlipay")) {
                            Prepaid = result;
                            try {
                                // data now holds the response, not the request, until the next
                                // builder overwrites it.
                                data = new JSONObject(result);
                                mOfferPayByAlipay = data.getJSONObject("OfferPayByAlipay");
                                // The sdk_query string from the response is passed to payV2 with
                                // the seller name, seller id, price twice, the raw response and
                                // the record title.
                                payuitls.payV2(mOfferPayByAlipay.getString("sdk_query"), mList.getSeller().getName()
                                        , String.valueOf(mList.getSeller().getSeller_id()), mList.getPrice(),mList.getPrice(), result,"工单支付");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ispay.Water("工单支付", "向" + mList.getSeller().getName() + " ID=" + mList.getSeller().getSeller_id() + "-获取支付宝预支付信息失败", mList.getPrice(), mList.getPrice());
                        }

                    }
                });
            }
        });
        viewHolder.Yl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Holds the sheet's title and three payment buttons so the listeners above can reach them.
     */
    private class ViewHolder {
        private TextView tielename;
        private Button Wx;
        private Button Zfb;
        private Button Yl;
    }


    /**
     * One shared handler for every clickable view; it dispatches on the clicked view's id.
     */
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.Insurance_confirm_Quotes_return:
                    finish();
                    break;
                // Opens a picker offering camera and album. Both buttons set Discrimination to 1
                // before calling getData, so the resulting upload fills the front slot; the album
                // button passes 4, the camera button 3. The picker is cancelled after either
                // choice.
                case R.id.Insurance_confirm_Quotes_positive:
                    AlertDialog.Builder builder = new AlertDialog.Builder(Insurance_confirm_Quotes.this);
                    View pickerView = getLayoutInflater().inflate(R.layout.camera_phone, null);
                    Button Background = pickerView.findViewById(R.id.camera_phone_Takepictures);
                    Button Live_photos = pickerView.findViewById(R.id.camera_phone_Album);
                    builder.setView(pickerView);
                    builder.create();
                    AlertDialog photo = builder.show();
                    Live_photos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Discrimination = 1;
                            getData(4);
                            isClickCamera = false;
                            photo.cancel();
                        }
                    });
                    Background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Discrimination = 1;
                            getData(3);
                            isClickCamera = true;
                            photo.cancel();
                        }
                    });
                    break;
                // Opens the front photo in ImageShower with ForResult 1 under request code 5,
                // matching the deletion-1 path in onActivityResult.
                case R.id.Insurance_confirm_Quotes_positiveimg:
                    Intent intent1 = new Intent(getApplicationContext(), ImageShower.class);
                    intent1.putExtra("dizhi", avatar);
                    intent1.putExtra("ForResult", 1);
                    startActivityForResult(intent1, 5);
                    break;
                // Same as the front picker but sets Discrimination to 2, so the upload fills the
                // back slot.
                case R.id.Insurance_confirm_Quotes_back:
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Insurance_confirm_Quotes.this);
                    View pickerView1 = getLayoutInflater().inflate(R.layout.camera_phone, null);
                    Button Background1 = pickerView1.findViewById(R.id.camera_phone_Takepictures);
                    Button Live_photos1 = pickerView1.findViewById(R.id.camera_phone_Album);
                    builder1.setView(pickerView1);
                    builder1.create();
                    AlertDialog builder2 = builder1.show();
                    Live_photos1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Discrimination = 2;
                            getData(4);
                            isClickCamera = false;
                            builder2.cancel();
                        }
                    });
                    Background1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Discrimination = 2;
                            getData(3);
                            isClickCamera = true;
                            builder2.cancel();
                        }
                    });
                    break;
                case R.id.Insurance_confirm_Quotes_backimg:
                    Intent intent = new Intent(getApplicationContext(), ImageShower.class);
                    intent.putExtra("dizhi", avatar2);
                    intent.putExtra("ForResult", 2);
                    startActivityForResult(intent, 5);
                    break;
                // Makes the phone field focusable again and raises the keyboard, undoing the lock
                // set in onCreate.
                case R.id.Insurance_confirm_Quotes_ioon:
                    isFocus_Defocused(-1);
                    break;
                case R.id.Insurance_confirm_Quotes_Hosting:
                    // Both photo URLs must be present before the phone is checked. The length test
                    // accepts exactly 11 characters: "1381234567" (10) shows the phone toast,
                    // while any 11-character text passes even if it is not digits.
                    if (avatar != null && avatar2 != null) {
                        if (_edt.getText().toString().length() != 0 && _edt.getText().toString().length() == 11) {
                            isOrderBxCreateExt();
                        } else {
                            Toast.makeText(getApplicationContext(), "请填写联系电话!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请上传身份证正反面!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * -1 unlocks the field and forces the keyboard up; 1 locks the field and hides the keyboard if
     * the input method is active. Any other value does nothing.
     */
    private void isFocus_Defocused(int type) {
        if (type == -1) {//获取焦点，显示软键盘
            _edt.setFocusable(true);
            _edt.setFocusableInTouchMode(true);
            _edt.requestFocus();
            _edt.findFocus();
            mInputMethodManager.showSoftInput(_edt, InputMethodManager.SHOW_FORCED);
        } else if (type == 1) {//失去焦点，隐藏软键盘
            _edt.setFocusable(false);
            if (mInputMethodManager.isActive()) {
                mInputMethodManager.hideSoftInputFromWindow(_edt.getWindowToken(), 0);
            }
        }
    }

    /**
     * Being an inner class it reads the activity's fields directly; the weak reference is only
     * used to get a context for Glide.
     */
    private class MyHandler extends Handler {
        WeakReference<Insurance_confirm_Quotes> mactivity;

        public MyHandler(Insurance_confirm_Quotes mActivity) {
            mactivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // The slot is chosen by the current Discrimination, so the thumbnail shown
                    // matches the slot the upload stored into.
                    if (Discrimination==1){
                        _positive.setVisibility(View.GONE);
                        _positiveimg.setVisibility(View.VISIBLE);
                        Glide.with(mactivity.get().getApplicationContext())
                                .load(avatar)
                                .placeholder(R.mipmap.empty_photo)
                                .error(R.mipmap.empty_error)
                                .into(_positiveimg);
                    }else if (Discrimination==2){
                        _back.setVisibility(View.GONE);
                        _backimg.setVisibility(View.VISIBLE);
                        Glide.with(mactivity.get().getApplicationContext())
                                .load(avatar2)
                                .placeholder(R.mipmap.empty_photo)
                                .error(R.mipmap.empty_error)
                                .into(_backimg);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the waiting dialog shown after a WeChat prepay, since returning here means the
        // payment app has come back.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        //支付完成回调
        apis = "{'OfferPayInfo':{'offer_id':'" + mList.getOffer_id() + "'}}";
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
                if (Ac_destroyedUtils.Destroyed(Insurance_confirm_Quotes.this))
                    return;
                if (returnJudgment.judgment(result, "OfferPayInfo")) {
                    try {
                        data = new JSONObject(result);
                        JSONObject OfferPayInfo = data.getJSONObject("OfferPayInfo");
                        // Only pay_done 1 continues; any other value leaves the screen as it is.
                        if (OfferPayInfo.getInt("pay_done") == 1) {
                            // OfferSetIsok is posted without waiting, so its result and the order
                            // extension below can arrive in either order.
                            OfferSetIsok();
                            String pay_way = OfferPayInfo.getString("pay_way");
                            // Known codes are turned into readable labels for the record; an
                            // unknown code such as "cash" is written as it is.
                            if (pay_way.equals("wechat")) {
                                pay_way = "微信";
                            } else if (pay_way.equals("alipay")) {
                                pay_way = "支付宝";
                            } else if (pay_way.equals("unipay")) {
                                pay_way = "银联";
                            } else if (pay_way.equals("coffer")) {
                                pay_way = "钱包";
                            }
                            ispay.Water("支付成功", pay_way + "支付成功-目标:" + mList.getSeller().getName() + " ID=" + mList.getSeller().getSeller_id() + " 预支付信息:" + Prepaid, mList.getPrice(), mList.getPrice());
                            data = new JSONObject("{'OrderBxCreateExt':{'order_id':" + mOrder.getOrder_id() + ",'mobile':'" + _edt.getText() + "','pictures':'" + avatar + "," + avatar2 + "'}}");
                            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                                @Override
                                public void requestFailure(Request request, IOException e) {
                                    Toast.makeText(getApplicationContext(), "无网络!", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void requestSuccess(String result) {
                                    if (Ac_destroyedUtils.Destroyed(Insurance_confirm_Quotes.this))
                                        return;
                                    // Only a judged success moves to the expense record screen and
                                    // closes this one; otherwise the user stays here and the next
                                    // resume repeats the whole check.
                                    if (returnJudgment.judgment(result, "OrderBxCreateExt")) {
                                        Intent intent = new Intent(getApplicationContext(), Member_wallet_Expensesrecord.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts OfferSetIsok for the current offer; the success toast depends on judgment of the
     * response, and a network failure only shows a toast.
     */
    private void OfferSetIsok() {
        apis = "{'OfferSetIsok':{'offer_id':'" + mList.getOffer_id() + "'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Insurance_confirm_Quotes.this, "网络链接失败,请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed(Insurance_confirm_Quotes.this))
                    return;
                if (returnJudgment.judgment(result, "OfferSetIsok")) {
                    Toast.makeText(Insurance_confirm_Quotes.this, "付款成功", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

}
