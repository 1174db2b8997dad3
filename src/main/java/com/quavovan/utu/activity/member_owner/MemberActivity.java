/*
 * Shows the member profile screen and routes taps to the member sub-screens. On every resume it
 * refreshes the work-order and wallet dots from the local vip_reddot table, then sends one JSON
 * request through the presenter for VIP status, profile info and sponsor list. showData parses a
 * reply keyed the same way and fills the VIP badge, name, ID line, car, avatar and sponsor label.
 * The recommend button opens a bottom dialog that shares a fixed link to WeChat or QQ. The
 * presenter is attached in onCreate and detached in onDestroy, and the activity joins and leaves
 * the application's activity list at those same two points.
 */
package com.quavovan.utu.activity.member_owner;

import MVPactivity.Member_BaseActivity;

import MVPpresenter.Menber_Persenter;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavovan.utu.Help_Institutions.Certification;
import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.activity.Index_selectionActivity;
import com.quavovan.utu.activity.fragment.Member_DialogF;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.GlideCircleTransform;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivity extends Member_BaseActivity implements Member_DialogF.Member_DialogF_Types, View.OnClickListener {
    private Button recommend, _vip, _soldierExclusive, _helpPay;
    private FrameLayout safety, workorder, remind, wallet;
    private FrameLayout _Customerservice;
    private ImageView menber_return, img, _phonevip, _wallet_red, _workorder_red, _remind;
    private TextView menber_phone, menber_ID, menber_Sponser, _car;

    /**
     * Rebuilt with a fresh inflated view each time the share dialog is opened, so it only ever
     * refers to the latest dialog.
     */
    private ViewHolder holder = null;
    private IWXAPI api;
    /**
     * phone is filled from the profile's username in showData; apis stays null in this class.
     */
    private String apis = null, phone;
    private SqlistOpen mySQLite;
    /**
     * Created anew for each QQ share in share2weixin, together with params, which the posted
     * Runnable reads later.
     */
    private Tencent mTencent;
    private Bundle params;
    private Menber_Persenter mvpPresenter;

    private JSONObject data = null;
    private String avatar = null, car;

    private String login_way = null;

    /*
    * 初始化控件
    * */
    private void inint() {
        //初始化控件
        menber_Sponser = findViewById(R.id.menber_Sponser);
        _Customerservice = findViewById(R.id.member_Customerservice);
        wallet = findViewById(R.id.member_wallet);
        _wallet_red = findViewById(R.id.member_wallet_red);
        workorder = findViewById(R.id.member_workorder);
        _workorder_red = findViewById(R.id.member_workorder_red);
        safety = findViewById(R.id.member_safety);
        remind = findViewById(R.id.member_remind);
        recommend = findViewById(R.id.member_recommend);
        menber_return = findViewById(R.id.menber_return);
        menber_phone = (TextView) findViewById(R.id.menber_phone);
        _phonevip = (ImageView) findViewById(R.id.menber_phonevip);
        menber_ID = (TextView) findViewById(R.id.menber_ID);
        img = (ImageView) findViewById(R.id.member_img);
        _car = (TextView) findViewById(R.id.member_car);
        _helpPay = (Button) findViewById(R.id.member_helpPay);
        _vip = findViewById(R.id.member_vip);
        _remind = findViewById(R.id.member_safety_remind);
        _soldierExclusive = (Button) findViewById(R.id.member_soldierExclusive);

        //绑定监听事件
        _Customerservice.setOnClickListener(this);
        _car.setOnClickListener(this);
        _helpPay.setOnClickListener(this);
        _soldierExclusive.setOnClickListener(this);
        _vip.setOnClickListener(this);
        workorder.setOnClickListener(this);
        safety.setOnClickListener(this);
        remind.setOnClickListener(this);
        recommend.setOnClickListener(this);
        menber_return.setOnClickListener(this);
        wallet.setOnClickListener(this);
        menber_Sponser.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        //将本类的实例加入到YtuApplication集合
        YtuApplictaion.addActivity(this);
        //初始化控件
        inint();

        //註冊到微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The same app id is used to create the handle and to register it; sharewx sends every
        // WeChat request through this handle.
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Database helper read by Reddot_Inquire, which opens and closes a database on each
        // resume.
        mySQLite = new SqlistOpen(this);

        mvpPresenter = new Menber_Persenter();
        mvpPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Reddot_Inquire();


        try {
            JSONObject mObj = null;
            // Each section name maps to itself; showData only handles a section whose key maps to
            // its own name, so removing an entry here makes showData skip that part of the reply.
            HashMap<String, String> mType = new HashMap<>();
            mType.put("CustomerVipInfo", "CustomerVipInfo");
            mType.put("CustomerInfo", "CustomerInfo");
            mType.put("CustomerSponserList", "CustomerSponserList");
            // The same customer_id goes into all three sections; the single-quoted text is
            // accepted by org.json's lenient parser.
            mObj = new JSONObject("{'CustomerVipInfo':{'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'}," +
                    "'CustomerInfo':{'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'}," +
                    "'CustomerSponserList':{'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'}}");

            mvpPresenter.getData(MemberActivity.this, mObj, false, mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 設置小紅點
     */
    private void Reddot_Inquire() {
        SQLiteDatabase sqLiteDatabase = mySQLite.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query("vip_reddot", null, null, null, null, null, null);
        // An empty table skips the loop, so both dots keep whatever visibility they already had.
        if (cursor.getCount() != 0) {
            // Each row overwrites the dots, so when the table holds several rows the last row
            // decides the final state.
            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndex("new")).equals("1")) {
                    _workorder_red.setVisibility(View.VISIBLE);
                } else if (cursor.getString(cursor.getColumnIndex("new")).equals("0")) {
                    _workorder_red.setVisibility(View.GONE);
                }
                // A "waitevent" of "0" never hides a dot that "new" has just shown; only "new" can
                // hide the work-order dot. Values other than "1" or "0" leave a dot unchanged.
                if (cursor.getString(cursor.getColumnIndex("waitevent")).equals("1")) {
                    _workorder_red.setVisibility(View.VISIBLE);
                } else if (cursor.getString(cursor.getColumnIndex("waitevent")).equals("0")) {
                    if (_workorder_red.getVisibility() != View.VISIBLE) {
                        _workorder_red.setVisibility(View.GONE);
                    }
                }
                // The wallet dot depends only on "paywaitevent", independent of the two work-order
                // columns.
                if (cursor.getString(cursor.getColumnIndex("paywaitevent")).equals("1")) {
                    _wallet_red.setVisibility(View.VISIBLE);
                } else if (cursor.getString(cursor.getColumnIndex("paywaitevent")).equals("0")) {
                    _wallet_red.setVisibility(View.GONE);
                }
            }
        }
        // Cursor and database are both closed here, so the next resume opens them again.
        cursor.close();
        sqLiteDatabase.close();
    }

    /**
     * 加載頭像
     *
     * @param Avatar    是圖片名字或者網址
     */
    public void isCustomerInfopost(String Avatar) {
        // A null or empty avatar leaves the current image untouched.
        if (Avatar != null && !Avatar.equals("")) {
            // login_way is assigned in showData just before this method is called from there.
            if (YtuApplictaion.getInstance().login_way.equals("qq")) {
                // For QQ logins the last two characters are swapped for "100": for example
                // "a/b/40" becomes "a/b/" + "100" = "a/b/100".
                Glide.with(this)
                        .load(Avatar.substring(0, Avatar.length() - 2) + "100")
                        .placeholder(R.mipmap.empty_photo)
                        .error(R.mipmap.empty_error)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .skipMemoryCache(true)
                        .transform(new GlideCircleTransform(MemberActivity.this))
                        .into(img);
            } else {
                // Both branches crop the image to a circle and skip Glide's memory cache, so each
                // call reloads from the disk cache or the network.
                Glide.with(this)
                        .load(Avatar)
                        .placeholder(R.mipmap.empty_photo)
                        .error(R.mipmap.empty_error)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .skipMemoryCache(true)
                        .transform(new GlideCircleTransform(MemberActivity.this))
                        .into(img);
            }
        }
    }

    /**
     * Holds the sponsor totalCount from the latest reply that had one or more sponsors; onClick
     * reads it to pick dialog or direct link.
     */
    private int menber_Sponser_int = 0;

    @Override
    public void showData(String s, Map<String, String> types) throws JSONException {
        // A null reply triggers onResume again, which re-reads the dots and resends the whole
        // request.
        if (s != null) {
            JSONObject jsonObject = new JSONObject(s);
            if (types.get("CustomerVipInfo") != null && types.get("CustomerVipInfo").equals("CustomerVipInfo")) {
                JSONObject CustomerVipInfo = jsonObject.getJSONObject("CustomerVipInfo");
                // The VIP badge shows only when is_vip and is_vip_ok are both true; every other
                // combination hides it.
                if (CustomerVipInfo.getBoolean("is_vip")) {
                    if (CustomerVipInfo.getBoolean("is_vip_ok")) {
                        _phonevip.setVisibility(View.VISIBLE);
                    } else {
                        _phonevip.setVisibility(View.GONE);
                    }
                } else {
                    _phonevip.setVisibility(View.GONE);
                }
            }
            if (types.get("CustomerInfo") != null && types.get("CustomerInfo").equals("CustomerInfo")) {
                JSONObject CustomerInfo = jsonObject.getJSONObject("CustomerInfo");
                // Stored on the application instance first, because the name branch below and
                // isCustomerInfopost both read it.
                YtuApplictaion.getInstance().login_way = CustomerInfo.getString("login_way");
                // A non-empty nickname wins; otherwise accounts with login_way "register" show a
                // masked username, and other login ways show the empty nickname.
                if (!CustomerInfo.getString("nickname").equals("") && CustomerInfo.getString("nickname") != null && menber_phone != null) {
                    menber_phone.setText(CustomerInfo.getString("nickname"));
                } else {
                    if (YtuApplictaion.getInstance().login_way.equals("register")) {
                        String phone = CustomerInfo.getString("username");
                        // tmp is the first three characters and tmp1 is everything from index 7,
                        // so "12345678901" becomes "123" + "****" + "8901" = "123****8901". The
                        // username needs at least seven characters.
                        String tmp = phone.substring(0, phone.length() - phone.substring(3).length());
                        String tmp1 = phone.substring(7);
                        phone = tmp + "****" + tmp1;
                        if (phone != null && !phone.equals("") && menber_phone != null) {
                            menber_phone.setText(phone);
                        }
                    } else {
                        menber_phone.setText(CustomerInfo.getString("nickname"));
                    }
                }

                phone = CustomerInfo.getString("username");
                avatar = CustomerInfo.getString("avatar");
                car = CustomerInfo.getString("car_name");
                // The literal text "null" means no car is set, so a prompt to add a car brand is
                // shown instead.
                _car.setText(CustomerInfo.getString("car_name").equals("null") ? "请点击添加车辆品牌 " : CustomerInfo.getString("car_name") + " ");
                // Only the part before the first space of datetime is shown, e.g. "2000-01-01
                // 10:00:00" gives "2000-01-01".
                String[] date = CustomerInfo.getString("datetime").split(" ");
                menber_ID.setText("ID " + YtuApplictaion.getInstance().id_code + " | " + date[0]);
                isCustomerInfopost(avatar);
            }
            if (types.get("CustomerSponserList") != null && types.get("CustomerSponserList").equals("CustomerSponserList")) {
                JSONObject Sponser = jsonObject.getJSONObject("CustomerSponserList");
                int totalCount = Sponser.getInt("totalCount");
                if (totalCount > 0) {
                    // Only the first entry of LIST supplies the title; the count decides whether
                    // the "更多" suffix is added.
                    Sponser = (JSONObject) Sponser.getJSONArray("LIST").get(0);
                    menber_Sponser_int = totalCount;
                    if (totalCount == 1) {
                        menber_Sponser.setText(Sponser.getString("title") + "VIP");
                    } else {
                        // Html.fromHtml renders the "更多" suffix in a grey font after the sponsor
                        // title.
                        menber_Sponser.setText(Html.fromHtml(Sponser.getString("title") + "VIP <font color='#333333'> 更多</font>"));
                    }
                }
            }
        } else {
            onResume();
        }
    }

    /*
    * 控件的监听事件
    * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menber_return://关闭当前Activity
                finish();
                break;
            case R.id.member_recommend://分享软件
                isshow();
                break;
            case R.id.member_workorder:
                startActivity(new Intent(MemberActivity.this, Member_workorderActivity.class));
                break;
            case R.id.member_safety:

                startActivity(new Intent(MemberActivity.this, Member_safetyActivity.class));
                break;
            case R.id.member_vip:
                startActivity(new Intent(getApplicationContext(), Member_wallet_walletbalanceActivity.class));
                break;
            case R.id.member_Customerservice://客服与反馈
                startActivity(new Intent(MemberActivity.this, Member_CustomerserviceActivity.class));
                break;
            case R.id.member_remind:
                startActivity(new Intent(MemberActivity.this, Member_remindActivity.class));
                break;

            case R.id.member_helpPay:
                startActivity(new Intent(MemberActivity.this, Member_HelpPay.class));
                break;
            case R.id.menber_Sponser://VIP
                // With more than one sponsor a picker dialog opens; with one, the tap only
                // navigates when the label exactly equals this text, which already includes the
                // "VIP" suffix added in showData.
                if (menber_Sponser_int > 1) {
                    Member_DialogF dialog = new Member_DialogF();
                    dialog.show(getFragmentManager(), "资助器");
                    dialog.newInstance("资助器", 0, null);
                } else {
                    if (menber_Sponser.getText().equals("中国农业银行信用卡VIP")) {
                        startActivity(new Intent(getApplicationContext(), Certification.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
                break;
            case R.id.member_car:
                startActivity(new Intent(MemberActivity.this, Index_selectionActivity.class));
                break;
            case R.id.member_wallet://電子錢包
                startActivity(new Intent(MemberActivity.this, Member_walletActivity.class));
                break;
            case R.id.member_soldierExclusive://軍人專享
                startActivity(new Intent(MemberActivity.this, Member_soldierExclusive.class));
                break;

        }
    }

    /*
     * 分享对话框
     * */
    private void isshow() {
        // The dialog content is inflated again on every tap, and holder is replaced to point at
        // the new views.
        holder = new ViewHolder();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view1 = getLayoutInflater().inflate(R.layout.item_member_recommend, null);
        holder.wx = (Button) view1.findViewById(R.id.item_member_recommend_wx);
        holder.QQ = (Button) view1.findViewById(R.id.item_member_recommend_qq);
        holder._erm = (Button) view1.findViewById(R.id.item_member_recommend_erm);
        holder._title = (TextView) view1.findViewById(R.id.item_member_recommend_title);
        holder._recommendview = (LinearLayout) view1.findViewById(R.id.item_member_recommendview);
        holder._imgview = (RelativeLayout) view1.findViewById(R.id.item_member_recommend_imgview);
        holder._img = (ImageView) view1.findViewById(R.id.item_member_recommend_img);

        holder._title.setText("推荐分享给朋友");

        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        // The decor padding is cleared and the width set to MATCH_PARENT so the panel spans the
        // screen edge to edge; BOTTOM gravity is applied after show() to pin it to the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setView(view1);
        dialog.show();
        window.setGravity(Gravity.BOTTOM);

        holder.wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat button passes 0 and the second button passes 1; share2weixin hands
                // both values to sharewx.
                share2weixin(0);
            }
        });
        holder._erm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share2weixin(1);
            }
        });

        holder.QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3 selects the QQ branch in share2weixin.
                share2weixin(3);
            }
        });
    }

    private void sharewx(int type) {
        // Returns after a toast when WeChat is missing, so no request is built.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getApplicationContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/share/customer?from=singlemessage&isappinstalled=1";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // 分享標題

        msg.title = "天天优惠，单单惊喜，5000万现金补贴等你分享！";
        // 分享内容
        msg.description = "我一直使用示例车服，既省钱省心又便捷实用，邀你一起来体验，新老用户永久有补贴哦！";
        // The logo is decoded from resources on every share and attached as the thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo2);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The caller's type is used unchanged as the WeChat scene.
        req.scene = type;
        api.sendReq(req);
    }

    private void share2weixin(int type) {
        // Only 0, 1 and 3 are handled; any other value does nothing.
        switch (type) {
            case 0:
                sharewx(type);
                break;
            case 1:
                sharewx(type);
                break;
            case 3://QQ
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", "天天优惠，单单惊喜，5000万现金补贴等你分享！");//设置分享的标题
                params.putString("summary", "我一直使用示例车服，既省钱省心又便捷实用，邀你一起来体验，新老用户永久有补贴哦！");
                params.putString("targetUrl", "http://share.example/share/customer?from=singlemessage&isappinstalled=1");//点击分享之后的详情页面
                params.putString("appName", "示例车服"); //APP名字
                // The share call is posted to the main thread's handler, so shareToQQ runs on the
                // UI thread with the params built just above.
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mTencent.shareToQQ(MemberActivity.this, params, IUiListener);
                    }
                });
                break;
        }
    }

    private BaseUiListener IUiListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with this request code are forwarded to the Tencent SDK together with the
        // share listener; all others stop after the superclass.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, IUiListener);
        }
    }

    /**
     * All three callbacks are empty, so a QQ share's success, error or cancel leads to no change
     * on this screen.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Both presenter callbacks are empty, so completion notices and parameter errors cause no
     * change on this screen.
     */
    @Override
    public void onTypesComplete(Map<String, String> types, String s) {
    }

    @Override
    public void showParameterErr(String s, Map<String, String> types) {
    }

    // 声明控件
    private class ViewHolder {
        private Button wx, QQ, _erm;
        private TextView _title;
        private LinearLayout _recommendview;
        private RelativeLayout _imgview;
        private ImageView _img;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //将本类的实例从YtuApplication集合中删除
        YtuApplictaion.removeActivity(this);
        // Pairs with attachView in onCreate.
        mvpPresenter.detachView();
    }
}
