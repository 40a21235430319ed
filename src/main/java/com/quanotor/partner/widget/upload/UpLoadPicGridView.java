/*
 * A draggable grid of picture cells that lets the user add pictures from the camera or the album,
 * uploads them in the background and shows each picture's upload state. The backing list
 * imageItems holds the pictures and an add cell of type 1, and the adapter draws that list. A tap
 * on the add cell asks the host fragment for permissions, and the permission callback opens the
 * camera or album chooser. Each chosen file goes to uploadFiles, which computes MD5s on a worker
 * thread, inserts new cells on the main thread, checks the MD5s with the server and starts an
 * upload task. The upload task reports back through the handler, which changes item statuses by
 * MD5. setFragment must be called before any cell is tapped, and the static ownerTag decides which
 * grid instance reacts to the fragment's shared callbacks.
 */
package com.quanotor.partner.widget.upload;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.blankj.utilcode.util.ToastUtils;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.StringUtils;
import com.quanotor.partner.widget.DraggableGridView;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.UriBean;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.event.SetLogoEvent;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.util.ImageUploadHelper;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.Md5Api;
import com.quanotor.partner.listener.ActivityResultListener;
import com.quanotor.partner.listener.EventListener;
import com.quanotor.partner.listener.PermissionResultListener;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.utils.PhotoUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description:用于上传图片的gridview
 */

public class UpLoadPicGridView extends DraggableGridView {
    /**
     * Added to requestBase to form the camera request code; for example, requestBase 3 gives 523,
     * so grids given different bases get different codes.
     */
    private static final int CAMERA_REQUEST_BASE = 520;
    /**
     * The permission callback opens the chooser only for this request code.
     */
    public static final int REQUEST_CODE_PERMISSION = 18764;

    /**
     * The pictures (type 0) and the add cell (type 1), in the order the grid shows them;
     * reordering, inserting and removing all act on this list.
     */
    private List<ImageItem> imageItems = new ArrayList<>();
    /** True when the pictures fill all maxSize cells, so no add cell is shown. */
    private boolean overLimit;
    /**
     * The file the camera app is told to write to; it is set just before the camera starts and
     * read back in handleCameraResult.
     */
    private String cameraImagePath = null;
    private boolean canDrag = true;
    private boolean setLogo = false;
    private boolean ableChange = false;
    private boolean compress = true;
    private int maxSize = 9;
    /**
     * Static, so all instances share it: it holds the identity-hash hex of the grid whose add cell
     * was tapped last, and every fragment callback compares it against its own grid before acting.
     */
    private static String ownerTag;
    /**
     * The picture tapped in ableChange mode; updateItem writes the next upload result into it
     * instead of adding a cell, then sets this back to null.
     */
    private ImageItem replacingItem;

    private LoadingDialog loadingDialog = null;
    private UploadImageAdapter adapter;
    private BaseFragment fragment;

    private OnUploadFinishListener uploadFinishListener;

    /**
     * Offset that keeps this grid's camera request code apart from other request codes on the same
     * fragment.
     */
    private int requestBase;
    private Context context;
    private ArrayList<String> compressedPaths;

    public interface OnUploadFinishListener {
        void onUploadFinish();
    }

    /**
     * The listener is called once for each server-result or already-uploaded message that carries
     * an event, so once per finished picture, not once per batch.
     */
    public void setOnUploadFinishListener(OnUploadFinishListener listener) {
        this.uploadFinishListener = listener;
    }

