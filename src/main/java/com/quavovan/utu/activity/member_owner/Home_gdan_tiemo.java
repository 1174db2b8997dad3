/*
 * Lets a member build and publish a car window-film work order: they pick film positions, a brand
 * from a grid loaded from the server, a quality grade, a deadline and an invoice choice, then
 * publish. onCreate reads the location from YtuApplictaion and loads the brand list, and onStart
 * loads up to seven nearby seller ids; both land in fields that the publish path reads later. The
 * publish button validates the input and builds JSON fragments. A dialog then either posts
 * OrderCreate and, with the returned order_id, OrderTmCreate, or passes the unfinished fragments
 * to Choose_publish_GD. Every success callback returns early once the activity is destroyed.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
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
import com.quavovan.utu.activity.Index_selectionActivity;
import com.quavovan.utu.activity.OnlineSuggest_Activity;
import com.quavovan.utu.adapter.Home_gdan_tiemo_gridviewadapter;
import com.quavovan.utu.bean.FilmList;
import com.quavovan.utu.bean.FilmListRoot;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.SellerListByRange;
import com.quavovan.utu.bean.SellerListByRangeRoot;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.APPUtils;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.ButtonUtils;
import com.quavovan.utu.util.GDTime_return;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.MyGridView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_gdan_tiemo extends Activity {


    private ImageView _return;

    private TextView _cartext;

    private CheckBox deadlinetext;

    private Button gdan;//发布工单

    private Button xxrigth;//膜的方向

    private Button xxleft;//膜的方向

    private ImageView xximage;//膜的方向

    private ImageView zximage;

    private Button zleft;

    private Button zrigth;

    private Button sxrigth;//膜的方向

    private Button sxleft;//膜的方向

    private ImageView sximage;


    private MyGridView gridview;

    private ToggleButton toogleqita;

    private EditText edtqita;

    private ToggleButton invoice;//收取发票？

    private TextView _Process;

    private RelativeLayout _quality_high;
    private RelativeLayout _quality_in;
    private RelativeLayout _quality_low;

    private TextView _quality_hightxt;
    private ImageView _quality_high3img;

    private TextView _quality_intxt;
    private ImageView _quality_inimg;

    private TextView _quality_lowtxt;
    private ImageView _quality_lowimg;


    private TextView time;

    private RelativeLayout _encodingview;

    private TextView encoding;

    private RelativeLayout deadline;

    private LinearLayout _hourview;

    private Button _6hour;
    private Button _12hour;
    private Button _24hour;

    private CheckBox newall;

    private CheckBox oldall;

    private Home_gdan_tiemo_gridviewadapter gdadapter;

    /**
     * Views of the most recently opened release dialog; enablePublish reads holder.cancel, so it
     * may only run after Remind_release has set this.
     */
    private ViewHolder2 holder;

    private Return_judgment r;//判断返回信息

    /**
     * Comma-joined seller ids from the last accepted SellerListByRange response, or null when
     * there are none; isPost concatenates it into 'sellers', where null becomes the text "null".
     */
    private String sellers_id = null;//商家ID

    /**
     * Position flags: 0 means not chosen and -1 means chosen. At publish, s2, s1, z2, z1, x2 and
     * x1 become is_left1, is_left2, is_front, is_back, is_right1 and is_right2, and
     * ImageButtonchange keeps each pair's picture in step with its two flags.
     */
    private int s1 = 0, s2 = 0, z1 = 0, z2 = 0, x1 = 0, x2 = 0;

    /**
     * Fragments such as ",'is_front':'1'", including their leading comma, are rebuilt on each
     * publish click in per-position mode and appended raw to the OrderTmCreate text; in all-new or
     * all-old mode they are not read.
     */
    private String is_front, is_back, is_left1, is_left2, is_right1, is_right2;//膜的位置 ，（正反左右）

    /**
     * Fragment ",'require':'...'" set by seletejudgment and appended right after film_id in the
     * OrderTmCreate text.
     */
    private String require = null;//要求
    private String locatdistrict = null;//定位区域
    private String locatcity = null;//定位的城市
    private String updataddress = null;//定位的地址
    private String latitude = null;//纬度
    private String longitude = null;//经度
    /**
     * Text of whichever request body was built last; each request method overwrites it before
     * parsing, and the choose-sellers path passes it on as apis2.
     */
    private String apis = null;
    /**
     * Parsed body given to OkhttpUtils.postAsync; all four requests share it and each reassigns it
     * just before its call.
     */
    private JSONObject data = null;//提交数据封装
    /**
     * Kept so onDestroy can dismiss a dialog that is still open.
     */
    private AlertDialog releaseDialog;//发布方式对话框
    /**
     * Background of the publish button, saved before it is greyed so enablePublish can restore it.
     */
    private Drawable gdanBackground;

    /**
     * One grid entry per FilmList item in the same order, so a grid position indexes both this
     * list and mFilmList.getLIST().
     */
    private ArrayList<Weixiubaoyang_GridViewbean> mList = new ArrayList<>();
    private FilmList mFilmList = null;

    /**
     * Id of the single brand chosen in the grid, or null; seletejudgment refuses to publish while
     * it is null.
     */
    public String film_id = null;//膜的品牌

    /**
     * Sent as end_time; onCreate presets it and the 6, 12 and 24 hour buttons overwrite it.
     */
    private String end_time = null;//期望结束的时间


    /**
     * Set once to the city in onCreate and only tested for null in seletejudgment.
     */
    private String range = null;
    /**
     * Quality label chosen in the tiles and sent as the last film_type; it stays null until a tile
     * is tapped, and seletejudgment rejects that.
     */
    private String qualityrange = null;

    /**
     * Looks up every view of activity_home_gdan_tiemo and wires the shared click handler, the
     * deadline checkbox and the brand grid; onCreate calls it right after setContentView, because
     * findViewById needs the inflated layout.
     */
    private void inint() {
        _return = (ImageView) findViewById(R.id.home_gdan_tiemo_return);
        _cartext = (TextView) findViewById(R.id.home_gdan_tiemo_cartext);
        gdan = (Button) findViewById(R.id.home_gdan_tiemo_gdan);
        xxrigth = (Button) findViewById(R.id.gdan_tiemo_xxrigth);
        xxleft = (Button) findViewById(R.id.gdan_tiemo_xxleft);
        xximage = (ImageView) findViewById(R.id.gdan_tiemo_xximage);
        zximage = (ImageView) findViewById(R.id.gdan_tiemo_zz4_film);
        zleft = (Button) findViewById(R.id.gdan_tiemo_zleft);
        zrigth = (Button) findViewById(R.id.gdan_tiemo_zright);
        sxrigth = (Button) findViewById(R.id.gdan_tiemo_sxrigth);
        sxleft = (Button) findViewById(R.id.gdan_tiemo_sxleft);
        sximage = (ImageView) findViewById(R.id.gdan_tiemo_sximage);
        gridview = (MyGridView) findViewById(R.id.home_gdan_tiemo_gridview);
        toogleqita = (ToggleButton) findViewById(R.id.gdan_tiemo_toogleqita);
        edtqita = (EditText) findViewById(R.id.gdan_tiemo_edtqita);
        invoice = (ToggleButton) findViewById(R.id.home_gdan_tiemo_invoice);
        newall = (CheckBox) findViewById(R.id.gdan_tiemo_is_newall);
        oldall = (CheckBox) findViewById(R.id.gdan_tiemo_is_oldall);
        _Process = (TextView) findViewById(R.id.home_gdan_tiemo_Process);
        _quality_high = (RelativeLayout) findViewById(R.id.home_gdan_tiemo_quality_high);
        _quality_hightxt = (TextView) findViewById(R.id.home_gdan_tiemo_quality_hightxt);
        _quality_high3img = (ImageView) findViewById(R.id.home_gdan_tiemo_quality_highimg);
        _quality_in = (RelativeLayout) findViewById(R.id.home_gdan_tiemo_quality_in);
        _quality_intxt = (TextView) findViewById(R.id.home_gdan_tiemo_quality_intxt);
        _quality_inimg = (ImageView) findViewById(R.id.home_gdan_tiemo_quality_inimg);
        _quality_low = (RelativeLayout) findViewById(R.id.home_gdan_tiemo_quality_low);
        _quality_lowtxt = (TextView) findViewById(R.id.home_gdan_tiemo_quality_lowtxt);
        _quality_lowimg = (ImageView) findViewById(R.id.home_gdan_tiemo_quality_lowimg);
        time = (TextView) findViewById(R.id.home_gdan_tiemo_time);
        _encodingview = (RelativeLayout) findViewById(R.id.home_gdan_tiemo_encodingview);
        encoding = (TextView) findViewById(R.id.home_gdan_tiemo_encoding);
        deadline = (RelativeLayout) findViewById(R.id.home_gdan_tiemo_deadline);
        deadlinetext = (CheckBox) findViewById(R.id.home_gdan_tiemo_deadlinetext);
        _hourview = (LinearLayout) findViewById(R.id.home_gdan_tiemo_hourview);
        _6hour = (Button) findViewById(R.id.home_gdan_tiemo_6hour);
        _12hour = (Button) findViewById(R.id.home_gdan_tiemo_12hour);
        _24hour = (Button) findViewById(R.id.home_gdan_tiemo_24hour);
        // Each view gets its own listener instance; the instances hold no state and dispatch on
        // the view id.
        _return.setOnClickListener(new setOnClickListener());
        _cartext.setOnClickListener(new setOnClickListener());
        _Process.setOnClickListener(new setOnClickListener());
        _encodingview.setOnClickListener(new setOnClickListener());
        gdan.setOnClickListener(new setOnClickListener());
        sxleft.setOnClickListener(new setOnClickListener());//左
        sxrigth.setOnClickListener(new setOnClickListener());//右
        zleft.setOnClickListener(new setOnClickListener());//左
        zrigth.setOnClickListener(new setOnClickListener());//右
        xxleft.setOnClickListener(new setOnClickListener());//左
        xxrigth.setOnClickListener(new setOnClickListener());//右
        _6hour.setOnClickListener(new setOnClickListener());
        _12hour.setOnClickListener(new setOnClickListener());
        _24hour.setOnClickListener(new setOnClickListener());
        deadline.setOnClickListener(new setOnClickListener());
        _quality_high.setOnClickListener(new setOnClickListener());
        _quality_in.setOnClickListener(new setOnClickListener());
        _quality_low.setOnClickListener(new setOnClickListener());

        // Checking the deadline box shows the hour row and unchecking hides it; the hour buttons
        // also hide the row but leave the box checked.
        deadlinetext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    _hourview.setVisibility(View.VISIBLE);
                } else
                    _hourview.setVisibility(View.GONE);

            }
        });

        // Tapping the selected brand clears it and film_id. Tapping another brand sets film_id
        // from the same index in mFilmList and unchecks every other entry. For example, with brand
        // 0 selected, a tap on 2 leaves only entry 2 checked and film_id holding item 2's id.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 单选：选中当前品牌，取消其余选中
                if (mList.get(position).getCheckbtn()) {
                    mList.get(position).setCheckbtn(false);
                    film_id = null;
                } else {
                    // Concatenating with "" turns the numeric id into text.
                    film_id = "" + mFilmList.getLIST().get(position).getFilm_id();
                    mList.get(position).setCheckbtn(true);
                    for (int i = 0; i < mList.size(); i++) {
                        if (position != i) {
                            mList.get(i).setCheckbtn(false);
                        }
                    }
                }

                // Redraws the grid so the adapter shows the new checked flags.
                gdadapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_gdan_tiemo);
        //注册 管理 activity  list
        YtuApplictaion.addActivity(this);
        inint();
        // The district passes through APPUtils.change_kaizhou before use; the city, address and
        // coordinates are taken as YtuApplictaion holds them.
        locatdistrict = APPUtils.change_kaizhou(YtuApplictaion.codingCity, YtuApplictaion.District);
        locatcity = YtuApplictaion.codingCity;
        updataddress = YtuApplictaion.codingaddress;
        latitude = YtuApplictaion.mylatitude;
        longitude = YtuApplictaion.mylongitude;
        // Shared by every callback to decide whether a response was accepted under a given key.
        r = new Return_judgment(getApplicationContext());


        range = locatcity;


        // Without a latitude or district no order can be placed, so the screen closes. finish()
        // does not return, so the rest of onCreate still runs and isFilmListPost is sent; its
        // callback bails out once the activity is destroyed.
        if (latitude == null || locatdistrict == null) {
            Toast.makeText(getApplicationContext(), "获取信息失败,请重新登录!", Toast.LENGTH_SHORT).show();
            finish();
        }


        toogleqita.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked)
                    edtqita.setVisibility(View.VISIBLE);
                else
                    edtqita.setVisibility(View.GONE);

            }
        });
        // newall and oldall exclude each other. Checking one while the other is checked unchecks
        // the other, and that listener clears every position. The select-all call therefore has to
        // come after setChecked(false); in the reverse order the positions would end up cleared.
        // Unchecking clears every position.
        newall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (oldall.isChecked()) {
                        ImageButtonchange("all", false, true);
                        oldall.setChecked(false);
                    }
                    ImageButtonchange("all", true, true);
                } else {
                    ImageButtonchange("all", false, true);
                }
            }
        });

        // Mirrors the newall listener with the two boxes swapped.
        oldall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (newall.isChecked()) {
                        ImageButtonchange("all", false, true);
                        newall.setChecked(false);
                    }
                    ImageButtonchange("all", true, true);
                } else {
                    ImageButtonchange("all", false, true);
                }
            }
        });

        time.setText(GDTime_return.time_hour(0));//当前时间
        // The preset equals what the 24-hour button sets, so publishing without choosing a
        // deadline is the same as choosing 24 hours.
        end_time = GDTime_return.time_hour(24);//预设期望结束时间
        isFilmListPost();
    }

    /**
     * Reloads sellers each time the screen becomes visible, so sellers_id follows the current
     * location after the user returns from other screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isSellerListByRange();
    }

    /**
     * Shows the publish-mode dialog with a custom layout. The publish button calls it only after
     * validation has filled film_id, require, qualityrange and, in per-position mode, the is_*
     * fragments. Each call builds a new holder and replaces releaseDialog.
     */
    private void Remind_release() {
        holder = new ViewHolder2();
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.item_public_window, null);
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

        AlertDialog d = b.create();
        releaseDialog = d;
        d.show();
        // The custom view is set on the window after show(), because show() installs the dialog's
        // own content first and this call replaces it; the transparent ColorDrawable removes the
        // default window background.
        Window window = d.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(view);

        // Disables both buttons and greys the publish button before isPost, so another tap cannot
        // send a second order; enablePublish reverses this when a step fails.
        holder.cancel.setOnClickListener(new View.OnClickListener() {//一键发布
            @Override
            public void onClick(View v) {

                // The background must be read before setBackgroundColor replaces it.
                gdanBackground = gdan.getBackground();
                gdan.setEnabled(false);
                holder.cancel.setEnabled(false);
                holder.cancel.setTextColor(Color.parseColor("#999999"));
                gdan.setBackgroundColor(Color.parseColor("#999999"));
                isPost();//提交资料

            }
        });
        // Builds the OrderTmCreate text like isTmpost but without order_id, and the OrderCreate
        // text like isPost but without sellers. Both are left without closing braces and passed as
        // apis2 and apis1. Unlike isPost, the range sent here is the city rather than the
        // district.
        holder.determine.setOnClickListener(new View.OnClickListener() {//自选，跳到选择商家界面
            @Override
            public void onClick(View v) {
                if (newall.isChecked()) {
                    apis = "{'OrderTmCreate':{'is_new':'1','is_old':'0','film_type':'无','film_id':'" + film_id + "'" + require + ",'is_top':'1','is_front':'1','is_back':'1','is_left1':'1','is_left2':'1','is_right1':'1','is_right2':'1','film_type':'" + qualityrange + "'";
                } else if (oldall.isChecked()) {
                    apis = "{'OrderTmCreate':{'is_new':'0','is_old':'1','film_type':'无','film_id':'" + film_id + "'" + require + ",'is_top':'1','is_front':'1','is_back':'1','is_left1':'1','is_left2':'1','is_right1':'1','is_right2':'1','film_type':'" + qualityrange + "'";
                } else {
                    apis = "{'OrderTmCreate':{'is_new':'0','is_old':'0','film_type':'无','film_id':'" + film_id + "'" + require + is_front + is_back + is_left1 + is_left2 + is_right1 + is_right2 + ",'is_top':'0','film_type':'" + qualityrange + "'";
                }

                Intent intent = new Intent(Home_gdan_tiemo.this, Choose_publish_GD.class);
                intent.putExtra("homename", "贴膜");
                intent.putExtra("Service_id", 5);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("locatcity", locatcity);
                intent.putExtra("sum", 0);
                intent.putExtra("updataddress", updataddress);
                intent.putExtra("apis1", "{'OrderCreate':{'service_id':'5'," +
                        "'location':" + JSONObject.quote(String.valueOf(updataddress)) + ",'map_lng':'" + longitude + "','map_lat':'" + latitude + "','end_time':'" + end_time + "','range':'" + locatcity + "','receipt':'" + (invoice.isChecked() ? "Y" : "N") + "'");
                intent.putExtra("apis2", apis);

                startActivity(intent);

            }
        });

    }

    /**
     * Holds the four views of one release dialog so the click listeners and enablePublish can
     * reach them.
     */
    private class ViewHolder2 {
        private Button cancel, determine;
        private TextView title, content;


    }

    /**
     * Checks, in this order, the brand, the other-requirements text when that toggle is on, range
     * and quality, and returns false with a toast at the first gap. As a side effect it sets
     * require, which isTmpost and the choose-sellers path read. For example, the toggle on with
     * the text a'b gives the fragment ,'require':'a\'b'.
     */
    private boolean seletejudgment() {//判断是否填写完整
        if (film_id == null) {
            Toast.makeText(this, "请选择贴膜品牌！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (toogleqita.isChecked()) {
            if (edtqita.getText().length() == 0) {
                this.require = ",'require':'无'";
                Toast.makeText(this, "请填写其他要求！", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                // 转义引号和反斜杠，避免输入内容破坏请求的JSON结构
                this.require = ",'require':'" + edtqita.getText().toString().replace("\\", "\\\\").replace("'", "\\'") + "'";
            }

            // range is set to the city in onCreate, so this check fails only when no city was
            // known; the same check repeats in the else branch.
            if (range == null) {
                Toast.makeText(this, "请选择发布范围！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            require = ",'require':'无'";
            if (range == null) {
                Toast.makeText(this, "请选择发布范围！", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (qualityrange==null){
            Toast.makeText(this, "请选择品质要求！", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;

    }

    /**
     * First step of one-click publishing. It posts OrderCreate with the address, coordinates,
     * deadline, district range, invoice flag and the seller ids from isSellerListByRange. On an
     * accepted response it reads order_id and calls isTmpost. A transport failure and a rejected
     * response both re-enable the publish buttons.
     */
    public void isPost() {

        String receipt = invoice.isChecked() ? "Y" : "N";
        // Only the address goes through JSONObject.quote, which writes it as an escaped JSON
        // string; the other values are pasted between single quotes as they are. A null address
        // becomes the quoted text "null".
        apis = "{'OrderCreate':{'service_id':'5'," +
                "'location':" + JSONObject.quote(String.valueOf(updataddress)) + ",'map_lng':'" + longitude + "','map_lat':'" + latitude + "','end_time':'" + end_time + "','range':'" + locatdistrict + "','receipt':'" + receipt + "','sellers':'" + sellers_id + "'" + "}}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "链接超时,请检查网络稍后再试!", Toast.LENGTH_SHORT).show();
                enablePublish();
            }

            @Override
            public void requestSuccess(String result) {
                // Lets a response that arrives after the screen has closed return without touching
                // views.
                if (Ac_destroyedUtils.Destroyed(Home_gdan_tiemo.this))//判断activity是否销毁
                    return;

                if (r.judgment(result, "OrderCreate")) {

                    JSONObject jsonObject = null;//获取状态
                    try {
                        // A missing OrderCreate object, or a body that isTmpost cannot parse, ends
                        // in this catch: the exception is printed and the publish buttons stay
                        // disabled.
                        jsonObject = new JSONObject(result).getJSONObject("OrderCreate");
                        // opt returns null for a missing key, and the concatenation turns that
                        // into "null".
                        isTmpost("" + jsonObject.opt("order_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    enablePublish();
                }

            }
        });
    }

    /**
     * Step two: the film details for the order made in isPost. In all-new or all-old mode every
     * position is sent as '1'; otherwise the is_* fragments from the publish click are used. On
     * success it opens the work order list with message "new" and closes this screen. On a
     * rejected response it shows a toast and enables the publish buttons again.
     */
    public void isTmpost(String obID) throws JSONException {

        if (newall.isChecked()) {
            apis = "{'OrderTmCreate':{'order_id':'" + obID + "','is_new':'1','is_old':'0','film_type':'无','film_id':'" + film_id + "'" + require + ",'is_top':'1','is_front':'1','is_back':'1','is_left1':'1','is_left2':'1','is_right1':'1','is_right2':'1','film_type':'" + qualityrange + "'" + "}}";
        } else if (oldall.isChecked()) {
            apis = "{'OrderTmCreate':{'order_id':'" + obID + "','is_new':'0','is_old':'1','film_type':'无','film_id':'" + film_id + "'" + require + ",'is_top':'1','is_front':'1','is_back':'1','is_left1':'1','is_left2':'1','is_right1':'1','is_right2':'1','film_type':'" + qualityrange + "'" + "}}";
        } else {
            apis = "{'OrderTmCreate':{'order_id':'" + obID + "','is_new':'0','is_old':'0','film_type':'无','film_id':'" + film_id + "'" + require + is_front + is_back + is_left1 + is_left2 + is_right1 + is_right2 + ",'is_top':'0','film_type':'" + qualityrange + "'" + "}}";
        }
        // A JSONException here is not caught in this method; it propagates to the try in isPost's
        // success callback.
        data = new JSONObject(apis);
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Home_gdan_tiemo.this, "连接失败！请重新连接！", Toast.LENGTH_SHORT).show();
                enablePublish();
            }

            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed(Home_gdan_tiemo.this))//判断activity是否销毁
                    return;
                if (r.judgment(result, "OrderTmCreate")) {
                    // 跳转到工单界面
                    Intent intent = new Intent(getApplicationContext(), Member_workorderActivity.class);
                    intent.putExtra("message", "new");
                    startActivity(intent);
                    finish();

                } else {
                    Toast.makeText(Home_gdan_tiemo.this, "发布工单失败！请重新发布！", Toast.LENGTH_SHORT).show();
                    enablePublish();
                }
            }
        });
    }

    /**
     * Re-enables the publish button and the dialog's one-click button after a failed step; it
     * restores the saved background only when one was saved. It relies on holder from
     * Remind_release.
     */
    private void enablePublish() {
        gdan.setEnabled(true);
        if (gdanBackground != null) {
            gdan.setBackgroundDrawable(gdanBackground);
        }
        holder.cancel.setEnabled(true);
        holder.cancel.setTextColor(Color.parseColor("#fb8819"));
    }

    /**
     * The single click dispatcher for the screen, switching on the id of the tapped view.
     */
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_gdan_tiemo_return://返回
                    finish();
                    break;
                // Each position button is a toggle. A first tap sets its flag to -1 and draws the
                // new picture; a second tap calls ImageButtonchange with false, which sets the
                // flag back to 0. The two else-if tests together cover every case where the flag
                // is already -1. For example, with s1=-1 and s2=0, a tap on sxrigth sets s2=-1 and
                // shows s3_film, the picture used when both flags are set.
                case R.id.gdan_tiemo_sxrigth://右
                    if (s2 == 0) {
                        s2 = -1;
                        ImageButtonchange("sxrigth", true, false);
                    } else if (s1 == -1 && s2 == -1) {
                        ImageButtonchange("sxrigth", false, false);
                    } else if (s2 == -1 && s1 == 0) {
                        ImageButtonchange("sxrigth", false, false);
                    }

                    break;
                case R.id.gdan_tiemo_sxleft://左
                    if (s1 == 0) {
                        s1 = -1;
                        ImageButtonchange("sxleft", true, false);
                    } else if (s1 == -1 && s2 == -1) {
                        ImageButtonchange("sxleft", false, false);
                    } else if (s2 == 0 && s1 == -1) {
                        ImageButtonchange("sxleft", false, false);
                    }
                    break;
                case R.id.gdan_tiemo_zleft://左
                    if (z1 == 0) {
                        z1 = -1;
                        ImageButtonchange("zleft", true, false);
                    } else if (z1 == -1 && z2 == -1) {
                        ImageButtonchange("zleft", false, false);
                    } else if (z2 == 0 && z1 == -1) {
                        ImageButtonchange("zleft", false, false);
                    }

                    break;
                case R.id.gdan_tiemo_zright://右
                    if (z2 == 0) {
                        z2 = -1;
                        ImageButtonchange("zright", true, false);
                    } else if (z1 == -1 && z2 == -1) {
                        ImageButtonchange("zright", false, false);
                    } else if (z2 == -1 && z1 == 0) {
                        ImageButtonchange("zright", false, false);
                    }

                    break;
                case R.id.gdan_tiemo_xxleft://左
                    if (x1 == 0) {
                        x1 = -1;
                        ImageButtonchange("xxleft", true, false);
                    } else if (x1 == -1 && x2 == -1) {
                        ImageButtonchange("xxleft", false, false);
                    } else if (x1 == -1 && x2 == 0) {
                        ImageButtonchange("xxleft", false, false);
                    }

                    break;
                case R.id.gdan_tiemo_xxrigth://右
                    if (x2 == 0) {
                        x2 = -1;
                        ImageButtonchange("xxrigth", true, false);
                    } else if (x1 == -1 && x2 == -1) {
                        ImageButtonchange("xxrigth", false, false);
                    } else if (x1 == 0 && x2 == -1) {
                        ImageButtonchange("xxrigth", false, false);
                    }
                    break;

                case R.id.home_gdan_tiemo_Process:
                    startActivity(new Intent(getApplicationContext(), GdanProcess.class).putExtra("gdanprocess", 1));
                    break;

                case R.id.home_gdan_tiemo_cartext:

                    // Any userid other than 2 gets the login prompt, here and before publishing.
                    if (YtuApplictaion.userid != 2) {
                        Toast.makeText(getApplicationContext(), "请登陆", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(new Intent(getApplicationContext(), Index_selectionActivity.class));

                    break;

                // Login and the car brand are checked first. In per-position mode at least one
                // position is required, then seletejudgment runs and the is_* fragments are
                // rebuilt from the flags. For example, s2=-1 and z1=-1 give is_left1 '1' and
                // is_back '1', with the other four '0'. In all-new or all-old mode only
                // seletejudgment runs.
                case R.id.home_gdan_tiemo_gdan://发布工单

                    if (YtuApplictaion.userid != 2) {
                        Toast.makeText(getApplicationContext(), "请登陆", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The empty if body means the brand check passed; only the else branch stops
                    // the publish.
                    if (YtuApplictaion.getInstance().car_name != null && !YtuApplictaion.getInstance().car_name.equals("")) {

                    } else {
                        Toast.makeText(getApplicationContext(), "请添加车辆品牌", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!newall.isChecked() && !oldall.isChecked()) {
                        // In per-position mode the brand is also compared with the text "null", as
                        // onResume does.
                        if (YtuApplictaion.getInstance().car_name != null && !YtuApplictaion.getInstance().car_name.equals("null")) {

                        } else {
                            Toast.makeText(getApplicationContext(), "请添加车辆品牌", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // All six flags at 0 means no position has been chosen.
                        if (s1 == 0 && s2 == 0 && z1 == 0 && z2 == 0 && x1 == 0 && x2 == 0) {
                            Toast.makeText(Home_gdan_tiemo.this, "请选择贴膜位置！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (!seletejudgment())
                            return;

                        if (s2 != 0)
                            is_left1 = ",'is_left1':'1'";
                        else
                            is_left1 = ",'is_left1':'0'";
                        if (s1 != 0)
                            is_left2 = ",'is_left2':'1'";
                        else
                            is_left2 = ",'is_left2':'0'";

                        if (z2 != 0)
                            is_front = ",'is_front':'1'";
                        else
                            is_front = ",'is_front':'0'";
                        if (z1 != 0)
                            is_back = ",'is_back':'1'";
                        else
                            is_back = ",'is_back':'0'";


                        if (x2 != 0)
                            is_right1 = ",'is_right1':'1'";
                        else
                            is_right1 = ",'is_right1':'0'";
                        if (x1 != 0)
                            is_right2 = ",'is_right2':'1'";
                        else
                            is_right2 = ",'is_right2':'0'";
                    } else {
                        if (!seletejudgment())
                            return;
                    }


                    // Validation and fragment building still run on a fast repeat; only the dialog
                    // is skipped.
                    if (!ButtonUtils.isFastDoubleClick())//防止点击过快
                        Remind_release();
                    break;
                // onActivityResult accepts the picker's answer by resultCode 9 and does not check
                // request code 1.
                case R.id.home_gdan_tiemo_encodingview://编辑地址
                    Intent intent = new Intent(getApplicationContext(), OnlineSuggest_Activity.class);
                    intent.putExtra("data", "贴膜");
                    startActivityForResult(intent, 1);
                    break;
                // range(2) resets all three hour buttons. The tapped one is then highlighted, its
                // label is copied to the checkbox, end_time is recomputed through time_hour, and
                // the row is hidden.
                case R.id.home_gdan_tiemo_6hour:
                    range(2);
                    _6hour.setBackgroundResource(R.drawable.boder01huang);
                    _6hour.setTextColor(Color.parseColor("#fb8819"));
                    deadlinetext.setText("6小时");
                    end_time = GDTime_return.time_hour(6);
                    _hourview.setVisibility(View.GONE);

                    break;
                case R.id.home_gdan_tiemo_12hour:
                    range(2);
                    _12hour.setBackgroundResource(R.drawable.boder01huang);
                    _12hour.setTextColor(Color.parseColor("#fb8819"));
                    deadlinetext.setText("12小时");
                    end_time = GDTime_return.time_hour(12);
                    _hourview.setVisibility(View.GONE);
                    break;
                case R.id.home_gdan_tiemo_24hour:
                    range(2);
                    _24hour.setBackgroundResource(R.drawable.boder01huang);
                    _24hour.setTextColor(Color.parseColor("#fb8819"));
                    deadlinetext.setText("24小时");
                    end_time = GDTime_return.time_hour(24);
                    _hourview.setVisibility(View.GONE);
                    break;

                // tmquality resets all three tiles, then the tapped one is highlighted and its
                // label stored in qualityrange, so only one grade is shown as chosen.
                case R.id.home_gdan_tiemo_quality_high:
                    tmquality();
                    _quality_high.setBackgroundResource(R.drawable.boder01huang);
                    _quality_hightxt.setTextColor(Color.parseColor("#666666"));
                    _quality_high3img.setVisibility(View.VISIBLE);
                    qualityrange = "高档类";
                    break;
                case R.id.home_gdan_tiemo_quality_in:
                    tmquality();
                    _quality_in.setBackgroundResource(R.drawable.boder01huang);
                    _quality_intxt.setTextColor(Color.parseColor("#666666"));
                    _quality_inimg.setVisibility(View.VISIBLE);
                    qualityrange = "中档类";
                    break;
                case R.id.home_gdan_tiemo_quality_low:
                    tmquality();
                    _quality_low.setBackgroundResource(R.drawable.boder01huang);
                    _quality_lowtxt.setTextColor(Color.parseColor("#666666"));
                    _quality_lowimg.setVisibility(View.VISIBLE);
                    qualityrange = "普通类";
                    break;

            }
        }
    }

    /**
     * Updates the three position pictures and the flags. With f1 true it acts on all six flags at
     * once: f true sets every flag to -1 with the full pictures, and f false sets every flag to 0
     * with the grey ones. With f1 false only the block whose name matches runs. There, f true
     * draws the picture for the new state, the caller having already set the flag, and f false
     * clears that flag and draws whatever its pair still holds.
     */
    private void ImageButtonchange(String name, boolean f, boolean f1) {
        if (f1 && f) {
            sximage.setBackgroundResource(R.mipmap.s3_film);
            zximage.setBackgroundResource(R.mipmap.z1_film);
            xximage.setBackgroundResource(R.mipmap.x3_film_all);
            s1 = -1;
            s2 = -1;
            z1 = -1;
            z2 = -1;
            x1 = -1;
            x2 = -1;
        } else if (f1 && !f) {
            sximage.setBackgroundResource(R.mipmap.s5_hui_quicksendorder);
            zximage.setBackgroundResource(R.mipmap.z4_film);
            xximage.setBackgroundResource(R.mipmap.x5_hui_quicksendorder);
            s1 = 0;
            s2 = 0;
            z1 = 0;
            z2 = 0;
            x1 = 0;
            x2 = 0;
        } else {
            // Deselect example: with s1=-1 and s2=-1, "sxleft" with f false sets s1 to 0 and shows
            // s2_film, the picture drawn when only sxrigth is chosen; had s2 been 0, the grey
            // picture would be shown.
            if (name.equals("sxleft") || f1)//左
            {


                if (f)//true
                {
                    if (s2 == -1) {
                        sximage.setBackgroundResource(R.mipmap.s3_film);
                    } else {
                        sximage.setBackgroundResource(R.mipmap.s1_film);
                    }

                } else {
                    if (s1 == -1 && s2 == -1) {
                        sximage.setBackgroundResource(R.mipmap.s2_film);
                        s1 = 0;
                    } else {
                        s1 = 0;
                        sximage.setBackgroundResource(R.mipmap.s5_hui_quicksendorder);
                    }
                }
            }

            if (name.equals("sxrigth") || f1) {

                if (f)
                {
                    if (s1 == -1) {
                        sximage.setBackgroundResource(R.mipmap.s3_film);
                    } else {
                        sximage.setBackgroundResource(R.mipmap.s2_film);
                    }
                } else {
                    if (s1 == -1 && s2 == -1) {
                        s2 = 0;
                        sximage.setBackgroundResource(R.mipmap.s1_film);
                    } else {
                        s2 = 0;
                        sximage.setBackgroundResource(R.mipmap.s5_hui_quicksendorder);
                    }
                }
            }
            // Same scheme for the z pair: z1 follows zleft and z2 follows zright, both drawn on
            // zximage.
            if (name.equals("zleft") || f1) {


                if (f)//true
                {
                    if (z2 == -1) {
                        zximage.setBackgroundResource(R.mipmap.z1_film);
                    } else {
                        zximage.setBackgroundResource(R.mipmap.z3_film);
                    }

                } else {
                    if (z1 == -1 && z2 == -1) {
                        zximage.setBackgroundResource(R.mipmap.z2_film);
                        z1 = 0;
                    } else {
                        z1 = 0;
                        zximage.setBackgroundResource(R.mipmap.z4_film);
                    }

                }
            }
            if (name.equals("zright") || f1) {

                if (f)//true
                {
                    if (z1 == -1) {
                        zximage.setBackgroundResource(R.mipmap.z1_film);
                    } else {
                        zximage.setBackgroundResource(R.mipmap.z2_film);
                    }

                } else {
                    if (z1 == -1 && z2 == -1) {
                        zximage.setBackgroundResource(R.mipmap.z3_film);
                        z2 = 0;
                    } else {
                        z2 = 0;
                        zximage.setBackgroundResource(R.mipmap.z4_film);
                    }
                }
            }
            // Same scheme for the x pair: x1 follows xxleft and x2 follows xxrigth, both drawn on
            // xximage.
            if (name.equals("xxleft") || f1) {

                if (f)//true
                {
                    if (x2 == -1) {
                        xximage.setBackgroundResource(R.mipmap.x3_film_all);
                    } else {
                        xximage.setBackgroundResource(R.mipmap.x1_film_);
                    }
                } else {
                    if (x1 == -1 && x2 == -1) {
                        xximage.setBackgroundResource(R.mipmap.x2_film_);
                        x1 = 0;
                    } else {
                        x1 = 0;
                        xximage.setBackgroundResource(R.mipmap.x5_hui_quicksendorder);
                    }
                }
            }
            if (name.equals("xxrigth") || f1) {

                if (f)//true
                {
                    if (x1 == -1) {
                        xximage.setBackgroundResource(R.mipmap.x3_film_all);
                    } else {
                        xximage.setBackgroundResource(R.mipmap.x2_film_);
                    }

                } else {
                    if (x1 == -1 && x2 == -1) {
                        xximage.setBackgroundResource(R.mipmap.x1_film_);
                        x2 = 0;
                    } else {
                        x2 = 0;
                        xximage.setBackgroundResource(R.mipmap.x5_hui_quicksendorder);
                    }
                }
            }
        }
    }

    /**
     * Loads the brand list once from onCreate, fills mList in the same order and sets the adapter.
     * Until the response arrives the grid has no adapter, so no brand can be clicked; a transport
     * failure only toasts and leaves the grid empty.
     */
    private void isFilmListPost() {

        apis = "{'FilmList':''}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(Home_gdan_tiemo.this, "获取太阳膜失败,请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {

                if (Ac_destroyedUtils.Destroyed(Home_gdan_tiemo.this))//判断activity是否销毁
                    return;
                // Parsed without r.judgment; the list is read straight from the FilmList node.
                FilmListRoot filmListRoot = new Gson().fromJson(result, FilmListRoot.class);

                mFilmList = filmListRoot.getFilmList();

                // Each entry starts unchecked, with the item's gray 2x Android icon and its name.
                for (int i = 0; i < mFilmList.getLIST().size(); i++) {
                    mList.add(new Weixiubaoyang_GridViewbean(mFilmList.getLIST().get(i).getIcon_android_gray_2x(), mFilmList.getLIST().get(i).getName(), false, 0));
                }

                gdadapter = new Home_gdan_tiemo_gridviewadapter(mList, Home_gdan_tiemo.this, mFilmList, gridview);

                gridview.setAdapter(gdadapter);


            }
        });


    }

    /**
     * Handles only resultCode 9, whatever the request code: it replaces the location fields and
     * reloads sellers for the new district. onResume runs afterwards and shows the new address.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 9) {//地址返回

            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");

            updataddress = data.getStringExtra("updataddress");

            locatdistrict = APPUtils.change_kaizhou(data.getStringExtra("city"), data.getStringExtra("district"));//发布区域
            locatcity = data.getStringExtra("city");//发布城市

            isSellerListByRange();
        }

    }

    /**
     * Requests the first page of 8 sellers for service 5 in the current district, sorted by
     * distance, and stores their ids in sellers_id; a transport failure leaves sellers_id as it
     * was.
     */
    private void isSellerListByRange() {
        try {
            data = new JSONObject("{'SellerListByRange':{'map_lng':'" + longitude + "','map_lat':'" + latitude +
                    "','range':'" + locatdistrict + "','order_by':'distance','services':'5','page':'1','pageSize':'8'}}");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {

            }

            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed(Home_gdan_tiemo.this))
                    return;
                if (r.judgment(result, "SellerListByRange")) {
                    Gson gson = new Gson();
                    SellerListByRangeRoot sellerListByRangeRoot = gson.fromJson(result, SellerListByRangeRoot.class);
                    SellerListByRange sellerListByRange = sellerListByRangeRoot.getSellerListByRange();

                    // Zero sellers or a rejected response clear sellers_id, so isPost then sends
                    // "null" as sellers.
                    if (sellerListByRange.getTotalCount() == 0) {
                        sellers_id = null;
                    } else {
                        // 最多取前7个商家ID，以逗号拼接
                        List<LIST> list = sellerListByRange.getLIST();
                        // For example, ids 3, 8 and 15 give "3,8,15"; an eighth id on the page is
                        // skipped by the i < 7 bound.
                        for (int i = 0; i < list.size() && i < 7; i++) {
                            if (i == 0) {
                                sellers_id = String.valueOf(list.get(i).getSeller().getSeller_id());
                            } else
                                sellers_id += String.valueOf("," + list.get(i).getSeller().getSeller_id());
                        }
                    }

                } else {
                    sellers_id = null;
                }
            }
        });
    }

    /**
     * Refreshes the car label and the address each time the screen returns to the front, so
     * changes made on other screens, such as Index_selectionActivity, show here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (YtuApplictaion.userid != 2) {
            _cartext.setText("请添加车辆品牌 ");
        } else {
            if (YtuApplictaion.getInstance().car_name != null && !YtuApplictaion.getInstance().car_name.equals("null")) {
                _cartext.setText(YtuApplictaion.getInstance().car_name + " ");
            } else {
                _cartext.setText("请添加车辆品牌 ");
            }
        }
        // After an address change in onActivityResult, this shows the new updataddress.
        encoding.setText(updataddress);

    }

    /**
     * Gives all three quality tiles the unselected look; each caller highlights one tile right
     * after.
     */
    private void tmquality(){
        _quality_high.setBackgroundResource(R.drawable.boder01bai);
        _quality_hightxt.setTextColor(Color.parseColor("#9E9E9E"));
        _quality_high3img.setVisibility(View.GONE);

        _quality_in.setBackgroundResource(R.drawable.boder01bai);
        _quality_intxt.setTextColor(Color.parseColor("#9E9E9E"));
        _quality_inimg.setVisibility(View.GONE);

        _quality_low.setBackgroundResource(R.drawable.boder01bai);
        _quality_lowtxt.setTextColor(Color.parseColor("#9E9E9E"));
        _quality_lowimg.setVisibility(View.GONE);
    }

    /**
     * Only case 2 does anything, resetting the three hour buttons to the unselected look; case 1
     * is empty.
     */
    private void range(int no){
        switch (no){
            case 1:

                break;
            case 2:
                _6hour.setBackgroundResource(R.drawable.boder01bai);
                _6hour.setTextColor(Color.parseColor("#666666"));

                _12hour.setBackgroundResource(R.drawable.boder01bai);
                _12hour.setTextColor(Color.parseColor("#666666"));

                _24hour.setBackgroundResource(R.drawable.boder01bai);
                _24hour.setTextColor(Color.parseColor("#666666"));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    /**
     * Removes the screen from YtuApplictaion's list and dismisses a release dialog that is still
     * showing, so its window does not stay attached to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
        if (releaseDialog != null && releaseDialog.isShowing())
            releaseDialog.dismiss();

    }
}
