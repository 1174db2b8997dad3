/*
 * Collects a merchant's business details (service checkboxes, a single-choice grade, an optional
 * contact name and spare phone, a licence photo, a required storefront photo and a map location)
 * and posts them as one SellerUpdate JSON request. Photos are picked through a small dialog,
 * compressed with Luban, previewed and uploaded at once. The returned URLs are kept in
 * business_license and Facade_Exterior, and isExterior decides which slot a result lands in. The
 * submit handler reads the location from the static map fields of YtuApplictaion, which the
 * address picker's result also fills. On a successful reply the seller data is copied into the
 * application object, the static map fields are cleared and the screen moves to
 * MemberenterpriseActivity.
 */
package com.quavovan.utu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.enterprise_owenr.MemberenterpriseActivity;
import com.quavovan.utu.bean.ErrorRoot;
import com.quavovan.utu.bean.UrlRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.APPUtils;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.AnotherActivity;
import com.quavovan.utu.util.BaiduLocationHelper;
import com.quavovan.utu.util.BitmapUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;
import com.google.gson.Gson;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 设置企业信息类
 */
public class Register_perfectActivity extends AnotherActivity {

    private LinearLayout address;//地址
    private TextView _Agreement;//协议注册
    private TextView address2;//详细地址
    /**
     * by, qx, pq, lt and tm each add one service code (1 to 5) on submit; san, er, yi and fei form
     * the grade group that listchecked keeps single-choice; yes must be checked to submit; often
     * decides whether the spare phone is sent.
     */
    private CheckBox by,qx,pq,lt,tm,san,er,yi,fei,yes,often;
    private Button nj;
    private EditText Alias,spare;
    private ImageView license,jia,Exterior,jia2;
    private Button submit;//注册，启用
    private Intent mIntent;

    private String imagePath = null;//拍照或者相册的原图地址
    private String imagePath2 = null;
    /**
     * Server URL of the uploaded licence photo; null means no licence, which drops the 'license'
     * key from the request; an upload error resets it to null.
     */
    private String business_license = null;//营业执照
    /**
     * Server URL of the uploaded storefront photo; submit stops with a toast while this is null.
     */
    private String Facade_Exterior = null;//门面外观
    /**
     * Set by the picker dialog buttons before getData, then read again after the asynchronous
     * compression and upload, so its value at the moment the upload reply arrives decides which
     * preview and which URL field are filled.
     */
    private boolean isExterior = false;//是否为第二张图的点击，区分两个按钮

    //存放单项选择的checkbox
    private List<CheckBox> list = new ArrayList<>();

