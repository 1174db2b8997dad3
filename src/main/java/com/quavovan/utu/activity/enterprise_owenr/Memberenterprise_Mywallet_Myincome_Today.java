/*
 * Shows a seller's income entries for today: it posts a SellerMoneyOfTodayList request with the
 * application's seller_id, then turns each returned entry into a MyBaen row. Entries with a
 * nonzero payment_id first fetch OrderInfo for their status. Each entry then either fetches
 * CustomerInfo for car name and code, when it has a customer_id, or is added directly. Every row
 * goes into the shared list, which is_Sorting reorders by date before setting a fresh adapter, and
 * each resume clears a paycash red-dot flag in a local SQLite table.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.adapter.Memberenterprise_Mywallet_Myincome_Today_adapter;
import com.quavovan.utu.bean.MyBaen;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Memberenterprise_Mywallet_Myincome_Today extends Activity {

	private ImageView _return;
	private TextView _Quantity,_notxt;
	private ListView _listview;
	/**
	 * Rows for the adapter, filled from several callbacks and re-sorted in place by is_Sorting.
	 */
	private ArrayList<MyBaen> list;
	/**
	 * apis holds the request text and data its parsed JSON; each request method overwrites both
	 * before posting.
	 */
	private String apis=null;
	private JSONObject data=null;
	private String List_Payment=null,List_Paycash=null;
	private String status=null;
	private SqlistOpen mySQLite;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberenterprise_mywallet_myincome_today);
		YtuApplictaion.addActivity(this);
		inintview();
		// Created in onCreate, before onResume runs, and Reddot_Inquire relies on that.
		mySQLite=new SqlistOpen(this);
		isSellerMoneyOfTodayList();
	}
	private void inintview() {
		_return=(ImageView) findViewById(R.id.memberenterprise_mywallet_myincome_today_return);
		_Quantity=(TextView) findViewById(R.id.memberenterprise_mywallet_myincome_today_Quantity);
		_listview=(ListView) findViewById(R.id.memberenterprise_mywallet_myincome_today_listview);
		_notxt=(TextView) findViewById(R.id.memberenterprise_mywallet_myincome_today_notxt);
		
		_return.setOnClickListener(new setOnClickListener());
		list=new ArrayList<MyBaen>();
	}
	//获取网络数据判断提交的数据
	private void isSellerMoneyOfTodayList(){
		// The seller id is spliced into single-quoted JSON text, which org.json's parser accepts.
		apis="{'SellerMoneyOfTodayList':{'seller_id':'"+YtuApplictaion.getInstance().seller_id+"'}}}";
		try {
			data=new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(getApplicationContext(), "链接失败请检查你的网络！", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void requestSuccess(String result) {
				Log.e("eee", "requestSuccess: "+result );
				// A response can arrive after the activity is gone; returning here keeps the
				// callback away from its views.
				if(Ac_destroyedUtils.Destroyed(Memberenterprise_Mywallet_Myincome_Today.this)==true){
					return;
				}
				Return_judgment judgment=new Return_judgment(getApplicationContext());
				if(judgment.judgment(result, "SellerMoneyOfTodayList")==true){
					try {
						JSONObject jsonobject=new JSONObject(result);
						JSONObject dataobject=jsonobject.getJSONObject("SellerMoneyOfTodayList");
						JSONArray jsonarray=dataobject.getJSONArray("LIST");
						// The count covers every returned entry, e.g. three entries give 今日收益 .3单,
						// even if some rows later fail to load.
						_Quantity.setText("今日收益 ."+jsonarray.length()+"单");
						// An empty array shows the placeholder text and hides the list, and no
						// adapter is set.
						if(jsonarray.length()==0){
							_notxt.setVisibility(View.VISIBLE);
							_listview.setVisibility(View.GONE);
						}else{
							_notxt.setVisibility(View.GONE);
							_listview.setVisibility(View.VISIBLE);
							isPaymentorPaycash(jsonarray);//判断是否为资助买单
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	//判断是否为资助买单
		private void isPaymentorPaycash(JSONArray jsonarray) throws JSONException{
			for (int i = 0; i < jsonarray.length(); i++) {
				final JSONObject mjsonList=(JSONObject) jsonarray.get(i);
				// optInt yields 0 for a missing id, so payment_id 7 becomes "7" and takes the
				// OrderInfo path, while an absent one becomes "0".
				List_Payment=String.valueOf(mjsonList.optInt("payment_id"));
				List_Paycash=String.valueOf(mjsonList.optInt("paycash_id"));
				if(!List_Payment.equals("0")){//用户是否没有提交payment数据
					isOrderInfo(mjsonList, i, jsonarray.length());
				}else{//判断是否为资助买单
					// debt_type_ext is passed on as the last field only for 资助买单 entries that
					// carry it; otherwise the string "null" is passed.
					if(!mjsonList.isNull("debt_type_ext")&&mjsonList.getString("debt_type").equals("资助买单")){
						isCustomerInfo("现场支付", mjsonList.getInt("service_id"), mjsonList, jsonarray.length(), i, mjsonList.getString("debt_type_ext"));
					}else{
						isCustomerInfo("现场支付", mjsonList.getInt("service_id"), mjsonList, jsonarray.length(), i, "null");
					}	
				}
			}
		}
	//OrderInfo接口
	private void isOrderInfo(final JSONObject mjsonList,final int i,final int length) throws JSONException{
		// If order_id is absent, getInt throws, and the exception propagates up to the catch in
		// requestSuccess, so the rest of the loop in isPaymentorPaycash is abandoned.
		int order_id=mjsonList.getInt("order_id");
		apis="{'OrderInfo':{'order_id':'"+order_id+"'}}";
		data=new JSONObject(apis);
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				if(Ac_destroyedUtils.Destroyed(Memberenterprise_Mywallet_Myincome_Today.this)==true){
					return;
				}
				Return_judgment judgment=new Return_judgment(getApplicationContext());
				if(judgment.judgment(result, "OrderInfo")==true){
					try {
						JSONObject jsonobject=new JSONObject(result);
						JSONObject dataobject=jsonobject.getJSONObject("OrderInfo");
						// The order's status and service_id replace the on-site defaults; on this
						// path the paycash slot is "null".
						isCustomerInfo(dataobject.getString("status"), dataobject.getInt("service_id"), mjsonList, length, i, "null");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Failures here show nothing, and that entry never gets a row.
			@Override
			public void requestFailure(Request request, IOException e) {
				
			}
		});
	}
	//CustomerInfo用户信息接口
	private void isCustomerInfo(final String status,final int service_id,final JSONObject mjsonList,final int length,final int i,final String list_Paycash) throws JSONException{
			// With no customer (id 0 or missing), the row is built locally with "null" for car
			// name, code and order id.
			if(mjsonList.optInt("customer_id")==0){
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					list.add(new MyBaen("null", isService(service_id), mjsonList.getString("money"), "现场支付", "null", mjsonList.getString("datetime"), consumption(mjsonList.getInt("pay_done")), "null", list_Paycash));
					// Since i never exceeds length-1, this holds for every entry, so the list is
					// sorted and the adapter replaced after each addition.
					if(length>=i-1){
						is_Sorting();
					}
			}else{
				// Rows are added as these callbacks succeed, so the sort, not loop order, sets
				// what is displayed.
				apis="{'CustomerInfo':{'customer_id':'"+mjsonList.getInt("customer_id")+"'}}";
				data=new JSONObject(apis);
				OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
					
					@Override
					public void requestSuccess(String result) {
						if(Ac_destroyedUtils.Destroyed(Memberenterprise_Mywallet_Myincome_Today.this)==true){
							return;
						}
						Return_judgment judgment=new Return_judgment(getApplicationContext());
						if(judgment.judgment(result, "CustomerInfo")==true){
							try {
								JSONObject jsonobject=new JSONObject(result);
								JSONObject dataobject=jsonobject.getJSONObject("CustomerInfo");
								// On-site payments put "-" in the order slot and pass the paycash
								// extra through; other statuses are mapped by isstatus and carry
								// the order_id instead.
								if(status.equals("现场支付")){
									list.add(new MyBaen(dataobject.getString("car_name"), isService(service_id), mjsonList.getString("money"), "现场支付", " "+dataobject.getString("id_code"), mjsonList.getString("datetime"), consumption(mjsonList.getInt("pay_done")), "-", list_Paycash));
								}else{
									list.add(new MyBaen(dataobject.getString("car_name"), isService(service_id), mjsonList.getString("money"), isstatus(status), " "+dataobject.getString("id_code"), mjsonList.getString("datetime"), consumption(mjsonList.getInt("pay_done")),String.valueOf(mjsonList.getInt("order_id")), "null"));
								}
								
								if(length>=i-1){
									is_Sorting();
								}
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
	//排序
	private void is_Sorting(){
		Map<String, String> map=new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			// Each pass compares position i with every later position and swaps when compare_date
			// on their getYears values returns -1.
			for (int j = i; j < list.size(); j++) {
				int sort=DataUtils.compare_date(list.get(i).getYears(), list.get(j).getYears());
				if(sort==-1){
					MyBaen baen=list.get(i);
					list.set(i, list.get(j));
					list.set(j, baen);
				}
			}
			// A new adapter is built only after the final pass (i equal to size-1); an empty list
			// never enters the loop.
			if(i>=list.size()-1){
				Memberenterprise_Mywallet_Myincome_Today_adapter adapter=new Memberenterprise_Mywallet_Myincome_Today_adapter(list, this);
				_listview.setAdapter(adapter);
			}
		}
	}
	//判断服务名称
	private String isService(int position){
		// Maps service_id to a label, e.g. 2 gives 洗车 and 12 gives 综合服务; 7 to 11 and any other
		// unlisted value give 其他.
		switch (position) {
		case 1:
			return String.valueOf("保养");
		case 2:
			return String.valueOf("洗车");
		case 3:
			return String.valueOf("喷漆");
		case 4:
			return String.valueOf("轮胎");
		case 5:
			return String.valueOf("贴膜");
		case 6:
			return String.valueOf("保险");
		case 12:
			return String.valueOf("综合服务");
		case 13:
			return String.valueOf("停车");
		default:
			return String.valueOf("其他");
		}
	}
	//判断订单状态
	private String isstatus(String status){
		// new, wait and done get labels; any other status asks for manual confirmation.
		if(status.equals("new")){
			return String.valueOf("新工单");
		}else if(status.equals("wait")){
			return String.valueOf("待服务");
		}else if(status.equals("done")){
			return String.valueOf("已完成");
		}else{
			return String.valueOf("请手动确认");
		}
		
	}

	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen clears the flag again.
		Reddot_Inquire();
	}
	private void Reddot_Inquire(){
		ContentValues values;
		SQLiteDatabase wq=mySQLite.getWritableDatabase();
		Cursor cursor=wq.query("vip_businessmenreddot", null, null, null, null, null, null);//查询数据
		if(cursor.getCount()!=0){
			while(cursor.moveToNext()){
				String _paycashpaydoneevent=cursor.getString(cursor.getColumnIndex("paycashpaydoneevent"));
				// For each row whose flag is "1", the update targets the row with _id 1, whichever
				// row matched.
				if(_paycashpaydoneevent.equals("1")){
					values=new ContentValues();
					values.put("paycashpaydoneevent", "0");
					wq.update("vip_businessmenreddot", values, "_id=?", new String[]{"1"});
				}
			}
		}
		// Both are closed here; the next resume opens a fresh writable database.
		cursor.close();
		wq.close();
	}
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
	private class setOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.memberenterprise_mywallet_myincome_today_return:
				finish();
				break;
			}
		}
	}
	//判断订单用户是否消费是否付款
	private String consumption(int position){
		// pay_done 0 means unpaid and 1 paid; any other value gets the combined
		// not-consumed-or-unpaid label.
		if(position==0){
			return "用户未付款";
		}else if(position==1){
			return "用户已付款";
		}else {
			return "用户未消费或者付款";
		}
	}
}
