/*
 * Lets a user compose and publish a circle post: a text of at least ten characters and, in picture
 * mode, up to nine uploaded images. Images come from the camera or the album picker and are turned
 * upright from their EXIF rotation. A worker thread then builds MD5 data, asks the server to check
 * it and starts an ImageUploadTask that reports back through myHandler. The handler fills imgUrls,
 * the list shared by the grid adapter, the drag and delete callbacks and the publish button, and
 * it collects failures so they can be offered for retry. Publishing sends either the text alone or
 * the text with the uploaded URLs, depending on the radio state.
 */
package com.quanotor.partner.view.circle;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.phone.PermissionUtil;

import com.orhanobut.logger.e;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.circle.ImageGridAdapter;
import com.quanotor.partner.api.CircleApi;
import com.quanotor.partner.api.PhotoMd5Request;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.BeautyFactoryImageBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCircleInstancy;
import com.quanotor.partner.common_lib.ReqGoodFactoryRelease;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.event.RefreshCircleEvent;
import com.quanotor.partner.event.StringListEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.ListJoiner;
import com.quanotor.partner.utils.ImageUtils2;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ImagePickerUtils;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ImageUploadTask;
import com.quanotor.partner.view.ImagePagerFragment;
import com.quanotor.partner.view.album.AlbumHelper;
import com.quanotor.partner.view.album.ImageBucket;
import com.quanotor.partner.view.mine.fragment.PersonalDataFragment;
import com.quanotor.partner.view.netstore.PickPhotoFragment;
import com.quanotor.partner.widget.DraggableGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Acts as its own listener for grid clicks, long clicks, deletes, drag reordering and the radio
 * group, so every UI callback edits the same imgUrls list that the adapter displays.
 */
public class NewNexpectedPlateFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RadioGroup.OnCheckedChangeListener, ImageGridAdapter.OnDeleteListener, DraggableGridView.OnRearrangeListener {
    private ImageGridAdapter adapter;
    private DraggableGridView gridview;
    private RadioGroup mRgState;
    private LinearLayout mLinPictrue;
    private EditText mEtContent;
    /**
     * Holds uploaded images (state false) plus at most one placeholder bean with state true and an
     * empty URL that serves as the add slot; the handler removes the placeholder once nine images
     * are present, and delete restores it.
     */
    private List<BeautyFactoryImageBean> imgUrls = new ArrayList<>();
    private AlbumHelper albumHelper;
    private List<ImageBucket> albumList;
    private LoadingDialog mDialog;
    /**
     * Filled from m.obj by failed-upload messages; emptied after each retry dialog is offered.
     */
    private List<String> failList = new ArrayList<String>();//保存没有成功的
    /**
     * MD5s the handler recorded as uploaded, compared against mD5List when a batch ends with
     * failures.
     */
    private List<String> successMd5List = new ArrayList<>();
    /**
     * MD5s sent in the latest check request.
     */
    private List<String> mD5List = new ArrayList<>();
    /**
     * Appended with each batch's entries and used to turn failed MD5s back into the paths offered
     * for retry.
     */
    private List<ResultMd5.UrlListBean> urlList = new ArrayList<>();
    private ImageUploadTask uploadTask;
    /**
     * Written by getOutputMediaFileUri and read back when the camera returns, because the photo is
     * located by this path rather than through the result intent.
     */
    private String cameraPath = null;
    /**
     * Rotated temp copies created for the latest album batch, deleted by the handler once the
     * batch finishes.
     */
    private ArrayList<String> tempImageUrls;
    /**
     * Request code matched in onActivityResult for the camera capture.
     */
    private final int TAKE_PICTURE = 5202;
    /**
     * Request code sent with the camera and storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10005;
    // 默认选中的checkBtn状态是0
    private int state = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_nexpected_plate;
    }

    @Override
    protected void initView() {
        gridview = (DraggableGridView) findViewById(R.id.draggable_gridview);
        mRgState = (RadioGroup) findViewById(R.id.rg_state);
        mLinPictrue = (LinearLayout) findViewById(R.id.lin_picture);
        mEtContent = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("发布急客靓盘");
        gridview.isEndDrag = false;
        // Rejects text shorter than ten characters after trimming, e.g. "  short  " trims to 5 and
        // is refused. Otherwise it gathers every non-placeholder URL in grid order and calls the
        // overload matching state, so in text-only mode any uploaded images are left out.
        setRightTitle("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString().trim();
                if (content.length() < 10) {
                    ToastUtils.showLongToast(mContext, "说明文字不能少于10个");
                } else {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < imgUrls.size(); i++) {
                        if (!imgUrls.get(i).isState()) {
                            list.add(imgUrls.get(i).getUrl());
                        }
                    }
                    if (state == 1) {
                        initialization(content, list);
                    } else if (state == 0) {
                        initialization(content);
                    }
                }
            }
        });
        //进行图像建的初始化
        initAlbumHelper();
        // The placeholder is added before the adapter is built, so the grid starts with a single
        // add slot.
        BeautyFactoryImageBean beautyFactoryImageBean = new BeautyFactoryImageBean();
        beautyFactoryImageBean.setUrl("");
        beautyFactoryImageBean.setState(true);
        imgUrls.add(beautyFactoryImageBean);
        adapter = new ImageGridAdapter(mContext, imgUrls);
        gridview.setAdapter(adapter);
    }

    /**
     * Loads the album buckets once; the album option refuses to open when this list is null or
     * empty.
     */
    private void initAlbumHelper() {
        albumHelper = AlbumHelper.getHelper(mContext);
        albumList = albumHelper.getImagesBucketList(false);
    }

