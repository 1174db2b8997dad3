/*
 * Collects a body-and-paint work order for a car and sends it to the server. The user marks
 * thirteen body positions through a bottom chooser dialog (isshow, then ImageButtonchange), which
 * stores 0 to 3 in the s, z and x int fields. The user also picks a colour, a paint type, optional
 * extra requirements, a deadline and an invoice flag, and attaches photos: each photo is shown
 * locally, compressed with Luban and uploaded, and the returned URLs are kept in business_license.
 * Pressing submit validates the form, builds per-position JSON fragments into fields, and offers
 * one-click publish (OrderCreate, then OrderPqCreate with the returned order_id) or a hand-off of
 * partial JSON strings to Choose_publish_GD. A seller-id list fetched for the current district on
 * every onStart feeds the OrderCreate payload. Network callbacks return early when
 * Ac_destroyedUtils.Destroyed(this) is true, because onDestroy sets the view and state fields to
 * null.
 */
package com.quavovan.utu.activity.member_owner;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.ImageShower;
import com.quavovan.utu.activity.Index_selectionActivity;
import com.quavovan.utu.activity.OnlineSuggest_Activity;
import com.quavovan.utu.activity.RegisterActivity;
import com.quavovan.utu.adapter.Banjinpenqi_list_item_GridViewAdapter;
import com.quavovan.utu.bean.ErrorRoot;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.SellerListByRange;
import com.quavovan.utu.bean.SellerListByRangeRoot;
import com.quavovan.utu.bean.UrlRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.APPUtils;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.AnotherActivity;
import com.quavovan.utu.util.ButtonUtils;
import com.quavovan.utu.util.GDTime_return;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;
import com.google.gson.Gson;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发送工单
 * @action 钣金喷漆
 */
public class Home_gdan_banjinpenqiActivity extends AnotherActivity {
	//车名
	private TextView _cartext;
	/**
	 * Thirteen position buttons in three groups (s1 to s4, z1 to z5, x1 to x4). Each has an int
	 * field of the same name further down that holds 0 while the position is unselected and 1, 2
	 * or 3 once a service is chosen for it in the isshow dialog. The button background follows
	 * that value: grey for 0, and the yellow, red or green variant for 1, 2 and 3.
	 */
	private ImageButton 
	s1_hui_quicksendorder,
	s2_hui_quicksendorder,
	s3_hui_quicksendorder,
	s4_hui_quicksendorder,
	z1_hui_quicksendorder,
	z2_hui_quicksendorder,
	z3_hui_quicksendorder,
	z4_hui_quicksendorder,
	z5_hui_quicksendorder,
	x1_hui_quicksendorder,
	x2_hui_quicksendorder,
	x3_hui_quicksendorder,
	x4_hui_quicksendorder;
	//发送工单
	private Button gdan;
	
	/**
	 * Fifteen colour tiles. ButtonBackground(0) resets all of them, then the clicked tile gets the
	 * boder01huang background and its check-mark image, and its colour name is written to
	 * penqiyanse.
	 */
	private RelativeLayout
	heise,baise,yinse,huise,
	hongse,lanse,huangse,zongse,
	lvse,chengse,zise,xiangbinse,
	jinse,fense,qita;
	
	//颜色按钮选中标记
	private ImageView heiseimg,baiseimg,yinseimg,huiseimg,
	hongseimg,lanseimg,huangseimg,zongseimg,
	lvseimg,chengseimg,ziseimg,xiangbinseimg,
	jinseimg,fenseimg,qitaimg;
	
	//喷漆类型
	private RelativeLayout _originalpaintview,_ordinarypaintview,_metalpaintview,_pearlpaintview;
	/**
	 * The text and check-mark views of the four paint-type tiles. ButtonBackground(1) greys them
	 * all, then the click handler highlights the chosen one and sets typepaint.
	 */
	private TextView _originalpainttxt,_ordinarypainttxt,_metalpainttxt,_pearlpainttxt;
	private ImageView _originalpaintimg,_ordinarypaintimg,_metalpaintimg,_pearlpaintimg;
	
	//是否全车所有喷漆
	private CheckBox is_all;
	//是否通过拍照进入
	private boolean isClickCamera;
	//喷漆颜色
	private String penqiyanse = null;
	//其他需要 checkbox
	private ToggleButton toogleqita;
	//其他需要 文字
	private EditText edtqita;
	//地址选择
	private RelativeLayout _encodingview;
	//所选地址
	private TextView addressencoding;
	//  普通发票
	private ToggleButton invoice;
	//拍摄照片view
	private LinearLayout cameraview;
	//显示轮播gridview
	private LinearLayout gridview;
	/**
	 * The horizontal photo strip. showImage resizes it so there is one fixed-width column per
	 * local photo, and taps on it open ImageShower for the uploaded URL at the same index.
	 */
	private GridView grid;
	//拍摄照片按钮
	private RelativeLayout gridbtn;
	
	/**
	 * City and district of the order location. They come from YtuApplictaion at start and are
	 * replaced when the address picker returns resultCode 9; the district is sent as 'range' in
	 * OrderCreate and SellerListByRange.
	 */
	private String locatcity,locatdistrict;
	
	//订单截止时间
	private TextView time;
	/**
	 * Shows the chosen deadline length. Checking it reveals _hourview with the 6, 12 and 24 hour
	 * buttons, and each of those buttons writes its label back into this checkbox.
	 */
	private CheckBox deadlinetext;
	
	//订单截止文字
	private String end_time = null;
	/**
	 * The deadline option panel and its three buttons. range(2) resets all three to the unselected
	 * look before one is highlighted.
	 */
	private LinearLayout  _hourview;
	private Button _6hour,_12hour,_24hour;
	
	/**
	 * Helper for the deadline buttons: 2 resets all three hour buttons to the white border with
	 * grey text, and 1 or any other value leaves them unchanged.
	 */
	public void range(int i){
	 switch(i){
	 case 1:
		 break;
	 case 2:
		 _6hour.setBackgroundResource(R.drawable.boder01bai);
		 _6hour.setTextColor(Color.parseColor("#666666"));
		 _12hour.setBackgroundResource(R.drawable.boder01bai);
		 _12hour.setTextColor(Color.parseColor("#666666"));
		 _24hour.setBackgroundResource(R.drawable.boder01bai);
		 _24hour.setTextColor(Color.parseColor("#666666"));
		 break;
	 }
	 }
	//范围（所在城市）
	private String range = null;
	
	// S1~S4按钮变量（1:黄色喷漆，2:红色喷漆，3:绿色喷漆）
	private int s1 = 0;
	private int s2 = 0;
	private int s3 = 0;
	private int s4 = 0;
	
	// Z1~Z5按钮变量
	private int z1 = 0;
	private int z2 = 0;
	private int z3 = 0;
	private int z4 = 0;
	private int z5 = 0;
	
	// X1~X4按钮变量
	private int x1 = 0;
	private int x2 = 0;
	private int x3 = 0;
	private int x4 = 0;
	
	//自定义弹窗
	private CustomDialog  custodialog;
	//返回
	private ImageView _return;
	//工单流程
	private TextView _Process;
	//返回结果判断
	private Return_judgment r;
	
	//已上传图片的地址
	private ArrayList<String> business_license = new ArrayList<String>();
	
	private final int IMAGE=1;
	//本地图片路径
	private ArrayList<String> bendi_license = new ArrayList<String>();
	
	// Api
	private String apis = null;
	private String apis2 = null;
	//转换data
	private JSONObject data = null;
			
	//是否全车喷漆
	private String is_allapi = null;
	//喷漆颜色参数
	private String colorapi = null;
	//其他要求参数
	private String requireapi = null;
	/**
	 * Per-position JSON fragments that are rebuilt on each per-position submit. Each one is a
	 * leading comma plus a quoted key and a value, for example ",'front':'需钣金喷漆'", so isPqPost and
	 * the choose-sellers path can concatenate them directly after requireapi and imagesapi.
	 */
	private String frontapi = null;
	private String backapi = null;
	private String engineapi = null;
	private String trunkapi = null;
	private String topapi = null;
	private String left1api = null;
	private String left2api = null;
	private String left3api = null;
	private String left4api = null;
	private String right1api = null;
	private String right2api = null;
	private String right3api = null;
	private String right4api = null;
	//地址与经纬度
	private String updataddress = null;	
	/**
	 * Coordinates sent as map_lat and map_lng. A null latitude blocks submission with the
	 * "请选择我的位置" toast.
	 */
	private String latitude = null;
	private String longitude = null;

	private final int TAKE_PHOTO = 1;
	private final int CHOOSE_PHOTO = 2;
	private final int APPLY_PERMISSION = 3;
	
	/**
	 * One listener instance serves every clickable view bound in inint and dispatches on the view
	 * id.
	 */
	private setOnClickListener Btnlistener = new setOnClickListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before inint, because inint resolves every view by id and
		// attaches the listeners.
		setContentView(R.layout.activity_home_gdan_banjinpenqi);

		//添加活动到activityList
		YtuApplictaion.addActivity(this);
		inint();
		// The location is seeded from application-wide values. change_kaizhou's result is used as
		// the district for seller lookup and OrderCreate, while the city alone is used in the
		// choose-sellers payload.
		locatdistrict = APPUtils.change_kaizhou(YtuApplictaion.codingCity, YtuApplictaion.District);
		locatcity = YtuApplictaion.codingCity;
		updataddress = YtuApplictaion.codingaddress;
	 	//经纬度
	 	latitude = YtuApplictaion.mylatitude;
	 	longitude = YtuApplictaion.mylongitude;
	 	
