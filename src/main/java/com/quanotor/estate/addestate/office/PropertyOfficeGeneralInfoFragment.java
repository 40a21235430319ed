/*
 * Drives the first step of entering or editing an office listing: the building, the
 * ridgepole/floor/room choice and a listing title, which are then handed to
 * PropertyOfficeSupportInfoFragment. A property id read from the arguments picks the mode: without
 * it the form starts empty, and with it two chained requests load owner data and then property
 * detail, merge them and fill the form. The two selection screens report back through events
 * handled in onEventMainThread, which update the shared supportingInfo and the visible selector
 * text. The back button checks the required fields against a snapshot to decide whether to ask
 * before discarding input.
 */
package com.quanotor.estate.addestate.office;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.estate.R;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.OwnerFile;
import com.quanotor.partner.common_lib.OwnerInfo;
import com.quanotor.partner.common_lib.ReqOwnerInfo;
import com.quanotor.partner.common_lib.ReqPropertyDetail;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResOwnerInfo;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.event.BuildingSelectedEvent;
import com.quanotor.partner.event.SelectBuildingEvent;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partnerui.utils.FormUtils;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

/**
 * 添加盘源-基础信息
 */
@Route(path = "/estate/officeGeneralInfo")
public class PropertyOfficeGeneralInfoFragment extends BaseFragment {

    /**
     * 楼栋
     */
    private CommonSelectLayout buildingSelect;
    /**
     * 栋座层房间号
     */
    private CommonSelectLayout buildingNoSelect;
    /**
     * 盘源名称
     */
    private CommonInputLayout propertyNameInput;
    /**
     * 下一页
     */
    private TextView nextButton;
    /**
     * 不可少的填写项
     */
    private View[] requiredViews;