    /**
     * Waiting dialog shown only while a licence photo uploads; it is dismissed on either upload
     * reply and in onPause.
     */
    private CustomDialog custodialog;
    /**
     * Car-wash prices returned by Car_Pricing (resultCode 19); they are reset to 0 when qx is
     * unchecked and sent as base_price_xc and full_price_xc, where a float like 25 is written as
     * '25.0'.
     */
    private float car = (float) 0.0, suv = (float) 0.0;//自定义的洗车的金额
    /**
     * Filled either at submit time from the YtuApplictaion statics or from the address picker
     * result; map_range_mid and map_range_max go out as range_mid and range_max.
     */
    private String map_lng = "", map_lat = "", map_address = "", map_range_mid = "", map_range_max = "";
    /**
     * Set true by the Takepictures buttons and false by the Album buttons of both picker dialogs.
     */
    private boolean isClickCamera;//判断是不是点击了拍照

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_perfect);
        // Registers this screen in the application's activity list; onDestroy removes it again.
        YtuApplictaion.addActivity(this);
        // Must run before any listener is attached, since every view field is null until
        // findViewById fills it here.
        inint();
        custodialog = new CustomDialog(this);


        // Each view gets its own ClickListener; the listener holds no state of its own, so
        // separate instances behave the same as a shared one.
        submit.setOnClickListener(new ClickListener());
        address.setOnClickListener(new ClickListener());
        license.setOnClickListener(new ClickListener());
        jia.setOnClickListener(new ClickListener());
        Exterior.setOnClickListener(new ClickListener());
        jia2.setOnClickListener(new ClickListener());

        by.setOnCheckedChangeListener(new ClickListener());
        // Check-state listeners restyle each box; for qx the listener also opens the pricing
        // screen.
        qx.setOnCheckedChangeListener(new ClickListener());
        pq.setOnCheckedChangeListener(new ClickListener());
        lt.setOnCheckedChangeListener(new ClickListener());
        tm.setOnCheckedChangeListener(new ClickListener());
        often.setOnCheckedChangeListener(new ClickListener());
        san.setOnCheckedChangeListener(new ClickListener());
        er.setOnCheckedChangeListener(new ClickListener());
        yi.setOnCheckedChangeListener(new ClickListener());
        fei.setOnCheckedChangeListener(new ClickListener());
        yes.setOnCheckedChangeListener(new ClickListener());

        _Agreement.setOnClickListener(new ClickListener());

        // Only the four grade boxes go into list, so listchecked makes them exclusive while the
        // service boxes stay multi-choice.
        list.add(san);
        list.add(er);
        list.add(yi);
        list.add(fei);


        //开始定位
        BaiduLocationHelper mBaiduLocationHelper = new BaiduLocationHelper();
        // Starts location with a prompt text and hands address2 to the helper as the view tied to
        // the result.
        mBaiduLocationHelper.startLocation(this, "通过GPS定位我当前的位置", address2);
    }


    /**
     * Binds every view field from activity_register_perfect; nj is bound here but gets no listener
     * in onCreate.
     */
    private void inint() {
        submit = (Button) findViewById(R.id.register_perfect_submit);
        _Agreement = (TextView) findViewById(R.id.register_perfect_Agreement);
        address = (LinearLayout) findViewById(R.id.register_perfect_address);
        address2 = (TextView) findViewById(R.id.register_perfect_address2);
        by = (CheckBox) findViewById(R.id.register_perfect_by);
        qx = (CheckBox) findViewById(R.id.register_perfect_qx);
        pq = (CheckBox) findViewById(R.id.register_perfect_pq);
        lt = (CheckBox) findViewById(R.id.register_perfect_lt);
        nj = (Button) findViewById(R.id.register_perfect_nj);
        tm = (CheckBox) findViewById(R.id.register_perfect_tm);
        san = (CheckBox) findViewById(R.id.register_perfect_san);
        er = (CheckBox) findViewById(R.id.register_perfect_er);
        yi = (CheckBox) findViewById(R.id.register_perfect_yi);
        fei = (CheckBox) findViewById(R.id.register_perfect_fei);
        yes = (CheckBox) findViewById(R.id.register_perfect_yes);
        often = (CheckBox) findViewById(R.id.register_perfect_often);
        Alias = (EditText) findViewById(R.id.register_perfect_Alias);
        spare = (EditText) findViewById(R.id.register_perfect_spare);
        license = (ImageView) findViewById(R.id.register_perfect_license);
        jia = (ImageView) findViewById(R.id.register_perfect_jia);
        Exterior = (ImageView) findViewById(R.id.register_perfect_Exterior);
        jia2 = (ImageView) findViewById(R.id.register_perfect_jia2);
    }

    /**
     * One handler type for both clicks and check changes, dispatched on the view id.
     */
    private class ClickListener implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //经营地址
                case R.id.register_perfect_address:
                    // Opens the address picker with request code 1; its result is recognised in
                    // onActivityResult by resultCode 9, not by the request code.
                    mIntent=new Intent(Register_perfectActivity.this,OnlineSuggest_Activity.class);
                    startActivityForResult(mIntent, 1);
                    break;
                //注册协议
                case R.id.register_perfect_Agreement:
                    //注册协议界面
                    startActivity(new Intent(getApplicationContext(), Register_Enreg_protocol.class).putExtra("Variety","1"));
                    break;
                //提交
                case R.id.register_perfect_submit:
                    //勾选接受协议
                    if(!yes.isChecked()){
                        // Submit is refused until the agreement box is checked; nothing else is
                        // validated before this point.
                        Toast.makeText(Register_perfectActivity.this, "请选择使用协议！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //设置接口所需要的字段
                    String grade = "", services = "";

                    //获取选中的资质
                    if (san.isChecked()) {
                        // Later checks overwrite earlier ones, so if more than one grade box were
                        // checked the priority would be fei, then yi, then er, then san;
                        // listchecked normally leaves only one checked.
                        grade = "3";
                    }
                    if (er.isChecked()) {
                        grade = "2";
                    }
                    if (yi.isChecked()) {
                        grade = "1";
                    }
                    if (fei.isChecked()) {
                        grade = "N";
                    }

                    //获取选中的服务
                    if (by.isChecked()) {
                        // Builds a comma-separated list in fixed order 1 to 5; with by, pq and tm
                        // checked it becomes "1,3,5" and is later wrapped as 'services':[1,3,5].
                        if (services.equals(""))
                            services = "1";
                        else
                            services = services + ",1";
                    }
                    if (qx.isChecked()) {
                        if (services.equals(""))
                            services = "2";
                        else
                            services = services + ",2";
                    }
                    if (pq.isChecked()) {
                        if (services.equals(""))
                            services = "3";
                        else
                            services = services + ",3";
                    }
                    if (lt.isChecked()) {
                        if (services.equals(""))
                            services = "4";
                        else
                            services = services + ",4";
                    }
                    if (tm.isChecked()) {
                        if (services.equals(""))
                            services = "5";
                        else
                            services = services + ",5";
                    }
                    if (services.equals("") || services==null) {
                        // An empty service list stops submit with a toast.
                        Toast.makeText(Register_perfectActivity.this, "请选择经营范围！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (grade==null) {
                        Toast.makeText(Register_perfectActivity.this, "请选择资质情况！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //获取填写的主联系人
                    String SellerName = "";
                    // The contact name is added only when the field is non-empty; JSONObject.quote
                    // wraps it in double quotes and escapes quotes and backslashes so the typed
                    // text cannot break the hand-built JSON.
                    if (Alias.getText().length() == 0) {
                        SellerName = "";
                    } else {
                        SellerName = ",'name':"+JSONObject.quote(Alias.getText().toString());
                    }

                    //获取选中的副联系人
                    String SellerNamePhone2 = "";
                    // The spare phone is sent only when often is checked, even if the field is
                    // empty, in which case quote gives "" and the key is still sent.
                    if (!often.isChecked()) {
                        SellerNamePhone2 = "";
                    } else {
                        SellerNamePhone2 =  ",'phone':"+JSONObject.quote(spare.getText().toString());
                    }

                    //营业执照(非必填)
                    String SellerBusiness_license = "";
                    // With no uploaded licence the 'license' key is left out of the request
                    // entirely.
                    if (business_license == null) {
                        SellerBusiness_license = "";
                    } else {
                        SellerBusiness_license =  ",'license':'"+business_license+"'";
                    }

                    //商家真实照片/门面外观(必填)
                    String SellerShop = "";
                    // The storefront photo is required; submit stops here until an upload has
                    // succeeded.
                    if (Facade_Exterior == null) {
                        Toast.makeText(Register_perfectActivity.this, "请上传门面外观！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        SellerShop =  ",'image':'"+Facade_Exterior+"'";
                    }

                    //商家地址(必填)
                    String SellerAddress = "";
                    //经营地址(经度)
                    String SellerLongitude = "";
                    //经营地址(纬度)
                    String SellerLatitude = "";

                    // The location test uses the static YtuApplictaion.map_lng, not the instance
                    // field; an empty string means no position yet, and the toast asks the user to
                    // pick the address by hand through the address row.
                    if (YtuApplictaion.map_lng.equals("")) {
                        Toast.makeText(Register_perfectActivity.this, "定位失败请手动获取！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        map_lng = YtuApplictaion.map_lng;
                        map_lat = YtuApplictaion.map_lat;
                        // range_mid is produced by APPUtils.change_kaizhou from the stored city
                        // and district values, while range_max is sent as stored.
                        map_range_mid = APPUtils.change_kaizhou(YtuApplictaion.map_range_max, YtuApplictaion.map_range_mid);
                        map_range_max = YtuApplictaion.map_range_max;

                        // The address sent is the text currently shown in address2, not
                        // map_address from the picker.
                        SellerAddress =  ",'address':" + JSONObject.quote(address2.getText().toString());
                        SellerLongitude =  ",'map_lng':'" + map_lng + "'";
                        SellerLatitude =  ",'map_lat':'" + map_lat + "'";
                    }

                    // Every other piece begins with a comma, so services, which has none, must
                    // come first in isUploadPost's concatenation; grade is sent as a quoted string
                    // such as 'grade':'2'.
                    services = "'services':["+services+"]";
                    grade =  ",'grade':'"+grade+"'";
                    isUploadPost(services,grade,SellerLatitude,SellerLongitude,SellerAddress,SellerShop,SellerBusiness_license,SellerNamePhone2,SellerName);
                    break;
                //营业执照图片
                case R.id.register_perfect_jia:
                    // Tapping the licence plus icon opens a two-button chooser built from the
                    // camera_phone layout.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Register_perfectActivity.this);
                    View view = getLayoutInflater().inflate(R.layout.camera_phone, null);
                    Button button = (Button) view.findViewById(R.id.camera_phone_Takepictures);
                    Button button2 = (Button) view.findViewById(R.id.camera_phone_Album);
                    builder.setView(view);
                    builder.create();
                    final AlertDialog dialog = builder.show();
                    button2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Licence branch: isExterior false routes the result to the licence
                            // slot; this dialog passes 4 to getData for the Album button and 3 for
                            // Takepictures, while the storefront dialog uses 1 and 0.
                            isExterior = false;
                            isClickCamera = false;
                            getData(4);
                            dialog.dismiss();
                        }
                    });
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isExterior = false;
                            isClickCamera = true;
                            getData(3);
                            dialog.dismiss();
                        }
                    });
                    break;
                //门面外观
                case R.id.register_perfect_jia2:
                    final AlertDialog.Builder builder2 = new AlertDialog.Builder(Register_perfectActivity.this);
                    View view2= getLayoutInflater().inflate(R.layout.camera_phone, null);
                    Button button2_= (Button) view2.findViewById(R.id.camera_phone_Takepictures);
                    Button button2_2 = (Button) view2.findViewById(R.id.camera_phone_Album);
                    builder2.setView(view2);
                    builder2.create();

                    final AlertDialog dialog2 = builder2.show();
                    button2_2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Storefront branch: isExterior true routes the compressed image and
                            // the uploaded URL to the Exterior preview and Facade_Exterior.
                            isExterior = true;
                            isClickCamera = false;
                            getData(1);
                            if(dialog2!=null)
                                dialog2.dismiss();
                        }
                    });
                    button2_.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isExterior = true;
                            isClickCamera = true;
                            getData(0);
                            if(dialog2!=null)
                                dialog2.dismiss();
                        }
                    });
                    break;
                //营业执照
                case R.id.register_perfect_license://点击显示最大图片
                    // Opens ImageShower with the current licence URL under "dizhi", which is null
                    // before any upload, using request code 5.
                    Intent i= new Intent(getApplicationContext(), ImageShower.class);
                    i.putExtra("dizhi",business_license);
                    // ForResult carries whatever isExterior was last set to by a picker dialog,
                    // not a value tied to the tapped image.
                    i.putExtra("ForResult",isExterior);
                    startActivityForResult(i, 5);
                    break;
                //门面外观
                case R.id.register_perfect_Exterior:
                    Intent iii= new Intent(getApplicationContext(), ImageShower.class);
                    iii.putExtra("dizhi",Facade_Exterior);
                    iii.putExtra("ForResult",isExterior);
                    startActivityForResult(iii, 5);
                    break;
                default:break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked boxes get R.color.huang text and the btnbgicon2 background; unchecked ones
            // get R.color.hei and btnbgicon.
            switch (buttonView.getId()){
                case R.id.register_perfect_by:
                    if(isChecked){
                        by.setTextColor(getResources().getColor(R.color.huang));
                        by.setBackgroundResource(R.mipmap.btnbgicon2);
                    }else if(!isChecked){
                        by.setTextColor(getResources().getColor(R.color.hei));
                        by.setBackgroundResource(R.mipmap.btnbgicon);
                    }
                    break;
                //清洗
                case R.id.register_perfect_qx:
                    if(isChecked){//车辆清洗
                        qx.setTextColor(getResources().getColor(R.color.huang));
                        qx.setBackgroundResource(R.mipmap.btnbgicon2);
                        // Checking qx opens Car_Pricing with request code 1; the prices come back
                        // in onActivityResult under resultCode 19.
                        startActivityForResult(new Intent(Register_perfectActivity.this, Car_Pricing.class), 1);
                    }else if(!isChecked){
                        // Unchecking clears both prices and the price label, so prices from an
                        // earlier pricing are not sent with the request.
                        car = (float) 0.0;//每次点击清洗的时候，在onresume里面从新判断一次，如果没有点击的话
                        suv = (float) 0.0;
                        qx.setTextColor(getResources().getColor(R.color.hei));
                        qx.setBackgroundResource(R.mipmap.btnbgicon);
                        qx.setText("车辆清洗");
                    }
                    break;
                case R.id.register_perfect_pq:
                    if(isChecked){
                        pq.setTextColor(getResources().getColor(R.color.huang));
                        pq.setBackgroundResource(R.mipmap.btnbgicon2);
                    }else if(!isChecked){
                        pq.setTextColor(getResources().getColor(R.color.hei));
                        pq.setBackgroundResource(R.mipmap.btnbgicon);
                    }
                    break;
                case R.id.register_perfect_lt:
                    if(isChecked){
                        lt.setTextColor(getResources().getColor(R.color.huang));
                        lt.setBackgroundResource(R.mipmap.btnbgicon2);
                    }else if(!isChecked){
                        lt.setTextColor(getResources().getColor(R.color.hei));
                        lt.setBackgroundResource(R.mipmap.btnbgicon);
                    }
                    break;
                case R.id.register_perfect_nj:
                    if(isChecked){
                        nj.setTextColor(getResources().getColor(R.color.huang));
                        nj.setBackgroundResource(R.mipmap.btnbgicon2);
                    }else if(!isChecked){
                        nj.setTextColor(getResources().getColor(R.color.hei));
                        nj.setBackgroundResource(R.mipmap.btnbgicon);
                    }
                    break;
                case R.id.register_perfect_tm:
                    if(isChecked){
                        tm.setTextColor(getResources().getColor(R.color.huang));
                        tm.setBackgroundResource(R.mipmap.btnbgicon2);
                    }else if(!isChecked){
                        tm.setTextColor(getResources().getColor(R.color.hei));
                        tm.setBackgroundResource(R.mipmap.btnbgicon);
                    }
                    break;
                //三级
                case R.id.register_perfect_san:
                    if(isChecked){
                        // listchecked runs first; each other grade box it unchecks fires this
                        // listener again with isChecked false and is restyled there.
                        listchecked(san);
                        san.setTextColor(getResources().getColor(R.color.huang));
                        san.setBackgroundResource(R.mipmap.btnbgicon2);
                    }else if(!isChecked){
                        san.setTextColor(getResources().getColor(R.color.hei));
                        san.setBackgroundResource(R.mipmap.btnbgicon);
                    }
                    break;
                //二级
                case R.id.register_perfect_er:
                    if(isChecked){
                        listchecked(er);
                        er.setTextColor(getResources().getColor(R.color.huang));
                        er.setBackgroundResource(R.mipmap.btnbgicon2);
                    }else if(!isChecked){
                        er.setTextColor(getResources().getColor(R.color.hei));
                        er.setBackgroundResource(R.mipmap.btnbgicon);
                    }
                    break;
                //一级
                case R.id.register_perfect_yi:
                    if(isChecked){
                        listchecked(yi);
                        yi.setTextColor(getResources().getColor(R.color.huang));
                        yi.setBackgroundResource(R.mipmap.btnbgicon2);
                    }else if(!isChecked){
                        yi.setTextColor(getResources().getColor(R.color.hei));
                        yi.setBackgroundResource(R.mipmap.btnbgicon);
                    }
                    break;
                case R.id.register_perfect_fei:
                    if(isChecked){
                        listchecked(fei);
                        fei.setTextColor(getResources().getColor(R.color.huang));
                        fei.setBackgroundResource(R.mipmap.btnbgicon2);
                    }else if(!isChecked){
                        fei.setTextColor(getResources().getColor(R.color.hei));
                        fei.setBackgroundResource(R.mipmap.btnbgicon);
                    }
                    break;

            }
        }
    }
    /*********************************************提交商家信息********************************************************/
    public void isUploadPost(String services,String grade,String mapLat,String mapLng,String address
            ,String image,String license,String phone,String name) {
        // Builds the request as single-quoted JSON text, which the org.json parser accepts; e.g.
        // services "1,3", grade "2" and car 0 give
        // {'SellerUpdate':{'services':[1,3],'grade':'2',...,'base_price_xc':'0.0',...}}.
        String string = "{'SellerUpdate':{"+services+grade+mapLat+mapLng+address+image+license+phone+name
                +",'range_mid':'"+map_range_mid+"'"
                +",'range_max':'"+map_range_max+"'"
                +",'base_price_xc':'"+car+"'"
                +",'full_price_xc':'"+suv+"'"+"}}";

        JSONObject object = null;
        try {object = new JSONObject(string);} catch (JSONException e) {e.printStackTrace();}
        // The parsed object is posted through OkhttpUtils.postAsync; the failure callback only
        // shows a toast.
        OkhttpUtils.postAsync(object, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "链接失败,请检查网络稍后再试!", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void requestSuccess(String result) {
                // Replies that arrive after onDestroy are ignored, because the view and state
                // fields have been nulled there.
                if(Ac_destroyedUtils.Destroyed(Register_perfectActivity.this))
                    return;

                // Success is decided by Return_judgment.judgment using the SellerUpdate key; when
                // it returns false nothing else happens in this method.
                boolean success = new Return_judgment(getApplicationContext()).judgment(result, "SellerUpdate");
                if (success) {
                    JSONObject obj=null;
                    try {obj=new JSONObject(result);} catch (JSONException e) {e.printStackTrace();}
                    JSONObject object=obj.optJSONObject("SellerUpdate");

                    // Seller data is copied with optInt and optString, which give 0 or "" for
                    // missing keys rather than throwing.
                    YtuApplictaion.userid = 1;
                    YtuApplictaion.getInstance().seller_id = object.optInt("seller_id");
                    YtuApplictaion.getInstance().seller_id_code = object.optString("id_code");
                    YtuApplictaion.getInstance().seller_name = object.optString("name");
                    YtuApplictaion.getInstance().seller_address = object.optString("address");
                    YtuApplictaion.getInstance().seller_map_lat = object.optString("map_lat");
                    YtuApplictaion.getInstance().seller_map_lng = object.optString("map_lng");
                    YtuApplictaion.getInstance().seller_phone = object.optString("phone");
                    YtuApplictaion.getInstance().seller_grade = object.optString("grade");
                    YtuApplictaion.getInstance().seller_license = object.optString("license");
                    YtuApplictaion.getInstance().seller_image = object.optString("image");

                    JSONArray jsonArray = null;
                    try {
                        // The services array is required; if it is missing the method returns
                        // before navigating, although the seller fields above are already updated.
                        jsonArray = object.getJSONArray("services");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(null == jsonArray){
                        return;
                    }
                    YtuApplictaion.getInstance().seller_services= "";
                    for(int ii = 0; ii < jsonArray.length(); ii++){
                        // Entries are joined with no separator, so ["1","3"] becomes "13".
                        YtuApplictaion.getInstance().seller_services += jsonArray.optString(ii);
                    }

                    // After navigating, the static location is cleared so a later registration
                    // starts without the old position, and this screen finishes.
                    startActivity(new Intent().setClass(Register_perfectActivity.this, MemberenterpriseActivity.class));
                    overridePendingTransition(R.anim.fade, R.anim.hold);

                    YtuApplictaion.map_lng="";
                    YtuApplictaion.map_lat="";
                    YtuApplictaion.map_range_mid="";
                    YtuApplictaion.map_range_max="";
                    System.gc();
                    finish();
                }
            }
        });
    }

    //自定义的洗车金额界面返回后检查
    @Override
    protected void onResume() {
        // Runs after onActivityResult when returning from Car_Pricing, so a price delivered there
        // is already set when the check below looks at car.
        super.onResume();
        // 标准洗车未填写金额时设置
        if (qx.isChecked() && car == (float) 0.0 && car == (float) 0.0) {
            car = (float) 0.0;
            suv = (float) 0.0;
            // qx stays checked only once a non-zero car price has arrived; setChecked(false) fires
            // onCheckedChanged, which also resets the label and prices.
            qx.setChecked(false);
        }
    }

    //洗车定价和地址选择界面的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by resultCode only: 19 means pricing and 9 means the address
        // picker.
        super.onActivityResult(requestCode, resultCode, data);
        if(Ac_destroyedUtils.Destroyed(Register_perfectActivity.this))
            return;

        if (resultCode == 19) {// 标准洗车标准车型判断
            // The "car" extra must parse as a float, since Float.valueOf throws otherwise.
            car = Float.valueOf(data.getStringExtra("car"));
            // An empty suv value gives a sedan-only label; car "25" with suv "" sets suv to 0.0
            // and the label to 轿车洗车25.0元.
            if (!data.getStringExtra("suv").equals("")) {
                suv = Float.valueOf(data.getStringExtra("suv"));
                qx.setText("轿车洗车" + car + "元\n" + "suv洗车" + suv + "元");
            } else {
                suv = (float) 0.0;
                qx.setText("轿车洗车" + car + "元");
            }
        }
        //地址
        if (resultCode == 9) {//定位
            // The picker's city goes to map_range_max and its district to map_range_mid; all four
            // values are also written to the statics, because submit reads only those.
            if (data != null) {
                map_address = data.getStringExtra("updataddress");
                map_lat = data.getStringExtra("latitude");
                map_lng = data.getStringExtra("longitude");
                map_range_max = data.getStringExtra("city");
                map_range_mid = data.getStringExtra("district");
                YtuApplictaion.map_lat = map_lat;
                YtuApplictaion.map_lng = map_lng;
                YtuApplictaion.map_range_max = map_range_max;
                YtuApplictaion.map_range_mid = map_range_mid;

                address2.setText(map_address);
            }
        }
    }


    /*********************************************拍照和图片相关********************************************************/
    @Override
    public void takeSuccess(TResult result) {
        //压缩图片后,进行比例压缩和显示
        Lubancompression(result.getImage().getOriginalPath());
    }
    //Luban图片压缩开源框架(项目内实现类文件里面直接调用方法即可)
    private void Lubancompression(final String path){
        //开始进行图片压缩
        Luban.with(this).load(new File(path))
                .setCompressListener(new OnCompressListener() {
                    // Runs when Luban finishes; the preview uses the original path, while the
                    // upload sends the compressed file.
                    @Override
                    public void onStart() {}

                    @Override
                    public void onSuccess(File file) {
                        // The licence branch shows the waiting dialog and records the original
                        // path in imagePath; the storefront branch shows no dialog and uploads
                        // only for a non-empty path.
                        if(isExterior==false){
                            showImage(path);//压缩完才会显示
                            if(custodialog!=null)
                                custodialog.show();//在这个界面显示一个等待上传的弹出框
                            imagePath=path;
                            isUploadImage(file);
                        }
                        else if(isExterior==true){
                            if(!path.equals("")) {
                                showImage(path);
                                //上传压缩后的图片
                                isUploadImage(file);
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), "图片压缩失败！", Toast.LENGTH_SHORT).show();

                    }
                }).launch();
    }
    //用于压缩后的图片预览
    private void showImage(String path){
        //缩放图片,和避免out of memory
        Bitmap bitmap= BitmapUtils.decodeSampledBitmapFromFd(path,300, 118);

        // The bitmap is decoded through BitmapUtils with 300 and 118 as the requested size, then
        // placed in the slot isExterior points at.
        if(isExterior==false){
            license.setImageBitmap(bitmap);
        }else if(isExterior==true){
            Exterior.setImageBitmap(bitmap);
        }
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    //压缩后可以直接带地址上传
    private void isUploadImage(File file){
        if(file.toString()==null || file.toString()==""){
            Toast.makeText(getApplicationContext(), "请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uploads the compressed file through OkhttpUtils.imgAsync; both callbacks dismiss the
        // waiting dialog before handling the reply.
        OkhttpUtils.imgAsync(file, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // On SDK 17 and later, dismissal also requires CustomDialog.isValidContext to be
                // true.
                if(Build.VERSION.SDK_INT>=17){
                    if(custodialog!=null&&custodialog.isValidContext()&&custodialog.isShowing()){
                        custodialog.dismiss();
                    }
                }else{
                    if(custodialog!=null&&custodialog.isShowing())
                        custodialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void requestSuccess(String result) {
                if(Ac_destroyedUtils.Destroyed(Register_perfectActivity.this))
                    return;

                Gson gson = new Gson();
                if(Build.VERSION.SDK_INT>=17){
                    if(custodialog!=null&&custodialog.isValidContext()&&custodialog.isShowing()){
                        custodialog.dismiss();
                    }
                }else{
                    if(custodialog!=null&&custodialog.isShowing())
                        custodialog.dismiss();
                }

                // The reply is read as ErrorRoot first; a null message counts as success, and the
                // same text is then read again as UrlRoot to get the URL.
                ErrorRoot error = gson.fromJson(result, ErrorRoot.class);
                if (error.getMessage() == null) {
                    UrlRoot picture = gson.fromJson(result, UrlRoot.class);

                    // The URL is stored in the slot selected by isExterior as it stands when this
                    // reply arrives.
                    if (isExterior == false) {
                        business_license = picture.getUrl();
                    } else if (isExterior == true) {
                        Facade_Exterior = picture.getUrl();
                    }
                    Toast.makeText(getApplicationContext(), "上传成功！", Toast.LENGTH_SHORT).show();
                } else {
                    // On a server error the matching slot is cleared, so the licence key is
                    // dropped and, for the storefront, submit is blocked until a new upload
                    // succeeds.
                    if (isExterior == false) {
                        business_license = null;
                    } else {
                        Facade_Exterior = null;
                    }
                    Toast.makeText(getApplicationContext(), "上传图错误！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //用于设置多选框单选
    private void listchecked(CheckBox v) {
        // Compares by reference, keeping v and unchecking every other box; a box that is already
        // unchecked does not fire its listener, because CompoundButton notifies only on a real
        // change.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != v) {
                list.get(i).setChecked(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes the waiting dialog; an upload already in flight keeps running,
        // and its reply is still handled.
        if(Build.VERSION.SDK_INT>=17){
            if(custodialog!=null&&custodialog.isValidContext()&&custodialog.isShowing()){
                custodialog.dismiss();
            }
        }else{
            if(custodialog!=null&&custodialog.isShowing())
                custodialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the application and nulls the view and state fields; the network
        // callbacks check Ac_destroyedUtils for this reason before touching them.
        YtuApplictaion.removeActivity(this);
        address = null;//地址
        address2 = null;//详细地址
        mIntent = null;
        submit = null;//注册，启用
        by=qx=pq=lt=tm=san=er=yi=fei=yes=often = null;
        nj = null;
        Alias=spare = null;
        license=jia=Exterior=jia2 = null;

        imagePath = null;
        imagePath2 = null;
        business_license = null;//营业执照
        Facade_Exterior = null;//门面外观
        isExterior = false;

        list = null;
        custodialog = null;
        map_lng=map_lat=map_address=map_range_mid=map_range_max = null;
        System.gc();
    }
}
