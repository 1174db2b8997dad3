/*
 * Builds the rows of a work-order list from LIST beans, and fetches each row's car name and offer
 * or payment status with asynchronous posts through OkhttpUtils. getView fills a recycled
 * ViewHolder. isAutocarInfo and isOfferListByOrder then write their replies into that row's
 * TextViews, and they use view tags to skip views that have since been rebound to another row. Two
 * maps keyed by the position as a string last across calls: mmap caches loaded car names, so a
 * position is requested again only until its name arrives, and mmaph records which positions show
 * the red dot.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavovan.utu.R;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.util.APPUtils;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Member_workorder_lvadapter1 extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<LIST> list;
	private LIST bean;
	private Context mcontext;
	private View view;
	int todaylden=0;
	int todaylden2=0;
	int todaylden3=0;
	/**
	 * Day strings in yyyy-MM-dd form, rewritten on each getView call: sdate2 is the current row's
	 * day and sdate3 the day of the row above, which the red-dot test compares.
	 */
	private String sdate=null;
	private String sdate2=null;
	private String sdate3=null;
	/**
	 * Scratch request text and its parsed JSON; each request method overwrites both just before
	 * posting.
	 */
	private String apis=null;
	private JSONObject data=null;
	/**
	 * Position-keyed maps that the shown code only adds to: mmap holds a loaded car name, and
	 * mmaph holds "true" for a row that shows the red dot.
	 */
	private Map<String,String> mmap;
	private Map<String,String> mmaph;
	private Return_judgment r;
	public Member_workorder_lvadapter1(ArrayList<LIST> list,Context context) {
		super();
		this.list = list;
		// The application context is what gets stored and passed on, so the adapter's helpers and
		// Glide loads hold the application context, not the screen that built the adapter.
		mcontext=context.getApplicationContext();
		inflater = LayoutInflater.from(context.getApplicationContext());
		r=new Return_judgment(context.getApplicationContext());
		mmap=new HashMap<>();
		mmaph=new HashMap<>();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int p) {
		return null;
	}

	@Override
	public long getItemId(int p) {
		return 0;
	}

	@Override
	public View getView(final int p, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.activity_member_workorder_item1, null);
			holder.time = (TextView) view.findViewById(R.id.member_workorder_item_tiem);
			holder.type = (TextView) view.findViewById(R.id.member_workorder_item_type);
			holder.car = (TextView) view.findViewById(R.id.member_workorder_item_car);
			holder.address = (TextView) view.findViewById(R.id.member_workorder_item_address);
			holder.sum = (TextView) view.findViewById(R.id.member_workorder_item_sum);
			holder.sum1 = (TextView) view.findViewById(R.id.member_workorder_item_sum1);
			holder.sum2 = (TextView) view.findViewById(R.id.member_workorder_item_sum2);
			holder.dian= (ImageView) view.findViewById(R.id.member_workorder_item_dian);
			holder._Quote= (ImageView) view.findViewById(R.id.member_workorder_item_Quote);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The bean field is overwritten on every bind, so the callbacks take their values as
		// arguments rather than reading it.
		bean = list.get(p);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		sdate2 = sd.format(DataUtils.toDate(bean.getDatetime()));
		//监听当前位置
		if (p == 0) {
			sdate = sd.format(DataUtils.toDate(bean.getDatetime()));
			holder.address.setText(bean.getLocation());

		} else {
			holder.address.setText(bean.getLocation());
			if(p>0){
				// Only the same-day test further down reads the previous row's day, and that test
				// never runs for position 0.
				sdate3 = sd.format(DataUtils.toDate(list.get(p - 1).getDatetime()));
			}
		}
		// The position tag lets a late AutocarInfo reply write its name only while this view still
		// shows that position.
		holder.car.setTag(p);
		if(mmap.get(""+p)!=null){
			holder.car.setText(mmap.get(""+p));
		}else{
			//汽车
			isAutocarInfo(holder.car,bean.getAutocar_id(),p);
		}
		Glide.with(mcontext).load(Integer.valueOf(APPUtils.OrderOfBusStatesimg(bean.getService_id()))).skipMemoryCache(true).into(holder._Quote);
		//监听当前状态(-1:等待报价 -2:已接单 -3:已经完成)
		holder.sum.setTag(bean.getSum());
		if(bean.getFilm_id()==-1){
			holder.sum1.setVisibility(View.VISIBLE);
			holder.sum.setVisibility(View.VISIBLE);
			holder.sum2.setVisibility(View.VISIBLE);
			holder.sum1.setText("目前");
			// Shows the offer count once the request returns. Until then the text is empty.
			isOfferListByOrder(holder.sum,bean.getSum(),bean.getFilm_id());
			holder.sum2.setText("家报价");
		}else if(bean.getFilm_id()==-2){
			holder.sum1.setVisibility(View.GONE);
			holder.sum.setVisibility(View.VISIBLE);
			holder.sum2.setVisibility(View.GONE);
			isOfferListByOrder(holder.sum,bean.getSum(),bean.getFilm_id());
		}else if(bean.getFilm_id()==-3){
			holder.sum1.setVisibility(View.GONE);
			holder.sum.setVisibility(View.VISIBLE);
			holder.sum2.setVisibility(View.GONE);
			holder.sum.setText("已完成");
		}else{
			holder.sum1.setVisibility(View.GONE);
			holder.sum.setVisibility(View.GONE);
			holder.sum2.setVisibility(View.GONE);
		}
		//监听时间如果是当天的数据就显示今天
		if (DataUtils.IsToday(bean.getDatetime())) {
			holder.time.setText("今天");
			if (p == 0) {//位置=0画红点
				if(mmaph.get("" + p)==null){
					mmaph.put(""+p,"true");
				}
				Exhibition_dian(p,holder.dian);
			} else if (p > 0) {//位置>0按已记录的状态显示红点
				Exhibition_dian(p,holder.dian);
			}
		} else {
			holder.time.setText(sdate2);
			if (p == 0) {//位置=0画红点
				if (mmaph.get("" + p) == null) {
					mmaph.put("" + p, "true");
				}
				Exhibition_dian(p,holder.dian);
			} else if (sdate2.equals(sdate3)) {//与上一条是同一天
				Exhibition_dian(p,holder.dian);
			} else {
				if(mmaph.get(""+p)==null){
					mmaph.put(""+p,"true");
				}
				Exhibition_dian(p,holder.dian);
			}
		}
		holder.type.setText(APPUtils.OrderOfBusStates(bean.getService_id()));
		return view;
	}
	/**
	 * Shows the dot only when mmaph holds "true" for the position; a missing entry hides it, so a
	 * recycled view does not keep the dot of its previous row.
	 */
	private void Exhibition_dian(int p,ImageView d){
		if(mmaph.get(""+p)!=null){
			if(mmaph.get(""+p).equals("true")){
				d.setVisibility(View.VISIBLE);
			}else{
				d.setVisibility(View.GONE);
			}
		}else{
			d.setVisibility(View.GONE);
		}
	}
	//根据订单ID查询报价列表
	private void isOfferListByOrder(final TextView txt, final int odder, final int Film_id) {
		txt.setText("");
		// The JSON uses single quotes, which org.json's tokenizer accepts as string delimiters.
		apis="{'OfferListByOrder':{'order_id':'"+odder+"','pageSize':'1','pageSize':'8'}}";
		try {
			data=new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				// Drops the reply once the view's tag no longer equals this sum, that is, once the
				// view has been rebound to a row with a different sum.
				if(!Integer.valueOf(odder).equals(txt.getTag())){
					return;
				}
				try {
					JSONObject jsonObject=new JSONObject(result);
					JSONObject offer=jsonObject.getJSONObject("OfferListByOrder");
					// For -1 the offer list's totalCount is shown. For -2 each LIST entry with
					// is_ok 1 overwrites the text, so the last such entry decides. Its refund
					// flags are checked in order: done, then dead, otherwise pending. With no
					// refund request the entry reads as paid.
					if(Film_id==-1){
						txt.setText(String.valueOf(offer.getInt("totalCount")));
					}else if(Film_id==-2){
						//判断是否已经付款

						JSONArray listoffer =offer.getJSONArray("LIST");
						for(int p=0;p<listoffer.length();p++){
							JSONObject list=(JSONObject) listoffer.get(p);
							if(list.optInt("is_ok")==1){
								if(list.optInt("is_pay_refund")==1){
									if(list.optInt("is_pay_refund_done")==1){
										txt.setText("商家已退款");
									}else if(list.optInt("is_pay_refund_dead")==1){
										txt.setText("商家拒退");
									}else {
										txt.setText("等待商家同意退款");
									}
								}else{
									txt.setText("已付款");
								}
							}
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void requestFailure(Request request, IOException e) {

			}
		});
	}
	/**
	 * Requests the car for autocar_id odder on behalf of position mpast; r.judgment must accept
	 * the reply under the AutocarInfo key before the reply is parsed.
	 */
	private void isAutocarInfo(final TextView txt, int odder,final int mpast) {
		apis="{'AutocarInfo':{'autocar_id':'"+odder+"'}}";
		try {
			data=new JSONObject(apis);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				if(r.judgment(result,"AutocarInfo")){
					try {
						JSONObject jsonObject=new JSONObject(result);
						JSONObject info=jsonObject.getJSONObject("AutocarInfo");
						if(Integer.valueOf(mpast).equals(txt.getTag())){
							txt.setText(info.getString("car_name"));
						}
						// The name is cached even when the view has moved on, so the next bind of
						// mpast reads mmap instead of posting again.
						mmap.put(""+mpast,info.getString("car_name"));
					}catch (JSONException e) {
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
	 * Views found once when a row is inflated and then kept as that row's tag.
	 */
	private class ViewHolder {
		private TextView time;
		private TextView type;
		private TextView car;
		private TextView address;
		private TextView sum;
		private TextView sum1;
		private TextView sum2;
		private ImageView dian;
		private ImageView _Quote;//服务类型图片
		private View lineL,lineS;//上面线，下面线
	}
}
