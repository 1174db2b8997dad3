/*
 * Reads and replaces the rows of the local SQLite table "home", which the app opens through
 * SqlistOpen. Each method opens its own helper and database and closes them before it returns, so
 * no connection stays open between calls. Inquire_img counts the rows. getservicelist turns the
 * rows into Weixiubaoyang_GridViewbean objects. setservicelist replaces the whole table with a
 * given list.
 */
package com.quavovan.utu.activity.member_owner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.bean.Weixiubaoyang_GridViewbean;

import java.util.ArrayList;

public class Home_isServiceList {
    private Context mContext;
    public Home_isServiceList(Context context) {
        mContext=context;
    }
    //获取列表是否有数据
    public int Inquire_img(){
        SqlistOpen mlistOpen=new SqlistOpen(mContext);
        SQLiteDatabase _database=mlistOpen.getWritableDatabase();
        Cursor cursor=_database.query("home",null,null,null,null,null,null);
        int _int=0;
        // An empty table returns 0.
        if (cursor != null&&cursor.getCount()>0) {
            _int=cursor.getCount();
        }
        cursor.close();
        _database.close();
        mlistOpen.close();
        return _int;
    }
    //获取列表的数据
    public ArrayList<Weixiubaoyang_GridViewbean> getservicelist(){
        SqlistOpen mlistOpen=new SqlistOpen(mContext);
        SQLiteDatabase _database=mlistOpen.getWritableDatabase();
        Cursor cursor=_database.query("home",null,null,null,null,null,null);
        ArrayList<Weixiubaoyang_GridViewbean> list = new ArrayList<>();
        if (cursor != null&&cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so their order in the table does not matter.
                Weixiubaoyang_GridViewbean bean = new Weixiubaoyang_GridViewbean(cursor.getString(cursor.getColumnIndex("imagesrc")), cursor.getString(cursor.getColumnIndex("title")), true, cursor.getInt(cursor.getColumnIndex("device_id")));
                list.add(bean);
            }
        }else{
            // Callers get null rather than an empty list when the table has no rows, and must
            // check for it.
            list=null;
        }
        cursor.close();
        _database.close();
        mlistOpen.close();
        return list;
    }
    //更新列表数据
    public void setservicelist(ArrayList<Weixiubaoyang_GridViewbean> mlist){
        SqlistOpen mlistOpen=new SqlistOpen(mContext);
        SQLiteDatabase _database=mlistOpen.getWritableDatabase();
        // Every row is deleted first, so the table ends up holding only the non-null beans in
        // mlist; an empty list leaves it empty.
        _database.execSQL("DELETE FROM home");
        // One ContentValues is reused for every row; all three keys are overwritten each time, so
        // no value from the previous row carries over.
        ContentValues values = new ContentValues();
        for (Weixiubaoyang_GridViewbean bean:mlist){
            if (bean!=null){
                values.put("device_id",bean.getDevice_id());
                values.put("title",bean.getTitle());
                values.put("imagesrc",bean.getImagesrc());
                _database.insert("home", null, values);
            }
        }
        _database.close();
        mlistOpen.close();
    }
}
