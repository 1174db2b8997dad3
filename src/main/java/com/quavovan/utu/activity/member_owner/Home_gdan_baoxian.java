/*
 * Builds a car-insurance quote request: the user picks sellers from a grid loaded from the server,
 * toggles twelve coverage tiles (three of them through an amount picker), picks a deadline, and
 * uploads either one used-car photo or, for a new car, two photos. Each image goes from
 * takeSuccess through showImage, Luban compression and isUploadImage, which stores the returned
 * URL in the slot named by camera_select. Publishing runs the click checks, then isPost creates an
 * order with OrderCreate, and only after its order_id comes back does isBxmpost send coverage
 * flags, quotas and photo URLs with OrderBxCreate. Coverage state is kept twice: as codes in
 * Insuranceselect for the checks, and as JSON fragment strings for the request body.
 */
package com.quavovan.utu.activity.member_owner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.ImageShower;
import com.quavovan.utu.activity.OnlineSuggest_Activity;
import com.quavovan.utu.activity.RegisterActivity;
import com.quavovan.utu.adapter.Home_gdan_baoxian_gridviewadapter;
import com.quavovan.utu.bean.ErrorRoot;
import com.quavovan.utu.bean.InsurList;
import com.quavovan.utu.bean.InsurListRoot;
import com.quavovan.utu.bean.Pickers;
import com.quavovan.utu.bean.UrlRoot;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.AnotherActivity;
import com.quavovan.utu.util.BitmapUtils;
import com.quavovan.utu.util.ButtonUtils;
import com.quavovan.utu.util.GDTime_return;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;
import com.quavovan.utu.view.MyGridView;
import com.quavovan.utu.view.PickerScrollView;
import com.google.gson.Gson;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Extends AnotherActivity and overrides its takeSuccess callback to receive the picked or captured
 * image; the activity registers itself with YtuApplictaion in onCreate and unregisters in
 * onDestroy.
 */
public class Home_gdan_baoxian extends AnotherActivity {

