/*
 * Robolectric tests for the app's side screens: violation lookup, the valuation web page,
 * self-update through DownloadManager, push broadcasts, the image viewers, double-back exit and
 * cloud search. The backend is started from a static initializer and each test begins in fresh(),
 * which resets the backend, clears the static login, location and silent fields, and grants
 * location, storage and camera permissions. Most screens are reached as a user would: fromSplash()
 * runs the splash screen, builds the screen it started and keeps its controller in a field, which
 * updatePrompt() later pauses and resumes. Two nested shadows, enabled per test with @Config,
 * replace Robolectric's DownloadManager request and ActivityManager behavior with what a device
 * does.
 */
package com.quavovan.utu;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.quavovan.utu.Illegal_inquiries.Illegal_inquiries;
import com.quavovan.utu.Illegal_inquiries.Illegal_inquiries_wheel;
import com.quavovan.utu.Illegal_inquiries.Illegal_inquiriesdisplay;
import com.quavovan.utu.Image.Simple_Image;
import com.quavovan.utu.IndexableListView.IndexableListView;
import com.quavovan.utu.IndexableListView.Person;
import com.quavovan.utu.Vehicle_assessment.Vehicle_assessment;
import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.ImageShower;
import com.quavovan.utu.activity.LoginActivity;
import com.quavovan.utu.activity.MainActivity;
import com.quavovan.utu.activity.Red_envelope;
import com.quavovan.utu.activity.StartActivity;
import com.quavovan.utu.activity.enterprise_owenr.MemberenterpriseActivity;
import com.quavovan.utu.downloadmanager.DownloadManagerApp;
import com.quavovan.utu.downloadmanager.DownloadManagerService;
import com.quavovan.utu.server.Backend;
import com.quavovan.utu.server.Store;
import com.quavovan.utu.service.Bg_Service2;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.BNDemoGuideActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.quavovan.utu.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Side services -- violation lookup, valuation page, self-update, push, images, cloud search. */
@RunWith(RobolectricTestRunner.class)
public class SideServicesTest {

    static {
        // Runs once when the class loads, before any test.
        AppRun.startBackend();
    }

