/*
 * Builds and publishes a car-maintenance work order from user choices on one screen: a maintenance
 * item, an oil type, an oil brand from a server-loaded grid, a publish deadline, a location and an
 * invoice option. Click handlers store each choice in a string field (parts, lube_type, lube_id,
 * end_time), and the publish button checks these before opening a dialog with two publishing
 * paths. The one-click path posts OrderCreate with the nearby seller ids gathered by
 * isSellerListByRange, then posts OrderByCreate with the returned order_id. The other path hands
 * JSON fragments to Choose_publish_GD. Location starts from YtuApplictaion globals and can be
 * replaced by the result from OnlineSuggest_Activity.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.quavovan.utu.adapter.Home_gdan_weixiubaoyang_gridview_adapter;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.LubeBrandList;
import com.quavovan.utu.bean.LubeBrandListRoot;
import com.quavovan.utu.bean.SellerListByRange;
import com.quavovan.utu.bean.SellerListByRangeRoot;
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
 * 工单	维修A------保养
 */
public class Home_gdan_weixiubaoyang extends Activity{
	private ImageView _retrun; //返回
	private RelativeLayout _position; //位置
	private TextView _cartext; //车型
	private LinearLayout _carupdate; //切换车辆
	private  ImageButton _carryoutimg;//保养的流程
	private TextView mineralOil_2txt,mineralOil_1txt,halfOil_2txt,halfOil_1txt,allOil_2txt,
	allOil_1txt;
	private TextView addressencoding,time;//地址，时间
	private RelativeLayout deadline; //单子发布过期时间RelativeLayout
	private CheckBox deadlinetext;//单子发布过期时间text
	private LinearLayout _hourview;//保养小时选择view
	private Return_judgment r;
	private ToggleButton _invoice2,invoice;//确认订单开发票开关
	private TextView  _Process;//维修A的过程
	private Button gdan,_6hour,_12hour,_24hour;//发布工单,保养时间
	private LinearLayout allOil,halfOil,mineralOil;//矿物质机油,半合成机油,全合成机油
	private Button machinefilter,gasfilter,airfilter,allfilter;
	private EditText mnumEditText;
	private MyGridView gridview;
	private Home_gdan_weixiubaoyang_gridview_adapter gdadapter;

	/**
	 * Shared request body, overwritten by isLubeListPost, isSellerListByRange and isOrderByCreate
	 * in turn; each request's callbacks never read it back, so reuse between requests does not
	 * disturb one already sent.
	 */
	private JSONObject data=null;
	/**
	 * Scratch JSON text reused by several methods; the self-chosen-sellers dialog button and
	 * isOrderByCreate both overwrite it with an OrderByCreate body.
	 */
	private String apis =null; 
	/**
	 * Built in Remind_release; resetPublish reads its cancel button, so resetPublish must only run
	 * after the dialog has been shown once.
	 */
	private ViewHolder2 holder;
	/**
	 * Background the publish button had before the one-click path greyed it out; resetPublish puts
	 * it back.
	 */
	private Drawable gdanBackground;

	private String parts = null; //项目
	private String lube_type = null; //机油
	/**
	 * Comma-joined seller ids from the last seller lookup, for example "5,9,12", or null when the
	 * lookup failed or found none; sent as 'sellers' in OrderCreate.
	 */
	private String sellers_id = null;
	/**
	 * Grid items kept in the same order as mLubeList.getLIST(), so a grid position indexes both
	 * lists; the grid click handler relies on this.
	 */
	private ArrayList<Weixiubaoyang_GridViewbean> mList = new  ArrayList<Weixiubaoyang_GridViewbean>();
	private LubeBrandList mLubeList = null;
	/**
	 * Selected oil brand id as text, null when no grid item is selected; the publish button
	 * refuses to continue while it is null.
	 */
	public String lube_id = null; //机油品牌
	/**
	 * end_time starts at 24 hours ahead and changes with the hour buttons; receipt follows the
	 * invoice toggle as "Y" or "N"; range is read only by the null check in isPotsubmit, while
	 * locatdistrict is what requests send.
	 */
	private String end_time=null,range=null,receipt="N",locatdistrict=null,
			locatcity = null,updataddress = null,latitude = null,longitude = null;//经维纬度

