/*
 * Shows one film-application work order to a seller and lets them submit a price offer for it.
 * onCreate reads order_id, hide and cstatus from the launching Intent, locks the inputs when hide
 * is "hide" or "---", then calls isOfferListByOrder. That method fans out into OrderTmInfo,
 * FilmList and AutocarInfo posts, and their callbacks fill the views. The shared field data holds
 * the body of whichever request is being built, so each builder sets it just before its postAsync2
 * call. While the order's end_time is still open, a background thread ticks through handler to
 * refresh a countdown, gated by boobreak across the lifecycle methods, and confirming an offer
 * runs field checks, a dialog, then the OfferCreate post.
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
 * Implements Oil_TypesDialogFragment.Oil_Types so the shared picker dialog can hand its chosen
 * values back through onTypesComplete.
 */
public class Enterprise_releaseorderFoilActivity extends FragmentActivity implements Oil_TypesDialogFragment.Oil_Types {


    private ImageView _return;
    /**
     * _datacount shows either the live countdown or a status text, _datayears the order date, and
     * _quality, _Brand, _other and _invoice are filled from the order and film responses.
     */
    private TextView _car,_address,_quality,_invoice,_other,_datacount,_datayears,/*照片*/_Ordersico, _Brand;
    private ImageView xximage,zximage,sximage;
    private EditText _RequiredDuration,_Hedgingtime,_note;
    private TextView _RequiredDurationSwitch,_HedgingtimeSwitch;
    private RegionNumberEditText _Quotedamount;
    private Button _confirmOrders;
    private LinearLayout _Ordersicoview,_hide;//照片可点击区域
    /**
     * Built afresh on each Remind_release call; the OfferCreate callbacks read it to re-enable the
     * dialog's confirm button, which is why they check it for null.
     */
    private ViewHolder holder;


    /**
     * Copied from the launching Intent in onCreate; a null hide means the editable offer form,
     * while "hide", "--" and "---" select reduced or read-only layouts in onCreate and in the
     * offer list callback.
     */
    private String cstatus,hide,Order_id;


    /**
     * Loop condition for the countdown thread; the lifecycle methods write it from the UI thread
     * and the thread itself clears it when time runs out.
     */
    boolean boobreak=true;
    /**
     * REQUESTCODE also serves as the picker key for the duration dialog, and REQUESTCODE+1, which
     * equals REQUESTCODE_2, selects the warranty dialog.
     */
    public final int REQUESTCODE=6,REQUESTCODE_2=7;//跳转
    /**
     * end_time is kept so onResume can restart the countdown; apis holds the JSON text of the
     * latest string-built request.
     */
    private String end_time = null,apis = null;
    private Thread timerThread;
    /**
     * Request body shared by every post in this class; each request overwrites it right before its
     * postAsync2 call.
     */
    private JSONObject data=null;//转为json