    /**
     * adapter.setOnDeleteListener needs the adapter created in initData, so this must run after
     * it.
     */
    @Override
    protected void setListener() {
        gridview.setOnItemLongClickListener(this);
        gridview.setOnRearrangeListener(this);
        gridview.setOnItemClickListener(this);
        adapter.setOnDeleteListener(this);
        mRgState.setOnCheckedChangeListener(this);
    }

    /**
     * Position 0 is the camera, which needs mounted external storage and the camera feature and
     * writes the shot to the URI from getOutputMediaFileUri. The album branch passes the current
     * image count, a maximum of 9 and this class's simple name as IMAGE_TARGET, which
     * onEventMainThread later matches against the returned event's tag.
     */
    private void ActionSheetDialogNoTitle() {
        final String[] stringItems = {"相机", "相册"};
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, stringItems, null);
        dialog.setTitleShown(false).show();
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {

            }
        });
        dialog.setOnItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (position == 0) {
                    if (!ImageUtils2.isExternalStorageMounted()) {
                        ToastUtils.showLongToast(mContext, R.string.no_sdcard_to_camera);
                        return;
                    }
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //拍照
                    Uri fileUri = getOutputMediaFileUri(); // create a file to save the image
                    i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
                    PackageManager packageManager = mContext.getPackageManager();
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        // startActivityForResult can throw when no app handles the capture intent,
                        // so that case gets the same toast as a missing camera.
                        try {
                            startActivityForResult(i, TAKE_PICTURE);
                        } catch (Exception e) {
                            ToastUtils.showLongToast(mContext, R.string.no_camera_to_camera);
                        }
                    } else {
                        ToastUtils.showLongToast(mContext, R.string.no_camera_to_camera);
                    }
                } else {
                    if (albumList == null || albumList.size() < 1) {
                        ToastUtils.showLongToast(mContext, R.string.not_found_album);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    //当前选中的图片的个数
                    int number = 0;
                    for (int i = 0; i < imgUrls.size(); i++) {
                        if (!imgUrls.get(i).isState()) {
                            number += 1;
                        }
                    }
                    bundle.putInt("image_num", number);
                    bundle.putInt("image_max_num", 9);
                    bundle.putString("IMAGE_TARGET", NewNexpectedPlateFragment.class.getSimpleName());
                    go(PickPhotoFragment.class, bundle);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the choice sheet at once when camera and storage permissions are held; otherwise it
     * requests the denied ones and leaves opening the sheet to onRequestPermissionsResult.
     */
    public void getPermission() {
        if (!PermissionUtil.checkCameraStoragePermissions(mContext)) {//没有打开相机权限、sd卡读写权限
            requestPermissions(PermissionUtil.deniedPermissions, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            ActionSheetDialogNoTitle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                // The sheet opens only when at least two results came back and the first two are
                // granted; a single result or a denial among them leaves the screen unchanged.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    ActionSheetDialogNoTitle();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Create a file Uri for saving an image
     */
    protected Uri getOutputMediaFileUri() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Night");
        Uri fileUri = null;
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // A null return here leaves cameraPath holding whatever it held before.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        } // Create a media file name
        // The name has second precision, as IMG_yyyyMMdd_HHmmss.jpg; storing the absolute path in
        // cameraPath as a side effect is what lets onActivityResult find the photo.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
        cameraPath = mediaFile.getAbsolutePath();
        fileUri = Uri.fromFile(mediaFile);
        return fileUri;
    }

    /**
     * Only a successful camera result is handled; other request codes fall through to super, while
     * results that are not OK return before super is reached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //如果取消了，那么不执行任何任务
        if (Activity.RESULT_OK != resultCode) return;
        switch (requestCode) {
            case TAKE_PICTURE:
                // No path when the folder could not be made.
                if (cameraPath == null) {
                    break;
                }
                File file = new File(cameraPath);
                if (file.exists()) {
                    //判断照片有没有顺时针偏转
                    int degree = ImageUtils2.readExifRotation(cameraPath);
                    e.a((Object) (degree + "==========degree"));
                    if (degree != 0) {
                        // The file at cameraPath itself is rotated and then uploaded by the same
                        // path, so unlike album images no temp copy is recorded for deletion.
                        ImageUtils2.rotateImageFile(cameraPath, degree);
                    }
                    String fileName = file.getAbsolutePath();
                    LogUtils.logInfo("你拍照后的文件位于:" + fileName);
                    // mDialog must be assigned before updateImage, because the check's failure
                    // callback and the handler both dismiss it.
                    mDialog = new LoadingDialog(mContext, "正在上传...");
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.showLoading();
                    ArrayList<String> images = new ArrayList<>();
                    images.add(fileName);
                    updateImage(images);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the album picker's result; the tag check ignores lists meant for other screens.
     */
    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        if (object instanceof StringListEvent) {
            StringListEvent stringListEvent = (StringListEvent) object;
            if (stringListEvent.getTag().equals(NewNexpectedPlateFragment.class.getSimpleName())) {
                LogUtils.logInfo(stringListEvent.getNames().toString());
                // Each batch creates a new loading dialog, replacing the reference that the
                // handler and callbacks dismiss.
                mDialog = new LoadingDialog(mContext, "正在上传...");
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.showLoading();
                ArrayList<String> images = stringListEvent.getNames();
                // Only rotated copies are recorded; upright images upload from their original
                // paths. For example, three picks where only the second has an EXIF rotation
                // upload [orig1, temp2, orig3] and record [temp2].
                tempImageUrls = new ArrayList<>();
                ArrayList<String> uploadImages = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    //判断照片有没有顺时针偏转
                    int degree = ImageUtils2.readExifRotation(images.get(i));
                    if (degree != 0) {
                        String temp = ImageUtils2.rotateImageToTempFile(images.get(i), degree);
                        tempImageUrls.add(temp);
                        uploadImages.add(temp);
                    } else {
                        uploadImages.add(images.get(i));
                    }

                }
                updateImage(uploadImages);
            }
        }
    }

    /**
     * Confirming re-runs updateImage with the same paths and re-shows the existing loading dialog,
     * so mDialog must already exist from an earlier upload.
     */
    public void showDiaLog(final List<String> list) {
        final ConfirmDialog diaLog = new ConfirmDialog(mContext, "有" + list.size() + "张没有上传成功", "取消", "重新上传");
        diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void Cancel(View view) {
            }

            @Override
            public void Check(View view) {
                updateImage(list);
                diaLog.dismiss();
                mDialog.show();
            }
        });
        diaLog.showDialog();
    }

    /**
     * Builds the MD5 data for the images on a worker thread and checks it with the server.
     */
    private void updateImage(final List<String> imageList) {
        //获取图片上传信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare must come before checkMd5 because that method reads
                // Looper.myLooper(); loop then keeps this thread alive until one of the quitSafely
                // calls there ends it.
                Looper.prepare();
                final ResultMd5 checkMd5 = ImagePickerUtils.buildMd5Result(imageList);
                urlList.addAll(checkMd5.getUrlList());
                checkMd5(checkMd5);
                Looper.loop();
            }
        }).start();
    }

    /**
     * Returns at once when the batch has no entries. Otherwise it records the batch's MD5s, sends
     * them, and on a response hands the batch to a new ImageUploadTask whose messages go to
     * myHandler. Each exit below quits the worker's looper.
     */
    private void checkMd5(final ResultMd5 checkMd5) {
        // The worker's looper ends once the check has answered. quitSafely still runs the
        // dismissal of the request's dialog (made on this thread) that was posted to it.
        final Looper looper = Looper.myLooper();
        if (checkMd5.getUrlList() != null && checkMd5.getUrlList().size() != 0) {
            //获取所有md5的list
            List<String> list = new ArrayList<>();
            // mD5List and successMd5List are replaced on every batch, so the failure comparison
            // only covers the most recent call.
            mD5List.clear();
            successMd5List.clear();
            for (int i = 0; i < checkMd5.getUrlList().size(); i++) {
                list.add(checkMd5.getUrlList().get(i).getMd5());
            }
            mD5List.addAll(list);
            final ReqMd5 r = new ReqMd5(list);
            //发送MD5验证请求
            // Without the phone-state permission nothing is sent (null), and no callback comes.
            if (PhotoMd5Request.requestMd5(getPhoneState(), r, checkMd5, new BeanSubscriber<ResultMd5>(mContext) {
                @Override
                public void onResponses(Response<Bean<ResultMd5>> response) {
                    // Kept in a field so that case 6 of myHandler can stop it.
                    uploadTask = new ImageUploadTask(checkMd5, myHandler);
                    uploadTask.uploadNext();
                    looper.quitSafely();
                }

                @Override
                public void onFailures(NonoException ex) {
                    // A failed check dismisses the loading dialog; no upload starts, and no
                    // message reaches myHandler.
                    mDialog.dismiss();
                    LogUtils.handleException(mContext, ex);
                    looper.quitSafely();
                }
            }) == null) {
                looper.quitSafely();
            }
        } else {
            looper.quitSafely();
        }
    }

    /**
     * The placeholder starts the permission and source flow. A real image opens the pager with all
     * image URLs joined by commas and the tapped position, e.g. [A, B, add] tapped at 1 gives
     * "A,B" and index 1, which lines up while the placeholder sits after the images.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (imgUrls.get(position).isState()) {
            //权限
            getPermission();
        } else {
            List<String> list = new ArrayList<>();
            if (imgUrls != null && imgUrls.size() > 0) {
                for (int i = 0; i < imgUrls.size(); i++) {
                    BeautyFactoryImageBean bean = imgUrls.get(i);
                    if (!bean.isState()) {
                        list.add(bean.getUrl());
                    }
                }
            }
            String url = ListJoiner.getInstance().join(list, ',');
            go(ImagePagerFragment.class, new BundleBuilder().putString("EXTRA_IMAGE_URLS", url)
                    .putInt("EXTRA_IMAGE_INDEX", position)
                    .putSerializable("EXTRA_IMAGE_SET_LOGO", Boolean.valueOf(true))
                    .putSerializable("EXTRA_IMAGE_WATER_MARK", Boolean.valueOf(true)).getBundle());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Returning true marks the long press as handled.
        return true;
    }

    @Override
    public void onRearrange(int oldIndex, int newIndex) {
        BeautyFactoryImageBean item = imgUrls.get(oldIndex);
        imgUrls.remove(oldIndex);
        imgUrls.add(newIndex, item);
    }

    @Override
    public void delete(int position) {
        // If no placeholder remains after removal, one is appended and isEndDrag is reset as in
        // initData. For example, deleting one of nine images leaves eight plus a new add slot at
        // the end.
        imgUrls.remove(position);
        boolean allowBrowerImg = false;
        for (BeautyFactoryImageBean bean : imgUrls) {
            if (bean.isState()) {
                allowBrowerImg = true;
            }
        }
        if (!allowBrowerImg) {
            BeautyFactoryImageBean beautyFactoryImageBean = new BeautyFactoryImageBean();
            beautyFactoryImageBean.setUrl("");
            beautyFactoryImageBean.setState(true);
            imgUrls.add(beautyFactoryImageBean);
            gridview.isEndDrag = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.rb_good_plate) {
            state = 1;
            mLinPictrue.setVisibility(View.VISIBLE);
        } else {
            state = 0;
            mLinPictrue.setVisibility(View.GONE);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment. ImageUploadTask results therefore change imgUrls on that thread
     * rather than on the upload worker.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 5:
                    // Case 5 records one uploaded image: its URL goes to the front of the grid and
                    // its MD5 into successMd5List.
                    PhotoEvent photoEvent = (PhotoEvent) m.getData().getSerializable("PhotoEvent");
                    LogUtils.logInfo("PhotoEvent");
                    assert photoEvent != null;
                    LogUtils.logInfo(photoEvent.getUrl());
                    BeautyFactoryImageBean beautyFactoryImageBean = new BeautyFactoryImageBean();
                    beautyFactoryImageBean.setUrl(photoEvent.getUrl());
                    successMd5List.add(photoEvent.getMd5());
                    imgUrls.add(0, beautyFactoryImageBean);
                    gridview.isEndDrag = false;
                    //计算出第一个没有上传的是第几个
                    int index = -1;
                    // With more than nine items, the first placeholder after index 0 is removed
                    // and isEndDrag is set true. For example, eight images plus the placeholder
                    // gain a ninth at the front, giving ten items, and dropping the placeholder
                    // leaves nine. The search starts at 1 because index 0 is the image just added.
                    if (imgUrls.size() > 9) {
                        gridview.isEndDrag = true;
                        for (int i = 1; i < imgUrls.size(); i++) {
                            if (imgUrls.get(i).isState()) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index != -1) {
                        imgUrls.remove(index);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 3://上传失败
                    analytics.trackEvent(mContext, "Photo_upload_failure");
                    // Each failure dismisses the loading dialog as it arrives.
                    failList.add(String.valueOf(m.obj));
                    adapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    break;
                case 1://全部上传完成
                    adapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    // A copy goes to showDiaLog because failList is cleared right after; the
                    // batch's rotated temp copies are deleted here.
                    if (failList.size() > 0) {
                        //获取没有上传的list
                        showDiaLog(new ArrayList<>(failList));
                        failList.clear();
                    }
                    //上传成功继续删除之前组合成的图片
                    ImageUtils2.deleteTempFiles(tempImageUrls);
                    break;
                case 4://全部上传完成，部分或全部失败
                    adapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    // Failed entries are found by subtracting successful MD5s from the batch's
                    // MD5s and mapping the rest through urlList. For example, mD5List [a, b, c]
                    // and successMd5List [a] leave [b, c], whose URLs showDiaLog can pass back to
                    // updateImage. When every upload succeeded the sizes match and no dialog
                    // appears.
                    if (successMd5List.size() != mD5List.size()) {
                        List<String> tempMd5List = new ArrayList<>();
                        tempMd5List.addAll(mD5List);
                        for (int i = 0; i < successMd5List.size(); i++) {
                            if (mD5List.contains(successMd5List.get(i))) {
                                tempMd5List.remove(successMd5List.get(i));
                            }
                        }
                        List<String> failedUrlList = new ArrayList<>();
                        for (int i = 0; i < urlList.size(); i++) {
                            if (tempMd5List.contains(urlList.get(i).getMd5())) {
                                failedUrlList.add(urlList.get(i).getUrl());
                            }
                        }
                        showDiaLog(new ArrayList<>(failedUrlList));
                        failedUrlList.clear();
                        successMd5List.clear();
                        mD5List.clear();
                    }
                    break;
                case 6:
                    // Case 6 stops uploadTask, which is only created after a successful MD5 check.
                    uploadTask.stop();
                    ToastUtils.showLongToast(mContext, "请求超时...");
                    adapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Publishes the trimmed text, which arrives in the parameter named state, together with the
     * image URLs; nothing is sent when checkPermission returns true. On success it shows a toast,
     * finishes the host activity and posts RefreshCircleEvent. Code 156 shows a dialog that can
     * open PersonalDataFragment, and other non-success codes get no message here.
     */
    public void initialization(String state, List<String> contentPicture) {
        if (PermissionUtils.checkPermission(mContext, PermissionUtils.permission)) {
            return;
        } else {
            ReqGoodFactoryRelease release = new ReqGoodFactoryRelease(0L, 0L, 0L, null, null, state, contentPicture);
            CircleApi.releaseGoodFactory(getPhoneState(), release, new BeanSubscriber<Data>(mContext) {
                @Override
                public void onResponses(Response<Bean<Data>> response) {
                    analytics.trackEvent(mContext, "Turf_release_button");
                    if (response.body().isSuccess()) {
                        ToastUtils.showShortToast(mContext, "发布成功");
                        ((Activity) mContext).finish();
                        EventBus.getDefault().post(new RefreshCircleEvent());
                    } else if (response.body().getCode() == 156) {
                        final ConfirmDialog allPromptDiaLog = new ConfirmDialog(mContext, "亲，需要填全联系资料哦", "暂不", "去填资料");
                        allPromptDiaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void Cancel(View view) {
                                allPromptDiaLog.dismiss();
                            }

                            @Override
                            public void Check(View view) {
                                go(PersonalDataFragment.class);
                                allPromptDiaLog.dismiss();
                            }
                        });
                        allPromptDiaLog.showDialog();
                    }
                }

                @Override
                public void onFailures(NonoException ex) {
                    LogUtils.handleException(mContext, ex);
                }
            });
        }
    }

    /**
     * Text-only variant that sends a ReqCircleInstancy through getUrgentCircles. It has the same
     * permission gate and code 156 handling, but posts RefreshCircleEvent before finishing the
     * activity.
     */
    public void initialization(String state) {
        if (PermissionUtils.checkPermission(mContext, PermissionUtils.permission)) {
            return;
        } else {
            ReqCircleInstancy circlePeopleurgent = new ReqCircleInstancy(0L, 0L, 0L, null, null, state);
            CircleApi.getUrgentCircles(getPhoneState(), circlePeopleurgent, new BeanSubscriber<Data>(mContext) {
                @Override
                public void onResponses(Response<Bean<Data>> response) {
                    if (response.body().isSuccess()) {
                        EventBus.getDefault().post(new RefreshCircleEvent());
                        ((Activity) mContext).finish();
                        ToastUtils.showShortToast(mContext, "发布成功");
                    } else if (response.body().getCode() == 156) {
                        final ConfirmDialog allPromptDiaLog = new ConfirmDialog(mContext, "亲，需要填全联系资料哦", "暂不", "去填资料");
                        allPromptDiaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void Cancel(View view) {
                                allPromptDiaLog.dismiss();
                            }

                            @Override
                            public void Check(View view) {
                                go(PersonalDataFragment.class);
                                allPromptDiaLog.dismiss();
                            }
                        });
                        allPromptDiaLog.showDialog();
                    }
                }

                @Override
                public void onFailures(NonoException ex) {
                    LogUtils.handleException(mContext, ex);
                }
            });
        }
    }
}
