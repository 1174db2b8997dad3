/*
 * Runs a live seller search: every edit of the search box posts a SellerListByRange query built
 * from the stored location, the range and the service type, and rebuilds the shared list from the
 * reply. For each seller found, a second request fills in the discount rate and the net sold
 * count. When the reply for the last index arrives, the adapter is created, directly for most
 * types and via a polling thread and the handler for type 2. That thread asks for SellerBudgetInfo
 * one seller at a time. budget_round is a generation counter shared by these stages: a new search
 * result, a new polling run or onDestroy bumps it, so older threads and callbacks stop or drop
 * their replies.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Home_publicadapter;
import com.quavovan.utu.bean.Home_PublicBean;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页 搜索
 */
public class Home_public_Search extends Activity {
    private String name;
    private ListView _listview;
    private EditText _Edit;
    private Button _cancel;
    /**
     * Filled in onCreate from the application's stored location and city. A search runs only while
     * all three are non-null. range is either the fixed literal used for type 6 or the current
     * coded city.
     */
    private String map_lng = null, map_lat = null,range = null;
    /**
     * Request body shared by every request built here; each build overwrites it just before its
     * post.
     */
    private JSONObject data = null;
    /**
     * Shared result list. Each search reply clears and refills it, the discount, statistics and
     * budget callbacks change its beans in place, and the adapter is given it.
     */
    private LinkedList<Home_PublicBean> list = new LinkedList<>();
    private Home_publicadapter homePublicadapter;
    private Intent mIntent;
    private Return_judgment r;
    /**
     * Service type from the id extra. It is sent in services, matched against discount services
     * and chooses which seller fields are read. Type 2 adds the budget pass, and type 6 uses the
     * fixed range and the app's city plus district as address.
     */
    private int type = 0;
    /**
     * A status of 2 builds the adapter with this activity and the true flag; any other value uses
     * the two-argument constructor with false.
     */
    private int status = 0;
    private TextView _shop_house;
    /**
     * count_OK counts SellerBudgetInfo replies, both successes and failures. size_ALL is
     * list.size(), the count the polling thread waits for.
     */
    private volatile int count_OK=0,size_ALL=0;
    /**
     * Generation counter. The polling thread and the budget callbacks capture it, then quit or
     * drop replies once it has moved on.
     */
    private volatile int budget_round=0;
    private String apis=null;
    /**
     * Holds the activity only through a weak reference; it receives message -3 from the polling
     * thread.
     */
    private final MyHandler handler=new MyHandler(this);

