/*
 * Exercises screens reached after sign-in, under Robolectric. Each test first patches ARouter's
 * static state by reflection, signs in through AppRobot, then navigates by route or by tap and
 * checks what the app shows, starts, toasts or sends to the shared backend. The camera is replaced
 * per test by one of the two Camera shadows chosen in @Config. shootDelegationPaper carries the
 * common path from an estate's detail, through the camera, back to the delegation form. Backend
 * data lives for the whole run, so the tests compare counts before and after rather than check
 * absolute values, and a swapped handler is put back in a finally block.
 */
package com.quanotor.partner;

import static com.quanotor.partner.AppRobot.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.routes.ARouter$$Group$$TitleBarActivity;
import com.google.gson.JsonElement;
import com.quanotor.partner.base.activity.LogDetailActivity;
import com.quanotor.partner.base.activity.ShakeLogActivity;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.cordova.PartnerAgentWebActivity;
import com.quanotor.partner.widget.upload.filerecognition.CameraActivity;
import com.quanotor.partner.widget.upload.filerecognition.ExampleFragment;
import com.quanotor.partner.widget.upload.filerecognition.PhotographTipsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The rest of the app's screens: the document camera of the upload views (with the picture
 * viewer), the agent web page of a net store's detail and the network log viewer that a shake
 * opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RestTest {

    /** The camera takes a (tiny) JPEG when the shutter is pressed, as the device's would. */
    @Implements(Camera.class)
    public static class ShootingCamera extends ShadowCamera {
        /**
         * Only the jpeg callback is invoked; the shutter, raw and postview callbacks are never
         * called, and the callback receives a null Camera. The photo is an 8x8 RGB image, all zero
         * pixels, encoded as JPEG by the JVM's ImageIO, so the app gets real JPEG bytes to decode
         * and upload.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            try {
                java.io.ByteArrayOutputStream photo = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
                jpeg.onPictureTaken(photo.toByteArray(), null);
            } catch (java.io.IOException e) {
                // Writing to an in-memory stream, so this is not expected in practice; wrapping it
                // keeps the shadow's signature free of checked exceptions.
                throw new IllegalStateException(e);
            }
        }
    }

    /** A camera that another app holds: it can't be opened. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Every Camera.open() the app makes throws, which is the path the app takes when the
         * camera cannot be connected.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = ShootingCamera.class)
    public void aDocumentShotIsUploadedAndAnUnrecognisedOneWithoutACodeAsksToApplyForOne() throws Exception {
        // The count is taken first because earlier tests in the same run may already have stored
        // images; the wait passes once at least one more is stored.
        int uploads = uploads();
        shootDelegationPaper("3003");
        AppRobot.waitFor("the shot uploaded", () -> uploads() > uploads);
        // the recognition service does not read the code, and the broker holds no code for a sale's papers
        AppRobot.waitFor("the broker told to apply for a code", () -> "您暂无可用的编号，请先申请".equals(AppRobot.lastToast()));
    }

    /**
     * Same route as shootDelegationPaper, stopped at the camera: with BusyCamera the screen still
     * builds, shows its failure toast during setup, and a shutter tap must neither reveal the
     * confirm button nor finish the screen.
     */
    @Test
    @Config(shadows = BusyCamera.class)
    public void aCameraThatCannotOpenTakesNoPictureOnTheShutter() throws Exception {
        Activity main = signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bundle args = new Bundle();
        args.putString("disc_source_id", "3003");
        Activity detail = AppRobot.open(main, "/estate/detail", args);
        AppRobot.waitFor("the estate's info", () -> AppRobot.texts(detail).contains("委托方式："));
        tapText(detail.getWindow().getDecorView(), "编辑委托信息");
        Activity edit = AppRobot.next(detail);
        tap(edit.findViewById(R.id.iv_content_view_file_recognition));
        // The camera is started for a result, so its intent is read from the for-result record and
        // the activity is built by hand instead of through AppRobot.next.
        Intent toCamera = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        assertEquals("相机启动失败", AppRobot.lastToast());
        tap(camera.findViewById(R.id.iv_shutter_fragment_camera));
        assertEquals(View.GONE, camera.findViewById(R.id.tv_confirm_upload_fragment_camera).getVisibility());
        assertTrue(!camera.isFinishing());
    }

    @Test
    @Config(shadows = ShootingCamera.class)
    @SuppressWarnings("unchecked")
    public void aShotWhoseCheckFailsTakesItsRecognitionDialogDown() throws Exception {
        // The backend's private handlers map is changed in place by reflection. Because the
        // backend instance is shared by the run, the original handler is kept in check and
        // restored in finally, so later tests get the normal MD5 route back even if this one
        // fails.
        Field field = com.quanotor.backend.BackendServer.class.getDeclaredField("handlers");
        field.setAccessible(true);
        Map<String, com.quanotor.backend.BackendServer.Handler> handlers = (Map<String, com.quanotor.backend.BackendServer.Handler>) field.get(AppRobot.backend());
        com.quanotor.backend.BackendServer.Handler check = handlers.get("broker/image/md5");
        // the server's answer to the MD5 check can't be read, so the check fails
        handlers.put("broker/image/md5", (request, session) -> "unreadable");
        try {
            shootDelegationPaper("3003");
            // This passes as soon as no LoadingDialog among the shown dialogs is still showing,
            // including when none was ever shown.
            AppRobot.waitFor("the recognition dialog down", () -> {
                for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof com.quanotor.partner.dialog.LoadingDialog && dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            });
        } finally {
            handlers.put("broker/image/md5", check);
        }
    }

    @Test
    @Config(shadows = ShootingCamera.class)
    public void theBrokerPicksHisCodeForAnUnrecognisedShotWhichThenOpensInTheViewer() throws Exception {
        // For this estate the test expects the code list dialog after the upload, not the toast
        // that estate 3003 leads to.
        Activity edit = shootDelegationPaper("3004");
        AppRobot.waitFor("the code list", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_document_code) != null);
        ListView codes = ShadowDialog.getLatestDialog().findViewById(R.id.lv_document_code);
        // A row ends with its code after the last space; for example, a row "A B 77" yields "77".
        // The first row is picked, and performItemClick with a null view and id 0 fires the list's
        // item-click listener for position 0.
        String row = (String) codes.getAdapter().getItem(0);
        String code = row.substring(row.lastIndexOf(' ') + 1);
        codes.performItemClick(null, 0, 0);
        AppRobot.idle();
        assertEquals(code, ((TextView) edit.findViewById(R.id.tv_serial_number_content_item_trust_book)).getText().toString());
        // the uploaded paper opens in the picture viewer
        tap(edit.findViewById(R.id.iv_content_view_file_recognition));
        Activity viewer = AppRobot.next(edit);
        assertTrue(AppRobot.fragment(viewer) instanceof ImagePagerFragment);
        // One uploaded paper in the viewer, shown as page 1 of 1.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_browse_calculate)).getText().toString());
    }

    @Test
    public void anOfficesStoreDetailOpensItsSharePageUnderATitleBarWithSharing() throws Exception {
        Activity main = signIn();
        Bundle args = new Bundle();
        args.putString("id", "5101");
        // This route is a fragment route, so it opens inside TitleBarActivity; the id becomes the
        // office's key.
        Activity office = AppRobot.open(main, "/OfficeDetailFragment/OfficeDetailFragment", args);
        AppRobot.waitFor("the office", () -> AppRobot.texts(office).contains("国际金融中心"));
        tap(office.findViewById(R.id.tv_detail));
        // the route is opened without an activity, so the page starts from the application
        Intent toPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = AppRobot.start(toPage);
        assertTrue(page instanceof PartnerAgentWebActivity);
        assertEquals("网店详情", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_share).getVisibility());
        // The WebView is found by type because the page adds it to its layout without a known id.
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // The expected address is the backend's base URL plus the detail path, with A carrying the
        // same id 5101 that was passed to the route.
        assertEquals(AppRobot.backend().baseUrl() + "page/project-detail/project-detail?A=5101", url);
        assertTrue(AppRobot.servedPage(url).contains("<li>A = 5101</li>"));
    }

    @Test
    public void theDataLibrarysBatchModeDownloadsAllFilesPickedByTheSelectAll() throws Exception {
        // Storage is marked mounted before anything runs, so the library sees mounted external
        // storage when it queues downloads.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity qa = AppRobot.open(signIn(), "/help/question", null);
        tapText(qa.getWindow().getDecorView(), "资料库");
        Activity library = AppRobot.next(qa);
        AppRobot.waitForText(library.getWindow().getDecorView(), "经纪人操作手册.pdf");
        tapText(library.getWindow().getDecorView(), "批量下载");
        tap(library.findViewById(R.id.tv_select_all));
        // Select-all picks both files the library lists, so the button shows a count of 2, and
        // DownloadManager must then receive exactly two requests.
        assertEquals("下载(2)", ((TextView) library.findViewById(R.id.tv_batch_download)).getText().toString());
        tap(library.findViewById(R.id.tv_batch_download));
        AppRobot.idle();
        android.app.DownloadManager downloads = (android.app.DownloadManager) library.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertEquals(View.VISIBLE, library.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void shakingThePhoneOpensTheLogOfTheAppsCallsAndARowShowsItsCall() throws Exception {
        // The accelerometer is added to the shadow SensorManager before sign-in, so a sensor
        // exists when the app registers its shake listener.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Activity main = signIn();
        // a gentle move is no shake
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1f, 2f, 9.8f}).build());
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        // The first reading has a magnitude of sqrt(1 + 4 + 96.04), about 10.1, close to gravity
        // alone; this one has sqrt(625 + 100 + 96.04), about 28.7, and is expected to open the log
        // screen.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 10f, 9.8f}).build());
        Activity log = AppRobot.next(main);
        assertTrue(log instanceof ShakeLogActivity);
        RecyclerView list = log.findViewById(R.id.rv_log_list);
        AppRobot.idle();
        // The RecyclerView creates its row views only on layout, so it is measured and laid out by
        // hand at 720x4000 px to bind enough rows for the scan below.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        View login = null;
        // The scan stops at the first row whose URL ends with the login path; the sign-in call is
        // expected to be among the calls logged so far.
        for (int i = 0; i < list.getChildCount() && login == null; i++) {
            TextView url = list.getChildAt(i).findViewById(R.id.tv_url);
            if (url.getText().toString().endsWith("broker/user/login")) {
                login = list.getChildAt(i);
            }
        }
        assertTrue("the sign-in call is listed", login != null);
        login.performClick();
        Activity call = AppRobot.next(log);
        assertTrue(call instanceof LogDetailActivity);
        String shown = ((TextView) call.findViewById(R.id.tv_request_body)).getText().toString();
        // The body is expected in pretty-printed JSON, with a space after the colon, holding the
        // phone number used to sign in.
        assertTrue(shown, shown.contains("\"phone\": \"" + AppRobot.SEED_PHONE + "\""));
        assertTrue(((TextView) call.findViewById(R.id.tv_response_time)).getText().toString().endsWith("ms"));
    }

    // ------------------------------------------------------------------ helpers

    @SuppressWarnings("unchecked")
    private static Activity signIn() throws Exception {
        // The TitleBarActivity route group is put into ARouter's static groupsIndex, so fragment
        // routes that open in TitleBarActivity resolve. Putting the same key again only replaces
        // the entry, so doing this before every sign-in is harmless.
        Field index = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("groupsIndex");
        index.setAccessible(true);
        ((Map<String, Class<?>>) index.get(null)).put("TitleBarActivity", ARouter$$Group$$TitleBarActivity.class);
        // ARouter is set up once per JVM: its context is pointed at this test's Application
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        return AppRobot.signIn();
    }

    /**
     * Opens the delegation form of the estate from its detail, shoots the paper with the upload
     * view's camera (a retake first) and hands the shot back to the form; returns the form's host.
     */
    private static Activity shootDelegationPaper(String estateId) throws Exception {
        // The steps must run in order: sign in, grant the camera, open the estate and wait for its
        // info to load before the edit entry can be found and tapped.
        Activity main = signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bundle args = new Bundle();
        args.putString("disc_source_id", estateId);
        Activity detail = AppRobot.open(main, "/estate/detail", args);
        AppRobot.waitFor("the estate's info", () -> AppRobot.texts(detail).contains("委托方式："));
        tapText(detail.getWindow().getDecorView(), "编辑委托信息");
        Activity edit = AppRobot.next(detail);
        // the example beside the upload shows a good shot on its own page, whose back closes it
        tap(edit.findViewById(R.id.iv_example_view_file_recognition));
        Activity example = AppRobot.next(edit);
        assertTrue(AppRobot.fragment(example) instanceof ExampleFragment);
        tap(example.findViewById(R.id.iv_back_fragment_example));
        assertTrue(example.isFinishing());
        // The camera is started for a result, so its intent is read from the for-result record and
        // checked to be CameraActivity before the activity is built by hand.
        tap(edit.findViewById(R.id.iv_content_view_file_recognition));
        Intent toCamera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        // The tips open as a screen of their own, started by the camera; the camera activity stays
        // set up, so its shutter can be tapped afterwards.
        tap(camera.findViewById(R.id.tv_tips_fragment_camera));
        Activity tips = AppRobot.next(camera);
        assertTrue(AppRobot.fragment(tips) instanceof PhotographTipsFragment);
        assertTrue(AppRobot.texts(tips), AppRobot.texts(tips).contains("拍摄小窍门"));
        // The first shot swaps the shutter for the confirm and retake controls.
        tap(camera.findViewById(R.id.iv_shutter_fragment_camera));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tv_confirm_upload_fragment_camera).getVisibility());
        // a retake goes back to the shutter; the second shot is kept
        tap(camera.findViewById(R.id.tv_retake_fragment_camera));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.iv_shutter_fragment_camera).getVisibility());
        tap(camera.findViewById(R.id.iv_shutter_fragment_camera));
        tap(camera.findViewById(R.id.tv_confirm_upload_fragment_camera));
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The camera's result is fed back to the form by hand, with the same intent the form
        // started, so the form runs its result handling and uploads the shot.
        shadowOf(edit).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        return edit;
    }

    /**
     * The stored images are counted by iterating the list, since the store returns an iterable of
     * JSON elements.
     */
    private static int uploads() {
        int count = 0;
        for (JsonElement ignored : AppRobot.backend().store().list("estateImages")) {
            count++;
        }
        return count;
    }

    /**
     * The matched TextView may not handle clicks itself. The loop climbs to the nearest ancestor
     * with a click listener and taps that; if none has one, it taps the topmost view reached.
     */
    private static void tapText(View root, String text) {
        View view = AppRobot.waitForText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * Depth-first search in child order, including the view itself and with no visibility check;
     * it returns the first instance of the type, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
