/*
 * Shows one of the user's own property listings and lets the user edit, delete, share, publish and
 * promote it. The listing is a factory, an office or a land parcel, chosen by the integer type
 * argument 17, 18 or 19. Each resume sends the matching detail request. The answer is stored in
 * mHouseDetail or mLandDetail, and initDetail passes it to a type-specific renderer that fills the
 * header, the info grid, the banner and the option list. Taps on option rows return through
 * postFactory(int, String) to actFactory, which either sends the request at once or first asks the
 * user to spend points. postFactory and postFactory_ send the request and redraw from the returned
 * detail. The free refresh count `free` and today's publish allowance mNumber are kept in fields
 * between these calls.
 */
package com.quanotor.partner.view.netstore;

import com.quanotor.partner.dialog.ConfirmDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvivel.im_sdk.util.MessageUtils;
import com.orhanobut.logger.e;
import com.umeng.socialize.UMShareAPI;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.ManagerInfoAdapter;
import com.quanotor.partner.adapter.list.ManagerOptionAdapter;
import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.LandDetail;
import com.quanotor.partner.common_lib.ManagerInfo;
import com.quanotor.partner.common_lib.ReqHousesId;
import com.quanotor.partner.common_lib.ReqLandDetail;
import com.quanotor.partner.common_lib.ResDictionaryType;
import com.quanotor.partner.common_lib.ResHouseCountToDay;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
import com.quanotor.partner.data.RegionManager;
import com.quanotor.partner.event.HouseUpdateEvent;
import com.quanotor.partner.event.PositionEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.http.format.ListJoiner;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.utils.StringConvertUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.ImagePagerFragment;
import com.quanotor.partner.view.netstore.factory.ReleaseFactoryStepOneFragment;
import com.quanotor.partner.view.netstore.land.LandReleaseFragment;
import com.quanotor.partner.view.netstore.office.OfficeFirstFragment;
import com.quanotor.partner.widget.banner.Banner;
import com.quanotor.partner.widget.dialog.RightChooseDialog;
import com.quanotor.partner.widget.popwindow.ShareCommonWin;
import com.quanotor.partner.widget.timeselector.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import com.quanotor.module_base.widget.NoScrollListView;

/**
 * 网店管理 fragment
 */
public class NetStoreManagerFragment extends BaseFragment implements ManagerOptionAdapter.PostFactoryListener {
    /**
     * Header, info-grid, remark and publish views, bound once in initView and filled by the
     * init*Detail methods after each detail answer.
     */
    protected TextView mTvTitle;
    protected TextView mTvSize;
    protected TextView mTvNumber;
    protected NoScrollGridView mNsgvInfo;
    protected TextView mTvRemark;
    protected TextView mTvRelease;
    protected LinearLayout mLlNoRelease;
    protected LinearLayout mLlRelease;
    protected TextView mExpand;
    protected TextView mPackUp;
    protected LinearLayout mLlDetail;
    protected NoScrollListView mListView;
    /**
     * Adapter for the promotion and refresh rows. It reports taps back to this fragment through
     * the PostFactoryListener registered in initData.
     */
    protected ManagerOptionAdapter mAdapter;
    protected ScrollView mSvLayout;
    protected Banner mViewBanner;
    /**
     * Adapter for the label/value rows of the info grid. Each render builds a fresh list and hands
     * it over with setList, replacing the old rows.
     */
    protected ManagerInfoAdapter mInfoAdapter;
    private TextView mTvRemarkTitle;
    private TextView mAddTime;

    /**
     * Action codes carried by OptionObj rows and sent to the server. Codes 1 to 5 go through
     * fetchHouseStatus with the code in ReqHousesId. Refresh (6) and release (7) each have their
     * own endpoint in postFactory.
     */
    private final int ACT_TYPE_TOP=1;//置顶
    private final int ACT_TYPE_GOOD=2;//优质
    private final int ACT_TYPE_RECOMMEND=3;//推荐
    private final int ACT_TYPE_RED=4;//标红
    private final int ACT_TYPE_BOLD=5;//加粗
    private final int ACT_TYPE_REFRESH=6;//刷新
    private final int ACT_TYPE_RELEASE=7;//发布

    // 当前展示的房源Id
    private String mHouseId;
    // 房源类型：17厂房 18办公楼 19土地
    private int mHouseType;
    //详细信息数据
    private ResultHouseDetail mHouseDetail;
    //土地数据
    private LandDetail mLandDetail;

    //菜单是否相应标识
    protected boolean mMenuTag=false;

    //发布提示数量
    private int mNumber=0;

