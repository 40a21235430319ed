/*
 * Runs the first step of a two-step form that publishes a new factory listing or edits an existing
 * one, collecting photos, rent/sale type, region, areas, price and option choices into the shared
 * ReqFactoryInfoBean requestInfo before handing it to FactoryPublishSecondStepFragment.
 * initWidgets and bindListeners dereference the views assigned in findViews, so findViews must run
 * first. initWidgets picks the mode: with no usable id it applies defaults and may restore a JSON
 * draft, otherwise it prefills through fillFactoryInfo, which also serves draft restore. Selection
 * listeners write indexes into requestInfo at once, while text fields are copied only when next or
 * back is pressed. saveDraft persists the form through UserUtils only in new-listing mode.
 */
package com.quanotor.netstore.publish.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.partner.common_lib.R;
import com.quanotor.netstore.publish.PublishOptions;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.PublishImageBean;
import com.quanotor.partner.common_lib.RegionBean;
import com.quanotor.partner.common_lib.ReqFactoryInfoBean;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.common_lib.ResFactoryInfoBean;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.http.api.callback.AreaCatalogCallback;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.widget.popwindow.region.RegionPickerPopup;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;
import com.quanotor.partnerui.utils.FormUtils;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * The ARouter path lets other modules open this screen by string instead of by class reference.
 */
@Route(path = "/netstore/factory")
public class FactoryPublishFirstStepFragment extends BaseFragment {
    /**
     * Passed to picGridView.setFragment, so image-picker results that come back to this fragment
     * carry this code.
     */
    public static final int PIC_REQUEST_CODE = 123;
    private UpLoadPicGridView picGridView;
    private View dragPromptView;
    /**
     * The region row only opens the picker popup; the chosen region is written into requestInfo by
     * the popup callback in showRegionPicker.
     */
    private CommonSelectLayout regionLayout;
    /**
     * Its selected index is stored directly as houseType: index 1 loads rent price units and index
     * 2 loads sale price units.
     */
    private CommonMultiSelectLayout rentSaleTypeLayout;
    private CommonInputLayout totalAreaLayout;
    private CommonInputLayout priceLayout;
    /**
     * Price unit choices, swapped between the rent and sale option lists by the rent/sale listener
     * and by fillFactoryInfo; index 2 switches the price into the negotiable state.
     */
    private CommonMultiSelectLayout priceTextLayout;
    private CommonMultiSelectLayout factoryTypeLayout;
    private CommonMultiSelectLayout structureLayout;
    private CommonMultiSelectLayout floorLayout;
    private CommonMultiSelectLayout newOrOldLayout;
    private CommonInputLayout officeAreaLayout;
    /**
     * Clickable label beside the office area input, toggled by onTVClick between normal and
     * unknown; its selected state and colour show which one is active.
     */
    private TextViewFont tvOfficeArea;
    private CommonInputLayout dormitoryAreaLayout;
    private TextViewFont tvDormitoryArea;
    private CommonInputLayout factoryAreaLayout;
    private TextViewFont tvFactoryArea;
    private CommonInputLayout industryLayout;
    /**
     * Power choice plus a KVA input: index 1 takes a typed value, index 2 is stored as the
     * sentinel -2.
     */
    private CommonMultiSelectLayout powerLayout;
    private CommonMultiSelectLayout refectoryLayout;
    private CommonMultiSelectLayout fireControlLayout;

    private TextViewFont tvExpand;
    private ImageView imgExpand;
    /**
     * Whether the ll_hide section is showing; it starts false, so the first tap on ll_expanded
     * shows the section.
     */
    private boolean expanded;

    /**
     * Built up for the whole life of the fragment and never replaced, so listeners, the draft
     * writer and the second step all share this one instance.
     */
    private ReqFactoryInfoBean requestInfo = new ReqFactoryInfoBean();
    /**
     * Replaced by reference in loadUserAreas; showRegionPicker reads it on each opening, so a late
     * response is picked up next time the picker opens.
     */
    private List<ResUserArea.ListBean> userAreas = new ArrayList<>();
    /**
     * Filled in place by loadAreaCatalog, so the list reference already handed to the popup stays
     * current.
     */
    private List<ResAreaCatalog.ProvinceAreas> provinceAreas = new ArrayList<>();
    /**
     * Current region selection: seeded from factoryInfo, replaced in onRegionSelect, and passed
     * back to the popup so it can preselect the last choice.
     */
    private RegionBean region = new RegionBean();
    /**
     * Created on the first call to showRegionPicker and reused afterwards.
     */
    private RegionPickerPopup regionPopup;
    /**
     * Dimming overlay shown while the region popup is open and faded out in the popup's dismiss
     * listener.
     */
    private View coverView;
    // 是否要保存草稿
    private boolean hasChanges;
    /**
     * Rebuilt from the grid on every back or next press; the first entry's URL becomes the logo.
     */
    private List<PublishImageBean> imageList =new ArrayList<>();
    private String logoPath;

