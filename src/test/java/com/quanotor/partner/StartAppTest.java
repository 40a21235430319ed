package com.quanotor.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanotor.partner.activity.NavigationActivity;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.user.login.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: launcher -> login -> main screen. Also the README's start command
 * (mvn -q test -Dtest=StartAppTest), which leaves each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    static Activity openLogin() throws Exception {
        Activity welcome = AppRobot.launch();
        AppRobot.saveScreen(welcome, "01-welcome");
        Activity login = AppRobot.next(welcome);
        assertTrue(login instanceof TitleBarActivity);
        Fragment fragment = ((TitleBarActivity) login).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(String.valueOf(fragment), fragment instanceof LoginFragment);
        return login;
    }

    static void typeAndSignIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone_login_fragment)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password_login_fragment)).setText(password);
        login.findViewById(R.id.btn_login_login_fragment).performClick();
    }

    @Test
    public void startsAtLoginAndSignsInToTheMenuTabs() throws Exception {
        Activity login = openLogin();
        AppRobot.saveScreen(login, "02-login");
        typeAndSignIn(login, "13800000001", "123456");
        Activity main = AppRobot.next(login);
        assertTrue(main instanceof NavigationActivity);
        final LinearLayout tabs = main.findViewById(R.id.tab_bottom);
        AppRobot.waitFor("the menu tabs", () -> tabs.getChildCount() == 5);
        AppRobot.saveScreen(main, "03-main");
        String texts = AppRobot.texts(main);
        assertTrue(texts, texts.contains("首页") && texts.contains("我的"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        Activity login = openLogin();
        typeAndSignIn(login, "13800000001", "654321");
        AppRobot.waitFor("the error toast", () -> "手机号或密码错误".equals(AppRobot.lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = openLogin();
        typeAndSignIn(login, "", "123456");
        assertEquals(login.getString(R.string.error_login_null), AppRobot.lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
