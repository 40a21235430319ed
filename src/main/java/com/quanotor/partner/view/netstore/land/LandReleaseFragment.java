/*
 * Drives the form for publishing a new land listing or editing an existing one, and keeps every
 * choice in one LandDetail that is finally handed to LandReleaseNextFragment. initData reads the
 * application's branch-rental flag to decide between rent and sale. It then either loads a
 * LandDetail from the arguments (edit mode) or creates an empty one, and fetches the selectable
 * areas. Area, price and type are picked in separate fragments whose results come back through
 * onEventMainThread, which writes them into mLandDetail and the labels. Choosing a region from the
 * fetched list sets mChooseLocal and forces the rent/sale type, which then blocks changing the
 * type by hand.
 */
package com.quanotor.partner.view.netstore.land;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.e;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.PhotoGridAdapter;
import com.quanotor.partner.api.DictionaryApi;
import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.LandDetail;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.event.FinishReleaseEvent;
import com.quanotor.partner.event.LandSelectItemEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.NumberParser;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.view.album.ImageItem;
import com.quanotor.partner.widget.UpLoadPicGridView;
import com.quanotor.partner.widget.dialog.ChooseListDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.l;

public class LandReleaseFragment extends BaseFragment {


    /**
     * Labels for the chosen type, area, price and region; the next button checks these labels for
     * empty text to decide whether a field is filled.
     */
    private TextView mType,mArea,mPrice,mRegion;
    private EditText mTitle;
    private EditText mLocation;
    private TextView mTypeTitle;
    /**
     * Count passed on as "release_number"; it stays 0 until a region is chosen, which sets it
     * through setNumberPrompt.
     */
    private int mNumber;
    private TextView mtvNumberPrompt;
    /**
     * True unless the branch-rental flag is 1; setRentType uses it to pick the rent item (index 1)
     * or the sale item (index 2).
     */
    private boolean mIsRent;
    /**
     * Holds every edit and is non-null once initData has run; it is sent whole to the next step.
     */
    private LandDetail mLandDetail;
    private boolean isEdit;
    private PhotoGridAdapter mAdapter;
    /**
     * In edit mode, mList holds the stored accessory paths for mAdapter, while mImageList holds
     * the paths that are sent on and is rebuilt from the grid on each next tap.
     */
    private List<String> mList = new ArrayList<>();
    private ArrayList<String> mImageList = new ArrayList<>();
    /**
     * Cover picture path; on the next tap it becomes the first image in the grid, or null when the
     * grid is empty.
     */
    private String mLogo;
    private UpLoadPicGridView mUpgv;
    private View mDragPrompt;

