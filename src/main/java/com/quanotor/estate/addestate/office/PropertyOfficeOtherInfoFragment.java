/*
 * Finishes an office-listing entry by collecting three image grids (property photos, certificates,
 * owner files) and a remark, writing them into the save request passed in the arguments, and
 * submitting it. When a detail is passed in, refresh fills the grids and remark from it and
 * retakes the remark snapshot, so the back check compares against the loaded values. On submit, an
 * optional status-change request in the arguments picks the path: status 4, 5 or 6 goes inside the
 * save request in one call, and any other status is sent to the status endpoint first, followed by
 * the save. A successful save goes to openSuccessPage, which posts a FinishEvent and opens the
 * success page; this fragment handles that event by finishing its host activity.
 */
package com.quanotor.estate.addestate.office;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.estate.R;
import com.quanotor.estate.addestate.EstateSubmitSuccessFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.FactoryImages;
import com.quanotor.partner.common_lib.OwnerFile;
import com.quanotor.partner.common_lib.ReqModifyEstateStatus;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.common_lib.ResPropertySave;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;
import com.quanotor.partnerui.commonlayout.CommonRemarkLayout;
import com.quanotor.partnerui.utils.FormUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Opened by this route path. The arguments must carry property_param, because both the back
 * handler and the submit handler call methods on saveRequest; property_detail and modify_status
 * are optional.
 */
@Route(path = "/PropertyOfficeOtherInfoFragment/PropertyOfficeOtherInfoFragment")
public class PropertyOfficeOtherInfoFragment extends BaseFragment {
    /**
     * Save request read from the property_param argument. Submit fills its image lists and
     * description, and the back paths set them to null again.
     */
    private ReqPropertySave saveRequest;
    /**
     * Existing property when editing. Null means a new entry, which sets the "add" title, skips
     * populating on refresh and enables the back-press statistics.
     */
    private ResPropertyDetail detail;
    /**
     * Optional status change read from modify_status on each submit tap. It is set to null once
     * its request succeeds.
     */
    private ReqModifyEstateStatus modifyRequest;

    /**
     * Each grid gets its own request code through setFragment, so the three grids use distinct
     * codes.
     */
    public static final int PIC_REQUEST_CODE = 123;
    private UpLoadPicGridView propertyPicGrid;

    public static final int CERTIFICATE_REQUEST_CODE = 456;
    private UpLoadPicGridView certificateGrid;
    /**
     * 业主信息
     */
    public static final int OWNER_INFO_REQUEST_CODE = 789;
    private UpLoadPicGridView ownerInfoGrid;
    private CommonRemarkLayout remarkLayout;
    /**
     * 备注
     */
    private View[] remarkViews;
    /**
     * Remark text captured after setup and again after populating a detail. The back handler
     * compares the current remark against it to decide whether to show the confirm dialog.
     */
    private String[] remarkSnapshot;

