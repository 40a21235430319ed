package com.quanotor.partner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.backend.BackendServer;
import com.quanotor.module_base.utils.ClickUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as a user would under Robolectric: the backend stand-in runs on 127.0.0.1 for
 * the whole test run, the app is pointed at it through its own url_setting, the launcher
 * activity is started, and the activities the app starts are followed.
 */
public final class AppRobot {
    public static final String SEED_PHONE = "13800000001";
    public static final String SEED_PASSWORD = "123456";
    private static BackendServer backend;

    private AppRobot() {
    }

    /**
     * The backend stand-in, started once; its data is shared by the tests of one run.
     */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = new BackendServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // the user allows what the app asks for at its start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        return start(launch);
    }

    /**
     * Launches the app and signs in as the seed broker through the login screen; returns the main
     * screen (NavigationActivity) once its menu tabs are there.
     */
    public static Activity signIn() throws Exception {
        Activity login = next(launch());
        ((EditText) login.findViewById(R.id.et_phone_login_fragment)).setText(SEED_PHONE);
        ((EditText) login.findViewById(R.id.et_password_login_fragment)).setText(SEED_PASSWORD);
        // a screen started before the tap (the started list is the app's, not the login's) is not the sign-in's
        while (shadowOf(login).getNextStartedActivity() != null) {
            idle();
        }
        login.findViewById(R.id.btn_login_login_fragment).performClick();
        Activity main = next(login);
        final ViewGroup tabs = main.findViewById(R.id.tab_bottom);
        assertNotNull("the sign-in opened " + main.getClass().getSimpleName() + " " + main.getIntent().getExtras(), tabs);
        waitFor("the menu tabs", () -> tabs.getChildCount() > 0);
        return main;
    }

    /**
     * Opens a screen the way the app does (an ARouter path; a fragment route opens inside
     * TitleBarActivity) from the given activity, and returns the started activity.
     */
    public static Activity open(Activity from, String path, android.os.Bundle args) {
        // screens the activity started earlier and the test did not follow are not this route's
        while (shadowOf(from).getNextStartedActivity() != null) {
            idle();
        }
        com.quanotor.partner.arouterlibrary.Arouter.getInstance().go(from, path, args);
        return next(from);
    }

    /**
     * The fragment a TitleBarActivity shows.
     */
    public static android.support.v4.app.Fragment fragment(Activity host) {
        return ((android.support.v4.app.FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits until the activity starts another one, then starts that one.
     */
    public static Activity next(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor("the next screen after " + from.getClass().getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** A tap, a while after the last one (the app drops taps that come within half a second of the last). */
    public static void tap(View view) {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (replies of the backend arrive on it).
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            boolean met;
            // a condition may read the backend's data, which its handlers change under the store's lock
            synchronized (backend().store()) {
                met = condition.getAsBoolean();
            }
            if (met) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The text of the page the backend stand-in serves at that address (its stand-in H5 pages). */
    public static String servedPage(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** The shown TextView under the view whose whole text is the text, or null. */
    public static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every view under the root, the root included, that passes the test. */
    public static List<View> find(View root, Predicate<View> test) {
        List<View> out = new ArrayList<>();
        if (test.test(root)) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return out;
    }

    public static TextView waitForText(View root, String text) {
        TextView[] found = new TextView[1];
        waitFor("\"" + text + "\"", () -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Saves target/screens/NAME.png and NAME.txt (the texts the screen shows).
     */
    public static void saveScreen(Activity activity, String name) throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(dir, name + ".txt").toPath(), texts(activity).getBytes(StandardCharsets.UTF_8));
    }
}
