/*
 * Fragment that shows a draggable grid of up to nine images plus one "add" tile (type 1). It lets
 * the user add photos from the camera or an album picker, reorder them by dragging, and select and
 * delete them in edit mode. Pressing back posts the current image paths and the logo as a sticky
 * event and finishes the activity. New images get an MD5 check on a worker thread that runs its
 * own looper, then an ImageUploadTask reports back through myHandler by message code. mList is
 * shared by the adapter, the rearrange callback and the handler, which all read and change it in
 * place.
 */
package com.quanotor.partner.view.netstore;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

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
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.phone.PermissionUtil;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.PhotoPickerAdapter;
import com.quanotor.partner.api.PhotoMd5Request;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.event.ItemsWithTitleEvent;
import com.quanotor.partner.event.StringListEvent;
import com.quanotor.partner.event.WrappedStringEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.format.ListJoiner;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ImageUtils2;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ImagePickerUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ImageUploadTask;
import com.quanotor.partner.view.ImagePagerFragment;
import com.quanotor.partner.view.album.AlbumHelper;
import com.quanotor.partner.view.album.ImageBucket;
import com.quanotor.partner.view.album.ImageItem;
import com.quanotor.partner.widget.DraggableGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class PicturePreviewFragment extends BaseFragment {

    /**
     * The grid's public isEndDrag flag is kept in step with the add tile: it is set false whenever
     * an add tile is present or appended, and true after a delete or insert leaves none.
     */
    private DraggableGridView mNgvImages;

    private PhotoPickerAdapter mAdapter;
    /**
     * Backing list handed to the adapter. Type 0 entries are images with a path; the type 1 entry
     * is the add tile, with a null path, normally kept last.
     */
    private List<ImageItem> mList = new ArrayList<>();

    private List<ImageBucket> albumList;
    /**
     * Request code for the camera intent; onActivityResult matches on it.
     */
    private static final int TAKE_PICTURE = 520;
    /**
     * Absolute path of the file the camera was told to write, recorded by getOutputMediaFileUri
     * just before launch.
     */
    private String cameraPath = null;

    private TextView mTvCancel;
    private TextView mTvDelete;
    private LinearLayout mEditLayout;
    /**
     * True while tiles toggle selection instead of opening the pager; only the right title button
     * sets it true.
     */
    private boolean isEditState = false;
    /**
     * Last value taken from a WrappedStringEvent, sent back with the photo paths when the user
     * goes back.
     */
    private String mLogo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preview_image;
    }

    /**
     * Loads the album buckets once, at setup; the list is only checked for emptiness before the
     * album picker opens.
     */
    private void initAlbumHelper() {
        AlbumHelper helper = AlbumHelper.getHelper(mContext);
        albumList = helper.getImagesBucketList(false);
    }

    /**
     * The right title button only enters edit mode. Edit mode is left through the cancel button,
     * the delete button or a tap on the add tile.
     */
    private void initTitle() {
        setTitle("添加图片");
        setRightTitle("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // Taps while already editing do nothing; the button is also hidden right after
                // entering.
                if (!isEditState) {
                    setRightTitle("取消");
                    setRightTitleVisibility(false);
                    // Clears any earlier selection before changeBtn reads it, so the delete button
                    // starts in its unselected style.
                    mAdapter.setSelectedImages(null);
                    mEditLayout.setVisibility(View.VISIBLE);
                    isEditState = !isEditState;
                    changeBtn();
                    mAdapter.setSelectMode(isEditState);
                    mAdapter.notifyDataSetChanged();
                    params.put("action", "cancel");
                    analytics.trackEvent(mContext, "Click_photo_edit", params);
                }
            }
        });
        setBackToDo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects only type 0 paths, in current grid order, so the add tile never reaches
                // the receiver; posting sticky lets a subscriber registered later still get it.
                List<String> mPhotos = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getType() == 0) {
                        mPhotos.add(mList.get(i).getImagePath());
                    }
                }
                EventBus.getDefault().postSticky(new ItemsWithTitleEvent(mPhotos, mLogo));
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initView() {
        mNgvImages = (DraggableGridView) findViewById(R.id.ngv_discuss_members);
        mEditLayout = (LinearLayout) findViewById(R.id.ll_preview_edit);
        mTvCancel = (TextView) findViewById(R.id.btn_preview_cancel);
        mTvDelete = (TextView) findViewById(R.id.btn_preview_delete);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initTitle may run before mAdapter exists, because its listeners read mAdapter only when
        // clicked.
        ArrayList<String> images = getArguments().getStringArrayList("imageList");
        initTitle();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                ImageItem item = new ImageItem();
                item.setImagePath(images.get(i));
                item.setSelected(false);
                mList.add(item);
            }
        }
        // The add tile is appended only when there are 8 or fewer images, so the grid never
        // exceeds nine tiles: 9 passed images give no add tile, 5 give 5 images plus the tile.
        if (mList.size() <= 8) {
            mNgvImages.isEndDrag = false;
            ImageItem addItem = new ImageItem();
            addItem.setType(1);
            mList.add(addItem);
        }
        mAdapter = new PhotoPickerAdapter(mContext, mList);
        mNgvImages.setAdapter(mAdapter);

        initAlbumHelper();
    }

    /**
     * Request code for the camera and storage permission request handled in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 118;

    /**
     * With both permissions already held, the source sheet opens at once; otherwise the sheet
     * opens only after the result callback sees them granted.
     */
    public void getPermission() {
        if (!PermissionUtil.checkCameraStoragePermissions(mContext)) {
            requestPermissions(PermissionUtil.cameraStoragePermissions, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            loginDirectly();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // Only the first two results are checked; a shorter array, such as from an
                // interrupted request, or any denial leaves the user with no sheet and no message.
                if (grantResults.length >= 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    loginDirectly();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the camera/album action sheet.
     */
    void loginDirectly() {
        ActionSheetDialogNoTitle();
    }


    @Override
    protected void setListener() {
        // Returning true consumes the long press, so no item click follows it.
        mNgvImages.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                return true;
            }
        });


        // Mirrors a drag in mList. Removing first shifts the later indexes, so [A,B,C] with old 0
        // and new 2 becomes [B,C] and then [B,C,A].
        mNgvImages.setOnRearrangeListener(new DraggableGridView.OnRearrangeListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                ImageItem item = mList.get(oldIndex);
                mList.remove(oldIndex);
                mList.add(newIndex, item);
            }
        });

        mNgvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the add tile first leaves edit mode and drops the selection, then goes
                // through the permission check to the source sheet.
                if (mList.get(position).getType() == 1) {
                    setRightTitle("编辑");
                    mEditLayout.setVisibility(View.GONE);
                    setTitle("添加图片");
                    isEditState = false;
                    mAdapter.setSelectMode(false);
                    mAdapter.setSelectedImages(null);
                    mAdapter.notifyDataSetChanged();
                    getPermission();
                } else {
                    ImageItem imageItem = (ImageItem) mAdapter.getItem(position);
                    if (!isEditState) {
                        // Outside edit mode, every image path except the add tile is joined with
                        // commas for the pager, together with the tapped position.
                        List<String> urlList = new ArrayList<>();
                        if (mList != null && mList.size() > 0) {
                            for (int i = 0; i < mList.size(); i++) {
                                ImageItem item = mList.get(i);
                                if (item.getType() != 1) {
                                    urlList.add(item.getImagePath());
                                }
                            }
                        }

                        String path = ListJoiner.getInstance().join(urlList, ',');
                        Bundle bundle = new BundleBuilder().putString("EXTRA_IMAGE_URLS", path)
                                .putInt("EXTRA_IMAGE_INDEX", position)
                                .putSerializable("EXTRA_IMAGE_SET_LOGO", true)
                                .putSerializable("EXTRA_IMAGE_WATER_MARK", true)
                                .getBundle();
                        go(ImagePagerFragment.class, bundle);
                    } else {
                        // In edit mode a tap toggles the item. The selection map is keyed by image
                        // path, so items that share a path share one entry.
                        imageItem.setSelected(!imageItem.isSelected() ? true : false);
                        if (imageItem.isSelected()) {
                            mAdapter.getSelectedImages().put(imageItem.getImagePath(), imageItem);
                        } else {
                            mAdapter.getSelectedImages().remove(imageItem.getImagePath());
                        }
                        changeBtn();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Leaves edit mode and drops the selection without touching mList.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRightTitle("编辑");
                mEditLayout.setVisibility(View.GONE);
                setTitle("添加图片");
                HashMap<String, String> params = new HashMap<>();
                params.put("action", "cancel");
                analytics.trackEvent(mContext, "Click_photo_edit", params);
                isEditState = false;
                mAdapter.setSelectMode(false);
                mAdapter.setSelectedImages(null);
                mAdapter.notifyDataSetChanged();
            }
        });

        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, only a toast is shown and edit mode stays on.
                if (mAdapter.getSelectedImages().size() != 0) {
                    setRightTitle("编辑");
                    mEditLayout.setVisibility(View.GONE);
                    setTitle("添加图片");

                    HashMap<String, String> params = new HashMap<>();
                    params.put("action", "delete");
                    analytics.trackEvent(mContext, "Click_photo_edit", params);
                    isEditState = false;
                    mAdapter.setSelectMode(false);
                    // Removes every item whose path is a selected key; the add tile has a null
                    // path, so the null check keeps it.
                    Iterator<ImageItem> iterator = mList.iterator();
                    while (iterator.hasNext()) {
                        ImageItem next = iterator.next();
                        if (next.getImagePath() != null
                                && mAdapter.getSelectedImages().containsKey(next.getImagePath())) {
                            iterator.remove();
                        }
                    }

                    mNgvImages.isEndDrag = true;
                    boolean isExistAdd = false;
                    // If no add tile survived and fewer than 9 items remain, one is appended: 9
                    // images with 2 deleted leave 7, which become 8 tiles with the add tile.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getType() == 1) {
                            mNgvImages.isEndDrag = false;
                            isExistAdd = true;
                            break;
                        }
                    }
                    if (!isExistAdd && mList.size() < 9) {
                        mNgvImages.isEndDrag = false;
                        ImageItem image = new ImageItem();
                        image.setType(1);
                        mList.add(image);
                    }
                    // The selection is dropped only after the removal loop, which reads it.
                    mAdapter.setSelectedImages(null);
                    changeBtn();
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showLongToast(mContext, "未选择任何图片！");
                }
            }
        });
    }

    /**
     * Styles the delete button by selection size: filled when at least one image is selected,
     * hollow and red otherwise.
     */
    private void changeBtn() {
        if (mAdapter.getSelectedImages().size() > 0) {
            mTvDelete.setBackgroundResource(R.drawable.login_btn_selector);
            mTvDelete.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            mTvDelete.setBackgroundResource(R.drawable.btn_hollow_app_color);
            mTvDelete.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        }
    }

    /**
     * Position 0 of the sheet is the camera and position 1 is the album. The params map is shared
     * by all callbacks, and each one overwrites its "param" key before tracking.
     */
    private void ActionSheetDialogNoTitle() {
        final HashMap<String, String> params = new HashMap<>();
        String[] stringItems = {"相机", "相册"};
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, stringItems, null);
        dialog.setTitleVisible(false).show();

        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {
                params.put("param", "cancel");
                analytics.trackEvent(mContext, "Click_Add_photo", params);
            }
        });
        dialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Returning here skips the dismiss at the end, so the sheet stays open after
                    // the toast.
                    if (!ImageUtils2.isExternalStorageMounted()) {
                        ToastUtils.showLongToast(mContext, R.string.no_sdcard_to_camera);
                        return;
                    }

                    params.put("param", "capture");
                    analytics.trackEvent(mContext, "Click_Add_photo", params);
                    // create Intent to take a picture and return control to the
                    // calling application
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // getOutputMediaFileUri also records cameraPath; when it cannot make the
                    // folder it returns null and the extra carries null.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri());

                    // The feature check covers devices without a camera; the catch covers an
                    // intent that no activity can start.
                    boolean isCamera = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
                    if (isCamera) {
                        try {
                            startActivityForResult(intent, TAKE_PICTURE);
                        } catch (Exception e) {
                            ToastUtils.showLongToast(mContext, R.string.no_camera_to_camera);
                        }
                    } else {
                        ToastUtils.showLongToast(mContext, R.string.no_camera_to_camera);
                    }

                } else {
                    // 选择图片，多选

                    if (albumList == null || albumList.size() < 1) {
                        // albumList is loaded once in initData, so an album added later is not
                        // seen here.
                        ToastUtils.showLongToast(mContext, R.string.not_found_album);
                        return;
                    }

                    params.put("param", "album");
                    analytics.trackEvent(mContext, "Click_Add_photo", params);

                    Bundle bundle = new Bundle();
                    // Counts the existing images (type 0) so the picker knows how many of the 9
                    // are used: 4 images give image_num 4 with max 9.
                    int imageNum = 0;
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getType() == 0) {
                            imageNum++;
                        }
                    }
                    bundle.putInt("image_num", imageNum);
                    bundle.putInt("image_max_num", 9);
                    // This tag must match the check in onEventMainThread, or the picked list is
                    // ignored.
                    bundle.putString("IMAGE_TARGET", PicturePreviewFragment.class.getSimpleName());
                    go(PickPhotoFragment.class, bundle);
                }
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A cancelled or failed capture returns without calling super.
        if (-1 == resultCode) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // cameraPath was set by getOutputMediaFileUri just before the camera was
                    // launched. The captured file is found through it, not through the returned
                    // intent. It is null when the folder could not be made.
                    if (cameraPath == null) {
                        break;
                    }
                    File imgFile = new File(cameraPath);
                    if (imgFile.exists()) {
                        // A nonzero EXIF rotation is applied to the captured file in place before
                        // it is uploaded.
                        int degree = ImageUtils2.readExifRotation(cameraPath);
                        Logger.d(degree + "==========degree");
                        if (degree != 0) {
                            ImageUtils2.rotateImageFile(cameraPath, degree);
                        }
                        String imagePath = imgFile.getAbsolutePath();
                        LogUtils.logInfo("你拍照后的文件位于:" + imagePath);

                        // The dialog built here is the one later dismissed by handler codes 1, 3,
                        // 4 and 6 or by the MD5 failure callback.
                        mDialog = new LoadingDialog(mContext, "正在上传...");
                        mDialog.setCanceledOnTouchOutside(false);
                        mDialog.showDialog();

                        ArrayList<String> list = new ArrayList<>();
                        list.add(imagePath);

                        updateImage(list);
                    }
                    break;

                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Create a file Uri for saving an image
     */
    protected Uri getOutputMediaFileUri() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Night");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // When the folder cannot be made this returns null and cameraPath keeps whatever value
            // it had.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The file name is built from a timestamp to the second under the public Pictures folder.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
        cameraPath = mediaFile.getAbsolutePath();
        return Uri.fromFile(mediaFile);
    }

    /**
     * Replaced on each upload start; the dismissals and the re-upload dialog all use the latest
     * one.
     */
    private LoadingDialog mDialog;


    /**
     * Handles two events: album picks tagged for this fragment, which are uploaded, and the logo
     * value.
     */
    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (obj instanceof StringListEvent) {
            StringListEvent event = (StringListEvent) obj;
            // Lists picked for other targets are skipped.
            if (!event.getTag().equals(PicturePreviewFragment.class.getSimpleName())) {
                return;
            }
            LogUtils.logInfo(event.getNames().toString());

            mDialog = new LoadingDialog(mContext, "正在上传...");
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.showDialog();

            ArrayList<String> list = event.getNames();
            // tempImageUrls is replaced for each album batch. Rotated images are written to temp
            // files and the originals are left untouched; only the temp copies go in this list,
            // which is deleted after the upload.
            tempImageUrls = new ArrayList<>();
            ArrayList<String> uploadImages = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Images with a nonzero EXIF rotation are uploaded from a rotated temp copy; the
                // others are uploaded from their own paths.
                int degree = ImageUtils2.readExifRotation(list.get(i));
                if (degree != 0) {
                    String tempImageUrl = ImageUtils2.rotateImageToTempFile(list.get(i), degree);
                    tempImageUrls.add(tempImageUrl);
                    uploadImages.add(tempImageUrl);
                } else {
                    uploadImages.add(list.get(i));
                }
            }
            updateImage(uploadImages);
        }

        // Keeps only the logo value, which is sent back on exit.
        if (obj instanceof WrappedStringEvent) {
            WrappedStringEvent we = (WrappedStringEvent) obj;
            LogUtils.logInfo("receive logo is " + we.getValue());
            mLogo = we.getValue();
        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * fragment, and upload results reach the UI through it. It also handles code 4, which checkMd5
     * sends when the check has no URLs.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 shows collected failures and deletes temp files, 3 records one failed path, 5 adds
            // one uploaded image, 6 stops the task on timeout; 1, 3, 4 and 6 notify the adapter
            // and dismiss the loading dialog.
            switch (msg.what) {
                case 1:
                    mAdapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    // failList fills with code 3 messages and is shown and emptied here, so each
                    // batch reports its own failures.
                    if (failList.size() > 0) {
                        // pass a copy, the shared list is cleared right after
                        showDiaLog(new ArrayList<>(failList));
                        failList.clear();
                    }
                    ImageUtils2.deleteTempFiles(tempImageUrls);
                    break;

                case 3:
                    analytics.trackEvent(mContext, "Photo_upload_failure");
                    failList.add(String.valueOf(msg.obj));
                    mAdapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    break;
                case 4:
                    mAdapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    break;
                case 5:
                    PhotoEvent event = (PhotoEvent) msg.getData().getSerializable("PhotoEvent");
                    LogUtils.logInfo("PhotoEvent");
                    assert event != null;
                    LogUtils.logInfo(event.getUrl());
                    ImageItem item = new ImageItem();
                    item.setImagePath(event.getUrl());

                    // New images go to the front. Above 9 tiles the first add tile after index 0
                    // is removed: 8 images plus the add tile and one new image make 10, which
                    // become 9 images.
                    mList.add(0, item);
                    mNgvImages.isEndDrag = false;
                    int top = -1;
                    if (mList.size() > 9) {
                        mNgvImages.isEndDrag = true;
                        for (int i = 1; i < mList.size(); i++) {
                            if (mList.get(i).getType() == 1) {
                                top = i;
                                break;
                            }
                        }
                    }
                    if (top != -1) mList.remove(top);
                    mAdapter.notifyDataSetChanged();
                    break;
                //上传超时
                case 6:
                    // Stops the running task before the dialog is closed.
                    uploadTask.stop();
                    ToastUtils.showLongToast(mContext, "请求超时...");
                    mAdapter.notifyDataSetChanged();
                    mDialog.dismiss();
                    break;
            }
        }
    };

    private ArrayList<String> tempImageUrls;
    private ImageUploadTask uploadTask;

    /**
     * Runs the MD5 check on a new thread. prepare and loop give that thread a message queue, and
     * loop blocks until one of checkMd5's quitSafely calls ends it, after which the thread exits.
     */
    private void updateImage(final List<String> imageList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // Builds the ResultMd5 for the given paths; it is used both for the request body
                // and for the later upload.
                ResultMd5 checkMd5 = ImagePickerUtils.buildMd5Result(imageList);
                checkMd5(checkMd5);
                Looper.loop();
            }
        }).start();
    }

    private void checkMd5(final ResultMd5 checkMd5) {
        // The worker's looper ends once the check has answered. quitSafely still runs the
        // dismissal of the request's dialog (made on this thread) that was posted to it.
        final Looper looper = Looper.myLooper();
        // With no URLs to check, code 4 closes the dialog and the looper is ended at once.
        if (checkMd5.getUrlList() == null || checkMd5.getUrlList().size() == 0) {
            myHandler.sendEmptyMessage(4);
            looper.quitSafely();
            return;
        }

        // MD5 values are gathered in the same order as the URL list.
        List<String> md5s = new ArrayList<>();
        for (int i = 0; i < checkMd5.getUrlList().size(); i++) {
            md5s.add(checkMd5.getUrlList().get(i).getMd5());
        }

        // Without the phone-state permission nothing is sent (null), and no callback comes.
        if (PhotoMd5Request.requestMd5(getPhoneState(), new ReqMd5(md5s), checkMd5, new BeanSubscriber<ResultMd5>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResultMd5>> responses) {
                // On a response the upload task is built from the locally built ResultMd5 and
                // myHandler, and it reports each step through the handler codes.
                uploadTask = new ImageUploadTask(checkMd5, myHandler);
                uploadTask.uploadNext();
                looper.quitSafely();
            }

            @Override
            public void onFailures(NonoException e) {
                // On failure the dialog is closed and the error logged, with no failure message to
                // the handler.
                mDialog.dismiss();
                LogUtils.handleException(mContext, e);
                looper.quitSafely();
            }
        }) == null) {
            looper.quitSafely();
        }
    }

    /**
     * Paths reported by code 3 messages; handled only on the handler's thread.
     */
    private List<String> failList = new ArrayList<>();

    /**
     * Offers to retry the given paths. Confirming runs updateImage on them and shows the most
     * recent loading dialog again.
     */
    public void showDiaLog(final List<String> list) {
        final ConfirmDialog diaLog = new ConfirmDialog(mContext, "有" + list.size() + "张没有上传成功", "取消", "重新上传");
        diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void Cancel(View v) {
                diaLog.dismiss();
            }

            @Override
            public void Check(View v) {
                updateImage(list);
                diaLog.dismiss();
                mDialog.show();
            }
        });
        diaLog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the loaded album buckets when the fragment is destroyed.
        if (albumList != null) albumList.clear();
    }
}