	 	r = new Return_judgment(getApplicationContext());
		range = locatcity;
		//全选
		is_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Checking "whole car" calls ImageButtonchange with "all", so all thirteen
				// positions turn yellow and store 1. Unchecking passes empty text, which matches
				// none of the three service names, so every position is reset to 0 and grey.
				if (arg1==true) {
					
					ImageButtonchange("" , "仅需喷漆" , "all" , 1);
				
				} else {
					ImageButtonchange("" , "" , "all" , 1);
				}

				
			}
		});

		//其他ToggleButton
		toogleqita.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The free-text requirement box is visible only while the toggle is on; on submit
				// an empty box blocks the order when the toggle is on.
				if(isChecked==true){
					edtqita.setVisibility(View.VISIBLE);
				}else{
					edtqita.setVisibility(View.GONE);
				}
			}
		});
		
		//截止时间
		time.setText(GDTime_return.time_hour(0));
		end_time = GDTime_return.time_hour(24);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Grid positions are looked up in business_license, the list of uploaded URLs,
				// while the strip displays local paths. Tapping the photo at the index equal to
				// that list's size, for example the third photo while two uploads have finished,
				// does nothing. Any other tap opens ImageShower with request code 5, passing the
				// URL and the position.
				if (business_license.size() == position) {

				} else {
					Intent intent = new Intent(getApplicationContext(), ImageShower.class);
					intent.putExtra("dizhi", business_license.get(position));
					intent.putExtra("ForResult", position);
					startActivityForResult(intent, 5);
				}
				
			}
		});
					
	}
	/**********************
	 * 获取选中车辆行政区域商家
	 *********************/
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including returns from other screens, so sellers_id is refreshed
		// for the current district before a one-click publish reads it.
		isSellerListByRange();
	}