    /**
     * Null or an id of null or 0 means a new listing; the same test gates defaults and draft
     * prompt in initWidgets and draft writing in saveDraft. A restored draft sets this without an
     * id, so the screen stays in new mode.
     */
    private ResFactoryInfoBean factoryInfo;
    //价格是否面议
    private boolean priceNegotiable;
    /**
     * Also used as the anchor view when the region popup is shown at the bottom of the window.
     */
    private TextView tvNext;
    /**
     * Every input and radio group the form may lock; filled in initWidgets and handed to
     * FormUtils.lockViews.
     */
    private View[] viewsToLock;
    /**
     * Factory, office and dormitory unknown flags: when true the input is disabled and empty and
     * requestInfo holds -2, and the back and next handlers then keep that -2 instead of writing
     * null.
     */
    private boolean factoryAreaNa;
    private boolean workAreaNa;
    private boolean dormitoryAreaNa;
    /**
     * US locale keeps '.' as the decimal separator, and with grouping turned off in initWidgets a
     * prefilled value such as 12345.5 shows as "12345.5" rather than "12,345.5", so
     * Double.parseDouble can read it back later.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_factory_publish_first;
    }

    @Override
    protected void findViews() {
        // Common title-bar setup runs before setTitle and setRightText, which configure that bar.
        initCommonViews();
        setTitle("厂房发布");
        // The right-hand title action opens the help-center detail page with the question type id
        // and title stored in UserUtils, and records a tracking event.
        setRightText("提高质量?",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("question_type_id", UserUtils.getQuestionTypeId(getContext()));
                bundle.putString("title", UserUtils.getQuestionTitle(getContext()));
                navigate(context, "/help/centerDetail", bundle);
                eventTracker.onEvent(context, "ClickTheFirstFaq_House");
            }
        });
        picGridView = (UpLoadPicGridView) findViewById(R.id.upgv_factory);
        dragPromptView = findViewById(R.id.rl_drag_prompt);
        regionLayout = (CommonSelectLayout) findViewById(R.id.csl_region);
        totalAreaLayout = (CommonInputLayout) findViewById(R.id.cil_total_area);
        priceLayout = (CommonInputLayout) findViewById(R.id.cil_factory_price);
        priceTextLayout = (CommonMultiSelectLayout) findViewById(R.id.cmsl_price_text);
        factoryTypeLayout =(CommonMultiSelectLayout) findViewById(R.id.cmsl_factory_type);
        structureLayout = (CommonMultiSelectLayout) findViewById(R.id.cmsl_structure);
        floorLayout=(CommonMultiSelectLayout) findViewById(R.id.cmsl_floor);
        newOrOldLayout=(CommonMultiSelectLayout) findViewById(R.id.cmsl_new_or_old);
        officeAreaLayout =(CommonInputLayout) findViewById(R.id.cil_office_area);
        dormitoryAreaLayout =(CommonInputLayout) findViewById(R.id.cil_dormitory_area);
        factoryAreaLayout =(CommonInputLayout) findViewById(R.id.cil_factory_area);
        industryLayout =(CommonInputLayout) findViewById(R.id.cil_applicable_industry);
        powerLayout =(CommonMultiSelectLayout) findViewById(R.id.cmsl_power_distribution);
        refectoryLayout =(CommonMultiSelectLayout) findViewById(R.id.cmsl_refectory);
        fireControlLayout =(CommonMultiSelectLayout) findViewById(R.id.cmsl_fire_control);
        rentSaleTypeLayout =(CommonMultiSelectLayout) findViewById(R.id.cmsl_rent_sale_type);

        tvExpand =(TextViewFont) findViewById(R.id.tv_show);
        imgExpand =(ImageView) findViewById(R.id.img_show);
        tvOfficeArea = (TextViewFont) findViewById(R.id.tv_office_area);
        tvDormitoryArea = (TextViewFont) findViewById(R.id.tv_dormitory_area);
        tvFactoryArea = (TextViewFont) findViewById(R.id.tv_factory_area);
        coverView = findViewById(R.id.view_cover);
        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    protected void initWidgets(Bundle arguments) {
        // Must run before fillFactoryInfo formats any number; otherwise values of 1000 or more
        // would gain separators that Double.parseDouble rejects.
        numberFormat.setGroupingUsed(false);

        // The grid reports picker results to this fragment under PIC_REQUEST_CODE, treats its
        // first image as the logo, and uploads images without compressing them.
        picGridView.setFragment(this, PIC_REQUEST_CODE);
        picGridView.setIsSetLogo(true);
        picGridView.setCompress(false);

        totalAreaLayout.setInputTextHint("请输入");
        totalAreaLayout.setUnit("㎡");
        totalAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The limits 8 and 2 match the 1-99999999.99 range quoted in the toast that onNextClick
        // shows for total area and price.
        totalAreaLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(totalAreaLayout.getInputView(), 8, 2));

        regionLayout.setSelectTextHint("请选择");

        priceLayout.setInputTextHint("请输入");
        priceLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(priceLayout.getInputView(), 8, 2));

        industryLayout.setInputTextHint("请输入");
        // Caps the industry text at 10 characters; an empty value becomes null in requestInfo.
        industryLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        powerLayout.setDatas(PublishOptions.getPowerDistributionOptions());
        powerLayout.setNeedInputText("有");
        powerLayout.setInputTextHint("请输入");
        powerLayout.setInputTitle("有配电");
        powerLayout.setUnit("KVA");
        // Integer-only input, because the back and next handlers read it with Integer.parseInt;
        // the 7-character cap keeps the largest value, 9999999, well inside int range.
        powerLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        powerLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

        structureLayout.setDatas(PublishOptions.getStructureOptions());
        factoryTypeLayout.setDatas(PublishOptions.getFactoryTypeOptions());
        priceTextLayout.setDatas(PublishOptions.getPriceUnitsRent());
        floorLayout.setDatas(PublishOptions.getFloorOptions());
        newOrOldLayout.setDatas(PublishOptions.getConditionOptions());
        refectoryLayout.setDatas(PublishOptions.getDinnerOptions());
        fireControlLayout.setDatas(PublishOptions.getFireControlOptions());
        rentSaleTypeLayout.setDatas(PublishOptions.getRentSaleTypeOptions());

        officeAreaLayout.setInputTextHint("请输入");
        officeAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);
        officeAreaLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(officeAreaLayout.getInputView(), 7, 2));
        officeAreaLayout.setUnit("㎡");

        dormitoryAreaLayout.setInputTextHint("请输入");
        dormitoryAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dormitoryAreaLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(dormitoryAreaLayout.getInputView(), 7, 2));
        dormitoryAreaLayout.setUnit("㎡");

        factoryAreaLayout.setInputTextHint("请输入");
        factoryAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL);
        factoryAreaLayout.getInputView().addTextChangedListener(
                new DecimalInputWatcher(factoryAreaLayout.getInputView(), 7, 2));
        factoryAreaLayout.setUnit("㎡");

        // 需要禁用的View添加到这个数组中就可以了
        viewsToLock = new View[] {
                rentSaleTypeLayout.getMultiRadioView(),
                regionLayout.getSelectView(),
                totalAreaLayout.getInputView(),
                priceLayout.getInputView(),
                priceTextLayout.getMultiRadioView(),
                factoryTypeLayout.getMultiRadioView(),
                structureLayout.getMultiRadioView(),
                floorLayout.getMultiRadioView(),
                newOrOldLayout.getMultiRadioView(),
                officeAreaLayout.getInputView(),
                dormitoryAreaLayout.getInputView(),
                factoryAreaLayout.getInputView(),
                industryLayout.getInputView(),
                powerLayout.getMultiRadioView(),
                powerLayout.getInputView(),
                refectoryLayout.getMultiRadioView(),
                fireControlLayout.getMultiRadioView()};

        // getArguments() must be non-null here, since it is dereferenced directly; the same key is
        // used to forward factoryInfo to the second step.
        factoryInfo = (ResFactoryInfoBean) getArguments().getSerializable("publish_house_detail");

        // New-listing mode: no usable id, so defaults are applied and a saved draft may be
        // offered.
        if (factoryInfo == null || factoryInfo.getId() == null ||
                factoryInfo.getId() == 0) {
            setTitle("厂房发布");
            // Defaults are rent/sale index 1 and price unit index 0, and requestInfo is set
            // explicitly to the same values (houseType 1, priceUnit 0).
            rentSaleTypeLayout.getMultiRadioView().selectByIndex(1);
            priceTextLayout.getMultiRadioView().selectByIndex(0);
            requestInfo.setHouseType(1);
            requestInfo.setPriceUnit(0);
            // Offers the draft only if UserUtils holds a non-empty draft string.
            if (!StringUtils.isEmpty(UserUtils.getDraft(context))) {
                final ConfirmDialog2 dialog  = new ConfirmDialog2(getActivity());
                dialog
                        .setMessage("\n上次发布未完成，是否继续？\n")
                        .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                        .setCancelable(false)
                        .setDimAmount(0.8f)
                        .setMessageSize(15)
                        .setButtons(new String[]{"取消","确定"})
                        .setButtonSizes(new float[]{15})
                .setButtonColors(new int[]{Color.parseColor("#333333"),Color.parseColor("#dd2534")});


                dialog.show();
                // Actions are given in the same order as the button labels: the first discards the
                // stored draft, the second restores it.
                dialog.setActions(new DialogAction() {
                    @Override
                    public void onAction() {
                        UserUtils.clearDraft(context);
                        dialog.dismiss();
                    }
                }, new DialogAction() {
                    @Override
                    public void onAction() {
                        // Parses the JSON draft into factoryInfo and prefills the form through the
                        // same path as editing; the draft has no id, so saveDraft keeps treating
                        // the screen as new.
                        factoryInfo = new Gson().fromJson(UserUtils.getDraft(context), ResFactoryInfoBean.class);
                        fillFactoryInfo();
                        dialog.dismiss();
                    }
                });



            }
        } else {
            setTitle("厂房编辑");
            // Edit mode: the listing passed in the arguments already has an id, so no draft is
            // offered.
            fillFactoryInfo();
        }

        // Both loads are asynchronous and not awaited; the picker can open before they return,
        // which is why each callback feeds its data to an existing popup or to the next opening.
        loadUserAreas();
        loadAreaCatalog();

    }





    /**
     * 填充厂房信息
     */
    private void fillFactoryInfo(){
        // Without data there is nothing to prefill, and the widgets keep whatever initWidgets set.
        if (factoryInfo==null){return;}
        //填充图片列表
        List<ImageItem> list = new ArrayList<>();
        // Rent/sale index is the stored houseType, the same value the rent/sale listener writes.
        rentSaleTypeLayout.getMultiRadioView().selectByIndex(factoryInfo.getHouseType());
        // An audit status of 1 disables the rent/sale choice with a hint; the region click handler
        // applies the same status check.
        if (factoryInfo.getAuditStatus() == 1) {
            rentSaleTypeLayout.getMultiRadioView().setEnabledAndHint(false, "审核通过的信息不允许租售类型");
        }
        if (factoryInfo.getImageList() != null && factoryInfo.getImageList().size() > 0) {
                list.clear();
                // Clears the grid before loading so repeated fills do not add images twice.
                picGridView.reset();
                for (PublishImageBean imageBean : factoryInfo.getImageList()) {
                    ImageItem item = new ImageItem();
                    item.setImagePath(imageBean.getUrl());
                    // The image whose URL equals the stored logo is moved to the front, because
                    // the back and next handlers take the first grid image as the logo.
                    if (TextUtils.equals(imageBean.getUrl(), factoryInfo.getLogo())) {
                        list.add(0, item);
                    } else {
                        list.add(item);
                    }
                }
                picGridView.setPics(list);
            }
        if (factoryInfo.getHouseSize() != null) {
            // Formatting via numberFormat turns a stored 1500.0 into "1500" rather than "1500.0".
            totalAreaLayout.setInputText(String.valueOf(numberFormat.format(factoryInfo.getHouseSize())));
            }
        //填充价格信息
            if (factoryInfo.getPrice() != null && factoryInfo.getPrice() != 0) {
            // A stored price of 0 leaves the field empty, which is how a negotiable price saved as
            // 0 comes back.
            priceLayout.setInputText(String.valueOf(numberFormat.format(factoryInfo.getPrice())));
            }
            if (factoryInfo.getHouseType() != null) {
                // Loads the rent or sale unit options to match houseType 1 or 2, clearing the
                // previous selection before selecting the stored priceUnit index.
                if (factoryInfo.getHouseType() == 1) {
                    priceTextLayout.getMultiRadioView().setSelected(false);
                    priceTextLayout.setDatas(PublishOptions.getPriceUnitsRent());
                    priceTextLayout.getMultiRadioView().selectByIndex(factoryInfo.getPriceUnit());
                } else if (factoryInfo.getHouseType() == 2) {
                    priceTextLayout.getMultiRadioView().setSelected(false);
                    priceTextLayout.setDatas(PublishOptions.getPriceUnitsSale());
                    priceTextLayout.getMultiRadioView().selectByIndex(factoryInfo.getPriceUnit());
                }
            }
            // Price unit 2 is the same index the price unit listener treats as negotiable, so the
            // flag matches a restored negotiable price.
            if (factoryInfo.getPriceUnit() != null && factoryInfo.getPriceUnit() == 2) {
                priceNegotiable = true;
            }
        //填充各项参数信息
        structureLayout.getMultiRadioView().selectByIndex(factoryInfo.getUseStructure());
        factoryTypeLayout.getMultiRadioView().selectByIndex(factoryInfo.getUseType());
        floorLayout.getMultiRadioView().selectByIndex(factoryInfo.getStorey());
        //填充电力情况
        if (factoryInfo.getDistribution() != null && factoryInfo.getDistribution() != 0) {
            // Distribution -2 selects index 2; any other non-zero value selects index 1 and fills
            // the KVA input, so 630 shows index 1 with "630". Zero or null leaves power
            // unselected.
            if (factoryInfo.getDistribution() == -2) {
                powerLayout.getMultiRadioView().selectByIndex(2);
            } else {
                powerLayout.getMultiRadioView().selectByIndex(1);
                powerLayout.setInputText(String.valueOf(factoryInfo.getDistribution()));
            }
        }
        fireControlLayout.getMultiRadioView().selectByIndex(factoryInfo.getFireControl());
        newOrOldLayout.getMultiRadioView().selectByIndex(factoryInfo.getConditions());
        refectoryLayout.getMultiRadioView().selectByIndex(factoryInfo.getDinner());
        //填充面积信息
        if (factoryInfo.getWorkSize() != null && factoryInfo.getWorkSize() != 0) {
            //面积未知
            if (factoryInfo.getWorkSize() == -2) {
                // Restores the unknown state (-2): empty, disabled input with the label
                // highlighted; workAreaNa is set so onTVClick's next tap switches it back to
                // normal.
                officeAreaLayout.getInputView().setText("");
                tvOfficeArea.setSelected(true);
                officeAreaLayout.getInputView().setEnabled(false);
                tvOfficeArea.setTextColor(ContextCompat.getColor(context, R.color.app_color));
                workAreaNa = true;
            } else {
                // A real size is shown formatted and the input re-enabled, with the label in
                // normal colour.
                officeAreaLayout.getInputView().setText(String.valueOf(numberFormat.format(factoryInfo.getWorkSize())));
                tvOfficeArea.setSelected(false);
                tvOfficeArea.setTextColor(ContextCompat.getColor(context, R.color.text_color_2));
                officeAreaLayout.getInputView().setEnabled(true);
            }
        }
        // Dormitory area follows the same rules: -2 restores the unknown state and sets
        // dormitoryAreaNa, other non-zero values are shown.
        if (factoryInfo.getDormitorySize() != null && factoryInfo.getDormitorySize() != 0) {
            if (factoryInfo.getDormitorySize() == -2) {
                dormitoryAreaLayout.getInputView().setText("");
                tvDormitoryArea.setSelected(true);
                tvDormitoryArea.setTextColor(ContextCompat.getColor(context, R.color.app_color));
                dormitoryAreaLayout.getInputView().setEnabled(false);
                dormitoryAreaNa = true;
            } else {
                dormitoryAreaLayout.getInputView().setText(String.valueOf(numberFormat.format(factoryInfo.getDormitorySize())));
                tvDormitoryArea.setSelected(false);
                tvDormitoryArea.setTextColor(ContextCompat.getColor(context, R.color.text_color_2));
                dormitoryAreaLayout.getInputView().setEnabled(true);
            }
        }

        // Factory area follows the same rules with factoryAreaNa.
        if (factoryInfo.getFactorySize() != null && factoryInfo.getFactorySize() != 0) {
            if (factoryInfo.getFactorySize() == -2) {
                factoryAreaLayout.getInputView().setText("");
                tvFactoryArea.setSelected(true);
                tvFactoryArea.setTextColor(ContextCompat.getColor(context, R.color.app_color));
                factoryAreaLayout.getInputView().setEnabled(false);
                factoryAreaNa = true;
            } else {
                factoryAreaLayout.getInputView().setText(String.valueOf(numberFormat.format(factoryInfo.getFactorySize())));
                tvFactoryArea.setSelected(false);
                tvFactoryArea.setTextColor(ContextCompat.getColor(context, R.color.text_color_2));
                factoryAreaLayout.getInputView().setEnabled(true);
            }
        }

        if (!StringUtils.isEmpty(factoryInfo.getIndustry())) {
            industryLayout.getInputView().setText(factoryInfo.getIndustry());
        }

        // PublishOptions.copyToRequest receives both beans, so the request starts from the loaded
        // listing instead of from the new-listing defaults.
        PublishOptions.copyToRequest(factoryInfo, requestInfo);
        // houseId is set only for a real id, so a restored draft is still sent as a new listing.
        if (factoryInfo.getId() != null && factoryInfo.getId() != 0) {
            requestInfo.setHouseId(factoryInfo.getId());
        }

        // region mirrors the stored codes and names so the picker can preselect them and the
        // region row can show the combined name.
        region.setProvinceCode(String.valueOf(factoryInfo.getProvince()));
        region.setProvinceName(factoryInfo.getProvinceName());
        region.setCityCode(String.valueOf(factoryInfo.getCity()));
        region.setCityName(factoryInfo.getCityName());
        region.setAreaCode(String.valueOf(factoryInfo.getArea()));
        region.setAreaName(factoryInfo.getAreaName());
        region.setTownCode(String.valueOf(factoryInfo.getTown()));
        region.setTownName(factoryInfo.getTownName());
        regionLayout.setSelectContent(region.getRegionName());

    }

