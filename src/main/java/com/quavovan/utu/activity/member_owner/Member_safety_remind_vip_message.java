/*
 * Shows a notice list for one audience picked by the "vip_message" extra: 1 for the customer list,
 * 2 for the seller list. onCreate seeds the list with one built-in welcome notice, and
 * Inquirevip_message restores its read flag from the "vip_message" SQLite table. Because that
 * first call passes isLocal false, it then hands off to isNoticeListForCustomer, which fetches
 * server notices and appends them after the welcome notice. Tapping an item marks it read, in
 * SQLite for the built-in notice or on the server for the others, and opens
 * Member_safety_remind_vip_messageShow. mlist, messageAdapter and the read flags are shared by the
 * click handler, the database pass and the network callback.
 */
package com.quavovan.utu.activity.member_owner;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.adapter.Member_safety_remind_vip_message_Adapter;
import com.quavovan.utu.bean.NoticeListForCustomer;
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

public class Member_safety_remind_vip_message extends Activity{
	private ImageView _return,_member_ownerimg,_enterprise_owenrimg;
	private LinearLayout _member_owner,_enterprise_owenr;
	private ListView  _listview;
	/**
	 * Audience selector taken from the intent; it is 0 when the extra is absent, and then no
	 * welcome item is added.
	 */
	private int vip_message=0;
	/**
	 * When vip_message is 1 or 2, index 0 holds the built-in welcome notice and server notices are
	 * appended after it, which is why the database pass addresses the welcome item as index 0.
	 */
	private ArrayList<NoticeListForCustomer> mlist=new ArrayList<>();
	private Member_safety_remind_vip_message_Adapter messageAdapter;
	private Return_judgment r;
	private JSONObject data=null;
	private SqlistOpen mySQLite;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_safety_remind_vip_message);
		YtuApplictaion.addActivity(this);
		vip_message=getIntent().getIntExtra("vip_message", 0);
		inintview();
		r=new Return_judgment(getApplicationContext());
		mySQLite=new SqlistOpen(this);
		// The seeded item is built the same way as server items in the fetch callback, but with id
		// -1 and true instead of false as the last argument.
		if(vip_message!=0){
			if(vip_message==1){
				mlist.add(new NoticeListForCustomer(-1, "欢迎加入「示例服务」大家庭", "尊敬的车主，您好！感谢您的信任，我们深知...", 1, "2016-11-24 15:11:57", false, true));
			}else if(vip_message==2){
				mlist.add(new NoticeListForCustomer(-1, "欢迎入驻「示例服务」大家庭", "尊敬的伙伴主，您好！感谢您的信任，我们深知...", 1, "2016-11-24 15:11:57", false, true));
			}
			messageAdapter=new Member_safety_remind_vip_message_Adapter(mlist, getApplicationContext());
			_listview.setAdapter(messageAdapter);
		}
		// Action 0 only reads the stored flag; isLocal false then forwards to
		// isNoticeListForCustomer in mode 0, which loads the server list.
		Inquirevip_message(vip_message, 0, false, -1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	private class setOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.member_safety_remind_vip_message_return:
				finish();
				break;
			}
		}
	}
	
	private void inintview(){
		_return=(ImageView) findViewById(R.id.member_safety_remind_vip_message_return);
		_listview=(ListView) findViewById(R.id.member_safety_remind_vip_message_listview);
		_return.setOnClickListener(new setOnClickListener());
		_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The welcome item has id -1, so it is marked read through the SQLite row. Server
				// items are marked read by id through NoticeSetIsRead and flagged in memory right
				// away, without waiting for the reply.
				NoticeListForCustomer NoticeListForCustomers=mlist.get(position);
				if(NoticeListForCustomers.isLocal()){
					if(vip_message==1){
						if(!NoticeListForCustomers.is_read()){
							Inquirevip_message(1, 1, NoticeListForCustomers.isLocal(), -1);
						}
						// Local 1 tells the detail screen to show its built-in panel instead of
						// HTML; server items below pass their content as the "Notice" extra for
						// its WebView.
						startActivity(new Intent(getApplicationContext(), Member_safety_remind_vip_messageShow.class)
								.putExtra("vip_messageshow", 1).putExtra("Local", 1));
					}else{
						if(!NoticeListForCustomers.is_read()){
							Inquirevip_message(2, 1, NoticeListForCustomers.isLocal(), -1);
						}
						startActivity(new Intent(getApplicationContext(), Member_safety_remind_vip_messageShow.class)
								.putExtra("vip_messageshow", 2).putExtra("Local", 1));
					}
				}else{
					if(vip_message==1){
						if(!NoticeListForCustomers.is_read()){
							Inquirevip_message(1, 1, false, NoticeListForCustomers.getNotice_id());
							NoticeListForCustomers.setIs_read(true);
							messageAdapter.notifyDataSetChanged();
						}
						startActivity(new Intent(getApplicationContext(), Member_safety_remind_vip_messageShow.class)
								.putExtra("vip_messageshow", 1)
								.putExtra("Notice", NoticeListForCustomers.getContent()));
					}else{
						if(!NoticeListForCustomers.is_read()){
							Inquirevip_message(2, 1, false, NoticeListForCustomers.getNotice_id());
							NoticeListForCustomers.setIs_read(true);
							messageAdapter.notifyDataSetChanged();
						}
						startActivity(new Intent(getApplicationContext(), Member_safety_remind_vip_messageShow.class)
								.putExtra("vip_messageshow", 2)
								.putExtra("Notice", NoticeListForCustomers.getContent()));
					}
				}
			}
		});
	}
	
	/*
	 * 查询或更新阅读状态
	 * 1会员车主
	 * 2企业车主
	 */
	private void Inquirevip_message(int type,int action,boolean isLocal,int noticeId){
		// Type 1 uses the "owner" column, compared as the strings "0"/"1". Type 2 uses
		// "enterprise", compared as ints. Action 1 on the local notice writes the flag to row _id 1
		// for every row visited; a server notice leaves it.
		SQLiteDatabase database=mySQLite.getWritableDatabase();
		// Read state for the welcome item comes only from this table; with an empty table it stays
		// unread, since this method inserts no row.
		Cursor cursor=database.query("vip_message", null, null, null, null, null, null);
		ContentValues values=new ContentValues();
		if(cursor.getCount()!=0){
			while(cursor.moveToNext()){
				if(type==1){
					if(cursor.getString(cursor.getColumnIndex("owner")).equals("0")){
						if(action==1&&isLocal){
							values.put("owner", "1");
							database.update("vip_message", values, "_id=?", new String[]{"1"});
							mlist.get(0).setIs_read(true);
							messageAdapter.notifyDataSetChanged();
						}
					}else if(cursor.getString(cursor.getColumnIndex("owner")).equals("1")){
						mlist.get(0).setIs_read(true);
						messageAdapter.notifyDataSetChanged();
					}
				}else if(type==2){
					if(cursor.getInt(cursor.getColumnIndex("enterprise"))==0){
						if(action==1&&isLocal){
							values.put("enterprise", 1);
							database.update("vip_message", values, "_id=?",new String[]{"1"});
							mlist.get(0).setIs_read(true);
							messageAdapter.notifyDataSetChanged();
						}
					}else if(cursor.getInt(cursor.getColumnIndex("enterprise"))==1){
						mlist.get(0).setIs_read(true);
						messageAdapter.notifyDataSetChanged();
					}
				}
			}
		}cursor.close();
		database.close();
		// The welcome notice stops here. For server notices, action 0 becomes a list fetch and
		// action 1 a read-mark post, with noticeId passed through.
		if(!isLocal){
			isNoticeListForCustomer(type, action, noticeId);
		}
	}
	
	
	/**
	 * Mode 0 loads the whole list as one page of up to 999 items, and mode 1 reports one notice as
	 * read. The list key comes from the vip_message field, not the type argument, so 1 picks the
	 * customer list and any other value picks the seller list.
	 */
	public void isNoticeListForCustomer(int type,int mode,int notice_id){
		if(mode==0){
			try {
				if(vip_message==1){
					// org.json's tokenizer accepts these single-quoted keys and values.
					data=new JSONObject("{'NoticeListForCustomer':{'page':1,'pageSize':999}}");
				}else{
					data=new JSONObject("{'NoticeListForSeller':{'page':1,'pageSize':999}}");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
				
				@Override
				public void requestSuccess(String result) {
					// The reply can arrive after the activity is gone; returning then avoids
					// touching its list and adapter.
					if(Ac_destroyedUtils.Destroyed(Member_safety_remind_vip_message.this)){return;};
					if(r.judgment(result,vip_message==1?"NoticeListForCustomer":"NoticeListForSeller")){
						try {
							JSONObject json=new JSONObject(result);
							JSONObject noticeList=json.getJSONObject(vip_message==1?"NoticeListForCustomer":"NoticeListForSeller");
							// A totalCount of 0 leaves the list as it was, so only the welcome
							// item is shown.
							if(noticeList.getInt("totalCount")>0){
								JSONArray list=noticeList.getJSONArray("LIST");
								for (int i = 0; i < list.length(); i++) {
									JSONObject item=(JSONObject) list.get(i);
									// Server items take the server's is_read value and false as
									// the last argument, so a tap on them follows the server
									// branch of the click handler.
									mlist.add(new NoticeListForCustomer(item.getInt("notice_id"),
											item.getString("title"),
											item.getString("content"),
											item.getInt("is_required"),
											item.getString("datetime"),
											item.getBoolean("is_read"),false));
								}
								messageAdapter.notifyDataSetInvalidated();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
				@Override
				public void requestFailure(Request request, IOException e) {
					
				}
			});
		}else if(mode==1){
			// Id -1 belongs to the welcome notice, which has no server record, so no request is
			// sent.
			if(notice_id==-1){
				return;}
			try {
				// The id is sent as a string under "notices"; for example, 42 becomes
				// {'NoticeSetIsRead':{'notices':'42'}}.
				data=new JSONObject("{'NoticeSetIsRead':{'notices':'"+notice_id+"'}}");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
				
				@Override
				public void requestSuccess(String result) {
					// The reply is only passed to Return_judgment, and the in-memory read flag was
					// already set by the click handler.
					r.judgment(result, "NoticeSetIsRead");
				}
				
				@Override
				public void requestFailure(Request request, IOException e) {
					
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtuApplictaion.removeActivity(this);
	}
}