    /**
     * Set by fromSplash(); updatePrompt() relies on it, so it must be called after home() in the
     * same test.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void fresh() {
        Backend.reset();
        YtuApplictaion.userid = 0;
        YtuApplictaion.token = "";
        YtuApplictaion.District = null;
        YtuApplictaion.codingCity = null;
        YtuApplictaion.Silent = false;
        YtuApplictaion.getInstance().customer_id = null;
        // Granted up front so the screens' permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    // ---------------------------------------------------------------- 1. violation lookup

    @Test
    public void violationLookupShowsThePlatesRecords() {
        Activity lookup = lookupWithPlate();
        // Plate number 12345 after the 渝A prefix chosen in lookupWithPlate, and the last six
        // engine digits.
        type(lookup, R.id.illegal_inquiries_carbrand, "12345");
        type(lookup, R.id.illegal_inquiries_Enginenumberedt, "120456");
        lookup.findViewById(R.id.illegal_inquiries_Inquire).performClick();
        // Runs the looper long enough for the lookup reply and the display screen to start.
        AppRun.settle(800);

        Activity display = AppRun.next(lookup);
        assertTrue(display instanceof Illegal_inquiriesdisplay);
        // The shown plate joins the chosen prefix and the typed digits.
        assertEquals("渝A12345", text(display, R.id.illegal_inquiriesdisplay_brand));
        // Points, fine and pending count for this plate, then its two records.
        assertEquals("3", text(display, R.id.illegal_inquiriesdisplay_buckle));
        assertEquals("200", text(display, R.id.illegal_inquiriesdisplay_fine));
        assertEquals("1", text(display, R.id.illegal_inquiriesdisplay_Tobe));
        ListView records = (ListView) display.findViewById(R.id.illegal_inquiriesdisplay_listview);
        assertEquals(2, records.getAdapter().getCount());
        View second = records.getAdapter().getView(1, null, records);
        assertEquals("南岸区南坪正街", ((TextView) second.findViewById(R.id.illegal_inquiriesdisplay_item_area)).getText().toString());
    }

    @Test
    public void aPlateWithoutRecordsSaysSo() {
        Activity lookup = lookupWithPlate();
        // A plate the backend has no records for.
        type(lookup, R.id.illegal_inquiries_carbrand, "88888");
        type(lookup, R.id.illegal_inquiries_Enginenumberedt, "000111");
        lookup.findViewById(R.id.illegal_inquiries_Inquire).performClick();
        AppRun.settle(800);
        assertEquals("该车暂无违章记录", ShadowToast.getTextOfLatestToast());
        // Only the toast appears; no display screen is started.
        assertNull(shadowOf(lookup).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- 2. valuation page

    @Test
    public void valuationOpensItsPage() {
        HomeActivity home = home(false);
        // The valuation button on the home screen.
        home.findViewById(R.id.home_clpgbtn).performClick();
        Activity valuation = AppRun.next(home);
        assertTrue(valuation instanceof Vehicle_assessment);
        WebView web = (WebView) valuation.findViewById(R.id.vehicle_assessment_wb);
        assertEquals("https://www.che300.com/byyc", shadowOf(web).getLastLoadedUrl());
        // The page needs JavaScript enabled.
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // a sponsor's ad link is shown without the title bar
        String ad = Backend.baseUrl() + "/app/files/sponsor_1.html";
        // Opened with a url extra, the screen loads that page instead of its own.
        Activity sponsor = AppRun.open(new Intent(home, Vehicle_assessment.class).putExtra("url", ad));
        assertEquals(ad, shadowOf((WebView) sponsor.findViewById(R.id.vehicle_assessment_wb)).getLastLoadedUrl());
        assertEquals(View.GONE, sponsor.findViewById(R.id.vehicle_assessment_titleview).getVisibility());
    }

    // ---------------------------------------------------------------- 3. self-update

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void aNewerVersionIsHandedToTheDownloadManager() throws Exception {
        // Without these the update screen cannot hand the file to the download service.
        downloadsAndInstallsAllowed();
        Store store = Backend.store();
        synchronized (store) {
            // A higher version with a download link makes the app offer an update.
            store.find("app_versions", "platform", "android").put("version", "2.1.8").put("apk_url", Backend.baseUrl() + "/app/files/utu-2.1.8.apk");
        }
        HomeActivity home = home(false);
        Activity update = updatePrompt(home);
        assertTrue(update instanceof DownloadManagerApp);
        // Not forced, since force_update is not set.
        assertEquals(0, YtuApplictaion.Forcedupdate);
        // Choosing to update finishes the prompt and starts the download service.
        update.findViewById(R.id.downloadmanagerapp_BelowUpdate).performClick();
        assertTrue(update.isFinishing());
        DownloadManager.Request request = enqueued(update);
        String expected;
        synchronized (store) {
            expected = store.find("app_versions", "platform", "android").optString("apk_url");
        }
        // The enqueued request downloads exactly the apk_url stored for android.
        assertEquals(expected, shadowOf(request).getUri().toString());
    }

    /** Runs the DownloadManagerService that the screen started, and returns the request it enqueued. */
    private DownloadManager.Request enqueued(Activity screen) {
        // Started services are queued in order; non-matching ones are skipped.
        Intent service = shadowOf(screen).getNextStartedService();
        while (service != null && !service.getComponent().getClassName().equals(DownloadManagerService.class.getName())) {
            service = shadowOf(screen).getNextStartedService(); // the splash's keep-alive service came first
        }
        assertNotNull(service);
        // The service enqueues its request while being created.
        Robolectric.buildService(DownloadManagerService.class, service).create();
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download was queued.
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(
                RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).getLong("download_ID", -1));
        assertNotNull(request);
        return request;
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void aForcedUpdateShowsTheDownloadGrowing() throws Exception {
        downloadsAndInstallsAllowed();
        Store store = Backend.store();
        synchronized (store) {
            // force_update 1 makes the prompt show progress instead of closing.
            store.find("app_versions", "platform", "android").put("version", "2.1.8").put("force_update", 1);
        }
        DownloadManagerApp update = (DownloadManagerApp) updatePrompt(home(false));
        assertEquals(1, YtuApplictaion.Forcedupdate);
        // Runs the service the prompt started and writes to the file its request points at.
        File destination = new File(shadowOf(enqueued(update)).getDestination().getPath()); // the screen started it
        try (RandomAccessFile apk = new RandomAccessFile(destination, "rw")) {
            for (int percent : new int[]{10, 50, 100}) { // the last one ends the polling
                // The file is grown to the given share of apk_size, e.g. 50 sets the length to
                // apk_size × 50 / 100.
                apk.setLength((long) (YtuApplictaion.apk_size * percent / 100));
                Thread.sleep(1100); // the screen looks at the file once a second
                AppRun.settle(100);
                assertEquals(percent, ((ProgressBar) update.findViewById(R.id.downloadmanagerapp_proBar)).getProgress());
                // The text begins with the percent, such as "50%/".
                assertTrue(text(update, R.id.downloadmanagerapp_text).startsWith(percent + "%/"));
            }
        }
    }

