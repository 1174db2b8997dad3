/*
 * Lets the user pick a car in three steps (brand, then series, then model) and sends the chosen
 * model to the server. On creation it requests the brand list once. Brands that have an icon fill
 * a logo grid, and every brand fills an alphabetic list in which a letter header row comes before
 * the first brand of each index letter; a side slide bar scrolls that list. Tapping a brand in
 * either view loads its series into a sliding center panel, tapping a series loads its models into
 * a bottom panel ordered newest year first, and tapping a model posts a CustomerUpdate, stores the
 * returned car name on the application object and closes the screen. The fields apis and data are
 * reused by every request, and list, logoStr1, centerlist and marrlist hold the rows that the
 * click handlers index by position, so each must stay in step with its adapter.
 */
package com.quavovan.utu.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.adapter.AutocarListAdapter;
import com.quavovan.utu.adapter.Index_selectionadapter;
import com.quavovan.utu.adapter.MultiLayoutSimpleAdapter;
import com.quavovan.utu.bean.car_Brand;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.OkhttpUtils.DataCallBack;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.SlideBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择车品牌、车系与车款
 */
@SuppressWarnings("unused")
public class Index_selectionActivity extends ListActivity {

	private ImageView 				_back;				//返回键
	private ListView 				_buttomlayout_listview; //底层listview
	private CheckBox 				_buttomlayout_btn;  //收起
	/**
	 * Bottom panel with the model list; it opens when a series is tapped and hides when
	 * _buttomlayout_btn becomes checked.
	 */
	private LinearLayout 			_buttomlayout;
	
	/**
	 * Series rows of the tapped brand; row positions here index centerlist.
	 */
	private ListView 				_centerlayout_listview;
	private ImageView 				_centerlayout_img;
	private TextView 				_centerlayout_txt;
	/**
	 * Checking this hides _centerlayout; it is reset to unchecked each time the panel opens so
	 * that the next tap checks it again and fires the hide.
	 */
	private CheckBox 				_centerlayout_btn;
	private LinearLayout 			_centerlayout;		//中间层
	/**
	 * Logo grid whose positions match logoStr1 one to one.
	 */
	private GridView 				gridview;			//车标

	//自然字母
	private SlideBar mSlideBar;
	/**
	 * Alphabetic brand list backed by myAdapter; row i shows list index i, header rows included.
	 */
	private ListView mListView;
	/**
	 * Large letter shown while the slide bar is touched.
	 */
	private TextView float_letter;
	private MultiLayoutSimpleAdapter myAdapter;

	/**
	 * Request text shared by every request in this screen and overwritten just before each post.
	 */
	private String apis=null;
	/**
	 * Parsed form of apis handed to postAsync; if parsing throws, it keeps whatever request was
	 * built last.
	 */
	private JSONObject data=null;

	/**
	 * One counter per index letter. A zero count means that letter's header row has not been added
	 * yet.
	 */
	private int brandCountA = 0;
	private int brandCountB = 0;
	private int brandCountC = 0;
	private int brandCountD = 0;
	private int brandCountE = 0;
	private int brandCountF = 0;
	private int brandCountG = 0;
	private int brandCountH = 0;
	private int brandCountI = 0;
	private int brandCountJ = 0;
	private int brandCountK = 0;
	private int brandCountL = 0;
	private int brandCountM = 0;
	private int brandCountN = 0;
	private int brandCountO = 0;
	private int brandCountP = 0;
	private int brandCountQ = 0;
	private int brandCountR = 0;
	private int brandCountS = 0;
	private int brandCountT = 0;
	private int brandCountU = 0;
	private int brandCountV = 0;
	private int brandCountW = 0;
	private int brandCountX = 0;
	private int brandCountY = 0;
	private int brandCountZ = 0;

	/**
	 * Brands with a non-empty icon in server order, with is_hot forced to 0; grid position n is
	 * index n here.
	 */
	private ArrayList<car_Brand> logoStr1=new ArrayList<car_Brand>();
	/**
	 * Brands plus one header row per index letter; a header is a car_Brand whose name is the bare
	 * letter.
	 */
	private ArrayList<car_Brand> list = new ArrayList<car_Brand>();
	/**
	 * Models of the last tapped series, sorted by year, newest first; both the bottom adapter and
	 * the model click handler index into it.
	 */
	ArrayList<Map<String, String>>  marrlist = new ArrayList<Map<String, String>>();

