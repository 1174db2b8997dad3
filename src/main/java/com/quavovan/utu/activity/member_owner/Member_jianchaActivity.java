/*
 * Lets the member set a periodic check reminder: the member picks which devices to include and a
 * cycle of 10, 20, 30, 60, 90 or 120 days, then saves both to the server. On create it fetches the
 * member's current reminder. If the reply is accepted, the saved device ids fill mDeviceListstr,
 * the matching cycle button is highlighted and the countdown label is set. Only after that is the
 * device catalog fetched, so the grid can mark saved devices as chosen. Grid taps and cycle taps
 * keep mDeviceListstr and selectday in step with the view, and the save button sends both with
 * today's midnight as the start date.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.adapter.Home_jiancha_gridviewadapter;
import com.quavovan.utu.bean.DeviceList;
import com.quavovan.utu.bean.DeviceListRoot;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.MyGridView;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查提醒
 * */
public class Member_jianchaActivity extends Activity {
	private ImageView _return;
	
	private TextView dateformattxt,dateformattxt2;// 时间
	private Button btnConfirmSave,_btnexamination;
	private Home_jiancha_gridviewadapter gdadapter;// 设备服务品牌
	private MyGridView gridview;
	
	/**
	 * Six cycle options; each has a container that takes the click, plus a label and a tick image
	 * that are restyled together.
	 */
	private RelativeLayout day10,day20,day30,day60,day90,day120;
	private TextView day10txt,day20txt,day30txt,day60txt,day90txt,day120txt;
	private ImageView day10img,day20img,day30img,day60img,day90img,day120img;
	
	/**
	 * Chosen cycle in days, one of the six button values; -1 means none is chosen, which blocks
	 * saving. A server cycle_day outside the six values leaves it at -1.
	 */
	private int selectday=-1;
	/**
	 * The request text and its parsed JSON are shared scratch fields, overwritten by each of the
	 * three requests before it is posted.
	 */
	private String apis=null;
	private JSONObject data=null;
	private String dateformat=null;
	/**
	 * Grid models, one per catalog device; checkbtn false marks a device as chosen and true marks
	 * it as not chosen.
	 */
	private ArrayList<Weixiubaoyang_GridViewbean> mList = new ArrayList<Weixiubaoyang_GridViewbean>();
	private DeviceList mDeviceList=null;
	/**
	 * Ids of the chosen devices as decimal strings; filled from the saved reminder, changed by
	 * grid taps, and joined with commas for saving.
	 */
	private ArrayList<String> mDeviceListstr=new ArrayList<String>();
	
