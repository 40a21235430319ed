/*
 * Lets the user pick up to maxRecommend receivers for a customer recommendation. Receivers can be
 * browsed through office tabs, whose pages are child RecommendReceiverClientOfficeFragment
 * instances, or through a paged list covering the whole area in tempRecycler. initViews reads the
 * arguments and wires the adapters. loadData then starts three independent requests: the area tree
 * for the popup, the quick-choice area shortcuts, and the offices of the current area, whose reply
 * builds the tabs. selectedReceivers holds the shared selection, and syncCheckedState copies its
 * membership into the check flags of every list. Submitting posts the selection on EventBus and
 * finishes the host activity.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.adapter.AreaChildAdapter;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.adapter.OfficePagerAdapter;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.adapter.ReceiverListAdapter;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.adapter.SelectedReceiverAdapter;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.widget.NoScrollViewPager;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.OfficesByAreaInfoBean;
import com.quanotor.partner.common_lib.QuickChoiceAreaBean;
import com.quanotor.partner.common_lib.RecommendReceiverAreaBean;
import com.quanotor.partner.common_lib.RecommendReceiverPageBean;
import com.quanotor.partner.common_lib.ReqReceiverArea;
import com.quanotor.partner.common_lib.ReqRecommendOffice;
import com.quanotor.partner.common_lib.ResStarTeaching;
import com.quanotor.partner.event.ReceiverDataChangedEvent;
import com.quanotor.partner.event.ReceiverSelectedEvent;
import com.quanotor.partner.event.RecommendReceiverDataEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.http.api.LandIndustryRequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.popwindow.area.AreaSelectPopupWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Screen fragment for choosing receivers. It takes its layout from getLayoutId and does its wiring
 * in the BaseFragment hooks initViews, loadData and initListeners.
 */
