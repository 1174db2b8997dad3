/*
 * Lets a buyer rate a seller's service with one to five stars, send that score, and share an
 * invitation through WeChat or QQ. The launch extra "score" (2 or 3) decides where onCreate reads
 * deal_type, deal_id and order_id from. onCreate then asks the presenter for per-star messages,
 * which showData copies into the rating_*f fields. The rating bar updates seller_score; the submit
 * button checks the fields, and isCustomerEvaluateSeller posts the score and then calls
 * isService_completed to open the next screen before finishing.
 */
package com.quavovan.utu.activity.member_owner;

import MVPactivity.Offer_PayBaseActivity;

import MVPpresenter.Offer_PayPresenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavovan.utu.R;
import com.quavovan.utu.activity.enterprise_owenr.MemberenterpriseActivity;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.APPUtils;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 用户评分 --服务卖家
 */
public class Member_score extends Offer_PayBaseActivity {

    private TextView _scoretxt, _serllername;
    private ImageView _off, _off2;
    private RatingBar _rb;
    private Button _btn,_share;
    private LinearLayout _rbview;

    private Intent mIntent;
    private Return_judgment mJudgment;
    private Offer_PayPresenter mvpPresenter;

    /**
     * Deal identity used both in the message query and in the submitted score; the submit button
     * refuses to send while deal_type is null or either id is 0.
     */
    private String deal_type;
    private int deal_id, order_id;

    /**
     * Request body built by isCustomerEvaluateSeller and handed to OkhttpUtils.postAsync.
     */
    private JSONObject data = null;
    /**
     * Last value from the rating bar; 0 means nothing is chosen and blocks submission, otherwise
     * it is cast to int when sent, so 4.0 becomes 4.
     */
    private float seller_score;
    /**
     * Default messages for one to five stars, shown under the rating bar until showData replaces
     * them with the server's list; rating_0f is the prompt shown while the rating is 0.
     */
    private String rating_1f = "非常不满意，整体都很差";
    private String rating_2f = "不满意，比较差";
    private String rating_3f = "一般，仍需改善";
    private String rating_4f = "比较满意，仍可提高";
    private String rating_5f = "非常满意，无可挑剔";
    private String rating_0f = "选择五星评分";

