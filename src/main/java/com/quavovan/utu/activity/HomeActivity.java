/*
 * Runs the home screen: a map that locates the user, shows the address at the map centre, and
 * plots nearby sellers for the service chosen in a radio group. onCreate binds the views, sets up
 * the location client and geocoder in baidu(), and starts location. The first fix checks the
 * default service button, which drives onCheckedChanged → getNearbyShop → isSellerListByRange_all.
 * That response fills the seller arrays and starts a worker thread that posts one message per
 * seller to han, which draws the marker. The location and city are shared with other screens
 * through static fields on YtuApplictaion, and marker zIndex values index the seller arrays and
 * mLIST.
 */
package com.quavovan.utu.activity;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.quavovan.utu.Illegal_inquiries.Illegal_inquiries;
import com.quavovan.utu.Notification.Remind_service;
import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.Vehicle_assessment.Vehicle_assessment;
import com.quavovan.utu.activity.enterprise_owenr.MemberenterpriseActivity;
import com.quavovan.utu.activity.fragment.Quotefragment;
import com.quavovan.utu.activity.jpush_receiver.ExampleUtil;
import com.quavovan.utu.activity.member_owner.HomePoster;
import com.quavovan.utu.activity.member_owner.Home_gdan_banjinpenqiActivity;
import com.quavovan.utu.activity.member_owner.Home_gdan_luntai;
import com.quavovan.utu.activity.member_owner.Home_gdan_tiemo;
import com.quavovan.utu.activity.member_owner.Home_gdan_weixiubaoyang;
import com.quavovan.utu.activity.member_owner.Home_isServiceList;
import com.quavovan.utu.activity.member_owner.Home_publicActivity;
import com.quavovan.utu.activity.member_owner.Home_public_businessdetailedActiviyt;
import com.quavovan.utu.activity.member_owner.MemberActivity;
import com.quavovan.utu.activity.member_owner.Member_HelpPay;
import com.quavovan.utu.activity.member_owner.Member_remindActivity;
import com.quavovan.utu.activity.member_owner.Synthesis_gd;
import com.quavovan.utu.adapter.Home_gridviewadapter;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.Seller;
import com.quavovan.utu.bean.SellerListByRange;
import com.quavovan.utu.bean.SellerListByRangeRoot;
import com.quavovan.utu.bean.ServiceList;
import com.quavovan.utu.bean.ServiceListRoot;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;
import com.quavovan.utu.downloadmanager.UpdateApp;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.system.isGetFalse;
import com.quavovan.utu.util.APPUtils;
import com.quavovan.utu.util.BaiduLocationHelper;
import com.quavovan.utu.util.BaiduinitNavi;
import com.quavovan.utu.util.ButtonUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Recycling_Image_Bitmap;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.util.permissionsUtils;
import com.quavovan.utu.view.CustomDialog;
import com.quavovan.utu.zxing.Zxing_scanning;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the listener of the first GeoCoder built in baidu(), and receives show/hide
 * requests for the quote container from Quotefragment through SendMessageValue.
 */
