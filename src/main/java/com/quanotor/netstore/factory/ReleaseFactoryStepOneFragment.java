/*
 * Runs the first page of a two-page factory listing form, used for a new listing and, when a house
 * detail arrives in the arguments, for editing one. initData loads the user's areas from the
 * server. On success, a new listing takes the first area and a default rent or sale type, while an
 * edit copies the stored listing into the form through fillData. The structure, floor, condition
 * and type pickers open SelectItemFragment with a numeric tag, and their choices come back through
 * onEventMainThread, which also receives region picks. submit checks the fields, builds a
 * ReqSaveHouse and hands it to ReleaseFactoryStepTwoFragment.
 */
package com.quanotor.netstore.factory;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqSaveHouse;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.util.NumberFormatUtil;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.general.SelectItemFragment;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiService;
import com.quanotor.partner.widget.AreaPicker;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Picker choices are kept as int codes where -1 means nothing is chosen, and region ids stay 0
 * until an area is set; submit rejects both states.
 */
public class ReleaseFactoryStepOneFragment extends BaseFragment implements View.OnClickListener {
    private ScrollView scrollView;
    private TextView districtChooseView;
    private TextView structureChooseView;
    private TextView floorChooseView;
    private TextView newOrOldChooseView;
    private TextView typeChooseView;

    public static final int REQUEST_CODE = 123;
    private EditTextFont titleEdit;
    /**
     * Count shown after a region pick: the chosen area's count, or a fixed 999 for user type 1 and
     * for picks that arrive as events.
     */
    private int selectedCount;
    private TextView numberPromptView;
    private UpLoadPicGridView picGridView;
    private List<ResUserArea.ListBean> areaList = new ArrayList<>();
    /**
     * False only when the stored user type is 1. While it is true, new listings and district picks
     * fix the type to rent and lock its view.
     */
    private boolean rentOnly = true;