	// sqlite
	private SqlistOpen mySQLite;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_jiancha);
		YtuApplictaion.addActivity(this);
		mySQLite=new SqlistOpen(this);
		inint();
		isGetRemindJcInfo();
		
		// 获取当天时间;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateformat = simpleDateFormat.format(new Date());
		dateformat = dateformat + " 00:00:00";
	}
	
	private void inint(){
		_return=(ImageView)findViewById(R.id.member_jiancha_return);
		
		dateformattxt=(TextView)findViewById(R.id.home_gdan_jiancha_dateformattxt);
		dateformattxt2=(TextView)findViewById(R.id.home_gdan_jiancha_dateformattxt2);
		btnConfirmSave=(Button)findViewById(R.id.home_gdan_jiancha_btnConfirmSave);
		
		gridview = (MyGridView) findViewById(R.id.member_jiancha_gridview);
		
		day10=(RelativeLayout)findViewById(R.id.home_gdan_jiancha_10day);
		day10txt=(TextView)findViewById(R.id.home_gdan_jiancha_10daytxt);
		day10img=(ImageView)findViewById(R.id.home_gdan_jiancha_10dayimg);
		
		day20=(RelativeLayout)findViewById(R.id.home_gdan_jiancha_20day);
		day20txt=(TextView)findViewById(R.id.home_gdan_jiancha_20daytxt);
		day20img=(ImageView)findViewById(R.id.home_gdan_jiancha_20dayimg);
		
		day30=(RelativeLayout)findViewById(R.id.home_gdan_jiancha_30day);
		day30txt=(TextView)findViewById(R.id.home_gdan_jiancha_30daytxt);
		day30img=(ImageView)findViewById(R.id.home_gdan_jiancha_30dayimg);
		
		day60=(RelativeLayout)findViewById(R.id.home_gdan_jiancha_60day);
		day60txt=(TextView)findViewById(R.id.home_gdan_jiancha_60daytxt);
		day60img=(ImageView)findViewById(R.id.home_gdan_jiancha_60dayimg);
		
		day90=(RelativeLayout)findViewById(R.id.home_gdan_jiancha_90day);
		day90txt=(TextView)findViewById(R.id.home_gdan_jiancha_90daytxt);
		day90img=(ImageView)findViewById(R.id.home_gdan_jiancha_90dayimg);
		
		day120=(RelativeLayout)findViewById(R.id.home_gdan_jiancha_120day);
		day120txt=(TextView)findViewById(R.id.home_gdan_jiancha_120daytxt);
		day120img=(ImageView)findViewById(R.id.home_gdan_jiancha_120dayimg);
		
		_btnexamination=(Button)findViewById(R.id.home_gdan_jiancha_btnexamination);
		
		// One listener class dispatches on view id, and a new instance for each view holds no
		// state.
		day10.setOnClickListener(new setOnClickListener());
		day20.setOnClickListener(new setOnClickListener());
		day30.setOnClickListener(new setOnClickListener());
		day60.setOnClickListener(new setOnClickListener());
		day90.setOnClickListener(new setOnClickListener());
		day120.setOnClickListener(new setOnClickListener());
		_return.setOnClickListener(new setOnClickListener());
		btnConfirmSave.setOnClickListener(new setOnClickListener());
		_btnexamination.setOnClickListener(new setOnClickListener());
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap flips the device between chosen and not chosen and keeps mDeviceListstr in
				// step: a chosen device 5 (checkbtn false) becomes true and "5" is removed; a
				// second tap adds "5" back. Removal matches by string equality, so the id text
				// must match the form it was added in.
				Weixiubaoyang_GridViewbean approval = (Weixiubaoyang_GridViewbean) mList
						.get(position);
				if (!approval.getCheckbtn()) {
					mList.get(position).setCheckbtn(true);
					mDeviceListstr.remove(""+approval.getDevice_id());
					// Resetting the adapter and then notifying redraws every cell with its new
					// state.
					gridview.setAdapter(gdadapter);
					gdadapter.notifyDataSetChanged();
				} else {
					mList.get(position).setCheckbtn(false);
					mDeviceListstr.add(""+approval.getDevice_id());
					gridview.setAdapter(gdadapter);
					gdadapter.notifyDataSetChanged();
				}
			}
		});
		
	}
	
	
	// 解析设备服务品牌
	public void isDeviceListPost(final int type) {
		
		// Asks the server for the full device catalog; no customer data is sent.
		apis = "{'DeviceList':''}";// 获取设备所有服务品牌
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 OkhttpUtils.postAsync(data,new OkhttpUtils.DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Member_jianchaActivity.this, "链接失败请稍后再试!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) {

				// Skips all view work once the activity is gone, because the callback can arrive
				// after finish.
				if (Ac_destroyedUtils.Destroyed(Member_jianchaActivity.this)) {
					return;
				}
				
				// Return_judgment decides from the result and the key whether the reply is usable;
				// no grid is built otherwise.
				boolean bo = new Return_judgment(getApplicationContext())
						.judgment(result,"DeviceList");
				if (bo==true) {
					DeviceListRoot mDeviceListRoot = new Gson().fromJson(result, DeviceListRoot.class);
					mDeviceList = mDeviceListRoot.getDeviceList();
					
					// Builds one grid entry per catalog device. With saved ids ["3","7"] and
					// devices 3, 5, 7: device 3 matches at h=0 and is added as chosen; device 5
					// misses both ids and is added as not chosen when h reaches the last index;
					// device 7 matches at h=1 and is added as chosen.
					for (int i = 0;i < mDeviceList.getLIST().size();i++)
					{
						for (int h = 0;h < mDeviceListstr.size();h++)
						{
							// Saved ids are strings, so each is parsed back to an integer for the
							// comparison.
							if (mDeviceList.getLIST().get(i).getDevice_id()==Integer.valueOf(mDeviceListstr.get(h)))
							{
								mList.add(new Weixiubaoyang_GridViewbean(
										mDeviceList.getLIST().get(i).getIcon_android_gray_3x(),
										mDeviceList.getLIST().get(i).getName(), false,mDeviceList.getLIST().get(i).getDevice_id()));
								break;
							} else
							{
								// Only the miss on the last saved id adds the entry, so a device
								// absent from the saved ids is added once, not once per id.
								if (h>=mDeviceListstr.size()-1){
									mList.add(new Weixiubaoyang_GridViewbean(
											mDeviceList.getLIST().get(i).getIcon_android_gray_3x(),
											mDeviceList.getLIST().get(i).getName(), true,mDeviceList.getLIST().get(i).getDevice_id()));
								}
								
							}
						}
						// Type 1 is used only when the reminder lookup was not accepted. In that
						// case, or when no ids were saved, mDeviceListstr is empty, so each device
						// is added exactly once, unselected. mList is never cleared, so a second
						// call would append duplicates.
						if (type == 1 || mDeviceListstr.size() == 0)
						{
							mList.add(new Weixiubaoyang_GridViewbean(
									mDeviceList.getLIST().get(i).getIcon_android_gray_3x(),
									mDeviceList.getLIST().get(i).getName(), true,mDeviceList.getLIST().get(i).getDevice_id()));
						}
						
					}
					// Besides the models, the adapter receives the catalog and the grid itself.
					gdadapter = new Home_jiancha_gridviewadapter(mList,
							Member_jianchaActivity.this, mDeviceList,gridview);
					gridview.setAdapter(gdadapter);
					System.gc();
				}
			}
		});

	}
	
	// 解析数据
	public void isGetRemindJcInfo() {
		// Looks up the current reminder for the customer id held by the application singleton.
		apis = "{'RemindJcInfo':{'customer_id':'"+YtuApplictaion.getInstance().customer_id+"'}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {// 链接失败
				Toast.makeText(Member_jianchaActivity.this, "链接错误请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
			public void requestSuccess(String result) {
				if (Ac_destroyedUtils.Destroyed(Member_jianchaActivity.this)) {
					return;
				}

				boolean bo = new Return_judgment(Member_jianchaActivity.this).judgment(
						result,"RemindJcInfo");
				if (bo == true)// 执行接下来的操作
				{
					try {

						JSONObject jsonObject = null;
						JSONArray mjsonArray = null;
						jsonObject = new JSONObject(result);
						jsonObject = jsonObject.getJSONObject("RemindJcInfo");
						// The reply carries the chosen device ids, the cycle length and the date
						// the cycle started.
						mjsonArray = jsonObject.getJSONArray("devices");
						int cycle_day=jsonObject.getInt("cycle_day");
						String start_date=jsonObject.getString("start_date");
						
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String currentdate = simpleDateFormat.format(new Date());
						try {
							
							// Compares the time passed since start_date with cycle_day. Past the
							// cycle, the label reads ended; otherwise it shows the days left, e.g.
							// cycle_day 30 and a difference of 12 give 18. The first label always
							// shows today's date from dateformat. A parse failure leaves both
							// labels unset but the rest still runs.
							if (DataUtils.Timedifference4(start_date, currentdate)>cycle_day){
								dateformattxt.setText(dateformat);
								dateformattxt2.setText("结束");
							} else {
								dateformattxt.setText(dateformat);
								dateformattxt2.setText("离下次提醒还有"+(cycle_day-(int) DataUtils.Timedifference4(start_date, currentdate))+"天");
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						// Ids are stored as text, so a numeric 7 in the array becomes "7", the
						// same form grid taps add and remove.
						for (int i = 0; i < mjsonArray.length(); i++) {
							mDeviceListstr.add(mjsonArray.get(i)+"");
						}
						
						// The catalog is fetched only after the saved ids are stored, because the
						// grid marks chosen devices from mDeviceListstr. A JSONException thrown
						// earlier in this block skips this call, so the grid stays empty.
						isDeviceListPost(0);// 获取设备服务信息
						
						
						// Highlights the button for the saved cycle and sets selectday, so a save
						// that leaves the cycle untouched keeps it.
						if (cycle_day == 10) {// 10天
							backgroundrecovery();
							day10.setBackgroundResource(R.drawable.boder01huang);
							day10txt.setTextColor(Color.parseColor("#fb8819"));
							day10img.setVisibility(View.VISIBLE);
							selectday = 10;
						} 
						if (cycle_day == 20) {// 20天
							backgroundrecovery();
							day20.setBackgroundResource(R.drawable.boder01huang);
							day20txt.setTextColor(Color.parseColor("#fb8819"));
							day20img.setVisibility(View.VISIBLE);
							selectday = 20;
						} 
						if (cycle_day == 30)
						{// 30天
							backgroundrecovery();
							day30.setBackgroundResource(R.drawable.boder01huang);
							day30txt.setTextColor(Color.parseColor("#fb8819"));
							day30img.setVisibility(View.VISIBLE);
							selectday = 30;
						} 
						if (cycle_day == 60)
						{// 60天
							backgroundrecovery();
							day60.setBackgroundResource(R.drawable.boder01huang);
							day60txt.setTextColor(Color.parseColor("#fb8819"));
							day60img.setVisibility(View.VISIBLE);
							selectday = 60;
						} 
						if (cycle_day == 90)
						{// 90天
							backgroundrecovery();
							day90.setBackgroundResource(R.drawable.boder01huang);
							day90txt.setTextColor(Color.parseColor("#fb8819"));
							day90img.setVisibility(View.VISIBLE);
							selectday = 90;
						} 
						if (cycle_day == 120){// 120天
							backgroundrecovery();
							day120.setBackgroundResource(R.drawable.boder01huang);
							day120txt.setTextColor(Color.parseColor("#fb8819"));
							day120img.setVisibility(View.VISIBLE);
							selectday = 120;
						}
			            
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// A reply that is not accepted still loads the catalog, with no device chosen.
					isDeviceListPost(1);// 获取设备服务信息
				}

			}
		});

	}
	
	// 颜色恢复成白色
	private void backgroundrecovery() {
		day10.setBackgroundResource(R.drawable.boder01bai);
		day10txt.setTextColor(Color.parseColor("#9E9E9E"));
		day10img.setVisibility(View.GONE);
		
		day20.setBackgroundResource(R.drawable.boder01bai);
		day20txt.setTextColor(Color.parseColor("#9E9E9E"));
		day20img.setVisibility(View.GONE);
		
		day30.setBackgroundResource(R.drawable.boder01bai);
		day30txt.setTextColor(Color.parseColor("#9E9E9E"));
		day30img.setVisibility(View.GONE);
		
		day60.setBackgroundResource(R.drawable.boder01bai);
		day60txt.setTextColor(Color.parseColor("#9E9E9E"));
		day60img.setVisibility(View.GONE);
		
		day90.setBackgroundResource(R.drawable.boder01bai);
		day90txt.setTextColor(Color.parseColor("#9E9E9E"));
		day90img.setVisibility(View.GONE);
		
		day120.setBackgroundResource(R.drawable.boder01bai);
		day120txt.setTextColor(Color.parseColor("#9E9E9E"));
		day120img.setVisibility(View.GONE);
	}

	/**
	 * Handles the back icon, the six cycle choices, save and the one-tap check button by switching
	 * on the clicked view's id.
	 */
	private class setOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.member_jiancha_return:
				finish();
				break;
				
			// Each cycle case resets all buttons, highlights its own in orange with the tick
			// shown, and records its day count.
			case R.id.home_gdan_jiancha_10day:
				backgroundrecovery();
				day10.setBackgroundResource(R.drawable.boder01huang);
				day10txt.setTextColor(Color.parseColor("#fb8819"));
				day10img.setVisibility(View.VISIBLE);
				selectday = 10;
				break;
			case R.id.home_gdan_jiancha_20day:
				backgroundrecovery();
				day20.setBackgroundResource(R.drawable.boder01huang);
				day20txt.setTextColor(Color.parseColor("#fb8819"));
				day20img.setVisibility(View.VISIBLE);
				selectday = 20;
				break;
			case R.id.home_gdan_jiancha_30day:
				backgroundrecovery();
				day30.setBackgroundResource(R.drawable.boder01huang);
				day30txt.setTextColor(Color.parseColor("#fb8819"));
				day30img.setVisibility(View.VISIBLE);
				selectday = 30;
				break;
			case R.id.home_gdan_jiancha_60day:
				backgroundrecovery();
				day60.setBackgroundResource(R.drawable.boder01huang);
				day60txt.setTextColor(Color.parseColor("#fb8819"));
				day60img.setVisibility(View.VISIBLE);
				selectday = 60;
				break;
			case R.id.home_gdan_jiancha_90day:
				backgroundrecovery();
				day90.setBackgroundResource(R.drawable.boder01huang);
				day90txt.setTextColor(Color.parseColor("#fb8819"));
				day90img.setVisibility(View.VISIBLE);
				selectday = 90;
				break;
			case R.id.home_gdan_jiancha_120day:
				backgroundrecovery();
				day120.setBackgroundResource(R.drawable.boder01huang);
				day120txt.setTextColor(Color.parseColor("#fb8819"));
				day120img.setVisibility(View.VISIBLE);
				selectday = 120;
				break;
			case R.id.home_gdan_jiancha_btnConfirmSave:// 保存
				
				// Saving needs at least one chosen device and a chosen cycle. The device check
				// runs first, so with neither chosen only its message shows.
				if (mDeviceListstr.size()==0) {
					Toast.makeText(Member_jianchaActivity.this, "请选择提醒项目！", 0).show();
					return;
				}else if (selectday==-1){
					Toast.makeText(Member_jianchaActivity.this, "请选择提醒周期！", 0).show();
					return;
				} 
				// Joins the ids with commas, e.g. ["3","7"] becomes "3,7".
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < mDeviceListstr.size(); i++){
					if (i == 0)
					{
						stringBuffer.append("" + mDeviceListstr.get(i));
					} else
					{
						stringBuffer.append("," + mDeviceListstr.get(i));
					}
				}
				// start_date is today's midnight, so saving restarts the countdown; cycle_day is
				// sent as a quoted string.
				apis = "{'RemindJcSave':{'devices':'"+stringBuffer+"','start_date':'"+dateformat+"','cycle_day':'"+selectday+"'}}";
				try {
					data = new JSONObject(apis);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (data==null){
					Toast.makeText(Member_jianchaActivity.this, "错误请稍后再试！", Toast.LENGTH_SHORT).show();
				}
				OkhttpUtils.postAsync(data,new OkhttpUtils.DataCallBack() {

					@Override
					public void requestFailure(Request request, IOException e) {
						Toast.makeText(Member_jianchaActivity.this, "链接失败请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void requestSuccess(String result) {

						if (Ac_destroyedUtils.Destroyed(Member_jianchaActivity.this)) {
							return;
						}
						
						boolean bo = new Return_judgment(getApplicationContext())
								.judgment(result,"RemindJcSave");
						// Only an accepted reply shows the success toast.
						if (bo==true) {
							Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
						}
					}
				});
				break;
			case R.id.home_gdan_jiancha_btnexamination:// 一键检查
				// Opens the general repair service screen, passing its title and service id 1.
				Intent intent=new Intent(getApplicationContext(),Home_publicActivity.class);
				intent.putExtra("homename", "综合维修");// 标题
				intent.putExtra("Service_id", 1);// id
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The red-dot flag is cleared on every resume, not only the first.
		Reddot_Inquire();
	}
	
	// 红点
	private void Reddot_Inquire() {
		// 消除红点
        SQLiteDatabase mySql = mySQLite.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("examination", "0");
        mySql.update("remindservice", cv, "_id=?", new String[]{"1"});
        mySql.close();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate, removing this screen from the
		// application-wide list.
		YtuApplictaion.removeActivity(this);
	}

}
