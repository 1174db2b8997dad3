/*
 * Lists paid deposits for the seller. onCreate binds the views and posts one DepositListForSeller
 * request for page 1 with a page size of 9999 and pay_done 1. Each entry of the returned LIST is
 * appended to list as a raw JSONObject and handed to the adapter, and an empty LIST shows the
 * notice text in place of the list.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.adapter.Memberenterprise_Mywallet_Myincome_User_adapter;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *以付款用户列表
 */

public class Memberenterprise_Mywallet_Myincome_User extends Activity {
	private ImageView _return;
	private TextView _title,_text;
	private String apis=null;
	private JSONObject date=null;
	private ListView _listview;
	/**
	 * Initialised at declaration and only appended to, so the adapter gets every entry from the
	 * single request made in onCreate.
	 */
	private ArrayList<JSONObject> list=new ArrayList<JSONObject>();
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberenterprise_mywallet_myincome_user);
		// Paired with removeActivity in onDestroy.
		YtuApplictaion.addActivity(this);
		inintview();
		isDepositListForSeller();
	}
	private void inintview() {
		_return=(ImageView) findViewById(R.id.memberenterprise_mywallet_myincome_user_return);
		_title=(TextView) findViewById(R.id.memberenterprise_mywallet_myincome_user_title);
		_listview=(ListView) findViewById(R.id.memberenterprise_mywallet_myincome_user_listview);
		_text=(TextView) findViewById(R.id.memberenterprise_mywallet_myincome_user_text);
		_return.setOnClickListener(new setOnClickListener());
	}
	private class setOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.memberenterprise_mywallet_myincome_user_return:
				finish();
				break;
			}
		}
	}
	private void isDepositListForSeller(){
		// No seller id is sent, and one page of up to 9999 rows is requested.
		apis="{'DepositListForSeller':{'page':'1','pageSize':'9999','pay_done':1}}";
		try {
			date=new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(date, new OkhttpUtils.DataCallBack() {
			
			@Override
			public void requestFailure(Request request, IOException e) {
				// Only the toast appears; the list stays empty and no adapter is set.
				Toast.makeText(getApplicationContext(), "链接失败,请检查网络稍后再试!", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void requestSuccess(String result) {
				// Skips all view work once the activity has been destroyed.
				if(Ac_destroyedUtils.Destroyed(Memberenterprise_Mywallet_Myincome_User.this)==true){
					return;
				}
				Return_judgment judgment=new Return_judgment(getApplicationContext());
				if(judgment.judgment(result, "DepositListForSeller")==true){
					try {
						JSONObject jsonobject=new JSONObject(result);
						JSONObject dateobject=jsonobject.getJSONObject("DepositListForSeller");
						JSONArray jsonarray=dateobject.getJSONArray("LIST");
						for (int i = 0; i < jsonarray.length(); i++) {
							list.add((JSONObject)jsonarray.get(i));
						}
						// The adapter is still set below for an empty list, but the hidden
						// ListView does not show it.
						if(jsonarray.length()==0){
							_text.setVisibility(View.VISIBLE);
							_listview.setVisibility(View.GONE);
						}
						Memberenterprise_Mywallet_Myincome_User_adapter user_adapter=new Memberenterprise_Mywallet_Myincome_User_adapter(list, Memberenterprise_Mywallet_Myincome_User.this);
						_listview.setAdapter(user_adapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
}
