/*
 * Shows and edits the signed-in user's profile: it loads it from the server, tracks whether any
 * field differs from the loaded values, and sends the edited values back on save. Loaded data
 * flows through showUserInfo, which fills the views and resets each EditTextWatcher's baseline.
 * Text watchers, the gender picker and the photo-upload handler then turn the save button on or
 * off through setSaveState and refreshChangeState. A new avatar goes through permission, camera or
 * album, crop, MD5 check and UploadTask; the handler then stores the returned URL in photoUrl for
 * the next save.
 */
package com.quanotor.partner.general.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.orhanobut.logger.Logger;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.module_base.utils.StringUtils;
import com.quanotor.module_base.widget.CircleImageView;
import com.quanotor.partner.AppContext;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ReqUpdataUserInfo;
import com.quanotor.partner.common_lib.ResUserInfo;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.UriBean;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.event.UserInfoEvent;
import com.quanotor.partner.utils.ImageUploadUtils;
import com.quanotor.partner.utils.ImageUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.util.UploadTask;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ContactsOperationApi;
import com.quanotor.partner.http.api.ImageUploadRequests;
import com.quanotor.partner.http.ResponseCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Routed fragment that holds the profile form; the fields below share edit state across the
 * watcher, dialog and handler callbacks.
 */
@Route(path = "/PersonalDataFragment/PersonalDataFragment")
public class PersonalDataFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes for onActivityResult: taking or picking a photo leads to a crop, and the crop
     * result leads to the upload.
     */
    private static final int REQUEST_PICK_PHOTO = 100;
    private static final int REQUEST_TAKE_PHOTO = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    /**
     * Set just before the camera opens and read again when REQUEST_TAKE_PHOTO returns, so the
     * captured image can be cropped.
     */
    private Uri cameraUri;
    public static final int PERMISSION_REQUEST_CODE = 123;
    private CircleImageView avatarView;
    private TextView nickView;
    private EditText phoneEdit, mobileEdit, extensionEdit, shortNumEdit, introduceEdit;
    /**
     * One watcher per editable field; resetChangeFlags clears each one's baseline before the form
     * is refilled.
     */
    private EditTextWatcher mobileWatcher, extensionWatcher, shortNumWatcher, introduceWatcher;
    private TextView genderView;
    private TextView modifyPasswordView;
    private LinearLayout qrCodeView;
    private LinearLayout avatarLayout;
    /**
     * Avatar URL sent on save; set from loaded data in showUserInfo and replaced by the uploaded
     * URL in handler case 5.
     */
    private String photoUrl = "";

    private final int typePhoto = 0;
    private final int typeGender = 1;
    private String emptyText = "";
    /**
     * Set by a finished photo upload, so the save button stays on even when every text field and
     * the gender match their loaded values.
     */
    private boolean dirty = false;
    /**
     * Replaced by the loaded value in showUserInfo and by 1 or 2 from the gender dialog; it is
     * sent with the update request.
     */
    private int sex = 3;// 性别：1 男，2 女
    /**
     * Null until the first successful load; the update success path writes the saved values into
     * it.
     */
    private ResUserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_data;
    }

    @Override
    protected void initView() {
        avatarView = (CircleImageView) findView(R.id.iv_personal_avatar);
        nickView = (TextView) findView(R.id.tv_personal_nick);
        phoneEdit = (EditText) findView(R.id.et_personal_phone);
        mobileEdit = (EditText) findView(R.id.et_personal_mobile);
        extensionEdit = (EditText) findView(R.id.et_personal_fex);
        shortNumEdit = (EditText) findView(R.id.et_personal_short_num);
        introduceEdit = (EditText) findView(R.id.et_personal_introduce);
        avatarLayout = (LinearLayout) findView(R.id.ll_personal_avatar);
        genderView = (TextView) findView(R.id.tv_personal_gender);
        modifyPasswordView = (TextView) findView(R.id.tv_modify_password);
        qrCodeView = (LinearLayout) findView(R.id.ll_personal_qr_code);
        // The extension field still gets a watcher, but the user cannot type into it.
        extensionEdit.setEnabled(false);
        // Each constructor sets its field's tag to false, so refreshChangeState can cast every tag
        // to boolean before any edit happens.
        mobileWatcher = new EditTextWatcher(mobileEdit);
        extensionWatcher = new EditTextWatcher(extensionEdit);
        shortNumWatcher = new EditTextWatcher(shortNumEdit);
        introduceWatcher = new EditTextWatcher(introduceEdit);
        mobileEdit.addTextChangedListener(mobileWatcher);
        extensionEdit.addTextChangedListener(extensionWatcher);
        shortNumEdit.addTextChangedListener(shortNumWatcher);
        introduceEdit.addTextChangedListener(introduceWatcher);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.personal_data);
        //解决输入法遮挡输入框问题
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Saves the whole form. When the phone field is editable, the number is checked and the
        // user must confirm first, because the dialog warns it cannot be changed afterwards.
        setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "Personaldata_save");
                // The local names do not match updateUserInfo2's parameters; the values bind by
                // position in the calls below.
                final String userName = nickView.getText().toString();
                final String realName = mobileEdit.getText().toString();
                final String tel = extensionEdit.getText().toString();
                final String shortTel = shortNumEdit.getText().toString();
                final String description = introduceEdit.getText().toString();
                final String phone = phoneEdit.getText().toString();
                // The phone field is enabled only when the loaded profile had an empty phone
                // number (see showUserInfo).
                if (phoneEdit.isEnabled()) {
                    if (PhoneUtils.isMobile(phone)) {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(context, "确定保存该手机号码吗？确认后不可修改");
                        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onCancel(View v) {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void onConfirm(View v) {
                                // By position: phone fills userName and phone, nick text fills
                                // realName, mobile text fills tel, short number fills shortTel and
                                // extension text fills extension.
                                updateUserInfo2(phone, userName, realName, shortTel, tel, description, photoUrl, phone);
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.showDialog();
                    } else {
                        ToastUtils.showText(context, "手机号码格式不正确");
                    }
                } else {
                    updateUserInfo2(phone, userName, realName, shortTel, tel, description, photoUrl, phone);
                }
            }
        });
        // Shows the cached avatar from preferences while the profile request is in flight.
        ImageUtils.loadAvatar(context, UserPrefs.getPhotoUrl(context), avatarView, R.drawable.broker_default_icon);//设置头像
        setSaveState(false);
        showLoading();
        loadUserInfo();
    }

    /**
     * Fetches the profile. A successful body goes to showUserInfo; an unsuccessful body shows its
     * message if present. Both that case and a transport failure show a retry view that calls this
     * method again.
     */
    public void loadUserInfo() {
        ContactsOperationApi.getUserInfo(getHttpTag(), new ResponseCallback<ResUserInfo>() {
            @Override
            public void onSuccess(Response<Bean<ResUserInfo>> response) {
                hideLoading();
                if (response.body() != null && response.body().isSuccess()) {
                    userInfo = response.body().getData();
                    showUserInfo(userInfo);
                } else {
                    if (response.body() != null) {
                        ToastUtils.show(context, response.body().getMsg());
                    }
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadUserInfo();
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                Logger.d(e.getDisplayMessage());
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUserInfo();
                    }
                });
            }
        });
    }

    /**
     * Sends the update request. On success it copies the sent values into userInfo and re-renders
     * the form, which makes them the new baseline and turns save off.
     */
    public void updateUserInfo2(final String userName, final String realName, final String tel,
                                final String shortTel, final String extension, final String description,
                                final String photoUrl, final String phone) {
        ReqUpdataUserInfo reqUpdataUserInfo = new ReqUpdataUserInfo(userName, realName, tel, shortTel, extension, description, photoUrl, sex, phone);
        ContactsOperationApi.updateUserInfo(getHttpTag(), reqUpdataUserInfo, new ResponseCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().isSuccess()) {
                    // userInfo comes from loadUserInfo, so this path relies on a load having
                    // succeeded first.
                    userInfo.setUserName(userName);
                    userInfo.setRealName(realName);
                    userInfo.setTel(tel);
                    userInfo.setPhone(phone);
                    userInfo.setShortTel(shortTel);
                    userInfo.setExtension(extension);
                    userInfo.setDescription(description);
                    userInfo.setPhotoUrl(photoUrl);
                    userInfo.setSex(sex);
                    // Re-rendering also writes the photo URL and real name to preferences and
                    // posts a UserInfoEvent for other listeners.
                    showUserInfo(userInfo);
                    updateCloudAvatar(photoUrl);
                }
                // Reached on success and on server rejection alike, so the server's message is
                // always shown whenever a body exists.
                ToastUtils.showText(context, response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.d(e.getDisplayMessage());
            }
        });
        // Runs as soon as the request is issued, not after its response arrives.
        FileUtils.deleteFile(new File(FileUtils.getCachePath()));
    }

    @Override
    protected void bindListener() {
        avatarView.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nickView.setOnClickListener(this);
        mobileEdit.setOnClickListener(this);
        extensionEdit.setOnClickListener(this);
        shortNumEdit.setOnClickListener(this);
        introduceEdit.setOnClickListener(this);
        genderView.setOnClickListener(this);
        modifyPasswordView.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
    }

    /**
     * Makes each watcher treat its next text change as the new original value instead of as an
     * edit.
     */
    public void resetChangeFlags() {
        dirty = false;
        mobileWatcher.initialized = false;
        extensionWatcher.initialized = false;
        shortNumWatcher.initialized = false;
        introduceWatcher.initialized = false;
    }

    /**
     * Fills the form from a profile. The flags are reset before the setText calls, so the change
     * each setText fires records the loaded text as its baseline rather than marking the field
     * edited.
     */
    private void showUserInfo(ResUserInfo resUserInfo) {
        resetChangeFlags();
        setSaveState(false);
        photoUrl = resUserInfo.getPhotoUrl();//保存头像地址
        UserInfoEvent userInfoEvent = new UserInfoEvent();
        // Persisted first so the nick view below can read the real name back from preferences.
        UserPrefs.setPhotoUrl(context, photoUrl);
        UserPrefs.setRealName(context, resUserInfo.getRealName());
        userInfoEvent.setPhotoUrl(photoUrl);
        userInfoEvent.setDescription(resUserInfo.getDescription());
        EventBus.getDefault().post(userInfoEvent);//发布头像事件
        ImageUtils.loadImage(AppContext.getInstance().getContext(), photoUrl, avatarView, R.drawable.broker_default_icon);
        nickView.setText(UserPrefs.getRealName(context));
        phoneEdit.setText(resUserInfo.getPhone());
        // An empty phone lets the user enter a number once; a watcher is added here so that field
        // also takes part in change tracking.
        if(resUserInfo.getPhone().length() == 0){
            phoneEdit.setEnabled(true);
            phoneEdit.addTextChangedListener(new EditTextWatcher(phoneEdit));
        }else{
            phoneEdit.setEnabled(false);
        }
        mobileEdit.setText(resUserInfo.getTel());
        extensionEdit.setText(resUserInfo.getExtension());
        shortNumEdit.setText(resUserInfo.getShortTel());
        introduceEdit.setText(resUserInfo.getDescription());
        genderView.setText(resUserInfo.getGender());
        // The tag keeps the loaded sex; refreshChangeState compares it with the current sex to
        // decide if the gender was changed.
        genderView.setTag(resUserInfo.getSex());
        sex = resUserInfo.getSex();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_personal_avatar) {//查看头像大图
            // With no avatar yet, a tap starts the camera-permission request; once granted it
            // leads to the photo source dialog, not to an image viewer.
            if (TextUtils.isEmpty(photoUrl)) {
                checkPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
            } else {
                List<String> data = new ArrayList<>();
                data.add(photoUrl);
                startFragment(ImagePagerFragment.class,
                        new BundleBuilder().putString("EXTRA_IMAGE_URLS", StringUtils.getInstance().join(data, ','))
                                .putInt("EXTRA_IMAGE_INDEX", 0)
                                .putBoolean("EXTRA_IMAGE_CAN_SAVE", true)
                                .build());
            }
        } else if (v.getId() == R.id.ll_personal_avatar) {//修改头像
            // Changing the avatar needs both camera and storage permission before the photo dialog
            // appears.
            checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else if (v.getId() == R.id.tv_personal_nick) {
            analytics.onEvent(context, "Personaldata_name");
            ToastUtils.showWithDuration(context, "修改个人姓名，请找助理", Toast.LENGTH_SHORT);
        } else if (v.getId() == R.id.et_personal_mobile) {
            analytics.onEvent(context, "Personaldata_Phone");
        } else if (v.getId() == R.id.et_personal_fex) {
            analytics.onEvent(context, "Personaldata_extension");
        } else if (v.getId() == R.id.et_personal_short_num) {
            analytics.onEvent(context, "Personaldata_cornet");
        } else if (v.getId() == R.id.et_personal_introduce) {
            analytics.onEvent(context, "Personaldata_introduction");
        } else if (v.getId() == R.id.tv_personal_gender) {
            showChoiceDialog(new String[]{"男", "女"}, 1);
        } else if (v.getId() == R.id.tv_modify_password) {
            analytics.onEvent(context, "Change_the_password");
            navigateTo(getActivity(), "/ModifyPasswordFragment/ModifyPasswordFragment");
        } else if (v.getId() == R.id.ll_personal_qr_code) {
            analytics.onEvent(context, "My_QR_Code");
            navigateTo(getActivity(), "/QRCodeFragment/QRCodeFragment");
        }
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                showPhotoDialog();
                break;
        }

    }

    private void showPhotoDialog() {
        showChoiceDialog(new String[]{"相机", "相册"}, 0);
    }
    /**
     *
     * @param type 1 为性别，0 为图片
     */
    private void showChoiceDialog(final String[] items,final int type) {
        // Type 1 picks gender and type 0 picks the photo source; the sheet can't be closed with
        // back or an outside tap, so the user must pick or cancel.
        final ActionSheetDialog dialog = new ActionSheetDialog(context, items, null);
        dialog.setBackCancelable(false).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCallback(new ActionSheetDialog.OptionDialogCallback() {
            @Override
            public void onCancel() {
                // Cancelling the gender choice does nothing; only a photo cancel is logged.
                if(type == 1){

                }else if(type == 0){
                    // 图片
                    Map<String, String> map = new HashMap<>();
                    map.put("state", "Cancel");
                    analytics.onEventWithParams(context, "Personaldata_head", map);
                }

            }
        });
        dialog.setOnItemClickListener(new ItemSelectDialog.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type == 1){
                    //性别
                    if (position == 0) {
                        // Picking "男" sets 1 and "女" sets 2; refreshChangeState then compares it
                        // with the loaded sex held in genderView's tag.
                        sex = 1;
                        genderView.setText("男");
                        refreshChangeState();//检查该按钮是否能点
                    } else {
                        genderView.setText("女");
                        sex = 2;
                        refreshChangeState();
                    }

                }else if(type == 0){
                    // 图片
                    if (position == 0) {
                        Map<String, String> map = new HashMap<>();
                        map.put("state", "Photo");
                        analytics.onEventWithParams(context, "Personaldata_head", map);
                        if (!ImageUtils.isSdcardAvailable()) {
                            ToastUtils.showRes(context, R.string.no_sdcard_to_camera);
                            // Returning here skips the dismiss below, so the sheet stays open when
                            // no storage is available.
                            return;
                        }
                        UriBean uriBean = ImageUploadUtils.createCameraUri();
                        cameraUri = uriBean.getUri();
                        ImageUploadUtils.openCamera(PersonalDataFragment.this, cameraUri, REQUEST_TAKE_PHOTO);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("state", "picture");
                        analytics.onEventWithParams(context, "Personaldata_head", map);
                        ImageUploadUtils.openAlbum(PersonalDataFragment.this, REQUEST_PICK_PHOTO);
                    }
                }
                // Runs for both sheet types after the choice is handled.
                dialog.dismiss();
            }


        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // Uses the Uri saved when the camera was opened, since the camera result is
                    // written to that Uri.
                    ImageUploadUtils.cropImage(this, cameraUri, REQUEST_CROP_PHOTO);
                    break;
                case REQUEST_PICK_PHOTO:
                    Uri uri = data.getData();
                    ImageUploadUtils.cropImage(this, uri, REQUEST_CROP_PHOTO);
                    break;
                case REQUEST_CROP_PHOTO:
                    // The cropped image is read from ImageUploadUtils' crop file and wrapped in a
                    // one-item list for the upload path.
                    File file = ImageUploadUtils.getCropFile();
                    List<String> selectList = new ArrayList<>();
                    selectList.add(file.getAbsolutePath());
                    uploadPhotos(selectList);
                    break;
            }
        }
    }

    /**
     * Builds MD5 data for the local files and passes it on for the check and upload.
     */
    private void uploadPhotos(List<String> list) {
        ResultMd5 resultMd5 = ImageUploadUtils.buildResultMd5(list);
        checkAndUploadImages(resultMd5);//单张上传,local与服务器对比MD5
    }

    private void checkAndUploadImages(final ResultMd5 result) {
        // Nothing happens if no URL entries were built.
        if (result.getUrlList() == null || result.getUrlList().size() == 0) {
            return;
        }
        List<String> md5List = new ArrayList<>();
        for (int i = 0; i < result.getUrlList().size(); i++) {
            md5List.add(result.getUrlList().get(i).getMd5());
        }
        // Sends the MD5s of all entries to the server. On a success callback the upload starts,
        // whatever the response holds, and later reports its progress to handler.
        ImageUploadRequests.checkMd5(getHttpTag(), new ReqMd5(md5List), result, new ResponseCallback<ResultMd5>(context) {
            @Override
            public void onSuccess(Response<Bean<ResultMd5>> response) {
                    new UploadTask(result, handler).start();
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.d(e.getDisplayMessage());
            }
        });
    }

    /**
     * Tracks whether one field differs from its original text. The first change after a reset
     * records the baseline; later changes set the field's tag to true or false and update the save
     * button.
     */
    class EditTextWatcher implements TextWatcher {

        private EditText editText;

        /**
         * Baseline text, taken from the field right after the first change seen since the last
         * reset.
         */
        private String lastText;

        /**
         * False means the next change sets the baseline rather than counting as an edit.
         */
        private boolean initialized = false;

        public EditTextWatcher(EditText et) {
            editText = et;
            // False marks the field as unedited, which is the value refreshChangeState expects.
            editText.setTag(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
            if (initialized) { // 初始化后对比是否编辑过
                // A difference turns save on at once. Typing the original text back clears the tag
                // and lets refreshChangeState decide from all fields together.
                if (!lastText.equals(s.toString())) {
                    setSaveState(true);
                    editText.setTag(true);
                } else {
                    editText.setTag(false);
                    refreshChangeState();
                }
            } else { //记录原始值
                setSaveState(false);
                // getText already holds the new text inside onTextChanged, so the baseline is the
                // text just set (for example, the loaded value).
                lastText = editText.getText().toString();
                initialized = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Turns save on when the gender differs from the loaded one. Otherwise it turns save off only
     * when no text field is edited and no photo was uploaded; in other cases it leaves the button
     * as it is.
     */
    public void refreshChangeState() {
        // The tag is set to the loaded sex in showUserInfo; if the profile never loaded, the tag
        // is null and this check is skipped.
        if (genderView.getTag() != null && sex != ((int) genderView.getTag())) {
            setSaveState(true);
        } else if (!(boolean) mobileEdit.getTag() && !(boolean) extensionEdit.getTag()
                && !(boolean) shortNumEdit.getTag() && !(boolean) introduceEdit.getTag()
                && dirty == false) {
            setSaveState(false);
        }
    }

    /**
     * Receives UploadTask's messages; created with the thread's own Looper, so the view updates
     * below run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Code 2 marks the form dirty so refreshChangeState will not turn save off
                    // while an uploaded avatar is unsaved.
                    dirty = true;
                    setSaveState(true);
                    break;

                case 3:
                    analytics.onEvent(context, "Photo_upload_failure");
                    break;
                case 5:
                    // Code 5 carries the uploaded image as a serialized PhotoEvent under the key
                    // "PhotoEvent"; its URL becomes photoUrl for the next save and replaces the
                    // shown avatar.
                    PhotoEvent photoEvent = (PhotoEvent) msg.getData().getSerializable("PhotoEvent");
                    Logger.c("PhotoEvent");
                    assert photoEvent != null;
                    Logger.c(photoEvent.getUrl());
                    photoUrl = photoEvent.getUrl();
                    ImageUtils.loadImage(AppContext.getInstance().getContext(), photoUrl, avatarView, R.drawable.broker_default_icon);
                    break;
                case 6:
                    ToastUtils.show(context, "请求超时...");
                    break;
            }
        }
    };

    /**
     * 云信修改头像
     */
    private void updateCloudAvatar(final String photoUrl) {
        // Runs only after a successful profile update, and only for a non-empty URL; it sets the
        // avatar field in the NIM SDK's user info.
        if (!TextUtils.isEmpty(photoUrl)) {
            Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
            fields.put(UserInfoFieldEnum.AVATAR, photoUrl);
            NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    // Only code 200 is logged; other results are ignored.
                    if (code == 200) {
                        Logger.d("云信修改头像成功");
                    }
                }
            });
        }
    }
}