    /**
     * Used by isAutocarInfo and isOfferCreate to decide whether a response counts as success;
     * isOrderTmInfo builds its own instance instead.
     */
    private Return_judgment r;//false反馈


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_releaseorderfoilactivity);


        /*退出程序*/
        YtuApplictaion.addActivity(this);

        // Views must be bound before the Intent extras are applied, because the branches below
        // hide and lock them.
        inintview();




        Intent intent=getIntent();
        Order_id=intent.getStringExtra("order_id");
        hide=intent.getStringExtra("hide");//是否为我自己发布的工单，不是则传递hide,--为三方报价界面进来的
        cstatus=intent.getStringExtra("cstatus");//是否为我已经确认过
        // Both "hide" and "---" give a read-only form: the photo and hide areas are removed, key
        // listeners are dropped so the four text fields take no typing, and the unit switches
        // vanish. && binds tighter than ||, so each half carries its own null check.
        if (null != hide && hide.equals("hide") || null != hide && hide.equals("---")){

            _hide.setVisibility(View.GONE);
            _Ordersico.setVisibility(View.GONE);

        /*不可编辑状态*/
            _note.setKeyListener(null);
            _Quotedamount.setKeyListener(null);
            _RequiredDuration.setKeyListener(null);
            _Hedgingtime.setKeyListener(null);
            _RequiredDurationSwitch.setVisibility(View.GONE);
            _HedgingtimeSwitch.setVisibility(View.GONE);
        }else if (null != hide && hide.equals("--")){
            _hide.setVisibility(View.GONE);
            _Ordersicoview.setVisibility(View.GONE);
        }
        // Created before the requests start so that the callbacks, which call r.judgment, find it
        // set.
        r=new Return_judgment(getApplicationContext());
        isOfferListByOrder();
        // Touch handlers, onPause and onStop all call methods on dialogFragment, so it has to be
        // created here in onCreate.
        dialogFragment=new Oil_TypesDialogFragment();
    }

    /*初始化控件*/
    private void inintview(){
        // Binds every view by id and wires listeners; each clickable view gets its own
        // setOnClickListener instance, and all of them switch on the view id.
        _return=findViewById(R.id.enterprise_releaseorderfoil_selectsop_return);
        _car=findViewById(R.id.enterprise_releaseorderfoil_selectsop_car);
        _address=findViewById(R.id.enterprise_releaseorderfoil_selectsop_address);
        _datacount=findViewById(R.id.enterprise_releaseorderfoil_selectsop_datacount);
        _datayears=findViewById(R.id.enterprise_releaseorderfoil_selectsop_datayears);
        _Ordersicoview=findViewById(R.id.enterprise_releaseorderfoil_selectsop_Ordersicoview);
        _Ordersico=findViewById(R.id.enterprise_releaseorderfoil_selectsop_Ordersico);
        xximage=findViewById(R.id.enterprise_releaseorderfoil_selectsop_xximage);
        zximage=findViewById(R.id.enterprise_releaseorderfoil_selectsop_zz4_film);
        sximage=findViewById(R.id.enterprise_releaseorderfoil_selectsop_sximage);
        _Brand=findViewById(R.id.enterprise_releaseorderfoil_selectsop_Brand);
        _quality=findViewById(R.id.enterprise_releaseorderfoil_selectsop_quality);
        _invoice=findViewById(R.id.enterprise_releaseorderfoil_selectsop_invoice);
        _other=findViewById(R.id.enterprise_releaseorderfoil_selectsop_other);
        _hide=findViewById(R.id.enterprise_releaseorderfoil_selectsop_hide);
        _Quotedamount=findViewById(R.id.enterprise_releaseorderfoil_selectsop_Quotedamount);
        _RequiredDuration=findViewById(R.id.enterprise_releaseorderfoil_selectsop_RequiredDuration);
        _RequiredDurationSwitch=findViewById(R.id.enterprise_releaseorderfoil_selectsop_RequiredDurationSwitch);
        _Hedgingtime=findViewById(R.id.enterprise_releaseorderfoil_selectsop_Hedgingtime);
        _HedgingtimeSwitch=findViewById(R.id.enterprise_releaseorderfoil_selectsop_HedgingtimeSwitch);
        _note=findViewById(R.id.enterprise_releaseorderfoil_selectsop_note);
        _confirmOrders=findViewById(R.id.enterprise_releaseorderfoil_selectsop_confirmOrders);

        //响应点击事件
        _return.setOnClickListener(new setOnClickListener());
        _confirmOrders.setOnClickListener(new setOnClickListener());
        _RequiredDurationSwitch.setOnClickListener(new setOnClickListener());
        _HedgingtimeSwitch.setOnClickListener(new setOnClickListener());

        // On finger lift over the duration field, an editable form (hide null) toggles the picker
        // with tag "工时". Returning false leaves the touch to the EditText, so normal cursor
        // handling still happens.
        _RequiredDuration.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        // 手指在外部
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        //接应弹框
                        if (null == hide) {
                            //初始化信息
                            dialogFragment_show(REQUESTCODE);
                        }
                        break;
                }
                return false;
            }
        });

        // Same pattern for the warranty field; REQUESTCODE+1 makes dialogFragment_show pick tag
        // "质保".
        _Hedgingtime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // 按下
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        // 手指在外部
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起
                        //接应弹框
                        if (null == hide) {
                            //初始化信息
                            dialogFragment_show(REQUESTCODE+1);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * One dialog instance is reused for both pickers; the tag given to show and newInstance
     * decides which list it serves and which field onTypesComplete fills.
     */
    private Oil_TypesDialogFragment dialogFragment;

    /**
     * Called back by the picker with its chosen values: tag "工时" writes jobshours_size into the
     * duration field, "质保" writes warranty_size into the warranty field, and any other tag is
     * ignored.
     */
    @Override
    public void onTypesComplete(Map<String, String> data,String tag) {
        if (tag.equals("工时")){
            _RequiredDuration.setText(data.get("jobshours_size"));
        }
        else if (tag.equals("质保")){
            _Hedgingtime.setText(data.get("warranty_size"));
        }
    }

    /**
     * Toggles the shared dialog: if it is already attached it is dismissed, otherwise it is shown
     * under the tag for this request code. newInstance runs with the same tag in both cases, after
     * show. Request codes other than 6 and 7 do nothing.
     */
    private void dialogFragment_show(int requestcode){
        if (requestcode==REQUESTCODE)  {
            if (dialogFragment.isAdded()) {
                dialogFragment.dismiss();
            } else {
                dialogFragment.show(getFragmentManager(), "工时");
            }
            dialogFragment.newInstance("工时", 0, null);
        }
        else if (requestcode==REQUESTCODE+1){
            if (dialogFragment.isAdded()) {
                dialogFragment.dismiss();
            } else {
                dialogFragment.show(getFragmentManager(), "质保");
            }
            dialogFragment.newInstance("质保", 0, null);
        }
    }

    /*网络数据初始化*/
    //OfferListByOrder
    private void isOfferListByOrder(){
        // Without an order id no request is sent at all, so apart from this toast the form stays
        // empty.
        if (Order_id==null){
            Toast.makeText(getApplicationContext(),"数据获取失败！",Toast.LENGTH_SHORT).show();
            return;
        }
        //获取订单信息
        isOrderTmInfo(Order_id);
        //初始化订报价单数据
        apis = "{'OfferListByOrder':{'order_id':'"+Order_id+"','page':'1','pageSize':'9999'}}";
        // The JSON text uses single quotes, which org.json's lenient parser accepts. Page 1 with
        // pageSize 9999 asks for every offer on the order in one page.
        try {
            data = new JSONObject(apis);//将字符串转换为json对象
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // OrderTmInfo was posted just before this, so the two responses can arrive in either
        // order; each callback fills different views, so the order does not matter.
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"数据加载失败,请检查网络稍后再试！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Everything sits under the request key: OfferListByOrder.Order is the order
                    // itself and OfferListByOrder.LIST the offers already made on it.
                    JSONObject offerlist = jsonObject.getJSONObject("OfferListByOrder");

                    JSONObject Order = offerlist.getJSONObject("Order");//报价单
                    JSONArray s =offerlist.getJSONArray("LIST");//报价详情

                    // For an editable form, the first offer whose Seller.seller_id matches the
                    // logged-in seller locks the form just as onCreate does for "hide", and the
                    // loop stops there. For any other hide value the offers fill the fields
                    // instead.
                    if (hide==null){
                        for (int i=0;i<s.length();i++){
                            if (Integer.valueOf(((JSONObject)s.get(i)).optJSONObject("Seller").getString("seller_id"))==YtuApplictaion.getInstance().seller_id){
                                _hide.setVisibility(View.GONE);
                                _Ordersico.setVisibility(View.GONE);

                                /*不可编辑状态*/
                                _note.setKeyListener(null);
                                _Quotedamount.setKeyListener(null);
                                _RequiredDuration.setKeyListener(null);
                                _Hedgingtime.setKeyListener(null);
                                _RequiredDurationSwitch.setVisibility(View.GONE);
                                _HedgingtimeSwitch.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }else{
                        // Each offer with is_ok 1 fills the four fields and the loop continues, so
                        // a later match overwrites an earlier one. Under "---" an offer by the
                        // current seller fills them and ends the loop. Example: offers [A is_ok 0
                        // by me, B is_ok 1] under "---" show A's values, and B is never read.
                        for (int i=0;i<s.length();i++){
                            JSONObject message = (JSONObject) s.get(i);
                            if(message.optInt("is_ok")==1){
                                _Quotedamount.setText(message.getString("price"));
                                _RequiredDuration.setText(message.getString("duration"));
                                _Hedgingtime.setText(message.getString("warranty"));
                                _note.setText(message.getString("note"));
                            }else if (hide.equals("---")&&message.getInt("seller_id")==YtuApplictaion.getInstance().seller_id){
                                _Quotedamount.setText(message.getString("price"));
                                _RequiredDuration.setText(message.getString("duration"));
                                _Hedgingtime.setText(message.getString("warranty"));
                                _note.setText(message.getString("note"));
                                break;
                            }
                        }
                    }



                    // The car name comes from a separate AutocarInfo request keyed by autocar_id;
                    // _car is passed in so that request's callback can fill it.
                    isAutocarInfo(_car,Order.getInt("autocar_id"));//车辆信息
                    _address.setText(Order.getString("location"));//服务地点
                    //判断是否发票
                    _invoice.setText(Order.getString("receipt").equals("Y")?"是":"否");

                    //时间
                    if (null != hide){
                        // Read-only views show a consumed status taken from cstatus ("done" or
                        // anything else) instead of a countdown.
                        if (cstatus!=null&&cstatus.equals("done")){
                            _datacount.setText(String.valueOf("  已确认消费 "));//剩余时间
                        }else{
                            _datacount.setText(String.valueOf("  未消费或确认 "));//剩余时间
                        }
                    }else{
                        // Editable views check end_time first: Datecomparative result 1 or 3 shows
                        // the ended text, and anything else goes to timecomparative, which only
                        // counts down on result 2.
                        if (DataUtils.Datecomparative(Order.getString("end_time"))==3||DataUtils.Datecomparative(Order.getString("end_time"))==1 ){
                            _datacount.setText("  报价时间结束 ");//剩余时间
                        }else{
                            timecomparative(Order.getString("end_time"));//剩余时间
                        }
                    }

                    // The order's datetime string is parsed by DataUtils.toDate and re-printed as
                    // year/month/day with slashes.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    _datayears.setText(sdf.format(DataUtils.toDate(Order.getString("datetime"))));//订单时间

                } catch (JSONException e) {
                    // A missing key aborts the rest of this callback, so views set after that
                    // point stay unfilled.
                    e.printStackTrace();
                }
            }
        });
    }

    /*获取订单信息*/
    private void isOrderTmInfo(String order_id){
        // Fetches the film details of the order; only a response accepted by Return_judgment fills
        // the film type and goes on to isTmAnalysis.
        apis = "{'OrderTmInfo':{'order_id':'" + order_id +"'}}";
        try {
            data = new JSONObject(apis);//将字符串转换为json对象
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"数据加载失败,请检查网络稍后再试！",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void requestSuccess(String result) {
                // A fresh Return_judgment is made here rather than reusing r; both are built with
                // the application context.
                if (new Return_judgment(getApplicationContext()).judgment(result,"OrderTmInfo")){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject Auto = jsonObject.getJSONObject("OrderTmInfo");

                        _quality.setText(Auto.getString("film_type"));

                        //渲染图片资源
                        isTmAnalysis(Auto);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reads film_id, is_new, is_old and require up front, so a missing key throws to the caller's
     * catch before any view changes. If is_new or is_old is 1, all three images get the "all" set;
     * otherwise sximage is set from is_left2/is_left1, zximage from is_back/is_front and xximage
     * from is_right2/is_right1.
     */
    private void isTmAnalysis(JSONObject Auto) throws JSONException {
        int film_id=Auto.getInt("film_id"),is_new=Auto.getInt("is_new"),is_old=Auto.getInt("is_old");
        String s=Auto.getString("require");

        // The brand name is looked up by film_id in the full film list through a separate request.
        isFilmList(film_id);//获取品牌
        if (s.equals("无")){
            _other.setText("无");
        }else{
            _other.setText(Auto.getString("require"));
        }

        if (is_new==1||is_old==1){
            isreplacebackground("all",0,0,0,sximage);
        }else{
            //切换补贴图片
                    isreplacebackground("no",Auto.getInt("is_left2"),Auto.getInt("is_left1"),1,sximage);
        isreplacebackground("no",Auto.getInt("is_back"),Auto.getInt("is_front"),2,zximage);
        isreplacebackground("no",Auto.getInt("is_right2"),Auto.getInt("is_right1"),3,xximage);
        }
    }

    /*获取膜列表*/
    private void isFilmList(final int film_id){
        // Posts FilmList with an empty string value and scans LIST for the entry whose film_id
        // matches, writing its name into _Brand; film_id is final so the callback can capture it.
        apis = "{'FilmList':'" + "" +"'}";
        try {
            data = new JSONObject(apis);//将字符串转换为json对象
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"数据加载失败,请检查网络稍后再试！",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject FilmList = jsonObject.getJSONObject("FilmList");

                    int totalCount=FilmList.getInt("totalCount");
                    JSONArray s =FilmList.getJSONArray("LIST");//获取动态数据
                    // Iterates totalCount entries and rewrites _Brand on every match, so with
                    // duplicate film_ids the last one wins.
                    for (int i=0;i<totalCount;i++) {
                        JSONObject Map_holder = (JSONObject) s.get(i);
                        if (Map_holder.getInt("film_id")==film_id){
                            _Brand.setText(Map_holder.getString("name"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*图片切换*/
    private void isreplacebackground(String mode,int s,int x,int type,ImageView replaceimage){
        if (mode.equals("all")){
            //抽取图片类型
            sximage.setBackgroundResource(R.mipmap.s3_film);
            zximage.setBackgroundResource(R.mipmap.z1_film);
            xximage.setBackgroundResource(R.mipmap.x3_film_all);
        }
        //切换补贴图片
        else if (s==1&&x==1){
            if (type==1){
                replaceimage.setBackgroundResource(R.mipmap.s3_film);
            }if (type==2){
                replaceimage.setBackgroundResource(R.mipmap.z1_film);
            }if (type==3){
                replaceimage.setBackgroundResource(R.mipmap.x3_film_all);
            }
        }
        else{
            // Here at most one flag is 1, since both being 1 was caught above, so the paired ifs
            // never overwrite each other.
            if (type==1){
                if (s==1){
                    replaceimage.setBackgroundResource(R.mipmap.s1_film);
                }
                if(x==1){
                    replaceimage.setBackgroundResource(R.mipmap.s2_film);
                }
            }
            if (type==2){
                if (s==1){
                    replaceimage.setBackgroundResource(R.mipmap.z3_film);
                }
                if(x==1){
                    replaceimage.setBackgroundResource(R.mipmap.z2_film);
                }
            }
            if (type==3){
                if (s==1){
                    replaceimage.setBackgroundResource(R.mipmap.x1_film_);
                }
                if(x==1){
                    replaceimage.setBackgroundResource(R.mipmap.x2_film_);
                }
            }
        }
    }

    //定时器（时差）
    Handler handler = new Handler() {
        // The Handler was made by a field initializer without a Looper argument, so it runs on the
        // main thread that built the activity. Message what 1 from the counting thread recomputes
        // the remaining time from end_time; a ParseException is only logged.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //定时器
                try {
                    _datacount.setText(String.valueOf("  报价时间还有： " + DataUtils.Timedifference(end_time)));//剩余时间
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /*时间判断*/
    private void timecomparative(final String endtime) {
        // Stored so that onResume can start a new counter from the same deadline.
        end_time=endtime;
        // Only result 2 starts counting; any other value shows the ended text at once and starts
        // no thread.
        if (DataUtils.Datecomparative(endtime)!=2){
            _datacount.setText("  报价时结束 ");//剩余时间
        }
        else {
            //开启线程
            timerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The counting thread runs only while boobreak is true. onPause, onStop and
                    // onDestroy set it false, which ends the loop. onResume sets it true again and
                    // calls timecomparative for a new thread when the old one has ended.
                    while (boobreak) {
                        //线程停止通知
                        try {
                            // Sleeps 1008 ms between ticks, so the text refreshes about once a
                            // second; an interrupt is only logged and the loop goes on.
                            Thread.sleep(1008);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Ends the loop once the deadline check returns 1 or 3. Clearing boobreak
                        // here also lets onResume start a new thread later, which then shows the
                        // ended text at once through the non-2 branch.
                        if (DataUtils.Datecomparative(endtime)==1||DataUtils.Datecomparative(endtime)==3){
                            //控件只能在主线程更新
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    _datacount.setText("  报价时间结束 ");//剩余时间
                                }
                            });
                            boobreak=false;
                            break;
                        }
                        // Otherwise posts what=1 to handler, which updates the text on the main
                        // thread.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            });
            timerThread.start();
        }
    }

    //自定义窗口布局类
    private class ViewHolder{
        /**
         * Views of item_public_window, found in Remind_release and reused by the OfferCreate
         * callbacks.
         */
        private Button cancel;
        private Button determine;
        private TextView title;
        private TextView content;
    }

    //    提醒用语
    private void Remind_release(){
        //进入提醒用语
        holder=new ViewHolder();
        // Builds the confirmation dialog from item_public_window as a custom view; the cancel
        // button only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.item_public_window, null);
        //将布局转换为视图view
        holder.cancel=v.findViewById(R.id.item_public_window_cancel);
        holder.determine=v.findViewById(R.id.item_public_window_determine);
        holder.title=v.findViewById(R.id.item_public_window_title);
        holder.content=v.findViewById(R.id.item_public_window_content);
        //设置标题与内容
        holder.title.setText("是否确认报价");
        holder.content.setText("我已清楚客户需求，确认报价真实有效！");
        // setView is applied to the created dialog before show, so the custom layout replaces the
        // default content.
        final AlertDialog myDialog = builder.create();
        myDialog.setView(v);//将视图转化成弹框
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
                // Fast repeat taps are dropped. After one accepted tap, the confirm button and
                // this dialog button are both disabled, so the offer is not posted again while a
                // submission is pending.
                if (!ButtonUtils.isFastDoubleClick()) {

                    _confirmOrders.setEnabled(false);
                    _confirmOrders.setBackgroundColor(Color.parseColor("#999999"));

                    // Then posts the offer with the duration and warranty text and the note, or
                    // the note's hint when the note is empty.
                    holder.determine.setEnabled(false);
                    //点击后关闭事件处理
                    isOfferCreate(Order_id,_RequiredDuration.getText().toString(),_Hedgingtime.getText().toString(),
                            _note.getText().length()==0?_note.getHint().toString():""+_note.getText());//提交报价
                }
            }
        });
    }

    /*创建#订单#网络数据*/
    private void isOfferCreate(final String order_id, String duration, String warranty, final String note){
        //判断订单是否存在
        if (Order_id==null){
            // The guard reads the field Order_id, not the order_id parameter; the only caller
            // passes the field, so both hold the same value.
            Toast.makeText(getApplicationContext(),"数据获取失败！",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            //逐项写入，避免输入内容破坏json结构
            JSONObject offer = new JSONObject();
            offer.put("order_id", order_id);
            // price is read straight from _Quotedamount here, unlike the other values, which are
            // passed in.
            offer.put("price", "" + _Quotedamount.getText());
            offer.put("duration", duration);
            offer.put("warranty", warranty);
            offer.put("note", note);
            // The body has the shape {"OfferCreate":{...}}, matching the key r.judgment checks in
            // the response.
            data = new JSONObject().put("OfferCreate", offer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"数据获取失败,请检查网络稍后再试！",Toast.LENGTH_SHORT).show();
                // Failure restores the orange button colour and re-enables both buttons so the
                // seller can send the offer again.
                _confirmOrders.setEnabled(true);
                _confirmOrders.setBackgroundColor(Color.parseColor("#FB8819"));
                if (holder != null) holder.determine.setEnabled(true);
            }
            @Override
            public void requestSuccess(String result) {
                // Only a response accepted by r leads on to the work order screen, carrying
                // message "CreatedEvent", and closes this one. Otherwise both buttons are enabled
                // again.
                if (r.judgment(result,"OfferCreate")) {
                    Toast.makeText(getApplicationContext(),"报价成功！",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(),Enterprise_workorderActivity.class).putExtra("message", "CreatedEvent"));
                    finish();
                } else {
                    _confirmOrders.setEnabled(true);
                _confirmOrders.setBackgroundColor(Color.parseColor("#FB8819"));
                    if (holder != null) holder.determine.setEnabled(true);
                }
            }
        });
    }

    /**
     * Result code 9 writes the "date" extra into the duration switch and 10 into the warranty
     * switch; requestCode is not checked, and any other result code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
           if (resultCode==9){
            _RequiredDurationSwitch.setText(data.getStringExtra("date")+" ");

        }else if (resultCode==10) {
            _HedgingtimeSwitch.setText(data.getStringExtra("date")+" ");
        }
    }

    /*控件点击事件*/
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent;
            // Dispatches by view id, since one listener class serves the back, confirm and two
            // unit-switch views.
            switch (v.getId()) {
                case R.id.enterprise_releaseorderfoil_selectsop_return:
                    finish();
                    break;
                // Fields are checked in the order amount, duration, warranty, note; the first
                // empty one shows its toast and stops, and only when all four hold text does the
                // confirmation dialog open.
                case R.id.enterprise_releaseorderfoil_selectsop_confirmOrders:
                    //点击确定之前
                    if (_Quotedamount.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "请填写报价金额！", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (_RequiredDuration.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "工期不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (_Hedgingtime.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "保质期不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (_note.getText().length() == 0) {
                        Toast.makeText(getApplicationContext(), "贴膜规格不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        //进入提醒用语
                        Remind_release();
                    }
                    break;
                case R.id.enterprise_releaseorderfoil_selectsop_RequiredDurationSwitch:
                    // Opens Slide_selectionActivity with an option string in Hourly_month;
                    // onActivityResult puts result code 9 into the duration switch and 10 into the
                    // warranty switch.
                    intent=new Intent(getApplicationContext(), Slide_selectionActivity.class);
                    intent.putExtra("Hourly_month","时天");
                    intent.putExtra("activity","Enterprise_releaseorderTiresActivity");
                    startActivityForResult(intent,REQUESTCODE);
                    break;case R.id.enterprise_releaseorderfoil_selectsop_HedgingtimeSwitch:
                    intent=new Intent(getApplicationContext(), Slide_selectionActivity.class);
                    intent.putExtra("Hourly_month","月天");
                    intent.putExtra("activity","Enterprise_releaseorderTiresActivity");
                    startActivityForResult(intent,REQUESTCODE_2);
                    break;
                default:
                    break;
            }
        }
    }





    @Override
    protected void onResume() {
        // Re-arms the flag and starts a new counter only when an end time is known and no thread
        // is alive. If the old thread is still inside its sleep, resetting boobreak lets it keep
        // running, so two counters never run at once.
        super.onResume();
        //抽取线程计数器
        boobreak = true;
        if (end_time != null && (timerThread == null || !timerThread.isAlive())) {
            timecomparative(end_time);
        }
    }

    @Override
    protected void onPause() {
        // Clearing boobreak stops the counter after its current sleep, and an open picker dialog
        // is dismissed so it is not left attached while paused.
        super.onPause();
        //抽取线程计数器
        boobreak = false;

        if (dialogFragment.isAdded()){
            dialogFragment.dismiss();
        }
    }

    @Override
    protected void onStop() {
        // Repeats onPause's steps; clearing the flag again and the isAdded check make both steps
        // do nothing the second time.
        super.onStop();
        //抽取线程计数器
        boobreak = false;

        if (dialogFragment.isAdded()){
            dialogFragment.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the counter and removes the activity from the YtuApplictaion list it joined in
        // onCreate.
        super.onDestroy();
        boobreak=false;
        YtuApplictaion.removeActivity(this);
    }

    /*从品牌车辆信息库获取车辆信息*/
    private void isAutocarInfo(final TextView car, int autocar_id){
        // Posts AutocarInfo for one car id and writes car_name into the given view when r accepts
        // the response; a network failure leaves the view unchanged and shows no toast.
        apis = "{'AutocarInfo':{'autocar_id':'" + autocar_id +"'}}";
        try {
            data = new JSONObject(apis);//将字符串转换为json对象
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }
            @Override
            public void requestSuccess(String result) {
                if (r.judgment(result,"AutocarInfo")){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject Auto=jsonObject.getJSONObject("AutocarInfo");
                        car.setText(Auto.getString("car_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
