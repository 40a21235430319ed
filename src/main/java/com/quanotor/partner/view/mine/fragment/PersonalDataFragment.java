/*
 * Lets the signed-in user view and edit their profile: avatar, phone, contact numbers,
 * introduction and gender. The profile is loaded once into mUserInfo and rendered by initSetData,
 * which also pushes the avatar and name into BaseApplication, the IM contact cache and an EventBus
 * event. Each edit box has a NewTextWatcher that records the first text it sees after a reset as a
 * baseline and shows the save action only when the text differs from it; setRImgState decides when
 * that action may be hidden again. A new avatar goes through the permission check, an action
 * sheet, camera or gallery, a 500x500 crop, an MD5 check and an upload whose progress arrives on
 * myHandler. Saving sends every field through updataUserInfo and re-renders the result, which
 * clears all change flags.
 */
package com.quanotor.partner.view.mine.fragment;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.phone.PermissionUtil;

import com.ixvivel.im_sdk.chat.ContactManager;
import com.ixvivel.im_sdk.model.ImMember;
import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.api.PhotoMd5Request;
import com.quanotor.partner.api.UserRequests;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ReqUpdataUserInfo;
import com.quanotor.partner.common_lib.ResUserInfo;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.partner.corelib.storage.SystemUtils;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.event.TwoStringEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.ListJoiner;
import com.quanotor.partner.utils.ImagePickerUtils;
import com.quanotor.partner.utils.ImageUploadTask;
import com.quanotor.partner.utils.ImageUtils2;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.ImagePagerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class PersonalDataFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mCivAvatar;
    private EditText mEtMobile, mEtFex, mEtShortNum, mEtIntroduce,mEtPhone;
    private TextView mTvNickName;
    private TextView mTvGender,mTvModifyPassword;
    private LinearLayout mLlAvatar;
    private ResUserInfo mUserInfo;
    /**
     * URL of the avatar currently shown; set from the loaded profile or from a finished upload,
     * and sent unchanged with every save.
     */
    private String mAvatarUrl = "";
    /**
     * Path of the temporary image for the pick, crop and upload sequence; replaced by the crop
     * path after a camera shot and cleared after each upload message.
     */
    private String takePhotoSavePath = "";
    private File file;
    /**
     * Gender code sent on save: 1 for the first sheet item, 2 for the other, otherwise the value
     * loaded from the profile. Compared with the loaded value kept in mTvGender's tag.
     */
    private int sexState=3;

    /**
     * Request codes for the gallery, camera and crop activities; onActivityResult uses them to
     * tell which step of the picture sequence finished.
     */
    private static final int code_photo = 100;
    private static final int code_came = 101;
    private static final int code_zoom = 102;
    /**
     * Modes for showDiaLog, selecting what a sheet item click or cancel does.
     */
    private final int SHOW_PICTURE = 0;
    private final int SHOW_GENDER = 1;
    /**
     * Request code shared by getPermission and onRequestPermissionsResult for the camera and
     * storage request.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 123;
    private NewTextWatcher mEtMobileTW,mEtFexTW,mEtShortNumTW,mEtIntroduceTW;
    /**
     * Set once an avatar upload completes, so that setRImgState keeps the save action visible even
     * when every text field is back at its baseline.
     */
    private boolean isSuccess = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_data;
    }

    @Override
    protected void initView() {
        mCivAvatar = (ImageView) findViewById(R.id.iv_personal_avatar);
        mTvNickName = (TextView) findViewById(R.id.tv_personal_nick);
        mEtPhone=(EditText) findViewById(R.id.et_personal_phone);
        mEtMobile = (EditText) findViewById(R.id.et_personal_mobile);
        mEtFex = (EditText) findViewById(R.id.et_personal_fex);
        mEtShortNum = (EditText) findViewById(R.id.et_personal_short_num);
        mEtIntroduce = (EditText) findViewById(R.id.et_personal_introduce);
        mLlAvatar = (LinearLayout) findViewById(R.id.ll_personal_avatar);
        mTvGender =  (TextView) findViewById(R.id.tv_personal_gender);
        mTvModifyPassword=(TextView) findViewById(R.id.tv_modify_password);

        // 设置分机输入框不可输入
        mEtFex.setEnabled(false);

        mEtMobileTW = new NewTextWatcher(mEtMobile);
        mEtFexTW = new NewTextWatcher(mEtFex);
        mEtShortNumTW = new NewTextWatcher(mEtShortNum);
        mEtIntroduceTW = new NewTextWatcher(mEtIntroduce);

        mEtMobile.addTextChangedListener(mEtMobileTW);
        mEtFex.addTextChangedListener(mEtFexTW);
        mEtShortNum.addTextChangedListener(mEtShortNumTW);
        mEtIntroduce.addTextChangedListener(mEtIntroduceTW);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.personal_data);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The save action gathers every field at click time. The phone box is enabled only when
        // the loaded profile had no phone, so in that case the number must pass
        // SystemUtils.isPhoneNumber and be confirmed, since it cannot be changed afterwards.
        setRightTitle("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext,"Personaldata_save");
                final String nikeName = mTvNickName.getText().toString();
                final String mobile = mEtMobile.getText().toString();
                final String fex = mEtFex.getText().toString();
                final String number = mEtShortNum.getText().toString();
                final String introduce = mEtIntroduce.getText().toString();
                final String phone=mEtPhone.getText().toString();

                if (mEtPhone.isEnabled()){
                    if (!SystemUtils.isPhoneNumber(phone)) {
                        ToastUtils.showShortToast(mContext,"手机号码格式不正确");
                    }else {
                        final ConfirmDialog diaLog=new ConfirmDialog(mContext,"确定保存该手机号码吗？确认后不可修改");
                        diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

                            @Override
                            public void Cancel(View view) {
                                diaLog.dismiss();
                            }

                            @Override
                            public void Check(View view) {
                                // The phone text is passed both as userName and as phone, and the
                                // nickname text as realName, matching the parameter order of
                                // updataUserInfo.
                                updataUserInfo(phone, nikeName, mobile, number, fex, introduce, mAvatarUrl, phone);
                                diaLog.dismiss();

                            }
                        });
                        diaLog.showDialog();
                    }

                }else {
                updataUserInfo(phone, nikeName, mobile, number, fex, introduce, mAvatarUrl, phone);
                }
            }
        });

        ImageUtils2.loadImageWithPlaceholder(mContext, BaseApplication.instance.getPhotoUrl(), mCivAvatar, R.drawable.broker_default_icon);

        // Updates the cached IM contact for the current user from values already held by
        // BaseApplication before the network profile arrives; Long.parseLong throws
        // NumberFormatException if the stored user id is not numeric.
        ImMember imMember = ContactManager.getInstance().getContact(Long.parseLong(BaseApplication.instance.getUserId()));
        if (imMember == null) {
            imMember = new ImMember();
            imMember.setMemberId(Long.parseLong(BaseApplication.instance.getUserId()));
        }
        imMember.setMemberAvatar(BaseApplication.instance.getPhotoUrl());
        imMember.setMemberName(BaseApplication.instance.getUserName());
        imMember.setMemberBranchName(BaseApplication.instance.getBranchName());
        ContactManager.getInstance().saveContact(imMember);
        // The save action starts hidden and appears only after a watcher, the gender sheet or an
        // upload reports a change.
        setRightTitleVisibility(false);

        showInitLoading();
        initialization();
    }

    public void initialization() {
        // Loads the profile. On an empty or unsuccessful body the server message is toasted when
        // present and mUserInfo stays null; on success the data is stored and rendered.
        UserRequests.loadProfile(getPhoneState(), new BeanSubscriber<ResUserInfo>() {

            @Override
            public void onResponses(Response<Bean<ResUserInfo>> response) {
                hideInitLoading();
                if (response.body() == null || !response.body().isSuccess()) {
                    if (response.body() != null) {
                        ToastUtils.showLongToast(mContext, response.body().getMsg());
                    }
                    return;
                }
                mUserInfo = response.body().getData();
                initSetData(mUserInfo);
            }

            @Override
            public void onFailures(NonoException exception) {
                hideInitLoading();
                // A failure with code 1000 switches to the no-network message page; every failure
                // is also passed to LogUtils.
                if (exception.getCode() == 1000) {
                    showMsgPage(getString(R.string.no_network),
                            R.mipmap.no_network);
                }
                LogUtils.handleException(mContext, exception);
            }
        });
    }

    /**
     * Sends all fields plus the current sexState. On success the same values are copied into
     * mUserInfo, so this relies on a profile already loaded by initialization, and initSetData
     * then resets every change flag and hides the save action.
     */
    public void updataUserInfo(final String userName, final String realName, final String tel, final String shortTel, final String extension, final String introduce, final String photoUrl, final String phone) {

        ReqUpdataUserInfo reqUpdataUserInfo = new ReqUpdataUserInfo(userName, realName, tel, shortTel, extension, introduce, photoUrl,sexState,phone);
        UserRequests.updateUserInfo(getPhoneState(), reqUpdataUserInfo, new BeanSubscriber<Data>(mContext) {

            @Override
            public void onResponses(Response<Bean<Data>> response) {

                if (response.body().isSuccess()) {
                    mUserInfo.setUserName(userName);
                    mUserInfo.setRealName(realName);
                    mUserInfo.setTel(tel);
                    mUserInfo.setPhone(phone);
                    mUserInfo.setShortTel(shortTel);
                    mUserInfo.setExtension(extension);
                    mUserInfo.setDescription(introduce);
                    mUserInfo.setPhotoUrl(photoUrl);
                    mUserInfo.setSex(sexState);

                    initSetData(mUserInfo);
                }
                // The server message is toasted whether or not the update succeeded.
                ToastUtils.showShortToast(mContext, response.body().getMsg());
            }

            @Override
            public void onFailures(NonoException exception) {
                LogUtils.handleException(mContext, exception);
            }

        });
        // Runs as soon as the request is queued, not after its response, and removes the picture
        // cache directory where the avatar temp files are written.
        FileUtils.deleteRecursive(new File(FileUtils.getPicCacheDir()));
    }

    @Override
    protected void setListener() {
        mCivAvatar.setOnClickListener(this);
        mLlAvatar.setOnClickListener(this);
        mTvNickName.setOnClickListener(this);
        mEtMobile.setOnClickListener(this);
        mEtFex.setOnClickListener(this);
        mEtShortNum.setOnClickListener(this);
        mEtIntroduce.setOnClickListener(this);
        mTvGender.setOnClickListener(this);

        mTvModifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext,"Change_the_password");
                go(ModifyPasswordFragment.class);
            }
        });
    }

    /**
     * 解决问题：第一次调接口数据设置到显示控件时会回调watchter问题。
     * 解决：方式调接口当前不显示保存；
     */
    public void mEtWatcher(){
        // Sets each watcher's isOne back to false so the next text change it sees becomes its new
        // baseline instead of counting as an edit, and clears every dirty tag and the upload flag.
        isSuccess=false;
        mEtMobileTW.isOne=false;
        mEtFexTW.isOne=false;
        mEtShortNumTW.isOne=false;
        mEtIntroduceTW.isOne=false;
        mEtMobile.setTag(false);
        mEtFex.setTag(false);
        mEtShortNum.setTag(false);
        mEtIntroduce.setTag(false);

    }

    private void initSetData(ResUserInfo data) {

        //还原所有输入框状态
        mEtWatcher();
        setRightTitleVisibility(false);

        mAvatarUrl = data.getPhotoUrl();
        //通知图片地址更新
        TwoStringEvent twoStringEvent = new TwoStringEvent();
        // The avatar URL and real name are written to BaseApplication first, so the nickname shown
        // below is the one just stored.
        BaseApplication.instance.setPhotoUrl(mAvatarUrl);
        BaseApplication.instance.setUserName(data.getRealName());

        // Creates or updates the IM contact for the profile id so chat screens show the new avatar
        // and name.
        ImMember imMember = ContactManager.getInstance().getContact(Long.parseLong(data.getId()));
        if (imMember == null) {
            imMember = new ImMember();
            imMember.setMemberId(Long.parseLong(data.getId()));
        }
        imMember.setMemberAvatar(mAvatarUrl);
        imMember.setMemberName(data.getRealName());
        imMember.setMemberBranchName(BaseApplication.instance.getBranchName());
        ContactManager.getInstance().saveContact(imMember);

        // Subscribers receive the avatar URL as first and the description as second.
        twoStringEvent.setFirst(mAvatarUrl);
        twoStringEvent.setSecond(data.getDescription());
        EventBus.getDefault().post(twoStringEvent);
        ImageUtils2.loadImageWithPlaceholder(BaseApplication.instance, mAvatarUrl, mCivAvatar, R.drawable.broker_default_icon);
        mTvNickName.setText(BaseApplication.instance.getUserName());
        mEtPhone.setText(data.getPhone());
        // With no phone on record, the box becomes editable and gets its own watcher. It starts
        // with isOne already true and the current, empty text as baseline, so typing shows the
        // save action at once. A phone that already exists stays read-only.
        if (data.getPhone().length()==0){
            mEtPhone.setEnabled(true);
            NewTextWatcher phoneTW = new NewTextWatcher(mEtPhone);
            phoneTW.isOne = true;
            phoneTW.tagMessage = mEtPhone.getText().toString();
            mEtPhone.addTextChangedListener(phoneTW);

        }else {
            mEtPhone.setEnabled(false);
        }

        mEtMobile.setText(data.getTel());
        mEtFex.setText(data.getExtension());
        mEtShortNum.setText(data.getShortTel());
        mEtIntroduce.setText(data.getDescription());
        mTvGender.setText(data.getGender());
        // The tag keeps the loaded gender code for setRImgState to compare against sexState after
        // the gender sheet is used.
        mTvGender.setTag(data.getSex());
        sexState=data.getSex();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_personal_avatar:
            getPermission();
                break;
            case R.id.iv_personal_avatar:
                // With no avatar yet, tapping the image starts the picker flow instead of the
                // viewer.
                if (TextUtils.isEmpty(mAvatarUrl)) {
                    getPermission();
                    return;
                }

                List<String> urls = new ArrayList<>();
                urls.add(mAvatarUrl);
                // The viewer takes a comma-joined URL string; with one URL the string is just that
                // URL and the index is 0.
                String urlString = ListJoiner.getInstance().join(urls, ',');
                go(ImagePagerFragment.class,
                        new BundleBuilder()
                                .putString("EXTRA_IMAGE_URLS", urlString)
                                .putInt("EXTRA_IMAGE_INDEX", 0)
                                .putSerializable("EXTRA_IMAGE_CAN_SAVE", true).getBundle());
                break;
            case R.id.tv_personal_nick:
                analytics.onEvent(mContext,"Personaldata_name");
                ToastUtils.showToast(mContext, "修改个人姓名，请找助理", Toast.LENGTH_SHORT);
                break;
            case R.id.tv_personal_gender:
                showDiaLog(new String[]{"男", "女"},SHOW_GENDER);
                break;
            // The edit boxes only report analytics on click; their changes are tracked by the
            // watchers.
            case R.id.et_personal_mobile:
                analytics.onEvent(mContext,"Personaldata_Phone");
                break;
            case R.id.et_personal_fex:
                analytics.onEvent(mContext,"Personaldata_extension");

                break;
            case R.id.et_personal_short_num:
                analytics.onEvent(mContext,"Personaldata_cornet");
                break;
            case R.id.et_personal_introduce:
                analytics.onEvent(mContext,"Personaldata_introduction");
                break;
        }
    }
    public void getPermission(){
        // When camera or storage access is missing, the denied permissions are requested and the
        // picker sheet opens from onRequestPermissionsResult; otherwise it opens at once.
        if (!PermissionUtil.checkCameraStoragePermissions(mContext)) {
            requestPermissions(PermissionUtil.deniedPermissions, MY_PERMISSIONS_REQUEST_READ_CONTACTS);

        } else {
            loginDirectly();
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
               // Any denied entry stops the picker from opening. An empty grantResults array
               // leaves allGranted true.
               boolean allGranted=true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }

                if (allGranted) {
                    // permission was granted,

                    BaseApplication.instance.initDirs();
                    loginDirectly();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    private void loginDirectly(){
        // Opens the camera/gallery sheet; position 0 is camera and the other item is gallery.
        showDiaLog(new String[]{"相机", "相册"},SHOW_PICTURE);
    }
    private void showDiaLog(final String[] strings, final int state) {

        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext, strings, null);
        // The sheet can be closed only through its cancel button or an item, so the cancel
        // listener below runs on every dismissal that picks nothing.
        actionSheetDialog.setSheetCancelable(false).show();
        actionSheetDialog.setCanceledOnTouchOutside(false);
        actionSheetDialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {

                switch (state) {

                    // Only cancelling the picture sheet is reported to analytics.
                    case SHOW_PICTURE:
                        HashMap map = new HashMap<>();
                        map.put("state", "Cancel");
                        analytics.onEventWithParams(mContext, "Personaldata_head", map);
                        break;
                    case SHOW_GENDER:
                        break;
                }
            }
        });
        actionSheetDialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (state) {
                    case SHOW_GENDER:
                        // Position 0 maps to code 1 and any other position to code 2. setRImgState
                        // then shows the save action if the code differs from the loaded one.
                        if (position == 0) {
                            sexState = 1;
                            mTvGender.setText("男");
                            setRImgState();
                        } else {
                            mTvGender.setText("女");
                            sexState = 2;
                            setRImgState();
                        }
                        break;
                    case SHOW_PICTURE:
                        // A fresh file named by the current time in milliseconds, for example
                        // 1700000000000.jpg, is created before either choice; the camera writes
                        // into it and the gallery crop uses its path as the output.
                        file = new File(FileUtils.getPicCacheDir(), System.currentTimeMillis() + ".jpg");
                        takePhotoSavePath = file.getAbsolutePath();

                        if (position == 0) {
                            HashMap map = new HashMap<>();
                            map.put("state", "Photo");
                            analytics.onEventWithParams(mContext, "Personaldata_head", map);
                            if (!ImageUtils2.isExternalStorageMounted()) {
                                // 无存储卡时提示，对话框保持显示
                                ToastUtils.showLongToastRes(mContext, R.string.no_sdcard_to_camera);
                                // Returning here skips the dismiss below, so the sheet stays open.
                                return;
                            }
                            ImagePickerUtils.openCamera(PersonalDataFragment.this, code_came, file);

                        } else {
                            HashMap map = new HashMap<>();
                            map.put("state", "picture");
                            analytics.onEventWithParams(mContext, "Personaldata_head", map);
                            ImagePickerUtils.openGallery(PersonalDataFragment.this, code_photo);
                        }
                        break;

                }
                actionSheetDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera, gallery or crop step ends the sequence without uploading.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case code_photo:
                //从相册选图成功，对选中的图片进行裁剪
                ImagePickerUtils.cropPickedImage(this, code_zoom, takePhotoSavePath, data, 500, 500, 1, true);
                break;
            case code_came:
                // The shot is rotated by its EXIF angle before cropping so the crop sees it
                // upright; a degree of 0 leaves the file untouched.
                int degree = ImageUtils2.readExifRotation(takePhotoSavePath);
                Logger.d((Object) (degree + "==========degree"));
                if (degree != 0) {
                    ImageUtils2.rotateImageFile(takePhotoSavePath, degree);
                }
                // captureAndCrop returns the path the crop writes to, which replaces the stored
                // path so code_zoom uploads the cropped image.
                takePhotoSavePath = ImagePickerUtils.captureAndCrop(this, code_zoom, takePhotoSavePath, 500, 500, 1, true);
                break;
            case code_zoom:
                List<String> photoPath = new ArrayList<>();
                photoPath.add(takePhotoSavePath);
                // Only the final cropped file is uploaded, as a one-element list.
                updateImage(photoPath);
                break;
            default:
                break;
        }

    }

    private void updateImage(List<String> takePhotoSavePath) {
        ResultMd5 resultMd5 = ImagePickerUtils.buildMd5Result(takePhotoSavePath);
        checkMd5(resultMd5);
    }

    /**
     * 检查MD5
     */
    private void checkMd5(final ResultMd5 resultMd5) {
        // A null or empty list from buildMd5Result means nothing to upload.
        if (resultMd5.getUrlList() == null || resultMd5.getUrlList().size() == 0) {
            return;
        }
        List<String> md5List = new ArrayList<>();
        // Collects the MD5 of each entry in order, one per image, for the check request.
        for (int i = 0; i < resultMd5.getUrlList().size(); i++) {
            md5List.add(resultMd5.getUrlList().get(i).getMd5());
        }
        // 请求MD5校验，成功后上传图片
        ReqMd5 mReqMd5 = new ReqMd5(md5List);
        PhotoMd5Request.requestMd5(getPhoneState(), mReqMd5, resultMd5, new BeanSubscriber<ResultMd5>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResultMd5>> response) {
                // Any response starts the upload without looking at the body; ImageUploadTask
                // reports progress to myHandler.
                ImageUploadTask imageUploadTask = new ImageUploadTask(resultMd5, myHandler);
                imageUploadTask.uploadNext();
            }

            @Override
            public void onFailures(NonoException exception) {
                LogUtils.handleException(mContext, exception);
            }
        });

    }

    /**
     * Receives upload progress from ImageUploadTask. The avatar URL arrives with what 5, while
     * what 2 marks the task finished and shows the save action so the new avatar can be sent.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 上传成功，返回图片地址
                case 5:
                    PhotoEvent photoevent = (PhotoEvent) msg.getData().getSerializable("PhotoEvent");
                    LogUtils.logInfo("PhotoEvent");

                    assert photoevent != null;
                    LogUtils.logInfo(photoevent.getUrl());
                    // The new URL is only kept and shown here; it reaches the server when the user
                    // saves.
                    mAvatarUrl = photoevent.getUrl();
                    ImageUtils2.loadImageWithPlaceholder(BaseApplication.instance, mAvatarUrl, mCivAvatar, R.drawable.broker_default_icon);
                    break;
                // 上传失败
                case 3:
                    analytics.onEvent(mContext, "Photo_upload_failure");
                    break;
                // 请求超时
                case 6:
                    ToastUtils.showLongToast(mContext, "请求超时...");
                    break;
                // 上传任务完成
                case 2:
                    // isSuccess keeps setRImgState from hiding the save action if text fields are
                    // later restored to their baselines.
                    isSuccess = true;
                    setRightTitleVisibility(true);
                    break;
            }
            // Runs after every message, including ones with no case, clearing the path and
            // deleting the temporary photo file.
            takePhotoSavePath = "";
            if (file != null && file.exists()) {
                //删除拍照生成的临时文件
                file.delete();
            }
        }
    };

    //    edittext 改变监听
    class NewTextWatcher implements TextWatcher {
        private EditText editText;
        /**
         * Baseline text for the field, taken at the first change after a reset.
         */
        private String tagMessage;
        /**
         * False until the baseline has been recorded; mEtWatcher sets it back to false before new
         * data is shown.
         */
        private boolean isOne = false;

        public NewTextWatcher(EditText editText) {
            this.editText = editText;
            editText.setTag(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isOne) {
                setRightTitleVisibility(false);
                tagMessage = editText.getText().toString();
                isOne = true;
            } else {
                // For example, baseline "abc" typed to "abcd" shows the save action; deleting back
                // to "abc" clears the tag and may hide it.
                if (!tagMessage.equals(s.toString())) {
                    setRightTitleVisibility(true);
                    editText.setTag(true);
                } else {
                    editText.setTag(false);
                    setRImgState();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 判断用户是否更改的出生性别
     */
    public void setRImgState(){
        // A gender differing from the loaded one always shows the save action. Otherwise it is
        // hidden only when all four tracked boxes are unchanged and no upload has completed. The
        // phone box's tag is not part of this check.
        if (mTvGender.getTag() != null && sexState!=(int)mTvGender.getTag()){
            setRightTitleVisibility(true);
        }else {
            if (!(boolean)mEtMobile.getTag() && !(boolean)mEtFex.getTag() && !(boolean)mEtShortNum.getTag() && !(boolean)mEtIntroduce.getTag() && !isSuccess) {
                setRightTitleVisibility(false);
            }
        }

    }

}
