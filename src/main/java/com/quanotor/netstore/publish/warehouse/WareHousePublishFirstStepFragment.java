/*
 * Collects the first page of a warehouse listing, either a new one or an edit, and hands the
 * partly filled request to WareHousePublishSecondStepFragment. initViews finds the widgets and
 * initData sets them up. If the arguments carry a listing with a non-zero id, the form fills from
 * it. Otherwise the user can resume a JSON draft. Option listeners write the chosen position into
 * the shared requestBean right away, while typed values are copied in only when Next or Back is
 * pressed. Next checks the required fields in a fixed order and saves a draft. Back asks before
 * leaving when dataChanged is set, and the region popup is fed by two async loads started in
 * initData.
 */
package com.quanotor.netstore.publish.warehouse;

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
import com.quanotor.netstore.publish.PublishOptions;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.PublishImageBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.RegionBean;
import com.quanotor.partner.common_lib.ReqWareHouseBean;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.common_lib.ResWareHouseInfo;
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
 * 仓库发布第一步
 */
@Route(path = "/netstore/warehouse")
public class WareHousePublishFirstStepFragment extends BaseFragment {

    /**
     * Request code the picture grid is given in initData, so image-picker results coming back to
     * this fragment can be told apart.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 123;
    private CommonSelectLayout regionLayout;
    private UpLoadPicGridView picGridView;
    private View dragPromptView;
    private CommonInputLayout totalAreaLayout;
    private CommonInputLayout factoryPriceLayout;
    private CommonMultiSelectLayout priceTextLayout;
    private CommonMultiSelectLayout warehouseTypeLayout;
    private CommonMultiSelectLayout structureLayout;
    private CommonMultiSelectLayout floorFunctionLayout;
    private CommonMultiSelectLayout floorMaterialLayout;
    private CommonMultiSelectLayout bondedLayout;
    private CommonMultiSelectLayout canDivideLayout;
    private CommonMultiSelectLayout factoryRebuildLayout;
    private CommonInputLayout floorHeightLayout;
    private CommonInputLayout serviceVoltageLayout;
    private TextView tvNext;
    private View coverView;
    /**
     * Holds the listing being edited, or a draft restored by the user. It is null for a fresh
     * publish. A non-zero id means edit mode, where saveDraft writes nothing. Any non-null value
     * also hides the drag prompt after uploads.
     */
    private ResWareHouseInfo houseDetail;
    private View[] focusViews;

    private RegionPickerPopup regionPopup;
    /**
     * Shared request built up across the page. Selection listeners and the region picker write
     * into it at once, typed fields are copied only by the Next and Back handlers, and the whole
     * object is passed to the second step.
     */
    private ReqWareHouseBean requestBean = new ReqWareHouseBean();
    private List<PublishImageBean> publishImages = new ArrayList<>();
    /**
     * Replaced wholesale by loadUserAreas on success. showRegionPicker passes it to the popup each
     * time it opens, so a late response is still picked up.
     */
    private List<ResUserArea.ListBean> userAreas = new ArrayList<>();
    /**
     * Cleared and refilled in place by loadAreaCatalog, then passed again to the popup if one
     * already exists.
     */
    private List<ResAreaCatalog.ProvinceAreas> provinceAreas = new ArrayList<>();
    /**
     * Region shown as preselected in the picker. It is filled from houseDetail or replaced by the
     * picker's result.
     */
    private RegionBean selectedRegion = new RegionBean();
    /**
     * US locale with grouping turned off in initData, so values are written with a dot and no
     * separators. For example, 12345678.0 formats as "12345678" instead of String.valueOf's
     * "1.2345678E7", and Double.parseDouble can read it back on Next.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
    /**
     * Set by every selection listener, by a region pick, by Next, and by Back when any input is
     * non-empty. It decides whether Back asks for confirmation and whether saveDraft writes
     * anything.
     */
    private boolean dataChanged;
    /**
     * Path of the first picture in the grid, recomputed on every Next or Back press.
     */
    private String logoUrl;
    /**
     * True while price unit position 2 is selected, from the listener or from loaded data. In that
     * state the price input is not required and Next sends a price of 0.
     */
    private boolean negotiablePrice;

