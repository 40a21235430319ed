/*
 * Drives a form for adding or editing one property owner. Arguments may supply an existing
 * OwnerInfo, which fills the widgets. On submit the fields are validated, copied into that
 * OwnerInfo and posted as an OwnerInfoEvent on the default EventBus, and then the host activity
 * finishes. A second path fills the form from a business card photo: a granted permission request
 * opens a camera/album chooser, and the picked image is turned upright and handed to uploadImages,
 * which runs an MD5 check and then an UploadTask on a worker thread with its own Looper. The
 * UploadTask reports through the fragment's handler, whose server-result message starts
 * recognizeBusinessCard; that method overwrites the contact widgets and saves the raw OCR result,
 * sharing ownerInfo, contacts, loadingDialog and uploader with the other steps.
 */
package com.quanotor.estate.addestate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.quanotor.estate.R;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.OwnerInfo;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ReqOcr;
import com.quanotor.partner.common_lib.ReqOcrSave;
import com.quanotor.partner.common_lib.ResOcr;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.UriBean;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ItemClickHelper;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.event.OwnerInfoEvent;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.http.api.Md5Api;
import com.quanotor.partner.http.api.OcrApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.util.ImageUploadHelper;
import com.quanotor.partner.util.UploadTask;
import com.quanotor.partner.utils.PhotoUploader;
import com.quanotor.partnerui.commonlayout.CommonGenderLayout;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonOcrBusinessCardLayout;
import com.quanotor.partnerui.commonlayout.CommonRemarkLayout;
import com.quanotor.partnerui.commonlayout.contact.ContactItem;
import com.quanotor.partnerui.commonlayout.contact.ContactLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import rx.Subscriber;

/**
 * 添加/编辑业主
 */
