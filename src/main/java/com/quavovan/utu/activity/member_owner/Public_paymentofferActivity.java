/*
 * Shows one seller's quote for the owner's order and lets the owner pay it. onCreate binds the
 * views, reads the LIST and Order extras, and calls show(); show() picks which sections appear
 * from the order's service_id and starts async OkhttpUtils requests for the seller's stats, its
 * discount, and the per-service details (parts, tyres, paint panels, film areas). The pay button
 * opens a bottom sheet whose WeChat and Alipay buttons post a prepay request and pass the reply to
 * ispay or payuitls. onResume asks for OfferPayInfo; once pay_done is 1 it calls OfferSetIsok,
 * writes a log entry and opens the expenses record. The request builders share the apis and data
 * fields, so each call overwrites the previous body.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_SynthesisActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderFoilActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderInsuranceActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderPaintingActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderTiresActivity;
import com.quavovan.utu.alipay.PayUitls;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.Order;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.unionpay.UnionpayUitls;
import com.quavovan.utu.util.APPUtils;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.OkhttpUtils.DataCallBack;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.util.isQuick_payment;
import com.quavovan.utu.view.CustomDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主-全部订单-发布的订单-接受报价-确认报价
 * */
public class Public_paymentofferActivity extends Activity {
	/**
	 * _return plus thirteen panel images (s1–s4, z1–z5, x1–x4). isreplacebackground swaps each
	 * panel's background to colour it by the damage reported for that panel.
	 */
	private ImageView _return,_s1_hui_quicksendorder,_s2_hui_quicksendorder,_s3_hui_quicksendorder,_s4_hui_quicksendorder,_z1_hui_quicksendorder,
	_z2_hui_quicksendorder,_z3_hui_quicksendorder,_z4_hui_quicksendorder,_z5_hui_quicksendorder,_x1_hui_quicksendorder,_x2_hui_quicksendorder,_x3_hui_quicksendorder,_x4_hui_quicksendorder;
	/**
	 * Filled by show() and by the async callbacks. _tyretxt is written twice: first with the tyre
	 * info, then with the count appended to it.
	 */
	private TextView titlename,_sumsingle,_RatingBartxt,_toorder,distance,address,
	price,Hours,Warranty,_note,_committed_l,_committed_r,_todayOffer,_oilBrand,_MachinefilterBrand,_gasfilterBrand,_airfilterBrand,_Foiltxt,_tyretxt;
	/**
	 * img gets the storefront picture through Glide, and grade gets a badge chosen by seller
	 * grade. tmisreplacebackground sets sximage, zximage and xximage to show which film areas the
	 * order covers.
	 */
	private ImageView img,grade,sximage,zximage,xximage;
	/**
	 * Its label and action depend on service_id: for service 6 it opens the insurance
	 * confirmation, otherwise it opens the payment sheet.
	 */
	private Button Hosting;
	private RatingBar _RatingBar;
	/**
	 * Created in regToWx. The WeChat reply handler checks isWXAppInstalled on it before handing
	 * the prepay data to ispay.
	 */
	private IWXAPI api; //微信API
	/**
	 * Section containers. show() toggles them per service_id, and is_OfferXXInfo can toggle the
	 * part rows again once its reply arrives.
	 */
	private LinearLayout _Hoursview_line,_Hoursview,_committed,_Oil,_Machinefilter,_gasfilter,_airfilter,_Foil,_Tyre,
	_bjpqExhibition,_tiemoExhibition;
	/**
	 * Reused by the click handler for every navigation it starts.
	 */
	private Intent mIntent;
	/**
	 * Set from the "LIST" extra in onCreate. Nearly every method and callback reads it without a
	 * null check, so it must be non-null before show() and onResume run.
	 */
	private LIST mList;
	/**
	 * Set from the "mOrder" extra. Its service_id drives the section layout in show(), the reply
	 * parsing, the button label and the navigation target.
	 */
	private Order mOrder;
	/**
	 * Created in onCreate before show() starts any request, so every callback that calls judgment
	 * finds it set.
	 */
	private Return_judgment returnJudgment;
	/**
	 * Holds the JSON text of the last request built. Each builder overwrites it just before
	 * parsing it into data.
	 */
	private String apis = null;
	/**
	 * Shared request body. Each postAsync call receives the object data holds at that moment; the
	 * Alipay handler later reuses the field for the parsed reply.
	 */
	private JSONObject data = null;
	/**
	 * The OfferPayByAlipay object from the Alipay prepay reply. Its sdk_query string is what payV2
	 * receives.
	 */
	private JSONObject mOfferPayByAlipay ; //支付宝预支付返回的Json数据
	/**
	 * Filled from the WeChat prepay reply.
	 */
	private int payment_id =0;
	private isQuick_payment ispay = null;
	private PayUitls payuitls = null;
	/**
	 * Raw text of the last accepted WeChat or Alipay prepay reply. onResume adds it to the
	 * payment-success log entry, and it stays null if no prepay was made in this instance.
	 */
	private String Prepaid = null;
	private UnionpayUitls mUnionpayUitls =null;
	

	/**
	 * 第一步：微信注册
	 * */
	private void regToWx() {
	   // The same id string is used to create the api and to register it. The resulting api is the
	   // one later asked isWXAppInstalled.
	   api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
	        api.registerApp("YOUR_WECHAT_APP_ID");
	}
    /**
     * Must run after setContentView, since it looks up views in the inflated layout, and before
     * show(), which writes to them. It binds the panel and film images first, then the text and
     * section views, then attaches the click handler to three views.
     */
    private void inint() {
    	init_pqdata();
    	
    	_return = (ImageView)findViewById(R.id.public_paymentoffer_return);
    	titlename = (TextView)findViewById(R.id.public_paymentoffer_titlename);
    	img = (ImageView)findViewById(R.id.public_paymentoffer_img);
    	_sumsingle = (TextView)findViewById(R.id.public_paymentoffer_sumsingle);
    	_RatingBar = (RatingBar)findViewById(R.id.public_paymentoffer_RatingBar);
    	_RatingBartxt = (TextView)findViewById(R.id.public_paymentoffer_RatingBartxt);
    	_toorder = (TextView)findViewById(R.id.public_paymentoffer_toorder);
    	grade = (ImageView)findViewById(R.id.public_paymentoffer_grade);
    	distance = (TextView)findViewById(R.id.public_paymentoffer_distance);
    	address = (TextView)findViewById(R.id.public_paymentoffer_address);
    	price = (TextView)findViewById(R.id.public_paymentoffer_price);
    	_Hoursview_line = (LinearLayout)findViewById(R.id.public_paymentoffer_Hoursview_line);
    	_Hoursview = (LinearLayout)findViewById(R.id.public_paymentoffer_Hoursview);
    	Hours = (TextView)findViewById(R.id.public_paymentoffer_Hours);
    	Warranty = (TextView)findViewById(R.id.public_paymentoffer_Warranty);
    	_note = (TextView)findViewById(R.id.public_paymentoffer_note);
    	Hosting = (Button)findViewById(R.id.public_paymentoffer_Hosting);
    	_committed = (LinearLayout)findViewById(R.id.public_paymentoffer_committed);
    	_committed_l = (TextView)findViewById(R.id.public_paymentoffer_committed_l);
    	_committed_r = (TextView)findViewById(R.id.public_paymentoffer_committed_r);
    	_todayOffer = (TextView)findViewById(R.id.public_paymentoffer_todayOffer);
    	_Oil = (LinearLayout)findViewById(R.id.public_paymentoffer_Oil);
    	_oilBrand = (TextView)findViewById(R.id.public_paymentoffer_Oil_Brand);
    	_Machinefilter = (LinearLayout)findViewById(R.id.public_paymentoffer_Machinefilter);
    	_MachinefilterBrand = (TextView)findViewById(R.id.public_paymentoffer_Machinefilter_Brand);
    	_gasfilter = (LinearLayout)findViewById(R.id.public_paymentoffer_gasfilter);
    	_gasfilterBrand = (TextView)findViewById(R.id.public_paymentoffer_gasfilter_Brand);
    	_airfilter = (LinearLayout)findViewById(R.id.public_paymentoffer_airfilter);
    	_airfilterBrand = (TextView)findViewById(R.id.public_paymentoffer_airfilter_Brand);
    	_Foil =(LinearLayout)findViewById(R.id.public_paymentoffer_Foil);
    	_Foiltxt =(TextView)findViewById(R.id.public_paymentoffer_Foiltxt);
    	_Tyre = (LinearLayout)findViewById(R.id.public_paymentoffer_tyre);
    	_tyretxt = (TextView)findViewById(R.id.public_paymentoffer_tyretxt);
    	_bjpqExhibition = (LinearLayout)findViewById(R.id.public_paymentoffer_bjpqExhibition);
    	_tiemoExhibition = (LinearLayout)findViewById(R.id.public_paymentoffer_tiemoExhibition);
    	
    	// Each view gets its own instance of the inner OnClickListener. That class dispatches on
    	// the view id, so the instances behave the same.
    	Hosting.setOnClickListener(new OnClickListener());
    	_return.setOnClickListener(new OnClickListener());
    	_toorder.setOnClickListener(new OnClickListener());
    }
	
