/*
 * Shows one land listing, identified by the id read from the fragment arguments. Each time the
 * fragment resumes, it requests the listing and a share QR code. fillLandInfo turns the listing
 * into label/value rows, a banner, refresh options and a visitor list, and shows the controls that
 * match the audit status. Click listeners read the shared landInfo field, so most actions need a
 * finished load: edit opens the publish flow with it, share builds a popup whose card is captured
 * as a bitmap, and delete confirms before calling the delete API. Option clicks from OptionAdapter
 * call refresh APIs whose callback reloads the listing.
 */
package com.quanotor.netstore.netstoredetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.ListUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
import com.quanotor.netstore.R;
import com.quanotor.netstore.common.RefreshFragment;
import com.quanotor.netstore.common.RefreshTypes;
import com.quanotor.netstore.networkcustomer.NetworkCustomerAdapter;
import com.quanotor.netstore.networkcustomer.NetworkCustomerFragment;
import com.quanotor.netstore.publish.land.LandPublishFirstStepFragment;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.EstateInfoBean;
import com.quanotor.partner.common_lib.OptionObj;
import com.quanotor.partner.common_lib.PublishImageBean;
import com.quanotor.partner.common_lib.ReqHousesId;
import com.quanotor.partner.common_lib.ReqLandDetail;
import com.quanotor.partner.common_lib.ReqShareQrCode;
import com.quanotor.partner.common_lib.ResLandInfoBean;
import com.quanotor.partner.common_lib.ResNetWorkCustomer;
import com.quanotor.partner.common_lib.ResShareQrCode;
import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.config.ConfigHolder;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.TipDialog;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.HouseIdEvent;
import com.quanotor.partner.event.PublishSuccessEvent;
import com.quanotor.partner.event.RefreshTypeEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.listener.PartnerUMShareListener;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.umlibrary.UmengInterface;
import com.quanotor.partner.util.AppInfoManager;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.widget.banner.Banner;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * @desc 土地详情页
 */
@Route(path = "/LandDetailFragment/LandDetailFragment")
public class LandDetailFragment extends BaseFragment implements OptionAdapter.OptionClickListener {
    /**
     * Option type codes. Types 1 to 3 match the "type" keys found in landInfo.getDateList() and go
     * to refreshWithOption; REFRESH_TYPE and SMART_REFRESH_TYPE each pick their own API call in
     * onOptionClick.
     */
    private static final int OPTION_TOP_TYPE = 1;// 置顶
    private static final int OPTION_QUALITY_TYPE = 2;// 优质
    private static final int OPTION_RECOMMEND_TYPE = 3;// 推荐
    private static final int REFRESH_TYPE = 6;// 刷新
    private static final int SMART_REFRESH_TYPE = 7;// 智能刷新
    /**
     * Request code passed to requestPermission by shareTo and matched again in
     * onPermissionsResult, which does the image save.
     */
    public static final int REQUEST_SAVE_IMAGE = 123;// 保存图片的权限

    /**
     * Values that the share popup's three buttons pass to shareTo.
     */
    private static final int SHARE_WECHAT = 0;// 分享到微信
    private static final int SHARE_CIRCLE = 1;// 分享到朋友圈
    private static final int SHARE_PICTURE = 2;// 保存图片

    /**
     * Response code that loadLandDetail treats as a deleted listing: it shows an empty view
     * instead of a retry button.
     */
    private static final int CODE_HOUSE_DELETED = 1032;// 房源已经被删除
    /**
     * Fade duration in milliseconds, shared by the enter and exit animations of every guide page.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Offset handed to the first guide page's RelativeGuide, which places its layout below the
     * highlighted anchor.
     */
    private static final int GUIDE_OFFSET = 20;
    /**
     * Bottom padding in dp given to the scroll view whenever a bottom action bar is visible,
     * leaving room for that bar.
     */
    private static final int BOTTOM_PADDING_DP = 45;

