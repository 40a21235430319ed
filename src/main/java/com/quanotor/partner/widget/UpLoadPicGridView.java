/*
 * A draggable picture grid that lets the user add photos from the camera or an album picker,
 * uploads them and tracks each tile's upload status. The host fragment given to setFragment
 * forwards events, activity results and permission results back into the view, and it launches the
 * camera, album and preview screens. Picked or captured paths go through updateImage. On a worker
 * thread, that step builds MD5 entries, shows a tile for each one, queries the server with the MD5
 * list and then starts a PhotoUploader. The uploader's messages to myHandler move tiles between
 * statuses, and getPic returns the finished ones. mList is the model shared with the adapter and
 * holds the image tiles plus, while there is room, an add tile of type 1.
 */
package com.quanotor.partner.widget;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

import android.content.Context;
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.phone.PermissionUtil;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.Deletable;
import com.quanotor.partner.adapter.list.PictureGridAdapter;
import com.quanotor.partner.api.PhotoMd5Request;
import com.quanotor.partner.base.fragment.ActivityResultCallback;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.OnEventCallback;
import com.quanotor.partner.base.fragment.PermissionRequestCallback;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.event.StringListEvent;
import com.quanotor.partner.event.WrappedStringEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.ListJoiner;
import com.quanotor.partner.utils.ImagePickerUtils;
import com.quanotor.partner.utils.ImageUtils2;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.NumberParser;
import com.quanotor.partner.utils.PhotoUploader;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.ImagePagerFragment;
import com.quanotor.partner.view.album.AlbumHelper;
import com.quanotor.partner.view.album.ImageBucket;
import com.quanotor.partner.view.album.ImageItem;
import com.quanotor.partner.view.netstore.PickPhotoFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

/**
 * 用于图片上传界面的组件
 * 使用前须先调用setFragment(fragment, tag)方法初始化
 */
public class UpLoadPicGridView extends DraggableGridView {
    private Context mContext;
    /**
     * Adapter model: image tiles plus, while the grid has room, one add tile of type 1. The
     * adapter and every handler here read and change this list directly.
     */
    private List<ImageItem> mList = new ArrayList<>();
    /**
     * Base request code for the camera. The number parsed from the tag is added to it, so with tag
     * "3" parsed as 3 the code is 520 + 3 = 523, which gives each grid in one fragment its own
     * code.
     */
    private static final int TAKE_PICTURE = 0x000001 + 519;
    /**
     * Set by getOutputMediaFileUri before the camera starts and read back in onActivityResult_2.
     * While it is null, camera results are ignored.
     */
    private String mCameraPath = null;
    /**
     * When true, tapping an image toggles its selection instead of opening the preview. Tapping
     * the add tile resets it to false.
     */
    private boolean mIsEditState = false;
    private List<ImageBucket> mAlbumList;
    private PictureGridAdapter mAdapter;
    /**
     * Request code for the camera-and-storage permission request made through the fragment.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 118;
    private BaseFragment mFragment;
    private boolean mIsCanDrag = true;
    /**
     * Sent to the preview screen and mirrored to the adapter's first-item mark by setIsSetLogo.
     */
    private boolean mSetLogo = false;
    /**
     * Upper bound on tiles, counting the add tile while it is present. addToView removes the add
     * tile once the count goes past this bound.
     */
    private int maxSize = 9;
    private LoadingDialog mDialog = null;
    /**
     * Temporary rotated copies from the last album pick. They are deleted when myHandler receives
     * message 1.
     */
    private ArrayList<String> mTempImageUrls;
    /**
     * Identifies this grid. It is matched against StringListEvent tags and parsed into the camera
     * request code.
     */
    private String mTag = "";
    private OnUploadFinishListener onUploadFinishListener;

    public void setOnUploadFinishListener(OnUploadFinishListener onUploadFinishListener) {
        this.onUploadFinishListener = onUploadFinishListener;
    }

