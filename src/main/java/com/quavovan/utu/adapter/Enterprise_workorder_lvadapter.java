/*
 * Binds enterprise work-order rows in a ListView. Each row shows a date (or "今天" for today), a
 * location, a service label, a car name and, on some tabs, an offer status, and a tap opens a
 * follow-up screen. getView fills the row from the LIST bean at its position. It then starts up to
 * two asynchronous requests through OkhttpUtils.postAsync, and their callbacks write into the
 * row's TextViews. Each request tags its target view with the id it asked for, and its callback
 * ignores the reply if the view has since been bound to another id. Whether the date dot shows
 * depends on the previous row's date and on flags kept across getView calls, so it depends on
 * which rows were bound earlier.
 */
package com.quavovan.utu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovan.utu.R;
import com.quavovan.utu.activity.Public_Enterprise_tobefinish;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_SynthesisActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderFoilActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderInsuranceActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderPaintingActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_releaseorderTiresActivity;
import com.quavovan.utu.bean.LIST;
import com.quavovan.utu.bean.OfferListByOrder;
import com.quavovan.utu.bean.OfferListByOrderRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Enterprise_workorder_lvadapter extends BaseAdapter {
    private Context mcontext;
    private ArrayList<LIST> list;
    private LIST bean;
    private Intent mIntent;
    private LayoutInflater inflater;
    /**
     * Checks each response against the named key, such as "OfferListByOrder" or "AutocarInfo".
     * Callbacks parse the response and touch views only when it returns true.
     */
    private Return_judgment r;
    private int todaylden = 0;
    /**
     * Set to 1 when position 0 is not today. After that, a later non-today row with the same date
     * as the row before it hides its dot.
     */
    private int todaylden2 = 0;
    private int todaylden3 = 0;
    /**
     * Date (yyyy-MM-dd) of the row before the one being bound (its own date for position 0), which
     * sdate.equals below compares with.
     */
    private String sdate = null;
    /**
     * The bound row's own date as yyyy-MM-dd. It is also the time text shown when that date is not
     * today.
     */
    private String sdate2 = null;
    /**
     * Request body that each is* method rebuilds just before its postAsync call, so every call
     * replaces the previous body.
     */
    private JSONObject data = null;
    private Gson mGson = null;
    /**
     * Parse results and the offer under inspection. Both offer callbacks reuse these fields
     * instead of locals.
     */
    private OfferListByOrderRoot gOfferListByOrderRoot = null;
    private OfferListByOrder gOfferListByOrder = null;
    private LIST mlist = new LIST();

    /**
     * Keeps a reference to the caller's list rather than a copy. The inflater and Return_judgment
     * are built from the application context, not from the passed context.
     */
    public Enterprise_workorder_lvadapter(ArrayList<LIST> list, Context context) {
        mcontext = context;
        this.list = list;
        inflater = LayoutInflater.from(mcontext.getApplicationContext());
        r = new Return_judgment(mcontext.getApplicationContext());
        mGson = new Gson();
    }

    /**
     * Views of one row, found once at inflation and stored as the row's tag so that a recycled row
     * skips findViewById.
     */
    private class ViewHolder {
        private LinearLayout _view;
        private TextView time, type, car, address, sum, sum1, sum2;

        private ImageView dian;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_member_workorder_item1, null);
            viewHolder._view = (LinearLayout) convertView.findViewById(R.id.member_workorder_item_view);
            viewHolder.time = (TextView) convertView.findViewById(R.id.member_workorder_item_tiem);
            viewHolder.type = (TextView) convertView.findViewById(R.id.member_workorder_item_type);
            viewHolder.car = (TextView) convertView.findViewById(R.id.member_workorder_item_car);
            viewHolder.address = (TextView) convertView.findViewById(R.id.member_workorder_item_address);
            viewHolder.sum = (TextView) convertView.findViewById(R.id.member_workorder_item_sum);
            viewHolder.sum1 = (TextView) convertView.findViewById(R.id.member_workorder_item_sum1);
            viewHolder.sum2 = (TextView) convertView.findViewById(R.id.member_workorder_item_sum2);
            viewHolder.dian = (ImageView) convertView.findViewById(R.id.member_workorder_item_dian);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bean = list.get(position);
        // DataUtils.toDate parses the bean's datetime, and the result is formatted to a day so
        // that rows can be compared by calendar date only.
        sdate2 = new SimpleDateFormat("yyyy-MM-dd").format(DataUtils.toDate(bean.getDatetime()));
        if (position == 0) {
            // Position 0 has no row before it, so it is compared with its own date.
            sdate = new SimpleDateFormat("yyyy-MM-dd").format(DataUtils.toDate(bean.getDatetime()));
            viewHolder.address.setText(bean.getLocation());
        }
        else {
            // Later rows compare against the previous row's date. For example, rows dated A, A, B
            // give the pairs (A, A), (A, A) and (A, B) for sdate and sdate2.
            sdate = new SimpleDateFormat("yyyy-MM-dd").format(DataUtils.toDate(list.get(position - 1).getDatetime()));
            viewHolder.address.setText(bean.getLocation());
        }
        // The car name arrives asynchronously, so the car TextView keeps its earlier text until
        // the reply is applied.
        isAutocarInfo(viewHolder.car, bean.getAutocar_id());//工单的车型
        // Only new and wait rows ask for offers. Other tabs leave sum, sum1 and sum2 blank.
        viewHolder.sum.setText("");
        viewHolder.sum1.setText("");
        viewHolder.sum2.setText("");
        // Tagging sum with this row's order id lets both offer callbacks notice that a recycled
        // view now shows another order, and drop their reply.
        viewHolder.sum.setTag(bean.getOrder_id());
        // getTab is compared with equals, so a bean with a null tab throws here.
        if (bean.getTab().equals("new")) {
            isOfferListByOrder(viewHolder.sum, bean.getOrder_id());//报价
        } else if (bean.getTab().equals("wait")) {
            // Rows on the wait tab get the price and payment state of the accepted offer instead
            // of the quoted mark.
            isOfferListByOrder2(viewHolder.sum, bean.getOrder_id(), viewHolder.sum1, viewHolder.sum2);//报价
        }

        //时间判断
        if (DataUtils.IsToday(bean.getDatetime())) {
            viewHolder.time.setText("今天");
            todaylden = 1;//todaylden==1表示是今天的条目
            if (position == 0) {//判断是第一个条目是今天
                viewHolder.dian.setVisibility(View.VISIBLE);
            } else if (position != 0) {//是else if不是else
                viewHolder.dian.setVisibility(View.GONE);
            }
        } else {
            viewHolder.time.setText(sdate2);
            if (position == 0) {//判断是第一个条目不是今天
                todaylden2 = 1;
                viewHolder.dian.setVisibility(View.VISIBLE);
            } else if (sdate.equals(sdate2))//判断其它的条目的日期是否和第一条的时间一样
            {
                if (todaylden2 == 1) {//第一个条目不是今天
                    viewHolder.dian.setVisibility(View.GONE);
                } else {
                    if (todaylden3 == 0) {
                        viewHolder.dian.setVisibility(View.VISIBLE);
                        todaylden3 = 1;
                    }
                    if (todaylden3 != 0) {
                        viewHolder.dian.setVisibility(View.GONE);
                    }
                }
            }
            else {
                sdate = sdate2;
                viewHolder.dian.setVisibility(View.VISIBLE);
            }
        }

        // Maps service_id to a label: 1, 2, 3, 4, 5, 6 and 12 each have one. Any other id leaves
        // the type text as it was.
        if (bean.getService_id() == 1) {
            viewHolder.type.setText("保养");
        } else if (bean.getService_id() == 2) {
            viewHolder.type.setText("洗车");
        } else if (bean.getService_id() == 3) {
            viewHolder.type.setText("喷漆");
        } else if (bean.getService_id() == 4) {
            viewHolder.type.setText("轮胎");
        } else if (bean.getService_id() == 5) {
            viewHolder.type.setText("贴膜");
        } else if (bean.getService_id() == 6) {
            viewHolder.type.setText("保险");
        } else if (bean.getService_id() == 12) {
            viewHolder.type.setText("综合服务");
        }
        // The anonymous listener can only capture a final local, so the holder is copied into one.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder._view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every row not on the new tab opens Public_Enterprise_tobefinish with the order
                // id as a string and the tab as cstatus. The list is read at click time using the
                // position captured at bind time.
                if (list.size() > 0 && !list.get(position).getTab().equals("new")) {
                    mIntent = new Intent(mcontext.getApplicationContext(), Public_Enterprise_tobefinish.class);
                    mIntent.putExtra("order_id", String.valueOf(list.get(position).getOrder_id()));
                    mIntent.putExtra("cstatus", list.get(position).getTab());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mcontext is not an
                    // Activity.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(mIntent);
                } else {
                    // Reads the label written by isOfferListByOrder. Until that reply arrives the
                    // text is the empty string set in getView, so an early tap falls through to
                    // the release-order screens.
                    String status = finalViewHolder.sum.getText().toString();
                    if (list.size() > 0 && status != null && status.equals("已报价")) {
                        mIntent = new Intent(mcontext.getApplicationContext(), Public_Enterprise_tobefinish.class);
                        mIntent.putExtra("order_id", String.valueOf(list.get(position).getOrder_id()));
                        mIntent.putExtra("cstatus", list.get(position).getTab());
                        mIntent.putExtra("Quotes", "Quotes");//标识
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mcontext.startActivity(mIntent);
                    } else {
                        // Picks the release-order screen by service_id: 1, 6, 3, 5, 4 and 12 each
                        // map to one screen. Any other id, such as 2, returns without opening
                        // anything.
                        if (list.size() > 0 && list.get(position).getService_id() == 1) {
                            mIntent = new Intent(mcontext.getApplicationContext(), Enterprise_releaseorderActivity.class);
                        } else if (list.size() > 0 && list.get(position).getService_id() == 6) {
                            mIntent = new Intent(mcontext.getApplicationContext(), Enterprise_releaseorderInsuranceActivity.class);
                        } else if (list.size() > 0 && list.get(position).getService_id() == 3) {
                            mIntent = new Intent(mcontext.getApplicationContext(), Enterprise_releaseorderPaintingActivity.class);
                        } else if (list.size() > 0 && list.get(position).getService_id() == 5) {
                            mIntent = new Intent(mcontext.getApplicationContext(), Enterprise_releaseorderFoilActivity.class);
                        } else if (list.size() > 0 && list.get(position).getService_id() == 4) {
                            mIntent = new Intent(mcontext.getApplicationContext(), Enterprise_releaseorderTiresActivity.class);
                        } else if (list.size() > 0 && list.get(position).getService_id() == 12) {
                            mIntent = new Intent(mcontext.getApplicationContext(), Enterprise_SynthesisActivity.class);
                        } else {
                            return;
                        }
                        // The order id is sent as a String extra, built by appending it to "".
                        if (list.size() > 0) {
                            int order_id = list.get(position).getOrder_id();
                            mIntent.putExtra("order_id", order_id + "");
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(mIntent);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 是否有报价资源
     */
    private void isOfferListByOrder(final TextView sum, final int order_id) {
        try {
            data = new JSONObject("{'OfferListByOrder':{'order_id':'" + order_id + "','pageSize':'1','pageSize':'9999'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // requestFailure does nothing, so on failure the row keeps the blank text set in getView.
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // setTag stored a boxed Integer, so equals compares values. A reply for order 17
                // arriving after the view was rebound to order 18 is dropped.
                if (!Integer.valueOf(order_id).equals(sum.getTag())) {
                    return;
                }
                if (r.judgment(result, "OfferListByOrder")) {
                    gOfferListByOrderRoot = mGson.fromJson(result, OfferListByOrderRoot.class);
                    gOfferListByOrder = gOfferListByOrderRoot.getOfferListByOrder();
                    // The loop stops at the first offer whose seller_id equals the app's
                    // seller_id. For example, with sellers 7 then 12 and the app seller 12, the
                    // first pass clears the text and the second sets it and breaks.
                    if (gOfferListByOrder.getLIST().size() != 0) {
                        for (int i = 0; i < gOfferListByOrder.getLIST().size(); i++) {
                            mlist = gOfferListByOrder.getLIST().get(i);
                            if (mlist.getSeller_id() == YtuApplictaion.getInstance().seller_id) {
                                //报价
                                sum.setText("已报价");
                                break;
                            } else {
                                sum.setText("");
                            }
                        }

                    } else {
                        sum.setText("");
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 是否有报价资源
     */
    private void isOfferListByOrder2(final TextView sum, final int order_id, final TextView sum1, final TextView sum2) {
        try {
            data = new JSONObject("{'OfferListByOrder':{'order_id':'" + order_id + "','pageSize':'1','pageSize':'9999'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (!Integer.valueOf(order_id).equals(sum.getTag())) {
                    return;
                }
                if (r.judgment(result, "OfferListByOrder")) {
                    gOfferListByOrderRoot = mGson.fromJson(result, OfferListByOrderRoot.class);
                    gOfferListByOrder = gOfferListByOrderRoot.getOfferListByOrder();
                    if (gOfferListByOrder.getLIST().size() != 0) {
                        for (int i = 0; i < gOfferListByOrder.getLIST().size(); i++) {
                            mlist = gOfferListByOrder.getLIST().get(i);
                            // Only offers with is_ok == 1 write text. If several qualify, the last
                            // one in the list decides what is shown.
                            if (mlist.getIs_ok() == 1) {
                                // Refund state is checked in order: is_pay_refund, then
                                // is_pay_refund_done, then is_pay_refund_dead. A requested refund
                                // that is neither done nor dead shows "申请退款".
                                if (mlist.getIs_pay_refund() == 1) {
                                    if (mlist.getIs_pay_refund_done() == 1) {
                                        sum1.setText("您已退");
                                    } else if (mlist.getIs_pay_refund_dead() == 1) {
                                        sum1.setText("您拒退");
                                    } else {
                                        sum1.setText("申请退款");
                                    }
                                } else {
                                    sum1.setText("已付");
                                }
                                sum.setText(mlist.getPrice());
                                sum2.setText("元");
                            }

                        }

                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 得到车型
     */
    private void isAutocarInfo(final TextView car, final int autocar_id) {
        // The tag is set here, so any later call on the same view makes earlier replies for
        // another autocar_id stale.
        car.setTag(autocar_id);
        try {
            data = new JSONObject("{'AutocarInfo':{'autocar_id':'" + autocar_id + "'}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                if (!Integer.valueOf(autocar_id).equals(car.getTag())) {
                    return;
                }
                if (r.judgment(result, "AutocarInfo")) {
                    try {
                        // A reply without AutocarInfo or car_name raises JSONException, which is
                        // caught, leaving the car text unchanged.
                        JSONObject mjson = new JSONObject(result).getJSONObject("AutocarInfo");
                        car.setText(mjson.getString("car_name"));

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