public class RecommendReceiverClientFragment extends BaseFragment {
    /**
     * Strip of quick-choice area shortcuts. Almost every tap, a scroll of tempRecycler and an
     * empty shortcut reply all hide it.
     */
    protected ConstraintLayout recommendLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_client2;
    }

    /**
     * Tapping this row expands or collapses the list of chosen receivers through
     * toggleSelectedList.
     */
    private LinearLayout cityChooseLayout;
    /**
     * Row holding the office tabs. applyOfficesInfo leaves it visible only when the offices reply
     * lists at least one office.
     */
    private LinearLayout tabFuncLayout;

    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;
    private TextView searchText, submitText, chooseCountText;
    private TextView selectText;
    private TextView recommendTip;
    /**
     * Both lists share areaChildAdapter. applyOfficesInfo shows areaRecycler when the area has
     * offices and areaRecycler2 when it has none.
     */
    private RecyclerView areaRecycler, areaRecycler2;
    private AreaChildAdapter areaChildAdapter;
    /**
     * Horizontal list of quick-choice areas, filled by loadAreaList.
     */
    private RecyclerView recommendRecycler;
    private AreaAdapter recommendAreaAdapter;
    private ImageView arrowIcon;
    private View coverView;
    /**
     * Working area query: area id, display path, needs type and rental type. Every area pick
     * changes it, and loadOfficesByArea, loadReceiverPage and openSearch read from it.
     */
    private QuickChoiceAreaBean areaBean;
    /**
     * tempRecycler shows the paged list for the whole area while no office tab is active.
     */
    private RecyclerView selectedRecycler, tempRecycler;
    public SelectedReceiverAdapter selectedAdapter;
    /**
     * officeFragments and officeNames are filled in step, so index i of each list belongs to the
     * same office and to tab i.
     */
    private List<BaseFragment> officeFragments = new ArrayList<>();
    private List<String> officeNames = new ArrayList<>();
    private List<OfficesByAreaInfoBean.OfficesBean> officeList = new ArrayList<>();
    /**
     * Ancestor path of the selected area, from city down to district. The area popup receives it
     * as its preselection.
     */
    private List<QuickChoiceAreaBean.AreaBean> areaList;
    /**
     * Backs receiverAdapter. Page 1 replaces its contents and later pages append to it.
     */
    private List<RecommendReceiverPageBean.AreaAgencyBean> receiverList = new ArrayList<>();
    private ReceiverListAdapter receiverAdapter;
    /**
     * Chosen receivers, newest first. The maxRecommend cap is checked only when a row in
     * tempRecycler is ticked; events and restored JSON replace the list without checking it.
     */
    public List<RecommendReceiverPageBean.AreaAgencyBean> selectedReceivers = new ArrayList<>();
    /**
     * True while selectedRecycler is collapsed and the arrow points down.
     */
    private boolean arrowDown = true;
    /**
     * Index of the active office tab, or -1 when no tab is active and tempRecycler is shown
     * instead.
     */
    private int selectedTabIndex = -1;
    private OfficesByAreaInfoBean officesInfo;
    private OfficePagerAdapter officePagerAdapter;
    private AreaSelectPopupWindow areaPopup;
    /**
     * City > area > district tree from loadRecommendAreas. showAreaPopup and fillAreaPath do
     * nothing useful until it has arrived.
     */
    private RecommendReceiverAreaBean receiverAreas;
    private ReqReceiverArea areaRequest;
    private String needsId;
    private String currentArea;

    /**
     * Upper bound on selectedReceivers when ticking rows; it also appears in the limit toast.
     */
    private int maxRecommend = 3;
    //接收方页数
    private int currentPage = 1;
    //接收方每页条数
    private int pageRows = 10;
    /**
     * Selection JSON passed in by the caller. initArgs parses it, and applyOfficesInfo parses it
     * again when the resolved area still matches currentArea.
     */
    private String receiverData;
    /**
     * The user's own branch name. A tab whose office name equals it exactly opens pre-selected.
     */
    private String defaultBranchName;

    /**
     * True when the requirement's rental type equals the user's rental type. loadOfficesByArea can
     * switch it off for good.
     */
    private boolean rentalMode;

    @Override
    protected void initViews() {
        initTopBar();
        bindViews();
        // Runs after bindViews because it writes into selectText and recommendTip.
        initArgs();
        initAreaAdapters();
        // Runs after initArgs, so the adapter is built over the selection list that initArgs
        // already parsed.
        initSelectedAdapter();
        initRecommendAdapter();
    }

    private void initTopBar() {
        showTitleBar();
        setTitle("选择接收方");
        // The help icon asks for a teaching link and routes to its recommendAccept target. A
        // failed request is only logged.
        setRightIcon(R.drawable.select_recipient_page_doubt_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LandIndustryRequestHelper.getStarTeaching(new HttpCallback<ResStarTeaching>() {
                    @Override
                    public void onResponse(Response<Bean<ResStarTeaching>> response) {

                        // A reply that is not a success ends the tap with no feedback to the user.
                        if (!response.body().isSuccess()) return;
                        Arouter.getInstance().arouterGo(context, response.body().getData().getRecommendAccept());
                    }

                    @Override
                    public void onFailure(NonoException nonoException) {

                        Logger.log((Object) nonoException.getDisplayMessage());

                    }
                });
            }
        });
    }

    protected void bindViews() {
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        searchText = (TextView) findViewById(R.id.tv_search);
        selectText = (TextView) findViewById(R.id.tv_select);
        areaRecycler = (RecyclerView) findViewById(R.id.area_rv);
        areaRecycler2 = (RecyclerView) findViewById(R.id.area_rv2);
        tempRecycler = (RecyclerView) findViewById(R.id.temp_rv);
        selectedRecycler = (RecyclerView) findViewById(R.id.rv_select);
        submitText = (TextView) findViewById(R.id.tv_submit);
        chooseCountText = (TextView) findViewById(R.id.tv_choose_count);
        cityChooseLayout = (LinearLayout) findViewById(R.id.ll_choose_demand_city);
        arrowIcon = (ImageView) findViewById(R.id.iv_down_or_up);
        tabFuncLayout = (LinearLayout) findViewById(R.id.ll_tab_fuc);
        recommendRecycler = (RecyclerView) findViewById(R.id.recommend_rv);
        recommendLayout = (ConstraintLayout) findViewById(R.id.recommend_constraint_layout);
        recommendTip = (TextView) findViewById(R.id.tv_recommend_tip);
    }

    private void initArgs() {
        // Reads the arguments without a null check, so the fragment must be created with an
        // arguments bundle.
        Bundle bundle = getArguments();
        areaBean = new QuickChoiceAreaBean();
        // Falls back to the user's current area when no "selected_area" argument was passed.
        currentArea = bundle.getString("selected_area") == null ? UserUtils.getCurrentArea(context) :bundle.getString("selected_area");
        areaBean.setCurrentArea(currentArea);
        areaBean.setNeedsType(bundle.getInt("requirement_type"));
        // The rental type defaults to 0 when the argument is absent.
        areaBean.setRental(bundle.getInt("requirement_rental_type", 0));
        areaBean.setAreaId(bundle.getString("selected_branch"));
        areaBean.setSplicingArea(bundle.getString("selected_branch_name"));
        needsId = bundle.getString("selected_needsId_id");
        selectText.setText(areaBean.getSplicingArea());
        areaList = areaBean.getAreaList();
        receiverData = getArguments().getString("recommend_receiver_data");
        defaultBranchName  = UserUtils.getBranchName(context);
        areaRequest = new ReqReceiverArea();
        areaRequest.setNeedsId(needsId);
        // rentalMode decides the tip text and, later, whether fillAreaPath and setupTabs treat the
        // requirement as the user's own rental type.
        rentalMode = areaBean.getRental() == UserUtils.getRentalType(context);
        // The rental text says only departments that can do leasing business are allowed; the
        // other text says a receiving branch must be chosen before a receiver.
        recommendTip.setText(rentalMode ? "当前选择的为租需求，将只允许推荐至可做租赁业务部门" : "您需要先选择接收分行才能选择接收人");
        // With no prior selection, the empty list created with the field is kept.
        if(StringUtils.isEmpty((CharSequence) receiverData))return;
        selectedReceivers = new Gson().fromJson(receiverData, new TypeToken<List<RecommendReceiverPageBean.AreaAgencyBean>>() {
                }.getType());
        // On the first pass selectedAdapter is still null, because initSelectedAdapter runs after
        // this method, so the method returns here. The adapter is then built over this parsed
        // list.
        if (selectedAdapter == null) return;
        selectedAdapter.setNewData(selectedReceivers);
        updateSelectedCount();
    }

    private void initAreaAdapters() {
        if (areaChildAdapter == null) {
            areaChildAdapter = new AreaChildAdapter();
        }
        // The same AreaChildAdapter instance serves both areaRecycler and areaRecycler2; only one
        // of them is visible at a time.
        areaRecycler.setLayoutManager(new LinearLayoutManager(context));
        areaRecycler.setAdapter(areaChildAdapter);
        areaRecycler2.setLayoutManager(new LinearLayoutManager(context));
        areaRecycler2.setAdapter(areaChildAdapter);
        tempRecycler.setLayoutManager(new LinearLayoutManager(context));
        if (receiverAdapter == null) {
            receiverAdapter = new ReceiverListAdapter(receiverList);
        }
        tempRecycler.setAdapter(receiverAdapter);
        // Load-more advances currentPage before the request. onFailure in loadReceiverPage steps
        // it back when a later page fails.
        receiverAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ++currentPage;
                loadReceiverPage();
            }
        }, tempRecycler);

        receiverAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isFastClick()) return;
                hideRecommendLayout();
                // Leaves when the adapter or its data is missing, or when the position is beyond
                // the end of the list.
                if (receiverAdapter == null || receiverAdapter.getData().size() == 0 || position > receiverAdapter.getData().size())
                    return;
                final RecommendReceiverPageBean.AreaAgencyBean bean = receiverAdapter.getData().get(position);
                if (bean == null) return;
                // Only the select control toggles a receiver; taps on other child views of the row
                // fall through and do nothing.
                if (view.getId() == R.id.view_select_) {
                    // Receivers with ifRecommend false cannot be chosen. The toast says the person
                    // failed the last assessment period and cannot receive customers.
                    if(!bean.isIfRecommend()){
                        ToastUtils.showShort("该人员由于上一周期考核不达标无法接收客户");
                        return;
                    }
                    // The flag is flipped first and then checked. For example, with 3 already
                    // chosen, ticking a fourth sets check true, finds size 3 >= 3, resets it to
                    // false and shows the limit toast.
                    bean.setCheck(!bean.isCheck());

                    if (bean.isCheck()) {
                        if (selectedReceivers.size() >= maxRecommend) {
                            bean.setCheck(false);
                            ToastUtils.showShort(String.format("推荐最多可推荐%d人", maxRecommend));
                            return;
                        }

                        //去重
                        if (selectedReceivers.contains(bean)) {
                            selectedReceivers.remove(bean);
                        }

                        receiverList.set(position, bean);
                        receiverAdapter.notifyDataSetChanged();
                        // Inserting at index 0 keeps the newest choice at the top of
                        // selectedRecycler.
                        selectedReceivers.add(0, bean);
                        selectedAdapter.notifyDataSetChanged();
                        updateSelectedCount();
                    } else {
                        //去重
                        if (selectedReceivers.contains(bean)) {
                            selectedReceivers.remove(bean);
                            selectedAdapter.notifyDataSetChanged();
                            receiverList.set(position, bean);
                            receiverAdapter.notifyDataSetChanged();
                            updateSelectedCount();
                        }
                    }
                }
            }
        });
        // Tapping a whole row, rather than its select control, opens that receiver's profile.
        receiverAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hideRecommendLayout();
                if (receiverAdapter == null || receiverAdapter.getData().size() == 0 || receiverAdapter.getData().size() < position)
                    return;
                final RecommendReceiverPageBean.AreaAgencyBean bean = receiverAdapter.getData().get(position);
                openPersonalProfile(bean);
            }
        });

        // Tapping a child area narrows areaBean to that child and reloads both offices and
        // receivers for it.
        areaChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hideRecommendLayout();
                // Leaves when the adapter or its data is missing, or when the position is past the
                // end of the list.
                if (areaChildAdapter == null || areaChildAdapter.getData().size() == 0 || areaChildAdapter.getData().size() < position)
                    return;
                final OfficesByAreaInfoBean.ChildrenBean bean = areaChildAdapter.getData().get(position);
                areaBean.setAreaId(bean.getId());
                areaBean.setSplicingArea(bean.getName());
                reloadAfterAreaSelect();
            }
        });
    }

    private void hideRecommendLayout() {
        if (recommendLayout != null) {
            recommendLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Sets up the list of chosen receivers. Row taps open a profile, and the delete icon removes
     * the receiver and unticks it wherever it is shown.
     */
    private void initSelectedAdapter() {
        if (selectedAdapter == null) {
            selectedAdapter = new SelectedReceiverAdapter(selectedReceivers);
        }
        selectedRecycler.setLayoutManager(new LinearLayoutManager(context));
        selectedRecycler.setAdapter(selectedAdapter);

        selectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hideRecommendLayout();
                if (selectedAdapter == null || selectedAdapter.getData().size() == 0 || selectedAdapter.getData().size() < position)
                    return;
                final RecommendReceiverPageBean.AreaAgencyBean bean = selectedAdapter.getData().get(position);
                openPersonalProfile(bean);
            }
        });

        selectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                hideRecommendLayout();
                // Only the delete icon removes an entry; other child views are ignored.
                if (view.getId() == R.id.iv_del) {
                    if (selectedAdapter == null || selectedAdapter.getData().size() == 0 || selectedAdapter.getData().size() < position)
                        return;
                    final RecommendReceiverPageBean.AreaAgencyBean bean = selectedAdapter.getData().get(position);
                    // The entry was ticked, so flipping its flag clears it. The same bean is then
                    // pushed into the lists that show receivers.
                    bean.setCheck(!bean.isCheck());
                    // While office tabs are shown, each live office page gets the changed bean
                    // through updateReceiver.
                    if (viewPager.getVisibility() == View.VISIBLE) {
                        //如果显示viewpager
                        List<Fragment> fragments = getChildFragmentManager().getFragments();
                        if (fragments != null) {
                            for (int i = 0; i < fragments.size(); i++) {
                                if (fragments.get(i) instanceof RecommendReceiverClientOfficeFragment) {
                                    RecommendReceiverClientOfficeFragment officeFragment = (RecommendReceiverClientOfficeFragment) fragments.get(i);
                                    officeFragment.updateReceiver(bean);
                                }

                            }

                        }
                    }
                    // While the whole-area list is shown, rows are matched by userId and replaced
                    // with the unticked bean. Rows without a userId are skipped.
                    if (tempRecycler.getVisibility() == View.VISIBLE) {

                        for (int i = 0; i < receiverList.size(); i++) {
                            if (receiverList.get(i) == null) {
                                continue;
                            }
                            if (StringUtils.isEmpty((CharSequence) receiverList.get(i).getUserId()))continue;

                            if (receiverList.get(i).getUserId().equals(bean.getUserId())) {
                                receiverList.set(i, bean);
                                receiverAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                    // Removal goes through the adapter's data list, and the emptiness check below
                    // reads selectedReceivers.
                    selectedAdapter.getData().remove(bean);
                    selectedAdapter.notifyDataSetChanged();
                    updateSelectedCount();

                    // Removing the last receiver collapses the list and resets the arrow, so the
                    // next tap on cityChooseLayout finds arrowDown true.
                    if (selectedReceivers.size() == 0) {
                        //选中的为空，隐藏列表
                        arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_downarrow_icon));
                        selectedRecycler.setVisibility(View.GONE);
                        arrowDown = true;
                    }

                }
            }
        });
    }


    private void initRecommendAdapter() {
        if (recommendAreaAdapter == null) {
            recommendAreaAdapter = new AreaAdapter();
        }
        // Lays out the quick-choice shortcuts in a single horizontal row.
        recommendRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recommendRecycler.setAdapter(recommendAreaAdapter);
    }

    /**
     * Ignores fast repeated taps, logs an analytics event and opens the profile route with the
     * receiver's userId. A null bean returns after the event has been logged.
     */
    private void openPersonalProfile(RecommendReceiverPageBean.AreaAgencyBean bean) {
        if (ClickUtils.isFastClick()) return;
        analytics.onEvent(context, "contacts_click_ThirdlyDirectoryAgentProfile");
        Bundle bundle = new Bundle();
        if (bean == null) return;
        bundle.putString("userId", bean.getUserId());
        routeTo(context, "/circle/personalList", bundle);
    }

    /**
     * The three requests run independently and their replies can arrive in any order. Each reply
     * method guards against the data it needs being absent.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        //加载推荐区域
        loadRecommendAreas();

        //查看区域下可选区域
        loadAreaList();
        //根据默认分行 查看该分行下的可选分店和公司
        loadOfficesByArea();

    }


    //获取接收方
    private void loadReceiverPage() {
        // Builds a query for one page of receivers across the whole area in areaBean, using
        // currentPage and pageRows.
        ReqRecommendOffice bean = new ReqRecommendOffice();
        bean.setCurrentPage(currentPage);
        bean.setPageRows(pageRows);
        bean.setRental(areaBean.getRental());
        bean.setNeedsType(areaBean.getNeedsType());
        bean.setAreaId(areaBean.getAreaId());
        //获取接收方
        CheckEverydayRequestHelper.getRecommendReceivers(bean, new HttpCallback<RecommendReceiverPageBean>() {

            @Override
            public void onResponse(Response<Bean<RecommendReceiverPageBean>> response) {

                hideLoading();
                // When the server reports failure, its message is shown and a retry view is
                // offered that restarts from page 1.
                if (!response.body().isSuccess()) {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 重试
                            currentPage = 1;
                            loadReceiverPage();

                        }
                    });
                    return;
                }
                RecommendReceiverPageBean body = response.body().getData();
                // Page 1 replaces the list, for example after an area change; later pages append
                // to it.
                if (currentPage == 1) receiverList.clear();
                if (body.getList() != null && body.getList().size() > 0)
                    receiverList.addAll(body.getList());
                receiverAdapter.notifyDataSetChanged();
                // Newly loaded rows start with whatever check flag the server sent, so the flags
                // are rebuilt from the current selection.
                syncCheckedState(selectedReceivers);
                // Paging ends once the reply's page reaches its page count. For example,
                // currentPage 2 with pageNum 2 calls loadMoreEnd; currentPage 1 with pageNum 2
                // allows another load.
                if (body.getCurrentPage() >= body.getPageNum()) {
                    //加载完毕
                    receiverAdapter.loadMoreEnd();
                } else {
                    receiverAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(NonoException nonoException) {

                hideLoading();
                // A failed later page rolls currentPage back, so the next load-more asks for the
                // same page again. A failure on page 1 is only logged.
                if (currentPage > 1) {
                    currentPage--;
                    receiverAdapter.loadMoreFail();
                }
                Logger.log((Object) nonoException.getDisplayMessage());

            }

        });
    }


    //推荐区域
    private void loadAreaList() {
        // Fetches the quick-choice area shortcuts for this needs id.
        CheckEverydayRequestHelper.getQuickChoiceAreas(areaRequest, new HttpCallback<ArrayList<QuickChoiceAreaBean>>() {
            @Override
            public void onResponse(Response<Bean<ArrayList<QuickChoiceAreaBean>>> response) {
                hideLoading();
                // A failed HTTP status is ignored and the strip keeps its current state.
                if (!response.isSuccessful()) {

                    return;
                }

                ArrayList<QuickChoiceAreaBean> res = response.body().getData();
                // An empty or missing shortcut list hides the strip.
                if (res == null || res.size() == 0) {
                    hideRecommendLayout();
                    return;
                }
                recommendAreaAdapter.setNewData(res);
            }


            @Override
            public void onFailure(NonoException nonoException) {
                hideLoading();
            }
        });
    }

    /**
     * Asks for the offices and child areas of the current area. The reply goes to
     * applyOfficesInfo.
     */
    private void loadOfficesByArea() {
        QuickChoiceAreaBean bean = new QuickChoiceAreaBean();
        // For a rental requirement with no current area, an empty query is sent and rentalMode is
        // switched off for the rest of this fragment's life. That also changes how fillAreaPath
        // builds its path.
        if(rentalMode && StringUtils.isEmpty((CharSequence) currentArea)){
            rentalMode = false;
        }else {
            bean = areaBean;
        }
        CheckEverydayRequestHelper.getOfficesByArea(bean, new HttpCallback<OfficesByAreaInfoBean>() {

            @Override
            public void onResponse(Response<Bean<OfficesByAreaInfoBean>> response) {

                hideLoading();

                if (!response.isSuccessful()) {

                    return;
                }
                officesInfo = response.body().getData();
                applyOfficesInfo();
            }

            @Override
            public void onFailure(NonoException nonoException) {
                hideLoading();
            }

        });
    }


    /**
     * Fetches the city > area > district tree that backs the area popup. The query is filtered by
     * needs type and rental type.
     */
    private void loadRecommendAreas() {
        ReqRecommendOffice bean = new ReqRecommendOffice();
        bean.setNeedsType(areaBean.getNeedsType());
        bean.setRental(areaBean.getRental());

        CheckEverydayRequestHelper.getRecommendReceiverAreas(bean, new HttpCallback<RecommendReceiverAreaBean>() {
            @Override
            public void onResponse(Response<Bean<RecommendReceiverAreaBean>> response) {

                if (!response.isSuccessful()) {
                    return;
                }
                receiverAreas = response.body().getData();
                // Once the tree is loaded, the path of the already chosen area can be rebuilt for
                // the popup.
                fillAreaPath();
            }

            @Override
            public void onFailure(NonoException nonoException) {
                hideLoading();

            }
        });
    }

    /**
     * Finds areaBean's area id in the tree and stores its ancestor path in areaList. A city match
     * gives one entry, an area match gives two and a district match gives three, and the first
     * match ends the search. For example, id "12" under city 1 and area 5 yields [1, 5, 12].
     */
    private void fillAreaPath() {

        // Nothing is rebuilt until the area id and a non-empty tree are both present.
        if(areaBean == null || StringUtils.isEmpty((CharSequence) areaBean.getAreaId()) || receiverAreas == null || receiverAreas.getCitys() == null || receiverAreas.getCitys().size() ==0 ){
            return;
        }

        if(areaList == null){
            areaList = new ArrayList<>();
        }
        // The path starts fresh unless rentalMode is on and currentArea is empty; in that case the
        // new entries are appended to the existing list.
        if(!rentalMode || !StringUtils.isEmpty((CharSequence) currentArea) ) {
            areaList = new ArrayList<>();
        }
        final String areaId = areaBean.getAreaId();
        for(int i =0;i < receiverAreas.getCitys().size();i++){
            if(receiverAreas.getCitys() == null || receiverAreas.getCitys().size() == 0)continue;
            final long id = receiverAreas.getCitys().get(i).getId();
            final String name = receiverAreas.getCitys().get(i).getName();
            // Ids are long in the tree and String in areaBean, so they are compared as decimal
            // strings.
            if(String.valueOf(id).equals(areaId)) {
                QuickChoiceAreaBean.AreaBean bean = new QuickChoiceAreaBean.AreaBean();
                bean.setId(id);
                bean.setName(name);
                areaList.add(bean);
                return;
            }
            RecommendReceiverAreaBean.CitysBean city = receiverAreas.getCitys().get(i);
            if(city == null || city.getChildren() == null || city.getChildren().size() == 0 )continue;

            for (int j = 0;j<city.getChildren().size();j++){

                RecommendReceiverAreaBean.CitysBean.ChildrenBeanX area = city.getChildren().get(j);

                if(area == null )continue;


                final long id2 = area.getId();
                // A match at the second level records the enclosing city followed by this area.
                if(String.valueOf(id2).equals(areaId)){
                    QuickChoiceAreaBean.AreaBean bean1 = new QuickChoiceAreaBean.AreaBean();
                    bean1.setId(id);
                    bean1.setName(name);
                    areaList.add(bean1);
                    QuickChoiceAreaBean.AreaBean bean2 = new QuickChoiceAreaBean.AreaBean();
                    bean2.setId(id2);
                    bean2.setName(area.getName());
                    areaList.add(bean2);
                    return;
                }


                List<RecommendReceiverAreaBean.CitysBean.ChildrenBeanX.ChildrenBean> districts = area.getChildren();
                if(districts == null || districts.size() == 0)continue;
                for(int k = 0;k < districts.size();k++){
                    RecommendReceiverAreaBean.CitysBean.ChildrenBeanX.ChildrenBean tempDistrict = districts.get(k);
                    if(tempDistrict == null)continue;
                    final long id3 = tempDistrict.getId();
                    // A match at district level records city, area and district, in that order.
                    if(String.valueOf(id3).equals(areaId)){
                        QuickChoiceAreaBean.AreaBean bean1 = new QuickChoiceAreaBean.AreaBean();
                        bean1.setId(id);
                        bean1.setName(name);
                        areaList.add(bean1);
                        QuickChoiceAreaBean.AreaBean bean2 = new QuickChoiceAreaBean.AreaBean();
                        bean2.setId(id2);
                        bean2.setName(area.getName());
                        areaList.add(bean2);
                        QuickChoiceAreaBean.AreaBean bean3 = new QuickChoiceAreaBean.AreaBean();
                        bean3.setId(id3);
                        bean3.setName(tempDistrict.getName());
                        areaList.add(bean3);
                        return;
                    }

                    List<RecommendReceiverAreaBean.CitysBean.ChildrenBeanX.ChildrenBean.OfficesBean> tempOffices = tempDistrict.getOffices();
                    if(tempOffices != null) {
                        tempOffices.size();
                    }

                }

            }

        }



    }


    private void applyOfficesInfo() {
        // Locks on this fragment; showAreaPopup, declared synchronized, takes the same lock.
        synchronized (this) {
            if (officesInfo == null) return;
            tabFuncLayout.setVisibility(View.VISIBLE);
            // The server's resolved area replaces areaBean's id and path, so later receiver
            // queries use the resolved id.
            areaBean.setAreaId(officesInfo.getId() + "");
            areaBean.setSplicingArea(officesInfo.getName());
            officeList = officesInfo.getOffices();

            // With no current area, the resolved name is adopted. Otherwise the saved selection is
            // restored only when one name contains the other. For example, "AB" and "A" restore
            // it, while "AB" and "C" clear it.
            if(StringUtils.isEmpty((CharSequence) currentArea)){
                currentArea = officesInfo.getName();
            }else{
                if(currentArea.contains(officesInfo.getName()) || officesInfo.getName().contains(currentArea)){
                    selectedReceivers = new Gson().fromJson(receiverData, new TypeToken<List<RecommendReceiverPageBean.AreaAgencyBean>>() {
                    }.getType());
                }else{
                    selectedReceivers = new ArrayList<>();
                }
                // Gson returns null for a null or empty receiverData, so an empty list is used
                // instead.
                if(selectedReceivers == null)selectedReceivers = new ArrayList<>();
                selectedAdapter.setNewData(selectedReceivers);
                updateSelectedCount();
            }
            syncCheckedState(selectedReceivers);
            if(areaBean!=null) {
                areaBean.setCurrentArea(officesInfo.getName());
                selectText.setText(areaBean.getCurrentArea());
            }
            List<OfficesByAreaInfoBean.ChildrenBean> children = officesInfo.getChildren();
            areaChildAdapter.setNewData(children);
            // When the area has no offices, only the child area list is shown, in areaRecycler2,
            // and no tabs are built.
            boolean noShow = officeList == null || officeList.size() == 0 ;

            tabFuncLayout.setVisibility(noShow ? View.GONE : View.VISIBLE);
            viewPager.setVisibility(noShow ? View.GONE : View.VISIBLE);
            areaRecycler.setVisibility(noShow ? View.GONE : View.VISIBLE);
            areaRecycler2.setVisibility(noShow ? View.VISIBLE : View.GONE);

            if (noShow) return;

            officeFragments.clear();
            officeNames.clear();
            // Null offices are skipped for both lists, so fragment i and name i still refer to the
            // same office.
            for (int i = 0; i < officeList.size(); i++) {
                OfficesByAreaInfoBean.OfficesBean office = officeList.get(i);
                if (office == null) continue;
                Bundle bundle = new Bundle();
                // Each office page receives its own query for page 1 with 10 rows, scoped to that
                // office id.
                ReqRecommendOffice bean = new ReqRecommendOffice();
                bean.setAreaId(areaBean.getAreaId());
                bean.setCurrentPage(1);
                bean.setNeedsType(areaBean.getNeedsType());
                bean.setRental(areaBean.getRental());
                bean.setPageRows(10);
                bean.setReceiveOfficeId(office.getOfficeId());
                bundle.putSerializable("ReqRecommendOffice", bean);
                RecommendReceiverClientOfficeFragment fragment = new RecommendReceiverClientOfficeFragment();
                fragment.setArguments(bundle);
                officeFragments.add(fragment);
                officeNames.add(office.getOfficeName());
            }

            // Nothing to show when every office entry was null.
            if (officeFragments == null || officeFragments.size() == 0) return;

            setupOfficePager();
        }
    }

    private void setupOfficePager() {
        // Builds the pager from the fresh fragment list; each area change creates a new adapter.
        officePagerAdapter = new OfficePagerAdapter(getChildFragmentManager(), officeFragments);
        viewPager.setAdapter(officePagerAdapter);
        // Keeps every office page alive, so the loops over child fragments in syncCheckedState and
        // the delete handler reach all of them.
        viewPager.setOffscreenPageLimit(officeFragments.size());
        // Swiping is turned off, so pages change only through tab taps.
        viewPager.setNoScroll(true);
        setupTabs();
    }

    private void setupTabs() {
        tabLayout.removeAllTabs();
        for (int i = 0; i < officeNames.size(); i++) {
            // Each tab gets a custom view whose tv_tab text is styled by hand in this method and
            // in updateTabSelection.
            View view = LayoutInflater.from(context).inflate(R.layout.tab_select_recommend_receive_item, null);
            TextView tv = view.findViewById(R.id.tv_tab);
            tv.setText(officeNames.get(i));
            tv.setTextColor(getResources().getColor(R.color.text_color_4));
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(view);
            // The click listener goes on the tab view that contains the custom view, and the index
            // is stored as its tag. Tab taps therefore go through tabClickListener.
            if(tab.getCustomView() != null) {
                ((View)(tab.getCustomView().getParent())).setTag(i);
                ((View)(tab.getCustomView().getParent())).setOnClickListener(tabClickListener);
            }
            // Tabs are added unselected, so no tab starts highlighted unless the block below
            // selects one.
            tabLayout.addTab(tab, false);

        }

        // A tab opens pre-selected only if an office is named exactly like the user's branch and
        // the requirement's rental type matches the user's.
        if(officeNames.indexOf(defaultBranchName) != -1 && areaBean.getRental() == UserUtils.getRentalType(context)){
            int branchIndex = officeNames.indexOf(defaultBranchName);
            TextView tv = tabLayout.getTabAt(branchIndex).getCustomView().findViewById(R.id.tv_tab);
            tv.setTextColor(getResources().getColor(R.color.app_color));
            tv.setBackgroundResource(R.drawable.bg_recommend_tab_rect_selected);
            tabLayout.getTabAt(branchIndex).select();
            selectedTabIndex = branchIndex;
            viewPager.setCurrentItem(tabLayout.getTabAt(branchIndex).getPosition());
        }

        // Without a default-branch tab, the whole-area list is shown in place of the pager and its
        // first page is loaded.
        viewPager.setVisibility(officeNames.indexOf(defaultBranchName) == -1 ? View.GONE : View.VISIBLE);
        tempRecycler.setVisibility(officeNames.indexOf(defaultBranchName) == -1 ? View.VISIBLE : View.GONE);
        if(tempRecycler.getVisibility() == View.VISIBLE)loadReceiverPage();
    }

    /**
     * Restyles the tabs after a tap. Equal indices mean the active tab was tapped again, so every
     * tab is reset to normal; otherwise only currentIndex is highlighted.
     */
    private void updateTabSelection(int lastIndex, int currentIndex) {

        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Tabs without a custom view or without tv_tab are skipped.
            if(tabLayout.getTabAt(i) == null || tabLayout.getTabAt(i).getCustomView() == null || tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab) == null)continue;
            if(lastIndex == currentIndex){
                TextView tv = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
                tv.setTextColor(getResources().getColor(R.color.text_color_4));
                tv.setBackgroundResource(R.drawable.bg_recommend_tab_rect_normal);
            }else {
                TextView tv = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
                tv.setTextColor(getResources().getColor(i == currentIndex ? R.color.app_color : R.color.text_color_4));
                tv.setBackgroundResource(i == currentIndex ?R.drawable.bg_recommend_tab_rect_selected : R.drawable.bg_recommend_tab_rect_normal);
            }
        }
        // The list in view has changed, so the check flags are rebuilt from the current selection.
        syncCheckedState(selectedReceivers);
    }

    @Override
    protected void initListeners() {
        tempRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any vertical scroll of the whole-area list hides the shortcut strip.
                if (dy != 0) {
                    hideRecommendLayout();
                }
            }
        });

        recommendAreaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hideRecommendLayout();
                if(ClickUtils.isFastClick())return;
                // Each shortcut may carry a path to narrow the area further; handleAreaClick
                // decides between applying it and opening the popup.
                QuickChoiceAreaBean item = recommendAreaAdapter.getData().get(position);
                handleAreaClick(item);
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRecommendLayout();
                if (ClickUtils.isFastClick()) return;
                openSearch();
            }
        });
        selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRecommendLayout();
                if (ClickUtils.isFastClick()) return;
                onSelectAreaClick();
            }
        });
        cityChooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRecommendLayout();
                if (ClickUtils.isFastClick()) return;
                toggleSelectedList();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRecommendLayout();
                if (ClickUtils.isFastClick()) return;
                StringBuffer names = new StringBuffer();
                HashSet<String> userIds = new HashSet<>();
                // Submitting with no receivers only shows a toast asking for a receiver to be
                // chosen.
                if (selectedReceivers.size() == 0) {
                    ToastUtils.showShort("请选择接收接收方");
                    return;
                }

                // The text is the current area on its own line, then real names joined by commas.
                // For example, area "X" with receivers A and B gives "X\nA,B".
                if (!StringUtils.isEmpty((CharSequence) areaBean.getCurrentArea())) {
                    names.append(areaBean.getCurrentArea() + "\n");
                }

                for (int i = 0; i < selectedReceivers.size(); i++) {
                    RecommendReceiverPageBean.AreaAgencyBean receiverBean = selectedReceivers.get(i);
                    names.append(receiverBean.getRealName());
                    if (i < selectedReceivers.size() - 1) {
                        names.append(",");
                    }
                    // The user ids go into a HashSet, so duplicate ids collapse into a single
                    // entry.
                    userIds.add(receiverBean.getUserId());
                }
                EventBus.getDefault().post(new ReceiverSelectedEvent(areaBean.getAreaId(), areaBean.getSplicingArea(), areaBean.getRental(), areaBean.getCurrentArea(), names.toString(), userIds));
                // The selection is sent as JSON of the same list type that initArgs parses from
                // "recommend_receiver_data".
                EventBus.getDefault().post(new RecommendReceiverDataEvent(new Gson().toJson(selectedReceivers)));
                getActivity().finish();
            }
        });
    }

    /**
     * Applies a tapped shortcut. Without a sub-area path, or when it points directly at an office,
     * its area is applied at once; otherwise the popup opens with that path preselected.
     */
    private void handleAreaClick(QuickChoiceAreaBean bean) {
        if (bean == null) return;
        areaList = bean.getAreaList();
        if (areaList == null || areaList.size() == 0 || bean.isIfDirectlyOffice()) {
            areaBean.setAreaId(bean.getAreaId());

            areaBean.setSplicingArea(bean.getSplicingArea());

            reloadAfterAreaSelect();
            return;
        }
        showAreaPopup();
    }

    /**
     * Resets paging to page 1 and clears the whole-area list, then requests both the offices and
     * the receivers for the new area.
     */
    private void reloadAfterAreaSelect() {
        tabFuncLayout.setVisibility(View.VISIBLE);
        hideRecommendLayout();
        receiverList.clear();
        currentPage = 1;
        loadOfficesByArea();
        loadReceiverPage();
    }

    /**
     * Expanding is refused while the selection is empty; collapsing is always allowed.
     */
    private void toggleSelectedList() {
        if (arrowDown) {
            if (selectedReceivers.size() == 0) return;
            arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_uparrow_icon));
            selectedRecycler.setVisibility(View.VISIBLE);
            arrowDown = false;
        } else {
            arrowDown = true;
            arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_downarrow_icon));
            selectedRecycler.setVisibility(View.GONE);
        }
    }

    private void onSelectAreaClick() {
        showAreaPopup();
    }

    /**
     * Opens the area picker over a dimming cover view; dismissing the picker hides the cover
     * again.
     */
    private synchronized void showAreaPopup() {

        // Without the area tree from loadRecommendAreas there is nothing to pick. The toast asks
        // the user to contact technical support to configure the receiving relationship.
        if (receiverAreas == null || receiverAreas.getCitys() == null || receiverAreas.getCitys().size() == 0) {
            ToastUtils.showShort("请联系技术部客服配置客户接收关系");
            return;
        }
        if(coverView == null)coverView = findViewById(R.id.cover_select_receiver_fragment);
        coverView.setVisibility(View.VISIBLE);

        if (areaPopup == null) {
            areaPopup = new AreaSelectPopupWindow(context);
        }
        areaPopup.setAreaData(receiverAreas);

        // Only a non-empty path is passed in as the preselection.
        if (areaList != null && areaList.size() != 0) {

            areaPopup.setSelectedAreas(areaList);
        }
        areaPopup.showAtLocation(submitText, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
        areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                coverView.setVisibility(View.GONE);
            }
        });
        areaPopup.setOnAreaSelectListener(new AreaSelectPopupWindow.OnAreaSelectListener() {
            @Override
            public void onAreaSelected(String areaId, String splicingArea, String currentArea) {
                areaBean.setAreaId(areaId);
                areaBean.setSplicingArea(splicingArea);
                fillAreaPath();
                areaPopup.dismiss();
                reloadAfterAreaSelect();
            }
        });

        areaPopup.showAtLocation(submitText, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Tapping the active tab again switches to the whole-area list and sets selectedTabIndex to
     * -1. Tapping another tab shows that office's page. For example, with index 1, tapping tab 1
     * shows tempRecycler, and tapping tab 2 shows page 2 and sets the index to 2.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the tab index stored by setupTabs.
            int tag = (int) v.getTag();
            TabLayout.Tab tab = tabLayout.getTabAt(tag);
            if(tab!=null){tab.select();}
            // The visibility is decided against the previous selectedTabIndex, before it is
            // updated at the end of this method.
            viewPager.setVisibility(selectedTabIndex == tab.getPosition() ? View.GONE : View.VISIBLE);
            tempRecycler.setVisibility(selectedTabIndex == tab.getPosition() ? View.VISIBLE : View.GONE);
            if(tempRecycler.getVisibility()==View.VISIBLE){currentPage = 1;loadReceiverPage();}
            viewPager.setCurrentItem(tab.getPosition());
            updateTabSelection(selectedTabIndex, tab.getPosition());
            if (selectedTabIndex != tab.getPosition()) {
                selectedTabIndex = tab.getPosition();
            } else {
                selectedTabIndex = -1;
            }
        }
    };


    //搜索推荐接收方
    private void openSearch() {
        // Opens the search screen with a query for the resolved office and the current selection
        // as JSON.
        Bundle bundle = new Bundle();
        ReqRecommendOffice bean = new ReqRecommendOffice();
        bean.setAreaId(areaBean.getAreaId());
        if (officesInfo != null) {
            // The office id comes from the last offices reply. Before that reply arrives, only the
            // area id is sent.
            bean.setReceiveOfficeId(officesInfo.getId() + "");
        }
        bean.setCurrentPage(1);
        bean.setNeedsType(areaBean.getNeedsType());
        bean.setRental(areaBean.getRental());
        bean.setPageRows(10);
        bundle.putSerializable("ReqRecommendOffice", bean);
        bundle.putString("recommend_receiver_data",new Gson().toJson(selectedReceivers));
        startFragment(RecommendReceiverSearchFragment.class, bundle);
    }


    public void updateSelectedCount() {
        // Shows the selection size, or "0" when the list is null.
        chooseCountText.setText(selectedReceivers == null ? "0" : selectedReceivers.size() + "");
    }


    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A ReceiverDataChangedEvent carries selection JSON that replaces selectedReceivers. When
        // it parses to null, the old list is kept and only refreshed.
        if (event instanceof ReceiverDataChangedEvent) {
            ReceiverDataChangedEvent e = (ReceiverDataChangedEvent) event;
            if (e == null) return;
            List<RecommendReceiverPageBean.AreaAgencyBean> list = new Gson().fromJson(e.receiverJson, new TypeToken<List<RecommendReceiverPageBean.AreaAgencyBean>>() {
            }.getType());
            if(list!= null ) {
                selectedReceivers = list;
            }
            selectedAdapter.setNewData(selectedReceivers);
            updateSelectedCount();
            syncCheckedState(selectedReceivers);
        }
    }


    /**
     * Rebuilds every check flag in the office pages and in the whole-area list. changeList only
     * decides between the two branches; membership is tested against selectedAdapter's data, using
     * the beans' equals.
     */
    public void syncCheckedState(List<RecommendReceiverPageBean.AreaAgencyBean>  changeList ) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() != 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof RecommendReceiverClientOfficeFragment) {
                    RecommendReceiverClientOfficeFragment officeFragment = (RecommendReceiverClientOfficeFragment) fragments.get(i);
                    // Office pages with no adapter or no rows are skipped when setting flags.
                    if(officeFragment != null && officeFragment.getReceiverAdapter() != null && officeFragment.getReceiverAdapter().getData() != null && officeFragment.getReceiverAdapter().getData().size() != 0) {
                        List<RecommendReceiverPageBean.AreaAgencyBean> receiverList  =    officeFragment.getReceiverAdapter().getData() ;
                        // A non-empty selection ticks each row contained in it and unticks the
                        // rest.
                        if(changeList!= null && changeList.size() != 0) {
                            for (int j = 0; j < receiverList.size(); j++) {
                                RecommendReceiverPageBean.AreaAgencyBean receiver =  receiverList.get(j);
                                receiver.setCheck(selectedAdapter.getData().contains(receiver));
                                receiverList.set(j,receiver);
                            }
                        }
                        else{
                            for (int j = 0; j < receiverList.size(); j++) {
                                RecommendReceiverPageBean.AreaAgencyBean receiver =  receiverList.get(j);
                                if(receiver != null) {
                                    receiver.setCheck(false);
                                    receiverList.set(j,receiver);
                                }

                            }
                        }
                    }

                    officeFragment.getReceiverAdapter().notifyDataSetChanged();

                }
            }
        }
        // The same two branches are applied to the whole-area list, which is then redrawn.
        if(changeList!= null && changeList.size()!=0) {
            for (int j = 0; j < this.receiverList.size(); j++) {
                RecommendReceiverPageBean.AreaAgencyBean receiver = this.receiverList.get(j);
                receiver.setCheck(selectedAdapter.getData().contains(receiver));
                this.receiverList.set(j, receiver);
            }
            receiverAdapter.notifyDataSetChanged();
        }
        else{
            for (int j = 0; j < this.receiverList.size(); j++) {
                RecommendReceiverPageBean.AreaAgencyBean receiver = this.receiverList.get(j);
                if(receiver != null) {
                    receiver.setCheck(false);
                    this.receiverList.set(j, receiver);
                }
            }
            receiverAdapter.notifyDataSetChanged();
        }
    }

}