	/**
	 * Sets up the window, registers the screen, wires the views and then starts the brand request,
	 * in that order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this line has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_express);
		// Registers with the application's activity registry; onDestroy removes the entry again.
		YtuApplictaion.addActivity(this);
		init();
		// Runs after init so that gridview and mListView already exist when the response sets
		// their adapters.
		isBrandList();
	}

	//获取车品牌列表
	private void isBrandList(){
		// The org.json parser accepts single-quoted keys, so this parses to a BrandList key with
		// an empty string value.
		apis="{'BrandList':''}";
		try {
			data = new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// postAsync returns at once; one of the two callbacks below runs when the response
		// arrives.
		OkhttpUtils.postAsync(data, new DataCallBack() {

			@Override
			public void requestFailure(Request request, IOException e) {
				// On a network failure only a toast is shown; no adapter is set, so both the grid
				// and the list stay empty.
				Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络稍后再试!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void requestSuccess(String result) {
				// A response that arrives after the screen is gone is dropped before any view is
				// touched.
				if (Ac_destroyedUtils.Destroyed(Index_selectionActivity.this)) {
					return;
				}
				// The payload is parsed only when judgment accepts it for the BrandList key;
				// otherwise parsing is skipped, but the list adapter further down is still built
				// from list as it stands, which is empty on first load.
				if (new Return_judgment(Index_selectionActivity.this.getApplicationContext()).judgment(result, "BrandList")) {
					try {
						JSONObject returnData = new JSONObject(result);
						JSONObject BrandList = returnData.getJSONObject("BrandList");
						JSONArray LIST = BrandList.getJSONArray("LIST");
						for (int i = 0; i < LIST.length(); i++) {
							JSONObject classifyLogoJSON= (JSONObject) LIST.get(i);
							// A brand with an empty icon is left out of the grid only; it still
							// enters list in the second pass below.
							if(!classifyLogoJSON.getString("icon").equals("")){
								logoStr1.add(new car_Brand(
										classifyLogoJSON.getInt("brand_id"),
										classifyLogoJSON.getString("name"),
										classifyLogoJSON.getString("index"),
										classifyLogoJSON.getString("icon"),
										0
								));
							}
						}
						// The grid adapter is set before the second pass, so the logos show even
						// if that pass later throws.
						Index_selectionadapter classify_logoadapter=new Index_selectionadapter(logoStr1, 
								Index_selectionActivity.this.getApplicationContext());
						gridview.setAdapter(classify_logoadapter);
						
						// Second pass: each entry is compared with all 26 letters, and an index
						// outside A to Z matches none, so that brand stays out of list. A header
						// goes in at the first brand seen for each letter, in server order. For
						// example, indexes A, B, A give the rows A header, first A brand, B
						// header, B brand, second A brand, so a letter's brands share one header
						// only when the server sends them together.
						for (int i = 0; i < LIST.length(); i++) {
							JSONObject jSONObject = (JSONObject) LIST.get(i);
							if(jSONObject.getString("index").equals("A")){
								// The A header is keyed on brandCountA, like the other letters.
								if(brandCountA==0){
									// The header copies the first brand's id, icon and is_hot but
									// takes the letter as its name; the list click handler and the
									// slide bar recognise headers by that name.
									list.add(new car_Brand(
											jSONObject.getInt("brand_id"),
											"A", 
											jSONObject.getString("index"),
											jSONObject.getString("icon"),
											jSONObject.getInt("is_hot")
									));
								}
								// Once the count is non-zero, later A brands no longer add a
								// header.
								brandCountA++;
								list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										jSONObject.getString("name"), 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
								));
							}
							// B through Z repeat the A block, each with its own counter.
							if(jSONObject.getString("index").equals("B")){
								if(brandCountB==0){
									list.add(new car_Brand(
											jSONObject.getInt("brand_id"),
											"B",
											jSONObject.getString("index"),
											jSONObject.getString("icon"),
											jSONObject.getInt("is_hot")
									));
								}
								brandCountB++;
								list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										jSONObject.getString("name"),
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("C")){
								if(brandCountC==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"C", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountC++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("D")){
								if(brandCountD==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"D", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountD++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("E")){
								if(brandCountE==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"E", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountE++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("F")){
								if(brandCountF==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"F", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountF++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("G")){
								if(brandCountG==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"G", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountG++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("H")){
								if(brandCountH==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"H", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountH++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("I")){
								if(brandCountI==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"I", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountI++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("J")){
								if(brandCountJ==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"J", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountJ++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("K")){
								if(brandCountK==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"K", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountK++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("L")){
								if(brandCountL==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"L", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountL++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("M")){
								if(brandCountM==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"M", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountM++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("N")){
								if(brandCountN==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"N", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountN++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("O")){
								if(brandCountO==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"O", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountO++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("P")){
								if(brandCountP==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"P", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountP++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("Q")){
								if(brandCountQ==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"Q", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountQ++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("R")){
								if(brandCountR==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"R", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountR++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("S")){
								if(brandCountS==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"S", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountS++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("T")){
								if(brandCountT==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"T", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountT++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("U")){
								if(brandCountU==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"U", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountU++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("V")){
								if(brandCountV==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"V", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountV++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("W")){
								if(brandCountW==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"W", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountW++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("X")){
								if(brandCountX==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"X", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountX++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("Y")){
								if(brandCountY==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"Y", 
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountY++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"),
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
							if(jSONObject.getString("index").equals("Z")){
								if(brandCountZ==0){
									list.add(new car_Brand(
										jSONObject.getInt("brand_id"),
										"Z",
										jSONObject.getString("index"),
										jSONObject.getString("icon"),
										jSONObject.getInt("is_hot")
									));
								}
								brandCountZ++;
								list.add(new car_Brand(
									jSONObject.getInt("brand_id"),
									jSONObject.getString("name"), 
									jSONObject.getString("index"),
									jSONObject.getString("icon"),
									jSONObject.getInt("is_hot")
								));
							}
						}

					} catch (JSONException e) {
						// A parse error stops the pass part way through; rows already added remain
						// in list and logoStr1, and the grid adapter may not have been set yet.
						e.printStackTrace();
					}
				} 

				//设定多种Item对应的布局,这里是两种
				int[] item = new int[] { R.layout.select_express_item1,
						R.layout.select_express_item2 };
				// Only the name is mapped, under key tv, so header rows show their letter and
				// brand rows their name; lists index i matches list index i.
				ArrayList<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < list.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("tv", list.get(i).getName());
					lists.add(map);
				}

				// Which of the two layouts a row uses is decided inside MultiLayoutSimpleAdapter.
				myAdapter = new MultiLayoutSimpleAdapter(Index_selectionActivity.this,
						lists, item, new String[] { "tv" },
						new int[] { R.id.tv });
				mListView.setAdapter(myAdapter);
			}

		});
	}

	/**
	 * Looks up every view in the select_express layout and attaches all listeners, so it must run
	 * after setContentView.
	 */
	private void init() {
		_back=(ImageView) findViewById(R.id.select_pxpress_back);
		_buttomlayout_listview = (ListView) findViewById(R.id.select_pxpress_float_buttomlayout_listview);
		_buttomlayout_btn=(CheckBox) findViewById(R.id.select_pxpress_float_buttomlayout_btn);
		_buttomlayout=(LinearLayout) findViewById(R.id.select_pxpress_float_buttomlayout);
		
		_centerlayout_listview = (ListView) findViewById(R.id.select_pxpress_float_centerlayout_listview);
		_centerlayout_img=(ImageView) findViewById(R.id.select_pxpress_float_centerlayout_img);
		_centerlayout_txt=(TextView) findViewById(R.id.select_pxpress_float_centerlayout_txt);
		_centerlayout_btn=(CheckBox) findViewById(R.id.select_pxpress_float_centerlayout_btn);
		_centerlayout=(LinearLayout) findViewById(R.id.select_pxpress_float_centerlayout);
		gridview=(GridView) findViewById(R.id.select_pxpress_gridview1);
		
		mSlideBar = (SlideBar) findViewById(R.id.select_pxpress_slideBar);
		mListView = (ListView) findViewById(R.id.select_pxpress_list);
		float_letter = (TextView) findViewById(R.id.select_pxpress_float_letter);
		

		// 设定多种Item对应的布局, 这里是两种
		int[] item = new int[] { R.layout.select_express_item1,
				R.layout.select_express_item2 }; 
		// 返回退
		_back.setOnClickListener(
		  new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the screen skips any selection; nothing is sent.
				finish();
			}
		});
		// 车标图片点击展开车系图标
		gridview.setOnItemClickListener(
		  new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the series panel with a slide-in from the right (fromLeft is false).
				_centerlayout.setVisibility(View.VISIBLE);
				Animation in=AnimationUtils.makeInAnimation(Index_selectionActivity.this, false);
				_centerlayout.setAnimation(in);
				// Unchecking here lets the next check of the collapse button hide the panel; the
				// listener ignores the false value.
				_centerlayout_btn.setChecked(false);
				// The grid position indexes logoStr1 directly. For brand_id 12 this builds
				// {'SeriesList':{'brand_id':'12'}}, so the id is sent as a string.
				apis="{'SeriesList':{'brand_id':'"+logoStr1.get(position).getBrand_id()+"'}}";
				try {
					data = new JSONObject(apis);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				OkhttpUtils.postAsync(data, new DataCallBack() {

					@Override
					public void requestFailure(Request request, IOException e) {
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void requestSuccess(String result) {
						if (Ac_destroyedUtils.Destroyed(Index_selectionActivity.this)) {
							return;
						}
						// Only a response that judgment accepts for the SeriesList key is shown;
						// any other response gives a toast and leaves the previous series rows in
						// place.
						if (new Return_judgment(Index_selectionActivity.this.getApplicationContext()).judgment(result, "SeriesList")) {
							try {
								JSONObject returnData = new JSONObject(result);
								JSONObject SeriesList = returnData.getJSONObject("SeriesList");
								// The panel title takes the name returned with the series list.
								_centerlayout_txt.setText(SeriesList.getString("name"));
								// An empty icon hides the image; otherwise Glide loads the icon
								// URL into it.
								if(!SeriesList.getString("icon").equals("")){
									_centerlayout_img.setVisibility(View.VISIBLE);
									Glide.with(getApplicationContext())
									.load(SeriesList.getString("icon"))
									.into(_centerlayout_img);
								}else{
									_centerlayout_img.setVisibility(View.GONE);
								}
								JSONArray LIST = SeriesList.getJSONArray("LIST");
								// getData also replaces centerlist, so the series click handler
								// reads ids from exactly the rows built here.
								SimpleAdapter centeradapter=new SimpleAdapter(Index_selectionActivity.this.getApplicationContext(),
										  getData(LIST),R.layout.select_express_item1,
										  new String[]{"tv"},
								          new int[]{R.id.tv});
								_centerlayout_listview.setAdapter(centeradapter);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(getApplicationContext(), "获取数据失败,请检络稍后再试！", Toast.LENGTH_SHORT).show();
						}
					}

				});
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 字母标题项不响应点击
				if(list.get(position).getName().equals("A")||
						list.get(position).getName().equals("B")||
						list.get(position).getName().equals("C")||
						list.get(position).getName().equals("D")||
						list.get(position).getName().equals("E")||
						list.get(position).getName().equals("F")||
						list.get(position).getName().equals("G")||
						list.get(position).getName().equals("H")||
						list.get(position).getName().equals("I")||
						list.get(position).getName().equals("J")||
						list.get(position).getName().equals("K")||
						list.get(position).getName().equals("L")||
						list.get(position).getName().equals("M")||
						list.get(position).getName().equals("N")||
						list.get(position).getName().equals("O")||
						list.get(position).getName().equals("P")||
						list.get(position).getName().equals("Q")||
						list.get(position).getName().equals("R")||
						list.get(position).getName().equals("S")||
						list.get(position).getName().equals("T")||
						list.get(position).getName().equals("U")||
						list.get(position).getName().equals("V")||
						list.get(position).getName().equals("W")||
						list.get(position).getName().equals("X")||
						list.get(position).getName().equals("Y")||
						list.get(position).getName().equals("Z")){
				}else{
					_centerlayout.setVisibility(View.VISIBLE);
					Animation in=AnimationUtils.makeInAnimation(Index_selectionActivity.this, false);
					_centerlayout.setAnimation(in);
					_centerlayout_btn.setChecked(false);
					// The id comes from list rather than logoStr1, because positions here count
					// header rows and brands without icons, so they differ from grid positions.
					apis="{'SeriesList':{'brand_id':'"+list.get(position).getBrand_id()+"'}}";
					try {
						data = new JSONObject(apis);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The response is handled the same way as after a grid tap: title, icon and
					// series rows are replaced together.
					OkhttpUtils.postAsync(data, new DataCallBack() {
						
						@Override
						public void requestFailure(Request request, IOException e) {
							Toast.makeText(getApplicationContext(), "获取数据失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
						}
						
						@Override
						public void requestSuccess(String result) {
							if (Ac_destroyedUtils.Destroyed(Index_selectionActivity.this)) {
								return;
							}
							if (new Return_judgment(Index_selectionActivity.this.getApplicationContext()).judgment(result, "SeriesList")) {
								try {
									JSONObject returnData = new JSONObject(result);
									JSONObject SeriesList = returnData.getJSONObject("SeriesList");
									_centerlayout_txt.setText(SeriesList.getString("name"));
									if(!SeriesList.getString("icon").equals("")){
										_centerlayout_img.setVisibility(View.VISIBLE);
										Glide.with(getApplicationContext())
										.load(SeriesList.getString("icon"))
										.into(_centerlayout_img);
									}else{
										_centerlayout_img.setVisibility(View.GONE);
									}
									JSONArray LIST = SeriesList.getJSONArray("LIST");
									SimpleAdapter centeradapter=new SimpleAdapter(Index_selectionActivity.this.getApplicationContext(),
											getData(LIST),R.layout.select_express_item1,
											new String[]{"tv"},
											new int[]{R.id.tv});
									_centerlayout_listview.setAdapter(centeradapter);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(getApplicationContext(), "获取数据失败,请检络稍后再试！", Toast.LENGTH_SHORT).show();
							}
						}
						
					});
				}
				
			}
		});
		//车系点击显示车款
		_centerlayout_listview.setOnItemClickListener(
		 new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Opens the model panel with the same slide-in and resets its collapse button for
				// the same reason as the series panel.
				_buttomlayout.setVisibility(View.VISIBLE);
				Animation in=AnimationUtils.makeInAnimation(Index_selectionActivity.this, false);
				_buttomlayout.setAnimation(in);
				_buttomlayout_btn.setChecked(false);
				// arg2 indexes centerlist, which getData filled for the series now on screen. A
				// series_id of 305 gives {'AutocarList':{'series_id':'305'}}.
				apis="{'AutocarList':{'series_id':'"+centerlist.get(arg2).get("series_id")+"'}}";
				try {
					data = new JSONObject(apis);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				OkhttpUtils.postAsync(data, new DataCallBack() {
					@Override
					public void requestFailure(Request request, IOException e) {
						Toast.makeText(getApplicationContext(), "获取数据失败,请检查网络稍后再试！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void requestSuccess(String result) {
						if (Ac_destroyedUtils.Destroyed(Index_selectionActivity.this)) {
							return;
						}
						// Only a response that judgment accepts for the AutocarList key refreshes
						// the models; otherwise a toast appears and marrlist keeps its old rows.
						if (new Return_judgment(Index_selectionActivity.this.getApplicationContext()).judgment(result, "AutocarList")) {
							if(marrlist!=null){ // 清除原来的数据，避免加上新数据前原数据残留
								marrlist.clear();	
							}
							try {
								JSONObject returndata = new JSONObject(result);
								JSONObject AutocarList = returndata.getJSONObject("AutocarList");
								JSONArray LIST = AutocarList.getJSONArray("LIST");
								for (int i = 0; i < LIST.length(); i++) {
									Map<String, String> amap = new HashMap<String, String>();
									// The integer id is stored as text, because every value in
									// these maps is a String.
									amap.put("autocar_id",((JSONObject)LIST.get(i)).getInt("autocar_id")+"");
									amap.put("car_name", ((JSONObject)LIST.get(i)).getString("car_name"));
									amap.put("car_year", ((JSONObject)LIST.get(i)).getString("car_year"));
									amap.put("car_price", ((JSONObject)LIST.get(i)).getString("car_price"));
									marrlist.add(amap);
								}
								// 按年份从新到旧排序
								Map<String, String> HashMaparrlist = new HashMap<String, String>();
								for (int i = 0; i < marrlist.size(); i++) {
									for (int j = i; j < marrlist.size(); j++) {
										// Years are compared as integers; a car_year that is not
										// numeric raises NumberFormatException, and that exception
										// is not handled by the JSONException catch below.
										if (Integer.valueOf(marrlist.get(i).get("car_year")) < Integer.valueOf(marrlist.get(j).get("car_year"))) {
											HashMaparrlist=marrlist.get(i);
											marrlist.set(i, marrlist.get(j));
											marrlist.set(j, HashMaparrlist);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The adapter is set once sorting is done, also when no rows came back.
							AutocarListAdapter mainautocarListAdapter = new AutocarListAdapter(Index_selectionActivity.this.getApplicationContext(), marrlist);
							// The adapter is built from marrlist, the same list the model click
							// handler reads by position.
							_buttomlayout_listview.setAdapter(mainautocarListAdapter);
						} else {
							Toast.makeText(getApplicationContext(), "获取数据失败,请稍后再试！", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
		//选择车款后提交修改
		_buttomlayout_listview.setOnItemClickListener(
		 new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {			
				// The tapped row's autocar_id, already stored as text, becomes the value of the
				// CustomerUpdate request.
				apis="{'CustomerUpdate':{'autocar_id':'"+marrlist.get(arg2).get("autocar_id")+"'}}";
				try {
					data = new JSONObject(apis);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				OkhttpUtils.postAsync(data, new DataCallBack() {
					@Override
					public void requestFailure(Request request, IOException e) {
						Toast.makeText(getApplicationContext(), "获取数据失败,请检络稍后再试！", Toast.LENGTH_SHORT).show();
					}
	
					@Override
					public void requestSuccess(String result) {
						if (Ac_destroyedUtils.Destroyed(Index_selectionActivity.this)) {
							return;
						}
						// Only a response that judgment accepts for the CustomerUpdate key counts
						// as saved; any other response shows a toast and keeps the screen open.
						if (new Return_judgment(Index_selectionActivity.this.getApplicationContext()).judgment(result, "CustomerUpdate")) {		
							try {
								JSONObject returndata = new JSONObject(result);
								JSONObject CustomerUpdate = returndata.getJSONObject("CustomerUpdate");
								// Stores the returned car name, with one space appended, on the
								// application instance.
								YtuApplictaion.getInstance().car_name = CustomerUpdate.getString("car_name")+" ";
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// finish runs once judgment accepts the response, even if reading
							// car_name failed.
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "提交失败！", Toast.LENGTH_SHORT).show();
						}
					}
				});									
			}
		});
		
		// Keeps the floating letter in step with the slide bar and scrolls the brand list toward
		// the touched letter.
		mSlideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
			@Override
			public void onTouchLetterChange(boolean isTouched, final String s) {
				// The letter text is updated on every change, whether or not the bar is still
				// touched.
				float_letter.setText(s);
				if (isTouched) {
					float_letter.setVisibility(View.VISIBLE);
				} else {
					// After release the letter stays visible for 100 ms before it is hidden.
					float_letter.postDelayed(new Runnable() {
						@Override
						public void run() {
							float_letter.setVisibility(View.GONE);
						}
					}, 100);
				}
				// With no rows loaded, the list is simply set to its top.
				if (list.size() == 0) {
					mListView.setSelection(0);
				}
				// Compares each row's name with s using == and scrolls to the first row for which
				// that is true; if none is, the position is left unchanged.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getName() == s) {
						mListView.setSelection(i);
						break;
					} else if (list.size() - 1 == i) {
						break;
					}
				}
			}
		});
		//收起
		_centerlayout_btn.setOnCheckedChangeListener(
		  new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a change to checked hides the panel; the reset to unchecked when it opens
				// does nothing here.
				if(isChecked){
					_centerlayout.setVisibility(View.GONE);
					// Slides the panel out toward the right (toRight is true).
					Animation ou=AnimationUtils.makeOutAnimation(Index_selectionActivity.this, true);
					_centerlayout.setAnimation(ou);
				}
			}
		});
		_buttomlayout_btn.setOnCheckedChangeListener(
		  new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Same collapse rule for the model panel as for the series panel.
					_buttomlayout.setVisibility(View.GONE);
					Animation ou=AnimationUtils.makeOutAnimation(Index_selectionActivity.this, true);
					_buttomlayout.setAnimation(ou);
				}
			}
		});
		
	}
	
	/**
	 * Rows of the series list on screen, replaced by each getData call; null until the first
	 * series response is parsed.
	 */
	private List<Map<String, Object>> centerlist=null;
	/**
	 * Turns each series into a map with its name under tv, for the row text, and series_id, for
	 * the model request.
	 */
	private List<Map<String, Object>> getData(JSONArray date) {//车系列表的数据获取
		  centerlist=null;
		  centerlist = new ArrayList<Map<String, Object>>();
		  Map<String, Object> map=new HashMap<String, Object>();
		  for(int i=0;i<date.length();i++){
			  try {
				JSONObject result= (JSONObject) date.get(i);
				map = new HashMap<String, Object>();
				map.put("tv", result.getString("name"));
				map.put("series_id",result.getInt("series_id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			  // The row is added even after a JSONException, so centerlist keeps the array's
			  // length and stays aligned with the rows. In that case the row is the map as it
			  // stood: an empty or half-filled new map, or the previous row's map if the item
			  // itself could not be read.
			  centerlist.add(map);
		  }
		  return centerlist;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry that onCreate added to the application's activity registry.
		YtuApplictaion.removeActivity(this);
	}
}
