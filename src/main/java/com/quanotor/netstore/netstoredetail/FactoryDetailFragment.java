/*
 * Shows the detail screen for one factory listing and lets its owner refresh, promote, edit, share
 * or delete it. Each onResume calls requestDetail and requestShareQrCode. A successful detail
 * response is stored in factoryInfo, and fillDetailInfo turns it into four labelled info sections,
 * the option grid, the visitor list, the image banner and a bottom bar chosen by audit status.
 * Click handlers, the share popup and share() all read factoryInfo afterwards. A listing action
 * goes from OptionAdapter to onOptionClick and then to a HouseApi call whose callback fetches the
 * detail again. Saving the share image waits for onPermissionGranted.
 */
package com.quanotor.netstore.netstoredetail;

import android.Manifest;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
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
import com.quanotor.module_base.utils.ListUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
import com.quanotor.netstore.R;
import com.quanotor.netstore.common.RefreshFragment;
import com.quanotor.netstore.common.RefreshTypes;
import com.quanotor.netstore.networkcustomer.NetworkCustomerFragment;
import com.quanotor.netstore.networkcustomer.NetworkCustomerAdapter;
import com.quanotor.netstore.publish.factory.FactoryPublishFirstStepFragment;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.EstateInfoBean;
import com.quanotor.partner.common_lib.OptionObj;
import com.quanotor.partner.common_lib.PublishImageBean;
import com.quanotor.partner.common_lib.ReqHousesId;
import com.quanotor.partner.common_lib.ReqShareQrCode;
import com.quanotor.partner.common_lib.ResFactoryInfoBean;
import com.quanotor.partner.common_lib.ResNetWorkCustomer;
import com.quanotor.partner.common_lib.ResShareQrCode;
import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.HouseIdEvent;
import com.quanotor.partner.event.HouseRefreshEvent;
import com.quanotor.partner.event.PublishSuccessEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.listener.PartnerUMShareListener;
import com.quanotor.partner.umlibrary.UmengInterface;
import com.quanotor.partner.widget.banner.Banner;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.dialog.TipDialog;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.util.AppInfoManager;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.config.ConfigHolder;
import com.quanotor.partner.log.LogUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 描述：厂房详情
 */
@Route(path = "/FactoryDetailFragment/FactoryDetailFragment")
public class FactoryDetailFragment extends BaseFragment implements OptionAdapter.OptionClickListener {
    /**
     * Promotion codes. onOptionClick sends any code other than the two refresh codes to
     * promoteHouse as the request's type, so these values must match the server's codes.
     */
    private static final int OPTION_TOP = 1;//置顶
    private static final int OPTION_PREMIUM = 2;//优质
    private static final int OPTION_RECOMMEND = 3;//推荐
    /**
     * onOptionClick compares against this code and SMART_REFRESH_ACTION to choose refreshHouse or
     * smartRefresh instead of promoteHouse.
     */
    private static final int REFRESH_ACTION = 6;// 刷新
    private static final int SMART_REFRESH_ACTION = 7;
    /**
     * Permission request code. onPermissionGranted matches it before saving the share card to the
     * album.
     */
    public static final int REQUEST_WRITE_STORAGE = 123;
    /**
     * Values accepted by share(); each of the three share buttons in the popup passes one of them.
     */
    private static final int SHARE_WECHAT = 0;//分享到微信
    private static final int SHARE_CIRCLE = 1;//分享到微信朋友圈
    private static final int SHARE_SAVE = 2;//保存图片
    /**
     * Result code that requestDetail treats as "listing deleted" rather than as a general failure.
     */
    private static final int DELETED_CODE = 1032;

    /**
     * Duration in milliseconds of the fade in and fade out of each guide page.
     */
    private static final int ANIMATION_DURATION = 300;
    private static final int DEFAULT_LIMIT = 20;
    /**
     * Bottom padding in dp added to nestedView whenever a bottom bar is visible, so the last
     * content can scroll clear of the bar.
     */
    private static final int BOTTOM_BAR_HEIGHT_DP = 45;//底部操作按钮高度

    /**
     * The same list object backs customerAdapter and the item click handler. bindVisitors clears
     * and refills it in place instead of assigning a new list.
     */
    private List<ResNetWorkCustomer.NetWorkCustomer> visitors = new ArrayList<>();

    /**
     * Each list is cleared and rebuilt by fillDetailInfo. importantInfos and baseInfos are also
     * read by fillGuideLayouts to fill the guide overlay.
     */
    private List<EstateInfoBean> importantInfos = new ArrayList<>();
    private List<EstateInfoBean> baseInfos = new ArrayList<>();
    private List<EstateInfoBean> paramInfos = new ArrayList<>();
    private List<EstateInfoBean> edgeInfos = new ArrayList<>();

    /**
     * initData turns grouping off, so values print without separators. With the default formatter,
     * 1500.0 prints as "1500" and 1234.5 as "1234.5".
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

    /**
     * Listing id read in initData. Detail, QR code, refresh, promote and delete requests all use
     * this id.
     */
    private String factoryId;

    //当前引导页
    private int guidePage;