    public UpLoadPicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public UpLoadPicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UpLoadPicGridView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Stores the fragment used for permissions, camera launch and the image pager, and registers
     * three callbacks on it; each one acts only while ownerTag names this grid.
     */
    public void setFragment(BaseFragment fragment, int requestBase) {
        this.fragment = fragment;
        this.requestBase = requestBase;
        this.fragment.setEventListener(new EventListener() {
            @Override
            public void onEvent(Object event) {
                if (TextUtils.equals(ownerTag, Integer.toHexString(System.identityHashCode(UpLoadPicGridView.this)))) {
                    handleLogoEvent(event);
                }
            }
        });
        this.fragment.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (TextUtils.equals(ownerTag, Integer.toHexString(System.identityHashCode(UpLoadPicGridView.this)))) {
                    handleCameraResult(requestCode, resultCode, data);
                }
            }
        });
        this.fragment.setPermissionResultListener(new PermissionResultListener() {
            @Override
            public void onPermissionResult(int requestCode) {
                // The requestCode test ignores permission results that belong to other requests.
                if (TextUtils.equals(ownerTag, Integer.toHexString(System.identityHashCode(UpLoadPicGridView.this))) && requestCode == REQUEST_CODE_PERMISSION) {
                    showPickDialog();
                }
            }
        });
    }

    /**
     * 重置图床
     */
    public void reset() {
        // Leaves a single add cell, the same state that setupAdapter starts with.
        imageItems.clear();
        ImageItem item = new ImageItem();
        item.setType(1);
        imageItems.add(item);
        adapter.notifyDataSetChanged();
    }

    private void init(Context context) {
        // Because ownerTag is static, building any new grid clears the claim of the grid that held
        // it, until an add cell is tapped again.
        ownerTag = null;
        this.context = context;
        setupAdapter();
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void setupAdapter() {
        // The list starts with one add cell so an empty grid still offers a way to add pictures.
        overLimit = false;
        ImageItem item = new ImageItem();
        item.setType(1);
        imageItems.add(item);
        adapter = new UploadImageAdapter(context, imageItems, new UploadImageAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                addAddButton();
            }
        });
        setAdapter(adapter);
        setupListeners();
    }

    private void addAddButton() {
        // Adds a trailing add cell only when the last item is not already one; for example, [pic,
        // pic] becomes [pic, pic, add], while [pic, add] stays the same.
        if (imageItems.get(imageItems.size() - 1).getType() != 1) {
            ImageItem item = new ImageItem();
            item.setType(1);
            imageItems.add(imageItems.size(), item);
            adapter.notifyDataSetChanged();
        }
    }

    private void setupListeners() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long press is reported as handled only when canDrag is set.
                return canDrag;
            }
        });

        setOnRearrangeListener(new OnRearrangeListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                // Keeps the list in step with the moved cell: on [A,B,C], moving 0 to 2 removes A
                // to get [B,C], then inserts it at 2 to get [B,C,A].
                ImageItem item = imageItems.get(oldIndex);
                imageItems.remove(oldIndex);
                imageItems.add(newIndex, item);
                adapter.notifyDataSetChanged();
            }
        });

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Positions past the end of the list are ignored.
                if (imageItems.size() <= position) {
                    return;
                }

                if (imageItems.get(position).getType() == 1) {  //添加按钮
                    adapter.setSelectedItem(null);
                    adapter.notifyDataSetChanged();
                    // ownerTag is claimed before the permission request so that the permission
                    // callback for this grid passes its guard and opens the chooser.
                    ownerTag = Integer.toHexString(System.identityHashCode(UpLoadPicGridView.this));
                    fragment.checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
                } else if (imageItems.get(position).getStatus() == 2) {   //失败的状态是2，点击重新上传
                    // A failed picture is removed and its file is uploaded again as a new cell; if
                    // the file no longer exists, the cell is simply gone.
                    ImageItem item = imageItems.get(position);
                    String imagePath = item.getImagePath();
                    imageItems.remove(item);
                    adapter.notifyDataSetChanged();
                    File file = new File(imagePath);
                    if (file.exists()) {
                        int degree = ImageLoader.readPictureDegree(imagePath);
                        if (degree != 0) {
                            // rotateImage gets the same path, whereas album picks use
                            // rotateToNewPath to produce a separate copy.
                            ImageLoader.rotateImage(imagePath, degree);
                        }
                        String realPath = file.getAbsolutePath();
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(realPath);
                        uploadFiles(paths);
                    }
                } else {
                    // In change mode, tapping a picture marks it as the one to replace and opens
                    // the chooser; otherwise the image pager opens.
                    if (ableChange) {
                        ImageItem item = imageItems.get(position);
                        if (item.getType() != 1) {
                            replacingItem = item;
                        }
                        showPickDialog();
                    } else {
                        // Joins the paths of every non-add item with commas and opens the pager at
                        // the tapped position.
                        List<String> imagePathList = new ArrayList<>();
                        if (imageItems != null && imageItems.size() > 0) {
                            for (int i = 0; i < imageItems.size(); i++) {
                                ImageItem item = imageItems.get(i);
                                if (item.getType() != 1) {  //过滤添加按钮类型
                                    imagePathList.add(item.getImagePath());
                                }
                            }
                        }
                        String urlString = StringUtils.getInstance().join(imagePathList, ',');
                        Bundle bundle = new BundleBuilder().putString("EXTRA_IMAGE_URLS", urlString)
                                .putInt("EXTRA_IMAGE_INDEX", position)
                                .put("EXTRA_IMAGE_SET_LOGO", setLogo)
                                .put("EXTRA_IMAGE_WATER_MARK", true)
                                .build();
                        fragment.startFragment(ImagePagerFragment.class, bundle);
                    }
                }

            }
        });

    }

    private void showPickDialog() {
        // Index 0 opens the camera and index 1 opens the album; the dialog cannot be cancelled, so
        // the user must choose one.
        final String[] items = {"相机", "相册"};
        final ActionSheetDialog dialog = new ActionSheetDialog(context, items, null);
        dialog.cancelable(false).show();
        dialog.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (!ImageLoader.hasSdcard()) {
                        ToastUtils.showShort(R.string.no_sdcard_to_camera);
                        return;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The helper gives both a Uri for the camera app and a file path, which is
                    // kept in cameraImagePath for the result.
                    UriBean uriBean = ImageUploadHelper.createImageUri();
                    cameraImagePath = uriBean.getPath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriBean.getUri());
                    // The camera starts only when the device reports a camera feature, and it uses
                    // requestBase + 520, the code handleCameraResult checks for.
                    if (context.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA)) {
                        try {
                            fragment.startActivityForResult(intent, requestBase + CAMERA_REQUEST_BASE);
                        } catch (Exception e) {
                            ToastUtils.showShort("启用摄像头失败~");
                        }
                    } else {
                        ToastUtils.showShort("启用摄像头失败~");
                    }
                } else {
                    // selectCount counts the add cell as a free slot: with maxSize 9 and three
                    // pictures plus the add cell (size 4), it allows 9 − 4 + 1 = 6 more, for nine
                    // pictures in all.
                    Album.image(fragment.getActivity())
                            .multipleChoice()
                            .camera(false)
                            .columnCount(3)
                            .selectCount(maxSize - imageItems.size() + 1)
                            .widget(Widget.newDarkBuilder(context)
                                    .title("我的照片流")
                                    .statusBarColor(ContextCompat.getColor(context, R.color.app_color))
                                    .toolBarColor(ContextCompat.getColor(context, R.color.app_color))
                                    .mediaItemCheckSelector(ContextCompat.getColor(context, R.color.albumSelectorNormal),
                                            ContextCompat.getColor(context, R.color.app_color))
                                    .bucketItemCheckSelector(ContextCompat.getColor(context, R.color.albumSelectorNormal),
                                            ContextCompat.getColor(context, R.color.app_color))
                                    .build())
                            .onResult(new Action<ArrayList<AlbumFile>>() {
                                @Override
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    if (result == null) return;

                                    ArrayList<String> paths = new ArrayList<>();

                                    for (int i = 0; i < result.size(); i++) {
                                        paths.add(result.get(i).getPath());

                                    }
                                    // compressedPaths keeps only the rotated copies, which are
                                    // deleted after the upload; the user's own photos stay.
                                    compressedPaths = new ArrayList<>();
                                    ArrayList<String> uploadPaths = new ArrayList<>();

                                    // Each rotated pick is uploaded from a rotated copy; the
                                    // copy's path is recorded for deletion only when it differs
                                    // from the user's own file.
                                    for (int i = 0; i < paths.size(); i++) {
                                        int degree = ImageLoader.readPictureDegree(paths.get(i));
                                        if (degree != 0) {
                                            String realPath = ImageLoader.rotateToNewPath(paths.get(i), degree);
                                            if (!realPath.equals(paths.get(i))) {
                                                compressedPaths.add(realPath);
                                            }
                                            uploadPaths.add(realPath);
                                        } else {
                                            uploadPaths.add(paths.get(i));
                                        }
                                    }
                                    uploadFiles(uploadPaths);
                                }
                            }).start();
                }
                dialog.dismiss();
            }
        });
    }

    private void handleCameraResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled capture is ignored.
        if (-1 != resultCode) return;
        if (requestCode == requestBase + CAMERA_REQUEST_BASE && cameraImagePath != null) {
            File file = new File(cameraImagePath);
            if (file.exists()) {
                int degree = ImageLoader.readPictureDegree(cameraImagePath);
                Logger.debug(degree + "==========degree");
                if (degree != 0) {
                    ImageLoader.rotateImage(cameraImagePath, degree);
                }
                String realPath = file.getAbsolutePath();
                Logger.info("你拍照后的文件位于:"+realPath);
                ArrayList<String> paths = new ArrayList<>();
                paths.add(realPath);
                uploadFiles(paths);
            }
        }
    }

    /**
     * Moves the picture whose path matches the event to index 0; when several match, the last one
     * found is moved, and with no match nothing changes.
     */
    private void handleLogoEvent(Object object) {
        if (object instanceof SetLogoEvent) {
            SetLogoEvent logoEvent = (SetLogoEvent) object;
            Logger.info("receive logo is " + logoEvent.getPath());
            ImageItem logo = null;
            for (ImageItem item : imageItems) {
                if (logoEvent.getPath().equals(item.getImagePath())) {
                    logo = item;
                }
            }
            if (logo == null) {
                return;
            }
            imageItems.remove(logo);
            imageItems.add(0, logo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The loading dialog is shown on the calling thread, while hashing or compression runs on a
     * new thread. That thread prepares a Looper and then loops, which keeps it alive until
     * handleMd5Result quits the looper.
     */
    private void uploadFiles(final List<String> paths) {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                ResultMd5 result;
                if (compress) {
                    result = ImageUploadHelper.compressAndGetMd5(paths);
                } else {
                    result = ImageUploadHelper.getMd5(paths);
                }
                handleMd5Result(result);
                Looper.loop();
            }
        }).start();
    }


    private void handleMd5Result(final ResultMd5 result) {
        // The worker's looper ends once the check has answered.
        final Looper looper = Looper.myLooper();
        // An empty result sends MSG_CANCELLED, which refreshes the grid and hides the loading
        // dialog. Quitting before Looper.loop starts makes loop return as soon as pending messages
        // are handled.
        if (result.getUrlList() == null || result.getUrlList().size() == 0) {
            handler.sendEmptyMessage(PhotoUploader.MSG_CANCELLED);
            looper.quitSafely();
            return;
        }

        final List<String> md5s = new ArrayList<>();
        for (int i = 0; i < result.getUrlList().size(); i++) {
            md5s.add(result.getUrlList().get(i).getMd5());
            final int index = i;

            // The map returns null and only moves the work to another thread; the subscriber then
            // inserts a cell with status 0 on the main thread for the URL at the captured index.
            Observable.just("")
                    .map(new Func1<String, Object>() {
                        @Override
                        public Object call(String o) {
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            updateItem(result.getUrlList().get(index).getMd5(), 0, result.getUrlList().get(index).getUrl());
                        }
                    });
        }
        // A successful check marks every MD5 with status 1, and a failed check marks every MD5
        // with status 2. In both cases the upload task then runs and reports to the handler, and
        // the worker's looper is quit.
        Md5Api.checkMd5(getPhoneState(), new ReqMd5(md5s), result, new HttpCallback<ResultMd5>() {

            @Override
            public void onSuccess(Response<Bean<ResultMd5>> response) {
                UploadMd5Task task = new UploadMd5Task(result, handler);
                for (ResultMd5.UrlListBean item : result.getUrlList()) {
                    updateStatusByMd5(item.getMd5(), 1, item.getUrl());
                }
                task.upload();
                looper.quitSafely();
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.error(e.getDisplayMessage());
                UploadMd5Task task = new UploadMd5Task(result, handler);
                for (ResultMd5.UrlListBean item : result.getUrlList()) {
                    updateStatusByMd5(item.getMd5(), 2, item.getUrl());
                }
                task.upload();
                looper.quitSafely();
            }
        });

    }

    private boolean getPhoneState() {
        return fragment.getPhoneState();
    }

    /**
     * 接收上传任务发回的状态消息
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Status codes: 1 is uploading, 2 is failed or timed out, 3 is finished on the
                // server; updateItem sets 0 on insert.
                case PhotoUploader.MSG_UPLOADING: {
                    Bundle bData = msg.getData();
                    PhotoEvent photoEvent = (PhotoEvent) bData.getSerializable("PhotoEvent");
                    Logger.info("PhotoEvent");
                    assert photoEvent != null;
                    Logger.info(photoEvent.getUrl());
                    updateStatusByMd5(photoEvent.getMd5(), 1, photoEvent.getUrl());
                    break;
                }
                case PhotoUploader.MSG_PHOTO_RESULT:
                case PhotoUploader.MSG_TIMEOUT: {
                    Bundle bData = msg.getData();
                    PhotoEvent photo = (PhotoEvent) bData.getSerializable("PhotoEvent");
                    if (null == photo) {
                        break;
                    }
                    updateStatusByMd5(photo.getMd5(), 2, photo.getUrl());
                    break;
                }
                case PhotoUploader.MSG_COMPLETE:
                    // Ends a batch. The rotated copies of the last album pick are passed to
                    // cleanUp, and the dialog is hidden.
                    ImageLoader.cleanUp(compressedPaths);
                    hideLoading();
                    break;
                case PhotoUploader.MSG_CANCELLED: {
                    adapter.notifyDataSetChanged();
                    hideLoading();
                }
                break;
                case PhotoUploader.MSG_SERVER_RESULT: {
                    Bundle bData = msg.getData();
                    PhotoEvent photoEvent = (PhotoEvent) bData.getSerializable("PhotoEvent");
                    Logger.info("PhotoEvent");
                    if (null != photoEvent) {
                        updateStatusByMd5(photoEvent.getMd5(), 3, photoEvent.getUrl());
                        if (uploadFinishListener != null) {
                            uploadFinishListener.onUploadFinish();
                        }
                    }
                    break;
                }
                // There is no break here, so it runs into default, which only breaks.
                case PhotoUploader.MSG_ALREADY_UPLOADED: {
                    Bundle bData = msg.getData();
                    PhotoEvent photoEvent = (PhotoEvent) bData.getSerializable("PhotoEvent");
                    Logger.info("PhotoEvent");
                    if (null != photoEvent) {
                        updateStatusByMd5(photoEvent.getMd5(), 3, photoEvent.getUrl());
                        if (uploadFinishListener != null) {
                            uploadFinishListener.onUploadFinish();
                        }
                    }
                }

                default:
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well; for a plain
            // Handler that method does nothing.
            return false;
        }
    });

    /**
     * 行数有外部指定
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        final int colCount = getColCount();
        int sum = maxSize;
        // Rows are maxSize / columns + 1: with maxSize 9 and 4 columns that gives 3 rows, or 12
        // cells, which is room for nine pictures and the add cell.
        setRowCount(sum / colCount + 1);
    }

    /**
     * 是否可以拖动图片
     */
    public void setIsCanDrag(boolean isCanDrag) {
        this.canDrag = isCanDrag;
    }

    /**
     * 是否可以设置Logo
     */
    public void setIsSetLogo(boolean setLogo) {
        this.setLogo = setLogo;
        if (null != adapter) {
            // Passes the logo setting to the adapter.
            adapter.setShowLogo(setLogo);
        }
    }

    /**
     * 是否需要压缩 默认 压缩
     */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void setAbleChange(boolean ableChange) {
        this.ableChange = ableChange;
    }

    /**
     * 更新单元格
     */
    private void updateItem(String md5, int status, String path) {
        // In replace mode, the item whose path matches replacingItem is reused and overwritten;
        // otherwise a new item is filled in and inserted.
        ImageItem item = new ImageItem();
        if (ableChange && replacingItem != null) {
            for (int i = 0; i < imageItems.size(); i++) {
                if (TextUtils.equals(replacingItem.getImagePath(), imageItems.get(i).getImagePath())) {
                    item = imageItems.get(i);
                    break;
                }
            }
        }
        item.setStatus(status);
        item.setImagePath(path);
        item.setMd5(md5);

        if (ableChange && replacingItem != null) {
            replacingItem = null;
        } else {
            // Example with maxSize 9: [3 pics, add] has size 4, so the new item goes in at 3,
            // giving [3 pics, new, add]. [8 pics, add] has size 9, so the item is appended, the
            // size becomes 10, overLimit is set and the add cell is removed.
            if (imageItems.size() < maxSize && imageItems.size() > 0) {  //数组不为空，加在+按钮前面
                imageItems.add(imageItems.size() - 1, item);
            } else {   //数组为空或已满，直接加到末尾
                imageItems.add(item);
            }
            int index = -1;
            overLimit = false;
            if (imageItems.size() > maxSize) {   //当图片超过最大数，去除+按钮；正常增加图片，则不去除+按钮
                overLimit = true;
                // The search starts at index 1, so an add cell at index 0 is left in place.
                for (int i = 1; i < imageItems.size(); i++) {
                    if (imageItems.get(i).getType() == 1) {
                        index = i;
                        break;
                    }
                }
            }
            if (-1 != index) {//如果超过了,则去除+按钮
                imageItems.remove(index);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新单元格
     */
    private void updateStatusByMd5(String md5, int status, String path) {
        for (ImageItem item : imageItems) {
            // Items with no MD5, such as the add cell, are skipped. An item already at status 3 is
            // never changed, so a late failure or timeout cannot undo a finished picture.
            // Duplicate MD5s all change together.
            if (item.getMd5() != null && item.getMd5().equals(md5) && item.getStatus() != 3) {
                item.setStatus(status);
                item.setImagePath(path);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Lets go of what the grid holds for its host: the loading dialog and the paths of the last pick.
     */
    public void clear() {
        // Only the list of copy paths is cleared here; the files themselves are not deleted.
        hideLoading();
        if (compressedPaths != null) {
            compressedPaths.clear();
        }
    }

    public void showLoading() {
        // The dialog is created once on first use and reused after that.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        loadingDialog.showDialog();
    }

    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取图片
     */
    public List<ImageItem> getPic() {
        // Returns only pictures (type 0) with status 0 or 3; pictures still uploading (1) or
        // failed (2) are left out.
        List<ImageItem> imageItems = new ArrayList<>();
        if (this.imageItems != null && this.imageItems.size() > 0) {
            for (ImageItem item : this.imageItems) {
                if (item.getType() == 0) {
                    if ((item.getStatus() == 3 || item.getStatus() == 0)) {
                        imageItems.add(item);
                    }
                }
            }
        }
        return imageItems;
    }

    /**
     * 设置图片
     */
    public void setPics(List<ImageItem> urls) {
        // Exactly maxSize pictures replace everything, including the add cell. Otherwise the
        // pictures are put in front, so 3 URLs on [add] give [u1, u2, u3, add].
        if (urls.size() == maxSize) {
            overLimit = true;
            imageItems.clear();
        }
        imageItems.addAll(0, urls);
        adapter.notifyDataSetChanged();
    }

}