public class HomeActivity extends Activity implements OnGetGeoCoderResultListener,Quotefragment.CallBackValue {
    /**
     * Static, so it outlives the instance. exit() sets it on the first back press and mHandler
     * clears it 3000 ms later.
     */
    private static boolean isExit;//是否已按过一次返回键
    public static int service_id;
    //延时重置退出标记
    protected static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    private TextView _scanning;//扫描码
    private TextView _bmdjg;//帮我代交管
    private Button _Displayservice;
    private ImageButton _popup_imgbtn;//布局关闭按钮
    private GridView _gridvew;//布局内容
    private ImageButton _close_icon;
    private LinearLayout _Appearance;
    private TextView home_range;//城市驾显示城市名称
    private TextView _To_join;//显示商家数量
    private FrameLayout home_mimg;//头像布局点击控件
    private MapView mMapView = null;//百度地图视图控件布局
    private BaiduMap mBaiduMap = null;//百度地图控制容器
    private ImageView popup;//显示服务布局
    private ImageView _map_positioning;//视图重定位
    private LinearLayout home_bottomview;//服务导航
    /**
     * Set by the popup click. It only changes back to false when the popup is clicked again while
     * mList is empty.
     */
    private boolean grboolean = false;//true为显示隐藏false为布局隐藏
    private UiSettings mUiSettings;//百度地图设置控制容器
    private String apis = null;
    private ImageView _mimg_red;//会员中心小红点
    private Gson mGson;//用于json解析
    /**
     * Holds the sellers from the last successful range query. A marker's zIndex is its index in
     * this list, so inintPop reads mLIST.get(j) to build the detail page.
     */
    private ArrayList<LIST> mLIST;/** 可以复用的商家位置数据bean */
    /**
     * Set to 3 by the today-offer label, sent as the "mOffer" extra by the _Displayservice click,
     * then reset to 0 right after the activity starts.
     */
    private int mOffer = 0;//优惠表示符消息：表示符为今日优惠标记表示符为3时进入保养页面显示若干优惠商家
    private Return_judgment returnJudgment;//统一使用此类进行服务器错误判断
    private ImageView _release_gd;
    private RadioGroup radioGroup;//RadioGroup布局容器
    private RadioButton erbuybtn,bybtn,xcbtn,bjpqbtn,ltfwbtn,tmfwbtn,cxfwbtn,sosbtn,gzzxbtn,wzcxbtn,jcghbtn,clpgbtn;//选择单选按钮
    private SqlistOpen mySQLite;//数据库保持创建连接
    public Intent mIntent;
    private ImageView position;
    private Home_gridviewadapter gdadapter;//配置器
    private ServiceList mServiceList;//服务类
    private ArrayList<Weixiubaoyang_GridViewbean> mList = new ArrayList<>();//服务List列表
    /**
     * One row per seller: [0] is latitude and [1] is longitude, written by the marker thread and
     * read by han case 1 at the same index. Each response reallocates it with 99999 rows.
     */
    private double[][] testNum;//根据项目需要定义的一个obj（二维数组）用来接收经纬度
    private String[] shopaddress;//根据项目需要定义的一个obj（一维数组）用来接收商家地址
    private String[] shopName;//根据项目需要定义的一个obj（一维数组）用来接收商家名称
    private GeoCoder mSearch;//地理百度地理编码容器
    private TextView codingaddress;//编码之后的地址
    public LocationClient mLocationClient = null;//百度地理位置连接控件
    /**
     * True until the first location callback runs. onResume uses it to tell the first start of the
     * screen from later returns.
     */
    boolean isFirstLoc = true;
    private BitmapDescriptor bitmap = null;
    /**
     * Volatile because the UI thread clears it to stop a running marker thread, and that thread
     * reads it on every pass.
     */
    private volatile boolean totalCountNum = true;//默认开启线程
    /**
     * Volatile round counter. Each new seller response increments it, and a marker thread whose
     * captured round no longer matches stops, so only the newest thread adds markers.
     */
    private volatile int markerRound = 0;//当前标注线程轮次
    private LatLng point;
    private LatLng hdesLatLng;
    private OverlayOptions overoption;
    /**
     * Shared converter; onCreate sets its source type to COMMON once, and han case 1 reuses it for
     * every seller point.
     */
    private CoordinateConverter converter = new CoordinateConverter();
    /**
     * One MarkerOptions object is reconfigured with the position, icon, title and zIndex for each
     * seller before each addOverlay call.
     */
    private MarkerOptions mar = new MarkerOptions();
    private View pop;
    private TextView poptiele, poptaddress;
    private Button popbtn;
    private LinearLayout poplineyout;
    private CustomDialog dialog;//等待数据加载消息进度条
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.quavovan.utu.MESSAGE_RECEIVED_ACTION";
    private MessageReceiver mMessageReceiver;
    public static boolean isForeground = false;
    private Remind_service remind_service;
    private UpdateApp app;//应用更新管理
    private LinearLayout quoteFragment;
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    private JSONObject data = null;
    /**
     * Location callback. A fix is handled only on the first callback or while Positioning_open is
     * set; otherwise the client is stopped. A handled fix moves the location dot,
     * reverse-geocodes, recentres the map and publishes the location globally.
     */
    private BDLocationListener myListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Either flag lets the fix through. Positioning_open is set by whatever last started
            // the client and is cleared below, so a later fix is ignored unless something sets it
            // again.
            if (isFirstLoc | Positioning_open) {
                if (bdLocation == null || mMapView == null) {
                    return;
                }
                // The fix is converted from the COMMON type, which matches the gcj02 type
                // requested in initLocation, into map coordinates before it is drawn.
                LatLng sourceLatLng = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                CoordinateConverter converter  = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                // sourceLatLng待转换坐标
                converter.coord(sourceLatLng);
                sourceLatLng = converter.convert();
                MyLocationData locData = new MyLocationData.Builder()
                        .direction(0).latitude(sourceLatLng.latitude)
                        .longitude(sourceLatLng.longitude).build();
                mBaiduMap.setMyLocationData(locData);
                // The reverse geocode gets the raw, unconverted fix. A latitude of exactly 0 is
                // taken as "no fix", and no lookup is made.
                LatLng ptCenter = new LatLng((bdLocation.getLatitude()), (bdLocation.getLongitude()));
                // 反Geo搜索
                if (ptCenter.latitude != 0) {
                    geocode(ptCenter);
                }
                // Zoom level 14 around the converted point. The map-status finish callback that
                // fires after this animation also reverse-geocodes the new centre.
                MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLngZoom(sourceLatLng, 14);
                mBaiduMap.animateMapStatus(u1);
                // The raw coordinates are stored as strings, and getNearbyShop, the marker popup
                // and other screens read them from these static fields.
                YtuApplictaion.mylongitude = bdLocation.getLongitude() + "";
                YtuApplictaion.mylatitude = bdLocation.getLatitude() + "";
                YtuApplictaion.Province=bdLocation.getProvince();//获取当前定位省
                YtuApplictaion.codingCity = bdLocation.getCity();
                YtuApplictaion.District=bdLocation.getDistrict();//获取当前定位区
                YtuApplictaion.codingaddress=bdLocation.getAddress().address+"";
                home_range.setText(bdLocation.getCity());
                // A null location description becomes an empty string. Otherwise StringFilter
                // strips the filler characters; for example "在人民广场附近" becomes "人民广场".
                YtuApplictaion.map_address = (bdLocation.getLocationDescribe() == null ? "" : StringFilter(bdLocation.getLocationDescribe())) + "";
                // Clearing the flag here means each start of the client yields one handled fix.
                Positioning_open = false;
            }else
                mLocationClient.stop();
            // Runs only once. Checking bybtn fires onCheckedChanged, which loads service "1"
            // sellers around the location just stored.
            if (isFirstLoc) {
                isFirstLoc = false;
                bybtn.setChecked(true);//打开应用默认进入选中状态
            }
        }

    };
    /**
     * Set before each mLocationClient.start() in startLocation, onRequestPermissionsResult,
     * onResume and the positioning button. Cleared after a handled fix and in onPause.
     */
    private boolean Positioning_open = false;//是否处理定位结果

    /**
     * Runs on the main thread. what=1 adds the marker for seller index arg1, -100 ends a marker
     * run, and -1 dismisses the loading dialog.
     */
    private Handler han = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // End of a marker run: shows the positioning button that getNearbyShop hid, and
                // drops the per-marker state. The next seller response recreates bitmap.
                case -100:
                    if (_map_positioning!=null){
                        _map_positioning.setVisibility(View.VISIBLE);
                    }
                    bitmap = null;
                    hdesLatLng = null;
                    overoption = null;
                    break;
                case 1:
                    // testNum is null after onDestroy, so messages still queued from a marker
                    // thread are dropped.
                    if (testNum==null){
                        return;
                    }
                    // arg1 is the seller index set by the marker thread, and the thread has
                    // already filled this row.
                    point = new LatLng(testNum[msg.arg1][0], testNum[msg.arg1][1]);
                    // 转换坐标后添加商家标注
                        if (point != null) {
                        converter.coord(point);
                        hdesLatLng = converter.convert();
                        // bitmap is set to null by any service change, by onStop and by several
                        // clicks. Pending markers from a run are therefore skipped once the user
                        // moves on, until a new response recreates the icon.
                        if (bitmap != null && point != null && shopName != null && converter != null && hdesLatLng != null) {
                            mar.position(hdesLatLng).icon(bitmap)
                                    .title(shopName[msg.arg1])
                                    .zIndex(msg.arg1);
                            overoption = mar;
                            mBaiduMap.addOverlay(overoption);
                        }
                    }
                    break;
                case -1:
                    // On API 17 and later the dialog's isValidContext check is also required
                    // before dismissing. The same pattern repeats in each place the dialog is
                    // dismissed.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (dialog != null && dialog.isValidContext()&&dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }else if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * 注册消息接收器
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void SendMessageValue(int msg) {
        /** 根据地图事件表示符是否隐藏估报价界面*/
        if (msg == 1) {
            quoteFragment.setVisibility(View.GONE);
        }else {
            quoteFragment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a "message : … / extras : …" text from the broadcast extras; the extras line is added
     * only when ExampleUtil.isEmpty says they are not empty. It then hands the text to
     * setCostomMsg.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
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
     * The text is ignored. A push only triggers a re-read of the vip_reddot table, which decides
     * whether the avatar dot shows.
     */
    private void setCostomMsg(String msg) {
        // 收到推送消息后刷新小红点
        Reddot_Inquire(0);
    }

    /**
     * 初始化
     */
    private void inint() {
        _scanning = (TextView) findViewById(R.id.home_scanning);
        _bmdjg = (TextView) findViewById(R.id.home_bmdjg);
        _Displayservice = (Button) findViewById(R.id.home_Displayservice);
        _popup_imgbtn = (ImageButton) findViewById(R.id.home_popup_imgbtn);
        _gridvew = (GridView) findViewById(R.id.home_mygridvew);
        _close_icon = (ImageButton) findViewById(R.id.home_close_icon);
        _Appearance = (LinearLayout) findViewById(R.id.home_Appearance);
        home_range = (TextView) findViewById(R.id.home_range);
        _To_join = (TextView) findViewById(R.id.home_To_join);
        home_mimg = (FrameLayout) findViewById(R.id.home_mimg);
        _mimg_red= (ImageView) findViewById(R.id.home_mimg_red);
        codingaddress = (TextView) findViewById(R.id.home_codingaddress);//地理编码地址
        _release_gd= (ImageView) findViewById(R.id.home_release_gd);
        _release_gd.setImageBitmap(Recycling_Image_Bitmap.readBitMap(getApplicationContext(), R.mipmap.gd));//发布菜单
        mMapView = (MapView) findViewById(R.id.home_mapView);//百度地图视图
        popup = (ImageView) findViewById(R.id.home_popup);
        _map_positioning = (ImageView) findViewById(R.id.home_map_positioning);
        // _Todayoffer is declared further down the class but bound here with the other views.
        _Todayoffer = (TextView) findViewById(R.id.home_To_Todayoffer);
        _map_positioning.setImageBitmap(Recycling_Image_Bitmap.readBitMap(getApplicationContext(), R.mipmap.map_positioning));//地图定位
        home_bottomview = (LinearLayout) findViewById(R.id.home_bottomview);
        radioGroup = (RadioGroup) findViewById(R.id.home_radiogrop);
        bybtn = (RadioButton) findViewById(R.id.home_bybtn);
        xcbtn = (RadioButton) findViewById(R.id.home_xcbtn);
        bjpqbtn = (RadioButton) findViewById(R.id.home_bjpqbtn);
        ltfwbtn = (RadioButton) findViewById(R.id.home_ltfwbtn);
        cxfwbtn = (RadioButton) findViewById(R.id.home_cxfwbtn);
        tmfwbtn = (RadioButton) findViewById(R.id.home_tmfwbtn);
        sosbtn = (RadioButton) findViewById(R.id.home_sosbtn);
        gzzxbtn = (RadioButton) findViewById(R.id.home_gzzxbtn);
        wzcxbtn = (RadioButton) findViewById(R.id.home_wzcxbtn);
        jcghbtn = (RadioButton) findViewById(R.id.home_jcghbtn);
        clpgbtn = (RadioButton) findViewById(R.id.home_clpgbtn);
        erbuybtn = (RadioButton) findViewById(R.id.home_erbuybtn);
        position= (ImageView) findViewById(R.id.home_position);
        position.setImageBitmap(Recycling_Image_Bitmap.readBitMap(getApplicationContext(), R.mipmap.position));
        _scanning.setOnClickListener(new OnClickListener());//扫码图标按钮监听
        _map_positioning.setOnClickListener(new OnClickListener());
        _Todayoffer.setOnClickListener(new OnClickListener());
        _release_gd.setOnClickListener(new OnClickListener());//点击跳转至指定页面
        mMapView.setOnClickListener(new OnClickListener());
        _bmdjg.setOnClickListener(new OnClickListener());
        quoteFragment = (LinearLayout) findViewById(R.id.home_Fragment);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.home_Fragment,new Quotefragment());//估价Fragment
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String order_code = getIntent().getStringExtra("updatestatus");
        String output = getIntent().getStringExtra("updatwxentry");//微信
        String address = getIntent().getStringExtra("updataddress");//位置
        String latitude = getIntent().getStringExtra("latitude");//维度
        String longitude = getIntent().getStringExtra("longitude");//精度
        YtuApplictaion.mylongitude=longitude;
        YtuApplictaion.mylatitude=latitude;
        // The "city" extra fills both Province and codingCity.
        YtuApplictaion.Province=getIntent().getStringExtra("city");
        YtuApplictaion.codingCity = getIntent().getStringExtra("city");
        YtuApplictaion.District=getIntent().getStringExtra("district");
        YtuApplictaion.codingaddress=address;
        home_range.setText(YtuApplictaion.codingCity);
        // An order-status extra marks the user as a member (userid 2) and calls login(1).
        if (order_code != null && order_code != "") {
            YtuApplictaion.userid = 2;
            YtuApplictaion.getInstance().login(1);
        } else if (output != null && output != "") {
            YtuApplictaion.userid = 2;
        } else if (address != null && address!="") {
            codingaddress.setText(address+"");
            getLocation(latitude, longitude);
        } else if (YtuApplictaion.userid != 2) {
            return;
        }
    }

    /**
     * Both arguments must be numeric strings, since Double.parseDouble throws on null or bad text.
     * The point is converted like a location fix and shown at zoom 18, closer than the 14 used for
     * a fix.
     */
    private void getLocation(String latitude, String longitude) {
        Double map_lat = Double.parseDouble(latitude);
        Double map_lng = Double.parseDouble(longitude);
        LatLng sourceLatLng = new LatLng(map_lat, map_lng);
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        sourceLatLng = converter.convert();
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(sourceLatLng).zoom(18.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        YtuApplictaion.addActivity(this);//启动记录此activity
        inint();
        registerMessageReceiver();  // used for receive msg
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        //设置转换坐标
        converter.from(CoordinateConverter.CoordType.COMMON);
        baidu();
        home_mimg.setOnClickListener(new OnClickListener());//头像点击监听事件
        popup.setOnClickListener(new OnClickListener());
        radioGroup.setOnCheckedChangeListener(new OnClickListener());
        codingaddress.setOnClickListener(new OnClickListener());
        home_range.setOnClickListener(new OnClickListener());
        _close_icon.setOnClickListener(new OnClickListener());
        _popup_imgbtn.setOnClickListener(new OnClickListener());
        _Displayservice.setOnClickListener(new OnClickListener());
        // 得到手机屏幕宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        mGson = new Gson();//用于解析商家list
        returnJudgment = new Return_judgment(getApplicationContext());
        mySQLite = new SqlistOpen(HomeActivity.this);
        // Bottom bar takes at least 90% of the screen width; for example a 1080 px screen gives
        // 1080*9/10 = 972 px.
        home_bottomview.setMinimumWidth(width * 9 / 10);
        // The loading dialog is created here, but in the shown code it is only dismissed, never
        // shown.
        dialog = new CustomDialog(HomeActivity.this, R.style.CustomDialog);
        //GridView点击监听事件
        _gridvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Position i indexes mServiceList.getLIST(), so that list must be filled by
            // isServiceList and kept in the same order as the grid. Ids 7, 8 and 12 open the
            // public page with Service_id 1 under their own titles. Ids 9 and 11 open other
            // screens, and any unlisted id does nothing.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                  if (mServiceList.getLIST().get(i).getService_id() == 1) {
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "保养");
                    mIntent.putExtra("Service_id", 1);
                }else if (mServiceList.getLIST().get(i).getService_id() == 2) {
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "洗车");
                    mIntent.putExtra("Service_id", 2);
                }else if (mServiceList.getLIST().get(i).getService_id() == 3) {
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "喷漆");
                    mIntent.putExtra("Service_id", 3);
                } else if (mServiceList.getLIST().get(i).getService_id() == 4) {
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "轮胎服务");
                    mIntent.putExtra("Service_id", 4);
                } else if (mServiceList.getLIST().get(i).getService_id() == 5) {
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "贴膜服务");
                    mIntent.putExtra("Service_id", 5);
                }else if (mServiceList.getLIST().get(i).getService_id() == 6) {
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "车辆保险");
                    mIntent.putExtra("Service_id", 6);
                }else if (mServiceList.getLIST().get(i).getService_id() == 7) {
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "sos");
                    mIntent.putExtra("Service_id", 1);
                }else if (mServiceList.getLIST().get(i).getService_id() == 8) {
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "故障咨询");
                    mIntent.putExtra("Service_id", 1);
                }else if (mServiceList.getLIST().get(i).getService_id() == 9) {
                    mIntent = new Intent(getApplicationContext(), Illegal_inquiries.class);
                }else if (mServiceList.getLIST().get(i).getService_id() == 10) {
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "验车过户");
                    mIntent.putExtra("Service_id", 10);
                }else if (mServiceList.getLIST().get(i).getService_id() == 12) {
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "综合服务");
                    mIntent.putExtra("Service_id", 1);
                }else if (mServiceList.getLIST().get(i).getService_id() == 11) {
                    mIntent = new Intent(getApplicationContext(), Vehicle_assessment.class);
                }else{
                      return;
                  }
                // The intent is started with the application context, and FLAG_ACTIVITY_NEW_TASK
                // is added here too.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }
        });
        // Request code 122 is not handled in onRequestPermissionsResult and goes to its default
        // branch.
        APPUtils.getWriteAndReadPermission(this, 122);
        // Runs after baidu(), because startLocation calls mLocationClient.start().
        startLocation();/** 手动启动定位 */
    }

    @Override
    protected void onStart() {
        super.onStart();
        remind_service = new Remind_service(this);
        isServiceList();
    }

    /**
     * 百度地图调用
     */
    private void baidu() {
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        initLocation();
        mLocationClient.registerLocationListener(myListener);
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);// 指南针
        mUiSettings.setRotateGesturesEnabled(false);// 旋转
        mUiSettings.setOverlookingGesturesEnabled(false);// 俯视手势
        // 初始化地理编码容器
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        //地图状态监听事件
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // 地图操作的中心点发生了变化
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // 地图状态改变开始
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                //隐藏弹出气泡
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus,
                                               int reason) {
            }

            // 地图状态改变结束
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // 获取地图中心点坐标
                LatLng mCenterLatLng = mBaiduMap.getMapStatus().target;
                // The reverse geocode goes to whatever GeoCoder mSearch holds now. Once geocode()
                // has replaced it, the result goes to that listener, which writes codingaddress.
                // Before that, it goes to this activity's onGetReverseGeoCodeResult, which shows
                // nothing.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(mCenterLatLng));
            }
        });
        // 点击标注显示商家信息窗口
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Inflates mark_pop, shows it as an info window 80 px above the marker, fills in the
            // title and address, and wires its buttons through inintPop. Returning false lets the
            // map's own marker click handling run too.
            public boolean onMarkerClick(Marker marker) {
                // 获取经纬度
                LatLng ll = marker.getPosition();
                if (ll != null || ll.equals("")) {
                    pop = View.inflate(getApplicationContext(), R.layout.mark_pop, null);
                    poptiele = (TextView) pop.findViewById(R.id.markpoptite);
                    poptaddress = (TextView) pop.findViewById(R.id.markaddress);
                    popbtn = (Button) pop.findViewById(R.id.markpopbtn);
                    poplineyout = (LinearLayout) pop.findViewById(R.id.markpoplineyout);
                    LatLng latlng = new LatLng(ll.latitude, ll.longitude);
                    InfoWindow mInfoWindow = new InfoWindow(pop, latlng, -80);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    poptiele.setText(marker.getTitle());
                    // The marker's zIndex is the seller index, so this reads the address the
                    // marker thread stored for the same seller.
                    poptaddress.setText(shopaddress[marker.getZIndex()]);
                    inintPop(marker.getTitle(), ll, marker.getZIndex());
                }

                return false;
            }
        });
    }

    /**
     * Removes every 在, 附 and 近 character anywhere in the text, not only at the ends, then trims.
     * The pattern is fixed, so PatternSyntaxException is not raised in practice.
     */
    public String StringFilter(String location) throws PatternSyntaxException {
        // 去掉位置描述中的“在”“附”“近”字
        String regEx = "[在附近]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(location);
        return m.replaceAll("").trim();
    }

    /**
     * 百度地图参数设置
     */
    public void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("gcj02");//设置返回经纬度坐标类型
        option.setScanSpan(0);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * Destroys the current GeoCoder and replaces it with a new one whose listener writes the
     * address, prefixed by four spaces, into codingaddress. Map-gesture lookups then reuse this
     * instance until the next fix replaces it.
     */
    private void geocode(LatLng ptCenter) {
        if (mSearch != null) {
            mSearch.destroy();
        }
        mSearch = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            // 反地理编码查询结果回调函数
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null
                        && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    codingaddress.setText("    " + result.getAddress());
                }
            }

            // 地理编码查询结果回调函数
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 详细地址有误或不存在
                    return;
                }
            }
        };
        // 设置地理编码监听
        mSearch.setOnGetGeoCodeResultListener(listener);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    }

    /**
     * Listener of the first GeoCoder only. It returns on a missing or failed result and does
     * nothing with a good one.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult
                                                  reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            // 详细地址有误或不存在
            return;
        }
    }

    /**
     * Hides the positioning button for the duration of the load; han's -100 message, an empty
     * result or a rejected result shows it again. The city name is sent as the range.
     */
    private void getNearbyShop(String mylongitude, String mylatitude, String codingCity, String services) {
        _map_positioning.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= 17) {
            if (dialog != null && dialog.isValidContext()&&dialog.isShowing()) {
                dialog.dismiss();
            }
        }else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // 99999 becomes the length of testNum, shopName and shopaddress for this response, so any
        // seller count up to that fits. Page 1 with page size 9999 is requested.
        isSellerListByRange_all(mylongitude, mylatitude, codingCity, services, 99999);
    }

    private void isSellerListByRange_all(String map_lng, String map_lat, String range, String services, int totalCount) {
        // Builds the body as a single-quoted JSON string; org.json's parser accepts single quotes.
        // The parsed object is kept in the shared data field and posted below.
        apis = "{'SellerListByRange':{'map_lng':'" + map_lng + "','map_lat':'" + map_lat +
                "','range':'" + range + "','services':'" + services + "','page':'1','pageSize':'" + 9999 + "'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postAsync2(HomeActivity.this, data, new OkhttpUtils.DataCallBack() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure, a toast is shown and the dialog dismissed. The existing
                // markers and arrays are left as they were.
                Toast.makeText(getApplicationContext(), "链接失败,请检查网络稍后再试!", Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= 17) {
                    if (dialog != null && dialog.isValidContext()&&dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }else if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // The map is cleared and the arrays reallocated before the response is judged, so a
            // rejected response also leaves the map empty. A new marker icon is created here,
            // which re-enables drawing in han case 1.
            @Override
            public void requestSuccess(String result) {
                //先清空地图上的标注和旧的商家数据
                mBaiduMap.clear();
                testNum = null;
                shopName = null;
                shopaddress = null;
                testNum = new double[totalCount][2];
                shopName = new String[totalCount];
                shopaddress = new String[totalCount];
                point = null;
                mLIST = null;//排除可能出现的冗余数据
                totalCountNum = true;//默认开启线程
                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.markgps);
                System.gc();// 强制启动一次垃圾回收
                // Return_judgment decides whether the result is a valid SellerListByRange answer.
                // A false result runs the else branch that greys out bybtn.
                boolean judgment = returnJudgment.judgment(result, "SellerListByRange");
                if (judgment) {
                    SellerListByRange mSellerListByRange = mGson.fromJson(result, SellerListByRangeRoot.class).getSellerListByRange();
                    mLIST = (ArrayList<LIST>) mSellerListByRange.getLIST();
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (dialog != null && dialog.isValidContext()&&dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }else if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    _To_join.setText("  " + mLIST.size() + "家服务店");
                    // 判断返回商家数量大小
                    if (mLIST.size() == 0) {
                        _Todayoffer.setText(String.valueOf(0 + " 家特惠 "));
                        if (YtuApplictaion.District == null || YtuApplictaion.codingCity == null) {
                            bybtn.setChecked(false);
                            bybtn.setTextColor(Color.parseColor("#999999"));
                            new isGetFalse().isfalse(1,getApplicationContext());
                        }
                        _map_positioning.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (mLIST != null) {
                        // Counts today's offers for the same sellers and service with a second
                        // request.
                        isSellerDiscountInfosum(mLIST, services);
                    } else {
                        totalCountNum = false;
                    }
                    // 子线程逐个发送商家坐标以添加标注
                    final ArrayList<LIST> list = new ArrayList<>(mLIST);
                    final double[][] nums = testNum;
                    final String[] names = shopName;
                    final String[] addrs = shopaddress;
                    // Pre-increment, so this thread owns the newest round; any older thread sees
                    // round != markerRound on its next pass and stops.
                    final int round = ++markerRound;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int i = 0;
                            while (totalCountNum && round == markerRound) {
                                try {
                                    // 3 ms between sellers spreads the markers out; for example
                                    // 200 sellers take at least about 0.6 s to post.
                                    Thread.sleep(3);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // An empty list stops the run. The flag is cleared only if this is
                                // still the newest round, so a newer thread's flag is left alone.
                                if (nums == null || names == null || addrs == null || list.size() == 0) {
                                    if (round == markerRound) totalCountNum = false;
                                    return;
                                }
                                if (totalCountNum == false || round != markerRound) {
                                    break;
                                }
                                if (i >= list.size()) {
                                    return;
                                }
                                Seller mSeller = list.get(i).getSeller();
                                // Seller coordinates arrive as strings and are parsed here. The
                                // row index matches the message's arg1 and the marker's zIndex.
                                nums[i][0] = Double.valueOf(mSeller.getMap_lat());
                                nums[i][1] = Double.valueOf(mSeller.getMap_lng());
                                names[i] = mSeller.getName();
                                addrs[i] = mSeller.getAddress();
                                Message obtain = Message.obtain();
                                obtain.what = 1;
                                obtain.arg1 = i;  //项目需要负责为源坐标tag
                                if (han != null) {
                                    han.sendMessage(obtain);
                                }
                                // After the last seller, the flag is cleared and -100 is posted to
                                // end the run. The i==30 branch runs only when index 30 is not the
                                // last, so the poster request is sent once, and only for 32 or
                                // more sellers; with 10 sellers it is never sent.
                                if (i >= list.size() - 1) {
                                    if (round != markerRound) {
                                        return;
                                    }
                                    totalCountNum = false;
                                    Message obtain1 = Message.obtain();
                                    obtain1.what = -100;
                                    han.sendMessage(obtain1);
                                }else if (i==30){
                                    new HomePoster(getApplicationContext()).Poster_request();
                                }
                                i++;
                            }
                        }
                    }).start();
                }else {
                    // Rejected response: the dialog is dismissed, bybtn is unchecked and greyed,
                    // isfalse(1) is called, and the positioning button is shown again.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }else if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    bybtn.setChecked(false);
                    bybtn.setTextColor(Color.parseColor("#999999"));
                    new isGetFalse().isfalse(1,getApplicationContext());
                    _map_positioning.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /*显示商家当天优惠数量*/
    private void isSellerDiscountInfosum(ArrayList<LIST> mLIST, String services) {
        StringBuilder mSeller = new StringBuilder("");
        if (mLIST != null) {
            for (int i = 0; i < mLIST.size(); i++) {
                Seller mSeller_all = mLIST.get(i).getSeller();
                if (i == 0) {
                    mSeller.append("[{'seller_id':" + mSeller_all.getSeller_id() + "}" + (mLIST.size() == 1 ? "]" : ""));
                } else if (i >= mLIST.size() - 1) {
                    mSeller.append(",{'seller_id':" + mSeller_all.getSeller_id() + "}]");
                } else {
                    mSeller.append(",{'seller_id':" + mSeller_all.getSeller_id() + "}");
                }
            }
        }
        apis = "{'SellerDiscountInfo': " + mSeller.toString() + " }";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed offer request leaves the offer label as it was.
        OkhttpUtils.getInstance().postAsync2(HomeActivity.this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                // A seller counts once if its entry passes the DataUtils.Datecomparative check on
                // end_date (greater than 1) and its services array contains the selected service
                // id. The break stops a seller from counting twice.
                int markproduct = 0;
                try {
                    JSONObject jSellerListByRange = new JSONObject(result);
                    JSONArray Array = jSellerListByRange.optJSONArray("SellerDiscountInfo");
                    //判断数据是否为空
                    if (Array == null) {
                        // No SellerDiscountInfo array shows 0. An empty array leaves the label
                        // unchanged, because the label is only written at the last index.
                        _Todayoffer.setText(String.valueOf(markproduct+ " 家特惠 "));
                    } else {
                        for (int i = 0; i < Array.length(); i++) {
                            JSONObject mjsonOne = Array.optJSONObject(i);
                            if (mjsonOne != null && DataUtils.Datecomparative(mjsonOne.getString("end_date")) > 1) {
                                JSONArray serviceArray = mjsonOne.optJSONArray("services");
                                if (serviceArray != null && serviceArray.length() > 0) {
                                    for (int j = 0; j < serviceArray.length(); j++) {
                                        if (serviceArray.get(j) == Integer.valueOf(services)) {
                                            markproduct++;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (i >= Array.length() - 1) {
                                _Todayoffer.setText(String.valueOf(markproduct+ " 家特惠 "));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**百度地图设置显示Info窗口设置*/
    private void inintPop(String title, LatLng ll, int j) {
        popbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (YtuApplictaion.mylongitude != null || YtuApplictaion.mylatitude != null) {
                    Intent obtain = new Intent(getApplicationContext(), BaiduinitNavi.class);
                    // The stored location strings are parsed to doubles here.
                    obtain.putExtra("slongitude",Double.valueOf(YtuApplictaion.mylongitude));
                    obtain.putExtra("slatitude",Double.valueOf(YtuApplictaion.mylatitude));
                    obtain.putExtra("elongitude",ll.longitude);
                    obtain.putExtra("elatitude",ll.latitude);
                    obtain.putExtra("home", -1);
                    startActivity(obtain);
                }
            }
        });
        //跳转详情页面
        poplineyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntent = new Intent(getApplicationContext(), Home_public_businessdetailedActiviyt.class);
                mIntent.putExtra("Seller_id", mLIST.get(j).getSeller().getSeller_id() + "");
                mIntent.putExtra("Name", mLIST.get(j).getSeller().getName());
                mIntent.putExtra("Image", mLIST.get(j).getSeller().getImage());
                mIntent.putExtra("Enterprise", mLIST.get(j).getSeller().getGrade());
                mIntent.putExtra("Distance", mLIST.get(j).getSellerDistance() + "");
                mIntent.putExtra("Ratingbar", mLIST.get(j).getSellerScore() + "");
                mIntent.putExtra("Minute", "1");
                mIntent.putExtra("People", "2");
                mIntent.putExtra("Coordinate_lng", ll.longitude + "");
                mIntent.putExtra("Coordinate_lat", ll.latitude + "");
                mIntent.putExtra("Phone", mLIST.get(j).getSeller().getPhone());
                mIntent.putExtra("Address", mLIST.get(j).getSeller().getAddress());
                mIntent.putExtra("Insurance", 1);
                // Passes the service of the checked radio button, so the detail page opens under
                // the same service.
                mIntent.putExtra("returnvalue", returnvalue());
                startActivity(mIntent);
                HomeActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
            }

        });
    }

    /**
     * 操作当前商家跳转到相应界面1为保养2为洗车
     */
    private int returnvalue() {
        if (bybtn.isChecked() == true) {
            return 1;
        } else if (xcbtn.isChecked() == true) {
            return 2;
        } else if (bjpqbtn.isChecked() == true) {
            return 3;
        } else if (ltfwbtn.isChecked() == true) {
            return 4;
        } else if (tmfwbtn.isChecked() == true) {
            return 5;
        } else if (cxfwbtn.isChecked() == true) {
            return 6;
        }else{return 1;
        }
    }
    private TextView _Todayoffer;//使用表示符消息认定为今天优惠显示
    /**
     * 重置所有RadioButton文字颜色
     */
    private void clearSelection() {
        bybtn.setTextColor(Color.parseColor("#333333"));
        xcbtn.setTextColor(Color.parseColor("#333333"));
        bjpqbtn.setTextColor(Color.parseColor("#333333"));
        ltfwbtn.setTextColor(Color.parseColor("#333333"));
        cxfwbtn.setTextColor(Color.parseColor("#333333"));
        tmfwbtn.setTextColor(Color.parseColor("#333333"));
        sosbtn.setTextColor(Color.parseColor("#333333"));
        gzzxbtn.setTextColor(Color.parseColor("#333333"));
        wzcxbtn.setTextColor(Color.parseColor("#333333"));
        jcghbtn.setTextColor(Color.parseColor("#333333"));
        clpgbtn.setTextColor(Color.parseColor("#333333"));
        erbuybtn.setTextColor(Color.parseColor("#333333"));
    }

    /*6.0动态获取定位权限*/
    private void startLocation() {
        if (Build.VERSION.SDK_INT>=23){
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},1);
            }else {
                Positioning_open = true;
                mLocationClient.start();
            }
        }else {
            Positioning_open = true;
            mLocationClient.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 1:
                if (permissions.length == 0 | grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Positioning_open = true;
                    mLocationClient.start();
                } else {
                    mLocationClient.stop();
                    Toast.makeText(getApplicationContext(),"获取位置权限失败,可能导致定位失败或定位不准,请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
                default:
                    // Any other code, such as the 122 used in onCreate, goes to the default
                    // handling.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 进入Home首页生命周期调用监听事件
     */
    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        mMapView.onResume();
        // isFirstLoc is cleared by the first location fix, so until that fix arrives each resume
        // takes the else branch.
        if (isFirstLoc!=true){
            //关闭没有设计使用的activity ，只保留首页
            YtuApplictaion.current_finishAll("activity.HomeActivity");
            if (!BaiduLocationHelper.gPSIsOPen(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "没有打开gps可能定位不准！", Toast.LENGTH_SHORT).show();
            }
            app=new UpdateApp(this);
            app.getWriteAndReadPermission();
        }else {
            /** 开启权限*/
            permissionsUtils.open_permissions(getApplication());
            /** 已登录会员查询提醒服务是否到期*/
            if (YtuApplictaion.userid == 2) {
                // Only members (userid 2) get the reminder check. It needs remind_service, which
                // onStart creates before onResume runs.
                Reddot_Inquire(1);
            }
            if (Build.VERSION.SDK_INT >= 23){
                if (!BaiduLocationHelper.gPSIsOPen(getApplicationContext())) {
                    /**手动启动定位6.0*/
                    Positioning_open = true;
                    mLocationClient.start();

                    // The client is started first, and requestLocation is only called once it
                    // reports being started.
                    if (mLocationClient != null && mLocationClient.isStarted()) {
                        mLocationClient.requestLocation();
                    }
                }
            }
        }
        Reddot_Inquire(0);
        if (YtuApplictaion.token == null || YtuApplictaion.token.equals("")){
            new isGetFalse().isfalse(1, getApplicationContext());
        }
        // A missing city or district, for example after a fix without address data, restarts
        // location each time the screen resumes.
        if (YtuApplictaion.District == null||YtuApplictaion.codingCity==null) {
            /**未获取到城市或区域时重新开启定位*/
            Positioning_open = true;
            mLocationClient.start();
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.requestLocation();
            }
        }
    }

    /**
     * m==1 scans remindservice, counting "1" flags in Insurance, Annualinspection, maintenance and
     * examination, and calls remind_service.isInquire with 3, 2, 1 or 4 for each "0" flag. Any
     * other m reads vip_reddot to show or hide the avatar dot. The database is opened and closed
     * on each call.
     */
    private void Reddot_Inquire(int m) {
        SQLiteDatabase db = mySQLite.getWritableDatabase();
        Cursor cursor = null;
        int num = 0;
        if (m == 1) {
            cursor = db.query("remindservice", null, null, null, null, null, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndex("Insurance")).equals("1")) {
                        num += 1;
                    } else if (cursor.getString(cursor.getColumnIndex("Insurance")).equals("0")) {
                        remind_service.isInquire(3);
                    }
                    if (cursor.getString(cursor.getColumnIndex("Annualinspection")).equals("1")) {
                        num += 1;
                    } else if (cursor.getString(cursor.getColumnIndex("Annualinspection")).equals("0")) {
                        remind_service.isInquire(2);
                    }
                    if (cursor.getString(cursor.getColumnIndex("maintenance")).equals("1")) {
                        num += 1;
                    } else if (cursor.getString(cursor.getColumnIndex("maintenance")).equals("0")) {
                        remind_service.isInquire(1);
                    }
                    if (cursor.getString(cursor.getColumnIndex("examination")).equals("1")) {
                        num += 1;
                    } else if (cursor.getString(cursor.getColumnIndex("examination")).equals("0")) {
                        remind_service.isInquire(4);
                    }
                }
            }
            // One dialog for all due reminders. 取消 sits on the positive button and closes it; 查看
            // on the negative button opens the reminder screen.
            if (num > 0) {
                AlertDialog.Builder mbuild = new AlertDialog.Builder(HomeActivity.this);
                mbuild.setTitle("提醒到期");
                mbuild.setMessage("尊敬的车主,你设置的提醒服务已到期，请及时查看和处理");
                mbuild.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                mbuild.setNegativeButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(getApplicationContext(), Member_remindActivity.class));
                    }
                });
                mbuild.create();
                mbuild.show();
            }
            cursor.close();
        } else {
            cursor = db.query("vip_reddot", null, null, null, null, null, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    // Within a row, "new" sets the dot either way, and a "1" in waitevent or
                    // paywaitevent forces it visible. The later "0" branches never hide a visible
                    // dot. With several rows, the next row's "new" overrides the previous state,
                    // so the last row decides the result.
                    if (cursor.getString(cursor.getColumnIndex("new")).equals("1")) {
                        _mimg_red.setVisibility(View.VISIBLE);
                    } else if (cursor.getString(cursor.getColumnIndex("new")).equals("0")) {
                        _mimg_red.setVisibility(View.GONE);
                    }
                    if (cursor.getString(cursor.getColumnIndex("waitevent")).equals("1")) {
                        _mimg_red.setVisibility(View.VISIBLE);
                    } else if (cursor.getString(cursor.getColumnIndex("waitevent")).equals("0")) {
                        if (_mimg_red.getVisibility() != View.VISIBLE) {
                            _mimg_red.setVisibility(View.GONE);
                        }
                    }
                    if (cursor.getString(cursor.getColumnIndex("paywaitevent")).equals("1")) {
                        _mimg_red.setVisibility(View.VISIBLE);
                    } else if (cursor.getString(cursor.getColumnIndex("paywaitevent")).equals("0")) {
                        if (_mimg_red.getVisibility() != View.VISIBLE) {
                            _mimg_red.setVisibility(View.GONE);
                        }
                    }
                }
            }
            cursor.close();
        }
        db.close();
    }

    /**
     * 服务列表获取
     */
    private void isServiceList() {
        apis = "{'ServiceList':''}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Home_isServiceList is_list = new Home_isServiceList(this);
        OkhttpUtils.getInstance().postAsync2(HomeActivity.this, data, new OkhttpUtils.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
                if (Build.VERSION.SDK_INT >= 17) {
                    if (dialog != null && dialog.isValidContext()&&dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }else if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ArrayList<Weixiubaoyang_GridViewbean> servicelist = is_list.getservicelist();
                if (servicelist!=null){
                   // Clears the old entries before the saved list replaces mList.
                   if (mList.size()>0){
                       mList.clear();
                   }
                    if (servicelist.size()>0){
                        mServiceList = new ServiceList();
                        /** 网络请求失败时显示本地保存的服务列表*/
                        mList = servicelist;
                        gdadapter = new Home_gridviewadapter(mList, HomeActivity.this);
                        _gridvew.setAdapter(gdadapter);
                        mServiceList.setTotalCount(mList.size());
                        List<LIST> list =new ArrayList<>();
                          for (Weixiubaoyang_GridViewbean bean:mList){
                              LIST list_servicelist=new LIST();
                              // Each saved bean's device id becomes the service id, so the
                              // onItemClick mapping works on restored data too.
                              list_servicelist.setService_id(bean.getDevice_id());
                              list.add(list_servicelist);
                          }
                        mServiceList.setLIST(list);
                    }
                }
            }

            @Override
            public void requestSuccess(String result) {
                Return_judgment judgment = new Return_judgment(HomeActivity.this);
                boolean json = judgment.judgment(result, "ServiceList");
                if (json) {
                    mServiceList = null;
                    if (mList.size()>0){
                        mList.clear();
                    }
                    ServiceListRoot serviceListRoot = new Gson().fromJson(result, ServiceListRoot.class);
                    mServiceList = serviceListRoot.getServiceList();
                    for (int i = 0; i < mServiceList.getLIST().size(); i++) {
                            // Id 12 always shows as 综合服务 instead of its server name.
                            if (mServiceList.getLIST().get(i).getService_id() ==12) {
                                mList.add(new Weixiubaoyang_GridViewbean(mServiceList.getLIST().get(i).getIcon_android_color_2x(), "综合服务", true, mServiceList.getLIST().get(i).getService_id()));
                            }else if (mServiceList.getLIST().get(i).getService_id()!=13){
                                mList.add(new Weixiubaoyang_GridViewbean(mServiceList.getLIST().get(i).getIcon_android_color_2x(), mServiceList.getLIST().get(i).getName(), true, mServiceList.getLIST().get(i).getService_id()));
                            }else{
                                // Removing id 13 keeps mServiceList in the same order as mList.
                                // i-- makes the next pass read the element that moved into slot i;
                                // for ids [1,13,2], 13 is removed at i=1, i goes back to 0 and
                                // then forward to 1, which now holds 2.
                                mServiceList.getLIST().remove(i--);//网格不显示13，点击按网格位置取服务
                            }
                      }
                    gdadapter = new Home_gridviewadapter(mList, HomeActivity.this);
                    _gridvew.setAdapter(gdadapter);
                    // The saved list becomes the fallback for the next failed request.
                    is_list.setservicelist(mList);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        mMapView.onPause();
        Positioning_open = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        bitmap = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        unregisterReceiver(mMessageReceiver); //销毁消息接收器
        mMapView.getMap().clear();
        mBaiduMap.clear();
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mSearch.destroy();
        mMapView = null;
        testNum = null;
        shopName = null;
        point = null;
        bitmap = null;
        // 强制启动一次垃圾回收
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 两次返回键退出程序
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            YtuApplictaion.exitApplication();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * A single stateless class serves as both the click listener and the radio-group listener. A
     * new instance is created for each view, and every instance routes by view or button id.
     */
    private class OnClickListener implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

        public OnClickListener() {
        }

        /**
         * 控件点击
         * Called when the radio button has changed.
         *
         * @param group     The group in which the checked radio button has changed.
         * @param checkedId The unique identifier of the newly checked radio button
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            clearSelection();// 重置所有按钮文字颜色
            switch (checkedId) {
                case R.id.home_bybtn://保养
                    bybtn.setTextColor(Color.parseColor("#ff8903"));
                    _Displayservice.setText("    保养");
                    mBaiduMap.clear();
                    totalCountNum = false;
                    bitmap = null;
                    if (mLIST != null) {
                        mLIST.clear();
                    }
                    System.gc();
                    // 保养 queries sellers for service "1" and keeps the publish button visible.
                    getNearbyShop(YtuApplictaion.mylongitude, YtuApplictaion.mylatitude, YtuApplictaion.codingCity, "1");
                    _release_gd.setVisibility(View.VISIBLE);
                    break;
                case R.id.home_xcbtn://洗车
                    xcbtn.setTextColor(Color.parseColor("#ff8903"));
                    _Displayservice.setText("    洗车");
                    totalCountNum = false;
                    mBaiduMap.clear();
                    bitmap = null;
                    if (mLIST != null) {
                        mLIST.clear();
                    }
                    System.gc();
                    getNearbyShop(YtuApplictaion.mylongitude, YtuApplictaion.mylatitude, YtuApplictaion.codingCity, "2");
                    _release_gd.setVisibility(View.INVISIBLE);
                    break;
                case R.id.home_bjpqbtn://钣喷
                    bjpqbtn.setTextColor(Color.parseColor("#ff8903"));
                    _Displayservice.setText("    钣喷");
                    totalCountNum = false;
                    mBaiduMap.clear();
                    bitmap = null;
                    if (mLIST != null) {
                        mLIST.clear();
                    }
                    System.gc();
                    getNearbyShop(YtuApplictaion.mylongitude, YtuApplictaion.mylatitude, YtuApplictaion.codingCity, "3");
                    _release_gd.setVisibility(View.VISIBLE);
                    break;
                case R.id.home_ltfwbtn://轮胎服务
                    ltfwbtn.setTextColor(Color.parseColor("#ff8903"));
                    _Displayservice.setText("    轮胎");
                    totalCountNum = false;
                    mBaiduMap.clear();
                    bitmap = null;
                    if (mLIST != null) {
                        mLIST.clear();
                    }
                    System.gc();
                    getNearbyShop(YtuApplictaion.mylongitude, YtuApplictaion.mylatitude, YtuApplictaion.codingCity, "4");
                    _release_gd.setVisibility(View.VISIBLE);
                    break;
                case R.id.home_tmfwbtn://贴膜服务
                    tmfwbtn.setTextColor(Color.parseColor("#ff8903"));
                    _Displayservice.setText("    贴膜");
                    totalCountNum = false;
                    mBaiduMap.clear();
                    bitmap = null;
                    if (mLIST != null) {
                        mLIST.clear();
                    }
                    System.gc();
                    getNearbyShop(YtuApplictaion.mylongitude, YtuApplictaion.mylatitude, YtuApplictaion.codingCity, "5");
                    _release_gd.setVisibility(View.VISIBLE);
                    break;
                case R.id.home_cxfwbtn://车险服务
                    cxfwbtn.setTextColor(Color.parseColor("#ff8903"));
                    // 车险 unchecks itself so a later tap can check it and open the page again. It
                    // opens the insurance page without loading new sellers.
                    cxfwbtn.setChecked(false);
                    _Displayservice.setText("    车险");
                    totalCountNum = false;
                    mBaiduMap.clear();
                    bitmap = null;
                    if (mLIST != null) {
                        mLIST.clear();
                    }
                    System.gc();
                    /*使用Public跳转到相应界面*/
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "车辆保险");
                    mIntent.putExtra("Service_id", 6);
                    startActivity(mIntent);
                    _release_gd.setVisibility(View.INVISIBLE);
                    break;
                case R.id.home_sosbtn://sos
                    sosbtn.setTextColor(Color.parseColor("#ff8903"));
                    _Displayservice.setText("    紧急救援");
                    sosbtn.setChecked(false);
                    mBaiduMap.clear();
                    totalCountNum = false;
                    bitmap = null;
                    if (mLIST != null) {
                        mLIST.clear();
                    }
                    System.gc();
                    // 紧急救援 reloads service "1" sellers behind the page it opens, so the map is not
                    // left empty on return.
                    getNearbyShop(YtuApplictaion.mylongitude, YtuApplictaion.mylatitude, YtuApplictaion.codingCity, "1");
                    /*使用Public跳转到相应界面*/
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "sos");
                    mIntent.putExtra("Service_id", 1);
                    startActivity(mIntent);
                    _release_gd.setVisibility(View.INVISIBLE);
                    break;
                case R.id.home_gzzxbtn://故障咨询
                    gzzxbtn.setTextColor(Color.parseColor("#ff8903"));
                    _Displayservice.setText("    故障咨询");
                    gzzxbtn.setChecked(false);
                    mBaiduMap.clear();
                    totalCountNum = false;
                    bitmap = null;
                    if (mLIST != null) {
                        mLIST.clear();
                    }
                    System.gc();
                    // 故障咨询 likewise reloads service "1" sellers before opening its page.
                    getNearbyShop(YtuApplictaion.mylongitude, YtuApplictaion.mylatitude, YtuApplictaion.codingCity, "1");
                    /*使用Public跳转到相应界面*/
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "故障咨询");
                    mIntent.putExtra("Service_id", 1);
                    startActivity(mIntent);
                    _release_gd.setVisibility(View.INVISIBLE);
                    break;
                case R.id.home_wzcxbtn://违章查询
                    wzcxbtn.setTextColor(Color.parseColor("#ff8903"));
                    _Displayservice.setText("    违章查询");
                    _release_gd.setVisibility(View.INVISIBLE);
                    // 违章查询 clears the map and list but loads nothing new before opening its query
                    // screen.
                    wzcxbtn.setChecked(false);
                    mBaiduMap.clear();
                    totalCountNum = false;
                    mBaiduMap.clear();
                    bitmap = null;
                    if (mLIST != null) {
                        mLIST.clear();
                    }
                    /*使用Public跳转到相应界面*/
                    mIntent = new Intent(getApplicationContext(), Illegal_inquiries.class);
                    startActivity(mIntent);
                    _release_gd.setVisibility(View.INVISIBLE);
                    break;
                case R.id.home_jcghbtn://验车过户
                    jcghbtn.setTextColor(Color.parseColor("#ff8903"));
                    _Displayservice.setText("    验车过户");
                    // 验车过户 unchecks itself and opens the public page with Service_id 10, without
                    // loading sellers.
                    jcghbtn.setChecked(false);
                    totalCountNum = false;
                    bitmap = null;
                    if (mLIST != null) {
                        mLIST.clear();
                    }
                    mBaiduMap.clear();
                    System.gc();
                    /*使用Public跳转到相应界面*/
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "验车过户");
                    mIntent.putExtra("Service_id", 10);
                    startActivity(mIntent);
                    _release_gd.setVisibility(View.INVISIBLE);
                    break;
                case R.id.home_clpgbtn://车辆评估
                    clpgbtn.setTextColor(Color.parseColor("#ff8903"));
                    _Displayservice.setText("    车辆评估");
                    // 车辆评估 unchecks itself and opens the assessment screen, without loading
                    // sellers.
                    clpgbtn.setChecked(false);
                    totalCountNum = false;
                    bitmap = null;
                    if (mLIST != null) {
                        mLIST.clear();
                    }
                    mBaiduMap.clear();
                    System.gc();
                    /*使用Public跳转到相应界面*/
                    mIntent = new Intent(getApplicationContext(), Vehicle_assessment.class);
                    startActivity(mIntent);
                    _release_gd.setVisibility(View.INVISIBLE);
                    break;
                case R.id.home_erbuybtn://综合服务
                    erbuybtn.setTextColor(Color.parseColor("#ff8903"));
                    _Displayservice.setText("    综合服务");
                    erbuybtn.setChecked(false);
                    mBaiduMap.clear();
                    totalCountNum = false;
                    bitmap = null;
                    if (mLIST != null) {
                        mLIST.clear();
                    }
                    System.gc();
                    // 综合服务 reloads service "1" sellers and is the only self-unchecking case that
                    // keeps the publish button visible.
                    getNearbyShop(YtuApplictaion.mylongitude, YtuApplictaion.mylatitude, YtuApplictaion.codingCity, "1");
                    /*使用Public跳转到相应界面*/
                    mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                    mIntent.putExtra("homename", "综合服务");
                    mIntent.putExtra("Service_id", 1);
                    startActivity(mIntent);
                    _release_gd.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * 控件点击
         *
         * @param v
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_mimg://头像
                    bitmap = null;
                    System.gc();// 强制启动一次垃圾回收
                    if (YtuApplictaion.userid == 1) {
                        mIntent = new Intent(HomeActivity.this, MemberenterpriseActivity.class);
                        startActivity(mIntent);
                    } else if (YtuApplictaion.userid == 2) {
                        mIntent = new Intent(HomeActivity.this, MemberActivity.class);
                        startActivity(mIntent);
                    } else if (YtuApplictaion.userid == 0 | YtuApplictaion.userid == 3) {
                        mIntent = new Intent(HomeActivity.this, RegisterActivity.class);
                        startActivity(mIntent);
                    }
                    break;
                case R.id.home_popup:
                    bitmap = null;
                    // The first click shows the panel and sets grboolean. Later clicks also show
                    // it and clear grboolean only when mList is empty; the close buttons below
                    // hide it.
                    if (!grboolean) {
                        _Appearance.setVisibility(View.VISIBLE);
                        grboolean = true;
                    } else {
                        if (mList.size() == 0) {
                            grboolean = false;
                        }
                        _Appearance.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.home_popup_imgbtn://popup按钮隐藏
                    bitmap = null;
                    _Appearance.setVisibility(View.GONE);
                    break;
                case R.id.home_close_icon://pop内按钮点击消失
                    bitmap = null;
                    _Appearance.setVisibility(View.GONE);
                    break;
                case R.id.home_scanning:
                    bitmap = null;
                    System.gc();// 强制启动一次垃圾回收
                    startActivity(new Intent(HomeActivity.this, Zxing_scanning.class));
                    break;
                case R.id.home_To_Todayoffer:
                    mOffer = 3;//使用表示符消息认定为今天优惠显示
                    _Displayservice.performClick();
                    break;
                case R.id.home_codingaddress://地理编码搜索按钮
                    bitmap = null;
                    mIntent = new Intent(HomeActivity.this, OnlineSuggest_Activity.class);
                    mIntent.putExtra("data", "home");
                    startActivity(mIntent);
                    break;
                case R.id.home_map_positioning://百度定位
                    // ButtonUtils.isFastDoubleClick filters out quick repeat taps. Without the
                    // permission on API 23+, startLocation asks for it, but the client is still
                    // started below.
                    if (!ButtonUtils.isFastDoubleClick()) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                startLocation();
                            }
                        }
                        Positioning_open = true;
                        mLocationClient.start();
                        if (mLocationClient != null && mLocationClient.isStarted()) {
                            mLocationClient.requestLocation();
                        }
                    }
                    break;
                case R.id.home_Displayservice://跳转相应服务页面
                    bitmap = null;
                    // Every text here must match the one set in onCheckedChanged, leading spaces
                    // included. 紧急救援, 故障咨询, 验车过户, 违章查询 and 车辆评估 do not pass mOffer, and only 紧急救援
                    // among them resets it.
                    if (_Displayservice.getText().equals("    保养")) {
                        mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                        mIntent.putExtra("homename", "保养");
                        mIntent.putExtra("Service_id", 1);
                        mIntent.putExtra("mOffer", mOffer);
                        startActivity(mIntent);
                        mOffer = 0;//默认表示符为0显示全部商家
                    } else if (_Displayservice.getText().equals("    洗车")) {
                        mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                        mIntent.putExtra("homename", "洗车");
                        mIntent.putExtra("Service_id", 2);
                        mIntent.putExtra("mOffer", mOffer);
                        startActivity(mIntent);
                        mOffer = 0;//默认表示符为0显示全部商家
                    } else if (_Displayservice.getText().equals("    钣喷")) {
                        mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                        mIntent.putExtra("homename", "喷漆");
                        mIntent.putExtra("Service_id", 3);
                        mIntent.putExtra("mOffer", mOffer);
                        startActivity(mIntent);
                        mOffer = 0;//默认表示符为0显示全部商家
                    } else if (_Displayservice.getText().equals("    轮胎")) {
                        mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                        mIntent.putExtra("homename", "轮胎服务");
                        mIntent.putExtra("Service_id", 4);
                        mIntent.putExtra("mOffer", mOffer);
                        startActivity(mIntent);
                        mOffer = 0;//默认表示符为0显示全部商家
                    } else if (_Displayservice.getText().equals("    贴膜")) {
                        mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                        mIntent.putExtra("homename", "贴膜服务");
                        mIntent.putExtra("Service_id", 5);
                        mIntent.putExtra("mOffer", mOffer);
                        startActivity(mIntent);
                        mOffer = 0;//默认表示符为0显示全部商家
                    } else if (_Displayservice.getText().equals("    车险")) {
                        mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                        mIntent.putExtra("homename", "车辆保险");
                        mIntent.putExtra("Service_id", 6);
                        mIntent.putExtra("mOffer", mOffer);
                        startActivity(mIntent);
                        mOffer = 0;//默认表示符为0显示全部商家
                    } else if (_Displayservice.getText().equals("    紧急救援")) {
                        mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                        mIntent.putExtra("homename", "sos");
                        mIntent.putExtra("Service_id", 1);
                        startActivity(mIntent);
                        mOffer = 0;//默认表示符为0显示全部商家
                    } else if (_Displayservice.getText().equals("    综合服务")) {
                        mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                        mIntent.putExtra("homename", "综合服务");
                        mIntent.putExtra("Service_id", 1);
                        mIntent.putExtra("mOffer", mOffer);
                        startActivity(mIntent);
                        mOffer = 0;//默认表示符为0显示全部商家
                    } else if (_Displayservice.getText().equals("    故障咨询")) {
                        mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                        mIntent.putExtra("homename", "故障咨询");
                        mIntent.putExtra("Service_id", 1);
                        startActivity(mIntent);
                    } else if (_Displayservice.getText().equals("    验车过户")) {
                        mIntent = new Intent(getApplicationContext(), Home_publicActivity.class);
                        mIntent.putExtra("homename", "验车过户");
                        mIntent.putExtra("Service_id", 10);
                        startActivity(mIntent);
                    } else if (_Displayservice.getText().equals("    违章查询")) {
                        mIntent = new Intent(getApplicationContext(), Illegal_inquiries.class);
                        startActivity(mIntent);
                    }else if (_Displayservice.getText().equals("    车辆评估")) {
                        mIntent = new Intent(getApplicationContext(), Vehicle_assessment.class);
                        startActivity(mIntent);
                    }
                    System.gc();
                    break;
                case R.id.home_bmdjg:
                    startActivity(new Intent(getApplicationContext(), Member_HelpPay.class));
                    break;
                // Handles the same five services for which onCheckedChanged leaves this button
                // visible: 保养, 钣喷, 轮胎, 贴膜 and 综合服务. Any other text does nothing.
                case R.id.home_release_gd://根据当前服务跳转到发布页面
                    bitmap = null;
                    System.gc();// 强制启动一次垃圾回收
                    if (_Displayservice.getText().equals("    保养")) {
                        startActivity(new Intent(getApplicationContext(), Home_gdan_weixiubaoyang.class));
                    } else if (_Displayservice.getText().equals("    钣喷")) {
                        startActivity(new Intent(getApplicationContext(), Home_gdan_banjinpenqiActivity.class));
                    } else if (_Displayservice.getText().equals("    轮胎")) {
                        startActivity(new Intent(getApplicationContext(), Home_gdan_luntai.class));
                    } else if (_Displayservice.getText().equals("    贴膜")) {
                        startActivity(new Intent(getApplicationContext(), Home_gdan_tiemo.class));
                    } else if (_Displayservice.getText().equals("    综合服务")){
                        startActivity(new Intent(getApplicationContext(), Synthesis_gd.class));
                    }
                    break;
            }
        }
    }
}
