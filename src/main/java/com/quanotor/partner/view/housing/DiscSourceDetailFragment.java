/*
 * Shows the detail screen for one property listing named by the "disc_source_id" argument, loading
 * it from one of two endpoints chosen by the "disc_source_state" argument. initData picks the
 * request, and the response passes through setSourceDisk, setBranch or setMyBranch into
 * initDiscSourceData. That method stores the record in sourceData, keeps the coordinates, rent
 * type and remark in fields, and fills the banner, tags, area, price, location, deposit, source
 * and contact lists. Clicks open sub-screens, dial contacts or show an action sheet whose items
 * depend on hasMe. Phone and location actions check runtime permissions first and continue in
 * onRequestPermissionsResult, and EventBus events update the rent status or reload the record.
 */
package com.quanotor.partner.view.housing;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.phone.PermissionUtil;
import app.phone.PhoneIntentUtil;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.DelegateUserAdapter;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqDetailFactory;
import com.quanotor.partner.common_lib.ReqSearchDetail;
import com.quanotor.partner.common_lib.ResDiscItem;
import com.quanotor.partner.common_lib.ResSearchDetail;
import com.quanotor.partner.event.CountNameEvent;
import com.quanotor.partner.event.DetailRefreshEvent;
import com.quanotor.partner.event.TimestampEvent;
import com.quanotor.partner.event.ValueEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.http.format.ListJoiner;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.ImagePagerFragment;
import com.quanotor.partner.view.home.HomeViewPagerAdapter;
import com.quanotor.partner.view.mine.fragment.DiscLocationFragment;
import com.quanotor.partner.widget.CustomListView;
import com.quanotor.partner.widget.banner.Banner;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Fragment that owns the view references and the loaded record, and acts as the single click
 * listener for the header and section rows registered in setListener.
 */
