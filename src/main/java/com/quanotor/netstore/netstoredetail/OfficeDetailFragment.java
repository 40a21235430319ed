/*
 * Shows the full record of one office listing, loaded by the id in the fragment arguments, and
 * lets the user manage it. initView finds the views, initData sets up the adapters, and
 * initListener wires the clicks. Each onResume requests the detail and a share QR code. A
 * successful detail response is stored in officeInfo, and bindOfficeInfo redraws the info
 * sections, the option grid, the visitors, the banner and the bottom bars from it. The share
 * popup, the picture save, the option actions and the delete flow all read that same officeInfo.
 * Option actions and delete go through HouseApi calls, then reload the detail or post an EventBus
 * event.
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
import com.quanotor.module_base.utils.JoinUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
import com.quanotor.netstore.R;
import com.quanotor.netstore.common.RefreshFragment;
import com.quanotor.netstore.common.RefreshTypes;
import com.quanotor.netstore.networkcustomer.NetworkCustomerAdapter;
import com.quanotor.netstore.networkcustomer.NetworkCustomerFragment;
import com.quanotor.netstore.publish.office.OfficePublishFirstStepFragment;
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
import com.quanotor.partner.common_lib.ReqShareQrCode;
import com.quanotor.partner.common_lib.ResNetWorkCustomer;
import com.quanotor.partner.common_lib.ResOfficeInfoBean;
import com.quanotor.partner.common_lib.ResShareQrCode;
import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.config.ConfigHolder;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.TipDialog;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.HouseIdEvent;
import com.quanotor.partner.event.HouseRefreshEvent;
import com.quanotor.partner.event.PublishSuccessEvent;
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
 * 写字楼详情
 */
@Route(path = "/OfficeDetailFragment/OfficeDetailFragment")
public class OfficeDetailFragment extends BaseFragment implements OptionAdapter.OnOptionClickListener {

    /**
     * Passed to checkPermissions by shareTo for the picture share and matched again in
     * onPermissionGranted, where the share card is saved to storage.
     */
    public static final int REQUEST_CODE_WRITE_STORAGE = 123;
    /**
     * The value 1 has two jobs here: it is the house type compared in bindOfficeInfo (1 shows
     * "出租") and the option type of the top-placement entry built in bindOptions.
     */
    private static final int TYPE_ONE = 1;
    /**
     * The value 2 is the house type shown as "出售" in bindOfficeInfo and also the option type of
     * the quality entry in bindOptions.
     */
    private static final int TYPE_TWO = 2;
    /**
     * Option type of the recommend entry in bindOptions; onOptionClick sends it to promoteHouse
     * along with the other two promotion types.
     */
    private static final int TYPE_THREE = 3;
    /**
     * Option type of the plain refresh entry, the first item in the option grid; onOptionClick
     * sends it to refreshHouse.
     */
    private static final int REFRESH_TYPE_GENERAL = 6;
    /**
     * onOptionClick sends this type to applyHouseOption, and createRefreshCallback posts no
     * HouseRefreshEvent for it.
     */
    private static final int REFRESH_TYPE_SPECIAL = 7;
    /**
     * Response code that loadOfficeDetail handles apart from other errors: it shows an empty view
     * saying the store was deleted and hides the content instead of offering a retry.
     */
    private static final int CODE_HOUSE_DELETED = 1032;
    /**
     * Share targets passed to shareTo by the three buttons in the share popup.
     */
    private static final int SHARE_TYPE_WECHAT = 0;
    private static final int SHARE_TYPE_CIRCLE = 1;
    private static final int SHARE_TYPE_PICTURE = 2;
    /**
     * Duration in milliseconds of the fade in and fade out on every guide page.
     */
    private static final int ANIMATION_DURATION_MS = 300;
    private static final int DEFAULT_VISIBLE_COUNT = 20;
    /**
     * Bottom padding in dp added to the scroll view while the failed-audit bar is visible, so the
     * bar does not cover the last rows.
     */
    private static final int BOTTOM_PADDING_DP = 45;
    /**
     * Grid of the refresh and promotion options; its items come from bindOptions.
     */
    protected NoScrollGridView optionGrid;
    protected OptionAdapter optionAdapter;
    protected Banner imageBanner;
    private TextView detailText, editText, deleteText, shareText, moreCustomerText, releaseEditText, officeNameText, addressText
            , deleteReasonText;
    /**
     * managerReleaseLayout and bottomReleaseLayout appear together, and bottomFailedLayout in
     * their place, depending on the audit status checked at the end of bindOfficeInfo.
     */
    private LinearLayout managerReleaseLayout, bottomReleaseLayout, bottomFailedLayout, showMoreLayout;
    /**
     * Created lazily by createSharePopup on the first share click; shareTo and onPermissionGranted
     * dismiss it.
     */
    private PopupWindow sharePopupWindow;
    private NestedScrollView nestedScrollView;
    /**
     * Card inside the share popup that shareTo turns into a bitmap for the circle share and
     * onPermissionGranted saves as a file; it stays null until the popup has been built once.
     */
    private RelativeLayout shareCardLayout;
    /**
     * Both point into the share popup and stay null until createSharePopup runs;
     * requestShareQrCode loads into qrCodeView only when it is already set.
     */
    private ImageView shareLogoView, qrCodeView;

    /**
     * Containers that fillInfoList and fillInfoGrid clear and refill on each bind.
     */
    private LinearLayout importantInfoLayout, baseInfoLayout, paramInfoLayout, edgeInfoLayout;
    /**
     * The same list object is given to customerAdapter in initData, so bindVisitors clears and
     * refills it in place and then notifies the adapter, and item clicks index into it by
     * position.
     */
    private List<ResNetWorkCustomer.NetWorkCustomer> visitorList = new ArrayList<>();
    /**
     * Rows for the section containers, rebuilt on each bind; populateInfoViews reads the first two
     * lists again to fill the copy of those sections shown on the first guide page.
     */
    private List<EstateInfoBean> importantInfoList = new ArrayList<>();
    private List<EstateInfoBean> baseInfoList = new ArrayList<>();
    private List<EstateInfoBean> paramInfoList = new ArrayList<>();
    private List<EstateInfoBean> edgeInfoList = new ArrayList<>();
    private NetworkCustomerAdapter customerAdapter;
    private ListView customerListView;
    /**
     * Null until the first successful detail response; it is replaced on each later reload.
     */
    private ResOfficeInfoBean officeInfo;
    /**
     * Grouping is turned off in initData, so an area of 12000 shows as "12000" and not "12,000".
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Listing id that keys every request this fragment makes: detail, QR code, refresh, promote
     * and delete.
     */
    private String factoryId;
    /**
     * Copied from officeInfo when share is clicked and used by shareTo as the link of the
     * mini-program share.
     */
    private String shareUrl;
    private TextView moreInfoText;
    /**
     * Filled by requestShareQrCode; createSharePopup loads it into qrCodeView, or the response
     * loads it directly when the popup already exists.
     */
    private String qrCodeUrl;
    /**
     * Whether the extra info section is open; each tap on moreInfoText flips it.
     */
    private boolean moreInfoExpanded;

