/*
 * Shows a dialog in which the user drills down to one item of a chosen category, either fetched
 * from the server as JSON lists or built locally, and hands the chosen row to the host Activity.
 * The caller sets the category and any preset ids through newInstance before the view is built;
 * onCreateView then calls showfragment, which picks the starting level from those values. Brand,
 * model and item levels each own a RecyclerView, list and adapter. LTfirst, second and
 * isLubeDataList fill them through OkhttpUtils.postAsync and wire clicks through adapteronclick,
 * whose handlers store the chosen ids in shared fields and request the next level. LubeXX derives
 * the reply key from title and mlocal_id, so those fields must not change between sending a
 * request and parsing its reply.
 */
package com.quavovan.utu.activity.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Oil_TypesDialogFragment_apter;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Oil_TypesDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView mtextview;
    private String title;
    /**
     * Brand id used in requests. 0 means no brand is chosen and makes LubeXX expect a brand list;
     * for the 轮胎 title, 12 is treated like 0; the text search sets it to 22.
     */
    private int mlocal_id;
    /**
     * Type label picked in the model list for 机油 and sent as stuff_type; while it is null the
     * field is left out of the request.
     */
    private String mstuff_type;
    /**
     * Request body of the latest call, rebuilt before each postAsync and shared by LTfirst, second
     * and isLubeDataList.
     */
    private JSONObject data;
    private EditText _Editwidth;

    /**
     * Three levels: _recyclerBrand pairs with recycleAdapter and mlist, _recyclermodel with
     * recycleAdapter2 and mlist2, recycler with recycleAdapter3 and mlist3; each list is cleared
     * and refilled in place before a new adapter is made, so a level shows only the last reply.
     */
    private RecyclerView _recyclerBrand, _recyclermodel, recycler;
    private Oil_TypesDialogFragment_apter recycleAdapter, recycleAdapter2, recycleAdapter3;
    private Button _recyclerbtn, _recyclermodelbtn, _searchbtn;
    private LinearLayout _recyclermodelview, recyclerview, _searchview;
    private ArrayList<Map<String, String>> mlist, mlist2, mlist3;
    private Return_judgment returnJudgment;
    /**
     * Host Activity, cast in onCreate; it must implement Oil_Types or the cast throws
     * ClassCastException.
     */
    private Oil_Types moil;

    /**
     * Request fragments spliced as text into TireDataList bodies. Example: brand 5 gives
     * "'tire_brand_id':5", width 205 gives ",'width':205", and isLubeDataList(0) then sends
     * {'TireDataList':{'tire_brand_id':5,'width':205}}.
     */
    private String apitire_brand_id = "";
    /**
     * apiwidth starts with a comma because it follows the brand fragment, except after a text
     * search, where it holds a full_title fragment that is sent alone.
     */
    private String apiwidth = "", apirate = "", apidiam = "";

    /**
     * Implemented by the host Activity; it receives the chosen row's map and the category title.
     */
    public interface Oil_Types {
        void onTypesComplete(Map<String, String> map, String type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        moil = (Oil_Types) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oil_type_fragment, null, false);
        mtextview = (TextView) view.findViewById(R.id.oil_type_fragment_recycler_title);
        _recyclerBrand = (RecyclerView) view.findViewById(R.id.oil_type_fragment_recyclerBrand);
        _recyclermodelview = (LinearLayout) view.findViewById(R.id.oil_type_fragment_recyclermodelview);
        _recyclermodel = (RecyclerView) view.findViewById(R.id.oil_type_fragment_recyclermodel);
        _recyclermodelbtn = (Button) view.findViewById(R.id.oil_type_fragment_recyclermodelbtn);

        recyclerview = (LinearLayout) view.findViewById(R.id.oil_type_fragment_recyclerview);
        recycler = (RecyclerView) view.findViewById(R.id.oil_type_fragment_recycler);
        _recyclerbtn = (Button) view.findViewById(R.id.oil_type_fragment_recyclerbtn);

        _searchview = (LinearLayout) view.findViewById(R.id.oil_type_fragment_recycler_searchview);
        _Editwidth = (EditText) view.findViewById(R.id.oil_type_fragment_recycler_search_Editwidth);
        _searchbtn = (Button) view.findViewById(R.id.oil_type_fragment_recycler_search_searchbtn);

        _recyclerBrand.setLayoutManager(new LinearLayoutManager(getActivity()));
        _recyclermodel.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        _recyclerBrand.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        _recyclermodel.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        returnJudgment = new Return_judgment(getActivity().getApplicationContext());
        mlist = new ArrayList<Map<String, String>>(); // 品牌
        mlist2 = new ArrayList<Map<String, String>>();// 型号
        mlist3 = new ArrayList<Map<String, String>>();// 商品
        // title must already be set through newInstance; with a null title showfragment only shows
        // the waiting text and starts no request.
        try {
            showfragment(title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        _searchbtn.setOnClickListener(this);
        _recyclerbtn.setOnClickListener(this);
        _recyclermodelbtn.setOnClickListener(this);
        return view;
    }

    /**
     * Attaches the click handler for one level after its adapter is built: 0 brands, 1 models, 2
     * final items. It runs again after each new adapter because every fetch creates a new adapter
     * object; when that level's adapter is null it does nothing.
     */
    private void adapteronclick(int index) {
        if (index == 0 && recycleAdapter != null) {
            recycleAdapter.setOnItemClickListener(new Oil_TypesDialogFragment_apter.OnItemClickListener() {
                @Override
                public void onClick(Map<String, String> map, String title, int index) {
                    // The adapter passes back its level index; only level-0 clicks move on,
                    // opening the model panel with a slide-in.
                    if (index == 0) {
                        _recyclermodelview.setVisibility(View.VISIBLE);
                        _recyclermodelview.setAnimation(AnimationUtils.makeInAnimation(getActivity(), false));
                        // For 机油 the brand id only goes into mlocal_id; for 轮胎 it is also kept as
                        // a request fragment for second and isLubeDataList. The id strings were
                        // built from getInt, so Integer.valueOf can parse them back.
                        if (title.equals("机油")) {
                            mlocal_id = Integer.valueOf(map.get("lube_brand_id"));
                        } else if (title.equals("轮胎")) {
                            apitire_brand_id = "'tire_brand_id':" + map.get("tire_brand_id");
                            mlocal_id = Integer.valueOf(map.get("tire_brand_id"));
                        }
                        try {
                            second();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (index == 1 && recycleAdapter2 != null) {
            recycleAdapter2.setOnItemClickListener(new Oil_TypesDialogFragment_apter.OnItemClickListener() {
                @Override
                public void onClick(Map<String, String> map, String title, int index) {
                    if (index == 1) {
                        // Old items are cleared first so the final list never mixes rows from two
                        // choices.
                        if (mlist3 != null) mlist3.clear();
                        if (title.equals("机油")) {
                            // For 机油 the picked label, e.g. 全合成, becomes the stuff_type value; for
                            // 轮胎 the picked width replaces apiwidth, overwriting any earlier
                            // search text.
                            mstuff_type = map.get("size_id");
                        } else if (title.equals("轮胎")) {
                            apiwidth = ",'width':" + map.get("size_id");
                        }
                        try {
                            // Type 0 is a plain fetch; an empty reply hides the item panel but
                            // keeps the dialog open.
                            isLubeDataList(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (index == 2 && recycleAdapter3 != null) {
            recycleAdapter3.setOnItemClickListener(new Oil_TypesDialogFragment_apter.OnItemClickListener() {
                @Override
                public void onClick(Map<String, String> map, String title, int index) {
                    // The final row goes to the host unchanged, its keys depending on the
                    // category, then the dialog closes.
                    moil.onTypesComplete(map, title);
                    dismiss();
                }
            });
        }
    }

    /**
     * One listener serves the search button and the back buttons of the item and model panels.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.oil_type_fragment_recycler_search_searchbtn:// 输入框搜索
                // An empty field does nothing.
                if (_Editwidth.getText().length() != 0) {
                    // quoted so the typed text cannot alter the request structure
                    apiwidth = "'full_title':" + JSONObject.quote(_Editwidth.getText().toString());
                    try {
                        // Type 2 makes isLubeDataList send only the search fragment, without brand
                        // or width, and sets mlocal_id to 22.
                        isLubeDataList(2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Back buttons hide a panel with a slide-out and reveal the level beneath; no list or
            // stored id is reset.
            case R.id.oil_type_fragment_recyclerbtn:
                recyclerview.setVisibility(View.GONE);
                recyclerview.setAnimation(AnimationUtils.makeOutAnimation(getActivity(), false));
                break;
            case R.id.oil_type_fragment_recyclermodelbtn:
                _recyclermodelview.setVisibility(View.GONE);
                _recyclermodelview.setAnimation(AnimationUtils.makeOutAnimation(getActivity(), false));
                break;
        }
    }

    /**
     * Stores the category, preset brand id and oil type on this instance and returns nothing; it
     * must be called before the view is created, because onCreateView reads these fields at once.
     */
    public void newInstance(String type, int id, String stuff_type) {
        this.title = type;
        this.mlocal_id = id;
        this.mstuff_type = stuff_type;
    }

    /**
     * Chooses the first level from title and mlocal_id, shows "请稍候..." until a reply replaces it,
     * and starts the matching request or local list; an unknown title shows the failure text
     * instead.
     */
    public void showfragment(String type) throws JSONException {
        Oil_Types MainActivity = (Oil_Types) getActivity();
        mtextview.setVisibility(View.VISIBLE);
        mtextview.setText("请稍候...");
        if (type != null) {
            if (type.equals("机油")) {// 有 品牌+型号
                // With no preset brand the user starts at the brand list; with one, items are
                // fetched directly with type 1, which closes the dialog if nothing matches, and
                // the back button is hidden since no earlier level was shown.
                if (mlocal_id == 0) {// 获取品牌
                    LTfirst();
                    _recyclerBrand.setVisibility(View.VISIBLE);
                    _recyclermodelview.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                } else {// 获取商品品牌+型号获取商品
                    isLubeDataList(1);
                    _recyclerBrand.setVisibility(View.GONE);
                    _recyclermodelview.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    _recyclerbtn.setVisibility(View.GONE);
                }
            } else if (type.equals("机滤")) {// 没有 搜索
                // Each of the three filter titles has a single level: items are fetched at once
                // with no brand or size step.
                isLubeDataList(0);
                _recyclerBrand.setVisibility(View.GONE);
                _recyclermodelview.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                _recyclerbtn.setVisibility(View.GONE);
            } else if (type.equals("汽滤")) {// 没有 搜索
                isLubeDataList(0);
                _recyclerBrand.setVisibility(View.GONE);
                _recyclermodelview.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                _recyclerbtn.setVisibility(View.GONE);
            } else if (type.equals("空滤")) {// 没有	搜索
                isLubeDataList(0);
                _recyclerBrand.setVisibility(View.GONE);
                _recyclermodelview.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                _recyclerbtn.setVisibility(View.GONE);
            } else if (type.equals("轮胎")) {// 有 品牌+型号+搜索
                // Only 轮胎 shows the text search box.
                _searchview.setVisibility(View.VISIBLE);
                // 12 is handled like 0 and reset to it so that LubeXX expects the brand list.
                if (mlocal_id == 0 || mlocal_id == 12) {// 品牌
                    mlocal_id = 0;
                    LTfirst();
                    _recyclerBrand.setVisibility(View.VISIBLE);
                    _recyclermodelview.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                } else {// 品牌+型号
                    // A preset tire brand skips the brand list and loads its sizes; the model back
                    // button is hidden because no brand list sits beneath.
                    _recyclermodelview.setVisibility(View.VISIBLE);
                    _recyclermodelbtn.setVisibility(View.GONE);
                    _recyclermodelview.setAnimation(AnimationUtils.makeInAnimation(getActivity(), false));
                    apitire_brand_id = "'tire_brand_id':" + mlocal_id;
                    second();
                }
            } else if (type.equals("机油用量")) {
                // These three titles build their lists locally in is_price_4l, with no request.
                is_price_4l(0);
            } else if (type.equals("工时")) {
                is_price_4l(1);
            } else if (type.equals("质保")) {
                is_price_4l(2);
            } else {
                mtextview.setText("加载失败...");
            }
        }
    }

    /**
     * Fills the final list locally with price4l, jobshours or warranty rows for modes 0, 1 or 2,
     * then sets a level -1 adapter and wires its clicks as the last level.
     */
    private void is_price_4l(int i){
        recyclerview.setVisibility(View.VISIBLE);
        _recyclerbtn.setVisibility(View.GONE);
        if (mlist3 != null) mlist3.clear();
        if (i == 0) {
            mtextview.setText("请选择 机油用量");
            // Ten rows with ids 3 to 12 and labels "3L" to "12L".
            for (int j = 0; j < 10; j++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("price4l_id", (j + 3) + "");
                map.put("price4l_size", (j + 3) + "L");
                mlist3.add(map);
            }
        }else if (i == 1) {
            mtextview.setText("请选择所需 工时");
            // 100 rows, ids 1 to 100.
            for (int j = 1; j < 101; j++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("jobshours_id", (j) + "");
                map.put("jobshours_size", (j) + "个小时工时");
                mlist3.add(map);
            }
        }else if (i == 2) {
            mtextview.setText("请选择 质保时间");
            // Checks j from 0 to 40; only j = 1 and even nonzero j pass. Months are j * 3: below
            // 12 each passing j is kept (j = 1, 2 give 3 and 6), above it only multiples of 12 (j
            // = 4, 8 … 40 give 12 to 120), so j = 6 (18 months) is skipped and the list holds 12
            // rows.
            for (int j = 0; j < 41; j++) {
                if (j != 0 && j % 2 == 0 || j == 1) {
                    if (j * 3 < 12) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("warranty_id", (j) + "");
                        map.put("warranty_size", (j * 3) + "个月质保");
                        mlist3.add(map);
                    } else {
                        if ((j * 3 % 12) == 0) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("warranty_id", (j) + "");
                            map.put("warranty_size", (j * 3) + "个月质保");
                            mlist3.add(map);
                        }
                    }
                }
            }
        }
        if (recycler != null && mlist2 != null) {
            recycleAdapter3 = new Oil_TypesDialogFragment_apter(getActivity().getApplicationContext(), mlist3, title, -1);
            recycler.setAdapter(recycleAdapter3);
            adapteronclick(2);
        }
    }

    /**
     * First level for 机油 and 轮胎: requests the brand list, fills mlist with id and name, and gives
     * _recyclerBrand a new level-0 adapter.
     */
    private void LTfirst() throws JSONException {
        if (title.equals("机油")) {
            data = new JSONObject("{'LubeBrandList':''}");
        } else if (title.equals("轮胎")) {
            data = new JSONObject("{'TireBrandList':''}");
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                mtextview.setText("加载失败...");
            }

            @Override
            public void requestSuccess(String result) {// LIST-{lube_brand_id,name}
                // The reply can arrive after the dialog is detached; getActivity() is then null
                // and building the adapter below would throw, so the reply is dropped.
                if (getActivity() == null) return;
                if (title.equals("机油")) {
                    mtextview.setText("请选择 机油 品牌");
                } else if (title.equals("轮胎")) {
                    mtextview.setText("请选择 轮胎 品牌");
                }
                // Parsing runs only when Return_judgment accepts the reply for the key LubeXX
                // returns, here a brand-list key because mlocal_id is 0 on every path that calls
                // LTfirst.
                if (returnJudgment.judgment(result, LubeXX())) {
                    try {
                        // Items sit under result[key]["LIST"]; ids are read as int and stored as
                        // strings so later clicks can parse them back.
                        JSONArray array = new JSONObject(result).getJSONObject(LubeXX()).getJSONArray("LIST");
                        if (mlist != null) mlist.clear();
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            JSONObject obj = (JSONObject) array.get(i);
                            if (title.equals("机油")) {
                                map.put("lube_brand_id", obj.getInt("lube_brand_id") + "");
                                map.put("name", "" + obj.getString("name"));
                            } else if (title.equals("轮胎")) {
                                map.put("tire_brand_id", obj.getInt("tire_brand_id") + "");
                                map.put("name", "" + obj.getString("name"));
                            }
                            mlist.add(map);
                        }
                        if (_recyclerBrand != null && mlist != null) {
                            // 获取品牌适配器
                            recycleAdapter = new Oil_TypesDialogFragment_apter(getActivity().getApplicationContext(), mlist, title, 0);
                            _recyclerBrand.setAdapter(recycleAdapter);
                            adapteronclick(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Second level: for 机油 it fills three fixed types locally; for 轮胎 it requests all tires of the
     * chosen brand and lists each distinct width. Both paths end with a new level-1 adapter wired
     * through adapteronclick(1).
     */
    private void second() throws JSONException {
        if (mlist2 != null) mlist2.clear();
        if (title.equals("机油")) {
            mtextview.setText("请选择 机油 类型");
            Map<String, String> map = new HashMap<String, String>();
            // s_id numbers the row and size_id holds the label that the level-1 click sends as
            // stuff_type.
            map.put("s_id", "1");
            map.put("size_id", "全合成");
            mlist2.add(map);
            map = new HashMap<String, String>();
            map.put("s_id", "2");
            map.put("size_id", "半合成");
            mlist2.add(map);
            map = new HashMap<String, String>();
            map.put("s_id", "3");
            map.put("size_id", "矿物质");
            mlist2.add(map);
            if (_recyclermodel != null && mlist2 != null) {
                recycleAdapter2 = new Oil_TypesDialogFragment_apter(getActivity().getApplicationContext(), mlist2, title, 1);
                _recyclermodel.setAdapter(recycleAdapter2);
                adapteronclick(1);
            }
        } else if (title.equals("轮胎")) {
            mtextview.setText("请选择 轮胎 尺寸");
            if (mlist2 != null) mlist2.clear();
            // Sends only the brand fragment, e.g. {'TireDataList':{'tire_brand_id':5}}, so the
            // reply holds every tire of that brand, from which the widths are taken.
            data = new JSONObject("{'TireDataList':{" + apitire_brand_id + "}}");
            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    mtextview.setText("加载失败...");
                }

                @Override
                public void requestSuccess(String result) {
                    if (getActivity() == null) return;
                    if (returnJudgment.judgment(result, LubeXX())) {
                        try {
                            JSONArray array = new JSONObject(result).getJSONObject(LubeXX()).getJSONArray("LIST");
                            // No tires for the brand hides the model panel and no adapter is set.
                            if (array.length() == 0) {
                                _recyclermodelview.setVisibility(View.GONE);
                                return;
                            }
                            // collect the distinct widths
                            for (int i = 0; i < array.length(); i++) {
                                // Keeps widths in first-seen order, each once, with s_id set to
                                // the index of its first tire; widths 205, 215, 205 give rows (0,
                                // 205) and (1, 215). The inner loop adds a width only on reaching
                                // the last row without a match, and the added row then matches on
                                // the next pass and ends the loop.
                                JSONObject obj = (JSONObject) array.get(i);
                                if (i == 0) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("s_id", "" + i);
                                    map.put("size_id", "" + obj.getInt("width"));
                                    mlist2.add(map);
                                } else {
                                    for (int j = 0; j < mlist2.size(); j++) {
                                        if (mlist2.get(j).get("size_id").equals("" + obj.getInt("width"))) {
                                            break;
                                        }
                                        if (j == mlist2.size() - 1) {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("s_id", "" + i);
                                            map.put("size_id", "" + obj.getInt("width"));
                                            mlist2.add(map);
                                        }
                                    }
                                }
                                // The adapter is built once, after the last tire has been read.
                                if (i == array.length() - 1) {
                                    if (_recyclermodel != null && mlist2 != null) {
                                        recycleAdapter2 = new Oil_TypesDialogFragment_apter(getActivity().getApplicationContext(), mlist2, title, 1);
                                        _recyclermodel.setAdapter(recycleAdapter2);
                                        adapteronclick(1);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Last level: builds the request from title and the chosen fields, fetches items into mlist3
     * and sets recycler's adapter. Type 0 is a plain fetch, 1 the preset-brand start that
     * dismisses on an empty reply, 2 the tire text search. An unknown non-null title returns
     * before any request.
     */
    private void isLubeDataList(int type) throws JSONException {
        if (title != null) {
            if (title.equals("机油")) {
                // Reopens the item panel if a back button hid it earlier.
                if (recyclerview.getVisibility() == View.GONE) {
                    recyclerview.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.VISIBLE);
                }
                if (mlocal_id == 0) {
                    data = new JSONObject("{'LubeDataList':''}");
                } else {
                    recyclerview.setAnimation(AnimationUtils.makeInAnimation(getActivity(), false));
                    // With a null mstuff_type only the brand is sent, e.g.
                    // {'LubeDataList':{'lube_brand_id':5}}; a picked type adds 'stuff_type':'全合成'.
                    if (mstuff_type == null) {
                        data = new JSONObject("{'LubeDataList':{'lube_brand_id':" + mlocal_id + "}}");
                    } else {
                        data = new JSONObject("{'LubeDataList':{'lube_brand_id':" + mlocal_id + ",'stuff_type':'" + mstuff_type + "'}}");
                    }
                }
            } else if (title.equals("机滤")) {
                data = new JSONObject("{'LubeFilterList':''}");
            } else if (title.equals("汽滤")) {
                data = new JSONObject("{'WindFilterList':''}");
            } else if (title.equals("空滤")) {
                data = new JSONObject("{'AirFilterList':''}");
            } else if (title.equals("轮胎")) {
                recyclerview.setVisibility(View.VISIBLE);
                recyclerview.setAnimation(AnimationUtils.makeInAnimation(getActivity(), false));

                // Search sends only the typed full_title; 22 keeps LubeXX on TireDataList, as any
                // nonzero id would.
                if (type == 2) {
                    mlocal_id = 22;
                    data = new JSONObject("{'TireDataList':{" + apiwidth + "}}");
                } else {
                    // Joins the stored fragments in this order, so the brand fragment must come
                    // first for the leading comma of apiwidth to form valid text.
                    data = new JSONObject("{'TireDataList':{" + apitire_brand_id + apiwidth + apidiam + apirate + "}}");
                }
            } else {
                return;
            }
        }
        Log.e("eee", "isLubeDataList: " + data.toString());
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                mtextview.setText("加载失败...");
            }

            @Override
            public void requestSuccess(String result) {
                // Same detach guard as in LTfirst.
                if (getActivity() == null) return;
                Log.e("eee", "result: " + result);
                // The heading is reset on each reply; 汽滤 and 空滤 get their own wording, other
                // titles reuse the title text.
                if (title.equals("汽滤")) {
                    mtextview.setText("请选择 空调滤 品牌");
                } else if (title.equals("空滤")) {
                    mtextview.setText("请选择 空气滤 品牌");
                } else {
                    mtextview.setText("请选择 " + title + " 品牌");
                }
                if (returnJudgment.judgment(result, LubeXX())) {
                    Log.e("eee", "requestSuccess: " + title);
                    Log.e("eee", "requestSuccess: " + result);
                    try {
                        JSONArray array = new JSONObject(result).getJSONObject(LubeXX()).getJSONArray("LIST");
                        // An empty list hides the item panel; for type 1 no earlier level exists
                        // to return to, so the dialog closes.
                        if (array.length() == 0) {
                            recyclerview.setVisibility(View.GONE);
                            if (type == 1) {
                                dismiss();
                            }
                            return;
                        }
                        // Each row copies its category's fields as strings; these are the keys the
                        // host receives through onTypesComplete.
                        if (mlist3 != null) mlist3.clear();
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            if (title.equals("机油")) {// 机油 [LIST]-{lube_data_id,lube_brand_id,stuff_type,full_title,price,price_4l}
                                map.put("lube_data_id", ((JSONObject) array.get(i)).getInt("lube_data_id") + "");
                                map.put("lube_brand_id", ((JSONObject) array.get(i)).getInt("lube_brand_id") + "");
                                map.put("stuff_type", ((JSONObject) array.get(i)).getString("stuff_type"));
                                map.put("full_title", ((JSONObject) array.get(i)).getString("full_title"));
                                map.put("price", ((JSONObject) array.get(i)).getString("price"));
                                map.put("price_4l", ((JSONObject) array.get(i)).getString("price_4l"));
                            } else if (title.equals("机滤")) {// 机滤 [LIST]-{lube_filter_id,name}
                                map.put("lube_filter_id", ((JSONObject) array.get(i)).getInt("lube_filter_id") + "");
                                map.put("name", ((JSONObject) array.get(i)).getString("name"));
                            } else if (title.equals("汽滤")) {// 汽滤 [LIST]-{wind_filter_id,name}
                                map.put("wind_filter_id", ((JSONObject) array.get(i)).getInt("wind_filter_id") + "");
                                map.put("name", ((JSONObject) array.get(i)).getString("name"));
                            } else if (title.equals("空滤")) {// 空滤 [LIST]-{air_filter_id,name}
                                map.put("air_filter_id", ((JSONObject) array.get(i)).getInt("air_filter_id") + "");
                                map.put("name", ((JSONObject) array.get(i)).getString("name"));
                            } else if (title.equals("轮胎")) {// 轮胎 [LIST]-{tire_data_id,tire_brand_id,width,rate,diam,model_type,full_title,price}
                                map.put("tire_data_id", ((JSONObject) array.get(i)).getInt("tire_data_id") + "");
                                map.put("tire_brand_id", ((JSONObject) array.get(i)).getInt("tire_brand_id") + "");
                                map.put("width", ((JSONObject) array.get(i)).getString("width"));
                                map.put("rate", ((JSONObject) array.get(i)).getString("rate"));
                                map.put("diam", ((JSONObject) array.get(i)).getString("diam"));
                                map.put("model_type", ((JSONObject) array.get(i)).getString("model_type"));
                                map.put("full_title", ((JSONObject) array.get(i)).getString("full_title"));
                                map.put("price", ((JSONObject) array.get(i)).getString("price"));
                            }
                            mlist3.add(map);
                        }

                        // Tire rows use adapter level 2, other categories -1.
                        if (recycler != null && mlist3 != null) {
                            // 设置适配器
                            if (title.equals("轮胎")) {
                                recycleAdapter3 = new Oil_TypesDialogFragment_apter(getActivity().getApplicationContext(), mlist3, title, 2);
                            } else {
                                recycleAdapter3 = new Oil_TypesDialogFragment_apter(getActivity().getApplicationContext(), mlist3, title, -1);
                            }
                            recycler.setAdapter(recycleAdapter3);
                        }
                        adapteronclick(2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Returns the key under which a reply's data sits, matching the request's top-level key, which
     * Return_judgment is asked to check. It reads title and mlocal_id at reply time: 机油 with 0
     * gives LubeBrandList and any other id LubeDataList; 轮胎 with 0 gives TireBrandList and any
     * other id TireDataList; unknown or null titles give an empty string.
     */
    private String LubeXX() {
        if (title != null) {
            if (title.equals("机油")) {
                if (mlocal_id == 0) {
                    return "LubeBrandList";
                } else {
                    return "LubeDataList";
                }
            } else if (title.equals("机滤")) {
                return "LubeFilterList";

            } else if (title.equals("汽滤")) {
                return "WindFilterList";

            } else if (title.equals("空滤")) {
                return "AirFilterList";

            } else if (title.equals("轮胎")) {
                if (mlocal_id == 0) {
                    return "TireBrandList";
                } else if (mlocal_id == 22) {
                    return "TireDataList";
                } else {
                    return "TireDataList";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Lifecycle overrides only forward to the superclass; pending requests are not cancelled, so
     * reply handlers rely on their getActivity() checks.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