    protected Banner banner;
    /**
     * Assigned in showSharePopup and null until the popup is first built; it is the view captured
     * for the circle share and for saving the image.
     */
    private RelativeLayout cardLayout;//长按的布局
    /**
     * Reports option clicks back to onOptionClick, because the fragment registers itself as the
     * listener in initData.
     */
    protected OptionAdapter optionAdapter;
    protected NoScrollGridView optionGrid;
    private ListView customerListView;
    private NetworkCustomerAdapter customerAdapter;
    /**
     * Last successful detail response, or null before the first one. Most click handlers
     * dereference it directly.
     */
    private ResLandInfoBean landInfo;
    private TextView moreCustomerView;
    private LinearLayout edgeInfoLayout;//概况信息
    private LinearLayout importantInfoLayout;//重要信息
    private LinearLayout baseInfoLayout;//基本信息
    private LinearLayout showMoreLayout;//展开更多
    private TextView moreInfoView;//查看更多
    private LinearLayout managerReleaseLayout;//已发布管理
    private LinearLayout bottomReleaseLayout;//已发布底部
    private LinearLayout bottomFailedLayout;//审核失败底部
    private TextView editView;//已发布的编辑
    private TextView detailView;//网店详情
    private TextView deleteView;//删除
    private TextView shareView;//分享
    private TextView releaseEditView;//审核失败编辑
    private TextView deleteReasonView;//驳回原因
    private TextView industryView;// 行业类别
    private NestedScrollView nestedScrollView;
    private PopupWindow sharePopup;//分享的布局
    /**
     * Both image views belong to the share popup and are replaced each time it is built.
     * loadShareQrCode loads into qrCodeView only if a popup has already been built.
     */
    private ImageView shareLogoView;
    private ImageView qrCodeView;
    /**
     * Set by loadShareQrCode and read by showSharePopup, so a popup built before the request
     * finishes gets an empty URL.
     */
    private String qrCodeUrl;
    /**
     * Listing id sent with the detail, QR code, refresh and delete requests.
     */
    private String factoryId;
    /**
     * Toggled by moreInfoView to show or hide showMoreLayout.
     */
    private boolean moreInfoExpanded;
    /**
     * Copied from landInfo when share is clicked and passed on to the mini-program share in
     * shareTo.
     */
    private String shareUrl;//分享的URL
    /**
     * Backing list of customerAdapter. fillVisitors clears and refills this same instance so the
     * adapter keeps seeing it.
     */
    private List<ResNetWorkCustomer.NetWorkCustomer> visitorList = new ArrayList<>();
    /**
     * Row lists rebuilt by fillLandInfo. The first guide page also renders importantInfoList and
     * the first two entries of baseInfoList.
     */
    private List<EstateInfoBean> importantInfoList = new ArrayList<>();
    private List<EstateInfoBean> baseInfoList = new ArrayList<>();
    private List<EstateInfoBean> edgeInfoList = new ArrayList<>();
    /**
     * Grouping is turned off in initData, so 12345.5 formats as "12345.5" instead of "12,345.5".
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * Kept current by the guide's page listener; each "previous" button steps back from it.
     */
    private int currentGuidePage;//当前引导页

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_land_detail;
    }

    @Override
    protected void initViews() {
        setTitle("土地详情");
        initToolbar();
        // Each view is looked up once here. initData attaches adapters to customerListView and
        // optionGrid, and initListeners attaches click handlers, so both depend on these fields
        // being set first.
        customerListView = findView(R.id.lv_customer);
        moreCustomerView = findView(R.id.tv_more_customer);
        importantInfoLayout = findView(R.id.ll_important_info);
        baseInfoLayout = findView(R.id.ll_base_info);
        edgeInfoLayout = findView(R.id.ll_edge_info);
        showMoreLayout = findView(R.id.ll_show_more);
        moreInfoView = findView(R.id.tv_more_info);
        banner = findView(R.id.fragment_manager_images);
        optionGrid = findView(R.id.lv_manager_option);
        managerReleaseLayout = findView(R.id.ll_manager_release);
        bottomReleaseLayout = findView(R.id.ll_bottom_release);
        bottomFailedLayout = findView(R.id.ll_bottom_failed);
        deleteView = findView(R.id.tv_delete);
        editView = findView(R.id.tv_edit);
        releaseEditView = findView(R.id.tv_release_edit);
        detailView = findView(R.id.tv_detail);
        shareView = findView(R.id.tv_share);
        deleteReasonView = findView(R.id.tv_delete_reason);
        industryView = findView(R.id.tv_industry);
        nestedScrollView = findView(R.id.nested_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        numberFormat.setGroupingUsed(false);
        // Listing id taken from the fragment arguments; every request in this class uses it.
        factoryId = getStringArgument("id", "factory_id");
        // The adapter wraps visitorList itself, so refilling that list and calling
        // notifyDataSetChanged updates the rows.
        customerAdapter = new NetworkCustomerAdapter(context, visitorList);
        customerListView.setAdapter(customerAdapter);
        // Starts with an empty list; fillRefreshOptions later swaps in the real options once a
        // listing is loaded.
        optionAdapter = new OptionAdapter(context, new ArrayList<>());
        optionAdapter.setOptionListener(this);
        optionGrid.setAdapter(optionAdapter);
    }

    @Override
    protected void initListeners() {
        // The tapped position indexes visitorList, which is the adapter's own list. The visitor's
        // id and tag type are passed to the detail route.
        customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("network_customer_detail", visitorList.get(position).getId());
                bundle.putInt("channel_id", visitorList.get(position).getTagType());
                statistics.onEvent(context, "Storedetails_click_visitordata");
                openRoute(getActivity(), "/NetworkCustomerDetailFragment/NetworkCustomerDetailFragment", bundle);
            }
        });
        moreCustomerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context, "Storedetails_click_morevisitors");
                openPage(NetworkCustomerFragment.class);
            }
        });
        // Flips the expanded flag and swaps the label and arrow. The bounds are set explicitly
        // because setCompoundDrawables draws nothing for a drawable without bounds.
        moreInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreInfoExpanded = !moreInfoExpanded;
                if (moreInfoExpanded) {
                    showMoreLayout.setVisibility(View.VISIBLE);
                    moreInfoView.setText("收起");
                    Drawable nav_up = getResources().getDrawable(R.drawable.details_ic_up);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    moreInfoView.setCompoundDrawables(null, null, nav_up, null);
                } else {
                    showMoreLayout.setVisibility(View.GONE);
                    moreInfoView.setText("展开更多");
                    Drawable nav_up = getResources().getDrawable(R.drawable.details_ic_down);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    moreInfoView.setCompoundDrawables(null, null, nav_up, null);
                }
            }
        });
        // Joins every image URL into one comma-separated string and passes the tapped index.
        // position % length maps the banner position into the image list: position 5 with 3 images
        // gives index 2. With no images the index is 0. landInfo must already be loaded.
        banner.setOnClickListener(new Banner.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String url) {
                List<String> urls = new ArrayList<>();
                int length=0;
                if(landInfo.getImageList()!=null) {
                    length=landInfo.getImageList().size();
                    for (int i = 0; i < landInfo.getImageList().size(); i++) {
                        urls.add(landInfo.getImageList().get(i).getUrl());
                    }
                }
                String images = ListUtils.getInstance().join(urls, ',');
                Bundle bundle = new BundleBuilder()
                        .put("EXTRA_IMAGE_URLS", images)
                        .put("EXTRA_IMAGE_INDEX", length > 0 ? position % length : length)
                        .put("EXTRA_IMAGE_WATER_MARK", true)
                        .build();

                openPage(ImagePagerFragment.class, bundle);
            }
        });
        // Passes the whole loaded listing, as a Serializable, to the first publish step so that it
        // opens pre-filled.
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("publish_house_detail", landInfo);
                openPage(LandPublishFirstStepFragment.class, bundle);
                statistics.onEvent(context, "Storedetails_click_compile");
            }
        });
        // Same hand-off as the published edit button, used from the audit-failed bottom bar; this
        // path logs no statistics event.
        releaseEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("publish_house_detail", landInfo);
                openPage(LandPublishFirstStepFragment.class, bundle);
            }
        });
        // Toasts when no listing is loaded or it has no share URL. Otherwise it opens the web
        // activity with that URL, a fixed title and type 1. The statistics event is logged in both
        // cases.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (landInfo == null || StringUtils.isEmpty(landInfo.getShareUrl())) {
                    ToastUtils.showShort("暂无网店详情");
                } else {
                    // 传递网店详情的网址
                    Bundle bundle = new Bundle();
                    bundle.putString("url", landInfo.getShareUrl());
                    bundle.putString("title", "网店详情");
                    bundle.putInt("type", 1);
                    Arouter.getInstance().go("/PartnerAgentWebActivity/PartnerAgentWebActivity", bundle);
                }
                statistics.onEvent(context, "Storedetails_click_details");
            }
        });
        // Checks run in order: network, loaded listing, share URL; each failure toasts and
        // returns. The statistics event is logged only once the network check passes.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("当前无网络");
                    return;
                }
                statistics.onEvent(context, "Storedetails_click_share");
                if (landInfo == null) {
                    ToastUtils.showShort("分享数据请求中");
                    return;
                }
                shareUrl = landInfo.getShareUrl();
                if (StringUtils.isEmpty(shareUrl)) {
                    ToastUtils.showShort("分享暂不可用");
                    return;
                }
                // The popup is built again for each share, so it shows the latest landInfo.
                if (sharePopup == null || !sharePopup.isShowing()) {
                    // A new popup is created unless one is currently showing; an open popup is
                    // shown again as it is.
                    showSharePopup();
                }
                // The popup is positioned through AppInfoManager, with the bottom release bar as
                // its anchor.
                AppInfoManager.showPopup(sharePopup, bottomReleaseLayout);

            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    /**
     * 获取土地详情
     */
    private void loadLandDetail() {
        // Fetches the listing by factoryId. On success it stores the data and fills the page. The
        // deleted-listing code shows a message and an empty view. Any other server error, or a
        // network failure, shows a retry button that calls this method again. Loading is hidden on
        // every path.
        ReqLandDetail reqHousesId = new ReqLandDetail(factoryId);
        HouseApi.getLandDetail(reqHousesId, new HttpCallback<ResLandInfoBean>() {
            @Override
            public void onSuccess(Response<Bean<ResLandInfoBean>> response) {
                LandDetailFragment.this.hideLoading();
                if (response.body().isSuccess()) {
                    ResLandInfoBean data = response.body().getData();
                    // The field is assigned before fillLandInfo because that method and its
                    // helpers read landInfo rather than taking it as a parameter.
                    landInfo = data;
                    fillLandInfo();
                } else {
                    if (response.body().getCode() == CODE_HOUSE_DELETED) {
                        showMessage("该网店已删除");
                        showEmptyView(false);
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                        showRetry(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadLandDetail();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                LandDetailFragment.this.hideLoading();
                Logger.print((Object) exception.getDisplayMessage());
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadLandDetail();

                    }
                });
            }
        });
    }

    private void showGuide() {
        // One enter and one exit animation are shared by all four pages. setFillAfter keeps the
        // final alpha once each fade ends.
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(ANIMATION_DURATION);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(ANIMATION_DURATION);
        exitAnimation.setFillAfter(true);

        // Invisible anchor in the page layout, used as the first page's highlight target.
        View anchorView = findView(R.id.anchor);

        // First page - Information categories guide
        HighlightOptions firstGuidePage = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_net_store_detail_guide_one, Gravity.BOTTOM, GUIDE_OFFSET) {
                    // Fills the guide layout's own info containers, so the overlay shows sample
                    // important and base rows next to its tip text.
                    @Override
                    protected void onLayoutInflated(View view) {
                        TextView tvTop = view.findViewById(R.id.tv_top);
                        tvTop.setText("信息详情按分类标签展示，更清晰查看对应分类的字段哦");

                        fillInfoLayouts(view);
                    }
                })
                .build();

        // The first page highlights the anchor and places its layout with the relative guide
        // defined above.
        GuidePage firstController = GuidePage.newInstance()
                .addHighLight(anchorView, firstGuidePage)
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation);

        // Second page - Edit button guide
        GuidePage secondController = GuidePage.newInstance()
                .addHighLight(releaseEditView, HighLight.Shape.ROUND_RECTANGLE, 0)
                .setLayoutRes(R.layout.view_net_store_detail_guide_two, new int[0])
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    // Wires the "previous" button. It calls showPage(currentGuidePage - 1),
                    // clamped at 0; for example, with currentGuidePage 2 it shows page 1.
                    @Override
                    public void onLayoutInflated(View layoutView, Controller controller) {
                        TextView tvTop = layoutView.findViewById(R.id.tv_top);
                        tvTop.setText("编辑按钮移到这里啦");

                        RelativeLayout rlPrevious = layoutView.findViewById(R.id.rl_previous);
                        rlPrevious.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (controller != null) {
                                    controller.showPage(currentGuidePage <= 0 ? 0 : currentGuidePage - 1);
                                }
                            }
                        });
                    }
                })
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation);

        // Third page - Network store detail guide
        GuidePage thirdController = GuidePage.newInstance()
                .addHighLight(detailView, HighLight.Shape.ROUND_RECTANGLE, 0)
                .setLayoutRes(R.layout.view_net_store_detail_guide_two, new int[0])
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    // Same previous-page handling as the second page; only the highlighted view
                    // (detailView) and the tip text differ.
                    @Override
                    public void onLayoutInflated(View layoutView, Controller controller) {
                        TextView tvTop = layoutView.findViewById(R.id.tv_top);
                        tvTop.setText("新增网店详情查看，点击可查看示例网站展示的网店详情哦");

                        RelativeLayout rlPrevious = layoutView.findViewById(R.id.rl_previous);
                        rlPrevious.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (controller != null) {
                                    controller.showPage(currentGuidePage <= 0 ? 0 : currentGuidePage - 1);
                                }
                            }
                        });
                    }
                })
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation);

        // Fourth page - Share guide
        GuidePage fourthController = GuidePage.newInstance()
                .addHighLight(shareView, HighLight.Shape.ROUND_RECTANGLE, 0)
                .setLayoutRes(R.layout.view_net_store_detail_guide_three, new int[0])
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    // Same previous-page handling, using its own layout and highlighting
                    // shareView.
                    @Override
                    public void onLayoutInflated(View layoutView, Controller controller) {
                        TextView tvTop = layoutView.findViewById(R.id.tv_top);
                        tvTop.setText("把信息分享到朋友圈宣传，让更多人了解盘源信息，客户可以快速联系您哦");

                        RelativeLayout rlPrevious = layoutView.findViewById(R.id.rl_previous);
                        rlPrevious.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (controller != null) {
                                    controller.showPage(currentGuidePage <= 0 ? 0 : currentGuidePage - 1);
                                }
                            }
                        });
                    }
                })
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation);

        // Adds the four pages in order. The page listener records the current page so the
        // "previous" buttons can step back; the shown and removed callbacks do nothing.
        NewbieGuide.with(this)
                .setLabel("netStoreDetail")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {

                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                        currentGuidePage = page;
                    }
                })
                .addGuidePage(firstController)
                .addGuidePage(secondController)
                .addGuidePage(thirdController)
                .addGuidePage(fourthController)
                .show();
    }

    /**
     * subList(0, 2) needs at least two base rows. fillLandInfo always adds five before calling
     * showGuide, so area and price appear, one per column, in the overlay's two-column grid.
     */
    private void fillInfoLayouts(View view) {
        LinearLayout impLayout = view.findViewById(R.id.ll_important_info);
        LinearLayout basLayout = view.findViewById(R.id.ll_base_info);

        fillListInfo(importantInfoList, impLayout);

        List<EstateInfoBean> floorList = baseInfoList.subList(0, 2);
        fillGridInfo(floorList, basLayout, 2);
    }

    /**
     * 填充土地详情
     */
    private void fillLandInfo() {
        //重要信息
        importantInfoList.clear();
        // An empty code is shown as "未填写" (not filled); the other fallbacks in this method use the
        // same text.
        importantInfoList.add(new EstateInfoBean("信息编号：", StringUtils.isEmpty(landInfo.getCode()) ? "未填写" : landInfo.getCode()));
        importantInfoList.add(new EstateInfoBean("发布时间：", TimeUtils.formatDate(landInfo.getCreateDate())));
        importantInfoList.add(new EstateInfoBean("发布类型：", "土地"));
        // houseType 1 means rent and 2 means sale; any other value shows the not-filled text.
        if (landInfo.getHouseType() == 1) {
            importantInfoList.add(new EstateInfoBean("租售类别：", "出租"));
        } else if (landInfo.getHouseType() == 2) {
            importantInfoList.add(new EstateInfoBean("租售类别：", "出售"));
        } else {
            importantInfoList.add(new EstateInfoBean("租售类别：", "未填写"));
        }

        if (StringUtils.isEmpty(landInfo.getRegionText())) {
            importantInfoList.add(new EstateInfoBean("所属区域：", "未填写"));
        } else {
            importantInfoList.add(new EstateInfoBean("所属区域：", landInfo.getRegionText()));
        }

        // fillListInfo removes the old rows first, so a reload after onResume or a refresh does
        // not stack duplicates.
        fillListInfo(importantInfoList, importantInfoLayout);

        //基本信息
        baseInfoList.clear();
        //基本信息-面积
        baseInfoList.add(new EstateInfoBean("土地面积：", landInfo.getLandArea() == null || landInfo.getLandArea() == 0.0 ? "未填写" : numberFormat.format(landInfo.getLandArea()) + "亩"));
        // The area row above shows the not-filled text for null or 0.0; otherwise 12.5 becomes
        // "12.5亩". The price text comes from getPriceText.
        baseInfoList.add(new EstateInfoBean("土地价格：", getPriceText()));
        // A null or 0 term shows the not-filled text; 30 becomes "30年".
        baseInfoList.add(new EstateInfoBean("土地年限：", landInfo.getRemainYear() == null || landInfo.getRemainYear() == 0 ? "未填写" : landInfo.getRemainYear() + "年"));
        // The int codes are mapped to labels by the two static helpers below.
        baseInfoList.add(new EstateInfoBean("土地性质：", getOwnerTypeText(landInfo.getLandProperty())));
        baseInfoList.add(new EstateInfoBean("土地证：", getWaterStatusText(landInfo.getCard())));

        // The five base rows are split into two columns by index: indices 0, 2 and 4 go left, and
        // 1 and 3 go right.
        fillGridInfo(baseInfoList, baseInfoLayout, 2);

        // 填充行业类别信息
        industryView.setText(StringUtils.isEmpty(landInfo.getIndustryValue()) ? "未填写" : landInfo.getIndustryValue());

        //概况信息
        edgeInfoList.clear();

        // 概况信息-特色卖点
        if (StringUtils.isEmpty(landInfo.getSellingPointValue())) {
            edgeInfoList.add(new EstateInfoBean("特色卖点：", "未填写"));
        } else {
            edgeInfoList.add(new EstateInfoBean("特色卖点：", landInfo.getSellingPointValue()));
        }

        //概况信息-信息标题
        if (StringUtils.isEmpty(landInfo.getTitle())) {
            edgeInfoList.add(new EstateInfoBean("信息标题：", "未填写"));
        } else {
            edgeInfoList.add(new EstateInfoBean("信息标题：", landInfo.getTitle()));
        }

        //概况信息-信息描述
        if (StringUtils.isEmpty(landInfo.getDescription())) {
            edgeInfoList.add(new EstateInfoBean("概况信息：", "未填写"));
        } else {
            edgeInfoList.add(new EstateInfoBean("概况信息：", landInfo.getDescription()));
        }
        // Each of the three summary rows falls back to the not-filled text when empty, and all are
        // stacked in one column.
        fillListInfo(edgeInfoList, edgeInfoLayout);

        // Both helpers read the freshly stored landInfo and rebuild their adapters' data.
        fillRefreshOptions();
        fillVisitors();

        // The banner is reset only when images exist; with none, it keeps whatever it showed
        // before. Each PublishImageBean is copied into the ImageListBean type that setDetails
        // accepts.
        if (landInfo.getImageList() != null && landInfo.getImageList().size() > 0) {
            List<ResultHouseDetail.ImageListBean> list = new ArrayList<>();
            for (PublishImageBean imageBean : landInfo.getImageList()) {
                ResultHouseDetail.ImageListBean imagePath = new ResultHouseDetail.ImageListBean();
                imagePath.setUrl(imageBean.getUrl());
                list.add(imagePath);
            }
            banner.setDetails(list, Banner.TEXT);
        }

        // Audit status "1" (published) shows the guide, the option grid, the release bottom bar
        // and a delete button in the title bar. "0" (under review) hides every bar and removes the
        // padding. Any other value, null included, is treated as rejected: it shows the reason and
        // the failed bar with its edit button.
        if (com.blankj.utilcode.util.StringUtils.equals(landInfo.getAuditStatus(), "1")) {//已发布
            // Called on every successful fill of a published listing, which includes each resume
            // and each reload after a refresh.
            showGuide();//显示引导
            managerReleaseLayout.setVisibility(View.VISIBLE);
            bottomReleaseLayout.setVisibility(View.VISIBLE);
            bottomFailedLayout.setVisibility(View.GONE);
            deleteReasonView.setVisibility(View.GONE);
            nestedScrollView.setPadding(0, 0, 0, SizeUtils.dp2px(BOTTOM_PADDING_DP));
            // The fast-click check drops rapid repeat taps, so the delete dialog is not opened
            // twice.
            setRightButton("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止重复点击
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    showDeleteDialog();
                }
            });
        } else {//未发布，审核中
            managerReleaseLayout.setVisibility(View.GONE);
            if (com.blankj.utilcode.util.StringUtils.equals(landInfo.getAuditStatus(), "0")) {//审核中
                bottomReleaseLayout.setVisibility(View.GONE);
                bottomFailedLayout.setVisibility(View.GONE);
                deleteReasonView.setVisibility(View.GONE);
                // No bottom bar is shown in this state, so the padding is reset to zero.
                nestedScrollView.setPadding(0, 0, 0, SizeUtils.dp2px(0.0F));
            } else {//审核失败
                // Shows the reason from the server and the bar with releaseEditView, which is also
                // the second guide page's target.
                deleteReasonView.setVisibility(View.VISIBLE);
                deleteReasonView.setText(landInfo.getReason());
                bottomReleaseLayout.setVisibility(View.GONE);
                bottomFailedLayout.setVisibility(View.VISIBLE);
                nestedScrollView.setPadding(0, 0, 0, SizeUtils.dp2px(BOTTOM_PADDING_DP));
            }
        }
    }

    /**
     * Maps the card code: 0 gives "无" (none), 1 gives "有" (has), and null or any other value gives
     * the not-filled text.
     */
    private static String getWaterStatusText(Integer card) {
        if (card == null) {
            return "未填写";
        }
        switch (card) {
            case 0://0:没有
                return "无";
            case 1://1:有
                return "有";
            default:
                return "未填写";
        }
    }

    /**
     * Maps landProperty 1 to 4 to collective, individual, enterprise and state; null or any other
     * value gives the not-filled text.
     */
    private static String getOwnerTypeText(Integer landProperty) {
        if (landProperty == null) {
            return "未填写";
        }
        switch (landProperty) {
            case 1://1:集体
                return "集体";
            case 2://2:个人
                return "个人";
            case 3://3:企业
                return "企业";
            case 4://4:国有
                return "国有";
            default:
                return "未填写";
        }
    }

    /**
     * If the unit or the price is null, the result is the not-filled text. Unit 0 gives "面议"
     * (negotiable). Units 1 to 4 append their unit text to the formatted price: price 3.5 with
     * unit 2 gives "3.5万元/亩". An unknown unit keeps the not-filled default.
     */
    private String getPriceText() {
        String price = "未填写";
        if (landInfo.getPriceUnit() == null || landInfo.getPrice() == null) {
            price = "未填写";
        } else {
            if (landInfo.getPriceUnit() == 0) {//面议
                price = "面议";
            } else if (landInfo.getPriceUnit() == 1) {//1:元/亩/年
                price = new StringBuilder()
                        .append(numberFormat.format(landInfo.getPrice()))
                        .append("元/亩/年")
                        .toString();
            } else if (landInfo.getPriceUnit() == 2) {//2:万元/亩
                price = new StringBuilder()
                        .append(numberFormat.format(landInfo.getPrice()))
                        .append("万元/亩")
                        .toString();
            } else if (landInfo.getPriceUnit() == 3) {//3:万元/年
                price = new StringBuilder()
                        .append(numberFormat.format(landInfo.getPrice()))
                        .append("万元/年")
                        .toString();
            } else if (landInfo.getPriceUnit() == 4) {//4:万元
                price = new StringBuilder()
                        .append(numberFormat.format(landInfo.getPrice()))
                        .append("万元")
                        .toString();
            }
        }
        return price;
    }

    /**
     * Builds the plain refresh option first, then top, quality and recommend. refreshMap maps each
     * type string to its index in dateList, and a duplicate type keeps the last index. An option
     * whose type has no entry gets expiry 0L. If the config's house bean exists but has no rule
     * texts, the defaults are written into that shared config object.
     */
    private void fillRefreshOptions() {

        List<OptionObj> options = new ArrayList<>();
        options.add(new OptionObj(REFRESH_TYPE, 10, landInfo.getRefreshDate(), "刷新后为最新时间"));

        Map<String, Integer> refreshMap = new HashMap<>();
        if (landInfo.getDateList() != null) {
            for (int index = 0; index < landInfo.getDateList().size(); index++) {
                refreshMap.put(String.valueOf(landInfo.getDateList().get(index).getType()), index);
            }
        }

        ResultConfig.HouseBean refreshRules = ConfigHolder.getInstance().getConfig().getHouse();
        if (refreshRules == null) {
            refreshRules = new ResultConfig.HouseBean();
        }
        if (refreshRules.getRuleDesc() == null) {
            refreshRules.setRuleDesc(
                    new ResultConfig.HouseBean.RuleDescBean("优质: 20积分/小时/条",
                            "置顶: 25积分/小时/条",
                            "推荐: 15积分/小时/条")
            );
        }

        if (refreshMap.keySet().contains("1")) {//置顶
            // Passes 25, 20 and 15 here and below, the same figures as the default rule texts.
            options.add(new OptionObj(OPTION_TOP_TYPE, 25, landInfo.getDateList().get(refreshMap.get("1")).getExpiredDate(), refreshRules.getRuleDesc().getTop()));
        } else {
            options.add(new OptionObj(OPTION_TOP_TYPE, 25, 0L, refreshRules.getRuleDesc().getTop()));
        }
        if (refreshMap.keySet().contains("2")) {//优质
            options.add(new OptionObj(OPTION_QUALITY_TYPE, 20, landInfo.getDateList().get(refreshMap.get("2")).getExpiredDate(), refreshRules.getRuleDesc().getYouzhi()));
        } else {
            options.add(new OptionObj(OPTION_QUALITY_TYPE, 20, 0L, refreshRules.getRuleDesc().getYouzhi()));
        }
        if (refreshMap.keySet().contains("3")) {//推荐
            options.add(new OptionObj(OPTION_RECOMMEND_TYPE, 15, landInfo.getDateList().get(refreshMap.get("3")).getExpiredDate(), refreshRules.getRuleDesc().getTuijian()));
        } else {
            options.add(new OptionObj(OPTION_RECOMMEND_TYPE, 15, 0L, refreshRules.getRuleDesc().getTuijian()));
        }

        // The server date is converted from milliseconds to seconds: 5,000 ms becomes 5.
        optionAdapter.setServerTime(landInfo.getServerDate() / 1000L);
        optionAdapter.setPointsPerUnit(10);
        // The option list is replaced whole on each fill, so a reload does not keep options from
        // an earlier listing.
        optionAdapter.setList(options);
        optionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadData();
        loadLandDetail();
        loadShareQrCode(factoryId);
    }

    /**
     * The factoryId parameter shadows the field and receives the same value. The request fields
     * are fixed apart from the id.
     */
    private void loadShareQrCode(String factoryId) {
        ReqShareQrCode reqShareQrCode = new ReqShareQrCode();
        reqShareQrCode.setDetailType("1");
        reqShareQrCode.setPageText("page/project-detail/project-detail");
        reqShareQrCode.setHouseId(factoryId);
        reqShareQrCode.setType("2");
        HouseApi.getShareQrCode(reqShareQrCode, new HttpCallback<ResShareQrCode>() {
            @Override
            public void onSuccess(Response<Bean<ResShareQrCode>> response) {
                LandDetailFragment.this.hideLoading();
                // The URL is always stored. It is loaded right away only if a share popup exists;
                // otherwise showSharePopup loads it later.
                if (response.body().isSuccess()) {
                    ResShareQrCode data = response.body().getData();
                    qrCodeUrl = data.getCodeUrl();
                    if (qrCodeView != null) {
                        ImageLoader.loadImage(LandDetailFragment.this.context, qrCodeUrl, qrCodeView, false, new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                ToastUtils.showShort("分享二维码图片生成失败");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        });
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.print((Object) exception.getDisplayMessage());
                ToastUtils.showShort("分享二维码图片生成失败");
            }
        });
    }

    /**
     * Refills the shared list in place. With no visitors the whole section is hidden and the
     * adapter is not notified; otherwise the section is shown and the adapter is told the factory
     * id and refreshed.
     */
    private void fillVisitors() {
        visitorList.clear();
        if (landInfo.getVisitorList() != null) {
            visitorList.addAll(landInfo.getVisitorList());
        }
        if (visitorList.isEmpty()) {
            findView(R.id.ll_recent_visitors).setVisibility(View.GONE);
        } else {
            findView(R.id.ll_recent_visitors).setVisibility(View.VISIBLE);

            customerAdapter.setFactoryId(factoryId);
            customerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @desc 分享的布局
     */
    @SuppressLint("SetTextI18n")
    private void showSharePopup() {
        // Builds a full-screen, focusable popup. Focus and outside-touch let a tap outside or Back
        // close it, and disabling clipping lets it extend over the status bar. cardLayout,
        // shareLogoView and qrCodeView are replaced with this popup's views, so captures and QR
        // loads target the newest one.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.view_customer_share, null);
        popupView.setPadding(0, SizeUtils.dp2px(30.0F), 0, 0);
        sharePopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setClippingEnabled(false); // pop遮住状态栏
        sharePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView areaView = (TextView) popupView.findViewById(R.id.tv_area);
        TextView regionView = (TextView) popupView.findViewById(R.id.tv_region);
        TextView priceView = (TextView) popupView.findViewById(R.id.tv_price);
        cardLayout = (RelativeLayout) popupView.findViewById(R.id.rl_card_view);
        shareLogoView = (ImageView) popupView.findViewById(R.id.img_share_logo);
        qrCodeView = (ImageView) popupView.findViewById(R.id.img_qr_code);
        TextView tvMiniProgram = (TextView) popupView.findViewById(R.id.tv_mini_program);
        tvMiniProgram.setText(UserUtils.getMiniProgramName(context));
        popupView.findViewById(R.id.view_shade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        // On dismiss the activity window's alpha is set back to 1.
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复透明度
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        ((TextView) popupView.findViewById(R.id.tv_share_title)).setText(landInfo.getTitle());

        String region = landInfo.getRegionText();
        regionView.setText(StringUtils.isEmpty(region) ? "-" : region);
        // The area is concatenated as a raw Double rather than through numberFormat, so 12.0 shows
        // as "12.0亩" here.
        areaView.setText(landInfo.getLandArea() + "亩");
        priceView.setText(landInfo.getPriceText());
        ImageLoader.loadWithPlaceholder(context, landInfo.getLogo(), shareLogoView, R.drawable.placeholder_share);
        // The failure toast appears only when a QR URL exists, so a popup built before
        // loadShareQrCode finishes stays quiet.
        ImageLoader.loadImage(context, qrCodeUrl, qrCodeView, false, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                if (!StringUtils.isEmpty(qrCodeUrl)) {
                    ToastUtils.showShort("分享二维码图片生成失败");
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        ((TextView) popupView.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        // The three share buttons each log their own event, then call shareTo with the matching
        // constant.
        popupView.findViewById(R.id.tv_share_weChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context, "Storedetails_click_sharefriends");
                shareTo(SHARE_WECHAT);
            }
        });
        popupView.findViewById(R.id.tv_share_circle_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context, "Storedetails_click_sharingcircles");
                shareTo(SHARE_CIRCLE);
            }
        });
        popupView.findViewById(R.id.tv_share_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context, "Storedetails_click_preserv");
                shareTo(SHARE_PICTURE);
            }
        });
    }

    /**
     * Creates `columns` vertical children of equal weight, then puts item i into child i %
     * columns, giving row-major order: with 2 columns, items 0 and 1 form the first row. Null or
     * empty data returns before removeAllViews, leaving the old rows in place.
     */
    private void fillGridInfo(List<EstateInfoBean> data, LinearLayout root, int columns) {
        if (data == null || data.isEmpty() || root == null) {
            return;
        }
        //移除旧的视图
        root.removeAllViews();
        List<LinearLayout> children = new ArrayList<>();
        for (int i = 0; i < columns; i++) {
            LinearLayout child = new LinearLayout(context);
            child.setOrientation(LinearLayout.VERTICAL);
            child.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.addView(child);
            children.add(child);
        }
        for (int i = 0; i < data.size(); i++) {
            int num = i % columns;
            EstateInfoBean info = data.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_netstore_info, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_estate_info_title);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content_estate_info_title);
            tvTitle.setText(info.getTitle());
            tvContent.setText(info.getContent());
            children.get(num).addView(view);
        }
    }

    /**
     * Single-column version of fillGridInfo. It has the same early return, so empty data keeps the
     * previous rows.
     */
    private void fillListInfo(List<EstateInfoBean> data, LinearLayout root) {
        if (data == null || data.isEmpty() || root == null) {
            return;
        }
        //移除旧的视图
        root.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            EstateInfoBean info = data.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_netstore_info, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_estate_info_title);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content_estate_info_title);
            tvTitle.setText(info.getTitle());
            tvContent.setText(info.getContent());
            root.addView(view);
        }
    }

    @Override
    public void onOptionClick(int type, String name) {
        if (type == REFRESH_TYPE) {//刷新
            ReqHousesId reqHousesId = new ReqHousesId(factoryId);
            reqHousesId.setHouseCategory(2);
            HouseApi.refreshToTop(getRequestTag(), reqHousesId, createHouseDetailCallback(type));
        } else if (type == SMART_REFRESH_TYPE) {//智能刷新
            ReqHousesId reqHousesId = new ReqHousesId(factoryId);
            reqHousesId.setHouseCategory(2);
            HouseApi.smartRefresh(getRequestTag(), reqHousesId, createHouseDetailCallback(type));
        } else {
            ReqHousesId reqHousesId = new ReqHousesId(factoryId, type);
            reqHousesId.setHouseCategory(2);
            HouseApi.refreshWithOption(getRequestTag(), reqHousesId, createHouseDetailCallback(type));
        }
    }

    /**
     * On success it posts a RefreshTypeEvent (except for smart refresh), reloads the detail and
     * offers a smart upgrade through a TipDialog. Confirming opens RefreshFragment with the id,
     * the type and house type 2. The server message is toasted whether or not the call succeeded.
     * A network failure is only logged.
     */
    private HttpCallback createHouseDetailCallback(final int type) {
        return new HttpCallback<ResultHouseDetail>(context) {
            @Override
            public void onSuccess(Response<Bean<ResultHouseDetail>> response) {
                if (response.body().isSuccess()) {
                    if (type != SMART_REFRESH_TYPE) {
                        EventBus.getDefault().post(new RefreshTypeEvent(factoryId, type));
                    }
                    loadLandDetail();

                    // The dialog text and its confirm label are built from
                    // RefreshTypes.getName(type), so each option type gets matching wording.
                    final TipDialog tipDialog = new TipDialog(LandDetailFragment.this.context, RefreshTypes.getName(type) + "成功，建议购买智能" + RefreshTypes.getName(type) + "，低价获得更多展示！", "取消", "智能" + RefreshTypes.getName(type));
                    tipDialog.setListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void onCancel(View v) {
                            tipDialog.dismiss();
                        }

                        @Override
                        public void onConfirm(View v) {
                            statistics.onEvent(LandDetailFragment.this.context, "Refresh_smart");
                            Bundle bundle = new Bundle();
                            bundle.putString("factoryId", factoryId);
                            bundle.putInt("type", type);
                            bundle.putInt("houseType", 2);
                            openPage(RefreshFragment.class, bundle);
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.showDialog();
                }
                ToastUtils.showShort(response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.print((Object) exception.getDisplayMessage());
            }
        };
    }

    /**
     * 发布成功收到此事件表示刷新数据
     */
    @Override
    public void onEventMainThread(Object event) {
        // A publish success from the edit flow triggers a reload, so the page reflects the newly
        // saved data.
        super.onEventMainThread(event);
        if (event instanceof PublishSuccessEvent) {
            loadLandDetail();
        }
    }

    /**
     * @desc 分享
     */
    public void shareTo(int type) {
        // Builds "title|area亩|priceText" from server fields: title A, area 12.5 and price text P
        // give "A|12.5亩|P". The price text here comes from landInfo, not from getPriceText.
        String title = landInfo.getTitle() + "|" + landInfo.getLandArea() + "亩" + "|";
        String shareTitle = title + landInfo.getPriceText();
        String description = landInfo.getDescription();

        if (type == SHARE_WECHAT) {//微信
            // Shares as a mini-program with the captured logo as thumbnail. The popup is dismissed
            // even when no logo view exists.
            if (shareLogoView != null) {
                Bitmap shareBitmap = ImageLoader.captureView(shareLogoView);
                // 小程序路径
                String path = "/page/project-detail/project-detail?A=" + landInfo.getLandId();
                // The path carries the land id as A and the fixed flag B=1.
                path += "&B=1";
                UmengInterface.getShare().
                        shareMINApp(getActivity(), shareUrl, shareBitmap,
                                shareTitle, description, path, "YOUR_MINI_PROGRAM_ID", new
                                        PartnerUMShareListener(context, shareTitle));
            }
            sharePopup.dismiss();
        } else if (type == SHARE_CIRCLE) {//朋友圈
            // Shares the captured card as a local image to the circle target, then dismisses the
            // popup.
            if (cardLayout != null) {
                Bitmap shareBitmap = ImageLoader.captureView(cardLayout);
                UmengInterface.getShare().shareImageLocal(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap, shareBitmap, new PartnerUMShareListener(context, shareTitle));
            }
            sharePopup.dismiss();
        } else if (type == SHARE_PICTURE) {//保存图片
            // Saving waits for the permission result; onPermissionsResult does the capture and
            // dismisses the popup.
            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SAVE_IMAGE);
        }
    }

    /**
     * 权限申请成功回调
     *
     * @param requestCode 申请权限码
     */
    @Override
    public void onPermissionsResult(final int requestCode) {
        super.onPermissionsResult(requestCode);
        // The file name uses the current time in milliseconds: 1000 gives "IMG_1000.jpg", placed
        // under the public Pictures directory. If no card exists, or the save returns false, the
        // user gets the failure toast. The popup is dismissed either way.
        if (requestCode == REQUEST_SAVE_IMAGE) {
            if (cardLayout != null) {
                String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fileName;
                boolean isSaved = ImageLoader.saveViewToAlbum(cardLayout, filePath, fileName, context);
                if (isSaved) {
                    ToastUtils.showShort("图片保存成功到系统相册！");
                } else {
                    ToastUtils.showShort("图片保存失败！");
                }
            } else {
                ToastUtils.showShort("图片保存失败！");
            }
            sharePopup.dismiss();
        }
    }

    private void showDeleteDialog() {
        // Stops with a toast when offline, before logging or showing anything.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前无网络！");
            return;
        }
        final HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("more", "deleteFactory");
        statistics.onEvent(context, "Hosing_Manage_more", values);
        final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
        // The dialog shows a cancel button in dark grey and a confirm button in red.
        dialog.content("\n" + getString(R.string.delete_factory_hint) + "\n").style(1).showTitle(false).widthScale(0.8f).contentTextSize(15f).buttonTexts(new String[]{"取消", "确定"}).buttonTextSizes(new float[]{15f}).buttonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
        dialog.show();
        // The actions are matched to the button texts by index: 0 only dismisses, and 1 deletes
        // the listing, then dismisses.
        dialog.setButtonActions(new DialogAction[]{
                new DialogAction() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                },
                new DialogAction() {
                    @Override
                    public void onClick() {
                        deleteHouse(factoryId);
                        dialog.dismiss();
                    }
                }
        });
    }

    /**
     * 删除该房源
     */
    private void deleteHouse(final String id) {
        // Returns without any request when PermissionUtils.hasPermission reports true for
        // PermissionUtils.PERMISSION.
        if (PermissionUtils.hasPermission(context, PermissionUtils.PERMISSION)) {
            return;
        }
        ReqHousesId reqHousesId = new ReqHousesId(id);
        reqHousesId.setHouseCategory(2);
        HouseApi.deleteHouse(getRequestTag(), reqHousesId, new HttpCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                // On success it broadcasts the deleted id through EventBus and closes the hosting
                // activity. The server message is toasted in every case.
                if (response.body().isSuccess()) {
                    EventBus.getDefault().post(new HouseIdEvent(id));
                    getActivity().finish();
                }
                ToastUtils.showShort(response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException exception) {
                // Failures are both logged and shown to the user as a toast with the display
                // message.
                Logger.print((Object) exception.getDisplayMessage());
                ToastUtils.showShort(exception.getDisplayMessage());
            }
        });
    }
}
