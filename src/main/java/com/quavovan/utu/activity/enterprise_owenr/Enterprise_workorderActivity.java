/*
 * Shows a seller's work orders in three tabs ("new", "wait", "done") and marks tabs with red dots
 * whose flags are kept in a local SQLite table. Selecting a tab stores its status in cstatus,
 * clears that tab's dot and calls inpostOrderListByCustomer. That method posts a first-page query
 * of 8 to learn the total count; inintshow then, when userid is 1 and the total is nonzero, posts
 * again with pageSize equal to that total to fetch every order in one page. The second reply
 * replaces mLIST and sends message 1 to InnerHander, which stamps each item with the current tab
 * and binds a new adapter, while message -1 shows the empty view. Pull-down refresh re-runs the
 * query for the current tab, and the intent's "message" extra picks the starting tab.
 */
package com.quavovan.utu.activity.enterprise_owenr;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.adapter.Enterprise_workorder_lvadapter;
import com.quavovan.utu.bean.ErrorRoot;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.OfferListByOrder;
import com.quavovan.utu.bean.OfferListByOrderRoot;
import com.quavovan.utu.bean.OrderListBySeller;
import com.quavovan.utu.bean.OrderListBySellerRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.ButtonUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Enterprise_workorderActivity extends Activity {

	private PullToRefreshListView mListView;// 下拉上拉刷新
	private RelativeLayout nogd;// 没有订单
	private CustomDialog dialog;

	private Intent mIntent;

	private ImageView _waitservice_red,_newgdan_red,_wholeservice_red,_return;

	private SqlistOpen mySQLite;

	private Button newgdan, waitservice, wholeservice;
	private View newgdan2, waitservice2, wholeservice2;
	/**
	 * Status of the selected tab, one of "new", "wait" or "done"; reply callbacks compare their
	 * own status with it, and the handler copies it into each item's tab.
	 */
	private String cstatus = "new";

    /**
     * JSON text of the most recent request; org.json's parser accepts its single-quoted keys and
     * values.
     */
    String apis = null;
	JSONObject data = null;
	String hash = "";

	/**
	 * Set from the first reply's total; inintshow takes a parameter of the same name that shadows
	 * this field.
	 */
	private int totalCount = 0;
	private ArrayList<LIST> mLIST = new ArrayList<LIST>();
	/**
	 * Read from YtuApplictaion once, when the activity is constructed; inintshow fetches the full
	 * list only when it equals 1.
	 */
	private int userid = YtuApplictaion.userid;
	private Return_judgment Rj = null;
	private JSONObject jsonObjec = null;
	private JSONObject mOfferListByOrder = null;
	private LIST mlist = new LIST();

	private Gson mGson = null;
	private OfferListByOrderRoot gOfferListByOrderRoot = null;
	private OfferListByOrder gOfferListByOrder = null;
	private final InnerHander mHandler = new InnerHander(this);

	/**
	 * Holds the activity through a WeakReference so queued messages do not keep it reachable;
	 * every branch dereferences mActivity.get() directly.
	 */
	private static class InnerHander extends Handler {
		private final WeakReference<Enterprise_workorderActivity> mActivity;

		public InnerHander(Enterprise_workorderActivity activity) {
			mActivity = new WeakReference<Enterprise_workorderActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mActivity.get().jsonObjec = null;
			mActivity.get().mOfferListByOrder = null;
			System.gc();
			switch (msg.what) {
			case 1:
				mActivity.get().mListView.setVisibility(View.VISIBLE);
				mActivity.get().nogd.setVisibility(View.GONE);
				mActivity.get().mListView.onRefreshComplete();
				// Every item is tagged with the current tab, and the adapter is bound only on the
				// last index: with 3 items, i = 0 and 1 only set the tab, and i = 2 sets it and
				// then binds. An empty list binds nothing in this branch.
				for (int i = 0; i < mActivity.get().mLIST.size(); i++) {
					try {
						mActivity.get().data = new JSONObject(mActivity.get().apis);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (mActivity.get().cstatus.equals("new")) {
						mActivity.get().mLIST.get(i).setTab("new");
					} else if (mActivity.get().cstatus.equals("wait")) {

						mActivity.get().mLIST.get(i).setTab("wait");
					} else if (mActivity.get().cstatus.equals("done")) {

						mActivity.get().mLIST.get(i).setTab("done");
					}

					// 最后一项标记完成后再绑定适配器
					if (i >= mActivity.get().mLIST.size() - 1) {
						Enterprise_workorder_lvadapter adapter = new Enterprise_workorder_lvadapter(mActivity.get().mLIST,
								mActivity.get().getApplicationContext());

						mActivity.get().mListView.setAdapter(adapter);
						mActivity.get().mListView.onRefreshComplete();
						adapter.notifyDataSetChanged();
						mActivity.get().dialog.cancel();
                     }
				}
				break;
			// Sent when a reply has no orders: hides the list, shows the empty layout and closes
			// the loading dialog.
			case -1:
				mActivity.get().mListView.setVisibility(View.GONE);
				mActivity.get().nogd.setVisibility(View.VISIBLE);
				mActivity.get().dialog.cancel();
				System.gc();
				break;

			}
		}
	}

	/**
	 * Must run after setContentView and before any tab is selected, because the tab methods and
	 * Reddot_Inquire use these view fields. Only the back button gets its listener here.
	 */
	private void inint() {
		_return = (ImageView) findViewById(R.id.enterprise_workorder_return);

		mListView = (PullToRefreshListView) findViewById(R.id.enterprise_workorder_lv);
		newgdan = (Button) findViewById(R.id.enterprise_workorder_newgdan);
		_newgdan_red=(ImageView) findViewById(R.id.enterprise_workorder_newgdan_red);
		waitservice = (Button) findViewById(R.id.enterprise_workorder_waitservice);
		_waitservice_red=(ImageView) findViewById(R.id.enterprise_workorder_waitservice_red);
		wholeservice = (Button) findViewById(R.id.enterprise_workorder_wholeservice);
		_wholeservice_red=(ImageView) findViewById(R.id.enterprise_workorder_wholeservice_red);
		newgdan2 = findViewById(R.id.enterprise_workorder_newgdan2);
		waitservice2 = findViewById(R.id.enterprise_workorder_waitservice2);
		wholeservice2 = findViewById(R.id.enterprise_workorder_wholeservice2);
		nogd = (RelativeLayout) findViewById(R.id.enterprise_workorder_nogd);
		_return.setOnClickListener(new OnClickListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_workorder);
		YtuApplictaion.addActivity(this);
		inint();

		// Created before the first performClick because inpostOrderListByCustomer shows this
		// dialog immediately.
		dialog = new CustomDialog(this, R.style.CustomDialog);

		// Must exist before the first tab click, since newgdanperformClick calls Reddot_Inquire,
		// which opens this database.
		mySQLite = new SqlistOpen(Enterprise_workorderActivity.this);
		Rj = new Return_judgment(getApplicationContext());
		mGson = new Gson();
		newgdan.setOnClickListener(new OnClickListener());
		waitservice.setOnClickListener(new OnClickListener());
		wholeservice.setOnClickListener(new OnClickListener());

		// Goes through the listener set just above, so the first "new" query starts here, before
		// pull-to-refresh is configured.
		newgdan.performClick();

		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ILoadingLayout loadingLayoutProxy = mListView.getLoadingLayoutProxy(false, true);
		loadingLayoutProxy.setPullLabel("下拉刷新...");
		loadingLayoutProxy.setRefreshingLabel("正在载入...");
		loadingLayoutProxy.setReleaseLabel("放开刷新...");
		// Pull-down reloads the tab in cstatus; pull-up has an empty body, and the mode set above
		// allows only pulling from the start.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

				inpostOrderListByCustomer( cstatus);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
			}
		});

		// Maps the extra to a tab: "CreatedEvent" to new, "PayDoneEvent" and "PayRefundWaitEvent"
		// to wait, "DoneEvent" to done. When another tab is chosen, the request already started
		// for "new" is ignored on arrival because cstatus no longer matches.
		if(getIntent().getStringExtra("message") != null && getIntent().getStringExtra("message").equals("CreatedEvent")) {
			newgdan.performClick();
		}else if(getIntent().getStringExtra("message") != null && getIntent().getStringExtra("message").equals("PayDoneEvent")) {
			waitserviceperformClick();
		}else if(getIntent().getStringExtra("message") != null && getIntent().getStringExtra("message").equals("PayRefundWaitEvent")) {
			waitserviceperformClick();
		}else if(getIntent().getStringExtra("message") != null && getIntent().getStringExtra("message").equals("DoneEvent")){
			wholeserviceperformClick();
		}
	}

	// 查询订单拉下刷新
	private void inpostOrderListByCustomer( final String status) {
		// Hidden later by the handler, by stopLoading or by the error branch below.
		dialog.show();
		// For tabs other than "new", the old list is dropped and a task runs after 400 ms. It ends
		// the refresh indicator only below API 17; on 17 and later it just returns when the
		// activity is gone.
		if (!status.equals("new")) {
			mLIST = new ArrayList<LIST>();
			if (mListView != null) {
				mListView.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mListView != null) {
							if (Build.VERSION.SDK_INT >= 17) {
								if (isDestroyed() || isFinishing()) {
									return;
								}
							} else {
								try {
									mListView.onRefreshComplete();
								} catch (Exception e) {

								}
							}
						}
					}
				}, 400L); // 400ms延迟
			}
		}

		// First request: page 1 with 8 orders for this seller and status. Its reply is used for
		// the count and the total, not for display.
		apis = "{'OrderListBySeller':{'seller_id':'"+
				YtuApplictaion.getInstance().seller_id+"','status':'"+status+"','page':'1','pageSize':'8'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Enterprise_workorderActivity.this, "连接超时！", Toast.LENGTH_SHORT).show();
				stopLoading();
			}

			@Override
			public void requestSuccess(String result) {
				// isDestroyed exists from API 17, so older devices skip this check.
				if (Build.VERSION.SDK_INT >= 17) {
					if (isDestroyed() || isFinishing()) {
						return;
					}
				}
				// A reply for a tab that is no longer selected is dropped.
				if (!status.equals(cstatus)) {
					return;
				}
				Return_judgment Rj = new Return_judgment(getApplicationContext());
				// The local Rj shadows the field; judgment decides whether result is a valid
				// "OrderListBySeller" reply.
				if (Rj.judgment(result, "OrderListBySeller")) {

					OrderListBySeller gOrderListBySeller = mGson.fromJson(result, OrderListBySellerRoot.class)
							.getOrderListBySeller();

					// With no orders, -1 is sent at once, and inintshow also runs with the total,
					// sending -1 again when that total is 0. Otherwise the total is stored and
					// inintshow fetches the whole list.
					if (gOrderListBySeller.getCount() == 0 || gOrderListBySeller.getLIST() == null) {
						mHandler.sendEmptyMessage(-1);
						inintshow(gOrderListBySeller.getTotalCount());
					} else {
						totalCount=gOrderListBySeller.getTotalCount();
						inintshow(gOrderListBySeller.getTotalCount());
					}

				}else{
					Toast.makeText(Enterprise_workorderActivity.this, "查询错误！", Toast.LENGTH_SHORT).show();
					// On API 17 and later the dialog is dismissed only when isValidContext reports
					// true.
					if (Build.VERSION.SDK_INT >= 17) {
						if (dialog != null && dialog.isValidContext()) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					} else {
						if (dialog != null) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					}
				}
			}

		});
	}
   // 按总数重新查询全部订单
   private void inintshow( int totalCount) {
	   // For any userid other than 1 this method does nothing.
	   if(userid==1){
		   if (totalCount == 0) {
				mHandler.sendEmptyMessage(-1);
				mListView.onRefreshComplete();
			} else {
				// Requests one page as large as the total, so it holds every order: a total of 23
				// gives pageSize '23'. The status comes from cstatus at this moment, not from the
				// first request.
				apis = "{'OrderListBySeller':{'seller_id':'"+
						YtuApplictaion.getInstance().seller_id+"','status':'"+cstatus+"','page':'1','pageSize':'"+ totalCount+"'}}"; 
				try {
					data = new JSONObject(apis);
				} catch (JSONException e) {
					e.printStackTrace();
				}


				OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
					@Override
					public void requestFailure(Request request, IOException e) {
						Toast.makeText(Enterprise_workorderActivity.this, "连接超时！", Toast.LENGTH_SHORT).show();
						stopLoading();
					}

					@Override
					public void requestSuccess(String result) {
						if (Build.VERSION.SDK_INT >= 17) {
							if (isDestroyed() || isFinishing()) {
								return;
							}
						}
						// A reply counts as success when parsing it as ErrorRoot gives a null
						// message; otherwise that message is shown in the toast.
						ErrorRoot mErrorRoot = mGson.fromJson(result, ErrorRoot.class);
						if (mErrorRoot.getMessage() == null) {

							OrderListBySeller gOrderListBySeller = mGson.fromJson(result, OrderListBySellerRoot.class)
									.getOrderListBySeller();

							// The field is replaced by the parsed list; message 1 binds a new
							// adapter to it.
							mLIST = (ArrayList<LIST>) gOrderListBySeller.getLIST();
							mHandler.sendEmptyMessage(1);
							mListView.onRefreshComplete();

			}else{

				Toast.makeText(Enterprise_workorderActivity.this, "查询错误："+mErrorRoot.getMessage(), Toast.LENGTH_SHORT).show();
				stopLoading();
			}
				 }


				});

			}
	   }
}
                                                 
	/**
	 * Hides the dialog and ends the pull refresh. The null checks matter because network callbacks
	 * can arrive after onDestroy has cleared these fields.
	 */
	private void stopLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (mListView != null) {
			mListView.onRefreshComplete();
		}
	}

	/**
	 * cstatus is set before the query because reply callbacks compare against it. The new tab's
	 * dot is cleared both before and after the query starts.
	 */
	private void newgdanperformClick() {
		Reddot_Inquire(1,0);
		cstatus = "new";
		newgdan.setTextColor(Color.parseColor("#FF8903"));
		waitservice.setTextColor(Color.parseColor("#666666"));
		wholeservice.setTextColor(Color.parseColor("#666666"));
		
		newgdan2.setBackgroundColor(Color.parseColor("#FF8903"));
		waitservice2.setBackgroundColor(Color.parseColor("#eeeeee"));
		wholeservice2.setBackgroundColor(Color.parseColor("#eeeeee"));
		inpostOrderListByCustomer(cstatus);
		Reddot_Inquire(1,0);
		System.gc();
	}

	/**
	 * Clears both the PayDoneEvent and payrefundwaitevent flags, because either event lights this
	 * tab's dot.
	 */
	private void waitserviceperformClick() {
		Reddot_Inquire(1,1);
		cstatus = "wait";
		waitservice.setTextColor(Color.parseColor("#FF8903"));
		newgdan.setTextColor(Color.parseColor("#666666"));
		wholeservice.setTextColor(Color.parseColor("#666666"));
		
		newgdan2.setBackgroundColor(Color.parseColor("#eeeeee"));
		waitservice2.setBackgroundColor(Color.parseColor("#FF8903"));
		wholeservice2.setBackgroundColor(Color.parseColor("#eeeeee"));
		
		inpostOrderListByCustomer(cstatus);
		System.gc();
	}

	/**
	 * Clears the doneevent flag before and after the query.
	 */
	private void wholeserviceperformClick() {
		Reddot_Inquire(1,2);
		cstatus = "done";
		wholeservice.setTextColor(Color.parseColor("#FF8903"));
		newgdan.setTextColor(Color.parseColor("#666666"));
		waitservice.setTextColor(Color.parseColor("#666666"));
		newgdan2.setBackgroundColor(Color.parseColor("#eeeeee"));
		waitservice2.setBackgroundColor(Color.parseColor("#eeeeee"));
		wholeservice2.setBackgroundColor(Color.parseColor("#FF8903"));
		inpostOrderListByCustomer(cstatus);
		Reddot_Inquire(1,2);
		System.gc();
	}

	/**
	 * Shared by the back button and the three tabs; only the tab cases are filtered by
	 * ButtonUtils.isFastDoubleClick.
	 */
	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.enterprise_workorder_return:
				finish();
				break;

			case R.id.enterprise_workorder_newgdan:// 新订单
				if (!ButtonUtils.isFastDoubleClick()) {
					newgdanperformClick();
				}
				break;

			case R.id.enterprise_workorder_waitservice:// 待服务
				if (!ButtonUtils.isFastDoubleClick()) {

			waitserviceperformClick();
				}
				break;
			case R.id.enterprise_workorder_wholeservice:// 已服务
				if (!ButtonUtils.isFastDoubleClick()) {

				wholeserviceperformClick();
				}
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so the getIntent() calls below read the new intent. Unlike
		// onCreate, all four cases call the tab methods directly, bypassing the double-click
		// filter.
		setIntent(intent);
		if(intent.getStringExtra("message") != null && getIntent().getStringExtra("message").equals("CreatedEvent")) {
			newgdanperformClick();
		}else if(intent.getStringExtra("message") != null && getIntent().getStringExtra("message").equals("PayDoneEvent")) {
			waitserviceperformClick();
		}else if(intent.getStringExtra("message") != null && getIntent().getStringExtra("message").equals("PayRefundWaitEvent")) {
			waitserviceperformClick();
		}else if(intent.getStringExtra("message") != null && getIntent().getStringExtra("message").equals("DoneEvent")){
			wholeserviceperformClick();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read mode; the index argument is not used when type is 0.
		Reddot_Inquire(0,-1);
	}
	
	 // type 0: 读取红点状态; type 1: 清除 index 对应的红点
	 private void Reddot_Inquire( int type,int index){
		  	// The database is opened writable in both modes and closed at the end. Any other type
		  	// only opens and closes it.
		  	SQLiteDatabase db =mySQLite.getWritableDatabase();
		  	// Read mode only shows dots: a flag stored as the string "1" in any row makes its dot
		  	// visible. Nothing here hides a dot.
		  	if(type==0){
		  	 Cursor cur=db.query("vip_businessmenreddot", null, null, null, null, null, null);
		  	 if(cur.getCount()!=0){
		  		while(cur.moveToNext()){
 				String createdevent=cur.getString(cur.getColumnIndex("createdevent"));
 				if(createdevent.equals("1")){
 					_newgdan_red.setVisibility(View.VISIBLE);
 				}
 				String PayDoneEvent=cur.getString(cur.getColumnIndex("PayDoneEvent"));
 				if(PayDoneEvent.equals("1")){
 					_waitservice_red.setVisibility(View.VISIBLE);
 				}
 				String payrefundwaitevent=cur.getString(cur.getColumnIndex("payrefundwaitevent"));
 				if(payrefundwaitevent.equals("1")){
 					_waitservice_red.setVisibility(View.VISIBLE);
 				}
 				String doneevent=cur.getString(cur.getColumnIndex("doneevent"));
 				if(doneevent.equals("1")){
 					_wholeservice_red.setVisibility(View.VISIBLE);
 				}

		  		 } 
		  	 }
		  	 cur.close();
       }else if(type==1){
    	   // Writes "0" to the flags of row _id 1 and hides the matching dot. Index 1 clears two
    	   // columns because both events belong to the wait tab.
    	   ContentValues cvupdate =new ContentValues();
					if (index==0) {
						cvupdate.put("createdevent", "0");
						db.update("vip_businessmenreddot", cvupdate, "_id=?", new String[] {"1"});
						_newgdan_red.setVisibility(View.GONE);

					}
					if(index==1){
						cvupdate.put("PayDoneEvent", "0");
						cvupdate.put("payrefundwaitevent", "0");
						db.update("vip_businessmenreddot", cvupdate, "_id=?", new String[] {"1"});
						_waitservice_red.setVisibility(View.GONE);
				}
					if(index==2){
						cvupdate.put("doneevent", "0");
						db.update("vip_businessmenreddot", cvupdate, "_id=?", new String[] {"1"});
						_wholeservice_red.setVisibility(View.GONE);
				}
       }
		      db.close();
		  }
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}
	// 结束
	@Override
	protected void onDestroy() {
		// Swaps in an empty layout and releases references. removeCallbacksAndMessages drops
		// queued handler messages, so handleMessage cannot run against the nulled views.
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
		setContentView(R.layout.empty_view_null);
		_return=null;
		mListView=null;
		nogd=null;

		newgdan=null;
		waitservice=null;
		wholeservice=null;
		newgdan2=null;
		waitservice2=null;
		wholeservice2=null;
		dialog=null;
		cstatus=null;

	    apis = null;
		data = null;
		hash = null;
		totalCount=0;
		mLIST=null;
		userid = 0;
		mIntent = null;
		cstatus=null;
	    apis = null;
		data = null;
		hash = null;
		totalCount=0;
		mLIST=null;
		mIntent = null;
		Rj = null;
		jsonObjec = null;
		mOfferListByOrder = null;
		mlist = new LIST();
        mGson = null;
        gOfferListByOrderRoot = null;
        gOfferListByOrder = null;
		mHandler.removeCallbacksAndMessages(null);                 
		System.gc();
	}
}
