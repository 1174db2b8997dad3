/*
 * Runs the car owner's reminder screens under Robolectric against the in-process backend. Each
 * test clears the backend and the static login fields, then gets to the reminder hub through the
 * splash, home and member screens. From there it either fills a form and reads back the stored
 * reminder row, or seeds rows with save() and lets a pause/resume of the home screen run the
 * expiry check. Besides the backend store, two pieces of shared state are checked. The
 * remindservice flag columns in the app's local SQLite database drive the hub's red dots, and the
 * shadow notification manager holds what the check posted. Dates are computed from the current
 * day, so expectations use day(n) rather than fixed strings.
 */
package com.quavovan.utu;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.quavovan.utu.SQLite.SqlistOpen;
import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.StartActivity;
import com.quavovan.utu.activity.member_owner.MemberActivity;
import com.quavovan.utu.activity.member_owner.Member_baoxianActivity;
import com.quavovan.utu.activity.member_owner.Member_baoyangActivity;
import com.quavovan.utu.activity.member_owner.Member_jianchaActivity;
import com.quavovan.utu.activity.member_owner.Member_nianjianActivity;
import com.quavovan.utu.activity.member_owner.Member_remindActivity;
import com.quavovan.utu.server.Backend;
import com.quavovan.utu.system.YtuApplictaion;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static com.quavovan.utu.AppRun.text;
import static com.quavovan.utu.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminders (insurance, maintenance, annual inspection, vehicle check) and the expiry check. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    static {
        // Runs once when the class loads, before any test; fresh() only calls Backend.reset()
        // between tests and does not start the backend again.
        AppRun.startBackend();
    }

    @Before
    public void fresh() {
        // Clears the static login fields so every test starts logged out; helpers that need a
        // user, such as home(), set userid and log in again themselves.
        Backend.reset();
        YtuApplictaion.userid = 0;
        YtuApplictaion.token = "";
        YtuApplictaion.getInstance().customer_id = null;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void hubShowsItsDotsAndOpensTheFourScreens() throws Exception {
        // The flags are written before hub() builds the hub screen, so the hub reads them when it
        // is created. The two other columns are left untouched, and their dots must not be
        // visible.
        flag("Insurance", "1");
        flag("examination", "1");
        Activity hub = hub();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.member_remind_baoxian_red).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.member_remind_jiancha_red).getVisibility());
        assertTrue(hub.findViewById(R.id.member_remind_nianjian_red).getVisibility() != View.VISIBLE);
        assertTrue(hub.findViewById(R.id.member_remind_baoyang_red).getVisibility() != View.VISIBLE);
        // tiles and screens are parallel arrays: the tile at index i must start the activity at
        // index i, so reordering one array means reordering the other in the same way.
        int[] tiles = {R.id.member_remind_baoxian, R.id.member_remind_nianjian, R.id.member_remind_baoyang, R.id.member_remind_jiancha};
        Class<?>[] screens = {Member_baoxianActivity.class, Member_nianjianActivity.class, Member_baoyangActivity.class, Member_jianchaActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            // getNextStartedActivity hands back the started intents one at a time, so reading it
            // right after each click pairs every tile with its own intent; no screen is actually
            // built in this loop.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        // Opening the insurance screen clears its dot.
        AppRun.open(new Intent(hub, Member_baoxianActivity.class));
        // The examination flag set to "1" above is still "1", so opening one screen lowers only
        // its own column, not the whole row.
        assertEquals("0", flag("Insurance"));
        assertEquals("1", flag("examination"));
    }

    @Test
    public void insuranceDatesAreSavedAndShownAgain() throws Exception {
        Activity screen = open(R.id.member_remind_baoxian);
        // The expiry at today + 30 is picked before the reminder at today + 20. The reminder stays
        // earlier than the expiry, which the screen requires; the last test shows the opposite
        // order being refused.
        pick(screen, R.id.member_baoxian_txtmaturityview, 30);
        pick(screen, R.id.member_baoxian_txtremindview, 20);
        screen.findViewById(R.id.member_baoxian_btnConfirmSave).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored row keeps dates as "yyyy-MM-dd 00:00:00", while the screens show only the
        // date part. That is why the row asserts add the time suffix and the reloaded fields
        // compare against day() alone.
        JSONObject row = reminder("bx");
        assertEquals(day(20) + " 00:00:00", row.getString("alarm_date"));
        assertEquals(day(30) + " 00:00:00", row.getString("expire_date"));

        // A second walk through home and hub builds a new screen, and that screen must load the
        // saved row from the backend. waitFor covers the asynchronous load before the first field
        // is compared, and the later fields are filled by the same load.
        Activity again = open(R.id.member_remind_baoxian);
        waitFor(() -> day(30).equals(text(again, R.id.member_baoxian_txtmaturity)));
        assertEquals(day(20), text(again, R.id.member_baoxian_txtremind));
    }

    @Test
    public void maintenanceDatesAndMileageAreSavedUnderTheirNames() throws Exception {
        Activity screen = open(R.id.member_remind_baoyang);
        pick(screen, R.id.member_baoyang_txtmaturityview, 60);
        pick(screen, R.id.member_baoyang_txtremindview, 50);
        ((EditText) screen.findViewById(R.id.member_baoyang_kilometersedt)).setText("12000");
        ((EditText) screen.findViewById(R.id.member_baoyang_nextkilometersedt)).setText("17000");
        screen.findViewById(R.id.member_baoyang_btnConfirmSave).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Of the two mileages, only next_mileage is checked in the row; the current mileage of
        // 12000 is checked on the reloaded screen instead.
        JSONObject row = reminder("by");
        assertEquals(day(50) + " 00:00:00", row.getString("alarm_date"));
        assertEquals(day(60) + " 00:00:00", row.getString("expire_date"));
        assertEquals("17000", row.getString("next_mileage"));

        Activity again = open(R.id.member_remind_baoyang);
        waitFor(() -> day(60).equals(text(again, R.id.member_baoyang_txtmaturity)));
        assertEquals(day(50), text(again, R.id.member_baoyang_txtremind));
        assertEquals("12000", text(again, R.id.member_baoyang_kilometersedt));
    }

    @Test
    public void annualInspectionDatesAreSavedAndShownAgain() throws Exception {
        Activity screen = open(R.id.member_remind_nianjian);
        pick(screen, R.id.member_nianjian_txtmaturityview, 90);
        pick(screen, R.id.member_nianjian_txtremindview, 80);
        screen.findViewById(R.id.member_nianjian_btnConfirmSave).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the expiry is checked in the stored row; the reminder date at today + 80 is checked
        // after reloading.
        assertEquals(day(90) + " 00:00:00", reminder("nj").getString("expire_date"));

        Activity again = open(R.id.member_remind_nianjian);
        waitFor(() -> day(90).equals(text(again, R.id.member_nianjian_txtmaturity)));
        assertEquals(day(80), text(again, R.id.member_nianjian_txtremind));
    }

    @Test
    public void vehicleCheckDevicesAndCycleAreSavedAndShownAgain() throws Exception {
        Activity screen = open(R.id.member_remind_jiancha);
        GridView grid = (GridView) screen.findViewById(R.id.member_jiancha_gridview);
        // The grid gets its adapter only once the device list arrives, so the count check waits
        // for it. The count must equal the size of the backend's devices table.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(Backend.store().table("devices").size(), grid.getAdapter().getCount());
        // Grid positions are zero-based and the stored device ids here are one higher, so
        // positions 2 and 6 give the "[3,7]" asserted below.
        grid.performItemClick(null, 2, 2); // 轮胎 (device 3)
        grid.performItemClick(null, 6, 6); // 空调滤芯 (device 7)
        // With the 30-day cycle chosen, the stored cycle_day is 30 and the expiry lands on
        // day(30).
        screen.findViewById(R.id.home_gdan_jiancha_30day).performClick();
        screen.findViewById(R.id.home_gdan_jiancha_btnConfirmSave).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject row = reminder("jc");
        assertEquals("[3,7]", row.getJSONArray("devices").toString());
        assertEquals(30, row.getInt("cycle_day"));
        assertEquals(day(30) + " 00:00:00", row.getString("expire_date"));

        Activity again = open(R.id.member_remind_jiancha);
        // On reload the countdown text is filled asynchronously. Waiting for its prefix first
        // keeps the exact comparison from racing the load, and with the expiry 30 days away it
        // reads 30 days.
        waitFor(() -> text(again, R.id.home_gdan_jiancha_dateformattxt2).startsWith("离下次提醒还有"));
        assertEquals("离下次提醒还有30天", text(again, R.id.home_gdan_jiancha_dateformattxt2));
        assertEquals(View.VISIBLE, again.findViewById(R.id.home_gdan_jiancha_30dayimg).getVisibility());
    }

    @Test
    public void annualInspectionDueTodayNotifiesThenTheHomeDialogLeadsToItsTile() throws Exception {
        // An annual-inspection row expiring today (offset 0) is the only reminder present, so it
        // is the only one the check can find due.
        save("nj", 0);
        ActivityController<HomeActivity> home = home();
        home.pause().resume(); // back on the home screen: the check runs
        // The check finishes asynchronously, so the test polls for the flag it raises before
        // reading the notifications.
        waitFor(() -> "1".equals(flag("Annualinspection")));
        // The first posted notification is the inspection one. Its content intent opens the
        // inspection screen directly, not the hub.
        Notification n = notifications().get(0);
        assertEquals("年检提醒", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Member_nianjianActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // No vehicle-check row was seeded, so its flag stays "0": a due reminder raises only its
        // own column.
        assertEquals("0", flag("examination"));

        // A second pause/resume, with the inspection flag now raised, makes the home screen show
        // its alert dialog.
        home.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 查看
        // Idling the main looper runs whatever the negative button's click posted, so the hub
        // intent is queued before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent hubIntent = shadowOf(home.get()).getNextStartedActivity();
        while (hubIntent.getComponent() == null) { // earlier non-screen intents of the home screen
            hubIntent = shadowOf(home.get()).getNextStartedActivity();
        }
        // The hub is built from the queued intent. Its inspection dot comes from the flag the
        // check set, and the vehicle-check dot stays hidden.
        Activity hub = AppRun.open(hubIntent);
        assertTrue(hub instanceof Member_remindActivity);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.member_remind_nianjian_red).getVisibility());
        assertTrue(hub.findViewById(R.id.member_remind_jiancha_red).getVisibility() != View.VISIBLE);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void withNoReminderSavedTheFormsKeepTheirPlaceholders() throws Exception {
        Activity nianjian = open(R.id.member_remind_nianjian);
        // Settling lets any asynchronous load finish, so a placeholder that is still showing
        // really means there is no saved row.
        AppRun.settle(1000);
        assertEquals("请选择提醒时间", text(nianjian, R.id.member_nianjian_txtremind));
        // Saving with no dates picked is refused at once with a toast, with no backend round trip,
        // so no wait is needed before the toast is read.
        nianjian.findViewById(R.id.member_nianjian_btnConfirmSave).performClick();
        assertEquals("请确认选择的日期！", ShadowToast.getTextOfLatestToast());

        Activity baoyang = open(R.id.member_remind_baoyang);
        AppRun.settle(1000);
        assertEquals("请选择到期时间", text(baoyang, R.id.member_baoyang_txtmaturity));
        assertEquals("", text(baoyang, R.id.member_baoyang_kilometersedt));

        // a maintenance reminder without mileages fills the dates and leaves the mileage fields empty
        save("by", 1);
        // The newly opened screen reads the seeded row, which has dates but no mileage keys. The
        // expiry field therefore shows a yyyy-MM-dd date while both mileage fields stay empty.
        baoyang = open(R.id.member_remind_baoyang);
        AppRun.settle(1000);
        assertTrue(text(baoyang, R.id.member_baoyang_txtmaturity).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("", text(baoyang, R.id.member_baoyang_kilometersedt));
        assertEquals("", text(baoyang, R.id.member_baoyang_nextkilometersedt));
    }

    @Test
    public void onlyAReminderExpiringTodayIsDue() throws Exception {
        save("bx", 0);   // today
        save("by", -1);  // yesterday
        save("jc", 1);   // tomorrow
        // The three rows expire today, yesterday and tomorrow; the check should treat only the one
        // dated today as due.
        ActivityController<HomeActivity> home = home();
        home.pause().resume();
        // Polls for the insurance flag as the sign that the check ran.
        waitFor(() -> "1".equals(flag("Insurance")));
        // The extra settle gives any other due reminder time to be posted, so the count of exactly
        // one notification also rules out the rows dated yesterday and tomorrow.
        AppRun.settle(1000);
        assertEquals(1, notifications().size());
        assertEquals("保险提醒", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("0", flag("maintenance"));
        assertEquals("0", flag("examination"));
        assertEquals("0", flag("Annualinspection"));
    }

    @Test
    public void datePickersRefuseThePastAndAnExpiryBeforeTheReminder() throws Exception {
        Activity screen = open(R.id.member_remind_baoxian);
        // A date before today is refused by toast, and the field keeps its placeholder, so the
        // save that follows is refused too.
        pick(screen, R.id.member_baoxian_txtmaturityview, -1);
        assertEquals("不能选择今天之前的日期！", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择到期时间", text(screen, R.id.member_baoxian_txtmaturity));
        screen.findViewById(R.id.member_baoxian_btnConfirmSave).performClick();
        assertEquals("请确认选着的日期！", ShadowToast.getTextOfLatestToast());

        // The reminder is set to today + 10, and then the expiry is set to today + 5. The expiry
        // is refused because it falls before the reminder, and the field goes back to its
        // placeholder.
        pick(screen, R.id.member_baoxian_txtremindview, 10);
        pick(screen, R.id.member_baoxian_txtmaturityview, 5);
        assertEquals("到期时间小于提醒时间！", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择到期时间", text(screen, R.id.member_baoxian_txtmaturity));
        // None of the refused actions reached the backend; the store still has no insurance row.
        assertEquals(null, Backend.store().find("reminders", "kind", "bx"));
    }

    // ---------------------------------------------------------------- helpers

    /** The app's start with the seed car owner's saved login; the home screen after its first fix. */
    private static ActivityController<HomeActivity> home() throws Exception {
        // Logs in the seeded car owner through the app's normal start. The splash reads these
        // preferences when it starts, so they are written before it is built; the assertion below
        // needs the splash to lead straight to HomeActivity. userid is set to 2 before login(0).
        // The splash then gets 3.5 s of settled time to start the home screen, and the home screen
        // is built from that exact intent and settled again so its first load is done before it is
        // returned.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("bayicar_first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
        app.getSharedPreferences("loginuser", 0).edit().putString("username", "13800000001")
                .putString("userpassword", "123456").putString("type", "0").commit();
        YtuApplictaion.userid = 2;
        YtuApplictaion.getInstance().login(0);
        // setup() takes the splash through create, start and resume, so its start-up logic runs
        // here.
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppRun.settle(3500);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        AppRun.settle(1500);
        return home;
    }

    /** Home avatar -> member centre -> 提醒服务. */
    private static Activity hub() throws Exception {
        // Every call builds a fresh home screen through home(), so each open() walks the whole
        // login path again and shows current backend data.
        HomeActivity home = home().get();
        home.findViewById(R.id.home_mimg).performClick();
        // next() gives the screen that the avatar click started, and the instanceof check fails
        // the test if the click opened anything else.
        Activity member = AppRun.next(home);
        assertTrue(member instanceof MemberActivity);
        member.findViewById(R.id.member_remind).performClick();
        Activity hub = AppRun.next(member);
        assertTrue(hub instanceof Member_remindActivity);
        return hub;
    }

    /** Opens one of the hub's tiles. */
    private static Activity open(int tile) throws Exception {
        Activity hub = hub();
        hub.findViewById(tile).performClick();
        Activity screen = AppRun.next(hub);
        // The half-second settle lets the new screen start loading any saved reminder. Callers
        // that check loaded values still poll with waitFor.
        AppRun.settle(500);
        return screen;
    }

    /** Taps a date row and confirms the picker at today + days. */
    private static void pick(Activity screen, int row, int days) {
        // updateDate takes the month zero-based, like Calendar.MONTH, so the field passes straight
        // through. The positive button fires the screen's date listener, and idling the main
        // looper runs what it posted, such as a refusal toast or the field update the caller
        // checks next. For example, days = -1 picks yesterday.
        screen.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stored reminder of the car owner expiring today + days (a check: started cycle_day 10 days before). */
    private static void save(String kind, int days) throws Exception {
        // Adds the row straight to the store for customer 1, under the store's monitor as the
        // other helpers do, without going through the app. For "jc" with days = 1, the expiry is
        // tomorrow and the start is moved back 10 days to 9 days ago, so start + cycle_day 10
        // falls on the expiry.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        String expire = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 00:00:00";
        JSONObject row = new JSONObject().put("customer_id", 1).put("kind", kind)
                .put("alarm_date", expire).put("expire_date", expire);
        if (kind.equals("jc")) {
            c.add(Calendar.DAY_OF_MONTH, -10);
            row.put("devices", new org.json.JSONArray().put(3)).put("cycle_day", 10)
                    .put("start_date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 00:00:00");
        }
        synchronized (Backend.store()) {
            Backend.store().table("reminders").add(row);
        }
    }

    /**
     * Returns the first row of customer 1 with the given kind. If there is none, an AssertionError
     * names the missing kind and fails the test.
     */
    private static JSONObject reminder(String kind) {
        synchronized (Backend.store()) {
            for (JSONObject r : Backend.store().findAll("reminders", "customer_id", 1)) {
                if (kind.equals(r.optString("kind"))) {
                    return r;
                }
            }
        }
        throw new AssertionError("no " + kind + " reminder");
    }

    /**
     * Uses the same date arithmetic as save() and pick() but keeps only the date part; callers add
     * " 00:00:00" when they compare stored rows.
     */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Everything posted through the app's NotificationManager, as recorded by its Robolectric
     * shadow.
     */
    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * Writes one flag column of row _id 1 in the app's remindservice table, through the app's own
     * SQLiteOpenHelper subclass. Each call opens and closes its own connection.
     */
    private static void flag(String column, String value) {
        SQLiteDatabase db = new SqlistOpen(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put(column, value);
        db.update("remindservice", v, "_id=?", new String[]{"1"});
        db.close();
    }

    /**
     * Reads the named column from the first row of remindservice on a new connection, so it sees
     * what the app has committed. The tests expect "0" or "1".
     */
    private static String flag(String column) {
        SQLiteDatabase db = new SqlistOpen(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.query("remindservice", null, null, null, null, null, null);
        c.moveToFirst();
        String v = c.getString(c.getColumnIndex(column));
        c.close();
        db.close();
        return v;
    }


}