    /**
     * Rebuilt by every getHouseTypes call, so its selected flags always reflect the current house
     * type.
     */
    private ArrayList<SelectItem> mHouseTypes;
    private ChooseListDialog mDialog;
    /**
     * Stays empty until a fetch returns a non-empty list; until then the region dialog has no
     * entries.
     */
    private List<ResUserArea.ListBean> areaList = new ArrayList<>();
    /**
     * When true, the type row only shows a toast instead of opening the type picker.
     */
    private boolean mChooseLocal;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_land_release;
    }

    @Override
    protected void initView() {
        // Each title label gets one character highlighted at the given index.
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_net_store_land_title_title), 2);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_net_store_land_location_title), 4);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_net_store_land_region_title), 2);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_net_store_land_area_title), 2);
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tv_net_store_land_price_title), 2);
        mTitle = ((EditText) findViewById(R.id.et_net_store_land_title));
        mLocation = ((EditText) findViewById(R.id.et_net_store_land_location));
        mRegion = ((TextView) findViewById(R.id.tv_net_store_land_region));
        mArea = ((TextView) findViewById(R.id.tv_net_store_land_area));
        mPrice = ((TextView) findViewById(R.id.tv_net_store_land_price));
        mtvNumberPrompt = ((TextView) findViewById(R.id.tv_number_prompt));
        mType = ((TextView) findViewById(R.id.first_land_type));
        mDragPrompt = findViewById(R.id.rl_drag_prompt);
        mUpgv = (UpLoadPicGridView) findViewById(R.id.upgv_land);
        mTypeTitle = ((TextView) findViewById(R.id.first_land_type_title));
        ViewHelper.highlightCharAt(mTypeTitle, 4);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Pans the window instead of resizing it for the keyboard, and starts with the keyboard
        // hidden.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mAdapter = new PhotoGridAdapter(mContext, mList);
        // Registers this fragment with the picture grid, keyed by the class's simple name.
        mUpgv.setFragment(LandReleaseFragment.this, LandReleaseFragment.class.getSimpleName());
        //是否有设置logo按钮
        mUpgv.setIsSetLogo(true);

        // A flag value of 1 means sale is forced when a region is picked; any other value means
        // rent.
        if (1 == BaseApplication.instance.getBranchRental()) {
            mIsRent = false;
        } else {
            mIsRent = true;
        }

        // A serialized "landDetail" argument means editing; setData needs mLandDetail, so it is
        // assigned first.
        mLandDetail = (LandDetail) getArguments().getSerializable("landDetail");
        if (mLandDetail != null) {
            setTitle(R.string.update_factory);
            setData();
            isEdit = true;
        } else {
            setTitle("发布信息");
            mLandDetail = new LandDetail();
            isEdit = false;
        }

        // Areas are fetched in both modes, because the region dialog is built from areaList.
        getAreaList();
    }

    /**
     * Fetches the user's areas; loading is hidden on success, on an error response and on failure,
     * and errors are shown as a toast.
     */
    private void getAreaList() {
        HouseApi.fetchAllHouses(new BeanSubscriber<ResUserArea>(mContext) {
            @Override
            public void onResponses(l<Bean<ResUserArea>> response) {
                if (response.f().isSuccess()) {
                    LandReleaseFragment.this.hideInitLoading();
                    ResUserArea data = response.f().getData();
                    // Only a non-empty list replaces areaList, so a null or empty result keeps the
                    // current list.
                    if (data.getList() != null && data.getList().size() > 0)
                        areaList = data.getList();
                } else {
                    ToastUtils.showShortToast(LandReleaseFragment.this.mContext, response.f().getMsg());
                    LandReleaseFragment.this.hideInitLoading();
                }
            }

            @Override
            public void onFailures(NonoException exception) {
                e.a((Object) exception.getDisplayMessage());
                ToastUtils.showShortToast(LandReleaseFragment.this.mContext, exception.getDisplayMessage());
                LandReleaseFragment.this.hideInitLoading();
            }
        });
    }

    /**
     * Fills the form from an existing listing, putting the cover image first in the grid.
     */
    private void setData() {


        mLogo = mLandDetail.getPicture();
        mList.addAll(mLandDetail.getAccesories());

        List<ImageItem> backList = new ArrayList<>();
        for (String path : mList) {
            ImageItem imageItem = new ImageItem();
            imageItem.setImagePath(path);

            // Example: accessories [a, b, c] with cover b give the grid order [b, a, c].
            if (TextUtils.equals(path, mLogo)) {
                backList.add(0, imageItem);
            } else {
                backList.add(imageItem);
            }
        }
        mUpgv.setPics(backList);
        mImageList.addAll(mLandDetail.getAccesories());
        mAdapter.notifyDataSetChanged();

        mTitle.setText(mLandDetail.getTitle());
        mLocation.setText(mLandDetail.getPosition());

        // Example: land area "12" plus its unit text is shown as the two strings joined.
        mArea.setText(mLandDetail.getLandArea() + mLandDetail.getLandAreaUnitText());

        // Price unit 5 shows only the unit text, with no number; other units show the price
        // followed by the unit text.
        mPrice.setText(mLandDetail.getPriceUnit() == 5 ? mLandDetail.getPriceUnitText()
                : mLandDetail.getPrice() + mLandDetail.getPriceUnitText());

        // getHouseTypes must run first so the loop can find the title whose index matches the
        // stored house type.
        getHouseTypes();
        for (SelectItem selectItem : mHouseTypes) {
            if (selectItem.getIndex() == mLandDetail.getHouseType()) {
                mType.setText(selectItem.getTitle());
            }
        }

        // For these two cities, the type is locked and the region label omits the province; other
        // cities show the province and keep the type editable.
        if (mLandDetail.getCity().equals("深圳市") || mLandDetail.getCity().equals("东莞市")) {
            mChooseLocal = true;
            mRegion.setText(getAreaTitle(new ResUserArea.ListBean(mLandDetail.getProvince(), mLandDetail.getCity(), mLandDetail.getArea(), mLandDetail.getTown())));
        } else {
            mChooseLocal = false;
            mRegion.setText(getAreaTitleWithProvince(new ResUserArea.ListBean(mLandDetail.getProvince(), mLandDetail.getCity(), mLandDetail.getArea(), mLandDetail.getTown())));
        }

    }

    @Override
    protected void setListener() {

        /***********************************区域****************************************/
        findViewById(R.id.ll_net_store_land_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry's index is its position in areaList, which the click handler uses to
                // read the chosen area back.
                ArrayList<SelectItem> items = new ArrayList<>();
                for (int i = 0; i < areaList.size(); i++) {
                    ResUserArea.ListBean listBean = areaList.get(i);
                    // The entry whose four ids match mLandDetail is preselected.
                    items.add(new SelectItem(getAreaTitle(listBean), i, isAreaSelect(listBean)));
                }
                mDialog = new ChooseListDialog(mContext, items, new ChooseListDialog.ItemSelectListener() {
                    @Override
                    public void click(SelectItem item) {
                        mRegion.setText(item.getTitle());
                        ResUserArea.ListBean listBean = areaList.get(item.getIndex());
                        mLandDetail.setProvinceId(listBean.getProvinceId());
                        mLandDetail.setCityId(listBean.getCityId());
                        mLandDetail.setAreaId(listBean.getAreaId());
                        mLandDetail.setTownId(listBean.getTownId());
                        // Picking a listed region locks the type; the prompt shows 999 when the
                        // branch-rental flag is 1, otherwise the area's count.
                        setRentType(true);
                        setNumberPrompt(1 == BaseApplication.instance.getBranchRental() ? 999 : listBean.getCount());
                    }
                });
                mDialog.setTitle("选择区域");
                // The current ids are passed to the dialog as strings; an AreaTownLocalBean that
                // arrives as an event is handled in onEventMainThread.
                AreaTownLocalBean areaTownLocalBean=new AreaTownLocalBean();
                areaTownLocalBean.setProvinceCode(String.valueOf(mLandDetail.getProvinceId()));
                areaTownLocalBean.setCityId(String.valueOf(mLandDetail.getCityId()));
                areaTownLocalBean.setAreaCode(String.valueOf(mLandDetail.getAreaId()));
                areaTownLocalBean.setTownCode(String.valueOf(mLandDetail.getTownId()));
                mDialog.setOtherVisible(areaTownLocalBean);
                mDialog.show();

            }
        });

        /***********************************面积****************************************/
        findViewById(R.id.ll_net_store_area_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SelectItem> items = new ArrayList<>();
                // Unit indexes 1 and 2 match the landAreaUnit values; "type" 1 makes the returned
                // LandSelectItemEvent update the area.
                items.add(new SelectItem("亩", 1, mLandDetail.getLandAreaUnit() == 1));
                items.add(new SelectItem("平方米", 2, mLandDetail.getLandAreaUnit() == 2));

                Bundle intent = new Bundle();
                intent.putParcelableArrayList("list", items);
                intent.putString("num", mLandDetail.getLandArea());
                intent.putInt("type", 1);
                intent.putString("title", "面积");
                go(LandReleaseSelectFragment.class, intent);
            }
        });

        /***********************************价格****************************************/
        findViewById(R.id.ll_net_store_price_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SelectItem> items = new ArrayList<>();
                // Indexes 1 to 4 match the priceUnit values; unit 5 has no entry and is passed as
                // the "select" flag, and "type" 2 routes the result to the price.
                items.add(new SelectItem("元/亩/年", 1, mLandDetail.getPriceUnit() == 1));
                items.add(new SelectItem("万元/亩", 2, mLandDetail.getPriceUnit() == 2));
                items.add(new SelectItem("万元/年", 3, mLandDetail.getPriceUnit() == 3));
                items.add(new SelectItem("万元", 4, mLandDetail.getPriceUnit() == 4));

                Bundle intent = new Bundle();
                intent.putParcelableArrayList("list", items);
                intent.putString("num", mLandDetail.getPrice());
                intent.putInt("type", 2);
                intent.putBoolean("select", mLandDetail.getPriceUnit() == 5);
                intent.putString("title", "价格");
                go(LandReleaseSelectFragment.class, intent);
            }
        });

        /***********************************下一步****************************************/
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping next dismisses the drag hint.
                if (mDragPrompt != null) {
                    mDragPrompt.setVisibility(View.GONE);
                }

                // The image list is rebuilt from the grid on every tap, so any reordering done in
                // the grid is kept. If the grid is empty, there is no cover.
                mImageList.clear();
                for (ImageItem item : mUpgv.getPic()) {
                    mImageList.add(item.getImagePath());
                }

                // The grid order decides the cover: whatever image is first becomes mLogo.
                if (mImageList.size() > 0) {
                    mLogo = mImageList.get(0);
                } else {
                    mLogo = null;
                }

                // While the "land_industry" dictionary preference is empty, this tap only starts
                // loading it and no validation runs, so the user has to tap again. Otherwise the
                // checks run in order (images, title, location, region, area, price), and the
                // first one that fails shows its toast.
                if (TextUtils.isEmpty(BaseApplication.instance.getPref("land_industry"))) {
                    DictionaryApi.loadDictionary(getPhoneState(), mContext, "land_industry");
                } else if (TextUtils.isEmpty(mLogo) && (mImageList == null || mImageList.size() == 0)) {
                    ToastUtils.showLongToast(mContext, "请添加图片有助于成交速度");
                } else if (TextUtils.isEmpty(mTitle.getText().toString())) {
                    ToastUtils.showLongToast(mContext, "请填写标题");
                } else if (TextUtils.isEmpty(mLocation.getText().toString())) {
                    ToastUtils.showLongToast(mContext, "请填写土地位置");
                } else if (TextUtils.isEmpty(mRegion.getText().toString())) {
                    ToastUtils.showLongToast(mContext, "请填写区域");
                } else if (TextUtils.isEmpty(mArea.getText().toString())) {
                    ToastUtils.showLongToast(mContext, "请填写面积");
                } else if (TextUtils.isEmpty(mPrice.getText().toString())) {
                    ToastUtils.showLongToast(mContext, "请填写价格");
                } else {
                    // Only pictures, title and position are copied here; region, area, price and
                    // type were already written by the pickers and events.
                    mLandDetail.setPicture(mLogo);
                    mLandDetail.setAccesories(mImageList);
                    mLandDetail.setTitle(mTitle.getText().toString());
                    mLandDetail.setPosition(mLocation.getText().toString());
                    Bundle intent = new Bundle();
                    intent.putSerializable("detail", mLandDetail);
                    intent.putBoolean("isEdit", isEdit);
                    // In edit mode this is still 0 unless a region was picked during this session.
                    intent.putInt("release_number", mNumber);
                    go(LandReleaseNextFragment.class, intent);
                }
            }
        });

        /***********************************土地出售类型****************************************/
        findViewById(R.id.land_item_layout_genre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mChooseLocal) {
                    Bundle intent = new Bundle();
                    getHouseTypes();
                    // Tag 46 identifies this picker's result when the SelectItemEvent comes back.
                    intent.putInt(SelectItemFragment.EXTRA_TAG, 46);
                    intent.putParcelableArrayList("list", mHouseTypes);
                    intent.putString("title", "租售类别");
                    go(SelectItemFragment.class, intent);
                } else {
                    ToastUtils.showShortToast(mContext, "不允许变更");
                }
            }
        });

        mUpgv.setOnUploadFinishListener(new UpLoadPicGridView.OnUploadFinishListener() {
            @Override
            public void finish() {
                int size = mUpgv.getPic().size();
                // After an upload, the drag hint appears only for a new listing with more than one
                // picture.
                mDragPrompt.setVisibility(size > 1 && !isEdit ? View.VISIBLE : View.GONE);
            }
        });

        View iview = mDragPrompt.findViewById(R.id.iv_close);
        // The close button is optional in the prompt layout, so it is only wired when present.
        if (iview != null) {
            iview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDragPrompt.setVisibility(View.GONE);
                }
            });
        }

    }


    /**
     * Joins city, area and town with "-", skipping empty parts; example: city "A", empty area and
     * town "T" give "A-T", while an empty city with area "B" gives "-B".
     */
    private String getAreaTitle(ResUserArea.ListBean listBean) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(listBean.getCityName()))
            sb.append(listBean.getCityName());
        if (!TextUtils.isEmpty(listBean.getAreaName()))
            sb.append("-").append(listBean.getAreaName());
        if (!TextUtils.isEmpty(listBean.getTownName()))
            sb.append("-").append(listBean.getTownName());
        return sb.toString();
    }

    /**
     * Same as getAreaTitle, but with the province name placed first.
     */
    private String getAreaTitleWithProvince(ResUserArea.ListBean listBean) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(listBean.getProvinceName()))
            sb.append(listBean.getProvinceName());
        if (!TextUtils.isEmpty(listBean.getCityName()))
            sb.append("-").append(listBean.getCityName());
        if (!TextUtils.isEmpty(listBean.getAreaName()))
            sb.append("-").append(listBean.getAreaName());
        if (!TextUtils.isEmpty(listBean.getTownName()))
            sb.append("-").append(listBean.getTownName());
        return sb.toString();
    }


    /**
     * Matches only when all four ids equal those in mLandDetail; the region dialog uses this to
     * preselect an entry.
     */
    private boolean isAreaSelect(ResUserArea.ListBean item) {
        return item.getAreaId() == mLandDetail.getAreaId()
                && item.getCityId() == mLandDetail.getCityId()
                && item.getTownId() == mLandDetail.getTownId()
                && item.getProvinceId() == mLandDetail.getProvinceId();
    }

    /**
     * Applies picker results to the form: a region from the dialog, area or price, a finish
     * signal, or the rent/sale type.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);

        if (event instanceof AreaTownLocalBean) {
            AreaTownLocalBean areaTownLocalBean= (AreaTownLocalBean) event;

            mRegion.setText(getAreaTitleWithProvince(new ResUserArea.ListBean(areaTownLocalBean.getProvinceName(), areaTownLocalBean.getCityName(), areaTownLocalBean.getAreaName(), areaTownLocalBean.getTownName())));

            // The string codes from the event are turned back into the long ids that LandDetail
            // stores.
            mLandDetail.setProvinceId(Long.valueOf(areaTownLocalBean.getProvinceCode()));
            mLandDetail.setCityId(NumberParser.parseLong(areaTownLocalBean.getCityId()));
            mLandDetail.setAreaId(NumberParser.parseLong(areaTownLocalBean.getAreaCode()));
            mLandDetail.setTownId(NumberParser.parseLong(areaTownLocalBean.getTownCode()));
            // A region from this path always gets 999 and unlocks the type, unlike a region picked
            // from the list.
            mNumber = 999;
            setRentType(false);
            setNumberPrompt(mNumber);
        } else if (event instanceof LandSelectItemEvent) {
            LandSelectItemEvent selectEvent = (LandSelectItemEvent) event;
            switch (selectEvent.getType()) {
                case 1:
                    // Example: num "50" with title "亩" shows "50亩"; the unit index is stored as
                    // landAreaUnit.
                    mArea.setText(selectEvent.getNum() + selectEvent.getTitle());
                    mLandDetail.setLandArea(selectEvent.getNum());
                    mLandDetail.setLandAreaUnit(selectEvent.getIndex());
                    break;
                case 2:
                    // Index 5 shows the fixed text and clears the price; the unit is stored for
                    // both cases.
                    if (selectEvent.getIndex() == 5) {
                        mPrice.setText("面议");
                        mLandDetail.setPrice("");
                    } else {
                        mPrice.setText(selectEvent.getNum() + selectEvent.getTitle());
                        mLandDetail.setPrice(selectEvent.getNum());
                    }
                    mLandDetail.setPriceUnit(selectEvent.getIndex());
                    break;
            }
        } else if (event instanceof FinishReleaseEvent) {
            // Closes the host activity once the release flow reports it is finished.
            getActivity().finish();
        } else if (event instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) event;
            switch (selectItemEvent.getTag()) {
                case 46://土地出售类别
                    // If more than one item is selected, the last one wins for both the label and
                    // the house type.
                    for (SelectItem item : selectItemEvent.getItems()) {
                        if (item.isSelect()) {
                            mType.setText(item.getTitle());
                            mLandDetail.setHouseType(item.getIndex());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shows the count row; values of zero or below display "0", though mNumber keeps the raw
     * value, e.g. -3.
     */
    private void setNumberPrompt(int number) {
        mNumber = number;
        findViewById(R.id.ll_number_prompt).setVisibility(View.VISIBLE);
        String s = number <= 0 ? "0" : String.valueOf(number);
        mtvNumberPrompt.setText(s);
    }

    /**
     * Builds the two type items, rent with index 1 and sale with index 2, preselecting the one
     * that matches the current house type.
     */
    private void getHouseTypes() {
        mHouseTypes = new ArrayList<>();
        mHouseTypes.add(new SelectItem("出租", 1, 1 == mLandDetail.getHouseType()));
        mHouseTypes.add(new SelectItem("出售", 2, 2 == mLandDetail.getHouseType()));
    }

    /**
     * True locks the type and sets rent or sale from mIsRent; false only unlocks it, leaving the
     * current type.
     */
    private void setRentType(boolean isSetRent) {
        if (isSetRent) {
            if (mHouseTypes == null) getHouseTypes();
            mChooseLocal = true;
            SelectItem item = mIsRent ? mHouseTypes.get(0) : mHouseTypes.get(1);
            mType.setText(item.getTitle());
            mLandDetail.setHouseType(item.getIndex());
        } else {
            mChooseLocal = false;
        }
    }
}
