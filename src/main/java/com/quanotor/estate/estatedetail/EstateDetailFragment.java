/*
 * Shows one property's detail screen: it loads the record by id from EstateApi, then fills the
 * image banner, header fields, three child tabs, the favourite icon and the bottom action bar from
 * that single response. Every load goes through loadDetail, whose success callback stores the
 * record in the detail field and runs the binding helpers in a fixed order. That order ends by
 * building the operations popup and then attaching its listener. The action-button and favourite
 * handlers read detail when tapped, so they ignore taps until a load has succeeded. A FinishEvent
 * on the bus triggers a full reload, and two count events rewrite the second and third tab titles.
 */
package com.quanotor.estate.estatedetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.estate.DiscLocationFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.estate.addestate.PropertyEditPhotoFragment;
import com.quanotor.estate.addestate.office.PropertyOfficeGeneralInfoFragment;
import com.quanotor.estate.addestate.other.PropertyGeneralInfoFragment;
import com.quanotor.estate.estatedetail.estateinfo.EstateInfoFragment;
import com.quanotor.estate.estatedetail.followuprecord.FollowUpRecordFragment;
import com.quanotor.estate.estatedetail.imagepreview.EstateImagePreviewFragment;
import com.quanotor.estate.estatedetail.modifystatus.ModifyEstateStatusFragment;
import com.quanotor.estate.estatedetail.moreoperation.addestateside.AddEstateSideFragment;
import com.quanotor.estate.estatedetail.moreoperation.cancelestateside.CancelEstateSideFragment;
import com.quanotor.estate.estatedetail.moreoperation.transitestateside.TransitEstateSideFragment;
import com.quanotor.estate.estatedetail.operationlog.OperationLogFragment;
import com.quanotor.estate.estatedetail.ownerdetail.OwnerDetailFragment;
import com.quanotor.estate.estatedetail.writefollow.PropertyWriteFollowFragment;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.UserUtils;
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
import com.quanotor.partner.event.EstateDetailBackEvent;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.widget.TipDialog;
import com.quanotor.partnerui.taglayout.TagLayout;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

import retrofit2.Response;

/**
 * Registered with ARouter under this path, so the screen can be opened by path rather than by
 * class.
 */
@Route(path = "/estate/detail")
public class EstateDetailFragment extends BaseFragment {

