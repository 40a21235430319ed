/*
 * Loads one warehouse listing by ID each time the page resumes and lays its fields out in four
 * titled sections of label and value rows, built from the server's codes. What follows depends on
 * the audit status: a published listing shows its operation grid, recent visitors, share and
 * delete; a listing in review shows neither bottom bar; a failed one shows the reason and an edit
 * button. Operations go through onOptionClick, which reloads the detail on success and posts
 * events for other pages. Sharing builds a popup from houseInfo and the QR code URL, which arrive
 * by two separate requests started together.
 */
package com.quanotor.netstore.netstoredetail;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.netstore.R;
import com.quanotor.netstore.common.RefreshFragment;
import com.quanotor.netstore.common.RefreshTypes;
import com.quanotor.netstore.networkcustomer.NetworkCustomerAdapter;
import com.quanotor.netstore.networkcustomer.NetworkCustomerFragment;
import com.quanotor.netstore.publish.warehouse.WareHousePublishFirstStepFragment;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.ListUtils;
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
import com.quanotor.partner.common_lib.ResWareHouseInfo;
import com.quanotor.partner.common_lib.ResultHouseDetail;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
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
import com.quanotor.partner.widget.banner.Banner;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 描述：仓库详情. Like the factory, office and land details: the listing's information by section,
 * its operations while published (refresh, smart refresh, top, premium, recommend), its recent
 * visitors, sharing, editing and deleting; the audit reason when it failed.
 */
@Route(path = "/WareHouseDetailFragment/WareHouseDetailFragment")
public class WareHouseDetailFragment extends BaseFragment implements OptionAdapter.OnOptionClickListener {
    /**
     * Values 1 to 3 are the promotion types, and 6 is the refresh code that RefreshTypes.REFRESH
     * also uses; 7 is routed to the smart-refresh endpoint.
     */
    private static final int OPTION_TOP = 1;
    private static final int OPTION_PREMIUM = 2;
    private static final int OPTION_RECOMMEND = 3;
    private static final int REFRESH_ACTION = 6;
    private static final int SMART_REFRESH_ACTION = 7;
    /**
     * Request code for the storage permission that saving the share card needs;
     * onPermissionGranted checks for it.
     */
    public static final int REQUEST_WRITE_STORAGE = 123;
    /** House category of warehouses in the requests. */
    private static final int CATEGORY = 4;
    /** Server code for a listing that no longer exists. */
    private static final int DELETED_CODE = 1032;
    /**
     * Matches the height of the bottom bars, so the scroll view's bottom padding keeps the last
     * rows above them.
     */
    private static final int BOTTOM_BAR_HEIGHT_DP = 45;

    /**
     * Shown by the customer adapter; the item click indexes it by row position, so it must stay in
     * row order.
     */
    private final List<ResNetWorkCustomer.NetWorkCustomer> visitors = new ArrayList<>();
    /**
     * Grouping is switched off in initData, so 12000 is written "12000" and not "12,000".
     */
    private final NumberFormat numberFormat = NumberFormat.getInstance();
    private String houseId;
    /**
     * Null until the first successful detail response, so the share and detail handlers check it
     * before use.
     */
    private ResWareHouseInfo houseInfo;
    /**
     * Filled by a separate request; it may still be null when the share popup is built.
     */
    private String shareQrCodeUrl;

    private Banner imageBanner;
    private OptionAdapter optionAdapter;
    private NetworkCustomerAdapter customerAdapter;
    private NestedScrollView nestedView;
    private LinearLayout importantInfoLayout, baseInfoLayout, paramInfoLayout, edgeInfoLayout, showMoreLayout;
    private LinearLayout managerReleaseLayout, bottomReleaseLayout, bottomFailedLayout;
    private TextView tvDeleteReason, tvMoreInfo;
    private ListView customerListView;
    private NoScrollGridView optionGridView;
    private PopupWindow sharePopup;
    private View shareCardView;
    private ImageView shareLogoView;
    /**
     * Whether the extra information section is open; tvMoreInfo flips it.
     */
    private boolean expanded;

    @Override
    protected int getLayoutId() {
        // The layout named for factory details also serves this page; the views found in initViews
        // come from it.
        return R.layout.fragment_factory_detail;
    }

    @Override
    protected void initViews() {
        setTitle("仓库详情");
        initCommonViews();
        customerListView = findView(R.id.lv_customer);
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
        tvDeleteReason = findView(R.id.tv_delete_reason);
        nestedView = findView(R.id.nested_view);
    }

