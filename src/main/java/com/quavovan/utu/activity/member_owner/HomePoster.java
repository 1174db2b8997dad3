/*
 * Asks the server for the current customer's sponsor list and, when no entry carries one fixed
 * title, may open the Certification_Banner screen. Poster_request sends the request, and its
 * callback reaches Popup on every path except a matching title, a parse error or a network
 * failure. Popup decides whether to open the screen from a count and a time string that it keeps
 * in the "Certification_Banner" preferences. Each time it opens the screen it also rewrites both
 * values.
 */
package com.quavovan.utu.activity.member_owner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quavovan.utu.Help_Institutions.Certification_Banner;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.GDTime_return;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create one per check with any Context; the screen is opened with FLAG_ACTIVITY_NEW_TASK, so a
 * non-activity context also works.
 */
public class HomePoster {
    private Context mContext;
    private int poster_id=0;
    private Return_judgment returnJudgment;
    private String preferences_NAME="bayicar_first_Poster";
    public HomePoster(Context context) {
        mContext=context;
        returnJudgment=new Return_judgment(context.getApplicationContext());
    }

    //上传数据请求
    public void Poster_request(){
        //上传数据
        JSONObject jsonObject = null;
        try {
            // The customer_id is joined straight into the JSON text, so the request holds only the
            // current customer's id.
            jsonObject = new JSONObject("{'CustomerSponserList':{'customer_id':" + YtuApplictaion.getInstance().customer_id  + "}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(jsonObject,new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                //判断返回数据
                if (returnJudgment.judgment(result, "CustomerSponserList")) {
                    try {
                        JSONObject CustomerSponserList_Object = new JSONObject(result).getJSONObject("CustomerSponserList");
                        JSONArray LIST = CustomerSponserList_Object.getJSONArray("LIST");
                        boolean isonline=false;
                        // A zero totalCount opens the banner at once, without looking at LIST.
                        if (CustomerSponserList_Object.getInt("totalCount")>0) {
                            for (int i = 0; i < LIST.length(); i++) {
                                JSONObject Certification_object = (JSONObject) LIST.get(i);
                                if (Certification_object.getString("title")!=null&&Certification_object.getString("title").equals("中国农业银行信用卡")){
                                   isonline=true;
                                }
                                // The decision is made on the last element, after every title has
                                // been checked, and return ends the callback there; if totalCount
                                // is positive but LIST is empty, the loop never runs and no banner
                                // is shown.
                                if(i>=LIST.length()-1){
                                    if (!isonline){
                                        Popup();
                                    }
                                    return;
                                }
                            }
                        }else{
                            Popup();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Popup();
                }

            }
            // A network failure shows nothing and is not retried.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
    private void Popup(){
        SharedPreferences Poster_Pref= mContext.getSharedPreferences("Certification_Banner",Context.MODE_PRIVATE);
        // The count defaults to 1 and the time to a fixed old string, so on first use only the
        // final else branch can open the banner.
        int ints=Poster_Pref.getInt("Banner",1);
        String timestring=Poster_Pref.getString("time","2018-7-10 12:00:00");
        // Example: the stored count is 1 from earlier today, so it becomes 2 and the banner opens;
        // 2 becomes 3 and it opens again; at 3 nothing happens. That allows three openings per
        // day, counting the reset.
        if (DataUtils.IsYesterday(timestring)||DataUtils.IsToday(timestring)) {
            if (DataUtils.IsYesterday(timestring)) {
                SharedPreferences.Editor editor = Poster_Pref.edit();
                editor.putInt("Banner", 1);
                editor.putString("time", GDTime_return.time_hour(0));
                editor.commit();
                mContext.startActivity(new Intent(mContext.getApplicationContext(), Certification_Banner.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (DataUtils.IsToday(timestring)&&ints<3) {
                SharedPreferences.Editor editor = Poster_Pref.edit();
                editor.putInt("Banner", ++ints);
                editor.putString("time", GDTime_return.time_hour(0));
                editor.commit();
                mContext.startActivity(new Intent(mContext.getApplicationContext(), Certification_Banner.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            // The two count tests together cover every count, so only
            // compare_date_today(timestring)==1 decides this branch, and it resets the count to 1.
            if ((ints>=3&&DataUtils.compare_date_today(timestring)==1)||(ints<3&&DataUtils.compare_date_today(timestring)==1)) {
                SharedPreferences.Editor editor = Poster_Pref.edit();
                editor.putInt("Banner", 1);
                editor.putString("time", GDTime_return.time_hour(0));
                editor.commit();
                mContext.startActivity(new Intent(mContext.getApplicationContext(), Certification_Banner.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
