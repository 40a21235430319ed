/*
 * Runs the first page of adding or editing a property listing. It gathers lease/sale type,
 * property category, source channel, factory structure, address, title and, for category 1, a
 * business circle into one ReqPropertySave request. In edit mode, owner info is loaded first and
 * then the property detail; the two are merged into propertyDetail, the form is filled, and a
 * snapshot of the inputs is taken. Select listeners write each choice straight into saveRequest,
 * while the picked address and business circle come back as events through onEventMainThread. The
 * next button checks the fields in a fixed order and forwards the request to a follow-up fragment
 * chosen by category and lease type.
 */
package com.quanotor.business.property.addestate;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotor.business.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.LocationData;
import com.quanotor.partner.common_lib.OwnerFile;
import com.quanotor.partner.common_lib.OwnerInfo;
import com.quanotor.partner.common_lib.ReqBusinessCircle;
import com.quanotor.partner.common_lib.ReqOwnerInfo;
import com.quanotor.partner.common_lib.ReqPropertyDetail;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResBusinessCircle;
import com.quanotor.partner.common_lib.ResOwnerInfo;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.dialog.listener.OnBtnClickListener;
import com.quanotor.partner.event.BusinessCircleEvent;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.ApiClient;
import com.quanotor.partner.http.api.DelegationApi;
import com.quanotor.partner.widget.common.CommonInputLayout;
import com.quanotor.partner.widget.common.CommonMultiSelectLayout;
import com.quanotor.partner.widget.common.CommonSelectLayout;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

/**
 * 添加盘源第一页
 */