    //可刷新次数
    private int free = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_net_store_manager;
    }

    /**
     * Looks up every view once. The detail panel starts collapsed (GONE), so only the expand link
     * shows until the user opens it through the listeners in setListener.
     */
    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_manager_title);
        mTvSize = (TextView) findViewById(R.id.tv_manager_size);
        mTvNumber = (TextView) findViewById(R.id.tv_manager_number);
        mNsgvInfo = (NoScrollGridView) findViewById(R.id.nsgv_manager_info);
        mTvRemark = (TextView) findViewById(R.id.tv_manager_remark);
        mTvRelease = (TextView) findViewById(R.id.tv_manager_release);
        mTvRemarkTitle = (TextView) findViewById(R.id.tv_manager_remark_title);

        mLlNoRelease = (LinearLayout) findViewById(R.id.ll_manager_no_release);
        mLlRelease = (LinearLayout) findViewById(R.id.ll_manager_release);
        mExpand = (TextView) findViewById(R.id.tv_manager_expand);
        mPackUp = (TextView) findViewById(R.id.tv_manager_pack_up);
        mLlDetail = (LinearLayout) findViewById(R.id.ll_manager_detail);
        mListView = (NoScrollListView) findViewById(R.id.lv_manager_option);
        mSvLayout = (ScrollView) findViewById(R.id.sv_manager_layout);
        mLlDetail.setVisibility(View.GONE);
        mViewBanner = (Banner) findViewById(R.id.fragment_manager_images);
        mAddTime = (TextView) findViewById(R.id.tv_add_time);
    }

    /**
     * Reads the listing identity from the arguments, wires the share and more-menu icons, shows
     * the loading view and installs empty adapters. The real content arrives later, when onResume
     * starts the detail request.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Posted as sticky, so a subscriber that registers after this call still receives the
        // guide background for this screen.
        EventBus.getDefault().postSticky(new PositionEvent(R.mipmap.bg_guide_manager));
        // Both arguments must be supplied by the caller. "type" selects the factory, office or
        // land branch throughout the class. "factory_id" is the listing id for every request,
        // whatever the type.
        mHouseType = getArguments().getInt("type");
        mHouseId = getArguments().getString("factory_id");

        setTitle(R.string.manager_factory);
        // The share icon goes to shareContent. That method checks that detail data and a share URL
        // exist before opening the share window.
        setRight2Image(R.drawable.share_icon, new View.OnClickListener() {
            @Override public void onClick(View view) {
                shareContent();
            }
        });
        // The more-menu ignores taps until mMenuTag is set. mMenuTag becomes true once any detail
        // request has answered, so edit and delete act only after the server has replied.
        setRightImage(R.drawable.icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMenuTag) {
                    final RightChooseDialog menuDialog = new RightChooseDialog(mContext);
                    menuDialog.setMenuClick(new RightChooseDialog.MenuClickListener() {
                        @Override
                        public void MenuTwo(View view) {
                            // Both menu actions stop here without network, before any analytics
                            // event is logged or any screen is opened.
                            if (!MessageUtils.isNetworkAvailable(mContext)) {
                                ToastUtils.showShortToast(mContext, "当前无网络");
                                return;
                            }
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("more", "editFactory");
                            analytics.trackEvent(mContext, "Hosing_Manage_more", map);
                            // The edit screen depends on the type. Factory and office screens
                            // receive the ResultHouseDetail under "house", and the land screen
                            // receives the LandDetail under "landDetail". Any other type opens
                            // nothing, but the menu still closes.
                            if (mHouseType == 17) {
                                Bundle bundle = new BundleBuilder().putSerializable("house", mHouseDetail).getBundle();
                                go(ReleaseFactoryStepOneFragment.class, bundle);
                            }
                            else if (mHouseType == 18) {
                                Bundle bundle = new BundleBuilder().putSerializable("house", mHouseDetail).getBundle();
                                go(OfficeFirstFragment.class, bundle);
                            }
                            else if (mHouseType == 19) {
                                Bundle bundle = new BundleBuilder().putSerializable("landDetail", mLandDetail).getBundle();
                                go(LandReleaseFragment.class, bundle);
                            }
                            menuDialog.dismiss();

                        }

                        @Override public void MenuThree(View view) {
                            if (!MessageUtils.isNetworkAvailable(mContext)) {
                                ToastUtils.showShortToast(mContext, "当前无网络！");
                                return;
                            }
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("more", "deleteFactory");
                            analytics.trackEvent(mContext, "Hosing_Manage_more", map);
                            // Deleting needs a second confirmation. The cancel button only closes
                            // the dialog, and the menu dialog is closed as soon as this one is
                            // shown.
                            final ConfirmDialog dialog = new ConfirmDialog(mContext, getString(R.string.delete_factory_hint));
                            dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override public void Cancel(View view) {
                                    dialog.dismiss();
                                }

                                @Override public void Check(View view) {
                                    // delHouse applies the DELETE permission check itself. On
                                    // success it finishes the hosting activity, so nothing after
                                    // it depends on this fragment staying visible.
                                    delHouse(mHouseId);
                                    dialog.dismiss();
                                }
                            });
                            dialog.showDialog();
                            menuDialog.dismiss();
                        }
                    });
                    menuDialog.showDialog();

                }

            }
        });

        // The loading view stays up until the first detail callback hides it, in either
        // onResponses or onFailures.
        showInitLoading();

        // Both adapters start with empty lists. initOption and the init*Detail methods fill them
        // once detail data arrives. Registering this fragment as PostFactoryListener sends
        // option-row taps to postFactory(int, String).
        mAdapter = new ManagerOptionAdapter(mContext, new ArrayList<OptionObj>());
        mAdapter.setOnPostFactoryListener(this);
        mListView.setAdapter(mAdapter);
        mInfoAdapter = new ManagerInfoAdapter(mContext, new ArrayList<ManagerInfo>());
        mNsgvInfo.setAdapter(mInfoAdapter);
    }

    @Override
    protected void setListener() {
        // Opens the full-screen image viewer on the tapped image. The URL list is rebuilt from the
        // current detail object at tap time, so it always matches the last render.
        mViewBanner.setOnClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void onClick(int position, String url) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("ad_index", position + "");
                analytics.trackEvent(mContext, "Click_advertising", map);
                List<String> urls = new ArrayList<String>();
                int count = 0;
                // Image URLs come from the land attachments for type 19 and from the house image
                // list otherwise. A null list leaves urls empty and count at 0.
                if (mHouseType == 19) {
                    if (mLandDetail.getAccesories() != null) {
                        count = mLandDetail.getAccesories().size();
                        for (int i = 0; i < mLandDetail.getAccesories().size(); i++) {
                            urls.add(mLandDetail.getAccesories().get(i));
                        }
                    }
                }
                else {
                    if (mHouseDetail.getImageList() != null) {
                        count = mHouseDetail.getImageList().size();
                        for (int i = 0; i < mHouseDetail.getImageList().size(); i++) {
                            urls.add(mHouseDetail.getImageList().get(i).getUrl());
                        }
                    }
                }
                String join = ListJoiner.getInstance().join(urls, ',');
                // The banner position can be larger than the number of images, so it is wrapped
                // with modulo. For example, position 5 with 3 images gives 5 % 3 = 2. With no
                // images the index is 0.
                int index = count > 0 ? position % count : count;

                // The viewer receives all URLs as one comma-joined string plus the start index,
                // with the watermark flag set to true.
                Bundle bundle = new BundleBuilder().putString("EXTRA_IMAGE_URLS", join).putInt("EXTRA_IMAGE_INDEX", index)
                        .putSerializable("EXTRA_IMAGE_WATER_MARK", true).getBundle();
                go(ImagePagerFragment.class, bundle);
            }
        });
        mTvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to block double taps while a confirmation is open. Each dialog on this
                // path re-enables the button from its dismiss listener, whichever button closed
                // it.
                mTvRelease.setEnabled(false);
                // The plain confirmation through actFactory is used while mNumber is positive, or
                // when the user is not authenticated. mNumber is only fetched for authenticated
                // users. Otherwise the points dialog is shown. Example: an authenticated user with
                // mNumber 0 gets the points dialog.
                if (mNumber>0||!(BaseApplication.instance.isAuth())){
                    actFactory(ACT_TYPE_RELEASE, "确定发布后，该房源将展示在网店里，线上客户都能看得到？");
                }else{
                    final ConfirmDialog diaLog=new ConfirmDialog(mContext,"你今天免费发布次数已用完，是否花30积分发布房源");
                    diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void Cancel(View view) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("state", "Cancel");// 取消按钮
                            analytics.trackEvent(mContext, "Housing_release_more", map);
                            diaLog.dismiss();
                        }

                        @Override
                        public void Check(View view) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("state", "Check");// 确定按钮
                            analytics.trackEvent(mContext, "Housing_release_more", map);
                            // Confirming sends the same publish request as the plain path,
                            // postFactory(ACT_TYPE_RELEASE), after logging which button was used.
                            postFactory(ACT_TYPE_RELEASE);
                            diaLog.dismiss();
                        }
                    });
                    diaLog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mTvRelease.setEnabled(true);
                        }
                    });
                    diaLog.showDialog();
                }
            }
        });
        // Expand shows the detail panel and hides itself. Pack-up undoes both changes. Each click
        // is logged with "open" or "close".
        mExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("more", "open");//展开次数
                analytics.trackEvent(mContext, "Click_details", map);
                mLlDetail.setVisibility(View.VISIBLE);
                mExpand.setVisibility(View.GONE);
            }
        });
        mPackUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("more", "close");
                analytics.trackEvent(mContext, "Click_details", map);
                mLlDetail.setVisibility(View.GONE);
                mExpand.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Picks the detail request that matches mHouseType. A type other than 17, 18 or 19 sends no
     * request, so no callback ever hides the loading view.
     */
    private void getDetail() {
        if (mHouseType == 17) {
            getFactoryDetail();
        }
        else if (mHouseType == 18) {
            getOfficeBuildingDetail();
        }
        else if (mHouseType == 19) {
            getLandDetail();
        }
    }

    /**
     * 获取土地详情
     */
    private void getLandDetail() {
        // Stores the answer in mLandDetail and renders it. mMenuTag becomes true on any answered
        // request, even an unsuccessful one, and false on a transport failure. Failure code 1000
        // replaces the screen with the no-network page.
        HouseApi.fetchLandDetail(getPhoneState(), new ReqLandDetail(mHouseId), new BeanSubscriber<LandDetail>() {
            @Override
            public void onResponses(Response<Bean<LandDetail>> response) {
                hideInitLoading();
                mMenuTag = true;
                if (response.body().isSuccess()) {
                    mLandDetail = response.body().getData();
                    initDetail();
                }
                else {
                    ToastUtils.showToast(mContext, response.body().getMsg(), 0);
                }
            }

            @Override
            public void onFailures(NonoException exception) {
                hideInitLoading();
                mMenuTag = false;
                if (exception.getCode() == 1000) {
                    showMsgPage(getString(R.string.no_network), R.mipmap.no_network);
                }
                e.a(exception.getDisplayMessage());
            }
        });
    }

    /**
     * 获取办公楼详情
     */
    private void getOfficeBuildingDetail() {
        // Office detail uses fetchHouseResult and factory detail uses fetchHouseById. Both fill
        // mHouseDetail, so outside rendering the rest of the class treats the two types the same
        // way.
        HouseApi.fetchHouseResult(getPhoneState(), new ReqHousesId(mHouseId),
                new BeanSubscriber<ResultHouseDetail>() {
                    @Override
                    public void onResponses(Response<Bean<ResultHouseDetail>> response) {
                        hideInitLoading();
                        mMenuTag = true;
                        if (response.body().isSuccess()) {
                            mHouseDetail = response.body().getData();
                            initDetail();
                        }
                        else {
                            ToastUtils.showToast(mContext, response.body().getMsg(), 0);
                        }
                    }

                    @Override
                    public void onFailures(NonoException exception) {
                        hideInitLoading();
                        mMenuTag = false;
                        if (exception.getCode() == 1000) {
                            showMsgPage(getString(R.string.no_network), R.mipmap.no_network);
                        }
                        LogUtils.handleException(mContext, exception);
                    }
                });

    }

    /**
     * 获取厂房详情
     */
    private void getFactoryDetail() {
        // Same callback pattern as the land and office requests. A successful body replaces
        // mHouseDetail and redraws. An unsuccessful body only shows the server message, leaving
        // the previous detail on screen.
        HouseApi.fetchHouseById(getPhoneState(), new ReqHousesId(mHouseId), new BeanSubscriber<ResultHouseDetail>() {
            @Override
            public void onResponses(Response<Bean<ResultHouseDetail>> response) {
                hideInitLoading();
                mMenuTag = true;
                if (response.body().isSuccess()) {
                    mHouseDetail = response.body().getData();
                    initDetail();
                }
                else {
                    ToastUtils.showToast(mContext, response.body().getMsg(), 0);
                }
            }

            @Override
            public void onFailures(NonoException exception) {
                hideInitLoading();
                mMenuTag = false;
                if (exception.getCode() == 1000) {
                    showMsgPage(getString(R.string.no_network), R.mipmap.no_network);
                }
                LogUtils.handleException(mContext, exception);
            }
        });
    }

    /**
     * Runs on every resume. Returning from the edit, image or smart-refresh screens therefore
     * re-fetches the listing and redraws it instead of showing stale data.
     */
    @Override public void onResume() {
        super.onResume();
        //获取详情数据
        getDetail();
        // The publish allowance is only fetched for authenticated users. For everyone else mNumber
        // keeps its last value, which is 0 on a new fragment.
        if (BaseApplication.instance.isAuth()) {
            setNumberPrompt();
        }
    }

    /**
     * Sets mNumber to getToDayCount minus getAllDayCount from the count response; for example, 5
     * and 3 give 2. Only a successful body updates the field, so a failure leaves the previous
     * value. The release button treats a positive result as a free publish.
     */
    void setNumberPrompt() {
        HouseApi.fetchCount(getPhoneState(), new BeanSubscriber<ResHouseCountToDay>() {
            @Override public void onResponses(Response<Bean<ResHouseCountToDay>> response) {
                if (response.body().isSuccess()) {
                    mNumber = response.body().getData().getToDayCount() - response.body().getData().getAllDayCount();
                }
            }

            @Override public void onFailures(NonoException exception) {
                LogUtils.handleException(mContext, exception);
            }
        });
    }

    /**
     * 点击时弹框动作
     *
     * @param type       操作类型
     * @param actionName 行为说明(操作)
     */
    private void actFactory(int type, final String actionName) {
        // The score starts at 10, the cost kept for red and bold. Top, good and recommend replace
        // it with 25, 20 and 15. The confirmation texts quote three times this score; for example,
        // top shows 25 × 3 = 75 points.
        int score = 10;
        // A one-element array, so the anonymous callbacks below can assign the dialog and read it
        // after it is created.
        final ConfirmDialog[] mDialog = new ConfirmDialog[1];
        int state = 0;
        final String eventName;
        // Refresh and release skip the PermissionUtils checks and use their own dialogs. Every
        // other code goes through the permission switch in the else branch.
        if (type == ACT_TYPE_REFRESH ||type == ACT_TYPE_RELEASE) {
            if (type == ACT_TYPE_RELEASE) {
                // Release always asks for confirmation with the caller's text. mTvRelease is
                // re-enabled when this dialog closes, however it closes.
                final ConfirmDialog dialog = new ConfirmDialog(mContext, actionName);
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void Cancel(View view) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("option", "cancel");//取消按钮
                        analytics.trackEvent(mContext, "Notrelease_click_ok", map);
                        dialog.dismiss();
                    }

                    @Override
                    public void Check(View view) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("option", "check");//确认按钮
                        analytics.trackEvent(mContext, "Notrelease_click_ok", map);
                        postFactory(ACT_TYPE_RELEASE);
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mTvRelease.setEnabled(true);
                    }
                });
                dialog.showDialog();
            }
            else {
                // The free refresh count is read from whichever detail object matches the type and
                // stored in `free`. postFactory_ later passes it on to the smart-refresh screen. A
                // positive count refreshes at once, and zero or less asks the user to spend points
                // first.
                if (mHouseType == 19) {
                    free = StringConvertUtils.toInt(mLandDetail.getFreeNum());
                }
                else {
                    free = StringConvertUtils.toInt(mHouseDetail.getFreeNum());
                }
                analytics.trackEvent(mContext, "Click_manage_refresh");
                if (free > 0) {
                    postFactory(ACT_TYPE_REFRESH);
                }
                else {
                    final ConfirmDialog dialog = new ConfirmDialog(mContext,
                            "今日已免费刷新五次，确定花10积分继续刷新房源？");
                    dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void Cancel(View view) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("option", "cancel");//取消按钮
                            analytics.trackEvent(mContext, "Manage_ref_integral", map);
                            dialog.dismiss();
                        }

                        @Override
                        public void Check(View view) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("option", "check");//确认按钮
                            analytics.trackEvent(mContext, "Manage_ref_integral", map);
                            postFactory(ACT_TYPE_REFRESH);
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog();
                }
            }

        }
        else {
            // Each promotion case returns early, with no dialog and no request, when
            // PermissionUtils.isLimited reports that action as limited. Otherwise it picks the
            // analytics event, the permission key and the score. An unknown type falls to default
            // with score 0, state 0 and an empty event name.
            String eventName_ = "";
            switch (type) {
                case ACT_TYPE_TOP://置顶
                    state = PermissionUtils.TOP;
                    if (!PermissionUtils.isLimited(mContext, state)) {
                        eventName_ = "Click_manage_top";
                        score = 25;
                        break;
                    }
                    else {
                        return;
                    }
                case ACT_TYPE_GOOD://优质
                    state = PermissionUtils.GOOD;
                    if (!PermissionUtils.isLimited(mContext, state)) {
                        eventName_ = "Click_manage_high";
                        score = 20;
                        break;
                    }
                    else {
                        return;
                    }
                case ACT_TYPE_RECOMMEND://推荐
                    state = PermissionUtils.RECOMMEND;
                    if (!PermissionUtils.isLimited(mContext, state)) {
                        eventName_ = "Click_manage_recommend";
                        score = 15;
                        break;
                    }
                    else {
                        return;
                    }
                case ACT_TYPE_RED:
                    state = PermissionUtils.RED;
                    if (!PermissionUtils.isLimited(mContext, state)) {
                        eventName_ = "Click_manage_red";
                        break;
                    }
                    else {
                        return;
                    }
                case ACT_TYPE_BOLD:
                    state = PermissionUtils.BOLD;
                    if (!PermissionUtils.isLimited(mContext, state)) {
                        eventName_ = "Click_manage_coarse";
                        break;
                    }
                    else {
                        return;
                    }
                default:
                    score = 0;
                    state = 0;
                    break;
            }
            // Copied into final locals so the anonymous listeners below can capture them.
            eventName = eventName_;
            final int finalScore = score;
            final int finalState;

            // When getBranchRental() returns 1, the request is tried first without a dialog,
            // passing 1 as the extra ReqHousesId argument. A response code of 182 opens the paid
            // dialog. Any other answer redraws on success and shows the server message either way.
            if (BaseApplication.instance.getBranchRental()==1) {
                finalState = state;
                HouseApi.fetchHouseStatus(getPhoneState(), new ReqHousesId(mHouseId, type, 1), new BeanSubscriber<ResultHouseDetail>() {
                    @Override
                    public void onResponses(Response<Bean<ResultHouseDetail>> response) {
                        if (response.body().getCode()==182){
                            mDialog[0] = new ConfirmDialog(NetStoreManagerFragment.this.getContext(),

                                    "今日已免费" + (actionName) + "五次,确定花" + (finalScore*3)+ "积分" + (actionName) + "该房源三小时？");
                            // Touching outside does not close the dialog, so the user must choose
                            // cancel or confirm and setLimited always receives a value for this
                            // permission key.
                            mDialog[0].setCanceledOnTouchOutside(false);
                            final ConfirmDialog localDialog = mDialog[0];
                            final int stateType = finalState;
                            mDialog[0].setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void Cancel(View view) {
                                    PermissionUtils.setLimited(stateType, true);
                                    localDialog.dismiss();
                                }

                                @Override
                                public void Check(View view) {
                                    PermissionUtils.setLimited(stateType, false);
                                    // The confirmed resend drops the extra argument and uses
                                    // postFactory_. A success therefore refreshes the detail,
                                    // posts HouseUpdateEvent and offers the smart upsell dialog.
                                    HouseApi.fetchHouseStatus(getPhoneState(),new ReqHousesId(mHouseId, type),postFactory_(type));
                                    localDialog.dismiss();
                                }
                            });
                            mDialog[0].showDialog();
                        }else{
                            if (response.body().isSuccess()) {
                                mHouseDetail = response.body().getData();
                                initDetail();
                                // Sticky, so listing screens that subscribe later still see that
                                // this listing changed.
                                EventBus.getDefault().postSticky(new HouseUpdateEvent());
                            }
                            ToastUtils.showToast(getActivity(), response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailures(NonoException exception) {
                        LogUtils.handleException(mContext, exception);
                    }
                });
            }else{
                // Without branch rental, the points dialog comes first. The request is sent only
                // after confirmation, through postFactory with the original action code, and both
                // buttons log under the event name chosen in the switch.
                mDialog[0] = new ConfirmDialog(mContext, "确定花" + (finalScore*3) + "积分" + (actionName) + "该房源三小时？");
                mDialog[0].setCanceledOnTouchOutside(false);
                final ConfirmDialog currentDialog = mDialog[0];
                final int typeState = type;
                final int typeState_ = state;
                mDialog[0].setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override public void Cancel(View view) {
                        PermissionUtils.setLimited(typeState_, true);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("option", "cancel");//取消按钮
                        analytics.trackEvent(mContext, eventName, map);
                        currentDialog.dismiss();
                    }

                    @Override public void Check(View view) {
                        PermissionUtils.setLimited(typeState_, false);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("option", "check");//确认按钮
                        analytics.trackEvent(mContext, eventName, map);
                        postFactory(typeState);
                        currentDialog.dismiss();
                    }
                });
                mDialog[0].showDialog();
            }

        }
    }

    /**
     * 删除房源
     */
    private void delHouse(String houseId) {
        // Nothing happens when the DELETE permission is limited. On a successful delete the
        // hosting activity is finished. The HouseUpdateEvent is posted and the server message
        // shown whatever the outcome.
        if (!PermissionUtils.isLimited(mContext, PermissionUtils.DELETE)) {
            HouseApi.deleteHouse(getPhoneState(),
                    new ReqHousesId(houseId), new BeanSubscriber<Data>(mContext) {
                        @Override
                        public void onResponses(Response<Bean<Data>> response) {
                            if (response.body().isSuccess()) {
                                getActivity().finish();
                            }
                            EventBus.getDefault().postSticky(new HouseUpdateEvent());
                            ToastUtils.showToast(mContext, response.body().getMsg());
                        }

                        @Override
                        public void onFailures(NonoException exception) {
                            LogUtils.handleException(mContext, exception);
                        }
                    });
        }
    }

    /**
     * Each action has its own endpoint: refresh uses fetchHouseSummary, release uses
     * fetchHouseRecord, and every other code uses fetchHouseStatus with the code in the request.
     * All three share the callback built by postFactory_.
     */
    private void postFactory(int type) {
        if (type == ACT_TYPE_REFRESH) {
            HouseApi.fetchHouseSummary(getPhoneState(), new ReqHousesId(mHouseId), postFactory_(type));
        }
        else if (type == ACT_TYPE_RELEASE) {
            HouseApi.fetchHouseRecord(getPhoneState(), new ReqHousesId(mHouseId), postFactory_(type));
        }
        else {
            HouseApi.fetchHouseStatus(getPhoneState(), new ReqHousesId(mHouseId, type), postFactory_(type));
        }
    }

    /**
     * Builds the shared result callback for one action code. On success, land listings are
     * re-fetched through getDetail. Factory and office listings instead render the returned detail
     * directly and update `free` from it. The server message is shown for every answered request,
     * successful or not.
     */
    private BeanSubscriber postFactory_(final int typeId) {
        return new BeanSubscriber<ResultHouseDetail>(mContext) {

            @Override public void onResponses(
                    Response<Bean<ResultHouseDetail>> response) {
                if (response.body().isSuccess()) {
                    if (mHouseType == 19) {
                        getDetail();
                    }
                    else {
                        mHouseDetail = response.body().getData();
                        initDetail();
                        free = StringConvertUtils.toInt(mHouseDetail.getFreeNum());
                    }
                    EventBus.getDefault().postSticky(new HouseUpdateEvent());
                    // The upsell dialog names the action with NetStoreLogic.getTypeString in its
                    // message and confirm button. Cancel only closes it.
                    final ConfirmDialog allPromptDiaLog = new ConfirmDialog(mContext,
                            NetStoreLogic.getTypeString(typeId) + "成功，建议购买智能" + NetStoreLogic.getTypeString(typeId) + "，低价获得更多展示！", "取消", "智能" + NetStoreLogic.getTypeString(typeId));
                    allPromptDiaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override public void Cancel(View view) {
                            allPromptDiaLog.dismiss();
                        }

                        // The smart screen receives the listing id, the current free count and the
                        // action code that just succeeded.
                        @Override public void Check(View view) {
                            analytics.trackEvent(mContext, "Refresh_smart");
                            Bundle bundle = new Bundle();
                            bundle.putString("factoryId", mHouseId);
                            bundle.putInt("number", free);
                            bundle.putInt("type", typeId);
                            go(RefreshFragment.class, bundle);
                            allPromptDiaLog.dismiss();
                        }
                    });
                    allPromptDiaLog.showDialog();
                }
                ToastUtils.showToast(mContext, response.body().getMsg());
            }

            @Override
            public void onFailures(NonoException exception) {
                LogUtils.handleException(mContext, exception);
            }
        };
    }

    /**
     * 初始化房源详情
     */
    private void initDetail() {
        // Dispatches to the renderer for mHouseType. Each renderer reads only its own detail
        // field, so the matching request must have filled that field first.
        if (mHouseType == 17) {
            initFactoryData();
        }
        else if (mHouseType == 18) {
            initOfficeBuilding();
        }
        else if (mHouseType == 19) {
            initLandDetail();
        }
    }

    /**
     * 获取区域标题
     *
     * @param bean 区域实体对象
     * @return 区域标题
     */
    private String getAreaTitle(ResUserArea.ListBean bean) {
        // Joins city, area and town with "-". Each later part gets its separator even when the
        // earlier parts are empty. For example, empty city, area A and town B give "-A-B", whereas
        // setAreaText gives "A-B".
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(bean.getCityName())) {
            buffer.append(bean.getCityName());
        }
        if (!TextUtils.isEmpty(bean.getAreaName())) {
            buffer.append("-");
            buffer.append(bean.getAreaName());
        }
        if (!TextUtils.isEmpty(bean.getTownName())) {
            buffer.append("-");
            buffer.append(bean.getTownName());
        }
        return buffer.toString();
    }

    /**
     * Renders a land listing: header, date, info rows, optional description, options and
     * attachment banner. The unpublished block is always hidden, because this path never calls
     * switchoverLayout.
     */
    private void initLandDetail() {
        mTvTitle.setText(mLandDetail.getTitle());
        mTvSize.setText(mLandDetail.getLandArea() + mLandDetail.getLandAreaUnitText());
        mTvNumber.setText(mLandDetail.getInfCode());
        // The create time arrives as a string. It is parsed to a long and divided by 1000 before
        // formatting, the same scaling applied to the factory and office create dates.
        mAddTime.setText(DateUtil.formatFullDateTime(Long.valueOf(mLandDetail.getCreateTime()) / 1000));

        List<ManagerInfo> list = new ArrayList<>();
        // House type 1 is shown as rent (出租), and any other value as sale (出售).
        String typeSell = mLandDetail.getHouseType() == 1 ? "出租" : "出售";
        list.add(new ManagerInfo("租售类别：", typeSell));
        if (!TextUtils.isEmpty(mLandDetail.getPrice())) {
            // When the price unit code is 5, only the unit text is shown, without the numeric
            // price. Any other unit appends its text to the price. No price row is added when the
            // price is empty.
            String price = mLandDetail.getPriceUnit() == 5 ? mLandDetail.getPriceUnitText()
                    : mLandDetail.getPrice() + mLandDetail.getPriceUnitText();
            list.add(new ManagerInfo("价格：", price));
        }
        if (!TextUtils.isEmpty(mLandDetail.getPosition())) {
            list.add(new ManagerInfo("土地位置：", mLandDetail.getPosition()));
        }

        //区域
        ResUserArea.ListBean areaBean = new ResUserArea.ListBean(mLandDetail.getProvince(), mLandDetail.getCity(),
                mLandDetail.getArea(), mLandDetail.getTown());
        // The land's province, city, area and town are wrapped in a ListBean only to reuse
        // getAreaTitle. An empty title adds no row.
        String title = getAreaTitle(areaBean);
        if (!TextUtils.isEmpty(title)) {
            list.add(new ManagerInfo("所在区域：", title));
        }

        // The industry dictionary is parsed from the JSON in the "land_industry" preference and
        // passed to getIndustryTypeText to turn the land's industry type into text. An empty
        // result adds no row.
        Gson gson = new Gson();
        String industryType = BaseApplication.instance.getPref("land_industry");
        ResDictionaryType bean = gson.fromJson(industryType, ResDictionaryType.class);
        String md = mLandDetail.getIndustryTypeText(bean);
        if (!TextUtils.isEmpty(md)) {
            list.add(new ManagerInfo("行业类型：", md));
        }

        if (!TextUtils.isEmpty(mLandDetail.getCardText())) {
            String cre = mLandDetail.getCardText();
            list.add(new ManagerInfo("土地证：", cre));
        }

        if (!TextUtils.isEmpty(mLandDetail.getLandPropertyText())) {
            list.add(new ManagerInfo("土地性质：", mLandDetail.getLandPropertyText()));
        }

        if (!TextUtils.isEmpty(mLandDetail.getRemainYear())) {
            list.add(new ManagerInfo("剩余年限：", mLandDetail.getRemainYear() + "年"));
        }

        // Rows are added only for non-empty values, so the grid length differs between land
        // listings.
        mInfoAdapter.setList(list);

        if (!TextUtils.isEmpty(mLandDetail.getDescriptions())) {
            mTvRemarkTitle.setVisibility(View.VISIBLE);
            mTvRemarkTitle.setText("描述：");
            mTvRemark.setVisibility(View.VISIBLE);
            mTvRemark.setText(mLandDetail.getDescriptions());
        }

        mLlNoRelease.setVisibility(View.GONE);
        initOption();
        // The banner is filled from the land attachments, the same list the banner click handler
        // reads.
        mViewBanner.setDetails(mLandDetail.getAccesories(), 2);
    }

    /**
     * 初始化厂房信息
     */
    private void initFactoryData() {
        // Renders a factory listing. The header shows area in square metres followed by the
        // structure text. Then come the info rows, the remark, the published or unpublished block,
        // the options and the image banner.
        mTvTitle.setText(mHouseDetail.getTitle());
        mTvSize.setText(NumberFormatUtils.format(mHouseDetail.getHouseSize()) + getString(R.string.square)
                + mHouseDetail.getStructureString());
        mTvNumber.setText(mHouseDetail.getInfCode());
        mAddTime.setText(DateUtil.formatFullDateTime(mHouseDetail.getCreateDate() / 1000));

        List<ManagerInfo> list = new ArrayList<>();
        //租售类别
        String type;
        String unit;
        // A rent listing (type 1) is priced per square metre per month, and a sale per square
        // metre. The unit is appended to the formatted price below.
        if (mHouseDetail.getHouseType() == 1) {
            type = "出租";
            unit = "元/㎡·月";
        }
        else {
            type = "出售";
            unit = "元/㎡";
        }
        list.add(new ManagerInfo("租售类别：", type));
        //所在区域
        list.add(new ManagerInfo("所在区域：", setAreaText(mHouseDetail.getCityName(),
                mHouseDetail.getAreaName(), mHouseDetail.getTownName())));
        String price;
        // A price string of exactly "0" is shown as negotiable (面议) instead of a number with a
        // unit.
        if (TextUtils.equals(mHouseDetail.getNewPrice(), "0")) {
            price = "面议";
        }
        else {
            price = NumberFormatUtils.format(mHouseDetail.getNewPrice()) + unit;
        }
        list.add(new ManagerInfo("厂房价格：", price));
        list.add(new ManagerInfo("楼层：", mHouseDetail.getFloorString()));
        list.add(new ManagerInfo("新旧程度：", mHouseDetail.getConditionsString()));
        if (!TextUtils.isEmpty(mHouseDetail.getLen()) && !TextUtils.isEmpty(mHouseDetail.getWide())) {
            list.add(new ManagerInfo("长宽：", mHouseDetail.getLen() + "*" + mHouseDetail.getWide() + "cm"));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getWorkSize())) {
            // The three size fields use the string "-2.0" for allocated on demand (按需分配). Any
            // other non-empty value is formatted and given the ㎡ suffix, and an empty value adds
            // no row.
            list.add(new ManagerInfo("办公面积：", mHouseDetail.getWorkSize().equals("-2.0") ? "按需分配"
                    : NumberFormatUtils.format(mHouseDetail.getWorkSize())+"㎡"));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getDormitorySize())) {
            list.add(new ManagerInfo("宿舍面积：", mHouseDetail.getDormitorySize().equals("-2.0")
                    ? "按需分配" : NumberFormatUtils.format(mHouseDetail.getDormitorySize())+"㎡"));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getWorkshopSize())) {
            list.add(new ManagerInfo("厂房面积：", mHouseDetail.getWorkshopSize().equals("-2.0")
                    ? "按需分配" : NumberFormatUtils.format(mHouseDetail.getWorkshopSize())+"㎡"));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getDinnerString())) {
            list.add(new ManagerInfo("食堂：", mHouseDetail.getDinnerString()));
        }
        // The three elevator checks exclude each other. Both count and load give one combined row,
        // either one alone gives a partial row, and neither gives no row.
        if (!TextUtils.isEmpty(mHouseDetail.getElevator()) && !TextUtils.isEmpty(mHouseDetail.getWeight())) {
            list.add(new ManagerInfo("电梯配置：", mHouseDetail.getElevator() + "部/栋，每部载重" + mHouseDetail.getWeight()
                    + "吨"));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getElevator()) && TextUtils.isEmpty(mHouseDetail.getWeight())) {
            list.add(new ManagerInfo("电梯配置：", mHouseDetail.getElevator() + "部/栋"));
        }
        if (TextUtils.isEmpty(mHouseDetail.getElevator()) && !TextUtils.isEmpty(mHouseDetail.getWeight())) {
            list.add(new ManagerInfo("电梯配置：", "每部载重" + mHouseDetail.getWeight() + "吨"));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getFirefightingString())) {
            list.add(new ManagerInfo("消防：", mHouseDetail.getFirefightingString()));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getPowerDistribution())) {
            list.add(new ManagerInfo("配电：", mHouseDetail.getPowerDistribution()));
        }
        // The special industry code -1 adds no row. Codes 1 to 4 map to electroplating, circuit
        // boards, chemicals and logistics warehousing, and any other code shows other (其他).
        if (mHouseDetail.getSpecialIndustry() != -1) {
            String industry;
            switch (mHouseDetail.getSpecialIndustry()) {
                case 1:
                    industry = "电镀";
                    break;
                case 2:
                    industry = "线路板";
                    break;
                case 3:
                    industry = "化工";
                    break;
                case 4:
                    industry = "物流仓库";
                    break;
                default:
                    industry = "其他";
                    break;
            }
            list.add(new ManagerInfo("适合行业：", industry));
        }
        mInfoAdapter.setList(list);
        // Unlike the office and land paths, the remark title and text are always shown here, even
        // when the description is empty. The title keeps the layout's own text.
        mTvRemarkTitle.setVisibility(View.VISIBLE);
        mTvRemark.setVisibility(View.VISIBLE);
        mTvRemark.setText(mHouseDetail.getDescription());

        // switchoverLayout picks the published or unpublished block from the status before the
        // options and banner are filled.
        switchoverLayout();
        initOption();
        mViewBanner.setDetails(mHouseDetail.getImageList(), 2);
    }

    /**
     * 初始化办公楼信息
     */
    private void initOfficeBuilding() {
        // Renders an office listing. Only optional fields with text get a row, while sale type,
        // area, price, decoration and floor rows are always present.
        mTvTitle.setText(mHouseDetail.getTitle());
        mTvSize.setText(NumberFormatUtils.format(mHouseDetail.getHouseSize()));
        mTvNumber.setText(mHouseDetail.getInfCode());
        mAddTime.setText(DateUtil.formatFullDateTime(mHouseDetail.getCreateDate() / 1000));

        List<ManagerInfo> list = new ArrayList<>();
        String typeSell = mHouseDetail.getHouseType() == 1 ? "出租" : "出售";
        list.add(new ManagerInfo("租售类别：", typeSell));
        list.add(new ManagerInfo("区域：", setAreaText(mHouseDetail.getCityName(), mHouseDetail.getAreaName(),
                mHouseDetail.getTownName())));
        String businessName = mHouseDetail.getBusinessCircleName();
        if (!TextUtils.isEmpty(businessName)) {
            list.add(new ManagerInfo("商圈：", businessName));
        }
        //出租金 出售价
        String stringForPrice = mHouseDetail.getHouseType() == 1 ? "租金：" : "售价：";
        list.add(new ManagerInfo(stringForPrice, mHouseDetail.getStringForPrice()));
        list.add(new ManagerInfo("装修程度：", mHouseDetail.getStringForDecorateDegree()));
        list.add(new ManagerInfo("楼层：", mHouseDetail.getStringForFloorInfo()));
        if (!TextUtils.isEmpty(mHouseDetail.getStringForOfficeType())) {
            list.add(new ManagerInfo("种类：", mHouseDetail.getStringForOfficeType()));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getStringForIsInPropertyFee())) {
            list.add(new ManagerInfo("是否包含物业费：", mHouseDetail.getStringForIsInPropertyFee()));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getStringForIsDevisibility())) {
            list.add(new ManagerInfo("是否可分割：", mHouseDetail.getStringForIsDevisibility()));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getStringForPropertyee())) {
            list.add(new ManagerInfo("物业费：", mHouseDetail.getStringForPropertyee()));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getPropertyCompany())) {
            list.add(new ManagerInfo("物业公司：", mHouseDetail.getPropertyCompany()));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getHouseMating())) {
            list.add(new ManagerInfo("房屋配置：", mHouseDetail.getHouseMating()));
        }
        if (!TextUtils.isEmpty(mHouseDetail.getFeatureTagName())) {
            list.add(new ManagerInfo("特色标签：", mHouseDetail.getFeatureTagName()));
        }
        mInfoAdapter.setList(list);
        // The remark title and text are made visible only when there is a description. Otherwise
        // they keep their earlier visibility.
        if (!TextUtils.isEmpty(mHouseDetail.getDescription())) {
            mTvRemarkTitle.setVisibility(View.VISIBLE);
            mTvRemarkTitle.setText("备注：");
            mTvRemark.setVisibility(View.VISIBLE);
            mTvRemark.setText(mHouseDetail.getDescription());
        }

        switchoverLayout();
        initOption();
        // `free` is refreshed from the office detail here. For factories it is set only in
        // actFactory and postFactory_.
        free = StringConvertUtils.toInt(mHouseDetail.getFreeNum());
        mViewBanner.setDetails(mHouseDetail.getImageList(), 2);
    }

    /**
     * 切换未发布和已发布布局
     */
    private void switchoverLayout() {
        // Status 1 shows only the unpublished block and status 2 only the published block. Any
        // other status hides both.
        int status;
        // 1:未发布 2:已发布
        if (mHouseType==17){
            status=mHouseDetail.getStatus();
        }else{
            status=mHouseDetail.getStatus();
        }
        mLlNoRelease.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        mLlRelease.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化可操作选项数据
     */
    private void initOption() {
        // Builds the option rows. Every type gets a refresh row priced at 10 with the last update
        // time. Factory and office listings also get top, good and recommend rows, with their
        // expiry times and rule hints.
        List<OptionObj> objs = new ArrayList<>();
        if (mHouseType == 19) {
            objs.add(
                    new OptionObj(ACT_TYPE_REFRESH, 10, Long.valueOf(mLandDetail.getLastUpdateDate()), "刷新后为最新时间"));
        }
        else {
            objs.add(new OptionObj(ACT_TYPE_REFRESH, 10, mHouseDetail.getLastUpdateDate(), "刷新后为最新时间"));
            // Maps each promotion record's type, as a string, to its index in getDataList. If a
            // type appears twice, the last index wins. A null list leaves the map empty, so every
            // promotion row gets time 0.
            Map<String, Integer> map = new HashMap<>();
            if (mHouseDetail.getDataList() != null) {
                for (int i = 0; i < mHouseDetail.getDataList().size(); i++) {
                    map.put(String.valueOf(mHouseDetail.getDataList().get(i).getType()), i);
                }
            }

            // Falls back to an empty HouseBean and default rule texts when the config has none, so
            // each promotion row always has a hint string.
            ResultConfig.HouseBean houseBean = RegionManager.getInstance().getConfig().getHouse();
            if (houseBean == null) {
                houseBean = new ResultConfig.HouseBean();
            }
            if (houseBean.getRuleDesc() == null) {
                houseBean.setRuleDesc(new ResultConfig.HouseBean.RuleDescBean("优质: 20积分/小时/条",
                        "置顶: 25积分/小时/条", "推荐: 15积分/小时/条"));
            }

            // Types "1", "2" and "3" correspond to top, good and recommend. A record that is
            // present supplies its expiry date as the row time, and a missing one gives 0.
            if (map.keySet().contains("1")) {
                objs.add(new OptionObj(ACT_TYPE_TOP, 25,
                        mHouseDetail.getDataList().get(map.get("1")).getExpiredDate(), houseBean.getRuleDesc().getTop()));
            }
            else {
                objs.add(new OptionObj(ACT_TYPE_TOP, 25, 0, houseBean.getRuleDesc().getTop()));
            }
            if (map.keySet().contains("2")) {
                objs.add(new OptionObj(ACT_TYPE_GOOD, 20,
                        mHouseDetail.getDataList().get(map.get("2")).getExpiredDate(),houseBean.getRuleDesc().getYouzhi()));
            }
            else {
                objs.add(new OptionObj(ACT_TYPE_GOOD, 20, 0, houseBean.getRuleDesc().getYouzhi()));
            }
            if (map.keySet().contains("3")) {
                objs.add(new OptionObj(ACT_TYPE_RECOMMEND, 15,
                        mHouseDetail.getDataList().get(map.get("3")).getExpiredDate(),houseBean.getRuleDesc().getTuijian()));
            }
            else {
                objs.add(new OptionObj(ACT_TYPE_RECOMMEND, 15, 0, houseBean.getRuleDesc().getTuijian()));
            }

            // The adapter receives the server time, divided by 1000 like the other dates, and the
            // refresh count. Land listings set neither.
            mAdapter.setServerTime(mHouseDetail.getServerDate() / 1000);
            mAdapter.setRefreshCount(mHouseDetail.getRefresh());
        }

        // Replaces the adapter's rows wholesale, so a redraw after an action never duplicates
        // rows.
        mAdapter.setList(objs);
    }

    /**
     * 置顶、推荐、刷新、标记、加粗
     */
    @Override
    public void postFactory(int type, String actionName) {
        // Entry point from the option adapter. All permission checks, point dialogs and requests
        // live in actFactory.
        actFactory(type, actionName);

    }

    /**
     * 分享
     */
    public void shareContent() {
        // The guard passes as soon as either detail object is loaded. The branches below then read
        // the object that matches mHouseType.
        if (mHouseDetail==null&&mLandDetail==null) {
            ToastUtils.showShortToast(getActivity(), "分享数据请求中");
        } else {
            String urlstr;
            if (mHouseType == 19){
                urlstr = mLandDetail.getShareUrl();
            }else {
                urlstr = mHouseDetail.getShareUrl();
            }
            // An empty share URL stops here with a toast, so the share window opens only when the
            // detail has a URL.
            if (Utils.StringUtils.isEmpty(urlstr)) {
                ToastUtils.showShortToast(getActivity(), "分享暂不可用");
            } else {
                final ShareCommonWin win;
                if (mHouseType == 19){
                    // A null description is shared as empty text.
                    win = new ShareCommonWin(getActivity(), mLandDetail.getDescriptions() == null ? "" : mLandDetail.getDescriptions(), mLandDetail.getTitle(), urlstr, mLandDetail.getPicture(), analytics);
                }else {
                    // Office and factory listings share their description, title, URL and logo.
                    // Land listings use the land picture instead.
                    win = new ShareCommonWin(getActivity(), mHouseDetail.getDescription() == null ? "" : mHouseDetail.getDescription(), mHouseDetail.getTitle(), urlstr, mHouseDetail.getLogo(), analytics);
                }
                win.goneSome(4);
                win.show(getView());
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the UMeng share SDK, which needs them to finish share
        // flows started from ShareCommonWin.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Switches the banner off when the fragment is destroyed.
        mViewBanner.setIsOpen(false);
    }

    /**
     * 设置区域样式
     */
    private String setAreaText(String cityName, String areaName, String towmName) {
        // Joins the non-empty names with "-", adding a separator only after something is already
        // present. For example, empty city, area A and town B give "A-B", and all three empty give
        // "".
        String areaText = "";
        if (!TextUtils.isEmpty(cityName)) {
            areaText += cityName;
        }
        if (!TextUtils.isEmpty(areaName)) {
            if (!TextUtils.isEmpty(areaText)) {
                areaText += "-" + areaName;
            }
            else {
                areaText += areaName;
            }
        }
        if (!TextUtils.isEmpty(towmName)) {
            if (!TextUtils.isEmpty(areaText)) {
                areaText += "-" + towmName;
            }
            else {
                areaText += towmName;
            }
        }
        return areaText;
    }

    /**
     * One row of the option list. It holds the action code, the point cost shown, a time and a
     * hint. The time is the last update for refresh, and for promotions it is the expiry date or 0
     * when none is active.
     */
    public class OptionObj {
        private int mOptionType;
        private int mScore;
        private long mTime;
        private String mHint;

        public OptionObj(int type, int score, long time, String hint) {
            mOptionType = type;
            mScore = score;
            mTime = time;
            mHint = hint;
        }

        public String getHint(){
            return mHint;
        }

        public int getOptionType() {
            return mOptionType;
        }

        public void setOptionType(int optionType) {
            mOptionType = optionType;
        }

        public int getScore() {
            return mScore;
        }

        public void setScore(int score) {
            mScore = score;
        }

        public long getmTime() {
            return mTime;
        }

        public void setmTime(long time) {
            mTime = time;
        }
    }
}
