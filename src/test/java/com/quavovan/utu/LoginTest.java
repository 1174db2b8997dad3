/*
 * Drives the app's login, registration, logout and push-link screens under Robolectric against the
 * in-process backend replacement. Each test checks three things: the static session in
 * YtuApplictaion, the "loginuser" shared preferences and the replacement's Store. Every test
 * begins as a guest, because the Backend data, the session statics and the saved login are reset
 * before it. Screens are reached by clicking view ids and following started activities with
 * AppRun.next. Network round trips are synchronised by counting the commands recorded in
 * Store.calls, and every read of the Store holds the store's monitor.
 */
package com.quavovan.utu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.quavovan.utu.activity.HomeActivity;
import com.quavovan.utu.activity.LoginActivity;
import com.quavovan.utu.activity.RegisterActivity;
import com.quavovan.utu.activity.StartActivity;
import com.quavovan.utu.activity.enterprise_owenr.Enterprise_workorderActivity;
import com.quavovan.utu.activity.member_owner.Home_gdan_luntai;
import com.quavovan.utu.server.Backend;
import com.quavovan.utu.server.Store;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logins, registration and the saved session of car owners and shop owners. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Both phones already exist in the replacement's data after a reset. The assertions show OWNER
     * logging in by SMS as userid 2 with customer_id "1", and SHOP as seller 1 with password
     * "123456".
     */
    private static final String OWNER = "13800000001";
    private static final String SHOP = "13900000001";

    /**
     * The replacement is started once for the whole class; each test only resets its data in
     * guest().
     */
    @BeforeClass
    public static void backend() {
        AppRun.startBackend();
    }

    @Before
    public void guest() {
        // Clearing the data also empties the recorded calls, so each test's first command of a
        // kind is awaited with a count of 1.
        Backend.reset();
        YtuApplictaion.userid = 0;
        YtuApplictaion.token = "";
        // Backto decides where the login screen goes afterwards, so a target left over from an
        // earlier test must not leak into the next one.
        YtuApplictaion.getInstance().Backto = 0;
        prefs("loginuser").edit().clear().commit();
        // commit() writes synchronously, so the value is in place before any activity of the test
        // reads it.
        prefs("bayicar_first_pref").edit().putBoolean("isFirstIn", false).commit();
    }

    // ------------------------------------------------------------------ job 1

    @Test
    public void carOwnerLogsInFromTheHomeAvatar() {
        Activity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // As a guest, the home avatar leads to the login screen, RegisterActivity.
        click(home, R.id.home_mimg);
        Activity login = AppRun.next(home);
        assertTrue(login instanceof RegisterActivity);

        String code = smsFor(login, OWNER);
        type(login, R.id.registeractivity_code, code);
        click(login, R.id.registeractivity_login);
        await("CustomerLogin", 1);

        assertEquals(2, YtuApplictaion.userid);
        assertEquals("1", YtuApplictaion.getInstance().customer_id);
        // Type "0" marks an SMS login; restart() sends CustomerLogin for any saved type other than
        // "1".
        assertSaved(OWNER, code, "0");
        // When reached from the home avatar, a successful login opens HomeActivity anew and
        // finishes the login screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void newPhoneRegistersAndGoesBackToThePublishScreen() {
        // This phone is not in the replacement's data, so the SMS login creates a new customer.
        String phone = "13712345678";
        // a publish screen: picking the car needs a login
        Activity publish = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Home_gdan_luntai.class));
        click(publish, R.id.home_gdan_luntai_cartext);
        Activity login = AppRun.next(publish);
        assertTrue(login instanceof RegisterActivity);
        String code = smsFor(login, phone);
        type(login, R.id.registeractivity_code, code);
        click(login, R.id.registeractivity_login);
        await("CustomerLogin", 2);

        assertEquals(2, YtuApplictaion.userid);
        Store s = Backend.store();
        synchronized (s) {
            // The new customer is found by phone, and its numeric customer_id must equal the
            // string the app keeps, e.g. 7 and "7".
            JSONObject c = s.find("customers", "username", phone);
            assertNotNull(c);
            assertEquals(String.valueOf(c.optInt("customer_id")), YtuApplictaion.getInstance().customer_id);
        }
        assertSaved(phone, code, "0");
        // Backto 3: back to the caller, nothing new opens
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
    }

    @Test
    public void shopOwnerLogsIn() {
        Activity login = openLogin();
        // sellerLogin switches to the seller tab and waits for the SellerLogin reply.
        sellerLogin(login, SHOP, "123456");

        assertEquals(1, YtuApplictaion.userid);
        assertEquals(1, YtuApplictaion.getInstance().seller_id);
        assertSaved(SHOP, "123456", "1");
        assertEquals("com.quavovan.utu.activity.enterprise_owenr.MemberenterpriseActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ job 2

    @Test
    public void savedShopOwnerStartsOnTheShopSide() {
        // Writes the same prefs a successful seller login writes, which restart() then replays.
        save(SHOP, "123456", "1");
        // follow(restart()) replays a cold start: application onCreate, then the start screen and
        // its timer.
        Activity shop = follow(restart());
        assertEquals("MemberenterpriseActivity", shop.getClass().getSimpleName());
        assertEquals(1, YtuApplictaion.userid);
        assertEquals(1, YtuApplictaion.getInstance().seller_id);
    }

    @Test
    public void savedCarOwnerStartsHomeWithTheMemberAvatar() throws Exception {
        // the last login of this phone was with SMS code 4321 (what the login screen saved)
        Store s = Backend.store();
        synchronized (s) {
            // The customer row is taken from the replacement's data and changed in place while the
            // monitor is held.
            s.find("customers", "username", OWNER).put("last_code", "4321");
        }
        save(OWNER, "4321", "0");
        Activity home = follow(restart());
        assertTrue(home instanceof HomeActivity);
        assertEquals(2, YtuApplictaion.userid);
        assertEquals("1", YtuApplictaion.getInstance().customer_id);
        // Once a customer is logged in, the avatar leads to the member screen instead of the login
        // screen.
        click(home, R.id.home_mimg);
        assertEquals("MemberActivity", AppRun.next(home).getClass().getSimpleName());
    }

    // ------------------------------------------------------------------ job 3

    @Test
    public void shopSignsUpAndFillsItsProfile() throws Exception {
        String phone = "13911112222";
        Activity login = openLogin();
        click(login, R.id.registeractivity_enreg);
        Activity enreg = AppRun.next(login);
        type(enreg, R.id.register_enreg_phone, phone);
        click(enreg, R.id.register_enreg_verification);
        // SmsCode is recorded only when the verification button sends a request, so the code can
        // be read from the Store only after this wait.
        await("SmsCode", 1);
        type(enreg, R.id.register_enreg_key, code(phone));
        type(enreg, R.id.register_enreg_password, "abc123");
        type(enreg, R.id.register_enreg_password2, "abc123");
        click(enreg, R.id.register_enreg_login);
        await("SellerRegister", 1);
        // The new credentials are saved with type "1" as soon as registration succeeds, before the
        // profile screen.
        assertSaved(phone, "abc123", "1");

        Activity perfect = AppRun.next(enreg);
        assertEquals("Register_perfectActivity", perfect.getClass().getSimpleName());
        AppRun.settle(1000);   // the location fix
        click(perfect, R.id.register_perfect_address);
        // Robolectric does not launch started activities, so the test opens the search screen from
        // the captured intent. It later hands the search's result back with receiveResult.
        ShadowActivity.IntentForResult place = shadowOf(perfect).getNextStartedActivityForResult();
        Activity suggest = AppRun.open(place.intent);
        type(suggest, R.id.online_suggest_keyword, "解放碑步行街");
        // Lets the keyword search reply arrive, so the list has a first row to pick.
        AppRun.settle(500);
        ListView list = (ListView) suggest.findViewById(R.id.online_suggest_list);
        // Clicks position 0 without a row view; the list's item listener then gets a null view.
        list.performItemClick(null, 0, 0);
        shadowOf(perfect).receiveResult(place.intent, shadowOf(suggest).getResultCode(), shadowOf(suggest).getResultIntent());
        click(perfect, R.id.register_perfect_by);
        click(perfect, R.id.register_perfect_san);
        click(perfect, R.id.register_perfect_yes);
        click(perfect, R.id.register_perfect_jia2);
        // Chooses the album source in the photo-source dialog that the latest click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone_Album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(perfect).getNextStartedActivityForResult();
        // Plays the album app's answer: RESULT_OK with the file Uri of a freshly written JPEG as
        // data.
        shadowOf(perfect).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        // Waits until one file is in Store.files, so the second upload below becomes up2.
        awaitUpload(1);
        // then the licence, with the camera
        click(perfect, R.id.register_perfect_jia);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone_Takepictures).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(perfect).getNextStartedActivityForResult();
        // The camera intent carries its output Uri in EXTRA_OUTPUT; the image is moved to that
        // path before the result arrives, with null data, the way a camera app writes its picture.
        File shot = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The target directory may not exist yet, and renameTo does not create it.
        shot.getParentFile().mkdirs();
        image().renameTo(shot);
        shadowOf(perfect).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The second upload raises Store.files to 2.
        awaitUpload(2);
        click(perfect, R.id.register_perfect_submit);
        await("SellerUpdate", 1);

        assertEquals(1, YtuApplictaion.userid);
        assertEquals("1", YtuApplictaion.getInstance().seller_services);
        Store s = Backend.store();
        synchronized (s) {
            JSONObject seller = s.find("sellers", "username", phone);
            assertEquals("3", seller.optString("grade"));
            // Upload names follow the upload order: the album image became up1 and the camera
            // licence up2.
            assertTrue(seller.optString("image").contains("/app/files/up1"));
            assertTrue(seller.optString("license").contains("/app/files/up2"));
            assertEquals("解放碑步行街", seller.optString("address"));
            // A non-empty longitude shows the picked place was saved with its coordinates.
            assertTrue(seller.optString("map_lng").length() > 0);
        }
        assertEquals("com.quavovan.utu.activity.enterprise_owenr.MemberenterpriseActivity",
                shadowOf(perfect).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ job 4

    @Test
    public void forgottenPasswordIsResetThenUsed() {
        Activity login = openLogin();
        click(login, R.id.registeractivity_forget);
        Activity forget = AppRun.next(login);
        type(forget, R.id.register_forgetpassword_phone, SHOP);
        click(forget, R.id.register_forgetpassword_Verificationbtn);
        await("SmsCode", 1);
        type(forget, R.id.register_forgetpassword_Verification, code(SHOP));
        type(forget, R.id.register_forgetpassword_newpassword, "newpass1");
        type(forget, R.id.register_forgetpassword_confirmpassword, "newpass1");
        click(forget, R.id.register_forgetpassword_confirm);
        await("SellerResetPassword", 1);
        // The success toast, and the screen finishing, show the reset was accepted.
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());

        // The login screen is still alive under the finished screen and is reused to log in with
        // the new password.
        sellerLogin(login, SHOP, "newpass1");
        assertEquals(1, YtuApplictaion.userid);
    }

    // ------------------------------------------------------------------ job 5

    @Test
    public void weChatIsAbsentAndItsCallbackLogsIn() {
        Activity login = openLogin();
        click(login, R.id.registeractivity_wechat);
        // No such client is installed in the test environment, so clicking the button only shows a
        // toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // what the WeChat app would hand to its callback screen after a sign-in
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // Builds the authorisation response by hand and passes it straight to onResp, skipping the
        // SDK's own delivery.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-1";
        entry.onResp(resp);
        await("CustomerLoginByWechat", 1);

        assertEquals(2, YtuApplictaion.userid);
        // This kind of login is saved with type "2", next to "0" for SMS and "1" for sellers.
        assertEquals("2", prefs("loginuser").getString("type", ""));
        assertTrue(shadowOf(entry).getNextStartedActivity().getComponent().getClassName().endsWith(".MemberActivity"));

        // the next start logs in again with the saved refresh token
        YtuApplictaion.userid = 0;
        YtuApplictaion.getInstance().customer_id = null;
        // Clearing the session first means only this login(0) call can set userid and customer_id
        // again.
        YtuApplictaion.getInstance().login(0);
        await("CustomerLoginByWechat", 2);
        assertEquals(2, YtuApplictaion.userid);
        assertNotNull(YtuApplictaion.getInstance().customer_id);
    }

    // ------------------------------------------------------------------ job 6

    @Test
    public void carOwnerLogsOutAndTheNextStartIsAGuest() {
        // A saved car-owner login, so restart() waits for CustomerLogin before the start screen
        // runs.
        save(OWNER, "123456", "0");
        Activity home = follow(restart());
        click(home, R.id.home_mimg);
        Activity member = AppRun.next(home);
        click(member, R.id.member_safety);
        Activity safety = AppRun.next(member);
        click(safety, R.id.member_safety_Backlogin);
        clickDialog(AlertDialog.BUTTON_NEGATIVE);   // 退出
        await("CustomerLogout", 1);

        assertEquals("退出成功!", ShadowToast.getTextOfLatestToast());
        // After logout the saved username is empty, so the next restart() sends no login and skips
        // its wait.
        assertEquals("", prefs("loginuser").getString("username", ""));
        assertEquals(0, YtuApplictaion.userid);
        assertTrue(AppRun.next(safety) instanceof HomeActivity);
        assertNextStartIsAGuest();
    }

    @Test
    public void shopOwnerLogsOut() {
        save(SHOP, "123456", "1");
        Activity shop = follow(restart());
        click(shop, R.id.memberenterprise_Accountmanagement);
        Activity account = AppRun.next(shop);
        // Gives the account screen time to finish loading before its sign-out button is used.
        AppRun.settle(1000);
        click(account, R.id.enterprise_accountmanagement_signout);
        clickDialog(AlertDialog.BUTTON_NEGATIVE);   // 退出
        await("SellerLogout", 1);

        assertEquals("退出成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, YtuApplictaion.userid);
        assertTrue(AppRun.next(account) instanceof HomeActivity);
        assertNextStartIsAGuest();
    }

    // ------------------------------------------------------------------ job 7

    @Test
    public void pushLinkOpensItsScreenWhenLoggedInAndTheStartOtherwise() {
        // The push payload travels as a JSON string in the "message" extra.
        String message = "{\"badge_name\":\"PushNewOrderCreatedEvent\"}";
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("message", message);

        // guest() left userid at 0, so LoginActivity forwards the push to StartActivity.
        Activity guest = Robolectric.buildActivity(LoginActivity.class, push).setup().get();
        assertEquals(StartActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // With userid 1 the same push opens the work-order screen instead.
        YtuApplictaion.userid = 1;
        Activity shop = Robolectric.buildActivity(LoginActivity.class, push).setup().get();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(Enterprise_workorderActivity.class.getName(), next.getComponent().getClassName());
        // The forwarded extra is the badge name minus its leading part: "PushNewOrderCreatedEvent"
        // arrives as "CreatedEvent".
        assertEquals("CreatedEvent", next.getStringExtra("message"));
    }

    // ------------------------------------------------------------------ refusals

    @Test
    public void wrongSmsCodeIsRefused() {
        Activity login = openLogin();
        String code = smsFor(login, OWNER);
        // Types a code sure to differ from the one sent: "1111" if the sent code is "0000",
        // otherwise "0000".
        type(login, R.id.registeractivity_code, code.equals("0000") ? "1111" : "0000");
        click(login, R.id.registeractivity_login);
        AppRun.settle(500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, YtuApplictaion.userid);
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity login = openLogin();
        sellerLogin(login, SHOP, "654321");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, YtuApplictaion.userid);
        // A refused login leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void takenShopNameIsRefused() {
        Activity login = openLogin();
        click(login, R.id.registeractivity_enreg);
        Activity enreg = AppRun.next(login);
        // SHOP is already registered, so registration is refused and no profile screen opens.
        type(enreg, R.id.register_enreg_phone, SHOP);
        click(enreg, R.id.register_enreg_verification);
        await("SmsCode", 1);
        type(enreg, R.id.register_enreg_key, code(SHOP));
        type(enreg, R.id.register_enreg_password, "abc123");
        type(enreg, R.id.register_enreg_password2, "abc123");
        click(enreg, R.id.register_enreg_login);
        await("SellerRegister", 1);
        assertEquals("登录名称已经存在.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(enreg).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void save(String username, String password, String type) {
        // Uses the same three keys that assertSaved reads and restart() checks.
        prefs("loginuser").edit().putString("username", username).putString("userpassword", password)
                .putString("type", type).commit();
    }

    private static void assertSaved(String username, String password, String type) {
        SharedPreferences sp = prefs("loginuser");
        // A null default makes a missing key fail the comparison instead of matching an empty
        // string.
        assertEquals(username, sp.getString("username", null));
        assertEquals(password, sp.getString("userpassword", null));
        assertEquals(type, sp.getString("type", null));
    }

    /** The app starts again: the application logs in from the saved prefs, then the splash runs. */
    private static Activity restart() {
        YtuApplictaion.userid = 0;
        YtuApplictaion.token = "";
        // Picks the command the saved type will trigger: "1" gives SellerLogin, anything else,
        // including no saved login, gives CustomerLogin.
        String cmd = "1".equals(prefs("loginuser").getString("type", "")) ? "SellerLogin" : "CustomerLogin";
        // Counting before onCreate makes the wait target the new call; e.g. with 1 earlier
        // SellerLogin the wait is for the 2nd.
        int n = calls(cmd) + 1;
        // Runs onCreate again on the same application instance, which logs in from the saved
        // prefs.
        YtuApplictaion.getInstance().onCreate();
        // Without a saved username no login is sent, and waiting for one would only run out the 15
        // s limit.
        if (!prefs("loginuser").getString("username", "").equals("")) {
            await(cmd, n);
        }
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Lets the splash's timer run and opens the screen it leads to. */
    private static Activity follow(Activity start) {
        // 4000 ms of app time lets the start screen's timer fire and start its next activity.
        AppRun.settle(4000);
        return AppRun.next(start);
    }

    private static void assertNextStartIsAGuest() {
        Activity home = follow(restart());
        assertTrue(home instanceof HomeActivity);
        assertEquals(0, YtuApplictaion.userid);
        click(home, R.id.home_mimg);
        // A guest's avatar leads to the login screen, which shows no session survived.
        assertTrue(AppRun.next(home) instanceof RegisterActivity);
    }

    private static Activity openLogin() {
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
    }

    /** On the login screen's car-owner tab: asks for an SMS code for the phone; returns the code sent. */
    private static String smsFor(Activity login, String phone) {
        type(login, R.id.registeractivity_phone, phone);
        // Counting before the click keeps an earlier SmsCode from ending the wait at once.
        int n = calls("SmsCode") + 1;
        click(login, R.id.registeractivity_codebtn);
        await("SmsCode", n);
        return code(phone);
    }

    /** The SMS code the replacement sent to the phone (what the user reads on the phone). */
    private static String code(String phone) {
        Store s = Backend.store();
        synchronized (s) {
            // Reads the latest code the replacement recorded for this phone, the one the user
            // would read in the SMS.
            return s.smsCodes.get(phone).optString("code");
        }
    }

    private static void sellerLogin(Activity login, String username, String password) {
        // The seller tab must be chosen first so that the username and password fields are the
        // ones in use.
        click(login, R.id.registeractivity_tab_seller);
        type(login, R.id.registeractivity_username, username);
        type(login, R.id.registeractivity_password, password);
        int n = calls("SellerLogin") + 1;
        click(login, R.id.registeractivity_login);
        await("SellerLogin", n);
    }

    /** How often the replacement has received the command. */
    private static int calls(String cmd) {
        Store s = Backend.store();
        synchronized (s) {
            int n = 0;
            for (JSONObject call : s.calls) {
                // optString gives "" for a call without a command, so such calls never match.
                if (cmd.equals(call.optString("command"))) {
                    n++;
                }
            }
            return n;
        }
    }

    /** Runs the app until the replacement has received the command n times, then lets the reply land. */
    private static void await(String cmd, int n) {
        // Polls in 100 ms steps of app time for at most 15 s of wall time. A count that is never
        // reached does not fail here; the caller's assertions fail later.
        long end = System.currentTimeMillis() + 15000;
        while (calls(cmd) < n && System.currentTimeMillis() < end) {
            AppRun.settle(100);
        }
        // the reply is posted to the main thread (unless the last step already ran it)
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long posted = System.currentTimeMillis() + 1000;
        // The reply may be posted to the main looper shortly after the call is recorded. Up to 1 s
        // of real time is allowed for something to be queued, unless it already is.
        while (main.isIdle() && System.currentTimeMillis() < posted) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the interruption is not lost.
                Thread.currentThread().interrupt();
            }
        }
        // Runs whatever was queued, including the posted reply and the screens it starts.
        AppRun.settle(1000);
    }

    /** Runs the app until an image has been uploaded (compression runs on a worker thread). */
    private static void awaitUpload(int files) {
        // Polls every 100 ms for at most 15 s until the Store holds the given number of files;
        // timing out is not an error here.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Store s = Backend.store();
            synchronized (s) {
                if (s.files.size() >= files) {
                    // Leaves the polling loop with the monitor released by the end of the
                    // synchronized block.
                    break;
                }
            }
            AppRun.settle(100);
        }
        // Lets the upload's reply reach the screen before the next click.
        AppRun.settle(1000);
    }

    private static void clickDialog(int which) {
        // Assumes the latest dialog is a support AlertDialog; any other kind makes the cast throw.
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(which).performClick();
    }

    private static void click(Activity a, int id) {
        // The view must exist in the activity's current layout, or findViewById returns null and
        // the click throws.
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static File image() throws Exception {
        // A new temp file on every call, so the album pick and the camera capture each get their
        // own image.
        File f = File.createTempFile("shop", ".jpg");
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        // Fills the 200 by 120 bitmap with one opaque colour, giving a real, decodable JPEG at
        // quality 90 for compression and upload.
        b.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }
}