public class DiscSourceDetailFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Listing id read from the arguments. It is sent with every detail, delete and navigation
     * request, and it is parsed as a long when the edit screen is opened.
     */
    private String houseId;


    private Banner mBanner;
    private TextView mTvTitle, mTvTotalArea, mTvPrice, mTvWrong, mTvLocation;
    private ImageView mIvRentOrSale, mIvGeneralize, mIvRentSituation, mIvComplete;
    private ImageView mIvBannerImg;

    private CustomListView mClvOfferList, mClvEntrustList;
    private HomeViewPagerAdapter mPagerAdapter;

    /**
     * Comes from the "errorUserName" argument. While it is non-empty, the correction row shows an
     * extra icon; opening the correction list clears it, so the next reload drops the icon.
     */
    private String errorUserName = "";
    //标识有没有我，之后判断能不能编辑或删除工厂
    private boolean hasMe = false;
    /**
     * Set only for state 3.
     */
    private boolean isPublic = false;
    /**
     * Banner image URLs, filled only when the banner is shown. The banner click handler reads them
     * to build the pager arguments.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Same list objects the adapters display, so that item click positions index the right
     * contact.
     */
    private List<ResSearchDetail.DelegateUser> offerUserList = new ArrayList<>();
    private List<ResSearchDetail.DelegateUser> entrustUserList = new ArrayList<>();
    /**
     * Starts as an empty record so the owner-info and more-info clicks have an object before the
     * first response arrives; each successful load replaces it.
     */
    private ResSearchDetail sourceData = new ResSearchDetail();
    /**
     * Display mode from the arguments: 0 uses the factory-detail endpoint, 1 and 3 use the search
     * endpoint with type "0", and 2 uses it with type "1". It also decides which rows are hidden
     * after loading.
     */
    private int state;
    /**
     * Number chosen in a list click, kept so the permission callback can dial it after the user
     * grants access.
     */
    private String phone;
    /**
     * Request code used for the call-phone permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0X71;//拨打电话请求码
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 0X72;//地图信息请求码
    /**
     * Coordinates from the last load. Values of zero or below are treated as no location, and
     * getLocation forwards them to the map screen.
     */
    private double Lat, Lng;

    /**
     * Rent or sale status code, using the 0 to 5 range that getHouseTypeInt maps to icons. It is
     * set on load and by CountNameEvent, then passed to the change-rent screen.
     */
    private int mRentType;

    private String mAddressName;

    /**
     * Rent remark for the change-rent screen. The literal "未填写" is never stored here: loading
     * keeps the previous value and the event turns it into an empty string.
     */
    private String remark = "";

    /**
     * Defaults to 1 when the argument is absent and is passed only to the factory-detail request.
     */
    private int mIsSearch;

    private int errorUserNum = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_source;
    }

    @Override
    protected void initView() {
        mBanner = (Banner) findViewById(R.id.source_banner);

        mTvTitle = (TextView) findViewById(R.id.tv_source_title);
        mIvBannerImg = ((ImageView) findViewById(R.id.iv_bannerImg));
        mIvRentOrSale = (ImageView) findViewById(R.id.iv_source_rent_or_sale);
        mIvRentSituation = (ImageView) findViewById(R.id.iv_source_rent_situation);
        mIvGeneralize = (ImageView) findViewById(R.id.iv_source_generalize);
        mIvComplete = (ImageView) findViewById(R.id.iv_source_complete);
        mTvTotalArea = (TextView) findViewById(R.id.tv_source_total_area);
        mTvPrice = (TextView) findViewById(R.id.tv_source_price);
        mTvWrong = (TextView) findViewById(R.id.tv_wrong);
        mTvLocation = (TextView) findViewById(R.id.tv_location);

        mClvOfferList = (CustomListView) findViewById(R.id.clv_offer);
        mClvEntrustList = (CustomListView) findViewById(R.id.clv_entrust);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loading starts here, before setListener runs. The response callbacks fill the views, so
        // initView must already have bound them.
        setVisibleTitleBar(false);
        houseId = getArguments().getString("disc_source_id");
        state = getArguments().getInt("disc_source_state");

        errorUserName = getArguments().getString("errorUserName");
        mIsSearch = getArguments().getInt("disc_source_from_search", 1);

        // Same dispatch as the DetailRefreshEvent branch. State 0 marks the user as owner without
        // checking the contact list, and other states can still set hasMe later while the contact
        // list is being read.
        if (state == 0) {
            getDetailFactory();
            hasMe = true;
        } else if (state == 1) {
            getSearchDetail("0");
        } else if (state == 2) {
            getSearchDetail("1");
        } else if (state == 3) {
            getSearchDetail("0");
            isPublic = true;
        }

    }

    /**
     * 添加监听
     */
    @Override
    protected void setListener() {


        findViewById(R.id.iv_disc_source_back).setOnClickListener(this);
        findViewById(R.id.iv_disc_source_more).setOnClickListener(this);
        findViewById(R.id.tv_source_owner_message).setOnClickListener(this);
        findViewById(R.id.ll_follow_up).setOnClickListener(this);
        findViewById(R.id.ll_location).setOnClickListener(this);
        findViewById(R.id.ll_wrong).setOnClickListener(this);
        findViewById(R.id.ll_source_message).setOnClickListener(this);

        // Both contact lists share this flow: with no short number a toast is shown; otherwise the
        // number is stored in phone, then either dialled at once or held until the permission
        // request returns.
        mClvOfferList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResSearchDetail.DelegateUser delegateUser = offerUserList.get(position);
                if (TextUtils.isEmpty(delegateUser.getShortTel())) {
                    ToastUtils.showShortToast(mContext, "暂无联系方式");
                } else {
                    phone = delegateUser.getShortTel();
                    if (PermissionUtil.checkCallPhonePermission(mContext)) {
                        PhoneIntentUtil.dialNumber(mContext, phone);
                    } else {
                        // Requests only the second entry of the shared permission array, under the
                        // call request code.
                        requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    }
                }
            }
        });


        mClvEntrustList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResSearchDetail.DelegateUser delegateUser = entrustUserList.get(position);
                if (TextUtils.isEmpty(delegateUser.getShortTel())) {
                    ToastUtils.showShortToast(mContext, "暂无联系方式");
                } else {
                    phone = delegateUser.getShortTel();
                    if (PermissionUtil.checkCallPhonePermission(mContext)) {
                        PhoneIntentUtil.dialNumber(mContext, phone);
                    } else {
                        requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    }
                }
            }
        });
        mBanner.setOnClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void onClick(int position, String url) {
                // Images stay empty in state 2 and when the record has no images, so the viewer
                // opens only when a real banner was filled.
                if (imgs.size() != 0) {

                    // URLs are joined with commas into one string, and the clicked position
                    // becomes the starting index of the pager.
                    String urls = ListJoiner.getInstance().join(imgs, ',');
                    Bundle bundle = new BundleBuilder()
                            .putString("EXTRA_IMAGE_URLS", urls)
                            .putInt("EXTRA_IMAGE_INDEX", position)
                            .putSerializable("EXTRA_IMAGE_CAN_SAVE", true)
                            .putSerializable("EXTRA_IMAGE_WATER_MARK", true)
                            .getBundle();
                    go(ImagePagerFragment.class, bundle);
                }
            }
        });
    }


    /**
     * Fetches the record for state 0. The second argument of ReqDetailFactory is mIsSearch. A
     * successful body goes through setSourceDisk; a failed body shows the server message, and a
     * transport error goes to the shared handler. The loading indicator is hidden in every case.
     */
    public void getDetailFactory() {
        ReqDetailFactory req = new ReqDetailFactory(houseId, mIsSearch);
        CustomerApi2.fetchFactoryDetail(req, getPhoneState(), new BeanSubscriber<ResSearchDetail>() {

            @Override
            public void onResponses(Response<Bean<ResSearchDetail>> response) {
                hideInitLoading();
                if (response.body().isSuccess()) {
                    setSourceDisk(response.body().getData());
                } else {
                    ToastUtils.showLongToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException e) {
                hideInitLoading();
                LogUtils.handleException(mContext, e);
            }
        });
    }

    /**
     * The type argument only picks the request; the callback chooses the render path from the
     * state field. States 1 and 3 render the full layout, while state 2 hides the correction,
     * location and owner rows first.
     */
    public void getSearchDetail(String type) {
        ReqSearchDetail req = new ReqSearchDetail(houseId, type);
        CustomerApi2.searchDetail(req, getPhoneState(), new BeanSubscriber<ResSearchDetail>() {
            @Override
            public void onResponses(Response<Bean<ResSearchDetail>> response) {
                hideInitLoading();
                if (response.body().isSuccess()) {
                    if (state == 1) {
                        setMyBranch(response.body().getData());
                    } else if (state == 2) {
                        setBranch(response.body().getData());
                    } else if (state == 3) {
                        setMyBranch(response.body().getData());
                    }
                } else {
                    ToastUtils.showLongToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException e) {
                hideInitLoading();
                LogUtils.handleException(mContext, e);

            }
        });
    }

    //厂源的
    private void setSourceDisk(ResSearchDetail response) {
        initDiscSourceData(response);
    }


    //搜索共享的数据
    private void setBranch(ResSearchDetail response) {
        // Hidden before the shared fill so that state 2 never shows the correction, location or
        // owner-info rows.
        setVisible(R.id.ll_wrong_and_location, View.GONE);
        setVisible(R.id.tv_source_owner_message, View.GONE);
        initDiscSourceData(response);
    }


    //我的共享和详情的数据
    private void setMyBranch(ResSearchDetail response) {
        initDiscSourceData(response);
    }

    /**
     * 数据初始化
     *
     * @param sourceData 厂源实体类
     */
    private void initDiscSourceData(ResSearchDetail sourceData) {
        // Must come first: the click handlers, getLocation and the change-rent dialog all read the
        // fields set in this method rather than the views.
        this.sourceData = sourceData;
        //Banner
        initBanner(sourceData);

        //标题
        mTvTitle.setText(sourceData.getTitle());
        Lat = sourceData.getLatitude();
        Lng = sourceData.getLongitude();
        mAddressName = sourceData.getAddressName();

        //租售
        mIvRentOrSale.setImageResource(sourceData.getLeaseSale() == 0 ? R.drawable.rent : R.drawable.sale);

        //是否推广
        mIvGeneralize.setImageResource(sourceData.getPushStatus() == 0 ? R.drawable.generalize : R.drawable.not_generalize);

        //租售情况
        mRentType = sourceData.getHouseType();
        // Keeps the previous remark when the server sends the placeholder "未填写", so the
        // change-rent screen gets an empty or earlier remark instead of the placeholder text.
        if (!sourceData.getRentRemarks().equals("未填写")) {
            remark = sourceData.getRentRemarks();
        }
        mIvRentSituation.setImageResource(getHouseTypeInt(sourceData.getHouseType()));

        //面积
        String houseArea = sourceData.getHouseArea();
        String houseAreaMax = sourceData.getHouseAreaMax();
        String area;
        // Adds the unit to each bound of a range. For example "100~200" becomes "100㎡~200㎡",
        // "50-80" becomes "50㎡-80㎡", and a single "300" becomes "300㎡".
        if (houseArea.contains("~")) {
            String[] split = houseArea.split("~");
            area = split[0] + "㎡" + "~" + split[1] + "㎡";
        } else if (houseArea.contains("-")) {
            String[] split = houseArea.split("-");
            area = split[0] + "㎡" + "-" + split[1] + "㎡";
        } else {
            area = houseArea + "㎡";
        }
        // A separate upper bound is added after whatever the first field produced, so "300" with a
        // max of "500" becomes "300㎡-500㎡".
        if (!TextUtils.isEmpty(houseAreaMax)){
            area = area + "-" + houseAreaMax + "㎡";
        }
        setValue(R.id.tv_source_total_area, area);

        //价格
        setValue(R.id.tv_source_price, NumberFormatUtils.formatNumber(sourceData.getHousePrice()) + "元/㎡");

        //总跟进
        setValue(R.id.tv_follow_up, "共" + sourceData.getTraceCount() + "条");


        //位置
        if (Lat <= 0 || Lng <= 0) {
            mTvLocation.setText("暂无位置信息");
            mTvLocation.setEnabled(false);
        } else {
            // With a place name, the text is two lines, and getContent styles the first
            // name.length() characters differently from the rest.
            if (!TextUtils.isEmpty(sourceData.getAddressName()))
                mTvLocation.setText(getContent(sourceData.getAddressName() + "\n" + sourceData.getAddress(), sourceData.getAddressName().length()));
            else
                mTvLocation.setText(sourceData.getAddress());
        }

        //纠错埋数据的初始化
        if (sourceData.getErrorUsers().size() == 0 || state != 0) {
            setVisible(R.id.ll_wrong, View.GONE);
        } else {
            setVisible(R.id.ll_wrong, View.VISIBLE);
            setValue(R.id.tv_wrong, sourceData.getErrorUsers().size() + "条");
            errorUserNum = sourceData.getErrorUsers().size();
            if (!TextUtils.isEmpty(errorUserName)) {
                Drawable drawable= mContext.getResources().getDrawable(R.drawable.mine_new);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set to its natural size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvWrong.setCompoundDrawables(drawable,null,null,null);
            } else {
                mTvWrong.setCompoundDrawables(null,null,null,null);
            }
        }

        //天数初始化
        setValue(R.id.tv_on_the_date, sourceData.getDay() + "天(" + DateUtil.formatDashDate(sourceData.getAddTime()) + ")");

        //厂源编号
        setValue(R.id.tv_source_number, sourceData.getHouseCode());

        //押付初始化
        if (sourceData.getLeaseSale() == 0) {
            int depositType = sourceData.getDepositType();
            String deposit = sourceData.getDepositInfo();
            switch (depositType) {
                case 0:
                    deposit = "押二付一";
                    break;
                case 1:
                    deposit = "押一付一";
                    break;
                case 2:
                    if (TextUtils.isEmpty(deposit)) deposit = "其他";
                    break;
                default:
                    deposit = "暂无数据";
                    break;
            }
            setValue(R.id.tv_oshitsuke, deposit);
        } else {
            setVisible(R.id.ll_oshitsuke, View.GONE);
        }

        // 来源初始化
        setValue(R.id.tv_source, TextUtils.isEmpty(sourceData.getSourceTypeText()) ? "暂无数据" : sourceData.getSourceTypeText());

        //跟进人与委托人
        initOfferEntrustData(sourceData);

        // Checked last so it can hide the owner row even for states that left it visible.
        if (sourceData.isHideOwner()) {
            setVisible(R.id.tv_source_owner_message, View.GONE);
        }

    }


    /**
     * 初始化Banner
     */
    private void initBanner(ResSearchDetail response) {
        // State 2 always shows the no-access placeholder, even when images exist; otherwise an
        // empty image list shows the no-image placeholder. Only the third branch fills imgs, and
        // it clears them first so a reload does not duplicate URLs.
        if (state == 2) {
            mIvBannerImg.setImageResource(R.drawable.no_access_img);
            mBanner.setVisibility(View.GONE);
        } else if (response.getImages().size() == 0) {
            mIvBannerImg.setImageResource(R.drawable.no_img);
            mBanner.setVisibility(View.GONE);
        } else {
            mIvBannerImg.setVisibility(View.GONE);
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setDetails(response.getImages(), 2);
            imgs.clear();
            imgs.addAll(response.getImages());
        }
    }

    /**
     * 跟进人与委托人部分
     *
     * @param response 厂源实体类
     */
    private void initOfferEntrustData(ResSearchDetail response) {
        //联系方式初始化
        if (response.getBelongUsers().size() == 0) {
            setVisible(R.id.clv_offer, View.GONE);
        } else {

            // Marks the current user as owner when any belonging user's name equals the
            // application's user name, which turns on the edit and delete menu.
            for (ResSearchDetail.DelegateUser s : response.getBelongUsers()) {
                if (s.getName().equals(BaseApplication.instance.getUserName())) {
                    hasMe = true;
                }
            }

            // The field is reassigned before the adapter is built, so the list click handler and
            // the adapter share the same list.
            offerUserList = response.getBelongUsers();
            DelegateUserAdapter offerAdapter = new DelegateUserAdapter(offerUserList, mContext, null);
            mClvOfferList.setAdapter(offerAdapter);
            offerAdapter.notifyDataSetChanged();
        }
        if (response.getDelegationUsers().size() == 0) {
            setVisible(R.id.clv_entrust, View.GONE);
        } else {
            entrustUserList = response.getDelegationUsers();
            // Unlike the offer list, the entrust adapter gets the record's entrust value as its
            // third argument.
            DelegateUserAdapter entrustAdapter = new DelegateUserAdapter(entrustUserList, mContext, response.getEntrust());
            mClvEntrustList.setAdapter(entrustAdapter);
            entrustAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Maps codes 0 to 2 to the rent-state icons and 3 to 5 to the sale-state icons; any other
     * value returns 0.
     */
    public int getHouseTypeInt(int houseType) {
        int mType = 0;
        switch (houseType) {
            case 0:
                mType = R.drawable.not_rent;
                break;
            case 1:
                mType = R.drawable.all_rent;
                break;
            case 2:
                mType = R.drawable.part_rent;
                break;
            case 3:
                mType = R.drawable.not_sale;
                break;
            case 4:
                mType = R.drawable.all_sale;
                break;
            case 5:
                mType = R.drawable.part_sale;
                break;
        }
        return mType;
    }


    /**
     * A null text leaves the layout's existing text unchanged instead of clearing it.
     */
    private void setValue(int id, String text) {
        if (id > 0 && text != null)
            ((TextView) findViewById(id)).setText(text);
    }

    private void setVisible(int id, int visible) {
        if (id > 0) {
            findViewById(id).setVisibility(visible);
        }
    }

    @Override
    public void onClick(View v) {
        // Built for every click but used only by the follow-up and correction branches, which need
        // just the listing id.
        Bundle bundle = new BundleBuilder().putString("disc_source_id", houseId).getBundle();
        switch (v.getId()) {
            case R.id.iv_disc_source_back:
                getActivity().finish();
                break;
            case R.id.iv_disc_source_more:
                // Owners get edit, change rent state and delete; everyone else gets a single
                // correction entry.
                if (hasMe) {
                    //是自己
                    showDialog(new String[]{"编辑", "修改出租状态", "删除"});
                } else {
                    //不是自己
                    showDialogForOther(new String[]{"纠错"});
                }
                break;
            case R.id.tv_source_owner_message://业主信息
                // Owner info opens only when at least one owner field has content or files exist;
                // blank names and owner types count as empty through isBlank.
                if (StringUtils.isBlank(sourceData.getName())
                        && StringUtils.isBlank(sourceData.getOwnerTypeText())
                        && TextUtils.isEmpty(sourceData.getPhone())
                        && TextUtils.isEmpty(sourceData.getPosition())
                        && TextUtils.isEmpty(sourceData.getCompany())
                        && sourceData.getFiles().size() == 0) {
                    ToastUtils.showShortToast(mContext, "无业主信息");
                } else {
                    Bundle bundleData = new Bundle();
                    bundleData.putSerializable("source_owner_message", sourceData);
                    go(OwnerInfoFragment.class, bundleData);
                }
                break;
            case R.id.ll_follow_up:
                analytics.onEvent(mContext, "Turf_details_follow_page");
                // The follow-up list also receives the display mode.
                bundle.putInt("disc_source_state", state);
                go(FollowUpListFragment.class, bundle);
                break;
            case R.id.ll_location:
                // Granted permissions open the map at once; otherwise the request continues in
                // onRequestPermissionsResult, which opens the map only if every permission was
                // granted.
                if (PermissionUtil.checkLocationPermissions(mContext)) {
                    getLocation();
                } else {
                    requestPermissions(PermissionUtil.locationPhonePermissions, MY_PERMISSIONS_REQUEST_LOCATION);
                }
                break;
            case R.id.ll_wrong:
                go(ReportListFragment.class, bundle);
                // Cleared after navigating so the icon is gone on the next render of the
                // correction row.
                errorUserName="";
                break;
            case R.id.ll_source_message:
                Bundle bundleData = new Bundle();
                bundleData.putSerializable("source_owner_message", sourceData);
                bundleData.putString("disc_source_id", houseId);
                bundleData.putInt("disc_source_state", state);
                go(DiscSourceMoreInfoFragment.class, bundleData);
                break;
        }
    }

    /**
     * The sheet has one item, so any tap records the analytics event and opens the correction form
     * for this listing.
     */
    private void showDialogForOther(String[] items) {
        Bundle bundle = new BundleBuilder().putString("disc_source_id", houseId).getBundle();
        ActionSheetDialog dialog = new ActionSheetDialog(mContext, items, null);
        dialog.setShowTitle(false);
        dialog.setItemTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {

            }
        });
        dialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                analytics.onEvent(mContext, "Report_mistake");
                go(CommitInfoFragment.class, bundle);
            }
        });
        dialog.show();
    }

    private void showDialog(String[] items) {
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, items, null);
        dialog.setShowTitle(false);
        dialog.setItemTextColor(ContextCompat.getColor(mContext,
                R.color.text_color_2));
        dialog.setCancelTextColor(ContextCompat.getColor(mContext,
                R.color.app_color_red));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {

            }
        });
        dialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                // Dismissed before acting so the sheet is closed under the next screen or the
                // confirm dialog.
                dialog.dismiss();
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    // The edit screen takes the id as a long, so houseId is parsed here.
                    bundle.putLong("disc_source_id", Long.valueOf(houseId));
                    go(EnteringDiscFragmentOne.class, bundle);
                } else if (position == 1) {
                    analytics.onEvent(mContext, "Modify_rent_state_button");
                    // Passes the current rent code and remark. The result comes back as a
                    // CountNameEvent, handled in onEventMainThread.
                    Bundle bundle = new BundleBuilder().putString("disc_source_id", houseId).putInt("disc_source_rent_type", mRentType).putString("disc_source_remark", remark).getBundle();
                    go(ChangeRentFragment.class, bundle);

                } else if (position == 2) {

                    // Deletion needs a second confirmation, and deleteFactory runs only from
                    // Check.
                    final ConfirmDialog allPromptDiaLog = new ConfirmDialog(mContext, "删除后不能恢复，确定删除？", "取消", "确定");
                    allPromptDiaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void Cancel(View v) {
                            allPromptDiaLog.dismiss();
                        }

                        @Override
                        public void Check(View v) {
                            allPromptDiaLog.dismiss();
                            deleteFactory(houseId);
                        }
                    });
                    allPromptDiaLog.showDialog();
                }

            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS://拨打电话的权限
                boolean isPermission = true;
                // Dialling needs every entry in grantResults to be granted; it then uses the
                // number saved in phone by the list click.
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        isPermission = false;
                        break;
                    }
                }
                if (isPermission) {
                    //权限通过
                    PhoneIntentUtil.dialNumber(mContext, phone);
                }
                break;
            case MY_PERMISSIONS_REQUEST_LOCATION://获取位置信息的权限
                // Any denied entry returns at once; the map opens only when all location
                // permissions were granted.
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                getLocation();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Sends the coordinates and place name saved by the last load, so it shows stale or zero
     * values if no record has loaded.
     */
    private void getLocation() {
        Bundle bundle = new Bundle();
        bundle.putDouble("Lat", Lat);
        bundle.putDouble("Lng", Lng);
        bundle.putString("addressName", mAddressName);
        go(DiscLocationFragment.class, bundle);
    }

    /*位置的处理 将字符串用不同大小的字体显示*/
    public SpannableStringBuilder getContent(String content, int textSize) {
        // The second argument is the split index. For "Park\nMain St" with 4, characters 0 to 3
        // get style0 and the newline plus the address get style1.
        SpannableStringBuilder textSpan = new SpannableStringBuilder(content);
        if (content.length() >= 0 && textSize >= 0) {
            textSpan.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, textSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSpan.setSpan(new TextAppearanceSpan(mContext, R.style.style1), textSize, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return textSpan;
    }

    private void deleteFactory(final String houseId) {
        // Uses the single-argument request with the update endpoint.
        ReqDetailFactory req = new ReqDetailFactory(houseId);
        CustomerApi2.updateFactoryDetail(req, getPhoneState(),
                new BeanSubscriber<ResDiscItem>(mContext) {

                    @Override
                    public void onResponses(Response<Bean<ResDiscItem>> response) {
                        if (response.body().isSuccess()) {
                            // On success, a ValueEvent carrying the id is posted so subscribers
                            // can drop the listing, then the host activity closes.
                            EventBus.getDefault().post(new ValueEvent(houseId));
                            ToastUtils.showShortToast(mContext, "删除成功");
                            getActivity().finish();
                        } else {
                            ToastUtils.showShortToast(mContext, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailures(NonoException e) {
                        LogUtils.handleException(mContext, e);
                    }
                });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Applies a rent state change without reloading: the count is the new status code and the
        // name the remark, with the placeholder "未填写" stored as an empty string.
        if (event instanceof CountNameEvent) {
            CountNameEvent countNameEvent = (CountNameEvent) event;
            mRentType = countNameEvent.getCount();
            mIvRentSituation.setImageResource(getHouseTypeInt(mRentType));
            if (countNameEvent.getName().equals("未填写")) {
                remark = "";
            } else {
                remark = countNameEvent.getName();
            }
        }

        if (event instanceof TimestampEvent) {
        }
        // Re-runs the same load dispatch as initData so the screen shows the edited record.
        if (event instanceof DetailRefreshEvent) {
            //修改时，刷新详情
            if (state == 0) {
                getDetailFactory();
                hasMe = true;
            } else if (state == 1) {
                getSearchDetail("0");
            } else if (state == 2) {
                getSearchDetail("1");
            } else if (state == 3) {
                getSearchDetail("0");
                isPublic = true;
            }
        }

    }


}
