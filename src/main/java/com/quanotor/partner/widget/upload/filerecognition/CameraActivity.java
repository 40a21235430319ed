/*
 * Runs a full-screen photo capture screen that hands a single image path back to its caller.
 * onResume opens the default camera and stacks three views in the container: a CameraPreview, a
 * baseline overlay, and a CameraFocusView for tap-to-focus. A tap starts focusing with a
 * three-second timeout. The shutter takes a JPEG and swaps the shooting controls for
 * confirm/retake controls. Confirming writes the bytes under DCIM/Camera, while the gallery button
 * picks one existing image. Both paths finish with RESULT_OK and the path in the "imgUrl" extra.
 * The focusing and capturing flags, together with photoData, track which stage the screen is in.
 */
package com.quanotor.partner.widget.upload.filerecognition;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.Album;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@Route(path = "/CameraActivity/CameraActivity")
public class CameraActivity extends BaseActivity {

    public static final int REQUEST_CODE_CAMERA = 0x123;
    public static final int REQUEST_CODE_GALLERY = 0x124;

    private FrameLayout container;
    private ImageView backButton;
    private TextViewFont tipsText;
    private ImageView shutterButton;
    private ImageView galleryButton;
    private TextViewFont confirmText;
    private TextViewFont retakeText;
    private Group shootingGroup;
    private Group uploadGroup;

    private CameraPreview cameraPreview;
    private Camera camera;
    private byte[] photoData;
    private CameraFocusView focusView;
    /**
     * True from a touch-down until the autofocus callback or the timeout clears it. While it is
     * set, further taps are ignored.
     */
    private boolean focusing;
    /**
     * Set when takePicture starts and cleared only by retake() or onResume. It blocks both a
     * second shutter press and new focus requests.
     */
    private boolean capturing;

    private Handler handler = new Handler();

    /**
     * Holds the runnable posted by the latest accepted tap, so that a successful autofocus can
     * cancel it.
     */
    private Runnable focusTimeoutTask;

    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            focusing = false;
            focusView.setFoucuing(false);
            focusView.finishFocus();
            // Cancelling the timeout stops its "focus timed out" toast from appearing after focus
            // already succeeded.
            handler.removeCallbacks(focusTimeoutTask);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void bindViews() {
        BarUtils.setStatusBarLightMode(getWindow(), true);
        BarUtils.setStatusBarLightMode(this, true);

        RelativeLayout rlTop = findViewById(R.id.rl_title_bar_fragment_camera);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rlTop.getLayoutParams();
        // Pushes the title bar below the status bar, since the layout draws under it.
        params.setMargins(0, BarUtils.getStatusBarHeight(), 0, 0);

        container = findViewById(R.id.fl_container_fragment_camera);
        backButton = findViewById(R.id.iv_back_fragment_camera);
        tipsText = findViewById(R.id.tv_tips_fragment_camera);
        shutterButton = findViewById(R.id.iv_shutter_fragment_camera);
        galleryButton = findViewById(R.id.iv_gallery_fragment_camera);
        confirmText = findViewById(R.id.tv_confirm_upload_fragment_camera);
        retakeText = findViewById(R.id.tv_retake_fragment_camera);
        shootingGroup = findViewById(R.id.group_shooting_fragment_camera);
        uploadGroup = findViewById(R.id.group_upload_fragment_camera);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // openCamera releases any camera still held before opening a new one, so a repeated resume
        // does not keep two handles.
        boolean opened = openCamera();
        // Views left from a pause without a stop are removed before fresh ones are added.
        container.removeAllViews();
        // On failure the container stays empty and the shooting controls keep whatever visibility
        // they had.
        if (!opened) {
            ToastUtils.showShort("相机启动失败");
            return;
        }

        cameraPreview = new CameraPreview(this, camera);
        focusView = new CameraFocusView(context);
        container.addView(cameraPreview);
        View view = LayoutInflater.from(context).inflate(R.layout.view_camera_baseline, null);
        container.addView(view);
        container.addView(focusView);
        backButton.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        shootingGroup.setVisibility(View.VISIBLE);
        // Every resume starts in shooting mode with no captured photo, which discards a shot that
        // was not yet confirmed.
        uploadGroup.setVisibility(View.GONE);
        photoData = null;
        capturing = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaching the CameraPreview destroys its surface. Its surfaceDestroyed then stops the
        // preview and releases the camera it holds, if previewing had started.
        container.removeAllViews();
    }

