/*
 * Shows the network-store dashboard. It displays visit counts and change ratios per property
 * category for a chosen time range, plus audit and message counts. It also offers entry points to
 * listing, data, card, feedback and help screens, a drop-down menu for publishing new listings,
 * and a three-page highlight guide. Lifecycle hooks build the two popups and start the two HTTP
 * loads. The time-range radio group stores its choice in timeRange and reloads visits, and each
 * response writes straight into views and into the help-topic fields that two help links read
 * later. Event-bus messages refresh the audit counts after a publish or start the guide, and
 * onDestroy dismisses any open popup.
 */
package com.quanotor.netstore.netstorelist;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.GuidePage;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.netstore.R;
import com.quanotor.netstore.ecard.MyECardFragment;
import com.quanotor.netstore.netstorebrowser.NetStorePageViewFragment;
import com.quanotor.netstore.networkcustomer.NetworkCustomerFragment;
import com.quanotor.netstore.publish.factory.FactoryPublishFirstStepFragment;
import com.quanotor.netstore.publish.land.LandPublishFirstStepFragment;
import com.quanotor.netstore.publish.office.OfficePublishFirstStepFragment;
import com.quanotor.netstore.publish.warehouse.WareHousePublishFirstStepFragment;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqShopVisitBean;
import com.quanotor.partner.common_lib.ResAuditAndLeaveMessageBean;
import com.quanotor.partner.common_lib.ResShopVisitBean;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.ShowGuideEvent;
import com.quanotor.partner.event.PublishSuccessEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.HashMap;

import retrofit2.Response;

