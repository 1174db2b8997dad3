/*
 * Account management screen for a seller (enterprise) account. Every server call goes through
 * Offer_PayPresenter.getData with a map holding one key equal to its value, and that tag comes
 * back to showData or showParameterErr to pick the branch that handles the reply. onResume reloads
 * the seller profile, checks the local vip_message table, then requests notices. A name edit or an
 * address returned by the search screen sends SellerUpdate, and a successful update triggers a
 * fresh SellerInfo load. Sign-out clears stored login fields, then calls SellerLogout and moves to
 * the home screen on success.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import MVPactivity.Offer_PayBaseActivity;

import MVPpresenter.Offer_PayPresenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.OnlineSuggest_Activity;
import com.quavovan.utu.activity.member_owner.Member_safety_remind_vip_message;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.system.isGetFalse;
import com.quavovan.utu.util.BaiduLocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 企业账号管理
* */
public class Enterprise_AccountmanagementActivity extends Offer_PayBaseActivity implements View.OnClickListener {
    private ImageView _return,_remindimg;
    private TextView nicknametext;
    private TextView phonetext;
    private TextView businesstext;
    private TextView gpstext;
    private TextView _remindtxt;
    private RelativeLayout nickname;
    private RelativeLayout password;
    private RelativeLayout phone;
    private RelativeLayout business;
    private RelativeLayout gps;
    private Button signout;
    private RelativeLayout _remindview;
    private Intent mIntent;
    /**
     * apis is shared by isSellerUpdate and isSellerInfo, each of which overwrites it just before
     * building its request. latitude, longitude, city and district are set only in
     * onActivityResult and are read by the address branch of isSellerUpdate.
     */
    private String latitude, longitude, city, district, Seller_address,apis = null;
    private ViewHolder holder = null;
    /**
     * Refilled from each SellerInfo reply; cleared first so repeated loads do not pile up codes.
     */
    private ArrayList<Integer> Seller_services = new ArrayList<>();
    private String Seller_name, Seller_phone, Seller_image;
    private String str = "";
    private Offer_PayPresenter mperesenter;
    private SqlistOpen mySQLite;
    private void inint() {
        _return = (ImageView) findViewById(R.id.enterprise_accountmanagement_return);
        nickname = (RelativeLayout) findViewById(R.id.enterprise_accountmanagement_nickname);
        nicknametext = (TextView) findViewById(R.id.enterprise_accountmanagement_nicknametext);
        password = (RelativeLayout) findViewById(R.id.enterprise_accountmanagement_password);
        phone = (RelativeLayout) findViewById(R.id.enterprise_accountmanagement_phone);
        phonetext = (TextView) findViewById(R.id.enterprise_accountmanagement_phonetext);
        business = (RelativeLayout) findViewById(R.id.enterprise_accountmanagement_business);
        businesstext = (TextView)findViewById(R.id.enterprise_accountmanagement_businesstext);
        gps = (RelativeLayout) findViewById(R.id.enterprise_accountmanagement_gps);
        gpstext = (TextView) findViewById(R.id.enterprise_accountmanagement_gpstext);
        signout = (Button)findViewById(R.id.enterprise_accountmanagement_signout);
        _remindview = (RelativeLayout)findViewById(R.id.enterprise_accountmanagement_remindview);
        _remindtxt  = (TextView)findViewById(R.id.enterprise_accountmanagement_remindtxt);
        _remindimg = (ImageView)findViewById(R.id.enterprise_accountmanagement_remindimg);
        _return.setOnClickListener(this);
        nickname.setOnClickListener(this);
        phone.setOnClickListener(this);
        business.setOnClickListener(this);
        gps.setOnClickListener(this);
        signout.setOnClickListener(this);
        _remindview.setOnClickListener(this);
        password.setOnClickListener(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_accountmanagement);
        YtuApplictaion.addActivity(this);
        inint();
        mySQLite=new SqlistOpen(this);
        mperesenter = new Offer_PayPresenter();
        mperesenter.attachView(this);
        // Location is started once here with a prompt text; the result is not read anywhere in
        // this class.
        BaiduLocationHelper mbl=new BaiduLocationHelper();
        mbl.startLocation
                (this,"通过GPS定位我当前的位置",null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three run on every return to the screen, so edits made in other screens (password,
        // login name, business) show up after coming back.
        isSellerInfo();
        Inquirevip_message();
        Membershipmessage();
    }

    //查看消息列表
    private void Membershipmessage() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("NoticeListForSeller", "NoticeListForSeller");
            // Asks for page 1 with pageSize 999, which in practice fetches the whole notice list
            // in one reply.
            JSONObject by = new JSONObject("{'NoticeListForSeller':{'page':1,'is_required':1,'pageSize':999}}");
            mperesenter.getData(this, by, "NoticeListForSeller", false, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void showData(String evt, Map<String, String> map) {
        if (evt != null && map != null) {
            // Sets the reminder text to each unread notice's title in turn without stopping, so
            // the last unread entry in the list is the one left showing.
            if (map.get("NoticeListForSeller") != null && map.get("NoticeListForSeller").equals("NoticeListForSeller")) {
                try {
                    JSONArray List = null;
                    JSONObject jsonObject = new JSONObject(evt);
                    List = jsonObject.getJSONObject("NoticeListForSeller").getJSONArray("LIST");
                    for (int i = 0; i < List.length(); i++) {
                        JSONObject temp = (JSONObject) List.get(i);
                        if (temp.getBoolean("is_read")==false) {
                            _remindtxt.setText(temp.getString("title"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached only after the stored username, password and type were already removed in
            // the sign-out dialog.
            if (map.get("SellerLogout") != null && map.get("SellerLogout").equals("SellerLogout")) {
                showToast("退出成功!");
                new isGetFalse().isfalse(2, getApplicationContext());
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            }
            //更新商家信息
            if (map.get("SellerUpdate") != null && map.get("SellerUpdate").equals("SellerUpdate")) {
                isSellerInfo();
            }
            //查看商家信息
            if (map.get("SellerInfo") != null && map.get("SellerInfo").equals("SellerInfo")) {
                try {
                    JSONObject message = null;
                    JSONArray services_list = null;
                    JSONObject jsonObject = new JSONObject(evt);
                    message = jsonObject.getJSONObject("SellerInfo");
                    Seller_name = message.getString("name");
                    Seller_phone = message.getString("phone");
                    Seller_image = message.getString("image");
                    services_list = message.getJSONArray("services");
                    Seller_services.clear();
                    for (int i = 0; i < services_list.length(); i++) {
                        // Each services entry must come back as a JSON integer, because the cast
                        // to Integer fails for strings or decimals and only JSONException is
                        // caught here.
                        Seller_services.add((Integer) services_list.get(i));
                    }
                    Seller_address = message.getString("address");
                    // Copies the profile into the application object so other screens can read the
                    // seller name, phone and image without another request.
                    YtuApplictaion.getInstance().seller_name = Seller_name;
                    YtuApplictaion.getInstance().seller_phone = Seller_phone;
                    YtuApplictaion.getInstance().seller_image = Seller_image;
                    nicknametext.setText(Seller_name);
                    // The phone row shows the login username, not the phone field read above.
                    phonetext.setText(message.getString("username"));
                    gpstext.setText(Seller_address);
                    str = "";
                    // Builds a comma-joined label list from the service codes. For example, [1,
                    // 12] gives "保养,综合服务". A code outside 1–5 and 12 adds no label but still gets
                    // its comma, so [1, 7, 2] gives "保养,,洗车".
                    for (int i = 0; i < Seller_services.size(); i++) {
                        if (i != 0) {
                            str = str + ",";
                        }
                        if (Integer.valueOf(Seller_services.get(i)) == 1) {
                            str = str + "保养";
                        } else if (Integer.valueOf(Seller_services.get(i)) == 2) {
                            str = str + "洗车";
                        } else if (Integer.valueOf(Seller_services.get(i)) == 3) {
                            str = str + "喷漆";
                        } else if (Integer.valueOf(Seller_services.get(i)) == 4) {
                            str = str + "轮胎";
                        } else if (Integer.valueOf(Seller_services.get(i)) == 12) {
                            str = str + "综合服务";
                        } else if (Integer.valueOf(Seller_services.get(i)) == 5) {
                            str = str + "贴膜";
                        }
                    }
                    businesstext.setText(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This tag marks the request from Inquirevip_message, which is sent under the API name
            // NoticeListForSeller, so the reply is still read from the "NoticeListForSeller" key.
            // Unlike the branch above, it stops at the first unread notice and also shows the
            // reminder dot.
            if (map.get("NoticeListForSeller2") != null && map.get("NoticeListForSeller2").equals("NoticeListForSeller2")) {
                try {
                    JSONObject jsonObjects = new JSONObject(evt);
                    JSONObject jsonObject = jsonObjects.getJSONObject("NoticeListForSeller");
                    for (int i = 0; i < jsonObject.getJSONArray("LIST").length(); i++) {
                        JSONObject temp = (JSONObject) jsonObject.getJSONArray("LIST").get(i);
                        if (temp.getBoolean("is_read")==false) {
                            _remindtxt.setText(temp.getString("title"));
                            _remindimg. setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            showToast("返回数据为空");
        }
    }

    @Override
    public void showParameterErr(String str, Map<String, String> map) {
        // A failed logout still closes this screen, even though the stored login fields were
        // already cleared before the request.
        if (map.get("SellerLogout") != null && map.get("SellerLogout").equals("SellerLogout")) {
            showToast("退出失败!");
            finish();
        }
        //更新商家信息
        if (map.get("SellerUpdate") != null && map.get("SellerUpdate").equals("SellerUpdate")) {
            showToast("修改失败!");
        }
        if (map.get("NoticeListForSeller2") != null && map.get("NoticeListForSeller2").equals("NoticeListForSeller2")) {
            // A failed notice check hides the dot, overriding whatever the local vip_message table
            // set.
            _remindimg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enterprise_accountmanagement_return:
                finish();
                break;
            case R.id.enterprise_accountmanagement_nickname:
                final EditText inputServer = new EditText(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("名称修改").setView(inputServer).setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text is sent as is, including an empty string. The displayed
                        // name only changes after the SellerUpdate reply triggers a new SellerInfo
                        // load.
                        isSellerUpdate(inputServer.getText().toString(), 1);
                    }
                });
                builder.create();
                builder.show();
                break;
            case R.id.enterprise_accountmanagement_password:
                startActivity(new Intent(getApplicationContext(),Enterprise_accountmanxagement_password_update.class));
                break;
            case R.id.enterprise_accountmanagement_phone:
                //修改登录账号
                startActivity(new Intent(getApplicationContext(),Updateloginname.class));
                break;
            case R.id.enterprise_accountmanagement_business:
                startActivity(new Intent(this, Enterprise_accountmanagement_businessActivity.class));
                break;
            case R.id.enterprise_accountmanagement_gps:
                Address_selection();
                break;
            case R.id.enterprise_accountmanagement_signout:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("确认退出登录吗?");
                builder2.setMessage("退出后将无法为你提供更好服务");
                // The negative button carries the sign-out action and the positive button only
                // closes the dialog. Stored credentials are removed before the server call, so
                // they are gone whatever the server answers.
                builder2.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = getSharedPreferences("loginuser", MODE_PRIVATE).edit();
                        editor.remove("username");
                        editor.remove("userpassword");
                        editor.remove("type");
                        // commit writes synchronously, so the fields are cleared before the logout
                        // request is sent.
                        editor.commit();
                        //调用接口
                        try {
                            Map<String, String> map = new HashMap<>();
                            map.put("SellerLogout", "SellerLogout");
                            JSONObject by = new JSONObject("{'SellerLogout':''}");
                            mperesenter.getData(getContext(), by, "SellerLogout", false, map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder2.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder2.create();
                builder2.show();
                break;
            case R.id.enterprise_accountmanagement_remindview:
                // Opens the notice screen; the extra value 2 is what that screen receives from
                // this seller view.
                startActivity(new Intent(getApplicationContext(),Member_safety_remind_vip_message.class).putExtra("vip_message",2));
                break;
        }
    }
//地址选择
    private void Address_selection() {
        // A new holder and dialog view are built on every call, so nothing is kept between
        // openings.
        holder = new ViewHolder();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.item_public_window, null);
        holder.cancel = (Button) view.findViewById(R.id.item_public_window_cancel);
        holder.determine = (Button) view.findViewById(R.id.item_public_window_determine);
        holder.title = (TextView) view.findViewById(R.id.item_public_window_title);
        holder.content = (TextView) view.findViewById(R.id.item_public_window_content);
        holder.title.setText("修改店铺位置");
        holder.content.setText(" ");
        holder.cancel.setText("地址搜索选择");
        holder.determine.setText("地图精准选择");
        holder.cancel.setTextColor(Color.parseColor("#fb8819"));
        holder.determine.setTextColor(Color.parseColor("#fb8819"));
        final AlertDialog myDialog = builder.create();
        myDialog.setView(view);
        myDialog.show();
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myDialog.dismiss();
                mIntent = new Intent(getApplicationContext(), OnlineSuggest_Activity.class);
                // Only this path returns a result. onActivityResult reacts to resultCode 9 from it
                // and ignores request code 2.
                startActivityForResult(mIntent, 2);
            }
        });
        holder.determine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myDialog.dismiss();
                mIntent = new Intent(getApplicationContext(), OnlineSuggest_Map.class);
                // Started without a result request, so the map screen's choice never reaches
                // onActivityResult here.
                startActivity(mIntent);
            }
        });
    }

    //商家信息修改
    private void isSellerUpdate(String result, int i) {
        // The i codes pick the field to change: -3 image, 1 name, 3 phone, 5 address with
        // coordinates. JSONObject.quote escapes the user text, so quotes typed into a name cannot
        // break the JSON.
        if (i == -3) {
            apis = "{'SellerUpdate':{'image':" + JSONObject.quote(result) + "}}";
        }
        if (i == 1) {
            apis = "{'SellerUpdate':{'name':" + JSONObject.quote(result) + "}}";
        } else if (i == 3) {
            apis = "{'SellerUpdate':{'phone':" + JSONObject.quote(result) + "}}";
        } else if (i == 5) {
            // The coordinates, district and city come from the last onActivityResult and are
            // placed inside single quotes, so they are sent as strings.
            apis = "{'SellerUpdate':{'address':" + JSONObject.quote(result) + ",'map_lng':'" + longitude + "','map_lat':'" + latitude + "','range_mid':'" + district + "','range_max':'" + city + "'}}";
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("SellerUpdate", "SellerUpdate");
            JSONObject by = new JSONObject(apis);
            mperesenter.getData(getContext(), by, "SellerUpdate", false, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 查看商家信息
    private void isSellerInfo() {
        // Depends on seller_id already being set on the application object, because it is sent
        // inside quotes as a string.
        apis = "{'SellerInfo':{'seller_id':'" + YtuApplictaion.getInstance().seller_id + "'}}";
        try {
            Map<String, String> map = new HashMap<>();
            map.put("SellerInfo", "SellerInfo");
            JSONObject by = new JSONObject(apis);
            mperesenter.getData(getContext(), by, "SellerInfo", false, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //地址回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matching on resultCode 9 rather than requestCode means any launched screen that returns
        // 9 with data would update the address. The address, coordinates, city and district are
        // stored in fields first because isSellerUpdate reads them from there.
        if (resultCode == 9 && data != null) {
            Seller_address = data.getStringExtra("updataddress");
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
            isSellerUpdate(Seller_address, 5);
        }
    }

    //查看消息
    private void Inquirevip_message() {
        SQLiteDatabase db = mySQLite.getReadableDatabase();
        Cursor cursor = db.query("vip_message", null, null, null, null, null, null);
        if (cursor.getCount() != 0) {
            // Each row overwrites the dot state, so the last row with "0" or "1" in the enterprise
            // column decides it. An empty table leaves the dot as it was.
            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndex("enterprise")).equals("0")) {
                    _remindimg.setVisibility(View.VISIBLE);
                } else if (cursor.getString(cursor.getColumnIndex("enterprise")).equals("1")) {
                    _remindimg.setVisibility(View.GONE);
                }
            }
        }
        cursor.close();
        // The database is closed here right after the read, and the next resume opens it again.
        db.close();
        try {
            Map<String, String> map = new HashMap<>();
            map.put("NoticeListForSeller2", "NoticeListForSeller2");
            JSONObject by = new JSONObject("{'NoticeListForSeller':{'is_required':1}}");
            // The server result can override the local dot state: an unread notice shows the dot
            // and an error hides it.
            mperesenter.getData(getContext(), by, "NoticeListForSeller", false, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the four views of the item_public_window dialog layout so the click handlers in
     * Address_selection can reach them.
     */
    private class ViewHolder {
        private TextView title, content;
        private Button cancel, determine;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
        // Detaching the presenter stops replies that arrive after the screen is gone from reaching
        // showData.
        mperesenter.detachView();
    }
}
