/*
 * Lets the user build a plate number from a province character, a letter and typed text, pick a
 * city, and query traffic violations from a remote service. The plate prefix comes back from
 * Illegal_inquiries_wheel with result code 9. Tapping the city field downloads the city list into
 * mresult, keyListstr and keycitys, then opens an indexed list whose pick returns with result code
 * 2. The chosen city's entry sets city_code and decides whether the engine and frame number fields
 * are shown, and the query adds only the visible fields to its URL. A successful reply is passed
 * as raw JSON to Illegal_inquiriesdisplay; any other reply shows the service's reason text.
 */
package com.quavovan.utu.Illegal_inquiries;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.IndexableListView.IndexableListView;
import com.quavovan.utu.R;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.view.CustomDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//违章查询主页
public class Illegal_inquiries extends Activity {
    private ImageView _return;//返回
    private TextView _select;//车牌号选择
    private EditText _carbrand;//车牌号输入
    private TextView _Queryground;//城市地区
    private LinearLayout _Framenumberview;//车架号布局
    private EditText _Framenumberedt;//车架号输入
    private LinearLayout _Enginenumberview;//发动机号布局
    private EditText _Enginenumberedt;//发动机号输入
    private Button _Inquire;//查询


    /**
     * Default plate prefix until the wheel returns; with seconds "A" and typed "12345" the query
     * sends hphm "渝A12345" before encoding.
     */
    private String data = "渝";//代表地区
    private String seconds = "A";//地区号
    private JSONObject date;
    /**
     * Stays null until the city list loads; onActivityResult only looks up the chosen city when
     * this is non-null.
     */
    private JSONObject mresult=null;//城市列表
    /**
     * Keys of mresult in the order its iterator gave them; onActivityResult walks them to find the
     * chosen city's entry.
     */
    private ArrayList<String> keyListstr = new ArrayList<String>();//省份键列表
    /**
     * Flat list of every city name across all keys, handed to the indexed list screen.
     */
    private ArrayList<String> keycitys=new ArrayList<String>();//城市名字列表
    private CustomDialog dialog=null;
    /**
     * Sent as the city parameter until a chosen city's entry replaces it.
     */
    private String city_code="CQ";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_inquiries);
        // Registers with the application's activity list; onDestroy removes it again.
        YtuApplictaion.addActivity(this);
        inintview();

        // Created after the views are bound; it is shown before the city list download and
        // cancelled on a list result or on a network failure.
        dialog=new CustomDialog(Illegal_inquiries.this);
    }
        private void inintview() {
            _return=(ImageView)findViewById(R.id.illegal_inquiries_return);
            _select=(TextView)findViewById(R.id.illegal_inquiries_select);
            _carbrand=(EditText)findViewById(R.id.illegal_inquiries_carbrand);
            _Queryground=(TextView)findViewById(R.id.illegal_inquiries_Queryground);
            _Framenumberview=(LinearLayout)findViewById(R.id.illegal_inquiries_Framenumberview);
            _Framenumberedt=(EditText)findViewById(R.id.illegal_inquiries_Framenumberedt);
            _Enginenumberview=(LinearLayout)findViewById(R.id.illegal_inquiries_Enginenumberview);
            _Enginenumberedt=(EditText)findViewById(R.id.illegal_inquiries_Enginenumberedt);
            _Inquire=(Button)findViewById(R.id.illegal_inquiries_Inquire);

            // One listener class serves all four views and dispatches on the view id.
            _return.setOnClickListener(new setOnClickListener());
            _select.setOnClickListener(new setOnClickListener());
            _Queryground.setOnClickListener(new setOnClickListener());
            _Inquire.setOnClickListener(new setOnClickListener());

        }

        //点击
        private class setOnClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.illegal_inquiries_return://返回
                        finish();
                        break;
                    case R.id.illegal_inquiries_select://车牌号地点选择
                        Intent intent=new Intent(getApplicationContext(),Illegal_inquiries_wheel.class);
                        // The reply is recognised by its result code 9 in onActivityResult, not by
                        // this request code.
                        startActivityForResult(intent,1);
                        break;
                    case R.id.illegal_inquiries_Queryground://选择城市选择地区
                    // Shown first because loadCityList returns at once and the list arrives later
                    // in a callback.
                    dialog.show();
                        loadCityList();
                    break;

                    case R.id.illegal_inquiries_Inquire://查询
                        // If both fields are hidden, no branch matches, url stays null and no
                        // request is sent.
                        String url=null;
                        // Each branch adds engineno and/or classno only for the fields made
                        // visible by the chosen city in onActivityResult.
                        if(_Framenumberview.getVisibility()==View.VISIBLE&&_Enginenumberview.getVisibility()==View.VISIBLE){
                            // Every value goes through encode so the Chinese plate character and
                            // any spaces are percent-escaped as UTF-8.
                            url="https://v.juhe.cn/wz/query?city="+encode(city_code)+"&hphm="+encode(data+seconds+_carbrand.getText())+"&engineno="+encode(_Enginenumberedt.getText().toString())+"&classno="+encode(_Framenumberedt.getText().toString())+"&key=YOUR_JUHE_APP_KEY";
                        }else if(_Framenumberview.getVisibility()==View.VISIBLE&&_Enginenumberview.getVisibility()==View.GONE){
                            url="https://v.juhe.cn/wz/query?city="+encode(city_code)+"&hphm="+encode(data+seconds+_carbrand.getText())+"&classno="+encode(_Framenumberedt.getText().toString())+"&key=YOUR_JUHE_APP_KEY";

                        }else if(_Framenumberview.getVisibility()==View.GONE&&_Enginenumberview.getVisibility()==View.VISIBLE){
                            url="https://v.juhe.cn/wz/query?city="+encode(city_code)+"&hphm="+encode(data+seconds+_carbrand.getText())+"&engineno="+encode(_Enginenumberedt.getText().toString())+"&key=YOUR_JUHE_APP_KEY";
                        }
                        if(url!=null){
                            OkhttpUtils.postString(url, new OkhttpUtils.DataCallBack() {
                                @Override
                                public void requestSuccess(String result) {
                                 try {
                                JSONObject mObject=new JSONObject(result);
                                // getString throws JSONException when "resultcode" is absent; the
                                // catch below only logs it, so the user sees nothing.
                                String resultcode=mObject.getString("resultcode");
                                      Log.e("eee",result);
                                if(resultcode.equals("200")){
                                    Log.e("eee","200");
                                    // The whole raw response is passed on, and the display screen
                                    // parses it again.
                                    startActivity(new Intent(getApplicationContext(), Illegal_inquiriesdisplay.class).putExtra("result",result));
                                }else {
                                    Toast.makeText(getApplicationContext(),mObject.getString("reason"),Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                                }

                                @Override
                                public void requestFailure(Request request, IOException e) {
                                    Toast.makeText(getApplicationContext(),"无网络!",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                }
            }
        }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on result code, not request code: 2 comes back with a chosen city, 9 from the
        // plate wheel.
        switch (resultCode){
            case 2:
                _Queryground.setText(data.getStringExtra("date"));
                // Both fields are hidden first so a previous city's requirements do not carry over
                // when the new city needs fewer.
                _Enginenumberview.setVisibility(View.GONE);
                _Framenumberview.setVisibility(View.GONE);
                if(mresult!=null){
                    try {
                        // Linear scan over every key's city array; the break inside ends only the
                        // inner loop, so the remaining keys are still scanned.
                        for (int j=0;j<keyListstr.size();j++){
                            JSONArray Array=mresult.getJSONObject(keyListstr.get(j)).getJSONArray("citys");
                            for (int i=0;i<Array.length();i++){
                                JSONObject mobject= Array.getJSONObject(i);
                                // Matches on the exact city name string that came back under
                                // "date".
                                if(!mobject.getString("city_name").equals(data.getStringExtra("date"))){
                                    continue;
                                }
                                // city_code changes only when a matching entry is found; otherwise
                                // the earlier code stays.
                                city_code=mobject.getString("city_code");
                                int
                                        engine=mobject.getInt("engine");
                                int
                                        engineno=mobject.getInt("engineno");
                                int
                                        clas=mobject.getInt("class");
                                int
                                        classno=mobject.getInt("classno");
                                // A flag of 1 shows the field, and the count goes into the hint,
                                // e.g. engineno 6 gives "需要发动机号后6位".
                                if(engine==1){
                                    _Enginenumberview.setVisibility(View.VISIBLE);
                                    _Enginenumberedt.setHint("需要发动机号后"+engineno+"位");
                                    _Enginenumberedt.setMaxLines(engineno);
                                }

                                // Same rule for the frame number, driven by "class" and "classno".
                                if(clas==1){
                                    _Framenumberview.setVisibility(View.VISIBLE);
                                    _Framenumberedt.setHint("需要车架号后"+classno+"位");
                                    _Framenumberedt.setMaxLines(classno);
                                }
                                break;
                            }

                        }

                    } catch (JSONException e) {
                        // A missing key in an entry stops the lookup here, leaving the fields as
                        // they were set so far.
                        e.printStackTrace();
                    }
                }
                break;

            case 9:
                // The parameter named data shadows the field, hence this. to store the province
                // character and letter used by the query.
                this.data=data.getStringExtra("date");
                this.seconds=data.getStringExtra("seconds");
                _select.setText(this.data+"   "+this.seconds+"    ");
                break;
        }
    }

    /**
     * UTF-8 support is required of every Java platform, so the checked exception is not expected
     * and is rethrown unchecked.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void loadCityList(){

        OkhttpUtils.postString("https://v.juhe.cn/wz/citys?key=YOUR_JUHE_APP_KEY", new OkhttpUtils.DataCallBack(){
            @Override
            public void requestSuccess(String result) {
                Log.e("eee",result);
                try {
                    JSONObject mObject=new JSONObject(result);
                        // Each key maps to an object whose "citys" array holds entries with
                        // city_name, city_code, engine, engineno, class and classno.
                        mresult =mObject.getJSONObject("result");
                        Iterator it = mresult.keys();

                        // Cleared on each load so that reopening the list does not repeat city
                        // names.
                        if(keycitys.size()!=0){
                            keycitys.clear();
                        }
                        int i=0;
                        while(it.hasNext())
                        {
                            String key = it.next().toString();
                            keyListstr.add(key);
                            // Reads this key's city array and appends every city_name to keycitys.
                            JSONArray Array=mresult.getJSONObject(keyListstr.get(i)).getJSONArray("citys");
                            for (int j=0;j<Array.length();j++){
                                JSONObject object=Array.getJSONObject(j);
                               keycitys.add(object.getString("city_name"));
                            }
                            i++;
                        }
                        // The list screen opens and the dialog is cancelled only when more than
                        // one key was collected.
                        if(keyListstr.size()>1){
                            dialog.cancel();
                            Intent intent=new Intent(getApplicationContext(),IndexableListView.class);
                            intent.putStringArrayListExtra("keyListstr",keycitys);
                            // The pick comes back with result code 2 and is handled in
                            // onActivityResult.
                            startActivityForResult(intent,0);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                // Cancels the progress dialog before telling the user there is no network.
                dialog.cancel();
                Toast.makeText(getApplicationContext(),"无网络!",Toast.LENGTH_SHORT).show();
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