    /**
     * 控件
     */
    protected Banner imageBanner;
    /**
     * Starts with an empty list. bindOptions replaces its contents after each successful detail
     * response.
     */
    protected OptionAdapter optionAdapter;
    protected NoScrollGridView optionGridView;
    private NestedScrollView nestedView;
    private LinearLayout importantInfoLayout;
    private LinearLayout baseInfoLayout;
    private LinearLayout paramInfoLayout;
    private LinearLayout edgeInfoLayout;
    private TextView tvDeleteReason;
    private TextView tvMoreCustomer;
    private ListView customerListView;
    private NetworkCustomerAdapter customerAdapter;
    /**
     * Bottom and management bars. fillDetailInfo shows or hides them according to the audit
     * status.
     */
    private LinearLayout managerReleaseLayout, bottomReleaseLayout, bottomFailedLayout;
    private LinearLayout showMoreLayout;
    private TextView tvDelete, tvEdit, tvReleaseEdit, tvDetail, tvShare, tvMoreInfo;
    /**
     * Copied from factoryInfo when the share button passes its checks, and then used by share()
     * for the mini-program share.
     */
    private String shareUrl;//分享跳转地址
    /**
     * Set by requestShareQrCode. It stays null until that request succeeds, and showSharePopup
     * loads it into qrCodeView.
     */
    private String shareQrCodeUrl;
    /**
     * This field and the next two point into the newest share popup layout. They stay null until
     * showSharePopup has run once, which is why share() and onPermissionGranted check them.
     */
    private ImageView shareLogoView;//分享logo图
    private ImageView qrCodeView;//二维码图片
    private RelativeLayout shareCardView;//分享布局
    /**
     * Null until the first successful detail response. Each later requestDetail success replaces
     * it.
     */
    private ResFactoryInfoBean factoryInfo;//厂房详情
    private PopupWindow sharePopup;//分享弹出窗
    /**
     * Starts false, so the first tap on tvMoreInfo expands the extra info block.
     */
    private boolean expanded; //用来标识展开详细信息

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_factory_detail;
    }

    @Override
    protected void initViews() {
        // Sets the screen title and only caches view references; no data is bound here.
        setTitle("厂房详情");
        initCommonViews();
        customerListView = (ListView) findView(R.id.lv_customer);
        tvMoreCustomer = findView(R.id.tv_more_customer);
        importantInfoLayout = findView(R.id.ll_important_info);
        baseInfoLayout = findView(R.id.ll_base_info);
        paramInfoLayout = findView(R.id.ll_param_info);
        edgeInfoLayout = findView(R.id.ll_edge_info);
        showMoreLayout = findView(R.id.ll_show_more);
        tvMoreInfo = findView(R.id.tv_more_info);
        imageBanner = findView(R.id.fragment_manager_images);
        optionGridView = findView(R.id.lv_manager_option);
        managerReleaseLayout = findView(R.id.ll_manager_release);
        bottomReleaseLayout = findView(R.id.ll_bottom_release);
        bottomFailedLayout = findView(R.id.ll_bottom_failed);
        tvDelete = findView(R.id.tv_delete);
        tvEdit = findView(R.id.tv_edit);
        tvReleaseEdit = findView(R.id.tv_release_edit);
        tvDetail = findView(R.id.tv_detail);
        tvShare = findView(R.id.tv_share);
        tvDeleteReason = findView(R.id.tv_delete_reason);
        nestedView = findView(R.id.nested_view);
    }

    @Override
    protected void initData(Bundle args) {
        // Must run before fillDetailInfo formats any area or price.
        numberFormat.setGroupingUsed(false);
        // Looks up the listing id passed to this screen; "id" and "factory_id" are the keys given
        // to getParam.
        factoryId = getParam("id", "factory_id");
        // The adapter is given the visitors field, so bindVisitors only has to refill that list
        // and call notifyDataSetChanged.
        customerAdapter = new NetworkCustomerAdapter(context, visitors);
        customerListView.setAdapter(customerAdapter);
        // The grid reports clicks back to onOptionClick through this fragment.
        optionAdapter = new OptionAdapter(context, new ArrayList<>());
        optionAdapter.setOnOptionClickListener(this);
        optionGridView.setAdapter(optionAdapter);
    }

    @Override
    protected void initListeners() {

        customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position indexes visitors directly, so the list must not change between the
                // last notify and the click.
                bundle.putString("network_customer_detail", visitors.get(position).getId());
                bundle.putInt("channel_id", visitors.get(position).getTagType());
                statistics.onEvent(context, "Storedetails_click_visitordata");
                navigate(getActivity(), "/NetworkCustomerDetailFragment/NetworkCustomerDetailFragment", bundle);
            }
        });

        tvMoreCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statistics.onEvent(context, "Storedetails_click_morevisitors");
                // Opens the full visitor list with no arguments.
                startFragment(NetworkCustomerFragment.class);
            }
        });

        tvMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the state first, then makes the view match it: the block, the label and
                // the arrow icon.
                expanded = !expanded;
                if (expanded) {
                    showMoreLayout.setVisibility(View.VISIBLE);
                    tvMoreInfo.setText("收起");
                    // Bounds are set by hand because setCompoundDrawables draws with the
                    // drawable's current bounds; without them the arrow would have zero size.
                    Drawable drawable = getResources().getDrawable(R.drawable.details_ic_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvMoreInfo.setCompoundDrawables(null, null, drawable, null);
                } else {
                    showMoreLayout.setVisibility(View.GONE);
                    tvMoreInfo.setText("展开更多");
                    Drawable drawable = getResources().getDrawable(R.drawable.details_ic_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvMoreInfo.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });

        imageBanner.setOnClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position, String imageUrl) {
                // Gathers every image URL in server order. An empty or null image list gives an
                // empty string to the pager.
                List<String> imageUrls = new ArrayList<String>();
                int imageCount = 0;
                if (factoryInfo.getImageList() != null) {
                    imageCount = factoryInfo.getImageList().size();
                    for (int i = 0; i < factoryInfo.getImageList().size(); i++) {
                        imageUrls.add(factoryInfo.getImageList().get(i).getUrl());
                    }
                }
                String health = ListUtils.getInstance().join(imageUrls, ',');
                // The banner position can run past the image count, so it is reduced modulo the
                // count. For example, position 7 with 3 images opens image 1. With no images the
                // index is 0.
                Bundle bundle = new BundleBuilder()
                        .put("EXTRA_IMAGE_URLS", health)
                        .put("EXTRA_IMAGE_INDEX", imageCount > 0 ? position % imageCount : imageCount)
                        .put("EXTRA_IMAGE_WATER_MARK", true)
                        .build();
                startFragment(ImagePagerFragment.class, bundle);
            }
        });

        // Passes the current detail object to the first publish step, so the editor starts from
        // the loaded values.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("publish_house_detail", factoryInfo);
                startFragment(FactoryPublishFirstStepFragment.class, bundle);
                statistics.onEvent(context, "Storedetails_click_compile");
            }
        });

        // Same editor entry as tvEdit, from the bottom bar shown for failed audits, without the
        // statistics event.
        tvReleaseEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("publish_house_detail", factoryInfo);
                startFragment(FactoryPublishFirstStepFragment.class, bundle);
            }
        });

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a toast instead of opening the web page when the detail has not loaded or
                // has no share URL.
                if (factoryInfo == null || StringUtils.isEmpty(factoryInfo.getShareUrl())) {
                    ToastUtils.showShort("暂无网店详情");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", factoryInfo.getShareUrl());
                    bundle.putString("title", "网店详情");
                    bundle.putInt("type", 1);
                    // Opens the listing's share URL in the in-app web activity with type 1.
                    Arouter.getInstance().go("/PartnerAgentWebActivity/PartnerAgentWebActivity", bundle);
                }
                statistics.onEvent(context, "Storedetails_click_details");
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network first, then the statistics event, then whether the
                // detail has loaded, then whether it has a share URL.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("当前无网络");
                    return;
                }
                statistics.onEvent(context, "Storedetails_click_share");
                if (factoryInfo == null) {
                    ToastUtils.showShort("分享数据请求中");
                    return;
                }
                // Stored in the field because share() reads it later, after the user picks a
                // target in the popup.
                shareUrl = factoryInfo.getShareUrl();
                if (StringUtils.isEmpty(shareUrl)) {
                    ToastUtils.showShort("分享暂不可用");
                    return;
                }
                // The popup is built again for each share, so the card shows the latest detail.
                if (sharePopup == null || !sharePopup.isShowing()) showSharePopup();
                // When the popup is already showing it is not rebuilt, and this call is still made
                // with the existing window.
                AppInfoManager.showPopup(sharePopup, bottomReleaseLayout);
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    /**
     * 刷新详情
     */
    private void requestDetail() {
        // Fetches the listing by factoryId. On success it replaces factoryInfo and repaints the
        // whole screen through fillDetailInfo. It is called from onResume, the error-view retry,
        // the refresh callback and PublishSuccessEvent.
        HouseApi.getHouseDetail(new ReqHousesId(factoryId), new HttpCallback<ResFactoryInfoBean>() {
            @Override
            public void onResponse(Response<Bean<ResFactoryInfoBean>> response) {
                // The loading state is cleared before the body is inspected, so it ends on success
                // and on failure alike.
                hideLoading();
                if (response.body().isSuccess()) {
                    factoryInfo = response.body().getData();
                    fillDetailInfo();
                } else {
                    // A deleted listing gets a message and setDeleted instead of the retry view.
                    if (response.body().getCode() == DELETED_CODE) {
                        showMessage("该网店已删除");
                        setDeleted(false);
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                        // Other failures show the server message and an error view whose retry
                        // calls requestDetail again.
                        showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestDetail();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(NonoException e) {
                // Network or parse errors are logged and get the same retry view, with no toast.
                hideLoading();
                LogUtils.error(e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestDetail();
                    }
                });
            }
        });
    }

    /**
     * 展示高亮的引导页
     */
    private void showGuide() {
        // The two animations are shared by all four pages: each page fades in over 300 ms and out
        // over 300 ms. fillAfter keeps the final alpha after each animation ends.
        AlphaAnimation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(ANIMATION_DURATION);
        enterAnimation.setFillAfter(true);

        AlphaAnimation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(ANIMATION_DURATION);
        exitAnimation.setFillAfter(true);

        // Page one highlights the anchor view and places guide_one below it using a RelativeGuide
        // offset of 20.
        View imageBackground = findView(R.id.anchor);
        RelativeGuide componentOne = new RelativeGuide(R.layout.view_net_store_detail_guide_one, Gravity.BOTTOM, 20) {
            @Override
            protected void onLayoutInflated(View view) {
                TextView tvTop = view.findViewById(R.id.tv_top);
                tvTop.setText("信息详情按分类标签展示，更清晰查看对应分类的字段哦");

                // Fills the guide layout's own copies of the important and base info sections, so
                // the overlay shows real values.
                fillGuideLayouts(view);
            }
        };
        HighlightOptions optionsOne = new HighlightOptions.Builder().setRelativeGuide(componentOne).build();

        GuidePage pageOne = GuidePage.newInstance().addHighLight(imageBackground, optionsOne).setEnterAnimation(enterAnimation).setExitAnimation(exitAnimation);

        // Pages two to four highlight tvReleaseEdit, tvDetail and tvShare. Their "previous" area
        // goes back one page using guidePage and stops at 0; for example, from page 2 it shows
        // page 1.
        GuidePage pageTwo = GuidePage.newInstance().addHighLight(tvReleaseEdit, HighLight.Shape.ROUND_RECTANGLE, 0)
                .setLayoutRes(R.layout.view_net_store_detail_guide_two, new int[]{}).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        TextView topText = view.findViewById(R.id.tv_top);
                        topText.setText("编辑按钮移到这里啦");

                        RelativeLayout previousLayout = view.findViewById(R.id.rl_previous);
                        previousLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (controller != null) {
                                    controller.showPage(guidePage <= 0 ? 0 : guidePage - 1);
                                }
                            }
                        });
                    }
                }).setEnterAnimation(enterAnimation).setExitAnimation(exitAnimation);

        GuidePage pageThree = GuidePage.newInstance().addHighLight(tvDetail, HighLight.Shape.ROUND_RECTANGLE, 0)
                .setLayoutRes(R.layout.view_net_store_detail_guide_two, new int[]{}).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        TextView topText = view.findViewById(R.id.tv_top);
                        topText.setText("新增网店详情查看，点击可查看示例平台展示的网店详情哦");

                        RelativeLayout previousLayout = view.findViewById(R.id.rl_previous);
                        previousLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (controller != null) {
                                    controller.showPage(guidePage <= 0 ? 0 : guidePage - 1);
                                }
                            }
                        });
                    }
                }).setEnterAnimation(enterAnimation).setExitAnimation(exitAnimation);

        GuidePage pageFour = GuidePage.newInstance().addHighLight(tvShare, HighLight.Shape.ROUND_RECTANGLE, 0)
                .setLayoutRes(R.layout.view_net_store_detail_guide_three, new int[]{}).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        TextView topText = view.findViewById(R.id.tv_top);
                        topText.setText("把信息分享到朋友圈宣传，让更多人了解盘源信息，客户可以快速联系您哦");
                        RelativeLayout previousLayout = view.findViewById(R.id.rl_previous);
                        previousLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (controller != null) {
                                    controller.showPage(guidePage <= 0 ? 0 : guidePage - 1);
                                }
                            }
                        });
                    }
                }).setEnterAnimation(enterAnimation).setExitAnimation(exitAnimation);

        // The label identifies this guide to NewbieGuide, which uses it to track whether the guide
        // has been shown. The page listener keeps guidePage in step for the "previous" buttons.
        NewbieGuide.with(this).setLabel("netStoreDetail").setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
            }

            @Override
            public void onRemoved(Controller controller) {
            }
        }).setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChanged(int page) {
                // The only writer of guidePage; the "previous" buttons read it.
                guidePage = page;
            }
        }).addGuidePage(pageOne).addGuidePage(pageTwo).addGuidePage(pageThree).addGuidePage(pageFour).show();
    }

    /**
     * Fills the guide overlay. subList(0, 2) takes the first two base entries, area and price, and
     * places one in each of two columns. This needs baseInfos to hold at least two entries;
     * fillDetailInfo adds six before it can call showGuide.
     */
    private void fillGuideLayouts(View view) {
        LinearLayout importantLayout = view.findViewById(R.id.ll_important_info);
        LinearLayout baseLayout = view.findViewById(R.id.ll_base_info);

        fillList(importantInfos, importantLayout);
        fillGrid(baseInfos.subList(0, 2), baseLayout, 2);
    }

    // 填充详情信息
    private void fillDetailInfo() {
        //重要信息
        importantInfos.clear();
        // Every section list is cleared before it is refilled, so repeated requestDetail calls do
        // not stack duplicate rows. Empty text fields show 未填写.
        importantInfos.add(new EstateInfoBean("信息编号：", StringUtils.isEmpty(factoryInfo.getCode()) ? "未填写" : factoryInfo.getCode()));
        importantInfos.add(new EstateInfoBean("发布时间：", TimeUtils.formatDate(factoryInfo.getCreateDate())));
        importantInfos.add(new EstateInfoBean("发布类型：", "厂房"));
        // houseType 1 maps to 出租 and 2 to 出售; any other value, including 0, shows 未填写.
        if (factoryInfo.getHouseType() == 1) {
            importantInfos.add(new EstateInfoBean("租售类别：", "出租"));
        } else if (factoryInfo.getHouseType() == 2) {
            importantInfos.add(new EstateInfoBean("租售类别：", "出售"));
        } else {
            importantInfos.add(new EstateInfoBean("租售类别：", "未填写"));
        }

        importantInfos.add(new EstateInfoBean("所属区域：", StringUtils.isEmpty(factoryInfo.getRegionText()) ? "未填写" : factoryInfo.getRegionText()));
        // Important info is one entry per row.
        fillList(importantInfos, importantInfoLayout);

        //基本信息
        baseInfos.clear();
        // A null or 0.0 size shows 未填写. Otherwise 1500.0 becomes "1500㎡" because the formatter
        // drops the trailing .0 and has grouping off.
        baseInfos.add(new EstateInfoBean("总面积：", factoryInfo.getHouseSize() == null || factoryInfo.getHouseSize() == 0.0 ? "未填写" : numberFormat.format(factoryInfo.getHouseSize()) + "㎡"));
        baseInfos.add(new EstateInfoBean("厂房价格：", formatPrice()));
        baseInfos.add(new EstateInfoBean("厂房类型：", formatUseType(factoryInfo.getUseType())));
        baseInfos.add(new EstateInfoBean("厂房结构：", formatStructure(factoryInfo.getUseStructure())));
        baseInfos.add(new EstateInfoBean("厂房新旧：", formatConditions(factoryInfo.getConditions())));
        baseInfos.add(new EstateInfoBean("厂房楼层：", formatStorey(factoryInfo.getStorey())));
        // Two columns filled in alternation: column 0 gets entries 0, 2 and 4, column 1 gets 1, 3
        // and 5.
        fillGrid(baseInfos, baseInfoLayout, 2);

        //参数信息
        paramInfos.clear();
        // The three areas follow one rule: null or 0 shows 未填写, -2 shows 按需分配, and any other value
        // prints with ㎡, for example 300 shows "300㎡".
        if (factoryInfo.getWorkSize() == null || factoryInfo.getWorkSize() == 0) {
            paramInfos.add(new EstateInfoBean("办公面积：", "未填写"));
        } else {
            paramInfos.add(new EstateInfoBean("办公面积：", factoryInfo.getWorkSize() == -2 ? "按需分配" : numberFormat.format(factoryInfo.getWorkSize()) + "㎡"));
        }
        if (factoryInfo.getDormitorySize() == null || factoryInfo.getDormitorySize() == 0) {
            paramInfos.add(new EstateInfoBean("宿舍面积：", "未填写"));
        } else {
            paramInfos.add(new EstateInfoBean("宿舍面积：", factoryInfo.getDormitorySize() == -2 ? "按需分配" : numberFormat.format(factoryInfo.getDormitorySize()) + "㎡"));
        }
        if (factoryInfo.getFactorySize() == null || factoryInfo.getFactorySize() == 0) {
            paramInfos.add(new EstateInfoBean("厂房面积：", "未填写"));
        } else {
            paramInfos.add(new EstateInfoBean("厂房面积：", factoryInfo.getFactorySize() == -2 ? "按需分配" : numberFormat.format(factoryInfo.getFactorySize()) + "㎡"));
        }
        // These codes go through the static formatters below, each of which shows 未填写 for null or
        // unknown codes.
        paramInfos.add(new EstateInfoBean("厂房配电：", formatDistribution(factoryInfo.getDistribution())));
        paramInfos.add(new EstateInfoBean("厂房消防：", formatFireControl(factoryInfo.getFireControl())));
        paramInfos.add(new EstateInfoBean("厂房食堂：", formatDinner(factoryInfo.getDinner())));
        paramInfos.add(new EstateInfoBean("适合行业：", StringUtils.isEmpty(factoryInfo.getIndustry()) ? "未填写" : factoryInfo.getIndustry()));
        fillGrid(paramInfos, paramInfoLayout, 2);

        //特色信息
        edgeInfos.clear();
        // The feature fields can hold long text, so they are laid out one per row with fillList
        // rather than in the grid.
        edgeInfos.add(new EstateInfoBean("特色卖点：", StringUtils.isEmpty(factoryInfo.getSellingPointValue()) ? "未填写" : factoryInfo.getSellingPointValue()));
        edgeInfos.add(new EstateInfoBean("信息标题：", StringUtils.isEmpty(factoryInfo.getTitle()) ? "未填写" : factoryInfo.getTitle()));
        edgeInfos.add(new EstateInfoBean("概况信息：", StringUtils.isEmpty(factoryInfo.getDescription()) ? "未填写" : factoryInfo.getDescription()));
        fillList(edgeInfos, edgeInfoLayout);

        // Both rebuild from the new factoryInfo: the option grid and the recent visitors block.
        bindOptions();
        bindVisitors();
        //轮播图片
        if (factoryInfo.getImageList() != null && factoryInfo.getImageList().size() > 0) {
            // Copies each URL into ResultHouseDetail.ImageListBean, the element type that
            // Banner.setDetails is given here.
            List<ResultHouseDetail.ImageListBean> imageBean = new ArrayList<>();
            for (PublishImageBean image : factoryInfo.getImageList()) {
                ResultHouseDetail.ImageListBean imageListBean = new ResultHouseDetail.ImageListBean();
                imageListBean.setUrl(image.getUrl());
                imageBean.add(imageListBean);
            }
            imageBanner.setDetails(imageBean, Banner.TEXT);
        }

        //审核区分
        if (factoryInfo.getAuditStatus() == 1) {//显示更多操作层
            // Audit status 1 runs the guide and shows the management grid and release bar. It pads
            // the scroll view by the bar height and adds a top-right delete button that ignores
            // fast repeat taps.
            showGuide();
            managerReleaseLayout.setVisibility(View.VISIBLE);
            bottomReleaseLayout.setVisibility(View.VISIBLE);
            bottomFailedLayout.setVisibility(View.GONE);
            tvDeleteReason.setVisibility(View.GONE);

            nestedView.setPadding(0, 0, 0, SizeUtils.dp2px(BOTTOM_BAR_HEIGHT_DP));
            setRightButton("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    confirmDelete();
                }
            });
        } else {
            // Every other status hides the management grid. Status 0 also hides both bars and
            // removes the padding; any other value shows the reason text and the failed-audit bar.
            managerReleaseLayout.setVisibility(View.GONE);
            if (factoryInfo.getAuditStatus() == 0) {
                bottomReleaseLayout.setVisibility(View.GONE);
                bottomFailedLayout.setVisibility(View.GONE);
                tvDeleteReason.setVisibility(View.GONE);
                // dp2px(0) is 0, which clears the padding left by an earlier status.
                nestedView.setPadding(0, 0, 0, SizeUtils.dp2px(0));
            } else {
                tvDeleteReason.setVisibility(View.VISIBLE);
                tvDeleteReason.setText(factoryInfo.getReason());
                bottomReleaseLayout.setVisibility(View.GONE);
                bottomFailedLayout.setVisibility(View.VISIBLE);

                nestedView.setPadding(0, 0, 0, SizeUtils.dp2px(BOTTOM_BAR_HEIGHT_DP));
            }
        }
    }

    //格式化配电
    private static String formatDistribution(Integer distribution) {
        // null or 0 shows 未填写, -2 shows 无配电, and any other value prints with KVA, for example 630
        // shows "630KVA".
        if (distribution == null || distribution == 0) {
            return "未填写";
        } else if (distribution == -2) {
            return "无配电";
        }
        return distribution + "KVA";
    }

    //格式化消防
    private static String formatFireControl(Integer fireControl) {
        // Codes 1 to 3 map to 共有, 私有 and 无; null and any other code show 未填写.
        if (fireControl == null) {
            return "未填写";
        }
        switch (fireControl) {
            case 1:
                return "共有";
            case 2:
                return "私有";
            case 3:
                return "无";
            default:
                return "未填写";
        }
    }


    //格式化食堂
    private static String formatDinner(Integer dinner) {
        // Dinner codes start at 0, unlike fire control codes, which start at 1. So 1 means 私有 here
        // but 共有 in formatFireControl, and 3 shows 未填写.
        if (dinner == null) {
            return "未填写";
        }
        switch (dinner) {
            case 0:
                return "共有";
            case 1:
                return "私有";
            case 2:
                return "无";
            default:
                return "未填写";
        }
    }

    //格式化新旧
    private static String formatConditions(Integer conditions) {
        // Codes 0 to 3 run from new to old; anything else or null shows 未填写.
        if (conditions == null) {
            return "未填写";
        }
        switch (conditions) {
            case 0:
                return "全新";
            case 1:
                return "九成新";
            case 2:
                return "八成新";
            case 3:
                return "旧厂";
            default:
                return "未填写";
        }
    }

    //格式化结构
    private static String formatStructure(Integer structure) {
        // Codes 1 to 5 are mapped; 0, null and larger values show 未填写.
        if (structure == null) {
            return "未填写";
        }
        switch (structure) {
            case 1:
                return "钢结构";
            case 2:
                return "砖混结构";
            case 3:
                return "钢混结构";
            case 4:
                return "水泥结构";
            case 5:
                return "其他";
            default:
                return "未填写";
        }
    }

    //格式化用途
    private static String formatUseType(Integer useType) {
        // Codes 1 to 6 are mapped; any other value or null shows 未填写.
        if (useType == null) {
            return "未填写";
        }
        switch (useType) {
            case 1:
                return "标准厂房";
            case 2:
                return "铁皮厂房";
            case 3:
                return "独院厂房";
            case 4:
                return "园区";
            case 5:
                return "特种厂房";
            case 6:
                return "其他";
            default:
                return "未填写";
        }
    }

    //格式化价格
    private String formatPrice() {
        // The unit is checked before the price, so unit 2 shows 面议 even when the price is null.
        // Unit 0 with price 25.5 gives "25.5元/㎡/月", unit 1 gives "元/㎡", and any other unit shows
        // 未填写.
        if (factoryInfo.getPriceUnit() == null) return "未填写";
        if (factoryInfo.getPriceUnit() == 2) return "面议";
        if (factoryInfo.getPrice() == null) return "未填写";
        if (factoryInfo.getPriceUnit() == 1) return numberFormat.format(factoryInfo.getPrice()) + "元/㎡";
        if (factoryInfo.getPriceUnit() == 0) return numberFormat.format(factoryInfo.getPrice()) + "元/㎡/月";
        return "未填写";
    }

    //格式化楼层
    private static String formatStorey(Integer flowLevel) {
        // Codes 1 to 4 are mapped; any other value or null shows 未填写.
        if (flowLevel == null) {
            return "未填写";
        }
        switch (flowLevel) {
            case 1:
                return "一楼";
            case 2:
                return "二楼以上";
            case 3:
                return "独栋";
            case 4:
                return "其他";
            default:
                return "未填写";
        }
    }


    /**
     * 填充操作按钮
     */
    private void bindOptions() {
        // Builds four options in a fixed order: refresh, top, premium, recommend. Their second
        // arguments are 10, 25, 20 and 15.
        List<OptionObj> optionObjList = new ArrayList<>();
        // 刷新
        optionObjList.add(new OptionObj(REFRESH_ACTION, 10, factoryInfo.getRefreshDate(), "刷新后为最新时间"));

        // Maps each date entry's type, as a string, to its index in dateList. If two entries share
        // a type, the later index wins.
        Map<String, Integer> wareHouseMap = new HashMap<>();
        if (factoryInfo.getDateList() != null) {
            for (int i = 0; i < factoryInfo.getDateList().size(); i++) {
                wareHouseMap.put(String.valueOf(factoryInfo.getDateList().get(i).getType()), i);
            }
        }
        // 置顶
        ResultConfig.HouseBean houseConfig = ConfigHolder.getInstance().getConfig().getHouse();
        // Without a house config or rule text, a fresh HouseBean and fixed rule strings are used,
        // so the getTop, getYouzhi and getTuijian calls below have text to return.
        if (houseConfig == null) houseConfig = new ResultConfig.HouseBean();
        if (houseConfig.getRuleDesc() == null)
            houseConfig.setRuleDesc(new ResultConfig.HouseBean.RuleDescBean("优质: 20积分/小时/条", "置顶: 25积分/小时/条",
                    "推荐: 15积分/小时/条"));
        // Each promotion option gets the expiry date of the dateList entry with its type, or 0L
        // when there is none. For example, dateList [{type 2}] gives the premium option the expiry
        // at index 0, and top and recommend get 0L.
        if (wareHouseMap.keySet().contains("1")) {
            int topIndex = wareHouseMap.get("1");
            optionObjList.add(new OptionObj(OPTION_TOP, 25, factoryInfo.getDateList().get(topIndex).getExpiredDate(),
                    houseConfig.getRuleDesc().getTop()));
        } else {
            optionObjList.add(new OptionObj(OPTION_TOP, 25, 0L, houseConfig.getRuleDesc().getTop()));
        }

        if (wareHouseMap.keySet().contains("2")) {
            int theIndex = wareHouseMap.get("2");
            optionObjList.add(new OptionObj(OPTION_PREMIUM, 20, factoryInfo.getDateList().get(theIndex).getExpiredDate(),
                    houseConfig.getRuleDesc().getYouzhi()));
        } else {
            optionObjList.add(new OptionObj(OPTION_PREMIUM, 20, 0L, houseConfig.getRuleDesc().getYouzhi()));
        }

        if (wareHouseMap.keySet().contains("3")) {
            int theIndex = wareHouseMap.get("3");
            optionObjList.add(new OptionObj(OPTION_RECOMMEND, 15, factoryInfo.getDateList().get(theIndex).getExpiredDate(),
                    houseConfig.getRuleDesc().getTuijian()));
        } else {
            optionObjList.add(new OptionObj(OPTION_RECOMMEND, 15, 0L, houseConfig.getRuleDesc().getTuijian()));
        }

        // Integer division by 1000 drops the last three digits; for example, 12345 becomes 12.
        optionAdapter.setServerTime(factoryInfo.getServerDate() / 1000L);
        // This cost of 10 matches the refresh option's value above.
        optionAdapter.setRefreshCost(10);
        optionAdapter.setList(optionObjList);
        optionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from the editor or RefreshFragment shows
        // current data and a current QR code.
        initStatus();
        requestDetail();
        requestShareQrCode(factoryId);
    }

    //请求二维码
    private void requestShareQrCode(String houseId) {
        // Fixed request values: detailType "0", the mini-program page path and type "2"; only the
        // house id varies.
        ReqShareQrCode qrCode = new ReqShareQrCode();
        qrCode.setDetailType("0");
        qrCode.setPageText("page/project-detail/project-detail");
        qrCode.setHouseId(houseId);
        qrCode.setType("2");
        HouseApi.getShareQrCode(qrCode, new HttpCallback<ResShareQrCode>() {
            @Override
            public void onResponse(Response<Bean<ResShareQrCode>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    ResShareQrCode qrCode = response.body().getData();
                    // The URL is kept even if no popup exists yet, because showSharePopup loads it
                    // when it builds the popup.
                    shareQrCodeUrl = qrCode.getCodeUrl();
                    // qrCodeView exists only after a popup has been built; without it the URL
                    // waits in shareQrCodeUrl.
                    if (qrCodeView != null) {
                        ImageLoader.load(context, shareQrCodeUrl, qrCodeView, false, new RequestListener() {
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
                    // A failed QR request leaves shareQrCodeUrl unchanged and only shows the
                    // server message.
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                // Transport errors only toast; the share popup then loads whatever URL it already
                // has.
                ToastUtils.showShort("分享二维码图片生成失败");
            }
        });
    }

    /**
     * Refills visitors from the detail in place, then hides the recent-visitors block when the
     * list is empty.
     */
    private void bindVisitors() {
        visitors.clear();
        if (factoryInfo.getVisitorList() != null) {
            visitors.addAll(factoryInfo.getVisitorList());
        }
        if (visitors == null || visitors.size() == 0) {
            findView(R.id.ll_recent_visitors).setVisibility(View.GONE);
            return;
        } else {
            findView(R.id.ll_recent_visitors).setVisibility(View.VISIBLE);
        }
        // The adapter receives the listing id before it redraws.
        customerAdapter.setHouseId(factoryId);
        customerAdapter.notifyDataSetChanged();
    }

    /**
     * 创建分享弹出窗口
     */
    private void showSharePopup() {
        // A new layout and PopupWindow are created on each call, replacing sharePopup and the
        // shareCardView, shareLogoView and qrCodeView references.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_customer_share, null);
        view.setPadding(0, SizeUtils.dp2px(30), 0, 0);

        // Full-screen popup. Focusable together with outside touch lets a tap outside or the back
        // key close it. Turning clipping off lets the window extend past the screen bounds.
        sharePopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopup.setContentView(view);
        sharePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setClippingEnabled(false);

        TextView txtArea = view.findViewById(R.id.tv_area);
        TextView txtRegion = view.findViewById(R.id.tv_region);
        TextView txtPrice = view.findViewById(R.id.tv_price);

        shareCardView = view.findViewById(R.id.rl_card_view);
        shareLogoView = view.findViewById(R.id.img_share_logo);
        qrCodeView = view.findViewById(R.id.img_qr_code);

        TextView tvMiniProgram = view.findViewById(R.id.tv_mini_program);
        tvMiniProgram.setText(UserUtils.getMiniProgramName(context));

        //点击取消
        view.findViewById(R.id.view_shade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        //点击消失
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets the activity window back to full opacity each time the popup closes.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        TextView shareTitle = view.findViewById(R.id.tv_share_title);
        // The card text is filled from the factoryInfo present at build time; a later detail
        // refresh does not update an open popup.
        shareTitle.setText(factoryInfo.getTitle());

        String regionText = factoryInfo.getRegionText();
        txtRegion.setText(StringUtils.isEmpty(regionText) ? "-" : regionText);

        // Uses the raw size value plus the square string resource instead of numberFormat.
        txtArea.setText(factoryInfo.getHouseSize() + getString(R.string.square));
        txtPrice.setText(factoryInfo.getPriceText());

        // The logo shows a placeholder while it loads or if it fails, so the WeChat thumbnail
        // capture always has content.
        ImageLoader.loadWithPlaceholder(context, factoryInfo.getLogo(), (ImageView) view.findViewById(R.id.img_share_logo), R.drawable.placeholder_share);

        // The failure toast is skipped when the QR URL is still empty, so a share opened before
        // the QR request finishes stays quiet.
        ImageLoader.load(context, shareQrCodeUrl, qrCodeView, false, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                if (!StringUtils.isEmpty(shareQrCodeUrl)) {
                    ToastUtils.showShort("分享二维码图片生成失败");
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });

        // Each share button logs its own event and then calls share with SHARE_WECHAT,
        // SHARE_CIRCLE or SHARE_SAVE.
        view.findViewById(R.id.tv_share_weChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context, "Storedetails_click_sharefriends");
                share(SHARE_WECHAT);
            }
        });

        view.findViewById(R.id.tv_share_circle_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context, "Storedetails_click_sharingcircles");
                share(SHARE_CIRCLE);
            }
        });

        view.findViewById(R.id.tv_share_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statistics.onEvent(context, "Storedetails_click_preserv");
                share(SHARE_SAVE);
            }
        });
    }

    /**
     * Creates "rows" vertical LinearLayouts side by side and deals the entries out in turn by i %
     * rows. Empty or null input returns early and leaves the previous views in place.
     */
    private void fillGrid(List<EstateInfoBean> infos, LinearLayout parent, int rows) {
        if (infos == null || infos.isEmpty() || parent == null) {
            return;
        }

        parent.removeAllViews();

        List<LinearLayout> linearLayouts = new ArrayList<>();

        for (int i = 0; i < rows; i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 gives each column an equal share of a horizontal parent's
            // width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            linearLayout.setLayoutParams(layoutParams);

            parent.addView(linearLayout);

            linearLayouts.add(linearLayout);
        }

        for (int i = 0; i < infos.size(); i++) {
            int index = i % rows;

            EstateInfoBean infoBean = infos.get(i);
            // Inflating with a null root drops the layout params declared on the item layout's
            // root.
            View view = LayoutInflater.from(context).inflate(R.layout.item_netstore_info, null);

            TextView tvInfoTitle = (TextView) view.findViewById(R.id.tv_title_estate_info_title);
            tvInfoTitle.setText(infoBean.getTitle());

            TextView tvInfoContent = (TextView) view.findViewById(R.id.tv_content_estate_info_title);
            tvInfoContent.setText(infoBean.getContent());

            linearLayouts.get(index).addView(view);
        }
    }


    /**
     * Adds one item view per entry, in list order. Empty or null input returns early without
     * clearing the old views.
     */
    private void fillList(List<EstateInfoBean> infos, LinearLayout parent) {
        if (infos == null || infos.isEmpty() || parent == null) {
            return;
        }

        parent.removeAllViews();

        for (int i = 0; i < infos.size(); i++) {
            EstateInfoBean infoBean = infos.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_netstore_info, null);

            TextView tvInfoTitle = (TextView) view.findViewById(R.id.tv_title_estate_info_title);
            tvInfoTitle.setText(infoBean.getTitle());

            TextView tvInfoContent = (TextView) view.findViewById(R.id.tv_content_estate_info_title);
            tvInfoContent.setText(infoBean.getContent());

            parent.addView(view);
        }
    }


    /**************************************************
     * 置顶 刷新 推荐
     **************************************************/
    @Override
    public void onOptionClick(int optionType, String houseId) {
        // The request uses factoryId rather than the houseId argument, and sets category 0. Two
        // codes pick the refresh endpoints; every other code is sent to promoteHouse as the
        // promotion type.
        if (optionType == REFRESH_ACTION) {
            ReqHousesId reqBody = new ReqHousesId(factoryId);
            reqBody.setHouseCategory(0);
            HouseApi.refreshHouse(getRequestTag(), reqBody, createRefreshCallback(optionType));
        } else if (optionType == SMART_REFRESH_ACTION) {
            ReqHousesId reqBody = new ReqHousesId(factoryId);
            reqBody.setHouseCategory(0);
            HouseApi.smartRefresh(getRequestTag(), reqBody, createRefreshCallback(optionType));
        } else {
            ReqHousesId reqBody = new ReqHousesId(factoryId, optionType);
            reqBody.setHouseCategory(0);
            HouseApi.promoteHouse(getRequestTag(), reqBody, createRefreshCallback(optionType));
        }
    }

    /**
     * Builds one handler for all three option endpoints. On success it posts HouseRefreshEvent,
     * except for smart refresh, then fetches the detail again and offers the smart upgrade dialog.
     */
    private HttpCallback createRefreshCallback(final int optionType) {
        return new HttpCallback<ResultHouseDetail>(context) {
            @Override
            public void onResponse(Response<Bean<ResultHouseDetail>> response) {
                if (response.body().isSuccess()) {
                    if (optionType != SMART_REFRESH_ACTION) {
                        EventBus.getDefault().post(new HouseRefreshEvent(factoryId, optionType));
                    }
                    requestDetail();
                    // The dialog text and right button are built from
                    // RefreshTypes.getName(optionType), so each option names its own action.
                    final TipDialog tipDialog = new TipDialog(context, RefreshTypes.getName(optionType) + "成功，建议购买智能" + RefreshTypes.getName(optionType) + "，低价获得更多展示！", "取消", "智能" + RefreshTypes.getName(optionType));
                    tipDialog.setListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void onLeftClick(View v) {
                            tipDialog.dismiss();
                        }

                        @Override
                        public void onRightClick(View v) {
                            statistics.onEvent(context, "Refresh_smart");
                            Bundle bundle = new Bundle();
                            bundle.putString("factoryId", factoryId);
                            bundle.putInt("type", optionType);
                            bundle.putInt("houseType", 0);
                            // Opens RefreshFragment for this listing with the same option type and
                            // houseType 0.
                            startFragment(RefreshFragment.class, bundle);
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.showTip();
                }
                // Runs for both outcomes, so success and failure both show the server message.
                ToastUtils.showShort(response.body().getMsg());
            }

            @Override
            public void onError(NonoException e) {
                // Errors are only logged; the screen stays as it was.
                LogUtils.error(e.getDisplayMessage());
            }
        };
    }

    public void share(int type) {
        // The title is the listing title, the raw area with the square string and the price text,
        // separated by "|".
        String shareTitle = factoryInfo.getTitle() + "|" + factoryInfo.getHouseSize() + getString(R.string.square) + "|";

        final String allTitle = shareTitle + factoryInfo.getPriceText();
        String shareDesc = factoryInfo.getDescription();

        if (type == SHARE_WECHAT) {

            if (shareLogoView != null) {
                // The logo view's rendered bitmap becomes the mini-program card image; if the
                // popup was never built, nothing is sent.
                Bitmap bitmap = ImageLoader.captureView(shareLogoView);

                // Mini-program page path with the listing id as A and 0 as B.
                String shareText = "/page/project-detail/project-detail?A=" + factoryInfo.getId();
                shareText = shareText + "&B=" + 0;

                UmengInterface.getShare().shareMINApp(getActivity(), shareUrl, bitmap, allTitle, shareDesc, shareText, "YOUR_MINI_PROGRAM_ID", new PartnerUMShareListener(context, allTitle));
            }

            // The popup closes even when no share was sent.
            sharePopup.dismiss();
        } else if (type == SHARE_CIRCLE) {
            if (shareCardView != null) {
                // The whole share card is captured and posted to WeChat Moments as a local image,
                // with the same bitmap as image and thumbnail.
                Bitmap bitmap = ImageLoader.captureView(shareCardView);
                UmengInterface.getShare().shareImageLocal(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, bitmap, bitmap, new PartnerUMShareListener(context, allTitle));
            }
            sharePopup.dismiss();
        } else if (type == SHARE_SAVE) {
            // Nothing is saved here; the save runs in onPermissionGranted when the result carries
            // REQUEST_WRITE_STORAGE, and the popup stays open until then.
            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        }
    }

    /**
     * 二次确认删除
     **/
    private void confirmDelete() {
        // With no network the confirmation dialog is not shown at all.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前无网络！");
            return;
        }

        HashMap<String, String> moreType = new HashMap<>();
        moreType.put("more", "deleteFactory");
        statistics.onEvent(context, "Hosing_Manage_more", moreType);
        final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
        // The newlines pad the message above and below inside the dialog.
        dialog.setMessage("\n" + getString(R.string.delete_factory_hint) + "\n")
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setCancelable(false)
                .setWidthRatio(0.8f)
                .setMessageSize(15.0f)
                .setButtons(new String[]{"取消", "确定"})
                .setButtonSizes(new float[]{15.0f})
                .setButtonColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
        dialog.show();
        // The actions line up with the buttons array: index 0 is 取消 and only closes the dialog,
        // index 1 is 确定 and starts the delete.
        dialog.setActions(new DialogAction[]{
                new DialogAction() {
                    public void onAction() {
                        dialog.dismiss();
                    }
                }, new DialogAction() {
            public void onAction() {
                deleteFactory(factoryId);
                dialog.dismiss();
            }
        }});
    }

    /**
     * 删除厂房
     **/
    private void deleteFactory(final String houseId) {
        // Returns without sending the delete request when PermissionUtils reports the delete
        // action blocked.
        if (PermissionUtils.isDenied(context, PermissionUtils.PERMISSION_DELETE)) return;
        // Sent with category 0, like the refresh and promote requests.
        ReqHousesId reqBody = new ReqHousesId(houseId);
        reqBody.setHouseCategory(0);
        HouseApi.deleteHouse(getRequestTag(), reqBody, new HttpCallback<Data>(context) {
            @Override
            public void onResponse(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // On success HouseIdEvent is posted and the hosting activity closes. The
                    // server message is shown in both outcomes.
                    EventBus.getDefault().post(new HouseIdEvent(houseId));
                    getActivity().finish();
                }
                ToastUtils.showShort(response.body().getMsg());
            }

            @Override
            public void onError(NonoException e) {
                LogUtils.error(e.getDisplayMessage());
                // Transport errors are logged and shown; the screen stays open.
                ToastUtils.showShort(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Any PublishSuccessEvent reloads the detail; the event's content is not checked.
        if (event instanceof PublishSuccessEvent) {
            requestDetail();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Saves the current share card as IMG_ followed by the current millis and .jpg in the
        // public Pictures directory. A popup that was never built leaves shareCardView null and
        // reports failure.
        if (requestCode == REQUEST_WRITE_STORAGE) {
            if (shareCardView != null) {
                String name = "IMG_" + System.currentTimeMillis() + ".jpg";
                String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + name;
                boolean success = ImageLoader.saveViewToAlbum(shareCardView, imagePath, name, context);
                if (success) {
                    ToastUtils.showShort("图片保存成功到系统相册！");
                } else {
                    ToastUtils.showShort("图片保存失败！");
                }
            } else {
                ToastUtils.showShort("图片保存失败！");
            }
            // Runs for each outcome, so the popup closes after a save attempt.
            sharePopup.dismiss();
        }
    }
}
