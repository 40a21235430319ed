/*
 * Shows one of the user's own listings (a factory, an office or a land plot, chosen by the integer
 * "type" argument) and runs the free and paid actions on it. onResume fetches the detail through
 * the loader for the current category and stores it in houseDetail or landDetail. bindDetail then
 * fills the header, the audit notice, the info grid, the option rows and the image banner. Option
 * rows, the release button and the toolbar menu all lead to showActionDialog or submitAction.
 * Those call the server and, on success, rebind the detail and post a sticky RefreshEvent. Most
 * handlers read houseDetail or landDetail, so they rely on a detail reply having arrived first.
 */
package com.quanotor.netstore.common.netstoredetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.logger.e;
import com.umeng.socialize.UMShareAPI;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.module_base.utils.NetworkUtils;
import com.quanotor.module_base.utils.PriceFormatter;
import com.quanotor.module_base.utils.StringUtils;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
import com.quanotor.module_base.widget.NoScrollListView;
import com.quanotor.netstore.common.HouseActionHelper;
import com.quanotor.netstore.common.netstorelist.RefreshFragment;
import com.quanotor.netstore.factory.ReleaseFactoryStepOneFragment;
import com.quanotor.netstore.land.LandReleaseFragment;
import com.quanotor.netstore.office.OfficeFirstFragment;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.LandDetail;
import com.quanotor.partner.common_lib.LandResultDetail;
import com.quanotor.partner.common_lib.ManagerInfo;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqHousesId;
import com.quanotor.partner.common_lib.ReqLandDetail;
import com.quanotor.partner.common_lib.ResDictionaryType;
import com.quanotor.partner.common_lib.ResHouseCountToDay;
import com.quanotor.partner.common_lib.ResUserArea;
import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.config.ConfigManager;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.MorePopupWindow;
import com.quanotor.partner.event.GuideEvent;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiService;
import com.quanotor.partner.util.LimitChecker;
import com.quanotor.partner.util.NumberFormatUtil;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.banner.Banner;
import com.quanotor.partner.widget.popwindow.SharePopWindow;
import com.quanotor.partner.widget.timeselector.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Implements OptionAdapter.OptionListener so that taps on option rows come back through
 * onOptionAction and into showActionDialog.
 */
