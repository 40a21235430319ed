package com.quanotor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.quanotor.partner.AppRobot;
import com.quanotor.partner.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.activity.NavigationActivity;
import com.quanotor.partner.widget.LockPatternView;
import com.quanotor.user.gesture.CloseGestureFragment;
import com.quanotor.user.gesture.SettingGestureLockFragment;
import com.quanotor.user.login.CheckCodeFragment;
import com.quanotor.user.login.GestureLockActivity;
import com.quanotor.user.login.LoginFragment;
import com.quanotor.user.login.ResetPasswordFragment;
import com.quanotor.user.login.SignUpWithSocialMediaFragment;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sign-in, account, settings, the Mine tab and push, each from the app's start against the backend stand-in.
 * Seed accounts (stubs/backend): 13800000001 the main broker, ...02 signs in from unknown devices only with an SMS
 * code, ...03 has QQ bound and resets its password, ...04 binds WeChat and changes its password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserTest {

    @After
    public void forgetSocialAccounts() {
        UMShareAPI.ACCOUNTS.clear();
    }

    // ---- helpers: the user's hands on the screens

    static Activity loginScreen() {
        Activity login = AppRobot.next(AppRobot.launch());
        assertTrue(AppRobot.fragment(login) instanceof LoginFragment);
        return login;
    }

    static Activity signIn(String phone, String password) {
        Activity login = loginScreen();
        type(login, R.id.et_phone_login_fragment, phone);
        type(login, R.id.et_password_login_fragment, password);
        click(login, R.id.btn_login_login_fragment);
        return AppRobot.next(login);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The last SMS code the stand-in sent to the phone. */
    static String smsCode(final String phone) {
        AppRobot.waitFor("the SMS code to " + phone, () -> AppRobot.backend().store().object("smsCodes").has(phone));
        JsonElement code = AppRobot.backend().store().object("smsCodes").get(phone);
        return code.getAsString();
    }

    /** The activity the app starts without an activity of its own at hand (ARouter with the application). */
    static Activity startedByApp() {
        final Intent[] next = new Intent[1];
        AppRobot.waitFor("a screen started by the application",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return AppRobot.start(next[0]);
    }

    static void waitForToast(final String text) {
        AppRobot.waitFor("the toast " + text, () -> text.equals(AppRobot.lastToast()));
    }

    static void assertMain(Activity screen, String userId) {
        assertTrue(String.valueOf(screen), screen instanceof NavigationActivity);
        assertEquals(userId, UserUtils.getUserId(screen));
    }

    /** Clicks the view that shows the text (or its nearest clickable parent). */
    static void clickText(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text + ": " + AppRobot.texts(screen), view != null);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The Mine tab (the last menu tab) of the main screen, once its header is shown. */
    static void mineTab(final Activity main) {
        ViewGroup tabs = main.findViewById(R.id.tab_bottom);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        AppRobot.waitFor("the Mine header", () -> main.findViewById(R.id.iv_settings_personal_data_item) != null);
    }

    /** Settings, opened from the gear of the Mine tab. */
    static Activity settings(Activity main) {
        mineTab(main);
        click(main, R.id.iv_settings_personal_data_item);
        return AppRobot.next(main);
    }

    /** Draws a pattern on the 3 x 3 grid by dragging over the dots (0 top left ... 8 bottom right). */
    static void draw(Activity screen, int id, int... dots) {
        LockPatternView grid = screen.findViewById(id);
        AppRobot.idle();
        float width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
        float height = grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom();
        float cell = Math.min(width, height) / 3f;
        assertTrue("the grid is not laid out", cell > 0);
        float left = grid.getPaddingLeft() + (width - cell * 3) / 2f;
        float top = grid.getPaddingTop() + (height - cell * 3) / 2f;
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < dots.length; i++) {
            x = left + cell * (dots[i] % 3) + cell / 2f;
            y = top + cell * (dots[i] / 3) + cell / 2f;
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Signs in as the main broker and sets the gesture 0-1-2-5 in the settings; returns the settings screen. */
    static Activity setGesture(Activity main) {
        Activity settings = settings(main);
        click(settings, R.id.sb_setting_gesture_lock);
        Activity setting = AppRobot.next(settings);
        assertTrue(AppRobot.fragment(setting) instanceof SettingGestureLockFragment);
        draw(setting, R.id.lp_lockpattern, 0, 1, 2, 5);
        draw(setting, R.id.lp_lockpattern, 0, 1, 2, 4);
        assertEquals(setting.getString(R.string.input_gesture_lock_nosame), AppRobot.lastToast());
        draw(setting, R.id.lp_lockpattern, 0, 1, 2, 5);
        waitForToast(setting.getString(R.string.setting_gesture_lock_success));
        assertEquals("0125", UserUtils.getGesturePassword(setting));
        return settings;
    }

    /** The user leaves the app and starts it again: the gesture lock asks for the pattern. */
    static Activity restartToLock(Activity main) {
        main.finish();
        Activity lock = AppRobot.next(AppRobot.launch());
        assertTrue(String.valueOf(lock), lock instanceof GestureLockActivity);
        return lock;
    }

    static View find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- job 1: sign in

    @Test
    public void unknownDeviceSignsInWithTheSmsCode() {
        Activity check = signIn("13800000002", "123456");
        assertTrue(String.valueOf(AppRobot.fragment(check)), AppRobot.fragment(check) instanceof CheckCodeFragment);
        assertEquals("13800000002", ((TextView) check.findViewById(R.id.tv_phone_number_verification_code_fragment)).getText().toString());
        click(check, R.id.btn_get_verification_code_verification_code_fragment);
        waitForToast("已发送");
        type(check, R.id.et_verification_code_verification_code_fragment, "0" + smsCode("13800000002"));
        click(check, R.id.btn_login_verification_code_fragment);
        waitForToast("验证码错误");

        type(check, R.id.et_verification_code_verification_code_fragment, smsCode("13800000002"));
        click(check, R.id.btn_login_verification_code_fragment);
        assertMain(AppRobot.next(check), "1002");
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        Activity login = loginScreen();
        click(login, R.id.tv_forget_password_login_fragment);
        Activity reset = AppRobot.next(login);
        assertTrue(AppRobot.fragment(reset) instanceof ResetPasswordFragment);
        type(reset, R.id.et_phone_number_reset_password_fragment, "13800000003");
        click(reset, R.id.btn_get_verification_code_reset_password_fragment);
        waitForToast("已发送");
        type(reset, R.id.et_verification_code_reset_password_fragment, smsCode("13800000003"));
        type(reset, R.id.et_password_reset_password_fragment, "123456");
        type(reset, R.id.et_check_password_reset_password_fragment, "123456");
        click(reset, R.id.btn_reset_bind_reset_password_fragment);
        // digits only: refused before any request
        assertEquals("请输入6-20位包含英文字母和数字的密码", AppRobot.lastToast());

        type(reset, R.id.et_password_reset_password_fragment, "abc123");
        type(reset, R.id.et_check_password_reset_password_fragment, "abc123");
        click(reset, R.id.btn_reset_bind_reset_password_fragment);
        waitForToast("修改成功，请重新登录");
        assertTrue(reset.isFinishing());

        type(login, R.id.et_password_login_fragment, "123456");
        click(login, R.id.btn_login_login_fragment);
        waitForToast("手机号或密码错误");
        type(login, R.id.et_password_login_fragment, "abc123");
        click(login, R.id.btn_login_login_fragment);
        assertMain(AppRobot.next(login), "1003");
    }

    @Test
    public void unboundWeChatAccountIsBoundToThePhoneAndSignsIn() {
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
        click(signUp, R.id.btn_bind_sign_up_with_social_media_fragment);
        assertMain(AppRobot.next(signUp), "1004");
    }

    @Test
    public void boundQqAccountSignsInStraightAway() {
        Map<String, String> qq = new HashMap<>();
        qq.put("unionid", "qq-union-1003");
        qq.put("name", "王强的QQ");
        UMShareAPI.ACCOUNTS.put(SHARE_MEDIA.QQ, qq);
        Activity login = loginScreen();
        click(login, R.id.tv_qq_login_login_fragment);
        assertMain(AppRobot.next(login), "1003");
    }

    // ---- job 2: gesture lock

    @Test
    public void gestureSetInTheSettingsGuardsTheNextStartAndIsClosedThere() throws Exception {
        Activity main = AppRobot.signIn();
        Activity settings = setGesture(main);
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.sb_setting_gesture_lock)).isChecked());

        Activity lock = restartToLock(main);
        draw(lock, R.id.lp_gesture_activity, 3, 4, 5, 8);
        AppRobot.waitFor("the chances left", () -> ((TextView) lock.findViewById(R.id.tv_gesture_less_chance)).getText().toString().contains("4"));
        draw(lock, R.id.lp_gesture_activity, 0, 1, 2, 5);
        Activity home = startedByApp();
        assertTrue(lock.isFinishing());
        assertMain(home, "1001");

        Activity settingsAgain = settings(home);
        click(settingsAgain, R.id.sb_setting_gesture_lock);
        Activity close = AppRobot.next(settingsAgain);
        assertTrue(AppRobot.fragment(close) instanceof CloseGestureFragment);
        draw(close, R.id.lp_lockpattern, 0, 1, 2, 4);
        assertEquals(close.getString(R.string.gesture_lock_wrong), AppRobot.lastToast());
        draw(close, R.id.lp_lockpattern, 0, 1, 2, 5);
        AppRobot.waitFor("the gesture cleared", () -> UserUtils.getGesturePassword(close).isEmpty());
        assertTrue(close.isFinishing());
        assertTrue(!AppRobot.backend().store().userByPhone(AppRobot.SEED_PHONE).has("patternLock"));
    }

    @Test
    public void forgottenGestureIsUnlockedWithTheSmsCode() throws Exception {
        Activity main = AppRobot.signIn();
        setGesture(main);
        Activity lock = restartToLock(main);
        click(lock, R.id.tv_sms_unlock_gesture_lock_activity);
        Activity check = AppRobot.next(lock);
        assertTrue(AppRobot.fragment(check) instanceof CheckCodeFragment);
        click(check, R.id.btn_get_verification_code_verification_code_fragment);
        waitForToast("已发送");
        type(check, R.id.et_verification_code_verification_code_fragment, smsCode(AppRobot.SEED_PHONE));
        click(check, R.id.btn_login_verification_code_fragment);
        assertMain(AppRobot.next(check), "1001");
    }

    @Test
    public void gestureLockSignsOutToTheLoginScreen() throws Exception {
        Activity main = AppRobot.signIn();
        setGesture(main);
        Activity lock = restartToLock(main);
        click(lock, R.id.tv_change_account_gesture_lock_activity);
        Activity login = AppRobot.next(lock);
        assertTrue(AppRobot.fragment(login) instanceof LoginFragment);
        assertEquals("", UserUtils.getToken(login));
    }
}