    /**
     * Snapshot of the required views' values, taken by FormUtils.fetchValues in refreshData only
     * when creating; the back listener passes it to FormUtils.verify along with the same views.
     */
    private String[] verifiedValues;
    /**
     * 盘源ID
     */
    private String propertyId;
    /**
     * 盘源详情信息
     */
    private ResPropertyDetail propertyDetail;
    /**
     * Building, ridgepole, floor and room ids and names; created empty when creating, replaced by
     * the detail's object in showDetail when editing, updated by the selection events, and
     * attached to saveRequest when moving on.
     */
    private HouseSupportingInfo supportingInfo;
    /**
     * Request built up over this step: category set in initData, id copied from the loaded detail,
     * title and supportingInfo set on next; set to null when the screen is closed from the back
     * handler.
     */
    private ReqPropertySave saveRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_office_general_info;
    }

    @Override
    protected void initViews() {
        buildingSelect = (CommonSelectLayout) findView(R.id.csl_building);
        buildingNoSelect = (CommonSelectLayout) findView(R.id.csl_building_no);
        propertyNameInput = (CommonInputLayout) findView(R.id.cil_property_name);
        nextButton = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initToolbar();
        // An empty result marks create mode; initData and refreshData both branch on it.
        propertyId = getStringArgument("id", "property_id");
        // The view order here is the order FormUtils reads values in, so the snapshot and later
        // checks line up field by field.
        requiredViews = new View[]{buildingSelect.getSelectView(),
                buildingNoSelect.getSelectView(),
                propertyNameInput.getInputView(),};
        saveRequest = new ReqPropertySave();
        // Every request from this screen has house category 1, whichever mode it is in.
        saveRequest.setHouseCategory(1);
        if (TextUtils.isEmpty(propertyId)) {
            setTitle("录入写字楼");//默认为添加
            supportingInfo = new HouseSupportingInfo();
        } else {
            setTitle("编辑写字楼");
        }
    }

    @Override
    protected void refreshData() {
        if (!TextUtils.isEmpty(propertyId)) {//编辑盘源信息
            loadOwnerAndDetail();
        } else {
            // In create mode the snapshot is taken from the untouched form, so a later back press
            // can tell whether anything was entered.
            verifiedValues = FormUtils.fetchValues(requiredViews);
        }
    }

    /**
     * 先加载业主信息 再加载盘源详情
     */
    private void loadOwnerAndDetail() {
        // Loading is shown once for both requests and is hidden in the callbacks of the second,
        // detail, request.
        showLoading();
        //请求业主信息
        RequestHelper.getOwnerInfo(new ReqOwnerInfo(propertyId), new HttpCallback<ResOwnerInfo>() {

            @Override
            public void onSuccess(Response<Bean<ResOwnerInfo>> rs) {
                if (rs.body().isSuccess()) {
                    final ResOwnerInfo ownerData = rs.body().getData();
                    // The detail request is only started after owner info succeeds, so ownerData
                    // is always available when the two are merged below.
                    EstateApi.getPropertyDetail(new ReqPropertyDetail(propertyId), new HttpCallback<ResPropertyDetail>() {
                        @Override
                        public void onSuccess(Response<Bean<ResPropertyDetail>> rs) {
                            hideLoading();
                            if (rs.body().isSuccess()) {
                                propertyDetail = rs.body().getData();

                                //业主信息
                                ArrayList<OwnerInfo> ownerInfos = new ArrayList<>();

                                // Each owner bean is copied field by field into an OwnerInfo, the
                                // type the detail stores, then the list replaces the detail's
                                // owners.
                                for (ResOwnerInfo.OwnerInfoListBean data : ownerData.getOwnerInfos()) {
                                    OwnerInfo ownerInfo = new OwnerInfo();

                                    ownerInfo.setOwnerTypeOther(data.getOwnerTypeOther());
                                    ownerInfo.setOwnerType(data.getOwnerType());
                                    ownerInfo.setType(data.getType());
                                    ownerInfo.setPhone(data.getPhone());
                                    ownerInfo.setName(data.getName());
                                    ownerInfo.setPosition(data.getPosition());
                                    ownerInfo.setSex(data.getSex());

                                    ownerInfo.setCompany(data.getCompany());
                                    ownerInfo.setCompanyAddress(data.getCompanyAddress());
                                    ownerInfo.setEmail(data.getEmail());
                                    ownerInfo.setAnytimeToSee(data.getAnytimeToSee());
                                    ownerInfo.setOwnerInfoRemark(data.getOwnerInfoRemark());
                                    ownerInfo.setOwnerId(data.getOwnerId());

                                    ownerInfos.add(ownerInfo);
                                }
                                //设置业主信息
                                propertyDetail.setOwnerInfos(ownerInfos);


                                ArrayList<OwnerFile> ownerFiles = new ArrayList<>();
                                // Owner files are rebuilt from id and url, with the name set
                                // afterwards, and replace the detail's file images.
                                for (ResOwnerInfo.OwnerFileListBean data : ownerData.getOwnerFileImages()) {
                                    OwnerFile ownerFile = new OwnerFile(data.getFileId(), data.getFileUrl());
                                    ownerFile.setFileName(data.getFileName());
                                    ownerFiles.add(ownerFile);
                                }
                                //设置业主文件
                                propertyDetail.setOwnerFileImages(ownerFiles);
                                Logger.print(new Gson().toJson(propertyDetail));
                                // The form is filled only after both owner lists have been merged
                                // into propertyDetail, so the object passed on later carries them.
                                showDetail();
                            } else {
                                ToastUtils.showShort(rs.body().getMsg());
                                // Retry restarts the whole chain from the owner request, not just
                                // the detail request.
                                showRetryView(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadOwnerAndDetail();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(NonoException error) {
                            hideLoading();
                            Logger.printObject((Object) error.getDisplayMessage());
                            showRetryView(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadOwnerAndDetail();
                                }
                            });
                        }
                    });
                } else {
                    ToastUtils.showShort(rs.body().getMsg());
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadOwnerAndDetail();
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException error) {
                Logger.printObject((Object) error.getDisplayMessage());
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOwnerAndDetail();
                    }
                });
            }
        });
    }

    /**
     * 展示详情
     */
    private void showDetail() {
        // Adopting the detail's own supporting info means later selections edit that object, and
        // copying the id makes the save target the existing listing.
        supportingInfo = propertyDetail.getHouseSupportingInfo();
        saveRequest.setId(propertyDetail.getId());
        buildingSelect.setSelectContent(supportingInfo.getBuildingName());
        buildingNoSelect.setSelectContent(supportingInfo.getRidgepoleFloorRoomName());
        propertyNameInput.setInputText(propertyDetail.getHouseTitle());
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof FinishEvent) {
            getActivity().finish();
        } else if (event instanceof BuildingSelectedEvent) {
            //选择楼盘返回此处
            BuildingSelectedEvent buildingEvent = (BuildingSelectedEvent) event;
            //判断是否重新选择了楼盘 如果不同则其他选项删除
            if (!TextUtils.equals(buildingEvent.getBuildingName(), buildingSelect.getSelectContent())) {
                buildingSelect.setSelectContent(buildingEvent.getBuildingName());
                supportingInfo.setBuildingId(buildingEvent.getBuildingId());
                supportingInfo.setElevatorDes(buildingEvent.getElevatorDes());
                supportingInfo.setCarportCount(buildingEvent.getCarportCount());
                supportingInfo.setRidgepoleId(null);
                supportingInfo.setFloorId(null);
                supportingInfo.setRoomId(null);
                buildingNoSelect.setSelectContent(null);
                supportingInfo.setBuildingName(buildingEvent.getBuildingName());
            }
        } else if (event instanceof SelectBuildingEvent) {
            //选择栋座层房间号Id返回
            SelectBuildingEvent selectEvent = (SelectBuildingEvent) event;
            //保存Id 页面展示拼接内容
            supportingInfo.setRidgepoleId(selectEvent.getRidgepoleId());
            supportingInfo.setFloorId(selectEvent.getFloorId());
            supportingInfo.setRoomId(selectEvent.getRoomId());
            // The shown text is the three names joined with no separator, e.g. "A" + "3F" + "301"
            // gives "A3F301", and it is stored in supportingInfo so showDetail can redisplay it.
            StringBuffer buffer = new StringBuffer();
            buffer.append(selectEvent.getRidgepoleName());
            buffer.append(selectEvent.getFloorName());
            buffer.append(selectEvent.getRoomName());
            supportingInfo.setRidgepoleFloorRoomName(buffer.toString());
            buildingNoSelect.setSelectContent(buffer.toString());
        }
    }

    @Override
    protected void bindListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // When FormUtils.verify returns true the screen closes at once without a dialog;
                // the analytics event is only sent when no detail was loaded, that is in create
                // mode.
                if (FormUtils.verify(verifiedValues, requiredViews)) {//没有填写信息
                    if (propertyDetail == null) {
                        params.put("showDialog", "0");
                        analytics.onEvent(context, "property_general_info_back", params);
                    }
                    saveRequest = null;
                    getActivity().finish();
                } else {
                    final ConfirmDialog2 dialog2 = new ConfirmDialog2(getActivity());
                    dialog2.setMessage("\n返回后填写数据将无法\n恢复，是否继续？")
                            .setGravity(Gravity.CENTER_HORIZONTAL)
                            .setCancelable(false)
                            .setDimAmount(0.8F)
                            .setMessageSize(15.0F)
                            .setButtons(new String[]{"取消", "确定"})
                            .setButtonSizes(new float[]{15.0F})
                            .setButtonColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog2.show();
                    // The actions follow the button order: the first, cancel, only dismisses; the
                    // second, confirm, clears saveRequest and finishes the activity.
                    dialog2.setActions(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onAction() {
                            dialog2.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onAction() {
                            saveRequest = null;
                            getActivity().finish();
                            dialog2.dismiss();
                        }
                    }});
                }
            }
        });

        //选择楼盘
        buildingSelect.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                Bundle bundle = new Bundle();
                // The current building id, null until a building is chosen, is passed so the
                // selection screen can know the existing choice.
                bundle.putString("select_office_building_id", supportingInfo.getBuildingId());
                startFragment(PropertyOfficeSelectBuildingFragment.class, bundle);
            }
        });
        //选择栋座层房间号
        buildingNoSelect.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                // The room selection needs a building first, checked through the selector's text,
                // and receives all four current ids so it can start from the previous choice.
                if (TextUtils.isEmpty(buildingSelect.getSelectContent())) {
                    ToastUtils.showShort("请选择楼盘");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("select_office_building_id", supportingInfo.getBuildingId());
                    bundle.putString("select_office_ridgepole_id", supportingInfo.getRidgepoleId());
                    bundle.putString("select_office_floor_id", supportingInfo.getFloorId());
                    bundle.putString("select_office_room_id", supportingInfo.getRoomId());
                    startFragment(PropertyOfficeSelectBuildingParamsFragment.class, bundle);
                }
            }
        });
        //监听盘源名称输入字符限制
        propertyNameInput.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Past 50 characters the text is trimmed and cut to its first 50 characters and
                // the caret is placed at 50; e.g. a 53 character paste becomes 50 characters with
                // a toast.
                String propertyNameContent = propertyNameInput.getInputText();
                if (propertyNameContent.length() > 50) {
                    ToastUtils.showShort("已超出字符限制");
                    propertyNameInput.setInputText(propertyNameContent.trim().substring(0, 50));
                    propertyNameInput.getInputView().setSelection(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //下一页
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                // Checks run in on-screen order and stop at the first missing field, so only one
                // toast shows per tap.
                if (TextUtils.isEmpty(buildingSelect.getSelectContent())) {
                    ToastUtils.showShort("请选择楼盘");
                } else if (TextUtils.isEmpty(buildingNoSelect.getSelectContent())) {
                    ToastUtils.showShort("请选择栋座/楼层/房号");
                } else {
                    // Titles must be 2 to 50 characters; the upper bound is enforced by the text
                    // watcher, so only the lower bound is checked here, and a one character title
                    // moves the caret to its end.
                    if (TextUtils.isEmpty(propertyNameInput.getInputText())) {
                        ToastUtils.showShort("请输入盘源名称");
                    } else if (propertyNameInput.getInputText().length() < 2) {
                        propertyNameInput.getInputView().setSelection(propertyNameInput.getInputText().length());
                        ToastUtils.showShort("请输入2-50字盘源名称");
                    } else {
                        saveRequest.setHouseTitle(propertyNameInput.getInputText());
                        saveRequest.setHouseSupportingInfo(supportingInfo);
                        Bundle bundle = new Bundle();
                        // The next step receives the request, the loaded detail, which is null
                        // when creating, and the modify_status argument passed through unchanged.
                        bundle.putSerializable("property_param", saveRequest);
                        bundle.putSerializable("property_detail", propertyDetail);
                        bundle.putSerializable("modify_status",getArguments().getSerializable("modify_status"));
                        Logger.print(new Gson().toJson(saveRequest));
                        startFragment(PropertyOfficeSupportInfoFragment.class, bundle);
                    }
                }
            }
        });
    }
}