	/**
	 * Binds all views and wires listeners; must run after setContentView so findViewById finds the
	 * layout's views.
	 */
	private void inint(){
		_retrun = (ImageView) findViewById(R.id.home_gdan_weixiubaoyang_retrun);
		_position = (RelativeLayout) findViewById(R.id.home_gdan_weixiubaoyang_position);
		_cartext = (TextView) findViewById(R.id.home_gdan_weixiubaoyang_cartext);
		_carupdate = (LinearLayout) findViewById(R.id.home_gdan_weixiubaoyang_carupdate);
		_carryoutimg = (ImageButton) findViewById(R.id.home_gdan_weixiubaoyang_carryoutimg);
		mineralOil_2txt = (TextView) findViewById(R.id.home_gdan_weixiubaoyagn_mineralOil_2txt);
		mineralOil_1txt = (TextView) findViewById(R.id.home_gdan_weixiubaoyagn_mineralOil_1txt);
		halfOil_2txt = (TextView) findViewById(R.id.home_gdan_weixiubaoyagn_halfOil_2txt);
		halfOil_1txt = (TextView) findViewById(R.id.home_gdan_weixiubaoyagn_halfOil_1txt);
		allOil_2txt = (TextView) findViewById(R.id.home_gdan_weixiubaoyagn_allOil_2txt);
		allOil_1txt = (TextView) findViewById(R.id.home_gdan_weixiubaoyagn_allOil_1txt);
		addressencoding = (TextView) findViewById(R.id.home_gdan_weixiubaoyagn_encoding);
		time = (TextView) findViewById(R.id.home_gdan_weixiubaoyagn_time);
		deadline = (RelativeLayout) findViewById(R.id.home_gdan_weixiubaoyagn_deadline);
		deadlinetext = (CheckBox) findViewById(R.id.home_gdan_weixiubaoyagn_deadlinetext);
		_hourview = (LinearLayout) findViewById(R.id.home_gdan_weixiubaoyagn_hourview);
		invoice=(ToggleButton) findViewById(R.id.home_gdan_weixiubaoyagn_invoice);
		_invoice2 = (ToggleButton) findViewById(R.id.home_gdan_weixiubaoyagn_invoice2);
		_Process = (TextView) findViewById(R.id.home_gdan_weixiubaoyang_Process);
		allOil = (LinearLayout) findViewById(R.id.home_gdan_weixiubaoyagn_allOil);
		halfOil = (LinearLayout) findViewById(R.id.home_gdan_weixiubaoyagn_halfOil);
		mineralOil = (LinearLayout) findViewById(R.id.home_gdan_weixiubaoyagn_mineralOil);
		machinefilter = (Button) findViewById(R.id.home_gdan_weixiubaoyagn_machinefilter);
		gasfilter = (Button) findViewById(R.id.home_gdan_weixiubaoyagn_gasfilter);
		airfilter = (Button) findViewById(R.id.home_gdan_weixiubaoyagn_airfilter);
		allfilter = (Button) findViewById(R.id.home_gdan_weixiubaoyagn_allfilter);
		mnumEditText = (EditText) findViewById(R.id.home_gdan_weixiubaoyang_numedittext);
		gridview = (MyGridView) findViewById(R.id.home_gdan_weixiubaoyang_gridview);
		gdan = (Button) findViewById(R.id.home_gdan_weixiubaoyang_gdan);
		_6hour = (Button) findViewById(R.id.home_gdan_weixiubaoyagn_6hour);
		_12hour = (Button) findViewById(R.id.home_gdan_weixiubaoyagn_12hour);
		_24hour = (Button) findViewById(R.id.home_gdan_weixiubaoyagn_24hour);
		


		// Each view gets its own OnClickListener instance, which dispatches on the view id; the
		// instances share no state except the activity fields.
		_retrun.setOnClickListener(new OnClickListener());
		_Process.setOnClickListener(new OnClickListener());
		_carryoutimg.setOnClickListener(new OnClickListener());
		_position.setOnClickListener(new OnClickListener());
		_carupdate.setOnClickListener(new OnClickListener());
		deadline.setOnClickListener(new OnClickListener());
		gdan.setOnClickListener(new OnClickListener());
		_6hour.setOnClickListener(new OnClickListener());
		_12hour.setOnClickListener(new OnClickListener());
		_24hour.setOnClickListener(new OnClickListener());
		allOil.setOnClickListener(new OnClickListener());
		halfOil.setOnClickListener(new OnClickListener());
		mineralOil.setOnClickListener(new OnClickListener());
		machinefilter.setOnClickListener(new OnClickListener());
		gasfilter.setOnClickListener(new OnClickListener());
		airfilter.setOnClickListener(new OnClickListener());
		allfilter.setOnClickListener(new OnClickListener());
		
		// Drives receipt for the one-click path; the self-chosen path reads invoice.isChecked()
		// directly instead.
		invoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){receipt = "Y";}else{receipt = "N";}
			}
		});
		// This toggle only shows or hides the remark box; a hidden box can still hold text, which
		// is still sent as 'require'.
		_invoice2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){mnumEditText.setVisibility(View.VISIBLE);}else{mnumEditText.setVisibility(View.GONE);}
			}
		});
		// Checking the deadline box opens the 6/12/24-hour picker; choosing an hour hides it
		// again.
		deadlinetext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){_hourview.setVisibility(View.VISIBLE);}else{_hourview.setVisibility(View.GONE);}
			}
		});
		// Single selection: tapping the selected item clears it and lube_id, tapping another item
		// clears all items first and selects it.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(mList.get(position).getCheckbtn()){
					mList.get(position).setCheckbtn(false);
					lube_id=null;
				}else{
					// Example: item 0 is selected and item 2 is tapped; every item is cleared,
					// item 2 is set, and lube_id becomes the brand id at position 2 of mLubeList.
					for (int j = 0; j < mList.size(); j++) {mList.get(j).setCheckbtn(false);}
					lube_id= ""+mLubeList.getLIST().get(position).getLube_brand_id();
					mList.get(position).setCheckbtn(true);
				}
				gdadapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Starts the screen: binds views, copies the current location from YtuApplictaion, sets the
	 * default 24-hour deadline, and starts loading the oil brand list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_gdan_weixiubaoyang);
		YtuApplictaion.addActivity(this);
		inint();
		// Location is taken from app-wide fields here and may later be replaced by
		// onActivityResult.
		locatdistrict = APPUtils.change_kaizhou(YtuApplictaion.codingCity, YtuApplictaion.District);
		locatcity = YtuApplictaion.codingCity;
		updataddress = YtuApplictaion.codingaddress;
		latitude = YtuApplictaion.mylatitude;
		longitude = YtuApplictaion.mylongitude;
		updataddress = (updataddress==null) ?YtuApplictaion.codingaddress:updataddress;
		longitude = (longitude==null) ? YtuApplictaion.mylongitude:longitude;
		latitude = (latitude==null) ? YtuApplictaion.mylatitude:latitude;
		range = locatcity;

		// Shows the publish start time as GDTime_return.time_hour(0), while end_time holds the
		// 24-hour expiry that is sent to the server.
		time.setText(GDTime_return.time_hour(0));//发布时间 起始时间
		end_time = GDTime_return.time_hour(24); //剩余时间json用的 过期时间
		// Must be created before any request callback calls r.judgment.
		r = new Return_judgment(getApplicationContext());
		isLubeListPost();
	}

	/**
	 * Refreshes the nearby seller list each time the screen starts, so sellers_id matches the
	 * location held at that moment.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		isSellerListByRange();
	}

	/**
	 * Only resultCode 9 is handled; it carries the location picked in OnlineSuggest_Activity, and
	 * any other result leaves the location as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 9){//在线建议A返回的值
			latitude = data.getStringExtra("latitude");
			longitude = data.getStringExtra("longitude");
			updataddress = data.getStringExtra("updataddress");
			// District goes through APPUtils.change_kaizhou together with the city, as in
			// onCreate, and the seller list is refetched for the new area.
			locatdistrict =APPUtils.change_kaizhou(data.getStringExtra("city"), data.getStringExtra("district"));
			locatcity = data.getStringExtra("city"); //发布范围城市
			isSellerListByRange();
		}
	}
	
	/**
	 * Runs on each return to the screen, so a car chosen in Index_selectionActivity or a new
	 * address shows up without restarting.
	 */
	@Override
	protected void onResume() {
		super.onResume();
    	// When YtuApplictaion.userid is not 2, or car_name is null or the text "null", the prompt
    	// to add a car is shown instead of a name.
    	if(YtuApplictaion.userid != 2){_cartext.setText("请添加车辆品牌 ");}else{
	    	if(YtuApplictaion.getInstance().car_name==null||YtuApplictaion.getInstance().car_name.equals("null")){_cartext.setText("请添加车辆品牌 ");
	    	}else{_cartext.setText(YtuApplictaion.getInstance().car_name+" ");}
    	}
		addressencoding.setText(updataddress);//设置地址(反编译地址)地址
	}

	//提示框
	private void Remind_release(){
		// Shows a dialog whose two buttons start the two publishing paths: cancel runs one-click
		// publishing, determine opens seller selection.
		holder = new ViewHolder2();
		AlertDialog.Builder builder = new AlertDialog.Builder(Home_gdan_weixiubaoyang.this);
		View root=getLayoutInflater().inflate(R.layout.item_public_window,null);
		holder.cancel=(Button) root.findViewById(R.id.item_public_window_cancel);
		holder.determine=(Button) root.findViewById(R.id.item_public_window_determine);
		holder.title=(TextView) root.findViewById(R.id.item_public_window_title);
		holder.content=(TextView) root.findViewById(R.id.item_public_window_content);
		holder.cancel.setTextColor(Color.parseColor("#fb8819"));
		holder.determine.setTextColor(Color.parseColor("#fb8819"));
		holder.title.setText("请选择发布方式");
		holder.content.setText("  ");
		holder.cancel.setText("一键发布");
		holder.determine.setText("自选商家发布");
		AlertDialog m=builder.create();
		m.show();
		Window window=m.getWindow();
		// A transparent background lets the custom layout's own background show; the content view
		// is set after show() so it replaces the dialog's default content.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(root);
		
		// One-click path: disables the publish button and this dialog button, greying both, so the
		// order cannot be sent twice while requests run; resetPublish undoes this on any failure.
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gdan.setEnabled(false);
				// The original background is saved before the button is greyed, so resetPublish
				// can restore it.
				gdanBackground = gdan.getBackground();
				holder.cancel.setEnabled(false);
				holder.cancel.setTextColor(Color.parseColor("#999999"));
				gdan.setBackgroundColor(Color.parseColor("#999999"));
				isPotsubmit();
			}
		});
		// Self-chosen-sellers path: sends no request here, only passes the order data to
		// Choose_publish_GD as extras.
		holder.determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The remark is run through JSONObject.quote, and an empty box is sent as "无";
				// other values are concatenated as they are.
				apis="{'OrderByCreate':{'parts':'"+parts+"','lube_id':'"+lube_id+"',"
						+"'lube_type':'"+lube_type+"','require':"+ JSONObject.quote((mnumEditText.getText().length()==0)?"无":mnumEditText.getText().toString());
				Intent intent = new Intent(Home_gdan_weixiubaoyang.this,Choose_publish_GD.class);
				intent.putExtra("homename", "保养");
				intent.putExtra("Service_id", 1);//汽车保养id默认1
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("locatcity", locatcity);
				intent.putExtra("sum", 0);
				intent.putExtra("updataddress", updataddress);
				// apis1 holds OrderCreate fields without sellers; service_id is 1 here, as in the
				// Service_id extra.
				intent.putExtra("apis1", "{'OrderCreate':{'service_id':'1','location':"+JSONObject.quote(String.valueOf(updataddress))
						+",'map_lng':'"+longitude+"','map_lat':'"+latitude+"','end_time':'"+end_time
						+"','range':'"+locatcity+"','receipt':'"+(invoice.isChecked()?"Y":"N")+"'");
				intent.putExtra("apis2", apis); //带参数的json
				startActivity(intent);
			}
		});
	}

	/**
	 * Undoes the one-click lockout: re-enables the publish button, restores its saved background
	 * and recolours the dialog button; does nothing once the activity is destroyed.
	 */
	private void resetPublish(){
		if(Ac_destroyedUtils.Destroyed(this))return;
		gdan.setEnabled(true);
		gdan.setBackgroundDrawable(gdanBackground);
		holder.cancel.setEnabled(true);
		holder.cancel.setTextColor(Color.parseColor("#fb8819"));
	}

	//点击发布一键发布单子过过程
	public void isPotsubmit(){//判断条件
		// Checks longitude, end_time and range in that order; the first null one shows a toast and
		// calls resetPublish, so the greyed buttons never stay locked.
		if(longitude == null){Toast.makeText(this, "坐标不能为空", Toast.LENGTH_SHORT).show();resetPublish();
		}else{
			if(end_time == null){
				Toast.makeText(this, "发布期限不能为空", Toast.LENGTH_SHORT).show();
				resetPublish();
			}else{
				if(range == null){
					Toast.makeText(this, "发布范围不能为空", Toast.LENGTH_SHORT).show();
					resetPublish();
				}else{
					JSONObject object = null;
					// Builds the OrderCreate body; the address is quoted with JSONObject.quote,
					// and sellers carries the ids from the latest seller lookup.
					apis = "{'OrderCreate':{'service_id':'1','location':"+ JSONObject.quote(String.valueOf(updataddress))+",'map_lng':'"+longitude
							+  "','map_lat':'"+latitude+"'," + "'end_time':'"+ end_time+"','range':'"+locatdistrict+"','receipt':'"+receipt+ "','sellers':'"+sellers_id+"'}}";
					try {object = new JSONObject(apis);} catch (JSONException e) {e.printStackTrace();}
					
					// First of two chained requests: on success the returned order_id is passed to
					// isOrderByCreate, which sends the maintenance details.
					OkhttpUtils.postAsync(object, new OkhttpUtils.DataCallBack() {
						//请求失败
						@Override
						public void requestFailure(Request request,IOException e) {
							Toast.makeText(getApplicationContext(), "链接失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
							resetPublish();
						}
						//请求成功
						@Override
						public void requestSuccess(String result) {
							if(Ac_destroyedUtils.Destroyed(Home_gdan_weixiubaoyang.this))return;//判断Activity是否活着
							// Proceeds only when r.judgment returns true for the "OrderCreate"
							// key; otherwise the buttons are reset.
							boolean bl = r.judgment(result,"OrderCreate");//从上下文获取值,并判断
							if(bl){
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(result).getJSONObject("OrderCreate");
									// opt plus "" turns a missing order_id into the text "null"
									// instead of throwing; a JSONException here or thrown from
									// isOrderByCreate resets the buttons.
									String order_id =jsonObject.opt("order_id")+"";
									isOrderByCreate(order_id);
								} catch (JSONException e) {e.printStackTrace();resetPublish();}
							}else{resetPublish();}
						}
					});
				}
			}
		}
	}

	//点击一键发布单子过过程
	private void isOrderByCreate(String order_id) throws JSONException{
		// Sends the chosen item, oil brand, oil type and remark, tied to the order just created by
		// order_id.
		String requireW = (mnumEditText.getText().length()==0)? "无":mnumEditText.getText().toString(); //备注
		apis="{'OrderByCreate':{'order_id':'"+order_id+"','parts':'"+parts+"','lube_id':'"+lube_id+"',"
				+  "'lube_type':'"+lube_type+"','require':"+JSONObject.quote(requireW)+"}}";
		data = new JSONObject(apis);
		// Success opens Member_workorderActivity with "message" set to "new" and closes this
		// screen; failure toasts and resets the buttons for another try.
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(getApplicationContext(), "发布保养失败,请检查网络稍后再试!", Toast.LENGTH_SHORT).show();
				resetPublish();
			}
			@Override
			public void requestSuccess(String result) {
				if(Ac_destroyedUtils.Destroyed(Home_gdan_weixiubaoyang.this))return;//判断Activity是否活着
				boolean bl = r.judgment(result,"OrderByCreate");//从上下文获取值,并判断
				if(bl){
					Intent intent = new Intent(getApplicationContext(),Member_workorderActivity.class);
					intent.putExtra("message", "new");
					startActivity(intent);
					finish();
				}else{Toast.makeText(getApplicationContext(), "发布保养失败,请稍后再试!", Toast.LENGTH_SHORT).show();resetPublish();}
			}
		});
	}

	/** 机油列表 **/
	private void isLubeListPost(){
		// Requests the oil brand list once from onCreate; items are appended to mList, so a second
		// call would duplicate the grid.
		apis = "{'LubeBrandList':''}";
		try {data = new JSONObject(apis);} catch (JSONException e) {e.printStackTrace();}
		
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(Home_gdan_weixiubaoyang.this, "链接超时,请稍后再试!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) {
				if(Ac_destroyedUtils.Destroyed(Home_gdan_weixiubaoyang.this))return;//判断Activity是否活着
				// Gson yields null for an empty response, which gets a toast; otherwise each brand
				// becomes an unselected grid item with its gray icon and name.
				LubeBrandListRoot roo=new Gson().fromJson(result, LubeBrandListRoot.class);
				if(roo==null){
					Toast.makeText(Home_gdan_weixiubaoyang.this, "数据获取失败,请稍后再试!", Toast.LENGTH_SHORT).show();
				}else{
					mLubeList = roo.getLubeBrandList();
					for (int i = 0; i < mLubeList.getLIST().size(); i++) {
						mList.add(new Weixiubaoyang_GridViewbean(mLubeList.getLIST().get(i).getIcon_android_gray_3x(),mLubeList.getLIST().get(i).getName(),false,0));
					}
					// The adapter receives both mList and mLubeList, matching the shared-position
					// rule the grid click handler uses.
					gdadapter = new Home_gdan_weixiubaoyang_gridview_adapter(mList, Home_gdan_weixiubaoyang.this,mLubeList,gridview);
					gridview.setAdapter(gdadapter);
				}
			}
		});
	}

	/** 商家列表 **/
	private void isSellerListByRange(){
		// Asks for page 1, 8 per page, of sellers offering service 1 in locatdistrict, sorted by
		// distance from the current coordinates.
		try {data=new JSONObject("{'SellerListByRange':{'map_lng':'"+longitude+"','map_lat':'"+latitude+"','range':'"+locatdistrict
				+"','order_by':'distance','services':'1','page':'"+1+"','pageSize':'"+8+"'}}");} catch (JSONException e) {e.printStackTrace();}
		
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestFailure(Request request, IOException e) {sellers_id = null;}
			
			@Override
			public void requestSuccess(String result) {
				if(Ac_destroyedUtils.Destroyed(Home_gdan_weixiubaoyang.this))return;//判断Activity是否活着
				boolean bl = r.judgment(result,"SellerListByRange");//从上下文获取值,并判断
				if(bl){
					SellerListByRange sellerListByRange=new Gson().fromJson(result, SellerListByRangeRoot.class).getSellerListByRange();
					// Zero sellers clears sellers_id; otherwise the ids are joined with commas.
					if(sellerListByRange.getTotalCount()==0){
						sellers_id = null;
					}else{
						List<LIST> sellerListByR = sellerListByRange.getLIST();
						for (int i = 0; i < sellerListByR.size(); i++) {
							// Stops after seven ids even though up to eight are requested;
							// example: ids 5, 9 and 12 give "5,9,12".
							if(i>=7)break;
							if(i==0){sellers_id = String.valueOf(sellerListByR.get(i).getSeller().getSeller_id());
							}else{sellers_id += String.valueOf(","+sellerListByR.get(i).getSeller().getSeller_id());}
						}
					}
				}else{sellers_id = null;}
			}
		});
	}
	
	/** 恢复复原状态 **/
	private class recovery {
		/**
		 * Resets the three hour buttons to the unselected look; end_time is left as is because the
		 * caller sets it next.
		 */
		void hour(){
			_6hour.setBackgroundResource(R.drawable.boder01bai);
			_6hour.setTextColor(Color.parseColor("#666666"));
			_12hour.setBackgroundResource(R.drawable.boder01bai);
			_12hour.setTextColor(Color.parseColor("#666666"));
			_24hour.setBackgroundResource(R.drawable.boder01bai);
			_24hour.setTextColor(Color.parseColor("#666666"));	
		}
		/**
		 * Clears lube_type and greys all three oil cards, so exactly one card is highlighted after
		 * the caller marks its own.
		 */
		void jiyou(){
			lube_type = null; //机油
			allOil.setBackgroundResource(R.drawable.boder01bai);
			allOil_1txt.setTextColor(Color.parseColor("#999999"));
			allOil_2txt.setTextColor(Color.parseColor("#666666"));
			halfOil.setBackgroundResource(R.drawable.boder01bai);
			halfOil_1txt.setTextColor(Color.parseColor("#999999"));
			halfOil_2txt.setTextColor(Color.parseColor("#666666"));
			mineralOil.setBackgroundResource(R.drawable.boder01bai);
			mineralOil_1txt.setTextColor(Color.parseColor("#999999"));
			mineralOil_2txt.setTextColor(Color.parseColor("#666666"));
		}
		/**
		 * Clears parts and puts the gray icon on each of the four item buttons; icons need
		 * setBounds before setCompoundDrawables, or they are drawn with no size.
		 */
		void baoyagn(){
			parts = null; //项目
			Drawable drawable0 =getResources().getDrawable(R.mipmap.machinefilter_hui);
			Drawable drawable1 =getResources().getDrawable(R.mipmap.gasfilter_hui);
			Drawable drawable2 =getResources().getDrawable(R.mipmap.airfilter_hui);
			Drawable drawable3 =getResources().getDrawable(R.mipmap.allfilter_hui);
			drawable0.setBounds(0, 0,drawable0.getMinimumWidth(),drawable0.getMinimumHeight());
			machinefilter.setCompoundDrawables(null, drawable0, null, null);
			machinefilter.setTextColor(Color.parseColor("#9E9E9E"));
			drawable1.setBounds(0, 0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
			gasfilter.setCompoundDrawables(null, drawable1, null, null);
			gasfilter.setTextColor(Color.parseColor("#9E9E9E"));
			drawable2.setBounds(0, 0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
			airfilter.setCompoundDrawables(null, drawable2, null, null);
			airfilter.setTextColor(Color.parseColor("#9E9E9E"));
			drawable3.setBounds(0, 0,drawable3.getMinimumWidth(),drawable3.getMinimumHeight());
			allfilter.setCompoundDrawables(null, drawable3, null, null);
			allfilter.setTextColor(Color.parseColor("#9E9E9E"));			
		}
	}
	
	/**
	 * One click handler for all option buttons; every selection case first resets its group
	 * through recovery, then highlights the tapped view and stores the value.
	 */
	private class OnClickListener implements android.view.View.OnClickListener {
		/**
		 * This r shadows the activity's Return_judgment field, so inside this class r always means
		 * recovery.
		 */
		private recovery r = new recovery();
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.home_gdan_weixiubaoyang_retrun://返回
				finish();
				break;
			case R.id.home_gdan_weixiubaoyang_position://位置
				Intent intent =new Intent(getApplicationContext(),OnlineSuggest_Activity.class);
				intent.putExtra("data", "保养");	
				// Request code 1 is sent, but onActivityResult checks only resultCode 9.
				startActivityForResult(intent, 1);
				break;
			case R.id.home_gdan_weixiubaoyang_Process://过程
				startActivity(new Intent(getApplicationContext(), GdanProcess.class).putExtra("gdanprocess", 1));
				break;
			case R.id.home_gdan_weixiubaoyang_carryoutimg://保养流程
				startActivity(new Intent(getApplicationContext(), Introduction.class));
				break;
			case R.id.home_gdan_weixiubaoyang_carupdate://切换车辆
				// When userid is not 2, a login prompt opens RegisterActivity with Backto set to
				// 3; otherwise the car selection screen opens.
				if(YtuApplictaion.userid != 2){
					Toast.makeText(getApplicationContext(), "请登陆", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getApplicationContext(),RegisterActivity.class).putExtra("Backto", 3)); //没有登陆
				}else{
					startActivity(new Intent(Home_gdan_weixiubaoyang.this,Index_selectionActivity.class));
				}
				break;
			case R.id.home_gdan_weixiubaoyang_gdan://免费发布工单
				// Checks run in a fixed order: login, car name, parts, lube_id, lube_type,
				// latitude; only the first missing one is reported.
				if(YtuApplictaion.userid != 2){
					Toast.makeText(getApplicationContext(), "请登陆", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getApplicationContext(),RegisterActivity.class).putExtra("Backto", 3)); //没有登陆
				}else{
					if(YtuApplictaion.getInstance().car_name==null||YtuApplictaion.getInstance().car_name.equals("null")){
						Toast.makeText(getApplicationContext(), "请添加车辆品牌", Toast.LENGTH_SHORT).show();
					}else{
						if(parts == null){
							Toast.makeText(getApplicationContext(), "请选择保养项目!", Toast.LENGTH_SHORT).show();
						}else{
							if(lube_id == null){
								Toast.makeText(getApplicationContext(), "请选择机油品牌!", Toast.LENGTH_SHORT).show();
							}else{
								if(lube_type == null){
									Toast.makeText(getApplicationContext(), "请选择机油要求!", Toast.LENGTH_SHORT).show();
								}else{
									if(latitude == null){
										Toast.makeText(getApplicationContext(), "请选择我的位置!", Toast.LENGTH_SHORT).show();
									}else{
										// ButtonUtils.isFastDoubleClick drops a rapid second tap
										// so only one dialog opens.
										if(!ButtonUtils.isFastDoubleClick()){Remind_release();} //双击屏蔽事件
									}
								}
							}
						}
					}
				}
				break;	
			// Each hour button sets end_time to that many hours from now through
			// GDTime_return.time_hour and closes the picker.
			case R.id.home_gdan_weixiubaoyagn_6hour:
				r.hour();
				_6hour.setBackgroundResource(R.drawable.boder01huang);
				_6hour.setTextColor(Color.parseColor("#fb8819"));
				deadlinetext.setText("6小时");
				end_time = GDTime_return.time_hour(6);
				_hourview.setVisibility(View.GONE);
				break;
			case R.id.home_gdan_weixiubaoyagn_12hour:
				r.hour();
				_12hour.setBackgroundResource(R.drawable.boder01huang);
				_12hour.setTextColor(Color.parseColor("#fb8819"));
				deadlinetext.setText("12小时");
				end_time = GDTime_return.time_hour(12);
				_hourview.setVisibility(View.GONE);
				break;
			case R.id.home_gdan_weixiubaoyagn_24hour:
				r.hour();
				_24hour.setBackgroundResource(R.drawable.boder01huang);
				_24hour.setTextColor(Color.parseColor("#fb8819"));
				deadlinetext.setText("24小时");
				end_time = GDTime_return.time_hour(24);
				_hourview.setVisibility(View.GONE);
				break;
			// The stored Chinese oil-type text is sent as lube_type in both publishing paths.
			case R.id.home_gdan_weixiubaoyagn_allOil:
				r.jiyou();
				allOil.setBackgroundResource(R.drawable.boder01huang);
				allOil_1txt.setTextColor(Color.parseColor("#FB8819"));
				allOil_2txt.setTextColor(Color.parseColor("#FB8819"));
				lube_type = "全合成机油";
				break;
			case R.id.home_gdan_weixiubaoyagn_halfOil:
				r.jiyou();
				halfOil.setBackgroundResource(R.drawable.boder01huang);
				halfOil_1txt.setTextColor(Color.parseColor("#FB8819"));
				halfOil_2txt.setTextColor(Color.parseColor("#FB8819"));
				lube_type = "半合成机油";
				break;
			case R.id.home_gdan_weixiubaoyagn_mineralOil:
				r.jiyou();
				mineralOil.setBackgroundResource(R.drawable.boder01huang);
				mineralOil_1txt.setTextColor(Color.parseColor("#FB8819"));
				mineralOil_2txt.setTextColor(Color.parseColor("#FB8819"));
				lube_type = "矿物质机油";
				break;
			// Each filter button stores a fixed Chinese item text in parts, for example the
			// gas-filter button gives "换机油·机滤·汽滤".
			case R.id.home_gdan_weixiubaoyagn_machinefilter:
				r.baoyagn();
				Drawable drawable0 =getResources().getDrawable(R.mipmap.machinefilter);
				drawable0.setBounds(0, 0,drawable0.getMinimumWidth(),drawable0.getMinimumHeight());
				machinefilter.setCompoundDrawables(null, drawable0, null, null);
				machinefilter.setTextColor(Color.parseColor("#FB8819"));
				parts = "换机油·机滤";
				break;
			case R.id.home_gdan_weixiubaoyagn_gasfilter:
				r.baoyagn();
				Drawable drawable1 =getResources().getDrawable(R.mipmap.gasfilter);
				drawable1.setBounds(0, 0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
				gasfilter.setCompoundDrawables(null, drawable1, null, null);
				gasfilter.setTextColor(Color.parseColor("#FB8819"));
				parts = "换机油·机滤·汽滤";
				break;
			case R.id.home_gdan_weixiubaoyagn_airfilter:
				r.baoyagn();
				Drawable drawable2 =getResources().getDrawable(R.mipmap.airfilter);
				drawable2.setBounds(0, 0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
				airfilter.setCompoundDrawables(null, drawable2, null, null);
				airfilter.setTextColor(Color.parseColor("#FB8819"));
				parts = "换机油·机滤·空滤";
				break;
			case R.id.home_gdan_weixiubaoyagn_allfilter:
				r.baoyagn();
				Drawable drawable3 =getResources().getDrawable(R.mipmap.allfilter);
				drawable3.setBounds(0, 0,drawable3.getMinimumWidth(),drawable3.getMinimumHeight());
				allfilter.setCompoundDrawables(null, drawable3, null, null);
				allfilter.setTextColor(Color.parseColor("#FB8819"));
				parts = "换机油·机滤·汽滤·空滤";
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Async callbacks may still arrive after this; they check Ac_destroyedUtils.Destroyed first,
	 * so they do not touch the nulled fields.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen from the app's activity list, which onCreate added it to, then swaps
		// in an empty layout and drops view and data references.
		YtuApplictaion.removeActivity(this);
		setContentView(R.layout.empty_view_null);
		_carupdate = null;
		_cartext = null;
		gdan = null;
		machinefilter = null;
		gasfilter = null;
		airfilter = null;
		allfilter = null;
		parts = null;
		_position = null;
		allOil = null;
		allOil_1txt = null;
		allOil_2txt = null;
		halfOil = null;
		halfOil_1txt = null;
		halfOil_2txt = null;
		mineralOil = null;
		mineralOil_1txt = null;
		mineralOil_2txt = null;
		lube_type = null; 
		invoice = null; 
		deadline = null; 
		deadlinetext = null;
		time = null;
		addressencoding = null; 
		apis = null; 
		data =null; 
		mnumEditText = null;
		gridview = null;	
		mList = null; 
		gdadapter = null; 
		mLubeList = null; 
		end_time=null;range=null;receipt="no";locatdistrict=null;
		locatcity = null;updataddress = null;latitude = null;longitude = null;//经维纬度
	}
	
	/**
	 * Views of the publish-method dialog; resetPublish reads cancel after the dialog is built.
	 */
	private class ViewHolder2{
		private Button cancel;
		private TextView content;
		private Button determine;
		private TextView title;
	}
}