@Route(path = "/AddOwnerFragment/AddOwnerFragment")
public class AddOwnerFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_owner;
    }

    //联系人类型
    private CommonMultiSelectLayout contractTypeLayout;
    //业主类型
    private CommonMultiSelectLayout ownerTypeLayout;
    private CommonGenderLayout genderLayout;
    //姓名
    private CommonInputLayout nameLayout;
    //电话
    private ContactLayout contactLayout;
    //职位
    private CommonInputLayout positionLayout;
    //公司
    private CommonInputLayout companyLayout;
    //公司地址
    private CommonInputLayout companyAddressLayout;
    //邮箱
    private CommonInputLayout emailLayout;
    //随时看房
    private CommonMultiSelectLayout anytimeLayout;
    //备注
    private CommonRemarkLayout remarkLayout;
    //提交
    private View submitView;
    /**
     * Rent type from the arguments. A value of 0 hides the contact-type selector, and submit only
     * requires a contact type while that selector is visible.
     */
    private int rentType;
    /**
     * Holds the "property_add" argument. When no OwnerInfo is passed, the business-card scanner
     * stays visible only if this is true.
     */
    private boolean addMode;

    /**
     * The owner being built or edited. It is never null after initData, because a fresh OwnerInfo
     * replaces a missing argument. Selection listeners write into it at once; text fields are
     * copied in only at submit.
     */
    private OwnerInfo ownerInfo;
    //business card
    private CommonOcrBusinessCardLayout businessCardLayout;
    /**
     * Set only when an OwnerInfo arrived in the arguments. It decides whether the posted event is
     * marked as an edit and whether it carries ownerIndex.
     */
    private boolean isEditMode;
    /**
     * Position of the edited owner as passed under "index". It is sent back in the event only in
     * edit mode.
     */
    private int ownerIndex;

    /**
     * Copies ownerInfo into the widgets. initData calls it only after every selector has its data,
     * so the stored indexes have items to select.
     */
    private void showOwnerInfo() {
        contractTypeLayout.getMultiRadioView().selectByIndex(ownerInfo.getType());
        ownerTypeLayout.getMultiRadioView().selectByIndex(ownerInfo.getOwnerType());
        anytimeLayout.getMultiRadioView().selectByIndex(ownerInfo.getAnytimeToSee());
        remarkLayout.setRemarkText(ownerInfo.getOwnerInfoRemark());
        if (ownerInfo.getOwnerType() != null && ownerInfo.getOwnerType() == 4) {
            ownerTypeLayout.setInputText(ownerInfo.getOwnerTypeOther());
        }

        // Sex 0 checks the man button and 1 checks the woman button. Null or any other value
        // leaves both unchecked, so submit will ask for a gender.
        if (ownerInfo.getSex() == null) {
            // No sex stored yet, so both buttons stay unchecked.
        } else if (ownerInfo.getSex() == 0) {
            genderLayout.checkGender(R.id.rb_man);
        } else if (ownerInfo.getSex() == 1) {
            genderLayout.checkGender(R.id.rb_woman);
        }
        // The stored phone is a comma-separated string, and each number becomes one ContactItem of
        // type 3; for example "111,222" gives two rows. A null phone leaves contacts and the rows
        // as they were.
        if (ownerInfo.getPhone() != null) {
            String tels[] = ownerInfo.getPhone().split(",");
            contacts.clear();
            for (String tel : tels) {
                ContactItem contactItem = new ContactItem(3, tel);
                contacts.add(contactItem);
            }
            // split drops trailing empty strings, so a phone of "," yields no items. A placeholder
            // empty row is added so the layout still shows one input.
            if (contacts.size() <= 0) {
                contacts.add(new ContactItem(3, null));
            }
            contactLayout.refreshRows();
        }
        nameLayout.setInputText(ownerInfo.getName());
        companyLayout.setInputText(ownerInfo.getCompany());
        companyAddressLayout.setInputText(ownerInfo.getCompanyAddress());
        emailLayout.setInputText(ownerInfo.getEmail());
        positionLayout.setInputText(ownerInfo.getPosition());
    }

    @Override
    protected void initView() {
        businessCardLayout = (CommonOcrBusinessCardLayout) findView(R.id.cobcl);
        contractTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_contract_type);
        ownerTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_owner_type);
        genderLayout = (CommonGenderLayout) findView(R.id.cgl_gender);
        nameLayout = (CommonInputLayout) findView(R.id.cil_owner_name);
        contactLayout = (ContactLayout) findView(R.id.cl_contract);
        positionLayout = (CommonInputLayout) findView(R.id.cil_owner_position);
        companyLayout = (CommonInputLayout) findView(R.id.cil_owner_company);
        companyAddressLayout = (CommonInputLayout) findView(R.id.cil_company_addr);
        anytimeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_owner_available_at_any_time);
        emailLayout = (CommonInputLayout) findView(R.id.cil_email);
        remarkLayout = (CommonRemarkLayout) findView(R.id.crl_remark);
        submitView = findView(R.id.tv_submit);
    }

    /**
     * Reads the arguments, sets up selector data and input limits, then chooses between add and
     * edit. The selector data must be in place before showOwnerInfo selects by index.
     */
    @Override
    protected void initData(Bundle bundle) {
        initTitleBar();
        setTitleText("添加/编辑业主");
        ownerInfo = (OwnerInfo) getArguments().getSerializable("property_owner_info");
        ownerIndex = getArguments().getInt("index");
        rentType = getArguments().getInt("property_rent_type");
        addMode = getArguments().getBoolean("property_add");
        if (rentType == 0) {//隐藏联系人类型
            contractTypeLayout.setVisibility(View.GONE);
        } else {
            contractTypeLayout.setDatas(ContactCache.getContactTypeDatas());
        }
        contractTypeLayout.invalidate();
        ownerTypeLayout.setDatas(ContactCache.getOwnerTypeDatas());
        ownerTypeLayout.setNeedInputText("其他");
        // LengthFilter caps typed length: 7 characters for the other-owner-type text and for the
        // name. The lines below cap position at 20, company and address at 150, and email at 50.
        ownerTypeLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        nameLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        contactLayout.setUnChangeType(true, "电话", 20, "最多支持录入6个业主号码");
        // Hands the fragment's contacts list to the layout. showOwnerInfo and
        // recognizeBusinessCard later rewrite this same list and call refreshRows, and submit
        // reads it back.
        contactLayout.setContracts(contacts);
        positionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        companyLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
        companyAddressLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
        emailLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        anytimeLayout.setDatas(ContactCache.getAnytimeDatas());
        // Lets the anytime selector be deselected; submit turns that into a null anytimeToSee.
        anytimeLayout.getMultiRadioView().setCancelAble(true);
        // The business-card scanner stays visible only for a new owner with addMode set. An
        // existing owner, or a call without addMode, hides it.
        if (ownerInfo == null) {
            ownerInfo = new OwnerInfo();
            if (!addMode) {
                businessCardLayout.setVisibility(View.GONE);
            }
        } else {
            isEditMode = true;
            businessCardLayout.setVisibility(View.GONE);
            showOwnerInfo();
        }
    }

    @Override
    protected void initListener() {
        // Each selection writes the selected index straight into ownerInfo, so ownerInfo already
        // holds these values when submit validates.
        contractTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem selectItem, int selectIndex) {
                ownerInfo.setType(selectIndex);
            }
        });
        ownerTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem selectItem, int selectIndex) {
                ownerInfo.setOwnerType(selectIndex);
            }
        });
        genderLayout.getGenderView().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_man) {
                    ownerInfo.setSex(0);
                } else if (checkedId == R.id.rb_woman) {
                    ownerInfo.setSex(1);
                }
            }
        });
        // Both scan buttons request camera and storage permission with PERMISSION_REQUEST_CODE.
        // The chooser opens from onPermissionsGranted once permission is granted.
        businessCardLayout.getScanner().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                if (ClickUtils.isFastClick()) return;
                requestRuntimePermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        });
        businessCardLayout.getReScanner().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                if (ClickUtils.isFastClick()) return;
                requestRuntimePermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        });
        businessCardLayout.getBusinessCard().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                if (ClickUtils.isFastClick()) return;
                // Shows the card image whose URL recognizeBusinessCard stored, as the only page of
                // ImagePagerFragment, with saving and watermark enabled.
                String path = ownerInfo.getCardImageUrl();
                Bundle bundle = new BundleBuilder()
                        .put("EXTRA_IMAGE_URLS", path)
                        .put("EXTRA_IMAGE_INDEX", 0)
                        .put("EXTRA_IMAGE_CAN_SAVE", true)
                        .put("EXTRA_IMAGE_WATER_MARK", true)
                        .build();
                ((BaseActivity) activity).startFragment(ImagePagerFragment.class, bundle);
            }
        });
        //添加业主/提交
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止重复点击
                if (ClickUtils.isFastClick()) return;

                // Checks run in form order and stop at the first failure with a toast. ownerInfo
                // may then be partly updated, but nothing is posted.
                if (contractTypeLayout.getVisibility() == View.VISIBLE) {
                    if (!contractTypeLayout.getMultiRadioView().hasSelected()) {
                        ToastUtils.showShort("请选择联系人类型");
                        return;
                    }
                }
                if (!ownerTypeLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择业主类型");
                    return;
                }

                // Selection index 4 requires the free text, just as showOwnerInfo restores that
                // text only when the owner type is 4. The text itself is stored whatever the
                // selection.
                if (ownerTypeLayout.getMultiRadioView().getSelectIndex() == 4) {
                    if (TextUtils.isEmpty(ownerTypeLayout.getInputText())) {
                        ToastUtils.showShort("请输入业主类型");
                        return;
                    }
                }
                ownerInfo.setOwnerTypeOther(ownerTypeLayout.getInputText());
                // The gender listener only ever stores 0 or 1, so null here means no gender was
                // picked.
                if (ownerInfo.getSex() == null || ownerInfo.getSex() < 0) {
                    ToastUtils.showShort("请选择业主性别");
                    return;
                }
                if (TextUtils.isEmpty(nameLayout.getInputText())) {
                    ToastUtils.showShort("请输入业主姓名");
                    return;
                }
                ownerInfo.setName(nameLayout.getInputText());
                // The loop below reads contacts, the list handed to the layout in initData, after
                // this call.
                contactLayout.getContract();
                StringBuffer stringBuffer = new StringBuffer();
                // Every row must hold at least 7 characters, and a single empty or short row
                // cancels the submit. Rows are joined with commas; for example "1234567" and
                // "7654321" give "1234567,7654321," before the last comma is cut off.
                for (ContactItem contactItem : contacts) {
                    String tel = contactItem.getContent();
                    if (TextUtils.isEmpty(tel)) {
                        ToastUtils.showShort("请输入业主电话");
                        return;
                    } else if (tel.length() < 7) {
                        ToastUtils.showShort("请输入正确的电话");
                        return;
                    } else {
                        stringBuffer.append(tel);
                        stringBuffer.append(",");
                    }
                }
                // An empty contacts list leaves the buffer empty, and the phone already in
                // ownerInfo is kept unchanged.
                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                    ownerInfo.setPhone(stringBuffer.toString().substring(0, stringBuffer.length() - 1));

                }
                // Stores the selected item's value, whereas the contact-type and owner-type
                // listeners store the selection index.
                if (anytimeLayout.getMultiRadioView().getSelectItem() != null) {
                    ownerInfo.setAnytimeToSee(anytimeLayout.getMultiRadioView().getSelectItem().getValue());
                } else {
                    ownerInfo.setAnytimeToSee(null);
                }
                ownerInfo.setCompany(companyLayout.getInputText());
                ownerInfo.setCompanyAddress(companyAddressLayout.getInputText());
                ownerInfo.setEmail(emailLayout.getInputText());
                ownerInfo.setPosition(positionLayout.getInputText());
                ownerInfo.setOwnerInfoRemark(remarkLayout.getRemarkText());
                OwnerInfoEvent infoEvent = new OwnerInfoEvent();
                infoEvent.setEdit(isEditMode);
                // The index is set only for edits; a new owner's event carries none.
                if (isEditMode) {
                    infoEvent.setIndex(ownerIndex);
                }
                infoEvent.setOwnerInfo(ownerInfo);
                EventBus.getDefault().post(infoEvent);
                analytics.onEvent(activity, "owner_info_submit");
                // The result leaves this screen only through the posted event; the host activity
                // is then finished.
                getActivity().finish();
            }
        });
    }

    /**
     * Only PERMISSION_REQUEST_CODE opens the chooser; other codes go only to the base class.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            showPhotoChooser();
        }
    }

    public static final int PERMISSION_REQUEST_CODE = 123;
    /**
     * Request code matched in onActivityResult for the system camera capture.
     */
    private final int CAMERA_REQUEST_CODE = 5202;
    private UploadTask uploader;
    /**
     * Rotated copies made by the album path, deleted when the upload reports MSG_COMPLETE.
     */
    private ArrayList<String> imagePaths;
    /**
     * One dialog shared by the camera and album paths. It is dismissed on cancel, on check
     * failure, on photo result, on timeout or after OCR.
     */
    private LoadingDialog loadingDialog;

    /**
     * Offers camera (position 0) or album. Both routes end in uploadImages, with the loading
     * dialog already showing.
     */
    private void showPhotoChooser() {
        String[] itemArray = new String[]{"相机", "相册"};
        ActionSheetDialog dialog = new ActionSheetDialog(activity, itemArray, null);
        dialog.setCancelableOutside(false).show();
        dialog.setCallback(new ActionSheetDialog.ActionSheetCallback() {
            @Override
            public void onCancel() {

            }
        });
        dialog.setOnItemClickListener(new ItemClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {//相机选择启动相机
                    if (!ImageLoader.hasSdcard()) {
                        ToastUtils.showShort(R.string.no_sdcard_to_camera);
                        return;
                    }
                    //调用系统的拍照功能
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture target's path is kept in photoPath so onActivityResult can find
                    // the file the camera wrote.
                    UriBean uriBean = ImageUploadHelper.createImageUri();
                    photoPath = uriBean.getPath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriBean.getUri());
                    //检查设备是否有摄像头
                    Context context = getActivity();
                    // A missing camera feature and a failed start both end in the same toast, and
                    // no upload starts.
                    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        try {
                            startActivityForResult(intent, CAMERA_REQUEST_CODE);
                        } catch (Exception e) {
                            ToastUtils.showShort("启用摄像头失败~");
                        }
                    } else {
                        ToastUtils.showShort("启用摄像头失败~");
                    }
                } else {//选择相册

                    // The album opens without its own camera button and allows one image, so
                    // result normally holds one file.
                    Album.image(getActivity()).multipleChoice()
                            .camera(false)
                            .columnCount(3)
                            .selectCount(1)
                            .widget(Widget.newDarkBuilder(activity)
                                    .title("我的照片流")
                                    .statusBarColor(ContextCompat.getColor(activity, R.color.app_color))
                                    .toolBarColor(ContextCompat.getColor(activity, R.color.app_color))
                                    .mediaItemCheckSelector(ContextCompat.getColor(activity, R.color.albumSelectorNormal), ContextCompat.getColor(activity, R.color.app_color))
                                    .bucketItemCheckSelector(ContextCompat.getColor(activity, R.color.albumSelectorNormal), ContextCompat.getColor(activity, R.color.app_color))
                                    .build())
                            .onResult(new Action<ArrayList<AlbumFile>>() {

                                @Override
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    if (result == null) return;
                                    loadingDialog = new LoadingDialog(activity, "正在上传...");
                                    loadingDialog.setCanceledOnTouchOutside(false);
                                    loadingDialog.showLoading();
                                    ArrayList<String> paths = new ArrayList<>();
                                    for (int i = 0; i < result.size(); i++) {
                                        paths.add(result.get(i).getPath());
                                    }
                                    // imagePaths is the list that handler code 1 passes to
                                    // deleteFiles. It holds only the rotated copies; uploadPaths holds
                                    // what is actually uploaded, the album file or its rotated copy.
                                    ArrayList<String> uploadPaths = new ArrayList<String>();
                                    imagePaths = new ArrayList<String>();
                                    for (int i = 0; i < paths.size(); i++) {
                                        //检查图片方向
                                        int wd = ImageLoader.readPictureDegree(paths.get(i));
                                        // Only images whose orientation reads non-zero are
                                        // rewritten, into a new file. Unrotated album files are
                                        // uploaded in place and never deleted.
                                        if (wd != 0) {
                                            String newPath = ImageLoader.rotateImageToNewFile(paths.get(i), wd);
                                            uploadPaths.add(newPath);
                                            imagePaths.add(newPath);
                                        } else {
                                            uploadPaths.add(paths.get(i));
                                        }

                                    }
                                    uploadImages(uploadPaths);
                                }
                            })
                            .start();
                }
                // Dismisses the sheet after either choice; the camera activity and the album
                // picker run independently of it.
                dialog.dismiss();
            }
        });
    }

    /**
     * Set when the camera launches and read in onActivityResult; handling the camera result
     * depends on it having been set.
     */
    String photoPath = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK return before super.onActivityResult, so the base class
        // sees only successful results.
        if (Activity.RESULT_OK != resultCode) return;
        if (requestCode == CAMERA_REQUEST_CODE) {
            File file = new File(photoPath);
            if (file.exists()) {
                int wd = ImageLoader.readPictureDegree(photoPath);
                Logger.debug((Object) (wd + "==========degree"));
                // Unlike the album path, the camera photo is rotated inside its own file, so
                // nothing is added to imagePaths for deletion.
                if (wd != 0) {
                    ImageLoader.rotateImage(photoPath, wd);
                }
                String pp = file.getAbsolutePath();
                Logger.info("你拍照后的文件位于:" + pp);
                loadingDialog = new LoadingDialog(activity, "正在上传...");
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.showLoading();
                //开始上传
                ArrayList<String> paths = new ArrayList<String>();
                paths.add(pp);
                uploadImages(paths);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Phone rows shared with contactLayout. showOwnerInfo and recognizeBusinessCard rebuild them,
     * and submit reads them.
     */
    List<ContactItem> contacts = new ArrayList<>();
    /**
     * Receives the messages that the UploadTask sends through this handler. The loading dialog
     * stays up through MSG_SERVER_RESULT until recognizeBusinessCard answers.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PhotoUploader.MSG_COMPLETE://上传完成
                    // Deletes the rotated album copies; files the user picked or shot are not in
                    // this list.
                    ImageLoader.deleteFiles(imagePaths);
                    break;
                case PhotoUploader.MSG_PHOTO_RESULT:
                    loadingDialog.dismiss();
                    break;
                case PhotoUploader.MSG_CANCELLED:
                    loadingDialog.dismiss();
                    break;
                // Cancels the running upload before closing the dialog.
                case PhotoUploader.MSG_TIMEOUT://上传超时
                    uploader.cancel();
                    ToastUtils.showShort("请求超时...");
                    loadingDialog.dismiss();
                    break;
                // The upload result arrives as a PhotoEvent serialized under the key "PhotoEvent";
                // its URL is the card image that OCR reads.
                case PhotoUploader.MSG_SERVER_RESULT://上传成功，识别名片
                    Bundle bundle = msg.getData();
                    PhotoEvent photoEvent = (PhotoEvent) bundle.getSerializable("PhotoEvent");
                    Logger.info(photoEvent.getUrl());
                    recognizeBusinessCard(photoEvent.getUrl());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Collects every URL entry built for uploads. It is only appended to and never cleared, so it
     * grows with each upload.
     */
    private List<ResultMd5.UrlListBean> uploadedUrls = new ArrayList<>();

    /**
     * 上传照片
     */
    private void uploadImages(final List<String> paths) {
        // Runs the MD5 step on a new thread. Looper.prepare gives that thread a message queue, and
        // Looper.loop then blocks it until checkUploadedImages calls quitSafely. Every branch of
        // checkUploadedImages does this: empty list, check success and check failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 在子线程中计算图片md5
                Looper.prepare();
                // buildMd5Result computes one MD5 per path. Its URL list drives both the server
                // check and the later UploadTask.
                ResultMd5 upResult = ImageUploadHelper.buildMd5Result(paths);
                uploadedUrls.addAll(upResult.getUrlList());
                checkUploadedImages(upResult);
                Looper.loop();
            }
        }).start();
    }

    private List<String> md5List = new ArrayList<String>();

    /**
     * Sends the MD5 list to the server, then starts the real upload on success. It must run on a
     * thread that has a Looper, as uploadImages arranges, because it reads Looper.myLooper.
     */
    private void checkUploadedImages(final ResultMd5 upResult) {
        // The worker's looper ends once the check has answered. quitSafely still runs the
        // dismissal of the request's dialog (made on this thread) that was posted to it.
        final Looper looper = Looper.myLooper();
        // No hashes means nothing to upload, so MSG_CANCELLED closes the loading dialog through
        // the handler.
        if (upResult.getUrlList() == null || upResult.getUrlList().size() == 0) {
            handler.sendEmptyMessage(PhotoUploader.MSG_CANCELLED);
            looper.quitSafely();
            return;
        }
        // The MD5 list is built locally for the request and also copied into the md5List field,
        // which is cleared first so it holds only the latest batch.
        List<String> md5List1 = new ArrayList<>();
        md5List.clear();
        for (int i = 0; i < upResult.getUrlList().size(); i++) {
            md5List1.add(upResult.getUrlList().get(i).getMd5());
        }
        md5List.addAll(md5List1);
        Md5Api.checkMd5(getRequestTag(), new ReqMd5(md5List1), upResult, new HttpCallback<ResultMd5>(activity) {

            @Override
            public void onSuccess(Response<Bean<ResultMd5>> response) {
                // The UploadTask gets upResult and the fragment's handler, so its progress,
                // timeout and result messages land in handleMessage. Keeping it in uploader lets
                // MSG_TIMEOUT cancel it.
                uploader = new UploadTask(upResult, handler);
                uploader.upload("/broker/image/uploadCard");
                looper.quitSafely();
            }

            @Override
            public void onFailure(NonoException e) {
                // A failed check closes the dialog and starts no upload; the error is only logged.
                loadingDialog.dismiss();
                Logger.debug((Object) e.getDisplayMessage());
                looper.quitSafely();
            }
        });
    }

    /**
     * Records the card URL and input type 1 on ownerInfo before the request, so the card stays
     * attached even if recognition fails. On success the OCR fields replace the form's contact
     * details, and the result is saved together with the raw JSON.
     */
    private void recognizeBusinessCard(final String path){
        ownerInfo.setInputType(1);
        ownerInfo.setCardImageUrl(path);
        OcrApi.recognizeCard(new ReqOcr(path),new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Dismissing here and in onNext ends the loading dialog that MSG_SERVER_RESULT
                // left open.
                loadingDialog.dismiss();
                Logger.error(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                Response<ResOcr> response = (Response<ResOcr>) o;
                loadingDialog.dismiss();
                Logger.debug(new Gson().toJson(response.body()));
                // A missing body or an unsuccessful flag stops here, after the dialog is closed,
                // leaving the form untouched.
                if (response.body() == null || !response.body().getSuccess()) {
                    return;
                }
                //清空个人信息
                companyLayout.setInputText(null);
                companyAddressLayout.setInputText(null);
                positionLayout.setInputText(null);
                emailLayout.setInputText(null);

                businessCardLayout.showOcrResult();
                // Builds a type 1 save request holding the whole OCR body as JSON plus the card
                // URL. The parsed fields are added to it as they are copied into the form.
                ReqOcrSave reqOcrSave = new ReqOcrSave();
                reqOcrSave.setType(1);
                reqOcrSave.setJson(new Gson().toJson(response.body()));
                ImageLoader.loadImage(activity, path, businessCardLayout.getBusinessCard(), false);
                reqOcrSave.setUrl(path);
                //姓名
                String name = response.body().getName();
                nameLayout.setInputText(response.body().getName());
                reqOcrSave.setName(name);
                //手机
                List<String> tel_cell = response.body().getTel_cell();
                // Cell numbers come first, then work numbers, in one rebuilt contacts list. A
                // leading "86" is removed once, so "8613900000000" becomes "13900000000" in both
                // the row and the joined string.
                contacts.clear();
                StringBuilder telBuilderCell = new StringBuilder();
                for (String tel : tel_cell) {
                    if (tel.startsWith("86")) {
                        String ntel = tel.replaceFirst("86", "");
                        ContactItem contactItem = new ContactItem(3, ntel);
                        contacts.add(contactItem);
                        telBuilderCell.append(ntel);
                    } else {
                        ContactItem contactItem = new ContactItem(3, tel);
                        contacts.add(contactItem);
                        telBuilderCell.append(tel);
                    }
                    telBuilderCell.append(",");
                }
                // The trailing comma is cut, so "a,b," becomes "a,b". An empty list leaves
                // mobilePhone unset.
                if (!TextUtils.isEmpty(telBuilderCell.toString())) {
                    reqOcrSave.setMobilePhone(telBuilderCell.toString().substring(0, telBuilderCell.length() - 1));
                }
                StringBuilder telBuilderWork = new StringBuilder();
                //电话
                List<String> tel_works = response.body().getTel_work();
                for (String tel : tel_works) {
                    if (tel.startsWith("86")) {
                        String ntel = tel.replaceFirst("86", "");
                        ContactItem contactItem = new ContactItem(3, ntel);
                        contacts.add(contactItem);
                        telBuilderWork.append(ntel);
                    } else {
                        ContactItem contactItem = new ContactItem(3, tel);
                        contacts.add(contactItem);
                        telBuilderWork.append(tel);
                    }
                    telBuilderWork.append(",");
                }
                if (!TextUtils.isEmpty(telBuilderWork.toString())) {
                    reqOcrSave.setTelephone(telBuilderWork.toString().substring(0, telBuilderWork.length() - 1));
                }
                // With no numbers at all, one empty row keeps an input visible, and submit will
                // then ask for a phone.
                if (contacts.size() <= 0) {
                    contacts.add(new ContactItem(3, null));
                }
                contactLayout.refreshRows();
                //公司名称
                List<String> coms = response.body().getCompany();
                StringBuilder comBuilder = new StringBuilder();
                for (String com : coms) {
                    comBuilder.append(com);
                    comBuilder.append(",");
                }
                if (!TextUtils.isEmpty(comBuilder.toString())) {
                    companyLayout.setInputText(comBuilder.toString().substring(0, comBuilder.length() - 1));
                    reqOcrSave.setCompanyName(comBuilder.toString().substring(0, comBuilder.length() - 1));
                }
                //公司地址
                List<String> addrs = response.body().getAddr();
                StringBuilder addBuilder = new StringBuilder();
                for (String addr : addrs) {
                    addBuilder.append(addr);
                    addBuilder.append(",");
                }
                if (!TextUtils.isEmpty(addBuilder.toString())) {
                    companyAddressLayout.setInputText(addBuilder.toString().substring(0, addBuilder.length() - 1));
                    reqOcrSave.setCompanyAddress(addBuilder.toString().substring(0, addBuilder.length() - 1));
                }
                //职位
                List<String> titles = response.body().getTitle();
                StringBuilder titleBuilder = new StringBuilder();
                for (String title : titles) {
                    titleBuilder.append(title);
                    titleBuilder.append(",");
                }
                if (!TextUtils.isEmpty(titleBuilder.toString())) {
                    positionLayout.setInputText(titleBuilder.toString().substring(0, titleBuilder.length() - 1));
                    reqOcrSave.setPosition(titleBuilder.toString().substring(0, titleBuilder.length() - 1));
                }
                //邮箱
                List<String> emails = response.body().getEmail();
                StringBuilder emailBuilder = new StringBuilder();
                for (String email : emails) {
                    emailBuilder.append(email);
                    emailBuilder.append(",");
                }
                if (!TextUtils.isEmpty(emailBuilder.toString())) {
                    emailLayout.setInputText(emailBuilder.toString().substring(0, emailBuilder.length() - 1));
                    reqOcrSave.setEmail(emailBuilder.toString().substring(0, emailBuilder.length() - 1));
                }
                // The save runs after the form is filled and does not change it; failures and
                // unsuccessful answers are only logged.
                EstateApi.saveOcrResult(reqOcrSave, new HttpCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (!response.body().isSuccess()) {
                            Logger.debug((Object) response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException e) {
                        Logger.debug((Object) e.getDisplayMessage());
                    }
                });


            }
        });
    }



}
