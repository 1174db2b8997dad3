/*
 * Shows a violation query reply passed in as the raw JSON extra "result": the plate number, the
 * first entry's points and fine, a handled flag, and every entry in a list backed by
 * Illegal_inquiriesdisplayAdapter.
 */
package com.quavovan.utu.Illegal_inquiries;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Illegal_inquiriesdisplayAdapter;
import com.quavovan.utu.system.YtuApplictaion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//查询结果显示
public class Illegal_inquiriesdisplay extends Activity {
    private ImageView _return;//返回
    private  TextView _Tobe;//是否可处理
    private TextView _brand;//车牌号
    private TextView _buckle;//扣分
    private TextView _fine;//罚款
    private ListView _listview;//详情

    private String result=null;
    private Illegal_inquiriesdisplayAdapter madapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_inquiriesdisplay);
        YtuApplictaion.addActivity(this);
        inintview();

        // Null when the activity starts without the extra, in which case the views keep their
        // layout text.
        result= getIntent().getStringExtra("result");
        if(result!=null){
            try {
                JSONObject mObject=new JSONObject(result);
                Log.e("eee","mObject"+mObject);
                JSONObject mresult=mObject.getJSONObject("result");
                String  hphm=mresult.getString("hphm");
                _brand.setText(hphm);
                // optJSONArray gives null when "lists" is missing or not an array, so only the
                // plate number is shown.
                JSONArray listsA=mresult.optJSONArray("lists");
                if(listsA!=null) {
                    // The summary views use only the first entry; get(0) on an empty array throws
                    // JSONException, caught below after the plate is already set.
                    JSONObject listsO = (JSONObject) listsA.get(0);
                    _buckle.setText(listsO.getString("fen"));
                    _fine.setText(listsO.getString("money"));
                    // A "handled" value of "0" displays "1", and any other value displays "0".
                    _Tobe.setText(listsO.getString("handled").equals("0") ? "1" : "0");
                    // The adapter receives the whole array, so the list shows every entry, not
                    // just the first.
                    madapter=new Illegal_inquiriesdisplayAdapter(listsA,getApplicationContext());
                    _listview.setAdapter(madapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void inintview() {
        _return=(ImageView)findViewById(R.id.illegal_inquiriesdisplay_return);
        _Tobe=(TextView)findViewById(R.id.illegal_inquiriesdisplay_Tobe);
        _brand=(TextView)findViewById(R.id.illegal_inquiriesdisplay_brand);
        _buckle=(TextView)findViewById(R.id.illegal_inquiriesdisplay_buckle);
        _fine=(TextView)findViewById(R.id.illegal_inquiriesdisplay_fine);
        _listview=(ListView)findViewById(R.id.illegal_inquiriesdisplay_listview);
        //返回
        _return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Undoes the registration made in onCreate.
        YtuApplictaion.removeActivity(this);
    }
}
