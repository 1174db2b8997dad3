/*
 * Shows the customer's wallet balance and a list of recharge offers from nearby sellers. onResume
 * clears the offer list and requests the balance. onStart requests sellers within offsetDistance
 * 3000 of the stored position, and their ids feed a second request for budget entries, which are
 * grouped by seller_id into Offer_Businessmen items for the ListView. All three requests share the
 * apis and data fields, and each one overwrites both before posting.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Offer_Businessmen_adapter;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.Offer_Businessmen;
import com.quavovan.utu.bean.Seller;
import com.quavovan.utu.bean.SellerListByDistance;
import com.quavovan.utu.bean.SellerListByDistanceRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.util.isQuick_payment;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Member_wallet_walletbalanceActivity extends Activity 
{
	private ImageView _return,_img,_recharge_img,_withdraw_img;
	private TextView  _Description,_amount,_recharge_txt,_withdraw_txt,_CARWASHRecharge,_AllRecharge,_CARWASHmoney,_Allmoney;
	private RelativeLayout _recharge,_withdraw;
	
	private ListView _Recharge_offer;

	private IWXAPI api;
	
	private String Recharge_judgment=null;
	/**
	 * frequency, totalCount and totalCountboolena are reset to 0, 8 and true in every onResume;
	 * totalCount is passed as the page size of the balance request.
	 */
	private int frequency = 0;
	private int totalCount=8;
	private boolean totalCountboolena=true;
	/**
	 * Holds the last balance read from coffer_stay; onResume sets it back to 0 before asking
	 * again.
	 */
	private double mmoney=0;
	private String apis = null;
	private JSONObject data;
	private IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private Return_judgment returnJudgment;
	private ArrayList<LIST> mlist;
	/**
	 * Filled by the budget callback and shown through Offer_Businessmen_adapter; onResume empties
	 * it so entries from an earlier visit are not added to again.
	 */
	private ArrayList<Offer_Businessmen> Businessmenlist=new ArrayList<Offer_Businessmen>();
	
	/**
	 * 把全局的id注册到微信中
	 */
	private void regToWx() 
	{
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		// 将应用的appId注册到微信
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_member_wallet_walletbalance);
	    YtuApplictaion.addActivity(this);
	    // regToWx must run before the payment dialog checks for WeChat, and returnJudgment must
	    // exist before a budget response arrives; onStart only runs after onCreate, so both are
	    // ready.
	    inint();
	    regToWx();
	    returnJudgment = new Return_judgment(getApplicationContext());
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Runs on every start, so coming back from the recharge or withdraw screens fetches nearby
		// sellers again.
		isSellerListByRange();
	}
	
	//初始化
	private void inint()
	{
		_return=(ImageView) findViewById(R.id.member_wallet_walletbalance_return);
		_Description=(TextView) findViewById(R.id.member_wallet_walletbalance_Description);
		_img=(ImageView) findViewById(R.id.member_wallet_walletbalance_img);
		_amount=(TextView) findViewById(R.id.member_wallet_walletbalance_amount);
		_recharge=(RelativeLayout) findViewById(R.id.member_wallet_walletbalance_recharge);
		_recharge_img=(ImageView) findViewById(R.id.member_wallet_walletbalance_recharge_img);
		_recharge_txt=(TextView) findViewById(R.id.member_wallet_walletbalance_recharge_txt);
		_withdraw=(RelativeLayout) findViewById(R.id.member_wallet_walletbalance_withdraw);
		_withdraw_img=(ImageView) findViewById(R.id.member_wallet_walletbalance_withdraw_img);
		_withdraw_txt=(TextView) findViewById(R.id.member_wallet_walletbalance_withdraw_txt);
		_Recharge_offer=(ListView) findViewById(R.id.member_wallet_walletbalance_Recharge_offer);
		
		// Each view gets its own listener instance; all of them dispatch on the clicked view's id
		// in one switch.
		_return.setOnClickListener(new setOnClickListener());
		_Description.setOnClickListener(new setOnClickListener());
		_recharge.setOnClickListener(new setOnClickListener());
		_withdraw.setOnClickListener(new setOnClickListener());
	}
	
	private class setOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.member_wallet_walletbalance_return:
				finish();
				break;
			case R.id.member_wallet_walletbalance_Description:
				startActivity(new Intent(getApplicationContext(),Member_wallet_walletbalance_Description.class));
				break;
			case R.id.member_wallet_walletbalance_recharge:
				startActivity(new Intent(getApplicationContext(),Member_wallet_walletbalance_recharge.class));
				break;
			case R.id.member_wallet_walletbalance_withdraw:
				startActivity(new Intent(Member_wallet_walletbalanceActivity.this, Balance_withdraw.class));
				break;
			default:
				Toast.makeText(getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	// 弹出选择支付方式的对话框
	private void isHostinghow(final String rechargeType)
	{
		// Builds a full-width payment-method dialog from item_rechargeoffers_recommend and pins it
		// to the bottom; rechargeType picks which amount is paid.
		final ViewHolder holder = new ViewHolder();
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.item_rechargeoffers_recommend, null);
		holder.tielename = (TextView) view.findViewById(R.id.item_rechargeoffers_recommend_tielename);
		holder.Wx = (Button) view.findViewById(R.id.item_rechargeoffers_recommend_wx);
		holder.Zfb = (Button) view.findViewById(R.id.item_rechargeoffers_recommend_zfb);
		holder.Yl = (Button) view.findViewById(R.id.item_rechargeoffers_recommend_yl);
		final android.support.v7.app.AlertDialog myDialog = builder.create();
		Window window = myDialog.getWindow();
		// Padding is removed and the width set to MATCH_PARENT so the dialog spans the screen;
		// gravity is applied after show().
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		myDialog.setView(view);
		myDialog.show();
		window.setGravity(Gravity.BOTTOM);
		holder.tielename.setText("选择支付方式");
		// 微信支付
		holder.Wx.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				myDialog.show();
				// Uses the api instance registered in regToWx; without WeChat installed the dialog
				// is closed and no payment starts.
				if (!(api.isWXAppInstalled())) 
				{
					Toast.makeText(Member_wallet_walletbalanceActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
					myDialog.dismiss();
				}
				else
				{
					isQuick_payment quick_payment = new isQuick_payment(getApplicationContext());
					// Only "CARWASHRecharge" and "AllRecharge" start a payment, with the matching
					// amount view's text and the current customer_id; any other type does nothing.
					if (rechargeType.equals("CARWASHRecharge"))
					{
						quick_payment.Offer_payment_platform(rechargeType,_CARWASHmoney.getText().toString(),YtuApplictaion.getInstance().customer_id);
					}
					else if (rechargeType.equals("AllRecharge"))
					{
						quick_payment.Offer_payment_platform(rechargeType,_Allmoney.getText().toString(),YtuApplictaion.getInstance().customer_id);
					}
				}
			}
		});	
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Resets paging state and detaches the adapter before refetching, so the list stays empty
		// until the next budget response fills it.
		mmoney=0;
		frequency = 0;
		totalCountboolena = true;
		totalCount = 8;
		_Recharge_offer.setAdapter(null);
		Businessmenlist.clear();
		isDepositListForCustomer(totalCount);
	}
	
	/*
	 * 获取顾客的余额并刷新界面
	 */
	private void isDepositListForCustomer(int pageSize) 
	{
		// The body is JSON text written with single quotes, which org.json accepts when parsing;
		// customer_id is concatenated in as a string.
		apis = "{'CustomerStatisInfo':{'customer_id':'"+ YtuApplictaion.getInstance().customer_id+ "'}}";
		try {
			data = new JSONObject(apis);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() 
		{	
			@Override
			public void requestSuccess(String result) 
			{
				// The callback stops when Ac_destroyedUtils.Destroyed reports true for this
				// activity, before any view is touched.
				if(Ac_destroyedUtils.Destroyed(Member_wallet_walletbalanceActivity.this))
					return;
				// Fields are read only when Return_judgment.judgment accepts the response for the
				// CustomerStatisInfo key.
				boolean isFlag = new Return_judgment(getApplicationContext()).judgment(result,"CustomerStatisInfo");
				
				if (isFlag)
				{
					try {
						JSONObject CustomerStatisInfo = new JSONObject(result);
						JSONObject Statis = CustomerStatisInfo.getJSONObject("CustomerStatisInfo");
						// 余额
		                float coffer_stay = Float.valueOf(Statis.getString("coffer_stay"));
		                // coffer_stay arrives as a string, e.g. "12.50", which is parsed to 12.5
		                // and shown as "12.5"; a non-numeric string throws NumberFormatException,
		                // which the JSONException catch does not cover.
		                mmoney=coffer_stay;
		                _amount.setText(String.valueOf((float)mmoney));
		                _img.setBackgroundResource(R.mipmap.yuan_yellow);
		                _recharge_img.setBackgroundResource(R.mipmap.recharge_yellow);
		                _recharge_txt.setTextColor(Color.parseColor("#fb8819"));
		                _withdraw_img.setBackgroundResource(R.mipmap.remind_green);
		                _withdraw_txt.setTextColor(Color.parseColor("#9fd24e"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void requestFailure(Request request, IOException e) 
			{
				Toast.makeText(Member_wallet_walletbalanceActivity.this, "链接超时,请检查网络或稍后再试!", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/*
	 * 计算取三公里以内的商家
	 */
	private void isSellerListByRange() 
	{
		// Asks for page 1 with pageSize 9999, so every seller within offsetDistance 3000 of the
		// stored longitude and latitude comes back in one page, ordered by distance.
		apis = "{'SellerListByDistance':{" 
					+ "'map_lng':'"+ YtuApplictaion.mylongitude	+ "',"
					+ "'map_lat':'"+ YtuApplictaion.mylatitude + "',"
					+ "'page':'1'," 
					+ "'pageSize':'9999'," 
					+ "'offsetDistance':'3000',"
					+ "'order_by':'distance'" 
				+ "}}";
		try {
			data = new JSONObject(apis);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() 
		{
			@Override
			public void requestSuccess(String json) 
			{
				if(Ac_destroyedUtils.Destroyed(Member_wallet_walletbalanceActivity.this))
					return;
				boolean	isFlag = new Return_judgment(getApplicationContext()).judgment(json,"SellerListByDistance");
				
				if (isFlag) 
				{
					SellerListByDistance sellerListByDistance = new Gson()
							.fromJson(json, SellerListByDistanceRoot.class).getSellerListByDistance();
					mlist = sellerListByDistance.getLIST();
					// An empty list ends here, so the budget request is never sent with an empty
					// id array.
					if (mlist.size()==0)
						return;
					
					Runnable ss = new Runnable() 
					{
						@Override
						public void run() 
						{
							isSellerDiscountInfosum(mlist);
						}
					};
					// The id array is built and posted from a new thread rather than from the
					// callback's own thread.
					new Thread(ss).start();
				}
			}
			@Override
			public void requestFailure(Request request, IOException e) 
			{
				Toast.makeText(Member_wallet_walletbalanceActivity.this, "链接超时,请检查网络或稍后再试!", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/*
	 * 获得商家可配置的优惠种类
	 */
	private void isSellerDiscountInfosum(ArrayList<LIST> mlist) 
	{
		// Builds a JSON array literal from the seller ids in list order. Ids 5, 7 and 9 give "[5",
		// then ",7", then ",9]", which is [5,7,9]; a single id 5 gives [5] through the size check
		// at i == 0.
		StringBuilder name = new StringBuilder("");
		for (int i = 0; i < mlist.size(); i++) 
		{
			if (mlist != null) 
			{
				LIST list = mlist.get(i);
				Seller seller = list.getSeller();
				// 拼成商家id的数组，只有一个商家时同时闭合
				if (i == 0)
					name.append("[" + seller.getSeller_id() + (mlist.size() == 1 ? "]" : ""));
				else if (i >= mlist.size() - 1)
					name.append(("," + seller.getSeller_id() + "]"));
				else
					name.append("," + seller.getSeller_id());
			}
		}
		// The id array is embedded unquoted, so seller_id is sent as a JSON array of numbers.
		apis = "{'SellerBudgetInfo':{'seller_id':" + name.toString() + "}}";
		try {
			data = new JSONObject(apis);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() 
		{	
			@Override
			public void requestSuccess(String result) 
			{
				if(Ac_destroyedUtils.Destroyed(Member_wallet_walletbalanceActivity.this))
					return;
				boolean isFlag = returnJudgment.judgment(result,
						"SellerBudgetInfo");
				if (isFlag) 
				{
					// 按seller_id把优惠分成前两个商家的两组
					try 
					{
						JSONObject SellerBudgetInfo = new JSONObject(result);
						JSONObject PriceInfo = SellerBudgetInfo.getJSONObject("SellerBudgetInfo");
						JSONArray LIST = PriceInfo.getJSONArray("LIST");
						JSONArray jsonArray = new JSONArray();
						JSONArray jsonArray1 = new JSONArray();
						// j holds the first seller_id seen and n the second distinct one; n == 0
						// means no second seller yet, so a seller_id of 0 never counts as the
						// second.
						int j=0,n=0;
						boolean shown=false;
						for (int i = 0; i < LIST.length(); i++) 
						{		
							JSONObject k = (JSONObject) LIST.get(i);
							// Entries are compared only with j and n, so entries for the first two
							// sellers land in jsonArray and jsonArray1 wherever they appear. For
							// ids 3, 8, 3, 8, 4, both 3s go to jsonArray, both 8s go to
							// jsonArray1, and the entry with 4 triggers building the list.
							if (i == 0) 
							{
								j=k.getInt("seller_id");
								jsonArray.put(k);
							}
							else
							{
								if(i>0&&j==k.getInt("seller_id"))
								{
									jsonArray.put(k);
								}
								else if(i>0&&j!=k.getInt("seller_id")&&n==0)
								{
									n=k.getInt("seller_id");
									jsonArray1.put(k);
								}
								else if(i>0&&n!=0&&n==k.getInt("seller_id"))
								{
									jsonArray1.put(k);
								}
								else if(i>0&&n!=0&&n!=k.getInt("seller_id")){
									// The first entry of each group carries that group's
									// seller_id, which is used to find the matching sellers in
									// mlist.
									JSONObject L = (JSONObject) jsonArray.get(0);
									JSONObject R = (JSONObject) jsonArray1.get(0);
									int Left= L.getInt("seller_id");
									int Right= R.getInt("seller_id");
									// mlist is scanned in order and the scan stops at the Right
									// seller, so the Left seller is added only when it comes
									// before Right in mlist.
									for (int q=0;q<mlist.size();q++)
									{
										LIST lists = mlist.get(q);
										if (lists.getSeller().getSeller_id()==Left)
										{
											Offer_Businessmen businessmen = new Offer_Businessmen(lists.getSeller(),lists.getSeller().getSeller_id(), lists.getSeller().getName(),lists.getSellerDistance(),lists.getSellerScore(),jsonArray);
											if (Businessmenlist!= null)
											{
												Businessmenlist.add(businessmen);
											}
										}
										if (lists.getSeller().getSeller_id()==Right)
										{
											Offer_Businessmen businessmen = new Offer_Businessmen(lists.getSeller(),lists.getSeller().getSeller_id(), lists.getSeller().getName(),lists.getSellerDistance(),lists.getSellerScore(),jsonArray1);
											if (Businessmenlist!= null)
											{
												Businessmenlist.add(businessmen);
											}
											break;
										}
									}
									Offer_Businessmen_adapter Businessmen_adapter = new Offer_Businessmen_adapter(Businessmenlist,Member_wallet_walletbalanceActivity.this);
									if (Businessmen_adapter != null) 
									{
										if (Businessmenlist!=null)
										{
											_Recharge_offer.setAdapter(Businessmen_adapter);
										}
									}
									// shown makes the fallback below skip, and the break leaves
									// entries from the third seller onward unread.
									shown=true;
									break;
								}
							}
						}
						// With only one or two sellers the loop ends without showing them, so
						// they are added here.
						if (!shown && jsonArray.length() > 0)
						{
							// Uses the same matching as above, but with no early break; j is set
							// whenever jsonArray is non-empty, while n is set only when a second
							// seller appeared.
							for (int q=0;q<mlist.size();q++)
							{
								LIST lists = mlist.get(q);
								if (lists.getSeller().getSeller_id()==j)
								{
									Businessmenlist.add(new Offer_Businessmen(lists.getSeller(),lists.getSeller().getSeller_id(), lists.getSeller().getName(),lists.getSellerDistance(),lists.getSellerScore(),jsonArray));
								}
								if (n!=0 && lists.getSeller().getSeller_id()==n)
								{
									Businessmenlist.add(new Offer_Businessmen(lists.getSeller(),lists.getSeller().getSeller_id(), lists.getSeller().getName(),lists.getSellerDistance(),lists.getSellerScore(),jsonArray1));
								}
							}
							_Recharge_offer.setAdapter(new Offer_Businessmen_adapter(Businessmenlist,Member_wallet_walletbalanceActivity.this));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// A failed budget request leaves the list as onResume cleared it, with no message.
			@Override
			public void requestFailure(Request request, IOException e) 
			{

			}
		});
	}
	
	private class ViewHolder 
	{
		private TextView tielename;
		private Button Wx, Zfb, Yl;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
}