    /**
     * Must run before any tap, because the click and dialog handlers call mFragment. It registers
     * callbacks that route the fragment's events, activity results and permission results into
     * this view.
     */
    public void setFragment(BaseFragment fragment, String tag) {
        mFragment = fragment;
        mTag = tag;
        mFragment.setOnEvent(new OnEventCallback() {
            @Override
            public void onEvent(Object event) {
                onEventMainThread(event);
            }
        });
        mFragment.setOnResult(new ActivityResultCallback() {
            @Override
            public void setResult(int requestCode, int resultCode, Intent data) {
                onActivityResult_2(requestCode, resultCode, data);
            }
        });
        mFragment.setOnPermission(new PermissionRequestCallback() {
            @Override
            public void onRequestPermissions(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    public UpLoadPicGridView(Context context) {
        super(context);
        init(context);
    }

    public UpLoadPicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UpLoadPicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * All three constructors run this. It builds the list and adapter, then loads the album
     * buckets.
     */
    private void init(Context context) {
        mContext = context;
        initData();
        setBackgroundColor(getResources().getColor(R.color.white));
        initAlbumHelper();
    }

    private void initData() {
        // Seeds the list with the add tile, so an empty grid still shows one cell to tap.
        isEndDrag = false;
        ImageItem imgItem = new ImageItem();
        imgItem.setType(1);
        mList.add(imgItem);
        mAdapter = new PictureGridAdapter(mContext, mList, new Deletable() {
            @Override
            public void delete() {
                deleteItem();
            }
        });
        setAdapter(mAdapter);
        setListener();
    }

    /**
     * Called by the adapter after a delete. If the last tile is no longer the add tile (for
     * example, a full grid of maxSize images has lost one), it appends a new add tile so images
     * can be added again.
     */
    private void deleteItem() {
        if (mList.get(mList.size() - 1).getType() != 1) {
            ImageItem imageItem = new ImageItem();
            imageItem.setType(1);
            mList.add(mList.size(), imageItem);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initAlbumHelper() {
        // The bucket list is loaded once, at construction. After clear() empties it, the album
        // option only shows the not-found toast.
        AlbumHelper helper = AlbumHelper.getHelper(mContext);
        // 获取相册列表
        mAlbumList = helper.getImagesBucketList(false);
    }

    private void getPermission() {
        // Requests the permissions PermissionUtil reports as denied. The answer arrives in
        // onRequestPermissionsResult.
        boolean isHasPermission = PermissionUtil.checkCameraStoragePermissions(mContext);
        if (!isHasPermission) {
            mFragment.requestPermissions(PermissionUtil.deniedPermissions, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else {
            loginDirectly();
        }
    }

    private void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                // Goes on to the picker only when at least two results come back and the first two
                // are both granted. A denial does nothing further.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    loginDirectly();
                }
                break;
            default:
                break;
        }
    }

    private void loginDirectly() {
        // Only opens the camera/album sheet, and it is reached only once the permissions are in
        // place.
        ActionSheetDialogNoTitle();
    }

    private void setListener() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // The return value reports whether the long press was handled, and it follows
                // mIsCanDrag.
                return mIsCanDrag;
            }
        });

        setOnRearrangeListener(new OnRearrangeListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                // Moves the tile in the model to match the drag. For example, moving from oldIndex
                // 0 to newIndex 2 in [A,B,C] gives [B,C,A].
                ImageItem temp = mList.get(oldIndex);
                mList.remove(oldIndex);
                mList.add(newIndex, temp);
                mAdapter.notifyDataSetChanged();
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Three cases: the add tile opens the picker, a status-2 tile is uploaded again,
                // and any other tile is previewed or, in edit state, selected.
                if (mList.get(position).getType() == 1) {
                    mIsEditState = false;
                    mAdapter.setSelectedMap(null);
                    mAdapter.notifyDataSetChanged();
                    getPermission();
                } else if (mList.get(position).getStatus() == 2) {
                    // 上传失败的图片，点击后重新上传
                    ImageItem imgItem = mList.get(position);
                    String path = imgItem.getImagePath();
                    // The failed tile is removed first, and updateImage adds a fresh tile for the
                    // same file. If the file no longer exists, the tile simply disappears.
                    mList.remove(imgItem);
                    mAdapter.notifyDataSetChanged();
                    File file = new File(path);
                    if (file.exists()) {
                        // The rotation is written into the file itself, so the image sent for
                        // upload is upright.
                        int degree = ImageUtils2.readExifRotation(path);
                        if (degree != 0) {
                            ImageUtils2.rotateImageFile(path, degree);
                        }
                        String pathString = file.getAbsolutePath();
                        ArrayList<String> pathList = new ArrayList<>();
                        pathList.add(pathString);
                        updateImage(pathList);
                    }
                } else {
                    ImageItem item = (ImageItem) mAdapter.getItem(position);
                    if (!mIsEditState) {
                        // Collects the paths of all non-add tiles. The clicked position is passed
                        // as the index, which lines up with this list while the add tile comes
                        // after every image.
                        List<String> mListTemp = new ArrayList<String>();
                        if (mList != null && mList.size() > 0) {
                            for (int i = 0; i < mList.size(); i++) {
                                ImageItem listItem = mList.get(i);
                                if (listItem.getType() != 1) {
                                    mListTemp.add(mList.get(i).getImagePath());
                                }
                            }
                        }
                        String strUrls = ListJoiner.getInstance().join(mListTemp, ',');
                        Bundle bundle = new BundleBuilder()
                                .putString("EXTRA_IMAGE_URLS", strUrls)
                                .putInt("EXTRA_IMAGE_INDEX", position)
                                .putSerializable("EXTRA_IMAGE_SET_LOGO", mSetLogo)
                                .putSerializable("EXTRA_IMAGE_WATER_MARK",true)
                                .getBundle();
                        mFragment.go(ImagePagerFragment.class, bundle);
                    } else {
                        // Selection is keyed by image path, so two tiles with the same path share
                        // one map entry.
                        item.setSelected(!item.isSelected());
                        if (item.isSelected()) {
                            mAdapter.getSelectedMap().put(item.getImagePath(), item);
                        } else {
                            mAdapter.getSelectedMap().remove(item.getImagePath());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void ActionSheetDialogNoTitle() {
        // Position 0 opens the camera; any other position opens the album.
        String[] stringItems = {"相机", "相册"};
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext,
                stringItems, null);
        dialog.setTitleVisible(false).show();

        dialog.setOnOperItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (!ImageUtils2.isExternalStorageMounted()) {
                        ToastUtils.showLongToast(mContext, R.string.no_sdcard_to_camera);
                        return;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // getOutputMediaFileUri also records mCameraPath. If the folder can't be
                    // created, it returns null and mCameraPath keeps its earlier value.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri());
                    // 确认是否有相机
                    if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        // Must be computed the same way as in onActivityResult_2, or the result is
                        // not recognised.
                        int mRequestCode = TAKE_PICTURE + NumberParser.parseInt(mTag, 0);
                        try {
                            // The camera is started through the fragment, so its result comes back
                            // through the callback registered in setFragment.
                            mFragment.startActivityForResult(intent, mRequestCode);
                        } catch (Exception e) {
                            ToastUtils.showLongToast(mContext, R.string.no_camera_to_camera);
                        }
                    } else {
                        ToastUtils.showLongToast(mContext, R.string.no_camera_to_camera);
                    }
                } else {
                    if (mAlbumList == null ||mAlbumList.size() <1) {
                        ToastUtils.showLongToast(mContext, R.string.not_found_album);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Counts only type-0 tiles so the picker knows how many of the maxSize slots
                    // are taken. For example, 3 images plus the add tile gives image_num 3.
                    int imageCont = 0;
                    for (int i = 0; i< mList.size(); i++){
                        ImageItem itemTemp = mList.get(i);
                        if(itemTemp.getType() == 0){
                            imageCont ++;
                        }
                    }
                    bundle.putInt("image_num", imageCont);
                    bundle.putInt("image_max_num", maxSize);
                    // The tag is passed along, and onEventMainThread accepts only StringListEvents
                    // that carry this same tag.
                    bundle.putString("IMAGE_TARGET", mTag);
                    mFragment.go(PickPhotoFragment.class, bundle);
                }
                // Not reached after the two early returns above, so the sheet stays open after
                // those toasts.
                dialog.dismiss();
            }
        });
    }

    protected Uri getOutputMediaFileUri() {
        // Photos go to a Night folder under the public Pictures directory.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Night");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");
        mCameraPath = mediaFile.getAbsolutePath();
        return Uri.fromFile(mediaFile);
    }

    private void onActivityResult_2(int requestCode, int resultCode, Intent data) {
        int mRequestCode = TAKE_PICTURE + NumberParser.parseInt(mTag, 0);
        // -1 is Activity.RESULT_OK. A cancelled capture, another grid's request code or a missing
        // path all fall through and add nothing.
        if (-1 == resultCode && requestCode == mRequestCode && mCameraPath != null) {
            File file = new File(mCameraPath);
            // If the camera wrote nothing at the recorded path, no tile is added.
            if (file.exists()) {
                int degree = ImageUtils2.readExifRotation(mCameraPath);
                Logger.d((Object) (degree + "==========degree"));
                if (degree != 0) {
                    ImageUtils2.rotateImageFile(mCameraPath, degree);
                }
                String pathString = file.getAbsolutePath();
                LogUtils.logInfo("你拍照后的文件位于:" + pathString);
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(pathString);
                updateImage(pathList);
            }
        }
    }


    private void onEventMainThread(Object ev) {
        if (ev instanceof StringListEvent) {
            StringListEvent event = (StringListEvent) ev;
            // Events for other grids are ignored. getTag() must not be null here, because equals
            // is called on it.
            if (!event.getTag().equals(mTag))
                return;
            LogUtils.logInfo(event.getNames().toString());
            ArrayList<String> pathList = event.getNames();
            // Reset on each pick, so only the latest pick's temp copies are tracked for deletion.
            mTempImageUrls = new ArrayList<>();
            ArrayList<String> uploadImages = new ArrayList<>();
            for (int i = 0; i < pathList.size(); i++) {
                int degree = ImageUtils2.readExifRotation(pathList.get(i));
                String pathTemp = "";
                // Rotated images are uploaded from the temp file the rotation produces. Unrotated
                // ones are uploaded from the picked path as it is.
                if (degree != 0) {
                    pathTemp = ImageUtils2.rotateImageToTempFile(pathList.get(i), degree);
                    mTempImageUrls.add(pathTemp);
                    uploadImages.add(pathTemp);
                } else {
                    uploadImages.add(pathList.get(i));
                }
            }
            updateImage(uploadImages);
        }
        if (ev instanceof WrappedStringEvent) {
            // Not filtered by tag. It moves the tile whose path equals the value to index 0, the
            // slot the adapter marks when set-logo is on. If several tiles match, the last one is
            // moved.
            WrappedStringEvent event = (WrappedStringEvent) ev;
            LogUtils.logInfo("receive logo is " + event.getValue());
            ImageItem logoItem = null;
            for (ImageItem item : mList) {
                if (event.getValue().equals(item.getImagePath()))
                    logoItem = item;
            }
            if (logoItem == null)
                return;
            mList.remove(logoItem);
            mList.add(0, logoItem);
            mAdapter.notifyDataSetChanged();
        }
    }


    private void updateImage(final List<String> imageList) {
        // The loading dialog is shown on the calling thread before the worker starts.
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker gets its own Looper, so it keeps looping until checkMd5 or one of its
                // callbacks calls quitSafely.
                Looper.prepare();
                final ResultMd5 checkMd5 = ImagePickerUtils.buildMd5Result(imageList);
                checkMd5(checkMd5);
                Looper.loop();
            }
        }).start();
    }

    private void checkMd5(final ResultMd5 checkMd5) {
        // The worker's looper ends once the check has answered.
        final Looper looper = Looper.myLooper();
        if (checkMd5.getUrlList() == null || checkMd5.getUrlList().size() == 0) {
            hideDialog();
            looper.quitSafely();
            return;
        }
        // Each entry is first shown as a status-0 tile. The adds are posted to the UI thread
        // because this code runs on the worker.
        List<String> md5List = new ArrayList<>();
        for (int i = 0; i < checkMd5.getUrlList().size(); i++) {
            md5List.add(checkMd5.getUrlList().get(i).getMd5());
            // finalI captures the loop index for the posted Runnable.
            final int finalI = i;
            mFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addToView(checkMd5.getUrlList().get(finalI).getMd5(), 0, checkMd5.getUrlList().get(finalI).getUrl());
                }
            });
        }
        ReqMd5 req5 = new ReqMd5(md5List);
        boolean phoneState = getPhoneState();
        // On success every tile is set to status 1, and on failure to status 2. Either way the
        // uploader is started, and it reports progress through myHandler.
        // Without the phone-state permission nothing is sent (null), and no callback comes.
        if (PhotoMd5Request.requestMd5(phoneState, req5, checkMd5, new BeanSubscriber<ResultMd5>() {
            @Override
            public void onResponses(Response<Bean<ResultMd5>> response) {
                hideDialog();
                // The uploader reports back through myHandler, whose message codes are handled
                // below.
                PhotoUploader photoUploader = new PhotoUploader(checkMd5, myHandler);
                for (ResultMd5.UrlListBean bean : checkMd5.getUrlList()) {
                    updateView(bean.getMd5(), 1, bean.getUrl());
                }
                photoUploader.uploadNext();
                looper.quitSafely();
            }

            @Override
            public void onFailures(NonoException e) {
                hideDialog();
                LogUtils.handleException(mContext, e);
                PhotoUploader photoUploader = new PhotoUploader(checkMd5, myHandler);
                for (ResultMd5.UrlListBean bean : checkMd5.getUrlList()) {
                    updateView(bean.getMd5(), 2, bean.getUrl());
                }
                photoUploader.uploadNext();
                looper.quitSafely();
            }
        }) == null) {
            looper.quitSafely();
        }
    }


    private boolean getPhoneState() {
        // Asks the fragment for the state; the result is passed to requestMd5 as its first
        // argument.
        return mFragment.getPhoneState();
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the view. Codes: 0 sets a tile to status 1, 3 and 6 set status 2, 5 and 7 set
     * status 3 and notify the finish listener, 4 redraws, and 1 deletes the temp rotated copies.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0: {
                    // Each code that names a tile carries a serializable PhotoEvent under the key
                    // PhotoEvent, holding its md5 and url.
                    PhotoEvent photoEvent = (PhotoEvent) bundle.getSerializable("PhotoEvent");
                    LogUtils.logInfo("PhotoEvent");
                    assert photoEvent != null;
                    LogUtils.logInfo(photoEvent.getUrl());
                    updateView(photoEvent.getMd5(), 1, photoEvent.getUrl());
                }
                break;
                case 6: {
                    PhotoEvent photoEvent = (PhotoEvent) bundle.getSerializable("PhotoEvent");
                    updateView(photoEvent.getMd5(), 2, photoEvent.getUrl());
                }
                break;
                case 3: {
                    PhotoEvent photoEvent = (PhotoEvent) bundle.getSerializable("PhotoEvent");
                    updateView(photoEvent.getMd5(), 2, photoEvent.getUrl());
                }
                break;
                case 5: {
                    PhotoEvent photoEvent = (PhotoEvent) bundle.getSerializable("PhotoEvent");
                    LogUtils.logInfo("PhotoEvent");
                    assert photoEvent != null;
                    updateView(photoEvent.getMd5(), 3, photoEvent.getUrl());
                    // The listener is optional and is skipped when null.
                    if (onUploadFinishListener != null)
                        onUploadFinishListener.finish();
                }
                break;
                case 4:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    ImageUtils2.deleteTempFiles(mTempImageUrls);
                    break;
                case 7: {
                    PhotoEvent photoEvent = (PhotoEvent) bundle.getSerializable("PhotoEvent");
                    LogUtils.logInfo("PhotoEvent");
                    assert photoEvent != null;
                    updateView(photoEvent.getMd5(), 3, photoEvent.getUrl());
                    if (onUploadFinishListener != null)
                        onUploadFinishListener.finish();
                }
                break;
                default:
                    break;
            }
        }
    };

    public void clear() {
        // Only empties the album buckets; the tiles in mList are left untouched.
        if (mAlbumList != null)
            mAlbumList.clear();
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setIsCanDrag(boolean isCanDrag) {
        this.mIsCanDrag = isCanDrag;
    }

    public void setIsSetLogo(boolean isSetLogo) {
        this.mSetLogo = isSetLogo;
        if (mAdapter != null)
            mAdapter.setShowFirstMark(isSetLogo);
    }

    private void addToView(String md5, int state, String url) {
        // Inserts before the last tile while there is room. For example, with maxSize 9 and
        // [A,B,+] (size 3), the item goes to index 2, giving [A,B,item,+]. Items made here do not
        // set a type.
        ImageItem item = new ImageItem();
        item.setStatus(state);
        item.setImagePath(url);
        item.setMd5(md5);
        // At a size of maxSize or more, the item is appended. For example, 8 images plus the add
        // tile (size 9) become size 10 with the item last.
        if (mList.size() < maxSize && mList.size() > 0) {
            mList.add(mList.size() - 1, item);
        } else {
            mList.add(item);
        }
        isEndDrag = false;
        int remove = -1;
        // 超过上限时移除添加按钮
        if (mList.size() > maxSize) {
            isEndDrag = true;
            for (int i = 1; i < mList.size(); i++) {
                ImageItem itemTemp = mList.get(i);
                if (itemTemp.getType() == 1) {
                    remove = i;
                    break;
                }
            }
        }
        if (remove != -1)
            mList.remove(remove);
        mAdapter.notifyDataSetChanged();
    }

    private void updateView(String md5, int state, String url) {
        // Updates every tile with this md5, duplicates included, setting its status and path.
        // Tiles already at status 3 are never changed again.
        for (ImageItem item : mList) {
            if (item.getMd5() != null && item.getMd5().equals(md5) && item.getStatus() != 3) {
                item.setStatus(state);
                item.setImagePath(url);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void showDialog() {
        // The dialog is created once and reused, and touches outside it don't cancel it.
        if (mDialog == null) {
            mDialog = new LoadingDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.showLoading();
    }

    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public List<ImageItem> getPic(){
        // Returns type-0 tiles at status 3 or 0, in grid order, in a new list. Tiles at status 1
        // or 2 are left out.
        List<ImageItem> list = new ArrayList<>();
        for (ImageItem item : mList) {
            if (item.getType() == 0 && (item.getStatus() == 3 || item.getStatus() == 0 )) {
                list.add(item);
            }
        }
        return list;
    }

    public void setPics(List<ImageItem> picList){
        // A list of exactly maxSize replaces everything, the add tile included, and sets
        // isEndDrag. A list of any other size is inserted in front of the current tiles, which
        // keeps the add tile at the end.
        if (picList.size() == maxSize){
            isEndDrag = true;
            mList.clear();
        }
        mList.addAll(0, picList);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Called from myHandler when an upload reports code 5 or 7.
     */
    public interface OnUploadFinishListener {
        void finish();
    }
}
