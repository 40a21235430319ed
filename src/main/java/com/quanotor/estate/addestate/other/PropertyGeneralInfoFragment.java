/*
 * First step of a multi-step form for entering or editing a property listing: it gathers
 * lease/sale type, category, source channel, factory structure, address and title into one
 * ReqPropertySave. When a property id is present, it requests owner info first and then the
 * property detail, merges the owner lists into the detail, and fills and partly locks the form.
 * Selection listeners, the edit-mode fill and location events all write into the same
 * propertySave. Address picking needs the location permission and comes back as a LocationData
 * event. The Next button checks the fields in a fixed order and hands propertySave and
 * propertyDetail to a follow-up fragment chosen by category and lease type.
 */
package com.quanotor.estate.addestate.other;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.estate.R;
import com.quanotor.estate.addestate.AddEstateData;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.LocationData;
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
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partnerui.utils.FormUtils;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

/**
 * 添加盘源：基础信息页面
 */

@Route(path = "/estate/generalInfo")
public class PropertyGeneralInfoFragment extends BaseFragment {

    /**
     * Category code taken from the "type" parameter. It sets the title and preselects the category
     * radio when a new property is being entered.
     */
    private Integer type;
    /**
     * Request object shared by every listener, by fillDetailViews and by location events. On Next
     * it is passed on as "property_param".
     */
    private ReqPropertySave propertySave;

    /**
     * An empty value means a new property. A non-empty value switches the fragment into edit mode,
     * loading existing data and changing the title prefix.
     */
    private String propertyId;
    /**
     * Stays null for a new property and is set only after both edit-mode requests succeed. Its
     * nullness decides whether analytics events fire, and it is forwarded as "property_detail".
     */
    private ResPropertyDetail propertyDetail;

    private CommonMultiSelectLayout rentTypeLayout;
    private CommonMultiSelectLayout propertyTypeLayout;
    private CommonMultiSelectLayout channelLayout;
    private CommonMultiSelectLayout structureLayout;
    private CommonSelectLayout addressLayout;
    private CommonInputLayout nameLayout;

    private TextView nextButton;
    /**
     * Container for the structure selector, shown only while category index 0 is selected. Next
     * uses its visibility to decide whether a structure is required.
     */
    private View factoryStructView;

