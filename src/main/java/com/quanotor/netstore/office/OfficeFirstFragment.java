/*
 * Collects the first page of an office listing, covering pictures, title, name, address, region,
 * business circle, rent or sale type and decoration level, and then passes a filled
 * ResultHouseDetail to OfficePerfectFragment. initData decides between edit and new mode and
 * requests the user's regions; in edit mode fillHouseData runs only after those regions arrive.
 * Choosing a region resets the business circle and fetches the circles for the new city. Picker
 * screens report back through onEventMainThread, where the tags 23 and 24 route results into
 * houseDetail. submitHouse validates the fields in a fixed order and stops at the first failure
 * with a tip.
 */
package com.quanotor.netstore.office;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.widget.TabLayout;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqCircleAndLabelParams;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.common_lib.ResultCircleAndLabel;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.event.OfficeBusinessCircleEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.general.SelectItemFragment;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiService;
import com.quanotor.partner.util.NumberFormatUtil;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.AreaSelectDialog;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class OfficeFirstFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    /**
     * Local or remote picture paths. submitHouse rebuilds this from the grid before each submit,
     * so it reflects the grid's current order.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ArrayList<SelectItem> houseTypeItems, decorateItems;
    private View lineView, businessCircleLayout;
    private List<String> imageUrls = new ArrayList<>();
    private TextView tvTitle, tvName, tvAddress, tvDecorateLevel, tvNumberPrompt;
    private View promptView;

    private TextView tvArea, tvBusinessCircle, tvHouseType, tvNext;
    private List<SelectItem> areaItems = new ArrayList<>();
    private String logoPath;
    /**
     * Region ids held apart from houseDetail while editing. They are copied into houseDetail only
     * when submitHouse passes validation, and a cityId of 0 means no region has been chosen.
     */
    private long provinceId, cityId, areaId, townId;
    /**
     * Number shown in the number prompt and passed on as releaseNumber. For user type 1 it is
     * forced to 999 in both initData and the region dialog.
     */
    private int count;
    private List<ResUserArea.ListBean> userAreas = new ArrayList<>();
    private String provinceName, cityName, areaName, townName;

    private ResultCircleAndLabel circleAndLabel;

    /**
     * hasChanged makes the back button ask for confirmation. isRent is true for every user type
     * except 1 and locks the listing type to rent when a region is picked.
     */
    private boolean hasChanged = false, isRent;

    /**
     * 当前房屋信息
     */
    private ResultHouseDetail houseDetail;
    private boolean isEditMode;
    /**
     * Last value given to showNumberPrompt, including negative values, and forwarded to the next
     * page as "release_number".
     */
    private int releaseNumber;
    /**
     * Request code handed to the picture grid so that it can recognise results sent back to this
     * fragment.
     */
    public static final int REQUEST_CODE_PHOTO = 456;
    private UpLoadPicGridView picGrid;

    private AreaSelectDialog areaDialog;
    /**
     * When false, tapping the type row only shows a tip. applyAreaSelection sets this, and so does
     * fillHouseData for rent users in the two cities it checks.
     */
    private boolean canChangeType = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_office_first;
    }

    @Override
    protected void initView() {
        ((Activity) context).getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        tvNumberPrompt = (TextView) findView(R.id.tv_number_prompt);
        tvHouseType = (TextView) findView(R.id.first_office_type);
        tvNext = (TextView) findView(R.id.tv_next);
        tvArea = (TextView) findView(R.id.first_office_area);
        tvBusinessCircle = (TextView) findView(R.id.first_office_business_circle);
        tvTitle = (TextView) findView(R.id.office_first_title);
        tvName = (TextView) findView(R.id.office_name);
        tvAddress = (TextView) findView(R.id.office_address);
        tvDecorateLevel = (TextView) findView(R.id.office_first_level);
        promptView = findView(R.id.rl_drag_prompt);
        picGrid = (UpLoadPicGridView) findView(R.id.upgv_office);
        lineView = findView(R.id.view_line);
        businessCircleLayout = findView(R.id.office_item_layout_business_circle);
        TextStyleUtils.alignText((TextView) findView(R.id.office_first_title_title), 2);
        TextStyleUtils.alignText((TextView) findView(R.id.office_address_title), 2);
        TextStyleUtils.alignText((TextView) findView(R.id.office_first_level_title), 4);
        TextStyleUtils.alignText((TextView) findView(R.id.first_office_area_title), 2);
        TextStyleUtils.alignText((TextView) findView(R.id.first_office_business_circle_title), 2);
        TextStyleUtils.alignText((TextView) findView(R.id.first_office_type_title), 4);
        TextStyleUtils.alignText((TextView) findView(R.id.office_name_title), 5);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        picGrid.setFragment(this, REQUEST_CODE_PHOTO);
        picGrid.setIsSetLogo(true);
        if (1 == UserPrefs.getUserType(context)) {
            isRent = false;
        } else {
            isRent = true;
        }

        houseDetail = (ResultHouseDetail) getArguments().getSerializable("house");
        if (houseDetail != null) {
            isEditMode = true;
            setTitleText(R.string.update_factory);
        } else {
            isEditMode = false;
            setTitleText(R.string.release_factory);
            houseDetail = new ResultHouseDetail();
            houseDetail.setHouseId(-1L);
            houseDetail.setDecorateDegree(-1);
            if (1 == UserPrefs.getUserType(context)) {
                count = 999;
                houseDetail.setHouseType(2);
                tvHouseType.setText("出售");
            } else {
                houseDetail.setHouseType(1);
                tvHouseType.setText("出租");
            }
        }
        // The region list is needed both by the region dialog and by fillHouseData, so the edit
        // form is filled from the callback and not here.
        requestUserAreas();
    }

    /**
     * Copies an existing listing into the form and fields. If the image list is empty, the logo
     * alone becomes the only picture. The logo's item is inserted at position 0, so it leads the
     * grid, and submitHouse later takes the first grid item as the logo again. For example, with
     * images [a, b, c] and logo b, the grid gets [b, a, c].
     */
    private void fillHouseData() {
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < houseDetail.getImageList().size(); i++) {
            temp.add(((ResultHouseDetail.ImageListBean) houseDetail.getImageList().get(i)).getUrl());
        }

        if (houseDetail.getImageList().size() > 0) {
            imageUrls.addAll(temp);
            imagePaths.addAll(temp);
        } else {
            imageUrls.add(houseDetail.getLogo());
            imagePaths.add(houseDetail.getLogo());
        }

        logoPath = houseDetail.getLogo();
        List<ImageItem> itemList = new ArrayList<>();
        for (String imgPath : imagePaths) {
            ImageItem item = new ImageItem();
            item.setImagePath(imgPath);
            if (TextUtils.equals(imgPath, logoPath)) {
                itemList.add(0, item);
            } else {
                itemList.add(item);
            }
        }
        picGrid.setPics(itemList);

        tvTitle.setText(houseDetail.getTitle());
        tvName.setText(houseDetail.getName());
        tvAddress.setText(houseDetail.getAddress());
        provinceId = houseDetail.getProvince();
        provinceName = houseDetail.getProvinceName();
        cityId = houseDetail.getCity();
        cityName = houseDetail.getCityName();
        areaId = houseDetail.getArea();
        areaName = houseDetail.getAreaName();
        townId = houseDetail.getTown();
        townName = houseDetail.getTownName();
        count = houseDetail.getCount();
        showArea(provinceName, cityName, areaName, townName);
        // The circles depend on cityId, so they are fetched only after cityId has been loaded from
        // the listing.
        requestBusinessCircles();

        // Sets the circle row's visibility from the saved name. The circle response can later
        // change that visibility again.
        if (!TextUtils.isEmpty(houseDetail.getBusinessCircleName())) {
            lineView.setVisibility(View.VISIBLE);
            businessCircleLayout.setVisibility(View.VISIBLE);
            tvBusinessCircle.setText(houseDetail.getBusinessCircleName());
        } else {
            lineView.setVisibility(View.GONE);
            businessCircleLayout.setVisibility(View.GONE);
        }

        initHouseTypeItems();
        // Shows the title whose index matches the saved type. With type 2, "出售" is displayed.
        for (SelectItem item : houseTypeItems) {
            if (item.getIndex() == houseDetail.getHouseType()) {
                tvHouseType.setText(item.getTitle());
            }
        }

        // For rent users in these two cities the type stays locked in edit mode. Everyone else may
        // change it.
        if (cityName.equals("深圳市") || cityName.equals("东莞市")) {
            if (isRent) {
                canChangeType = false;
            } else {
                canChangeType = true;
            }
        } else {
            canChangeType = true;
        }

        initDecorateItems();
        for (SelectItem item : decorateItems) {
            if (item.getIndex() == houseDetail.getDecorateDegree()) {
                tvDecorateLevel.setText(item.getTitle());
            }
        }
    }

    private void requestUserAreas() {
        // On a successful body the region list is replaced. A body that is not successful shows
        // the server message as a toast, and a failed request is only logged.
        ApiService.getUserAreas(new ResponseCallback<ResUserArea>(context) {
            @Override
            public void onSuccess(Response<Bean<ResUserArea>> response) {
                if (response.body().isSuccess()) {
                    userAreas = response.body().getData().getList();
                    if (isEditMode) {
                        fillHouseData();
                    }
                } else {
                    ToastUtils.showToast(context, response.body().getMsg());
                }
            }

            @Override
            public void onFail(NonoException e) {
                Logger.d(e.getDisplayMessage());
            }
        });
    }

    @Override
    protected void setListeners() {
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promptView != null) {
                    promptView.setVisibility(View.GONE);
                }
                submitHouse();
            }
        });

        // Rebuilds the dialog items from userAreas on each tap so that the current ids are marked.
        // Each label joins the non-empty city, area and town with "-", where the city adds no dash
        // before itself. For example, city "X", empty area and town "T" give "X-T".
        findView(R.id.office_item_layout_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaItems.clear();
                for (int i = 0; i < userAreas.size(); i++) {
                    ResUserArea.ListBean areaBean = userAreas.get(i);
                    String areaName = "";
                    if (!StringUtils.isEmpty(areaBean.getCityName())) {
                        areaName = areaName + areaBean.getCityName();
                    }
                    if (!StringUtils.isEmpty(areaBean.getAreaName())) {
                        areaName = areaName + "-";
                        areaName = areaName + areaBean.getAreaName();
                    }
                    if (!StringUtils.isEmpty(areaBean.getTownName())) {
                        areaName = areaName + "-";
                        areaName = areaName + areaBean.getTownName();
                    }

                    // The item index is the position in userAreas, which onItemSelected uses to
                    // map the chosen item back to its region bean.
                    SelectItem item = new SelectItem(areaName, i, false);
                    if (provinceId == areaBean.getProvinceId()
                            && cityId == areaBean.getCityId()
                            && areaId == areaBean.getAreaId()
                            && townId == areaBean.getTownId()) {
                        //匹配当前的区域
                        item.setSelect(true);

                    }
                    areaItems.add(item);
                }

                //初始化区域选择弹窗
                areaDialog = new AreaSelectDialog(context, areaItems,
                        new AreaSelectDialog.OnItemSelectListener() {
                            @Override
                            public void onItemSelected(SelectItem item) {
                                // A region pick copies all four ids and that region's count. Then
                                // it locks or unlocks the type for the user and refreshes the
                                // number prompt. It also clears the circle and feature tag,
                                // because circles are loaded per city.
                                hasChanged = true;
                                tvArea.setText(item.getTitle());

                                ResUserArea.ListBean areaBean = userAreas.get(item.getIndex());
                                provinceId = areaBean.getProvinceId();
                                cityId = areaBean.getCityId();
                                areaId = areaBean.getAreaId();
                                townId = areaBean.getTownId();
                                count = areaBean.getCount();
                                if (1 == UserPrefs.getUserType(context)) {
                                    count = 999;
                                }
                                applyAreaSelection(true);
                                showNumberPrompt(count);
                                //重置商圈
                                tvBusinessCircle.setText(null);
                                houseDetail.setBusinessCircleName(null);
                                houseDetail.setBusinessCircleCode(null);
                                houseDetail.setFeatureTag(null);
                                houseDetail.setFeatureTagName(null);
                                requestBusinessCircles();
                            }
                        });
                areaDialog.setTitleText("选择区域");
                // Passes the current ids to the dialog as strings, so the dialog can show the
                // present selection.
                AreaTownLocalBean areaTownLocalBean = new AreaTownLocalBean();
                areaTownLocalBean.setProvinceCode(String.valueOf(provinceId));
                areaTownLocalBean.setCityId(String.valueOf(cityId));
                areaTownLocalBean.setAreaCode(String.valueOf(areaId));
                areaTownLocalBean.setTownCode(String.valueOf(townId));
                areaDialog.setSelectedArea(areaTownLocalBean);
                areaDialog.showDialog();
            }
        });

        findView(R.id.office_item_layout_business_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a circle response has arrived. The current code is sent so
                // the circle screen can mark it.
                if (circleAndLabel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BusinessCircleCode", houseDetail.getBusinessCircleCode());
                    bundle.putSerializable("businessCircle", circleAndLabel);
                    startFragment(BusinessCircleFragment.class, bundle);
                }
            }
        });

        // The list is rebuilt first so that its selected flag matches the current decorateDegree.
        // Tag 24 brings the result back into the case 24 branch of onEventMainThread.
        findView(R.id.office_first_level).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDecorateItems();
                Bundle bundle = new Bundle();
                bundle.putInt(SelectItemFragment.EXTRA_TAG, 24);
                bundle.putParcelableArrayList("list", decorateItems);
                bundle.putString("title", "装修程度");
                startFragment(SelectItemFragment.class, bundle);
            }
        });

        tvHouseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canChangeType) {
                    Bundle bundle = new Bundle();
                    initHouseTypeItems();
                    // Tag 23 routes the picker's result to the case 23 branch of
                    // onEventMainThread.
                    bundle.putInt(SelectItemFragment.EXTRA_TAG, 23);
                    bundle.putParcelableArrayList("list", houseTypeItems);
                    bundle.putString("title", "租售类别");
                    startFragment(SelectItemFragment.class, bundle);
                } else {
                    ToastUtils.showTip(context, "不允许变更");
                }
            }
        });
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved edits a dialog is shown, where the left button abandons and closes
                // the activity and the right one keeps editing. Without edits, back closes the
                // activity at once.
                if (hasChanged) {
                    final ConfirmDialog dialog = new ConfirmDialog(context, getString(R.string.cancel_edit_hint), getString(R.string.abandon), getString(R.string.edit));
                    dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftClick(View v) {
                            dialog.dismiss();
                            getActivity().finish();
                        }

                        @Override
                        public void onRightClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog();
                } else {
                    getActivity().finish();
                }
            }
        });

        picGrid.setOnUploadFinishListener(new UpLoadPicGridView.OnUploadFinishListener() {
            @Override
            public void onUploadFinish() {
                int pic = picGrid.getPic().size();
                // The drag prompt is shown only for a new listing, marked by houseId -1, that has
                // more than one picture.
                promptView.setVisibility((pic > 1 && houseDetail.getHouseId() == -1) ? View.VISIBLE : View.GONE);
            }
        });

        // The close icon is looked up inside promptView, and its listener is set only if the
        // layout contains it.
        View imageClose = promptView.findViewById(R.id.iv_close);
        if (imageClose != null) {
            imageClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Loads circles and labels for the current cityId. The circle row and its divider are shown
     * only when the list is non-empty. submitHouse relies on that visibility to decide whether a
     * circle is required.
     */
    private void requestBusinessCircles() {
        ReqCircleAndLabelParams params = new ReqCircleAndLabelParams();
        params.setCityId(String.valueOf(cityId));
        ApiService.getCircleAndLabel(params, new ResponseCallback<ResultCircleAndLabel>(context) {
            @Override
            public void onSuccess(Response<Bean<ResultCircleAndLabel>> response) {
                if (response.body().isSuccess()) {
                    circleAndLabel = response.body().getData();
                    if (circleAndLabel != null) {
                        if (circleAndLabel.getBusinessCricle() != null && circleAndLabel.getBusinessCricle().size() > 0) {
                            lineView.setVisibility(View.VISIBLE);
                            businessCircleLayout.setVisibility(View.VISIBLE);
                        } else {
                            lineView.setVisibility(View.GONE);
                            businessCircleLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtils.showToast(context, response.body().getMsg());
                }
            }

            @Override
            public void onFail(NonoException e) {
                Logger.d(e.getDisplayMessage());
            }
        });
    }

    /**
     * Index 0 to 2 match decorateDegree values, and the item equal to the current level is
     * pre-selected. A level of -1 selects none of them.
     */
    private void initDecorateItems() {
        int level = houseDetail.getDecorateDegree();
        decorateItems = new ArrayList<>();
        decorateItems
                .add(new SelectItem("精装修", 0, level == 0));
        decorateItems.add(new SelectItem("简装修", 1, 1 == level));
        decorateItems.add(new SelectItem("毛坯", 2, 2 == level));
    }

    /**
     * Index 1 is rent and index 2 is sale, matching houseType. applyAreaSelection relies on this
     * order, reading rent at position 0 and sale at position 1.
     */
    private void initHouseTypeItems() {
        houseTypeItems = new ArrayList<>();
        houseTypeItems.add(new SelectItem("出租", 1, 1 == houseDetail.getHouseType()));
        houseTypeItems.add(new SelectItem("出售", 2, 2 == houseDetail.getHouseType()));
    }

    @Override
    public void onTabSelected(View tab, int position) {
        hasChanged = true;
    }

    /**
     * 发布房屋
     */
    public void submitHouse() {
        // 保存图片路径
        imagePaths.clear();
        for (ImageItem item : picGrid.getPic()) {
            imagePaths.add(item.getImagePath());
        }
        // The first grid picture becomes the logo, which is why fillHouseData puts the logo first.
        if (imagePaths.size() > 0) {
            logoPath = imagePaths.get(0);
        }

        // 验证数据
        if (imagePaths == null || imagePaths.size() == 0) {
            ToastUtils.showToast(context, "请添加图片有助于成交速度");
            return;
        }

        if (StringUtils.isEmpty(tvTitle.getText().toString())) {
            ToastUtils.showTip(context, "请填写标题");
            return;
        }
        houseDetail.setTitle(tvTitle.getText().toString());

        if (StringUtils.isEmpty(tvName.getText().toString().trim())) {
            ToastUtils.showTip(context, "请填写1-10字的写字楼名称");
            return;
        }
        houseDetail.setName(tvName.getText().toString());

        if (cityId == 0) {
            ToastUtils.showTip(context, "请选择区域");
            return;
        }

        if (TextUtils.isEmpty(tvAddress.getText().toString().trim())) {
            ToastUtils.showTip(context, "请输入写字楼的地址");
            return;
        }
        houseDetail.setAddress(tvAddress.getText().toString());

        if (businessCircleLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(tvBusinessCircle.getText().toString())) {
                ToastUtils.showTip(context, "请选择商圈");
                return;
            }
        }

        // houseType 0 counts as unchosen, while a new listing already starts with 1 or 2.
        if (houseDetail.getHouseType() == 0) {
            ToastUtils.showTip(context, "请选择租售类别");
            return;
        }

        // -1 is the unchosen marker set in initData and by an empty case 24 result.
        if (houseDetail.getDecorateDegree() == -1) {
            ToastUtils.showTip(context, "请选择装修程度");
            return;
        }

        if (provinceId == 0 && cityId == 0 && areaId == 0 && townId == 0) {
            ToastUtils.showToast(context, "请选择区域");
            return;
        }

        // 跳至下一步
        houseDetail.setCount(count);
        houseDetail.setImageLocals(imagePaths);
        houseDetail.setLogo(logoPath);

        houseDetail.setProvince(provinceId);
        houseDetail.setArea(areaId);
        houseDetail.setCity(cityId);
        houseDetail.setTown(townId);

        Bundle bundle = new Bundle();
        bundle.putSerializable("reqPublishOffice", houseDetail);
        bundle.putInt("release_number", releaseNumber);
        startFragment(OfficePerfectFragment.class, bundle);
        HashMap<String, String> params = new HashMap<>();
        analytics.onEvent(context, "Click_Release_next", params);

    }

    /**
     * Joins the non-empty names with "-" and puts no dash at the start. For example, province "P",
     * empty city and area "A" display "P-A". If all four are empty, the area text is cleared.
     */
    private void showArea(String provinceName, String cityName, String areaName, String townName) {
        String address = "";
        if (!TextUtils.isEmpty(provinceName)) {
            address = address + provinceName;
        }

        if (!TextUtils.isEmpty(cityName)) {
            if (!TextUtils.isEmpty(address)) {
                address = address + "-" + cityName;
            } else {
                address = address + cityName;
            }
        }
        if (!TextUtils.isEmpty(areaName)) {
            if (!TextUtils.isEmpty(address)) {
                address = address + "-" + areaName;
            } else {
                address = address + areaName;
            }
        }

        if (!TextUtils.isEmpty(townName)) {
            if (!TextUtils.isEmpty(address)) {
                address = address + "-" + townName;
            } else {
                address = address + townName;
            }
        }

        tvArea.setText(address);

    }

    @Override
    public void onResume() {
        super.onResume();
        // If the release-finished flag is set, this screen closes. The flag is cleared every time,
        // so it acts only once per set.
        if (UserPrefs.isReleaseFinished(context)) {
            getActivity().finish();
        }
        UserPrefs.setReleaseFinished(context, false);
    }

    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        // Any event arriving here marks the form as changed, including events that none of the
        // branches below handle.
        hasChanged = true;
        if (o instanceof SelectItemEvent) {
            SelectItemEvent event = (SelectItemEvent) o;
            switch (event.getTag()) {
                case 23:
                    for (SelectItem item : event.getItems()) {
                        if (item.isSelect()) {
                            tvHouseType.setText(item.getTitle());
                            // Changing the type clears the price and sets the price type to -1,
                            // since a price entered for one type does not carry over.
                            houseDetail.setHouseType(item.getIndex());
                            houseDetail.setPrice("");
                            houseDetail.setPriceType(-1);
                        }
                    }
                    break;
                case 24:
                    // Clears the level first, so a result with no selected item leaves
                    // decorateDegree at -1 and submitHouse will ask again.
                    tvDecorateLevel.setText("");
                    houseDetail.setDecorateDegree(-1);
                    for (SelectItem item : event.getItems()) {
                        if (item.isSelect()) {
                            tvDecorateLevel.setText(item.getTitle());
                            houseDetail.setDecorateDegree(item.getIndex());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        if (o instanceof AreaTownLocalBean) {
            AreaTownLocalBean areaTownLocalBean = (AreaTownLocalBean) o;
            showArea(areaTownLocalBean.getProvinceName(),
                    areaTownLocalBean.getCityName(), areaTownLocalBean.getAreaName(),
                    areaTownLocalBean.getTownName());
            // Region codes arrive as strings and are parsed to longs. Count is fixed to 999 here
            // for every user type. applyAreaSelection(false) unlocks the type instead of locking
            // it.
            provinceId = NumberFormatUtil.toLong(areaTownLocalBean.getProvinceCode());
            cityId = NumberFormatUtil.toLong(areaTownLocalBean.getCityId());
            areaId = NumberFormatUtil.toLong(areaTownLocalBean.getAreaCode());
            townId = NumberFormatUtil.toLong(areaTownLocalBean.getTownCode());
            count = 999;
            applyAreaSelection(false);
            // 展示数字提示
            showNumberPrompt(count);
            //重置商圈
            tvBusinessCircle.setText(null);
            houseDetail.setBusinessCircleName(null);
            houseDetail.setBusinessCircleCode(null);
            houseDetail.setFeatureTag(null);
            houseDetail.setFeatureTagName(null);
            requestBusinessCircles();
        }

        if (o instanceof OfficeBusinessCircleEvent) {
            OfficeBusinessCircleEvent event = (OfficeBusinessCircleEvent) o;
            // The label is "district-circle", and the same text is stored as the circle name, so
            // fillHouseData shows it unchanged when the listing is edited later. Any feature tag
            // is cleared because it belongs to the previous circle.
            StringBuffer sb = new StringBuffer();
            sb.append(event.getDistrictName());
            sb.append("-");
            sb.append(event.getBusinessCircleName());
            tvBusinessCircle.setText(sb.toString());
            houseDetail.setBusinessCircleName(sb.toString());
            houseDetail.setBusinessCircleCode(event.getBusinessCircleCode());
            houseDetail.setFeatureTag(null);
            houseDetail.setFeatureTagName(null);
        }

    }


    /**
     * The value is stored as it is, but the display clamps it. For example, -3 keeps releaseNumber
     * at -3 and shows "0".
     */
    private void showNumberPrompt(int counts) {
        releaseNumber = counts;
        findView(R.id.ll_number_prompt).setVisibility(View.VISIBLE);
        String releaseCount = counts <= 0 ? "0" : String.valueOf(counts);
        tvNumberPrompt.setText(releaseCount);
    }


    /**
     * 选择区域后设置租售类别
     *
     * @param checkLimit 是否按用户类型锁定租售类别
     */
    private void applyAreaSelection(boolean checkLimit) {
        // Builds the type items if they were never built, which happens for a new listing whose
        // type row has not been tapped.
        if (houseTypeItems == null) {
            initHouseTypeItems();
        }

        // When checkLimit is set, rent users are locked to rent and others are unlocked and
        // switched to sale. If that changes the stored type, the price and price type are reset.
        // For example, a sale user whose detail held type 1 ends with type 2, an empty price and
        // price type -1.
        if (checkLimit) {
            SelectItem defaultShowItem;
            if (isRent) {
                // 锁定为出租类型, 设置为不可编辑
                canChangeType = false;
                defaultShowItem = houseTypeItems.get(0);
            } else {
                canChangeType = true;
                defaultShowItem = houseTypeItems.get(1);
            }
            tvHouseType.setText(defaultShowItem.getTitle());
            if (houseDetail.getHouseType() != defaultShowItem.getIndex()) {
                houseDetail.setPrice("");
                houseDetail.setPriceType(-1);
            }
            houseDetail.setHouseType(defaultShowItem.getIndex());
        } else {
            canChangeType = true;
        }
    }



}
