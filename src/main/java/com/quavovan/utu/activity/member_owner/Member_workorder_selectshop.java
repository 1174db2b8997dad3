/*
 * Shows the offers that sellers made on one order and lets the user pick one. onCreate binds the
 * views, then inintshow requests the offer list. Its reply fills the order summary, stores the
 * service id and deadline, and parses the offers into mLIST. The reply then sends two more
 * requests: seller statistics, which fill in mLIST and attach the list adapter, and the car name.
 * The three sort headers reorder mLIST in place and rebuild the adapter, and a row tap passes the
 * offer and the order on to the payment screen. A background thread drives the countdown to the
 * deadline through handler; onPause stops it and onResume starts it again.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_SynthesisActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderFoilActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderInsuranceActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderPaintingActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderTiresActivity;
import com.quavovan.utu.adapter.Member_workorder_selectshop_lvadapter;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.OfferListByOrder;
import com.quavovan.utu.bean.OfferListByOrderRoot;
import com.quavovan.utu.bean.Order;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.APPUtils;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.ExpandLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* 描述：选择商家
*/
public class Member_workorder_selectshop extends Activity{
	private ImageView _return,_Toviewimg,_priceimg,_distanceimg,_scaleimg;
	private ExpandLayout _ExpandLayout;
	private TextView _Toview,sum,_sum2,_avgsum,datayears,datacount,address,car,type,_prictxt,_distancetxt,_scaletxt;
	private RelativeLayout _pric,_distance,_scale;
	/**
	 * Set by isType from the offer-list reply. The view-order click picks its detail screen from
	 * this value, and while it is still 0 no branch matches.
	 */
	private int mservice_id;
	/**
	 * Deadline that handler formats the remaining time from. It is set by timecomparative, and
	 * handler skips the update while it is null.
	 */
	private String end_time=null;
	/**
	 * Loop condition of the countdown thread. onPause clears it, onResume sets it again, and the
	 * thread clears it itself once the deadline is reached.
	 */
	boolean boobreak=true;
	/**
	 * Request text and its parsed JSONObject. All three requests in this class share and overwrite
	 * them, and each method rebuilds data just before passing it to postAsync2.
	 */
	private String apis=null;
	private JSONObject data=null;
	/**
	 * Offers currently shown. The offer-list reply replaces it, the statistics reply fills it in,
	 * the sort buttons reorder it in place, and row taps index it by list position.
	 */
	private ArrayList<LIST> mLIST=new ArrayList<LIST>();
	private ListView mlistView;
	private String order_id;
	private boolean scrollFlag=false;//标记是否滑动
    private int lastVisibleItemPosition;//标记上次滑动位置
	private Intent mIntent;
	/**
	 * Parsed by Gson from the offer-list reply and sent with the tapped offer to the payment
	 * screen. It stays null when the reply holds no offers.
	 */
	private Order mOrder;
	/**
	 * Used only inside the AutocarInfo callback to check the reply before parsing. It is created
	 * at the end of onCreate.
	 */
	private Return_judgment r;
	
