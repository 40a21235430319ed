/*
 * Shows the detail screen for one property listing. It fetches the record by the id in its
 * arguments and fills a photo banner, a header block and three tab pages from the response. The
 * response is kept in estateDetail, which every click handler reads, so the handlers do nothing
 * until the first successful load. Events from the bus either reload the whole screen or update
 * the tab counts. The favorite toggle changes the cached favorite flag in place, so the next click
 * picks the opposite request. Each resume-to-pause span is reported to analytics as a duration.
 */
package com.quanotor.business.property.estatedetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.r;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.t;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.orhanobut.logger.Logger;
import com.quanotor.business.R;
import com.quanotor.business.property.DiscLocationFragment;
import com.quanotor.business.property.addestate.PropertyGeneralInfoFragment;
import com.quanotor.business.property.estatedetail.estateinfo.EstateInfoFragment;
import com.quanotor.business.property.estatedetail.followuprecord.FollowUpRecordFragment;
import com.quanotor.business.property.estatedetail.imagepreview.EstateImagePreviewFragment;
import com.quanotor.business.property.estatedetail.modifystatus.ModifyEstateStatusFragment;
import com.quanotor.business.property.estatedetail.operationlog.OperationLogFragment;
import com.quanotor.business.property.estatedetail.ownerdetail.OwnerDetailFragment;
import com.quanotor.business.property.estatedetail.writefollow.PropertyWriteFollowFragment;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.EstateFollowUpCountEvent;
import com.quanotor.partner.common_lib.EstateOperationLogEvent;
import com.quanotor.partner.common_lib.FactoryImages;
import com.quanotor.partner.common_lib.ImagePreviewContainer;
import com.quanotor.partner.common_lib.ReqFavorite;
import com.quanotor.partner.common_lib.ReqPropertyDetail;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.event.CollectionChangedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiClient;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ImageUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partnerui.taglayout.TagLayout;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 盘源详情
 */
public class EstateDetailFragment extends BaseFragment {
    /**
     * Listing id read from the arguments as a String in initData; it is kept so that a CloseEvent
     * can request the same record again.
     */
    private String sourceId;

    /**
     * Last successful detail response, or null before the first one arrives. Every click handler
     * checks it for null, and the favorite handler also changes its favorite flag after a toggle
     * succeeds.
     */
    private ResPropertyDetail estateDetail;
    private ConvenientBanner<FactoryImages> imageBanner;
    /**
     * One list object that is handed to both the banner and the image preview. showBanner clears
     * and refills it in place, so the banner keeps pointing at the same list after a reload.
     */
    private ArrayList<FactoryImages> factoryImages = new ArrayList<>();
    private TextView tvEstateType;
    private TextView tvBannerCounter;
    private TagLayout tagLayout;
    private RelativeLayout locationLayout;
    private TabLayout tabLayout;
    private List<String> tabTitles;
    private ViewPager viewPager;
    private List<BaseFragment> pageFragments;

    private LinearLayout editLayout;
    private LinearLayout modifyStatusLayout;
    private LinearLayout writeFollowLayout;
    private LinearLayout ownerLayout;