    private ImageView _return;
    private Button gdan;
    /**
     * Background saved just before a publish greys out the button; enablePublish restores it, and
     * it stays null until the first publish attempt.
     */
    private Drawable gdanBackground;
    private CustomDialog custodialog;
    private ImageView camera2,btnszximg,btncsximg,btndqximg,
            btnbjmpimg,btncshhximg,btnsjzwximg,btnckzwximg,btnblpsximg,btnzrximg,
            btnssximg,btnjqximg,btnccximg;
    private Button camera1,_camera3,_camera4;
    private ImageView _camera3_img,_camera4_img;
    private RelativeLayout _encodingview,hour6,hour3,hour24;
    private TextView encoding,hour6txt,hour3txt,hour24txt;
    private ImageView hour6img,hour3img,hour24img;
    private RelativeLayout btnssx,btnzrx,btnblpsx,
            btnsjzwx,btncshhx,btnbjmp,btnckzwx;
    private TextView time,_Process;
    /**
     * is_newapi and the other strings that start with a comma are JSON fragments spliced as-is
     * into the OrderBxCreate body. is_newapi starts as a bare 0, and the new-car checkbox later
     * swaps in the quoted '1' or '0'. camera_license, camera3_license and camera4_license hold
     * server URLs for upload slots 1, 2 and 3, where null means no upload has succeeded, and the
     * publish checks test for that. camera4_licenses is the slot-3 URL with a leading comma so it
     * can be appended after the slot-2 URL.
     */
    private String end_time=null,is_newapi=",'is_new':0",
            camera_license=null,camera3_license=null,camera4_license=null,
            camera4_licenses=null;
    /**
     * Upload slot the next image belongs to: 1 is the used-car photo shown in camera2, 2 and 3 are
     * the new-car photos. showImage and the upload reply both read it, so it must be set before an
     * image result is handled.
     */
    private int camera_select=0;
    private boolean isClickCamera;
    private CheckBox _deadline,_newcar;
    private LinearLayout _rangeview;
    private TextView _view1txt,btnckzwxtxt,btnckzwxtxt2,_btnckzwxtxt3,
            btnsjzwxtxt,btnsjzwxtxt2,_btnsjzwxtxt3,_btnszxtxt3,
            btnszxtxt2,btncshhxtxt,btnbjmptxt,btncsxtxt,
            btnszxtxt,btnccxtxt,btnjqxtxt,
            btnssxtxt,btnzrxtxt,btnblpsxtxt,btndqxtxt;
    private ToggleButton _toogleqita;
    private EditText _edtqita;
    /**
     * pickerselect holds the number under the amount picker, seeded by isshow and updated by
     * pickerListener; pickerselecttxt is the value copied out when the picker is confirmed.
     */
    private String pickerselecttxt=null,pickerselect=null;
    private RelativeLayout btnjqx,btnccx,btnszx,btncsx,btndqx;
    /**
     * Grid beans, one per seller in mInsurList.getLIST() and in the same order, so a single grid
     * position indexes both lists.
     */
    private ArrayList<Weixiubaoyang_GridViewbean> mList=new ArrayList<>();
    private MyGridView gridView;
    private Home_gdan_baoxian_gridviewadapter gdadapter;
    private InsurList mInsurList=null;
    /**
     * Seller ids picked in the grid. They are joined into the sellers array of OrderCreate, and
     * the used-car publish path refuses to continue while this list is empty.
     */
    public ArrayList<Integer> insur_id=new ArrayList<>();
    /**
     * Per-coverage fragments, each ending in 0 until its tile is selected and 1 after;
     * ButtonBackground writes the 0 form back on deselect. These strings, not Insuranceselect, are
     * what reach the server.
     */
    private String jqxapi=",'is_force':0",ccxapi=",'is_tax':0",szxapi=",'is_third':0",
            csxapi=",'is_damage':0",dqxapi=",'is_steal':0",bjmpapi=",'is_dispute':0",
            cshhxapi=",'is_scratch':0",sjzwxapi=",'is_driver':0",ckzwxapi=",'is_passenger':0",
            blpsxapi=",'is_glass':0",zrxapi=",'is_ignite':0",ssxapi=",'is_paddle':0";
    /**
     * Codes of the selected coverage tiles, 1 to 12 in the order ButtonBackground uses. Publishing
     * only checks that it is non-empty, and a tile adds its code only after a scan finds it
     * absent.
     */
    private ArrayList<Integer> Insuranceselect=new ArrayList<>();
    /**
     * apis holds the request text that is parsed into data before each request; every request
     * builder overwrites both fields with its own body.
     */
    private String range=null,apis=null;
    private JSONObject data=null;
    /**
     * Location copied from YtuApplictaion in onCreate and replaced by the address reply in
     * onActivityResult; updataddress, latitude and longitude are the ones written into
     * OrderCreate.
     */
    private String locatcity=null,updataddress=null,latitude=null,longitude=null;
    /**
     * Option labels and ids for the amount picker, refilled by initData each time a dialog opens;
     * list holds the Pickers built from them.
     */
    private String[] name,id;
    private List<Pickers> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_gdan_baoxian);
        YtuApplictaion.addActivity(Home_gdan_baoxian.this);
        // Views have to be bound before the lines below set text on them and attach the new-car
        // listener.
        inint();
        // The starting location comes from application-wide fields; onActivityResult may replace
        // it later with the picker's result.
        locatcity=YtuApplictaion.codingCity;
        updataddress=YtuApplictaion.codingaddress;
        latitude=YtuApplictaion.mylatitude;
        longitude=YtuApplictaion.mylongitude;
        custodialog=new CustomDialog(this);
        //获得保险分类
        isInsurListPost();
        // time_hour(0) fills the current-time label; the default deadline below uses 24, the same
        // argument the tile labelled 24小时 passes.
        time.setText(GDTime_return.time_hour(0));

        // A default deadline means the end_time check in the publish handler passes even if no
        // hour tile is ever tapped.
        end_time= GDTime_return.time_hour(24);
        // Switching between new and used car swaps which upload slots are visible and which is_new
        // fragment is sent. The URL fields are not cleared on a switch, so a slot that already has
        // an upload comes back as a thumbnail rather than its add button.
        _newcar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if ( b ){
                    // New-car mode hides slot 1 entirely and shows slots 2 and 3, each as a
                    // thumbnail when its URL is set and as the add button otherwise.
                    is_newapi=",'is_new':'1'";
                    _view1txt.setText("上传合格证照片+购车发票照片");
                    camera1.setVisibility(View.GONE);
                    camera2.setVisibility(View.GONE);
                    if (camera3_license!=null){
                        _camera3.setVisibility(View.GONE);
                        _camera3_img.setVisibility(View.VISIBLE);
                    }else {
                        _camera3.setVisibility(View.VISIBLE);
                        _camera3_img.setVisibility(View.GONE);
                    }
                    if (camera4_license!=null){
                        _camera4.setVisibility(View.GONE);
                        _camera4_img.setVisibility(View.VISIBLE);
                    }else {
                        _camera4.setVisibility(View.VISIBLE);
                        _camera4_img.setVisibility(View.GONE);
                    }
                }else {
                    // Used-car mode hides both new-car slots and shows slot 1 as a thumbnail or
                    // add button depending on camera_license.
                    is_newapi=",'is_new':'0'";
                    _view1txt.setText("上传行驶证照片");
                    if (camera_license!=null){
                        camera1.setVisibility(View.GONE);
                        camera2.setVisibility(View.VISIBLE);
                    }else {
                        camera1.setVisibility(View.VISIBLE);
                        camera2.setVisibility(View.GONE);
                    }
                    _camera3.setVisibility(View.GONE);
                    _camera3_img.setVisibility(View.GONE);
                    _camera4.setVisibility(View.GONE);
                    _camera4_img.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Binds every view and attaches listeners. Each clickable view gets its own setOnClickListener
     * instance, but all of them route through one switch on view id and share this activity's
     * fields.
     */
    private void inint(){
        //绑定控件
        _return=(ImageView)findViewById(R.id.home_gdan_baoxian_return);
        gdan=(Button)findViewById(R.id.home_gdan_baoxian_gdan);
        camera2=(ImageView)findViewById(R.id.gdan_baoxian_camera2);
        camera1=(Button) findViewById(R.id.gdan_baoxian_camera1);
        time=(TextView)findViewById(R.id.home_gdan_baoxian_time);
        _deadline=(CheckBox) findViewById(R.id.home_gdan_baoxian_deadline);
        _rangeview=(LinearLayout) findViewById(R.id.home_gdan_baoxian_rangeview);
        hour6img=(ImageView)findViewById(R.id.home_gdan_baoxian_6hourimg);
        hour6txt=(TextView)findViewById(R.id.home_gdan_baoxian_6hourtxt);
        hour6=(RelativeLayout)findViewById(R.id.home_gdan_baoxian_6hour);
        hour3img=(ImageView)findViewById(R.id.home_gdan_baoxian_3hourimg);
        hour3txt=(TextView)findViewById(R.id.home_gdan_baoxian_3hourtxt);
        hour3=(RelativeLayout)findViewById(R.id.home_gdan_baoxian_3hour);
        hour24img=(ImageView)findViewById(R.id.home_gdan_baoxian_24hourimg);
        hour24txt=(TextView)findViewById(R.id.home_gdan_baoxian_24hourtxt);
        hour24=(RelativeLayout)findViewById(R.id.home_gdan_baoxian_24hour);
        _Process=(TextView)findViewById(R.id.home_gdan_baoxian_Process);
        _encodingview=(RelativeLayout)findViewById(R.id.home_gdan_baoxian_encodingview);
        encoding=(TextView)findViewById(R.id.home_gdan_baoxian_encoding);
        btnssx=(RelativeLayout)findViewById(R.id.gdan_baoxian_btnssx);
        btnssximg=(ImageView)findViewById(R.id.gdan_baoxian_btnssximg);
        btnssxtxt=(TextView)findViewById(R.id.gdan_baoxian_btnssxtxt);
        btnzrx=(RelativeLayout)findViewById(R.id.gdan_baoxian_btnzrx);
        btnzrximg=(ImageView)findViewById(R.id.gdan_baoxian_btnzrximg);
        btnzrxtxt=(TextView)findViewById(R.id.gdan_baoxian_btnzrxtxt);
        btnblpsx=(RelativeLayout)findViewById(R.id.gdan_baoxian_btnblpsx);
        btnblpsximg=(ImageView)findViewById(R.id.gdan_baoxian_btnblpsximg);
        btnblpsxtxt=(TextView)findViewById(R.id.gdan_baoxian_btnblpsxtxt);
        btnckzwx=(RelativeLayout)findViewById(R.id.gdan_baoxian_btnckzwx);
        btnckzwximg=(ImageView) findViewById(R.id.gdan_baoxian_btnckzwximg);
        btnckzwxtxt=(TextView)findViewById(R.id.gdan_baoxian_btnckzwxtxt);
        btnckzwxtxt2=(TextView)findViewById(R.id.gdan_baoxian_btnckzwxtxt2);
        _btnckzwxtxt3=(TextView) findViewById(R.id.gdan_baoxian_btnckzwxtxt3);
        btnsjzwx=(RelativeLayout)findViewById(R.id.gdan_baoxian_btnsjzwx);
        btnsjzwximg=(ImageView) findViewById(R.id.gdan_baoxian_btnsjzwximg);
        btnsjzwxtxt=(TextView) findViewById(R.id.gdan_baoxian_btnsjzwxtxt);
        btnsjzwxtxt2=(TextView) findViewById(R.id.gdan_baoxian_btnsjzwxtxt2);
        _btnsjzwxtxt3=(TextView) findViewById(R.id.gdan_baoxian_btnsjzwxtxt3);
        btncshhx=(RelativeLayout)findViewById(R.id.gdan_baoxian_btncshhx);
        btncshhximg=(ImageView)findViewById(R.id.gdan_baoxian_btncshhximg);
        btncshhxtxt=(TextView)findViewById(R.id.gdan_baoxian_btncshhxtxt);
        btnbjmp=(RelativeLayout)findViewById(R.id.gdan_baoxian_btnbjmp);
        btnbjmpimg=(ImageView)findViewById(R.id.gdan_baoxian_btnbjmpimg);
        btnbjmptxt=(TextView)findViewById(R.id.gdan_baoxian_btnbjmptxt);
        btndqx=(RelativeLayout)findViewById(R.id.gdan_baoxian_btndqx);
        btndqximg=(ImageView)findViewById(R.id.gdan_baoxian_btndqximg);
        btndqxtxt=(TextView)findViewById(R.id.gdan_baoxian_btndqxtxt);
        btncsx=(RelativeLayout)findViewById(R.id.gdan_baoxian_btncsx);
        btncsximg=(ImageView)findViewById(R.id.gdan_baoxian_btncsximg);
        btncsxtxt=(TextView)findViewById(R.id.gdan_baoxian_btncsxtxt);
        btnszx=(RelativeLayout)findViewById(R.id.gdan_baoxian_btnszx);
        btnszximg=(ImageView) findViewById(R.id.gdan_baoxian_btnszximg);
        btnszxtxt=(TextView)findViewById(R.id.gdan_baoxian_btnszxtxt);
        btnszxtxt2=(TextView)findViewById(R.id.gdan_baoxian_btnszxtxt2);
        _btnszxtxt3=(TextView) findViewById(R.id.gdan_baoxian_btnszxtxt3);
        btnccx=(RelativeLayout)findViewById(R.id.gdan_baoxian_btnccx);
        btnccximg=(ImageView)findViewById(R.id.gdan_baoxian_btnccximg);
        btnccxtxt=(TextView)findViewById(R.id.gdan_baoxian_btnccxtxt);
        btnjqx=(RelativeLayout)findViewById(R.id.gdan_baoxian_btnjqx);
        btnjqximg=(ImageView)findViewById(R.id.gdan_baoxian_btnjqximg);
        btnjqxtxt=(TextView)findViewById(R.id.gdan_baoxian_btnjqxtxt);
        gridView=(MyGridView)findViewById(R.id.home_gdan_baoxian_gridview);
        _newcar=(CheckBox)findViewById(R.id.gdan_baoxian_newcar);
        _view1txt=(TextView)findViewById(R.id.gdan_baoxian_view1txt);
        _camera3=(Button)findViewById(R.id.gdan_baoxian_camera3);
        _camera3_img=(ImageView)findViewById(R.id.gdan_baoxian_camera3_img);
        _camera4=(Button)findViewById(R.id.gdan_baoxian_camera4);
        _camera4_img=(ImageView)findViewById(R.id.gdan_baoxian_camera4_img);
        _toogleqita=(ToggleButton)findViewById(R.id.gdan_baoxian_toogleqita);
        _edtqita=(EditText)findViewById(R.id.gdan_baoxian_edtqita);

        //给点击事件加监听
        _Process.setOnClickListener(new setOnClickListener());
        // The return arrow, address row, publish button, all twelve coverage tiles, the three hour
        // tiles and all six photo views go through the same handler.
        _return.setOnClickListener(new setOnClickListener());
        _encodingview.setOnClickListener(new setOnClickListener());
        gdan.setOnClickListener(new setOnClickListener());
        btnjqx.setOnClickListener(new setOnClickListener());
        btnccx.setOnClickListener(new setOnClickListener());
        btnszx.setOnClickListener(new setOnClickListener());
        btncsx.setOnClickListener(new setOnClickListener());
        btndqx.setOnClickListener(new setOnClickListener());
        btnbjmp.setOnClickListener(new setOnClickListener());
        btncshhx.setOnClickListener(new setOnClickListener());
        btnsjzwx.setOnClickListener(new setOnClickListener());
        btnckzwx.setOnClickListener(new setOnClickListener());
        btnblpsx.setOnClickListener(new setOnClickListener());
        btnzrx.setOnClickListener(new setOnClickListener());
        btnssx.setOnClickListener(new setOnClickListener());
        hour24.setOnClickListener(new setOnClickListener());
        hour3.setOnClickListener(new setOnClickListener());
        hour6.setOnClickListener(new setOnClickListener());
        camera1.setOnClickListener(new setOnClickListener());
        _camera3.setOnClickListener(new setOnClickListener());
        _camera4.setOnClickListener(new setOnClickListener());
        camera2.setOnClickListener(new setOnClickListener());
        _camera3_img.setOnClickListener(new setOnClickListener());
        _camera4_img.setOnClickListener(new setOnClickListener());
        //备注开关
        _toogleqita.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Hiding the remark box also clears it, so isBxmpost sends 无 for require once the
                // toggle is switched off.
                if ( b ){
                    _edtqita.setVisibility(View.VISIBLE);
                }else {
                    _edtqita.setText("");
                    _edtqita.setVisibility(View.GONE);
                }
            }
        });
        //报价公司选择按钮
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //获得控件状态
                boolean b=mList.get(i).getCheckbtn();
                // Every bean starts with its flag true (see isInsurListPost), so true means the
                // seller is not picked. Tapping a true item flips it to false and adds that
                // seller's id; tapping a false item flips it back and removes the matching ids.
                if ( b ){
                    mList.get(i).setCheckbtn(false);
                    insur_id.add(mInsurList.getLIST().get(i).getSeller_id());
                }else {
                    mList.get(i).setCheckbtn(true);
                    // insur_id.remove(j) takes an int here, so it removes by position rather than
                    // by value.
                    for (int j=0;j<insur_id.size();j++){
                        if (mInsurList.getLIST().get(i).getSeller_id()==insur_id.get(j)){
                            insur_id.remove(j);
                        }
                    }
                }
                // Redraws the grid so the adapter shows the flipped flag.
                gdadapter.notifyDataSetChanged();
            }
        });
        //期限按钮
        _deadline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking the deadline box only expands the hour tiles; end_time itself is
                // changed only by tapping a tile.
                if ( b ){
                    _rangeview.setVisibility(View.VISIBLE);
                }else {
                    _rangeview.setVisibility(View.GONE);
                }
            }
        });

    }

    //加载保险分类api
    public void isInsurListPost(){
        // The org.json parser accepts the single-quoted strings these hand-built bodies use, so
        // the text parses into a JSONObject.
        apis="{'InsurList':''}";
        try {
            data=new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //异步获取数据
        OkhttpUtils.postAsync(data,new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed seller load only shows a toast; the grid then has no items, and the
                // used-car path cannot pass its insur_id check.
                Toast.makeText(Home_gdan_baoxian.this,"连接失败请重新连接",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String json) {
                // Returns early when Ac_destroyedUtils.Destroyed is true for this activity, before
                // any list or view is touched.
                if (Ac_destroyedUtils.Destroyed(Home_gdan_baoxian.this)){return;}
                Gson gson=new Gson();
                InsurListRoot root=gson.fromJson(json, InsurListRoot.class);
                // A null parse leaves mInsurList null and no adapter set.
                if ( root==null ){return;}
                mInsurList=root.getInsurList();
                // One bean per seller in server order, with the gray icon, the name and a true
                // flag; the grid click handler depends on this order to map a position back to a
                // seller id.
                for (int j=0;j<mInsurList.getLIST().size();j++){
                    mList.add(new Weixiubaoyang_GridViewbean(mInsurList.getLIST().get(j).getIcon_android_gray_2x(),mInsurList.getLIST().get(j).getName(),true,0));
                }
                gdadapter=new Home_gdan_baoxian_gridviewadapter(mList,Home_gdan_baoxian.this,mInsurList,gridView);
                gridView.setAdapter(gdadapter);
                System.gc();
            }
        });
    }

    //三者,人员,司机险额度选择框
    public void isshow(int pickerNum){
        // Opens a bottom-anchored amount picker. pickerNum 1, 2 or 3 picks the list and title, and
        // confirming marks tile code 3, 8 or 9 respectively.
        final ViewHolder holder=new ViewHolder();
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View mview=getLayoutInflater().inflate(R.layout.picker_layout,null);
        builder.setView(mview);
        final AlertDialog mDialog=builder.create();
        holder.pickerscrlllview=(PickerScrollView)mview.findViewById(R.id.pickerscrlllview);
        holder.bt_yes2=(TextView)mview.findViewById(R.id.picker_yes2);
        holder.dismiss=(TextView)mview.findViewById(R.id.picker_dismiss);
        holder.title=(TextView)mview.findViewById(R.id.picker_title);
        holder.blank=mview.findViewById(R.id.picker_blank);
        // The spacer view inside the picker layout is shown only on API 23 and above.
        if (Build.VERSION.SDK_INT>=23){
            holder.blank.setVisibility(View.VISIBLE);
        }else {
            holder.blank.setVisibility(View.GONE);
        }

        // pickerselect is seeded with the first option's number to match setSelected(0) in
        // initData, so confirming without scrolling still has a value. List 1 starts at 100 万,
        // which gives 100; lists 2 and 3 start at 1 万/座, which gives 1.
        if ( pickerNum==1 ){
            initData(holder.pickerscrlllview,1);
            holder.title.setText("请选择三者险金额");
            pickerselect="100";
            holder.pickerscrlllview.setOnSelectListener(pickerListener);
        }else if (pickerNum==2){
            initData(holder.pickerscrlllview,2);
            holder.title.setText("请选择司机座位险");
            pickerselect="1";
            holder.pickerscrlllview.setOnSelectListener(pickerListener);
        }else if (pickerNum==3){
            initData(holder.pickerscrlllview,3);
            holder.title.setText("请选择乘客座位险");
            pickerselect="1";
            holder.pickerscrlllview.setOnSelectListener(pickerListener);
        }else{
            Toast.makeText(this,"请重新选择！",Toast.LENGTH_SHORT).show();
        }
        // Removes the decor padding and stretches the window to full width so the picker spans the
        // bottom of the screen.
        Window window=mDialog.getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.setView(mview);
        mDialog.show();
        window.setGravity(Gravity.BOTTOM);
        holder.bt_yes2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm copies the chosen number into the tile's amount text, records the tile
                // code and sets its fragment to 1; isBxmpost later reads that text as the quota.
                // For example, scrolling to 50 万 leaves pickerselect at 50, so btnszxtxt2 shows 50
                // and the body gets 'quota_third':'50'.
                if (pickerNum==1){
                    pickerselecttxt=pickerselect;
                    Insuranceselect.add(3);
                    btnszx.setBackgroundResource(R.drawable.boder01huang);
                    btnszximg.setVisibility(View.VISIBLE);
                    btnszxtxt.setTextColor(Color.parseColor("#fb8819"));
                    btnszxtxt2.setVisibility(View.VISIBLE);
                    _btnszxtxt3.setVisibility(View.VISIBLE);
                    btnszxtxt2.setText(pickerselecttxt);
                    // Cleared after use; the next isshow call seeds it again.
                    pickerselect=null;
                    mDialog.cancel();
                    szxapi=",'is_third':1";
                }else if (pickerNum==2){
                    pickerselecttxt=pickerselect;
                    Insuranceselect.add(8);
                    //btnsjzwx是控件
                    btnsjzwx.setBackgroundResource(R.drawable.boder01huang);
                    btnsjzwximg.setVisibility(View.VISIBLE);
                    btnsjzwxtxt.setTextColor(Color.parseColor("#fb8819"));
                    btnsjzwxtxt2.setVisibility(View.VISIBLE);
                    _btnsjzwxtxt3.setVisibility(View.VISIBLE);
                    btnsjzwxtxt2.setText(pickerselecttxt);
                    pickerselect=null;
                    mDialog.cancel();
                    sjzwxapi=",'is_driver':1";
                }else if (pickerNum==3){
                    pickerselecttxt=pickerselect;
                    Insuranceselect.add(9);
                    btnckzwx.setBackgroundResource(R.drawable.boder01huang);
                    btnckzwximg.setVisibility(View.VISIBLE);
                    btnckzwxtxt.setTextColor(Color.parseColor("#fb8819"));
                    btnckzwxtxt2.setVisibility(View.VISIBLE);
                    _btnckzwxtxt3.setVisibility(View.VISIBLE);
                    btnckzwxtxt2.setText(pickerselecttxt);
                    pickerselect=null;
                    mDialog.cancel();
                    ckzwxapi=",'is_passenger':1";
                }else {
                    mDialog.cancel();
                }
            }
        });
        // Cancelling adds no code, so the tile stays unselected and the next tap opens the picker
        // again.
        holder.dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
            }
        });
    }

    //开始发布二次报价单
    public void isPost(){
        // Checks the photo URLs for the current mode. The click handler already checks the two
        // new-car photos, so for a used car this is the only check on camera_license.
        if ( _newcar.isChecked() ) {
            if (camera3_license == null || camera4_license == null) {
                Toast.makeText(this, "请上传车辆合格证和购车发票！", Toast.LENGTH_SHORT).show();
                return;
            }
        }else if ( !_newcar.isChecked() ){
            if ( camera_license==null ){
                Toast.makeText(this,"请上传行驶证正副本！",Toast.LENGTH_SHORT).show();
                return;
            }
        }

        //拼接报价公司id数组
        String zhi="";

        // Joins insur_id into a JSON array literal. For example, ids 5, 9 and 12 build [5, then
        // [5,9, then [5,9,12], while a single id 7 gives [7].
        if (insur_id.size()==1){
            zhi="["+String.valueOf(insur_id.get(0))+"]";
        }else if (insur_id.size()>1){
            for ( int i=0;i<insur_id.size();i++ ){
                if (i==0){
                    zhi="["+String.valueOf(insur_id.get(0));
                }else if (i>=insur_id.size()-1){
                    zhi=zhi+","+String.valueOf(insur_id.get(i))+"]";
                }else{
                    zhi=zhi+","+String.valueOf(insur_id.get(i));
                }
            }
        }

        // Falls back to the application-wide city when none was returned; locatcity itself is not
        // written into the body below.
        locatcity=locatcity==null?YtuApplictaion.codingCity:locatcity;
        // OrderCreate body: service_id is fixed at 6 and range at 全国. JSONObject.quote escapes the
        // address, and String.valueOf turns a null address into the text null. Longitude, latitude
        // and end_time are spliced raw inside single quotes.
        apis="{'OrderCreate':{'service_id':'6','location':"
                +JSONObject.quote(String.valueOf(updataddress))+",'map_lng':'"+longitude+"','map_lat':'"+latitude+"','end_time':'"
                +end_time+"','range':'全国','sellers':"+zhi+"}}";
        try {
            data=new JSONObject(apis);
        }catch (JSONException e){e.printStackTrace();}
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Home_gdan_baoxian.this,"链接失败，请稍后再试！",Toast.LENGTH_SHORT).show();
                // Any connection failure re-enables the publish button so the user can try again.
                enablePublish();
            }

            @Override
            public void requestSuccess(String json) {
                if (Ac_destroyedUtils.Destroyed(Home_gdan_baoxian.this)){return;}
                Return_judgment judgment=new Return_judgment(getApplicationContext());
                // Moves on only when Return_judgment accepts the reply for OrderCreate. order_id
                // is read with opt and prefixed with an empty string, so a missing id becomes the
                // text null.
                if (judgment.judgment(json,"OrderCreate")){
                    try {
                        JSONObject jsonObject=new JSONObject(json).getJSONObject("OrderCreate");
                        String orderid=""+jsonObject.opt("order_id");
                        // The coverage request needs the new order id, so it is chained here
                        // rather than sent alongside.
                        isBxmpost(orderid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    enablePublish();
                }
            }
        });
    }
    //提交保险项目api
    private void isBxmpost(String orderid)throws JSONException{
        // Chooses the papers value from the photo URLs. For a new car it is slot 2 alone, slot 3
        // alone, or both joined by the comma that camera4_licenses carries, so p2 and ,p3 give
        // p2,p3. For a used car it is camera_license.
        String value=null;
        if ( _newcar.isChecked() ){
            if ( camera3_license==null && camera4_license!=null ){
                value=camera4_licenses;
            }else if ( camera3_license!=null && camera4_license==null ){
                value=camera3_license;
            }else if ( camera3_license!=null && camera4_license!=null ){
                value=camera3_license+camera4_licenses;
            }
        }else if ( !_newcar.isChecked() ){
            value=camera_license;
        }
        // Concatenates every coverage fragment, the three quota texts shown on the amount tiles,
        // and the remark. A deselected amount tile sends 0 as its quota because ButtonBackground
        // wrote 0 into its text. An empty remark becomes 无, and quote escapes whatever the user
        // typed.
        apis="{'OrderBxCreate':{'order_id':'"+orderid+"'"+is_newapi+",'papers':'"+value+"'"+jqxapi+""+ccxapi+""+szxapi+","
                + "'quota_third':'"+btnszxtxt2.getText()+"'"+sjzwxapi+",'quota_driver':'"+btnsjzwxtxt2.getText()+"'"+ckzwxapi+",'quota_passenger':'"+btnckzwxtxt2.getText()+"'"
                +csxapi+""+dqxapi+""+bjmpapi+""+cshhxapi+""+blpsxapi+""+zrxapi+""+ssxapi
                +",'require':"+JSONObject.quote(_edtqita.getText().toString().length()==0?"无":_edtqita.getText().toString())+"}}";
        // This parse is not caught here; a JSONException propagates to the catch around the
        // isBxmpost call in isPost.
        data=new JSONObject(apis);
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Home_gdan_baoxian.this,"链接失败，请稍后再试！",Toast.LENGTH_SHORT).show();
                enablePublish();
            }
            @Override
            public void requestSuccess(String json) {
                // On success the user is taken to the work-order list with "message" "new", and
                // this screen closes. Any other reply shows a toast and enables the button again.
                if (Ac_destroyedUtils.Destroyed(Home_gdan_baoxian.this)){return;}
                Return_judgment judgment=new Return_judgment(getApplicationContext());
                if ( judgment.judgment(json,"OrderBxCreate") ){
                    Intent intent=new Intent(getApplicationContext(),Member_workorderActivity.class);
                    intent.putExtra("message","new");
                    startActivity(intent);
                    finish();
                }else {
                    Toast.makeText(Home_gdan_baoxian.this,"发布工单失败，请稍后再试！",Toast.LENGTH_SHORT).show();
                    enablePublish();
                }
            }
        });

    }

    /**
     * Undoes the greying done in the publish click handler: re-enables the button and restores the
     * background saved just before publishing.
     */
    private void enablePublish() {
        gdan.setEnabled(true);
        if (gdanBackground != null) {
            gdan.setBackgroundDrawable(gdanBackground);
        }
    }

    //pickerview 初始化数据
    private void initData(PickerScrollView pickerscrlllview,int j) {
        // Builds a fresh Pickers list for table j and selects index 0. Each label is a number, a
        // space and a unit, which pickerListener splits on.
        list=new ArrayList<>();
        if ( j==1 ) {
            id = new String[]{"1", "2", "3", "4", "5","6", "7"};
            name = new String[]{"100 万", "50 万", "30 万", "20 万", "10 万","5 万", "3 万"};
        }else if ( j==2 ) {
            id = new String[]{"1", "2", "3", "4", "5"};
            name = new String[]{"1 万/座", "2 万/座", "5 万/座", "10 万/座", "20 万/座"};
        }else if ( j==3 ) {
            id = new String[]{"1", "2", "3", "4", "5"};
            name = new String[]{"1 万/座", "2 万/座", "5 万/座", "10 万/座", "20 万/座"};
        }else{
            Toast.makeText(this,"请重新选择！！",Toast.LENGTH_SHORT).show();
        }
        for (int i = 0; i < name.length; i++) {
            list.add(new Pickers(name[i], id[i]));
        }
        pickerscrlllview.setData(list);
        pickerscrlllview.setSelected(0);
    }

    //pickerview 监听器,选择器公用，取选中项的数值部分。
    PickerScrollView.onSelectListener pickerListener=new PickerScrollView.onSelectListener() {
        @Override
        public void onSelect(Pickers pickers) {
            // Keeps the text before the first space, so 20 万 gives 20 and 5 万/座 gives 5.
            String[] array = pickers.getShowConetnt().split(" ");
            pickerselect = array[0];
        }
    };

    //取消选择后按钮背景重置
    private void ButtonBackground(int j){
        // Resets one tile to the white, unselected look and its fragment to 0. Codes 3, 8 and 9
        // also set the amount text to 0 and hide it, and codes outside 1 to 12 do nothing.
        switch ( j ){
            case 1:
                btnjqx.setBackgroundResource(R.drawable.boder01bai);
                btnjqximg.setVisibility(View.GONE);
                btnjqxtxt.setTextColor(Color.parseColor("#666666"));
                jqxapi=",'is_force':0";
                break;
            case 2:
                btnccx.setBackgroundResource(R.drawable.boder01bai);
                btnccximg.setVisibility(View.GONE);
                btnccxtxt.setTextColor(Color.parseColor("#666666"));
                ccxapi=",'is_tax':0";
                break;
            case 3:
                btnszx.setBackgroundResource(R.drawable.boder01bai);
                btnszximg.setVisibility(View.GONE);
                btnszxtxt.setTextColor(Color.parseColor("#666666"));
                btnszxtxt2.setText("0");
                btnszxtxt2.setVisibility(View.GONE);
                _btnszxtxt3.setVisibility(View.GONE);
                szxapi=",'is_third':0";
                break;
            case 4:
                btncsx.setBackgroundResource(R.drawable.boder01bai);
                btncsximg.setVisibility(View.GONE);
                btncsxtxt.setTextColor(Color.parseColor("#666666"));
                csxapi=",'is_damage':0";
                break;
            case 5:
                btndqx.setBackgroundResource(R.drawable.boder01bai);
                btndqximg.setVisibility(View.GONE);
                btndqxtxt.setTextColor(Color.parseColor("#666666"));
                dqxapi=",'is_steal':0";
                break;
            case 6:
                btnbjmp.setBackgroundResource(R.drawable.boder01bai);
                btnbjmpimg.setVisibility(View.GONE);
                btnbjmptxt.setTextColor(Color.parseColor("#666666"));
                bjmpapi=",'is_dispute':0";
                break;
            case 7:
                btncshhx.setBackgroundResource(R.drawable.boder01bai);
                btncshhximg.setVisibility(View.GONE);
                btncshhxtxt.setTextColor(Color.parseColor("#666666"));
                cshhxapi=",'is_scratch':0";
                break;
            case 8:
                btnsjzwx.setBackgroundResource(R.drawable.boder01bai);
                btnsjzwximg.setVisibility(View.GONE);
                btnsjzwxtxt.setTextColor(Color.parseColor("#666666"));
                btnsjzwxtxt2.setText("0");
                btnsjzwxtxt2.setVisibility(View.GONE);
                _btnsjzwxtxt3.setVisibility(View.GONE);
                sjzwxapi=",'is_driver':0";
                break;
            case 9:
                btnckzwx.setBackgroundResource(R.drawable.boder01bai);
                btnckzwximg.setVisibility(View.GONE);
                btnckzwxtxt.setTextColor(Color.parseColor("#666666"));
                btnckzwxtxt2.setText("0");
                btnckzwxtxt2.setVisibility(View.GONE);
                _btnckzwxtxt3.setVisibility(View.GONE);
                ckzwxapi=",'is_passenger':0";
                break;
            case 10:
                btnblpsx.setBackgroundResource(R.drawable.boder01bai);
                btnblpsximg.setVisibility(View.GONE);
                btnblpsxtxt.setTextColor(Color.parseColor("#666666"));
                blpsxapi=",'is_glass':0";
                break;
            case 11:
                btnzrx.setBackgroundResource(R.drawable.boder01bai);
                btnzrximg.setVisibility(View.GONE);
                btnzrxtxt.setTextColor(Color.parseColor("#666666"));
                zrxapi=",'is_ignite':0";
                break;
            case 12:
                btnssx.setBackgroundResource(R.drawable.boder01bai);
                btnssximg.setVisibility(View.GONE);
                btnssxtxt.setTextColor(Color.parseColor("#666666"));
                ssxapi=",'is_paddle':0";
                break;
            default:
        }
    }
    //重置有次数时间选择(三,六,二十四小时,)颜色变化
    public void range(){
        // Greys all three hour tiles so that the tapped tile can then be highlighted on its own.
        hour24.setBackgroundResource(R.drawable.boder01bai);
        hour24txt.setTextColor(Color.parseColor("#9E9E9E"));
        hour24img.setVisibility(View.GONE);
        hour3.setBackgroundResource(R.drawable.boder01bai);
        hour3txt.setTextColor(Color.parseColor("#9E9E9E"));
        hour3img.setVisibility(View.GONE);
        hour6.setBackgroundResource(R.drawable.boder01bai);
        hour6txt.setTextColor(Color.parseColor("#9E9E9E"));
        hour6img.setVisibility(View.GONE);
    }
    //默认重写方法    从其他Activity获得回传值
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches only on resultCode 9 and ignores requestCode, so the address reply and the
        // image-delete reply are told apart by the extras they carry.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case 9:
                // An address reply replaces the address, coordinates and city. onResume runs after
                // this callback and shows the new address.
                if (data.getStringExtra("updataddress")!=null){
                    latitude=data.getStringExtra("latitude");
                    longitude=data.getStringExtra("longitude");
                    updataddress=data.getStringExtra("updataddress");
                    locatcity=data.getStringExtra("city");
                }
                // A delete value of 1, 2 or 3 clears the same slot number that the ForResult extra
                // named when the viewer was opened, and shows that slot's add button again.
                if (data.getIntExtra("delete",0)==1){
                    camera_license=null;
                    camera1.setVisibility(View.VISIBLE);
                    camera2.setVisibility(View.GONE);
                }else if (data.getIntExtra("delete",0)==2){
                    camera3_license=null;
                    _camera3.setVisibility(View.VISIBLE);
                    _camera3_img.setVisibility(View.GONE);
                }else if (data.getIntExtra("delete",0)==3){
                    camera4_license=null;
                    _camera4.setVisibility(View.VISIBLE);
                    _camera4_img.setVisibility(View.GONE);
                }
                break;
        }
    }

    //图片压缩
    private void Lubancompression(String originalPath){
        // Compresses the original image with Luban and uploads the compressed file. On failure
        // only a toast appears, and the slot gets no URL.
        Luban.with(this)
                .load(new File(originalPath))                     // 传原图入口
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        isUploadImage(file);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), "图片压缩失败！", Toast.LENGTH_SHORT).show();
                    }

                }).launch();
    }

    //onResume重写方法
    protected void onResume() {
        super.onResume();
        // Refreshes the address label each time the screen returns to the foreground, including
        // after the address picker closes.
        encoding.setText(updataddress);
    }

    //拍照后（相册后）图片显示
    private void showImage(String imagePath) {
        // Shows a downsampled preview from the original file at once, before compression and
        // upload finish; camera_select decides which slot's thumbnail replaces its add button.
        Bitmap bm= BitmapUtils.decodeSampledBitmapFromFd(imagePath,300,118);
        if (camera_select==1){
            camera1.setVisibility(View.GONE);
            camera2.setVisibility(View.VISIBLE);
            camera2.setImageBitmap(bm);
        }else if (camera_select==2){
            camera2.setVisibility(View.GONE);
            _camera3.setVisibility(View.GONE);
            _camera3_img.setVisibility(View.VISIBLE);
            _camera3_img.setImageBitmap(bm);
        }else if (camera_select==3){
            camera2.setVisibility(View.GONE);
            _camera4.setVisibility(View.GONE);
            _camera4_img.setVisibility(View.VISIBLE);
            _camera4_img.setImageBitmap(bm);
        }
    }

    //上传图片API
    private void isUploadImage(File file){
        // An empty path stops here before any request is made.
        if (file.toString()==null||file.toString().equals("")){
            Toast.makeText(getApplicationContext(),"上传图片失败！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Both callbacks dismiss custodialog only when it is showing, and on API 17 and above only
        // when custodialog.isValidContext() is also true.
        OkhttpUtils.imgAsync(file,new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed upload shows no message and stores no URL, so the publish checks keep
                // asking for that photo.
                if (Build.VERSION.SDK_INT>=17){
                    if (custodialog!=null&&custodialog.isValidContext()&&custodialog.isShowing()){
                        custodialog.dismiss();
                    }
                }else {
                    if (custodialog!=null&&custodialog.isShowing()){
                        custodialog.dismiss();
                    }
                }
            }

            @Override
            public void requestSuccess(String json) {
                if (Ac_destroyedUtils.Destroyed(Home_gdan_baoxian.this)){return;}
                if (Build.VERSION.SDK_INT>=17){
                    if (custodialog!=null&&custodialog.isValidContext()&&custodialog.isShowing()){
                        custodialog.dismiss();
                    }
                }else {
                    if (custodialog!=null&&custodialog.isShowing()){
                        custodialog.dismiss();
                    }
                }
                Gson gson=new Gson();
                // The reply is parsed first as ErrorRoot. A null message counts as success, and
                // the same text is then read again as UrlRoot.
                ErrorRoot error=gson.fromJson(json,ErrorRoot.class);
                if ( error.getMessage()==null){
                    UrlRoot root=gson.fromJson(json,UrlRoot.class);
                    // camera_select is read when the reply arrives, not when the upload starts, so
                    // the URL goes to whichever slot was chosen most recently. Slot 3 also stores
                    // the comma-prefixed copy used by isBxmpost.
                    if (camera_select==1){
                        camera_license=root.getUrl();
                    }else if (camera_select==2){
                        camera3_license=root.getUrl();
                    }else if (camera_select==3){
                        camera4_license=root.getUrl();
                        camera4_licenses=","+root.getUrl();
                    }
                }
            }
        });
    }

    //从YtuApplictaion中移除该实例，结合AnotherActivity使用。
    protected void onDestroy() {
        // Removes the instance that onCreate added to YtuApplictaion's list.
        super.onDestroy();
        YtuApplictaion.removeActivity(Home_gdan_baoxian.this);
    }


    /**
     * Single click handler for every bound view, dispatching on view id; it reads and writes the
     * activity's selection, photo and deadline state directly.
     */
    private class setOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder;
            View view1;
            Button takePictures,Album;
            switch (view.getId()){
                case R.id.home_gdan_baoxian_encodingview:
                    // Opens the address picker with data 保险 under request code 1; the reply is
                    // handled in onActivityResult.
                    Intent encoding=new Intent(getApplicationContext(),OnlineSuggest_Activity.class);
                    encoding.putExtra("data","保险");
                    startActivityForResult(encoding,1);
                    break;
                case R.id.home_gdan_baoxian_gdan:
                    // Only a YtuApplictaion.userid equal to 2 continues; any other value opens
                    // RegisterActivity with Backto 3.
                    if ( YtuApplictaion.userid!=2 ){
                        Toast.makeText(getApplicationContext(),"请登陆",Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getApplicationContext(), RegisterActivity.class).putExtra("Backto", 3));
                    }else {
                        // The new-car path requires both new-car photo URLs, at least one coverage
                        // code and an end_time; it does not check insur_id.
                        if ( _newcar.isChecked() ){
                            if ( camera3_license!=null && camera4_license!=null ){
                                if ( Insuranceselect.size()==0 ){
                                    Toast.makeText(Home_gdan_baoxian.this,"请选择希望购买的保险项目！",Toast.LENGTH_SHORT).show();
                                }else if ( end_time==null ){
                                    Toast.makeText(Home_gdan_baoxian.this,"请选择发布期限！",Toast.LENGTH_SHORT).show();
                                }else if ( !ButtonUtils.isFastDoubleClick() ){
                                    // The background is saved before greying so enablePublish can
                                    // restore it after a failed request. Disabling the button
                                    // blocks further taps while isPost runs.
                                    gdanBackground = gdan.getBackground();
                                    gdan.setEnabled(false);
                                    gdan.setBackgroundColor(Color.parseColor("#999999"));
                                    isPost();
                                }
                            }else {
                                Toast.makeText(Home_gdan_baoxian.this,"请上传合格证和发票！",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // The used-car path requires at least one seller, then a coverage code
                            // and an end_time; the photo URL is checked later in isPost.
                            if ( insur_id.size()==0 ){
                                Toast.makeText(Home_gdan_baoxian.this,"请选择希望给你报价的保险公司！",Toast.LENGTH_SHORT).show();
                            }else {
                                if ( Insuranceselect.size()==0 ){
                                    Toast.makeText(Home_gdan_baoxian.this,"请选择希望购买的保险项目！",Toast.LENGTH_SHORT).show();
                                }else if ( end_time==null ){
                                    Toast.makeText(Home_gdan_baoxian.this,"请选择发布期限！",Toast.LENGTH_SHORT).show();
                                }else if ( !ButtonUtils.isFastDoubleClick() ){
                                    gdanBackground = gdan.getBackground();
                                    gdan.setEnabled(false);
                                    gdan.setBackgroundColor(Color.parseColor("#999999"));
                                    isPost();
                                }
                            }
                        }

                    }
                    break;
                case R.id.home_gdan_baoxian_return:
                    finish();
                    break;
                case R.id.home_gdan_baoxian_Process:
                    // Opens GdanProcess with gdanprocess set to 2.
                    startActivity(new Intent(getApplicationContext(), GdanProcess.class).putExtra("gdanprocess", 2));
                    break;
                // Each hour tile greys all three tiles, highlights itself, sets end_time and the
                // deadline label, and collapses the tile row. The tile with the 6hour id sets 24
                // and label 24小时, the 3hour id sets 12, and the 24hour id sets 6.
                case R.id.home_gdan_baoxian_6hour:
                    range();
                    hour6.setBackgroundResource(R.drawable.boder01huang);
                    hour6txt.setTextColor(Color.parseColor("#666666"));
                    hour6img.setVisibility(View.VISIBLE);
                    end_time= GDTime_return.time_hour(24);
                    _deadline.setText("24小时");
                    _rangeview.setVisibility(View.GONE);
                    break;
                case R.id.home_gdan_baoxian_3hour:
                    range();
                    hour3.setBackgroundResource(R.drawable.boder01huang);
                    hour3txt.setTextColor(Color.parseColor("#666666"));
                    hour3img.setVisibility(View.VISIBLE);
                    end_time= GDTime_return.time_hour(12);
                    _deadline.setText("12小时");
                    _rangeview.setVisibility(View.GONE);
                    break;
                case R.id.home_gdan_baoxian_24hour:
                    range();
                    hour24.setBackgroundResource(R.drawable.boder01huang);
                    hour24txt.setTextColor(Color.parseColor("#666666"));
                    hour24img.setVisibility(View.VISIBLE);
                    end_time= GDTime_return.time_hour(6);
                    _deadline.setText("6小时");
                    _rangeview.setVisibility(View.GONE);
                    break;
                // Toggle pattern shared by the plain tiles: scan Insuranceselect for the tile's
                // code; if found, remove it and reset the tile, otherwise add the code, highlight
                // the tile in orange and set its fragment to 1. tag1 counts removals, so the add
                // branch runs only when nothing was removed.
                case R.id.gdan_baoxian_btnjqx:
                    int tag1=0;
                    for (int i=0;i<Insuranceselect.size();i++){
                        if ( Insuranceselect.get(i)==1 ){
                            tag1++;
                            // remove(i) takes an int, so it removes the element at that position.
                            Insuranceselect.remove(i);
                            //设置背景
                            ButtonBackground(1);
                        }
                    }
                    if (tag1==0){
                        //设置背景
                        Insuranceselect.add(1);
                        btnjqx.setBackgroundResource(R.drawable.boder01huang);
                        btnjqximg.setVisibility(View.VISIBLE);
                        btnjqxtxt.setTextColor(Color.parseColor("#fb8819"));
                        jqxapi=",'is_force':1";
                    }
                    break;
                case R.id.gdan_baoxian_btnccx:
                    int tag2=0;
                    for (int i=0;i<Insuranceselect.size();i++){
                        if ( Insuranceselect.get(i)==2 ){
                            tag2++;
                            Insuranceselect.remove(i);
                            ButtonBackground(2);
                        }
                    }
                    if (tag2==0){
                        //设置背景
                        Insuranceselect.add(2);
                        btnccx.setBackgroundResource(R.drawable.boder01huang);
                        btnccximg.setVisibility(View.VISIBLE);
                        btnccxtxt.setTextColor(Color.parseColor("#fb8819"));
                        ccxapi=",'is_tax':1";
                    }
                    break;
                // Amount tiles deselect the same way, but selecting opens the picker; the code is
                // added only if the picker is confirmed.
                case R.id.gdan_baoxian_btnszx:
                    int tag3=0;
                    for (int i=0;i<Insuranceselect.size();i++){
                        if ( Insuranceselect.get(i)==3 ){
                            tag3++;
                            Insuranceselect.remove(i);
                            //设置背景
                            ButtonBackground(3);
                        }
                    }
                    if (tag3==0){
                        isshow(1);
                    }
                    break;
                case R.id.gdan_baoxian_btncsx:
                    int tag4=0;
                    for (int i=0;i<Insuranceselect.size();i++){
                        if ( Insuranceselect.get(i)==4 ){
                            tag4++;
                            Insuranceselect.remove(i);
                            //设置背景
                            ButtonBackground(4);
                        }
                    }
                    if (tag4==0){
                        //设置背景
                        Insuranceselect.add(4);
                        btncsx.setBackgroundResource(R.drawable.boder01huang);
                        btncsximg.setVisibility(View.VISIBLE);
                        btncsxtxt.setTextColor(Color.parseColor("#fb8819"));
                        csxapi=",'is_damage':1";
                    }
                    break;
                case R.id.gdan_baoxian_btndqx:
                    int tag5=0;
                    for (int i=0;i<Insuranceselect.size();i++){
                        if ( Insuranceselect.get(i)==5 ){
                            tag5++;
                            Insuranceselect.remove(i);
                            //设置背景
                            ButtonBackground(5);
                        }
                    }
                    if (tag5==0){
                        //设置背景
                        Insuranceselect.add(5);
                        btndqx.setBackgroundResource(R.drawable.boder01huang);
                        btndqximg.setVisibility(View.VISIBLE);
                        btndqxtxt.setTextColor(Color.parseColor("#fb8819"));
                        dqxapi=",'is_steal':1";
                    }
                    break;
                case R.id.gdan_baoxian_btnbjmp:
                    int tag6=0;
                    for (int i=0;i<Insuranceselect.size();i++){
                        if ( Insuranceselect.get(i)==6 ){
                            tag6++;
                            Insuranceselect.remove(i);
                            //设置背景
                            ButtonBackground(6);
                        }
                    }
                    if (tag6==0){
                        //设置背景
                        btnbjmp.setBackgroundResource(R.drawable.boder01huang);
                        btnbjmpimg.setVisibility(View.VISIBLE);
                        btnbjmptxt.setTextColor(Color.parseColor("#fb8819"));
                        Insuranceselect.add(6);
                        bjmpapi=",'is_dispute':1";
                    }
                    break;
                case R.id.gdan_baoxian_btncshhx:
                    int tag7=0;
                    for (int i=0;i<Insuranceselect.size();i++){
                        if ( Insuranceselect.get(i)==7 ){
                            tag7++;
                            Insuranceselect.remove(i);
                            //设置背景
                            ButtonBackground(7);
                        }
                    }
                    if (tag7==0){
                        //设置背景
                        btncshhx.setBackgroundResource(R.drawable.boder01huang);
                        btncshhximg.setVisibility(View.VISIBLE);
                        btncshhxtxt.setTextColor(Color.parseColor("#fb8819"));
                        Insuranceselect.add(7);
                        cshhxapi=",'is_scratch':1";
                    }
                    break;
                // Driver-seat amount tile: deselect resets code 8, and select opens picker list 2,
                // whose confirm adds code 8.
                case R.id.gdan_baoxian_btnsjzwx:
                    int tag8=0;
                    for (int i=0;i<Insuranceselect.size();i++){
                        if ( Insuranceselect.get(i)==8 ){
                            tag8++;
                            Insuranceselect.remove(i);
                            //设置背景
                            ButtonBackground(8);
                        }
                    }
                    if (tag8==0){
                        isshow(2);
                    }
                    break;
                // Passenger-seat amount tile: deselect resets code 9, and select opens picker list
                // 3, whose confirm adds code 9.
                case R.id.gdan_baoxian_btnckzwx:
                    int tag9=0;
                    for (int i=0;i<Insuranceselect.size();i++){
                        if ( Insuranceselect.get(i)==9 ){
                            tag9++;
                            Insuranceselect.remove(i);
                            //设置背景
                            ButtonBackground(9);
                        }
                    }
                    if (tag9==0){
                        isshow(3);
                    }
                    break;
                case R.id.gdan_baoxian_btnblpsx:
                    int tag10=0;
                    for (int i=0;i<Insuranceselect.size();i++){
                        if ( Insuranceselect.get(i)==10 ){
                            tag10++;
                            Insuranceselect.remove(i);
                            //设置背景
                            ButtonBackground(10);
                        }
                    }
                    if (tag10==0){
                        //设置背景
                        btnblpsx.setBackgroundResource(R.drawable.boder01huang);
                        btnblpsximg.setVisibility(View.VISIBLE);
                        btnblpsxtxt.setTextColor(Color.parseColor("#fb8819"));
                        Insuranceselect.add(10);
                        blpsxapi=",'is_glass':1";
                    }
                    break;
                case R.id.gdan_baoxian_btnzrx:
                    int tag11=0;
                    for (int i=0;i<Insuranceselect.size();i++){
                        if ( Insuranceselect.get(i)==11 ){
                            tag11++;
                            Insuranceselect.remove(i);
                            //设置背景
                            ButtonBackground(11);
                        }
                    }
                    if (tag11==0){
                        //设置背景
                        btnzrx.setBackgroundResource(R.drawable.boder01huang);
                        btnzrximg.setVisibility(View.VISIBLE);
                        btnzrxtxt.setTextColor(Color.parseColor("#fb8819"));
                        Insuranceselect.add(11);
                        zrxapi=",'is_ignite':1";
                    }
                    break;
                case R.id.gdan_baoxian_btnssx:
                    int tag12=0;
                    for (int i=0;i<Insuranceselect.size();i++){
                        if ( Insuranceselect.get(i)==12 ){
                            tag12++;
                            Insuranceselect.remove(i);
                            //设置背景
                            ButtonBackground(12);
                        }
                    }
                    if (tag12==0){
                        //设置背景
                        btnssx.setBackgroundResource(R.drawable.boder01huang);
                        btnssximg.setVisibility(View.VISIBLE);
                        btnssxtxt.setTextColor(Color.parseColor("#fb8819"));
                        Insuranceselect.add(12);
                        ssxapi=",'is_paddle':1";
                    }
                    break;
                // Offers camera or album for slot 1. Both buttons set camera_select to 1 and call
                // getData, with 3 for the camera and 4 for the album, then close the chooser;
                // takeSuccess reads camera_select to place the image.
                case R.id.gdan_baoxian_camera1:
                    builder = new AlertDialog.Builder(Home_gdan_baoxian.this);
                    view1 = getLayoutInflater().inflate(R.layout.camera_phone, null);
                    takePictures = (Button) view1.findViewById(R.id.camera_phone_Takepictures);
                    Album = (Button) view1.findViewById(R.id.camera_phone_Album);
                    builder.setView(view1);
                    builder.create();
                    final AlertDialog dialog1 = builder.show();
                    Album.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            camera_select = 1;
                            getData(4);
                            isClickCamera = false;
                            dialog1.cancel();
                        }
                    });
                    takePictures.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            camera_select = 1;
                            getData(3);
                            isClickCamera = true;
                            dialog1.cancel();
                        }
                    });
                    break;
                // Tapping the slot-1 thumbnail opens ImageShower with its URL and ForResult 1
                // under request code 5; a delete result comes back through onActivityResult.
                case R.id.gdan_baoxian_camera2:
                    Intent intent=new Intent(getApplicationContext(),ImageShower.class);
                    intent.putExtra("dizhi",camera_license);
                    intent.putExtra("ForResult",1);
                    startActivityForResult(intent,5);
                    break;
                // Same chooser as slot 1, targeting slot 2, the first new-car photo.
                case R.id.gdan_baoxian_camera3:
                    builder = new AlertDialog.Builder(Home_gdan_baoxian.this);
                    view1 = getLayoutInflater().inflate(R.layout.camera_phone, null);
                    takePictures = (Button) view1.findViewById(R.id.camera_phone_Takepictures);
                    Album = (Button) view1.findViewById(R.id.camera_phone_Album);
                    builder.setView(view1);
                    final AlertDialog dialog2 = builder.show();
                    Album.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            camera_select = 2;
                            getData(4);
                            isClickCamera = false;
                            dialog2.cancel();
                        }
                    });
                    takePictures.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData(3);
                            camera_select = 2;
                            isClickCamera = true;
                            dialog2.cancel();
                        }
                    });
                    break;
                // Opens the viewer for slot 2 with ForResult 2.
                case R.id.gdan_baoxian_camera3_img:
                    Intent intent1=new Intent(getApplicationContext(),ImageShower.class);
                    intent1.putExtra("dizhi",camera3_license);
                    intent1.putExtra("ForResult",2);
                    startActivityForResult(intent1,5);
                    break;
                // Same chooser, targeting slot 3, the second new-car photo.
                case R.id.gdan_baoxian_camera4:
                    builder = new AlertDialog.Builder(Home_gdan_baoxian.this);
                    view1 = getLayoutInflater().inflate(R.layout.camera_phone, null);
                    takePictures = (Button) view1.findViewById(R.id.camera_phone_Takepictures);
                    Album = (Button) view1.findViewById(R.id.camera_phone_Album);
                    builder.setView(view1);
                    final AlertDialog dialog3 = builder.show();

                    Album.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            camera_select = 3;
                            getData(4);
                            isClickCamera = false;
                            dialog3.cancel();
                        }
                    });
                    takePictures.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            camera_select = 3;
                            getData(3);
                            isClickCamera = true;
                            dialog3.cancel();
                        }
                    });
                    break;
                // Opens the viewer for slot 3 with ForResult 3.
                case R.id.gdan_baoxian_camera4_img:
                    Intent intent2=new Intent(getApplicationContext(),ImageShower.class);
                    intent2.putExtra("dizhi",camera4_license);
                    intent2.putExtra("ForResult",3);
                    startActivityForResult(intent2,5);
                    break;
            }
        }
    }

    //获取点击图片的回值级照相机。
    @Override
    public void takeSuccess(TResult result) {
        // Shows the original image as a preview first, then compresses and uploads it; both steps
        // read camera_select to find the target slot.
        String imagePath = result.getImage().getOriginalPath();
        showImage(imagePath);
        Lubancompression(imagePath);
    }

    /**
     * Holds the views of one picker dialog; each isshow call builds a new holder.
     */
    private class ViewHolder {
        private View blank;
        private TextView bt_yes2;
        private TextView dismiss;
        private PickerScrollView pickerscrlllview;
        private TextView title;

    }
}
