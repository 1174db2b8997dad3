/*
 * Shows the first poster from the JSON passed in the "result" extra, and acts on a tap according
 * to that poster's action. "openWebByUrl" opens data as a URI with a VIEW intent.
 * "showSellerPageById" sends a SellerInfo request and then a SellerStatisInfo request, and opens
 * Home_public_businessdetailedActiviyt from the combined results. The close button, or a missing
 * or empty extra, finishes the screen.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePostershow extends Activity implements View.OnClickListener  {
    private RelativeLayout  show_id;
    private ImageView _img;
    private ImageButton _imgbtn;
    private Intent mIntent;
    /**
     * action, image and data are set only in onCreate; if parsing fails they stay null, so a tap
     * on the image does nothing.
     */
    private String mresult=null,action=null,image=null,data=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepostershow);
        ininview();
        mresult =  getIntent().getStringExtra("result");
        // With no usable extra the screen finishes before it shows anything.
        if (mresult!=null&&!mresult.equals("")){
            try {
                JSONObject result_object= new JSONObject(mresult).getJSONObject("PosterList");
                JSONArray LIST=result_object.getJSONArray("LIST");
                // Only the first poster is used; an empty LIST throws JSONException, which is
                // caught, so the screen stays open with no image.
                JSONObject json=(JSONObject)LIST.get(0);
                image=json.getString("image");
                action=json.getString("action");
                data=json.getString("data");
                // skipMemoryCache(true) stops Glide from keeping the poster in its memory cache. A
                // failed load shows empty_error instead.
                Glide.with(getApplicationContext()).load(image).error(R.mipmap.empty_error).skipMemoryCache(true).into(_img);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else finish();
    }
    /**
     * Must run after setContentView, because it looks up the views in that layout and sets this
     * activity as their click listener.
     */
    private void ininview(){
        show_id=(RelativeLayout)findViewById(R.id.homepostershow_id);
        _img=(ImageView)findViewById(R.id.homepostershow_img);
        _imgbtn=(ImageButton) findViewById(R.id.homepostershow_imgbtn);
        _img.setOnClickListener(this);
        _imgbtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.homepostershow_img:
                // A null action, "nothing", or any action not named below is ignored, and the
                // poster stays open.
                if (action!=null&&!action.equals("nothing")){
                    if (action.equals("openWebByUrl")){
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // data is used as the URI as it is; the poster stays open behind the
                        // viewer.
                        Uri content_url = Uri.parse(data);
                        intent.setData(content_url);
                        startActivity(intent);
                    }else if (action.equals("showSellerPageById")){
                        // The poster closes once the seller's detail screen is opened.
                        isSellerInfo();
                    }
                }
                break;
            case R.id.homepostershow_imgbtn:
               finish();
                break;
        }
    }
    /**
     * data serves as the seller_id, and the request is sent only when it is non-null.
     */
    private void isSellerInfo(){
        if (data!=null) {
            JSONObject jsonObject = null;
            try {
                // org.json accepts the single-quoted keys and values, and data is placed between
                // the quotes as a string.
                jsonObject = new JSONObject("{'SellerInfo':{'seller_id':'" + data + "'}}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkhttpUtils.postAsync(jsonObject, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    // The callback can arrive after the screen has closed; returning here stops a
                    // parse and a second request for an activity that no longer exists.
                    if (Ac_destroyedUtils.Destroyed((Activity) HomePostershow.this)) {
                        return;
                    }
                    //判断返回数据
                    if (new Return_judgment(getApplicationContext()).judgment(result, "SellerInfo")) {
                        try {
                            JSONObject result_object = new JSONObject(result);
                            JSONObject resultlist = result_object.getJSONObject("SellerInfo");
                            String seller_id = resultlist.optString("seller_id");
                            String Name = resultlist.optString("name");
                            String Image = resultlist.optString("image");
                            String grade = resultlist.optString("grade");
                            String Coordinate_lng = resultlist.optString("map_lng");
                            String Coordinate_lat = resultlist.optString("map_lat");
                            String Phone = resultlist.optString("phone");
                            String address = resultlist.optString("address");
                            // The SellerInfo fields are passed on so the second callback can build
                            // the detail intent without storing them in fields.
                            isSellerStatisInfo(seller_id, Name, Image, grade, Coordinate_lng, Coordinate_lat, Phone, address);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void requestFailure(Request request, IOException e) {

                }
            });
        }
    }
    /**
     * The parameters are final so the anonymous callback below can read them.
     */
    private void isSellerStatisInfo(final String seller_id, final String Name, final String Image, final String grade, final String Coordinate_lng, final String Coordinate_lat, final String Phone, final String address){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject("{'SellerStatisInfo':{'seller_id':'" + seller_id + "'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(jsonObject, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (Ac_destroyedUtils.Destroyed((Activity) HomePostershow.this)) {
                    return;
                }
                //判断返回数据
                if (new Return_judgment(getApplicationContext()).judgment(result, "SellerStatisInfo")) {
                    try {
                        JSONObject result_object = new JSONObject(result);
                        JSONObject resultlist = result_object.getJSONObject("SellerStatisInfo");
                        mIntent=new Intent(getApplicationContext(),Home_public_businessdetailedActiviyt.class);
                        mIntent.putExtra("Seller_id",seller_id);
                        mIntent.putExtra("Name", Name);
                        mIntent.putExtra("Image", Image);
                        mIntent.putExtra("Enterprise", grade);
                        // Distance, Minute and People are fixed at "0", because neither response
                        // supplies them.
                        mIntent.putExtra("Distance", "0");
                        // getInt throws if total_score is missing, and the catch then skips
                        // navigation, so the poster stays open.
                        mIntent.putExtra("Ratingbar", resultlist.getInt("total_score")+"");
                        mIntent.putExtra("Minute", "0");
                        mIntent.putExtra("People", "0");
                        mIntent.putExtra("Coordinate_lng", Coordinate_lng);
                        mIntent.putExtra("Coordinate_lat", Coordinate_lat);
                        mIntent.putExtra("Phone", Phone);
                        // Insurance is put as an int, while the other extras are strings.
                        mIntent.putExtra("Insurance", 0);
                        startActivity(mIntent);
                        // Finishing after startActivity takes the poster off the back stack, so
                        // Back from the detail screen does not return to it.
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}