	/**
	 * Binds the three film images and the thirteen panel images that isreplacebackground and
	 * tmisreplacebackground repaint.
	 */
	private void init_pqdata() {
		sximage = (ImageView) findViewById(R.id.public_paymentoffer_selectsop_sximage);
		zximage = (ImageView) findViewById(R.id.public_paymentoffer_selectsop_zz4_film);
		xximage = (ImageView) findViewById(R.id.public_paymentoffer_selectsop_xximage);
		_s1_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_s1_hui_quicksendorder);
		_s2_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_s2_hui_quicksendorder);
		_s3_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_s3_hui_quicksendorder);
		_s4_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_s4_hui_quicksendorder);
		_z1_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_z1_hui_quicksendorder);
		_z2_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_z2_hui_quicksendorder);
		_z3_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_z3_hui_quicksendorder);
		_z4_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_z4_hui_quicksendorder);
		_z5_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_z5_hui_quicksendorder);
		_x1_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_x1_hui_quicksendorder);
		_x2_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_x2_hui_quicksendorder);
		_x3_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_x3_hui_quicksendorder);
		_x4_hui_quicksendorder = (ImageView) findViewById(R.id.public_paymentoffer_x4_hui_quicksendorder);
	}
	
	/**
	 * Order matters here: views are bound and the helpers, including returnJudgment, are created
	 * before the extras are read and show() starts requests. The CustomDialog is created before
	 * any WeChat reply can arrive, and only that reply shows it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_paymentoffer);
		// Paired with removeActivity in onDestroy.
		YtuApplictaion.addActivity(Public_paymentofferActivity.this);//添加销毁前页面
		inint();
		returnJudgment =new Return_judgment(getApplicationContext());//判断返回错误信息
		ispay = new isQuick_payment(getApplicationContext());
		payuitls = new PayUitls(Public_paymentofferActivity.this);
		mUnionpayUitls = new UnionpayUitls(Public_paymentofferActivity.this);
		regToWx();
		Intent intentget =getIntent();
		// show() and the later handlers use both objects without checks, so the caller must pass
		// both extras.
		mList=(LIST) intentget.getSerializableExtra("LIST");
		mOrder = (Order)intentget.getSerializableExtra("mOrder");
		// show() rethrows JSONException from building a detail request. Such an error is only
		// printed, and the rest of show() is skipped.
		try {
			show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dialog = new CustomDialog(Public_paymentofferActivity.this);
		
		// Runs after show(); its reply fills the rating and order count.
		is_Seller_StatisInfo(mList.getSeller_id());//获取商户综合信息
	}
	/*获取商户综合信息*/
	private void is_Seller_StatisInfo(int seller_id) {
			try {
				// org.json accepts the single-quoted keys and values, so the body becomes
				// {"SellerStatisInfo":{"seller_id":"<id>"}}, with the id sent as a string.
				data =new JSONObject("{'SellerStatisInfo':{'seller_id':'"+seller_id+"'}}");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        // A failed request is ignored silently here; the rating widgets keep their layout
	        // values.
	        OkhttpUtils.postAsync(data,new DataCallBack() {		
	        	@Override
	        	public void requestFailure(Request request, IOException e) {
	        	}
	        	
	        	@Override
	        	public void requestSuccess(String result) {
	        		// Skips all view updates when Ac_destroyedUtils.Destroyed returns true for
	        		// this activity.
	        		if (Ac_destroyedUtils.Destroyed(Public_paymentofferActivity.this)) {
						return;
					}
	            	
	        		try {
	    				JSONObject data1 = new JSONObject(result) ;
	    				JSONObject info = data1.getJSONObject("SellerStatisInfo");
	    				// total_score is read as a 0–100 value. With max 100 and five stars,
	    				// progress 87 draws 4.35 stars.
	    				int total_score = info.getInt("total_score");
	    					// The text matches the bars: for example 87 / 20.0f gives "4.35".
	    					_RatingBartxt.setText(""+(total_score/20.0f));
	    					_RatingBar.setMax(100);
	    					_RatingBar.setNumStars(5);
	    					_RatingBar.setProgress(total_score);
	    					_RatingBar.setStepSize(0.1f);
	    				// Completed orders are sold_count minus back_count, e.g. 120 sold and 5
	    				// returned shows "115单". A missing key throws and skips this line only.
	    				_sumsingle.setText(String.valueOf((info.getInt("sold_count")-info.getInt("back_count"))+"单"));
	    			} catch (JSONException e) {
	    				e.printStackTrace();
	    			}
	        	}
	        });
		}
	/**
	 * 数据按照需求逐个显示
	 * */
	private void show() throws JSONException {
		titlename.setText(mList.getSeller().getName());//商户名称
		// An empty image string shows a toast and loads nothing. A null image would throw before
		// the comparison.
		if(mList.getSeller().getImage().equals("")){//商户门面
			Toast.makeText(getApplicationContext(), "没有门面图片", Toast.LENGTH_SHORT).show();
		}else {
			// The image is resized to screen width by the w340px dimension height. It bypasses
			// Glide's memory cache, shows a 0.4 thumbnail first, and falls back to empty_error on
			// failure.
			int width =getWindowManager().getDefaultDisplay().getWidth();//获取屏幕宽度
			Glide.with(this).load(mList.getSeller().getImage()).error(R.mipmap.empty_error).override(width,getResources().getDimensionPixelSize(R.dimen.w340px)).skipMemoryCache(true).thumbnail(0.4f).into(img);
		}
		// Async; its reply either hides _todayOffer or fills it with the offer note.
		isSellerDiscountInfo(mList.getSeller().getSeller_id());//活动信息
		//距离
		distance.setText(String.format("%.2f", mList.getSellerDistance()/1000f)+"km");//商户距离
		// The distance line just above divides metres by 1000 and keeps two decimals, e.g. 1534
		// becomes "1.53km".
		address.setText(mList.getSeller().getAddress());//详细地址用
		price.setText("以上材料与工时费共计："+mList.getPrice()+"元");

		// Each service_id branch hides the sections that do not apply. Service 1 fetches parts
		// from OfferByInfo, service 3 fetches paint panels, service 4 fetches tyres, and service 5
		// fetches film areas. Service 6 also hides the offer, grade, hours and distance views.
		// Services 2 and 10 hide every detail section. Any other id, such as 12, hides nothing in
		// this chain, so the layout defaults stay.
		if (mOrder.getService_id()==1) {
			_Foil.setVisibility(View.GONE);
			_Tyre.setVisibility(View.GONE);
			_bjpqExhibition.setVisibility(View.GONE);
			_tiemoExhibition.setVisibility(View.GONE);
			// Keyed by offer_id, not order_id. The service id passed along tells the callback to
			// parse the maintenance fields.
			is_OfferXXInfo("OfferByInfo",mList.getOffer_id(),mOrder.getService_id());//保养
			_committed.setVisibility(View.GONE);
		}else if (mOrder.getService_id()==2) {
			_Oil.setVisibility(View.GONE);
			_Machinefilter.setVisibility(View.GONE);
			_gasfilter.setVisibility(View.GONE);
			_airfilter.setVisibility(View.GONE);
			_Foil.setVisibility(View.GONE);
			_Tyre.setVisibility(View.GONE);
			_bjpqExhibition.setVisibility(View.GONE);
			_tiemoExhibition.setVisibility(View.GONE);
			_committed.setVisibility(View.GONE);
		}else if (mOrder.getService_id()==3) {
			_Oil.setVisibility(View.GONE);
			_Machinefilter.setVisibility(View.GONE);
			_gasfilter.setVisibility(View.GONE);
			_airfilter.setVisibility(View.GONE);
			_Foil.setVisibility(View.GONE);
			_Tyre.setVisibility(View.GONE);
			_bjpqExhibition.setVisibility(View.VISIBLE);
			_tiemoExhibition.setVisibility(View.GONE);
			// The panel colours arrive asynchronously; until then the panels keep their layout
			// backgrounds.
			isOrderPqInfo(mOrder.getOrder_id());
			
			_committed.setVisibility(View.VISIBLE);
			// Services 3, 4 and 5 reuse the same two promise labels with different texts.
			_committed_l.setText("    □ 无明显色差");
			_committed_r.setText("    □ 无水滴橘纹");
		}else if (mOrder.getService_id()==4) {
			_Oil.setVisibility(View.GONE);
			_Machinefilter.setVisibility(View.GONE);
			_gasfilter.setVisibility(View.GONE);
			_airfilter.setVisibility(View.GONE);
			_Foil.setVisibility(View.GONE);
			_bjpqExhibition.setVisibility(View.GONE);
			_tiemoExhibition.setVisibility(View.GONE);
			// If tyre_info is not empty, the callback shows _Tyre and makes a second request for
			// the tyre count.
			is_OfferXXInfo("OfferLtInfo",mList.getOffer_id(),mOrder.getService_id());//轮胎
			
			_committed.setVisibility(View.VISIBLE);
			_committed_l.setText("    □ 正品行货");
			_committed_r.setText("    □ 适配车型");
		}else if (mOrder.getService_id()==5) {
			_Oil.setVisibility(View.GONE);
			_Machinefilter.setVisibility(View.GONE);
			_gasfilter.setVisibility(View.GONE);
			_airfilter.setVisibility(View.GONE);
			_Foil.setVisibility(View.VISIBLE);
			_Tyre.setVisibility(View.GONE);
			_bjpqExhibition.setVisibility(View.GONE);
			_tiemoExhibition.setVisibility(View.VISIBLE);
			// Fills the three film images once OrderTmInfo returns.
			isOrderTmInfo(mOrder.getOrder_id());
			
			_committed.setVisibility(View.VISIBLE);
			_committed_l.setText("    □ 正品行货");
			_committed_r.setText("    □ 无起泡橘纹");
		}else if (mOrder.getService_id()==6) {
			_todayOffer.setVisibility(View.GONE);
			grade.setVisibility(View.GONE);
			_Hoursview.setVisibility(View.GONE);
			distance.setVisibility(View.GONE);
			// For service 6 the seller address is replaced by the app-wide YtuApplictaion.Province
			// value.
			address.setText(YtuApplictaion.Province);
			
			_Oil.setVisibility(View.GONE);
			_Machinefilter.setVisibility(View.GONE);
			_gasfilter.setVisibility(View.GONE);
			_airfilter.setVisibility(View.GONE);
			_Foil.setVisibility(View.GONE);
			_Tyre.setVisibility(View.GONE);
			_bjpqExhibition.setVisibility(View.GONE);
			_tiemoExhibition.setVisibility(View.GONE);
			_committed.setVisibility(View.GONE);
		}else if (mOrder.getService_id()==10) {
			_Oil.setVisibility(View.GONE);
			_Machinefilter.setVisibility(View.GONE);
			_gasfilter.setVisibility(View.GONE);
			_airfilter.setVisibility(View.GONE);
			_Foil.setVisibility(View.GONE);
			_Tyre.setVisibility(View.GONE);
			_bjpqExhibition.setVisibility(View.GONE);
			_tiemoExhibition.setVisibility(View.GONE);
			
			_committed.setVisibility(View.GONE);
		}
		// A separate check rather than part of the chain above, so service 12 only loses the hours
		// line.
		if (mOrder.getService_id()==12) {
			_Hoursview_line.setVisibility(View.GONE);
		}
		// Grades "1", "2", "3" and "N" each pick a badge; any other string hides it. For service 6
		// the badge view was already hidden, so setting a background has no visible effect.
		if (mList.getSeller().getGrade().equals("1")) {
			grade.setBackgroundResource(R.mipmap.service_yilei);
		}else if (mList.getSeller().getGrade().equals("2")) {
			grade.setBackgroundResource(R.mipmap.service_erlei);
		}else if (mList.getSeller().getGrade().equals("3")) {
			grade.setBackgroundResource(R.mipmap.service_sanlei);
		}else if (mList.getSeller().getGrade().equals("N")) {
			grade.setBackgroundResource(R.mipmap.service_flei);
		}else {
			grade.setVisibility(View.GONE);
		}
		
		
		// The prefix gives these lines the same box style as the promise lines.
		Hours.setText("    □ " + mList.getDuration());//车间工时
		Warranty.setText("    □ " + mList.getWarranty());//报价维保
		// For service 5 the note goes into the film section. Concatenating with "" turns a null
		// note into the text "null".
		if (mOrder.getService_id()==5) {
			_Foiltxt.setText(""+mList.getNote());
		}else {
			_note.setText(""+mList.getNote());//系统备注
		}
		// The label reads "下一步" only for service 6. Otherwise the offer price is inserted, e.g.
		// price 380 shows "接受并支付380元".
		Hosting.setText(mOrder.getService_id()==6 ?"下一步":"接受并支付"+mList.getPrice()+"元");
	}
	
	
	/**
	 * Posts {infoName:{order_id:"<id>"}} and parses the object under the same key. Only the
	 * service-4 branch acts: it appends the tyre count to the text is_OfferXXInfo set, so "225/45
	 * R17" with number 4 becomes "225/45 R17  【4个】".
	 */
	private void isOrderXXInfo(final String infoName, int order_id) throws JSONException {
		data =new JSONObject("{'"+infoName+"':{'order_id':'"+order_id+"'}}");
        OkhttpUtils.postAsync(data,new DataCallBack() {		
        	@Override
        	public void requestFailure(Request request, IOException e) {
        	}
        	
        	@Override
        	public void requestSuccess(String result) {
        		// Parsing only happens when returnJudgment accepts the reply for this key.
        		if (returnJudgment.judgment(result,infoName)) {
    				try {
    					JSONObject data1 = new JSONObject(result) ;
    					JSONObject info = data1.getJSONObject(infoName);
    					if(mOrder.getService_id()==1){
    						
    					}else if(mOrder.getService_id()==2) {
    						
    					}else if(mOrder.getService_id()==3) {
    						
    					}else if(mOrder.getService_id()==4) {
    						_tyretxt.setText(_tyretxt.getText().toString()+"  【"+info.getInt("number")+"个】");
    					}else if(mOrder.getService_id()==5) {
    						
    					}else if(mOrder.getService_id()==6) {
    						
    					}
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    			}
    	  	}
         
         });
	}
	/**
	 * Unlike the order requests, offer_id is sent unquoted, as a JSON number. order_service picks
	 * which fields to read: 1 reads the oil and filter rows, 4 reads the tyre row, and any other
	 * value reads nothing.
	 */
	private void is_OfferXXInfo(final String infoName, int offer_id,final int order_service) throws JSONException {
		data =new JSONObject("{'"+infoName+"':{'offer_id':"+offer_id+"}}");
        OkhttpUtils.postAsync(data,new DataCallBack() {		
        	@Override
        	public void requestFailure(Request request, IOException e) {
        	}

        	@Override
        	public void requestSuccess(String result) {
        		// A rejected reply leaves the rows as show() set them.
        		if (returnJudgment.judgment(result,infoName)) {
    				try {
    					JSONObject data1 = new JSONObject(result) ;
    					JSONObject info = data1.getJSONObject(infoName);
    					if(order_service==1){
    						// An empty lube_info hides the oil row entirely, and the litre amount
    						// is then not read.
    						if(info.getString("lube_info").equals("")){
    							_Oil.setVisibility(View.GONE);
    						}else {
    							_Oil.setVisibility(View.VISIBLE);
    							// The litres are split on the dot. "4.00" has a zero fraction and
    							// shows "【4L】". "4.5" passes "5" through APPUtils.StringFilter
    							// with "0" before appending "L". A value with no dot, like "4",
    							// shows the brand only.
    							String num=info.getString("lube_liter");
    							String[] val = num.split("\\.");
    							if (val.length>1) {
    								if (Float.valueOf(val[1])>0) {
    									_oilBrand.setText(info.getString("lube_info") + "  【" + val[0]+"."+APPUtils.StringFilter(val[1],"0")+ "L】");
    								} else {
    									_oilBrand.setText(info.getString("lube_info") + "  【" + val[0]+"L】");
    								}
    							} else {
    								_oilBrand.setText(info.getString("lube_info"));
    							}
    						}
    						// Each filter row is shown only when its field is non-empty.
    						// wind_filter fills the _airfilter row and air_filter fills the
    						// _gasfilter row.
    						if(info.getString("lube_filter").equals("")){
    							_Machinefilter.setVisibility(View.GONE);
    						}else {
    							_Machinefilter.setVisibility(View.VISIBLE);
    							_MachinefilterBrand.setText(info.getString("lube_filter"));
    						}
    						if(info.getString("wind_filter").equals("")){
    							_airfilter.setVisibility(View.GONE);
    						}else {
    							_airfilter.setVisibility(View.VISIBLE);
    							_airfilterBrand.setText(info.getString("wind_filter"));
    						}
    						if(info.getString("air_filter").equals("")){
    							_gasfilter.setVisibility(View.GONE);
    						}else {
    							_gasfilter.setVisibility(View.VISIBLE);
    							_gasfilterBrand.setText(info.getString("air_filter"));
    						}
    					}else if(order_service==4) {
    						// The count request only starts when tyre info exists, so the count is
    						// always appended to a filled tyre text.
    						if(info.getString("tire_info").equals("")){
    							_Tyre.setVisibility(View.GONE);
    						}else {
    							_Tyre.setVisibility(View.VISIBLE);
    							_tyretxt.setText(info.getString("tire_info"));
    							//轮胎数量单独查询（OrderLtInfo）
    							isOrderXXInfo("OrderLtInfo",mOrder.getOrder_id());
    						}
    					}
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    			}
    	  	}
         
         });
	}

	/**
	 * 板金喷漆
	 */
	private void isOrderPqInfo(int order_id) {
		// Asks for the order's paint report. Unlike the other detail fetches, this reply is not
		// passed through returnJudgment; a reply without OrderPqInfo throws JSONException, which
		// is printed.
		apis = "{'OrderPqInfo':{'order_id':'"+order_id+"'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new DataCallBack() {
			
			@Override
			public void requestFailure(Request request, IOException e) {
				// A network failure only shows a toast, and the panels stay grey.
				Toast.makeText(getApplicationContext(), "数据加载失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
				
			}
			
			@Override
			public void requestSuccess(String result) {
				// isDestroyed exists from API 17, so below 17 neither check runs and the reply is
				// always applied.
				if(Build.VERSION.SDK_INT >= 17){
        			if (isDestroyed()) {
    					return;
    				}
        			if (isFinishing()) {
    					return;
    				}
    			}
				try {
					JSONObject data1 = new JSONObject(result);
					JSONObject info=data1.getJSONObject("OrderPqInfo");
					isPqAnalysis(info);
				} catch (JSONException e) {
					
					e.printStackTrace();
				}				
			}
		});
		
	}
	
	/**
	 * is_all == 1 paints all thirteen panels yellow in one forced call. Otherwise each part is
	 * coloured on its own, with force 0.
	 */
	private void isPqAnalysis(JSONObject info) throws JSONException {
		if (info.getInt("is_all")==1) {
			isreplacebackground("all", 1, 1);
		} else {
			isdisplayPq(info, 0);
		}
	}
	
	/*
	 * 控制显示哪个部位
	 * type为0时只替换对应部位，否则全部替换
	 * */
	private void isdisplayPq(JSONObject info,int type) throws JSONException {
		
		
		// Each field maps to one panel: front→z5, back→z1, engine→z4, trunk→z2, top→z3,
		// left1–left4→s4–s1, right1–right4→x4–x1. "仅需喷漆" (paint only) gives colour 1, "需钣金喷漆"
		// (sheet metal and paint) gives 2, and "需更换外观件" (replace exterior part) gives 3. A single
		// space or any other text leaves that panel unchanged. getString throws on a missing key,
		// which stops the remaining panels.
		if (!info.getString("front").equals(" ")&&info.getString("front")!=null) {
			if (info.getString("front").equals("仅需喷漆")) {
				// From isPqAnalysis type is 0, so only the named panel changes. A non-zero type
				// would repaint every panel on each call, and the last matching field would win.
				isreplacebackground("z5", 1, type==0?0:1);
			}
			
			if (info.getString("front").equals("需钣金喷漆")) {
				isreplacebackground("z5", 2, type==0?0:1);
			}
			
			if (info.getString("front").equals("需更换外观件")) {
				isreplacebackground("z5", 3,type==0?0:1);
			}
		}
		
		if (!info.getString("back").equals(" ")&&info.getString("back")!=null) {
			if (info.getString("back").equals("仅需喷漆")) {
				isreplacebackground("z1", 1, type==0?0:1);
			}
			
			if (info.getString("back").equals("需钣金喷漆")) {
				isreplacebackground("z1", 2, type==0?0:1);
			}
			
			if (info.getString("back").equals("需更换外观件")) {
				isreplacebackground("z1", 3,type==0?0:1);
			}
		}
		
		if (!info.getString("engine").equals(" ")&&info.getString("engine")!=null) {
			if (info.getString("engine").equals("仅需喷漆")) {
				isreplacebackground("z4", 1, type==0?0:1);
			}
			
			if (info.getString("engine").equals("需钣金喷漆")) {
				isreplacebackground("z4", 2, type==0?0:1);
			}
			
			if (info.getString("engine").equals("需更换外观件")) {
				isreplacebackground("z4", 3, type==0?0:1);
			}
		}
		
		if (!info.getString("trunk").equals(" ")&&info.getString("trunk")!=null) {
			if (info.getString("trunk").equals("仅需喷漆")) {
				isreplacebackground("z2", 1, type==0?0:1);
			}
			
			if (info.getString("trunk").equals("需钣金喷漆")) {
				isreplacebackground("z2", 2, type==0?0:1);
			}
			
			if (info.getString("trunk").equals("需更换外观件")) {
				isreplacebackground("z2", 3, type==0?0:1);
			}
		}
		
		if (!info.getString("top").equals(" ")&&info.getString("top")!=null) {
			if (info.getString("top").equals("仅需喷漆")) {
				isreplacebackground("z3", 1, type==0?0:1);
			}
			
			if (info.getString("top").equals("需钣金喷漆")) {
				isreplacebackground("z3", 2, type==0?0:1);
			}
			
			if (info.getString("top").equals("需更换外观件")) {
				isreplacebackground("z3", 3, type==0?0:1);
			}
		}
		
		// The left side runs in reverse: left1 is panel s4 and left4 is s1.
		if (!info.getString("left1").equals(" ")&&info.getString("left1")!=null) {
			if (info.getString("left1").equals("仅需喷漆")) {
				isreplacebackground("s4", 1, type==0?0:1);
			}
			
			if (info.getString("left1").equals("需钣金喷漆")) {
				isreplacebackground("s4", 2, type==0?0:1);
			}
			
			if (info.getString("left1").equals("需更换外观件")) {
				isreplacebackground("s4", 3, type==0?0:1);
			}
		}
		
		if (!info.getString("left2").equals(" ")&&info.getString("left2")!=null) {
			if (info.getString("left2").equals("仅需喷漆")) {
				isreplacebackground("s3", 1, type==0?0:1);
			}
			
			if (info.getString("left2").equals("需钣金喷漆")) {
				isreplacebackground("s3", 2, type==0?0:1);
			}
			
			if (info.getString("left2").equals("需更换外观件")) {
				isreplacebackground("s3", 3, type==0?0:1);
			}
		}
		
		if (!info.getString("left3").equals(" ")&&info.getString("left3")!=null) {
			if (info.getString("left3").equals("仅需喷漆")) {
				isreplacebackground("s2", 1, type==0?0:1);
			}
			
			if (info.getString("left3").equals("需钣金喷漆")) {
				isreplacebackground("s2", 2, type==0?0:1);
			}
			
			if (info.getString("left3").equals("需更换外观件")) {
				isreplacebackground("s2", 3, type==0?0:1);
			}
		}
		
		if (!info.getString("left4").equals(" ")&&info.getString("left4")!=null) {
			if (info.getString("left4").equals("仅需喷漆")) {
				isreplacebackground("s1", 1, type==0?0:1);
			}
			
			if (info.getString("left4").equals("需钣金喷漆")) {
				isreplacebackground("s1", 2, type==0?0:1);
			}
			
			if (info.getString("left4").equals("需更换外观件")) {
				isreplacebackground("s1", 3, type==0?0:1);
			}
		}
		
		// The right side also runs in reverse: right1 is panel x4 and right4 is x1.
		if (!info.getString("right1").equals(" ")&&info.getString("right1")!=null) {
			if (info.getString("right1").equals("仅需喷漆")) {
				isreplacebackground("x4", 1, type==0?0:1);
			}
			
			if (info.getString("right1").equals("需钣金喷漆")) {
				isreplacebackground("x4", 2, type==0?0:1);
			}
			
			if (info.getString("right1").equals("需更换外观件")) {
				isreplacebackground("x4", 3, type==0?0:1);
			}
		}
		
		if (!info.getString("right2").equals(" ")&&info.getString("right2")!=null) {
			if (info.getString("right2").equals("仅需喷漆")) {
				isreplacebackground("x3", 1, type==0?0:1);
			}
			
			if (info.getString("right2").equals("需钣金喷漆")) {
				isreplacebackground("x3", 2, type==0?0:1);
			}
			
			if (info.getString("right2").equals("需更换外观件")) {
				isreplacebackground("x3", 3, type==0?0:1);
			}
		}
		
		if (!info.getString("right3").equals(" ")&&info.getString("right3")!=null) {
			if (info.getString("right3").equals("仅需喷漆")) {
				isreplacebackground("x2", 1, type==0?0:1);
			}
			
			if (info.getString("right3").equals("需钣金喷漆")) {
				isreplacebackground("x2", 2, type==0?0:1);
			}
			
			if (info.getString("right3").equals("需更换外观件")) {
				isreplacebackground("x2", 3, type==0?0:1);
			}
		}
		
		if (!info.getString("right4").equals(" ")&&info.getString("right4")!=null) {
			if (info.getString("right4").equals("仅需喷漆")) {
				isreplacebackground("x1", 1, type==0?0:1);
			}
			
			if (info.getString("right4").equals("需钣金喷漆")) {
				isreplacebackground("x1", 2, type==0?0:1);
			}
			
			if (info.getString("right4").equals("需更换外观件")) {
				isreplacebackground("x1", 3, type==0?0:1);
			}
		}
	}
	/*
	 * type2 1 黄色
	 * type2 2 红
	 * type2 3 绿
	 * 其余 灰
	 * force 1全量替换
	 * */
	private void isreplacebackground(String type, int type2,int force) {
		// Each of the thirteen blocks runs when type equals its key or force is 1. ("s3", 2, 0)
		// turns only the s3 panel red. ("all", 1, 1) matches no key but the force flag, so every
		// panel turns yellow. Any type2 other than 1–3 resets the affected panels to grey.
		if (type.equals("s1")||force==1) {
			if (type2==1) {
				_s1_hui_quicksendorder.setBackgroundResource(R.mipmap.s1_yellow_quicksendorder);
			}else if (type2==2) {
				_s1_hui_quicksendorder.setBackgroundResource(R.mipmap.s1_red_quicksendorder);
			}else if (type2==3) {
				_s1_hui_quicksendorder.setBackgroundResource(R.mipmap.s1_green_quicksendorder);
			}else {
				_s1_hui_quicksendorder.setBackgroundResource(R.mipmap.s1_hui_quicksendorder);
			}
		}
		if (type.equals("s2")||force==1) {
			if (type2==1) {
				_s2_hui_quicksendorder.setBackgroundResource(R.mipmap.s2_yellow_quicksendorder);
			}else if (type2==2) {
				_s2_hui_quicksendorder.setBackgroundResource(R.mipmap.s2_red_quicksendorder);
			}else if (type2==3) {
				_s2_hui_quicksendorder.setBackgroundResource(R.mipmap.s2_green_quicksendorder);
			}else {
				_s2_hui_quicksendorder.setBackgroundResource(R.mipmap.s2_hui_quicksendorder);
			}
		}
		if (type.equals("s3")||force==1) {
			if (type2==1) {
				_s3_hui_quicksendorder.setBackgroundResource(R.mipmap.s3_yellow_quicksendorder);
			}else if (type2==2) {
				_s3_hui_quicksendorder.setBackgroundResource(R.mipmap.s3_red_quicksendorder);
			}else if (type2==3) {
				_s3_hui_quicksendorder.setBackgroundResource(R.mipmap.s3_green_quicksendorder);
			}else {
				_s3_hui_quicksendorder.setBackgroundResource(R.mipmap.s3_hui_quicksendorder);
			}
		}
		if (type.equals("s4")||force==1) {
			if (type2==1) {
				_s4_hui_quicksendorder.setBackgroundResource(R.mipmap.s4_yellow_quicksendorder);
			}else if (type2==2) {
				_s4_hui_quicksendorder.setBackgroundResource(R.mipmap.s4_red_quicksendorder);
			}else if (type2==3) {
				_s4_hui_quicksendorder.setBackgroundResource(R.mipmap.s4_green_quicksendorder);
			}else {
				_s4_hui_quicksendorder.setBackgroundResource(R.mipmap.s4_hui_quicksendorder);
			}
		}
		if (type.equals("z1")||force==1) {
			if (type2==1) {
				_z1_hui_quicksendorder.setBackgroundResource(R.mipmap.z1_yellow_quicksendorder);
			}else if (type2==2) {
				_z1_hui_quicksendorder.setBackgroundResource(R.mipmap.z1_red_quicksendorder);
			}else if (type2==3) {
				_z1_hui_quicksendorder.setBackgroundResource(R.mipmap.z1_green_quicksendorder);
			}else {
				_z1_hui_quicksendorder.setBackgroundResource(R.mipmap.z1_hui_quicksendorder);
			}
		}
		if (type.equals("z2")||force==1) {
			if (type2==1) {
				_z2_hui_quicksendorder.setBackgroundResource(R.mipmap.z2_yellow_quicksendorder);
			}else if (type2==2) {
				_z2_hui_quicksendorder.setBackgroundResource(R.mipmap.z2_red_quicksendorder);
			}else if (type2==3) {
				_z2_hui_quicksendorder.setBackgroundResource(R.mipmap.z2_green_quicksendorder);
			}else {
				_z2_hui_quicksendorder.setBackgroundResource(R.mipmap.z2_hui_quicksendorder);
			}
		}
		if (type.equals("z3")||force==1) {
			if (type2==1) {
				_z3_hui_quicksendorder.setBackgroundResource(R.mipmap.z3_yellow_quicksendorder);
			}else if (type2==2) {
				_z3_hui_quicksendorder.setBackgroundResource(R.mipmap.z3_red_quicksendorder);
			}else if (type2==3) {
				_z3_hui_quicksendorder.setBackgroundResource(R.mipmap.z3_green_quicksendorder);
			}else {
				_z3_hui_quicksendorder.setBackgroundResource(R.mipmap.z3_hui_quicksendorder);
			}
		}
		if (type.equals("z4")||force==1) {
			if (type2==1) {
				_z4_hui_quicksendorder.setBackgroundResource(R.mipmap.z4_yellow_quicksendorder);
			}else if (type2==2) {
				_z4_hui_quicksendorder.setBackgroundResource(R.mipmap.z4_red_quicksendorder);
			}else if (type2==3) {
				_z4_hui_quicksendorder.setBackgroundResource(R.mipmap.z4_green_quicksendorder);
			}else {
				_z4_hui_quicksendorder.setBackgroundResource(R.mipmap.z4_hui_quicksendorder);
			}
		}
		if (type.equals("z5")||force==1) {
			if (type2==1) {
				_z5_hui_quicksendorder.setBackgroundResource(R.mipmap.z5_yellow_quicksendorder);
			}else if (type2==2) {
				_z5_hui_quicksendorder.setBackgroundResource(R.mipmap.z5_red_quicksendorder);
			}else if (type2==3) {
				_z5_hui_quicksendorder.setBackgroundResource(R.mipmap.z5_green_quicksendorder);
			}else {
				_z5_hui_quicksendorder.setBackgroundResource(R.mipmap.z5_hui_quicksendorder);
			}
		}
		if (type.equals("x1")||force==1) {
			if (type2==1) {
				_x1_hui_quicksendorder.setBackgroundResource(R.mipmap.x1_yellow_quicksendorder);
			}else if (type2==2) {
				_x1_hui_quicksendorder.setBackgroundResource(R.mipmap.x1_red_quicksendorder);
			}else if (type2==3) {
				_x1_hui_quicksendorder.setBackgroundResource(R.mipmap.x1_green_quicksendorder);
			}else {
				_x1_hui_quicksendorder.setBackgroundResource(R.mipmap.x1_hui_quicksendorder);
			}
		}
		if (type.equals("x2")||force==1) {
			if (type2==1) {
				_x2_hui_quicksendorder.setBackgroundResource(R.mipmap.x2_yellow_quicksendorder);
			}else if (type2==2) {
				_x2_hui_quicksendorder.setBackgroundResource(R.mipmap.x2_red_quicksendorder);
			}else if (type2==3) {
				_x2_hui_quicksendorder.setBackgroundResource(R.mipmap.x2_green_quicksendorder);
			}else {
				_x2_hui_quicksendorder.setBackgroundResource(R.mipmap.x2_hui_quicksendorder);
			}
		}
		if (type.equals("x3")||force==1) {
			if (type2==1) {
				_x3_hui_quicksendorder.setBackgroundResource(R.mipmap.x3_yellow_quicksendorder);
			}else if (type2==2) {
				_x3_hui_quicksendorder.setBackgroundResource(R.mipmap.x3_red_quicksendorder);
			}else if (type2==3) {
				_x3_hui_quicksendorder.setBackgroundResource(R.mipmap.x3_green_quicksendorder);
			}else {
				_x3_hui_quicksendorder.setBackgroundResource(R.mipmap.x3_hui_quicksendorder);
			}
		}
		if (type.equals("x4")||force==1) {
			if (type2==1) {
				_x4_hui_quicksendorder.setBackgroundResource(R.mipmap.x4_yellow_quicksendorder);
			}else if (type2==2) {
				_x4_hui_quicksendorder.setBackgroundResource(R.mipmap.x4_red_quicksendorder);
			}else if (type2==3) {
				_x4_hui_quicksendorder.setBackgroundResource(R.mipmap.x4_green_quicksendorder);
			}else {
				_x4_hui_quicksendorder.setBackgroundResource(R.mipmap.x4_hui_quicksendorder);
			}
		}
	}
	
	/**
	 * 贴膜
	 */
	private void isOrderTmInfo(int order_id) {
		// Asks for the order's film report and hands the OrderTmInfo object to isTmAnalysis.
		apis = "{'OrderTmInfo':{'order_id':'"+order_id+"'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				// A network failure shows a toast; the film images keep their layout backgrounds.
				Toast.makeText(getApplicationContext(), "数据加载失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void requestSuccess(String result) {
        		if(Build.VERSION.SDK_INT >= 17){
        			if (isDestroyed()) {
    					return;
    				}
        			if (isFinishing()) {
    					return;
    				}
    			}
				// A new Return_judgment is built here in place of the field, constructed the same
				// way.
				Return_judgment returnJudgment =new Return_judgment(getApplicationContext());//判断返回错误信息
				if (returnJudgment.judgment(result, "OrderTmInfo")){
					try {
						JSONObject data1 = new JSONObject(result);
						JSONObject info=data1.getJSONObject("OrderTmInfo");
						isTmAnalysis(info); 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}				
			}
		});
	}
	
	/**
	 * Reading film_id and require throws JSONException if either key is absent, which stops the
	 * method before any image changes. When is_new or is_old is 1, all three images get their
	 * full-coverage drawables. Otherwise each side is set from its two flags: left2/left1 for s,
	 * back/front for z, right2/right1 for x.
	 */
	private void isTmAnalysis(JSONObject info) throws JSONException {
		@SuppressWarnings("unused")
		int film_id =info.getInt("film_id");
		@SuppressWarnings("unused")
		String require =info.getString("require");
		int is_new = info.getInt("is_new");
		int is_old = info.getInt("is_old");
		if (is_new==1||is_old==1) {
			tmisreplacebackground("all", 0, 0, 0,sximage);
		} else {
			tmisreplacebackground("no", info.getInt("is_left2"), info.getInt("is_left1"), 1,sximage);
			tmisreplacebackground("no", info.getInt("is_back"), info.getInt("is_front"), 2,zximage);
			tmisreplacebackground("no", info.getInt("is_right2"), info.getInt("is_right1"), 3,xximage);
		}
	}
	/** 
	 * i位置1，j位置2，k：1 s，2 z，3 x
	 * */
	private void tmisreplacebackground(String type, int i, int j,int k,ImageView imageView) {
		// "all" ignores the other arguments and sets all three images to full coverage. Otherwise
		// i and j are the two area flags and k picks the side. Both flags at 1 gives the full
		// image. One flag gives its part image; e.g. k = 2 with back = 1 and front = 0 sets
		// z3_film. Neither flag leaves the image unchanged.
		if (type.equals("all")) {
			sximage.setBackgroundResource(R.mipmap.s3_film);
			zximage.setBackgroundResource(R.mipmap.z1_film);
			xximage.setBackgroundResource(R.mipmap.x3_film_all);
		} else {
			if (i==1&&j==1) {
				if (k==1) {
					imageView.setBackgroundResource(R.mipmap.s3_film);
				}
				if (k==2) {
					imageView.setBackgroundResource(R.mipmap.z1_film);
				}
				if (k==3) {
					imageView.setBackgroundResource(R.mipmap.x3_film_all);
				}
			} else {
				if (k==1) {
					if (i==1) {
						imageView.setBackgroundResource(R.mipmap.s1_film);
					}
					
					if (j==1) {
						imageView.setBackgroundResource(R.mipmap.s2_film);
					} 
				}
				if (k==2) {
					if (i==1) {
						imageView.setBackgroundResource(R.mipmap.z3_film);
					}
					
					if (j==1) {
						imageView.setBackgroundResource(R.mipmap.z2_film);
					} 
				}
				if (k==3) {
					if (i==1) {
						imageView.setBackgroundResource(R.mipmap.x1_film_);
					}
					
					if (j==1) {
						imageView.setBackgroundResource(R.mipmap.x2_film_);
					} 
				}
			}
		}
	}
	
	
	
	/*获取商户是否有活动需要*/
	private void isSellerDiscountInfo(int seller_id) {
		// A failed request shows a toast; a rejected reply leaves _todayOffer as the layout has
		// it.
		try {
			data =new JSONObject("{'SellerDiscountInfo':{'seller_id':'"+seller_id+"'}}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        OkhttpUtils.postAsync(data,new DataCallBack() {		
        	@Override
        	public void requestFailure(Request request, IOException e) {
        		Toast.makeText(getApplicationContext(), "无网络,请检查网络!", Toast.LENGTH_SHORT).show();
        	}
        	
        	@Override
        	public void requestSuccess(String result) {
        		if (Ac_destroyedUtils.Destroyed(Public_paymentofferActivity.this)) {
					return;
				}
        		if (returnJudgment.judgment(result,"SellerDiscountInfo")) {
    				try {
    					JSONObject data1 = new JSONObject(result) ;
    					JSONObject info = data1.getJSONObject("SellerDiscountInfo");
    					// When DataUtils.Datecomparative returns 1 for end_date the offer row is
    					// hidden; any other result shows the note text.
    					if (DataUtils.Datecomparative(info.getString("end_date"))==1) {
    						_todayOffer.setVisibility(View.GONE);
    					} else {
    						_todayOffer.setText(info.getString("note"));
						}
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    			}
    	  	}
         
         });
	}
	/**
	 * Created in onCreate, shown by the WeChat reply handler, and dismissed in onPause.
	 * isHostinghow has a local AlertDialog also named dialog, so that handler reaches this field
	 * through Public_paymentofferActivity.this.dialog.
	 */
	CustomDialog dialog;
	/**
	 * Builds a full-width bottom sheet from item_rechargeoffers_recommend each time the pay button
	 * is tapped. Every tap creates a new sheet and new handlers, and the click handlers do not
	 * dismiss it.
	 */
	public void isHostinghow() {
		ViewHolder mh=new ViewHolder();
    	//顺次创建
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	//获取布局
    	View rechargeofferstypeView=getLayoutInflater().inflate(R.layout.item_rechargeoffers_recommend, null);
    	mh.tielename = (TextView)rechargeofferstypeView.findViewById(R.id.item_rechargeoffers_recommend_tielename);//标题
		mh.Wx = (Button)rechargeofferstypeView.findViewById(R.id.item_rechargeoffers_recommend_wx);//微信
		mh.Zfb = (Button)rechargeofferstypeView.findViewById(R.id.item_rechargeoffers_recommend_zfb);//支付宝
		mh.Yl = (Button)rechargeofferstypeView.findViewById(R.id.item_rechargeoffers_recommend_yl);//银联
    	final AlertDialog dialog = builder.create();
    	//布局填充到窗口
    	Window window = dialog.getWindow();
    	// Padding, width and height are set before show(). Gravity is set on the window after
    	// show(), which places the sheet at the bottom.
    	window.getDecorView().setPadding(0, 0, 0, 0);
    	WindowManager.LayoutParams lp = window.getAttributes();
    	lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    	lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    	window.setAttributes(lp);
    	dialog.setView(rechargeofferstypeView);
    	//显示
    	dialog.show();
    	Window window1 = dialog.getWindow();
    	window1.setGravity(Gravity.BOTTOM);//底部
    	//点击窗内做监听
    	mh.tielename.setText("选择支付方式");
    	// View.OnClickListener is written out in full because the inner class OnClickListener
    	// shadows the simple name.
    	mh.Wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// offer_id is sent as a string. The request is built before the log entry, while
				// the Alipay handler logs first.
				apis = "{'OfferPayByWxpay':{'offer_id':'"+mList.getOffer_id()+"'}}";
				try {
					data = new JSONObject(apis);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			 	// ispay.Water receives the 工单支付 label, a message naming the seller and its id, and
			 	// the price twice. The same call with a failure message follows a rejected reply.
			 	ispay.Water("工单支付","向"+mList.getSeller().getName()+" ID="+mList.getSeller().getSeller_id()+"-发起微信预支付",mList.getPrice(),mList.getPrice());

					OkhttpUtils.postAsync(data, new DataCallBack() {
						
						@Override
						public void requestFailure(Request request, IOException e) {
							Toast.makeText(Public_paymentofferActivity.this, "连接超时,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
						}
						
						@Override
						public void requestSuccess(String result) {
							if (Ac_destroyedUtils.Destroyed(Public_paymentofferActivity.this)) {
								return;
							}
							// Prepaid is stored as soon as the reply is accepted, even when WeChat
							// turns out to be missing.
							if (returnJudgment.judgment(result, "OfferPayByWxpay")) {
								Prepaid=result;
								if (api.isWXAppInstalled()) {
									try {
										JSONObject data2 = new JSONObject(result);
										JSONObject info=data2.getJSONObject("OfferPayByWxpay");//获取微信支付信息
										// appid, partnerid and prepayid come from the reply,
										// together with the seller name and price; the raw reply
										// and this activity's name go to ispay.Offer_Order_Order.
										// A JSON error is printed, and the CustomDialog below is
										// still shown.
										payment_id =info.getInt("payment_id");
										ispay.Offer_Order_Order(mList.getSeller().getName(),"OfferPayByWxpay", "Public_paymentofferActivity", result,mList.getSeller().getSeller_id(),info.getString("appid"), info.getString("partnerid"), info.getString("prepayid"), mList.getPrice());
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Public_paymentofferActivity.this.dialog.show();
								} else {
									// Without the WeChat app only a toast appears, and no Water
									// entry records this case.
									Toast.makeText(getApplicationContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
								}
							} else {
								ispay.Water("工单支付","向"+mList.getSeller().getName()+" ID="+mList.getSeller().getSeller_id()+"-获取微信预支付信息失败",mList.getPrice(),mList.getPrice());
							}	
						}

					});
			}
    		
    	});
    	mh.Zfb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			 	// Logs the attempt before the request body is built.
			 	ispay.Water("工单支付","向"+mList.getSeller().getName()+" ID="+mList.getSeller().getSeller_id()+"-发起支付宝预支付",mList.getPrice(),mList.getPrice());
				
				apis = "{'OfferPayByAlipay':{'offer_id':'"+mList.getOffer_id()+"'}}";
				try {
					data = new JSONObject(apis);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				OkhttpUtils.postAsync(data, new DataCallBack() {
					
					@Override
					public void requestFailure(Request request, IOException e) {
						Toast.makeText(Public_paymentofferActivity.this, "连接超时,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void requestSuccess(String result) {
						if (Ac_destroyedUtils.Destroyed(Public_paymentofferActivity.this)) {
							return;
						}
						if (returnJudgment.judgment(result, "OfferPayByAlipay")) {
							Prepaid = result;
							try {
								// The shared data field now holds the parsed reply, not a request
								// body.
								data =new JSONObject(result);
								//返回JSONObject给pay方法
								mOfferPayByAlipay =data.getJSONObject("OfferPayByAlipay");
								// payV2 receives sdk_query, the seller name and its id as a
								// string, the price twice, the raw reply and the 工单支付 label.
								payuitls.payV2(mOfferPayByAlipay.getString("sdk_query"),mList.getSeller().getName(),String.valueOf(mList.getSeller().getSeller_id()),mList.getPrice(),mList.getPrice(),result,"工单支付");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ispay.Water("工单支付","向"+mList.getSeller().getName()+" ID="+mList.getSeller().getSeller_id()+"-获取支付宝预支付信息失败",mList.getPrice(),mList.getPrice());
						}
						
					}
					
				});		
			}
    		
    	});
    	mh.Yl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apis = "{'OfferPayByUnipay':{'offer_id':'"+mList.getOffer_id()+"'}}";
			}
    		
    	});
	}
	/**
	 * Holds the sheet's title and three buttons for a single call of isHostinghow.
	 */
	private class ViewHolder {
		private Button Yl,Wx,Zfb;// 支付方式:银联，微信，支付宝
		private TextView tielename;//窗口标题
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	/**
	 * Runs on the first start and on every return to this screen, for example after a payment app
	 * closes. Each time it asks the server whether the offer is paid; if pay_done is not 1 nothing
	 * changes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// offer_id is quoted, as in the prepay requests.
		apis = "{'OfferPayInfo':{'offer_id':'"+mList.getOffer_id()+"'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}		

		OkhttpUtils.postAsync(data, new DataCallBack() {
			
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Public_paymentofferActivity.this, "网络链接失败,请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(Public_paymentofferActivity.this)) {
					return;
				}
				
				if (returnJudgment.judgment(result, "OfferPayInfo")) {
					try {
						data =new JSONObject(result);
						JSONObject OfferPayInfo =data.getJSONObject("OfferPayInfo");
						if (OfferPayInfo.getInt("pay_done") ==1) {
							//设置支付成功
							OfferSetIsok();
							// Known pay_way codes are turned into Chinese labels: wechat, alipay,
							// unipay and coffer. Any other code goes into the log entry unchanged.
							String pay_way=OfferPayInfo.getString("pay_way");
							if (pay_way.equals("wechat")) {
								pay_way="微信";
							} else if(pay_way.equals("alipay")){
								pay_way="支付宝";
							}else if(pay_way.equals("unipay")){
								pay_way="银联";
							}else if(pay_way.equals("coffer")){
								pay_way="钱包";
							}
								// Prepaid is null if this instance made no prepay, for example
								// when the offer was already paid on entry.
								ispay.Water("支付成功",pay_way+"支付成功"+"-目标:"+mList.getSeller().getName()+" ID="+mList.getSeller().getSeller_id()+" 预支付信息:"+Prepaid,mList.getPrice(),mList.getPrice());
								Intent intent = new Intent(getApplicationContext(),Member_wallet_Expensesrecord.class);
								startActivity(intent);
								// Closes this screen so going back from the expenses record skips
								// the paid offer.
								finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}	
			}
		});		
	}
	/**
	 * Posts {"OfferSetIsok":{"offer_id":"<id>"}} to mark the offer done. An accepted reply shows
	 * the 付款成功 toast, and a network failure shows a retry toast.
	 */
	private void OfferSetIsok() {
		apis = "{'OfferSetIsok':{'offer_id':'"+mList.getOffer_id()+"'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Public_paymentofferActivity.this, "网络链接失败,请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			
			
			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(Public_paymentofferActivity.this)) {
					return;
				}
				if (returnJudgment.judgment(result, "OfferSetIsok")) {
					Toast.makeText(Public_paymentofferActivity.this,"付款成功",Toast.LENGTH_SHORT).show();
				}
				
			}
			
		});		

	}
	/*
	 * 点击事件统一监听
	 * */
	private class OnClickListener implements android.view.View.OnClickListener{

		/**
		 * Dispatches on the clicked view's id. The pay button opens Insurance_confirm_Quotes for
		 * service 6, passing both objects under the same keys this activity reads; otherwise it
		 * opens the payment sheet. The detail link starts a detail screen for services 1, 3, 4, 5,
		 * 6 and 12 only; for 2, 10 or others a blank Intent is made and nothing starts.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.public_paymentoffer_Hosting:
				if (mOrder.getService_id()==6){
					mIntent = new Intent(getApplicationContext(),Insurance_confirm_Quotes.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("LIST", mList);
					bundle.putSerializable("mOrder", mOrder);
					mIntent.putExtras(bundle);
					startActivity(mIntent);
				} else {
					isHostinghow();
				}
				
				break;
			case R.id.public_paymentoffer_return:
				finish();
			break;
			case R.id.public_paymentoffer_toorder:
				//去查看详单
				mIntent = new Intent();
				if(mOrder.getService_id()==1) {
					mIntent.setClass(getApplicationContext(), Enterprise_releaseorderActivity.class);
					// Every detail screen gets the same three extras: order_id as a string and the
					// fixed hide and cstatus markers.
					mIntent.putExtra("order_id", String.valueOf(mOrder.getOrder_id()));
					mIntent.putExtra("hide", "--");
					mIntent.putExtra("cstatus", "-");	
					startActivity(mIntent);
				} else if(mOrder.getService_id()==3) {
					mIntent.setClass(getApplicationContext(), Enterprise_releaseorderPaintingActivity.class);
					mIntent.putExtra("order_id", String.valueOf(mOrder.getOrder_id()));
					mIntent.putExtra("hide", "--");
					mIntent.putExtra("cstatus", "-");	
					startActivity(mIntent);
				} else if(mOrder.getService_id()==4){
					mIntent.setClass(getApplicationContext(), Enterprise_releaseorderTiresActivity.class);
					mIntent.putExtra("order_id", String.valueOf(mOrder.getOrder_id()));
					mIntent.putExtra("hide", "--");
					mIntent.putExtra("cstatus", "-");	
					startActivity(mIntent);
				} else if(mOrder.getService_id()==5){
					mIntent.setClass(getApplicationContext(), Enterprise_releaseorderFoilActivity.class);
					mIntent.putExtra("order_id", String.valueOf(mOrder.getOrder_id()));
					mIntent.putExtra("hide", "--");
					mIntent.putExtra("cstatus", "-");	
					startActivity(mIntent);
				}else if(mOrder.getService_id()==6){
					mIntent.setClass(getApplicationContext(), Enterprise_releaseorderInsuranceActivity.class);
					mIntent.putExtra("order_id", String.valueOf(mOrder.getOrder_id()));
					mIntent.putExtra("hide", "--");
					mIntent.putExtra("cstatus", "-");	
					startActivity(mIntent);
				}else if(mOrder.getService_id()==12){
					mIntent.setClass(getApplicationContext(), Enterprise_SynthesisActivity.class);
					mIntent.putExtra("order_id", String.valueOf(mOrder.getOrder_id()));
					mIntent.putExtra("hide", "--");
					mIntent.putExtra("cstatus", "-");	
					startActivity(mIntent);
				}
			break;
			default:
			break;
			}
		}
		
	}
	/**
	 * Closes the CustomDialog when the screen leaves the foreground. On API 17 and up it also
	 * requires dialog.isValidContext() to return true first.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(Build.VERSION.SDK_INT >= 17){
			if(dialog != null && dialog.isValidContext() && dialog.isShowing()){
				dialog.dismiss();
			}
		}else{
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
	/**
	 * Removes the entry that onCreate added to YtuApplictaion.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(Public_paymentofferActivity.this);//销毁
	}
}
