/*
 * Creates the app's local SQLite database through SQLiteOpenHelper. The helper calls onCreate
 * once, when the file does not yet exist, and calls onUpgrade when the version constant rises
 * above the stored one. onCreate builds four single-row tables, each seeded with _id 1 and zero
 * values, and then the empty home table.
 */
package com.quavovan.utu.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlistOpen extends SQLiteOpenHelper {

	/**
	 * 数据库名
	 */
	private static final String DATABASE_NAME = "bayi_db.db";
	/**
	 * 数据库的版本
	 */
	private static final int DATABASE_Version = 1;
	/**
	 * 数据库里表的名称
	 */
	private static final String TABLE_NAME = "home";

	public SqlistOpen(Context context) {
		// The null factory selects the default cursor; the version passed here is compared with
		// the one stored in the file to choose between onCreate and onUpgrade.
		super(context, DATABASE_NAME, null, DATABASE_Version );
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		    
            //新增车务消息数量字段
            db.execSQL("CREATE TABLE   vip_message (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL, enterprise text, owner text)");
            // Each table gets exactly one row with _id 1; the numeric 0 values go into text
            // columns, so SQLite's text affinity stores them as the text '0'.
            db.execSQL("insert into vip_message(_id,enterprise,owner) values(1,0,0)");
            
            //新增vip_reddot字段
            db.execSQL("CREATE TABLE   vip_reddot (_id INTEGER primary key autoincrement not null, new text, paywaitevent text,waitevent text)");
             db.execSQL("insert into vip_reddot(_id,new,paywaitevent,waitevent) values(1,0,0,0)");

            //新增vip_businessmenreddot字段
            db.execSQL("CREATE TABLE   vip_businessmenreddot (_id INTEGER primary key autoincrement not null, PayWaitEvent text, createdevent text,payrefundwaitevent text,doneevent text,paycashpaydoneevent text,PayDoneEvent text,SellerBankUpdatedEvent text)");
             db.execSQL("insert into vip_businessmenreddot(_id,PayWaitEvent, createdevent ,payrefundwaitevent ,doneevent ,paycashpaydoneevent ,PayDoneEvent ,SellerBankUpdatedEvent) values(1,0,0,0,0,0,0,0)");

            ///新增remindservice字段
            db.execSQL("CREATE TABLE   remindservice (_id INTEGER primary key autoincrement not null, Insurance text, Annualinspection text,maintenance text,examination text)");
            db.execSQL("insert into remindservice(_id,Insurance,Annualinspection,maintenance,examination) values(1,0,0,0,0)");
                   
		//建表语句
		String CRAETE_TABLE_SQLITE = "Create table " + TABLE_NAME
				+ "(_id integer primary key autoincrement," + "device_id integer not null,"
				+ "title text not null,"
				+ "imagesrc text not null)";
        db.execSQL(CRAETE_TABLE_SQLITE);
	}

	/**
	 * Because onUpgrade is empty, raising DATABASE_Version leaves an installed schema unchanged,
	 * and tables added to onCreate would appear only on fresh installs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//版本更新


	}

}
