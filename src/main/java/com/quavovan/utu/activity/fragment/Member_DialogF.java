/*
 * Shows a dialog that lists sponsor entries fetched for the current customer and opens a page for
 * the entry the user taps. onCreateView sets up an empty RecyclerView and sends the request at
 * once. The asynchronous reply copies each entry's title and link into mLIST, binds the adapter,
 * and only then attaches the click listener, which reads from that same list. The dialog dismisses
 * itself when the request fails, when the reply reports no entries, or when the reply cannot be
 * parsed.
 */
package com.quavovan.utu.activity.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavovan.utu.Help_Institutions.Certification;
import com.quavovan.utu.R;
import com.quavovan.utu.Vehicle_assessment.Vehicle_assessment;
import com.quavovan.utu.adapter.Member_DialogFAdapter;
import com.quavovan.utu.adapter.Oil_TypesDialogFragment_apter;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.view.NotoTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@Description:会员已有商家点击弹出框
 *
 */

public class Member_DialogF extends DialogFragment {

    /**
     * Holds the host activity cast in onCreate, so the cast throws ClassCastException if the host
     * does not implement Member_DialogF_Types.
     */
    private Member_DialogF_Types moil;/**创建片段的接口*/

    private NotoTextView mtextview;
    private RecyclerView mrecy;
    private Oil_TypesDialogFragment_apter recycleAdapter;

    /**
     * One map per returned entry, each holding the keys "title" and "ad_link"; list positions
     * match adapter positions, which is what lets the click handler index into it.
     */
    private ArrayList<HashMap<String,String>> mLIST=new ArrayList<>();
    private Member_DialogFAdapter dialogFAdapter;

    /**初始化*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar; a theme of 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE,0);
        moil = (Member_DialogF.Member_DialogF_Types) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oil_type_fragment, null, false);
        mtextview = (NotoTextView) view.findViewById(R.id.oil_type_fragment_recycler_title);
        // Hides the title view in the layout and shows the list instead.
        mtextview.setVisibility(View.GONE);
        mrecy = (RecyclerView) view.findViewById(R.id.oil_type_fragment_recyclerBrand);
        mrecy.setVisibility(View.VISIBLE);
        mrecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        mrecy.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // initdata only builds and sends the request, so the view returns empty and is filled
        // later; the JSONException can come only from building the request body.
        try {
            initdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**数据*/
    private void initdata() throws JSONException {
        // Builds {"CustomerSponserList":{"customer_id":...}} from single-quoted text, which
        // org.json accepts; the id is pasted into the string as it stands.
        JSONObject update = new JSONObject("{'CustomerSponserList':{" +
                "'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'}}");

        OkhttpUtils.postAsync(getActivity(), update, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed request leaves nothing to show, so the dialog closes.
                dismiss();
            }

            @Override
            public void requestSuccess(String result) {
                // The reply can arrive after the fragment is detached; getActivity() is needed
                // below for the adapter's context, so the method returns early instead.
                if (Member_DialogF.this.getActivity() == null) {
                    return;
                }

                try {
                    JSONObject obj = new JSONObject(result).getJSONObject("CustomerSponserList");
                    // The decision uses totalCount rather than the array length. For example,
                    // totalCount 3 builds three rows, while 0 dismisses.
                    if (obj.getInt("totalCount")>0) {
                        JSONArray list = obj.getJSONArray("LIST");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject ob = (JSONObject) list.get(i);
                            HashMap<String, String> me = new HashMap<String, String>();
                            // getString throws if a key is missing; the catch below then
                            // dismisses, but entries added before the bad one stay in mLIST.
                            me.put("title", ob.getString("title"));
                            me.put("ad_link", ob.getString("ad_link"));
                            mLIST.add(me);
                        }

                        // The adapter is given the application context and the same mLIST instance
                        // the click handler reads.
                        dialogFAdapter = new Member_DialogFAdapter(Member_DialogF.this.getActivity().getApplicationContext(), mLIST);
                        mrecy.setAdapter(dialogFAdapter);

                        // Must run after dialogFAdapter is assigned, because onviewClick
                        // dereferences it.
                        onviewClick();
                    }else{
                        dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
        });
    }


    /**点击触发事件*/
    public void onviewClick() {

        // The adapter reports only a position, which is resolved against mLIST.
        dialogFAdapter.setOnItemClickListener(new Member_DialogFAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Checking for null first avoids an exception on an entry without a title. Only an
                // exact match with this one title goes to Certification.
                if(mLIST.get(position).get("title")!=null&&mLIST.get(position).get("title").equals("中国农业银行信用卡")){

                    // Starts Certification from the application context with
                    // FLAG_ACTIVITY_NEW_TASK set.
                    startActivity(new Intent(getActivity().getApplicationContext(), Certification.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }else{
                    // Any other title opens Vehicle_assessment and passes the entry's ad_link as
                    // the "url" extra.
                    startActivity(new Intent(getActivity().getApplicationContext(), Vehicle_assessment.class).putExtra("url",mLIST.get(position).get("ad_link")));
                }
            }
        });
    }


    public void newInstance(String type, int id, String name) {

    }


    //定义选择类型接口
    public interface Member_DialogF_Types {

        /**
         * Callback meant for the host, which receives a map of values and an options string.
         */
        void onTypesComplete(Map<String, String> typemap, String options);

    }


}