    private View submitButton;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_office_other_info;
    }

    @Override
    protected void initViews() {
        propertyPicGrid = (UpLoadPicGridView) findView(R.id.upgv_property_pic);
        certificateGrid = (UpLoadPicGridView) findView(R.id.upgv_certificate);
        ownerInfoGrid = (UpLoadPicGridView) findView(R.id.upgv_owner_info);
        remarkLayout = (CommonRemarkLayout) findView(R.id.crl_remark);
        submitButton = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initToolbar();

        // Both values come from Serializable arguments. The detail may be absent, but saveRequest
        // is dereferenced in every handler.
        saveRequest = (ReqPropertySave) getArguments().getSerializable("property_param");
        detail = (ResPropertyDetail) getArguments().getSerializable("property_detail");

        // Each grid gets its own request code, holds at most 20 images and has drag reordering
        // turned off.
        propertyPicGrid.setFragment(this, PIC_REQUEST_CODE);
        propertyPicGrid.setMaxSize(20);
        propertyPicGrid.setIsCanDrag(false);
        certificateGrid.setFragment(this, CERTIFICATE_REQUEST_CODE);
        certificateGrid.setMaxSize(20);
        certificateGrid.setIsCanDrag(false);
        ownerInfoGrid.setFragment(this, OWNER_INFO_REQUEST_CODE);
        ownerInfoGrid.setMaxSize(20);
        ownerInfoGrid.setIsCanDrag(false);

        if (detail == null) {
            setTitle("录入写字楼");
        } else {
            setTitle("编辑写字楼");
        }

        // Snapshot is taken before any detail is loaded, so for a new entry an untouched remark
        // counts as unchanged.
        remarkViews = new View[]{remarkLayout.getRemarkView()};
        remarkSnapshot = FormUtils.getTextValues(remarkViews);
    }

    @Override
    protected void refreshData() {
        // Only edit mode loads data here. Retaking the snapshot afterwards makes the loaded remark
        // the baseline, so leaving without edits skips the dialog.
        if (detail != null) {
            populateDetail();
            remarkSnapshot = FormUtils.getTextValues(remarkViews);
        }
    }

    private void populateDetail() {
        // The upload block is visible only when firstPassFlag is exactly 0. Null or any other
        // value hides it.
        if (detail.getFirstPassFlag() != null && detail.getFirstPassFlag() == 0) {
            findView(R.id.ll_upload).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.ll_upload).setVisibility(View.GONE);
        }

        List<ImageItem> imagesOfPic = new ArrayList<>();
        List<ImageItem> imagesOfCertificate = new ArrayList<>();
        // Factory images are split by imgType: 0 goes to property photos, 1 to certificates, and
        // null or any other type is dropped. The file name travels in the item's md5 field and is
        // read back from there on submit.
        for (FactoryImages image : detail.getFactoryImages()) {
            if (image.getImgType() == null) {
                continue;
            }

            ImageItem imageItem = new ImageItem();

            imageItem.setImagePath(image.getImgUrl());
            imageItem.setImageId(String.valueOf(image.getImgId()));
            imageItem.setMd5(image.getFileName());
            if (image.getImgType() == 0) {
                imagesOfPic.add(imageItem);
            } else if (image.getImgType() == 1) {
                imagesOfCertificate.add(imageItem);
            }
        }
        propertyPicGrid.setPics(imagesOfPic);
        certificateGrid.setPics(imagesOfCertificate);

        // Every owner file goes to the owner grid, with no type filter.
        List<ImageItem> imagesForOwner = new ArrayList<>();
        for (OwnerFile file : detail.getOwnerFileImages()) {
            ImageItem imageItem = new ImageItem();
            imageItem.setImagePath(file.getFileUrl());
            imageItem.setImageId(file.getFileId());
            imageItem.setMd5(file.getFileName());
            imagesForOwner.add(imageItem);
        }
        ownerInfoGrid.setPics(imagesForOwner);
        // Sets the remark from the detail before refreshData retakes the snapshot.
        remarkLayout.setRemarkText(detail.getDescription());
    }

    @Override
    protected void bindListeners() {
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> map = new HashMap<>();
                // Only the remark is compared. Adding or removing images alone leaves the snapshot
                // equal, so the activity closes without the dialog.
                if (FormUtils.isSameAs(remarkSnapshot, remarkViews)) {
                    // showDialog is logged only for new entries: "0" when leaving directly and "1"
                    // when leaving through the dialog's confirm button.
                    if (detail == null) {
                        map.put("showDialog", "0");
                        statistics.onEvent(context, "property_other_info_back", map);
                    }
                    // Clears the values this step sets, so the request object no longer carries
                    // them after leaving.
                    saveRequest.setFactoryImages(null);
                    saveRequest.setOwnerFileImages(null);
                    saveRequest.setDescription(null);
                    getActivity().finish();
                } else {
                    // The setters return a base dialog type, so the casts back to ConfirmDialog2
                    // are needed to keep chaining down to setButtonColors.
                    final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                    ((ConfirmDialog2) ((ConfirmDialog2) dialog.setMessage("\n返回后填写数据将无法\n恢复，是否继续？")
                            .setGravity(Gravity.CENTER_HORIZONTAL)
                            .cancelable(false)
                            .setWidthRatio(0.8f)
                            .setTextSize(15)
                            .setButtons(new String[]{"取消", "确定"}))
                            .setCornerRadii(new float[]{15.0f}))
                            .setButtonColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();

                    // Actions follow button order. The first (cancel) only dismisses; the second
                    // (confirm) logs, clears the request fields and finishes.
                    dialog.setActions(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onAction() {
                            dialog.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onAction() {
                            if (detail == null) {
                                map.put("showDialog", "1");
                                statistics.onEvent(context, "property_other_info_back", map);
                            }
                            saveRequest.setFactoryImages(null);
                            saveRequest.setOwnerFileImages(null);
                            // This path also clears the belongs-user and know-user lists, which
                            // the no-dialog path leaves set.
                            saveRequest.setBelongsUserList(null);
                            saveRequest.setKnowUserList(null);
                            saveRequest.setDescription(null);
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }});
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickUtils reports a fast click, so one submit is not started
                // twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                //盘源图片
                ArrayList<FactoryImages> factoryImages = new ArrayList<>();
                // Photos and certificates go into a single list in grid order, told apart by
                // imgType 0 and 1. This matches the split in populateDetail.
                List<ImageItem> imageItems = propertyPicGrid.getPic();
                for (ImageItem item : imageItems) {
                    FactoryImages image = new FactoryImages(item.getImagePath());
                    image.setImgType(0);
                    image.setImgId(item.getImageId());
                    image.setFileName(item.getMd5());
                    factoryImages.add(image);
                }
                //证书图片
                imageItems = certificateGrid.getPic();
                for (ImageItem item : imageItems) {
                    FactoryImages image = new FactoryImages(item.getImagePath());
                    image.setImgType(1);
                    image.setImgId(item.getImageId());
                    image.setFileName(item.getMd5());
                    factoryImages.add(image);
                }
                // Replaces whatever image list the request held, so removed images are dropped.
                saveRequest.setFactoryImages(factoryImages);


                ArrayList<OwnerFile> ownerFiles = new ArrayList<>();
                imageItems = ownerInfoGrid.getPic();
                // Owner files keep the grid's id and md5-as-file-name, with no type field.
                for (ImageItem item : imageItems) {
                    OwnerFile ownerFile = new OwnerFile(item.getImagePath());
                    ownerFile.setFileId(item.getImageId());
                    ownerFile.setFileName(item.getMd5());
                    ownerFiles.add(ownerFile);
                }
                saveRequest.setOwnerFileImages(ownerFiles);

                // Description is taken as it is now, whether or not it differs from the snapshot.
                saveRequest.setDescription(remarkLayout.getRemarkText());

                Logger.log(new Gson().toJson(saveRequest));

                // Read again on each tap. After a successful status update the key is removed, so
                // a later tap goes straight to submitProperty.
                modifyRequest = (ReqModifyEstateStatus) getArguments().getSerializable("modify_status");
                if (modifyRequest != null) {
                    // Example: houseStatus 5 is copied into saveRequest and saved in one call. A
                    // houseStatus of 2, or any status outside 4, 5 and 6, goes through
                    // updateEstateStatus first. A null status takes that second path too.
                    if (modifyRequest.getHouseStatus() != null && (modifyRequest.getHouseStatus() == 4
                            || modifyRequest.getHouseStatus() == 5 || modifyRequest.getHouseStatus() == 6)) {
                        saveRequest.setHouseStatus(modifyRequest.getHouseStatus());
                        //直接发布楼盘
                        RequestHelper.saveProperty(saveRequest, new HttpCallback<ResPropertySave>(context) {
                            @Override
                            public void onSuccess(Response<Bean<ResPropertySave>> response) {
                                if (response.body().isSuccess()) {
                                    // Only the field is cleared. The modify_status argument stays
                                    // in the bundle, so another tap would read it again.
                                    modifyRequest = null;
                                    ResPropertySave success = response.body().getData();
                                    // The success page is built from the response, with the house
                                    // code taken from detail, a fixed review hint and auditFlag
                                    // forced to 1.
                                    success.setHouseCode(detail.getHouseCode());
                                    success.setHint("盘源状态将在审核通过后更新!");
                                    success.setAuditFlag(1);
                                    openSuccessPage(success);
                                } else {
                                    // A server-side refusal is shown as a toast. A transport
                                    // failure on this path is only logged.
                                    ToastUtils.showShort(response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(NonoException exception) {
                                Logger.logObject(exception.getDisplayMessage());
                            }
                        });
                    } else {
                        //修改状态
                        EstateApi.updateEstateStatus(modifyRequest, new HttpCallback<Data>() {
                            @Override
                            public void onSuccess(Response<Bean<Data>> response) {
                                if (response.body().isSuccess()) {
                                    modifyRequest = null;
                                    // Removing the argument means a retry after a failed save
                                    // skips the status call, which has already succeeded.
                                    getArguments().remove("modify_status");
                                    submitProperty();
                                } else {
                                    ToastUtils.showShort(response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(NonoException exception) {
                                // A status-update failure is shown as a toast, and no save is
                                // attempted.
                                ToastUtils.showShort(exception.getDisplayMessage());
                            }
                        });
                    }
                } else {
                    submitProperty();
                }
            }
        });
    }

    /**
     * Saves saveRequest and opens the success page only when the response is successful and its
     * auditFlag is non-null. A successful response with a null auditFlag does nothing visible. A
     * null id in the request counts as an add for both the statistics and the success page.
     */
    private void submitProperty() {
        RequestHelper.saveProperty(saveRequest, new HttpCallback<ResPropertySave>(context) {
            @Override
            public void onSuccess(Response<Bean<ResPropertySave>> response) {
                if (response.body().isSuccess()) {
                    ResPropertySave success = response.body().getData();
                    if (success.getAuditFlag() != null) {
                        statistics.onEvent(context, "Access_AddProperty_Completed");
                        if (saveRequest.getId() == null) {
                            statistics.onEvent(context, "add_property_success");
                        } else {
                            statistics.onEvent(context, "edit_property_success");
                        }
                        openSuccessPage(success);
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // Transport failures are only logged, with no message to the user.
                Logger.logObject(exception.getDisplayMessage());
            }
        });
    }

    /**
     * FinishEvent is posted before the success fragment starts. property_add is true when the
     * request has no id, for example a new entry.
     */
    private void openSuccessPage(ResPropertySave response) {
        EventBus.getDefault().post(new FinishEvent());
        Bundle bundle = new Bundle();
        bundle.putSerializable("property_detail", response);
        bundle.putBoolean("property_add", saveRequest.getId() == null);
        startFragment(EstateSubmitSuccessFragment.class, bundle);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Any FinishEvent, including the one openSuccessPage posts, finishes the host activity.
        if (event instanceof FinishEvent) {
            getActivity().finish();
        }
    }
}
