/*
 * Lets the user pick oil brands and three kinds of filter for a car. It asks the presenter for all
 * four lists in one request, turns the JSON reply into string maps and shows each list in a
 * three-column grid. Tapping an oil brand opens Car_selectBrands_lubebrand for that brand, and the
 * count that screen returns is written into the row's "add" value. Tapping a filter marks it
 * chosen. Each filter list ends with a "自填" row that opens a dialog for a custom name, and
 * onDialogClick then adds a new "自填" row at the end.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import MVPactivity.Offer_PayBaseActivity;

import MVPpresenter.Offer_PayPresenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.fragment.ViewDialogFragment;
import com.quavovan.utu.adapter.AirFilterListAdapter;
import com.quavovan.utu.adapter.GasFilterListAdapter;
import com.quavovan.utu.adapter.LubeBrandListAdapter;
import com.quavovan.utu.adapter.LubeFilterListAdapter;
import com.quavovan.utu.system.YtuApplictaion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Car_selectBrands extends Offer_PayBaseActivity implements View.OnClickListener, ViewDialogFragment.Callback {

    private ImageView _return;
    private RecyclerView _jiyou, _jilv, _kognlv, _qilv;   //机油 机滤 空滤 气滤


    private LubeBrandListAdapter mLubeBrandListAdapter;     //机油适配器
    private LubeFilterListAdapter mLubeFilterListAdapter;   //机滤适配器
    private AirFilterListAdapter mAirFilterListAdapter;     //空滤适配器
    private GasFilterListAdapter mGasFilterListAdapter;     //气滤适配器

    /**
     * Each row is a string map built in showData. Every list has "name" and "add". The three
     * filter lists also end with a placeholder row whose id is "0", while in list "add" holds the
     * count returned from the brand screen.
     */
    private List<Map<String, String>> list;     //机油列表
    private List<Map<String, String>> list2;    //机滤列表
    private List<Map<String, String>> list3;    //空滤列表
    private List<Map<String, String>> list4;    //气滤列表


    /**
     * Attached in onCreate and detached in onDestroy. Its replies arrive in showData or
     * showParameterErr.
     */
    private Offer_PayPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_selectbrands);
        // Paired with removeActivity in onDestroy, so the application-level registry holds this
        // screen only while it exists.
        YtuApplictaion.addActivity(this);

        mPresenter = new Offer_PayPresenter();
        // The view must be attached before getData is called, or the reply has no screen to report
        // to.
        mPresenter.attachView(this);

        // Views must exist before the request, because showData sets adapters on these
        // RecyclerViews directly.
        inintview();

        try {
            HashMap<String, String> map = new HashMap<>();
            // showData and showParameterErr act only when their map carries this key, which ties a
            // reply to this request.
            map.put("Maintainset", "Maintainset");
            // org.json accepts the single-quoted keys. The four empty-valued keys name the lists
            // wanted, and showData reads objects back under the same four names.
            JSONObject jsonObject = new JSONObject("{'LubeBrandList':'','LubeFilterList':'','AirFilterList':'','GasFilterList':''}");
            mPresenter.getData(this, jsonObject, false, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void inintview() {
        _return = (ImageView) findViewById(R.id.car_selectbrands_return);
        _jiyou = (RecyclerView) findViewById(R.id.car_selectbrands_jiyou);
        _jilv = (RecyclerView) findViewById(R.id.car_selectbrands_jilv);
        _kognlv = (RecyclerView) findViewById(R.id.car_selectbrands_konglv);
        _qilv = (RecyclerView) findViewById(R.id.car_selectbrands_qilv);


        // A three-column grid. The other three lists get the same setup below.
        GridLayoutManager jiyouManager = new GridLayoutManager(this, 3);
        jiyouManager.setSmoothScrollbarEnabled(true);
        jiyouManager.setAutoMeasureEnabled(true);

        // With nested scrolling off and auto-measure on, the grid takes the height of its content
        // rather than scrolling on its own.
        _jiyou.setNestedScrollingEnabled(false);
        _jiyou.setHasFixedSize(true);
        _jiyou.setLayoutManager(jiyouManager);
        _jiyou.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        GridLayoutManager jilvManager = new GridLayoutManager(this, 3);
        jilvManager.setSmoothScrollbarEnabled(true);
        jilvManager.setAutoMeasureEnabled(true);
        _jilv.setHasFixedSize(true);
        _jilv.setNestedScrollingEnabled(false);
        _jilv.setLayoutManager(jilvManager);
        _jilv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        GridLayoutManager kognlvManager = new GridLayoutManager(this, 3);
        kognlvManager.setSmoothScrollbarEnabled(true);
        kognlvManager.setAutoMeasureEnabled(true);
        _kognlv.setHasFixedSize(true);
        _kognlv.setNestedScrollingEnabled(false);
        _kognlv.setLayoutManager(kognlvManager);
        _kognlv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        GridLayoutManager qilvManager = new GridLayoutManager(this, 3);
        qilvManager.setSmoothScrollbarEnabled(true);
        qilvManager.setAutoMeasureEnabled(true);
        _qilv.setHasFixedSize(true);
        _qilv.setNestedScrollingEnabled(false);
        _qilv.setLayoutManager(qilvManager);
        _qilv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        // The return icon is the only view wired to onClick.
        _return.setOnClickListener(this);
    }


    //注册点击事件
    private void onRecyclerViewClick() {
        //机油
        mLubeBrandListAdapter.setOnItemClickListener(new LubeBrandListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Runs only after showData has created the adapters and the lists; position
                // indexes list directly.
                Map<String, String> map = list.get(position);
                // Request code 1 with the row's position. The brand screen sends the position back
                // so onActivityResult updates the same row.
                startActivityForResult(new Intent(getApplicationContext(), Car_selectBrands_lubebrand.class).putExtra("lube_brand_id", map.get("lube_brand_id")).putExtra("position", position), 1);

            }
        });


        //机滤
        mLubeFilterListAdapter.setOnItemClickListener(new LubeFilterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Marks the tapped row as chosen. The placeholder row already has "add" set to
                // "1", so tapping it changes only what the dialog does.
                Map<String, String> map = list2.get(position);
                map.put("add", "1");
                list2.set(position, map);
                mLubeFilterListAdapter.notifyDataSetChanged();

                //当列表最后一个size-1 调用DIALog
                if (position == list2.size() - 1) {
                    // Only the last row, which is always the "自填" placeholder, opens the dialog.
                    // The tag string is the one onDialogClick compares to decide which list to
                    // edit.
                    new ViewDialogFragment().show(getFragmentManager(), position, "mLubeFilterListAdapter", Car_selectBrands.this);
                }
            }
        });

        //空滤
        mAirFilterListAdapter.setOnItemClickListener(new AirFilterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same handling as the oil filter list, applied to list3 and its adapter.
                Map<String, String> map = list3.get(position);
                map.put("add", "1");
                list3.set(position, map);
                mAirFilterListAdapter.notifyDataSetChanged();

                //当列表最后一个size-1 调用DIALog
                if (position == list3.size() - 1) {
                    new ViewDialogFragment().show(getFragmentManager(), position, "mAirFilterListAdapter", Car_selectBrands.this);
                }
            }
        });


        //气滤
        mGasFilterListAdapter.setOnItemClickListener(new GasFilterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same handling as the oil filter list, applied to list4 and its adapter.
                Map<String, String> map = list4.get(position);
                map.put("add", "1");
                list4.set(position, map);
                mGasFilterListAdapter.notifyDataSetChanged();


                //当列表最后一个size-1 调用DIALog
                if (position == list4.size() - 1) {
                    new ViewDialogFragment().show(getFragmentManager(), position, "mGasFilterListAdapter", Car_selectBrands.this);
                }
            }
        });
    }


    //处理服务器返回的数据
    @Override
    public void showData(String response, Map<String, String> map) throws JSONException {
        // With no response or no map, only the toast is shown. The lists and adapters stay unset
        // and no click listeners are registered.
        if (response == null || map == null) {
            showToast("返回数据为空");
            return;
        } else {
            if (map.get("Maintainset") != null && map.get("Maintainset").equals("Maintainset")) {
                JSONObject jsonObject = new JSONObject(response);
                // getJSONObject throws JSONException if a list is absent, and the exception leaves
                // showData before any list is rebuilt.
                JSONObject LubeBrandList = jsonObject.getJSONObject("LubeBrandList");//机油列表
                JSONObject LubeFilterList = jsonObject.getJSONObject("LubeFilterList");//机滤列表
                JSONObject AirFilterList = jsonObject.getJSONObject("AirFilterList");//空滤列表
                JSONObject GasFilterList = jsonObject.getJSONObject("GasFilterList");//气滤列表

                list = new ArrayList<>();
                // Oil brand rows get no placeholder. The integer id becomes a string through + "",
                // and "add" starts at "0".
                JSONArray array = LubeBrandList.getJSONArray("LIST");
                for (int i = 0; i < array.length(); i++) {
                    Map<String, String> smap = new HashMap<>();
                    JSONObject smapObject = (JSONObject) array.get(i);
                    smap.put("lube_brand_id", smapObject.getInt("lube_brand_id") + "");
                    smap.put("name", smapObject.getString("name"));
                    smap.put("img", smapObject.getString("icon_ios_color_2x"));
                    smap.put("add", "0");
                    list.add(smap);
                }

                list2 = new ArrayList<>();

                JSONArray array2 = LubeFilterList.getJSONArray("LIST");
                // The loop runs length + 1 times, and the extra pass adds the "自填" placeholder
                // with id "0". For example, two server rows give a list2 of size 3 whose index 2
                // is the placeholder.
                for (int i = 0; i < array2.length() + 1; i++) {
                    Map<String, String> smap = new HashMap<>();
                    if (i < array2.length()) {
                        JSONObject smapObject = (JSONObject) array2.get(i);
                        smap.put("lube_filter_id", smapObject.getInt("lube_filter_id") + "");
                        smap.put("name", smapObject.getString("name"));
                        smap.put("add", "0");
                    } else {
                        smap.put("lube_filter_id", "0");
                        smap.put("name", "自填");
                        smap.put("add", "1");
                    }
                    list2.add(smap);
                }


                list3 = new ArrayList<>();

                JSONArray array3 = AirFilterList.getJSONArray("LIST");
                // The same pattern as list2: server rows first, then one placeholder with
                // air_filter_id "0".
                for (int i = 0; i < array3.length() + 1; i++) {
                    Map<String, String> smap = new HashMap<>();
                    if (i < array3.length()) {
                        JSONObject smapObject = (JSONObject) array3.get(i);
                        smap.put("air_filter_id", smapObject.getInt("air_filter_id") + "");
                        smap.put("name", smapObject.getString("name"));
                        smap.put("add", "0");
                    } else {
                        smap.put("air_filter_id", "0");
                        smap.put("name", "自填");
                        smap.put("add", "1");
                    }

                    list3.add(smap);
                }


                list4 = new ArrayList<>();

                JSONArray array4 = GasFilterList.getJSONArray("LIST");
                // The same pattern again for gas filters, ending with one placeholder with
                // gas_filter_id "0".
                for (int i = 0; i < array4.length() + 1; i++) {
                    Map<String, String> smap = new HashMap<>();
                    if (i < array4.length()) {
                        JSONObject smapObject = (JSONObject) array4.get(i);
                        smap.put("gas_filter_id", smapObject.getInt("gas_filter_id") + "");
                        smap.put("name", smapObject.getString("name"));
                        smap.put("add", "0");
                    } else {
                        smap.put("gas_filter_id", "0");
                        smap.put("name", "自填");
                        smap.put("add", "1");
                    }
                    list4.add(smap);
                }


                // Each call builds new adapters over the new lists and then registers listeners on
                // them. Listeners must come after the adapters, or onRecyclerViewClick would
                // dereference null.
                mLubeBrandListAdapter = new LubeBrandListAdapter(list, this);
                _jiyou.setAdapter(mLubeBrandListAdapter);

                mLubeFilterListAdapter = new LubeFilterListAdapter(list2, this);
                _jilv.setAdapter(mLubeFilterListAdapter);

                mAirFilterListAdapter = new AirFilterListAdapter(list3, this);
                _kognlv.setAdapter(mAirFilterListAdapter);

                mGasFilterListAdapter = new GasFilterListAdapter(list4, this);
                _qilv.setAdapter(mGasFilterListAdapter);
                //注册监听
                onRecyclerViewClick();


            }

        }
    }


    //数据提交方式错误响应
    @Override
    public void showParameterErr(String errorMessage, Map<String, String> map) {
        // Only a failure of the Maintainset request shows a toast; other tags are ignored.
        if (map.get("Maintainset") != null && map.get("Maintainset").equals("Maintainset")) {
            showToast("获取信息失败");
        }
    }


    //自填Dialog返回数据
    @Override
    public void onDialogClick(String text, String tag, int index) {
        Log.e("eee", "onDialogClick: + Dialog 返回事件");
        // The tag is one of the three strings passed to show, and index is the position of the
        // tapped placeholder row.
        if (tag != null) {
            if (tag.equals("mLubeFilterListAdapter")) {    //机滤
                // Turns the tapped placeholder into the custom entry. For example, if list2 has
                // size 4 and "X" is entered at index 3, row 3 becomes "X".
                Map<String, String> map = list2.get(index);
                map.put("lube_filter_id", "0");
                map.put("name", text);
                map.put("add", "1");
                list2.set(index, map);

                Map<String, String> smap = new HashMap<>();
                smap.put("lube_filter_id", "0");
                smap.put("name", "自填");
                smap.put("add", "1");
                // A fresh placeholder is appended so the list always ends with a "自填" row. In that
                // example, list2 grows to size 5 with the placeholder at index 4.
                list2.add(smap);
                mLubeFilterListAdapter.notifyDataSetChanged();
            }


            if (tag.equals("mAirFilterListAdapter")) {    //空滤
                // Same edit for air filters: the placeholder becomes the custom name, and a new
                // placeholder is appended.
                Map<String, String> map = list3.get(index);
                map.put("air_filter_id", "0");
                map.put("name", text);
                map.put("add", "1");
                list3.set(index, map);

                Map<String, String> smap = new HashMap<>();
                smap.put("air_filter_id", "0");
                smap.put("name", "自填");
                smap.put("add", "1");
                list3.add(smap);
                mAirFilterListAdapter.notifyDataSetChanged();
            }


            if (tag.equals("mGasFilterListAdapter")) {    //气滤
                // Same edit for gas filters, again ending with a new placeholder.
                Map<String, String> map = list4.get(index);
                map.put("gas_filter_id", "0");
                map.put("name", text);
                map.put("add", "1");
                list4.set(index, map);

                Map<String, String> smap = new HashMap<>();
                smap.put("gas_filter_id", "0");
                smap.put("name", "自填");
                smap.put("add", "1");
                list4.add(smap);
                mGasFilterListAdapter.notifyDataSetChanged();
            }


        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_selectbrands_return:
                // finish() without setResult, so any screen waiting on this one gets
                // RESULT_CANCELED.
                finish();
                break;
        }
    }


    //选择Brand完成后返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Result code 19 is what the brand screen's finish button sets. Leaving that screen by its
        // return icon produces no 19, so the row stays unchanged.
        if (resultCode == 19 && requestCode == 1) {

            // Echo of the position sent at startActivityForResult; -1 means the extra was missing.
            int index = data.getIntExtra("position", -1);
            if(index ==-1){
                return;
            }
            Map<String, String> map = list.get(index);


            // The row takes the returned Number whatever its count was. For example, "0" with
            // Number 3 becomes "3", and returning again with Number 2 sets "2".
            map.put("add", data.getIntExtra("Number", 0) + "");


            list.set(index, map);
            // Redraws the grid so the row shows its new count.
            mLubeBrandListAdapter.notifyDataSetChanged();

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
        // Detaching here stops late presenter replies from reaching a destroyed screen.
        mPresenter.detachView();
    }
}
