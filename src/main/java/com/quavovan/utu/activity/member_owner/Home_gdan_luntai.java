/*
 * Collects a tire service request (tire count, a brand from a server-loaded grid, an optional
 * size, a deadline, an invoice flag and a free-text requirement) and publishes it as an order. On
 * create it copies the location from application-wide state, sets the deadline to 24 hours and
 * fetches the brand list. Each onStart, and each address result with code 9 from
 * OnlineSuggest_Activity, fetches nearby sellers again into sellers_id. Publishing passes a login
 * and field check, then a dialog: one-click posts OrderCreate and then OrderLtCreate with the
 * returned order_id, while the other choice hands two JSON fragments to Choose_publish_GD. The
 * fields apis, data, require and end_time are shared mutable state that these later requests read.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.Index_selectionActivity;
import com.quavovan.utu.activity.OnlineSuggest_Activity;
import com.quavovan.utu.activity.RegisterActivity;
import com.quavovan.utu.adapter.Home_gdan_luntai_gridviewadapter;
import com.quavovan.utu.bean.ErrorRoot;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.SellerListByRange;
import com.quavovan.utu.bean.SellerListByRangeRoot;
import com.quavovan.utu.bean.TireBrandList;
import com.quavovan.utu.bean.TireBrandListRoot;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.APPUtils;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.ButtonUtils;
import com.quavovan.utu.util.GDTime_return;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.MyGridView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	轮胎发单
 */
public class Home_gdan_luntai extends Activity {
	private ImageView _return;
	private TextView _cartext;//车品牌
	private Button gdan;
	private ToggleButton invoice;//发票信息
	//轮胎发单-时间使用
	private TextView time;
	
	//寻求指定规格
	private CheckBox _specificationview;//是否寻求特定规格
	private TextView _specificationtxt;
	private LinearLayout _specificationview2;
	private EditText _specificationedt;//手动输入尺寸
	//轮胎发单的指定地址的使用
	private TextView encoding;
	private RelativeLayout _encodingview;
	
	private LinearLayout _hourview;//小时时间
	private CheckBox deadlinetext;//时间线
	private ImageView time6img;
	private TextView time6txt;
	private RelativeLayout time6;
	private ImageView time12img;
	private TextView time12txt;
	private RelativeLayout time12;
	private ImageView time24img;
	private TextView time24txt;
	private RelativeLayout time24;
	
	private TextView _Process;
	// 1-4 个轮胎
	private RelativeLayout Tires4view;
	private TextView Tires4txt;
	private ImageView Tires4img;
	
	private RelativeLayout Tires3view;
	private TextView Tires3txt;
	private ImageView Tires3img;
	
	private RelativeLayout Tires2view;
	private TextView Tires2txt;
	private ImageView Tires2img;
	
	private RelativeLayout Tires1view;
	private TextView Tires1txt;
	private ImageView Tires1img;
	private EditText edtqita;
	private ToggleButton toogleqita;
	
	/**
	 * Comma-joined seller ids from isSellerListByRange, for example "3,5,9". It is null when the
	 * last lookup found no sellers or failed the response judgment. A network failure leaves it
	 * unchanged.
	 */
	private String sellers_id = null;//发单的商家id
	/**
	 * Deadline text from GDTime_return.time_hour for 6, 12 or 24 hours. onCreate starts it at 24,
	 * and each deadline tile recomputes it from the moment of the tap.
	 */
	private String end_time = null;
	/**
	 * Set to locatcity in onCreate and only checked for null before publishing. The payloads read
	 * locatdistrict or locatcity directly.
	 */
	private String range = null;//发布的范围-市
	/**
	 * Zero means no count is chosen, which blocks publishing. The four tire tiles set it to 1
	 * through 4.
	 */
	private int  selsectNumber = 0;//寻求的个数
	/**
	 * A JSON fragment that starts with a comma and is pasted verbatim inside the OrderLtCreate
	 * object, for example ",'require':'无'".
	 */
	private String require = null;//其他要求
	
