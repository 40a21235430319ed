/*
 * Collects the last step of an estate entry form and submits it: three picture grids for property,
 * certificate and owner-info images, report-side and familiar-side pickers, a remark and a
 * recommend remark. initData reads the ReqPropertySave under "property_param" and an optional
 * ResPropertyDetail under "property_detail". Without a detail the page is a new entry and seeds
 * the current user as report side. With a detail it is an edit: loadData fills the form from it
 * and both pickers are locked. Picker screens send their choices back as BelongsUserEvent and
 * KnowUserEvent, which update the labels and propertyParam. Submit copies the grids and remarks
 * into propertyParam, may change the estate status first, then saves and opens the success screen.
 */
package com.quanotor.estate.addestate.other;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.estate.R;
import com.quanotor.estate.addestate.AddEstateData;
import com.quanotor.estate.addestate.EstateSubmitSuccessFragment;
import com.quanotor.estate.addestate.PropertyFamiliarSideFragment;
import com.quanotor.estate.addestate.PropertyReportSideFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.FactoryImages;
import com.quanotor.partner.common_lib.OwnerFile;
import com.quanotor.partner.common_lib.PropertyUser;
import com.quanotor.partner.common_lib.ReqModifyEstateStatus;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.common_lib.ResPropertySave;
import com.quanotor.partner.event.BelongsUserEvent;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.event.KnowUserEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;
import com.quanotor.partnerui.utils.FormUtils;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonRemarkLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 录入楼盘_其他信息、提交
 */
@Route(path = "/PropertyOtherInfoFragment/PropertyOtherInfoFragment")
public class PropertyOtherInfoFragment extends BaseFragment {

    /**
     * The request object that every part of the page writes into; it is also handed to both picker
     * screens under "property_param", and the back handler clears the fields this page fills.
     */
    private ReqPropertySave propertyParam;
    /**
     * Non-null means an existing estate is being edited. It switches the title prefix, blocks both
     * pickers with a toast, and is the source for fillFromDetail.
     */
    private ResPropertyDetail propertyDetail;
    /**
     * Reassigned from the arguments on every submit tap, so nulling the field alone does not skip
     * the status step. The non-4/5/6 path also removes the argument, so a later tap after a failed
     * save goes straight to submitProperty.
     */
    private ReqModifyEstateStatus modifyStatus;

    private UpLoadPicGridView propertyPicGrid, certificatePicGrid, ownerInfoPicGrid;
    private CommonSelectLayout reportSideSelect, familiarSideSelect;
    private CommonInputLayout recommendRemarkInput;
    private CommonRemarkLayout remarkLayout;
    private View submitView;
    /**
     * The current user's lease/sale type, read in initData for new entries and compared with the
     * type on propertyParam.
     */
    private int saleType;
    /**
     * Each grid gets its own code through setFragment in initData.
     */
    public static final int REQUEST_PROPERTY_PIC = 123;
    public static final int REQUEST_CERTIFICATE_PIC = 456;
    public static final int REQUEST_OWNER_PIC = 789;
    /**
     * The report picker, the familiar picker and the remark view. Their states are snapshotted
     * into selectViewStates, and the back handler compares against that snapshot to decide whether
     * to confirm before leaving.
     */
    private View[] selectViews;
    private String[] selectViewStates;
    /**
     * Set from each KnowUserEvent: true when the first returned user has a user name. It is passed
     * to the familiar-side picker as "is_select_local".
     */
    private boolean isSelectLocal = false;

