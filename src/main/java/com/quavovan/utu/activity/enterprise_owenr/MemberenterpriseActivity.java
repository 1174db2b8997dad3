/*
 * Runs the enterprise owner's home screen. It binds the menu views and accepts only an enterprise
 * login. It then asks a presenter for the rating, seller info and notice data. Every reply returns
 * through showData, routed by a marker key in the map each request passes along. Red dots come
 * from a local SQLite table, re-read on resume and on each push broadcast. A collection dialog
 * fetches a QR bitmap on a worker thread and hands it to the UI through a Handler, a share sheet
 * maps button and mode to WeChat or QQ calls, and an avatar change runs through pick, compression,
 * upload, seller update and reload.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import MVPpresenter.Offer_PayPresenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.jpush_receiver.ExampleUtil;
import com.quavovan.utu.activity.member_owner.Member_CustomerserviceActivity;
import com.quavovan.utu.bean.UrlRoot;
import com.quavovan.utu.downloadmanager.UpdateApp;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.system.isGetFalse;
import com.quavovan.utu.util.AnotherActivity;
import com.quavovan.utu.util.GlideCircleTransform;
import com.quavovan.utu.util.Imgsave;
import com.quavovan.utu.util.OkhttpUtils;
import com.google.gson.Gson;
import com.jph.takephoto.model.TResult;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MemberenterpriseActivity extends AnotherActivity implements View.OnClickListener {

    /**
     * Set true in onResume and false in onPause, so other code can tell whether this screen is
     * showing; being static, it is shared by every instance of the activity.
     */
    public static boolean isForeground = false;
    //自定义Action，点击通知跳转使用
    public static final String MESSAGE_RECEIVED_ACTION = "com.quavovan.utu.activity.enterprise_owenr.MESSAGE_RECEIVED_ACTION";
    /**
     * Extra keys read from the broadcast intent inside MessageReceiver.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Created and registered by registerMessageReceiver during onCreate.
     */
    private MessageReceiver mMessageReceiver;
    private Button _Receipt;//收款按钮
    private LinearLayout _Publicitymanagement, _cutomerservice, _mywallet, Accountmanagement, _recommend, _Peer;
    private Tencent mTencent;
    /**
     * _QR is assigned only when the collection dialog is built, so it always points at the image
     * view of the most recently opened dialog.
     */
    private ImageView mimg, _QR, _Accountmanagement_red, _mywallet_red;
    private BaseUiListener IUiListener;
    /**
     * Rebuilt on every isshow call; share2weixin reads its views, so it holds the views of the
     * latest share sheet.
     */
    private ViewHolder holder = null;
    private TextView name, phone, idyears;
    private RatingBar _ratingBar;
    private UpdateApp app;
    private Offer_PayPresenter mPayPresenter;
    private IWXAPI api;
    /**
     * Cached QR bitmap: dialog() downloads it only while this is null, and onStop clears it so the
     * next visible session fetches it again.
     */
    private Bitmap mBitmap;
    private ImageView _enOrders_red;
    private TextView _ratingBartxt; //商家评分
    /**
     * Created in a field initializer on the activity's thread, so it runs on the main thread; the
     * worker in dialog() sends message -100 here because views may only be changed on the main
     * thread.
     */
    private Handler han = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case -100:
                    // Skips the update when the download failed or the stream did not decode,
                    // leaving the QR view empty.
                    if (null != mBitmap)
                        _QR.setImageBitmap(mBitmap);
                    break;
            }
        }

        ;
    };
    private LinearLayout enOrders;
    /**
     * Local database helper created in onCreate; Reddot_Inquire opens and closes its database on
     * each call.
     */
    private SqlistOpen mySQLite;


    //消息监听部分开始

    public void registerMessageReceiver() {
        // A fresh receiver on each call; the filter matches only MESSAGE_RECEIVED_ACTION, with the
        // highest system priority so ordered deliveries reach it early.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Receives the in-app push broadcast; intents with any other action are ignored.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                // Collects the message and any non-empty extras into one text and passes it to
                // setCostomMsg.
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    /**
     * Refreshes the order and wallet dots from the local table on every push message; the text
     * itself is not shown.
     */
    private void setCostomMsg(String msg) {
        Reddot_Inquire();
    }

    /**
     * Binds the layout views and routes every clickable item to onClick; it must run after
     * setContentView, or findViewById returns null and the listener calls fail.
     */
    private void inint() {
        _Receipt = (Button) findViewById(R.id.memberenterprise_Receipt);
        _Publicitymanagement = (LinearLayout) findViewById(R.id.memberenterprise_Publicitymanagement);
        _cutomerservice = (LinearLayout) findViewById(R.id.memberenterprise_cutomerservice);
        _mywallet = (LinearLayout) findViewById(R.id.memberenterprise_mywallet);
        _mywallet_red = (ImageView) findViewById(R.id.memberenterprise_mywallet_red);
        Accountmanagement = (LinearLayout) findViewById(R.id.memberenterprise_Accountmanagement);
        mimg = (ImageView) findViewById(R.id.memberenterprise_img);
        name = (TextView) findViewById(R.id.memberenterprise_name);
        phone = (TextView) findViewById(R.id.memberenterprise_phone);
        idyears = (TextView) findViewById(R.id.memberenterprise_idyears);
        enOrders = (LinearLayout) findViewById(R.id.memberenterprise_enOrders);
        _enOrders_red = (ImageView) findViewById(R.id.memberenterprise_enOrders_red);
        _ratingBar = (RatingBar) findViewById(R.id.memberenterprise_ratingBar);
        _ratingBartxt = (TextView) findViewById(R.id.memberenterprise_ratingBartxt);
        _recommend = (LinearLayout) findViewById(R.id.memberenterprise_recommend);
        _Peer = (LinearLayout) findViewById(R.id.memberenterprise_Peer);
        _Accountmanagement_red = (ImageView) findViewById(R.id.memberenterprise_Accountmanagement_red);
        mimg.setOnClickListener(this);
        enOrders.setOnClickListener(this);
        Accountmanagement.setOnClickListener(this);
        _mywallet.setOnClickListener(this);
        _recommend.setOnClickListener(this);
        _Peer.setOnClickListener(this);
        _cutomerservice.setOnClickListener(this);
        _Publicitymanagement.setOnClickListener(this);
        _Receipt.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberenterprise);
        YtuApplictaion.addActivity(this);
        // Views are bound before the receiver is registered, since a push handled by
        // Reddot_Inquire writes to the dot views.
        inint();
        registerMessageReceiver();  // used for receive msg
        //微信分享
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Registering the app with the WeChat SDK lets the later sendReq calls in wxshare go out
        // under this app.
        api.registerApp("YOUR_WX_APP_ID");
        mySQLite = new SqlistOpen(this);
        // The presenter is attached before any request is made, so its replies can reach showData
        // and showParameterErr on this activity.
        mPayPresenter = new Offer_PayPresenter();
        mPayPresenter.attachView(this);

        // Only a userid of 1 is accepted; anything else shows a failure toast, opens the home
        // screen, removes the saved username and password, resets userid to 0 and closes this
        // screen.
        if (YtuApplictaion.userid == 1) {
            isSellerStatisInfo();
        } else {
            Toast.makeText(getApplicationContext(), "企业登录失败！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(MemberenterpriseActivity.this, HomeActivity.class);
            startActivity(intent);

            SharedPreferences preferences = getSharedPreferences("loginuser", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("username");
            editor.remove("userpassword");
            // commit writes the preference change synchronously, before finish runs.
            editor.commit();
            YtuApplictaion.userid = 0;
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * 查询评分
     */
    public void isSellerStatisInfo() {
        // Builds the body {'SellerStatisInfo':{'seller_id':...}} by string concatenation; org.json
        // accepts the single quotes. The map's marker key lets showData pick out the reply, which
        // fills the score text and rating bar.
        try {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("SellerStatisInfo", "SellerStatisInfo");
            JSONObject jsonObject = new JSONObject("{'SellerStatisInfo':{'seller_id':'" + YtuApplictaion.getInstance().seller_id + "'}}");
            mPayPresenter.getData(this, jsonObject, "SellerStatisInfo", false, stringStringHashMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //点击监听
    @Override
    public void onClick(View v) {

        // Each menu id opens either another screen or a dialog; unknown ids fall to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.memberenterprise_Receipt:
                dialog();
                break;
            case R.id.memberenterprise_Publicitymanagement:
                Intent businessmen_Publicitymanagement_model = new Intent(this, Memberenterprise_Publicitymanagement.class);
                startActivity(businessmen_Publicitymanagement_model);
                break;
            case R.id.memberenterprise_cutomerservice:
                Intent businessmen_cutomerservice_model = new Intent(this, Member_CustomerserviceActivity.class);
                startActivity(businessmen_cutomerservice_model);
                break;
            case R.id.memberenterprise_mywallet:
                Intent businessmen_mywallet_model = new Intent(this, Memberenterprise_Mywallet.class);
                startActivity(businessmen_mywallet_model);
                break;
            // An avatar tap shows a choice dialog; the album button calls the inherited getData
            // with 1 and the take-pictures button with 0, and each then closes the dialog.
            case R.id.memberenterprise_img:
                AlertDialog.Builder builder10 = new AlertDialog.Builder(this);
                LayoutInflater factory10 = getLayoutInflater();
                final View view10 = factory10.inflate(R.layout.camera_phone, null);
                Button Takepictures = (Button) view10.findViewById(R.id.camera_phone_Takepictures);
                Button Album = (Button) view10.findViewById(R.id.camera_phone_Album);
                builder10.setView(view10);
                builder10.create();
                // show() both creates and displays the dialog; its return value is kept so the two
                // button handlers can dismiss it.
                final AlertDialog dialog2 = builder10.show();
                Album.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        getData(1);
                        dialog2.dismiss();
                    }
                });
                Takepictures.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getData(0);

                        dialog2.dismiss();
                    }
                });
                break;
            case R.id.memberenterprise_enOrders:

                //企业订单
                Intent businessmen_enOrders_model = new Intent(this, Enterprise_workorderActivity.class);
                startActivity(businessmen_enOrders_model);
                break;
            // Recommend and peer open the same share sheet; the mode, 0 or 2, decides which text
            // and link each of its buttons uses.
            case R.id.memberenterprise_recommend :
                //推荐好友
                isshow(0);
                break;
            case R.id.memberenterprise_Peer:
                isshow(2);
                break;
            case R.id.memberenterprise_Accountmanagement:
                //账户管理
                Intent Accountmanagement = new Intent(this, Enterprise_AccountmanagementActivity.class);
                startActivity(Accountmanagement);
                break;

            default:
                break;
        }
    }

    /**
     * 接口回调
     */
    @Override
    public void takeSuccess(TResult result) {
        // Passes the original file path of the chosen image to compression, which uploads the
        // compressed result.
        Compress_picture(result.getImage().getOriginalPath());
    }

    /**
     * Compresses with Luban asynchronously; only onSuccess continues to the upload with the
     * compressed file, while onError just shows a toast and nothing is uploaded.
     */
    private void Compress_picture(String path) {
        Luban.with(this)
                .load(new File(path))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        try {

                            // The compressed file's path is only checked for emptiness in
                            // isUploadImage; the File itself is what gets sent.
                            isUploadImage(file.getPath(), file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), "图片压缩失败！", Toast.LENGTH_SHORT).show();
                    }

                }).launch();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //qq分享
        if (requestCode == 11101) {
            // Hands results with request code 11101 back to the Tencent SDK together with the
            // listener field, so the SDK can dispatch its share callbacks.
            Tencent.onActivityResultData(requestCode, resultCode, data, IUiListener);
        }
    }

    /**
     * Callback for QQ share results; every method is empty, so success, error and cancel all leave
     * the screen unchanged.
     */
    public class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object arg0) {

        }

        @Override
        public void onError(UiError arg0) {

        }

        @Override
        public void onCancel() {

        }

    }

    ;

    /**
     * 上传照片
     *
     * @param imgName
     * @throws IOException
     */
    private void isUploadImage(String imgName, File file) throws IOException {
        // A null or empty name skips the upload entirely, with no loading box and no message.
        if (imgName != null && !imgName.equals("")) {
            showLoading();//等待框
            // The loading box is shown before the async upload, and both the failure and success
            // callbacks hide it.
            OkhttpUtils.imgAsync(file, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    hideLoading();
                }

                @Override
                public void requestSuccess(String result) {
                    Gson gson = new Gson();
                    hideLoading();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A reply is accepted only if it carries a non-empty url. The global
                        // seller_image is set before isSellerUpdate, so isSellerInfopost later
                        // sees a non-empty image and loads it. A reply that is not valid JSON only
                        // prints the exception, with no toast.
                        if (jsonObject != null && !jsonObject.optString("url").equals("")) {
                            UrlRoot thisValue = gson.fromJson(result, UrlRoot.class);
                            String Url = thisValue.getUrl();
                            YtuApplictaion.getInstance().seller_image = Url;
                            isSellerUpdate(Url);
                        } else {
                            Toast.makeText(getApplicationContext(), "上传图错误！", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 二维码
     */

    private void dialog() {
        //生成二维码  网络访问
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Builds the payment-collection dialog: the seller name, a link to today's income, the QR
        // image and a save action. The dialog is shown before the QR arrives, so the image appears
        // once the worker thread posts it.
        LayoutInflater factory = getLayoutInflater();

        final View view = factory.inflate(R.layout.l_collect_money, null);
        builder.setView(view);
        TextView Businessmen = (TextView) view.findViewById(R.id.l_collect_money_Businessmen);
        TextView recording = (TextView) view.findViewById(R.id.l_collect_money_recording);
        // Stored in the field so the Handler and the save action can reach this dialog's image
        // view.
        _QR = (ImageView) view.findViewById(R.id.l_collect_money_QR);
        TextView saveQR = (TextView) view.findViewById(R.id.l_collect_money_saveQR);

        Businessmen.setText(YtuApplictaion.getInstance().seller_name);
        builder.create();
        builder.show();

        //查收款记录
        recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Memberenterprise_Mywallet_Myincome_Today.class);
                startActivity(intent);
            }
        });
        //展示二维码
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Downloads only when no bitmap is cached; the message is sent in both cases,
                    // so a cached bitmap shows at once. On an IOException no message is sent and
                    // the image stays blank.
                    if (mBitmap == null) {
                        InputStream is = OkhttpUtils.getInstance().getInpuStream("https://api.vendor.example/app/qrcode?seller_id=" + YtuApplictaion.getInstance().seller_id + "&size=500");
                        mBitmap = BitmapFactory.decodeStream(is);
                    }
                    // 视图只能在主线程更新
                    android.os.Message msg = android.os.Message.obtain();
                    msg.what = -100;
                    han.sendMessage(msg);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        saveQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enables the drawing cache so getDrawingCache returns what the view shows;
                // createBitmap copies it before saving. If the cache is null, createBitmap throws,
                // and the catch shows the same failure toast.
                _QR.setDrawingCacheEnabled(true); //imageView是我们显示图片的ImageView
                try {
                    Bitmap bitmap = Bitmap.createBitmap(_QR.getDrawingCache());
                    if (bitmap == null) {
                        Toast.makeText(getApplicationContext(), "图片获取失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        Imgsave imgsave = new Imgsave(getApplicationContext(), bitmap);
                        imgsave.saveImageToGallery();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "图片获取失败！", Toast.LENGTH_SHORT).show();
                }

            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

    }

    /**
     * 修改店铺头像
     *
     * @param imagepath
     */
    private void isSellerUpdate(String imagepath) {
        try {
            // Sends the new image URL in the body and also in the map, so showData can reload the
            // avatar from map.get("image") without reading the reply.
            JSONObject jsonObject = new JSONObject("{'SellerUpdate':{'image':'" + imagepath + "'}}");
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("SellerUpdate", "SellerUpdate");
            stringStringHashMap.put("image", imagepath);
            mPayPresenter.getData(this, jsonObject, "SellerUpdate", false, stringStringHashMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置商家头像
     *
     * @param imgurl
     */
    public void isSellerInfopost(String imgurl) {
        // Loads the given URL only when the global seller_image is non-empty. It shows a
        // placeholder while loading and an error image on failure. The memory cache is skipped, so
        // each reload goes to the disk cache or the network, and the image is drawn as a circle.
        if (!YtuApplictaion.getInstance().seller_image.equals("")) {
            Glide.with(this)
                    .load(imgurl)
                    .placeholder(R.mipmap.empty_photo)
                    .error(R.mipmap.empty_error)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)
                    .transform(new GlideCircleTransform(this))
                    .into(mimg);
        }
    }


    /**
     * t弹出菜单单
     */
    private void isshow(final int type) {
        // Builds the share sheet for the given mode (0 from recommend, 2 from peer) into a fresh
        // ViewHolder.
        holder = new ViewHolder();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater factory = getLayoutInflater();
        final View recommendview = factory.inflate(R.layout.item_member_recommend, null);
        holder.wx = (Button) recommendview.findViewById(R.id.item_member_recommend_wx);
        holder.QQ = (Button) recommendview.findViewById(R.id.item_member_recommend_qq);
        holder._erm = (Button) recommendview.findViewById(R.id.item_member_recommend_erm);
        holder._title = (TextView) recommendview.findViewById(R.id.item_member_recommend_title);
        holder._recommendview = (LinearLayout) recommendview.findViewById(R.id.item_member_recommendview);
        holder._imgview = (RelativeLayout) recommendview.findViewById(R.id.item_member_recommend_imgview);
        holder._img = (ImageView) recommendview.findViewById(R.id.item_member_recommend_img);
        final AlertDialog dialog = builder.create();

        //设置dialog大小与位置
        Window p = dialog.getWindow();
        // Clearing the decor padding and setting the width to MATCH_PARENT makes the sheet span
        // the screen; gravity BOTTOM, set after show, pins it to the bottom edge.
        p.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = p.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.setAttributes(lp);

        dialog.setView(recommendview);
        dialog.show();
        p.setGravity(Gravity.BOTTOM);


        //设置显示内容

        holder.wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With type 2 the WeChat button passes -1, which share2weixin turns into
                // wxshare(1), peer text to a chat; otherwise it passes 0, customer text to a chat.
                if (type == 2) {
                    share2weixin(-1);
                } else {
                    share2weixin(0);
                }
            }
        });
        // Second button: type 2 gives -2, peer text to the timeline; otherwise -3, customer text
        // to the timeline.
        holder._erm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 2) {
                    share2weixin(-2);
                } else {
                    share2weixin(-3);
                }
            }
        });
        // QQ button: type 2 gives case 4, the peer text and link; otherwise case 3, the customer
        // text and link.
        holder.QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2) {
                    share2weixin(4);
                } else {
                    share2weixin(3);
                }
            }
        });

    }

    private void share2weixin(int can) {
        // Dispatches a share code: -3, -2 and 0 go straight to wxshare, -1 becomes wxshare(1), 3
        // and 4 build a QQ share, and values without a case do nothing.
        switch (can) {
            case -3:
                wxshare(-3);
                break;
            case -2:
                wxshare(-2);
                break;
            case -1:
                wxshare(1);
                break;
            case 0:
                //分享给微信好友
                wxshare(0);
                break;
            case 1:

                holder._title.setText("面对面分享");
                holder._recommendview.setVisibility(View.GONE);
                holder._imgview.setVisibility(View.VISIBLE);
                holder._img.setBackgroundResource(R.mipmap.enterprise_chare);

                break;
            case 2:
                //邀请同行

                holder._title.setText("面对面分享");
                holder._recommendview.setVisibility(View.GONE);
                holder._imgview.setVisibility(View.VISIBLE);
                holder._img.setBackgroundResource(R.mipmap.invite_peers);

                break;
            case 3:

                // Creates the SDK instance and fills the params field; the share call is posted to
                // the SDK's main handler so it runs on the UI thread.
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, "天天优惠，单单惊喜，5000万现金补贴等你分享");
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "我一直使用八一养车，既省钱省心又便捷实用，邀你一起来体验，新用户还有补贴哦！");
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://app.vendor.example/share/customer?from=singlemessage&isappinstalled=1");
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "八一养车");
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mTencent.shareToQQ(MemberenterpriseActivity.this, params, IUiListener);

                    }
                });
                break;
            case 4:
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, "Hi朋友，向你推荐一款助你增加业务量和收入的APP");
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "我们店自从使用八一养车APP后，确实给店里增加了很多的业务量，邀你一起来体验～");
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://app.vendor.example/share/seller");
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "八一养车");
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mTencent.shareToQQ(MemberenterpriseActivity.this, params, IUiListener);

                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Holds the latest QQ share bundle; cases 3 and 4 replace it before each post.
     */
    private Bundle params;

    private class ViewHolder {

        private RelativeLayout _imgview;
        private ImageView _img;
        private LinearLayout _recommendview;
        private Button wx, QQ, _erm;
        private TextView _title;
    }

    /**
     * 微信分享
     */

    private void wxshare(int can) {

        // Without the WeChat client installed, nothing is sent and the user only gets a toast.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getApplicationContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        // Codes 0 and -3 use the customer link and text; every other code uses the seller link,
        // and only 1 and -2 also get the seller title and description.
        String url;
        if (can == 0 || can == -3) {
            url = "http://app.vendor.example/share/customer?from=singlemessage&isappinstalled=1";
        } else {
            url = "http://app.vendor.example/share/seller";
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (can == 0 || can == -3) {
            msg.title = "天天优惠，单单惊喜，5000万现金补贴等你分享";
            msg.description = "我一直使用八一养车，既省钱省心又便捷实用，邀你一起来体验，新用户还有补贴哦！";

        } else if (can == 1 || can == -2) {
            msg.title = "Hi朋友，向你推荐一款助你增加业务量和收入的APP";
            msg.description = "我们店自从使用八一养车APP后，确实给店里增加了很多的业务量，邀你一起来体验～";

        }
        // The thumbnail is decoded from the app logo resource on every share.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo2);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Scene mapping: 0 and 1 send to a chat session, -2 and -3 to the timeline, and any other
        // value falls back to a chat session.
        if (can == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (can == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (can == -2) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (can == -3) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Order on resume: set the foreground flag, request notices, refresh the local dots,
        // reload a known avatar, trim other activities, check for updates, hand off when the token
        // is empty, then request statistics and seller info. Replies arrive later through
        // showData.
        isForeground = true;
        Inquirevip_message();
        Reddot_Inquire();
        // seller_image may still be empty here; isSellerInfopost then skips loading.
        if (YtuApplictaion.getInstance().seller_image != null) {
            isSellerInfopost(YtuApplictaion.getInstance().seller_image);
        }
        YtuApplictaion.current_finishAll("activity.enterprise_owenr.MemberenterpriseActivity");//去除父类中多余的activity
        // A new UpdateApp is created on every resume before its permission check runs.
        app = new UpdateApp(this);
        app.getWriteAndReadPermission();//检查更新

        // A null or empty token is passed to isGetFalse with code 1; the requests below are still
        // sent.
        if ((YtuApplictaion.token == null) || (YtuApplictaion.token.equals(""))) {
            new isGetFalse().isfalse(1, getApplicationContext());
        }
        if (isForeground) {
            isSellerStatisInfo();
        }
        isSellerInfo();


    }

    /**
     * 查询是否有红点
     */
    private void Inquirevip_message() {
        try {
            // Requests seller notices with is_required 1. showData sets the account dot from
            // whether any entry is unread, and showParameterErr hides the dot when the request
            // fails.
            JSONObject jsonObject = new JSONObject("{'NoticeListForSeller':{'is_required':1}}");
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("NoticeListForSeller", "NoticeListForSeller");
            mPayPresenter.getData(this, jsonObject, "NoticeListForSeller", false, stringStringHashMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void isSellerInfo() {
        // 查询商家信息信息
        try {
            // Requests the seller record for the current seller_id; showData copies the reply into
            // the application's global seller fields and the header texts.
            JSONObject jsonObject = new JSONObject("{'SellerInfo':{'seller_id':'" + YtuApplictaion.getInstance().seller_id + "'}}");
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("SellerInfo", "SellerInfo");
            mPayPresenter.getData(this, jsonObject, "SellerInfo", false, stringStringHashMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 商家红点更新查询
     */
    private void Reddot_Inquire() {
        // Reads every row of the local red-dot table, where each column holds "0" or "1".
        // createdevent and paycashpaydoneevent set their dot either way. The later columns can
        // only show a dot, or hide one that is not visible, so a "1" beats later "0"s in the same
        // row. Each row restarts at createdevent, so the last row decides.
        SQLiteDatabase db = mySQLite.getWritableDatabase();
        Cursor cursor = db.query("vip_businessmenreddot", null, null, null, null, null, null);
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndex("createdevent")).equals("1")) {
                    _enOrders_red.setVisibility(View.VISIBLE);
                } else if (cursor.getString(cursor.getColumnIndex("createdevent")).equals("0")) {
                    _enOrders_red.setVisibility(View.GONE);
                }

                if (cursor.getString(cursor.getColumnIndex("PayDoneEvent")).equals("1")) {
                    //小红点
                    _enOrders_red.setVisibility(View.VISIBLE);
                } else if (cursor.getString(cursor.getColumnIndex("PayDoneEvent")).equals("0")) {
                    // getVisibility() returns 0 for View.VISIBLE, so a dot already shown in this
                    // row is not hidden by this "0".
                    if (_enOrders_red.getVisibility() != 0) {
                        _enOrders_red.setVisibility(View.GONE);
                    }
                }

                if (cursor.getString(cursor.getColumnIndex("doneevent")).equals("1")) {
                    //小红点
                    _enOrders_red.setVisibility(View.VISIBLE);
                } else if (cursor.getString(cursor.getColumnIndex("doneevent")).equals("0")) {
                    if (_enOrders_red.getVisibility() != 0) {
                        _enOrders_red.setVisibility(View.GONE);
                    }
                }

                if (cursor.getString(cursor.getColumnIndex("payrefundwaitevent")).equals("1")) {

                    _enOrders_red.setVisibility(View.VISIBLE);
                } else if (cursor.getString(cursor.getColumnIndex("payrefundwaitevent")).equals("0")) {
                    if (_enOrders_red.getVisibility() != 0) {
                        _enOrders_red.setVisibility(View.GONE);
                    }
                }

                if (cursor.getString(cursor.getColumnIndex("paycashpaydoneevent")).equals("1")) {
                    //小红点
                    _mywallet_red.setVisibility(View.VISIBLE);
                } else if (cursor.getString(cursor.getColumnIndex("paycashpaydoneevent")).equals("0")) {
                    _mywallet_red.setVisibility(View.GONE);
                }

                if (cursor.getString(cursor.getColumnIndex("SellerBankUpdatedEvent")).equals("1")) {
                    //小红点
                    _mywallet_red.setVisibility(View.VISIBLE);
                } else if (cursor.getString(cursor.getColumnIndex("SellerBankUpdatedEvent")).equals("0")) {
                    if (_mywallet_red.getVisibility() != 0) {
                        _mywallet_red.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Cursor and database are closed after every query, including one on an empty table.
        cursor.close();
        db.close();
    }


    //网络加载数据
    @Override
    public void showData(String result, Map<String, String> map) {

        // Each request put a marker key naming itself into its map, so the branches below run only
        // for the request that produced this reply; a null result or map is ignored.
        if (result != null && null != map) {

            if ((map.get("SellerStatisInfo") != null) && (map.get("SellerStatisInfo").equals("SellerStatisInfo"))) {

                try {
                    JSONObject returnCurrency = new JSONObject(result).getJSONObject("SellerStatisInfo");
                    // total_score runs from 0 to 100, and dividing by 20 gives a five-point score
                    // with one decimal, e.g. 90 gives "4.5". The bar gets max 100 across 5 stars,
                    // so progress 90 fills four and a half stars.
                    _ratingBartxt.setText(String.format("%.1f", returnCurrency.getInt("total_score") / 20f));
                    int total_score = returnCurrency.getInt("total_score");
                    _ratingBar.setMax(100);
                    _ratingBar.setNumStars(5);
                    _ratingBar.setProgress(total_score);
                    _ratingBar.setStepSize(0.1f);//每次增长0.1
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // After a successful avatar update, the URL saved in the request map is loaded, not a
            // value from the reply.
            if ((map.get("SellerUpdate") != null) && (map.get("SellerUpdate").equals("SellerUpdate"))) {
                //修改头像
                isSellerInfopost(map.get("image"));

            }
            if ((map.get("NoticeListForSeller") != null) && (map.get("NoticeListForSeller").equals("NoticeListForSeller"))) {//解析消息红点
                try {
                    JSONObject returnCurrency = new JSONObject(result).getJSONObject("NoticeListForSeller");
                    // An unread entry shows the account dot and ends the scan; with none, the
                    // last entry hides it. An empty LIST leaves the dot as it was.
                    for (int i = 0; i < returnCurrency.getJSONArray("LIST").length(); i++) {

                        if (!((JSONObject) returnCurrency.getJSONArray("LIST").get(i)).getBoolean("is_read")) {
                            _Accountmanagement_red.setVisibility(View.VISIBLE);
                            break;
                        } else if (i >= returnCurrency.getJSONArray("LIST").length() - 1) {
                            _Accountmanagement_red.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if ((map.get("SellerInfo") != null) && (map.get("SellerInfo").equals("SellerInfo"))) {
                //更新个人信息

                try {
                    JSONObject returnCurrency = new JSONObject(result).getJSONObject("SellerInfo");
                    // optInt and optString store 0 or an empty string when a field is missing,
                    // overwriting any earlier global value.
                    YtuApplictaion.getInstance().seller_id = returnCurrency.optInt("seller_id");
                    YtuApplictaion.getInstance().seller_id_code = returnCurrency.optString("id_code");
                    YtuApplictaion.getInstance().seller_datetime = returnCurrency.optString("datetime");//注册时间
                    YtuApplictaion.getInstance().seller_name = returnCurrency.optString("name");
                    YtuApplictaion.getInstance().seller_address = returnCurrency.optString("address");
                    YtuApplictaion.getInstance().seller_map_lat = returnCurrency.optString("map_lat");
                    YtuApplictaion.getInstance().seller_map_lng = returnCurrency.optString("map_lng");
                    YtuApplictaion.getInstance().seller_phone = returnCurrency.optString("phone");
                    YtuApplictaion.getInstance().seller_grade = returnCurrency.optString("grade");
                    YtuApplictaion.getInstance().seller_license = returnCurrency.optString("license");
                    YtuApplictaion.getInstance().seller_image = returnCurrency.optString("image");
                    YtuApplictaion.getInstance().seller_qrcode = returnCurrency.optString("qrcode");
                    // getJSONArray throws when services is missing; the catch then skips the
                    // services, phone and ID lines, but the name below is still set.
                    JSONArray JSONArray = returnCurrency.getJSONArray("services");
                    if (JSONArray != null) {
                        YtuApplictaion.getInstance().seller_services = "";
                        // Joins the services with commas and no trailing comma, e.g. ["a","b"]
                        // gives "a,b"; an empty array leaves the empty string.
                        for (int j = 0; j < JSONArray.length(); j++) {
                            if (j == JSONArray.length() - 1) {
                                YtuApplictaion.getInstance().seller_services = YtuApplictaion.getInstance().seller_services + JSONArray.optString(j);
                            } else {
                                YtuApplictaion.getInstance().seller_services = YtuApplictaion.getInstance().seller_services + JSONArray.optString(j) + ",";
                            }
                        }
                    }
                    // The username from the reply, followed by a separator, fills the phone line.
                    phone.setText(returnCurrency.getString("username") + " | ");
                    //只取注册时间中空格前的日期部分
                    String[] split = new String(YtuApplictaion.getInstance().seller_datetime).split(" ");
                    idyears.setText("ID " + YtuApplictaion.getInstance().seller_id_code + " | " + split[0]);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (YtuApplictaion.getInstance().seller_name != null) {
                    name.setText(YtuApplictaion.getInstance().seller_name);
                }

            }

        }


    }

    //网络加载异常方法
    @Override
    public void showParameterErr(String msg, Map<String, String> map) {
        // Only two requests get error handling: a failed avatar update shows a toast, and a failed
        // notice query hides the account dot. Other failures leave the screen as it was.
        if ((map.get("SellerUpdate") != null) && (map.get("SellerUpdate").equals("SellerUpdate"))) {
            showToast("修改头像失败");
        } else if ((map.get("NoticeListForSeller") != null) && (map.get("NoticeListForSeller").equals("NoticeListForSeller"))) {
            _Accountmanagement_red.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that code reading isForeground knows this screen is no longer showing.
        isForeground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the cached QR so the next collection dialog downloads it again.
        mBitmap=null;
    }

    //连续点击退出
    private static boolean isExit = false;
    /**
     * 退出
     */
    private void exit() {
        // The first back press sets the static flag and schedules mHandler to clear it after 3000
        // ms; a second press inside that window exits the whole application.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            YtuApplictaion.exitApplication();
        }
    }

    /**
     * Any message it handles resets isExit, which closes the double-press window opened by exit().
     */
    protected static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };


    //实体键盘监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to exit() and super is not called, so back never closes this screen by
        // itself; the menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {//显示菜单
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the application's activity list and detaches the presenter
        // attached in onCreate.
        YtuApplictaion.removeActivity(this);
        mPayPresenter.detachView();
    }

    //消息监听部分结束
}