    @Override
    protected void initData(Bundle args) {
        numberFormat.setGroupingUsed(false);
        // Every request on this page, as well as the smart-refresh bundle, uses this ID.
        houseId = getParam("id", "factory_id");
        customerAdapter = new NetworkCustomerAdapter(context, visitors);
        customerListView.setAdapter(customerAdapter);
        optionAdapter = new OptionAdapter(context, new ArrayList<OptionObj>());
        // The page itself handles option clicks, so onOptionClick can use houseId, which the
        // adapter never passes.
        optionAdapter.setOnOptionClickListener(this);
        optionGridView.setAdapter(optionAdapter);
    }

    @Override
    protected void initListeners() {
        customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The visitor's ID and channel tag are what the customer detail page is opened
                // with.
                bundle.putString("network_customer_detail", visitors.get(position).getId());
                bundle.putInt("channel_id", visitors.get(position).getTagType());
                navigate(getActivity(), "/NetworkCustomerDetailFragment/NetworkCustomerDetailFragment", bundle);
            }
        });
        // a picture tapped opens the pictures, as on the other details
        imageBanner.setOnClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position, String url) {
                // The image URLs are read again on each tap, so the pager always shows the latest
                // loaded set.
                List<String> urls = new ArrayList<>();
                for (PublishImageBean image : houseInfo.getImageList()) {
                    urls.add(image.getUrl());
                }
                startFragment(ImagePagerFragment.class, new BundleBuilder()
                        .put("EXTRA_IMAGE_URLS", ListUtils.getInstance().join(urls, ','))
                        .put("EXTRA_IMAGE_INDEX", position % urls.size())
                        .put("EXTRA_IMAGE_WATER_MARK", true)
                        .build());
            }
        });
        findView(R.id.tv_more_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(NetworkCustomerFragment.class);
            }
        });
        tvMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                showMoreLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
                tvMoreInfo.setText(expanded ? "收起" : "展开更多");
            }
        });
        // The top edit button and the edit button in the failed-audit bar open the same publish
        // form, handed the whole houseInfo to prefill.
        View.OnClickListener edit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("publish_house_detail", houseInfo);
                startFragment(WareHousePublishFirstStepFragment.class, bundle);
            }
        };
        findView(R.id.tv_edit).setOnClickListener(edit);
        findView(R.id.tv_release_edit).setOnClickListener(edit);
        findView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a share URL there is no web page to open, so a toast is shown in its
                // place.
                if (houseInfo == null || StringUtils.isEmpty(houseInfo.getShareUrl())) {
                    ToastUtils.showShort("暂无网店详情");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", houseInfo.getShareUrl());
                    bundle.putString("title", "网店详情");
                    bundle.putInt("type", 1);
                    navigate(getActivity(), "/PartnerAgentWebActivity/PartnerAgentWebActivity", bundle);
                }
            }
        });
        findView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network, then loaded data, then share URL: each check gives its own toast before
                // the popup can be shown.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("当前无网络");
                } else if (houseInfo == null) {
                    ToastUtils.showShort("分享数据请求中");
                } else if (StringUtils.isEmpty(houseInfo.getShareUrl())) {
                    ToastUtils.showShort("分享暂不可用");
                } else {
                    // A new popup is built unless one is already showing, so it carries the
                    // current title, price and QR code.
                    if (sharePopup == null || !sharePopup.isShowing()) {
                        createSharePopup();
                    }
                    AppInfoManager.showPopup(sharePopup, bottomReleaseLayout);
                }
            }
        });
        findView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    @Override
    public void onResume() {
        // The detail and the QR code are both requested again on every resume, so returning from
        // editing or from RefreshFragment shows fresh state.
        super.onResume();
        requestDetail();
        requestShareQrCode();
    }

    private void requestDetail() {
        HouseApi.getWareHouseDetail(new ReqHousesId(houseId), new HttpCallback<ResWareHouseInfo>() {
            @Override
            public void onResponse(Response<Bean<ResWareHouseInfo>> response) {
                // The loading view is hidden on every outcome before the body is read.
                hideLoading();
                if (response.body().isSuccess()) {
                    houseInfo = response.body().getData();
                    fillDetailInfo();
                } else if (response.body().getCode() == DELETED_CODE) {
                    showMessage("该网店已删除");
                    setDeleted(false);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // Any other rejection shows the server's message and an error view whose retry
                    // runs the same request again.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestDetail();
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoading();
                Logger.log((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDetail();
                    }
                });
            }
        });
    }

    private void requestShareQrCode() {
        ReqShareQrCode qrCode = new ReqShareQrCode();
        // The detail type, page path and type describe the mini-program page the QR code leads to;
        // they are sent as fixed strings.
        qrCode.setDetailType("4");
        qrCode.setPageText("page/project-detail/project-detail");
        qrCode.setHouseId(houseId);
        qrCode.setType("2");
        HouseApi.getShareQrCode(qrCode, new HttpCallback<ResShareQrCode>() {
            @Override
            public void onResponse(Response<Bean<ResShareQrCode>> response) {
                if (response.body().isSuccess()) {
                    // A failed QR request leaves the previous URL in place, and nothing is shown
                    // to the user.
                    shareQrCodeUrl = response.body().getData().getCodeUrl();
                }
            }
        });
    }

    private void fillDetailInfo() {
        // Each section is a list of title and value pairs handed to fillRows, which rebuilds its
        // layout from scratch, so repeated loads never stack duplicate rows.
        List<EstateInfoBean> important = new ArrayList<>();
        important.add(new EstateInfoBean("信息编号：", orUnfilled(houseInfo.getCode())));
        important.add(new EstateInfoBean("发布时间：", TimeUtils.formatDate(houseInfo.getCreateDate())));
        important.add(new EstateInfoBean("发布类型：", "仓库"));
        important.add(new EstateInfoBean("所属区域：", orUnfilled(houseInfo.getRegionText())));
        fillRows(important, importantInfoLayout);

        List<EstateInfoBean> base = new ArrayList<>();
        // A missing area or an area of 0 both read as unfilled; otherwise, for example, 1500 gives
        // "1500㎡".
        base.add(new EstateInfoBean("总面积：", houseInfo.getAreaSize() == null || houseInfo.getAreaSize() == 0 ? "未填写" : numberFormat.format(houseInfo.getAreaSize()) + "㎡"));
        base.add(new EstateInfoBean("仓库价格：", formatPrice()));
        // Codes start at 1, so use type 2 reads "冷库", and 0 or 6 reads "未填写".
        base.add(new EstateInfoBean("仓库类型：", label(houseInfo.getUseType(), "普通仓库", "冷库", "恒温仓库", "危险品仓库", "其他")));
        base.add(new EstateInfoBean("仓库结构：", label(houseInfo.getStructure(), "钢结构", "砖混结构", "钢混结构", "水泥结构", "其他")));
        fillRows(base, baseInfoLayout);

        List<EstateInfoBean> params = new ArrayList<>();
        // Height and power are shown with their units as the server sends them, and only null
        // counts as unfilled.
        params.add(new EstateInfoBean("首层层高：", houseInfo.getGroundFloorHeight() == null ? "未填写" : houseInfo.getGroundFloorHeight() + "米"));
        params.add(new EstateInfoBean("楼层功能：", label(houseInfo.getFloorFunction(), "单层", "多层", "高台")));
        params.add(new EstateInfoBean("地面材质：", label(houseInfo.getFloorMaterial(), "水泥", "环氧", "耐磨", "其他")));
        params.add(new EstateInfoBean("供电容量：", houseInfo.getPowerSupply() == null ? "未填写" : houseInfo.getPowerSupply() + "KVA"));
        // yesNo reads 0 as yes and 1 as no; see below.
        params.add(new EstateInfoBean("保税仓库：", yesNo(houseInfo.getBondedWareHouse())));
        params.add(new EstateInfoBean("可否分割：", yesNo(houseInfo.getCutApart())));
        params.add(new EstateInfoBean("厂房改造：", yesNo(houseInfo.getPlantTransform())));
        fillRows(params, paramInfoLayout);

        List<EstateInfoBean> edge = new ArrayList<>();
        edge.add(new EstateInfoBean("特色卖点：", orUnfilled(houseInfo.getSellingPointValue())));
        edge.add(new EstateInfoBean("信息标题：", orUnfilled(houseInfo.getTitle())));
        edge.add(new EstateInfoBean("概况信息：", orUnfilled(houseInfo.getDescription())));
        fillRows(edge, edgeInfoLayout);

        // bindOptions runs on every load, so the remaining promotion times follow the latest
        // server time.
        bindOptions();
        // Visitors are replaced and not appended, and the section is hidden when the list is empty
        // or null.
        visitors.clear();
        if (houseInfo.getVisitorList() != null) {
            visitors.addAll(houseInfo.getVisitorList());
        }
        findView(R.id.ll_recent_visitors).setVisibility(visitors.isEmpty() ? View.GONE : View.VISIBLE);
        // The customer adapter is given the listing ID along with the new rows.
        customerAdapter.setHouseId(houseId);
        customerAdapter.notifyDataSetChanged();
        // With no images the banner keeps whatever it showed before.
        if (houseInfo.getImageList() != null && !houseInfo.getImageList().isEmpty()) {
            List<ResultHouseDetail.ImageListBean> images = new ArrayList<>();
            for (PublishImageBean image : houseInfo.getImageList()) {
                ResultHouseDetail.ImageListBean bean = new ResultHouseDetail.ImageListBean();
                bean.setUrl(image.getUrl());
                images.add(bean);
            }
            imageBanner.setDetails(images, Banner.TEXT);
        }

        // the audit state: 1 published (operations), 0 in review (nothing to do), else failed (reason, edit)
        managerReleaseLayout.setVisibility(houseInfo.getAuditStatus() == 1 ? View.VISIBLE : View.GONE);
        bottomReleaseLayout.setVisibility(houseInfo.getAuditStatus() == 1 ? View.VISIBLE : View.GONE);
        // Any status other than 1 and 0 counts as a failed audit.
        boolean failed = houseInfo.getAuditStatus() != 1 && houseInfo.getAuditStatus() != 0;
        bottomFailedLayout.setVisibility(failed ? View.VISIBLE : View.GONE);
        tvDeleteReason.setVisibility(failed ? View.VISIBLE : View.GONE);
        tvDeleteReason.setText(houseInfo.getReason());
        // Only a listing in review has no bottom bar, so it alone gets no bottom padding.
        nestedView.setPadding(0, 0, 0, houseInfo.getAuditStatus() == 0 ? 0 : SizeUtils.dp2px(BOTTOM_BAR_HEIGHT_DP));
        // The delete button in the title bar is added only for a published listing.
        if (houseInfo.getAuditStatus() == 1) {
            setRightButton("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete();
                }
            });
        }
    }

    private void bindOptions() {
        List<OptionObj> options = new ArrayList<>();
        // The refresh row carries its own hint, so the adapter shows that hint rather than the
        // cost line.
        options.add(new OptionObj(REFRESH_ACTION, 10, houseInfo.getRefreshDate(), "刷新后为最新时间"));
        options.add(new OptionObj(OPTION_TOP, 25, expiry("1"), "置顶: 25积分/小时/条"));
        options.add(new OptionObj(OPTION_PREMIUM, 20, expiry("2"), "优质: 20积分/小时/条"));
        options.add(new OptionObj(OPTION_RECOMMEND, 15, expiry("3"), "推荐: 15积分/小时/条"));
        // The adapter compares promotion end times in seconds, so the server time in milliseconds
        // is divided by 1000 here, for example 1700000000000 becomes 1700000000.
        optionAdapter.setServerTime(houseInfo.getServerDate() / 1000L);
        optionAdapter.setRefreshCost(10);
        optionAdapter.setList(options);
        optionAdapter.notifyDataSetChanged();
    }

    /** When the promotion of this type ends; 0 when it does not run. */
    private long expiry(String type) {
        // The date list's types are strings, and "1", "2" and "3" match top, premium and
        // recommend; the first entry of the type wins.
        if (houseInfo.getDateList() != null) {
            for (ResFactoryInfoBean.DateListBean date : houseInfo.getDateList()) {
                if (type.equals(date.getType())) {
                    return date.getExpiredDate();
                }
            }
        }
        // 0 lies before any server time, so the adapter shows zero time left for a promotion that
        // is not running.
        return 0L;
    }

    private String formatPrice() {
        // Order matters: unit 2 means the price is negotiable and is shown even when no price is
        // given; otherwise a missing price is unfilled, unit 1 gives "元/㎡", unit 0 gives "元/㎡/月",
        // and any other unit is unfilled.
        if (houseInfo.getPriceUnit() == null) return "未填写";
        if (houseInfo.getPriceUnit() == 2) return "面议";
        if (houseInfo.getPrice() == null) return "未填写";
        if (houseInfo.getPriceUnit() == 1) return numberFormat.format(houseInfo.getPrice()) + "元/㎡";
        if (houseInfo.getPriceUnit() == 0) return numberFormat.format(houseInfo.getPrice()) + "元/㎡/月";
        return "未填写";
    }

    private String shareArea() {
        return houseInfo.getAreaSize() == null ? "-" : numberFormat.format(houseInfo.getAreaSize()) + getString(R.string.square);
    }

    /** The text of a code 1, 2, 3 ... */
    private static String label(Integer code, String... texts) {
        // Code n picks texts[n - 1]; null, codes below 1 and codes past the end all read "未填写".
        return code == null || code < 1 || code > texts.length ? "未填写" : texts[code - 1];
    }

    private static String yesNo(Integer code) {
        // The mapping is 0 to "是" and 1 to "否"; null and every other value read "未填写".
        return code == null ? "未填写" : code == 0 ? "是" : code == 1 ? "否" : "未填写";
    }

    private static String orUnfilled(String text) {
        return StringUtils.isEmpty(text) ? "未填写" : text;
    }

    private void fillRows(List<EstateInfoBean> infos, LinearLayout parent) {
        // Clearing first lets fillDetailInfo run on each resume without the rows piling up.
        parent.removeAllViews();
        for (EstateInfoBean info : infos) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_netstore_info, null);
            ((TextView) view.findViewById(R.id.tv_title_estate_info_title)).setText(info.getTitle());
            ((TextView) view.findViewById(R.id.tv_content_estate_info_title)).setText(info.getContent());
            parent.addView(view);
        }
    }

    @Override
    public void onOptionClick(final int type, String id) {
        // Refresh and smart refresh send only the ID, while a promotion adds its type; every
        // request is marked with the warehouse category, 4.
        ReqHousesId req = type == REFRESH_ACTION || type == SMART_REFRESH_ACTION ? new ReqHousesId(houseId) : new ReqHousesId(houseId, type);
        req.setHouseCategory(CATEGORY);
        HttpCallback<ResultHouseDetail> callback = new HttpCallback<ResultHouseDetail>(context) {
            @Override
            public void onResponse(Response<Bean<ResultHouseDetail>> response) {
                if (response.body().isSuccess()) {
                    // Other pages are told of a refresh or a promotion through the event bus; a
                    // smart refresh posts nothing.
                    if (type != SMART_REFRESH_ACTION) {
                        EventBus.getDefault().post(new HouseRefreshEvent(houseId, type));
                    }
                    // The detail is reloaded so that the refresh time or the promotion's remaining
                    // time reflects the change.
                    requestDetail();
                    // As in RefreshTypes, a success is followed by an offer of the smart version;
                    // here the bundle also carries the warehouse category under "houseType".
                    final TipDialog tipDialog = new TipDialog(context, RefreshTypes.getName(type) + "成功，建议购买智能" + RefreshTypes.getName(type) + "，低价获得更多展示！", "取消", "智能" + RefreshTypes.getName(type));
                    tipDialog.setListener(new TipDialog.TipDialogListener() {
                        @Override
                        public void onLeftClick(View v) {
                            tipDialog.dismiss();
                        }

                        @Override
                        public void onRightClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("factoryId", houseId);
                            bundle.putInt("type", type);
                            bundle.putInt("houseType", CATEGORY);
                            startFragment(RefreshFragment.class, bundle);
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.showTip();
                }
                // The server's message is shown for a success and for a rejection alike.
                ToastUtils.showShort(response.body().getMsg());
            }
        };
        // Type 6 goes to refreshHouse, 7 to smartRefresh, and 1 to 3 to promoteHouse.
        if (type == REFRESH_ACTION) {
            HouseApi.refreshHouse(getRequestTag(), req, callback);
        } else if (type == SMART_REFRESH_ACTION) {
            HouseApi.smartRefresh(getRequestTag(), req, callback);
        } else {
            HouseApi.promoteHouse(getRequestTag(), req, callback);
        }
    }

    private void createSharePopup() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_customer_share, null);
        // A full-screen, focusable popup that can be touched outside, so a tap outside it or the
        // back key also closes it.
        sharePopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopup.setContentView(view);
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true);
        shareCardView = view.findViewById(R.id.rl_card_view);
        shareLogoView = view.findViewById(R.id.img_share_logo);
        ((TextView) view.findViewById(R.id.tv_share_title)).setText(houseInfo.getTitle());
        ((TextView) view.findViewById(R.id.tv_region)).setText(StringUtils.isEmpty(houseInfo.getRegionText()) ? "-" : houseInfo.getRegionText());
        ((TextView) view.findViewById(R.id.tv_area)).setText(shareArea());
        ((TextView) view.findViewById(R.id.tv_price)).setText(formatPrice());
        ((TextView) view.findViewById(R.id.tv_mini_program)).setText(UserUtils.getMiniProgramName(context));
        // The logo view is filled here because the WeChat share later captures it as the
        // thumbnail.
        ImageLoader.loadWithPlaceholder(context, houseInfo.getLogo(), shareLogoView, R.drawable.placeholder_share);
        // The QR code URL may still be null if its request has not finished; the popup is then
        // built without it.
        ImageLoader.load(context, shareQrCodeUrl, (ImageView) view.findViewById(R.id.img_qr_code), false);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        };
        view.findViewById(R.id.view_shade).setOnClickListener(dismiss);
        view.findViewById(R.id.tv_cancel).setOnClickListener(dismiss);
        view.findViewById(R.id.tv_share_weChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mini-program title joins the listing title, area and price with "|", for
                // example "title|area|price".
                String title = houseInfo.getTitle() + "|" + shareArea() + "|" + formatPrice();
                Bitmap thumb = ImageLoader.captureView(shareLogoView);
                // The mini-program link opens the project detail page with the listing ID as A and
                // 4 as B.
                UmengInterface.getShare().shareMINApp(getActivity(), houseInfo.getShareUrl(), thumb, title, houseInfo.getDescription(),
                        "/page/project-detail/project-detail?A=" + houseInfo.getId() + "&B=4", "YOUR_MINI_PROGRAM_ID", new PartnerUMShareListener(context, title));
                sharePopup.dismiss();
            }
        });
        view.findViewById(R.id.tv_share_circle_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole card is captured as a bitmap and shared as an image to WeChat Moments.
                Bitmap card = ImageLoader.captureView(shareCardView);
                UmengInterface.getShare().shareImageLocal(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, card, card, new PartnerUMShareListener(context, houseInfo.getTitle()));
                sharePopup.dismiss();
            }
        });
        view.findViewById(R.id.tv_share_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving to the album needs storage permission; the save itself happens in
                // onPermissionGranted.
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // The card is saved only while a share popup exists, since shareCardView comes from it.
        if (requestCode == REQUEST_WRITE_STORAGE && sharePopup != null) {
            // The file name takes the current milliseconds, for example IMG_1700000000000.jpg, so
            // repeated saves do not overwrite each other.
            String name = "IMG_" + System.currentTimeMillis() + ".jpg";
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + name;
            ToastUtils.showShort(ImageLoader.saveViewToAlbum(shareCardView, path, name, context) ? "图片保存成功到系统相册！" : "图片保存失败！");
            sharePopup.dismiss();
        }
    }

    private void confirmDelete() {
        // Without a network the dialog is not shown at all.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前无网络！");
            return;
        }
        final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
        dialog.setMessage("\n确定删除该仓库信息吗？\n")
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setCancelable(false)
                .setButtons(new String[]{"取消", "确定"})
                .setButtonColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
        dialog.show();
        // The first action only closes the dialog; the second starts the delete and then closes
        // it.
        dialog.setActions(new DialogAction() {
            @Override
            public void onAction() {
                dialog.dismiss();
            }
        }, new DialogAction() {
            @Override
            public void onAction() {
                deleteHouse();
                dialog.dismiss();
            }
        });
    }

    private void deleteHouse() {
        ReqHousesId req = new ReqHousesId(houseId);
        req.setHouseCategory(CATEGORY);
        // The request is marked with the warehouse category, as the operations are.
        HouseApi.deleteHouse(getRequestTag(), req, new HttpCallback<Data>(context) {
            @Override
            public void onResponse(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // Other pages get the deleted ID before this page's activity is finished.
                    EventBus.getDefault().post(new HouseIdEvent(houseId));
                    getActivity().finish();
                }
                ToastUtils.showShort(response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException e) {
                ToastUtils.showShort(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        // After a successful publish or edit elsewhere, the detail is reloaded so the page shows
        // the saved fields.
        super.onEventMainThread(event);
        if (event instanceof PublishSuccessEvent) {
            requestDetail();
        }
    }
}
