/*
 * Shows a list of sponsor offers that the server returns, and opens each chosen offer in another
 * screen. onCreate builds the views, attaches an Offer_PayPresenter and sends one "SponserList"
 * request through it. The presenter's showData or showParameterErr callback receives the
 * httpParmars map, and each checks for the "SponserList" tag before acting. showData refills the
 * shared list and sets a new adapter on it, and the item click handler reads the same list by
 * position. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.quavovan.utu.activity.member_owner;

import MVPactivity.Offer_PayBaseActivity;

import MVPpresenter.Offer_PayPresenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovan.utu.Help_Institutions.Certification;
import com.quavovan.utu.R;
import com.quavovan.utu.Vehicle_assessment.Vehicle_assessment;
import com.quavovan.utu.adapter.Member_HelpPay_Adapter;
import com.quavovan.utu.bean.Member_HelpPay_bean;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Member_HelpPay extends Offer_PayBaseActivity {
    private ListView _listview;
    private ImageView _return;
    private Offer_PayPresenter mPresenter;
    private TextView _Description;
    /**
     * Filled by showData and read by the item click handler; positions match because the adapter
     * is built on this same list.
     */
    private ArrayList<Member_HelpPay_bean> list = new ArrayList<>();// 组装数据

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_helppay);
        YtuApplictaion.addActivity(this);
        inint();
        // The presenter must be created and attached before isSponserList runs, since that method
        // calls mPresenter.getData.
        mPresenter = new Offer_PayPresenter();
        mPresenter.attachView(this);
        try {
            isSponserList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取保险商分享的支付连接
    private void isSponserList() throws JSONException {
        JSONObject data = null;
        // org.json accepts single-quoted keys and values, so this parses to an object whose one
        // key "SponserList" maps to an empty string.
        data = new JSONObject("{'SponserList':''}");
        Map<String, String> httpParmars = new HashMap<>();
        // This entry tags the request; showData and showParameterErr act only when the map they
        // receive holds "SponserList" under this key.
        httpParmars.put("SponserList", "SponserList");
        mPresenter.getData(this, data, "SponserList", false, httpParmars);
    }

    // 初始化数据
    private void inint() {
        _return = (ImageView) findViewById(R.id.member_helppay_return);
        _Description = (TextView) findViewById(R.id.Member_HelpPay_Description);
        _listview = (ListView) findViewById(R.id.member_helppay_listview);
        _listview.setDivider(null);
        _Description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),
                        Member_safety_remind_vip_messageShow.class).putExtra("vip_messageshow", 3));
            }
        });
        _listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list index equals the row position because no header rows are added to the
                // ListView.
                Member_HelpPay_bean member_HelpPay_bean = list.get(position);
                // Items whose bank name equals this fixed literal open Certification; every other
                // item opens Vehicle_assessment with its link as the "url" extra.
                if (member_HelpPay_bean.getBank_name().equals("中国农业银行信用卡")) {
                    startActivity(new Intent(getApplicationContext(), Certification.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(getApplicationContext(), Vehicle_assessment.class).putExtra("url",
                            member_HelpPay_bean.getBank_link()));
                }

            }
        });
        _return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showData(String data, Map<String, String> httpParmars) throws JSONException {
        // The null check comes first so that equals is never called on a missing tag.
        if (httpParmars.get("SponserList") != null && httpParmars.get("SponserList").equals("SponserList")) {
            if (list != null) {
                // Clearing first keeps a repeated response from appending duplicate rows.
                list.clear();
            }
            JSONObject obj = new JSONObject(data);
            JSONObject SponserList = obj.getJSONObject("SponserList");
            int totalCount = SponserList.getInt("totalCount");
            // When totalCount is zero or negative, LIST is not read and no new adapter is set.
            if (totalCount > 0) {
                JSONArray Items = SponserList.getJSONArray("LIST");

                for (int i = 0; i < Items.length(); i++) {
                    JSONObject json = (JSONObject) Items.get(i);

                    // Only items for which Datecomparative returns more than 1 for offline_date
                    // are kept; the others are skipped.
                    int difference = DataUtils.Datecomparative(json.getString("offline_date"));
                    if (difference > 1) {
                        String _avatar = json.getString("avatar");
                        String _homepage = json.getString("homepage");
                        String _title = json.getString("title");
                        String _slogan = json.getString("slogan");
                        // The stored date gets a fixed suffix appended, so this string is for
                        // display only.
                        String _offline_date = json.getString("offline_date") + " 停止发卷";
                        // The constructor takes the homepage last, after the date, although the
                        // fields are read in a different order.
                        list.add(new Member_HelpPay_bean(_avatar, _title, _slogan, _offline_date, _homepage));
                    }
                }
                // Each response sets a fresh adapter over the refilled list instead of notifying
                // an existing one.
                Member_HelpPay_Adapter member_HelpPay_Adapter = new Member_HelpPay_Adapter(list,
                        getApplicationContext());
                _listview.setAdapter(member_HelpPay_Adapter);
            }

        }
    }

    @Override
    public void showParameterErr(String data, Map<String, String> httpParmars) {
        if (httpParmars.get("SponserList") != null && httpParmars.get("SponserList").equals("SponserList")) {
            showToast("获取数据失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops the presenter from holding this destroyed activity as its view.
        mPresenter.detachView();
        YtuApplictaion.removeActivity(this);
    }
}