    /**
     * Hands the seller at position id back to the starting activity as the PublicBean extra under
     * result code 9, then closes the screen. id must be a valid index of list.
     */
    public void publicv(int id, boolean b) {
        Intent mIntents = new Intent();
        mIntents.putExtra("PublicBean", list.get(id));
        setResult(9, mIntents);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_public_search);
        // Paired with removeActivity in onDestroy.
        YtuApplictaion.addActivity(this);
        inintview();
        r = new Return_judgment(getApplicationContext());
        map_lat = YtuApplictaion.mylatitude;
        map_lng = YtuApplictaion.mylongitude;
        mIntent = getIntent();
        name = mIntent.getStringExtra("homename");
        type = mIntent.getIntExtra("id", 0);
        status = mIntent.getIntExtra("status", 0);
        // Example: type 6 gives the fixed literal range, while type 3 takes
        // YtuApplictaion.codingCity. If that value is null, afterTextChanged never searches.
        range = type == 6 ? "全国" : YtuApplictaion.codingCity;
    }

    private void inintview() {
        _cancel = (Button) findViewById(R.id.home_public_search_cancel);
        _listview = (ListView) findViewById(R.id.home_public_search_listview);
        _Edit = (EditText) findViewById(R.id.home_public_search_Edit);
        _shop_house = (TextView) findViewById(R.id.home_public_search_shop_house);
        _cancel.setOnClickListener(new setOnClickListener());
        _Edit.addTextChangedListener(new MyEditTextChangeListener());
        // Opens the seller detail screen for the tapped row, passing the bean's fields as extras.
        // Numeric fields are turned into strings by joining them with an empty string. Any
        // exception is caught and printed, so a failing tap just does nothing.
        _listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (list.get(position) != null) {
                        Home_PublicBean Bean = list.get(position);
                        mIntent = new Intent(Home_public_Search.this, Home_public_businessdetailedActiviyt.class);
                        mIntent.putExtra("Seller_id", "" + Bean.getSeller_id());
                        mIntent.putExtra("Name", Bean.getName());
                        mIntent.putExtra("Image", Bean.getImage());
                        mIntent.putExtra("Enterprise", Bean.getEnterprise());
                        mIntent.putExtra("Distance", "" + Bean.getDistance());
                        mIntent.putExtra("Ratingbar", "" + Bean.getRatingbar());
                        mIntent.putExtra("Minute", "" + Bean.getMinute());
                        mIntent.putExtra("People", "" + Bean.getPeople());
                        mIntent.putExtra("Coordinate_lng", Bean.getCoordinate_lng());
                        mIntent.putExtra("Coordinate_lat", Bean.getCoordinate_lat());
                        mIntent.putExtra("Phone", Bean.getPhone());
                        mIntent.putExtra("Address", Bean.getAddress());
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the search and drives the whole result pipeline. name is the live Editable, read once
     * via String.valueOf when the body is built.
     */
    private void isSellerListByRange(final String map_lng, final String map_lat, final Editable name) {
        // like_name goes through JSONObject.quote, so quotes typed by the user stay inside the
        // string; the other values sit between single quotes, which org.json accepts. Example:
        // typing ab with type 2 sends like_name "ab" and services [2].
        String API = "{'SellerListByRange':{'map_lng':'" + map_lng + "','map_lat':'" + map_lat + "','like_name':" + JSONObject.quote(String.valueOf(name)) + ",'range':'" + range + "','services':[" + type + "]}}";
        try {
            data = new JSONObject(API);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Drops replies that arrive after the screen is gone.
                if (Ac_destroyedUtils.Destroyed(Home_public_Search.this)) {
                    return;
                }
                // The round is bumped before list is cleared, so any budget thread and budget
                // callbacks from an earlier search stop instead of working on the new list.
                budget_round++;
                list.clear();
                // Return_judgment decides whether the reply counts as a success for this key. If
                // not, the empty view is shown.
                if (r.judgment(result, "SellerListByRange")) {
                    try {
                        JSONObject object = new JSONObject(result).getJSONObject("SellerListByRange");
                        JSONArray checkitemArray = object.getJSONArray("LIST");
                        if (checkitemArray.length() > 0) {
                            _shop_house.setVisibility(View.GONE);
                            _listview.setVisibility(View.VISIBLE);
                            for (int i = 0; i < checkitemArray.length(); i++) {
                                JSONObject Cobject = (JSONObject) checkitemArray.get(i);
                                JSONObject checkitem = Cobject.getJSONObject("Seller");
                                // Type 2 takes distance from sellerDistance and fixes grade to
                                // "0". The contact is phone, or username when phone is empty, and
                                // the last argument carries base_price_xc.
                                if (type == 2) {
                                    list.add(new Home_PublicBean(
                                            checkitem.getInt("seller_id"),
                                            checkitem.getString("name"),
                                            checkitem.getString("address"),
                                            checkitem.getString("image"),
                                            Cobject.getInt("sellerDistance"),
                                            0, 0, 0,
                                            type == 2 ? "0" : checkitem.getString("grade"),
                                            checkitem.getString(checkitem.getString("phone").equals("") ? "username" : "phone"),
                                            checkitem.getString("map_lng"),
                                            checkitem.getString("map_lat"),
                                            0,
                                            type == 2 ? checkitem.getString("base_price_xc") : "0"));
                                } else {
                                    if (type == 6) {
                                        // Type 6 has no distance in the item: it uses the app's
                                        // city plus district as address and fixed numbers -1, 0, 6
                                        // and -1, with grade as the literal "grade" and phone
                                        // taken as is.
                                        list.add(new Home_PublicBean(
                                                checkitem.getInt("seller_id"),
                                                checkitem.getString("name"),
                                                YtuApplictaion.codingCity + YtuApplictaion.District,
                                                checkitem.getString("image"),
                                                -1,
                                                0,
                                                6,
                                                -1,
                                                "grade",
                                                checkitem.getString("phone"),
                                                checkitem.getString("map_lng"),
                                                checkitem.getString("map_lat"),
                                                0,
                                                "0"));
                                    } else {
                                        // Other types read grade from the seller and also fall
                                        // back to username when phone is empty.
                                        list.add(new Home_PublicBean(
                                                checkitem.getInt("seller_id"),
                                                checkitem.getString("name"),
                                                checkitem.getString("address"),
                                                checkitem.getString("image"),
                                                Cobject.getInt("sellerDistance"),
                                                0, 0, 0,
                                                type == 2 ? "0" : checkitem.getString("grade"),
                                                checkitem.getString(checkitem.getString("phone").equals("") ? "username" : "phone"),
                                                checkitem.getString("map_lng"),
                                                checkitem.getString("map_lat"),
                                                0,
                                                type == 2 ? checkitem.getString("base_price_xc") : "0"));
                                    }
                                }
                            }
                        } else {
                            // No hits: show the empty view and return before any follow-up
                            // request, so no adapter is built for this query.
                            _shop_house.setVisibility(View.VISIBLE);
                            _listview.setVisibility(View.GONE);
                            return;
                        }
                    } catch (JSONException e) {
                        // A malformed item stops parsing, but sellers already added stay in the
                        // list and still get follow-up requests below.
                        e.printStackTrace();
                    }
                    // Refreshes an adapter left from an earlier search so the rebuilt list shows
                    // at once. On the first search there is none yet.
                    if (homePublicadapter != null) homePublicadapter.notifyDataSetChanged();
                    // Sends one combined discount and statistics request per seller, all in flight
                    // together.
                    for (int i = 0; i < list.size(); i++) {
                        // finalI and finalBean are captured so a reply can check that the same
                        // bean still sits at that index. After a later search has replaced the
                        // beans, the reply updates nothing.
                        final int finalI = i;
                        if (finalI >= list.size()) {
                            return;
                        }
                        final Home_PublicBean finalBean = list.get(finalI);
                        apis = "{'SellerDiscountInfo':{'seller_id':'" + list.get(finalI).getSeller_id() + "'},'SellerStatisInfo':{'seller_id':'" + list.get(finalI).getSeller_id() + "'}}";
                        try {
                            data = new JSONObject(apis);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) {
                                if(Ac_destroyedUtils.Destroyed(Home_public_Search.this))return;
                                try {
                                    final JSONObject Sellerobject = new JSONObject(result);
                                    // optJSONObject gives null when the key is absent, as in the
                                    // "{}" used on failure, so that part is skipped.
                                    JSONObject Discountobject = Sellerobject.optJSONObject("SellerDiscountInfo");
                                    if (Discountobject != null) {
                                        JSONArray servicesArray = Discountobject.getJSONArray("services");
                                        if (servicesArray.length() != 0) {
                                            for (int f = 0; f < servicesArray.length(); f++) {
                                                // The rate applies only if the discount's services
                                                // contain the current type and
                                                // DataUtils.Datecomparative on end_date returns
                                                // something other than 1. The rate is cut to int,
                                                // e.g. 8.5 becomes 8.
                                                if (type == ((Integer) servicesArray.get(f))) {
                                                    if (DataUtils.Datecomparative(Discountobject.getString("end_date")) != 1) {
                                                        if (finalI < list.size() && list.get(finalI) == finalBean)
                                                            list.get(finalI).setServices_id((int) Discountobject.getDouble("rate"));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    final JSONObject Statisobject = Sellerobject.optJSONObject("SellerStatisInfo");
                                    if (Statisobject != null) {
                                        // Stores net sales: sold_count 12 and back_count 2 give
                                        // 10.
                                        if (list.size() > finalI && list.get(finalI) == finalBean)
                                            list.get(finalI).setPeople(Statisobject.getInt("sold_count") - Statisobject.getInt("back_count"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Fires when the reply for the last index arrives, or when the
                                // list has shrunk to this index or below. Replies for other
                                // sellers may still be pending and keep updating beans in place.
                                if (finalI >= list.size() - 1) {
                                    if (type == 2) {
                                        // Starts a new budget generation; an earlier polling
                                        // thread now sees a different round and exits.
                                        final int round=++budget_round;
                                        count_OK=0;
                                        // With 5 sellers, size_ALL is 5, so the thread waits for 5
                                        // budget replies, the last seller's included.
                                        size_ALL=list.size();
                                        // Polls every 3 ms. On its first pass it requests index 0,
                                        // and each later change of count_OK requests the seller at
                                        // that count, so budget requests go out one after another.
                                        // Example with 3 sellers: index 0 is sent, its reply makes
                                        // count_OK 1 and index 1 is sent, and so on until count_OK
                                        // reaches 3.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                int count_temp=0;
                                                boolean bool=true;
                                                while (!(count_OK>=size_ALL) && round==budget_round){
                                                    try {
                                                        Thread.sleep(3);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    int count_now=count_OK;
                                                    if(count_temp!=count_now) {
                                                        count_temp=count_now;
                                                        addPics(count_now);
                                                    }
                                                    if(bool) {
                                                        bool=false;
                                                        addPics(count_OK);
                                                    }
                                                }
                                                // Only a finished run of the current round posts -3.
                                                // A run stopped by a newer round leaves the adapter
                                                // to that round.
                                                if (count_OK >= size_ALL && round==budget_round) {
                                                    handler.sendEmptyMessage(-3);
                                                }
                                            }
                                        }).start();
                                    } else {
                                        // Types other than 2 build and attach the adapter right
                                        // here, without the budget pass.
                                        if (status == 2) {
                                            homePublicadapter = new Home_publicadapter(list, getApplication(), Home_public_Search.this, true);
                                        } else {
                                            homePublicadapter = new Home_publicadapter(list, getApplication(), false);
                                        }
                                        _listview.setAdapter(homePublicadapter);
                                        homePublicadapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void requestFailure(Request request, IOException e) {
                                // A failed follow-up is treated as an empty reply: no fields
                                // change, but the last-index check still runs.
                                requestSuccess("{}");
                            }
                        });
                    }
                } else {
                    _shop_house.setVisibility(View.VISIBLE);
                    _listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Requests the budget of the seller at finalI_index for the round that is current at call
     * time. Each reply of that round, success or failure, raises count_OK, which the polling
     * thread watches to send the next request.
     */
    private void addPics(final int finalI_index) {
        final int round=budget_round;
        JSONObject mObject = null;
        try {
            // An index past the list returns without sending a request.
            if(finalI_index >= list.size())return;
            mObject = new JSONObject("{'SellerBudgetInfo':{'seller_id':'" + list.get(finalI_index).getSeller_id() + "'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(mObject, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if(Ac_destroyedUtils.Destroyed(Home_public_Search.this))return;
                // Replies from an older round are dropped before counting, so they can't advance
                // the current poll.
                if(round!=budget_round)return;
                count_OK++;
                // A successful budget reply marks the seller by setting its enterprise field to
                // "5".
                if (r.judgment(result, "SellerBudgetInfo")) {
                    if(finalI_index < list.size())list.get(finalI_index).setEnterprise("5");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Failures of the current round count too, so one failed seller does not stall the
                // sequence.
                if(round!=budget_round)return;
                count_OK++;
            }
        });
    }

    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_public_search_cancel:
                    finish();
                    break;
            }
        }
    }

    private class MyEditTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, including clearing the box, starts a new search, and each reply replaces
            // the list.
            if (map_lng != null && map_lat != null && range != null)
                isSellerListByRange(map_lng, map_lat, _Edit.getText());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bumping the round ends a running polling thread and makes pending budget replies drop
        // out.
        budget_round++;
        setContentView(R.layout.empty_view_null);
        YtuApplictaion.removeActivity(this);
    }
    /**
     * Builds and attaches the adapter for the current list when the polling thread reports that
     * every budget reply is in.
     */
    private class MyHandler extends Handler{
        WeakReference<Home_public_Search> mactivity;
        private MyHandler(Home_public_Search activity) {
            mactivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case -3:
                    // Reads the outer status directly, with the same two adapter choices as the
                    // non-budget path.
                    if (status == 2) {
                        mactivity.get().homePublicadapter = new Home_publicadapter(mactivity.get().list, getApplication(), Home_public_Search.this, true);
                    } else {
                        mactivity.get().homePublicadapter = new Home_publicadapter(mactivity.get().list, getApplication(), false);
                    }
                    mactivity.get()._listview.setAdapter(mactivity.get().homePublicadapter);
                    mactivity.get().homePublicadapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