    /**
     * As on a device for an app that targets SDK 28 (legacy external storage): a download may go to any
     * folder of the public storage, not only the standard ones that Robolectric's request allows.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Creates the folder first, since a device would accept any folder of public storage.
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            // Returns the real request so calls can chain as on the real method.
            return request;
        }
    }

    @Test
    public void noNewerVersionNoPrompt() throws Exception {
        HomeActivity home = home(false);
        // The seeded version is not newer, so no prompt opens within the polling time.
        assertNull(updatePrompt(home));
    }

    // ---------------------------------------------------------------- 4. push

    @Test
    public void pushMessagesLightTheRedDotsAndAnOpenedNotificationRoutes() throws Exception {
        // Logged in as the car owner, so push events reach the home screen.
        HomeActivity home = home(true);
        View dot = home.findViewById(R.id.home_mimg_red);
        assertEquals(View.GONE, dot.getVisibility());
        Application app = RuntimeEnvironment.getApplication();
        // Registration comes first, then a message whose badge_name marks a new offer.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1"));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"badge_name\":\"PushNewOfferCreatedEvent\"}"));
        AppRun.settle(300);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Opening the notification routes to the login screen and passes the push extras along as
        // the message extra.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"badge_name\":\"PushNewOfferCreatedEvent\"}"));
        AppRun.settle(300);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("PushNewOfferCreatedEvent", new JSONObject(opened.getStringExtra("message")).getString("badge_name"));
    }

    @Test
    public void aPushForTheShopLightsTheShopsOrderDot() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds a shop account, type 1, so the splash leads to the shop screen.
        app.getSharedPreferences("loginuser", 0).edit().putString("username", "13900000001")
                .putString("userpassword", "123456").putString("type", "1").commit();
        YtuApplictaion.userid = 1;
        YtuApplictaion.getInstance().login(0);
        Activity shop = fromSplash(MemberenterpriseActivity.class);
        View dot = shop.findViewById(R.id.memberenterprise_enOrders_red);
        assertEquals(View.GONE, dot.getVisibility());
        // A new-order push lights the shop's order dot.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"badge_name\":\"PushNewOrderCreatedEvent\"}"));
        AppRun.settle(300);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    @Config(shadows = ServicesAsOnADevice.class)
    public void theKeepAliveReceiverStartsTheServiceWhenItIsNotRunning() {
        Application app = RuntimeEnvironment.getApplication();
        // The user unlocking the phone makes the receiver check whether Bg_Service2 runs.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppRun.settle(100);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Bg_Service2.class.getName(), started.getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, Bg_Service2.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Reports the service as running, so the second unlock starts nothing.
        shadowOf(am).setServices(Collections.singletonList(running));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppRun.settle(100);
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** As on a device, the running services come as an ArrayList (APPUtils.isServiceWork casts them to it). */
    @Implements(ActivityManager.class)
    public static class ServicesAsOnADevice extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
            // Copies the list into an ArrayList.
            return new ArrayList<ActivityManager.RunningServiceInfo>(super.getRunningServices(maxNum));
        }
    }

    // ---------------------------------------------------------------- 5. images

    @Test
    public void theImageViewerShowsThePictureAndItsTrashCanAnswersDelete() {
        String picture = Backend.baseUrl() + "/app/files/art_license_1.png";
        // ForResult 1 shows the trash can; dizhi is the picture to load.
        Activity viewer = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ImageShower.class)
                .putExtra("dizhi", picture).putExtra("ForResult", 1));
        // Gives the image request time to load from the backend.
        AppRun.settle(1500);
        Drawable shown = ((ImageView) viewer.findViewById(R.id.imageshower_img)).getDrawable();
        assertNotNull(shown);
        assertTrue(shown.getIntrinsicWidth() > 0);
        View trash = viewer.findViewById(R.id.imageshower_trash_cans);
        assertEquals(View.VISIBLE, trash.getVisibility());
        trash.performClick();
        // Result code 9 with delete 1 tells the caller to remove the picture.
        assertEquals(9, shadowOf(viewer).getResultCode());
        assertEquals(1, shadowOf(viewer).getResultIntent().getIntExtra("delete", -1));

        Activity simple = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Simple_Image.class)
                .putExtra("path", picture));
        // The return button finishes the simple viewer.
        simple.findViewById(R.id.cropImageView_return).performClick();
        assertTrue(simple.isFinishing());
    }

    // ---------------------------------------------------------------- 6. screens nothing opens

    @Test
    public void unusedScreensOpenAndMainExitsOnBackTwice() {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.open(new Intent(app, Red_envelope.class));
        AppRun.open(new Intent(app, BNDemoGuideActivity.class));
        // Kept to check that the second back press finishes other open screens too.
        Activity other = AppRun.open(new Intent(app, Illegal_inquiries.class)); // a tracked screen
        Activity main = AppRun.open(new Intent(app, MainActivity.class));
        // The first back press only warns.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());
        // The second back press finishes the tracked screens.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
        // Runs the looper on for 3.1 s so work posted by the exit finishes within this test.
        AppRun.settle(3100);
    }

    // ---------------------------------------------------------------- 7. cloud search

    @Test
    public void cloudSearchesGoOutSignedAndTheRepliesReachTheListener() throws Exception {
        // Collects one entry per listener call, in order.
        final List<String> heard = new ArrayList<String>();
        CloudManager cloud = CloudManager.getInstance();
        cloud.init(new CloudListener() {
            @Override
            public void onGetSearchResult(CloudSearchResult result, int error) {
                heard.add("search " + result.status + " " + error);
            }

            @Override
            public void onGetDetailSearchResult(DetailSearchResult result, int error) {
                heard.add("detail " + result.status + " " + error);
            }

            @Override
            public void onGetCloudRgcResult(CloudRgcResult result, int error) {
                heard.add("rgc " + result.status + " " + error);
            }
        });
        String base = Backend.baseUrl();
        // The query and region are URL-encoded as UTF-8.
        assertTrue(cloud.localSearch(base + "/geosearch/v3/local?q=" + URLEncoder.encode("洗车", "UTF-8")
                + "&region=" + URLEncoder.encode("重庆市", "UTF-8")));
        waitFor(heard, 1);
        // Detail id 2 exists, so status and error are 0.
        assertTrue(cloud.detailSearch(base + "/geosearch/v3/detail/2?scope=2"));
        waitFor(heard, 2);
        // Id 999 is unknown, so the reply carries status 3 and error 3.
        assertTrue(cloud.detailSearch(base + "/geosearch/v3/detail/999?scope=2"));
        waitFor(heard, 3);
        assertTrue(cloud.rgcSearch(base + "/cloudrgc/v1?location=29.5630,106.5516"));
        waitFor(heard, 4);
        assertEquals("[search 0 0, detail 0 0, detail 3 3, rgc 0 0]", heard.toString());
        // An empty URL is rejected at once with false.
        assertFalse(cloud.localSearch(""));
    }

    // ---------------------------------------------------------------- helpers

    /** From the home screen to the lookup, with plate prefix 渝A from the wheel and the city 重庆 picked. */
    private Activity lookupWithPlate() {
        HomeActivity home = home(false);
        home.findViewById(R.id.home_wzcxbtn).performClick();
        Activity lookup = AppRun.next(home);
        assertTrue(lookup instanceof Illegal_inquiries);

        // The select field opens the prefix wheel screen.
        lookup.findViewById(R.id.illegal_inquiries_select).performClick();
        Intent toWheel = shadowOf(lookup).getNextStartedActivity();
        Activity wheel = AppRun.open(toWheel);
        assertTrue(wheel instanceof Illegal_inquiries_wheel);
        tapAboveMiddle(wheel.findViewById(R.id.illegal_inquiries_wheel_wheeview)); // 赣 -> 渝
        tapAboveMiddle(wheel.findViewById(R.id.illegal_inquiries_wheel_wheeview2)); // N -> A
        wheel.findViewById(R.id.illegal_inquiries_wheel_determine).performClick();
        // Robolectric does not pass results between separately built screens, so the wheel's
        // result is handed to the lookup here.
        shadowOf(lookup).receiveResult(toWheel, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
        // The field shows the two picked parts with spaces between them.
        assertEquals("渝   A", text(lookup, R.id.illegal_inquiries_select).trim());

        lookup.findViewById(R.id.illegal_inquiries_Queryground).performClick();
        // The city list is started after a reply, so the looper runs first.
        AppRun.settle(800);
        Intent toCities = shadowOf(lookup).getNextStartedActivity();
        Activity cities = AppRun.open(toCities);
        assertTrue(cities instanceof IndexableListView);
        ListView list = (ListView) cities.findViewById(R.id.indexablelistview_activity_listview);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((Person) list.getAdapter().getItem(i)).getName());
        }
        assertEquals("[C, 成都, M, 绵阳, Z, 重庆]", rows.toString()); // pinyin4j reads 重 as zhong
        // Clicking by position picks 重庆 without a row view.
        list.performItemClick(null, rows.indexOf("重庆"), 0);
        // Hands the city list's result back to the lookup, as with the wheel.
        shadowOf(lookup).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("重庆", text(lookup, R.id.illegal_inquiries_Queryground));
        // For 重庆 the engine number is asked for, not the frame number.
        assertEquals(View.VISIBLE, lookup.findViewById(R.id.illegal_inquiries_Enginenumberview).getVisibility());
        assertEquals(View.GONE, lookup.findViewById(R.id.illegal_inquiries_Framenumberview).getVisibility());
        assertEquals("需要发动机号后6位", ((EditText) lookup.findViewById(R.id.illegal_inquiries_Enginenumberedt)).getHint().toString());
        return lookup;
    }

    private static void tapAboveMiddle(View wheel) {
        // Down and up share one start time, 50 ms apart.
        long t = SystemClock.uptimeMillis();
        // y = 2 is near the wheel's top, the item above the selected one.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, 2, 0));
    }

    /** The home screen after a second resume: the update lookup's answer, or null when nothing opened. */
    /** As on a device: the system downloads provider is there, and the user allows installs from this app. */
    private static void downloadsAndInstallsAllowed() {
        // Installs the system downloads package so it counts as present.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        // Allows install requests, so the update screen can go on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    private Activity updatePrompt(HomeActivity home) throws InterruptedException {
        // Uses the controller kept by the last fromSplash(), so home must be that controller's
        // screen.
        ActivityController<?> c = controller;
        // The update check runs on the second resume.
        c.pause().resume();
        // Polls up to 30 times, sleeping 100 ms and running the looper each time; intents for
        // other screens are consumed and dropped.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            AppRun.settle(100);
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(DownloadManagerApp.class.getName())) {
                return AppRun.open(next);
            }
        }
        return null;
    }

    /** Starts the app as a user does (splash, then home), as a guest or as the seeded car owner. */
    private HomeActivity home(boolean carOwner) {
        // Seeds the car owner's credentials and logs in before the splash runs.
        if (carOwner) {
            RuntimeEnvironment.getApplication().getSharedPreferences("loginuser", 0).edit()
                    .putString("username", "13800000001").putString("userpassword", "123456")
                    .putString("type", "0").commit();
            YtuApplictaion.userid = 2;
            YtuApplictaion.getInstance().login(0);
        }
        return (HomeActivity) fromSplash(HomeActivity.class);
    }

    @SuppressWarnings("unchecked")
    private Activity fromSplash(Class<? extends Activity> expected) {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the first start as done, so the splash does not go to the intro pages.
        app.getSharedPreferences("bayicar_first_pref", 0).edit().putBoolean("isFirstIn", false).commit();
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Lets the splash's delay pass so it starts the next screen.
        AppRun.settle(3500);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // The splash must have chosen the expected screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Builds that screen with the splash's intent and keeps its controller.
        controller = Robolectric.buildActivity((Class<Activity>) expected, intent).setup();
        AppRun.settle(1500);
        return controller.get();
    }

    private static void waitFor(List<String> heard, int n) throws InterruptedException {
        // Up to 50 rounds; on timeout it just returns and the final assertEquals reports what was
        // heard.
        for (int i = 0; i < 50 && heard.size() < n; i++) {
            Thread.sleep(50);
            AppRun.settle(100);
        }
    }

    /**
     * Setting the text fires the field's text listeners.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

}