//发送有拍照的喷漆——第一个工单接口
	private JSONObject isPqData(){
		String iscyayes = null;
		// The invoice toggle maps to 'receipt': checked sends "Y" and unchecked sends "N".
		if (invoice.isChecked() == true) {
			iscyayes = "Y";
		}else{
			iscyayes = "N";
		}
		// The address goes through JSONObject.quote; the other values are placed between single
		// quotes as they are. org.json accepts single-quoted names and strings when parsing.
		apis = "{'OrderCreate':{'service_id':'3','location':" + JSONObject.quote(String.valueOf(updataddress))
				+ ",'map_lng':'" + longitude
				+ "','map_lat':'" + latitude
				+ "','end_time':'" + end_time
				+ "','range':'" + locatdistrict
				+ "','receipt':'" + iscyayes
				+ "','sellers':'" + sellers_id
				+ "'}}";
		
		// The string is parsed into the shared data field, and apis is cleared on success. The
		// method returns data, so if parsing throws, whatever the last request stored in data is
		// returned.
		try {
			data = new JSONObject(apis);
			apis = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	/*********************发送有拍照的喷漆********************/
	public void isPost(){
		// Step one of one-click publish. Only an OrderCreate result that passes the judgment check
		// leads on to isPqPost. A network failure or a rejected result re-enables the publish
		// buttons through enablePublish.
		JSONObject isPqData = isPqData();
		OkhttpUtils.postAsync(isPqData, new OkhttpUtils.DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
				Toast.makeText(getApplicationContext(), "提交工单失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
				enablePublish();

			}

			@Override
			public void requestSuccess(String result)  {
				// The activity may have been destroyed while the request was in flight, and
				// onDestroy sets the fields used below to null, so the callback stops here.
				if (Ac_destroyedUtils.Destroyed(Home_gdan_banjinpenqiActivity.this)) {
					return;
				}
				
				boolean judgment = new Return_judgment(
						getApplicationContext()).judgment(result,
						"OrderCreate");
				// order_id is read as an int and turned into a string, for example 42 becomes
				// "42", which isPqPost then places inside single quotes.
				if (judgment==true) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsonObject2 = jsonObject.getJSONObject("OrderCreate");
						isPqPost(""+jsonObject2.getInt("order_id"));
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
					
				} else {
					enablePublish();
				}
			}
		});
	}

	/*********************发送第二个工单喷漆接口（附带图片地址）*********************/
	private void isPqPost(String order_id) throws JSONException{
		//发布喷漆详情
		StringBuffer s = new StringBuffer();
		String imagesapi = null;
			
		// The uploaded URLs are joined with commas, so ["u1","u2"] becomes ",'images':'u1,u2'".
		// With no uploads the images key is left out entirely.
		if (business_license.size() != 0 && business_license != null) {
			for (int i = 0; i < business_license.size(); i++) {
				if (i==0) {
					s.append(""+business_license.get(i));
				}else {
					s.append(","+business_license.get(i));	
				}
			}	
			imagesapi = ",'images':'"+s.toString()+"'";
		}else {
			imagesapi = "";
		}

		//全选
		if (is_all.isChecked() == true) {
			
			// Whole-car payload: is_all is '1' and only the colour, requirement, images and paint
			// type are sent. The thirteen position fragments are left out, because the whole-car
			// submit branch does not rebuild them.
			apis = "{'OrderPqCreate':{'order_id':'" + order_id
					+ "','is_all':'1','color':'" + penqiyanse + "'"
					+ requireapi 
					+imagesapi
					+",'type':'" + typepaint
					+ "'}}";
			
			data = new JSONObject(apis);
			
		}else {
			
			// Per-position payload: is_all is '0', and all thirteen fragments that the submit
			// handler just rebuilt are appended, with unselected positions carrying a single-space
			// value.
			apis = "{'OrderPqCreate':{'order_id':'" + order_id
					+ "','is_all':'0','color':'" + penqiyanse + "'"
					+ requireapi 
					+imagesapi
					+ frontapi + backapi
					+ engineapi + trunkapi + topapi
					+ left1api + left2api + left3api+ left4api
					+ right1api + right2api + right3api+ right4api
					+ ",'type':'" + typepaint
					+ "'}}";
			
			data = new JSONObject(apis);
			
		}
		
		
				
		// Step two posts the paint details. Success opens the work-order list with message "new"
		// and finishes this screen; failure or rejection shows a toast and re-enables publishing.
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {

					@Override
					public void requestFailure(Request request, IOException e) {

						Toast.makeText(getApplicationContext(), "提交喷漆工单失败,请检查网络稍后再试！",
								Toast.LENGTH_SHORT).show();
						enablePublish();

					}

					@Override
					public void requestSuccess(String result) {
						if (Ac_destroyedUtils.Destroyed(Home_gdan_banjinpenqiActivity.this)) {
							return;
						}
						
						boolean judgment = r.judgment(result,
								"OrderPqCreate");
						if (judgment==true) {
							Intent intent = new Intent(getApplicationContext(),Member_workorderActivity.class);
							intent.putExtra("message", "new");
							startActivity(intent);
							finish();
						}else {
							Toast.makeText(getApplicationContext(), "发布喷漆工单失败,请检稍后再试！",
									Toast.LENGTH_SHORT).show();
							enablePublish();
						}
					}
				});

	}
	/****************************照片的路径(压缩照片时用于)*****************************/
	@Override
	public void takeSuccess(TResult result) {
		// Callback for a picked or captured photo. The original path is added to the strip at
		// once, and only the Luban-compressed copy is uploaded.
		String originalPath = result.getImage().getOriginalPath();
		showImage(originalPath);
		Lubancompression(originalPath);
	}
	/**
	 * Undoes the greying done by the one-click button. It reads holder, so it may run only after
	 * Remind_release has created the dialog, which is the only place that starts isPost.
	 */
	private void enablePublish() {
		gdan.setEnabled(true);
		if (gdanBackground != null) {
			gdan.setBackgroundDrawable(gdanBackground);
		}
		holder.cancel.setEnabled(true);
		holder.cancel.setTextColor(Color.parseColor("#fb8819"));
	}
	/******************************提交选择程序******************************/
	private ViewHolder2 holder;
	/**
	 * Background of the submit button saved just before it is replaced with grey, so that
	 * enablePublish can restore it.
	 */
	private Drawable gdanBackground;
 	/**
 	 * Shows the publish-mode dialog, reached only after the submit handler's checks pass. The left
 	 * button posts directly through isPost; the right button passes the form as partial JSON
 	 * strings to Choose_publish_GD.
 	 */
 	@SuppressWarnings("deprecation")
	private void Remind_release() {
		holder = new ViewHolder2();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(
				R.layout.item_public_window, null);
		//一键发布
		holder.cancel = (Button) view.findViewById(R.id.item_public_window_cancel);
		//自选商家发布
		holder.determine = (Button) view.findViewById(R.id.item_public_window_determine);
		//标题
		holder.title = (TextView) view
				.findViewById(R.id.item_public_window_title);
		//内容
		holder.content = (TextView) view
				.findViewById(R.id.item_public_window_content);
		
		//设置文字和按钮
		holder.cancel.setTextColor(Color.parseColor("#fb8819"));
		holder.determine.setTextColor(Color.parseColor("#fb8819"));
		
		holder.title.setText("请选择发布方式");
		holder.content.setText("  ");
		holder.cancel.setText("一键发布");
		holder.determine.setText("自选商家发布");
				
		// The custom view is installed with setContentView on the window after show(), and the
		// window background is made transparent, so only the inflated layout is visible.
		AlertDialog dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(view);
		//一键
		holder.cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the submit button and this dialog button are disabled before the first
				// request is sent, which stops a second tap from creating a duplicate order;
				// enablePublish reverses this on failure.
				gdanBackground = gdan.getBackground();
				gdan.setEnabled(false);
				holder.cancel.setEnabled(false);
				holder.cancel.setTextColor(Color.parseColor("#999999"));
				gdan.setBackgroundColor(Color.parseColor("#999999"));
				isPost();
								
			}
		});
		
		//自选商家发布
		holder.determine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the same images fragment as isPqPost, but without an order_id, because no
				// order exists yet on this path.
				StringBuffer s = new StringBuffer();
				String imagesapi = null;
			
				if (business_license.size() != 0 && business_license != null) {
					for (int i = 0; i < business_license.size(); i++) {
						if (i==0) {
							s.append(""+business_license.get(i));
						}else {
							s.append(","+business_license.get(i));	
						}
					}	
					imagesapi = ",'images':'"+s.toString()+"'";
				}else {
					imagesapi = "";
				}
				
				//全选
				if (is_all.isChecked() == true) {
					
					// Unlike isPqPost, these strings end after the closing quote of 'type' and
					// have no closing braces, so they are not complete JSON at this point and are
					// passed on as text.
					apis = "{'OrderPqCreate':{'is_all':'1','color':'" + penqiyanse + "'"
							+ requireapi 
							+imagesapi
							+",'type':'" + typepaint
							+ "'";
					
									
				}else {
					
					apis = "{'OrderPqCreate':{'is_all':'0','color':'" + penqiyanse + "'"
							+ requireapi 
							+imagesapi
							+ frontapi + backapi
							+ engineapi + trunkapi + topapi
							+ left1api + left2api + left3api+ left4api
							+ right1api + right2api + right3api+ right4api
							+ ",'type':'" + typepaint
							+ "'";
					
				}

				// The location, city and address are passed together with two payload strings.
				// service id 3 and the name "喷漆" identify the order type.
				Intent intent = new Intent(Home_gdan_banjinpenqiActivity.this,Choose_publish_GD.class);
				intent.putExtra("homename", "喷漆");
				intent.putExtra("Service_id", 3);
				
				intent.putExtra("sum", 0);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("locatcity", locatcity);
				intent.putExtra("updataddress", updataddress);
				
				// apis1 mirrors isPqData, but it sends the city rather than the district as
				// 'range', has no 'sellers' key and is left open-ended like apis2.
				intent.putExtra("apis1", "{'OrderCreate':{'service_id':'3','location':" + JSONObject.quote(String.valueOf(updataddress))
						+ ",'map_lng':'" + longitude
						+ "','map_lat':'" + latitude
						+ "','end_time':'" + end_time
						+ "','range':'" + locatcity
						+ "','receipt':'" + (invoice.isChecked()?"Y":"N")
						+ "'");
				intent.putExtra("apis2", apis);
				startActivity(intent);
										
			}
		});
	}
	//喷漆类型
	private String typepaint = "原车漆";
	/**
	 * @action开启详情弹窗
	 * @param s:点击的位置按钮（s1~s4、z1~z5、x1~x4）
	 * @param is_all:全车事故
	 */
	private void isshow(final String s,final String is_all){
		// Opens the bottom chooser for one position. The three buttons call ImageButtonchange with
		// codes 1, 2 and 3 and the matching service text, then dismiss; s is the position tag such
		// as "z3", and is_all is passed through ("no" from the position buttons).
		final ViewHolder holder = new ViewHolder();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(
				R.layout.item_member_recommend, null);
		//弹窗标题
		holder.title = (TextView) view.findViewById(R.id.item_member_recommend_title);

		holder.pq = (Button) view.findViewById(R.id.item_member_recommend_wx);
		//钣金喷漆
		holder.bjpq = (Button) view.findViewById(R.id.item_member_recommend_qq);
		//更换外观
		holder.ghwg = (Button) view.findViewById(R.id.item_member_recommend_erm);
		
		holder.title.setText("请选择此处的服务类型");
		//单独设置图片像素再加上去.setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)
		Drawable drawable = getResources().getDrawable(R.mipmap.gdan_banjinpenqi_pq);  
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());  
		holder.pq.setCompoundDrawables(null, drawable, null, null);  
		holder.pq.setText("仅需喷漆");
				
		Drawable drawable1 = getResources().getDrawable(R.mipmap.gdan_banjinpenqi_bj);  
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  
		holder.bjpq.setCompoundDrawables(null, drawable1, null, null);  
		holder.bjpq.setText("需钣金喷漆");
		
		Drawable drawable2 = getResources().getDrawable(R.mipmap.gdan_banjinpenqi_gh);  
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),drawable2.getMinimumHeight());  
		holder.ghwg.setCompoundDrawables(null, drawable2, null, null);  
		holder.ghwg.setText("需更换外观件");
		
		/**************************自定义对话框提示**************************/
		final AlertDialog myDialog = builder.create();
		// The window padding, full width and wrap-content height are set before show(), and
		// gravity after it, so the dialog sits across the bottom edge of the screen.
		Window window = myDialog.getWindow();
		//去除与边框之间的默认间距
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //高度随内容而变化
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
		
		myDialog.setView(view);
		myDialog.show();
		
		window.setGravity(Gravity.BOTTOM);
		
		// "仅需喷漆" stores 1, "需钣金喷漆" stores 2 and "需更换外观件" stores 3 for the tapped position.
		holder.pq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 仅需喷漆
				ImageButtonchange(s , "仅需喷漆" , is_all , 1);
				myDialog.dismiss();
			}
		});
		holder.bjpq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 需钣金喷漆
				ImageButtonchange(s , "需钣金喷漆" , is_all , 2);
				myDialog.dismiss();
			}
		});
		holder.ghwg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 更换外观件
				ImageButtonchange(s , "需更换外观件" , is_all , 3);
				myDialog.dismiss();
			}
		});
		
	}
	/**
	 *@param s 位置按钮标识
	 *@param c1 服务类型文字，决定按钮的颜色
	 *@param is_all 为all时改变全部按钮
	 *@param s1 服务类型值
	 */
	private void ImageButtonchange(String s,String c1,String is_all,int s1){
		// Every block applies when its tag matches s or when is_all is "all". The service text
		// picks the drawable: yellow, red or green for the three known texts, and grey with value
		// 0 for any other text, including "". For the s and z positions the stored value is the s1
		// argument; for example ("z2","需钣金喷漆","no",2) sets z2 to 2 with the red image.
		if(s.equals("s1")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.s1 = s1;
				s1_hui_quicksendorder.setBackgroundResource(R.mipmap.s1_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.s1 = s1;
				s1_hui_quicksendorder.setBackgroundResource(R.mipmap.s1_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.s1 = s1;
				s1_hui_quicksendorder.setBackgroundResource(R.mipmap.s1_green_quicksendorder);
			}else{
				// Any text other than the three service names clears this position. The whole-car
				// checkbox relies on this when it passes "" on uncheck.
				this.s1 = 0;
				s1_hui_quicksendorder.setBackgroundResource(R.mipmap.s1_hui_quicksendorder);
			}
		}
		if(s.equals("s2")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.s2 = s1;
				s2_hui_quicksendorder.setBackgroundResource(R.mipmap.s2_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.s2 = s1;
				s2_hui_quicksendorder.setBackgroundResource(R.mipmap.s2_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.s2 = s1;
				s2_hui_quicksendorder.setBackgroundResource(R.mipmap.s2_green_quicksendorder);
			}else{
				this.s2 = 0;
				s2_hui_quicksendorder.setBackgroundResource(R.mipmap.s2_hui_quicksendorder);
			}
		}
		if(s.equals("s3")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.s3 = s1;
				s3_hui_quicksendorder.setBackgroundResource(R.mipmap.s3_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.s3 = s1;
				s3_hui_quicksendorder.setBackgroundResource(R.mipmap.s3_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.s3 = s1;
				s3_hui_quicksendorder.setBackgroundResource(R.mipmap.s3_green_quicksendorder);
			}else{
				this.s3 = 0;
				s3_hui_quicksendorder.setBackgroundResource(R.mipmap.s3_hui_quicksendorder);
			}
		}
		if(s.equals("s4")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.s4 = s1;
				s4_hui_quicksendorder.setBackgroundResource(R.mipmap.s4_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.s4 = s1;
				s4_hui_quicksendorder.setBackgroundResource(R.mipmap.s4_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.s4 = s1;
				s4_hui_quicksendorder.setBackgroundResource(R.mipmap.s4_green_quicksendorder);
			}else{
				this.s4 = 0;
				s4_hui_quicksendorder.setBackgroundResource(R.mipmap.s4_hui_quicksendorder);
			}
		}
		
		if(s.equals("z1")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.z1 = s1;
				z1_hui_quicksendorder.setBackgroundResource(R.mipmap.z1_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.z1 = s1;
				z1_hui_quicksendorder.setBackgroundResource(R.mipmap.z1_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.z1 = s1;
				z1_hui_quicksendorder.setBackgroundResource(R.mipmap.z1_green_quicksendorder);
			}else{
				this.z1 = 0;
				z1_hui_quicksendorder.setBackgroundResource(R.mipmap.z1_hui_quicksendorder);
			}
		}
		if(s.equals("z2")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.z2 = s1;
				z2_hui_quicksendorder.setBackgroundResource(R.mipmap.z2_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.z2 = s1;
				z2_hui_quicksendorder.setBackgroundResource(R.mipmap.z2_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.z2 = s1;
				z2_hui_quicksendorder.setBackgroundResource(R.mipmap.z2_green_quicksendorder);
			}else{
				this.z2 = 0;
				z2_hui_quicksendorder.setBackgroundResource(R.mipmap.z2_hui_quicksendorder);
			}
		}
		if(s.equals("z3")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.z3 = s1;
				z3_hui_quicksendorder.setBackgroundResource(R.mipmap.z3_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.z3 = s1;
				z3_hui_quicksendorder.setBackgroundResource(R.mipmap.z3_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.z3 = s1;
				z3_hui_quicksendorder.setBackgroundResource(R.mipmap.z3_green_quicksendorder);
			}else{
				this.z3 = 0;
				z3_hui_quicksendorder.setBackgroundResource(R.mipmap.z3_hui_quicksendorder);
			}
		}
		if(s.equals("z4")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.z4 = s1;
				z4_hui_quicksendorder.setBackgroundResource(R.mipmap.z4_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.z4 = s1;
				z4_hui_quicksendorder.setBackgroundResource(R.mipmap.z4_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.z4 = s1;
				z4_hui_quicksendorder.setBackgroundResource(R.mipmap.z4_green_quicksendorder);
			}else{
				this.z4 = 0;
				z4_hui_quicksendorder.setBackgroundResource(R.mipmap.z4_hui_quicksendorder);
			}
		}
		if(s.equals("z5")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.z5 = s1;
				z5_hui_quicksendorder.setBackgroundResource(R.mipmap.z5_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.z5 = s1;
				z5_hui_quicksendorder.setBackgroundResource(R.mipmap.z5_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.z5 = s1;
				z5_hui_quicksendorder.setBackgroundResource(R.mipmap.z5_green_quicksendorder);
			}else{
				this.z5 = 0;
				z5_hui_quicksendorder.setBackgroundResource(R.mipmap.z5_hui_quicksendorder);
			}
		}

		// The x positions ignore the s1 argument and store a fixed code from the text: 1, 2 or 3.
		// With the callers shown, this gives the same numbers as the s and z blocks.
		if(s.equals("x1")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.x1 = 1;
				x1_hui_quicksendorder.setBackgroundResource(R.mipmap.x1_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.x1 = 2;
				x1_hui_quicksendorder.setBackgroundResource(R.mipmap.x1_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.x1 = 3;
				x1_hui_quicksendorder.setBackgroundResource(R.mipmap.x1_green_quicksendorder);
			}else{
				this.x1 = 0;
				x1_hui_quicksendorder.setBackgroundResource(R.mipmap.x1_hui_quicksendorder);
			}
		}
		if(s.equals("x2")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.x2 = 1;
				x2_hui_quicksendorder.setBackgroundResource(R.mipmap.x2_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.x2 = 2;
				x2_hui_quicksendorder.setBackgroundResource(R.mipmap.x2_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.x2 = 3;
				x2_hui_quicksendorder.setBackgroundResource(R.mipmap.x2_green_quicksendorder);
			}else{
				this.x2 = 0;
				x2_hui_quicksendorder.setBackgroundResource(R.mipmap.x2_hui_quicksendorder);
			}
		}
		if(s.equals("x3")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.x3 = 1;
				x3_hui_quicksendorder.setBackgroundResource(R.mipmap.x3_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.x3 = 2;
				x3_hui_quicksendorder.setBackgroundResource(R.mipmap.x3_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.x3 = 3;
				x3_hui_quicksendorder.setBackgroundResource(R.mipmap.x3_green_quicksendorder);
			}else{
				this.x3 = 0;
				x3_hui_quicksendorder.setBackgroundResource(R.mipmap.x3_hui_quicksendorder);
			}
		}
		if(s.equals("x4")||is_all.equals("all")){
			if(c1.equals("仅需喷漆")){
				this.x4 = 1;
				x4_hui_quicksendorder.setBackgroundResource(R.mipmap.x4_yellow_quicksendorder);
			}else if(c1.equals("需钣金喷漆")){
				this.x4 = 2;
				x4_hui_quicksendorder.setBackgroundResource(R.mipmap.x4_red_quicksendorder);
			}else if(c1.equals("需更换外观件")){
				this.x4 = 3;
				x4_hui_quicksendorder.setBackgroundResource(R.mipmap.x4_green_quicksendorder);
			}else{
				this.x4 = 0;
				x4_hui_quicksendorder.setBackgroundResource(R.mipmap.x4_hui_quicksendorder);
			}
		}
	}
	/**
	 * @action 颜色按钮变色
	 */
	private void ButtonBackground(int i){
		// 0 clears every colour tile and hides every check mark; 1 clears the four paint-type
		// tiles and resets typepaint to "原车漆". Callers then highlight one tile. Any other value
		// does nothing.
		switch (i) {
		case 0:
			heise.setBackgroundResource(R.drawable.boder01bai);
			baise.setBackgroundResource(R.drawable.boder01bai);
			yinse.setBackgroundResource(R.drawable.boder01bai);
			huise.setBackgroundResource(R.drawable.boder01bai);
			hongse.setBackgroundResource(R.drawable.boder01bai);
			lanse.setBackgroundResource(R.drawable.boder01bai);
			huangse.setBackgroundResource(R.drawable.boder01bai);
			zongse.setBackgroundResource(R.drawable.boder01bai);
			lvse.setBackgroundResource(R.drawable.boder01bai);
			chengse.setBackgroundResource(R.drawable.boder01bai);
			zise.setBackgroundResource(R.drawable.boder01bai);
			xiangbinse.setBackgroundResource(R.drawable.boder01bai);
			jinse.setBackgroundResource(R.drawable.boder01bai);
			fense.setBackgroundResource(R.drawable.boder01bai);
			qita.setBackgroundResource(R.drawable.boder01bai);
			heiseimg.setVisibility(View.GONE);
			baiseimg.setVisibility(View.GONE);
			yinseimg.setVisibility(View.GONE);
			huiseimg.setVisibility(View.GONE);
			hongseimg.setVisibility(View.GONE);
			lanseimg.setVisibility(View.GONE);
			huangseimg.setVisibility(View.GONE);
			zongseimg.setVisibility(View.GONE);
			lvseimg.setVisibility(View.GONE);
			chengseimg.setVisibility(View.GONE);
			ziseimg.setVisibility(View.GONE);
			xiangbinseimg.setVisibility(View.GONE);
			jinseimg.setVisibility(View.GONE);
			fenseimg.setVisibility(View.GONE);
			qitaimg.setVisibility(View.GONE);
			break;
		// typepaint is reset here and then overwritten by the paint-type case that called this, so
		// the default matters only if a caller does not set it.
		case 1:
			typepaint = "原车漆";
			
			_originalpaintview.setBackgroundResource(R.drawable.boder01bai);
			_originalpainttxt.setTextColor(Color.parseColor("#9E9E9E"));
			_originalpaintimg.setVisibility(View.GONE);
			_ordinarypaintview.setBackgroundResource(R.drawable.boder01bai);
			_ordinarypainttxt.setTextColor(Color.parseColor("#9E9E9E"));
			_ordinarypaintimg.setVisibility(View.GONE);
			_metalpaintview.setBackgroundResource(R.drawable.boder01bai);
			_metalpainttxt.setTextColor(Color.parseColor("#9E9E9E"));
			_metalpaintimg.setVisibility(View.GONE);
			_pearlpaintview.setBackgroundResource(R.drawable.boder01bai);
			_pearlpainttxt.setTextColor(Color.parseColor("#9E9E9E"));
			_pearlpaintimg.setVisibility(View.GONE);
			
			break;

		default:
			break;
		}
                    
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 9 is handled, and requestCode is not checked, so the address picker and
		// ImageShower both report through this same branch. The extras decide what happens.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==9){
	// A returned address replaces the coordinates, city and district, then re-runs the seller
	// query so that sellers_id matches the new district.
	if (data.getStringExtra("updataddress") != null) {

		    	 latitude = data.getStringExtra("latitude");
		    	 longitude = data.getStringExtra("longitude");
		    	 updataddress = data.getStringExtra("updataddress");
		    	 locatdistrict = APPUtils.change_kaizhou(data.getStringExtra("city"), data.getStringExtra("district"));
		    	 locatcity = data.getStringExtra("city");
			
			      isSellerListByRange();
			    }
	// The same index is removed from both the local-path and the uploaded-URL lists, so the two
	// must stay in step, entry for entry. A fresh adapter is set on the grid to redraw the strip.
	if (data.getIntExtra("delete", -1) >= 0) {
		bendi_license.remove(data.getIntExtra("delete", 0));
		business_license.remove(data.getIntExtra("delete", 0));
		adapter = new Banjinpenqi_list_item_GridViewAdapter(this, bendi_license);
		grid.setAdapter(adapter);	
		adapter.notifyDataSetChanged();
		//如果照片列表的图片全部删除
		if (business_license.size() == 0) {
			 // With no photos left, the camera placeholder comes back in place of the strip.
			 cameraview.setVisibility(View.VISIBLE);
		     gridview.setVisibility(View.GONE);
		}
	}
		}

	}

	/******************************压缩照片******************************/
	private void Lubancompression(String pathName){
		
		// Luban compresses asynchronously. Only onSuccess continues to the upload; a compression
		// error just shows a toast and leaves the local path in the strip.
		Luban.with(this)
        .load(new File(pathName))// 传入要压缩的图片
        .setCompressListener(new OnCompressListener() { //设置回调
            @Override
            public void onStart() {
                // 压缩开始前调用
            }

            @Override
            public void onSuccess(File file) {
                // 压缩成功后调用，返回压缩后的图片文件
            	isUploadImage(file);
            }

            @Override
            public void onError(Throwable e) {
            	// 当压缩过程出现问题时调用
                Toast.makeText(getApplicationContext(), "图片压缩失败！", Toast.LENGTH_SHORT).show();
            }
        }).launch();    //启动压缩
	}
	
	/**
	 * Upload callbacks post message -2 here to swap the placeholder for the photo strip.
	 */
	private MyHandler handler = new MyHandler(this);
	
	/**
	 * Holds the activity through a WeakReference, so a pending message does not keep a finished
	 * activity in memory.
	 */
	private static class MyHandler extends Handler{
		WeakReference<Home_gdan_banjinpenqiActivity> mactivity;

		private MyHandler(Home_gdan_banjinpenqiActivity activity) {
			mactivity = new WeakReference<Home_gdan_banjinpenqiActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// -2 hides the camera placeholder and shows the strip; -1 and other values do nothing.
			case -2:
				mactivity.get().cameraview.setVisibility(View.GONE);
				mactivity.get().gridview.setVisibility(View.VISIBLE);
				break;
			case -1:
				
				break;

			default:
				break;
			}
		}
	}
	/********************************上传压缩后的图片******************************/
	private void isUploadImage(File file) {

		
		// file.toString() is never null for a File object, so the upload starts whenever
		// compression succeeds.
		if (file.toString() != null && file.toString() != "") {
			 
			OkhttpUtils.imgAsync(file, new OkhttpUtils.DataCallBack() {

				@Override
				public void requestFailure(Request request, IOException e) {
					// On API 17 and above the dialog is dismissed only when isValidContext also
					// holds; on older versions only null and isShowing are checked. Both upload
					// outcomes run this same dismissal.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					  if(custodialog!=null && custodialog.isValidContext() && custodialog.isShowing()){
	    	        	 custodialog.dismiss();
	                }
	             }else {
	    	     if(custodialog!=null && custodialog.isShowing()){
	        	     custodialog.dismiss();
	    			}
	    		}

				}

				@Override
				public void requestSuccess(String result) {
					
					if (Ac_destroyedUtils.Destroyed(Home_gdan_banjinpenqiActivity.this)) {
						return;
					}
					Gson gson = new Gson();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					  if(custodialog!=null && custodialog.isValidContext() && custodialog.isShowing()){
	    	        	 custodialog.dismiss();
	                }
	             }else {
	    	     if(custodialog!=null && custodialog.isShowing()){
	        	     custodialog.dismiss();
	    			}
	    		}
					// The body is first read as ErrorRoot; a null message is taken as success, and
					// the same body is read again as UrlRoot to get the uploaded URL.
					if(gson.fromJson(result, ErrorRoot.class).getMessage()==null){
	    				
	    				UrlRoot fromJson = gson.fromJson(result, UrlRoot.class);
	    			    business_license.add(""+fromJson.getUrl());
	    			    
	    			    // Only the first successful upload switches the view, because later
	    			    // uploads find the strip already visible.
	    			    if (business_license.size() ==1) {
	    			    	handler.sendEmptyMessage(-2);
						}
					}
				}
					
			});		
		}

	}
	
	//点击拍照显示在grid图片
	private Banjinpenqi_list_item_GridViewAdapter adapter;
	/******************************图片******************************/
	private  void showImage(String imaePath){
		// Called before compression, so a photo appears immediately even if its upload later
		// fails.
		bendi_license.add(imaePath);
		int size = bendi_license.size();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// The grid is given exact pixel sizes so it scrolls horizontally. For 3 photos at density
		// 2.0, width = 3*(100+4)*2 = 624 px, each column is 200 px, there are 3 columns, and
		// horizontal spacing is 5 px.
		int gridviewWidth = (int) (size*(100+4)*density);
		int itemWidth = (int) (100*density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		grid.setLayoutParams(params);
	    grid.setColumnWidth(itemWidth); // 设置列表项宽
	    grid.setHorizontalSpacing(5); // 设置列表项水平间距
	    grid.setStretchMode(GridView.NO_STRETCH);
	    grid.setNumColumns(size); // 设置列数量=列表集合数
	    // For the first photo the adapter is created and set on the grid. For later photos a new
	    // adapter over the same bendi_license list is created and notified but not set on the
	    // grid.
	    if (bendi_license.size()==1) {
		    adapter = new Banjinpenqi_list_item_GridViewAdapter(this, bendi_license);
		    grid.setAdapter(adapter);
		}else {
			adapter = new Banjinpenqi_list_item_GridViewAdapter(this, bendi_license);
			adapter.notifyDataSetChanged();
		} 
	}

	/**********************
	 * @action 获取选中车辆行政区域商家
	 *********************/
	private String sellers_id = null;
	//接口
	private void isSellerListByRange() {
		// Asks for the first page of up to 8 sellers offering service 3 in the current district,
		// ordered by distance. The request reuses the shared data field.
		try {
			data = new JSONObject("{'SellerListByRange':{" +
										"'map_lng':'" + longitude + "'," +
										"'map_lat':'" + latitude + "'," +
										"'range':'" + locatdistrict + "',"+
										"'order_by':'distance',"+
										"'services':'3'," +
										"'page':'" + 1 + "'," + 
										"'pageSize':'8'"
										+ "}}");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestSuccess(String result){
				if (Ac_destroyedUtils.Destroyed(Home_gdan_banjinpenqiActivity.this)) {
					return;
				}
				
				boolean judgment = r.judgment(result,"SellerListByRange");
		      if(judgment==true){
				SellerListByRangeRoot root = new Gson().fromJson(result, SellerListByRangeRoot.class);
				SellerListByRange sellerListByRange = root.getSellerListByRange();
				// A total count of 0 clears sellers_id, so OrderCreate is sent with no seller
				// list.
				if (sellerListByRange.getTotalCount()==0) {
					sellers_id = null;
				}else {
					List<LIST> list = sellerListByRange.getLIST();
					// At most the first 7 entries are kept, comma-joined in list order; for ids
					// 11, 12 and 13 the result is "11,12,13". An eighth entry on the page is
					// skipped.
					for (int i = 0; i < list.size(); i++) {
						/*******************************最多有7个商家******************************/
						if (i<7) {
							if (i == 0) {
								sellers_id = String.valueOf(list.get(i).getSeller().getSeller_id());								
							} else {
								sellers_id = sellers_id+String.valueOf(","+list.get(i).getSeller().getSeller_id());	
							}								
						}								
					}
				}
				
		      } else {
		    	// A rejected result also clears sellers_id.
		    	sellers_id = null;
		       }
				
			}
			@Override
			public void requestFailure(Request request, IOException e){
				// A network failure keeps whatever sellers_id the previous successful query
				// produced.
				return;
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	//车辆品牌
	if (YtuApplictaion.userid==2) {
			    	// The car name is shown only for userid 2, with a non-null name that is not
			    	// the literal text "null"; every other case asks the user to add a car.
			    	// Submission uses the same car-name check before opening Remind_release.
			    	if (YtuApplictaion.getInstance().car_name != null && !YtuApplictaion.getInstance().car_name.equals("null")) {
		    			//车头文字
		    			 _cartext.setText(YtuApplictaion.getInstance().car_name+" ");	    				
					}else {
						_cartext.setText("请添加车辆品牌 ");		    					
					}
				} else {
					_cartext.setText("请添加车辆品牌 ");
			  	}
		// Re-shows the address on each resume, because the picker's result updates updataddress
		// while this screen is paused.
		addressencoding.setText(updataddress);
		if (adapter != null ) {
			adapter.notifyDataSetChanged();	
		}
		
	}

		
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
		// The layout is swapped for an empty view before the fields are set to null. Late
		// callbacks avoid these null fields by checking Ac_destroyedUtils.Destroyed first.
		setContentView(R.layout.empty_view_null);
		Btnlistener = null;
		_cartext = null;
		gdan = null;
		s1_hui_quicksendorder = null;
		s2_hui_quicksendorder = null;
		s3_hui_quicksendorder = null;
		s4_hui_quicksendorder = null;
		z1_hui_quicksendorder = null;
		z2_hui_quicksendorder = null;
		z3_hui_quicksendorder = null;
		z4_hui_quicksendorder = null;
		z5_hui_quicksendorder = null;
		x1_hui_quicksendorder = null;
		x2_hui_quicksendorder = null;
		x3_hui_quicksendorder = null;
		x4_hui_quicksendorder = null;
		is_all = null;
		cameraview = null;
		gridview = null;
		grid = null;
		gridbtn = null;
		heise = null;
		baise = null;
		yinse = null;
		huise = null;
		hongse = null;
		lanse = null;
		huangse = null;
		zongse = null;
		lvse = null;
		chengse = null;
		zise = null;
		xiangbinse = null;
		jinse = null;
		fense = null;
		qita = null;
		penqiyanse = null;
		toogleqita = null;
		edtqita = null;
		_encodingview = null;
		addressencoding = null;
		invoice = null;
		time = null;
		deadlinetext = null;
		end_time = null;
		range = null;
		s1 = 0;
		s2 = 0;
		s3 = 0;
		s4 = 0;
		z1 = 0;
		z2 = 0;
		z3 = 0;
		z4 = 0;
		z5 = 0;
		x1 = 0;
		x2 = 0;
		x3 = 0;
		x4 = 0;
		custodialog = null;
		business_license = null;
		bendi_license = null;
		apis = null;
		apis2 = null;
		data = null;
		is_allapi = null;
		colorapi = null;
		requireapi = null;
		frontapi = null;
		backapi = null;
		engineapi = null;
		trunkapi = null;
		topapi = null;
		left1api = null;
		left2api = null;
		left3api = null;
		left4api = null;
		right1api = null;
		right2api = null;
		right3api = null;
		right4api = null;
		locatdistrict = null;
		locatcity = null;
		updataddress = null;
		latitude = null;
		longitude = null;
	}
	
	/**
	 * @action 钣金喷漆View初始化
	 */
	private void inint(){
		// Resolves every view from the layout and attaches Btnlistener to all clickable ones. It
		// creates the CustomDialog used by the upload callbacks, and sets the deadline checkbox to
		// show or hide the hour panel.
		_return = (ImageView) findViewById(R.id.home_gdan_banjinpenqi_return);
		_Process = (TextView) findViewById(R.id.home_gdan_banjinpenqi_Process);
		_cartext = (TextView) findViewById(R.id.home_gdan_banjinpenqi_cartext);
		//s1~s4按钮
		s1_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_s1_hui_quicksendorder);
		s2_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_s2_hui_quicksendorder);
		s3_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_s3_hui_quicksendorder);
		s4_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_s4_hui_quicksendorder);
		
		z1_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_z1_hui_quicksendorder);
		z2_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_z2_hui_quicksendorder);
		z3_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_z3_hui_quicksendorder);
		z4_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_z4_hui_quicksendorder);
		z5_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_z5_hui_quicksendorder);
		
		x1_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_x1_hui_quicksendorder);
		x2_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_x2_hui_quicksendorder);
		x3_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_x3_hui_quicksendorder);
		x4_hui_quicksendorder = (ImageButton) findViewById(R.id.gdan_banjinpenqi_x4_hui_quicksendorder);	
		//发送工单
		gdan = (Button) findViewById(R.id.home_gdan_banjinpenqi_gdan);
		//全选
		is_all = (CheckBox) findViewById(R.id.gdan_banjinpenqi_is_all);
		//上传照片控件
		cameraview = (LinearLayout) findViewById(R.id.gdan_banjinpenqi_camera);
		//轮播控件
		gridview = (LinearLayout) findViewById(R.id.gdan_banjinpenqi_gridview);
		//上传照片控件集合
		grid = (GridView) findViewById(R.id.gdan_banjinpenqi_grid);
		//拍摄照片按钮
		gridbtn = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_gridbtn);
		/****************************喷漆颜色按钮************************************/
		heise = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnheise);
		baise = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnbaise);
		yinse = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnyinse);
		huise = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnhuise);
		hongse = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnhongse);
		lanse = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnlanse);
		huangse = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnhuangse);
		zongse = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnzongse);
		lvse = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnlvse);
		chengse = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnchengse);
		zise =  (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnzise);
		xiangbinse = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnxiangbinse);
		jinse = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnjinse);
		fense = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnfense);
		qita = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_btnqita);
		/******************************颜色选择器************************************/
		heiseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnheiseimg);
		baiseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnbaiseimg);
		yinseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnyinseimg);
		huiseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnhuiseimg);
		hongseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnhongseimg);
		lanseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnlanseimg);
		huangseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnhuangseimg);
		zongseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnzongseimg);
		lvseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnlvseimg);
		chengseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnchengseimg);
		ziseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnziseimg);
		xiangbinseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnxiangbinseimg);
		jinseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnjinseimg);
		fenseimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnfenseimg);
		qitaimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_btnqitaimg);
		
		/*********************************喷漆类型***********************************/
		_originalpaintview = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_originalpaintview);
		_originalpainttxt = (TextView) findViewById(R.id.gdan_banjinpenqi_originalpainttxt);
		_originalpaintimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_originalpaintimg);
		_ordinarypaintview = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_ordinarypaintview);
		_ordinarypainttxt = (TextView) findViewById(R.id.gdan_banjinpenqi_ordinarypainttxt);
		_ordinarypaintimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_ordinarypaintimg);
		_metalpaintview = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_metalpaintview);
		_metalpainttxt = (TextView) findViewById(R.id.gdan_banjinpenqi_metalpainttxt);
		_metalpaintimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_metalpaintimg);
		_pearlpaintview = (RelativeLayout) findViewById(R.id.gdan_banjinpenqi_pearlpaintview);
		_pearlpainttxt = (TextView) findViewById(R.id.gdan_banjinpenqi_pearlpainttxt);
		_pearlpaintimg = (ImageView) findViewById(R.id.gdan_banjinpenqi_pearlpaintimg);
		
		//其他需要 checkbox
		toogleqita = (ToggleButton) findViewById(R.id.gdan_banjinpenqi_toogleqita);
		//其他需要 文字
		edtqita = (EditText) findViewById(R.id.gdan_banjinpenqi_edtqita);
		//地址选择布局
		_encodingview = (RelativeLayout) findViewById(R.id.home_gdan_banjinpenqi_encodingview);
		//地址文字
		addressencoding = (TextView) findViewById(R.id.home_gdan_banjinpenqi_encoding);
		
		//订单截止时间
		time = (TextView) findViewById(R.id.home_gdan_banjinpenqi_time);
		//普通发票
		invoice = (ToggleButton) findViewById(R.id.home_gdan_banjinpenqi_invoice);
		deadlinetext = (CheckBox) findViewById(R.id.home_gdan_banjinpenqi_deadlinetext);
		//订单截止
		_hourview = (LinearLayout) findViewById(R.id.home_gdan_banjinpenqi_hourview);
		_6hour = (Button) findViewById(R.id.home_gdan_banjinpenqi_6hour);
		_12hour = (Button) findViewById(R.id.home_gdan_banjinpenqi_12hour);
		_24hour = (Button) findViewById(R.id.home_gdan_banjinpenqi_24hour);
		
		//返回
		_return.setOnClickListener(Btnlistener);
		//工单流程
		_Process.setOnClickListener(Btnlistener);
		//地址选择
		_encodingview.setOnClickListener(Btnlistener);
		//车型选择
		_cartext.setOnClickListener(Btnlistener);
		//发送工单
		gdan.setOnClickListener(Btnlistener);
		//自定义弹窗
		custodialog = new CustomDialog(this);
		/*****************************S1-4********************************/
		s1_hui_quicksendorder.setOnClickListener(Btnlistener);
		s2_hui_quicksendorder.setOnClickListener(Btnlistener);
		s3_hui_quicksendorder.setOnClickListener(Btnlistener);
		s4_hui_quicksendorder.setOnClickListener(Btnlistener);
		/*****************************Z1-5********************************/
		z1_hui_quicksendorder.setOnClickListener(Btnlistener);
		z2_hui_quicksendorder.setOnClickListener(Btnlistener);
		z3_hui_quicksendorder.setOnClickListener(Btnlistener);
		z4_hui_quicksendorder.setOnClickListener(Btnlistener);
		z5_hui_quicksendorder.setOnClickListener(Btnlistener);
		/*****************************X1-4********************************/
		x1_hui_quicksendorder.setOnClickListener(Btnlistener);
		x2_hui_quicksendorder.setOnClickListener(Btnlistener);
		x3_hui_quicksendorder.setOnClickListener(Btnlistener);
		x4_hui_quicksendorder.setOnClickListener(Btnlistener);
		//喷漆选择器
		heise.setOnClickListener(Btnlistener);
		baise.setOnClickListener(Btnlistener);
		yinse.setOnClickListener(Btnlistener);
		huise.setOnClickListener(Btnlistener);
		hongse.setOnClickListener(Btnlistener);
		lanse.setOnClickListener(Btnlistener);
		huangse.setOnClickListener(Btnlistener);
		zongse.setOnClickListener(Btnlistener);
		lvse.setOnClickListener(Btnlistener);
		chengse.setOnClickListener(Btnlistener);
		zise.setOnClickListener(Btnlistener);
		xiangbinse.setOnClickListener(Btnlistener);
		jinse.setOnClickListener(Btnlistener);
		fense.setOnClickListener(Btnlistener);
		/*************************喷漆类型****************************/
		_originalpaintview.setOnClickListener(Btnlistener);
		_ordinarypaintview.setOnClickListener(Btnlistener);
		_metalpaintview.setOnClickListener(Btnlistener);
		_pearlpaintview.setOnClickListener(Btnlistener);
		// qita, the "other" colour tile, is registered here with the paint-type tiles, but its
		// click is handled in the colour group of the switch.
		qita.setOnClickListener(Btnlistener);
		cameraview.setOnClickListener(Btnlistener);
		gridbtn.setOnClickListener(Btnlistener);
			
		_6hour.setOnClickListener(Btnlistener);
		_12hour.setOnClickListener(Btnlistener);
		_24hour.setOnClickListener(Btnlistener);
		// Only toggles the hour panel; the deadline value itself changes only when one of the hour
		// buttons is pressed.
		deadlinetext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				    // 显示或隐藏截止时长选项
				    if(isChecked){
				    	 _hourview.setVisibility(View.VISIBLE);
				     }else{
				    	_hourview.setVisibility(View.GONE);
			        }
				
			}
		});
	}
	/**
	 * View references for the position chooser built in isshow.
	 */
	private class ViewHolder{
		Button  pq,bjpq,ghwg;
		private TextView title;
	}
	/**
	 * View references for the publish-mode dialog. The field holder keeps the latest instance so
	 * that enablePublish can re-enable its left button.
	 */
	private class ViewHolder2{
		private Button cancel,determine;
		//标题
		private TextView title;
		//内容
		private TextView content;
		//背景
		private LinearLayout _bg;
	}
	/**
	 * Central click dispatcher, grouped by view id: paint type, positions, colours, navigation,
	 * photos, submit and deadline.
	 */
	private class setOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		   int id = v.getId();
		   switch (id) {
		//喷漆类型
		case R.id.gdan_banjinpenqi_originalpaintview:
			// ButtonBackground(1) first greys all four paint-type tiles, so exactly one tile ends
			// up highlighted and typepaint holds its name.
			ButtonBackground(1);
			_originalpaintview.setBackgroundResource(R.drawable.boder01huang);
			_originalpainttxt.setTextColor(Color.parseColor("#fb8819"));
			_originalpaintimg.setVisibility(View.VISIBLE);
			typepaint = "原车漆";
			break;
		case R.id.gdan_banjinpenqi_ordinarypaintview:
			ButtonBackground(1);
			_ordinarypaintview.setBackgroundResource(R.drawable.boder01huang);
			_ordinarypainttxt.setTextColor(Color.parseColor("#fb8819"));
			_ordinarypaintimg.setVisibility(View.VISIBLE);
			typepaint = "普通漆";
			break;
		case R.id.gdan_banjinpenqi_metalpaintview:
			ButtonBackground(1);
			_metalpaintview.setBackgroundResource(R.drawable.boder01huang);
			_metalpainttxt.setTextColor(Color.parseColor("#fb8819"));
			_metalpaintimg.setVisibility(View.VISIBLE);
			typepaint = "金属漆";
			break;
		case R.id.gdan_banjinpenqi_pearlpaintview:
			ButtonBackground(1);
			_pearlpaintview.setBackgroundResource(R.drawable.boder01huang);
			_pearlpainttxt.setTextColor(Color.parseColor("#fb8819"));
			_pearlpaintimg.setVisibility(View.VISIBLE);
			typepaint = "珍珠漆";
			break;
		/************************************S1-S4*****************************************/
		case R.id.gdan_banjinpenqi_s1_hui_quicksendorder:
			// A position at 0 opens the chooser; a selected position is cleared straight back to 0
			// and grey without a dialog. Every position button below follows this pattern.
			if (s1==0) {
				isshow("s1" , "no");
			} else {
				s1 = 0;
				s1_hui_quicksendorder.setBackgroundResource(R.mipmap.s1_hui_quicksendorder);
			}
			break;
		case R.id.gdan_banjinpenqi_s2_hui_quicksendorder:
			if (s2==0) {
				isshow("s2" , "no");
			} else {
				s2 = 0;
				s2_hui_quicksendorder.setBackgroundResource(R.mipmap.s2_hui_quicksendorder);
			}
			break;
		case R.id.gdan_banjinpenqi_s3_hui_quicksendorder:
			if (s3==0) {
				isshow("s3" , "no");
			} else {
				s3 = 0;
				s3_hui_quicksendorder.setBackgroundResource(R.mipmap.s3_hui_quicksendorder);
			}
			break;
		case R.id.gdan_banjinpenqi_s4_hui_quicksendorder:
			if (s4==0) {
				isshow("s4" , "no");
			} else {
				s4 = 0;
				s4_hui_quicksendorder.setBackgroundResource(R.mipmap.s4_hui_quicksendorder);
			}
			break;
		/************************************Z1-Z5*****************************************/
		case R.id.gdan_banjinpenqi_z1_hui_quicksendorder:
			if (z1==0) {
				isshow("z1" , "no");
			} else {
				z1 = 0;
				z1_hui_quicksendorder.setBackgroundResource(R.mipmap.z1_hui_quicksendorder);	
			}
			break;
		case R.id.gdan_banjinpenqi_z2_hui_quicksendorder:
			if (z2==0) {
				isshow("z2" , "no");
			} else {
				z2 = 0;
				z2_hui_quicksendorder.setBackgroundResource(R.mipmap.z2_hui_quicksendorder);	
			}
			break;
		case R.id.gdan_banjinpenqi_z3_hui_quicksendorder:
			if (z3==0) {
				isshow("z3" , "no");
			} else {
				z3 = 0;
				z3_hui_quicksendorder.setBackgroundResource(R.mipmap.z3_hui_quicksendorder);
			}
			break;
		case R.id.gdan_banjinpenqi_z4_hui_quicksendorder:
			if (z4==0) {
				isshow("z4" , "no");
			} else {
				z4 = 0;
				z4_hui_quicksendorder.setBackgroundResource(R.mipmap.z4_hui_quicksendorder);	
			}
			break;
		case R.id.gdan_banjinpenqi_z5_hui_quicksendorder:
			if (z5==0) {
				isshow("z5" , "no");
			} else {
				z5 = 0;
				z5_hui_quicksendorder.setBackgroundResource(R.mipmap.z5_hui_quicksendorder);
			}
			break;
		
		/************************************X1-X4*****************************************/
		case R.id.gdan_banjinpenqi_x1_hui_quicksendorder:
			if (x1==0) {
				isshow("x1" , "no");
			} else {
				x1 = 0;
				x1_hui_quicksendorder.setBackgroundResource(R.mipmap.x1_hui_quicksendorder);	
			}
			break;
		case R.id.gdan_banjinpenqi_x2_hui_quicksendorder:
			if (x2==0) {
				isshow("x2" , "no");
			} else {
				x2 = 0;
				x2_hui_quicksendorder.setBackgroundResource(R.mipmap.x2_hui_quicksendorder);	
			}
			break;
		case R.id.gdan_banjinpenqi_x3_hui_quicksendorder:
			if (x3==0) {
				isshow("x3" , "no");
			} else {
				x3 = 0;
				x3_hui_quicksendorder.setBackgroundResource(R.mipmap.x3_hui_quicksendorder);	
			}
			break;
		case R.id.gdan_banjinpenqi_x4_hui_quicksendorder:
			if (x4==0) {
				isshow("x4" , "no");
			} else {
				x4 = 0;
				x4_hui_quicksendorder.setBackgroundResource(R.mipmap.x4_hui_quicksendorder);		
			}
			break;
			
			/*****************************颜色选择器*****************************/
			case R.id.gdan_banjinpenqi_btnheise:
				// Colour selection is exclusive: all fifteen tiles are reset before the tapped one
				// is marked and penqiyanse is set. A null penqiyanse blocks submission.
				ButtonBackground(0);
				heise.setBackgroundResource(R.drawable.boder01huang);
				heiseimg.setVisibility(View.VISIBLE);
				penqiyanse = "黑色";
				break;
			case R.id.gdan_banjinpenqi_btnbaise:
				ButtonBackground(0);baiseimg.setVisibility(View.VISIBLE);
				baise.setBackgroundResource(R.drawable.boder01huang);
				penqiyanse = "白色";
				break;
			case R.id.gdan_banjinpenqi_btnyinse:
				ButtonBackground(0);
				yinse.setBackgroundResource(R.drawable.boder01huang);
				yinseimg.setVisibility(View.VISIBLE);
				penqiyanse = "银色";
				break;
			case R.id.gdan_banjinpenqi_btnhuise:
				ButtonBackground(0);
				huise.setBackgroundResource(R.drawable.boder01huang);
				huiseimg.setVisibility(View.VISIBLE);
				penqiyanse = "灰色";
				break;
			case R.id.gdan_banjinpenqi_btnhongse:
				ButtonBackground(0);
				hongse.setBackgroundResource(R.drawable.boder01huang);
				hongseimg.setVisibility(View.VISIBLE);
				penqiyanse = "红色";
				break;
			case R.id.gdan_banjinpenqi_btnlanse:
				ButtonBackground(0); 
				lanse.setBackgroundResource(R.drawable.boder01huang);
				lanseimg.setVisibility(View.VISIBLE);
				penqiyanse = "蓝色";
				break;
			case R.id.gdan_banjinpenqi_btnhuangse:
				ButtonBackground(0); 
				huangse.setBackgroundResource(R.drawable.boder01huang);
				huangseimg.setVisibility(View.VISIBLE);
				penqiyanse = "黄色";
				break;
			case R.id.gdan_banjinpenqi_btnzongse:
				ButtonBackground(0); 
				zongse.setBackgroundResource(R.drawable.boder01huang);
				zongseimg.setVisibility(View.VISIBLE);
				penqiyanse = "棕色";
				break;
			case R.id.gdan_banjinpenqi_btnlvse:
				ButtonBackground(0); 
				lvse.setBackgroundResource(R.drawable.boder01huang);
				lvseimg.setVisibility(View.VISIBLE);
				penqiyanse = "绿色";
				break;
			case R.id.gdan_banjinpenqi_btnchengse:
				ButtonBackground(0);
				chengse.setBackgroundResource(R.drawable.boder01huang);
				chengseimg.setVisibility(View.VISIBLE);
				penqiyanse = "橙色";
				break;
			case R.id.gdan_banjinpenqi_btnzise:
				ButtonBackground(0);
				zise.setBackgroundResource(R.drawable.boder01huang);
				ziseimg.setVisibility(View.VISIBLE);
				penqiyanse = "紫色";
				break;
			case R.id.gdan_banjinpenqi_btnxiangbinse:
				ButtonBackground(0);
				xiangbinse.setBackgroundResource(R.drawable.boder01huang);
				xiangbinseimg.setVisibility(View.VISIBLE);
				penqiyanse = "香槟色";
				break;
			case R.id.gdan_banjinpenqi_btnjinse:
				ButtonBackground(0);
				jinse.setBackgroundResource(R.drawable.boder01huang);
				jinseimg.setVisibility(View.VISIBLE);
				penqiyanse = "金色";
				break;
			case R.id.gdan_banjinpenqi_btnfense:
				ButtonBackground(0);
				fense.setBackgroundResource(R.drawable.boder01huang);
				fenseimg.setVisibility(View.VISIBLE);
				penqiyanse = "粉色";
				break;
			
			case R.id.gdan_banjinpenqi_btnqita:
				ButtonBackground(0); 
				qita.setBackgroundResource(R.drawable.boder01huang);
				qitaimg.setVisibility(View.VISIBLE);
				penqiyanse = "其他";
				break;
				
			/**************************界面View事件***********************/
			case R.id.home_gdan_banjinpenqi_return:
				// Going back finishes the screen and drops the form state.
				finish();
				break;
			case R.id.home_gdan_banjinpenqi_Process:
				// The order-process page receives "gdanprocess" = 1.
				startActivity(new Intent(getApplicationContext(),GdanProcess.class).putExtra("gdanprocess", 1));
				break;
			case R.id.home_gdan_banjinpenqi_cartext:
				// Only userid 2 may pick a car model. Any other user gets a login prompt and
				// RegisterActivity with "Backto" = 3.
				if (YtuApplictaion.userid==2) {
					startActivity(new Intent(getApplicationContext(),Index_selectionActivity.class));	    				
				} else {
					Toast.makeText(getApplicationContext(), "请登陆", Toast.LENGTH_SHORT).show();	   					    	 
		    	startActivity(new Intent(getApplicationContext(),RegisterActivity.class).putExtra("Backto", 3));		    					
				}
				break;
			
			case R.id.home_gdan_banjinpenqi_encodingview:
				// Opens the address search with request code 1. Its result is applied only when it
				// comes back with resultCode 9 and an "updataddress" extra.
				Intent intent5 = new Intent(getApplicationContext(),OnlineSuggest_Activity.class);
				intent5.putExtra("data", "喷漆");
				startActivityForResult(intent5,1);
				break;
			/********************拍摄图片********************/
			case R.id.gdan_banjinpenqi_camera:
				// The placeholder delegates to the grid button, so both open the same photo source
				// dialog.
				gridbtn.performClick();
				break;
			case R.id.gdan_banjinpenqi_gridbtn:
				// A small dialog offers the album or the camera. Each button calls the inherited
				// getData with 4 or 3, records whether the camera was used, and closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(Home_gdan_banjinpenqiActivity.this);
				View inflate = getLayoutInflater().inflate(R.layout.camera_phone,null);
				//拍照
				Button _Takepictures = (Button) inflate.findViewById(R.id.camera_phone_Takepictures);
				//相册
				Button _Album = (Button) inflate.findViewById(R.id.camera_phone_Album);
				
				builder.setView(inflate);
				builder.create();						
				
				final AlertDialog dialog2 = builder.show();

				_Album.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getData(4);
						isClickCamera = false;//相册进入时为false
						dialog2.cancel();
					}
				});
				_Takepictures.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getData(3);
						isClickCamera = true;//拍照进入时为true
						dialog2.cancel();
					}
				});
				
				break;
			case R.id.home_gdan_banjinpenqi_gdan:
				// Submission requires userid 2 and a tap that ButtonUtils does not count as a fast
				// double click. The checks then run in order: positions (per-position mode only),
				// colour, the requirement text when its toggle is on, and location. Each failure
				// shows a toast and returns.
				if (YtuApplictaion.userid==2) {
				  if (!ButtonUtils.isFastDoubleClick()) {
				    if (is_all.isChecked() == true) {
					// Whole-car mode skips the position check and does not touch the thirteen
					// fragments, because the whole-car payloads leave them out.
					is_allapi = "1";
					
					//喷漆颜色
					if (penqiyanse==null) {
						Toast.makeText(Home_gdan_banjinpenqiActivity.this, "请选择喷漆颜色", Toast.LENGTH_SHORT).show();
						return;
					}else {
						colorapi = "'color':'" + penqiyanse + "'";
					}
					
					
					/*******************其他要求************************/
					if (toogleqita.isChecked() == true) {							
					//判断是否输入 其他要求
					if (edtqita.length() == 0) {
						Toast.makeText(Home_gdan_banjinpenqiActivity.this, "请输入其他要求", Toast.LENGTH_SHORT).show();
						return;
					}
					// The free text goes through JSONObject.quote, so any quotes or backslashes in
					// it are escaped; without the toggle the requirement is the literal '无'.
					requireapi = ",'require':" + JSONObject.quote(edtqita.getText().toString());
					if (latitude==null) {
						Toast.makeText(Home_gdan_banjinpenqiActivity.this, "请选择我的位置", Toast.LENGTH_SHORT).show();
						return;
					}
					
					} else {
					requireapi = ",'require':'无'";
					
					if (latitude==null) {
						Toast.makeText(Home_gdan_banjinpenqiActivity.this, "请选择我的位置", Toast.LENGTH_SHORT).show();
						return;
					}
					
					}
				
				} else {
					is_allapi = "0";
					// Per-position mode needs at least one of the thirteen positions to be
					// non-zero.
					if (s1 == 0 && s2 == 0 && s3 == 0 && s4 == 0 && z1 == 0
							&& z2 == 0 && z3 == 0 && z4 == 0 && z5 == 0
							&& x1 == 0 && x2 == 0 && x3 == 0 && x4 == 0) {
						Toast.makeText(Home_gdan_banjinpenqiActivity.this, "请选择钣金喷漆的位置", Toast.LENGTH_SHORT).show();
						return;
					}
					
					//喷漆颜色
					if (penqiyanse==null) {
						Toast.makeText(Home_gdan_banjinpenqiActivity.this, "请选择喷漆颜色", Toast.LENGTH_SHORT).show();
						return;
					}else {
						colorapi = "'color':'" + penqiyanse + "'";	
					}
					
					
					/*******************其他要求************************/
					if (toogleqita.isChecked() == true) {							
					//判断是否输入 其他要求
					if (edtqita.length() == 0) {
						Toast.makeText(Home_gdan_banjinpenqiActivity.this, "请输入其他要求", Toast.LENGTH_SHORT).show();
						return;
					}
					requireapi = ",'require':" + JSONObject.quote(edtqita.getText().toString());
					if (latitude==null) {
						Toast.makeText(Home_gdan_banjinpenqiActivity.this, "请选择我的位置", Toast.LENGTH_SHORT).show();
						return;
					}
					} else {
					requireapi = ",'require':'无'";
					
					if (latitude==null) {
						Toast.makeText(Home_gdan_banjinpenqiActivity.this, "请选择我的位置", Toast.LENGTH_SHORT).show();
						return;
					}
					
					}

					// 前盖喷漆变量
					if (z5 != 0) {
						// Mapping of positions to server keys: z5 is front, z1 back, z4 engine, z2
						// trunk and z3 top. Codes 1 to 3 become the three service texts, and 0
						// becomes a single-space value.
						if (z5 == 1) {
							frontapi = ",'front':'仅需喷漆'";
						}
						if (z5 == 2) {
							frontapi = ",'front':'需钣金喷漆'";
						}
						if (z5 == 3) {
							frontapi = ",'front':'需更换外观件'";
						}
					} else {
						frontapi = ",'front':' '";
					}
					
					// 后盖喷漆变量
					if (z1 != 0) {
						if (z1 == 1) {
							backapi = ",'back':'仅需喷漆'";
						}
						if (z1 == 2) {
							backapi = ",'back':'需钣金喷漆'";
						}
						if (z1 == 3) {
							backapi = ",'back':'需更换外观件'";
						}
					} else {
						backapi = ",'back':' '";
					}
					
					// 发动机舱喷漆变量
					if (z4 != 0) {
						if (z4 == 1) {
							engineapi = ",'engine':'仅需喷漆'";
						}
						if (z4 == 2) {
							engineapi = ",'engine':'需钣金喷漆'";
						}
						if (z4 == 3) {
							engineapi = ",'engine':'需更换外观件'";
						}
					} else {
						engineapi = ",'engine':' '";
					}
					
					// 后备箱喷漆变量
					if (z2 != 0) {
						if (z2 == 1) {
							trunkapi = ",'trunk':'仅需喷漆'";
						}
						if (z2 == 2) {
							trunkapi = ",'trunk':'需钣金喷漆'";
						}
						if (z2 == 3) {
							trunkapi = ",'trunk':'需更换外观件'";
						}
					} else {
						trunkapi = ",'trunk':' '";
					}
					
					// 车顶喷漆变量
					if (z3 != 0) {
						if (z3 == 1) {
							topapi = ",'top':'仅需喷漆'";
						}
						if (z3 == 2) {
							topapi = ",'top':'需钣金喷漆'";
						}
						if (z3 == 3) {
							topapi = ",'top':'需更换外观件'";
						}
					} else {
						topapi = ",'top':' '";
					}
							
					// S4喷漆变量
					if (s4 != 0) {
						// The s group maps in reverse order: s4 is left1, s3 left2, s2 left3 and
						// s1 left4.
						if (s4 == 1) {
							left1api = ",'left1':'仅需喷漆'";
						}
						if (s4 == 2) {
							left1api = ",'left1':'需钣金喷漆'";
						}
						if (s4 == 3) {
							left1api = ",'left1':'需更换外观件'";
						}
					} else {
						left1api = ",'left1':' '";
					}
					
					// S3喷漆变量
					if (s3 != 0) {
						if (s3 == 1) {
							left2api = ",'left2':'仅需喷漆'";
						}
						if (s3 == 2) {
							left2api = ",'left2':'需钣金喷漆'";
						}
						if (s3 == 3) {
							left2api = ",'left2':'需更换外观件'";
						}
					} else {
						left2api = ",'left2':' '";
					}
					
					// S2喷漆变量
					if (s2 != 0) {
						if (s2 == 1) {
							left3api = ",'left3':'仅需喷漆'";
						}
						if (s2 == 2) {
							left3api = ",'left3':'需钣金喷漆'";
						}
						if (s2 == 3) {
							left3api = ",'left3':'需更换外观件'";
						}
					} else {
						left3api = ",'left3':' '";
					}
					
					// S1喷漆变量
					if (s1 != 0) {
						if (s1 == 1) {
							left4api = ",'left4':'仅需喷漆'";
						}
						if (s1 == 2) {
							left4api = ",'left4':'需钣金喷漆'";
						}
						if (s1 == 3) {
							left4api = ",'left4':'需更换外观件'";
						}
					} else {
						left4api = ",'left4':' '";
					}
					
					// X4喷漆变量
					if (x4 != 0) {
						// The x group also maps in reverse order: x4 is right1 and x1 is right4.
						// For example, x2 = 3 gives ",'right3':'需更换外观件'".
						if (x4 == 1) {
							right1api = ",'right1':'仅需喷漆'";
						}
						if (x4 == 2) {
							right1api = ",'right1':'需钣金喷漆'";
						}
						if (x4 == 3) {
							right1api = ",'right1':'需更换外观件'";
						}
					} else {
						right1api = ",'right1':' '";
					}
					
					// X3喷漆变量
					if (x3 != 0) {
						if (x3 == 1) {
							right2api = ",'right2':'仅需喷漆'";
						}
						if (x3 == 2) {
							right2api = ",'right2':'需钣金喷漆'";
						}
						if (x3 == 3) {
							right2api = ",'right2':'需更换外观件'";
						}
					} else {
						right2api = ",' right2':' '";
					}
					
					// X2喷漆变量
					if (x2 != 0) {
						if (x2 == 1) {
							right3api = ",'right3':'仅需喷漆'";
						}
						if (x2 == 2) {
							right3api = ",'right3':'需钣金喷漆'";
						}
						if (x2 == 3) {
							right3api = ",'right3':'需更换外观件'";
						}
					} else {
						right3api = ",' right3':' '";
					}
					
					// X1喷漆变量
					if (x1 != 0) {
						if (x1 == 1) {
							right4api = ",'right4':'仅需喷漆'";
						}
						if (x1 == 2) {
							right4api = ",'right4':'需钣金喷漆'";
						}
						if (x1 == 3) {
							right4api = ",'right4':'需更换外观件'";
						}
					} else {
						right4api = ",' right4':' '";
					}
				}

					//车辆品牌
				if (YtuApplictaion.getInstance().car_name != null && !YtuApplictaion.getInstance().car_name.equals("null")) {
					// The publish dialog opens only when a car name is set, by the same non-null
					// and not-"null" test used in onResume.
					Remind_release();
				}else {
					Toast.makeText(getApplicationContext(), "请添加车辆品牌", Toast.LENGTH_SHORT).show();
				}
				
				  }			
				} else {
		    	// Users other than userid 2 are sent to registration with "Backto" = 3 instead of
		    	// submitting.
		    	Toast.makeText(getApplicationContext(), "请登陆", Toast.LENGTH_SHORT).show();	   					    	 
		    	startActivity(new Intent(getApplicationContext(),RegisterActivity.class).putExtra("Backto", 3));		    					
				}
			
				break;
			case R.id.home_gdan_banjinpenqi_6hour:
				// Each hour button resets all three, highlights itself, writes its label into the
				// checkbox, sets end_time to time_hour(6), time_hour(12) or time_hour(24), and
				// hides the panel.
				range(2);
				_6hour.setBackgroundResource(R.drawable.boder01huang);
				_6hour.setTextColor(Color.parseColor("#fb8819"));
				deadlinetext.setText("6小时");
				end_time = GDTime_return.time_hour(6);
				_hourview.setVisibility(View.GONE);
				
				break;
			case R.id.home_gdan_banjinpenqi_12hour:
				range(2);
				_12hour.setBackgroundResource(R.drawable.boder01huang);
				_12hour.setTextColor(Color.parseColor("#fb8819"));
				deadlinetext.setText("12小时");
				end_time = GDTime_return.time_hour(12);
				_hourview.setVisibility(View.GONE);
				
				break;
			case R.id.home_gdan_banjinpenqi_24hour:
				range(2);
				_24hour.setBackgroundResource(R.drawable.boder01huang);
				_24hour.setTextColor(Color.parseColor("#fb8819"));
				deadlinetext.setText("24小时");
				
				end_time = GDTime_return.time_hour(24);
				_hourview.setVisibility(View.GONE);
				
				break;
			default:
				break;
		}
	
	   }
	}
}
