/*
 * For one of four reminder kinds chosen by s, checks whether the server reports that the current
 * customer's reminder expires today; if so, it raises a notification and flags that kind in the
 * local database. isInquire builds a JSON body with customer_id from YtuApplictaion, posts it
 * through OkhttpUtils.postAsync, and in the success callback validates the reply with
 * Return_judgment before reading expire_date. When DataUtils.IsToday accepts that date,
 * notification_show posts a notification that opens the kind's Member_ activity, and the callback
 * then sets one column of row _id 1 in the remindservice table to "1". Network failures and
 * malformed replies cause no notification and no database change.
 */
package com.quavovan.utu.Notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.NotificationCompat;

import com.quavovan.utu.R;
import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.activity.member_owner.Member_baoxianActivity;
import com.quavovan.utu.activity.member_owner.Member_baoyangActivity;
import com.quavovan.utu.activity.member_owner.Member_jianchaActivity;
import com.quavovan.utu.activity.member_owner.Member_nianjianActivity;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.DataUtils;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Remind_service {
    private Context mContext;
    /**
     * notification_show rewrites this for kinds 1 to 4, so the title shown depends on the latest
     * call; for any other s the previous title stays.
     */
    private String mContentTitle = "提醒到期";
    /**
     * Every kind uses the same body text.
     */
    private String mContentText = "「提醒到期」" + "尊敬的车主，你设置的提醒服务已到期，" + "请及时查看和处理。";

    /**
     * Request bodies, one per kind, each rebuilt on every isInquire call for that kind.
     */
    private JSONObject mRemindBxInfo = null, mRemindByInfo = null,
            mRemindJcInfo = null, mRemindNjInfo = null;
    private SqlistOpen mySQLite;
    private Return_judgment r;

    public Remind_service(Context context) {
        mContext = context;
        // Return_judgment is given the application context rather than mContext itself.
        r = new Return_judgment(mContext.getApplicationContext());
        // Only this one SqlistOpen helper is kept; each successful match opens a writable database
        // from it and closes it after the update.
        mySQLite = new SqlistOpen(mContext);
    }

    /**
     * s picks the title and the target activity: 1 Member_baoyangActivity, 2
     * Member_nianjianActivity, 3 Member_baoxianActivity, 4 Member_jianchaActivity. Any other value
     * leaves the intent with no target class.
     */
    @SuppressWarnings("deprecation")
    private void notification_show(final int s) {
        Intent notificationIntent = new Intent();
        // NEW_TASK is needed to start an activity from a context that may not be an activity; the
        // flag is set again when the PendingIntent is built.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (s == 1) {
            mContentTitle = "保养提醒";
            notificationIntent.setClass(mContext.getApplicationContext(),
                    Member_baoyangActivity.class);
        } else if (s == 2) {
            mContentTitle = "年检提醒";
            notificationIntent.setClass(mContext.getApplicationContext(),
                    Member_nianjianActivity.class);
        } else if (s == 3) {
            mContentTitle = "保险提醒";
            notificationIntent.setClass(mContext.getApplicationContext(),
                    Member_baoxianActivity.class);
        } else if (s == 4) {
            mContentTitle = "检查提醒";
            notificationIntent.setClass(mContext.getApplicationContext(),
                    Member_jianchaActivity.class);
        }
        NotificationManager mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建构造器
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        // 设置property
        mBuilder.setAutoCancel(false)// 点击后不消失
                .setShowWhen(true)// 显示发生通知的时间
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(mContentTitle).setContentText(mContentText);
        // 设置跳转的activity
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 0 is shared, but intents for different activity classes do not match, so
        // each kind gets its own PendingIntent; FLAG_UPDATE_CURRENT refreshes the existing one for
        // the same kind.
        mBuilder.setContentIntent(pendingIntent);
        // 使用默认的声音
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        // This later call replaces the earlier setAutoCancel(false), so the notification is
        // removed when tapped. The notify below always uses id 1, so a new reminder replaces one
        // still on screen.
        mBuilder.setAutoCancel(true);
        // 发送通知（id，构造器）
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * Four parallel branches differ only in the JSON key, the notification kind and the database
     * column, and any s outside 1 to 4 does nothing. The post is asynchronous, so this returns
     * before any reply arrives.
     */
    public void isInquire(int s) {
        if (s == 1) {
            try {
                // For customer 42 the body is {"RemindByInfo":{"customer_id":"42"}};
                // String.valueOf makes the id a JSON string, not a number.
                mRemindByInfo = new JSONObject().put("RemindByInfo",
                        new JSONObject().put("customer_id",
                                String.valueOf(YtuApplictaion.getInstance().customer_id)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkhttpUtils.postAsync(mRemindByInfo,
                    new OkhttpUtils.DataCallBack() {

                        @Override
                        public void requestSuccess(String result) {
                            // judgment is given the same key used in the request, and the reply is
                            // parsed only when it accepts it.
                            if (r.judgment(result, "RemindByInfo")) {
                                JSONObject json11;
                                try {
                                    // A reply missing RemindByInfo or expire_date throws
                                    // JSONException, which is caught and logged, so nothing is
                                    // shown or stored.
                                    json11 = new JSONObject(result);
                                    JSONObject by = json11
                                            .getJSONObject("RemindByInfo");
                                    String day = by.getString("expire_date");
                                    // DataUtils.IsToday decides the match; a date on any other day
                                    // causes no notification and no database change.
                                    boolean bl = DataUtils.IsToday(day);
                                    if (bl) {
                                        notification_show(1);
                                        // The notification is raised before the flag is written.
                                        // The write touches only row _id 1, so the table is left
                                        // unchanged if that row does not exist.
                                        SQLiteDatabase db = mySQLite
                                                .getWritableDatabase();
                                        ContentValues values = new ContentValues();
                                        values.put("maintenance", "1");
                                        db.update(
                                                "remindservice",
                                                values, "_id=?", new String[] { "1" });
                                        // Closes the database handle opened just above for this
                                        // single update.
                                        db.close();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // A network failure is dropped: no retry, no notification and no database
                        // write.
                        @Override
                        public void requestFailure(Request request, IOException e) {
                        }
                    });
        } else if (s == 2) {
            try {
                mRemindNjInfo = new JSONObject().put("RemindNjInfo",
                        new JSONObject().put("customer_id",
                                String.valueOf(YtuApplictaion.getInstance().customer_id)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkhttpUtils.postAsync(mRemindNjInfo,
                    new OkhttpUtils.DataCallBack() {

                        @Override
                        public void requestSuccess(String result) {
                            // Same flow as kind 1, with key RemindNjInfo, notification kind 2 and
                            // column Annualinspection.
                            if (r.judgment(result, "RemindNjInfo")) {
                                JSONObject json11;
                                try {
                                    json11 = new JSONObject(result);
                                    JSONObject nj = json11
                                            .getJSONObject("RemindNjInfo");
                                    String day = nj.getString("expire_date");
                                    boolean bl = DataUtils.IsToday(day);
                                    if (bl) {
                                        notification_show(2);
                                        SQLiteDatabase db = mySQLite
                                                .getWritableDatabase();
                                        ContentValues values = new ContentValues();
                                        values.put("Annualinspection", "1");
                                        db.update(
                                                "remindservice",
                                                values, "_id=?", new String[] { "1" });
                                        db.close();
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
        } else if (s == 3) {
            try {
                mRemindBxInfo = new JSONObject().put("RemindBxInfo",
                        new JSONObject().put("customer_id",
                                String.valueOf(YtuApplictaion.getInstance().customer_id)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkhttpUtils.postAsync(mRemindBxInfo,
                    new OkhttpUtils.DataCallBack() {

                        @Override
                        public void requestSuccess(String result) {
                            // Same flow, with key RemindBxInfo, notification kind 3 and column
                            // Insurance.
                            if (r.judgment(result, "RemindBxInfo")) {
                                JSONObject json11;
                                try {
                                    json11 = new JSONObject(result);
                                    JSONObject bx = json11
                                            .getJSONObject("RemindBxInfo");
                                    String day = bx.getString("expire_date");
                                    boolean bl = DataUtils.IsToday(day);
                                    if (bl) {
                                        notification_show(3);
                                        SQLiteDatabase db = mySQLite
                                                .getWritableDatabase();
                                        ContentValues values = new ContentValues();
                                        values.put("Insurance", "1");
                                        db.update(
                                                "remindservice",
                                                values, "_id=?", new String[] { "1" });
                                        db.close();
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
        } else if (s == 4) {
            try {
                mRemindJcInfo = new JSONObject().put("RemindJcInfo",
                        new JSONObject().put("customer_id",
                                String.valueOf(YtuApplictaion.getInstance().customer_id)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkhttpUtils.postAsync(mRemindJcInfo,
                    new OkhttpUtils.DataCallBack() {

                        @Override
                        public void requestSuccess(String result) {
                            // Same flow, with key RemindJcInfo, notification kind 4 and column
                            // examination.
                            if (r.judgment(result, "RemindJcInfo")) {
                                JSONObject json11 = null;
                                try {
                                    json11 = new JSONObject(result);
                                    JSONObject jc = json11
                                            .getJSONObject("RemindJcInfo");
                                    String day = jc.getString("expire_date");
                                    boolean bl = DataUtils.IsToday(day);
                                    if (bl) {
                                        notification_show(4);
                                        SQLiteDatabase db = mySQLite
                                                .getWritableDatabase();
                                        ContentValues values = new ContentValues();
                                        values.put("examination", "1");
                                        db.update(
                                                "remindservice",
                                                values, "_id=?", new String[] { "1" });
                                        db.close();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // As in the other kinds, a failed request changes nothing.
                        @Override
                        public void requestFailure(Request request, IOException e) {
                        }
                    });
        }
    }


}