public class PropertyGeneralInfoFragment extends BaseFragment {
    /**
     * Request code passed to checkPermissions and matched in onPermissionGranted, so the location
     * picker opens only after fine-location access is granted.
     */
    private final int REQUEST_CODE_LOCATION = 32320;
    private TextView nextButton;
    private CommonMultiSelectLayout rentTypeLayout, propertyTypeLayout, channelLayout;
    private CommonMultiSelectLayout structureLayout;
    private CommonSelectLayout addressLayout;
    private CommonInputLayout nameLayout;
    private CommonSelectLayout businessCircleLayout;
    /**
     * Request built up across the flow: listeners change it in place, and it is passed in a Bundle
     * to the business-circle page and to the next page. The back handler sets it to null before
     * finishing.
     */
    private ReqPropertySave saveRequest;
    private View factoryStructView, officeCircleView;
    private TextView addressText;
    /**
     * Server data for the property being edited, with owner info merged in. It stays null in add
     * mode, which is how the back and next handlers decide whether to report add-flow analytics
     * events.
     */
    private ResPropertyDetail propertyDetail;
    /**
     * Read from the arguments; when it is empty or null the page runs in add mode.
     */
    private String propertyId;
    /**
     * Set by loadBusinessCircles when the lookup for the chosen district returns at least one
     * circle; it gates showing the business-circle row for category 1.
     */
    private boolean hasBusinessCircles;
    /**
     * The same array is read for the snapshot and for the later comparison, so both must use the
     * same widgets in the same order.
     */
    private View[] inputViews;
    /**
     * Input values captured after setup, and again after server data is filled in, so the back
     * handler can tell whether the user edited anything.
     */
    private String[] initialSnapshot;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_general_info;
    }

    @Override
    protected void initViews() {
        analytics.onEvent(context, "Access_AddProperty_BaseInfo");
        rentTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_rent_type);
        propertyTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_property_type);
        channelLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_property_channel);
        factoryStructView = findView(R.id.ll_factory_struct);
        structureLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_factory_struct);
        addressLayout = (CommonSelectLayout) findView(R.id.csl_property_address);
        nameLayout = (CommonInputLayout) findView(R.id.cil_property_name);
        officeCircleView = findView(R.id.ll_office_circle);
        businessCircleLayout = (CommonSelectLayout) findView(R.id.csl_office_circle);
        nextButton = (TextView) findView(R.id.tv_next);
        // Address display and the address-required check both read this view, not saveRequest.
        addressText = addressLayout.getSelectView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveRequest = new ReqPropertySave();
        rentTypeLayout.setDatas(EstateOptionsProvider.getLeaseSaleTypes());
        propertyTypeLayout.setDatas(EstateOptionsProvider.getPropertyTypes());
        channelLayout.setDatas(EstateOptionsProvider.getSourceTypes());
        channelLayout.setInputTextHint("请输入盘源来源");
        channelLayout.setNeedInputText("其他");
        structureLayout.setDatas(EstateOptionsProvider.getStructureTypes());
        addressLayout.setSelectTextHint("请选择盘源地址");
        nameLayout.setInputTextHint("请输入盘源名称");
        businessCircleLayout.setSelectTextHint("请选择商圈名称");
        // Caps the free-text source at 10 characters and the property name at 30.
        channelLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        nameLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // Assumes arguments were supplied; loadData uses the id read here to choose between add
        // and edit mode.
        propertyId = getArguments().getString("property_id");
        // Only widgets listed here count toward change detection on back, so a new input field has
        // to be added to this array.
        inputViews = new View[]{rentTypeLayout.getMultiRadioView(), propertyTypeLayout.getMultiRadioView(), channelLayout.getMultiRadioView(),
                channelLayout.getInputView(), structureLayout.getMultiRadioView(), addressLayout.getSelectView(),
                nameLayout.getInputView(), businessCircleLayout.getSelectView()};
        // 记录初始输入内容，用于返回时判断是否有修改
        initialSnapshot = EstateOptionsProvider.getViewValues(inputViews);
        if (TextUtils.isEmpty(propertyId)) {
            setTitleText("添加盘源");
        } else {
            setTitleText("编辑盘源");
        }
    }

    @Override
    protected void loadData() {
        // Add mode loads nothing and starts with an empty form.
        if (!TextUtils.isEmpty(propertyId)) {
            showLoading();
            loadOwnerInfo();
        }
    }

    /**
     * 加载盘源所有者信息、图片
     */
    private void loadOwnerInfo() {
        // The requests are chained: property detail is requested only after owner info succeeds.
        // Every failure or unsuccessful response shows an error view whose retry restarts the
        // whole chain from owner info.
        showLoading();
        //加载盘源所有者信息
        DelegationApi.getOwnerInfo(new ReqOwnerInfo(propertyId), new ResponseCallback<ResOwnerInfo>() {

            @Override
            public void onFailure(NonoException exception) {
                hideLoading();
                com.orhanobut.logger.e.a((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOwnerInfo();
                    }
                });
            }

            @Override
            public void onSuccess(Response<Bean<ResOwnerInfo>> response) {
                // ownerInfo is kept in a final local so the nested detail callback can merge it
                // once the second response arrives.
                if (response.body().isSuccess()) {
                    final ResOwnerInfo ownerInfo = response.body().getData();
                    //加载盘源信息
                    ApiClient.getPropertyDetail(new ReqPropertyDetail(propertyId), new ResponseCallback<ResPropertyDetail>() {

                        @Override
                        public void onFailure(NonoException exception) {
                            hideLoading();
                            com.orhanobut.logger.e.a((Object) exception.getDisplayMessage());
                            showErrorView(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadOwnerInfo();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Response<Bean<ResPropertyDetail>> response) {
                            // Loading is hidden before branching, so both the success and the
                            // unsuccessful-response paths of the second request clear it.
                            hideLoading();
                            if (response.body().isSuccess()) {
                                propertyDetail = response.body().getData();
                                // Each owner bean is copied field by field into an OwnerInfo in
                                // the same order; for example, two owners in the response give a
                                // two-element list.
                                ArrayList<OwnerInfo> ownerInfos = new ArrayList<>();
                                for (ResOwnerInfo.OwnerInfoListBean info : ownerInfo.getOwnerInfos()) {
                                    OwnerInfo info1 = new OwnerInfo();
                                    info1.setOwnerTypeOther(info.getOwnerTypeOther());
                                    info1.setOwnerType(info.getOwnerType());
                                    info1.setType(info.getType());
                                    info1.setPhone(info.getPhone());
                                    info1.setName(info.getName());
                                    info1.setPosition(info.getPosition());
                                    info1.setSex(info.getSex());
                                    info1.setCompany(info.getCompany());
                                    info1.setOwnerId(info.getOwnerId());
                                    ownerInfos.add(info1);
                                }
                                propertyDetail.setOwnerInfos(ownerInfos);
                                // Each owner image becomes an OwnerFile holding its id and url,
                                // with the file name set afterwards.
                                ArrayList<OwnerFile> ownerFiles = new ArrayList<>();
                                for (ResOwnerInfo.OwnerFileListBean image : ownerInfo.getOwnerFileImages()) {
                                    OwnerFile file = new OwnerFile(image.getFileId(), image.getFileUrl());
                                    file.setFileName(image.getFileName());
                                    ownerFiles.add(file);
                                }
                                propertyDetail.setOwnerFileImages(ownerFiles);
                                com.orhanobut.logger.e.c(new Gson().toJson(propertyDetail));
                                // The form is filled only after both responses have been merged
                                // into propertyDetail.
                                fillPropertyDetail();
                            } else {
                                ToastUtils.showToast(context, response.body().getMsg());
                                showErrorView(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadOwnerInfo();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    hideLoading();
                    ToastUtils.showToast(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadOwnerInfo();
                        }
                    });
                }
            }
        });
    }

    /**
     * 填充服务返回的盘源数据
     */
    private void fillPropertyDetail() {
        // Lease type and category are restored and then locked; tapping them shows the given
        // message, so an edit cannot change either one.
        rentTypeLayout.getMultiRadioView().setSelectIndex(propertyDetail.getLeaseSaleType());
        rentTypeLayout.getMultiRadioView().configureClick(false, "租售类型不允许修改");
        propertyTypeLayout.getMultiRadioView().setSelectIndex(propertyDetail.getHouseCategory());
        propertyTypeLayout.getMultiRadioView().configureClick(false, "盘源类型不允许修改");
        channelLayout.getMultiRadioView().setSelectIndex(propertyDetail.getSourceType());
        // The null check keeps the comparison from unboxing a missing source type; only value 5
        // restores the free-text source input.
        if (propertyDetail.getSourceType() != null && propertyDetail.getSourceType() == 5) {
            channelLayout.setInputText(propertyDetail.getSourceTypeOther());
        }
        structureLayout.getMultiRadioView().setSelectIndex(propertyDetail.getStructure());
        // The shown text is the name, a newline, then the address, and the name's length is passed
        // as the point where the name ends. For example, a 4-character name gives 4, with the
        // address starting after the newline.
        addressText.setText(EstateOptionsProvider.formatAddress(context, propertyDetail.getAddressName() + "\n" + propertyDetail.getAddress(), propertyDetail.getAddressName().length()));
        // The stored location is copied into the request so that an unchanged address is still
        // sent on; coordinates are turned into strings with String.valueOf.
        saveRequest.setAddressName(propertyDetail.getAddressName());
        saveRequest.setAddress(propertyDetail.getAddress());
        saveRequest.setProvinceName(propertyDetail.getProvinceName());
        saveRequest.setCityName(propertyDetail.getCityName());
        saveRequest.setDistrictName(propertyDetail.getDistrictName());
        saveRequest.setLongitude(String.valueOf(propertyDetail.getLongitude()));
        saveRequest.setLatitude(String.valueOf(propertyDetail.getLatitude()));
        // The business circle is restored only when the request already holds category 1; the row
        // becomes visible only if the detail has a non-empty circle name.
        if (saveRequest.getHouseCategory() != null && saveRequest.getHouseCategory() == 1) {
            if (!TextUtils.isEmpty(propertyDetail.getBusinessCircleName())) {
                officeCircleView.setVisibility(View.VISIBLE);
                businessCircleLayout.setSelectContent(propertyDetail.getBusinessCircleName());
            }
            saveRequest.setBusinessCircleName(propertyDetail.getBusinessCircleName());
            saveRequest.setBusinessCircleCode(propertyDetail.getBusinessCircleCode());
        }
        // Copies the existing property's id into the request that later pages receive.
        saveRequest.setId(propertyDetail.getId());
        nameLayout.setInputText(propertyDetail.getHouseTitle());
        // The snapshot is retaken after filling, so loaded values do not count as user edits when
        // going back.
        initialSnapshot = EstateOptionsProvider.getViewValues(inputViews);

    }

    @Override
    protected void setListeners() {
        //标题中点击关闭
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> map = new HashMap<>();
                // With no edits the page finishes without asking; in add mode it first reports the
                // back event with showDialog "0".
                if (EstateOptionsProvider.isUnchanged(initialSnapshot, inputViews)) {
                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        analytics.onEvent(context, "property_general_info_back", map);
                    }
                    saveRequest = null;
                    getActivity().finish();
                } else {
                    // With edits, a confirm dialog is shown instead; the discard branch reports
                    // showDialog "1" in add mode.
                    final MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？")
                            .setStyle(1)
                            .setTitleVisible(false)
                            .setWidthScale(0.8f)
                            .setContentTextSize(15f)
                            .setButtonTexts(new String[]{"取消", "确定"})
                            .setButtonTextSizes(new float[]{15f})
                            .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")})
                            .show();
                    // Listener order matches the button texts: index 0 cancels and only dismisses,
                    // index 1 discards and finishes the activity.
                    dialog.setOnBtnClickListeners(new OnBtnClickListener[]{new OnBtnClickListener() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickListener() {
                        @Override
                        public void onBtnClick() {
                            if (propertyDetail == null) {
                                map.put("showDialog", "1");
                                analytics.onEvent(context, "property_general_info_back", map);
                            }
                            saveRequest = null;
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }});
                }
            }
        });
        //租售类型
        rentTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                // The selected item's index is stored directly as the lease/sale type; the
                // next-page dispatch relies on 0 and 1.
                saveRequest.setLeaseSaleType(index);
            }
        });
        //盘源类型
        propertyTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                // Index 0 shows the factory-structure block. Any other index hides it and clears
                // both the widget selection and the request's structure, so a structure picked
                // earlier is not sent on.
                saveRequest.setHouseCategory(index);
                if (index == 0) {
                    factoryStructView.setVisibility(View.VISIBLE);
                } else {
                    factoryStructView.setVisibility(View.GONE);
                    structureLayout.getMultiRadioView().refresh();
                    saveRequest.setStructure(null);
                }
                // The circle row is shown only for category 1, with a chosen address, when the
                // last lookup found circles. Otherwise the row is hidden and the text, name and
                // code are all cleared, so switching away from category 1 drops a picked circle.
                if (index == 1
                        && addressText != null
                        && !TextUtils.isEmpty(addressText.getText())
                        && hasBusinessCircles) {
                    officeCircleView.setVisibility(View.VISIBLE);
                } else {
                    officeCircleView.setVisibility(View.GONE);
                    businessCircleLayout.getSelectView().setText(null);
                    saveRequest.setBusinessCircleCode(null);
                    saveRequest.setBusinessCircleName(null);
                }
            }
        });
        //盘源来源
        channelLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                // Stores the index as the source type; at next, type 5 also requires free text.
                saveRequest.setSourceType(index);
            }
        });
        //厂房结构
        structureLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int index) {
                saveRequest.setStructure(index);
            }
        });
        //地址
        addressLayout.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only asks for permission; the picker opens from onPermissionGranted, and
                // its result arrives later as a LocationData event.
                checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
            }
        });
        //商圈
        businessCircleLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the current request so the circle page has the province, city and
                // district; the choice comes back as a BusinessCircleEvent.
                bundle.putSerializable("property_param", saveRequest);
                startFragment(PropertyBusinessCircleFragment.class, bundle);
            }
        });
        //下一步
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps so the next page is not started twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Checks run in this order: lease type, category, source, other-source text,
                // structure (only if visible), address, name, circle (only if visible). The first
                // failure shows a toast and stops.
                if (!rentTypeLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.showToast(context, "请选择租售类型");
                } else if (!propertyTypeLayout.getMultiRadioView().hasSelection()) {
                    ToastUtils.showToast(context, "请选择盘源类型");
                } else {
                    // The other-source text is reset first. Once the source checks pass, it is set
                    // to the trimmed input whatever the source type; for example, a blank input
                    // gives an empty string.
                    saveRequest.setSourceTypeOther(null);
                    if (!channelLayout.getMultiRadioView().hasSelection()) {
                        ToastUtils.showToast(context, "请选择盘源来源");
                    } else if (saveRequest.getSourceType() == 5 && TextUtils.isEmpty(channelLayout.getInputText().trim())) {
                        ToastUtils.showToast(context, "请输入盘源来源");
                    } else {
                        saveRequest.setSourceTypeOther(channelLayout.getInputText().trim());
                        if (factoryStructView.getVisibility() == View.VISIBLE
                                && !structureLayout.getMultiRadioView().hasSelection()) {
                            ToastUtils.showToast(context, "请选择厂房结构");
                        } else if (TextUtils.isEmpty(addressText.getText().toString())) {
                            ToastUtils.showToast(context, "请选择盘源地址");
                        } else if (TextUtils.isEmpty(nameLayout.getInputView().getText().toString())) {
                            ToastUtils.showToast(context, "请输入盘源名称");
                        } else {
                            // The title is stored untrimmed, and before the circle check runs.
                            saveRequest.setHouseTitle(nameLayout.getInputView().getText().toString());
                            if (officeCircleView.getVisibility() == View.VISIBLE
                                    && TextUtils.isEmpty(businessCircleLayout.getSelectContent())) {
                                ToastUtils.showToast(context, "请选择商圈名称");
                            } else {
                                if (propertyDetail == null) {
                                    analytics.onEvent(context, "add_property_general_to_support");
                                }
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("property_param", saveRequest);
                                bundle.putSerializable("property_detail", propertyDetail);
                                // modify_status is passed on unchanged from this page's arguments.
                                bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                                com.orhanobut.logger.e.c(new Gson().toJson(saveRequest));
                                // Category 0 splits on lease type, 0 for the rent factory page and
                                // 1 for the sale factory page; 1 opens office, 2 land, 3 other.
                                // For example, category 0 with lease type 1 opens
                                // PropertySaleFactorySupportInfoFragment, while any other category
                                // starts nothing.
                                switch (saveRequest.getHouseCategory()) {
                                    case 0:
                                        if (saveRequest.getLeaseSaleType() == 0) {
                                            startFragment(PropertyRentFactorySupportInfoFragment.class, bundle);
                                        } else if (saveRequest.getLeaseSaleType() == 1) {
                                            startFragment(PropertySaleFactorySupportInfoFragment.class, bundle);
                                        }
                                        break;
                                    case 1:
                                        startFragment(PropertyOfficeSupportInfoFragment.class, bundle);
                                        break;
                                    case 2:
                                        startFragment(PropertyLandSupportInfoFragment.class, bundle);
                                        break;
                                    case 3:
                                        startFragment(PropertyOtherSupportInfoFragment.class, bundle);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The base handling runs first; only the location request code opens the picker here.
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                openLocationPicker();
                break;
        }
    }

    /**
     * 跳转到地址选择页
     */
    private void openLocationPicker() {
        // Starts the picker with an empty bundle; the picked place is delivered back as a
        // LocationData event.
        startFragment(SelectLocationFragment.class, new Bundle());
    }

    /**
     * 加载写字楼商圈信息
     */
    private void loadBusinessCircles() {
        // The query uses the request's province, city and district, so it must run after those
        // fields are set from the new location, as onEventMainThread does.
        ReqBusinessCircle circle = new ReqBusinessCircle();
        circle.setProvinceName(saveRequest.getProvinceName());
        circle.setCityName(saveRequest.getCityName());
        circle.setAreaName(saveRequest.getDistrictName());
        // On failure only the loading state is cleared; hasBusinessCircles and the row's
        // visibility keep their earlier values.
        DelegationApi.getBusinessCircles(circle, new ResponseCallback<ArrayList<ResBusinessCircle>>(context) {
            @Override
            public void onFailure(NonoException exception) {
                hideLoading();
                com.orhanobut.logger.e.a((Object) exception.getDisplayMessage());
            }

            @Override
            public void onSuccess(Response<Bean<ArrayList<ResBusinessCircle>>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    // A null or empty list counts as no circles.
                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                        hasBusinessCircles = true;
                    } else {
                        hasBusinessCircles = false;
                    }
                    // For example, category 1 with three circles shows the row, while category 0,
                    // or an empty list, hides it.
                    if (saveRequest.getHouseCategory() != null && saveRequest.getHouseCategory() == 1 && hasBusinessCircles) {
                        officeCircleView.setVisibility(View.VISIBLE);
                    } else {
                        officeCircleView.setVisibility(View.GONE);
                    }
                } else {
                    // An unsuccessful response only shows its message; the flag is left unchanged.
                    ToastUtils.showToast(context, response.body().getMsg());
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (obj instanceof LocationData) {
            // A new location first clears any picked circle, then the circle list is fetched again
            // for the new district.
            businessCircleLayout.getSelectView().setText(null);
            saveRequest.setBusinessCircleCode(null);
            saveRequest.setBusinessCircleName(null);
            LocationData data = (LocationData) obj;
            if (addressText != null) {
                // Uses the same name-then-address format and split point as fillPropertyDetail.
                addressText.setText(EstateOptionsProvider.formatAddress(context, data.getName() + "\n" + data.getAddr(), data.getName().length()));
                saveRequest.setAddress(data.getAddr());
                saveRequest.setAddressName(data.getName());
                saveRequest.setProvinceName(data.getProvinceName());
                saveRequest.setCityName(data.getCityName());
                saveRequest.setDistrictName(data.getDistrictName());
                saveRequest.setLongitude(String.valueOf(data.getLongitude()));
                saveRequest.setLatitude(String.valueOf(data.getLatitude()));
                // Called only after province, city and district are stored, since the lookup reads
                // them from saveRequest.
                loadBusinessCircles();
            }
        } else if (obj instanceof CloseEvent) {
            // A CloseEvent finishes the host activity.
            getActivity().finish();
        } else if (obj instanceof BusinessCircleEvent) {
            BusinessCircleEvent businessCircleEvent = (BusinessCircleEvent) obj;
            // The circle picked on the circle page sets the shown text and both the name and the
            // code in the request.
            businessCircleLayout.getSelectView().setText(businessCircleEvent.getName());
            saveRequest.setBusinessCircleName(businessCircleEvent.getName());
            saveRequest.setBusinessCircleCode(businessCircleEvent.getCode());
        }
    }

}