    /**
     * Seller details taken from the extras for the avatar and heading; Seller_payment_id keeps the
     * raw string so submission can parse it again.
     */
    private String seller_img = "";
    private String seller_name = "";
    private String Seller_payment_id = "";
    private MemberenterpriseActivity.BaseUiListener IUiListener;
    private IWXAPI api;
    private Tencent mTencent;
    private Bundle params;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_score);
        YtuApplictaion.addActivity(this);
        inintview();
        mJudgment = new Return_judgment(getApplicationContext());
        mvpPresenter = new Offer_PayPresenter();
        mvpPresenter.attachView(this);
        mIntent = getIntent();

        // Registers the WeChat client once here; sharewx later uses it to check installation and
        // send requests.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // In mode 2 the deal details come straight from the extras; order_id is set to 1 only so
        // that the submit check, which rejects 0, lets this mode through.
        if (mIntent != null && mIntent.getIntExtra("score", 0) == 2) {
            deal_type = mIntent.getStringExtra("deal_type");
            deal_id = mIntent.getIntExtra("deal_id", 0);
            order_id = 1;
            seller_name = mIntent.getStringExtra("SellerInfo_Name");
            seller_img = mIntent.getStringExtra("SellerInfo_img");
        } else if (mIntent != null && mIntent.getIntExtra("score", 0) == 3) {
            deal_type = "payment";
            seller_name = mIntent.getStringExtra("Seller_name");
            seller_img = mIntent.getStringExtra("Seller_img");
            deal_id = Integer.valueOf(mIntent.getStringExtra("Seller_payment_id"));
            Seller_payment_id = mIntent.getStringExtra("Seller_payment_id");
            order_id = Integer.valueOf(mIntent.getStringExtra("order_id"));
        }

        // showData matches the response by this map entry, so both key and value must read
        // EvaluateSellerWorthList.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("EvaluateSellerWorthList", "EvaluateSellerWorthList");

        try {
            // The query is built by string concatenation with single quotes, which org.json
            // accepts; a parse failure only prints the stack trace, and no messages are requested.
            mvpPresenter.getData(this, new JSONObject("{'EvaluateSellerWorthList':{'deal_type':'" + deal_type + "','deal_id':" + deal_id + "}}"), "EvaluateSellerWorthList", false, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //卖家名称拼接 Html 字符串
        Glide.with(getContext()).load(seller_img).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).thumbnail((float) 0.6).into(_off2);
        if (seller_name != null) {
            String names = seller_name;
            try {
                // The name is shortened only when getWordCountCode reports more than 10 for it in
                // UTF-8 and the string has over 10 characters; a 14-character name then becomes
                // its first 10 characters plus "...".
                if (APPUtils.getWordCountCode(seller_name, "UTF-8") > 10) {
                    names = seller_name;
                    if (names.length() > 10) {
                        names = names.substring(0, 10) + "...";
                    }
                }
                // The name goes into the HTML in bold dark grey, and Html.fromHtml renders those
                // tags in the text view.
                String text = "请您为 <strong><font color=\"#333333\">" + names + "</font></strong> 本次服务评价";
                _serllername.setText(Html.fromHtml(text));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Without a name, the heading falls back to a plain prompt with no markup.
            _serllername.setText("请您为本次服务评价");
        }

    }

    private void inintview() {
        _rb = (RatingBar) findViewById(R.id.member_score_rb);
        _btn = (Button) findViewById(R.id.member_score_btn);
        _off = (ImageView) findViewById(R.id.member_score_off);
        _off2 = (ImageView) findViewById(R.id.member_score_off2);
        _scoretxt = (TextView) findViewById(R.id.member_score_scoretxt);
        _rbview = (LinearLayout) findViewById(R.id.member_score_rbview);
        _serllername = (TextView) findViewById(R.id.member_score_serllername);
        _share = (Button) findViewById(R.id.member_score_share);

        _off.setOnClickListener(new setOnClickListener());
        _btn.setOnClickListener(new setOnClickListener());
        _share.setOnClickListener(new setOnClickListener());
        // Every change is stored in seller_score, and the submit button switches between its
        // active and greyed backgrounds depending on whether the rating is above 0.
        _rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 0) {
                    _btn.setBackgroundResource(R.drawable.bgboderhuang3);
                    seller_score = rating;
                    // Only whole values from 1 to 5 pick a message; a value such as 2.5 matches no
                    // branch and keeps the previous text. The fields are read at this moment, so
                    // messages loaded by showData appear from the next change on.
                    if (rating == 1) {
                        _scoretxt.setText(rating_1f);
                    } else if (rating == 2) {
                        _scoretxt.setText(rating_2f);
                    } else if (rating == 3) {
                        _scoretxt.setText(rating_3f);
                    } else if (rating == 4) {
                        _scoretxt.setText(rating_4f);
                    } else if (rating == 5) {
                        _scoretxt.setText(rating_5f);
                    }
                } else {
                    seller_score = rating;
                    _btn.setBackgroundResource(R.drawable.bgboderhuang3hui);
                    _scoretxt.setText(rating_0f);
                }
            }
        });
    }


    @Override
    public void showData(String object, Map<String, String> m) throws JSONException {
        if (m.get("CustomerSponserList") != null && m.get("CustomerSponserList").equals("CustomerSponserList")) {
            JSONObject json = new JSONObject(object);
            JSONObject json2 = json.getJSONObject("CustomerSponserList");
            if (json2.getInt("totalCount") > 0) {
                JSONArray array = json2.getJSONArray("LIST");
                if (m.get("getStringArrayListExtra") != null && m.get("getStringArrayListExtra").equals("null")) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject datas = (JSONObject) array.get(i);
                        if (i >= 5) {
                            break;
                        }
                    }
                }
            }
        }

        //买家评价卖家 ----信息类型
        if (m.get("EvaluateSellerWorthList") != null && m.get("EvaluateSellerWorthList").equals("EvaluateSellerWorthList")) {
            // Copies "message" from the first five LIST entries into rating_1f to rating_5f in
            // order; further entries are ignored, and a shorter list keeps the defaults for the
            // rest. A missing LIST makes getJSONArray throw out of showData.
            JSONObject json2 = new JSONObject(object).getJSONObject("EvaluateSellerWorthList");
            JSONArray array = json2.getJSONArray("LIST");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = (JSONObject) array.get(i);
                    if (i == 0) {
                        rating_1f = data.getString("message");
                    } else if (i == 1) {
                        rating_2f = data.getString("message");
                    } else if (i == 2) {
                        rating_3f = data.getString("message");
                    } else if (i == 3) {
                        rating_4f = data.getString("message");
                    } else if (i == 4) {
                        rating_5f = data.getString("message");
                    }
                }
            }
        }

    }

    @Override
    public void showParameterErr(String object, Map<String, String> m) {

    }

    /**
     * Sends the score. Mode 2 puts the field deal_id in the body, and mode 3 puts the id argument
     * (the parsed payment id) there instead; both send the id as a string and seller_score as an
     * int.
     */
    private void isCustomerEvaluateSeller(int id) {
        try {
            if (mIntent != null && mIntent.getIntExtra("score", 0) == 2) {
                data = new JSONObject("{'CustomerEvaluateSeller':{'deal_type':'" + deal_type + "','deal_id':'" + deal_id + "','seller_score':" + (int) seller_score + "}}");
            } else if (mIntent != null && mIntent.getIntExtra("score", 0) == 3) {
                data = new JSONObject("{'CustomerEvaluateSeller':{'deal_type':'" + deal_type + "','deal_id':'" + id + "','seller_score':" + (int) seller_score + "}}");
            } else {
                isService_completed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both callbacks finish the screen. On a network failure the next screen still opens; on a
        // response it opens only when Return_judgment accepts the result for
        // CustomerEvaluateSeller.
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                isService_completed();
                finish();
            }

            @Override
            public void requestSuccess(String result) {
                // Ignores the response once the activity is destroyed, so no toast or navigation
                // runs on a dead screen.
                if (Ac_destroyedUtils.Destroyed(Member_score.this)) return;
                if (mJudgment.judgment(result, "CustomerEvaluateSeller")) {
                    Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
                    isService_completed();
                }
                finish();
            }
        });

    }

    /**
     * Chooses the screen shown after rating. Mode 3 opens the work-order list with message
     * "completed"; mode 2 and every other mode open the expense record, because the first branch
     * and the fallback start the same activity.
     */
    private void isService_completed() {
        if (mIntent != null && mIntent.getIntExtra("score", 0) == 2 && YtuApplictaion.userid == 2) {
            Intent intent = new Intent(getApplicationContext(), Member_wallet_Expensesrecord.class);
            startActivity(intent);
        } else if (mIntent != null && mIntent.getIntExtra("score", 0) == 3) {
            Intent intent = new Intent(getApplicationContext(), Member_workorderActivity.class);
            intent.putExtra("message", "completed");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), Member_wallet_Expensesrecord.class);
            startActivity(intent);
        }

    }

    /**
     * Views of the share dialog; isshow replaces the holder with a new one each time it runs.
     */
    private ViewHolder holder = null;

    private class ViewHolder {
        private Button wx, QQ, _erm;
        private TextView _title;
        private ImageView _img;
        private LinearLayout _recommendview;
        private RelativeLayout _imgview;
    }

    /**
     * Builds a full-width share sheet pinned to the bottom of the screen. The decor view padding
     * is cleared and the width and height are set in the window attributes before show; gravity is
     * set after show.
     */
    public void isshow() {
        holder = new ViewHolder();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.item_member_recommend, null);
        holder.wx = (Button) layout.findViewById(R.id.item_member_recommend_wx);
        holder.QQ = (Button) layout.findViewById(R.id.item_member_recommend_qq);
        holder._erm = (Button) layout.findViewById(R.id.item_member_recommend_erm);
        holder._title = (TextView) layout.findViewById(R.id.item_member_recommend_title);
        holder._recommendview = (LinearLayout) layout.findViewById(R.id.item_member_recommendview);
        holder._imgview = (RelativeLayout) layout.findViewById(R.id.item_member_recommend_imgview);
        holder._img = (ImageView) layout.findViewById(R.id.item_member_recommend_img);
        holder._title.setText("推荐分享给朋友");

        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setView(layout);
        dialog.show();
        window.setGravity(Gravity.BOTTOM);

        // The WeChat buttons pass 0 and 1, the session and timeline scenes in the WeChat SDK,
        // which share2weixin forwards to sharewx; the QQ button passes 3, which selects the QQ
        // path.
        holder.wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share2weixin(0);
            }
        });
        holder._erm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share2weixin(1);
            }
        });
        holder.QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share2weixin(3);
            }
        });

    }

    /**
     * Sends a web-page card with title, description and the app logo as its thumbnail to the given
     * WeChat scene; if the WeChat app is missing, only a toast is shown.
     */
    private void sharewx(int scene) {
        if (api.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://app.carshare.example/share/customer?from=singlemessage&isappinstalled=1";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "天天优惠，单单惊喜，5000万现金补贴等你分享！";
            msg.description = "我一直使用蓝桥车服，既省钱省心又便捷实用，邀你一起来体验，新老用户永久有补贴哦！";
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo2);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;
            api.sendReq(req);
        } else {
            Toast.makeText(getApplicationContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A value of 3 builds the QQ share bundle and posts shareToQQ to the SDK's main-thread
     * handler; 0 and 1 go to sharewx, and any other value does nothing.
     */
    private void share2weixin(int share) {
        if (share == 3) {

            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
            params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", "天天优惠，单单惊喜，5000万现金补贴等你分享！");
            params.putString("summary", "我一直使用蓝桥车服，既省钱省心又便捷实用，邀你一起来体验，新老用户永久有补贴哦！");
            params.putString("targetUrl", "http://app.carshare.example/share/customer?from=singlemessage&isappinstalled=1");
            params.putString("appName", "蓝桥车服");

            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    mTencent.shareToQQ(Member_score.this, params, IUiListener);
                }
            });
        } else {
            switch (share) {
                case 0:
                    sharewx(share);
                    break;
                case 1:
                    sharewx(share);
                    break;
            }
        }
    }

    /**
     * Callback type for QQ SDK results; all three methods are empty, so completion, error and
     * cancel have no effect here.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share request code
        if (requestCode == 11101) {
            // Only the request code marked as the QQ share result is passed on to the Tencent SDK,
            // together with the same listener field given to shareToQQ.
            Tencent.onActivityResultData(requestCode, resultCode, data, IUiListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from the application's list and detaches the presenter that was
        // attached in onCreate.
        super.onDestroy();
        YtuApplictaion.removeActivity(this);
        mvpPresenter.detachView();
    }

    /**
     * One click handler shared by the close image, the share button and the submit button; it
     * dispatches on the view id.
     */
    private class setOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.member_score_share:
                    isshow();
                    break;
                case R.id.member_score_off2:
                    // Closing hides the rating area, still opens the follow-up screen through
                    // isService_completed, then finishes without sending a score.
                    _rbview.setVisibility(View.GONE);
                    isService_completed();
                    finish();
                    break;
                case R.id.member_score_off:
                    _rbview.setVisibility(View.GONE);
                    isService_completed();
                    finish();
                    break;
                // Missing deal data is reported before a missing score, so with deal_id 0 the user
                // sees the data error even after picking stars. Mode 3 parses the stored payment
                // id again for the request.
                case R.id.member_score_btn:
                    //评价订单
                    if (deal_type == null || deal_id == 0 || order_id == 0) {
                        Toast.makeText(getApplicationContext(), "获取数据错误", Toast.LENGTH_SHORT).show();
                    } else if (seller_score == 0) {
                        Toast.makeText(getApplicationContext(), "请选择评分", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mIntent.getIntExtra("score", 0) == 2) {
                            isCustomerEvaluateSeller(0);
                        } else if (mIntent.getIntExtra("score", 0) == 3) {
                            isCustomerEvaluateSeller(Integer.valueOf(Seller_payment_id));
                        } else {
                            // A mode other than 2 or 3 leaves deal_type null in onCreate and so
                            // fails the first check; this branch only navigates and finishes.
                            isService_completed();
                            finish();
                        }
                    }
                    break;
            }
        }
    }

}
