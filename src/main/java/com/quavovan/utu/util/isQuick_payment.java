/*
 * Starts WeChat payments for several kinds of purchase and writes a journal entry to the server at
 * each stage through Water. The payment methods either post a JSON request through OkhttpUtils or
 * take prepay fields from the caller. When Return_judgment accepts a response, they read appid,
 * partnerid and prepayid from the object under the request's key. Those three values become a
 * signed PayReq sent through the registered IWXAPI; payment does this inline and the other methods
 * use Pull_up_weixin. After a successful send, the order details are copied into static fields of
 * WXPayEntryActivity so they are available once WeChat reports back. The fields data and apis are
 * shared by every call on one instance, and each request overwrites them.
 */
package com.quavovan.utu.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起微信支付
 */

public class isQuick_payment {
    /**
     * Used for toasts, SharedPreferences and starting activities; toasts go through its
     * application context.
     */
    private Context mContext=null;
    /**
     * JSON text built by Offer_payment, CustomerAttachSponser_Wx and Offer_payment_platform before
     * it is parsed into data; org.json accepts the single-quoted keys and values used there.
     */
    private String apis=null;
    /**
     * Body of the most recent post; Water and the payment methods all overwrite it, so it holds
     * only the body of whichever call ran last.
     */
    private JSONObject data=null;
    /**
     * Registered WeChat API instance created in regToWx; every install check and sendReq call in
     * this class goes through it.
     */
    private IWXAPI api;
    private IWXAPI msgApi;
    /**
     * Checks a server response against a key; its boolean result decides whether payment fields
     * are read from that response.
     */
    private Return_judgment returnJudgment;
    /**
     * Registration runs here so that api is ready before any payment method calls isWXAppInstalled
     * or sendReq; a null context fails at getApplicationContext.
     */
    public isQuick_payment(Context mContext) {
        this.mContext = mContext;
        //注册微信
        msgApi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), null);
        regToWx();
        //返回值     判断
        returnJudgment=new Return_judgment(mContext.getApplicationContext());
    }

    /**
     * Creates api for the app id and registers that id with WeChat; sendReq relies on this having
     * run, which the constructor guarantees.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), "wx_app_id_placeholder");         // 将该app注册到微信
        api.registerApp("wx_app_id_placeholder");                                                                                                                  // 将该app注册到微信
    }
    /**
     * 流水
     */
    public void Water (final String subject, final String summary, final String bidPrice, final String dealPrice){
        // Any null or empty argument drops the entry silently, with no request and no toast,
        // because TextUtils.isEmpty treats null and "" alike.
        if(TextUtils.isEmpty(subject)||TextUtils.isEmpty(summary)||TextUtils.isEmpty(bidPrice)||TextUtils.isEmpty(dealPrice)){
            //非有效值
            return;
        }
        //账单
        try {
            // Body shape is
            // {"CustomerJournalCreate":{"subject":..,"summary":..,"bid_price":..,"deal_price":..}},
            // with both prices kept as the strings passed in.
            JSONObject journal=new JSONObject();
            journal.put("subject",subject);
            journal.put("summary",summary);
            journal.put("bid_price",bidPrice);
            journal.put("deal_price",dealPrice);
            data=new JSONObject().put("CustomerJournalCreate",journal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post is asynchronous, so Water returns before the entry is stored; the response only
        // goes to returnJudgment and no result reaches the caller.
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a toast; the journal entry is not retried or
                // queued.
                Toast.makeText(mContext.getApplicationContext(), "请检查网络稍后再试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                returnJudgment.judgment(result,"CustomerJournalCreate");
            }
        });
    }

    /**
     * 支付调用
     * type      1  正常支付
     * jsonKey   返回数据中的Key
     */
    public void payment(int type, final String summary, final String money, final String jsonKey, final String success,String requestJson, final String seller_id){
        //是否安全装微信客户端
        if(!api.isWXAppInstalled()){
            // Without WeChat installed nothing is posted or journaled, and the toast is the only
            // effect.
            Toast.makeText(mContext.getApplicationContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        //账单
        Water("定点充值","向"+summary+" ID="+seller_id+"-发起微信预支付", money, money);
        // The opening journal entry above is written for any type, but only type 1 goes on to
        // post; requestJson is the caller's complete request body, and jsonKey names the object in
        // the response that holds the payment fields.
        if(type==1) {    //1  正常支付
            //转换JSONObject  对象
            try {
                data = new JSONObject(requestJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //异步请求网络
            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Toast.makeText(mContext.getApplicationContext(), "连接超时,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void requestSuccess(String result) {
                    //判断是否为正确数据    正确true   错误false
                    if(returnJudgment.judgment(result,jsonKey)){
                        // All three start as null, so if a getString below throws, the field it
                        // was reading and any after it stay null and the null check sends control
                        // to the failure branch.
                        String appid = null;
                        String partnerid = null;
                        String prepayid = null;
                        try {
                            //获取支付参数
                            JSONObject jsonobject =new JSONObject(result);
                            JSONObject jsonObject=jsonobject.getJSONObject(jsonKey);
                            appid= jsonObject.getString("appid");
                            partnerid=jsonObject.getString("partnerid");
                            prepayid = jsonObject.getString("prepayid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(appid!=null && partnerid!=null && prepayid!=null){
                            Water("定点充值","目标商家"+summary+" ID="+seller_id+"-发起预支付成功", money, money);
                            //发起支付
                            PayReq req = new PayReq();
                            //APPID 应用ID
                            req.appId = appid;
                            //商户号
                            req.partnerId =partnerid;
                            //预付款ID
                            req.prepayId =prepayid;
                            // packageValue and timeStamp are read from WxpayReqUtils static
                            // fields, and the nonce is a fresh 32-character random string for each
                            // request.
                            req.packageValue = WxpayReqUtils.packageValue;
                                        /*随机字符串*/
                            req.nonceStr = WxpayReqUtils.getRandomStringByLength(32);
                            req.timeStamp = WxpayReqUtils.timeStamp;
                            // TreeMap sorts the six keys as appid, noncestr, package, partnerid,
                            // prepayid, timestamp, and createSign receives them in that order; the
                            // sign is computed last because every signed value is copied from req.
                            SortedMap<Object,Object> packageParams = new TreeMap<Object,Object>();
                            packageParams.put("appid", req.appId);
                            packageParams.put("noncestr", req.nonceStr);
                            packageParams.put("package", req.packageValue);
                            packageParams.put("partnerid", req.partnerId);
                            packageParams.put("prepayid", req.prepayId);
                            packageParams.put("timestamp", req.timeStamp);
                            req.sign = WxpayReqUtils.createSign("UTF-8", packageParams);
                            // If WeChat is not running, its launcher activity is started first;
                            // FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an
                            // Activity.
                            if(!Judgment_RunningApp.isRunningApp(mContext,"com.tencent.mm")){
                                Intent intent = new Intent();
                                ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cop);
                                mContext.startActivity(intent);
                            }
                            // A true result only means the request was handed to WeChat, and the
                            // payment outcome arrives later; the details needed then go into
                            // WXPayEntryActivity's static fields, with money and omoney both set
                            // to the same amount and Prepaid set to the whole server response.
                            if(api.sendReq(req)){
                                Water("定点充值","拉起微信支付-目标商家:"+summary+" ID="+seller_id, money, money);
                                //传入存入需要的值
                                WXPayEntryActivity.success=success;
                                WXPayEntryActivity.summary=summary;
                                WXPayEntryActivity.seller_id=seller_id;
                                WXPayEntryActivity.money=money;
                                WXPayEntryActivity.omoney=money;
                                WXPayEntryActivity.Prepaid=result;
                            }else{
                                // A refused send is only journaled; the user sees no toast.
                                Water("定点充值","拉起微信支付失败-目标商家:"+summary+" ID="+seller_id, money, money);
                            }
                        }else{

                            // Reached when the response passed returnJudgment but at least one of
                            // the three payment fields was missing or unreadable.
                            Toast.makeText(mContext.getApplicationContext(), "获取预支付信息失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                            //账单
                            Water("定点充值","目标商家"+summary+" ID="+seller_id+"-获取微信预支付信息失败", money, money);
                            return;
                        }
                    //判断是否为正确数据    正确true   错误false     结束
                    }else{
                        //账单
                        Water("定点充值","向"+summary+" ID="+seller_id+"-获取预支付信息失败", money, money);
                        // A rejected response is only journaled here; this method shows no toast
                        // for it.
                        return;
                    }
                }
            });
        }
    }
    /**
     * 优惠买单请求
     */
    public void Offer_payment(int type, final String Name, final String omoney, final String money, final String success, final String seller_id, final String serviceId, final String customerId){
        //是否安全装微信客户端
        if(!api.isWXAppInstalled()){
            // As in payment, nothing is posted or journaled when WeChat is missing.
            Toast.makeText(mContext.getApplicationContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if(type==1){   //1  正常支付
            // Journal entries in this flow are written only when YtuApplictaion.userid equals 2,
            // although the entries Pull_up_weixin writes later do not depend on userid.
            if(YtuApplictaion.userid==2){
                //账单
                Water("现场支付","向"+Name+" ID="+seller_id+"-发起预支付", omoney, money);
            }
            // With no customerId, seller_id and service_id are sent as quoted strings; with one,
            // all three ids are spliced in unquoted and must be valid JSON number text. Example:
            // seller 15, service 3, customer 8 and money 20 give
            // {'PaycashByWxpay':{'seller_id':15,'service_id':3,'customer_id':8,'bid_price':'20'}}.
            if(customerId==null ||customerId.equals("")){
                //发起微信预支付
                apis="{'PaycashByWxpay':{'seller_id':'"+seller_id+"','service_id':'"+serviceId+"','bid_price':'"+money+"'}}";
            }else{
                //发起微信预支付
                apis="{'PaycashByWxpay':{'seller_id':"+seller_id+",'service_id':"+serviceId+",'customer_id':"+customerId+",'bid_price':'"+money+"'}}";
            }
            //转换JSONObject  对象
            try {
                // data is cleared first, so a parse failure leaves it null rather than still
                // holding the previous request's body.
                data=null;
                data= new JSONObject(apis);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Toast.makeText(mContext.getApplicationContext(), "连接超时,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void requestSuccess(String result) {
                    //判断是否为正确数据    正确true   错误false
                    if(returnJudgment.judgment(result,"PaycashByWxpay")){
                        // The preferences file is opened before parsing, but it is written only
                        // after paycash_id has been read.
                        SharedPreferences exchangecoupon = mContext.getSharedPreferences("paycashidname", Context.MODE_APPEND);
                        try {
                            //获取支付参数
                            JSONObject jsonobject=new JSONObject(result);
                            final JSONObject jsonObject=jsonobject.getJSONObject("PaycashByWxpay");

                            //拉起微信客户端
                            Intent intent = new Intent();
                            // The WeChat launcher is started unconditionally here, before any
                            // payment field is read, unlike Pull_up_weixin, which starts it only
                            // when WeChat is not running.
                            ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cop);
                            mContext.startActivity(intent);
                            if(String.valueOf(jsonObject.getInt("paycash_id"))!= null || String.valueOf(jsonObject.getInt("paycash_id")).equals("")){
                                SharedPreferences.Editor paycashidname = exchangecoupon.edit();
                                // Stores paycash_id as text under the same key, replacing any
                                // earlier value, and commit writes it synchronously; if paycash_id
                                // is absent or not numeric, getInt throws and the payment call
                                // below is skipped.
                                paycashidname.putString("paycash_id",  String.valueOf(jsonObject.getInt("paycash_id")));
                                paycashidname.commit();
                            }
                            // Each getString throws if its field is absent, so Pull_up_weixin is
                            // only reached when all three are present.
                            String appid= jsonObject.getString("appid");
                            String partnerid=jsonObject.getString("partnerid");
                            String prepayid=jsonObject.getString("prepayid");
                            //拉起微信支付
                            Pull_up_weixin(appid, partnerid, prepayid, success,Name, seller_id, money, money, result, "优惠买单");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //判断是否为正确数据    正确true   错误false     结束
                    }else{
                        // The failure entry follows the same userid rule as the opening entry.
                        if(YtuApplictaion.userid==2){
                            //账单
                            Water("现场支付","向"+Name+" ID="+seller_id+"-获取预支付信息失败", omoney, money);
                        }
                        return;
                    }
                }
            });
        }
    }

    /**
     * 添加资助器支付发起请求
     */
    public void CustomerAttachSponser_Wx(int type, final String Name, final String successType, final String money, final String success, int sponserId){
        //是否安全装微信客户端
        if(!api.isWXAppInstalled()){
            Toast.makeText(mContext.getApplicationContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if(type==1){   //1  正常支付
            // As in Offer_payment, the opening entry depends on userid being 2.
            if(YtuApplictaion.userid==2){
                //账单   账单
                Water("添加资助器","向"+Name+" -发起支付", money, money);
            }
            //sponserId  资助器ID
            apis="{'CustomerAttachSponserByWxpay':{'customer_id':"+YtuApplictaion.getInstance().customer_id+",'sponser_id':"+sponserId+",'success_type':'"+successType+"'}}";
            //转换JSONObject  对象
            try {
                // customer_id comes from the application instance and sponser_id from the
                // argument, both spliced in as unquoted numbers, while success_type is quoted;
                // money is not part of this request and is only journaled and passed on.
                data=null;
                data= new JSONObject(apis);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    Toast.makeText(mContext.getApplicationContext(), "连接超时,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void requestSuccess(String result) {
                    //判断是否为正确数据    正确true   错误false
                    if(returnJudgment.judgment(result,"CustomerAttachSponserByWxpay")){
                        try {
                            //获取支付参数
                            JSONObject jsonobject=new JSONObject(result);
                            final JSONObject jsonObject=jsonobject.getJSONObject("CustomerAttachSponserByWxpay");
                            // The fixed label for this flow is passed to Pull_up_weixin where a
                            // seller ID would go, so the journal summary and
                            // WXPayEntryActivity.seller_id carry that label.
                            String appid= jsonObject.getString("appid");
                            String partnerid=jsonObject.getString("partnerid");
                            String prepayid=jsonObject.getString("prepayid");
                            //拉起微信支付       "CustomerAttachSponserByWxpay"     返回请求中的Key
                            Pull_up_weixin(appid, partnerid, prepayid, success, Name, "添加资助器", money, money, result, "添加资助器发起支付");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //判断是否为正确数据    正确true   错误false     结束
                    }else{
                        // The failure entry follows the same userid rule as the opening entry.
                        if(YtuApplictaion.userid==2){
                            //账单
                            Water("添加资助器","向"+Name+" -获取支付信息失败", money, money);
                        }
                        return;
                    }
                }
            });
        }
    }
    /**
     *  向平台充值(微信)
     */
    public void Offer_payment_platform(String type,final String money,final String customer_id){
        // type selects do_what: "CARWASHRecharge" sends wash and "AllRecharge" sends keep, with
        // money quoted; for example, money 50 with CARWASHRecharge gives
        // {'DepositToCenterByWxpay':{'money':'50','do_what':'wash'}}. A null type throws
        // NullPointerException at equals.
        if(type.equals("CARWASHRecharge")){
            //账单
            Water("平台充值","洗车自己ID="+customer_id+"-发起预支付", money, money);
            apis="{'DepositToCenterByWxpay':{'money':'"+money+"','do_what':'wash'}}";
        }else if(type.equals("AllRecharge")){
            //账单
            Water("平台充值","所有项目自己ID="+customer_id+"-发起预支付", money, money);
            apis="{'DepositToCenterByWxpay':{'money':'"+money+"','do_what':'keep'}}";
        }
        //转换JSONObject  对象
        try {
            data= new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //异步请求网络
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(mContext.getApplicationContext(), "连接超时！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                //判断是否为正确数据    正确true   错误false
                if(returnJudgment.judgment(result,"DepositToCenterByWxpay")){
                    try {
                        //获取支付参数
                        JSONObject jsonobject=new JSONObject(result);
                        final JSONObject jsonObject=jsonobject.getJSONObject("DepositToCenterByWxpay");
                        // On success, the completion target passed on is the wallet balance
                        // activity name, and the name and seller arguments both get the fixed
                        // platform label.
                        String appid= jsonObject.getString("appid");
                        String partnerid=jsonObject.getString("partnerid");
                        String prepayid=jsonObject.getString("prepayid");
                        //拉起微信支付
                        Pull_up_weixin(appid, partnerid, prepayid, "Member_wallet_walletbalanceActivity", "平台", "平台", money, money, result, "平台充值");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //判断是否为正确数据    正确true   错误false     结束
                }else{
                    //账单
                    Water("平台充值","ID="+customer_id+"-获取预支付信息失败", money, money);
                    return;
                }
            }
        });
    }
    /**
     *订单支付请求
     */
    public void Offer_Order_Order(final String name, final String remark, final String success, final String response, final int sellerId, String appId, String partnerId, String PrepayId, final String money){
        //账单
        Water("工单支付","向"+name+" ID="+sellerId+"-发起微信预支付成功", money, money);
        // The prepay fields come from the caller, so no request is posted; the journal entry above
        // is written before this install check, so it is recorded even when WeChat is missing.
        if(api.isWXAppInstalled()) {
            //拉起微信支付
            Pull_up_weixin(appId, partnerId, PrepayId, success, name, String.valueOf(sellerId), money, money, response, "工单支付");
        }else{
            Toast.makeText(mContext.getApplicationContext(), "未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 拉起微信支付               微信所需参数      完成要进入Activity      商家名称     商家ID    充值金额     原价      返回Json     存入流水所需类型
     */
    private void Pull_up_weixin(String appId ,String partnerId,String PrepayId,String success,String Name,String seller_id,String money, String omoney, String result, String serviceProject) {
        //发起支付
        if(appId!=null && partnerId!=null && PrepayId!=null){
            // Every caller reaches here with values that may be null, and any null id skips
            // straight to the toast; the request is built and signed as in payment, with the same
            // sorted six-key map.
            PayReq req = new PayReq();
            //APPID 应用ID
            req.appId = appId;
            //商户号
            req.partnerId =partnerId;
            //预付款ID
            req.prepayId =PrepayId;
            req.packageValue = WxpayReqUtils.packageValue;
            /*随机字符串*/
            req.nonceStr = WxpayReqUtils.getRandomStringByLength(32);
            req.timeStamp = WxpayReqUtils.timeStamp;
            SortedMap<Object, Object> packageParams = new TreeMap<Object, Object>();
            packageParams.put("appid", req.appId);
            packageParams.put("noncestr", req.nonceStr);
            packageParams.put("package", req.packageValue);
            packageParams.put("partnerid", req.partnerId);
            packageParams.put("prepayid", req.prepayId);
            packageParams.put("timestamp", req.timeStamp);
            req.sign = WxpayReqUtils.createSign("UTF-8", packageParams);
            // Here WeChat's launcher is started only when it is not already running, unlike
            // Offer_payment, which always starts it.
            if(!Judgment_RunningApp.isRunningApp(mContext,"com.tencent.mm")){
                Intent intent = new Intent();
                ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cop);
                mContext.startActivity(intent);
            }
            // The journal subject is serviceProject, so each entry is filed under the flow that
            // called this method; seller_id is already a String, and String.valueOf only turns
            // null into the text "null".
            if(api.sendReq(req)){   //拉起微信支付
                //账单
                Water(serviceProject, "拉起微信支付-目标:" + Name + " ID=" + seller_id, money, money);
                //传入存入需要的值
                WXPayEntryActivity.success=success;
                WXPayEntryActivity.summary=Name;
                WXPayEntryActivity.seller_id=String.valueOf(seller_id);
                WXPayEntryActivity.money=money;
                WXPayEntryActivity.omoney=money;
                WXPayEntryActivity.Prepaid=result;
            }else{
                //账单
                Water(serviceProject,"拉起微信支付失败-目标:"+Name+" ID="+seller_id, money, money);
            }
        }else {
            // Reached when any of the three ids is null; nothing is journaled in this case.
            Toast.makeText(mContext.getApplicationContext(), "获取预支付信息失败,请稍后再试!", Toast.LENGTH_SHORT).show();
        }
    }
}