    /**
     * requiredViews and errorHints are parallel arrays. errorHints holds the values
     * FormUtils.getValues read from requiredViews, and the back handler compares against it to
     * detect edits.
     */
    private View[] requiredViews;
    private String[] errorHints;
    private TextView addressView;
    /**
     * Tag for the location-permission request. onPermissionResult opens the picker only for this
     * value.
     */
    private final int requestCode = 32320;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_general_info;
    }

    @Override
    protected void initViews() {
        rentTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_rent_type);
        propertyTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_property_type);
        channelLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_property_channel);
        factoryStructView = findView(R.id.ll_factory_struct);
        structureLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_factory_struct);
        addressLayout = (CommonSelectLayout) findView(R.id.csl_property_address);
        nameLayout = (CommonInputLayout) findView(R.id.cil_property_name);
        nextButton = (TextView) findView(R.id.tv_next);
        // Text view that shows the chosen address. Next checks whether its text is empty to decide
        // if an address was picked.
        addressView = addressLayout.getSelectView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration is needed so that onEventMainThread receives LocationData from the picker
        // and FinishEvent.
        registerEventBus();

        analytics.onEvent(context, "Access_AddProperty_BaseInfo");

        // A fresh request object on each initData. Edit mode fills it later from the loaded
        // detail.
        propertySave = new ReqPropertySave();

        rentTypeLayout.setDatas(AddEstateData.getLeaseSaleTypes());
        propertyTypeLayout.setDatas(AddEstateData.getHouseCategories());
        channelLayout.setDatas(AddEstateData.getSourceTypes());
        channelLayout.setInputTextHint("请输入盘源来源");
        channelLayout.setNeedInputText("其他");
        structureLayout.setDatas(AddEstateData.getStructures());
        addressLayout.setSelectTextHint("请选择盘源地址");
        nameLayout.setInputTextHint("请输入盘源名称");
        // Limits the free-text source field to 10 characters.
        channelLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // Looked up through getStringParam under the keys "id" and "property_id".
        propertyId = getStringParam("id", "property_id");
        String type = getStringParam("type");
        // A string parameter takes priority; for example "2" is parsed to category 2. Otherwise
        // the int argument "type" is read, and Bundle.getInt gives 0 when that key is absent.
        if (type != null && Integer.valueOf(type) != null) {
            this.type = Integer.valueOf(type);
        } else {
            this.type = getArguments().getInt("type");
        }

        // The order matters because errorHints is built from this array by position, and both
        // arrays are compared element by element on back.
        requiredViews = new View[]{
                rentTypeLayout.getMultiRadioView(),
                propertyTypeLayout.getMultiRadioView(),
                channelLayout.getMultiRadioView(),
                channelLayout.getInputView(),
                structureLayout.getMultiRadioView(),
                addressLayout.getSelectView(),
                nameLayout.getInputView(),};

        // The title is the category name with a prefix: 录入 for a new entry, 编辑 for an edit.
        if (TextUtils.isEmpty(propertyId)) {
            setTitle("录入" + AddEstateData.getCategoryName(this.type));
        } else {
            setTitle("编辑" + AddEstateData.getCategoryName(this.type));
        }
    }

    @Override
    protected void refreshData() {
        // In edit mode the form is filled asynchronously. In new mode the category is preselected
        // before the snapshot is taken, so that preselection does not count as a user edit on
        // back.
        if (!TextUtils.isEmpty(propertyId)) {
            loadOwnerInfo();
        } else {
            propertyTypeLayout.selectRadio(type);
            errorHints = FormUtils.getValues(requiredViews);
        }
    }

    //查询业主信息和盘源详情
    private void loadOwnerInfo() {
        // Every branch that ends the load calls hideLoading, including both failure paths.
        showLoading();
        // Two chained requests: the detail request starts only after owner info succeeds. The
        // owner data is held in a final local so the inner callback can merge it.
        RequestHelper.getOwnerInfo(new ReqOwnerInfo(propertyId),
                new HttpCallback<ResOwnerInfo>() {
                    @Override
                    public void onSuccess(Response<Bean<ResOwnerInfo>> response) {
                        if (response.body().isSuccess()) {
                            final ResOwnerInfo ownerInfo = response.body().getData();
                            //盘源详情查询
                            EstateApi.getPropertyDetail(new ReqPropertyDetail(propertyId), new HttpCallback<ResPropertyDetail>() {
                                @Override
                                public void onSuccess(Response<Bean<ResPropertyDetail>> response) {
                                    // Loading is hidden before checking success, so both the
                                    // success and the error branch of the detail call leave the
                                    // spinner off.
                                    hideLoading();
                                    if (response.body().isSuccess()) {
                                        propertyDetail = response.body().getData();

                                        // Each owner entry from the owner-info response is copied
                                        // field by field into an OwnerInfo, the type the detail
                                        // object holds.
                                        ArrayList<OwnerInfo> ownerInfos = new ArrayList<>();
                                        for (ResOwnerInfo.OwnerInfoListBean ownerInfoListBean : ownerInfo.getOwnerInfos()) {
                                            OwnerInfo info = new OwnerInfo();

                                            info.setOwnerTypeOther(ownerInfoListBean.getOwnerTypeOther());
                                            info.setOwnerType(ownerInfoListBean.getOwnerType());
                                            info.setType(ownerInfoListBean.getType());
                                            info.setPhone(ownerInfoListBean.getPhone());
                                            info.setName(ownerInfoListBean.getName());
                                            info.setPosition(ownerInfoListBean.getPosition());
                                            info.setSex(ownerInfoListBean.getSex());
                                            info.setCompany(ownerInfoListBean.getCompany());
                                            info.setCompanyAddress(ownerInfoListBean.getCompanyAddress());
                                            info.setEmail(ownerInfoListBean.getEmail());
                                            info.setAnytimeToSee(ownerInfoListBean.getAnytimeToSee());
                                            info.setOwnerInfoRemark(ownerInfoListBean.getOwnerInfoRemark());
                                            info.setOwnerId(ownerInfoListBean.getOwnerId());

                                            ownerInfos.add(info);

                                        }
                                        // The owner lists are attached to propertyDetail so that
                                        // later steps receive them inside "property_detail".
                                        propertyDetail.setOwnerInfos(ownerInfos);

                                        // Owner files are rebuilt from id and url, and the file
                                        // name is set separately.
                                        ArrayList<OwnerFile> ownerFileImages = new ArrayList<>();
                                        for (ResOwnerInfo.OwnerFileListBean ownerFileListBean : ownerInfo.getOwnerFileImages()) {
                                            OwnerFile ownerFile = new OwnerFile(ownerFileListBean.getFileId(), ownerFileListBean.getFileUrl());
                                            ownerFile.setFileName(ownerFileListBean.getFileName());
                                            ownerFileImages.add(ownerFile);
                                        }
                                        propertyDetail.setOwnerFileImages(ownerFileImages);

                                        Logger.json(new Gson().toJson(propertyDetail));

                                        // The views are filled only after both owner lists are
                                        // merged and propertyDetail is complete.
                                        fillDetailViews();
                                    } else {
                                        ToastUtils.showShort(response.body().getMsg());
                                        // Retry restarts the whole chain from the owner-info
                                        // request, not just the detail call.
                                        showRetryView(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadOwnerInfo();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(NonoException exception) {
                                    hideLoading();
                                    Logger.debug(exception.getDisplayMessage());
                                    showRetryView(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadOwnerInfo();
                                        }
                                    });
                                }
                            });
                        } else {
                            hideLoading();
                            ToastUtils.showShort(response.body().getMsg());
                            showRetryView(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadOwnerInfo();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        hideLoading();
                        Logger.debug(exception.getDisplayMessage());
                        showRetryView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadOwnerInfo();
                            }
                        });
                    }
                });
    }

    //根据盘源信息填充数据
    private void fillDetailViews() {
        // Server codes are used directly as radio indexes. Lease/sale type and category are locked
        // with a hint because they cannot change once saved.
        rentTypeLayout.getMultiRadioView().selectByIndex(propertyDetail.getLeaseSaleType());
        rentTypeLayout.getMultiRadioView().setEnabledAndHint(false, "租售类型不允许修改");

        propertyTypeLayout.getMultiRadioView().selectByIndex(propertyDetail.getHouseCategory());
        propertyTypeLayout.getMultiRadioView().setEnabledAndHint(false, "盘源类型不允许修改");

        channelLayout.getMultiRadioView().selectByIndex(propertyDetail.getSourceType());
        // Source code 5 is the one that carries free text, matching the check in the Next handler.
        // Its text is restored only for that code.
        if (propertyDetail.getSourceType() != null && propertyDetail.getSourceType() == 5) {
            channelLayout.setInputText(propertyDetail.getSourceTypeOther());
        }
        structureLayout.getMultiRadioView().selectByIndex(propertyDetail.getStructure());


        // The display string is name, a newline, then address. Passing the name length, for
        // example 2 for a two-character name, tells formatAddress where the name part ends.
        addressView.setText(AddEstateData.formatAddress(context, propertyDetail.getAddressName() + "\n" + propertyDetail.getAddress(), propertyDetail.getAddressName().length()));
        // The address fields are copied into propertySave so that Next and the location picker see
        // the existing address. Without this, an unchanged address would be missing from the save
        // request.
        propertySave.setAddressName(propertyDetail.getAddressName());
        propertySave.setAddress(propertyDetail.getAddress());

        propertySave.setProvinceName(propertyDetail.getProvinceName());
        propertySave.setCityName(propertyDetail.getCityName());
        propertySave.setDistrictName(propertyDetail.getDistrictName());


        // If the getter returns a null object, String.valueOf yields the text "null".
        // openLocationPicker screens out that text before parsing.
        propertySave.setLongitude(String.valueOf(propertyDetail.getLongitude()));
        propertySave.setLatitude(String.valueOf(propertyDetail.getLatitude()));

        // Carrying the existing id marks the save request as an update of this property.
        propertySave.setId(propertyDetail.getId());
        nameLayout.setInputText(propertyDetail.getHouseTitle());
    }

    @Override
    protected void initListeners() {
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> map = new HashMap<>();
                // With no edits the page closes without asking. The "showDialog" value 0 or 1
                // records whether the confirm dialog was shown, and it is reported only for new
                // entries.
                if (FormUtils.isUnchanged(errorHints, requiredViews)) {
                    if (propertyDetail == null) {
                        map.put("showDialog", "0");
                        analytics.onEvent(context, "property_general_info_back", map);
                    }
                    getActivity().finish();
                } else {
                    // The dialog has two buttons. Index 0 (取消) just dismisses; index 1 (确定) closes
                    // the activity and discards the input.
                    final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                    ((ConfirmDialog2) ((ConfirmDialog2) dialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？").setStyle(1).setTitleShown(false).setWidthScale(0.8f).setContentTextSize(15f).setButtonTexts(new String[]{"取消", "确定"})).setButtonTextSizes(new float[]{15f}))
                            .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    dialog.setButtonListeners(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onAction() {
                            dialog.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onAction() {
                            if (propertyDetail == null) {
                                map.put("showDialog", "1");
                                analytics.onEvent(context, "property_general_info_back", map);
                            }
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }});
                }
            }
        });

        rentTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                // The radio index is stored as the lease/sale code. The Next routing treats 0 as
                // rent and 1 as sale.
                propertySave.setLeaseSaleType(index);
            }
        });
        propertyTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                propertySave.setHouseCategory(index);
                // Index 0 is the factory category, the only one with a structure. Other categories
                // hide the selector and clear both the radio and propertySave.structure, so a
                // structure picked earlier is not sent.
                if (index == 0) {
                    factoryStructView.setVisibility(View.VISIBLE);
                } else {
                    factoryStructView.setVisibility(View.GONE);
                    structureLayout.getMultiRadioView().resetItems();
                    propertySave.setStructure(null);
                }
            }
        });
        channelLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                propertySave.setSourceType(index);
            }
        });

        structureLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                propertySave.setStructure(index);
            }
        });

        addressLayout.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after the permission is granted, through
                // onPermissionResult with this request code.
                checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            }
        });

        nameLayout.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the title at 50 characters. For example, 53 characters with two leading
                // spaces trim to 51 and are cut to 50, and the cursor moves to the end.
                // setInputText fires this watcher again, but the new length is at most 50, so it
                // does not repeat.
                String inputText = nameLayout.getInputText();
                if (inputText.length() > 50) {
                    ToastUtils.showShort("已超出字符限制");
                    // 去掉首尾空格后可能不足50字
                    String trimmed = inputText.trim();
                    int end = Math.min(50, trimmed.length());
                    nameLayout.setInputText(trimmed.substring(0, end));
                    nameLayout.getInputView().setSelection(end);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so the next fragment is not started twice.
                if (ClickUtils.isFastClick()) return;

                // The checks run in form order; the first failure shows a toast and stops.
                if (!rentTypeLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择租售类型");
                    return;
                }

                if (!propertyTypeLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择盘源类型");
                    return;
                }


                // Cleared on each tap so a value from an earlier attempt cannot linger. Once a
                // source is selected and the code-5 check passes, the trimmed input is stored, and
                // that text may be empty for other codes.
                propertySave.setSourceTypeOther(null);
                if (!channelLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择盘源来源");
                    return;
                } else if (propertySave.getSourceType() == 5 && TextUtils.isEmpty(channelLayout.getInputText().trim())) {
                    ToastUtils.showShort("请输入盘源来源");
                    return;
                } else {
                    propertySave.setSourceTypeOther(channelLayout.getInputText().trim());
                }

                // A structure is required only while the factory container is visible, which means
                // category 0.
                if (factoryStructView.getVisibility() == View.VISIBLE) {
                    if (!structureLayout.getMultiRadioView().hasSelected()) {
                        ToastUtils.showShort("请选择厂房结构");
                        return;
                    }
                }

                // The address is checked through the displayed text, which is set both by the
                // edit-mode fill and by location events.
                if (TextUtils.isEmpty(addressView.getText().toString())) {
                    ToastUtils.showShort("请选择盘源地址");
                    return;
                }

                if (TextUtils.isEmpty(nameLayout.getInputText())) {
                    ToastUtils.showShort("请输入盘源名称");
                    return;
                } else if (nameLayout.getInputText().length() < 2) {
                    nameLayout.getInputView().setSelection(nameLayout.getInputText().length());
                    ToastUtils.showShort("请输入2-50字盘源名称");
                    return;
                }

                propertySave.setHouseTitle(nameLayout.getInputText());


                // This analytics event fires only for new entries.
                if (propertyDetail == null) {
                    analytics.onEvent(context, "add_property_general_to_support");
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("property_param", propertySave);
                bundle.putSerializable("property_detail", propertyDetail);
                // Passed through unchanged from this fragment's own arguments.
                bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                Logger.json(new Gson().toJson(propertySave));


                // The next step depends on the category code: factory (0) further splits by lease
                // code 0 or 1, while land (2) and other (3) each have one follow-up fragment.
                switch (propertySave.getHouseCategory()) {
                    case 0://厂房
                        if (propertySave.getLeaseSaleType() == 0) //租
                            startFragment(PropertyRentFactorySupportInfoFragment.class, bundle);
                        else if (propertySave.getLeaseSaleType() == 1)//售
                            startFragment(PropertySaleFactorySupportInfoFragment.class, bundle);
                        break;
                    case 2://土地
                        startFragment(PropertyLandSupportInfoFragment.class, bundle);
                        break;
                    case 3://其他
                        startFragment(PropertyOtherSupportInfoFragment.class, bundle);
                        break;
                }

            }
        });
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        // Only this fragment's own request code opens the picker.
        if (requestCode == this.requestCode) {
            openLocationPicker();
        }
    }

    /**
     * The picker receives the current address name and any known coordinates so it can start at
     * the existing location. Each coordinate is passed only when it is non-empty and not the text
     * "null".
     */
    private void openLocationPicker() {
        Bundle bundle = new Bundle();
        bundle.putString("addressName", propertySave.getAddressName());
        if (!TextUtils.isEmpty(propertySave.getLatitude()) && !TextUtils.equals("null", propertySave.getLatitude()))
            bundle.putDouble("location_lat", Double.valueOf(propertySave.getLatitude()));
        if (!TextUtils.isEmpty(propertySave.getLongitude()) && !TextUtils.equals("null", propertySave.getLongitude()))
            bundle.putDouble("location_lon", Double.valueOf(propertySave.getLongitude()));
        startFragment(SelectLocationFragment.class, bundle);
    }

    @Override
    public void onEventMainThread(Object eventBean) {
        super.onEventMainThread(eventBean);
        // The picker's result updates both the visible address and every address field in
        // propertySave. The null check skips the update if the views were never bound.
        if (eventBean instanceof LocationData) {
            final LocationData data = (LocationData) eventBean;
            if (addressView != null) {
                addressView.setText(AddEstateData.formatAddress(context, data.getName() + "\n" + data.getAddr(), data.getName().length()));
                propertySave.setAddress(data.getAddr());
                propertySave.setAddressName(data.getName());

                propertySave.setProvinceName(data.getProvinceName());
                propertySave.setCityName(data.getCityName());
                propertySave.setDistrictName(data.getDistrictName());

                propertySave.setLongitude(String.valueOf(data.getLongitude()));
                propertySave.setLatitude(String.valueOf(data.getLatitude()));
            }
        } else if (eventBean instanceof FinishEvent) {
            // Any FinishEvent on the bus closes the hosting activity.
            getActivity().finish();
        }
    }
}