@Route(path = "/netstore/list")
public class NetStoreFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Index of the guide page last reported by the guide's page-change listener. The back buttons
     * on pages two and three step back from it. It starts at 0 and is only written inside
     * showGuide.
     */
    private int guideIndex;

    /**
     * Sent to the server as its decimal string, so the four codes must stay in step with the four
     * radio buttons handled in onCheckedChanged.
     */
    private Integer timeRange = 1;//查看的时间类型 1 今天 2 昨天 3 近七天 4 近30天
    private RadioGroup timeStateGroup;
    /**
     * Menu of listing types shown below the top buttons. It is created in initPublishPopup and
     * closes on a type choice, on a touch outside or in onDestroy.
     */
    private PopupWindow publishPopup;
    /**
     * Informational popup under the browse-count label. It has no listeners of its own.
     */
    private PopupWindow browseRatioPopup;
    /**
     * Help-topic id and title taken from the visit response. Both stay null until the first
     * successful loadShopVisit, and the help link passes them along as they are.
     */
    private String improveBrowseId;//提高浏览量标题的ID
    private String improveBrowseTitle;//提高浏览量标题
    /**
     * Help-topic id and title that come with the audit-count response instead. They are read by
     * the pass-audit help link.
     */
    private String passAuditId;//通过审核标题的ID
    private String passAuditTitle;//通过审核标题

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_net_store_main;
    }

    @Override
    protected void initView() {
        // Turns on event-bus delivery so onEventMainThread receives PublishSuccessEvent and
        // ShowGuideEvent.
        setUseEventBus(true);
        BarUtils.setStatusBarLightMode(getActivity(), false);
        TextViewFont tvTitle = (TextViewFont) findView(R.id.tv_title);
        TextViewFont tvFeedBack = (TextViewFont) findView(R.id.tv_feed_back);
        // Top padding is the status-bar height plus 10dp, and bottom padding is 10dp, so the
        // header text clears the status bar. With a 72px bar and 10dp equal to 30px, the top is
        // 102px. The feedback label gets the same padding so the two stay level.
        tvTitle.setPadding(0, (BarUtils.getStatusBarHeight() + com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10.0F)), 0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10.0F));
        tvFeedBack.setPadding(0, (BarUtils.getStatusBarHeight() + com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10.0F)), 0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10.0F));
        timeStateGroup = (RadioGroup) findView(R.id.rg_time_state);
        // Checking Today matches timeRange's initial value of 1. The group's change listener is
        // attached only in initListener, so this check reaches onCheckedChanged only if that
        // listener already exists.
        timeStateGroup.check(R.id.rb_today);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Both popups are built before the first loads, and they must exist before initListener
        // runs. That method reads both popups in its click handlers and calls setOnDismissListener
        // on publishPopup directly.
        initPublishPopup();
        initBrowseRatioPopup();
        // The two requests are independent and asynchronous. Their callbacks fill separate views
        // and fields, so their completion order does not matter.
        loadShopVisit();
        loadAuditCounts();
    }

    @Override
    protected void initListener() {
        //反馈
        findView(R.id.tv_feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEventAgent.onEvent(mContext, "ShopPage_click_feedback");
                navigate(getActivity(), "/help/feedback");
            }
        });
        //发布
        findView(R.id.tv_publish_net_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard stops a second tap from re-showing an open menu and applying the dim
                // again.
                if (!publishPopup.isShowing()) {
                    publishPopup.showAsDropDown(findView(R.id.ll_top_button));
                    // Dims the host activity behind the menu by lowering the whole window's alpha
                    // to 0.3 and re-applying the attributes. The dismiss listener set further down
                    // returns alpha to 1.0, so every route that closes the popup restores the
                    // screen.
                    final WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                    attributes.alpha = 0.3f;
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getActivity().getWindow().setAttributes(attributes);
                    mEventAgent.onEvent(mContext, "ClickPublishHouseButton_House");
                }
            }
        });
        findView(R.id.tv_net_store_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // audit_type selects which listing subset NetStoreListFragment opens with. It is 1
                // here and from ll_all_net_store, 0 from ll_audit, and 2 from ll_not_pass.
                Bundle bundle = new BundleBuilder()
                        .put("audit_type", 1)
                        .build();
                mEventAgent.onEvent(mContext, "ShopPage_click_informationmanagement");
                startFragment(NetStoreListFragment.class, bundle);
            }
        });
        //推广有客
        findView(R.id.tv_promotion_for_guest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEventAgent.onEvent(mContext, "ShopPage_click_visitingcard");
                startFragment(MyECardFragment.class);
            }
        });
        //我的数据
        findView(R.id.tv_my_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEventAgent.onEvent(mContext, "ShopPage_click_mydata");
                startFragment(NetStorePageViewFragment.class);
            }
        });
        // Unlike tv_my_data, which opens NetStorePageViewFragment with no arguments, the icon
        // passes browseType 0, the same value the four category rows send. Both log the same
        // event.
        findView(R.id.img_my_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new BundleBuilder()
                        .put("browseType", 0)
                        .build();
                startFragment(NetStorePageViewFragment.class, bundle);
                mEventAgent.onEvent(mContext, "ShopPage_click_mydata");
            }
        });
        // Registered after the initial check in initView, so later taps on the range buttons go
        // through onCheckedChanged.
        timeStateGroup.setOnCheckedChangeListener(this);
        findView(R.id.tv_net_store_browse_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!browseRatioPopup.isShowing()) {
                    // The x offset of 45 pixels shifts the popup right of the label's left edge,
                    // directly beneath it.
                    browseRatioPopup.showAsDropDown(findView(R.id.tv_net_store_browse_count), 45, 0);
                }
            }
        });
        // The four category rows behave the same way. Each opens the page-view screen with
        // browseType 0 and logs the same store-click event, so none of them passes its own
        // category.
        findView(R.id.ll_factory_browse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle build = new BundleBuilder().put("browseType", 0).build();
                startFragment(NetStorePageViewFragment.class, build);
                mEventAgent.onEvent(mContext, "ShopPage_click_storesclick");
            }
        });
        findView(R.id.ll_warehouse_browse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle build = new BundleBuilder().put("browseType", 0).build();
                startFragment(NetStorePageViewFragment.class, build);
                mEventAgent.onEvent(mContext, "ShopPage_click_storesclick");
            }
        });
        findView(R.id.ll_office_build_browse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle build = new BundleBuilder().put("browseType", 0).build();
                startFragment(NetStorePageViewFragment.class, build);
                mEventAgent.onEvent(mContext, "ShopPage_click_storesclick");
            }
        });
        findView(R.id.ll_land_browse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle build = new BundleBuilder().put("browseType", 0).build();
                startFragment(NetStorePageViewFragment.class, build);
                mEventAgent.onEvent(mContext, "ShopPage_click_storesclick");
            }
        });
        findView(R.id.ll_all_net_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new BundleBuilder()
                        .put("audit_type", 1)
                        .build();
                mEventAgent.onEvent(mContext, "ShopPage_click_onlineshop");
                startFragment(NetStoreListFragment.class, bundle);
            }
        });
        findView(R.id.ll_audit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new BundleBuilder()
                        .put("audit_type", 0)
                        .build();
                mEventAgent.onEvent(mContext, "ShopPage_click_underreview");
                startFragment(NetStoreListFragment.class, bundle);
            }
        });
        findView(R.id.ll_not_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new BundleBuilder()
                        .put("audit_type", 2)
                        .build();
                mEventAgent.onEvent(mContext, "ShopPage_click_failed");
                startFragment(NetStoreListFragment.class, bundle);
            }
        });
        findView(R.id.ll_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the customer screen directly on its TAB_OFFICIAL tab.
                Bundle bundle = new BundleBuilder()
                        .put("tabPosition", NetworkCustomerFragment.TAB_OFFICIAL)
                        .build();
                mEventAgent.onEvent(mContext, "ShopPage_click_leavemessage");
                startFragment(NetworkCustomerFragment.class, bundle);
            }
        });

        // Runs however the menu closes, whether from a type choice, a touch outside or onDestroy.
        // It sets window alpha back to 1.0 so the dim applied on opening does not persist.
        publishPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        findView(R.id.tv_click_know_increase_browse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id and title captured by the last successful loadShopVisit. Before
                // that response both are null and go into the bundle as null.
                Bundle bundle = new Bundle();
                bundle.putString("question_type_id", improveBrowseId);
                bundle.putString("title", improveBrowseTitle);
                navigate(mContext, "/help/centerDetail", bundle);
                mEventAgent.onEvent(mContext, "ShopPage_click_improvebrowsing");
            }
        });
        findView(R.id.tv_click_know_pass_audit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same help screen, keyed by the id and title from the audit-count
                // response rather than the visit response.
                Bundle bundle = new Bundle();
                bundle.putString("question_type_id", passAuditId);
                bundle.putString("title", passAuditTitle);
                navigate(mContext, "/help/centerDetail", bundle);
                mEventAgent.onEvent(mContext, "ShopPage_click_throughauditing");
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch stores the range code and bolds only the chosen button while resetting the
        // other three to the default face. An id outside the four leaves timeRange and the faces
        // unchanged but still reloads.
        if (checkedId == R.id.rb_today) {
            timeRange = 1;
            ((RadioButton) findView(R.id.rb_today)).setTypeface(Typeface.DEFAULT_BOLD);
            ((RadioButton) findView(R.id.rb_yesterday)).setTypeface(Typeface.DEFAULT);
            ((RadioButton) findView(R.id.rb_nearly_seven_days)).setTypeface(Typeface.DEFAULT);
            ((RadioButton) findView(R.id.rb_nearly_thirty_days)).setTypeface(Typeface.DEFAULT);
        } else if (checkedId == R.id.rb_yesterday) {
            timeRange = 2;
            ((RadioButton) findView(R.id.rb_today)).setTypeface(Typeface.DEFAULT);
            ((RadioButton) findView(R.id.rb_yesterday)).setTypeface(Typeface.DEFAULT_BOLD);
            ((RadioButton) findView(R.id.rb_nearly_seven_days)).setTypeface(Typeface.DEFAULT);
            ((RadioButton) findView(R.id.rb_nearly_thirty_days)).setTypeface(Typeface.DEFAULT);
        } else if (checkedId == R.id.rb_nearly_seven_days) {
            timeRange = 3;
            ((RadioButton) findView(R.id.rb_today)).setTypeface(Typeface.DEFAULT);
            ((RadioButton) findView(R.id.rb_yesterday)).setTypeface(Typeface.DEFAULT);
            ((RadioButton) findView(R.id.rb_nearly_seven_days)).setTypeface(Typeface.DEFAULT_BOLD);
            ((RadioButton) findView(R.id.rb_nearly_thirty_days)).setTypeface(Typeface.DEFAULT);
        } else if (checkedId == R.id.rb_nearly_thirty_days) {
            timeRange = 4;
            ((RadioButton) findView(R.id.rb_today)).setTypeface(Typeface.DEFAULT);
            ((RadioButton) findView(R.id.rb_yesterday)).setTypeface(Typeface.DEFAULT);
            ((RadioButton) findView(R.id.rb_nearly_seven_days)).setTypeface(Typeface.DEFAULT);
            ((RadioButton) findView(R.id.rb_nearly_thirty_days)).setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Reloads visits for the new range. For example, with timeRange 3 the request carries "3".
        loadShopVisit();
    }

    /**
     * 加载网点浏览信息
     */
    private void loadShopVisit() {
        // timeRange + "" turns the Integer into its decimal string, so 4 becomes "4". A
        // server-side failure flag is shown as a toast, while a transport failure is only logged;
        // either way the previous figures stay on screen.
        HouseApi.getShopVisit(getRequestContext(), new ReqShopVisitBean(timeRange + ""), new HttpCallback<ResShopVisitBean>() {
            @Override
            public void onSuccess(Response<Bean<ResShopVisitBean>> response) {
                if (response.body().isSuccess()) {
                    showShopVisit(response.body().getData());
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFail(NonoException e) {
                // Only the display message is logged, and nothing is shown to the user.
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }

    private void showShopVisit(ResShopVisitBean data) {
        // For timeRange 1 the four ratio rows are hidden with INVISIBLE, which keeps their space
        // so the counts do not shift. Every other range shows them. The value checked is timeRange
        // at the moment the response arrives.
        findView(R.id.ll_ratio_factory).setVisibility(timeRange == 1 ? View.INVISIBLE : View.VISIBLE);
        findView(R.id.ll_ratio_warehouse).setVisibility(timeRange == 1 ? View.INVISIBLE : View.VISIBLE);
        findView(R.id.ll_ratio_office_build).setVisibility(timeRange == 1 ? View.INVISIBLE : View.VISIBLE);
        findView(R.id.ll_ratio_land).setVisibility(timeRange == 1 ? View.INVISIBLE : View.VISIBLE);

        ((TextView) findView(R.id.tv_factory_count)).setText(data.getHouseCount());
        ((TextView) findView(R.id.tv_warehouse_count)).setText(data.getStoreHouseCount());
        ((TextView) findView(R.id.tv_office_build_count)).setText(data.getOfficeCount());
        ((TextView) findView(R.id.tv_land_count)).setText(data.getLandCount());
        ((TextView) findView(R.id.tv_factory_days_count)).setText(data.getHouseRingRatio());
        ((TextView) findView(R.id.tv_warehouse_days_count)).setText(data.getStoreHouseRingRatio());
        ((TextView) findView(R.id.tv_office_build_days_count)).setText(data.getOfficeRingRation());
        ((TextView) findView(R.id.tv_land_days_count)).setText(data.getLandRingRation());
        // An IsUp value of "1" colors the ratio app_green, and any other non-empty value colors it
        // app_color. An empty value skips the call and keeps the color from an earlier response.
        // The same rule repeats for the warehouse, office and land ratios below.
        if (!StringUtils.isEmpty(data.getHouseIsUp())) {
            ((TextView) findView(R.id.tv_factory_days_count)).setTextColor(data.getHouseIsUp().equals("1") ? getResources().getColor(R.color.app_green) : getResources().getColor(R.color.app_color));
        }
        if (!StringUtils.isEmpty(data.getStoreHouseIsUp())) {
            ((TextView) findView(R.id.tv_warehouse_days_count)).setTextColor(data.getStoreHouseIsUp().equals("1") ? getResources().getColor(R.color.app_green) : getResources().getColor(R.color.app_color));
        }
        if (!StringUtils.isEmpty(data.getOfficeIsUp())) {
            ((TextView) findView(R.id.tv_office_build_days_count)).setTextColor(data.getOfficeIsUp().equals("1") ? getResources().getColor(R.color.app_green) : getResources().getColor(R.color.app_color));
        }
        if (!StringUtils.isEmpty(data.getLandIsUp())) {
            ((TextView) findView(R.id.tv_land_days_count)).setTextColor(data.getLandIsUp().equals("1") ? getResources().getColor(R.color.app_green) : getResources().getColor(R.color.app_color));
        }
        // The help-topic fields are refreshed on every successful visit response, and the pair is
        // also persisted through UserUtils.
        improveBrowseTitle = data.getTitle();
        improveBrowseId = data.getID();
        //存储标题
        UserUtils.saveImproveBrowseId(getContext(), improveBrowseId);
        UserUtils.saveImproveBrowseTitle(getContext(), improveBrowseTitle);
    }

    /**
     * 加载审核数量
     */
    private void loadAuditCounts() {
        // Not tied to timeRange, so it runs once in initData and again after each
        // PublishSuccessEvent. Errors are handled as in loadShopVisit: a toast for a server
        // failure and a log line for a transport failure.
        HouseApi.getAuditAndLeaveMessage(getRequestContext(), new HttpCallback<ResAuditAndLeaveMessageBean>() {
            @Override
            public void onSuccess(Response<Bean<ResAuditAndLeaveMessageBean>> response) {
                if (response.body().isSuccess()) {
                    showAuditCounts(response.body().getData());
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFail(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }

    /**
     * Writes the counters shown on the rows that open the list with audit_type 1, 0 and 2 and on
     * the message row. It then stores the pass-audit help topic.
     */
    private void showAuditCounts(ResAuditAndLeaveMessageBean data) {
        ((TextView) findView(R.id.tv_net_store_count)).setText(data.getShopCount());
        ((TextView) findView(R.id.tv_audit_count)).setText(data.getWaitCount());
        ((TextView) findView(R.id.tv_not_pass_count)).setText(data.getFailCount());
        ((TextView) findView(R.id.tv_message_count)).setText(data.getMsgCount());
        passAuditId = data.getID();
        passAuditTitle = data.getTitle();
    }


    private void initPublishPopup() {
        // Inflated with a null parent because the popup, not the fragment layout, holds this view.
        // Its size comes from the PopupWindow constructor.
        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.pop_publish_net_store, null);
        // Full width with height wrapping its items, so it spans the screen under ll_top_button.
        publishPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets a touch outside close the
        // popup, and focusable lets it take the back key. Each of these closes passes through the
        // dismiss listener.
        publishPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        publishPopup.setOutsideTouchable(true);
        publishPopup.setFocusable(true);
        // 设置动画效果
        publishPopup.setAnimationStyle(R.style.filter_anim);
        // Each item puts house as an explicit null and logs its type under the "type" key. It then
        // opens the matching first-step publish fragment and dismisses the menu, which restores
        // the window alpha.
        view.findViewById(R.id.tv_publish_factory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("house", null);
                HashMap<String, String> umMap = new HashMap<>();
                umMap.put("type", "Factory");
                mEventAgent.onEvent(mContext, "ShopPage_click_publishing", umMap);
                startFragment(FactoryPublishFirstStepFragment.class, bundle);
                publishPopup.dismiss();
            }
        });
        view.findViewById(R.id.tv_publish_office_build).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("house", null);
                HashMap<String, String> umMap = new HashMap<>();
                umMap.put("type", "Office");
                mEventAgent.onEvent(mContext, "ShopPage_click_publishing", umMap);
                startFragment(OfficePublishFirstStepFragment.class, bundle);
                publishPopup.dismiss();
            }
        });
        view.findViewById(R.id.tv_publish_land).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("house", null);
                HashMap<String, String> umMap = new HashMap<>();
                umMap.put("type", "Land");
                mEventAgent.onEvent(mContext, "ShopPage_click_publishing", umMap);
                startFragment(LandPublishFirstStepFragment.class, bundle);
                publishPopup.dismiss();
            }
        });
        // The warehouse item reports under its own event name instead of
        // ShopPage_click_publishing.
        view.findViewById(R.id.tv_warehouse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("house", null);
                HashMap<String, String> umMap = new HashMap<>();
                umMap.put("type", "WareHouse");
                mEventAgent.onEvent(mContext, "ShopPage_click_warehouse", umMap);
                startFragment(WareHousePublishFirstStepFragment.class, bundle);
                publishPopup.dismiss();
            }
        });
    }

    private void initBrowseRatioPopup() {
        // Uses the same popup setup as the publish menu but is sized to its content and has no
        // dismiss listener, because opening it does not dim the window.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_browse_ratio, null);
        browseRatioPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        browseRatioPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        browseRatioPopup.setOutsideTouchable(true);
        browseRatioPopup.setFocusable(true);
        // 设置动画效果
        browseRatioPopup.setAnimationStyle(R.style.filter_anim);
    }

    @Override
    public void onEventMainThread(Object event) {
        // The super call comes first so base-class handling still runs for every event.
        super.onEventMainThread(event);
        // A new listing changes the audit counts, so only loadAuditCounts is repeated. The visit
        // figures are left as they are.
        if (event instanceof PublishSuccessEvent) {
            loadAuditCounts();
        } else if (event instanceof ShowGuideEvent) {
            showGuide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing open popups here keeps them from outliving the fragment. For publishPopup
        // this also fires its dismiss listener, which resets the window alpha.
        if (publishPopup.isShowing()) {
            publishPopup.dismiss();
        }
        if (browseRatioPopup.isShowing()) {
            browseRatioPopup.dismiss();
        }
    }


    /**
     * 显示引导
     */
    private void showGuide() {
        // A shared fade-in and fade-out of 300 ms each, with setFillAfter keeping the end alpha.
        // The same two Animation objects are handed to all three pages.
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(300);
        enterAnimation.setFillAfter(true);
        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(300);
        exitAnimation.setFillAfter(true);
        findView(R.id.anchor);

        View viewPublishNetStoreGuide = findView(R.id.tv_publish_net_store);
        // Page one circles the publish button with a highlight padding of 10. It has no previous
        // button because it is the first page.
        GuidePage presentation = GuidePage.newInstance()
                .addHighLight(viewPublishNetStoreGuide, HighLight.Shape.CIRCLE, 10)
                .setLayoutRes(R.layout.view_net_store_guide_one)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, com.app.hubert.guide.core.Controller controller) {
                        TextView tvTop = view.findViewById(R.id.tv_top);
                        tvTop.setText("新增发布仓库类型，点击选择要发布的类型吧");
                    }
                })
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation);

        View viewMyDataGuide = findView(R.id.tv_my_data);
        GuidePage myDataPresentation = GuidePage.newInstance()
                .addHighLight(viewMyDataGuide, HighLight.Shape.CIRCLE, 10)
                .setLayoutRes(R.layout.view_net_store_guide_two)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final com.app.hubert.guide.core.Controller controller) {
                        TextView tvTop = view.findViewById(R.id.tv_top);
                        tvTop.setText("点击进入页面，可查看我的网店信息浏览数据和访客情况哦");

                        // The previous button steps back one page from guideIndex, clamped at 0.
                        // On page index 1 it shows page 0, and if the index is still 0 it stays on
                        // page 0.
                        RelativeLayout previousRelative = view.findViewById(R.id.rl_previous);
                        previousRelative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (controller != null) {
                                    controller.showPage(guideIndex <= 0 ? 0 : guideIndex - 1);
                                }
                            }
                        });
                    }
                })
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation);

        View viewAllGuide = findView(R.id.ll_all_net_store);
        GuidePage allPresentation = GuidePage.newInstance()
                .addHighLight(viewAllGuide, HighLight.Shape.CIRCLE, 10)
                .setLayoutRes(R.layout.view_net_store_guide_three)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final com.app.hubert.guide.core.Controller controller) {
                        TextView tvTop = view.findViewById(R.id.tv_top);
                        tvTop.setText("新增网店总数统计，统计当前网店信息已审核通过的信息数量");

                        // Uses the same back step as page two, so from page index 2 it shows page
                        // 1.
                        RelativeLayout previousRelative = view.findViewById(R.id.rl_previous);
                        previousRelative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (controller != null) {
                                    controller.showPage(guideIndex <= 0 ? 0 : guideIndex - 1);
                                }
                            }
                        });
                    }
                })
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation);

        // Pages are numbered 0 to 2 in the order they are added. The label "netstore" identifies
        // this guide to the library.
        NewbieGuide.with(this)
                .setLabel("netstore")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller controller) {
                    }

                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int index) {
                        // Keeps guideIndex in step with the visible page, which the previous
                        // buttons depend on.
                        guideIndex = index;
                    }
                })
                .addGuidePage(presentation)
                .addGuidePage(myDataPresentation)
                .addGuidePage(allPresentation)
                .show();
    }
}