    @Override
    protected void bindListeners() {
        tipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(PhotographTipsFragment.class);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touch-down starts focusing. Returning false leaves the event unconsumed.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (focusing)
                        return false;
                    float x = event.getX();
                    float y = event.getY();
                    // The flag and the timeout are set even when no focus request is made (no
                    // camera, or a capture in progress). The three-second timeout is then the only
                    // thing that clears the flag.
                    focusing = true;
                    if (camera != null && !capturing) {
                        focusView.setTouchFoucusRect(camera, autoFocusCallback, x, y);
                    }

                    focusTimeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort("自动聚焦超时,请调整合适的位置拍摄！");
                            focusing = false;
                            focusView.setFoucuing(false);
                            focusView.finishFocus();
                        }
                    };
                    // After 3000 ms without an autofocus callback, the runnable resets the focus
                    // state and shows a toast.
                    handler.postDelayed(focusTimeoutTask, 3000);
                }
                return false;
            }
        });

        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard prevents a second takePicture call before the first one's callback has
                // switched the UI.
                if (!capturing)
                    takePicture();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the album picker limited to one image with its own camera entry disabled.
                // The first returned path is sent back exactly as a captured photo would be.
                Album.image(CameraActivity.this).multipleChoice()
                        .camera(false).columnCount(3)
                        .selectCount(1)
                        .widget(Widget.newDarkBuilder(context)
                                .title("我的照片流")
                                .statusBarColor(ContextCompat.getColor(context, R.color.app_color))
                                .toolBarColor(ContextCompat.getColor(context, R.color.app_color))
                                .mediaItemCheckSelector(ContextCompat.getColor(context, R.color.albumSelectorNormal), ContextCompat.getColor(context, R.color.app_color))
                                .bucketItemCheckSelector(ContextCompat.getColor(context, R.color.albumSelectorNormal), ContextCompat.getColor(context, R.color.app_color))
                                .build()).onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        if (result == null)
                            return;
                        ArrayList<String> pathList = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            AlbumFile file = result.get(i);
                            pathList.add(file.getPath());
                        }

                        Intent intent = new Intent();
                        intent.putExtra("imgUrl", pathList.get(0));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }).start();
            }
        });

        retakeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retake();
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    /**
     * 打开相机
     */
    private boolean openCamera() {
        try {
            releaseCamera();
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // if there is none. Opening errors such as an in-use camera are caught and reported as
            // false.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            Logger.log((Object) "相机打开失败");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 释放相机
     */
    private void releaseCamera() {
        if (cameraPreview != null) {
            // Detaches the preview before releasing, so the preview no longer holds the released
            // camera.
            cameraPreview.setCamera(null);
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void takePicture() {
        if (camera == null)
            return;
        capturing = true;
        // The fourth argument is the JPEG callback. No shutter, raw or postview callbacks are
        // requested.
        camera.takePicture(null, null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                backButton.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                shootingGroup.setVisibility(View.GONE);
                uploadGroup.setVisibility(View.VISIBLE);
                photoData = data;
                // Freezes the preview on the captured frame while the user decides between confirm
                // and retake.
                CameraActivity.this.camera.stopPreview();
            }
        });
    }

    private void saveImage() {

        // Saves to the shared DCIM/Camera folder on external storage, creating it if it is absent.
        String parentPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "DCIM" + File.separator + "Camera";
        File file = new File(parentPath);
        if (!file.exists())
            file.mkdirs();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

        // The file name is "IMG_" plus the local time in yyyyMMdd_HHmmss format. Two saves within
        // the same second would use the same name.
        String imagePath = file.getAbsolutePath() + File.separator + "IMG_" + sdf.format(new Date()) + ".jpg";
        File pictureFile = new File(imagePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            fos.write(photoData);
            // Asks the media scanner to index the new file so gallery apps can see it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(pictureFile);
            intent.setData(uri);
            context.sendBroadcast(intent);
            Intent data = new Intent();

            // uri.getPath() on a file URI returns the absolute file path, which is the form the
            // gallery branch also returns.
            data.putExtra("imgUrl", uri.getPath());
            setResult(RESULT_OK, data);
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On failure the activity stays open with the captured photo still shown, so the user
            // can confirm again or retake.
            ToastUtils.showShort("图片保存失败");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("图片保存失败");
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes takePicture's UI switch and restarts the preview. Clearing capturing re-enables the
     * shutter and focus taps.
     */
    private void retake() {
        backButton.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        shootingGroup.setVisibility(View.VISIBLE);
        uploadGroup.setVisibility(View.GONE);
        camera.startPreview();
        photoData = null;
        capturing = false;
    }
}
