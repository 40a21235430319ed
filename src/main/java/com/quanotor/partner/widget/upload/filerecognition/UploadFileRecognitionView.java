/*
 * Compound view that captures a document photo, uploads it and has the server verify it, reporting
 * the outcome through OnUploadFileStateChangeListener. A tap on the empty image checks permissions
 * and opens CameraActivity; the returned path is rotated, hashed, MD5-checked and uploaded by
 * UploadTask, whose handler messages pass the URL to verifyFile. Verification then either hands
 * the listener a FileInfo with a legal file code, lets the user pick a code from a document list,
 * or shows a failure dialog and resets. setFragment must run before any tap, because clicks,
 * permission results and activity results all go through that fragment. fileInfo and the delete
 * icon's visibility are the state that reset clears.
 */
package com.quanotor.partner.widget.upload.filerecognition;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.base.NavigationHelper;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ReqMyDocumentary;
import com.quanotor.partner.common_lib.ReqVerifyFile;
import com.quanotor.partner.common_lib.ResMyDocumentaryList;
import com.quanotor.partner.common_lib.ResVerifyFile;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.listener.OnPermissionGrantedListener;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.util.ImageUploadHelper;
import com.quanotor.partner.util.UploadTask;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.http.api.Md5Api;
import com.quanotor.partner.utils.PhotoUploader;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UploadFileRecognitionView extends LinearLayout {
    /**
     * Request codes keep the camera result apart from the permission request; both come back
     * through the listeners installed in setFragment.
     */
    private static final int REQUEST_CAMERA = 291;
    private static final int REQUEST_PERMISSION = 292;
    private BaseFragment fragment;
    private ImageView contentImage;
    private ImageView deleteImage;
    private OnUploadFileStateChangeListener listener;
    /**
     * Document type sent to verifyFile; null or -1 cancels verification with a toast.
     */
    private Integer uploadType;
    private LoadingDialog loadingDialog = null;
    /**
     * Holds the uploaded URL and the chosen legal file code; reset swaps in a new instance instead
     * of clearing fields, so an object already given to the listener keeps its values.
     */
    private FileInfo fileInfo;

    public UploadFileRecognitionView(Context context) {
        this(context, null);
    }

    public UploadFileRecognitionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        init();
    }

    private void init() {
        fileInfo = new FileInfo();
        // Inflated with a null parent and then attached with addView, so the layout's root
        // layout_* attributes are not applied.
        ConstraintLayout layoutView = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_file_recognition, null);
        ImageView exampleImage = layoutView.findViewById(R.id.iv_example_view_file_recognition);
        ImageLoader.loadImage(getContext(), R.drawable.example_page_correct, exampleImage);
        exampleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dereferences the fragment set by setFragment, so that call must come first.
                fragment.startFragment(ExampleFragment.class);
            }
        });
        contentImage = layoutView.findViewById(R.id.iv_content_view_file_recognition);
        contentImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete icon's visibility marks whether an image is present: if visible,
                // preview the uploaded URL; otherwise start capture through the permission check.
                if (deleteImage.getVisibility() == View.VISIBLE) {
                    // An image shown through setOriginalAttachmentUrl makes the delete icon
                    // visible without setting fileInfo's URL, so a tap on it returns here.
                    if (TextUtils.isEmpty(fileInfo.getUrl())) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_IMAGE_URLS", fileInfo.getUrl());
                    fragment.startFragment(ImagePagerFragment.class, bundle);
                    return;
                }
                // The camera opens only once the permission listener from setFragment reports
                // REQUEST_PERMISSION.
                fragment.checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        });
        deleteImage = layoutView.findViewById(R.id.iv_delete_view_file_recognition);
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the view first, then notifies the listener, so its onReset sees the
                // emptied state.
                reset();
                if (listener != null) {
                    listener.onReset();
                }

            }
        });
        addView(layoutView);
    }

    /**
     * Casts the fragment's activity to TitleBarActivity, so the host must be one; it routes that
     * activity's results and the fragment's permission grants into this view.
     */
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
        ((TitleBarActivity) this.fragment.getActivity()).setOnActivityResultListener(new TitleBarActivity.OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                handleActivityResult(requestCode, resultCode, data);
            }
        });
        this.fragment.setOnPermissionGrantedListener(new OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted(int requestCode) {
                if (REQUEST_PERMISSION == requestCode) {
                    openCamera();
                }
            }
        });
    }

    /**
     * Any result other than RESULT_OK is ignored, and only REQUEST_CAMERA is handled; the camera
     * screen returns the saved file path under the imgUrl extra.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                String path = data.getStringExtra("imgUrl");
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showShort("图片加载失败");
                } else {
                    // A non-zero orientation angle read from the photo, for example 90, is applied
                    // by rotateImage before the path is hashed and uploaded.
                    int degree = ImageLoader.readPictureDegree(path);
                    Logger.log((Object) (degree + "==========degree"));
                    if (degree != 0) {
                        ImageLoader.rotateImage(path, degree);
                    }
                    //识别图片
                    List<String> imageUrls = new ArrayList<>();
                    imageUrls.add(path);
                    recognizeImages(imageUrls);
                }
                break;
        }
    }

    private void recognizeImages(List<String> imageUrls) {
        // The loading dialog stays up until a handler message, a failed check or verifyFile hides it.
        showLoading();
        // buildResultMd5 turns the paths into a ResultMd5 whose URL entries carry the MD5s checked
        // next.
        checkImageMd5(ImageUploadHelper.buildResultMd5(imageUrls));
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // Created once and then reused; back presses and outside taps cannot cancel it, so only
        // hideLoading removes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), "正在识别中...");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.showDialog();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden, so the several paths
        // that call this can overlap.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void checkImageMd5(final ResultMd5 result) {
        // An empty list ends the flow with only the dialog hidden and nothing uploaded.
        if (result.getUrlList() == null || result.getUrlList().size() == 0) {
            hideLoading();
            return;
        }
        List<String> md5Lis = new ArrayList<>();

        // Collects one MD5 per URL entry in list order, so a single photo yields a one-element
        // list.
        for (int i = 0; i < result.getUrlList().size(); i++) {
            md5Lis.add(result.getUrlList().get(i).getMd5());
        }

        Md5Api.checkMd5(fragment.getRequestTag(), new ReqMd5(md5Lis), result, new HttpCallback<ResultMd5>(fragment.getContext()) {
            @Override
            public void onSuccess(Response<Bean<ResultMd5>> response) {
                // After a successful check, the local ResultMd5, not the response body, goes to
                // UploadTask along with handler, whose messages drive the next step.
                UploadTask uploadTask = new UploadTask(result, handler);
                uploadTask.upload("/broker/image/uploadNotZip");
            }


            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
                hideLoading();
            }
        });
    }

    public void setUploadType(Integer uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Hides loading before the request, so no dialog is shown while the server verifies.
     */
    private void verifyFile() {
        hideLoading();
        if (uploadType == null || uploadType == -1) {
            ToastUtils.showShort("上传文书类型无效，已取消上传");
            return;
        }
        Md5Api.verifyFile(new ReqVerifyFile(fileInfo.getUrl(), uploadType), new HttpCallback<ResVerifyFile>(getContext()) {
            @Override
            public void onSuccess(Response<Bean<ResVerifyFile>> response) {
                // Three outcomes follow: success, the 850 code, or any other code, which ends in
                // the failure dialog and a reset.
                if (response.body().isSuccess()) {
                    // The code is stored in fileInfo only when a listener is set.
                    if (listener != null) {
                        fileInfo.setLegalFileCode(response.body().getData().getLegalFileCode());
                        listener.onFileSelected(fileInfo);
                    }
                    ToastUtils.showShort(response.body().getMsg());
                } else if (response.body().getCode() == 850) {
                    // The 850 code switches to letting the user pick an existing code from the
                    // document list.
                    fetchDocumentList();
                } else {
                    // The dialog is shown before the reset, and its second button reopens the
                    // camera.
                    showRecognitionFailed(response.body().getMsg());
                    reset();
                    if (listener != null) {
                        listener.onReset();
                    }
                }
            }


            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
                // Apart from the log line, a network failure resets quietly and notifies the
                // listener.
                reset();
                if (listener != null) {
                    listener.onReset();
                }
            }
        });
    }

    private void fetchDocumentList() {
        ReqMyDocumentary reqMyDocumentary = new ReqMyDocumentary(uploadType, 0, 0, 1, 100);
        CheckEverydayRequestHelper.getMyDocumentaryList(reqMyDocumentary, new HttpCallback<ResMyDocumentaryList>() {
            @Override
            public void onSuccess(Response<Bean<ResMyDocumentaryList>> response) {
                if (response.body().isSuccess()) {
                    // A null at any level or an empty list counts as no available code, so the
                    // view is reset after the toast.
                    if (response.body().getData() == null || response.body().getData().getPage() == null
                            || response.body().getData().getPage().getList() == null || response.body().getData().getPage().getList().size() <= 0) {
                        ToastUtils.showShort("您暂无可用的编号，请先申请");
                        reset();
                        return;
                    }
                    DocumentCodeSelectDialog dialog = new DocumentCodeSelectDialog(UploadFileRecognitionView.this.getContext());
                    dialog.setData(response.body().getData().getPage().getList()).setOnSelectListener(new DocumentCodeSelectDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            reset();
                            if (listener != null) {
                                listener.onReset();
                            }
                        }

                        @Override
                        public void onSelect(ResMyDocumentaryList.PageBean.ListBean bean) {
                            // As with verification success, the selected code is stored only when
                            // a listener is set.
                            if (listener != null) {
                                fileInfo.setLegalFileCode(bean.getCode());
                                listener.onFileSelected(fileInfo);
                            }
                        }
                    }).cancelable(false).cancelableOnTouchOutside(false).gravity(Gravity.CENTER).showDialog();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    reset();
                }
            }


            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
                reset();
            }
        });
    }

    /**
     * Shows an existing attachment and marks the view as filled, but leaves fileInfo empty, so
     * taps on the image do nothing until reset.
     */
    public void setOriginalAttachmentUrl(String url) {
        ImageLoader.loadImage(getContext(), url, contentImage);
        deleteImage.setVisibility(VISIBLE);
    }

    private void showRecognitionFailed(String invalidReason) {
        // Two buttons: the first closes the dialog; the second reopens the camera and then closes
        // it.
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(fragment.getContext());
        confirmDialog2.content(invalidReason).style(1).showTitle(true).title("识别不通过")
                .titleTextColor(ContextCompat.getColor(fragment.getContext(), R.color.text_color_1))
                .widthScale(0.8f).contentTextSize(15f).btnText(new String[]{"关闭", "继续拍摄"}).btnTextSize(new float[]{15f})
                .btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
        confirmDialog2.show();
        confirmDialog2.setOnBtnClickListener(new DialogAction() {
                              @Override
                              public void onClick() {
                                  confirmDialog2.dismiss();
                              }
                          },
                new DialogAction() {
                    @Override
                    public void onClick() {
                        openCamera();
                        confirmDialog2.dismiss();
                    }
                });
    }

    private void openCamera() {
        // Without a fragment there is no activity to launch from, so the request is dropped.
        if (fragment == null) {
            return;
        }
        NavigationHelper navigationHelper = new NavigationHelper(fragment.getActivity());
        // The result comes back in handleActivityResult under REQUEST_CAMERA through the activity
        // listener set in setFragment.
        navigationHelper.to(CameraActivity.class).startForResult(REQUEST_CAMERA);
    }

    public void reset() {
        fileInfo = null;
        // The new instance has a null URL, which makes later image taps start capture again once
        // the delete icon is hidden.
        fileInfo = new FileInfo();
        contentImage.setImageDrawable(null);
        deleteImage.setVisibility(GONE);
    }

    public void setOnUploadFileStateChangeListener(OnUploadFileStateChangeListener listener) {
        this.listener = listener;
    }

    public interface OnUploadFileStateChangeListener {
        void onFileSelected(FileInfo fileInfo);

        void onReset();
    }

    /**
     * Created with the no-argument Handler constructor inside field initialization, so it binds to
     * the looper of the thread that constructs this view; it reacts to PhotoUploader message
     * codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Progress messages leave the loading dialog up.
                case PhotoUploader.MSG_UPLOADING:
                    break;
                // Completion and reserved codes only hide the dialog; verification starts only
                // from MSG_SERVER_RESULT.
                case PhotoUploader.MSG_COMPLETE: {
                    hideLoading();
                }
                break;
                case PhotoUploader.MSG_RESERVED: {
                    hideLoading();
                }
                break;
                case PhotoUploader.MSG_PHOTO_RESULT: {
                    // Failed or cancelled uploads drop any partial state and hide loading, but the
                    // listener is not notified.
                    ToastUtils.showShort("上传失败");
                    reset();
                    hideLoading();
                }
                break;
                case PhotoUploader.MSG_CANCELLED: {
                    ToastUtils.showShort("上传失败");
                    reset();
                    hideLoading();
                }
                break;
                case PhotoUploader.MSG_TIMEOUT: {
                    // A timeout is handled like a failure, with its own message.
                    hideLoading();
                    reset();
                    ToastUtils.showShort("请求超时...");
                }
                break;
                case PhotoUploader.MSG_SERVER_RESULT: {
                    Bundle data = msg.getData();
                    // The PhotoEvent arrives serialized under the key PhotoEvent; its URL becomes
                    // both fileInfo's URL and the preview, and showing the delete icon marks the
                    // view as filled before verification.
                    PhotoEvent photo = (PhotoEvent) data.getSerializable("PhotoEvent");
                    Logger.e("PhotoEvent");
                    assert photo != null;
                    Logger.e(photo.getUrl());
                    fileInfo.setUrl(photo.getUrl());
                    ImageLoader.loadImage(getContext(), photo.getUrl(), contentImage);
                    deleteImage.setVisibility(VISIBLE);
                    //图片识别
                    verifyFile();
                }
                break;
                default:
                    // Any unrecognised code just hides the dialog.
                    hideLoading();
                    break;
            }
        }
    };

    /**
     * Value object handed to the listener; getLegalFileCode2 returns the same field as
     * getLegalFileCode.
     */
    public static class FileInfo {
        private String url;
        private String legalFileCode;


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLegalFileCode() {
            return legalFileCode;
        }

        public void setLegalFileCode(String legalFileCode) {
            this.legalFileCode = legalFileCode;
        }

        public String getLegalFileCode2() {
            return legalFileCode;
        }
    }
}
