/*
 * Collects the first step of publishing or editing an office listing: pictures, title, region,
 * rent-or-sale type and decoration degree. When a "house" argument is present, the fields are
 * filled from it (edit mode); otherwise defaults are set. Regions come from a list fetched at
 * start or from an AreaTownLocalBean posted by the region dialog. Type and decoration are picked
 * in SelectItemFragment, and the result comes back through onEventMainThread, matched by tag 23 or
 * 24. submit validates the fields in a fixed order, copies the state into mHouseModel and opens
 * OfficePerfectFragment with it.
 */
package com.quanotor.partner.view.netstore.office;

import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.LoadingDialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.data.RegionManager;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.NumberParser;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.view.album.ImageItem;
import com.quanotor.partner.widget.TabLayout;
import com.quanotor.partner.widget.UpLoadPicGridView;
import com.quanotor.partner.widget.dialog.ChooseListDialog;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class OfficeFirstFragment extends BaseFragment implements TabLayout.TabSelectedListener {
    private TextView mType;
    private TextView mTvNext;
    private TextView mArea;
    private TextView mTitle;
    private TextView mLevel;
    private TextView mTitleTitle;
    private TextView mLevelTitle;
    private TextView mAreaTitle;
    private TextView mTypeTitle;
    private TextView mtvNumberPrompt;
    /**
     * Listing under construction, replaced in initData by the argument or a fresh instance; a
     * house id of -1 marks a new listing (checked by the drag prompt), and a decorate degree of -1
     * means none chosen yet.
     */
    private ResultHouseDetail mHouseModel = new ResultHouseDetail();
    /**
     * Set by any bus event or tab change; when true, the back action asks before closing.
     */
    private boolean mEdit = false;
    /**
     * Cover image path; submit always takes the first picture in the grid as the logo.
     */
    private String mLogo;
    /**
     * Rebuilt from the grid on every submit; in edit mode it is first seeded from the model's
     * image URLs.
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    private List<String> mList = new ArrayList<>();
    /**
     * Region ids, where 0 means not chosen; all four are compared with each fetched area to
     * preselect the current one in the dialog.
     */
    private long mProId;
    private long mCityId;
    private long mAreaId;
    private long mTownId;
    private String mCityName;
    private String mAreaName;
    private String mTownName;
    private boolean mIsRent;
    /**
     * Count shown in the number prompt and stored in the model; it is forced to 999 in
     * branch-rental mode and after a pick from the region picker.
     */
    private int mCount;
    /**
     * When true, tapping the type shows a "not allowed" toast instead of opening the picker.
     */
    private boolean mChooseLocal;
    private ArrayList<SelectItem> mHouseLevels;
    private ArrayList<SelectItem> mHouseTypes;
    /**
     * Last value given to setNumberPrompt, forwarded as "release_number".
     */
    private int mNumber;
    /**
     * Filled asynchronously by getAreaData; until the response arrives, the area dialog lists
     * nothing.
     */
    private List<ResUserArea.ListBean> mAreaList = new ArrayList<>();
    private ChooseListDialog mDialog;
    private List<SelectItem> mSelects = new ArrayList<>();
    private UpLoadPicGridView mUpgv;
    private View mDragPrompt;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_office_first;
    }

    @Override
    protected void initView() {
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mtvNumberPrompt = (TextView) findViewById(R.id.tv_number_prompt);

        mType = (TextView) findViewById(R.id.first_office_type);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mArea = (TextView) findViewById(R.id.first_office_area);
        mTitle = (TextView) findViewById(R.id.office_first_title);
        mLevel = (TextView) findViewById(R.id.office_first_level);

        mTitleTitle = (TextView) findViewById(R.id.office_first_title_title);
        mLevelTitle = (TextView) findViewById(R.id.office_first_level_title);
        mAreaTitle = (TextView) findViewById(R.id.first_office_area_title);
        mTypeTitle = (TextView) findViewById(R.id.first_office_type_title);
        mDragPrompt = findViewById(R.id.rl_drag_prompt);
        mUpgv = (UpLoadPicGridView) findViewById(R.id.upgv_office);

        // Marks the character at the given index of each label (index 2 for title and area, 4 for
        // type and level).
        ViewHelper.highlightCharAt(mTitleTitle, 2);
        ViewHelper.highlightCharAt(mAreaTitle, 2);
        ViewHelper.highlightCharAt(mTypeTitle, 4);
        ViewHelper.highlightCharAt(mLevelTitle, 4);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Started first so the area list can load while the form is filled.
        getAreaData();
        mUpgv.setFragment(this, OfficeFirstFragment.class.getSimpleName());
        mUpgv.setIsSetLogo(true);
        setTitle(R.string.release_factory);
        // Branch rental 1 makes mIsRent false, so setRentType later picks the second type entry
        // (index 2) instead of the first (index 1).
        if (1 == BaseApplication.instance.getBranchRental()) {
            mIsRent = false;
        } else {
            mIsRent = true;
        }

        // A non-null "house" argument means editing an existing listing.
        mHouseModel = (ResultHouseDetail) getArguments().getSerializable("house");
        if (mHouseModel != null) {
            setTitle(R.string.update_factory);
            //获取图片链接,将图片传递给图片选择器
            List<String> list = new ArrayList<>();
            // Image URLs are used when present; with no images, the logo alone becomes the single
            // picture.
            for (int i = 0; i < mHouseModel.getImageList().size(); i++) {
                list.add(mHouseModel.getImageList().get(i).getUrl());
            }
            if (mHouseModel.getImageList().size() > 0) {
                mList.addAll(list);
                mImageList.addAll(list);
            } else {
                mList.add(mHouseModel.getLogo());
                mImageList.add(mHouseModel.getLogo());
            }
            mLogo = mHouseModel.getLogo();

            List<ImageItem> localImagePaths = new ArrayList<>();
            // The logo is moved to the front so the grid shows it first, matching submit's rule
            // that the first picture is the logo.
            for (String urlPath : mImageList) {
                ImageItem item = new ImageItem();
                item.setImagePath(urlPath);
                if (TextUtils.equals(urlPath, mLogo)) {
                    localImagePaths.add(0, item);
                } else {
                    localImagePaths.add(item);
                }
            }
            mUpgv.setPics(localImagePaths);

            mTitle.setText(mHouseModel.getTitle());

            mProId = mHouseModel.getProvince();
            mCityId = mHouseModel.getCity();
            // City and area names are looked up from ids by RegionManager, while the town name
            // comes straight from the model.
            mCityName = RegionManager.getInstance().getCityName(mHouseModel.getProvince(), mCityId);
            mAreaId = mHouseModel.getArea();
            mAreaName = RegionManager.getInstance().getAreaName(mHouseModel.getProvince(), mCityId, mAreaId);
            mTownId = mHouseModel.getTown();

            mTownName = mHouseModel.getTownName();
            mCount = mHouseModel.getCount();
            setAreaText(mCityName, mAreaName, mTownName);
            // Rebuilds the type options from the model so the matching title can be shown.
            getHouseTypes();
            for (SelectItem data : mHouseTypes) {
                if (data.getIndex() == mHouseModel.getHouseType()) {
                    mType.setText(data.getTitle());
                }
            }

            // Listings in these two cities keep a locked rent/sale type while editing.
            if (mCityName.equals("深圳市") || mCityName.equals("东莞市")) {
                mChooseLocal = true;
            } else {
                mChooseLocal = false;
            }
            getHouseLevels();
            for (SelectItem data : mHouseLevels) {
                if (data.getIndex() == mHouseModel.getDecorateDegree()) {
                    mLevel.setText(data.getTitle());
                }
            }
        } else {
            // New listing: no id yet and no decoration chosen; the type defaults to sale (2) with
            // count 999 in branch-rental mode, otherwise to rent (1).
            mHouseModel = new ResultHouseDetail();
            mHouseModel.setHouseId(-1);
            mHouseModel.setDecorateDegree(-1);
            if (1 == BaseApplication.instance.getBranchRental()) {
                mCount = 999;
                mHouseModel.setHouseType(2);
                mType.setText("出售");
            } else {
                mHouseModel.setHouseType(1);
                mType.setText("出租");
            }
        }
    }

    /**
     * Shows a loading dialog while fetching the user's areas; success replaces mAreaList, and
     * failure only dismisses the dialog, leaving the previous (initially empty) list.
     */
    private void getAreaData() {
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.showLoading();
        HouseApi.fetchAllHouses(new BeanSubscriber<ResUserArea>() {
            @Override
            public void onResponses(Response<Bean<ResUserArea>> response) {
                loadingDialog.dismiss();
                mAreaList = response.body().getData().getList();
            }

            @Override
            public void onFailures(NonoException error) {
                loadingDialog.dismiss();
            }
        });

    }

    @Override
    protected void setListener() {
        // Hides the drag hint before submitting so it does not stay over the next step.
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDragPrompt != null) {
                    mDragPrompt.setVisibility(View.GONE);
                }
                submit();
            }
        });
        //选择区域
        findViewById(R.id.office_item_layout_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options are rebuilt on every tap. Labels join city, area and town with "-",
                // skipping empty parts; for example, city "A", no area and town "T" gives "A-T"
                // (the town's "-" is added even when there is no city). Each item's index is its
                // position in mAreaList.
                mSelects.clear();
                for (int i = 0; i < mAreaList.size(); i++) {
                    ResUserArea.ListBean area = mAreaList.get(i);
                    String content = "";
                    if (!StringUtils.isEmpty(area.getCityName())) {
                        content = content + area.getCityName();
                    }
                    if (!StringUtils.isEmpty(area.getAreaName())) {
                        content = content + "-" + area.getAreaName();
                    }
                    if (!StringUtils.isEmpty(area.getTownName())) {
                        content = content + "-" + area.getTownName();
                    }
                    SelectItem item = new SelectItem(content, i, false);
                    // Preselects the entry whose four ids all equal the current ones.
                    if (mProId == area.getProvinceId() && mCityId == area.getCityId() && mAreaId == area.getAreaId() && mTownId == area.getTownId()) {
                        item.setSelect(true);
                    }
                    mSelects.add(item);
                }
                mDialog = new ChooseListDialog(mContext, mSelects, new ChooseListDialog.ItemSelectListener() {
                    @Override
                    public void click(SelectItem item) {
                        mArea.setText(item.getTitle());
                        ResUserArea.ListBean area = mAreaList.get(item.getIndex());
                        mProId = area.getProvinceId();
                        mCityId = area.getCityId();
                        mAreaId = area.getAreaId();
                        mTownId = area.getTownId();
                        mCount = area.getCount();
                        if (1 == BaseApplication.instance.getBranchRental()) {
                            mCount = 999;
                        }
                        setRentType(true);
                        setNumberPrompt(mCount);
                    }
                });
                mDialog.setTitle("选择区域");
                // The current ids go to the dialog as an AreaTownLocalBean; a region picked
                // through that route comes back in onEventMainThread.
                AreaTownLocalBean bean1 = new AreaTownLocalBean();
                bean1.setProvinceCode(String.valueOf(mProId));
                bean1.setCityId(String.valueOf(mCityId));
                bean1.setAreaCode(String.valueOf(mAreaId));
                bean1.setTownCode(String.valueOf(mTownId));
                mDialog.setOtherVisible(bean1);
                mDialog.show();
            }
        });
        //装修程度
        findViewById(R.id.office_first_level).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt so the model's current degree is preselected; tag 24 routes the result
                // back to the decoration branch of onEventMainThread.
                getHouseLevels();
                Bundle bundle = new Bundle();
                bundle.putInt(SelectItemFragment.TAG, 24);
                bundle.putParcelableArrayList("list", mHouseLevels);
                bundle.putString("title", "装修程度");
                go(SelectItemFragment.class, bundle);
            }
        });
        //选择类型
        mType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After an area is chosen from the list, the type stays locked.
                if (!mChooseLocal) {
                    Bundle bundle = new Bundle();
                    getHouseTypes();
                    bundle.putInt(SelectItemFragment.TAG, 23);
                    bundle.putParcelableArrayList("list", mHouseTypes);
                    bundle.putString("title", "租售类别");
                    go(SelectItemFragment.class, bundle);
                } else {
                    ToastUtils.showShortToast(mContext, "不允许变更");
                }
            }
        });
        // With unsaved edits, the dialog's Cancel button (labelled "abandon") closes the activity,
        // and Check (labelled "edit") only dismisses, keeping the user on the form.
        setBackToDo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEdit) {
                    final ConfirmDialog dialog = new ConfirmDialog(mContext, getString(R.string.cancel_edit_hint), getString(R.string.abandon), getString(R.string.edit));
                    dialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void Cancel(View view) {
                            dialog.dismiss();
                            getActivity().finish();
                        }

                        @Override
                        public void Check(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog();
                } else {
                    getActivity().finish();
                }

            }
        });
        mUpgv.setOnUploadFinishListener(new UpLoadPicGridView.OnUploadFinishListener() {
            @Override
            public void finish() {
                int size = mUpgv.getPic().size();
                // The drag hint appears only for a new listing with two or more pictures.
                mDragPrompt.setVisibility(size > 1 && mHouseModel.getHouseId() == -1 ? View.VISIBLE : View.GONE);
            }
        });
        View closeView = mDragPrompt.findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDragPrompt.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Indices 0-2 are decoration levels; a degree of -1 preselects none.
     */
    private void getHouseLevels() {
        int choose = mHouseModel.getDecorateDegree();
        mHouseLevels = new ArrayList<>();
        mHouseLevels.add(new SelectItem("精装修", 0, 0 == choose));
        mHouseLevels.add(new SelectItem("简装修", 1, 1 == choose));
        mHouseLevels.add(new SelectItem("毛坯", 2, 2 == choose));
    }

    /**
     * setRentType depends on this order: position 0 holds type 1 (rent) and position 1 holds type
     * 2 (sale).
     */
    private void getHouseTypes() {
        mHouseTypes = new ArrayList<>();
        mHouseTypes.add(new SelectItem("出租", 1, 1 == mHouseModel.getHouseType()));
        mHouseTypes.add(new SelectItem("出售", 2, 2 == mHouseModel.getHouseType()));
    }

    @Override
    public void onSelectedIndexChanged(View parent, int index) {
        mEdit = true;
    }

    /**
     * The image list is rebuilt from the grid and the first path becomes the logo. Checks run in
     * order (images, title, city, type, decoration), and only the first failure is toasted. The
     * title is written to the model before the region checks, so it is kept even when a later
     * check fails.
     */
    public void submit() {
        mImageList.clear();
        List<ImageItem> urlpic = mUpgv.getPic();
        for (ImageItem path : urlpic) {
            mImageList.add(path.getImagePath());
        }

        if (mImageList.size() > 0) {
            mLogo = mImageList.get(0);
        }
        if (mImageList == null || mImageList.size() == 0) {
            ToastUtils.showLongToast(mContext, "请添加图片有助于成交速度");
        } else if (StringUtils.isEmpty(mTitle.getText().toString())) {
            ToastUtils.showShortToast(mContext, "请填写标题");
        } else {
            mHouseModel.setTitle(mTitle.getText().toString());
            if (mCityId == 0) {
                ToastUtils.showShortToast(mContext, "请选择区域");
            } else if (mHouseModel.getHouseType() == 0) {
                ToastUtils.showShortToast(mContext, "请选择租售类别");
            } else if (mHouseModel.getDecorateDegree() == -1) {
                ToastUtils.showShortToast(mContext, "请选择装修程度");
            } else if (mProId == 0 && mCityId == 0 && mAreaId == 0 && mTownId == 0) {
                ToastUtils.showLongToast(mContext, "请选择区域");
            } else {
                // All checks passed: the chosen region, count, pictures and logo are copied into
                // the model before it is handed to the next step.
                mHouseModel.setCount(mCount);
                mHouseModel.setImageLocals(mImageList);
                mHouseModel.setLogo(mLogo);
                mHouseModel.setProvince(mProId);
                mHouseModel.setArea(mAreaId);
                mHouseModel.setCity(mCityId);
                mHouseModel.setTown(mTownId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("reqPublishOffice", mHouseModel);
                bundle.putInt("release_number", mNumber);
                go(OfficePerfectFragment.class, bundle);

                // The event is sent with an empty parameter map.
                HashMap<String, String> map = new HashMap<>();
                analytics.onEvent(mContext, "Click_Release_next", map);
            }
        }
    }

    /**
     * 显示包含省份的区域文字
     */
    private void setAreaTextWithProvince(String pro, String city, String area, String town) {
        String address = "";
        if (!TextUtils.isEmpty(pro)) {
            address += pro;
        }

        if (!TextUtils.isEmpty(city)) {
            if (!TextUtils.isEmpty(address)) {
                address = address + "-" + city;
            } else
                address = city;
        }
        if (!TextUtils.isEmpty(area)) {
            if (!TextUtils.isEmpty(address)) {
                address = address + "-" + area;
            } else
                address = area;
        }
        if (!TextUtils.isEmpty(town)) {
            if (!TextUtils.isEmpty(address)) {
                address = address + "-" + town;
            } else
                address = town;
        }
        mArea.setText(address);
    }

    /**
     * Same joining as setAreaTextWithProvince, without a province; for example, ("C", null, "")
     * gives "C".
     */
    private void setAreaText(String city, String area, String town) {
        String address = "";
        if (!TextUtils.isEmpty(city)) {
            address += city;
        }
        if (!TextUtils.isEmpty(area)) {
            if (!TextUtils.isEmpty(address)) {
                address = address + "-" + area;
            } else
                address = area;
        }
        if (!TextUtils.isEmpty(town)) {
            if (!TextUtils.isEmpty(address)) {
                address = address + "-" + town;
            } else
                address = town;
        }
        mArea.setText(address);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending close-release flag finishes the activity on return; it is reset afterwards, so
        // it acts only once.
        if (BaseApplication.instance.isClaseRelease()) {
            getActivity().finish();
        }
        BaseApplication.instance.setClaseRelease(false);
    }

    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        mEdit = true;
        if (object instanceof SelectItemEvent) {
            SelectItemEvent event = (SelectItemEvent) object;
            switch (event.getTag()) {
                // Tag 23 is type; if several items are selected, the last one wins.
                case 23:
                    for (SelectItem item : event.getItems()) {
                        if (item.isSelect()) {
                            mType.setText(item.getTitle());
                            mHouseModel.setHouseType(item.getIndex());
                        }
                    }
                    break;
                case 24:
                    // Resets first so that a result with nothing selected leaves the level empty
                    // and -1, which submit rejects.
                    mLevel.setText("");
                    mHouseModel.setDecorateDegree(-1);
                    for (SelectItem item : event.getItems()) {
                        if (item.isSelect()) {
                            mLevel.setText(item.getTitle());
                            mHouseModel.setDecorateDegree(item.getIndex());
                        }
                    }
                    break;

            }
        }
        // Region from the picker: the ids arrive as strings and are parsed, the count is fixed at
        // 999, and the type is unlocked.
        if (object instanceof AreaTownLocalBean) {
            AreaTownLocalBean bean1 = (AreaTownLocalBean) object;
            setAreaTextWithProvince(bean1.getProvinceName(), bean1.getCityName(), bean1.getAreaName(), bean1.getTownName());
            mProId = NumberParser.parseLong(bean1.getProvinceCode());
            mCityId = NumberParser.parseLong(bean1.getCityId());
            mAreaId = NumberParser.parseLong(bean1.getAreaCode());
            mTownId = NumberParser.parseLong(bean1.getTownCode());
            mCount = 999;
            setRentType(false);
            setNumberPrompt(mCount);

        }
    }

    /**
     * 设置发布数量提示语
     */
    private void setNumberPrompt(int number) {
        mNumber = number;
        findViewById(R.id.ll_number_prompt).setVisibility(View.VISIBLE);
        mtvNumberPrompt.setText(number <= 0 ? "0" : String.valueOf(number));
    }


    /**
     * Builds the type list if needed. With true, it locks the type and applies rent (position 0)
     * or sale (position 1) according to mIsRent; with false, it only unlocks and leaves the
     * current type.
     */
    private void setRentType(boolean isChooseArea) {
        if (mHouseTypes == null) {
            getHouseTypes();
        }
        if (isChooseArea) {
            mChooseLocal = true;
            SelectItem item;
            if (mIsRent) {
                item = mHouseTypes.get(0);
            } else {
                item = mHouseTypes.get(1);
            }
            mType.setText(item.getTitle());
            mHouseModel.setHouseType(item.getIndex());
        } else {
            mChooseLocal = false;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the picture grid before the fragment's own teardown.
        mUpgv.clear();
        super.onDestroy();
    }
}
