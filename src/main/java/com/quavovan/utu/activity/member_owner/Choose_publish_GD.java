/*
 * Lets the user pick one to three sellers to quote on a service order, then publishes that order.
 * onCreate reads the service id, location and two request prefixes from the launching intent, and
 * isSellerListByRange loads sellers eight per page. For each newly loaded seller it sends one
 * discount-and-statistics request; for service 2 it also fetches budget info one seller at a time,
 * through addPics on a background thread. The shared list, pageIndex and the loadedCount, ikk and
 * size_ALL counters link these asynchronous callbacks, and MyHandler messages reset the counter
 * and refresh the adapter. Selections are kept in mmap and put into list order as sellers_id by
 * publicv, and the publish button posts an order create followed by isgdPost.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.adapter.Home_publicadapter;
import com.quavovan.utu.bean.Home_PublicBean;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.system.isGetFalse;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Choose_publish_GD extends Activity {
    private ImageView _return, _search;
    private TextView _choosegdtxt, _public_btn_txt, _scoretxt, _scaletxt, _Offertxt, tielename;
    private Button _District;
    private LinearLayout _choosegd, _nonactivatedview;
    private RelativeLayout _scoreviwe, _scaleviwe, _Offerviwe, _public_btn;
    private ImageView _scoreimg, _scaleimg, _Offerimg, _btn_img;
    private ListView mListView;
    private Home_publicadapter homePublicadapter;
    private Intent mIntent;
    /**
     * apis holds the last request string built, and select is the order_by value sent, starting as
     * distance. Insurance, read from the intent, decides whether the back button goes home first.
     * offsetDistance is the range sent with a SellerListByRange request.
     */
    private String apis =null,name,Insurance="-",mylongitude, mylatitude,mylocatcity,myupdataddress,offsetDistance,select="distance";
    private JSONObject data =null;
    private Return_judgment judgment =null;
    /**
     * id is the service id from the intent and drives the request keys, the row layout and which
     * form activity gets closed. msumi picks the list request: 3 or 5 use a fixed distance radius,
     * and any other value uses the range.
     */
    private int id=0,msumi;
    /**
     * Sellers in display order. The adapter is built over this same list, so edits to it show
     * after notifyDataSetChanged, and the row mapping below depends on new rows being appended at
     * the end.
     */
    private LinkedList<Home_PublicBean> list = new LinkedList<>();
    /**
     * Sellers picked on the search screen. Page loads skip any seller already in it, and every
     * sort click empties it.
     */
    private ArrayList<Home_PublicBean> search_list =new ArrayList<>();
    /**
     * True while the user drags or flings. Sort clicks do not reload while it is set, and the page
     * loader only fires while it is set.
     */
    private boolean ScrollFlag = false;
    /**
     * pageIndex is the next page requested on scroll, and pageCount is the total page count from
     * the last list reply, used to stop paging.
     */
    private int pageIndex = 1,pageCount=0;
    private CustomDialog dialog=null;
    /**
     * imark is the active sort header: 0 distance, 1 score, 2 grade or price, 3 discount. ikk and
     * size_ALL drive the sequential budget loop. loadedCount counts the entries of the current
     * page whose follow-up requests are still being built.
     */
    private int imark=0,ikk,size_ALL,loadedCount=0;
    /**
     * Prefixes of the create and publish request bodies. Each is completed by appending one field
     * and two closing braces.
     */
    private String api1,api2;
    /**
     * Selected sellers keyed by their id string, with the parsed id as value, so selecting the
     * same seller twice keeps one entry.
     */
    private Map<String,Integer> mmap=new HashMap<>() ;
    /**
     * Comma-separated ids of the selected sellers in list order, rebuilt by publicv. It stays null
     * while nothing is selected.
     */
    private String sellers_id=null;
    /**
     * Receives messages -3 and -4 from the list callbacks and the budget thread. It is created
     * during construction of the activity, so it runs on the main looper.
     */
    private final MyHandler handler = new MyHandler (this);

    //接收列表项
    private void inint(){
        // Binds every view. onCreate uses _District, _scaletxt and tielename right after this
        // call, so it must run before the extras are read.
        _return=(ImageView)findViewById(R.id.home_public_return);
        _search=(ImageView)findViewById(R.id.home_public_search);
        _District=(Button)findViewById(R.id.home_public_District);
        _scoreviwe=(RelativeLayout)findViewById(R.id.home_public_scoreviwe);
        _scoretxt=(TextView)findViewById(R.id.home_public_scoretxt);
        _scoreimg=(ImageView)findViewById(R.id.home_public_scoreimg);
        _scaleviwe=(RelativeLayout)findViewById(R.id.home_public_scaleviwe);
        _scaletxt=(TextView)findViewById(R.id.home_public_scaletxt);
        _scaleimg=(ImageView)findViewById(R.id.home_public_scaleimg);
        _Offerviwe=(RelativeLayout)findViewById(R.id.home_public_Offerviwe);
        _Offertxt=(TextView)findViewById(R.id.home_public_Offertxt);
        _Offerimg=(ImageView)findViewById(R.id.home_public_Offerimg);
        _choosegd=(LinearLayout)findViewById(R.id.home_public_choosegd);
        _choosegdtxt=(TextView)findViewById(R.id.home_public_choosegdtxt);
        _public_btn_txt=(TextView)findViewById(R.id.home_public_btn_txt);
        _btn_img=(ImageView)findViewById(R.id.home_public_btn_img);
        _public_btn=(RelativeLayout) findViewById(R.id.home_public_btn);
        mListView=(ListView)findViewById(R.id.home_public_listview);
        _nonactivatedview=(LinearLayout)findViewById(R.id.home_public_nonactivatedview);
        tielename= (TextView)findViewById(R.id.home_public_name);

        // The chooser hint is always shown here. The digits 1 and 3 are wrapped in font tags so
        // that Html.fromHtml colors them.
        _choosegd.setVisibility(View.VISIBLE);
        _choosegdtxt.setText(Html.fromHtml("选择希望为您报价的商家（至少<font color='#fb8819'>"+1+"</font>家，"+"最多<font color='#fb8819'>"+3+"</font>家）"));

        //return监听
        _return.setOnClickListener(new setOnClickListener());
//切换排序监听
        _scoreviwe.setOnClickListener(new setOnClickListener());
        // Each header gets its own instance of the shared listener class. That class switches on
        // the view id, so it handles return, search, the three sorts and publish.
        _scaleviwe.setOnClickListener(new setOnClickListener());
        _Offerviwe.setOnClickListener(new setOnClickListener());
//确认发布按钮
        _public_btn.setOnClickListener(new setOnClickListener());
//跳转搜索
        _search.setOnClickListener(new setOnClickListener());

        // Tracks the scroll state and loads the next page once the last row is fully on screen.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            /**
             * 记录列表是否处于滚动状态
             * @param view
             * @param scrollState
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // FLING and TOUCH_SCROLL both count as scrolling, and only IDLE clears the flag,
                // so a sort tap during a fling does nothing.
                switch (scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ScrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ScrollFlag = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ScrollFlag = true;
                        break;

                }

            }
            /**
             * 滚动到底部时加载下一页
             * @param view
             * @param firstVisibleItem
             * @param visibleItemCount
             * @param totalItemCount
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires only while the user is actively scrolling and the adapter's last row is
                // visible.
                if(ScrollFlag==true && mListView.getLastVisiblePosition() == mListView.getCount()-1){
                    //判断是否到底线，

                    //获取最后一个可见项
                    View lastView = mListView.getChildAt(mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition());
                    // getBottom equals the list height only when the last row's bottom edge meets
                    // the list's, so a partly visible row does not trigger a load. The
                    // post-increment below sends the current pageIndex and then advances it. After
                    // the first page pageIndex is 2, so the first scroll requests page 2 and
                    // leaves 3.
                    if(mListView.getHeight() == lastView.getBottom()){//最后一项完全显示时才加载
                        if(dialog!=null){
                            dialog.show();
                        }
                        //添加新的数据
                        isSellerListByRange(id,offsetDistance,pageIndex++,select,false);
                    }
                }
            }
        });



}




    /**
     * 选择或取消商家，返回已选家数
     */

    public int publicv(String mark,boolean boo){
        //验证家数大于3
        if(mark.equals("-1")){
            // A mark of -1 only checks the count and warns above three. The map is left unchanged.
            if(mmap.size()>3){
                Toast.makeText(getApplicationContext(),"最多选择3家",Toast.LENGTH_SHORT).show();
            }

        }else {
         // Any other mark is a seller id string: true adds it and false removes it.
         // Integer.valueOf throws NumberFormatException on a non-numeric mark.
         if(boo){
             mmap.put(mark,Integer.valueOf(mark));
         }else {
            mmap.remove(mark);
            }
            // The button label always shows the current number of selections.
            _public_btn_txt.setText("  确认发布 "+mmap.size()+"  家");
            // Reset before rebuilding, so the joined string reflects only the current selections.
            sellers_id=null;
            //按列表顺序拼接已选商家id
            if(list!=null&&mmap.size()>0){

                // Walks the list, not the map, so ids come out in list order. With list 7, 3, 9
                // and sellers 3 and 9 selected, sellers_id becomes 3,9. A selected id that is no
                // longer in the list is left out.
                for(int k=0;k<list.size();k++){
                    if(k<list.size()) {

                             try {
                                 //判断本列表项是否已选
                                 if( mmap.get(list.get(k).getSeller_id()+"") != null){
                                     if(sellers_id==null){
                                         sellers_id=String.valueOf(mmap.get(list.get(k).getSeller_id()+""));
                                     }else {
                                         sellers_id =sellers_id+ String.valueOf(","+String.valueOf(mmap.get(list.get(k).getSeller_id()+"")));
                                     }

                                 }

                             }catch (Exception e){

                             }


                    }

                }
            }
        }
        // Returns the count after the change, or the unchanged count for -1.
        return mmap.size();
    }



    /**
     * Single click handler for all header and button views, dispatching on the view id.
     */
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //回退监听
                case R.id.home_public_return:
                    // When launched with Insurance equal to Insurance, the home screen is started
                    // first. finish runs in both cases.
                    if (Insurance!=null&&Insurance.equals("Insurance")){
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                        finish();
                    }
                    finish();
                    break;
                case R.id.home_public_search:
                    // Uses request code 2 and passes the service id and status 2. A chosen seller
                    // comes back through onActivityResult with result code 9.
                    startActivityForResult(new Intent(getApplicationContext(), Home_public_Search.class).putExtra("id",id).putExtra("status",2), 2);
                    break;
                case R.id.home_public_scoreviwe:
                    //按评分排序
                    search_list.clear();
                    // Each sort click drops the selections and search picks and restarts at page
                    // 1, because the reload uses ishead true and clears the list.
                    mmap.clear();
                    _public_btn_txt.setText("  确认发布 "+ mmap.size()+"  家");
                    pageIndex=1;
                    // select changes even when ScrollFlag blocks the reload, so the next page
                    // loaded by scrolling uses the new order.
                    select="score";
                    // A second tap on the active sort switches back to distance order and clears
                    // imark.
                    if(imark==1){
                        //再次点击恢复按距离排序，滚动中不进行查询
                        if(ScrollFlag==false) {
                            Rese_or_change(-1);
                            select="distance";
                            dialog.show();
                            isSellerListByRange(id, offsetDistance, pageIndex, "distance", true);
                            imark = 0;
                        }
                    }else {
                        if(ScrollFlag==false) {
                            imark = 1;
                            Rese_or_change(-1);
                            // Rese_or_change(-1) greys all three headers before this one is
                            // highlighted.
                            Rese_or_change(1);
                            dialog.show();
                            isSellerListByRange(id, offsetDistance, pageIndex, select, true);
                        }
                    }
                    break;
                case R.id.home_public_Offerviwe:
                    //按优惠排序
                    search_list.clear();
                    mmap.clear();
                    _public_btn_txt.setText("  确认发布 "+ mmap.size()+"  家");
                    pageIndex=1;
                    select="discount";
                    if(imark==3){
                        if(ScrollFlag==false) {
                            Rese_or_change(-1);
                            select="distance";
                            dialog.show();
                            isSellerListByRange(id,offsetDistance, pageIndex, "distance", true);
                            imark = 0;
                        }
                    }else {
                        if(ScrollFlag==false) {
                            imark = 3;
                            Rese_or_change(-1);
                            Rese_or_change(3);
                            dialog.show();
                            isSellerListByRange(id,offsetDistance, pageIndex, select, true);
                        }
                    }
                    break;
                case R.id.home_public_scaleviwe:
                    //按等级或价格排序
                    search_list.clear();
                    mmap.clear();
                    _public_btn_txt.setText("  确认发布 "+ mmap.size()+"  家");
                    pageIndex=1;
                    // Services 2 and 10 sort this column by base price and the rest by grade,
                    // matching the by-price label set in onCreate. The single bar evaluates both
                    // sides and gives the same result as ||.
                    if((id == 2)|(id==10)){
                        select="base_price";
                    }else {
                        select="grade";
                    }
                    if(imark==2){
                        if(ScrollFlag==false) {
                            Rese_or_change(-1);
                            select="distance";
                            dialog.show();
                            isSellerListByRange(id,offsetDistance, pageIndex, "distance", true);
                            imark = 0;
                        }
                    }else {
                        if(ScrollFlag==false) {
                            imark = 2;
                            Rese_or_change(-1);
                            Rese_or_change(2);
                            dialog.show();
                            isSellerListByRange(id, offsetDistance, pageIndex,select, true);
                        }
                    }
                    break;
                case R.id.home_public_btn:
                    //发布前判断所选家数是否在1-3家之间
                    if(mmap.size()==0||mmap.size()>3){
                        Toast.makeText(getApplicationContext(),"商家选择范围1-3家",Toast.LENGTH_SHORT).show();
                    }else{
//                        点击项设为不可点击
                        _public_btn.setEnabled(false);
                        //点击项变成灰色
                        _public_btn_txt.setTextColor(Color.parseColor("#666666"));
//                        发网络请求创建订单
                        try {
                            // With sellers_id 3,9, the tail appended is ,'sellers':'3,9'}}. The
                            // org.json parser accepts the single-quoted strings.
                            data = new JSONObject(api1+",'sellers':'"+sellers_id+"'}}");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // The button stays disabled after this point. Only a successful
                        // OrderCreate reply with an order_id moves on to isgdPost.
                        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                            @Override
                            public void requestFailure(Request request, IOException e) {
                                Toast.makeText(getApplicationContext(),"提交工单失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void requestSuccess(String result) {
                                // Returns early when Ac_destroyedUtils reports the activity as
                                // destroyed, as each network callback here does before touching
                                // the screen.
                                if(Ac_destroyedUtils.Destroyed(Choose_publish_GD.this)){
                                    return ;
                                }
                                Return_judgment rt =new Return_judgment(getApplicationContext());
                                if(rt.judgment(result,"OrderCreate")){
                                    try {
                                        JSONObject object =new JSONObject(result).getJSONObject("OrderCreate");
                                        // order_id is read as an int and passed on as a string.
                                        isgdPost(object.getInt("order_id")+"");
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                }else {
                                    Toast.makeText(getApplicationContext(),"上传工单失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                    break;
                default:
                    break;
            }
        }
    }
    //判断发布订单网络请求
    private void isgdPost(String order_id){
        // Second publishing step: sends api2 completed with the order id taken from the
        // OrderCreate reply.
        try {
            data = new JSONObject(api2+",'order_id':'"+order_id+"'}}");
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Sets the reply key per service id. Any id other than 1, 3, 4, 5 and 12 leaves mark null,
        // and that null is passed to judgment.
        String mark=null;
        if(id==3){
            mark = "OrderPqCreate";
        }else if(id==4){
            mark = "OrderLtCreate";
        }else if(id==5){
            mark = "OrderTmCreate";
        }else if(id==1){
            mark = "OrderByCreate";
        }else if(id==12){
            mark = "OrderWxCreate";
        }
        final String finalMark = mark;
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(),"提交工单失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                if(Ac_destroyedUtils.Destroyed(Choose_publish_GD.this)){
                    return ;
                }
                // On success the form that led here is closed, and the work order screen replaces
                // this chooser.
                if(judgment.judgment(result, finalMark)){

                    //删除相关activity
                    if(id==3){
                        // Closes the form activity for this service by its class path. Any other
                        // service id closes all five forms.
                        YtuApplictaion.Specify_finish("activity.member_owner.Home_gdan_banjinpenqiActivity");
                    }else if(id==4){
                        YtuApplictaion.Specify_finish("activity.member_owner.Home_gdan_luntai");
                    }else if(id==5) {
                        YtuApplictaion.Specify_finish("activity.member_owner.Home_gdan_tiemo");
                    }else if(id==1) {
                        YtuApplictaion.Specify_finish("activity.member_owner.Home_gdan_weixiubaoyang");
                    }else if(id==12) {
                        YtuApplictaion.Specify_finish("activity.member_owner.Synthesis_gd");
                    }else {
                        YtuApplictaion.Specify_finish("activity.member_owner.Home_gdan_banjinpenqiActivity");
                        YtuApplictaion.Specify_finish("activity.member_owner.Home_gdan_luntai");
                        YtuApplictaion.Specify_finish("activity.member_owner.Home_gdan_tiemo");
                        YtuApplictaion.Specify_finish("activity.member_owner.Home_gdan_weixiubaoyang");
                        YtuApplictaion.Specify_finish("activity.member_owner.Synthesis_gd");
                    }
                    //成功跳转工单界面
                    Intent mIntent=new Intent(getApplicationContext(), Member_workorderActivity.class);
                    // Opens the work order list with message set to new, then finishes this
                    // screen.
                    mIntent.putExtra("message","new");
                    startActivity(mIntent);
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(),"发布工单失败,请检稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // no_chong stays true until the returned seller matches a selected row.
        Boolean no_chong=true;
        // Only result code 9, the search screen's pick, is handled. With three sellers already
        // selected, the pick is dropped.
        if (resultCode == 9) {
            //每次更新都要遍历一次，看一下有没有重复的项
            if(mmap.size()<3){
                // An empty list never enters the loop, so a pick is not added then.
                for(int k=0;k< list.size();k++){
                    try {
                        // A duplicate must be a selected row whose seller id equals the returned
                        // one. k then jumps past the end to leave the loop.
                        if( mmap.get((list.get(k).getSeller_id()) + "") != null && mmap.get(list.get(k).getSeller_id() + "").intValue() == ((Home_PublicBean) data.getSerializableExtra("PublicBean")).getSeller_id()) {
                            no_chong=false;
                            k=list.size()+1;
                        }
                        // On the last index, k++ ends the loop. With no duplicate, the seller goes
                        // to the front, is selected through publicv and is recorded in search_list
                        // so later pages skip it. For a list of 8 this runs when k is 7.
                        if(k>=list.size()-1){
                            k++;
                            if(no_chong){
                                list.addFirst((Home_PublicBean) data.getSerializableExtra("PublicBean"));
                                publicv(((Home_PublicBean) data.getSerializableExtra("PublicBean")).getSeller_id()+"",true);
                                search_list.add((Home_PublicBean) data.getSerializableExtra("PublicBean"));
                                homePublicadapter.notifyDataSetChanged();
                            }
                        }
                    }catch (Exception e){
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_public);
        // Registers this screen in the application's activity list; onDestroy removes it.
        YtuApplictaion.addActivity(Choose_publish_GD.this);
        inint();




        // Created after inint; the scroll listener checks the dialog for null in case it fires
        // before this line.
        dialog=new CustomDialog(this);
        judgment = new Return_judgment(getApplicationContext());
        mIntent = getIntent();

        //获取首页传入的信息
        name = mIntent.getStringExtra("homename");
        Insurance = mIntent.getStringExtra("Insurance");
        // Defaults to 0 when missing, and isSellerListByRange then only closes the dialog and
        // loads nothing.
        id = mIntent.getIntExtra("Service_id",0);

        //获取纬度参数
        mylatitude = mIntent.getStringExtra("latitude");
        //获取经度参数
        mylongitude = mIntent.getStringExtra("longitude");
        //城市
        mylocatcity = mIntent.getStringExtra("locatcity");
        //详细地址
        myupdataddress = mIntent.getStringExtra("updataddress");

        //发布工单的请求参数
        api1 = mIntent.getStringExtra("apis1");
        api2 = mIntent.getStringExtra("apis2");
        // Defaults to 0, which selects the range request.
        msumi = mIntent.getIntExtra("sum",0);


        // Service 6 sends the range 全国 (nationwide) instead of the city, and its district button
        // shows YtuApplictaion.codingCity.
        if (id ==6){
            offsetDistance ="全国";
        }else {
            offsetDistance =mylocatcity;
        }


        // Services 2 and 10 relabel the scale header as by price, matching the base_price sort
        // chosen on click.
        if(id==2){
            _scaletxt.setText("按价格");
        }else  if(id==10){
            _scaletxt.setText("按价格");
        }


        tielename.setText(name);

        //确认发布初始化
        _public_btn_txt.setText("  确认发布 "+0+"  家");
//有定位信息才请求商家列表
        //区县初始化
        if(mylocatcity!=null&&mylongitude!=null) {
            if(id ==6){
                _District.setText(YtuApplictaion.codingCity);
            }else {
                _District.setText(mylocatcity);
            }
            // isDestroyed exists only from API 17, so older devices show the dialog without the
            // state check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                if (!isDestroyed() && !isFinishing()) {
                    if(dialog!=null){
                        dialog.show();
                    }
                }
            } else if(dialog!=null){
                dialog.show();
            }
            // First load: page 1, distance order, and ishead true.
            isSellerListByRange(id,offsetDistance,pageIndex,select,true);
        }else {
            // Without a city or longitude, the screen reports through isGetFalse with code 1 and
            // closes.
            new isGetFalse().isfalse(1,getApplicationContext());
            finish();
        }
    inintlistshow();
    }

    //itme项点击监听
    private void inintlistshow(){
        // Item clicks open the seller detail screen, passing the bean's fields as extras, with
        // numbers converted to strings.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if(list.get(position)!=null){
                        Home_PublicBean bean =list.get(position);
                        //推荐商家详情
                        mIntent=new Intent(getApplicationContext(),Home_public_businessdetailedActiviyt.class);
                        mIntent.putExtra("Seller_id",bean.getSeller_id()+"");
                        mIntent.putExtra("Name",bean.getName());
                        mIntent.putExtra("Image",bean.getImage());
                        mIntent.putExtra("Enterprise",bean.getEnterprise());
                        mIntent.putExtra("Distance",bean.getDistance()+"");
                        mIntent.putExtra("Ratingbar",bean.getRatingbar()+"");
                        mIntent.putExtra("Minute",bean.getMinute()+"");
                        mIntent.putExtra("People",bean.getPeople()+"");
                        mIntent.putExtra("Coordinate_lng",bean.getCoordinate_lng());
                        mIntent.putExtra("Coordinate_lat",bean.getCoordinate_lat());
                        mIntent.putExtra("Phone",bean.getPhone());
                        mIntent.putExtra("Address",bean.getAddress());
                        // The click parameter id hides the field, so the service id is read as
                        // Choose_publish_GD.this.id and sent under the Insurance key.
                        mIntent.putExtra("Insurance",Choose_publish_GD.this.id);
                        startActivity(mIntent);
                        //渐变动画
                        overridePendingTransition(R.anim.fade,R.anim.hold);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 根据区域或距离和服务id 分页加载商家列表，
     * 再逐个请求商家折扣和统计信息，服务2时再请求商家报价
     * @params          服务
     *
     */
    public void isSellerListByRange(final int serviceId, String cit, final int page, String ra, final Boolean ishead) {

        // Service 0 means no service was passed, so the dialog is closed and nothing is requested.
        if (serviceId == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

               if(dialog!=null&&dialog.isValidContext()&&dialog.isShowing()) {
                   dialog.dismiss();
               }
            } else if(dialog!=null&&dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        //if判断用那个功能结算距离
        if(msumi==3){
            // Pages hold eight sellers. msumi 3 and 5 send a fixed radius of 3000 or 5000 instead
            // of cit, and the reply is then read from SellerListByDistance.
            apis = "{'SellerListByDistance':{'map_lng':'" + mylongitude + "','map_lat':'" + mylatitude + "','offsetDistance':'"+3000+"','order_by':'" + ra + "','services':'" + serviceId + "','page':'" + page + "','pageSize':'8'}}";
        }else if (msumi==5){
            apis = "{'SellerListByDistance':{'map_lng':'" + mylongitude + "','map_lat':'" + mylatitude + "','offsetDistance':'"+5000+"','order_by':'" + ra + "','services':'" + serviceId + "','page':'" + page + "','pageSize':'8'}}";
        }else {
            // cit is offsetDistance: the city, or the nationwide string for service 6.
            apis = "{'SellerListByRange':{'map_lng':'" + mylongitude + "','map_lat':'" + mylatitude + "','range':'" + cit + "','order_by':'" + ra + "','services':'" + serviceId + "','page':'" + page + "','pageSize':'8'}}";
        }
        try {
            data = new JSONObject(apis);
            //第一次网络请求（加载商家列表）
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "链接超时请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(final String result) {
                if(Ac_destroyedUtils.Destroyed(Choose_publish_GD.this)){
                    return ;
                }

                // pageCount comes from the previous reply. A page past it only rebuilds the
                // adapter over the current list, shows that there is no more and stops.
                if(page>1){//如果当前页面超出总页的话不执行网络请求
                    if(page>pageCount){
                        homePublicadapter = new Home_publicadapter(list,getApplication(),Choose_publish_GD.this,true);
                        mListView.setAdapter(homePublicadapter);
                        homePublicadapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "没有了！", Toast.LENGTH_SHORT).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if(dialog!=null&&dialog.isValidContext()&&dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } else if(dialog!=null&&dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return ;
                    }
                }


                //解析列表头信息，无商家时显示空视图
                JSONObject jsonob_head = null;
                try {
                  // The head is parsed before judgment. A totalCount of 0 hides the list and shows
                  // the empty view, but processing continues.
                  JSONObject  jsonob1 = new JSONObject(result);
                    if(msumi == 3||msumi==5){
                        jsonob_head = jsonob1.getJSONObject("SellerListByDistance");
                    }else {
                        jsonob_head = jsonob1.getJSONObject("SellerListByRange");
                    }

                    if(Integer.valueOf(jsonob_head.getString("totalCount"))==0){
                        mListView.setVisibility(View.GONE);
                        _nonactivatedview.setVisibility(View.VISIBLE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                            if(dialog!=null&&dialog.isValidContext()&&dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        } else if(dialog!=null&&dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The judgment key is SellerListByRange only when msumi is 0, and
                // SellerListByDistance otherwise.
                if (judgment.judgment(result,msumi==0?"SellerListByRange":"SellerListByDistance")) {
                    //每次进入网络请求先把数据删空一次
                    if(ishead&&list!=null){
                        // ishead is true for the first load and for sort clicks, which replace the
                        // list; scroll loads append to it.
                        list.clear();
                    }
                    try {
//                            获取商家相关信息
                            pageCount =Integer.valueOf(jsonob_head.getString("pageCount"));
                            // pageCount is refreshed here so the next scroll load can compare
                            // against it.
                            JSONArray jArray = jsonob_head.getJSONArray("LIST");

                            //循环遍历拼接列表项
                            for (int k = 0; k < jArray.length(); k++) {
                                JSONObject jobj = (JSONObject) jArray.get(k);
                                JSONObject file = jobj.getJSONObject("Seller");

                                //循环一次加一
                                ++loadedCount;

                                // loadedCount counts every array entry, including any skipped
                                // below. It later decides which tail rows receive the follow-up
                                // requests.
                                if(serviceId==6){

                                    // Service 6 rows take their address from the app's city and
                                    // district plus the seller score, and get no discount or
                                    // statistics requests later.
                                    list.add(new Home_PublicBean(file.getInt("seller_id"), file.getString("name"),
                                            YtuApplictaion.codingCity+YtuApplictaion.District,
                                            file.getString("image"),
                                            -1,
                                            jobj.getInt("sellerScore"),
                                            6,
                                            -1,
                                            "grade",
                                            file.getString("phone"),
                                            file.getString("map_lng"),
                                            file.getString("map_lat"),
                                            0,
                                            "0",false));
                                }else if(serviceId==10){
                                    // Service 10 shows base_price_gh, with 0.00 shown as 0. An
                                    // empty phone falls back to the username field, as in the rows
                                    // below.
                                    list.add(new Home_PublicBean(file.getInt("seller_id"), file.getString("name"),
                                            file.getString("address"),
                                            file.getString("image"),
                                            jobj.getInt("sellerDistance"), jobj.getInt("sellerScore"), 0,
                                            0,
                                            "0",
                                            file.getString(file.getString("phone").equals("")?"username":"phone"),
                                            file.getString("map_lng"),
                                            file.getString("map_lat"),
                                            0,
                                            file.getString("base_price_gh").equals("0.00")?"0":file.getString("base_price_gh"),false));
                                }else {
                                    // Other services read grade, except service 2, which reads
                                    // base_price_xc instead.
                                    if(search_list.size()==0){
                                        list.add(new Home_PublicBean(file.getInt("seller_id"), file.getString("name"),
                                                file.getString("address"),
                                                file.getString("image"),
                                                jobj.getInt("sellerDistance"), jobj.getInt("sellerScore"), 0,
                                                0,
                                                serviceId==2?"0":file.getString("grade"),
                                                file.getString(file.getString("phone").equals("")?"username":"phone"),
                                                file.getString("map_lng"),
                                                file.getString("map_lat"),
                                                0,
                                                serviceId==2?file.getString("base_price_xc"):"0",false));
                                    }else {
                                        // Adds the seller only when no search_list entry has its
                                        // id, so a seller already placed by the search is skipped.
                                        if(!inSearchList(file.getInt("seller_id"))){
                                                list.add(new Home_PublicBean(file.getInt("seller_id"), file.getString("name"),
                                                        file.getString("address"),
                                                        file.getString("image"),
                                                        jobj.getInt("sellerDistance"), jobj.getInt("sellerScore"), 0,
                                                        0,
                                                        serviceId==2?"0":file.getString("grade"),
                                                        file.getString(file.getString("phone").equals("")?"username":"phone"),
                                                        file.getString("map_lng"),
                                                        file.getString("map_lat"),
                                                        0,
                                                        serviceId==2?file.getString("base_price_xc"):"0",false));
                                        }
                                    }
                                }

                            }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

//                        为本次加载的每个商家请求折扣和统计信息
                    for(int ii=0;ii<loadedCount;ii++) {

                        //服务6不请求附加信息，直接显示列表
                        if(serviceId==6){


                            // Service 6 finishes on the first pass: the dialog closes, page 1
                            // installs the adapter and advances pageIndex, and the return ends
                            // both the loop and this callback.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                if(dialog!=null&&dialog.isValidContext()&&dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else if(dialog!=null&&dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            if(pageIndex==1){
                                pageIndex++;
                                homePublicadapter = new Home_publicadapter(list,getApplication(),Choose_publish_GD.this,true);
                                mListView.setAdapter(homePublicadapter);
                            }


                            homePublicadapter.notifyDataSetChanged();
                            System.gc();
                            return;
                        }

                        // With up to eight rows, index ii is the row itself.
                        if (list.size() <= 8) {
                            apis = "{'SellerDiscountInfo':{'seller_id':'"+list.get(ii).getSeller_id()+"'},'SellerStatisInfo':{'seller_id':'"+list.get(ii).getSeller_id()+"' }}";
                        }else {
                            // An ii past the list end resets the counter and stops issuing
                            // requests.
                            if (ii >= list.size()) {
                                loadedCount = 0;
                                return;
                            }
                            // When the row count is a multiple of eight and this page is within
                            // pageCount, the last eight rows are the new ones. With 16 rows, ii 0
                            // to 7 reads positions 8 to 15.
                            if (pageCount >= page && list.size() % 8 == 0) {
                                if (list.size() + ii - 8 < list.size()) {
                                    apis = "{'SellerDiscountInfo':{'seller_id':'"+list.get(list.size() + ii - 8).getSeller_id()+"'},'SellerStatisInfo':{'seller_id':'"+list.get(list.size() + ii - 8).getSeller_id()+"' }}";
                                }
                            } else {
                                // Otherwise the tail is the loadedCount sellers of this page: with
                                // 13 sellers and 5 loaded, mark is 5 and ii 0 to 4 reads positions 8 to 12.
                                int mark = loadedCount;
                                if (list.size() + ii - mark < list.size()) {
                                    apis = "{'SellerDiscountInfo':{'seller_id':'"+list.get(list.size() + ii - mark).getSeller_id()+"'},'SellerStatisInfo':{'seller_id':'"+list.get(list.size() + ii - mark).getSeller_id()+"' }}";
                                }
                            }
                        }
                        try {
                            data = new JSONObject(apis);
//第二次网络请求（加载商家折扣和统计信息）
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // These copies are taken now because loadedCount is reset before later
                        // callbacks run and ii moves on with the loop.
                        final int finalIkk = loadedCount;
                        final int finalI = ii;
                        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                            @Override
                            public void requestFailure(Request request, IOException e) {
                                //结束加载动画
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    // A failed follow-up only closes the dialog, leaving that row
                                    // without discount or statistics.
                                    if(dialog!=null&&dialog.isValidContext()&&dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } else if(dialog!=null&&dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }


                            @Override
                            public void requestSuccess(String goodsdetailedResult) {
                                if(Ac_destroyedUtils.Destroyed(Choose_publish_GD.this)){
                                    return ;
                                }
                                JSONObject discount_json = null,jsonob1;
                                JSONArray jArrayr;

                                try {
                                    jsonob1 = new JSONObject(goodsdetailedResult);
                                    //区分出谁没有折扣标签
                                  discount_json = jsonob1.optJSONObject("SellerDiscountInfo");
                                        // optJSONObject gives null when no discount block came
                                        // back, so only sellers that have one can be tagged.
                                        if(discount_json!=null){
                                            jArrayr = discount_json.getJSONArray("services");

                                            //如果服务不为空进行下步循环
                                            if(jArrayr.length()!=0){
                                                // The rate applies only if the seller's services
                                                // array contains the chosen service id and the date
                                                // comparison does not return 1.
                                                for(int j = 0; j< jArrayr.length(); j++){
//                                                    商家服务与用户选择服务相同
                                                    if (serviceId == (Integer) jArrayr.get(j)){
                                                        //判断日期是否过期
                                                        if ((DataUtils.Datecomparative(discount_json.getString("end_date")) != 1)){
                                                            //为对应列表项设置折扣
                                                            if (list.size() <= 8) {
                                                                // The rate is truncated to an int and stored through
                                                                // setServices_id, so a rate of 8.5 stores 8. The row
                                                                // is found with the same tail mapping used to build
                                                                // the request.
                                                                list.get(finalI).setServices_id((int)discount_json.getDouble("rate"));
                                                            } else if (list.size() % 8 == 0) {
                                                                if (finalI + list.size() - 8 < list.size()) {
                                                                    list.get(finalI + list.size() - 8).setServices_id((int)discount_json.getDouble("rate"));
                                                                }
                                                            } else {
                                                                int mark = finalIkk;
                                                                if (finalI + list.size() - mark < list.size()) {
                                                                    list.get(finalI + list.size() - mark).setServices_id((int)discount_json.getDouble("rate"));
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
//                                已售数减去退单数
                                jsonob1 = jsonob1.optJSONObject("SellerStatisInfo");
                                // jsonob1 is reused for the statistics block, which sets the row's
                                // people count.
                                if(jsonob1!=null&&list!=null){
                                    if (list.size() <= 8) {
                                        // sold_count 12 with back_count 2 shows 10. Above 8
                                        // sellers the row is found as for the discount above.
                                        list.get(finalI).setPeople(jsonob1.getInt("sold_count")-jsonob1.getInt("back_count"));
                                    } else if (list.size() % 8 == 0) {
                                        if (finalI + list.size() - 8 < list.size()) {
                                            list.get(finalI + list.size() - 8).setPeople(jsonob1.getInt("sold_count")-jsonob1.getInt("back_count"));
                                        }
                                    } else {
                                        int mark = finalIkk;
                                        if (finalI + list.size() - mark < list.size()) {
                                            list.get(finalI + list.size() - mark).setPeople(jsonob1.getInt("sold_count")-jsonob1.getInt("back_count"));
                                        }
                                    }
                                }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }




                                // Runs in the callback whose index is the last of the batch. It is
                                // chosen by index, not by how many callbacks have finished, and it
                                // clears loadedCount for the next page.
                                if (finalI>= finalIkk-1) {
                                    loadedCount = 0;
                                    //服务2时逐个加载商家报价
                                    if(serviceId==2){
                                        // Budget requests go out one at a time: the thread waits
                                        // for ikk, which each addPics callback advances, before
                                        // asking for the next seller.
                                        size_ALL=finalIkk;
                                        ikk=0;
                                            Thread thread=new Thread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // mark remembers the last ikk served. With size_ALL
                                                    // 3, the first pass calls addPics(0); ikk 1 triggers
                                                    // addPics(1), ikk 2 triggers addPics(2), and ikk 3
                                                    // ends the loop.
                                                    int mark=0;
                                                    //第一次启动
                                                    boolean mainrun=true;
                                                    while (ikk<size_ALL){
                                                        try{
                                                            // Polls every 3 ms instead of blocking on the
                                                            // callbacks.
                                                            Thread.sleep(3);
                                                        }catch (InterruptedException e){
                                                            e.printStackTrace();
                                                        }
                                                        if(mark!=ikk){

                                                            if(ikk<=size_ALL-1){
                                                                mark=ikk;
                                                                //上一个请求完成后请求下一个
                                                                addPics(ikk);
                                                            }else {
                                                                //计数越界时结束循环
                                                                ikk=9999;
                                                            }

                                                        }
                                                        //第一次启动时请求第一个
                                                        if(mainrun){
                                                            addPics(ikk);
                                                            mainrun=false;
                                                        }
                                                    }

                                                    // Reached after the last budget callback, or after
                                                    // onPause sets ikk to 99999. Message -3 refreshes
                                                    // the list on the main looper.
                                                    if(ikk>=size_ALL-1){
                                                        //发送一个消息，让他自己处理刷新列表
                                                        handler.sendEmptyMessage(-3);

                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                                            if(dialog!=null&&dialog.isValidContext()&&dialog.isShowing()) {
                                                                dialog.dismiss();
                                                            }
                                                        } else if(dialog!=null&&dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }


                                                    }

                                                }
                                            });
                                            if (thread != null) {
                                                thread.start();
                                            }
                                        } else {


                                        // Other services finish here: the dialog closes, the first
                                        // page installs the adapter and advances pageIndex, and
                                        // then the counter is reset and the list refreshed.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                            if(dialog!=null&&dialog.isValidContext()&&dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        } else if(dialog!=null&&dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        if (pageIndex == 1) {
                                            pageIndex++;
                                            homePublicadapter = new Home_publicadapter(list,getApplication(),Choose_publish_GD.this,true);
                                            mListView.setAdapter(homePublicadapter);
                                        }
                                            //通知发送
                                            loadedCount = 0;
                                        handler.sendEmptyMessage(-4);
                                            homePublicadapter.notifyDataSetChanged();
                                            System.gc();




                                    }
                                }

                            }
                        });

                    }
                }else {
                   // A reply that fails judgment only closes the dialog.
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                       if(dialog!=null&&dialog.isValidContext()&&dialog.isShowing()) {
                           dialog.dismiss();
                       }
                   } else if(dialog!=null&&dialog.isShowing()) {
                       dialog.dismiss();
                   }

                }
            }
        });
    }

    /**
     * Linear scan of search_list by seller id; it returns false when the list is empty.
     */
    private boolean inSearchList(int sellerId){
        for (Home_PublicBean bean : search_list) {
            if(bean.getSeller_id()==sellerId){
                return true;
            }
        }
        return false;
    }

//    添加商家报价
    private void addPics(final int position){


        // 99999 is the value onPause writes into ikk, so a position carrying it is ignored.
        if(position==99999){
            return;
        }



        JSONObject ob = null;

        try {
            // Uses the same tail mapping as the list callbacks: with 16 rows and size_ALL 8,
            // position 0 reads row 8.
            if(list.size()<=8){
                ob = new JSONObject("{'SellerBudgetInfo':{'seller_id':'"+list.get(position).getSeller_id()+"'}}");
            }else {
                ob = new JSONObject("{'SellerBudgetInfo':{'seller_id':'"+list.get(list.size() + position - size_ALL).getSeller_id()+"'}}");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(ob, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failure still advances ikk, so the thread moves on to the next seller.
                ikk=ikk+1;//本次请求完成

            }

            @Override
            public void requestSuccess( String result) {
                if(Ac_destroyedUtils.Destroyed(Choose_publish_GD.this)){
                    return ;
                }
                    //本次请求完成
                    ikk=ikk+1;
                // A valid SellerBudgetInfo reply sets the row's enterprise field to 5 at the same
                // mapped position.
                if(judgment.judgment(result,"SellerBudgetInfo")){
                    if (list.size() <= 8) {
                        list.get(position).setEnterprise("5");
                    } else  {
                        list.get(position + list.size() - size_ALL).setEnterprise("5");
                    }
                }
            }
        });

    }


    /**
     * Bridges the background budget thread and the final list callbacks back to the main looper.
     */
    private class MyHandler extends Handler {
        WeakReference<Choose_publish_GD> mactivity ;

        private MyHandler(Choose_publish_GD activity) {
            mactivity =new WeakReference<Choose_publish_GD>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message -3 comes from the budget thread after a service 2 load, and -4 from the
            // other services' last callback. Both clear loadedCount.
            switch (msg.what) {
                case -3:
                    mactivity.get().loadedCount = 0;
                    mactivity.get().loadedCount = 0;
                    // The first page installs the adapter and advances pageIndex to 2; later pages
                    // only notify.
                    if(mactivity.get().pageIndex==1){
                        mactivity.get(). pageIndex++;
                        mactivity.get().  homePublicadapter = new Home_publicadapter(mactivity.get().list,getApplication(),Choose_publish_GD.this,true);
                        mactivity.get().  mListView.setAdapter(mactivity.get(). homePublicadapter);
                    }

                    mactivity.get().   homePublicadapter.notifyDataSetChanged();
                    System.gc();
                    break;
                case -4:
                    mactivity.get().loadedCount = 0;
                    break;
                default:
                    break;

            }
        }
    }

    //  设置排序图标与文字状态
    private void Rese_or_change(int id){
        // -1 greys all three headers, while 1, 2 and 3 highlight only the score, grade or price,
        // and discount headers. Callers therefore reset with -1 first.
        switch (id){
            case -1:
                _scoretxt.setTextColor(Color.parseColor("#666666"));
                _scoreimg.setBackgroundResource(R.mipmap.xiao_gran_arrow);
                _scaletxt.setTextColor(Color.parseColor("#666666"));
                _scaleimg.setBackgroundResource(R.mipmap.xiao_gran_arrow);
                _Offertxt.setTextColor(Color.parseColor("#666666"));
                _Offerimg.setBackgroundResource(R.mipmap.xiao_gran_arrow);
                break;
            case 1:
                _scoretxt.setTextColor(Color.parseColor("#fb8819"));
                _scoreimg.setBackgroundResource(R.mipmap.xiao_yellow_arrow);
                break;
            case 2:
                _scaletxt.setTextColor(Color.parseColor("#fb8819"));
                _scaleimg.setBackgroundResource(R.mipmap.xiao_yellow_arrow);
                break;
            case 3:
                _Offertxt.setTextColor(Color.parseColor("#fb8819"));
                _Offerimg.setBackgroundResource(R.mipmap.xiao_yellow_arrow);
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting ikk above any size_ALL ends the budget thread's loop, and addPics ignores this
        // value.
        ikk=99999;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(dialog!=null&&dialog.isValidContext()&&dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if(dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        YtuApplictaion.removeActivity(this);
    }
}
