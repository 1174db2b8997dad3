package com.quavovan.utu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovan.utu.server.Backend;
import com.quavovan.utu.server.Store;
import com.quavovan.utu.util.OkhttpUtils;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the app's screens under Robolectric against the backend replacement. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the backend replacement and points the app's requests at it. */
    public static String startBackend() {
        // Android sets http.agent for every app (StartActivity reads it); the JVM does not.
        if (System.getProperty("http.agent") == null) {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric)");
        }
        String base = Backend.start();
        System.setProperty("utu.server", base);
        return base;
    }

    /**
     * Lets the main looper run for the given time in steps of 100 ms; before each step it waits
     * (up to 10 s) until the app's requests, queued or in flight, have had their replies.
     */
    public static void settle(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(20);
                Dispatcher dispatcher = client().dispatcher();
                for (int i = 0; i < 1000 && dispatcher.queuedCallsCount() + dispatcher.runningCallsCount() > 0; i++) {
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            looper.idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    private static OkHttpClient client() {
        try {
            Field field = OkhttpUtils.class.getDeclaredField("client");
            field.setAccessible(true);
            return (OkHttpClient) field.get(OkhttpUtils.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds and shows the activity that the given intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that the given one started, opened, or null. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : open(intent);
    }

    /**
     * Lets ButtonUtils' 500 ms wall-clock debounce run out, so that the next debounced click (a tab,
     * a dialog's confirm, the shop inbox's first tab in onCreate) is not taken for a double click
     * of the moment before, or of the test before.
     */
    public static void pastDebounce() throws InterruptedException {
        Thread.sleep(600);
    }

    /** The text of a screen's TextView. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Settles the app (up to about 10 s of looper time) until the condition holds, and asserts it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50 && !condition.call(); i++) {
            settle(200);
        }
        assertTrue(condition.call());
    }

    /** The texts of the visible TextViews (buttons included) of a screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws a screen into target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView().getRootView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads pages the way a user's scroll does: touch scroll, last row flush with the bottom. */
    public static void scrollToEnd(ListView lv) throws Exception {
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(lv);
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        int lastRow = lv.getAdapter().getCount() - 1;
        lv.setSelection(lastRow);
        shadowOf(Looper.getMainLooper()).idle();
        lv.setSelectionFromTop(lastRow, lv.getHeight() - lv.getChildAt(lv.getChildCount() - 1).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        l.onScroll(lv, lv.getFirstVisiblePosition(), lv.getChildCount(), lv.getAdapter().getCount());
        waitFor(() -> lv.getAdapter().getCount() > 8);
    }

    /** Test data: n more shops of a service near the stand-in location, ids 100 on, 测试店0 on, farther each. */
    public static void addShops(int n, int service) throws Exception {
        synchronized (Backend.store()) {
            for (int i = 0; i < n; i++) {
                Backend.store().table("sellers").add(new JSONObject().put("seller_id", 100 + i).put("username", "1391000" + (1000 + i))
                        .put("password", "123456").put("is_passed", 1).put("name", "测试店" + i).put("address", "重庆市渝中区")
                        .put("map_lng", String.valueOf(106.56 + i * 0.001)).put("map_lat", "29.57").put("range_mid", "渝中区")
                        .put("range_max", "重庆市").put("phone", "023-6400" + (1000 + i)).put("grade", "").put("image", "")
                        .put("base_price_xc", "").put("full_price_xc", "").put("base_price_gh", "")
                        .put("services", new JSONArray().put(service)).put("total_score", 60));
            }
        }
    }

    /** Test data: a bill of the seed car owner's, paid at the shop: one sale. */
    public static void paidBill(int sellerId, int service) throws Exception {
        synchronized (Backend.store()) {
            Backend.store().insert("paycash", "paycash_id", new JSONObject().put("customer_id", 1).put("seller_id", sellerId)
                    .put("service_id", service).put("money", 30).put("bid_price", 30).put("pay_way", "coffer")
                    .put("pay_done", 1).put("is_backed", 0).put("datetime", Store.now()));
        }
    }
}