public class NetStoreManagerFragment extends BaseFragment implements OptionAdapter.OptionListener {
    /**
     * Action codes shared with the option rows and HouseActionHelper. Codes 1 to 5 are sent as the
     * operation type to operateHouse. Refresh (6) and release (7) are routed to their own
     * endpoints in showActionDialog and submitAction.
     */
    private final int actionTop = 1;
    private final int actionHigh = 2;
    private final int actionRecommend = 3;
    private final int actionRed = 4;
    private final int actionCoarse = 5;
    private final int actionRefresh = 6;
    private final int actionRelease = 7;
    protected ScrollView scrollView;
    private RelativeLayout auditAdviceLayout;
    private TextView auditAdviceText;
    private TextView auditTimeText;
    private TextView addTimeText;
    private TextView moreText;
    private TextView remarkTitle;
    protected TextView titleText;
    protected TextView sizeText;
    protected TextView numberText;
    protected Banner imageBanner;
    protected NoScrollGridView infoGrid;
    protected InfoAdapter infoAdapter;
    protected TextView remarkText;
    protected TextView releaseButton;
    protected NoScrollListView optionList;
    protected OptionAdapter optionAdapter;
    protected LinearLayout noReleaseLayout;
    protected LinearLayout releaseLayout;
    protected TextView expandText;
    protected TextView packUpText;
    protected LinearLayout detailLayout;
    /**
     * Set to true when a detail request returns any response body, whether successful or not, and
     * to false on a transport failure. The More menu opens only while this is true.
     */
    protected boolean loaded = false;
    private ResultHouseDetail houseDetail;  //房源详情
    private LandResultDetail landDetail;     //土地详情
    /**
     * Read from the "type" argument in initData. Every load and bind branch switches on it, so a
     * value other than 0, 1 or 2 loads and binds nothing.
     */
    private int category;  //房源类别  0厂房 1写字楼 2土地
    private SharePopWindow shareDialog;
    private String factoryId;   //房源iD
    /**
     * Filled by refreshRemainCount. It stays 0 until that reply arrives, so while release limiting
     * is on, the release button asks for points until the count is known.
     */
    private int remainingFreeRelease = 0; //今日剩余免费发布次数
    /**
     * Parsed from the listing's freeNum. showActionDialog re-reads it before each refresh, and the
     * success dialog hands it to RefreshFragment as "number".
     */
    private int freeRefreshCount = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_net_store_manager;
    }

    @Override
    protected void initViews() {
        // Every view is looked up once here. Later bind calls only change text and visibility on
        // these references.
        titleText = (TextView) findView(R.id.tv_manager_title);
        sizeText = (TextView) findView(R.id.tv_manager_size);
        numberText = (TextView) findView(R.id.tv_manager_number);
        infoGrid = (NoScrollGridView) findView(R.id.nsgv_manager_info);
        remarkText = (TextView) findView(R.id.tv_manager_remark);
        releaseButton = (TextView) findView(R.id.tv_manager_release);

        remarkTitle = (TextView) findView(R.id.tv_manager_remark_title);
        //未发布布局
        noReleaseLayout = (LinearLayout) findView(R.id.ll_manager_no_release);
        //已发布布局
        releaseLayout = (LinearLayout) findView(R.id.ll_manager_release);
        expandText = (TextView) findView(R.id.tv_manager_expand);
        packUpText = (TextView) findView(R.id.tv_manager_pack_up);
        detailLayout = (LinearLayout) findView(R.id.ll_manager_detail);
        optionList = (NoScrollListView) findView(R.id.lv_manager_option);
        scrollView = (ScrollView) findView(R.id.sv_manager_layout);

        // The detail block starts hidden. Only expandText and packUpText switch it afterwards.
        detailLayout.setVisibility(View.GONE);
        imageBanner = (Banner) findView(R.id.fragment_manager_images);
        addTimeText = (TextView) findView(R.id.tv_add_time);
        auditAdviceText = (TextView) findView(R.id.tv_audit_advice);
        auditTimeText = (TextView) findView(R.id.tv_audit_time);

        moreText = (TextView) findView(R.id.tv_more);
        auditAdviceLayout = (RelativeLayout) findView(R.id.rl_audit_advice);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The guide image is posted as a sticky event, so a subscriber that registers later still
        // receives it.
        EventBus.getDefault().postSticky(new GuideEvent(R.mipmap.bg_guide_manager));
        // getArguments() must carry "type" and "factory_id". Every request below is built from
        // these two values.
        category = getArguments().getInt("type");
        factoryId = getArguments().getString("factory_id");
        setTitle(R.string.manager_factory);
        setRightIcon(R.drawable.share_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        setSecondRightIcon(R.drawable.icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更多操作
                if (loaded) {
                    // The menu opens only after a detail reply has arrived, because editing copies
                    // houseDetail or landDetail into the editor's bundle.
                    final MorePopupWindow morePopwindow = new MorePopupWindow(context);
                    morePopwindow.setOnMoreClickListener(new MorePopupWindow.OnMoreClickListener() {
                        @Override
                        public void onEdit(View view) {
                            //编辑厂房
                            if (!NetworkUtils.isConnected(context)) {
                                ToastUtils.showShort(context, "当前无网络");
                            } else {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("more", "editFactory");
                                analytics.onEvent(context, "Hosing_Manage_more", map);
                                // Factories and offices pass the ResultHouseDetail itself under
                                // "house" to their editors. Land builds a separate LandDetail and
                                // passes it under "landDetail".
                                if (category == 0) {
                                    Bundle releaseBundle = new BundleBuilder()
                                            .put("house", houseDetail)
                                            .build();
                                    startFragment(ReleaseFactoryStepOneFragment.class, releaseBundle);
                                } else if (category == 1) {
                                    Bundle releaseBundle = new BundleBuilder()
                                            .put("house", houseDetail)
                                            .build();
                                    startFragment(OfficeFirstFragment.class, releaseBundle);
                                } else if (category == 2) {
                                    //转换成编辑页面 需要LandDetail数据
                                    LandDetail landDetail = new LandDetail();
                                    copyLandFields(landDetail);
                                    Bundle releaseBundle = new BundleBuilder()
                                            .put("landDetail", landDetail)
                                            .build();
                                    startFragment(LandReleaseFragment.class, releaseBundle);
                                }
                                morePopwindow.dismiss();
                            }
                        }

                        @Override
                        public void onDelete(View view) {
                            //删除此厂房
                            if (!NetworkUtils.isConnected(context)) {
                                ToastUtils.showShort(context, "当前无网络！");
                            } else {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("more", "deleteFactory");
                                analytics.onEvent(context, "Hosing_Manage_more", map);
                                // Deletion waits for a confirm dialog. Only onConfirm calls
                                // deleteFactory, and that can still return without a request if
                                // LimitChecker reports the DELETE limit.
                                final ConfirmDialog deleteDialog = new ConfirmDialog(context, getString(R.string.delete_factory_hint));
                                deleteDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onCancel(View cancelView) {
                                        deleteDialog.dismiss();
                                    }

                                    @Override
                                    public void onConfirm(View confirmView) {
                                        deleteFactory(factoryId);
                                        deleteDialog.dismiss();
                                    }
                                });
                                deleteDialog.showDialog();
                                morePopwindow.dismiss();
                            }
                        }
                    });
                    morePopwindow.showPopup();
                }
            }
        });
        showLoading();
        // Both adapters start with empty lists. updateRefreshOptions fills the option list and the
        // bind methods fill the info grid after each load.
        optionAdapter = new OptionAdapter(context, new ArrayList<>());
        optionAdapter.setOptionListener(this);
        optionList.setAdapter(optionAdapter);
        infoAdapter = new InfoAdapter(context, new ArrayList<ManagerInfo>());
        infoGrid.setAdapter(infoAdapter);
    }

    /**
     * Copies the editable values from the loaded landDetail field into the given object, one
     * setter per getter. Getters of the result that are not listed here, such as audit status,
     * position and last update date, are not carried into the copy.
     */
    private void copyLandFields(LandDetail landDetail1) {
        landDetail1.setLandId(landDetail.getLandId());
        landDetail1.setPicture(landDetail.getPicture());
        landDetail1.setPrice(landDetail.getPrice());
        landDetail1.setPriceUnit(landDetail.getPriceUnit());
        landDetail1.setLandArea(landDetail.getLandArea());
        landDetail1.setLandAreaUnit(landDetail.getLandAreaUnit());
        landDetail1.setUseProperty(landDetail.getUseProperty());
        landDetail1.setUsePropertyType(landDetail.getUsePropertyType());
        landDetail1.setCard(landDetail.getCard());
        landDetail1.setLandProperty(landDetail.getLandProperty());
        landDetail1.setAccesories(landDetail.getAccesories());
        landDetail1.setRemainYear(landDetail.getRemainYear());
        landDetail1.setDescriptions(landDetail.getDescriptions());
        landDetail1.setTitle(landDetail.getTitle());
        landDetail1.setCreateTime(landDetail.getCreateTime());
        landDetail1.setRefreshTime(landDetail.getRefreshTime());
        landDetail1.setInfCode(landDetail.getInfCode());
        landDetail1.setProvinceId(landDetail.getProvinceId());
        landDetail1.setCityId(landDetail.getCityId());
        landDetail1.setAreaId(landDetail.getAreaId());
        landDetail1.setTownId(landDetail.getTownId());
        landDetail1.setProvince(landDetail.getProvince());
        landDetail1.setCity(landDetail.getCity());
        landDetail1.setArea(landDetail.getArea());
        landDetail1.setTown(landDetail.getTown());
        landDetail1.setFreeNum(landDetail.getFreeNum());
        landDetail1.setShareUrl(landDetail.getShareUrl());
        landDetail1.setHouseType(landDetail.getHouseType());
        landDetail1.setIndustryType(landDetail.getIndustryType());
    }

    /**
     * 显示审核反馈
     *
     * @param realName  房源标题
     * @param advice    审核不通过原因
     * @param auditTime 审核时间
     */
    private void showAuditFailed(String realName, String advice, String auditTime) {
        // The header text switches to the notice title, and the option list is hidden while the
        // rejection notice is shown. The bind methods restore both when the status is not a
        // rejection.
        moreText.setText("审核通知");
        optionList.setVisibility(View.GONE);
        auditAdviceLayout.setVisibility(View.VISIBLE);
        String adviceText = "您的网店“" + realName + "”房源信息因“" + advice + "”审核不通过，允许修改后重新提交审核,请知悉！";
        // indexOf finds the first occurrence of advice in the whole sentence. For example, with
        // realName "A厂" and advice "A", the red span covers the A inside the title. A null advice
        // becomes "null" in the sentence, and indexOf(null) then throws NullPointerException.
        int index = adviceText.indexOf(advice);
        int length = advice.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(adviceText);
        builder.setSpan(new ForegroundColorSpan(android.graphics.Color.RED),
                index,
                index + length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        auditAdviceText.setText(builder);
        auditTimeText.setText(auditTime);
    }

    @Override
    protected void bindListeners() {

        // The full URL list is rebuilt on every tap instead of using the data argument, and it is
        // joined with commas for ImagePagerFragment. position % count keeps the start index inside
        // the list: with 4 images and position 5 the viewer opens at index 1. With no images,
        // count stays 0, so index 0 is passed together with an empty string.
        imageBanner.setOnClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void onClick(int position, String data) {
                List<String> listUrl = new ArrayList<String>();
                int count = 0;
                if (category == 2) {
                    if (landDetail.getAccesories() != null) {  //土地详情
                        count = landDetail.getAccesories().size();
                        for (int i = 0; i < landDetail.getAccesories().size(); i++) {
                            listUrl.add(landDetail.getAccesories().get(i));
                        }
                    }
                } else {   //厂房， 写字楼
                    if (houseDetail.getImageList() != null) {
                        count = houseDetail.getImageList().size();
                        for (int i = 0; i < houseDetail.getImageList().size(); i++) {
                            listUrl.add(houseDetail.getImageList().get(i).getUrl());
                        }
                    }
                }

                String urlList = StringUtils.getInstance().join(listUrl, ',');
                Bundle bundle = new BundleBuilder()
                        .put("EXTRA_IMAGE_URLS", urlList)
                        .put("EXTRA_IMAGE_INDEX", count > 0 ? position % count : count)
                        .put("EXTRA_IMAGE_WATER_MARK", true)
                        .build();
                startFragment(ImagePagerFragment.class, bundle);
            }
        });
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled at once to block double taps. It is re-enabled only by
                // the dismiss listener of the dialog that opens next, so both branches must end in
                // a dialog.
                releaseButton.setEnabled(false);
                // Points are asked for only when release limiting is on and no free releases
                // remain. remainingFreeRelease is refetched on each resume, so the value used here
                // is whatever the last reply set.
                if (remainingFreeRelease <= 0 &&
                        UserPrefs.isReleaseLimited(context)) {

                    final ConfirmDialog dialog = new ConfirmDialog(
                            context, "你今天免费发布次数已用完，是否花30积分发布房源");
                    dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel(View cancelView) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("state", "Cancel");
                            analytics.onEvent(context, "Housing_release_more", map);
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(View confirmView) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("state", "Check");
                            analytics.onEvent(context, "Housing_release_more", map);
                            submitAction(actionRelease);
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            releaseButton.setEnabled(true);
                        }
                    });
                    dialog.showDialog();
                } else {
                    showActionDialog(actionRelease, "确定发布后，该房源将展示在网店里，线上客户都能看得到？");
                }
            }
        });

        // Expand shows the detail block and hides itself, and pack-up reverses both. Starting from
        // the hidden state set in initViews, exactly one of the two is visible after either tap.
        expandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("more", "open");
                analytics.onEvent(context, "Click_details", map);
                detailLayout.setVisibility(View.VISIBLE);
                expandText.setVisibility(View.GONE);
            }
        });

        packUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("more", "close");
                analytics.onEvent(context, "Click_details", map);
                detailLayout.setVisibility(View.GONE);
                expandText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Dispatches to the loader for the current category. Each loader's retry view calls back into
     * this method, so a retry follows the category again.
     */
    private void loadDetail() {
        if (category == 0) {
            loadHouseDetail();  //厂房详情
        } else if (category == 1) {
            loadOfficeDetail();  //写字楼详情
        } else if (category == 2) {
            loadLandDetail(); //土地详情
        }
    }

    private void loadLandDetail() {
        // The three loaders share one flow: hide the loading view, set loaded, then either store
        // and bind the data or toast the server message and show a retry view.
        ApiService.getLandDetail(getRequestTag(), new ReqLandDetail(factoryId), new ResponseCallback<LandResultDetail>() {
            @Override
            public void onSuccess(Response<Bean<LandResultDetail>> response) {
                hideLoading();
                loaded = true;
                if (response.body().isSuccess()) {
                    landDetail = response.body().getData();
                    //填充数据
                    bindDetail();
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDetail();
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                hideLoading();
                // A transport failure clears loaded, which keeps the More menu closed until a
                // later load returns.
                loaded = false;
                e.a((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDetail();
                    }
                });

            }
        });
    }

    private void loadOfficeDetail() {
        // Same flow as loadLandDetail, but the office reply goes into houseDetail, which
        // bindOfficeDetail reads.
        ApiService.getOfficeDetail(getRequestTag(), new ReqHousesId(factoryId), new ResponseCallback<ResultHouseDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResultHouseDetail>> response) {
                hideLoading();
                loaded = true;
                if (response.body().isSuccess()) {
                    houseDetail = response.body().getData();
                    //填充数据
                    bindDetail();
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDetail();
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                hideLoading();
                loaded = false;
                e.a((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDetail();
                    }
                });
            }
        });
    }

    private void loadHouseDetail() {
        // The factory reply also goes into houseDetail. Categories 0 and 1 share that field, and
        // bindDetail tells them apart by category.
        ApiService.getFactoryDetail(getRequestTag(), new ReqHousesId(factoryId), new ResponseCallback<ResultHouseDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResultHouseDetail>> response) {
                hideLoading();
                loaded = true;
                if (response.body().isSuccess()) {
                    houseDetail = response.body().getData();
                    //填充数据
                    bindDetail();
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDetail();
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                hideLoading();
                loaded = false;
                e.a((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDetail();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        // The detail is reloaded on every resume, so returning from the editor, RefreshFragment or
        // the image viewer shows current data. The free-release count is fetched only when
        // limiting applies. Without limiting, the release button never looks at
        // remainingFreeRelease.
        super.onResume();
        loadDetail();
        if (UserPrefs.isReleaseLimited(context)) {
            refreshRemainCount();
        }
    }

    void refreshRemainCount() {
        ApiService.getHouseCountToday(getRequestTag(), new ResponseCallback<ResHouseCountToDay>() {

            @Override
            public void onSuccess(Response<Bean<ResHouseCountToDay>> response) {
                if (response.body().isSuccess()) {
                    // Remaining free releases are today's count minus the all-day count: 5 and 2
                    // give 3, while 0 or below makes the release button offer the 30-point dialog.
                    // An unsuccessful or failed reply leaves the previous value untouched.
                    remainingFreeRelease =
                            response.body().getData().getToDayCount()
                                    - response.body().getData().getAllDayCount();
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                e.a((Object) exception.getDisplayMessage());
            }
        });
    }

    /**
     * Entry point for every action from the option rows and the release button. Release and
     * refresh are handled first and return. The display actions 1 to 5 check their limit, pick a
     * price and a statistics event, then either probe the server (member type 1) or confirm the
     * three-hour cost locally.
     */
    private void showActionDialog(final int type, final String label) {

        // A one-slot array lets the anonymous callbacks below assign and reach the dialog while
        // the local reference stays effectively final.
        final ConfirmDialog[] dialogHolder = new ConfirmDialog[1];
        int limitId;
        final String statEvent;
        int spend;
        if (type == actionRefresh || type == actionRelease) {
            // Release always asks for confirmation. Its dismiss listener re-enables releaseButton,
            // which the button's click handler disabled.
            if (type == actionRelease) {
                final ConfirmDialog dialog = new ConfirmDialog(context, label);
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel(View cancelView) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("option", "cancel");
                        analytics.onEvent(context, "Notrelease_click_ok", map);
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(View confirmView) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("option", "check");
                        analytics.onEvent(context, "Notrelease_click_ok", map);
                        submitAction(type);
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        releaseButton.setEnabled(true);
                    }
                });
                dialog.showDialog();
            } else {
                //刷新
                if (category == 2) {
                    // freeNum is parsed again from whichever detail is loaded, so the free-or-paid
                    // choice uses the count the server last sent.
                    freeRefreshCount = NumberFormatUtil.parseInt(landDetail.getFreeNum());
                } else {
                    freeRefreshCount = NumberFormatUtil.parseInt(houseDetail.getFreeNum());
                }
                analytics.onEvent(context, "Click_manage_refresh");
                if (freeRefreshCount > 0) {  //有免费次数直接刷新
                    submitAction(type);
                } else {
                    final ConfirmDialog refreshDialog = new ConfirmDialog(context, "今日已免费刷新五次，确定花10积分继续刷新房源？");
                    refreshDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel(View cancelView) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("option", "cancel");
                            analytics.onEvent(context, "Manage_ref_integral", map);
                            refreshDialog.dismiss();
                        }

                        @Override
                        public void onConfirm(View confirmView) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("option", "check");
                            analytics.onEvent(context, "Manage_ref_integral", map);
                            submitAction(type);
                            refreshDialog.dismiss();
                        }
                    });
                    refreshDialog.showDialog();
                }
            }
            return;
        }
        // Each display action stops here, silently, when LimitChecker.isLimited reports its limit.
        // spend is the price per hour and is shown multiplied by 3: top 25 gives 75, high 20 gives
        // 60, recommend 15 gives 45, and red and coarse 10 each give 30.
        switch (type) {
            case actionTop:
                limitId = LimitChecker.TOP;
                if (LimitChecker.isLimited(context, LimitChecker.TOP)) {
                    return;
                }
                statEvent = "Click_manage_top";
                spend = 25;
                break;
            case actionHigh:
                limitId = LimitChecker.HIGH;
                if (LimitChecker.isLimited(context, LimitChecker.HIGH)) {
                    return;
                }
                statEvent = "Click_manage_high";
                spend = 20;
                break;
            case actionRecommend:
                limitId = LimitChecker.RECOMMEND;
                if (LimitChecker.isLimited(context, LimitChecker.RECOMMEND)) {
                    return;
                }
                statEvent = "Click_manage_recommend";
                spend = 15;
                break;
            case actionRed:
                limitId = LimitChecker.RED;
                if (LimitChecker.isLimited(context, LimitChecker.RED)) {
                    return;
                }
                statEvent = "Click_manage_red";
                spend = 10;
                break;
            case actionCoarse:
                limitId = LimitChecker.COARSE;
                if (LimitChecker.isLimited(context, LimitChecker.COARSE)) {
                    return;
                }
                statEvent = "Click_manage_coarse";
                spend = 10;
                break;
            // Any other type falls through with limit id 0, an empty event name and a zero price.
            default:
                limitId = 0;
                statEvent = "";
                spend = 0;
                break;
        }
        // For member type 1, the action is first sent with a third constructor argument of 1. A
        // reply code of 182 opens a dialog quoting spend * 3 points. Confirming that dialog
        // resends the request with the two-argument constructor, handled by createActionCallback.
        if (UserPrefs.getMemberType(context) == 1) {
            ReqHousesId housesId = new ReqHousesId(factoryId, type, 1);
            housesId.setHouseCategory(category);
            final int finalSpend = spend;
            final int finalLimitId = limitId;
            ApiService.operateHouse(getRequestTag(),
                    housesId,
                    new ResponseCallback<ResultHouseDetail>(context) {

                        @Override
                        public void onSuccess(Response<Bean<ResultHouseDetail>> response) {
                            if (response.body().getCode() == 182) {
                                dialogHolder[0] = new ConfirmDialog(NetStoreManagerFragment.this.getContext(),
                                        "今日已免费" + label + "五次,确定花" + finalSpend * 3 + "积分" + label + "该房源三小时？");
                                dialogHolder[0].setCanceledOnTouchOutside(false);
                                final ConfirmDialog dialog = dialogHolder[0];
                                dialogHolder[0].setConfirmListener(new ConfirmDialog.ConfirmListener() {

                                    @Override
                                    public void onCancel(View cancelView) {
                                        // Cancelling sets this action's limit flag and confirming
                                        // clears it, so the flag records the last answer given in
                                        // this dialog.
                                        LimitChecker.setLimited(finalLimitId, true);
                                        dialog.dismiss();

                                    }

                                    @Override
                                    public void onConfirm(View confirmView) {
                                        LimitChecker.setLimited(finalLimitId, false);
                                        ReqHousesId housesId = new ReqHousesId(factoryId, type);
                                        housesId.setHouseCategory(category);
                                        ApiService.operateHouse(getRequestTag(),
                                                housesId,
                                                createActionCallback(type));
                                        dialog.dismiss();
                                    }
                                });
                                dialogHolder[0].showDialog();
                            } else if (response.body().isSuccess()) {
                                // On a plain success, the returned detail replaces houseDetail and
                                // is bound. The sticky RefreshEvent tells list screens to reload.
                                houseDetail = response.body().getData();
                                bindDetail();
                                EventBus.getDefault().postSticky(new RefreshEvent());
                                ToastUtils.show(getActivity(), response.body().getMsg());
                            } else {
                                ToastUtils.show(getActivity(), response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            e.a((Object) exception.getDisplayMessage());
                        }
                    });
        } else {
            // Other members always see the cost before anything is sent; for example, the high
            // option reads 60 points. Only confirm calls submitAction, and both buttons record the
            // choice under the event picked in the switch.
            dialogHolder[0] = new ConfirmDialog(context,
                    "确定花" + spend * 3 + "积分" + label + "该房源三小时？");
            dialogHolder[0].setCanceledOnTouchOutside(false);
            final ConfirmDialog dialog = dialogHolder[0];
            final int finalLimitId1 = limitId;
            final String finalStatEvent = statEvent;
            dialogHolder[0].setConfirmListener(new ConfirmDialog.ConfirmListener() {

                @Override
                public void onCancel(View cancelView) {
                    LimitChecker.setLimited(finalLimitId1, true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("option", "cancel");
                    analytics.onEvent(context, finalStatEvent, map);
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(View confirmView) {
                    LimitChecker.setLimited(finalLimitId1, false);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("option", "check");
                    analytics.onEvent(context, finalStatEvent, map);
                    submitAction(type);
                    dialog.dismiss();
                }
            });

            dialogHolder[0].showDialog();
        }

    }

    private void deleteFactory(final String houseId) {
        // The request carries the current category along with the id. On a successful body the
        // hosting activity finishes. The RefreshEvent and the server message follow for any body,
        // successful or not.
        if (LimitChecker.isLimited(context, LimitChecker.DELETE)) {
            return;
        }
        ReqHousesId housesId = new ReqHousesId(houseId);
        housesId.setHouseCategory(category);
        ApiService.deleteHouse(getRequestTag(), housesId, new ResponseCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    getActivity().finish();
                }
                EventBus.getDefault().postSticky(new RefreshEvent());
                ToastUtils.show(context, response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException exception) {
                e.a((Object) exception.getDisplayMessage());
            }
        });
    }

    /**
     * Refresh and release go to their own endpoints with an id-only request, and every other type
     * goes to operateHouse with the type attached. All three share createActionCallback.
     */
    private void submitAction(final int type) {
        if (type == actionRefresh) {
            ReqHousesId housesId = new ReqHousesId(factoryId);
            housesId.setHouseCategory(category);
            ApiService.refreshHouse(getRequestTag(),
                    housesId,
                    createActionCallback(type));
        } else if (type == actionRelease) {
            ReqHousesId housesId = new ReqHousesId(factoryId);
            housesId.setHouseCategory(category);
            ApiService.releaseHouse(getRequestTag(),
                    housesId,
                    createActionCallback(type));
        } else {
            ReqHousesId housesId = new ReqHousesId(factoryId, type);
            housesId.setHouseCategory(category);
            ApiService.operateHouse(getRequestTag(),
                    housesId,
                    createActionCallback(type));
        }
    }

    /**
     * Builds the shared reply handler for a finished action. For land, the reply is not bound; the
     * detail is reloaded instead. Factories and offices bind the returned ResultHouseDetail and
     * refresh freeRefreshCount from it. The server message is toasted whether or not the call
     * succeeded.
     */
    private ResponseCallback createActionCallback(final int type) {
        return new ResponseCallback<ResultHouseDetail>(context) {

            @Override
            public void onSuccess(Response<Bean<ResultHouseDetail>> response) {
                if (response.body().isSuccess()) {
                    if (category == 2) {
                        loadDetail();
                    } else {
                        houseDetail = response.body().getData();
                        bindDetail();
                        freeRefreshCount = NumberFormatUtil.parseInt(houseDetail.getFreeNum());
                    }
                    EventBus.getDefault().postSticky(new RefreshEvent());
                    // The action name from HouseActionHelper fills the message and the confirm
                    // button, offering the smart version of the same action.
                    final ConfirmDialog resultDialog = new ConfirmDialog(context, HouseActionHelper.getActionName(type) + "成功，建议购买智能" + HouseActionHelper.getActionName(type) + "，低价获得更多展示！", "取消", "智能" + HouseActionHelper.getActionName(type));
                    resultDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel(View cancelView) {
                            //取消
                            resultDialog.dismiss();
                        }

                        @Override
                        public void onConfirm(View confirmView) {
                            // 智能刷新
                            analytics.onEvent(context, "Refresh_smart");
                            Bundle bundle = new Bundle();
                            bundle.putString("factoryId", factoryId);
                            // Passes whatever freeRefreshCount holds when confirm is tapped. For
                            // land this callback does not update it, so the value parsed before
                            // the action is used.
                            bundle.putInt("number", freeRefreshCount);
                            bundle.putInt("type", type);
                            startFragment(RefreshFragment.class, bundle);
                            resultDialog.dismiss();
                        }
                    });
                    resultDialog.showDialog();
                }
                ToastUtils.show(context, response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException exception) {
                e.a((Object) exception.getDisplayMessage());
            }
        };
    }

    /**
     * 绑定数据
     */
    private void bindDetail() {
        //绑定数据
        if (category == 0) {  //厂房
            bindHouseDetail();
        } else if (category == 1) {  //写字楼
            bindOfficeDetail();
        } else if (category == 2) {  //土地
            bindLandDetail();
        }
    }

    /**
     * Joins city, district and town with dashes, skipping empty parts. A dash is written before
     * district or town whenever that part is present: city "", area "B", town "C" gives "-B-C".
     * joinAddress gives "B-C" for the same input.
     */
    private String formatArea(ResUserArea.ListBean area) {
        StringBuffer data = new StringBuffer();
        if (!TextUtils.isEmpty(area.getCityName())) {
            data.append(area.getCityName());
        }
        if (!TextUtils.isEmpty(area.getAreaName())) {
            data.append("-");
            data.append(area.getAreaName());
        }
        if (!TextUtils.isEmpty(area.getTownName())) {
            data.append("-");
            data.append(area.getTownName());
        }
        return data.toString();
    }

    private void bindLandDetail() {
        // createTime and auditDate are strings passed through Long.valueOf and divided by 1000
        // before DateUtils.formatDate. A non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        titleText.setText(landDetail.getTitle());
        sizeText.setText(landDetail.getLandArea() + landDetail.getLandAreaUnitText());
        numberText.setText(landDetail.getInfCode());
        addTimeText.setText(DateUtils.formatDate(Long.valueOf(landDetail.getCreateTime()) / 1000));
        // Audit status 2 swaps the option list for the rejection notice. Any other status restores
        // the "更多操作" header and shows the options.
        if (landDetail.getAuditStatus() == 2) {  //审核失败
            showAuditFailed(landDetail.getTitle(), landDetail.getDeleteReason(), DateUtils.formatDate(Long.valueOf(landDetail.getAuditDate()) / 1000));
        } else {
            moreText.setText("更多操作");
            optionList.setVisibility(View.VISIBLE);
            auditAdviceLayout.setVisibility(View.GONE);
        }

        List<ManagerInfo> managerList = new ArrayList<>();
        String type = landDetail.getHouseType() == 1 ? "出租" : "出售";
        managerList.add(new ManagerInfo("租售类别：", type));
        if (!TextUtils.isEmpty(landDetail.getPrice())) {
            // With price unit 5, only the unit text is shown, without the number. Otherwise the
            // number and the unit text are joined, so "100" is followed directly by its unit text.
            String price = (landDetail.getPriceUnit() == 5) ? landDetail.getPriceUnitText() : landDetail.getPrice() + landDetail.getPriceUnitText();
            managerList.add(new ManagerInfo("价格：", price));
        }

        if (!TextUtils.isEmpty(landDetail.getPosition())) {
            managerList.add(new ManagerInfo("土地位置：", landDetail.getPosition()));
        }

        String areaFormater = formatArea(new ResUserArea.ListBean(landDetail.getProvince(),landDetail.getCity(),landDetail.getArea(),landDetail.getTown()));
        if (!TextUtils.isEmpty(areaFormater)) {
            managerList.add(new ManagerInfo("所在区域：", areaFormater));
        }

        // The industry dictionary is parsed as JSON from the "land_industry" preference and handed
        // to the detail to turn its industry type into text. Rows with empty text are left out, so
        // the grid lists only fields that have a value.
        ResDictionaryType resDictionaryType = new Gson().fromJson(UserPrefs.getString(context, "land_industry"), ResDictionaryType.class);
        String industry = landDetail.getIndustryTypeText(resDictionaryType);
        if (!TextUtils.isEmpty(industry)) {
            managerList.add(new ManagerInfo("行业类型：", industry));
        }
        if (!TextUtils.isEmpty(landDetail.getCardText())) {
            managerList.add(new ManagerInfo("土地证：", landDetail.getCardText()));
        }

        if (!TextUtils.isEmpty(landDetail.getLandPropertyText())) {
            managerList.add(new ManagerInfo("土地性质：", landDetail.getLandPropertyText()));
        }
        if (!TextUtils.isEmpty(landDetail.getRemainYear())) {
            managerList.add(new ManagerInfo("剩余年限：", landDetail.getRemainYear() + "年"));
        }
        infoAdapter.setData(managerList);

        if (!TextUtils.isEmpty(landDetail.getDescriptions())) {
            remarkTitle.setVisibility(View.VISIBLE);
            remarkTitle.setText("描述：");
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(landDetail.getDescriptions());
        }
        // Land never calls updateStatusViews. Only the not-released block is hidden here.
        noReleaseLayout.setVisibility(View.GONE);
        updateRefreshOptions();

        // The banner gets the attachment URL list directly. The second argument is 2 for every
        // category.
        imageBanner.setDetails(landDetail.getAccesories(), 2);
    }

    private void bindHouseDetail() {
        titleText.setText(houseDetail.getTitle());
        // Size is the formatted house size, then the square-metre string, then the structure text.
        // createDate is already numeric, so it is divided by 1000 without parsing.
        sizeText.setText(PriceFormatter.format(houseDetail.getHouseSize()) + getString(R.string.square) + houseDetail.getStructureString());
        numberText.setText(houseDetail.getInfCode());
        addTimeText.setText(DateUtils.formatDate(houseDetail.getCreateDate() / 1000));
        if (houseDetail.getAuditStatus() == 2) {//审核失败
            showAuditFailed(houseDetail.getTitle(), houseDetail.getDeleteReason(), DateUtils.formatDate(Long.valueOf(houseDetail.getAuditDate()) / 1000));
        } else {
            moreText.setText("更多操作");
            optionList.setVisibility(View.VISIBLE);
            auditAdviceLayout.setVisibility(View.GONE);
        }

        List<ManagerInfo> managerList = new ArrayList<>();
        String type = "";
        String unit = "";
        // House type 1 is shown as rental with a per-square-metre-per-month unit. Every other
        // value counts as a sale with a per-square-metre unit.
        if (houseDetail.getHouseType() == 1) {  //出租
            type = "出租";
            unit = "元/㎡·月";
        } else {
            type = "出售";
            unit = "元/㎡";
        }
        managerList.add(new ManagerInfo("租售类别：", type));
        String areaText = joinAddress(houseDetail.getCityName(), houseDetail.getAreaName(), houseDetail.getTownName());
        managerList.add(new ManagerInfo("所在区域：", areaText));
        // A new price of exactly "0" is shown as negotiable. Any other value is formatted and
        // followed by the unit chosen above; for a rental, "35" shows as 35 followed by 元/㎡·月.
        String price = TextUtils.equals(houseDetail.getNewPrice(), "0") ? "面议" :
                PriceFormatter.format(houseDetail.getNewPrice()) + unit;
        //厂房价格
        managerList.add(new ManagerInfo("厂房价格：", price));
        //楼层
        managerList.add(new ManagerInfo("楼层：", houseDetail.getFloorString()));
        managerList.add(new ManagerInfo("新旧程度：", houseDetail.getConditionsString()));
        if (!TextUtils.isEmpty(houseDetail.getLen()) && !TextUtils.isEmpty(houseDetail.getWide())) {
            managerList.add(new ManagerInfo("长宽：", houseDetail.getLen() + "*" + houseDetail.getWide() + "cm"));
        }
        if (!TextUtils.isEmpty(houseDetail.getWorkSize())) {
            // The literal string "-2.0" for office, dormitory or workshop size is shown as
            // allocation on demand instead of a number of square metres.
            String workSize = houseDetail.getWorkSize().equals("-2.0") ? "按需分配" : PriceFormatter.format(houseDetail.getWorkSize()) + "㎡";
            managerList.add(new ManagerInfo("办公面积：", workSize));
        }
        if (!TextUtils.isEmpty(houseDetail.getDormitorySize())) {
            String sushe = houseDetail.getDormitorySize().equals("-2.0") ? "按需分配" : PriceFormatter.format(houseDetail.getDormitorySize()) + "㎡";
            managerList.add(new ManagerInfo("宿舍面积：", sushe));
        }
        if (!TextUtils.isEmpty(houseDetail.getWorkshopSize())) {
            String changfang = houseDetail.getWorkshopSize().equals("-2.0") ? "按需分配" : PriceFormatter.format(houseDetail.getWorkshopSize()) + "㎡";
            managerList.add(new ManagerInfo("厂房面积：", changfang));
        }
        if (!TextUtils.isEmpty(houseDetail.getDinnerString())) {
            managerList.add(new ManagerInfo("食堂：", houseDetail.getDinnerString()));
        }
        // The three elevator checks exclude each other, so at most one elevator row is added:
        // count and load together, count only, or load only. With neither value, no row appears.
        if (!TextUtils.isEmpty(houseDetail.getElevator()) && !TextUtils.isEmpty(houseDetail.getWeight())) {  //电梯配置和 载重
            managerList.add(new ManagerInfo("电梯配置：", houseDetail.getElevator() + "部/栋，每部载重" + houseDetail.getWeight() + "吨"));
        }
        if (!TextUtils.isEmpty(houseDetail.getElevator()) && TextUtils.isEmpty(houseDetail.getWeight())) {
            managerList.add(new ManagerInfo("电梯配置：", houseDetail.getElevator() + "部/栋"));
        }
        if (TextUtils.isEmpty(houseDetail.getElevator()) && !TextUtils.isEmpty(houseDetail.getWeight())) {
            managerList.add(new ManagerInfo("电梯配置：", "每部载重" + houseDetail.getWeight() + "吨"));
        }

        if (!TextUtils.isEmpty(houseDetail.getFirefightingString())) {
            managerList.add(new ManagerInfo("消防：", houseDetail.getFirefightingString()));
        }

        if (!TextUtils.isEmpty(houseDetail.getPowerDistribution())) {
            managerList.add(new ManagerInfo("配电：", houseDetail.getPowerDistribution()));
        }

        if (!TextUtils.isEmpty(houseDetail.getSpecialIndustryText())) {
            managerList.add(new ManagerInfo("适合行业：", houseDetail.getSpecialIndustryText()));
        }
        infoAdapter.setData(managerList);
        // The factory always shows the remark block, even for an empty description. Office and
        // land show it only when text exists.
        remarkTitle.setVisibility(View.VISIBLE);
        remarkText.setVisibility(View.VISIBLE);
        remarkText.setText(houseDetail.getDescription());

        updateStatusViews();  //更改房源状态
        updateRefreshOptions();

        imageBanner.setDetails(houseDetail.getImageList(), 2);
    }

    private void bindOfficeDetail() {
        titleText.setText(houseDetail.getTitle());
        sizeText.setText(PriceFormatter.format(houseDetail.getHouseSize()) + getString(R.string.square));
        numberText.setText(houseDetail.getInfCode());
        addTimeText.setText(DateUtils.formatDate(houseDetail.getCreateDate() / 1000));
        if (houseDetail.getAuditStatus() == 2) {//审核失败
            showAuditFailed(houseDetail.getTitle(), houseDetail.getDeleteReason(), DateUtils.formatDate(Long.valueOf(houseDetail.getAuditDate()) / 1000));
        } else {
            moreText.setText("更多操作");
            optionList.setVisibility(View.VISIBLE);
            auditAdviceLayout.setVisibility(View.GONE);
        }

        List<ManagerInfo> managerList = new ArrayList<>();
        managerList.add(new ManagerInfo("写字楼名称：", houseDetail.getName()));
        String type = houseDetail.getHouseType() == 1 ? "出租" : "出售";
        managerList.add(new ManagerInfo("租售类别：", type));
        managerList.add(new ManagerInfo("区域：", joinAddress(houseDetail.getCityName(), houseDetail.getAreaName(), houseDetail.getTownName())));
        // Empty address and business circle are shown as a no-data placeholder, so these rows
        // always appear. House type 1 labels the price as rent; any other type labels it as sale
        // price.
        String address = TextUtils.isEmpty(houseDetail.getAddress()) ? "暂无数据" : houseDetail.getAddress();
        managerList.add(new ManagerInfo("写字楼地址：", address));
        String businessCircle = houseDetail.getBusinessCircleName();
        businessCircle = TextUtils.isEmpty(businessCircle) ? "暂无数据" : businessCircle;
        managerList.add(new ManagerInfo("商圈：", businessCircle));
        String priceName = houseDetail.getHouseType() == 1 ? "租金：" : "售价：";
        managerList.add(new ManagerInfo(priceName, houseDetail.getPriceText()));
        managerList.add(new ManagerInfo("装修程度：", houseDetail.getStringForDecorateDegree()));
        managerList.add(new ManagerInfo("楼层：", houseDetail.getStringForFloorInfo()));
        if (!TextUtils.isEmpty(houseDetail.getStringForOfficeType())) {
            managerList.add(new ManagerInfo("类型：", houseDetail.getStringForOfficeType()));
        }
        if (!TextUtils.isEmpty(houseDetail.getRankString())) {
            managerList.add(new ManagerInfo("写字楼类别：", houseDetail.getRankString()));
        }
        if (!TextUtils.isEmpty(houseDetail.getStringForIsInPropertyFee())) {
            managerList.add(new ManagerInfo("是否包含物业费：", houseDetail.getStringForIsInPropertyFee()));
        }
        if (!TextUtils.isEmpty(houseDetail.getStringForIsDevisibility())) {
            managerList.add(new ManagerInfo("是否可分割：", houseDetail.getStringForIsDevisibility()));
        }
        if (!TextUtils.isEmpty(houseDetail.getStringForPropertyee())) {
            managerList.add(new ManagerInfo("物业费：", houseDetail.getStringForPropertyee()));
        }
        if (!TextUtils.isEmpty(houseDetail.getPropertyCompany())) {
            managerList.add(new ManagerInfo("物业公司：", houseDetail.getPropertyCompany()));
        }
        if (!TextUtils.isEmpty(houseDetail.getHouseMating())) {
            managerList.add(new ManagerInfo("房屋配置：", houseDetail.getHouseMating()));
        }
        if (!TextUtils.isEmpty(houseDetail.getFeatureTagName())) {
            managerList.add(new ManagerInfo("特色标签：", houseDetail.getFeatureTagName()));
        }
        infoAdapter.setData(managerList);

        if (!TextUtils.isEmpty(houseDetail.getDescription())) {
            remarkTitle.setVisibility(View.VISIBLE);
            remarkTitle.setText("详情：");
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(houseDetail.getDescription());
        }

        updateStatusViews();  //更改房源状态
        updateRefreshOptions();
        // freeRefreshCount is refreshed here for offices only. Factories get it from
        // showActionDialog or createActionCallback.
        freeRefreshCount = NumberFormatUtil.parseInt(houseDetail.getFreeNum());
        imageBanner.setDetails(houseDetail.getImageList(), 2);
    }

    private void updateStatusViews() {
        int status;
        if (category == 0) {
            status = houseDetail.getStatus();
        } else {
            status = houseDetail.getStatus();
        }
        // Status 1 shows the not-released block and status 2 the released block. Any other status
        // hides both.
        noReleaseLayout.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        releaseLayout.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the option rows. Refresh always comes first at 10 points with the last update time.
     * Land gets only that row. Factories and offices also get top (25), high (20) and recommend
     * (15).
     */
    private void updateRefreshOptions() {
        List<RefreshOption> options = new ArrayList<>();
        if (category == 2) {  //土地详情
            options.add(new RefreshOption(actionRefresh, 10, Long.valueOf(landDetail.getLastUpdateDate()), "刷新后为最新时间"));
        } else {
            if (category == 1) {  //写字楼
                options.add(new RefreshOption(actionRefresh, 10, Long.valueOf(houseDetail.getLastUpdateDate()), "刷新后为最新时间"));
            } else {  //厂房
                options.add(new RefreshOption(actionRefresh, 10, houseDetail.getLastUpdateDate(), "刷新后为最新时间"));
            }
            // Maps each dataList entry's type, as a string, to its index. If two entries share a
            // type, the later index wins. Top, high and recommend look up types "1", "2" and "3"
            // here.
            Map<String, Integer> keys = new HashMap<>();
            if(houseDetail.getDataList()!=null){
                for (int i = 0; i < houseDetail.getDataList().size(); i++) {
                    keys.put(String.valueOf(houseDetail.getDataList().get(i).getType()), i);
                }
            }

            // A missing house config or rule text falls back to built-in descriptions, so every
            // paid row always has text. The fallback rule text is set on config itself.
            ResultConfig.HouseBean config = ConfigManager.getInstance().getConfig().getHouse();
            if (config == null) {
                config = new ResultConfig.HouseBean();
            }
            if (config.getRuleDesc() == null) {
                config.setRuleDesc(new ResultConfig.HouseBean.RuleDescBean("优质: 20积分/小时/条", "置顶: 25积分/小时/条", "推荐: 15积分/小时/条"));
            }

            if (keys.keySet().contains("1")) {
                options.add(new RefreshOption(actionTop, 25, houseDetail.getDataList().get(keys.get("1")).getExpiredDate(), config.getRuleDesc().getTop()));
            } else {
                // Without a matching dataList entry, the row's expiry time is 0.
                options.add(new RefreshOption(actionTop, 25, 0, config.getRuleDesc().getTop()));
            }

            if (keys.keySet().contains("2")) {
                options.add(new RefreshOption(actionHigh, 20, houseDetail.getDataList().get(keys.get("2")).getExpiredDate(), config.getRuleDesc().getYouzhi()));
            } else {
                options.add(new RefreshOption(actionHigh, 20, 0, config.getRuleDesc().getYouzhi()));
            }

            if (keys.keySet().contains("3")) {
                options.add(new RefreshOption(actionRecommend, 15, houseDetail.getDataList().get(keys.get("3")).getExpiredDate(), config.getRuleDesc().getTuijian()));
            } else {
                options.add(new RefreshOption(actionRecommend, 15, 0, config.getRuleDesc().getTuijian()));
            }
            // The adapter receives the server time in seconds (milliseconds / 1000) together with
            // the refresh field. The land path leaves both unchanged.
            optionAdapter.setServerTime(houseDetail.getServerDate() / 1000);
            optionAdapter.setRefresh(houseDetail.getRefresh());
        }

        optionAdapter.setData(options);
        optionAdapter.notifyDataSetChanged();
    }


    @Override
    public void onOptionAction(int type, String label) {
        // OptionAdapter passes the row's action type and label. The label is spliced into the
        // points dialog text, for example "确定花60积分" followed by the label.
        showActionDialog(type, label);
    }

    /**
     * 分享
     */
    public void share() {
        String shareUrl;
        // Sharing needs a reply first. The check passes if either detail is set, and the branch
        // below then picks by category. An empty share URL shows an unavailable toast instead of
        // the popup. Land shares its picture; the other categories share the logo, always with
        // share type 4.
        if (houseDetail == null && landDetail == null) {
            ToastUtils.showShort(getActivity(), "分享数据请求中");
            return;
        }
        if (category == 2) {
            shareUrl = landDetail.getShareUrl();
        } else {
            shareUrl = houseDetail.getShareUrl();
        }
        if (TextUtil.isEmpty(shareUrl)) {
            ToastUtils.showShort(getActivity(), "分享暂不可用");
        } else {
            if (category == 2) {
                // A null description is shared as empty text.
                shareDialog = new SharePopWindow(getActivity(),
                        landDetail.getDescriptions() == null ? "" : landDetail.getDescriptions(),
                        landDetail.getTitle(),
                        shareUrl,
                        landDetail.getPicture(),
                        analytics);
            } else {
                shareDialog = new SharePopWindow(getActivity(),
                        houseDetail.getDescription() == null ? "" : houseDetail.getDescription(),
                        houseDetail.getTitle(),
                        shareUrl,
                        houseDetail.getLogo(),
                        analytics);
            }
            shareDialog.setShareType(4);
            shareDialog.showAt(getView());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, so the share SDK receives results from the
        // apps it opened.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open share popup and turns the banner off when the fragment is destroyed.
        if (shareDialog != null)
            shareDialog.dismiss();
        imageBanner.setIsOpen(false);
    }

    /**
     * Joins the non-empty parts with dashes, adding a dash only when something precedes it. ("A",
     * "", "C") gives "A-C", ("", "B", "C") gives "B-C", and all empty gives an empty string.
     */
    private String joinAddress(String city, String area, String town) {
        String address = "";
        if (!TextUtils.isEmpty(city)) {
            address += city;
        }
        if (!TextUtils.isEmpty(area)) {
            address = TextUtils.isEmpty(address) ? address : address + "-";
            address += area;
        }
        if (!TextUtils.isEmpty(town)) {
            address = TextUtils.isEmpty(address) ? address : address + "-";
            address += town;
        }
        return address;
    }

    /**
     * One row of the option list, holding an action code, a point price, an expiry time and a rule
     * description. The expiry is whatever the caller passes: the last update date for refresh, a
     * dataList expiry date, or 0 when no entry matches.
     */
    public class RefreshOption {
        private int type;
        private int points;
        private long expireTime;
        private String description;

        public RefreshOption(int type, int points, long time, String description) {
            this.type = type;
            this.points = points;
            this.expireTime = time;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

    }
}
