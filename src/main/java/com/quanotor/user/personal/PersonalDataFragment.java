/*
 * Shows the signed-in user's profile and is the entry point for editing it. initData shows the
 * cached avatar and then calls loadUserInfo. Its reply fills the labels and sets the shared fields
 * photoUrl, master and introduction; a failed load shows a retry view instead. master gates every
 * edit: while it is null or 0, each click handler toasts and returns. An avatar change runs
 * permission check, chooser, camera or gallery, crop, MD5 check, upload through uploadHandler, and
 * finally updatePhotoUrl. Short number and introduction edits open their own fragments, and the
 * UserInfoUpdateEvent they post reaches onEventMainThread here and triggers a reload.
 */
package com.quanotor.user.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.res.R;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.widget.CircleImageView;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.MineRefreshEvent;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ReqUpdataUserInfo;
import com.quanotor.partner.common_lib.ResUserInfo;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.UriBean;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ListDialog;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.event.UserInfoUpdateEvent;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.util.ImageSaveTask;
import com.quanotor.partner.util.ImageUploadHelper;
import com.quanotor.partner.util.UploadTask;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.http.api.Md5Api;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.utils.PhotoUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 文件描述 : 个人资料页页
 */
@Route(path = "/user/detail")
public class PersonalDataFragment extends BaseFragment {
    private CircleImageView ivAvatar;
    private ImageView ivEditAvatar;
    private TextViewFont tvName;
    private TextViewFont tvPhoneGender;
    private TextViewFont tvExtNum;
    private TextViewFont tvShortNum;
    private ConstraintLayout clShortNum;
    private TextViewFont tvIntroduction;
    private ConstraintLayout clIntroduction;
    private TextViewFont tvGender;

    /**
     * Stays null until the first successful load. Null or 0 blocks all four edit actions, so edits
     * are refused while loading or after a failed load.
     */
    private Integer master;
    private ResUserInfo userInfo;

    /**
     * Set just before the camera launches. The REQUEST_TAKE_PHOTO branch crops from this field
     * rather than from the result intent.
     */
    private Uri photoUri; //拍照保存的图片路径
    /**
     * Empty means no avatar. An avatar click then asks for the camera permission instead of
     * opening the viewer, and the chooser drops its third entry.
     */
    private String photoUrl = "";
    /**
     * Initial text handed to ModifyIntroductionFragment. It is refreshed on every successful load.
     */
    private String introduction = "";

    /**
     * Permission request codes passed to checkPermissions and dispatched in onPermissionGranted.
     */
    public static final int REQUEST_PERMISSION_CAMERA = 123;
    public static final int REQUEST_PERMISSION_STORAGE = 234;

