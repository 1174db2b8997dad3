/*
 * Shows the member's expense record by chaining two async POSTs: the paid payment list and then
 * the paycash list. Rows from both are appended to one shared list of string maps, which is sorted
 * by datetime and handed to a RecyclerView adapter. Control runs from onCreate to
 * isPaymentListForCustomer, then isPaymentListForCustomerall, then isPaycashListForCustomer, and
 * ends in isSorting. The money sum and the bottom count carry across both requests through the
 * mmoney field and the count view's text. The loading dialog shown before the first request is
 * dismissed when that request finishes, unless the activity is already destroyed.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Member_wallet_walletbalance_recharge_recycleAdapter;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Member_wallet_Expensesrecord extends Activity {
	private CustomDialog dialog ;
	private Return_judgment mJudgment;
	private ImageView _return;
	private RecyclerView _rv;
	private Member_wallet_walletbalance_recharge_recycleAdapter recycleAdapter;
	private TextView _notxt;
	private TextView _totalCount;
	private TextView _total;
	/**
	 * Scratch map for the row being built; a new map is created for every entry, so rows already
	 * in the list are never overwritten.
	 */
	private Map<String, String> map1;
	
	/**
	 * Request text and its parsed body are reused by both requests; each request overwrites them
	 * just before posting.
	 */
	private String apis = null;
	private JSONObject data = null;
	
	
	/**
	 * Per-row scratch values, overwritten on every loop pass of both parsers and only meaningful
	 * inside one pass.
	 */
	private String month = null;
	private String datetime = null;
	private String to_whom = null;
	private String do_what = null;
	private String money = null;
	private String mbid_price = null;
	/**
	 * Running money sum over both lists; the second request adds to what the first left here.
	 */
	private double mmoney = 0;
	
	/**
	 * Shared row list filled by both requests and sorted in place by isSorting before being given
	 * to the adapter.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_wallet_expensesrecord);
		//添加当前活动到销毁管理
		YtuApplictaion.addActivity(Member_wallet_Expensesrecord.this);
		// Views must be bound before the request starts, because every callback path writes to
		// them.
		inntview();
		dialog = new CustomDialog(Member_wallet_Expensesrecord.this);
		mJudgment=new Return_judgment(Member_wallet_Expensesrecord.this);
		// Started last because it calls dialog.show() and uses mJudgment, both created on the
		// lines above.
		isPaymentListForCustomer();
	}

	private void inntview() {
		_return=(ImageView) findViewById(R.id.member_wallet_expensesrecord_return);
		_rv=(RecyclerView) findViewById(R.id.member_wallet_expensesrecord_rv);
		_notxt=(TextView) findViewById(R.id.member_wallet_expensesrecord_notxt);
		_totalCount=(TextView) findViewById(R.id.member_wallet_expensesrecord_ParentBottom_totalCount);
		_total=(TextView) findViewById(R.id.member_wallet_expensesrecord_ParentBottom_total);
		_return.setOnClickListener(new setOnClickListener());
		_rv.setLayoutManager(new LinearLayoutManager(this));
	}

	private class setOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.member_wallet_expensesrecord_return:
					finish();
					break;
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void isPaymentListForCustomer() {
		dialog.show();
		// org.json accepts the single-quoted keys; pageSize 9999 asks for everything in one page,
		// so no further pages are ever fetched.
		apis = "{'PaymentListForCustomer':{'page':'1','pageSize':'9999','pay_done':'1','is_backed':'0'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

			@Override
			public void requestFailure(Request Request, IOException e) {
				 Toast.makeText(getApplicationContext(), "链接网络失败,请检查网络稍后再试", Toast.LENGTH_SHORT).show();
				// On network failure the chain stops here: the paycash request never runs and the
				// list stays empty.
				if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void requestSuccess(String rresult) {
				// 页面销毁判断
				if (Ac_destroyedUtils.Destroyed(Member_wallet_Expensesrecord.this) == true) {
					return;
				}

				if (mJudgment.judgment(rresult, "PaymentListForCustomer") == true) {
					if (Build.VERSION.SDK_INT >= 17) {
						// 进行界面判断，避免弹出对话框的窗口已经被销毁引发的异常
						if (dialog != null && dialog.isValidContext() && dialog.isShowing() == true) {
							dialog.dismiss();
						}
					} else {
						if (dialog != null && dialog.isShowing() == true) {
							dialog.dismiss();
						}
					}

					try {
						JSONObject tJSONObject = new JSONObject(rresult);
						int totalCount = tJSONObject.getJSONObject(("PaymentListForCustomer")).getInt("totalCount");
						// Both branches go on to the paycash step; a zero count only switches to
						// the empty text first, and isSorting(1) shows the list again if paycash
						// entries arrive.
						if(totalCount==0){
							_rv.setVisibility(View.GONE);
							_notxt.setVisibility(View.VISIBLE);
							//第二次调用
							isPaymentListForCustomerall(rresult);

						}else{
							//第二次调用
							isPaymentListForCustomerall(rresult);


						}
					} catch (JSONException e) {
						e.printStackTrace();
					}


				}else{
					if (Build.VERSION.SDK_INT >= 17) {
						// 进行界面判断，避免弹出对话框的窗口已经被销毁引发的异常
						if (dialog != null && dialog.isValidContext() && dialog.isShowing() == true) {
							dialog.dismiss();
						}
					} else {
						if (dialog != null && dialog.isShowing() == true) {
							dialog.dismiss();
						}
					}
					_rv.setVisibility(View.GONE);
					_notxt.setVisibility(View.VISIBLE);
					
				}
			}
			
		});
	}
	
	private void isPaymentListForCustomerall(String rresult) throws JSONException {
		// The else branch passes "1" so that a later paycash failure ends in the error text
		// instead of an empty list.
		if (mJudgment.judgment(rresult, "PaymentListForCustomer") == true) {
				JSONObject tJSONObject = new JSONObject(rresult);
			int totalCount = tJSONObject.getJSONObject(("PaymentListForCustomer")).getInt("totalCount");
			JSONArray resultlist=tJSONObject.getJSONObject(("PaymentListForCustomer")).getJSONArray("LIST");
			for(int i=0;i<resultlist.length();i++){
	    	   JSONObject obj = (JSONObject) resultlist.get(i);
	    	   mmoney=mmoney+Double.valueOf(obj.getString("money"));
	    	   // With a datetime such as "yyyy-MM-dd HH:mm:ss", the part before the space is split
	    	   // on "-" and index 1 gives the two-digit month.
	    	   month=obj.getString("datetime").split(" ")[0].split("-")[1];
	    	   datetime=obj.getString("datetime");
	    	   money=obj.getString("money");
	    	   to_whom=obj.getJSONObject("Seller").getString("name");
	    	   do_what=String.valueOf(obj.getInt("order_id"));
				map1 = new HashMap<String, String>();
				map1.put("month", month);
				map1.put("datetime", datetime);
				map1.put("money", money);
				map1.put("to_whom", to_whom);
				map1.put("do_what", do_what);
				// Payment rows are marked with Expand "false", an empty bid_price and the text
				// "null" as paycash_id, unlike paycash rows.
				map1.put("Expand", "false");
				map1.put("bid_price", "");
				map1.put("paycash_id", "null");
				list.add(map1);
	    	   
	    	   // The count and total views are written only on the last pass; with an empty LIST
	    	   // they keep their previous text.
	    	   if(i>=resultlist.length()-1){
	    		   _totalCount.setText(String.valueOf(totalCount));
	    		   _total.setText(String.format("%.2f",mmoney));
	    	   }
	       }
			//第三次调用
			isPaycashListForCustomer("-");
		}else{
			 _rv.setVisibility(View.GONE);
			 _notxt.setVisibility(View.VISIBLE);
			 _notxt.setText("获取记录失败！");
			 isPaycashListForCustomer("1");

			 if (Build.VERSION.SDK_INT >= 17) {
				// 进行界面判断，避免弹出对话框的窗口已经被销毁引发的异常
				if (dialog != null && dialog.isValidContext() && dialog.isShowing() == true) {
					dialog.dismiss();
				}
			} else {
				if (dialog != null && dialog.isShowing() == true) {
					dialog.dismiss();
				}
			}
		}
		
	}
	
	/**
	 * The parameter is only a flag: "1" means the payment step failed, and it selects
	 * isSorting(-2) (error text) over isSorting(-1) (show what is in the list) on failure paths.
	 */
	private void isPaycashListForCustomer(final String rresult) {
		apis = "{'PaycashListForCustomer':{'page':'1','pageSize':'9999','pay_done':1}}";
		
		try {
			data = new JSONObject(apis);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

			@Override
			public void requestFailure(Request Request, IOException e) {
				// 页面销毁判断
				if(Ac_destroyedUtils.Destroyed(Member_wallet_Expensesrecord.this)) {
					return;
				}
				Toast.makeText(getApplicationContext(), "链接网络失败,请检查网络稍后再试", Toast.LENGTH_SHORT).show();
				if (rresult.equals("1")) {
					isSorting(-2);
				} else {
					isSorting(-1);
				}
			}

			@Override
			public void requestSuccess(String rresult2) {

				// 页面销毁判断
				if(Ac_destroyedUtils.Destroyed(Member_wallet_Expensesrecord.this)) {
					return;
				}

				int resultcode = 0;
				if (rresult.equals("1")) {
					resultcode = -1;
				} else {
					resultcode = 0;
				}

				if(mJudgment.judgment(rresult2, "PaycashListForCustomer")==true) {

					try {
						JSONObject tJSONObject = new JSONObject(rresult2);
						int totalCount = tJSONObject.getJSONObject(("PaycashListForCustomer")).getInt("totalCount");
						if(totalCount>0){
							JSONArray resultlist=tJSONObject.getJSONObject(("PaycashListForCustomer")).getJSONArray("LIST");						    
							for(int i=0;i<resultlist.length();i++){
					    	   JSONObject obj = (JSONObject) resultlist.get(i);
					    	   // The sum adds the entry's "money" field, while the row displays
					    	   // "pay_price".
					    	   mmoney=mmoney+Double.valueOf(obj.getString("money"));
					    	   String[] datatime=obj.getString("datetime").split(" ")[0].split("-");
					    	   month=datatime[1];
					    	   datetime=obj.getString("datetime");
					    	   money=obj.getString("pay_price");
					    	   to_whom=obj.getJSONObject("Seller").getString("name");
					    	   do_what=String.valueOf("paycash");
					    	   mbid_price=obj.getString("bid_price");
							    map1 = new HashMap<String, String>();
					     	   map1.put("month", month);
					     	   map1.put("datetime", datetime);
					     	   map1.put("money", money);
					     	   map1.put("to_whom", to_whom);
					     	   map1.put("do_what", do_what);
					     	   map1.put("Expand", "true");
					     	   map1.put("bid_price", mbid_price);
					     	   // Both values are turned into strings because every row map holds
					     	   // only strings.
					     	   map1.put("debt_type",""+obj.getString("debt_type"));
					     	   map1.put("paycash_id",""+obj.getInt("paycash_id"));
							    list.add(map1);
					    	   
							    // Sorting and attaching the adapter happen on the last pass,
							    // before the count and total views below are updated.
							    if(i>=resultlist.length()-1){
									isSorting(1);
						    	   	}
				    	   }
							// Adds this list's count to the number the payment step wrote; for
							// example, 3 payments plus 2 paycash entries shows 5.
							_totalCount.setText(String.valueOf(totalCount+Integer.valueOf(_totalCount.getText().toString())));
							// The sum is formatted with two decimals; for example, money values
							// 10.5 and 4.5 show as 15.00.
							_total.setText(String.format("%.2f",mmoney));
							}else{
								// With no paycash entries the payment rows are shown as they
								// arrived, unsorted.
								isSorting(-1);
							}
					}catch(JSONException e){
						e.printStackTrace();
					}
					
				}else{
					if (resultcode==-1) {
						isSorting(-2);
					}else{
						isSorting(-1);
					}
				}
			}
			
		});
	}
	
	/**
	 * Ends the chain. Code -1 attaches the list unsorted, code 1 sorts it and shows it, and code
	 * -2 shows the failure text; each code also dismisses the dialog.
	 */
	private void isSorting(int code) {

		if (code==-1) {
			if (Build.VERSION.SDK_INT >= 17) {
				// 进行界面判断，避免弹出对话框的窗口已经被销毁引发的异常
				if (dialog != null && dialog.isValidContext() && dialog.isShowing() == true) {
					dialog.dismiss();
				}
			} else {
				if (dialog != null && dialog.isShowing() == true) {
					dialog.dismiss();
				}
			}
			// Visibility is not changed here, so an empty first list keeps the empty text shown.
			recycleAdapter = new Member_wallet_walletbalance_recharge_recycleAdapter(getApplicationContext(), list);
		    _rv.setAdapter(recycleAdapter);
		}else if (code==1) {
			_rv.setVisibility(View.VISIBLE);
			_notxt.setVisibility(View.GONE);
			Map<String, String> map2 = new HashMap<String, String>();
			// 按日期从新到旧排序
	 		for(int i=0; i<list.size(); i++){  
	 			// j starts at i, so each entry is also compared with itself. A swap happens
	 			// whenever DataUtils.compare_date returns -1, so after pass i slot i holds an
	 			// entry that no later entry displaces, and the pass costs n squared comparisons.
	 			for(int j=i; j<list.size(); j++){ 
	 				String CurrentBontent = list.get(i).get("datetime");  
	 				String NextBontent = list.get(j).get("datetime"); 
	 				// " 00:00:00" is appended to both datetime strings before they are passed to
	 				// DataUtils.compare_date.
	 				if (DataUtils.compare_date(CurrentBontent+" 00:00:00", NextBontent+" 00:00:00")==-1) {
		 				 map2 = list.get(i);   
						 list.set(i, list.get(j));
						 list.set(j, map2);
					}
	 	        }
	 			// The adapter is built once, after the last outer pass; code 1 is reached only
	 			// after rows were added, so the loop always runs.
	 			if(i>=list.size()-1){
	 				recycleAdapter = new Member_wallet_walletbalance_recharge_recycleAdapter(getApplicationContext(), list);
	 			    _rv.setAdapter(recycleAdapter);
	 			}
	 	        
	 	    }
			
			if (Build.VERSION.SDK_INT >= 17) {
				// 进行界面判断，避免弹出对话框的窗口已经被销毁引发的异常
				if (dialog != null && dialog.isValidContext() && dialog.isShowing() == true) {
					dialog.dismiss();
				}
			} else {
				if (dialog != null && dialog.isShowing() == true) {
					dialog.dismiss();
				}
			}
		}else if(code==-2){
			// Hides the list even if payment rows were already collected.
			_rv.setVisibility(View.GONE);
			_notxt.setVisibility(View.VISIBLE);
			_notxt.setText("获取记录失败！");

			if (Build.VERSION.SDK_INT >= 17) {
				// 进行界面判断，避免弹出对话框的窗口已经被销毁引发的异常
				if (dialog != null && dialog.isValidContext() && dialog.isShowing() == true) {
					dialog.dismiss();
				}
			} else {
				if (dialog != null && dialog.isShowing() == true) {
					dialog.dismiss();
				}
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(Member_wallet_Expensesrecord.this);
		// Replaces the content with an empty layout as the activity is destroyed.
		setContentView(R.layout.empty_view_null);//Activity销毁的时候布置一个空页面去替换
	}
}