    @Override
    protected void lockViewsState() {
        // Disables every view listed in viewsToLock through FormUtils.
        FormUtils.lockViews(viewsToLock);
    }

    @Override
    protected void bindListeners() {

        picGridView.setOnUploadFinishListener(new UpLoadPicGridView.OnUploadFinishListener() {
            @Override
            public void onUploadFinish() {
                // Drag prompt shows only for a new listing (factoryInfo null) with two or more
                // images: 3 images on a fresh form show it, while a restored draft or an edit
                // hides it.
                int count = picGridView.getPic().size();
                // 新发布且超过1张图片时显示拖拽提示
                dragPromptView.setVisibility(count > 1 && factoryInfo == null? View.VISIBLE : View.GONE);
            }
        });

        // 关闭拖拽提示
        View mIvClose = dragPromptView.findViewById(com.quanotor.partner.common_lib.R.id.iv_close);
        // The close button is looked up inside the prompt layout and only wired when it exists
        // there.
        if (mIvClose != null) {
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dragPromptView.setVisibility(View.GONE);
                }
            });
        }

        priceTextLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                // Index 2 clears and disables the price input and sets price 0.0; any other index
                // re-enables the input but leaves its text. Either way the index is stored as
                // priceUnit.
                if (index == 2) {
                    priceNegotiable = true;
                    priceLayout.getInputView().setEnabled(false);
                    priceLayout.getInputView().setText("");
                    requestInfo.setPrice(0.0);
                } else {
                    priceNegotiable = false;
                    priceLayout.getInputView().setEnabled(true);
                }
                requestInfo.setPriceUnit(index);
                hasChanges = true;
            }
        });

        //厂房类型
        factoryTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                // Stores the raw option index as useType; structure, storey, conditions, dinner
                // and fire-control below follow the same pattern.
                requestInfo.setUseType(index);
                hasChanges = true;
            }
        });

        //厂房结构
        structureLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                requestInfo.setUseStructure(index);
                hasChanges = true;
            }
        });
        //厂房楼层
        floorLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                requestInfo.setStorey(index);
                hasChanges = true;
            }
        });
        //厂房新旧
        newOrOldLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                requestInfo.setConditions(index);
                hasChanges = true;
            }
        });
        //配电
        powerLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                // Index 2 is stored as -2, the sentinel fillFactoryInfo reads back; index 1 is
                // stored as 1 until back or next replaces it with the typed KVA. Index 0 is stored
                // as 0, which saveDraft turns into null.
                if (index == 2) {
                    requestInfo.setDistribution(-2);
                } else {
                    requestInfo.setDistribution(index);
                }
                hasChanges = true;
            }
        });
        //是否有食堂
        refectoryLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                requestInfo.setDinner(index);
                hasChanges = true;
            }
        });
        //消防
        fireControlLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                requestInfo.setFireControl(index);
                hasChanges = true;
            }
        });
        //租售类型
        rentSaleTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                // Switching to rent loads rent units and selects index 0; switching to sale loads
                // sale units and selects index 1; any other index leaves the units as they were.
                if (index == 1) {
                    priceTextLayout.getMultiRadioView().setSelected(false);
                    priceTextLayout.setDatas(PublishOptions.getPriceUnitsRent());
                    priceTextLayout.getMultiRadioView().selectByIndex(0);
                } else if (index == 2) {
                    priceTextLayout.getMultiRadioView().setSelected(false);
                    priceTextLayout.setDatas(PublishOptions.getPriceUnitsSale());
                    priceTextLayout.getMultiRadioView().selectByIndex(1);
                }
                // houseType is the raw index, so the default index 1 matches the houseType 1 set
                // in initWidgets.
                requestInfo.setHouseType(index);
                hasChanges = true;
            }
        });
        //三个面积的未知选项选择
        tvOfficeArea.setOnClickListener(onTVClick);
        // One shared handler serves all three unknown labels and tells them apart by view id.
        tvDormitoryArea.setOnClickListener(onTVClick);
        tvFactoryArea.setOnClickListener(onTVClick);

        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A listing with audit status 1 cannot change region, so the picker is never built
                // for it.
                if (factoryInfo != null && factoryInfo.getAuditStatus() == 1) {
                    ToastUtils.showShort("审核通过的信息不允许修改区域");
                } else {
                    // showRegionPicker must run first: it creates the popup on first use and
                    // refreshes its data and listeners before it is shown.
                    showRegionPicker();
                    // 遮罩层
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    // The cover fades in when it is not showing yet.
                    if (coverView.getVisibility() != View.VISIBLE) {
                        coverView.setVisibility(View.VISIBLE);
                        coverView.startAnimation(animation);
                    }
                    coverView.setVisibility(View.VISIBLE);
                    // Anchored to the bottom of the window via tvNext; the cover stays visible
                    // until the popup's dismiss listener fades it out.
                    regionPopup.showAtLocation(tvNext, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        findViewById(R.id.ll_expanded).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads expanded before flipping it: from false the hidden section appears and the
                // label becomes collapse with an up arrow; from true the reverse.
                findViewById(R.id.ll_hide).setVisibility(expanded ? View.GONE : View.VISIBLE);
                if (expanded){
                    tvExpand.setText("展开更多");
                    imgExpand.setImageResource(R.drawable.details_ic_down);
                }else {
                    tvExpand.setText("收起");
                    imgExpand.setImageResource(R.drawable.details_ic_up);
                }
                expanded = !expanded;
            }
        });

        // 下一步
        findViewById(R.id.tv_next).setOnClickListener(onNextClick);

        // The same handler backs the title bar back action.
        setBackListener(onBackListener);

    }
    /**
     * Toggles the tapped area between normal and unknown. Entering unknown clears the text,
     * disables the input and writes -2 to requestInfo. Leaving unknown only re-enables the input;
     * the -2 stays in requestInfo until back or next sees empty text with the flag now false and
     * writes null.
     */
    View.OnClickListener onTVClick =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_office_area) {
                    if (workAreaNa) {
                        tvOfficeArea.setSelected(false);
                        tvOfficeArea.setTextColor(ContextCompat.getColor(context, R.color.text_color_2));
                        officeAreaLayout.getInputView().setEnabled(true);
                    } else {
                        officeAreaLayout.getInputView().setText("");
                        tvOfficeArea.setSelected(true);
                        officeAreaLayout.getInputView().setEnabled(false);
                        tvOfficeArea.setTextColor(ContextCompat.getColor(context, R.color.app_color));
                        requestInfo.setWorkSize(-2D);
                    }
                    // The flag flips after the branch, so its old value decides which way the
                    // toggle goes.
                    workAreaNa = !workAreaNa;
            } else if (id == R.id.tv_dormitory_area) {
                    if (dormitoryAreaNa) {
                        tvDormitoryArea.setSelected(false);
                        tvDormitoryArea.setTextColor(ContextCompat.getColor(context, R.color.text_color_2));
                        dormitoryAreaLayout.getInputView().setEnabled(true);
                    } else {
                        dormitoryAreaLayout.getInputView().setText("");
                        tvDormitoryArea.setSelected(true);
                        dormitoryAreaLayout.getInputView().setEnabled(false);
                        tvDormitoryArea.setTextColor(ContextCompat.getColor(context, R.color.app_color));
                        requestInfo.setDormitorySize(-2D);
                    }
                    dormitoryAreaNa = !dormitoryAreaNa;
            } else if (id == R.id.tv_factory_area) {
                    if (factoryAreaNa) {
                        tvFactoryArea.setSelected(false);
                        factoryAreaLayout.getInputView().setEnabled(true);
                        tvFactoryArea.setTextColor(ContextCompat.getColor(context, R.color.text_color_2));
                    } else {
                        factoryAreaLayout.getInputView().setText("");
                        tvFactoryArea.setSelected(true);
                        factoryAreaLayout.getInputView().setEnabled(false);
                        requestInfo.setFactorySize(-2D);
                        tvFactoryArea.setTextColor(ContextCompat.getColor(context, R.color.app_color));
                    }
                    factoryAreaNa = !factoryAreaNa;
            }
        }
    };
    /**
     * Copies form state into requestInfo without validation, treats any image or filled text as a
     * change, then either confirms leaving or finishes at once.
     */
    View.OnClickListener onBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            imageList.clear();
            // Grid order decides the logo: the first image's URL becomes logo and watermark logo.
            for (ImageItem item : picGridView.getPic()) {
                PublishImageBean bean = new PublishImageBean();
                bean.setUrl(item.getImagePath());
                imageList.add(bean);
            }
            if (!imageList.isEmpty()) {
                hasChanges = true;
                logoPath = imageList.get(0).getUrl();
                requestInfo.setWaterMarkLogo(logoPath);
            }
            requestInfo.setLogo(logoPath);
            requestInfo.setImageList(imageList);

            // Unlike onNextClick, an empty price is stored as null rather than 0.0.
            if (!StringUtils.isEmpty(priceLayout.getInputText())) {
                requestInfo.setPrice(Double.parseDouble(priceLayout.getInputText()));
                hasChanges = true;
            } else {
                requestInfo.setPrice(null);
            }

            if (!StringUtils.isEmpty(totalAreaLayout.getInputText())) {
                requestInfo.setHouseSize(Double.parseDouble(totalAreaLayout.getInputText()));
                hasChanges = true;
            } else {
                requestInfo.setHouseSize(null);
            }

            // When the field is empty, an unknown area keeps its -2; otherwise the size becomes
            // null.
            if (!StringUtils.isEmpty(officeAreaLayout.getInputText())) {
                requestInfo.setWorkSize(Double.parseDouble(officeAreaLayout.getInputText()));
                hasChanges = true;
            } else if (!workAreaNa) {
                requestInfo.setWorkSize(null);
            }

            if (!StringUtils.isEmpty(dormitoryAreaLayout.getInputText())) {
                requestInfo.setDormitorySize(Double.parseDouble(
                        dormitoryAreaLayout.getInputText()));
                hasChanges = true;
            } else if (!dormitoryAreaNa) {
                requestInfo.setDormitorySize(null);
            }

            if (!StringUtils.isEmpty(factoryAreaLayout.getInputText())) {
                requestInfo.setFactorySize(Double.parseDouble(factoryAreaLayout.getInputText()));
                hasChanges = true;
            } else if (!factoryAreaNa) {
                requestInfo.setFactorySize(null);
            }

            if (!StringUtils.isEmpty(industryLayout.getInputText())) {
                requestInfo.setIndustry(industryLayout.getInputText());
                hasChanges = true;
            } else {
                requestInfo.setIndustry(null);
            }

            // Only index 1 with text overwrites distribution with the typed KVA; index 1 with no
            // text keeps the 1 set by the listener, index 2 keeps -2, and no selection gives null.
            if (powerLayout.getMultiRadioView().hasSelected()) {
                if (powerLayout.getMultiRadioView().getSelectIndex() == 1) {
                    if (!StringUtils.isEmpty(powerLayout.getInputText())) {
                        requestInfo.setDistribution(Integer.parseInt(powerLayout.getInputText()));
                    }
                }
            } else {
                requestInfo.setDistribution(null);
            }

            // Changes exist, so the dialog's first action only closes it, while the second saves
            // the draft, calls UserUtils.resetPublish and finishes the activity.
            if (hasChanges) {
                final ConfirmDialog2 dialog  = new ConfirmDialog2(getActivity());

                dialog
                        .setMessage("\n信息尚未发布,是否离开？\n")
                        .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                        .setCancelable(false)
                        .setDimAmount(0.8f)
                        .setMessageSize(15)
                        .setButtons(new String[]{"取消","确定"})
                        .setButtonSizes(new float[]{15})
                        .setButtonColors(new int[]{Color.parseColor("#333333"),Color.parseColor("#dd2534")});
                        dialog.show();
                dialog.setActions(new DialogAction() {
                    @Override
                    public void onAction() {
                        dialog.dismiss();
                    }
                }, new DialogAction() {
                    @Override
                    public void onAction() {
                        //保存草稿
                        saveDraft();
                        UserUtils.resetPublish(context);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
            } else {
                getActivity().finish();
            }
        }
    };
    /**
     * Rebuilds the images, runs the checks in screen order and stops at the first failure with a
     * toast; only when all pass does it copy the text fields into requestInfo, save the draft and
     * open the second step.
     */
    View.OnClickListener onNextClick =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            imageList.clear();
            for (ImageItem item : picGridView.getPic()) {
                PublishImageBean bean = new PublishImageBean();
                bean.setUrl(item.getImagePath());
                imageList.add(bean);
            }
            if (!imageList.isEmpty()) {
                hasChanges = true;
                logoPath = imageList.get(0).getUrl();
                requestInfo.setWaterMarkLogo(logoPath);
            } else {
                // logoPath is cleared here so an emptied grid cannot pass the image check with an
                // older logo.
                logoPath = null;
            }
            //图片列表
            if (TextUtils.isEmpty(logoPath) && (imageList == null || imageList.isEmpty())) {
                ToastUtils.showShort("请添加图片有助于成交速度");
                return;
            }
            if (!rentSaleTypeLayout.getMultiRadioView().hasSelected()) {
                ToastUtils.showShort("请选择租售类型");
                return;
            }
            //租售区域

            if (StringUtils.isEmpty(requestInfo.getProvinceName())) {
                ToastUtils.showShort("请选择区域");
                return;
            }
            //建筑面积
            if (StringUtils.isEmpty(totalAreaLayout.getInputText().trim())) {
                ToastUtils.showShort("请输入面积");
                return;
            } else if (Double.parseDouble(totalAreaLayout.getInputText()) <= 1) {
                ToastUtils.showShort("请输入1-99999999.99之间的数字");
                return;
            }
            //价格信息
            if (!priceNegotiable && StringUtils.isEmpty(priceLayout.getInputText().trim())) {
                ToastUtils.showShort("请输入价格");
                return;
            }else if (!priceNegotiable && !StringUtils.isEmpty(priceLayout.getInputText().trim())
                    && Double.parseDouble(priceLayout.getInputText()) <= 1) {
                ToastUtils.showShort("请输入1-99999999.99之间的数字");
                return;
            }
            // Price unit, factory type, structure, floor and condition must each have a selection;
            // the other option groups are optional.
            if (!priceTextLayout.getMultiRadioView().hasSelected()) {
                ToastUtils.showShort("请选择价格单位");
                return;
            }
            if (!factoryTypeLayout.getMultiRadioView().hasSelected()) {
                ToastUtils.showShort("请选择厂房类型");
                return;
            }
            if (!structureLayout.getMultiRadioView().hasSelected()) {
                ToastUtils.showShort("请选择厂房结构");
                return;
            }
            if (!floorLayout.getMultiRadioView().hasSelected()) {
                ToastUtils.showShort("请选择厂房楼层");
                return;
            }
            if (!newOrOldLayout.getMultiRadioView().hasSelected()) {
                ToastUtils.showShort("请选择厂房新旧");
                return;
            }
            //办公面积验证
            if (!StringUtils.isEmpty(officeAreaLayout.getInputText().trim()) && Double.parseDouble(officeAreaLayout.getInputText().trim()) <= 0) {
                ToastUtils.showShort("办公面积应该大于0");
                return;
            }
            //宿舍面积验证
            if (!StringUtils.isEmpty(dormitoryAreaLayout.getInputText().trim()) && Double.parseDouble(dormitoryAreaLayout.getInputText().trim()) <= 0) {
                ToastUtils.showShort("宿舍面积应该大于0");
                return;
            }
            //厂房面积验证
            if (!StringUtils.isEmpty(factoryAreaLayout.getInputText().trim()) && Double.parseDouble(factoryAreaLayout.getInputText().trim()) <= 0) {
                ToastUtils.showShort("厂房面积应该大于0");
                return;
            }

            // A power choice of index 1 needs a KVA value above 0; other choices need no input.
            if (powerLayout.getMultiRadioView().hasSelected()) {
                if (powerLayout.getMultiRadioView().getSelectIndex() == 1 &&
                        StringUtils.isEmpty(powerLayout.getInputText().trim())) {
                    ToastUtils.showShort("请输入厂房配电");
                    return;
                } else if (powerLayout.getMultiRadioView().getSelectIndex() == 1 &&
                        !StringUtils.isEmpty(powerLayout.getInputText().trim()) &&
                        Double.parseDouble(powerLayout.getInputText().trim()) <= 0) {
                    ToastUtils.showShort("配电应该大于0");
                    return;
                }
            }

            requestInfo.setLogo(logoPath);
            requestInfo.setImageList(imageList);

            if (!StringUtils.isEmpty(priceLayout.getInputText())) {
                requestInfo.setPrice(Double.parseDouble(priceLayout.getInputText()));
            } else {
                // An empty price, as when negotiable, goes out as 0.0.
                requestInfo.setPrice(0.0);
            }

            if (!StringUtils.isEmpty(totalAreaLayout.getInputText())) {
                requestInfo.setHouseSize(Double.parseDouble(totalAreaLayout.getInputText()));
            } else {
                requestInfo.setHouseSize(null);
            }

            if (!StringUtils.isEmpty(officeAreaLayout.getInputText())) {
                requestInfo.setWorkSize(Double.parseDouble(officeAreaLayout.getInputText()));
            } else if (!workAreaNa) {
                requestInfo.setWorkSize(null);
            }

            if (!StringUtils.isEmpty(dormitoryAreaLayout.getInputText())) {
                requestInfo.setDormitorySize(Double.parseDouble(
                        dormitoryAreaLayout.getInputText()));
            } else if (!dormitoryAreaNa) {
                requestInfo.setDormitorySize(null);
            }

            if (!StringUtils.isEmpty(factoryAreaLayout.getInputText())) {
                requestInfo.setFactorySize(Double.parseDouble(factoryAreaLayout.getInputText()));
            } else if (!factoryAreaNa) {
                requestInfo.setFactorySize(null);
            }

            if (!StringUtils.isEmpty(industryLayout.getInputText())) {
                requestInfo.setIndustry(industryLayout.getInputText());
            } else {
                requestInfo.setIndustry(null);
            }

            if (powerLayout.getMultiRadioView().hasSelected()) {
                if (powerLayout.getMultiRadioView().getSelectIndex() == 1) {
                    if (!StringUtils.isEmpty(powerLayout.getInputText())) {
                        requestInfo.setDistribution(Integer.parseInt(powerLayout.getInputText()));
                    }
                }
            } else {
                requestInfo.setDistribution(null);
            }
            // Forcing hasChanges makes saveDraft store the current form in new mode, so the draft
            // survives whatever happens on the next step; in edit mode saveDraft does nothing.
            hasChanges = true;
            saveDraft();
            Bundle bundle = new Bundle();
            // Forwards both beans under the same keys; factoryInfo may be null for a new listing.
            bundle.putSerializable("publish_house_param", requestInfo);
            bundle.putSerializable("publish_house_detail",factoryInfo);
            startFragment(FactoryPublishSecondStepFragment.class, bundle);
        }
    };

    /**
     * 缓存草稿
     */
    private void saveDraft() {
        // Only new listings with changes are stored. The existing draft is parsed and overwritten
        // field by field, so a field not copied here keeps its earlier draft value.
        if ((factoryInfo == null || factoryInfo.getId() == null ||
                factoryInfo.getId() == 0) && hasChanges) {
            ResFactoryInfoBean detailBean = new Gson().fromJson(UserUtils.getDraft(context), ResFactoryInfoBean.class);
            if (detailBean == null) {
                detailBean = new ResFactoryInfoBean();
            }
            // A null or 0 price is stored as 0, which fillFactoryInfo leaves blank on restore.
            if (requestInfo.getPrice() != null && requestInfo.getPrice() != 0) {
                detailBean.setPrice(requestInfo.getPrice());
            } else {
                detailBean.setPrice(0D);
            }
            detailBean.setPriceUnit(requestInfo.getPriceUnit());
            detailBean.setArea(requestInfo.getArea());
            detailBean.setAreaName(requestInfo.getAreaName());
            detailBean.setProvince(requestInfo.getProvince());
            detailBean.setProvinceName(requestInfo.getProvinceName());
            detailBean.setCity(requestInfo.getCity());
            detailBean.setCityName(requestInfo.getCityName());
            detailBean.setTown(requestInfo.getTown());
            detailBean.setTownName(requestInfo.getTownName());
            detailBean.setUseType(requestInfo.getUseType());
            detailBean.setUseStructure(requestInfo.getUseStructure());
            detailBean.setStorey(requestInfo.getStorey());
            detailBean.setConditions(requestInfo.getConditions());
            detailBean.setIndustry(requestInfo.getIndustry());
            detailBean.setDinner(requestInfo.getDinner());
            // Zero house size, house type or distribution is stored as null, so a restore skips
            // those fields; distribution 0 from power index 0 is lost this way.
            if (requestInfo.getHouseSize() != null && requestInfo.getHouseSize() != 0) {
                detailBean.setHouseSize(requestInfo.getHouseSize());
            } else {
                detailBean.setHouseSize(null);
            }
            if (requestInfo.getHouseType() != null && requestInfo.getHouseType() != 0) {
                detailBean.setHouseType(requestInfo.getHouseType());
            } else {
                detailBean.setHouseType(null);
            }

            if (requestInfo.getDistribution() != null && requestInfo.getDistribution() != 0) {
                detailBean.setDistribution(requestInfo.getDistribution());
            } else {
                detailBean.setDistribution(null);
            }
            // Area values are copied unchanged, so an unknown -2 survives into the draft and is
            // restored by fillFactoryInfo.
            detailBean.setWorkSize(requestInfo.getWorkSize());
            detailBean.setDormitorySize(requestInfo.getDormitorySize());
            detailBean.setFactorySize(requestInfo.getFactorySize());
            detailBean.setFireControl(requestInfo.getFireControl());
            detailBean.setImageList(requestInfo.getImageList());
            detailBean.setWaterMarkLogo(requestInfo.getWaterMarkLogo());
            detailBean.setAreaProject(requestInfo.getAreaProject());
            // Stores the merged bean as JSON; initWidgets checks this same string to offer the
            // draft.
            UserUtils.setDraft(context, new Gson().toJson(detailBean));
        }
    }

    /**
     * Reconfigures the popup on every call, so it shows the latest userAreas, areaProject and
     * region even when the popup object is reused.
     */
    private void showRegionPicker() {
        if (regionPopup == null) {
            regionPopup = new RegionPickerPopup(context);
        }
        regionPopup.setUserAreas(userAreas, 0);
        //如果requestInfo中有数据，回显数据
        regionPopup.setAreaProject(requestInfo !=null ?requestInfo.getAreaProject() : RegionPickerPopup.PROJECT_NONE);
        regionPopup.setAreas(provinceAreas, region);
        regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 取消遮罩
                if (coverView.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(animation);
                }
            }
        });
        regionPopup.setOnRegionSelectListener(new RegionPickerPopup.OnRegionSelectListener() {
            @Override
            public void onRegionSelect(RegionBean bean, int areaProject) {
                // Names are always copied; each numeric code is parsed only when non-empty, so a
                // missing town code leaves the earlier town value in requestInfo.
                region = bean;
                requestInfo.setProvinceName(bean.getProvinceName());
                if (!StringUtils.isEmpty(bean.getProvinceCode())) {
                    requestInfo.setProvince(Integer.parseInt(bean.getProvinceCode()));
                }
                requestInfo.setCityName(bean.getCityName());
                if (!StringUtils.isEmpty(bean.getCityCode())) {
                    requestInfo.setCity(Integer.parseInt(bean.getCityCode()));
                }
                requestInfo.setAreaName(bean.getAreaName());
                if (!StringUtils.isEmpty(bean.getAreaCode())) {
                    requestInfo.setArea(Integer.parseInt(bean.getAreaCode()));
                }
                requestInfo.setTownName(bean.getTownName());
                if (!StringUtils.isEmpty(bean.getTownCode())) {
                    requestInfo.setTown(Integer.parseInt(bean.getTownCode()));
                }
                // Stored in requestInfo and fed back to the popup by setAreaProject on its next
                // opening.
                requestInfo.setAreaProject(areaProject);

                regionLayout.setSelectContent(bean.getRegionName());
                hasChanges = true;
                // Dismissing triggers the onDismiss listener above, which hides the cover.
                regionPopup.dismiss();
            }
        });
    }

    /**
     * 加载区域数据
     */
    private void loadAreaCatalog() {
        // On success the catalog replaces provinceAreas and is pushed into the popup if it already
        // exists, so a picker opened before the response still gets the data.
        ApiRequest.getAreaCatalog(getRequestTag(), UserUtils.getToken(context), new AreaCatalogCallback() {
            @Override
            public void onSuccess(ResAreaCatalog bean) {
                provinceAreas.clear();
                provinceAreas.addAll(bean.getAreas());
                if (regionPopup != null) {
                    regionPopup.setAreas(provinceAreas, region);
                }
            }
        });
    }

    /**
     * 获取用户区域
     */
    private void loadUserAreas() {
        HouseApi.getUserAreas(new HttpCallback<ResUserArea>(context) {
            @Override
            public void onSuccess(Response<Bean<ResUserArea>> response) {
                // A response with a failed flag shows the server message and keeps the earlier
                // list.
                if (response.body().isSuccess()) {
                    userAreas = response.body().getData().getList();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                // Errors are only logged; userAreas keeps its earlier contents.
                Logger.error((Object) exception.getDisplayMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // If UserUtils flags that this flow should end, the activity finishes on return to this
        // screen.
        if (UserUtils.needFinish(context)) {
            getActivity().finish();
        }
        // The flag is cleared on every resume, so it only takes effect once.
        UserUtils.setNeedFinish(context,false);
    }

}
