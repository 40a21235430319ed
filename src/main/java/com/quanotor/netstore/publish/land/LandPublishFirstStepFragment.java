/*
 * Runs the first step of a land listing form. It binds the input widgets, checks what the user
 * entered and builds a ReqLandInfoBean that is handed to LandPublishSecondStepFragment. initView
 * finds the views and initData configures them, then either fills them from an edit record in the
 * arguments or offers to restore a locally saved draft. initListener keeps requestBean in step
 * with each selection and each field. The shared state is requestBean, landDetail, region and the
 * hasChanged flag; hasChanged decides whether saveDraft writes anything and whether leaving asks
 * for confirmation, while selling-point tags and the area catalog load asynchronously and are
 * applied when they arrive.
 */
package com.quanotor.netstore.publish.land;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.partner.common_lib.R;
import com.quanotor.netstore.publish.PublishDataDict;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.PublishImageBean;
import com.quanotor.partner.common_lib.RegionBean;
import com.quanotor.partner.common_lib.ReqLandInfoBean;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.common_lib.ResLandInfoBean;
import com.quanotor.partner.common_lib.ResSellingPoint;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.http.api.callback.AreaCatalogCallback;
import com.quanotor.partner.listener.CashEditTextListener;
import com.quanotor.partner.widget.popwindow.region.RegionPickerPopup;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;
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
 * 土地发布
 */
@Route(path = "/netstore/land")
public class LandPublishFirstStepFragment extends BaseFragment {

    /**
     * Request code handed to picGridView.setFragment, so picture-picking results started from the
     * grid come back tagged with it.
     */
    public static final int REQUEST_PIC = 123;

    /**
     * Created lazily on the first tap of the region row and reused after that; loadAreaCatalog
     * checks it for null because the catalog can arrive before the popup exists.
     */
    private RegionPickerPopup regionPopup;

    /**
     * Set by any selection, any region pick, or any non-empty field seen on back; saveDraft writes
     * nothing while it is false, and back skips the leave dialog.
     */
    private boolean hasChanged;
    /**
     * True while price-unit index 0 is chosen, either by the listener or by a loaded record whose
     * priceUnit is 0; the Next handler then skips both price checks.
     */
    private boolean priceNegotiable;
    private UpLoadPicGridView picGridView;
    private View dragPromptView;
    private CommonSelectLayout regionSelectLayout;
    private CommonInputLayout totalAreaLayout;
    private CommonInputLayout landPriceLayout;
    private CommonMultiSelectLayout priceUnitLayout;
    private CommonMultiSelectLayout rentSaleTypeLayout;
    private CommonInputLayout limitYearLayout;
    private CommonMultiSelectLayout characterLayout;
    private CommonMultiSelectLayout landDeedLayout;
    private TextView nextButton;
    private View coverView;

    private CommonMultiSelectLayout industryLayout;

