/*
 * Runs the first screen for publishing or editing a land listing. It collects pictures, title,
 * region, area, price and rent/sale type into a shared LandDetail, then passes it to
 * LandReleaseNextFragment. In edit mode the screen is filled from the passed detail only after the
 * user's area list has loaded. Region, price and type choices made on other screens come back as
 * events handled by onEventMainThread, which update both the views and the LandDetail. The next
 * button checks the fields in a fixed order and moves on only when all of them are filled.
 */
package com.quanotor.netstore.land;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.e;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.LandDetail;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.event.LandSelectItemEvent;
import com.quanotor.partner.event.ReleaseFinishEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.util.NumberFormatUtil;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.general.SelectItemFragment;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiService;
import com.quanotor.partner.http.request.ReportHelper;
import com.quanotor.partner.widget.AreaSelectDialog;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LandReleaseFragment extends BaseFragment {


    /**
     * Passed to the picture grid as the request code it uses when picking images for this
     * fragment.
     */
    public static final int PIC_REQUEST_CODE = 456;
    private TextView houseTypeTitleView;


    private TextView areaView;// 面积
    private TextView regionView;// 区域
    private AreaSelectDialog regionDialog;// 区选择联动框

    private TextView priceView;// 价格
    private TextView houseTypeView;
    private View dragPromptView;

    private EditText titleInput;
    /**
     * The single listing model edited by every handler here; it is a new empty LandDetail when no
     * detail argument is given.
     */
    private LandDetail landDetail;
    private boolean isEditMode;
    /**
     * True for every user type except 1. It decides the locked rent/sale default chosen in
     * updateHouseType and in fillData.
     */
    private boolean isAgentUser;
    /**
     * Count passed on to the next screen. showReleaseNumber stores it, and it is set to 999 when a
     * region arrives through an AreaTownLocalBean event.
     */
    private int releaseNumber;
    private TextView numberPromptView;



    //是否已经改变过信息
    private boolean hasChanges = false;
    /**
     * Picture paths in grid order. The next button rebuilds it from the grid, so element 0 is
     * always the cover.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    private String coverPicture;
    /**
     * Regions the user may publish in, filled by loadUserAreas. A SelectItem's index in the region
     * dialog is its position in this list.
     */
    private List<ResUserArea.ListBean> areaList= new ArrayList<>();
    private List<String> accessoryPaths = new ArrayList<>();

    /**
     * When false, the rent/sale row shows a refusal toast instead of opening the selector.
     */
    private boolean canChangeGenre = true;//是否可以改变类型
    private UpLoadPicGridView picGridView;
    private ArrayList<SelectItem> houseTypeItems;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_land_release;
    }

    @Override
    protected void initViews() {
        TextStyleUtils.applyStyle((TextView) findView(R.id.tv_net_store_land_title_title), 2);
        TextStyleUtils.applyStyle((TextView) findView(R.id.tv_net_store_land_region_title), 2);
        TextStyleUtils.applyStyle((TextView) findView(R.id.tv_net_store_land_area_title), 2);
        TextStyleUtils.applyStyle((TextView) findView(R.id.tv_net_store_land_price_title), 2);

        titleInput = (EditText) findView(R.id.et_net_store_land_title);
        regionView = (TextView) findView(R.id.tv_net_store_land_region);
        areaView = (TextView) findView(R.id.tv_net_store_land_area);
        priceView = (TextView) findView(R.id.tv_net_store_land_price);
        numberPromptView = (TextView) findView(R.id.tv_number_prompt);
        houseTypeView = (TextView) findView(R.id.first_land_type);
        dragPromptView = findView(R.id.rl_drag_prompt);
        picGridView = (UpLoadPicGridView) findView(R.id.upgv_land);
        houseTypeTitleView = (TextView) findView(R.id.first_land_type_title);
        TextStyleUtils.applyStyle(houseTypeTitleView, 4);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //把布局推上去， 不遮挡输入框
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        picGridView.setFragment(this, PIC_REQUEST_CODE);
        picGridView.setIsSetLogo(true);
        // User type 1 is treated as non-agent, and every other value as agent.
        if (1 == UserPrefs.getUserType(context)) {
            isAgentUser = false;
        } else {
            isAgentUser = true;
        }
        // A detail argument means editing an existing listing; without one a blank detail is
        // created and the screen starts empty.
        landDetail = (LandDetail) getArguments().getSerializable("landDetail");
        if (landDetail != null) {
            //编辑
            setTitleRes(R.string.update_factory);
            isEditMode = true;
        } else {
            setTitle("发布信息");
            //添加
            landDetail = new LandDetail();
            isEditMode = false;
        }
        loadUserAreas();

    }

    private void loadUserAreas() {

        // The response handler stores a non-empty area list and, in edit mode, calls fillData. An
        // empty or missing list leaves areaList as it was and skips filling. Both failure paths
        // hide the loading view and show the server or exception message.
        ApiService.getUserArea(new ResponseCallback<ResUserArea>(context) {
            @Override
            public void onResponse(Response<Bean<ResUserArea>> response) {
                if (response.body().isSuccess()) {
                    hideLoading();//隐藏View

                    ResUserArea data = response.body().getData();
                    if (data.getList() != null && data.getList().size() > 0) {
                        areaList = data.getList();

                        if (isEditMode) {
                            fillData();
                        }
                    }
                } else {
                    //请求失败
                    ToastUtils.showMessage(context, response.body().getMsg());
                    hideLoading();
                }
            }

            @Override
            public void onFailure(NonoException t) {
                e.a((Object) t.getDisplayMessage());
                hideLoading();
                ToastUtils.showMessage(context, t.getDisplayMessage());
            }
        });


    }

    /**
     * Copies an existing listing into the views. It moves the cover image to the front of the
     * grid. For example, with accessories [a, b, c] and cover b, the items are built as [a], then
     * [b, a], then [b, a, c]. The area text is shown only when the area unit is 1.
     */
    private void fillData() {
        coverPicture = landDetail.getPicture();
        accessoryPaths.addAll(landDetail.getAccesories());
        List<ImageItem> data = new ArrayList<>();
        //补充图片数据
        for (String s : accessoryPaths) {
            ImageItem item = new ImageItem();
            item.setImagePath(s);
            if (TextUtils.equals(s, coverPicture)) {
                data.add(0, item);
            } else {
                data.add(item);
            }
        }
        picGridView.setPics(data);
        picPaths.addAll(landDetail.getAccesories());

        titleInput.setText(landDetail.getTitle());
        if (landDetail.getLandAreaUnit() == 1) {
            areaView.setText(landDetail.getLandArea());
        }
        // Price unit 5 means negotiable, so only its unit text is shown. Any other unit shows
        // price and unit text together, for example "3" + "万元/年" gives "3万元/年".
        if (landDetail.getPriceUnit() == 5) {
            priceView.setText(landDetail.getPriceUnitText());
        } else {
            priceView.setText(landDetail.getPrice() + landDetail.getPriceUnitText());
        }
        // The items are rebuilt so that the title matching the stored house type can be looked up.
        // If the type matches neither 1 nor 2, the view is left blank.
        initHouseTypes();
        for (SelectItem selectItem : houseTypeItems) {
            if (selectItem.getIndex() == landDetail.getHouseType()) {
                houseTypeView.setText(selectItem.getTitle());
            }
        }
        //初始化房屋 区域等
        if (!TextUtils.isEmpty(landDetail.getCity())) {
            // For Shenzhen and Dongguan listings, agents may not change rent/sale, and the region
            // is shown without the province. Any other city unlocks the type and shows the full
            // province-city-area-town text.
            if (landDetail.getCity().equals("深圳市") || landDetail.getCity().equals("东莞市")) {
                if (isAgentUser) {
                    canChangeGenre = false;
                }else{
                    canChangeGenre = true;
                }
                regionView.setText(formatCityArea(new ResUserArea.ListBean(landDetail.getProvince(),landDetail.getCity(),landDetail.getArea(),landDetail.getTown())));
            } else {
                canChangeGenre = true;
                regionView.setText(formatFullRegion(new ResUserArea.ListBean(landDetail.getProvince(),landDetail.getCity(),landDetail.getArea(),landDetail.getTown())));
            }
        }
    }

    @Override
    protected void setListeners() {


        //地区选择
        findView(R.id.ll_net_store_land_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each SelectItem carries its areaList position as its index, so the listener
                // below can map the choice back to areaList. An item is preselected when all four
                // ids match the current listing.
                ArrayList<SelectItem> items = new ArrayList<>();
                for (int i = 0; i < areaList.size(); i++) {
                    ResUserArea.ListBean listBean = areaList.get(i);
                    items.add(new SelectItem(formatCityArea(listBean), i,isSameRegion(listBean)));
                }
                regionDialog = new AreaSelectDialog(context, items, new AreaSelectDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(SelectItem item) {
                        hasChanges = true;
                        regionView.setText(item.getTitle());
                        ResUserArea.ListBean listBean = areaList.get(item.getIndex());
                        landDetail.setProvinceId(listBean.getProvinceId());
                        landDetail.setCityId(listBean.getCityId());
                        landDetail.setAreaId(listBean.getAreaId());
                        landDetail.setTownId(listBean.getTownId());
                        // Choosing a region resets the house type to the user's default. User type
                        // 1 then gets 999 as the release number, and other users get the region's
                        // count.
                        updateHouseType(true);
                        showReleaseNumber(1 == UserPrefs.getUserType(context) ? 999 : listBean.getCount());
                    }
                });
                regionDialog.setTitle("选择区域");
                AreaTownLocalBean areaTownLocalBean = new AreaTownLocalBean();
                // The current ids are converted to strings to mark the selection in the dialog. A
                // blank listing passes whatever default ids LandDetail holds.
                areaTownLocalBean.setProvinceCode(String.valueOf(landDetail.getProvinceId()));
                areaTownLocalBean.setCityId(String.valueOf(landDetail.getCityId()));
                areaTownLocalBean.setAreaCode(String.valueOf(landDetail.getAreaId()));
                areaTownLocalBean.setTownCode(String.valueOf(landDetail.getTownId()));
                regionDialog.setSelected(areaTownLocalBean);
                regionDialog.showDialog();
            }
        });


        setOnBackClickListener(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                // Unsaved changes trigger a confirm dialog. The left button abandons the edit and
                // closes the activity, and the right button only closes the dialog so editing can
                // continue.
                if (hasChanges) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(context, getString(R.string.cancel_edit_hint)
                            , getString(R.string.abandon), getString(R.string.edit));
                    confirmDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onLeftClick(View view) {
                            confirmDialog.dismiss();
                            getActivity().finish();
                        }

                        @Override
                        public void onRightClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.showDialog();

                } else {
                    getActivity().finish();
                }
            }

        });

        //价格
        findView(R.id.ll_net_store_price_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price screen needs a rent/sale type, so house type 0 (none chosen) blocks it
                // with a hint.
                if (landDetail.getHouseType() == 0) {
                    ToastUtils.showHint(context, getString(R.string.land_price_caution));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("house_type", landDetail.getHouseType()); //1 出租；2 出售
                    bundle.putInt("price_type", landDetail.getPriceUnit());//1：元/亩/年；2：万元/亩；3：万元/年；4：万元；5：面议
                    bundle.putBoolean("is_edit", isEditMode);
                    bundle.putString("price", landDetail.getPrice());
                    startFragment(LandPriceFragment.class, bundle);
                }
            }
        });

        findView(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dragPromptView != null) {
                    dragPromptView.setVisibility(View.GONE);
                }
                // The cover and picture list are taken from the grid's current order, so a picture
                // dragged to the front becomes the cover.
                picPaths.clear();
                for (ImageItem item : picGridView.getPic()) {
                    picPaths.add(item.getImagePath());
                }
                if(picPaths.size() > 0){
                    coverPicture = picPaths.get(0);
                } else {
                    coverPicture = null;
                }

                // The checks run in order and the first failing one wins. A missing land_industry
                // preference triggers a request for it and stops without a hint, so the user has
                // to tap again afterwards.
                if (TextUtils.isEmpty(UserPrefs.getString(context, "land_industry"))) {
                    ReportHelper.requestData(getRequestTag(), context, "land_industry");
                } else if (TextUtils.isEmpty(coverPicture) && (picPaths == null || picPaths.size() == 0)) {
                    ToastUtils.showHint(context, "请添加图片有助于成交速度");
                } else if (TextUtils.isEmpty(titleInput.getText().toString())) {
                    ToastUtils.showHint(context, "请填写标题");
                } else if (TextUtils.isEmpty(regionView.getText().toString())) {
                    ToastUtils.showHint(context, "请填写区域");
                } else if (TextUtils.isEmpty(areaView.getText().toString())) {
                    ToastUtils.showHint(context,"请填写面积");
                } else if (TextUtils.isEmpty(priceView.getText().toString())) {
                    ToastUtils.showHint(context, "请填写价格");
                } else {
                    // Only after every check passes are the pictures, title and area written into
                    // the detail. The area unit is always set to 1, the same unit fillData
                    // displays.
                    landDetail.setPicture(coverPicture);
                    landDetail.setAccesories(picPaths);
                    landDetail.setTitle(titleInput.getText().toString());
                    landDetail.setLandArea(areaView.getText().toString());
                    landDetail.setLandAreaUnit(1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail", landDetail);
                    bundle.putBoolean("isEdit", isEditMode);
                    bundle.putInt("release_number", releaseNumber);
                    startFragment(LandReleaseNextFragment.class, bundle);
                }
            }
        });

        //选择出租方式
        findView(R.id.land_item_layout_genre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canChangeGenre) {
                    Bundle bundle = new Bundle();
                    // Items are rebuilt so the selector opens with the current type marked. Tag 46
                    // is the same tag that onEventMainThread matches to apply the result.
                    initHouseTypes();
                    bundle.putInt(SelectItemFragment.KEY_TAG, 46);
                    bundle.putParcelableArrayList("list", houseTypeItems);
                    bundle.putString("title", "租售类别");
                    startFragment(SelectItemFragment.class, bundle);
                } else {
                    ToastUtils.showMessage(context, "不允许变更");
                }
            }
        });

        picGridView.setOnUploadFinishListener(new UpLoadPicGridView.OnUploadFinishListener() {
            @Override
            public void onUploadFinish() {
                int size = picGridView.getPic().size();
                // The drag-to-reorder hint appears only for new listings with at least two
                // pictures. Otherwise it stays hidden.
                if (size > 1 && !isEditMode) {
                    dragPromptView.setVisibility(View.VISIBLE);
                } else {
                    dragPromptView.setVisibility(View.GONE);
                }
            }
        });
        // Guarded because the prompt layout may lack a close button. In that case the hint can
        // still be hidden by the next button or the upload callback.
        View close = dragPromptView.findViewById(R.id.iv_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dragPromptView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Joins the non-empty city, area and town names with "-". For example, city A, empty area and
     * town T give "A-T". An empty city with a non-empty area starts the text with "-".
     */
    private String formatCityArea(ResUserArea.ListBean listBean) {
        StringBuffer stringBuffer =new StringBuffer();
        if (!TextUtils.isEmpty(listBean.getCityName())){
            stringBuffer.append(listBean.getCityName());
        }
        if (!TextUtils.isEmpty(listBean.getAreaName())){
            stringBuffer.append("-");
            stringBuffer.append(listBean.getAreaName());
        }
        if (!TextUtils.isEmpty(listBean.getTownName())){
            stringBuffer.append("-");
            stringBuffer.append(listBean.getTownName());
        }
       return stringBuffer.toString();
    }
    /**
     * Same joining as formatCityArea, with the province name placed first.
     */
    private String formatFullRegion(ResUserArea.ListBean listBean) {
        StringBuffer stringBuffer =new StringBuffer();
        if (!TextUtils.isEmpty(listBean.getProvinceName())){
            stringBuffer.append(listBean.getProvinceName());
        }
        if (!TextUtils.isEmpty(listBean.getCityName())){
            stringBuffer.append("-");
            stringBuffer.append(listBean.getCityName());
        }

        if (!TextUtils.isEmpty(listBean.getAreaName())){
            stringBuffer.append("-");
            stringBuffer.append(listBean.getAreaName());
        }
        if (!TextUtils.isEmpty(listBean.getTownName())){
            stringBuffer.append("-");
            stringBuffer.append(listBean.getTownName());
        }
        return stringBuffer.toString();
    }

    /**
     * True only when all four ids match the listing. It marks the preselected entry in the region
     * dialog.
     */
    private boolean isSameRegion(ResUserArea.ListBean listBean) {
        return listBean.getAreaId() == landDetail.getAreaId()&& listBean.getCityId()==landDetail.getCityId()&&listBean.getTownId()==landDetail.getTownId()&&listBean.getProvinceId()==landDetail.getProvinceId();
    }


    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        // Any event, including ones this method does not handle, marks the form as changed, so
        // going back then asks for confirmation.
        hasChanges = true;
        if (o instanceof AreaTownLocalBean) {
            //地区
            AreaTownLocalBean t = (AreaTownLocalBean) o;
            regionView.setText(formatFullRegion(new ResUserArea.ListBean(t.getProvinceName(),t.getCityName(),t.getAreaName(),t.getTownName())));
            // The province code goes through Long.valueOf, which throws NumberFormatException for
            // non-numeric text. The other three codes go through NumberFormatUtil.parseLong.
            landDetail.setProvinceId(Long.valueOf(t.getProvinceCode()));
            landDetail.setCityId(NumberFormatUtil.parseLong(t.getCityId()));
            landDetail.setAreaId(NumberFormatUtil.parseLong(t.getAreaCode()));
            landDetail.setTownId(NumberFormatUtil.parseLong(t.getTownCode()));
            releaseNumber =999;
            // A region picked this way keeps the current house type and always unlocks the
            // rent/sale choice, unlike the region dialog path.
            updateHouseType(false);
            showReleaseNumber(releaseNumber);
        } else if (o instanceof LandSelectItemEvent) {
            //价格选择
            LandSelectItemEvent ite = (LandSelectItemEvent) o;
            switch (ite.getType()) {
                case 2:
                    // Only type 2 events are handled. Index 5 means negotiable and clears the
                    // price. Otherwise the unit text is mapped to its code, for example num "12"
                    // with title "万元/亩" shows "12万元/亩" and stores unit 2; an unknown title stores
                    // 0.
                    if (ite.getIndex() == 5) {//面议
                        priceView.setText("面议");
                        landDetail.setPrice("");
                        landDetail.setPriceUnit(5);
                    } else {
                        priceView.setText(ite.getNum() + ite.getTitle());
                        landDetail.setPrice(ite.getNum());
                        switch (ite.getTitle()) {
                            case "元/亩/年":
                                landDetail.setPriceUnit(1);
                                break;
                            case "万元/亩":
                                landDetail.setPriceUnit(2);
                                break;
                            case "万元/年":
                                landDetail.setPriceUnit(3);
                                break;
                            case "万元":
                                landDetail.setPriceUnit(4);
                                break;
                            case "面议":
                                landDetail.setPriceUnit(5);
                                break;
                            default:
                                landDetail.setPriceUnit(0);
                                break;
                        }
                    }
                    break;
            }

        } else if (o instanceof ReleaseFinishEvent) {
            getActivity().finish();
        } else if (o instanceof SelectItemEvent) {
            SelectItemEvent items = (SelectItemEvent) o;
            switch (items.getTag()) {
                case 46://房屋类型
                    // An empty result clears the type to 0, which blocks the price screen again.
                    // Otherwise the title and index of the last item marked selected are applied.
                    if (items.getItems().size() == 0) {
                        houseTypeView.setText("");
                        landDetail.setHouseType(0);
                    } else {
                        for (SelectItem item : items.getItems()) {
                            if (item.isSelect()) {
                                houseTypeView.setText(item.getTitle());
                                landDetail.setHouseType(item.getIndex());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Negative counts display as "0" but are stored unchanged. For example, -3 shows "0" while
     * releaseNumber stays -3 and is passed on unchanged.
     */
    private void showReleaseNumber(int number) {
        releaseNumber = number;
        findView(R.id.ll_number_prompt).setVisibility(View.VISIBLE);
        numberPromptView.setText(number <= 0 ? "0" : String.valueOf(number));
    }




    /**
     * Builds the two fixed choices, rent with index 1 and sale with index 2. Each is marked
     * selected when it equals the current house type.
     */
    private void initHouseTypes() {
        houseTypeItems = new ArrayList<>();
        houseTypeItems.add(new SelectItem("出租", 1, 1==landDetail.getHouseType()));
        houseTypeItems.add(new SelectItem("出售", 2, 2 == landDetail.getHouseType()));
    }

    /**
     * With true, the type is reset to the user's default: agents get rent (item 0) and lose the
     * ability to change it, other users get sale (item 1) and may change it. With false, only the
     * lock is lifted and the stored type stays.
     */
    private void updateHouseType(boolean canChangeType) {

        if(canChangeType){
            if (houseTypeItems == null){
                initHouseTypes();
            }
            canChangeGenre = true;
            SelectItem selectItem;
            if (isAgentUser){
                canChangeGenre = false;
                selectItem = houseTypeItems.get(0);
            } else{
                canChangeGenre = true;
                selectItem = houseTypeItems.get(1);
            }
            houseTypeView.setText(selectItem.getTitle());
            landDetail.setHouseType(selectItem.getIndex());
        }else{
            canChangeGenre = true;
        }
    }

}