    private AreaPicker districtPicker;
    /**
     * Set by title changes, by any event and by district picks; the back button asks for
     * confirmation only while it is true.
     */
    private boolean edited = false;
    private List<SelectItem> districtItems = new ArrayList<>();
    /**
     * Rebuilt from the picture grid on every submit; its first entry becomes the logo.
     */
    private List<String> imagePaths = new ArrayList<>();
    private String logo;
    private ArrayList<SelectItem> structureItems;
    private ArrayList<SelectItem> floorItems;
    private ArrayList<SelectItem> conditionItems;
    private ArrayList<SelectItem> typeItems;
    /**
     * Last count passed to showNumber, forwarded unchanged to step two as release_number even when
     * the label shows 0.
     */
    private int promptCount;
    /**
     * Non-null only in edit mode. It also hides the drag hint and supplies the extra fields that
     * step two keeps.
     */
    private ResultHouseDetail houseDetail;
    /**
     * Each holds the chosen item's index, or -1 when unset; floor uses local numbering, in which
     * codes 4 and 5 are swapped relative to the server's.
     */
    private int structure = -1;
    private int floor = -1;
    private int conditions = -1;
    private int houseType = -1;
    /**
     * Region ids: submit treats the region as unset only when all four are 0.
     */
    private long provinceId;
    private long cityId;
    private long areaId;
    private long townId;
    private View dragPromptView;
    /**
     * Filled only by fillData, to build the region label of an edited listing.
     */
    private String provinceName;
    private String cityName;
    private String areaName;
    private String townName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_release_factory_first;
    }

    @Override
    protected void initView() {
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        titleEdit = (EditTextFont) findView(R.id.et_title);
        numberPromptView = (TextView) findView(R.id.tv_number_prompt);
        typeChooseView = (TextView) findView(R.id.tv_type_choose);
        districtChooseView = (TextView) findView(R.id.tv_district_choose);
        structureChooseView = (TextView) findView(R.id.tv_structure_choose);
        floorChooseView = (TextView) findView(R.id.tv_floor_choose);
        newOrOldChooseView = (TextView) findView(R.id.tv_new_or_old_choose);
        scrollView = (ScrollView) findView(R.id.scrollview);

        picGridView = (UpLoadPicGridView) findView(R.id.upgv_factory);
        dragPromptView = findView(R.id.rl_drag_prompt);

        TextStyleUtils.justify((TextView) findView(R.id.tv_title), 2);
        TextStyleUtils.justify((TextView) findView(R.id.tv_district), 2);
        TextStyleUtils.justify((TextView) findView(R.id.tv_structure), 4);
        TextStyleUtils.justify((TextView) findView(R.id.tv_floor), 2);
        TextStyleUtils.justify((TextView) findView(R.id.tv_new_or_old), 4);
        TextStyleUtils.justify((TextView) findView(R.id.tv_type), 4);
    }

    @Override
    protected void initListener() {
        districtChooseView.setOnClickListener(this);
        structureChooseView.setOnClickListener(this);
        floorChooseView.setOnClickListener(this);
        newOrOldChooseView.setOnClickListener(this);
        typeChooseView.setOnClickListener(this);
        findView(R.id.tv_next).setOnClickListener(this);
        // When typeChooseView is made non-clickable, taps fall through to this row, which shows a
        // warning that the type cannot be changed.
        findView(R.id.ll_type).setOnClickListener(this);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change marks the form edited, including the setText call in fillData.
                edited = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With changes, the dialog's first button abandons the edit and closes the
                // activity; the second only dismisses the dialog so editing can continue.
                if (edited) {
                    final ConfirmDialog dialog = new ConfirmDialog(context, getString(R.string.cancel_edit_hint),
                            getString(R.string.abandon), getString(R.string.edit));
                    dialog.setOnButtonClickListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onFirstButtonClick(View view) {
                            dialog.dismiss();
                            getActivity().finish();
                        }

                        @Override
                        public void onSecondButtonClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog();
                } else {
                    getActivity().finish();
                }
            }
        });
        picGridView.setOnUploadFinishListener(new UpLoadPicGridView.OnUploadFinishListener() {
            @Override
            public void onUploadFinish() {
                // The drag hint appears only for a new listing with at least two pictures. For
                // example, 2 pictures and no houseDetail show it, while 1 picture hides it.
                int size = picGridView.getPic().size();
                dragPromptView.setVisibility(size > 1 && houseDetail == null ? View.VISIBLE : View.GONE);
            }
        });
        // The close icon is looked up inside the hint and wired only if the layout contains it.
        View view = dragPromptView.findViewById(R.id.iv_close);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dragPromptView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // rentOnly is recomputed on each initData from the stored user type.
        if (1 == UserPrefs.getUserType(context)) {
            rentOnly = false;
        } else {
            rentOnly = true;
        }
        // The "house" argument selects edit mode; getArguments must be non-null here.
        houseDetail = (ResultHouseDetail) getArguments().getSerializable("house");
        if (houseDetail == null) {
            setTitle(R.string.release_factory);
        } else {
            setTitle(R.string.update_factory);
        }
        // 设置请求码
        picGridView.setFragment(this, REQUEST_CODE);
        // 设置可以设置封面或logo
        picGridView.setIsSetLogo(true);

        // Form filling waits for the area request, because both the new-listing and the edit
        // branch run in its success callback.
        loadAreas();
    }

    private void fillData() {
        // The picture matching the stored logo goes to the front, because submit later takes the
        // first picture as the logo.
        List<ImageItem> list = new ArrayList<>();
        for (ResultHouseDetail.ImageListBean bean : houseDetail.getImageList()) {
            ImageItem item = new ImageItem();
            item.setImagePath(bean.getUrl());
            if (TextUtils.equals(bean.getUrl(), houseDetail.getLogo())) {
                list.add(0, item);
            } else {
                list.add(item);
            }
        }
        picGridView.setPics(list);
        logo = houseDetail.getLogo();

        // setText fires the title watcher, so an edit form starts with edited already true.
        titleEdit.setText(houseDetail.getTitle());
        structure = houseDetail.getStructure();
        // Items are rebuilt after structure is set, so the matching item is marked and its title
        // shown; a code with no match leaves the view empty.
        initStructureItems();
        for (SelectItem item : structureItems) {
            if (item.isSelect()) {
                structureChooseView.setText(item.getTitle());
                break;
            }
        }
        // 服务端与本地的楼层编号 4 和 5 互换
        if(houseDetail.getFloor() == 5){
            floor = 4;
        }else if(houseDetail.getFloor() == 4){
            floor = 5;
        }else {
            floor = houseDetail.getFloor();
        }
        initFloorItems();
        // Floor text comes from the stored string rather than from the rebuilt items.
        floorChooseView.setText(houseDetail.getFloorString());

        conditions = houseDetail.getConditions();
        initConditionItems();
        for (SelectItem item : conditionItems) {
            if (item.isSelect()) {
                newOrOldChooseView.setText(item.getTitle());
                break;
            }
        }

        provinceId = houseDetail.getProvince();
        provinceName = houseDetail.getProvinceName();
        cityId = houseDetail.getCity();
        cityName = houseDetail.getCityName();
        areaId = houseDetail.getArea();
        areaName = houseDetail.getAreaName();
        townId = houseDetail.getTown();
        townName = houseDetail.getTownName();
        // A type other than 1 or 2 leaves the type view blank, and submit then rejects the form.
        if(houseDetail.getHouseType() == 1){
            typeChooseView.setText("租");
        }else if(houseDetail.getHouseType() == 2){
            typeChooseView.setText("售");
        }
        houseType = houseDetail.getHouseType();

        // For a rent-only user whose city name contains either of the two listed names, the type
        // view stays locked; in every other case it can be changed.
        if (cityName.contains("深圳") || cityName.contains("东莞")) {
            if (rentOnly) {
                typeChooseView.setClickable(false);
            } else {
                typeChooseView.setClickable(true);
            }
        }else{
            typeChooseView.setClickable(true);
        }
        showArea(provinceName,cityName,areaName,townName);
    }

    private void loadAreas() {
        ApiService.getUserArea( new ResponseCallback<ResUserArea>(context) {
            @Override
            public void onSuccess(Response<Bean<ResUserArea>> response) {
                // An unsuccessful response only shows the server message, and a failure is only
                // logged, so in either case the form keeps its defaults.
                if (response.body().isSuccess()) {
                    areaList = response.body().getData().getList();
                    if (houseDetail == null) {
                        // A new listing starts in the first area the user has. With no areas the
                        // region stays unset.
                        if (areaList.isEmpty()) {
                            return;
                        }
                        ResUserArea.ListBean bean = areaList.get(0);
                        // The default type follows rentOnly: rent locked for rent-only users, sale
                        // changeable for the rest.
                        if (rentOnly) {
                            houseType = 1;
                            typeChooseView.setText("租");
                            typeChooseView.setClickable(false);
                        } else {
                            houseType = 2;
                            typeChooseView.setText("售");
                            typeChooseView.setClickable(true);
                        }
                        showArea(bean.getProvinceName(),bean.getCityName(),bean.getAreaName(),bean.getTownName());
                        // The ids come from the same first area whose names were just shown.
                        areaId = bean.getAreaId();
                        provinceId = bean.getProvinceId();
                        cityId = bean.getCityId();
                        townName = bean.getTownName();
                        showNumber(bean.getCount());
                        townId = bean.getTownId();
                    } else {
                        fillData();
                    }
                } else {
                    ToastUtils.show(ReleaseFactoryStepOneFragment.this.context, response.body().getMsg());
                }
            }
            @Override
            public void onFailure(NonoException exception) {
                Logger.d(exception.getDisplayMessage());
            }
        });
    }

    private void showArea(String provinceName,String cityName,String areaName,String townName) {
        // Joins the non-empty parts with "-" and skips blanks. For example, province A, an empty
        // city, area C and town D give "A-C-D"; all empty parts give an empty label.
        String areaStr = "";
        if (!TextUtils.isEmpty(provinceName)) {
            areaStr += provinceName;
        }
        if (!TextUtils.isEmpty(cityName)) {
            if (!TextUtils.isEmpty(areaStr)) {
                areaStr += "-" + cityName;
            } else {
                areaStr = cityName;
            }
        }
        if (!TextUtils.isEmpty(areaName)) {
            if (!TextUtils.isEmpty(areaStr)) {
                areaStr += "-" + areaName;
            } else {
                areaStr = areaName;
            }
        }
        if (!TextUtils.isEmpty(townName)) {
            if (!TextUtils.isEmpty(areaStr)) {
                areaStr += "-" + townName;
            } else {
                areaStr = townName;
            }
        }
        districtChooseView.setText(areaStr);
    }

    private void showNumber(int count) {
        // Also reveals the count row, which stays hidden until a region has been set.
        promptCount = count;
        findView(R.id.ll_number_prompt).setVisibility(View.VISIBLE);
        // Zero or negative counts display as "0"; for example, -3 shows "0" while promptCount
        // keeps -3.
        numberPromptView.setText(count <= 0 ? "0" : String.valueOf(count));
    }

    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        // Every event delivered here marks the form edited, whatever its type.
        edited = true;
        if (o instanceof AreaTownLocalBean) {
            AreaTownLocalBean bean = (AreaTownLocalBean) o;
            showArea(bean.getProvinceName(), bean.getCityName(), bean.getAreaName(), bean.getTownName());
            // Codes arrive as strings and are converted by NumberFormatUtil.toLong before they
            // reach the id fields.
            provinceId = NumberFormatUtil.toLong(bean.getProvinceCode());
            cityId = NumberFormatUtil.toLong(bean.getCityId());
            areaId = NumberFormatUtil.toLong(bean.getAreaCode());
            townId = NumberFormatUtil.toLong(bean.getTownCode());
            townName = bean.getTownName();
            // Region picks from this event always show 999 and unlock the type view.
            selectedCount = 999;
            typeChooseView.setClickable(true);
            showNumber(selectedCount);
        } else if (o instanceof SelectItemEvent) {
            SelectItemEvent event = (SelectItemEvent) o;
            List<SelectItem> items = event.getItems();
            // The tags match those set in onClick: 47 for structure, 48 for floor, 49 for
            // condition and 50 for type.
            switch (event.getTag()) {
                case 47:
                    // The field resets to -1 and the view to empty first, so a returned list with
                    // nothing selected leaves the choice unset; if several items are marked, the
                    // last one wins.
                    structure = -1;
                    structureChooseView.setText("");
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            structureChooseView.setText(item.getTitle());
                            structure = item.getIndex();
                        }
                    }
                    break;
                case 48:
                    floor = -1;
                    floorChooseView.setText("");
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            floorChooseView.setText(item.getTitle());
                            floor = item.getIndex();
                        }
                    }
                    break;
                case 49:
                    conditions = -1;
                    newOrOldChooseView.setText("");
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            newOrOldChooseView.setText(item.getTitle());
                            conditions = item.getIndex();
                        }
                    }
                    break;
                case 50:
                    houseType = -1;
                    typeChooseView.setText("");
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            typeChooseView.setText(item.getTitle());
                            houseType = item.getIndex();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity closes on resume when the release-done flag is set.
        if (UserPrefs.isReleaseDone(context)) {
            getActivity().finish();
        }
        // The flag is cleared on every resume, so one setting closes the activity at most once.
        UserPrefs.setReleaseDone(context, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_district_choose) {
            // The list is rebuilt on each click from areaList, so areas that load after the first
            // click appear the next time. Labels join city, area and town, without the province.
            districtItems.clear();
            for (int i = 0; i < areaList.size(); i++) {
                ResUserArea.ListBean bean = areaList.get(i);
                String cityName = "";
                if(!StringUtils.isEmpty(bean.getCityName())){
                    cityName +=bean.getCityName();
                }
                if(!StringUtils.isEmpty(bean.getAreaName())){
                    cityName +="-"+bean.getAreaName();
                }
                if(!StringUtils.isEmpty(bean.getTownName())){
                    cityName +="-"+bean.getTownName();
                }
                // The item index is the position in areaList, which onItemSelect uses to look the
                // area up again.
                SelectItem item = new SelectItem(cityName, i, false);
                // An item is marked selected only when all four ids match the current region.
                if (provinceId == bean.getProvinceId()
                        && cityId == bean.getCityId()
                        && areaId == bean.getAreaId()
                        && townId == bean.getTownId()) {
                    item.setSelect(true);
                }
                districtItems.add(item);
            }
            districtPicker = new AreaPicker(context, districtItems, new AreaPicker.OnItemSelectListener() {
                @Override
                public void onItemSelect(SelectItem item) {
                    districtChooseView.setText(item.getTitle());
                    ResUserArea.ListBean bean = areaList.get(item.getIndex());
                    provinceId = bean.getProvinceId();
                    cityId = bean.getCityId();
                    areaId = bean.getAreaId();
                    townId = bean.getTownId();
                    townName = bean.getTownName();
                    selectedCount = bean.getCount();
                    // User type 1 shows 999 instead of the area's own count.
                    if (1 == UserPrefs.getUserType(context)) {
                        selectedCount = 999;
                    }
                    if (rentOnly) {
                        houseType = 1;
                        typeChooseView.setText("租");
                        typeChooseView.setClickable(false);
                    } else {
                        houseType = 2;
                        typeChooseView.setText("售");
                        typeChooseView.setClickable(true);
                    }
                    edited = true;
                    showNumber(selectedCount);
                }
            });
            districtPicker.setHeaderTitle("选择区域");
            // The current ids also go to the picker as strings, so an unset region is passed as
            // "0".
            AreaTownLocalBean bean = new AreaTownLocalBean();
            bean.setProvinceCode(String.valueOf(provinceId));
            bean.setCityId(String.valueOf(cityId));
            bean.setAreaCode(String.valueOf(areaId));
            bean.setTownCode(String.valueOf(townId));
            districtPicker.setSelectedArea(bean);
            districtPicker.showPicker();
        } else if (v.getId() == R.id.tv_structure_choose) {
            // Each picker rebuilds its items from the current code, so the opened list shows the
            // present choice.
            initStructureItems();
            Bundle bundle = new Bundle();
            bundle.putInt(SelectItemFragment.KEY_TAG, 47);
            bundle.putParcelableArrayList("list", structureItems);
            bundle.putString("title", "厂房结构");
            startFragment(SelectItemFragment.class, bundle);
        } else if (v.getId() == R.id.tv_floor_choose) {
            initFloorItems();
            Bundle bundle = new Bundle();
            bundle.putInt(SelectItemFragment.KEY_TAG, 48);
            bundle.putParcelableArrayList("list", floorItems);
            bundle.putString("title", "楼层");
            startFragment(SelectItemFragment.class, bundle);
        } else if (v.getId() == R.id.tv_new_or_old_choose) {
            initConditionItems();
            Bundle bundle = new Bundle();
            bundle.putInt(SelectItemFragment.KEY_TAG, 49);
            bundle.putParcelableArrayList("list", conditionItems);
            bundle.putString("title", "新旧程度");
            startFragment(SelectItemFragment.class, bundle);
        } else if (v.getId() == R.id.tv_type_choose) {
            initTypeItems();
            Bundle bundle = new Bundle();
            bundle.putInt(SelectItemFragment.KEY_TAG, 50);
            bundle.putParcelableArrayList("list", typeItems);
            bundle.putString("title", "租售类型");
            startFragment(SelectItemFragment.class, bundle);
        } else if (v.getId() == R.id.tv_next) {
            // The drag hint is hidden before validation, whether or not the submit succeeds.
            if (dragPromptView != null) {
                dragPromptView.setVisibility(View.GONE);
            }
            submit();
        } else if (v.getId() == R.id.ll_type) {
            ToastUtils.showWarning(context, "不允许变更");
        }
    }

    private void submit() {
        // Checks run in a fixed order, and only the first failure is reported; the title and
        // condition failures also scroll the form to the field concerned.
        String title = titleEdit.getText().toString().trim();
        if (title.length() == 0) {
            ToastUtils.show(context, "请填写标题");
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        } else if (structure == -1){
            ToastUtils.show(context, "请选择厂房结构");
        } else if (floor == -1) {
            ToastUtils.show(context, "请选择楼层");
        } else if (conditions == -1) {
            ToastUtils.show(context, "请选择新旧程度");
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else if (provinceId == 0 && cityId == 0 && areaId == 0 && townId == 0) {
            ToastUtils.show(context, "请选择区域");
        } else if (StringUtils.isEmpty(typeChooseView.getText().toString().trim())) {
            ToastUtils.show(context, "请选择租售类别");
        } else {
            String structureString;
            // The structure name is used only for analytics; codes outside 1 to 4 become
            // "default".
            switch (structure) {
                case 1:
                    structureString = "norm";
                    break;
                case 2:
                    structureString = "algam";
                    break;
                case 3:
                    structureString = "steel";
                    break;
                case 4:
                    structureString = "house";
                    break;
                default:
                    structureString = "default";
                    break;
            }
            imagePaths.clear();
            for (ImageItem item : picGridView.getPic()) {
                imagePaths.add(item.getImagePath());
            }
            // The first picture becomes the logo, which is why fillData puts the stored logo
            // first.
            if (imagePaths.size() > 0) {
                logo = imagePaths.get(0);
            }
            // Submission stops only when no logo is set and no picture exists.
            if (TextUtils.isEmpty(logo) && (imagePaths == null || imagePaths.size() == 0)) {
                ToastUtils.show(context, "请添加图片有助于成交速度");
                return;
            }
            ReqSaveHouse house = new ReqSaveHouse();
            house.setTitle(title);
            house.setHouseType(houseType);
            house.setStructure(structure);
            // Local floor codes 4 and 5 are swapped back to server codes; for example, local 4 is
            // sent as 5.
            if(floor == 4){
                house.setFloor(5);
            }else if(floor == 5){
                house.setFloor(4);
            }else {
                house.setFloor(floor);
            }
            house.setConditions(conditions);
            house.setImageList(imagePaths);
            house.setLogo(logo);
            house.setProvince(provinceId);
            house.setArea(areaId);
            house.setCity(cityId);
            house.setTown(townId);
            house.setTownName(townName);
            // In edit mode, the step-two fields are copied from the stored listing so the next
            // page keeps them. Text fields are copied only when non-empty, and the width is copied
            // only together with the length.
            if (houseDetail != null) {
                house.setHouseId(houseDetail.getId());
                house.setStatus(houseDetail.getStatus());
                house.setHouseSize(houseDetail.getHouseSize());
                house.setNewPrice(houseDetail.getNewPrice());
                house.setDescription(houseDetail.getDescription());
                if (!TextUtils.isEmpty(houseDetail.getLen())) {
                    house.setLen(houseDetail.getLen());
                    house.setWide(houseDetail.getWide());
                }
                if (!TextUtils.isEmpty(houseDetail.getWorkSize())) {
                    house.setWorkSize(houseDetail.getWorkSize());
                }
                if (!TextUtils.isEmpty(houseDetail.getDormitorySize())) {
                    house.setDormitorySize(houseDetail.getDormitorySize());
                }
                if (!TextUtils.isEmpty(houseDetail.getWorkshopSize())) {
                    house.setWorkShopSize(houseDetail.getWorkshopSize());
                }
                house.setDinner(houseDetail.getDinner());
                if (!TextUtils.isEmpty(houseDetail.getElevator())) {
                    house.setElevator(houseDetail.getElevator());
                }
                if (!TextUtils.isEmpty(houseDetail.getWeight())) {
                    house.setWeight(houseDetail.getWeight());
                }
                if (!TextUtils.isEmpty(houseDetail.getPowerDistribution())) {
                    house.setPowerDistribution(houseDetail.getPowerDistribution());
                }
                house.setFirefighting(houseDetail.getFirefighting());
                house.setSpecialIndustry(houseDetail.getSpecialIndustry());
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("house", house);
            // Step two receives the raw promptCount, not the clamped text shown on screen.
            bundle.putInt("release_number", promptCount);
            startFragment(ReleaseFactoryStepTwoFragment.class, bundle);

            // Analytics record the title, rent or sell, the shown area label and the structure
            // name; any houseType other than 1 is logged as "Sell".
            HashMap<String, String> map = new HashMap<>();
            map.put("name", title);
            map.put("type", houseType == 1 ? "Rent" : "Sell");
            map.put("area", districtChooseView.getText().toString());
            map.put("structure", structureString);
            statistics.onEvent(context, "Click_Release_next", map);
        }
    }

    /**
     * Index 1 is rent and 2 is sale. Only the item equal to houseType is marked, so -1 marks none.
     */
    private void initTypeItems() {
        typeItems = new ArrayList<>();
        SelectItem renItem = new SelectItem(getResources().getString(R.string.rent), 1, 1 == houseType);
        SelectItem saleItem = new SelectItem(getResources().getString(R.string.sale), 2, 2 == houseType);
        typeItems.add(renItem);
        typeItems.add(saleItem);
    }
    /**
     * Codes 1 to 4; the item equal to conditions is marked selected, and -1 marks none.
     */
    private void initConditionItems() {
        conditionItems = new ArrayList<>();
        SelectItem item1 = new SelectItem(getResources().getString(R.string.new_factory), 1, 1 == conditions);
        SelectItem item2 = new SelectItem(getResources().getString(R.string.almost_new), 2, 2 == conditions);
        SelectItem item3 = new SelectItem(getResources().getString(R.string.practically_new), 3, 3 == conditions);
        SelectItem item4 = new SelectItem(getResources().getString(R.string.old_factory), 4, 4 == conditions);
        conditionItems.add(item1);
        conditionItems.add(item2);
        conditionItems.add(item3);
        conditionItems.add(item4);
    }
    /**
     * Codes 1 to 5 in local numbering; fillData and submit swap 4 and 5 with the server's codes.
     */
    private void initFloorItems() {
        floorItems = new ArrayList<>();
        SelectItem item1 = new SelectItem(getResources().getString(R.string.one_floor), 1, 1 == floor);
        SelectItem item2 = new SelectItem(getResources().getString(R.string.two_floor), 2, 2 == floor);
        SelectItem item3 = new SelectItem(getResources().getString(R.string.single_building), 3, 3 == floor);
        SelectItem item4 = new SelectItem(getResources().getString(R.string.house), 4, 4 == floor);
        SelectItem item5 = new SelectItem(getResources().getString(R.string.other), 5, 5 == floor);
        floorItems.add(item1);
        floorItems.add(item2);
        floorItems.add(item3);
        floorItems.add(item4);
        floorItems.add(item5);
    }
    /**
     * Codes 1 to 4, which submit maps to analytics names; the item equal to structure is marked
     * selected.
     */
    private void initStructureItems() {
        structureItems = new ArrayList<>();
        SelectItem item1 = new SelectItem(getResources().getString(R.string.workshop), 1, 1 == structure);
        SelectItem item2 = new SelectItem(getResources().getString(R.string.tin_house), 2, 2 == structure);
        SelectItem item3 = new SelectItem(getResources().getString(R.string.steel_structure), 3, 3 == structure);
        SelectItem item4 = new SelectItem(getResources().getString(R.string.others), 4, 4 == structure);
        structureItems.add(item1);
        structureItems.add(item2);
        structureItems.add(item3);
        structureItems.add(item4);
    }
}
