/*
 * Turns each edit of the keyword box into a Baidu suggestion request for YtuApplictaion.codingCity
 * and lists the answers through three parallel lists. The result listener rebuilds suggestions,
 * names and hints together, so row i of the adapter, which shows names and hints, is always
 * suggestions.get(i) when a row is tapped. choose then copies that suggestion's key, point, city
 * and district into an intent, either as this screen's result or as a new intent for the home
 * screen.
 */
package com.quavovan.utu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Adapter_OnlineSuggestlist_Address;
import com.quavovan.utu.system.YtuApplictaion;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线地址搜索: Baidu place suggestions for what the user types, in the current city. Picking a row answers
 * resultCode 9 with the String extras updataddress, latitude, longitude, city and district; started with
 * data="home" it hands the same extras to HomeActivity (onNewIntent) instead.
 */
public class OnlineSuggest_Activity extends Activity {
    private EditText keyword;
    private ListView listView;
    private SuggestionSearch mSuggestionSearch;
    private Adapter_OnlineSuggestlist_Address adapter;
    /**
     * Kept index for index with names and hints; the adapter shows only those two, and this list
     * is read when a row is tapped.
     */
    private final List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
    private final List<String> names = new ArrayList<String>();
    private final List<String> hints = new ArrayList<String>();
    /**
     * The "data" extra; only the value "home" changes where choose sends the pick.
     */
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_suggest_activity);
        YtuApplictaion.addActivity(this);
        data = getIntent().getStringExtra("data");
        keyword = (EditText) findViewById(R.id.online_suggest_keyword);
        listView = (ListView) findViewById(R.id.online_suggest_list);
        adapter = new Adapter_OnlineSuggestlist_Address(this, names, hints);
        listView.setAdapter(adapter);
        findViewById(R.id.online_suggest_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult result) {
                // All three lists are cleared together, even on an error or empty result, so a
                // failed search leaves an empty list rather than stale rows.
                suggestions.clear();
                names.clear();
                hints.clear();
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                        && result.getAllSuggestions() != null) {
                    for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                        // Suggestions without a point (e.g. bare keywords) cannot be placed.
                        if (info.key == null || info.pt == null) {
                            continue;
                        }
                        // Added to all three lists in the same step so their indexes stay aligned.
                        suggestions.add(info);
                        names.add(info.key);
                        // The hint is city and district run together, e.g. 北京市 and 海淀区 give
                        // 北京市海淀区.
                        hints.add(info.city + info.district);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // A box that is empty or holds only spaces sends no request; it just empties the
                // list.
                if (text.length() == 0) {
                    suggestions.clear();
                    names.clear();
                    hints.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                        .keyword(text).city(YtuApplictaion.codingCity));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes suggestions directly because the adapter's rows come from the
                // same filtered entries.
                choose(suggestions.get(position));
            }
        });
    }

    private void choose(SuggestionResult.SuggestionInfo info) {
        Intent intent;
        if ("home".equals(data)) {
            intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back a HomeActivity already in the task and hands
            // it this intent through onNewIntent instead of creating a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent();
        }
        intent.putExtra("updataddress", info.key);
        // The coordinates go as strings, e.g. 39.915 becomes "39.915", so the receiver reads them
        // with getStringExtra.
        intent.putExtra("latitude", String.valueOf(info.pt.latitude));
        intent.putExtra("longitude", String.valueOf(info.pt.longitude));
        intent.putExtra("city", info.city);
        intent.putExtra("district", info.district);
        if ("home".equals(data)) {
            startActivity(intent);
        } else {
            // Result code 9 is what the caller checks for; leaving with the back button sets no
            // result here.
            setResult(9, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Baidu search object, which onCreate creates once per screen.
        mSuggestionSearch.destroy();
        YtuApplictaion.removeActivity(this);
    }
}
