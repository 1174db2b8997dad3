/*
 * Runs the screen for publishing a general-repair work order (service_id 12). It collects the car
 * name, a free-text need, an address, a deadline and an invoice flag. Each time the screen starts,
 * and again after a new address is picked, it asks the server for nearby sellers and keeps up to
 * seven of their ids in sellers_id. Submitting checks the inputs, then offers two paths in a
 * dialog. One path posts OrderCreate and then, with the returned order_id, OrderWxCreate. The
 * other path hands the same fields as JSON fragments to Choose_publish_GD.
 */
package com.quavovan.utu.activity.member_owner;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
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
import com.quavovan.utu.activity.ActivityBase;
import com.quavovan.utu.activity.Index_selectionActivity;
import com.quavovan.utu.activity.OnlineSuggest_Activity;
import com.quavovan.utu.activity.RegisterActivity;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.SellerListByRange;
import com.quavovan.utu.bean.SellerListByRangeRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.GDTime_return;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Synthesis_gd extends ActivityBase implements View.OnClickListener {
    private ImageView _return;
    private LinearLayout _carupdate,_hourview;
    private TextView _cartext,_encoding,_time;
    private EditText _note;
    private CheckBox _deadlinetext;
    private Button _gdan,_6hour,_12hour,_24hour;
    private ToggleButton _invoice;
    private RelativeLayout _encodingview;
    /**
     * sellers_id holds the comma-joined seller ids from the latest SellerListByRange reply, or
     * null when there are none. end_time stays null until onStart or an hour button sets it.
     */
    private String sellers_id = null,end_time = null;
    /**
     * These start from the app-wide location values read in onCreate. Only an address-picker
     * result with code 9 replaces them.
     */
    private String locatdistrict = null,locatcity = null,updataddress = null,latitude = null,longitude = null;
    private ViewHolder2 holder;
    /**
     * ver is kept so onDestroy can dismiss the dialog. gdanBg keeps the submit button's original
     * background, which publishFailed restores.
     */
    private AlertDialog ver;
    private Drawable gdanBg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.synthesis_gd);
        inintview();
        YtuApplictaion.addActivity(this);
        // The location is copied once here, before onStart uses it for the first seller query.
        locatdistrict = YtuApplictaion.District;
        locatcity = YtuApplictaion.codingCity;
        updataddress = YtuApplictaion.codingaddress;
        latitude = YtuApplictaion.mylatitude;
        longitude = YtuApplictaion.mylongitude;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onResume runs right after this and rewrites the car text, adding a login and brand
        // check.
        _cartext.setText(YtuApplictaion.getInstance().car_name + " ");
        _encoding.setText(updataddress);
        // All three server callbacks use this checker to test that a reply contains the expected
        // top-level key.
        re = new Return_judgment(getApplicationContext());
        // end_time is filled only when still null, so a 6 or 12 hour choice survives leaving and
        // returning to the screen. Its value is fixed when it is chosen, not when the order is
        // submitted.
        if (end_time == null) end_time = GDTime_return.time_hour(24);
        _time.setText(GDTime_return.time_hour(0));
        // Runs on every start, so sellers_id follows the current location before any submit.
        isSellerListByRange();
    }

    private void inintview() {
        _carupdate = (LinearLayout) findViewById(R.id.synthesis_gd_carupdate);
        _cartext = (TextView) findViewById(R.id.synthesis_gd_cartext);
        _note = (EditText) findViewById(R.id.synthesis_gd_note);
        _invoice = (ToggleButton) findViewById(R.id.publicgd_layout_invoice);
        _encodingview = (RelativeLayout) findViewById(R.id.publicgd_layout_encodingview);
        _encoding = (TextView) findViewById(R.id.publicgd_layout_encoding);
        _deadlinetext = (CheckBox) findViewById(R.id.publicgd_layout_deadlinetext);
        _hourview = (LinearLayout) findViewById(R.id.publicgd_layout_hourview);
        _6hour = (Button) findViewById(R.id.publicgd_layout_6hour);
        _12hour = (Button) findViewById(R.id.publicgd_layout_12hour);
        _24hour = (Button) findViewById(R.id.publicgd_layout_24hour);
        _time = (TextView) findViewById(R.id.publicgd_layout_time);
        _gdan = (Button) findViewById(R.id.publicgd_layout_gdan);
        _return = (ImageView) findViewById(R.id.synthesis_gd_return);

        _gdan.setOnClickListener(this);
        _cartext.setOnClickListener(this);
        _encodingview.setOnClickListener(this);
        _6hour.setOnClickListener(this);
        _12hour.setOnClickListener(this);
        _24hour.setOnClickListener(this);
        _return.setOnClickListener(this);
        // The checkbox only shows or hides the hour row. An hour button hides the row again but
        // leaves the checkbox checked.
        _deadlinetext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    _hourview.setVisibility(View.VISIBLE);
                }else {
                    _hourview.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断是否有车辆品牌
        if (YtuApplictaion.userid != 2) {
            // When userid is anything other than 2, the add-brand prompt is shown whatever
            // car_name holds.
            _cartext.setText("请添加车辆品牌 ");
        } else {
            // car_name counts as missing both when it is null and when it is the literal text
            // "null".
            if (YtuApplictaion.getInstance().car_name == null || YtuApplictaion.getInstance().car_name.equals("null") ){
                _cartext.setText("请添加车辆品牌 ");
            } else {
                _cartext.setText(YtuApplictaion.getInstance().car_name + " ");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.synthesis_gd_return:
                finish();
                break;
            case R.id.publicgd_layout_encodingview:
                Intent OnlineSuggest_Activit = new Intent(getApplicationContext(),OnlineSuggest_Activity.class);
                OnlineSuggest_Activit.putExtra("data","综合");
                // Request code 1 is sent, but onActivityResult ignores the request code and reacts
                // only to result code 9.
                startActivityForResult(OnlineSuggest_Activit,1);
                break;
            case R.id.publicgd_layout_6hour:
                // range() first puts all three hour buttons back to the unselected style, so only
                // the clicked one ends up highlighted.
                range();
                 _6hour.setBackgroundResource(R.drawable.boder01huang);
                 _6hour.setTextColor(Color.parseColor("#fb8819"));
                _deadlinetext.setText("6小时");
                end_time = GDTime_return.time_hour(6);
                _hourview.setVisibility(View.GONE);
                break;
            case R.id.publicgd_layout_12hour:
                range();
                 _12hour.setBackgroundResource(R.drawable.boder01huang);
                 _12hour.setTextColor(Color.parseColor("#fb8819"));
                _deadlinetext.setText("12小时");
                end_time = GDTime_return.time_hour(12);
                _hourview.setVisibility(View.GONE);
                break;
            case R.id.publicgd_layout_24hour:
                range();
                 _24hour.setBackgroundResource(R.drawable.boder01huang);
                 _24hour.setTextColor(Color.parseColor("#fb8819"));
                _deadlinetext.setText("24小时");
                end_time = GDTime_return.time_hour(24);
                _hourview.setVisibility(View.GONE);
                break;
            // The checks run in order: login, car brand, note, location, deadline. The first one
            // that fails shows a toast and stops, so the dialog opens only when all pass.
            case R.id.publicgd_layout_gdan:
                if (YtuApplictaion.userid != 2) {
                    Toast.makeText(getApplicationContext(), "请登陆", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), RegisterActivity.class).putExtra("Backto", 3));
                } else {
                    if (YtuApplictaion.getInstance().car_name == null || YtuApplictaion.getInstance().car_name.equals("null") ){
                        Toast.makeText(getApplicationContext(), "请添加车辆品牌", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (_note.getText().toString().length() == 0){
                        Toast.makeText(getApplicationContext(), "请填写您的需求", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only latitude, longitude and city are required here. updataddress itself is
                    // not checked.
                    if (latitude == null || longitude == null || locatcity == null){
                        Toast.makeText(getApplicationContext(), "请选择地址信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (end_time == null) {
                        Toast.makeText(getApplicationContext(), "请选择发布期限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Remind_release();
                }
                break;
            case R.id.synthesis_gd_carupdate:
                if (YtuApplictaion.userid != 2) {
                    Toast.makeText(getApplicationContext(), "请登陆", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), RegisterActivity.class).putExtra("Backto", 3));
                } else {
                    startActivity(new Intent(getApplication(), Index_selectionActivity.class));
                }
                break;
            case R.id.synthesis_gd_cartext:
                if (YtuApplictaion.userid != 2) {
                    Toast.makeText(getApplicationContext(), "请登陆", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getApplicationContext(), RegisterActivity.class).putExtra("Backto", 3));
                } else {
                    startActivity(new Intent(getApplicationContext(), Index_selectionActivity.class));
                }
                break;
        }
    }

    /**
     * Each call makes a new ViewHolder2 and overwrites holder. publishFailed therefore re-enables
     * the cancel button of the most recently built dialog.
     */
    private void Remind_release() {
        holder = new ViewHolder2();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.item_public_window, null);
        holder.cancel = (Button) view.findViewById(R.id.item_public_window_cancel);
        holder.determine = (Button) view.findViewById(R.id.item_public_window_determine);
        holder.title = (TextView) view.findViewById(R.id.item_public_window_title);
        holder.content = (TextView) view.findViewById(R.id.item_public_window_content);
        holder.cancel.setTextColor(Color.parseColor("#fb8819"));
        holder.determine.setTextColor(Color.parseColor("#fb8819"));

        holder.title.setText("请选择发布方式");
        holder.content.setText("  ");
        holder.cancel.setText("一键发布");
        holder.determine.setText("自选商家发布");

        ver = builder.create();
        ver.show();
        Window window = ver.getWindow();
        // A transparent background, ColorDrawable(0), lets the inflated layout's own shape show
        // instead of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(view);
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit and one-click buttons are disabled and greyed so a second submit
                // can't start while the two chained requests run. The background is saved first so
                // publishFailed can restore it.
                _gdan.setEnabled(false);
                holder.cancel.setEnabled(false);
                holder.cancel.setTextColor(Color.parseColor("#999999"));
                gdanBg = _gdan.getBackground();
                _gdan.setBackgroundColor(Color.parseColor("#999999"));
                release_gd();
            }
        });
        holder.determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing sellers passes the order fields as two JSON fragments, apis1 and apis2,
                // with no closing braces. They come with service id 12, the location values and a
                // sum of 0.
                Intent Choose_publish_G = new Intent(getApplicationContext(), Choose_publish_GD.class);
                Choose_publish_G.putExtra("homename", "综合维修");
                Choose_publish_G.putExtra("Service_id", 12);
                Choose_publish_G.putExtra("latitude", latitude);
                Choose_publish_G.putExtra("longitude", longitude);
                Choose_publish_G.putExtra("locatcity", locatcity);
                Choose_publish_G.putExtra("sum", 0);
                Choose_publish_G.putExtra("updataddress", updataddress);
                // Only the address and the note go through JSONObject.quote. The other values are
                // placed directly inside single quotes.
                Choose_publish_G.putExtra("apis1", "{'OrderCreate':{" + "'service_id':'12','location':" + JSONObject.quote(String.valueOf(updataddress)) + ",'map_lng':'" + longitude + "','map_lat':'" + latitude +
                        "','end_time':'" + end_time + "','range':'" + locatcity + "','receipt':'" + (_invoice.isChecked() ? "Y" : "N") + "'");
                Choose_publish_G.putExtra("apis2", "{'OrderWxCreate':{"+ "'wishes':" +JSONObject.quote(_note.getText().toString())+ ",'require':'无'");
                startActivity(Choose_publish_G);
            }
        });
    }


    /**
     * This is the first of two requests. The body uses single-quoted JSON, which org.json's parser
     * accepts. For example, a checked invoice toggle gives receipt "Y" and sellers carries the
     * current sellers_id string.
     */
    private void release_gd() {
        String receipt = _invoice.isChecked()? "Y":"N";
        try {
            // data is a field shared with OrderWxCreate. Each request overwrites it just before
            // posting.
            data = new JSONObject("{'OrderCreate':{" +
                    "'service_id':'12','location':" + JSONObject.quote(String.valueOf(updataddress)) + ",'map_lng':'" + longitude + "','map_lat':'" + latitude +
                    "','end_time':'" + end_time + "','range':" + JSONObject.quote(String.valueOf(locatcity)) + ",'receipt':'" + receipt + "'" +
                    ",'sellers':'" + sellers_id + "'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A network failure or a reply without OrderCreate only calls publishFailed, which turns
        // the buttons back on. A destroyed activity skips all of this UI work.
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                if (!Ac_destroyedUtils.Destroyed(Synthesis_gd.this)) {
                    Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    publishFailed();
                }
            }

            @Override
            public void requestSuccess(String result) {
                if (!Ac_destroyedUtils.Destroyed(Synthesis_gd.this)){
                    if (re.judgment(result, "OrderCreate")){
                        try {
                            JSONObject homeweixiu_jsonwwww = new JSONObject(result).getJSONObject("OrderCreate");
                            // The second request starts only after the first reply holds an
                            // order_id. The int is turned into text, for example 345 becomes
                            // "345".
                            OrderWxCreate(homeweixiu_jsonwwww.getInt("order_id") + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that has the OrderCreate key but no readable order_id counts
                            // as a failure too.
                            publishFailed();
                        }
                    } else {
                        publishFailed();
                    }
                }
            }
        });
    }

    /**
     * This second request attaches the user's note to the order made by release_gd, with the
     * require field fixed.
     */
    private void OrderWxCreate(String order_id) {
        try {
            // the free-text note is quoted so that quotes in it cannot break the request
            data = new JSONObject("{'OrderWxCreate':{" + "'order_id':'" + order_id + "','wishes':" + JSONObject.quote(_note.getText().toString()) + ",'require':'无'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                publishFailed();
            }

            @Override
            public void requestSuccess(String result) {
                if (!Ac_destroyedUtils.Destroyed(Synthesis_gd.this)){
                    // On success the work-order list opens with message "new". finish() then
                    // removes this form from the back stack.
                    if (re.judgment(result, "OrderWxCreate")) {
                        Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                        Intent Member_workorder = new Intent(getApplicationContext(), Member_workorderActivity.class);
                        Member_workorder.putExtra("message", "new");
                        startActivity(Member_workorder);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                        // When the reply lacks OrderWxCreate, the order from the first step was
                        // already created. Only the buttons are restored here.
                        publishFailed();
                    }
                }
            }
        });
    }
    /**
     * This undoes the disabling done by the one-click handler. It needs holder and gdanBg, which
     * are set before any request that can lead here.
     */
    private void publishFailed() {
        _gdan.setEnabled(true);
        _gdan.setBackgroundDrawable(gdanBg);
        holder.cancel.setEnabled(true);
        holder.cancel.setTextColor(Color.parseColor("#fb8819"));
    }
    /**
     * Puts all three hour buttons back to the unselected style: the boder01bai background and grey
     * text.
     */
    public void range() {
         _6hour.setBackgroundResource(R.drawable.boder01bai);
         _6hour.setTextColor(Color.parseColor("#666666"));
         _12hour.setBackgroundResource(R.drawable.boder01bai);
         _12hour.setTextColor(Color.parseColor("#666666"));
         _24hour.setBackgroundResource(R.drawable.boder01bai);
         _24hour.setTextColor(Color.parseColor("#666666"));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9 with a non-null address is used. Any other result leaves the current
        // location and sellers_id unchanged.
        if (resultCode == 9 && data.getStringExtra("updataddress") != null) {
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            updataddress = data.getStringExtra("updataddress");
            locatdistrict = data.getStringExtra("district");
            locatcity = data.getStringExtra("city");
            _encoding.setText(updataddress);
            // The seller ids are fetched again for the new location, so a later one-click order
            // targets sellers near the picked address.
            isSellerListByRange();
        }
    }

    /**
     * Posts a seller query for the current location, sorted by distance, page 1 with 8 per page. A
     * network failure is ignored, so sellers_id keeps its previous value.
     */
    public void isSellerListByRange() {
        JSONObject data = null;
        try {
            data = new JSONObject("{" + "'SellerListByRange':{" + "'map_lng':'" + longitude + "','map_lat':'" + latitude
                    + "','range':'" + locatcity + "','order_by':'distance'," + "'services':'1','page':'1','pageSize':'8'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) {
                if (!Ac_destroyedUtils.Destroyed(Synthesis_gd.this)) {
                    if (re.judgment(result, "SellerListByRange")) {
                        Gson gson = new Gson();
                        SellerListByRangeRoot homepageRoot = gson.fromJson(result, SellerListByRangeRoot.class);
                        SellerListByRange homepages = homepageRoot.getSellerListByRange();
                        // A total count of 0 clears sellers_id instead of leaving ids from an
                        // earlier location.
                        if (homepages.getTotalCount() == 0) {
                            sellers_id = null;
                        } else {
                            List<LIST> temp = homepages.getLIST();
                            // At most the first seven sellers are joined, even though the page can
                            // hold eight. For example, ids 5, 9 and 14 give "5,9,14".
                            for (int i = 0; i < temp.size() && i < 7; i++) {
                                if (i == 0) {
                                    sellers_id = String.valueOf(temp.get(i).getSeller().getSeller_id());
                                } else {
                                    sellers_id = sellers_id + String.valueOf("," + temp.get(i).getSeller().getSeller_id());
                                }
                            }
                        }
                    } else {
                        // Any reply without the SellerListByRange key also clears the ids.
                        sellers_id = null;
                    }
                }
            }
        });
    }

    /**
     * Holds the views of the publish-mode dialog. The click handlers and publishFailed reach the
     * dialog's buttons through it.
     */
    private class ViewHolder2 {
        private Button determine, cancel;
        private TextView content, title;
        private LinearLayout _bg;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it does not outlive the activity's window.
        // removeActivity pairs with the addActivity call in onCreate.
        if (ver != null) ver.dismiss();
        YtuApplictaion.removeActivity(this);
    }
}