	/**
	 * Grid beans kept index-aligned with mTireList.getLIST(). The brand click handler relies on
	 * this when it reads tire_id by position.
	 */
	private ArrayList<Weixiubaoyang_GridViewbean> mList = new ArrayList<Weixiubaoyang_GridViewbean>();
	private MyGridView gridview;//轮胎品牌
	private Home_gdan_luntai_gridviewadapter gdadapter;// 轮胎品牌数据适配器
	private TireBrandList mTireList = null;
	public String tire_id = null;//选中的轮胎品牌id
	
	/**
	 * judgment(response, key) decides whether a response counts as success for that request key.
	 */
	private  Return_judgment r;//返回值的判断
	/**
	 * Reused by every request builder. The self-chosen publish path also sends it as the apis2
	 * extra, so each build overwrites the previous one.
	 */
	private String apis = null; 
	private JSONObject data = null;
	/**
	 * The district after APPUtils.change_kaizhou. It is sent as range in OrderCreate and
	 * SellerListByRange.
	 */
	private String locatdistrict = null;
	private String locatcity = null;
	private String updataddress = null;//地址
	private String latitude = null;//纬度
	private String longitude = null;//经度
	/**
	 * Views of the most recent release dialog. enablePublish re-enables its one-click button after
	 * a failure.
	 */
	private ViewHolder2 holder;
	private AlertDialog releaseDialog;
	/**
	 * The publish button's drawable, saved before the button is greyed out so enablePublish can
	 * restore it.
	 */
	private Drawable gdanBackground;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_gdan_luntai);
		YtuApplictaion.addActivity(this);
		// Must run before the lines below, which use toogleqita and time.
		inint();
		
		// The location is captured once from application state. onActivityResult replaces these
		// values when the user picks another address.
		locatdistrict = APPUtils.change_kaizhou(YtuApplictaion.codingCity, YtuApplictaion.District);
		locatcity = YtuApplictaion.codingCity;
		
		updataddress = YtuApplictaion.codingaddress;
		latitude = YtuApplictaion.mylatitude;
		longitude = YtuApplictaion.mylongitude;
		
		r = new Return_judgment(getApplicationContext());
		range = locatcity;
		
		toogleqita.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					edtqita.setVisibility(View.VISIBLE);
				}else {
					edtqita.setVisibility(View.GONE);
				}
				
			}
		});
		// The label shows the current time (0 hours ahead), while end_time defaults to the 24-hour
		// deadline.
		time.setText(GDTime_return.time_hour(0));
		end_time = GDTime_return.time_hour(24);
		// Loaded once per creation. Its results are appended to mList.
		isTireListPost();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning from another screen refreshes the seller ids for the
		// current coordinates.
		isSellerListByRange();
	}
	/**
	 * One listener type handles every tappable view by dispatching on view id. Each registration
	 * creates its own instance, but the instances hold no state.
	 */
	private class setOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_gdan_luntai_return:
				Home_gdan_luntai.this.finish();
				break;
			case R.id.home_gdan_luntai_cartext://车品牌的变更
				// Any userid other than 2 gets a login prompt and is sent to RegisterActivity with
				// Backto 3.
				if (YtuApplictaion.userid != 2) {
					Toast.makeText(getApplicationContext(),"请登陆", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getApplicationContext(),RegisterActivity.class).putExtra("Backto", 3));
					return;
				}else {
					startActivity(new Intent(getApplicationContext(),Index_selectionActivity.class));
				}
				break;
			case R.id.home_gdan_luntai_encodingview://编辑指定接单地址
				Intent intent = new Intent(getApplicationContext(), OnlineSuggest_Activity.class);
				intent.putExtra("data", "轮胎");
				startActivityForResult(intent, 1);
				break;
			case R.id.home_gdan_luntai_Process://进度
				startActivity(new Intent(getApplicationContext(), GdanProcess.class).putExtra("gdanprocess", 1));
				break;
			// Each deadline tile first resets all three tiles, then highlights itself, labels the
			// checkbox and recomputes end_time from now. For example, tapping 12 sets end_time to
			// time_hour(12). The hour panel is then hidden.
			case R.id.home_gdan_luntai_time6://时间的规划
				backgroundrecovery("time");
				time6.setBackgroundResource(R.drawable.boder01huang);
				time6txt.setTextColor(Color.parseColor("#fb8819"));
				time6img.setVisibility(View.VISIBLE);
				deadlinetext.setText("6小时");
				end_time = GDTime_return.time_hour(6);
				_hourview.setVisibility(View.GONE);
				break;
			case R.id.home_gdan_luntai_time12://时间的规划
				backgroundrecovery("time");
				time12.setBackgroundResource(R.drawable.boder01huang);
				time12txt.setTextColor(Color.parseColor("#fb8819"));
				time12img.setVisibility(View.VISIBLE);
				deadlinetext.setText("12小时");
				end_time = GDTime_return.time_hour(12);
				_hourview.setVisibility(View.GONE);
				break;
			case R.id.home_gdan_luntai_time24://时间的规划
				backgroundrecovery("time");
				time24.setBackgroundResource(R.drawable.boder01huang);
				time24txt.setTextColor(Color.parseColor("#fb8819"));
				time24img.setVisibility(View.VISIBLE);
				deadlinetext.setText("24小时");
				end_time = GDTime_return.time_hour(24);
				_hourview.setVisibility(View.GONE);
				break;
			// The count is stored before the reset. backgroundrecovery only restyles views and
			// does not touch selsectNumber.
			case R.id.home_gdan_luntai_Tires1view://轮胎个数
				selsectNumber = 1;
				backgroundrecovery("Number");
				Tires1view.setBackgroundResource(R.drawable.boder01huang);
				Tires1txt.setTextColor(Color.parseColor("#fb8819"));
				Tires1img.setVisibility(View.VISIBLE);
				break;
			case R.id.home_gdan_luntai_Tires2view://轮胎个数
				selsectNumber = 2;
				backgroundrecovery("Number");
				Tires2view.setBackgroundResource(R.drawable.boder01huang);
				Tires2txt.setTextColor(Color.parseColor("#fb8819"));
				Tires2img.setVisibility(View.VISIBLE);
				break;
			case R.id.home_gdan_luntai_Tires3view://轮胎个数
				selsectNumber = 3;
				backgroundrecovery("Number");
				Tires3view.setBackgroundResource(R.drawable.boder01huang);
				Tires3txt.setTextColor(Color.parseColor("#fb8819"));
				Tires3img.setVisibility(View.VISIBLE);
				break;
			case R.id.home_gdan_luntai_Tires4view://轮胎个数
				selsectNumber = 4;
				backgroundrecovery("Number");
				Tires4view.setBackgroundResource(R.drawable.boder01huang);
				Tires4txt.setTextColor(Color.parseColor("#fb8819"));
				Tires4img.setVisibility(View.VISIBLE);
				break;
			// Checks run in this order: login, a nonzero tire count, a chosen brand, then a car
			// name that is neither null nor the text "null". The requirement and range checks come
			// after these. Only when all pass is the release dialog offered.
			case R.id.home_gdan_luntai_gdan://发单
				if (YtuApplictaion.userid != 2) {
					Toast.makeText(getApplicationContext(),"请登陆", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getApplicationContext(),RegisterActivity.class).putExtra("Backto", 3));
					return;
				}else {
					if (selsectNumber == 0) {
						Toast.makeText(Home_gdan_luntai.this,"请选择更换轮胎的个数!", Toast.LENGTH_SHORT).show();
						return;
					}else if (tire_id == null) {
						Toast.makeText(Home_gdan_luntai.this,"请选择轮胎品牌!", Toast.LENGTH_SHORT).show();
						return;
					}
					if (YtuApplictaion.getInstance().car_name != null && !YtuApplictaion.getInstance().car_name.equals("null")) {
						if (toogleqita.isChecked()) {
							if (edtqita.length() == 0) {
								// The value is set before returning, but every later successful
								// tap rebuilds require, so it never reaches a request from this
								// branch.
								require = ",'require':'无'";
								Toast.makeText(Home_gdan_luntai.this,"请输入其他要求!", Toast.LENGTH_SHORT).show();
								return;
							}else {
								// 用户输入需转义后再拼入JSON
								require = ",'require':"+JSONObject.quote(edtqita.getText().toString());
								if (range == null) {
									Toast.makeText(Home_gdan_luntai.this,"请选中发布范围!", Toast.LENGTH_SHORT).show();
									return;
								}
								// When ButtonUtils.isFastDoubleClick reports a rapid repeat tap,
								// no dialog is opened.
								if (!ButtonUtils.isFastDoubleClick()) {
									Remind_release();
								}
							}
						}else {
							require = ",'require':'无'";
							if (range == null) {
								Toast.makeText(Home_gdan_luntai.this,"请选中发布范围!", Toast.LENGTH_SHORT).show();
								return;
							}
							if (!ButtonUtils.isFastDoubleClick()) {
								Remind_release();
							}
						}
					}else {
						Toast.makeText(getApplicationContext(),"请添加车辆品牌", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	}
	/**
	 * Looks up every view and attaches the listeners. It must finish before any handler or request
	 * callback touches these fields.
	 */
	private void inint() {
		_return = (ImageView)findViewById(R.id.home_gdan_luntai_return);//关闭
		_cartext = (TextView)findViewById(R.id.home_gdan_luntai_cartext);//车品牌
		gdan = (Button)findViewById(R.id.home_gdan_luntai_gdan);//发单
		invoice = (ToggleButton)findViewById(R.id.home_gdan_luntai_invoice);//发票信息
		time = (TextView)findViewById(R.id.home_gdan_luntai_time);
		
		_specificationview = (CheckBox)findViewById(R.id.home_gdan_luntai_specificationview);//是否寻求特定规格;
		_specificationtxt = (TextView)findViewById(R.id.home_gdan_luntai_specificationtxt);//特定规格的显示
		_specificationview2 = (LinearLayout)findViewById(R.id.home_gdan_luntai_specificationview2);
		_specificationedt = (EditText)findViewById(R.id.home_gdan_luntai_specificationedt);//手动输入尺寸
		_encodingview = (RelativeLayout)findViewById(R.id.home_gdan_luntai_encodingview);//指定接单地址
		encoding = (TextView)findViewById(R.id.home_gdan_luntai_encoding);
		_hourview = (LinearLayout)findViewById(R.id.home_gdan_banjinpenqi_hourview);//时间线
		deadlinetext = (CheckBox)findViewById(R.id.home_gdan_banjinpenqi_deadlinetext);//指定时间
		time6img = (ImageView)findViewById(R.id.home_gdan_luntai_time6img);
		time6txt = (TextView)findViewById(R.id.home_gdan_luntai_time6txt);
		time6 = (RelativeLayout)findViewById(R.id.home_gdan_luntai_time6);
		time12img = (ImageView)findViewById(R.id.home_gdan_luntai_time12img);
		time12txt = (TextView)findViewById(R.id.home_gdan_luntai_time12txt);
		time12 = (RelativeLayout)findViewById(R.id.home_gdan_luntai_time12);
		time24img = (ImageView)findViewById(R.id.home_gdan_luntai_time24img);
		time24txt = (TextView)findViewById(R.id.home_gdan_luntai_time24txt);
		time24 = (RelativeLayout)findViewById(R.id.home_gdan_luntai_time24);
		_Process = (TextView) findViewById(R.id.home_gdan_luntai_Process);//进度
		edtqita = (EditText) findViewById(R.id.gdan_luntai_edtqita);
		toogleqita = (ToggleButton) findViewById(R.id.gdan_luntai_toogleqita);//其他
		gridview = (MyGridView) findViewById(R.id.home_gdan_luntai_gridview);
		//轮胎个数寻求
		Tires4view = (RelativeLayout)findViewById(R.id.home_gdan_luntai_Tires4view);//轮胎个数
		Tires4txt = (TextView)findViewById(R.id.home_gdan_luntai_Tires4txt);//轮胎个数
		Tires4img = (ImageView)findViewById(R.id.home_gdan_luntai_Tires4img);//轮胎个数
		
		Tires3view = (RelativeLayout)findViewById(R.id.home_gdan_luntai_Tires3view);//轮胎个数
		Tires3txt = (TextView)findViewById(R.id.home_gdan_luntai_Tires3txt);//轮胎个数
		Tires3img = (ImageView)findViewById(R.id.home_gdan_luntai_Tires3img);//轮胎个数
		
		Tires2view = (RelativeLayout)findViewById(R.id.home_gdan_luntai_Tires2view);//轮胎个数
		Tires2txt = (TextView)findViewById(R.id.home_gdan_luntai_Tires2txt);//轮胎个数
		Tires2img = (ImageView)findViewById(R.id.home_gdan_luntai_Tires2img);//轮胎个数
		
		Tires1view = (RelativeLayout)findViewById(R.id.home_gdan_luntai_Tires1view);//轮胎个数
		Tires1txt = (TextView)findViewById(R.id.home_gdan_luntai_Tires1txt);//轮胎个数
		Tires1img = (ImageView)findViewById(R.id.home_gdan_luntai_Tires1img);//轮胎个数
		
		_return.setOnClickListener(new setOnClickListener());
		_Process.setOnClickListener(new setOnClickListener());
		_encodingview.setOnClickListener(new setOnClickListener());//编辑地址
		_cartext.setOnClickListener(new setOnClickListener());
	
		//轮胎个数
		Tires4view.setOnClickListener(new setOnClickListener());
		Tires3view.setOnClickListener(new setOnClickListener());
		Tires2view.setOnClickListener(new setOnClickListener());
		Tires1view.setOnClickListener(new setOnClickListener());
		
		//截止时间
		time24.setOnClickListener(new setOnClickListener());//24
		time12.setOnClickListener(new setOnClickListener());//12
		time6.setOnClickListener(new setOnClickListener());//6
		
		gdan.setOnClickListener(new setOnClickListener());//发单
		
		//寻求指定规格
		_specificationview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					_specificationview2.setVisibility(View.VISIBLE);
				}else {
					_specificationview2.setVisibility(View.GONE);
					_specificationedt.setText("");
					_specificationtxt.setText("原车尺寸");
				}
			}
		});
		_specificationedt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the typed size into the summary text on each edit.
				_specificationtxt.setText(_specificationedt.getText());
			}
		});
		// Only shows or hides the hour options. Choosing a tile hides the panel again without
		// changing this checkbox.
		deadlinetext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					_hourview.setVisibility(View.VISIBLE);
				}else {
					_hourview.setVisibility(View.GONE);
				}
			}
		});
		
		// Single-select toggle. Tapping the checked brand clears it and sets tire_id to null.
		// Tapping another brand selects it and unchecks the rest. For example, with brand 2
		// selected, tapping brand 4 takes tire_id from mTireList index 4 and unchecks 2.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (mList.get(position).getCheckbtn()) {
					mList.get(position).setCheckbtn(false);
					tire_id = null;
				}else {
					tire_id = mTireList.getLIST().get(position).getTire_id()+"";
					mList.get(position).setCheckbtn(true);
					for (int j = 0; j < mList.size(); j++) {	
						if (position != j) {
							mList.get(j).setCheckbtn(false);
						}
					}
				}
				// Redraws the grid so the new check states appear.
				gdadapter.notifyDataSetChanged();
			}
		});
	}
	/**--------------------------------------------获取轮胎品牌列表----------------------------------------------*/
	public void isTireListPost() {
		// A fixed request with an empty TireBrandList key.
		apis= "{'TireBrandList':''}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestSuccess(String response) {
				// The callback can arrive after the screen has closed, so views are only touched
				// while the activity is alive.
				if (!Ac_destroyedUtils.Destroyed(Home_gdan_luntai.this)) {
					Gson got = new Gson();
					TireBrandListRoot mroot = got.fromJson(response,TireBrandListRoot.class);
					mTireList = mroot.getTireBrandList();
					// When the response has no TireBrandList, the grid stays empty and no brand
					// can be chosen, which blocks publishing.
					if (mTireList == null) {
						return;
					}
					// Each brand becomes an unchecked bean with its gray icon and name, in server
					// order. This keeps the index alignment that the click handler depends on.
					for (int i = 0; i < mTireList.getLIST().size(); i++) {
						mList.add(new Weixiubaoyang_GridViewbean(mTireList.getLIST().get(i).getIcon_android_gray_2x(), mTireList.getLIST().get(i).getName(), false, 0));
					}
					gdadapter = new Home_gdan_luntai_gridviewadapter(mList,Home_gdan_luntai.this, mTireList, gridview);
					gridview.setAdapter(gdadapter);
				}
				System.gc();
			}

			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Home_gdan_luntai.this, "访问超时请稍后再试!",Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**---------------------------------------发单----------------------------------------------*/
	public void isPost() {
		// The invoice toggle maps to "Y" or "N" for the receipt field.
		String invociece = "N";
		if(invoice.isChecked()){
			invociece = "Y";
		} 
		// Builds the OrderCreate request for service 4. JSONObject.quote escapes the address and
		// other text. String.valueOf turns a null into the text "null", so an empty seller lookup
		// is sent as the quoted string "null".
		apis = "{'OrderCreate':{'service_id':'4','location':"+JSONObject.quote(String.valueOf(updataddress))+",'map_lng':"+JSONObject.quote(String.valueOf(longitude))+",'map_lat':"+JSONObject.quote(String.valueOf(latitude))+",'end_time':"+JSONObject.quote(String.valueOf(end_time))+",'range':"+JSONObject.quote(String.valueOf(locatdistrict))+",'receipt':'"+invociece+"','sellers':"+JSONObject.quote(String.valueOf(sellers_id))+"}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
			// Restores the publish buttons, because the one-click handler disabled them before
			// calling this method.
			enablePublish();
			return;
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestSuccess(String response) {
				if (Ac_destroyedUtils.Destroyed(Home_gdan_luntai.this)) {
					return;
				}
				ErrorRoot errorroot = new Gson().fromJson(response,ErrorRoot.class);
				// A response with no message counts as success; any other response enables the
				// buttons again without notice.
				if (errorroot.getMessage() == null) {
					JSONObject jsonObject = null;
					try {
						// Takes order_id from the OrderCreate object. opt plus "" gives the text
						// "null" when the key is absent.
						jsonObject = new JSONObject(response).getJSONObject("OrderCreate");
						// The tire details are posted only after the order exists, because they
						// reference its id.
						isLtpost(jsonObject.opt("order_id")+"");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					enablePublish();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Home_gdan_luntai.this, "链接失败请稍后再试!",Toast.LENGTH_SHORT).show();
				enablePublish();
			}
		});
	}

	/**--------------------------------------------发布轮胎-----------------------------------------------*/
	private void isLtpost(String id) {
		// Completes the tire record for the created order. For example, with count 2, an empty
		// size field, tire_id 7 and no requirement, the payload is
		// {'OrderLtCreate':{'order_id':'<id>','number':'2','tire_type':"原车尺寸",'tire_id':'7','require':'无'}}.
		apis = "{'OrderLtCreate':{'order_id':'"+id+"','number':'"+selsectNumber+"','tire_type':"+ JSONObject.quote(String.valueOf(_specificationedt.getText().length() == 0? "原车尺寸":_specificationedt.getText()))+",'tire_id':'"+tire_id+"'"
				+require+"}}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestSuccess(String response) {
				if (Ac_destroyedUtils.Destroyed(Home_gdan_luntai.this)) {
					return;
				}
				// On success, the dialog is dismissed before finish and the work-order list opens
				// with message "new".
				if (r.judgment(response, "OrderLtCreate")) {
					Intent intent = new Intent(getApplicationContext(),Member_workorderActivity.class);
					intent.putExtra("message", "new");
					startActivity(intent);
					if (releaseDialog != null && releaseDialog.isShowing()) {
						releaseDialog.dismiss();
					}
					Home_gdan_luntai.this.finish();
				}else {
					// Re-enables publishing so the user can try again without leaving the screen.
					Toast.makeText(Home_gdan_luntai.this, "发布工单失败！请才重新发布！", Toast.LENGTH_SHORT).show();
					enablePublish();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Home_gdan_luntai.this, "链接失败请稍后再试!",Toast.LENGTH_SHORT).show();
				enablePublish();
			}
		});
	}
	/**
	 * Undoes the disabled state set by the one-click handler. The null checks cover calls made
	 * before any dialog was built or any background was saved.
	 */
	private void enablePublish() {
		gdan.setEnabled(true);
		if (gdanBackground != null) {
			gdan.setBackgroundDrawable(gdanBackground);
		}
		if (holder != null) {
			holder.cancel.setEnabled(true);
			holder.cancel.setTextColor(Color.parseColor("#fb8819"));
		}
	}
	/**
	 * Holds the four views of the release dialog so the handlers and enablePublish can reach them.
	 */
	private class ViewHolder2 {
		private Button cancel;
		private Button determine;
		private TextView title;
		private TextView content;
	}
	/**
	 * Each call builds a new dialog and replaces holder and releaseDialog. Only the latest
	 * dialog's buttons are restored or dismissed.
	 */
	private void Remind_release() {
		holder = new ViewHolder2();
		AlertDialog.Builder builders = new AlertDialog.Builder(Home_gdan_luntai.this);
		View view = getLayoutInflater().inflate(R.layout.item_public_window, null);
		holder.cancel = (Button) view.findViewById(R.id.item_public_window_cancel);
		holder.determine = (Button) view.findViewById(R.id.item_public_window_determine);
		holder.title = (TextView) view.findViewById(R.id.item_public_window_title);
		holder.content = (TextView) view.findViewById(R.id.item_public_window_content);
		holder.cancel.setTextColor(Color.parseColor("#fb8819"));
		holder.determine.setTextColor(Color.parseColor("#fb8819"));
		holder.title.setText("请选择发布方式");
		holder.content.setText("  ");
		holder.cancel.setText("一键发布");
		holder.determine.setText("自选商家发布");
		final AlertDialog dialog = builders.create();
		releaseDialog = dialog;
		dialog.show();
		// The inflated layout is set on the window after show, replacing the builder's default
		// content. The transparent background lets the layout's own background show.
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(view);// 为确认框设置内容
		// 为按钮绑定点击事件监听器
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disables both the publish button and the one-click button before posting, so a
				// second tap cannot create a duplicate order. Both are re-enabled when publishing
				// fails; the activity finishes on success.
				gdanBackground = gdan.getBackground();
				gdan.setEnabled(false);
				holder.cancel.setEnabled(false);
				holder.cancel.setTextColor(Color.parseColor("#999999"));
				gdan.setBackgroundColor(Color.parseColor("#999999"));
				isPost();
			}
		});
		holder.determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the OrderLtCreate fields without order_id or closing braces. apis1 holds
				// the OrderCreate fields without sellers or closing braces, and uses locatcity as
				// range, whereas isPost uses locatdistrict. Both go to Choose_publish_GD with sum
				// 0.
				apis = "{'OrderLtCreate':{'number':'"+selsectNumber+"','tire_type':"+ JSONObject.quote(String.valueOf(_specificationedt.getText().length() == 0? "原车尺寸":_specificationedt.getText()))+",'tire_id':'"+tire_id+"'"
				+require;
				Intent intend = new Intent(Home_gdan_luntai.this ,Choose_publish_GD.class);
				intend.putExtra("homename", "轮胎");
				intend.putExtra("Service_id", 4);
				intend.putExtra("latitude", latitude);
				intend.putExtra("longitude", longitude);
				intend.putExtra("locatcity", locatcity);
				intend.putExtra("sum",0);//发单时选择的商家人数
				intend.putExtra("updataddress", updataddress);
				intend.putExtra("apis1", "{'OrderCreate':{'service_id':'4','location':"+JSONObject.quote(String.valueOf(updataddress))+",'map_lng':'"+longitude+"','map_lat':'"+latitude+"','end_time':'"+end_time+"','range':'"+locatcity+"','receipt':'"+(invoice.isChecked()==true?"Y":"N")+"'");
				intend.putExtra("apis2", apis);
				startActivity(intend);
			}
		});
	}
	//轮胎个数或时间选项的背景复原
	private void backgroundrecovery(String sign) {
		// Restores the unselected look for either the tire-count tiles or the deadline tiles. Any
		// other sign changes nothing.
		if (sign.equals("Number")) {//轮胎个数
			Tires4view.setBackgroundResource(R.drawable.boder01bai);
			Tires4txt.setTextColor(Color.parseColor("#9E9E9E"));
			Tires4img.setVisibility(View.GONE);
			
			Tires3view.setBackgroundResource(R.drawable.boder01bai);
			Tires3txt.setTextColor(Color.parseColor("#9E9E9E"));
			Tires3img.setVisibility(View.GONE);
			
			Tires2view.setBackgroundResource(R.drawable.boder01bai);
			Tires2txt.setTextColor(Color.parseColor("#9E9E9E"));
			Tires2img.setVisibility(View.GONE);
			
			Tires1view.setBackgroundResource(R.drawable.boder01bai);
			Tires1txt.setTextColor(Color.parseColor("#9E9E9E"));
			Tires1img.setVisibility(View.GONE);
		}else if (sign.equals("km")) {
			
		}else if (sign.equals("time")) {//时间
			time24.setBackgroundResource(R.drawable.boder01bai);
			time24txt.setTextColor(Color.parseColor("#9E9E9E"));
			time24img.setVisibility(View.GONE);
			
			time12.setBackgroundResource(R.drawable.boder01bai);
			time12txt.setTextColor(Color.parseColor("#9E9E9E"));
			time12img.setVisibility(View.GONE);
			
			time6.setBackgroundResource(R.drawable.boder01bai);
			time6txt.setTextColor(Color.parseColor("#9E9E9E"));
			time6img.setVisibility(View.GONE);
		}
	}
	// 请求返回值在这里进行处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 9 from the address screen is handled. It replaces the coordinates,
		// address, city and district, then refreshes the sellers. onResume, which runs afterward,
		// shows the new address.
		if (resultCode == 9) {
			latitude = data.getStringExtra("latitude");
			longitude = data.getStringExtra("longitude");
			updataddress = data.getStringExtra("updataddress");
			locatdistrict = APPUtils.change_kaizhou(data.getStringExtra("city"), data.getStringExtra("district"));
			locatcity = data.getStringExtra("city");
			isSellerListByRange();
		}
	}
	private void isSellerListByRange() {
		try {
			// Asks for the first page of up to 8 sellers offering service 4 near the current
			// coordinates, sorted by distance.
			data = new JSONObject("{'SellerListByRange':{'map_lng':'"+longitude+"','map_lat':'"+latitude+"','range':'"+locatdistrict+"','order_by':'distance','services':'4','page':'1','pageSize':'8'}}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestSuccess(String response) {
				if (Ac_destroyedUtils.Destroyed(Home_gdan_luntai.this)) {
					return;
				}
				if (r.judgment(response, "SellerListByRange")) {
					SellerListByRange sellerListByRange = new Gson().fromJson(response, SellerListByRangeRoot.class).getSellerListByRange(); 
					// A total count of zero clears the id list, so the order is created with no
					// seller ids.
					if(sellerListByRange.getTotalCount()==0) {
						sellers_id = null;
					}else {
						List<LIST> orderlist =  sellerListByRange.getLIST();
						for (int i = 0; i < orderlist.size(); i++) {
							// At most the first 7 sellers are joined. For example, ids 3, 5 and 9
							// give "3,5,9", and an eighth seller is left out.
							if (i < 7) {
								if (i == 0) {
									sellers_id = String.valueOf(orderlist.get(i).getSeller().getSeller_id());
								}else {
									sellers_id =sellers_id+String.valueOf(","+orderlist.get(i).getSeller().getSeller_id());
								}
							}
						}
					}
				} else {
					// A response that fails the judgment also clears the ids, so stale sellers
					// from an earlier address are not kept.
					sellers_id = null;
				}
			}

			@Override
			public void requestFailure(Request request, IOException e) {
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so a car brand added in Index_selectionActivity appears when
		// the user returns. Logged-out users and missing names both show the add prompt.
		if(YtuApplictaion.userid != 2){
			_cartext.setText("请添加车辆品牌 ");
		}else{
			if(YtuApplictaion.getInstance().car_name != null&&!YtuApplictaion.getInstance().car_name.equals("null")){
				_cartext.setText(""+YtuApplictaion.getInstance().car_name+" ");
			}else{
				_cartext.setText("请添加车辆品牌 ");
			}
		}
		// Shows the address, which may have just been replaced by onActivityResult.
		encoding.setText(updataddress);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the application-wide list no longer holds this
		// screen.
		YtuApplictaion.removeActivity(this);
	}
}
