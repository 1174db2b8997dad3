/*
 * Collects a bank account (holder name, card number, bank, and the province and city where it was
 * opened) and posts it as a profile update. The launch extra "type" selects the request: "Owner"
 * sends CustomerUpdate and "enterprise" sends SellerUpdate. A missing or empty type leaves the
 * submit button disabled and the place picker unfilled. The picker reads provinces and cities from
 * a local SQLite database that stays open until onDestroy. A province click fills the city list,
 * and only a city click commits both values to provincestr and citystr, which submit then reads.
 * The bank name comes back from a separate list screen through onActivityResult.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.IndexableListView.IndexableListView;
import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SQLiteDbImportallCity;
import com.quavovan.utu.adapter.walletbalance_releaseAdapter;
import com.quavovan.utu.bean.provincelist;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡
 *
 */
public class Memberenterprise_mywallet_walletbalance_release extends Activity {
    private ImageView _return;
    private EditText _name;
    private EditText _Bank;
    private TextView _Opentotheground;
    private RelativeLayout _bank_nameview;
    private TextView _bank_name;
    private Button _btn;
    private RelativeLayout _pickerscrlllrelayout;
    private Button _pickerscrlllrebtn;
    private ListView listview1;
    private ListView listview2;
    private SQLiteDbImportallCity mallcity;
    private walletbalance_releaseAdapter arr2;
    /**
     * Same database the click listeners use through their local db; it is kept as a field so
     * onDestroy can close it.
     */
    private SQLiteDatabase cityDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberenterprise_mywallet_walletbalance_release);
        YtuApplictaion.addActivity(this);
        type = getIntent().getStringExtra("type");
        inintview();
        // Without a type there is no request to send, so the button is disabled and greyed, the
        // database is never opened and cityDb stays null.
        if (type == null || type.equals("")) {
            _btn.setEnabled(false);
            Drawable drawable1 = getResources().getDrawable(
                    R.drawable.bgboderhuang3hui);
            _btn.setBackground(drawable1);
        } else {
            mallcity = new SQLiteDbImportallCity();
            final SQLiteDatabase db = mallcity.openDatabase(this);// 数据库
            cityDb = db;
            Cursor cursor = db.query("province", null, null, null,
                    null, null, null);
            // Rows for the four named regions are skipped by exact name match, and every other
            // provinceName becomes one entry, in cursor order.
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndex("provinceName"))
                            .equals("台湾省")
                            || cursor.getString(cursor.getColumnIndex("provinceName"))
                            .equals("钓鱼岛")
                            || cursor.getString(cursor.getColumnIndex("provinceName"))
                            .equals("香港特别行政区")
                            || cursor.getString(cursor.getColumnIndex("provinceName"))
                            .equals("澳门特别行政区")) {
                    } else {
                        provincelistb.add(new provincelist(cursor.getString(cursor
                                .getColumnIndex("provinceName"))));
                    }
                }
            }
            cursor.close();
            // Declared final so the province click listener can refresh it after changing
            // highlights.
            final walletbalance_releaseAdapter arr = new walletbalance_releaseAdapter(
                    getApplicationContext(), provincelistb);
            listview1.setAdapter(arr);
            // Only the first row's highlight is set here. provincestr keeps its initial value
            // until a city is picked.
            provincelistb.get(0).setBol(true);
            listview1
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v,
                                                int position, long id) {

                            // Held only as pending. provincestr changes on the next city click, so
                            // picking a province and then closing the picker keeps the earlier
                            // committed pair.
                            pickedprovince = provincelistb.get(position)
                                    .getProvinceName();
                            // The highlight is exclusive by name: the clicked row is set, then
                            // every row whose name differs is cleared.
                            provincelistb.get(position).setBol(true);
                            for (int i = 0; i < provincelistb.size(); i++) {
                                if (provincelistb.get(position).getProvinceName()
                                        .equals(provincelistb.get(i).getProvinceName())) {

                                } else {
                                    provincelistb.get(i).setBol(false);
                                }
                            }
                            arr.notifyDataSetChanged();
                            String[] columns = {"ChinaCityID", "province", "city"};
                            String[] selectionArgs = {provincelistb.get(position).getProvinceName()};
                            // Every ChinaCity row of the clicked province is visited, and the loop
                            // below keeps only distinct names.
                            Cursor cursor3 = db.query("ChinaCity", columns, "province=?", selectionArgs, null, null, null);
                            // cityb is reused across clicks, so the previous province's cities are
                            // dropped before the new ones are added.
                            if (cityb.size() > 0) {
                                cityb.clear();
                            }
                            if (cursor3.getCount() != 0) {
                                while (cursor3.moveToNext()) {
                                    // For these four municipalities the list holds one entry named
                                    // after the province itself, whatever the city column says. If
                                    // the query returns no rows, the list stays empty.
                                    if (provincelistb.get(position).getProvinceName()
                                            .equals("北京市")
                                            || provincelistb.get(position)
                                            .getProvinceName().equals("天津市") || provincelistb.get(position)
                                            .getProvinceName().equals("重庆市") || provincelistb.get(position)
                                            .getProvinceName().equals("上海市")) {
                                        /*判定北京市,上海市,重庆市,天津市只能添加一次*/
                                        if (cityb.size() == 0) {
                                            cityb.add(new provincelist(provincelistb.get(position).getProvinceName()));
                                        }
                                        // On the first row the add above fills the list, then i=0
                                        // matches and breaks, so later rows add nothing.
                                        for (int i = 0; i < cityb.size(); i++) {
                                            if (cityb.get(i).getProvinceName().equals(provincelistb.get(position).getProvinceName())) {
                                                break;
                                            }
                                            if (i >= cityb.size() - 1) {
                                                cityb.add(new provincelist(provincelistb.get(position).getProvinceName()));
                                            }
                                        }
                                    } else {
                                        if (cityb.size() == 0) {
                                            cityb.add(new provincelist(cursor3.getString(cursor3.getColumnIndex("city"))));
                                        } else if (cityb.size() > 0) {
                                            // This adds a name only if it is absent: each index is
                                            // checked for a match, and the name is appended only
                                            // after the last index fails. Example: cityb=[A] and
                                            // the row is B. At i=0 there is no match and 0 is the
                                            // last index, so B is added and the size becomes 2.
                                            // Then i=1 matches B and breaks.
                                            for (int i = 0; i < cityb.size(); i++) {
                                                if (cityb.get(i).getProvinceName().equals(cursor3.getString(cursor3.getColumnIndex("city")))) {
                                                    break;
                                                }
                                                if (i >= cityb.size() - 1) {
                                                    cityb.add(new provincelist(cursor3.getString(cursor3.getColumnIndex("city"))));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            cursor3.close();
                            // A new adapter is made on every province click. The city listener
                            // refreshes arr2, and listview2 has no rows before this point, so arr2
                            // is always set before a city can be clicked.
                            arr2 = new walletbalance_releaseAdapter(getApplicationContext(),
                                    cityb);
                            listview2.setAdapter(arr2);
                        }

                    });

            listview2
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v,
                                                int position, long id) {
                            // Cities only appear after a province click, so pickedprovince is set
                            // by now. Province and city are committed together here.
                            provincestr = pickedprovince;
                            citystr = cityb.get(position).getProvinceName();
                            cityb.get(position).setBol(true);
                            for (int i = 0; i < cityb.size(); i++) {
                                if (cityb.get(position).getProvinceName()
                                        .equals(cityb.get(i).getProvinceName())) {

                                } else {
                                    cityb.get(i).setBol(false);
                                }
                            }
                            arr2.notifyDataSetChanged();
                            _pickerscrlllrelayout.setVisibility(View.GONE);
                            // Shows the committed pair separated by four spaces.
                            _Opentotheground.setText(provincestr + "    "
                                    + citystr);
                        }

                    });
        }
    }

    /**
     * apis holds the JSON text built on submit, and data holds its parsed form sent to the server.
     * Both are rebuilt on each valid submit.
     */
    private String apis = null;
    private JSONObject data = null;
    /**
     * Set once in onCreate from the launch intent. Both the submit branch and the response
     * callback switch on it.
     */
    private String type = null;
    /**
     * Field initializers run when the activity is constructed, before onCreate, so these lists
     * already exist when onCreate fills them even though they are declared below it.
     */
    private ArrayList<provincelist> provincelistb = new ArrayList<provincelist>();
    private ArrayList<provincelist> cityb = new ArrayList<provincelist>();
    /**
     * This is the province used until a city is picked. citystr stays null until a city is picked,
     * and a null city blocks submit.
     */
    private String provincestr = "北京";
    private String citystr = null;
    /**
     * Province from the last province click, not yet committed. It is copied into provincestr on a
     * city click.
     */
    private String pickedprovince = null;


    /**
     * Binds the views and gives each clickable one its own setOnClickListener instance. The
     * instances hold no state, so behaviour depends only on the clicked view's id.
     */
    private void inintview() {
        _return = (ImageView) findViewById(R.id.memberenterprise_mywallet_walletbalance_release_return);
        _name = (EditText) findViewById(R.id.memberenterprise_mywallet_walletbalance_release_name);
        _Bank = (EditText) findViewById(R.id.memberenterprise_mywallet_walletbalance_release_Bank);
        _Opentotheground = (TextView) findViewById(R.id.memberenterprise_mywallet_walletbalance_release_Opentotheground);
        _bank_nameview = (RelativeLayout) findViewById(R.id.memberenterprise_mywallet_walletbalance_release_bank_nameview);
        _bank_name = (TextView) findViewById(R.id.memberenterprise_mywallet_walletbalance_release_bank_name);
        _btn = (Button) findViewById(R.id.memberenterprise_mywallet_walletbalance_release_btn);
        _pickerscrlllrelayout = (RelativeLayout) findViewById(R.id.memberenterprise_mywallet_walletbalance_release_pickerscrlllrelayout);
        _pickerscrlllrebtn = (Button) findViewById(R.id.memberenterprise_mywallet_walletbalance_release_pickerscrlllrebtn);
        listview1 = (ListView) findViewById(R.id.memberenterprise_mywallet_walletbalance_release_listview1);
        listview2 = (ListView) findViewById(R.id.memberenterprise_mywallet_walletbalance_release_listview2);
        _return.setOnClickListener(new setOnClickListener());
        _bank_nameview.setOnClickListener(new setOnClickListener());
        _Opentotheground.setOnClickListener(new setOnClickListener());
        _btn.setOnClickListener(new setOnClickListener());
        _pickerscrlllrebtn.setOnClickListener(new setOnClickListener());
    }

    /**
     * Dispatches on view id. Ids not listed reach default and do nothing.
     */
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.memberenterprise_mywallet_walletbalance_release_return:
                    finish();
                    break;
                case R.id.memberenterprise_mywallet_walletbalance_release_bank_nameview:/*到下个页面选择银行*/
                    Intent intent = new Intent(Memberenterprise_mywallet_walletbalance_release.this, IndexableListView.class);
                    // Request code 1 is matched in onActivityResult, which writes the chosen bank
                    // name back into _bank_name.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.memberenterprise_mywallet_walletbalance_release_Opentotheground:
                    /*选择开户地*/
                    _pickerscrlllrelayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.memberenterprise_mywallet_walletbalance_release_btn:
                    // A bank name still reading "-" counts as not chosen. provincestr starts
                    // non-null, so in practice citystr decides whether a place has been picked.
                    if (_name.getText().length() == 0 || _Bank.getText().length() == 0 || _bank_name.getText().toString().equals("-")||provincestr==null||citystr==null) {
                        Toast.makeText(getApplicationContext(), "请填写姓名,卡号,开户地,银行!", Toast.LENGTH_SHORT).show();
                    }else{
                        if(type.equals("Owner")){
                            // Keys are single-quoted, which the org.json parser accepts. Values go
                            // through JSONObject.quote, so quotes or backslashes in user input
                            // stay inside their string literal.
                            apis = "{'CustomerUpdate':{'bank_name':"
                                    + JSONObject.quote(_bank_name.getText().toString())
                                    + ",'bank_user':"
                                    + JSONObject.quote(_name.getText().toString())
                                    + ",'bank_card':"
                                    + JSONObject.quote(_Bank.getText().toString())
                                    + ",'bank_prov':"
                                    + JSONObject.quote(provincestr)
                                    + ",'bank_city':"
                                    + JSONObject.quote(citystr)
                                    + "}}";
                        }else if(type.equals("enterprise")){
                            apis = "{'SellerUpdate':{'bank_name':"
                                    + JSONObject.quote(_bank_name.getText().toString())
                                    + ",'bank_user':"
                                    + JSONObject.quote(_name.getText().toString())
                                    + ",'bank_card':"
                                    + JSONObject.quote(_Bank.getText().toString())
                                    + ",'bank_prov':"
                                    + JSONObject.quote(provincestr)
                                    + ",'bank_city':"
                                    + JSONObject.quote(citystr)
                                    + "}}";
                        }
                        try {
                            data = new JSONObject(apis);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) {
                                // The response can arrive after the screen has closed, so this
                                // returns before showing toasts or finishing.
                                if (Ac_destroyedUtils.Destroyed(Memberenterprise_mywallet_walletbalance_release.this)) {//活动是否已销毁
                                    return;
                                }
                                Return_judgment rj = new Return_judgment(getApplicationContext());
                                String cons = null;
                                // Recomputes the same top-level key that was sent and passes it
                                // with the raw result to Return_judgment. A true return shows
                                // success and closes the screen.
                                if (type.equals("Owner")) {
                                    cons = "CustomerUpdate";
                                } else if (type.equals("enterprise")) {
                                    cons = "SellerUpdate";
                                }
                                // A type other than the two known values gives no key, and the
                                // response is ignored.
                                if (cons == null) {
                                    return;
                                }
                                if (rj.judgment(result, cons)) {
                                    Toast.makeText(getApplicationContext(), "提交成功!", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), "请重试!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                Toast.makeText(getApplicationContext(),
                                        "链接失败,请检查网络!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
                case R.id.memberenterprise_mywallet_walletbalance_release_pickerscrlllrebtn:
                    _pickerscrlllrelayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only result code 2 carries a selection, read from the "date" extra. Any other
                // result leaves the bank name unchanged.
                if (resultCode == 2) {
                    /*读取银行选择*/
                    _bank_name.setText(data.getStringExtra("date"));
                }
                break;
            default:
                break;
        }
    }

    /*点击回退键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Menu presses are consumed so they do nothing.
            case KeyEvent.KEYCODE_MENU:// 菜单
                return true;
            case KeyEvent.KEYCODE_BACK:// 回退
                // Back first closes an open place picker, and only finishes the screen once the
                // picker is already hidden.
                if (_pickerscrlllrelayout.getVisibility() == View.VISIBLE) {
                    _pickerscrlllrelayout.setVisibility(View.GONE);
                } else {
                    finish();
                }
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
        // cityDb is only set when type was present, so a screen opened without a type has no
        // database to close.
        if (cityDb != null) {
            cityDb.close();
        }
    }
}