    /**
     * 返回布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_other_info;
    }

    @Override
    protected void initView() {
        // Records that the other-info page was opened.
        eventAgent.onEvent(context, "Access_AddProperty_OtherInfo");
        propertyPicGrid = (UpLoadPicGridView) findView(R.id.upgv_property_pic);
        certificatePicGrid = (UpLoadPicGridView) findView(R.id.upgv_certificate);
        ownerInfoPicGrid = (UpLoadPicGridView) findView(R.id.upgv_owner_info);
        reportSideSelect = (CommonSelectLayout) findView(R.id.csl_report_property_side);
        familiarSideSelect = (CommonSelectLayout) findView(R.id.csl_familiar_property_side);
        recommendRemarkInput = (CommonInputLayout) findView(R.id.cil_recommend_remark);
        remarkLayout = (CommonRemarkLayout) findView(R.id.crl_remark);
        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        // "property_param" must be present because it is dereferenced below without a check;
        // "property_detail" may be absent, and that selects new-entry mode.
        propertyParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");
        propertyPicGrid.setFragment(this, REQUEST_PROPERTY_PIC);
        // Each of the three grids holds at most 20 pictures, and reordering by drag is turned off.
        propertyPicGrid.setMaxSize(20);
        propertyPicGrid.setIsCanDrag(false);
        certificatePicGrid.setFragment(this, REQUEST_CERTIFICATE_PIC);
        certificatePicGrid.setMaxSize(20);
        certificatePicGrid.setIsCanDrag(false);
        ownerInfoPicGrid.setFragment(this, REQUEST_OWNER_PIC);
        ownerInfoPicGrid.setMaxSize(20);
        ownerInfoPicGrid.setIsCanDrag(false);
        reportSideSelect.setSelectTextHint("请选择报盘人");
        familiarSideSelect.setSelectTextHint("请选择熟盘方");
        recommendRemarkInput.getInputView().setSingleLine(false);
        // The recommend remark may wrap over several lines but is capped at 50 characters.
        recommendRemarkInput.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        // New entry: the title starts with "录入", and the logged-in user becomes the single default
        // report-side user, both on the label and in propertyParam.
        if (propertyDetail == null) {
            setTitleText("录入" + AddEstateData.getCategoryName(propertyParam.getHouseCategory()));
            //默认报盘人
            PropertyUser propertyUser = new PropertyUser();
            propertyUser.setUserName(UserUtils.getUserName(context));
            propertyUser.setOfficeName(UserUtils.getOfficeName(context));
            propertyUser.setUserId(UserUtils.getUserId(context));
            propertyUser.setOfficeId(UserUtils.getOfficeId(context));
            ArrayList<PropertyUser> belongsUserList = new ArrayList<>();
            belongsUserList.add(propertyUser);
            propertyParam.setBelongsUserList(belongsUserList);
            reportSideSelect.setSelectContent(propertyUser.getUserName());
            saleType = UserUtils.getLeaseSaleType(context);
            // When the user's own lease/sale type matches the property's, the familiar side starts
            // as an empty list instead of being left unset.
            if (saleType == propertyParam.getLeaseSaleType()) {
                ArrayList<PropertyUser> knowUserList = new ArrayList<>();
                propertyParam.setKnowUserList(knowUserList);
            }
        } else {
            setTitleText("编辑" + AddEstateData.getCategoryName(propertyParam.getHouseCategory()));
        }
        //输入框的选择器的状态
        selectViews = new View[]{reportSideSelect.getSelectView(), familiarSideSelect.getSelectView(), remarkLayout.getRemarkView()};
        //获取选择器当前的状态
        selectViewStates = FormUtils.getViewStates(selectViews);
    }

    @Override
    protected void loadData() {
        // Only the edit path has anything to load; new entries keep what initData set.
        if (propertyDetail != null) {
            fillFromDetail();
            //获取选择器当前的状态
            selectViewStates = FormUtils.getViewStates(selectViews);
        }
    }

    /**
     * 绑定老的楼盘数据
     */
    private void fillFromDetail() {
        // A flag of exactly 0 shows the upload section. Null or any other value hides it.
        Integer firstPassFlag = propertyDetail.getFirstPassFlag();//是否只有初审通过才允许上传
        if (firstPassFlag != null && firstPassFlag == 0) {
            findView(R.id.ll_upload).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.ll_upload).setVisibility(View.GONE);
        }
        //物业图片和证书图片
        List<ImageItem> propertyPics = new ArrayList<>();
        List<ImageItem> certificatePics = new ArrayList<>();
        // Server images are split by type. Type 0 goes to the property grid and type 1 to the
        // certificate grid; a null type or any other value is dropped. For example, types
        // [0,1,null,0] give two property pictures and one certificate picture.
        for (FactoryImages factoryImages : propertyDetail.getFactoryImages()) {
            if (factoryImages.getImgType() != null) {
                ImageItem image = new ImageItem();
                image.setImagePath(factoryImages.getImgUrl());
                image.setImageId(String.valueOf(factoryImages.getImgId()));
                image.setMd5(factoryImages.getFileName());
                if (factoryImages.getImgType() == 0) {
                    propertyPics.add(image);
                } else if (factoryImages.getImgType() == 1) {
                    certificatePics.add(image);
                }
            }
        }
        propertyPicGrid.setPics(propertyPics);
        certificatePicGrid.setPics(certificatePics);
        //业主资料图片
        List<ImageItem> ownerInfoPics = new ArrayList<>();
        // Every owner file goes into the owner-info grid, with no type filter.
        for (OwnerFile ownerFile : propertyDetail.getOwnerFileImages()) {
            ImageItem image = new ImageItem();
            image.setImagePath(ownerFile.getFileUrl());
            image.setImageId(ownerFile.getFileId());
            image.setMd5(ownerFile.getFileName());
            ownerInfoPics.add(image);
        }
        ownerInfoPicGrid.setPics(ownerInfoPics);
        //备注
        remarkLayout.setRemarkText(propertyDetail.getDescription());
        //报盘方
        List<PropertyUser> belongsUserList = propertyDetail.getBelongsUserList();
        // Names are joined with a trailing comma that is then cut off. Users A and B give "A,B,"
        // and then "A,B". An empty list gives "", which leaves the label and propertyParam
        // unchanged.
        StringBuffer reportSideStringBuffer = new StringBuffer();
        for (PropertyUser propertyUser : belongsUserList) {
            reportSideStringBuffer.append(propertyUser.getUserName());
            reportSideStringBuffer.append(",");
        }
        String reportSide = reportSideStringBuffer.toString();
        if (!TextUtils.isEmpty(reportSide)) {
            reportSideSelect.setSelectContent(reportSide.substring(0, reportSide.length() - 1));
            propertyParam.setBelongsUserList(belongsUserList);
        }
        //熟盘方
        List<PropertyUser> knowUserList = propertyDetail.getKnowUserList();
        // If the first familiar-side entry has a user id, the label joins all entries, using the
        // office name where the user name is empty. Otherwise the list is shown by the first
        // entry's office name alone.
        if (knowUserList != null && knowUserList.size() > 0) {
            if (knowUserList.get(0).getUserId() != null) {
                StringBuffer familiarSideStringBuffer = new StringBuffer();
                for (PropertyUser propertyUser : knowUserList) {
                    String userName = TextUtils.isEmpty(propertyUser.getUserName()) ? propertyUser.getOfficeName() : propertyUser.getUserName();
                    familiarSideStringBuffer.append(userName);
                    familiarSideStringBuffer.append(",");
                }
                String familiarSide = familiarSideStringBuffer.toString();
                if (!TextUtils.isEmpty(familiarSide)) {
                    familiarSideSelect.setSelectContent(familiarSide.substring(0, familiarSide.length() - 1));
                    propertyParam.setKnowUserList(knowUserList);
                }
            } else {
                familiarSideSelect.setSelectContent(knowUserList.get(0).getOfficeName());
                propertyParam.setKnowUserList(knowUserList);
            }
        }
    }

    @Override
    protected void initListener() {
        // Leaving discards this page's input either directly or after confirmation. The showDialog
        // tracking value records which path was taken, and it is recorded only for new entries.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap map = new HashMap<String, String>();
                // Nothing differs from the snapshot, so the page leaves at once with showDialog
                // "0".
                if (FormUtils.isUnchanged(selectViewStates, selectViews)) {
                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        eventAgent.trackEventWithParams(context, "property_other_info_back", map);
                    }
                    // Clears each field this page writes into propertyParam before finishing the
                    // activity.
                    propertyParam.setFactoryImages(null);
                    propertyParam.setOwnerFileImages(null);
                    propertyParam.setBelongsUserList(null);
                    propertyParam.setKnowUserList(null);
                    propertyParam.setDescription(null);
                    getActivity().finish();
                } else {
                    // Some state changed, so a two-button dialog is shown. The first button only
                    // dismisses it. The second tracks showDialog "1", clears the same fields and
                    // finishes.
                    final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                    dialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？").setStyle(1).setTitleShow(false)
                            .setWidthScale(0.8f).setContentTextSize(15f).setButtonTexts(new String[]{"取消", "确定"}).setButtonTextSizes(new float[]{15f}).setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    dialog.setOnButtonClickListeners(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onClick() {
                            if (propertyDetail == null) {
                                map.put("showDialog", "1");
                                eventAgent.trackEventWithParams(context, "property_other_info_back", map);
                            }
                            propertyParam.setFactoryImages(null);
                            propertyParam.setOwnerFileImages(null);
                            propertyParam.setBelongsUserList(null);
                            propertyParam.setKnowUserList(null);
                            propertyParam.setDescription(null);
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }});
                }
            }
        });
        reportSideSelect.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the report side cannot be changed here.
                if (propertyDetail != null) {
                    ToastUtils.showShort("如需修改请联系报盘方助理");
                    return;
                }
                // The picker receives propertyParam, and its result comes back as a
                // BelongsUserEvent handled in onEventMainThread.
                Bundle args = new Bundle();
                args.putSerializable("property_param", propertyParam);
                PropertyOtherInfoFragment.this.startFragment(PropertyReportSideFragment.class, args);
            }
        });
        // 熟盘方点击事件
        familiarSideSelect.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertyDetail != null) {
                    ToastUtils.showShort("如需修改请联系熟盘方助理");
                    return;
                }
                Bundle args = new Bundle();
                args.putSerializable("property_param", propertyParam);
                // The familiar picker also needs the lease/sale type under "property_rent_type"
                // and the last isSelectLocal value. Its result comes back as a KnowUserEvent.
                Integer leaseSaleType = propertyParam.getLeaseSaleType();
                args.putInt("property_rent_type", leaseSaleType);
                args.putBoolean("is_select_local", isSelectLocal);
                //租售类型无放回失败
                if (leaseSaleType == null) {
                    return;
                }
                PropertyOtherInfoFragment.this.startFragment(PropertyFamiliarSideFragment.class, args);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so that a single submit does not send duplicate
                // requests.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // A non-empty familiar-side label is the only input this handler requires before
                // it builds the request.
                if (TextUtils.isEmpty(familiarSideSelect.getSelectContent())) {
                    ToastUtils.showShort("请选择熟盘方");
                    return;
                }

                // Both grids go into one list, and imgType 0 or 1 tells them apart. These are the
                // same codes fillFromDetail() uses to split them on load.
                ArrayList<FactoryImages> factoryImagesArrayList = new ArrayList<>();
                //物业图片
                for (ImageItem imageItem : propertyPicGrid.getPic()) {
                    // Path, id and md5 are carried over from each grid item; type 0 marks a
                    // property picture.
                    FactoryImages image = new FactoryImages(imageItem.getImagePath());
                    image.setImgType(0);
                    image.setImgId(imageItem.getImageId());
                    image.setFileName(imageItem.getMd5());
                    factoryImagesArrayList.add(image);
                }
                //证书图片
                for (ImageItem imageItem : certificatePicGrid.getPic()) {
                    FactoryImages image = new FactoryImages(imageItem.getImagePath());
                    // Type 1 marks a certificate picture.
                    image.setImgType(1);
                    image.setImgId(imageItem.getImageId());
                    image.setFileName(imageItem.getMd5());
                    factoryImagesArrayList.add(image);
                }
                // The list is rebuilt from the grids on every tap, so it always replaces what an
                // earlier attempt stored.
                propertyParam.setFactoryImages(factoryImagesArrayList);

                //业主资料图片
                ArrayList<OwnerFile> ownerFileArrayList = new ArrayList<>();
                for (ImageItem imageItem : ownerInfoPicGrid.getPic()) {
                    OwnerFile ownerFile = new OwnerFile(imageItem.getImagePath());
                    ownerFile.setFileId(imageItem.getImageId());
                    ownerFile.setFileName(imageItem.getMd5());
                    ownerFileArrayList.add(ownerFile);
                }
                propertyParam.setOwnerFileImages(ownerFileArrayList);

                //备注
                propertyParam.setDescription(remarkLayout.getRemarkText());
                propertyParam.setRecommendRemark(recommendRemarkInput.getInputText());
                // Logs the whole request as JSON before sending it.
                Logger.logText(new Gson().toJson(propertyParam));
                //修改楼盘状态/提交楼盘数据
                modifyStatus = (ReqModifyEstateStatus) getArguments().getSerializable("modify_status");
                if (modifyStatus != null) {
                    // Statuses 4, 5 and 6 are not changed separately. The new status rides on the
                    // save request, and the success result is given the detail's house code, a
                    // hint and auditFlag 1 before the success screen opens.
                    if (modifyStatus.getHouseStatus() != null
                            && (modifyStatus.getHouseStatus() == 4
                            || modifyStatus.getHouseStatus() == 5
                            || modifyStatus.getHouseStatus() == 6)) {
                        //状态为4、5、6时，提交楼盘数据并带上新状态
                        propertyParam.setHouseStatus(modifyStatus.getHouseStatus());
                        RequestHelper.saveProperty(propertyParam, new HttpCallback<ResPropertySave>(context) {
                            @Override
                            public void onSuccess(Response<Bean<ResPropertySave>> response) {
                                if (response.body().isSuccess()) {
                                    modifyStatus = null;
                                    ResPropertySave resPropertySave = response.body().getData();
                                    resPropertySave.setHouseCode(propertyDetail.getHouseCode());
                                    String pse = "盘源状态将在审核通过后更新!";
                                    resPropertySave.setHint(pse);
                                    resPropertySave.setAuditFlag(1);
                                    showSubmitSuccess(resPropertySave);
                                } else {
                                    // A server-side rejection shows the server's message. A
                                    // transport failure below is only logged.
                                    ToastUtils.showShort(response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(NonoException e) {
                                Logger.logObject(e.getDisplayMessage());
                            }
                        });
                    } else {
                        //其他状态先修改状态，成功后再提交楼盘数据
                        EstateApi.updateEstateStatus(modifyStatus, new HttpCallback<Data>() {
                            @Override
                            public void onSuccess(Response<Bean<Data>> response) {
                                if (response.body().isSuccess()) {
                                    modifyStatus = null;
                                    // Removing the argument keeps the next tap from repeating a
                                    // status change that already succeeded.
                                    getArguments().remove("modify_status");
                                    submitProperty();
                                } else {
                                    ToastUtils.showShort(response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(NonoException e) {
                                ToastUtils.showShort(e.getDisplayMessage());
                            }
                        });
                    }
                } else {
                    // Without a status change, submit goes straight to the save.
                    submitProperty();
                }
            }
        });
    }

    /**
     * 保存楼盘信息
     */
    private void submitProperty() {
        // Saves propertyParam and opens the success screen only when the response carries a
        // non-null auditFlag. A successful response without that flag does nothing visible, and a
        // failure is only logged.
        RequestHelper.saveProperty(propertyParam, new HttpCallback<ResPropertySave>(context) {
            @Override
            public void onSuccess(Response<Bean<ResPropertySave>> response) {
                if (response.body().isSuccess()) {
                    ResPropertySave resPropertySave = response.body().getData();
                    if (resPropertySave.getAuditFlag() != null) {
                        eventAgent.onEvent(context, "Access_AddProperty_Completed");
                        // A null id means the request created a new estate, so the add-success
                        // event is tracked; otherwise the edit-success event is tracked.
                        if (propertyParam.getId() == null) {
                            eventAgent.onEvent(context, "add_property_success");
                        } else {
                            eventAgent.onEvent(context, "edit_property_success");
                        }
                        showSubmitSuccess(resPropertySave);
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.logObject(e.getDisplayMessage());
            }
        });
    }

    /**
     * 跳转到提交成功的Fragment
     */
    private void showSubmitSuccess(ResPropertySave propertySave) {
        // Posts FinishEvent, which onEventMainThread handles by finishing the activity, then
        // starts the success fragment with the save result.
        EventBus.getDefault().post(new FinishEvent());
        Bundle args = new Bundle();
        args.putSerializable("property_detail", propertySave);
        // Tells the success screen whether this was a new entry, going by whether propertyParam
        // has an id.
        args.putBoolean("property_add", propertyParam.getId() == null);
        startFragment(EstateSubmitSuccessFragment.class, args);
    }


    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // FinishEvent closes the activity hosting this fragment.
        if (event instanceof FinishEvent) {
            getActivity().finish();
        } else if (event instanceof BelongsUserEvent) {
            List<PropertyUser> belongsUserList = ((BelongsUserEvent) event).getUserList();
            // A null or empty report-side list is ignored, so the previous label and list stay in
            // place.
            if (belongsUserList != null && belongsUserList.size() > 0) {
                StringBuffer reportSideStringBuffer = new StringBuffer();
                for (PropertyUser propertyUser : belongsUserList) {
                    reportSideStringBuffer.append(propertyUser.getUserName());
                    reportSideStringBuffer.append(",");
                }
                String reportSide = reportSideStringBuffer.toString();
                if (!TextUtils.isEmpty(reportSide)) {
                    reportSideSelect.setSelectContent(reportSide.substring(0, reportSide.length() - 1));
                    propertyParam.setBelongsUserList(belongsUserList);
                }
            }
        } else if (event instanceof KnowUserEvent) {
            KnowUserEvent knowUserEvent = (KnowUserEvent) event;
            List<PropertyUser> knowUserList = knowUserEvent.getUserList();
            if (knowUserList != null && knowUserList.size() > 0) {
                // The label text comes from the event's display name rather than being joined
                // here.
                String familiarSide = knowUserEvent.getDisplayName();
                // A user name on the first entry marks a local pick: isSelectLocal becomes true
                // and the recommend remark is hidden and cleared. Otherwise the remark field is
                // shown again.
                if (!TextUtils.isEmpty(knowUserEvent.getUserList().get(0).getUserName())) {
                    isSelectLocal = true;
                    recommendRemarkInput.setVisibility(View.GONE);
                    recommendRemarkInput.setInputText(null);
                } else {
                    isSelectLocal = false;
                    recommendRemarkInput.setVisibility(View.VISIBLE);
                }
                // The list is stored in propertyParam only when there is a display name to show
                // for it.
                if (!TextUtils.isEmpty(familiarSide)) {
                    familiarSideSelect.setSelectContent(familiarSide);
                    propertyParam.setKnowUserList(knowUserList);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class; this fragment releases nothing of its own here.
        super.onDestroy();
    }
}