	/**
	 * Holds the deadline only when it had not passed at load time. onResume restarts the countdown
	 * from it, and while it is null nothing is restarted.
	 */
	private String order_end_time=null;
	/**
	 * Binds every view, opens the header expanded, tints the arrow once laid out, and attaches the
	 * scroll and click listeners. onCreate calls it before any request so the callbacks find their
	 * views.
	 */
	private void inint() {
		_return=(ImageView) findViewById(R.id.member_workorder_selectsop_return);//返回
		_ExpandLayout=(ExpandLayout) findViewById(R.id.member_workorder_selectsop_ExpandLayout);
		_Toview=(TextView) findViewById(R.id.member_workorder_selectsop_Toview);//查看订单
		_Toviewimg=(ImageView) findViewById(R.id.member_workorder_selectsop_Toviewimg);//查看订单箭头
		sum=(TextView) findViewById(R.id.member_workorder_selectsop_sum);//报价商家
		_sum2=(TextView) findViewById(R.id.member_workorder_selectsop_sum2);//报价商家
		_avgsum=(TextView) findViewById(R.id.member_workorder_selectsop_avgsum);//平均价格
		datayears=(TextView) findViewById(R.id.member_workorder_selectsop_datayears);//时间
		datacount=(TextView) findViewById(R.id.member_workorder_selectsop_datacount);//时间计算
		address=(TextView) findViewById(R.id.member_workorder_selectsop_address);//地址
		car=(TextView) findViewById(R.id.member_workorder_selectsop_car);//车型
		type=(TextView) findViewById(R.id.member_workorder_selectsop_type);//类型
		mlistView=(ListView) findViewById(R.id.member_workorder_selectsop_listview);//商家列表
		
		_pric=(RelativeLayout)findViewById(R.id.member_workorder_selectshop_pric);
		_prictxt=(TextView) findViewById(R.id.member_workorder_selectshop_pricetext);
		_priceimg=(ImageView) findViewById(R.id.member_workorder_selectshop_pricetextimg);
		_distance=(RelativeLayout)findViewById(R.id.member_workorder_selectshop_distance);
		_distanceimg=(ImageView) findViewById(R.id.member_workorder_selectshop_distancetextimg);
		_distancetxt=(TextView)findViewById(R.id.member_workorder_selectshop_distancetext);
		_scale=(RelativeLayout)findViewById(R.id.member_workorder_selectshop_scale);
		_scaletxt=(TextView) findViewById(R.id.member_workorder_selectshop_scaletext);
		_scaleimg=(ImageView) findViewById(R.id.member_workorder_selectshop_scaletextimg);
		
		_ExpandLayout.initExpand(true);
		// Posted so it runs after layout, when the view has a size for its drawing cache. grey
		// ignores a null bitmap.
		_Toviewimg.post(new Runnable() {
			@Override
			public void run() {
				_Toviewimg.setDrawingCacheEnabled(true);
				grey(_Toviewimg.getDrawingCache());
			}
		});
		// A single listener class serves every clickable view and dispatches on the view id.
		_return.setOnClickListener(new OnClickListener());
		// Collapses the header when the list moves forward past its first row and expands it when
		// the list moves back. Either change counts only during a touch scroll or a fling.
		mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_FLING:
					scrollFlag = true;
					break;
				case SCROLL_STATE_IDLE:
					scrollFlag = false;
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					//滑动时执行
					scrollFlag = true;
					break;
				default:
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(scrollFlag){
					// Direction comes from comparing the first visible row with the one seen on
					// the last call. Both branches also require the list's first visible position
					// to be exactly 1; for example, last 0 and now 1 collapses an expanded header
					// and scrolls to the top.
					if (firstVisibleItem > lastVisibleItemPosition && mlistView.getFirstVisiblePosition()==1) {
			            // 向上滑动
						if(_ExpandLayout.isExpand()){
							_ExpandLayout.toggleExpand();
							mlistView.smoothScrollToPosition(0);
						}
			        }
			        // 往下滚动
			        if (firstVisibleItem < lastVisibleItemPosition && mlistView.getFirstVisiblePosition()==1) {
			        	if(!_ExpandLayout.isExpand()){
			        		_ExpandLayout.toggleExpand();
			        		mlistView.smoothScrollToPosition(0);
			        	}
			        }
			        // 位置未变化
			        if (firstVisibleItem == lastVisibleItemPosition) {
			            return;
			        }
			        lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
		_pric.setOnClickListener(new OnClickListener());
		_distance.setOnClickListener(new OnClickListener());
		_scale.setOnClickListener(new OnClickListener());
		_Toview.setOnClickListener(new OnClickListener());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_workorder_selectshop);
		YtuApplictaion.addActivity(this);
		inint();
		// Must be read before inintshow, which concatenates it into the request text; a missing
		// extra becomes the text null there.
		order_id=getIntent().getStringExtra("order_id");
		inintshow();
		// position indexes mLIST directly, which works because every adapter is built from that
		// same list after any reordering.
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mIntent=new Intent();
				mIntent.setClass(getApplicationContext(), Public_paymentofferActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("LIST", (Serializable) mLIST.get(position));
				bundle.putSerializable("mOrder", mOrder);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				overridePendingTransition(R.anim.fade,R.anim.hold);
			}
		});
		r=new Return_judgment(getApplicationContext());
	}
	private void inintshow() {
		// Written with single quotes, which JSONObject's lenient parser accepts. A parse failure
		// is only logged.
		apis="{'OfferListByOrder':{'order_id':'"+order_id+"','pageSize':'1','pageSize':'9999'}}";
		try {
			data=new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.getInstance().postAsync2(Member_workorder_selectshop.this, data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				// The reply can arrive after the activity is finished; returning early keeps the
				// callback away from destroyed views.
				if (Ac_destroyedUtils.Destroyed(Member_workorder_selectshop.this)){
					return;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					jsonObject=jsonObject.getJSONObject("OfferListByOrder");
					JSONObject jsonObject2= jsonObject.getJSONObject("Order");
					JSONArray jsonArray= jsonObject.getJSONArray("LIST");
					// The service id is both stored for the view-order button and mapped to the
					// type label.
					isType(jsonObject2.getInt("service_id"));
					type.setText(APPUtils.OrderOfBusStates(jsonObject2.getInt("service_id")));
					address.setText(jsonObject2.getString("location"));
					
					// Results 1 and 3 are treated as the deadline already being past. Any other
					// result stores the deadline for onResume and starts the countdown.
					if (DataUtils.Datecomparative(jsonObject2.getString("end_time"))==3||DataUtils.Datecomparative(jsonObject2.getString("end_time"))==1) {
						datacount.setText("  报价时间结束 ");
					}else {
						order_end_time=jsonObject2.getString("end_time");
						timecomparative(jsonObject2.getString("end_time"));
						
					}
				
					// The order's datetime is reformatted as year/month/day for the date label.
					SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy/MM/dd");
					String date=simpleDateFormat.format(DataUtils.toDate(jsonObject2.getString("datetime")));
					datayears.setText(date);
					sum.setText(String.valueOf(jsonObject.getInt("totalCount")));//报价商家
					_sum2.setText(String.valueOf(jsonObject.getInt("totalCount")));//报价商家
					// An empty offer array only shows a toast. mOrder, mLIST, the average, the
					// seller statistics and the car name all stay unset.
					if (jsonArray.toString().equals("[]")) {
						Toast.makeText(Member_workorder_selectshop.this,"没有数据！",Toast.LENGTH_SHORT).show();
					}else {
					    Gson g = new Gson();
					    // The same reply text is parsed a second time with Gson into the typed
					    // beans that the adapter, the sorts and row taps use.
					    OfferListByOrder bean = g.fromJson(result, OfferListByOrderRoot.class).getOfferListByOrder();
					    mOrder=bean.getOrder();
					    mLIST = (ArrayList<LIST>) bean.getLIST();
					    if (mLIST.size()>0) {
					    	// The average is the mean of the price strings. For prices 100 and
					    	// 150, the sum is 250 and the label shows 125.00.
					    	Double avgsum = 0d;
					    	for (int i = 0; i < mLIST.size(); i++) {
								avgsum=avgsum+Double.valueOf(mLIST.get(i).getPrice());
							}
					    	//平均价格
					    	_avgsum.setText(String.format("%.2f", avgsum/mLIST.size()));
						}
					    if(mLIST!=null){
					    	is_Seller_StatisInfo();
					    }
					    // The car name comes from a separate request keyed by the order's
					    // autocar_id.
					    isAutocarInfo(car,jsonObject2.getInt("autocar_id"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Member_workorder_selectshop.this,"数据加载失败！",Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Requests the car record for id and writes its car_name into the given TextView. A failed
	 * request is ignored and leaves the label as it was.
	 */
	private void isAutocarInfo(final TextView car,int id) {
		apis="{'AutocarInfo':{'autocar_id':'"+id+"'}}";
		try {
			data=new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.getInstance().postAsync2(this, data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(Member_workorder_selectshop.this)){
					return;
				}
				JSONObject	jsonObject;
				// The reply is parsed only when the judgment check for the AutocarInfo key passes.
				if (r.judgment(result,"AutocarInfo")) {
					try {
						jsonObject=new JSONObject(result);
						jsonObject=jsonObject.getJSONObject("AutocarInfo");
						car.setText(jsonObject.getString("car_name"));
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
	/**
	 * Only stores the id; the view-order click reads it later.
	 */
	private void isType(int service_id) {
		mservice_id=service_id;
	}
	/**
	 * 初始化计时时间结束没
	 * @param end_time
	 */
	private void timecomparative(final String end_time) {
		 // Stored in the field because handler reads the deadline from there, not from this
		 // argument.
		 this.end_time=end_time;
		 
		 // Only result 1 stops here. A result of 3 still starts the thread, which sends the ended
		 // message after its first one-second check.
		 if (DataUtils.Datecomparative(end_time)==1) {
			 datacount.setText("  报价时结束 ");
			}else {
				// Each call starts a new thread, and that thread changes no views itself. It sends
				// what 1 once a second while time remains and a single what 2 when the deadline
				// passes; handler updates the label on the main thread. After onPause clears the
				// flag, a sleeping thread finishes its current pass, so one more message can
				// follow.
				new Thread(new Runnable() {
					@Override
					public void run() {
						while (boobreak) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (DataUtils.Datecomparative(end_time)== 1||DataUtils.Datecomparative(end_time)==3) {
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);
								// The flag is shared, so clearing it here also stops any other
								// countdown thread still looping.
								boobreak=false;
								break;
							}
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}).start();
			}
	}
	/** 获取报价商家的统计信息 */
	private void is_Seller_StatisInfo() {
		// Joins one {'seller_id':...} object per offer, in mLIST order. For sellers 7 and 9 the
		// body becomes {'SellerStatisInfo':[{'seller_id':'7'},{'seller_id':'9'}]}.
		String Seller_id= null;
		for (int i = 0; i < mLIST.size(); i++) {
			if (i==0) {
				Seller_id="'seller_id':'"+mLIST.get(i).getSeller_id()+"'";
				Seller_id="{"+Seller_id+"}";
			}else {
				Seller_id=Seller_id+",{"+"'seller_id':'"+mLIST.get(i).getSeller_id()+"'"+"}";
			}
		}
		try {
			data=new JSONObject("{'SellerStatisInfo':"+"["+Seller_id+"]}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		OkhttpUtils.getInstance().postAsync2(Member_workorder_selectshop.this, data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				JSONArray jsonArray;
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					jsonArray=jsonObject.getJSONArray("SellerStatisInfo");
					// Entry i is written into mLIST.get(i), so this relies on the reply following
					// the request order. The count text is sold_count minus back_count plus a
					// suffix; for example, 12 sold and 2 returned gives 10.
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = (JSONObject) jsonArray.get(i);
						int total_score = jsonObject.getInt("total_score");
						mLIST.get(i).setSellerScore(total_score);
						mLIST.get(i).setIcon_ios_color_1x(String.valueOf(jsonObject.getInt("sold_count")-jsonObject.getInt("back_count")+"单"));
					}
					// The list is filled with statistics after this request succeeds. If it fails,
					// the rows are shown without them.
					Member_workorder_selectshop_lvadapter adapter=new Member_workorder_selectshop_lvadapter(mLIST,Member_workorder_selectshop.this);
					mlistView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			@Override
			public void requestFailure(Request request, IOException e) {
				if (Ac_destroyedUtils.Destroyed(Member_workorder_selectshop.this)){
					return;
				}
				Toast.makeText(Member_workorder_selectshop.this,"数据加载失败！",Toast.LENGTH_SHORT).show();
				Member_workorder_selectshop_lvadapter adapter=new Member_workorder_selectshop_lvadapter(mLIST,Member_workorder_selectshop.this);
				mlistView.setAdapter(adapter);
			}
		});
	}
	/**
	 * 商家等级排序值
	 * @param string 等级
	 * @return 排序值
	 */
	private int  Sizesort(String string) {
		
		// Grades 1, 2 and 3 map to themselves; N, the empty string and any other text map to 0. In
		// the ascending scale sort this puts such sellers first.
		int Sort=0;
		switch (string) {
		 case "1": Sort=1;
               break;
		 case "2":Sort=2;
			   break;
		 case "3":Sort=3;
			   break;
		 case "N":
			 break;
		 case "":
			 break;
		 default:
			 break;
		}
	
		return Sort;
	}
	/**
	 * Handles clicks by view id: back, the three sort headers, and view-order.
	 */
	private class OnClickListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.member_workorder_selectsop_return:  finish();
				break;
				case R.id.member_workorder_selectshop_pric:
					// buttonReset(0) takes the default branch and greys all three sort headers
					// before the chosen one is highlighted.
					buttonReset(0);
					_priceimg.setBackgroundResource(R.mipmap.arrow_under_yellow);
					_prictxt.setTextColor(Color.parseColor("#fb8819"));
					if (mLIST.size()!=0) {
						
						// An in-place bubble sort, ascending by price parsed as Float on each
						// comparison. For prices 30, 10, 20 the first pass gives 10, 20, 30, and
						// equal prices keep their order.
						for (int i = 0; i < mLIST.size()-1; i++) {
							for (int j = 0; j < mLIST.size()-i-1; j++) {
								if (Float.valueOf(mLIST.get(j).getPrice())>Float.valueOf(mLIST.get(j+1).getPrice())) {
									LIST list=mLIST.get(j);
									mLIST.set(j, mLIST.get(j+1));
									mLIST.set(j+1, list);
								}
							}
						}
						// A new adapter is set instead of notifying the old one, so the rows
						// redraw in mLIST's new order, which row taps also index.
						Member_workorder_selectshop_lvadapter adapter=new Member_workorder_selectshop_lvadapter(mLIST,Member_workorder_selectshop.this);
						mlistView.setAdapter(adapter);
					}
					break;
				case R.id.member_workorder_selectshop_distance:
					buttonReset(0);
					_distanceimg.setBackgroundResource(R.mipmap.arrow_under_yellow);
					_distancetxt.setTextColor(Color.parseColor("#fb8819"));
					if (mLIST.size()!=0) {
						
						for (int i = 0; i < mLIST.size()-1; i++) {
							for (int j = 0; j < mLIST.size()-i-1; j++) {
								// The same in-place bubble sort, ascending by getSellerDistance.
								if (mLIST.get(j).getSellerDistance()>mLIST.get(j+1).getSellerDistance()) {
									LIST list=mLIST.get(j);
									mLIST.set(j, mLIST.get(j+1));
									mLIST.set(j+1, list);
								}
							}
						}
						Member_workorder_selectshop_lvadapter adapter=new Member_workorder_selectshop_lvadapter(mLIST,Member_workorder_selectshop.this);
						mlistView.setAdapter(adapter);
					}
					break;
				case R.id.member_workorder_selectshop_scale:
					buttonReset(0);
					_scaleimg.setBackgroundResource(R.mipmap.arrow_under_yellow);
					_scaletxt.setTextColor(Color.parseColor("#fb8819"));
					if (mLIST.size()!=0) {
						
						for (int i = 0; i < mLIST.size()-1; i++) {
							for (int j = 0; j < mLIST.size()-i-1; j++) {
								// Ascending by the Sizesort value of the seller grade, so sellers
								// whose grade maps to 0 come first and grade 3 comes last.
								if (Sizesort(mLIST.get(j).getSeller().getGrade())>Sizesort(mLIST.get(j+1).getSeller().getGrade())) {
									LIST list=mLIST.get(j);
									mLIST.set(j, mLIST.get(j+1));
									mLIST.set(j+1, list);
								}
							}
						}
						Member_workorder_selectshop_lvadapter adapter=new Member_workorder_selectshop_lvadapter(mLIST,Member_workorder_selectshop.this);
						mlistView.setAdapter(adapter);
					}
					break;
			   case R.id.member_workorder_selectsop_Toview:
				   mIntent=new Intent();
					// The detail screen is chosen by service id 1, 3, 4, 5, 6 or 12. Each gets the
					// order id and the same hide and cstatus extras, and any other id starts
					// nothing.
					if (mservice_id==1) {
						mIntent.setClass(getApplicationContext(), Enterprise_releaseorderActivity.class);
						mIntent.putExtra("order_id",String.valueOf(order_id));
						mIntent.putExtra("hide", "--");
						mIntent.putExtra("cstatus", "-");
						startActivity(mIntent);
					}else if (mservice_id==3) {
						mIntent.setClass(getApplicationContext(), Enterprise_releaseorderPaintingActivity.class);
						mIntent.putExtra("order_id",String.valueOf(order_id));
						mIntent.putExtra("hide", "--");
						mIntent.putExtra("cstatus", "-");
						startActivity(mIntent);
					}else if (mservice_id==4) {
						mIntent.setClass(getApplicationContext(), Enterprise_releaseorderTiresActivity.class);
						mIntent.putExtra("order_id",String.valueOf(order_id));
						mIntent.putExtra("hide", "--");
						mIntent.putExtra("cstatus", "-");
						startActivity(mIntent);
					}else if (mservice_id==5) {
						mIntent.setClass(getApplicationContext(), Enterprise_releaseorderFoilActivity.class);
						mIntent.putExtra("order_id",String.valueOf(order_id));
						mIntent.putExtra("hide", "--");
						mIntent.putExtra("cstatus", "-");
						startActivity(mIntent);
					}else if (mservice_id==6) {
						mIntent.setClass(getApplicationContext(), Enterprise_releaseorderInsuranceActivity.class);
						mIntent.putExtra("order_id",String.valueOf(order_id));
						mIntent.putExtra("hide", "--");
						mIntent.putExtra("cstatus", "-");
						startActivity(mIntent);
						
					}else if (mservice_id==12) {
						mIntent.setClass(getApplicationContext(), Enterprise_SynthesisActivity.class);
						mIntent.putExtra("order_id",String.valueOf(order_id));
						mIntent.putExtra("hide", "--");
						mIntent.putExtra("cstatus", "-");
						startActivity(mIntent);
					}

				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 // order_end_time stays null until the offer-list reply stores a future deadline, so a
		 // resume before that starts no countdown.
		 if (order_end_time==null) {
			 return;
		}
		// boobreak is set true before the thread starts, because the thread reads it before its
		// first sleep.
		boobreak=true;
		timecomparative(order_end_time);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag ends the countdown thread after its current sleep, so no timer keeps
		// looping while the screen is hidden.
		boobreak=false;
	}
	/**
	 * 重置排序按钮样式
	 * @param position
	 */
	private void  buttonReset(int position){
		// Values 1 to 3 reset one header. Any other value, such as the 0 every caller passes,
		// resets all three.
		switch (position) {
		case 1:	_prictxt.setTextColor(Color.parseColor("#666666"));
				_priceimg.setBackgroundResource(R.mipmap.arrow_below);
			break;
		case 2:	_distancetxt.setTextColor(Color.parseColor("#666666"));
				_distanceimg.setBackgroundResource(R.mipmap.arrow_below);
			break;
		case 3:	_scaletxt.setTextColor(Color.parseColor("#666666"));
				_scaleimg.setBackgroundResource(R.mipmap.arrow_below);
			break;
		default:_prictxt.setTextColor(Color.parseColor("#666666"));
				_priceimg.setBackgroundResource(R.mipmap.arrow_below);
				_distancetxt.setTextColor(Color.parseColor("#666666"));
				_distanceimg.setBackgroundResource(R.mipmap.arrow_below);
				_scaletxt.setTextColor(Color.parseColor("#666666"));
				_scaleimg.setBackgroundResource(R.mipmap.arrow_below);
			break;
		}
	}
	/**
	 * 调整图标饱和度
	 * @param BitmapOrg
	 */
	public void grey(Bitmap BitmapOrg) {
		
        // Draws the bitmap into a new ARGB_8888 bitmap of the same size through a saturation-3
        // color matrix and shows the result on the arrow. A saturation above 1 makes colors
        // stronger rather than grey.
        if (BitmapOrg!=null) {
			int width = BitmapOrg.getWidth();
			int height = BitmapOrg.getHeight();

			Bitmap grayBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(grayBitmap);
			Paint paint = new Paint();
			 ColorMatrix mColorMatrixs = new ColorMatrix();
			 mColorMatrixs.setSaturation(3);
	         ColorMatrixColorFilter mColorMatrixColorFilter = new ColorMatrixColorFilter(
	        		 mColorMatrixs);
			paint.setColorFilter(mColorMatrixColorFilter);
			c.drawBitmap(BitmapOrg, 0, 0, paint);
			_Toviewimg.setImageBitmap(grayBitmap);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
		// Drops any countdown messages still queued, so none reaches handler after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update views. What 1 shows the remaining time from DataUtils.Timedifference and what
	 * 2 shows the ended text. A ParseException is logged and that tick is skipped.
	 */
	Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					if (end_time!=null) {
						datacount.setText(String.valueOf("  报价时间结束还有： "+DataUtils.Timedifference(end_time)));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				break;
			case 2:
				datacount.setText("  报价时间结束 ");
				break;
			}
		}
	};
    
}