    private ConvenientBanner<FactoryImages> banner;
    private TextView houseTypeText;
    private TextView bannerCounter;
    /**
     * Rebuilt on every successful load and null before the first one, which is why the
     * more-operations handler checks it before showing it.
     */
    private MoreOperationPopup morePopup;
    private List<String> tabTitles;
    private TagLayout tagLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index order fixes tab order: 0 info, 1 follow-up records, 2 operation log. The count events
     * and the tab-click switch depend on those indexes.
     */
    private List<BaseFragment> tabFragments;
    /**
     * One list instance handed to both the banner and the image preview; initBanner clears and
     * refills it rather than replacing it.
     */
    private ArrayList<FactoryImages> bannerImages = new ArrayList<>();
    /**
     * Record from the latest successful load, replaced on each FinishEvent reload; null until the
     * first load succeeds.
     */
    private ResPropertyDetail detail;
    private RelativeLayout locationLayout;
    private TextView moreOperationView;
    private TextView modifyStatusView;
    private LinearLayout writeFollowView;
    private LinearLayout ownerView;
    /**
     * JSON copies of the record's two user lists, passed to the side-management screens; they keep
     * their earlier values when a load lacks either list.
     */
    private String knowUsersJson;
    private String belongsUsersJson;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_detail;
    }

    /**
     * Looks up the fixed views by id, then shows a TipDialog with the user's name followed by the
     * mobile number, or by the account when the mobile is empty.
     */
    @Override
    protected void initView() {
        setTitle("盘源详情");
        initTitleBar();

        banner = (ConvenientBanner<FactoryImages>) findView(R.id.banner_estate_detail_fragment);
        houseTypeText = (TextView) findView(R.id.tv_estate_type_estate_detail_fragment);
        bannerCounter = (TextView) findView(R.id.tv_banner_counter_estate_detail_fragment);
        locationLayout = (RelativeLayout) findView(R.id.rl_location_estate_detail_fragment);
        tabLayout = (TabLayout) findView(R.id.tablayout_estate_detail_fragment);
        viewPager = (ViewPager) findView(R.id.viewpager_estate_detail_fragment);
        moreOperationView = (TextView) findView(R.id.tv_more_operation_estate_detail_fragment);
        modifyStatusView = (TextView) findView(R.id.tv_modify_status_estate_detail_fragment);
        writeFollowView = (LinearLayout) findView(R.id.ll_write_follow_up_estate_detail_fragment);
        ownerView = (LinearLayout) findView(R.id.ll_view_owner_estate_detail_fragment);
        // Any exception from reading the user data or showing the dialog is only logged, so
        // initView still returns normally.
        try {
            String telString = UserUtils.getUserName(context) + (TextUtils.isEmpty(UserUtils.getMobile(context)) ? UserUtils.getAccount(context) : UserUtils.getMobile(context));
            TipDialog.getInstance().show(getActivity(), telString);
        } catch (Exception e) {
            Logger.log((Object) e.getMessage());
        }
    }

    /**
     * Builds the three tab fragments. Only one Bundle is created: it first gets property_id as a
     * string for the info tab, then disc_source_id as a long, and that same Bundle object is
     * passed to all three setArguments calls.
     */
    private void initFragments(ResPropertyDetail details) {
        tabFragments = new ArrayList<>();
        EstateInfoFragment estateInfoFragment = new EstateInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("property_id", String.valueOf(details.getId()));
        estateInfoFragment.setArguments(bundle);
        tabFragments.add(estateInfoFragment);
        FollowUpRecordFragment followUpRecordFragment = new FollowUpRecordFragment();
        bundle.putLong("disc_source_id", details.getId());
        followUpRecordFragment.setArguments(bundle);
        tabFragments.add(followUpRecordFragment);
        OperationLogFragment operationLogFragment = new OperationLogFragment();
        operationLogFragment.setArguments(bundle);
        tabFragments.add(operationLogFragment);
    }

    /**
     * Titles in the same order as tabFragments, because the custom tab view factory reads them by
     * page position.
     */
    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("盘源信息");
        tabTitles.add("跟进记录");
        tabTitles.add("操作日志");
    }

    /**
     * Id from the arguments, kept for FinishEvent reloads and for the status-change and edit
     * screens, which receive it as property_id.
     */
    private String propertyId;

    /**
     * Reads the id through getStringArgument with the two key names, then shows the loader; both
     * loadDetail callbacks hide it again.
     */
    @Override
    protected void initData(Bundle bundle) {
        propertyId = getStringArgument("id", "disc_source_id");
        showLoading();
        loadDetail(propertyId);
    }

    /**
     * FinishEvent reloads the whole record. The count events append the count in brackets to the
     * title of tab 1 or tab 2, e.g. a count of 4 gives the follow-up title followed by (4). The
     * indexes must stay in step with initFragments.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof FinishEvent) {
            showLoading();
            loadDetail(propertyId);
        } else if (event instanceof EstateFollowUpCountEvent) {
            String followUpTitle = "跟进记录";
            ((TextView) tabLayout.getTabView(1).findViewById(R.id.tv_tab)).setText(followUpTitle + "(" + ((EstateFollowUpCountEvent) event).getCount() + ")");
        } else if (event instanceof EstateOperationLogEvent) {
            String operationTitle = "操作日志";
            ((TextView) tabLayout.getTabView(2).findViewById(R.id.tv_tab)).setText((operationTitle) + "(" + ((EstateOperationLogEvent) event).getCount() + ")");
        }
    }

    @Override
    protected void initListener() {
        moreOperationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both the popup and the record, so a tap before the first successful load
                // does nothing.
                if (morePopup != null && detail != null) {
                    // Audit status 0 or 3 blocks the menu and shows a wait-for-audit toast
                    // instead; the status button applies the same two values.
                    if (detail.getAuditStatus() == 0 || detail.getAuditStatus() == 3) {
                        ToastUtils.showShort("当前盘源已存在审核，请等待审核通过后再编辑");
                        return;
                    }
                    // Opened above the operation bar only when closed, so a tap while it is open
                    // does nothing.
                    if (!morePopup.isShowing()) {
                        morePopup.setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.TOP)
                                .showPopupWindow(R.id.ll_operation_estate_detail_fragment);
                    }
                }
            }
        });
        modifyStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that ClickUtils reports as too fast is dropped before any other check.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (detail == null) {
                    return;
                }
                // The toast ends with the button's current label, which updateStatusButton set
                // from the house status.
                if (detail.getAuditStatus() == 0 || detail.getAuditStatus() == 3) {
                    ToastUtils.showShort("当前盘源已存在审核，请等待审核通过后再" + modifyStatusView.getText().toString());
                    return;
                }
                analytics.onEvent(context, "Access_MyProperty_Detail_EditStatus");
                Bundle bundle = new Bundle();
                // Uses the id string from the arguments, not the id of the loaded record.
                bundle.putString("property_id", propertyId);
                startFragment(ModifyEstateStatusFragment.class, bundle);
            }
        });
        writeFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (detail == null) {
                    return;
                }
                analytics.onEvent(context, "Access_MyProperty_Detail_WriteFollow");
                Bundle bundle = new Bundle();
                // The follow-up screen takes the id of the loaded record, converted to a string.
                bundle.putString("property_id", String.valueOf(detail.getId()));
                startFragment(PropertyWriteFollowFragment.class, bundle);
            }
        });
        ownerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (detail == null) {
                    return;
                }
                analytics.onEvent(context, "Access_MyProperty_Detail_Owner");
                Bundle bundle = new Bundle();
                bundle.putString("property_id", String.valueOf(detail.getId()));
                // ownerCheckRange is taken from the record and forwarded unchanged to the owner
                // screen.
                bundle.putInt("ownerCheckRange", detail.getOwnerCheckRange());
                startFragment(OwnerDetailFragment.class, bundle);
            }
        });

        // Favourite toggle. A favourite value of 1 means the record is already a favourite, so the
        // tap cancels it; any other value adds it. The cached flag and icon change only after the
        // server reports success, and a failure is only logged, leaving both as they were.
        setRightIcon(R.mipmap.disksourcedetailspage_collection_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail == null) {
                    return;
                }
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (detail.getFavorite() == 1) {
                    HashMap<String, String> parameter = new HashMap<>();
                    parameter.put("collect", "收藏");
                    analytics.onEvent(context, "Access_MyProperty_Detail_Favourite", parameter);
                    EstateApi.cancelFavorite(new ReqFavorite(String.valueOf(detail.getId())), new HttpCallback<Data>() {
                        @Override
                        public void onSuccess(Response<Bean<Data>> response) {
                            // Setting the flag to 0 sends the next tap down the add branch, and
                            // the normal icon matches the mapping loadDetail uses for
                            // non-favourites.
                            if (response.body().isSuccess()) {
                                detail.setFavorite(0);
                                setRightIcon(R.mipmap.disksourcedetailspage_collection_normal, null);
                                ToastUtils.showShort("取消收藏成功");
                            } else {
                                ToastUtils.showShort(response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException e) {
                            Logger.log((Object) e.getDisplayMessage());
                        }
                    });
                } else {
                    HashMap<String, String> parameter = new HashMap<>();
                    parameter.put("collect", "取消收藏");
                    analytics.onEvent(context, "Access_MyProperty_Detail_Favourite", parameter);
                    EstateApi.addFavorite(new ReqFavorite(String.valueOf(detail.getId())), new HttpCallback<Data>() {
                        @Override
                        public void onSuccess(Response<Bean<Data>> response) {
                            if (response.body().isSuccess()) {
                                // Flag 1 and the disable icon match how loadDetail shows a record
                                // that is already a favourite.
                                detail.setFavorite(1);
                                setRightIcon(R.mipmap.disksourcedetailspage_collection_disable, null);
                                ToastUtils.showShort("收藏成功");
                            } else {
                                ToastUtils.showShort(response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException e) {
                            Logger.log((Object) e.getDisplayMessage());
                        }
                    });
                }
            }
        });
        // Back posts EstateDetailBackEvent and then finishes the whole host activity, guarded
        // against fast repeat taps.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                EventBus.getDefault().post(new EstateDetailBackEvent());
                getActivity().finish();
            }
        });
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int i) {
                HashMap<String, String> param = new HashMap<>();
                // Logs the module-switch event with the tab's title for indexes 0 to 2; any other
                // index logs nothing.
                switch (i) {
                    case 0:
                        param.put("tab", "盘源信息");
                        analytics.trackEventWithParams(context, "Access_MyProperty_Detail_ModuleSwitch", param);
                        break;
                    case 1:
                        param.put("tab", "跟进记录");
                        analytics.trackEventWithParams(context, "Access_MyProperty_Detail_ModuleSwitch", param);
                        break;
                    case 2:
                        param.put("tab", "操作日志");
                        analytics.trackEventWithParams(context, "Access_MyProperty_Detail_ModuleSwitch", param);
                        break;
                }
            }
        });
    }

    /**
     * Wall-clock time of the latest onResume in milliseconds; onPause subtracts it to get how long
     * the screen was in front.
     */
    private long resumeTime;

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap param = new HashMap<>();
        // Example: resumed at 10000 and paused at 25500 gives a logged duration of 15500 ms.
        long durationTime = System.currentTimeMillis() - resumeTime;
        param.put("duration", durationTime);
        analytics.trackEventWithParams(context, "Duration_MyProperty_Detail", param);
    }

    /**
     * Fetches the record and binds it in order. detail is assigned before the helpers run because
     * they and the click handlers read that field. createMorePopup must come before
     * initMoreOperationListener, which attaches its listener to the popup just created.
     */
    private void loadDetail(String propertyId) {
        EstateApi.getPropertyDetail(new ReqPropertyDetail(propertyId), new HttpCallback<ResPropertyDetail>() {
            @Override
            public void onSuccess(Response<Bean<ResPropertyDetail>> response) {
                hideLoading();
                // A response that is not successful only shows the server's message and leaves the
                // screen as it was.
                if (response.body().isSuccess()) {
                    detail = response.body().getData();
                    // A success with no data returns here with the loader already hidden and
                    // nothing bound.
                    if (detail == null) {
                        return;
                    }
                    initBanner(detail);
                    bindHouseInfo(detail);
                    initTabs(detail);
                    // Favourite 1 picks the disable icon and any other value the normal one, the
                    // same mapping the toggle handler keeps.
                    setRightIcon(detail.getFavorite() == 1 ? R.mipmap.disksourcedetailspage_collection_disable : R.mipmap.disksourcedetailspage_collection_normal, null);
                    updateStatusButton(detail);
                    updateOperationVisibility(detail);
                    cacheUserLists(detail);
                    createMorePopup(detail);
                    initMoreOperationListener(detail);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                // A network failure hides the loader and only logs, so any previously bound
                // content stays on screen.
                hideLoading();
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }

    /**
     * A new popup on each load, built from the latest record; initMoreOperationListener then
     * attaches the click listener to it.
     */
    private void createMorePopup(ResPropertyDetail details) {
        morePopup = new MoreOperationPopup(context, details);
    }

    /**
     * Both lists must be present. If either is null, neither JSON string is updated, so an older
     * value may remain.
     */
    private void cacheUserLists(ResPropertyDetail details) {
        if (details == null || details.getKnowUserList() == null || details.getBelongsUserList() == null) {
            return;
        }
        knowUsersJson = new Gson().toJson(details.getKnowUserList());
        belongsUsersJson = new Gson().toJson(details.getBelongsUserList());
    }

    /**
     * lookFlag sets the location row and owner button, and operateFlag with editHouseUserFlag sets
     * the two action buttons. Nothing changes when either flag is missing.
     */
    private void updateOperationVisibility(ResPropertyDetail details) {
        if (details == null || details.getLookFlag() == null || details.getOperateFlag() == null) {
            return;
        }

        // 0 shows both the location row and the owner button, 1 shows only the location row, any
        // other value hides both.
        switch (details.getLookFlag()) {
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
        // operateFlag 1 hides the status button and also hides more operations when
        // editHouseUserFlag is 0. With flag 1 and editHouseUserFlag not 0, moreOperationView keeps
        // whatever visibility it already had. Any other operateFlag shows both buttons.
        if (details.getOperateFlag() == 1) {
            modifyStatusView.setVisibility(View.GONE);
            if (details.getEditHouseUserFlag() == 0) {
                moreOperationView.setVisibility(View.GONE);
            }
        } else {
            moreOperationView.setVisibility(View.VISIBLE);
            modifyStatusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null status leaves the button text as it was.
     */
    private void updateStatusButton(ResPropertyDetail details) {
        if (details == null || details.getHouseStatus() == null) {
            return;
        }
        // Status 1, 3, 5 or 6 gets the first label; every other status gets the default label. The
        // status click handler reuses this text in its audit toast.
        if (details.getHouseStatus() == 1 || details.getHouseStatus() == 3
                || details.getHouseStatus() == 5 || details.getHouseStatus() == 6) {
            modifyStatusView.setText("转有效");
        } else {
            modifyStatusView.setText("修改状态");
        }
    }

    /**
     * Fills the header: tags, title, code, price, area rows, delivery rows, address and the map
     * tap. Which rows appear is chosen by houseCategory and leaseSaleType.
     */
    private void bindHouseInfo(final ResPropertyDetail details) {
        tagLayout = (TagLayout) findView(R.id.tag_estate_detail_fragment);
        // A null label gives an empty tag list, because splitLabels skips it.
        tagLayout.setDatas(splitLabels(details.getLabel()), getTagColors());
        ((TextView) findView(R.id.tv_title_estate_detail_fragment)).setText(getHouseTitleText(details));
        ((TextView) findView(R.id.tv_serial_num_estate_detail_fragment)).setText(getHouseCodeText(details));
        ((TextView) findView(R.id.tv_price_estate_detail_fragment)).setText(getPriceText(details));
        final LinearLayout commonAreaLayout = (LinearLayout) findView(R.id.ll_common_area_estate_detail_fragment);
        // Only category 2 shows the area hint icon; for other categories it is hidden.
        if (details.getHouseCategory() == 2) {
            ImageView landAreaHintImage = (ImageView) findView(R.id.iv_area_hint_estate_detail_fragment);
            landAreaHintImage.setVisibility(View.VISIBLE);
            landAreaHintImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the converted area in a popup centered above the area row
                    View view = LayoutInflater.from(context).inflate(R.layout.pop_hint, null);
                    ((TextView) view.findViewById(R.id.tv_content_hint_pop)).setText(getLandAreaHint(details));
                    // -2 is WRAP_CONTENT for both sizes, and true makes the popup focusable.
                    final PopupWindow popUp = new PopupWindow(view, -2, -2, true);

                    // measure(0, 0) passes unspecified specs, so the content reports its natural
                    // size before being shown, which the position maths below needs.
                    view.measure(0, 0);
                    final int width = view.getMeasuredWidth();
                    final int height = view.getMeasuredHeight();
                    int location[] = new int[2];
                    commonAreaLayout.getLocationOnScreen(location);

                    // Centres the popup horizontally over the area row and puts its bottom edge at
                    // the row's top. E.g. row x=100, width 600, popup width 200 gives
                    // x=100+300-100=300; row top 800 with popup height 80 gives y=720.
                    popUp.showAtLocation(v, Gravity.NO_GRAVITY,
                            location[0] + commonAreaLayout.getWidth() / 2 - width / 2, location[1] - height);
                }
            });
        } else {
            findView(R.id.iv_area_hint_estate_detail_fragment).setVisibility(View.GONE);
        }

        // leaseSaleType 0 keeps the delivery status row and hides the floor-area row. Other values
        // hide the status row, relabel the price and pick the area layout by category.
        if (details.getLeaseSaleType() == 0) {
            // The delivery status helper called next may itself hide the status-content view when
            // the delivery status is neither 1 nor 2.
            findView(R.id.ll_floor_area_estate_detail_fragment).setVisibility(View.GONE);
            ((TextView) findView(R.id.tv_status_estate_detail_fragment)).setText(getDeliveryStatusText(details));
            ((TextView) findView(R.id.tv_status_content_estate_detail_fragment)).setText(getDeliveryDateText(details));
            ((TextView) findView(R.id.tv_area_estate_detail_fragment)).setText(getHouseAreaText(details) + getAreaUnitText(details));
        } else {
            findView(R.id.ll_status_estate_detail_fragment).setVisibility(View.GONE);
            ((TextView) findView(R.id.tv_price_title_estate_detail_fragment)).setText("售价");
            // Category 0 shows the build total area in the main row and the house area in the
            // floor-area row, whose info icon reuses getLandAreaHint.
            if (details.getHouseCategory() == 0) {
                final LinearLayout floorAreaLayout = (LinearLayout) findView(R.id.ll_floor_area_estate_detail_fragment);
                floorAreaLayout.setVisibility(View.VISIBLE);
                ((TextView) findView(R.id.tv_area_estate_detail_fragment)).setText(getBuildTotalAreaText(details) + "㎡");
                ((TextView) findView(R.id.tv_area_title_estate_detail_fragment)).setText("建筑总面积");
                ((TextView) findView(R.id.tv_floor_area_estate_detail_fragment)).setText(getHouseAreaText(details) + getAreaUnitText(details));
                ((ImageView) findView(R.id.iv_floor_area_estate_detail_fragment)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = LayoutInflater.from(context).inflate(R.layout.pop_hint, null);
                        ((TextView) view.findViewById(R.id.tv_content_hint_pop)).setText(getLandAreaHint(details));
                        final PopupWindow popUp = new PopupWindow(view, -2, -2, true);

                        view.measure(0, 0);
                        final int width = view.getMeasuredWidth();
                        final int height = view.getMeasuredHeight();
                        int location[] = new int[2];
                        floorAreaLayout.getLocationOnScreen(location);

                        // Same centring maths as the area hint above, measured against the
                        // floor-area row.
                        popUp.showAtLocation(v, Gravity.NO_GRAVITY,
                                location[0] + floorAreaLayout.getWidth() / 2 - width / 2, location[1] - height);
                    }
                });
            } else {
                // Other categories use a single row with the house area and its unit.
                findView(R.id.ll_floor_area_estate_detail_fragment).setVisibility(View.GONE);
                ((TextView) findView(R.id.tv_area_estate_detail_fragment)).setText(getHouseAreaText(details) + getAreaUnitText(details));
                ((TextView) findView(R.id.tv_area_title_estate_detail_fragment)).setText("面积");
            }

        }

        ((TextView) findView(R.id.tv_address_title_estate_detail_fragment)).setText(details.getAddressName());
        ((TextView) findView(R.id.tv_address_content_estate_detail_fragment)).setText(details.getAddress());
        // The address is always passed to the map screen.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "Access_MyProperty_Detail_Map");
                Bundle bundle = new Bundle();
                bundle.putString("addressName", details.getAddress());
                // Coordinates are added only when both strings are non-empty, and each must then
                // parse as a number, or Double.valueOf throws.
                if (!TextUtils.isEmpty(details.getLatitude()) && !TextUtils.isEmpty(details.getLongitude())) {
                    bundle.putDouble("Lat", Double.valueOf(details.getLatitude()));
                    bundle.putDouble("Lng", Double.valueOf(details.getLongitude()));
                }
                startFragment(DiscLocationFragment.class, bundle);
            }
        });
    }

    /**
     * Wraps the code in corner brackets, e.g. A123 becomes 【A123】. A null record or code gives the
     * placeholder text shared by these getters.
     */
    private String getHouseCodeText(ResPropertyDetail details) {
        if (details == null || details.getHouseCode() == null) {
            return "暂无数据";
        }
        return "【" + details.getHouseCode() + "】";
    }

    /**
     * Returns the title as sent, or the shared placeholder text when the record or title is null.
     */
    private String getHouseTitleText(ResPropertyDetail details) {
        if (details == null || details.getHouseTitle() == null) {
            return "暂无数据";
        }
        return details.getHouseTitle();
    }

    /**
     * Returns the build total area string as sent; bindHouseInfo appends the square-metre sign.
     */
    private String getBuildTotalAreaText(ResPropertyDetail details) {
        if (details == null || details.getHouseSupportingInfo() == null || details.getHouseSupportingInfo().getBuildTotalArea() == null) {
            return "暂无数据";
        }
        return details.getHouseSupportingInfo().getBuildTotalArea();
    }

    /**
     * A missing area is spotted by comparing with the placeholder text that getHouseAreaText
     * returns. Unit 1 multiplies the area by 666.67 and adds the square-metre sign; any other unit
     * divides by 666.67 and adds the other suffix. E.g. 3 with unit 1 gives 2000.01, and 1000 with
     * unit 0 gives 1.49999… shown as 1.50.
     */
    private String getLandAreaHint(ResPropertyDetail details) {
        String houseAreaText = getHouseAreaText(details);
        if (details == null || details.getHouseSupportingInfo() == null || details.getHouseSupportingInfo().getLandAreaUnit() == null || houseAreaText.equals("暂无数据")) {
            return "暂无数据";
        }
        // The pattern gives at least one integer digit and exactly two decimals.
        DecimalFormat df = new DecimalFormat("######0.00");
        if (details.getHouseSupportingInfo().getLandAreaUnit() == 1) {
            // houseArea must parse as a number here, or Double.valueOf throws.
            return "约" + df.format(Double.valueOf(houseAreaText) * 666.67) + "㎡";
        } else {
            return "约" + df.format(Double.valueOf(houseAreaText) / 666.67) + "亩";
        }

    }

    /**
     * Returns the house area string as sent, or the placeholder when the record, its supporting
     * info or the area is missing.
     */
    private String getHouseAreaText(ResPropertyDetail details) {
        if (details == null || details.getHouseSupportingInfo() == null || details.getHouseSupportingInfo().getHouseArea() == null) {
            return "暂无数据";
        }
        return details.getHouseSupportingInfo().getHouseArea();
    }

    /**
     * The null checks here run before getPriceUnitText is called.
     */
    private String getPriceText(ResPropertyDetail details) {
        if (details == null || details.getHouseSupportingInfo() == null || details.getHouseSupportingInfo().getHousePrice() == null) {
            return "暂无数据";
        }
        // Type 0 appends the unit from getPriceUnitText; any other type appends one fixed suffix.
        if (details.getLeaseSaleType() == 0) {
            return details.getHouseSupportingInfo().getHousePrice() + getPriceUnitText(details);
        } else {
            return details.getHouseSupportingInfo().getHousePrice() + "万元";
        }
    }

    /**
     * Formats the delivery date through TimeUtils.formatDate and appends a fixed suffix.
     */
    private String getDeliveryDateText(ResPropertyDetail details) {
        if (details == null || details.getHouseDelegationInfo() == null || details.getHouseDelegationInfo().getDeliveryDate() == null) {
            return "暂无数据";
        }
        return TimeUtils.formatDate(details.getHouseDelegationInfo().getDeliveryDate()) + "交房";
    }

    /**
     * Status 1 and 2 map to their own labels. Any other non-null value returns a third label and
     * also hides the delivery-date view, so calling this changes the layout.
     */
    private String getDeliveryStatusText(ResPropertyDetail details) {
        if (details == null || details.getHouseDelegationInfo() == null || details.getHouseDelegationInfo().getDeliveryStatus() == null) {
            return "暂无数据";
        }
        switch (details.getHouseDelegationInfo().getDeliveryStatus()) {
            case 1:
                return "在建";
            case 2:
                return "在用";
            default:
                findView(R.id.tv_status_content_estate_detail_fragment).setVisibility(View.GONE);
                return "已空置";
        }
    }

    /**
     * landAreaUnit 1 gives the other suffix, any other value the square-metre sign, and null an
     * empty string. The same field sets the direction of the getLandAreaHint conversion.
     */
    private String getAreaUnitText(ResPropertyDetail details) {
        if (details == null || details.getHouseSupportingInfo() == null || details.getHouseSupportingInfo().getLandAreaUnit() == null) {
            return "";
        }
        if (details.getHouseSupportingInfo().getLandAreaUnit() == 1) {
            return "亩";
        } else {
            return "㎡";
        }
    }

    /**
     * Expects getHouseSupportingInfo() to be non-null; getPriceText checks that before calling. A
     * null category or landPriceUnit gives no suffix.
     */
    private String getPriceUnitText(ResPropertyDetail details) {
        if (details == null || details.getHouseCategory() == null || details.getHouseSupportingInfo().getLandPriceUnit() == null) {
            return "";
        }
        // Only category 2 looks at landPriceUnit, 0 choosing the square-metre suffix and any other
        // value the alternative; every other category gets a single square-metre suffix.
        if (details.getHouseCategory() == 2) {
            if (details.getHouseSupportingInfo().getLandPriceUnit() == 0) {
                return "元/㎡·年";
            } else {
                return "元/亩·年";
            }
        } else {
            return "元/㎡·月";
        }
    }

    /**
     * Splits on commas, e.g. a,b,c gives three tags. A null label gives an empty list.
     * String.split turns an empty string into one empty tag and drops trailing empties, so a,b,
     * gives two tags.
     */
    private List<String> splitLabels(String label) {
        List<String> result = new ArrayList<>();
        if (label != null) {
            result.addAll(Arrays.asList(label.split(",")));
        }
        return result;
    }

    /**
     * Five colour pairs passed to TagLayout in this order, each holding a colour and its matching
     * transparent_90 resource.
     */
    private List<int[]> getTagColors() {
        List<int[]> result = new ArrayList<>();
        result.add(new int[]{ContextCompat.getColor(context, R.color.app_color), ContextCompat.getColor(context, R.color.app_color_transparent_90)});
        result.add(new int[]{ContextCompat.getColor(context, R.color.disc_customer_item), ContextCompat.getColor(context, R.color.disc_customer_item_transparent_90)});
        result.add(new int[]{ContextCompat.getColor(context, R.color.sell_customer_item), ContextCompat.getColor(context, R.color.sell_customer_item_transparent_90)});
        result.add(new int[]{ContextCompat.getColor(context, R.color.available_at_any_time), ContextCompat.getColor(context, R.color.available_at_any_time_transparent_90)});
        result.add(new int[]{ContextCompat.getColor(context, R.color.schedule_status_common), ContextCompat.getColor(context, R.color.schedule_status_common_transparent_90)});
        return result;
    }

    private void initBanner(final ResPropertyDetail details) {
        // Role 6 sees only the placeholder image: banner and counter are hidden and the category
        // text is not set.
        if (details.getCurrentUserRole() == 6) {
            banner.setVisibility(View.GONE);
            bannerCounter.setVisibility(View.GONE);
            findView(R.id.iv_banner_place_chart_estate_detail_fragment).setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.VISIBLE);
            bannerCounter.setVisibility(View.VISIBLE);
            findView(R.id.iv_banner_place_chart_estate_detail_fragment).setVisibility(View.GONE);
            // A record with no images also falls back to the placeholder image, with its image
            // resource set explicitly.
            if (details.getFactoryImages() == null || details.getFactoryImages().size() == 0) {
                banner.setVisibility(View.GONE);
                bannerCounter.setVisibility(View.GONE);
                ImageView imageView = (ImageView) findView(R.id.iv_banner_place_chart_estate_detail_fragment);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.disksourcedetailsdetailpage_placeholderfigure);
            } else {
                // Cleared before refilling because the same list backs the banner and the preview
                // across reloads.
                bannerImages.clear();
                bannerImages.addAll(details.getFactoryImages());
                // The counter starts at page one, e.g. 1/5 for five images.
                bannerCounter.setText("1/" + details.getFactoryImages().size());
                banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                    @Override
                    public com.bigkoo.convenientbanner.holder.Holder createHolder(View itemView) {
                        return new com.bigkoo.convenientbanner.holder.Holder<FactoryImages>(itemView) {
                            ImageView imageView;

                            @Override
                            protected void initView(View view) {
                                imageView = (ImageView) view.findViewById(R.id.iv_item_banner);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void updateUI(FactoryImages factoryImages) {
                                ImageLoader.load(context, factoryImages.getImgUrl(), imageView, R.mipmap.disksourcedetailsdetailpage_placeholderfigure);
                            }
                        };
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_banner;
                    }
                }, bannerImages).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        analytics.onEvent(context, "Access_MyProperty_Detail_Picture");
                        // The preview receives the whole image list and the tapped index.
                        Bundle bundle = new BundleBuilder()
                                .put("image_list", new ImagePreviewContainer(bannerImages))
                                .put("currentPosition", position).build();
                        startFragment(EstateImagePreviewFragment.class, bundle);
                    }
                });
                banner.setOnPageChangeListener(new com.bigkoo.convenientbanner.listener.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Positions are zero-based, so position 2 of five images shows 3/5.
                        bannerCounter.setText((position + 1) + "/" + details.getFactoryImages().size());
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }
                });
                banner.setSaveEnabled(true);
                // Looping is enabled only with two or more images.
                banner.setCanLoop(bannerImages.size() > 1);
                // Auto-advances every 3000 ms.
                banner.startTurning(3000);
            }
            // Set only on this branch, so role 6 leaves the category text untouched.
            houseTypeText.setText(getHouseCategoryName(details.getHouseCategory()));
        }
    }

    /**
     * 1 to 3 map to their names and every other value falls through to the default name. The
     * switch unboxes the Integer, so a null category throws.
     */
    private String getHouseCategoryName(Integer houseCategory) {
        switch (houseCategory) {
            case 1:
                return "写字楼";
            case 2:
                return "土地";
            case 3:
                return "住宅/商铺/公寓";
        }
        return "厂房";
    }

    /**
     * Rebuilds titles, fragments and the adapter on every load. The adapter reads the tabFragments
     * field, so initFragments must run first.
     */
    private void initTabs(ResPropertyDetail details) {
        initTabTitles();
        initFragments(details);
        tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                LinearLayout tab = (LinearLayout) LayoutInflater.from(context).inflate(
                        com.quanotor.partner.common_lib.R.layout.tab_customer_item, container, false);
                ((TextView) tab.findViewById(com.quanotor.partner.common_lib.R.id.tv_tab)).setText(tabTitles.get(position));
                return tab;
            }
        });
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A position past the end of the list returns null.
                return tabFragments.size() > position ? tabFragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return tabFragments.size();
            }
        });
        // A limit equal to the page count keeps all three pages alive instead of recreating them
        // when the user swipes away.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        // Linked last, once the adapter and tab view factory are in place.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Dispatches popup menu items: 0 opens the general-info editor, 1 the photo editor, and 2 to 4
     * the transit, add and cancel side screens. An unlisted value only dismisses the popup.
     */
    private void initMoreOperationListener(final ResPropertyDetail details) {
        morePopup.setOnOperationClickListener(new MoreOperationPopup.OnOperationClickListener() {
            @Override
            public void onOperationClick(int menuType) {
                // The popup is dismissed before any item is handled.
                morePopup.dismiss();
                Bundle bundle = new Bundle();
                switch (menuType) {
                    case 0:
                        if (details == null) {
                            return;
                        }
                        bundle.putString("property_id", propertyId);
                        bundle.putInt("type", details.getHouseCategory());
                        // Category 1 opens the office form, every other category the generic form;
                        // type passes the category to both.
                        if (details.getHouseCategory() == 1) {
                            startFragment(PropertyOfficeGeneralInfoFragment.class, bundle);
                        } else {
                            startFragment(PropertyGeneralInfoFragment.class, bundle);
                        }

                        break;
                    case 1:
                        bundle.putString("property_id", propertyId);
                        startFragment(PropertyEditPhotoFragment.class, bundle);
                        break;
                    case 2:
                        // Items 2 to 4 pass the same five extras: the edit flag, the id and the
                        // code from the record, plus the two JSON strings cached by
                        // cacheUserLists.
                        bundle.putInt("edit_estate_side_authority_flag", details.getEditHouseUserFlag());
                        bundle.putLong("house_id", detail.getId());
                        bundle.putString("house_code", detail.getHouseCode());
                        bundle.putString("report_estate_side", belongsUsersJson);
                        bundle.putString("familiar_estate_side", knowUsersJson);
                        startFragment(TransitEstateSideFragment.class, bundle);
                        break;
                    case 3:
                        bundle.putInt("edit_estate_side_authority_flag", details.getEditHouseUserFlag());
                        bundle.putLong("house_id", detail.getId());
                        bundle.putString("house_code", detail.getHouseCode());
                        bundle.putString("report_estate_side", belongsUsersJson);
                        bundle.putString("familiar_estate_side", knowUsersJson);
                        startFragment(AddEstateSideFragment.class, bundle);
                        break;
                    case 4:
                        bundle.putInt("edit_estate_side_authority_flag", details.getEditHouseUserFlag());
                        bundle.putLong("house_id", detail.getId());
                        bundle.putString("house_code", detail.getHouseCode());
                        bundle.putString("report_estate_side", belongsUsersJson);
                        bundle.putString("familiar_estate_side", knowUsersJson);
                        startFragment(CancelEstateSideFragment.class, bundle);
                        break;
                }
            }
        });
    }
}