    /**
     * Activity request codes for the pick-then-crop and take-then-crop chains. onActivityResult
     * dispatches on them.
     */
    private static final int REQUEST_PICK_PHOTO = 100;
    private static final int REQUEST_TAKE_PHOTO = 101;
    private static final int REQUEST_CROP_PHOTO = 102;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_data;
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitleRightVisibility(View.GONE);
        ivAvatar = (CircleImageView) findView(R.id.iv_avatar_personal_data_fragment);
        ivEditAvatar = (ImageView) findView(R.id.iv_edit_avatar_personal_data_fragment);
        tvName = (TextViewFont) findView(R.id.tv_name_personal_data_fragment);
        tvPhoneGender = (TextViewFont) findView(R.id.tv_phone_number_gender_personal_data_fragment);
        tvExtNum = (TextViewFont) findView(R.id.tv_ext_num_personal_data_fragment);
        tvShortNum = (TextViewFont) findView(R.id.tv_short_num_personal_data_fragment);
        clShortNum = (ConstraintLayout) findView(R.id.cl_short_num_personal_data_fragment);
        tvIntroduction = (TextViewFont) findView(R.id.tv_introduction_personal_data_fragment);
        clIntroduction = (ConstraintLayout) findView(R.id.cl_introduction_personal_data_fragment);
        tvGender = (TextViewFont) findView(R.id.tv_gender_personal_data_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.personal_data);
        // The cached avatar URL is shown before the request starts, so the header has an image
        // while the profile loads.
        ImageLoader.displayImage(context, UserUtils.getPhotoUrl(context), ivAvatar, R.drawable.broker_default_icon);
        setContentVisible(false);
        showLoading();
        loadUserInfo();
    }

    public void loadUserInfo() {
        CheckEverydayRequestHelper.getUserInfo(getRequestTag(), new HttpCallback<ResUserInfo>() {
            @Override
            public void onSuccess(Response<Bean<ResUserInfo>> response) {
                hideLoading();
                // A null body and a failure flag both end in the retry view. The server message is
                // toasted only when a body exists.
                if (response.body() != null && response.body().isSuccess()) {
                    userInfo = response.body().getData();
                    showUserInfo(userInfo);
                } else {
                    if (response.body() != null) {
                        ToastUtils.showShort(response.body().getMsg());
                    }
                    // Retry simply calls loadUserInfo again, which also reruns hideLoading and the
                    // same success or retry handling.
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadUserInfo();
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException error) {
                hideLoading();
                Logger.log((Object) error.getDisplayMessage());
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUserInfo();
                    }
                });
            }
        });

    }

    @Override
    protected void initListener() {
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // master comes from the last successful load. The same guard and toast are
                // repeated in all four click handlers.
                if (master == null || master == 0) {
                    ToastUtils.showShort("兼职账号不能修改个人资料，请登录主账号进行修改");
                    return;
                }
                // With no avatar, the click goes straight to the camera permission and then to the
                // two-entry chooser. With an avatar, it opens the image viewer instead.
                if (TextUtils.isEmpty(photoUrl)) {
                    checkPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
                } else {
                    List<String> stringList = new ArrayList<>();
                    stringList.add(photoUrl);
                    // The viewer takes a comma-joined URL list. With one element, the joined
                    // string is just photoUrl, and index 0 selects it.
                    String urls = com.quanotor.module_base.utils.StringUtils.getInstance().join(stringList, ',');
                    Bundle bundle = new BundleBuilder().put("EXTRA_IMAGE_URLS", urls).put("EXTRA_IMAGE_INDEX", 0).put("EXTRA_IMAGE_CAN_SAVE", true).build();
                    startFragment(ImagePagerFragment.class, bundle);

                }
            }
        });
        ivEditAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (master == null || master == 0) {
                    ToastUtils.showShort("兼职账号不能修改个人资料，请登录主账号进行修改");
                    return;
                }
                // Both permissions are requested under REQUEST_PERMISSION_CAMERA, so a grant opens
                // the same chooser as the avatar click.
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Once both permissions are granted, the chooser adds a third entry, "保存图片", at
                // position 2, when a photo is set.
                checkPermissions(permissions, REQUEST_PERMISSION_CAMERA);
            }
        });
        clShortNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (master == null || master == 0) {
                    ToastUtils.showShort("兼职账号不能修改个人资料，请登录主账号进行修改");
                    return;
                }
                Bundle bundle = new Bundle();
                // The current short number is read back from its label, so the editor starts from
                // what the screen shows.
                bundle.putString("personal_short_number", tvShortNum.getText().toString());
                startFragment(ModifyShortNumberFragment.class, bundle);
            }
        });
        clIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (master == null || master == 0) {
                    ToastUtils.showShort("兼职账号不能修改个人资料，请登录主账号进行修改");
                    return;
                }

                analytics.onEvent(context, "Personaldata_introduction");
                Bundle bundle = new Bundle();
                // The introduction comes from the loaded field rather than from tvIntroduction, so
                // the editor gets the last value the server returned.
                bundle.putString("personal_introduction", introduction);
                startFragment(ModifyIntroductionFragment.class, bundle);
            }
        });
    }

    private void showUserInfo(ResUserInfo userInfo) {
        // These three fields drive later clicks, so they are assigned before any view is updated.
        photoUrl = userInfo.getPhotoUrl();
        master = userInfo.getMaster();
        introduction = userInfo.getDescription();
        // The avatar URL and real name are cached first and MineRefreshEvent is posted afterwards,
        // so any listener that reacts reads the new values.
        UserUtils.setPhotoUrl(context, photoUrl);
        UserUtils.setRealName(context, userInfo.getRealName());
        EventBus.getDefault().post(new MineRefreshEvent());
        ImageLoader.loadImage(AppSession.getInstance().getContext(), photoUrl, ivAvatar, R.drawable.broker_default_icon);
        // The name label comes from UserUtils' stored user name, not from this reply.
        tvName.setText(TextUtils.isEmpty(UserUtils.getUserName(context)) ? "" : UserUtils.getUserName(context));
        tvPhoneGender.setText(TextUtils.isEmpty(userInfo.getPhone()) ? "" : userInfo.getPhone());
        tvExtNum.setText(TextUtils.isEmpty(userInfo.getExtension()) ? "" : userInfo.getExtension());
        tvShortNum.setText(TextUtils.isEmpty(userInfo.getShortTel()) ? "" : userInfo.getShortTel());
        tvIntroduction.setText(TextUtils.isEmpty(userInfo.getDescription()) ? "" : userInfo.getDescription());
        tvGender.setText(TextUtils.isEmpty(userInfo.getGender()) ? "" : userInfo.getGender());
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA: {
                // Entry order matters, because onItemClick maps position 0 to the camera, 1 to the
                // gallery and 2 to saving.
                showPhotoChooser(TextUtils.isEmpty(photoUrl) ? new String[]{"相机", "相册"} : new String[]{"相机", "相册", "保存图片"});
                break;
            }
            case REQUEST_PERMISSION_STORAGE:
                Logger.info("save Image is " + photoUrl);
                // This is reached only from the storage grant requested by chooser entry 2. It
                // saves the image at the current photoUrl.
                new ImageSaveTask(getActivity(), null, false).execute(photoUrl);
                break;
        }
    }

    private void showPhotoChooser(String[] labels) {
        final ActionSheetDialog dialog = new ActionSheetDialog(context, labels, null);
        // The dialog has no title and no layout animation, and a touch outside does not cancel it,
        // so the user must pick an entry or cancel.
        dialog.layoutAnimation((LayoutAnimationController) null).showTitle(false).setCanceledOnTouchOutside(false);
        dialog.setCancelCallback(new ActionSheetDialog.ActionSheetCallback() {
            @Override
            public void onCancel() {
                // Cancelling only records an analytics event. No state changes.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("state", "Cancel");
                analytics.onEvent(context, "Personaldata_head", map);
            }
        });
        dialog.setOnItemClickListener(new ListDialog.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("state", "Photo");
                    analytics.onEvent(context, "Personaldata_head", map);
                    // Without external storage the camera is not launched. The return also skips
                    // dismiss, so the chooser stays open.
                    if (!ImageLoader.hasSdcard()) {
                        ToastUtils.showShort(R.string.no_sdcard_to_camera);
                        return;
                    }
                    // The output URI is kept in photoUri so that the crop step can find the
                    // picture once the camera returns.
                    UriBean uriBean = ImageUploadHelper.createPhotoUri();
                    photoUri = uriBean.getUri();
                    ImageUploadHelper.takePhoto(PersonalDataFragment.this, photoUri, REQUEST_TAKE_PHOTO);
                } else if (position == 1) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("state", "picture");
                    analytics.onEvent(context, "Personaldata_head", map);
                    ImageUploadHelper.pickPhoto(PersonalDataFragment.this, REQUEST_PICK_PHOTO);
                } else if (position == 2) {
                    // Saving asks for storage permission on its own. The actual save runs in
                    // onPermissionGranted under REQUEST_PERMISSION_STORAGE.
                    checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored at every step, so backing out of the camera,
        // gallery or crop leaves the avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    // A gallery pick delivers its URI in the result intent. The camera output is
                    // read from photoUri instead.
                    ImageUploadHelper.cropPhoto(this, data.getData(), REQUEST_CROP_PHOTO);
                    break;
                case REQUEST_TAKE_PHOTO:
                    ImageUploadHelper.cropPhoto(this, photoUri, REQUEST_CROP_PHOTO);
                    break;
                case REQUEST_CROP_PHOTO: {
                    List<String> strings = new ArrayList<>();
                    // The crop writes to a file that ImageUploadHelper knows, and its path becomes
                    // the single entry passed to the MD5 check.
                    File tempFile = ImageUploadHelper.getCropFile();
                    String filePath = tempFile.getAbsolutePath();
                    strings.add(filePath);
                    checkFileMd5s(strings);
                    break;
                }
            }
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Each UserInfoUpdateEvent, such as the ones posted by the two edit fragments, reloads the
        // whole profile and refreshes every label.
        if (event instanceof UserInfoUpdateEvent) {
            loadUserInfo();
        }
    }

    private void checkFileMd5s(List<String> paths) {
        // Builds a ResultMd5 describing the given files and passes it straight on to the upload
        // step.
        ResultMd5 resultMd5 = ImageUploadHelper.createResultMd5(paths);
        uploadPhotoFiles(resultMd5);
    }

    private void uploadPhotoFiles(final ResultMd5 result) {
        // Nothing happens when the helper produced no entries.
        if (result.getUrlList() == null || result.getUrlList().size() == 0) return;
        // Collects one MD5 per entry, in the same order as the URL list.
        List<String> md5List = new ArrayList<>();
        for (int i = 0; i < result.getUrlList().size(); i++) {
            md5List.add(result.getUrlList().get(i).getMd5());
        }
        ReqMd5 reqMd5 = new ReqMd5(md5List);
        // Only the MD5 list is sent first. On success, UploadTask uploads using the same result
        // object and reports back through uploadHandler. On error, the chain stops after logging.
        Md5Api.checkMd5(getRequestTag(), reqMd5, result, new HttpCallback<ResultMd5>(context) {
            @Override
            public void onSuccess(Response<Bean<ResultMd5>> response) {
                new UploadTask(result, uploadHandler).upload();
            }

            @Override
            public void onError(NonoException error) {
                Logger.log((Object) error.getDisplayMessage());
            }
        });
    }

    /**
     * Called from uploadHandler once photoUrl holds the uploaded URL. The reply is only toasted
     * and does not trigger a reload.
     */
    public void updatePhotoUrl() {
        ReqUpdataUserInfo request = new ReqUpdataUserInfo();
        request.setPhotoUrl(photoUrl);
        CheckEverydayRequestHelper.updateUserInfo(getRequestTag(), request, new HttpCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body() != null) {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException error) {
                Logger.log((Object) error.getDisplayMessage());
            }
        });
    }

    /**
     * Receives UploadTask's messages. It is built with the no-argument constructor, so it is bound
     * to the looper of the thread that constructs the fragment.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PhotoUploader.MSG_SERVER_RESULT: //上传成功
                    // The uploaded URL arrives as a serialized PhotoEvent under the key
                    // "PhotoEvent".
                    PhotoEvent photoEvent = (PhotoEvent) msg.getData().getSerializable("PhotoEvent");
                    Logger.info("PhotoEvent");
                    assert photoEvent != null;
                    Logger.info(photoEvent.getUrl());
                    // Local state, the image and the cache are updated before the server is told,
                    // so the new avatar shows even if updatePhotoUrl later fails.
                    photoUrl = photoEvent.getUrl();
                    ImageLoader.loadImage(AppSession.getInstance().getContext(), photoUrl, ivAvatar, R.drawable.broker_default_icon);
                    //保存用户头像
                    UserUtils.setPhotoUrl(context, photoUrl);
                    EventBus.getDefault().post(new MineRefreshEvent());
                    updatePhotoUrl();
                    break;
                case PhotoUploader.MSG_TIMEOUT: //请求超时
                    // A timeout only toasts, and an upload failure only records analytics. In both
                    // cases photoUrl keeps its previous value.
                    ToastUtils.showShort("请求超时...");
                    break;
                case PhotoUploader.MSG_PHOTO_RESULT: //上传失败
                    analytics.onEvent(context, "Photo_upload_failure");
                    break;
            }
        }
    };
}
