/*
 * Runs the first step of publishing or editing an office listing: pictures, rent or sale type,
 * region, building name, map address, floor area, price and price unit, category, floor and
 * decoration. Radio and picker selections are written into publishParam by listeners as they
 * happen. Text fields and pictures are copied in only when Next or Back is pressed. A new listing
 * (no detail, or id 0) can resume a JSON draft kept through UserUtils, while an existing listing
 * fills the form from the detail passed in the arguments. Next validates the fields in a fixed
 * order, saves a draft and opens the second step with the request and the detail.
 */
package com.quanotor.netstore.publish.office;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.netstore.publish.PublishOptions;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.LocationData;
import com.quanotor.partner.common_lib.PublishImageBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.RegionBean;
import com.quanotor.partner.common_lib.ReqOfficeInfoBean;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.common_lib.ResOfficeInfoBean;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.api.callback.AreaCatalogCallback;
import com.quanotor.partner.listener.DecimalTextWatcher;
import com.quanotor.partner.widget.popwindow.region.RegionPickerPopup;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioData;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered with ARouter under this path, so other screens can open it by route string rather
 * than by class.
 */
@Route(path = "/netstore/office")
public class OfficePublishFirstStepFragment extends BaseFragment {
    /**
     * Request code handed to the picture grid in initData for its picker results.
     */
    public static final int REQUEST_CODE_PICK_PIC = 0x7B;
    /**
     * Request code for the fine-location permission check started from the address row;
     * onPermissionResult matches it before opening the location picker.
     */
    private static final int REQUEST_CODE_LOCATION = 0x7E40;
    private UpLoadPicGridView picGridView;
    /**
     * Request built up across the page and handed to the second step as a Serializable. Listeners
     * fill house type, price type, classify, floor, decorate, region and location. Next and Back
     * fill name, size, price, images and logo.
     */
    private ReqOfficeInfoBean publishParam = new ReqOfficeInfoBean();
    private CommonInputLayout areaLayout;
    private CommonInputLayout nameLayout;
    private View[] inputViews;
    private TextView nextButton;
    private View dragPromptView;
    private TextView addressTextView;
    /**
     * True while price unit index 2 is chosen, set by the unit listener or by a detail whose
     * priceType is 2; Next then accepts an empty price and stores 0.0.
     */
    private boolean priceDisabled;
    private CommonSelectLayout regionLayout;
    private CommonMultiSelectLayout priceUnitLayout;
    private CommonInputLayout priceLayout;
    private CommonSelectLayout addressLayout;
    /**
     * Passed to the region popup as its user-area list each time the picker opens.
     */
    private List<ResUserArea.ListBean> areaList = new ArrayList<>();
    private CommonMultiSelectLayout officeTypeLayout;
    /**
     * Listing being edited, taken from the arguments or parsed from a resumed draft. Null or id 0
     * marks a new listing, which decides the title, whether saveDraft writes, and whether the drag
     * prompt can show.
     */
    private ResOfficeInfoBean houseDetail;
    /**
     * Created on the first region click by showRegionPicker; loadAreaCatalog refreshes it only
     * once it exists.
     */
    private RegionPickerPopup regionPopup;
    /**
     * Cached area catalog, replaced in place on each successful load; the popup is given this same
     * list when it opens, even if the load has not finished yet.
     */
    private List<ResAreaCatalog.ProvinceAreas> provinceAreas = new ArrayList<>();
    /**
     * Dimming layer shown behind the region popup; faded in on the region click and faded out by
     * the popup's dismiss listener.
     */
    private View coverView;
    /**
     * Currently chosen region, seeded from the detail and replaced by the popup's selection; it is
     * handed back to the popup so it opens on the current choice.
     */
    private RegionBean regionBean = new RegionBean();
    private CommonMultiSelectLayout rentSaleTypeLayout;
    /**
     * URL of the first picture in the grid; used as both the logo and the watermark logo.
     */
    private String logoUrl;
    private List<PublishImageBean> imageBeans = new ArrayList<>();
    private CommonMultiSelectLayout floorLayout;
    private CommonMultiSelectLayout decorationLayout;
    /**
     * Set by any selection, a region or address pick, Next, or non-empty text found on Back. It
     * decides whether Back asks before leaving and whether saveDraft writes anything.
     */
    private boolean isDirty;
    /**
     * US locale keeps the decimal separator a dot whatever the device locale. With grouping turned
     * off in initData, 12345.5 formats as "12345.5", which Double.parseDouble can read back when
     * the field is submitted.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_office_publish_first;
    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * Binds the layout's views to fields; initData and initListener use these fields, so they
     * depend on this having run first.
     */
    @Override
    protected void initView() {
        initTitleBar();
        setTitle("写字楼发布");
        // Opens the help-centre detail route with the question type id and title stored in
        // UserUtils, then logs an analytics event for the tap.
        setRightButton("提高质量?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("question_type_id", UserUtils.getQuestionTypeId(getContext()));
                bundle.putString("title", UserUtils.getQuestionTitle(getContext()));
                navigate(context, "/help/centerDetail", bundle);
                analytics.onEvent(context, "ClickTheFirstFaq_House");
            }
        });
        picGridView = (UpLoadPicGridView) findView(R.id.upgv_factory);
        dragPromptView = findView(R.id.rl_drag_prompt);
        regionLayout = (CommonSelectLayout) findView(R.id.csl_region);
        areaLayout = (CommonInputLayout) findView(R.id.cil_factory_area);
        priceLayout = (CommonInputLayout) findView(R.id.cil_office_price);
        priceUnitLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_price_text);
        rentSaleTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_rent_sale_type);
        nameLayout = (CommonInputLayout) findView(R.id.cil_office_name);
        addressLayout = (CommonSelectLayout) findView(R.id.csl_office_address);
        officeTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_office_type);
        floorLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_office_floor);
        decorationLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_office_decoration);
        // The address row's own text view; onEventMainThread writes the styled name-and-address
        // text into it.
        addressTextView = addressLayout.getSelectView();
        coverView = findView(R.id.view_cover);
        nextButton = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Formatted values are put back into the edit texts and later parsed with
        // Double.parseDouble, which would reject "1,200".
        numberFormat.setGroupingUsed(false);// 去掉每3位分组时的逗号
        // Picker results are routed to this fragment under REQUEST_CODE_PICK_PIC, with logo mode
        // on and compression off.
        picGridView.setFragment(this, REQUEST_CODE_PICK_PIC);
        picGridView.setIsSetLogo(true);
        picGridView.setCompress(false);
        areaLayout.setInputTextHint("请输入");
        areaLayout.setUnit("㎡");
        // Decimal number keyboard; the DecimalTextWatcher added in initListener further shapes
        // what can be typed.
        areaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        regionLayout.setSelectTextHint("请输入");
        priceLayout.setInputTextHint("请输入");
        priceLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Rent units are the default list; the rent/sale listener swaps in sale units when sale is
        // picked.
        priceUnitLayout.setDatas(PublishOptions.getRentPriceUnits());
        officeTypeLayout.setDatas(PublishOptions.getOfficeTypes());
        rentSaleTypeLayout.setDatas(PublishOptions.getRentSaleTypes());
        floorLayout.setDatas(PublishOptions.getFloorTypes());
        decorationLayout.setDatas(PublishOptions.getDecorationTypes());
        // Defaults the unit to index 1; fillFromDetail later overrides this with the detail's
        // priceType when editing.
        priceUnitLayout.getMultiRadioView().selectByIndex(1);
        nameLayout.setInputTextHint("请输入");
        // Input is capped at 15 characters; Next also demands at least 3 after trimming, so valid
        // names are 3 to 15 characters long.
        nameLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        addressLayout.setSelectTextHint("请选择");
        inputViews = new View[]{rentSaleTypeLayout.getMultiRadioView(), regionLayout.getSelectView(), areaLayout.getInputView(), priceLayout.getInputView(),
                priceUnitLayout.getMultiRadioView(), addressLayout.getSelectView(), officeTypeLayout.getMultiRadioView(), floorLayout.getMultiRadioView(), decorationLayout.getMultiRadioView()};
        // The fragment expects an arguments bundle; the detail inside it may be absent for a new
        // listing.
        houseDetail = (ResOfficeInfoBean) getArguments().getSerializable("publish_house_detail");
        // New listing. House type 1 and price type 1 are preselected on the buttons and set on
        // publishParam to match, so the request carries them even if the user never taps those
        // rows.
        if (houseDetail == null || houseDetail.getId() == 0) {
            setTitle("写字楼发布");
            rentSaleTypeLayout.getMultiRadioView().selectByIndex(1);
            priceUnitLayout.getMultiRadioView().selectByIndex(1);
            publishParam.setHouseType(1);
            publishParam.setPriceType(1);
            // A stored draft triggers a resume prompt. Cancel deletes the draft. Confirm parses it
            // into houseDetail and fills the form.
            if (!StringUtils.isEmpty(UserUtils.getOfficeDraft(context))) {
                final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                dialog.setContent("\n上次发布未完成，是否继续？\n").setStyle(1).setTitleShown(false).setWidthScale(0.8f)
                        .setContentTextSize(15).setButtonTexts(new String[]{"取消", "确定"}).setButtonTextSizes(new float[]{15})
                        .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                dialog.show();
                dialog.setOnButtonClickListeners(new DialogAction[]{new DialogAction() {
                    @Override
                    public void onAction() {
                        UserUtils.clearOfficeDraft(context);
                        dialog.dismiss();
                    }
                    //  确定按钮
                }, new DialogAction() {
                    @Override
                    public void onAction() {
                        // fillFromDetail also copies the draft into publishParam, so restored
                        // region and location pass the checks on Next.
                        houseDetail = new Gson().fromJson(UserUtils.getOfficeDraft(context), ResOfficeInfoBean.class);
                        fillFromDetail();
                        dialog.dismiss();
                    }
                }});
            }
        } else {
            // Editing an existing listing: the form is filled straight from the passed detail,
            // with no draft prompt.
            setTitle("写字楼编辑");
            fillFromDetail();
        }
        doNothing();
        // Started for both new and edit modes so the catalog is usually ready before the region
        // row is tapped.
        loadAreaCatalog();
    }

    /**
     * 填充数据
     */
    private void fillFromDetail() {
        // Needs houseDetail to be non-null. It pushes each detail value into its widget, then
        // copies the detail into publishParam and rebuilds regionBean from its codes and names.
        List<ImageItem> picList = new ArrayList<>();
        rentSaleTypeLayout.getMultiRadioView().selectByIndex(houseDetail.getHouseType());
        // Audit status "1" locks the rent/sale radio, and the region click handler refuses changes
        // for the same status.
        if (!StringUtils.isEmpty(houseDetail.getAuditStatus())) {
            if (com.blankj.utilcode.util.StringUtils.equals((CharSequence) houseDetail.getAuditStatus(), (CharSequence) "1")) {
                // 审核通过，不可修改出租出售类型
                rentSaleTypeLayout.getMultiRadioView().setEnabledAndHint(false, "审核通过的信息不允许租售类型");
            }
        }
        // The picture whose URL equals the logo is moved to the front, because Next and Back treat
        // the first picture as the logo. For example, images A, B, C with logo B become B, A, C.
        if (houseDetail.getImageList() != null && houseDetail.getImageList().size() > 0) {
            picList.clear();
            picGridView.reset();
            for (PublishImageBean image : houseDetail.getImageList()) {
                ImageItem item = new ImageItem();
                item.setImagePath(image.getUrl());
                if (TextUtils.equals(image.getUrl(), houseDetail.getLogo())) {
                    picList.add(0, item);
                } else {
                    picList.add(item);
                }
            }
            picGridView.setPics(picList);
        }
        nameLayout.getInputView().setText(StringUtils.isEmpty(houseDetail.getName()) ? "" : houseDetail.getName());
        addressLayout.setSelectContent(StringUtils.isEmpty(houseDetail.getAddress()) ? "" : houseDetail.getAddress());
        addressTextView.setText(StringUtils.isEmpty(houseDetail.getAddress()) ? "" : houseDetail.getAddress());
        // Null or zero size leaves the field empty; 1200.5 is shown as "1200.5".
        if (houseDetail.getHouseSize() != null && houseDetail.getHouseSize() != 0.0) {
            if (areaLayout != null) {
                areaLayout.getInputView().setText(String.valueOf(numberFormat.format(houseDetail.getHouseSize())));
            }
        }
        // Null or zero price gives an empty field; the check goes through BigDecimal of
        // Double.toString, so 0.0 compares equal to "0.0". A price of 35.0 is shown as "35", since
        // the default formatter drops a zero fraction.
        priceLayout.getInputView().setText(String.valueOf(houseDetail.getPrice() != null
                && new BigDecimal(Double.toString(houseDetail.getPrice())).compareTo(new BigDecimal("0.0")) != 0 ? numberFormat.format(houseDetail.getPrice()) : ""));
        // Price type 2 is the unit that marks the price as not required, matching the unit
        // listener's index 2.
        priceUnitLayout.getMultiRadioView().selectByIndex(houseDetail.getPriceType());
        if (houseDetail.getPriceType() != null && houseDetail.getPriceType() == 2) {
            priceDisabled = true;
        }
        officeTypeLayout.getMultiRadioView().selectByIndex(houseDetail.getClassify());
        //楼层
        floorLayout.getMultiRadioView().selectByIndex(houseDetail.getFloor());
        //装修
        decorationLayout.getMultiRadioView().selectByIndex(houseDetail.getDecorate());
        // Copies the detail's fields into the outgoing request, so values not edited on this page
        // still reach the second step.
        PublishOptions.copyOfficeInfo(houseDetail, publishParam);
        // The region codes are turned into strings because the popup works with string codes; the
        // joined name then labels the region row.
        regionBean.setProvinceCode(String.valueOf(houseDetail.getProvince()));
        regionBean.setProvinceName(houseDetail.getProvinceName());
        regionBean.setCityCode(String.valueOf(houseDetail.getCity()));
        regionBean.setCityName(houseDetail.getCityName());
        regionBean.setAreaCode(String.valueOf(houseDetail.getArea()));
        regionBean.setAreaName(houseDetail.getAreaName());
        regionBean.setTownCode(String.valueOf(houseDetail.getTown()));
        regionBean.setTownName(houseDetail.getTownName());
        regionLayout.setSelectContent(regionBean.getRegionName());
    }

    /**
     * 加载区域目录
     */
    private void loadAreaCatalog() {
        // Tagged with the fragment's request tag and keyed by the catalog code from UserUtils;
        // only the success callback is handled.
        ApiRequest.getAreaCatalog(getRequestTag(), UserUtils.getAreaCatalogCode(context), new AreaCatalogCallback() {
            @Override
            public void onSuccess(ResAreaCatalog result) {
                provinceAreas.clear();
                provinceAreas.addAll(result.getAreas());
                if (regionPopup != null) {
                    regionPopup.setAreaCatalog(provinceAreas, regionBean);
                }
            }
        });
    }

    /**
     * Wires every row to update publishParam or the dirty flag as the user goes, plus the Next and
     * Back handlers.
     */
    @Override
    protected void initListener() {
        picGridView.setOnUploadFinishListener(new UpLoadPicGridView.OnUploadFinishListener() {
            @Override
            public void onUploadFinish() {
                int size = picGridView.getPic().size();
                // The drag hint appears only for a new listing with at least two pictures: 2
                // pictures shows it, 1 hides it. A resumed draft sets houseDetail, so the hint
                // stays hidden after resuming.
                dragPromptView.setVisibility(size > 1 && houseDetail == null ? View.VISIBLE : View.GONE);
            }
        });
        // The hint's close button is looked up inside the hint view and wired only if the layout
        // has it.
        View close = dragPromptView.findViewById(R.id.iv_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dragPromptView.setVisibility(View.GONE);
                }
            });
        }
        // Unit index 2 clears and disables the price field and sets priceDisabled; any other index
        // re-enables it. The chosen index is written as the price type.
        priceUnitLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioData radioData, int index) {
                if (index == 2) {
                    priceDisabled = true;
                    priceLayout.getInputView().setEnabled(false);
                    priceLayout.getInputView().setText("");
                } else {
                    priceDisabled = false;
                    priceLayout.getInputView().setEnabled(true);
                }
                publishParam.setPriceType(index);
            }
        });
        // The change callback is empty, so the watcher only shapes the typed text; the value
        // itself is read from the field on Next and Back.
        priceLayout.getInputView().addTextChangedListener(new DecimalTextWatcher(priceLayout.getInputView(), 5, 2, new DecimalTextWatcher.OnValueChangeListener() {
            @Override
            public void onValueChange(String value) {
            }

        }));
        // Index 1 (rent) reloads rent units with index 1 selected; index 2 (sale) loads sale units
        // with index 4 selected. The old selection is cleared first so it does not carry over to
        // the new list.
        rentSaleTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioData radioData, int index) {
                if (index == 1) {
                    priceUnitLayout.getMultiRadioView().setSelected(false);
                    priceUnitLayout.setDatas(PublishOptions.getRentPriceUnits());
                    priceUnitLayout.getMultiRadioView().selectByIndex(1);
                } else if (index == 2) {
                    priceUnitLayout.getMultiRadioView().setSelected(false);
                    priceUnitLayout.setDatas(PublishOptions.getSalePriceUnits());
                    priceUnitLayout.getMultiRadioView().selectByIndex(4);
                }
                publishParam.setHouseType(index);
                isDirty = true;
            }
        });
        areaLayout.getInputView().addTextChangedListener(new DecimalTextWatcher(areaLayout.getInputView(), 5, 2, new DecimalTextWatcher.OnValueChangeListener() {
            @Override
            public void onValueChange(String value) {
            }

        }));
        // Asks for fine location first; the location picker opens from onPermissionResult once the
        // request code comes back.
        addressLayout.setOnSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
            }
        });
        // Category, floor and decoration each store the chosen index on publishParam and mark the
        // page dirty.
        officeTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioData radioData, int index) {
                isDirty = true;
                publishParam.setClassify(index);
            }
        });
        floorLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioData radioData, int index) {
                isDirty = true;
                publishParam.setFloor(index);
            }
        });
        decorationLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioData radioData, int index) {
                isDirty = true;
                publishParam.setDecorate(index);
            }
        });
        // Regions of an approved listing (audit status "1") cannot be changed. Otherwise the popup
        // is prepared, the cover fades in if hidden, and the popup is shown at the bottom of the
        // window.
        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (houseDetail != null && !StringUtils.isEmpty(houseDetail.getAuditStatus()) && com.blankj.utilcode.util.StringUtils.equals((CharSequence) houseDetail.getAuditStatus(), (CharSequence) "1")) {
                    ToastUtils.showShort("审核通过的信息不允许修改区域");
                } else {
                    showRegionPicker();
                    Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    // The cover fades in when it is not showing yet.
                    if (coverView.getVisibility() != View.VISIBLE) {
                        coverView.setVisibility(View.VISIBLE);
                        coverView.startAnimation(fadeIn);
                    }
                    coverView.setVisibility(View.VISIBLE);
                    // regionPopup is non-null here because showRegionPicker has just created it if
                    // needed.
                    regionPopup.showAtLocation(nextButton, Gravity.BOTTOM, 0, 0);
                }
            }
        });
        // Pictures are rebuilt from the grid on every press, and the first becomes the watermark
        // logo before validation. Checks then run in on-screen order; the first failure shows a
        // toast and returns, leaving the request partly updated.
        findView(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBeans.clear();
                for (ImageItem item : picGridView.getPic()) {
                    PublishImageBean imageBean = new PublishImageBean();
                    imageBean.setUrl(item.getImagePath());
                    imageBeans.add(imageBean);
                }
                if (!imageBeans.isEmpty()) {
                    logoUrl = imageBeans.get(0).getUrl();
                    publishParam.setWaterMarkLogo(logoUrl);
                }
                if (imageBeans.isEmpty()) {
                    ToastUtils.showShort("请添加图片有助于成交速度");
                    return;
                }
                if (!rentSaleTypeLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择租售类型");
                    return;
                }
                // Province code must be set and non-zero; only the region picker or a filled
                // detail sets it.
                if (publishParam.getProvince() == null || publishParam.getProvince() == 0) {
                    ToastUtils.showShort("请选择区域");
                    return;
                }
                if (StringUtils.isEmpty(nameLayout.getInputText().trim())) {
                    ToastUtils.showShort("请输入楼盘名称");
                    return;
                }
                if (nameLayout.getInputText().trim().length() < 3) {
                    ToastUtils.showShort("楼盘名称不得少于三个字");
                    return;
                }
                // A longitude of null or 0 means no map address has arrived yet through a
                // LocationData event.
                if (publishParam.getLongitude() == null || publishParam.getLongitude() == 0) {
                    ToastUtils.showShort("请选择详细地址");
                    return;
                }
                if (StringUtils.isEmpty(areaLayout.getInputText().trim())) {
                    ToastUtils.showShort("请输入面积");
                    return;
                }
                // Area must be above 1: "1" is rejected, "1.01" passes.
                if (Double.parseDouble(areaLayout.getInputText().trim()) <= 1) {
                    ToastUtils.showShort("请输入1-99999.99之间的数字");
                    return;
                }
                // Price is required only while the unit allows it; a non-empty price that parses
                // to zero, such as "0.00", is rejected, while "0.5" passes.
                if (!priceDisabled && StringUtils.isEmpty(priceLayout.getInputText().trim())) {
                    ToastUtils.showShort("请输入价格");
                    return;
                }
                if (!priceDisabled && !StringUtils.isEmpty(priceLayout.getInputText().trim()) && Double.parseDouble(priceLayout.getInputText().trim()) == 0) {
                    ToastUtils.showShort("请输入1-99999.99之间的数字");
                    return;
                }
                if (!priceUnitLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择价格单位");
                    return;
                }
                if (!officeTypeLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择分类");
                    return;
                }
                if (!floorLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择楼层区");
                    return;
                }
                if (!decorationLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择装修");
                    return;
                }
                publishParam.setImageList(imageBeans);
                publishParam.setLogo(logoUrl);
                publishParam.setName(nameLayout.getInputText().trim());
                publishParam.setHouseSize(Double.parseDouble(areaLayout.getInputText().trim()));
                // Only reachable empty when the price is disabled; the request then carries 0.0
                // instead of null.
                if (StringUtils.isEmpty(priceLayout.getInputText().trim())) {
                    publishParam.setPrice(0.0);
                } else {
                    publishParam.setPrice(Double.parseDouble(priceLayout.getInputText().trim()));
                }
                // Forced dirty so saveDraft writes even when only text fields changed; the draft
                // is saved before moving on.
                isDirty = true;
                saveDraft();
                //  发布第一步
                Bundle bundle = new Bundle();
                // Both are passed on; the detail is null for a brand-new listing that was not
                // resumed.
                bundle.putSerializable("publish_house_param", publishParam);
                bundle.putSerializable("publish_house_detail", houseDetail);
                startFragment(OfficePublishSecondStepFragment.class, bundle);
            }
        });
        // Back copies the text fields and pictures into publishParam the same way Next does, using
        // null (or an empty name) for empty fields. Non-empty text marks the page dirty; pictures
        // alone do not. A dirty page asks before leaving. Confirm saves a draft, marks it saved
        // and closes the activity. A clean page closes at once.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(nameLayout.getInputText().trim())) {
                    isDirty = true;
                    publishParam.setName(nameLayout.getInputText().trim());
                } else {
                    publishParam.setName("");
                }
                if (!StringUtils.isEmpty(areaLayout.getInputText().trim())) {
                    isDirty = true;
                    publishParam.setHouseSize(Double.parseDouble(areaLayout.getInputText().trim()));
                } else {
                    publishParam.setHouseSize(null);
                }
                if (!StringUtils.isEmpty(priceLayout.getInputText().trim())) {
                    isDirty = true;
                    publishParam.setPrice(Double.parseDouble(priceLayout.getInputText().trim()));
                } else {
                    publishParam.setPrice(null);
                }
                imageBeans.clear();
                for (ImageItem item : picGridView.getPic()) {
                    PublishImageBean imageBean = new PublishImageBean();
                    imageBean.setUrl(item.getImagePath());
                    imageBeans.add(imageBean);
                }
                if (!imageBeans.isEmpty()) {
                    logoUrl = imageBeans.get(0).getUrl();
                    publishParam.setWaterMarkLogo(logoUrl);
                }
                publishParam.setImageList(imageBeans);
                publishParam.setLogo(logoUrl);
                if (isDirty) {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                    dialog.setContent("\n信息尚未发布,是否离开？\n").setStyle(1).setTitleShown(false).setWidthScale(0.8f)
                            .setContentTextSize(15).setButtonTexts(new String[]{"取消", "确定"}).setButtonTextSizes(new float[]{15})
                            .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    dialog.setOnButtonClickListeners(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onAction() {
                            dialog.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onAction() {
                            saveDraft();
                            UserUtils.markOfficeDraftSaved(context);
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }});
                } else
                    getActivity().finish();
            }
        });
    }

    /**
     * 保存发布草稿
     */
    private void saveDraft() {
        // Writes only for a new listing with changes. It starts from the stored draft, or a fresh
        // bean if parsing gives null, so fields not set here keep their stored values. It then
        // overwrites this page's fields from publishParam and stores the result as JSON.
        if (houseDetail == null || houseDetail.getId() == 0) {
            if (isDirty) {
                ResOfficeInfoBean temp = new Gson().fromJson(UserUtils.getOfficeDraft(context), ResOfficeInfoBean.class);
                if (temp == null) {
                    temp = new ResOfficeInfoBean();
                }
                // A null or zero price is stored as 0.0, which fillFromDetail shows as an empty
                // field on resume.
                if (publishParam.getPrice() != null && publishParam.getPrice() != 0.0) {
                    temp.setPrice(publishParam.getPrice());
                } else {
                    temp.setPrice(0.0);
                }
                temp.setHouseType(publishParam.getHouseType());
                temp.setImageList(publishParam.getImageList());
                temp.setPriceType(publishParam.getPriceType());
                temp.setTotalPrice(publishParam.getTotalPrice());
                temp.setAddress(publishParam.getAddress());
                temp.setHouseSize(publishParam.getHouseSize());
                temp.setName(publishParam.getName());
                temp.setLatitude(publishParam.getLatitude());
                temp.setLongitude(publishParam.getLongitude());
                temp.setClassify(publishParam.getClassify());
                temp.setFloor(publishParam.getFloor());
                temp.setDecorate(publishParam.getDecorate());
                temp.setProvince(publishParam.getProvince());
                temp.setProvinceName(publishParam.getProvinceName());
                temp.setCity(publishParam.getCity());
                temp.setCityName(publishParam.getCityName());
                temp.setArea(publishParam.getArea());
                temp.setAreaName(publishParam.getAreaName());
                temp.setTown(publishParam.getTown());
                temp.setTownName(publishParam.getTownName());
                temp.setHouseType(publishParam.getHouseType());
                UserUtils.saveOfficeDraft(context, new Gson().toJson(temp));
            }
        }
    }

    /**
     * The popup is built once but reconfigured on every open with the user areas, selection level
     * 1, the current catalog and the current region.
     */
    private void showRegionPicker() {
        if (regionPopup == null) {
            regionPopup = new RegionPickerPopup(context);
        }
        regionPopup.setUserAreas(areaList, 1);
        regionPopup.setSelectLevel(1);
        regionPopup.setAreaCatalog(provinceAreas, regionBean);
        regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hides the cover only if it is showing, so a dismiss after the cover is gone does
                // not replay the fade.
                if (coverView.getVisibility() == View.VISIBLE) {
                    Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(fadeOut);
                }
            }
        });
        regionPopup.setOnRegionSelectListener(new RegionPickerPopup.OnRegionSelectListener() {

            @Override
            public void onRegionSelect(RegionBean topBean, int regionLevel) {
                // Names are always copied. Codes are parsed with Integer.parseInt only when
                // non-empty, so "110000" becomes 110000 and an empty town code keeps whatever town
                // publishParam already held.
                regionBean = topBean;
                publishParam.setProvinceName(topBean.getProvinceName());
                if (!StringUtils.isEmpty(topBean.getProvinceCode())) {
                    publishParam.setProvince(Integer.parseInt(topBean.getProvinceCode()));
                }
                publishParam.setCityName(topBean.getCityName());
                if (!StringUtils.isEmpty(topBean.getCityCode())) {
                    publishParam.setCity(Integer.parseInt(topBean.getCityCode()));
                }
                publishParam.setAreaName(topBean.getAreaName());
                if (!StringUtils.isEmpty(topBean.getAreaCode())) {
                    publishParam.setArea(Integer.parseInt(topBean.getAreaCode()));
                }
                publishParam.setTownName(topBean.getTownName());
                if (!StringUtils.isEmpty(topBean.getTownCode())) {
                    publishParam.setTown(Integer.parseInt(topBean.getTownCode()));
                }
                regionLayout.setSelectContent(topBean.getRegionName());
                isDirty = true;
                // Dismissing here runs the dismiss listener above, which fades the cover out.
                regionPopup.dismiss();
            }

        });
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        // Other request codes are left to the base class.
        if (requestCode == REQUEST_CODE_LOCATION) {
            openLocationSelect();
        }
    }

    /**
     * 打开位置选择界面
     */

    private void openLocationSelect() {
        // The current address is always sent. Coordinates are sent only when non-zero, so a first
        // pick carries none.
        Bundle bundle = new Bundle();
        bundle.putString("addressName", publishParam.getAddress());
        if (publishParam != null && publishParam.getLatitude() != null && publishParam.getLatitude() != 0) {
            bundle.putDouble("location_lat", publishParam.getLatitude());
        }
        if (publishParam != null && publishParam.getLongitude() != null && publishParam.getLongitude() != 0) {
            bundle.putDouble("location_lon", publishParam.getLongitude());
        }
        navigate(getActivity(), "/SelectLocationFragment/SelectLocationFragment", bundle);
    }

    /**
     * 地图点选EventBus
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A LocationData event brings the picked place. Its name and address are shown on two
        // styled lines, and the address and coordinates are stored for validation and the request.
        // A FinishEvent closes the host activity.
        if (event instanceof LocationData) {
            LocationData data = (LocationData) event;
            if (addressTextView != null) {
                isDirty = true;
                // Name "Tower A" (7 characters) with address "No. 1 Road" gives "Tower A\nNo. 1
                // Road". The first 7 characters get style0, and the rest, from the newline on, get
                // style1.
                addressTextView.setText(buildStyledTitle(context, data.getName() + "\n" + data.getAddr(), data.getName().length()));
                publishParam.setAddress(data.getAddr());
                publishParam.setLongitude(data.getLongitude());
                publishParam.setLatitude(data.getLatitude());
            }
        } else if (event instanceof FinishEvent) {
            getActivity().finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // When the flag is set, the host activity closes. The flag is reset to false on every
        // resume, so it closes at most once per setting.
        if (UserUtils.isPublishFinished(context)) {
            getActivity().finish();
        }
        UserUtils.setPublishFinished(context, false);
    }

    /**
     * Splits text at shortLength into two TextAppearanceSpan ranges. A null context or negative
     * shortLength returns the text unstyled. shortLength must not exceed the text length, or
     * setSpan throws.
     */
    public static SpannableStringBuilder buildStyledTitle(Context context, String text, int shortLength) {
        SpannableStringBuilder spannedTitle = new SpannableStringBuilder(text);
        if (context == null || text.length() < 0 || shortLength < 0) {
            return spannedTitle;
        }
        spannedTitle.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, shortLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedTitle.setSpan(new TextAppearanceSpan(context, R.style.style1), shortLength, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedTitle;
    }


    private void doNothing() {
    }
}
