/*
 * Shows one order that is waiting to be marked finished, together with the offer it accepted and
 * that offer's seller, and lets the member confirm the service, ask for a refund, open the order
 * details, navigate to the seller or phone the seller. onCreate reads cstatus and order_id from
 * the intent and then posts OfferListByOrder. Its callback stores mOrder, mLIST, mseller and the
 * seller's coordinates, fills the views, and then sends two more requests: SellerDiscountInfo and
 * the seller statistics. The statistics reply also supplies the payment id. Clicks other than back
 * and confirm do nothing until mOrder is set. Confirming posts OrderSetDone and then hands the
 * stored seller name, image and payment id to Member_score.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.OfferListByOrder;
import com.quavovan.utu.bean.OfferListByOrderRoot;
import com.quavovan.utu.bean.Order;
import com.quavovan.utu.bean.Seller;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.BaiduinitNavi;
import com.quavovan.utu.util.ButtonUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Public_tobefinishActivity extends Activity {
	private String order_id;
	/**
	 * Scratch text for the request being built; several methods overwrite it before they call
	 * OkhttpUtils.postAsync.
	 */
	private String apis=null;
	/**
	 * Shared request body, reassigned by every method that posts; each method builds it
	 * immediately before its own postAsync call.
	 */
	private JSONObject data=null;
	private ImageView _return;
	private TextView _titel;
	private ImageView img;
	private TextView name,distance,address,price,service_id,_todayOffer;
	private ImageView grade;
	private RelativeLayout carryout,refund;
	private ImageView carryoutimg,refundimg;
	private TextView carryouttxt,refundtxt;
	/**
	 * Order status from the intent; "done" switches the screen to its completed form in onCreate
	 * and is passed on to the order-detail screens.
	 */
	private String cstatus;
	private Return_judgment returnJudgment=null;
	private TextView _toorder,_navigation,_reservation;
	private Intent mIntent;
	/**
	 * The offer whose is_ok is 1, picked in offerlsitbyorder; it is sent to the refund screen as
	 * the "LIST" extra.
	 */
	private LIST mLIST=null;
	private Seller mseller=null;
	/**
	 * Seller_name, Seller_img and Seller_payment_id are filled by the asynchronous load and
	 * statistics callbacks and forwarded to Member_score; each stays null if its callback has not
	 * run yet.
	 */
	private String Seller_name=null;
	private String Seller_img=null;
	private String Seller_payment_id=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_tobefinish);
		YtuApplictaion.addActivity(this);
		// inint must run before inintshow and before the cstatus block, because both use the view
		// fields it looks up.
		inint();
		Intent mIntent=getIntent();
	                                   //接收订单状态cstatus
	    cstatus=mIntent.getStringExtra("cstatus");
	                                   //接收订单号
	    order_id=mIntent.getStringExtra("order_id");
	    returnJudgment=new Return_judgment(getApplicationContext());
	    inintshow();
	   // A null status leaves the layout's default "to be finished" state in place.
	   if(cstatus!=null){
		   if(cstatus.equals("done")){
				_titel.setText("完成服务");
				// Disables confirm, so an order that is already done cannot be confirmed again;
				// the refund button is hidden for the same reason.
				carryout.setEnabled(false);
					carryoutimg.setBackgroundResource(R.mipmap.gou_hui);
				carryouttxt.setText(" 服务已完成");
				refund.setVisibility(View.GONE);
		   }
		}
	  
	}
	/**
	 * 初始化服务商统计信息
	 * @param id
	 * @param offerId
	 */
	private void is_Seller_StatisInfo(int id,String offerId) {
		// Builds the combined request with the seller id quoted and the offer id left bare; for
		// example, id 12 and offerId "34" give
		// {'SellerStatisInfo':{'seller_id':'12'},'OfferPayInfo':{'offer_id':34}}.
		try {
			data = new JSONObject("{'SellerStatisInfo':{'seller_id':'"+id+"'},'OfferPayInfo':{'offer_id':"+offerId+"}}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestSuccess(String retrunJson) {
				if((Ac_destroyedUtils.Destroyed(Public_tobefinishActivity.this))){return;}//页面被销毁了就不继续执行下面的代码了
				try {
					JSONObject json;
					json = new JSONObject(retrunJson);
					JSONObject job=json.getJSONObject("SellerStatisInfo");
					int total_score=job.getInt("total_score");
					// With max 100 and 5 stars, total_score acts as a percentage; for example, 80
					// works out to 80*5/100 = 4 stars.
					_RatingBar.setMax(100);
					_RatingBar.setNumStars(5);
					_RatingBar.setProgress(total_score);
					_RatingBar.setStepSize(0.1f);
					int sold_count=job.getInt("sold_count");
					int back_count=job.getInt("back_count");
					// The order count shown is sales minus returns; for example, sold_count 20 and
					// back_count 3 display "17单".
					int zongshu=sold_count-back_count;
					_sumsingle.setText(String.valueOf(zongshu+"单"));
					//接收交易号
					JSONObject job1=json.getJSONObject("OfferPayInfo");
					// Stores the payment id as text so that it can go to Member_score as a String
					// extra when the order is confirmed.
					Seller_payment_id=job1.getInt("payment_id")+"";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void requestFailure(Request request, IOException e) {
				
			}
		});
	}
	/**
	 * Holds the views of the most recent confirm dialog; Remind_release replaces it on each call.
	 */
	private ViewHolder holder;
	
	private class ViewHolder
	{
		
		   private Button cancel,determine;
		   private TextView title,content;
	}
	/**
	 * 点击 确认完成 弹出确认对话框
	 */
	private void Remind_release(){
		// A new holder and a new dialog view are created on every click of the confirm area.
		holder = new ViewHolder();
		AlertDialog.Builder alertDialog= new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.item_public_window, null);
	  		 holder.cancel = (Button) view.findViewById(R.id.item_public_window_cancel);
	  		 holder.determine = (Button) view.findViewById(R.id.item_public_window_determine);
	  		 holder.title=(TextView) view.findViewById(R.id.item_public_window_title);
	  		 holder.content=(TextView) view.findViewById(R.id.item_public_window_content);
	  		holder.title.setText("是否确认服务完成");	
	  		holder.content.setText("已到店服务，且无异议！");
	  		// The dialog is created from the builder first and given the inflated custom view
	  		// afterwards, so the builder's own title and buttons are not used.
	  		final AlertDialog myDialog = alertDialog.create();
	  		myDialog.setView(view);
	      	myDialog.show();
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
			}
		});
		holder.determine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Ignores a rapid second tap, and the following line disables the confirm area
				// while OrderSetDone is in flight; both failure paths turn it back on.
				if(ButtonUtils.isFastDoubleClick()){return;}//不允许重复点击
				carryout.setEnabled(false);
				//发送订单完成确认
				apis="{'OrderSetDone':{'order_id':'"+order_id+"'}}";
				try {
					data = new JSONObject(apis);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
					 @Override
					public void requestFailure(Request request, IOException e) {
						Toast.makeText(Public_tobefinishActivity.this, "链接失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
						carryout.setEnabled(true);
						
					}
					@Override
						public void requestSuccess(String retrunJson) {
							// Closes the dialog before the destroyed check, so the dialog is
							// dismissed even when the screen has already gone.
							if (myDialog != null && myDialog.isShowing()){
								myDialog.cancel();
					          }
						if((Ac_destroyedUtils.Destroyed(Public_tobefinishActivity.this))){return;}//页面被销毁了就不继续执行下面的代码了
							// On success the screen switches to its completed state, opens the
							// rating screen with score 3 and the seller details gathered earlier,
							// and then closes itself.
							if(new Return_judgment(getApplicationContext()).judgment(retrunJson, "OrderSetDone")){
								Toast.makeText(Public_tobefinishActivity.this, "服务完成！", Toast.LENGTH_SHORT).show();
								_titel.setText("完成服务");
								carryoutimg.setBackgroundResource(R.mipmap.gou_hui);
								carryouttxt.setText(" 服务已完成");
								refund.setVisibility(View.GONE);
								startActivity( new Intent(getApplicationContext(),Member_score.class).putExtra("score", 3).putExtra("order_id", order_id).putExtra("Seller_name", Seller_name).putExtra("Seller_img",Seller_img).putExtra("Seller_payment_id",Seller_payment_id));
								finish();
							}else{
								Toast.makeText(Public_tobefinishActivity.this, "失败请稍后再试！", Toast.LENGTH_SHORT).show();
								carryout.setEnabled(true);
							}
						}
				});
			}
		});
	}
	private RatingBar _RatingBar;//评分
	private TextView _sumsingle;//成交量

	/**
	 * Looks up every view used by this activity and attaches one shared click listener to the six
	 * clickable ones.
	 */
	private void inint(){
		 _return=(ImageView) findViewById(R.id.public_tobefinish_return);
		 _titel=(TextView) findViewById(R.id.public_paymentoffer_titel);
		 img=(ImageView) findViewById(R.id.public_tobefinish_img);
		 name=(TextView) findViewById(R.id.public_tobefinish_name);
		 grade=(ImageView) findViewById(R.id.public_tobefinish_grade);
		 distance=(TextView) findViewById(R.id.public_tobefinish_distance);
		 address=(TextView) findViewById(R.id.public_tobefinish_address);
		 price=(TextView) findViewById(R.id.public_tobefinish_price);
		 service_id=(TextView) findViewById(R.id.public_tobefinish_service);
		 carryout=(RelativeLayout) findViewById(R.id.public_tobefinish_carryout);
		 carryoutimg=(ImageView) findViewById(R.id.public_tobefinish_carryoutimg);
		 carryouttxt=(TextView) findViewById(R.id.public_tobefinish_carryouttxt);
		 refund=(RelativeLayout) findViewById(R.id.public_tobefinish_refund);
		 refundimg=(ImageView) findViewById(R.id.public_tobefinish_refundimg);
		 refundtxt=(TextView) findViewById(R.id.public_tobefinish_refundtxt);
		 _toorder=(TextView) findViewById(R.id.public_tobefinish_toorder);	
		 _navigation=(TextView) findViewById(R.id.public_tobefinish_navigation);
		 _reservation=(TextView) findViewById(R.id.public_tobefinish_reservation);
		 _todayOffer=(TextView) findViewById(R.id.public_tobefinish_todayOffer);
		 _sumsingle=(TextView) findViewById(R.id.public_tobefinish_sumsingle);
		 _RatingBar=(RatingBar) findViewById(R.id.public_tobefinish_RatingBar);
	OnClickListener li=new OnClickListener();
	 _return.setOnClickListener(li);
	 refund.setOnClickListener(li);
	 carryout.setOnClickListener(li);
	 _toorder.setOnClickListener(li);
	 _navigation.setOnClickListener(li);
	 _reservation.setOnClickListener(li);
	}
	/**
	 * Routes clicks by view id; it reads the mOrder, mLIST, mseller, lat and lng fields set by the
	 * load callback.
	 */
	private class OnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Until OfferListByOrder has set mOrder, every button except back and confirm is
			// ignored, which keeps the cases below from reading a null order.
			if(mOrder==null&&v.getId()!=R.id.public_tobefinish_return&&v.getId()!=R.id.public_tobefinish_carryout){return;}
			switch (v.getId()) {
			case R.id.public_tobefinish_return:finish();break;//返回
			case R.id.public_tobefinish_refund:
				if((ButtonUtils.isFastDoubleClick())){return;}//不允许重复点击
			 // For service 6 the refund button only disables itself and does not open the refund
			 // screen.
			 if(mOrder.getService_id()==6){
				 	refund.setEnabled(false);
					refundimg.setDrawingCacheEnabled(true);
                 return;
             }
             // Opens the refund screen with the accepted offer, then finishes this screen.
             mIntent =new Intent();
				mIntent.setClass(Public_tobefinishActivity.this, Public_requestarefundActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("LIST", mLIST);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade, R.anim.hold);		
				finish();break;
			case R.id.public_tobefinish_carryout:Remind_release();break;
			case R.id.public_tobefinish_toorder:
				mIntent =new Intent();//订单详情
                 // Picks the detail screen by service id; 1, 3, 4, 5, 6 and 12 each have one, and
                 // any other id opens nothing. Every branch passes "hide", and it passes cstatus
                 // as "done" only when it is exactly "done", otherwise "what"; the "done".equals
                 // form also handles a null status.
                 if(mOrder.getService_id()==1){
                 	mIntent.setClass(getApplicationContext(), Enterprise_releaseorderActivity.class);
     				mIntent.putExtra("order_id", String.valueOf(mOrder.getOrder_id()));
     				mIntent.putExtra("hide", "hide");
     				mIntent.putExtra("cstatus", "done".equals(cstatus)?"done":"what");
     				startActivity(mIntent);
                 }else if(mOrder.getService_id()==3){
                 	mIntent.setClass(getApplicationContext(), Enterprise_releaseorderPaintingActivity.class);
     				mIntent.putExtra("order_id", String.valueOf(mOrder.getOrder_id()));
     				mIntent.putExtra("hide", "hide");
     				mIntent.putExtra("cstatus", "done".equals(cstatus)?"done":"what");
     				startActivity(mIntent);
                 }else if(mOrder.getService_id()==4){
                 	mIntent.setClass(getApplicationContext(), Enterprise_releaseorderTiresActivity.class);
     				mIntent.putExtra("order_id", String.valueOf(mOrder.getOrder_id()));
     				mIntent.putExtra("hide", "hide");
     				mIntent.putExtra("cstatus", "done".equals(cstatus)?"done":"what");
     				startActivity(mIntent);
                 }else if(mOrder.getService_id()==5){//贴膜
                 	mIntent.setClass(getApplicationContext(), Enterprise_releaseorderFoilActivity.class);
     				mIntent.putExtra("order_id", String.valueOf(mOrder.getOrder_id()));
     				mIntent.putExtra("hide", "hide");
     				mIntent.putExtra("cstatus", "done".equals(cstatus)?"done":"what");
     				startActivity(mIntent);
                 }else if(mOrder.getService_id()==6){
                 	mIntent.setClass(getApplicationContext(), Enterprise_releaseorderInsuranceActivity.class);
     				mIntent.putExtra("order_id", String.valueOf(mOrder.getOrder_id()));
     				mIntent.putExtra("hide", "hide");
     				mIntent.putExtra("cstatus", "done".equals(cstatus)?"done":"what");
     				startActivity(mIntent);
                 }else if(mOrder.getService_id()==12){
                 	//综合
                 	mIntent.setClass(getApplicationContext(), Enterprise_SynthesisActivity.class);
     				mIntent.putExtra("order_id", String.valueOf(mOrder.getOrder_id()));
     				mIntent.putExtra("hide", "hide");
     				mIntent.putExtra("cstatus", "done".equals(cstatus)?"done":"what");
     				startActivity(mIntent);  	
                 }break;
			case R.id.public_tobefinish_navigation:
				// For service 6 this button is relabelled 报案 and dials the seller's phone; it does
				// nothing until a seller has been loaded.
				if(mOrder.getService_id()==6&&mseller==null){return;}
				if(mOrder.getService_id()==6){
                    mIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mseller.getPhone()));				
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mIntent);
                    return;
                }
				// The seller coordinates are null until an offer with is_ok 1 has been found, so
				// navigation stops here with a toast.
				if((lng==null)||(lat==null)){
					Toast.makeText(getApplicationContext(), "商家坐标错误!", Toast.LENGTH_SHORT).show();;
				}else{
					mIntent=new Intent(getApplicationContext(), BaiduinitNavi.class);
					// Start and end points are parsed from strings with Double.valueOf; the start
					// comes from the location stored on the application.
					mIntent.putExtra("slongitude", Double.valueOf(YtuApplictaion.mylongitude));
					mIntent.putExtra("slatitude", Double.valueOf(YtuApplictaion.mylatitude));
					mIntent.putExtra("elongitude", Double.valueOf(lng));
					mIntent.putExtra("elatitude", Double.valueOf(lat));
					startActivity(mIntent);
				}break;
			case R.id.public_tobefinish_reservation:
				// Service 6 dials a fixed number. Other services dial the seller's phone, or the
				// seller's username when the phone is an empty string.
				if(mOrder.getService_id()==6){
                    mIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+"4000000000"));
				}else{
				if(mseller==null){return;}
				mIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+(mseller.getPhone().equals("")?mseller.getUsername():mseller.getPhone())+""));
				}
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mIntent);break;
			}
		}
	}
	
	/**
	 * Set only by the OfferListByOrder callback; the null check in the click listener depends on
	 * it.
	 */
	private Order mOrder=null;
 
	/**
	 * 初始化
	 */
	private void inintshow(){
		// A page size of 9999 asks for all offers of the order in a single page, so the is_ok
		// search below can see every offer.
		offerlsitbyorder("9999");
	}
	
	/**
	 * 初始化数据方法
	 */
	private void offerlsitbyorder(String pageSize){	
		apis="{'OfferListByOrder':{'order_id':'"+order_id+"','pageSize':'1','pageSize':'"+pageSize+"'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			
			@Override
			public void requestFailure(Request request, IOException e) {
				
			}
			@Override
			public void requestSuccess(String retrunJson) {
				if((Ac_destroyedUtils.Destroyed(Public_tobefinishActivity.this))){return;}//页面被销毁了就不继续执行下面的代码了
				Gson gson=new Gson();
				OfferListByOrderRoot detail=gson.fromJson(retrunJson, OfferListByOrderRoot.class);
				OfferListByOrder mresult=detail.getOfferListByOrder();
				// The service id sets the label and, for id 6, turns the screen into its insurance
				// form: the offer and grade views are hidden, two buttons are renamed, and the
				// refund icon is greyed.
				mOrder=mresult.getOrder();
				if(mOrder.getService_id()==1){
					service_id.setText("车辆保养");
				}else if(mOrder.getService_id()==2){
					service_id.setText("车辆洗车");
				}else if(mOrder.getService_id()==3){
					service_id.setText("钣金喷漆");
				}else if(mOrder.getService_id()==4){
					service_id.setText("车辆轮胎");
				}else if(mOrder.getService_id()==5){
					service_id.setText("车辆贴膜");
				}else if(mOrder.getService_id()==6){
					service_id.setText("车辆保险");
					_todayOffer.setVisibility(View.GONE);
					_navigation.setText("报案");
					_reservation.setText("咨询");
					grade.setVisibility(View.GONE);
					refund.setEnabled(false);
					refundimg.setDrawingCacheEnabled(true);
					// Greys the refund icon by redrawing its drawing cache, which the line above
					// switched on.
					refundimg.setImageBitmap(grey(refundimg.getDrawingCache()));
				}else if(mOrder.getService_id()==10){
					service_id.setText("车辆过户");
				}else{
					service_id.setText("车辆");
				}
			// Uses only the first offer with is_ok 1 and stops at the break; when there is none,
			// the seller fields stay null and no follow-up requests are sent.
			for(int i=0;i<mresult.getLIST().size();i++){
				if(mresult.getLIST().get(i).getIs_ok()==1){			
				mLIST=mresult.getLIST().get(i);
				name.setText(mLIST.getSeller().getName());
				Seller_name=mLIST.getSeller().getName();
				if(mOrder.getService_id()==6){
					// For insurance orders the distance is blanked and the address shows the
					// province stored on the application.
					distance.setText(" ");
					address.setText(YtuApplictaion.Province);
				}else{
				// Converts metres to kilometres with two decimals; for example, 1534 gives
				// "1.53km".
				distance.setText(String.format("%.2f",mLIST.getSellerDistance()/1000f).toString()+"km");
				address.setText(mLIST.getSeller().getAddress());
				}
				price.setText("共计"+mLIST.getPrice()+"元");
				// skipMemoryCache makes Glide load the seller image without using its memory
				// cache.
				Glide.with(getApplicationContext()).load(mLIST.getSeller().getImage()).placeholder(R.mipmap.empty_photo).error(R.mipmap.empty_error).skipMemoryCache(true).into(img);
				Seller_img=mLIST.getSeller().getImage();
				mseller=mresult.getLIST().get(i).getSeller();
				// Grades "1", "2", "3" and "N" each map to a badge; any other value hides the
				// badge.
				if(mseller.getGrade().equals("1")){
	    			grade.setBackgroundResource(R.mipmap.service_yilei);
	    		}else if(mseller.getGrade().equals("2")){
	    			grade.setBackgroundResource(R.mipmap.service_erlei);
	    		}else if(mseller.getGrade().equals("3")){
	    			grade.setBackgroundResource(R.mipmap.service_sanlei);
	    		}else if(mseller.getGrade().equals("N")){
	    			grade.setBackgroundResource(R.mipmap.service_flei);
	    		}else{
	    			grade.setVisibility(View.GONE);
	    		}
				lat=mseller.getMap_lat();
				lng=mseller.getMap_lng();
				// Drawing caches are switched on so that grey() can read the icons' current
				// pixels.
				refundimg.setDrawingCacheEnabled(true);	
				carryoutimg.setDrawingCacheEnabled(true);		
				//是否申请退款
				if(mresult.getLIST().get(i).getIs_pay_refund()==1){
					refund.setEnabled(false);
					carryout.setEnabled(false);
					refundimg.setImageBitmap(grey(refundimg.getDrawingCache()));
					carryoutimg.setImageBitmap(grey(carryoutimg.getDrawingCache()));
					refundtxt.setText(" 等待商家同意退款");
			        if(mresult.getLIST().get(i).getIs_pay_refund_done()==1){
			        	refundimg.setImageBitmap(grey(refundimg.getDrawingCache()));
						carryoutimg.setImageBitmap(grey(carryoutimg.getDrawingCache()));
						refundtxt.setText(" 商家已同意退款");
						carryouttxt.setText(" 退款完成");
					}else if(mresult.getLIST().get(i).getIs_pay_refund_dead()==1){								
						refundimg.setImageBitmap(grey(refundimg.getDrawingCache()));
						carryoutimg.setImageBitmap(grey(carryoutimg.getDrawingCache()));
						refundtxt.setText(" 商家拒绝退款");
						isPlatformintervention();
					}
				}
				// Both follow-up requests need the seller id, so they are sent only after an
				// accepted offer has been found.
				isSellerDiscountInfo(mLIST.getSeller().getSeller_id());
				// 服务商统计信息
				is_Seller_StatisInfo(mLIST.getSeller().getSeller_id(),mLIST.getOffer_id()+"");
				break;
				}
				}
				}
		});
	}
	/**
	 * 弹出申请退款被拒绝的
	 */
	private void isPlatformintervention(){
		// Offers two ways out after a refused refund: dial the seller, using the username when the
		// phone is an empty string, or open the customer-service report screen. It reads mseller,
		// which the load callback sets before calling this method.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setTitle("申请退款被商家拒绝");  
		builder.setMessage("请放心，权益定会保障");  
		builder.setNegativeButton("联系商家", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//联系商家	
				mIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+(mseller.getPhone().equals("")?mseller.getUsername():mseller.getPhone())+""));	
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mIntent);
				
				
			}
		});
		builder.setNeutralButton("平台介入", new DialogInterface.OnClickListener() {  		
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mIntent = new Intent(getApplicationContext(), Member_customerservice_report.class);
				 startActivity(mIntent);				
			}
		});
		builder.create();
		builder.show();
	}
	/**
	 * 判断服务商是否有优惠信息
	 */
	private void isSellerDiscountInfo(int id) {
		try {
			// The seller id is sent as a quoted string, as in the statistics request.
			data = new JSONObject("{'SellerDiscountInfo':{'seller_id':'"+id+"'}}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			 
			 @Override
				public void requestFailure(Request request, IOException e) {
					// Unlike the load and statistics requests, a failure here shows a network
					// toast.
					Toast.makeText(getApplicationContext(), "无网络,请检查网络!", Toast.LENGTH_SHORT).show();
					 
				 } 
			@Override
			public void requestSuccess(String retrunJson) {
				if((Ac_destroyedUtils.Destroyed(Public_tobefinishActivity.this))){return;}//页面被销毁了就不继续执行下面的代码了
				if(returnJudgment.judgment(retrunJson, "SellerDiscountInfo")){
					try {
						JSONObject json=new JSONObject(retrunJson);
						JSONObject job=json.getJSONObject("SellerDiscountInfo");
						// The discount note is shown unless DataUtils.Datecomparative returns 1
						// for the end date, in which case the offer line is hidden.
						if(DataUtils.Datecomparative(job.getString("end_date"))!=1){
							_todayOffer.setText(job.getString("note"));
						}else{
						   _todayOffer.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		 
		
	}
	 /**
	  * Returns a greyscale copy: it draws the bitmap into a new ARGB_8888 bitmap of the same size
	  * through a colour matrix whose saturation is 0. For a null input it returns refundimg's
	  * drawing cache instead.
	  */
	 public final Bitmap grey(Bitmap bitmap) {
         if(bitmap!=null) {
         	// 创建一张相同尺寸的位图，用于绘制
         	Bitmap faceIconGreyBitmap = Bitmap.createBitmap(
         			bitmap.getWidth(), bitmap.getHeight(),
         			Bitmap.Config.ARGB_8888);
         // 创建画布
         	Canvas canvas = new Canvas(faceIconGreyBitmap);
         	Paint paint = new Paint(); // 创建画笔
         	ColorMatrix colorMatrix = new ColorMatrix();
         // 设置饱和度matrix
             colorMatrix.setSaturation(0);
             ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
         		colorMatrix);
             paint.setColorFilter(colorMatrixFilter); 
             canvas.drawBitmap(bitmap, 0, 0, paint);
             return faceIconGreyBitmap;
         }else
        	 return refundimg.getDrawingCache();
 	}
	/**
	 * Seller coordinates as strings, set by the load callback and parsed only when navigation
	 * starts.
	 */
	private String lng=null;
	private String lat=null;
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the application's list, matching the addActivity call in
		// onCreate.
		YtuApplictaion.removeActivity(this);
	}
}
