/*
 * Renders the camera preview on a SurfaceView and configures the camera when the surface appears.
 * surfaceCreated fixes a 4:3 target and a 90-degree rotation, and fills two SizeMaps from the
 * camera's supported preview and picture sizes. It picks a preview size via chooseOptimalSize and
 * takes the last entry of the sorted 4:3 picture sizes, then starts the preview. surfaceChanged
 * re-attaches and restarts the preview, and surfaceDestroyed releases the camera. The camera is
 * supplied by the owning activity through the constructor or setCamera.
 */
package com.quanotor.partner.widget.upload.filerecognition;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.log.Logger;

import java.io.IOException;
import java.util.Iterator;
import java.util.SortedSet;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Set only after startPreview succeeds in surfaceCreated. surfaceDestroyed releases the camera
     * only when it is true.
     */
    private boolean previewing;
    private Context context;
    /**
     * Captured once at construction. The context must be a BaseActivity, or the cast throws
     * ClassCastException.
     */
    private int displayRotation;
    private AspectRatio aspectRatio;

    private final SizeMap previewSizes = new SizeMap();
    private final SizeMap pictureSizes = new SizeMap();

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.context = context;
        this.camera = camera;
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        displayRotation = ((BaseActivity) context).getWindowManager().getDefaultDisplay().getRotation();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            aspectRatio = AspectRatio.of(4, 3);
            // Both the on-screen preview and the saved JPEG (setRotation below) are rotated 90
            // degrees for a portrait layout.
            camera.setDisplayOrientation(90);
            Camera.Parameters params = camera.getParameters();

            previewSizes.clear();
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                previewSizes.add(new Size(size.width, size.height));
            }
            pictureSizes.clear();
            for (Camera.Size size : params.getSupportedPictureSizes()) {
                pictureSizes.add(new Size(size.width, size.height));
            }

            Size previewSize = chooseOptimalSize(previewSizes.sizes(aspectRatio));
            // Takes the last element of the 4:3 picture sizes in the set's sort order.
            Size pictureSize = pictureSizes.sizes(aspectRatio).last();

            params.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            params.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
            params.setPictureFormat(ImageFormat.JPEG);
            params.setRotation(90);
            camera.setParameters(params);

            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            Logger.log((Object) e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        // The preview must be stopped before the display surface is reset, and is then restarted
        // on the same holder.
        camera.stopPreview();
        try {
            camera.setPreviewDisplay(this.holder);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null && previewing) {
            this.holder.removeCallback(this);
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * Walks the sizes in set order and returns the first one that covers the view in both
     * dimensions; otherwise it returns the last one seen. When the display is sideways, the view's
     * width and height are swapped first. For example, a view 1440 wide and 1080 tall at
     * ROTATION_0 accepts the first size of at least 1440x1080.
     */
    private Size chooseOptimalSize(SortedSet<Size> sizes) {
        int rawWidth = getWidth();
        int rawHeight = getHeight();
        boolean isSideways = isSideways(displayRotation);
        int paddedWidth = isSideways ? rawHeight : rawWidth;
        int paddedHeight = isSideways ? rawWidth : rawHeight;
        Size megestSize = null;
        Size size;
        for (Iterator<Size> it = sizes.iterator(); it.hasNext(); ) {
            size = it.next();
            megestSize = size;
            if (paddedWidth <= size.getWidth() && paddedHeight <= size.getHeight()) {
                return megestSize;
            }
        }
        return megestSize;
    }

    private boolean isSideways(int displayRotation) {
        return displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270;
    }

}
