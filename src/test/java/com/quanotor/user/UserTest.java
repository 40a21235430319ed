/*
 * Drives the app under Robolectric through whole user journeys: sign-in, the gesture lock, the
 * settings screens, the Mine tab and push. Each journey types into views, clicks, and draws on
 * lock grids. It then checks the result in the views, the stored user data and the backend store
 * that AppRobot exposes. The static helpers build on each other: loginScreen or AppRobot.signIn
 * leads to settings, then setGesture, then restartToLock. After each step that opens a screen,
 * AppRobot.next picks that screen up. Asynchronous answers are awaited with AppRobot.waitFor on
 * toasts, texts or store contents. Tests that change shared store objects or the server address
 * put them back in finally blocks.
 */
package com.quanotor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.JsonObject;
import com.quanotor.partner.AppRobot;
import com.quanotor.module_base.utils.SpUtils;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.activity.GuideActivity;
import com.quanotor.partner.activity.NavigationActivity;
import com.quanotor.partner.http.ApiManager;
import com.quanotor.partner.http.app.RequestSession;
import com.quanotor.partner.widget.LockPatternView;
import com.quanotor.partner.widget.linkage_city.WheelView;
import com.quanotor.user.gesture.CloseGestureFragment;
import com.quanotor.user.gesture.SettingGestureLockFragment;
import com.quanotor.user.login.CheckCodeFragment;
import com.quanotor.user.login.GestureLockActivity;
import com.quanotor.user.login.LoginFragment;
import com.quanotor.user.login.ResetPasswordFragment;
import com.quanotor.user.login.SignUpWithSocialMediaFragment;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Sign-in, account, settings, the Mine tab and push, each from the app's start against the backend stand-in.
 * Seed accounts (stubs/backend): 13800000001 the main broker, ...02 signs in from unknown devices only with an SMS
 * code, ...03 has QQ bound and resets its password, ...04 binds WeChat and changes its password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserTest {

    /**
     * UMShareAPI.ACCOUNTS is a static map, so a QQ or WeChat account put there by one test would
     * still be present when the next test clicks a social login or bind button; clearing it after
     * every test keeps each test's social step starting from an empty map.
     */
    @After
    public void forgetSocialAccounts() {
        UMShareAPI.ACCOUNTS.clear();
    }

    // ---- helpers: the user's hands on the screens

    static Activity loginScreen() {
        // AppRobot.launch starts the app and next returns the screen it opens; the instanceof
        // check makes the helper fail unless the start lands on the login fragment, i.e. unless no
        // session or gesture lock is active.
        Activity login = AppRobot.next(AppRobot.launch());
        assertTrue(AppRobot.fragment(login) instanceof LoginFragment);
        return login;
    }

    /**
     * Returns whatever screen the login button opens without checking it: the main screen for a
     * known device, the SMS code screen for an account that needs one, so each caller asserts the
     * kind itself.
     */
    static Activity signIn(String phone, String password) {
        Activity login = loginScreen();
        type(login, R.id.et_phone_login_fragment, phone);
        type(login, R.id.et_password_login_fragment, password);
        click(login, R.id.btn_login_login_fragment);
        return AppRobot.next(login);
    }

    /**
     * setText replaces the whole field, so a retry step that types into the same field overwrites
     * the earlier input instead of appending to it.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the click listener at once on the test thread; an id that is not in this
     * screen's layout gives null from findViewById and the call throws.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The last SMS code the stand-in sent to the phone. */
    static String smsCode(final String phone) {
        // The code is sent asynchronously, so this waits until the store's smsCodes object has an
        // entry under the phone before reading it.
        AppRobot.waitFor("the SMS code to " + phone, () -> AppRobot.backend().store().object("smsCodes").has(phone));
        JsonElement code = AppRobot.backend().store().object("smsCodes").get(phone);
        // Callers that want a wrong code prefix a 0, e.g. 4821 becomes 04821, which can never
        // equal the stored value.
        return code.getAsString();
    }

    /** The activity the app starts without an activity of its own at hand (ARouter with the application). */
    static Activity startedByApp() {
        // A one-element array because the lambda may only capture effectively final locals; the
        // predicate both stores the intent and tests it, and getNextStartedActivity takes each
        // intent off the shadow's queue, so every poll sees a newer start.
        final Intent[] next = new Intent[1];
        AppRobot.waitFor("a screen started by the application",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // AppRobot.start builds the activity from the captured intent, since nothing created it
        // when the application asked for it.
        return AppRobot.start(next[0]);
    }

    static void waitForToast(final String text) {
        // Only the most recent toast is compared, by exact text, so a toast that is replaced
        // before the next poll is missed.
        AppRobot.waitFor("the toast " + text, () -> text.equals(AppRobot.lastToast()));
    }

    /** A server address where nothing answers, as for a phone without a connection. */
    static String deadServer() throws java.io.IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Points the app's requests at the server address, as a start after the URL setting would. */
    static void serverAddress(Activity screen, String url) {
        // The address is written to three places: the saved url_setting preference, the live
        // RequestSession base URL, and ApiManager's static instance field, which is set to null so
        // a later access does not reuse one set up with the previous address.
        SpUtils.put(screen, "url_setting", url);
        RequestSession.getInstance().baseUrl = url;
        ReflectionHelpers.setStaticField(ApiManager.class, "instance", null);
    }

    static void assertMain(Activity screen, String userId) {
        // The screen's toString is the failure message, so a wrong screen is named in the report;
        // the user id is read from the stored session.
        assertTrue(String.valueOf(screen), screen instanceof NavigationActivity);
        assertEquals(userId, UserUtils.getUserId(screen));
    }

    /** Clicks the view that shows the text (or its nearest clickable parent). */
    static void clickText(Activity screen, String text) {
        // AppRobot.find searches the whole decor view for the text; on failure the message lists
        // every text on the screen.
        View view = AppRobot.find(screen.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text + ": " + AppRobot.texts(screen), view != null);
        // Texts are often plain TextViews inside a clickable row, so the loop climbs parents until
        // one is clickable; it stops at the top of the view tree, where the parent is no longer a
        // View, and clicks that view even if it is not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The Mine tab (the last menu tab) of the main screen, once its header is shown. */
    static void mineTab(final Activity main) {
        // The bottom tabs are filled in after the screen starts, so the wait for a first child
        // must come before the last child, the Mine tab, can be clicked.
        final ViewGroup tabs = main.findViewById(R.id.tab_bottom);
        AppRobot.waitFor("the menu tabs", () -> tabs.getChildCount() > 0);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // The settings gear belongs to the Mine header, so its presence marks that the tab's
        // content is inflated and its views can be clicked.
        AppRobot.waitFor("the Mine header", () -> main.findViewById(R.id.iv_settings_personal_data_item) != null);
    }

    /** Settings, opened from the gear of the Mine tab. */
    static Activity settings(Activity main) {
        // The gear is clicked on the main screen, and the settings screen it opens is returned.
        mineTab(main);
        click(main, R.id.iv_settings_personal_data_item);
        return AppRobot.next(main);
    }

    /** Draws a pattern on the 3 x 3 grid by dragging over the dots (0 top left ... 8 bottom right). */
    static void draw(Activity screen, int id, int... dots) {
        // AppRobot.idle runs pending work first so the grid has been measured; before layout its
        // size is 0 and the assertion below fails.
        LockPatternView grid = screen.findViewById(id);
        AppRobot.idle();
        float width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
        float height = grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom();
        // The grid is square: the cell is a third of the smaller content side, and the spare space
        // on the longer side is split evenly. For a 300 x 400 content area, cell is 100, left is
        // the left padding and top is the top padding plus 50.
        float cell = Math.min(width, height) / 3f;
        assertTrue("the grid is not laid out", cell > 0);
        float left = grid.getPaddingLeft() + (width - cell * 3) / 2f;
        float top = grid.getPaddingTop() + (height - cell * 3) / 2f;
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < dots.length; i++) {
            // Dot n sits in column n % 3 and row n / 3; dot 5 is column 2, row 1, so its centre is
            // left + 250, top + 150 in the example above.
            x = left + cell * (dots[i] % 3) + cell / 2f;
            y = top + cell * (dots[i] / 3) + cell / 2f;
            // The first dot gets ACTION_DOWN and every later dot ACTION_MOVE, all with one
            // timestamp, so the view sees one drag across the dots in order.
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP at the last dot ends the drag and lets the view take the pattern; with no dots
        // only an UP at (0, 0) is sent.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Signs in as the main broker and sets the gesture 0-1-2-5 in the settings; returns the settings screen. */
    static Activity setGesture(Activity main) {
        // Whatever the name says, the caller must already be signed in: the helper starts from the
        // given main screen and its settings.
        Activity settings = settings(main);
        click(settings, R.id.sb_setting_gesture_lock);
        // Turning the switch on does not set the gesture itself but opens the drawing screen.
        Activity setting = AppRobot.next(settings);
        assertTrue(AppRobot.fragment(setting) instanceof SettingGestureLockFragment);
        draw(setting, R.id.lp_lockpattern, 0, 1, 2, 5);
        // The second drawing differs in its last dot, and the mismatch toast is checked right away
        // with assertEquals, so the comparison happens at once on the test thread.
        draw(setting, R.id.lp_lockpattern, 0, 1, 2, 4);
        assertEquals(setting.getString(R.string.input_gesture_lock_nosame), AppRobot.lastToast());
        // The third drawing matches the first, so after a mismatch the first pattern is still the
        // one to confirm; success is awaited because it follows a request.
        draw(setting, R.id.lp_lockpattern, 0, 1, 2, 5);
        waitForToast(setting.getString(R.string.setting_gesture_lock_success));
        // The stored pattern is the dot indices joined as digits, 0-1-2-5 giving "0125".
        assertEquals("0125", UserUtils.getGesturePassword(setting));
        // The settings screen is returned, not the drawing screen, so callers can use the switch
        // and rows of settings again.
        return settings;
    }

    /** The user leaves the app and starts it again: the gesture lock asks for the pattern. */
    static Activity restartToLock(Activity main) {
        // Finishing the main screen before the new launch means the start goes through the lock
        // check; with a gesture stored it must end on GestureLockActivity.
        main.finish();
        Activity lock = AppRobot.next(AppRobot.launch());
        assertTrue(String.valueOf(lock), lock instanceof GestureLockActivity);
        return lock;
    }

    /** Picks the item at the position of the latest action sheet (SortDialog ...). */
    static void chooseInSheet(int position) {
        // The latest dialog is the action sheet just opened; its list is found by searching the
        // window's views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) findList(dialog.getWindow().getDecorView());
        // No row view is passed, so only the adapter position (also used as the id) reaches the
        // item listener; idle then runs the work the choice posts.
        list.performItemClick(null, position, position);
        AppRobot.idle();
    }

    /**
     * Depth-first search in child order that returns the first ListView found, the view itself
     * included, or null when the tree has none; callers cast the result without a null check.
     */
    static View findList(View view) {
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickInDialog(String text) {
        // Searches only the latest dialog's window, so the dialog must be the most recent one
        // shown.
        View button = AppRobot.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no " + text + " in the dialog", button != null);
        button.performClick();
    }

    /** Back out of a screen: it finishes and is destroyed. */
    static void leave(Activity screen) {
        // onBackPressed finishes the screen, and the explicit onDestroy call runs the screen's
        // teardown, on which tests depend for work done when a screen is left, such as sending
        // settings or releasing a player.
        screen.onBackPressed();
        new android.app.Instrumentation().callActivityOnDestroy(screen);
        AppRobot.idle();
    }

    static void waitForText(final Activity screen, final String text) {
        // Fails with the screen's class name and the text when the text never appears.
        AppRobot.waitFor("the text " + text + " on " + screen.getClass().getSimpleName(),
                () -> AppRobot.find(screen.getWindow().getDecorView(), text) != null);
    }

    static JsonObject seedUser(String phone) {
        // Tests that change fields of the returned user object restore them in a finally block.
        return AppRobot.backend().store().userByPhone(phone);
    }

    // ---- sign in

    @Test
    public void unknownDeviceSignsInWithTheSmsCode() {
        // With this account the login goes to the code screen instead of the main screen, and the
        // code screen shows the phone that was typed.
        Activity check = signIn("13800000002", "123456");
        assertTrue(String.valueOf(AppRobot.fragment(check)), AppRobot.fragment(check) instanceof CheckCodeFragment);
        assertEquals("13800000002", ((TextView) check.findViewById(R.id.tv_phone_number_verification_code_fragment)).getText().toString());
        click(check, R.id.btn_get_verification_code_verification_code_fragment);
        waitForToast("已发送");
        // A code with a leading 0 must be refused with the wrong-code toast while the code screen
        // stays open.
        type(check, R.id.et_verification_code_verification_code_fragment, "0" + smsCode("13800000002"));
        click(check, R.id.btn_login_verification_code_fragment);
        waitForToast("验证码错误");

        // The field is overwritten with the real code, which signs in as user 1002.
        type(check, R.id.et_verification_code_verification_code_fragment, smsCode("13800000002"));
        click(check, R.id.btn_login_verification_code_fragment);
        assertMain(AppRobot.next(check), "1002");
    }

    /** The intro guide, started as a start chain would (not to the main screen): paged to its last page, it goes on to the login. */
    @Test
    public void introGuidePagesThroughAndGoesOnToTheLogin() {
        // The login extra set to false starts the guide as part of a start chain rather than as a
        // revisit, which is what sends it on to the login.
        Activity guide = AppRobot.start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("login", false));
        ViewPager pages = guide.findViewById(R.id.navigation_viewpager);
        // The adapter count of 4 means pages 0 to 3; the loop moves to each page in turn so
        // page-change callbacks run for every page.
        assertEquals(4, pages.getAdapter().getCount());
        for (int page = 1; page < 4; page++) {
            pages.setCurrentItem(page);
            AppRobot.idle();
        }
        // On the last page the dot indicator must be gone, so the finishing button has the space.
        assertEquals(View.GONE, guide.findViewById(R.id.activity_navigation2_points).getVisibility());
        AppRobot.tap(AppRobot.find(pages, "立即体验"));
        Activity login = AppRobot.next(guide);
        assertTrue(String.valueOf(AppRobot.fragment(login)), AppRobot.fragment(login) instanceof LoginFragment);
        // The guide is finished once it hands over, so back from the login does not return to it.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        Activity login = loginScreen();
        // The reset screen is opened from the login screen, which stays underneath and is used
        // again at the end.
        click(login, R.id.tv_forget_password_login_fragment);
        Activity reset = AppRobot.next(login);
        assertTrue(AppRobot.fragment(reset) instanceof ResetPasswordFragment);
        type(reset, R.id.et_phone_number_reset_password_fragment, "13800000003");
        click(reset, R.id.btn_get_verification_code_reset_password_fragment);
        waitForToast("已发送");
        type(reset, R.id.et_verification_code_reset_password_fragment, smsCode("13800000003"));
        type(reset, R.id.et_password_reset_password_fragment, "123456");
        type(reset, R.id.et_check_password_reset_password_fragment, "123456");
        // Six digits and no letter fail the password rule, which is checked with assertEquals
        // right after the click.
        click(reset, R.id.btn_reset_bind_reset_password_fragment);
        // digits only: refused before any request
        assertEquals("请输入6-20位包含英文字母和数字的密码", AppRobot.lastToast());

        // abc123 has both letters and digits and passes the 6 to 20 length rule, so the request is
        // sent and success finishes the reset screen.
        type(reset, R.id.et_password_reset_password_fragment, "abc123");
        type(reset, R.id.et_check_password_reset_password_fragment, "abc123");
        click(reset, R.id.btn_reset_bind_reset_password_fragment);
        waitForToast("修改成功，请重新登录");
        assertTrue(reset.isFinishing());

        // The login screen that opened the reset is used again: the old password is refused and
        // the new one signs in as user 1003.
        type(login, R.id.et_password_login_fragment, "123456");
        click(login, R.id.btn_login_login_fragment);
        waitForToast("手机号或密码错误");
        type(login, R.id.et_password_login_fragment, "abc123");
        click(login, R.id.btn_login_login_fragment);
        assertMain(AppRobot.next(login), "1003");
    }

    @Test
    public void unboundWeChatAccountIsBoundToThePhoneAndSignsIn() {
        // The unionid is what the sign-up matches against the store's accounts; this one is bound
        // to no user, so the login asks for a phone and code.
        Map<String, String> weChat = new HashMap<>();
        weChat.put("unionid", "wx-union-1004");
        weChat.put("name", "赵敏的微信");
        UMShareAPI.ACCOUNTS.put(SHARE_MEDIA.WEIXIN, weChat);
        Activity login = loginScreen();
        click(login, R.id.tv_wechat_login_login_fragment);
        Activity signUp = AppRobot.next(login);
        assertTrue(AppRobot.fragment(signUp) instanceof SignUpWithSocialMediaFragment);
        type(signUp, R.id.et_phone_number_sign_up_with_social_media_fragment, "13800000004");
        click(signUp, R.id.btn_get_verification_code_sign_up_with_social_media_fragment);
        waitForToast("已发送");
        type(signUp, R.id.et_verification_code_sign_up_with_social_media_fragment, smsCode("13800000004"));
        // Binding with phone ...04 and its code ties the WeChat account to user 1004 and signs in
        // at once.
        click(signUp, R.id.btn_bind_sign_up_with_social_media_fragment);
        assertMain(AppRobot.next(signUp), "1004");
    }

    @Test
    public void boundQqAccountSignsInStraightAway() {
        // The unionid matches the QQ account already bound to user 1003, so the click signs in
        // with no code screen.
        Map<String, String> qq = new HashMap<>();
        qq.put("unionid", "qq-union-1003");
        qq.put("name", "王强的QQ");
        UMShareAPI.ACCOUNTS.put(SHARE_MEDIA.QQ, qq);
        Activity login = loginScreen();
        click(login, R.id.tv_qq_login_login_fragment);
        assertMain(AppRobot.next(login), "1003");
    }

    // ---- gesture lock

    @Test
    public void gestureSetInTheSettingsGuardsTheNextStartAndIsClosedThere() throws Exception {
        Activity main = AppRobot.signIn();
        Activity settings = setGesture(main);
        // The switch is checked once the gesture is saved.
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.sb_setting_gesture_lock)).isChecked());

        Activity lock = restartToLock(main);
        // One wrong pattern leaves a chances text that contains 4.
        draw(lock, R.id.lp_gesture_activity, 3, 4, 5, 8);
        AppRobot.waitFor("the chances left", () -> ((TextView) lock.findViewById(R.id.tv_gesture_less_chance)).getText().toString().contains("4"));
        draw(lock, R.id.lp_gesture_activity, 0, 1, 2, 5);
        // After the right pattern, the main screen is started by the application, not by the lock
        // screen, so it is taken from the application's started intents.
        Activity home = startedByApp();
        assertTrue(lock.isFinishing());
        assertMain(home, "1001");

        // The switch is clicked again while on, which opens the close screen, where a pattern must
        // be drawn.
        Activity settingsAgain = settings(home);
        click(settingsAgain, R.id.sb_setting_gesture_lock);
        Activity close = AppRobot.next(settingsAgain);
        assertTrue(AppRobot.fragment(close) instanceof CloseGestureFragment);
        // The wrong pattern toast is checked at once; the right one clears the local pattern,
        // finishes the screen and removes patternLock from the user in the store.
        draw(close, R.id.lp_lockpattern, 0, 1, 2, 4);
        assertEquals(close.getString(R.string.gesture_lock_wrong), AppRobot.lastToast());
        draw(close, R.id.lp_lockpattern, 0, 1, 2, 5);
        AppRobot.waitFor("the gesture cleared", () -> UserUtils.getGesturePassword(close).isEmpty());
        assertTrue(close.isFinishing());
        assertTrue(!AppRobot.backend().store().userByPhone(AppRobot.SEED_PHONE).has("patternLock"));
    }

    @Test
    public void closingTheGestureWithoutAConnectionKeepsTheLockAndTheScreen() throws Exception {
        Activity settings = setGesture(AppRobot.signIn());
        click(settings, R.id.sb_setting_gesture_lock);
        Activity close = AppRobot.next(settings);
        // The current address is kept to be put back, since serverAddress changes process-wide
        // state.
        String backend = AppSession.getInstance().getBaseUrl();
        serverAddress(close, deadServer());
        try {
            // The right pattern with no server answering must not finish the screen at once, and
            // then gives the network-error toast.
            draw(close, R.id.lp_lockpattern, 0, 1, 2, 5);
            assertFalse(close.isFinishing());
            waitForToast("网络异常");
        } finally {
            // In finally, so the address comes back even when an assertion above fails.
            serverAddress(close, backend);
        }
        assertFalse(close.isFinishing());
        // A failed close keeps the local pattern as it was.
        assertEquals("0125", UserUtils.getGesturePassword(close));
    }

    @Test
    public void forgottenGestureIsUnlockedWithTheSmsCode() throws Exception {
        Activity main = AppRobot.signIn();
        setGesture(main);
        Activity lock = restartToLock(main);
        // The code screen opened from the lock needs no phone typed; it uses the stored account's
        // phone, so the code is read for the seed phone.
        click(lock, R.id.tv_sms_unlock_gesture_lock_activity);
        Activity check = AppRobot.next(lock);
        assertTrue(AppRobot.fragment(check) instanceof CheckCodeFragment);
        click(check, R.id.btn_get_verification_code_verification_code_fragment);
        waitForToast("已发送");
        type(check, R.id.et_verification_code_verification_code_fragment, smsCode(AppRobot.SEED_PHONE));
        click(check, R.id.btn_login_verification_code_fragment);
        // The right code ends the lock and leads to the main screen of user 1001.
        assertMain(AppRobot.next(check), "1001");
    }

    @Test
    public void forgottenGestureIsClosedFromTheSettingsWithTheSmsCode() throws Exception {
        Activity settings = setGesture(AppRobot.signIn());
        click(settings, R.id.sb_setting_gesture_lock);
        Activity close = AppRobot.next(settings);
        // tv_flexo on the close screen opens the SMS code screen instead of asking for the
        // pattern.
        click(close, R.id.tv_flexo);
        Activity check = AppRobot.next(close);
        assertTrue(AppRobot.fragment(check) instanceof CheckCodeFragment);
        click(check, R.id.btn_get_verification_code_verification_code_fragment);
        waitForToast("已发送");
        type(check, R.id.et_verification_code_verification_code_fragment, smsCode(AppRobot.SEED_PHONE));
        click(check, R.id.btn_login_verification_code_fragment);
        // Both the local pattern and the store's patternLock must be gone, checked in one wait
        // because they are cleared by separate steps.
        AppRobot.waitFor("the gesture closed", () -> UserUtils.getGesturePassword(check).isEmpty()
                && !AppRobot.backend().store().userByPhone(AppRobot.SEED_PHONE).has("patternLock"));
        // The settings screen underneath shows the switch off after the close.
        assertTrue(!((android.widget.CompoundButton) settings.findViewById(R.id.sb_setting_gesture_lock)).isChecked());
    }

    @Test
    public void aWrongSmsCodeForClosingTheGestureKeepsTheCodeScreen() throws Exception {
        Activity settings = setGesture(AppRobot.signIn());
        click(settings, R.id.sb_setting_gesture_lock);
        Activity close = AppRobot.next(settings);
        click(close, R.id.tv_flexo);
        Activity check = AppRobot.next(close);
        click(check, R.id.btn_get_verification_code_verification_code_fragment);
        waitForToast("已发送");
        // A leading 0 makes the code wrong; the code screen must stay and the gesture must be
        // kept.
        type(check, R.id.et_verification_code_verification_code_fragment, "0" + smsCode(AppRobot.SEED_PHONE));
        click(check, R.id.btn_login_verification_code_fragment);
        waitForToast("验证码错误");
        assertFalse(check.isFinishing());
        assertEquals("0125", UserUtils.getGesturePassword(check));
    }

    @Test
    public void forgottenGestureIsChangedFromTheSettingsWithTheSmsCode() throws Exception {
        Activity settings = setGesture(AppRobot.signIn());
        // This row changes the gesture rather than switching it, and tv_flexo there also leads to
        // the code screen.
        click(settings, R.id.ll_setting_set_gesture_lock);
        Activity change = AppRobot.next(settings);
        click(change, R.id.tv_flexo);
        Activity check = AppRobot.next(change);
        click(check, R.id.btn_get_verification_code_verification_code_fragment);
        waitForToast("已发送");
        type(check, R.id.et_verification_code_verification_code_fragment, smsCode(AppRobot.SEED_PHONE));
        click(check, R.id.btn_login_verification_code_fragment);
        // The right code opens the drawing screen to set a new pattern.
        Activity setting = AppRobot.next(check);
        assertTrue(AppRobot.fragment(setting) instanceof SettingGestureLockFragment);
        // Two identical drawings of 6-7-8-5 (bottom row, then the middle right dot) confirm at
        // once.
        draw(setting, R.id.lp_lockpattern, 6, 7, 8, 5);
        draw(setting, R.id.lp_lockpattern, 6, 7, 8, 5);
        waitForToast(setting.getString(R.string.changing_gesture_lock_success));
        assertEquals("6785", UserUtils.getGesturePassword(setting));
        // The new pattern is saved both on the phone and as patternLock on the user in the store.
        assertEquals("6785", seedUser(AppRobot.SEED_PHONE).get("patternLock").getAsString());
    }

    @Test
    public void gestureLockSignsOutToTheLoginScreen() throws Exception {
        Activity main = AppRobot.signIn();
        setGesture(main);
        Activity lock = restartToLock(main);
        // the start's token checks are answered first: an answer after the sign-out would store the token again
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of idle and a 100 ms sleep give about two seconds of real time for
            // background answers to arrive and be handled.
            AppRobot.idle();
            Thread.sleep(100);
        }
        click(lock, R.id.tv_change_account_gesture_lock_activity);
        Activity login = AppRobot.next(lock);
        assertTrue(AppRobot.fragment(login) instanceof LoginFragment);
        // The token is cleared to an empty string, not null, after the account change.
        AppRobot.waitFor("the session cleared", () -> "".equals(UserUtils.getToken(login)));
    }

    // ---- settings

    @Test
    public void serverAddressIsSetOnTheUrlSettingScreen() throws Exception {
        Activity main = AppRobot.signIn();
        // The backend's own address, which the test saves through the screen later on.
        String backend = AppRobot.backend().baseUrl();
        // Registers the sample sound's source with the shadow player, 1000 ms long with no
        // preparation delay, so the screen's player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "https://img.cdn.svcnodes.example/img/2019/10/15/broker/818b29db-8cd1-4d29-af31-771044c1eae9.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity urls = AppRobot.open(main, "/UrlSettingFragment/UrlSettingFragment", null);
        // The screen shows the current base URL.
        assertTrue(AppRobot.texts(urls), AppRobot.texts(urls).contains("BaseUrl:\n\n" + backend));
        // A bare host with no scheme fails the URL check and gets the format-error toast.
        type(urls, R.id.et_url, "127.0.0.1");
        click(urls, R.id.btn_save);
        assertEquals("未输入url或者格式错误!", AppRobot.lastToast());
        click(urls, R.id.btn_reset);
        // Reset puts the default address back in the session.
        assertEquals(AppSession.DEFAULT_BASE_URL, AppSession.getInstance().getBaseUrl());

        type(urls, R.id.et_url, backend.substring(0, backend.length() - 1));
        click(urls, R.id.btn_save);
        assertEquals("修改成功,重启使用!", AppRobot.lastToast());
        assertEquals(backend, AppSession.getInstance().getBaseUrl());
        // the sample player's native player is released when the screen closes
        android.media.MediaPlayer player = ReflectionHelpers.getField(urls.findViewById(R.id.player), "mediaPlayer");
        // The player is read before leaving, since the view is gone afterwards; once the screen is
        // destroyed the shadow must be in the END state.
        leave(urls);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        main.finish();
        // A new start after the change must still reach the main screen of user 1001 through the
        // saved address.
        assertMain(AppRobot.next(AppRobot.launch()), "1001");
    }

    @Test
    public void passwordIsChangedInTheSettingsAndSignsOut() {
        // Account ...04 signs in with 123456 and lands on the main screen.
        Activity main = signIn("13800000004", "123456");
        Activity settings = settings(main);
        click(settings, R.id.ll_setting_modify_password);
        Activity modify = AppRobot.next(settings);
        // A wrong old password gets its toast while the new password fields keep their input for
        // the retry.
        type(modify, R.id.et_old_password_modify_password_fragment, "654321");
        type(modify, R.id.et_password_modify_password_fragment, "abc456");
        type(modify, R.id.et_check_password_modify_password_fragment, "abc456");
        click(modify, R.id.btn_confirm_modify_password_fragment);
        waitForToast("原密码错误");

        // Only the old password is typed again; the new fields still hold abc456 from the first
        // try.
        type(modify, R.id.et_old_password_modify_password_fragment, "123456");
        click(modify, R.id.btn_confirm_modify_password_fragment);
        waitForToast("修改成功，请重新登录");
        // A successful change ends the session and opens the login screen, where the new password
        // signs in as user 1004.
        Activity login = AppRobot.next(modify);
        assertTrue(AppRobot.fragment(login) instanceof LoginFragment);
        type(login, R.id.et_phone_login_fragment, "13800000004");
        type(login, R.id.et_password_login_fragment, "abc456");
        click(login, R.id.btn_login_login_fragment);
        assertMain(AppRobot.next(login), "1004");
    }

    @Test
    public void messagePromptChangeIsSavedOnTheServer() throws Exception {
        Activity settings = settings(AppRobot.signIn());
        click(settings, R.id.ll_setting_msg_prompt);
        Activity prompt = AppRobot.next(settings);
        // The voice switch is checked once the server's settings have loaded into the screen;
        // clicking before that could be undone by the load.
        AppRobot.waitFor("the server's settings", () -> ((android.widget.CompoundButton) prompt.findViewById(R.id.sb_prompt_voice)).isChecked());
        click(prompt, R.id.sb_prompt_voice);
        // the quiet hours: the row opens the wheels, the confirm button switches them on
        click(prompt, R.id.ll_prompt_dnd_d);
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.ll_prompt_time_panel).getVisibility());
        ((WheelView) prompt.findViewById(R.id.wv_prompt_beginning)).setCurrentItem(23);
        ((WheelView) prompt.findViewById(R.id.wv_prompt_end)).setCurrentItem(7);
        // The wheels were set to items 23 and 7, which appear as the hours 23:00 and 07:00;
        // confirm switches quiet hours on and shows the range.
        click(prompt, R.id.tv_prompt_determine);
        assertEquals("23:00~07:00", ((TextView) prompt.findViewById(R.id.tv_prompt_dnd_time)).getText().toString());
        // the settings are sent when the user leaves the screen
        leave(prompt);
        AppRobot.waitFor("voice off on the server",
                () -> seedUser(AppRobot.SEED_PHONE).getAsJsonObject("prompt").get("voice").getAsInt() == 2);
        JsonObject saved = seedUser(AppRobot.SEED_PHONE).getAsJsonObject("prompt");
        // The store records voice off as 2, aaronLi as 1, and the times as plain strings.
        assertEquals(1, saved.get("aaronLi").getAsInt());
        assertEquals("23:00", saved.get("begin").getAsString());
        assertEquals("07:00", saved.get("end").getAsString());
        // The local voice flag follows the switch, so the settings screen's context reads it as
        // off.
        assertTrue(!UserUtils.isVoiceEnabled(settings));
    }

    @Test
    public void promptSettingsFromTheServerAreKeptOnThePhone() throws Exception {
        Activity settings = settings(AppRobot.signIn());
        // The server's prompt object is copied first, then changed in place so the app reads it as
        // set on another phone.
        JsonObject prompt = seedUser(AppRobot.SEED_PHONE).getAsJsonObject("prompt");
        JsonObject served = prompt.deepCopy();
        // set on another phone: voice off, quiet hours on
        prompt.addProperty("voice", 2);
        prompt.addProperty("vibrates", 1);
        prompt.addProperty("aaronLi", 1);
        prompt.addProperty("begin", "23:00");
        prompt.addProperty("end", "07:00");
        try {
            click(settings, R.id.ll_setting_msg_prompt);
            // Opening the screen loads the server's values, which must replace the phone's own.
            Activity screen = AppRobot.next(settings);
            AppRobot.waitFor("the server's quiet hours",
                    () -> "23:00~07:00".contentEquals(((TextView) screen.findViewById(R.id.tv_prompt_dnd_time)).getText()));
            assertFalse(((android.widget.CompoundButton) screen.findViewById(R.id.sb_prompt_voice)).isChecked());
            // The screen saves what it loads: the quiet-hours flag and the time range read from
            // the phone's stored settings must match the server.
            assertTrue(UserUtils.isDndEnabled(screen));
            assertEquals("23:00~07:00", UserUtils.getPromptTimeRange(screen));
        } finally {
            // The object is restored in place instead of being replaced, by clearing its entries
            // and adding the copied ones back.
            prompt.entrySet().clear();
            for (Map.Entry<String, JsonElement> e : served.entrySet()) {
                prompt.add(e.getKey(), e.getValue());
            }
        }
    }

    @Test
    public void oldDeviceIsRemovedFromTheSecurityDevices() throws Exception {
        Activity settings = settings(AppRobot.signIn());
        click(settings, R.id.ll_setting_device_management);
        Activity devices = AppRobot.next(settings);
        // The device list is loaded asynchronously, so the wait is for the row to appear; clicking
        // it opens an action sheet whose first item removes the device.
        waitForText(devices, "HUAWEI=P30");
        clickText(devices, "HUAWEI=P30");
        chooseInSheet(0);
        AppRobot.waitFor("the list without the old phone", () -> AppRobot.find(devices.getWindow().getDecorView(), "HUAWEI=P30") == null);
        // One device is left after the removal.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) devices.findViewById(R.id.rv_device_management_fragment)).getAdapter().getItemCount());
    }

    @Test
    public void qqAccountIsBoundAndUnboundInTheSettings() throws Exception {
        Activity settings = settings(AppRobot.signIn());
        click(settings, R.id.ll_setting_account_bind);
        Activity bind = AppRobot.next(settings);
        // This unionid is already bound to user 1003, so binding it to the main account is
        // refused.
        Map<String, String> taken = new HashMap<>();
        taken.put("unionid", "qq-union-1003");
        taken.put("name", "王强的QQ");
        UMShareAPI.ACCOUNTS.put(SHARE_MEDIA.QQ, taken);
        click(bind, R.id.rl_qq_bind);
        waitForToast("该账号已绑定其他手机号");

        // With the map empty the bind succeeds and the name shown is QQ; the row's label then
        // offers unbinding.
        UMShareAPI.ACCOUNTS.clear();
        click(bind, R.id.rl_qq_bind);
        waitForToast("绑定成功");
        AppRobot.waitFor("the bound QQ", () -> "QQ".contentEquals(((TextView) bind.findViewById(R.id.tv_qq_name)).getText()));
        assertEquals(bind.getString(R.string.relieve_account), ((TextView) bind.findViewById(R.id.tv_qq_bind)).getText().toString());

        click(bind, R.id.rl_qq_bind);
        // Unbinding asks for a confirmation in a dialog before the request is sent.
        clickInDialog("解除绑定");
        waitForToast("解绑成功");
        assertEquals(bind.getString(R.string.bind_account_third), ((TextView) bind.findViewById(R.id.tv_qq_bind)).getText().toString());
        // The user's thirds array in the store is empty after the unbind.
        assertEquals(0, seedUser(AppRobot.SEED_PHONE).getAsJsonArray("thirds").size());
    }

    /** The account switcher, opened from the Mine tab, with its accounts shown. */
    private static Activity accountSwitcher() throws Exception {
        Activity main = AppRobot.signIn();
        mineTab(main);
        // The switch entry is found by its text on the Mine tab.
        clickText(main, "切换账号");
        Activity switcher = AppRobot.next(main);
        // An office name appearing in the list shows that the accounts have loaded.
        waitForText(switcher, "土地事业部");
        return switcher;
    }

    @Test
    public void accountIsSwitchedFromTheMineTab() throws Exception {
        Activity switcher = accountSwitcher();
        // The header shows the current account's department before any switch.
        assertEquals("园区店", ((TextView) switcher.findViewById(R.id.tv_department)).getText().toString());
        // The accounts list sits inside a pull-to-refresh view, so it is found by searching under
        // that view.
        ListView accounts = (ListView) findList(switcher.findViewById(R.id.pull_refresh_list));
        // Row 1 is the other account, and picking it makes user 1005 the current one.
        accounts.performItemClick(null, 1, 1);
        Activity switched = AppRobot.next(switcher);
        assertMain(switched, "1005");
        // The office name of the new account is saved on the phone.
        assertEquals("土地事业部", UserUtils.getOfficeName(switcher));
        // the Mine header shows the new account's phone
        mineTab(switched);
        // The Mine tab of the new main screen shows the new phone, and the old one must be gone.
        AppRobot.waitFor("the new account's phone", () -> AppRobot.texts(switched).contains("13800000005"));
        assertFalse(AppRobot.texts(switched).contains("13800000001"));
    }

    @Test
    public void tappingTheFirstRowOfTheAccountSwitchLeavesNoLoadingBehind() throws Exception {
        Activity switcher = accountSwitcher();
        ListView accounts = (ListView) findList(switcher.findViewById(R.id.pull_refresh_list));
        // Row 0 is picked instead of another account; after idle, no loading text may remain on
        // the switcher.
        accounts.performItemClick(null, 0, 0);
        AppRobot.idle();
        assertTrue(AppRobot.texts(switcher), AppRobot.find(switcher.getWindow().getDecorView(), "正在努力的拉取数据中...") == null);
    }

    @Test
    public void signOutFromTheSettingsEndsTheSession() throws Exception {
        Activity settings = settings(AppRobot.signIn());
        click(settings, R.id.btn_log_out_settings_fragment);
        // The sign-out button opens a sheet whose first item confirms.
        chooseInSheet(0);
        Activity login = AppRobot.next(settings);
        assertTrue(AppRobot.fragment(login) instanceof LoginFragment);
        // The token may be null or empty after signing out; either counts as no session.
        assertTrue(UserUtils.getToken(login) == null || UserUtils.getToken(login).isEmpty());
    }

    @Test
    public void aboutRowOpensTheAboutPageInTheWebHost() throws Exception {
        Activity settings = settings(AppRobot.signIn());
        click(settings, R.id.ll_setting_about);
        Activity about = AppRobot.next(settings);
        assertTrue(String.valueOf(about), about instanceof com.quanotor.partner.cordova.CordovaWebActivity);
        assertEquals("关于伙伴人", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        // The web view's last loaded URL is the backend address plus the about page path.
        String url = shadowOf((android.webkit.WebView) about.findViewById(R.id.cordova_id)).getLastLoadedUrl();
        assertEquals(AppRobot.backend().baseUrl() + "h5/about.html", url);
        // servedPage gives the body the backend answers for the URL.
        assertTrue(AppRobot.servedPage(url).contains("<h1>/h5/about.html</h1>"));
    }

    @Test
    public void updateCheckInTheSettingsOffersANewerVersion() throws Exception {
        Activity settings = settings(AppRobot.signIn());
        click(settings, R.id.ll_setting_update);
        // With the stored version the check gives the up-to-date toast.
        waitForToast("已经是最新版本");
        JsonObject version = AppRobot.backend().store().object("appVersion");
        JsonObject served = version.deepCopy();
        // The version is raised to 99.0.0 so the next check finds a newer one; the store object is
        // copied first to be restored.
        version.addProperty("appVersion", "99.0.0");
        version.addProperty("appUrl", AppRobot.backend().baseUrl() + "partner.apk");
        version.addProperty("updateDesc", "修复问题|提升速度");
        // The count of download reports before the update, so the wait can see the new one.
        int reports = AppRobot.backend().store().list("downloads").size();
        try {
            click(settings, R.id.ll_setting_update);
            AppRobot.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog().isShowing()
                    && AppRobot.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本 V99.0.0") != null);
            // The new-version mark is shown in settings while the dialog is open.
            assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_new_update).getVisibility());
            clickInDialog("立即更新");
            // Clicking update reports a download to the backend, which grows the downloads list.
            AppRobot.waitFor("the download reported", () -> AppRobot.backend().store().list("downloads").size() > reports);
        } finally {
            version.entrySet().clear();
            for (Map.Entry<String, JsonElement> e : served.entrySet()) {
                version.add(e.getKey(), e.getValue());
            }
        }
    }

    @Test
    public void aFailedUpdateCheckKeepsTheNewerVersionMark() throws Exception {
        Activity main = AppRobot.signIn();
        Activity settings = settings(main);
        JsonObject version = AppRobot.backend().store().object("appVersion");
        JsonObject served = version.deepCopy();
        version.addProperty("appVersion", "99.0.0");
        version.addProperty("appUrl", AppRobot.backend().baseUrl() + "partner.apk");
        version.addProperty("updateDesc", "修复问题");
        String backend = AppSession.getInstance().getBaseUrl();
        try {
            click(settings, R.id.ll_setting_update);
            AppRobot.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && AppRobot.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本 V99.0.0") != null);
            // The dialog from the successful check is dismissed so the next latest dialog is the
            // one shown by the failing check.
            ShadowDialog.getLatestDialog().dismiss();
            serverAddress(settings, deadServer());
            click(settings, R.id.ll_setting_update);
            // Taken straight after the click, this is the dialog the check shows while it runs;
            // the wait watches this dialog rather than any later one.
            final Dialog loading = ShadowDialog.getLatestDialog();
            AppRobot.waitFor("the check to fail", () -> !loading.isShowing());
        } finally {
            // The address and the version object are both put back before the screen is left and
            // opened again.
            serverAddress(settings, backend);
            version.entrySet().clear();
            for (Map.Entry<String, JsonElement> e : served.entrySet()) {
                version.add(e.getKey(), e.getValue());
            }
        }
        leave(settings);
        Activity again = settings(main);
        // A failed check keeps the mark that the earlier check set.
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_new_update).getVisibility());
    }

    @Test
    public void signingInOnAnotherPhoneSendsThisOneToTheLoginScreen() throws Exception {
        Activity main = AppRobot.signIn();
        // A second sign-in for the same user in the store makes this phone's session stale.
        AppRobot.backend().store().signIn(seedUser(AppRobot.SEED_PHONE));
        mineTab(main);
        click(main, R.id.iv_card_bg_personal_data_item);
        // Opening the profile makes a request, and the answer to it ends the session.
        Activity profile = AppRobot.next(main);
        // the server's "signed out" answer ends the session here and opens the login screen
        AppRobot.waitFor("the session ended", () -> UserUtils.getToken(profile) == null || UserUtils.getToken(profile).isEmpty());
        android.content.Intent toLogin = shadowOf(profile).getNextStartedActivity();
        // The login intent may be started from the profile or from the main screen, so both queues
        // are checked.
        Activity login = AppRobot.start(toLogin != null ? toLogin : shadowOf(main).getNextStartedActivity());
        assertTrue(AppRobot.fragment(login) instanceof LoginFragment);
    }

    // ---- the Mine tab and the profile

    @Test
    public void profileOfTheMineTabIsEdited() throws Exception {
        Activity main = AppRobot.signIn();
        mineTab(main);
        // The header shows the seed user's name.
        assertEquals("张伟", ((TextView) main.findViewById(R.id.tv_name_personal_data_item)).getText().toString());
        click(main, R.id.iv_card_bg_personal_data_item);
        Activity profile = AppRobot.next(main);
        // The profile is loaded when its short number appears.
        waitForText(profile, "6001");

        click(profile, R.id.cl_short_num_personal_data_fragment);
        Activity shortNumber = AppRobot.next(profile);
        // A dash makes the short number invalid; only digits, up to 8, are accepted.
        type(shortNumber, R.id.et_content_modify_short_number_fragment, "61-01");
        click(shortNumber, R.id.btn_confirm_modify_short_number_fragment);
        waitForToast("短号只能是8位以内的数字");
        type(shortNumber, R.id.et_content_modify_short_number_fragment, "6101");
        click(shortNumber, R.id.btn_confirm_modify_short_number_fragment);
        waitForToast("保存成功");
        // Saving finishes the edit screen, and the profile shows the new number.
        assertTrue(shortNumber.isFinishing());
        waitForText(profile, "6101");

        click(profile, R.id.cl_introduction_personal_data_fragment);
        Activity introduction = AppRobot.next(profile);
        // The introduction is saved the same way and shown on the profile.
        type(introduction, R.id.et_content_modify_introduction_fragment, "专注园区厂房与仓库");
        click(introduction, R.id.btn_confirm_modify_introduction_fragment);
        waitForToast("保存成功");
        waitForText(profile, "专注园区厂房与仓库");
    }

    @Test
    public void avatarTapWithoutAPhotoAsksForTheCameraFirst() throws Exception {
        // The photo URL is set to empty before sign-in, so the profile loads without a photo; the
        // old value is kept to be restored.
        JsonObject profileData = seedUser(AppRobot.SEED_PHONE).getAsJsonObject("profile");
        JsonElement photo = profileData.get("photoUrl");
        profileData.addProperty("photoUrl", "");
        try {
            Activity main = AppRobot.signIn();
            mineTab(main);
            click(main, R.id.iv_card_bg_personal_data_item);
            Activity profile = AppRobot.next(main);
            waitForText(profile, AppRobot.SEED_PHONE);
            click(profile, R.id.iv_avatar_personal_data_fragment);
            AppRobot.idle();
            // Without a photo, the first tap asks for the camera permission instead of showing the
            // choices.
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
            assertTrue("the camera choice opened without asking for the camera",
                    asked != null && java.util.Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.CAMERA));
            // once allowed, the tap offers the camera and the album
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
            click(profile, R.id.iv_avatar_personal_data_fragment);
            AppRobot.idle();
            // After the permission is granted, a second tap shows a sheet with two items, camera
            // and album.
            assertEquals(2, ((ListView) findList(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getAdapter().getCount());
        } finally {
            if (photo == null) {
                profileData.remove("photoUrl");
            } else {
                // If the profile had no photoUrl before, the key is removed, so the object ends up
                // as it started.
                profileData.add("photoUrl", photo);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsPickedFromTheAlbumCroppedAndUploaded() throws Exception {
        Activity main = AppRobot.signIn();
        mineTab(main);
        click(main, R.id.iv_card_bg_personal_data_item);
        Activity profile = AppRobot.next(main);
        waitForText(profile, AppRobot.SEED_PHONE);
        // Both permissions are granted up front so the album choice starts its intent instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile, R.id.iv_edit_avatar_personal_data_fragment);
        // Item 1 of the sheet is the album, which starts a pick intent.
        chooseInSheet(1);
        android.content.Intent album = shadowOf(profile).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_PICK, album.getAction());
        java.io.File photo = com.quanotor.partner.util.ImageUploadHelper.getCropFile();
        photo.getParentFile().mkdirs();
        // NATIVE graphics mode lets compress write real JPEG bytes; the 40 x 40 picture is written
        // where the crop output is read from.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The pick result carries the file's URI, and the app answers with a crop intent.
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        android.content.Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries no data; the only picture the test provides is the file at the
        // crop path.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload is done when the profile's photoUrl on the server is an http address.
        AppRobot.waitFor("the new avatar on the server", () -> {
            JsonElement url = seedUser(AppRobot.SEED_PHONE).getAsJsonObject("profile").get("photoUrl");
            return url != null && !url.isJsonNull() && url.getAsString().startsWith("http");
        });
    }

    @Test
    public void qrCardShowsTheBroker() throws Exception {
        Activity main = AppRobot.signIn();
        mineTab(main);
        clickText(main, "我的二维码");
        Activity card = AppRobot.next(main);
        // The card shows the broker's phone once loaded.
        waitForText(card, "13800000001");
        assertEquals("张伟", ((TextView) card.findViewById(R.id.tv_code_name)).getText().toString());
        // The QR code is drawn asynchronously, so the wait is for a bitmap drawable.
        AppRobot.waitFor("the QR code", () -> ((android.widget.ImageView) card.findViewById(R.id.iv_qr_code_content)).getDrawable()
                instanceof android.graphics.drawable.BitmapDrawable);
        // the card is saved as a picture in the album
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Saving needs write access to storage, granted above.
        clickText(card, "保存图片");
        waitForToast("网店名片保存成功到系统相册！");
        java.io.File[] pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one .jpg file must be in the public pictures directory afterwards.
        assertTrue(pictures.length == 1 && pictures[0].isFile() && pictures[0].getName().endsWith(".jpg"));
    }

    @Test
    public void myDocumentsAreListedByTypeAndStatus() throws Exception {
        Activity main = AppRobot.signIn();
        mineTab(main);
        clickText(main, "我的单据");
        final Activity documents = AppRobot.next(main);
        final android.support.v7.widget.RecyclerView list = documents.findViewById(R.id.rv_fragment_my_documentary);
        // The seed user has four documents, and the header shows the type and the count of the
        // first group.
        AppRobot.waitFor("four contracts", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("居间合同", ((TextView) documents.findViewById(R.id.tv_content_documentary_type_fragment_my_documentary)).getText().toString());
        assertEquals("2份", ((TextView) documents.findViewById(R.id.tv_content_documentary_rest_fragment_my_documentary)).getText().toString());

        click(documents, R.id.cl_filter_content_fragment_my_documentary);
        // The status filter opens a popup window; its unused entry narrows the list to 2.
        View unused = AppRobot.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "未使用");
        unused.performClick();
        AppRobot.waitFor("the unused ones", () -> list.getAdapter().getItemCount() == 2);

        click(documents, R.id.tv_content_documentary_type_fragment_my_documentary);
        // The type sheet's item 1 narrows the list to a single lease contract, shown by its code.
        chooseInSheet(1);
        AppRobot.waitFor("the lease contract", () -> list.getAdapter().getItemCount() == 1);
        waitForText(documents, "ZL2025110001");
    }

    @Test
    public void statusFilterOfALongDocumentListStartsAtItsFirstPage() throws Exception {
        JsonArray files = AppRobot.backend().store().list("legalFiles");
        // The seeded size is kept so the added files can be removed afterwards.
        int seeded = files.size();
        for (int i = 0; i < 28; i++) {
            JsonObject file = new JsonObject();
            // Each code is a fixed prefix and a number from 10 to 37; all are unused, of type 1
            // and owned by user 1001.
            file.addProperty("code", "JJ20251200" + (10 + i));
            file.addProperty("legalFileType", 1);
            file.addProperty("userId", 1001);
            file.addProperty("status", 0);
            file.addProperty("issueTime", 1764547200000L);
            files.add(file);
        }
        try {
            Activity main = AppRobot.signIn();
            mineTab(main);
            clickText(main, "我的单据");
            final Activity documents = AppRobot.next(main);
            final android.support.v7.widget.RecyclerView list = documents.findViewById(R.id.rv_fragment_my_documentary);
            // With the added files there are more documents than the 30 rows of the first load, so
            // a seeded code is among them.
            AppRobot.waitFor("the first page", () -> list.getAdapter().getItemCount() == 30);
            waitForText(documents, "JJ2025100003");

            click(documents, R.id.cl_filter_content_fragment_my_documentary);
            AppRobot.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "未使用").performClick();
            // After the filter, the list again has 30 rows and the seeded code is gone, so the
            // filter reloads from the first page.
            AppRobot.waitFor("the first page of the unused ones", () -> list.getAdapter().getItemCount() == 30
                    && AppRobot.find(documents.getWindow().getDecorView(), "JJ2025100003") == null);
            waitForText(documents, "JJ2025110001");
        } finally {
            while (files.size() > seeded) {
                // The added files were appended, so removing from the end down to the seeded size
                // removes exactly those.
                files.remove(files.size() - 1);
            }
        }
    }

    @Test
    public void starLevelShowsItsRadarAndHistory() throws Exception {
        Activity main = AppRobot.signIn();
        mineTab(main);
        click(main, R.id.rl_broker_star);
        final Activity star = AppRobot.next(main);
        // The score text marks the star page as loaded.
        waitForText(star, "72.5分");
        RadarChart radar = star.findViewById(R.id.radar_chart);
        // The radar chart has five entries and is shown.
        assertEquals(5, radar.getData().getEntryCount());
        assertEquals(View.VISIBLE, radar.getVisibility());

        click(star, R.id.ll_history);
        Activity history = AppRobot.next(star);
        // The history screen lists a month and a star level.
        waitForText(history, "2025-10");
        waitForText(history, "二星经纪人");
    }

    // ---- push

    @Test
    public void pushAliasIsTheUserAndAnOpenedNotificationShowsItsScreen() throws Exception {
        Activity main = AppRobot.signIn();
        Intent lastAlias = null;
        // The alias is sent as a broadcast with the extra kind set to alias; the last such
        // broadcast is the one that counts.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("alias".equals(sent.getStringExtra("kind"))) {
                lastAlias = sent;
            }
        }
        assertEquals("1001", lastAlias.getStringExtra("alias"));

        // The route map is read by reflection; the notification can only be routed once it is
        // filled.
        final java.lang.reflect.Field routes = com.quanotor.partner.arouterlibrary.Arouter.class.getDeclaredField("routeMap");
        routes.setAccessible(true);
        AppRobot.waitFor("the route map", () -> {
            try {
                return !((Map<?, ?>) routes.get(com.quanotor.partner.arouterlibrary.Arouter.getInstance())).isEmpty();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // A notification-opened broadcast with a routeKey and params in its JSON extra, sent to
        // the app's own package.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(main.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.EXTRA", "{\"routeKey\":\"document_notify\",\"appTitle\":\"文书提醒\","
                        + "\"params\":[{\"label\":\"date\",\"value\":\"1764547200000\"}]}");
        main.sendBroadcast(opened);
        // The screen is started by the application and must show the document's code, idle time
        // and type.
        Activity detail = startedByApp();
        waitForText(detail, "JJ2025110001");
        waitForText(detail, "闲置30天");
        waitForText(detail, "租赁合同");
    }
}