    @Override
    protected int getLayoutId() {
        return com.quanotor.partner.common_lib.R.layout.fragment_warehouse_publish_first;
    }

    @Override
    protected void initViews() {
        // Sets up the title bar; the title set here is replaced in initData by an edit or publish
        // title. The right-hand text opens the help page for the configured quality question and
        // records an analytics event.
        initTitleBar();
        setTitle("仓库发布");
        setRightText("提高质量?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help route reads these two keys. Both values come from UserUtils for the
                // current context.
                Bundle bundle = new Bundle();
                bundle.putString("question_type_id", UserUtils.getQualityQuestionTypeId(getContext()));
                bundle.putString("title", UserUtils.getQualityQuestionTitle(getContext()));
                navigateTo(mContext, "/help/centerDetail", bundle);
                mAnalytics.onEvent(mContext, "ClickTheFirstFaq_House");
            }
        });
        // Each cast must match the widget type used for that id in
        // fragment_warehouse_publish_first, or a ClassCastException is thrown here.
        picGridView = (UpLoadPicGridView) findView(com.quanotor.partner.common_lib.R.id.upgv_factory);
        dragPromptView = findView(com.quanotor.partner.common_lib.R.id.rl_drag_prompt);
        regionLayout = (CommonSelectLayout) findView(com.quanotor.partner.common_lib.R.id.csl_region);
        totalAreaLayout = (CommonInputLayout) findView(com.quanotor.partner.common_lib.R.id.cil_total_area);
        factoryPriceLayout = (CommonInputLayout) findView(com.quanotor.partner.common_lib.R.id.cil_factory_price);
        priceTextLayout = (CommonMultiSelectLayout) findView(com.quanotor.partner.common_lib.R.id.cmsl_price_text);
        warehouseTypeLayout = (CommonMultiSelectLayout) findView(com.quanotor.partner.common_lib.R.id.cmsl_warehouse_type);
        structureLayout = (CommonMultiSelectLayout) findView(com.quanotor.partner.common_lib.R.id.cmsl_structure);
        floorHeightLayout = (CommonInputLayout) findView(com.quanotor.partner.common_lib.R.id.cil_floor_height);
        floorFunctionLayout = (CommonMultiSelectLayout) findView(com.quanotor.partner.common_lib.R.id.cmsl_floor_function);
        floorMaterialLayout = (CommonMultiSelectLayout) findView(com.quanotor.partner.common_lib.R.id.cmsl_floor_material);
        serviceVoltageLayout = (CommonInputLayout) findView(com.quanotor.partner.common_lib.R.id.cil_service_voltage);
        bondedLayout = (CommonMultiSelectLayout) findView(com.quanotor.partner.common_lib.R.id.cmsl_bonded);
        canDivideLayout = (CommonMultiSelectLayout) findView(com.quanotor.partner.common_lib.R.id.cmsl_can_divide);
        factoryRebuildLayout = (CommonMultiSelectLayout) findView(com.quanotor.partner.common_lib.R.id.cmsl_factory_rebuild);
        tvNext = (TextView) findView(com.quanotor.partner.common_lib.R.id.tv_next);
        coverView = findView(com.quanotor.partner.common_lib.R.id.view_cover);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Must run before populateFromDetail formats area and price, otherwise large values would
        // get grouping separators that parseDouble rejects.
        numberFormat.setGroupingUsed(false);

        // Picks go through this fragment with REQUEST_CODE_PICK_IMAGE. The grid is set to mark a
        // logo and not to compress.
        picGridView.setFragment(WareHousePublishFirstStepFragment.this, REQUEST_CODE_PICK_IMAGE);
        picGridView.setIsSetLogo(true);
        picGridView.setCompress(false);

        totalAreaLayout.setInputTextHint("请输入");
        totalAreaLayout.setUnit("㎡");
        // Decimal input. The watcher's 8 and 2 arguments line up with the 1-99999999.99 range
        // quoted in the Next validation message.
        totalAreaLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        totalAreaLayout.getInputView().addTextChangedListener
                (new DecimalInputWatcher(totalAreaLayout.getInputView(), 8, 2));

        regionLayout.setSelectTextHint("请输入");

        factoryPriceLayout.setInputTextHint("请输入");
        factoryPriceLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        floorHeightLayout.setInputTextHint("请输入");
        floorHeightLayout.setUnit("米");
        // Numbers only, with no decimal flag, and a watcher with 0 as its last argument. This
        // keeps the text parseable by the Integer.parseInt calls in the Next and Back handlers.
        floorHeightLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        floorHeightLayout.getInputView().addTextChangedListener(new DecimalInputWatcher
                (floorHeightLayout.getInputView(), 3, 0));

        // Each selection listener stores the selected position, so the order of these
        // PublishOptions lists is what the stored codes mean.
        warehouseTypeLayout.setDatas(PublishOptions.getWareHouseTypes());
        structureLayout.setDatas(PublishOptions.getStructures());
        priceTextLayout.setDatas(PublishOptions.getPriceUnits());
        floorFunctionLayout.setDatas(PublishOptions.getFloorFunctions());
        bondedLayout.setDatas(PublishOptions.getBondedOptions());
        canDivideLayout.setDatas(PublishOptions.getCutApartOptions());
        factoryRebuildLayout.setDatas(PublishOptions.getPlantTransformOptions());
        floorMaterialLayout.setDatas(PublishOptions.getFloorMaterials());

        serviceVoltageLayout.setUnit("KVA");
        serviceVoltageLayout.setInputTextHint("请输入");
        serviceVoltageLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Seven digits at most keeps Integer.parseInt within int range: 9999999 is far below
        // 2147483647.
        serviceVoltageLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});

        factoryPriceLayout.getInputView().addTextChangedListener(new DecimalInputWatcher
                (factoryPriceLayout.getInputView(), 8, 2));

        // Views of the region, area, price, price unit, warehouse type and structure fields, built
        // once the layouts exist.
        focusViews = new View[]{regionLayout.getSelectView(),
                totalAreaLayout.getInputView(),
                factoryPriceLayout.getInputView(),
                priceTextLayout.getMultiRadioView(),
                warehouseTypeLayout.getMultiRadioView(),
                structureLayout.getMultiRadioView(),
        };
        // Assumes arguments are present. Edit mode requires both a listing and a non-null,
        // non-zero id, so a listing without an id falls through to the draft branch.
        houseDetail = (ResWareHouseInfo) getArguments().getSerializable("publish_house_detail");
        if (houseDetail != null && houseDetail.getId() != null && houseDetail.getId() != 0) {
            setTitle("仓库编辑");
            populateFromDetail();
        } else {
            setTitle("仓库发布");
            // For a new listing, a non-empty stored draft is offered for resuming. Cancel deletes
            // the draft. Confirm parses it into houseDetail and fills the form.
            if (!StringUtils.isEmpty(UserUtils.getWareHouseDraft(mContext))) {
                final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                dialog.content("\n上次发布未完成，是否继续？\n").contentGravity(Gravity.CENTER_HORIZONTAL).showTitle(false).widthScale(0.8f).contentTextSize(15f).btnText(new String[]{"取消", "确定"}).btnTextSize(new float[]{15f}).btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                dialog.show();

                dialog.setOnBtnClickListeners(new DialogAction[]{new DialogAction() {
                    @Override
                    public void onClick() {//取消
                        UserUtils.clearWareHouseDraft(mContext);
                        dialog.dismiss();
                    }
                }, new DialogAction() {
                    @Override
                    public void onClick() {//确定
                        // The restored object normally carries no id, so saveDraft still treats
                        // the page as new. Because houseDetail is now non-null, the drag prompt
                        // stays hidden and the region lock checks its audit status.
                        houseDetail = new Gson().fromJson(UserUtils.getWareHouseDraft(mContext), ResWareHouseInfo.class);
                        populateFromDetail();
                        dialog.dismiss();
                    }
                }});
            }
        }

        // Both requests are asynchronous. Their results only matter once the region picker opens,
        // or through loadAreaCatalog's push into an already open popup.
        loadUserAreas();
        loadAreaCatalog();
    }

    @Override
    protected void onLazyLoad() {
        // Fills the form again on lazy load if a listing or restored draft is already set.
        if (houseDetail != null)
            populateFromDetail();
    }

    /**
     * Copies houseDetail into the widgets and into requestBean. It is run for edit mode, after
     * restoring a draft, and on lazy load.
     */
    private void populateFromDetail() {
        List<ImageItem> list = new ArrayList<>();
        // The grid is rebuilt only when there are images. The picture matching the logo url is
        // moved to the front, because Next treats the first picture as the logo. For example,
        // images [a, b, c] with logo b become [b, a, c].
        if (houseDetail.getImageList() != null && houseDetail.getImageList().size() > 0) {
            list.clear();
            picGridView.reset();
            for (PublishImageBean bean : houseDetail.getImageList()) {
                ImageItem item = new ImageItem();
                item.setImagePath(bean.getUrl());
                if (TextUtils.equals(bean.getUrl(), houseDetail.getLogo())) {
                    list.add(0, item);
                } else {
                    list.add(item);
                }
            }
            picGridView.setPics(list);
        }

        if (houseDetail.getAreaSize() != null) {
            // Uses numberFormat rather than String.valueOf so large or fractional areas come back
            // as plain digits.
            totalAreaLayout.setInputText(String.valueOf(numberFormat.format(houseDetail.getAreaSize())));
        }
        if (houseDetail.getPrice() != null) {
            factoryPriceLayout.setInputText(String.valueOf(numberFormat.format(houseDetail.getPrice())));
        }
        if (houseDetail.getGroundFloorHeight() != null) {
            floorHeightLayout.setInputText(String.valueOf(houseDetail.getGroundFloorHeight()));
        }

        priceTextLayout.getMultiRadioView().selectByIndex(houseDetail.getPriceUnit());
        // Mirrors the price unit listener, so a loaded listing with unit 2 skips the
        // price-required check.
        if (houseDetail.getPriceUnit() != null && houseDetail.getPriceUnit() == 2) {
            negotiablePrice = true;
        }
        warehouseTypeLayout.getMultiRadioView().selectByIndex(houseDetail.getUseType());
        structureLayout.getMultiRadioView().selectByIndex(houseDetail.getStructure());
        floorFunctionLayout.getMultiRadioView().selectByIndex(houseDetail.getFloorFunction());
        floorMaterialLayout.getMultiRadioView().selectByIndex(houseDetail.getFloorMaterial());

        if (houseDetail.getPowerSupply() != null) {
            serviceVoltageLayout.setInputText(String.valueOf(houseDetail.getPowerSupply()));
        }

        bondedLayout.getMultiRadioView().selectByIndex(houseDetail.getBondedWareHouse());
        canDivideLayout.getMultiRadioView().selectByIndex(houseDetail.getCutApart());
        factoryRebuildLayout.getMultiRadioView().selectByIndex(houseDetail.getPlantTransform());


        // copyToRequest fills requestBean from the loaded data, so options the user never touches
        // still reach the second step and the draft.
        PublishOptions.copyToRequest(houseDetail, requestBean);
        selectedRegion.setProvinceCode(String.valueOf(houseDetail.getProvinceCode()));
        selectedRegion.setProvinceName(houseDetail.getProvinceName());
        selectedRegion.setCityCode(String.valueOf(houseDetail.getCityCode()));
        selectedRegion.setCityName(houseDetail.getCityName());
        selectedRegion.setAreaCode(String.valueOf(houseDetail.getAreaCode()));
        selectedRegion.setAreaName(houseDetail.getAreaName());
        selectedRegion.setTownCode(String.valueOf(houseDetail.getTownCode()));
        selectedRegion.setTownName(houseDetail.getTownName());
        // Shows the region text built from the names just copied, and selectedRegion becomes the
        // picker's preselection.
        regionLayout.setSelectContent(selectedRegion.getRegionName());
    }

    @Override
    protected void bindListeners() {
        // After each upload, the drag prompt shows only for more than one picture on a fresh
        // publish with no restored draft.
        picGridView.setOnUploadFinishListener(new UpLoadPicGridView.OnUploadFinishListener() {
            @Override
            public void onUploadFinish() {
                int picSize = picGridView.getPic().size();
                dragPromptView.setVisibility(picSize > 1 && houseDetail == null ? View.VISIBLE : View.GONE);
            }
        });
        // The close button is looked up inside the prompt and wired only if it exists.
        View view = dragPromptView.findViewById(R.id.iv_close);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dragPromptView.setVisibility(View.GONE);
                }
            });
        }

        // Position 2 disables and empties the price input and sets the request price to 0. Any
        // other position enables the input again, but the price it held is not restored.
        priceTextLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                requestBean.setPriceUnit(position);
                if (position == 2) {
                    negotiablePrice = true;
                    factoryPriceLayout.getInputView().setEnabled(false);
                    factoryPriceLayout.getInputView().setText("");
                    requestBean.setPrice(0d);
                } else {
                    negotiablePrice = false;
                    factoryPriceLayout.getInputView().setEnabled(true);
                }
                dataChanged = true;
            }
        });

        // This and the following option listeners all follow the same pattern: store the position
        // in the matching requestBean field and mark the form as changed.
        warehouseTypeLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                requestBean.setUseType(position);
                dataChanged = true;
            }
        });

        structureLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                requestBean.setStructure(position);
                dataChanged = true;
            }
        });

        floorFunctionLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                requestBean.setFloorFunction(position);
                dataChanged = true;
            }
        });

        floorMaterialLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                requestBean.setFloorMaterial(position);
                dataChanged = true;
            }
        });

        bondedLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                requestBean.setBondedWareHouse(position);
                dataChanged = true;
            }
        });

        canDivideLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                requestBean.setCutApart(position);
                dataChanged = true;
            }
        });

        factoryRebuildLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem radioItem, int position) {
                requestBean.setPlantTransform(position);
                dataChanged = true;
            }
        });
        // Next rebuilds the image list from the grid, then checks fields in a fixed order and
        // stops at the first failure with a toast. The order is: pictures, region, area, price,
        // price unit, floor height, type, structure, floor function, floor material. Bonded,
        // divisible, rebuild and voltage are optional.
        findView(com.quanotor.partner.common_lib.R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every click, so a reordered or edited grid is reflected and no
                // duplicates pile up.
                publishImages.clear();
                for (ImageItem imageItem : picGridView.getPic()) {
                    PublishImageBean bean = new PublishImageBean();
                    bean.setUrl(imageItem.getImagePath());
                    publishImages.add(bean);
                }

                //第一张图片当做logo
                if (!publishImages.isEmpty()) {
                    logoUrl = publishImages.get(0).getUrl();
                    requestBean.setWaterMarkLogo(logoUrl);
                }

                // Blocks whenever the grid currently holds no pictures.
                if (publishImages.isEmpty()) {
                    ToastUtils.showShort("请添加图片有助于成交速度");
                    return;
                }

                // A region counts as chosen only when the picker or loaded data has set a non-zero
                // province code.
                if (requestBean.getProvinceCode() == null || requestBean.getProvinceCode() == 0) {
                    ToastUtils.showShort("请选择区域");
                    return;
                }

                if (StringUtils.isEmpty(totalAreaLayout.getInputText().trim())) {
                    ToastUtils.showShort("请输入面积");
                    return;
                }
                // The area must be strictly greater than 1. For example, "1" is rejected and "1.5"
                // passes.
                if (Double.parseDouble(totalAreaLayout.getInputText()) <= 1) {
                    ToastUtils.showShort("请输入1-99999999.99之间的数字");
                    return;
                }
                if (!negotiablePrice && StringUtils.isEmpty(factoryPriceLayout.getInputText().trim())) {
                    ToastUtils.showShort("请输入价格");
                    return;
                }
                // A non-negotiable price that parses to zero, such as "0" or "0.00", is rejected.
                if (!negotiablePrice && !StringUtils.isEmpty(factoryPriceLayout.getInputText().trim()) && Double.parseDouble(factoryPriceLayout.getInputText().trim()) == 0) {
                    ToastUtils.showShort("请输入1-99999999.99之间的数字");
                    return;
                }
                if (!priceTextLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择价格单位");
                    return;
                }
                if (StringUtils.isEmpty(floorHeightLayout.getInputText())) {
                    ToastUtils.showShort("请输入底层层高结构");
                    return;
                }

                if (!warehouseTypeLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择仓库类型");
                    return;
                }
                if (!structureLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择仓库结构");
                    return;
                }

                if (!floorFunctionLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择地坪功能");
                    return;
                }

                if (!floorMaterialLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择地坪材质");
                    return;
                }

                // Validation has passed, so the parses below have numeric text to work on. An
                // empty price, which happens only for the negotiable unit, is sent as 0, and an
                // empty voltage as null.
                requestBean.setLogo(logoUrl);
                requestBean.setImageList(publishImages);
                requestBean.setGroundFloorHeight(Integer.parseInt(floorHeightLayout.getInputText()));
                requestBean.setAreaSize(Double.parseDouble(totalAreaLayout.getInputText()));
                if (!StringUtils.isEmpty(factoryPriceLayout.getInputText())) {
                    requestBean.setPrice(Double.parseDouble(factoryPriceLayout.getInputText()));
                } else {
                    requestBean.setPrice(0d);
                }
                if (!StringUtils.isEmpty(serviceVoltageLayout.getInputText())) {
                    requestBean.setPowerSupply(Integer.parseInt(serviceVoltageLayout.getInputText()));
                } else {
                    requestBean.setPowerSupply(null);
                }
                // Forced true so saveDraft writes a draft for a new listing even when only typed
                // fields were filled.
                dataChanged = true;
                saveDraft();
                Bundle bundle = new Bundle();
                // The second step gets the request plus the original detail, which is null for a
                // fresh publish.
                bundle.putSerializable("publish_house_param", requestBean);
                bundle.putSerializable("publish_house_detail", houseDetail);
                goToFragment(WareHousePublishSecondStepFragment.class, bundle);
            }
        });
        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listing whose audit status is 1 cannot change region. Every other listing
                // opens the picker.
                if (houseDetail != null && houseDetail.getAuditStatus() == 1) {
                    ToastUtils.showShort("审核通过的信息不允许修改区域");
                    return;
                }
                showRegionPicker();
                // The cover dims the page behind the picker and fades in when it is not showing
                // yet. The dismiss listener fades it out.
                Animation animation = AnimationUtils.loadAnimation(mContext, com.quanotor.partner.common_lib.R.anim.fade_in);
                if (coverView.getVisibility() != View.VISIBLE) {
                    coverView.setVisibility(View.VISIBLE);
                    coverView.startAnimation(animation);
                }
                coverView.setVisibility(View.VISIBLE);
                // The popup is anchored to the Next button at the bottom of the window. Its
                // dismiss listener, set in showRegionPicker, fades the cover out again.
                regionPopup.showAtLocation(tvNext, Gravity.BOTTOM, 0, 0);
            }
        });

        // Back gathers the same values as Next but without validation. Empty inputs become null
        // instead of 0, and any non-empty input or picture marks the form as changed.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishImages.clear();
                for (ImageItem imageItem : picGridView.getPic()) {
                    PublishImageBean bean = new PublishImageBean();
                    bean.setUrl(imageItem.getImagePath());
                    publishImages.add(bean);
                }

                //第一张图片当做logo
                if (!publishImages.isEmpty()) {
                    dataChanged = true;
                    logoUrl = publishImages.get(0).getUrl();
                    requestBean.setWaterMarkLogo(logoUrl);
                }

                requestBean.setLogo(logoUrl);
                requestBean.setImageList(publishImages);

                if (!StringUtils.isEmpty(floorHeightLayout.getInputText())) {
                    dataChanged = true;
                    requestBean.setGroundFloorHeight(Integer.parseInt(floorHeightLayout.getInputText()));
                } else {
                    requestBean.setGroundFloorHeight(null);
                }

                if (!StringUtils.isEmpty(totalAreaLayout.getInputText())) {
                    dataChanged = true;
                    requestBean.setAreaSize(Double.parseDouble(totalAreaLayout.getInputText()));
                } else {
                    requestBean.setAreaSize(null);
                }

                if (!StringUtils.isEmpty(factoryPriceLayout.getInputText())) {
                    dataChanged = true;
                    requestBean.setPrice(Double.parseDouble(factoryPriceLayout.getInputText()));
                } else {
                    requestBean.setPrice(null);
                }

                if (!StringUtils.isEmpty(serviceVoltageLayout.getInputText())) {
                    dataChanged = true;
                    requestBean.setPowerSupply(Integer.parseInt(serviceVoltageLayout.getInputText()));
                } else {
                    requestBean.setPowerSupply(null);
                }

                // With changes, the user must confirm leaving. Confirm saves the draft, marks it
                // saved and closes the activity, while cancel stays on the page. With no changes,
                // the page closes at once.
                if (dataChanged) {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                    dialog.content("\n信息尚未发布,是否离开？\n").contentGravity(Gravity.CENTER_HORIZONTAL).showTitle(false).widthScale(0.8f).contentTextSize(15f).btnText(new String[]{"取消", "确定"}).btnTextSize(new float[]{15f}).btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();

                    dialog.setOnBtnClickListeners(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onClick() {//取消
                            dialog.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onClick() {//确定
                            saveDraft();
                            UserUtils.markWareHouseDraftSaved(mContext);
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
     * Writes a JSON draft only for a new listing that has changes. It starts from the stored
     * draft, or a fresh object when none parses, so fields not copied below keep their earlier
     * values.
     */
    private void saveDraft() {
        if (houseDetail == null || houseDetail.getId() == null || houseDetail.getId() == 0) {
            if (dataChanged) {
                ResWareHouseInfo tempBean = new Gson().fromJson(UserUtils.getWareHouseDraft(mContext), ResWareHouseInfo.class);
                if (tempBean == null) {
                    tempBean = new ResWareHouseInfo();
                }

                // A null or zero price is stored as 0, so a negotiable or empty price never leaves
                // a null in the draft.
                if (requestBean.getPrice() == null || requestBean.getPrice() == 0) {
                    tempBean.setPrice(0d);
                } else {
                    tempBean.setPrice(requestBean.getPrice());
                }

                tempBean.setPriceUnit(requestBean.getPriceUnit());
                tempBean.setAreaCode(requestBean.getAreaCode());
                tempBean.setAreaName(requestBean.getAreaName());
                tempBean.setStructure(requestBean.getStructure());
                tempBean.setProvinceCode(requestBean.getProvinceCode());
                tempBean.setProvinceName(requestBean.getProvinceName());
                tempBean.setCityCode(requestBean.getCityCode());
                tempBean.setCityName(requestBean.getCityName());
                tempBean.setTownCode(requestBean.getTownCode());
                tempBean.setTownName(requestBean.getTownName());

                tempBean.setFloorFunction(requestBean.getFloorFunction());
                tempBean.setFloorMaterial(requestBean.getFloorMaterial());

                tempBean.setGroundFloorHeight(requestBean.getGroundFloorHeight());
                tempBean.setPowerSupply(requestBean.getPowerSupply());
                tempBean.setBondedWareHouse(requestBean.getBondedWareHouse());
                tempBean.setCutApart(requestBean.getCutApart());
                tempBean.setPlantTransform(requestBean.getPlantTransform());
                tempBean.setAreaSize(requestBean.getAreaSize());
                tempBean.setImageList(requestBean.getImageList());
                tempBean.setLogo(requestBean.getLogo());
                tempBean.setUseType(requestBean.getUseType());

                tempBean.setWaterMarkLogo(requestBean.getWaterMarkLogo());
                tempBean.setAreaProject(requestBean.getAreaProject());
                // Each call replaces the stored draft string with the merged object.
                UserUtils.saveWareHouseDraft(mContext, new Gson().toJson(tempBean));
            }
        }
    }

    private void showRegionPicker() {
        // The popup is created on first use and reused. Its data, project and listeners are
        // refreshed on every open, so the latest loads and selection apply.
        if (regionPopup == null)
            regionPopup = new RegionPickerPopup(mContext);
        regionPopup.setUserAreas(userAreas, 4);
        regionPopup.setAreaProject(requestBean == null ? RegionPickerPopup.PROJECT_NONE : requestBean.getAreaProject());
        regionPopup.setAreaData(provinceAreas, selectedRegion);
        regionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fades the cover out only if it is showing, pairing with the fade-in in the
                // region click handler.
                if (coverView.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(mContext, com.quanotor.partner.common_lib.R.anim.fade_out);
                    coverView.setVisibility(View.GONE);
                    coverView.startAnimation(animation);
                }
            }
        });

        regionPopup.setOnRegionSelectListener(new RegionPickerPopup.OnRegionSelectListener() {
            @Override
            public void onRegionSelected(RegionBean region, int type) {
                // Names are always copied. A code is copied only when it is non-empty, so an empty
                // code leaves the previous numeric code in requestBean. Each code must be numeric
                // for Integer.parseInt.
                selectedRegion = region;
                requestBean.setProvinceName(region.getProvinceName());
                if (!StringUtils.isEmpty(region.getProvinceCode()))
                    requestBean.setProvinceCode(Integer.parseInt(region.getProvinceCode()));
                requestBean.setCityName(region.getCityName());
                if (!StringUtils.isEmpty(region.getCityCode()))
                    requestBean.setCityCode(Integer.parseInt(region.getCityCode()));
                requestBean.setAreaName(region.getAreaName());
                if (!StringUtils.isEmpty(region.getAreaCode()))
                    requestBean.setAreaCode(Integer.parseInt(region.getAreaCode()));
                requestBean.setTownName(region.getTownName());
                if (!StringUtils.isEmpty(region.getTownCode()))
                    requestBean.setTownCode(Integer.parseInt(region.getTownCode()));
                regionLayout.setSelectContent(region.getRegionName());
                // The picker's type argument is kept as the area project. It is passed back to the
                // popup on the next open and saved in drafts.
                requestBean.setAreaProject(type);
                dataChanged = true;
                // Dismissing here triggers the dismiss listener, which hides the cover.
                regionPopup.dismiss();
            }

        });
    }

    /**
     * 获取区域数据
     */
    private void loadAreaCatalog() {
        // Replaces the province list in place and, if the popup already exists, pushes the new
        // data to it with the current selection.
        ApiRequest.getAreaCatalog(getRequestTag(), UserUtils.getAreaCatalogParam(mContext), new AreaCatalogCallback() {

            @Override
            public void onSuccess(ResAreaCatalog data) {
                provinceAreas.clear();
                provinceAreas.addAll(data.getAreas());
                if (regionPopup != null) {
                    regionPopup.setAreaData(provinceAreas, selectedRegion);
                }
            }
        });
    }


    /**
     * 获取用户区域
     */
    private void loadUserAreas() {
        // On a successful business result the list reference is replaced. Otherwise the server
        // message is shown as a toast, and a transport failure is only logged.
        HouseApi.getUserAreas(new HttpCallback<ResUserArea>(mContext) {
            @Override
            public void onSuccess(Response<Bean<ResUserArea>> response) {
                if (response.body().isSuccess()) {
                    userAreas = response.body().getData().getList();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // A set publish-finished flag closes this screen on return. The flag is cleared after
        // every check, so one true value closes the screen only once.
        if (UserUtils.isPublishFinished(mContext)) {
            getActivity().finish();
        }
        UserUtils.setPublishFinished(mContext, false);
    }
}
