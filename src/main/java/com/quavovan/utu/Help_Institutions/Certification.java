/*
 * Shows a bank credit-card sponsor offer and checks whether the customer has been verified as that
 * card's holder. On create it asks the presenter for the sponsor list and the customer's attach
 * state, and showData fills the offer card from the reply. While the stored "Certification" marker
 * is present, onResume starts polling. isDelay_query runs a thread that sleeps Delay*700 ms and
 * posts message 1200, and the handler then requests the customer's sponsor list. showData looks
 * for the card title: a match means success, and a miss raises Delay and polls again until Delay
 * reaches 3, then failure is shown. Both outcomes set Delay to 999, clear the marker and show a
 * dialog.
 */
package com.quavovan.utu.Help_Institutions;

import MVPactivity.Offer_PayBaseActivity;

import MVPpresenter.Certification_PayPresenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.activity.RegisterActivity;
import com.quavovan.utu.alipay.PayUitls;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.APPUtils;
import com.quavovan.utu.util.isQuick_payment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Certification extends Offer_PayBaseActivity implements View.OnClickListener{
	
	private ImageView certification_return,certification_img,certification_logo;
	
	private TextView certification_wash,certification_calendar,certification_money,
	certification_sale,certification_cash,certification_bankname,certification_bankname2;
	
	private Button certification_payment,certification_complete;
	
	private ImageButton certification_payment_imgbtn;
	
	private RelativeLayout certification_Authentication;
	
	private Certification_PayPresenter mvpPresenter;
   
	private PayUitls payuitls=null;
	
	private ProgressBar certification_progeress;
	
	private SharedPreferences sharedPreferences;
	
	/**
	 * Poll step and state. It runs 1 to 3 while polling and scales the sleep before each check. 4
	 * or more blocks new polls, and 999 marks a final result so late replies are ignored.
	 */
	private int Delay=1;
	
	//结果
  	private boolean Bank_Success=false;
  //等待查询
  	private boolean Bank_process=false;
  //等待查询失败
  	private boolean Bank_fail=false;
 //标记
  	private boolean Bank_reference=false;
  	
	//线程
	private Thread payThread;
  	
  	/**
  	 * Helper that starts the sponsor payment; created in onCreate.
  	 */
  	private isQuick_payment is;

	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification);
		inint();
		
		// Replies come back through showData or showParameterErr, and the map values tag which
		// request parts a reply holds.
		mvpPresenter = new Certification_PayPresenter();
		mvpPresenter.attachView(this);
		try {
			HashMap<String, String> hashMap=new HashMap<>();
			hashMap.put("SponserList", "SponserList");
			hashMap.put("CustomerAttachSponserByWxpay", "CustomerAttachSponserByWxpay");
			// Asks for the sponsor list and, for this customer and sponsor id 8, the attach state;
			// customer_id is inserted unquoted.
			mvpPresenter.getData(this,new JSONObject("{'CustomerAttachSponserByWxpay':{'customer_id':"+YtuApplictaion.getInstance().customer_id+","
				+ "'sponser_id':8,'success_type':'bank_abc'},'SponserList':''}"),false,hashMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		is=new isQuick_payment(getApplicationContext());
        payuitls=new PayUitls(this);
        
        // Read in onResume for the marker that triggers polling; Eliminate_marker removes it.
        sharedPreferences=getSharedPreferences("Certification", Context.MODE_APPEND);
		
	}
	
	
	private void inint() {
		certification_return=findViewById(R.id.certification_return);
		certification_img=findViewById(R.id.certification_img);
		certification_wash=findViewById(R.id.certification_wash);
		certification_calendar=findViewById(R.id.certification_calendar);
		certification_money=findViewById(R.id.certification_money);
		certification_sale=findViewById(R.id.certification_sale);
		certification_cash=findViewById(R.id.certification_cash);
		certification_logo=findViewById(R.id.certification_logo);
		certification_Authentication=findViewById(R.id.certification_Authentication);
		certification_payment=findViewById(R.id.certification_payment);
		certification_payment_imgbtn=findViewById(R.id.certification_payment_imgbtn);
		certification_complete=findViewById(R.id.certification_complete);
		certification_progeress=findViewById(R.id.certification_progeress);
		certification_bankname=findViewById(R.id.certification_bankname);
		certification_bankname2=findViewById(R.id.certification_bankname2);
		
		certification_payment.setOnClickListener(this);
		certification_payment_imgbtn.setOnClickListener(this);
		certification_complete.setOnClickListener(this);
		certification_return.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.certification_payment:
			//判断是否登录
			if(YtuApplictaion.userid==2&&!certification_payment.getText().equals("农行客户认证失败")){
				isQuick_payment(1);
			}else if(YtuApplictaion.userid==2){
				if(certification_payment.getText().equals("农行客户认证失败")){
					finish();
				}
			}else{
				  Toast.makeText(getContext(), "请登录", Toast.LENGTH_SHORT).show();
				  // Anyone else is sent to registration.
				  startActivityForResult(new Intent(getApplication(),RegisterActivity.class),1);
			}
			break;
		case R.id.certification_complete:
			finish();
			break;
		case R.id.certification_return:
			finish();
			break;
		case R.id.certification_payment_imgbtn:
			finish();
			break;
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Polls only while the marker value "Certification" is stored. Delay 1 starts the first
		// poll and shows progress, and Delay 4 or more does nothing. Otherwise a poll resumes only
		// if one is in progress but its Bank_reference flag was cleared.
		if(!sharedPreferences.getString("Certification", "").equals("")) {
			if(sharedPreferences.getString("Certification", "").equals("Certification")) {
			  if(Delay==1) {
				  isDelay_query();
				  certification_progeress.setVisibility(View.VISIBLE);
				  certification_payment.setText("认证中 请稍后...");
			  }else if(Delay>=4) {
				  
			  }else if(Bank_process&&!Bank_reference){
				  isDelay_query();
			  }
			}
		}
	}
	
  
	/**
	 * Message 1200 comes from the poll thread and asks the server for the customer's sponsor list;
	 * the reply lands in showData.
	 */
	private Handler mHandler = new Handler() {
		@SuppressLint("WrongConstant")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 当标志位等于该值时
			case 1200:
				HashMap<String, String> hashMap=new HashMap<>();
				hashMap.put("CustomerSponserList", "CustomerSponserList");
				try {
					mvpPresenter.getData(Certification.this,new JSONObject("{'CustomerSponserList':{'customer_id':'"+YtuApplictaion.getInstance().customer_id+"'}}"),false,hashMap);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	
	/**
	 * Starts a new poll thread while Delay is below 4 and no success has been seen, setting
	 * Bank_process and Bank_reference; both branches do the same.
	 */
	private void isDelay_query() {
		/*
		 * 查询是否注册成功
		 */
		Runnable getPayResultRunnable = new Runnable() {
  
			public void run() {
				// payThread here is the field, which may already point to a newer thread.
				if (!payThread.isInterrupted()&&Bank_process) {
					while (Bank_process&&Delay<4&&!Bank_Success) {
						try {
							// Sleep grows with Delay: 700, 1400, then 2100 ms. An interrupt from
							// onStop cuts the sleep short, but the message is still sent.
							Thread.sleep(Delay*700);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
  
					Message msg = new Message();
					msg.what = 1200;
					mHandler.sendMessage(msg);
					// The break makes the loop body run at most once: one sleep, one request.
					break;
				  }
				}
			}
		};
  
		if(payThread==null) {
			if(Delay<4&&!Bank_Success) {
		      payThread = new Thread(getPayResultRunnable);
		      Bank_process=true;
		      Bank_reference=true;
		      payThread.start();
			}
		}else {
			if(Delay<4&&!Bank_Success) {
				// 线程只能启动一次，重试时新建
				payThread = new Thread(getPayResultRunnable);
				Bank_process=true;
				Bank_reference=true;
			  payThread.start();
			}
		}
	  }
	
	//支付
	private void isQuick_payment(int type) {
		switch (type) {
		case 1://快捷注册
		  is.CustomerAttachSponser_Wx(1, "资助买单", "bank_abc","1","Certification",8);//微信支付
		break;
		default:
		break;
		}
	}


	/**
	 * Handles each tagged part of a reply in turn; one reply may hold several, as the onCreate
	 * request does.
	 */
	@Override
	public void showData(String content, Map<String, String> entity_ref) throws JSONException {
		//农行信用卡
		if(entity_ref.get("CustomerSponserList")!=null&&entity_ref.get("CustomerSponserList").equals("CustomerSponserList")&&Delay<4){
		  // Runs only while Delay is below 4, so replies after a final result (Delay 999) are
		  // skipped.
		  JSONObject obj=new JSONObject(content);
		  obj=obj.getJSONObject("CustomerSponserList");
	      if(obj.getInt("totalCount")>0){
	       JSONArray jsonarray=obj.getJSONArray("LIST");
	         boolean fail=false;
	         for(int i=0;i<jsonarray.length();i++){
		         obj=(JSONObject) jsonarray.get(i);
		         // A listed sponsor with the card title means the customer is verified: polling
		         // stops, the marker is cleared and the success dialog is shown.
		         if(obj.getString("title")!=null&&obj.getString("title").equals("中国农业银行信用卡")){
		             certification_Authentication.setVisibility(View.GONE);
		             fail=true;
		             Eliminate_marker();
		             Bank_fail=false;
		             Bank_Success=true;
		             Bank_process=false;
		             Delay=999;
		             Sign_failure(true);
		             break;
		         }
	         }
	         if(!fail){
	          Bank_fail=false;
	          Bank_Success=false;
	          // Worked case from Delay 1: a miss gives Delay 2 and a new poll, another gives 3 and
	          // one more poll, and a third miss fails, so there are three checks in all.
	          if(Delay<3&&Bank_process){
	          	Delay++;
	        	isDelay_query();
	          }else{
	          	Bank_fail=true;
	          	Bank_process=false;
	          	if(payThread!=null){
	          	payThread.interrupt();
	          	}
	        	// The failure path stops the thread, blocks further polls, shows the failure
	        	// dialog and clears the marker.
	        	Delay=999;
	        	Sign_failure(false);
	            Eliminate_marker();
	          }
	          certification_Authentication.setVisibility(View.VISIBLE);
	         }
	       }else{
	         // An empty list is handled like a list without the card.
	         certification_Authentication.setVisibility(View.VISIBLE);
	         Bank_fail=false;
             Bank_Success=false;
             if(Delay<3&&Bank_process){
            	Delay++;
             	isDelay_query();
                }else{
            	Bank_fail=true;
               	Bank_process=false;
               	if(payThread!=null){
  	          	payThread.interrupt();
  	          	}
             	Delay=999;
             	Sign_failure(false);
                Eliminate_marker();
            }
		  }
		}
		//信用卡服务
		if(entity_ref.get("SponserList")!=null&&entity_ref.get("SponserList").equals("SponserList")){
		 JSONObject obj=new JSONObject(content);
		 obj=obj.getJSONObject("SponserList");
		 if(obj.getInt("totalCount")>0){
			 JSONArray jsonarray=obj.getJSONArray("LIST");
			 obj=null;
			 //遍历赞助商
		    for(int i=0;i<jsonarray.length();i++){
		    	obj=(JSONObject) jsonarray.get(i);
		    	//农行赞助商
		    	if(obj.getString("title")!=null&&obj.getString("title").equals("中国农业银行信用卡")){
		    		JSONObject jsonobj=null;
		    		//取第一条服务规则
		    		jsonobj=(JSONObject) obj.getJSONArray("SponserRules").get(0);
	        		  // Only the first rule of the matching sponsor fills the card.
	        		  certification_wash.setText(APPUtils.OrderOfBusStates(jsonobj.getInt("service_id"))+"服务");
	        		  certification_calendar.setText(jsonobj.getInt("expire_day")+"天");
	        		  String string=jsonobj.getString("pay_rate");
	        		  // Keeps the part before the decimal point, so "8.50" shows as 8; a value
	        		  // with no point is kept whole.
	        		  string=string.split("\\.")[0];
	        		  certification_money.setText(string+"折优惠");
	        		  string=jsonobj.getString("limit_bid_price");
	        		  string=string.split("\\.")[0];
	        		  certification_sale.setText("原价≤"+string+"元");
	        		  certification_cash.setText(jsonobj.getString("limit_every_year_count")+"次/年");
	        		  certification_bankname2.setText(obj.getString("title"));
	        		  certification_bankname.setText(obj.getString("title")+"客户专享服务");
	        		  Glide.with(getContext()).load(obj.getString("ad_image")).thumbnail(0.6f).into(certification_img);
	        		  Glide.with(getContext()).load(obj.getString("avatar")).thumbnail(0.6f).into(certification_logo);
		    	 break;
		    	}
		    }
		  }
		}
		//状态
		if(entity_ref.get("CustomerAttachSponserByWxpay")!=null&&entity_ref.get("CustomerAttachSponserByWxpay").equals("CustomerAttachSponserByWxpay")){
		  JSONObject obj=new JSONObject(content);
		  obj=obj.getJSONObject("CustomerAttachSponserByWxpay");
		  // is_enable 1 hides the authentication panel; any other value shows it.
		  if(obj.getInt("is_enable")==1){
			  certification_Authentication.setVisibility(View.GONE);
		  }else{
			  certification_Authentication.setVisibility(View.VISIBLE);
		  }
		}
	}
	
	/**
	 * true shows the success dialog. false shows the failure dialog, sets the button to the
	 * failure text and hides progress. OK in either dialog closes the screen.
	 */
	private void Sign_failure(boolean sign){
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
    	if(sign){
    	builder.setTitle("农行信用卡客户认证成功").setMessage("已验证您为尊贵的农行信用卡客户，已自动退款验证费用。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
    	}else{
    	//创建对话框
    	builder.setTitle("农行信用卡客户认证失败").setMessage("非农行信用卡支付，请重新认证，已自动退款。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
    	certification_payment.setText("农行信用卡客户认证失败");
    	certification_progeress.setVisibility(View.GONE);
    	}
    	builder.create();
    	builder.show();
    }
	
    /**
     * commit writes the removal before returning, so later onResume calls find no marker and start
     * no poll.
     */
    private void Eliminate_marker(){
    	Bank_reference=false;
		SharedPreferences sharedPreferences=getSharedPreferences("Certification", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.remove("Certification");
		editor.commit();
    }
    
	@Override
	public void showParameterErr(String content, Map<String, String> entity_ref) {
		// An error on the poll request retries with Delay raised by one. An error at Delay 3
		// raises it to 4, where isDelay_query starts no thread.
		if(entity_ref.get("CustomerSponserList")!=null&&entity_ref.get("CustomerSponserList").equals("CustomerSponserList")&&Delay<4){
	     Bank_fail=false;
	     Bank_Success=false;
	     if(Delay<4&&Bank_process){
	      Delay++;
	      isDelay_query();
	     }else{
		  // Reached only when no poll is in progress: it stops the thread and clears the marker.
		  Bank_process=false;
	      if(payThread!=null){
	      payThread.interrupt();
	      }
	      Eliminate_marker();
	      }
	      // Cleared so onResume may resume a poll that is still marked in progress.
	      Bank_reference=false;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen interrupts the sleeping poll thread.
		if(payThread!=null){
		payThread.interrupt();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is detached before the thread is interrupted.
		mvpPresenter.detachView();
		
		if(payThread!=null){
		payThread.interrupt();
		}
	}
   
}