    //引导图用
    private int currentGuideIndex = 0;

    @Override
    protected int getLayoutId() {
        // Layout that must hold every id looked up in initView, bindVisitors and showUserGuide.
        return R.layout.fragment_office_detail;
    }

    @Override
    protected void initView() {
        // The title is fixed here; the "删除" right button is added later in bindOfficeInfo, and
        // only for audit status "1".
        setTitle("写字楼详情");
        initTitleBar();

        // Each view is cast to the type its later calls need, so the layout must declare matching
        // widget types for these ids.
        customerListView = (ListView) findView(R.id.lv_customer);
        moreCustomerText = (TextView) findView(R.id.tv_more_customer);
        importantInfoLayout = (LinearLayout) findView(R.id.ll_important_info);
        baseInfoLayout = (LinearLayout) findView(R.id.ll_base_info);
        paramInfoLayout = (LinearLayout) findView(R.id.ll_param_info);
        edgeInfoLayout = (LinearLayout) findView(R.id.ll_edge_info);
        showMoreLayout = (LinearLayout) findView(R.id.ll_show_more);
        moreInfoText = (TextView) findView(R.id.tv_more_info);
        imageBanner = (Banner) findView(R.id.fragment_manager_images);
        optionGrid = (NoScrollGridView) findView(R.id.lv_manager_option);

        // managerReleaseLayout and the bottom bars start in the layout's own visibility until
        // bindOfficeInfo sets them from the audit status.
        managerReleaseLayout = (LinearLayout) findView(R.id.ll_manager_release);
        bottomReleaseLayout = (LinearLayout) findView(R.id.ll_bottom_release);
        bottomFailedLayout = (LinearLayout) findView(R.id.ll_bottom_failed);
        deleteText = (TextView) findView(R.id.tv_delete);
        editText = (TextView) findView(R.id.tv_edit);
        releaseEditText = (TextView) findView(R.id.tv_release_edit);
        detailText = (TextView) findView(R.id.tv_detail);
        shareText = (TextView) findView(R.id.tv_share);
        deleteReasonText = (TextView) findView(R.id.tv_delete_reason);
        officeNameText = (TextView) findView(R.id.tv_office_name);
        addressText = (TextView) findView(R.id.tv_address);
        nestedScrollView = (NestedScrollView) findView(R.id.nested_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With grouping off, numberFormat prints areas and prices without thousands separators
        // wherever this fragment formats them.
        numberFormat.setGroupingUsed(false);
        // The listing id comes from the fragment arguments; every later request uses it.
        factoryId = getStringArgument("id", "factory_id");

        // The adapter is built on visitorList, so changes made by bindVisitors show after
        // notifyDataSetChanged.
        customerAdapter = new NetworkCustomerAdapter(context, visitorList);
        customerListView.setAdapter(customerAdapter);

        // The option grid starts empty; bindOptions supplies the real entries once the detail
        // arrives.
        optionAdapter = new OptionAdapter(context, new ArrayList());
        optionAdapter.setOnOptionClickListener(this);
        optionGrid.setAdapter(optionAdapter);
    }


    @Override
    protected void initListener() {
        // Opens the detail of the tapped visitor, passing its id and tag type read from
        // visitorList at the clicked position.
        customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                args.putString("network_customer_detail", visitorList.get(position).getId());
                args.putInt("channel_id", visitorList.get(position).getTagType());
                analytics.onEvent(context, "Storedetails_click_visitordata");
                navigateTo(getActivity(), "/NetworkCustomerDetailFragment/NetworkCustomerDetailFragment", args);
            }
        });

        // Opens the full visitor list screen with no arguments.
        moreCustomerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "Storedetails_click_morevisitors");
                startFragment(NetworkCustomerFragment.class);
            }
        });

        moreInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the branch, so the branch applies the new state: open
                // shows the extra section with an up arrow and "收起", closed hides it with a down
                // arrow and "展开更多".
                moreInfoExpanded = !moreInfoExpanded;
                if (moreInfoExpanded) {
                    showMoreLayout.setVisibility(View.VISIBLE);
                    moreInfoText.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.details_ic_up);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set to the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    moreInfoText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    showMoreLayout.setVisibility(View.GONE);
                    moreInfoText.setText("展开更多");
                    Drawable drawable = getResources().getDrawable(R.drawable.details_ic_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    moreInfoText.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });

        // Opens the full-screen image pager with all listing image URLs joined by commas and
        // watermarking on.
        imageBanner.setOnClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position, String url) {
                List<String> externals = new ArrayList<>();
                int imageCount = 0;
                // With no image list, externals stays empty and imageCount stays 0, so the pager
                // gets an empty URL string and index 0.
                if (officeInfo.getImageList() != null) {
                    imageCount = officeInfo.getImageList().size();
                    for (int i = 0; i < officeInfo.getImageList().size(); i++) {
                        externals.add(officeInfo.getImageList().get(i).getUrl());
                    }
                }
                String urls = JoinUtils.getInstance().join(externals, ',');
                // The banner position is wrapped into the image range with a modulo: position 7
                // with 3 images gives index 1. With no images the index passed is imageCount,
                // which is 0.
                Bundle bundle = new BundleBuilder()
                        .putString("EXTRA_IMAGE_URLS", urls)
                        .putInt("EXTRA_IMAGE_INDEX", imageCount > 0 ? position % imageCount : imageCount)
                        .putBoolean("EXTRA_IMAGE_WATER_MARK", true)
                        .build();
                startFragmentWithArgs(ImagePagerFragment.class, bundle);
            }
        });

        // Passes the whole officeInfo as a Serializable to the first publish step so it can edit
        // the listing; it also records an analytics event.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("publish_house_detail", officeInfo);
                startFragmentWithArgs(OfficePublishFirstStepFragment.class, args);
                analytics.onEvent(context, "Storedetails_click_compile");
            }
        });

        // Same navigation as editText, from the release bar button, without the analytics event.
        releaseEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("publish_house_detail", officeInfo);
                startFragmentWithArgs(OfficePublishFirstStepFragment.class, args);
            }
        });

        // Opens the listing's share URL in the web activity; with no loaded officeInfo or an empty
        // URL it shows a toast instead.
        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (officeInfo == null || StringUtils.isEmpty(officeInfo.getShareUrl())) {
                    ToastUtils.showShort("暂无网店详情");
                } else {
                    Bundle args = new Bundle();
                    args.putString("url", officeInfo.getShareUrl());
                    args.putString("title", "网店详情");
                    args.putInt("type", 1);
                    Arouter.getInstance().go("/PartnerAgentWebActivity/PartnerAgentWebActivity", args);
                }


                // The analytics event is recorded in both branches, including when the page could
                // not be opened.
                analytics.onEvent(context, "Storedetails_click_details");
            }
        });

        // Checks run in order: network connected, officeInfo loaded, share URL not empty. Only
        // then is the popup shown, anchored at bottomReleaseLayout.
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected()) {
                    analytics.onEvent(context, "Storedetails_click_share");
                    if (officeInfo == null) {
                        ToastUtils.showShort("分享数据请求中");
                        return;
                    }
                    shareUrl = officeInfo.getShareUrl();
                    if (StringUtils.isEmpty(shareUrl)) {
                        ToastUtils.showShort("分享暂不可用");
                        return;
                    }
                    // The popup is built again for each share, so the card shows the latest
                    // officeInfo.
                    if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
                        // createSharePopup points shareCardLayout, shareLogoView and qrCodeView at
                        // the new popup's views, which is where shareTo and onPermissionGranted
                        // later read them.
                        createSharePopup();
                    }
                    AppInfoManager.showPopupWindow(sharePopupWindow, bottomReleaseLayout);
                } else {
                    ToastUtils.showShort("当前无网络");
                }
            }
        });

        // Goes to the same confirm dialog as the title bar's delete button.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    /**
     * Requests the detail for factoryId. On success it stores officeInfo and redraws everything.
     * On the deleted-listing code it shows an empty view. Any other code, or a failure, shows an
     * error view whose retry calls this method again. onResume, createRefreshCallback and
     * PublishSuccessEvent all trigger a reload.
     */
    private void loadOfficeDetail() {

        HouseApi.getOfficeDetail(new ReqHousesId(factoryId), new HttpCallback<ResOfficeInfoBean>() {
            @Override
            public void onSuccess(Response<Bean<ResOfficeInfoBean>> response) {
                // Hides the loading view that onResume showed; requestShareQrCode's success also
                // hides it, so the first of the two responses ends the loading view.
                hideLoading();
                // The response body is used without a null check in every branch.
                if (response.body().isSuccess()) {
                    officeInfo = response.body().getData();
                    // Runs right after officeInfo is replaced, so each section shows the newest
                    // server data.
                    bindOfficeInfo();
                } else if (response.body().getCode() == CODE_HOUSE_DELETED) {
                    showEmptyView("该网店已删除");
                    // Hides the content so only the empty view remains visible.
                    setContentVisible(false);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // The retry listener calls loadOfficeDetail again, with no new showLoading
                    // before it.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadOfficeDetail();
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                Logger.log((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOfficeDetail();
                    }
                });
            }
        });
    }

    /**
     * 初始化并展示用户引导
     */
    private void showUserGuide() {
        //动画
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        // Builds four guide pages: the info sections, the edit button, the detail button and the
        // share button. It shows them through NewbieGuide under the label "netStoreDetail". The
        // fades use ANIMATION_DURATION_MS, and fillAfter keeps each animation's final alpha.
        enterAnimation.setDuration(ANIMATION_DURATION_MS);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(ANIMATION_DURATION_MS);
        exitAnimation.setFillAfter(true);

        // The first page highlights this anchor view and places the custom layout below it with a
        // 20 offset.
        View view = findView(R.id.anchor);

        //自定义的定类视图
        HighlightOptions guideComponent = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.view_net_store_detail_guide_one,
                        Gravity.BOTTOM, 20) {
                    // The first page's layout holds its own ll_important_info and ll_base_info
                    // containers, which populateInfoViews fills with the current rows.
                    @Override
                    protected void onLayoutInflated(View mView) {
                        TextView text1 = mView.findViewById(R.id.tv_top);
                        text1.setText("信息详情按分类标签展示，更清晰查看对应分类的字段哦");
                        populateInfoViews(mView);
                    }
                }).build();

        //将高亮区域设置为你需要的区域，可设置绘画风格和padding值
        GuidePage mGuideOne = GuidePage.newInstance()
                //将特定id的view加入到高亮区域
                .addHighLight(view, guideComponent)
                //设置进入动画
                .setEnterAnimation(enterAnimation)
                //设置退出动画
                .setExitAnimation(exitAnimation);

        //设置编辑
        GuidePage mGuideTwo = GuidePage.newInstance()
                .addHighLight(releaseEditText, HighLight.Shape.ROUND_RECTANGLE, 0)
                .setLayoutRes(R.layout.view_net_store_detail_guide_two, new int[0])
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    // Each later page has a back area that moves to the previous page through the
                    // controller.
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        TextView text1 = view.findViewById(R.id.tv_top);
                        text1.setText("编辑按钮移到这里啦");
                        RelativeLayout relativeLayout = view.findViewById(R.id.rl_previous);
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (controller != null) {
                                    // currentGuideIndex comes from onPageChanged and is clamped at
                                    // 0: on the second page (index 1) it shows page 0, and on page
                                    // 0 it stays at 0.
                                    controller.showPage(currentGuideIndex <= 0 ? 0 : currentGuideIndex - 1);
                                }
                            }
                        });
                    }
                }).setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation);

        //设置新增网店详情
        GuidePage mGuideThree = GuidePage.newInstance()
                .addHighLight(detailText, HighLight.Shape.ROUND_RECTANGLE, 0)
                .setLayoutRes(R.layout.view_net_store_detail_guide_two, new int[0])
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    // Same layout as the edit page, with text about the new store detail button.
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        TextView text1 = view.findViewById(R.id.tv_top);
                        text1.setText("新增网店详情查看，点击可查看示例平台展示的网店详情哦");
                        RelativeLayout relativeLayout = view.findViewById(R.id.rl_previous);
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (controller != null) {
                                    // Same clamped step back as the edit page: index 2 goes to 1.
                                    controller.showPage(currentGuideIndex <= 0 ? 0 : currentGuideIndex - 1);
                                }
                            }
                        });
                    }
                }).setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation);

        //设置分享
        GuidePage mGuideFour = GuidePage.newInstance()
                .addHighLight(shareText, HighLight.Shape.ROUND_RECTANGLE, 0)
                .setLayoutRes(R.layout.view_net_store_detail_guide_three, new int[0])
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    // The last page uses its own layout; its back area steps back the same way.
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        TextView text1 = view.findViewById(R.id.tv_top);
                        text1.setText("把信息分享到朋友圈宣传，让更多人了解盘源信息，客户可以快速联系您哦");
                        RelativeLayout relativeLayout = view.findViewById(R.id.rl_previous);
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (controller != null) {
                                    // From the last page, index 3, this shows index 2.
                                    controller.showPage(currentGuideIndex <= 0 ? 0 : currentGuideIndex - 1);
                                }
                            }
                        });
                    }
                }).setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation);

        // Pages are added in order, so their indexes are 0 to 3 and match the indexes the back
        // areas compute.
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
                    public void onPageChanged(int position) {
                        // Records the page now shown so the back areas know which page came
                        // before.
                        currentGuideIndex = position;
                    }
                })
                .addGuidePage(mGuideOne)
                .addGuidePage(mGuideTwo)
                .addGuidePage(mGuideThree)
                .addGuidePage(mGuideFour)
                .show();

    }

    /**
     * 填充信息区块视图（重要信息和基本信息）
     */
    private void populateInfoViews(View view) {
        //获取主要信息和基本信息的容器，方便添加布局
        LinearLayout importantLayout = view.findViewById(R.id.ll_important_info);
        // Looks up the containers inside the guide view passed in, not in the fragment layout, so
        // the fragment's own sections are left alone.
        LinearLayout basicLayout = view.findViewById(R.id.ll_base_info);
        //填充主要信息和基本信息
        fillInfoList(importantInfoList, importantLayout);
        // Takes only the first two base rows, area and unit price, as one row across two columns;
        // subList needs baseInfoList to hold at least two entries, which holds because
        // showUserGuide is called only from bindOfficeInfo after it adds six.
        fillInfoGrid(baseInfoList.subList(0, 2), basicLayout, 2);
    }

    /**
     * 绑定office信息, 获取到信息之后便进行界面的渲染绘制
     */
    private void bindOfficeInfo() {
        /**
         *  重要信息
         */
        importantInfoList.clear();
        // Rebuilds every section from officeInfo. Empty text fields show "未填写". Each list is
        // cleared before it is filled so a reload does not add duplicate rows.
        importantInfoList.add(new EstateInfoBean("信息编号：", StringUtils.isEmpty(officeInfo.getCode()) ? "未填写" : officeInfo.getCode()));
        // The create date is formatted by TimeUtils.formatDate with no null check here.
        importantInfoList.add(new EstateInfoBean("发布时间：", TimeUtils.formatDate(officeInfo.getCreateDate())));
        importantInfoList.add(new EstateInfoBean("发布类型：", "写字楼"));
        // House type 1 shows "出租", 2 shows "出售", and any other value, including an unset one,
        // shows "未填写".
        if (officeInfo.getHouseType() == TYPE_ONE) {
            importantInfoList.add(new EstateInfoBean("租售类别：", "出租"));
        } else if (officeInfo.getHouseType() == TYPE_TWO) {
            importantInfoList.add(new EstateInfoBean("租售类别：", "出售"));
        } else {
            importantInfoList.add(new EstateInfoBean("租售类别：", "未填写"));
        }
        importantInfoList.add(new EstateInfoBean("所属区域：", StringUtils.isEmpty(officeInfo.getRegionText()) ? "未填写" : officeInfo.getRegionText()));

        //发布信息
        fillInfoList(importantInfoList, importantInfoLayout);

        /**
         * 以下为基础信息部分
         */
        baseInfoList.clear();
        // Address and name go straight into their own text views and not into the base grid.
        addressText.setText(StringUtils.isEmpty(officeInfo.getAddress()) ? "未填写" : officeInfo.getAddress());
        officeNameText.setText(StringUtils.isEmpty(officeInfo.getName()) ? "未填写" : officeInfo.getName());
        // A null or zero area counts as unfilled; 120.5 becomes "120.5㎡" through numberFormat.
        baseInfoList.add(new EstateInfoBean("面积：", officeInfo.getHouseSize() == null || officeInfo.getHouseSize() == 0.00 ? "未填写" : numberFormat.format(officeInfo.getHouseSize()) + "㎡"));
        baseInfoList.add(new EstateInfoBean("单价：", getUnitPriceText()));
        // A null or zero total price counts as unfilled. Otherwise the unit follows the house
        // type: 8000 with type 1 gives "8000元/月", and any other type gives "8000万".
        if (officeInfo.getTotalPrice() == null || officeInfo.getTotalPrice() == 0.00) {
            baseInfoList.add(new EstateInfoBean("总价：", "未填写"));
        } else {
            baseInfoList.add(new EstateInfoBean("总价：", numberFormat.format(officeInfo.getTotalPrice()) +
                    (officeInfo.getHouseType() == TYPE_ONE ? "元/月" : "万")));
        }
        baseInfoList.add(new EstateInfoBean("分类：", getClassifyText(officeInfo.getClassify())));
        baseInfoList.add(new EstateInfoBean("楼层区：", getFloorText(officeInfo.getFloor())));
        baseInfoList.add(new EstateInfoBean("装修：", getDecorateText(officeInfo.getDecorate())));
        //基础信息(分两列显示)
        fillInfoGrid(baseInfoList, baseInfoLayout, 2);

        /**
         * 参数信息部分
         */
        paramInfoList.clear();
        // Station count is a string with "个" added: "30" becomes "30个".
        paramInfoList.add(new EstateInfoBean("工位数量：", StringUtils.isEmpty(officeInfo.getStation()) ? "未填写" : officeInfo.getStation() + "个"));
        // A null or zero ratio counts as unfilled; otherwise the raw value is shown with "%" and
        // without numberFormat.
        paramInfoList.add(new EstateInfoBean("得房率：", officeInfo.getConstructionRatio() == null || officeInfo.getConstructionRatio() == 0.00 ? "未填写" : officeInfo.getConstructionRatio() + "%"));
        paramInfoList.add(new EstateInfoBean("物业费：", StringUtils.isEmpty(officeInfo.getPropertyManagementFee()) ? "未填写" : officeInfo.getPropertyManagementFee() + "元/月"));
        // The free-rent row, like the shortest-term and payment rows below, is added only for
        // house type 1. That gives eight parameter rows for type 1 and five for any other type.
        if (officeInfo.getHouseType() == TYPE_ONE) {
            paramInfoList.add(new EstateInfoBean("免租期限：", StringUtils.isEmpty(officeInfo.getFreeRent()) ? "未填写" : officeInfo.getFreeRent()));
        }
        paramInfoList.add(new EstateInfoBean("是否分割：", getDivisibilityText(officeInfo.getIsDivisibility())));
        paramInfoList.add(new EstateInfoBean("是否注册：", getLogonText(officeInfo.getLogon())));
        if (officeInfo.getHouseType() == TYPE_ONE) {
            paramInfoList.add(new EstateInfoBean("最短租期：", getShortestRentText(officeInfo.getShortestType())));
            paramInfoList.add(new EstateInfoBean("付款方式：", getPayTypeText(officeInfo.getPayType())));
        }
        fillInfoGrid(paramInfoList, paramInfoLayout, 2);

        /**
         * 特性信息部分
         */
        edgeInfoList.clear();
        // Selling point, title and description are stacked in one column because they can be long.
        edgeInfoList.add(new EstateInfoBean("特色卖点：", StringUtils.isEmpty(officeInfo.getSellingPointValue()) ? "未填写" : officeInfo.getSellingPointValue()));
        edgeInfoList.add(new EstateInfoBean("信息标题：", StringUtils.isEmpty(officeInfo.getTitle()) ? "未填写" : officeInfo.getTitle()));
        edgeInfoList.add(new EstateInfoBean("概况信息：", StringUtils.isEmpty(officeInfo.getDescription()) ? "未填写" : officeInfo.getDescription()));
        fillInfoList(edgeInfoList, edgeInfoLayout);

        /**
         * 优质、置顶、推荐部分
         */
        bindOptions();

        /**
         * 访客部分
         */
        bindVisitors();

        /**
         * 图片部分
         */
        if (officeInfo.getImageList() != null && officeInfo.getImageList().size() > 0) {
            // Copies each image URL into the bean type the banner expects; with a null or empty
            // list the banner is not updated.
            List<ResultHouseDetail.ImageListBean> imgStringList = new ArrayList<>();
            ResultHouseDetail.ImageListBean imageListBean = null;
            for (PublishImageBean image : officeInfo.getImageList()) {
                imageListBean = new ResultHouseDetail.ImageListBean();
                imageListBean.setUrl(image.getUrl());
                imgStringList.add(imageListBean);
            }
            // The banner gets the image list in Banner.TEXT mode.
            imageBanner.setDetails(imgStringList, Banner.TEXT);
        }

        // The audit status decides the bottom bars. "1" shows the guide, the manager and release
        // bars and the title delete button. "0" hides all bars. Any other value shows the reason
        // text and the failed bar.
        if (com.blankj.utilcode.util.StringUtils.equals(officeInfo.getAuditStatus(), "1")) {
            // The guide is started only on this branch, once the detail has been bound.
            showUserGuide();
            managerReleaseLayout.setVisibility(View.VISIBLE);
            bottomReleaseLayout.setVisibility(View.VISIBLE);
            bottomFailedLayout.setVisibility(View.GONE);
            deleteReasonText.setVisibility(View.GONE);
            // Adds 45 dp of bottom padding so the release bar does not cover the end of the scroll
            // content.
            nestedScrollView.setPadding(0, 0, 0, SizeUtils.dp2px(45));

            // The fast-click guard stops a quick double tap from opening two delete dialogs.
            setRightText("删除", v -> {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showDeleteDialog();
            });
        } else {
            managerReleaseLayout.setVisibility(View.GONE);
            // Status "0" shows no bottom bar, so the bottom padding goes back to zero.
            if (com.blankj.utilcode.util.StringUtils.equals(officeInfo.getAuditStatus(), "0")) {
                bottomReleaseLayout.setVisibility(View.GONE);
                bottomFailedLayout.setVisibility(View.GONE);
                deleteReasonText.setVisibility(View.GONE);
                nestedScrollView.setPadding(0, 0, 0, SizeUtils.dp2px(0));
            } else {
                deleteReasonText.setVisibility(View.VISIBLE);
                // The reason is shown as the server sent it.
                deleteReasonText.setText(officeInfo.getReason());
                bottomReleaseLayout.setVisibility(View.GONE);
                bottomFailedLayout.setVisibility(View.VISIBLE);
                // The failed bar takes the same bottom padding as the release bar.
                nestedScrollView.setPadding(0, 0, 0, SizeUtils.dp2px(BOTTOM_PADDING_DP));
            }
        }

    }

    //付款方式
    private static String getPayTypeText(Integer payType) {
        // Codes 0 to 7 map to payment terms; null and any other code give "未填写". The other lookup
        // helpers below follow the same pattern.
        if (payType == null) {
            return "未填写";
        }
        switch (payType) {
            case 0:
                return "押一付三";
            case 1:
                return "押一付二";
            case 2:
                return "押一付一";
            case 3:
                return "押三付一";
            case 4:
                return "押二付一";
            case 5:
                return "半年付";
            case 6:
                return "年付";
            case 7:
                return "面谈";
            default:
                return "未填写";
        }
    }

    //最短租期
    private static String getShortestRentText(Integer shortestType) {
        // Codes 1 to 6 map to lease terms and are not in length order: 4 is half a year and 5 is
        // one quarter.
        if (shortestType == null) {
            return "未填写";
        }
        switch (shortestType) {
            case 1:
                return "一年";
            case 2:
                return "两年";
            case 3:
                return "两年以上";
            case 4:
                return "半年";
            case 5:
                return "一季度";
            case 6:
                return "面议";
            default:
                return "未填写";
        }
    }

    //是否注册
    private static String getLogonText(Integer logon) {
        // Here 0 maps to "是" and 1 to "否"; null and other values give "未填写".
        if (logon == null) {
            return "未填写";
        }
        switch (logon) {
            case 0:
                return "是";
            case 1:
                return "否";
            default:
                return "未填写";
        }
    }

    //是否分割
    private static String getDivisibilityText(Integer divisibility) {
        // Same mapping as getLogonText: 0 is "是" and 1 is "否".
        if (divisibility == null) {
            return "未填写";
        }
        switch (divisibility) {
            case 0:
                return "是";
            case 1:
                return "否";
            default:
                return "未填写";
        }
    }

    //装修
    private static String getDecorateText(Integer decorate) {
        // Codes 0 to 4 map to decoration grades; null and other values give "未填写".
        if (decorate == null) {
            return "未填写";
        }
        switch (decorate) {
            case 0:
                return "毛坯";
            case 1:
                return "普装";
            case 2:
                return "精装";
            case 3:
                return "简装";
            case 4:
                return "豪装";
            default:
                return "未填写";
        }
    }

    // 分类
    private static String getClassifyText(Integer classify) {
        // Codes 1 to 3 map to office kinds; 0 is not a valid code here and gives "未填写".
        if (classify == null) {
            return "未填写";
        }
        switch (classify) {
            case 1:
                return "创意园区";
            case 2:
                return "普通办公";
            case 3:
                return "共享办公";
            default:
                return "未填写";
        }
    }

    /**
     * 单价
     */
    private String getUnitPriceText() {
        // The order of checks matters. A null type gives "未填写". Type 2 gives "面议" even with no
        // price. Otherwise a null price gives "未填写", and types 1, 4, 5 and 6 pick a unit. Type 6
        // with price 1500 gives "1500元/工位/月", and type 3 gives "未填写".
        if (officeInfo.getPriceType() == null) {
            return "未填写";
        } else if (officeInfo.getPriceType() == 2) {
            return "面议";
        } else if (officeInfo.getPrice() == null) {
            return "未填写";
        } else if (officeInfo.getPriceType() == 1) {
            return numberFormat.format(officeInfo.getPrice()) + "元/㎡/月";
        } else if (officeInfo.getPriceType() == 4) {
            return numberFormat.format(officeInfo.getPrice()) + "元/㎡";
        } else if (officeInfo.getPriceType() == 5) {
            return numberFormat.format(officeInfo.getPrice()) + "元/间/月";
        } else if (officeInfo.getPriceType() == 6) {
            return numberFormat.format(officeInfo.getPrice()) + "元/工位/月";
        }
        return "未填写";
    }

    // 楼层
    private static String getFloorText(Integer floor) {
        // Floor zone codes 0 to 3 run from low to high.
        if (floor == null) {
            return "未填写";
        }
        switch (floor) {
            //0 低区 1 中低区 2 中高区 3 高区
            case 0:
                return "低区";
            case 1:
                return "中低区";
            case 2:
                return "中高区";
            case 3:
                return "高区";
            default:
                return "未填写";
        }
    }

    /**
     * Builds the option grid in a fixed order: refresh first, then top, quality and recommend.
     * Each promotion carries its expiry when dateList holds an entry of that type, and 0L when it
     * does not.
     */
    private void bindOptions() {
        List<OptionObj> optionList = new ArrayList<>();
        // The refresh entry costs 10 and carries the last refresh date; its text says refreshing
        // moves the listing to the newest time.
        optionList.add(new OptionObj(REFRESH_TYPE_GENERAL, 10, officeInfo.getRefreshDate(), "刷新后为最新时间"));

        // 需要判断哪一个选项已经开启了对应的产品 type 1 置顶 2 优质 3 推荐
        Map<String, Integer> typeMap = new HashMap<>();
        // Maps each entry's type, as a string, to its index in dateList; if a type appears twice,
        // the later index wins.
        if (officeInfo.getDateList() != null) {
            for (int i = 0; i < officeInfo.getDateList().size(); i++) {
                typeMap.put(String.valueOf(officeInfo.getDateList().get(i).getType()), i);
            }
        }

        // Promotion descriptions come from the shared config; a missing house bean is replaced by
        // an empty one so the checks below have an object to use.
        ResultConfig.HouseBean houseBean = ConfigHolder.getInstance().getConfig().getHouse();
        if (null == houseBean) {
            houseBean = new ResultConfig.HouseBean();
        }
        // 产品描述
        if (houseBean.getRuleDesc() == null) {
            // When the config has no descriptions, fixed defaults giving each option's points per
            // hour are filled in.
            houseBean.setRuleDesc(new ResultConfig.HouseBean.RuleDescBean("优质: 20积分/小时/条", "置顶: 25积分/小时/条", "推荐: 15积分/小时/条"));
        }
        OptionObj option = null;

        // 置顶
        if (typeMap.keySet().contains("1")) {
            // Top placement costs 25; an active entry carries the expiry date read through the
            // index stored in typeMap.
            option = new OptionObj(TYPE_ONE, 25, officeInfo.getDateList().get(typeMap.get("1")).getExpiredDate(), houseBean.getRuleDesc().getTop());
        } else {
            option = new OptionObj(TYPE_ONE, 25, 0L, houseBean.getRuleDesc().getTop());
        }
        optionList.add(option);
        // 优质
        if (typeMap.keySet().contains("2")) {
            // Quality costs 20; the expiry comes from dateList when type 2 is present.
            option = new OptionObj(TYPE_TWO, 20, officeInfo.getDateList().get(typeMap.get("2")).getExpiredDate(), houseBean.getRuleDesc().getYouzhi());
        } else {
            option = new OptionObj(TYPE_TWO, 20, 0L, houseBean.getRuleDesc().getYouzhi());
        }
        optionList.add(option);

        // 推荐
        if (typeMap.keySet().contains("3")) {
            // Recommend costs 15; the expiry comes from dateList when type 3 is present.
            option = new OptionObj(TYPE_THREE, 15, officeInfo.getDateList().get(typeMap.get("3")).getExpiredDate(), houseBean.getRuleDesc().getTuijian());
        } else {
            option = new OptionObj(TYPE_THREE, 15, 0L, houseBean.getRuleDesc().getTuijian());
        }
        optionList.add(option);

        // The server date is divided by 1000, so the adapter gets seconds: 1234567000 becomes
        // 1234567.
        optionAdapter.setServerTime(officeInfo.getServerDate() / 1000L);
        // The same refresh cost of 10 used in the refresh entry above.
        optionAdapter.setRefreshPoints(10);
        optionAdapter.setList(optionList);
        // setList replaces the adapter's list, and the notify call redraws the grid.
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on every resume, so returning from the edit or refresh screens reloads both the detail
     * and the QR code.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Shown before both requests; whichever success callback comes first hides it.
        showLoading();
        loadOfficeDetail();
        requestShareQrCode(factoryId);
    }

    /**
     * Requests the mini-program QR code for this listing with fixed page, detail type and type
     * values. On success it stores qrCodeUrl. If the share popup already exists it loads the image
     * now; otherwise createSharePopup loads it later.
     */
    private void requestShareQrCode(String factoryId) {
        ReqShareQrCode reqShareQrCode = new ReqShareQrCode();
        reqShareQrCode.setDetailType("0");
        reqShareQrCode.setPageText("page/project-detail/project-detail");
        reqShareQrCode.setHouseId(factoryId);
        reqShareQrCode.setType("2");
        HouseApi.getShareQrCode(reqShareQrCode, new HttpCallback<ResShareQrCode>() {
            @Override
            public void onSuccess(Response<Bean<ResShareQrCode>> response) {
                // Also hides the loading view shown by onResume, even though the detail may still
                // be loading.
                hideLoading();
                if (response.body().isSuccess()) {
                    ResShareQrCode tempData = response.body().getData();
                    qrCodeUrl = tempData.getCodeUrl();
                    if (qrCodeView != null) {
                        ImageLoader.load(context, qrCodeUrl, qrCodeView, false, new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                ToastUtils.showShort("分享二维码图片生成失败");
                                // Returning false lets Glide run its normal failure handling on
                                // the target after the toast.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        });
                    }
                } else {
                    // A failed business response shows the server's message and leaves qrCodeUrl
                    // as it was.
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
                ToastUtils.showShort("分享二维码图片生成失败");
            }
        });
    }

    /**
     * Refills visitorList from officeInfo and hides the whole recent-visitors block when it ends
     * up empty.
     */
    private void bindVisitors() {
        visitorList.clear();
        if (officeInfo.getVisitorList() != null) {
            visitorList.addAll(officeInfo.getVisitorList());
        }
        if (visitorList.isEmpty()) {
            findView(R.id.ll_recent_visitors).setVisibility(View.GONE);
        } else {
            findView(R.id.ll_recent_visitors).setVisibility(View.VISIBLE);
            // The adapter gets the house id before the notify, so rows drawn from then on use it.
            customerAdapter.setHouseId(factoryId);
            customerAdapter.notifyDataSetChanged();
        }
    }

    private void createSharePopup() {
        // Inflated with no parent because the popup window hosts it; the 30 dp top padding offsets
        // the content.
        View mContentView = LayoutInflater.from(getContext()).inflate(R.layout.view_customer_share, null);
        mContentView.setPadding(0, SizeUtils.dp2px(30), 0, 0);
        // The popup fills the screen, and its shade view closes it on tap.
        sharePopupWindow = new PopupWindow(mContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable together with outside touch lets touches outside, and the back key, dismiss
        // the popup.
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setOutsideTouchable(true);
        // With clipping off, the window may extend past the screen edges.
        sharePopupWindow.setClippingEnabled(false);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView areaView = mContentView.findViewById(R.id.tv_area);
        TextView regionView = mContentView.findViewById(R.id.tv_region);
        TextView priceView = mContentView.findViewById(R.id.tv_price);
        shareCardLayout = mContentView.findViewById(R.id.rl_card_view);
        shareLogoView = mContentView.findViewById(R.id.img_share_logo);
        qrCodeView = mContentView.findViewById(R.id.img_qr_code);

        TextView propertyTitle = mContentView.findViewById(R.id.tv_mini_program);
        propertyTitle.setText(UserUtils.getMiniProgramName(context));
        //点击取消
        mContentView.findViewById(R.id.view_shade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });
        // On any dismiss, the activity window's alpha is reset to fully opaque.
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        TextView houseTitle = mContentView.findViewById(R.id.tv_share_title);
        // The card text is taken from officeInfo when the popup is built, not when it is shown
        // again.
        houseTitle.setText(officeInfo.getTitle());
        // The area is concatenated raw without numberFormat, so 120.0 shows as "120.0" followed by
        // the square unit string.
        String area = officeInfo.getHouseSize() + getString(R.string.square);
        String region1 = officeInfo.getRegionText();
        String price = officeInfo.getPriceText();
        // An empty region shows "-" instead of "未填写".
        regionView.setText(StringUtils.isEmpty(region1) ? "-" : region1);
        areaView.setText(area);
        priceView.setText(price);

        // The logo uses a placeholder, so the card still has an image while loading or when the
        // logo is missing.
        ImageLoader.loadWithPlaceholder(context, officeInfo.getLogo(), (ImageView) mContentView.findViewById(R.id.img_share_logo), R.drawable.placeholder_share);
        // qrCodeUrl may still be null if the QR response has not arrived; the failure toast shows
        // only when a URL was set, and a later response loads the image into qrCodeView directly.
        ImageLoader.load(context, qrCodeUrl, qrCodeView, false, new RequestListener() {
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
        //点击取消
        mContentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });

        // Each share button records its own analytics event and calls shareTo with its type.
        mContentView.findViewById(R.id.tv_share_weChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "Storedetails_click_sharefriends");
                shareTo(SHARE_TYPE_WECHAT);
            }
        });

        mContentView.findViewById(R.id.tv_share_circle_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "Storedetails_click_sharingcircles");
                shareTo(SHARE_TYPE_CIRCLE);
            }
        });

        mContentView.findViewById(R.id.tv_share_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "Storedetails_click_preserv");
                shareTo(SHARE_TYPE_PICTURE);
            }
        });

    }

    /**
     * 填充网格布局的信息展示
     *
     * @param infoBeans 数据集合
     * @param rootView 根布局
     * @param orientation 列数
     */
    private void fillInfoGrid(List<EstateInfoBean> infoBeans, LinearLayout rootView, int orientation) {
        // Null or empty input, or a missing container, returns before removeAllViews, so the rows
        // already shown stay in place.
        if (null == infoBeans || infoBeans.isEmpty() || rootView == null) {
            return;
        }
        rootView.removeAllViews();
        List<LinearLayout> llList = new ArrayList<>();
        // Creates one vertical column per requested count; width 0 with weight 1 splits the row
        // evenly.
        for (int i = 0; i < orientation; i++) {
            LinearLayout layoutSecond = new LinearLayout(context);
            layoutSecond.setOrientation(LinearLayout.VERTICAL);
            layoutSecond.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            rootView.addView(layoutSecond);
            llList.add(layoutSecond);
        }

        for (int i = 0; i < infoBeans.size(); i++) {
            // Items go round-robin across the columns: with two columns, indexes 0, 2 and 4 go in
            // the first and 1, 3 and 5 in the second.
            int which = i % orientation;
            EstateInfoBean info = infoBeans.get(i);
            // Each row inflates the same item layout used by fillInfoList, with no parent.
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_netstore_info, null);
            TextView title = inflate.findViewById(R.id.tv_title_estate_info_title);
            title.setText(info.getTitle());
            TextView content = inflate.findViewById(R.id.tv_content_estate_info_title);
            content.setText(info.getContent());
            llList.get(which).addView(inflate);
        }
    }

    /**
     * //填充列表布局的信息数据
     * @param infoBeans 数据源
     * @param rootView 最外层的布局
     */
    private void fillInfoList(List<EstateInfoBean> infoBeans, LinearLayout rootView) {
        // Same early return as fillInfoGrid, keeping the old rows when there is nothing to show.
        if (null == infoBeans || infoBeans.isEmpty() || rootView == null) {
            return;
        }
        // Clears the container, then stacks one inflated row per entry in list order.
        rootView.removeAllViews();
        EstateInfoBean info = null;
        View inflate = null;
        TextView title, content;
        for (int i = 0; i < infoBeans.size(); i++) {
            info = infoBeans.get(i);
            inflate = LayoutInflater.from(context).inflate(R.layout.item_netstore_info, null);
            title = inflate.findViewById(R.id.tv_title_estate_info_title);
            title.setText(info.getTitle());
            content = inflate.findViewById(R.id.tv_content_estate_info_title);
            content.setText(info.getContent());
            rootView.addView(inflate);
        }
    }

    @Override
    public void onOptionClick(int type, String houseId) {
        // Routes by option type: plain refresh, the special option, or a promotion (1, 2 or 3)
        // that is sent with its type. Every request marks house category 1 and uses the same
        // callback factory.
        if (type == REFRESH_TYPE_GENERAL) {
            // 刷新
            ReqHousesId ids = new ReqHousesId(factoryId);
            ids.setHouseCategory(1);
            HouseApi.refreshHouse(getRequestTag(), ids, createRefreshCallback(type));
        } else if (type == REFRESH_TYPE_SPECIAL) {
            ReqHousesId ids = new ReqHousesId(factoryId);
            ids.setHouseCategory(1);
            HouseApi.applyHouseOption(getRequestTag(), ids, createRefreshCallback(type));
        } else {
            // 置顶优质推荐
            ReqHousesId ids = new ReqHousesId(factoryId, type);
            // The promotion type goes into the request through the two-argument constructor.
            ids.setHouseCategory(1);
            HouseApi.promoteHouse(getRequestTag(), ids, createRefreshCallback(type));
        }
    }

    /**
     * Builds the callback shared by all option actions. On success it posts a refresh event
     * (except for the special type), reloads the detail and offers the paid smart version of the
     * action. The server message is toasted in every success case.
     */
    private HttpCallback createRefreshCallback(int type) {
        return new HttpCallback<ResultHouseDetail>(context) {
            @Override
            public void onSuccess(Response<Bean<ResultHouseDetail>> response) {
                if (response.body().isSuccess()) {
                    // The special type is left out of the HouseRefreshEvent that other screens
                    // receive.
                    if (type != REFRESH_TYPE_SPECIAL) {
                        EventBus.getDefault().post(new HouseRefreshEvent(factoryId, type));
                    }
                    // Reloads so the option grid shows the new refresh date or expiry.
                    loadOfficeDetail();
                    // RefreshTypes.getName(type) is put into both the message and the right button
                    // text, so it needs to handle every type onOptionClick can send.
                    TipDialog tipDialog = new TipDialog(context, RefreshTypes.getName(type) + "成功，建议购买智能" + RefreshTypes.getName(type) + "，低价获得更多展示！", "取消", "智能" + RefreshTypes.getName(type));
                    tipDialog.setListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void onLeftClick(View v) {
                            tipDialog.dismiss();
                        }

                        @Override
                        public void onRightClick(View v) {
                            analytics.onEvent(context, "Refresh_smart");
                            Bundle args = new Bundle();
                            args.putString("factoryId", factoryId);
                            args.putInt("type", type);
                            // RefreshFragment gets factoryId, the action type and house type
                            // TYPE_ONE.
                            args.putInt("houseType", TYPE_ONE);
                            startFragmentWithArgs(RefreshFragment.class, args);
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.showDialog();
                }
                // Shown after both success and business failure, so the user always sees the
                // server message.
                ToastUtils.showShort(response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
            }
        };
    }

    public void shareTo(int type) {
        // Title format is "title|size㎡|price": a title "A", size 120.0 and price text "5000" give
        // "A|120.0㎡|5000".
        String titleDetail = officeInfo.getTitle() + "|" + officeInfo.getHouseSize() + getString(R.string.square) + "|";
        String price = officeInfo.getPriceText();
        String title = titleDetail + price;
        String description = officeInfo.getDescription();
        if (type == SHARE_TYPE_WECHAT) {
            // 微信
            if (shareLogoView != null) {
                // The thumbnail is a bitmap of the logo view in the popup; the share runs only
                // when that view exists.
                Bitmap shareThumb = ImageLoader.getViewBitmap(shareLogoView);
                // The mini-program path carries the listing id as A and a fixed B=0.
                String wxSharePath = "/page/project-detail/project-detail?A=" + officeInfo.getId();
                wxSharePath = wxSharePath.concat("&B=0");
                UmengInterface.getShare().shareMINApp(getActivity(), shareUrl, shareThumb, title, description, wxSharePath, "YOUR_MINI_PROGRAM_ID", new PartnerUMShareListener(context, title));
            }
            // The popup is dismissed even when shareLogoView was null and no share ran.
            sharePopupWindow.dismiss();
        } else if (type == SHARE_TYPE_CIRCLE) {
            if (shareCardLayout != null) {
                // The whole card, with title, price and QR code, is captured as one image and used
                // as both image and thumbnail.
                Bitmap shareThumb = ImageLoader.getViewBitmap(shareCardLayout);
                UmengInterface.getShare().shareImageLocal(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, shareThumb, shareThumb, new PartnerUMShareListener(context, title));
            }
            sharePopupWindow.dismiss();
        } else if (type == SHARE_TYPE_PICTURE) {
            // The picture share only asks for storage permission; the save and the dismiss happen
            // in onPermissionGranted, so the popup stays open until then.
            checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_STORAGE);
        }
    }


    /**
     * 删除确认
     */
    private void showDeleteDialog() {
        // With no network it stops before logging the analytics event or showing the dialog.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前无网络！");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("more", "deleteFactory");
        analytics.onEvent(context, "Hosing_Manage_more", map);
        ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
        // Newlines around the hint add blank space above and below it in the dialog body.
        dialog.content("\n" + getString(R.string.delete_factory_hint) + "\n")
                .contentGravity(Gravity.CENTER_HORIZONTAL)
                .isTitleShow(false)
                .widthScale(0.8f)
                .contentTextSize(15f)
                .btnText(new String[]{"取消", "确定"})
                .btnTextSize(new float[]{15f})
                .btnTextColor(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
        dialog.show();
        // Actions follow the button text order: the first cancels, the second deletes and then
        // closes.
        dialog.setOnBtnClick(new DialogAction[]{new DialogAction() {
            @Override
            public void onBtnClick() {
                //点击取消
                dialog.dismiss();
            }
        }, new DialogAction() {
            @Override
            public void onBtnClick() {
                deleteFactory(factoryId);
                dialog.dismiss();
            }
        }});

    }

    /**
     * 删除写字楼消息
     */
    private void deleteFactory(final String factoryId) {
        // Returns without a message when the user lacks the delete permission.
        if (PermissionUtils.lacksPermission(context, PermissionUtils.PERMISSION_DELETE)) {
            return;
        }
        ReqHousesId ids = new ReqHousesId(factoryId);
        ids.setHouseCategory(1);
        HouseApi.deleteHouse(getRequestTag(), ids, new HttpCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // Posts the deleted id so other screens can drop it, then closes this screen's
                    // activity.
                    EventBus.getDefault().post(new HouseIdEvent(factoryId));
                    getActivity().finish();
                }
                // The server message is shown whether or not the delete succeeded.
                ToastUtils.showShort(response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
                // Failures show the exception's display message as a toast as well as logging it.
                ToastUtils.showShort(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        // A successful publish, for example after editing from this screen, reloads the detail.
        super.onEventMainThread(event);
        if (event instanceof PublishSuccessEvent) {
            loadOfficeDetail();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Saves a bitmap of the share card under a timestamped name in the public Pictures
        // directory; if the card was never built, it reports failure.
        if (requestCode == REQUEST_CODE_WRITE_STORAGE) {
            if (shareCardLayout != null) {
                // The millisecond timestamp gives each saved image its own name.
                String picName = "IMG_" + System.currentTimeMillis() + ".jpg";
                String storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + picName;
                boolean result = ImageLoader.saveViewImage(shareCardLayout, storagePath, picName, context);
                if (result) {
                    ToastUtils.showShort("图片保存成功到系统相册！");
                } else {
                    ToastUtils.showShort("图片保存失败！");
                }
            } else {
                ToastUtils.showShort("图片保存失败！");
            }
            // The popup is closed after the save, whether it succeeded or not.
            sharePopupWindow.dismiss();
        }
    }
}
