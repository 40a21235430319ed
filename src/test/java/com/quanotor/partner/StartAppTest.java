/*
 * Drives the app's start under Robolectric, from the launcher screen to the login and on to the
 * tabbed main screen, saving a screenshot of each. It also checks the start's edge cases: a launch
 * link, a start over a running task, a wrong password, an empty phone, and the forced-update
 * download screen. openLogin and typeAndSignIn are the shared first steps, and AppRobot launches
 * screens, waits for asynchronous answers and reads texts and toasts. The Downloads shadow
 * replaces DownloadManager.query, so the update tests set the reported byte counts through its
 * static fields, and the update screen reads them back when it asks about its download.
 */
package com.quanotor.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanotor.partner.activity.NavigationActivity;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.general.update.DialogForceUpdateFragment;
import com.quanotor.user.login.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Map;

/**
 * The app's start: launcher -> login -> main screen. Also the README's start command
 * (mvn -q test -Dtest=StartAppTest), which leaves each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    /**
     * Launches the welcome screen and follows the activity it starts. It asserts that this
     * activity is a TitleBarActivity with LoginFragment in fl_container. The fragment's toString
     * is the failure message, so a wrong fragment is named in the report.
     */
    static Activity openLogin() throws Exception {
        Activity welcome = AppRobot.launch();
        AppRobot.saveScreen(welcome, "01-welcome");
        Activity login = AppRobot.next(welcome);
        assertTrue(login instanceof TitleBarActivity);
        Fragment fragment = ((TitleBarActivity) login).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(String.valueOf(fragment), fragment instanceof LoginFragment);
        return login;
    }

    /**
     * Returns right after the click without waiting, so each caller waits for whatever the click
     * leads to: a started activity or a toast.
     */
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
        // The bottom tabs are filled after the screen opens, so the test polls until all five
        // children exist before it takes the screenshot.
        AppRobot.waitFor("the menu tabs", () -> tabs.getChildCount() == 5);
        AppRobot.saveScreen(main, "03-main");
        String texts = AppRobot.texts(main);
        // The screen's texts are the failure message, so a failed check shows what the screen
        // held.
        assertTrue(texts, texts.contains("首页") && texts.contains("我的"));

        // the back key warns first and leaves the main screen standing
        main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // The first back press only shows the exit warning; the next assert checks that the
        // activity was not finished.
        assertEquals("再按一次退出程序", AppRobot.lastToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aLaunchLinkWhosePageTypeIsNoNumberStillOpensTheLogin() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Grants the phone-state and both storage permissions to the application before the
        // welcome screen is built from the intent.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The pagetype value is a word where a number is expected. The start must still reach the
        // login screen instead of failing on it.
        launch.setData(android.net.Uri.parse("partner://open?pagetype=news&title=x"));
        Activity login = AppRobot.next(AppRobot.start(launch));
        assertTrue(AppRobot.fragment(login) instanceof LoginFragment);
    }

    @Test
    public void aStartThatFindsTheAppRunningClosesAndIsNotKeptInTheAppsList() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        org.robolectric.android.controller.ActivityController<com.quanotor.partner.activity.WelcomeActivity> welcome =
                org.robolectric.Robolectric.buildActivity(com.quanotor.partner.activity.WelcomeActivity.class, launch);
        // the launcher icon tapped while the app's task is already running
        shadowOf(welcome.get()).setIsTaskRoot(false);
        // create() runs onCreate with the task-root flag already false, and the welcome screen has
        // to finish itself right there.
        welcome.create();
        assertTrue(welcome.get().isFinishing());
        welcome.destroy();
        // Reads the application's own activities field by reflection. The finished welcome screen
        // must have left that list once it was destroyed.
        java.util.List<?> activities = org.robolectric.util.ReflectionHelpers.getField(context, "activities");
        assertFalse(activities.contains(welcome.get()));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        Activity login = openLogin();
        typeAndSignIn(login, "13800000001", "654321");
        // The message comes from the backend's answer, so the test polls for it instead of reading
        // it right after the click.
        AppRobot.waitFor("the error toast", () -> "手机号或密码错误".equals(AppRobot.lastToast()));
        // No activity was started, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = openLogin();
        typeAndSignIn(login, "", "123456");
        // Read right after the click with no wait, so the toast must have been raised on the spot,
        // before any request could answer.
        assertEquals(login.getString(R.string.error_login_null), AppRobot.lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The download the system runs, as far as the test has let it come (Robolectric's rows lack the byte counts). */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        /**
         * The fields are static and keep their values from one test to the next, so each update
         * test sets bytes and total before it opens the screen. They are volatile because the test
         * thread writes them while query reads them from whatever thread calls it.
         */
        static volatile int bytes;
        static volatile int total;
        /**
         * Counts query calls, so aForcedUpdateScreenThatIsLeftNoLongerWatchesItsDownload can tell
         * whether the asking went on after the screen was gone.
         */
        static volatile int queries;

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            queries++;
            // Every query gets one row with STATUS_RUNNING and the current bytes and total,
            // whatever the query's filter holds.
            MatrixCursor rows = new MatrixCursor(new String[]{DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_STATUS});
            rows.addRow(new Object[]{bytes, total, DownloadManager.STATUS_RUNNING});
            return rows;
        }
    }

    @Test
    @Config(shadows = Downloads.class)
    public void aForcedUpdateOfUnknownSizeKeepsItsScreenUntilTheWholeSizeIsThere() throws Exception {
        Downloads.bytes = 2500;
        // A total of -1 means a size the system does not know yet.
        Downloads.total = -1;
        Bundle args = new Bundle();
        args.putString("newVersion", "99.0.0");
        args.putString("apkUrl", AppRobot.backend().baseUrl() + "partner.apk");
        Activity update = AppRobot.open(AppRobot.signIn(), "/DialogForceUpdateFragment/DialogForceUpdateFragment", args);
        ProgressBar progress = update.findViewById(R.id.pb_force_update_state);
        // the bytes so far stand in for the size the system does not know yet, but they are not all of it
        AppRobot.waitFor("the bytes so far shown", () -> progress.getProgress() == 100);
        // Lets a second of real time pass and drains the main looper, so that any closing the
        // screen would do has already run; 100 on an unknown size must not count as done.
        Thread.sleep(1000);
        AppRobot.idle();
        assertFalse(update.isFinishing());
        // With the total known and all 10000 bytes there, the screen closes.
        Downloads.total = 10000;
        Downloads.bytes = 10000;
        AppRobot.waitFor("the screen to close", update::isFinishing);
    }

    @Test
    @Config(shadows = Downloads.class)
    public void aForcedUpdateScreenThatIsLeftNoLongerWatchesItsDownload() throws Exception {
        Downloads.bytes = 2500;
        Downloads.total = 10000;
        Bundle args = new Bundle();
        args.putString("newVersion", "99.0.0");
        args.putString("apkUrl", AppRobot.backend().baseUrl() + "partner.apk");
        Activity main = AppRobot.signIn();
        // Takes every intent already started, such as those from the sign-in, off the shadow, so
        // the next one read is the update screen's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            AppRobot.idle();
        }
        com.quanotor.partner.arouterlibrary.Arouter.getInstance().go(main, "/DialogForceUpdateFragment/DialogForceUpdateFragment", args);
        // built here, so that the test can end the screen as the system does once it is left
        ActivityController<TitleBarActivity> screen = Robolectric.buildActivity(TitleBarActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity update = screen.get();
        ProgressBar progress = update.findViewById(R.id.pb_force_update_state);
        // 2500 of 10000 bytes gives 25.
        AppRobot.waitFor("a quarter downloaded", () -> progress.getProgress() == 25);
        AppRobot.tap(update.findViewById(R.id.view_iv_back));
        assertTrue(update.isFinishing());
        // Takes the screen through pause, stop and destroy, as the system does once the screen is
        // left.
        screen.pause().stop().destroy();
        // The 400 ms let a poll that was already under way finish; after that, the count must stay
        // still for a whole second.
        Thread.sleep(400);
        int asked = Downloads.queries;
        Thread.sleep(1000);
        assertEquals("the download still asked about after its screen was gone", asked, Downloads.queries);
    }

    @Test
    @Config(shadows = Downloads.class)
    public void aForcedUpdateFoundAtTheStartIsDownloadedOnItsOwnScreen() throws Exception {
        // The store's appVersion object is changed in place, and served keeps its fields so that
        // the finally block can restore them; the backend and its store are shared with later
        // tests.
        JsonObject version = AppRobot.backend().store().object("appVersion");
        JsonObject served = version.deepCopy();
        version.addProperty("appVersion", "99.0.0");
        version.addProperty("status", 1);
        String apk = AppRobot.backend().baseUrl() + "partner.apk";
        version.addProperty("appUrl", apk);
        version.addProperty("updateDesc", "修复问题|必须更新");
        // The number of download reports before the test is the baseline for the wait below.
        int reports = AppRobot.backend().store().list("downloads").size();
        try {
            Downloads.bytes = 2500;
            Downloads.total = 10000;
            Activity main = AppRobot.signIn();
            // Closing the signed-in main screen lets the next launch run the whole start again.
            main.finish();
            // the next start finds the forced update: its dialog cannot be put off
            main = AppRobot.next(AppRobot.launch());
            assertTrue(main instanceof NavigationActivity);
            View dialog = null;
            // Of the shown dialogs, the one still showing and holding the new version's title is
            // kept; if more than one match, the last one wins.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && AppRobot.find(shown.getWindow().getDecorView(), "发现新版本 V99.0.0") != null) {
                    dialog = shown.getWindow().getDecorView();
                }
            }
            assertNotNull("the update dialog", dialog);
            // A forced update offers no button to put it off.
            assertNull(AppRobot.find(dialog, "以后再说"));
            AppRobot.tap(AppRobot.find(dialog, "立即更新"));
            Activity update = AppRobot.next(main);
            assertTrue(AppRobot.fragment(update) instanceof DialogForceUpdateFragment);
            AppRobot.waitFor("the download reported", () -> AppRobot.backend().store().list("downloads").size() > reports);
            DownloadManager downloads = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
            // The first request enqueued with the download manager must point at the apk URL that
            // the backend served.
            assertEquals(apk, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
            ProgressBar progress = update.findViewById(R.id.pb_force_update_state);
            AppRobot.waitFor("a quarter downloaded", () -> progress.getProgress() == 25);
            // all bytes there: the screen closes
            Downloads.bytes = 10000;
            AppRobot.waitFor("the screen to close", update::isFinishing);
        } finally {
            // Clears the object and adds the served fields back into the same instance, because
            // the store keeps this object rather than a copy.
            version.entrySet().clear();
            for (Map.Entry<String, JsonElement> e : served.entrySet()) {
                version.add(e.getKey(), e.getValue());
            }
        }
    }
}
