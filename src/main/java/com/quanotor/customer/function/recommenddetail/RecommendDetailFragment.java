/*
 * Shows one recommendation's detail in two tabs and offers accept, refuse, customer-detail and
 * secondary actions based on type and the loaded status. initData resolves type from the
 * arguments, sets up the operation bar, and calls loadDetail. On success loadDetail stores detail,
 * chooses the secondary action (operationType), and builds the two child fragments from one shared
 * bundle. Accepting goes through checkOperation and then submitOperation. Refusing opens
 * RecommendRefuseFragment, whose RefuseReasonEvent is handled in onEventMainThread and also ends
 * in submitOperation. The click handlers dereference detail, so they rely on loadDetail having
 * succeeded first.
 */
package com.quanotor.customer.function.recommenddetail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdetail.CustomerDetailsFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqRecommendDetail;
import com.quanotor.partner.common_lib.ReqRecommendOperation;
import com.quanotor.partner.common_lib.ReqRecommendOperationCheck;
import com.quanotor.partner.common_lib.ReqRecommendToPhoneType;
import com.quanotor.partner.common_lib.ResRecommendDetail;
import com.quanotor.partner.common_lib.ResRecommendOperationCheck;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.event.RefuseReasonEvent;
import com.quanotor.partner.event.RelationUpdateEvent;
import com.quanotor.partner.event.TakeLookEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/customer/recommendDetail")
public class RecommendDetailFragment extends BaseFragment {

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private LinearLayout operationLayout;
    private View refuseView;
    private TextView acceptView;
    /**
     * Both child fragments get the same bundle carrying detail and ableEdit as they were when the
     * detail loaded.
     */
    private RecommendOrderDetailFragment orderDetailFragment;
    private RecommendScheduleDetailFragment scheduleDetailFragment;
    private List<BaseFragment> fragments;
    private String relationId;
    /**
     * Null until loadDetail succeeds; the accept, secondary-action and refuse-event paths read it.
     */
    private ResRecommendDetail detail;
    // 1 隐藏操作栏 2 可进入客户详情 3 可接收或拒绝
    private int type;
    // 1 发起带看 2 转换为电话推荐
    private int operationType;
    private TextView otherOperationView;
    private List<String> tabTitles;
    private ConfirmDialog2 dialog;
    /**
     * Passed to the children as "able_edit"; loadDetail can switch it on and submitOperation sets
     * it from the operation result.
     */
    private boolean ableEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_detail;
    }

    @Override
    protected void initView() {
        tabLayout = findView(R.id.tab_recommend);
        viewPager = findView(R.id.viewpager);
        operationLayout = findView(R.id.ll_operation);
        otherOperationView = findView(R.id.tv_other_operation);
        refuseView = findView(R.id.tv_refuse);
        acceptView = findView(R.id.tv_accept);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        relationId = getArgument("id", "relationId");
        // Defaults to false; loadDetail also turns it on when the loaded status is 1.
        ableEdit  = getArguments().getBoolean("able_edit",false);
        // type must be resolved before the visibility branches below read it.
        resolveType();
        // Any type other than 1, 2 or 3 (for example 0 when the "type" key is absent) leaves the
        // operation bar as inflated.
        if (type == 2) {
            operationLayout.setVisibility(View.VISIBLE);
            refuseView.setVisibility(View.GONE);
            acceptView.setText("进入客户详情");
        } else if (type == 3) {
            operationLayout.setVisibility(View.VISIBLE);
            refuseView.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            operationLayout.setVisibility(View.GONE);
        }

        setTitle("推荐详情");
        showLoading();
        loadDetail();
    }

    private void resolveType() {
        // 应以recommendStatus和recommendType共同决定type
        String recommendStatus = getArgument(new String[]{"recommendStatus"});
        String recommendType = getArgument(new String[]{"recommendType"});
        // With neither key present the numeric "type" argument is used; Bundle.getInt returns 0
        // when that key is missing.
        if (recommendStatus == null && recommendType == null) {
            type = getArguments().getInt("type");
        } else {
            // Trace: recommendType "0" gives 2 whatever the status; otherwise status "1" gives 2,
            // "0" gives 3, and any other value, including null, gives 1.
            if (TextUtils.equals("0", recommendType)) {
                type = 2;
            } else {
                if (TextUtils.equals("1", recommendStatus)) type = 2;
                else if (TextUtils.equals("0", recommendStatus)) type = 3;
                else type = 1;
            }
        }
    }

    private void loadDetail() {
        RequestSender.getRecommendDetail(new ReqRecommendDetail(relationId), new HttpCallback<ResRecommendDetail>() {
            @Override
            public void onResponse(Response<Bean<ResRecommendDetail>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    // Titles are set up before initFragments and the tab factory, which reads
                    // tabTitles by position.
                    initTabTitles();
                    detail = response.body().getData();
                    // ableEdit can only be raised here: true from the arguments stays true;
                    // otherwise it becomes true only when status is 1.
                    if(!ableEdit) {
                        ableEdit = detail.getStatus()==1;
                    }
                    // Any nonzero status hides the bar, overriding the visibility chosen from type
                    // in initData.
                    if (detail.getStatus() != 0) {
                        operationLayout.setVisibility(View.GONE);
                    }
                    // referrerType 2 with agencyStatus 1 offers "发起带看" (operationType 1).
                    // referrerType 0 with status 1, type 0 and the referrer being the current user
                    // offers conversion (operationType 2). Any other case leaves operationType at
                    // 0.
                    if (detail.getReferrerType() != null && 2 == detail.getReferrerType()) {
                        if (detail.getAgencyStatus() != null && 1 == detail.getAgencyStatus()) {
                            otherOperationView.setVisibility(View.VISIBLE);
                            otherOperationView.setText("发起带看");
                            operationType = 1;
                        }
                    } else if (detail.getReferrerType() != null && detail.getReferrerType() == 0) {
                        // 该推荐人为用户自己
                        if (1 == detail.getStatus() &&
                                detail.getType() == 0 &&
                                TextUtils.equals(detail.getReferrerId(),UserUtils.getUserId(context))){
                            otherOperationView.setVisibility(View.VISIBLE);
                            otherOperationView.setText("转换为电话推荐");
                            operationType = 2;
                        }
                    }
                    // initFragments needs detail set, because with a null detail it returns an
                    // empty list.
                    initFragments();
                    tabLayout.setCustomTabView(new TabLayout.CustomTabViewFactory() {
                        @Override
                        public View createTabView(ViewGroup parent, int pos, PagerAdapter adapter) {
                            LinearLayout tabview = (LinearLayout) inflater.inflate(R.layout.tab_general_item, parent, false);
                            TextView tab = (TextView) tabview.findViewById(R.id.tv_tab);
                            // The two titles line up with the two fragments, so pos is a valid
                            // index for both lists.
                            tab.setText(RecommendDetailFragment.this.tabTitles.get(pos));
                            return tabview;
                        }
                    });
                    viewPager.setNoScroll(true);
                    viewPager.setAdapter(new FragmentPagerAdapter(RecommendDetailFragment.this.getChildFragmentManager()) {
                        @Override
                        public Fragment getItem(int position) {
                            // Positions at or past the list size return null instead of throwing.
                            if (fragments.size() > position) {
                                return fragments.get(position);
                            } else {
                                return null;
                            }
                        }

                        @Override
                        public int getCount() {
                            return fragments.size();
                        }
                    });
                    // A limit equal to the page count keeps both child pages alive when switching
                    // tabs.
                    viewPager.setOffscreenPageLimit(fragments.size());
                    tabLayout.setViewPager(viewPager);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // Retry re-runs loadDetail, and each success rebuilds the title and fragment
                    // lists from scratch.
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadDetail();
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException exception) {
                hideLoading();
                Logger.log((Object) exception.getDisplayMessage());
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadDetail();
                    }
                });
            }
        });
    }

    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("单据详情");
        tabTitles.add("进度详情");
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        if (detail != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("recommend_detail", detail);
            bundle.putBoolean("able_edit",ableEdit);

            orderDetailFragment = new RecommendOrderDetailFragment();
            orderDetailFragment.setArguments(bundle);
            fragments.add(orderDetailFragment);

            scheduleDetailFragment = new RecommendScheduleDetailFragment();
            scheduleDetailFragment.setArguments(bundle);
            fragments.add(scheduleDetailFragment);
        }
    }

    @Override
    protected void setListeners() {
        // 其他操作
        otherOperationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick())return;
                if (1 == operationType) {
                    // 发起带看
                    Bundle bundle  = new Bundle();
                    // The String is stored as a Serializable; PlanExploreFragment can still read
                    // it with getString.
                    bundle.putSerializable("relationId",relationId);
                    startFragmentWithBundle(PlanExploreFragment.class,bundle);
                } else if (2 == operationType) {
                    // 状态变更为 转为电话推荐
                    convertToPhoneType(detail.getRelationId());
                }
            }
        });
        // 拒绝
        refuseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick())return;
                // The chosen reason comes back as a RefuseReasonEvent, handled in
                // onEventMainThread.
                startFragment(RecommendRefuseFragment.class);
            }
        });
        // 接收
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick())return;
                // type 2 opens customer detail using ids from detail; other types go through the
                // duplicate checks in checkOperation.
                if (type == 2) {
                    analytics.onEvent(context, "Access_Recommendeddetails_checkcustomerdetails");
                    Bundle b = new Bundle();
                    b.putString("customer_id",detail.getCustomerId());
                    b.putString("referUserId",detail.getUserId());
                    b.putString("referrerId",detail.getReferrerId());
                    startFragmentWithBundle(CustomerDetailsFragment.class, b);
                } else {
                    checkOperation();
                }
            }
        });
        // 切换
        tabLayout.setOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Tab clicks only record analytics; the pager's own swiping is disabled in
                // loadDetail.
                if (position == 0) {
                    analytics.onEvent(context, "Access_Recommendeddetails_checkreceiptsdetails");
                } else if (position == 1) {
                    analytics.onEvent(context, "Access_Recommendeddetails_checkprogressdetails");
                }
            }
        });
    }

    // 转换为电话推荐
    private void convertToPhoneType(final String relationId) {
        // The relationId parameter shadows the field, so the event carries detail's relation id.
        RequestSender.recommendToPhoneType(new ReqRecommendToPhoneType(relationId), new HttpCallback<Data>() {
            @Override
            public void onResponse(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // Once converted, the secondary button is hidden so the conversion cannot be
                    // sent again.
                    otherOperationView.setVisibility(View.GONE);
                    EventBus.getDefault().post(new RelationUpdateEvent(relationId));
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }
            @Override
            public void onError(NonoException exception) {
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    private void submitOperation(final ReqRecommendOperation operation) {

        // Status 1 means accept and 2 means refuse, as set by checkOperation and
        // onEventMainThread.
        RequestSender.recommendOperation(operation, new HttpCallback<Data>(context) {
            @Override
            public void onResponse(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // 1：接收 2：拒绝
                    RefreshEvent event = new RefreshEvent();
                    // Listeners receive the submitted status, so they can tell an accept from a
                    // refuse.
                    event.setStatus(operation.getStatus());
                    EventBus.getDefault().post(event);
                    // Accept turns the screen into type 2, with the bar reduced to the
                    // customer-detail entry; refuse hides the bar as type 1. Child tabs keep their
                    // original able_edit value.
                    if (operation.getStatus() == 1) {
                        type = 2;
                        ableEdit = true;
                        operationLayout.setVisibility(View.VISIBLE);
                        refuseView.setVisibility(View.GONE);
                        acceptView.setText("进入客户详情");
                        ToastUtils.showShort("已接收");
                    } else if (operation.getStatus() == 2) {
                        type = 1;
                        ableEdit = false;
                        operationLayout.setVisibility(View.GONE);
                        ToastUtils.showShort("已拒绝");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    private void checkOperation() {

        // Kept in a field so the button actions can dismiss it; a new dialog is built on each
        // accept tap.
        dialog = new ConfirmDialog2(getActivity());

        ReqRecommendOperationCheck reqRecommendOperationCheck = new ReqRecommendOperationCheck();
        reqRecommendOperationCheck.setUserId(UserUtils.getUserId(context));
        reqRecommendOperationCheck.setNeedsId(detail.getNeedsId());
        reqRecommendOperationCheck.setCustomerId(detail.getCustomerId());
        reqRecommendOperationCheck.setCustomerPhones(detail.getCustomerPhones());
        reqRecommendOperationCheck.setReferrerType(detail.getReferrerType());

        // 1.当前客户为自己的重客(code==245)，有文字提示，确定后继续接收；
        // 2.当前客户需求已存在您对应客户的需求列表，请勿重复接收(code==706)，直接弹框提示
        RequestSender.checkRecommendOperation(reqRecommendOperationCheck, new HttpCallback<ResRecommendOperationCheck>() {
            @Override
            public void onResponse(Response<Bean<ResRecommendOperationCheck>> response) {
                // Code 245 asks for confirmation, 706 blocks with a notice, 200 submits the accept
                // directly, and any other code shows the server message.
                if (response.body().getCode() == 245) {
                    String info = response.body().getData().getInfo();
                    // Commas become line breaks, so an info of "A,B" shows A and B on separate
                    // lines.
                    info = info.replace(',','\n');
                    dialog
                            .setContent("\n当前客户("+ info + ")\n为你的重客，是否继续接收？")
                            .setStyle(1)
                            .setTitleShown(false)
                            .setWidthScale(0.8f)
                            .setContentTextSize(15f)
                            .setButtonTexts(new String[]{"继续", "取消"})
                            .setButtonTextSizes(new float[]{15f})
                            .setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    // Actions are set after show; the first button ("继续") submits the accept and
                    // the second only dismisses.
                    dialog.setButtonActions(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onAction() {
                            dialog.dismiss();
                            ReqRecommendOperation operation = new ReqRecommendOperation();
                            operation.setRelationId(detail.getRelationId());
                            operation.setStatus(1);
                            submitOperation(operation);
                        }
                    }, new DialogAction() {
                        @Override
                        public void onAction() {
                            dialog.dismiss();
                        }
                    }});
                } else if (response.body().getCode() == 706) {
                    // This dialog has one button and no action is attached to it here.
                    dialog
                            .setContent("\n当前客户需求已存在您对应客户的需\n求列表，请勿重复接收")
                            .setStyle(1)
                            .setTitleShown(false)
                            .setWidthScale(0.8f)
                            .setContentTextSize(15f)
                            .setButtonTexts(new String[]{"确定"})
                            .setButtonCount(1)
                            .setButtonTextSizes(new float[]{15f})
                            .setButtonTextColors(new int[]{Color.parseColor("#dd2534")});
                    dialog.show();
                } else if (response.body().getCode() == 200){
                    ReqRecommendOperation operation = new ReqRecommendOperation();
                    operation.setRelationId(detail.getRelationId());
                    operation.setStatus(1);
                    submitOperation(operation);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    // 提交拒绝原因
    @Override
    public void onEventMainThread(Object event) {
        // The super call runs first so base-class event handling is kept.
        super.onEventMainThread(event);
        if (event instanceof RefuseReasonEvent) {
            RefuseReasonEvent refuseEvent = (RefuseReasonEvent) event;
            ReqRecommendOperation operation = new ReqRecommendOperation();
            operation.setStatus(2);
            // Assumes detail is loaded; the refuse button is only reachable from the operation
            // bar.
            operation.setRelationId(detail.getRelationId());
            operation.setRefuseReason(refuseEvent.getReason());
            submitOperation(operation);
        } else if (event instanceof TakeLookEvent) {
            // Hides "发起带看" after PlanExploreFragment reports a successful viewing request.
            otherOperationView.setVisibility(View.GONE);
        }
    }
}
