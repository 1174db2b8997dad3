/*
 * Shows the oils of one brand in two lists, unselected and selected, and returns how many were
 * selected. onCreate requests the brand's oils using the id and position passed in, and showData
 * builds the unselected list. Tapping a row in either list opens the price screen. A result with
 * request code 1 moves the row into the selected list with its two prices, and request code 2
 * updates the prices of a selected row. The finish button returns the selected count and the
 * original position with result code 19, which Car_selectBrands writes into the row's "add".
 */
package com.quavovan.utu.activity.enterprise_owenr;

import MVPactivity.Offer_PayBaseActivity;

import MVPpresenter.Offer_PayPresenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Car_selectBrands_lubebrandAdapter;
import com.quavovan.utu.adapter.Car_selectBrands_lubebrandselsectAdapter;
import com.quavovan.utu.system.YtuApplictaion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Car_selectBrands_lubebrand extends Offer_PayBaseActivity implements View.OnClickListener {

    private String lube_brand_id; //机油品牌id
    private int _position;     //上一页点击的机油品牌位置

    private RecyclerView _Selected, _NotSelected;  //已选中 未选中
    private ImageView _return;
    private TextView _End;




    private Car_selectBrands_lubebrandselsectAdapter mCar_selectBrands_lubebrandselsectAdapter;
    private Car_selectBrands_lubebrandAdapter mCar_selectBrands_lubebrandAdapter;

    private List<Map<String, String>> list;//未选中列表
    /**
     * Created up front, so the selected adapter and the finish button's count work even before any
     * row is moved; with nothing selected the count is 0.
     */
    private List<Map<String, String>> list2 = new ArrayList<>();//已选中列表

    private Offer_PayPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_selectbrands_lubebrand);
        YtuApplictaion.addActivity(this);

        lube_brand_id = getIntent().getStringExtra("lube_brand_id");
        // -1 when the caller passed no position; onStart then closes the screen.
        _position = getIntent().getIntExtra("position", -1);

        mPresenter = new Offer_PayPresenter();
        mPresenter.attachView(this);

        inintview();


        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("LubeDataList", "LubeDataList");
            // The brand id is concatenated into the request, with null sent as an empty string.
            JSONObject jsonObject = new JSONObject("{'LubeDataList':{'lube_brand_id':'" + (lube_brand_id == null ? "" : lube_brand_id) + "'}}");
            mPresenter.getData(this, jsonObject, false, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so the data request has already been sent when a screen
        // without a position finishes.
        if (_position == -1) {
            finish();
        }
    }


    private void inintview() {
        _Selected = (RecyclerView) findViewById(R.id.car_selectbrands_lubebrand_jiyou);
        _NotSelected = (RecyclerView) findViewById(R.id.car_selectbrands_lubebrand_jilv);
        _return = (ImageView) findViewById(R.id.car_selectbrands_lubebrand_return);
        _End = (TextView) findViewById(R.id.car_selectbrands_lubebrand_End);

        _return.setOnClickListener(this);
        _End.setOnClickListener(this);


        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setSmoothScrollbarEnabled(true);
        lm.setAutoMeasureEnabled(true);
        _NotSelected.setNestedScrollingEnabled(false);
        _NotSelected.setHasFixedSize(true);
        _NotSelected.setLayoutManager(lm);
        _NotSelected.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        LinearLayoutManager lm2 = new LinearLayoutManager(this);
        lm2.setSmoothScrollbarEnabled(true);
        lm2.setAutoMeasureEnabled(true);
        _Selected.setNestedScrollingEnabled(false);
        _Selected.setHasFixedSize(true);
        _Selected.setLayoutManager(lm2);
        _Selected.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }


    @Override
    public void showData(String response, Map<String, String> map) throws JSONException {

        if (response == null || map == null) {
            return;
        } else {

            if (map.get("LubeDataList") != null && map.get("LubeDataList").equals("LubeDataList")) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject LubeDataList = jsonObject.getJSONObject("LubeDataList");//机油列表

                JSONArray array = LubeDataList.getJSONArray("LIST");
                list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Map<String, String> smap = new HashMap<>();
                    JSONObject smapObject = (JSONObject) array.get(i);
                    // Every row starts unselected, with both prices "0" until the price screen
                    // fills them in.
                    smap.put("lube_data_id", smapObject.getInt("lube_data_id") + "");
                    smap.put("lube_brand_id", smapObject.getInt("lube_brand_id") + "");
                    smap.put("stuff_type", smapObject.getString("stuff_type"));
                    smap.put("full_title", smapObject.getString("full_title"));
                    smap.put("add", "0");
                    smap.put("4LPrice", "0");
                    smap.put("1LPrice", "0");
                    list.add(smap);
                }

                // The selected adapter shares list2, so rows moved in onActivityResult appear
                // after a notify call.
                mCar_selectBrands_lubebrandAdapter = new Car_selectBrands_lubebrandAdapter(list, this);
                _NotSelected.setAdapter(mCar_selectBrands_lubebrandAdapter);
                mCar_selectBrands_lubebrandselsectAdapter = new Car_selectBrands_lubebrandselsectAdapter(list2, this);
                _Selected.setAdapter(mCar_selectBrands_lubebrandselsectAdapter);
                onRecyclerViewClick();

            }

        }
    }

    @Override
    public void showParameterErr(String errorMessage, Map<String, String> map) {
        if (map.get("LubeDataList") != null && map.get("LubeDataList").equals("LubeDataList")) {
            showToast("获取数据有误");
            finish();
        }
    }


    private void onRecyclerViewClick() {

        mCar_selectBrands_lubebrandAdapter.setOnItemClickListener(new Car_selectBrands_lubebrandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {

                // Request code 1 marks a tap in the unselected list; the price screen returns this
                // index under "position".
                startActivityForResult(new Intent(getApplicationContext(), Car_selectBrands_lubebrand_price.class).putExtra("position", index), 1);


            }
        });

        mCar_selectBrands_lubebrandselsectAdapter.setOnItemClickListener(new Car_selectBrands_lubebrandselsectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Request code 2 marks a tap in the selected list, so the result edits list2
                // instead of moving a row.
                startActivityForResult(new Intent(getApplicationContext(), Car_selectBrands_lubebrand_price.class).putExtra("position", position), 2);


            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results carrying code 19 are handled; any other result leaves both lists unchanged.
        if (resultCode == 19) {
            if (requestCode == 1) {

                int index = data.getIntExtra("position", -1);
                if (index == -1) {
                    return;
                }
                //添加信息
                Map<String, String> smap = list.get(index);
                // The same map object moves between lists. For example, taking index 2 from an
                // unselected list of 5 appends it to list2, leaves list with 4 rows and stores "2"
                // in list_position.
                smap.put("add", "1");
                smap.put("4LPrice", data.getStringExtra("4lprice"));
                smap.put("1LPrice", data.getStringExtra("1lprice"));
                smap.put("list_position", index + "");


                list2.add(smap);
                // Removal comes after the map is added to list2, so the row is never in neither
                // list.
                list.remove(index);


                if (mCar_selectBrands_lubebrandAdapter != null) {
                    mCar_selectBrands_lubebrandAdapter.notifyDataSetChanged();
                }
                if (mCar_selectBrands_lubebrandselsectAdapter != null) {
                    mCar_selectBrands_lubebrandselsectAdapter.notifyDataSetChanged();
                }
                showToast("添加成功");
            }


            if (requestCode == 2) {
                int index = data.getIntExtra("position", -1);
                if (index == -1) {
                    return;
                }
                Map<String, String> smap = list2.get(index);


                // Prices are updated in place. "add" and list_position keep the values set when
                // the row was moved.
                smap.put("4LPrice", data.getStringExtra("4lprice"));
                smap.put("1LPrice", data.getStringExtra("1lprice"));
                list2.set(index, smap);


                if (mCar_selectBrands_lubebrandselsectAdapter != null) {
                    mCar_selectBrands_lubebrandselsectAdapter.notifyDataSetChanged();
                    showToast("修改成功");
                }
            }

        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.car_selectbrands_lubebrand_return:   //返回
                finish();
                break;
            case R.id.car_selectbrands_lubebrand_End:     //完成

                Intent intent = new Intent();
                // The selected count goes back as Number. For example, 3 moved rows make the
                // caller set its brand row's "add" to "3".
                intent.putExtra("Number", list2.size());
                // The position received in onCreate goes back unchanged, so Car_selectBrands can
                // find the brand row it opened.
                intent.putExtra("position",_position);
                setResult(19,intent);


                finish();
                break;


        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
        // Paired with attachView in onCreate.
        mPresenter.detachView();
    }
}