    /**
     * Taken from the first picture whenever Next or Back runs with a non-empty grid; with an empty
     * grid it keeps its earlier value, which may be null.
     */
    private String logoUrl;
    /**
     * The request built up field by field across the listeners; the whole object is passed to the
     * second step and mirrored into the draft.
     */
    private ReqLandInfoBean requestBean = new ReqLandInfoBean();
    //再次编辑土地详情
    private ResLandInfoBean landDetail;
    //填写区域的时候需要的区域列表
    private List<ResUserArea.ListBean> areaList = new ArrayList<>();
    /**
     * Filled by loadAreaCatalog; the same list instance is given to the region popup, so it is
     * cleared and refilled in place, not replaced.
     */
    private List<ResAreaCatalog.ProvinceAreas> provinceAreas = new ArrayList<>();
    /**
     * Currently chosen region; seeded by fillDetail, replaced by each picker selection and passed
     * back to the popup so it opens on the last choice.
     */
    private RegionBean region = new RegionBean();
    /**
     * Rebuilt from the picture grid on each Next or Back press; the same list object is then set
     * into requestBean.
     */
    private List<PublishImageBean> imageBeans = new ArrayList<>();
    /**
     * US locale keeps '.' as the decimal separator whatever the device locale, which
     * Double.parseDouble needs when the text is read back; grouping is turned off in initData so
     * 1234567 is not shown as 1,234,567.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    /**
     * Holds the eight field views in form order, from rent/sale type down to the land deed.
     */
    private View[] inputViews;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_land_publish_first;
    }

    /**
     * Only looks up and casts views; each cast assumes the layout declares that widget type and
     * would throw ClassCastException otherwise.
     */
    @Override
    protected void initView() {
        initToolbar();
        setTitle("土地发布");
        // The right toolbar text opens the help detail page with the stored FAQ type id and title,
        // and records a statistics event.
        setRightText("提高质量?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("question_type_id", UserUtils.getFaqQuestionTypeId(getContext()));
                bundle.putString("title", UserUtils.getFaqTitle(getContext()));
                navigate(context, "/help/centerDetail", bundle);
                statistics.onEvent(context,"ClickTheFirstFaq_House");
            }
        });

        picGridView = (UpLoadPicGridView) findView(R.id.upgv_factory);

        dragPromptView = findView(R.id.rl_drag_prompt);

        regionSelectLayout = (CommonSelectLayout) findView(R.id.csl_region);

        totalAreaLayout = (CommonInputLayout) findView(R.id.cil_total_area);

        landPriceLayout = (CommonInputLayout) findView(R.id.cil_land_price);

        priceUnitLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_price_text);

        rentSaleTypeLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_rent_sale_type);
        limitYearLayout = (CommonInputLayout) findView(R.id.cil_limit_use_year);

        characterLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_character);
        landDeedLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_land_deed);

        nextButton = (TextView) findView(R.id.tv_next);

        coverView = findView(R.id.view_cover);

        industryLayout = (CommonMultiSelectLayout) findView(R.id.mrl_suit_for_industry);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Must be set before fillDetail formats area and price, or large values would get grouping
        // separators that parseDouble cannot read.
        numberFormat.setGroupingUsed(false);

        picGridView.setFragment(this, REQUEST_PIC);
        picGridView.setIsSetLogo(true);
        picGridView.setCompress(false);

        //选择地址的文字提示
        regionSelectLayout.setSelectTextHint("请输入");
        landPriceLayout.setInputTextHint("请输入");
        // Number plus decimal flag allows digits and a point; CashEditTextListener then caps the
        // text at 8 integer and 2 fraction digits.
        landPriceLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        //限制最多8位整数,2位小数
        landPriceLayout.getInputView().addTextChangedListener(new CashEditTextListener(landPriceLayout.getInputView(), 8, 2));
        priceUnitLayout.setDatas(PublishDataDict.getSalePriceUnits());
        rentSaleTypeLayout.setDatas(PublishDataDict.getRentSaleTypes());

        totalAreaLayout.setInputTextHint("请输入");
        totalAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Area is capped at 7 integer and 2 fraction digits, so the largest value is 9999999.99,
        // the upper bound named in the Next toast.
        totalAreaLayout.getInputView().addTextChangedListener(new CashEditTextListener(totalAreaLayout.getInputView(), 7, 2));
        totalAreaLayout.setUnit("亩");

        limitYearLayout.setInputTextHint("请输入");
        limitYearLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits only, at most three of them, so years run from 0 to 999 and Integer.parseInt on
        // this text cannot overflow.
        limitYearLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        limitYearLayout.setUnit("年");

        characterLayout.setDatas(PublishDataDict.getLandProperties());
        landDeedLayout.setDatas(PublishDataDict.getLandCards());

        // Array order follows the form from top to bottom.
        inputViews = new View[]{rentSaleTypeLayout.getMultiRadioView(), regionSelectLayout.getSelectView(), totalAreaLayout.getInputView(),
                landPriceLayout.getInputView(), priceUnitLayout.getMultiRadioView(), limitYearLayout.getInputView(),
                characterLayout.getMultiRadioView(), landDeedLayout.getMultiRadioView()};
        // getArguments() must not be null here. The same key is used again when forwarding to the
        // second step, and a record with id 0 is treated as a new listing, not an edit.
        landDetail = (ResLandInfoBean) getArguments().getSerializable("publish_house_detail");
        if (landDetail != null && landDetail.getId() != 0) {
            setTitle("土地编辑");
            fillDetail();
        } else {
            setTitle("土地发布");
            // New listing: both type and unit groups start at index 1, and requestBean is set to
            // match directly rather than relying on a select callback.
            rentSaleTypeLayout.getMultiRadioView().selectByIndex(1);
            priceUnitLayout.getMultiRadioView().selectByIndex(1);
            requestBean.setHouseType(1);
            requestBean.setPriceUnit(1);
            // A draft is offered only for new listings. The first button clears the stored draft
            // and the second parses it into landDetail and fills the form.
            if (!StringUtils.isEmpty(UserUtils.getLandPublishDraft(context))) {
                final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                ConfirmDialog2 confirmDialog2 = (ConfirmDialog2) dialog.setContent("\n上次发布未完成，是否继续？\n").setContentGravity(Gravity.CENTER_HORIZONTAL).setTitleVisible(false).setWidthScale(0.8f).setContentTextSize(15)
                        .setButtonTexts(new String[]{"取消", "确定"});
                confirmDialog2.setButtonTextSizes(new float[]{15}).setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                dialog.show();
                // Actions follow the order of the button text array: index 0 cancels, index 1
                // confirms.
                dialog.setOnButtonClickListeners(new DialogAction[]{new DialogAction() {
                    @Override
                    public void onAction() {
                        UserUtils.clearLandPublishDraft(context);
                        dialog.dismiss();
                    }
                }, new DialogAction() {
                    @Override
                    public void onAction() {
                        // A restored draft has no id, so fillDetail does not set a land id and
                        // saveDraft keeps writing to the draft on later changes.
                        landDetail = new Gson().fromJson(UserUtils.getLandPublishDraft(context), ResLandInfoBean.class);
                        fillDetail();
                        dialog.dismiss();
                    }
                }});
            }
        }

        // Tags load asynchronously. They can arrive before or after fillDetail runs, so the
        // callback re-applies the industry selection from landDetail itself.
        loadSellingPoints();

        // Industry tags allow up to three selections, and a tapped selected tag can be cleared.
        industryLayout.getMultiRadioView().setMultiSelect(true, 3);
        industryLayout.getMultiRadioView().setCancelAble(true);

        noop();
        //加载地区信息
        loadAreaCatalog();
    }

    /**
     * 加载适合行业的标签
     */
    private void loadSellingPoints() {
        // Builds the industry tag list from the server response and selects any industries already
        // stored on landDetail.
        HouseApi.getSellingPoints(new HttpCallback<ResSellingPoint>() {
            @Override
            public void onSuccess(Response<Bean<ResSellingPoint>> response) {
                // response.body() is used without a null check; only a successful body changes the
                // tag list.
                if (response.body().isSuccess()) {
                    List<MultiRadioItem> list = new ArrayList<>();
                    ResSellingPoint bean = response.body().getData();
                    if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                        for (ResSellingPoint.SellingPoint sellingPoint : bean.getList()) {
                            // Each tag's value is parsed as an int, so a non-numeric value throws
                            // NumberFormatException here.
                            list.add(new MultiRadioItem(sellingPoint.getLabel(), Integer.parseInt(sellingPoint.getValue())));
                        }
                    }
                    // setDatas runs even when the list is empty, which leaves the industry group
                    // with no tags.
                    industryLayout.setDatas(list);
                    //判断行业是否被选中
                    if (landDetail != null && !StringUtils.isEmpty(landDetail.getIndustry())) {
                        // Industry is a comma-separated string; for example "2,5" gives
                        // selectByIndex(2) and then selectByIndex(5).
                        String[] mSelectInd = landDetail.getIndustry().split(",");
                        if (mSelectInd != null && mSelectInd.length > 0) {
                            for (int i = 0; i < mSelectInd.length; i++) {
                                industryLayout.getMultiRadioView().selectByIndex(Integer.parseInt(mSelectInd[i]));
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(NonoException e) {
                ToastUtils.showShort("适合行业加载失败，请返回重试");
            }
        });
    }

    /**
     * Copies landDetail onto every widget and into requestBean. It is called for edits from
     * initData and after a draft is restored; it does nothing when landDetail is null.
     */
    private void fillDetail() {
        if (landDetail != null) {
            List<ImageItem> pics = new ArrayList<>();
            //显示租售类型
            rentSaleTypeLayout.getMultiRadioView().selectByIndex(landDetail.getHouseType());
            //审核通过后不允许修改租售类型
            if (!StringUtils.isEmpty(landDetail.getAuditStatus()) && com.blankj.utilcode.util.StringUtils.equals((CharSequence) landDetail.getAuditStatus(), (CharSequence) "1")) {
                rentSaleTypeLayout.getMultiRadioView().setEnabledAndHint(false, "审核通过的信息不允许租售类型");
            }

            // The grid is reset and rebuilt, with the picture whose URL equals the logo moved to
            // position 0. The Next handler treats the first picture as the logo, so this keeps the
            // logo stable across edits.
            if (landDetail.getImageList() != null && landDetail.getImageList().size() > 0) {
                pics.clear();
                picGridView.reset();
                for (PublishImageBean bean : landDetail.getImageList()) {
                    ImageItem item = new ImageItem();
                    item.setImagePath(bean.getUrl());
                    //主图放在第一位
                    if (TextUtils.equals(bean.getUrl(), landDetail.getLogo())) {
                        pics.add(0, item);
                    } else {
                        pics.add(item);
                    }
                }
                picGridView.setPics(pics);
            }
            //面积
            if (landDetail.getLandArea() != null) {
                // With grouping off, 1234567.0 becomes "1234567" and 12.5 becomes "12.5", text
                // that parseDouble reads back unchanged.
                totalAreaLayout.setInputText(String.valueOf(numberFormat.format(landDetail.getLandArea())));
            }
            //租金/售价
            if (landDetail.getPrice() != null) {
                landPriceLayout.setInputText(String.valueOf(numberFormat.format(landDetail.getPrice())));
            }

            // The price-unit list is swapped before the unit index is applied, so the index points
            // into the right list: type 1 uses sale units and type 2 uses rent units, the same
            // mapping as the rent/sale listener.
            if (landDetail.getHouseType() != null && landDetail.getHouseType() != 0) {

                if (landDetail.getHouseType() == 1) {
                    priceUnitLayout.getMultiRadioView().setSelected(false);
                    priceUnitLayout.setDatas(PublishDataDict.getSalePriceUnits());
                } else if (landDetail.getHouseType() == 2) {
                    priceUnitLayout.getMultiRadioView().setSelected(false);
                    priceUnitLayout.setDatas(PublishDataDict.getRentPriceUnits());
                }
            }
            //价格单位
            priceUnitLayout.getMultiRadioView().selectByIndex(landDetail.getPriceUnit());

            // Unit 0 marks a negotiable price, matching the price-unit listener, so the Next
            // handler skips the price checks.
            if (landDetail.getPriceUnit() != null && landDetail.getPriceUnit() == 0) {
                priceNegotiable = true;
            }
            //年限
            if (landDetail.getRemainYear() != null && landDetail.getRemainYear() != 0) {
                limitYearLayout.setInputText(String.valueOf(landDetail.getRemainYear()));
            }
            //判断行业是否被选中
            if (!StringUtils.isEmpty(landDetail.getIndustry())) {
                String[] mSelectInd = landDetail.getIndustry().split(",");
                if (mSelectInd != null && mSelectInd.length > 0) {
                    for (int i = 0; i < mSelectInd.length; i++) {
                        industryLayout.getMultiRadioView().selectByIndex(Integer.parseInt(mSelectInd[i]));
                    }
                }
            }

            // Property and deed are stored as list indexes, the same values their listeners write
            // into requestBean.
            characterLayout.getMultiRadioView().selectByIndex(landDetail.getLandProperty());
            landDeedLayout.getMultiRadioView().selectByIndex(landDetail.getCard());
            // The land id is set only for a non-zero id, so a restored draft never becomes an
            // edit.
            PublishDataDict.copyLandInfo(landDetail, requestBean);

            if (landDetail.getId() != 0) {
                requestBean.setLandId(landDetail.getId());
            }

            // The region is rebuilt from the record so the picker opens on the saved region and
            // the row shows its name.
            region.setProvinceCode(String.valueOf(landDetail.getProvince()));
            region.setProvinceName(landDetail.getProvinceName());
            region.setCityCode(String.valueOf(landDetail.getCity()));
            region.setCityName(landDetail.getCityName());
            region.setAreaCode(String.valueOf(landDetail.getArea()));
            region.setAreaName(landDetail.getAreaName());
            region.setTownCode(String.valueOf(landDetail.getTown()));
            region.setTownName(landDetail.getTownName());

            regionSelectLayout.setSelectContent(region.getRegionName());
        }
    }

    @Override
    protected void initListener() {

        // The drag prompt appears only for new listings with at least two pictures; the close icon
        // below hides it again.
        picGridView.setOnUploadFinishListener(new UpLoadPicGridView.OnUploadFinishListener() {
            @Override
            public void onUploadFinish() {
                int num = picGridView.getPic().size();
                dragPromptView.setVisibility(num > 1 && landDetail == null ? View.VISIBLE : View.GONE);
            }
        });

        View view = dragPromptView.findViewById(com.quanotor.partner.common_lib.R.id.iv_close);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dragPromptView.setVisibility(View.GONE);
                }
            });
        }

        // Index 0 is the negotiable unit: the price field is cleared and disabled and the price
        // set to 0.0. Any other index enables the field again. The index itself is stored as
        // priceUnit.
        priceUnitLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                if (index == 0) {
                    priceNegotiable = true;
                    landPriceLayout.getInputView().setEnabled(false);
                    landPriceLayout.getInputView().setText("");
                    requestBean.setPrice(0.0);
                } else {
                    priceNegotiable = false;
                    landPriceLayout.getInputView().setEnabled(true);
                }
                requestBean.setPriceUnit(index);
                hasChanged = true;
            }
        });

        // Position 1 loads the sale units with index 1 preselected, and position 2 loads the rent
        // units with index 2 preselected. Any other position leaves the unit list as it is, but it
        // is still stored as houseType.
        rentSaleTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {

                if (position == 1) {
                    priceUnitLayout.getMultiRadioView().setSelected(false);
                    priceUnitLayout.setDatas(PublishDataDict.getSalePriceUnits());
                    priceUnitLayout.getMultiRadioView().selectByIndex(1);
                } else if (position == 2) {
                    priceUnitLayout.getMultiRadioView().setSelected(false);
                    priceUnitLayout.setDatas(PublishDataDict.getRentPriceUnits());
                    priceUnitLayout.getMultiRadioView().selectByIndex(2);
                }
                requestBean.setHouseType(position);
                hasChanged = true;
            }
        });

        // The selected index is stored as the land property code.
        characterLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                requestBean.setLandProperty(index);
                hasChanged = true;
            }
        });

        // The selected index is stored as the land deed code.
        landDeedLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                requestBean.setCard(index);
                hasChanged = true;
            }
        });

        // Checks run in a fixed order: pictures, region, rent/sale type, area, price, unit, years,
        // industry, property, deed. The first failure shows a toast and returns with nothing
        // saved; only when all pass are the numbers copied, the draft saved and the second step
        // opened.
        findView(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageBeans.clear();
                for (ImageItem imageItem : picGridView.getPic()) {
                    PublishImageBean bean = new PublishImageBean();
                    bean.setUrl(imageItem.getImagePath());
                    imageBeans.add(bean);
                }
                //取第一张图片作为logo
                if (!imageBeans.isEmpty()) {
                    // The first grid picture becomes the logo and the watermark logo, which is why
                    // fillDetail puts the stored logo first.
                    logoUrl = imageBeans.get(0).getUrl();
                    requestBean.setWaterMarkLogo(logoUrl);
                }

                // Submit needs at least one picture.
                if (imageBeans == null || imageBeans.isEmpty()) {
                    ToastUtils.showShort("请添加图片有助于成交速度");
                    return;
                }

                // A region counts as chosen only when the province code is non-zero; that code is
                // set by the picker or by copyLandInfo.
                if (requestBean.getProvince() == null || requestBean.getProvince() == 0) {
                    ToastUtils.showShort("请选择区域");
                    return;
                }
                // Selected values are joined with commas and the trailing comma cut off, so values
                // 3 and 7 give "3,7," and then "3,7". This runs before the later checks, so
                // requestBean holds the industry even if a later check fails.
                if (industryLayout.getMultiRadioView().getSelectItems() != null && industryLayout.getMultiRadioView().getSelectItems().size() > 0) {
                    String industry = "";
                    for (MultiRadioItem item : industryLayout.getMultiRadioView().getSelectItems()) {
                        industry += item.getValue() + ",";
                    }
                    if (!StringUtils.isEmpty(industry)) {
                        requestBean.setIndustry(industry.substring(0, industry.length() - 1));
                    }
                } else {
                    requestBean.setIndustry("");
                }

                if (!rentSaleTypeLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择租售类型");
                    return;
                }

                if (StringUtils.isEmpty(totalAreaLayout.getInputText().trim())) {
                    ToastUtils.showShort("请输入面积");
                    return;
                }

                // Area must be greater than 1: "1" and "0.5" are rejected, "1.01" passes.
                if (Double.parseDouble(totalAreaLayout.getInputText().trim()) <= 1) {
                    ToastUtils.showShort("请输入1-9999999.99之间的有效数字");
                    return;
                }

                // Both price checks are skipped while the unit is negotiable, where the field is
                // empty and disabled.
                if (!priceNegotiable && StringUtils.isEmpty(landPriceLayout.getInputText().trim())) {
                    ToastUtils.showShort("请输入价格");
                    return;
                }

                if (!priceNegotiable && !StringUtils.isEmpty(landPriceLayout.getInputText().trim()) && Double.parseDouble(landPriceLayout.getInputText().trim()) <= 1) {
                    ToastUtils.showShort("请输入1-9999999.99之间的有效数字");
                    return;
                }

                if (!priceUnitLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择价格单位");
                    return;
                }

                if (StringUtils.isEmpty(limitYearLayout.getInputText().trim())) {
                    ToastUtils.showShort("请填写年限");
                    return;
                }

                // Years must be at least 1; the three-digit filter keeps the parsed value at 999
                // or below.
                if (Integer.parseInt(limitYearLayout.getInputText().trim()) <= 0) {
                    ToastUtils.showShort("年限必须大于0");
                    return;
                }

                if (industryLayout.getMultiRadioView().getSelectItems() == null || industryLayout.getMultiRadioView().getSelectItems().size() <= 0) {
                    ToastUtils.showShort("请选择适合行业");
                    return;
                }

                if (!characterLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择性质");
                    return;
                }

                if (!landDeedLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择土地证");
                    return;
                }
                requestBean.setLogo(logoUrl);
                requestBean.setImageList(imageBeans);

                // An empty price field, which is the negotiable case, is sent as 0.0.
                if (StringUtils.isEmpty(landPriceLayout.getInputText().trim())) {
                    requestBean.setPrice(0.0);
                } else {
                    requestBean.setPrice(Double.parseDouble(landPriceLayout.getInputText()));
                }
                requestBean.setRemainYear(Integer.parseInt(limitYearLayout.getInputText().trim()));
                requestBean.setLandArea(Double.parseDouble(totalAreaLayout.getInputText().trim()));
                // Setting hasChanged makes saveDraft store the current state for new listings
                // before moving on; edits of saved records are never written as drafts.
                hasChanged = true;
                saveDraft();
                Bundle bundle = new Bundle();
                // landDetail may be null here for a new listing; the second step receives it under
                // the same key this fragment reads.
                bundle.putSerializable("publish_house_param", requestBean);
                bundle.putSerializable("publish_house_detail", landDetail);
                startFragment(LandPublishSecondStepFragment.class, bundle);
            }
        });

        //选择区域
        regionSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once audit status is "1" the region cannot change, matching the lock on the
                // rent/sale type in fillDetail.
                if (landDetail != null && !StringUtils.isEmpty(landDetail.getAuditStatus()) && com.blankj.utilcode.util.StringUtils.equals((CharSequence) landDetail.getAuditStatus(), (CharSequence) "1")) {
                    ToastUtils.showShort("审核通过的信息不允许修改区域");
                } else {
                    showRegionPicker();
                    // The cover fades in only if it was hidden, so reopening the picker does not
                    // replay the animation.
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    // The cover fades in when it is not showing yet.
                    if (coverView.getVisibility() != View.VISIBLE) {
                        coverView.setVisibility(View.VISIBLE);
                        coverView.startAnimation(anim);
                    }
                    coverView.setVisibility(View.VISIBLE);
                    // nextButton is used only as the anchor view; the popup sits at the bottom of
                    // the window with zero offsets.
                    regionPopup.showAtLocation(nextButton, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // Copies each field into requestBean, using null for blank numbers so the draft keeps no
        // stale values, and marks hasChanged for any non-empty field or selection. It then asks
        // before leaving if anything changed, or finishes right away otherwise.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(landPriceLayout.getInputText())) {
                    hasChanged = true;
                    requestBean.setPrice(Double.parseDouble(landPriceLayout.getInputText()));
                } else {
                    requestBean.setPrice(null);
                }

                if (!StringUtils.isEmpty(limitYearLayout.getInputText().trim())) {
                    hasChanged = true;
                    requestBean.setRemainYear(Integer.parseInt(limitYearLayout.getInputText().trim()));
                } else {
                    requestBean.setRemainYear(null);
                }
                if (!StringUtils.isEmpty(totalAreaLayout.getInputText().trim())) {
                    hasChanged = true;
                    requestBean.setLandArea(Double.parseDouble(totalAreaLayout.getInputText().trim()));
                } else {
                    requestBean.setLandArea(null);
                }

                // Pictures are collected the same way as in the Next handler, so a draft saved on
                // back keeps the current order and logo.
                imageBeans.clear();
                for (ImageItem imageItem : picGridView.getPic()) {
                    PublishImageBean bean = new PublishImageBean();
                    bean.setUrl(imageItem.getImagePath());
                    imageBeans.add(bean);
                }
                if (imageBeans.size() > 0) {
                    hasChanged = true;
                    logoUrl = imageBeans.get(0).getUrl();
                    requestBean.setWaterMarkLogo(logoUrl);
                }

                // Set even when the grid is empty, in which case the earlier logoUrl, possibly
                // null, is kept.
                requestBean.setLogo(logoUrl);
                requestBean.setImageList(imageBeans);
                if (industryLayout.getMultiRadioView().getSelectItems() != null && industryLayout.getMultiRadioView().getSelectItems().size() > 0) {
                    String industry = "";
                    for (MultiRadioItem item : industryLayout.getMultiRadioView().getSelectItems()) {
                        industry += item.getValue() + ",";
                    }
                    if (!StringUtils.isEmpty(industry)) {
                        requestBean.setIndustry(industry.substring(0, industry.length() - 1));
                    }
                    hasChanged = true;
                } else {
                    requestBean.setIndustry("");
                }
                if (hasChanged) {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                    ConfirmDialog2 confirmDialog2 = (ConfirmDialog2) dialog.setContent("\n信息尚未发布,是否离开？\n").setContentGravity(Gravity.CENTER_HORIZONTAL).setTitleVisible(false).setWidthScale(0.8f).setContentTextSize(15)
                            .setButtonTexts(new String[]{"取消", "确定"});
                    confirmDialog2.setButtonTextSizes(new float[]{15}).setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    dialog.setOnButtonClickListeners(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onAction() {
                            dialog.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onAction() {
                            // Confirming leave saves the draft, resets the stored publish state
                            // and closes the activity; the first button only dismisses the dialog.
                            saveDraft();
                            UserUtils.resetPublish(context);
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }});
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Writes only for new listings, meaning no landDetail or id 0, and only when hasChanged is
     * set. It merges into the existing draft: Gson returns null for a null or empty string, so a
     * fresh bean is used then.
     */
    private void saveDraft() {
        if ((landDetail == null || landDetail.getId() == 0) && hasChanged) {
            ResLandInfoBean oldBean = new Gson().fromJson(UserUtils.getLandPublishDraft(context), ResLandInfoBean.class);
            if (oldBean == null) oldBean = new ResLandInfoBean();

            // A null or zero price is stored as 0.0, so a restored draft shows "0" in the price
            // field.
            if (requestBean.getPrice() != null && requestBean.getPrice() != 0) {
                oldBean.setPrice(requestBean.getPrice());
            } else {
                oldBean.setPrice(0.0);
            }
            oldBean.setPriceUnit(requestBean.getPriceUnit());
            oldBean.setPriceUnit(requestBean.getPriceUnit());
            oldBean.setArea(requestBean.getArea());
            oldBean.setAreaName(requestBean.getAreaName());
            oldBean.setProvince(requestBean.getProvince());
            oldBean.setProvinceName(requestBean.getProvinceName());
            oldBean.setCity(requestBean.getCity());
            oldBean.setCityName(requestBean.getCityName());
            oldBean.setTown(requestBean.getTown());
            oldBean.setTownName(requestBean.getTownName());
            // A null year is kept as null, so fillDetail leaves the year field blank on restore.
            if (requestBean.getRemainYear() != null) {
                oldBean.setRemainYear(requestBean.getRemainYear());
            } else {
                oldBean.setRemainYear(null);
            }
            oldBean.setLandProperty(requestBean.getLandProperty());
            oldBean.setCard(requestBean.getCard());
            oldBean.setLogo(requestBean.getLogo());
            oldBean.setLandArea(requestBean.getLandArea());
            oldBean.setWaterMarkLogo(requestBean.getWaterMarkLogo());
            oldBean.setImageList(requestBean.getImageList());
            oldBean.setHouseType(requestBean.getHouseType());
            oldBean.setIndustry(requestBean.getIndustry());
            // The JSON string written here is what initData reads back when it offers to continue.
            UserUtils.saveLandPublishDraft(context, new Gson().toJson(oldBean));
        }
    }

    /**
     * 地区选择
     */
    private void showRegionPicker() {
        // Each opening sets the data, the current region and the listeners again, so the picker
        // always starts from the latest choice and catalog.
        if (regionPopup == null) {
            regionPopup = new RegionPickerPopup(context);
        }
        regionPopup.setUserAreas(areaList, 2);
        regionPopup.setMode(1);
        regionPopup.setAreaData(provinceAreas, region);
        // Fades the cover out only if it is still visible, the mirror of the fade-in in the click
        // handler.
        regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (coverView.getVisibility() == View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(anim);
                }
            }
        });
        // Names are copied as given, but each code is parsed only when non-empty. For example,
        // with province "12", city "1201" and an empty town code, the town number in requestBean
        // keeps its earlier value while townName is overwritten.
        regionPopup.setOnRegionSelectListener(new RegionPickerPopup.OnRegionSelectListener() {
            @Override
            public void onRegionSelected(RegionBean bean, int level) {
                region = bean;

                requestBean.setProvinceName(bean.getProvinceName());
                if (!StringUtils.isEmpty(bean.getProvinceCode())) {
                    requestBean.setProvince(Integer.parseInt(bean.getProvinceCode()));
                }

                requestBean.setCityName(bean.getCityName());
                if (!StringUtils.isEmpty(bean.getCityCode())) {
                    requestBean.setCity(Integer.parseInt(bean.getCityCode()));
                }

                requestBean.setAreaName(bean.getAreaName());
                if (!StringUtils.isEmpty(bean.getAreaCode())) {
                    requestBean.setArea(Integer.parseInt(bean.getAreaCode()));
                }

                requestBean.setTownName(bean.getTownName());
                if (!StringUtils.isEmpty(bean.getTownCode())) {
                    requestBean.setTown(Integer.parseInt(bean.getTownCode()));
                }

                regionSelectLayout.setSelectContent(bean.getRegionName());
                hasChanged = true;
                regionPopup.dismiss();
            }
        });
    }

    /**
     * Replaces the catalog contents in place. If the popup already exists it is refreshed now; if
     * not, showRegionPicker hands it the list when it is first opened.
     */
    private void loadAreaCatalog() {
        ApiRequest.getAreaCatalog(getRequestTag(), UserUtils.getAreaCatalogCode(context), new AreaCatalogCallback() {
            @Override
            public void onSuccess(ResAreaCatalog bean) {
                provinceAreas.clear();
                provinceAreas.addAll(bean.getAreas());
                if (regionPopup != null) {
                    regionPopup.setAreaData(provinceAreas, region);
                }
            }
        });
    }

    @Override
    protected void afterInit() {

    }

    /**
     * When the stored publish-finished flag is set the activity closes. The flag is cleared on
     * every resume so it acts only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        //需要关闭发布页时离开此页面
        boolean isNeedRefresh = UserUtils.isPublishFinished(context);
        if (isNeedRefresh) getActivity().finish();
        UserUtils.setPublishFinished(context, false);
    }

    private void noop() {
    }
}
