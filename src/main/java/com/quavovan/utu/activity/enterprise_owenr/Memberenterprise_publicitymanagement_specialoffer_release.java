/*
 * Lets a seller create, reload or delete one discount offer: a validity period, a discount level,
 * a set of service items and a note. onCreate wires the views, fixes start_date at the current
 * time, requests any existing offer and builds the service grid from the seller's service list.
 * The button listener and the grid store the user's choices in the fields end_date, rate, itoday
 * and the list flags. Submit checks those fields and sends them in the save request. A loaded
 * offer is shown by calling performClick on the matching buttons, so the same listener code sets
 * both the fields and the highlights.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Loadprojectadapter;
import com.quavovan.utu.bean.Loadprojectbean;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.ButtonUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.MyGridView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Memberenterprise_publicitymanagement_specialoffer_release extends Activity{

    /**
     * Gives full timestamps for start_date and for end_date when a period of several days is
     * chosen.
     */
    private SimpleDateFormat formatter;  //日期格式化 数据库始末时间使用
    /**
     * Date-only pattern, used only by the today option, which then appends a fixed midnight time.
     */
    private SimpleDateFormat df;
    /**
     * Working calendar that the period choices move forward. It is replaced with a fresh instance
     * after each use, so every choice counts from the moment of the click, not from an earlier
     * choice.
     */
    private Calendar       calendar;

    /**
     * Request text and parsed body, shared by the save, info and delete requests. Each request
     * overwrites both before it is sent.
     */
    private String         apis         = null;
    private JSONObject     data         = null;
    /**
     * start_date is set once in onCreate. end_date, services and rate stay null until chosen, and
     * submit checks them for null.
     */
    private String         start_date   = null;
    private String         end_date     = null;
    private String         services     = null;
    private String         rate         = null;
    private String         note         = null;
    /**
     * True only when the last period chosen was today. Submit then shows a confirmation dialog
     * before saving.
     */
    private boolean        itoday       = false;

    private Button         _10days, _15days, _2fold, _30days, _3days, _3fold, _4fold, _5fold, _6fold, _7days, _7fold, _8fold, _9fold, _today;

    private MyGridView     _gridview;

    private EditText       _edt;

    private Button         _btn, _btndelete;

    private Loadprojectadapter gdadapter;

    private ImageView _return;
    private TextView _Description;

    /**
     * One entry per service name from the seller's list. The entry's flag marks whether it is
     * selected, and submit reads these flags in list order.
     */
    private ArrayList<Loadprojectbean> list;

    /**
     * Replaced each time the confirmation dialog is built.
     */
    private ViewHolder holder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // inintview must run before either request is made, because the info callback and
        // performClick use the view fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberenterprise_publicitymanagement_specialoffer_release);
        YtuApplictaion.addActivity(this);
        inintview();
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df = new SimpleDateFormat("yyyy-MM-dd ");
        calendar = Calendar.getInstance();
        // The offer start is the moment the screen opens, and it does not change while the screen
        // stays open.
        java.util.Date date  =   new Date(System.currentTimeMillis());
        start_date = formatter.format(date);
        // The info request is sent before Loadproject runs, but its callback reads list and
        // gdadapter, which Loadproject creates right after.
        isSellerDiscountInfo();
        Loadproject();
    }

    //请求 特惠信息
    private void isSellerDiscountInfo(){
        // Single-quoted JSON is accepted by the org.json parser. The seller id is concatenated
        // into the text as it is.
        apis="{'SellerDiscountInfo':{'seller_id':'"+ YtuApplictaion.getInstance().seller_id+"'}}";
        try {
            data=new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }
            @Override
            public void requestSuccess(String result)  {
                // Stops here when the activity is already destroyed, so no views of a closed
                // screen are touched.
                if (Ac_destroyedUtils.Destroyed(Memberenterprise_publicitymanagement_specialoffer_release.this)) {
                    return;
                }
                    // Only when Return_judgment accepts the result under this key is the existing
                    // offer loaded into the form. Otherwise the form stays empty for a new offer.
                    if (new Return_judgment(getApplicationContext()).judgment(result, "SellerDiscountInfo")) {
                        try {
                            JSONObject data=new JSONObject(result).getJSONObject("SellerDiscountInfo");

                            JSONArray sys =data.getJSONArray("services");
                            // Selects the discount button that matches the stored rate, which also
                            // sets the rate field through the click listener.
                            rate_Conversion(data.getString("rate"));

                            _edt.setText(data.getString("note"));
                            // Marks every grid entry whose name equals a stored service id. Each
                            // array element is turned into a string by appending "", so the
                            // comparison works whether the server sends numbers or strings.
                            for (int  i=0;i<list.size();i++){
                                for (int s=0;s<sys.length();s++){
                                    if (list.get(i).getI().equals(sys.get(s)+"")){
                                        list.get(i).setF(true);
                                    }
                                }
                            }
                            gdadapter.notifyDataSetChanged();
                            // Selects the period button from the value computed from the stored
                            // dates. If that value has no matching button, end_date stays null and
                            // submit asks for a period.
                            Data_Conversion(DataUtils.Timedifference4(data.getString("start_date"),data.getString("end_date")));
                            // The delete button and the highlighted submit colour appear only
                            // after an existing offer has loaded. If an exception is thrown
                            // partway, the steps already done stay applied.
                            _btndelete.setVisibility(View.VISIBLE);
                            _btn.setBackgroundColor(Color.parseColor("#fb8819"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
            }
        });
    }

    //日期换算 按天数差选中对应的有效期按钮
    private void Data_Conversion(long D){
        // Maps the computed value to a button. 0 or 1 both select today, 3, 7, 10, 15 and 30
        // select their own buttons, and any other value selects nothing. performClick runs the
        // same listener code as a real tap.
        if ((D==1)||(D==0)){
            _today.performClick();
        }else if (D==3) {
            _3days.performClick();
        }else if (D==7) {
            _7days.performClick();
        }else if (D==10) {
            _10days.performClick();
        }else if (D==15) {
            _15days.performClick();
        }else if (D==30) {
            _30days.performClick();
        }
    }

    //折扣 换算
    private void rate_Conversion(String R){
        // Exact text match against two-decimal values, so "8.00" selects the 8 button and sets
        // rate to "8". A value such as "8.50" or "8" selects nothing, and rate stays null.
        if (R.equals("9.00")){
            _9fold.performClick();
        }else if (R.equals("8.00")) {
            _8fold.performClick();
        }else if (R.equals("7.00")) {
            _7fold.performClick();
        }else if (R.equals("6.00")) {
            _6fold.performClick();
        }else if (R.equals("5.00")) {
            _5fold.performClick();
        }else if (R.equals("4.00")) {
            _4fold.performClick();
        }else if (R.equals("3.00")) {
            _3fold.performClick();
        }else if (R.equals("2.00")) {
            _2fold.performClick();
        }
    }

    /**
     * Finds every control and gives each a new instance of the shared listener class. That class
     * dispatches on the view id, so one instance per button behaves the same as a single shared
     * one.
     */
    private void inintview(){
        _Description=(TextView)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_Description);//介绍
        _return=(ImageView)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_return);//返回按钮
        _today=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_today);//今天有效
        _3days=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_3days);//3天有效
        _7days=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_7days);//7天有效
        _10days=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_10days);//10天有效
        _15days=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_15days);//15天有效
        _30days=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_30days);//30天有效
        _gridview=(MyGridView) findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_gridview);//gridview控件
        _9fold=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_9fold);//9 折
        _8fold=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_8fold);//8 折
        _7fold=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_7fold);//7 折
        _6fold=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_6fold);//6 折
        _5fold=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_5fold);//5 折
        _4fold=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_4fold);//4 折
        _3fold=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_3fold);//3 折
        _2fold=(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_2fold);//2 折

        _edt  =(EditText)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_edt);//特惠数据

        _btn  =(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_btn);//提交按钮
        _btndelete  =(Button)findViewById(R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_btndelete);//删除按钮

        _return.setOnClickListener(new setOnClickListener());
        _today.setOnClickListener(new setOnClickListener());
        _3days.setOnClickListener(new setOnClickListener());
        _7days.setOnClickListener(new setOnClickListener());
        _10days.setOnClickListener(new setOnClickListener());
        _15days.setOnClickListener(new setOnClickListener());
        _30days.setOnClickListener(new setOnClickListener());
        _9fold.setOnClickListener(new setOnClickListener());
        _8fold.setOnClickListener(new setOnClickListener());
        _7fold.setOnClickListener(new setOnClickListener());
        _6fold.setOnClickListener(new setOnClickListener());
        _5fold.setOnClickListener(new setOnClickListener());
        _4fold.setOnClickListener(new setOnClickListener());
        _3fold.setOnClickListener(new setOnClickListener());
        _2fold.setOnClickListener(new setOnClickListener());
        _btn.setOnClickListener(new setOnClickListener());
        _Description.setOnClickListener(new setOnClickListener());
        _btndelete.setOnClickListener(new setOnClickListener());
    }

    public void Loadproject(){
        //获取企业项目
        String [] names=YtuApplictaion.getInstance().seller_services.split(",");
        list=new ArrayList<Loadprojectbean>();
        for(int i=0;i<names.length;i++){
            // Each entry starts unselected. The info callback later marks the entries that the
            // saved offer uses.
            Loadprojectbean RB=new Loadprojectbean(names[i],false);
            list.add(RB);
        }
        gdadapter=new Loadprojectadapter(list,this);
        _gridview.setAdapter(gdadapter);
        _gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 第三个参数 i 是点击项的位置 从0开始
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int i, long id) {
                // Flips the tapped entry's selection. Clearing services is harmless, because
                // submit rebuilds it from the flags before each save.
                if (list.get(i).isF()) {
                    list.get(i).setF(false);
                } else {
                    list.get(i).setF(true);
                }
                gdadapter.notifyDataSetChanged();
                services = null;
            }
        });
    }

    //请求发布
    public void isSellerDiscountSave()
    {
        // Values are concatenated inside single quotes, and only the note is escaped with
        // JSONObject.quote, so quotes or line breaks typed in the note cannot break the request
        // text. An empty note is sent as "无".
        apis="{'SellerDiscountSave':{" +
                "'start_date':'"+start_date+"'," +
                "'end_date':'"+end_date+"'," +
                "'services':'"+services+"'," +
                "'rate':'"+rate+"'," +
                "'note':"+JSONObject.quote(_edt.getText().toString().length()==0?"无":_edt.getText().toString())+"}}";
        try {
            data=new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // Unlike the info request, a failed save tells the user, and the screen stays open
                // so they can try again.
                Toast.makeText(getApplicationContext(), "链接超时,请稍后再试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed(Memberenterprise_publicitymanagement_specialoffer_release.this)) {
                    return;
                }
                if (new Return_judgment(getApplicationContext()).judgment(result, "SellerDiscountSave")) {

                    Toast.makeText(getApplicationContext(), "发布成功！", Toast.LENGTH_SHORT).show();
                    // The screen closes only when the save is accepted. A rejected result shows a
                    // failure toast and keeps the user's choices on screen.
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(), "发布失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //点击事件
    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each period case first clears all period highlights and end_date, then highlights
            // its own button and sets end_date again. Each discount case does the same for the
            // discount buttons and rate.
            switch (v.getId()) {
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_return://返回按钮
                    finish();
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_btndelete://删除按钮
                    try {
                        // The delete request has an empty body under its key, so the server side
                        // has to identify the offer without fields from this screen.
                        data=new JSONObject("{'SellerDiscountDelete':{}}");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    OkhttpUtils.postAsync( data, new OkhttpUtils.DataCallBack() {
                        @Override
                        public void requestFailure(Request request, IOException e) {
                            Toast.makeText(getApplicationContext(), "请检查网络!", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void requestSuccess(String result) {
                            if (Ac_destroyedUtils.Destroyed(Memberenterprise_publicitymanagement_specialoffer_release.this)) {
                                return;
                            }
                            // If the delete is rejected, no message is shown and the screen stays
                            // open.
                            if (new Return_judgment(getApplicationContext()).judgment(result,"SellerDiscountDelete")) {
                                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_today://今天有效
                    btnrecovery("day");
                    _today.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    // Uses add, so moving one day past 31 December also moves the year forward.
                    // end_date becomes the next day's date with a midnight time.
                    calendar.add(Calendar.DAY_OF_YEAR,1);
                    end_date=df.format(calendar.getTime())+" 00:00:00";
                    // Resets calendar after the add so later choices start from now again.
                    calendar=Calendar.getInstance();
                    itoday=true;
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_3days://3天有效
                    btnrecovery("day");
                    _3days.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    // Validperiod sets end_date to now plus the days at the same time of day and
                    // clears itoday. The other multi-day cases below work the same way.
                    Validperiod(3);
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_7days://7天有效
                    btnrecovery("day");
                    _7days.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    Validperiod(7);
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_10days://10天有效
                    btnrecovery("day");
                    _10days.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    Validperiod(10);
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_15days://15天有效
                    btnrecovery("day");
                    _15days.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    Validperiod(15);
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_30days://30天有效
                    btnrecovery("day");
                    _30days.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    Validperiod(30);
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_9fold://9 折
                    btnrecovery("fold");
                    _9fold.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    // Sends a whole number, while the loaded offer is compared as "9.00".
                    // rate_Conversion bridges the two forms.
                    rate="9";
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_8fold://8 折
                    btnrecovery("fold");
                    _8fold.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    rate="8";
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_7fold://7 折
                    btnrecovery("fold");
                    _7fold.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    rate="7";
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_6fold://6 折
                    btnrecovery("fold");
                    _6fold.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    rate="6";
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_5fold://5 折
                    btnrecovery("fold");
                    _5fold.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    rate="5";
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_4fold://4 折
                    btnrecovery("fold");
                    _4fold.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    rate="4";
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_3fold://3 折
                    btnrecovery("fold");
                    _3fold.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    rate="3";
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_2fold://2 折
                    btnrecovery("fold");
                    _2fold.setBackgroundResource(R.mipmap.selected_icon_gray1);
                    rate="2";
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_Description:
                    // Opens the separate description screen and leaves this one on the stack.
                    startActivity(new Intent(getApplicationContext(),Memberenterprise_publicitymanagement_specialoffer_release_Description.class));
                    break;
                case R.id.activity_memberenterprise_publicitymanagement_specialoffer_release_btn://提交按钮
                    // A rapid second tap is dropped, so one submit cannot send two save requests.
                    if (ButtonUtils.isFastDoubleClick()) {
                        break;
                    }
                   else {
                        // Rebuilds services from the selected entries in grid order. For example,
                        // with A and C selected out of A, B and C, the result is "A,C". With
                        // nothing selected it stays null.
                        services = null;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isF()) {
                                if (services == null) {
                                    services = list.get(i).getI();
                                } else {
                                    services += "," + list.get(i).getI();
                                }
                            }
                        }
                        // Checks in a fixed order, period then services then discount, and shows a
                        // toast only for the first value that is missing.
                        if (end_date == null) {
                            Toast.makeText(Memberenterprise_publicitymanagement_specialoffer_release.this, "请选择特惠有效期！", Toast.LENGTH_SHORT).show();
                        }else if (services==null){
                            Toast.makeText(Memberenterprise_publicitymanagement_specialoffer_release.this, "请选择特惠项目！", Toast.LENGTH_SHORT).show();
                        }else if (rate == null){
                            Toast.makeText(Memberenterprise_publicitymanagement_specialoffer_release.this, "请选择特惠折扣！", Toast.LENGTH_SHORT).show();
                        }else{
                            // A today offer needs confirmation because of the dialog's warning.
                            // Other periods save right away.
                            if (itoday){//当天有效 先提示
                                Expired_hints();
                            }else{//提交到服务器
                                isSellerDiscountSave();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //有效期限
    private void Validperiod(int days){
        // roll on DAY_OF_YEAR wraps inside the current year and never changes the year. In
        // December, a sum past the month's last day needs a year added. For example, 28 December
        // plus 7 days: 35 is more than 31, the roll gives 4 January of the same year, and the add
        // makes it 4 January of the next year.
        if (calendar.get(Calendar.MONTH)==11){
            // When the sum still fits in December, for example 1 December plus 30 days, which is
            // 31, the roll stays in the same year. No year is added.
            if ((calendar.get(Calendar.DAY_OF_MONTH)+days)<= calendar.getActualMaximum(Calendar.DAY_OF_MONTH)){
                calendar.roll(Calendar.DAY_OF_YEAR,days);
            }else{
                calendar.roll(Calendar.DAY_OF_YEAR,days);
                calendar.add(Calendar.YEAR,1);
            }
        }else{
            // In any other month, 30 days or fewer cannot pass the end of the year, so the roll
            // alone gives the right date. For example, 30 November plus 30 days gives 30 December.
            calendar.roll(Calendar.DAY_OF_YEAR,days);
        }
        end_date=formatter.format(calendar.getTime());
        // Resets the calendar so the next period choice counts from the current time again.
        calendar=Calendar.getInstance();
        itoday=false;
    }
    //按键控制
    private void btnrecovery(String s){
        // "day" also clears end_date. Otherwise a failed selection could leave an older period in
        // place. "fold" clears only highlights, because every discount case sets rate right away.
        // Any other string does nothing.
        if (s.equals("day")){
            end_date=null;
            _today.setBackgroundResource(R.mipmap.icon_gray1);
            _3days.setBackgroundResource(R.mipmap.icon_gray1);
            _7days.setBackgroundResource(R.mipmap.icon_gray1);
            _10days.setBackgroundResource(R.mipmap.icon_gray1);
            _15days.setBackgroundResource(R.mipmap.icon_gray1);
            _30days.setBackgroundResource(R.mipmap.icon_gray1);
        }else if (s.equals("fold")){
            _9fold.setBackgroundResource(R.mipmap.icon_gray1);
            _8fold.setBackgroundResource(R.mipmap.icon_gray1);
            _7fold.setBackgroundResource(R.mipmap.icon_gray1);
            _6fold.setBackgroundResource(R.mipmap.icon_gray1);
            _5fold.setBackgroundResource(R.mipmap.icon_gray1);
            _4fold.setBackgroundResource(R.mipmap.icon_gray1);
            _3fold.setBackgroundResource(R.mipmap.icon_gray1);
            _2fold.setBackgroundResource(R.mipmap.icon_gray1);
        }
    }

    /**
     * Builds a two-button dialog from a custom layout. Cancel only closes it and keeps the form's
     * choices. Confirm closes it and sends the save request.
     */
    private void Expired_hints(){
        holder = new ViewHolder();
        AlertDialog.Builder builder =new AlertDialog.Builder(Memberenterprise_publicitymanagement_specialoffer_release.this);
        View customView = getLayoutInflater().inflate(R.layout.item_public_window, null);
        holder.cancel=(Button)customView.findViewById(R.id.item_public_window_cancel);
        holder.determine=(Button)customView.findViewById(R.id.item_public_window_determine);
        holder.title=(TextView)customView.findViewById(R.id.item_public_window_title);
        holder.content=(TextView)customView.findViewById(R.id.item_public_window_content);
        holder.title.setText("提示");
        holder.content.setText("您发布的特惠消息在今天之内不能修改");
        holder.determine.setText("确认发布");
        // The custom view is set on the created dialog before show, so the buttons found above are
        // the ones displayed.
        final AlertDialog myDialog = builder.create();
        myDialog.setView(customView);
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
                myDialog.dismiss();
                // Dismissing first means the dialog is gone before the save callback can finish
                // the activity.
                isSellerDiscountSave();
            }
        });
    }

    //ViewHolder
    private class ViewHolder
    {
        private TextView title;
        private TextView content;
        private Button cancel;
        private Button determine;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the application's activity registry drops this
        // screen when it is destroyed.
        YtuApplictaion.removeActivity(this);
    }
}