    /**
     * Wall-clock time of the last onResume, used by onPause to work out how long the screen was
     * visible.
     */
    private long resumeTimeMillis;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_detail;
    }

    /**
     * Caches the views that the listeners and later binding steps need. The tag layout is looked
     * up later, in showBaseInfo, when the data arrives.
     */
    @Override
    protected void initView() {
        setTitle("盘源详情");
        imageBanner = (ConvenientBanner) findView(R.id.banner_estate_detail_fragment);
        tvEstateType = (TextView) findView(R.id.tv_estate_type_estate_detail_fragment);
        tvBannerCounter = (TextView) findView(R.id.tv_banner_counter_estate_detail_fragment);
        locationLayout = (RelativeLayout) findView(R.id.rl_location_estate_detail_fragment);
        tabLayout = (TabLayout) findView(R.id.tablayout_estate_detail_fragment);
        viewPager = (ViewPager) findView(R.id.viewpager_estate_detail_fragment);

        editLayout = (LinearLayout) findView(R.id.ll_edit_estate_detail_fragment);
        modifyStatusLayout = (LinearLayout) findView(R.id.ll_modify_status_estate_detail_fragment);
        writeFollowLayout = (LinearLayout) findView(R.id.ll_write_follow_up_estate_detail_fragment);
        ownerLayout = (LinearLayout) findView(R.id.ll_view_owner_estate_detail_fragment);
    }

    /**
     * Builds the three tab pages in the same order as initTabTitles, because the pager adapter and
     * the tab count events rely on index 0 for info, 1 for follow-ups and 2 for the log.
     */
    private void initFragments(ResPropertyDetail estateDetail) {
        pageFragments = new ArrayList<>();
        EstateInfoFragment estateInfoFragment = new EstateInfoFragment();
        // The same Bundle is passed to all three pages. The disc_source_id long added after the
        // first setArguments call is therefore also in the info page's arguments, and the later
        // pages see property_id as well.
        Bundle args = new Bundle();
        args.putString("property_id", String.valueOf(estateDetail.getId()));
        estateInfoFragment.setArguments(args);
        pageFragments.add(estateInfoFragment);

        FollowUpRecordFragment followUpRecordFragment = new FollowUpRecordFragment();
        args.putLong("disc_source_id", estateDetail.getId());
        followUpRecordFragment.setArguments(args);
        pageFragments.add(followUpRecordFragment);

        OperationLogFragment operationLogFragment = new OperationLogFragment();
        operationLogFragment.setArguments(args);
        pageFragments.add(operationLogFragment);
    }

    /**
     * Titles must stay index-aligned with pageFragments, because the custom tab factory reads
     * tabTitles.get(position) for each page.
     */
    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("盘源信息");
        tabTitles.add("跟进记录");
        tabTitles.add("操作日志");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The id arrives as a String under disc_source_id, and getArguments must not be null. The
        // child pages get the same key as a long instead.
        sourceId = getArguments().getString("disc_source_id");
        // The loading indicator is dismissed only in the success callback of requestDetail.
        showLoading();
        requestDetail(sourceId);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Another screen closing (for example the edit or status screens started below) triggers a
        // full reload, which rebuilds the banner, the header and the tabs.
        if (event instanceof CloseEvent) {
            showLoading();
            requestDetail(sourceId);
        } else if (event instanceof EstateFollowUpCountEvent) {
            // Index 1 is the follow-up page. The tab view was inflated by initTabs with the tv_tab
            // id, so for a count of 5 the label becomes 跟进记录(5).
            TextView textView = (TextView) tabLayout.getTabAt(1).findViewById(R.id.tv_tab);
            textView.setText("跟进记录(" + ((EstateFollowUpCountEvent) event).getCount() + ")");
        } else if (event instanceof EstateOperationLogEvent) {
            // Index 2 is the operation log page, relabelled the same way with its count in
            // parentheses.
            TextView textView = (TextView) tabLayout.getTabAt(2).findViewById(R.id.tv_tab);
            textView.setText("操作日志(" + ((EstateOperationLogEvent) event).getCount() + ")");
        }
    }

    @Override
    protected void initListener() {
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler ignores rapid repeat taps and does nothing until a detail has
                // loaded.
                if (!ClickUtils.isFastClick() && estateDetail != null) {
                    // Audit status 0 or 3 blocks editing with a toast. Any other status lets the
                    // editor open with the listing id.
                    if (estateDetail.getAuditStatus() == 0 || estateDetail.getAuditStatus() == 3) {
                        ToastUtils.showToast(context, "当前盘源已存在审核，请等待审核通过后再编辑");
                        return;
                    }

                    analytics.onEvent(context, "Access_MyProperty_Detail_Edit");

                    Bundle args = new Bundle();
                    args.putString("property_id", String.valueOf(estateDetail.getId()));
                    startFragment(PropertyGeneralInfoFragment.class, args);
                }
            }
        });

        modifyStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick() && estateDetail != null) {
                    if (estateDetail.getAuditStatus() == 0 || estateDetail.getAuditStatus() == 3) {
                        // The toast ends with the button's current label, which
                        // updateModifyStatusText sets to either 转有效 or 修改状态, so the message
                        // matches what the user tapped.
                        ToastUtils.showToast(context, "当前盘源已存在审核，请等待审核通过后再" + ((TextView) findView(R.id.tv_modify_status_estate_detail_fragment)).getText().toString());
                        return;
                    }

                    analytics.onEvent(context, "Access_MyProperty_Detail_EditStatus");

                    Bundle args = new Bundle();
                    // The whole detail object is passed as a Serializable under data, not just the
                    // id.
                    args.putSerializable("data", estateDetail);
                    startFragment(ModifyEstateStatusFragment.class, args);
                }
            }
        });

        writeFollowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick() && estateDetail != null) {
                    analytics.onEvent(context, "Access_MyProperty_Detail_WriteFollow");

                    Bundle args = new Bundle();
                    args.putString("property_id", String.valueOf(estateDetail.getId()));
                    startFragment(PropertyWriteFollowFragment.class, args);
                }
            }
        });

        ownerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick() && estateDetail != null) {
                    analytics.onEvent(context, "Access_MyProperty_Detail_Owner");

                    Bundle args = new Bundle();
                    args.putString("property_id", String.valueOf(estateDetail.getId()));
                    // Passes the owner check range from the response along with the id so the
                    // owner page receives both.
                    args.putInt("owner_check_range", estateDetail.getOwnerCheckRange());
                    startFragment(OwnerDetailFragment.class, args);
                }
            }
        });

        setRightIcon(R.drawable.disksourcedetailsdetailpage_collocation_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (estateDetail == null || ClickUtils.isFastClick()) {
                    return;
                }

                // A favorite flag of 1 means the listing is already a favorite, so this branch
                // removes it; any other value adds it.
                if (estateDetail.getFavorite() == 1) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("collect", "收藏");
                    analytics.onEventWithParams(context, "Access_MyProperty_Detail_Favourite", map);


                    ApiClient.cancelFavorite(new ReqFavorite(String.valueOf(estateDetail.getId())), new ResponseCallback<Data>() {
                        @Override
                        public void onSuccess(Response<Bean<Data>> bean) {
                            // The flag and the icon change only when the server reports success,
                            // so a failed request leaves the local state as it was. A failure
                            // callback only logs.
                            if (bean.body().isSuccess()) {
                                estateDetail.setFavorite(0);
                                updateRightIcon(R.drawable.disksourcedetailsdetailpage_collocation_normal);
                                ToastUtils.showToast(context, "取消收藏成功");
                            } else {
                                ToastUtils.showToast(context, bean.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException error) {
                            Logger.d(error.getDisplayMessage());
                        }
                    });
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("collect", "取消收藏");
                    analytics.onEventWithParams(context, "Access_MyProperty_Detail_Favourite", map);

                    ApiClient.addFavorite(new ReqFavorite(String.valueOf(estateDetail.getId())), new ResponseCallback<Data>() {
                        @Override
                        public void onSuccess(Response<Bean<Data>> bean) {
                            if (bean.body().isSuccess()) {
                                // Setting the flag to 1 makes the next click take the cancel
                                // branch without a reload.
                                estateDetail.setFavorite(1);
                                updateRightIcon(R.drawable.disksourcedetailsdetailpage_collocation_disable);
                                ToastUtils.showToast(context, "收藏成功");
                            } else {
                                ToastUtils.showToast(context, bean.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException error) {
                            Logger.d(error.getDisplayMessage());
                        }
                    });
                }
            }
        });

        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    // A CollectionChangedEvent is posted before the activity finishes, so screens
                    // listening on the bus can refresh after favorites may have changed here.
                    EventBus.getDefault().post(new CollectionChangedEvent());
                    getActivity().finish();
                }
            }
        });

        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                HashMap<String, Object> map = new HashMap<>();
                // Positions match the tab order built in initTabs. Any other position sends no
                // event.
                switch (position) {
                    case 0:
                        map.put("tab", "盘源信息");
                        analytics.onEventWithParams(context, "Access_MyProperty_Detail_ModuleSwitch", map);
                        break;
                    case 1:
                        map.put("tab", "跟进记录");
                        analytics.onEventWithParams(context, "Access_MyProperty_Detail_ModuleSwitch", map);
                        break;
                    case 2:
                        map.put("tab", "操作日志");
                        analytics.onEventWithParams(context, "Access_MyProperty_Detail_ModuleSwitch", map);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start time is reset on every resume, so each pause reports only the latest visible
        // span.
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> map = new HashMap<>();
        // Elapsed milliseconds since the last resume. For example, resumed at 10000 and paused at
        // 25500 gives a duration of 15500.
        long duration = System.currentTimeMillis() - resumeTimeMillis;
        map.put("duration", duration);
        analytics.onEventWithParams(context, "Duration_MyProperty_Detail", map);
    }

    /**
     * Fetches the detail for the given id and, on success with non-null data, runs every binding
     * step in turn. Because initTabs runs again on each reload, the titles, pages and pager
     * adapter are rebuilt each time. A business error shows the server message, and a transport
     * failure is only logged.
     */
    private void requestDetail(String id) {
        ApiClient.getPropertyDetail(new ReqPropertyDetail(id), new ResponseCallback<ResPropertyDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResPropertyDetail>> bean) {
                dismissLoading();
                if (bean.body().isSuccess()) {
                    // The cached detail is replaced before binding, so the click handlers act on
                    // the newest record.
                    estateDetail = bean.body().getData();
                    if (estateDetail != null) {
                        showBanner(estateDetail);
                        showBaseInfo(estateDetail);
                        initTabs(estateDetail);
                        // The favorite icon follows the server flag: 1 selects the disable
                        // drawable and anything else the normal one, the same mapping the toggle
                        // handler uses.
                        updateRightIcon(estateDetail.getFavorite() == 1 ? R.drawable.disksourcedetailsdetailpage_collocation_disable : R.drawable.disksourcedetailsdetailpage_collocation_normal);
                        updateModifyStatusText(estateDetail);
                        updateOperationVisibility(estateDetail);
                    }
                } else {
                    ToastUtils.showToast(context, bean.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException error) {
                Logger.d(error.getDisplayMessage());
            }
        });
    }

    /**
     * Shows or hides the location row, the owner button and the modify module according to two
     * flags. If either flag is null, the visibility set by the layout is kept.
     */
    private void updateOperationVisibility(ResPropertyDetail estateDetail) {
        if (estateDetail == null || estateDetail.getLookFlag() == null || estateDetail.getOperateFlag() == null) {
            return;
        }

        // Look flag 0 shows both the location row and the owner button, 1 shows only the location
        // row, and any other value hides both.
        switch (estateDetail.getLookFlag()) {
            case 0:
                findView(R.id.rl_location_estate_detail_fragment).setVisibility(View.VISIBLE);
                findView(R.id.ll_view_owner_estate_detail_fragment).setVisibility(View.VISIBLE);
                break;
            case 1:
                findView(R.id.rl_location_estate_detail_fragment).setVisibility(View.VISIBLE);
                findView(R.id.ll_view_owner_estate_detail_fragment).setVisibility(View.GONE);
                break;
            default:
                findView(R.id.rl_location_estate_detail_fragment).setVisibility(View.GONE);
                findView(R.id.ll_view_owner_estate_detail_fragment).setVisibility(View.GONE);
                break;
        }

        // Only an operate flag of 0 shows the modify module; every other value hides it.
        if (estateDetail.getOperateFlag() == 0) {
            findView(R.id.ll_modify_module_estate_detail_fragment).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.ll_modify_module_estate_detail_fragment).setVisibility(View.GONE);
        }
    }

    /**
     * Picks the label of the status button. A null house status leaves the label from the layout
     * untouched.
     */
    private void updateModifyStatusText(ResPropertyDetail estateDetail) {
        if (estateDetail == null || estateDetail.getHouseStatus() == null) {
            return;
        }

        // House statuses 1, 3, 5 and 6 show 转有效; every other status shows 修改状态. The audit toast in
        // initListener reuses this label.
        if (estateDetail.getHouseStatus() == 1 || estateDetail.getHouseStatus() == 3 || estateDetail.getHouseStatus() == 5 || estateDetail.getHouseStatus() == 6) {
            ((TextView) findView(R.id.tv_modify_status_estate_detail_fragment)).setText("转有效");
        } else {
            ((TextView) findView(R.id.tv_modify_status_estate_detail_fragment)).setText("修改状态");
        }
    }

    private void showBaseInfo(final ResPropertyDetail estateDetail) {
        tagLayout = (TagLayout) findView(R.id.tag_estate_detail_fragment);
        // Labels must be a non-null comma-separated string, since splitLabels calls split on it
        // directly.
        tagLayout.setDatas(splitLabels(estateDetail.getLabel()), getTagColors());
        ((TextView) findView(R.id.tv_title_estate_detail_fragment)).setText(getHouseTitleText(estateDetail));
        ((TextView) findView(R.id.tv_serial_num_estate_detail_fragment)).setText(getHouseCodeText(estateDetail));
        ((TextView) findView(R.id.tv_price_estate_detail_fragment)).setText(getPriceText(estateDetail));
        // The area row is captured as final so the popup click handler below can measure its
        // position on screen.
        final LinearLayout commonAreaLayout = (LinearLayout) findView(R.id.ll_common_area_estate_detail_fragment);
        // Category 2 shows the hint icon, whose popup converts the area between the two units.
        // Other categories hide the icon.
        if (estateDetail.getHouseCategory() == 2) {
            ImageView areaHintImageView = (ImageView) findView(R.id.iv_area_hint_estate_detail_fragment);
            areaHintImageView.setVisibility(View.VISIBLE);
            areaHintImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup view is inflated without a parent, so it has no size until the
                    // explicit measure call below.
                    View viewHint = LayoutInflater.from(context).inflate(R.layout.pop_hint, null);
                    ((TextView) viewHint.findViewById(R.id.tv_content_hint_pop)).setText(getConvertedAreaText(estateDetail));
                    // The last argument makes the popup focusable. Measuring with UNSPECIFIED
                    // gives its natural size before it is shown.
                    PopupWindow popupWindow = new PopupWindow(viewHint, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    viewHint.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int viewHintWidth = viewHint.getMeasuredWidth();
                    int viewHintHeight = viewHint.getMeasuredHeight();

                    // show the hint centered above the area row
                    int[] location = new int[2];
                    // With the row at x=0 and 1080 wide and a popup 400 wide, x = 0 + 540 - 200 =
                    // 340. y is the row's top minus the popup height, so the popup's bottom edge
                    // meets the row's top.
                    commonAreaLayout.getLocationOnScreen(location);
                    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + commonAreaLayout.getWidth() / 2 - viewHintWidth / 2, location[1] - viewHintHeight);
                }
            });
        } else {
            findView(R.id.iv_area_hint_estate_detail_fragment).setVisibility(View.GONE);
        }

        // Lease type 0 shows the delivery status and date and a single area with its unit. Any
        // other type hides the status row and retitles the price as 售价.
        if (estateDetail.getLeaseSaleType() == 0) {
            findView(R.id.ll_floor_area_estate_detail_fragment).setVisibility(View.GONE);
            ((TextView) findView(R.id.tv_status_estate_detail_fragment)).setText(getDeliveryStatusText(estateDetail));
            ((TextView) findView(R.id.tv_status_content_estate_detail_fragment)).setText(getDeliveryDateText(estateDetail));
            ((TextView) findView(R.id.tv_area_estate_detail_fragment)).setText(getHouseAreaText(estateDetail) + getAreaUnitText(estateDetail));
        } else {
            // getDeliveryStatusText, called in the other branch, may also hide the date text. In
            // this branch the whole status row is hidden instead.
            findView(R.id.ll_status_estate_detail_fragment).setVisibility(View.GONE);
            ((TextView) findView(R.id.tv_price_title_estate_detail_fragment)).setText("售价");
            // Category 0 shows two areas: the total built area in ㎡ as the main value, plus the
            // house area with its unit in the floor-area row, which has its own hint icon.
            if (estateDetail.getHouseCategory() == 0) {
                final LinearLayout ll = (LinearLayout) findView(R.id.ll_floor_area_estate_detail_fragment);
                ll.setVisibility(View.VISIBLE);
                ((TextView) findView(R.id.tv_area_estate_detail_fragment)).setText(getBuildTotalAreaText(estateDetail) + "㎡");
                ((TextView) findView(R.id.tv_area_title_estate_detail_fragment)).setText("建筑总面积");
                ((TextView) findView(R.id.tv_floor_area_estate_detail_fragment)).setText(getHouseAreaText(estateDetail) + getAreaUnitText(estateDetail));
                ((ImageView) findView(R.id.iv_floor_area_estate_detail_fragment)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same popup logic as the area hint above, centred over the floor-area
                        // row instead.
                        View viewHint = LayoutInflater.from(context).inflate(R.layout.pop_hint, null);
                        ((TextView) viewHint.findViewById(R.id.tv_content_hint_pop)).setText(getConvertedAreaText(estateDetail));
                        PopupWindow popupWindow = new PopupWindow(viewHint, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        viewHint.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        int viewHintWidth = viewHint.getMeasuredWidth();
                        int viewHintHeight = viewHint.getMeasuredHeight();

                        int[] location = new int[2];
                        ll.getLocationOnScreen(location);
                        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + ll.getWidth() / 2 - viewHintWidth / 2, location[1] - viewHintHeight);
                    }
                });
            } else {
                // Other categories hide the floor-area row and show one area titled 面积.
                findView(R.id.ll_floor_area_estate_detail_fragment).setVisibility(View.GONE);
                ((TextView) findView(R.id.tv_area_estate_detail_fragment)).setText(getHouseAreaText(estateDetail) + getAreaUnitText(estateDetail));
                ((TextView) findView(R.id.tv_area_title_estate_detail_fragment)).setText("面积");
            }
        }

        ((TextView) findView(R.id.tv_address_title_estate_detail_fragment)).setText(estateDetail.getAddressName());
        ((TextView) findView(R.id.tv_address_content_estate_detail_fragment)).setText(estateDetail.getAddress());

        // Latitude and longitude are converted with Double.valueOf, so they must hold parseable
        // numbers or the tap fails before the map screen starts.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "Access_MyProperty_Detail_Map");

                Bundle args = new Bundle();
                args.putString("addressName", estateDetail.getAddress());
                args.putDouble("Lat", Double.valueOf(estateDetail.getLatitude()));
                args.putDouble("Lng", Double.valueOf(estateDetail.getLongitude()));
                startFragment(DiscLocationFragment.class, args);
            }
        });
    }

    /**
     * Wraps the code in 【】, e.g. a code of AB12 gives 【AB12】. A missing code gives the 暂无数据
     * placeholder.
     */
    private String getHouseCodeText(ResPropertyDetail estateDetail) {
        if (estateDetail == null || estateDetail.getHouseCode() == null) {
            return "暂无数据";
        }
        return "【" + estateDetail.getHouseCode() + "】";
    }

    private String getHouseTitleText(ResPropertyDetail estateDetail) {
        if (estateDetail == null || estateDetail.getHouseTitle() == null) {
            return "暂无数据";
        }
        return estateDetail.getHouseTitle();
    }

    /**
     * Returns the raw total built area string. The caller appends ㎡ itself, so the placeholder
     * text would also get the unit appended.
     */
    private String getBuildTotalAreaText(ResPropertyDetail estateDetail) {
        if (estateDetail == null || estateDetail.getHouseSupportingInfo() == null || estateDetail.getHouseSupportingInfo().getBuildTotalArea() == null) {
            return "暂无数据";
        }
        return estateDetail.getHouseSupportingInfo().getBuildTotalArea();
    }

    /**
     * Converts the house area into the other unit at 666.67 ㎡ per 亩. The area string must parse as
     * a number whenever it is not the placeholder.
     */
    private String getConvertedAreaText(ResPropertyDetail estateDetail) {
        String areaStr = getHouseAreaText(estateDetail);
        String result;
        // Comparing with the placeholder text detects a missing area, because getHouseAreaText
        // returns that same text in that case.
        if (estateDetail == null || estateDetail.getHouseSupportingInfo() == null || estateDetail.getHouseSupportingInfo().getLandAreaUnit() == null || areaStr.equals("暂无数据")) {
            result = "暂无数据";
        } else {
            // The pattern always gives two decimal places and at least one integer digit.
            DecimalFormat df = new DecimalFormat("######0.00");
            // Unit 1 means the area is in 亩, so it is multiplied: 3 becomes 2000.01 and the text
            // is 约2000.01㎡. Any other unit divides: 1333.34 becomes 约2.00亩.
            if (estateDetail.getHouseSupportingInfo().getLandAreaUnit() == 1) {
                //亩
                result = "约" + df.format(Double.valueOf(areaStr) * 666.67) + "㎡";
            } else {
                result = "约" + df.format(Double.valueOf(areaStr) / 666.67) + "亩";
            }
        }
        return result;
    }

    /**
     * Returns the raw area string with no unit. Callers add getAreaUnitText or pass it to the
     * conversion.
     */
    private String getHouseAreaText(ResPropertyDetail estateDetail) {
        if (estateDetail == null || estateDetail.getHouseSupportingInfo() == null || estateDetail.getHouseSupportingInfo().getHouseArea() == null) {
            return "暂无数据";
        }
        return estateDetail.getHouseSupportingInfo().getHouseArea();
    }

    /**
     * Lease type 0 appends the unit from getPriceUnitText, e.g. 50 becomes 50元/㎡·月 for a non-land
     * listing. Other types append 万元.
     */
    private String getPriceText(ResPropertyDetail estateDetail) {
        if (estateDetail == null || estateDetail.getHouseSupportingInfo() == null || estateDetail.getHouseSupportingInfo().getHousePrice() == null) {
            return "暂无数据";
        }
        return estateDetail.getLeaseSaleType() == 0 ? estateDetail.getHouseSupportingInfo().getHousePrice() + getPriceUnitText(estateDetail) : estateDetail.getHouseSupportingInfo().getHousePrice() + "万元";
    }

    /**
     * DateUtils formats the stored delivery date, and 交房 is appended.
     */
    private String getDeliveryDateText(ResPropertyDetail estateDetail) {
        if (estateDetail == null || estateDetail.getHouseDelegationInfo() == null || estateDetail.getHouseDelegationInfo().getDeliveryDate() == null) {
            return "暂无数据";
        }
        return DateUtils.formatDate(estateDetail.getHouseDelegationInfo().getDeliveryDate()) + "交房";
    }

    /**
     * Maps the delivery status: 1 gives 在建, 2 gives 在用, and any other non-null value gives 已空置.
     */
    private String getDeliveryStatusText(ResPropertyDetail estateDetail) {
        String result;
        if (estateDetail == null || estateDetail.getHouseDelegationInfo() == null || estateDetail.getHouseDelegationInfo().getDeliveryStatus() == null) {
            result = "暂无数据";
        } else {
            switch (estateDetail.getHouseDelegationInfo().getDeliveryStatus()) {
                case 1:
                    result = "在建";
                    break;
                case 2:
                    result = "在用";
                    break;
                default:
                    // This lookup has a side effect: it hides the delivery date text, so for this
                    // status the row shows only the status word.
                    findView(R.id.tv_status_content_estate_detail_fragment).setVisibility(View.GONE);
                    result = "已空置";
                    break;
            }
        }
        return result;
    }

    /**
     * Unit 1 gives 亩 and any other value gives ㎡. A missing unit gives an empty string, so the
     * area is shown with no unit.
     */
    private String getAreaUnitText(ResPropertyDetail estateDetail) {
        if (estateDetail == null || estateDetail.getHouseSupportingInfo() == null || estateDetail.getHouseSupportingInfo().getLandAreaUnit() == null) {
            return "";
        }
        return estateDetail.getHouseSupportingInfo().getLandAreaUnit() == 1 ? "亩" : "㎡";
    }

    /**
     * Reads the supporting info without its own null check. getPriceText, its only caller, has
     * already checked it.
     */
    private String getPriceUnitText(ResPropertyDetail estateDetail) {
        if (estateDetail == null || estateDetail.getHouseCategory() == null || estateDetail.getHouseSupportingInfo().getLandPriceUnit() == null) {
            return "";
        }

        // Land (category 2) is priced per year, with unit 0 per ㎡ and any other unit per 亩. Every
        // other category is priced per ㎡ per month.
        return estateDetail.getHouseCategory() == 2 ? (estateDetail.getHouseSupportingInfo().getLandPriceUnit() == 0 ? "元/㎡·年" : "元/亩·年") : "元/㎡·月";
    }

    /**
     * Splitting a,b,c gives three tags. The result is copied into an ArrayList because the list
     * from Arrays.asList cannot grow or shrink.
     */
    private List<String> splitLabels(String labels) {
        List<String> tags = new ArrayList<>();
        tags.addAll(Arrays.asList(labels.split(",")));
        return tags;
    }

    /**
     * Four pairs are built, each a base color and its _transparent_90 variant from resources, in a
     * fixed order.
     */
    private List<int[]> getTagColors() {
        List<int[]> tagColors = new ArrayList<>();
        tagColors.add(new int[]{ContextCompat.getColor(context, R.color.app_color), ContextCompat.getColor(context, R.color.app_color_transparent_90)});
        tagColors.add(new int[]{ContextCompat.getColor(context, R.color.disc_customer_item), ContextCompat.getColor(context, R.color.disc_customer_item_transparent_90)});
        tagColors.add(new int[]{ContextCompat.getColor(context, R.color.sell_customer_item), ContextCompat.getColor(context, R.color.sell_customer_item_transparent_90)});
        tagColors.add(new int[]{ContextCompat.getColor(context, R.color.schedule_status_common), ContextCompat.getColor(context, R.color.schedule_status_common_transparent_90)});
        return tagColors;
    }

    /**
     * User role 6 never sees photos: the banner and counter are hidden and the placeholder image
     * view is shown. Otherwise the banner is shown, and it falls back to the placeholder drawable
     * when the image list is null or empty.
     */
    private void showBanner(final ResPropertyDetail estateDetail) {
        if (estateDetail.getCurrentUserRole() == 6) {
            imageBanner.setVisibility(View.GONE);
            tvBannerCounter.setVisibility(View.GONE);
            findView(R.id.iv_banner_place_chart_estate_detail_fragment).setVisibility(View.VISIBLE);
        } else {
            imageBanner.setVisibility(View.VISIBLE);
            tvBannerCounter.setVisibility(View.VISIBLE);
            findView(R.id.iv_banner_place_chart_estate_detail_fragment).setVisibility(View.GONE);

            if (estateDetail.getFactoryImages() == null || estateDetail.getFactoryImages().size() == 0) {
                imageBanner.setVisibility(View.GONE);
                tvBannerCounter.setVisibility(View.GONE);

                ImageView imageView = (ImageView) findView(R.id.iv_banner_place_chart_estate_detail_fragment);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.disksourcedetailsdetailpage_placeholderfigure);
            } else {
                factoryImages.clear();
                factoryImages.addAll(estateDetail.getFactoryImages());

                // The counter starts at the first image, e.g. 1/4 for four images.
                tvBannerCounter.setText("1/" + estateDetail.getFactoryImages().size());
                imageBanner.a(new com.bigkoo.convenientbanner.c.a() {
                    @Override
                    public com.bigkoo.convenientbanner.c.b a(View itemView) {
                        // Each page's holder finds the item image view once and then loads each
                        // image's URL into it, with the placeholder drawable while loading.
                        return new com.bigkoo.convenientbanner.c.b<FactoryImages>(itemView) {
                            ImageView imageView;

                            @Override
                            protected void a(View itemView) {
                                imageView = (ImageView) itemView.findViewById(R.id.iv_item_banner);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void a(FactoryImages data) {
                                ImageUtils.loadImage(context, data.getImgUrl(), imageView, R.drawable.disksourcedetailsdetailpage_placeholderfigure);
                            }
                        };
                    }

                    @Override
                    public int a() {
                        return R.layout.item_banner;
                    }
                }, factoryImages).a(new com.bigkoo.convenientbanner.d.b() {
                    @Override
                    public void a(int position) {
                        analytics.onEvent(context, "Access_MyProperty_Detail_Picture");

                        // The preview receives the whole image list and the tapped position, so it
                        // can open on the same picture.
                        Bundle args = new BundleBuilder()
                                .put("image_list", new ImagePreviewContainer(factoryImages))
                                .putInt("currentPosition", position)
                                .build();
                        startFragment(EstateImagePreviewFragment.class, args);
                    }
                });
                imageBanner.a(new com.bigkoo.convenientbanner.d.c() {
                    @Override
                    public void a(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void a(RecyclerView recyclerView, int dx, int dy) {
                    }

                    @Override
                    public void a(int position) {
                        // Positions are zero-based, so the third of four images shows 3/4.
                        tvBannerCounter.setText(position + 1 + "/" + estateDetail.getFactoryImages().size());
                    }
                });

                imageBanner.setSaveEnabled(true);
                // True is passed only when there is more than one image.
                imageBanner.a(factoryImages.size() > 1);
                imageBanner.a(3000L);
            }
            // The type label is set only in the non-role-6 branch, so role 6 keeps the label from
            // the layout.
            tvEstateType.setText(getHouseCategoryName(estateDetail.getHouseCategory()));
        }
    }

    /**
     * Category 1 gives 写字楼, 2 gives 土地, 3 gives 住宅/商铺/公寓 and any other value 厂房. The switch
     * unboxes the Integer, so a null category throws.
     */
    private String getHouseCategoryName(Integer houseCategory) {
        String typeName;
        switch (houseCategory) {
            case 1:
                typeName = "写字楼";
                break;
            case 2:
                typeName = "土地";
                break;
            case 3:
                typeName = "住宅/商铺/公寓";
                break;
            default:
                typeName = "厂房";
                break;
        }
        return typeName;
    }

    private void initTabs(final ResPropertyDetail estateDetail) {
        initTabTitles();
        initFragments(estateDetail);
        // Each tab view is inflated from the shared tab layout with a tv_tab text view, which
        // onEventMainThread later finds to append counts.
        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup parent, int position, t selectedListener) {
                LinearLayout tabView = (LinearLayout) LayoutInflater.from(context).inflate(com.quanotor.partner.common_lib.R.layout.tab_customer_item, parent, false);
                ((TextView) tabView.findViewById(com.quanotor.partner.common_lib.R.id.tv_tab)).setText(tabTitles.get(position));
                return tabView;
            }
        });
        viewPager.setAdapter(new r(getChildFragmentManager()) {
            @Override
            public Fragment a(int position) {
                // A position beyond the page list returns null rather than throwing.
                return pageFragments.size() > position ? pageFragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return pageFragments.size();
            }
        });

        // The limit equals the page count (three), so every page stays created while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(pageFragments.size());
        // The tabs are bound only after the adapter is set, so they pick up the three pages that
        // now exist.
        tabLayout.setViewPager(viewPager);
    }
}
